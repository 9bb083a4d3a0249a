/*
 * Routes every action event from its source to the held panel's onDatasetChanged callback; the
 * event itself is never read.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DatasetChangeListener3 implements ActionListener {
    private CvaPanel panel;

    DatasetChangeListener3(CvaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.onDatasetChanged();
    }
}
