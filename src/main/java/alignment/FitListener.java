/*
 * Re-runs the panel's alignment each time an action fires, handing all the work to
 * AlignmentPanel.applyAlignment.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FitListener implements ActionListener {
    
    /**
     * Set once at construction, so every action realigns the same panel.
     */
    private AlignmentPanel panel;
    
    FitListener(AlignmentPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.applyAlignment();
    }
}
