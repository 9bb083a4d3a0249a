/*
 * Hides the container holding the panel's root pane; it is hidden rather than disposed, so it can
 * be shown again.
 */
package alignment;

final class CancelListener3 implements java.awt.event.ActionListener {

	private DifferencesPanel panel;

	CancelListener3(DifferencesPanel panel) {
		this.panel = panel;
	}

	@Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
		panel.getRootPane().getParent().setVisible(false);
	}

}
