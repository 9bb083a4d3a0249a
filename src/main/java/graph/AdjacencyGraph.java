package graph;

import java.util.ArrayList;
import java.util.List;

/**
 * An undirected graph of landmarks: a node for each landmark, an edge for
 * each link of a wireframe.
 */
public final class AdjacencyGraph {

	private final int[][] neighbors;

	/**
	 * Creates the graph of the given links.
	 * @param nodeCount  the number of nodes (landmarks)
	 * @param edges  the pairs of linked nodes
	 */
	public AdjacencyGraph(int nodeCount, int[][] edges) {
		List<List<Integer>> lists = new ArrayList<List<Integer>>();
		for (int i = 0; i < nodeCount; i++) lists.add(new ArrayList<Integer>());
		for (int[] e : edges)
			if (e[0] != e[1] && !lists.get(e[0]).contains(e[1])) {
				lists.get(e[0]).add(e[1]);
				lists.get(e[1]).add(e[0]);
				}
		neighbors = new int[nodeCount][];
		for (int i = 0; i < nodeCount; i++)
			neighbors[i] = lists.get(i).stream().mapToInt(Integer::intValue).sorted().toArray();
		}

	public final int getNodeCount() { return(neighbors.length); }

	/**
	 * Returns the neighbours of a node, in increasing order.
	 * @param node  the node
	 * @return an iterator over the neighbours
	 */
	public final GraphNeighborIterator getNeighbors(int node) {
		return(new GraphNeighborIterator(neighbors[node]));
		}

	/**
	 * Tells whether the nodes of one group are connected by edges among
	 * themselves.
	 * @param groups  the group of each node
	 * @param group  the group
	 * @return true if the group is connected (or empty)
	 */
	public final boolean isConnected(int[] groups, int group) {
		boolean[] seen = new boolean[neighbors.length];
		int[] stack = new int[neighbors.length];
		int top = 0, reached = 0, size = 0;
		for (int i = 0; i < groups.length; i++)
			if (groups[i] == group && size++ == 0) {
				stack[top++] = i;
				seen[i] = true;
				}
		while (top > 0) {
			GraphNeighborIterator it = getNeighbors(stack[--top]);
			reached++;
			for (int n = it.first(); it.hasCurrent(); n = it.next())
				if (!seen[n] && groups[n] == group) {
					seen[n] = true;
					stack[top++] = n;
					}
			}
		return(reached == size);
		}
	}
