/*
 * Adds one classifier to the first selected dataset, whose value for each observation is a slice
 * of that observation's identifier. Two spinners set the first character, counted from 1, and the
 * number of characters. extract applies them, and refreshPreview lists every identifier beside its
 * slice so the choice can be checked before it is applied. extractClassifier copies the old
 * classifier columns, appends the new one, writes the names and values back to the dataset,
 * refreshes it and reports how many observations take each value.
 */
package alignment;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import pelnera.core.Dataset;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A panel for making a new classifier of the selected dataset from a part
 * of the identifiers: the characters at a chosen position and length.
 */
public final class ClassifierExtractPanel extends JPanel {

	private Dataset dataset;
	/**
	 * Backs the preview list; refreshPreview empties and refills it.
	 */
	private DefaultListModel previewModel;

	private JButton cancelButton;
	private JButton executeButton;
	private JLabel nameLabel;
	private JTextField nameField;
	private JLabel startLabel;
	private JSpinner startSpinner;
	private JLabel lengthLabel;
	private JSpinner lengthSpinner;
	private JLabel previewLabel;
	private JScrollPane previewScrollPane;
	private JList previewList;

	public ClassifierExtractPanel() {

		dataset = PelneRa.getSelectedDatasets()[0];
		previewModel = new DefaultListModel();
		initComponents();

		// The preview is filled only after initComponents, because extract reads the spinners
		// created there.
		refreshPreview();
	}

	/**
	 * Returns the characters of an identifier at the chosen position (from 1)
	 * and length, as far as the identifier reaches.
	 */
	private String extract(String identifier) {

		// Example: identifier 'AB12' with first character 3 and length 5 gives start 2 and end
		// min(7, 4) = 4, so '12'. When the identifier is shorter than the start, both ends clip to
		// its length and the result is empty.
		int start = Math.min((Integer)startSpinner.getValue() - 1, identifier.length());
		int end = Math.min(start + (Integer)lengthSpinner.getValue(), identifier.length());
		return identifier.substring(start, end);
	}

	final void refreshPreview() {

		previewModel.clear();
		for (String identifier : dataset.getIdentifiers()) {
			// Each entry shows the identifier, an arrow, then the slice it would get.
			previewModel.addElement(identifier + "  \u2192  " + extract(identifier));
		}
	}

	final void extractClassifier() {

		// Blank or whitespace-only names are refused; the stored name is the trimmed one.
		String name = nameField.getText().trim();
		if (name.equals("")) {
			JOptionPane.showMessageDialog(this, "Please enter a name for the new classifier.", "Missing name ...", JOptionPane.WARNING_MESSAGE);
			return;
		}

		String[] identifiers = dataset.getIdentifiers();
		String[] oldNames = dataset.getClassifierNames();
		// The new classifier goes after all existing ones, so its column index equals the old
		// count.
		String[] names = new String[oldNames.length + 1];
		System.arraycopy(oldNames, 0, names, 0, oldNames.length);
		names[oldNames.length] = name;

		String[][] classifiers = new String[identifiers.length][names.length];
		SortedMap<String, Integer> counts = new TreeMap<String, Integer>();
		for (int i = 0; i < identifiers.length; i++) {
			// When the dataset has no classifier values yet, only the new column is filled and the
			// other cells of each row stay null.
			if (dataset.getClassifiers() != null)
				System.arraycopy(dataset.getClassifiers()[i], 0, classifiers[i], 0, oldNames.length);
			classifiers[i][oldNames.length] = extract(identifiers[i]);
			// Counts per value, kept in case-sensitive natural order, feed the report; identical
			// slices count together, the empty slice included.
			counts.merge(classifiers[i][oldNames.length], 1, Integer::sum);
		}
		dataset.setClassifierNames(names);
		dataset.setClassifiers(classifiers);
		dataset.refresh();

		// The last character reported is the first plus the length minus one, so first 3 and
		// length 2 report characters 3 to 4, even for identifiers that end sooner.
		PelneRa.report("\n\nNew classifier '" + name + "' of the dataset '" + dataset.name + "', from characters "
				+ startSpinner.getValue() + " to " + ((Integer)startSpinner.getValue() + (Integer)lengthSpinner.getValue() - 1)
				+ " of the identifiers:");
		for (Map.Entry<String, Integer> value : counts.entrySet()) {
			PelneRa.report("\n" + value.getKey() + ": " + value.getValue() + " observations");
		}
		PelneRa.showReport();

		getRootPane().getParent().setVisible(false);
	}

	final void handleAction(ActionEvent ev) {

		if (ev.getSource() == cancelButton)
			getRootPane().getParent().setVisible(false);
		else if (ev.getSource() == executeButton)
			extractClassifier();
	}

	private void initComponents() {

		// The spinners' upper limit is the longest identifier length, starting from 1 so the
		// number models stay valid when identifiers are empty or absent.
		int longest = 1;
		for (String identifier : dataset.getIdentifiers()) {
			longest = Math.max(longest, identifier.length());
		}

		cancelButton = new JButton();
		executeButton = new JButton();
		nameLabel = new JLabel();
		nameField = new JTextField();
		startLabel = new JLabel();
		startSpinner = new JSpinner(new SpinnerNumberModel(1, 1, longest, 1));
		lengthLabel = new JLabel();
		lengthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, longest, 1));
		previewLabel = new JLabel();
		previewScrollPane = new JScrollPane();
		previewList = new JList(previewModel);

		ClassifierExtractPanelListener listener = new ClassifierExtractPanelListener(this);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(listener);

		executeButton.setText("Execute");
		executeButton.addActionListener(listener);

		nameLabel.setText("Name of the new classifier:");

		nameField.setText("New classifier");

		startLabel.setText("First character:");
		// Both spinners report their changes to the same listener object that the buttons use.
		startSpinner.addChangeListener(listener);

		lengthLabel.setText("Number of characters:");
		lengthSpinner.addChangeListener(listener);

		previewLabel.setText("Identifiers and their values:");

		// The preview list is disabled so that it only shows values.
		previewList.setEnabled(false);
		previewScrollPane.setViewportView(previewList);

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
				.add(nameField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
				.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(startLabel)
				.add(lengthLabel))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(startSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
				.add(lengthSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
				.add(previewLabel)
				.add(previewScrollPane, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(cancelButton)
				.add(18, 18, 18)
				.add(executeButton)))
				.addContainerGap())
				);
		layout.linkSize(new Component[]{cancelButton, executeButton}, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(nameLabel)
				.add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(startLabel)
				.add(startSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(lengthLabel)
				.add(lengthSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(18, 18, 18)
				.add(previewLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(previewScrollPane, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(executeButton)
				.add(cancelButton))
				.addContainerGap())
				);
	}
}
