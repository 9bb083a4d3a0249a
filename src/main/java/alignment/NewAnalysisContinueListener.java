package alignment;

/** Listens to the Continue button in a NewAnalysisPanel.
*/

final class NewAnalysisContinueListener implements java.awt.event.ActionListener {


    NewAnalysisContinueListener(NewAnalysisPanel panel) {
        this.panel = panel;
    }

    private NewAnalysisPanel panel;


    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        panel.openDetails();
    }

}
