package alignment;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pelnera.core.Dataset;
import pelnera.core.GroupAssigner;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import stats.TableStyler;

/*!
 * A panel for editing covariates.
 */
public final class CovariatePanel extends JPanel {
  
  
  // source data set:
  private Dataset dataSet;
  /*!
   * Individual identifiers.
   */
  String[] identifiers;
  /*!
   * Covariate names.
   */
   ArrayList covariateNames;
  /*!
   * Covariate values. There is one array of <code>double</code>
   * values for each element in the list of names.
   */
  ArrayList covariateValues;
  /*!
   * Number of individuals.
   */
  int rowCount;
  /*!
   * Number of covariates originally found in the data set.
   */
  private int covariateCount;
  /*!
   * Column deletion map. For each covariate originally found in the
   * data set, holds its current column index.
   * Covariates that have been removed via deletion are marked
   * with only a "-1". The map is used for keeping track of
   * reordering performed via deletion, so that grouping variables
   * can remove the corresponding group assignments when the
   * changes are accepted.
   * For covariates that were added after the panel creation 
   * map entries will not be present.
   */
  private int[] columnMap;
  /*!
   * Table model for the covariate values.
   */
  private TableModel tableModel;
  /*!
   * Column model for the data table.
   */
  private TableColumnModel columnModel;
  /*!
   * The column header of the data table.
   */
  JTableHeader columnHeader;
  /*
   * The variable list model.
   */
  private DefaultListModel listModel;
  /*
   * A small table to replicate the "Identifiers"
   * column.
   */
  private JTable identifierTable;
  /*
   * Avoids possible infinite loops when
   * {@link javax.swing.event.ListSelectionEvent}s
   * mutually trigger each other.
   */
  boolean selectionSyncing;
  /*
   * A {@link javax.swing.table.TableCellEditor TableCellEditor} 
   *  for the table.
   */
  private DefaultCellEditor cellEditor;    
  
  // GUI variables
  private JButton acceptButton;
  private JButton addButton;
  private JButton cancelButton;
  private JList covariateList;
  private JButton deleteButton;
  private JScrollPane listScrollPane;
  JTable dataTable;
  // a button to rename the covariate
  private JButton renameButton;
  // a corresponding field
  private JTextField renameField;
  // a button to replace values in a column
  private JButton replaceButton;
  // a scrollPane for the data table
  private JScrollPane tableScrollPane;
  
  /*!
   * Constructs a new panel for editing
   * covariates linked to a data set.
   *
   * @param    ds       the source data set.
   */
  public CovariatePanel(Dataset ds) {
    
    // store the parent data set reference
    dataSet = ds;
    // store the number of rows (individuals)
    rowCount = dataSet.getIndividualCount();
    // prepare the covariate lists
    covariateValues = new ArrayList();
    covariateNames = new ArrayList();    
    // store the identifiers
    identifiers = dataSet.getIdentifiers();
    // Without a matrix of type 14 the panel starts with no covariates and an empty column map.
    // Deletions then update no map entries, and accept() removes no group nodes.
    if ( ! dataSet.hasMatrix(14) ) {
      this.covariateCount = 0;
      columnMap = new int[0];
    } 
    else {
      // read the data
      final double[][] values = dataSet.getMatrixData(14, false);
      // count the covariate columns
      this.covariateCount = values[0].length;
      // read the covariate names
      String[] names = dataSet.getMatrix(14).getColumnNames();
      // prepare the column map
      columnMap = new int[covariateCount];
      // copy the covariates
      for (int i = 0; i < covariateCount; i++) {
        // store the covariate name
        covariateNames.add(names[i].trim());            
        // obtain the covariate values
        final double[] val = new double[rowCount];
        // The matrix holds one row per individual, so column i is copied into its own array. Each
        // covariate can then be added or removed as a whole. With 3 individuals and 2 covariates,
        // values[2][1] becomes the third entry of the second covariate's array.
        for (int j = 0; j < rowCount; j++) val[j] = values[j][i];
        // save covariate values in the list
        covariateValues.add(val);
        // update the map
        columnMap[i] = i;
      }
    }
    
    // prepare a list model for the covariate list
    listModel = new DefaultListModel();
    // The list model mirrors covariateNames in the same order. A list index is therefore also an
    // index into covariateNames, covariateValues and the data table columns.
    for (Iterator it = covariateNames.iterator(); it.hasNext(); ) listModel.addElement(it.next());

    /* replicate the contents of the table's first column,
     * which can then be conveniently used with an external JScrollPane */
    tableModel = new CovariateTableModel(this);
    // Both tables share one table model. This column model serves the data table, while the
    // identifier table below gets a model that keeps only column 0.
    columnModel = new FirstColumnHidingModel(this);
    identifierTable = new JTable(tableModel);
    final IdentifierColumnModel2 idColumnModel = new IdentifierColumnModel2(this); 
    identifierTable.setColumnModel(idColumnModel);
    identifierTable.createDefaultColumnsFromModel();
    // configure adequately
    identifierTable.setBorder(BorderFactory.createEtchedBorder());
    identifierTable.setBackground(getBackground());
    identifierTable.setCellSelectionEnabled(false);
    identifierTable.setColumnSelectionAllowed(false);
    // establish the text field cell editor
    cellEditor = new DefaultCellEditor(new JTextField());    
    // a "basic" viewport for the scrollpane
    final JViewport viewport = new JViewport(); 
    // This viewport later becomes the scroll pane's row header. The identifiers stay in view while
    // the data columns scroll horizontally.
    viewport.setView(identifierTable);
    viewport.setPreferredSize(identifierTable.getMaximumSize());
        
    acceptButton = new JButton();
    cancelButton = new JButton();
    listScrollPane = new JScrollPane();
    covariateList = new JList();
    addButton = new JButton();
    deleteButton = new JButton();
    tableScrollPane = new JScrollPane();
    dataTable = new JTable();
    renameButton = new JButton();
    renameField = new JTextField();
    replaceButton = new JButton();

    acceptButton.setText("Accept");
    acceptButton.addActionListener(new AcceptListener2(this));

    cancelButton.setText("Cancel");
    // Cancel only hides the enclosing window. Edits reach the data set only through accept().
    cancelButton.addActionListener(e -> getRootPane().getParent().setVisible(false));

    covariateList.setModel(listModel);
    listScrollPane.setViewportView(covariateList);

    addButton.setText("Add covariate");
    addButton.addActionListener(new AddCovariateListener(this));

    deleteButton.setText("Delete ccovariate(s)");
    deleteButton.addActionListener(new DeleteCovariateListener(this));

    dataTable.setModel(tableModel);
    // With auto-resize off, many covariate columns overflow into horizontal scrolling instead of
    // being squeezed to the viewport width.
    dataTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    tableScrollPane.setViewportView(dataTable);

    dataTable.setColumnModel(columnModel);
    
    renameButton.setText("Rename covariate");
    // Rename, its field and replace stay disabled until exactly one covariate is selected in the
    // list; see syncTableSelection().
    renameButton.setEnabled(false);
    renameButton.addActionListener(new RenameCovariateListener(this));

    renameField.setEnabled(false);

    replaceButton.setText("Replace values...");
    replaceButton.setEnabled(false);
    replaceButton.addActionListener(new ReplaceValuesListener(this));

    final GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(listScrollPane, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(cancelButton)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(acceptButton))
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(addButton)
              .add(deleteButton))
            .addPreferredGap(LayoutStyle.RELATED, 49, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(replaceButton)
              .add(layout.createSequentialGroup()
                .add(renameButton)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(renameField, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE))))) 
          .add(32, 32, 32))
        .add(tableScrollPane, GroupLayout.DEFAULT_SIZE, 719, Short.MAX_VALUE)
    );
    layout.linkSize(new Component[] {addButton, deleteButton}, GroupLayout.HORIZONTAL);
    layout.linkSize(new Component[] {renameButton, replaceButton}, GroupLayout.HORIZONTAL);
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, layout.createSequentialGroup()
        .add(tableScrollPane, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
        .add(18, 18, 18)
        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(acceptButton)
            .add(cancelButton))
          .add(listScrollPane, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
              .add(addButton)
              .add(renameButton)
              .add(renameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
              .add(deleteButton) 
              .add(replaceButton))
            .add(43, 43, 43)))
        .addContainerGap())
    );
    
    dataTable.setColumnSelectionAllowed(false);
    dataTable.setRowSelectionAllowed(false);
    // Enabling cell selection sets both row and column selection allowed, so this call overrides
    // the two before it and must stay last.
    dataTable.setCellSelectionEnabled(true);
    // initialize the table
    dataTable.createDefaultColumnsFromModel();
    // set up table styling
    new TableStyler(dataTable);
    // adjust listener for covariate selection on the table
    dataTable.getSelectionModel().addListSelectionListener(new TableSelectionListener2(this));
    // adjust listener for mouse presses on the table
    dataTable.addMouseListener(new TablePressListener(this));
    // override the default cell editor 
    dataTable.setDefaultEditor(Object.class, cellEditor);
    // retrieve the header
    columnHeader = dataTable.getTableHeader();
    // listen to column clicks
    columnHeader.addMouseListener(new HeaderClickListener(this));
    // the design is two-tiered in order to accomodate for the identifier column
    tableScrollPane.setRowHeader(viewport);
    // place the identifier table header in the upper left corner
    tableScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, identifierTable.getTableHeader());
    // adjust listener for covariate selection on the list 
    covariateList.getSelectionModel().addListSelectionListener(new CovariateListSelectionListener(this));
    // adjust listener for mouse presses on the covariate list
    covariateList.addMouseListener(new ListPressListener(this));
    /* maintain a "synchronized" highlight of the data
     * table columns and the corresponding list selection,
     * i.e: when a table column is selected, the corresponding
     * item becomes marked in the covariate list; when a 
     * covariate is selected in the list, the
     * corresponding column is marked in the data table. 
     */
    // allow the table selection listener to have effect
    selectionSyncing = true;
            
  }
  
  /*!
   * Selects a covariate, causing the
   * corresponding column to be highlighted
   * in the data table as well as in the list.
   *
   * @param col    the covariate column index.
   */
  final void selectCovariate(int col) {
    // prevent the table selection listener from having effect:
    selectionSyncing = false;
    // select in the table (column)
    dataTable.setColumnSelectionInterval(col, col);
    // select in the list
    covariateList.clearSelection();
    // The flag is cleared first so the selection events fired here do not call back into the sync
    // methods. col must be a valid column, or setColumnSelectionInterval throws.
    covariateList.setSelectedIndex( col );
    /* allow the selection listeners to have effect again */
    selectionSyncing = true;        
  }
  
  
  /*!
   * Clears the selection in the covariate list.
   * Called when the selection on the table changes.
   */
  final void clearListSelection() {
    // Returns at once while another sync is running, which breaks the chain of list and table
    // events triggering each other.
    if (! selectionSyncing) return;
    // prevent the table selection listener from having effect:
    selectionSyncing = false;
    // clear the list selection:
    covariateList.clearSelection();
    /* allow the table selection listener to have effect */
    selectionSyncing = true;    
  }
  
  
  /*!
   * Marks the corresponding columns of
   * the data table when an item from the 
   * covariate list is selected.
   */
  final void syncTableSelection() {
    
      /* if exactly one variable is selected, enable
       * the renameButton */
      final int[] idx = covariateList.getSelectedIndices();
      if (idx.length == 1) {
        renameButton.setEnabled(true);
        renameField.setEnabled(true);
        renameField.setText((String)covariateNames.get(idx[0]));
        replaceButton.setEnabled(true);
      }
      else {
        // clear the rename field
        renameButton.setEnabled(false);
        renameField.setEnabled(false);
        renameField.setText("");    
        replaceButton.setEnabled(false);
      }

      // Button state is refreshed before this check, so it also follows selections made by code
      // rather than by the user.
      if (! selectionSyncing) return;
      // prevent the table selection listener from having effect:
      selectionSyncing = false;
      // select in the table (column)
      if ( idx.length > 0 ) {
        // The first selected index replaces the current column selection and the rest are added.
        // List indices are used directly as table column indices.
        dataTable.setColumnSelectionInterval(idx[0],idx[0]);
        // select additional columns
        for (int i = 1; i < idx.length; i++) dataTable.addColumnSelectionInterval(idx[i],idx[i]);
      }
      /* allow the selection listeners to have effect again */
      selectionSyncing = true;         
  }
  
  
  /*!
   * Renames a column in the table and the
   * corresponding variable in the list.
   */
  final void renameCovariate() {
    
    // get the selected covariate
    final int i = covariateList.getSelectedIndex();
    // replace...
    covariateNames.set(i, renameField.getText());
    // Assumes exactly one list selection, which holds because the rename button is enabled only
    // then.
    listModel.setElementAt( covariateNames.get(i), i);
    // recreate the table header model
    columnModel = new FirstColumnHidingModel(this);
    // Rebuilding the columns makes the header show the new name; the renamed column is then
    // selected again.
    dataTable.createDefaultColumnsFromModel();
    dataTable.setColumnSelectionInterval(i,i);
  }
  
  
  /*!
   * Adds a new covariate.
   */
  final void addCovariate() {
    
    // show a text input dialog
    final String name = JOptionPane.showInputDialog(this, "Please provide a name for the new covariate.",
        "Add ccovariate", JOptionPane.QUESTION_MESSAGE);
    // Null means the dialog was cancelled and nothing is added. An empty name is accepted.
    if (name == null) return;
    // add the name
    covariateNames.add(name);
    // A new covariate starts at 0.0 for every individual. It gets no column map entry, so group
    // assignments never refer to it.
    final double[] val = new double[rowCount];
    for (int i = 0; i < rowCount; i++) val[i] = 0.0;
    // add the values
    covariateValues.add(val);
    // refresh
    dataTable.createDefaultColumnsFromModel();
    dataTable.clearSelection();
    covariateList.clearSelection(); // could select the new column
    dataTable.repaint();
    // The list is rebuilt from covariateNames so list indices stay aligned with the columns.
    listModel.clear();
    for (Iterator it = covariateNames.iterator(); it.hasNext(); ) listModel.addElement(it.next());
    covariateList.repaint();
  }
  
  
  /*!
   * Deletes selected covariates from the panel.
   */
  final void deleteCovariates() {
    // The indices come in ascending order, which the deletion loop below relies on. Affected nodes
    // are only listed and confirmed here; they are removed in accept().
    final int[] selected = covariateList.getSelectedIndices();
    /* Check deletion consequences: 
     * collect nodes that would be affected
     * by the removal */
    final List<MorphoNode> affected = new ArrayList();
    // check all nodes that can actually have group assignments
    for (MorphoNode n: PelneRa.getProject().collectAffected(dataSet))
      // this would be an assignment node...
      if (n instanceof GroupAssigner) {
        // which is already set to this dataset...
        GroupAssigner a = (GroupAssigner) n;
        // s is a covariate's original index, and columnMap[s] is its current column. Only original
        // covariates still present and selected are checked, and a node counts once groupOf
        // returns 2 for one of them.
        if (a.isAssignable(dataSet)) 
          for (int s = 0; s < covariateCount; s++) 
            if (columnMap[s] >= 0 && covariateList.isSelectedIndex(columnMap[s]) && a.groupOf(dataSet, s) == 2) {
            // n would be deleted due to the removal!
            if (! affected.contains(n)) affected.add(n);
            // add the nodes depending on n, without duplicates
            for (MorphoNode dependent: PelneRa.getProject().collectAffected(n))
              if (! affected.contains(dependent)) affected.add(dependent);
            // one affected covariate is enough
            break;
          }
      }
    // The dialog appears only when some node is affected; otherwise deletion proceeds without
    // asking.
    if (! affected.isEmpty()) {
      // notify that there are candidates for invalidation and seek confirmation
      final StringBuilder msg = new StringBuilder("Deleting the covariate(s) will affect:");
      for (MorphoNode node: affected) msg.append("\n'" + node.name + "'");
      msg.append("\nThey will be deleted from the project.\nProceed with deleting the covariate(s) anyway?");
      // show an OK-cancel dialog
      if ( JOptionPane.showOptionDialog(this, msg.toString(), 
          "Caution ...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          null, null, null) != JOptionPane.YES_OPTION ) return;
    }
    // delete the covariate in the columns of the table
    for (int i = selected.length - 1; i >= 0; i--) {
      // Deleting from the highest selected index down keeps the lower indices valid. With {1, 3}
      // selected, 3 goes first; deleting 1 first would shift the old column 3 to 2.
      final int col = selected[i];
      // delete the name and values
      covariateNames.remove(col);
      covariateValues.remove(col);
      // update the map entries of covariates from the underlying data set
      for (int j = 0; j < covariateCount; j++) {
        // A deleted column is marked -1 and later columns move down one. A map {0,1,2,3} after
        // deleting column 1 becomes {0,-1,1,2}.
        if (columnMap[j] == col) columnMap[j] = -1;
        else if (columnMap[j] > col) columnMap[j] = columnMap[j] - 1;
      }
    }
    // refresh
    dataTable.createDefaultColumnsFromModel();
    dataTable.clearSelection();
    covariateList.clearSelection(); // could select the new column
    dataTable.repaint();
    listModel.clear();
    for (Iterator it = covariateNames.iterator(); it.hasNext(); ) listModel.addElement(it.next());
    covariateList.repaint();
  }
  
  
  /*!
   * Stores the currently defined covariates in
   * the data set and updates the nodes with
   * group assignments.
   */
  public final void accept() {
    // Commits a cell edit still in progress, so the typed value is in covariateValues before it is
    // copied.
    if (dataTable.isEditing()) dataTable.getCellEditor().stopCellEditing();
    
    final int varNum = covariateNames.size();
    // With no covariates left, the matrix is removed instead of stored empty.
    if (varNum == 0) {
      /* remove the covariate values from the underlying dataset */
      dataSet.removeMatrix(14);
    }
    else {
      // prepare data for the matrix
      // obtain the names
      final String[] names = (String[]) covariateNames.toArray(new String[varNum]);
      // Transposes back to one row per individual, the reverse of the constructor's copy.
      final double[][] values = new double[rowCount][varNum];
      for (int i = 0; i < varNum; i++) {
        final double[] colValues = (double[]) covariateValues.get(i); 
        for (int j = 0; j < rowCount; j++) values[j][i] = colValues[j]; 
      }
      /* see whether a covariate matrix already exists;
       * if so, we just modify the names and values */
      MatrixTypes m;
      // An existing matrix keeps its name and settings; only its column names and values are
      // replaced.
      if ( dataSet.hasMatrix(14) ) {
        m = dataSet.getMatrix(14);
      }
      else {
        // create the matrix bean 
        m = new MatrixTypes();
        // set the matrix name and type
        m.setName(dataSet.name + ", Covariates");
        m.setType(14);
        m.setCoordinateData(false);
        // register the matrix in the data set
        dataSet.addMatrix(m);
      }
      // fill with data
      m.setColumnNames(names);
      m.setValues(values);
    }
    /* nodes grouped by a deleted covariate are removed first,
     * then the remaining nodes get the new column map */
    /* first remove unnecessary groups */
    int removedCount = 0;
    // Counts the original covariates deleted in this session.
    for (int i: columnMap) if (i < 0) removedCount++;
    if (removedCount > 0) {
      final int[] removed = new int[removedCount];
      removedCount = 0;
      // removed lists original indices in ascending order, the same indices used with groupOf
      // during deletion.
      for (int i = 0; i < covariateCount; i++) 
        if (columnMap[i] < 0) {
          removed[removedCount] = i;
          removedCount++;
        }
      final List<MorphoNode> toRemove = new ArrayList();
      // check all nodes that can actually have group assignments
      for (MorphoNode n: PelneRa.getProject().collectAffected(dataSet))
        // this would be an assignment node...
        if (n instanceof GroupAssigner) {
          // which is already set to this dataset...
          GroupAssigner a = (GroupAssigner) n;
          if (a.isAssignable(dataSet)) 
            for (int s: removed)
              // ... and one of the removed covariates defines its groups
              if (a.groupOf(dataSet, s) == 2) {
              // n would be deleted due to the removal!
              toRemove.add(n);
              // Stops at the first matching covariate so a node is listed only once.
              break;
            }
        }
      /* such a node is discarded without further examination  */
      for (MorphoNode n: toRemove)
        PelneRa.getTreeModel().removeNodeFromParent(n);
    }
    // Nodes were removed above, so this second scan finds only nodes that stay. Each gets the
    // column map, so its group assignments follow the columns' new positions.
    final List<MorphoNode> toTransfer = new ArrayList();
    // check all nodes that can actually have group assignments
    for (MorphoNode n: PelneRa.getProject().collectAffected(dataSet))
      // this would be an assignment node...
      if (n instanceof GroupAssigner) {
        // which is already set to this dataset...
        GroupAssigner a = (GroupAssigner) n;
        if (a.isAssignable(dataSet)) {
          a.assignToGroups(dataSet, columnMap);
          toTransfer.add(n);
        }
      }
    // Refreshing happens after the matrix and group assignments are updated, so the views show the
    // new state.
    PelneRa.refreshCovariates(this);
    PelneRa.refreshViews();
    // keep only the topmost nodes, dropping their descendants
    final List<MorphoNode> roots = new ArrayList();
    // Each node taken is removed from the list together with its descendants. A node listed after
    // one of its ancestors is therefore not passed on separately.
    while (! toTransfer.isEmpty()) {
      final MorphoNode n = toTransfer.get(0);
      roots.add(n);
      toTransfer.remove(0);
      toTransfer.removeAll(Arrays.asList(PelneRa.getProject().collectDescendants( n )));
    }
    // process the collected nodes in the background
    final RecalculateNodesTask task = new RecalculateNodesTask(this, roots);
    task.execute();
  }
  
  
  /*!
   * Shows a {@link CovariatePlot} for replacing values
   * of the currently selected covariate.
   */
  final void showCovariatePlot() {
    
    /* note: this action requires one
     * and only one selected covariate.
     * This condition is applied by
     * enabling/disabling the
     * replaceButton */
    final int selected = covariateList.getSelectedIndex();
    // Needs exactly one selected covariate, since the replace button is enabled only then. The
    // plot receives the whole value list plus the selected index.
    final CovariatePlot plot = new CovariatePlot(dataTable, covariateValues, selected);
    final JDialog dialog = new JDialog(PelneRa.getMainFrame(), (String)covariateNames.get(selected));
    dialog.setBounds( 100, 100, 410, 230 );
    dialog.getContentPane().add(plot);
    // show the dialog modelessly
    dialog.toFront();
    // A JDialog is not modal by default, so the panel stays usable while the plot is open.
    dialog.setVisible(true);    
  }

}
