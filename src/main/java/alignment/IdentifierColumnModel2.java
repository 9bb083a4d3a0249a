package alignment;

import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model for the identifier table. It accepts only model column 0, so the row header shows
 * identifiers alone.
 */
final class IdentifierColumnModel2 extends DefaultTableColumnModel {

  IdentifierColumnModel2(CovariatePanel c) {
    super();
    panel = c;
  }

  /* Only the identifier column is added to this model. */
  public final void addColumn(TableColumn c) {

    /* obtain the column model index 
     * (not the influenced view index); 
     * corresponds to the created column anyway */
    final int i = c.getModelIndex();
    // Every other column is dropped without being added.
    if (i == 0) {
      final int padding = 12;
      /* calculate the width needed to fit
       * the widest string in the row of identifiers */
      /* get the fonts used during painting */
      final JLabel label = new JLabel("Identifiers");
      final FontMetrics fm = label.getFontMetrics(label.getFont());
      // find the width of the widest string in the column
      int maxStrWidth = fm.stringWidth("Identifiers");
      // The width fits the wider of the header text and the longest identifier, measured in the
      // default label font. A widest string of 88 pixels gives a 100-pixel column.
      for (int k = 0; k < panel.rowCount; k++) {
        final int cellWidth = fm.stringWidth( panel.identifiers[k] );
        if (cellWidth > maxStrWidth) maxStrWidth = cellWidth;
      }
      // set column width, allowing for some padding
      int columnWidth = maxStrWidth + padding;
      c.setPreferredWidth(columnWidth);
      // Max width equals preferred width, so the column cannot be widened.
      c.setMaxWidth(c.getPreferredWidth());
      super.addColumn(c);      
    }

  }
  
  private CovariatePanel panel;

}
