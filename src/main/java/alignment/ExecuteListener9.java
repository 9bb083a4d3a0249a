/*
 * Routes every action event to the held panel's execute method and reads nothing from the event.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener9 implements ActionListener {
    private CvaPanel panel;

    ExecuteListener9(CvaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.execute();
    }
}
