package analysis;

import alignment.ModuleResultsPanel;

import app.tree.draw.ItemNode;

import graph.AdjacencyGraph;
import graph.GraphNeighborIterator;

import java.util.ArrayList;
import java.util.List;

import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * A search for modules in a covariance matrix: the association between two
 * landmarks is the RV coefficient of their coordinates; landmarks are joined
 * into clusters by average linkage on this association (only clusters that
 * are adjacent in the dataset's wireframe, if asked). Each cluster of the
 * hierarchy is a candidate module. The analysis is a child of its matrix.
 */
public final class ClusterAnalysis extends MorphoNode {

	private final ConfigNode matrix;
	private boolean contiguous;
	private AdjacencyGraph graph;
	private int landmarkCount, dimension;
	private double[][] cov;
	/** The association (RV coefficient) of each pair of landmarks */
	private double[][] association;
	/** The landmarks of the clusters, first the single landmarks, then the joined ones in order */
	private final List<int[]> clusters = new ArrayList<int[]>();
	/** The mean association between the two clusters joined at each step */
	private final List<Double> levels = new ArrayList<Double>();
	private double[] within, between;
	private final StringBuilder text = new StringBuilder();

	/**
	 * Creates the search.
	 * @param name  the name of the analysis
	 * @param matrix  the covariance matrix
	 */
	public ClusterAnalysis(String name, ConfigNode matrix) {
		this.name = name;
		this.matrix = matrix;
		}

	/** Limits the clusters to ones connected in the dataset's wireframe. */
	public final void setContiguous(boolean contiguous) { this.contiguous = contiguous; }

	/** Takes the matrix, and the adjacency graph when contiguous clusters are asked for. */
	public final void prepareData() {
		cov = matrix.getValues();
		landmarkCount = matrix.getLandmarkCount();
		dimension = matrix.getDimensionCount();
		text.append("\n\nSearch for modules: " + name + "\nCovariance matrix: " + matrix.name);
		Dataset ds = matrix.getDataset();
		ItemNode wireframe = ds == null || ds.getWireframe() == null
			|| ds.getWireframe().getNumberOfLandmarks() != landmarkCount ? null : ds.getWireframe();
		if (contiguous && wireframe == null)
			text.append("\nThe dataset has no wireframe: the clusters are not limited to contiguous ones.");
		else if (contiguous) {
			graph = wireframe.getAdjacencyGraph();
			text.append("\nClusters limited to ones contiguous in the wireframe " + wireframe.name);
			}
		}

	/** Computes the RV coefficient between the coordinates of each pair of landmarks. */
	public final void computeStatistics() {
		double[][] squares = new double[landmarkCount][landmarkCount];
		for (int i = 0; i < cov.length; i++)
			for (int j = 0; j < cov.length; j++)
				squares[i / dimension][j / dimension] += cov[i][j] * cov[i][j];
		association = new double[landmarkCount][landmarkCount];
		for (int l = 0; l < landmarkCount; l++)
			for (int m = 0; m < landmarkCount; m++) {
				double d = Math.sqrt(squares[l][l] * squares[m][m]);
				association[l][m] = d > 0.0 ? squares[l][m] / d : 0.0;
				}
		}

	/** Joins the two clusters with the highest mean association, until one is left. */
	public final void findClusters() {
		List<int[]> open = new ArrayList<int[]>();
		for (int l = 0; l < landmarkCount; l++) {
			clusters.add(new int[] { l });
			open.add(clusters.get(l));
			}
		while (open.size() > 1) {
			int bestA = -1, bestB = -1;
			double best = -1.0;
			for (int a = 0; a < open.size(); a++)
				for (int b = a + 1; b < open.size(); b++) {
					double m = mean(open.get(a), open.get(b));
					if (m > best && (graph == null || adjacent(open.get(a), open.get(b)))) {
						best = m;
						bestA = a;
						bestB = b;
						}
					}
			if (bestA < 0) break;
			int[] x = open.get(bestA), y = open.get(bestB);
			int[] joined = java.util.stream.IntStream.concat(java.util.Arrays.stream(x),
				java.util.Arrays.stream(y)).sorted().toArray();
			open.remove(bestB);
			open.set(bestA, joined);
			clusters.add(joined);
			levels.add(best);
			text.append(String.format("%nStep %d: %s joined with %s at mean RV %.6f",
				levels.size(), list(x), list(y), best));
			}
		}

	/** The mean association between the landmarks of two clusters. */
	private double mean(int[] x, int[] y) {
		double sum = 0.0;
		for (int l : x) for (int m : y) sum += association[l][m];
		return(sum / (x.length * y.length));
		}

	private boolean adjacent(int[] x, int[] y) {
		for (int l : x)
			for (int m : y) {
				GraphNeighborIterator it = graph.getNeighbors(l);
				for (int n = it.first(); it.hasCurrent(); n = it.next()) if (n == m) return(true);
				}
		return(false);
		}

	/** Computes for each joined cluster the mean association within it and with the other landmarks. */
	public final void buildHierarchy() {
		int n = clusters.size() - landmarkCount;
		within = new double[n];
		between = new double[n];
		for (int c = 0; c < n; c++) {
			int[] x = clusters.get(landmarkCount + c);
			double sum = 0.0;
			for (int i = 0; i < x.length; i++)
				for (int j = i + 1; j < x.length; j++) sum += association[x[i]][x[j]];
			within[c] = sum / (x.length * (x.length - 1) / 2);
			int[] rest = java.util.stream.IntStream.range(0, landmarkCount)
				.filter(l -> java.util.Arrays.binarySearch(x, l) < 0).toArray();
			between[c] = rest.length == 0 ? Double.NaN : mean(x, rest);
			}
		}

	/** Reports the clusters and opens the ranked list of them. */
	public final void createOutput() {
		text.append("\nClusters (mean RV within / with the other landmarks):");
		int[][] members = new int[within.length][];
		for (int c = 0; c < within.length; c++) {
			members[c] = clusters.get(landmarkCount + c);
			text.append(String.format("%nCluster %d: landmarks %s (%.6f / %.6f)",
				c + 1, list(members[c]), within[c], between[c]));
			}
		PelneRa.printText(text.toString());
		Dataset ds = matrix.getDataset();
		PelneRa.openWindow(new ModuleResultsPanel(ds == null ? null : ds.getMeanConfiguration(),
			landmarkCount, dimension, members, within, between, graph), name);
		}

	/** Adds the analysis under its covariance matrix. */
	public final void registerResults() {
		matrix.add(this);
		PelneRa.getTreeModel().nodesWereInserted(matrix, new int[] { matrix.getIndex(this) });
		}

	private static String list(int[] x) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < x.length; i++) b.append(i == 0 ? "" : ", ").append(x[i] + 1);
		return(b.append("}").toString());
		}
	}
