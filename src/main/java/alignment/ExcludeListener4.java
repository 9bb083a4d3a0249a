/*
 * Forwards the Exclude button's action to the panel, which moves the selected included landmarks
 * out.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExcludeListener4 implements ActionListener {
    private DatasetSubsetPanel panel;

    ExcludeListener4(DatasetSubsetPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.exclude();
    }
}
