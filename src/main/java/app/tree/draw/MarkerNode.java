package app.tree.draw;

import pelnera.core.MorphoNode;

/**
 * A node that marks a place in the project tree, found by its ID number.
 */
public class MarkerNode extends MorphoNode {

	public final long getMarkerId() { return(getId()); }
	}
