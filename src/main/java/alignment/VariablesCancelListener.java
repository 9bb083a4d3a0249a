package alignment;

/** Listens to the Cancel button in a VariablesPanel.
*/

final class VariablesCancelListener implements java.awt.event.ActionListener {


    VariablesCancelListener(VariablesPanel panel) {
        this.panel = panel;
    }

    private VariablesPanel panel;


    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        this.panel.getRootPane().getParent().setVisible(false);
    }

}
