package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards action events to its execution host.
 *
 */
final class ExecuteListener6 implements ActionListener {

	private ExecutionHost owner;

	ExecuteListener6(ExecutionHost owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.execute();
	}

}
