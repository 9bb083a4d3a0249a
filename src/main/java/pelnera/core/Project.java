/*
 * Models a project as the top node of a tree of MorphoNode children, holding the project's name,
 * its input, data and work locations, a counter that hands out unique numbers, and display
 * settings for the lollipop, transgrid, outline and wireframe views. The settings and the counter
 * round-trip through XML: toXmlElement writes them as attributes plus a child element, and
 * fromXmlElement rebuilds a Project from the inner contents element, keeping constructor defaults
 * for anything absent. The other methods walk the tree below the project. Lookups by id go
 * breadth-first, using a list as a first-in first-out queue. The typed collectors go depth-first
 * in pre-order. collectAffected combines such walks to gather a changed node's descendants plus
 * every filter-like node elsewhere that matches them, along with those filters' subtrees.
 */
package pelnera.core;

import app.tree.draw.BasePanel;
import app.tree.draw.ItemNode;
import app.tree.draw.MarkerNode;
import analysis.GroupNode;
import phylogeny.LineNode;
import phylogeny.Phylogeny;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.TreeNode;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public final class Project extends MorphoNode
{
	/**
	 * Package-private, so other classes in pelnera.core can assign these directly without the
	 * directory checks the setters below apply.
	 */
	File inputDir, dataFile;
	private File workDir;
	/**
	 * Last number handed out; 0 means none yet. nextUniqueNumber pre-increments, so on a fresh
	 * project the first call returns 1. The value is saved and restored through XML, so numbering
	 * carries on after a reload.
	 */
	private long uniqueNumber;
	
	/**
	 * Four groups of view settings, each with its own landmark-number toggle, colours and point
	 * size; every one of them is written as an attribute by toXmlElement.
	 */
	private boolean lollipopShowLandmarkNumber;
	private Color lollipopColor, lollipopLandmarkNumberColor;
	private double lollipopGraphPointSize;
	
	private boolean transgridShowLandmarkNumber;
	private boolean transgridShowLollipop;
	private Color transgridLollipopColor, transgridGridColor, transgridLandmarkNumberColor;
	private double transgridGraphPointSize;

	private boolean outlineShowLandmarkNumber;
	private boolean outlineShowStartingShape;
	private Color outlineTargetConfigColor, outlineStartingConfigColor;
	private Color outlineLandmarkNumberColor;
	private double outlineDefaultGraphPointSize;
	
	private boolean wireframeShowLandmarkNumber;
	private boolean wireframeShowStartingShape;
	private Color wireframeTargetConfigColor, wireframeStartingConfigColor;
	private Color wireframeLandmarkNumberColor;
	private double wireframeDefaultGraphPointSize;
	
	/**
	 * Every show flag starts true, every point size at 9.0 and every colour at one of the shared
	 * BasePanel colours. fromXmlElement builds on these values and overwrites only those present
	 * in the element. The name is also set as the tree node's user object.
	 */
	public Project(String name)
	{
		this.name = name;
		setUserObject(this.name);
		inputDir = null;
		dataFile = null;
		uniqueNumber=0L;
		
		lollipopShowLandmarkNumber = true;
		lollipopColor = BasePanel.primaryColor;
		lollipopLandmarkNumberColor = BasePanel.numberColor;
		lollipopGraphPointSize = 9.0d;
		
		transgridShowLandmarkNumber = true;
		transgridShowLollipop = true;
		transgridLollipopColor = BasePanel.primaryColor;
		transgridGridColor = BasePanel.secondaryColor;
		transgridLandmarkNumberColor = BasePanel.numberColor;
		transgridGraphPointSize = 9.0d;
		
		outlineShowLandmarkNumber = true;
		outlineShowStartingShape = true;
		outlineTargetConfigColor = BasePanel.primaryColor;
		outlineStartingConfigColor = BasePanel.secondaryColor;
		outlineLandmarkNumberColor = BasePanel.numberColor;
		outlineDefaultGraphPointSize = 9.0d;
		
		wireframeShowLandmarkNumber = true;
		wireframeShowStartingShape = true;
		wireframeTargetConfigColor = BasePanel.primaryColor;
		wireframeStartingConfigColor = BasePanel.secondaryColor;
		wireframeLandmarkNumberColor = BasePanel.numberColor;
		wireframeDefaultGraphPointSize = 9.0d;
	}
	
	public final File getInputDir() { return inputDir; }
	/**
	 * Stores the path only if it currently exists as a directory; otherwise the old value stays
	 * and false is returned. A null argument throws NullPointerException.
	 */
	public final boolean setInputDir(File inputDir)
	{
		if(inputDir.isDirectory()) { this.inputDir = inputDir; return true; }
		return false;
	}
	
	/**
	 * The opposite test: any path that is not an existing directory is accepted, including one
	 * that does not exist yet, because File.isDirectory returns false for a missing path.
	 */
	public final boolean setDataFile(File dataFile)
	{
		if(!dataFile.isDirectory()) { this.dataFile = dataFile; return true; }
		return false;
	}
	
	public final File getWorkDir() { return workDir; }
	/**
	 * Same rule as setInputDir: only an existing directory is stored.
	 */
	public final boolean setWorkDir(File workDir)
	{
		if(workDir.isDirectory()) { this.workDir = workDir; return true; }
		return false;
	}
	
	//unique number stuff
	
	public final long nextUniqueNumber() { return ++uniqueNumber; }
	
	//find stuff
	
	public final MorphoNode findNodeById(long id)
	{
		// Breadth-first search from the project. Because the list is used first-in first-out, the
		// node returned is the shallowest one whose getId matches, and null comes back if none
		// does. Every child must be a MorphoNode or the cast throws ClassCastException.
		List<MorphoNode> queue = new ArrayList<MorphoNode>();
		MorphoNode node;
		
		queue.add(this);
		
		while(!queue.isEmpty())
		{
			node = queue.get(0);
			
			// The head is removed before its children are appended, which keeps the order first-in
			// first-out; remove(0) shifts the whole list, so each step costs time proportional to
			// the queue length.
			queue.remove(0);
			
			if(node.getId()==id) return node;
			if(node.getChildCount()>0)
			{
				for(Enumeration<?> e = node.children(); e.hasMoreElements();)
					queue.add((MorphoNode)e.nextElement());
			}
		}
		
		return null;
	}
	/**
	 * Same walk as findNodeById, but a node matches only if it is a Dataset and also has the id; a
	 * non-Dataset with that id is passed over and the search goes on.
	 */
	public final Dataset findDatasetById(long id)
	{
		List<MorphoNode> queue = new ArrayList<MorphoNode>();
		MorphoNode node;
		
		queue.add(this);
		
		while(!queue.isEmpty())
		{
			node = queue.get(0);
			
			queue.remove(0);
			
			if(node instanceof Dataset && node.getId()==id)	return (Dataset)node;
			if(node.getChildCount()>0)
			{
				for(Enumeration<?> e = node.children(); e.hasMoreElements();)
					queue.add((MorphoNode)e.nextElement());
			}
		}
		
		return null;
	}
	/**
	 * Same walk again, restricted to ConfigNode instances.
	 */
	public final ConfigNode findConfigById(long id)
	{
		List<MorphoNode> queue = new ArrayList<MorphoNode>();
		MorphoNode node;
		
		queue.add(this);
		
		while(!queue.isEmpty())
		{
			node = queue.get(0);
			
			queue.remove(0);

			if(node instanceof ConfigNode && node.getId()==id) return (ConfigNode)node;
			if(node.getChildCount()>0)
			{
				for(Enumeration<?> e = node.children(); e.hasMoreElements();) queue.add((MorphoNode)e.nextElement());
			}
		}
		
		return null;
	}
	
	/**
	 * Nothing is cleared here; every field keeps its value.
	 */
	@Override
	public final void reset() { }
	
	//xml processing
	
	@Override
	public final Element toXmlElement()
	{
		// Builds a wrapper element named morphojproject whose child morphojproject_contents
		// carries the name and all view settings as attributes. The wrapper is what gets returned,
		// so fromXmlElement has to be handed the child, not this return value. Only the project's
		// own state is written, nothing from its child nodes.
		Element e = DocumentHelper.createElement("morphojproject");
		// Colours are stored as Color.getRGB, a signed int packing alpha, red, green and blue;
		// opaque white, 0xFFFFFFFF, is written as -1. Every colour field must be non-null here or
		// getRGB throws. Attribute names are case-sensitive and two of them use mixed case, so any
		// rename must be made identically in fromXmlElement.
		Element r = e.addElement("morphojproject_contents").addAttribute("visiblename", name)
			.addAttribute("lollipopcolor", Integer.toString(lollipopColor.getRGB()))
			.addAttribute("lollipopgraphpointsize", Double.toString(lollipopGraphPointSize))
			.addAttribute("lollipoplandmarknumbercolor", Integer.toString(lollipopLandmarkNumberColor.getRGB()))
			.addAttribute("lollipopshowlandmarknumber", Boolean.toString(lollipopShowLandmarkNumber))
			.addAttribute("outlinedefaultgraphpointsize", Double.toString(outlineDefaultGraphPointSize))
			.addAttribute("outlinelandmarknumbercolor", 
				Integer.toString(outlineLandmarkNumberColor.getRGB()))
			.addAttribute("outlineshowlandmarknumber", Boolean.toString(outlineShowLandmarkNumber))
			.addAttribute("outlineshowstartingshape", Boolean.toString(outlineShowStartingShape))
			.addAttribute("outlinestartingconfigcolor", 
				Integer.toString(outlineStartingConfigColor.getRGB()))
			.addAttribute("outlinetargetconfigcolor", Integer.toString(outlineTargetConfigColor.getRGB()))
			.addAttribute("transgridgraphpointsize", Double.toString(transgridGraphPointSize))
			.addAttribute("transgridgridcolor", Integer.toString(transgridGridColor.getRGB()))
			.addAttribute("transgridLandmarkNumberColor", 
				Integer.toString(transgridLandmarkNumberColor.getRGB()))
			.addAttribute("transgridlollipopcolor", Integer.toString(transgridLollipopColor.getRGB()))
			.addAttribute("transgridshowlandmarknumber", Boolean.toString(transgridShowLandmarkNumber))
			.addAttribute("transgridShowLollipop", Boolean.toString(transgridShowLollipop))
			.addAttribute("wireframedefaultgraphpointsize", 
				Double.toString(wireframeDefaultGraphPointSize))
			.addAttribute("wireframelandmarknumbercolor", 
				Integer.toString(wireframeLandmarkNumberColor.getRGB()))
			.addAttribute("wireframeshowlandmarknumber", 
				Boolean.toString(wireframeShowLandmarkNumber))
			.addAttribute("wireframeshowstartingshape", 
				Boolean.toString(wireframeShowStartingShape))
			.addAttribute("wireframestartingconfigcolor", 
				Integer.toString(wireframeStartingConfigColor.getRGB()))
			.addAttribute("wireframetargetconfigcolor", 
				Integer.toString(wireframeTargetConfigColor.getRGB()));
		
		// Saving the counter lets nextUniqueNumber continue from this value after a reload instead
		// of handing out numbers again.
		r.addElement("uniquenumber").addText(Long.toString(uniqueNumber));
		
		return e;
	}
	
	/**
	 * Expects the morphojproject_contents element; any other name shows a message and returns
	 * null. Each attribute is applied only if present, so a file lacking some settings falls back
	 * to the constructor defaults for those.
	 */
	public static Project fromXmlElement(Element e)
	{
		if(!e.getName().equals("morphojproject_contents"))
		{
			PelneRa.showMessage("\nProblem with the data file. " +
					"Unable to set up new project.");
			
			return null;
		}
		
		String name = e.attributeValue("visiblename");
		
		Project p = new Project(name);
		
		// Integer.parseInt accepts the negative values getRGB produces, such as -1, and new
		// Color(int) then takes the low 24 bits as red, green and blue. A malformed number in any
		// attribute throws NumberFormatException out of this method, since only the uniquenumber
		// parse is caught.
		if(e.attributeValue("lollipopcolor") != null)
		{
			p.lollipopColor = new Color(Integer.parseInt(e.attributeValue("lollipopcolor")));
		}
		
		if(e.attributeValue("lollipopgraphpointsize") != null)
		{
			p.lollipopGraphPointSize = Double.parseDouble(
					e.attributeValue("lollipopgraphpointsize"));
		}
		
		if(e.attributeValue("lollipoplandmarknumbercolor") != null)
		{
			p.lollipopLandmarkNumberColor = new Color(Integer.parseInt(
					e.attributeValue("lollipoplandmarknumbercolor")));
		}
		
		if(e.attributeValue("lollipopshowlandmarknumber") != null)
		{
			// Boolean.parseBoolean gives true only for the text true in any letter case; any other
			// text yields false rather than an error.
			p.lollipopShowLandmarkNumber = Boolean.parseBoolean(
					e.attributeValue("lollipopshowlandmarknumber"));
		}
		
		if(e.attributeValue("outlinedefaultgraphpointsize") != null)
		{
			p.outlineDefaultGraphPointSize = Double.parseDouble(
					e.attributeValue("outlinedefaultgraphpointsize"));
		}
		
		if(e.attributeValue("outlinelandmarknumbercolor") != null)
		{
			p.outlineLandmarkNumberColor = new Color(Integer.parseInt(
					e.attributeValue("outlinelandmarknumbercolor")));
		}
		
		if(e.attributeValue("outlineshowlandmarknumber") != null)
		{
			p.outlineShowLandmarkNumber = Boolean.parseBoolean(
					e.attributeValue("outlineshowlandmarknumber"));
		}
		
		if(e.attributeValue("outlineshowstartingshape") != null)
		{
			p.outlineShowStartingShape = Boolean.parseBoolean(
					e.attributeValue("outlineshowstartingshape"));
		}

		if(e.attributeValue("outlinestartingconfigcolor") != null)
		{
			p.outlineStartingConfigColor = new Color(Integer.parseInt(
					e.attributeValue("outlinestartingconfigcolor")));
		}

		if(e.attributeValue("outlinetargetconfigcolor") != null)
		{
			p.outlineTargetConfigColor = new Color(Integer.parseInt(
					e.attributeValue("outlinetargetconfigcolor")));
		}
		
		if(e.attributeValue("transgridgraphpointsize") != null)
		{
			p.transgridGraphPointSize = Double.parseDouble(
					e.attributeValue("transgridgraphpointsize"));
		}
		
		if(e.attributeValue("transgridgridcolor") != null)
		{
			p.transgridGridColor = new Color(Integer.parseInt(
					e.attributeValue("transgridgridcolor")));
		}
		
		// This mixed-case key must match the one written by toXmlElement exactly, because XML
		// attribute names are case-sensitive.
		if(e.attributeValue("transgridLandmarkNumberColor") != null)
		{
			p.transgridLandmarkNumberColor = new Color(Integer.parseInt(
					e.attributeValue("transgridLandmarkNumberColor")));
		}
		
		if(e.attributeValue("transgridlollipopcolor") != null)
		{
			p.transgridLollipopColor = new Color(Integer.parseInt(
					e.attributeValue("transgridlollipopcolor")));
		}
		
		if(e.attributeValue("transgridshowlandmarknumber") != null)
		{
			p.transgridShowLandmarkNumber = Boolean.parseBoolean(
					e.attributeValue("transgridshowlandmarknumber"));
		}
		
		if(e.attributeValue("transgridShowLollipop") != null)
		{
			p.transgridShowLollipop = Boolean.parseBoolean(
					e.attributeValue("transgridShowLollipop"));
		}
		
		if(e.attributeValue("wireframedefaultgraphpointsize") != null)
		{
			p.wireframeDefaultGraphPointSize = Double.parseDouble(
					e.attributeValue("wireframedefaultgraphpointsize"));
		}
		
		if(e.attributeValue("wireframelandmarknumbercolor") != null)
		{
			p.wireframeLandmarkNumberColor = new Color(Integer.parseInt(
					e.attributeValue("wireframelandmarknumbercolor")));
		}
		
		if(e.attributeValue("wireframeshowlandmarknumber") != null)
		{
			p.wireframeShowLandmarkNumber = Boolean.parseBoolean(
					e.attributeValue("wireframeshowlandmarknumber"));
		}
		
		if(e.attributeValue("wireframeshowstartingshape") != null)
		{
			p.wireframeShowStartingShape = Boolean.parseBoolean(
					e.attributeValue("wireframeshowstartingshape"));
		}
		
		if(e.attributeValue("wireframestartingconfigcolor") != null)
		{
			p.wireframeStartingConfigColor = new Color(Integer.parseInt(
					e.attributeValue("wireframestartingconfigcolor")));
		}
		
		if(e.attributeValue("wireframetargetconfigcolor") != null)
		{
			p.wireframeTargetConfigColor = new Color(Integer.parseInt(
					e.attributeValue("wireframetargetconfigcolor")));
		}
		
		// Only the uniquenumber child is read and other children are ignored. If it is missing the
		// counter stays 0; if it appears more than once, the last one wins.
		for(Element c : e.elements())
		{
			
			if(c.getName().equals("uniquenumber"))
			{
				// getData returns the element's text, so the written long is parsed back. A
				// non-numeric value shows a message and returns null instead of a partly built
				// project.
				try { p.uniqueNumber = Long.valueOf(c.getData().toString()); }
				catch (NumberFormatException nfe)
				{
					PelneRa.showMessage("\nProblem with the data file. " +
							"Unable to set up the new project.");
					
					return null;
				}
			}
		}
		
		return p;
	}
	
	//find landmarkNodes
	public final Dataset[] getLandmarkNodes()
	{
		// Collects every Dataset in depth-first pre-order without an explicit stack, moving by
		// parent links and child indexes. It returns null, not an empty array, when there are
		// none, so callers must check for null.
		List<Dataset> v = new ArrayList<Dataset>();
		
		// The walk starts at the project and ends only on reaching a node whose parent is null, so
		// it relies on the project being the tree root; with a parent above it, the walk would
		// carry on into that ancestor's other branches.
		TreeNode t = this;
		
		do
		{
			if(t instanceof Dataset)  { v.add((Dataset)t); }
			// Descend to the first child if there is one; otherwise climb until some ancestor has
			// a next sibling and step to it. For a project with children A (holding A1) and B the
			// order is project, A, A1, B: from A1 the climb finds that A has no second child and
			// moves on to B; from B it climbs to the project, whose parent is null, ending the
			// loop.
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					// getIndex gives t's position among its siblings, so the next sibling sits at
					// i+1 when the parent has more than i+1 children.
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(v.size()>0)
		{
			Dataset[] l = new Dataset[v.size()];
			v.toArray(l);
			return l;
		}
		
		return null;
	}
	
	//config nodes
	
	public final ConfigNode[] getConfigNodes()
	{
		// Same stackless pre-order walk as getLandmarkNodes, collecting ConfigNode instances; null
		// when none are found.
		List<ConfigNode> v = new ArrayList<ConfigNode>();
		
		TreeNode t = this;
		
		do
		{
			if(t instanceof ConfigNode)  { v.add((ConfigNode)t); }
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(v.size()>0)
		{
			ConfigNode[] l = new ConfigNode[v.size()];
			
			for(int i=0;i<v.size();i++) l[i] = v.get(i);
				
			return l;
		}
		
		return null;
	}
	
	//find phylogenies
	
	public final Phylogeny[] getPhylogenyNodes()
	{
		// Same walk for Phylogeny nodes. Because the order is pre-order, a node always comes
		// before its descendants in the result.
		List<Phylogeny> v = new ArrayList<Phylogeny>();
		
		TreeNode t = this;
		
		do
		{
			if(t instanceof Phylogeny)  { v.add((Phylogeny)t); }
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(v.size()>0)
		{
			Phylogeny[] l = new Phylogeny[v.size()];
			
			for(int i=0;i<v.size();i++) l[i] = v.get(i);
				
			return l;
		}
		
		return null;
	}
	
	//line nodes
	
	public final LineNode[] getLineNodes()
	{
		// Same walk for LineNode instances, with the same null result when the list is empty.
		List<LineNode> v = new ArrayList<LineNode>();
		
		TreeNode t = this;
		
		do
		{
			if(t instanceof LineNode)  { v.add((LineNode)t); }
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(!v.isEmpty())
		{
			return v.toArray(new LineNode[v.size()]);
		}
		
		return null;
	}
	
	/**
	 * Same walk for GroupNode instances; null when none exist.
	 */
	public final GroupNode[] getGroupNodes()
	{
		List<GroupNode> v = new ArrayList<GroupNode>();
		
		TreeNode t = this;
		
		do
		{
			if(t instanceof GroupNode) { v.add((GroupNode)t); }
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(v.size()>0)
		{
			GroupNode[] l = new GroupNode[v.size()];
			
			for(int i=0;i<v.size();i++) l[i] = v.get(i);
				
			return l;
		}
		
		return null;
	}
	
	/**
	 * Generic form of the typed collectors. Class.isInstance also matches subclasses and classes
	 * implementing an interface, and each match is cast to MorphoNode, so a match that is not a
	 * MorphoNode throws ClassCastException. Null when nothing matches.
	 */
	public final MorphoNode[] findNodesOfClass(Class nodeClass)
	{
		List<MorphoNode> v = new ArrayList<MorphoNode>();
		
		TreeNode t = this;
		
		do
		{
			if(nodeClass.isInstance(t))  { v.add((MorphoNode)t); }
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(v.isEmpty()) { return null; }
		
		return v.toArray(new MorphoNode[0]);
	}
	
	/**
	 * Same walk for SettingNode instances.
	 */
	public final SettingNode[] getSettingNodes()
	{
		List<SettingNode> v = new ArrayList<SettingNode>();
		
		TreeNode t = this;
		
		do
		{
			if(t instanceof SettingNode)  { v.add((SettingNode)t); }
			if(t.getChildCount()>0) { t = t.getChildAt(0); }
			else
			{
				while(t.getParent()!=null)
				{
					TreeNode s = t.getParent();
					int i = s.getIndex(t);
					
					if(s.getChildCount()>i+1)
					{
						t = s.getChildAt(i+1);
						break;
					}
					else t=s;
				}
			}
		}
		while (t.getParent()!=null);
		
		if(v.size()>0)
		{
			SettingNode[] l = new SettingNode[v.size()];
			
			for(int i=0;i<v.size();i++) l[i] = v.get(i);
				
			return l;
		}
		
		return null;
	}
	
	/**
	 * Breadth-first like findNodeById, but it compares getMarkerId, not getId, and only on
	 * MarkerNode instances. The children are appended before the head is taken off.
	 */
	public final MarkerNode findMarkerById(long id)
	{
		List<MorphoNode> queue = new ArrayList<MorphoNode>();
		MorphoNode node;
		
		queue.add(this);
		
		while(queue.size()>0)
		{
			node = queue.get(0);
			
			if(node instanceof MarkerNode && ((MarkerNode)node).getMarkerId()==id)
			{
				return (MarkerNode)node;
			}
			else
			{
				for(Enumeration<?> e = node.children(); e.hasMoreElements();)
					queue.add((MorphoNode)e.nextElement());

				// remove(Object) drops the first element equal to node, which is the head at index
				// 0, so after the children are appended this has the same effect as remove(0).
				queue.remove(node);
			}
		}
		
		return null;
	}
	
	//find an item node
	public final ItemNode findItemById(long id)
	{
		// Same pattern as findMarkerById, compared on getItemId for ItemNode instances.
		List<MorphoNode> queue = new ArrayList<MorphoNode>();
		MorphoNode node;
		
		queue.add(this);
		
		while(queue.size()>0)
		{
			node = queue.get(0);
			
			if(node instanceof ItemNode && ((ItemNode)node).getItemId()==id)
			{
				return (ItemNode)node;
			}
			else
			{
				for(Enumeration<?> e = node.children(); e.hasMoreElements();)
					queue.add((MorphoNode)e.nextElement());
				
				queue.remove(node);
			}
		}
		
		return null;
	}
	
	/**
	 * Breadth-first list of every node below node, nearer levels first, excluding node itself; a
	 * leaf gives an empty array, never null.
	 */
	public static MorphoNode[] collectDescendants(MorphoNode node)
	{
		List<MorphoNode> queue = new ArrayList<>(); MorphoNode current;
		List<MorphoNode> descendants = new ArrayList<>();
		
		queue.add(node);
		
		while(!queue.isEmpty())
		{
			current = queue.get(0);
			
			for(Enumeration<?> ch = current.children(); ch.hasMoreElements();)
			{
				// current is reused for each child. That is harmless because the enumeration was
				// taken from the head beforehand, and the head is removed by index below.
				current = (MorphoNode)ch.nextElement();
				
				queue.add(current);
				descendants.add(current);
			}
			
			queue.remove(0);
		}
		
		return descendants.toArray(size -> new MorphoNode[size]);
	}
	
	/* returns a list of all children and filters that need updating*/
	public final MorphoNode[] collectAffected(MorphoNode node)
	{
		// The typed lists hold node and its descendants, which the filter tests below are run
		// against. The node itself enters only these lists, while affected begins with its
		// descendants alone.
		List<Dataset> datasetList = new ArrayList<Dataset>();
		List<ConfigNode> configNodeList = new ArrayList<ConfigNode>();
		List<GroupNode> groupNodeList = new ArrayList<GroupNode>();
		
		Set<MorphoNode> filters = new HashSet<MorphoNode>();
		List<MorphoNode> affected = new ArrayList<MorphoNode>();
		
		if(node instanceof Dataset) { datasetList.add((Dataset)node); }
		if(node instanceof ConfigNode) { configNodeList.add((ConfigNode)node); }
		if(node instanceof GroupNode) { groupNodeList.add((GroupNode)node); }
		
		List<MorphoNode> queue = new ArrayList<MorphoNode>();
		MorphoNode current;
		
		// affected receives the descendants in breadth-first order; contains makes each addition a
		// linear scan.
		for(MorphoNode x : collectDescendants(node))
		{
			if(!affected.contains(x)) affected.add(x);
			
			if(x instanceof Dataset) { datasetList.add((Dataset)x); }
			if(x instanceof ConfigNode) { configNodeList.add((ConfigNode)x); }
			if(x instanceof GroupNode) { groupNodeList.add((GroupNode)x); }
		}
		
		// Second pass: breadth-first over the whole project, testing each node outside node's
		// subtree against the collected lists.
		queue.add(this);
		
		search: while(!queue.isEmpty())
		{
			current = queue.get(0); //first in first out
			
			queue.remove(0);
			
			// Skipping before any children are enqueued is what keeps node's entire subtree out of
			// this pass.
			if(current == node) continue; //the node itself and its subtree are not searched
			
			// Tests run in this fixed order. The first match records the node as a filter, and
			// continue search moves on without enqueueing its children, since the last pass adds
			// that whole subtree. A node implementing one of these types that matches nothing
			// falls through, and its children are still searched.
			if(current instanceof DataSetFilter)
			{
				for(Dataset l : datasetList)
				{
					if(((DataSetFilter)current).matches(l)) { filters.add(current); continue search; }
				}
			}
			if(current instanceof NodeFilter)
			{
				for(ConfigNode c : configNodeList)
				{
					if(((NodeFilter)current).accept(c)) { filters.add(current); continue search; }
				}
			}
			if(current instanceof GroupSelector)
			{
				for(Dataset l : datasetList)
				{
					if(((GroupSelector)current).isEligible(l)) { filters.add(current); continue search; }
				}
			}
			if(current instanceof GroupAssigner)
			{
				for(Dataset l : datasetList)
				{
					if(((GroupAssigner)current).isAssignable(l)) { filters.add(current); continue search; }
				}
			}
			if(current instanceof TreeFilter)
			{
				for(GroupNode g : groupNodeList)
				{
					if(((TreeFilter)current).accept(g)) { filters.add(current); continue search; }
				}
			}
			// Tests the ids of node's descendants, taken from a fresh collectDescendants walk for
			// each LongFilter reached; node's own id is not among them.
			if(current instanceof LongFilter)
			{
				for(MorphoNode x : collectDescendants(node))
				{
					if(((LongFilter)current).accept(x.getId())) { filters.add(current); continue search; }
				}
			}
			for(Enumeration<?> ch = current.children(); ch.hasMoreElements();)
			{
				current = (MorphoNode)ch.nextElement();
				
				queue.add(current);
			}
		}
		
		// Last pass: each matched filter and every node below it are appended to affected,
		// skipping those already present. filters is a HashSet, so the order in which filter
		// subtrees appear in the result is not guaranteed.
		queue.clear();
		
		for(MorphoNode c : filters)
		  queue.add(c);
		
		while(!queue.isEmpty())
		{
			current = queue.get(0);
			
			if(!affected.contains(current)) affected.add(current);
			
			for(Enumeration<?> ch = current.children(); ch.hasMoreElements();)
			{
				queue.add((MorphoNode)ch.nextElement());
			}
			
			queue.remove(0);
		}
		
		// The result holds node's descendants first, then the filters with their subtrees; node
		// itself appears only if it lies under a matched filter. Example: changing a Dataset D
		// with one ConfigNode child C, where a NodeFilter F elsewhere accepts C and has one child
		// G, gives C, F, G.
		return affected.toArray(new MorphoNode[affected.size()]);
	}

	/**
	 * Point-size setters store any double unchecked, zero and negative values included;
	 * toXmlElement writes it with Double.toString, which Double.parseDouble reads back exactly.
	 */
	public final double getLollipopGraphPointSize() { return lollipopGraphPointSize; }
	public final void setLollipopGraphPointSize(double lollipopGraphPointSize)
	{
		this.lollipopGraphPointSize = lollipopGraphPointSize;
	}
	
	public final double getTransgridGraphPointSize() { return transgridGraphPointSize; }
	public final void setTransgridGraphPointSize(double transgridGraphPointSize)
	{
		this.transgridGraphPointSize = transgridGraphPointSize;
	}
	
	public final boolean isLollipopShowLandmarkNumber() { return lollipopShowLandmarkNumber; }
	public final void setLollipopShowLandmarkNumber(boolean lollipopShowLandmarkNumber)
	{
		this.lollipopShowLandmarkNumber = lollipopShowLandmarkNumber;
	}
	
	/**
	 * Colour setters store the Color reference as given. toXmlElement calls getRGB on every
	 * colour, so a project that will be saved needs each of them non-null.
	 */
	public final Color getLollipopColor() { return lollipopColor; }
	public final void setLollipopColor(Color lollipopColor) { this.lollipopColor = lollipopColor; }
	
	public final Color getLollipopLandmarkNumberColor() { return lollipopLandmarkNumberColor; }
	public final void setLollipopLandmarkNumberColor(Color lollipopLandmarkNumberColor)
	{
		this.lollipopLandmarkNumberColor = lollipopLandmarkNumberColor;
	}
	
	public final boolean isTransgridShowLandmarkNumber() { return transgridShowLandmarkNumber; }
	public final void setTransgridShowLandmarkNumber(boolean transgridShowLandmarkNumber)
	{
		this.transgridShowLandmarkNumber = transgridShowLandmarkNumber;
	}
	
	/**
	 * Saved under the mixed-case key transgridShowLollipop, which must stay identical in
	 * toXmlElement and fromXmlElement.
	 */
	public final boolean isTransgridShowLollipop() { return transgridShowLollipop; }
	public final void setTransgridShowLollipop(boolean transgridShowLollipop)
	{
		this.transgridShowLollipop = transgridShowLollipop;
	}
	
	public final Color getTransgridLollipopColor() { return transgridLollipopColor; }
	public final void setTransgridLollipopColor(Color transgridLollipopColor)
	{
		this.transgridLollipopColor = transgridLollipopColor;
	}
	
	
	public final Color getTransgridGridColor() { return transgridGridColor; }
	public final void setTransgridGridColor(Color transgridGridColor)
	{ this.transgridGridColor = transgridGridColor; }
	
	/**
	 * Saved under the mixed-case key transgridLandmarkNumberColor; the same matching rule applies.
	 */
	public final Color getTransgridLandmarkNumberColor() { return transgridLandmarkNumberColor; }
	public final void setTransgridLandmarkNumberColor(Color transgridLandmarkNumberColor)
	{
		this.transgridLandmarkNumberColor = transgridLandmarkNumberColor;
	}
	
	
	public final boolean isOutlineShowLandmarkNumber() { return outlineShowLandmarkNumber; }
	public final void setOutlineShowLandmarkNumber(boolean outlineShowLandmarkNumber)
	{
		this.outlineShowLandmarkNumber = outlineShowLandmarkNumber;
	}
	
	/**
	 * Saved as outlineshowstartingshape; a file without that attribute leaves the constructor's
	 * true in place on reload.
	 */
	public final boolean isOutlineShowStartingShape() { return outlineShowStartingShape; }
	public final void setOutlineShowStartingShape(boolean outlineShowStartingShape)
	{
		this.outlineShowStartingShape = outlineShowStartingShape;
	}
	
	public final Color getOutlineTargetConfigColor() { return outlineTargetConfigColor; }
	public final void setOutlineTargetConfigColor(Color outlineTargetConfigColor)
	{
		this.outlineTargetConfigColor = outlineTargetConfigColor;
	}
	
	public final Color getOutlineStartingConfigColor() { return outlineStartingConfigColor; }
	public final void setOutlineStartingConfigColor(Color outlineStartingConfigColor)
	{
		this.outlineStartingConfigColor = outlineStartingConfigColor;
	}
	
	public final Color getOutlineLandmarkNumberColor() { return outlineLandmarkNumberColor; }
	public final void setOutlineLandmarkNumberColor(Color outlineLandmarkNumberColor)
	{
		this.outlineLandmarkNumberColor = outlineLandmarkNumberColor;
	}
	
	/**
	 * The outline and wireframe sizes are saved under keys ending in defaultgraphpointsize, while
	 * the lollipop and transgrid ones end in graphpointsize.
	 */
	public final double getOutlineDefaultGraphPointSize() { return outlineDefaultGraphPointSize; }
	public final void setOutlineDefaultGraphPointSize(double outlineDefaultGraphPointSize)
	{
		this.outlineDefaultGraphPointSize = outlineDefaultGraphPointSize;
	}
	
	public final boolean isWireframeShowLandmarkNumber() { return wireframeShowLandmarkNumber; }
	public final void setWireframeShowLandmarkNumber(boolean wireframeShowLandmarkNumber)
	{
		this.wireframeShowLandmarkNumber = wireframeShowLandmarkNumber;
	}
	
	/**
	 * Saved as wireframeshowstartingshape; like the other flags, it reloads through
	 * Boolean.parseBoolean.
	 */
	public final boolean isWireframeShowStartingShape() { return wireframeShowStartingShape; }
	public final void setWireframeShowStartingShape(boolean wireframeShowStartingShape)
	{
		this.wireframeShowStartingShape = wireframeShowStartingShape;
	}
	
	public final Color getWireframeTargetConfigColor() { return wireframeTargetConfigColor; }
	public final void setWireframeTargetConfigColor(Color wireframeTargetConfigColor)
	{
		this.wireframeTargetConfigColor = wireframeTargetConfigColor;
	}
	
	public final Color getWireframeStartingConfigColor() { return wireframeStartingConfigColor; }
	public final void setWireframeStartingConfigColor(Color wireframeStartingConfigColor)
	{
		this.wireframeStartingConfigColor = wireframeStartingConfigColor;
	}
	
	public final Color getWireframeLandmarkNumberColor() { return wireframeLandmarkNumberColor; }
	public final void setWireframeLandmarkNumberColor(Color wireframeLandmarkNumberColor)
	{
		this.wireframeLandmarkNumberColor = wireframeLandmarkNumberColor;
	}
	
	/**
	 * Written as wireframedefaultgraphpointsize; an absent attribute keeps 9.0 on reload.
	 */
	public final double getWireframeDefaultGraphPointSize() { return wireframeDefaultGraphPointSize; }
	public final void setWireframeDefaultGraphPointSize(double wireframeDefaultGraphPointSize)
	{
		this.wireframeDefaultGraphPointSize = wireframeDefaultGraphPointSize;
	}
}
