package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener4 implements ListSelectionListener {

    private AnalysisSelectionPanel panel;

    TableSelectionListener4(AnalysisSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent evt) {
        // Rows are only selected here; Include and Exclude act on them.
        return;
    }

}
