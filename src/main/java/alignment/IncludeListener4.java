/*
 * Forwards the Include button's action to the panel, which moves the selected excluded landmarks
 * back.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncludeListener4 implements ActionListener {
    private DatasetSubsetPanel panel;

    IncludeListener4(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.include();
    }
}
