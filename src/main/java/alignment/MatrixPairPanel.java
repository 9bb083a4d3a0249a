package alignment;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelnera.core.ConfigNode;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import analysis.PairAnalysis;

/**
 *  MatrixPairPanel is the dialog box contents for a matrix pair analysis.
 */
public final class MatrixPairPanel extends JPanel {
	// all available matrices and the denominator candidates for the first one
	private ConfigNode[] matrices;
	private Vector candidates;

	/**
	 *  Constructor
	 */
	public MatrixPairPanel() {
		// The candidates are computed for matrices[0] because a combo box built from an array
		// starts with its first element selected. That initial selection fires no listener, since
		// the listener is attached only later in initComponents.
		matrices = PelneRa.getInstance().getCovarianceMatrices();
		this.candidates = new Vector();
		// With fewer than two matrices no pair is possible, so candidates stays empty and the red
		// warning labels stay visible.
		if ( matrices.length >= 2 ) {
			int landmarkCount = matrices[ 0 ].getLandmarkCount();
			int dimension = matrices[ 0 ].getDimension();
			// The loop starts at 1 so the initial numerator is never offered as its own
			// denominator. A candidate must match both dimension and landmark count.
			for ( int i = 1; i < matrices.length; i++ ) {
				if ( ( matrices[ i ].getDimension() == dimension ) && ( matrices[ i ].getLandmarkCount() == landmarkCount ) ) {
					candidates.add( matrices[ i ] );
				}
			}
		}

		// build the components and the layout
		initComponents();

		// if the initial numerator matrix (basis for denominator candidates) does have denominators in the
		// list, we're good
		if ( candidates.size() > 0 ) {
			// The warning labels are visible by default and are hidden only when at least one
			// candidate exists.
			noMatchLabel.setVisible( false );
			noMatchDetailLabel.setVisible( false );
		}
	}

	/**
	 *  Builds the components and the layout.
	 */
	private void initComponents() {
		numeratorLabel = new JLabel();
		numeratorBox = new JComboBox( matrices );
		denominatorLabel = new JLabel();
		denominatorBox = new JComboBox( candidates );
		executeButton = new JButton();
		cancelButton = new JButton();
		noMatchLabel = new JLabel();
		noMatchDetailLabel = new JLabel();
		nameField = new JTextField();
		nameLabel = new JLabel();

		numeratorLabel.setText("Matrix 1 (the \"numerator\" matrix):");

		numeratorBox.addActionListener(new MatrixSelectListener(this));

		denominatorLabel.setText("Matrix 2 (the \"denominator\" matrix):");

		executeButton.setText("Execute");
		executeButton.addActionListener(new ExecuteListener2(this));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelAnalysisListener(this));

		noMatchLabel.setForeground(Color.RED);
		noMatchLabel.setText("No covariance matrices with the appropriate dimension");

		noMatchDetailLabel.setForeground(Color.RED);
		noMatchDetailLabel.setText("and number of landmarks are available.");

		nameField.setText("Min/max variance comparison");

		nameLabel.setText("Name for the analysis:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(layout.createSequentialGroup()
										.add(29, 29, 29)
										.add(layout.createParallelGroup(GroupLayout.LEADING, false)
												.add(noMatchDetailLabel)
												.add(noMatchLabel)
												.add(denominatorLabel)
												.add(denominatorBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.add(layout.createSequentialGroup()
														.add(nameLabel)
														.add(13, 13, 13)
														.add(nameField, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
														.add(numeratorBox, 0, 239, Short.MAX_VALUE)
														.add(numeratorLabel)))
														.add(layout.createSequentialGroup()
																.add(207, 207, 207)
																.add(executeButton)
																.add(15, 15, 15)
																.add(cancelButton)))
																.addContainerGap(30, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(20, 20, 20)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(nameLabel)
								.add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(22, 22, 22)
								.add(numeratorLabel)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(numeratorBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(18, 18, 18)
								.add(denominatorLabel)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(denominatorBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(noMatchLabel)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(noMatchDetailLabel)
								.add(26, 26, 26)
								.add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(executeButton)
										.add(cancelButton))
										.add(21, 21, 21))
				);
	}

	// components
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel denominatorLabel;
	private javax.swing.JComboBox denominatorBox;
	private javax.swing.JButton executeButton;
	private javax.swing.JLabel noMatchDetailLabel;
	private javax.swing.JLabel noMatchLabel;
	private javax.swing.JTextField nameField;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JComboBox numeratorBox;
	private javax.swing.JLabel numeratorLabel;

	/**
	 *  updateDenominatorChoices updates the list of candidates for the denominator matrix
	 *  in a matrix pair analysis after the choosing of a numerator matrix (listener called
	 *  automatically by Java after selection of a numerator in the combo box).
	 */
	void updateDenominatorChoices() {
		// update the list of candidate matrices for the denominator
		this.denominatorBox.removeAllItems();
		if ( matrices.length >= 2 ) {
			int selectedIndex = this.numeratorBox.getSelectedIndex();
			int landmarkCount = matrices[ selectedIndex ].getLandmarkCount();
			int dimension = matrices[ selectedIndex ].getDimension();
			for ( int i = 0; i < matrices.length; i++ ) {
				// Every other matrix qualifies if it matches the selected numerator in both
				// dimension and landmark count. Unlike in the constructor, the scan starts at 0
				// because the numerator may be any entry.
				if ( ( i != selectedIndex ) && 
						( matrices[ i ].getDimension() == dimension ) && ( matrices[ i ].getLandmarkCount() == landmarkCount ) ) {
					this.denominatorBox.addItem( matrices[ i ] );
				}
			}
		}

		// if there are candidates for the denominator, we're good
		if ( this.denominatorBox.getItemCount() > 0 ) {
			this.noMatchLabel.setVisible( false );
			this.noMatchDetailLabel.setVisible( false );
		} else {
			this.noMatchLabel.setVisible( true );
			this.noMatchDetailLabel.setVisible( true );
		}
	}

	/**
	 *  runAnalysis is called when the Execute button is clicked.  It is an intermediary
	 *  that calls the constructor for the pair analysis object and then runs the analysis.
	 */
	void runAnalysis() {
		ConfigNode numerator = ( ConfigNode ) ( this.numeratorBox.getSelectedItem() );
		ConfigNode denominator = ( ConfigNode ) ( this.denominatorBox.getSelectedItem() );
		// Returning here leaves the dialog open so that another numerator can be chosen.
		if ( denominator == null ) return; // the red warning tells that no denominator matrix is available
		PairAnalysis analysis = new PairAnalysis( this.nameField.getText(), numerator, denominator );
		analysis.initialize();
		analysis.compute();
		analysis.createResults();
		analysis.display();
		// Hiding the root pane's parent hides the whole dialog, and only after display has been
		// called.
		this.getRootPane().getParent().setVisible( false );
	}
}
