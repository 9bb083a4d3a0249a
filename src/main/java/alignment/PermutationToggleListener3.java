/*
 * Routes every action event to the held panel's updatePermutationControls, so that handler runs on
 * each firing; the event itself is never read.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PermutationToggleListener3 implements ActionListener {
    private CvaPanel panel;

    PermutationToggleListener3(CvaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.updatePermutationControls();
    }
}
