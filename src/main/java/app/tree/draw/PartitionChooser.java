package app.tree.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

/**
 * Draws a configuration of landmarks with each landmark coloured by the
 * subset of the partition to which it is assigned: one view for two
 * dimensions, the first coordinate against the second and against the
 * third for three.
 */
public final class PartitionChooser extends JPanel {

	private static final Color[] COLORS = { Color.red, Color.blue, new Color(0, 150, 0),
		Color.magenta, Color.orange, Color.cyan.darker(), Color.pink.darker(), Color.darkGray };

	private final double[] values;
	private final int coordinates;
	private int subsets;
	private int[] assignments;
	// the adjacency graph of the landmarks (graph.AdjacencyGraph), or null
	private Object adjacencyGraph;

	/**
	 * Creates the drawing.
	 * @param values  the coordinates x1 y1 (z1) x2 ... of the configuration
	 * @param groupCount  the number of coordinate dimensions
	 * @param dimension  the number of subsets
	 * @param assignments  the subset of each landmark
	 * @param adjacencyGraph  the adjacency graph of the landmarks, or null
	 */
	public PartitionChooser(double[] values, int groupCount, int dimension, int[] assignments,
			Object adjacencyGraph) {
		this.values = values;
		coordinates = groupCount;
		subsets = dimension;
		this.assignments = assignments;
		this.adjacencyGraph = adjacencyGraph;
		}

	/** Prepares the drawing for display. */
	public void initialize() {
		setBackground(Color.white);
		setPreferredSize(new Dimension(coordinates == 3 ? 420 : 220, 220));
		}

	/** Sets the number of subsets. */
	public void setDimension(int dimension) {
		subsets = dimension;
		repaint();
		}

	public void setAssignments(int[] assignments) {
		this.assignments = assignments;
		repaint();
		}

	public void setAdjacencyGraph(Object adjacencyGraph) {
		this.adjacencyGraph = adjacencyGraph;
		repaint();
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int landmarks = values.length / coordinates, views = coordinates == 3 ? 2 : 1;
		int width = getWidth() / views, height = getHeight() - 20;
		for (int view = 0; view < views; view++) {
			double minX = Double.MAX_VALUE, maxX = -minX, minY = minX, maxY = -minX;
			for (int l = 0; l < landmarks; l++) {
				minX = Math.min(minX, values[l * coordinates]);
				maxX = Math.max(maxX, values[l * coordinates]);
				minY = Math.min(minY, values[l * coordinates + 1 + view]);
				maxY = Math.max(maxY, values[l * coordinates + 1 + view]);
				}
			double scale = 0.8 * Math.min(width / Math.max(maxX - minX, 1e-12), height / Math.max(maxY - minY, 1e-12));
			for (int l = 0; l < landmarks; l++) {
				double x = view * width + width / 2.0 + (values[l * coordinates] - (minX + maxX) / 2) * scale;
				double y = height / 2.0 - (values[l * coordinates + 1 + view] - (minY + maxY) / 2) * scale;
				g2.setColor(assignments[l] < subsets ? COLORS[assignments[l] % COLORS.length] : Color.lightGray);
				g2.fill(new Ellipse2D.Double(x - 5, y - 5, 10, 10));
				g2.setColor(Color.black);
				g2.drawString(Integer.toString(l + 1), (float)x + 6, (float)y - 4);
				}
			g2.drawString(coordinates == 3 ? (view == 0 ? "x - y" : "x - z") : "", view * width + 5, 15);
			}
		for (int k = 0; k < subsets; k++) {
			g2.setColor(COLORS[k % COLORS.length]);
			g2.drawString("Subset " + (k + 1), 5 + 70 * k, getHeight() - 5);
			}
		}
	}
