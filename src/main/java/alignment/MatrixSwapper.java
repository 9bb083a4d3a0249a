/*
 * Swaps positions i and j across the owning panel's parallel arrays ids, scores, secondaryScores
 * and values, so each position's entries stay together when entries are reordered.
 */
package alignment;

import cern.colt.Swapper;

final class MatrixSwapper implements Swapper {
    private ModuleResultsPanel owner;

  MatrixSwapper(ModuleResultsPanel resultsPanel) {
    this.owner = resultsPanel;
  }

    public final void swap(int i, int j) {
    int tmpId = this.owner.ids[i];
    this.owner.ids[i] = this.owner.ids[j];
    this.owner.ids[j] = tmpId;
    double tmpScore = this.owner.scores[i];
    this.owner.scores[i] = this.owner.scores[j];
    this.owner.scores[j] = tmpScore;
    double tmpSecondary = this.owner.secondaryScores[i];
    this.owner.secondaryScores[i] = this.owner.secondaryScores[j];
    this.owner.secondaryScores[j] = tmpSecondary;
    // Rows are swapped element by element over only the first blockCount * blockSize entries, e.g.
    // 3 blocks of 4 gives 12; any later entries stay put.
    for (int k = 0; k < this.owner.blockCount * this.owner.blockSize; k++) {
      double tmpValue = this.owner.values[i][k];
      this.owner.values[i][k] = this.owner.values[j][k];
      this.owner.values[j][k] = tmpValue;
    }
  }
}
