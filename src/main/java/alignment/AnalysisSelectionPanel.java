/*
 * Builds a new dataset from shape-change vectors picked out of existing analyses in the project.
 * The user includes analyses from a table, which can be narrowed by analysis type. Every inclusion
 * or exclusion goes through updateState, which works out the landmark setting or settings the
 * included analyses share. It then rebuilds, in order, the visible table rows, the datasets
 * offered for the average shape, and the list of vectors. The selected flags are indexed by
 * position in analyses, while table rows map to those positions through visibleRows, so a row must
 * be translated before visibleRows is rebuilt. execute copies the chosen vectors, scales each to
 * unit length if asked, and adds the result to the project with the chosen dataset's consensus and
 * symmetry pairs.
 */
package alignment;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import analysis.GroupNode;
import analysis.PcaAnalysis;
import analysis.Pls2Analysis;
import analysis.WithinConfigPlsAnalysis;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.SettingNode;

/**
 * Implements ExecutionHost through execute and onSelectionChanged at the end of the class; all
 * other work is driven by the listeners registered in initComponents, each of which is given this
 * panel.
 */
public final class AnalysisSelectionPanel extends JPanel implements ExecutionHost {

    /**
     * Snapshot of the project's setting nodes, taken when the panel is built; every per-analysis
     * array below is sized from it and indexed in its order, so nodes added to the project later
     * do not appear in this panel.
     */
    SettingNode[] analyses = PelneRa.getProject().getSettingNodes();

    private int analysisCount;
    /**
     * Inclusion flag per analysis, indexed like analyses rather than by table row, and left
     * package-private.
     */
    boolean[] selected;
    /**
     * Per analysis, whether it passed the compatibility and type tests in the last
     * refreshVisibleRows.
     */
    private boolean[] visible;
    /**
     * True when at least one type box was applied; when false, refreshVisibleRows ignores the four
     * type flags below.
     */
    private boolean filtering;
    /**
     * Type filter values as last accepted by applyTypeFilter; they can differ from the check boxes
     * when the user answers No to its confirmation dialog.
     */
    private boolean pcaFilter;
    private boolean regressionFilter;
    private boolean pls2Filter;
    private boolean plsWithinFilter;

    /**
     * Number of table rows; visibleRows gives, for each row, the index into analyses it shows,
     * rebuilt in ascending analysis order by refreshVisibleRows, which its reselection merge
     * relies on.
     */
    int visibleCount;
    int[] visibleRows;

    /**
     * True while at least one analysis is included; until then every analysis counts as compatible
     * and every dataset is offered.
     */
    private boolean hasSelection;
    /**
     * Number of candidate settings (0, 1 or 2) held in the parallel arrays below; entry i across
     * them describes one setting of the reference analysis chosen in updateState, against which
     * other analyses and datasets are tested.
     */
    private int stateCount;
    private int[] landmarkCounts;
    private int[] dimensionCounts;
    private boolean[] pairedFlags;
    /**
     * Mirror map per candidate setting, stored as getMirrorMap returned it and possibly null;
     * refreshDatasetChoices compares it element by element with a dataset's symmetry pairs.
     */
    private int[][] mirrorMaps;
    private boolean[] symmetricFlags;
    private boolean[] asymmetricFlags;

    /**
     * Value of the symmetry check box; passed as the last argument of every isCompatible and
     * findSetting call made against the stored settings.
     */
    private boolean symmetric;

    private TableModel tableModel;
    private TableColumnModel columnModel;
    private DefaultComboBoxModel comboModel;

    private JScrollPane tableScroll;
    private JTable table;
    private JButton cancelButton;
    private JComboBox datasetCombo;
    private JCheckBox symmetryCheck;
    private JButton excludeButton;
    private JButton executeButton;
    private JButton includeButton;
    private JLabel typeLabel;
    private JLabel analysesLabel;
    private JLabel vectorsLabel;
    private JLabel nameLabel;
    private JLabel datasetLabel;
    private JTextField nameField;
    private JCheckBox pcaCheck;
    private JCheckBox pls2Check;
    private JCheckBox plsWithinCheck;
    private JCheckBox regressionCheck;
    private JCheckBox scaleCheck;
    private JList vectorList;
    private JScrollPane vectorScroll;
    /**
     * Backs vectorList; refreshVectorList clears and refills it, and execute reads the user's
     * selection from the list.
     */
    private DefaultListModel vectorModel = new DefaultListModel();

    /**
     * Sizes the per-analysis arrays, builds the models that initComponents installs, then calls
     * updateState so the table, dataset choices and vector list start filled.
     */
    public AnalysisSelectionPanel() {
        analysisCount = analyses.length;
        selected = new boolean[analysisCount];
        visible = new boolean[analysisCount];
        visibleCount = analysisCount;
        visibleRows = new int[analysisCount];
        // Starts with analysis i shown in row i, so row lookups stay valid before updateState
        // rebuilds the mapping.
        for (int i = 0; i < analysisCount; i++) {
            visibleRows[i] = i;
        }
        hasSelection = false;

        tableModel = new AnalysisTableModel(this);
        // Column 0 is 20 pixels and column 1 is 384 pixels wide, each taking its data from the
        // model column of the same index.
        TableColumn checkColumn = new TableColumn(0, 20);
        TableColumn analysisColumn = new TableColumn(1, 384);
        columnModel = new DefaultTableColumnModel();
        columnModel.addColumn(checkColumn);
        columnModel.addColumn(analysisColumn);

        comboModel = new DefaultComboBoxModel();


        // Must follow the creation of the three models, since initComponents installs them on the
        // table and the combo box.
        initComponents();

        // Registered once the table exists; its handler does nothing, so selecting rows alone
        // changes no state until Include or Exclude is pressed.
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener4(this));

        // Computes the shared settings and fills the rows, dataset choices and vector list; with
        // nothing included, all analyses and all datasets appear.
        updateState();
    }

    /**
     * Creates the widgets, wires each control to its listener class, and lays them out with
     * GroupLayout using fixed pixel gaps and widths.
     */
    private void initComponents() {
        typeLabel = new JLabel();
        pcaCheck = new JCheckBox();
        regressionCheck = new JCheckBox();
        pls2Check = new JCheckBox();
        plsWithinCheck = new JCheckBox();
        analysesLabel = new JLabel();
        tableScroll = new JScrollPane();
        table = new JTable();
        vectorScroll = new JScrollPane();
        vectorList = new JList();
        vectorsLabel = new JLabel();
        cancelButton = new JButton();
        executeButton = new JButton();
        includeButton = new JButton();
        excludeButton = new JButton();
        symmetryCheck = new JCheckBox();
        scaleCheck = new JCheckBox();
        nameLabel = new JLabel();
        nameField = new JTextField();
        datasetLabel = new JLabel();
        datasetCombo = new JComboBox();

        typeLabel.setText("Display only the following types of analyses:");

        pcaCheck.setText("PCA");
        pcaCheck.addActionListener(new PcaFilterListener(this));

        regressionCheck.setText("Regression");
        regressionCheck.addActionListener(new RegressionFilterListener(this));

        pls2Check.setText("PLS 2 sep. blocks");
        pls2Check.addActionListener(new Pls2FilterListener(this));

        plsWithinCheck.setText("PLS within config.");
        plsWithinCheck.addActionListener(new RefreshListener(this));

        analysesLabel.setText("Analyses to include:");

        table.setModel(tableModel);
        // Keeps the fixed column widths instead of stretching columns to the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        tableScroll.setViewportView(table);
        // Must come after setModel: installing a model makes the table build default columns, and
        // setting the custom column model afterwards replaces them, keeping the 20 and 384 pixel
        // widths.
        table.setColumnModel(columnModel);

        vectorList.addListSelectionListener(new SelectionChangeListener(this));
        vectorList.setModel(vectorModel);
        vectorScroll.setViewportView(vectorList);

        vectorsLabel.setText("Vectors to include:");

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CloseListener(this));

        executeButton.setText("Execute");
        executeButton.addActionListener(new ExecuteListener6(this));

        includeButton.setText("Include");
        includeButton.addActionListener(new IncludeRowsListener(this));

        excludeButton.setText("Exclude");
        excludeButton.addActionListener(new ExcludeListener5(this));

        symmetryCheck.setText("Enforce consistency of symmetry/asymmetry component");
        symmetryCheck.addActionListener(new SymmetryListener(this));

        scaleCheck.setText("Scale vectors to unit length");
        scaleCheck.addActionListener(new ScaleListener(this));

        nameLabel.setText("Name for the new dataset:");

        nameField.setText("Collected vectors....");

        datasetLabel.setText("Dataset for average shape:");

        datasetCombo.setModel(comboModel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(analysesLabel)
                            .addGap(252, 252, 252)
                            .addComponent(vectorsLabel)
                            .addGap(697, 697, 697))
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(cancelButton)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(executeButton))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(tableScroll, GroupLayout.PREFERRED_SIZE, 361, GroupLayout.PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addComponent(vectorScroll, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap()))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(includeButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(excludeButton))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(379, 379, 379)
                                .addComponent(scaleCheck))
                            .addComponent(symmetryCheck)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(8, 8, 8)
                                .addComponent(datasetLabel)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(nameLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(nameField, GroupLayout.PREFERRED_SIZE, 454, GroupLayout.PREFERRED_SIZE))
                            .addComponent(typeLabel, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(pcaCheck, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(regressionCheck, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(pls2Check, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(plsWithinCheck, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                            .addComponent(datasetCombo, GroupLayout.PREFERRED_SIZE, 694, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(typeLabel)
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pcaCheck)
                    .addComponent(regressionCheck)
                    .addComponent(pls2Check)
                    .addComponent(plsWithinCheck))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(analysesLabel)
                    .addComponent(vectorsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(vectorScroll, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tableScroll, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(includeButton)
                        .addComponent(excludeButton))
                    .addComponent(scaleCheck))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(symmetryCheck)
                .addGap(18, 18, 18)
                .addComponent(datasetLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(datasetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(executeButton)
                    .addComponent(cancelButton))
                .addGap(15, 15, 15)));

        // Gives both scroll panes the same height, so the vector list's preferred height of 23
        // does not leave it shorter than the 297 pixel table.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {tableScroll, vectorScroll});
    }


    //================
    // Action Methods
    //================

    final void applyTypeFilter() {

        // Applies the ticked type boxes as a display filter; when analyses are already included,
        // it first checks each against the ticked types and asks before dropping those that fit
        // none.
        boolean anyAtAll = false;
        anyAtAll |= pcaCheck.isSelected();
        anyAtAll |= regressionCheck.isSelected();
        anyAtAll |= pls2Check.isSelected();
        anyAtAll |= plsWithinCheck.isSelected();
        // With no box ticked, or nothing included, nothing can conflict, so the filter is applied
        // directly.
        if (anyAtAll && hasSelection) {
            boolean compatible = true;
            boolean[] problem = new boolean[analysisCount];
            // Ends as the last box met in the loop, in the order PCA, Regression, PLS 2, PLS
            // within, that some included analysis did not match, even one that matched another
            // box; e.g. with PCA and Regression ticked, an included PcaAnalysis that is not a
            // GroupNode sets it to regressionCheck.
            JCheckBox changeBox = null;
            for (int i = 0; i < analysisCount; i++) {
                if (selected[i]) {
                    // An analysis fits the filter if it is of any one of the ticked types.
                    boolean ok = false;
                    if (pcaCheck.isSelected()) {
                        if (!(analyses[i] instanceof PcaAnalysis)) {
                            changeBox = pcaCheck;
                        }
                        else {
                            ok = true;
                        }
                    }
                    if (regressionCheck.isSelected()) {
                        // Regression here means the analysis is a GroupNode, the same test
                        // refreshVisibleRows applies.
                        if (!(analyses[i] instanceof GroupNode)) {
                            changeBox = regressionCheck;
                        }
                        else {
                            ok = true;
                        }
                    }
                    if (pls2Check.isSelected()) {
                        if (!(analyses[i] instanceof Pls2Analysis)) {
                            changeBox = pls2Check;
                        }
                        else {
                            ok = true;
                        }
                    }
                    if (plsWithinCheck.isSelected()) {
                        if (!(analyses[i] instanceof WithinConfigPlsAnalysis)) {
                            changeBox = plsWithinCheck;
                        }
                        else {
                            ok = true;
                        }
                    }
                    // Flags only analyses that fit none of the ticked types; a single match keeps
                    // an analysis.
                    if (!ok) {
                        compatible = false;
                        problem[i] = true;
                    }
                }
            }

            if (!compatible) {
                int answer = JOptionPane.showConfirmDialog(
                        this,
                        "The choice of types of analyses is inconsistent with\n" +
                        "analyses currently included.\n" +
                        "Continuing will lead to those analyses being excluded.\n" +
                        "Continue?",
                        "Problem: incompatible selection",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Yes drops the flagged analyses from the inclusion and recomputes the state under
                // the old filter; the new filter is then copied and refreshed again below.
                if (answer == JOptionPane.YES_OPTION) {
                    for (int i = 0; i < analysisCount; i++) {
                        if (problem[i]) {
                            selected[i] = false;
                        }
                    }
                    updateState();
                }
                // No unticks changeBox and returns before the filter fields are copied, so the
                // previously applied filter stays in effect.
                if (answer == JOptionPane.NO_OPTION) {
                    if (changeBox != null) {
                        changeBox.setSelected(false);
                    }
                    return;
                }
            }
        }

        // Copies the box states into the fields refreshVisibleRows reads; from here on the boxes
        // and the fields agree.
        pcaFilter = pcaCheck.isSelected();
        regressionFilter = regressionCheck.isSelected();
        pls2Filter = pls2Check.isSelected();
        plsWithinFilter = plsWithinCheck.isSelected();

        // Filtering is on when any of the four types is ticked; with all unticked, every
        // compatible analysis is shown.
        filtering = pcaFilter | regressionFilter | pls2Filter | plsWithinFilter;

        updateState();
    }

    /**
     * Marks the analyses in the selected table rows as included, translating each row through
     * visibleRows before updateState replaces that array; an empty selection returns without
     * recomputing.
     */
    final void includeSelectedRows() {
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        for (int row: selectedRows) {
            selected[visibleRows[row]] = true;
        }
        updateState();
    }

    /**
     * Clears the inclusion flags of the selected rows the same way; excluding the last included
     * analysis makes hasSelection false, so everything is shown again.
     */
    final void excludeSelectedRows() {
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        for (int row: selectedRows) {
            selected[visibleRows[row]] = false;
        }
        updateState();
    }

    /**
     * Stores the check box value and rebuilds only the visible rows; isCompatible reads the new
     * value at once, while the stored settings, dataset choices and vector list stay as the last
     * updateState left them.
     */
    final void onSymmetryChanged() {
        symmetric = symmetryCheck.isSelected();
        refreshVisibleRows();
    }


    //===================
    // Internal Methods
    //===================

    private void refreshVisibleRows() {

        // Captures the selection as analysis indices while visibleRows still holds the old
        // mapping; getSelectedRows returns rows in ascending order and visibleRows is ascending,
        // so the translated indices are ascending too.
        int[] oldSelectedRows = table.getSelectedRows();
        int[] oldVisibleRows = null;
        if (oldSelectedRows.length > 0) {
            oldVisibleRows = new int[oldSelectedRows.length];
            for (int i = 0; i < oldSelectedRows.length; i++) {
                oldVisibleRows[i] = visibleRows[oldSelectedRows[i]];
            }
        }

        // An analysis is shown when it fits one of the stored settings and, if filtering is on, is
        // of at least one ticked type.
        int count = 0;
        for (int i = 0; i < analysisCount; i++) {
            visible[i] = false;
            if (isCompatible(i)) {
                if (filtering) {
                    if ((pcaFilter && (analyses[i] instanceof PcaAnalysis))
                            || (regressionFilter && (analyses[i] instanceof GroupNode))
                            || (pls2Filter && (analyses[i] instanceof Pls2Analysis))
                            || (plsWithinFilter && (analyses[i] instanceof WithinConfigPlsAnalysis))) {
                         visible[i] = true;
                         count++;
                    }
                }
                else {
                    visible[i] = true;
                    count++;
                }
            }
        }
        visibleCount = count;
        // Fresh array of exactly visibleCount entries, filled in ascending analysis order.
        visibleRows = new int[visibleCount];
        int idx = 0;
        for (int i = 0; i < analysisCount; i++) {
            if (visible[i]) {
                visibleRows[idx] = i;
                idx++;
            }
        }

        // Reselect the previously selected analyses that are still shown.
        if (oldSelectedRows.length > 0) {
            // Merge walk over two ascending lists: j moves past old indices below the current
            // row's analysis, and an equal value reselects that row; e.g. old visibleRows
            // [0,2,5,7] with rows 1 and 3 selected gives old indices [2,7], and with new
            // visibleRows [2,3,7] rows 0 and 2 are reselected.
            int j = 0;
            for (int i = 0; i < visibleCount; i++) {
                while ((j < oldVisibleRows.length) && (oldVisibleRows[j] < visibleRows[i])) {
                    j++;
                }
                // Every old index has been used, so no later row can match.
                if (j >= oldVisibleRows.length) {
                    break;
                }
                if (visibleRows[i] == oldVisibleRows[j]) {
                    table.getSelectionModel().addSelectionInterval(i, i);
                    j++;
                }
            }
        }
        // Tells the table that all its rows may have changed, so it redraws with the new row count
        // and cells.
        table.tableChanged(new TableModelEvent(this.tableModel));
        table.repaint();
    }

    /**
     * Rebuilds the datasets offered for the average shape and restores the previous choice when it
     * is still offered.
     */
    private void refreshDatasetChoices() {
        Dataset oldSel = null;
        Object obj = datasetCombo.getSelectedItem();
        if ((obj != null) && (obj instanceof Dataset)) {
            oldSel = (Dataset) obj;
        }

        // Empties the combo's model; items are added back through comboModel, the model installed
        // on datasetCombo.
        datasetCombo.removeAllItems();

        Dataset[] datasets = PelneRa.getAllDatasets();
        if (hasSelection) {
            for (Dataset ds: datasets) {
                // Only datasets with an alignment are offered here.
                if (ds.getConsensus() == null) {
                    continue;
                }
                // A dataset is offered when it matches any stored setting on landmark count,
                // dimension count and whether it has symmetry pairs, plus each pair entry when
                // both it and the setting have mirror data.
                for (int i = 0; i < stateCount; i++) {
                    boolean compatible = (ds.getLandmarkCount() == landmarkCounts[i]);
                    compatible = compatible && (ds.getDimensionCount() == dimensionCounts[i]);
                    compatible = compatible && ((ds.getSymmetryPairs() != null) == pairedFlags[i]);
                    // Mirror data are compared position by position only when lengths agree; pairs
                    // of length 6 against a map of length 4 rule the setting out, while two arrays
                    // of length 4 must agree at all four positions.
                    if ((ds.getSymmetryPairs() != null) && (mirrorMaps[i] != null)) {
                        if (ds.getSymmetryPairs().length == mirrorMaps[i].length) {
                            for (int j = 0; j < mirrorMaps[i].length ; j++) {
                                compatible = compatible && (ds.getSymmetryPairs()[j] == mirrorMaps[i][j]);
                            }
                        }
                        else {
                            compatible = false;
                        }
                    }
                    if (compatible) {
                        // One dataset can match both settings, so the index check keeps it from
                        // being added twice.
                        if (comboModel.getIndexOf(ds) < 0) {
                            comboModel.addElement(ds);
                        }
                    }
                }
            }
        }
        else {
            // With nothing included, every dataset is offered, whether or not it has a consensus.
            for (Dataset ds: datasets) {
                comboModel.addElement(ds);
            }
        }

        // Reselects the earlier dataset only if it is still listed; otherwise the first dataset
        // added stays selected, as DefaultComboBoxModel selects its first element when none is
        // selected.
        if ((oldSel != null) && (comboModel.getIndexOf(oldSel) >= 0)) {
            comboModel.setSelectedItem(oldSel);
        }

        datasetCombo.repaint();
    }


    //==========
    // Auxilia
    //==========

    final void updateState() {

        // The state is taken from the first included analysis, or from the
        // first single-setting one if there is one; otherwise both settings
        // of the first analysis are tried against all included analyses.
        int firstIndex = -1;
        // One pass finds the lowest included index and the lowest included index whose analysis
        // has exactly one setting.
        int singleIndex = -1;
        for (int i = 0; i < analysisCount; i++) {
            if (selected[i]) {
                if (firstIndex == -1) {
                    firstIndex = i;
                }
                if ((singleIndex == -1) && (analyses[i].getSettingCount() == 1)) {
                    singleIndex = i;
                }
            }
        }
        if (firstIndex < 0) {
            hasSelection = false;
        }
        else {
            hasSelection = true;
        }
        // A single-setting index is never below firstIndex, so this moves the reference to it only
        // when the first included analysis has some other setting count; e.g. included analyses 2
        // (two settings) and 5 (one setting) make 5 the reference.
        if (singleIndex > firstIndex) {
            firstIndex = singleIndex;
        }

        // Three cases: nothing included, so no stored settings; no included single-setting
        // analysis, so settings 0 and 1 of the reference are each tested; or a single-setting
        // reference whose setting is stored as it stands.
        if (firstIndex < 0) {
            stateCount = 0;
        }
        else if (singleIndex < 0) {
            // Reads settings 0 and 1 of the reference; this branch runs only when no included
            // analysis reports exactly one setting.
            int landmarks0 = analyses[firstIndex].getSettingLandmarks(0);
            int dimensions0 = analyses[firstIndex].getSettingDimensions(0);
            boolean paired0 = analyses[firstIndex].isPaired(0);
            int[] mirrorMap0 = analyses[firstIndex].getMirrorMap(0);
            boolean symmetric0 = analyses[firstIndex].isSymmetricComponent(0);
            boolean asymmetric0 = analyses[firstIndex].isAsymmetricComponent(0);
            int landmarks1 = analyses[firstIndex].getSettingLandmarks(1);
            int dimensions1 = analyses[firstIndex].getSettingDimensions(1);
            boolean paired1 = analyses[firstIndex].isPaired(1);
            int[] mirrorMap1 = analyses[firstIndex].getMirrorMap(1);
            boolean symmetric1 = analyses[firstIndex].isSymmetricComponent(1);
            boolean asymmetric1 = analyses[firstIndex].isAsymmetricComponent(1);
            boolean firstSetValid = true;
            boolean secondSetValid = true;
            // Each setting is kept only if every included analysis, the reference among them, is
            // compatible with it under the current symmetry flag.
            for (int i = 0; i < analysisCount; i++) {
                if (selected[i]) {
                    firstSetValid = firstSetValid && analyses[i].isCompatible(landmarks0, dimensions0, paired0, mirrorMap0, symmetric0, asymmetric0, symmetric);
                    secondSetValid = secondSetValid && analyses[i].isCompatible(landmarks1, dimensions1, paired1, mirrorMap1, symmetric1, asymmetric1, symmetric);
                }
            }
            // Both settings fit every included analysis, so later tests accept an analysis that
            // fits either one; setting() tries entry 0 first.
            if (firstSetValid & secondSetValid) {
                // Keep both.
                stateCount = 2;
                landmarkCounts = new int[2];
                landmarkCounts[0] = landmarks0;
                landmarkCounts[1] = landmarks1;
                dimensionCounts = new int[2];
                dimensionCounts[0] = dimensions0;
                dimensionCounts[1] = dimensions1;
                pairedFlags = new boolean[2];
                pairedFlags[0] = paired0;
                pairedFlags[1] = paired1;
                mirrorMaps = new int[2][];
                mirrorMaps[0] = mirrorMap0;
                mirrorMaps[1] = mirrorMap1;
                symmetricFlags = new boolean[2];
                symmetricFlags[0] = symmetric0;
                symmetricFlags[1] = symmetric1;
                asymmetricFlags = new boolean[2];
                asymmetricFlags[0] = asymmetric0;
                asymmetricFlags[1] = asymmetric1;
            }
            else if (firstSetValid) {
                stateCount = 1;
                landmarkCounts = new int[1];
                landmarkCounts[0] = landmarks0;
                dimensionCounts = new int[1];
                dimensionCounts[0] = dimensions0;
                pairedFlags = new boolean[1];
                pairedFlags[0] = paired0;
                mirrorMaps = new int[1][];
                mirrorMaps[0] = mirrorMap0;
                symmetricFlags = new boolean[1];
                symmetricFlags[0] = symmetric0;
                asymmetricFlags = new boolean[1];
                asymmetricFlags[0] = asymmetric0;
            }
            else if (secondSetValid) {
                stateCount = 1;
                landmarkCounts = new int[1];
                landmarkCounts[0] = landmarks1;
                dimensionCounts = new int[1];
                dimensionCounts[0] = dimensions1;
                pairedFlags = new boolean[1];
                pairedFlags[0] = paired1;
                mirrorMaps = new int[1][];
                mirrorMaps[0] = mirrorMap1;
                symmetricFlags = new boolean[1];
                symmetricFlags[0] = symmetric1;
                asymmetricFlags = new boolean[1];
                asymmetricFlags[0] = asymmetric1;
            }
            else {
                // This shouldn't be reached! Oh-oh!
                JOptionPane.showMessageDialog(
                        this,
                        "A problem occurred when working out compatibility of analyses.",
                        "Problem...",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            // The single setting is stored without testing the other included analyses against it.
            stateCount = 1;
            SettingNode analysis = analyses[firstIndex];
            landmarkCounts = new int[1];
            landmarkCounts[0] = analysis.getSettingLandmarks(0);
            dimensionCounts = new int[1];
            dimensionCounts[0] = analysis.getSettingDimensions(0);
            pairedFlags = new boolean[1];
            pairedFlags[0] = analysis.isPaired(0);
            mirrorMaps = new int[1][];
            mirrorMaps[0] = analysis.getMirrorMap(0);
            symmetricFlags = new boolean[1];
            symmetricFlags[0] = analysis.isSymmetricComponent(0);
            asymmetricFlags = new boolean[1];
            asymmetricFlags[0] = analysis.isAsymmetricComponent(0);
        }

        // These refreshes all read the settings stored above, so they must follow them.
        refreshVisibleRows();
        refreshDatasetChoices();
        refreshVectorList();
    }

    /**
     * Takes an index into analyses, not a table row, since refreshVisibleRows passes its loop
     * index; returns true when that analysis fits at least one stored setting, and true for every
     * analysis while nothing is included.
     */
    final boolean isCompatible(int row) {
        if (hasSelection) {
            for (int i = 0; i < stateCount; i++) {
                if (analyses[row].isCompatible(
                        landmarkCounts[i], dimensionCounts[i],
                        pairedFlags[i], mirrorMaps[i],
                        symmetricFlags[i], asymmetricFlags[i],
                        symmetric)) {
                    return true;
                }
            }
            return false;
        }
        else {
            return true;
        }
    }

    //=================
    // Collecting vectors
    //=================

    /** Lists the vectors of the included analyses, of the setting that fits the others. */
    private void refreshVectorList() {
        // Rebuilt from scratch on each updateState, so any vectors the user selected are
        // deselected whenever the inclusion changes.
        vectorModel.clear();
        for (int i = 0; i < analysisCount; i++) {
            // -1 marks analyses that are not included or have no matching setting; the s >= 0 test
            // in the loop condition keeps getVectors from being called with it.
            int s = selected[i] ? setting(analyses[i]) : -1;
            for (int k = 0; s >= 0 && k < analyses[i].getVectors(s).length; k++) {
                // One entry per vector of the matching setting, holding the analysis and the
                // vector index; an analysis with three vectors adds entries for indices 0, 1 and
                // 2.
                vectorModel.addElement(new LandmarkEntry(this, analyses[i], k));
            }
        }
    }

    /** Returns the first setting of an analysis that agrees with the included analyses, or -1. */
    private int setting(SettingNode analysis) {
        // Tries the stored settings in order, so entry 0 wins when an analysis matches both; with
        // stateCount 0 it returns -1 at once.
        for (int i = 0; i < stateCount; i++) {
            int s = analysis.findSetting(landmarkCounts[i], dimensionCounts[i], pairedFlags[i], mirrorMaps[i],
                    symmetricFlags[i], asymmetricFlags[i], symmetric);
            if (s >= 0) {
                return s;
            }
        }
        return -1;
    }

    /**
     * Makes the chosen vectors the observations of a new dataset, with the
     * mean shape of the chosen dataset as its average shape.
     */
    @Override
    public final void execute() {
        // Entries come back in list order, which fixes the order of observations and labels in the
        // new dataset.
        Object[] entries = vectorList.getSelectedValues();
        if (entries.length == 0) {
            JOptionPane.showMessageDialog(this, "No vectors are selected.", "Problem...", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Also catches an empty combo, where getSelectedItem returns null and the instanceof test
        // fails.
        if (!(datasetCombo.getSelectedItem() instanceof Dataset)) {
            JOptionPane.showMessageDialog(this, "No dataset with a suitable average shape is available.",
                    "Problem...", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Dataset reference = (Dataset) datasetCombo.getSelectedItem();
        double[][] vectors = new double[entries.length][];
        String[] labels = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            LandmarkEntry entry = (LandmarkEntry) entries[i];
            // Looks for the analysis setting that matches the reference dataset's landmarks,
            // dimensions and symmetry pairs, with the three flags false; when none matches, the
            // setting used for the vector list is taken instead.
            int s = entry.node.findSetting(reference.getLandmarkCount(), reference.getDimensionCount(), reference.getSymmetryPairs() != null,
                    reference.getSymmetryPairs(), false, false, false);
            // Cloned so that scaling below changes the copy placed in the new dataset, not the
            // array getVectors returned.
            vectors[i] = entry.node.getVectors(s < 0 ? setting(entry.node) : s)[entry.index].clone();
            // Sum of squared components, the vector's squared length.
            double length = 0;
            for (double v : vectors[i]) {
                length += v * v;
            }
            // Divides each component by the length when scaling is on, leaving a zero vector as it
            // is; e.g. [3, 4] has squared length 25, so it becomes [0.6, 0.8].
            for (int j = 0; scaleCheck.isSelected() && length > 0 && j < vectors[i].length; j++) {
                vectors[i][j] /= Math.sqrt(length);
            }
            // The entry's list text becomes the observation label.
            labels[i] = entry.toString();
        }
        // New dataset named from the text field, with the reference's dimension count and one
        // observation per chosen vector.
        Dataset collected = new Dataset(nameField.getText(), reference.getDimensionCount(), labels, vectors);
        // Matrix slot 0 is replaced with a matrix over the same vectors, named after the new
        // dataset.
        collected.getMatrices().set(0, new MatrixTypes(collected.name + ", shape change vectors", 4, true, vectors));
        // Consensus and symmetry pairs come from the reference, so the new dataset's average shape
        // is the one picked in the combo.
        collected.setConsensus(reference.getConsensus());
        collected.setSymmetryPairs(reference.getSymmetryPairs());
        // The node is added before the tree is told, so getIndex can find its position for
        // nodesWereInserted.
        PelneRa.getProject().add(collected);
        PelneRa.getTreeModel().nodesWereInserted(PelneRa.getProject(),
                new int[] {PelneRa.getProject().getIndex(collected)});
        PelneRa.printText("\n\nNew dataset " + collected.name + ": " + vectors.length
                + " vectors collected from analyses" + (scaleCheck.isSelected() ? ", scaled to unit length" : "")
                + "; average shape of " + reference.name + ".");
        // Hides the container holding this panel's root pane rather than disposing of it.
        getRootPane().getParent().setVisible(false);
    }

    /** Nothing here depends on the selection of vectors until they are collected. */
    @Override
    public final void onSelectionChanged() {
    }
}
