/*
 * On every action event, asks the SelectionResponsePanel given at construction to refresh its
 * phenotypic choices through refreshPhenotypicChoices.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CovarianceSelectionListener implements ActionListener {
  private SelectionResponsePanel owner;

  CovarianceSelectionListener(SelectionResponsePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.refreshPhenotypicChoices();
  }
}
