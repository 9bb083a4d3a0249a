package alignment;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that leaves out the first (identifier) column.
 */
final class SkipFirstColumnModel extends DefaultTableColumnModel {

  SkipFirstColumnModel(TableEditor editor) {
  }

  public final void addColumn(TableColumn column) {
    if (column.getModelIndex() == 0) {
      return;     
    }
    super.addColumn(column);
  }

}
