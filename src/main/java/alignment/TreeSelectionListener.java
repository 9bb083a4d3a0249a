/*
 * Forwards plain action events, not tree selection events, to the signal test panel's
 * onTreeSelected handler on whatever control registers it.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TreeSelectionListener
    implements ActionListener {
    private SignalTestPanel panel;

    TreeSelectionListener(SignalTestPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        this.panel.onTreeSelected();
    }
}
