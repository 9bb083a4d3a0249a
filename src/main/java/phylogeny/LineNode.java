package phylogeny;

import pelnera.core.Dataset;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * A set of phylogenetic trees for the taxa of a dataset. The mapping onto
 * the tree set maps the data onto each of its trees.
 */
public class LineNode extends MorphoNode {

	private final Phylogeny[] trees;
	private int classifier = -1;
	private boolean permutationTest;
	private int iterations;

	/**
	 * Creates a tree set; it is not inserted in the project tree.
	 * @param name  the name of the tree set
	 * @param trees  the trees
	 */
	public LineNode(String name, Phylogeny[] trees) {
		this.name = name;
		this.trees = trees;
		}

	public final Phylogeny[] getTrees() { return(trees); }

	/** Tells whether all trees of the set have branch lengths. */
	public final boolean hasBranchLengths() {
		for (Phylogeny t : trees) if (!t.hasBranchLengths()) return(false);
		return(true);
		}

	public final void setWeighted(boolean weighted) { for (Phylogeny t : trees) t.setWeighted(weighted && hasBranchLengths()); }

	public final void setRooted(boolean rooted) { for (Phylogeny t : trees) t.setRooted(rooted); }

	/** Sets the dataset whose data are mapped onto the trees. */
	public final void setDataset(Dataset dataset) { for (Phylogeny t : trees) t.setDataset(dataset); }

	public final void setClassifier(int classifier) {
		this.classifier = classifier;
		for (Phylogeny t : trees) t.setClassifier(classifier);
		}

	/** Returns the classifier for the taxa, -1 if none is set. */
	public final int getClassifier() { return(classifier); }

	public final void setMatrixType(int type) { for (Phylogeny t : trees) t.setMatrixType(type); }

	public final void setPermutationTest(boolean test) {
		permutationTest = test;
		for (Phylogeny t : trees) t.setPermutationTest(test);
		}

	public final void setIterations(int iterations) {
		this.iterations = iterations;
		for (Phylogeny t : trees) t.setIterations(iterations);
		}

	/**
	 * Matches the terminal taxa of the trees with the values of the classifier.
	 * @return false if a taxon of a tree is not found (reported)
	 */
	public final boolean mapToDataset() {
		for (Phylogeny t : trees) if (!t.mapToDataset()) return(false);
		return(true);
		}

	/** Computes the taxon means for each tree. */
	public final void computeMapping() { for (Phylogeny t : trees) t.computeMapping(); }

	/**
	 * Maps the data onto each tree.
	 * @return false if there are no data of the chosen type (reported)
	 */
	public final boolean runAnalysis() {
		for (Phylogeny t : trees) if (!t.runAnalysis()) return(false);
		return(true);
		}

	/** Writes the tree length and the permutation test of each tree, and their summary, to the report. */
	public final void reportResults() {
		StringBuilder b = new StringBuilder("\n\n----------------------------------------\nMapping onto tree set: ")
			.append(name).append(trees[0].settings()).append("\nTrees: ").append(trees.length)
			.append("\n\nTree\tTree length").append(permutationTest ? "\tP (" + iterations + " permutations)" : "");
		double sum = 0.0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		int signal = 0;
		for (int k = 0; k < trees.length; k++) {
			double length = trees[k].getTreeLength();
			sum += length;
			min = Math.min(min, length);
			max = Math.max(max, length);
			if (trees[k].getPValue() <= 0.05) signal++;
			b.append('\n').append(k + 1).append('\t').append(length)
				.append(permutationTest ? "\t" + trees[k].getPValue() : "");
			}
		b.append("\n\nTree length: mean ").append(sum / trees.length).append(", minimum ").append(min)
			.append(", maximum ").append(max);
		if (permutationTest)
			b.append("\nTrees with a significant phylogenetic signal (P <= 0.05): ").append(signal)
				.append(" of ").append(trees.length);
		PelneRa.printText(b.toString());
		}
	}
