/*
 * Swing listener that opens covariance-matrix dialogs for the current dataset selection. With no
 * selection or one dataset it opens a single dialog. With several, it asks whether to handle them
 * together or separately, and each resulting panel goes through the shared showDialog helper.
 */
package pelnera.core;

import alignment.CovMatrixPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for generating covariance matrices from the
 * selected datasets.
 */
final class CovarianceMatrixAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an Action opening the dialog for generating covariance
	 * matrices.
	 */
	CovarianceMatrixAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		CovMatrixPanel p = null;

		Dataset[] selectedDatasets = PelneRa.getSelectedDatasets();

		// A null selection is not rejected here; the panel is built with null, just as a
		// one-element selection is passed as is.
		if (selectedDatasets == null)
			p = new CovMatrixPanel(selectedDatasets);
		else if (selectedDatasets.length == 1)
			p = new CovMatrixPanel(selectedDatasets);
		else { // multiple datasets selected
			String message = "Do you want to choose options for the data"
			+ " sets together or separately?";
			String title = "Multiple data sets are selected";
			// showOptionDialog returns the index of the clicked choice (0 Together, 1 Separately,
			// 2 Cancel), or CLOSED_OPTION when the window is closed.
			int response = JOptionPane.showOptionDialog(app,
					message, title,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, new Object[]{"Together", "Separately","Cancel"},
					"Together");
			switch (response) {
				case 0: // Together
					p = new CovMatrixPanel(selectedDatasets);
					break;
				case 1: { // Separately
					// Each dataset gets its own one-element array and its own dialog, so three
					// selected datasets open three dialogs side by side.
					for (Dataset d : selectedDatasets) {
						Dataset[] soloDataset = new Dataset[1];
						soloDataset[0] = d;
						p = new CovMatrixPanel(soloDataset);
						showDialog(p);
						}
					// Returning here skips the final showDialog, which would otherwise open the
					// last panel a second time.
					return;
					}
				case JOptionPane.CLOSED_OPTION: // dialog closed
				case 2: // Cancel
					return;
				default:
					break;
				}
			}

		showDialog(p);

		}

	/**
	 * The dialog is modeless, so setVisible returns at once and the Separately loop opens every
	 * dialog without waiting for any to close.
	 */
	private void showDialog(CovMatrixPanel p) {
		JDialog dialog = new JDialog(app,
					"Select Data Sets to Generate Covariance Matrices");
		dialog.setSize(580, 480);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(p);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
