/*
 * Relays each action event to the panel's applyTypeFilter, so a trigger here runs the same panel
 * call as the PCA and regression filter listeners.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Pls2FilterListener implements ActionListener {

    private AnalysisSelectionPanel panel;

    Pls2FilterListener(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.applyTypeFilter();
    }

}
