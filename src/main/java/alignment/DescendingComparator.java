/*
 * Orders indices by the owning panel's scores, highest first: scores[i]=5 and scores[j]=3 return
 * -1, placing i before j; ties return 0.
 */
package alignment;

import cern.colt.function.IntComparator;

final class DescendingComparator implements IntComparator {
    private ModuleResultsPanel owner;

  DescendingComparator(ModuleResultsPanel resultsPanel) {
    this.owner = resultsPanel;
  }

    public final int compare(int i, int j) {
    return this.owner.scores[i] == this.owner.scores[j] ? 0 : this.owner.scores[i] < this.owner.scores[j] ? 1 : -1;
  }
}
