/*
 * Forwards the Duplicate button's action to the panel, which copies the selected included
 * landmarks.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DuplicateListener implements ActionListener {
    private DatasetSubsetPanel panel;

    DuplicateListener(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.duplicate();
    }
}
