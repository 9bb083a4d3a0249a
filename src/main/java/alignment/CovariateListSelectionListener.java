package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* Listener for user selection on the covariate list:
 * highlight the corresponding columns on the data table,
 * using the appropriate table selection model. */
final class CovariateListSelectionListener implements ListSelectionListener {
  
  CovariateListSelectionListener(CovariatePanel c) {
    super();
    panel = c;
  }
  
  public final void valueChanged(ListSelectionEvent e) {
    
    // switch the data table to column selection
    if (panel.selectionSyncing) {
      panel.dataTable.setCellSelectionEnabled(false);
      panel.dataTable.setColumnSelectionAllowed(true);
    }
    if (! e.getValueIsAdjusting() ) // was exited
      panel.syncTableSelection();
    
  }
  
  private CovariatePanel panel;
  
}
