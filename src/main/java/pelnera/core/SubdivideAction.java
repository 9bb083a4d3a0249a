/*
 * Checks that a dataset is selected and that the first selected dataset has at least one
 * classifier name. If either check fails, it shows an error message and returns. Only then does it
 * open a new dialog holding the subdivision panel.
 */
package pelnera.core;

import alignment.SubdivideDatasetPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for subdividing the selected dataset by a classifier.
 */
final class SubdivideAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for subdividing a
	 * dataset.
	 */
	SubdivideAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		Dataset[] datasets = PelneRa.getSelectedDatasets();
		if (datasets == null) {
			JOptionPane.showMessageDialog(app,
				"Please select a data set.",
				"Problem: no data set selected ...",
	            JOptionPane.ERROR_MESSAGE);
			return;
			}

		// Only the first selected dataset is checked. The null test short-circuits, so
		// getClassifierNames is called only when classifiers exist, and an empty name array is
		// rejected the same way.
		if (datasets[0].getClassifiers() == null || datasets[0].getClassifierNames().length == 0) {
			JOptionPane.showMessageDialog(app,
				"The selected dataset does not contain classifiers.\n"
				+ "Please create a classifier according to which\n"
				+ "the dataset should be subdivided.",

				"Problem: no classifiers ...",
	            JOptionPane.ERROR_MESSAGE);
			return;
			}

		SubdivideDatasetPanel subdivide = new SubdivideDatasetPanel();
		JDialog dialog = new JDialog(app, "Subdivide dataset by ...");
		dialog.setSize(420, 500);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(subdivide);
		dialog.toFront();
		// This dialog is modeless, so the call returns at once while the panel stays open.
		dialog.setVisible(true);
		}
	}
