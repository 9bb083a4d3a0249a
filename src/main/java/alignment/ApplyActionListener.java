package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelnera.core.GroupSelector;
import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

/**
 * This listener stores the current table data into the Dataset object. It then
 * recalculates all affected MorphoNode objects within a separate thread.
 */
final class ApplyActionListener implements ActionListener {

  private TableEditor owner;

  ApplyActionListener(TableEditor editor) {
    owner = editor;
  }

  /**
   * Copies the edited table into the dataset, deletes group selectors tied to removed columns,
   * remaps the remaining ones and starts recalculation.
   */
  public final void actionPerformed(ActionEvent e) {
    TableEditor editor = owner;
    // Commits a cell that is still being edited so its value reaches columnValues before the copy;
    // otherwise that edit would be lost.
    if (editor.table.isEditing()) editor.table.getCellEditor().stopCellEditing();
    int columnCount = editor.columnNames.size();
    String[] theNames = editor.columnNames
        .toArray(new String[columnCount]);
    // The editor keeps values column by column, but the dataset takes them row by row:
    // theValues[j][i] is columnValues.get(i)[j]. For example, row 2 of column 1 becomes
    // theValues[2][1].
    String[][] theValues = new String[editor.rowCount][columnCount];
    for (int i = 0; i < columnCount; i++) {
      String[] column = editor.columnValues.get(i);
      for (int j = 0; j < editor.rowCount; j++) {
        theValues[j][i] = column[j];
      }
    }
    editor.dataset.setClassifierNames(theNames);
    editor.dataset.setClassifiers(theValues);
    ///////////////////////////////////////////////////////////
    // For each column that is removed, we must check if
    // this invalidates any of the GroupSelector nodes which
    // are below the dataset node. If so we must delete them.
    ///////////////////////////////////////////////////////////
    int removedCount = 0;
    // A negative columnMap entry marks a column deleted in the editor; its index is the old column
    // number.
    for (int f : editor.columnMap) {
      if (f < 0)
        removedCount++;
    }
    if (removedCount > 0) {
      int[] removedNumbers = new int[removedCount];
      int counter = 0;
      for (int i = 0; i < editor.classifierCount; i++) {
        if (editor.columnMap[i] < 0) {
          removedNumbers[counter] = i;
          counter++;
        }
      }
      List selectorNodesToBeDeleted = new ArrayList();
      for (MorphoNode node : PelneRa.getProject().collectAffected(
          editor.dataset)) {
        if (node instanceof GroupSelector) {
          GroupSelector selector = (GroupSelector) node;
          if (selector.isEligible(editor.dataset)) {
            for (int colno : removedNumbers) {
              if (selector.isEligibleAt(editor.dataset, colno)) {
                selectorNodesToBeDeleted.add(node);
                break;
              }
            }
          }
        }
      }
      // Nodes are deleted only after the scan has finished, so the tree does not change while the
      // affected nodes are being examined.
      for (Object o : selectorNodesToBeDeleted) {
        MorphoNode node = (MorphoNode) o;
        PelneRa.getTreeModel().removeNodeFromParent(node);
      }
    }
    ///////////////////////////////////////////////////////////
    // Collect the dataset node and the group selectors that
    // depend on it.
    ///////////////////////////////////////////////////////////
    List affectedList = new ArrayList();
    affectedList.add(editor.dataset);
    // Queried again after the deletions above; the dataset itself stays first in the list.
    for (MorphoNode node : PelneRa.getProject().collectAffected(
        editor.dataset)) {
      if (node instanceof GroupSelector) {
        GroupSelector selector = (GroupSelector) node;
        if (selector.isEligible(editor.dataset)) {
          selector.applyToGroups(editor.dataset, editor.columnMap);
          affectedList.add(node);
        }
      }
    }
    ///////////////////////////////////////////////////////////
    // The variables in the table have changed; inform the
    // application and update the views.
    ///////////////////////////////////////////////////////////
    PelneRa.tableChanged(editor);
    PelneRa.updateViews();
    ///////////////////////////////////////////////////////////
    // Arrange the affected nodes so that no node appears
    // together with one of its descendants.
    ///////////////////////////////////////////////////////////
    List orderedList = new ArrayList();
    // Earlier entries win: each node that is kept removes its descendants from the rest of the
    // list. With [dataset, S1, S2] and both selectors below the dataset, only the dataset is kept.
    while (!affectedList.isEmpty()) {
      MorphoNode affNode = (MorphoNode) affectedList.get(0);
      orderedList.add(affNode);
      affectedList.remove(0);
      affectedList.removeAll(Arrays
          .asList(PelneRa.getProject().collectDescendants(affNode)));
    }
    ///////////////////////////////////////////////////////////
    // Start a parallel thread that will recalculate the
    // nodes in the sequence of 'orderedList'.
    ///////////////////////////////////////////////////////////
    NodeApplyWorker worker = new NodeApplyWorker(editor,
        orderedList);
    worker.execute();
  }

}
