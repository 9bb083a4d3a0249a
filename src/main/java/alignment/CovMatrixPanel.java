/*
 * Lets the user move data sets between an available list and a selected list, pick matrix types
 * and optionally grouping classifiers, and then creates one ConfigNode per selected data set and
 * chosen type. The constructor fills both set lists from the project and builds the widgets before
 * calling refreshSelection, because that method writes to labels and lists that initComponents
 * creates. Each include or exclude calls refreshSelection again. That call rebuilds the type list
 * from the types the selected sets hold and the grouping list from the classifier names they all
 * share. Execute, Cancel, Include and Exclude are wired to small listener objects that call back
 * into this panel or hide its window.
 */
package alignment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

/**
 * A panel in which the user can specify the data sets and matrix types to be used.
 */
public final class CovMatrixPanel extends JPanel implements GroupingPanel {
  /**
   * Codes of the data types for which covariance matrices can be computed.
   */
  private static int[] dataTypeCodes = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
      13, 15, 16, 17, 5000 };
  /**
   * One flag per entry of dataTypeCodes, at the same index; refreshSelection sets a flag when at
   * least one selected set holds that matrix type.
   */
  private boolean[] typeSelected = new boolean[dataTypeCodes.length];
  /**
   * Backs typeList; holds ChoiceItem entries whose typeId createCovMatrices reads back as the
   * matrix type code.
   */
  private DefaultListModel typeModel = new DefaultListModel();
  /**
   * Backs selectedList; these are the sets that Execute processes, kept in the order they were
   * added.
   */
  private DefaultListModel selectedSetModel;
  /**
   * Backs availableList; project landmark sets that are not currently in the selected list.
   */
  private DefaultListModel availableSetModel;
  private javax.swing.JScrollPane availableScrollPane;
  private javax.swing.JLabel availableLabel;
  private javax.swing.JList availableList;
  private javax.swing.JButton cancelButton;
  private javax.swing.JButton excludeButton;
  private javax.swing.JButton executeButton;
  private javax.swing.JButton includeButton;
  private javax.swing.JLabel typeHintLabel;
  private javax.swing.JLabel warningLine1Label;
  private javax.swing.JLabel warningLine2Label;
  private javax.swing.JLabel selectedLabel;
  private javax.swing.JList selectedList;
  private javax.swing.JScrollPane selectedScrollPane;
  private javax.swing.JLabel dataSetsLabel;
  private javax.swing.JLabel headerLabel;
  private javax.swing.JList typeList;
  private javax.swing.JScrollPane typeScrollPane;
  private javax.swing.JLabel dataTypesLabel;
  /**
   * Backs groupingList; holds the classifier names common to every selected set and is rebuilt by
   * refreshSelection.
   */
  private DefaultListModel groupingModel = new DefaultListModel();
  private javax.swing.JList groupingList;
  private javax.swing.JScrollPane groupingScrollPane;
  /**
   * When selected, Execute builds pooled within-group matrices and requires at least one
   * highlighted grouping classifier.
   */
  private javax.swing.JRadioButton pooledRadioButton;

  /**
   * Creates a new panel.
   * 
   * @param preSelectedSets
   *            an array of data sets that should be selected initially
   */
  public CovMatrixPanel(Dataset[] preSelectedSets) {

    // The selected model is filled first so that the available list below can leave out any
    // preselected set; a null argument starts with nothing selected.
    selectedSetModel = new DefaultListModel();
    if (preSelectedSets != null) {
      for (Dataset node : preSelectedSets) {
        selectedSetModel.addElement(node);
      }
    }
    availableSetModel = new DefaultListModel();
    // A null result from getLandmarkNodes leaves the available list empty.
    if (PelneRa.getProject().getLandmarkNodes() != null) {
      for (Dataset node : PelneRa.getProject().getLandmarkNodes()) {
        if (!selectedSetModel.contains(node)) {
          availableSetModel.addElement(node);
        }
      }
    }
    // initComponents must run before refreshSelection, which reads and sets the warning labels,
    // the type list, the radio button and the grouping list created there.
    initComponents();
    refreshSelection();
  }

  /**
   * The selected set of data sets might have changed. This will affect the
   * available data types and the available grouping set. Since no data type
   * might be selected in this moment, in order to simplify further work we also
   * select one data type automatically if appropriate.
   */
  private void refreshSelection() {
    // The type list and all flags are reset on each call, so a type held only by a set that was
    // just excluded disappears from the list.
    typeModel.clear();
    Object[] selectedSets = selectedSetModel.toArray();
    for (int i = 0; i < typeSelected.length; i++) {
      typeSelected[i] = false;
    }
    if (selectedSets != null) {
      for (Object o : selectedSets) {
        Dataset node = (Dataset) o;
        // A type is flagged if any selected set has it, which gives the union and not the
        // intersection. For example, sets holding types 2 and 3, and 3 and 5, offer 2, 3 and 5.
        for (int i = 0; i < dataTypeCodes.length; i++) {
          if (node.hasMatrixType(dataTypeCodes[i])) {
            typeSelected[i] = true;
          }
        }
      }
      // Adding in index order keeps the list in dataTypeCodes order. The display name is looked up
      // in MatrixTypes.typeNames by the code itself, not by the position i.
      for (int i = 0; i < typeSelected.length; i++) {
        if (typeSelected[i]) {
          typeModel.addElement(new ChoiceItem(this, dataTypeCodes[i],
              MatrixTypes.typeNames[dataTypeCodes[i]]));
        }
      }
      // ////////////////////////////////////////
      // Maintain list of grouping classifiers
      // ////////////////////////////////////////
      groupingModel.clear();
      // The grouping names are the intersection of classifier names. They start as the first set's
      // names, and each name missing from any later set is dropped. For example, if the first set
      // has sex, site and age and the second has site and age, sex is removed and site and age
      // remain.
      List commonClassifiers = new ArrayList();
      if (selectedSets.length > 0) {
        Dataset node = (Dataset) selectedSets[0];
        String[] classifierNames;
        // If the first selected set has no classifier names, the grouping list stays empty
        // whatever the other sets hold.
        if ((classifierNames = node.getClassifierNames()) != null) {
          for (String csfName : classifierNames) {
            commonClassifiers.add(csfName);
          }
          outer: for (int i = 1; i < selectedSets.length; i++) {
            node = (Dataset) selectedSets[i];
            classifierNames = node.getClassifierNames();
            // continue inner moves on to the next common name as soon as this set contains it, so
            // only a name with no match reaches it.remove().
            inner: for (Iterator it = commonClassifiers.iterator(); it.hasNext();) {
              String s1 = (String) it.next();
              for (String s2 : classifierNames) {
                if (s2.equals(s1)) {
                  continue inner;
                }
              }
              it.remove();
              // Once no name is shared, later sets cannot add any back, so the outer loop stops
              // early.
              if (commonClassifiers.isEmpty()) {
                break outer;
              }
            }
          }
          for (Object o1 : commonClassifiers) {
            String s1 = (String) o1;
            groupingModel.addElement(s1);
          }
        }
      }
    }
    // When exactly one type is available it is preselected so Execute works without an extra
    // click; with two or more the user must choose. An empty type list shows the two red warning
    // lines instead.
    if (typeModel.size() > 0) {
      // Everything is fine
      warningLine1Label.setVisible(false);
      warningLine2Label.setVisible(false);
      if (typeModel.size() == 1) {
        typeList.setSelectedIndex(0);
      }
    } else {
      // Covariance matrix are not meaningful for any of the selected
      // data sets
      warningLine1Label.setVisible(true);
      warningLine2Label.setVisible(true);
    }
    // Without a shared classifier a pooled matrix cannot be grouped, so the option is cleared and
    // disabled. Otherwise the button keeps its previous state and the grouping list is enabled
    // only while it is selected.
    if (groupingModel.isEmpty()) {
      pooledRadioButton.setSelected(false);
      pooledRadioButton.setEnabled(false);
      groupingList.setEnabled(false);
    } else {
      pooledRadioButton.setEnabled(true);
      groupingList.setEnabled(pooledRadioButton.isSelected());
    }
  }

  /**
   * Returns the static array itself, not a copy, so a caller that writes into it changes the codes
   * every panel offers.
   */
  public static int[] getDataTypeCodes() {
    return dataTypeCodes;
  }

  /**
   * Adds the selected available data sets to the set of selected data sets and
   * updates further components accordingly.
   */
  final void includeSelected() {
    // Moves each highlighted available set to the end of the selected list, then refreshes the
    // types and classifiers; the refresh also runs when nothing was highlighted.
    List theSelection;
    if ((theSelection = availableList.getSelectedValuesList()).size() > 0) {
      for (Object o : theSelection) {
        availableSetModel.removeElement(o);
        selectedSetModel.addElement(o);
      }
    }
    refreshSelection();
  }

  /**
   * Removes the highlighted data sets from the selected set and updates further
   * components accordingly.
   */
  final void excludeSelected() {
    Object[] theSelection;
    // Excluded sets are appended to the end of the available list, so that list's original project
    // order is not restored.
    if ((theSelection = selectedList.getSelectedValues()).length > 0) {
      for (Object o : theSelection) {
        selectedSetModel.removeElement(o);
        availableSetModel.addElement(o);
      }
    }
    refreshSelection();
  }

  /**
   * Initiates the computation of the selected covariance matrix type and
   * finishes by hiding the dialogue frame. If no data sets have been
   * selected or no data matrix type is selected, no action is taken.
   */
  final void createCovMatrices() {
    // Returns without closing the dialogue when no type is highlighted or no set is selected.
    Object[] types;
    if ((types = typeList.getSelectedValues()).length == 0) {
      return;
    }
    // Each typeId is the matrix type code that refreshSelection put into the ChoiceItem.
    int[] typeCodes = new int[types.length];
    for (int i = 0; i < types.length; i++) {
      typeCodes[i] = ((ChoiceItem) types[i]).typeId;
    }
    Object[] datasets;
    if ((datasets = selectedSetModel.toArray()).length == 0) {
      return;
    }
    // In pooled mode the highlighted classifiers become the grouping criteria for every set and
    // type. If none is highlighted, a warning dialogue is shown and the panel stays open with
    // nothing created.
    if (pooledRadioButton.isSelected()) {
      if (groupingList.isSelectionEmpty()) {
        String message = "The option for a pooled within-group covariance matrix is selected,\n"
            + "but no classifier has been specified as a grouping criterion.";
        JOptionPane.showMessageDialog(CovMatrixPanel.this, message, "Problem",
            JOptionPane.WARNING_MESSAGE);
        return;
      }
      Object[] groupingArray;
      String[] groupingClassifiers = new String[(groupingArray = groupingList
          .getSelectedValues()).length];
      for (int i = 0; i < groupingArray.length; i++) {
        groupingClassifiers[i] = (String) groupingArray[i];
      }
      for (Object o : datasets) {
        Dataset node = (Dataset) o;
        // Every selected set is paired with every chosen type, so 2 sets and 3 types give up to 6
        // nodes. Because the offered types are the union over all sets, a set lacking a chosen
        // type gets only a report note and no node.
        for (int t : typeCodes) {
          if (node.hasMatrixType(t)) {
            // The title uses the short type name and appends each classifier followed by a comma
            // and a space, so grouping by site and age ends in "pooled by site, age, ".
            String title = "CovMatrix, " + node.name + ", "
                + MatrixTypes.shortTypeNames[t] + ", pooled by ";
            for (String classFactor : groupingClassifiers) {
              title += classFactor + ", ";
            }
            // The node is checked right after it is constructed. If it lacks enough degrees of
            // freedom, a note is appended, the report is shown at once, and the node is taken out
            // of its parent in the tree model.
            ConfigNode childNode = new ConfigNode(node, t,
                groupingClassifiers, title);
            if (!childNode.hasEnoughDegreesOfFreedom()) {
              PelneRa.appendReport("\n\nThe covariance matrix \"" + childNode.name
                  + "\" appears not to have a sufficient number of "
                  + "defrees of freedom \nand has been discareded for "
                  + "that reason.");
              PelneRa.showReport();
              PelneRa.getTreeModel().removeNodeFromParent(childNode);
            }
          } else {
            // This branch only appends to the report and does not call showReport, so the note
            // stays unseen until the report is shown by some other step.
            PelneRa.appendReport("\n\nThe data set \"" + node.name
                + "\" does not have a data matrix of the requested type ("
                + MatrixTypes.typeNames[t] + ")");
          }
        }
      }
    } else {
      // Plain mode runs the same loops without grouping classifiers and puts the full type name,
      // not the short one, in the title.
      for (Object o : datasets) {
        Dataset node = (Dataset) o;
        for (int t : typeCodes) {
          if (node.hasMatrixType(t)) {
            String title = "CovMatrix, " + node.name + ", "
                + MatrixTypes.typeNames[t];
            ConfigNode childNode = new ConfigNode(node, t, title);
            if (!childNode.hasEnoughDegreesOfFreedom()) {
              PelneRa.appendReport("\n\nThe covariance matrix \"" + childNode.name
                  + "\" appears not to have a sufficient number of "
                  + "defrees of freedom \nand has been discareded for "
                  + "that reason.\n");
              PelneRa.showReport();
              PelneRa.getTreeModel().removeNodeFromParent(childNode);
            }
          } else {
            PelneRa.appendReport("\n\nThe data set \"" + node.name
                + "\" does not have a data matrix of the requested type ("
                + MatrixTypes.typeNames[t] + ")");
          }
        }
      }
    }
    // Reached only after all pairs of sets and types have been handled; it hides the window
    // holding the panel, as the Cancel listener does.
    getRootPane().getParent().setVisible(false);
  }

  /**
   * Keeps the enabled/disable state of the grouping options in sync with the
   * state of the check box.
   */
  final void updateGroupingState() {
    // The grouping list is usable only while the pooled option is selected.
    if (pooledRadioButton.isSelected()) {
      groupingList.setEnabled(true);
    } else {
      groupingList.setEnabled(false);
    }
  }

  /**
   * Entry point required by GroupingPanel; it simply applies updateGroupingState.
   */
  public final void updateGroupingFields() { updateGroupingState(); }

  /**
   * Creates and lays out the GUI components.
   */
  private void initComponents() {
    // All widgets are created here before any listener or refreshSelection can reach them, and the
    // layout below places them with fixed pixel sizes and gaps.
    headerLabel = new javax.swing.JLabel();
    dataSetsLabel = new javax.swing.JLabel();
    selectedLabel = new javax.swing.JLabel();
    availableLabel = new javax.swing.JLabel();
    executeButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    typeScrollPane = new javax.swing.JScrollPane();
    typeList = new javax.swing.JList();
    dataTypesLabel = new javax.swing.JLabel();
    excludeButton = new javax.swing.JButton();
    availableScrollPane = new javax.swing.JScrollPane();
    availableList = new javax.swing.JList();
    includeButton = new javax.swing.JButton();
    selectedScrollPane = new javax.swing.JScrollPane();
    selectedList = new javax.swing.JList();
    typeHintLabel = new javax.swing.JLabel();
    pooledRadioButton = new javax.swing.JRadioButton();
    groupingScrollPane = new javax.swing.JScrollPane();
    groupingList = new javax.swing.JList();
    warningLine1Label = new javax.swing.JLabel();
    warningLine2Label = new javax.swing.JLabel();
    setMinimumSize(new java.awt.Dimension(650, 600));
    setPreferredSize(new java.awt.Dimension(848, 600));
    headerLabel.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 13));
    headerLabel.setText("Select the data set and data type ...");
    dataSetsLabel.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 13));
    dataSetsLabel.setText("Data sets");
    selectedLabel.setText("Selected:");
    availableLabel.setText("Available:");
    executeButton.setText("Execute");
    // Each button gets its own listener object holding this panel: Execute runs createCovMatrices,
    // Cancel hides the enclosing window, and Include and Exclude move the highlighted sets.
    executeButton.addActionListener(new ExecuteListener3(this));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new CancelListener2(this));
    typeScrollPane.setMinimumSize(new java.awt.Dimension(200, 150));
    typeList.setModel(typeModel);
    typeScrollPane.setViewportView(typeList);
    dataTypesLabel.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 13));
    dataTypesLabel.setText("Data types");
    excludeButton.setText("Exclude");
    excludeButton.addActionListener(new ExcludeListener2(this));
    availableScrollPane.setMinimumSize(new java.awt.Dimension(200, 150));
    availableList.setModel(availableSetModel);
    availableScrollPane.setViewportView(availableList);
    includeButton.setText("Include");
    includeButton.addActionListener(new IncludeListener2(this));
    selectedScrollPane.setMinimumSize(new java.awt.Dimension(200, 150));
    selectedList.setModel(selectedSetModel);
    selectedScrollPane.setViewportView(selectedList);
    typeHintLabel.setText("(Select all types to be used)");
    pooledRadioButton.setText("Pooled within-group covariances");
    pooledRadioButton.addActionListener(new PooledToggleListener(this));
    groupingList.setModel(groupingModel);
    // The grouping list starts disabled to match the pooled button, which starts unselected.
    groupingList.setEnabled(false);
    groupingScrollPane.setViewportView(groupingList);
    // Both warning lines are red and are made visible by refreshSelection only when no selected
    // set offers a usable type.
    warningLine1Label.setForeground(java.awt.Color.red);
    warningLine1Label.setText("Warning: none of the selected datasets contains");
    warningLine2Label.setForeground(java.awt.Color.red);
    warningLine2Label
        .setText("data of a type suitable for a covariance matrix");
    // The horizontal layout has two columns. The left holds the selected list with Include and
    // Exclude, the type list and the second warning line. The right holds the available list, the
    // pooled option, the grouping list and Cancel with Execute. A 14-pixel gap separates the
    // columns, a stretchable gap comes before them and a fixed 313-pixel gap follows them, and the
    // first warning line sits in its own row.
    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
        this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(
        org.jdesktop.layout.GroupLayout.LEADING).add(
        layout.createSequentialGroup().addContainerGap(
            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(headerLabel).add(dataSetsLabel).add(
                    layout.createSequentialGroup().add(
                        layout.createParallelGroup(
                            org.jdesktop.layout.GroupLayout.LEADING).add(
                            layout.createSequentialGroup().add(
                                selectedScrollPane,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                214,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                    org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(
                                    layout
                                        .createParallelGroup(
                                            org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(excludeButton).add(includeButton)))
                            .add(selectedLabel)
                            .add(
                                layout.createSequentialGroup().add(
                                    dataTypesLabel).addPreferredGap(
                                    org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(typeHintLabel)).add(warningLine2Label)
                            .add(
                                typeScrollPane,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                210,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(14, 14, 14).add(
                            layout
                                .createParallelGroup(
                                    org.jdesktop.layout.GroupLayout.LEADING)
                                .add(availableLabel)
                                .add(
                                    layout
                                        .createParallelGroup(
                                            org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(
                                            layout
                                                .createParallelGroup(
                                                    org.jdesktop.layout.GroupLayout.TRAILING,
                                                    false).add(
                                                    groupingScrollPane,
                                                    0,
                                                    0,
                                                    Short.MAX_VALUE).add(
                                                    pooledRadioButton).add(
                                                    layout
                                                        .createSequentialGroup()
                                                        .add(cancelButton)
                                                        .addPreferredGap(
                                                            org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(executeButton)))
                                        .add(
                                            availableScrollPane,
                                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                            211,
                                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
            .add(313, 313, 313)).add(
        layout.createSequentialGroup().addContainerGap().add(warningLine1Label)
            .addContainerGap(560, Short.MAX_VALUE)));
    // Vertically the rows run as follows: header, data set label, then the Selected and Available
    // labels. Next come the list panes side by side, with Include and Exclude offset by 18 and 20
    // pixels. Below them the pooled option and grouping list sit beside the type list, then the
    // warnings beside Cancel and Execute, and a fixed 178-pixel gap closes the layout.
    layout
        .setVerticalGroup(layout
            .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(
                layout
                    .createSequentialGroup()
                    .addContainerGap()
                    .add(headerLabel)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(dataSetsLabel)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(
                        layout
                            .createParallelGroup(
                                org.jdesktop.layout.GroupLayout.BASELINE).add(
                                selectedLabel).add(availableLabel))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(
                        layout
                            .createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING).add(
                                layout.createSequentialGroup().add(18, 18, 18)
                                    .add(includeButton).add(20, 20, 20).add(
                                        excludeButton)).add(
                                selectedScrollPane,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                152,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(
                                availableScrollPane,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                150,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(
                        layout
                            .createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING).add(
                                layout.createSequentialGroup().add(9, 9, 9)
                                    .add(pooledRadioButton).addPreferredGap(
                                        org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(
                                        groupingScrollPane,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        100,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(
                                layout
                                    .createSequentialGroup()
                                    .addPreferredGap(
                                        org.jdesktop.layout.LayoutStyle.UNRELATED)
                                    .add(
                                        layout
                                            .createParallelGroup(
                                                org.jdesktop.layout.GroupLayout.BASELINE)
                                            .add(dataTypesLabel)
                                            .add(typeHintLabel))
                                    .addPreferredGap(
                                        org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(
                                        typeScrollPane,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        108,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(
                        layout
                            .createParallelGroup(
                                org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(
                                layout.createSequentialGroup()
                                    .add(warningLine1Label).add(1, 1, 1).add(
                                        warningLine2Label)).add(
                                layout.createParallelGroup(
                                    org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(executeButton).add(cancelButton)))
                    .add(178, 178, 178)));
  }

}
