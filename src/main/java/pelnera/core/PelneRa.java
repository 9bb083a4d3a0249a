package pelnera.core;

import alignment.AlignmentPanel;
import alignment.AnalysisSettings;
import alignment.PlsWithinSetupPanel;
import alignment.MatrixPairPanel;
import alignment.PlsSetupPanel;
import alignment.AnalysisSetupPanel;
import alignment.CovariatePanel;
import alignment.CvaPanel;
import alignment.DatasetExportPanel;
import alignment.DatasetSubsetPanel;
import alignment.FileChooserPanel;
import alignment.GroupSelectionPanel;
import alignment.LandmarkPairPanel;
import alignment.ModuleSearchDialog;
import alignment.PartitionSetupPanel;
import alignment.SelectionResponsePanel;
import alignment.SignalTestPanel;
import alignment.TableEditor;
import alignment.WireframeEditor;
import analysis.GroupNode;
import app.tree.draw.ItemNode;
import javax.swing.JFileChooser;
import phylogeny.Phylogeny;

import java.awt.BorderLayout;
import java.awt.Component;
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

	/**
	 * All state is static, so there is one main window; building another replaces the project, the
	 * tree and the model, and empties the shared report and tabs.
	 */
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
		// Holds the first selected dataset in selection order; selecting only other kinds of node
		// sets it to null.
		tree.addTreeSelectionListener(e -> currentDataset = selected(Dataset.class).isEmpty()
			? null : selected(Dataset.class).get(0));
		treeModel.addTreeModelListener(new TreeModelListener() {
			// Listeners added to the model later are told first, so the tree's own handler has not
			// yet seen the new nodes here; expanding later lets it take them in before the parent
			// path is opened.
			@Override public void treeNodesInserted(TreeModelEvent e) { SwingUtilities.invokeLater(() -> tree.expandPath(e.getTreePath())); }
			@Override public void treeNodesChanged(TreeModelEvent e) { }
			@Override public void treeNodesRemoved(TreeModelEvent e) { }
			@Override public void treeStructureChanged(TreeModelEvent e) { }
			});
		currentDataset = null;
		reportArea.setText("");
		reportArea.setEditable(false);
		reportArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		tabs.removeAll();
		// The report is always tab 0: showReport selects index 0, and findWindow never returns
		// index 0.
		tabs.addTab("Reports", new JScrollPane(reportArea));

		JMenuBar bar = new JMenuBar();
		JMenu file = bar.add(new JMenu("File"));
		item(file, "Open data file", e -> openDialog(new FileChooserPanel(), "Open data file ...", 600, 450));
		item(file, "Export dataset", e -> openForDataset(d -> new DatasetExportPanel(d, project.getWorkDir(), d.name), "Export dataset ", 600, 520));
		item(file, "Export covariance matrix", e -> exportCovarianceMatrix());
		JMenu prelim = bar.add(new JMenu("Preliminaries"));
		item(prelim, "New Procrustes fit", e -> newProcrustesFit());
		item(prelim, "New dataset from landmark subset", e -> newDatasetFromLandmarkSubset());
		item(prelim, "Include/exclude", new IncludeExcludeAction(this));
		item(prelim, "Combine", new CombineAction(this));
		item(prelim, "Link", new LinkAction(this));
		item(prelim, "Subdivide", new SubdivideAction(this));
		item(prelim, "Average", new AverageAction(this));
		item(prelim, "Extract classifier", new ExtractClassifierAction(this));
		item(prelim, "Edit classifiers", e -> openForDataset(TableEditor::new, "Classifiers of ", 760, 500));
		item(prelim, "Edit covariates", e -> openForDataset(CovariatePanel::new, "Covariates of ", 760, 650));
		item(prelim, "Create wireframe", e -> runCreateWireframe());
		item(prelim, "Pair landmarks", e -> runPairLandmarks());
		item(prelim, "Import phylogeny", e -> importTrees(false));
		item(prelim, "Import tree set", e -> importTrees(true));
		item(prelim, "Generate covariance matrix", new CovarianceMatrixAction(this));
		item(prelim, "Difference of averages", new DifferenceAction(this));
		JMenu variation = bar.add(new JMenu("Variation"));
		item(variation, "Principal component analysis", e -> runPrincipalComponentAnalysis());
		item(variation, "PCA scores from another PCA", e -> runPcaScores());
		item(variation, "Covariance matrix from variables", e -> runCovarianceFromVariables());
		item(variation, "PCoA of covariance matrices", new PrincipalCoordinateAction(this));
		item(variation, "Principal warps", new PrincipalWarpsAction(this));
		item(variation, "Interpolation", new InterpolationAction(this));
		JMenu covariation = bar.add(new JMenu("Covariation"));
		item(covariation, "Two-block PLS", new TwoBlockPlsAction(this));
		item(covariation, "PLS within configuration", new PlsWithinConfigurationAction(this));
		item(covariation, "Matrix correlation", new MatrixCorrelationAction(this));
		item(covariation, "Min/max variance comparison",
			e -> openDialog(new MatrixPairPanel(), "Min/max variance comparison", 550, 350));
		item(covariation, "Collect vectors", new CollectVectorsAction(this));
		item(covariation, "Regression onto centroid size", new CentroidSizeRegressionAction(this));
		JMenu comparison = bar.add(new JMenu("Comparison"));
		item(comparison, "Canonical variate analysis", new CanonicalVariateAction(this));
		item(comparison, "Group comparison", new GroupDifferentiationAction(this));
		item(comparison, "Mean shape differences", new MeanShapeDifferencesAction(this));
		JMenu modularity = bar.add(new JMenu("Modularity"));
		item(modularity, "Test modularity hypothesis", e -> runModularityTest());
		item(modularity, "Search for modules", e -> runModuleSearch());
		JMenu selection = bar.add(new JMenu("Selection"));
		item(selection, "Selection analysis", e -> openDialog(new AnalysisSetupPanel(), "Selection analysis ...", 520, 420));
		item(selection, "Response to selection", e -> openDialog(new SelectionResponsePanel(), "Response to selection ...", 480, 380));
		JMenu phylogeny = bar.add(new JMenu("Phylogeny"));
		item(phylogeny, "Map onto phylogeny", new ShapeDivergenceAction(this));
		item(phylogeny, "Map onto tree set", e -> mapOntoTrees(1));
		JMenu graphs = bar.add(new JMenu("Graphs"));
		item(graphs, "Shape graph options", new ShapeGraphOptionsAction(this));
		setJMenuBar(bar);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), tabs);
		split.setDividerLocation(220);
		getContentPane().add(split, BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1000, 700);
		}

	public static void main(String[] args) {
		// The window is built on the event thread, as Swing requires.
		SwingUtilities.invokeLater(() -> new PelneRa().setVisible(true));
		}

	private static void item(JMenu menu, String text, ActionListener action) {
		menu.add(new JMenuItem(text)).addActionListener(action);
		}

	/**
	 * A JDialog built this way is modeless, so this returns at once and several dialogs can be
	 * open together.
	 */
	private void openDialog(Component panel, String title, int width, int height) {
		JDialog dialog = new JDialog(this, title);
		dialog.setSize(width, height);
		dialog.setLocationRelativeTo(this);
		dialog.getContentPane().add(panel);
		dialog.toFront();
		dialog.setVisible(true);
		}

	private void newProcrustesFit() {
		if (selectedDataset() == null) return;
		if (!currentDataset.hasRawData()) {
			showMessage("The dataset " + currentDataset.name + " has no raw coordinates to fit.");
			return;
			}
		openDialog(new AlignmentPanel(currentDataset), "Procrustes fit for " + currentDataset.name + " ...", 650, 350);
		}

	/** Returns the dataset selected in the tree; if there is none, says so and returns null. */
	private static Dataset selectedDataset() {
		if (currentDataset == null) showMessage("No dataset is selected.\nPlease select or create one.");
		return(currentDataset);
		}

	/** Returns the first covariance matrix selected in the tree; if there is none, says so and returns null. */
	private static ConfigNode selectedMatrix() {
		ConfigNode[] c = getConfigNodes();
		if (c == null) showMessage("No covariance matrix is selected.\nPlease select or create one.");
		return(c == null ? null : c[0]);
		}

	/**
	 * The tree is null until the constructor has built it, and then the list is empty; nodes of
	 * other classes in the selection are skipped.
	 */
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
		// Gives null rather than an empty array when nothing is selected, unlike getAllDatasets.
		return(list.isEmpty() ? null : list.toArray(new Dataset[list.size()]));
		}

	/**
	 * Returns all datasets of the project.
	 * @return the datasets; empty if there are none
	 */
	public static Dataset[] getAllDatasets() {
		// Gives an empty array rather than null when there is no project or it has no datasets.
		Dataset[] all = project == null ? null : project.getLandmarkNodes();
		return(all == null ? new Dataset[0] : all);
		}

	/** Makes sure there is a project to which a data file can be added. */
	public static void prepareFileOpen() {
		// An existing project is kept; only a missing one is replaced, and then the tree gets the
		// new model.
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

	/**
	 * These all append the text unchanged, with no line break or mark of their own; callers put
	 * the breaks in the text.
	 */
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
		// Before the window exists the owner is null, and the message is centered on the screen.
		JOptionPane.showMessageDialog(instance, s, "Message", JOptionPane.INFORMATION_MESSAGE);
		}

	public static void showError(String s) {
		JOptionPane.showMessageDialog(instance, s, "Error...", JOptionPane.ERROR_MESSAGE);
		}

	/** Opens a result window in a new tab. */
	public static void openWindow(Component c, String title) {
		// Titles need not be unique; findWindow returns only the first tab with a title.
		tabs.addTab(title, c);
		tabs.setSelectedComponent(c);
		}

	/**
	 * Returns the result window with the given title.
	 * @return the window, or null if there is none
	 */
	public static Component findWindow(String title) {
		int i = tabs.indexOfTab(title);
		// indexOfTab gives -1 when no tab has the title; both -1 and the report at 0 give null.
		return(i < 1 ? null : tabs.getComponentAt(i));
		}

	/** Closes a result window. */
	public static void closeWindow(Component c) {
		tabs.remove(c);
		}

	/** Returns all datasets of the project. */
	public static Dataset[] getDatasetList() { return(getAllDatasets()); }

	public static Dataset[] getActiveDatasets() { return(getSelectedDatasets()); }

	public static int getScreenWidth() { return(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width); }

	public static int getScreenHeight() { return(java.awt.Toolkit.getDefaultToolkit().getScreenSize().height); }

	/** Returns all datasets of the project; empty if there are none. */
	public static Dataset[] getDatasets() { return(getAllDatasets()); }

	/** Opens the panel for a canonical variate analysis. */
	public void runCanonicalVariateAnalysis() {
		openDialog(new CvaPanel(), "Canonical variate analysis ...", 400, 540);
		}

	/** Opens the panel for a comparison of group means. */
	public void runGroupDifferentiation() {
		openDialog(new GroupSelectionPanel(), "Group comparison ...", 580, 380);
		}

	/**
	 * Regresses the Procrustes coordinates of the selected dataset on log
	 * centroid size, and adds the regression under the dataset.
	 */
	public void runCentroidSizeRegression() {
		Dataset ds = selectedDataset();
		if (ds == null) return;
		// Both centroid size (code 1) and Procrustes coordinates (code 2) must be present.
		if (!ds.hasMatrix(1) || !ds.hasMatrix(2)) {
			showMessage("The dataset " + ds.name + " has no Procrustes coordinates.\nPlease perform a Procrustes fit first.");
			return;
			}
		GroupNode regression = new GroupNode("Regression onto centroid size, " + ds.name, ds);
		// When the computation fails, nothing is added to the tree.
		if (!regression.compute(10000)) return;
		ds.add(regression);
		// The model is told only after the node is added, and with its index under the dataset, so
		// that the tree shows it.
		treeModel.nodesWereInserted(ds, new int[] { ds.getIndex(regression) });
		regression.showResults();
		}

	/**
	 * Returns the selected dataset if it has a Procrustes fit; otherwise
	 * shows a message and returns null.
	 */
	private Dataset fittedSelection() {
		Dataset ds = selectedDataset();
		// When nothing is selected, selectedDataset has already shown a message, so this one is
		// not repeated.
		if (ds == null || ds.getConsensus() != null) return(ds);
		showMessage("The dataset " + ds.name + " has no Procrustes fit.\nPlease perform one first.");
		return(null);
		}

	/**
	 * Reports the bending energies and principal warps of the thin-plate
	 * spline of the consensus of the selected dataset.
	 */
	public void runPrincipalWarps() {
		Dataset ds = fittedSelection();
		if (ds == null) return;
		int p = ds.getLandmarkCount(), k = ds.getNumDimensions();
		ThinPlateSpline spline = new ThinPlateSpline(ds.getConsensus(), k);
		double[] energies = spline.getBendingEnergies();
		double[][] warps = spline.getPrincipalWarps();
		StringBuilder s = new StringBuilder("\n\nPrincipal warps of the consensus of " + ds.name + " ("
			+ p + " landmarks, " + k + " dimensions, U(r) = " + (k == 3 ? "r" : "r^2 log r") + ")");
		// No energies are returned when there are too few landmarks: with k = 2 at least 4 are
		// needed. The loops below then add nothing.
		if (energies.length == 0) s.append("\nNo bending energy: at least " + (k + 2) + " landmarks are needed.");
		else s.append("\nWarp\tBending energy");
		for (int w = 0; w < energies.length; w++) s.append("\nPW" + (w + 1) + "\t" + energies[w]);
		if (energies.length > 0) s.append("\nPrincipal warps (landmark loadings):\nLmk");
		for (int w = 0; w < energies.length; w++) s.append("\tPW" + (w + 1));
		for (int i = 0; energies.length > 0 && i < p; i++) {
			s.append("\n" + (i + 1));
			// Warps are read as warps[landmark][warp], one row for each of the p landmarks.
			for (int w = 0; w < energies.length; w++) s.append("\t" + String.format("%.6f", warps[i][w]));
			}
		printText(s.toString());
		showReport();
		}

	/**
	 * Opens a window with the thin-plate-spline transformation grid from the
	 * consensus of the selected dataset to the Procrustes coordinates of an
	 * observation chosen by its identifier.
	 */
	public void runInterpolation() {
		Dataset ds = fittedSelection();
		if (ds == null) return;
		if (ds.getCoords(2) == null) {
			showMessage("The dataset " + ds.name + " has no Procrustes coordinates.\nPlease perform a Procrustes fit first.");
			return;
			}
		// items of their own, so that observations with the same identifier stay apart
		List<Object> ids = new ArrayList<Object>();
		// Excluded observations get no item, so a list of only excluded observations is empty.
		for (int i = 0; i < ds.getObservationCount(); i++) {
			String label = ds.getIdentifiers()[i];
			if (!ds.getExclusions()[i]) ids.add(new Object() { @Override public String toString() { return(label); } });
			}
		if (ids.isEmpty()) {
			showMessage("The dataset " + ds.name + " has no included observations.\nPlease include one first.");
			return;
			}
		Object id = JOptionPane.showInputDialog(this, "Observation onto which the consensus is mapped:",
			"Interpolation", JOptionPane.QUESTION_MESSAGE, null, ids.toArray(), ids.get(0));
		// Null when the dialog is cancelled.
		if (id == null) return;
		openWindow(new app.tree.draw.TransformationGridPanel(ds.getConsensus(), ds.getCoords(2)[ids.indexOf(id)],
			ds.getNumDimensions(), project), "Grid: " + ds.name + ", " + id);
		}
	/** Opens a panel for the selected dataset in a dialog, after the title and its name. */
	private void openForDataset(java.util.function.Function<Dataset, Component> panel, String title, int width, int height) {
		if (selectedDataset() == null) return;
		// The title is followed by the dataset name, as in "Classifiers of " + name + " ...".
		openDialog(panel.apply(currentDataset), title + currentDataset.name + " ...", width, height);
		}

	/** Opens the dialog for the differences between the averages of groups. */
	public void runMeanShapeDifferences() { new DifferenceAction(this).actionPerformed(null); }

	/** Shows the classifiers of an editor again, as they are stored now. */
	public static void tableChanged(TableEditor editor) { editor.refresh(); }

	/** Shows the changes of the data in the project tree and the windows. */
	public static void updateViews() {
		if (tree != null) tree.repaint();
		tabs.repaint();
		}

	public static void refreshViews() { updateViews(); }

	/** Stores the covariates edited in a covariate panel in its dataset. */
	public static void apply(CovariatePanel panel) { panel.accept(); }

	/**
	 * Recalculates a node whose data have changed, from any thread: the node
	 * is reset, then shown anew in the project tree.
	 */
	public static void recalculate(MorphoNode node) {
		// The reset runs on the calling thread; only the tree update goes to the event thread.
		node.reset();
		// A node taken out of the tree before the update runs has no parent and is not shown
		// again.
		SwingUtilities.invokeLater(() -> { if (node.getParent() != null) treeModel.nodeChanged(node); });
		}

	/** Closes the panel of the covariates once they are stored. */
	public static void refreshCovariates(Component panel) {
		java.awt.Window w = SwingUtilities.getWindowAncestor(panel);
		// Hides the window holding the panel without disposing of it; the main window itself is
		// never hidden.
		if (w != null && w != instance) w.setVisible(false);
		}

	/** Returns the current time. */
	public static java.util.Date getClock() { return(new java.util.Date()); }

	/**
	 * Returns the covariance matrices selected in the project tree.
	 * @return the matrices, or null if none is selected
	 */
	public static ConfigNode[] getConfigNodes() {
		List<ConfigNode> list = selected(ConfigNode.class);
		return(list.isEmpty() ? null : list.toArray(new ConfigNode[list.size()]));
		}

	/** Closes the dialog or the tab that holds a panel. */
	public static void closePanel(Component c) {
		java.awt.Window w = SwingUtilities.getWindowAncestor(c);
		// A dialog is disposed; otherwise the ancestor that sits directly in the tabs is removed,
		// after which its parent is null and the walk ends.
		if (w instanceof JDialog) w.dispose();
		else for (Component t = c; t != null; t = t.getParent())
			if (t.getParent() == tabs) tabs.remove(t);
		}

	public static void removePanel(Component c) { closePanel(c); }

	public static void finishSetup(Component c) { closePanel(c); }

	public static void cancelSetup(Component c) { closePanel(c); }

	/** Shows the project tree and the windows anew. */
	public static void refreshDisplay() { updateViews(); }

	/** Brings the menu bar up to date. */
	public static void updateMenus() { if (instance != null) instance.getJMenuBar().revalidate(); }

	/**
	 * Opens the wireframe editor.
	 * @param item  the wireframe to edit, or null for a new one
	 * @param ds  the dataset of a new wireframe, or null
	 */
	public void openWireframeEditor(ItemNode item, Dataset ds) {
		WireframeEditor editor = new WireframeEditor(item, ds);
		if (editor.getComponentCount() > 0) openDialog(editor, "Wireframe editor", 800, 600);
		}

	/** Edits the wireframe of a dataset, or creates one if it has none. */
	public void editWireframe(Dataset ds) {
		// With no wireframe a new one is made for the dataset; with one, it is edited and no
		// dataset is passed.
		openWireframeEditor(ds.getWireframe(), ds.getWireframe() == null ? ds : null);
		}

	/** Creates a wireframe for the selected dataset, or edits the selected wireframe. */
	void runCreateWireframe() {
		List<ItemNode> items = selected(ItemNode.class);
		// A selected wireframe comes first; otherwise a new one is made for the current dataset,
		// which may be null with no message.
		openWireframeEditor(items.isEmpty() ? null : items.get(0), items.isEmpty() ? currentDataset : null);
		}

	/** Pairs the landmarks of the selected dataset, starting from its mirror map. */
	void runPairLandmarks() {
		if (selectedDataset() == null) return;
		int[] map = currentDataset.getSymmetryPairs();
		// Without mirror pairs each landmark is paired with itself, e.g. 4 landmarks give {0, 1,
		// 2, 3}.
		if (map == null) map = java.util.stream.IntStream.range(0, currentDataset.getLandmarkCount()).toArray();
		openDialog(new LandmarkPairPanel(currentDataset, map), "Landmark pairs of " + currentDataset.name, 650, 450);
		}

	/** Opens the test of a modularity hypothesis for the selected covariance matrix. */
	void runModularityTest() {
		ConfigNode c = selectedMatrix();
		if (c == null) return;
		AnalysisSettings settings = new AnalysisSettings(c);
		// The same settings object is both the partition tab and the graph's subset editor.
		WireframeEditor graph = new WireframeEditor(settings.getPartitionSet(), c);
		graph.enterSubsetMode(0);
		graph.setSubsetsEditor(settings);
		JTabbedPane pane = new JTabbedPane();
		pane.addTab("Modularity hypothesis", new PartitionSetupPanel(c, settings));
		pane.addTab("Partition of landmarks", settings);
		pane.addTab("Adjacency graph", graph);
		openDialog(pane, "Modularity hypothesis for " + c.name, 850, 650);
		}

	/** Opens the search for modules in the selected covariance matrix. */
	void runModuleSearch() {
		ConfigNode c = selectedMatrix();
		if (c != null) openDialog(new ModuleSearchDialog(c, null), "Search for modules", 450, 350);
		}

	/**
	 * Returns all covariance matrices of the project.
	 * @return the matrices; empty if there are none
	 */
	public static ConfigNode[] getAllConfigNodes() {
		ConfigNode[] all = project == null ? null : project.getConfigNodes();
		return(all == null ? new ConfigNode[0] : all);
		}

	/**
	 * Returns the nodes of a class selected in the project tree.
	 * @return the nodes, or null if none is selected
	 */
	public static MorphoNode[] getSelectedNodes(Class<? extends MorphoNode> c) {
		List<? extends MorphoNode> list = selected(c);
		return(list.isEmpty() ? null : list.toArray(new MorphoNode[list.size()]));
		}

	/** Opens the export of the selected covariance matrix. */
	private void exportCovarianceMatrix() {
		ConfigNode[] matrices = getConfigNodes();
		if (matrices == null) {
			showMessage("No covariance matrix is selected.\nPlease select one.");
			return;
			}
		// The work directory is used if there is one, else the input directory.
		java.io.File dir = project.getWorkDir() != null ? project.getWorkDir() : project.getInputDir();
		openDialog(new alignment.MatrixExportPanel(matrices[0], dir, matrices[0].name), "Export covariance matrix ...", 600, 480);
		}

	/** Runs a principal component analysis of each selected covariance matrix. */
	private void runPrincipalComponentAnalysis() {
		ConfigNode[] matrices = getConfigNodes();
		if (matrices == null) {
			showMessage("No covariance matrix is selected.\nPlease select or create one.");
			return;
			}
		// Each selected matrix gets its own analysis, report and graphs.
		for (ConfigNode m : matrices) {
			analysis.PcaAnalysis pca = new analysis.PcaAnalysis("PCA: " + m.name, m);
			pca.writeResults();
			pca.showGraphs();
			}
		}

	/** Opens the dialog for PC scores from another PCA; the panel reports when there is no PCA. */
	private void runPcaScores() {
		alignment.NewAnalysisPanel panel = new alignment.NewAnalysisPanel();
		if (panel.getComponentCount() > 0) openDialog(panel, "PCA scores from another PCA ...", 500, 330);
		}

	/** Converts a covariance matrix of PC scores back to the variables of the PCA above it. */
	private void runCovarianceFromVariables() {
		ConfigNode[] matrices = getConfigNodes();
		analysis.PcaAnalysis pca = null;
		// Walks up from the first selected matrix to the nearest PCA above it.
		for (javax.swing.tree.TreeNode t = matrices == null ? null : matrices[0].getParent(); t != null && pca == null; t = t.getParent())
			if (t instanceof analysis.PcaAnalysis) pca = (analysis.PcaAnalysis)t;
		// When pca is null the second test is not evaluated; a PCA found means a matrix was
		// selected. A matrix with more variables than the PCA has in coefficient row 0 is refused.
		if (pca == null || matrices[0].getVariableCount() > pca.getCoefficients()[0].length) {
			showMessage("Please select a covariance matrix of PC scores below a PCA.");
			return;
			}
		openDialog(new alignment.VariableSelectionPanel(matrices[0], pca.getCoefficients(), pca.getLandmarkCount(0), "PC"),
			"Covariance matrix from variables ...", 620, 560);
		}

	/** Returns the phylogenies selected in the project tree, or null if none is selected. */
	public static Phylogeny[] getSelectedPhylogenies() {
		List<Phylogeny> list = selected(Phylogeny.class);
		return(list.isEmpty() ? null : list.toArray(new Phylogeny[list.size()]));
		}

	/** Imports a Newick file as a phylogeny or a tree set of the selected dataset. */
	private void importTrees(boolean treeSet) {
		if (selectedDataset() == null) return;
		// The dataset is taken now, so a change of selection while the chooser is open does not
		// change where the trees go.
		Dataset dataset = currentDataset;
		JFileChooser chooser = new JFileChooser();
		chooser.addActionListener(e -> {
			// The chooser's dialog is disposed both when a file is chosen and when it is
			// cancelled.
			SwingUtilities.getWindowAncestor(chooser).dispose();
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				Phylogeny.importFile(chooser.getSelectedFile(), dataset, treeSet);
			});
		openDialog(chooser, treeSet ? "Import tree set ..." : "Import phylogeny ...", 600, 450);
		}

	/** Maps data onto a phylogeny. */
	public void runShapeDivergenceAnalysis() {
		mapOntoTrees(0);
		}

	/** Opens the mapping onto a phylogeny (mode 0) or onto a tree set (mode 1). */
	private void mapOntoTrees(int mode) {
		SignalTestPanel panel = new SignalTestPanel(mode);
		// a panel without components has shown why it cannot be used
		if (panel.getComponentCount() > 0)
			openDialog(panel, mode == 0 ? "Map onto phylogeny ..." : "Map onto tree set ...", 480, 520);
		}

	public static void refreshDataset(Dataset dataset) { updateDataset(dataset); }

	private void newDatasetFromLandmarkSubset() {
		if (selectedDataset() == null) return;
		DatasetSubsetPanel panel = new DatasetSubsetPanel(currentDataset);
		// a panel that found no raw coordinates has told the user and stays empty
		if (panel.getComponentCount() > 0)
			openDialog(panel, "Select landmarks for the new dataset ...", 760, 500);
		}
	
	/** Opens the setup of a two-block PLS analysis. */
	public void runTwoBlockPls() {
		openDialog(new PlsSetupPanel(), "Two-block partial least squares ...", 760, 720);
		}

	/**
	 * Opens the setup of a PLS within a configuration for the selected
	 * covariance matrix or else the selected dataset, beside the tab in which
	 * the landmarks are assigned to the two subsets.
	 */
	public void runPlsWithinConfiguration() {
		ConfigNode[] matrices = getConfigNodes();
		// Either a matrix or a dataset is enough; when both are selected, the matrix is used.
		if (matrices == null && currentDataset == null) {
			showMessage("No covariance matrix or dataset is selected.\nPlease select one.");
			return;
			}
		AnalysisSettings settings;
		PlsWithinSetupPanel panel;
		if (matrices != null) {
			// Matrices of dimensionless types, or with no dataset, have no landmarks to put into
			// subsets.
			if (MatrixTypes.isDimensionless(matrices[0].getDataType()) || matrices[0].getDataset() == null) {
				showMessage("The covariance matrix " + matrices[0].name + " is not of landmark coordinates.");
				return;
				}
			settings = new AnalysisSettings(matrices[0]);
			panel = new PlsWithinSetupPanel(matrices[0], settings);
			}
		else {
			// Without a consensus the dataset has no Procrustes fit.
			if (currentDataset.getConsensus() == null) {
				showMessage("The dataset " + currentDataset.name + " has no shape data.\nPlease perform a Procrustes fit first.");
				return;
				}
			settings = new AnalysisSettings(currentDataset);
			panel = new PlsWithinSetupPanel(currentDataset, settings);
			}
		JTabbedPane setup = new JTabbedPane();
		setup.addTab("PLS within configuration", panel);
		setup.addTab("Subsets of landmarks", settings);
		// This opens as a tab, not a dialog, and every such setup gets the same title.
		openWindow(setup, "PLS within configuration");
		}

	/** Tells the user that an analysis could not be carried out. */
	public static void reportAnalysisFailure() {
		showError("The analysis could not be carried out.\nThe report tells why.");
		}

	public static ConfigNode[] getSelectedNodes() { return(getConfigNodes()); }

	public ConfigNode[] getCovarianceMatrices() { return(getAllConfigNodes()); }
	}
