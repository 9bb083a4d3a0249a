/*
 * Builds a new dataset of group means from the first selected dataset. The constructor fixes that
 * dataset, and initComponents fills the list with its classifier names. average groups the
 * included observations by a key made from the chosen classifiers' values and gives the new
 * dataset one observation per group. It averages each data matrix row by row within each group,
 * attaches the result as a child of the source, tells the tree model of the insertion and writes a
 * report. handleAction tells the two buttons apart by event source.
 */
package alignment;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A panel for averaging the included observations of the selected dataset
 * by the values, or combinations of values, of one or more classifiers. The
 * averages of every data matrix form a new dataset under the source, with
 * one observation for each group.
 */
public final class AverageObservationsPanel extends JPanel {

	/**
	 * The dataset whose observations are averaged, taken once at construction from the first
	 * selected dataset; initComponents and average both read it.
	 */
	private Dataset dataset;

	private JButton cancelButton;
	private JButton executeButton;
	private JLabel nameLabel;
	private JTextField nameField;
	private JLabel classifierLabel;
	private JScrollPane classifierScrollPane;
	private JList classifierList;

	public AverageObservationsPanel() {

		// Must be set before initComponents, which reads its classifier names and its name.
		dataset = PelneRa.getSelectedDatasets()[0];
		initComponents();
	}

	final void average() {

		// Indices follow the order of the list, which is the stored order of the classifier names,
		// so they also index the columns of each row of getClassifiers.
		int[] chosen = classifierList.getSelectedIndices();
		if (chosen.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select one or more classifiers.", "Problem ...", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The name is used as typed, without trimming.
		String name = nameField.getText();
		String[][] values = dataset.getClassifiers();
		boolean[] excluded = dataset.getExclusions();

		// the included observations of each combination of values, sorted without regard for case
		SortedMap<String, List<Integer>> groups = new TreeMap<String, List<Integer>>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < values.length; i++) {
			if (excluded[i])
				continue;
			// Key example: chosen classifiers with values ' F ' and 'A' give 'F_A'. Each value is
			// trimmed first, and the case-insensitive map then puts 'f_a' into the same group.
			String key = values[i][chosen[0]].trim();
			for (int c = 1; c < chosen.length; c++) {
				key += "_" + values[i][chosen[c]].trim();
			}
			groups.computeIfAbsent(key, k -> new ArrayList<Integer>()).add(i);
		}

		Dataset averages = new Dataset(dataset);
		averages.name = name;
		// One observation for each distinct key; when every observation is excluded there are no
		// groups and the new dataset has zero observations.
		averages.setNumSpecimens(groups.size());
		String[] identifiers = averages.getIdentifiers();
		String[] classifierNames = new String[chosen.length];
		String[][] classifiers = new String[groups.size()][chosen.length];
		for (int c = 0; c < chosen.length; c++) {
			classifierNames[c] = dataset.getClassifierNames()[chosen[c]];
		}
		// g walks the groups in the map's sorted order, so identifier g, classifier row g and mean
		// row g all describe the same group.
		int g = 0;
		for (Map.Entry<String, List<Integer>> group : groups.entrySet()) {
			identifiers[g] = group.getKey();
			for (int c = 0; c < chosen.length; c++) {
				// A group's classifier values come from its first member, so among keys that
				// differ only in case the spelling of the lowest-numbered observation is kept.
				classifiers[g][c] = values[group.getValue().get(0)][chosen[c]].trim();
			}
			g++;
		}
		averages.setClassifierNames(classifierNames);
		averages.setClassifiers(classifiers);

		// the mean of every matrix; a Procrustes fit has rows for included observations only
		for (MatrixTypes matrix : dataset.getMatrices()) {
			double[][] rows = dataset.getObservationRows(matrix);
			if (rows == null)
				continue;
			double[][] means = new double[groups.size()][];
			g = 0;
			for (List<Integer> members : groups.values()) {
				// The row width follows the first member of the group. Each term is divided by the
				// group size before it is added, so members with values 2 and 4 in one column give
				// 2/2 + 4/2 = 3.
				means[g] = new double[rows[members.get(0)].length];
				for (int i : members) {
					for (int j = 0; j < means[g].length; j++) {
						means[g][j] += rows[i][j] / members.size();
					}
				}
				g++;
			}
			// The averaged matrix keeps the source matrix's name, type, coordinate flag and column
			// names.
			MatrixTypes mean = new MatrixTypes(matrix.getName(), matrix.getType(), matrix.isCoordinateData(), means);
			mean.setColumnNames(matrix.getColumnNames());
			averages.addMatrix(mean);
		}

		// The new dataset becomes a child of the source, and the tree model is told of it at the
		// child's index so it shows up under the source.
		dataset.add(averages);
		int[] newIndex = {dataset.getIndex(averages)};
		PelneRa.getTreeModel().nodesWereInserted(dataset, newIndex);

		PelneRa.report("\n\nAveraged the included observations of the dataset '" + dataset.name + "' by "
				+ String.join(", ", classifierNames) + " into the new dataset '" + name + "':");
		for (Map.Entry<String, List<Integer>> group : groups.entrySet()) {
			PelneRa.report("\n" + group.getKey() + ": mean of " + group.getValue().size() + " observations");
		}
		PelneRa.showReport();

		// Hides the window that holds this panel once the report is shown.
		getRootPane().getParent().setVisible(false);
	}

	final void handleAction(ActionEvent ev) {

		// Cancel hides the window and Execute averages; events from any other source are ignored.
		if (ev.getSource() == cancelButton)
			getRootPane().getParent().setVisible(false);
		else if (ev.getSource() == executeButton)
			average();
	}

	private void initComponents() {

		cancelButton = new JButton();
		executeButton = new JButton();
		nameLabel = new JLabel();
		nameField = new JTextField();
		classifierLabel = new JLabel();
		classifierScrollPane = new JScrollPane();
		classifierList = new JList(dataset.getClassifierNames());

		AverageObservationsPanelListener listener = new AverageObservationsPanelListener(this);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(listener);

		executeButton.setText("Execute");
		executeButton.addActionListener(listener);

		nameLabel.setText("Name for the new dataset:");

		// The suggested name is the source name followed by ", averages".
		nameField.setText(dataset.name + ", averages");

		classifierLabel.setText("Average the observations with the same values of:");

		classifierScrollPane.setViewportView(classifierList);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.add(nameLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(nameField, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE))
				.add(classifierLabel)
				.add(classifierScrollPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(cancelButton)
				.add(18, 18, 18)
				.add(executeButton)))
				.addContainerGap())
				);
		// Both buttons get the same width.
		layout.linkSize(new Component[]{cancelButton, executeButton}, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(nameLabel)
				.add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(18, 18, 18)
				.add(classifierLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(classifierScrollPane, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(executeButton)
				.add(cancelButton))
				.addContainerGap())
				);
	}
}
