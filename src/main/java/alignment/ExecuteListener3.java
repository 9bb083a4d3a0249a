package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener activates the computation of the selected types of covariance
 * matrices.
 */
final class ExecuteListener3 implements ActionListener {

  private CovMatrixPanel panel;

  ExecuteListener3(CovMatrixPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    panel.createCovMatrices();
  }

}
