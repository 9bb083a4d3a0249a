package alignment;

import java.awt.Color;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import pelnera.core.ConfigNode;
import pelnera.core.MorphoNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import analysis.PcaAnalysis;

/**
 *  VariableSelectionPanel is the component providing the dialog container with its graphical
 *  representation.  VariableSelectionPanel handles both variables for inclusion and variables
 *  for exclusion in the same component (and then has to separate them as needed).
 */
public final class VariableSelectionPanel extends JPanel {
	/**
	 * result stays null until Accept creates the converted node.
	 */
	private ConfigNode source, result;
	/**
	 * Both list models are kept sorted by ascending VariableItem.index. The include and exclude
	 * methods insert at the sorted position so that the included columns keep their original data
	 * order.
	 */
	private DefaultListModel includedModel, excludedModel;
	private int landmarkCount, variableCount;
    private double[][] data;

	/**
	 *  Constructor
	 *  <p>
	 *  VariableSelectionPanel is the GUI component for the selection of variables for inclusion
	 *  in a covariance matrix, given a set of variables that may contain more variables than
	 *  are needed.
	 *  @param configuration the configuration node containing the covariance matrix to
	 *   be amended
	 *  @param configurationData the data whose columns are the variables to choose from
	 *  @param landmarkNumber the number of landmarks on each object in the configuration
	 *   file
	 *  @param labelBase the base for the names of the variables
	 */
	public VariableSelectionPanel ( final ConfigNode configuration, final double[][] configurationData, 
			                        final int landmarkNumber, final String labelBase ) {
		// variable instance assignments
		source = configuration;
		data = configurationData;
		landmarkCount = landmarkNumber;
		// variableCount is the size of the existing covariance matrix, and Accept requires exactly
		// that many included variables.
		variableCount = source.getVariableCount();

		// generate entries for the list of initially included variables
		includedModel = new DefaultListModel();
		// Initially the first variableCount data columns are included and the rest, up to the
		// width of the first data row, are excluded, so data needs at least one row. For example,
		// 5 columns and 3 variables give included 0 to 2 and excluded 3 and 4.
		for ( int i = 0; i < variableCount; i++ ) {
			includedModel.add( i, new VariableItem ( this, i, labelBase ) );
		}
		excludedModel = new DefaultListModel();
		for ( int i = variableCount; i < data[ 0 ].length; i++ ) {
			// Positions in the excluded list start at 0, hence the offset by variableCount.
			excludedModel.add( i - variableCount, new VariableItem ( this, i, labelBase ) );
		}

		initComponents();
	}

	/**
	 *  Builds the components and the layout.
	 */
	private void initComponents() {
		factorGroup = new ButtonGroup();
		instructionLabel = new JLabel();
		includedScroll = new JScrollPane();
		includedList = new JList( includedModel );
		excludedScroll = new JScrollPane();
		excludedList = new JList( excludedModel );
		includeButton = new JButton();
		excludeButton = new JButton();
		scalingButton = new JRadioButton();
		scaleLabel = new JLabel();
		scaleField = new JTextField();
		scaleHintLabel = new JLabel();
		originalFactorButton = new JRadioButton();
		covarianceFactorButton = new JRadioButton();
		inverseFactorButton = new JRadioButton();
		cancelButton = new JButton();
		acceptButton = new JButton();
		countLabel = new JLabel();
		includedLabel = new JLabel();
		excludedLabel = new JLabel();

		instructionLabel.setText("Choose the variables from those in the data set:");

		includedList.setModel(includedModel);
		includedScroll.setViewportView(includedList);

		excludedList.setModel(excludedModel);
		excludedScroll.setViewportView(excludedList);

		includeButton.setText("Include");
		includeButton.addActionListener(new IncludeListener(this));

		excludeButton.setText("Exclude");
		excludeButton.addActionListener(new ExcludeListener(this));

		scalingButton.setText("Scaling should be applied to the covariance matrix");
		scalingButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		scalingButton.setMargin(new Insets(0, 0, 0, 0));
		scalingButton.addActionListener(new ScalingToggleListener(this));

		scaleLabel.setText("Scale factor:");
		scaleLabel.setEnabled(false);

		scaleField.setEnabled(false);

		scaleHintLabel.setText("This value is ...");
		scaleHintLabel.setEnabled(false);

		// The three factor buttons share one group, but none is selected initially.
		factorGroup.add(originalFactorButton);
		originalFactorButton.setText("... the factor that has been applied to the original variables");
		originalFactorButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		originalFactorButton.setEnabled(false);
		originalFactorButton.setMargin(new Insets(0, 0, 0, 0));

		factorGroup.add(covarianceFactorButton);
		covarianceFactorButton.setText("... the factor that has been applied to the covariance matrix");
		covarianceFactorButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		covarianceFactorButton.setEnabled(false);
		covarianceFactorButton.setMargin(new Insets(0, 0, 0, 0));

		factorGroup.add(inverseFactorButton);
		inverseFactorButton.setText("... the factor that should be applied to the covariance matrix");
		inverseFactorButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		inverseFactorButton.setEnabled(false);
		inverseFactorButton.setMargin(new Insets(0, 0, 0, 0));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CloseDialogListener(this));

		acceptButton.setText("Accept");
		acceptButton.addActionListener(new AcceptListener(this));

		// The initial text holds because the constructor includes exactly variableCount variables.
		countLabel.setText("The number of variables included is correct.");

		includedLabel.setText("Included:");

		excludedLabel.setText("Excluded");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(23, 23, 23)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(countLabel, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
								.add(layout.createSequentialGroup()
										.add(layout.createParallelGroup(GroupLayout.LEADING)
												.add(layout.createSequentialGroup()
														.add(includedScroll, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.RELATED)
														.add(layout.createParallelGroup(GroupLayout.LEADING)
																.add(excludeButton)
																.add(includeButton)))
												.add(includedLabel))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(layout.createParallelGroup(GroupLayout.LEADING)
												.add(excludedLabel)
												.add(excludedScroll, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
								.add(layout.createSequentialGroup()
										.add(6, 6, 6)
										.add(layout.createParallelGroup(GroupLayout.LEADING)
												.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
														.add(GroupLayout.LEADING, originalFactorButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.add(GroupLayout.LEADING, covarianceFactorButton)
														.add(GroupLayout.LEADING, scaleHintLabel)
														.add(GroupLayout.LEADING, layout.createSequentialGroup()
																.add(scaleLabel)
																.add(17, 17, 17)
																.add(scaleField, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)))
												.add(layout.createParallelGroup(GroupLayout.TRAILING)
														.add(layout.createSequentialGroup()
																.add(cancelButton)
																.add(36, 36, 36)
																.add(acceptButton))
														.add(inverseFactorButton))))
								.add(scalingButton)
								.add(instructionLabel))
						.addContainerGap(278, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(instructionLabel)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(includedLabel)
								.add(excludedLabel))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
										.add(excludedScroll, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
										.add(includedScroll, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
										.add(layout.createSequentialGroup()
												.add(36, 36, 36)
												.add(includeButton)
												.add(19, 19, 19)
												.add(excludeButton)))
												.addPreferredGap(LayoutStyle.RELATED)
												.add(countLabel)
												.addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
												.add(scalingButton)
												.addPreferredGap(LayoutStyle.UNRELATED)
												.add(layout.createParallelGroup(GroupLayout.BASELINE)
														.add(scaleLabel)
														.add(scaleField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(LayoutStyle.RELATED)
														.add(scaleHintLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.RELATED)
														.add(originalFactorButton)
														.addPreferredGap(LayoutStyle.RELATED)
														.add(covarianceFactorButton)
														.addPreferredGap(LayoutStyle.RELATED)
														.add(inverseFactorButton)
														.add(38, 38, 38)
														.add(layout.createParallelGroup(GroupLayout.BASELINE)
																.add(cancelButton)
																.add(acceptButton))
																.add(28, 28, 28))
				);
	}

    // components
    private javax.swing.ButtonGroup factorGroup;
    private javax.swing.JButton acceptButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel countLabel;
    private javax.swing.JRadioButton covarianceFactorButton;
    private javax.swing.JLabel excludedLabel;
    private javax.swing.JButton excludeButton;
    private javax.swing.JList excludedList;
    private javax.swing.JScrollPane excludedScroll;
    private javax.swing.JButton includeButton;
    private javax.swing.JLabel includedLabel;
    private javax.swing.JList includedList;
    private javax.swing.JScrollPane includedScroll;
    private javax.swing.JLabel instructionLabel;
    private javax.swing.JRadioButton inverseFactorButton;
    private javax.swing.JRadioButton originalFactorButton;
    private javax.swing.JLabel scaleHintLabel;
    private javax.swing.JTextField scaleField;
    private javax.swing.JLabel scaleLabel;
    private javax.swing.JRadioButton scalingButton;

	/**
	 *  updateScaleControls is called when the scaling button is clicked.
	 */
	void updateScaleControls() {
		// The six scaling controls follow the box together. Disabling them keeps their values, and
		// convertMatrix reads them only while the box is selected.
		if ( scalingButton.isSelected() ) {
			scaleLabel.setEnabled( true );
			scaleField.setEnabled( true );
			scaleHintLabel.setEnabled( true );
			covarianceFactorButton.setEnabled( true );
			originalFactorButton.setEnabled( true );
			inverseFactorButton.setEnabled( true );
		} else {
			scaleLabel.setEnabled( false );
			scaleField.setEnabled( false );
			scaleHintLabel.setEnabled( false );
			covarianceFactorButton.setEnabled( false );
			originalFactorButton.setEnabled( false );
			inverseFactorButton.setEnabled( false );
		}
	}

	/**
	 *  convertMatrix is called when the Accept button is clicked.
	 */
	void convertMatrix() {
		// if the number of included variables is not correct, give up
		if ( includedModel.getSize() != variableCount ) {
			// Validation failures return before the dialog is hidden, so the selection can still
			// be corrected.
			JOptionPane.showMessageDialog( this,
					"The number of included variables does not match\nthe number of variables in the covariance matrix.\n" +
					"Please include or exclude the appropriate number of variables, or cancel.",
					"Problem with the number of variables ...",
					JOptionPane.WARNING_MESSAGE );
			return;
		}

		// set up an array of doubles for the data restricted to the included variables
		double[][] subData = new double[data.length][variableCount];

		// for all of the rows, copy the values for the variables included
		// from the original version to the included-variables only version
		int dataColumnSubIndex = 0;
		// Columns are copied in list order, which is ascending original index, so subData column k
		// is the k-th smallest included index. The size check above guarantees that exactly
		// variableCount columns fill subData.
		for ( Enumeration<VariableItem> enumerator = includedModel.elements(); enumerator.hasMoreElements(); ) {
			int dataColumn = enumerator.nextElement().index;
			for ( int form = 0; form < data.length; form++ ) {
				subData[ form ][ dataColumnSubIndex ] = data[ form ][ dataColumn ];
			}
			dataColumnSubIndex++;
		}

		// get the covariance matrix for the original variables and create a holder array of
		// the appropriate sort
		double[][] originalMatrix = source.getCovarianceMatrix();
		// The result is square over the rows of data, not over the variables. With 4 rows and 3
		// variables, firstProduct is 4 by 3 and newMatrix is 4 by 4.
		double[][] newMatrix = new double[ subData.length ][ subData.length ];

		// first matrix multiplication with the symmetrized covariance matrix
		double[][] firstProduct = new double[ subData.length ][ variableCount ];
		// This multiplies subData by the symmetric part of originalMatrix, averaging each entry
		// with its transpose partner, so small asymmetries in the stored matrix cannot make the
		// result asymmetric.
		for ( int form = 0; form < subData.length; form++ ) {
			for ( int variable = 0; variable < variableCount; variable++ ) {
				double rightRowSum = 0.0;
				for ( int other = 0; other < variableCount; other++ ) {
					rightRowSum += subData[ form ][ other ] * 0.5 *
					( originalMatrix[ other ][ variable ] + originalMatrix[ variable ][ other ] );
				}
				firstProduct[ form ][ variable ] = rightRowSum;
			}
		}

		// second matrix multiplication, giving the converted covariance matrix
		for ( int form1 = 0; form1 < subData.length; form1++ ) {
			// Multiplying by subData transposed gives newMatrix = S * sym(C) * S^T, which is
			// symmetric, so entry [1][2] equals entry [2][1].
			for ( int form2 = 0; form2 < subData.length; form2++ ) {
				double rightRowSum = 0.0;
				for ( int variable = 0; variable < variableCount; variable++ ) {
					rightRowSum += firstProduct[ form1 ][ variable ] * subData[ form2 ][ variable ];
				}
				newMatrix[ form1 ][ form2 ] = rightRowSum;
			}
		}

		// do scaling if requested
		if ( scalingButton.isSelected() ) {
			double scaleFactorValue;
			try {
				// Text that does not parse as a double returns before any scaling and leaves the
				// dialog open.
				scaleFactorValue = Double.valueOf( scaleField.getText() );
			} catch ( NumberFormatException e ) {
				JOptionPane.showMessageDialog( this, 
						"The entry for the scale factor is not a valid number.",
						"Problem ...", JOptionPane.ERROR_MESSAGE );
				return;
			}
			double multiplier;
			if ( originalFactorButton.isSelected() ) {
				// A factor f applied to the variables scales covariances by f squared, so it is
				// undone by 1/f^2; f = 2 gives a multiplier of 0.25. A factor of 0 passes the
				// parse and makes the multiplier infinite in double arithmetic, here and in the
				// next branch.
				multiplier = 1 / ( scaleFactorValue * scaleFactorValue );
			} else if ( covarianceFactorButton.isSelected() ) {
				// A factor already applied to the covariance matrix is divided out, so f = 4 gives
				// 0.25.
				multiplier = 1 / scaleFactorValue;
			} else {
				// This branch is reached for the third button and also when no factor button is
				// selected, and it uses the value as given.
				multiplier = scaleFactorValue;
			}
			for ( int form1 = 0; form1 < newMatrix.length; form1++ ) {
				for ( int form2 = 0; form2 < newMatrix.length; form2++ ) {
					newMatrix[ form1 ][ form2 ] *= multiplier;
				}
			}
		}

		// create the converted ConfigNode and take over the display options of the source
		// or, below a PcaAnalysis, of the configuration above it
		result = new ConfigNode( newMatrix, landmarkCount, 0,
				source.name + ", converted", ( MorphoNode ) source.getParent() );
		// When the source hangs below a PcaAnalysis, display options come from the node two levels
		// further up, and only if that node is a ConfigNode; otherwise none are copied. Any other
		// source copies its own options.
		if ( source.getParent().getParent() instanceof PcaAnalysis ) {
			if ( source.getParent().getParent().getParent() instanceof ConfigNode ) {
				ConfigNode grandSource = ( ConfigNode ) source.getParent().getParent().getParent();
				result.setDisplayOptions(
						grandSource.getWireframe(), grandSource.getOutline(),
						grandSource.getLabels(), grandSource.getColors() );
			}
		} else {
			result.setDisplayOptions(
					source.getWireframe(), source.getOutline(),
					source.getLabels(), source.getColors() );
		}
		// The dialog is hidden only after the new node exists.
		this.getRootPane().getParent().setVisible( false );
	}

	/**
	 *  excludeVariables is called when the Exclude button is clicked.
	 */
	void excludeVariables() {
		// get the selected items and then convert them one-by-one
		List<VariableItem> itemsSelected = includedList.getSelectedValuesList();
		if ( itemsSelected.size() > 0 ) {
			for ( int i = 0; i < itemsSelected.size(); i++ ) {
				// Each selected item goes into the excluded list just before the first entry with
				// a larger index, which keeps ascending order.
				includedModel.removeElement( itemsSelected.get( i ) );
				VariableItem item = itemsSelected.get( i );
				if ( !excludedModel.isEmpty() ) {
					boolean inserted = false;
					for ( int j = 0; j < excludedModel.getSize(); j++ ) {
						VariableItem item2 = ( VariableItem ) excludedModel.getElementAt( j );
						if ( item.index < item2.index ) {
							excludedModel.add( j, itemsSelected.get( i ) );
							inserted = true;
							break;
						}
					}
					// the item has the highest index, so it goes to the end
					if ( !inserted ) {
						excludedModel.addElement( item );
					}
				} else {
					excludedModel.addElement( item );
				}
			}
		}

		// now see whether the number of items finally left is correct and, if not, whether
		// too many or not enough
		if ( includedModel.getSize() == variableCount ) {
			// Matching counts show black text. A shortfall or surplus shows its size in red, so 5
			// included against 3 needed asks to exclude 2.
			countLabel.setText( "The number of variables included is correct." );
			countLabel.setForeground( Color.black );
		} else if ( includedModel.getSize() < variableCount ) {
			int missing = variableCount - includedModel.getSize();
			countLabel.setText( "Please include " + missing + " variable(s)." );
			countLabel.setForeground( Color.red );
		} else if ( includedModel.getSize() > variableCount ) {
			int surplus = includedModel.getSize() - variableCount;
			countLabel.setText( "Please exclude " + surplus + " variable(s)." );
			countLabel.setForeground( Color.red );
		}
	}

	/**
	 *  includeVariables is called when the Include button is clicked.
	 */
	void includeVariables() {
		// get the selected items and then convert them one-by-one
		List<VariableItem> itemsSelected = excludedList.getSelectedValuesList();
		if ( itemsSelected.size() > 0 ) {
			for ( int i = 0; i < itemsSelected.size(); i++ ) {
				// The included list is scanned from the end for the last entry with a smaller
				// index, and the item goes right after it, which keeps ascending order.
				excludedModel.removeElement( itemsSelected.get( i ) );
				VariableItem item = itemsSelected.get( i );
				if ( !includedModel.isEmpty() ) {
					boolean inserted = false;
					for ( int j = includedModel.getSize() - 1; j >= 0; j-- ) {
						VariableItem item2 = ( VariableItem ) includedModel.getElementAt( j );
						if ( item.index > item2.index ) {
							includedModel.add( j + 1, itemsSelected.get( i ) );
							inserted = true;
							break;
						}
					}
					// the item has the lowest index, so it goes to the front
					if ( !inserted ) {
						includedModel.add( 0, item );
					}
				} else {
					includedModel.addElement( item );
				}
			}
		}

		// now see whether the number of items finally left is correct and, if not, whether
		// too many or not enough
		if ( includedModel.getSize() == variableCount ) {
			countLabel.setText( "The number of variables included is correct." );
			countLabel.setForeground( Color.black );
		} else if ( includedModel.getSize() < variableCount ) {
			int missing = variableCount - includedModel.getSize();
			countLabel.setText( "Please include " + missing + " variable(s)." );
			countLabel.setForeground( Color.red );
		} else if ( includedModel.getSize() > variableCount ) {
			int surplus = includedModel.getSize() - variableCount;
			countLabel.setText( "Please exclude " + surplus + " variable(s)." );
			countLabel.setForeground( Color.red );
		}
	}
}
