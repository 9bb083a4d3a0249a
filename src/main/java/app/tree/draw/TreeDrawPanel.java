package app.tree.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import stats.TickScale;

/**
 * Draws a tree with each node's horizontal position taken from column xIndex of its coordinate row
 * and its vertical position from its distance to the root. The root sits at the bottom and the
 * terminal taxa rise above it. Taxa are nodes 0 to n-1. The root is node parent.length, which has
 * no parent entry, so coords needs at least parent.length + 1 rows.
 */
public final class TreeDrawPanel extends ControlledPanel {

	//no. of nodes:
	private int m;

	//no. of terminal taxa:
	private int n;
	
	//coordinates for placing nodes:
	private double[][] coords;
	
	//array indicating the parent of each node:
	private int[] parent;
	
	//array of branch lengths:
	private double[] lengths;
	
	//array of depths of each node:
	private double[] depths;
	
	//array of taxon names indexed by taxon number:
	private String[] names;

	//maximum depth of rightmost terminal taxon:
	private double depth;
	
	//were branch lengths given?
	private boolean rooted;
	
	/********************************** Constructor *********************************/
	
	public TreeDrawPanel(String[] variables, double[][] data, int[] parent, double[] lengths, String[] names,
		String[] colorVariables, String[][] colorData, String[] colorCategories){

		super(variables,data,null,null,null);

		// Holds the caller's array itself, so later changes to data show up in the next paint.
		coords = data;
		m = coords.length;
		n = names.length;

		//no. of dimensions:
		numberDimensions = coords[0].length;
		this.colorVariables = colorVariables;
		this.colorData = colorData;
		this.colorCategories = colorCategories;

		this.parent = parent;
		this.lengths = lengths;
		this.names = names;
		pointSize = 7f;
		xIndex = 0;
		yIndex = 1;
		
		//number of nodes:
		int numberNodes = parent.length;
		
		//no branch lengths given:
		if (lengths == null){
			// Without lengths every branch counts as 1. The pass after the walk from the root then
			// moves all taxa to the greatest depth. It sets each other node, the root included, to
			// one less than the smallest depth among its children.
			rooted = false;
		
			//assign lengths of 1 (for dendrogram):
			this.lengths = new double[this.parent.length];
			for (int i=0; i<this.lengths.length; i++){
				this.lengths[i] = 1;
			}
		}
		
		//branch lengths given:
		else{
			rooted = true;
		}
		
		/************************************************************************************/
	
		//compute depth of each node from root:
		depths = new double[m];
		
		//create queue:
		List<Integer> q = new ArrayList<Integer>();
		
		//add root to queue as first element:
		q.add(numberNodes);
		
		//max depth so far is zero:
		depth = 0;
		
		//check if queue is empty:
		while (!q.isEmpty()){

			//get head of queue:
			int head = q.get(0);
			
			//remove head from queue:
			q.remove(0);

			//for each node:
			for (int i=0; i<this.parent.length; i++){
			
				//if current node is child of current head:
				if (this.parent[i] == head){
				
					//add branch length to depth:
					depths[i] = depths[head] + this.lengths[i];

					//check if new depth is greater:
					if (depths[i] > depth){
						// The walk is breadth-first from the root, so a parent's depth is final
						// before its children are read. depth ends as the largest root-to-node
						// sum; with unit lengths, a taxon three branches below the root gives 3.
						// Each queued node scans the whole parent array.
						depth = depths[i];
					}					
				
					//add child to queue:
					q.add(i);
				}
			}
		}
	
		/**************************************************************************************/
		
		//if no branch lengths were given:
		if (!rooted){

			//clear queue:
			q.clear();
			
			//for each terminal taxon:
			for (int i=0; i<n; i++){
			
				//set depth equal to max depth:
				depths[i] = depth;
				
				//add to queue:
				q.add(i);
			}
			
			//for each internal node:
			for (int i=n; i<depths.length; i++){

				//set depth equal to max depth:
				depths[i] = depth;
			}
			
			//check if queue is empty:
			while (!q.isEmpty()){

				//get head of queue:
				int head = q.get(0);
			
				//remove head from queue:
				q.remove(0);

				//get current head's parent:
				int parentOfHead = parent[head];
			
				//get current head's depth:
				double depthOfHead = depths[head];
				
				//get branch length of current head branch:
				double lengthHeadBranch = this.lengths[head];
				
				//get depth of parent:
				double heightParentOfHead = depthOfHead - lengthHeadBranch;
				
				/*****************************************/
				
				//check if current parent's height is greater than the newly computed height:
				if (heightParentOfHead < depths[parentOfHead]){
			
					//reset height of parent:
					depths[parentOfHead] = heightParentOfHead;
					
					//if parent is not root:
					if (parentOfHead < parent.length){				
						
						//add parent to queue:
						q.add(parentOfHead);
					}
				}
			}
		} 
			
		/**************************************************************************************/
		
		//panel title:
		panelTitle.setText("Choose the Variable to Display ...");

		//color palette warning:
		paletteWarning.setVisible(false);
		
		//character radio-button:
		characterButton.setVisible(false);
		
		//sample radio-button:
		sampleButton.setVisible(false);

		//data-point color radio-button:
		colorButton.setText("Color the Terminal Taxa Points ...");
		colorButton.setVisible(true);

		//color panel:
		if (this.colorData == null){
			// With no color data, the option to color taxa is hidden.
			colorButton.setVisible(false);
		}

		//sepcies name radio-button:
		labelsButton.setText("Display Labels of Taxa");
		// Labels start shown, which makes paint reserve room for the widest name above the tree.
		labelsButton.setSelected(true);

		//sort samples radio-button:
		sortButton.setVisible(false);
	}

	/********************************** Paint Component *************************************/

	/**
	 * Paints tree.
	 */
	@Override
	public final void paintComponent(Graphics g){
	
		//title of displayed variable:
		axisTitle = variableNames[xIndex];
	
		//elevate brush:
		Graphics2D g2 = (Graphics2D)g;
	
		//set antialias:
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		
		//get reference to font-rendering context:
		FontRenderContext frc = g2.getFontRenderContext();

		// font for measuring length of taxon name:
		Font f = new Font("SansSerif", Font.PLAIN, 12);
		g2.setFont(f);

		//maximum taxon name length:
		float nameWidth = 0f;
	
		//compute maximum width length:
		for (int i=0; i<n; i++){
		
			// Names are drawn rotated upright, so the widest name sets the vertical room kept
			// above the taxa.
			float thisWidth = (float) f.getStringBounds(names[i], frc).getWidth();
			
			if (thisWidth > nameWidth){
				nameWidth = thisWidth;
			}
		}
		
		//height of string:
		float sh = (float) f.getStringBounds(names[0], frc).getHeight();
		// This needs at least one name. After rotation the glyphs extend left of the baseline, so
		// shifting it right by 30% of the text height roughly centers each name over its node.
		float d = 0.3f * sh;

		//dimensions of component:
		panelWidth = getWidth();
		panelHeight = getHeight();

		//actual width and height of graphics component:
		float jWidth = 0.92f * panelWidth;
		float jHeight = 0.85f * panelHeight;

		//area on which to draw tree:
		float x1 = 0.12f * panelWidth;
		float x2 = jWidth;
		float y1 = jHeight;
		float y2;
		
		if (labelsButton.isSelected()){
			// y2 is the top of the tree area and y1 is its bottom.
			y2 = 0.08f * panelHeight + nameWidth;
		}
		
		else{
			y2 = 0.08f * panelHeight;
		}

		//compute length of each side of square and center:
		float Ldim1 = 0.5f * (x1 + x2);
		// Midpoints of the drawing area, horizontally and vertically.
		float Ldim2 = 0.5f * (y1 + y2);

		//min and max values of dimensions:
		float[] min = new float[numberDimensions];
		float[] max = new float[numberDimensions];
		
		//range of each dimension:
		float[] range = new float[numberDimensions];
		
		for (int i=0; i<numberDimensions; i++){
		
			//minimum:
			min[i] = (float) coords[0][i];
			max[i] = (float) coords[0][i];

			//for each node:
			for (int j=1; j<m; j++){
				
				if (coords[j][i] < min[i]){
					min[i] = (float) coords[j][i];
				}
				
				if (coords[j][i] > max[i]){
					max[i] = (float) coords[j][i];
				}
			}
			
			range[i] = max[i] - min[i];
		}

		//scaled ranges:
		float[] scaled = range.clone();
		Arrays.sort(scaled);

		//creat axis:
		TickScale ax = new TickScale(min[xIndex], max[xIndex], 7);
		
		//get tick locations:
		double[] locs = ax.getTickLocations();
		
		//location of smallest tick mark:
		float minLocs = (float) locs[0];
	
		//location of greatest tick mark:
		float maxLocs = (float) locs[locs.length-1];

		//plotted axes along with ticks will occupy only the central 90%:
		//minimum height of tree:
		float min2 = -0.05f * (float) depth;
		
		//maximum height of tree:
		float max2 = 1.05f * (float) depth;

		//computer variable for scaling data on x-axis:
		float mu1 = (x2 - x1) / (maxLocs - minLocs);
		
		//computer variable for scaling data on y-axis:
		float mu2 = (y1 - y2) / (max2 - min2);

		//initalize array to hold coordinates of center of square:
		float[] center = new float[2];

		//center of square:
		center[0] = 0.5f * (minLocs + maxLocs);
		// Depth is padded by 5% at both ends so the root and the deepest taxa sit off the edges;
		// depth 4 gives a range of -0.2 to 4.2.
		center[1] = 0.5f * (min2 + max2);
		
		//location of terminal point of axis:
		float a1 = Ldim1 - (center[0] - minLocs) * mu1;
		// These reduce to a1 = x1 and a2 = x2, so the tick range spans the drawing area exactly.
		float a2 = Ldim1 + (center[0] - minLocs) * mu1;
		// Likewise a3 = y1, the bottom edge. A node at depth min2 lands there, and larger depths
		// rise.
		float a3 = Ldim2 + (center[1] - min2) * mu2;

		//initialize matrix to hold tree coordinates:
		screenCoords = new float[m][2];
		
		//for each node:
		for (int i=0; i<m; i++){
		
			//transform x-coordinate:
			screenCoords[i][0] = a1 + ((float)coords[i][xIndex] - minLocs) * mu1;

			//transform y-coordinate:
			screenCoords[i][1] = a3 - ((float)depths[i] - min2) * mu2;
		}

		/**************************************************************************************/
		
		//white background:
		g2.setColor(Color.white);
		g2.fill(new Rectangle2D.Double(0,0,panelWidth,panelHeight));

		//line weight for plots:
		BasicStroke s1 = new BasicStroke(2f);

		//set color to blue:
		g2.setColor(Color.blue);

		//set line weight for lines:
		g2.setStroke(s1);
		
		//initialize tree:
		GeneralPath gp2 = new GeneralPath();

		//for each branch:
		for (int i=0; i<parent.length; i++){
		
			//move to child:
			gp2.moveTo(screenCoords[i][0], screenCoords[i][1]);
			
			//drwa to parent:
			gp2.lineTo(screenCoords[parent[i]][0], screenCoords[parent[i]][1]);
		}		
		
		//draw tree:
		g2.draw(gp2);
		
		/*************************************************************************************/
		
		//back to default scheme:
		g2.setStroke(new BasicStroke());
		
		//radius of circle:
		float radius = pointSize/2f;

		//plot nodes of tree:
		for (int i=0; i<n; i++){
		
			//color:
			if (colorPoints){
				// Only the n taxa get dots, colored by their category when coloring is on.
				// Internal nodes show only as branch joints.
				g2.setColor(colorMap.get(taxonCategories[i]));
			}
			
			else{
				g2.setColor(Color.green);
			}
			
			//draw:
			g2.fill(new Ellipse2D.Float(screenCoords[i][0]-radius, screenCoords[i][1]-radius, pointSize, pointSize));
		}
		
		
		/*********************************************************************************/
	
		if (colorPoints){

			//max length of category name:
			float m1 = 0f;
			
			//height of character label:
			float h1 = 0f;
		
			//set font:
			Font f21 = new Font("SansSerif", Font.PLAIN, 12);
			g2.setFont(f21);
		
			//look for widest and heighest string:
			Enumeration<String> it = colorMap.keys();
		
			//for each category:
			while (it.hasMoreElements()){
			
				//get k-th key:
				String key = it.nextElement();			
			
				//width:
				float m2 = (float) f21.getStringBounds(key, frc).getWidth();
			
				if (m2 > m1){
					// h1 keeps the last key's height; all keys share one font.
					m1 = m2;
				}

				//height:
				h1 = (float) f21.getStringBounds(key, frc).getHeight();
			}
		
			//set x-coordinate:
			float x3 = 0.98f * panelWidth - m1;
		
			//set y-coordinate:
			float y3 = 0.02f * panelHeight;

			//get set of category labels:
			TreeSet<String> ts = new TreeSet<String>(colorMap.keySet());
		
			//iterator over sorted labels:
			Iterator<String> keys = ts.iterator();
			
			//while it contains keys:
			while (keys.hasNext()){

				//get k-th key:
				String key = keys.next();			

				//get color of k-th key:
				g2.setColor(colorMap.get(key));

				//update y-coordinate:
				y3 = y3+1.2f*h1;

				//print label:
				g2.drawString(key, x3, y3);
			}
		}
		
		/********************************************************************************************/
	
		if (labelsButton.isSelected()){

			//set to red:
			g2.setColor(Color.red);
			
			//set font:
			Font f2 = new Font("SansSerif", Font.PLAIN, 12);
			g2.setFont(f2);
			
			//print taxon names:
			for (int i=0; i<n; i++){
			
				//rotate 90 degrees counterclockwise:
				AffineTransform at = AffineTransform.getRotateInstance(-Math.PI/2.0, 
					screenCoords[i][0]+d, screenCoords[i][1]-1.5f*radius);
				
				//rotate canvas:
				g2.transform(at);
				
				//print taxon:
				g2.drawString(names[i], screenCoords[i][0]+d, screenCoords[i][1]-1.5f*radius);
			
				//rotate back:
				at = AffineTransform.getRotateInstance(Math.PI/2.0, 
					screenCoords[i][0]+d, screenCoords[i][1]-1.5f*radius);
				
				// Rotating back about the same point cancels the first transform, so the next name
				// and all later drawing use the unrotated canvas.
				g2.transform(at);
			}
		}
		
		/*************************************************************************************/

		//create axis:
		GeneralPath gp3 = new GeneralPath();
	
		//draw line call along x-axis:
		gp3.moveTo(a1, a3);
		// The axis runs along the bottom of the tree area, beneath the root.
		gp3.lineTo(a2, a3);
	
		//array to hold plotted tick locations:
		float[] plotLoc = new float[locs.length];
		
		//for each tick mark:
		for (int i=0; i<locs.length; i++){
		
			// Ticks use the same mapping as the nodes, so tick marks line up with node positions.
			plotLoc[i] = a1 + ((float) locs[i] - minLocs) * mu1;
			
			//draw tick marks:
			gp3.moveTo(plotLoc[i], a3);
			// Tick marks point 4 px down, away from the tree.
			gp3.lineTo(plotLoc[i], a3 + 4f);
		}

		//color of all dots and lines:
		g2.setColor(Color.black);
		
		//draw plot axes:
		g2.draw(gp3);
		
		/************************************************************************************/
		
		//set drawing attributes for axis lables:
		g2.setColor(Color.black);
		Font f3 = new Font("SansSerif", Font.PLAIN, 12);
		g2.setFont(f3);
	
		//line height:
		float tickLabelY = a3 + 8f + f3.getLineMetrics("0", frc).getAscent();
		
		//tick labels:
		String[] tickLabel = ax.getTickLabels();

		//for each tick mark:
		for (int i=0; i<tickLabel.length; i++){
		
			// Each label is centered under its tick, assuming one label per tick location.
			float tickLabelX = plotLoc[i] - 0.5f * (float) f3.getStringBounds(tickLabel[i], frc).getWidth();
			
			//draw tick mark labels:
			g2.drawString(tickLabel[i], tickLabelX, tickLabelY);
		}

		g2.setColor(Color.black);
		
		Font f4 = new Font("SansSerif", Font.PLAIN, 24);
		g2.setFont(f4);

		//height of title of axis:
		float h4 = f3.getLineMetrics("0", frc).getAscent();

		String title = variableNames[xIndex];
		
		// The title is centered under the axis, below the tick labels.
		float titleX = (float) (0.5*(a1 + a2) - 0.5*f4.getStringBounds(title, frc).getWidth());
		
		//draw axis title:
		g2.drawString(title, titleX, (tickLabelY + 2.5f*h4));		
	}
}
