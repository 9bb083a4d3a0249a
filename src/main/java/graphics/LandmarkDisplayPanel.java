package graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

import app.tree.draw.BasePanel;

/**
 * Draws a landmark configuration in the plane of its first two coordinates,
 * the included landmarks filled and numbered, the others as open circles.
 * The flags of the included landmarks are shared with the caller, so a
 * repaint shows their current state.
 */
public final class LandmarkDisplayPanel extends JPanel {

	private final double[] config;
	private final boolean[] included;
	private final int dimensions;

	/**
	 * Creates the drawing of a configuration.
	 * @param config  the coordinates x1 y1 (z1) x2 ... of the landmarks, or null
	 * @param included  the flag of each landmark, true if it is included
	 * @param dimensions  2 or 3
	 */
	public LandmarkDisplayPanel(double[] config, boolean[] included, int dimensions) {
		this.config = config;
		this.included = included;
		this.dimensions = dimensions;
		setBackground(Color.white);
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (config == null) return;
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int n = config.length / dimensions;
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = minX, maxY = maxX;
		for (int l = 0; l < n; l++) {
			minX = Math.min(minX, config[l * dimensions]); maxX = Math.max(maxX, config[l * dimensions]);
			minY = Math.min(minY, config[l * dimensions + 1]); maxY = Math.max(maxY, config[l * dimensions + 1]);
			}
		int margin = 30;
		double range = Math.max(Math.max(maxX - minX, maxY - minY), 1e-12);
		double scale = Math.min(getWidth() - 2 * margin, getHeight() - 2 * margin) / range;
		double size = 8d;
		for (int l = 0; l < n; l++) {
			double x = margin + (config[l * dimensions] - minX) * scale;
			double y = getHeight() - margin - (config[l * dimensions + 1] - minY) * scale;
			Ellipse2D point = new Ellipse2D.Double(x - size / 2, y - size / 2, size, size);
			if (included[l]) {
				g2.setColor(BasePanel.primaryColor);
				g2.fill(point);
				g2.setColor(BasePanel.numberColor);
				g2.drawString(Integer.toString(l + 1), (float)(x + size), (float)(y - size / 2));
				}
			else {
				g2.setColor(Color.gray);
				g2.draw(point);
				}
			}
		}
	}
