package pelnera.core;

import alignment.CombineDatasetsPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Opens the dialog for combining datasets.
 */
final class CombineAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for combining datasets.
	 */
	CombineAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		CombineDatasetsPanel combine = new CombineDatasetsPanel();
		if (combine.getComponentCount() == 0) return; // no suitable datasets: the panel has said so

		JDialog dialog = new JDialog(app, "Combine datasets ...");
		dialog.setSize(420, 350);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(combine);
		dialog.toFront();
		dialog.setVisible(true);
		}

	}
