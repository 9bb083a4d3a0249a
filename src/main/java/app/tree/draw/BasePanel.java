package app.tree.draw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The base of the plot panels: the columns shown on the two axes, the axis
 * title, the point size, the sign of each axis and a panel of plot options.
 */
public class BasePanel extends JPanel {

	/** Default colour of the target shape in shape graphs */
	public static Color primaryColor = Color.blue;
	/** Default colour of the starting shape and grids in shape graphs */
	public static Color secondaryColor = Color.lightGray;
	/** Default colour of landmark numbers */
	public static Color numberColor = Color.red;

	protected String axisTitle;
	protected int xColumn, yColumn;
	protected double pointSize;
	/** Signs of the x and y axes: {{x, y}} */
	protected double[][] rotation = { { 1.0, 1.0 } };
	protected Container optionPanel = new JPanel();
	protected Component optionComponent = new JLabel();

	public BasePanel() {
		optionPanel.add(optionComponent);
		}
	}
