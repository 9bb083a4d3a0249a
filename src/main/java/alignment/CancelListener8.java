/*
 * Hides the window that contains an AlignmentPanel whenever an action fires, by hiding the
 * top-level parent of the panel's root pane.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener8 implements ActionListener {
    
    private AlignmentPanel panel;
    
    CancelListener8(AlignmentPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        
        // The panel must already sit inside a root pane; hiding its parent hides the whole window,
        // but does not dispose it.
        panel.getRootPane().getParent().setVisible(false);
    }
}
