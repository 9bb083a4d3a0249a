package app.tree.draw;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The base of the plots that come with controls: the choice of the variable
 * to display, the colouring of the points by categories and the display of
 * labels. The subclass draws the plot; the controls are in a panel of their
 * own, which the window shows beside the plot.
 */
public class ControlledPanel extends JPanel {

	private static final Color[] PALETTE = { Color.black, Color.red, Color.blue,
		new Color(0, 150, 0), Color.magenta, Color.orange, Color.cyan.darker(), Color.gray };

	protected int numberDimensions, xIndex, yIndex;
	protected String[] variableNames;
	protected String axisTitle;
	protected float pointSize;
	protected int panelWidth, panelHeight;
	protected float[][] screenCoords;

	/** The variables that can colour the points, and their categories [point][variable] */
	protected String[] colorVariables;
	protected String[][] colorData;
	protected String[] colorCategories;
	protected boolean colorPoints;
	protected Hashtable<String, Color> colorMap = new Hashtable<String, Color>();
	/** The category of each point while the points are coloured */
	protected String[] taxonCategories;

	protected JLabel panelTitle = new JLabel();
	protected JComponent paletteWarning = new JLabel("Some categories share a colour.");
	protected AbstractButton characterButton = new JCheckBox(), sampleButton = new JCheckBox(),
		colorButton = new JCheckBox(), labelsButton = new JCheckBox(), sortButton = new JCheckBox();

	private final JPanel controls = new JPanel();

	/**
	 * Creates the plot and its controls.
	 * @param variableNames  the names of the variables
	 * @param data  the values [point][variable]
	 * @param colorVariables  the variables that can colour the points, or null
	 * @param colorData  their categories [point][variable], or null
	 * @param colorCategories  the categories, or null
	 */
	public ControlledPanel(String[] variableNames, double[][] data, String[] colorVariables,
			String[][] colorData, String[] colorCategories) {
		this.variableNames = variableNames;
		numberDimensions = data[0].length;
		this.colorVariables = colorVariables;
		this.colorData = colorData;
		this.colorCategories = colorCategories;
		JComboBox<String> variableCombo = new JComboBox<String>(variableNames);
		variableCombo.addActionListener(e -> {
			xIndex = variableCombo.getSelectedIndex();
			repaint();
			});
		colorButton.addActionListener(e -> colorByCategories());
		labelsButton.addActionListener(e -> repaint());
		for (JComponent c : new JComponent[] { panelTitle, variableCombo, characterButton, sampleButton,
				colorButton, paletteWarning, labelsButton, sortButton })
			controls.add(c);
		setBackground(Color.white);
		}

	/**
	 * Returns the controls of the plot.
	 * @return the panel of the controls
	 */
	public final JComponent getControls() {
		return(controls);
		}

	/** Colours the points by the categories of the first colour variable, or stops colouring them. */
	private void colorByCategories() {
		colorPoints = colorButton.isSelected() && colorData != null;
		if (colorPoints) {
			colorMap.clear();
			taxonCategories = new String[colorData.length];
			for (int i = 0; i < colorData.length; i++) {
				taxonCategories[i] = colorData[i][0];
				if (!colorMap.containsKey(taxonCategories[i]))
					colorMap.put(taxonCategories[i], PALETTE[colorMap.size() % PALETTE.length]);
				}
			paletteWarning.setVisible(colorMap.size() > PALETTE.length);
			}
		repaint();
		}
	}
