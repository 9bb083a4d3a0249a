/*
 * Handles cancel by hiding the component that holds the link panel's root pane, without calling
 * any panel method.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LinkCancelListener
    implements ActionListener {
    private LinkDatasetsPanel panel;

    LinkCancelListener(LinkDatasetsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        this.panel.getRootPane().getParent().setVisible(false);
    }
}
