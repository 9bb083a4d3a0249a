package app.tree.draw;

import graph.AdjacencyGraph;
import graph.GraphNeighborIterator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * A preview of a partition of landmarks: the mean shape on its first two
 * axes, each landmark in the colour of its subset, and the edges of the
 * adjacency graph. Without two coordinate axes the landmarks lie on a circle.
 */
public final class PartitionChooser extends BasePanel {

	/**
	 * Subset colours repeat after eight, so subsets 0 and 8 are both red.
	 */
	private static final Color[] PALETTE = { Color.red, Color.blue, new Color(0, 150, 0),
		Color.magenta, Color.orange, Color.cyan.darker(), Color.gray, Color.pink.darker() };

	private final double[] values;
	private final int landmarkCount;
	private int dimension;
	private int[] assignments;
	private AdjacencyGraph graph;
	private double[][] points;
	private double minX, maxX, minY, maxY;

	/**
	 * Creates the preview.
	 * @param values  the mean shape x1 y1 (z1) x2 ..., or null
	 * @param landmarkCount  the number of landmarks
	 * @param dimension  the number of coordinates of each landmark
	 * @param assignments  the subset of each landmark
	 * @param graph  the adjacency graph, or null
	 */
	public PartitionChooser(double[] values, int landmarkCount, int dimension, int[] assignments,
			AdjacencyGraph graph) {
		this.values = values;
		this.landmarkCount = landmarkCount;
		this.dimension = dimension;
		this.assignments = assignments;
		this.graph = graph;
		pointSize = 9d;
		setBackground(Color.white);
		setPreferredSize(new Dimension(400, 300));
		}

	/** Places the landmarks and finds their extent. */
	public final void initialize() {
		points = new double[landmarkCount][2];
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
		for (int i = 0; i < landmarkCount; i++) {
			// The shape is used only if it holds at least two coordinates for every landmark.
			// Otherwise the landmarks go on a unit circle.
			boolean shape = values != null && dimension >= 2 && values.length >= landmarkCount * dimension;
			// On the circle, landmark 0 lies at the top and the rest follow clockwise. With four
			// landmarks: (0, 1), (1, 0), (0, -1), (-1, 0).
			points[i][0] = shape ? values[i * dimension] : Math.sin(2 * Math.PI * i / landmarkCount);
			points[i][1] = shape ? values[i * dimension + 1] : Math.cos(2 * Math.PI * i / landmarkCount);
			minX = Math.min(minX, points[i][0]); maxX = Math.max(maxX, points[i][0]);
			minY = Math.min(minY, points[i][1]); maxY = Math.max(maxY, points[i][1]);
			}
		repaint();
		}

	public final void setDimension(int dimension) {
		this.dimension = dimension;
		// The dimension decides where the coordinates of each landmark start, so the points are
		// placed again.
		initialize();
		}

	public final void setAssignments(int[] assignments) {
		this.assignments = assignments;
		repaint();
		}

	public final void setAdjacencyGraph(AdjacencyGraph graph) {
		this.graph = graph;
		repaint();
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Nothing is drawn until initialize has run.
		if (points == null) return;
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double range = Math.max(Math.max(maxX - minX, maxY - minY), 1e-12);
		double scale = 0.8 * Math.min(getWidth(), getHeight()) / range;
		double[][] s = new double[landmarkCount][2];
		for (int i = 0; i < landmarkCount; i++) {
			s[i][0] = getWidth() / 2.0 + (points[i][0] - (minX + maxX) / 2) * scale;
			s[i][1] = getHeight() / 2.0 - (points[i][1] - (minY + maxY) / 2) * scale;
			}
		g2.setColor(secondaryColor);
		for (int i = 0; graph != null && i < landmarkCount; i++) {
			GraphNeighborIterator it = graph.getNeighbors(i);
			for (int n = it.first(); it.hasCurrent(); n = it.next())
				if (n > i) g2.draw(new Line2D.Double(s[i][0], s[i][1], s[n][0], s[n][1]));
			}
		for (int i = 0; i < landmarkCount; i++) {
			// A negative subset gets the first colour.
			g2.setColor(PALETTE[Math.max(assignments[i], 0) % PALETTE.length]);
			g2.fill(new Ellipse2D.Double(s[i][0] - pointSize / 2, s[i][1] - pointSize / 2, pointSize, pointSize));
			g2.setColor(Color.black);
			g2.drawString(Integer.toString(i + 1), (float)s[i][0] + 6, (float)s[i][1] - 6);
			}
		}
	}
