/*
 * Lets the user pick a set of mutually compatible ConfigNodes, name an analysis and choose a
 * number of PCs, then run an AnalysisNode over them. Two list models hold the included and
 * available nodes. The first included node is the reference, and any other node must match its
 * dataset, data type and variable count to be offered or included. The Include, Exclude and
 * PCs-field listeners call back into this panel to keep both lists and the reference in step.
 * runAnalysis checks the inputs, attaches the analysis under the first included node and hides the
 * window.
 */
package alignment;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import analysis.AnalysisNode;
import pelnera.core.ConfigNode;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class PcoaSetupPanel extends JPanel {
  /**
   * Nodes for the analysis, in the order they were added; runAnalysis copies them in this order
   * and attaches the result under element 0.
   */
  private DefaultListModel includedModel = new DefaultListModel();
  /**
   * Candidates still open to inclusion; while reference is set, this holds only nodes that match
   * it.
   */
  private DefaultListModel availableModel = new DefaultListModel();
  /**
   * First node put into includedModel; it is null exactly when nothing is included, which turns
   * the compatibility filter off.
   */
  private ConfigNode reference = null;
  private JList availableList;
  private JButton cancelButton;
  private JButton excludeButton;
  private JButton executeButton;
  private JButton includeButton;
  private JList includedList;
  private JLabel includedLabel;
  private JLabel availableLabel;
  private JLabel nameLabel;
  private JScrollPane includedScroll;
  private JScrollPane availableScroll;
  private JTextField nameField;
  private JLabel pcsLabel;
  private JTextField pcsField;

  /**
   * A null array offers every node and includes none; otherwise the first element becomes the
   * reference, later elements that do not match it land in neither list, and every other matching
   * node is offered. An empty array leaves reference null, so the second loop admits all nodes.
   */
  public PcoaSetupPanel(ConfigNode[] selected){
    if (selected == null) {
      for (ConfigNode node : PelneRa.getAllConfigNodes()) {
        this.availableModel.addElement(node);
      }
    } else {
      // only nodes compatible with the first included one are accepted
      for (ConfigNode node : selected) {
        if (this.includedModel.isEmpty()) {
          this.includedModel.addElement(node);
          this.reference = node;
        } else if (node.getDataset() == this.reference.getDataset() && node.getDataType() == this.reference.getDataType() && node.getVariableCount() == this.reference.getVariableCount()) {
          this.includedModel.addElement(node);
        }
      }
      // Included nodes are skipped, so no node appears in both lists.
      for (ConfigNode node : PelneRa.getAllConfigNodes()) {
        if (!this.includedModel.contains(node) && (this.reference == null || (node.getDataset() == this.reference.getDataset() && node.getDataType() == this.reference.getDataType() && node.getVariableCount() == this.reference.getVariableCount()))) {
          this.availableModel.addElement(node);
        }
      }
    }
    this.includedScroll = new JScrollPane();
    this.includedList = new JList<Object>();
    this.availableScroll = new JScrollPane();
    this.availableList = new JList<Object>();
    this.includedLabel = new JLabel();
    this.availableLabel = new JLabel();
    this.cancelButton = new JButton();
    this.executeButton = new JButton();
    this.includeButton = new JButton();
    this.excludeButton = new JButton();
    this.nameLabel = new JLabel();
    this.nameField = new JTextField();
    this.pcsLabel = new JLabel();
    this.pcsField = new JTextField();
    // With the models attached, later changes to includedModel and availableModel show in the
    // lists without further calls.
    this.includedList.setModel(this.includedModel);
    this.includedScroll.setViewportView(this.includedList);
    this.availableList.setModel(this.availableModel);
    this.availableScroll.setViewportView(this.availableList);
    this.includedLabel.setText("Included:");
    this.availableLabel.setText("Available:");
    this.cancelButton.setText("Cancel");
    // Each listener holds this panel and calls back into it; Cancel only hides the window and
    // leaves both lists untouched.
    this.cancelButton.addActionListener(new CancelActionListener(this));
    this.executeButton.setText("Execute");
    this.executeButton.addActionListener(new ExecuteActionListener(this));
    this.includeButton.setText("Include");
    this.includeButton.addActionListener(new IncludeActionListener(this));
    this.excludeButton.setText("Exclude");
    this.excludeButton.addActionListener(new ExcludeActionListener(this));
    this.nameLabel.setText("Name for the analysis:");
    this.nameField.setText("PCoA of covariance matrices ...");
    this.pcsLabel.setText("Number of PCs to be used to compute the Riemannian metric:");
    // Default PC count; the field text is parsed afresh at every check, so only its current
    // content counts.
    this.pcsField.setText("8");
    // Pressing Enter here only validates and warns; no value is stored.
    this.pcsField.addActionListener(new PcsFieldActionListener(this));
    // Rows from top: name, then included list, Include/Exclude column and available list with
    // Cancel and Execute aligned at its trailing edge, then the PCs row.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                            .addContainerGap()
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                            .add(this.nameLabel)
                                            .add(18, 18, 18)
                                            .add(this.nameField, GroupLayout.PREFERRED_SIZE, 457, GroupLayout.PREFERRED_SIZE))
                                    .add(layout.createSequentialGroup()
                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(this.includedScroll, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)
                                                    .add(this.includedLabel))
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(this.includeButton)
                                                    .add(this.excludeButton))
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(this.availableLabel)
                                                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                            .add(layout.createSequentialGroup()
                                                                    .add(this.cancelButton)
                                                                    .add(18, 18, 18)
                                                                    .add(this.executeButton))
                                                            .add(this.availableScroll, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))))
                                    .add(layout.createSequentialGroup()
                                            .add(this.pcsLabel)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(this.pcsField, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap(24, Short.MAX_VALUE))
    );
    // The lists share one width despite preferred widths of 301 and 284, and the two move buttons
    // share one width.
    layout.linkSize(new Component[]{this.includedScroll, this.availableScroll}, GroupLayout.HORIZONTAL);
    layout.linkSize(new Component[]{this.excludeButton, this.includeButton}, GroupLayout.HORIZONTAL);
    // The 142-pixel gap places Include and Exclude beside the lists; Execute and Cancel form the
    // bottom row under the PCs row.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                            .addContainerGap()
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(this.nameLabel)
                                    .add(this.nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                            .add(142, 142, 142)
                                            .add(this.includeButton)
                                            .add(18, 18, 18)
                                            .add(this.excludeButton))
                                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                            .add(layout.createSequentialGroup()
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(this.availableScroll, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))
                                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                                    .add(15, 15, 15)
                                                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                            .add(this.includedLabel)
                                                            .add(this.availableLabel))
                                                    .add(2, 2, 2)
                                                    .add(this.includedScroll, GroupLayout.PREFERRED_SIZE, 362, GroupLayout.PREFERRED_SIZE))))
                            .add(18, 18, 18)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(this.pcsLabel)
                                    .add(this.pcsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(this.executeButton)
                                    .add(this.cancelButton))
                            .addContainerGap())
    );
    // Heights are linked too, so the stretchable available list and the fixed included list stay
    // equal.
    layout.linkSize(new Component[]{this.includedScroll, this.availableScroll}, GroupLayout.VERTICAL);
  }

  /**
   * Checks stop at the first failure with a dialog and leave the window open; for example " 8"
   * fails parsing because Integer.parseInt does not trim, and "0" fails the at-least-1 check. The
   * dialog answers are ignored.
   */
  final void runAnalysis() {
    int pcCount;
    try {
      pcCount = Integer.parseInt(this.pcsField.getText());
    } catch (NumberFormatException e) {
      JOptionPane.showConfirmDialog(this, "The entry for the number of PCs is not a valid number.\nPlease correct the entry.", "Problem ...", JOptionPane.OK_CANCEL_OPTION);
      return;
    }
    if (pcCount <= 0) {
      JOptionPane.showConfirmDialog(this, "The number of PCs to be used must be at least 1.\nPlease correct the value.", "Problem ...", JOptionPane.OK_CANCEL_OPTION);
      return;
    }
    int size = this.includedModel.getSize();
    if (size < 2) {
      JOptionPane.showConfirmDialog(this, "At least two covariance matrices need to be included in the analysis.\nPlease change your selections.", "Problem ...", JOptionPane.OK_CANCEL_OPTION);
      return;
    }
    // A non-ConfigNode entry aborts with an internal-error dialog before anything reaches the
    // tree.
    ConfigNode[] nodes = new ConfigNode[size];
    for (int i = 0; i < size; i++) {
      Object elementAt = this.includedModel.getElementAt(i);
      if (!(elementAt instanceof ConfigNode)) {
        JOptionPane.showConfirmDialog(this, "Ooops, problem with the list entries!", "Internal error", JOptionPane.YES_NO_OPTION);
        return;
      }
      nodes[i] = (ConfigNode) elementAt;
    }
    // The analysis becomes a child of the first included node, and the tree model is told its
    // child index so tree views show it; the PC count is set before compute, then results are
    // built and displayed.
    AnalysisNode analysisNode = new AnalysisNode(this.nameField.getText(), nodes);
    nodes[0].add(analysisNode);
    int[] indices = {nodes[0].getIndex(analysisNode)};
    PelneRa.getTreeModel().nodesWereInserted(nodes[0], indices);
    analysisNode.setPcCount(pcCount);
    analysisNode.compute();
    analysisNode.buildResults();
    analysisNode.display();
    // Only a fully successful run hides the window.
    getRootPane().getParent().setVisible(false);
  }

  /**
   * If nothing is included yet, the first selected node becomes the reference and the available
   * list is pruned to matching nodes; later selected nodes are added only if they match. Example:
   * selecting A and B where B has another variable count includes A and drops B from both lists.
   */
  final void includeSelected() {
    for (Object value : this.availableList.getSelectedValues()) {
      if (value instanceof ConfigNode) {
        ConfigNode configNode = (ConfigNode) value;
        if (this.includedModel.isEmpty()) {
          this.includedModel.addElement(configNode);
          this.reference = configNode;
          this.availableModel.removeElement(configNode);
          // Looping over a toArray snapshot allows removal from the model during the loop; a node
          // failing several checks is removed once and the later removeElement calls find nothing.
          for (Object other : this.availableModel.toArray()) {
            if (other instanceof ConfigNode) {
              ConfigNode otherNode = (ConfigNode) other;
              if (otherNode.getDataset() != this.reference.getDataset()) {
                this.availableModel.removeElement(otherNode);
              }
              if (otherNode.getDataType() != this.reference.getDataType()) {
                this.availableModel.removeElement(otherNode);
              }
              if (otherNode.getVariableCount() != this.reference.getVariableCount()) {
                this.availableModel.removeElement(otherNode);
              }
            }
          }
        } else if (configNode.getDataset() == this.reference.getDataset() && configNode.getDataType() == this.reference.getDataType() && configNode.getVariableCount() == this.reference.getVariableCount()) {
          this.includedModel.addElement(configNode);
          this.availableModel.removeElement(configNode);
        }
      }
    }
    // The selection is cleared so nothing stays selected for the next Include.
    this.availableList.getSelectionModel().clearSelection();
  }

  /**
   * Moved nodes go to the end of the available list; since they matched the reference, it still
   * holds only matching nodes.
   */
  final void excludeSelected() {
    for (Object value : this.includedList.getSelectedValues()) {
      if (value instanceof ConfigNode) {
        ConfigNode configNode = (ConfigNode) value;
        this.availableModel.addElement(configNode);
        this.includedModel.removeElement(configNode);
      }
    }
    this.includedList.getSelectionModel().clearSelection();
    // With nothing included there is no reference, so the filter is dropped and the available list
    // is rebuilt from all nodes, as in the null-array constructor.
    if (this.includedModel.isEmpty()) {
      this.availableModel.clear();
      this.reference = null;
      for (ConfigNode node : PelneRa.getAllConfigNodes()) {
        this.availableModel.addElement(node);
      }
    }
  }

  /**
   * Runs the same parse and at-least-1 checks as runAnalysis, but only warns and keeps no value;
   * runAnalysis parses the field again.
   */
  final void validatePcCount() {
    int pcCount;
    try {
      pcCount = Integer.parseInt(this.pcsField.getText());
    } catch (NumberFormatException e) {
      JOptionPane.showConfirmDialog(this, "The value entered is not a valid number.\nPlease correct it.", "Problem ...", JOptionPane.OK_CANCEL_OPTION);
      return;
    }
    if (pcCount <= 0) {
      JOptionPane.showConfirmDialog(this, "The number of PCs to be used must be at least 1.\nPlease correct the value.", "Problem ...", JOptionPane.OK_CANCEL_OPTION);
    }
  }
}
