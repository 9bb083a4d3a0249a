package alignment;

import javax.swing.table.AbstractTableModel;

/*
 * The table model for a {@link CovariatePanel}.
 */
final class CovariateTableModel extends AbstractTableModel {

  CovariateTableModel(CovariatePanel p) {
    super();
    panel = p;
  }
  
  public final int getColumnCount() { return panel.covariateValues.size() + 1; }
  public final int getRowCount() { return panel.rowCount; }

  /* Returns covariate names:
   * any class implementing the TableModel
   * interface must do that. */
  public final String getColumnName(int i) {
    if (i == 0) return "Identifier";
    return (String) panel.covariateNames.get(i-1);
  }
  /* Returns a corresponding identifier/covariate value:
   * any class implementing the TableModel
   * interface must do that. */
  public final Object getValueAt(int j, int i) {
    if (i == 0) return panel.identifiers[j];
    return (new Double(((double[])panel.covariateValues.get(i-1))[j]));

  }
  /* Copies data values to the internally cached covariate table. */ 
  public final void setValueAt(Object data, int j, int i) {
    if (i == 0) return;
    if (data instanceof String) {
      /* either a numeric string or a "." */
      try {
        final double val = Double.parseDouble((String)data);
        double[] column = (double[]) panel.covariateValues.get(i-1);
        column[j] = val;
        fireTableCellUpdated(j,i);
      }
      catch (NumberFormatException e) {
        /* a "." stands for a missing value;
         * any other string is ignored */
        if ( data.equals(".") ) {
          final double[] column = (double[]) panel.covariateValues.get(i-1);
          column[j] = Double.NaN;
          fireTableCellUpdated(j,i);
        }
      }
    }
    else if (data instanceof Double) {
      final double[] column = (double[]) panel.covariateValues.get(i-1);
      column[j] = ((Double) data).doubleValue();
      fireTableCellUpdated(j,i);
    }

  }
  /* Denotes that all table cells but the first
   * column (identifier) is user-editable: */
  public final boolean isCellEditable(int j, int i) {
    // ID
    if (i > 0) return true;
    return false;
  }
  
  private CovariatePanel panel;
  
}
