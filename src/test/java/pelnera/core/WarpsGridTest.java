/*
 * Drives the running application through its menus to check principal warps, the interpolation
 * grid, the shape graph options panel and the messages shown when a job lacks a fitted dataset.
 * Most tests first open a data file, select its dataset and perform a Procrustes fit, then read
 * results back from the report text or from the window the job opens. Menu items that show an
 * option pane are started on a separate thread, and the test thread polls for the pane or window.
 */
package pelnera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alignment.AlignmentPanel;
import alignment.ShapeGraphOptionsPanel;
import app.tree.draw.TransformationGridPanel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WarpsGridTest {

	/**
	 * Each call starts the application anew, so a test sees only the dataset opened here, at the
	 * project's first child.
	 */
	private static Dataset fitted(String file) {
		Gui.start();
		Gui.open(Gui.data(file));
		Dataset ds = (Dataset)PelneRa.getProject().getChildAt(0);
		Gui.select(ds);
		Gui.menu("Preliminaries", "New Procrustes fit");
		Gui.click(Gui.dialogPanel(AlignmentPanel.class), "Perform Procrustes Fit");
		return(ds);
		}

	/** Starts a menu item in another thread and returns the option pane it shows. */
	private static JOptionPane pane(String menu, String item) {
		// The menu runs on its own thread so this thread stays free to poll for the pane the item
		// shows.
		new Thread(() -> Gui.menu(menu, item)).start();
		JOptionPane pane = null;
		// Polls up to 100 times at 50 ms, about five seconds, and returns null if no pane appears.
		for (int i = 0; i < 100 && pane == null; i++) {
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			pane = Gui.dialogPanel(JOptionPane.class);
			}
		return(pane);
		}

	/** Returns the loadings of the principal warps in the report, [landmark][warp]. */
	private static double[][] loadings(int landmarks) {
		String[] lines = PelneRa.getReport().split("\n");
		// lastIndexOf picks the most recent table in the report; adding 2 skips the heading and
		// the line after it.
		int first = java.util.Arrays.asList(lines).lastIndexOf("Principal warps (landmark loadings):") + 2;
		double[][] w = new double[landmarks][];
		for (int i = 0; i < landmarks; i++)
			w[i] = java.util.Arrays.stream(lines[first + i].split("\t")).skip(1).mapToDouble(Double::parseDouble).toArray();
		return(w);
		}

	@Test
	public void squareHasOneWarpOfEnergyTwoOverLogTwo() {
		fitted("square.txt");
		Gui.menu("Variation", "Principal warps");
		// consensus: a square of side 1/sqrt(2); K w = (U(1) - 2 U(1/sqrt 2)) w = (log 2 / 2) w for w = (1,-1,1,-1)/2
		String report = PelneRa.getReport();
		// Adding 5, the length of "\nPW1\t", puts the index at the value that follows the label.
		int at = report.indexOf("\nPW1\t") + 5;
		// The reported energy is the reciprocal of the eigenvalue log 2 / 2 from the comment
		// above.
		assertEquals(2 / Math.log(2), Double.parseDouble(report.substring(at, report.indexOf('\n', at))), 1e-9);
		assertFalse(PelneRa.getReport().contains("PW2"));
		double[][] w = loadings(4);
		// The eigenvector's sign is arbitrary, so each loading is multiplied by the sign of the
		// first; the expected pattern is +0.5, -0.5, +0.5, -0.5.
		for (int i = 0; i < 4; i++) assertEquals(0.5, w[i][0] * (i % 2 == 0 ? 1 : -1) * Math.signum(w[0][0]), 1e-6);
		}

	@Test
	public void affineChangesAndTrianglesHaveNoBendingEnergy() {
		Dataset ds = fitted("square2d.txt");
		Gui.menu("Variation", "Principal warps");
		// the warp of an irregular quadrangle is orthogonal to the affine changes 1, x and y
		double[][] w = loadings(4);
		double[] c = ds.getConsensus();
		double one = 0, x = 0, y = 0;
		// The consensus holds x and y interleaved, so landmark i sits at c[2i] and c[2i+1]; each
		// sum must vanish for the warp to carry no affine part.
		for (int i = 0; i < 4; i++) { one += w[i][0]; x += w[i][0] * c[2 * i]; y += w[i][0] * c[2 * i + 1]; }
		assertEquals(0.0, one, 1e-5);
		assertEquals(0.0, x, 1e-5);
		assertEquals(0.0, y, 1e-5);

		fitted("triangle.txt");
		Gui.menu("Variation", "Principal warps");
		assertTrue(PelneRa.getReport().endsWith("No bending energy: at least 4 landmarks are needed."));
		}

	@Test
	public void gridMapsTheConsensusOntoTheChosenObservation() throws Exception {
		Dataset ds = fitted("square2d.txt");
		JOptionPane pane = pane("Variation", "Interpolation");
		// Index 2 of the combo box picks the observation whose values are row 2 of matrix 2 below.
		Gui.edt(() -> Gui.find(pane, JComboBox.class).setSelectedIndex(2));
		Gui.click(pane, "OK");
		TransformationGridPanel grid = null;
		// Polls up to about five seconds for the grid window, matched by its title.
		for (int i = 0; i < 100 && grid == null; i++) {
			Thread.sleep(50);
			grid = (TransformationGridPanel)PelneRa.findWindow("Grid: square2d, B_01");
			}
		double[] c = ds.getConsensus(), target = ds.getMatrix(2).getValues()[2];
		for (int i = 0; i < 4; i++) {
			// The grid must carry every consensus landmark exactly onto the chosen observation's
			// landmark, within 1e-9.
			double[] image = grid.map(new double[] { c[2 * i], c[2 * i + 1] });
			assertEquals(target[2 * i], image[0], 1e-9);
			assertEquals(target[2 * i + 1], image[1], 1e-9);
			}
		}

	@Test
	public void optionSetInThePanelIsReadBackFromTheProject() {
		Gui.start();
		Gui.menu("Graphs", "Shape graph options");
		ShapeGraphOptionsPanel panel = Gui.dialogPanel(ShapeGraphOptionsPanel.class);
		// With index 1 of the first combo box chosen, the checkbox changes the lollipop option and
		// leaves the transformation grid option unset, as the next two lines check.
		Gui.edt(() -> Gui.find(panel, JComboBox.class).setSelectedIndex(1));
		Gui.click(panel, "Show landmark numbers");
		assertFalse(PelneRa.getProject().isTransgridShowLandmarkNumber());
		assertTrue(PelneRa.getProject().isLollipopShowLandmarkNumber());
		JTextField size = Gui.find(panel, JTextField.class);
		Gui.edt(() -> size.setText("abc"));
		Gui.edt(() -> size.postActionEvent());
		// Text that is not a number is replaced by 9.0 when the field's action fires.
		assertEquals("9.0", size.getText());
		Gui.edt(() -> size.setText("4.5"));
		Gui.click(panel, "OK");
		assertEquals(4.5, PelneRa.getProject().getTransgridGraphPointSize(), 0.0);
		// The outline point size keeps 9.0, so OK stores the typed 4.5 only for the transformation
		// grid.
		assertEquals(9.0, PelneRa.getProject().getOutlineDefaultGraphPointSize(), 0.0);
		assertFalse(panel.isShowing());
		}

	@Test
	public void jobsWithoutAFittedDatasetEndInAMessage() {
		Gui.start();
		JOptionPane pane = pane("Variation", "Principal warps");
		assertEquals("No dataset is selected.\nPlease select or create one.", pane.getMessage());
		// Closing the pane's window lets the menu thread finish before the next item is started.
		SwingUtilities.getWindowAncestor(pane).dispose();
		Gui.open(Gui.data("square2d.txt"));
		Gui.select((Dataset)PelneRa.getProject().getChildAt(0));
		pane = pane("Variation", "Interpolation");
		assertEquals("The dataset square2d has no Procrustes fit.\nPlease perform one first.", pane.getMessage());
		SwingUtilities.getWindowAncestor(pane).dispose();
		// No grid window has been opened after the refused interpolation.
		assertNull(PelneRa.findWindow("Grid: square2d, A_01"));
		}
	
	@Test
	public void interpolationWithEveryObservationExcludedEndsInAMessage() {
		Dataset ds = fitted("square2d.txt");
		// All three observations are excluded, so the interpolation has none to choose from.
		Gui.edt(() -> ds.setExclusions(new boolean[] { true, true, true }));
		JOptionPane pane = pane("Variation", "Interpolation");
		assertEquals("The dataset square2d has no included observations.\nPlease include one first.", pane.getMessage());
		SwingUtilities.getWindowAncestor(pane).dispose();
		}
	}
