/*
 * Keeps only the model's first column, the row identifiers, and fixes its width to fit the widest
 * of the header text and all identifiers, measured with a default label font.
 */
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
    // Columns with any other model index are silently dropped.
    if (column.getModelIndex() == 0) {
      JLabel testLabel = new JLabel("Identifiers");
      FontMetrics fontMetrics = testLabel
          .getFontMetrics(testLabel.getFont());
      int maxWidth = fontMetrics.stringWidth("Identifiers");
      for (int i = 0; i < owner.rowCount; i++) {
        int width = fontMetrics.stringWidth(owner.rowIds[i]);
        if (width > maxWidth) {
          maxWidth = width;
        }
      }
      // The width is the widest text plus 12 pixels, so a widest text of 60 gives 72. Setting the
      // maximum to the same value stops the column from growing when the table is resized.
      column.setPreferredWidth(maxWidth + 12);
      column.setMaxWidth(column.getPreferredWidth());
      super.addColumn(column);
    }
  }
}
