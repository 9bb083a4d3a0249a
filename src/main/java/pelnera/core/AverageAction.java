/*
 * Swing listener that checks that a dataset selection exists and, if so, opens a modeless 430 by
 * 330 dialog holding a new averaging panel, centred on the main window.
 */
package pelnera.core;

import alignment.AverageObservationsPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for averaging observations.
 */
final class AverageAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for averaging
	 * observations.
	 */
	AverageAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Only a null selection counts as none; without this guard the dialog would open with
		// nothing selected.
		if (PelneRa.getSelectedDatasets() == null) {
			JOptionPane.showMessageDialog(app,
				"Please select a data set.",
				"Problem: no data set selected ...",
	            JOptionPane.ERROR_MESSAGE);
			return;
			}

		// The panel is built with no arguments, so the selection is not handed to it from here.
		AverageObservationsPanel average = new AverageObservationsPanel();
		JDialog dialog = new JDialog(app, "Average observations by ...");
		dialog.setSize(430, 330);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(average);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
