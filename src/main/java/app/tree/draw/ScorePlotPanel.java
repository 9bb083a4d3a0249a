package app.tree.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A scatter plot of scores: one point for each observation, coloured by
 * group when groups are given. All analyses show their scores with it.
 */
public final class ScorePlotPanel extends BasePanel {

	private static final Color[] PALETTE = { Color.black, Color.red, Color.blue,
		new Color(0, 150, 0), Color.magenta, Color.orange, Color.cyan.darker(), Color.gray };

	private final double[][] scores;
	private final String[] groups;
	private final List<String> groupNames = new ArrayList<String>();
	private final String yTitle;

	/**
	 * Creates a scatter plot of two columns of scores.
	 * @param scores  the scores [observation][variable]
	 * @param xColumn  the column on the horizontal axis
	 * @param yColumn  the column on the vertical axis
	 * @param groups  the group of each observation, or null
	 * @param xTitle  the title of the horizontal axis
	 * @param yTitle  the title of the vertical axis
	 */
	public ScorePlotPanel(double[][] scores, int xColumn, int yColumn, String[] groups,
			String xTitle, String yTitle) {
		this.scores = scores;
		this.xColumn = xColumn;
		this.yColumn = yColumn;
		this.groups = groups;
		this.axisTitle = xTitle;
		this.yTitle = yTitle;
		pointSize = 7d;
		if (groups != null)
			for (String g : groups) if (!groupNames.contains(g)) groupNames.add(g);
		setBackground(Color.white);
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = minX, maxY = maxX;
		for (double[] s : scores) {
			minX = Math.min(minX, s[xColumn]); maxX = Math.max(maxX, s[xColumn]);
			minY = Math.min(minY, s[yColumn]); maxY = Math.max(maxY, s[yColumn]);
			}
		double rangeX = maxX > minX ? maxX - minX : 1.0, rangeY = maxY > minY ? maxY - minY : 1.0;
		int legend = 0;
		for (String name : groupNames) legend = Math.max(legend, g2.getFontMetrics().stringWidth(name) + 15);
		int left = 60, bottom = getHeight() - 40, w = getWidth() - left - 30 - legend, h = bottom - 30;
		g2.setColor(Color.black);
		g2.draw(new Line2D.Double(left, bottom, left + w, bottom));
		g2.draw(new Line2D.Double(left, bottom, left, bottom - h));
		g2.drawString(axisTitle, left + w / 2 - 30, bottom + 30);
		g2.drawString(yTitle, 5, 20);
		g2.drawString(String.format("%.4g", minX), left, bottom + 15);
		g2.drawString(String.format("%.4g", maxX), left + w - 40, bottom + 15);
		g2.drawString(String.format("%.4g", minY), 5, bottom);
		g2.drawString(String.format("%.4g", maxY), 5, bottom - h + 10);
		for (int i = 0; i < scores.length; i++) {
			double x = left + (scores[i][xColumn] - minX) / rangeX * w;
			double y = bottom - (scores[i][yColumn] - minY) / rangeY * h;
			g2.setColor(groups == null ? Color.black : PALETTE[groupNames.indexOf(groups[i]) % PALETTE.length]);
			g2.fill(new Ellipse2D.Double(x - pointSize / 2, y - pointSize / 2, pointSize, pointSize));
			}
		for (int k = 0; k < groupNames.size(); k++) {
			g2.setColor(PALETTE[k % PALETTE.length]);
			g2.drawString(groupNames.get(k), left + w + 20, 20 + 15 * k);
			}
		}
	}
