/*
 * Forwards action events to the shared link panel, which then rebuilds its second-dataset model;
 * the panel does all the work.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstDatasetListener
    implements ActionListener {
    private LinkDatasetsPanel panel;

    FirstDatasetListener(LinkDatasetsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        this.panel.refreshSecondModel();
    }
}
