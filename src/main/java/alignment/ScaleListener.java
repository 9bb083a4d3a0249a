/*
 * Holds the analysis selection panel it is built with and implements ActionListener so it can be
 * registered on a control.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleListener implements ActionListener {

    private AnalysisSelectionPanel panel;

    ScaleListener(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
    }
    
}
