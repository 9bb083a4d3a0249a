package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener hides the dialogue frame that contains the panel.
 */
final class CancelListener2 implements ActionListener {

  private CovMatrixPanel panel;

  CancelListener2(CovMatrixPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    panel.getRootPane().getParent().setVisible(false);
  }

}
