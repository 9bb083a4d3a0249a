package analysis;

import java.util.Random;

import app.tree.draw.ScorePlotPanel;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.SettingNode;
import stats.StatsUtil;

/**
 * A regression analysis: the multivariate regression of the Procrustes
 * coordinates of a dataset onto log centroid size, with the percentage of
 * the Procrustes variance it predicts and a permutation test against the
 * null hypothesis of independence.
 */
public class GroupNode extends SettingNode {

	private final Dataset dataset;
	private int rounds;
	private double[] logSize;
	/** The regression coefficients, the shape change per unit of log centroid size */
	private double[] coefficients;
	private double[] scores;
	private double percentPredicted;
	private double pValue;

	/**
	 * Creates a regression of the Procrustes coordinates onto log centroid size.
	 * @param name  the name of the node
	 * @param dataset  the dataset with a Procrustes fit
	 */
	public GroupNode(String name, Dataset dataset) {
		this.name = name;
		this.dataset = dataset;
		}

	/**
	 * Computes the regression, the percentage of the Procrustes variance that
	 * it predicts, the regression scores, and the permutation test.
	 * @param rounds  the number of permutation rounds
	 * @return false, after a message, if there are too few observations or
	 * centroid size does not vary
	 */
	public boolean compute(int rounds) {
		this.rounds = rounds;
		double[][] y = dataset.getCoords(2);
		double[][] size = dataset.getCoords(1);
		// With no rows, p is 0 so y[0] is never read, and the check below rejects the data.
		int n = y.length, p = n == 0 ? 0 : y[0].length;
		double[] mean = new double[p];
		double meanSize = 0.0, sxx = 0.0, total = 0.0;
		for (int i = 0; i < n; i++) {
			// Column 1 of the size matrix is used as log centroid size throughout.
			meanSize += size[i][1] / n;
			for (int j = 0; j < p; j++) mean[j] += y[i][j] / n;
			}
		double[][] centred = new double[n][p];
		logSize = new double[n];
		double[] x = new double[n];
		for (int i = 0; i < n; i++) {
			logSize[i] = size[i][1];
			x[i] = size[i][1] - meanSize;
			sxx += x[i] * x[i];
			for (int j = 0; j < p; j++) {
				centred[i][j] = y[i][j] - mean[j];
				total += centred[i][j] * centred[i][j];
				}
			}
		// Checked after the sums; with n = 0 the loops above do nothing. The bound on sxx is
		// absolute.
		if (n < 3 || sxx < 1e-20) {
			PelneRa.showMessage("A regression onto centroid size needs at least three observations\nthat differ in centroid size.");
			return(false);
			}
		double predicted = predictedSS(x, centred, sxx);
		percentPredicted = 100.0 * predicted / total;
		coefficients = new double[p];
		double norm = 0.0;
		for (int j = 0; j < p; j++) {
			// The least-squares slope per variable is Σ x·y / sxx.
			for (int i = 0; i < n; i++) coefficients[j] += x[i] * centred[i][j] / sxx;
			norm += coefficients[j] * coefficients[j];
			}
		scores = new double[n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < p; j++) scores[i] += centred[i][j] * coefficients[j] / Math.sqrt(norm);
		Random random = new Random();
		int count = 0;
		// Shuffles sizes against the fixed shapes. A permutation keeps sxx, so it is reused.
		double[] permuted = x.clone();
		for (int r = 0; r < rounds; r++) {
			for (int i = n - 1; i > 0; i--) {
				int k = random.nextInt(i + 1);
				double t = permuted[i];
				permuted[i] = permuted[k];
				permuted[k] = t;
				}
			// The relative tolerance lets a permutation that reproduces the observed fit still
			// count.
			if (predictedSS(permuted, centred, sxx) >= predicted * (1 - 1e-10)) count++;
			}
		pValue = (double)count / rounds;
		addSetting(dataset.getLandmarkCount(), dataset.getDimensionCount(), dataset.getSymmetryPairs(),
			false, false, new double[][] { coefficients });
		return(true);
		}

	/**
	 * Returns the sum of squares that a regression onto x predicts.
	 */
	private static double predictedSS(double[] x, double[][] centred, double sxx) {
		double ss = 0.0;
		for (int j = 0; j < centred[0].length; j++) {
			double sxy = 0.0;
			for (int i = 0; i < x.length; i++) sxy += x[i] * centred[i][j];
			// The predicted SS of one variable is sxy² / sxx. For example, x = [-1, 0, 1] and y =
			// [-2, 0, 2] give sxx = 2, sxy = 4 and 8, all of y's sum of squares.
			ss += sxy * sxy / sxx;
			}
		return(ss);
		}

	/**
	 * Writes the regression to the report and opens the plot of the
	 * regression scores against log centroid size.
	 */
	public void showResults() {
		StringBuilder s = new StringBuilder("\n\nRegression of Procrustes coordinates onto log centroid size: "
			+ name + "\nDataset: " + dataset.name + ", observations: " + logSize.length
			+ String.format("\nPercentage of Procrustes variance predicted: %.4f%%", percentPredicted)
			+ "\nP-value (permutation test against independence, " + rounds + " rounds): "
			+ StatsUtil.formatPValueDigits(pValue, rounds) + "\nRegression coefficients:\n");
		for (int j = 0; j < coefficients.length; j++)
			s.append(String.format("%-12s %12.6f\n", MatrixTypes.variablePrefixes[2] + (j + 1), coefficients[j]));
		PelneRa.printText(s.toString());
		double[][] points = new double[scores.length][];
		for (int i = 0; i < scores.length; i++) points[i] = new double[] { logSize[i], scores[i] };
		PelneRa.openWindow(new ScorePlotPanel(points, 0, 1, null, "Log centroid size", "Regression score"),
			"Regression scores, " + name);
		}
	}
