package alignment;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import pelnera.core.PelneRa;

/** Specifies appearance and function of a panel for replacing 
 *  matching variable values in a table column. 
 *
 */
public final class FindReplaceDialog extends JPanel {

	/** Specifies the appearance and functionality of a panel 
	 * for handling search and replace operations.
	 *  @param table the variable display table.
	 *  @param valueArrays the value arrays, one per column.
	 *  @param column the index of the column to edit.
	 */
	public FindReplaceDialog(JTable table, ArrayList valueArrays, int column){
		// Matches are read from columnValues but written through the table, so refreshModels sees
		// a replacement only if the table updates these same arrays.
		variableTable = table;
		columnValues = valueArrays;
		columnIndex = column;
		// A column index outside the value arrays stops construction before any control is built.
		if (columnIndex >= columnValues.size()){
			PelneRa.appendOutput("\n\nProblem with editing classifiers. Vatiable numbers do not match.");
			getRootPane().getParent().setVisible(false);
			return;
		}
		// A TreeSet keeps one sorted copy of each value, so {"b","a","b"} lists as "a","b". A null
		// cell value throws here.
		distinctValues = new TreeSet();
		String[] values = (String[])columnValues.get(columnIndex);
		for (int count = 0; count < values.length; count++)
			distinctValues.add(values[count]);
		String[] alternatives = 
			(String[])distinctValues.toArray(new String[distinctValues.size()]);
		// Each combo gets its own model because the selected item is held in the model; a shared
		// one would tie both choices together.
		findModel = new DefaultComboBoxModel(alternatives);
		replaceModel = new DefaultComboBoxModel(alternatives);
		// With -1, the first findNext checks row 0.
		findIndex = -1;
		matchFound = false;
		replaceLabel = new JLabel();
		withLabel = new JLabel();
		findCombo = new JComboBox();
		replaceCombo = new JComboBox();
		doneButton = new JButton();
		replaceAllButton = new JButton();
		replaceButton = new JButton();
		findNextButton = new JButton();
		notFoundLabel = new JLabel();

		replaceLabel.setText("Replace");
		withLabel.setText("... with");
		findCombo.setModel(findModel);
		findCombo.addActionListener(new FindComboListener(this));
		// The replacement may be typed in. The search combo stays fixed to values present in the
		// column.
		replaceCombo.setEditable(true);
		replaceCombo.setModel(replaceModel);
		replaceCombo.addActionListener(new ReplaceComboListener(this));
		doneButton.setText("Done");
		doneButton.addActionListener(new DoneListener(this));
		replaceAllButton.setText("Replace All");
		replaceAllButton.addActionListener(new ReplaceEverywhereListener(this));
		replaceButton.setText("Replace");
		replaceButton.addActionListener(new ReplaceButtonListener(this));
		findNextButton.setText("Find Next");
		findNextButton.addActionListener(new FindNextListener(this));
		notFoundLabel.setForeground(new Color(255, 0, 0));
		notFoundLabel.setText("No more matching values found.");

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(43, 43, 43)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(findNextButton)
						.add(18, 18, 18)
						.add(notFoundLabel)
						.add(207, 207, 207))
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(withLabel)
									.add(replaceLabel))
								.add(18, 18, 18)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(replaceCombo, 0, 258, Short.MAX_VALUE)
									.add(findCombo, 0, 258, Short.MAX_VALUE)))
							.add(layout.createSequentialGroup()
								.add(replaceButton)
								.add(18, 18, 18)
								.add(replaceAllButton)
								.add(18, 18, 18)
								.add(doneButton)))
						.add(36, 36, 36))))
		);

		layout.linkSize(new Component[] {doneButton, findNextButton, replaceAllButton, replaceButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.linkSize(new Component[] {replaceCombo, findCombo}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(24, 24, 24)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(replaceLabel)
					.add(findCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(withLabel)
					.add(replaceCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(23, 23, 23)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(findNextButton)
					.add(notFoundLabel))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(replaceButton)
					.add(replaceAllButton)
					.add(doneButton))
				.add(25, 25, 25))
		);

		// The warning starts hidden; findNext and replaceAll show it.
		notFoundLabel.setVisible(false);
	}

	/** Refreshes the lists of variable values for searching and replacing.
	 */
	private void refreshModels(){
		// A new model selects its first value, so rebuilding only when the set of values changed
		// keeps the user's current choices.
		SortedSet changedValues = new TreeSet();
		String[] values = (String[])columnValues.get(columnIndex);
		for (int count = 0; count < values.length; count++)
			changedValues.add(values[count]);
		if (!changedValues.equals(distinctValues)){
			distinctValues = changedValues;
			String[] alternatives = 
				(String[])distinctValues.toArray(new String[distinctValues.size()]);
			findModel = new DefaultComboBoxModel(alternatives);
			findCombo.setModel(findModel);
			replaceModel = new DefaultComboBoxModel(alternatives);
			replaceCombo.setModel(replaceModel);
		}
	}
	/** Replaces the highlighted variable value in the file display 
	 *  table with one entered manually or selected from the list.
	 */
	final void replaceCurrent(){
		// Works only after findNext has located a match. Clearing the flag makes a second click a
		// no-op until the next Find Next.
		if (matchFound){
			variableTable.setValueAt(replaceCombo.getSelectedItem(), findIndex, 
				columnIndex);
			matchFound = false;
			refreshModels();
		}
	}
	/** Identifies all variable file display cells containing the same selected 
	 *  variable value and replaces them with one chosen.
	 */
	final void replaceAll(){
		String[] values = (String[])columnValues.get(columnIndex);
		// Every row equal to the search value is rewritten, not just the current match.
		for (int count = 0; count < values.length; count++)
			if (values[count].equals(findCombo.getSelectedItem()))
				variableTable.setValueAt(replaceCombo.getSelectedItem(), count, 
					columnIndex);
		// Buttons stay disabled until a combo choice calls clearNotFound. The next search restarts
		// at row 0.
		notFoundLabel.setVisible(true);
		findNextButton.setEnabled(false);
		replaceButton.setEnabled(false);
		replaceAllButton.setEnabled(false);
		findIndex=-1;
		matchFound = false;
		refreshModels();
	}
	
	/** Identifies the next variable file display cell containing the selected 
	 *  variable value.
	 */
	final void findNext(){
		// Cleared first so no stale highlight remains when nothing more is found.
		variableTable.clearSelection();
		String[] values = (String[])columnValues.get(columnIndex);
		boolean changing = true;
		do {
			// Pre-increment resumes after the last match. For column "a","b","a" and search "a",
			// calls give rows 0, 2, then not found and reset to -1.
			findIndex++;
			if (findIndex >= values.length){
				notFoundLabel.setVisible(true);
				findNextButton.setEnabled(false);
				replaceButton.setEnabled(false);
				replaceAllButton.setEnabled(false);
				findIndex = -1;
				matchFound = false;
				refreshModels();
				return;
			}
			if (values[findIndex].equals(findCombo.getSelectedItem())){
				changing = false;
				matchFound = true;
			}
		} while (changing);
		// Switches to single-cell selection so only the matched cell is highlighted.
		variableTable.setColumnSelectionAllowed(false);
		variableTable.setCellSelectionEnabled(true);
		variableTable.changeSelection(findIndex, columnIndex, false, false);
	}
	
	/** Hides the report of search failure and enables the search and 
	 *  replace buttons again.
	 */
	final void clearNotFound(){
		// findIndex is left as it is, so the search continues from the last match.
		notFoundLabel.setVisible(false);
		findNextButton.setEnabled(true);
		replaceButton.setEnabled(true);
		replaceAllButton.setEnabled(true);
	}
	/** Reference to the variable file display table.
	 */
	private JTable variableTable;
	/** The variable value to search for.
	 */
	private JComboBox findCombo;
	/** List of distinct values in the column being edited.
	 */
	private DefaultComboBoxModel findModel;
	/** The replacement value, selected from the list or entered manually.
	 */
	private JComboBox replaceCombo;
	/** List of variable values to replace other discrete ones.
	 */
	private DefaultComboBoxModel replaceModel;
	/** The value arrays, one per column.
	 */
	private java.util.ArrayList columnValues;
	/** The index of the column being edited.
	 */
	private int columnIndex;
	/** Dismisses the panel.
	 */
	private JButton doneButton;
	/** Replaces all matching values in the column.
	 */
	private JButton replaceAllButton;
	/** Replaces the selected value in the file table with the one from a list.
	 */
	private JButton replaceButton;
	/** Identifies the next variable table row containing an instance of the current searched-for-value.
	 */
	private JButton findNextButton;
	/** Row index of the current match, or -1 if there is none.
	 */
	private int findIndex;
	/** If set to true, then a variable value matching the search criterion has been found.
	 */
	private boolean matchFound;
	/** The caption preceding the value to be replaced.
	 */
	private JLabel replaceLabel;
	/** The caption preceding the replacement value.
	 */
	private JLabel withLabel;
	/** A warning that there are no more variable instances matching those selected in the search panel.
	 */
	private JLabel notFoundLabel;
	/** List of alphabetically ordered variable values for the search.
	 */
	private SortedSet distinctValues;
}
