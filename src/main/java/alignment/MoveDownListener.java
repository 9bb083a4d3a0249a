/*
 * Forwards the Move Down button's action to the panel, which shifts the selected rows down.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownListener implements ActionListener {
    private DatasetSubsetPanel panel;

    MoveDownListener(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.moveDown();
    }
}
