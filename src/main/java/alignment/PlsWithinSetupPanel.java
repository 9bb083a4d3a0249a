/*
 * Builds the setup panel for a PLS analysis within one configuration, in one of two modes chosen
 * by the constructor. The ConfigNode constructor covers a single configuration (standalone). The
 * Dataset constructor adds a data-type choice and pooled within-group analysis by classifier. Both
 * constructors read assignments from the shared AnalysisSettings, build a PartitionChooser
 * preview, create the list models and then call initComponents and updateControls in that order.
 * runAnalysis validates the inputs, builds and computes a WithinConfigPlsAnalysis, and creates
 * results and plots only once degrees of freedom exist.
 */
package alignment;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import app.tree.draw.PartitionChooser;
import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;
import analysis.WithinConfigPlsAnalysis;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class PlsWithinSetupPanel
  extends JPanel
{
  /**
   * Set only by the ConfigNode constructor; it stays null in dataset mode, where runAnalysis uses
   * dataset instead.
   */
  private ConfigNode matrix;
  private double [] values;
  /**
   * Always set by the Dataset constructor; the ConfigNode constructor sets it only when the
   * matrix's parent is a Dataset.
   */
  private Dataset dataset;
  private int variableCount, groupCount, dimension;
  private int [] assignments;
  /**
   * Both models must exist before initComponents, which attaches them to the data-type combo box
   * and the classifier list. In standalone mode they stay empty.
   */
  private DefaultComboBoxModel dataTypeModel;
  private DefaultListModel classifierListModel;
  private PartitionChooser partitionChooser;
  private AnalysisSettings settings;
  /**
   * True for the ConfigNode constructor. The Dataset constructor clears it first, and
   * updateControls, runAnalysis and onPooledToggled all branch on it.
   */
  private boolean standalone = true;
  
  public PlsWithinSetupPanel (ConfigNode matrix, AnalysisSettings settings)
  {
    this.settings = settings;
    this.matrix = matrix;

    // Set standard values
    variableCount = matrix.getVariableCount ();
    groupCount = matrix.getGroupCount ();
    // Values come from the parent dataset when there is one, otherwise from the settings.
    if (matrix.getParent () instanceof Dataset)
    {
      dataset = (Dataset) matrix.getParent ();
      values = dataset.getValues ();
    }
    else
      values = settings.getValues ();
    
    dimension = 2;
    assignments = new int [variableCount];
    // The array kept here is the reference returned by the settings, which is also what
    // getAssignments returns.
    assignments = settings.getAssignments ();

    // Working component
    partitionChooser = new PartitionChooser (values, groupCount, dimension, 
      assignments, null);
    partitionChooser.initialize ();
     
    dataTypeModel = new DefaultComboBoxModel ();
    classifierListModel = new DefaultListModel ();
     
    initComponents ();
    // Must follow initComponents, because it reaches the controls created there.
    updateControls ();
  }
  
  // Set up controls depending on whether the panel was built for a configuration or a dataset
  private void updateControls ()
  {
    // Standalone mode hides the data-type, pooled and classifier controls and enables the
    // permutation box only when the matrix supports a permutation test. In either mode the rounds
    // controls start disabled until that box is ticked.
    if (standalone)
    {
      pooledBox.setVisible (false);
      classifierLabel.setVisible (false);
      classifierList.setVisible (false);
      classifierScroll.setVisible (false);
      dataTypeBox.setVisible (false);
      dataTypeLabel.setVisible (false);
      
      if (matrix.supportsPermutationTest ())
      {
        permutationBox.setEnabled (true);
        roundsLabel.setEnabled (false);
        roundsField.setEnabled (false);
        pooledBox.setEnabled (true);
      }
      else
      {
        permutationBox.setEnabled (false);
        roundsLabel.setEnabled (false);
        roundsField.setEnabled (false);
        pooledBox.setEnabled (false);
      }
    }
    else
    {
      // Dataset mode shows the classifier list but leaves it and its label disabled;
      // onPooledToggled enables both together with the pooled box.
      classifierLabel.setVisible (true);
      classifierLabel.setEnabled (false);
      classifierList.setVisible (true);
      classifierList.setEnabled (false);
      classifierScroll.setVisible (true);
      
      permutationBox.setEnabled (true);
      roundsLabel.setEnabled (false);
      roundsField.setEnabled (false);
      pooledBox.setEnabled (true);
    }
  }
  
  public PlsWithinSetupPanel (Dataset dataset, AnalysisSettings settings)
  {
    standalone = false;
    this.settings = settings;
    this.dataset = dataset;

    // Set the defaults
    variableCount = this.dataset.getVariableCount ();
    groupCount = this.dataset.getGroupCount ();
    values = this.dataset.getValues ();
    dimension = 2;
    assignments = new int [variableCount];
    assignments = settings.getAssignments ();
    
    // Working component
    partitionChooser = new PartitionChooser (values, groupCount, dimension, 
      assignments, null);
    partitionChooser.initialize ();
    
    // Select the data types usable for this analysis
    int [] usableTypes = new int [] {2, 3, 4, 5, 6, 7, 8, 12, 13, 
      17};
    dataTypeModel = new DefaultComboBoxModel ();
    for (MatrixTypes type : dataset.getMatrixTypes ())
      for (int id : usableTypes)
        if (type.getTypeId () == id)
        {
          dataTypeModel.addElement (type);
          break;
        }
    
    // List all classifiers of the dataset
    classifierListModel = new DefaultListModel ();
    // A null classifier array leaves the model empty instead of failing in the loop.
    if (dataset.getClassifierNames () != null)
    for (String item : dataset.getClassifierNames ())
      classifierListModel.addElement (item);

    initComponents ();
    updateControls();
  }
  
  // Get available user settings
  public final void refresh ()
  {
    // Only dimension and assignments are reread and pushed into the chooser; the warning labels
    // then show exactly when the settings report an invalid partition.
    dimension = settings.getDimension ();
    partitionChooser.setDimension (dimension);
    
    assignments = settings.getAssignments ();
    partitionChooser.setAssignments (assignments);
    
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
  
  final void runAnalysis ()
  {
    // Switch to the partition settings if the partition is not valid
    if (!settings.isPartitionValid ())
    {
      // An invalid partition aborts before anything is created, and the tab holding the settings
      // component is selected. JTabbedPane.setSelectedComponent throws IllegalArgumentException if
      // settings is not one of its tabs.
      if (getParent () instanceof JTabbedPane)
        ((JTabbedPane) getParent ()).setSelectedComponent (settings);
      return;
    }
    // Get permutation options
    int permutationCount = 0;
    // The rounds text is parsed only when the permutation box is ticked. For example, the default
    // 250 is accepted; 0 or -3 parse but fail the check below; 2.5 or an empty field throws
    // NumberFormatException. Either failure shows an error and returns before any analysis exists.
    if (permutationBox.isSelected ())
    {
      String roundsText = roundsField.getText ();
      try
      {
        permutationCount = Integer.valueOf (roundsText);
      }
      catch (NumberFormatException nfe)
      {
        JOptionPane.showMessageDialog (this, 
          "The value entered for the permutation rounds is not a valid number.",
          "Problem ...", JOptionPane.ERROR_MESSAGE);
        
        return;
      }
      if (permutationCount <= 0)
      {
        JOptionPane.showMessageDialog (this, 
          "The value entered for the number of permutation rounds must be a " +
          "number greater than zero.", "Problem ...", 
          JOptionPane.ERROR_MESSAGE);

        return;
      }
    }

    // Do appropriate steps to get the run started
    WithinConfigPlsAnalysis analysis;
    // Standalone mode analyses the matrix itself. Dataset mode instead needs the type selected in
    // the combo box, and that selection is null when the box has no entries.
    if (standalone)
      analysis = new WithinConfigPlsAnalysis (nameField.getText (), matrix, dimension, 
        assignments);
    else
    {
      MatrixTypes type = (MatrixTypes) dataTypeBox.getSelectedItem ();
      if (type == null)
      {
        JOptionPane.showMessageDialog (this, 
          "The dataset has no data of a type suitable for this analysis.", 
          "Problem ...", JOptionPane.ERROR_MESSAGE);

        return;
      }
      int typeId = type.getTypeId ();
      analysis = new WithinConfigPlsAnalysis (nameField.getText (), dataset, typeId, 
        dimension, assignments);
    }
    
    // permutationCount is the validated positive value here, because both failure paths above
    // returned.
    if (permutationBox.isSelected ())
    {
      analysis.setPermutationTest (true);
      analysis.setPermutationRounds (permutationCount);
    }
    
    // Pooled settings apply only in dataset mode. The analysis object already exists at this
    // point, so a pooled run with no classifier selected detaches it through the tree model before
    // returning, as the degrees-of-freedom check does below.
    if (!standalone)
    {
      analysis.setPooledWithinGroup (pooledBox.isSelected ());
         
      if (pooledBox.isSelected ())
      {
        if (classifierList.getSelectedIndex () == -1)
        {
          JOptionPane.showMessageDialog (this, 
            "The option for pooled withi-group analysis is selected, \n" +
            "but no classifier for defining groups has been specified.\n" +
            "Please select at least one.", "Problem ...",
            JOptionPane.ERROR_MESSAGE);
              
          PelneRa.getTreeModel ().removeNodeFromParent (analysis);
          return;
        }
        // All selected indices of the classifier list are passed, not only the first.
        analysis.setGroupClassifiers (classifierList.getSelectedIndices ());
      }
    }
    // hasDegreesOfFreedom is checked only after compute. A failure shows a warning, detaches the
    // analysis and returns before any results or plots exist.
    analysis.compute ();
    
    if (!analysis.hasDegreesOfFreedom ())
    {
      JOptionPane.showMessageDialog (this, "There are no degrees of freedom or within-group degrees of freedom.\n" +
        "There are not enough observations (without missing values) for\n" +
        "the analysis.\n" +
        "If this is a pooled within-group analysis, make sure that the\n" +
        "muber of observations is greater than the number of groups (more\n" +
        "than just one observation per group).", 
        "Problem: insufficient degrees of freedom", JOptionPane.WARNING_MESSAGE);
      PelneRa.getTreeModel ().removeNodeFromParent (analysis);
      return;
    }
    
    // Reached only on the success path: results, score plots and coefficient plots are created,
    // and the analysis is registered, in this order, before finishSetup.
    analysis.createResults ();
    analysis.createScorePlots ();
    analysis.createCoefficientPlots ();
    analysis.registerInProject ();

    PelneRa.finishSetup (getParent ());
  }
    // Handle permutation controls
  final void onPermutationToggled ()
  {
    // The rounds label and field follow the permutation box; runAnalysis reads their text only
    // while the box is ticked.
    roundsLabel.setEnabled (permutationBox.isSelected ());
    roundsField.setEnabled (permutationBox.isSelected ());
  }
    
  // Handle pooled within-group controls
  final void onPooledToggled ()
  {
    // In standalone mode the classifier controls are hidden, so the toggle is ignored.
    if (!standalone)
    {
      classifierList.setEnabled (pooledBox.isSelected ());
      classifierLabel.setEnabled (pooledBox.isSelected ());
    }
  }
  
  // End locally handled events

  private JButton acceptButton;
  private JButton cancelButton;
  private JComboBox dataTypeBox;
  private JLabel dataTypeLabel;
  private JLabel classifierLabel;
  private JList classifierList;
  private JScrollPane classifierScroll;
  private JLabel nameLabel;
  private JTextField nameField;
  private JLabel roundsLabel;
  private JTextField roundsField;
  private JCheckBox permutationBox;
  private JCheckBox pooledBox;
  private JPanel previewPanel;
  private JLabel warningLabel;
  private JLabel warningDetailLabel;

  private void initComponents()
  {

    nameLabel = new JLabel();
    nameField = new JTextField();
    acceptButton = new JButton();
    cancelButton = new JButton();
    permutationBox = new JCheckBox();
    roundsField = new JTextField();
    roundsLabel = new JLabel();
    warningLabel = new JLabel();
    warningDetailLabel = new JLabel();
    pooledBox = new JCheckBox();
    previewPanel = new JPanel();
    // The chooser built by the constructor goes into previewPanel, and the GridLayout(1, 1) set
    // below makes it fill the preview.
    previewPanel.add (partitionChooser);
    classifierLabel = new JLabel();
    classifierScroll = new JScrollPane();
    classifierList = new JList();
    dataTypeLabel = new JLabel();
    dataTypeBox = new JComboBox();

    addComponentListener(new PlsWithinSetupShownListener (this));

    nameLabel.setText("Name for the analysis:");

    nameField.setText("PLS within config ...");

    acceptButton.setText("Accept");
    acceptButton.addActionListener(new PlsWithinAcceptListener (this));

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new PlsWithinCancelListener (this));

    permutationBox.setText("Perform permutation test");
    permutationBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // Starts disabled; updateControls enables it in dataset mode, or in standalone mode when the
    // matrix supports a permutation test.
    permutationBox.setEnabled(false);
    permutationBox.setMargin(new Insets(0, 0, 0, 0));
    permutationBox.addActionListener(new PlsWithinPermutationListener (this));

    // Default number of rounds, parsed in runAnalysis when the permutation box is ticked.
    roundsField.setText("250");
    roundsField.setEnabled(false);

    roundsLabel.setText("Number of rounds:");
    roundsLabel.setEnabled(false);

    // Warning labels start visible; refresh hides them while the settings report a valid
    // partition.
    warningLabel.setForeground(new Color(255, 0, 0));
    warningLabel.setText("Problem with the");

    warningDetailLabel.setForeground(new Color(255, 0, 0));
    warningDetailLabel.setText("partition of landmarks");

    pooledBox.setText("Pooled within-group analysis");
    pooledBox.setMargin(new Insets(0, 0, 0, 0));
    pooledBox.addActionListener(new PlsWithinPooledListener (this));

    previewPanel.setLayout(new GridLayout(1, 1));

    classifierLabel.setText("Classifier(s) for groups:");

    // The classifier list scrolls only vertically, inside the 62-pixel-high area given by the
    // vertical layout.
    classifierScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    classifierList.setModel(classifierListModel);
    classifierScroll.setViewportView(classifierList);

    dataTypeLabel.setText("Data type:");

    dataTypeBox.setModel(dataTypeModel);

    // Rows run top to bottom: name, data type, permutation options, pooled box and classifier
    // list. Below them, the preview sits beside the warning labels and Cancel/Accept buttons, with
    // their bottom edges aligned.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(previewPanel, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED, 40, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(cancelButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(acceptButton))
              .add(warningDetailLabel)
              .add(warningLabel))
            .add(35, 35, 35))
          .add(layout.createSequentialGroup()
            .add(permutationBox)
            .add(49, 49, 49)
            .add(roundsLabel)
            .add(18, 18, 18)
            .add(roundsField, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(183, Short.MAX_VALUE))
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
              .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                .add(dataTypeLabel)
                .add(18, 18, 18)
                .add(dataTypeBox, GroupLayout.PREFERRED_SIZE, 442, GroupLayout.PREFERRED_SIZE))
              .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                .add(nameLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(nameField)))
            .addContainerGap(138, Short.MAX_VALUE))
          .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(32, 32, 32)
            .add(classifierLabel)
            .add(18, 18, 18)
            .add(classifierScroll, GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)
            .add(68, 68, 68))
          .add(layout.createSequentialGroup()
            .add(pooledBox, GroupLayout.PREFERRED_SIZE, 454, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(203, Short.MAX_VALUE)))
      )
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(nameLabel)
          .add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .add(18, 18, 18)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(dataTypeLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
          .add(dataTypeBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .add(13, 13, 13)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(roundsLabel)
          .add(roundsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(permutationBox))
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(pooledBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .add(11, 11, 11)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(classifierLabel)
          .add(classifierScroll, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED, 26, Short.MAX_VALUE)
        .add(layout.createParallelGroup(GroupLayout.TRAILING)
          .add(layout.createSequentialGroup()
            .add(warningLabel)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(warningDetailLabel)
            .add(56, 56, 56)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
              .add(cancelButton)
              .add(acceptButton)))
          .add(previewPanel, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
  }

}
