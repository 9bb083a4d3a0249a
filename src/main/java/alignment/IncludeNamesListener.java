package alignment;

final class IncludeNamesListener implements java.awt.event.ActionListener {
	private MatrixExportPanel panel;

	IncludeNamesListener(MatrixExportPanel f) {
		super();

		this.panel = f;
	}

	public final void actionPerformed(java.awt.event.ActionEvent e) {
		// Nothing to do here: the check box state is read when the file is saved.
	}
}
