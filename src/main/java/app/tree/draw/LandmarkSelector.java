package app.tree.draw;

import alignment.LandmarkLink;
import alignment.WireframeEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.List;

/**
 * A view of the mean shape of a wireframe editor on two coordinate axes.
 * Dragging from one landmark to another, or clicking one and then the other,
 * links the two landmarks; the links selected in the editor's list are red.
 */
public final class LandmarkSelector extends BasePanel {

	private final WireframeEditor editor;
	private boolean subsetMode;
	/**
	 * pressed is the landmark under the last mouse press, and pending is the first landmark of a
	 * click-then-click link. For both, -1 means none.
	 */
	private int pressed = -1, pending = -1;
	/**
	 * These are the screen positions of the landmarks at the last paint, so landmarkAt hits what
	 * was drawn. Before the first paint nothing can be hit.
	 */
	private double[][] screen = new double[0][];

	/**
	 * Creates a view for a wireframe editor.
	 * @param editor  the editor, which holds the mean shape and the links
	 */
	public LandmarkSelector(WireframeEditor editor) {
		this.editor = editor;
		pointSize = 7d;
		setBackground(Color.white);
		setPreferredSize(new Dimension(400, 300));
		addMouseListener(new MouseAdapter() {
			@Override public void mousePressed(MouseEvent e) { pressed = landmarkAt(e.getX(), e.getY()); }
			@Override public void mouseReleased(MouseEvent e) { released(landmarkAt(e.getX(), e.getY())); }
			});
		}

	public final void setFirstAxis(int axis) { xColumn = axis; }

	public final void setSecondAxis(int axis) { yColumn = axis; }

	/** Shows the links as the edges of the adjacency graph of a partition. */
	public final void enableSubsetMode() {
		subsetMode = true;
		repaint();
		}

	private void released(int landmark) {
		// A drag from one landmark to another links them and ends any click in progress.
		if (pressed >= 0 && landmark >= 0 && pressed != landmark) {
			editor.addLink(pressed, landmark);
			pending = -1;
			}
		else if (landmark >= 0 && landmark == pressed) {
			if (pending >= 0 && pending != landmark) {
				editor.addLink(pending, landmark);
				pending = -1;
				}
			else pending = landmark;
			}
		pressed = -1;
		repaint();
		}

	/** Returns the landmark drawn at a point of the view, or -1. */
	private int landmarkAt(int x, int y) {
		// The first landmark within pointSize pixels wins. pointSize is the diameter of the drawn
		// dot, so the hit radius is twice the drawn one.
		for (int i = 0; i < screen.length; i++)
			if (Math.hypot(screen[i][0] - x, screen[i][1] - y) <= pointSize) return(i);
		return(-1);
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.black);
		g2.drawString((subsetMode ? "Adjacency graph" : "Wireframe") + ", axis " + (xColumn + 1)
			+ " vs " + (yColumn + 1), 10, 15);
		double[] mean = editor.getMeanConfig();
		int dims = editor.getDimensionCount();
		// Only the y column is checked against the dimension count.
		if (mean == null || dims <= yColumn) {
			screen = new double[0][];
			g2.drawString("No mean shape to show", 10, 35);
			return;
			}
		int n = mean.length / dims;
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = minX, maxY = maxX;
		for (int i = 0; i < n; i++) {
			minX = Math.min(minX, mean[i * dims + xColumn]); maxX = Math.max(maxX, mean[i * dims + xColumn]);
			minY = Math.min(minY, mean[i * dims + yColumn]); maxY = Math.max(maxY, mean[i * dims + yColumn]);
			}
		// The floor keeps the scale finite when all landmarks coincide on both axes.
		double range = Math.max(Math.max(maxX - minX, maxY - minY), 1e-12);
		// The larger extent fills 80% of the smaller side, with 20 pixels kept for the title. In a
		// 400 by 300 view with extent 2, 0.8 * 280 / 2 = 112 pixels per unit.
		double scale = 0.8 * Math.min(getWidth(), getHeight() - 20) / range;
		screen = new double[n][2];
		for (int i = 0; i < n; i++) {
			screen[i][0] = getWidth() / 2.0 + (mean[i * dims + xColumn] - (minX + maxX) / 2) * scale;
			// Screen y grows downwards, so the axis is flipped. The centre sits 10 pixels lower to
			// clear the title.
			screen[i][1] = 10 + getHeight() / 2.0 - (mean[i * dims + yColumn] - (minY + maxY) / 2) * scale;
			}
		List<?> selected = editor.getLinkList().getSelectedValuesList();
		for (Object o : editor.getLinkModel().toArray()) {
			int[] pair = ((LandmarkLink)o).getIndices();
			g2.setColor(selected.contains(o) ? Color.red : subsetMode ? secondaryColor.darker() : primaryColor);
			g2.draw(new Line2D.Double(screen[pair[0]][0], screen[pair[0]][1], screen[pair[1]][0], screen[pair[1]][1]));
			}
		for (int i = 0; i < n; i++) {
			g2.setColor(i == pending ? Color.red : Color.black);
			g2.fill(new Ellipse2D.Double(screen[i][0] - pointSize / 2, screen[i][1] - pointSize / 2, pointSize, pointSize));
			g2.setColor(numberColor);
			g2.drawString(Integer.toString(i + 1), (float)screen[i][0] + 5, (float)screen[i][1] - 5);
			}
		}
	}
