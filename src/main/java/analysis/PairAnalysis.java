package analysis;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import app.tree.draw.ScorePlotPanel;
import pelnera.core.ConfigNode;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * The comparison of the variation in two covariance matrices by a relative
 * eigenanalysis: the directions in which the ratio of the variance in the
 * first ("numerator") matrix to that in the second ("denominator") matrix
 * is greatest and least. The second matrix may be singular, as covariance
 * matrices of Procrustes coordinates are; the analysis is then confined to
 * the space in which it has variation (a generalized inverse).
 */
public class PairAnalysis extends MorphoNode {

	private ConfigNode numerator, denominator;
	// maps the space of the denominator's variation to the variables, scaled to unit variance
	private double[][] whitening;
	private double[] eigenvalues;
	private double[][] eigenvectors;

	/**
	 * Creates the comparison of two covariance matrices of the same variables.
	 * @param name  the name of the analysis
	 * @param numerator  the first matrix
	 * @param denominator  the second matrix
	 */
	public PairAnalysis(String name, ConfigNode numerator, ConfigNode denominator) {
		this.name = name;
		this.numerator = numerator;
		this.denominator = denominator;
		}

	/**
	 * Takes the eigenvectors of the denominator matrix with non-zero
	 * eigenvalues, each divided by the square root of its eigenvalue.
	 */
	public void initialize() {
		EigenvalueDecomposition e = new EigenvalueDecomposition(DoubleFactory2D.dense.make(denominator.getValues()));
		double[] lambda = e.getRealEigenvalues().toArray();
		double[][] vectors = e.getV().toArray();
		double max = 0;
		for (double l : lambda) max = Math.max(max, l);
		int rank = 0;
		for (double l : lambda) if (l > max * lambda.length * 1e-10) rank++;
		whitening = new double[lambda.length][rank];
		for (int k = 0, c = 0; k < lambda.length; k++)
			if (lambda[k] > max * lambda.length * 1e-10) {
				for (int i = 0; i < lambda.length; i++) whitening[i][c] = vectors[i][k] / Math.sqrt(lambda[k]);
				c++;
				}
		}

	/**
	 * Computes the relative eigenvalues (variance ratios) in decreasing order
	 * and their eigenvectors, scaled to unit length.
	 */
	public void compute() {
		double[][] w = whitening;
		double[][] m = Pls2Analysis.product(Pls2Analysis.transpose(w), Pls2Analysis.product(numerator.getValues(), w));
		EigenvalueDecomposition e = new EigenvalueDecomposition(DoubleFactory2D.dense.make(m));
		double[] theta = e.getRealEigenvalues().toArray();
		double[][] directions = Pls2Analysis.product(w, e.getV().toArray());
		int r = theta.length;
		eigenvalues = new double[r];
		eigenvectors = new double[r][w.length];
		for (int k = 0; k < r; k++) {
			eigenvalues[k] = theta[r - 1 - k];
			double length = 0;
			for (int i = 0; i < w.length; i++) length += directions[i][r - 1 - k] * directions[i][r - 1 - k];
			for (int i = 0; i < w.length; i++) eigenvectors[k][i] = directions[i][r - 1 - k] / Math.sqrt(length);
			}
		}

	/** Reports the relative eigenvalues and eigenvectors, and inserts the analysis under the first matrix. */
	public void createResults() {
		StringBuilder s = new StringBuilder("\n\nMin/max variance comparison: " + name);
		s.append("\nMatrix 1 (numerator): " + numerator.name + "\nMatrix 2 (denominator): " + denominator.name);
		s.append("\nDimensions with variation in matrix 2: " + eigenvalues.length);
		s.append("\n\nRelative eigenvalues (ratio of the variance in matrix 1 to that in matrix 2):");
		for (int k = 0; k < eigenvalues.length; k++)
			s.append(String.format("\n%4d %16.6g   log: %10.4f", k + 1, eigenvalues[k], Math.log(eigenvalues[k])));
		s.append("\n\nEigenvectors (unit length), one column each, from maximal to minimal ratio:");
		for (int i = 0; i < eigenvectors[0].length; i++) {
			s.append(String.format("\n%4d", i + 1));
			for (double[] vector : eigenvectors) s.append(String.format("%11.6f", vector[i]));
			}
		PelneRa.printText(s.toString());
		PelneRa.showReport();
		numerator.add(this);
		PelneRa.getTreeModel().nodesWereInserted(numerator, new int[] { numerator.getIndex(this) });
		}

	/** Shows the relative eigenvalues against their rank. */
	public void display() {
		double[][] points = new double[eigenvalues.length][];
		for (int k = 0; k < points.length; k++) points[k] = new double[] { k + 1, eigenvalues[k] };
		PelneRa.openWindow(new ScorePlotPanel(points, 0, 1, null, "Dimension", "Variance ratio"),
			name + ": relative eigenvalues");
		}
	}
