/*
 * Wraps a Swing file chooser in a panel and reacts to its buttons: cancelling hides the window
 * holding the panel, while approving calls PelneRa.prepareFileOpen, loads the selected file via
 * MatrixOps.load, then hides that window.
 */
package alignment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import matrix.MatrixOps;
import pelnera.core.PelneRa;

public final class FileChooserPanel extends JPanel {
  private JFileChooser chooser = new JFileChooser();

  public FileChooserPanel() {
    setLayout(new BorderLayout());

    this.chooser.addActionListener(new ChooserActionListener(this));

    this.add(this.chooser, "Center");
  }

  final void onChooserAction(ActionEvent actionEvent) {
    String actionCommand = actionEvent.getActionCommand();
    // These are JFileChooser's approve and cancel commands; any other command is ignored.
    if (actionCommand.equals("CancelSelection")) {
      getRootPane().getParent().setVisible(false);
    }
    if (actionCommand.equals("ApproveSelection")) {
      PelneRa.prepareFileOpen();
      MatrixOps.load(this.chooser.getSelectedFile());
      getRootPane().getParent().setVisible(false);
    }
  }
}
