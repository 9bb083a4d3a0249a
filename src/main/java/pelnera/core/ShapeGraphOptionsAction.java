package pelnera.core;

import alignment.ShapeGraphOptionsPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Opens the dialog for setting the options of shape graphs.
 */
final class ShapeGraphOptionsAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an Action opening the dialog for shape graph options.
	 */
	ShapeGraphOptionsAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ShapeGraphOptionsPanel graphOptions = new ShapeGraphOptionsPanel();

		JDialog dialog = new JDialog(app,
				"Set options for shape graphs ...");
		dialog.setSize(510, 630);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(graphOptions);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
