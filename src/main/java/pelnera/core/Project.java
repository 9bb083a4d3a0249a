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
	File inputDir, dataFile;
	private File workDir;
	private long uniqueNumber;
	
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
	public final boolean setInputDir(File inputDir)
	{
		if(inputDir.isDirectory()) { this.inputDir = inputDir; return true; }
		return false;
	}
	
	public final boolean setDataFile(File dataFile)
	{
		if(!dataFile.isDirectory()) { this.dataFile = dataFile; return true; }
		return false;
	}
	
	public final File getWorkDir() { return workDir; }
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
		List<MorphoNode> cList = new ArrayList<MorphoNode>();
		MorphoNode onj;
		
		cList.add(this);
		
		while(!cList.isEmpty())
		{
			onj = cList.get(0);
			
			cList.remove(0);
			
			if(onj.getId()==id) return onj;
			if(onj.getChildCount()>0)
			{
				for(Enumeration<?> e = onj.children(); e.hasMoreElements();)
					cList.add((MorphoNode)e.nextElement());
			}
		}
		
		return null;
	}
	public final Dataset findLandmarkById(long id)
	{
		List<MorphoNode> cList = new ArrayList<MorphoNode>();
		MorphoNode onj;
		
		cList.add(this);
		
		while(!cList.isEmpty())
		{
			onj = cList.get(0);
			
			cList.remove(0);
			
			if(onj instanceof Dataset && ((Dataset)onj).getId()==id)	return ((Dataset)onj);
			if(onj.getChildCount()>0)
			{
				for(Enumeration<?> e = onj.children(); e.hasMoreElements();)
					cList.add((MorphoNode)e.nextElement());
			}
		}
		
		return null;
	}
	public final ConfigNode findConfigById(long id)
	{
		List<MorphoNode> cList = new ArrayList<MorphoNode>();
		MorphoNode onj;
		
		cList.add(this);
		
		while(!cList.isEmpty())
		{
			onj = cList.get(0);
			
			cList.remove(0);

			if(onj instanceof ConfigNode && ((ConfigNode)onj).getId()==id) return ((ConfigNode)onj);
			if(onj.getChildCount()>0)
			{
				for(Enumeration<?> e = onj.children(); e.hasMoreElements();) cList.add((MorphoNode)e.nextElement());
			}
		}
		
		return null;
	}
	
	@Override
	public final void reset() { }
	
	//xml processing
	
	@Override
	public final Element toXmlElement()
	{
		Element e = DocumentHelper.createElement("morphojproject");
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
		
		r.addElement("uniquenumber").addText(Long.toString(uniqueNumber));
		
		return e;
	}
	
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
		
		for(Object ob : e.elements())
		{
			Element c = (Element)ob;
			
			if(c.getName().equals("uniquenumber"))
			{
				try { p.uniqueNumber = Long.valueOf(c.getData().toString()); }
				catch (NumberFormatException nfe)
				{
					PelneRa.showMessage("\nProblem with the data file. " +
							"Unable to set up the new project.");
					
					p = null;
					return p;
				}
			}
		}
		
		return p;
	}
	
	//find landmarkNodes
	public final Dataset[] getLandmarkNodes()
	{
		List<Dataset> v = new ArrayList<Dataset>();
		
		TreeNode t = this;
		
		do
		{
			if(t instanceof Dataset)  { v.add((Dataset)t); }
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
			Dataset[] l = new Dataset[v.size()];
			v.toArray(l);
			return l;
		}
		
		return null;
	}
	
	//config nodes
	
	public final ConfigNode[] getConfigNodes()
	{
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
	
	//find point nodes
	
	public final Phylogeny[] getPointNodes()
	{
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
			LineNode[] l = v.toArray(new LineNode[v.size()]); 			
			return l;
		}
		
		return null;
	}
	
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
		
		MorphoNode[] h = (MorphoNode[])v.toArray(new MorphoNode[0]);
		return h;
	}
	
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
	
	public final MarkerNode findMarkerById(long id)
	{
		List<MorphoNode> cList = new ArrayList<MorphoNode>();
		MorphoNode onj;
		
		cList.add(this);
		
		while(cList.size()>0)
		{
			onj = cList.get(0);
			
			if(onj instanceof MarkerNode && ((MarkerNode)onj).getMarkerId()==id)
			{
				return (MarkerNode)onj;
			}
			else
			{
				for(Enumeration<?> e = onj.children(); e.hasMoreElements();)
					cList.add((MorphoNode)e.nextElement());

				cList.remove(onj);
			}
		}
		
		return null;
	}
	
	//find an item node
	public final ItemNode findItemById(long id)
	{
		List<MorphoNode> cList = new ArrayList<MorphoNode>();
		MorphoNode onj;
		
		cList.add(this);
		
		while(cList.size()>0)
		{
			onj = cList.get(0);
			
			if(onj instanceof ItemNode && ((ItemNode)onj).getItemId()==id)
			{
				return (ItemNode)onj;
			}
			else
			{
				for(Enumeration<?> e = onj.children(); e.hasMoreElements();)
					cList.add((MorphoNode)e.nextElement());
				
				cList.remove(onj);
			}
		}
		
		return null;
	}
	
	public static MorphoNode[] collectDescendants(MorphoNode onj)
	{
		List<MorphoNode> cList = new ArrayList<>(); MorphoNode onj2;
		List<MorphoNode> vList = new ArrayList<>();
		
		cList.add(onj);
		
		while(!cList.isEmpty())
		{
			onj2 = cList.get(0);
			
			for(Enumeration<?> ch = onj2.children(); ch.hasMoreElements();)
			{
				onj2 = (MorphoNode)ch.nextElement();
				
				cList.add(onj2);
				vList.add(onj2);
			}
			
			cList.remove(0);
		}
		
		return (MorphoNode[])vList.toArray(size -> new MorphoNode[size]);
	}
	
	/* returns a list of all children and filters that need updating*/
	public final MorphoNode[] collectAffected(MorphoNode onj)
	{
		List<Dataset> datasetList = new ArrayList<Dataset>();
		List<ConfigNode> configNodeList = new ArrayList<ConfigNode>();
		List<GroupNode> groupNodeList = new ArrayList<GroupNode>();
		
		Set<MorphoNode> vList2 = new HashSet<MorphoNode>();
		List<MorphoNode> vList3 = new ArrayList<MorphoNode>();
		
		if(onj instanceof Dataset) { datasetList.add((Dataset)onj); }
		if(onj instanceof ConfigNode) { configNodeList.add((ConfigNode)onj); }
		if(onj instanceof GroupNode) { groupNodeList.add((GroupNode)onj); }
		
		List<MorphoNode> cList = new ArrayList<MorphoNode>();
		MorphoNode onj2;
		
		for(MorphoNode x : collectDescendants(onj))
		{
			if(!vList3.contains(x)) vList3.add(x);
			
			if(x instanceof Dataset) { datasetList.add((Dataset)x); }
			if(x instanceof ConfigNode) { configNodeList.add((ConfigNode)x); }
			if(x instanceof GroupNode) { groupNodeList.add((GroupNode)x); }
		}
		
		cList.add(this);
		
		search: while(!cList.isEmpty())
		{
			onj2 = cList.get(0); //first in first out
			
			cList.remove(0);
			
			if(onj2 == onj) continue; //the node itself and its subtree are not searched
			
			if(onj2 instanceof DataSetFilter)
			{
				for(Dataset l : datasetList)
				{
					if(((DataSetFilter)onj2).matches(l)) { vList2.add(onj2); continue search; }
				}
			}
			if(onj2 instanceof NodeFilter)
			{
				for(ConfigNode c : configNodeList)
				{
					if(((NodeFilter)onj2).accept(c)) { vList2.add(onj2); continue search; }
				}
			}
			if(onj2 instanceof GroupSelector)
			{
				for(Dataset l : datasetList)
				{
					if(((GroupSelector)onj2).isEligible(l)) { vList2.add(onj2); continue search; }
				}
			}
			if(onj2 instanceof GroupAssigner)
			{
				for(Dataset l : datasetList)
				{
					if(((GroupAssigner)onj2).isAssignable(l)) { vList2.add(onj2); continue search; }
				}
			}
			if(onj2 instanceof TreeFilter)
			{
				for(GroupNode g : groupNodeList)
				{
					if(((TreeFilter)onj2).accept(g)) { vList2.add(onj2); continue search; }
				}
			}
			if(onj2 instanceof LongFilter)
			{
				for(MorphoNode x : collectDescendants(onj))
				{
					if(((LongFilter)onj2).accept(x.getId())) { vList2.add(onj2); continue search; }
				}
			}
			for(Enumeration<?> ch = onj2.children(); ch.hasMoreElements();)
			{
				onj2 = (MorphoNode)ch.nextElement();
				
				cList.add(onj2);
			}
		}
		
		cList.clear();
		
		for(MorphoNode c : vList2)
		  cList.add(c);
		
		while(!cList.isEmpty())
		{
			onj2 = cList.get(0);
			
			if(!vList3.contains(onj2)) vList3.add(onj2);
			
			for(Enumeration<?> ch = onj2.children(); ch.hasMoreElements();)
			{
				cList.add((MorphoNode)ch.nextElement());
			}
			
			cList.remove(0);
		}
		
		return (MorphoNode[])vList3.toArray(new MorphoNode[vList3.size()]);
	}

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
	
	public final double getWireframeDefaultGraphPointSize() { return wireframeDefaultGraphPointSize; }
	public final void setWireframeDefaultGraphPointSize(double wireframeDefaultGraphPointSize)
	{
		this.wireframeDefaultGraphPointSize = wireframeDefaultGraphPointSize;
	}
}
