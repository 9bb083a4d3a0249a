package alignment;

import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that only shows the identifier column, sized to fit its widest
 * entry.
 */
final class IdentifierColumnModel extends DefaultTableColumnModel {

  private TableEditor owner;

  IdentifierColumnModel(TableEditor editor) {
    owner = editor;
  }

  public final void addColumn(TableColumn column) {
    if (column.getModelIndex() == 0) {
      TableEditor editor = owner;
      JLabel testLabel = new JLabel("Identifiers");
      FontMetrics fontMetrics = testLabel
          .getFontMetrics(testLabel.getFont());
      int maxWidth = fontMetrics.stringWidth("Identifiers");
      for (int i = 0; i < editor.rowCount; i++) {
        int w1 = fontMetrics.stringWidth(editor.rowIds[i]);
        if (w1 > maxWidth) {
          maxWidth = w1;
        }
      }
      int maxAllowed = maxWidth + 12;
      column.setPreferredWidth(maxAllowed);
      column.setMaxWidth(column.getPreferredWidth());
      super.addColumn(column);
    }
  }
}
