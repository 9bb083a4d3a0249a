/*
 * Action listener that hands each event unchanged to its DatasetExportPanel's handleAction method.
 */
package alignment;

final class DatasetExportPanelListener implements java.awt.event.ActionListener {
	private DatasetExportPanel panel;

	DatasetExportPanelListener(DatasetExportPanel f) {
		super();
		this.panel = f;
	}
	
	public final void actionPerformed(java.awt.event.ActionEvent e) {
		this.panel.handleAction(e);
	}
}
