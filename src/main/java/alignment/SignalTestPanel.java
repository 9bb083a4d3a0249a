/*
 * Builds the form for a phylogenetic signal analysis. The user picks a single phylogeny or a tree
 * set, a landmark dataset, one of its matrix types and a taxon classifier, plus weighting, rooting
 * and an optional permutation test. Each combo box model wraps the project's node array directly,
 * so a combo's selected index is also the index into datasets, phylogenies or treeSets, and every
 * handler relies on that. Choosing a dataset refills the type and classifier lists. execute maps
 * the tree to the dataset, applies the options, runs the analysis and hides the window; a tree
 * that belongs to another part of the project is copied first.
 */
package alignment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import phylogeny.LineNode;
import phylogeny.Phylogeny;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class SignalTestPanel
    extends JPanel
{
    /**
     * Kept in step with the dataset combo by onDatasetSelected and execute.
     */
    private Dataset selectedDataset;
    /**
     * selectedPhylogeny and phylogenies serve mode 0, while selectedTreeSet and treeSets serve
     * every other mode. The pair the mode does not use stays null.
     */
    private Phylogeny selectedPhylogeny;
    private DefaultComboBoxModel datasetModel;
    /**
     * typeModel holds matrix type names and classifierModel holds classifier names;
     * onDatasetSelected clears and refills both.
     */
    private DefaultComboBoxModel typeModel;
    private DefaultComboBoxModel classifierModel;
    /**
     * Wraps either the phylogeny array or the tree set array, so its indices match that array.
     */
    private DefaultComboBoxModel treeModel;
    private Dataset[] datasets;
    private Phylogeny[] phylogenies;
    private LineNode selectedTreeSet;
    private LineNode[] treeSets;
    /**
     * Zero selects the single-phylogeny path in every handler; any other value selects the
     * tree-set path.
     */
    private int mode;
    private JButton cancelButton;
    private JComboBox classifierCombo;
    private JLabel classifierLabel;
    private JLabel dataLabel;
    private JComboBox dataTypeCombo;
    private JLabel dataTypeLabel;
    private JComboBox datasetCombo;
    private JLabel datasetLabel;
    private JButton executeButton;
    private JLabel iterationsLabel;
    private JTextField iterationsField;
    private JRadioButton permutationCheck;
    private JLabel nameLabel;
    private JTextField nameField;
    private JComboBox treeCombo;
    private JLabel treeLabel;
    private JRadioButton rootedRadio;
    private JRadioButton weightRadio;

    /** Mode 0 works on a single phylogeny, any other mode on a tree set. */
    public SignalTestPanel(int mode) {
        this.mode = mode;

        // A null array ends construction early, after the message, and leaves the panel without
        // components. The same happens below when the tree nodes that the mode needs are null.
        this.datasets = PelneRa.getProject().getLandmarkNodes();
        if (this.datasets == null) {
            JOptionPane.showMessageDialog(PelneRa.getFrame(),
                "There is no dataset in the project tree.", "Problem ...", JOptionPane.ERROR_MESSAGE);

            return;
        }
        // Built from the array itself, so the combo's index equals the array index that
        // onDatasetSelected and execute look up. This model also selects datasets[0] from the
        // start.
        this.datasetModel = new DefaultComboBoxModel(this.datasets);
        this.typeModel = new DefaultComboBoxModel();
        this.classifierModel = new DefaultComboBoxModel();

        // Only the node kind that the mode needs is fetched. A project without tree sets can still
        // open the panel in mode 0, and the reverse also holds.
        if (mode == 0) {
            this.phylogenies = PelneRa.getProject().getPhylogenyNodes();

            if (this.phylogenies == null) {
                JOptionPane.showMessageDialog(PelneRa.getFrame(),
                    "There is no phylogeny in the project tree.", "Problem ...", JOptionPane.ERROR_MESSAGE);

                return;
            }
            this.treeModel = new DefaultComboBoxModel(this.phylogenies);
        } else {

            this.treeSets = PelneRa.getProject().getLineNodes();

            if (this.treeSets == null) {
                JOptionPane.showMessageDialog(PelneRa.getFrame(),
                    "There is no phylogeny tree set in the project tree.",
                    "Problem ...", JOptionPane.ERROR_MESSAGE);

                return;
            }
            this.treeModel = new DefaultComboBoxModel(this.treeSets);
        }

        this.dataLabel = new JLabel();
        this.treeLabel = new JLabel();
        this.datasetCombo = new JComboBox();
        this.datasetLabel = new JLabel();
        this.dataTypeLabel = new JLabel();
        this.classifierLabel = new JLabel();
        this.dataTypeCombo = new JComboBox();
        this.classifierCombo = new JComboBox();
        this.treeCombo = new JComboBox();
        this.executeButton = new JButton();
        this.cancelButton = new JButton();
        this.nameLabel = new JLabel();
        this.nameField = new JTextField();
        this.permutationCheck = new JRadioButton();
        this.iterationsLabel = new JLabel();
        this.iterationsField = new JTextField();
        this.weightRadio = new JRadioButton();
        this.rootedRadio = new JRadioButton();

        setPreferredSize(new Dimension(460, 482));

        this.dataLabel.setText("Data:");

        this.treeLabel.setText("Phylogeny:");

        this.datasetCombo.setModel(this.datasetModel);
        this.datasetCombo.addActionListener(new DatasetSelectionListener(this));

        this.datasetLabel.setText("Dataset:");

        this.dataTypeLabel.setText("Data type:");

        this.classifierLabel.setText("Classifier for taxa:");

        this.dataTypeCombo.setModel(this.typeModel);
        this.classifierCombo.setModel(this.classifierModel);
        this.treeCombo.setModel(this.treeModel);
        // The tree combo's listener is attached before the initial tree is selected at the end of
        // the constructor.
        this.treeCombo.addActionListener(new TreeSelectionListener(this));

        this.executeButton.setText("Execute");
        this.executeButton.addActionListener(new SignalExecuteListener(this));

        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new SignalCancelListener(this));

        this.nameLabel.setText("Name:");

        this.permutationCheck.setText("Permutation test for phylogenetic signal");
        this.permutationCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.permutationCheck.setMargin(new Insets(0, 0, 0, 0));

        this.permutationCheck.addActionListener(new SignalPermutationListener(this));

        this.iterationsLabel.setText("Number of iterations:");
        // The iteration label and field start disabled and follow the permutation option through
        // togglePermutationFields. 10000 is the single-phylogeny default; tree-set mode replaces
        // it with 250.
        this.iterationsLabel.setEnabled(false);
        this.iterationsField.setText("10000");
        this.iterationsField.setEnabled(false);

        // Both options start selected. They are not put in a ButtonGroup here, so each turns on
        // and off on its own, and execute reads each state directly.
        this.weightRadio.setSelected(true);
        this.weightRadio.setText("Weighting by branch lengths (if available)");
        this.weightRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.weightRadio.setMargin(new Insets(0, 0, 0, 0));

        this.rootedRadio.setSelected(true);
        this.rootedRadio.setText("Mapping with rooted tree. (This is the usual option.)");
        this.rootedRadio.setMargin(new Insets(0, 0, 0, 0));

        // Rows from the top: tree and name; the Data heading; dataset, data type and classifier,
        // indented 39 pixels; the weighting, rooting and permutation options; the iteration count;
        // then Cancel beside Execute. Most gaps are fixed pixel values.
        GroupLayout groupLayout = new GroupLayout(this);
        setLayout(groupLayout);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.LEADING).add(
                groupLayout.createSequentialGroup()
                .addContainerGap()
                .add(
                    groupLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING,
                        groupLayout.createSequentialGroup()
                        .add(
                            groupLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(this.dataLabel)
                            .add(
                                groupLayout.createSequentialGroup().add(
                                    groupLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(GroupLayout.LEADING,
                                        groupLayout.createSequentialGroup()
                                        .add(39, 39, 39)
                                        .add(
                                            groupLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(GroupLayout.TRAILING, groupLayout.createSequentialGroup().add(this.cancelButton).addPreferredGap(LayoutStyle.UNRELATED).add(this.executeButton))

                                            .add(GroupLayout.TRAILING, groupLayout.createSequentialGroup().add(this.datasetLabel).add(18, 18, 18).add(this.datasetCombo, 0, 267, Short.MAX_VALUE))

                                            .add(GroupLayout.TRAILING, groupLayout.createSequentialGroup().add(this.dataTypeLabel).addPreferredGap(LayoutStyle.RELATED).add(this.dataTypeCombo, 0, 269, Short.MAX_VALUE))

                                            .add(GroupLayout.TRAILING, groupLayout.createSequentialGroup().add(this.classifierLabel).addPreferredGap(LayoutStyle.UNRELATED).add(this.classifierCombo, 0, 216, Short.MAX_VALUE))
                                        ))

                                    .add(GroupLayout.LEADING, groupLayout.createSequentialGroup().add(
                                            groupLayout.createParallelGroup(GroupLayout.LEADING).add(this.treeLabel)
                                            .add(this.nameLabel)).addPreferredGap(LayoutStyle.UNRELATED)

                                        .add(
                                            groupLayout.createParallelGroup(GroupLayout.LEADING, false)
                                            .add(this.nameField)
                                            .add(this.treeCombo, 0, 298, Short.MAX_VALUE))))

                                .add(7, 7, 7)))

                        .add(305, 305, 305))
                    .add(this.rootedRadio)
                    .add(this.weightRadio)

                    .add(groupLayout.createSequentialGroup().add(this.permutationCheck).addPreferredGap(LayoutStyle.RELATED, 125, GroupLayout.PREFERRED_SIZE))

                    .add(groupLayout.createSequentialGroup().add(this.iterationsLabel).add(18, 18, 18).add(this.iterationsField, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)))

                .addContainerGap()));

        // Gives Cancel and Execute the width of the wider button.
        groupLayout.linkSize(new Component[] { this.cancelButton, this.executeButton }, GroupLayout.HORIZONTAL);

        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.LEADING).add(
                groupLayout.createSequentialGroup()
                .addContainerGap()

                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.treeLabel).add(this.treeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                .add(16, 16, 16)
                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.nameLabel).add(this.nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                .add(19, 19, 19)
                .add(this.dataLabel)
                .add(9, 9, 9)

                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.datasetLabel).add(this.datasetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.dataTypeLabel).add(this.dataTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.classifierLabel).add(this.classifierCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                .add(35, 35, 35)
                .add(this.weightRadio)
                .add(18, 18, 18)
                .add(this.rootedRadio)
                .add(18, 18, 18)
                .add(this.permutationCheck)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.iterationsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.iterationsLabel))

                .add(32, 32, 32)

                .add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.executeButton).add(this.cancelButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))

                .addContainerGap(55, Short.MAX_VALUE)));

        this.rootedRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Preselects the first node of the project's current selection, or the first node in the
        // array when nothing is selected. The name field is seeded with that node's name, and
        // execute uses it as the name of any copy it creates.
        if (mode == 0) {
            if (PelneRa.getSelectedPhylogenies() != null) {
                this.selectedPhylogeny = PelneRa.getSelectedPhylogenies()[0];
            } else {
                this.selectedPhylogeny = this.phylogenies[0];
            }
            this.treeCombo.setSelectedItem(this.selectedPhylogeny);
            this.nameField.setText(this.selectedPhylogeny.name);
        } else {
            // Tree-set mode relabels the tree row, rewords the rooting option and lowers the
            // default iteration count from 10000 to 250.
            this.treeLabel.setText("Tree set:");
            if (PelneRa.getSelectedNodes(LineNode.class) != null) {
                this.selectedTreeSet = (LineNode) PelneRa.getSelectedNodes(LineNode.class)[0];
            } else {
                this.selectedTreeSet = this.treeSets[0];
            }
            this.treeCombo.setSelectedItem(this.selectedTreeSet);
            this.nameField.setText(this.selectedTreeSet.name);
            this.iterationsField.setText("250");
            this.rootedRadio.setText("Mapping with rooted trees. (This is the usual option.)");
        }

        // The dataset is chosen after the tree because onDatasetSelected, reached through the
        // dataset listener, reads the tree combo's index to preselect a classifier.
        if (PelneRa.getSelectedDatasets() != null) {
            this.selectedDataset = PelneRa.getSelectedDatasets()[0];
        } else {
            this.selectedDataset = this.datasets[0];
        }
        this.datasetCombo.setSelectedItem(this.selectedDataset);
    }

    final void togglePermutationFields() {
        // The iteration label and field are enabled only while the permutation option is selected.
        if (this.permutationCheck.isSelected()) {
            this.iterationsLabel.setEnabled(true);
            this.iterationsField.setEnabled(true);
        } else {
            this.iterationsLabel.setEnabled(false);
            this.iterationsField.setEnabled(false);
        }
    }

    final void onTreeSelected() {
        // Looks the tree up by the combo's index in the array for the mode and puts its name in
        // the name field for editing. The weighting option is enabled only when that tree has
        // branch lengths; its selected state is not changed.
        if (this.mode == 0) {
            this.selectedPhylogeny = this.phylogenies[this.treeCombo.getSelectedIndex()];
            this.nameField.setText(this.selectedPhylogeny.name);
            this.weightRadio.setEnabled(this.selectedPhylogeny.hasBranchLengths());
        } else {
            this.selectedTreeSet = this.treeSets[this.treeCombo.getSelectedIndex()];
            this.nameField.setText(this.selectedTreeSet.name);
            this.weightRadio.setEnabled(this.selectedTreeSet.hasBranchLengths());
        }
    }

    final void execute() {
        int classifierNumber = this.classifierCombo.getSelectedIndex();
        // -1 means the classifier list has no selection, which happens when it is empty, because
        // after a refill DefaultComboBoxModel selects the first name added. Nothing is changed and
        // the window stays open.
        if (classifierNumber == -1) {
            JOptionPane.showMessageDialog(this,
                "No classifier for the taxa has been selected.",
                "Problem ...", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The dataset and the tree are read again from the combos by index, so the values used are
        // the combos' final choices whatever the listeners did before.
        int datasetNumber = this.datasetCombo.getSelectedIndex();
        this.selectedDataset = this.datasets[datasetNumber];

        if (this.mode == 0) {
            // embedded stays true when the phylogeny already lives under the dataset's base node.
            // false marks a copy, and every early exit below removes that copy from the project
            // tree model again.
            boolean embedded = true;
            int treeNumber = this.treeCombo.getSelectedIndex();
            this.selectedPhylogeny = this.phylogenies[treeNumber];

            // The cast requires the phylogeny's parent to be a MorphoNode. Comparing base nodes
            // decides whether the tree and the dataset belong to the same part of the project.
            MorphoNode parent = (MorphoNode) this.selectedPhylogeny.getParent();

            // A phylogeny from another part of the project is copied under the selected dataset.
            if (this.selectedDataset.getBaseNode() != parent.getBaseNode()) {
                embedded = false;
                // The copy takes the name from the name field and is created for the selected
                // dataset. Topology, branch lengths, taxon labels and the branch-length flag are
                // set from the chosen phylogeny.
                Phylogeny newPhylogeny = new Phylogeny(this.nameField.getText(), this.selectedDataset);

                newPhylogeny.setTopology(this.selectedPhylogeny.getTopology());
                newPhylogeny.setBranchLengths(this.selectedPhylogeny.getBranchLengths());
                newPhylogeny.setTaxonLabels(this.selectedPhylogeny.getTaxonLabels());
                newPhylogeny.setHasBranchLengths(this.selectedPhylogeny.hasBranchLengths());
                this.selectedPhylogeny = newPhylogeny;
            }

            // The options are applied before mapToDataset. The classifier is passed as its index
            // in the classifier list.
            this.selectedPhylogeny.setWeighted(this.weightRadio.isSelected());
            this.selectedPhylogeny.setRooted(this.rootedRadio.isSelected());
            this.selectedPhylogeny.setClassifier(this.classifierCombo.getSelectedIndex());
            boolean mappingSuccess = this.selectedPhylogeny.mapToDataset();
            // When mapping fails, the Reports view is shown before the message and the window is
            // hidden, and a copy is removed again. An embedded phylogeny stays in place, keeping
            // the options just set on it.
            if (!mappingSuccess) {
                PelneRa.showReports();
                JOptionPane.showMessageDialog(this,
                    "The matching of the phylogeny to the dataset " + "failed.\nSee the message(s) in the Reports tab.");

                getRootPane().getParent().setVisible(false);
                if (!embedded) {
                    PelneRa.getTreeModel().removeNodeFromParent(this.selectedPhylogeny);
                }
                return;
            }
            // Finds the first matrix of the dataset whose type name equals the chosen entry and
            // stores that type number. With no match, for example a null choice from an empty type
            // list, no matrix type is set.
            String selectedType = (String) this.dataTypeCombo.getSelectedItem();

            for (MatrixTypes matrix : this.selectedDataset.getMatrices()) {

                int matrixTypeNumber = matrix.getType();
                if (MatrixTypes.typeNames[matrixTypeNumber].equals(selectedType)) {
                    this.selectedPhylogeny.setMatrixType(matrixTypeNumber);

                    break;
                }
            }
            // Reset first, so that a permutation setting left on this phylogeny by an earlier run
            // does not carry over when the option is now off.
            this.selectedPhylogeny.setPermutationTest(false);
            if (this.permutationCheck.isSelected()) {
                // Integer.valueOf accepts only a plain decimal integer: "250" passes, while "1e4",
                // "2.5" or an empty field throw NumberFormatException, and "0" or "-3" parse but
                // fail the check. Both failures warn, remove a copy and return without hiding the
                // window, so the user can correct the value; a later Execute builds a fresh copy.
                try {
                    int numberOfIterations =
                        Integer.valueOf(this.iterationsField.getText());
                    if (numberOfIterations <= 0) {
                        JOptionPane.showMessageDialog(this,
                            "The number of iterations must be greater "
                            + "than zero.\nThe permutation test is not " + "performed.",
                            "Problem ...", JOptionPane.WARNING_MESSAGE);
                        if (!embedded) PelneRa.getTreeModel().removeNodeFromParent(this.selectedPhylogeny);
                        return;
                    }
                    this.selectedPhylogeny.setPermutationTest(true);
                    this.selectedPhylogeny.setIterations(numberOfIterations);
                } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this,
                        "The value entered is not a valid number of iterations.", "Problem ...", JOptionPane.WARNING_MESSAGE);

                    if (!embedded) PelneRa.getTreeModel().removeNodeFromParent(this.selectedPhylogeny);
                    return;
                }
            }

            // computeMapping runs only after the mapping, the matrix type and the permutation
            // settings are all in place.
            this.selectedPhylogeny.computeMapping();

            boolean completed = this.selectedPhylogeny.runAnalysis();
            // Success is the only exit that keeps a copied phylogeny in the project; the window is
            // hidden only after these result steps run in this order.
            if (completed) {
                this.selectedPhylogeny.storeResults();
                this.selectedPhylogeny.insertIntoProject();
                this.selectedPhylogeny.reportResults();
                this.selectedPhylogeny.showGraphs();
                this.selectedPhylogeny.selectResultNode();
                getRootPane().getParent().setVisible(false);
                return;
            }
            if (!embedded) {
                PelneRa.getTreeModel().removeNodeFromParent(this.selectedPhylogeny);
            }
            PelneRa.showReports();
            getRootPane().getParent().setVisible(false);

            return;
        }
        // Tree-set path: the same sequence as above, with embedded marking a tree set that already
        // lives under the dataset's base node.
        boolean embedded = true;
        int treeNumber = this.treeCombo.getSelectedIndex();
        this.selectedTreeSet = this.treeSets[treeNumber];

        MorphoNode parent = (MorphoNode) this.selectedTreeSet.getParent();

        // A tree set from another part of the project is copied; it is added to the dataset once the analysis is done.
        if (this.selectedDataset.getBaseNode() != parent.getBaseNode()) {
            embedded = false;
            // The copy is built from the name field and the chosen set's trees. It is not in the
            // project tree before the analysis succeeds, so no exit below needs to remove it.
            this.selectedTreeSet =
                new LineNode(this.nameField.getText(), this.selectedTreeSet
                    .getTrees());
        }

        this.selectedTreeSet.setWeighted(this.weightRadio.isSelected());
        this.selectedTreeSet.setRooted(this.rootedRadio.isSelected());

        // The Phylogeny copy gets its dataset through its constructor, but a tree set is given its
        // dataset explicitly before mapping.
        this.selectedTreeSet.setDataset(this.selectedDataset);
        this.selectedTreeSet.setClassifier(this.classifierCombo.getSelectedIndex());
        boolean mappingSuccess = this.selectedTreeSet.mapToDataset();
        if (!mappingSuccess) {
            PelneRa.showReports();
            JOptionPane.showMessageDialog(this,
                "The matching of the phylogeny tree set to the dataset failed.\nSee the message(s) in the Reports tab.");

            getRootPane().getParent().setVisible(false);

            return;
        }
        // Same matrix type lookup as on the single-phylogeny path.
        String selectedType = (String) this.dataTypeCombo.getSelectedItem();
        for (MatrixTypes matrix : this.selectedDataset.getMatrices()) {

            int matrixTypeNumber = matrix.getType();
            if (MatrixTypes.typeNames[matrixTypeNumber].equals(selectedType)) {
                this.selectedTreeSet.setMatrixType(matrixTypeNumber);

                break;
            }
        }

        this.selectedTreeSet.setPermutationTest(false);
        // Same iteration rules as above. Invalid input warns and returns with the window still
        // open.
        if (this.permutationCheck.isSelected()) {
            try {
                int numberOfIterations =
                    Integer.valueOf(this.iterationsField.getText());
                if (numberOfIterations <= 0) {
                    JOptionPane.showMessageDialog(this,
                        "The number of iterations must be greater "
                        + "than zero.\nThe permutation test is not " + "performed.",
                        "Problem ...", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                this.selectedTreeSet.setPermutationTest(true);
                this.selectedTreeSet.setIterations(numberOfIterations);
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this,
                    "The value entered is not a valid number of iterations.", "Problem ...", JOptionPane.WARNING_MESSAGE);

                return;
            }
        }

        this.selectedTreeSet.computeMapping();

        // A failed analysis shows the Reports view and hides the window without reporting results.
        if (!this.selectedTreeSet.runAnalysis()) { PelneRa.showReports(); getRootPane().getParent().setVisible(false); return; }
        this.selectedTreeSet.reportResults();
        // A copied set is added to the dataset only now. nodesWereInserted then receives the new
        // child's index so that views of the tree model see it, and the add must come first
        // because that index is read back from the dataset.
        if (!embedded) {
            this.selectedDataset.add(this.selectedTreeSet);
            int[] newIndex = { this.selectedDataset.getIndex(this.selectedTreeSet) };
            PelneRa.getTreeModel().nodesWereInserted(this.selectedDataset, newIndex);
        }
        getRootPane().getParent().setVisible(false);
    }

    final void onDatasetSelected() {
        // The index lookup relies on the dataset model wrapping the datasets array in its original
        // order.
        int datasetNumber = this.datasetCombo.getSelectedIndex();
        this.selectedDataset = this.datasets[datasetNumber];
        // Type names skip matrix type 0, so that type never appears in the list.
        this.typeModel.removeAllElements();
        for (MatrixTypes matrix : this.selectedDataset.getMatrices()) {
            if (matrix.getType() != 0) {
                this.typeModel.addElement(
                    MatrixTypes.typeNames[matrix.getType()]);
            }
        }

        // After clearing, DefaultComboBoxModel selects the first classifier name added, so the
        // combo has a selection whenever the dataset has at least one classifier name.
        this.classifierModel.removeAllElements();
        String[] classifierNames = this.selectedDataset.getClassifierNames();
        for (String name : classifierNames) {
            this.classifierModel.addElement(name);
        }

        // Preselect the classifier stored with the tree when the tree belongs to this dataset.
        int treeNumber = this.treeCombo.getSelectedIndex();
        // The parent test is by identity, so the stored classifier is applied only when the tree
        // sits directly under this dataset object. The stored value must be a valid index into the
        // refilled list, or setSelectedIndex throws IllegalArgumentException; a stored -1 clears
        // the selection.
        if (this.mode == 0) {
            this.selectedPhylogeny = this.phylogenies[treeNumber];
            if (this.selectedDataset == this.selectedPhylogeny.getParent())
            {
                this.classifierCombo.setSelectedIndex(this.selectedPhylogeny.getClassifier());
            }
        } else {
            this.selectedTreeSet = this.treeSets[treeNumber];
            if (this.selectedDataset == this.selectedTreeSet.getParent())
            {
                this.classifierCombo.setSelectedIndex(this.selectedTreeSet.getClassifier());
            }
        }
    }
}
