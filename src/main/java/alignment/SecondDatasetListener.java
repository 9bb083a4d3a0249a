/*
 * Forwards action events to the shared link panel, which then rebuilds its first-dataset model; it
 * mirrors the first-dataset listener.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondDatasetListener
    implements ActionListener {
    private LinkDatasetsPanel panel;

    SecondDatasetListener(LinkDatasetsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        this.panel.refreshFirstModel();
    }
}
