/*
 * Forwards each action event to the panel's addCovariate method; the event itself is ignored and
 * the panel is fixed at construction.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddCovariateListener implements ActionListener {

  AddCovariateListener(CovariatePanel c) {
    super();
    panel = c;
  }
  
  public final void actionPerformed(ActionEvent e) {
    panel.addCovariate();
  }
  
  private CovariatePanel panel;

}
