package app.tree.draw;

import graph.AdjacencyGraph;

import pelnera.core.Dataset;
import pelnera.core.MorphoNode;

/**
 * A wireframe: links between the landmarks of a dataset.
 */
public class ItemNode extends MorphoNode {

	private final int landmarkCount;
	private int[][] links;

	/**
	 * Creates a wireframe.
	 * @param name  the name of the wireframe
	 * @param landmarkCount  the number of landmarks
	 * @param links  the pairs of linked landmarks (0-based indices)
	 */
	public ItemNode(String name, int landmarkCount, int[][] links) {
		this.name = name;
		this.landmarkCount = landmarkCount;
		this.links = links;
		}

	public final long getItemId() { return(getId()); }

	/**
	 * Returns the ID number of the dataset to which the wireframe belongs.
	 * @return the ID number, or -1 if the wireframe is not under a dataset
	 */
	public final long getDatasetId() {
		return(getParent() instanceof Dataset ? ((Dataset)getParent()).getId() : -1L);
		}

	public final int getNumberOfLandmarks() { return(landmarkCount); }

	/** Returns the pairs of linked landmarks. */
	public final int[][] getLinks() { return(links); }

	public final void setLinks(int[][] links) { this.links = links; }

	/** Returns the graph of the landmarks with the links as its edges. */
	public final AdjacencyGraph getAdjacencyGraph() {
		return(new AdjacencyGraph(landmarkCount, links));
		}
	}
