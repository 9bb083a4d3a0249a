/*
 * Relays each action event to the panel's applyTypeFilter and ignores the event;
 * Pls2FilterListener and RegressionFilterListener call the same method.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PcaFilterListener implements ActionListener {

    private AnalysisSelectionPanel panel;

    PcaFilterListener(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.applyTypeFilter();
    }

}
