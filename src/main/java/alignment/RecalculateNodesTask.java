/*
 * Runs PelneRa.recalculate on each given node as a background task; CovariatePanel.accept passes
 * only the topmost regrouped nodes, having dropped their descendants from the list.
 */
package alignment;

import java.util.List;

import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import stats.BackgroundTask;

final class RecalculateNodesTask extends BackgroundTask {

  RecalculateNodesTask(CovariatePanel c, List n) {
    super();
    this.nodes = n;
  }

  public final Object compute() {
    for (MorphoNode n: (List<MorphoNode>)nodes)
      PelneRa.recalculate(n);
    return null;
  }
  public final void finish() { } 

  private List nodes;

}
