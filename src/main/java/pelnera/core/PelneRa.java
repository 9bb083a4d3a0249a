package pelnera.core;

import alignment.AlignmentPanel;
import alignment.AnalysisSettings;
import alignment.DiscriminantSetupPanel;
import alignment.FileChooserPanel;
import alignment.MatrixPairPanel;
import alignment.PlsSetupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The main window: the project tree on the left, the report and the
 * result windows in tabs on the right, and the menus of all jobs.
 */
public class PelneRa extends JFrame {

	/** The dataset selected first in the project tree, or null */
	public static Dataset currentDataset;

	private static PelneRa instance;
	private static Project project;
	private static DefaultTreeModel treeModel;
	private static JTree tree;
	private static final JTextArea reportArea = new JTextArea();
	private static final JTabbedPane tabs = new JTabbedPane();

	/**
	 * Opens the main window with a new, empty project.
	 */
	public PelneRa() {
		super("PelneRa");
		instance = this;
		project = null;
		project = new Project("Project");
		treeModel = new DefaultTreeModel(project);
		tree = new JTree(treeModel);
		tree.addTreeSelectionListener(e -> currentDataset = selected(Dataset.class).isEmpty()
			? null : selected(Dataset.class).get(0));
		treeModel.addTreeModelListener(new TreeModelListener() {
			@Override public void treeNodesInserted(TreeModelEvent e) { tree.expandPath(e.getTreePath()); }
			@Override public void treeNodesChanged(TreeModelEvent e) { }
			@Override public void treeNodesRemoved(TreeModelEvent e) { }
			@Override public void treeStructureChanged(TreeModelEvent e) { }
			});
		currentDataset = null;
		reportArea.setText("");
		reportArea.setEditable(false);
		reportArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		tabs.removeAll();
		tabs.addTab("Results", new JScrollPane(reportArea));

		JMenuBar bar = new JMenuBar();
		JMenu file = bar.add(new JMenu("File"));
		item(file, "Open data file", e -> openDialog(new FileChooserPanel(), "Open data file ...", 600, 450));
		JMenu prelim = bar.add(new JMenu("Preliminaries"));
		item(prelim, "New Procrustes fit", e -> newProcrustesFit());
		JMenu variation = new JMenu("Variation");
		JMenu covariation = new JMenu("Covariation");
		item(covariation, "Two-block PLS", new CorrelatedAnalysesAction(this));
		item(covariation, "PLS within configuration", new DiscriminantFunctionAction(this));
		item(covariation, "Matrix correlation", new MatrixCorrelationAction(this));
		item(covariation, "Min/max variance comparison",
			e -> openDialog(new MatrixPairPanel(), "Min/max variance comparison", 550, 350));
		item(covariation, "Collect vectors", new CollectVectorsAction(this));
		JMenu comparison = new JMenu("Comparison");
		JMenu modularity = new JMenu("Modularity");
		JMenu selection = new JMenu("Selection");
		JMenu phylogeny = new JMenu("Phylogeny");
		JMenu graphs = new JMenu("Graphs");
		for (JMenu m : new JMenu[] { variation, covariation, comparison, modularity, selection, phylogeny, graphs })
			if (m.getItemCount() > 0) bar.add(m);
		setJMenuBar(bar);

		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			new JScrollPane(tree), tabs), BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1000, 700);
		}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new PelneRa().setVisible(true));
		}

	private static void item(JMenu menu, String text, ActionListener action) {
		menu.add(new JMenuItem(text)).addActionListener(action);
		}

	private void openDialog(Component panel, String title, int width, int height) {
		JDialog dialog = new JDialog(this, title);
		dialog.setSize(width, height);
		dialog.setLocationRelativeTo(this);
		dialog.getContentPane().add(panel);
		dialog.toFront();
		dialog.setVisible(true);
		}

	private void newProcrustesFit() {
		if (currentDataset == null) {
			showMessage("No dataset is selected.\nPlease select or create one.");
			return;
			}
		openDialog(new AlignmentPanel(currentDataset), "Procrustes fit for " + currentDataset.name + " ...", 650, 350);
		}

	private static <T> List<T> selected(Class<T> c) {
		List<T> list = new ArrayList<T>();
		TreePath[] paths = tree == null ? null : tree.getSelectionPaths();
		if (paths != null)
			for (TreePath p : paths)
				if (c.isInstance(p.getLastPathComponent())) list.add(c.cast(p.getLastPathComponent()));
		return(list);
		}

	public static PelneRa getInstance() { return(instance); }

	public static PelneRa getMainFrame() { return(instance); }

	public static PelneRa getFrame() { return(instance); }

	public static Project getProject() { return(project); }

	public static Project getRootNode() { return(project); }

	public static DefaultTreeModel getTreeModel() { return(treeModel); }

	/** Returns the project tree. */
	public static JTree getTree() { return(tree); }

	/**
	 * Returns the datasets selected in the project tree.
	 * @return the datasets, or null if none is selected
	 */
	public static Dataset[] getSelectedDatasets() {
		List<Dataset> list = selected(Dataset.class);
		return(list.isEmpty() ? null : list.toArray(new Dataset[list.size()]));
		}

	/**
	 * Returns all datasets of the project.
	 * @return the datasets; empty if there are none
	 */
	public static Dataset[] getAllDatasets() {
		Dataset[] all = project == null ? null : project.getLandmarkNodes();
		return(all == null ? new Dataset[0] : all);
		}

	/** Makes sure there is a project to which a data file can be added. */
	public static void prepareFileOpen() {
		if (project == null) {
			project = new Project("Project");
			treeModel = new DefaultTreeModel(project);
			if (tree != null) tree.setModel(treeModel);
			}
		}

	/** Shows the changes of a dataset in the project tree. */
	public static void updateDataset(Dataset dataset) {
		treeModel.nodeChanged(dataset);
		}

	/** Appends text to the report. */
	public static void printText(String s) { reportArea.append(s); }

	public static void printTitle(String s) { printText(s); }

	public static void report(String s) { printText(s); }

	public static void appendReport(String s) { printText(s); }

	public static void appendToReport(String s) { printText(s); }

	public static void appendOutput(String s) { printText(s); }

	public static void log(String s) { printText(s); }

	public static void printMessage(String s) { printText(s); }

	public static void warn(String s) { printText(s); }

	/** Returns the text of the report. */
	public static String getReport() { return(reportArea.getText()); }

	/** Brings the report to the front. */
	public static void showReport() { tabs.setSelectedIndex(0); }

	public static void showReports() { showReport(); }

	public static void showMessage(String s) {
		JOptionPane.showMessageDialog(instance, s, "Message", JOptionPane.INFORMATION_MESSAGE);
		}

	public static void showError(String s) {
		JOptionPane.showMessageDialog(instance, s, "Error...", JOptionPane.ERROR_MESSAGE);
		}

	/** Opens a result window in a new tab. */
	public static void openWindow(Component c, String title) {
		tabs.addTab(title, c);
		tabs.setSelectedComponent(c);
		}

	/**
	 * Returns the result window with the given title.
	 * @return the window, or null if there is none
	 */
	public static Component findWindow(String title) {
		int i = tabs.indexOfTab(title);
		return(i < 1 ? null : tabs.getComponentAt(i));
		}

	/** Closes a result window. */
	public static void closeWindow(Component c) {
		tabs.remove(c);
		}

	/** Opens the setup of a two-block PLS analysis. */
	public void runCorrelatedAnalyses() {
		openDialog(new PlsSetupPanel(), "Two-block partial least squares ...", 760, 720);
		}

	/**
	 * Opens the setup of a PLS within a configuration for the selected
	 * covariance matrix or else the selected dataset, beside the tab in which
	 * the landmarks are assigned to the two subsets.
	 */
	public void runDiscriminantFunctionAnalysis() {
		ConfigNode[] matrices = getConfigNodes();
		if (matrices == null && currentDataset == null) {
			showMessage("No covariance matrix or dataset is selected.\nPlease select one.");
			return;
			}
		AnalysisSettings settings;
		DiscriminantSetupPanel panel;
		if (matrices != null) {
			if (MatrixTypes.isDimensionless(matrices[0].getDataType()) || matrices[0].getDataset() == null) {
				showMessage("The covariance matrix " + matrices[0].name + " is not of landmark coordinates.");
				return;
				}
			settings = new AnalysisSettings(matrices[0].getDataset().getValues(), matrices[0].getDimension());
			panel = new DiscriminantSetupPanel(matrices[0], settings);
			}
		else {
			if (currentDataset.getConsensus() == null) {
				showMessage("The dataset " + currentDataset.name + " has no shape data.\nPlease perform a Procrustes fit first.");
				return;
				}
			settings = new AnalysisSettings(currentDataset.getValues(), currentDataset.getDimensionCount());
			panel = new DiscriminantSetupPanel(currentDataset, settings);
			}
		JTabbedPane setup = new JTabbedPane();
		setup.addTab("PLS within configuration", panel);
		setup.addTab("Subsets of landmarks", settings);
		openWindow(setup, "PLS within configuration");
		}

	/** Tells the user that an analysis could not be carried out. */
	public static void reportAnalysisFailure() {
		showError("The analysis could not be carried out.\nThe report tells why.");
		}

	/** Closes the window of an analysis setup after the analysis has run. */
	public static void finishSetup(Container setup) {
		closeWindow(setup);
		}

	/** Closes the window of an analysis setup without running the analysis. */
	public static void cancelSetup(Component panel) {
		closeWindow(panel.getParent());
		}

	/** Shows the current state of the project in the menus and the tree. */
	public static void updateMenus() {
		if (instance != null) instance.getJMenuBar().revalidate();
		if (tree != null) tree.repaint();
		}

	/**
	 * Returns the covariance matrices selected in the project tree.
	 * @return the matrices, or null if none is selected
	 */
	public static ConfigNode[] getConfigNodes() {
		List<ConfigNode> list = selected(ConfigNode.class);
		return(list.isEmpty() ? null : list.toArray(new ConfigNode[list.size()]));
		}

	public static ConfigNode[] getSelectedNodes() { return(getConfigNodes()); }

	/**
	 * Returns all covariance matrices of the project.
	 * @return the matrices; empty if there are none
	 */
	public ConfigNode[] getCovarianceMatrices() {
		ConfigNode[] all = project == null ? null : project.getConfigNodes();
		return(all == null ? new ConfigNode[0] : all);
		}
	}
