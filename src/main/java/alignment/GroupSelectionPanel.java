package alignment;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pelnera.core.PelneRa;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;

import analysis.GroupingRun;

/**
 * Panel for choosing the dataset, the data type and the classifiers
 * that define the groups to be compared.
 *
 */
public final class GroupSelectionPanel extends JPanel implements ExecutionHost {

// Fields -------------------------------------------------------------------

	/**
	 * The dataset currently selected.
	 */
	private Dataset dataset;

	/**
	 * The data type currently selected.
	 */
	private MatrixTypes dataType;

	/**
	 * The data types in the currently selected dataset.
	 */
	private DefaultComboBoxModel dataTypeModel;

	/**
	 * The classifier variables in the current dataset.
	 */
	private DefaultListModel classifierNames;

	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel classifierLabel;
	private javax.swing.JComboBox dataTypeCombo;
	private javax.swing.JLabel dataTypeLabel;
	private javax.swing.JComboBox datasetCombo;
	private javax.swing.JLabel datasetLabel;
	private javax.swing.JButton executeButton;
	private javax.swing.JList classifierList;
	private javax.swing.JScrollPane classifierScroll;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JTextField nameField;

// Public methods -----------------------------------------------------------

	/**
	 * Creates a new GroupSelectionPanel panel.
	 */
	public GroupSelectionPanel() {
		if (PelneRa.getSelectedDatasets() != null) dataset = PelneRa.getSelectedDatasets()[0];

		// Find the data types for the current dataset
		dataTypeModel = new DefaultComboBoxModel();
		if (dataset != null) {
			Vector<MatrixTypes> matrices = dataset.getDataTypes();
			if (matrices.size() > 0) {
				for (MatrixTypes type : matrices) {
					if (type.isValid() &&
					                type.getType() != 0) {
						dataTypeModel.addElement(type);
					}
				}
			}
		}

		// Find the classifier variables for the current data
		classifierNames = new DefaultListModel();
		if (dataset != null) {
			for (String name : dataset.getClassifierNames()) {
				classifierNames.addElement(name);
			}
		}

		// Initialize the panel components
		initComponents();

		datasetCombo.setSelectedItem(dataset);
	}

	/**
	 * Reloads the data types and classifiers from the dataset
	 * currently selected in datasetCombo.
	 */
	final void reloadFromDataset() {
		// Get the dataset selected in datasetCombo
		dataset = (Dataset) datasetCombo.getSelectedItem();

		// Clear off the current data types and classifiers
		dataTypeModel.removeAllElements();
		classifierNames.clear();

		// Now get the new data types &c.
		if (dataset != null) {
			Vector<MatrixTypes> matrices = dataset.getDataTypes();
			if (matrices.size() > 0) {
				for (MatrixTypes type : matrices) {
					System.out.println(type.getName() + ": " + type.isValid());
					if (type.isValid() &&
					                type.getType() != 0) {
						dataTypeModel.addElement(type);
					}
				}
			}
			for (String name : dataset.getClassifierNames()) {
				classifierNames.addElement(name);
			}
		}
	} /* End of method reloadFromDataset() */

	/**
	 * Apply a group-defining classifier to a dataset.
	 * This will create a new analysis run (a GroupingRun object),
	 * if possible (there must be at least two observations in the dataset).
	 * Afterwards the window containing this panel is hidden.
	 */
	public final void execute() {
		dataset = (Dataset) datasetCombo.getSelectedItem();

		// Check: does the current dataset have at least 2 observations?
		if (dataset != null && dataset.getObservationCount() < 2) {
			JOptionPane.showMessageDialog(this,
			                              "The selected dataset does not contain enough obsrevations.",
			                              "Problem with dataset ...",
			                              JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Check: were any classifiers selected?
		if (dataset == null || dataTypeCombo.getSelectedItem() == null || classifierList.getSelectedIndices().length == 0) {
			JOptionPane.showMessageDialog(this,
			                              "Please select a dataset, a data type and classifier(s) for grouping.",
			                              "Problem with selection ...",
			                              JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Create a new GroupingRun object
		dataType = (MatrixTypes) dataTypeCombo.getSelectedItem();
		int[] chosenIndices = classifierList.getSelectedIndices();
		String runName = nameField.getText();
		GroupingRun run = new GroupingRun(runName, dataset,
		                                  dataType.getType(), chosenIndices);
		run.prepare();
		run.compute();

		run.publish();

		// Hide this panel
		this.getRootPane().getParent().setVisible(false);
	} /* End of method execute() */

	/**
	 * Nothing in this panel depends on the selected classifiers.
	 */
	public final void onSelectionChanged() { }

// Private methods for GUI creation -----------------------------------------

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		datasetCombo = new javax.swing.JComboBox(PelneRa.getDatasets());
		datasetLabel = new javax.swing.JLabel();
		dataTypeLabel = new javax.swing.JLabel();
		dataTypeCombo = new javax.swing.JComboBox();
		classifierScroll = new javax.swing.JScrollPane();
		classifierList = new javax.swing.JList();
		classifierLabel = new javax.swing.JLabel();
		cancelButton = new javax.swing.JButton();
		executeButton = new javax.swing.JButton();
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();

		datasetCombo.addActionListener(new DatasetChangeListener2(this));

		datasetLabel.setText("Dataset:");

		dataTypeLabel.setText("Data type:");

		dataTypeCombo.setModel(this.dataTypeModel);

		classifierList.setModel(classifierNames);
		classifierList.addListSelectionListener(new ClassifierSelectionListener(this));

		classifierScroll.setViewportView(classifierList);

		classifierLabel.setText("Classifier(s) to define groups:");

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelListener6(this));

		executeButton.setText("Execute");
		executeButton.addActionListener(new ExecuteListener6(this));

		nameLabel.setText("Name:");

		nameField.setText("Comparison ...");

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
		        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		             .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
		                  .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
		                       .add(23, 23, 23)
		                       .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		                            .add(datasetLabel)
		                            .add(layout.createSequentialGroup()
		                                 .add(nameLabel)
		                                 .add(18, 18, 18)
		                                 .add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 414, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
		                       .add(103, 103, 103))
		                  .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
		                       .add(20, 20, 20)
		                       .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		                            .add(dataTypeLabel)
		                            .add(layout.createSequentialGroup()
		                                 .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		                                      .add(classifierScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
		                                      .add(layout.createSequentialGroup()
		                                           .add(classifierLabel)
		                                           .add(118, 118, 118)))
		                                 .add(288, 288, 288))
		                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
		                                 .add(org.jdesktop.layout.GroupLayout.LEADING, datasetCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                                 .add(layout.createSequentialGroup()
		                                      .add(cancelButton)
		                                      .add(23, 23, 23)
		                                      .add(executeButton))
		                                 .add(org.jdesktop.layout.GroupLayout.LEADING, dataTypeCombo, 0, 474, Short.MAX_VALUE)))))
		             .addContainerGap())
		        );
		layout.linkSize(new java.awt.Component[] {cancelButton, executeButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
		        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		             .addContainerGap()
		             .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		                  .add(nameLabel)
		                  .add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(datasetLabel)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
		             .add(datasetCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		             .add(5, 5, 5)
		             .add(dataTypeLabel)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(dataTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		             .add(23, 23, 23)
		             .add(classifierLabel)
		             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		             .add(classifierScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		             .add(18, 18, 18)
		             .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		                  .add(executeButton)
		                  .add(cancelButton))
		             .add(29, 29, 29))
		        );
	} /* End of method initComponents() */

} /* End of class GroupSelectionPanel */
