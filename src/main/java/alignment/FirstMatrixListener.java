package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListeners</code> used in the permutation test panel.
 *  @see MatrixTestDialog
 */
final class FirstMatrixListener implements ActionListener {

	FirstMatrixListener(MatrixTestDialog owner){
		this.owner = owner;
	}
		
	/**
	 * The second list is rebuilt to match the newly chosen first matrix in dimension and landmark
	 * count.
	 */
	public final void actionPerformed(ActionEvent evnt){
		owner.updateMatrix2Choices();
	}
	/** Outer class reference.
	 */
	private MatrixTestDialog owner;
}
