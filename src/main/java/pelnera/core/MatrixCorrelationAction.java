/*
 * Responds to the menu action by building a new matrix correlation panel and showing it in a new
 * dialog that is owned by and centred on the application window.
 */
package pelnera.core;

import alignment.MatrixTestDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Opens the dialog for a matrix correlation.
 */
final class MatrixCorrelationAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates a new <code>MatrixCorrelationAction</code>.
	 */
	MatrixCorrelationAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {

		MatrixTestDialog matrixTest = new MatrixTestDialog();

		JDialog dialog = new JDialog(app, "Matrix correlation");
		// The size is set before centring, because setLocationRelativeTo places the dialog using
		// its current size.
		dialog.setSize(550, 500);
		dialog.setLocationRelativeTo(app);
		Container contentPane = dialog.getContentPane();
		contentPane.add(matrixTest);
		dialog.toFront();
		dialog.setVisible(true);
		}
	}
