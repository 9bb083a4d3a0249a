/*
 * Forwards the Accept button's action to the panel, which checks the input and builds the subset
 * dataset.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptListener5 implements ActionListener {
    private DatasetSubsetPanel panel;

    AcceptListener5(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.createDataset();
    }
}
