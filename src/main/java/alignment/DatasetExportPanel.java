/*
 * Builds a panel where the user picks matrix types and classifiers from a Dataset and saves the
 * included observations as a tab-separated text file. The constructor copies the dataset's matrix
 * type list into two parallel arrays, display names and type codes, before the widgets are built
 * from them. Action events from the embedded file chooser reach handleAction. On approval it
 * confirms any overwrite and requires at least one type. It then hides the window and writes an
 * optional header line and one row per included observation: its name, the chosen classifier
 * values, then the columns of each chosen matrix side by side.
 */
package alignment;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;

public final class DatasetExportPanel extends javax.swing.JPanel {
	private Dataset dataset;
	private String[] typeNames;
	/**
	 * Parallel to typeNames: position k in the type list maps to type code typeIndices[k], which
	 * is what the dataset's getData and getMatrixType take.
	 */
	private int[] typeIndices;

	private javax.swing.JLabel classifiersLabel;
	private javax.swing.JList classifierList;
	private javax.swing.JScrollPane classifierScroll;

	private javax.swing.JLabel typesLabel;
	private javax.swing.JList typeList;
	private javax.swing.JScrollPane typeScroll;

	private javax.swing.JFileChooser fileChooser;
	/**
	 * Read only at save time; when checked, the header line is written before the data rows.
	 */
	private javax.swing.JCheckBox includeNamesBox;

	public DatasetExportPanel(Dataset d, java.io.File currentDirectory, String datasetLabel) {
		super();

		// The regex matches a literal colon, so a label "A:B" becomes the suggested file name
		// "A,B".
		datasetLabel = datasetLabel.replaceAll("\\:", ",");

		this.dataset = d;
		int s = this.dataset.getMatrixTypeList().size();

		this.typeNames = new String[s];
		this.typeIndices = new int[s];
		int n = 0;

		// Arrays are filled in enumeration order, so typeNames[k] and typeIndices[k] always
		// describe the same entry of the type list.
		java.util.Enumeration enumList = this.dataset.getMatrixTypeList().elements();
		while (enumList.hasMoreElements()) {
			int type = ((MatrixTypes) enumList.nextElement()).getType();
			this.typeIndices[n] = type;
			// The type code indexes MatrixTypes.typeNames directly; a code outside that array's
			// range would throw here.
			this.typeNames[n] = MatrixTypes.typeNames[type];
			n++;
		}

		// Must run after the arrays are filled because the type list is built from typeNames; the
		// chooser set-up below needs the chooser created in initComponents.
		initComponents();

		fileChooser.setCurrentDirectory(currentDirectory);
		fileChooser.setSelectedFile(new java.io.File(currentDirectory, datasetLabel));
	}

	private void initComponents() {
		fileChooser = new javax.swing.JFileChooser();
		typesLabel = new javax.swing.JLabel();
		classifiersLabel = new javax.swing.JLabel();

		typeScroll = new javax.swing.JScrollPane();
		// List positions equal typeNames positions, which lets handleAction map selected indices
		// back through typeIndices.
		typeList = new javax.swing.JList(this.typeNames);

		classifierScroll = new javax.swing.JScrollPane();
		classifierList = new javax.swing.JList(this.dataset.getClassifierNames());

		includeNamesBox = new javax.swing.JCheckBox();

		fileChooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
		fileChooser.addActionListener(new DatasetExportPanelListener(this));

		typesLabel.setText("Data types:");

		classifiersLabel.setText("Classifiers:");

		typeScroll.setViewportView(typeList);

		classifierScroll.setViewportView(classifierList);

		includeNamesBox.setSelected(true);
		includeNamesBox.setText("Include variable names as first line of the file");
		includeNamesBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		includeNamesBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(typesLabel)
					.add(typeScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 199, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 16, Short.MAX_VALUE)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(classifiersLabel)
						.add(150, 150, 150))
					.add(layout.createSequentialGroup()
						.add(classifierScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 201, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())))
			.add(fileChooser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(includeNamesBox)
				.addContainerGap(153, Short.MAX_VALUE))
		);

		// The two list scroll panes share one width here and one height below, so the lists line
		// up side by side.
		layout.linkSize(new java.awt.Component[] {classifierScroll, typeScroll}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(typesLabel)
					.add(classifiersLabel))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
					.add(classifierScroll, 0, 0, Short.MAX_VALUE)
					.add(typeScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
				.add(15, 15, 15)
				.add(includeNamesBox)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 16, Short.MAX_VALUE)
				.add(fileChooser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 281, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		layout.linkSize(new java.awt.Component[] {classifierScroll, typeScroll}, org.jdesktop.layout.GroupLayout.VERTICAL);
	}

	final void handleAction(java.awt.event.ActionEvent ev) {
		final String act = ev.getActionCommand();
		boolean replaceWarningAccepted = false;

		// Hiding needs the panel to sit inside a root pane; the top-level container holding it is
		// hidden, not disposed.
		if (act == javax.swing.JFileChooser.CANCEL_SELECTION) {
			this.getRootPane().getParent().setVisible(false);
		}

		if (act == javax.swing.JFileChooser.APPROVE_SELECTION) {
			// Declining or closing the confirmation leaves replaceWarningAccepted false, so
			// nothing is written and the chooser stays visible.
			if (fileChooser.getSelectedFile().exists()) {
				int m = javax.swing.JOptionPane.showConfirmDialog(this, "The file already exists.\nReplace it?", "Caution",
						javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
				if (m == javax.swing.JOptionPane.YES_OPTION) {
					replaceWarningAccepted = true;
				}
			}
			else {
				replaceWarningAccepted = true;
			}

			if (replaceWarningAccepted) {
				// Checked before the window is hidden so the user can still fix the selection; the
				// return leaves the dialog open.
				if (this.typeList.getSelectedIndices().length == 0) {
					javax.swing.JOptionPane.showMessageDialog(this, "Select at least one type of data or press Cancel.",
							"No data type selected ...", javax.swing.JOptionPane.PLAIN_MESSAGE);
					return;
				}

				this.getRootPane().getParent().setVisible(false);

				java.io.FileWriter fileWriter = null;
				java.io.BufferedWriter buffWriter = null;

				try {
					fileWriter = new java.io.FileWriter(fileChooser.getSelectedFile());
					buffWriter = new java.io.BufferedWriter(fileWriter);

					String line = "Id" + "\t";
					int i, j, k, l;

					java.lang.String[] names = this.dataset.getObservationNames();  // These arrays contain the identifier of
					java.lang.String[][] classifiers;                                  // each observation: Id and values of classifiers

					boolean[] excluded = this.dataset.getExcludedObservations();
					int includedCount = this.dataset.getIncludedObservationCount();
					int classCount = this.classifierList.getSelectedIndices().length;

					// Column 0 holds the observation name and columns 1..classCount the selected
					// classifier values, one row per included observation.
					java.lang.String[][] data = new String[includedCount][classCount + 1];

					// Get subject names
					int n = 0;
					// Compacts non-excluded observations into consecutive rows: with names {a,b,c}
					// and only b excluded, rows are a then c. A count mismatch is only logged and
					// writing continues.
					for (i = 0; i < names.length; i++) {
						if (excluded[i] == false) {
							data[n][0] = names[i];
							n++;
						}
					}
					if (n != includedCount) {
						pelnera.core.PelneRa.log("\n\nExport Dataset:\nProblem with the number of included observations.");
					}

					// Get classifiers values, if any
					if (classCount > 0) {
						classifiers = this.dataset.getClassifierValues();
						// With classifiers 0 and 2 selected, data[n][1] gets column 0 and
						// data[n][2] gets column 2 of that observation's classifier row.
						int[] classIndices = this.classifierList.getSelectedIndices();
						n = 0;

						for (i = 0; i < classifiers.length; i++) {
							if (excluded[i] == false) {
								for (j = 0; j < classCount; j++) {
									data[n][j + 1] = classifiers[i][classIndices[j]];
								}
								n++;
							}
						}

						String[] classNames = this.dataset.getClassifierNames();

						for (j = 0; j < classCount; j++) {
							// Header names are appended in the same selected order as the values,
							// each followed by a tab so data columns follow.
							line = line + classNames[classIndices[j]] + "\t";
						}

					}

					int[] selectedTypes = this.typeList.getSelectedIndices();
					int[] currentTypes = new int[selectedTypes.length];

					for (j = 0; j < selectedTypes.length; j++) {
						currentTypes[j] = this.typeIndices[selectedTypes[j]];
					}

					// Sums the column counts read from row 0 of each selected matrix, so every
					// matrix needs at least one row; types with 3 and 2 columns give 5.
					int maxColumns = 0;
					for (j = 0; j < currentTypes.length; j++) {
						maxColumns = maxColumns + this.dataset.getData(currentTypes[j])[0].length;
					}

					double[][] newData = new double[includedCount][maxColumns];
					double[][] compData;

					// n is the column offset in newData where the current matrix's columns start.
					n = 0;
					for (j = 0; j < currentTypes.length; j++) {
						compData = this.dataset.getData(currentTypes[j]);

						// Rows of compData are copied by position into newData, so they are taken
						// as lining up with the included observations; a length mismatch is only
						// logged.
						if (compData.length != includedCount) {
							pelnera.core.PelneRa.log("\nExport Dataset:\nProblem with the number of included observations.");
						}

						String[] labels = null;

						if (this.dataset.getMatrixType(currentTypes[j]).getLabels() != null) {

							labels = this.dataset.getMatrixType(currentTypes[j]).getLabels();

							// The loop runs over labels but copies compData columns, so each label
							// index must be a valid column of compData.
							for (i = 0; i < labels.length; i++) {

								line = line + labels[i];

								// A tab follows every header name except the last column of the
								// last type, so the header has no trailing tab.
								if (j < currentTypes.length - 1 || i < compData[0].length - 1) {
									line = line + "\t";
								}

								for (k = 0; k < compData.length; k++) {
									newData[k][n + i] = compData[k][i];
								}
							}
						}
						else {
							// Generated names are the type's prefix plus a 1-based column number,
							// e.g. prefix "X" with 3 columns gives X1, X2, X3; for type code 1 the
							// bare prefix is used.
							String prefix = MatrixTypes.variablePrefixes[currentTypes[j]];
							for (i = 0; i < compData[0].length; i++) {
								line = line + prefix;
								if (currentTypes[j] != 1) {
									line = line + (i + 1);
								}
								if (j < currentTypes.length - 1 || i < compData[0].length - 1) {
									line = line + "\t";
								}

								for (k = 0; k < compData.length; k++) {
									newData[k][n + i] = compData[k][i];
								}
							}
						}
						// Moves the offset past this matrix so the next one is placed to its
						// right.
						n = n + compData[0].length;
					}

					if (this.includeNamesBox.isSelected() == true) {
						buffWriter.write(line + "\n");
					}

					// Each row writes the identifier columns with trailing tabs, then the numbers
					// tab-separated with none after the last; at least one data column is needed
					// for the final write. Newlines go between rows, not after the last.
					for (l = 0; l < newData.length; l++) {
						for (k = 0; k < data[0].length; k++) {
							buffWriter.write(data[l][k] + "\t");
						}
						for (k = 0; k < newData[0].length - 1; k++) {
							buffWriter.write(newData[l][k] + "\t");
						}
						buffWriter.write(Double.toString(newData[l][newData[0].length - 1]));
						if (l < newData.length - 1) {
							buffWriter.write("\n");
						}
					}
					// The finally block closes fileWriter again so the file is released when
					// writing fails partway.
					buffWriter.flush();
					buffWriter.close();

					fileWriter.close();
				} catch (java.io.FileNotFoundException fnf) {
					// The window is already hidden, so errors are shown in dialogs with no parent.
					javax.swing.JOptionPane.showMessageDialog(null, fnf.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
				} catch (java.io.IOException eioe) {
					javax.swing.JOptionPane.showMessageDialog(null, eioe.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
				} finally {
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
