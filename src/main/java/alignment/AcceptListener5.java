package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptListener5 implements ActionListener {
    private DatasetSubsetPanel panel;

    AcceptListener5(DatasetSubsetPanel paramDatasetSubsetPanel) {
        panel = paramDatasetSubsetPanel;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        panel.createDataset();
    }
}
