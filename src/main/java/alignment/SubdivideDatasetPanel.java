/*
 * Splits the first selected dataset into child datasets, one for each distinct value of the
 * classifier chosen in the combo box. groups maps each trimmed value to the indices of the
 * observations that hold it, and refreshGroups lists these groups with their sizes. subdivide
 * builds one dataset per group from the members' identifiers, ids, exclusion flags, classifier
 * rows and matrix rows, in member order. It attaches each dataset under the source, updates the
 * tree and reports each size.
 */
package alignment;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A panel for subdividing the selected dataset by a classifier: each value
 * of the classifier becomes a new dataset under the source, holding the
 * observations that have this value and their rows of every data matrix.
 */
public final class SubdivideDatasetPanel extends JPanel {

	private Dataset dataset;
	private DefaultListModel groupModel;

	private JButton cancelButton;
	private JButton executeButton;
	private JComboBox classifierCombo;
	private JLabel classifierLabel;
	private JLabel groupLabel;
	private JScrollPane groupScrollPane;
	private JList groupList;

	public SubdivideDatasetPanel() {

		dataset = PelneRa.getSelectedDatasets()[0];
		groupModel = new DefaultListModel();
		initComponents();

		// The list is filled after initComponents, because groups reads the combo's selection.
		refreshGroups();
	}

	/**
	 * Returns the observations of each value of the selected classifier,
	 * the values sorted without regard for case.
	 */
	private SortedMap<String, List<Integer>> groups() {

		// The combo holds the classifier names in stored order, so this index is also the column
		// in each observation's classifier row.
		int classifier = classifierCombo.getSelectedIndex();
		String[][] values = dataset.getClassifiers();
		// Case-insensitive keys put 'Male' and 'male ' into one group under the first spelling
		// met. Every observation is grouped, excluded or not.
		SortedMap<String, List<Integer>> groups = new TreeMap<String, List<Integer>>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < values.length; i++) {
			groups.computeIfAbsent(values[i][classifier].trim(), k -> new ArrayList<Integer>()).add(i);
		}
		return groups;
	}

	final void refreshGroups() {

		groupModel.clear();
		for (Map.Entry<String, List<Integer>> group : groups().entrySet()) {
			groupModel.addElement(group.getKey() + " (" + group.getValue().size() + " observations)");
		}
	}

	final void subdivide() {

		String classifier = (String)classifierCombo.getSelectedItem();
		PelneRa.report("\n\nSubdivided the dataset '" + dataset.name + "' by the classifier '" + classifier + "' into:");

		for (Map.Entry<String, List<Integer>> group : groups().entrySet()) {

			List<Integer> members = group.getValue();
			int n = members.size();
			String[] identifiers = new String[n];
			long[] ids = new long[n];
			// Exclusion flags are carried over to the part; they do not remove members from it.
			boolean[] excluded = new boolean[n];
			String[][] classifiers = new String[n][];
			for (int k = 0; k < n; k++) {
				int i = members.get(k);
				identifiers[k] = dataset.getIdentifiers()[i];
				ids[k] = dataset.getIds()[i];
				excluded[k] = dataset.getExclusions()[i];
				// Each classifier row is cloned, so the part does not share row arrays with the
				// source.
				classifiers[k] = dataset.getClassifiers()[i].clone();
			}

			Dataset part = new Dataset(dataset);
			// Name example: dataset 'Skulls', classifier 'sex' and value 'F' give 'Skulls, sex F'.
			part.name = dataset.name + ", " + classifier + " " + group.getKey();
			part.setIdentifiers(identifiers);
			part.setIds(ids);
			part.setExclusions(excluded);
			part.setClassifiers(classifiers);

			// the rows of the group in every matrix; a Procrustes fit has rows for included observations only
			for (MatrixTypes matrix : dataset.getMatrices()) {
				double[][] rows = dataset.getObservationRows(matrix);
				if (rows == null)
					continue;
				List<double[]> values = new ArrayList<double[]>();
				for (int i : members) {
					// Members with no row in this matrix are skipped, so the part's matrix can
					// have fewer rows than the group has observations.
					if (rows[i] != null)
						values.add(rows[i].clone());
				}
				MatrixTypes partMatrix = new MatrixTypes(matrix.getName(), matrix.getType(), matrix.isCoordinateData(),
						values.toArray(new double[values.size()][]));
				partMatrix.setColumnNames(matrix.getColumnNames());
				part.addMatrix(partMatrix);
			}

			// Each part is added and announced to the tree inside the loop, one at a time, with
			// its index read right after it is inserted.
			dataset.add(part);
			int[] newIndex = {dataset.getIndex(part)};
			PelneRa.getTreeModel().nodesWereInserted(dataset, newIndex);
			// The reported count is every member of the group, excluded ones included.
			PelneRa.report("\n" + part.name + ": " + n + " observations");
		}
		PelneRa.showReport();

		getRootPane().getParent().setVisible(false);
	}

	/**
	 * Dispatches by event source: Cancel hides the window, Execute subdivides, and a choice in the
	 * combo box rebuilds the group list.
	 */
	final void handleAction(ActionEvent ev) {

		if (ev.getSource() == cancelButton)
			getRootPane().getParent().setVisible(false);
		else if (ev.getSource() == executeButton)
			subdivide();
		else if (ev.getSource() == classifierCombo)
			refreshGroups();
	}

	private void initComponents() {

		cancelButton = new JButton();
		executeButton = new JButton();
		classifierCombo = new JComboBox();
		classifierLabel = new JLabel();
		groupLabel = new JLabel();
		groupScrollPane = new JScrollPane();
		groupList = new JList();

		SubdivideDatasetPanelListener listener = new SubdivideDatasetPanelListener(this);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(listener);

		executeButton.setText("Execute");
		executeButton.addActionListener(listener);

		// Classifier names are used in stored order, so the selected index matches a classifier
		// column.
		classifierCombo.setModel(new DefaultComboBoxModel(dataset.getClassifierNames()));
		classifierCombo.addActionListener(listener);

		classifierLabel.setText("Subdivide '" + dataset.name + "' by the classifier:");

		groupLabel.setText("New datasets, one for each value:");

		groupList.setModel(groupModel);
		// The group list is disabled so that it only shows values.
		groupList.setEnabled(false);
		groupScrollPane.setViewportView(groupList);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(classifierLabel)
				.add(classifierCombo, 0, 370, Short.MAX_VALUE)
				.add(groupLabel)
				.add(groupScrollPane, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(cancelButton)
				.add(18, 18, 18)
				.add(executeButton)))
				.addContainerGap())
				);
		layout.linkSize(new Component[]{cancelButton, executeButton}, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(classifierLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(classifierCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(18, 18, 18)
				.add(groupLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(groupScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(executeButton)
				.add(cancelButton))
				.addContainerGap())
				);
	}
}
