package analysis;

import app.tree.draw.ItemNode;

import graph.AdjacencyGraph;

import java.util.Random;

import pelnera.core.ConfigNode;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * A test of a modularity hypothesis: the RV coefficient between the
 * hypothesised subsets of landmarks (for more than two subsets, the mean of
 * the RV coefficients of all pairs of subsets) is compared with the RV
 * coefficients of all alternative partitions into subsets of the same sizes,
 * or of a number of random ones, contiguous ones only if asked. Few
 * alternatives with an RV at or below that of the hypothesis support it.
 * The analysis is a child of its covariance matrix.
 */
public final class PartitionAnalysis extends MorphoNode {

	private final int landmarkCount;
	private final int[] sizes;
	/** The sums of the squared covariances between the coordinates of two landmarks */
	private final double[][] squares;
	private final AdjacencyGraph graph;
	private final double rv;
	private int alternatives, atOrBelow;
	private double minimum = Double.MAX_VALUE, maximum = -Double.MAX_VALUE;

	/**
	 * Runs the test, reports it and adds it under the covariance matrix.
	 * @param name  the name of the analysis
	 * @param dimension  the number of coordinates of each landmark
	 * @param assignments  the subset of each landmark, 0 for the first
	 * @param matrix  the covariance matrix
	 * @param contiguous  true to compare with contiguous partitions only
	 * @param partitionSet  the wireframe whose links make the adjacency graph
	 * @param random  true for random partitions, false for all partitions
	 * @param randomCount  the number of random partitions
	 */
	public PartitionAnalysis(String name, int dimension, int[] assignments, ConfigNode matrix,
			boolean contiguous, ItemNode partitionSet, boolean random, int randomCount) {
		this.name = name;
		landmarkCount = assignments.length;
		double[][] cov = matrix.getValues();
		squares = new double[landmarkCount][landmarkCount];
		for (int i = 0; i < cov.length; i++)
			for (int j = 0; j < cov.length; j++)
				squares[i / dimension][j / dimension] += cov[i][j] * cov[i][j];
		int k = 0;
		for (int a : assignments) k = Math.max(k, a + 1);
		sizes = new int[k];
		for (int a : assignments) sizes[a]++;
		graph = contiguous ? partitionSet.getAdjacencyGraph() : null;
		rv = coefficient(assignments);
		if (random) {
			Random r = new Random();
			int[] a = assignments.clone();
			for (int t = 0; t < randomCount; t++) {
				for (int i = a.length - 1; i > 0; i--) {
					int j = r.nextInt(i + 1), s = a[i];
					a[i] = a[j];
					a[j] = s;
					}
				evaluate(a);
				}
			}
		else enumerate(new int[landmarkCount], sizes.clone(), 0);
		report(matrix, assignments, random, randomCount);
		matrix.add(this);
		PelneRa.getTreeModel().nodesWereInserted(matrix, new int[] { matrix.getIndex(this) });
		}

	/**
	 * Returns the RV coefficient of a partition: for two subsets
	 * tr(S12 S21) / sqrt(tr(S11 S11) tr(S22 S22)), for more the mean over all pairs.
	 */
	private double coefficient(int[] a) {
		int k = sizes.length;
		double[][] b = new double[k][k];
		for (int l = 0; l < landmarkCount; l++)
			for (int m = 0; m < landmarkCount; m++) b[a[l]][a[m]] += squares[l][m];
		double sum = 0.0;
		for (int s = 0; s < k; s++)
			for (int t = s + 1; t < k; t++) sum += b[s][t] / Math.sqrt(b[s][s] * b[t][t]);
		return(sum / (k * (k - 1) / 2));
		}

	/**
	 * Visits every partition into subsets of the sizes of the hypothesis once:
	 * of subsets of equal size, the one with the lower number gets the lower landmark.
	 */
	private void enumerate(int[] a, int[] left, int landmark) {
		if (landmark == landmarkCount) {
			evaluate(a);
			return;
			}
		for (int g = 0; g < left.length; g++) {
			boolean skip = left[g] == 0;
			for (int h = 0; h < g && !skip; h++)
				skip = left[g] == sizes[g] && sizes[h] == sizes[g] && left[h] == sizes[h];
			if (skip) continue;
			a[landmark] = g;
			left[g]--;
			enumerate(a, left, landmark + 1);
			left[g]++;
			}
		}

	/** Counts an alternative partition, if it is contiguous when asked. */
	private void evaluate(int[] a) {
		for (int s = 0; graph != null && s < sizes.length; s++)
			if (!graph.isConnected(a, s)) return;
		double r = coefficient(a);
		alternatives++;
		if (r <= rv + 1e-12) atOrBelow++;
		minimum = Math.min(minimum, r);
		maximum = Math.max(maximum, r);
		}

	private void report(ConfigNode matrix, int[] assignments, boolean random, int randomCount) {
		StringBuilder b = new StringBuilder("\n\nModularity hypothesis: " + name
			+ "\nCovariance matrix: " + matrix.name);
		for (int s = 0; s < sizes.length; s++) {
			b.append("\nSubset " + (s + 1) + ":");
			for (int l = 0; l < landmarkCount; l++) if (assignments[l] == s) b.append(" " + (l + 1));
			}
		b.append(String.format("%nRV coefficient of the hypothesis: %.6f", rv));
		b.append("\nAlternative partitions" + (graph == null ? "" : " (contiguous only)") + ": "
			+ (random ? alternatives + " of " + randomCount + " random partitions" : alternatives + " (all)"));
		if (alternatives == 0) b.append("\nNo alternative partition to compare with.");
		else b.append(String.format("%nRV of the alternatives: %.6f to %.6f"
			+ "%nPartitions with RV at or below the hypothesis: %d"
			+ "%nProportion (p-value): %.6f", minimum, maximum, atOrBelow, (double)atOrBelow / alternatives));
		PelneRa.printText(b.toString());
		PelneRa.showReport();
		}
	}
