package alignment;

import app.tree.draw.ItemNode;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pelnera.core.ConfigNode;
import pelnera.core.Dataset;

/**
 * The subsets editor: the partition of the landmarks into subsets for an
 * analysis of a covariance matrix, and the adjacency graph of the landmarks
 * (a copy of the dataset's wireframe, edited in a WireframeEditor beside it).
 */
public final class AnalysisSettings extends JPanel {

	private final double[] values;
	private final int groupCount;
	private final int dimension;
	private ItemNode partitionSet;
	private boolean contiguousOnly;
	private final DefaultTableModel table;
	private final JLabel problemLabel = new JLabel(" ");

	/**
	 * Creates the editor for a covariance matrix, with all landmarks in subset 1.
	 * @param config  the covariance matrix
	 */
	public AnalysisSettings(ConfigNode config) {
		this(config.getDataset(), config.getGroupCount(), config.getDimensionCount());
		}

	/**
	 * Creates the editor for the landmarks of a dataset, with all landmarks in subset 1.
	 * @param ds  the dataset
	 */
	public AnalysisSettings(Dataset ds) {
		this(ds, ds.getLandmarkCount(), ds.getDimensionCount());
		}

	private AnalysisSettings(Dataset ds, int groupCount, int dimension) {
		this.groupCount = groupCount;
		this.dimension = dimension;
		values = ds == null ? null : ds.getMeanConfiguration();
		// the wireframe gives the adjacency only where the variables are its landmarks
		ItemNode w = ds == null || ds.getWireframe() == null
			|| ds.getWireframe().getNumberOfLandmarks() != groupCount ? null : ds.getWireframe();
		partitionSet = new ItemNode(w == null ? "Adjacency graph" : w.name, groupCount,
			w == null ? new int[0][] : w.getLinks());
		table = new DefaultTableModel(new String[] { "Landmark", "Subset" }, 0) {
			@Override public Class<?> getColumnClass(int c) { return(Integer.class); }
			@Override public boolean isCellEditable(int r, int c) { return(c == 1); }
			};
		for (int i = 0; i < groupCount; i++) table.addRow(new Object[] { i + 1, 1 });
		table.addTableModelListener(e -> isPartitionValid());
		setLayout(new BorderLayout());
		add(new JLabel("Subset of each landmark (1, 2, ...):"), BorderLayout.NORTH);
		add(new JScrollPane(new JTable(table)), BorderLayout.CENTER);
		problemLabel.setForeground(Color.red);
		add(problemLabel, BorderLayout.SOUTH);
		isPartitionValid();
		}

	/** Returns the mean shape of the dataset, or null. */
	public final double[] getValues() { return(values); }

	/** Returns the number of landmarks. */
	public final int getGroupCount() { return(groupCount); }

	/** Returns the number of coordinates of each landmark. */
	public final int getDimension() { return(dimension); }

	/** Returns the subset of each landmark: 0 for the first subset. */
	public final int[] getAssignments() {
		int[] a = new int[groupCount];
		for (int i = 0; i < groupCount; i++) {
			Object v = table.getValueAt(i, 1);
			a[i] = v == null ? -1 : (Integer)v - 1;
			}
		return(a);
		}

	/** Returns the wireframe whose links are the edges of the adjacency graph. */
	public final ItemNode getPartitionSet() { return(partitionSet); }

	/** Takes the wireframe edited as the adjacency graph. */
	public final void updateWireframe(ItemNode item) {
		partitionSet = item;
		isPartitionValid();
		}

	/** Asks that each subset be connected in the adjacency graph. */
	public final void setContiguousOnly(boolean contiguous) {
		contiguousOnly = contiguous;
		isPartitionValid();
		}

	/**
	 * Tells whether the partition is valid: at least two subsets, numbered
	 * from 1 without gaps, and each connected when contiguous subsets are
	 * asked for. The editor shows the problem when it is not.
	 * @return true if the partition is valid
	 */
	public final boolean isPartitionValid() {
		int[] a = getAssignments();
		int k = 0;
		for (int s : a) k = Math.max(k, s + 1);
		int[] sizes = new int[k];
		String problem = null;
		for (int s : a)
			if (s < 0) problem = "Each landmark needs a subset number of 1 or more.";
			else sizes[s]++;
		for (int s = 0; s < k && problem == null; s++) {
			if (sizes[s] == 0) problem = "Subset " + (s + 1) + " has no landmarks.";
			else if (contiguousOnly && !partitionSet.getAdjacencyGraph().isConnected(a, s))
				problem = "Subset " + (s + 1) + " is not contiguous in the adjacency graph.";
			}
		if (problem == null && k < 2) problem = "The landmarks must be divided into two or more subsets.";
		problemLabel.setText(problem == null ? " " : problem);
		return(problem == null);
		}
	}
