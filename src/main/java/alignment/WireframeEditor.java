package alignment;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import pelnera.core.PelneRa;
import pelnera.core.Dataset;
import pelnera.core.ConfigNode;

import app.tree.draw.ItemNode;
import app.tree.draw.LandmarkSelector;

import graph.AdjacencyGraph;
import graph.GraphNeighborIterator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 *  Panel for creating and editing the links between landmarks that make up a wireframe.
 */
public final class WireframeEditor
extends JPanel {
	
	/**
	 *  The dataset to which the wireframe belongs
	 */
	private Dataset dataset;
	
	/**
	 *  Mode: 0 = create a new wireframe for the dataset, 1 = edit the given wireframe node,
	 *  2 = edit within the subsets editor (then the wireframe is not added to the dataset tree)
	 */
	private int mode;
	
	/**
	 *  The wireframe node that is edited or was created
	 */
	private ItemNode wireframe;
	
	/**
	 *  Number of landmarks in the wireframe/shape dataset
	 */
	private int landmarkCount;
	
	/**
	 *  Number of coordinate dimensions; one panel row fewer than this is shown
	 */
	private int dimensionCount;
	
	/**
	 *  The mean configuration of the dataset
	 */
	private double[] meanConfig;
	
	/**
	 *  A map of each landmark to its symmetric counterpart
	 */
	private int[] symmetryMap;
	
	/**
	 *  Whether links are mirrored to their symmetric counterparts
	 */
	private boolean symmetryEnforced;
	
	/** 
	 *  The models of the left and right drop-down lists for choosing landmarks
	 */
	private DefaultComboBoxModel leftModel, rightModel;
	
	/**
	 *  List of landmark links in the wireframe 
	 */
	private DefaultListModel linkModel;
	
	/**
	 *  The first and second rows of grid panels
	 */
	private LandmarkSelector firstRow, secondRow;
	
	/**
	 *  A reference to the "parent" subsets editor
	 */
	private AnalysisSettings subsetsEditor;
	
	/**
	 * These are built in initComponents and stay null if a constructor returns before calling it.
	 */
	private JButton acceptButton, cancelButton, deleteButton;
	private JCheckBox symmetryCheckBox;
	private JButton linkButton;
	private JList linkList;
	private JScrollPane linkScroll;
	private JComboBox leftCombo, rightCombo;
	private JLabel nameLabel;
	private JTextField nameField;
	private JPanel gridPanel;

	/**
	 *  Creates new form WireframeEditor
	 *  
	 *  @param item       the wireframe node to edit, or null if a new wireframe is created
	 *  @param dataset    the dataset for which a new wireframe is created, or null if an existing wireframe is edited
	 */
	public WireframeEditor(ItemNode item, Dataset dataset) {
		this.wireframe = item;
		this.dataset = dataset;
		// With neither a node nor a dataset, the constructor returns before any component is
		// built.
		if ((this.dataset == null) && (this.wireframe == null)) {
			PelneRa.showError("\nProblem locating the wireframe or associated dataset: the wireframe cannot be created/edited.\n");
			return;
		}
		if (this.dataset == null) {
			// An existing wireframe is edited: find the dataset it belongs to
			mode = 1;
			// If no dataset matches this id, dataset stays null and the landmark count falls back
			// to the node.
			long id = this.wireframe.getDatasetId();
			
			Dataset[] datasets = PelneRa.getDatasets();
			for (Dataset d : datasets) {
				if (d.getId() == id) {
					this.dataset = d;
					break;
				}
			}
		}
		else {
			mode = 0;
		}
		if (this.dataset != null) {
			// Without a dataset, meanConfig stays null and dimensionCount stays 0.
			landmarkCount = this.dataset.getLandmarkCount();
			meanConfig = this.dataset.getMeanConfiguration();
			dimensionCount = this.dataset.getDimensions();
		}
		else {
			// No dataset found: take the landmark count from the wireframe node
			landmarkCount = this.wireframe.getNumberOfLandmarks();
		}
			
		// Custom code to initialize models and list
		leftModel = new DefaultComboBoxModel();
		rightModel = new DefaultComboBoxModel();
		// Item s is labelled "Lmk s+1", so a combo's selected index equals the landmark index.
		for (int s = 0; s < landmarkCount; s++) {
			leftModel.addElement("Lmk " + (s + 1));
			rightModel.addElement("Lmk " + (s + 1));
		}	
		linkModel = new DefaultListModel();
		if (this.wireframe != null) {
			// Load the links the wireframe node already has
			int[][] pairs = this.wireframe.getLinks();
			for (int l = 0; l < pairs.length; l++) {
				linkModel.addElement(new LandmarkLink(this, pairs[l][0], pairs[l][1]));
			}
		}
		// This must follow the model setup, because initComponents binds the combos and the list
		// to these models.
		initComponents();
		
		// Check if symmetry turned on 
		if (this.dataset != null && this.dataset.hasSymmetry()) {
				symmetryCheckBox.setVisible(true);
				symmetryCheckBox.setSelected(true);
				symmetryMap = this.dataset.getSymmetryMap();
				symmetryEnforced = true;
		}
		else {
				symmetryCheckBox.setVisible(false);
				symmetryCheckBox.setSelected(false);
				symmetryEnforced = false;
		}
		if (mode == 1) {
			nameField.setText(this.wireframe.name);
		}
		else {
			// Mode 0 is set only when a dataset was passed in, so dataset is non-null here.
			nameField.setText(this.dataset.name + " wireframe");
		}
		
		// The grid layout
		GridLayout gl = new GridLayout(dimensionCount - 1, 1); 
		// This replaces the GroupLayout that initComponents set on gridPanel.
		gridPanel.setLayout(gl);
		firstRow = new LandmarkSelector(this);
		firstRow.setFirstAxis(0);
		firstRow.setSecondAxis(1);
		gridPanel.add(firstRow);
		if (dimensionCount == 3) {
				secondRow = new LandmarkSelector(this);
				secondRow.setFirstAxis(0);
				secondRow.setSecondAxis(2);
				gridPanel.add(secondRow);
		}
		repaint();
	}

	/**
	 *  A version of the constructor that starts with a configuration node, whose parent dataset
	 *  supplies the mean configuration. The given wireframe node is edited.
	 *
	 *  @param item	the wireframe node to edit
	 *  @param config           the configuration node whose parent is the dataset
	 */
	public WireframeEditor(ItemNode item, ConfigNode config) {
		// item must be non-null, because its name fills the name field below.
		wireframe = item;
		mode = 1;
		landmarkCount = config.getPointCount();
		// Only a Dataset parent supplies the mean configuration; otherwise no components are
		// built.
		if (config.getParent() instanceof Dataset) {
			dataset = (Dataset)config.getParent();
			meanConfig = dataset.getMeanConfiguration();
			dimensionCount = config.getDimensionCount();

			// Custom fields and tweaks
			leftModel = new DefaultComboBoxModel();
			rightModel = new DefaultComboBoxModel();
			for (int s = 0; s < landmarkCount; s++) {
				leftModel.addElement("Lmk " + (s + 1));
				rightModel.addElement("Lmk " + (s + 1));
			}		
			linkModel = new DefaultListModel();
			if (wireframe != null) {				
				int[][] pairs = wireframe.getLinks();
				for (int l = 0; l < pairs.length; l++) {
					linkModel.addElement(new LandmarkLink(this, pairs[l][0], pairs[l][1]));
				}
			}
			initComponents();

			// Check if symmetry turned on 
			if (config.isSymmetric()) {
				symmetryMap = config.getSymmetryPairs();
				symmetryCheckBox.setVisible(true);
				symmetryCheckBox.setSelected(true);
				symmetryEnforced = true;
			}
			else {
				symmetryCheckBox.setVisible(false);
				symmetryCheckBox.setSelected(false);
				symmetryEnforced = false;
			}
			nameField.setText(wireframe.name);

			// The grid layout
			GridLayout gl = new GridLayout(dimensionCount - 1, 1); 
			gridPanel.setLayout(gl);
			firstRow = new LandmarkSelector(this);
			firstRow.setFirstAxis(0);
			firstRow.setSecondAxis(1);
			gridPanel.add(firstRow);
			if (dimensionCount == 3) {
				secondRow = new LandmarkSelector(this);
				secondRow.setFirstAxis(0);
				secondRow.setSecondAxis(2);
				gridPanel.add(secondRow);
			}
			repaint();
		}
		else {
			PelneRa.showError("\nProblem locating a mean configuration: " +
				"the wireframe cannot be created/edited.\n");
			return;
		}
	}	
	/** This method is called from within the constructor to
	 *  create and lay out the components of the form.
	 */
	private void initComponents()
	{
		gridPanel = new javax.swing.JPanel();
		linkScroll = new javax.swing.JScrollPane();
		linkList = new javax.swing.JList();
		linkButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		acceptButton = new javax.swing.JButton();
		leftCombo = new javax.swing.JComboBox();
		rightCombo = new javax.swing.JComboBox();
		deleteButton = new javax.swing.JButton();
		symmetryCheckBox = new javax.swing.JCheckBox();
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();

		GroupLayout gridPanelLayout = new GroupLayout(gridPanel);
		gridPanel.setLayout(gridPanelLayout);
		gridPanelLayout.setHorizontalGroup(
				gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(0, 421, Short.MAX_VALUE)
				);
		gridPanelLayout.setVerticalGroup(
				gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(0, 487, Short.MAX_VALUE)
				);

		linkList.setModel(linkModel);
		linkList.addListSelectionListener(new LinkSelectionListener(this));
		linkScroll.setViewportView(linkList);

		linkButton.setText("Link landmarks");
		linkButton.addActionListener(new LinkButtonListener(this));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelButtonListener(this));
		
		acceptButton.setText("Accept");
		acceptButton.addActionListener(new AcceptButtonListener(this));
		
		leftCombo.setModel(leftModel);
		rightCombo.setModel(rightModel);
		
		deleteButton.setText("Delete link");
		deleteButton.addActionListener(new DeleteLinkListener(this));
		
		// The checkbox is selected by default, and the constructors then set its visibility and
		// selection from the symmetry data.
		symmetryCheckBox.setSelected(true);
		symmetryCheckBox.setText("Enforce symmetry");
		symmetryCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		symmetryCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		symmetryCheckBox.addActionListener(new SymmetryToggleListener(this));
		
		nameLabel.setText("Name for the wireframe:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(gridPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
										.add(layout.createSequentialGroup()
												.addPreferredGap(LayoutStyle.RELATED)
												.add(layout.createParallelGroup(GroupLayout.TRAILING)
														.add(layout.createSequentialGroup()
																.add(cancelButton)
																.addPreferredGap(LayoutStyle.RELATED)
																.add(acceptButton))
																.add(layout.createParallelGroup(GroupLayout.TRAILING)
																		.add(GroupLayout.LEADING, layout.createSequentialGroup()
																				.add(10, 10, 10)
																				.add(layout.createParallelGroup(GroupLayout.LEADING)
																						.add(GroupLayout.TRAILING, layout.createSequentialGroup()
																								.add(nameLabel)
																								.add(37, 37, 37))
																								.add(nameField, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
																								.add(layout.createSequentialGroup()
																										.add(22, 22, 22)
																										.add(layout.createParallelGroup(GroupLayout.TRAILING)
																												.add(linkScroll, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
																												.add(layout.createSequentialGroup()
																														.add(leftCombo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
																														.addPreferredGap(LayoutStyle.RELATED)
																														.add(rightCombo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)))
																														.addPreferredGap(LayoutStyle.RELATED, 15, GroupLayout.PREFERRED_SIZE)))
																														.add(layout.createSequentialGroup()
																																.add(symmetryCheckBox)
																																.add(22, 22, 22))))
																																.add(GroupLayout.TRAILING, layout.createSequentialGroup()
																																		.add(40, 40, 40)
																																		.add(linkButton)
																																		.add(33, 33, 33)))
																																		.add(layout.createSequentialGroup()
																																				.add(55, 55, 55)
																																				.add(deleteButton)))
																																				.add(19, 19, 19))
																																				);
		
		// Keeps the two landmark drop-downs at the same width.
		layout.linkSize(new java.awt.Component[] {leftCombo, rightCombo}, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(gridPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(nameLabel)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(20, 20, 20)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(leftCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(rightCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(16, 16, 16)
								.add(linkButton)
								.add(20, 20, 20)
								.add(linkScroll, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
								.add(15, 15, 15)
								.add(deleteButton)
								.add(28, 28, 28)
								.add(symmetryCheckBox)
								.add(25, 25, 25)
								.add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(acceptButton)
										.add(cancelButton))
										.addContainerGap())
				);
	}	
	/**
	 *  Repaint the grid, as a consequence of changes in selection states in the link list
	 */
	final void repaintGrid() {
		// Repaints only the grid panel, not the whole editor.
		gridPanel.repaint();
	}
	
	// -----------  Button listeners -------------
	
	/**
	 * Finish editing, accepting changes and closing this panel
	 */
	final void accept() {
		// Collects the links in list order as sorted index pairs.
		int n = linkModel.getSize();
		int[][] pairs = new int[n][2];
		for (int row = 0; row < n; row++) {
			pairs[row] = ((LandmarkLink)linkModel.getElementAt(row)).getIndices();
		}	
		// Only mode 0 creates a node; in modes 1 and 2 the existing node is updated in place.
		if ((mode == 0) && (dataset != null)) {
			// Create a new wireframe node for the dataset
			wireframe = new ItemNode(nameField.getText(), landmarkCount, pairs);
			dataset.setWireframe(wireframe);
			// Add the wireframe to the tree and notify the tree model
			dataset.add(wireframe);
			int dataIndex[] = new int[1];
			// The node must be added before its child index is read, so the tree model can be told
			// where it appeared.
			dataIndex[0] = dataset.getIndex(wireframe);
			PelneRa.getTreeModel().nodesWereInserted(dataset, dataIndex);
		}
		else {
			wireframe.name = nameField.getText();
			wireframe.setLinks(pairs);
		}
		// In subset mode the panel is not closed; control returns to the subsets editor tab.
		if (mode == 2) {
			// The node has already been updated at this point, but the subsets editor is not told
			// about it.
			if (subsetsEditor == null) {
				PelneRa.showError("Problem: No link from wireframe editor to subsets editor.\n" +
					"The update of the adjacency graph was aborted.");
				return;
			}
			else {
				subsetsEditor.updateWireframe(wireframe);
				// Switch back to the subsets editor tab
				JTabbedPane pane = (JTabbedPane)this.getParent();
				pane.setSelectedComponent(subsetsEditor);
				return;
			}
		}
		PelneRa.closePanel(this);	
	}

	/*
	 *  Discard the changes and leave the editor
	 */
	final void cancel() {
		// In subset mode the panel is reused, so the list is reset to the node's saved links for
		// the next visit.
		if (mode == 2) {
			// Switch back to the subsets editor tab
			JTabbedPane pane = (JTabbedPane)this.getParent();
			pane.setSelectedComponent(subsetsEditor);
			// Restore links to those of the wireframe before editing
			linkModel.clear();
			int[][] pairs = wireframe.getLinks();
			for (int l = 0; l < pairs.length; l++) {
				linkModel.addElement(new LandmarkLink(this, pairs[l][0], pairs[l][1]));
			}
			return;
		}
		PelneRa.closePanel(this);
	}

	/*
	 *  Unlink elements in the wireframe that are selected in the link list
	 */
	final void deleteLink() {
		// The selection is captured before removal, since removing elements changes what the list
		// reports as selected.
		List valueList = linkList.getSelectedValuesList();
		for (Object o : valueList) {
			linkModel.removeElement(o);
		}
		// If symmetry enforced, also remove the mirror-pairs of these links
		if (symmetryEnforced) {
			// The mirror of link a-b is symmetryMap[a]-symmetryMap[b], sorted; with 0↔1 and 2↔3
			// swapped, 0-2 mirrors to 1-3.
			for (Object o : valueList) {
				LandmarkLink link = (LandmarkLink)o;
				int[] pair = link.getIndices();
				LandmarkLink mirror;
				if (symmetryMap[pair[0]] < symmetryMap[pair[1]]) { 
					mirror = new LandmarkLink(this, symmetryMap[pair[0]], symmetryMap[pair[1]]);
				}
				else {
					mirror = new LandmarkLink(this, symmetryMap[pair[1]], symmetryMap[pair[0]]);
				}
				// The lookup relies on LandmarkLink.equals; a link that mirrors onto itself was
				// already removed.
				if (linkModel.contains(mirror)) {
					linkModel.removeElement(mirror);
				}
			}
		}
		repaint();
	}

	/**
	 *  press "Link landmarks" button -- Add a link to the wireframe
	 */
	final void linkLandmarks() {
		// The combo indices are the landmark indices, because item s is labelled "Lmk s+1".
		addLink(leftCombo.getSelectedIndex(), rightCombo.getSelectedIndex());
		repaint();
	}
	
	/**
	 *  Toggle in enforcing symmetry; in subset mode symmetry is always enforced
	 */
	final void toggleSymmetry() {
		// In subset mode the checkbox is hidden and symmetry stays on.
		if (mode == 2) {
			symmetryEnforced = true;
		}
		else {
			symmetryEnforced = symmetryCheckBox.isSelected();
		}
	}
	

	/** 
	 *  Add elements "a" and "b" as a linked pair to the link list model and repaint.
	 *  If symmetry is enforced, also add the pair's symmetric counterparts.
	 *
	 *  @param  a    the index of the first landmark
	 *  @param  b    the index of the second landmark
	 */
	public final void addLink(int a, int b) {
		// A landmark is never linked to itself.
		if (a == b) return;
		LandmarkLink link;
		if (a < b) {	
			link = new LandmarkLink(this, a, b);
		}
		else {
			link = new LandmarkLink(this, b, a);
		}
		// For a duplicate, the existing entry is selected and scrolled into view, and no mirror is
		// added.
		if (linkModel.contains(link)) {
			// just select this pair in the list
			linkList.setSelectedValue(link, true);
			return;
		}
		linkModel.addElement(link);
		linkList.setSelectedValue(link, true);
		// If symmetry is enforced, also add the symmetric counterpart
		if (symmetryEnforced) {
			LandmarkLink mirror;
			if (symmetryMap[a] < symmetryMap[b]) { 
				mirror = new LandmarkLink(this, symmetryMap[a], symmetryMap[b]);
			}
			else {
				mirror = new LandmarkLink(this, symmetryMap[b], symmetryMap[a]);
			}
			// The mirror is added but not selected; a link that mirrors onto itself is found here
			// and not added twice.
			if (!linkModel.contains(mirror)) {
				linkModel.addElement(mirror);
			}
		}
		repaint();
	}
	
	/**
	 *  Load a new graph (as wireframe) into the link list
	 *
	 * @param	graph	 the adjacency graph of the wireframe
	 */
	public final void loadFromGraph(AdjacencyGraph graph) {
		// This check throws before clearing, so a mismatched graph leaves the list unchanged.
		if (graph.getNodeCount() != landmarkCount) {
			throw new IllegalArgumentException("The number of nodes in the graph is not " +
				"the same as the number of landmarks.");
		}	
		linkModel.clear();
		for (int row = 0; row < landmarkCount; row++) {
			GraphNeighborIterator it = graph.getNeighbors(row);
			
			//	iterate over neighbors, adding each pair once from its lower index
			for (int n = it.first(); it.hasCurrent(); n = it.next()) {
				// Each edge appears in both endpoints' neighbour lists, so keeping only n > row
				// adds it once and drops self-loops.
				if (n > row) {
					// A new pair
					LandmarkLink link = new LandmarkLink(this, row, n);
					linkModel.addElement(link);
				}
			}
		}
		if (symmetryEnforced) {
			// If symmetry is enforced, add the symmetric counterparts
			for (Object o : linkModel.toArray()) {
				LandmarkLink link = (LandmarkLink)o;
				int a = link.low;
				int b = link.high;
				LandmarkLink mirror;
				if (symmetryMap[a] < symmetryMap[b]) { 
					mirror = new LandmarkLink(this, symmetryMap[a], symmetryMap[b]);
				}
				else {
					mirror = new LandmarkLink(this, symmetryMap[b], symmetryMap[a]);
				}
				if (!linkModel.contains(mirror)) {
					linkModel.addElement(mirror);
				}
			}
		}
		repaint();
	}
	
	/**
	 *  Return the number of coordinate dimensions, which sets the rows of panels
	 *
	 *  @return    number of coordinate dimensions
	 */
	public final int getDimensionCount() {
		return dimensionCount;
	}
	
	/**
	 *  Return the mean configuration of the dataset
	 *
	 *  @return    the mean configuration
	 */
	public final double[] getMeanConfig() {
		// Returns the array itself, which is null when no dataset was found.
		return meanConfig;
	}
	
	/**
	 * Accessor method to allow outside classes to manage the links.
	 * @return The list model for the linkList.
	 */
	public final DefaultListModel getLinkModel() {
			// Returns the live model, so outside changes show in the list at once.
			return linkModel;
	}
	/**
	 * Return the list that shows the links.
	 */
	public final JList getLinkList() {
		return linkList;
	}

	/**
	 *  Switch the editor to subset mode
	 */
	 public final void enterSubsetMode(int set) {
		 // Subset mode hides the name controls, because the wireframe is not added to the dataset
		 // tree.
		 mode = 2;
		 firstRow.enableSubsetMode();
		 // secondRow exists only when there are three dimensions.
		 if (dimensionCount == 3) {
			 secondRow.enableSubsetMode();
		 }
		 nameLabel.setVisible(false);
		 nameField.setVisible(false);
		 
		 // Symmetry follows whether a map was loaded, and the checkbox is hidden so it cannot be
		 // turned off.
		 if (symmetryMap != null) {
			 symmetryEnforced = true;
		 }
		 else {
			 symmetryEnforced = false;
		 }
		 symmetryCheckBox.setVisible(false);
	 }
	 
	 /**
	  * In subset mode this must be set before accept or cancel, because both switch to this
	  * editor's tab.
	  */
	 public final void setSubsetsEditor(AnalysisSettings subsetsEditor) {
		 this.subsetsEditor = subsetsEditor;
	 }
	 
	 /*
	  *		return the wireframe node
	  */
	 public final ItemNode getWireframe() {
		 return wireframe;
	 }

}
