/*
 * Edits the display options stored in the project for four kinds of shape graph. A combo box picks
 * the kind, and one shared set of check boxes, colour buttons and size field then reads and writes
 * that kind's options. showTypeOptions copies the project's values into the controls; it runs at
 * construction and again when a typed size is rejected. Each setter reads the selected type index,
 * writes the matching project property and then asks the application instance to repaint.
 */
package alignment;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelnera.core.PelneRa;
import pelnera.core.Project;

/**
 * Shows and sets the options of the project for lollipop graphs,
 * transformation grids, outline graphs and wireframe graphs. The graph type
 * chosen at the top decides which options the controls below show and set.
 */
public final class ShapeGraphOptionsPanel extends JPanel {

	/**
	 * Indices of the entries of typeBox, in the order they are listed; the fourth entry, wireframe
	 * graphs, has no constant and is reached through the final else of each if chain below.
	 */
	private static final int LOLLIPOP = 0;
	private static final int TRANSGRID = 1;
	private static final int OUTLINE = 2;

	// the project whose options are shown
	private Project project;

	private JLabel typeLabel;
	private JComboBox<String> typeBox;
	private JCheckBox numberBox;
	private JCheckBox startingBox;
	private JButton targetColorButton;
	private JButton startingColorButton;
	private JButton numberColorButton;
	private JLabel sizeLabel;
	private JTextField sizeField;
	private JButton okButton;

	// Constructor
	public ShapeGraphOptionsPanel() {

		GridBagConstraints c;

		// Read once here; every setter below writes into this same project object, and
		// showTypeOptions reads back from it.
		project = PelneRa.getProject();

		typeLabel = new JLabel("Graph type:  ");
		typeBox = new JComboBox<String>(new String[] {
				"Lollipop graphs", "Transformation grids", "Outline graphs", "Wireframe graphs" });
		numberBox = new JCheckBox("Show landmark numbers");
		// The text and meaning of this check box and of the two colour buttons below change with
		// the graph type; showTypeOptions sets them, so they are created blank.
		startingBox = new JCheckBox();
		targetColorButton = new JButton();
		startingColorButton = new JButton();
		numberColorButton = new JButton("Colour of landmark numbers ...");
		sizeLabel = new JLabel("Point size:  ");
		sizeField = new JTextField();
		okButton = new JButton("OK");

		// Column 0 holds right-aligned labels and column 1 the controls; the larger top insets (15
		// or 25) separate groups of rows, while the insets of 5 keep the colour buttons together.
		setLayout(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		add(typeLabel, c);

		typeBox.addActionListener(new ControlActionListenerA(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(typeBox, c);

		numberBox.addActionListener(new ControlActionListenerB(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(15, 0, 0, 0);
		add(numberBox, c);

		startingBox.addActionListener(new ControlActionListenerC(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		add(startingBox, c);

		targetColorButton.addActionListener(new ControlActionListenerD(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(15, 0, 0, 0);
		add(targetColorButton, c);

		startingColorButton.addActionListener(new ControlActionListenerE(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 4;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 0, 0, 0);
		add(startingColorButton, c);

		numberColorButton.addActionListener(new ControlActionListenerF(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 0, 0, 0);
		add(numberColorButton, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 6;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(15, 0, 0, 0);
		add(sizeLabel, c);

		sizeField.setColumns(8);
		sizeField.addActionListener(new ControlActionListenerG(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 6;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(15, 0, 0, 0);
		add(sizeField, c);

		okButton.addActionListener(new ControlActionListenerH(this));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 7;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(25, 0, 0, 0);
		add(okButton, c);

		// Fills every control from the project for the type selected at start, index 0; without
		// this call the check box and the two colour buttons would have no text.
		showTypeOptions();
	}

	/**
	 * Shows the options of the chosen graph type.
	 */
	final void showTypeOptions() {
		int type = typeBox.getSelectedIndex();
		startingBox.setText(type == TRANSGRID ? "Show lollipops" : "Show starting shape");
		// Lollipop graphs have no starting shape, so this check box and its colour button are
		// disabled and get no project value.
		startingBox.setEnabled(type != LOLLIPOP);
		// The test type <= TRANSGRID relies on the order of the constants: both lollipop graphs
		// (0) and transformation grids (1) use this button for the colour of the lollipops.
		targetColorButton.setText(type <= TRANSGRID ? "Colour of lollipops ..." : "Colour of target shape ...");
		startingColorButton.setText(type == TRANSGRID ? "Colour of grid ..." : "Colour of starting shape ...");
		startingColorButton.setEnabled(type != LOLLIPOP);
		if (type == LOLLIPOP) {
			numberBox.setSelected(project.isLollipopShowLandmarkNumber());
			startingBox.setSelected(false);
			showColor(targetColorButton, project.getLollipopColor());
			// A null colour leaves the button with no background of its own, and showColor then
			// picks black text.
			showColor(startingColorButton, null);
			showColor(numberColorButton, project.getLollipopLandmarkNumberColor());
			// Sizes are shown with Double.toString, so a size of 3 appears as 3.0.
			sizeField.setText(Double.toString(project.getLollipopGraphPointSize()));
		} else if (type == TRANSGRID) {
			numberBox.setSelected(project.isTransgridShowLandmarkNumber());
			startingBox.setSelected(project.isTransgridShowLollipop());
			showColor(targetColorButton, project.getTransgridLollipopColor());
			showColor(startingColorButton, project.getTransgridGridColor());
			showColor(numberColorButton, project.getTransgridLandmarkNumberColor());
			sizeField.setText(Double.toString(project.getTransgridGraphPointSize()));
		} else if (type == OUTLINE) {
			numberBox.setSelected(project.isOutlineShowLandmarkNumber());
			startingBox.setSelected(project.isOutlineShowStartingShape());
			showColor(targetColorButton, project.getOutlineTargetConfigColor());
			showColor(startingColorButton, project.getOutlineStartingConfigColor());
			showColor(numberColorButton, project.getOutlineLandmarkNumberColor());
			sizeField.setText(Double.toString(project.getOutlineDefaultGraphPointSize()));
		} else {
			numberBox.setSelected(project.isWireframeShowLandmarkNumber());
			startingBox.setSelected(project.isWireframeShowStartingShape());
			showColor(targetColorButton, project.getWireframeTargetConfigColor());
			showColor(startingColorButton, project.getWireframeStartingConfigColor());
			showColor(numberColorButton, project.getWireframeLandmarkNumberColor());
			sizeField.setText(Double.toString(project.getWireframeDefaultGraphPointSize()));
		}
	}

	/**
	 * Shows a colour on a button, with its text in black or white to be legible.
	 */
	private static void showColor(JButton button, Color color) {
		button.setBackground(color);
		// Weighs red, green and blue 3:6:1, so the sum runs from 0 to 2550 and 1275 is its middle;
		// yellow (255,255,0) gives 2295 and black text, pure blue (0,0,255) gives 255 and white
		// text.
		button.setForeground(color == null || 3 * color.getRed() + 6 * color.getGreen() + color.getBlue() > 1275
				? Color.black : Color.white);
	}

	/**
	 * Shows or hides the landmark numbers.
	 */
	final void setShowNumbers() {
		boolean show = numberBox.isSelected();
		int type = typeBox.getSelectedIndex();
		// The project keeps a separate flag for each of the four graph types, so the flag written
		// is the one for the type shown in typeBox.
		if (type == LOLLIPOP) project.setLollipopShowLandmarkNumber(show);
		else if (type == TRANSGRID) project.setTransgridShowLandmarkNumber(show);
		else if (type == OUTLINE) project.setOutlineShowLandmarkNumber(show);
		else project.setWireframeShowLandmarkNumber(show);
		// Every setter ends this way, asking for a repaint once the project has changed.
		PelneRa.getInstance().repaint();
	}

	/**
	 * Shows or hides the starting shape, or the lollipops of transformation grids.
	 */
	final void setShowStarting() {
		boolean show = startingBox.isSelected();
		int type = typeBox.getSelectedIndex();
		// There are only three branches: for lollipop graphs the box is disabled by
		// showTypeOptions, so the user cannot tick it while that type is chosen.
		if (type == TRANSGRID) project.setTransgridShowLollipop(show);
		else if (type == OUTLINE) project.setOutlineShowStartingShape(show);
		else project.setWireframeShowStartingShape(show);
		PelneRa.getInstance().repaint();
	}

	/**
	 * Chooses the colour of the lollipops or of the target shape.
	 */
	final void chooseTargetColor() {
		// The dialog starts at the colour now shown on the button and uses the button's text as
		// its title.
		Color color = JColorChooser.showDialog(this, targetColorButton.getText(), targetColorButton.getBackground());
		// The chooser returns null when it is cancelled; in that case neither the project nor the
		// button changes.
		if (color == null) return;
		int type = typeBox.getSelectedIndex();
		if (type == LOLLIPOP) project.setLollipopColor(color);
		else if (type == TRANSGRID) project.setTransgridLollipopColor(color);
		else if (type == OUTLINE) project.setOutlineTargetConfigColor(color);
		else project.setWireframeTargetConfigColor(color);
		// Only this button is updated; the other controls keep their values, so showTypeOptions
		// need not run again.
		showColor(targetColorButton, color);
		PelneRa.getInstance().repaint();
	}

	/**
	 * Chooses the colour of the grid or of the starting shape.
	 */
	final void chooseStartingColor() {
		Color color = JColorChooser.showDialog(this, startingColorButton.getText(), startingColorButton.getBackground());
		if (color == null) return;
		int type = typeBox.getSelectedIndex();
		// As with the starting check box, lollipop graphs have no branch here because this button
		// is disabled for them.
		if (type == TRANSGRID) project.setTransgridGridColor(color);
		else if (type == OUTLINE) project.setOutlineStartingConfigColor(color);
		else project.setWireframeStartingConfigColor(color);
		showColor(startingColorButton, color);
		PelneRa.getInstance().repaint();
	}

	/**
	 * Chooses the colour of the landmark numbers.
	 */
	final void chooseNumberColor() {
		Color color = JColorChooser.showDialog(this, numberColorButton.getText(), numberColorButton.getBackground());
		if (color == null) return;
		int type = typeBox.getSelectedIndex();
		// Unlike the starting colour, each of the four types has its own colour for landmark
		// numbers.
		if (type == LOLLIPOP) project.setLollipopLandmarkNumberColor(color);
		else if (type == TRANSGRID) project.setTransgridLandmarkNumberColor(color);
		else if (type == OUTLINE) project.setOutlineLandmarkNumberColor(color);
		else project.setWireframeLandmarkNumberColor(color);
		showColor(numberColorButton, color);
		PelneRa.getInstance().repaint();
	}

	/**
	 * Sets the point size typed in the field; a value that is not a positive
	 * number is replaced by the current size.
	 */
	final void setPointSize() {
		double size;
		try {
			// Text such as "abc" throws, and the handler below maps it to 0.0, which the
			// positivity test then rejects.
			size = Double.parseDouble(sizeField.getText().trim());
		} catch (NumberFormatException e) {
			size = 0.0;
		}
		int type = typeBox.getSelectedIndex();
		// The negated test also rejects NaN, which parseDouble returns for the text NaN; for -2 or
		// 0 the field is refilled from the project and the typed value is discarded.
		if (!(size > 0.0)) showTypeOptions();
		else if (type == LOLLIPOP) project.setLollipopGraphPointSize(size);
		else if (type == TRANSGRID) project.setTransgridGraphPointSize(size);
		else if (type == OUTLINE) project.setOutlineDefaultGraphPointSize(size);
		else project.setWireframeDefaultGraphPointSize(size);
		// This repaint runs even when the value was rejected.
		PelneRa.getInstance().repaint();
	}

	/**
	 * Sets the point size and closes the dialog.
	 */
	final void accept() {
		// A JTextField fires its action only on Enter, so a size typed without pressing Enter is
		// applied here before closing.
		setPointSize();
		// Hides the window that holds this panel's root pane; the window is hidden, not disposed.
		getRootPane().getParent().setVisible(false);
	}
}
