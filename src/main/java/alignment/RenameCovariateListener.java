/*
 * Forwards each action event to the panel's renameCovariate method, using the panel supplied at
 * construction.
 */
package alignment;

import java.awt.event.ActionListener;

final class RenameCovariateListener implements ActionListener {

  RenameCovariateListener(CovariatePanel c) {
    super();
    panel = c;
  }

  public final void actionPerformed(java.awt.event.ActionEvent evt) {
    panel.renameCovariate();
  }

  private CovariatePanel panel;

}
