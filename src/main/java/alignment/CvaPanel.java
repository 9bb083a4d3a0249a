/*
 * A Swing form that collects the settings for a canonical variate analysis and then starts it. The
 * constructor takes the first selected dataset and fills the data-type combo and the classifier
 * list from it before building the widgets. onDatasetChanged rebuilds both models from whatever
 * the dataset combo now holds. updatePermutationControls keeps the pairwise and iteration controls
 * in step with the permutation checkbox. execute checks the selection and builds a CvaAnalysis
 * from the dataset, data type, classifier indices and name. It then registers the analysis with
 * the dataset and the tree, runs the computation steps in a fixed order and hides the window.
 */
package alignment;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import analysis.CvaAnalysis;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This panel allows setting up and launching a Canonical Variate Analysis.
 */
public final class CvaPanel extends JPanel {
    /**
     * The dataset the form works on. It is taken from the first selected dataset at construction
     * and read again from the dataset combo by onDatasetChanged and execute, so it can be null
     * when nothing is selected.
     */
    private Dataset dataset;
    /**
     * Holds ChoiceItem entries, each pairing a type id with its display name; execute reads the id
     * back from the selected entry.
     */
    private DefaultComboBoxModel dataTypeModel;
    /**
     * Classifier names in the dataset's own order; execute passes the selected list indices as
     * classifier indices, so this order must match getClassifierNames.
     */
    private DefaultListModel variableModel;
    /**
     * Starts at 10000 and is shown in the iterations field; execute overwrites it with the parsed
     * field value before handing it to the analysis.
     */
    private int permutationRounds;
    private JButton cancelButton;
    /**
     * Hidden by the constructor after layout, but execute still reads its state to decide whether
     * to run classification.
     */
    private JCheckBox rateCheckBox;
    private JScrollPane variableScroll;
    private JLabel groupingLabel;
    private JList variableList;
    private JComboBox dataTypeCombo;
    private JLabel dataTypeLabel;
    private JComboBox datasetCombo;
    private JLabel datasetLabel;
    private JButton executeButton;
    private JLabel nameLabel;
    private JTextField nameField;
    private JCheckBox pairwiseCheckBox;
    private JLabel iterationsLabel;
    private JTextField iterationsField;
    private JCheckBox permutationCheckBox;

    /**
     * Creates a new CvaPanel.
     */
    public CvaPanel() {
        // When there is no selection the dataset stays null, both models stay empty and the combos
        // start blank; only element 0 of the selection is used.
        if (PelneRa.getSelectedDatasets() != null) {
            dataset = PelneRa.getSelectedDatasets()[0];
        }
        dataTypeModel = new DefaultComboBoxModel();
        Vector dataTypes;
        // The assignment inside the condition reads the data types once; an empty vector leaves
        // the data-type combo empty.
        if (dataset != null && (dataTypes = dataset.getDataTypes()).size() > 0) {
            Iterator it = dataTypes.iterator();
            while (it.hasNext()) {
                MatrixTypes next = (MatrixTypes) it.next();
                // only data types usable for the analysis are offered
                if (next.isShapeType() || next.isDerivedType()
                        || (next.isVariableType() && next.getTypeId() != 0)) {
                    // The type id is stored next to the name so that execute can pass it to
                    // setActiveDataType and to the analysis.
                    dataTypeModel.addElement(new ChoiceItem(this, next.getTypeId(), next.getName()));
                }
            }
        }
        variableModel = new DefaultListModel();
        if (dataset != null) {
            String[] classifierNames = dataset.getClassifierNames();
            for (int i = 0; i < classifierNames.length; ++i) {
                variableModel.addElement(classifierNames[i]);
            }
        }
        // Set before initComponents because initComponents writes this value into the iterations
        // field.
        permutationRounds = 10000;
        // Creates every widget, so it must run before the combo and checkbox calls below.
        this.initComponents();
        // Makes the dataset combo show the same dataset the models were just filled from.
        this.datasetCombo.setSelectedItem(this.dataset);
        this.rateCheckBox.setVisible(false);
    }

    /**
     * The dataset combo is built from PelneRa.getDatasets(), while the data-type combo and
     * classifier list use the models filled by the constructor.
     */
    private void initComponents() {
        this.datasetCombo = new JComboBox(PelneRa.getDatasets());
        this.datasetLabel = new JLabel();
        this.dataTypeLabel = new JLabel();
        this.dataTypeCombo = new JComboBox();
        this.variableScroll = new JScrollPane();
        this.variableList = new JList();
        this.groupingLabel = new JLabel();
        this.cancelButton = new JButton();
        this.executeButton = new JButton();
        this.permutationCheckBox = new JCheckBox();
        this.iterationsLabel = new JLabel();
        this.iterationsField = new JTextField();
        this.nameLabel = new JLabel();
        this.nameField = new JTextField();
        this.rateCheckBox = new JCheckBox();
        this.pairwiseCheckBox = new JCheckBox();
        // Listeners hold a reference to this panel and call back into it.
        this.datasetCombo.addActionListener(new DatasetChangeListener3(this));
        this.datasetLabel.setText("Dataset:");
        this.dataTypeLabel.setText("Data type:");
        this.dataTypeCombo.setModel(this.dataTypeModel);
        this.variableList.setModel(this.variableModel);
        this.variableScroll.setViewportView(this.variableList);
        this.groupingLabel.setText("Classifier variable(s) to use for grouping:");
        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new CancelListener10(this));
        this.executeButton.setText("Execute");
        this.executeButton.addActionListener(new ExecuteListener9(this));
        // Checked by default, which matches the pairwise and iteration controls starting out
        // enabled.
        this.permutationCheckBox.setSelected(true);
        this.permutationCheckBox.setText("Permutation tests");
        this.permutationCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.permutationCheckBox.addActionListener(new PermutationToggleListener3(this));
        this.iterationsLabel.setText("Number of iterations:");
        // Shows the default round count; execute parses this text rather than using the field
        // directly.
        this.iterationsField.setText(Integer.toString(this.permutationRounds));
        this.nameLabel.setText("Name:");
        this.nameField.setText("CVA ...");
        this.rateCheckBox.setText("Classification/misclassification rates");
        this.pairwiseCheckBox.setText("Pairwise permutation tests");
        // GroupLayout from the Swing layout extensions, with separate horizontal and vertical
        // groups that must both include every component.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the form keeps a 22 px left margin. A trailing-aligned column puts Cancel
        // and Execute (29 px apart) at the right edge. A non-resizable leading group holds the
        // labels and inputs, the pairwise box is indented 24 px under the permutation box, and at
        // least 42 px is kept on the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout
                        .createSequentialGroup().add(22, 22, 22).add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                             .add(layout.createSequentialGroup()
                                                                                         .add(this.cancelButton)
                                                                                         .add(29, 29, 29).add(this.executeButton))
                                                                             .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                                                          .add(this.datasetLabel)
                                                                                          .add(this.datasetCombo, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                                                                          .add(layout.createSequentialGroup()
                                                                                                         .add(this.nameLabel)
                                                                                                         .add(18, 18, 18)
                                                                                                         .add(this.nameField))
                                                                                          .add(this.dataTypeLabel)
                                                                                          .add(this.dataTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                          .add(this.variableScroll, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                                                                                          .add(this.groupingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                          .add(this.rateCheckBox))
                                                                             .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                          .add(this.permutationCheckBox)
                                                                                          .add(layout.createSequentialGroup()
                                                                                                         .add(this.iterationsLabel)
                                                                                                         .addPreferredGap(LayoutStyle.RELATED)
                                                                                                         .add(this.iterationsField,
                                                                                                                     GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                                                                                          .add(layout.createSequentialGroup()
                                                                                                         .add(24, 24, 24)
                                                                                                         .add(this.pairwiseCheckBox))))
                                       .addContainerGap(42, Short.MAX_VALUE)));
        // Gives the classifier list and both combos one shared width, and gives both buttons one
        // shared width.
        layout.linkSize(new Component[]{this.variableScroll, this.dataTypeCombo, this.datasetCombo}, GroupLayout.HORIZONTAL);
        layout.linkSize(new Component[]{this.cancelButton, this.executeButton}, GroupLayout.HORIZONTAL);
        // Vertically the stack runs name, dataset, data type, grouping label, classifier list (100
        // px tall), rate box, permutation box, pairwise box, iterations row and then the button
        // row. The gap after the name row can stretch.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout
                .createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.BASELINE).add(this.nameLabel)
                                                                       .add(this.nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 25, Short.MAX_VALUE).add(this.datasetLabel).addPreferredGap(LayoutStyle.RELATED)
                .add(this.datasetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(this.dataTypeLabel)
                .addPreferredGap(LayoutStyle.RELATED).add(this.dataTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(18, 18, 18)
                .add(this.groupingLabel).addPreferredGap(LayoutStyle.RELATED).add(this.variableScroll, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED).add(this.rateCheckBox).addPreferredGap(LayoutStyle.UNRELATED).add(this.permutationCheckBox)
                .add(4, 4, 4).add(this.pairwiseCheckBox).addPreferredGap(LayoutStyle.RELATED).
                        add(layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(this.iterationsLabel).add(this.iterationsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.BASELINE).
                                                     add(this.executeButton).add(this.cancelButton))
                .addContainerGap()));
    }

    /**
     * When permutation tests are switched off, pairwise is cleared as well as disabled. Turning
     * them back on therefore shows pairwise unchecked rather than in its earlier state.
     */
    final void updatePermutationControls() {
        if (this.permutationCheckBox.isSelected()) {
            this.pairwiseCheckBox.setEnabled(true);
            this.iterationsLabel.setEnabled(true);
            this.iterationsField.setEnabled(true);
        } else {
            this.pairwiseCheckBox.setSelected(false);
            this.pairwiseCheckBox.setEnabled(false);
            this.iterationsLabel.setEnabled(false);
            this.iterationsField.setEnabled(false);
        }

    }

    /**
     * Clears both models first so that entries from the previous dataset never mix with the new
     * ones; a null selection leaves them empty.
     */
    final void onDatasetChanged() {
        this.dataset = (Dataset) this.datasetCombo.getSelectedItem();
        this.dataTypeModel.removeAllElements();
        this.variableModel.clear();
        if (this.dataset != null) {
            Vector dataTypes;
            if ((dataTypes = this.dataset.getDataTypes()).size() > 0) {
                Iterator it = dataTypes.iterator();

                while (it.hasNext()) {
                    MatrixTypes matrixType = (MatrixTypes) it.next();
                    // Because && binds tighter than ||, the accepted types are shape types,
                    // variable types whose id is not 0, and any type whose id is 4. A variable
                    // type with id 0 is dropped, since 0 is also not 4.
                    if (matrixType.isShapeType() || matrixType.isVariableType() && matrixType.getTypeId() != 0
                            || matrixType.getTypeId() == 4) {
                        this.dataTypeModel.addElement(new ChoiceItem(this, matrixType.getTypeId(), matrixType.getName()));
                    }
                }
            }

            // Names are appended in dataset order so that list indices line up with the classifier
            // indices execute passes on.
            String[] classifierNames = this.dataset.getClassifierNames();

            for (int i = 0; i < classifierNames.length; ++i) {
                this.variableModel.addElement(classifierNames[i]);
            }
        }

    }

    /**
     * Reads the dataset from the combo again, so the combo's current selection always wins over
     * the stored field.
     */
    final void execute() {
        this.dataset = (Dataset) this.datasetCombo.getSelectedItem();
        // Checks run in order: dataset and data type chosen, then at least 2 observations, then at
        // least one classifier selected. Each failure shows a warning and leaves the window open.
        if (this.dataset == null || this.dataTypeCombo.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "Please select a dataset, a data type and a classifier.", "Problem with selection ...", JOptionPane.WARNING_MESSAGE);
        } else if (this.dataset.getObservationCount() < 2) {
            JOptionPane.showMessageDialog(this, "The selected dataset does not contain enough obsrevations.", "Problem with dataset ...", JOptionPane.WARNING_MESSAGE);
        } else if (this.variableList.getSelectedIndices().length == 0) {
            JOptionPane.showMessageDialog(this, "Please select a dataset, a data type and a classifier.", "Problem with selection ...", JOptionPane.WARNING_MESSAGE);
        } else {
            // The combo holds only ChoiceItem entries, so the cast gives the type id that was
            // stored when the models were filled.
            int dataType = ((ChoiceItem) this.dataTypeCombo.getSelectedItem()).typeId;
            // The dataset's active data type stays changed even if preparation fails or the
            // iteration count is rejected below.
            this.dataset.setActiveDataType(dataType);
            int[] classifierIndices = this.variableList.getSelectedIndices();
            String name = this.nameField.getText();
            CvaAnalysis newCva = new CvaAnalysis(name, this.dataset, dataType, classifierIndices);
            // When prepare returns false, the window is hidden and the display refreshed without
            // adding the analysis to the dataset.
            if (!newCva.prepare()) {
                this.getRootPane().getParent().setVisible(false);
                PelneRa.refreshDisplay();
            } else {
                if (this.permutationCheckBox.isSelected()) {
                    String iterationsText = this.iterationsField.getText();

                    try {
                        // Text that is not a number, such as "abc" or "3000000000", throws on
                        // parsing. A parsed value below 1, such as "0", is rethrown by hand, so
                        // one handler covers both cases.
                        this.permutationRounds = Integer.valueOf(iterationsText).intValue();
                        if (this.permutationRounds < 1) throw new NumberFormatException(iterationsText);
                    } catch (NumberFormatException e) {
                        JOptionPane.showMessageDialog(this, "The value entered for the permutation rounds is not a valid number.", "Problem ...", JOptionPane.ERROR_MESSAGE);
                        // Returning here keeps the window open and adds nothing to the dataset, so
                        // the user can correct the count.
                        return;
                    }

                    // These settings are applied only when the permutation box is checked;
                    // otherwise the analysis is given no permutation settings here.
                    newCva.setPermutationTest(true);
                    newCva.setPairwisePermutationTests(this.pairwiseCheckBox.isSelected());
                    newCva.setPermutationRounds(this.permutationRounds);
                }

                // The analysis is added before computing, so getIndex can find its position and
                // the tree model can be told about that single inserted child.
                this.dataset.add(newCva);
                int[] plotIndex = new int[]{this.dataset.getIndex(newCva)};
                PelneRa.getTreeModel().nodesWereInserted(this.dataset, plotIndex);
                // The steps run in this fixed order: model, scores, distances, then permutation
                // tests. computePermutationTests is called even when the box is unchecked, so only
                // setPermutationTest above carries that choice.
                newCva.compute();
                newCva.computeScores();
                newCva.computeDistances();
                newCva.computePermutationTests();
                // Classification is switched on and computed only after the main steps, and only
                // when the rate box is selected.
                if (this.rateCheckBox.isSelected()) {
                    newCva.setClassification(true);
                    newCva.computeClassification();
                }

                // Results are shown before the setup window is hidden.
                newCva.showResults();
                this.getRootPane().getParent().setVisible(false);
            }
        }
    }
}
