package alignment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/*!
 * A panel that plots the values of one covariate along an axis and
 * replaces the values in a range by another value ("." for missing).
 * The values in the range are drawn in red.
 */
public final class CovariatePlot extends JPanel {

  /*!
   * The table that shows the covariate values.
   */
  private JTable table;
  /*!
   * The values of the covariate; the replacements are written here.
   */
  private double[] values;
  // the range of the values to replace and the replacement
  private JTextField fromField;
  private JTextField toField;
  private JTextField withField;
  // the count of replaced values, or a problem with the input
  private JLabel messageLabel;
  // the plot of the values
  private JPanel plot;

  /*!
   * Constructs a panel for replacing values of a covariate.
   *
   * @param    table      the table showing the covariate values.
   * @param    columns    the values, one array for each covariate.
   * @param    index      the index of the covariate.
   */
  public CovariatePlot(JTable table, ArrayList columns, int index) {
    super(new BorderLayout());
    this.table = table;
    values = (double[]) columns.get(index);
    final double[] range = summary();
    fromField = new JTextField(Double.isNaN(range[0]) ? "" : Double.toString(range[0]), 5);
    toField = new JTextField(Double.isNaN(range[1]) ? "" : Double.toString(range[1]), 5);
    withField = new JTextField(".", 5);
    messageLabel = new JLabel(" ");
    plot = new JPanel() {
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintValues(g, getWidth(), getHeight());
      }
    };
    plot.setBackground(Color.white);
    add(plot, BorderLayout.CENTER);

    final JButton replaceButton = new JButton("Replace");
    replaceButton.addActionListener(e -> replaceValues());
    final JButton doneButton = new JButton("Done");
    doneButton.addActionListener(e -> getRootPane().getParent().setVisible(false));
    final JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
    fields.add(new JLabel("Replace values from"));
    fields.add(fromField);
    fields.add(new JLabel("to"));
    fields.add(toField);
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(new JLabel("with"));
    buttons.add(withField);
    buttons.add(replaceButton);
    buttons.add(doneButton);
    buttons.add(messageLabel);
    final JPanel controls = new JPanel(new GridLayout(2, 1));
    controls.add(fields);
    controls.add(buttons);
    add(controls, BorderLayout.SOUTH);
  }

  /*!
   * Draws each value as a tick on an axis from the smallest to the
   * largest value, with the count of missing values.
   */
  private void paintValues(Graphics g, int width, int height) {
    final double[] range = summary();
    final double min = range[0], max = range[1];
    double from, to;
    try {
      from = Double.parseDouble(fromField.getText());
      to = Double.parseDouble(toField.getText());
    }
    catch (NumberFormatException e) {
      from = Double.NaN;
      to = Double.NaN;
    }
    final int y = height / 2, left = 20, right = width - 20;
    g.setColor(Color.black);
    g.drawLine(left, y, right, y);
    g.drawString((int) range[2] + " missing", left, 15);
    if (Double.isNaN(min)) return;
    g.drawString(Double.toString(min), left, y + 25);
    final String maxText = Double.toString(max);
    g.drawString(maxText, right - g.getFontMetrics().stringWidth(maxText), y + 25);
    for (double v : values)
      if (!Double.isNaN(v)) {
        final int x = max > min ? (int) Math.round(left + (v - min) / (max - min) * (right - left)) : (left + right) / 2;
        g.setColor(v >= from && v <= to ? Color.red : Color.blue);
        g.drawLine(x, y - 8, x, y + 8);
      }
  }

  /*!
   * Returns the smallest and the largest value (NaN if there are none)
   * and the count of missing values.
   */
  private double[] summary() {
    final double[] range = { Double.NaN, Double.NaN, 0 };
    for (double v : values)
      if (Double.isNaN(v)) range[2]++;
      else {
        if (Double.isNaN(range[0]) || v < range[0]) range[0] = v;
        if (Double.isNaN(range[1]) || v > range[1]) range[1] = v;
      }
    return range;
  }

  /*!
   * Replaces the values in the range given by the fields.
   */
  private void replaceValues() {
    final double from, to, with;
    try {
      from = Double.parseDouble(fromField.getText());
      to = Double.parseDouble(toField.getText());
      with = withField.getText().trim().equals(".") ? Double.NaN : Double.parseDouble(withField.getText());
    }
    catch (NumberFormatException e) {
      messageLabel.setText("Please enter numbers or \".\".");
      return;
    }
    int count = 0;
    for (int j = 0; j < values.length; j++)
      if (values[j] >= from && values[j] <= to) {
        values[j] = with;
        count++;
      }
    messageLabel.setText(count + " values replaced.");
    table.repaint();
    plot.repaint();
  }

}
