/*
 * Action listener for the matrix test panel's Execute button; it hands control to runTest, which
 * validates the choices and runs the test.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener</code>.
 *
 */
final class ExecuteListener8 implements ActionListener {

	ExecuteListener8(MatrixTestDialog owner){
		this.owner = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner.runTest();
	}
	/** Outer class reference.
	 */
	private MatrixTestDialog owner;
}
