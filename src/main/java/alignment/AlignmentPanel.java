/*
 * Shows a Swing form for choosing how the mean shape of a Dataset is oriented before a Procrustes
 * fit: by the first specimen, by principal axes (selected at start), or by axes built from
 * landmarks the user types. The three radio buttons share one ButtonGroup, and each of their
 * listeners calls updateEnabledStates. That way the landmark entry widgets are editable only in
 * the specific-landmark mode, and the upper-point widgets only for 3D data. applyAlignment sets
 * the alignment method on the dataset. In landmark mode it first parses the typed expressions into
 * a per-landmark weight matrix and hands it to setAlignmentAxes. It then runs the fit, passes the
 * dataset to PelneRa.updateDataset and hides the window holding the panel.
 */
package alignment;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelnera.core.Dataset;
import pelnera.core.PelneRa;

public final class AlignmentPanel extends JPanel {

	// Reference to source data set
	private Dataset dataSet;

	/**
	 * Groups the three mode buttons so that selecting one deselects the others; because
	 * principalAxesButton starts selected, exactly one mode is always active.
	 */
	private ButtonGroup alignGroup;
	private JButton cancelButton;
	private JLabel leftPointLabel;
	/**
	 * Holds a landmark expression such as "L5" or "0.3*L2 + 0.7*L7", which applyAlignment parses
	 * when the specific-landmark mode is chosen.
	 */
	private JTextField leftPointField;
	private JLabel rightPointLabel;
	private JTextField rightPointField;
	private JRadioButton firstSpecimenButton;
	private JRadioButton specificButton;
	private JLabel landmarkLabel;
	private JLabel noteLabel;
	private JButton fitButton;
	private JRadioButton principalAxesButton;
	private JLabel thirdDimensionLabel;
	private JLabel upperPointLabel;
	/**
	 * Read only when the dataset has three dimensions; it defines the upper end of the second
	 * axis.
	 */
	private JTextField upperPointField;
	private JLabel exampleLabel;

	// Constructor
	public AlignmentPanel(Dataset dataSet) {

		// A fresh constraints object is built for each component, so settings such as insets or
		// fill from one widget never carry over to the next.
		GridBagConstraints c;

		// Reference to source data set
		this.dataSet = dataSet;

		alignGroup = new ButtonGroup();
		landmarkLabel = new JLabel();
		specificButton = new JRadioButton();
		firstSpecimenButton = new JRadioButton();
		principalAxesButton = new JRadioButton();
		exampleLabel = new JLabel();
		leftPointLabel = new JLabel();
		leftPointField = new JTextField();
		rightPointField = new JTextField();
		upperPointField = new JTextField();
		rightPointLabel = new JLabel();
		upperPointLabel = new JLabel();
		thirdDimensionLabel = new JLabel();
		fitButton = new JButton();
		cancelButton = new JButton();
		noteLabel = new JLabel();

		// Rows are set by gridy, not by the order of the add calls: the note is row 0, the mode
		// buttons are rows 1 to 3, the instructions are rows 4 and 5, the left/right/upper entries
		// are rows 6 to 8, and the fit and cancel buttons are row 9.
		setLayout(new GridBagLayout());

		landmarkLabel.setText("Indicate the landmarks or landmark combinations for the alignment of the mean shape,");
		// Starts disabled to match the default principal-axes selection; updateEnabledStates
		// switches it on when the specific-landmark mode is picked.
		landmarkLabel.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 10, 0, 10);
		add(landmarkLabel, c);

		alignGroup.add(specificButton);
		specificButton.setText("Align using specific landmarks");
		specificButton.addActionListener(new SpecificModeListener(this));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(15, 0, 0, 0);
		add(specificButton, c);

		alignGroup.add(firstSpecimenButton);
		firstSpecimenButton.setText("Align with  first specimen (not recommended if there is object symmetry)");
		firstSpecimenButton.setHorizontalAlignment(SwingConstants.LEFT);
		firstSpecimenButton.addActionListener(new FirstSpecimenListener(this));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		add(firstSpecimenButton, c);

		alignGroup.add(principalAxesButton);
		// Preselecting this button keeps the initial state consistent with the landmark widgets,
		// which are created disabled.
		principalAxesButton.setSelected(true);
		principalAxesButton.setText("Align by principal axes");
		principalAxesButton.addActionListener(new PrincipalAxesListener(this));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(15, 0, 0, 0);
		add(principalAxesButton, c);

		// Shows the accepted grammar: terms joined by '+', each term either a bare landmark or
		// coefficient*landmark, with 1-based landmark numbers.
		exampleLabel.setText("e.g. \"L5\" or \"0.3*L2 + 0.7*L7\"");
		exampleLabel.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 10, 0, 0);
		add(exampleLabel, c);

		leftPointLabel.setLabelFor(leftPointField);
		leftPointLabel.setText("Left point for first axis:  ");
		leftPointLabel.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 6;
		c.anchor = GridBagConstraints.EAST;
		add(leftPointLabel, c);

		leftPointField.setColumns(12);
		leftPointField.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 6;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		add(leftPointField, c);

		rightPointField.setColumns(12);
		rightPointField.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 7;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		add(rightPointField, c);

		upperPointField.setColumns(12);
		upperPointField.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 8;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		add(upperPointField, c);

		rightPointLabel.setLabelFor(rightPointField);
		rightPointLabel.setText("Right point for first axis:  ");
		rightPointLabel.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 7;
		c.anchor = GridBagConstraints.EAST;
		add(rightPointLabel, c);

		upperPointLabel.setLabelFor(upperPointField);
		upperPointLabel.setText("Upper point for second axis:  ");
		upperPointLabel.setEnabled(false);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 8;
		c.anchor = GridBagConstraints.EAST;
		add(upperPointLabel, c);

		thirdDimensionLabel.setText(" (3D data only!)");
		// Stays disabled for 2D data even in the specific-landmark mode, because
		// updateEnabledStates enables it only when there are three dimensions.
		thirdDimensionLabel.setEnabled(false);
		thirdDimensionLabel.setFocusable(false);
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 8;
		c.anchor = GridBagConstraints.WEST;
		add(thirdDimensionLabel, c);

		fitButton.setText("Perform Procrustes Fit");
		fitButton.addActionListener(new FitListener(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 9;
		c.insets = new Insets(15, 0, 0, 0);
		add(fitButton, c);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelListener8(this));
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 9;
		c.insets = new Insets(15, 0, 0, 0);
		add(cancelButton, c);

		noteLabel.setText("Note: This choice of orientation will affect the presentation of data, but not the result of statistical tests etc.");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(16, 3, 16, 3);
		add(noteLabel, c);
	}

	// Update 'enabled' status of widget components dependent on 'Specific
	// landmarks' toggle button
	final void updateEnabledStates() {

		// Called by every mode button's listener after a selection change, so the widget states
		// always follow the current radio selection.
		if (specificButton.isSelected()) {

			landmarkLabel.setEnabled(true);
			exampleLabel.setEnabled(true);
			leftPointLabel.setEnabled(true);
			rightPointLabel.setEnabled(true);
			leftPointField.setEnabled(true);
			rightPointField.setEnabled(true);

			// In 2D the upper-point widgets keep the disabled state they had before, so a second
			// axis is never offered.
			if (dataSet.getDimensionCount() == 3) {
				upperPointLabel.setEnabled(true);
				upperPointField.setEnabled(true);
				thirdDimensionLabel.setEnabled(true);
			}
		} else {
			// Leaving the specific mode disables every landmark widget, the 3D-only ones included,
			// but keeps the typed text for a later return.
			landmarkLabel.setEnabled(false);
			exampleLabel.setEnabled(false);
			leftPointLabel.setEnabled(false);
			rightPointLabel.setEnabled(false);
			upperPointLabel.setEnabled(false);
			thirdDimensionLabel.setEnabled(false);
			leftPointField.setEnabled(false);
			rightPointField.setEnabled(false);
			upperPointField.setEnabled(false);
		}
	}

	// Apply specified alignment to data
	final void applyAlignment() {

		int lmCount;
		int dimCount;
		int terms;
		int invalid;
		int[] leftPointLandmarks;
		int[] rightPointLandmarks;
		int[] upperPointLandmarks;
		double[] leftPointCoefficients;
		double[] rightPointCoefficients;
		double[] upperPointCoefficients;
		double leftPointCoeffSum;
		double rightPointCoeffSum;
		double upperPointCoeffSum;
		String leftPointText;
		String rightPointText;
		String upperPointText;
		String[] termParts;
		String[] termTexts;
		double[][] aWeights;
		char firstChar;
		boolean error;

		// Obtain number of dimensions and landmarks of data set
		dimCount = dataSet.getDimensionCount();
		// The landmark count sets both the valid range of typed landmark numbers (1 to lmCount)
		// and the number of rows in the weight matrix.
		lmCount = dataSet.getLandmarkCount();

		// First specimen as alignment baseline
		if (firstSpecimenButton.isSelected()) {

			// The method is stored on the dataset before the fit so that performProcrustesFit uses
			// this orientation.
			dataSet.setAlignmentMethod(Dataset.ALIGN_FIRST_SPECIMEN);
			dataSet.performProcrustesFit();
			// Hides the top-level container holding this panel; control then continues to
			// PelneRa.updateDataset below.
			getRootPane().getParent().setVisible(false);

		}

		// Principal axes alignment
		else if (principalAxesButton.isSelected()) {

			dataSet.setAlignmentMethod(Dataset.ALIGN_PRINCIPAL_AXES);
			dataSet.performProcrustesFit();
			getRootPane().getParent().setVisible(false);

		}

		// Alignment by specified landmarks
		else {
			dataSet.setAlignmentMethod(Dataset.ALIGN_LANDMARKS);
			// There is one row per landmark. Column 0 holds the weights of the first axis, and
			// column 1 (3D only) holds those of the second; all start at zero, and each axis is
			// the weighted sum of landmarks.
			aWeights = new double[lmCount][dimCount - 1];

			// Identify landmarks for first alignment axis
			leftPointText = leftPointField.getText().replace(" ", "");
			if (leftPointText.equals("")) {
				JOptionPane
						.showMessageDialog(
								getRootPane(),
								"There is no entry for the left point of the first axis.\nPlease enter this information or choose another alignment method.",
								"Problem...", JOptionPane.ERROR_MESSAGE);
				// Every early return here leaves the window open so the user can correct the
				// entry.
				return;
			}
			rightPointText = rightPointField.getText().replace(" ", "");
			if (rightPointText.equals("")) {
				JOptionPane
						.showMessageDialog(
								getRootPane(),
								"There is no entry for the right point of the first axis.\nPlease enter this information or choose another alignment method.",
								"Problem...", JOptionPane.ERROR_MESSAGE);
				return;
			}

			invalid = 0;

			// For example, "0.3*L2+0.7*L7" splits into "0.3*L2" and "0.7*L7", and "L5" yields the
			// single term "L5".
			termTexts = leftPointText.split("[+]");
			terms = termTexts.length;
			leftPointCoefficients = new double[terms];
			leftPointCoeffSum = 0.;
			leftPointLandmarks = new int[terms];
			for (int i = 0; i < terms; i++) {
				// Splitting on runs of '*', 'L' or 'l' gives two parts: "0.3*L2" gives "0.3" and
				// "2", and "L5" gives "" and "5". An empty first part means no coefficient was
				// written.
				termParts = termTexts[i].split("[*Ll]+");
				if (termParts.length == 2) {
					if (termParts[0].equals("")) {
						// With no coefficient, the term must begin with L or l, so input such as
						// "*5" is rejected; a bare landmark gets coefficient 1.
						firstChar = termTexts[i].charAt(0);
						if (firstChar == 'L' | firstChar == 'l') {
							try {
								leftPointLandmarks[i] = Integer
										.parseInt(termParts[1]);
							}

							catch (NumberFormatException nfex) {
								invalid = 1;
							}
							leftPointCoefficients[i] = 1.;
						} else {
							invalid = 1;
						}
					} else {
						try {
							leftPointCoefficients[i] = Double
									.parseDouble(termParts[0]);
							leftPointLandmarks[i] = Integer
									.parseInt(termParts[1]);
						}

						catch (NumberFormatException nfex) {
							invalid = 1;
						}
					}
				} else {
					invalid = 1;
				}

				// The check runs after each term, so the first malformed term stops parsing before
				// any weight is written into aWeights.
				if (invalid != 0) {
					JOptionPane
							.showMessageDialog(getRootPane(),
									"The syntax of the landmark specification is incorrect.",
									"Problem...", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Landmark numbers are 1-based, so they must lie between 1 and lmCount; they are
				// later shifted to 0-based row indices.
				error = leftPointLandmarks[i] <= 0 | leftPointLandmarks[i] > lmCount;
				if (error) {
					JOptionPane.showMessageDialog(getRootPane(),
							"Landmark number out of range.", "Problem...",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The sum normalises the coefficients so that the point is a weighted average:
				// "L1+L3" has sum 2 and gives each landmark weight 0.5.
				leftPointCoeffSum += leftPointCoefficients[i];
			}
			for (int i = 0; i < terms; i++) {
				// The left point is subtracted, so the first axis runs from left to right: with
				// "L1+L3", rows 0 and 2 of column 0 each receive -0.5.
				aWeights[leftPointLandmarks[i] - 1][0] -= leftPointCoefficients[i]
						/ leftPointCoeffSum;
				// In 3D, half of the left point is subtracted from column 1, so the second axis
				// starts at the midpoint of the left and right points.
				if (dimCount == 3)
					aWeights[leftPointLandmarks[i] - 1][1] -= .5
							* leftPointCoefficients[i] / leftPointCoeffSum;
			}

			// invalid needs no reset here, because any nonzero value has already returned from the
			// method.
			termTexts = rightPointText.split("[+]");
			terms = termTexts.length;
			rightPointCoefficients = new double[terms];
			rightPointCoeffSum = 0.;
			rightPointLandmarks = new int[terms];
			for (int i = 0; i < terms; i++) {
				termParts = termTexts[i].split("[*Ll]+");
				if (termParts.length == 2) {
					if (termParts[0].equals("")) {
						firstChar = termTexts[i].charAt(0);
						if (firstChar == 'L' | firstChar == 'l') {
							try {
								rightPointLandmarks[i] = Integer
										.parseInt(termParts[1]);
							}

							catch (NumberFormatException nfex) {
								invalid = 1;
							}
							rightPointCoefficients[i] = 1.;
						} else {
							invalid = 1;
						}
					} else {
						try {
							rightPointCoefficients[i] = Double
									.parseDouble(termParts[0]);
							rightPointLandmarks[i] = Integer
									.parseInt(termParts[1]);
						}

						catch (NumberFormatException nfex) {
							invalid = 1;
						}
					}
				} else {
					invalid = 1;
				}

				if (invalid != 0) {
					JOptionPane
							.showMessageDialog(getRootPane(),
									"The syntax of the landmark specification is incorrect.",
									"Problem...", JOptionPane.ERROR_MESSAGE);
					return;
				}
				error = rightPointLandmarks[i] <= 0
						| rightPointLandmarks[i] > lmCount;
				if (error) {
					JOptionPane.showMessageDialog(getRootPane(),
							"Landmark number out of range.", "Problem...",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				rightPointCoeffSum += rightPointCoefficients[i];
			}
			for (int i = 0; i < terms; i++) {
				// Added with +=, so a landmark named in both left and right expressions nets out.
				// For example, left "L1" and right "L4" give -1 in row 0 and +1 in row 3.
				aWeights[rightPointLandmarks[i] - 1][0] += rightPointCoefficients[i]
						/ rightPointCoeffSum;
				// Together with the left half-weights, column 1 so far holds minus the midpoint of
				// the left and right points: -(left+right)/2.
				if (dimCount == 3)
					aWeights[rightPointLandmarks[i] - 1][1] -= .5
							* rightPointCoefficients[i] / rightPointCoeffSum;
			}

			// Identify landmarks for second alignment axis (if required)
			if (dimCount == 3) {
				// The second axis is needed only for three-dimensional data, so 2D datasets skip
				// this field entirely.
				upperPointText = upperPointField.getText().replace(" ", "");
				if (upperPointText.equals("")) {
					JOptionPane
							.showMessageDialog(
									getRootPane(),
									"There is no entry for the upper point of the second axis.\nPlease enter this information or choose another alignment method.",
									"Problem...", JOptionPane.ERROR_MESSAGE);
					return;
				}

				invalid = 0;

				termTexts = upperPointText.split("[+]");
				terms = termTexts.length;
				upperPointCoefficients = new double[terms];
				upperPointCoeffSum = 0.;
				upperPointLandmarks = new int[terms];
				for (int i = 0; i < terms; i++) {
					termParts = termTexts[i].split("[*Ll]+");
					if (termParts.length == 2) {
						if (termParts[0].equals("")) {
							firstChar = termTexts[i].charAt(0);
							if (firstChar == 'L' | firstChar == 'l') {
								try {
									upperPointLandmarks[i] = Integer
											.parseInt(termParts[1]);
								}

								catch (NumberFormatException nfex) {
									invalid = 1;
								}
								upperPointCoefficients[i] = 1.;
							} else {
								invalid = 1;
							}
						} else {
							try {
								upperPointCoefficients[i] = Double
										.parseDouble(termParts[0]);
								upperPointLandmarks[i] = Integer
										.parseInt(termParts[1]);
							}

							catch (NumberFormatException nfex) {
								invalid = 1;
							}
						}
					} else {
						invalid = 1;
					}

					if (invalid != 0) {
						JOptionPane
								.showMessageDialog(getRootPane(),
										"The syntax of the landmark specification is incorrect.",
										"Problem...",
										JOptionPane.ERROR_MESSAGE);
						return;
					}
					error = upperPointLandmarks[i] <= 0
							| upperPointLandmarks[i] > lmCount;
					if (error) {
						JOptionPane.showMessageDialog(getRootPane(),
								"Landmark number out of range.", "Problem...",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					upperPointCoeffSum += upperPointCoefficients[i];
				}
				for (int i = 0; i < terms; i++) {
					// Adding the upper point completes column 1 as upper - (left+right)/2, the
					// direction from the first axis midpoint to the upper point.
					aWeights[upperPointLandmarks[i] - 1][1] += upperPointCoefficients[i]
							/ upperPointCoeffSum;
				}
			}

			// setAlignmentAxes reports through its boolean result whether the weight matrix was
			// accepted; the fit runs only when it was.
			error = !dataSet.setAlignmentAxes(aWeights);
			if (error) {
				JOptionPane.showMessageDialog(getRootPane(),
						"Problem with landmark configuration.", "Problem...",
						JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				dataSet.performProcrustesFit();
			}
		}
		// Update PelneRa
		PelneRa.updateDataset(dataSet);

		// This runs after PelneRa.updateDataset has received the fitted dataset; it is reached in
		// every mode unless an input or configuration error returned earlier.
		getRootPane().getParent().setVisible(false);
	}
}
