package analysis;

import app.tree.draw.ScorePlotPanel;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;


import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.SettingNode;

/**
 * A principal component analysis of a covariance matrix: the eigenvalues
 * and eigenvectors (PC coefficients) of the matrix and, where the data of
 * the matrix's dataset are at hand, the PC scores of the included
 * observations, which become a dataset under the analysis. The analysis is
 * a child of its covariance matrix.
 */
public class PcaAnalysis extends SettingNode {

	private final ConfigNode matrix;
	// the positive eigenvalues, in descending order
	private double[] eigenvalues;
	// the PC coefficients [variable][PC]
	private double[][] coefficients;
	private double totalVariance;
	// mean of the data, or null if the data are not at hand
	private double[] mean;
	// PC scores [observation][PC], or null
	private double[][] scores;
	private String[] identifiers;
	private int[] selectedVariables;

	/**
	 * Computes the principal components of a covariance matrix and inserts
	 * the analysis under the matrix.
	 * @param name  the name of the analysis
	 * @param matrix  the covariance matrix
	 */
	public PcaAnalysis(String name, ConfigNode matrix) {
		this.name = name;
		this.matrix = matrix;
		double[][] s = matrix.getValues();
		int p = s.length;
		double[] values = new double[p];
		double[][] vectors = eigen(s, values);
		int k = 0;
		while (k < p && values[k] > 1e-10 * values[0]) k++;
		eigenvalues = new double[k];
		coefficients = new double[p][k];
		for (int j = 0; j < p; j++) {
			totalVariance += s[j][j];
			for (int c = 0; c < k; c++) coefficients[j][c] = vectors[j][c];
			}
		System.arraycopy(values, 0, eigenvalues, 0, k);
		if (!MatrixTypes.isDimensionless(matrix.getDataType())) {
			double[][] pcs = new double[k][p];
			for (int j = 0; j < p; j++)
				for (int c = 0; c < k; c++) pcs[c][j] = coefficients[j][c];
			setName = "PC";
			addSetting(matrix.getLandmarkCount(), matrix.getDimensionCount(), matrix.getSymmetryPairs(), false, false, pcs);
			}
		Dataset ds = matrix.getDataset();
		double[][] data = ds == null ? null : ds.getMatrixData(matrix.getDataType(), true);
		if (ds != null) selectedVariables = ds.getSelectedVariables();
		if (data != null && data.length > 0 && data[0].length == p) {
			mean = mean(data);
			scores = project(data, mean, coefficients);
			identifiers = ds.getIncluded(ds.getIdentifiers());
			}
		matrix.add(this);
		PelneRa.getTreeModel().nodesWereInserted(matrix, new int[] { matrix.getIndex(this) });
		if (scores != null && k > 0) {
			Dataset pcScores = new Dataset("PC scores, " + name, 1, identifiers, scores);
			pcScores.getMatrices().set(0, new MatrixTypes(pcScores.name + ", " + MatrixTypes.typeNames[9], 9, false, scores));
			pcScores.getMatrix(9).setColumnNames(names("PC", k));
			pcScores.setClassifierNames(ds.getClassifierNames());
			if (ds.getClassifiers() != null) pcScores.setClassifiers(ds.getIncluded(ds.getClassifiers()));
			add(pcScores);
			PelneRa.getTreeModel().nodesWereInserted(this, new int[] { getIndex(pcScores) });
			}
		}

	/** Returns the positive eigenvalues, in descending order. */
	public final double[] getEigenvalues() { return(eigenvalues); }

	/** Returns the PC coefficients [variable][PC]. */
	public final double[][] getCoefficients() { return(coefficients); }

	/** Returns the mean of the data of the analysis, or null if they were not at hand. */
	public final double[] getMean() { return(mean); }

	/** Returns the PC scores [observation][PC], or null. */
	public final double[][] getScores() { return(scores); }

	public final int getLandmarkCount(int block) { return(matrix.getLandmarkCount()); }

	public final int getDimensionCount(int block) { return(matrix.getDimensionCount()); }

	public final boolean hasSelectedVariables(int block) { return(selectedVariables != null); }

	public final int[] getSelectedVariables(int block) { return(selectedVariables); }

	/** Writes the eigenvalues, PC coefficients and PC scores to the report. */
	public final void writeResults() {
		StringBuilder b = new StringBuilder("\n\nPrincipal component analysis: " + name
			+ "\nCovariance matrix: " + matrix.name + "\nTotal variance: " + fmt(totalVariance)
			+ "\n\nPC\tEigenvalue\t% Variance\tCumulative %");
		double cumulative = 0.0;
		for (int c = 0; c < eigenvalues.length; c++) {
			cumulative += eigenvalues[c];
			b.append("\n" + (c + 1) + "\t" + fmt(eigenvalues[c]) + "\t" + fmt(100.0 * eigenvalues[c] / totalVariance)
				+ "\t" + fmt(100.0 * cumulative / totalVariance));
			}
		int type = matrix.getDataType();
		String prefix = type < MatrixTypes.variablePrefixes.length ? MatrixTypes.variablePrefixes[type] : "Var";
		b.append("\n\nPC coefficients" + table("Variable", names(prefix, coefficients.length), "PC", coefficients));
		if (scores != null) b.append("\n\nPC scores" + table("Identifier", identifiers, "PC", scores));
		PelneRa.printText(b.toString());
		}

	/** Opens the scatter plot of the first two PC scores. */
	public final void showGraphs() {
		if (scores == null || eigenvalues.length == 0) return;
		int y = Math.min(1, eigenvalues.length - 1);
		PelneRa.openWindow(new ScorePlotPanel(scores, 0, y, null, "PC1", "PC" + (y + 1)), name);
		}

	/**
	 * Computes the eigenvalues and eigenvectors of a symmetric matrix.
	 * @param m  the matrix
	 * @param values  receives the eigenvalues in descending order
	 * @return the eigenvectors as columns, in the order of the eigenvalues
	 */
	static double[][] eigen(double[][] m, double[] values) {
		int p = m.length;
		DoubleMatrix2D a = DoubleFactory2D.dense.make(p, p);
		for (int i = 0; i < p; i++)
			for (int j = 0; j < p; j++) a.set(i, j, 0.5 * (m[i][j] + m[j][i]));
		EigenvalueDecomposition e = new EigenvalueDecomposition(a);
		DoubleMatrix2D v = e.getV();
		double[][] vectors = new double[p][p];
		for (int c = 0; c < p; c++) {
			values[c] = e.getRealEigenvalues().get(p - 1 - c);
			for (int i = 0; i < p; i++) vectors[i][c] = v.get(i, p - 1 - c);
			}
		return(vectors);
		}

	/** Returns the column means of a data matrix. */
	static double[] mean(double[][] data) {
		double[] m = new double[data[0].length];
		for (double[] row : data)
			for (int j = 0; j < m.length; j++) m[j] += row[j] / data.length;
		return(m);
		}

	/** Returns the scores of the centred data on the given axes [variable][axis]. */
	static double[][] project(double[][] data, double[] center, double[][] axes) {
		int k = axes[0].length;
		double[][] s = new double[data.length][k];
		for (int i = 0; i < data.length; i++)
			for (int j = 0; j < center.length; j++)
				for (int c = 0; c < k; c++) s[i][c] += (data[i][j] - center[j]) * axes[j][c];
		return(s);
		}

	/** Returns the names prefix1, prefix2, ... */
	static String[] names(String prefix, int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++) s[i] = prefix + (i + 1);
		return(s);
		}

	/** Returns a table with a column of row names and the columns column1, column2, ... */
	static String table(String title, String[] rowNames, String column, double[][] values) {
		StringBuilder b = new StringBuilder("\n" + title);
		for (int c = 0; values.length > 0 && c < values[0].length; c++) b.append("\t" + column + (c + 1));
		for (int i = 0; i < values.length; i++) {
			b.append("\n" + rowNames[i]);
			for (double v : values[i]) b.append("\t" + fmt(v));
			}
		return(b.toString());
		}

	static String fmt(double v) {
		return(String.format("%.6g", v));
		}
	}
