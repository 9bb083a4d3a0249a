/*
 * Forwards each action event to the panel's accept method, using the panel supplied at
 * construction.
 */
package alignment;

import java.awt.event.ActionListener;

final class AcceptListener2 implements ActionListener {

  AcceptListener2(CovariatePanel c) {
    super();
    panel = c;
  }

  public final void actionPerformed(java.awt.event.ActionEvent evt) {
    panel.accept();
  }
  
  private CovariatePanel panel;

}
