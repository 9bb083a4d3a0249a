package app.tree.draw;

import pelnera.core.Project;
import pelnera.core.ThinPlateSpline;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * A transformation grid: a square grid over the starting configuration,
 * deformed by the thin-plate spline that maps the starting landmarks onto
 * the target landmarks. It is drawn with the transformation-grid options of
 * the project (grid and lollipop colours, point size, landmark numbers),
 * read each time it is painted. Three-dimensional configurations are shown
 * in the plane of their first two axes.
 */
public final class TransformationGridPanel extends BasePanel {

	/** Grid cells along the longer side of the starting configuration */
	private static final int CELLS = 16;
	/** Steps in which each cell side is drawn */
	private static final int STEPS = 4;

	private final ThinPlateSpline spline;
	private final double[] source;
	private final double[] target;
	private final int dimensions;
	private final Project options;

	/**
	 * Creates a transformation grid.
	 * @param source  the starting landmarks x1 y1 (z1) x2 ...
	 * @param target  the target landmarks
	 * @param dimensions  2 or 3
	 * @param options  the project that holds the options of the graph
	 */
	public TransformationGridPanel(double[] source, double[] target, int dimensions, Project options) {
		this.source = source;
		this.target = target;
		this.dimensions = dimensions;
		this.options = options;
		spline = new ThinPlateSpline(source, dimensions);
		spline.setTarget(target);
		xColumn = 0;
		yColumn = 1;
		setBackground(Color.white);
		}

	/**
	 * Maps a point by the thin-plate spline of the grid.
	 * @param point  the coordinates of a point in the space of the starting configuration
	 * @return the coordinates of its image
	 */
	public double[] map(double[] point) {
		return(spline.map(point));
		}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int n = source.length / dimensions;
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = minX, maxY = maxX;
		for (int i = 0; i < n; i++) {
			minX = Math.min(minX, source[i * dimensions + xColumn]); maxX = Math.max(maxX, source[i * dimensions + xColumn]);
			minY = Math.min(minY, source[i * dimensions + yColumn]); maxY = Math.max(maxY, source[i * dimensions + yColumn]);
			}
		double step = Math.max(Math.max(maxX - minX, maxY - minY), 1e-12) / CELLS;
		int nx = (int)Math.ceil((maxX - minX) / step) + 2, ny = (int)Math.ceil((maxY - minY) / step) + 2;
		double x0 = (minX + maxX - nx * step) / 2, y0 = (minY + maxY - ny * step) / 2;
		double[][][] grid = new double[nx * STEPS + 1][ny * STEPS + 1][];
		double[] point = new double[dimensions];
		double loX = Double.MAX_VALUE, hiX = -Double.MAX_VALUE, loY = loX, hiY = hiX;
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[i].length; j++) {
				point[xColumn] = x0 + i * step / STEPS;
				point[yColumn] = y0 + j * step / STEPS;
				grid[i][j] = map(point);
				loX = Math.min(loX, grid[i][j][xColumn]); hiX = Math.max(hiX, grid[i][j][xColumn]);
				loY = Math.min(loY, grid[i][j][yColumn]); hiY = Math.max(hiY, grid[i][j][yColumn]);
				}
		double scale = 0.9 * Math.min(getWidth() / Math.max(hiX - loX, 1e-12), getHeight() / Math.max(hiY - loY, 1e-12));
		double cx = getWidth() / 2.0 - scale * (loX + hiX) / 2, cy = getHeight() / 2.0 + scale * (loY + hiY) / 2;

		g2.setColor(options.getTransgridGridColor());
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[i].length; j++) {
				if (j % STEPS == 0 && i + 1 < grid.length)
					g2.draw(new Line2D.Double(cx + scale * grid[i][j][xColumn], cy - scale * grid[i][j][yColumn],
						cx + scale * grid[i + 1][j][xColumn], cy - scale * grid[i + 1][j][yColumn]));
				if (i % STEPS == 0 && j + 1 < grid[i].length)
					g2.draw(new Line2D.Double(cx + scale * grid[i][j][xColumn], cy - scale * grid[i][j][yColumn],
						cx + scale * grid[i][j + 1][xColumn], cy - scale * grid[i][j + 1][yColumn]));
				}

		pointSize = options.getTransgridGraphPointSize();
		for (int i = 0; i < n; i++) {
			double x = cx + scale * target[i * dimensions + xColumn], y = cy - scale * target[i * dimensions + yColumn];
			g2.setColor(options.getTransgridLollipopColor());
			if (options.isTransgridShowLollipop())
				g2.draw(new Line2D.Double(x, y, cx + scale * source[i * dimensions + xColumn],
					cy - scale * source[i * dimensions + yColumn]));
			g2.fill(new Ellipse2D.Double(x - pointSize / 2, y - pointSize / 2, pointSize, pointSize));
			g2.setColor(options.getTransgridLandmarkNumberColor());
			if (options.isTransgridShowLandmarkNumber())
				g2.drawString("" + (i + 1), (float)(x + 0.7 * pointSize), (float)y);
			}
		}
	}
