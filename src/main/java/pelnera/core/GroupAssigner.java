package pelnera.core;

public abstract interface GroupAssigner {

	public abstract boolean isAssignable(Dataset ds);

	public abstract int groupOf(Dataset ds, int i);

	public abstract void assignToGroups(Dataset ds, int[] groups);

}
