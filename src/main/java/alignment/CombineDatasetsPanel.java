/*
 * Lets the user pick a start dataset and compatible other datasets, then merges them into one new
 * dataset that is added to the project. The constructor gathers the combinable datasets into the
 * combo model, builds the widgets and fills the candidate list through refreshOtherDatasets, which
 * the start combo's listener reruns on each change. executeCombine passes the typed name, the
 * start choice and the selected others to combineDatasets. That method stacks specimens,
 * coordinates, ids and exclusions in dataset order, keeps covariates and classifiers whose names
 * match in every dataset, and prepends a "From dataset" classifier. combineDatasets is static, so
 * it can run without the panel.
 */
package alignment;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class CombineDatasetsPanel extends JPanel {

	/**
	 * Snapshot of the combinable project datasets taken once at construction; both the start combo
	 * and the candidate list draw from it.
	 */
	private Dataset[] sourceDatasets;
	/**
	 * Holds either compatible Dataset entries or a single placeholder String, so readers must
	 * check element types.
	 */
	private DefaultListModel otherDatasetsModel;
	private DefaultComboBoxModel startModel;

	private JButton cancelButton;
	private JButton executeButton;
	private JComboBox startCombo;
	private JLabel startLabel;
	private JLabel otherLabel;
	private JLabel nameLabel;
	private JScrollPane otherScrollPane;
	private JList otherList;
	private JTextField nameField;

	public CombineDatasetsPanel() {

		List<Dataset> tempList = new ArrayList<Dataset>();
		for (Dataset d : PelneRa.getDatasets()) {
			if (d.isCombinable())
				tempList.add(d);
		}

		sourceDatasets = tempList.toArray(new Dataset[tempList.size()]);

		startModel = new DefaultComboBoxModel(sourceDatasets);
		// With no combinable dataset the constructor stops here, before initComponents, so the
		// panel gets no widgets and executeButton stays null.
		if (startModel.getSize() == 0) {
			JOptionPane.showMessageDialog(this, "No suitable datasets wee found in the project.", "Problem ...", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Selecting the first entry before refreshOtherDatasets runs gives it a start dataset to
		// compare against.
		startModel.setSelectedItem(startModel.getElementAt(0));
		otherDatasetsModel = new DefaultListModel();
		// Widgets must exist before refreshOtherDatasets, which enables or disables executeButton.
		initComponents();

		refreshOtherDatasets();
	}

	/**
	 * Builds and registers the merged dataset, or returns null without touching the project when
	 * any id occurs twice. Landmark and dimension counts, data type, reference shape, symmetry,
	 * wireframe and outlines come from start alone, so callers should pass only datasets that
	 * refreshOtherDatasets would accept. The result is marked combined and unaligned, and is
	 * aligned at the end only if start was aligned.
	 */
	public static Dataset combineDatasets(String name, Dataset start, Dataset[] otherDatasets) {

		Dataset newDataset = new Dataset();

		newDataset.name = name;
		newDataset.setNumLandmarks(start.getNumLandmarks());
		newDataset.setNumDimensions(start.getNumDimensions());
		newDataset.setDataType(start.getDataType());
		newDataset.setAligned(false);
		newDataset.setCombined(true);

		if (start.getReferenceShape() != null)
			newDataset.setReferenceShape(start.getReferenceShape().clone());
		newDataset.setSymmetryType(start.getSymmetryType());
		if (start.getSymmetryPairs() != null)
			newDataset.setSymmetryPairs(start.getSymmetryPairs().clone());
		newDataset.setWireframe(start.getWireframe());
		newDataset.setOutlines(start.getOutlines());

		// Start goes first, so its specimens take the lowest rows; the others follow in array
		// order, and every later copy loop uses the same order.
		Dataset[] datasetsToCombine = new Dataset[otherDatasets.length + 1];
		datasetsToCombine[0] = start;

		int numSpecimens = start.getNumSpecimens();
		int numDirectVertices = start.getNumDirectVertices();
		for (int i = 0; i < otherDatasets.length; i++) {
			datasetsToCombine[i + 1] = otherDatasets[i];
			numSpecimens += otherDatasets[i].getNumSpecimens();
			numDirectVertices += otherDatasets[i].getNumDirectVertices();
		}

		int numDatasets = otherDatasets.length + 1;

		newDataset.setNumSpecimens(numSpecimens);
		newDataset.setNumDirectVertices(numDirectVertices);

		boolean[] excluded = new boolean[numSpecimens];
		String[] identifiers = new String[numSpecimens];
		long[] ids = new long[numSpecimens];

		// Each row holds landmarks times dimensions values, e.g. 10 landmarks in 2 dimensions give
		// 20. Only that many are copied from each source, which relies on matching landmark and
		// dimension counts.
		double[][] xyCoords = new double[numSpecimens][start.getNumLandmarks() * start.getNumDimensions()];

		// index runs across all datasets: with 3 specimens in start and 2 in one other, start
		// fills rows 0 to 2 and the other rows 3 and 4.
		int index = 0;
		for (int i = 0; i < numDatasets; i++) {

			String[] idsTemp = datasetsToCombine[i].getIdentifiers();
			boolean[] excludedTemp = datasetsToCombine[i].getExclusions();
			long[] idsLongTemp = datasetsToCombine[i].getIds();
			double[][] xyCoordsTemp = datasetsToCombine[i].getMatrixData(0, false);

			for (int item = 0; item < datasetsToCombine[i].getNumSpecimens(); item++) {

				identifiers[index] = idsTemp[item];
				excluded[index] = excludedTemp[item];
				ids[index] = idsLongTemp[item];

				for (int co = 0; co < start.getNumLandmarks() * start.getNumDimensions(); co++) {

					xyCoords[index][co] = xyCoordsTemp[item][co];
				}
				index++;
			}
		}

		newDataset.setIdentifiers(identifiers);
		newDataset.setExclusions(excluded);
		newDataset.setIds(ids);
		// The stacked coordinates go in as matrix type 0, the same type each source's coordinates
		// were read from.
		newDataset.addMatrix(new MatrixTypes(newDataset.name + ", raw data", 0, true, xyCoords));

		//Check for ids that appear more than once

		long[] idsDuplicateCheck = ids.clone();
		// Sorting a copy puts equal ids next to each other, so one pass over neighbours finds any
		// repeat: ids {5, 3, 5} sort to {3, 5, 5}, and the match at positions 1 and 2 stops the
		// merge. The clone leaves ids in specimen order for the dataset.
		Arrays.sort(idsDuplicateCheck);

		for (int i = 0; i < idsDuplicateCheck.length - 1; i++) {

			if (idsDuplicateCheck[i] == idsDuplicateCheck[i + 1]) {

				JOptionPane.showMessageDialog(PelneRa.getMainFrame(), "There are observations for which copies appear in multiple datasets.\n" +
						"The datasets therefore cannot be combined.",
						"Problem ...", JOptionPane.WARNING_MESSAGE);
				// Nothing has been added to the project yet, so a null result leaves it unchanged.
				return null;
			}
		}

		//Covariates

		if (start.hasMatrix(14)) {

			// Only start's covariate names are candidates; a name present only in other datasets
			// is never carried over.
			String[] allCovariateNames = start.getMatrix(14).getColumnNames();

			// column of each start covariate in every dataset; -1 means missing or ambiguous
			int[][] covariateNameIndexInDataset = new int[numDatasets][allCovariateNames.length];
			for (int i = 0; i < covariateNameIndexInDataset.length; i++) {
				for (int j = 0; j < covariateNameIndexInDataset[0].length; j++) {
					covariateNameIndexInDataset[i][j] = -1;
				}
			}

			// anyNameMatched is set only by matches in other datasets, so when no name is shared,
			// no covariate matrix is built and no duplicate warning is shown.
			boolean anyNameMatched;
			boolean duplicateNames;
			List<Integer> duplicateDatasets;

			anyNameMatched = false;
			duplicateNames = false;
			duplicateDatasets = new ArrayList<Integer>();
			for (int cov = 0; cov < allCovariateNames.length; cov++) {
				covariateNameIndexInDataset[0][cov] = cov;
			}
			// A name repeated within start invalidates every copy of it, since start's lookup
			// entry is cleared at both positions.
			for (int cov = 0; cov < allCovariateNames.length; cov++) {
				for (int cov2 = cov + 1; cov2 < allCovariateNames.length; cov2++) {
					if (allCovariateNames[cov].equals(allCovariateNames[cov2])) {
						duplicateNames = true;
						if (!duplicateDatasets.contains(0)) {
							duplicateDatasets.add(0);
						}
						covariateNameIndexInDataset[0][cov] = -1;
						covariateNameIndexInDataset[0][cov2] = -1;
					}
				}
			}

			for (int data = 1; data < numDatasets; data++) {
				// A dataset without this matrix keeps -1 in every entry of its row, which later
				// rejects all covariates.
				if (!datasetsToCombine[data].hasMatrix(14)) continue;
				String[] covsTemp = datasetsToCombine[data].getMatrix(14).getColumnNames();
				for (int cov1 = 0; cov1 < allCovariateNames.length; cov1++) {
					for (int cov2 = 0; cov2 < covsTemp.length; cov2++) {

						if (allCovariateNames[cov1].equals(covsTemp[cov2])) {
							anyNameMatched = true;
							// A second match in the same dataset makes the name ambiguous there,
							// and clearing start's entry drops the covariate. Example: start [a,
							// b], other [b, a, b]: a maps to column 1, b maps to 0 and then to 2
							// with a duplicate, so only a survives.
							if (covariateNameIndexInDataset[data][cov1] >= 0) {
								duplicateNames = true;

								if (!duplicateDatasets.contains(data)) {
									duplicateDatasets.add(data);
								}
								covariateNameIndexInDataset[0][cov1] = -1;
							}
							covariateNameIndexInDataset[data][cov1] = cov2;
						}
					}
				}
			}

			if (anyNameMatched) {

				if (duplicateNames) {

					PelneRa.report("\n\nWarning: multiple covariates have the same names in the following datasets:");
					for (int data : duplicateDatasets) {
						PelneRa.report("\n" + datasetsToCombine[data].name);
						String[] datasetNames = datasetsToCombine[data].getMatrix(14).getColumnNames();
						for (String datasetName : datasetNames) {
							PelneRa.report("\n\t" + datasetName);
						}
					}
					PelneRa.report("\nThe respective covariates were not transferred to the new dataset");
					PelneRa.showReport();
				}

				List<Integer> validCovariatesIndices = new ArrayList<Integer>();
				// A covariate is kept only when every dataset row of the lookup holds a column for
				// it; kept ones stay in start's column order.
				for (int cov = 0; cov < covariateNameIndexInDataset[0].length; cov++) {
					boolean covValid = true;
					for (int data = 0; data < covariateNameIndexInDataset.length; data++) {
						if (covariateNameIndexInDataset[data][cov] < 0) {
							covValid = false;
							break;
						}
					}
					if (covValid)
						validCovariatesIndices.add(cov);
				}

				if (!validCovariatesIndices.isEmpty()) {

					int[] validCovariates = new int[validCovariatesIndices.size()];
					for (int j = 0; j < validCovariatesIndices.size(); j++) {
						validCovariates[j] = validCovariatesIndices.get(j);
					}

					double[][] covariateData = new double[numSpecimens][validCovariates.length];
					index = 0;

					for (int data = 0; data < numDatasets; data++) {
						// Rows are filled in the same dataset order as the coordinates, so
						// covariate row k belongs to specimen k; each value is fetched through
						// that dataset's own column for the name.
						double[][] covTemp = datasetsToCombine[data].getMatrixData(14, false);
						for (int item = 0; item < datasetsToCombine[data].getNumSpecimens(); item++) {
							for (int cov = 0; cov < validCovariates.length; cov++) {
								covariateData[index][cov] = covTemp[item][covariateNameIndexInDataset[data][validCovariates[cov]]];
							}
							index++;
						}
					}

					MatrixTypes mt = new MatrixTypes(newDataset.name + ", Covariates", 14, false, covariateData);
					// Names come from start at the kept positions, so they line up with the data
					// columns.
					String[] covNames = new String[covariateData[0].length];
					for (int i = 0; i < validCovariates.length; i++) {
						covNames[i] = allCovariateNames[validCovariates[i]];
					}
					mt.setColumnNames(covNames);
					newDataset.addMatrix(mt);
				}
			}
		}

		// ClassifyingVariables

		String[][] classifyingVariableData = null;
		String[] cvNames = null;

		if (start.getClassifiers() != null) {
			// The column count is taken from the first specimen's row, so classifiers are matched
			// only when that row has at least one entry.
			if (start.getClassifiers()[0].length > 0) {

				String[] allCvNames = start.getClassifierNames();

				// column of each start classifier in every dataset; -1 means missing or ambiguous
				int[][] cvNameIndexInDataset = new int[numDatasets][allCvNames.length];
				for (int i = 0; i < cvNameIndexInDataset.length; i++) {
					for (int j = 0; j < cvNameIndexInDataset[0].length; j++) {
						cvNameIndexInDataset[i][j] = -1;
					}
				}

				boolean anyNameMatched;
				boolean duplicateNames;
				List<Integer> duplicateDatasets;

				anyNameMatched = false;
				duplicateNames = false;
				duplicateDatasets = new ArrayList<Integer>();
				for (int cv = 0; cv < allCvNames.length; cv++) {
					cvNameIndexInDataset[0][cv] = cv;
				}
				// Matching follows the covariate rules: a name repeated in start, missing from a
				// dataset or occurring twice in one dataset drops the classifier.
				for (int cv = 0; cv < allCvNames.length; cv++) {
					for (int cv2 = cv + 1; cv2 < allCvNames.length; cv2++) {
						if (allCvNames[cv].equals(allCvNames[cv2])) {
							duplicateNames = true;
							if (!duplicateDatasets.contains(0)) {
								duplicateDatasets.add(0);
							}
							cvNameIndexInDataset[0][cv] = -1;
							cvNameIndexInDataset[0][cv2] = -1;
						}
					}
				}

				// Datasets with no classifier names leave their row at -1, which drops every
				// classifier.
				for (int data = 1; data < numDatasets; data++) {
					String[] cvsTemp = datasetsToCombine[data].getClassifierNames();
					if (cvsTemp == null) continue;
					for (int cv1 = 0; cv1 < allCvNames.length; cv1++) {
						for (int cv2 = 0; cv2 < cvsTemp.length; cv2++) {

							if (allCvNames[cv1].equals(cvsTemp[cv2])) {
								anyNameMatched = true;
								if (cvNameIndexInDataset[data][cv1] >= 0) {
									duplicateNames = true;

									if (!duplicateDatasets.contains(data)) {
										duplicateDatasets.add(data);
									}
									cvNameIndexInDataset[0][cv1] = -1;
								}
								cvNameIndexInDataset[data][cv1] = cv2;
							}
						}
					}
				}

				// When nothing matched, classifyingVariableData stays null and only the source
				// column is written below.
				if (anyNameMatched) {

					if (duplicateNames) {

						PelneRa.report("\n\nWarning: multiple classifiers have the same names in the following datasets:");
						for (int data : duplicateDatasets) {
							PelneRa.report("\n" + datasetsToCombine[data].name);
							String[] datasetCvNames = datasetsToCombine[data].getClassifierNames();
							for (String datasetCvName : datasetCvNames) {
								PelneRa.report("\n\t" + datasetCvName);
							}
						}
						PelneRa.report("\nThe respective classifiers were not transferred to the new dataset");
						PelneRa.showReport();
					}

					List<Integer> validCvIndices = new ArrayList<Integer>();
					for (int cv = 0; cv < cvNameIndexInDataset[0].length; cv++) {
						boolean cvValid = true;
						for (int data = 0; data < cvNameIndexInDataset.length; data++) {
							if (cvNameIndexInDataset[data][cv] < 0) {
								cvValid = false;
								break;
							}
						}
						if (cvValid)
							validCvIndices.add(cv);
					}

					if (!validCvIndices.isEmpty()) {

						int[] validCvs = new int[validCvIndices.size()];
						for (int j = 0; j < validCvIndices.size(); j++) {
							validCvs[j] = validCvIndices.get(j);
						}

						// Rows follow the stacked specimen order; values are looked up through
						// each dataset's own column for the name.
						classifyingVariableData = new String[numSpecimens][validCvIndices.size()];
						index = 0;

						for (int data = 0; data < numDatasets; data++) {
							String[][] classifyingVarsTemp = datasetsToCombine[data].getClassifiers();
							for (int item = 0; item < datasetsToCombine[data].getNumSpecimens(); item++) {
								for (int cv = 0; cv < validCvs.length; cv++) {
									classifyingVariableData[index][cv] = classifyingVarsTemp[item][cvNameIndexInDataset[data][validCvs[cv]]];
								}
								index++;
							}
						}
						cvNames = new String[validCvs.length];
						for (int i = 0; i < validCvs.length; i++) {
							cvNames[i] = allCvNames[validCvs[i]];
						}
					}
				}
			}
		}

		//Note the source-dataset in a classifying variable

		String[][] newClassifyingVarArray;
		String[] newCvNames;
		// Either way, column 0 records each specimen's source dataset by name: start A with 2
		// specimens and other B with 1 give A, A, B. Any kept classifiers shift one column right.
		if (classifyingVariableData == null) {
			newClassifyingVarArray = new String[numSpecimens][1];
			int item = 0;
			for (int i = 0; i < datasetsToCombine.length; i++) { //datasets

				String datasetLabel = datasetsToCombine[i].name;

				for (int ob = 0; ob < datasetsToCombine[i].getNumSpecimens(); ob++) { //observations

					newClassifyingVarArray[item][0] = datasetLabel;
					item++;
				}
			}
			newCvNames = new String[]{"From dataset"};
			newDataset.setClassifiers(newClassifyingVarArray);
			newDataset.setClassifierNames(newCvNames);
		}
		else {
			newClassifyingVarArray = new String[numSpecimens][classifyingVariableData[0].length + 1];
			int item = 0;
			for (int i = 0; i < datasetsToCombine.length; i++) {					//datasets

				String datasetLabel = datasetsToCombine[i].name;

				for (int ob = 0; ob < datasetsToCombine[i].getNumSpecimens(); ob++) {			//observations

					newClassifyingVarArray[item][0] = datasetLabel;

					for (int cv = 0; cv < classifyingVariableData[0].length; cv++) {	// classifying-Variables

						newClassifyingVarArray[item][cv + 1] = classifyingVariableData[item][cv];
					}
					item++;
				}
			}
			// Names get the same shift so that "From dataset" labels column 0.
			newCvNames = new String[cvNames.length + 1];
			newCvNames[0] = "From dataset";
			for (int i = 0; i < cvNames.length; i++) {
				newCvNames[i + 1] = cvNames[i];
			}
			newDataset.setClassifiers(newClassifyingVarArray);
			newDataset.setClassifierNames(newCvNames);
		}

		//Alignment

		if (start.isAligned())
			newDataset.align();

		// The dataset joins the project only after all data and the optional alignment are set;
		// the tree model is then told of the insertion at its index so the project tree shows it.
		PelneRa.getProject().add(newDataset);
		int[] newIndex = {PelneRa.getProject().getIndex(newDataset)};
		PelneRa.getTreeModel().nodesWereInserted(PelneRa.getProject(), newIndex);

		return newDataset;
	}

	/**
	 * Run by the Execute button. Warns and stops when no other dataset is selected. A null result
	 * keeps the window open so the choice can be changed; on success the merged datasets are
	 * listed in the report and the window holding this panel is hidden.
	 */
	final void executeCombine() {

		Dataset start = (Dataset)startCombo.getSelectedItem();
		List selected = otherList.getSelectedValuesList();
		int numOthers = selected.size();

		if (numOthers == 0) {
			JOptionPane.showMessageDialog(this, "No other datasets have been selected.", "Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}

		Dataset[] others = new Dataset[numOthers];
		for (int i = 0; i < numOthers; i++) {
			// The instanceof test skips the placeholder String that the list model can hold.
			if (selected.get(i) instanceof Dataset)
				others[i] = (Dataset)selected.get(i);
		}

		MorphoNode newDataset = combineDatasets(nameField.getText(), start, others);

		if (newDataset == null)
			return;

		PelneRa.report("\n\nSuccessfully combined the datasets:");
		PelneRa.report("\n" + start.name);
		for (Dataset dataset : others) {
			PelneRa.report("\n" + dataset.name);
		}
		PelneRa.report("\ninto the new dataset '" + newDataset.name + "'.");

		getRootPane().getParent().setVisible(false);
	}

	/**
	 * Refills the list with datasets that can merge with the current start: the same landmark and
	 * dimension counts, the same symmetry flag, and equal symmetry pair arrays when symmetric. The
	 * start itself is left out by identity. Runs at construction and on each start combo change.
	 */
	final void refreshOtherDatasets() {

		Dataset start = (Dataset)startModel.getSelectedItem();

		otherDatasetsModel.clear();

		for (Dataset d : sourceDatasets) {
			if (d != start &&
					d.getNumLandmarks() == start.getNumLandmarks() &&
					d.getNumDimensions() == start.getNumDimensions() &&
					d.hasSymmetry() == start.hasSymmetry() &&
					(!d.hasSymmetry() || Arrays.equals(start.getSymmetryPairs(), d.getSymmetryPairs())))
				otherDatasetsModel.addElement(d);
		}
		// An empty list shows a placeholder text and disables Execute, so a combine cannot start
		// without a candidate.
		if (otherDatasetsModel.isEmpty()) {
			otherDatasetsModel.addElement("No suitable dataset is available.");
			executeButton.setEnabled(false);
		}
		else {
			executeButton.setEnabled(true);
		}
	}

	/**
	 * Creates the widgets, wires listener objects that call back into this panel, and lays them
	 * out with GroupLayout: the name field on top, then the start combo, the candidate list and
	 * the two buttons.
	 */
	private void initComponents() {

		cancelButton = new JButton();
		executeButton = new JButton();
		startCombo = new JComboBox();
		startLabel = new JLabel();
		otherLabel = new JLabel();
		otherScrollPane = new JScrollPane();
		otherList = new JList();
		nameLabel = new JLabel();
		nameField = new JTextField();

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelListener(this));

		executeButton.setText("Execute");
		executeButton.addActionListener(new ExecuteListener(this));

		startCombo.setModel(startModel);
		startCombo.addActionListener(new DatasetChangeListener(this));

		startLabel.setText("Start dataset");

		otherLabel.setText("Other datasets");

		otherList.setModel(otherDatasetsModel);
		otherScrollPane.setViewportView(otherList);

		nameLabel.setText("Name for the new dataset:");

		nameField.setText("Combined dataset ...");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(cancelButton)
				.add(18, 18, 18)
				.add(executeButton))
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(otherLabel)
				.add(startLabel))
				.add(15, 15, 15)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
				.add(startCombo, 0, 277, Short.MAX_VALUE)
				.add(GroupLayout.LEADING, otherScrollPane, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)))
				.add(layout.createSequentialGroup()
				.add(nameLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(nameField, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)))
				.add(92, 92, 92))
				);
		// Gives Cancel and Execute the same width.
		layout.linkSize(new Component[]{cancelButton, executeButton}, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(nameLabel)
				.add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(27, 27, 27)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(startLabel)
				.add(startCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(13, 13, 13)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(otherLabel)
				.add(otherScrollPane, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(executeButton)
				.add(cancelButton))
				.addContainerGap())
				);
	}
}
