package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpListener implements ActionListener {
    private DatasetSubsetPanel panel;

    MoveUpListener(DatasetSubsetPanel paramDatasetSubsetPanel) {
        panel = paramDatasetSubsetPanel;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        panel.moveUp();
    }
}
