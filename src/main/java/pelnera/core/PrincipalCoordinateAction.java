package pelnera.core;

import alignment.PcoaSetupPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Opens the dialog for a principal coordinate analysis of covariance
 * matrices.
 */
final class PrincipalCoordinateAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an Action opening the dialog for a principal coordinate
	 * analysis.
	 */
	PrincipalCoordinateAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		ConfigNode[] nodes = PelneRa.getConfigNodes();
		PcoaSetupPanel setup = new PcoaSetupPanel(nodes);

		JDialog dialog = new JDialog(app,
			"Principal Coordinate Analysis for Covariance Matrices ...");
		dialog.setSize(736, 585);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(setup);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
