package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener calls the exclude method of the panel.
 */
final class ExcludeListener2 implements ActionListener {

  private CovMatrixPanel panel;

  ExcludeListener2(CovMatrixPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    panel.excludeSelected();
  }

}
