/*
 * Builds a Swing panel for setting up a partition analysis. It reads the values, group count,
 * dimension, landmark assignments and partition set from a shared AnalysisSettings object and
 * shows them in a PartitionChooser preview. It also offers contiguity and evaluation options, and
 * the listener objects created in initComponents call back into the package-private handlers here.
 * Each time onShown runs, refresh rereads the settings so the preview and the red warning labels
 * follow the current partition. Accept ends the flow: runAnalysis checks the partition, reads the
 * random-partition count, constructs a PartitionAnalysis and then hands the parent container to
 * PelneRa.finishSetup.
 */
package alignment;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import app.tree.draw.ItemNode;
import app.tree.draw.PartitionChooser;
import graph.AdjacencyGraph;
import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.PelneRa;
import analysis.PartitionAnalysis;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class PartitionSetupPanel
  extends JPanel
{
  /**
   * The configuration node the analysis is built for; it is passed unchanged to PartitionAnalysis
   * when Accept is pressed.
   */
  private ConfigNode analysis;
  private double [] values;
  private int variableCount, groupCount, dimension;
  /**
   * Landmark-to-group assignments as last read from the settings; refresh replaces this reference
   * rather than copying into it.
   */
  private int [] assignments;
  private ItemNode partitionSet;
  private AdjacencyGraph adjacencyGraph;
  private PartitionChooser partitionChooser;
  /**
   * Shared settings object that holds dimension, assignments, partition set and validity. This
   * panel only reads from it, apart from setting the contiguous-only flag.
   */
  private AnalysisSettings settings;
  
  public PartitionSetupPanel (ConfigNode analysisNode, AnalysisSettings settings)
  {
    this.settings = settings;
    analysis = analysisNode;
    
    // Set standard values
    variableCount = analysisNode.getVariableCount ();
    groupCount = analysisNode.getGroupCount ();
    if (analysisNode.getParent () instanceof Dataset)
      values = ((Dataset) analysisNode.getParent ()).getValues ();
    dimension = 2;
    assignments = new int [variableCount];

    // The chooser's inputs come from these four settings reads, which replace the defaults
    // assigned above before the chooser is constructed.
    values = settings.getValues ();
    groupCount = settings.getGroupCount ();
    dimension = settings.getDimension ();
    assignments = settings.getAssignments ();
    
    // Set the partition
    partitionSet = settings.getPartitionSet ();
    // The partition set's adjacency graph is handed to the chooser here and again on every
    // refresh.
    adjacencyGraph = partitionSet.getAdjacencyGraph ();
    
    // Working component
    partitionChooser = new PartitionChooser (values, groupCount, dimension, 
      assignments, adjacencyGraph);
    // The chooser must be built before initComponents, because initComponents adds it to
    // previewPanel and adding a null component to a container fails.
    partitionChooser.initialize ();
        
    initComponents ();
        
    // The checkbox starts selected in initComponents, so this pushes the contiguous-only default
    // into the shared settings at construction; later changes arrive through onContiguousToggled.
    if (contiguousBox.isSelected ())
      settings.setContiguousOnly (true);
  }
  
  /**
   * Rereads dimension, assignments and the partition set's adjacency graph from the settings and
   * pushes each one into the chooser. It then shows the two warning labels exactly when the
   * settings report the partition as invalid.
   */
  public final void refresh ()
  {
    dimension = settings.getDimension ();
    partitionChooser.setDimension (dimension);
    
    assignments = settings.getAssignments ();
    partitionChooser.setAssignments (assignments);
  
    partitionSet = settings.getPartitionSet ();
    adjacencyGraph = partitionSet.getAdjacencyGraph ();
    partitionChooser.setAdjacencyGraph (adjacencyGraph);
    
    if (settings.isPartitionValid ())
    {
      warningLabel.setVisible (false);
      warningDetailLabel.setVisible (false);
    }
    else
    {
      warningLabel.setVisible (true);
      warningDetailLabel.setVisible (true);
    }
  }
   
  public final int [] getAssignments ()
  {
    // Returns the array reference last read from the settings, not a copy.
    return assignments;
  }
  
  public final int getDimension ()
  {
    return dimension;
  }
  
  // Begin locally handled events

  // Refresh whenever the panel is shown
  final void onShown ()
  {
    refresh ();
  }
  
  // Handle button press to toggle contiguous status
  final void onContiguousToggled ()
  {
    settings.setContiguousOnly (contiguousBox.isSelected ());
  }

  final void updateRandomControls ()
  {
    // Both radio buttons are in one ButtonGroup, so the count label and field are enabled exactly
    // while Random partitions is the selected option.
    if (fullEnumButton.isSelected ())
    {
      randomCountLabel.setEnabled (false);
      randomCountField.setEnabled (false);
    }
    else
    {
      randomCountLabel.setEnabled (true);
      randomCountField.setEnabled (true);
    }
  }
  
  final void runAnalysis ()
  {
    // Switch to the partition settings if the partition is not valid
    if (!settings.isPartitionValid ())
    {
      // An invalid partition aborts the run before anything is read or created. When the panel
      // sits in a JTabbedPane, the tab at index 1 is selected.
      if (getParent () instanceof JTabbedPane)
        ((JTabbedPane) getParent ()).setSelectedIndex (1);
      return;
    }
    
    // The count stays 0 for full enumeration and is only parsed when Random partitions is
    // selected. For example, the default text 10000 parses to 10000, while text such as 10,000
    // throws NumberFormatException, which shows a warning and stops the run.
    int randomCount = 0;
    if (randomButton.isSelected ())
    {
      try
      {
        randomCount = Integer.parseInt (randomCountField.getText ());
      }
      catch (NumberFormatException nfe)
      {
        JOptionPane.showMessageDialog (this, 
          "Invalid entry for the number of random partitions.", 
          "Problem ...", JOptionPane.WARNING_MESSAGE);
        
        return;
      }
    }
    
    // The constructed analysis is not kept here. Name, dimension, assignments, contiguity flag,
    // partition set, random flag and count are all taken as they stand when Accept is pressed.
    new PartitionAnalysis (nameField.getText (), dimension, assignments, 
      analysis, contiguousBox.isSelected (), partitionSet, 
      randomButton.isSelected (), randomCount);
    // Reached only when both checks above pass, so an invalid partition or an unparsable count
    // never gets here.
    PelneRa.finishSetup (getParent ());
  }
  
  // End locally handled events

  private ButtonGroup evaluationGroup;
  private JButton acceptButton;
  private JButton cancelButton;
  private JCheckBox contiguousBox;
  private JLabel evaluateLabel;
  private JRadioButton fullEnumButton;
  private JLabel nameLabel;
  private JTextField nameField;
  private JTextField randomCountField;
  private JLabel randomCountLabel;
  private JRadioButton randomButton;
  private JPanel previewPanel;
  private JLabel warningLabel;
  private JLabel warningDetailLabel;

  private void initComponents()
  {

    evaluationGroup = new ButtonGroup();
    nameLabel = new JLabel();
    nameField = new JTextField();
    acceptButton = new JButton();
    cancelButton = new JButton();
    contiguousBox = new JCheckBox();
    evaluateLabel = new JLabel();
    fullEnumButton = new JRadioButton();
    randomButton = new JRadioButton();
    randomCountField = new JTextField();
    randomCountLabel = new JLabel();
    previewPanel = new JPanel();
    // The chooser built in the constructor goes into previewPanel, and the GridLayout(1, 1) set
    // below makes it fill the whole preview area.
    previewPanel.add (partitionChooser);
    warningLabel = new JLabel();
    warningDetailLabel = new JLabel();

    addComponentListener(new PartitionSetupShownListener (this));

    nameLabel.setText("Name for the analysis:");

    nameField.setText("Modularity hypothesis...");

    acceptButton.setText("Accept");
    acceptButton.addActionListener(new PartitionAcceptListener (this));

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new PartitionCancelListener (this));

    contiguousBox.setSelected(true);
    contiguousBox.setText("Contiguous partitions only");
    contiguousBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    contiguousBox.setMargin(new Insets(0, 0, 0, 0));
    contiguousBox.addActionListener(new PartitionContiguousListener (this));

    evaluateLabel.setText("Evaluate by:");

    evaluationGroup.add(fullEnumButton);
    // Full enumeration is the default, which is why the random-count field and label start
    // disabled below.
    fullEnumButton.setSelected(true);
    fullEnumButton.setText("Full enumeration of partitions");
    fullEnumButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    fullEnumButton.setMargin(new Insets(0, 0, 0, 0));
    fullEnumButton.addActionListener(new PartitionFullEnumListener (this));

    evaluationGroup.add(randomButton);
    randomButton.setText("Random partitions");
    randomButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    randomButton.setMargin(new Insets(0, 0, 0, 0));
    randomButton.addActionListener(new PartitionRandomListener (this));

    // Default random count; runAnalysis parses it only when Random partitions is selected.
    randomCountField.setText("10000");
    randomCountField.setEnabled(false);

    randomCountLabel.setText("Number of random partitions:");
    randomCountLabel.setEnabled(false);

    previewPanel.setLayout(new GridLayout(1, 1));

    // Both warning labels start visible, and refresh shows or hides them according to the
    // partition's validity.
    warningLabel.setForeground(Color.RED);
    warningLabel.setText("Problem with the");

    warningDetailLabel.setForeground(Color.RED);
    warningDetailLabel.setText("partition of landmarks");

    // The name row, contiguity box and evaluation options stack above the preview on the left. The
    // warning labels and Cancel/Accept buttons form a column to the right of the preview, aligned
    // with its bottom edge.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(contiguousBox)
          .add(layout.createSequentialGroup()
            .add(evaluateLabel)
            .add(18, 18, 18)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(fullEnumButton)
              .add(randomButton)
              .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(randomCountLabel)
                .add(18, 18, 18)
                .add(randomCountField, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE))))
          .add(layout.createSequentialGroup()
            .add(nameLabel)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(nameField, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE))
          .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(previewPanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .add(18, 18, 18)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(cancelButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(acceptButton))
              .add(warningDetailLabel)
              .add(warningLabel))
            .add(15, 15, 15)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.TRAILING)
          .add(layout.createSequentialGroup()
            .add(warningLabel)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(warningDetailLabel)
            .add(56, 56, 56)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
              .add(cancelButton)
              .add(acceptButton)))
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
              .add(nameLabel)
              .add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(contiguousBox)
            .add(15, 15, 15)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(evaluateLabel)
              .add(layout.createSequentialGroup()
                .add(fullEnumButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(randomButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(randomCountLabel)
                  .add(randomCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(previewPanel, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
  }

}
