package pelnera.core;

import cern.colt.matrix.DoubleFactory1D;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.EigenvalueDecomposition;
import cern.colt.matrix.linalg.SingularValueDecomposition;
import cern.jet.math.Functions;

import matrix.MatrixOps;
import app.tree.draw.PointPlotPanel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Performs Procrustes superimpositions.
 */
public class ProcrustesFit {

	/**
	 * Stays null when the object is built from a raw array, so addFitResults needs the Dataset
	 * constructor.
	 */
	protected Dataset dataSet;

	// centroid sizes of all specimens
	double[] sizes;
	// Procrustes coordinates of all specimens
	double[][] procrustesCoords;
	// consensus configuration
	double[] consensus;
	// number of dimensions
	protected int dimensions;
	// number of specimens being fitted
	int numObjects;
	// number of landmarks per specimen
	int numLandmarks;
	// residual sum of squares
	double residualSS;

	/**
	 * Set only by the constructors; calling superimpose directly leaves it unchanged.
	 */
	boolean fitted;

	double[] rawCoords; // coordinates of the first specimen
	// when false, reflections are removed from the fitted rotations
	private boolean allowReflection;

	// flag to scale the coordinates to unit centroid size in superimposition
	boolean scaled;

	/**
	 * Empty constructor. Does nothing.
	 */
	public ProcrustesFit() {
	}

	/**
	 * Instantiates a new object and performs the fit. Procrustes superimposition
	 * places the consensus at the origin of the coordinate axes and scales it to
	 * unit centroid size.
	 *
	 * @param coords -
	 *          data matrix containing the landmark coordinates. Each row
	 *          corresponds to the configuration in one specimen.
	 * @param dim -
	 *          number of dimensions
	 */
	public ProcrustesFit(double[][] coords, int dim) {

		fitted = false;
		dimensions = dim;
		numObjects = coords.length;
		// Each row must hold whole landmarks, e.g. 10 columns with 3 dimensions fails. Only the
		// first row is checked, and on failure fitted stays false with no results.
		if (coords[0].length % dimensions != 0) {
			PelneRa.printText("\n\nError: the number of dimensions and of columns in the data matrix are incompatible.");
			return;
		}
		numLandmarks = coords[0].length / dimensions;
		// Keeps a reference to the caller's first row; alignRotation rotates the consensus back
		// onto it.
		rawCoords = coords[0];
		allowReflection = true;
		scaled = true;
		fitted = superimpose(coords, null);
	}

	/**
	 * Performs a Procrustes fit on a DataSet.
	 *
	 * @param dataSet a dataset
	 */
	public ProcrustesFit(Dataset dataSet) {
		this.dataSet = dataSet;
		fitted = false;
		dimensions = dataSet.getNumDimensions();
		double[][] coords = dataSet.getCoords(0);
		numObjects = coords.length;
		if (coords[0].length % dimensions != 0) {
			PelneRa.printText("\n\nError: the number of dimensions and of columns in the data matrix are incompatible.");
			return;
		}
		numLandmarks = coords[0].length / dimensions;
		rawCoords = coords[0];
		allowReflection = true;
		scaled = true;
		fitted = superimpose(coords, null);
	}

	/**
	 * Performs the Procrustes superimposition algorithm.
	 *
	 * @param coords - data matrix containing the landmark coordinates. Each row
	 *          corresponds to the configuration in one specimen.
	 * @param initialConfig - initial consensus configuration to be used. If this
	 *          is null, one will be chosen.
	 */
	public boolean superimpose(double[][] coords, double[] initialConfig) {

		final Functions F = Functions.functions;
		final Algebra Al = new Algebra(1.e-18);
		final DoubleFactory1D D1 = DoubleFactory1D.dense;
		final DoubleFactory2D D2 = DoubleFactory2D.dense;

		int i;
		double s, change;

		// performs Procrustes superimposition
		sizes = new double[coords.length];
		DoubleMatrix2D[] X = new DoubleMatrix2D[coords.length];
		SingularValueDecomposition cSVD;
		DoubleMatrix2D R;
		DoubleMatrix2D A, AT, M, C;

		// center at origin
		M = D2.identity(numLandmarks).assign(
				D2.make(numLandmarks, numLandmarks, -1.0 / numLandmarks), F.plus);

		for (i = 0; i < coords.length; i++) {

			// Colt packs the row column-major into a dimensions x numLandmarks matrix, so after
			// transposing each row is one landmark, e.g. with 2 dimensions [x1,y1,x2,y2] becomes
			// [[x1,y1],[x2,y2]].
			X[i] = Al.transpose(D2.make(coords[i], dimensions));

			// Subtracting the column means moves the centroid to the origin, and the Frobenius
			// norm of the result is the centroid size. A specimen whose landmarks all coincide has
			// size 0 and becomes NaN when scaled.
			X[i] = Al.mult(M, X[i]);

			// calculate centroid size of each specimen
			sizes[i] = Al.normF(X[i]);
		}

		// *** scale to unit centroid size
		if (scaled) {
			for (i = 0; i < coords.length; i++) {
				X[i].assign(F.div(sizes[i]));
			}
		}

		// M must still be the centering matrix here; from 185 on it is reused as a work buffer.
		// Without an initial configuration the first centred specimen seeds the consensus. It is
		// copied because Colt's transpose is a view and AT is overwritten in place below.
		if (initialConfig != null) {
			if (initialConfig.length != numLandmarks * dimensions) {
				PelneRa
						.printText("Error in the Procrustes superimposition: the length of the initial configuration does not match the data.");
				return false;
			}
			// AT is kept as dimensions x numLandmarks, the transpose of each X[i];
			// right-multiplying by M centres it.
			AT = Al.mult(D2.make(initialConfig, dimensions), M);
			if (scaled) {
				AT.assign(F.div(Al.normF(AT)));
			}
		} else {
			// if no initial configuration is
			// given, superimpose on the first sample
			AT = Al.transpose(X[0].copy());
		}

		A = D2.make(numLandmarks, dimensions);

		R = D2.make(dimensions, dimensions);
		C = D2.make(dimensions, dimensions);
		M = D2.make(numLandmarks, dimensions);

		// main loop
		// repeat superimposition until all points converge
		// at least one full loop is performed
		s = 1.0;
		// s stays 1.0 when scaled is false, so the products below are pure rotations. There is no
		// iteration cap, and a NaN change compares false and ends the loop.
		do {
			A.assign(0.0);
			// C = AT * X[i] is the dimensions x dimensions cross-product. With C = U S V', R = V
			// U' maximizes trace(C R), which gives the rotation of X[i] that best fits the
			// consensus.
			for (i = 0; i < X.length; i++) {
				// calculate optimal rotation
				AT.zMult(X[i], C);
				cSVD = new SingularValueDecomposition(C);
				cSVD.getV().zMult(cSVD.getU(), R, 1.0, 0.0, false, true);
				if (allowReflection == false) {
					// remove reflections from rotations
					if (Al.det(R) < 0.0) {
						if (Al.det(cSVD.getV()) < 0.0) {
							DoubleMatrix2D V = cSVD.getV();
							V.viewColumn(dimensions - 1).assign(F.mult(-1.0));
							V.zMult(cSVD.getU(), R, 1.0, 0.0, false, true);
						} else {
							DoubleMatrix2D U = cSVD.getU();
							U.viewColumn(dimensions - 1).assign(F.mult(-1.0));
							cSVD.getV().zMult(U, R, 1.0, 0.0, false, true);
						}
					}
				}

				// if scaling do it
				if (scaled) {
					// For a unit-size X[i] and consensus, trace(C R) is the least-squares scale,
					// the sum of the singular values, with the last one subtracted after a flip.
					s = Al.trace(Al.mult(C, R));
				}

				// X[i] itself is not changed in this loop; every pass refits the original scaled
				// shapes to the newest consensus.
				X[i].zMult(R, M, s, 0.0, false, false);

				A.assign(M, F.plus);
			}
			// Normalizing the sum gives the same shape as normalizing the mean and keeps the
			// consensus at unit centroid size.
			if (scaled) {
				A.assign(F.div(Al.normF(A)));
			} else {
				A.assign(F.div(X.length));
			}

			// calculate the difference between previous and
			// current averages and replace
			change = Al.normF(AT.assign(Al.transpose(A), F.minus));
			AT.assign(Al.transpose(A));
		} while (change > 1E-12);

		// One last pass with the converged consensus applies the same rotation and scale to X[i]
		// itself, so it has to match the loop body.
		for (i = 0; i < X.length; i++) {
			// calculate optimal rotation
			AT.zMult(X[i], C);
			cSVD = new SingularValueDecomposition(C);
			cSVD.getV().zMult(cSVD.getU(), R, 1.0, 0.0, false, true);
			if (allowReflection == false) {
				// remove reflections from rotations
				if (Al.det(R) < 0.0) {
					if (Al.det(cSVD.getV()) < 0.0) {
						DoubleMatrix2D V = cSVD.getV();
						V.viewColumn(dimensions - 1).assign(F.mult(-1.0));
						V.zMult(cSVD.getU(), R, 1.0, 0.0, false, true);
					} else {
						DoubleMatrix2D U = cSVD.getU();
						U.viewColumn(dimensions - 1).assign(F.mult(-1.0));
						cSVD.getV().zMult(U, R, 1.0, 0.0, false, true);
					}
				}
			}

			// if scaling do it
			if (scaled) {
				s = Al.trace(Al.mult(C, R));
			}

			// rotate and scale
			X[i] = Al.mult(X[i], R).assign(F.mult(s));
		}

		procrustesCoords = new double[coords.length][numLandmarks * dimensions];
		consensus = new double[numLandmarks * dimensions];

		// extract the arrays of data - fill mean
		for (i = 0; i < numLandmarks; i++) {
			for (int j = 0; j < dimensions; j++) {
				// Results are flattened landmark-major: dimension j of landmark i sits at i *
				// dimensions + j, e.g. landmark 2, axis 1 in 3D is at index 7.
				consensus[i * dimensions + j] = AT.get(j, i);
				for (int k = 0; k < coords.length; k++) {
					procrustesCoords[k][i * dimensions + j] = X[k].get(i, j);
				}
			}
		}

		// compute residual sum of squares
		DoubleMatrix1D DM = D1.make(consensus);
		// Every row of MDM is the consensus, so the aggregate sums the squared differences of all
		// specimens from it. The residual is taken before the projection below.
		DoubleMatrix2D MDM = Al.multOuter(D1.make(coords.length, 1.0), DM, null);
		DoubleMatrix2D projectedConfig = D2.make(procrustesCoords);
		residualSS = projectedConfig.aggregate(MDM, F.plus, F.chain(F.square, F.minus));

		// if scaled, reproject the data to obtain the residual coordinates
		if (scaled) {

			// I - c c' projects onto the space orthogonal to the consensus. It is a projection
			// only because scaling keeps the consensus at unit length.
			DoubleMatrix2D P = D2.identity(numLandmarks * dimensions).assign(
					Al.multOuter(DM, DM, null), F.minus);
			projectedConfig.assign(MDM, F.minus);

			// The residuals are projected and the consensus added back, which gives tangent-space
			// coordinates.
			M = projectedConfig.zMult(P, null);
			M.assign(MDM, F.plus);

			procrustesCoords = M.toArray();
		}
		return true;
	}

	/**
	 * Adds the superimposition results to the data set.
	 */
	public void addFitResults() {

		int alignmentMethod = dataSet.getAlignmentMethod();
		boolean ok = true;
		String s = dataSet.name;
		Vector<MatrixTypes> matrices = dataSet.getMatrices();

		// Each alignment rotates consensus and procrustesCoords in place, so it has to run before
		// they are stored below. Any other method value falls back to principal axes.
		if (alignmentMethod == Dataset.ALIGN_FIRST_SPECIMEN) {
			alignRotation();
		} else if (alignmentMethod == Dataset.ALIGN_LANDMARKS) {
			alignToAxes(dataSet.getAxes());
		} else
			alignToPrincipalAxes();

		double[][] scaling = new double[sizes.length][2];

		for (int i = 0; i < sizes.length; i++) {
			scaling[i][0] = sizes[i];
			// A size of 0 gives a log of negative infinity.
			scaling[i][1] = Math.log(sizes[i]);
		}

		MatrixTypes scale = new MatrixTypes(s + ", centroid size", 1,
				false, scaling);
		scale.setColumnNames(new String[] {
				"Centroid Size", "Log Centroid Size"
		});
		ok &= matrices.add(scale);
		dataSet.setConsensus(consensus);
		dataSet.setResidualSS(residualSS);
		ok &= matrices.add(new MatrixTypes(s + ", Procrustes coordinates",
				2, true, procrustesCoords));
		// A window left from an earlier fit of this dataset is closed before the new one opens.
		Component old = PelneRa.findWindow(dataSet.name);
		if (old != null) {
			PelneRa.closeWindow(old);
		}

		JTabbedPane multiPlot = new JTabbedPane();

		double[][] datatpf = new double[numObjects][2 * numLandmarks];
		// There is one tab per axis pair: 2 dimensions give one tab, 3 give three (1 vs 2, 1 vs 3,
		// 2 vs 3). Each landmark takes two interleaved slots, e.g. landmark 4 uses 8 and 9.
		for (int i = 0; i < dimensions - 1; i++) {
			for (int j = i + 1; j < dimensions; j++) {
				double[] meantpf = new double[2 * numLandmarks];
				for (int k = 0; k < numObjects; k++)
					for (int l = 0; l < numLandmarks; l++) {
						datatpf[k][l << 1] = procrustesCoords[k][l * dimensions + i];
						datatpf[k][(l << 1) + 1] = procrustesCoords[k][l * dimensions + j];
					}

				for (int k = 0; k < numLandmarks; k++) {
					meantpf[k << 1] = consensus[k * dimensions + i];
					meantpf[(k << 1) + 1] = consensus[k * dimensions + j];
				}
				PointPlotPanel plotPP = new PointPlotPanel(datatpf, meantpf, dataSet.name);
				multiPlot.addTab("Axis " + (i + 1) + " vs " + (j + 1), plotPP);
			}
		}
		PelneRa.openWindow(multiPlot, dataSet.name);

		dataSet.setChanged(true);
		PelneRa.printTitle("\n\nNew Procrustes fit:");
		dataSet.refresh();
		if (ok)
			PelneRa
					.printText("\nProcrustes fit successful and results added to the data set.");
		PelneRa.getTreeModel().nodeChanged(dataSet);
	}

	/**
	 * Returns the Procrustes mean from the most recent fit.
	 *
	 * @return the mean matrix
	 */
	public final double[] getConsensus() {
		return consensus;
	}

	/**
	 * Returns the Procrustes coordinates from the most recent fit.
	 *
	 * @return the matrix of Procrustes coordinates
	 */
	public final double[][] getProcrustesCoords() {
		return procrustesCoords;
	}

	/**
	 * Indicates whether or not the last Procrustes fit was successful.
	 *
	 * @return true, if is fitted
	 */
	public final boolean isFitted() {
		return fitted;
	}

	/**
	 * Rotates the consensus and the Procrustes coordinates to the principal
	 * axes of the consensus.
	 */
	public final void alignToPrincipalAxes() {

		final Functions F = Functions.functions;
		final Algebra Al = new Algebra(1.e-16);
		int i, j, k;
		final DoubleFactory1D D1 = DoubleFactory1D.dense;
		final DoubleFactory2D D2 = DoubleFactory2D.dense;
		DoubleMatrix2D C = D2.make(numLandmarks, dimensions);

		for (i = 0; i < numLandmarks; i++) {
			for (j = 0; j < dimensions; j++) {
				C.set(i, j, consensus[i * dimensions + j]);
			}
		}

		// eigenvalues of the cross-product matrix of the consensus
		DoubleMatrix1D eigenvalues;

		// rank of each eigenvector by decreasing eigenvalue,
		// index of the largest element of each eigenvector
		int[] rank, location;

		// eigenvector matrix, transform matrix
		DoubleMatrix2D E, T;

		final EigenvalueDecomposition eig;
		double sv;

		// C'C is a symmetric dimensions x dimensions matrix, so its eigenvectors are the principal
		// axes of the consensus.
		eig = new EigenvalueDecomposition(Al.mult(Al.transpose(C), C));
		E = eig.getV();
		eigenvalues = eig.getRealEigenvalues();

		// arrange the eigenvalues in decreasing order
		location = new int[dimensions];

		rank = new int[dimensions];

		// rank[j] counts the eigenvalues larger than eigenvalue j, and ties rank the higher index
		// first, so rank 0 is the largest. E.g. eigenvalues (0.2, 0.5, 0.3) give ranks (2, 0, 1).
		for (i = 0; i < dimensions; i++) {
			for (j = 0; j < dimensions; j++) {
				if (eigenvalues.get(i) > eigenvalues.get(j)) {
					rank[j]++;
				} else if ((eigenvalues.get(i) == eigenvalues.get(j)) && (i > j)) {
					rank[j]++;
				}
			}
		}

		// make the largest element of each eigenvector positive
		for (i = 0; i < dimensions; i++) {
			sv = 0.0;
			for (j = 0; j < dimensions; j++) {
				// The strict comparison keeps the first entry when magnitudes tie.
				if ((Math.abs(E.get(j, i)) > sv)) {
					sv = Math.abs(E.get(j, i));
					location[i] = j;
				}
			}

			if (E.get(location[i], i) < 0.0) {
				for (j = 0; j < dimensions; j++) {
					E.set(j, i, -E.get(j, i));
				}
			}
		}
		// sort the eigenvectors into the columns of T
		T = D2.make(dimensions, dimensions);

		int[] order = new int[3];
		for (i = 0; i < dimensions; i++) {
			for (j = 0; j < dimensions; j++) {

				// T= dimensions X dimensions matrix
				T.set(i, rank[j], E.get(i, j));
			}
			order[rank[i]] = location[i];
		}

		// remove the reflection
		if (Al.det(T) < 0.0) {
			for (i = 0; i < dimensions; i++) {
				T.set(i, dimensions - 1, -T.get(i, dimensions - 1));
			}
		}

		// rotate the consensus object
		C = Al.mult(C, T);
		for (i = 0; i < numLandmarks; i++) {
			for (int col = 0; col < dimensions; col++) {
				consensus[i * dimensions + col] = C.get(i, col);
			}
		}

		double[] X;

		// rotate the sample objects
		DoubleMatrix2D CStart = D2.make(numLandmarks, dimensions);
		DoubleMatrix2D CEnd = D2.make(numLandmarks, dimensions);

		for (i = 0; i < numObjects; i++) {
			// X is the row itself, so writing back updates procrustesCoords in place.
			X = procrustesCoords[i];
			for (j = 0; j < numLandmarks; j++) {
				for (k = 0; k < dimensions; k++) {
					CStart.set(j, k, X[j * dimensions + k]);
				}
			}
			CEnd = Al.mult(CStart, T);
			for (j = 0; j < numLandmarks; j++) {
				for (k = 0; k < dimensions; k++) {
					X[j * dimensions + k] = CEnd.get(j, k);
				}
			}

		}
	}

	/**
	 * Rotates the consensus and the Procrustes coordinates to the given axes.
	 *
	 * @param A the axes
	 */
	public void alignToAxes(double[][] A) {
		final Functions F = Functions.functions;
		final Algebra Al = new Algebra(1.e-16);
		int i;
		final DoubleFactory1D D1 = DoubleFactory1D.dense;
		final DoubleFactory2D D2 = DoubleFactory2D.dense;

		// Only the first dimensions - 1 columns are set below, so the last one is still all ones
		// when orthogonalized, e.g. (1, 1, 1) in 3D.
		DoubleMatrix2D T = D2.make(dimensions, dimensions, 1.0);
		DoubleMatrix2D C = D2.make(numLandmarks, dimensions);

		DoubleMatrix1D D;
		DoubleMatrix1D consCol;

		double sv;
		for (i = 0; i < numLandmarks; i++) {
			for (int j = 0; j < dimensions; j++) {
				C.set(i, j, consensus[i * dimensions + j]);
			}
		}

		// the first dimensions-1 columns of T are the normalized projections
		// of the consensus onto the given axes

		for (int col = 0; col < dimensions - 1; col++) {
			D = D1.make(numLandmarks);
			for (int row = 0; row < numLandmarks; row++) {
				// A needs one row per landmark and at least dimensions - 1 columns; each column
				// weights the landmarks.
				D.set(row, A[row][col]);
			}

			consCol = C.viewDice().zMult(D, null);
			// A zero projection makes sv infinite and the whole column NaN.
			sv = 1.0 / Math.sqrt(consCol.zDotProduct(consCol));

			// set column to the normalized projection
			for (int row = 0; row < dimensions; row++) {
				T.set(row, col, consCol.get(row) * sv);
			}
		}

		// orthogonalize the T matrix
		T = MatrixOps.orthogonalize(T, 0, true);

		// remove the reflection
		if (Al.det(T) < 0.0) {
			for (i = 0; i < dimensions; i++) {
				T.set(i, dimensions - 1, -T.get(i, (dimensions - 1)));
			}
		}

		// rotate the consensus object
		C = Al.mult(C, T);
		for (i = 0; i < numLandmarks; i++) {
			for (int col = 0; col < dimensions; col++) {
				consensus[i * dimensions + col] = C.get(i, col);
			}
		}

		// rotate the sample objects
		DoubleMatrix2D CEnd = D2.make(numLandmarks, dimensions);
		DoubleMatrix2D CStart = D2.make(numLandmarks, dimensions);
		for (i = 0; i < numObjects; i++) {
			double[] X = procrustesCoords[i];
			for (int j = 0; j < numLandmarks; j++) {
				for (int k = 0; k < dimensions; k++) {
					CStart.set(j, k, X[j * dimensions + k]);
				}
			}
			CStart.zMult(T, CEnd);
			for (int j = 0; j < numLandmarks; j++) {
				for (int k = 0; k < dimensions; k++) {
					X[j * dimensions + k] = CEnd.get(j, k);
				}
			}

		}
	}

	/**
	 * Rotates the consensus and the Procrustes coordinates to match the
	 * orientation of the first specimen.
	 */
	public void alignRotation() {

		final Functions F = Functions.functions;
		final Algebra Al = new Algebra(1.e-12);
		int i, j, k;
		final DoubleFactory1D D1 = DoubleFactory1D.dense;
		final DoubleFactory2D D2 = DoubleFactory2D.dense;
		DoubleMatrix2D C = D2.make(numLandmarks, dimensions);
		DoubleMatrix2D CC = D2.make(numLandmarks, dimensions);

		for (i = 0; i < numLandmarks; i++) {
			for (j = 0; j < dimensions; j++) {
				// Dividing by a positive size scales CtC but not its singular vectors, so T is the
				// same rotation either way. sizes[0] must be nonzero.
				C.set(i, j, rawCoords[i * dimensions + j] / sizes[0]);
				CC.set(i, j, consensus[i * dimensions + j]);
			}
		}

		// cross-product of the scaled first specimen and the consensus
		DoubleMatrix2D CtC = Al.mult(Al.transpose(C), CC);

		// right and left singular vectors
		DoubleMatrix2D E, T;

		final SingularValueDecomposition recSVD = new SingularValueDecomposition(
				CtC);

		E = recSVD.getV();
		// With CtC = U S V', V U' is the rotation that best maps the consensus onto the first
		// specimen.
		T = recSVD.getU();

		// rotation matrix V * U'
		T = Al.mult(E, Al.transpose(T));

		// rotate the consensus
		C = Al.mult(CC, T);

		// substitute consensus's current form
		for (i = 0; i < numLandmarks; i++) {
			for (int col = 0; col < dimensions; col++) {
				consensus[i * dimensions + col] = C.get(i, col);
			}
		}

		double[] X;

		// rotate the sample objects;
		DoubleMatrix2D CStart = D2.make(numLandmarks, dimensions);
		DoubleMatrix2D CEnd = D2.make(numLandmarks, dimensions);
		for (i = 0; i < numObjects; i++) {
			X = procrustesCoords[i];
			for (j = 0; j < numLandmarks; j++) {
				for (k = 0; k < dimensions; k++) {
					CStart.set(j, k, X[j * dimensions + k]);
				}
			}
			CEnd = Al.mult(CStart, T);

			for (j = 0; j < numLandmarks; j++) {
				for (k = 0; k < dimensions; k++) {
					X[j * dimensions + k] = CEnd.get(j, k);
				}
			}

		}

	}

	/**
	 * Gets the dimensions.
	 *
	 * @return the dimensions
	 */
	public final int getDimensions() {
		return dimensions;
	}

	/**
	 * Gets the data set.
	 *
	 * @return the data set
	 */
	public final Dataset getDataSet() {
		return dataSet;
	}

}
