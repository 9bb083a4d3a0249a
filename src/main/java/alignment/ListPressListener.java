package alignment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/* Switches the data table to column selection
 * when the user presses the mouse on the covariate list */
final class ListPressListener extends MouseAdapter {

  ListPressListener(CovariatePanel c) {
    super();
    panel = c;
  }
  
  public final void mousePressed(MouseEvent e) {
    panel.dataTable.setCellSelectionEnabled(false);
    panel.dataTable.setColumnSelectionAllowed(true);
  }
  
  private CovariatePanel panel;

}
