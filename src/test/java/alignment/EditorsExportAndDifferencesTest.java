/*
 * Drives the application's own menus and dialogs on a small opened dataset to check classifier
 * editing with find and replace, covariate entry, export of included observations and the
 * difference of group averages. Each test starts the application, opens a temporary file through
 * the dataset helper, selects a menu item and fetches the resulting dialog panel by class. Actions
 * that open a modal message or input dialog are started on another thread, and the test polls for
 * the dialog. Edits run on the event dispatch thread through Gui.edt, and results are read from
 * the dataset or the dialog.
 */
package alignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pelnera.core.Dataset;
import pelnera.core.Gui;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

/**
 * Classifier and covariate editing, dataset export and the difference of
 * averages, each started from its menu.
 */
public class EditorsExportAndDifferencesTest {

	/** Opens a dataset of n observations of 3 landmarks in 2D and selects it. */
	private static Dataset dataset(int n, String... classifiers) throws Exception {
		// Each row gives the first landmark the x value i and keeps the rest fixed, so observation
		// O2 exports as 2.0 followed by 0.0, 1.0, 0.0, 0.0, 1.0.
		File f = File.createTempFile("obs", ".txt");
		f.deleteOnExit();
		try (PrintWriter out = new PrintWriter(f)) {
			out.print("ID\tx1\ty1\tx2\ty2\tx3\ty3");
			for (int i = 0; i < n; i++) out.print("\nO" + i + "\t" + i + "\t0\t1\t0\t0\t1");
			}
		Gui.start();
		Gui.open(f);
		Dataset ds = (Dataset)PelneRa.getProject().getChildAt(0);
		// The first string holds the comma-separated classifier names, and each later string holds
		// one observation's values, so exactly n value strings must follow.
		if (classifiers.length > 0) {
			String[][] values = new String[n][classifiers.length - 1];
			for (int i = 0; i < n; i++) values[i] = classifiers[i + 1].split(",");
			ds.setClassifierNames(classifiers[0].split(","));
			ds.setClassifiers(values);
			}
		Gui.select(ds);
		return(ds);
		}

	/** Clicks in another thread and returns the message dialog that it opens, closed. */
	private static JOptionPane message(Runnable click) throws Exception {
		// The click opens a modal dialog that blocks its caller, so it runs on its own thread
		// while this thread searches for the dialog.
		new Thread(click).start();
		JOptionPane pane = null;
		// Polls every 50 ms for up to 100 tries, about five seconds, before giving up.
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			pane = Gui.dialogPanel(JOptionPane.class);
			}
		SwingUtilities.getWindowAncestor(pane).dispose();
		return(pane);
		}

	@Test
	public void editedClassifiersAreAppliedToTheDataset() throws Exception {
		Dataset ds = dataset(3, "pop,site", "a,x", "b,x", "a,y");
		Gui.menu("Preliminaries", "Edit classifiers");
		TableEditor editor = Gui.dialogPanel(TableEditor.class);
		// The pop column starts as a, b, a, and Replace All of "a" by "c" makes it c, b, c before
		// row 1 is set to d.
		assertEquals("b", editor.table.getValueAt(1, 0));
		// find and replace in the column "pop"
		Gui.edt(() -> editor.onHeaderClicked(0));
		FindReplaceDialog find = Gui.dialogPanel(FindReplaceDialog.class);
		List<javax.swing.JComboBox> combos = Gui.findAll(find, javax.swing.JComboBox.class);
		Gui.edt(() -> combos.get(1).setSelectedItem("a"));  // the layout adds "... with" first
		Gui.edt(() -> combos.get(0).setSelectedItem("c"));
		Gui.click(find, "Replace All");
		Gui.click(find, "Done");
		Gui.edt(() -> editor.setCell("d", 1, 0));
		// a new classifier, the old "site" deleted, "pop" renamed
		JTextField name = Gui.find(editor, JTextField.class);
		Gui.edt(() -> name.setText("sex"));
		Gui.click(editor, "Add classifier");
		Gui.edt(() -> editor.table.setValueAt("F", 2, 2));
		Gui.edt(() -> editor.table.setColumnSelectionInterval(1, 1));
		Gui.click(editor, "Delete classifier(s)");
		// After "site" is deleted, column 0 still maps to stored classifier 0, and the added "sex"
		// column maps to -1 because it is not yet stored.
		assertArrayEquals(new int[] { 0, -1 }, editor.columnMap);
		Gui.edt(() -> editor.table.setColumnSelectionInterval(0, 0));
		Gui.edt(() -> name.setText("population"));
		Gui.click(editor, "Rename classifier");
		Gui.click(editor, "Apply");
		assertArrayEquals(new String[] { "population", "sex" }, ds.getClassifierNames());
		// Cells of the new classifier that were left untouched are stored as ".".
		assertArrayEquals(new String[][] { { "c", "." }, { "d", "." }, { "c", "F" } }, ds.getClassifiers());
		// Refresh shows the stored values again, without later edits
		Gui.edt(() -> editor.setCell("e", 0, 0));
		Gui.click(editor, "Refresh");
		assertEquals("c", editor.table.getValueAt(0, 0));
		// After Apply, "sex" is stored as classifier 1, so the refreshed mapping is 0, 1.
		assertArrayEquals(new int[] { 0, 1 }, editor.columnMap);
		}

	@Test
	public void replaceWithoutACurrentMatchChangesNothing() throws Exception {
		dataset(3, "pop", "a", "b", "a");
		Gui.menu("Preliminaries", "Edit classifiers");
		TableEditor editor = Gui.dialogPanel(TableEditor.class);
		Gui.edt(() -> editor.onHeaderClicked(0));
		FindReplaceDialog find = Gui.dialogPanel(FindReplaceDialog.class);
		List<javax.swing.JComboBox> combos = Gui.findAll(find, javax.swing.JComboBox.class);
		// "a" found twice, then searched past the last row; "b" chosen, Replace has no match
		Gui.click(find, "Find Next");
		Gui.click(find, "Find Next");
		Gui.click(find, "Find Next");
		Gui.edt(() -> combos.get(1).setSelectedItem("b"));
		Gui.click(find, "Replace");
		assertEquals("a b a", editor.table.getValueAt(0, 0) + " " + editor.table.getValueAt(1, 0) + " " + editor.table.getValueAt(2, 0));
		// "b" found and replaced everywhere by "c"; "c" chosen, Replace has no match
		Gui.click(find, "Find Next");
		Gui.edt(() -> combos.get(0).setSelectedItem("c"));
		Gui.click(find, "Replace All");
		Gui.edt(() -> combos.get(1).setSelectedItem("c"));
		Gui.click(find, "Replace");
		assertEquals("a c a", editor.table.getValueAt(0, 0) + " " + editor.table.getValueAt(1, 0) + " " + editor.table.getValueAt(2, 0));
		}

	@Test
	public void acceptedCovariatesAreMatrix14() throws Exception {
		Dataset ds = dataset(4);
		Gui.menu("Preliminaries", "Edit covariates");
		CovariatePanel panel = Gui.dialogPanel(CovariatePanel.class);
		new Thread(() -> Gui.click(panel, "Add covariate")).start();
		JOptionPane pane = null;
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			pane = Gui.dialogPanel(JOptionPane.class);
			}
		JTextField name = Gui.find(pane, JTextField.class);
		Gui.edt(() -> name.setText("age"));
		Gui.click(pane, "OK");
		// Adding the covariate happens after the OK click, so the test waits up to about five
		// seconds for the name to appear.
		for (int i = 0; i < 100 && panel.covariateNames.isEmpty(); i++) Thread.sleep(50);
		String[] typed = { "3", "7", ".", "x" };
		Gui.edt(() -> { for (int i = 0; i < 4; i++) panel.dataTable.setValueAt(typed[i], i, 0); });
		// values from 2 to 5 are replaced by 4
		Gui.edt(() -> Gui.find(panel, JList.class).setSelectedIndex(0));
		Gui.click(panel, "Replace values...");
		CovariatePlot plot = Gui.dialogPanel(CovariatePlot.class);
		List<JTextField> fields = Gui.findAll(plot, JTextField.class);
		Gui.edt(() -> fields.get(0).setText("2"));
		Gui.edt(() -> fields.get(1).setText("5"));
		Gui.edt(() -> fields.get(2).setText("4"));
		Gui.click(plot, "Replace");
		Gui.click(panel, "Accept");
		MatrixTypes m = ds.getMatrix(14);
		assertArrayEquals(new String[] { "age" }, m.getColumnNames());
		// The typed 3 lies within 2 to 5 and becomes 4, 7 stays, "." is stored as NaN and "x" as
		// 0.
		assertEquals(4.0, m.getValues()[0][0], 0.0);
		assertEquals(7.0, m.getValues()[1][0], 0.0);
		assertTrue(Double.isNaN(m.getValues()[2][0]));
		assertEquals(0.0, m.getValues()[3][0], 0.0);
		assertFalse(panel.isShowing());
		// opened again, the panel shows the stored covariate; deleted, none is left
		Gui.menu("Preliminaries", "Edit covariates");
		CovariatePanel again = Gui.dialogPanel(CovariatePanel.class);
		assertEquals(7.0, again.dataTable.getValueAt(1, 0));
		Gui.edt(() -> Gui.find(again, JList.class).setSelectedIndex(0));
		Gui.click(again, "Delete ccovariate(s)");
		Gui.click(again, "Accept");
		assertFalse(ds.hasMatrix(14));
		}

	/** Exports the raw data, and the first classifier if asked, to a new file. */
	private static List<String> export(boolean names, boolean classifier) throws Exception {
		// The first list entry of data types is taken as the raw data, and the first entry of the
		// second list is the first classifier.
		Gui.menu("File", "Export dataset");
		DatasetExportPanel panel = Gui.dialogPanel(DatasetExportPanel.class);
		List<JList> lists = Gui.findAll(panel, JList.class);
		Gui.edt(() -> lists.get(0).setSelectedIndex(0));
		if (classifier) Gui.edt(() -> lists.get(1).setSelectedIndex(0));
		Gui.edt(() -> Gui.find(panel, JCheckBox.class).setSelected(names));
		File f = new File(Files.createTempDirectory("export").toFile(), "out.txt");
		f.deleteOnExit();
		JFileChooser chooser = Gui.find(panel, JFileChooser.class);
		// Approving the chooser on the event dispatch thread writes the file and closes the panel
		// before the lines are read.
		Gui.edt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
			});
		assertFalse(panel.isShowing());
		return(Files.readAllLines(f.toPath()));
		}

	@Test
	public void exportWritesTheIncludedObservations() throws Exception {
		Dataset ds = dataset(3, "sex", "F", "M", "F");
		ds.setExclusions(new boolean[] { false, true, false });
		List<String> lines = export(true, true);
		// Observation 1 is excluded, so the file holds the header plus O0 and O2.
		assertEquals(3, lines.size());
		assertEquals("Id\tsex\tRaw1\tRaw2\tRaw3\tRaw4\tRaw5\tRaw6", lines.get(0));
		assertEquals("O2\tF\t2.0\t0.0\t1.0\t0.0\t0.0\t1.0", lines.get(2));
		lines = export(false, false);
		// Without names, neither the header nor the classifier column is written, which leaves one
		// line per included observation.
		assertEquals(2, lines.size());
		assertEquals("O0\t0.0\t0.0\t1.0\t0.0\t0.0\t1.0", lines.get(0));
		}

	@Test
	public void exportWithoutDataTypeAsksForOne() throws Exception {
		dataset(2);
		Gui.menu("File", "Export dataset");
		DatasetExportPanel panel = Gui.dialogPanel(DatasetExportPanel.class);
		JFileChooser chooser = Gui.find(panel, JFileChooser.class);
		File none = new File(Files.createTempDirectory("export").toFile(), "none.txt");
		Gui.edt(() -> chooser.setSelectedFile(none));
		// With no data type chosen, approving shows a message instead of writing, so the file is
		// never created.
		JOptionPane pane = message(() -> Gui.edt(chooser::approveSelection));
		assertEquals("Select at least one type of data or press Cancel.", pane.getMessage());
		assertFalse(chooser.getSelectedFile().exists());
		}

	@Test
	public void differencesOfAveragesWithinGroups() throws Exception {
		Dataset ds = dataset(7, "pop,side", "A,L", "A,L", "A,R", "B,L", "B,R", "A,L", "B,R");
		ds.setExclusions(new boolean[] { false, false, false, false, false, false, true });
		MatrixTypes cov = new MatrixTypes("covariates", 14, false,
			new double[][] { { 1 }, { 2 }, { 3 }, { 10 }, { 4 }, { Double.NaN }, { 100 } });
		cov.setColumnNames(new String[] { "age" });
		ds.addMatrix(cov);
		Gui.menu("Preliminaries", "Difference of averages");
		DifferencesPanel panel = Gui.dialogPanel(DifferencesPanel.class);
		List<JList> lists = Gui.findAll(panel, JList.class);
		Gui.edt(() -> lists.get(1).setSelectedIndex(0));  // the layout adds the groups after the classifier for differences
		Gui.edt(() -> lists.get(0).setSelectedIndex(0));
		// Choosing the classifier selects all of its levels, here L and R.
		assertEquals(2, lists.get(2).getSelectedIndices().length);
		Gui.edt(() -> Gui.find(panel, JTextField.class).setText("Left - right"));
		Gui.click(panel, "Execute");
		Dataset d = (Dataset)ds.getChildAt(0);
		assertEquals("Left - right", d.name);
		assertArrayEquals(new String[] { "A", "B" }, d.getIdentifiers());
		double[][] diff = d.getMatrix(14).getValues();
		// Group A has L ages 1, 2 and NaN, averaged as 1.5 with the NaN left out, and R age 3,
		// giving 1.5 - 3. Group B gives 10 - 4, since 100 is excluded.
		assertEquals(1.5 - 3, diff[0][0], 1e-12);
		assertEquals(10 - 4, diff[1][0], 1e-12);
		assertArrayEquals(new String[] { "age" }, d.getMatrix(14).getColumnNames());
		// The new dataset holds only the covariate differences and carries no raw coordinates.
		assertFalse(d.hasMatrix(0));
		}

	@Test
	public void differencesNeedGroupsAndLevels() throws Exception {
		dataset(2);
		// The same panel opens from the comparison menu, and executing with nothing chosen asks
		// for grouping classifiers.
		Gui.menu("Comparison", "Mean shape differences");
		DifferencesPanel empty = Gui.dialogPanel(DifferencesPanel.class);
		JOptionPane pane = message(() -> Gui.click(empty, "Execute"));
		assertTrue(((String)pane.getMessage()).startsWith("Please select one or more classifiers for grouping"));
		// levels chosen, but no classifier for the groups
		Dataset ds = dataset(2, "pop,side", "A,L", "A,R");
		Gui.menu("Preliminaries", "Difference of averages");
		DifferencesPanel panel = Gui.dialogPanel(DifferencesPanel.class);
		List<JList> lists = Gui.findAll(panel, JList.class);
		// Selecting and then clearing leaves no classifier for the groups while levels are still
		// chosen, so execution stops at the message.
		Gui.edt(() -> lists.get(1).setSelectedIndex(0));
		Gui.edt(() -> lists.get(1).clearSelection());
		Gui.edt(() -> lists.get(0).setSelectedIndex(1));
		assertEquals(2, lists.get(2).getSelectedIndices().length);
		pane = message(() -> Gui.click(panel, "Execute"));
		assertTrue(((String)pane.getMessage()).startsWith("Please select one or more classifiers for grouping"));
		// No dataset of differences is added under the dataset.
		assertEquals(0, ds.getChildCount());
		}

	@Test
	public void editorsNeedASelectedDataset() throws Exception {
		// Only the application is started and no dataset is opened, so the editors find no
		// selected dataset.
		Gui.start();
		for (String item : new String[] { "Edit classifiers", "Edit covariates" }) {
			JOptionPane pane = message(() -> Gui.menu("Preliminaries", item));
			assertEquals("No dataset is selected.\nPlease select or create one.", pane.getMessage());
			}
		JOptionPane pane = message(() -> Gui.menu("Preliminaries", "Difference of averages"));
		// This menu item uses a different wording from the two editors for the same missing
		// selection.
		assertEquals("Please select a data set.", pane.getMessage());
		}
	}
