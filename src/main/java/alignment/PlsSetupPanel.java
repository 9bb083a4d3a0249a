/*
 * Builds the setup form for a two-block PLS analysis and turns the user's choices into a
 * Pls2Analysis run. For each block, choices cascade down three levels: selected datasets fill the
 * matrix list, and selected matrices fill the variable list. Block 1's datasets also decide which
 * datasets Block 2 may use and which classifiers can group a pooled run. Each matrix list and the
 * grouping list is paired with an ArrayList that holds, at the same index, the dataset the entry
 * came from, so both must be cleared and filled together. Listeners registered in initComponents
 * receive this panel so they can reach its package-private update and run methods, which nothing
 * inside the class calls itself.
 */
package alignment;

import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import analysis.Pls2Analysis;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import stats.VariableIndicator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Every widget, list model and reference list is created once, in the constructor and
 * initComponents, and afterwards only refilled, so the listeners keep acting on the same objects.
 */
public final class PlsSetupPanel extends JPanel implements GroupingPanel
{
	private JLabel block1Label;
	private JLabel datasetsLabel;
	private JLabel matricesLabel;
	private JLabel variablesLabel;
	private JLabel block2Label;
	private JLabel analysisNameLabel;
	private JLabel roundsLabel;
	private JTextField analysisNameField;
	private JTextField roundsField;
	/**
	 * Backing models for the six cascading lists; the Block 2 dataset model starts with every
	 * dataset but is rebuilt from Block 1's selection.
	 */
	private DefaultListModel block1Datasets;
	private DefaultListModel block2Datasets;
	private DefaultListModel block1Matrices;
	private DefaultListModel block2Matrices;
	private DefaultListModel block1Variables;
	private DefaultListModel block2Variables;
	/**
	 * Classifier names offered for pooled grouping, without duplicates; row i pairs with
	 * groupDatasets and groupNames at index i.
	 */
	private DefaultListModel groupingModel;
	private JList block1DatasetList;
	private JList block1MatrixList;
	private JList block1VariableList;
	private JList block2DatasetList;
	private JList block2MatrixList;
	private JList block2VariableList;
	private JList groupingList;
	private JScrollPane block1DatasetScroll;
	private JScrollPane block1MatrixScroll;
	private JScrollPane block1VariableScroll;
	private JScrollPane block2DatasetScroll;
	private JScrollPane block2MatrixScroll;
	private JScrollPane block2VariableScroll;
	private JScrollPane groupingScroll;
	private JButton cancelButton;
	private JButton executeButton;
	private JLabel hintLabel;
	private JCheckBox permutationCheckBox;
	private JCheckBox pooledCheckBox;
	/**
	 * Dataset owning each entry of block1Matrices at the same index; updateBlock1Variables reads
	 * both lists with one selected row index, so they must keep the same length and order.
	 */
	private ArrayList block1MatrixRefs;
	/**
	 * Same pairing as block1MatrixRefs, for block2Matrices.
	 */
	private ArrayList block2MatrixRefs;
	/**
	 * Parallel to groupingModel: the first selected Block 1 dataset that offered each classifier
	 * name, and that name.
	 */
	private ArrayList groupDatasets;
	private ArrayList groupNames;
	/**
	 * Assigned only when runAnalysis parses roundsField with the permutation box checked, and only
	 * read in that same case.
	 */
	private int permutationRounds;
	

	/**
	 * Gathers every dataset from PelneRa, creates the empty models and reference lists, seeds both
	 * dataset models, then builds the widgets that display them.
	 */
	public PlsSetupPanel()
	{
		Dataset[] datasets;
		
		datasets = PelneRa.getAllDatasets();
		block1Datasets = new DefaultListModel();
		block2Datasets = new DefaultListModel();
		block1Matrices = new DefaultListModel();
		block2Matrices = new DefaultListModel();
		block1Variables = new DefaultListModel();
		block2Variables = new DefaultListModel();
		groupingModel = new DefaultListModel();
		
		block1MatrixRefs = new ArrayList();
		block2MatrixRefs = new ArrayList();
		groupDatasets = new ArrayList();
		groupNames = new ArrayList();
		
		for (Dataset dataset : datasets)  //Fill the two dataset list models initially with all datasets
		{
			block1Datasets.addElement(dataset);
			block2Datasets.addElement(dataset);
		}
		initComponents();
	}
	
	/**
	 * Creates each widget, binds each JList to its model and a listener, sets the initial texts
	 * and disabled states, then lays everything out with a GroupLayout whose horizontal and
	 * vertical groups are defined separately.
	 */
	private void initComponents()
	{
		block1Label = new JLabel();
		block2Label = new JLabel();
		datasetsLabel = new JLabel();
		block1DatasetScroll = new JScrollPane();
		block1DatasetList = new JList();
		block2DatasetScroll = new JScrollPane();
		block2DatasetList = new JList();
		block1MatrixScroll = new JScrollPane();
		block1MatrixList = new JList();
		block2MatrixScroll = new JScrollPane();
		block2MatrixList = new JList();
		block1VariableScroll = new JScrollPane();
		block1VariableList = new JList();
		block2VariableScroll = new JScrollPane();
		block2VariableList = new JList();
		matricesLabel = new JLabel();
		variablesLabel = new JLabel();
		cancelButton = new JButton();
		executeButton = new JButton();
		hintLabel = new JLabel();
		permutationCheckBox = new JCheckBox();
		roundsLabel = new JLabel();
		roundsField = new JTextField();
		analysisNameLabel = new JLabel();
		analysisNameField = new JTextField();
		pooledCheckBox = new JCheckBox();
		groupingScroll = new JScrollPane();
		groupingList = new JList();
		
		block1Label.setFont(new Font("Tahoma", Font.BOLD, 13));
		block1Label.setText("Block 1");

		block2Label.setFont(new Font("Tahoma", Font.BOLD, 13));
		block2Label.setText("Block 2");

		datasetsLabel.setText("Datasets:");

		block1DatasetList.setModel(block1Datasets);
		// Each of the six lists gets a listener built with this panel, so its selection changes
		// can reach the panel's update methods.
		block1DatasetList.addListSelectionListener(new Block1DatasetListener(this));
		block1DatasetScroll.setViewportView(block1DatasetList);

		block2DatasetList.setModel(block2Datasets);
		block2DatasetList.addListSelectionListener(new Block2DatasetListener(this));
		block2DatasetScroll.setViewportView(block2DatasetList);

		block1MatrixList.setModel(block1Matrices);
		block1MatrixList.addListSelectionListener(new Block1MatrixListener(this));
		block1MatrixScroll.setViewportView(block1MatrixList);

		block2MatrixList.setModel(block2Matrices);
		block2MatrixList.addListSelectionListener(new Block2MatrixListener(this));
		block2MatrixScroll.setViewportView(block2MatrixList);

		block1VariableList.setModel(block1Variables);
		block1VariableList.addListSelectionListener(new Block1VariableListener(this));
		block1VariableScroll.setViewportView(block1VariableList);

		block2VariableList.setModel(block2Variables);
		block2VariableList.addListSelectionListener(new Block2VariableListener(this));
		block2VariableScroll.setViewportView(block2VariableList);

		matricesLabel.setText("Data matrices:");

		variablesLabel.setText("Variables:");

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelListener5(this));

		executeButton.setText("Execute");
		executeButton.addActionListener(new ExecuteListener5(this));

		hintLabel.setText("(Please choose Block 1 before Block 2.)");

		permutationCheckBox.setText("Perform permutation test");
		permutationCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		permutationCheckBox.setMargin(new Insets(0, 0, 0, 0));
		// The rounds label and field below start disabled, which matches the box starting
		// unchecked.
		permutationCheckBox.addActionListener(new PermutationToggleListener(this));
		
		roundsLabel.setText("Number of rounds:");
		roundsLabel.setEnabled(false);
		// 10000 is only the default text; runAnalysis parses whatever the field holds when it
		// runs.
		roundsField.setText("10000");
		roundsField.setEnabled(false);
		
		analysisNameLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
		analysisNameLabel.setText("Name for the analysis:");
		
		analysisNameField.setText("PLS");
		
		pooledCheckBox.setText("Pooled analysis within subgroups");
		pooledCheckBox.addActionListener(new PooledToggleListener(this));
		
		groupingList.setModel(groupingModel);
		// The grouping list starts disabled; updateGroupingFields enables it while the pooled box
		// is checked.
		groupingList.setEnabled(false);
		groupingScroll.setViewportView(groupingList);
		

		// Horizontal layout: each row is a sequential group inside one leading parallel group, and
		// rigid gaps (min, preferred and max all equal, such as the 44-pixel gap between the two
		// block columns) fix the spacing.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(	   // The "Block 1" hint
						layout.createSequentialGroup()
							.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(hintLabel)
								.add(block1Label))
							.addContainerGap(434, Short.MAX_VALUE))
					.add(GroupLayout.TRAILING,	// The "Name for the analysis" stuff
						layout.createSequentialGroup()
							.add(analysisNameLabel)
							.addPreferredGap(LayoutStyle.RELATED)
							.add(analysisNameField, GroupLayout.DEFAULT_SIZE,  347, Short.MAX_VALUE)
							.add(161, 161, 161)
						)
					.add(	// The "Datasets" area
						layout.createSequentialGroup()
							.add(layout.createParallelGroup(GroupLayout.TRAILING)
								.add(GroupLayout.LEADING, datasetsLabel)
								.add(	// The two Datasets lists
										layout.createSequentialGroup()
											.add(block1DatasetScroll, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
											.add(44, 44, 44)
											.add(layout.createParallelGroup(GroupLayout.LEADING)
												.add(block2Label)
												.add(GroupLayout.TRAILING, block2DatasetScroll, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
											)
									)
								)
							.add(162, 162, 162)
						)
					.add(	// The "Data matrices" area
						layout.createSequentialGroup()
							.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(	// Add the "Data matrices" label
									matricesLabel)
								.add(	// The two Data matrices lists
									layout.createSequentialGroup()
										.add(block1MatrixScroll, 0, 0, Short.MAX_VALUE)
										.add(44, 44, 44)
										.add(block2MatrixScroll, 0, 0, Short.MAX_VALUE)
									)
								)
							.add(162, 162, 162)
						)
					.add(	// The "Variables" area
						layout.createSequentialGroup()
							.add(layout.createParallelGroup(GroupLayout.TRAILING)
								.add(GroupLayout.LEADING,	// Add the "Variables" label
									variablesLabel)
								.add(GroupLayout.LEADING,	//The two Variables lists
										layout.createSequentialGroup()
											.add(block1VariableScroll, 0, 0, Short.MAX_VALUE)
											.add(44, 44, 44)
											.add(block2VariableScroll, 0, 0, Short.MAX_VALUE)
									)
								)
							.add(162, 162, 162)
						)
					.add(	// The "Permutation" stuff
							layout.createSequentialGroup()
								.add(permutationCheckBox)
								.add(27, 27, 27)
								.add(roundsLabel)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(roundsField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.add(263, 263, 263)
						)
					.add( // The "Pooled x subgroups" stuff
							layout.createSequentialGroup()
								.add(layout.createParallelGroup(GroupLayout.LEADING)
										.add(layout.createSequentialGroup()
												.add(pooledCheckBox)
												.addPreferredGap(LayoutStyle.RELATED,279,GroupLayout.PREFERRED_SIZE)
												)
										.add(layout.createSequentialGroup()
												.add(24,24,24)
												.add(groupingScroll, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.RELATED,94, Short.MAX_VALUE)
												.add(layout.createParallelGroup(GroupLayout.LEADING)
														.add(layout.createSequentialGroup().add(cancelButton).add(87, 87, 87))
														.add(GroupLayout.TRAILING, layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED, 100, GroupLayout.PREFERRED_SIZE).add(executeButton))
														)
												)
										)
								.add(166, 166, 166)
					)
				))
			);
		
		// Cancel and Execute get the same width, and all six list scroll panes share one width, so
		// the Block 1 and Block 2 columns line up.
		layout.linkSize(new java.awt.Component[] {cancelButton, executeButton}, GroupLayout.HORIZONTAL);
		layout.linkSize(new java.awt.Component[] {block1DatasetScroll, block1MatrixScroll, block1VariableScroll, block2DatasetScroll, block2MatrixScroll, block2VariableScroll}, GroupLayout.HORIZONTAL);

		// Vertical layout: a single top-to-bottom sequence of name row, block headings, hint,
		// datasets, matrices, variables, permutation row, pooled box, and the grouping list with
		// the buttons.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(	   // The line with "Name for the analysis" and the name field
					layout.createParallelGroup(GroupLayout.BASELINE)
					.add(analysisNameLabel)
					.add(analysisNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					)
				.add(22, 22, 22)
				.add(	   //The "Block 1" and "Block 2" heading.
					layout.createParallelGroup(GroupLayout.BASELINE)
					.add(block1Label)
					.add(block2Label, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(	   // The "Block 1" hint line
					hintLabel)
				.add(16, 16, 16)
				.add(	   // The "Datasets" label at the head of the "Datasets" section.
					datasetsLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(	   // The two datasets lists
					layout.createParallelGroup(GroupLayout.LEADING)
					.add(block1DatasetScroll, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
					.add(block2DatasetScroll, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
					)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(	    // The "Data matrices" label
					matricesLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(	   // The two data matrix lists
					layout.createParallelGroup(GroupLayout.LEADING)
					.add(block1MatrixScroll, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
					.add(block2MatrixScroll, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
					)
				.add(15, 15, 15)
				.add(	   // The "Variables" label
					variablesLabel)
				.addPreferredGap(LayoutStyle.RELATED)
					.add(	   // The two variables lists
						layout.createParallelGroup(GroupLayout.LEADING)
						.add(block1VariableScroll, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.add(block2VariableScroll, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						)
				.add(34, 34, 34)
				.add(	   // The line with permutation stuff.
					layout.createParallelGroup(GroupLayout.BASELINE)
					.add(roundsLabel)
					.add(roundsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(permutationCheckBox)
					)
				.add(18, 18, 18)
				.add(	// The line with pooled-within-subgroups checkbox	
						pooledCheckBox)
				.addPreferredGap(LayoutStyle.RELATED)
				.add( // The line with the grouping list, Execute, and Cancel buttons
						layout.createParallelGroup(GroupLayout.TRAILING)
						.add(groupingScroll, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(executeButton)
								.add(cancelButton)	
								)
				)
				.add(137, 137, 137)
				)
			);
		// Dataset and matrix scroll panes share one height, which overrides the different
		// preferred heights given above; the two variable panes share another.
		layout.linkSize(new java.awt.Component[] {block1MatrixScroll, block1DatasetScroll, block2MatrixScroll, block2DatasetScroll}, GroupLayout.VERTICAL);
		layout.linkSize(new java.awt.Component[] {block1VariableScroll,  block2VariableScroll}, GroupLayout.VERTICAL);
		} //End of initComponents
		
	/**
	 * Validates the selections in order and stops with a dialog at the first problem: both
	 * variable lists must have a selection, the round count must parse when permuting, and a
	 * pooled run needs at least one grouping classifier. It then builds a Pls2Analysis and either
	 * runs its steps and hides the window, or reports insufficient degrees of freedom.
	 */
	final void runAnalysis()
	{
		int[] block1Selections;
		int[] block2Selections;
		VariableIndicator[] block1VariableIndicators;
		VariableIndicator[] block2VariableIndicators;
		
		block1Selections = block1VariableList.getSelectedIndices();
		if (block1Selections.length == 0)
		{
			// Block 1 is checked before Block 2, so only the first empty block is reported.
			JOptionPane.showMessageDialog(this, "No variables are selected for block 1.", "Problem...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		block2Selections = block2VariableList.getSelectedIndices();
		if (block2Selections.length == 0)
		{
			JOptionPane.showMessageDialog(this, "No variables are selected for block 2.", "Problem...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		String name = analysisNameField.getText();
		ArrayList block1IndicatorList = new ArrayList();
		// Selected indices map directly to model rows, so indicators come out in list order; for
		// example, selections {0, 3} give the first and fourth indicators.
		for (int position : block1Selections)
		{
			block1IndicatorList.add((VariableIndicator)block1Variables.get(position));
		}
		block1VariableIndicators = (VariableIndicator[]) block1IndicatorList.toArray(new VariableIndicator[block1IndicatorList.size()]);

		ArrayList block2IndicatorList = new ArrayList();
		for (int position : block2Selections)
		{
			block2IndicatorList.add((VariableIndicator)block2Variables.get(position));
		}
		block2VariableIndicators = (VariableIndicator[]) block2IndicatorList.toArray(new VariableIndicator[block2IndicatorList.size()]);
		
		// Integer.valueOf throws NumberFormatException on text such as "10k" or "1.5"; a signed
		// value such as "-5" still parses and is passed on.
		if (permutationCheckBox.isSelected())
		{
			try  // Have a permutation test, therefore need a valid number.
			{
				permutationRounds = Integer.valueOf(roundsField.getText());
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "The value entered for the permutation rounds is not a valid number.",
						"Problem ...",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		boolean pooled = pooledCheckBox.isSelected();
		// Both arrays stay null for a non-pooled run, and Pls2Analysis receives them as null.
		int classifierIndex[] = null;
		long dataNumbers[] = null;
		if (pooled)
		{
			int groupingSelections[] = groupingList.getSelectedIndices();
			if (groupingSelections.length == 0)
			{
				JOptionPane.showMessageDialog(this, "The option for pooled within-group analysis is selected,\nbut no classifiers have been chosen as grouping criterion.",
						"Problem...", JOptionPane.WARNING_MESSAGE);
				return;
			}
			classifierIndex = new int[groupingSelections.length];
			dataNumbers = new long[groupingSelections.length];
			// For each selected grouping row, finds the classifier's position among its dataset's
			// classifier names. For example, if a row holds "age" from a dataset whose names are
			// {site, age}, classifierIndex[i] becomes 1 and dataNumbers[i] becomes that dataset's
			// number. When no name matches, the entry keeps its default 0.
			for (int i = 0; i < groupingSelections.length; i++)
			{
				int j = groupingSelections[i];
				String classifierName = (String) groupNames.get(j);
				Dataset dataset = (Dataset) groupDatasets.get(j);
				String names[] = dataset.getClassifierNames();
				for (int k = 0; k < names.length; k++)
				{
					if (names[k].equals(classifierName))
					{
						classifierIndex[i] = k;
						break;
					}
				}
				dataNumbers[i] = dataset.getDatasetNumber();
			}
		}
		
		Pls2Analysis analysis = new Pls2Analysis(name, block1VariableIndicators, block2VariableIndicators, pooled, dataNumbers, classifierIndex);
		// When initialize returns false, the failure is reported through PelneRa and no further
		// step runs.
		if (!analysis.initialize())
		{
			PelneRa.reportAnalysisFailure();
			return;
		}
		
		boolean sufficient = analysis.hasDegreesOfFreedom();
		if (sufficient)
		{
			// The steps run in a fixed sequence, and the permutation flag and round count are set
			// before finishAnalysis.
			analysis.prepareBlocks();
			analysis.computeDecomposition();
			analysis.computeScores();
			analysis.setPermutationTest(permutationCheckBox.isSelected());
			if (permutationCheckBox.isSelected())
			{
				analysis.setPermutationRounds(permutationRounds);
			}
			analysis.finishAnalysis();
			// getRootPane().getParent() is the container holding the root pane, so the whole
			// window is hidden rather than just this panel.
			this.getRootPane().getParent().setVisible(false); //Hide the dialog
		}
		else
		{
			JOptionPane.showMessageDialog(this, "There are no degrees of freedom or within-group degrees of freedom.\n" +
					"There are not enough observations (without missing values) for\n" +
					"the analysis.\n" +
					"If this is a pooled within-group analysis, make sure that the\n" +
					"muber of observations is greater than the number of groups (more\n" +
					"than just one observation per group).", "Problem: insufficient degrees of freedom",
					JOptionPane.WARNING_MESSAGE);
			// The analysis is removed from the project tree model, so one created without enough
			// degrees of freedom is not left there.
			PelneRa.getTreeModel().removeNodeFromParent(analysis);
		}
	}

	/**
	 * Enables the rounds label and field exactly while the permutation box is checked, so the
	 * count can only be edited when it will be parsed.
	 */
	final void updatePermutationFields()
	{
		if (permutationCheckBox.isSelected())
		{
			roundsLabel.setEnabled(true);
			roundsField.setEnabled(true);
		}
		else
		{
			roundsLabel.setEnabled(false);
			roundsField.setEnabled(false);
		}
	}
	
	/**
	 * Rebuilds Block 2's variable list from every selected matrix row, reading the matrix and its
	 * dataset at the same index from block2Matrices and block2MatrixRefs.
	 */
	final void updateBlock2Variables()
	{
		int[] selections = block2MatrixList.getSelectedIndices();
		
		// Get all the variables from all selected matrices.
		block2Variables.clear();
		for (int index : selections)
		{
			VariableIndicator indicator;
			Dataset parentDataset = (Dataset) block2MatrixRefs.get(index);
			MatrixTypes matrix = (MatrixTypes) block2Matrices.get(index);
			// A null model entry is skipped and adds no variables.
			if (matrix != null)
			{
				int typeNum = matrix.getType();
				// For the listed type numbers, and for type 12 only when hasVariableColumns is
				// true, each column becomes its own variable; any other type is offered as one
				// indicator with column -1.
				if (typeNum == 9 ||
						typeNum == 10 ||
						typeNum == 11 ||
						typeNum == 14 ||
						typeNum == 1 ||
						typeNum == 21 ||
						(typeNum == 12 && matrix.hasVariableColumns()) ||
						typeNum == 28)
				{
					// The column count comes from the first data row, so such a matrix needs at
					// least one row; for example, a first row of length 3 gives indicators for
					// columns 0, 1 and 2.
					int varCount = matrix.getData()[0].length;
					
					for (int k = 0; k < varCount; k++)
					{
						indicator = new VariableIndicator(parentDataset, matrix, k);
						block2Variables.addElement(indicator);
					}
				}
				else
				{
					indicator = new VariableIndicator(parentDataset, matrix, -1);
					block2Variables.addElement(indicator);
				}
			}
		}
		// The selection is cleared after refilling, since earlier selected indices would now point
		// at different indicators.
		block2VariableList.clearSelection();
	}

	/**
	 * Mirrors updateBlock2Variables for Block 1, using block1Matrices and block1MatrixRefs.
	 */
	final void updateBlock1Variables()
	{
		int[] selections = block1MatrixList.getSelectedIndices();
		
		// Get all the variables from all selected matrices.
		block1Variables.clear();
		if (selections.length > 0)
		{
			for (int index : selections)
			{
				VariableIndicator indicator;
				Dataset parentDataset = (Dataset) block1MatrixRefs.get(index);
				MatrixTypes matrix = (MatrixTypes) block1Matrices.get(index);
				int typeNum = matrix.getType();
				if (typeNum == 9 ||
						typeNum == 10 ||
						typeNum == 11 ||
						typeNum == 14 ||
						typeNum == 1 ||
						typeNum == 21 ||
						(typeNum == 12 && matrix.hasVariableColumns()) ||
						typeNum == 28)
				{
					int varCount = matrix.getData()[0].length;
					
					for (int k = 0; k < varCount; k++)
					{
						indicator = new VariableIndicator(parentDataset, matrix, k);
						block1Variables.addElement(indicator);
					}
				}
				else
				{
					indicator = new VariableIndicator(parentDataset, matrix, -1);
					block1Variables.addElement(indicator);
				}
			}
		}
		block1VariableList.clearSelection();
	}
	
	/**
	 * Refills Block 2's matrix list from each selected Block 2 dataset, and also clears the
	 * variables, since those came from the old matrices.
	 */
	final void updateBlock2Matrices()
	{
		Object[] selections = block2DatasetList.getSelectedValues();
		
		// Get all the matrices from all selected datasets.
		block2Matrices.clear();
		block2Variables.clear();
		block2MatrixRefs.clear();
		if (selections.length > 0)
		{
			for (Object selection : selections)
			{
				Dataset dataset = (Dataset) selection;
				Vector matrices = dataset.getMatrices();
				
				for (Object obj : matrices)
				{
					MatrixTypes matrix = (MatrixTypes) obj;
					int typeNum = matrix.getType();
					if (typeNum != 0 && typeNum != 5000) //Omit matrix types 0 and 5000
					{
						// The matrix and its dataset are added together, so the two lists keep
						// equal length and matching indices.
						block2Matrices.addElement(matrix);		
						block2MatrixRefs.add(dataset);
					}
				}
			}
		}
	}
	
	/**
	 * Resets everything that depends on Block 1's dataset selection: its matrix and variable
	 * lists, Block 2's dataset choices, and the pooled grouping controls. Each selected dataset
	 * then contributes its matrices, itself and its linked datasets to Block 2, and its classifier
	 * names to the grouping list.
	 */
	final void updateFromBlock1Datasets()
	{
		Object[] selections = block1DatasetList.getSelectedValues();

		block1Matrices.clear();
		block1Variables.clear();
		block2Datasets.clear();
		// The pooled box is unchecked and disabled here and re-enabled below only if a selected
		// dataset has classifiers, so an earlier grouping choice does not carry over.
		pooledCheckBox.setEnabled(false);
		pooledCheckBox.setSelected(false);
		groupingList.setEnabled(false);
		groupingModel.clear();
		block1MatrixRefs.clear();
		groupDatasets.clear();
		groupNames.clear();
		if (selections.length > 0)
		{
			for (Object selection : selections)  // Look at each dataset in succession.
			{
				Dataset dataset = (Dataset) selection;
				Vector matrices = dataset.getMatrices();
				
				for (Object obj : matrices)	//The following loop adds all the filtered data matrices for the current dataset.
				{
					MatrixTypes matrix = (MatrixTypes) obj;
					int typeNum = matrix.getType();
					if (typeNum != 0 && typeNum != 5000) //Omit matrix types 0 and 5000
					{
						block1Matrices.addElement(matrix);		
						block1MatrixRefs.add(dataset);
					}
				}				

				long[] linkedDatasetNumbers = dataset.getLinkedDatasetNumbers();
				
				// Each selected Block 1 dataset is also offered for Block 2.
				block2Datasets.addElement(dataset);
				
				// Linked datasets are looked up by number in the project, and numbers with no
				// match are skipped; there is no duplicate check, so a dataset that is both
				// selected and linked appears twice.
				if (linkedDatasetNumbers != null)
				{
					for (long number : linkedDatasetNumbers)
					{
						Dataset linkedDataset;
						linkedDataset = PelneRa.getProject().findDatasetById(number);
						
						if (linkedDataset != null)
						{
							block2Datasets.addElement(linkedDataset);
						}
					}
				}
				
				String[] classifiers = dataset.getClassifierNames();
				if (classifiers != null && classifiers.length > 0)
				{
					pooledCheckBox.setEnabled(true);
					// With datasets A {sex, site} and B {site, age} selected in that order, the
					// model gets sex, site and age, and site stays paired with A, the first
					// dataset that offered it.
					for (String classifierName : classifiers)
					{
						if (!groupingModel.contains(classifierName)) // Don't add the same classifier twice.
						{
							groupingModel.addElement(classifierName);
							groupDatasets.add(dataset);
							groupNames.add(classifierName);
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Enables the grouping list exactly while the pooled box is checked; runAnalysis reads its
	 * selection only when pooled is true.
	 */
	public final void updateGroupingFields()
	{
		if (pooledCheckBox.isSelected())
		{
			groupingList.setEnabled(true);
		}
		else
		{
			groupingList.setEnabled(false);
		}
	}
}
