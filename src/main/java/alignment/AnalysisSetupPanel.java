/*
 * Collects the settings for one analysis run on a chosen dataset and starts it. The constructor
 * fills the dataset combo box from the application, builds the empty models, creates the
 * components and then calls updateControls. updateControls refills the data type, fitness and
 * covariate models from the selected dataset and enables only the controls that dataset supports.
 * refreshDimensions derives the dimension choices from the selected matrix. execute reads every
 * control, builds a SelectionAnalysis from the values and hides the dialog. Listener objects
 * created in initComponents route user actions back into these methods.
 */
package alignment;

import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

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

import analysis.SelectionAnalysis;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

/**
 * A panel for setting up an analysis of the selected dataset.
 */
public final class AnalysisSetupPanel extends JPanel
{
    // The data models for GUI lists
    //------------------------------
    private DefaultComboBoxModel datasetModel;
    /**
     * Holds the dataset's matrices other than types 14 and 0. Its selected MatrixTypes drives
     * refreshDimensions, and its getType value becomes the data type index in execute.
     */
    private DefaultComboBoxModel dataTypeModel;
    /**
     * Holds the column names of the dataset's type 14 matrix. execute passes the selected
     * position, not the name, as the fitness index.
     */
    private DefaultComboBoxModel fitnessModel;
    /**
     * Holds the Integer values 1 up to the derived maximum and is rebuilt on every call to
     * refreshDimensions.
     */
    private DefaultComboBoxModel dimensionsModel;

    /**
     * Holds the dataset's classifier names. execute passes the selected positions in this list as
     * the grouping indices.
     */
    private DefaultListModel covariatesModel;


    /**
     * Creates a new analysis setup panel.
     */
    public AnalysisSetupPanel()
    {
        super();

        // Build the dataset model from the main application's datasets
        // ------------------------------------------------------------
        datasetModel = new DefaultComboBoxModel(PelneRa.getDatasetList());

        // Retrieve the active datasets from the main application
        // ------------------------------------------------------
        Dataset datasets[] = PelneRa.getActiveDatasets();

        // If there are active datasets, select the first one
        // --------------------------------------------------
        if (datasets != null)
        {
            // A DefaultComboBoxModel built from a non-empty list already selects its first
            // element; this replaces that choice with the first active dataset. A null result
            // keeps the default, and a non-null array is expected to hold at least one element.
            datasetModel.setSelectedItem(datasets[0]);
        }

        // These models start empty and must exist before initComponents, which installs them in
        // their components; updateControls fills them afterwards.
        dataTypeModel = new DefaultComboBoxModel();
        fitnessModel = new DefaultComboBoxModel();
        covariatesModel = new DefaultListModel();
        dimensionsModel = new DefaultComboBoxModel();


        // Call the GUI builder method
        //----------------------------
        initComponents();

        // Initialize the controls to match the properties of the current instance
        //------------------------------------------------------------------------
        updateControls();
    }


    /**
     * Refreshes the elements in the combo box for the maximum number of
     * dimensions considered in the analysis.
     */
    final void refreshDimensions()
    {
        // The model is cleared first so repeated calls never append to earlier choices; when no
        // data type is selected, the combo stays empty.
        dimensionsModel.removeAllElements();

        MatrixTypes currentType = (MatrixTypes) dataTypeCombo.getSelectedItem();
        if (currentType == null) return;

        double referenceConfigurations[][] = currentType.getValues();
        // The upper bound is the smaller of the matrix's column count and the square root of its
        // row count, truncated by the cast. For 50 rows and 8 columns, sqrt(50) is about 7.07,
        // which gives 7, and min(8, 7) yields the choices 1 to 7. The column count is read from
        // the first row, so the matrix needs at least one row.
        int maxRequiredDimensions = Math.min(referenceConfigurations[0].length, (int) Math.sqrt(referenceConfigurations.length));

        for (int i = 1; i <= maxRequiredDimensions; i++)
        {
            dimensionsModel.addElement(Integer.valueOf(i));
        }
        
        // Selects the largest choice by default. When the bound is zero the model is empty and the
        // index passed is -1, which leaves the combo with no selection.
        dimensionsCombo.setSelectedIndex(dimensionsModel.getSize() - 1);
    }
    
    
    /**
     * Enables or disables the input field for permutation iterations.
     */
    final void togglePermutationField()
    {
        // The field's enabled state mirrors the check box. Its text is kept while it is disabled
        // and is only read in execute when the box is checked.
        if (permutationCheck.isSelected())
        {
            iterationsField.setEnabled(true);
        }
        else
        {
            iterationsField.setEnabled(false);
        }
    }


    /**
     * Performs the specified analysis.
     */
    final void execute()
    {
        Dataset dataset = (Dataset) datasetCombo.getSelectedItem();
        
        // With no dataset, or one lacking a type 14 matrix, the method returns silently and the
        // dialog stays open.
        if ((dataset == null) || (!dataset.hasMatrix(14)))
            return;

        MatrixTypes dataType = (MatrixTypes) dataTypeCombo.getSelectedItem();
        int dataTypeIndex = dataType.getType();
      
        // This position matches the column index in the type 14 matrix, because updateControls
        // adds the column names in column order. It is -1 when nothing is selected.
        int fitnessIndex = fitnessCombo.getSelectedIndex();
        // Stays null when mean correction is off. When it is on, the selected positions in the
        // classifier list are passed, which is an empty array if none are selected.
        int groupingIndices[] = null;

        if (meanCorrectionCheck.isSelected())
        {
            groupingIndices = groupingList.getSelectedIndices();
        }

        // Zero iterations is passed whenever the permutation test is off.
        int iterations = 0;

        if (permutationCheck.isSelected())
        {
            try
            {
                // Surrounding spaces are trimmed, so " 500 " parses to 500. Text such as "1e4", or
                // an empty field, fails. Zero and negative values are accepted as parsed.
                iterations = Integer.parseInt(iterationsField.getText().trim());
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this,
                        "The value entered for iterations \n" + "is not a valid number.",
                        "Problem ...",
                        JOptionPane.WARNING_MESSAGE);
                // Returning here skips the analysis and keeps the dialog open so the value can be
                // corrected.
                return;
            }
        }

        // The selected Integer comes from the list built by refreshDimensions.
        Integer dimensions = (Integer) dimensionsCombo.getSelectedItem();
        int maximumDimensions = dimensions.intValue();

        // The analysis object is created with the collected settings, and this panel keeps no
        // reference to it.
        new SelectionAnalysis(analysisNameField.getText(),
                dataset,
                dataTypeIndex,
                fitnessIndex,
                groupingIndices,
                iterations,
                maximumDimensions);

        // Close the dialog in preparation for the next analysis
        //------------------------------------------------------
        getRootPane().getParent().setVisible(false);
    }


    /**
     * Performs all the required control checks to ensure that the GUI is
     * initialized to an appropriate state.
     */
    final void updateControls()
    {
        // Repopulate the list models
        //---------------------------
        dataTypeModel.removeAllElements();
        // All three models are emptied before anything else, so the early returns below leave no
        // stale entries from the previously selected dataset.
        fitnessModel.removeAllElements();
        covariatesModel.clear();

        // Retrieve the currently selected dataset
        //----------------------------------------
        Dataset currentDataset = (Dataset) datasetCombo.getSelectedItem();

        // If no dataset is selected, then disable all controls but the
        // cancel button.
        //-------------------------------------------------------------
        if (currentDataset == null)
        {
            // With no dataset there is nothing to configure, so the warning is hidden and every
            // input except Cancel is disabled. The dimensions combo is not touched in this branch.
            warningLabel.setVisible(false);

            dataTypeCombo.setEnabled(false);
            dataTypeLabel.setEnabled(false);
            fitnessCombo.setEnabled(false);
            fitnessLabel.setEnabled(false);

            meanCorrectionCheck.setEnabled(false);
            groupingScroll.setEnabled(false);
            groupingList.setEnabled(false);
            groupingLabel.setEnabled(false);

            permutationCheck.setEnabled(false);
            iterationsField.setEnabled(false);

            executeButton.setEnabled(false);
            return;
        }

        // The rest of the setup needs the type 14 matrix, whose column names become the fitness
        // measures.
        if (currentDataset.hasMatrix(14))
        {
            // Populate the data type selector with the matrices in the current dataset
            //--------------------------------------------------------------------------
            Vector componentMatrices = currentDataset.getMatrices();

            // Raw Iterator over the dataset's Vector of matrices; each element is cast to
            // MatrixTypes.
            for(Iterator i = componentMatrices.iterator(); i.hasNext();)
            {
                MatrixTypes matrix = (MatrixTypes) i.next();

                // Leave out the matrices of type 14 and of type 0
                //------------------------------------------------
                int matrixType = matrix.getType();
                // Types 14 and 0 are never offered as data types. For a dataset holding matrices
                // of types 0, 3 and 14, only the type 3 matrix is added.
                if ((matrixType == 14) ||
                        (matrixType == 0))
                {
                    continue;
                }

                // Adding to an empty DefaultComboBoxModel selects that first element, so the first
                // eligible matrix becomes the selected data type that refreshDimensions reads
                // further down.
                dataTypeModel.addElement(matrix);
            }

            // Populate the fitness measures list
            //-----------------------------------
            MatrixTypes design = currentDataset.getMatrix(14);

            // There is one fitness measure per column name of the type 14 matrix, in column order.
            String fitnessMeasures[] = design.getColumnNames();

            for (String measure : fitnessMeasures)
            {
                fitnessModel.addElement(measure);
            }

            // Add the classifier names to the grouping list
            //----------------------------------------------
            String covariates[] = currentDataset.getClassifierNames();

            // Fills the grouping list; the row positions in it are the grouping indices that
            // execute passes on.
            for (String covariate : covariates)
            {
                covariatesModel.addElement(covariate);
            }

            // Activate the controls we have disabled before
            //----------------------------------------------
            warningLabel.setVisible(false);

            dataTypeCombo.setEnabled(true);
            dataTypeLabel.setEnabled(true);
            fitnessCombo.setEnabled(true);
            fitnessLabel.setEnabled(true);

            // The correction controls must be active only if there are classifiers
            //---------------------------------------------------------------------
            if (currentDataset.getClassifierNames().length > 0)
            {
                // The check box is enabled only when at least one classifier exists. In either
                // branch the grouping controls start disabled, and only toggleGrouping turns them
                // on after the box is clicked.
                meanCorrectionCheck.setEnabled(true);

                groupingScroll.setEnabled(false);
                groupingList.setEnabled(false);
                groupingLabel.setEnabled(false);
            }
            else
            {
                meanCorrectionCheck.setEnabled(false);

                groupingScroll.setEnabled(false);
                groupingList.setEnabled(false);
                groupingLabel.setEnabled(false);
            }

            // Initialize the permutation controls
            //------------------------------------
            permutationCheck.setEnabled(true);

            // Runs after the check box is enabled, so the iterations field matches whatever
            // checked state the box kept from the previous dataset.
            togglePermutationField();

            // Refresh the dimensions and activate the execute button
            //-------------------------------------------------------
            refreshDimensions();
            // refreshDimensions must run after the data type model is filled, because it reads the
            // selected type. Execute is enabled only if at least one eligible matrix was found.
            executeButton.setEnabled(dataTypeModel.getSize() > 0);
        }
        else
        {
            // Without a matrix of type 14, show the warning and disable all
            // controls but the cancel button.
            //--------------------------------------------------------------
            warningLabel.setVisible(true);

            // Without a type 14 matrix the warning label is shown and every input except Cancel is
            // disabled.
            dataTypeCombo.setEnabled(false);
            dataTypeLabel.setEnabled(false);
            fitnessCombo.setEnabled(false);
            fitnessLabel.setEnabled(false);

            meanCorrectionCheck.setEnabled(false);
            groupingScroll.setEnabled(false);
            groupingList.setEnabled(false);
            groupingLabel.setEnabled(false);

            permutationCheck.setEnabled(false);
            iterationsField.setEnabled(false);

            executeButton.setEnabled(false);
            return;
        }
    }


    /**
     * Enables the grouping list only if requested by the user.
     */
    final void toggleGrouping()
    {
        // The list, its scroll pane and its label are enabled together whenever the mean
        // correction box is checked.
        if (meanCorrectionCheck.isSelected())
        {
            groupingScroll.setEnabled(true);
            groupingList.setEnabled(true);
            groupingLabel.setEnabled(true);
        }
        else
        {
            groupingScroll.setEnabled(false);
            groupingList.setEnabled(false);
            groupingLabel.setEnabled(false);
        }
    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {//GEN-BEGIN:initComponents
        // Every component field stays null until this method runs, which is why the constructor
        // calls updateControls only after it.
        datasetLabel = new JLabel();
        dataTypeLabel = new JLabel();
        datasetCombo = new JComboBox();
        dataTypeCombo = new JComboBox();
        meanCorrectionCheck = new JCheckBox();
        fitnessLabel = new JLabel();
        fitnessCombo = new JComboBox();
        groupingLabel = new JLabel();
        groupingScroll = new JScrollPane();
        groupingList = new JList();
        cancelButton = new JButton();
        executeButton = new JButton();
        warningLabel = new JLabel();
        permutationCheck = new JCheckBox();
        iterationsField = new JTextField();
        analysisNameLabel = new JLabel();
        analysisNameField = new JTextField();
        dimensionsLabel = new JLabel();
        dimensionsCombo = new JComboBox();

        datasetLabel.setText("Dataset:");

        dataTypeLabel.setText("Data type:");

        // Each listener object receives this panel and routes its event back to it.
        datasetCombo.setModel(datasetModel);
        datasetCombo.addActionListener(new AnalysisSetupDatasetListener(this));

        dataTypeCombo.setModel(dataTypeModel);
        dataTypeCombo.addActionListener(new AnalysisSetupDataTypeListener(this));

        meanCorrectionCheck.setText("Correct for differences in means among subgroups?");
        meanCorrectionCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        meanCorrectionCheck.setMargin(new Insets(0, 0, 0, 0));
        meanCorrectionCheck.addActionListener(new AnalysisSetupMeanCorrectionListener(this));

        fitnessLabel.setText("Fitness measure:");

        fitnessCombo.setModel(fitnessModel);

        groupingLabel.setText("Grouping criterion:");
        // The grouping controls start disabled, to match the unchecked mean correction box.
        groupingLabel.setEnabled(false);

        groupingScroll.setEnabled(false);

        groupingList.setModel(covariatesModel);
        groupingList.setEnabled(false);
        groupingScroll.setViewportView(groupingList);

        cancelButton.setText("Cancel");
        // Cancel has its own listener and stays enabled in every state that updateControls sets.
        cancelButton.addActionListener(new CloseDialogListener2(this));

        executeButton.setText("Execute");
        executeButton.addActionListener(new AnalysisSetupExecuteListener(this));

        warningLabel.setForeground(java.awt.Color.red);
        warningLabel.setText("Warning: the dataset has no covariates.");

        permutationCheck.setText("Permutation test. Number of iterations: ");
        permutationCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        permutationCheck.setMargin(new Insets(0, 0, 0, 0));
        permutationCheck.addActionListener(new AnalysisSetupPermutationListener(this));

        // Default iteration count. The field starts disabled until the permutation box is checked.
        iterationsField.setText("10000");
        iterationsField.setEnabled(false);

        analysisNameLabel.setText("Name for the analysis:");

        analysisNameField.setText("Selection...");

        dimensionsLabel.setText("Maximum number of dimensions:");

        dimensionsCombo.setModel(dimensionsModel);

        // Uses the GroupLayout of the org.jdesktop.layout library. The horizontal groups place
        // each row as label, fixed pixel gap and field, with the fitness and grouping rows
        // indented inside the check box block.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(fitnessLabel)
                                .add(25, 25, 25)
                                .add(fitnessCombo, 0, 316, Short.MAX_VALUE))
                            .add(layout.createSequentialGroup()
                                .add(20, 20, 20)
                                .add(groupingLabel)
                                .add(14, 14, 14)
                                .add(groupingScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE))
                            .add(meanCorrectionCheck)
                            .add(layout.createSequentialGroup()
                                .add(permutationCheck)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(iterationsField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(20, 20, 20))
                    .add(layout.createSequentialGroup()
                        .add(analysisNameLabel)
                        .add(13, 13, 13)
                        .add(analysisNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 244, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(warningLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                        .add(cancelButton)
                        .add(25, 25, 25)
                        .add(executeButton)
                        .add(20, 20, 20))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(dataTypeLabel)
                            .add(datasetLabel))
                        .add(22, 22, 22)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(dataTypeCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(datasetCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 359, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                                .add(dimensionsLabel)
                                .add(14, 14, 14)
                                .add(dimensionsCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(20, Short.MAX_VALUE))))
        );
        // The vertical group stacks the rows from top to bottom: name, dataset, data type,
        // dimensions, fitness, mean correction, grouping, permutation, and then the warning beside
        // the two buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(analysisNameLabel)
                    .add(analysisNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(datasetLabel)
                    .add(datasetCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dataTypeLabel)
                    .add(dataTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dimensionsLabel)
                    .add(dimensionsCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 20, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(fitnessLabel)
                    .add(fitnessCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(22, 22, 22)
                .add(meanCorrectionCheck)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(groupingLabel)
                    .add(groupingScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(permutationCheck)
                    .add(iterationsField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(17, 17, 17)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(warningLabel)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(executeButton)
                        .add(cancelButton)))
                .addContainerGap())
        );
    }//GEN-END:initComponents
    /**
     * These component fields are assigned in initComponents. updateControls and the other methods
     * read them, so none of those methods can run before it.
     */
    private JButton cancelButton;
    private JComboBox dataTypeCombo;
    private JComboBox datasetCombo;
    private JButton executeButton;
    private JComboBox fitnessCombo;
    private JCheckBox meanCorrectionCheck;
    private JLabel groupingLabel;
    private JList groupingList;
    private JScrollPane groupingScroll;
    private JLabel datasetLabel;
    private JLabel dataTypeLabel;
    private JLabel fitnessLabel;
    private JLabel analysisNameLabel;
    private JLabel dimensionsLabel;
    private JComboBox dimensionsCombo;
    private JTextField analysisNameField;
    private JLabel warningLabel;
    private JTextField iterationsField;
    private JCheckBox permutationCheck;
    // End of variables declaration//GEN-END:variables

}
