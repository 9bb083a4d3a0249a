package alignment;

/** Listens to the Execute button in a VariablesPanel.
*/

final class VariablesExecuteListener implements java.awt.event.ActionListener {


    VariablesExecuteListener(VariablesPanel panel) {
        this.panel = panel;
    }

    private VariablesPanel panel;


    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        panel.runAnalysis();
    }

}
