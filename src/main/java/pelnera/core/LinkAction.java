package pelnera.core;

import alignment.LinkDatasetsPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Opens the dialog for linking datasets.
 */
final class LinkAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for linking datasets.
	 */
	LinkAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		LinkDatasetsPanel link = new LinkDatasetsPanel();
		if (link.getComponentCount() == 0) { PelneRa.showReport(); return; } // fewer than two datasets: reported
		JDialog dialog = new JDialog(app, "Link datasets ...");
		dialog.setSize(430, 330);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(link);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
