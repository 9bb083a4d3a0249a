/*
 * Builds a dialog panel where the user picks, orders and duplicates landmarks of a dataset, then
 * creates a new child dataset from them. Two list models hold LandmarkItem entries for the
 * included and the excluded landmarks. The boolean array 'included' is handed to the landmark
 * drawing panel and records, by original landmark index, whether a landmark is still in the
 * included list. The button listeners call exclude, include, duplicate, moveUp, moveDown and
 * createDataset, and each of these edits the models and that array together. When symmetry is
 * enforced, the mirror partner of each chosen landmark is moved or copied along with it.
 * createDataset copies the chosen coordinate columns in list order, rebuilds the mirror pairs,
 * inserts the subset into the tree and opens an alignment dialog for it.
 */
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
import javax.swing.ListSelectionModel;

import graphics.LandmarkDisplayPanel;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class DatasetSubsetPanel extends JPanel {

    /**
     * The dataset whose landmarks are offered; the constructor may replace it with an ancestor
     * that holds raw coordinates.
     */
    private Dataset dataset;
    /**
     * One flag per landmark of the source dataset, indexed by original landmark number. The same
     * array object is given to the drawing panel, so changes made here show up after a repaint.
     */
    private boolean[] included; // index according to 'mirrorIndices' array
    /**
     * Landmark count of the dataset in use, fixed after construction; it sizes 'included' and
     * bounds the pairing check in createDataset.
     */
    private int landmarkCount;
    private int dimensions;
    /**
     * Consensus shape of the source dataset; it is used only to draw the landmarks in the display
     * panel.
     */
    private double[] consensus;
    /**
     * mirrorIndices[m] is the landmark paired with m in the source dataset, and a landmark that
     * maps to itself is treated as unpaired by createDataset.
     */
    private int[] mirrorIndices;
    /**
     * Ordered entries that become the new dataset's landmarks; their order and any duplicates
     * carry over into the subset.
     */
    private DefaultListModel includedModel;
    /**
     * Excluded entries, which exclude keeps in ascending index order through its insertion search.
     */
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

    /**
     * Uses the chosen dataset, or, if it lacks raw coordinates in slot 0, an ancestor dataset that
     * has them, and starts with all its landmarks included in original order. If the search
     * reaches the root or the user declines the ancestor, the constructor returns before any list
     * or component is built.
     */
    public DatasetSubsetPanel(Dataset selected) {

        dataset = selected;
        mirrorIndices = dataset.mirrorIndices();

        // Slot 0 holds the raw coordinates that createDataset later reads with getCoordinates(0,
        // false).
        if (!dataset.hasCoordinates(0)) {
            Dataset rawDataset = dataset;
            MorphoNode node = dataset;
            // walk up the tree until a dataset with raw coordinates is found
            do {
                // Climb one level per pass; the loop ends as soon as the last Dataset met has raw
                // coordinates.
                node = (MorphoNode) node.getParent();
                // Reaching the tree root means no ancestor holds raw coordinates, so the user is
                // told and construction stops here.
                if (node == PelneRa.getRootNode()) {
                    JOptionPane
                            .showMessageDialog(
                                    this,
                                    "Cannot find the dataset containing the raw coordinates",
                                    "Problem with the dataset ...", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Only Dataset nodes can supply coordinates; other node types are passed over
                // while the climb continues.
                if ((node instanceof Dataset)) {
                    rawDataset = (Dataset) node;
                }
            } while (!rawDataset.hasCoordinates(0));
            // Any answer other than an explicit Yes, including closing the dialog, stops
            // construction.
            if (JOptionPane
                    .showConfirmDialog(
                            this,
                            "The dataset '"
                                    + dataset.name
                                    + "' does not contain the raw data.\nUse the dataset '"
                                    + rawDataset.name
                                    + "' instead?",
                            "Problem with the dataset ...", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
            // From here on the panel works on the ancestor, so its mirror table must be reloaded
            // as well.
            dataset = rawDataset;
            mirrorIndices = dataset.mirrorIndices();
        }

        // landmarkCount and 'included' are sized from the dataset actually in use, which may be
        // the ancestor.
        landmarkCount = dataset.getLandmarkCount();
        included = new boolean[landmarkCount];
        includedModel = new DefaultListModel();
        excludedModel = new DefaultListModel();

        // Every landmark starts included and is listed as L1, L2 and so on in index order, so list
        // positions match indices until the user edits the list.
        for (int m = 0; m < landmarkCount; m++) {
            included[m] = true;
            includedModel.add(m, new LandmarkItem(this, m));
        }

        // dimensions and consensus must be set before initComponents, which hands them to the
        // drawing panel.
        dimensions = dataset.getDimensions();
        consensus = dataset.getConsensus();
        initComponents();

        // Only one contiguous block of rows can be selected, so moveUp and moveDown always shift a
        // single run of entries.
        includedList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // The Enforce symmetry box is shown, and ticked by default, only for symmetric datasets.
        // Otherwise it stays hidden and unticked, so the mirror steps in exclude, include and
        // duplicate are skipped.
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

    /**
     * Moves the selected included entries, plus their mirror partners when symmetry is enforced,
     * into the excluded list at places that keep it sorted by landmark index.
     */
    void exclude() {

        int i;
        LandmarkItem item;
        LandmarkItem other;

        // Gathers the whole batch first, so mirror partners can be appended after the user's own
        // selection.
        List items = new ArrayList();

        // array of LandmarkItem objects
        Object[] selected = includedList.getSelectedValues();
        for (Object value : selected) {
            item = (LandmarkItem) value;
            items.add(item);
        }

        // A mirror is added only if it is not already in the batch or in the excluded list. Since
        // equals compares indices, a freshly built LandmarkItem matches any listed item with that
        // index.
        if (enforceSymmetryBox.isSelected()) {
            for (Object value : selected) {
                item = (LandmarkItem) value;
                other = new LandmarkItem(this,
                        mirrorIndices[item.index]);
                if (!items.contains(other)
                        && !excludedModel.contains(other)) {
                    items.add(other);
                }
            }
        }

        // Items are placed one at a time, so each earlier insertion counts when placing the later
        // ones.
        for (LandmarkItem moved : (List<LandmarkItem>) items) {
            i = -1;
            int j = -1;
            // Finds the excluded entry with the largest index still below the moved one, and
            // inserting after it keeps the list ascending. Example: excluded indices 1, 4 and 7
            // with moved index 5 give i = 1 (index 4), so 5 goes to position 2. With no smaller
            // index, i stays -1 and the item goes first.
            for (int k = 0; k < excludedModel.size(); k++) {
                other = (LandmarkItem) excludedModel.elementAt(k);
                if ((other.index < moved.index)
                        && (other.index > j)) {
                    i = k;
                    j = other.index;
                }
            }

            // removeElement drops only the first equal entry, so a landmark that was duplicated
            // can still have a copy in the included list.
            includedModel.removeElement(moved);
            excludedModel.add(i + 1, moved);

            // The flag is cleared only once no copy of the landmark remains included, so a
            // duplicated landmark needs one exclusion per copy before the drawing shows it as
            // excluded.
            if (!includedModel.contains(moved)) {
                included[moved.index] = false;
            }

        }

        // Repainting redraws the child drawing panel, which reads the updated 'included' flags.
        repaint();
    }

    /**
     * Moves the selected excluded entries, plus their mirror partners when symmetry is enforced,
     * back into the included list. Each one is inserted right after the included entry with the
     * largest smaller index.
     */
    void include() {

        // selected landmarks to be included
        List items = new ArrayList();

        // array by LandmarkItem objects
        Object[] selected = excludedList.getSelectedValues();
        for (Object value : selected) {
            items.add((LandmarkItem) value);
        }

        // A mirror that is already in the batch or already included is not added a second time.
        if (enforceSymmetryBox.isSelected()) {
            for (Object value : selected) {
                LandmarkItem item = (LandmarkItem) value;
                LandmarkItem mirror = new LandmarkItem(this,
                        mirrorIndices[item.index]);
                if (!items.contains(mirror)
                        && !includedModel.contains(mirror)) {
                    items.add(mirror);
                }
            }

        }

        for (Object value : items) {
            LandmarkItem moved = (LandmarkItem) value;

            int i = -1;
            int j = -1;
            // The included list may have been reordered, so this places the item after the largest
            // smaller index wherever that entry sits, not by full sorting. Example: included order
            // 3, 1, 6 with moved index 2 picks index 1 at position 1, giving 3, 1, 2, 6.
            for (int k = 0; k < includedModel.size(); k++) {
                LandmarkItem other = (LandmarkItem) includedModel
                        .elementAt(k);
                if ((other.index < moved.index)
                        && (other.index > j)) {
                    i = k;
                    j = other.index;
                }
            }

            includedModel.add(i + 1, moved);
            // Only the first equal entry leaves the excluded list.
            excludedModel.removeElement(moved);
            // The landmark counts as included again as soon as one copy is back in the list.
            included[moved.index] = true;
        }

        repaint();
    }

    /**
     * Checks the name and that there are at least three included entries, then builds a child
     * dataset from the listed landmarks in list order. It sets up symmetry and mirror pairs,
     * copies the coordinates, inserts the subset into the tree, hides this dialog and opens an
     * alignment dialog on the subset.
     */
    void createDataset() {

        String name = nameField.getText();
        // Only an empty name is refused, and nothing is created; a name made of spaces passes.
        if (name.equals("")) {
            JOptionPane.showMessageDialog(this,
                    "Please enter a name for the new data set.",
                    "Missing name ...", JOptionPane.PLAIN_MESSAGE);
            return;
        }
        // n counts list entries, so each copy of a duplicated landmark becomes its own landmark in
        // the subset.
        int n = includedModel.getSize();
        LandmarkItem[] items = new LandmarkItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = (LandmarkItem) includedModel.get(i);
        }
        // Fewer than three entries stops here, before any dataset is made, and the panel stays
        // open.
        if (n < 3) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "Fewer than three landmarks are included in the new data set.\nPlease include some.",
                            "Too few landmarks ...", JOptionPane.PLAIN_MESSAGE);
            return;
        }

        Dataset subset = new Dataset(dataset);
        subset.name = name;

        // The subset gets n landmarks, and the coordinate, mirror and consensus fields are cleared
        // because their sizes followed the source. Symmetry follows the Yes/No choice.
        subset.setLandmarkCount(n);
        subset.setCoordinates(null);
        subset.setMirrorIndices(null);
        subset.setConsensus(null);
        subset.setSymmetric(yesButton.isSelected());

        // Mirror pairs are worked out only when the source is symmetric and has paired landmarks.
        if ((dataset.isSymmetric()) & (dataset.hasPairedLandmarks())) {
            // j stays 1 only if every included landmark's mirror is also included. Example: with
            // pairs (0,1) and (2,3) and landmarks 0, 1 and 2 included, landmark 2 has its partner
            // 3 excluded, so j becomes 0.
            int j = 1;
            for (int i1 = 0; i1 < landmarkCount; i1++) {
                if (included[i1] && !included[mirrorIndices[i1]]) {
                    j = 0;
                }
            }
            // An incomplete pair combined with a Yes symmetry choice asks the user either to go
            // back or to build the subset without symmetry.
            if ((j == 0) & (yesButton.isSelected())) {
                Object[] options = new String[]{
                        "Reconsider choice",
                        "Use without symmetry"};
                Object choice = JOptionPane
                        .showInputDialog(
                                this,
                                "The choice of landmarks appears to be inconsistent with object symmetry.\nDo you want to reconsider the choice of landmarks or use the landmarks"
                                        + " without symmetry?",
                                "Problem with paired landmarks...", JOptionPane.QUESTION_MESSAGE, null,
                                options,
                                options[0]);
                // Closing the dialog counts as reconsidering: nothing is created and the panel
                // stays open for changes.
                if (choice == null
                        || choice.equals("Reconsider choice")) {
                    return;
                }
                subset.setSymmetric(false);
            }
            // The mirror table is rebuilt only when every included landmark has its partner
            // included; otherwise the subset keeps the null table set above.
            if (j != 0) {
                LandmarkItem item;
                // mirrors is indexed by position in the included list, not by original landmark
                // index.
                int[] mirrors = new int[n];

                // 'n' is number of included landmarks
                boolean[] paired = new boolean[n];

                for (int i1 = 0; i1 < n; i1++) {
                    paired[i1] = false;
                }
                // Each entry not yet paired is matched with the first later unpaired entry that
                // holds its partner landmark, while a self-mirrored landmark maps to itself. An
                // entry with no such later partner keeps itself as its mirror. Example: list L3,
                // L1, L2, L4 with pairs (0,1) and (2,3) gives mirrors = {3, 2, 1, 0}.
                for (int i1 = 0; i1 < n; i1++) {
                    if (!paired[i1]) {
                        mirrors[i1] = i1;
                        item = items[i1];
                        if (mirrorIndices[item.index] != item.index) {
                            for (int i2 = i1 + 1; i2 < n; i2++) {
                                if ((!paired[i2])
                                        && (mirrorIndices[item.index] == items[i2].index)) {
                                    mirrors[i1] = i2;
                                    mirrors[i2] = i1;
                                    paired[i1] = true;
                                    paired[i2] = true;
                                    break;
                                }
                            }
                        } else {
                            mirrors[i1] = i1;
                            paired[i1] = true;
                        }
                    }
                }
                subset.setMirrorIndices(mirrors);
            }
        }
        // This case applies when Yes was chosen but the pairing block above was skipped, because
        // the source is not symmetric or has no paired landmarks.
        if (subset.isSymmetric() && (subset.mirrorIndices() == null)) {
            // no pairs among the landmarks: each one is its own mirror image
            int[] mirrors = new int[n];
            for (int i1 = 0; i1 < n; i1++) {
                mirrors[i1] = i1;
            }
            subset.setMirrorIndices(mirrors);
        }

        // Rows are specimens, and each row stores the landmarks one after another with
        // 'dimensions' values each.
        double[][] coordinates = dataset.getCoordinates(0, false);
        double[][] subsetCoordinates = new double[coordinates.length][n
                * dimensions];
        // Column blocks are copied in list order. Example: with 3 dimensions, list entry 1 holding
        // landmark 4 copies source columns 12 to 14 into subset columns 3 to 5.
        for (int i = 0; i < coordinates.length; i++) {
            for (int i1 = 0; i1 < n; i1++) {
                for (int j = 0; j < dimensions; j++) {
                    subsetCoordinates[i][i1 * dimensions + j] = coordinates[i][items[i1].index
                            * dimensions + j];
                }
            }
        }
        // The copied matrix is stored as the subset's raw data, and the following call marks the
        // subset as holding raw coordinates.
        subset.setRawData(new MatrixTypes(name + ", raw data", 0, true,
                subsetCoordinates));
        subset.setRawCoordinates(true);

        // The subset becomes a child of the source dataset, and the tree model is told its new
        // child index so that tree views update.
        dataset.add(subset);
        int[] newIndices = {dataset.getIndex(subset)};
        PelneRa.getTreeModel().nodesWereInserted(dataset, newIndices);

        // The subset is attached to each dataset the source is linked to, looked up by id from the
        // root, and then to the source itself.
        for (long l : dataset.getLinkedIds()) {
            Dataset.attachTo(subset, PelneRa.getRootNode().findDatasetById(l));
        }

        Dataset.attachTo(subset, dataset);

        // Hides the window holding this panel before the alignment dialog for the new subset
        // opens.
        getRootPane().getParent().setVisible(false);

        JDialog dialog = new JDialog(PelneRa.getInstance(), "Procrustes fit for "
                + subset.name + " ...");
        dialog.setBounds(100, 100, 650, 350);
        dialog.getContentPane().add(
                new AlignmentPanel(subset));
        dialog.toFront();
        dialog.setVisible(true);
    }

    /**
     * Shifts each selected row of the included list up by one and keeps the same entries selected.
     * getSelectedIndices returns ascending indices, so if row 0 is selected it is checked first
     * and nothing moves.
     */
    void moveUp() {

        // array of selected indices in the included landmark list
        int[] selected = includedList.getSelectedIndices();
        // Rows are handled top to bottom, so each row drops into the slot just freed. Example:
        // selection {2, 3} swaps row 2 with row 1, then row 3 with row 2, and ends as {1, 2}.
        for (int k : selected) {
            if (k == 0) {
                return;
            }
            Object item = includedModel.remove(k);
            includedModel.add(k - 1, item);
        }

        // Moves the selection along with the rows so the same entries stay highlighted.
        for (int i = 0; i < selected.length; i++) {
            selected[i] -= 1;
        }

        includedList.setSelectedIndices(selected);
        if (selected.length > 0) {
            includedList.ensureIndexIsVisible(selected[0]);
        }
    }

    /**
     * Shifts each selected row down by one, working from the last selected row upward so each row
     * moves into the slot just freed. If the last row of the list is selected, it is checked first
     * and nothing moves.
     */
    void moveDown() {

        int[] selected = includedList.getSelectedIndices();
        for (int i = selected.length - 1; i >= 0; i--) {
            int j = selected[i];
            if (j == includedModel.size() - 1) {
                return;
            }
            Object item = includedModel.remove(j);
            includedModel.add(j + 1, item);
        }

        // Moves the selection along with the rows, and the last selected row is scrolled into
        // view.
        for (int i = 0; i < selected.length; i++) {
            selected[i] += 1;
        }

        includedList.setSelectedIndices(selected);
        if (selected.length > 0) {
            includedList
                    .ensureIndexIsVisible(selected[(selected.length - 1)]);
        }
    }

    /**
     * Inserts a copy of each selected included entry, plus its mirror when symmetry is enforced,
     * right after the first included entry with the same landmark index.
     */
    void duplicate() {

        Object[] selected = includedList.getSelectedValues();

        List items = new ArrayList();

        LandmarkItem item;

        // list of Landmark Items
        for (Object value : selected) {
            items.add((LandmarkItem) value);
        }

        if (enforceSymmetryBox.isSelected()) {
            for (Object value : selected) {
                item = (LandmarkItem) value;
                LandmarkItem mirror = new LandmarkItem(this,
                        mirrorIndices[item.index]);
                // Unlike exclude and include, the mirror is copied even if it is already listed;
                // only repeats within this batch are skipped.
                if (!items.contains(mirror)) {
                    items.add(mirror);
                }
            }

        }

        for (Object value : items) {
            LandmarkItem copied = (LandmarkItem) value;

            // The search stops at the first matching entry, so each copy lands directly after the
            // earliest entry for that landmark.
            int i = 0;
            for (int k = 0; k < includedModel.size(); k++) {
                LandmarkItem other = (LandmarkItem) includedModel
                        .elementAt(k);
                if (other.index == copied.index) {
                    i = k;
                    break;
                }
            }

            includedModel.add(i + 1, copied);
        }

        repaint();
    }

    /**
     * Creates the widgets, connects each button to its listener and arranges them with
     * GroupLayout. It must run after consensus, included and dimensions are set, because the
     * drawing panel receives them when it is built.
     */
    private void initComponents() {
        group = new ButtonGroup();
        nameLabel = new JLabel();
        nameField = new JTextField();
        cancelButton = new JButton();
        acceptButton = new JButton();
        includeButton = new JButton();
        excludeButton = new JButton();
        // The drawing panel receives the same 'included' array that the list actions update.
        JPanel drawPanel = new LandmarkDisplayPanel(consensus, included, dimensions);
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
        // The radio buttons start from the source dataset's symmetry, and createDataset reads
        // yesButton when building the subset.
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

        // The box has no listener; exclude, include and duplicate read its state each time they
        // run.
        enforceSymmetryBox.setText("Enforce");

        symmetryLabel.setText("symmetry");

        // Horizontally, the name and symmetry controls sit above the drawing panel on the left,
        // and the two lists with their buttons and Accept/Cancel sit on the right.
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
                                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                                                        .add(drawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                        )
                                        )
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                                                        .add(moveUpButton)
                                                                        .add(0, 112, Short.MAX_VALUE)
                                                        )
                                                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                        .add(GroupLayout.LEADING, moveDownButton)
                                                                                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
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
                                                                                                                        .add(GroupLayout.TRAILING, excludedLabel)
                                                                                                        )
                                                                                        )
                                                                        )
                                                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        )
                                                        .add(layout.createSequentialGroup()
                                                                        .add(0, 0, Short.MAX_VALUE)
                                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                        .add(acceptButton)
                                                                                        .add(cancelButton)
                                                                        )
                                                                        .add(21, 21, 21)
                                                        )
                                        )
                        )
        );
        // The three list action buttons share one width, and so do the two move buttons.
        layout.linkSize(new Component[]{duplicateButton, excludeButton, includeButton}, GroupLayout.HORIZONTAL);

        layout.linkSize(new Component[]{moveDownButton, moveUpButton}, GroupLayout.HORIZONTAL);

        // Vertically, the included list runs from the top beside the drawing panel. The excluded
        // list has Include, Exclude and Duplicate beside it, and below them come Move Up, Move
        // Down, Accept and Cancel.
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
                                                                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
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
                                                                        .add(drawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                                                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
