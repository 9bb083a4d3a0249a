package analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.tree.draw.ScorePlotPanel;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * A canonical variate analysis: the eigenvectors of the between-group
 * covariance matrix relative to the pooled within-group covariance matrix,
 * the CV scores, the Mahalanobis and Procrustes distances between the group
 * means with their permutation tests, and optionally the classification of
 * the observations by their Mahalanobis distances from the group means.
 */
public class CvaAnalysis extends MorphoNode {

	private final Dataset dataset;
	private final int dataType;
	private final int[] classifiers;
	private boolean permutationTest;
	private boolean pairwise;
	private boolean classification;
	private int rounds;
	private double[][] data;
	private int[] group;
	private String[] groupNames;
	private double[][] means;
	/** Maps the data into the space in which the within-group covariance is the identity */
	private double[][] whitening;
	private double[] eigenvalues;
	/** The canonical variate coefficients [variable][CV] */
	private double[][] coefficients;
	private double[][] scores;
	/** The Mahalanobis [0] and Procrustes [1] distances between the group means */
	private double[][][] distances;
	private double[][][] pValues;
	/** The observations of each group [group][assigned group] */
	private int[][] assigned;

	/**
	 * Creates a canonical variate analysis.
	 * @param name  the name of the node
	 * @param dataset  the dataset
	 * @param dataType  the type code of the data matrix
	 * @param classifiers  the indices of the classifiers that define the groups
	 */
	public CvaAnalysis(String name, Dataset dataset, int dataType, int[] classifiers) {
		this.name = name;
		this.dataset = dataset;
		this.dataType = dataType;
		this.classifiers = classifiers;
		}

	/**
	 * Takes the rows of the included observations and their groups.
	 * @return false, after a message, if there are fewer than two groups or
	 * no degrees of freedom within the groups
	 */
	public boolean prepare() {
		List<String> names = new ArrayList<String>();
		// group[i] indexes groupNames and the group means, so it must lie in 0..names.size()-1.
		group = dataset.getGroups(classifiers, names);
		groupNames = names.toArray(new String[names.size()]);
		data = dataset.getCoords(dataType);
		if (Arrays.stream(data).flatMapToDouble(Arrays::stream).anyMatch(Double::isNaN)) {
			PelneRa.showMessage("The data contain missing values.\nA CVA needs complete data.");
			return(false);
			}
		if (groupNames.length < 2) {
			PelneRa.showMessage("The classifier(s) define fewer than two groups.\nA CVA needs at least two groups.");
			return(false);
			}
		// n - g is the within-group degrees of freedom and the divisor of the pooled covariance in
		// whitening. For example, 5 observations in 5 groups give 0 and stop here.
		if (data.length - groupNames.length < 1) {
			PelneRa.showMessage("There are too few observations for " + groupNames.length + " groups.");
			return(false);
			}
		return(true);
		}

	public void setPermutationTest(boolean test) { permutationTest = test; }

	public void setPairwisePermutationTests(boolean pairwise) { this.pairwise = pairwise; }

	public void setPermutationRounds(int rounds) { this.rounds = rounds; }

	public void setClassification(boolean classification) { this.classification = classification; }

	/**
	 * Computes the canonical variates: the eigenvectors of the between-group
	 * covariance matrix in the space where the pooled within-group covariance
	 * is the identity, scaled to unit within-group variance.
	 */
	public void compute() {
		int g = groupNames.length, p = data[0].length;
		means = GroupingRun.means(data, group, g);
		// Axes with near-zero within-group variance are dropped, so k can be smaller than p.
		whitening = whitening(group, means);
		int k = whitening[0].length;
		// An all-zero grouping puts every row in one group, so this yields the grand mean.
		double[] grand = GroupingRun.means(data, new int[data.length], 1)[0];
		double[][] between = new double[k][k];
		// Summing over observations rather than groups weights each group mean by its size.
		for (int i = 0; i < data.length; i++) {
			double[] z = whiten(means[group[i]], grand);
			for (int r = 0; r < k; r++)
				for (int c = 0; c < k; c++) between[r][c] += z[r] * z[c] / (g - 1);
			}
		EigenvalueDecomposition eig = new EigenvalueDecomposition(DoubleFactory2D.dense.make(between));
		double[] values = eig.getRealEigenvalues().toArray();
		DoubleMatrix2D vectors = eig.getV();
		// g centred means span at most g - 1 dimensions. For example, 3 groups with k = 10 give 2
		// CVs.
		int cvs = Math.min(g - 1, k);
		eigenvalues = new double[cvs];
		coefficients = new double[p][cvs];
		for (int c = 0; c < cvs; c++) {
			// symmetric eigenvalues come in ascending order
			int e = k - 1 - c;
			eigenvalues[c] = values[e];
			for (int j = 0; j < p; j++)
				for (int r = 0; r < k; r++) coefficients[j][c] += whitening[j][r] * vectors.get(r, e);
			}
		}

	/**
	 * Computes the CV scores of the observations, centred on the grand mean.
	 */
	public void computeScores() {
		double[] grand = GroupingRun.means(data, new int[data.length], 1)[0];
		// Needs compute() first, for eigenvalues and coefficients.
		scores = new double[data.length][eigenvalues.length];
		for (int i = 0; i < data.length; i++)
			for (int c = 0; c < eigenvalues.length; c++)
				for (int j = 0; j < grand.length; j++) scores[i][c] += (data[i][j] - grand[j]) * coefficients[j][c];
		}

	/**
	 * Computes the Mahalanobis and Procrustes distances between the group means.
	 */
	public void computeDistances() {
		distances = distances(group);
		}

	/**
	 * Runs the permutation tests of the distances, if they were asked for:
	 * the group labels are permuted among all observations, or, for pairwise
	 * tests, among the observations of the two groups of each pair.
	 */
	public void computePermutationTests() {
		if (!permutationTest) return;
		int g = groupNames.length;
		pValues = new double[2][g][g];
		// -1 selects all observations and counts every pair in one run.
		if (!pairwise) permute(-1, -1);
		else
			for (int a = 0; a < g; a++)
				for (int b = a + 1; b < g; b++) permute(a, b);
		// Only the lower triangle holds counts. Each count becomes a fraction of rounds and is
		// mirrored to the upper triangle.
		for (int d = 0; d < 2; d++)
			for (int a = 0; a < g; a++)
				for (int b = 0; b < a; b++) pValues[d][a][b] = pValues[d][b][a] = pValues[d][a][b] / rounds;
		}

	/**
	 * Permutes the groups of the observations of groups a and b (of all
	 * observations if a is negative) and counts in the lower triangle of the
	 * P-values how often a permuted distance reaches the observed one.
	 */
	private void permute(int a, int b) {
		// Only these rows exchange labels; the other rows keep their groups.
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < group.length; i++)
			if (a < 0 || group[i] == a || group[i] == b) rows.add(i);
		Random random = new Random();
		// Shuffled again each round starting from the previous round's order. Each round is still
		// a uniform permutation of these rows.
		int[] permuted = group.clone();
		for (int r = 0; r < rounds; r++) {
			for (int i = rows.size() - 1; i > 0; i--) {
				int j = random.nextInt(i + 1), t = permuted[rows.get(i)];
				permuted[rows.get(i)] = permuted[rows.get(j)];
				permuted[rows.get(j)] = t;
				}
			// Recomputes the whitening for the permuted grouping, so the Mahalanobis metric
			// follows the permuted groups.
			double[][][] d = distances(permuted);
			for (int s = 0; s < 2; s++)
				for (int x = 0; x < d[s].length; x++)
					for (int y = 0; y < x; y++)
						if ((a < 0 || (y == a && x == b)) && d[s][x][y] >= distances[s][x][y] * (1 - 1e-10))
							pValues[s][x][y]++;
			}
		}

	/**
	 * Assigns each observation to the group with the nearest mean by
	 * Mahalanobis distance.
	 */
	public void computeClassification() {
		// Uses the means and whitening from compute(), which must run first.
		if (!classification) return;
		int g = groupNames.length;
		assigned = new int[g][g];
		for (int i = 0; i < data.length; i++) {
			int best = 0;
			double[] d = new double[g];
			for (int a = 0; a < g; a++) {
				double[] z = whiten(data[i], means[a]);
				for (double v : z) d[a] += v * v;
				// On a tie the lower group index wins; for a = 0, d[0] < d[0] is false.
				if (d[a] < d[best]) best = a;
				}
			assigned[group[i]][best]++;
			}
		}

	/**
	 * Writes the results to the report and opens the plot of the CV scores.
	 */
	public void showResults() {
		MatrixTypes m = dataset.getMatrix(dataType);
		String distanceName = m.isShapeType() ? "Procrustes" : "Euclidean";
		StringBuilder s = new StringBuilder("\n\nCanonical variate analysis: " + name + "\nDataset: "
			+ dataset.name + ", data: " + m.getName() + "\n" + GroupingRun.groupCounts(groupNames, group)
			+ "\nEigenvalues of the between-group relative to the within-group covariance:\n"
			+ String.format("%-6s %14s %10s %12s\n", "", "Eigenvalue", "% Variance", "Cumulative %"));
		double sum = 0.0, cumulative = 0.0;
		// Percentages refer only to the eigenvalues of the CVs that were kept.
		for (double e : eigenvalues) sum += e;
		for (int c = 0; c < eigenvalues.length; c++) {
			cumulative += eigenvalues[c];
			s.append(String.format("CV%-4d %14.6f %10.3f %12.3f\n", c + 1, eigenvalues[c],
				100.0 * eigenvalues[c] / sum, 100.0 * cumulative / sum));
			}
		s.append("\nCanonical variate coefficients:\n" + String.format("%-12s", "Variable"));
		for (int c = 0; c < eigenvalues.length; c++) s.append(String.format(" %12s", "CV" + (c + 1)));
		for (int j = 0; j < coefficients.length; j++) {
			String[] columns = m.getColumnNames();
			s.append(String.format("\n%-12s", columns != null ? columns[j]
				: dataType < MatrixTypes.variablePrefixes.length ? MatrixTypes.variablePrefixes[dataType] + (j + 1) : "" + (j + 1)));
			for (double v : coefficients[j]) s.append(String.format(" %12.6f", v));
			}
		String[] titles = { "Mahalanobis", distanceName };
		for (int d = 0; d < 2; d++) {
			s.append("\n\n" + titles[d] + " distances between group means:\n"
				+ GroupingRun.table(groupNames, distances[d], "%10.6f"));
			if (pValues != null)
				s.append("P-values from " + (pairwise ? "pairwise " : "") + "permutation tests (" + rounds
					+ " rounds):\n" + GroupingRun.table(groupNames, pValues[d], "%10.4f"));
			}
		if (assigned != null) {
			s.append("\nClassification by Mahalanobis distance from the group means:\n"
				+ String.format("%-12s %10s %10s\n", "Group", "Correct", "% Correct"));
			for (int a = 0; a < assigned.length; a++) {
				int n = 0;
				for (int v : assigned[a]) n += v;
				s.append(String.format("%-12s %10d %10.1f\n", groupNames[a], assigned[a][a], 100.0 * assigned[a][a] / n));
				}
			}
		PelneRa.printText(s.toString());
		String[] labels = new String[group.length];
		// With a single CV, each point is (CV1 score, observation number). For example, the third
		// observation plots at (score, 3).
		double[][] plotted = eigenvalues.length > 1 ? scores : new double[scores.length][];
		for (int i = 0; i < group.length; i++) {
			labels[i] = groupNames[group[i]];
			if (eigenvalues.length < 2) plotted[i] = new double[] { scores[i][0], i + 1 };
			}
		PelneRa.openWindow(new ScorePlotPanel(plotted, 0, 1, labels, "CV1",
			eigenvalues.length > 1 ? "CV2" : "Observation"), "CV scores, " + name);
		}

	/**
	 * Returns the whitening matrix [variable][axis] of a grouping: the
	 * eigenvectors of the pooled within-group covariance matrix, each divided
	 * by the square root of its eigenvalue; eigenvalues near zero are left out.
	 */
	private double[][] whitening(int[] grouping, double[][] groupMeans) {
		int p = data[0].length;
		double[][] within = new double[p][p];
		for (int i = 0; i < data.length; i++)
			for (int r = 0; r < p; r++) {
				// Dividing each term by n - g makes the sum the pooled within-group covariance;
				// prepare guarantees n - g ≥ 1.
				double u = (data[i][r] - groupMeans[grouping[i]][r]) / (data.length - groupMeans.length);
				// Fills only the lower triangle; the loop below mirrors it.
				for (int c = 0; c <= r; c++)
					within[r][c] += u * (data[i][c] - groupMeans[grouping[i]][c]);
				}
		for (int r = 0; r < p; r++)
			for (int c = 0; c < r; c++) within[c][r] = within[r][c];
		EigenvalueDecomposition eig = new EigenvalueDecomposition(DoubleFactory2D.dense.make(within));
		double[] values = eig.getRealEigenvalues().toArray();
		double max = Arrays.stream(values).max().getAsDouble();
		List<Integer> kept = new ArrayList<Integer>();
		// The threshold is relative to the largest eigenvalue. Descending e orders the kept axes
		// from largest to smallest. For values [1e-14, 0.5, 2] it keeps indices 2 and 1.
		for (int e = p - 1; e >= 0; e--) if (values[e] > max * 1e-10) kept.add(e);
		double[][] w = new double[p][kept.size()];
		for (int k = 0; k < kept.size(); k++)
			for (int j = 0; j < p; j++)
				w[j][k] = eig.getV().get(j, kept.get(k)) / Math.sqrt(values[kept.get(k)]);
		return(w);
		}

	/**
	 * Returns the difference u - v in the space of the whitening matrix.
	 */
	private double[] whiten(double[] u, double[] v) {
		return(whiten(whitening, u, v));
		}

	private static double[] whiten(double[][] w, double[] u, double[] v) {
		double[] z = new double[w[0].length];
		for (int j = 0; j < u.length; j++)
			for (int k = 0; k < z.length; k++) z[k] += w[j][k] * (u[j] - v[j]);
		return(z);
		}

	/**
	 * Returns the Mahalanobis [0] and Procrustes [1] distances between the
	 * group means of a grouping, the Mahalanobis distances relative to the
	 * pooled within-group covariance of that grouping.
	 */
	private double[][][] distances(int[] grouping) {
		int g = groupNames.length;
		double[][] m = GroupingRun.means(data, grouping, g);
		double[][] w = whitening(grouping, m);
		double[][][] d = new double[2][g][g];
		for (int a = 0; a < g; a++)
			for (int b = 0; b < a; b++) {
				double ss = 0.0;
				for (double v : whiten(w, m[a], m[b])) ss += v * v;
				d[0][a][b] = d[0][b][a] = Math.sqrt(ss);
				d[1][a][b] = d[1][b][a] = GroupingRun.distance(m[a], m[b]);
				}
		return(d);
		}
	}
