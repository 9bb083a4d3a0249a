package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExcludeListener4 implements ActionListener {
    private DatasetSubsetPanel panel;

    ExcludeListener4(DatasetSubsetPanel paramDatasetSubsetPanel) {
        panel = paramDatasetSubsetPanel;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        panel.exclude();
    }
}
