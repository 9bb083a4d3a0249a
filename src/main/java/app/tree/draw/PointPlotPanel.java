package app.tree.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Scatter plot of rows that each hold n (x, y) pairs side by side. Every pair is drawn as a dot.
 * Each pair position's mean over all rows is drawn as a numbered blue circle, and the matching
 * reference pair as a cyan circle.
 */
public final class PointPlotPanel extends BasePanel {

	//matrix to hold locations of points on plane:
	private double[][] points;

	//array to hold minimum values of x or y:
	private double[] minXY;

	//array to hold maximum values of x or y:
	private double[] maxXY;
	
	//number of points per row in input matrix:
	private int n;

	//screen scaled coordinates:
	private double[][] scaled;

	//locations of group means:
	private double[][] means;

	//variable by which plot is scaled:
	private double scale;

	//width of component on screen (in pixels):
	private int width;

	//height of component on screen (in pixels):
	private int height;

	//reference point location:
	private double[] reference;
	
	//number of rows in matrix to plot:
	private int numberRows;

	/*********************************** Constructor **************************************/

	/**
	 * Constructor.
	 */
	public PointPlotPanel(double[][] points, double[] reference, String labelX){

		//sets the reference values for the point plot:
		this.reference = reference;

		//number of points per row:
		n = points[0].length / 2;

		//number of rows:
		numberRows = points.length;

		//location of n planar points:
		this.points = new double[numberRows][2 * n];

		//for each row:
		for (int i=0; i<numberRows; i++){

			//for each column:
			for (int j=0; j<2*n; j++){

				//copy coordinate:
				this.points[i][j] = points[i][j];
			}
		}

		//label for X axis:
		axisTitle = labelX;

		//columns displayed on X- and Y-axes:
		xColumn = 0;
		// These are offsets inside each pair, so point j of a row is read from columns 2j and
		// 2j+1. The constructor takes n from the first row and copies 2n columns per row. A
		// shorter later row therefore throws, and an odd last column is dropped.
		yColumn = 1;
		
		//point width:
		pointSize = 7d;
		
		//remove option from panel:
		optionPanel.remove(optionComponent);
	}

	/************************************* Paint ******************************************/

	/**
	 * Paints the component.
	 */
	@Override
	public final void paintComponent(Graphics g){

		//elevate brush:
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		/***************************************************************************************/

		//dimensions of panel on screen (in pixels):
		width = getWidth();
		height = getHeight();

		//colors scree background.
		setBackground(Color.white);
		setOpaque(true);

		//compute center on screen:
		double centerOnScreenX = width / 2d;
		double centerOnScreenY = height / 2d;

		//arrays to hold minimum x and y coordinates:
		minXY = new double[2];
		maxXY = new double[2];

		//initialize min and max values of dimensions:
		minXY[0] = points[0][xColumn];
		// Min and max are seeded from the first point and rebuilt on every paint, so the plot fits
		// the data as it is when painted.
		maxXY[0] = points[0][xColumn];
		
		minXY[1] = points[0][yColumn];
		maxXY[1] = points[0][yColumn];

		//matrix to hold means by dimension:
		means = new double[n][2];
		
		//array to hold scaled coordinates on screen:
		scaled = new double[n*numberRows][2];

		//for each row:
		for (int i=0; i<numberRows; i++){

			//for each column:
			for (int j=0; j<n; j++){

				//if this X-coordinate is less than the current min:
				if (points[i][2*j + xColumn] < minXY[0]){

					//reset min:
					minXY[0] = points[i][2*j + xColumn];
				}				

				//if this Y-coordinate is less than the current min:
				if (points[i][2*j + yColumn] < minXY[1]){

					//reset min:
					minXY[1] = points[i][2*j + yColumn];
				}				

				//if this X-coordinate is greater than the current max:
				if (points[i][2*j + xColumn] > maxXY[0]){

					//reset max:
					maxXY[0] = points[i][2*j + xColumn];
				}				

				//if this Y-coordinate is greater than the current max:
				if (points[i][2*j + yColumn] > maxXY[1]){

					//reset max:
					maxXY[1] = points[i][2*j + yColumn];
				}				
				
				//update means:
				means[j][0] = means[j][0] + points[i][2*j + xColumn];
				// These are sums per pair position across rows. They become averages only after
				// this loop, before any mapping to the screen.
				means[j][1] = means[j][1] + points[i][2*j + yColumn];

				//assign X-coordinates of raw scores:
				scaled[n*i + j][0] = points[i][2*j + xColumn];
				
				//assign Y-coordinates of raw scores:
				scaled[n*i + j][1] = points[i][2*j + yColumn];				
			}
		}
		
		//interval lengths on each axis:
		double intervalX = Math.max(maxXY[0] - minXY[0], 1e-12);
		// The floor keeps the division below finite when all x (or all y) values are equal. Those
		// values then sit at the center, where their offset is zero.
		double intervalY = Math.max(maxXY[1] - minXY[1], 1e-12);

		//pixels per unit on screen:
		double pX = width / intervalX;
		double pY = height / intervalY;

		//unit-pixels conversion for square plot:
		if (pX < pY){
			// Both axes use the smaller factor, so one data unit spans the same number of pixels
			// horizontally and vertically, and 0.80 leaves a 10% margin per side. Example: 500 px
			// over a range of 10 gives 50 and 400 px over a range of 2 gives 200, so scale is 40
			// and the x range fills 400 of the 500 px.
			scale = 0.80 * pX;
		}

		else{
			scale = 0.80 * pY;
		}

		//center of data in each dimension:
		double[] center = new double[2];

		//for each dimension:
		for (int i=0; i<2; i++){

			//center of data:
			center[i] = 0.5 * (minXY[i] + maxXY[i]);

			//for each column:
			for (int j=0; j<n; j++){

				//compute average:
				means[j][i] = means[j][i] / numberRows;
			}
		}

		/*******************************************************************************************/

		//rotation factors for the two axes:
		double rotationX = rotation[0][0];
		// Only the first row of rotation is read. Each entry multiplies the offsets on its own
		// axis.
		double rotationY = rotation[0][1];

		//screen coordinates of reference point:
		double[] referenceCoordinates = new double[2 * n];

		//for each row:
		for (int i=0; i<numberRows*n; i++){

			//point X on screen:
			scaled[i][0] = centerOnScreenX + (scaled[i][0] - center[0]) * scale * rotationX;
			// Subtracted because screen y grows downward, so larger values appear higher.
			scaled[i][1] = centerOnScreenY - (scaled[i][1] - center[1]) * scale * rotationY;
		}
		
		//for each pair of elements in reference point:
		for (int i=0; i<n; i++){

			//compute group mean on screen:
			means[i][0] = centerOnScreenX + (means[i][0] - center[0]) * scale * rotationX;
			means[i][1] = centerOnScreenY - (means[i][1] - center[1]) * scale * rotationY;

			//compute reference coordinates on screen:
			referenceCoordinates[2*i] = centerOnScreenX + (reference[2*i + xColumn] - center[0])
					* scale * rotationX;
			// The reference is mapped with the data's center and scale but is not part of min and
			// max, so it can fall outside the panel. It needs at least 2n entries.
			referenceCoordinates[2*i+1] = centerOnScreenY - (reference[2*i + yColumn] - center[1])
					* scale * rotationY;
		}
		
		/**************************************************************************************/

		//white background:
		g2.setColor(Color.white);
		g2.fill(new Rectangle2D.Double(0, 0, width, height));

		//color of points:
		g2.setColor(Color.black);

		//draw points:
		for (int i=0; i<n*numberRows; i++){

			g2.fill(new Rectangle2D.Double(scaled[i][0], scaled[i][1], 1, 1));
		}

		//color of reference points:
		g2.setColor(Color.cyan);

		//for each reference point:
		for (int i=0; i<n; i++){		
		
			//draw circle:
			g2.fill(new Ellipse2D.Double(referenceCoordinates[2*i] - pointSize/2d,
				referenceCoordinates[2*i + 1] - pointSize/2d, pointSize, pointSize));
		}
		
		//color of group means:
		g2.setColor(Color.blue);

		// Means are drawn after the reference circles at the same size, so a mean lying on its
		// reference hides it.
		for (int i=0; i<n; i++){		
		
			//draw circle:
			g2.fill(new Ellipse2D.Double(means[i][0] - pointSize/2d, means[i][1] - pointSize/2d, pointSize, pointSize));
		}

		//color numbers red:
		g2.setColor(Color.red);

		//plot numbers for each data point:
		for (int i=0; i<n; i++){		

			//draw number:
			g2.drawString("" + (i+1), (float)(means[i][0] + 0.7*pointSize), (float) means[i][1]);
		}
	}
}
