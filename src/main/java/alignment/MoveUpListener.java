/*
 * Forwards the Move Up button's action to the panel, which shifts the selected rows up.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpListener implements ActionListener {
    private DatasetSubsetPanel panel;

    MoveUpListener(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.moveUp();
    }
}
