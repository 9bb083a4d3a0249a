package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener2 implements ListSelectionListener {

  TableSelectionListener2(CovariatePanel c) {
    super();
    panel = c;
  }
  
  public final void valueChanged(ListSelectionEvent e) {
    /* when the table selection changes, 
     * clear the selection in the list */
    if (! e.getValueIsAdjusting() ) // was exited
      panel.clearListSelection();
  }
  
  private CovariatePanel panel;

}
