package app.tree.draw;

import alignment.LandmarkPairPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * The picture of a landmark pairing panel: the aligned mean shape with the
 * axis of the pair differences across, each pair joined by a line (red where
 * the pairing is not mutual), and unpaired landmarks in grey.
 */
public final class LandmarkCanvas extends BasePanel {

	private final LandmarkPairPanel panel;

	/**
	 * Creates the picture of a pairing panel.
	 * @param panel  the panel, which holds the coordinates and the pairing
	 */
	public LandmarkCanvas(LandmarkPairPanel panel) {
		this.panel = panel;
		pointSize = 7d;
		setBackground(Color.white);
		setPreferredSize(new Dimension(380, 310));
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double[] c = panel.getCoordinates();
		int dims = panel.getDimension();
		int[] pairing = panel.getPairing();
		xColumn = panel.getAxis();
		// The vertical coordinate is the next one, wrapping around. With 3 dimensions and axis 2,
		// it is coordinate 0.
		yColumn = (xColumn + 1) % dims;
		// Starting at 1e-12 avoids dividing by zero when all coordinates are zero.
		double max = 1e-12;
		for (double v : c) max = Math.max(max, Math.abs(v));
		// The largest coordinate reaches 40% of the smaller side, so the shape stays within the
		// centred 80%.
		double scale = 0.4 * Math.min(getWidth(), getHeight()) / max;
		double[][] s = new double[pairing.length][2];
		for (int i = 0; i < s.length; i++) {
			s[i][0] = getWidth() / 2.0 + c[i * dims + xColumn] * scale;
			s[i][1] = getHeight() / 2.0 - c[i * dims + yColumn] * scale;
			}
		g2.setColor(secondaryColor);
		// The vertical centre line is the chosen axis, at coordinate zero.
		g2.draw(new Line2D.Double(getWidth() / 2.0, 0, getWidth() / 2.0, getHeight()));
		for (int i = 0; i < s.length; i++) {
			int j = pairing[i];
			// A negative or self pairing draws no line. A mutual pair is drawn twice in the same
			// colour.
			if (j < 0 || j == i) continue;
			g2.setColor(pairing[j] == i ? primaryColor : Color.red);
			g2.draw(new Line2D.Double(s[i][0], s[i][1], s[j][0], s[j][1]));
			}
		for (int i = 0; i < s.length; i++) {
			// Only self-paired landmarks are grey; a negative pairing is drawn black.
			g2.setColor(pairing[i] == i ? Color.gray : Color.black);
			g2.fill(new Ellipse2D.Double(s[i][0] - pointSize / 2, s[i][1] - pointSize / 2, pointSize, pointSize));
			g2.setColor(numberColor);
			g2.drawString(Integer.toString(i + 1), (float)s[i][0] + 5, (float)s[i][1] - 5);
			}
		}
	}
