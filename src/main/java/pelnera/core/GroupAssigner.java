/*
 * Declares operations that test a Dataset, map index to group, and fill group arrays.
 */
package pelnera.core;

public interface GroupAssigner {

	public boolean isAssignable(Dataset ds);

	public int groupOf(Dataset ds, int i);

	public void assignToGroups(Dataset ds, int[] groups);

}
