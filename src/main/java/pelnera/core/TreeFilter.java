package pelnera.core;

import tree.GroupNode;

public interface TreeFilter {

	public boolean accept(GroupNode node);

}
