/*
 * Handles cancel by hiding the component that holds the signal test panel's root pane, without
 * calling any panel method.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SignalCancelListener
    implements ActionListener {
    private SignalTestPanel panel;

    SignalCancelListener(SignalTestPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        this.panel.getRootPane().getParent().setVisible(false);
    }
}
