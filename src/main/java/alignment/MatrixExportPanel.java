/*
 * Lets the user save a square matrix held by a ConfigNode as tab-separated text through an
 * embedded save file chooser. The constructor suggests a file name built from the label and
 * directory. Chooser events reach handleAction through MatrixExportPanelListener. On approval,
 * after any overwrite confirmation, it hides the window and writes an optional header row. It then
 * writes getSize() rows of getSize() values, each row led by a generated name when names are
 * included.
 */
package alignment;

import java.io.BufferedWriter;
import java.io.FileWriter;

import pelnera.core.ConfigNode;
import pelnera.core.MatrixTypes;

public final class MatrixExportPanel extends javax.swing.JPanel {
	private ConfigNode data;
	private javax.swing.JFileChooser fileChooser;
	private javax.swing.JCheckBox includeNamesBox;

	public MatrixExportPanel(ConfigNode d, java.io.File currentDirectory, String matrixLabel) {
		super();
		
		// The regex matches a literal colon, so "A:B" is suggested as the file name "A,B".
		matrixLabel = matrixLabel.replaceAll("\\:", ",");
		
		this.data = d;
		
		initComponents();

		fileChooser.setCurrentDirectory(currentDirectory);
		fileChooser.setSelectedFile(new java.io.File(currentDirectory, matrixLabel));
	}

	private void initComponents() {
		fileChooser = new javax.swing.JFileChooser();
		includeNamesBox = new javax.swing.JCheckBox();

		setPreferredSize(new java.awt.Dimension(442, 350));
		
		fileChooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
		fileChooser.addActionListener(new MatrixExportPanelListener(this));

		includeNamesBox.setSelected(true);
		includeNamesBox.setText("Include variable names as first row and column of the file");
		includeNamesBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		includeNamesBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// The listener does nothing; the checkbox state is read only when the file is written.
		includeNamesBox.addActionListener(new IncludeNamesListener(this));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(includeNamesBox)
				.addContainerGap(220, Short.MAX_VALUE))
			.add(fileChooser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(includeNamesBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(18, 18, 18)
				.add(fileChooser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE))
		);
	}

	final void handleAction(java.awt.event.ActionEvent e) {
		final String action = e.getActionCommand();
		boolean replaceWarningAccepted = false;

		// Compared with equals, so the command string's content decides, not its identity.
		if (action.equals(javax.swing.JFileChooser.CANCEL_SELECTION)) {
			this.getRootPane().getParent().setVisible(false);
		}

		if (action.equals(javax.swing.JFileChooser.APPROVE_SELECTION)) {
			// Declining or closing the confirmation writes nothing and leaves the chooser visible.
			if (fileChooser.getSelectedFile().exists()) {
				int answer = javax.swing.JOptionPane.showConfirmDialog(this, "The file already exists.\nReplace it?", "Caution",
						javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
				if (answer == javax.swing.JOptionPane.YES_OPTION) {
					replaceWarningAccepted = true;
				}
			}
			else {
				replaceWarningAccepted = true;
			}

			if (replaceWarningAccepted) {
				this.getRootPane().getParent().setVisible(false);

				FileWriter fileWriter = null;
				BufferedWriter buffWriter = null;

				try {
					fileWriter = new FileWriter(fileChooser.getSelectedFile());
					buffWriter = new BufferedWriter(fileWriter);

					String line = "";
					
					// "Var" is kept when the matrix type code is past the end of variablePrefixes.
					String variablePrefix = "Var";
					int matrixType = this.data.getMatrixType();
					if(matrixType < MatrixTypes.variablePrefixes.length)
						variablePrefix = MatrixTypes.variablePrefixes[matrixType];
						
					double[][] values = this.data.getValues();

					// The header starts with a tab so names sit above the value columns: size 2
					// with prefix "V" gives "\tV1\tV2".
					if (this.includeNamesBox.isSelected()) {
						line = "\t";
						for (int j = 0; j < this.data.getSize(); j++) {
							line = line + variablePrefix + (j + 1);
							if (j < this.data.getSize() - 1) {
								line = line + "\t";
							}
						}
						buffWriter.write(line);
						buffWriter.write("\n");
					}

					// values must have at least getSize() rows and columns; each row is led by its
					// own name, e.g. "V1\t", when names are included.
					for (int i = 0; i < this.data.getSize(); i++) {
						if (this.includeNamesBox.isSelected()) {
							line = variablePrefix + (i + 1) + "\t";
						} else {
							line = "";
						}
						for (int j = 0; j < this.data.getSize(); j++) {
							line = line + values[i][j];
							if (j < this.data.getSize() - 1) {
								line = line + "\t";
							}
						}
						buffWriter.write(line);
						// Every row, the last included, ends with a newline.
						buffWriter.write("\n");
					}
					buffWriter.flush();
					buffWriter.close();
					fileWriter.close();
				} catch (java.io.FileNotFoundException fnf) {
					javax.swing.JOptionPane.showMessageDialog(null, fnf.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
				} catch (java.io.IOException eioe) {
					javax.swing.JOptionPane.showMessageDialog(null, eioe.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
				} finally {
					// Closes again on the error paths so the file is released if writing fails
					// partway.
					if (fileWriter != null) {
						try {
							fileWriter.close();
						} catch (java.io.IOException eioe) {
						}
					}
				}
			}
		}

	}

}
