package alignment;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import pelnera.core.Dataset;

/**
 * A panel for editing the classifiers of a dataset: the identifiers as
 * row header, one column for each classifier. Classifiers are added,
 * deleted and renamed here; Apply stores them in the dataset, Refresh
 * reloads them from it. A click on a column header opens a
 * {@link FindReplaceDialog} for the column.
 */
public final class TableEditor extends JPanel {

  /** The dataset whose classifiers are edited. */
  final Dataset dataset;
  /** The table of classifier values; it does not show column 0 (identifiers). */
  final JTable table;
  /** The column header of the table. */
  final JTableHeader header;
  /** True while a column chosen by its header is being selected. */
  boolean columnMode;
  /** The classifier names, one for each column. */
  List<String> columnNames;
  /** The classifier values: for each column an array of rowCount values. */
  ArrayList<String[]> columnValues;
  /** The number of observations. */
  int rowCount;
  /** The identifiers of the observations. */
  String[] rowIds;
  /** For each classifier of the dataset its current column, or -1 if deleted. */
  int[] columnMap;
  /** The number of classifiers of the dataset. */
  int classifierCount;

  private final AbstractTableModel model = new ClassifierTableModel();
  private final JTextField nameField = new JTextField(12);
  private final JButton renameButton = new JButton("Rename classifier");
  private final JButton deleteButton = new JButton("Delete classifier(s)");

  /**
   * Creates an editor for the classifiers of a dataset.
   * @param ds  the dataset
   */
  public TableEditor(Dataset ds) {
    super(new BorderLayout());
    dataset = ds;
    rowIds = ds.getIdentifiers();
    rowCount = rowIds.length;
    // Must run after rowIds and rowCount are set, because it copies rowCount values per column. It
    // must also run before the tables are built, because the model reads columnNames for its
    // column count.
    load();
    // A view column index of this table is a classifier index, one less than the model column. The
    // code relies on this wherever a selected view column indexes columnNames or columnValues
    // directly.
    table = new JTable(model, new SkipFirstColumnModel(this));
    // The constructor that takes a column model leaves this off. With it on, every
    // fireTableStructureChanged rebuilds the columns after an add, delete, rename or refresh.
    table.setAutoCreateColumnsFromModel(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setDefaultEditor(Object.class, new ComboCellEditor(this, new JComboBox()));
    header = table.getTableHeader();
    // View column order must stay equal to list order, since view indices are used as list
    // indices.
    header.setReorderingAllowed(false);
    header.addMouseListener(new ColumnHeaderMouseAdapter(this));
    table.addMouseListener(new CellModeMouseAdapter(this));
    table.getColumnModel().getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
    table.getSelectionModel().addListSelectionListener(new SelectionListener2(this));
    // the identifiers are a second table in the row header
    JTable idTable = new JTable(model, new IdentifierColumnModel(this));
    idTable.setAutoCreateColumnsFromModel(true);
    idTable.setEnabled(false);
    JViewport viewport = new JViewport();
    viewport.setView(idTable);
    viewport.setPreferredSize(idTable.getPreferredSize());
    JScrollPane scroll = new JScrollPane(table);
    scroll.setRowHeader(viewport);
    scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, idTable.getTableHeader());
    idTable.getTableHeader().addMouseListener(new ColumnModeMouseAdapter(this));
    add(scroll, BorderLayout.CENTER);

    JButton addButton = new JButton("Add classifier");
    addButton.addActionListener(e -> addColumn());
    renameButton.addActionListener(e -> renameColumn());
    deleteButton.addActionListener(e -> deleteColumns());
    JButton refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(new RefreshListener2(this));
    JButton applyButton = new JButton("Apply");
    applyButton.addActionListener(new ApplyActionListener(this));
    JPanel edit = new JPanel(new FlowLayout(FlowLayout.LEFT));
    edit.add(new JLabel("Name:"));
    edit.add(nameField);
    edit.add(addButton);
    edit.add(renameButton);
    edit.add(deleteButton);
    JPanel store = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    store.add(refreshButton);
    store.add(applyButton);
    JPanel buttons = new JPanel(new GridLayout(2, 1));
    buttons.add(edit);
    buttons.add(store);
    add(buttons, BorderLayout.SOUTH);
    updateSelection();
  }

  /** Reads the classifiers of the dataset. */
  private void load() {
    String[] names = dataset.getClassifierNames();
    String[][] values = dataset.getClassifiers();
    classifierCount = names == null ? 0 : names.length;
    columnNames = new ArrayList<String>();
    columnValues = new ArrayList<String[]>();
    columnMap = new int[classifierCount];
    for (int j = 0; j < classifierCount; j++) {
      columnNames.add(names[j]);
      String[] column = new String[rowCount];
      for (int i = 0; i < rowCount; i++) column[i] = values[i][j];
      columnValues.add(column);
      columnMap[j] = j;
    }
  }

  /**
   * Discards the edits and shows the classifiers of the dataset again.
   */
  public void refresh() {
    // Cancelled, not stopped: a pending value would otherwise be written into the columns that
    // load is about to replace.
    if (table.isEditing()) table.getCellEditor().cancelCellEditing();
    load();
    // The number of columns may differ after the reload, so the whole structure is rebuilt rather
    // than only the cells.
    model.fireTableStructureChanged();
    updateSelection();
  }

  /**
   * Sets the value of a cell.
   * @param value  the new value
   * @param row  the row
   * @param col  the classifier column
   */
  void setCell(Object value, int row, int col) {
    // A null value from the editor leaves the cell unchanged.
    if (value == null) return;
    columnValues.get(col)[row] = value.toString();
    // Model columns are shifted by one because column 0 holds the identifiers.
    model.fireTableCellUpdated(row, col + 1);
  }

  /**
   * Selects the column of a clicked header and opens a dialog for finding
   * and replacing its values.
   * @param col  the column, -1 if none was hit
   */
  void onHeaderClicked(int col) {
    if (col < 0) return;
    // Commits a pending edit first, so the dialog sees the current values.
    if (table.isEditing()) table.getCellEditor().stopCellEditing();
    // The flag is true only while this call changes the selection, so selection listeners can tell
    // a header click from a cell click.
    columnMode = true;
    table.setColumnSelectionInterval(col, col);
    columnMode = false;
    JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), "Replace values of " + columnNames.get(col) + " ...");
    dialog.getContentPane().add(new FindReplaceDialog(table, columnValues, col));
    dialog.setSize(560, 220);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  /** Shows the name of the selected column and enables the buttons for it. */
  void updateSelection() {
    int[] cols = table.getSelectedColumns();
    deleteButton.setEnabled(cols.length > 0);
    renameButton.setEnabled(cols.length == 1);
    // With none or several columns selected, the name field keeps its text.
    if (cols.length == 1) nameField.setText(columnNames.get(cols[0]));
  }

  /** Updates the buttons once the selected rows have changed. */
  void onSelectionChanged() {
    updateSelection();
  }

  /** Adds a classifier named as in the name field, with "." for every value. */
  private void addColumn() {
    // Commits a pending edit before the structure change rebuilds the columns.
    if (table.isEditing()) table.getCellEditor().stopCellEditing();
    String[] column = new String[rowCount];
    Arrays.fill(column, ".");
    // The name is not checked: it may be empty or equal to an existing one. The new column has no
    // entry in columnMap, which covers only the dataset's classifiers.
    columnNames.add(nameField.getText().trim());
    columnValues.add(column);
    model.fireTableStructureChanged();
    updateSelection();
  }

  /** Gives the selected classifier the name in the name field. */
  private void renameColumn() {
    int col = table.getSelectedColumn();
    if (table.isEditing()) table.getCellEditor().stopCellEditing();
    columnNames.set(col, nameField.getText().trim());
    model.fireTableStructureChanged();
    table.setColumnSelectionInterval(col, col);
  }

  /** Deletes the selected classifiers. */
  private void deleteColumns() {
    int[] cols = table.getSelectedColumns();
    // Cancelled, because the edited cell may belong to a deleted column.
    if (table.isEditing()) table.getCellEditor().cancelCellEditing();
    // Removes from the highest index down, because getSelectedColumns is ascending and each
    // removal shifts the later indices.
    for (int k = cols.length - 1; k >= 0; k--) {
      columnNames.remove(cols[k]);
      columnValues.remove(cols[k]);
      // Deleting columns 1 and 3 of 0..3 turns columnMap [0,1,2,3] into [0,-1,1,-1].
      for (int j = 0; j < classifierCount; j++)
        if (columnMap[j] == cols[k]) columnMap[j] = -1;
        else if (columnMap[j] > cols[k]) columnMap[j]--;
    }
    model.fireTableStructureChanged();
    updateSelection();
  }

  /** The identifiers in column 0, then one column for each classifier. */
  private final class ClassifierTableModel extends AbstractTableModel {

    public int getRowCount() { return rowCount; }

    public int getColumnCount() { return columnNames.size() + 1; }

    public String getColumnName(int col) {
      return col == 0 ? "Identifiers" : columnNames.get(col - 1);
    }

    public Object getValueAt(int row, int col) {
      return col == 0 ? rowIds[row] : columnValues.get(col - 1)[row];
    }

    /**
     * Only the identifiers (column 0) are read-only.
     */
    public boolean isCellEditable(int row, int col) { return col > 0; }

    public void setValueAt(Object value, int row, int col) {
      // A value for column 0 is ignored.
      if (col > 0) setCell(value, row, col - 1);
    }
  }
}
