/*
 * Forwards each action event to the signal test panel's execute method; the listener keeps no
 * state beyond that panel.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SignalExecuteListener
    implements ActionListener {
    private SignalTestPanel panel;

    SignalExecuteListener(SignalTestPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        this.panel.execute();
    }
}
