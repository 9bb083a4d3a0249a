package stats;

/**
 * A task that computes in a background thread and then finishes on the
 * event dispatch thread; {@link #execute()} starts it.
 */
public abstract class BackgroundTask extends Worker {

	/** Does the work, off the event dispatch thread. */
	public abstract Object compute();

	/** Finishes the work, on the event dispatch thread. */
	public abstract void finish();

	@Override
	protected final Object doInBackground() { return(compute()); }

	@Override
	protected final void done() { finish(); }
	}
