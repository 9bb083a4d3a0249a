package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener on the 'Align with first specimen' radio button that updates the 'enabled' status of the landmark components
final class FirstSpecimenListener implements ActionListener {
    
    private AlignmentPanel panel;
    
    FirstSpecimenListener(AlignmentPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.updateEnabledStates();
    }
}
