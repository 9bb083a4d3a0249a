/*
 * Puts the panel's data table back into cell selection whenever the table body is pressed, leaving
 * the column mode that header presses set.
 */
package alignment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TablePressListener extends MouseAdapter {

  TablePressListener(CovariatePanel c) {
    super();
    panel = c;
  }
  
  public final void mousePressed(MouseEvent e) {
    panel.dataTable.setColumnSelectionAllowed(false);
    panel.dataTable.setCellSelectionEnabled(true);
  }
  
  private CovariatePanel panel;

}
