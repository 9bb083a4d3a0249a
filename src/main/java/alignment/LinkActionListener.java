/*
 * Forwards each action event to the shared link panel's link method, so the panel performs the
 * linking itself.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LinkActionListener
    implements ActionListener {
    private LinkDatasetsPanel panel;

    LinkActionListener(LinkDatasetsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        this.panel.link();
    }
}
