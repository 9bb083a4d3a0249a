/*
 * Shows and edits a SelectionParametersPanel's flat workingValues array as a grid with one row per
 * object and one value column per dimension, sized by the panel's nObjects and nDims. Edits made
 * in the table write straight into that array.
 */
package alignment;

import javax.swing.table.AbstractTableModel;

/**
 * The table of the selection differential or gradient: one row for each
 * landmark, its number and one column for each coordinate.
 */
final class DataTableModel extends AbstractTableModel {
  private SelectionParametersPanel owner;

  DataTableModel(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final int getRowCount() {
    return owner.nObjects;
  }

  @Override
  public final int getColumnCount() {
    return owner.nDims + 1;
  }

  @Override
  public final String getColumnName(int column) {
    return owner.labels[column];
  }

  @Override
  public final Class<?> getColumnClass(int column) {
    return column == 0 ? Integer.class : Double.class;
  }

  @Override
  public final boolean isCellEditable(int row, int column) {
    return column > 0;
  }

  @Override
  public final Object getValueAt(int row, int column) {
    if (column == 0) return row + 1;
    // Column 0 holds the row number counted from 1. Value columns map to index row * nDims +
    // column - 1, so with three dimensions row 2, column 1 is index 6.
    return owner.workingValues[row * owner.nDims + column - 1];
  }

  @Override
  public final void setValueAt(Object value, int row, int column) {
    owner.workingValues[row * owner.nDims + column - 1] = ((Number) value).doubleValue();
    fireTableCellUpdated(row, column);
  }
}
