package analysis;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A selection analysis: the regression of relative fitness, a covariate of a
 * dataset, on a data matrix of the dataset, through the principal components
 * of the data up to a chosen number. It gives the selection differential (the
 * covariance of the data with relative fitness) and the selection gradient,
 * and tests the length of the differential by permuting fitness among the
 * observations. The analysis adds itself under the dataset and reports.
 */
public class SelectionAnalysis extends MorphoNode {

	double[] differential, gradient;
	double rSquared, pValue = Double.NaN;

	/**
	 * Runs the analysis.
	 * @param name  the name of the analysis
	 * @param dataset  the dataset
	 * @param dataType  the type code of the data matrix
	 * @param fitnessIndex  the column of the fitness measure among the covariates
	 * @param grouping  the classifiers whose subgroup means are removed, or null
	 * @param iterations  the rounds of the permutation test (0: no test)
	 * @param maxDimensions  the largest number of principal components used
	 */
	public SelectionAnalysis(String name, Dataset dataset, int dataType, int fitnessIndex,
			int[] grouping, int iterations, int maxDimensions) {
		this.name = name;
		double[][] all = dataset.getMatrixData(dataType, true);
		double[][] covariates = dataset.getMatrixData(14, true);
		int[] group = dataset.getGroups(grouping == null ? new int[0] : grouping, new ArrayList<String>());
		List<double[]> rows = new ArrayList<double[]>();
		List<Integer> keys = new ArrayList<Integer>();
		List<Double> fitness = new ArrayList<Double>();
		for (int k = 0; k < all.length; k++)
			if (!Double.isNaN(covariates[k][fitnessIndex])) {
				rows.add(all[k].clone());
				fitness.add(covariates[k][fitnessIndex]);
				keys.add(group[k]);
				}
		int n = rows.size(), p = all[0].length;
		double[] w = new double[n];
		double meanW = 0.0;
		for (int i = 0; i < n; i++) meanW += fitness.get(i) / n;
		for (int i = 0; i < n; i++) w[i] = fitness.get(i) / meanW;
		List<Integer> groups = new ArrayList<Integer>(new java.util.LinkedHashSet<Integer>(keys));
		double[][] x = rows.toArray(new double[n][]);
		for (Integer g : groups) {
			double[] mean = new double[p + 1];
			int count = 0;
			for (int i = 0; i < n; i++)
				if (keys.get(i).equals(g)) {
					count++;
					for (int j = 0; j < p; j++) mean[j] += x[i][j];
					mean[p] += w[i];
					}
			for (int i = 0; i < n; i++)
				if (keys.get(i).equals(g)) {
					for (int j = 0; j < p; j++) x[i][j] -= mean[j] / count;
					w[i] -= mean[p] / count;
					}
			}
		int df = n - groups.size();
		DoubleMatrix2D xm = DoubleFactory2D.dense.make(x);
		double[] lambda = new double[p];
		double[][] axes = PcaAnalysis.eigen(xm.zMult(xm, null, 1.0 / df, 0.0, true, false).toArray(), lambda);
		differential = covariance(x, w, df);
		gradient = new double[p];
		double explained = 0.0, total = 0.0;
		for (double v : w) total += v * v;
		for (int j = 0; j < Math.min(p, maxDimensions); j++) {
			if (lambda[j] <= lambda[0] * 1e-10) break;
			double b = 0.0;
			for (int k = 0; k < p; k++) b += axes[k][j] * differential[k];
			for (int k = 0; k < p; k++) gradient[k] += axes[k][j] * b / lambda[j];
			explained += b * b / lambda[j] * df;
			}
		rSquared = total > 0.0 ? explained / total : 0.0;
		if (iterations > 0) {
			double observed = squaredLength(differential);
			Random random = new Random();
			int atLeast = 0;
			double[] shuffled = w.clone();
			for (int r = 0; r < iterations; r++) {
				for (int i = n - 1; i > 0; i--) {
					int j = random.nextInt(i + 1);
					double t = shuffled[i]; shuffled[i] = shuffled[j]; shuffled[j] = t;
					}
				if (squaredLength(covariance(x, shuffled, df)) >= observed) atLeast++;
				}
			pValue = (double)atLeast / iterations;
			}
		dataset.add(this);
		PelneRa.getTreeModel().nodesWereInserted(dataset, new int[] { dataset.getIndex(this) });
		String[] names = dataset.getMatrix(14).getColumnNames();
		StringBuilder s = new StringBuilder("\n\nSelection analysis: " + name + "\nDataset: " + dataset.name
			+ ", " + MatrixTypes.typeNames[dataType] + "\nFitness measure: " + names[fitnessIndex]
			+ " (relative fitness)\nObservations: " + n + (groups.size() > 1 ? ", corrected for the means of "
			+ groups.size() + " subgroups" : "") + "\n\nVariable\tDifferential\tGradient");
		for (int k = 0; k < p; k++)
			s.append("\n" + (k + 1) + "\t" + (float)differential[k] + "\t" + (float)gradient[k]);
		s.append("\n\nLength of the selection differential: " + (float)Math.sqrt(squaredLength(differential))
			+ "\nLength of the selection gradient: " + (float)Math.sqrt(squaredLength(gradient))
			+ "\nProportion of the variance of relative fitness predicted: " + (float)rSquared);
		if (iterations > 0)
			s.append("\nPermutation test of the length of the differential (" + iterations
				+ " rounds): P = " + (float)pValue);
		PelneRa.printText(s.toString());
		PelneRa.showReport();
		}

	/** Returns the covariance of each column of centred data with centred fitness. */
	private static double[] covariance(double[][] x, double[] w, int df) {
		double[] c = new double[x[0].length];
		for (int i = 0; i < x.length; i++)
			for (int j = 0; j < c.length; j++) c[j] += x[i][j] * w[i] / df;
		return(c);
		}

	private static double squaredLength(double[] v) {
		double s = 0.0;
		for (double d : v) s += d * d;
		return(s);
		}
	}
