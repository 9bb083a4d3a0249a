package analysis;

import app.tree.draw.ScorePlotPanel;
import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;
import pelnera.core.SettingNode;
import stats.StatsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A partial least squares analysis between two subsets of the landmarks of
 * one configuration: the singular value decomposition of the block of a
 * covariance matrix that holds the covariances between the coordinates of
 * the two subsets. The covariances come from a covariance matrix or from a
 * data matrix of a dataset; where the observations can be reached, the
 * analysis also gives PLS scores and a permutation test.
 */
public class WithinConfigPlsAnalysis extends SettingNode {

	private ConfigNode matrix;
	private Dataset dataset;
	private int dataType;
	private int[] assignments;
	private int landmarks, dimensions;
	private int[] pairs;

	private boolean permutationTest;
	private int rounds;
	private boolean pooled;
	private int[] groupClassifiers;

	// coordinates of the two subsets, and the centred data if the observations are known
	private int[][] blocks = new int[2][];
	private double[][] x, y;
	private String[] groups;
	private int df;

	private double[] singularValues;
	private double[][] u, v;
	private double rv;
	private double[][] scores1, scores2;
	private double[] correlations;
	private double[] pValues;

	/**
	 * Creates the analysis of a covariance matrix and inserts it under the matrix.
	 * @param name  the name of the analysis
	 * @param matrix  the covariance matrix of landmark coordinates
	 * @param dimension  the number of coordinates of each landmark (not used: the matrix tells it)
	 * @param assignments  the subset of each landmark
	 */
	public WithinConfigPlsAnalysis(String name, ConfigNode matrix, int dimension, int[] assignments) {
		this.matrix = matrix;
		dataType = matrix.getDataType();
		landmarks = matrix.getLandmarkCount();
		dimensions = matrix.getDimension();
		pairs = matrix.getLandmarkPairs();
		// The dataset field stays null here; compute and createResults tell the two sources apart
		// by which field is set.
		setUp(name, assignments, matrix);
		}

	/**
	 * Creates the analysis of a data matrix of a dataset and inserts it under the dataset.
	 * @param name  the name of the analysis
	 * @param dataset  the dataset
	 * @param typeId  the type code of the data matrix of landmark coordinates
	 * @param dimension  the number of coordinates of each landmark (not used: the dataset tells it)
	 * @param assignments  the subset of each landmark
	 */
	public WithinConfigPlsAnalysis(String name, Dataset dataset, int typeId, int dimension, int[] assignments) {
		this.dataset = dataset;
		dataType = typeId;
		landmarks = dataset.getLandmarkCount();
		dimensions = dataset.getDimensionCount();
		pairs = dataset.getSymmetryPairs();
		setUp(name, assignments, dataset);
		}

	private void setUp(String name, int[] assignments, MorphoNode parent) {
		this.name = name;
		this.assignments = assignments;
		setName = "PLS";
		for (int b = 0; b < 2; b++) {
			List<Integer> columns = new ArrayList<Integer>();
			// A landmark's coordinates are consecutive columns. With dimensions 2, landmark 3
			// gives columns 6 and 7. Landmarks assigned to neither 0 nor 1 belong to no subset.
			for (int l = 0; l < landmarks; l++)
				if (assignments[l] == b)
					for (int c = 0; c < dimensions; c++) columns.add(l * dimensions + c);
			blocks[b] = columns.stream().mapToInt(Integer::intValue).toArray();
			}
		parent.add(this);
		PelneRa.getTreeModel().nodesWereInserted(parent, new int[] { parent.getIndex(this) });
		}

	public void setPermutationTest(boolean test) { permutationTest = test; }

	public void setPermutationRounds(int rounds) { this.rounds = rounds; }

	public void setPooledWithinGroup(boolean pooled) { this.pooled = pooled; }

	/** Sets the classifiers that define the groups, indices into the dataset's classifiers. */
	public void setGroupClassifiers(int[] classifiers) { groupClassifiers = classifiers; }

	/**
	 * Takes the covariances between the two subsets, from the data or the
	 * covariance matrix, and computes the singular value decomposition, the
	 * RV coefficient, and, where the observations are known, the scores and
	 * the permutation test.
	 */
	public void compute() {
		double[][] data = null;
		// With an empty subset nothing is computed, and the results stay null.
		if (blocks[0].length == 0 || blocks[1].length == 0) return;
		if (dataset != null) {
			data = dataset.getCoords(dataType);
			if (pooled) groups = groups();
			}
		else if (matrix.supportsPermutationTest()) data = matrix.getDataset().getCoords(dataType);
		double[][] s11, s22, s12;
		if (data != null) {
			// groups is set only for a pooled dataset analysis, so otherwise one overall mean is
			// removed.
			df = data.length - (groups == null ? 1 : (int)java.util.Arrays.stream(groups).distinct().count());
			if (df <= 0) return;
			double[][] centred = Pls2Analysis.centre(data, groups);
			x = columns(centred, blocks[0], null);
			y = columns(centred, blocks[1], null);
			s11 = Pls2Analysis.crossProduct(x, x, df);
			s22 = Pls2Analysis.crossProduct(y, y, df);
			s12 = Pls2Analysis.crossProduct(x, y, df);
			}
		else {
			// The matrix already holds covariances, so df is only a flag: 1 when usable, 0 to
			// stop.
			df = matrix.hasEnoughDegreesOfFreedom() ? 1 : 0;
			if (df <= 0) return;
			s11 = columns(matrix.getValues(), blocks[0], blocks[0]);
			s22 = columns(matrix.getValues(), blocks[1], blocks[1]);
			// Rows of subset 1 and columns of subset 2, the same orientation as x'y.
			s12 = columns(matrix.getValues(), blocks[1], blocks[0]);
			}
		// All min(p1, p2) axes are kept here, including any with a singular value near zero.
		double[][][] svd = Pls2Analysis.decompose(s12);
		u = svd[0];
		singularValues = svd[1][0];
		v = svd[2];
		rv = Pls2Analysis.sumOfSquares(s12) / Math.sqrt(Pls2Analysis.sumOfSquares(s11) * Pls2Analysis.sumOfSquares(s22));
		// x is null when only the covariance matrix is known, so there are no scores or
		// permutation test.
		if (x != null) {
			scores1 = Pls2Analysis.product(x, u);
			scores2 = Pls2Analysis.product(y, v);
			correlations = Pls2Analysis.correlations(scores1, scores2);
			if (permutationTest && rounds > 0)
				pValues = Pls2Analysis.permutationTest(x, y, df, rounds, singularValues, rv);
			}
		}

	/**
	 * Picks columns (and rows) of a matrix.
	 * @param rows  the rows to keep, or null for all
	 */
	private static double[][] columns(double[][] m, int[] columns, int[] rows) {
		double[][] c = new double[rows == null ? m.length : rows.length][columns.length];
		for (int i = 0; i < c.length; i++)
			for (int j = 0; j < columns.length; j++)
				c[i][j] = m[rows == null ? i : rows[i]][columns[j]];
		return(c);
		}

	/** Returns the group of each included observation: the values of the grouping classifiers. */
	private String[] groups() {
		List<String> names = new ArrayList<String>();
		return(java.util.Arrays.stream(dataset.getGroups(groupClassifiers, names)).mapToObj(names::get)
			.toArray(String[]::new));
		}

	/** Tells whether there are more observations than groups and both subsets have landmarks. */
	public boolean hasDegreesOfFreedom() {
		return(df > 0 && blocks[0].length > 0 && blocks[1].length > 0);
		}

	/** Writes the results to the report. */
	public void createResults() {
		StringBuilder s = new StringBuilder("\n\nPLS within a configuration: " + name);
		s.append("\nData: " + (matrix != null ? "covariance matrix " + matrix.name : dataset.name + ", "
			+ pelnera.core.MatrixTypes.typeNames[dataType]));
		for (int b = 0; b < 2; b++) {
			s.append("\nSubset " + (b + 1) + ": landmarks");
			for (int l = 0; l < landmarks; l++) if (assignments[l] == b) s.append(" " + (l + 1));
			}
		if (x != null) s.append("\nObservations: " + x.length + (groups == null ? "" : ", pooled within groups"));
		s.append(Pls2Analysis.table(singularValues, correlations, pValues, rounds));
		s.append("\nRV coefficient: " + String.format("%.6f", rv));
		if (pValues != null)
			s.append("\nP-value (permutation test, " + rounds + " rounds): " + StatsUtil.formatPValue(pValues[pValues.length - 1]));
		s.append(Pls2Analysis.vectorTable("Singular warps of subset 1:", u, labels(blocks[0])));
		s.append(Pls2Analysis.vectorTable("Singular warps of subset 2:", v, labels(blocks[1])));
		PelneRa.printText(s.toString());
		PelneRa.showReport();
		}

	private String[] labels(int[] columns) {
		String[] labels = new String[columns.length];
		for (int j = 0; j < columns.length; j++)
			labels[j] = "L" + (columns[j] / dimensions + 1) + "." + "xyz".charAt(columns[j] % dimensions);
		return(labels);
		}

	/** Shows the scores of the first pair of PLS axes, if the observations are known. */
	public void createScorePlots() {
		if (scores1 == null) return;
		double[][] pair = new double[scores1.length][];
		for (int i = 0; i < pair.length; i++) pair[i] = new double[] { scores1[i][0], scores2[i][0] };
		PelneRa.openWindow(new ScorePlotPanel(pair, 0, 1, groups, "PLS1, subset 1", "PLS1, subset 2"),
			name + ": PLS1 scores");
		}

	/**
	 * Shows for each PLS axis the mean shape and the shape changed along
	 * the singular warps of both subsets (first two coordinates).
	 */
	public void createCoefficientPlots() {
		// Only the first two coordinates of the mean are drawn, so at least two dimensions are
		// needed.
		double[] mean = matrix != null ? matrix.getDataset().getValues() : dataset.getValues();
		double[][] warps = vectors();
		JTabbedPane plots = new JTabbedPane();
		for (int k = 0; k < warps.length; k++) {
			double[][] points = new double[2 * landmarks][];
			String[] shapes = new String[2 * landmarks];
			for (int l = 0; l < landmarks; l++) {
				points[l] = new double[] { mean[l * dimensions], mean[l * dimensions + 1] };
				// The warp is added at a tenth of its length, as the legend says.
				points[landmarks + l] = new double[] { mean[l * dimensions] + 0.1 * warps[k][l * dimensions],
					mean[l * dimensions + 1] + 0.1 * warps[k][l * dimensions + 1] };
				shapes[l] = "Mean shape";
				shapes[landmarks + l] = "PLS" + (k + 1) + " (scaled by 0.1)";
				}
			plots.addTab("PLS" + (k + 1), new ScorePlotPanel(points, 0, 1, shapes, "x", "y"));
			}
		PelneRa.openWindow(plots, name + ": singular warps");
		}

	/** Returns the singular warps of both subsets together, one vector of the whole configuration for each axis. */
	private double[][] vectors() {
		double[][] warps = new double[singularValues.length][landmarks * dimensions];
		for (int k = 0; k < warps.length; k++) {
			// Coordinates of landmarks in neither subset stay zero in every warp.
			for (int j = 0; j < blocks[0].length; j++) warps[k][blocks[0][j]] = u[j][k];
			for (int j = 0; j < blocks[1].length; j++) warps[k][blocks[1][j]] = v[j][k];
			}
		return(warps);
		}

	/** Offers the singular warps for collection and shows the finished analysis in the tree. */
	public void registerInProject() {
		// Unlike the other results, this also adds the warps to the project.
		addSetting(landmarks, dimensions, pairs, false, false, vectors());
		PelneRa.getTreeModel().nodeChanged(this);
		}
	}
