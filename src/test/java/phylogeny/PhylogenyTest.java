/*
 * Exercises tree import and the mapping of one variable onto a phylogeny or a tree set through the
 * application's menus and mapping panel. Helpers write temporary text files, open them as datasets
 * with Species and Site classifiers plus an extra matrix of values, import Newick text through the
 * file chooser and pick options in the panel. Results are read from the report, the project tree
 * and opened windows, and expected tree lengths are worked by hand in the comments. Dialogs that
 * block are run on another thread while this thread polls for the message, closes it and returns
 * its text.
 */
package phylogeny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import alignment.SignalTestPanel;
import pelnera.core.Dataset;
import pelnera.core.Gui;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PhylogenyTest {

	/**
	 * The file is deleted when the JVM exits and holds the text written as UTF-8.
	 */
	private static File file(String text, String suffix) throws Exception {
		File f = File.createTempFile("tree", suffix);
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return(f);
		}

	/**
	 * Opens and selects a dataset of one observation for each taxon given, with
	 * the classifiers Species (the taxa) and Site, and one variable of other data.
	 */
	private static Dataset dataset(String[] taxa, double[] values) throws Exception {
		StringBuilder b = new StringBuilder("ID\tx1\ty1");
		// Each observation gets one landmark at (0, i), so three taxa give rows s0, s1 and s2 at y
		// = 0, 1 and 2.
		for (int i = 0; i < taxa.length; i++) b.append("\ns").append(i).append("\t0\t").append(i);
		File f = file(b.toString(), ".txt");
		Gui.open(f);
		// The newly opened dataset is the last child of the project.
		Dataset ds = (Dataset)PelneRa.getProject().getChildAt(PelneRa.getProject().getChildCount() - 1);
		String[][] c = new String[taxa.length][];
		double[][] v = new double[taxa.length][];
		for (int i = 0; i < taxa.length; i++) {
			c[i] = new String[] { taxa[i], "site" + i };
			v[i] = new double[] { values[i] };
			}
		ds.setClassifierNames(new String[] { "Species", "Site" });
		ds.setClassifiers(c);
		// Type code 12 is the matrix later removed with getMatrix(12) and chosen as "Other
		// variables".
		ds.addMatrix(new MatrixTypes("Values", 12, false, v));
		Gui.select(ds);
		return(ds);
		}

	private static void importTrees(String item, String newick) throws Exception {
		File f = file(newick, ".tre");
		// The menu, chooser lookup and approval run together on the event thread, so the chosen
		// file is set before the import reads it.
		Gui.edt(() -> {
			Gui.menu("Preliminaries", item);
			JFileChooser chooser = Gui.dialogPanel(JFileChooser.class);
			chooser.setSelectedFile(f);
			chooser.approveSelection();
			});
		}

	/** Opens the mapping panel with the classifier Species and the other data chosen. */
	private static SignalTestPanel panel(String item) {
		Gui.menu("Phylogeny", item);
		SignalTestPanel p = Gui.dialogPanel(SignalTestPanel.class);
		Gui.edt(() -> {
			choose(p, "Species");
			choose(p, "Other variables");
			});
		return(p);
		}

	/** Selects the item in the combo box that holds it. */
	private static void choose(Component c, String item) {
		// Searches the component tree depth first and selects the item in every combo box that
		// lists it; a combo box that lacks it is left as it is.
		if (c instanceof JComboBox)
			for (int i = 0; i < ((JComboBox<?>)c).getItemCount(); i++)
				if (item.equals(String.valueOf(((JComboBox<?>)c).getItemAt(i)))) ((JComboBox<?>)c).setSelectedIndex(i);
		if (c instanceof Container) for (Component k : ((Container)c).getComponents()) choose(k, item);
		}

	/** Sets the number of iterations of the permutation test. */
	private static void iterations(SignalTestPanel p, String n) {
		Gui.click(p, "Permutation test for phylogenetic signal");
		Gui.edt(() -> {
			for (Component k : p.getComponents())
				if (k instanceof JTextField && k.isEnabled() && ((JTextField)k).getText().matches("\\d+")) ((JTextField)k).setText(n);
			});
		}

	/** Returns the number that follows the last occurrence of a text in the report. */
	private static double reported(String text) {
		String r = PelneRa.getReport();
		// Takes the text after the last occurrence, trims it and parses its first
		// whitespace-separated token.
		return(Double.parseDouble(r.substring(r.lastIndexOf(text) + text.length()).trim().split("\\s")[0]));
		}

	/** Runs a click that shows a message, closes the message and returns its text. */
	private static Object message(Runnable click) throws Exception {
		Thread t = new Thread(click);
		t.start();
		JOptionPane pane = null;
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			pane = Gui.dialogPanel(JOptionPane.class);
			}
		// The message pane's window is closed so the click thread can return; join waits at most
		// five seconds.
		SwingUtilities.getWindowAncestor(pane).dispose();
		t.join(5000);
		return(pane.getMessage());
		}

	@Test
	public void importsAPhylogenyAndATreeSet() throws Exception {
		Gui.start();
		Dataset ds = dataset(new String[] { "A" }, new double[] { 0 });
		importTrees("Import phylogeny", "((A:1,'B b':0.5)ab:1.5,C_c:2);");
		Phylogeny p = (Phylogeny)ds.getChildAt(0);
		// Topology holds the parent of each node: A and B to node 3, C and node 3 to the root 4.
		assertArrayEquals(new int[] { 3, 3, 4, 4 }, p.getTopology());
		// Branch lengths follow the same node order: A 1, B 0.5, C 2 and the inner node 1.5.
		assertArrayEquals(new double[] { 1, 0.5, 2, 1.5 }, p.getBranchLengths(), 0.0);
		// Quotes keep the space in 'B b', and the underscore of C_c reads as a space.
		assertArrayEquals(new String[] { "A", "B b", "C c" }, p.getTaxonLabels());
		Gui.select(ds);
		importTrees("Import tree set", "(A,(B,C));\n((A,B),C);\n");
		LineNode set = (LineNode)ds.getChildAt(1);
		assertEquals(2, set.getTrees().length);
		// For (A,(B,C)) the parents are A to 4, B and C to 3, and 3 to 4.
		assertArrayEquals(new int[] { 4, 3, 3, 4 }, set.getTrees()[0].getTopology());
		assertArrayEquals(new int[] { 3, 3, 4, 4 }, set.getTrees()[1].getTopology());
		assertFalse(set.hasBranchLengths());
		}

	@Test
	public void fileThatIsNotNewickGivesAMessage() throws Exception {
		Gui.start();
		Dataset ds = dataset(new String[] { "A" }, new double[] { 0 });
		// Tabular data and an unclosed parenthesis both fail to read, and neither adds a child to
		// the dataset.
		importTrees("Import phylogeny", "ID\tx1\ty1\ns0\t0\t1\n");
		importTrees("Import tree set", "((A,B),C;");
		assertEquals(0, ds.getChildCount());
		assertTrue(PelneRa.getReport().contains("cannot be read as a Newick tree file"));
		}

	@Test
	public void mapsOntoAPhylogenyBySquaredChangeParsimony() throws Exception {
		Gui.start();
		// Species A has two observations, -1 and 1, which give the taxon value 0 used in the
		// comments below.
		Dataset ds = dataset(new String[] { "A", "A", "B", "C" }, new double[] { -1, 1, 2, 6 });
		importTrees("Import phylogeny", "((A:1,B:1):1,C:2);");
		Gui.click(panel("Map onto phylogeny"), "Execute");
		// branches 1, 1 and 1+2 around the ancestor of A and B: (0 + 2 + 6/3) / (1 + 1 + 1/3) = 12/7
		assertTrue(PelneRa.getReport().contains("\nNode 4\t1.71429"));
		// (12/7)^2 + (2 - 12/7)^2 + (6 - 12/7)^2 / 3
		assertEquals(64.0 / 7.0, reported("Tree length (least sum of squared changes):"), 1e-9);
		Phylogeny tree = (Phylogeny)ds.getChildAt(0);
		// After mapping, the tree's first child is the selected node in the project tree.
		assertSame(tree.getChildAt(0), PelneRa.getTree().getSelectionPath().getLastPathComponent());
		assertNotNull(PelneRa.findWindow(tree.name + ", Var."));
		}

	@Test
	public void withoutWeightingTheRootHalvesItsBranches() throws Exception {
		Gui.start();
		dataset(new String[] { "A", "B", "C" }, new double[] { 0, 2, 6 });
		importTrees("Import phylogeny", "((A:1,B:1):1,C:2);");
		SignalTestPanel p = panel("Map onto phylogeny");
		// The click turns weighting by branch lengths off.
		Gui.click(p, "Weighting by branch lengths (if available)");
		Gui.click(p, "Execute");
		// unit weights, (A,B) to C through the root as one branch of weight 1/2: ancestor at 5/2.5 = 2
		assertEquals(12.0, reported("Tree length (least sum of squared changes):"), 1e-9);
		p = panel("Map onto phylogeny");
		Gui.click(p, "Weighting by branch lengths (if available)");
		Gui.click(p, "Mapping with rooted tree. (This is the usual option.)");
		Gui.click(p, "Execute");
		// unrooted, a star of three unit branches: ancestor at 8/3
		assertEquals(56.0 / 3.0, reported("Tree length (least sum of squared changes):"), 1e-9);
		}

	@Test
	public void mapsOntoATreeSetWithPermutationTests() throws Exception {
		Gui.start();
		String[] taxa = { "A", "B", "C", "D", "E", "F", "G", "H" };
		Dataset ds = dataset(taxa, new double[] { 0, 1, 4, 5, 16, 17, 20, 21 });
		// the data follow the first tree; the second pairs small with large values
		importTrees("Import tree set", "(((A,B),(C,D)),((E,F),(G,H)));\n(((A,H),(B,G)),((C,F),(D,E)));");
		SignalTestPanel p = panel("Map onto tree set");
		iterations(p, "400");
		Gui.click(p, "Execute");
		// The report is split at the table header, and each following line is one tree: its
		// number, tree length and P value.
		String[] rows = PelneRa.getReport().split("Tree\tTree length\tP \\(400 permutations\\)\n")[1].split("\n");
		// unit weights; the least squares over the seven ancestors, solved apart, give 1802/21
		assertEquals(1802.0 / 21.0, Double.parseDouble(rows[0].split("\t")[1]), 1e-9);
		// all ancestors of the second tree at the mean 10.5
		assertEquals(546.0, Double.parseDouble(rows[1].split("\t")[1]), 1e-9);
		// With 400 permutations, the tree the data follow shows signal and the mismatched tree
		// does not.
		assertTrue(Double.parseDouble(rows[0].split("\t")[2]) < 0.05);
		assertTrue(Double.parseDouble(rows[1].split("\t")[2]) > 0.5);
		assertTrue(PelneRa.getReport().contains("(P <= 0.05): 1 of 2"));
		}

	@Test
	public void panelMistakesEndInTheirMessages() throws Exception {
		Gui.start();
		Dataset ds1 = dataset(new String[] { "A", "B", "C" }, new double[] { 0, 1, 2 });
		assertEquals("There is no phylogeny in the project tree.", message(() -> Gui.menu("Phylogeny", "Map onto phylogeny")));
		// Refusing the mapping for want of a phylogeny leaves no panel open.
		assertNull(Gui.dialogPanel(SignalTestPanel.class));
		importTrees("Import phylogeny", "(A,B,C);");
		Dataset ds2 = dataset(new String[] { "A", "B", "C" }, new double[] { 0, 1, 2 });
		// the phylogeny of the first dataset is copied under the second, and removed when the mapping stops
		SignalTestPanel p = panel("Map onto phylogeny");
		// The Site values site0 to site2 match no taxon of the tree, so the matching fails.
		Gui.edt(() -> choose(p, "Site"));
		assertTrue(message(() -> Gui.click(p, "Execute")).toString().startsWith("The matching of the phylogeny"));
		assertTrue(PelneRa.getReport().contains("not found among the values of the classifier Site"));
		SignalTestPanel q = panel("Map onto phylogeny");
		// Text that is not all digits is rejected as an iteration count and no copy of the
		// phylogeny is kept.
		iterations(q, "x");
		assertEquals("The value entered is not a valid number of iterations.", message(() -> Gui.click(q, "Execute")));
		assertEquals(0, ds2.getChildCount());
		Gui.click(q, "Cancel");
		// Removing matrix type 12 leaves the second dataset without the chosen data.
		ds2.getMatrices().remove(ds2.getMatrix(12));
		Gui.click(panel("Map onto phylogeny"), "Execute");
		assertTrue(PelneRa.getReport().contains("has no data of the chosen type"));
		assertEquals(0, ds2.getChildCount());
		// With no classifier names the panel has no Species to choose, so Execute asks for a
		// classifier.
		ds2.setClassifierNames(null);
		SignalTestPanel r = panel("Map onto phylogeny");
		assertEquals("No classifier for the taxa has been selected.", message(() -> Gui.click(r, "Execute")));
		// The first dataset keeps its own phylogeny through all the failed mappings.
		assertEquals(1, ds1.getChildCount());
		}
	}
