/*
 * Lets the user move the instances of one dataset between an included and an excluded list, one at
 * a time or by the groups of a chosen classifier, and then applies the result. The boolean array
 * excluded is the working state: include and exclude flip its entries for the selected list items,
 * and refreshLists rebuilds both list models and both group maps from it after every change or
 * mode switch. In classifier mode each list item is a group name that maps to the instance indices
 * behind it. accept writes the array into a copy of the dataset added as its child, or back into
 * the dataset itself, and then hides the dialog.
 */
package alignment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

/**
 * A panel for including or excluding the instances of a dataset, one by one or
 * by the groups of a classifier. The result is applied either to the dataset
 * itself or to a new dataset created from it.
 */
public final class SubsetSelectionPanel extends JPanel
{
    // The dataset for which the panel is launched
    //--------------------------------------------
    private Dataset dataset;
    
    
    // Models that back the GUI components
    //------------------------------------
    private DefaultListModel includedModel;		// The model for the list of included instances
    private DefaultListModel excludedModel;		// The model for the list of excluded instances
    private DefaultComboBoxModel classifierModel;	// The model for the classifiers
    
    
    // Accessory objects and data structures
    //--------------------------------------
    private boolean excluded[];			// Exclusion state of each instance
    /**
     * Kept as obtained from the dataset and only read by the constructor when it seeds excluded.
     */
    private boolean initialExcluded[];		// List of initial exclusion states for the instances
    /**
     * Indexed by instance; it supplies the text of each IndexedLabel in per-instance mode.
     */
    private String attributeNames[];		// An array of attribute(s) used as labels for the instances
    private String classifierNames[];		// The classifiers included in the dataset
    /**
     * One row per instance and one column per classifier; refreshLists reads the column at
     * selectedClassifier.
     */
    private String classifications[][];		// The classifications of the instances
    private int instanceCount;			// The number of instances in the dataset
    /**
     * Set from the combo box on each refresh in classifier mode.
     */
    private int selectedClassifier;		// The index of the currently selected classifier
    /**
     * Maps each group name to a List of Integer instance indices. include and exclude look
     * selected names up here, so the map must match what the lists currently show.
     */
    private SortedMap includedGroups;		// Included groups for classifier mode
    private SortedMap excludedGroups;		// Excluded groups for classifier mode
    

    /**
     * Creates a new subset selection panel.
     * @param dataset The dataset on which the operation will be performed.
     */
    public SubsetSelectionPanel(Dataset dataset)
    {
        super();
        this.dataset = dataset;
        
        // Retrieve the datasets's data on exclusions
        //-------------------------------------------
        this.initialExcluded = this.dataset.getExclusions();
        // The instance count bounds every loop over excluded, attributeNames and classifications.
        this.instanceCount = this.dataset.getInstanceCount();
        this.excluded = new boolean[this.instanceCount];
        
        // The flags are copied entry by entry into a new array, so include and exclude change only
        // this copy until accept applies it. initialExcluded must hold at least instanceCount
        // entries.
        for (int i = 0; i < this.instanceCount; i++)
        {
            this.excluded[i] = this.initialExcluded[i];
        }
        
        
        // Retrieve the datasets's data on labels
        //---------------------------------------
        this.attributeNames = this.dataset.getInstanceLabels();
        this.classifierNames = this.dataset.getClassifierNames();
        this.classifications = this.dataset.getClassifications();
        
        // Compares the name count with the column count of the first classification row. A
        // mismatch only prints a warning, and construction continues either way. The check is
        // skipped when there are no classifications.
        if ((this.classifications != null) && (classifierNames.length != classifications[0].length))
        {
            PelneRa.printMessage("\n\nWarning: The number of classifier names does not agree with the number of classifiers in the dataset '" +
                    this.dataset.name + "'.");
        }
        
        // Initialize the map data structures
        // ----------------------------------
        this.includedGroups = new TreeMap(new CaseInsensitiveComparator(this));
        // Both maps are ordered and keyed by the given comparator object, so group names that it
        // treats as equal share one entry.
        this.excludedGroups = new TreeMap(new CaseInsensitiveComparator(this));
        
        
        // Initialize the list models
        //---------------------------
        this.includedModel = new DefaultListModel();
        this.excludedModel = new DefaultListModel();
        // Built from the names array, which makes the first classifier the selected one when any
        // exist.
        this.classifierModel = new DefaultComboBoxModel(classifierNames);

        // Create the GUI
        //---------------
        initComponents();
        // Classifier mode can only be switched on when the dataset has at least one classifier
        // name. This step, and the refresh that follows, run after initComponents because they
        // read the radio button and the combo box.
        selectByClassifierRadio.setEnabled(classifierNames.length > 0);
        
        // Refresh the lists
        //------------------
        refreshLists();
    }
    
    
    /**
     * Updates the state of the GUI's lists according to the group(s) selected by the user.
     */
    private void refreshLists()
    {
        // Everything is rebuilt from excluded on each call, so the models and both group maps are
        // cleared first. Stale map entries would let include or exclude act on groups that are no
        // longer shown.
        includedModel.clear();
        excludedModel.clear();
        includedGroups.clear();
        excludedGroups.clear();
        
        if (selectByClassifierRadio.isSelected())
        {
            selectedClassifier = classifierCombo.getSelectedIndex();
            
            for (int i = 0; i < instanceCount; i++)
            {
                // Group names are trimmed, so "M" and "M " fall into the same group. Each instance
                // goes to the excluded or the included map according to its flag, so one group can
                // appear in both lists. For example, with groups M, F, M for instances 0 to 2 and
                // instance 2 excluded, the included map holds F to [1] and M to [0], and the
                // excluded map holds M to [2].
                String group = classifications[i][selectedClassifier].trim();
                
                if (excluded[i])
                {
                    if (excludedGroups.containsKey(group))
                    {
                        List associatedInstances = (List) excludedGroups.get(group);
                        associatedInstances.add(Integer.valueOf(i));
                    }
                    else
                    {
                        List associatedInstances = new ArrayList();
                        associatedInstances.add(Integer.valueOf(i));
                        excludedGroups.put(group, associatedInstances);
                    }
                }
                else
                {
                    if (includedGroups.containsKey(group))
                    {
                        List associatedInstances = (List) includedGroups.get(group);
                        associatedInstances.add(Integer.valueOf(i));
                    }
                    else
                    {
                        List associatedInstances = new ArrayList();
                        associatedInstances.add(Integer.valueOf(i));
                        includedGroups.put(group, associatedInstances);
                    }
                }
            }
            
            // The list shows the map keys in the map's sorted order, one entry per group.
            Set keySet = includedGroups.keySet();
            
            for (Iterator groups = keySet.iterator(); groups.hasNext(); )
            {
                String group = (String) groups.next();
                includedModel.addElement(group);
            }
            
            keySet = excludedGroups.keySet();
            
            for (Iterator groups = keySet.iterator(); groups.hasNext(); )
            {
                String group = (String) groups.next();
                excludedModel.addElement(group);
            }
        }
        else
        {
            // Fill the sorted list data structures
            //-------------------------------------
            SortedSet includedList = new TreeSet();
            // In per-instance mode each row is an IndexedLabel carrying the instance index and its
            // label. The TreeSet sorts by IndexedLabel's own ordering and keeps only one of any
            // elements whose compareTo returns 0.
            SortedSet excludedList = new TreeSet();
            
            for (int i = 0; i < instanceCount; i++)
            {
                if (excluded[i])
                {
                    excludedList.add(new IndexedLabel(this, i, attributeNames[i]));
                }
                else
                {
                    includedList.add(new IndexedLabel(this, i, attributeNames[i]));
                }
            }
            
            // Set the grouping lists to their initial state
            //----------------------------------------------
            for (Iterator indices = includedList.iterator(); indices.hasNext();)
            {
                IndexedLabel label = (IndexedLabel) indices.next();
                includedModel.addElement(label);
            }
            
            for (Iterator indices = excludedList.iterator(); indices.hasNext();)
            {
                IndexedLabel label = (IndexedLabel) indices.next();
                excludedModel.addElement(label);
            }
        }
        
        repaint();
    }
    
    
    /**
     * Transfers the selected value(s) from the <code>excludedList</code> to the <code>includedList</code>.
     */
    final void include()
    {
        if (selectByClassifierRadio.isSelected())
        {
            Object values[] = excludedList.getSelectedValues();
            for (int i = 0, length = values.length; i < length; i++)
            {
                // In classifier mode the selected values are group names. Every instance listed
                // under a name in excludedGroups is marked included, so selecting group M moves
                // all of its excluded instances at once.
                String classification = (String) values[i];
                Iterator groups = ((List) excludedGroups.get(classification)).iterator();
                
                while (groups.hasNext())
                {
                	int index = ((Integer) groups.next()).intValue();
                	
                	excluded[index] = false;
                }
            }
        }
        else
        {
            Object values[] = excludedList.getSelectedValues();
            for (int i = 0, length = values.length; i < length; i++)
            {
                IndexedLabel label = (IndexedLabel) values[i];
                // In per-instance mode each selected IndexedLabel gives the index whose flag is
                // cleared.
                excluded[label.getIndex()] = false;
            }
        }
        
        // With nothing selected no flag changes, but the lists are still rebuilt.
        refreshLists();
    }
    
    
    /**
     * Transfers the selected value(s) from the <code>includedList</code> to the <code>excludedList</code>.
     */
    final void exclude()
    {
        if (selectByClassifierRadio.isSelected())
        {
            Object values[] = includedList.getSelectedValues();
            for (int i = 0, length = values.length; i < length; i++)
            {
                String classification = (String) values[i];
                // Looks the names up in includedGroups, which holds the same names the included
                // list showed after the last refresh.
                Iterator groups = ((List) includedGroups.get(classification)).iterator();
                
                while (groups.hasNext())
                {
                	int index = ((Integer) groups.next()).intValue();
                	excluded[index] = true;
                }
            }
        }
        else
        {
            Object values[] = includedList.getSelectedValues();
            for (int i = 0, length = values.length; i < length; i++)
            {
                IndexedLabel label = (IndexedLabel) values[i];
                // Each selected IndexedLabel gives the index whose flag is set.
                excluded[label.getIndex()] = true;
            }
        }
        
        refreshLists();
    }
    
    
    /**
     * Applies the exclusion states, either to a new dataset or to the current one,
     * and closes the window of this {@link SubsetSelectionPanel}.
     */
    final void accept()
    {
        if (newDatasetRadio.isSelected())
        {
            // The new dataset is built from the current one and receives a copy of each of its
            // matrices. A type 0 matrix also marks the copy as having a base matrix.
            Dataset selection = new Dataset(dataset);
            Vector matrices = dataset.getMatrices();
            
            for (Iterator componentMatrices = matrices.iterator(); componentMatrices.hasNext(); )
            {
                MatrixTypes matrix = (MatrixTypes) componentMatrices.next();
                selection.addMatrix(matrix.copy());
                if (matrix.getType() == 0)
                    selection.setHasBaseMatrix(true);
            }
            
            String name = newNameField.getText();
            selection.name = name;
            // The name and the working exclusion array are set before recompute, so the new
            // dataset is computed with the chosen subset.
            selection.setExclusions(excluded);
            selection.recompute();
            
            // The child must be added before its index is looked up. That single index is then
            // reported to the application's tree model so that tree views show the new node.
            dataset.add(selection);
            
            int indices[] = new int[1];
            indices[0] = dataset.getIndex(selection);
            
            PelneRa.getTreeModel().nodesWereInserted(dataset, indices);
            
            // The new dataset is linked to its source, and then to every dataset whose id the
            // source reports as linked, each looked up in the current project. The ids are read
            // after the first link is made.
            Dataset.link(dataset, selection);
            long parents[] = dataset.getLinkedIds();
            
            for (long i : parents)
            {
                Dataset.link(selection, PelneRa.getProject().findDatasetById(i));
            }
        }
        else
        {
            // In place, the exclusions are written back to the source. It is recomputed only when
            // it is already computed and not locked, while the dataset refresh and the application
            // refresh always run.
            dataset.setExclusions(excluded);
            
            if (dataset.isComputed() && !dataset.isLocked())
            {
                dataset.recompute();
            }
            
            dataset.refresh();
            PelneRa.refreshDataset(dataset);
        }
        
        // Close the dialog
        //-----------------
        getRootPane().getParent().setVisible(false);
    }
    
    
    /**
     * Reacts to changes in the state of the classifier radio button.
     */
    final void onClassifierModeToggled()
    {
        // In either mode the lists are rebuilt; the classifier combo is usable only in classifier
        // mode.
        if (selectByClassifierRadio.isSelected())
        {
            classifierCombo.setEnabled(true);
            refreshLists();
        }
        else
        {
            classifierCombo.setEnabled(false);
            refreshLists();
        }
    }
    
    
    /**
     * Reacts to changes in the state of the classifier combo box.
     */
    final void onClassifierChanged()
    {
    	// A different classifier changes the groups, so the lists are rebuilt from the unchanged
    	// exclusion flags.
    	refreshLists();
    }
    
    
    /**
     * Reacts to changes in the state of the new dataset radio button.
     */
    final void onNewDatasetToggled()
    {
        // The name field and its label are enabled only while a new dataset is to be created, the
        // only case in which accept reads the name.
        if (newDatasetRadio.isSelected())
        {
            nameLabel.setEnabled(true);
            newNameField.setEnabled(true);
        }
        else
        {
            nameLabel.setEnabled(false);
            newNameField.setEnabled(false);
        }
    }
    
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {//GEN-BEGIN:initComponents
        // Components must exist before models and listeners are attached. The fields stay null
        // until this method runs.
        includedScroll = new JScrollPane();
        includedList = new JList();
        excludedScroll = new JScrollPane();
        excludedList = new JList();
        includedLabel = new JLabel();
        excludedLabel = new JLabel();
        includeButton = new JButton();
        excludeButton = new JButton();
        cancelButton = new JButton();
        acceptButton = new JButton();
        classifierCombo = new JComboBox();
        nameLabel = new JLabel();
        newNameField = new JTextField();
        selectByClassifierRadio = new JRadioButton();
        newDatasetRadio = new JRadioButton();

        includedList.setModel(includedModel);
        includedScroll.setViewportView(includedList);

        excludedList.setModel(excludedModel);
        excludedScroll.setViewportView(excludedList);

        includedLabel.setText("Included:");

        excludedLabel.setText("Excluded:");

        includeButton.setText("Include");
        // Each button gets a listener object holding this panel. Include calls include, Exclude
        // calls exclude, Accept calls accept, and Cancel hides the dialog without applying
        // anything.
        includeButton.addActionListener(new IncludeListener3(this));

        excludeButton.setText("Exclude");
        excludeButton.addActionListener(new ExcludeListener3(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener4(this));

        acceptButton.setText("Accept");
        acceptButton.addActionListener(new AcceptListener3(this));

        classifierCombo.setModel(classifierModel);
        // The combo starts disabled to match the unselected classifier radio button. Its listener
        // rebuilds the lists on every change.
        classifierCombo.setEnabled(false);
        classifierCombo.addActionListener(new ClassifierChangeListener(this));

        nameLabel.setText("Name: ");
        nameLabel.setEnabled(false);

        newNameField.setText("New dataset");
        // Disabled until the new dataset radio button is selected.
        newNameField.setEnabled(false);

        selectByClassifierRadio.setText("Select by classifier");
        // The two radio buttons act independently: one sets the list mode, and the other sets the
        // target of accept.
        selectByClassifierRadio.addActionListener(new ClassifierModeListener(this));

        newDatasetRadio.setText("Create a new dataset");
        newDatasetRadio.addActionListener(new NewDatasetToggleListener(this));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(newDatasetRadio)
                        .add(8, 8, 8)
                        .add(nameLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(newNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 157, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(layout.createSequentialGroup()
                            .addContainerGap()
                            .add(cancelButton)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                            .add(acceptButton))
                        .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                            .addContainerGap()
                            .add(selectByClassifierRadio)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                            .add(classifierCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 221, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(includedScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(includedLabel))
                        .add(9, 9, 9)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(includeButton)
                            .add(excludeButton))
                        .add(7, 7, 7)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(excludedLabel)
                            .add(excludedScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(190, Short.MAX_VALUE))
        );

        // These calls give equal widths to each pair: the two lists, the two move buttons and the
        // two dialog buttons.
        layout.linkSize(new java.awt.Component[] {includedScroll, excludedScroll}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
        layout.linkSize(new java.awt.Component[] {excludeButton, includeButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
        layout.linkSize(new java.awt.Component[] {acceptButton, cancelButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(newDatasetRadio)
                    .add(nameLabel)
                    .add(newNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(includedLabel)
                            .add(excludedLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(includedScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(excludedScroll)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(includeButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(excludeButton)
                        .add(35, 35, 35)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(selectByClassifierRadio)
                    .add(classifierCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(acceptButton)
                    .add(cancelButton))
                .add(87, 87, 87))
        );
    }//GEN-END:initComponents
    
    /**
     * These component fields are assigned in initComponents and are null before it runs.
     */
    private JButton acceptButton;
    private JButton cancelButton;
    private JComboBox classifierCombo;
    private JRadioButton newDatasetRadio;
    private JButton excludeButton;
    private JList excludedList;
    private JButton includeButton;
    private JList includedList;
    private JLabel includedLabel;
    private JLabel excludedLabel;
    private JScrollPane includedScroll;
    private JScrollPane excludedScroll;
    private JLabel nameLabel;
    private JTextField newNameField;
    private JRadioButton selectByClassifierRadio;
    // End of variables declaration//GEN-END:variables
    
}
