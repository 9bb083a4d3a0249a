package app.tree.draw;

import pelnera.core.MorphoNode;

/**
 * A wireframe: links between the landmarks of a dataset.
 */
public class ItemNode extends MorphoNode {

	public final long getItemId() { return(getId()); }
	}
