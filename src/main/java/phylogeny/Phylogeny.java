package phylogeny;

import app.tree.draw.TreeDrawPanel;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import matrix.MatrixOps;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import org.forester.io.parsers.nhx.NHXParser;
import org.forester.phylogeny.PhylogenyNode;
import org.forester.phylogeny.data.PhylogenyDataUtil;
import org.forester.phylogeny.iterators.PhylogenyNodeIterator;

/**
 * A phylogeny for the taxa of a dataset. The topology gives the parent of
 * each node: the terminal taxa are the nodes 0 to n-1, the internal nodes
 * follow their descendants, and the root is the last node, without an entry.
 * The mapping onto the phylogeny reconstructs the values of the internal
 * nodes by squared-change parsimony and tests for a phylogenetic signal by
 * permutation of the taxon values among the terminal taxa.
 */
public class Phylogeny extends MorphoNode {

	private Dataset dataset;
	private int[] topology;
	private double[] branchLengths;
	private String[] taxonLabels;
	private boolean hasBranchLengths;

	private boolean weighted, rooted = true, permutationTest;
	private int classifier = -1, matrixType = -1, iterations;

	/** The included observations of each terminal taxon */
	private int[][] taxonRows;
	/** The taxon means [terminal taxon][variable], or null if there are no data */
	private double[][] taxonValues;
	/** The values of all nodes after the mapping [node][variable] */
	private double[][] nodeValues;
	private double treeLength, pValue;
	private MorphoNode resultNode;

	/**
	 * Creates a phylogeny of a dataset and inserts it under the dataset.
	 * @param name  the name of the phylogeny
	 * @param dataset  the dataset
	 */
	public Phylogeny(String name, Dataset dataset) {
		this(name);
		this.dataset = dataset;
		dataset.add(this);
		PelneRa.getTreeModel().nodesWereInserted(dataset, new int[] { dataset.getIndex(this) });
		}

	/** Creates a phylogeny outside the project tree, a tree of a tree set. */
	Phylogeny(String name) {
		this.name = name;
		}

	/**
	 * Imports a Newick file under a dataset: as a phylogeny (the first tree
	 * of the file) or as a tree set (all its trees). A file that is not a
	 * Newick file ends in a message in the report.
	 * @param file  the file
	 * @param dataset  the dataset
	 * @param treeSet  true for a tree set
	 */
	public static void importFile(File file, Dataset dataset, boolean treeSet) {
		String name = file.getName().replaceFirst("\\.[^.]*$", "");
		List<Phylogeny> trees = new ArrayList<Phylogeny>();
		try {
			NHXParser parser = new NHXParser();
			parser.setReplaceUnderscores(true);
			parser.setTaxonomyExtraction(NHXParser.TAXONOMY_EXTRACTION.NO);
			parser.setSource(file);
			for (org.forester.phylogeny.Phylogeny tree : parser.parse())
				trees.add(of(tree, name + ", tree " + (trees.size() + 1)));
			if (trees.isEmpty()) throw new IOException("there is no tree in the file");
			}
		catch (IOException | RuntimeException e) {
			PelneRa.printText("\n\nThe file " + file.getName() + " cannot be read as a Newick tree file: "
				+ e.getMessage());
			PelneRa.showReport();
			return;
			}
		// the taxa are taken from the first classifier until another one is chosen
		int classifier = dataset.getClassifierNames().length == 0 ? -1 : 0;
		if (treeSet) {
			LineNode set = new LineNode(name, trees.toArray(new Phylogeny[trees.size()]));
			set.setClassifier(classifier);
			dataset.add(set);
			PelneRa.getTreeModel().nodesWereInserted(dataset, new int[] { dataset.getIndex(set) });
			PelneRa.printText("\n\nTree set " + name + " imported for the dataset " + dataset.name + ": "
				+ trees.size() + " trees");
			}
		else {
			Phylogeny tree = new Phylogeny(name, dataset);
			tree.topology = trees.get(0).topology;
			tree.branchLengths = trees.get(0).branchLengths;
			tree.taxonLabels = trees.get(0).taxonLabels;
			tree.hasBranchLengths = trees.get(0).hasBranchLengths;
			tree.classifier = classifier;
			PelneRa.printText("\n\nPhylogeny " + name + " imported for the dataset " + dataset.name + ": "
				+ tree.taxonLabels.length + " terminal taxa, " + (tree.hasBranchLengths ? "with" : "without")
				+ " branch lengths");
			}
		PelneRa.showReport();
		}

	/**
	 * Makes a phylogeny of a tree read from a file: the terminal taxa are
	 * numbered in the order of the file, the internal nodes after their
	 * descendants, the root last.
	 */
	private static Phylogeny of(org.forester.phylogeny.Phylogeny tree, String name) throws IOException {
		if (tree.isEmpty() || tree.getRoot().isExternal())
			throw new IOException("a tree has no branches");
		Map<PhylogenyNode, Integer> index = new IdentityHashMap<PhylogenyNode, Integer>();
		List<PhylogenyNode> internal = new ArrayList<PhylogenyNode>();
		for (PhylogenyNodeIterator it = tree.iteratorPostorder(); it.hasNext();) {
			PhylogenyNode node = it.next();
			if (node.isExternal()) index.put(node, index.size());
			else internal.add(node);
			}
		Phylogeny p = new Phylogeny(name);
		int n = index.size();
		for (PhylogenyNode node : internal) index.put(node, index.size());
		p.topology = new int[index.size() - 1];
		p.branchLengths = new double[index.size() - 1];
		p.taxonLabels = new String[n];
		p.hasBranchLengths = true;
		for (Map.Entry<PhylogenyNode, Integer> e : index.entrySet()) {
			int i = e.getValue();
			if (i < n) p.taxonLabels[i] = e.getKey().getName();
			if (i < n && p.taxonLabels[i].isEmpty()) throw new IOException("a terminal taxon has no name");
			if (i == p.topology.length) continue;
			p.topology[i] = index.get(e.getKey().getParent());
			p.branchLengths[i] = e.getKey().getDistanceToParent();
			p.hasBranchLengths &= p.branchLengths[i] != PhylogenyDataUtil.BRANCH_LENGTH_DEFAULT;
			}
		if (!p.hasBranchLengths) p.branchLengths = null;
		return(p);
		}

	public final int[] getTopology() { return(topology); }

	public final void setTopology(int[] topology) { this.topology = topology; }

	public final double[] getBranchLengths() { return(branchLengths); }

	public final void setBranchLengths(double[] lengths) { branchLengths = lengths; }

	public final String[] getTaxonLabels() { return(taxonLabels); }

	public final void setTaxonLabels(String[] labels) { taxonLabels = labels; }

	public final boolean hasBranchLengths() { return(hasBranchLengths); }

	public final void setHasBranchLengths(boolean has) { hasBranchLengths = has; }

	/** Sets whether the squared changes are divided by the branch lengths, if there are any. */
	public final void setWeighted(boolean weighted) { this.weighted = weighted; }

	/** Sets whether the tree is rooted; an unrooted tree has no node at a root of two branches. */
	public final void setRooted(boolean rooted) { this.rooted = rooted; }

	/** Sets the classifier whose values are the taxa (an index among the dataset's classifiers). */
	public final void setClassifier(int classifier) { this.classifier = classifier; }

	/** Returns the classifier for the taxa, -1 if none is set. */
	public final int getClassifier() { return(classifier); }

	/** Sets the type code of the data to be mapped. */
	public final void setMatrixType(int type) { matrixType = type; }

	public final void setPermutationTest(boolean test) { permutationTest = test; }

	public final void setIterations(int iterations) { this.iterations = iterations; }

	final void setDataset(Dataset dataset) { this.dataset = dataset; }

	final double getTreeLength() { return(treeLength); }

	final double getPValue() { return(pValue); }

	/**
	 * Matches the terminal taxa with the values of the classifier among the
	 * included observations; the taxa not found are listed in the report.
	 * @return false if a taxon is not found
	 */
	public final boolean mapToDataset() {
		String[] names = dataset.getClassifierNames();
		if (names == null || classifier < 0 || classifier >= names.length) {
			PelneRa.printText("\n\nThe dataset " + dataset.name + " has no classifier for the taxa of "
				+ name + ".");
			return(false);
			}
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < dataset.getObservationCount(); i++)
			if (!dataset.getExclusions()[i]) values.add(dataset.getClassifiers()[i][classifier]);
		taxonRows = new int[taxonLabels.length][];
		StringBuilder missing = new StringBuilder();
		for (int t = 0; t < taxonLabels.length; t++) {
			List<Integer> rows = new ArrayList<Integer>();
			for (int i = 0; i < values.size(); i++) if (taxonLabels[t].equals(values.get(i))) rows.add(i);
			taxonRows[t] = rows.stream().mapToInt(Integer::intValue).toArray();
			if (rows.isEmpty()) missing.append("\n  ").append(taxonLabels[t]);
			}
		if (missing.length() > 0)
			PelneRa.printText("\n\nTaxa of the phylogeny " + name + " not found among the values of the classifier "
				+ names[classifier] + " in the dataset " + dataset.name + ":" + missing);
		return(missing.length() == 0);
		}

	/**
	 * Computes the mean of the chosen data for each terminal taxon.
	 */
	public final void computeMapping() {
		double[][] data = dataset.getCoords(matrixType);
		taxonValues = null;
		int included = 0;
		for (boolean e : dataset.getExclusions()) if (!e) included++;
		if (data == null || data.length != included) return;
		taxonValues = new double[taxonRows.length][data[0].length];
		for (int t = 0; t < taxonRows.length; t++)
			for (int r : taxonRows[t])
				for (int j = 0; j < data[r].length; j++) taxonValues[t][j] += data[r][j] / taxonRows[t].length;
		}

	/**
	 * Reconstructs the values of the internal nodes that give the least sum
	 * of squared changes along the branches (each divided by the length of
	 * the branch if weighted), the tree length (this least sum), and the
	 * permutation test: the share of the permutations of the taxon values
	 * among the terminal taxa that give a tree length at or below it.
	 * @return false if there are no data of the chosen type
	 */
	public final boolean runAnalysis() {
		if (taxonValues == null) {
			PelneRa.printText("\n\nThe dataset " + dataset.name + " has no data of the chosen type for "
				+ "the mapping onto " + name + ".");
			return(false);
			}
		int n = taxonLabels.length, m = topology.length + 1, root = m - 1;
		boolean byLengths = weighted && hasBranchLengths;
		List<Integer> rootBranches = new ArrayList<Integer>();
		for (int i = 0; i < m - 1; i++) if (topology[i] == root) rootBranches.add(i);
		// an unrooted tree joins the two branches at the root into one
		boolean join = !rooted && rootBranches.size() == 2;
		double[] w = new double[m - 1];
		for (int i = 0; i < m - 1; i++) w[i] = byLengths ? 1.0 / Math.max(branchLengths[i], 1e-8) : 1.0;
		// the Laplacian of the tree: the sum of squared changes is trace(X' L X)
		double[][] lap = new double[m][m];
		for (int i = 0; i < m - 1; i++) {
			int j = topology[i];
			double wi = w[i];
			if (join && j == root) {
				if (i != rootBranches.get(0)) continue;
				j = rootBranches.get(1);
				wi = byLengths ? 1.0 / (1.0 / w[i] + 1.0 / w[j]) : 1.0;
				}
			lap[i][i] += wi;
			lap[j][j] += wi;
			lap[i][j] -= wi;
			lap[j][i] -= wi;
			}
		// internal values a = K x with K = -Luu^-1 Lut; least length x' Q x with Q = Ltt + Ltu K
		int u = join ? m - n - 1 : m - n;
		DoubleMatrix2D luu = new DenseDoubleMatrix2D(u, u);
		for (int a = 0; a < u; a++) for (int b = 0; b < u; b++) luu.set(a, b, lap[n + a][n + b]);
		DoubleMatrix2D inv = u > 0 ? MatrixOps.inverse(luu) : luu;
		double[][] k = new double[u][n];
		for (int a = 0; a < u; a++)
			for (int t = 0; t < n; t++)
				for (int b = 0; b < u; b++) k[a][t] -= inv.get(a, b) * lap[n + b][t];
		double[][] q = new double[n][n];
		for (int s = 0; s < n; s++)
			for (int t = 0; t < n; t++) {
				q[s][t] = lap[s][t];
				for (int a = 0; a < u; a++) q[s][t] += lap[s][n + a] * k[a][t];
				}
		int p = taxonValues[0].length;
		nodeValues = new double[m][p];
		for (int t = 0; t < n; t++) nodeValues[t] = taxonValues[t].clone();
		for (int a = 0; a < u; a++)
			for (int t = 0; t < n; t++)
				for (int j = 0; j < p; j++) nodeValues[n + a][j] += k[a][t] * taxonValues[t][j];
		if (join) {
			int c0 = rootBranches.get(0), c1 = rootBranches.get(1);
			for (int j = 0; j < p; j++)
				nodeValues[root][j] = (w[c0] * nodeValues[c0][j] + w[c1] * nodeValues[c1][j]) / (w[c0] + w[c1]);
			}
		double[][] g = new double[n][n];
		for (int s = 0; s < n; s++)
			for (int t = 0; t < n; t++)
				for (int j = 0; j < p; j++) g[s][t] += taxonValues[s][j] * taxonValues[t][j];
		int[] order = new int[n];
		for (int t = 0; t < n; t++) order[t] = t;
		treeLength = length(q, g, order);
		if (permutationTest) {
			Random random = new Random();
			int count = 0;
			for (int r = 0; r < iterations; r++) {
				for (int t = n - 1; t > 0; t--) {
					int o = random.nextInt(t + 1), x = order[t];
					order[t] = order[o];
					order[o] = x;
					}
				if (length(q, g, order) <= treeLength + 1e-10 * treeLength) count++;
				}
			pValue = (double)count / iterations;
			}
		return(true);
		}

	/** Returns the tree length x' Q x for the taxon values in the given order, from their inner products. */
	private static double length(double[][] q, double[][] g, int[] order) {
		double sum = 0.0;
		for (int s = 0; s < q.length; s++)
			for (int t = 0; t < q.length; t++) sum += q[s][t] * g[order[s]][order[t]];
		return(sum);
		}

	/** Keeps the mapping as a result node. */
	public final void storeResults() {
		resultNode = new MorphoNode();
		resultNode.name = "Mapping of " + MatrixTypes.typeNames[matrixType] + ", tree length "
			+ String.format("%.6g", treeLength);
		}

	/** Inserts the result node under the phylogeny. */
	public final void insertIntoProject() {
		add(resultNode);
		PelneRa.getTreeModel().nodesWereInserted(this, new int[] { getIndex(resultNode) });
		}

	/** Returns the settings of the mapping for the report. */
	final String settings() {
		return("\nDataset: " + dataset.name + "\nData type: " + MatrixTypes.typeNames[matrixType]
			+ "\nClassifier for taxa: " + dataset.getClassifierNames()[classifier]
			+ "\nBranches " + (weighted && hasBranchLengths ? "weighted by their lengths" : "not weighted")
			+ ", " + (rooted ? "rooted" : "unrooted") + " tree");
		}

	/** Writes the tree length, the permutation test and the reconstructed values to the report. */
	public final void reportResults() {
		StringBuilder b = new StringBuilder("\n\n----------------------------------------\nMapping onto phylogeny: ")
			.append(name).append(settings()).append("\nTerminal taxa: ").append(taxonLabels.length)
			.append("\n\nTree length (least sum of squared changes): ").append(treeLength);
		if (permutationTest)
			b.append("\nPermutation test for phylogenetic signal, ").append(iterations)
				.append(" permutations: P = ").append(pValue);
		b.append("\n\nValues of the nodes (terminal taxa, then reconstructed internal nodes):");
		for (int i = 0; i < nodeValues.length; i++) {
			b.append(i < taxonLabels.length ? "\n" + taxonLabels[i] : "\nNode " + (i + 1)
				+ (i == topology.length ? " (root)" : ""));
			for (double v : nodeValues[i]) b.append('\t').append(String.format("%.6g", v));
			}
		PelneRa.printText(b.toString());
		}

	/** Opens the graph of the phylogeny against the values of one variable at a time. */
	public final void showGraphs() {
		MatrixTypes matrix = dataset.getMatrix(matrixType);
		String[] variables = new String[nodeValues[0].length];
		for (int j = 0; j < variables.length; j++)
			variables[j] = matrix.hasVariableNames() ? matrix.getVariableNames()[j]
				: MatrixTypes.defaultNames[matrixType] + (j + 1);
		TreeDrawPanel graph = new TreeDrawPanel(variables, nodeValues, topology,
			hasBranchLengths ? branchLengths : null, taxonLabels, null, null, null);
		JPanel window = new JPanel(new BorderLayout());
		window.add(graph, BorderLayout.CENTER);
		window.add(graph.getControls(), BorderLayout.SOUTH);
		PelneRa.openWindow(window, name + ", " + MatrixTypes.shortTypeNames[matrixType]);
		}

	/** Selects the result node in the project tree. */
	public final void selectResultNode() {
		PelneRa.getTree().setSelectionPath(new TreePath(resultNode.getPath()));
		}
	}
