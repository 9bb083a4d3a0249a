package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener on the 'Specific landmarks' radio button that updates the 'enabled' status of the landmark components
final class SpecificModeListener implements ActionListener {
    
    private AlignmentPanel panel;
    
    SpecificModeListener(AlignmentPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.updateEnabledStates();
    }
}
