package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener9 implements ActionListener {
    private DatasetSubsetPanel panel;

    CancelListener9(DatasetSubsetPanel paramDatasetSubsetPanel) {
        panel = paramDatasetSubsetPanel;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        DatasetSubsetPanel localDatasetSubsetPanel;
        (localDatasetSubsetPanel = panel).getRootPane().getParent()
                .setVisible(false);
    }
}
