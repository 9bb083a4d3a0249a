package phylogeny;

import pelnera.core.MorphoNode;

/**
 * A phylogeny for the taxa of a dataset.
 */
public class Phylogeny extends MorphoNode {
	}
