package analysis;

import app.tree.draw.ScorePlotPanel;

import pelnera.core.ConfigNode;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * A principal coordinate analysis of covariance matrices. The matrices are
 * projected onto the first PCs of their mean; the Riemannian distance
 * between two projected matrices A and B is the square root of the sum of
 * the squared logarithms of the eigenvalues of A^-1 B (Mitteroecker and
 * Bookstein 2009). The principal coordinates are computed from these
 * distances.
 */
public class AnalysisNode extends MorphoNode {

	private final ConfigNode[] matrices;
	private int pcCount;
	private int usedPcs;
	private double[][] distances;
	// the positive eigenvalues of the principal coordinates, descending
	private double[] eigenvalues;
	// the principal coordinates [matrix][axis]
	private double[][] scores;

	/**
	 * Creates the analysis.
	 * @param name  the name of the analysis
	 * @param matrices  the covariance matrices, all of the same size
	 */
	public AnalysisNode(String name, ConfigNode[] matrices) {
		this.name = name;
		this.matrices = matrices;
		}

	/** Sets the number of PCs onto which the matrices are projected. */
	public final void setPcCount(int n) { pcCount = n; }

	/**
	 * Computes the Riemannian distances between the matrices and their
	 * principal coordinates. At most as many PCs are used as the matrix of
	 * the lowest rank has positive eigenvalues.
	 */
	public final void compute() {
		int m = matrices.length, p = matrices[0].getVariableCount();
		double[][] sum = new double[p][p];
		int rank = p;
		for (ConfigNode c : matrices) {
			double[] values = new double[p];
			PcaAnalysis.eigen(c.getValues(), values);
			int r = 0;
			while (r < p && values[r] > 1e-10 * values[0]) r++;
			rank = Math.min(rank, r);
			for (int i = 0; i < p; i++)
				for (int j = 0; j < p; j++) sum[i][j] += c.getValues()[i][j] / m;
			}
		usedPcs = Math.max(1, Math.min(pcCount, rank));
		double[][] basis = PcaAnalysis.eigen(sum, new double[p]);
		double[][][] projected = new double[m][usedPcs][usedPcs];
		for (int c = 0; c < m; c++)
			for (int a = 0; a < usedPcs; a++)
				for (int b = 0; b < usedPcs; b++)
					for (int i = 0; i < p; i++)
						for (int j = 0; j < p; j++)
							projected[c][a][b] += basis[i][a] * matrices[c].getValues()[i][j] * basis[j][b];
		distances = new double[m][m];
		for (int c = 0; c < m; c++)
			for (int d = 0; d < c; d++)
				distances[c][d] = distances[d][c] = riemannianDistance(projected[c], projected[d]);
		// principal coordinates of the doubly centred matrix of -d^2/2
		double[][] b = new double[m][m];
		double[] rowMeans = new double[m];
		double grandMean = 0.0;
		for (int c = 0; c < m; c++)
			for (int d = 0; d < m; d++) {
				b[c][d] = -0.5 * distances[c][d] * distances[c][d];
				rowMeans[c] += b[c][d] / m;
				grandMean += b[c][d] / (m * m);
				}
		for (int c = 0; c < m; c++)
			for (int d = 0; d < m; d++) b[c][d] += grandMean - rowMeans[c] - rowMeans[d];
		double[] values = new double[m];
		double[][] vectors = PcaAnalysis.eigen(b, values);
		int k = 0;
		while (k < m && values[k] > 1e-10 * values[0]) k++;
		eigenvalues = new double[k];
		scores = new double[m][k];
		for (int a = 0; a < k; a++) {
			eigenvalues[a] = values[a];
			for (int c = 0; c < m; c++) scores[c][a] = vectors[c][a] * Math.sqrt(values[a]);
			}
		}

	/** Returns the Riemannian distance between two positive definite matrices. */
	private static double riemannianDistance(double[][] a, double[][] b) {
		int k = a.length;
		double[] values = new double[k];
		double[][] u = PcaAnalysis.eigen(a, values);
		// a^-1/2 b a^-1/2 has the eigenvalues of a^-1 b
		double[][] root = new double[k][k];
		for (int i = 0; i < k; i++)
			for (int j = 0; j < k; j++)
				for (int c = 0; c < k; c++) root[i][j] += u[i][c] * u[j][c] / Math.sqrt(values[c]);
		double[][] m = new double[k][k];
		for (int i = 0; i < k; i++)
			for (int j = 0; j < k; j++)
				for (int r = 0; r < k; r++)
					for (int s = 0; s < k; s++) m[i][j] += root[i][r] * b[r][s] * root[s][j];
		double[] lambda = new double[k];
		PcaAnalysis.eigen(m, lambda);
		double ss = 0.0;
		for (double l : lambda) ss += Math.log(l) * Math.log(l);
		return(Math.sqrt(ss));
		}

	/** Writes the distances, eigenvalues and principal coordinates to the report. */
	public final void buildResults() {
		double total = 0.0;
		for (double v : eigenvalues) total += v;
		StringBuilder b = new StringBuilder("\n\nPrincipal coordinate analysis of covariance matrices: " + name
			+ "\nNumber of PCs used for the Riemannian metric: " + usedPcs
			+ (usedPcs != pcCount ? " (" + pcCount + " requested)" : "")
			+ "\n\nRiemannian distances between the covariance matrices\nMatrix\t" + String.join("\t", names()));
		for (int c = 0; c < matrices.length; c++) {
			b.append("\n" + matrices[c].name);
			for (double d : distances[c]) b.append("\t" + PcaAnalysis.fmt(d));
			}
		b.append("\n\nPCo\tEigenvalue\t% of total");
		for (int a = 0; a < eigenvalues.length; a++)
			b.append("\n" + (a + 1) + "\t" + PcaAnalysis.fmt(eigenvalues[a]) + "\t" + PcaAnalysis.fmt(100.0 * eigenvalues[a] / total));
		b.append("\n\nPrincipal coordinate scores" + PcaAnalysis.table("Matrix", names(), "PCo", scores));
		PelneRa.printText(b.toString());
		}

	/** Opens the scatter plot of the first two principal coordinates. */
	public final void display() {
		if (eigenvalues.length == 0) return;
		int y = Math.min(1, eigenvalues.length - 1);
		PelneRa.openWindow(new ScorePlotPanel(scores, 0, y, names(), "PCo1", "PCo" + (y + 1)), name);
		}

	private String[] names() {
		String[] names = new String[matrices.length];
		for (int c = 0; c < names.length; c++) names[c] = matrices[c].name;
		return(names);
		}
	}
