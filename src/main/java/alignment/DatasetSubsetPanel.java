package alignment;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import graphics.LandmarkDisplayPanel;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class DatasetSubsetPanel extends JPanel {

    private Dataset dataset;
    private boolean[] included; // index according to 'mirrorIndices' array
    private int landmarkCount;
    private int dimensions;
    private double[] weights;
    private int[] mirrorIndices;
    private DefaultListModel includedModel;
    private DefaultListModel excludedModel;
    private JButton acceptButton;
    private JButton cancelButton;
    private JButton duplicateButton;
    private JCheckBox enforceSymmetryBox;
    private JLabel symmetryLabel;
    private JButton excludeButton;
    private JLabel excludedLabel;
    private JList excludedList;
    private JScrollPane excludedScroll;
    private JButton includeButton;
    private JLabel includedLabel;
    private JList includedList;
    private JScrollPane includedScroll;
    private JButton moveDownButton;
    private JButton moveUpButton;
    private JLabel nameLabel;
    private JTextField nameField;
    private ButtonGroup group;
    private JLabel symmetryQuestionLabel;
    private JRadioButton noButton;
    private JRadioButton yesButton;

    public DatasetSubsetPanel(Dataset paramDataset) {

        dataset = paramDataset;
        mirrorIndices = dataset.mirrorIndices();

        if (!dataset.hasCoordinates(0)) {
            Dataset localDataset = dataset;
            MorphoNode localMorphoNode = dataset;
            // walk up the tree until a dataset with raw coordinates is found
            do {
                if ((localMorphoNode = (MorphoNode) localMorphoNode.getParent()) == PelneRa.getRootNode()) {
                    JOptionPane
                            .showMessageDialog(
                                    this,
                                    "Cannot find the dataset containing the raw coordinates",
                                    "Problem with the dataset ...", 0);
                    return;
                }
                if ((localMorphoNode instanceof Dataset)) {
                    localDataset = (Dataset) localMorphoNode;
                }
            } while (!localDataset.hasCoordinates(0));
            int i5;
            if ((i5 = JOptionPane
                    .showConfirmDialog(
                            this,
                            "The dataset '"
                                    + dataset.name
                                    + "' does not contain the raw data.\nUse the dataset '"
                                    + localDataset.name
                                    + "' instead?",
                            "Problem with the dataset ...", 0, 2)) != 0) {
                return;
            }
            dataset = localDataset;
            mirrorIndices = dataset.mirrorIndices();
        }

        landmarkCount = dataset.getLandmarkCount();
        included = new boolean[landmarkCount];
        includedModel = new DefaultListModel();
        excludedModel = new DefaultListModel();

        for (int m = 0; m < landmarkCount; m++) {
            included[m] = true;
            includedModel.add(m, new LandmarkItem(this, m));
        }

        dimensions = dataset.getDimensions();
        weights = dataset.getWeights();
        initComponents();

        includedList.setSelectionMode(1);

        if (dataset.isSymmetric()) {
            enforceSymmetryBox.setVisible(true);
            symmetryLabel.setVisible(true);
            enforceSymmetryBox.setSelected(true);
        } else {
            enforceSymmetryBox.setVisible(false);
            symmetryLabel.setVisible(false);
            enforceSymmetryBox.setSelected(false);
        }
    }

    void exclude() {

        int i;
        LandmarkItem localLandmarkItem1;
        LandmarkItem localLandmarkItem2;

        List localList = new ArrayList();

        // array of LandmarkItem objects
        Object[] arrayOfObject1 = includedList.getSelectedValues();
        for (Object localObject : arrayOfObject1) {
            localLandmarkItem1 = (LandmarkItem) localObject;
            localList.add(localLandmarkItem1);
        }

        if (enforceSymmetryBox.isSelected()) {
            for (Object localObject : arrayOfObject1) {
                localLandmarkItem1 = (LandmarkItem) localObject;
                localLandmarkItem2 = new LandmarkItem(this,
                        mirrorIndices[localLandmarkItem1.index]);
                if (!localList.contains(localLandmarkItem2)
                        && !excludedModel.contains(localLandmarkItem2)) {
                    localList.add(localLandmarkItem2);
                }
            }
        }

        for (LandmarkItem localLandmarkItem3 : (List<LandmarkItem>) localList) {
            i = -1;
            int j = -1;
            for (int k = 0; k < excludedModel.size(); k++) {
                localLandmarkItem2 = (LandmarkItem) excludedModel.elementAt(k);
                if ((localLandmarkItem2.index < localLandmarkItem3.index)
                        && (localLandmarkItem2.index > j)) {
                    i = k;
                    j = localLandmarkItem2.index;
                }
            }

            includedModel.removeElement(localLandmarkItem3);
            excludedModel.add(i + 1, localLandmarkItem3);

            if (!includedModel.contains(localLandmarkItem3)) {
                included[localLandmarkItem3.index] = false;
            }

        }

        repaint();
    }

    void include() {

        // selected landmarks to be included
        List localList = new ArrayList();

        // array by LandmarkItem objects
        Object[] arrayOfObject1 = excludedList.getSelectedValues();
        for (Object localObject : arrayOfObject1) {
            LandmarkItem localLandmarkItem1;
            localList.add(localLandmarkItem1 = (LandmarkItem) localObject);
        }

        if (enforceSymmetryBox.isSelected()) {
            for (Object localObject : arrayOfObject1) {
                LandmarkItem localLandmarkItem2 = (LandmarkItem) localObject;
                LandmarkItem localLandmarkItem3 = new LandmarkItem(this,
                        mirrorIndices[localLandmarkItem2.index]);
                if (!localList.contains(localLandmarkItem3)
                        && !includedModel.contains(localLandmarkItem3)) {
                    localList.add(localLandmarkItem3);
                }
            }

        }

        for (Object itemToRemove: localList) {
            LandmarkItem landmarkItemToInclude = (LandmarkItem) itemToRemove;

            int i = -1;
            int j = -1;
            for (int k = 0; k < includedModel.size(); k++) {
                LandmarkItem localLandmarkItem6 = (LandmarkItem) includedModel
                        .elementAt(k);
                if ((localLandmarkItem6.index < landmarkItemToInclude.index)
                        && (localLandmarkItem6.index > j)) {
                    i = k;
                    j = localLandmarkItem6.index;
                }
            }

            includedModel.add(i + 1, landmarkItemToInclude);
            excludedModel.removeElement(landmarkItemToInclude);
            included[landmarkItemToInclude.index] = true;
        }

        repaint();
    }

    void createDataset() {

        String str;
        if ((str = nameField.getText()).equals("")) {
            JOptionPane.showMessageDialog(this,
                    "Please enter a name for the new data set.",
                    "Missing name ...", -1);
            return;
        }
        int n;
        LandmarkItem[] arrayOfLandmarkItem = new LandmarkItem[n = includedModel
                .getSize()];
        for (int i = 0; i < n; i++) {
            arrayOfLandmarkItem[i] = (LandmarkItem) includedModel.get(i);
        }
        if (n < 3) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "Fewer than three landmarks are included in the new data set.\nPlease include some.",
                            "Too few landmarks ...", -1);
            return;
        }

        Dataset localDataset;
        (localDataset = new Dataset(dataset)).name = str;

        localDataset.setLandmarkCount(n);
        localDataset.setCoordinates((double[][]) null);
        localDataset.setMirrorIndices((int[]) null);
        localDataset.setWeights((double[]) null);
        localDataset.setSymmetric(yesButton.isSelected());

        if ((dataset.isSymmetric()) & (dataset.hasPairedLandmarks())) {
            int j = 1;
            for (int i1 = 0; i1 < landmarkCount; i1++) {
                if (included[i1] && !included[mirrorIndices[i1]]) {
                    j = 0;
                }
            }
            if ((j == 0) & (yesButton.isSelected())) {
                Object[] arrayOfObject;
                Object localObject1;
                if ((localObject1 = JOptionPane
                        .showInputDialog(
                                this,
                                "The choice of landmarks appears to be inconsistent with object symmetry.\nDo you want to reconsider the choice of landmarks or use the landmarks"
                                        + " without symmetry?",
                                "Problem with paired landmarks...", 3, null,
                                arrayOfObject = new String[]{
                                        "Reconsider choice",
                                        "Use without symmetry"},
                                arrayOfObject[0])) == null
                        || localObject1.equals("Reconsider choice")) {
                    return;
                }
                localDataset.setSymmetric(false);
            }
            if (j != 0) {
                LandmarkItem localObject2;
                int[] arrayOfInt = new int[n];

                // 'n' is number of included landmarks
                boolean[] arrayOfBoolean = new boolean[n];

                for (int i1 = 0; i1 < n; i1++) {
                    arrayOfBoolean[i1] = false;
                }
                for (int i1 = 0; i1 < n; i1++) {
                    if (!arrayOfBoolean[i1]) {
                        arrayOfInt[i1] = i1;
                        if (mirrorIndices[(localObject2 = arrayOfLandmarkItem[i1]).index] != localObject2.index) {
                            for (int i2 = i1 + 1; i2 < n; i2++) {
                                if ((!arrayOfBoolean[i2])
                                        && (mirrorIndices[localObject2.index] == arrayOfLandmarkItem[i2].index)) {
                                    arrayOfInt[i1] = i2;
                                    arrayOfInt[i2] = i1;
                                    arrayOfBoolean[i1] = true;
                                    arrayOfBoolean[i2] = true;
                                    break;
                                }
                            }
                        } else {
                            arrayOfInt[i1] = i1;
                            arrayOfBoolean[i1] = true;
                        }
                    }
                }
                localDataset.setMirrorIndices(arrayOfInt);
            }
        }
        if (localDataset.isSymmetric() && (localDataset.mirrorIndices() == null)) {
            // no pairs among the landmarks: each one is its own mirror image
            int[] arrayOfInt = new int[n];
            for (int i1 = 0; i1 < n; i1++) {
                arrayOfInt[i1] = i1;
            }
            localDataset.setMirrorIndices(arrayOfInt);
        }

        double[][] arrayOfDouble1 = dataset.getCoordinates(0, false);
        double[][] arrayOfDouble2 = new double[arrayOfDouble1.length][n
                * dimensions];
        for (int i = 0; i < arrayOfDouble1.length; i++) {
            for (int i1 = 0; i1 < n; i1++) {
                for (int j = 0; j < dimensions; j++) {
                    arrayOfDouble2[i][i1 * dimensions + j] = arrayOfDouble1[i][arrayOfLandmarkItem[i1].index
                            * dimensions + j];
                }
            }
        }
        localDataset.setRawData(new MatrixTypes(str + ", raw data", 0, true,
                arrayOfDouble2));
        localDataset.setRawCoordinates(true);

        dataset.add(localDataset);
        int[] arrayOfInt = {dataset.getIndex(localDataset)};
        PelneRa.getTreeModel().nodesWereInserted(dataset, arrayOfInt);

        long[] arrayOfLong;
        int i2 = (arrayOfLong = dataset.getLinkedIds()).length;
        for (int i1 = 0; i1 < i2; i1++) {
            long l = arrayOfLong[i1];
            Dataset.attachTo(localDataset, PelneRa.getRootNode().findLandmarkById(l));
        }

        Dataset.attachTo(localDataset, dataset);

        getRootPane().getParent().setVisible(false);

        PelneRa localPelneRa = PelneRa.getInstance();
        JDialog localJDialog;
        (localJDialog = new JDialog(localPelneRa, "Procrustes fit for "
                + localDataset.name + " ...")).setBounds(100, 100, 650, 350);
        localJDialog.getContentPane().add(
                new AlignmentPanel(localDataset));
        localJDialog.toFront();
        localJDialog.setVisible(true);
    }

    void moveUp() {

        int[] arrayOfInt;

        // array of selected indices in the included landmark list
        int[] sel = (arrayOfInt = includedList.getSelectedIndices());
        for (int k : sel) {
            if (k == 0) {
                return;
            }
            Object localObject = includedModel.remove(k);
            includedModel.add(k - 1, localObject);
        }

        for (int i = 0; i < arrayOfInt.length; i++) {
            arrayOfInt[i] -= 1;
        }

        includedList.setSelectedIndices(arrayOfInt);
        if (arrayOfInt.length > 0) {
            includedList.ensureIndexIsVisible(arrayOfInt[0]);
        }
    }

    void moveDown() {

        int[] arrayOfInt;
        for (int i = (arrayOfInt = includedList.getSelectedIndices()).length - 1; i >= 0; i--) {
            int j;
            if ((j = arrayOfInt[i]) == includedModel.size() - 1) {
                return;
            }
            Object localObject = includedModel.remove(j);
            includedModel.add(j + 1, localObject);
        }

        for (int i = 0; i < arrayOfInt.length; i++) {
            arrayOfInt[i] += 1;
        }

        includedList.setSelectedIndices(arrayOfInt);
        if (arrayOfInt.length > 0) {
            includedList
                    .ensureIndexIsVisible(arrayOfInt[(arrayOfInt.length - 1)]);
        }
    }

    void duplicate() {

        Object[] arrayOfObject1 = includedList.getSelectedValues();

        List localList = new ArrayList();

        LandmarkItem localLandmarkItem1;

        // list of Landmark Items
        for (Object localObject : arrayOfObject1) {
            localList.add((LandmarkItem) localObject);
        }

        if (enforceSymmetryBox.isSelected()) {
            for (Object localObject : arrayOfObject1) {
                localLandmarkItem1 = (LandmarkItem) localObject;
                LandmarkItem localLandmarkItem2 = new LandmarkItem(this,
                        mirrorIndices[localLandmarkItem1.index]);
                if (!localList.contains(localLandmarkItem2)) {
                    localList.add(localLandmarkItem2);
                }
            }

        }

        for (Object itemToRemove : localList) {
            LandmarkItem localLandmarkItem3 = (LandmarkItem) itemToRemove;

            int i = 0;
            for (int k = 0; k < includedModel.size(); k++) {
                LandmarkItem localLandmarkItem4 = (LandmarkItem) includedModel
                        .elementAt(k);
                if (localLandmarkItem4.index == localLandmarkItem3.index) {
                    i = k;
                    break;
                }
            }

            includedModel.add(i + 1, localLandmarkItem3);
        }

        repaint();
    }

    private void initComponents() {
        group = new ButtonGroup();
        nameLabel = new JLabel();
        nameField = new JTextField();
        cancelButton = new JButton();
        acceptButton = new JButton();
        includeButton = new JButton();
        excludeButton = new JButton();
        JPanel drawPanel = new LandmarkDisplayPanel(weights, included, dimensions);
        includedScroll = new JScrollPane();
        includedList = new JList(includedModel);
        excludedScroll = new JScrollPane();
        excludedList = new JList(excludedModel);
        includedLabel = new JLabel();
        excludedLabel = new JLabel();
        symmetryQuestionLabel = new JLabel();
        yesButton = new JRadioButton();
        noButton = new JRadioButton();
        moveUpButton = new JButton();
        moveDownButton = new JButton();
        duplicateButton = new JButton();
        enforceSymmetryBox = new JCheckBox();
        symmetryLabel = new JLabel();

        setMinimumSize(new Dimension(650, 450));
        setPreferredSize(new Dimension(650, 450));
        nameLabel.setText("Enter the name for the new data set:");

        nameField.setMinimumSize(new Dimension(200, 20));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener9(this));

        acceptButton.setText("Accept");
        acceptButton.addActionListener(new AcceptListener5(this));

        includeButton.setText("Include");
        includeButton.addActionListener(new IncludeListener4(this));

        excludeButton.setText("Exclude");
        excludeButton.addActionListener(new ExcludeListener4(this));

        drawPanel.setMinimumSize(new Dimension(450, 350));
        drawPanel.setPreferredSize(new Dimension(450, 350));
        includedList.setMaximumSize(new Dimension(50, 200));
        includedList.setMinimumSize(new Dimension(50, 100));
        includedScroll.setViewportView(includedList);

        excludedList.setMaximumSize(new Dimension(50, 200));
        excludedList.setMinimumSize(new Dimension(50, 100));
        excludedScroll.setViewportView(excludedList);

        includedLabel.setText("Included:");
        excludedLabel.setText("Excluded:");
        symmetryQuestionLabel.setText("Object symmetry?");
        group.add(yesButton);
        yesButton.setSelected(dataset.isSymmetric());
        yesButton.setText("Yes");
        group.add(noButton);
        noButton.setSelected(!dataset.isSymmetric());
        noButton.setText("No");
        moveUpButton.setText("Move Up");
        moveUpButton.addActionListener(new MoveUpListener(this));

        moveDownButton.setText("Move Down");
        moveDownButton.addActionListener(new MoveDownListener(this));

        duplicateButton.setText("Duplicate");
        duplicateButton.addActionListener(new DuplicateListener(this));

        enforceSymmetryBox.setText("Enforce");

        symmetryLabel.setText("symmetry");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                        .add(12, 12, 12)
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createSequentialGroup()
                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                        .add(nameLabel)
                                                                                        .add(nameField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                                                        )
                                                                        .add(26, 26, 26)
                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                        .add(symmetryQuestionLabel)
                                                                                        .add(layout.createSequentialGroup()
                                                                                                        .add(yesButton)
                                                                                                        .add(0, 0, 0)
                                                                                                        .add(noButton)
                                                                                        )
                                                                        )
                                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                        .add(enforceSymmetryBox)
                                                                                        .add(symmetryLabel)
                                                                        )
                                                                        .add(24, 24, 24)
                                                        )
                                                        .add(2, layout.createSequentialGroup()
                                                                        .add(drawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                        )
                                        )
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(1, layout.createSequentialGroup()
                                                                        .add(moveUpButton)
                                                                        .add(0, 112, 32767)
                                                        )
                                                        .add(1, layout.createSequentialGroup()
                                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                        .add(1, moveDownButton)
                                                                                        .add(1, layout.createSequentialGroup()
                                                                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                                                        .add(includedLabel)
                                                                                                                        .add(includedScroll, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                                                                                                        )
                                                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                        .add(layout.createSequentialGroup()
                                                                                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                                                        .add(excludeButton)
                                                                                                                                                        .add(duplicateButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                                                                                                                        .add(includeButton)
                                                                                                                                        )
                                                                                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                                                                                        .add(excludedScroll, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                                                                                                        )
                                                                                                                        .add(2, excludedLabel)
                                                                                                        )
                                                                                        )
                                                                        )
                                                                        .addContainerGap(-1, 32767)
                                                        )
                                                        .add(layout.createSequentialGroup()
                                                                        .add(0, 0, 32767)
                                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                        .add(acceptButton)
                                                                                        .add(cancelButton)
                                                                        )
                                                                        .add(21, 21, 21)
                                                        )
                                        )
                        )
        );
        layout.linkSize(new Component[]{duplicateButton, excludeButton, includeButton}, GroupLayout.HORIZONTAL);

        layout.linkSize(new Component[]{moveDownButton, moveUpButton}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                        .add(9, 9, 9)
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createSequentialGroup()
                                                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                                                        .add(includedLabel)
                                                                                        .add(enforceSymmetryBox)
                                                                        )
                                                                        .add(3, 3, 3)
                                                                        .add(includedScroll, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .add(layout.createSequentialGroup()
                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                        .add(layout.createSequentialGroup()
                                                                                                        .add(nameLabel)
                                                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                                                        .add(nameField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                                                                                        .add(7, 7, 7)
                                                                                        )
                                                                                        .add(2, layout.createSequentialGroup()
                                                                                                        .add(symmetryQuestionLabel)
                                                                                                        .add(3, 3, 3)
                                                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                        .add(yesButton)
                                                                                                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                                                                                                        .add(noButton)
                                                                                                                                        .add(symmetryLabel)
                                                                                                                        )
                                                                                                        )
                                                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                                        )
                                                                        )
                                                                        .add(drawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                                        )
                                                        .add(layout.createSequentialGroup()
                                                                        .add(excludedLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                        .add(excludedScroll, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                                                                        .add(layout.createSequentialGroup()
                                                                                                        .add(40, 40, 40)
                                                                                                        .add(includeButton)
                                                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                                                        .add(excludeButton)
                                                                                                        .add(55, 55, 55)
                                                                                                        .add(duplicateButton)
                                                                                        )
                                                                        )
                                                                        .add(18, 18, 18)
                                                                        .add(moveUpButton)
                                                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, 32767)
                                                                        .add(moveDownButton)
                                                                        .add(18, 18, 18)
                                                                        .add(acceptButton)
                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                        .add(cancelButton)
                                                                        .add(22, 22, 22)
                                                        )
                                        )
                                        .addContainerGap()
                        )
        );
    }

}
