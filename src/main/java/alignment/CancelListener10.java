/*
 * Hides the window that holds the panel's root pane when Cancel is pressed, so no analysis is
 * created or started.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener10 implements ActionListener {
    private CvaPanel panel;

    CancelListener10(CvaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.getRootPane().getParent().setVisible(false);
    }
}
