/*
 * Forwards every action event from the matrix export file chooser to the panel's handleAction.
 */
package alignment;

final class MatrixExportPanelListener implements java.awt.event.ActionListener {
	private MatrixExportPanel panel;

	MatrixExportPanelListener(MatrixExportPanel panel) {
		super();

		this.panel = panel;
	}
	
	public final void actionPerformed(java.awt.event.ActionEvent e) {
		this.panel.handleAction(e);
	}
}
