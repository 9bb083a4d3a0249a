package alignment;

/**
 *  VariableItem encapsulates a variable for display in the GUI's list boxes for
 *  included and excluded variables.  Variables are displayed by the toString() method
 *  of this object.
 */
final class VariableItem {
	// variable instance declarations
	int index;
	private String label;

	/**
	 *  Constructor.
	 *  <p>
	 *  VariableItem encapsulates a variable for display in the GUI's list boxes for
	 *  included and excluded variables.  Variables are displayed by the toString() method
	 *  of this object.
	 *  @param dialog the panel showing the item
	 *  @param variableIndex the index of this variable (0..(p\u22121)) in the list of
	 *   variables in the full, original data set
	 *  @param labelBase the base for the names of the variables
	 */
	VariableItem ( final VariableSelectionPanel dialog, final int variableIndex, final String labelBase ) {
		this.index = variableIndex;
        this.label = labelBase +
           java.lang.Integer.toString( this.index + 1 );
	}

	/**
	 *  toString is the method responsible for returning the string shown in the GUI
	 *  entry list boxes for the variable.
	 *  @return the String representation of this item
	 */
	@Override
	public final String toString() {
		return this.label;
	}
}
