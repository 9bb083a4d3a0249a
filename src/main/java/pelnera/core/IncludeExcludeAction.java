/*
 * Swing listener that opens an include/exclude dialog for the first selected dataset. It first
 * checks that a current dataset exists, then that this dataset has raw data or data type 4. If
 * either check fails, it shows an error and stops.
 */
package pelnera.core;

import alignment.SubsetSelectionPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for including or excluding observations of the
 * selected dataset.
 */
final class IncludeExcludeAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for including or
	 * excluding observations.
	 */
	IncludeExcludeAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// The guard reads currentDataset, yet sets[0] is read without a check, so the code relies
		// on getSelectedDatasets returning a non-empty array whenever currentDataset is non-null.
		if (PelneRa.currentDataset == null) {
			JOptionPane.showMessageDialog(app,
				"No dataset is selected.\nPlease select or"
				+ " create one.",
				"Error...",
				JOptionPane.ERROR_MESSAGE);
			return;
			}

		Dataset[] sets = PelneRa.getSelectedDatasets();
		// Only the first selected dataset is used; any others in the selection are ignored.
		Dataset dataset = sets[0];

		// Either condition is enough, so a dataset with data type 4 but no raw data still opens
		// the dialog.
		if (!(dataset.hasRawData() ||
				dataset.hasDataType(4))) {
			JOptionPane.showMessageDialog(app,
				"The selected dataset does not have raw data.\n"
					+ "Including/excluding observations is only\n"
					+ "permitted for datasets containing raw data.",
				"Error...",
				JOptionPane.ERROR_MESSAGE);
			return;
			}

		SubsetSelectionPanel subset = new SubsetSelectionPanel(dataset);

		JDialog dialog = new JDialog(app,
				"Include/exclude observations ...");
		// The 395 by 350 dialog is modeless, so the action returns while it stays open.
		dialog.setSize(395, 350);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(subset);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
