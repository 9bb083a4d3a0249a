package graph;

/**
 * Iterates over the neighbours of a node of an {@link AdjacencyGraph}:
 * <code>for (int n = it.first(); it.hasCurrent(); n = it.next())</code>.
 */
public final class GraphNeighborIterator {

	private final int[] nodes;
	private int position;

	GraphNeighborIterator(int[] nodes) {
		this.nodes = nodes;
		}

	/**
	 * Goes to the first neighbour.
	 * @return the first neighbour, or -1 if there is none
	 */
	public final int first() {
		position = 0;
		return(current());
		}

	/** Tells whether the iterator stands on a neighbour. */
	public final boolean hasCurrent() { return(position < nodes.length); }

	/**
	 * Goes to the next neighbour.
	 * @return the next neighbour, or -1 if there is none
	 */
	public final int next() {
		position++;
		return(current());
		}

	private int current() { return(hasCurrent() ? nodes[position] : -1); }
	}
