/*
 * Relays each action event to the panel's applyTypeFilter without passing on the event.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RegressionFilterListener implements ActionListener {

    /**
     * Set once in the constructor; it is the only object this listener calls.
     */
    private AnalysisSelectionPanel panel;

    RegressionFilterListener(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.applyTypeFilter();
    }

}
