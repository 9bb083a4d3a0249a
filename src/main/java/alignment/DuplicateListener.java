package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DuplicateListener implements ActionListener {
    private DatasetSubsetPanel panel;

    DuplicateListener(DatasetSubsetPanel paramDatasetSubsetPanel) {
        panel = paramDatasetSubsetPanel;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        panel.duplicate();
    }
}
