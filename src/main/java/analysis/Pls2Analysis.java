package analysis;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.linalg.SingularValueDecomposition;

import app.tree.draw.ScorePlotPanel;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.SettingNode;
import stats.StatsUtil;
import stats.VariableIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A two-block partial least squares analysis: the singular value
 * decomposition of the matrix of covariances between two blocks of
 * variables. The variables may come from linked datasets, whose
 * observations are matched by their identifiers. The analysis can be
 * pooled within the groups of chosen classifiers.
 */
public class Pls2Analysis extends SettingNode {

	private VariableIndicator[][] blocks;
	private boolean pooled;
	private long[] groupDatasets;
	private int[] groupClassifiers;

	// matched observations, their groups and the values of each block
	private String[] identifiers;
	private String[] groups;
	private double[][][] data;
	private int groupCount;

	// centred blocks and degrees of freedom
	private double[][] x, y;
	private int df;

	private double[] singularValues;
	private double[][] u, v;
	private double rv;
	private double[][] scores1, scores2;
	private double[] correlations;

	private boolean permutationTest;
	private int rounds;
	// P-values of the singular values, then of the RV coefficient
	private double[] pValues;

	/**
	 * Creates a two-block PLS analysis.
	 * @param name  the name of the analysis
	 * @param block1  the variables of the first block
	 * @param block2  the variables of the second block
	 * @param pooled  true for an analysis pooled within groups
	 * @param datasetNumbers  the ID numbers of the datasets of the grouping classifiers
	 * @param classifierIndex  the grouping classifiers, indices into their datasets' classifiers
	 */
	public Pls2Analysis(String name, VariableIndicator[] block1, VariableIndicator[] block2,
			boolean pooled, long[] datasetNumbers, int[] classifierIndex) {
		this.name = name;
		blocks = new VariableIndicator[][] { block1, block2 };
		this.pooled = pooled;
		groupDatasets = datasetNumbers;
		groupClassifiers = classifierIndex;
		setName = "PLS";
		}

	/**
	 * Finds the datasets of the variables, matches their included
	 * observations by identifier and leaves out observations with missing
	 * values. On success the analysis is inserted under the first dataset.
	 * @return false if there are no observations for the analysis
	 */
	public boolean initialize() {
		PelneRa.printTitle("\n\nTwo-block PLS: " + name);
		List<Dataset> datasets = new ArrayList<Dataset>();
		for (VariableIndicator[] block : blocks)
			for (VariableIndicator vi : block) {
				// A variable whose dataset cannot be found stops the analysis.
				if (vi.getDataset() == null) return(false);
				if (!datasets.contains(vi.getDataset())) datasets.add(vi.getDataset());
				}
		// Grouping datasets are matched like the others, so an observation must be present in them
		// as well.
		Dataset[] grouping = new Dataset[pooled ? groupDatasets.length : 0];
		for (int g = 0; g < grouping.length; g++) {
			grouping[g] = PelneRa.getProject().findDatasetById(groupDatasets[g]);
			if (!datasets.contains(grouping[g])) datasets.add(grouping[g]);
			}
		List<Map<String, int[]>> rows = new ArrayList<Map<String, int[]>>();
		// Only identifiers found in every dataset are kept, in the order of the first dataset.
		List<String> common = null;
		for (Dataset ds : datasets) {
			rows.add(includedRows(ds));
			if (common == null) common = new ArrayList<String>(rows.get(0).keySet());
			else common.retainAll(rows.get(rows.size() - 1).keySet());
			}
		List<String> ids = new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		List<double[][]> values = new ArrayList<double[][]>();
		for (String id : common) {
			double[][] obs = new double[2][];
			for (int b = 0; b < 2; b++) {
				List<Double> row = new ArrayList<Double>();
				for (VariableIndicator vi : blocks[b]) {
					double[][] m = vi.getDataset().getCoords(vi.getMatrixType());
					if (m == null) {
						PelneRa.printText("\nThe dataset " + vi.getDataset().name + " has no data of the type "
							+ MatrixTypes.typeNames[vi.getMatrixType()] + ".");
						return(false);
						}
					// Element [0] is the row among included observations, used for the data
					// matrix. Element [1] is the index in the dataset, used for the classifiers.
					double[] r = m[rows.get(datasets.indexOf(vi.getDataset())).get(id)[0]];
					// A negative variable index stands for the whole row of the matrix.
					if (vi.getVariableIndex() < 0) for (double d : r) row.add(d);
					else row.add(r[vi.getVariableIndex()]);
					}
				obs[b] = new double[row.size()];
				for (int j = 0; j < obs[b].length; j++) obs[b][j] = row.get(j);
				}
			// An observation with any NaN in either block is dropped and adds no group.
			if (hasMissingValue(obs)) continue;
			// The group key is the values of the grouping classifiers, each followed by a tab. It
			// stays empty when the analysis is not pooled.
			String key = "";
			for (int g = 0; g < grouping.length; g++)
				key += grouping[g].getClassifiers()[rows.get(datasets.indexOf(grouping[g])).get(id)[1]][groupClassifiers[g]] + "\t";
			ids.add(id);
			keys.add(key);
			values.add(obs);
			}
		if (ids.isEmpty()) {
			PelneRa.printText("\nThe datasets have no observations without missing values in common.");
			return(false);
			}
		identifiers = ids.toArray(new String[ids.size()]);
		groups = pooled ? keys.toArray(new String[keys.size()]) : null;
		groupCount = pooled ? (int)keys.stream().distinct().count() : 1;
		data = new double[2][identifiers.length][];
		for (int i = 0; i < identifiers.length; i++) {
			data[0][i] = values.get(i)[0];
			data[1][i] = values.get(i)[1];
			}
		// The analysis goes under the dataset of the first variable of block 1.
		Dataset owner = datasets.get(0);
		owner.add(this);
		PelneRa.getTreeModel().nodesWereInserted(owner, new int[] { owner.getIndex(this) });
		return(true);
		}

	/** Returns the identifier of each included observation with its row and its index in the dataset. */
	private static Map<String, int[]> includedRows(Dataset ds) {
		Map<String, int[]> rows = new HashMap<String, int[]>();
		for (int i = 0, r = 0; i < ds.getObservationCount(); i++)
			if (!ds.getExclusions()[i]) {
				// the k-th repeat of an identifier pairs with the k-th repeat in the other dataset
				String key = ds.getIdentifiers()[i];
				// Repeated identifiers become "A", "A\t2", "A\t3", so the k-th repeat in one
				// dataset matches the k-th repeat in another.
				for (int k = 2; rows.containsKey(key); k++) key = ds.getIdentifiers()[i] + "\t" + k;
				rows.put(key, new int[] { r++, i });
				}
		return(rows);
		}

	private static boolean hasMissingValue(double[][] obs) {
		for (double[] b : obs)
			for (double d : b) if (Double.isNaN(d)) return(true);
		return(false);
		}

	/** Tells whether there are more observations than groups. */
	public boolean hasDegreesOfFreedom() {
		// One mean is removed for each group. For example, 20 observations in 3 groups leave 17
		// degrees of freedom.
		df = identifiers.length - groupCount;
		return(df > 0);
		}

	/** Centres the blocks, within groups for a pooled analysis. */
	public void prepareBlocks() {
		// groups is null when not pooled, which centres on the overall mean.
		x = centre(data[0], groups);
		y = centre(data[1], groups);
		}

	/** Computes the singular value decomposition of the cross-covariance matrix and the RV coefficient. */
	public void computeDecomposition() {
		double[][] s12 = crossProduct(x, y, df);
		double[][][] svd = decompose(s12);
		// only the axes whose singular value is not numerically zero
		int k = 1;
		while (k < svd[1][0].length && svd[1][0][k] > 1e-10 * svd[1][0][0]) k++;
		singularValues = Arrays.copyOf(svd[1][0], k);
		u = new double[svd[0].length][];
		for (int j = 0; j < u.length; j++) u[j] = Arrays.copyOf(svd[0][j], k);
		v = new double[svd[2].length][];
		for (int j = 0; j < v.length; j++) v[j] = Arrays.copyOf(svd[2][j], k);
		// RV = |S12|² / sqrt(|S11|² |S22|²). df cancels, so the divisor does not change the value.
		rv = sumOfSquares(s12) / Math.sqrt(sumOfSquares(crossProduct(x, x, df)) * sumOfSquares(crossProduct(y, y, df)));
		}

	/** Computes the PLS scores and the correlation between the scores of each pair of axes. */
	public void computeScores() {
		scores1 = product(x, u);
		scores2 = product(y, v);
		correlations = correlations(scores1, scores2);
		}

	public void setPermutationTest(boolean test) { permutationTest = test; }

	public void setPermutationRounds(int rounds) { this.rounds = rounds; }

	/**
	 * Runs the permutation test if one is asked for, reports the results,
	 * shows the scores of the first pair of PLS axes and offers the singular
	 * vectors of blocks of landmark coordinates for collection.
	 */
	public void finishAnalysis() {
		// pValues stays null without a test, which removes the P-value column and line from the
		// report.
		if (permutationTest && rounds > 0)
			pValues = permutationTest(x, y, df, rounds, singularValues, rv);
		PelneRa.printText(report());
		double[][] pair = new double[identifiers.length][];
		for (int i = 0; i < pair.length; i++) pair[i] = new double[] { scores1[i][0], scores2[i][0] };
		PelneRa.openWindow(new ScorePlotPanel(pair, 0, 1, groups, "PLS1, block 1", "PLS1, block 2"),
			name + ": PLS1 scores");
		double[][][] vectors = { transpose(u), transpose(v) };
		for (int b = 0; b < 2; b++) {
			VariableIndicator vi = blocks[b][0];
			// Singular vectors are offered only for a block made of one whole matrix of landmark
			// coordinates, whose length matches landmarks × dimensions.
			if (blocks[b].length == 1 && vi.getVariableIndex() < 0 && !MatrixTypes.isDimensionless(vi.getMatrixType()))
				addSetting(vi.getDataset().getLandmarkCount(), vi.getDataset().getDimensionCount(),
					vi.getDataset().getSymmetryPairs(), false, false, vectors[b]);
			}
		PelneRa.getTreeModel().nodeChanged(this);
		PelneRa.showReport();
		}

	private String report() {
		StringBuilder s = new StringBuilder();
		for (int b = 0; b < 2; b++) {
			s.append("\nBlock " + (b + 1) + ":");
			for (VariableIndicator vi : blocks[b]) s.append(" " + vi.getVariableName() + " (" + vi.getDataset().name + ")");
			}
		s.append("\nObservations: " + identifiers.length);
		if (pooled) s.append(", pooled within " + groupCount + " groups");
		s.append(table(singularValues, correlations, pValues, rounds));
		s.append("\nRV coefficient: " + String.format("%.6f", rv));
		if (pValues != null)
			s.append("\nP-value (permutation test, " + rounds + " rounds): " + StatsUtil.formatPValue(pValues[pValues.length - 1]));
		s.append(vectorTable("Singular vectors of block 1:", u, labels(0)));
		s.append(vectorTable("Singular vectors of block 2:", v, labels(1)));
		return(s.toString());
		}

	private String[] labels(int b) {
		List<String> labels = new ArrayList<String>();
		for (VariableIndicator vi : blocks[b])
			if (vi.getVariableIndex() >= 0) labels.add(vi.getVariableName());
			else for (int j = 0; j < vi.getDataset().getCoords(vi.getMatrixType())[0].length; j++)
				labels.add(MatrixTypes.variablePrefixes[vi.getMatrixType()] + (j + 1));
		return(labels.toArray(new String[labels.size()]));
		}

	/** Returns the table of singular values, percentages, score correlations and P-values. */
	static String table(double[] sv, double[] corr, double[] p, int rounds) {
		double total = 0;
		for (double d : sv) total += d * d;
		StringBuilder s = new StringBuilder("\n\nAxis   Singular value   % total sq. covar."
			+ (corr == null ? "" : "   Correlation of scores") + (p == null ? "" : "   P-value (" + rounds + " permutations)"));
		for (int k = 0; k < sv.length; k++) {
			// The share of squared covariance is sv² / Σ sv². Singular values 3 and 4 give 36% and
			// 64%.
			s.append(String.format("\nPLS%-3d %14.6g %18.3f", k + 1, sv[k], total > 0 ? 100 * sv[k] * sv[k] / total : 0.0));
			if (corr != null) s.append(String.format(" %24.4f", corr[k]));
			if (p != null) s.append("   " + StatsUtil.formatPValue(p[k]));
			}
		return(s.toString());
		}

	/** Returns a table of vectors, one column for each axis. */
	static String vectorTable(String title, double[][] vectors, String[] labels) {
		StringBuilder s = new StringBuilder("\n\n" + title + "\n          ");
		for (int k = 0; k < vectors[0].length; k++) s.append(String.format("%12s", "PLS" + (k + 1)));
		for (int j = 0; j < vectors.length; j++) {
			s.append(String.format("\n%-10s", labels[j]));
			for (double d : vectors[j]) s.append(String.format("%12.6f", d));
			}
		return(s.toString());
		}

	/** Subtracts the mean of each group, or the overall mean if there are no groups. */
	static double[][] centre(double[][] data, String[] groups) {
		Map<String, double[]> sums = new HashMap<String, double[]>();
		for (int i = 0; i < data.length; i++) {
			// Each group's sum has one extra slot, which counts the observations. Without groups
			// every observation falls under the key "".
			double[] sum = sums.computeIfAbsent(groups == null ? "" : groups[i], k -> new double[data[0].length + 1]);
			for (int j = 0; j < data[i].length; j++) sum[j] += data[i][j];
			sum[data[i].length]++;
			}
		double[][] c = new double[data.length][data[0].length];
		for (int i = 0; i < data.length; i++) {
			double[] sum = sums.get(groups == null ? "" : groups[i]);
			// The mean is the sum divided by the count held in the last slot.
			for (int j = 0; j < c[i].length; j++) c[i][j] = data[i][j] - sum[j] / sum[c[i].length];
			}
		return(c);
		}

	/** Returns a'b / df. */
	static double[][] crossProduct(double[][] a, double[][] b, int df) {
		double[][] s = new double[a[0].length][b[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < s.length; j++)
				for (int k = 0; k < s[j].length; k++) s[j][k] += a[i][j] * b[i][k] / df;
		return(s);
		}

	/** Returns ab. */
	static double[][] product(double[][] a, double[][] b) {
		double[][] c = new double[a.length][b[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < b.length; j++)
				for (int k = 0; k < c[i].length; k++) c[i][k] += a[i][j] * b[j][k];
		return(c);
		}

	static double[][] transpose(double[][] a) {
		double[][] t = new double[a[0].length][a.length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < t.length; j++) t[j][i] = a[i][j];
		return(t);
		}

	static double sumOfSquares(double[][] a) {
		double ss = 0;
		for (double[] r : a) for (double d : r) ss += d * d;
		return(ss);
		}

	/**
	 * Singular value decomposition of a matrix s = u diag(d) v'.
	 * @return {u, {d}, v}, with one column of u and v for each of the min(rows, columns) axes
	 */
	static double[][][] decompose(double[][] s) {
		// Colt's decomposition expects at least as many rows as columns. A wide matrix is
		// decomposed transposed, and u and v are then swapped back.
		boolean wide = s.length < s[0].length;
		SingularValueDecomposition svd = new SingularValueDecomposition(
			DoubleFactory2D.dense.make(wide ? transpose(s) : s));
		double[][] left = svd.getU().toArray(), right = svd.getV().toArray();
		return(new double[][][] { wide ? right : left, { svd.getSingularValues() }, wide ? left : right });
		}

	/** Returns the correlation between the corresponding columns of two matrices. */
	static double[] correlations(double[][] a, double[][] b) {
		double[] r = new double[Math.min(a[0].length, b[0].length)];
		for (int k = 0; k < r.length; k++) {
			double sa = 0, sb = 0, sab = 0, ma = 0, mb = 0;
			// The means are built by adding each value divided by the count.
			for (int i = 0; i < a.length; i++) { ma += a[i][k] / a.length; mb += b[i][k] / a.length; }
			for (int i = 0; i < a.length; i++) {
				sa += (a[i][k] - ma) * (a[i][k] - ma);
				sb += (b[i][k] - mb) * (b[i][k] - mb);
				sab += (a[i][k] - ma) * (b[i][k] - mb);
				}
			// NaN when the scores of either column are constant.
			r[k] = sab / Math.sqrt(sa * sb);
			}
		return(r);
		}

	/**
	 * Permutation test: the observations of the second block are permuted
	 * against those of the first, and the singular values and the RV
	 * coefficient are computed again.
	 * @return for each singular value and then the RV coefficient, the share
	 *   of rounds with a value at least as large as the observed one
	 */
	static double[] permutationTest(double[][] x, double[][] y, int df, int rounds, double[] sv, double rv) {
		double ss = Math.sqrt(sumOfSquares(crossProduct(x, x, df)) * sumOfSquares(crossProduct(y, y, df)));
		double[] count = new double[sv.length + 1];
		Random random = new Random();
		int[] order = new int[y.length];
		for (int i = 0; i < order.length; i++) order[i] = i;
		double[][] permuted = new double[y.length][];
		for (int r = 0; r < rounds; r++) {
			// Fisher–Yates shuffle. The order carries on from the previous round, which still
			// gives a uniform permutation each round.
			for (int i = order.length - 1; i > 0; i--) {
				int j = random.nextInt(i + 1), t = order[i];
				order[i] = order[j];
				order[j] = t;
				}
			// Rows of y are reordered by reference only, and y itself is not changed.
			for (int i = 0; i < order.length; i++) permuted[i] = y[order[i]];
			double[][] s12 = crossProduct(x, permuted, df);
			double[] d = decompose(s12)[1][0];
			// The relative 1e-10 margin counts values equal to the observed one up to rounding.
			for (int k = 0; k < sv.length; k++) if (d[k] >= sv[k] * (1 - 1e-10)) count[k]++;
			// Permuting rows leaves S11 and S22 unchanged, so the denominator ss is computed once.
			if (sumOfSquares(s12) / ss >= rv * (1 - 1e-10)) count[sv.length]++;
			}
		for (int k = 0; k < count.length; k++) count[k] /= rounds;
		return(count);
		}
	}
