package alignment;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelnera.core.ConfigNode;

import analysis.ClusterAnalysis;

/** Specifies a user control panel for searching for modules 
 *  in a covariance matrix.
 *  @see analysis.ClusterAnalysis
 */
public final class ModuleSearchDialog extends JPanel {

	/** Sets up the graphical user interface for searching for modules in 
	 *  the covariation matrix.
	 *  @param config the covariation matrix.
	 *  @param uiOwner not used by this panel.
	 */
	public ModuleSearchDialog(ConfigNode config, ModuleSource uiOwner){
		// config.name is read immediately, so a null config throws during construction.
		matrix = config;
		// For example, a matrix named "Skull" gives "Search for modules in Skull".
		defaultName = "Search for modules in "+config.name;
		nameLabel = new JLabel();
		contiguousCheck = new JCheckBox();
		executeButton = new JButton();
		cancelButton = new JButton();
		nameField = new JTextField();
		editGraphButton = new JButton();

		nameLabel.setText("Name for the analysis:");
		contiguousCheck.setText("Limit clusters to spatially contiguous ones");
		executeButton.setText("Execute");
		executeButton.addActionListener(new DelegatingActionListener(this));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ModuleSearchCancelListener(this));
		nameField.setText(defaultName);
		editGraphButton.setText("Edit adjacency graph");
		// Opens editing for the matrix's dataset while this panel stays open; no analysis is run.
		editGraphButton.addActionListener(e -> pelnera.core.PelneRa.getInstance().editWireframe(config.getDataset()));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(22, 22, 22)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(executeButton)
								.add(18, 18, 18)
								.add(cancelButton))
							.add(contiguousCheck)
							.add(nameLabel)
							.add(editGraphButton)))
					.add(layout.createSequentialGroup()
						.add(14, 14, 14)
						.add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 357, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(20, 20, 20)
				.add(nameLabel)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(nameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(33, 33, 33)
				.add(contiguousCheck)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(editGraphButton)
				.add(38, 38, 38)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(executeButton)
					.add(cancelButton))
				.addContainerGap(72, Short.MAX_VALUE))
		);
	}
	/** Carries out the search for modules in the matrix and hides the panel.
	 */
	final void runAnalysis(){
		// The contiguity choice is set before any stage runs. The stages are always called in this
		// fixed order, ending with registration of the results.
		ClusterAnalysis clusterAnalysis = new ClusterAnalysis(nameField.getText(), matrix);
		clusterAnalysis.setContiguous(contiguousCheck.isSelected());
		clusterAnalysis.prepareData();
		clusterAnalysis.computeStatistics();
		clusterAnalysis.findClusters();
		clusterAnalysis.buildHierarchy();
		clusterAnalysis.createOutput();	
		clusterAnalysis.registerResults(); 
	    // Hidden only after registerResults returns; an exception leaves the panel open.
	    getRootPane().getParent().setVisible(false);
	}
	/** A checkbox selection requesting that clusters be limited to 
	 *  spatially contiguous ones.
	 */
	private JCheckBox contiguousCheck;
	/** Button for editing the adjacency graph.
	 */
	private JButton editGraphButton;
	/** The name of the clustering analysis run.
	 */
	private JTextField nameField;
	/** Indicates the semantics of the text entry field adjacent to it.
	 */
	private JLabel nameLabel;
	/** Executes the analysis.
	 */
	private JButton executeButton;
	/** Cancels the analysis.
	 */
	private JButton cancelButton;
	/** The default name assigned to this clustering run.
	 */
	private String defaultName;
	/** The covariance matrix for the module search.
	 */
	private ConfigNode matrix;
}
