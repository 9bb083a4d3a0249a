package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Anonymous <code>ActionListener</code>.
 *
 */
final class ExecuteListener8 implements ActionListener {

	ExecuteListener8(MatrixTestDialog owner){
		owner8 = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner8.runTest();
	}
	/** Outer class reference.
	 */
	private MatrixTestDialog owner8;
}
