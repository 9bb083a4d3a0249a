/*
 * Builds the first step of a new analysis. The user names the analysis, picks a dataset with more
 * than one item, and picks a PCA from the project whose landmark count, dimension count and
 * selected variables fit that dataset. Changing the dataset runs refreshPcas through
 * DatasetSelectListener, which refills the PCA list. Changing the PCA runs selectPca, which
 * records it in selectedPca so that refreshPcas can restore it. Continue runs openDetails, which
 * passes the name, dataset and PCA to a VariablesPanel in a new dialog and hides this one. Cancel
 * only hides it.
 */
package alignment;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import pelnera.core.Dataset;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import analysis.PcaAnalysis;

/** The dialog to select the analysis from PCA operation.
*/

public final class NewAnalysisPanel extends javax.swing.JPanel {


    public NewAnalysisPanel() {

        datasetModel = new DefaultComboBoxModel(PelneRa.getDatasets());
        for(int i = 0; i < datasetModel.getSize(); i++) {
            Object item = datasetModel.getElementAt(i);
            // Example: with dataset counts [3, 1, 1, 5], index 1 is removed and i steps back, so
            // the second 1, now at index 1, is also checked and removed, leaving [3, 5].
            if ((item instanceof Dataset) && (((Dataset) item).getCount() <= 1)) {
                datasetModel.removeElement(item);
                // the next element has moved to this index
                i--;
            }
        }
        // Only the first of the currently selected datasets is used for the preselection.
        Dataset[] selectedDatasets = PelneRa.getSelectedDatasets();
        if (selectedDatasets != null) {
            datasetModel.setSelectedItem(selectedDatasets[0]);
        }


        MorphoNode[] pcaNodes = PelneRa.getProject().findNodesOfClass(PcaAnalysis.class);
        // When the project holds no PCA nodes, the constructor reports it and returns before any
        // component or layout is created.
        if (pcaNodes == null) {
            JOptionPane.showMessageDialog(this, "No PCAs are available in the project.", "Analysis not possible", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            // Each found node is copied into the slot of the same index, with a cast when it is a
            // PcaAnalysis.
            pcas = new PcaAnalysis[pcaNodes.length];
            for (int i = 0; i < pcaNodes.length; i++) {
                if (pcaNodes[i] instanceof PcaAnalysis) {
                    pcas[i] = (PcaAnalysis)pcaNodes[i];
                }
            }
        }

        // The model starts with every PCA; refreshPcas below narrows it to those that fit the
        // preselected dataset.
        pcaModel = new DefaultComboBoxModel(pcas);


        nameLabel = new JLabel();
        nameField = new JTextField();
        datasetLabel = new JLabel();
        datasetCombo = new JComboBox();
        pcaLabel = new JLabel();
        pcaCombo = new JComboBox();
        cancelButton = new JButton();
        continueButton = new JButton();

        nameLabel.setText("Name for the analysis:");

        nameField.setText("Scores from other PCA....");

        datasetLabel.setText("Select the dataset:");

        datasetCombo.setModel(datasetModel);
        // Selection changes made through a model also fire combo action listeners, so programmatic
        // changes reach these handlers as well as user clicks.
        datasetCombo.addActionListener(new DatasetSelectListener(this));

        pcaLabel.setText("Select the PCA:");

        pcaCombo.setModel(pcaModel);
        pcaCombo.addActionListener(new PcaSelectListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new NewAnalysisCancelListener(this));

        continueButton.setText("Continue");
        continueButton.addActionListener(new NewAnalysisContinueListener(this));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Labels, the name field and both combos share one left column inset 14 pixels, and the
        // two buttons sit together at the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(14, 14, 14)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(pcaLabel)
                    .add(datasetLabel)
                    .add(nameField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
                    .add(nameLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 149, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(datasetCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pcaCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(191, Short.MAX_VALUE)
                .add(cancelButton)
                .add(18, 18, 18)
                .add(continueButton)
                .add(49, 49, 49))
        );
        // Each label sits above its control, groups are 18 pixels apart, and the buttons share a
        // baseline at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(14, 14, 14)
                .add(nameLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(datasetLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(datasetCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pcaLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pcaCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 50, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(continueButton))
                .add(43, 43, 43))
        );

        // This must run after datasetCombo and pcaModel exist, because it reads the first and
        // refills the second.
        refreshPcas();

        // This runs after refreshPcas so the tree's first selected PCA is applied to the already
        // filtered list.
        MorphoNode[] selectedNodes = PelneRa.getSelectedNodes(PcaAnalysis.class);
        if (selectedNodes != null) {
            if (selectedNodes[0] instanceof PcaAnalysis) {
                selectedPca = (PcaAnalysis)selectedNodes[0];
                pcaModel.setSelectedItem(selectedPca);
            }
        }

    }


    /**
     * datasetModel holds only datasets with more than one item; pcaModel holds the PCAs that fit
     * the chosen dataset.
     */
    private DefaultComboBoxModel datasetModel, pcaModel;

    /**
     * The last Dataset picked; it is kept when the combo's selection is not a Dataset.
     */
    private Dataset selectedDataset;
    /**
     * Every PCA found in the project: the pool that refreshPcas filters.
     */
    private PcaAnalysis[] pcas;
    /**
     * The user's PCA choice, kept across refills so it can survive a change of dataset.
     */
    private PcaAnalysis selectedPca;


    /**
     * A PCA is kept when its landmark and dimension counts equal the dataset's and, if the dataset
     * has selected variables, the PCA has the same ones in the same order. Example: for dataset
     * variables {2,5,7}, a PCA with {2,5,7} is kept, while {2,7,5} or {2,5} is dropped.
     */
    final void refreshPcas() {

        // Saved first, since emptying and refilling the model fires selectPca and can overwrite
        // selectedPca.
        PcaAnalysis chosen = selectedPca;
        // The list is emptied before any check, so an early return leaves it empty.
        pcaModel.removeAllElements();

        if (datasetCombo.getSelectedItem() instanceof Dataset) {
            selectedDataset = (Dataset)datasetCombo.getSelectedItem();
        }
        // This is null only if no Dataset has ever been selected; the PCA list then stays empty.
        if (selectedDataset == null) {
            return;
        }

        List<PcaAnalysis> matching = new ArrayList();

        for (PcaAnalysis pca : pcas) {


            if ((pca.getLandmarkCount(0) != selectedDataset.getLandmarkCount()) || (pca.getDimensionCount(0) != selectedDataset.getDimensionCount())) continue;

            // With no variable selection on the dataset, matching shape alone is enough.
            if (!selectedDataset.hasSelectedVariables()) {
                matching.add(pca);
                continue;
            }

            // The dataset restricts its variables but this PCA does not, so the two cannot match.
            if (!pca.hasSelectedVariables(0)) continue;

            // both have specified variables
            int[] variables1 = selectedDataset.getSelectedVariables();
            int[] variables2 = pca.getSelectedVariables(0);
            // Different lengths fail at once; otherwise the loop stops at the first position that
            // differs, because same is part of the loop condition.
            boolean same = (variables1.length == variables2.length);
            for(int i = 0; same && i < variables1.length; i++) {
                if (variables1[i] != variables2[i]) same = false;
            }
            if (!same) continue;

            // Both have the same specified variables:
            matching.add(pca);

        }
        // adding the first PCA selects it, which overwrites selectedPca
        for (PcaAnalysis pca : matching) pcaModel.addElement(pca);
        // The previous choice is restored only if it is still listed; otherwise the first added
        // PCA stays selected.
        if (matching.contains(chosen)) pcaModel.setSelectedItem(chosen);
        // The choice is kept even when it is not listed, so it comes back once a later dataset
        // fits it again.
        selectedPca = chosen;

    }

    // Opens the dialog to choose the variables:
    final void openDetails() {

        System.out.println("Details continue");
        Dataset d = (Dataset)datasetCombo.getSelectedItem();
        PcaAnalysis from = (PcaAnalysis)pcaCombo.getSelectedItem();
        // The PCA selection is null when refreshPcas found no match for the dataset.
        if (from == null) {
            JOptionPane.showMessageDialog(this, "No PCA is available for the selected dataset.", "Analysis not possible", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        String name = nameField.getText();


        VariablesPanel vp = new VariablesPanel(name, d, from);

        // The dialog is owned by the main frame, is 520 by 300 pixels and is centred on that
        // frame. This constructor makes a non-modal dialog, so setVisible returns at once and this
        // window is hidden straight after.
        JDialog jd = new JDialog(PelneRa.getMainFrame(), "Details of variables...");
        jd.setSize(520, 300);
        jd.setLocationRelativeTo(PelneRa.getMainFrame());
        jd.getContentPane().add(vp);
        jd.toFront();
        jd.setVisible(true);

        // Finally, close this dialog:
        this.getRootPane().getParent().setVisible(false);

    }

    /**
     * A null selection, which occurs while refreshPcas empties the model, is ignored so the
     * earlier choice is not lost.
     */
    final void selectPca() {
        if (pcaCombo.getSelectedItem() instanceof PcaAnalysis) {
            selectedPca = (PcaAnalysis)pcaCombo.getSelectedItem();
        }
    }


    private javax.swing.JButton cancelButton;
    private javax.swing.JButton continueButton;
    private javax.swing.JComboBox datasetCombo;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel datasetLabel;
    private javax.swing.JLabel pcaLabel;
    private javax.swing.JTextField nameField;
    private javax.swing.JComboBox pcaCombo;

}
