package alignment;

/** When a Dataset is selected in NewAnalysisPanel, updates the corresponding
* list of PCAs to only those compatible.
*/

final class DatasetSelectListener implements java.awt.event.ActionListener {


    DatasetSelectListener(NewAnalysisPanel panel) {
        this.panel = panel;
    }

    private NewAnalysisPanel panel;


    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        panel.refreshPcas();
    }

}
