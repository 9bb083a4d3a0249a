/*
 * Sends the delete button's action to CovariatePanel.deleteCovariates, which removes the
 * list-selected covariates after any confirmation it needs.
 */
package alignment;

import java.awt.event.ActionListener;

final class DeleteCovariateListener implements ActionListener {

  DeleteCovariateListener(CovariatePanel c) {
    super();
    panel = c;
  }

  public final void actionPerformed(java.awt.event.ActionEvent evt) {
    panel.deleteCovariates();
  }
  
  private CovariatePanel panel;

}
