package app.tree.draw;

import alignment.SelectionParametersPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

/**
 * Draws the selection differential or gradient of a selection parameters
 * panel as vectors from the landmarks of the mean shape, in the plane of the
 * first axis and a second axis.
 */
public final class ScatterPlot extends JComponent {

	private SelectionParametersPanel owner;
	private int axis = 1;

	public ScatterPlot(SelectionParametersPanel owner) {
		this.owner = owner;
		}

	/**
	 * Sets the axis shown vertically (1 = y, 2 = z).
	 * @param axis  the axis
	 */
	public final void setAxis(int axis) {
		this.axis = axis;
		}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());
		double[] mean = owner.getOriginalCoords(), change = owner.getWorkingValues();
		int dims = owner.getDimensions();
		if (mean == null) return;
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, longest = 0.0;
		for (int i = 0; i < mean.length; i++) {
			min = Math.min(min, mean[i]);
			max = Math.max(max, mean[i]);
			longest = Math.max(longest, Math.abs(change[i]));
			}
		double range = max > min ? max - min : 1.0;
		double scale = 0.8 * Math.min(getWidth(), getHeight()) / range;
		double arrow = longest > 0.0 ? 0.15 * range / longest : 0.0;
		for (int l = 0; l < mean.length / dims; l++) {
			double x = getWidth() / 2.0 + (mean[l * dims] - (min + max) / 2) * scale;
			double y = getHeight() / 2.0 - (mean[l * dims + axis] - (min + max) / 2) * scale;
			g2.setColor(Color.red);
			g2.draw(new Line2D.Double(x, y, x + change[l * dims] * arrow * scale,
				y - change[l * dims + axis] * arrow * scale));
			g2.setColor(Color.blue);
			g2.fill(new Ellipse2D.Double(x - 3, y - 3, 6, 6));
			g2.drawString(Integer.toString(l + 1), (float)x + 5, (float)y - 5);
			}
		}
	}
