/*
 * Serves as both action and change listener for one extract panel: action events go unchanged to
 * handleAction, while any change event only triggers refreshPreview.
 */
package alignment;

final class ClassifierExtractPanelListener implements java.awt.event.ActionListener, javax.swing.event.ChangeListener {
	private ClassifierExtractPanel panel;

	ClassifierExtractPanelListener(ClassifierExtractPanel panel) {
		super();
		this.panel = panel;
	}

	public final void actionPerformed(java.awt.event.ActionEvent e) {
		this.panel.handleAction(e);
	}

	public final void stateChanged(javax.swing.event.ChangeEvent e) {
		this.panel.refreshPreview();
	}
}
