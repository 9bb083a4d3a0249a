/*
 * Handles Cancel by hiding the window that holds the panel, found as the parent of its root pane,
 * without creating a dataset.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener9 implements ActionListener {
    private DatasetSubsetPanel panel;

    CancelListener9(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.getRootPane().getParent().setVisible(false);
    }
}
