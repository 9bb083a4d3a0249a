package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener calls the 'include' method of the panel.
 */
final class IncludeListener2 implements ActionListener {

  private CovMatrixPanel panel;

  IncludeListener2(CovMatrixPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    // includeSelected also refreshes the offered types and grouping classifiers.
    panel.includeSelected();
  }

}
