package pelnera.core;

import alignment.ClassifierExtractPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for extracting a new classifier from ID strings.
 */
final class ExtractClassifierAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for extracting a new
	 * classifier from ID strings.
	 */
	ExtractClassifierAction(PelneRa app) {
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
		ClassifierExtractPanel classify = new ClassifierExtractPanel();

		JDialog dialog = new JDialog(app,
				"Extract new classifier from ID strings...");
		dialog.setSize(420, 400);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(classify);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
