/*
 * Builds a panel where the user names an analysis, picks two covariance-matrix nodes and sets
 * permutation options, then runs a PermutationTest on them. The first combo lists every config
 * node, while the second lists only nodes matching the first one's dimension and landmark count.
 * FirstMatrixListener calls updateMatrix2Choices whenever the first selection changes, so the
 * second list is rebuilt from the shared matrices array. ExecuteListener8 calls runTest, which
 * validates the entries and the pair, runs the test and hides the window; CancelListener7 is
 * attached to the Cancel button.
 */
package alignment;

import java.awt.Color;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import pelnera.core.ConfigNode;
import pelnera.core.PelneRa;

import analysis.PermutationTest;

/**
 * Describes the appearance of a panel containing the 
 * controls for setting up a matrix permutation test.
 * @see analysis.PermutationTest
 */
public final class MatrixTestDialog extends JPanel {

	/** Create panel controls for testing two matrices versus 
	 * one another. 
	 */
	public MatrixTestDialog(){
		// Every config node is a candidate for the first matrix; matrix1Combo is built from this
		// array in the same order, so a combo index is also an index into it.
		matrices = PelneRa.getAllConfigNodes();
		partnerMatrices = new Vector();
		// With fewer than two nodes no pair can exist, so partnerMatrices stays empty and the
		// warning labels remain shown; otherwise partners are gathered for matrices[0], the node
		// the first combo selects initially.
		if (matrices.length >= 2){
			int dimension = matrices[0].getDimension();
			int landmarkCount = matrices[0].getLandmarkCount();
			// Starting at 1 keeps the first node out of its own partner list, and a node qualifies
			// only when both landmark count and dimension match.
			for (int i = 1; i < matrices.length; i++)
				if (matrices[i].getLandmarkCount()==landmarkCount && 
					matrices[i].getDimension()==dimension)
					partnerMatrices.add(matrices[i]);
		}
        permuteGroup = new ButtonGroup();
		matrix1Label = new JLabel();
		matrix1Combo = new JComboBox(matrices);
		matrix2Label = new JLabel();
		// The second combo starts with the partners of the first node; updateMatrix2Choices
		// replaces its items later.
		matrix2Combo = new JComboBox(partnerMatrices);
		executeButton = new JButton();
		cancelButton = new JButton();
		noPartnerLabel = new JLabel();
		noPartnerLabel2 = new JLabel();
		nameField = new JTextField();
		nameLabel = new JLabel();
		permutationsLabel = new JLabel();
		permutationsField = new JTextField();
		includeDiagonalButton = new JRadioButton();
		permuteLandmarksButton = new JRadioButton();
		permuteCoordinatesButton = new JRadioButton();
		titleLabel = new JLabel();
		matrix1Label.setText("Matrix 1:");
		// This listener is attached before the preselection further down, so that preselection
		// also refreshes the second list.
		matrix1Combo.addActionListener(new FirstMatrixListener(this));
		matrix2Label.setText("Matrix 2:");
		executeButton.setText("Execute");
		executeButton.addActionListener(new ExecuteListener8(this));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelListener7(this));
		noPartnerLabel.setForeground(Color.RED);
		noPartnerLabel.setText("No covariance matrices with the appropriate dimension");
		noPartnerLabel2.setForeground(Color.RED);
		noPartnerLabel2.setText("and number of landmarks are available.");
		nameField.setText("Matrix correlation");
		nameLabel.setText("Name for the analysis:");
		permutationsLabel.setText("Number of permutations:");
		// Default round count; runTest parses this text with Integer.valueOf, so it must stay a
		// plain integer such as 10000.
		permutationsField.setText("10000");
		// This button is not added to permuteGroup, so it toggles on its own like a check box;
		// runTest passes its state as the includeDiagonal flag.
		includeDiagonalButton.setSelected(true);
		includeDiagonalButton.setText("Include diagonal blocks in calculations");
		includeDiagonalButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		includeDiagonalButton.setMargin(new Insets(0, 0, 0, 0));
		// The group makes the two permutation choices exclusive; runTest reads only
		// permuteLandmarksButton, so choosing coordinates passes false for permuteLandmarks.
		permuteGroup.add(permuteLandmarksButton);
		permuteLandmarksButton.setSelected(true);
		permuteLandmarksButton.setText("Permute landmarks");
		permuteLandmarksButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		permuteLandmarksButton.setMargin(new Insets(0, 0, 0, 0));
		permuteGroup.add(permuteCoordinatesButton);
		permuteCoordinatesButton.setText("Permute coordinates");
		permuteCoordinatesButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		permuteCoordinatesButton.setMargin(new Insets(0, 0, 0, 0));
		titleLabel.setText("Matrix permutation test:");
		// Horizontal arrangement: Execute and Cancel follow a fixed 207-pixel gap, and the other
		// rows end in a 30-pixel or stretchable trailing gap so the combos and name field can grow
		// with the panel.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(207, 207, 207)
						.add(executeButton)
						.add(15, 15, 15)
						.add(cancelButton))
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(permutationsLabel)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(permutationsField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 117, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(permuteCoordinatesButton)))
							.add(permuteLandmarksButton))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 70, Short.MAX_VALUE)))
					.add(30, 30, 30))
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(nameLabel)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(nameField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
					.add(30, 30, 30))
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(matrix1Label)
						.add(matrix1Combo, 0, 358, Short.MAX_VALUE))
					.add(30, 30, 30))
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(org.jdesktop.layout.GroupLayout.TRAILING, matrix2Combo, 0, 358, Short.MAX_VALUE)
						.add(matrix2Label)
						.add(noPartnerLabel)
						.add(noPartnerLabel2))
					.add(30, 30, 30))
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(includeDiagonalButton)
					.addContainerGap(151, Short.MAX_VALUE))
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(titleLabel)
					.addContainerGap(250, Short.MAX_VALUE))
		);
		// Stacks the rows top to bottom as name, matrix 1, matrix 2 with its two warning lines,
		// diagonal option, title, round count, permutation choice and buttons, using fixed pixel
		// gaps.
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(27, 27, 27)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(nameLabel)
					.add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(19, 19, 19)
				.add(matrix1Label)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(matrix1Combo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(17, 17, 17)
				.add(matrix2Label)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(matrix2Combo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(noPartnerLabel)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(noPartnerLabel2)
				.add(22, 22, 22)
				.add(includeDiagonalButton)
				.add(39, 39, 39)
				.add(titleLabel)
				.add(20, 20, 20)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(permutationsLabel)
					.add(permutationsField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(21, 21, 21)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(permuteLandmarksButton)
					.add(permuteCoordinatesButton))
				.add(39, 39, 39)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(executeButton)
					.add(cancelButton))
				.add(21, 21, 21))
		);
		// The warning labels start visible and are hidden only when at least one partner exists,
		// so with fewer than two nodes or no matching node the red text shows.
		if (partnerMatrices.size() > 0){
			noPartnerLabel.setVisible(false);
			noPartnerLabel2.setVisible(false);
		}
		
//		If items are selected, preselect the first one as the first matrix.
		if (PelneRa.getSelectedNodes()!=null){
	    	// When the node is among the combo items, setSelectedItem fires an action event, so
	    	// FirstMatrixListener rebuilds the second list around this node instead of
	    	// matrices[0].
	    	matrix1Combo.setSelectedItem(PelneRa.getSelectedNodes()[0]);
		}
	}
	
	/** Update the second matrix combo box list following a change in the 
	 * first matrix selection.
	 */
	final void updateMatrix2Choices(){
		// Old partners are removed first so the list holds only matches for the current first
		// selection.
		matrix2Combo.removeAllItems();
		if (matrices.length >= 2){
			// The selected index doubles as an array index because the combo was built from
			// matrices in the same order; the excluded node also supplies the dimension and
			// landmark count to match.
			int excluded = matrix1Combo.getSelectedIndex();
			int dimension = matrices[excluded].getDimension();
			int landmarkCount = matrices[excluded].getLandmarkCount();
			// Example: with nodes A (3D, 10 landmarks), B (2D, 10) and C (3D, 10), selecting A
			// lists only C, while selecting B lists nothing.
			for (int i = 0; i < matrices.length; i++)
				if (i!=excluded && 
				    matrices[i].getLandmarkCount()==landmarkCount && 
					matrices[i].getDimension()==dimension)
					matrix2Combo.addItem(matrices[i]);
		}
		// Shows the two-line warning exactly when the rebuilt list is empty, so the user sees why
		// Execute does nothing.
		if (matrix2Combo.getItemCount() > 0){
			noPartnerLabel.setVisible(false);
			noPartnerLabel2.setVisible(false);
		} else {
			noPartnerLabel.setVisible(true);
			noPartnerLabel2.setVisible(true);
		}
	}
	
	/** Check the two selected matrices, perform a permutation test on them 
	 * and then hide the panel.
	 */
	final void runTest(){
		// Items are ConfigNode objects, since both combos are filled only from matrices.
		ConfigNode matrix1 = (ConfigNode)matrix1Combo.getSelectedItem();
		ConfigNode matrix2 = (ConfigNode)matrix2Combo.getSelectedItem();
		if (matrix2 == null) return; // the red warning tells that no partner matrix is available
		String name = nameField.getText();
		boolean includeDiagonal = includeDiagonalButton.isSelected();
		boolean permuteLandmarks = permuteLandmarksButton.isSelected();
		// Zero is only a placeholder until parsing succeeds; on failure the method returns before
		// using it.
		int permuteRounds = 0;
		try {
			// Integer.valueOf accepts only an optional sign and digits, so "10000" gives 10000
			// while "10,000", "1e4" or an empty field throws NumberFormatException.
			permuteRounds = Integer.valueOf(permutationsField.getText()).intValue();
		} catch (NumberFormatException err){
			// Reports the bad entry and returns, leaving the panel open so the value can be
			// corrected.
			JOptionPane.showMessageDialog(this, 
				"The value entered for the permutation rounds is not a valid number.", 
				"Problem ...", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// These two checks repeat the filter behind the second list, so a pair with different
		// dimension or landmark count never reaches PermutationTest; each failure warns and leaves
		// the panel open.
		if (matrix1.getDimension()!=matrix2.getDimension()){
			JOptionPane.showMessageDialog(this, 
				"The dimensionality for the two covariance matrices is not the same.", 
				"Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (matrix1.getLandmarkCount()!=matrix2.getLandmarkCount()){
			JOptionPane.showMessageDialog(this, 
				"The numbers of landmarks for the two covariance matrices do not agree.", 
				"Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}					
		// Pairings are compared only when both nodes have them; if either array is null the check
		// is passed over. Arrays.equals compares element by element, so {0,1,2,3} against
		// {0,1,3,2} is rejected.
		int[] pairs1 = matrix1.getLandmarkPairs();
		int[] pairs2 = matrix2.getLandmarkPairs();
		if (pairs1!=null && pairs2!=null && !Arrays.equals(
			pairs1, pairs2)){
			JOptionPane.showMessageDialog(this, 
				"The landmark pairings for the two covariance matrices do not match.", 
				"Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The options gathered above go into the test in constructor order: name, both nodes,
		// diagonal flag, round count and permutation mode.
		PermutationTest test = new PermutationTest(name, matrix1, matrix2, 
			includeDiagonal, permuteRounds, permuteLandmarks);
		// run is called directly on the calling thread, so the window is hidden only after the
		// test returns.
		test.run();
		// Hides the container holding this panel's root pane, the same step the Cancel listener
		// takes.
		getRootPane().getParent().setVisible(false);
	}
	/** Choice of the second covariance matrix for the test.
	 */
	private JComboBox matrix2Combo;
	/** Choice of the first covariance matrix for the test.
	 */
	private JComboBox matrix1Combo;
	/**	The available covariance matrices.
	 */
	private ConfigNode[] matrices;
	/** Covariance matrices with the same number of landmarks and the same 
	 * dimensionality as the first available one.
	 */
	private Vector partnerMatrices;
	/** Caption for the second matrix choice.
	 */
	private JLabel matrix2Label;
	/** Runs the permutation test.
	 */
	private JButton executeButton;
	/** Hides the panel without running the test.
	 */
	private JButton cancelButton;
	/** First line of the warning that no suitable second matrix is available.
	 */
	private JLabel noPartnerLabel;
	/** Second line of the warning that no suitable second matrix is available.
	 */
	private JLabel noPartnerLabel2;

	/** Selects permutation of coordinates.
	 */
	private JRadioButton permuteCoordinatesButton;
	/** Selects permutation of landmarks.
	 */
	private JRadioButton permuteLandmarksButton;

	/** Groups the two permutation choices.
	 */
	private ButtonGroup permuteGroup;

	/** Caption for the number of permutations.
	 */
	private JLabel permutationsLabel;
	/** Number of permutations to be carried out.
	 */
	private JTextField permutationsField;

	/** Whether the diagonal blocks are included in the calculations.
	 */
	private JRadioButton includeDiagonalButton;

	/** Caption for the analysis name.
	 */
	private JLabel nameLabel;
	/** Name for the analysis.
	 */
	private JTextField nameField;
	/** Caption above the permutation settings.
	 */
	private JLabel titleLabel;
	/** Caption for the first matrix choice.
	 */
	private JLabel matrix1Label;
}
