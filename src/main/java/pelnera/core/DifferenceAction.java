package pelnera.core;

import alignment.DifferencesPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for computing the difference of averages.
 */
final class DifferenceAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for computing the
	 * difference of averages.
	 */
	DifferenceAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		if (PelneRa.getSelectedDatasets() == null) {
			JOptionPane.showMessageDialog(app,
				"Please select a data set.",
				"Problem: no data set selected ...",
	            JOptionPane.ERROR_MESSAGE);
			return;
			}

		DifferencesPanel differences = new DifferencesPanel();
		JDialog dialog = new JDialog(app, "Difference of Averages ...");
		dialog.setSize(480, 540);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(differences);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
