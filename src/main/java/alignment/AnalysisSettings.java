package alignment;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.tree.draw.ItemNode;
import app.tree.draw.PartitionChooser;

/**
 * The tab in which the landmarks of a configuration are assigned to the
 * subsets of a partition, for the analyses that compare subsets of
 * landmarks (PLS within a configuration, the test of a modularity
 * hypothesis). The configuration is shown with the landmarks coloured by
 * subset.
 */
public final class AnalysisSettings extends JPanel {

	private double[] values;
	private int groupCount;
	private int dimension = 2;
	private int[] assignments;
	private boolean contiguousOnly;
	private ItemNode partitionSet;

	private JSpinner subsetSpinner;
	private DefaultListModel landmarkModel = new DefaultListModel();
	private JList landmarkList = new JList(landmarkModel);
	private DefaultComboBoxModel subsetModel = new DefaultComboBoxModel();
	private JComboBox subsetCombo = new JComboBox(subsetModel);
	private PartitionChooser chooser;

	/**
	 * Creates the tab with all landmarks in the first subset.
	 * @param values  the mean configuration x1 y1 (z1) x2 ...
	 * @param groupCount  the number of coordinate dimensions
	 */
	public AnalysisSettings(double[] values, int groupCount) {
		this.values = values;
		this.groupCount = groupCount;
		assignments = new int[values.length / groupCount];
		subsetSpinner = new JSpinner(new SpinnerNumberModel(2, 2, Math.max(2, assignments.length), 1));
		subsetSpinner.addChangeListener(e -> setSubsetCount((Integer)subsetSpinner.getValue()));
		chooser = new PartitionChooser(values, groupCount, dimension, assignments, null);
		chooser.initialize();
		JButton assignButton = new JButton("Assign");
		assignButton.addActionListener(e -> assignSelected());

		JPanel controls = new JPanel(new GridLayout(0, 1));
		JPanel countRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		countRow.add(new JLabel("Number of subsets:"));
		countRow.add(subsetSpinner);
		JPanel assignRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		assignRow.add(new JLabel("Put the selected landmarks into"));
		assignRow.add(subsetCombo);
		assignRow.add(assignButton);
		controls.add(countRow);
		controls.add(assignRow);
		JPanel left = new JPanel(new BorderLayout());
		left.add(new JLabel("Landmarks:"), BorderLayout.NORTH);
		left.add(new JScrollPane(landmarkList), BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(controls, BorderLayout.NORTH);
		add(left, BorderLayout.WEST);
		add(chooser, BorderLayout.CENTER);
		setSubsetCount(dimension);
		}

	/** Sets the number of subsets. */
	final void setSubsetCount(int count) {
		dimension = count;
		subsetModel.removeAllElements();
		for (int k = 0; k < count; k++) subsetModel.addElement("Subset " + (k + 1));
		chooser.setDimension(count);
		refreshLandmarks();
		}

	/** Puts the landmarks selected in the list into the subset chosen. */
	final void assignSelected() {
		for (int l : landmarkList.getSelectedIndices()) assignments[l] = subsetCombo.getSelectedIndex();
		refreshLandmarks();
		chooser.repaint();
		}

	private void refreshLandmarks() {
		for (int l = 0; l < assignments.length; l++) {
			String item = "Landmark " + (l + 1) + ": "
				+ (assignments[l] < dimension ? "subset " + (assignments[l] + 1) : "no subset");
			if (l < landmarkModel.size()) landmarkModel.set(l, item);
			else landmarkModel.addElement(item);
			}
		}

	/** Returns the mean configuration. */
	public double[] getValues() { return(values); }

	/** Returns the number of coordinate dimensions. */
	public int getGroupCount() { return(groupCount); }

	/** Returns the number of subsets. */
	public int getDimension() { return(dimension); }

	/** Returns the subset of each landmark. */
	public int[] getAssignments() { return(assignments.clone()); }

	/** Tells whether each landmark is in one of the subsets and no subset is empty. */
	public boolean isPartitionValid() {
		int[] counts = new int[dimension];
		for (int a : assignments) {
			if (a >= dimension) return(false);
			counts[a]++;
			}
		for (int c : counts) if (c == 0) return(false);
		return(true);
		}

	/** Sets whether only partitions into spatially contiguous subsets are considered. */
	public void setContiguousOnly(boolean contiguous) { contiguousOnly = contiguous; }

	/** Returns the wireframe that gives the adjacency of the landmarks, or null. */
	public ItemNode getPartitionSet() { return(partitionSet); }

	/** Takes the wireframe edited for the adjacency of the landmarks. */
	public void updateWireframe(ItemNode wireframe) {
		partitionSet = wireframe;
		}
	}
