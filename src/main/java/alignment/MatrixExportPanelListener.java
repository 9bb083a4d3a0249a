package alignment;

final class MatrixExportPanelListener implements java.awt.event.ActionListener {
	private MatrixExportPanel panel;

	MatrixExportPanelListener(MatrixExportPanel f) {
		super();

		this.panel = f;
	}
	
	public final void actionPerformed(java.awt.event.ActionEvent e) {
		this.panel.handleAction(e);
	}
}
