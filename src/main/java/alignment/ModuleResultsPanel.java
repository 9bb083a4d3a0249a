package alignment;

import app.tree.draw.PartitionChooser;

import cern.colt.GenericSorting;

import graph.AdjacencyGraph;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The ranked list of the candidate modules of a search for modules: the
 * clusters, by decreasing mean association within them. "Process" shows the
 * clusters of at least the given number of landmarks, "Reset" all of them;
 * the landmarks of the cluster selected are shown in red.
 */
public final class ModuleResultsPanel extends JPanel {

	/** The number of each cluster, in the order of the rows */
	int[] ids;
	/** The mean association within each cluster, and with the other landmarks */
	double[] scores, secondaryScores;
	/** For each cluster, 1 for each landmark in it and 0 for the others */
	double[][] values;
	/** The landmarks, and the values of each landmark in a row of values */
	int blockCount, blockSize;
	/**
	 * One text per row, built after sorting so it matches ids, scores and values.
	 */
	String[] labels;
	/** The rows shown in the list */
	int[] shownIndices;

	private final JList list = new JList();
	private final JSpinner minimumSpinner;
	private final PartitionChooser preview;

	/**
	 * Creates the list of the clusters.
	 * @param configuration  the mean shape, or null
	 * @param landmarkCount  the number of landmarks
	 * @param dimension  the number of coordinates of each landmark
	 * @param members  the landmarks of each cluster
	 * @param within  the mean association within each cluster
	 * @param between  the mean association of each cluster with the other landmarks
	 * @param graph  the adjacency graph, or null
	 */
	public ModuleResultsPanel(double[] configuration, int landmarkCount, int dimension, int[][] members,
			double[] within, double[] between, AdjacencyGraph graph) {
		int n = members.length;
		blockCount = landmarkCount;
		// One value per landmark, so a row of values has landmarkCount entries.
		blockSize = 1;
		ids = new int[n];
		// Cloned so that reordering the rows never reorders the caller's arrays.
		scores = within.clone();
		secondaryScores = between.clone();
		values = new double[n][blockCount * blockSize];
		for (int i = 0; i < n; i++) {
			ids[i] = i;
			// A landmark number outside 0 to landmarkCount - 1 throws
			// ArrayIndexOutOfBoundsException.
			for (int l : members[i]) values[i][l] = 1.0;
			}
		// The labels are built after this sort, so they follow the final row order. The number
		// shown is ids[i] + 1, so cluster 0 is shown as "Cluster 1".
		GenericSorting.quickSort(0, n, new DescendingComparator(this), new MatrixSwapper(this));
		labels = new String[n];
		for (int i = 0; i < n; i++) {
			StringBuilder b = new StringBuilder("Cluster " + (ids[i] + 1) + ":");
			for (int l = 0; l < blockCount; l++) if (values[i][l] > 0.0) b.append(" " + (l + 1));
			labels[i] = b.append(String.format(" (RV within %.4f, with others %.4f)",
				scores[i], secondaryScores[i])).toString();
			}
		// All landmarks start in group 0; selectionChanged sets the shown colouring.
		preview = new PartitionChooser(configuration, landmarkCount, dimension, new int[landmarkCount], graph);
		preview.initialize();
		// Default and minimum 2. The maximum is kept at least 2, so the model stays valid with
		// fewer than two landmarks.
		minimumSpinner = new JSpinner(new SpinnerNumberModel(2, 2, Math.max(landmarkCount, 2), 1));
		list.addListSelectionListener(new SelectionListener3(this));
		JButton processButton = new JButton("Process");
		processButton.addActionListener(new ProcessActionListener(this));
		JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new ResetActionListener(this));
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel("Smallest number of landmarks:"));
		controls.add(minimumSpinner);
		controls.add(processButton);
		controls.add(resetButton);
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.WEST);
		add(preview, BorderLayout.CENTER);
		add(controls, BorderLayout.SOUTH);
		// Must run last: it sets the spinner and fills the list, and both must exist.
		reset();
		}

	/** Shows the clusters of at least the number of landmarks chosen. */
	final void process() {
		int minimum = (Integer)minimumSpinner.getValue();
		// Row numbers into ids, scores and values, in sorted order; the list shows only these
		// rows.
		shownIndices = java.util.stream.IntStream.range(0, ids.length).filter(i -> size(i) >= minimum).toArray();
		list.setModel(new IndexedListModel(this));
		// A new model clears the list selection, so the preview is redrawn with nothing selected.
		selectionChanged();
		}

	/** Shows all clusters. */
	final void reset() {
		minimumSpinner.setValue(2);
		process();
		}

	/** Shows the landmarks of the selected cluster in red. */
	final void selectionChanged() {
		// i indexes the shown rows and is mapped through shownIndices. Landmarks of the selected
		// cluster get 0 and all others 1; with no selection (-1), every landmark gets 1.
		int i = list.getSelectedIndex();
		int[] assignments = new int[blockCount];
		for (int l = 0; l < blockCount; l++)
			assignments[l] = i >= 0 && values[shownIndices[i]][l] > 0.0 ? 0 : 1;
		preview.setAssignments(assignments);
		}

	/**
	 * Counts the landmarks in a row, that is, its positive values.
	 */
	private int size(int row) {
		int s = 0;
		for (int l = 0; l < blockCount; l++) if (values[row][l] > 0.0) s++;
		return(s);
		}
	}
