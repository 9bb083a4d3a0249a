/*
 * Hides the window holding the given panel by going from the panel's root pane up to that pane's
 * parent container.
 */
package alignment;

/** Listens to the Cancel button in a NewAnalysisPanel.
*/

final class NewAnalysisCancelListener implements java.awt.event.ActionListener {


    NewAnalysisCancelListener(NewAnalysisPanel panel) {
        this.panel = panel;
    }

    private NewAnalysisPanel panel;


    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {

        this.panel.getRootPane().getParent().setVisible(false);

    }

}
