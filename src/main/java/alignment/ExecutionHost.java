package alignment;

/**
 * A panel that executes its job on request of a listener and follows the
 * changes of the user's selection.
 */
interface ExecutionHost {

	/**
	 * Executes the job set up in the panel.
	 */
	void execute();

	/**
	 * Follows a change of the user's selection.
	 */
	void onSelectionChanged();

}
