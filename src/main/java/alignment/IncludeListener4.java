package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncludeListener4 implements ActionListener {
    private DatasetSubsetPanel panel;

    IncludeListener4(DatasetSubsetPanel paramDatasetSubsetPanel) {
        panel = paramDatasetSubsetPanel;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        panel.include();
    }
}
