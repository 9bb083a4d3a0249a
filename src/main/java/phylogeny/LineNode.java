package phylogeny;

import pelnera.core.MorphoNode;

/**
 * A set of phylogenetic trees for the taxa of a dataset.
 */
public class LineNode extends MorphoNode {
	}
