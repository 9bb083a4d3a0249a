package alignment;

/**
 * A panel that runs its job when asked and follows the selection of the user.
 */
public interface ExecutionHost {

	/** Runs the job of the panel. */
	void execute();

	/** Follows a change of the user's selection. */
	void onSelectionChanged();
	}
