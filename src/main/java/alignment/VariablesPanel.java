/*
 * Builds the second step: shows the chosen PCA's and dataset's names and offers the data types the
 * dataset holds. Execute calls runAnalysis, which creates a PcaAnalysis2 from the name, dataset,
 * chosen type and source PCA, then computes it. On success it adds the result under the dataset,
 * tells the tree model, shows and selects it, writes results and hides the dialog. Cancel hides
 * the dialog without computing. The constructor sets name, d and from once, and runAnalysis only
 * reads them.
 */
package alignment;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import analysis.PcaAnalysis;
import analysis.PcaAnalysis2;

/** The dialog to select variables for a PCA operation.
* This panel is opened in a dialog launched by the NewAnalysisPanel.
*/

public final class VariablesPanel extends javax.swing.JPanel {


    /**
     * selectedCode stays -1 when the PCA's parent is not a ConfigNode; no item is then explicitly
     * preselected, and the model keeps the first added item selected.
     */
    public VariablesPanel(String name, Dataset d, PcaAnalysis from) {

        this.name = name;
        this.d = d;
        this.from = from;

        int selectedCode = -1;
        if (from.getParent() instanceof ConfigNode) {
            ConfigNode cn = (ConfigNode)from.getParent();
            selectedCode = cn.getDataType();
        }


        dataTypeModel = new DefaultComboBoxModel();
        // Only codes the dataset has are offered, and each is labelled from MatrixTypes.typeNames
        // at that code, so every code must be a valid index there. Example: for codes {0,1,2}, a
        // dataset holding 0 and 2, and a parent type of 2, the combo lists two items with the
        // second selected.
        int[] dataTypeCodes = CovMatrixPanel.getDataTypeCodes();
        for (int dataTypeCode : dataTypeCodes) {
            if (d.hasDataType(dataTypeCode)) {
                DataTypeItem dti = new DataTypeItem(dataTypeCode, MatrixTypes.typeNames[dataTypeCode]);
                dataTypeModel.addElement(dti);
                if (dataTypeCode == selectedCode) dataTypeModel.setSelectedItem(dti);
            }
        }


        pcaLabel = new JLabel();
        pcaNameLabel = new JLabel();
        datasetLabel = new JLabel();
        datasetNameLabel = new JLabel();
        dataTypeLabel = new JLabel();
        dataTypeCombo = new JComboBox();
        cancelButton = new JButton();
        executeButton = new JButton();

        pcaLabel.setText("PCA:");

        pcaNameLabel.setText(this.from.name);

        datasetLabel.setText("Dataset:");

        datasetNameLabel.setText(this.d.name);

        dataTypeLabel.setText("Data type:");

        dataTypeCombo.setModel(dataTypeModel);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new VariablesCancelListener(this));

        executeButton.setText("Execute");
        executeButton.addActionListener(new VariablesExecuteListener(this));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Labels and the 355-pixel combo share one column inset 24 pixels, and the buttons are
        // right-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(24, 24, 24)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(dataTypeLabel)
                    .add(datasetNameLabel)
                    .add(datasetLabel)
                    .add(pcaNameLabel)
                    .add(pcaLabel)
                    .add(dataTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 355, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(cancelButton)
                .add(18, 18, 18)
                .add(executeButton)
                .add(33, 33, 33))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(24, 24, 24)
                .add(pcaLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pcaNameLabel)
                .add(26, 26, 26)
                .add(datasetLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(datasetNameLabel)
                .add(27, 27, 27)
                .add(dataTypeLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(dataTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(executeButton))
                .addContainerGap(39, Short.MAX_VALUE))
        );
    }

    /**
     * These are the inputs handed over by NewAnalysisPanel.openDetails.
     */
    private String name;
    private Dataset d;
    private PcaAnalysis from;

    /**
     * Holds one DataTypeItem per data type the dataset holds, each carrying its code.
     */
    private DefaultComboBoxModel dataTypeModel;


    final void runAnalysis() {

        // Retrieve the type:
        int typeIndex = -1;
        if (dataTypeCombo.getSelectedItem() instanceof DataTypeItem) typeIndex = ((DataTypeItem) dataTypeCombo.getSelectedItem()).typeIndex;
        // The index stays -1 when the combo has no item, as happens when the dataset holds none of
        // the codes.
        if (typeIndex < 0) {
            JOptionPane.showMessageDialog(this, "There is a problem with selecting the data type.\nThe analysis must be aborted.",
                    "Error ...", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }

        PcaAnalysis2 pca = new PcaAnalysis2(name, d, typeIndex, from);
        // On a false result nothing is added to the dataset or the tree, and the dialog stays
        // open.
        boolean status = pca.compute();
        if (!status) {
            JOptionPane.showMessageDialog(this, "There is a problem with the computations.\nThe analysis must be aborted.",
                "Error ...", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The node is added before its index is looked up, because nodesWereInserted needs the new
        // child's position under d to update the tree view.
        d.add(pca);
        int index = d.getIndex(pca);
        int[] indices = new int[] {index};
        PelneRa.getTreeModel().nodesWereInserted(d, indices);
        pca.showGraphs();
        pca.selectNode();
        pca.writeResults();
        // This is reached only on success, so after either error the user can still pick another
        // type or cancel.
        this.getRootPane().getParent().setVisible(false);
    }


    private JButton cancelButton;
    private JComboBox dataTypeCombo;
    private JLabel datasetNameLabel;
    private JButton executeButton;
    private JLabel pcaLabel;
    private JLabel datasetLabel;
    private JLabel dataTypeLabel;
    private JLabel pcaNameLabel;

}
