/*
 * Switches the panel's data table to whole-column selection when its header is pressed, then
 * selects the covariate of the clicked column.
 */
package alignment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HeaderClickListener extends MouseAdapter {

  HeaderClickListener(CovariatePanel c) {
    super();
    panel = c;
  }
  
  public final void mousePressed(MouseEvent e) {
    panel.dataTable.setCellSelectionEnabled(false);
    panel.dataTable.setColumnSelectionAllowed(true);
  }
  public final void mouseClicked(MouseEvent e) {
    // columnAtPoint gives -1 when the point lies over no column, and that value is passed on
    // unchanged.
    final int c = panel.columnHeader.columnAtPoint(e.getPoint());
    panel.selectCovariate(c);
  }
  
  private CovariatePanel panel;

  
}
