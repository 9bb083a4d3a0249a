/*
 * Single-method predicate that decides whether a given GroupNode from the analysis package is
 * accepted.
 */
package pelnera.core;

import analysis.GroupNode;

public interface TreeFilter {

	public boolean accept(GroupNode node);

}
