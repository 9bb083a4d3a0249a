package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplaceValuesListener implements ActionListener {

  ReplaceValuesListener(CovariatePanel c) {
    super();
    panel = c;
  }

  public final void actionPerformed(ActionEvent e) {
    /* note: this action requires one
     * and only one selected covariate.
     * This condition is applied by
     * enabling/disabling the
     * replaceButton */
    panel.showCovariatePlot();
  }
  
  private CovariatePanel panel;

}
