package alignment;

import cern.colt.matrix.DoubleFactory1D;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import javax.swing.JPanel;

import pelnera.core.Aligned;
import pelnera.core.PelneRa;

import app.tree.draw.LandmarkCanvas;

import matrix.MatrixOps;

/**
 * Panel for obtaining landmark pairings from the user.
 *
 */
public final class LandmarkPairPanel extends JPanel {

// Fields -------------------------------------------------------------------

	/**
	 * The index of the coordinate axis along which paired points
	 * differ the most.
	 */
	private int axis;

	/**
	 * The current pairing of points: pairing[i] is the index of the
	 * point paired with point i.
	 */
	private int[] pairing;

	/**
	 * The data whose landmarks are being paired.
	 */
	private Aligned data;

	/**
	 * Array of point coordinates where:
	 *      coordinates[i*k + j] = j-th coordinate of point i;
	 * the coordinates are transformed by alignCoordinates().
	 */
	private double[] coordinates;

	/**
	 * The number of coordinates per point.
	 */
	private int dimension;

	/**
	 * The number of points.
	 */
	private int pointCount;

	/**
	 * The names of the points for display.
	 */
	private String labels[];

	/**
	 * Which points have been paired explicitly by the user.
	 */
	private boolean[] fixed;

	/**
	 * Is the current pairing scheme consistent?
	 */
	private boolean consistent;

	/**
	 * The picture area displaying the landmark labels and current pairing.
	 */
	private LandmarkCanvas canvas;

	private javax.swing.JButton acceptButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel canvasHolder;
	private javax.swing.JComboBox firstCombo;
	private javax.swing.JLabel landmarkLabel;
	private javax.swing.JButton pairButton;
	private javax.swing.JLabel andLabel;
	private javax.swing.JComboBox secondCombo;
	private javax.swing.JLabel warningLabel;
	private javax.swing.JLabel warningLine2;
	private javax.swing.JLabel warningLine3;

// Accessor methods ---------------------------------------------------------

	/**
	 * Returns the aligned landmark coordinates.
	 */
	public final double[] getCoordinates() {
		// Returns the panel's own array, not a copy, so writes by the caller change it. The values
		// are already transformed by alignCoordinates.
		return this.coordinates;
	}

	/**
	 * Returns the index of the axis along which the coordinate values
	 * of a pair of corresponding landmarks will differ the most.
	 */
	public final int getAxis() {
		return this.axis;
	}

	/**
	 * Returns the number of coordinates per point.
	 */
	public final int getDimension() {
		return this.dimension;
	}

	/**
	 * Returns the pairing of landmark points.
	 */
	public final int[] getPairing() {
		// This is the same array pairLandmarks edits, so later pairings show through it.
		return this.pairing;
	}

// Public methods -----------------------------------------------------------

	/**
	 * Creates new form LandmarkPairPanel.
	 */
	public LandmarkPairPanel(Aligned data, int[] priorPairing) {
		this.data = data;
		// Copied so that edits made in this panel leave the caller's array untouched.
		this.pairing = priorPairing.clone();

		// Every entry must be a valid index 0..n-1. A negative or too large value throws
		// ArrayIndexOutOfBoundsException here.
		this.consistent = this.checkConsistent();

		// Cloned because alignCoordinates rewrites the array in place.
		this.coordinates = data.getCoordinates().clone();
		this.dimension = data.getDimension();
		this.pointCount = this.pairing.length;

		this.fixed = new boolean[this.pointCount];
		for (int i = 0; i < this.pointCount; i++) {
			this.fixed[i] = false;
		}

		// Sum the difference vectors of all pairs, each one flipped so
		// that it points the same way as the running sum:
		double difference[] = new double[this.dimension];
		double scalarProduct;
		double totalDifference[] = new double[this.dimension];
		// Each pair is visited once, from its lower index, and self-paired points add nothing.
		// Unlike alignCoordinates, non-reciprocal pairs are counted here too.
		for (int i = 0; i < this.pointCount; i++) {
			// Have i and pairing[i] already been used?
			if (this.pairing[i] <= i) continue;
			// Reset scalar product:
			scalarProduct = 0.0;
			for (int j = 0; j < this.dimension; j++) {
				difference[j] =
				        this.coordinates[i * this.dimension + j] -
				        this.coordinates[this.pairing[i] * this.dimension + j];
				scalarProduct += difference[j] * totalDifference[j];
			}
			// Flipping against the running sum keeps pairs pointing opposite ways from cancelling.
			// For example, in 2-D the differences (2,0) then (-3,1) give a dot product of -6, so
			// the sum becomes (5,-1) rather than (-1,1).
			for (int j = 0; j < this.dimension; j++) {
				if (scalarProduct >= 0.0) {
					totalDifference[j] += difference[j];
				} else {
					totalDifference[j] -= difference[j];
				}
			}
		} /* End of difference-summing loop */

		// Find, and remember, the axis with the greatest absolute value:
		this.axis = 0;
		// Starts at zero with a strict comparison, so ties keep the lowest index. An all-zero sum
		// (no pairs, or coincident points) leaves axis 0.
		double maxVal = 0.0;
		for (int j = 0; j < this.dimension; j++) {
			double x = totalDifference[j] * totalDifference[j];
			if (x > maxVal) {
				this.axis = j;
				maxVal = x;
			}
		}

		// Must follow the axis search, because alignCoordinates reads axis.
		this.alignCoordinates();

		/*
		    Create the labels shown in the landmark combo boxes.
		 */
		this.labels = new String[this.pairing.length];
		for (int i = 0; i < this.pairing.length; i++) {
			// Labels are 1-based, while combo index i still maps to point i.
			labels[i] = "Lmk " + Integer.toString(i + 1);
		}

		/*
		    Create the image canvas.
		 */
		this.canvas = new LandmarkCanvas(this);

		// Must run after labels and canvas exist, because the combos are built from labels and
		// canvasHolder adds the canvas.
		this.initComponents();

		// The warning labels start visible and Accept starts enabled, so only the widgets that
		// must differ are changed here.
		if (this.consistent) {
			this.warningLabel.setVisible(false);
			this.warningLine2.setVisible(false);
			this.warningLine3.setVisible(false);
		} else {
			this.acceptButton.setEnabled(false);
		}

	} /* End of constructor LandmarkPairPanel() */

	/**
	 * Determines whether the landmark pairs as defined by the
	 * pairing[] array are mutually consistent, i.e. whether
	 *      pairing[pairing[j]] == j
	 * holds for every landmark point j.
	 */
	private boolean checkConsistent() {
		// The result is stored in the field as well as returned. A self-pairing (pairing[j] == j)
		// counts as consistent.
		this.consistent = true;

		for (int i = 0; i < this.pairing.length; i++) {
			int paired = this.pairing[i];
			if (this.pairing[paired] != i) {
				this.consistent = false;
			}
		}

		return this.consistent;
	} /* End of method checkConsistent() */

	/**
	 * Transforms all point coordinates into a basis built around the
	 * summed difference vector of the reciprocally paired points.
	 */
	private void alignCoordinates() {
		// Works on coordinates as they currently stand, so a repeated call transforms values that
		// were already transformed. Axis is not recomputed.
		DoubleFactory2D fFactory2D = DoubleFactory2D.dense;
		DoubleFactory1D fFactory1D = DoubleFactory1D.dense;
		Algebra fAlgebra = new Algebra(1e-12); // Numerical threshold = 1.0E-12

		double d[] = new double[this.dimension];
		double diff[] = new double[this.dimension];
		double dotProd;
		// Only pairs with pairing[pairing[i]] == i contribute, each once from its lower index,
		// using the same sign-flipping sum as the constructor.
		for (int i = 0; i < this.pointCount; i++) {
			// Has this pair been used?
			if (this.pairing[i] <= i) continue;

			// Reset scalar product:
			dotProd = 0.0;

			// Paired reciprocally?
			if (this.pairing[this.pairing[i]] !=
			                i) continue;

			for (int j = 0; j < this.dimension; j++) {
				d[j] = this.coordinates[this.pairing[i] * this.dimension + j] -
				       this.coordinates[i * this.dimension + j];
				dotProd += d[j] * diff[j];
			}
			if (dotProd >= 0.0) {
				for (int j = 0; j < this.dimension; j++) {
					diff[j] += d[j];
				}
			} else {
				for (int j = 0; j < this.dimension; j++) {
					diff[j] -= d[j];
				}
			}
		} /* End of difference-summing loop */

		// Calculate diff-vector's norm:
		double norm = 0.0;
		for (double x : diff) {
			norm += x * x;
		}
		norm = Math.sqrt(norm);

		// Replace the `axis' column of the identity basis by the
		// normalized difference vector:
		DoubleMatrix2D basis = fFactory2D.identity(this.dimension);
		// With no reciprocal pair, or only coincident ones, norm is 0 and the identity column
		// stays in place.
		if (norm > 0.0) {
			for (int i = 0; i < this.dimension; i++) {
				basis.set(i, this.axis, diff[i] / norm);
			}
		}

		/* Complete the basis around the `axis' column: */
		basis = MatrixOps.orthogonalize(basis, this.axis, true);

		/* Rearrange the basis vectors (coordinate axes) depending on
		   the `axis' coordinate.
		 */
		DoubleMatrix2D rearrangedBasis = fFactory2D.make(this.dimension,
		                                 this.dimension);

		// Resulting column orders are as follows: axis 0 keeps 0,1,2; axis 1 gives 1,0 (then 2 in
		// 3-D); axis 2 gives 1,2,0 and needs dimension 3.
		switch (this.axis) {
		case 0:
			rearrangedBasis = fFactory2D.appendColumns(
			                          basis.viewPart(0, 0, this.dimension, 1),
			                          basis.viewPart(0, 1, this.dimension,
			                                         this.dimension - 1));
			break;
		case 1:
			rearrangedBasis =
			        fFactory2D.appendColumns(
			                basis.viewPart(0, 1, this.dimension, 1),
			                basis.viewPart(0, 0, this.dimension, 1));

			if (this.dimension == 3) {
				rearrangedBasis =
				        fFactory2D.appendColumns(
				                rearrangedBasis,
				                basis.viewPart(0, 2, this.dimension, 1));
			}
			break;
		case 2:
			rearrangedBasis =
			        fFactory2D.appendColumns(
			                basis.viewPart(0, 1, this.dimension, 2),
			                basis.viewPart(0, 0, this.dimension, 1));
			break;
		default:
			break;
		} /* End of switch(axis) - block */

		/*
		    Use the transpose of the new orthogonal basis as the inverse:
		 */
		DoubleMatrix2D inverse = fAlgebra.transpose(rearrangedBasis);

		/*
		    Compute the new coordinate values and save them in `coordinates':
		 */
		DoubleMatrix1D point = fFactory1D.make(this.dimension);
		DoubleMatrix1D newCoordinates = fFactory1D.make(this.dimension);

		// Each new coordinate j is the dot product of the point with column j of rearrangedBasis.
		for (int i = 0; i < this.pointCount; i++) {
			for (int j = 0; j < this.dimension; j++) {
				point.set(j, this.coordinates[i * this.dimension + j]);
			}

			// zMult writes into newCoordinates and returns it, so one buffer serves all points.
			// The point is fully copied out before the overwrite.
			newCoordinates = inverse.zMult(point, newCoordinates);
			for (int j = 0; j < this.dimension; j++) {
				this.coordinates[i * this.dimension + j] = newCoordinates.get(j);
			}
		} /* End of coordinate setting loop */

	} /* End of method alignCoordinates() */

// Methods for event handling -----------------------------------------------

	/**
	 * Pairs the two landmarks selected in firstCombo and secondCombo.
	 * If the resulting pairing is inconsistent, the points not paired
	 * by the user are re-paired with their nearest mirror images.
	 *
	 */
	final void pairLandmarks() {
		int i = this.firstCombo.getSelectedIndex();
		int j = this.secondCombo.getSelectedIndex();

		// Overwriting both entries leaves the old partners of i and j still pointing at them. For
		// example, with pairs (0,1) and (2,3), pairing 0 with 2 leaves pairing[1] == 0 and
		// pairing[3] == 2, so the check fails. Choosing i == j pairs a point with itself.
		this.pairing[i] = j;
		this.pairing[j] = i;
		this.fixed[i] = true;
		this.fixed[j] = true;

		this.consistent = this.checkConsistent();

		// Re-alignment runs before the reset and counts only reciprocal pairs, so stale one-sided
		// entries do not enter its sum.
		if (!this.consistent) {
			// If the pairing was not consistent with previous pairings, try:
			//      1) Reset all previously redundant points into unpaired;
			//      2) Pair those unpaired points which are each others'
			//         closest unpaired points

			// Re-align the landmark coordinates:
			this.alignCoordinates();
			// 1) Reset redundant pairs:
			for (i = 0; i < this.pointCount; i++) {
				// i and j are reused as loop counters, so the selected indices are read from the
				// combos again. Only unfixed points are reset to -1, which in the example are
				// points 1 and 3.
				if ((this.pairing[i] == this.firstCombo.getSelectedIndex()) &&
				                !this.fixed[i]) {
					this.pairing[i] = -1;
				}
				if ((this.pairing[i] == this.secondCombo.getSelectedIndex()) &&
				                !this.fixed[i]) {
					this.pairing[i] = -1;
				}
			} /* End of redundance propagation loop */
			// 2) Create mirror coordinates by negating the `axis' coordinate:
			double[] mirrors = new double[this.pointCount * this.dimension];
			for (i = 0; i < this.pointCount; i++) {
				for (int k = 0; k < this.dimension; k++) {
					if (k == this.axis) {
						mirrors[i * this.dimension + k] = -this.coordinates[i * this.dimension +
						                                      k];
					} else {
						mirrors[i * this.dimension + k] = this.coordinates[i * this.dimension +
						                                      k];
					}
				}
			} /* End of mirror-construction loop */
			// 3) Make a list of the individual points' closest individual
			//    points:
			int[] nearest = new int[this.pointCount];
			// Fixed points are skipped on both sides and keep nearest value 0, which is never read
			// for them. j == i is included, so a point whose axis coordinate is 0 can be its own
			// nearest and become self-paired.
			for (i = 0; i < this.pointCount; i++) {
				// Skip fixed points:
				if (this.fixed[i]) continue;
				double minimum = Double.POSITIVE_INFINITY;
				for (j = 0; j < this.pointCount; j++) {
					// Skip fixed points:
					if (this.fixed[j]) continue;
					// Squared Euclidean distance from point i to the
					// mirror image of point j:
					double distance = 0.0;
					for (int k = 0; k < this.dimension; k++) {
						double temp =
						        this.coordinates[i * this.dimension + k] -
						        mirrors[j * this.dimension + k];
						distance += temp * temp;
					}
					// Strict comparison means that on equal distances the lowest index wins.
					if (distance < minimum) {
						minimum = distance;
						nearest[i] = j;
					}
				}
			} /* End of nearest-neighbour loop */

			/*
			    4) For each unpaired point, if that point and its
			       nearest neighbour are each other's nearest neighbours,
			       pair up that point with its nearest neighbour.
			 */
			for (i = 0; i < this.pointCount; i++) {
				// Both points are unfixed, so no user pair is overwritten, but an existing
				// automatic pair of either point can be.
				if (!fixed[i] &&
				                (nearest[nearest[i]] == i)) {
					pairing[i] = nearest[i];
					pairing[nearest[i]] = i;
				}
			}

			/*  5) Any still unpaired points are left paired with their
			       non-mutual nearest neighbour.
			 */
			for (i = 0; i < this.pointCount; i++) {
				// Only unfixed points can be -1 here, and each has a nearest set above, so no -1
				// survives. These one-sided entries can still leave the pairing inconsistent.
				if (pairing[i] < 0) {
					pairing[i] = nearest[i];
				}
			}

			// Is the new pairing consistent?
			this.consistent = this.checkConsistent();
		}

		// Both branches set all four widgets, since an earlier call may have left either state.
		if (this.consistent) {
			this.warningLabel.setVisible(false);
			this.warningLine2.setVisible(false);
			this.warningLine3.setVisible(false);
			this.acceptButton.setEnabled(true);
		} else {
			this.warningLabel.setVisible(true);
			this.warningLine2.setVisible(true);
			this.warningLine3.setVisible(true);
			this.acceptButton.setEnabled(false);
		}

		this.canvas.repaint();
	} /* End of method pairLandmarks() */

	/**
	 * Accepts the current landmark pairing, passes it to the data
	 * and removes this panel.
	 */
	final void acceptPairing() {
		// No consistency check is made here; the Accept button is disabled whenever the pairing is
		// inconsistent.
		this.data.setPairing(this.pairing);
		this.data.getSettings().setMode(0);

		this.data.applyPairing(this.pairing);
		this.data.update();

		PelneRa.removePanel(this);
	} /* End of method acceptPairing() */

	/**
	 * Displays the landmark paired with the landmark currently selected
	 * in firstCombo in the secondCombo.
	 */
	final void showPairedLandmark() {
		int i = this.firstCombo.getSelectedIndex();
		// pairing[i] is always a valid index once construction succeeded, since pairLandmarks
		// leaves no -1 behind.
		this.secondCombo.setSelectedIndex(this.pairing[i]);
	}

// private methods for GUI creation -----------------------------------------

	/**
	 * This method is called from within the constructor to initialize
	 * the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		this.canvasHolder = new javax.swing.JPanel();
		this.canvasHolder.add(this.canvas);
		this.landmarkLabel = new javax.swing.JLabel();
		this.firstCombo = new javax.swing.JComboBox(this.labels);
		this.andLabel = new javax.swing.JLabel();
		this.secondCombo = new javax.swing.JComboBox(this.labels);
		this.cancelButton = new javax.swing.JButton();
		this.acceptButton = new javax.swing.JButton();
		this.warningLabel = new javax.swing.JLabel();
		this.warningLine2 = new javax.swing.JLabel();
		this.warningLine3 = new javax.swing.JLabel();
		this.pairButton = new javax.swing.JButton();

		this.canvasHolder.setLayout(new java.awt.GridLayout(1, 1));

		this.landmarkLabel.setText("Landmark");

		this.firstCombo.addActionListener(new FirstLandmarkListener(this));

		this.andLabel.setText("... and ...");

		this.secondCombo.addActionListener(new SecondLandmarkListener(this));

		this.cancelButton.setText("Cancel");
		this.cancelButton.addActionListener(new DiscardListener(this));

		this.acceptButton.setText("Accept");
		this.acceptButton.addActionListener(new AcceptListener4(this));

		this.warningLabel.setForeground(new java.awt.Color(255, 0, 0));
		this.warningLabel.setText("Warning:");

		this.warningLine2.setForeground(new java.awt.Color(255, 0, 0));
		this.warningLine2.setText("The pairing is");

		this.warningLine3.setForeground(new java.awt.Color(255, 0, 0));
		this.warningLine3.setText("inconsistent!");

		this.pairButton.setText("Pair");
		this.pairButton.addActionListener(new PairButtonListener(this));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
		        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		             .add(this.canvasHolder, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
		             .add(15, 15, 15)
		             .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
		                  .add(layout.createSequentialGroup()
		                       .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		                            .add(landmarkLabel)
		                            .add(firstCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		                            .add(andLabel)
		                            .add(secondCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		                            .add(pairButton)
		                            .add(warningLabel)
		                            .add(warningLine2)
		                            .add(warningLine3))
		                       .add(20, 20, 20))
		                  .add(layout.createSequentialGroup()
		                       .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
		                            .add(cancelButton)
		                            .add(acceptButton))
		                       .addContainerGap()))
		             )
		        );
		// Gives both combos, and below both buttons, the same width.
		layout.linkSize(new java.awt.Component[] {firstCombo, secondCombo}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.linkSize(new java.awt.Component[] {acceptButton, cancelButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
		        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		             .add(landmarkLabel)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(firstCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(andLabel)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(secondCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		             .add(16, 16, 16)
		             .add(pairButton)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 19, Short.MAX_VALUE)
		             .add(warningLabel)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(warningLine2)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(warningLine3)
		             .add(15, 15, 15)
		             .add(acceptButton)
		             .add(15, 15, 15)
		             .add(cancelButton)
		             .addContainerGap())
		        .add(canvasHolder, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
		        );
	}

} /* End of class LandmarkPairPanel */
