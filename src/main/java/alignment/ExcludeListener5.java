/*
 * Relays each action event to the panel's excludeSelectedRows; the event's source and command are
 * ignored, so every trigger acts the same.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExcludeListener5 implements ActionListener {

    private AnalysisSelectionPanel panel;

    ExcludeListener5(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.excludeSelectedRows();
    }

}
