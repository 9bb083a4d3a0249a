/*
 * Builds a new dataset of differences between group means at chosen levels of classifiers, taken
 * from the first selected dataset. Choosing grouping classifiers groups the non-excluded rows by
 * their joined classifier values. It also fills the second list with the remaining classifiers,
 * and choosing from that list fills the level list with the value combinations found. Execute
 * matches each row to its group and selected level and averages each variable of every matrix
 * whose type is not 0 per group and level. It then subtracts the means for each pair of levels
 * present in a group. computeDifferences reads the per-row keys in rowGroups and rowLevels, which
 * only the two selection handlers fill, so the handlers must run before Execute.
 */
package alignment;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

/**
* This class displays a dialog for constructing a new dataset of differences between group averages
*  for specified levels of the chosen classifiers.
*/

final public class DifferencesPanel extends JPanel {

	/**
	 * Source dataset: the first of the selected datasets. The new differences dataset is added to
	 * it as a child.
	 */
	private pelnera.core.Dataset dataset;
	private String classifierNames[];
	/**
	 * One row per observation and one column per classifier. Rows have zero columns when the
	 * source dataset has no classifier values.
	 */
	private String valueTable[][];
	private DefaultListModel groupingModel, differenceModel, levelModel;
	/**
	 * Sorted sets, so the list entries and the group and level indices follow string order.
	 */
	private java.util.SortedSet levelCombinations, groupCombinations;
	/**
	 * Per-row keys. rowGroups is set only for non-excluded rows, while rowLevels is set for every
	 * row.
	 */
	private String rowGroups[], rowLevels[];
	private boolean excluded[];
	/**
	 * groupCount is the size of groupCombinations after the last grouping change. levelCount is
	 * the number of levels selected when Execute runs.
	 */
	private int groupCount, levelCount;

    /** Creates new form DifferencesPanel */
    public DifferencesPanel() {
		// With no selected dataset the constructor returns before any model or component is
		// created, so the panel stays empty.
		if (PelneRa.getSelectedDatasets() == null)
			return;
		dataset = pelnera.core.PelneRa.getSelectedDatasets()[0];
		classifierNames = dataset.getClassifierNames();
		// A dataset without classifier values gets empty rows of the right count, so the row loops
		// still run over every observation.
		valueTable = dataset.getClassifierValues() == null ? new String[dataset.getObservationCount()][0] : dataset.getClassifierValues();
		excluded = dataset.getExcludedFlags();
		groupingModel = new DefaultListModel();
		for (String name : classifierNames) groupingModel.addElement(name);
		groupCombinations = new java.util.TreeSet();
		rowGroups = new String[valueTable.length];
		differenceModel = new DefaultListModel();
		levelModel = new DefaultListModel();
		levelCombinations = new java.util.TreeSet();
		rowLevels = new String[valueTable.length];
        // Runs last because the list models must exist before the lists are bound to them.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        groupsLabel = new JLabel();
        groupScroll = new JScrollPane();
        groupClassifierList = new JList();
        differenceLabel = new JLabel();
        differenceScroll = new JScrollPane();
        differenceClassifierList = new JList();
        levelsLabel = new JLabel();
        levelScroll = new JScrollPane();
        levelList = new JList();
        cancelButton = new JButton();
        executeButton = new JButton();
        groupCountLabel = new JLabel();
        countValueLabel = new JLabel();
        nameLabel = new JLabel();
        nameField = new JTextField();

        groupsLabel.setText("Classifier(s) for groups:");

        groupClassifierList.setModel(groupingModel);
        groupClassifierList.addListSelectionListener(new GroupSelectionListener(this));
        groupScroll.setViewportView(groupClassifierList);

        differenceLabel.setText("Classifier for computing differences:");

        differenceClassifierList.setModel(differenceModel);
        differenceClassifierList.addListSelectionListener(new LevelSelectionListener(this));
        differenceScroll.setViewportView(differenceClassifierList);

        levelsLabel.setText("Levels:");

        // The level list gets no listener; its selection is read only when computeDifferences
        // runs.
        levelList.setModel(levelModel);
        levelScroll.setViewportView(levelList);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener3(this));

        executeButton.setText("Execute");
        executeButton.addActionListener(new ExecuteListener4(this));

        groupCountLabel.setText("Number of groups: ");

        // Starts at zero, matching the empty grouping selection.
        countValueLabel.setText("0");

        nameLabel.setText("Name for the new dataset:");

        nameField.setText("Differences...");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(nameLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 201, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 361, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(groupsLabel)
                            .add(differenceLabel)
                            .add(differenceScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 191, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            )
                        .add(12, 233, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(groupScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 189, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(27, 27, 27)
                        .add(groupCountLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(countValueLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(169, 169, 169))))
            .add(layout.createSequentialGroup()
                .add(224, 224, 224)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(levelsLabel)
                    .add(layout.createSequentialGroup()
                        .add(cancelButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(executeButton))
                    .add(levelScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 209, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(14, 14, 14)
                .add(nameLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(groupsLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(groupCountLabel)
                        .add(countValueLabel))
                    .add(groupScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(differenceLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(differenceScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(levelsLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(levelScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(executeButton))
                .add(20, 20, 20))
        );
    }

    /**
     * Rebuilds the groups from the selected grouping classifiers, then refreshes the difference
     * classifier list and the levels.
     */
    final void groupSelectionChanged(javax.swing.event.ListSelectionEvent evt) {
		String combination;

		// Groups are rebuilt from scratch on every selection change, so deselected classifiers
		// leave no stale entries in the set.
		groupCombinations.clear();
		if (!groupClassifierList.isSelectionEmpty()) {
			int[] classifiersToPool = groupClassifierList.getSelectedIndices();
			for (int i = 0; i < valueTable.length; i++) {
				if (!excluded[i]) {
					combination = "";
					// Values are joined with single spaces in selection order. For example, with
					// two classifiers selected and a row holding "f" and "north", the group key is
					// "f north".
					for (int j = 0; j < classifiersToPool.length; j++)
						combination += (j > 0 ? " " : "") + valueTable[i][classifiersToPool[j]];
					if (!groupCombinations.contains(combination))
						groupCombinations.add(combination);
					rowGroups[i] = combination;
				}
			}
		}
		// Counts distinct group keys among non-excluded rows; it stays 0 when nothing is selected.
		groupCount = groupCombinations.size();
		countValueLabel.setText(Integer.toString(groupCount));
		/* update list of classifiers from which the level combinations are taken */
		differenceModel.clear();
		// The difference list offers only classifiers not used for grouping, so one classifier
		// cannot both define groups and levels.
		for (int j = 0; j < classifierNames.length; j++)
			if (!groupClassifierList.isSelectedIndex(j))
				differenceModel.addElement(classifierNames[j]);
		updateLevelList();
    }

    /**
     * Fills the level list with the distinct value combinations of the selected difference
     * classifiers over non-excluded rows. It also records each row's combination in rowLevels.
     */
    final void updateLevelList() {
		String combination;
		Object[] selectedNames;
		int[] classifiersToCompare;
		String factorName;

		levelModel.clear();
		if (differenceClassifierList.isSelectionEmpty())
			return;
		selectedNames = differenceClassifierList.getSelectedValues();
		classifiersToCompare = new int[selectedNames.length];
		// The difference list holds only a subset of classifierNames, so list positions differ
		// from column positions. Each selected name is therefore matched back to its first equal
		// column index.
		for (int i = 0; i < selectedNames.length; i++) {
			factorName = (String)selectedNames[i];
			for (int j = 0; j < classifierNames.length; j++)
				if (factorName.equals(classifierNames[j])) {
					classifiersToCompare[i] = j;
					break;
				}
		}
		levelCombinations.clear();
		for (int i = 0; i < valueTable.length; i++) {
			combination = "";
			for (int j = 0; j < classifiersToCompare.length; j++) {
				if (j > 0)
					combination += ", ";
				// Level values are joined with ", ", unlike group keys, for example "a, x" for two
				// difference classifiers.
				combination += valueTable[i][classifiersToCompare[j]];
			}
			// Excluded rows still get a level key but contribute no entry to the list.
			if (!excluded[i])
				levelCombinations.add(combination);
			rowLevels[i] = combination;
		}
		for (Object level : levelCombinations)
			levelModel.addElement(level);
		// When exactly two levels exist, both are preselected, since two is the minimum needed to
		// compute a difference.
		if (levelCombinations.size() == 2) {
			int[] indices = {0, 1};
			levelList.setSelectedIndices(indices);
		}
		levelList.repaint();
	}

	/**
	 * Validates the selections, assigns every row a group and level index, and builds one output
	 * row per group and level pair with observations on both sides. It then creates and attaches
	 * the new dataset.
	 */
	final void computeDifferences() {
		if (levelList.isSelectionEmpty() || groupCount == 0) {
			JOptionPane.showMessageDialog(this, "Please select one or more classifiers for grouping \n" +
													"and one or more classifiers and at least two levels \n" +
													"for computing differences.",
											"Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Selected values come back in list order, which is the sorted set order. That order
		// decides which level is subtracted from which.
		java.util.List list = levelList.getSelectedValuesList();
		levelCount = list.size();
		if (levelCount < 2) {
			JOptionPane.showMessageDialog(this, "Please select at least two levels \nfor computing differences.",
											"Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String levelNames[] = new String[levelCount];
		for (int i = 0; i < levelCount; i++)
			if (list.get(i) instanceof String)
				levelNames[i] = (String)list.get(i);
		/* convert groups from tree to array */
		String groupNames[] = (String[])groupCombinations.toArray(new String[groupCount]);
		// -1 marks rows that take no part: excluded rows and rows whose level was not selected.
		int groupNumbers[] = new int[valueTable.length];
		int levelNumbers[] = new int[valueTable.length];
		for (int i = 0; i < valueTable.length; i++) {
			groupNumbers[i] = -1;
			levelNumbers[i] = -1;
		}
		/* store group and level numbers */
		int counts[][] = new int[groupCount][levelCount];
		for (int i = 0; i < valueTable.length; i++) {
			if (!excluded[i]) {
				int j;
				// Non-excluded rows got their keys from the same set that produced groupNames, so
				// this search finds a match for them.
				for (j = 0; j < groupCount; j++)
					if (rowGroups[i].equals(groupNames[j]))
						break;
				int k;
				for (k = 0; k < levelCount; k++)
					if (rowLevels[i].equals(levelNames[k]))
						break;
				/* rows whose level was not selected take no part */
				if (k == levelCount)
					continue;
				counts[j][k] ++;
				groupNumbers[i] = j;
				levelNumbers[i] = k;
			}
		}
		/* check whether any group has fewer than two levels */
		String warning = "The following groups have fewer than two levels with observations:";
		boolean error = false;
		int errorCount = 0;
		// A group yields a difference only if at least two selected levels have a row. Groups with
		// fewer are reported in the dialog and in the report.
		for (int i = 0; i < groupCount; i++) {
			int usedLevelCount = 0;
			for (int j = 0; j < levelCount; j++)
				if (counts[i][j] > 0)
					usedLevelCount++;
			if (usedLevelCount < 2) {
				warning += "\n";
				warning += groupNames[i];
				error = true;
				errorCount++;
			}
		}
		if (error) {
			warning += "\nNo differences can be computed for these groups.";
			JOptionPane.showMessageDialog(this, warning, "Warning ...", JOptionPane.WARNING_MESSAGE);
			PelneRa.appendToReport("\n\nWarning:\n" + warning);
		}
		// When every group failed, no dataset is created and the dialog's window is hidden.
		if (errorCount == groupCount) {
			JOptionPane.showMessageDialog(this, "None of the groups contains two or more levels,\n" +
												"so that no difference can be calculated.",
												"Problem ...", JOptionPane.ERROR_MESSAGE);
			getRootPane().getParent().setVisible(false);
			return;
		}
		/* Compute number of differences, i.e. of comparisons between levels
		 * within groups where both levels have observations */
		java.util.List differencesList = new java.util.ArrayList();
		java.util.List<Integer> differenceGroups = new java.util.ArrayList<Integer>();
		java.util.List<Integer> differenceLevelsA = new java.util.ArrayList<Integer>();
		java.util.List<Integer> differenceLevelsB = new java.util.ArrayList<Integer>();
		// Every pair i<j of selected levels with rows in group l gives one output row. For
		// example, with levels a, b and c all present in group g, the rows are "g, a - b", "g, a -
		// c" and "g, b - c". With exactly two levels the row is named just "g".
		for (int l = 0; l < groupCount; l++) {
			for (int i = 0; i < levelCount - 1; i++) {
				for (int j = i + 1; j < levelCount; j++) {
					if ((counts[l][i] > 0) && (counts[l][j] > 0)) {
						if (levelCount == 2)
							differencesList.add(groupNames[l]);
						else
							differencesList.add(groupNames[l] + ", " + levelNames[i] + " - " + levelNames[j]);
						// These three parallel lists keep, per output row, its group and the two
						// level indices used below to take the mean difference.
						differenceGroups.add(l);
						differenceLevelsA.add(i);
						differenceLevelsB.add(j);
					}
				}
			}
		}
		/* A new dataset instance for the differences will be created */
		Dataset d = new Dataset();
		// The new dataset copies the source's ignored counts, unused landmarks, consensus and
		// second vector. Only its rows are new.
		d.setCreationTime(PelneRa.getClock().getTime());
		String datasetName = nameField.getText();
		d.name = datasetName;
		int differenceCount = differencesList.size();
		String diffNames[] = (String[])differencesList.toArray(new String[differenceCount]);
		d.setObservationNames(diffNames);
		d.setObservationCount(differenceCount);
		d.setRowCount(differenceCount);
		d.setIgnoredVariableCount(dataset.getIgnoredVariableCount());
		d.setIgnoredObservationCount(dataset.getIgnoredObservationCount());
		d.setIgnoredLandmarkCount(dataset.getIgnoredLandmarkCount());
		d.setUnusedLandmarks(dataset.getUnusedLandmarks());	// copy list of unused landmarks
		d.setConsensus(dataset.getConsensus());
		d.setSecondVector(dataset.getSecondVector());
		// Every new row starts included and is stamped with the current clock time.
		boolean[] excludedFlags = new boolean[differenceCount];
		long[] times = new long[differenceCount];
		for (int i = 0; i < differenceCount; i++) {
			excludedFlags[i] = false;
			times[i] = PelneRa.getClock().getTime();
		}
		d.setExcludedFlags(excludedFlags);
		d.setObservationTimes(times);
		// compute differences for all data matrices
		java.util.Vector<MatrixTypes> matrices = dataset.getMatrices();
		for (MatrixTypes m : matrices) {
			int dt = m.getDataType();
			// Matrices of type 0 are not carried into the new dataset.
			if (dt != 0) {
				double origVar[][] = m.getValues();
				double newVar[][] = new double[differenceCount][origVar[0].length];
				double var[][] = new double[groupCount][levelCount];
				double count[][] = new double[groupCount][levelCount];
				for (int varNumber = 0; varNumber < origVar[0].length; varNumber++) {
					// row indexes the matrix rows, which need not line up with observation indices
					// i.
					int row = 0;
					for (int i = 0; i < groupCount; i++) {
						for (int j = 0; j < levelCount; j++) {
							var[i][j] = 0;
							count[i][j] = 0;
						}
					}

					for (int i = 0; i < excluded.length; i++) {
						// For type 14 the matrix holds a row for every observation, so row
						// advances over excluded ones too. For other types only non-excluded
						// observations occupy matrix rows. For example, if observation 1 of 3 is
						// excluded, observation 2 reads matrix row 1 in a non-14 matrix but row 2
						// in a type-14 matrix.
						if (!excluded[i] || (dt == 14)) {
							// Only included rows with a selected level and a non-NaN value add to
							// the sums, so NaN values are left out of the means.
							if (!excluded[i] && levelNumbers[i] >= 0 && !Double.isNaN(origVar[row][varNumber])) {
								var[groupNumbers[i]][levelNumbers[i]] += origVar[row][varNumber];
								count[groupNumbers[i]][levelNumbers[i]] ++;
							}
							row++;
						}
					}
					// A count of 1 leaves the sum as the mean, and a count of 0 leaves the cell at
					// 0. Only larger counts are divided.
					for (int i = 0; i < groupCount; i ++)
						for (int j = 0; j < levelCount; j++)
							if (count[i][j] > 1)
								var[i][j] /= count[i][j];

					// Each output value is mean of level A minus mean of level B. For example,
					// level A values 2 and 4 give mean 3, level B value 1 gives mean 1, and the
					// difference is 2.
					for (int i = 0; i < differenceCount; i++) {
						// Counts here can be 0 even though the pair was chosen from counts>0,
						// because NaN values were skipped. In that case the difference is NaN.
						if ((count[differenceGroups.get(i)][differenceLevelsA.get(i)] > 0) && (count[differenceGroups.get(i)][differenceLevelsB.get(i)] > 0))
							newVar[i][varNumber] = var[differenceGroups.get(i)][differenceLevelsA.get(i)] - var[differenceGroups.get(i)][differenceLevelsB.get(i)];
						else
							newVar[i][varNumber] = Double.NaN;
					}
				}
				// Types 2, 3, 5 and 6 become type 4, type 1 becomes type 28, and any other type is
				// kept.
				int newType = dt;
				if ((dt == 6) || (dt == 2) || (dt == 3) || (dt == 5))
					newType = 4;
				else if (dt == 1)
					newType = 28;
				// Labels, dimensions and links are taken from the source matrix, so the columns
				// keep their meaning.
				MatrixTypes newMatrix = new MatrixTypes("Differences: " + MatrixTypes.typeNames[dt], newType, false, newVar);
				newMatrix.setLabels(m.getLabels());
				newMatrix.setDimensions(m.getDimensions());
				newMatrix.setLinks(m.getLinks());
				d.addMatrix(newMatrix); // add to the dataset's matrices
			}
		}
		d.setSettings(dataset.getSettings());
		// The new dataset becomes a child of the source dataset.
		dataset.add(d);
		// insert the tree node and update the view
		int newNodeIndices[] = new int[1];
		// The tree model is told of the insertion at the child's actual index so the tree view
		// shows the new node.
		newNodeIndices[0] = dataset.getIndex(d);
		PelneRa.getTreeModel().nodesWereInserted(dataset, newNodeIndices);
		// Hides the window that holds this panel once the dataset is attached.
		getRootPane().getParent().setVisible(false);
	}

    // Variables declaration
    private javax.swing.JButton cancelButton;
    /**
     * Shows groupCount after each grouping change.
     */
    private javax.swing.JLabel countValueLabel;
    private javax.swing.JList differenceClassifierList;
    private javax.swing.JLabel differenceLabel;
    private javax.swing.JScrollPane differenceScroll;
    private javax.swing.JButton executeButton;
    private javax.swing.JLabel groupCountLabel;
    private javax.swing.JList groupClassifierList;
    private javax.swing.JLabel groupsLabel;
    private javax.swing.JScrollPane groupScroll;
    /**
     * Its selection gives the levels whose pairwise differences are computed.
     */
    private javax.swing.JList levelList;
    private javax.swing.JLabel levelsLabel;
    private javax.swing.JScrollPane levelScroll;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    // End of variables declaration

}
