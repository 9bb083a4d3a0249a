package pelnera.core;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import matrix.MatrixOps;

/**
 * The thin-plate spline of a starting configuration of landmarks, with the
 * function U(r) = r² log r in two dimensions and U(r) = r in three: the
 * bending energy matrix, its principal warps, and the interpolation onto a
 * target configuration.
 */
public final class ThinPlateSpline {

	private final double[] source;
	private final int landmarks;
	private final int dimensions;
	// inverse of L = [K 1 P; 1' 0 0; P' 0 0]; its upper left block is the bending energy matrix
	private final DoubleMatrix2D inverse;
	// the landmark weights, then the constant and linear terms of the interpolation
	private double[][] coefficients;
	private double[] energies;
	private double[][] warps;

	/**
	 * Creates the spline of a starting configuration.
	 * @param source  the coordinates x1 y1 (z1) x2 ... of the landmarks
	 * @param dimensions  2 or 3
	 */
	public ThinPlateSpline(double[] source, int dimensions) {
		this.source = source;
		this.dimensions = dimensions;
		landmarks = source.length / dimensions;
		int n = landmarks + dimensions + 1;
		DoubleMatrix2D l = DoubleFactory2D.dense.make(n, n);
		for (int i = 0; i < landmarks; i++) {
			for (int j = 0; j < landmarks; j++)
				l.set(i, j, u(source, j * dimensions, i));
			l.set(i, landmarks, 1.0);
			l.set(landmarks, i, 1.0);
			for (int d = 0; d < dimensions; d++) {
				l.set(i, landmarks + 1 + d, source[i * dimensions + d]);
				l.set(landmarks + 1 + d, i, source[i * dimensions + d]);
				}
			}
		inverse = MatrixOps.inverse(l);
		}

	/** Returns U of the distance between a point and a landmark of the starting configuration. */
	private double u(double[] point, int offset, int landmark) {
		double r2 = 0.0;
		for (int d = 0; d < dimensions; d++) {
			double diff = point[offset + d] - source[landmark * dimensions + d];
			r2 += diff * diff;
			}
		if (dimensions == 3) return(Math.sqrt(r2));
		return(r2 > 0.0 ? 0.5 * r2 * Math.log(r2) : 0.0);
		}

	/**
	 * Returns the bending energies: the non-zero eigenvalues of the bending
	 * energy matrix, largest first. There are landmarks - dimensions - 1 of
	 * them; the other eigenvalues belong to the affine changes, which need no
	 * bending. In three dimensions U(r) = r makes the eigenvalues negative;
	 * the bending energies are their magnitudes.
	 * @return the bending energies
	 */
	public double[] getBendingEnergies() {
		if (energies == null) decompose();
		return(energies);
		}

	/**
	 * Returns the principal warps: the eigenvectors of the bending energy
	 * matrix that belong to the bending energies.
	 * @return the principal warps [landmark][warp]
	 */
	public double[][] getPrincipalWarps() {
		if (energies == null) decompose();
		return(warps);
		}

	private void decompose() {
		EigenvalueDecomposition eig = new EigenvalueDecomposition(
				inverse.viewPart(0, 0, landmarks, landmarks));
		double[] values = eig.getRealEigenvalues().toArray();
		int count = Math.max(0, landmarks - dimensions - 1);
		energies = new double[count];
		warps = new double[landmarks][count];
		boolean[] taken = new boolean[values.length];
		for (int w = 0; w < count; w++) {
			int best = -1;
			for (int i = 0; i < values.length; i++)
				if (!taken[i] && (best < 0 || Math.abs(values[i]) > Math.abs(values[best]))) best = i;
			taken[best] = true;
			energies[w] = Math.abs(values[best]);
			for (int i = 0; i < landmarks; i++) warps[i][w] = eig.getV().get(i, best);
			}
		}

	/**
	 * Sets the target configuration onto which the spline interpolates.
	 * @param target  the coordinates of the target landmarks
	 */
	public void setTarget(double[] target) {
		int n = landmarks + dimensions + 1;
		coefficients = new double[n][dimensions];
		for (int i = 0; i < n; i++)
			for (int d = 0; d < dimensions; d++)
				for (int j = 0; j < landmarks; j++)
					coefficients[i][d] += inverse.get(i, j) * target[j * dimensions + d];
		}

	/**
	 * Maps a point by the spline onto the target.
	 * @param point  the coordinates of the point
	 * @return the coordinates of its image
	 */
	public double[] map(double[] point) {
		double[] image = new double[dimensions];
		for (int d = 0; d < dimensions; d++) {
			image[d] = coefficients[landmarks][d];
			for (int e = 0; e < dimensions; e++) image[d] += coefficients[landmarks + 1 + e][d] * point[e];
			}
		for (int j = 0; j < landmarks; j++) {
			double w = u(point, 0, j);
			for (int d = 0; d < dimensions; d++) image[d] += coefficients[j][d] * w;
			}
		return(image);
		}
	}
