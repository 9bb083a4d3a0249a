/*
 * Relays each action event to the panel's onSymmetryChanged callback; the event object itself is
 * not passed on.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SymmetryListener implements ActionListener {

    private AnalysisSelectionPanel panel;

    SymmetryListener(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.onSymmetryChanged();
    }

}
