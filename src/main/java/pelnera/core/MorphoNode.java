package pelnera.core;

import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * A node of the project tree. Each node has a visible name and an ID number
 * that is unique within the project.
 */
public class MorphoNode extends DefaultMutableTreeNode implements XmlPersistable {

	/** The name shown in the project tree */
	public String name;

	private final long id;

	/**
	 * Creates a node with the next unique number of the current project.
	 */
	public MorphoNode() {
		Project project = PelneRa.getProject();
		id = project == null ? 0L : project.nextUniqueNumber();
		}

	/**
	 * Returns the ID number of this node.
	 * @return the ID number
	 */
	public final long getId() {
		return(id);
		}

	@Override
	public void reset() { }

	@Override
	public Element toXmlElement() {
		return(DocumentHelper.createElement("node").addAttribute("visiblename", name)
			.addAttribute("id", Long.toString(id)));
		}

	@Override
	public String toString() {
		return(name);
		}

	/**
	 * Returns the base dataset of this node: the topmost dataset among the
	 * node and its ancestors, or the node itself if there is none.
	 */
	public final MorphoNode getBaseNode() {
		MorphoNode base = this;
		for (javax.swing.tree.TreeNode t = this; t != null; t = t.getParent())
			if (t instanceof Dataset) base = (MorphoNode)t;
		return(base);
		}
	}
