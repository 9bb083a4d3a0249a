package stats;

import javax.swing.SwingWorker;

/**
 * A task that runs in a background thread: {@link #doInBackground()} off the
 * event dispatch thread, then {@link #done()} on it, once {@link #execute()}
 * has started it.
 */
public abstract class Worker extends SwingWorker<Object, Object> {
	}
