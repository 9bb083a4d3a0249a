/*
 * Presents the owning panel's labels as a list through shownIndices, which maps list positions to
 * label indices: shownIndices {4, 1} shows labels[4] then labels[1].
 */
package alignment;

import javax.swing.AbstractListModel;

final class IndexedListModel extends AbstractListModel {
    private ModuleResultsPanel owner;

  IndexedListModel(ModuleResultsPanel resultsPanel) {
    this.owner = resultsPanel;
  }

    @Override // javax.swing.ListModel
    public final int getSize() {
    return this.owner.shownIndices.length;
  }

    @Override // javax.swing.ListModel
    public final Object getElementAt(int i) {
    return this.owner.labels[this.owner.shownIndices[i]];
  }
}
