package alignment;

/** Listens to the PCA combo box in NewAnalysisPanel.
*/

final class PcaSelectListener implements java.awt.event.ActionListener {


    PcaSelectListener(NewAnalysisPanel panel) {
        this.panel = panel;
    }

    private NewAnalysisPanel panel;


    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        panel.selectPca();
    }

}
