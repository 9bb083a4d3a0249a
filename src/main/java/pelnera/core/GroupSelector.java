/*
 * Contract for testing a Dataset's eligibility, as a whole or at one index, and for applying
 * integer selections to its groups.
 */
package pelnera.core;

public interface GroupSelector {

	public boolean isEligible(Dataset ds);

	public boolean isEligibleAt(Dataset ds, int index);

	public void applyToGroups(Dataset ds, int[] selections);

}
