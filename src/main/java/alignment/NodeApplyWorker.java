/*
 * Recalculates each listed node in list order inside doInBackground and returns null; done does
 * nothing.
 */
package alignment;

import java.util.List;

import pelnera.core.PelneRa;
import pelnera.core.MorphoNode;

import stats.Worker;

/**
 * This worker recalculates a given set of nodes.
 */
final class NodeApplyWorker extends Worker {

  private List nodes;

  NodeApplyWorker(TableEditor editor, List nodes) {
    // The editor argument is not stored; only the node list is kept.
    this.nodes = nodes;
  }

  @Override
  public final Object doInBackground() {
    for (Object o : nodes) {
      // Elements must be MorphoNode; anything else fails the cast with ClassCastException.
      MorphoNode affNode = (MorphoNode) o;
      PelneRa.recalculate(affNode);
    }
    return null;
  }

  @Override
  public final void done() {
  }

}
