package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener on the 'Align by principal axes' radio button that updates the 'enabled' status of the landmark components
final class PrincipalAxesListener implements ActionListener {
    
    private AlignmentPanel panel;
    
    PrincipalAxesListener(AlignmentPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.updateEnabledStates();
    }
}
