package pelnera.core;

import alignment.AnalysisSelectionPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Opens the dialog for collecting shape change vectors from the
 * analyses of the project.
 */
final class CollectVectorsAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an object representing the Action for collecting vectors
	 * from analyses.
	 */
	CollectVectorsAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only a null list of setting nodes stops here; an empty list still opens the dialog.
		if (PelneRa.getProject().getSettingNodes() == null) {
			JOptionPane.showMessageDialog(app,
				"The project contains no analyses with shape change" +
				" vectors.\n" +
				"Please conduct analyses first.",
				"Problem: no analyses wit shape vectors ...",
				JOptionPane.ERROR_MESSAGE);
			return;
			}
		AnalysisSelectionPanel collect = new AnalysisSelectionPanel();
		// This constructor makes a modeless dialog with a new panel each time, so repeated actions
		// open separate windows.
		JDialog dialog = new JDialog(app, "Collect Vectors from Analyses ...");
		dialog.setSize(700, 620);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(collect);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
