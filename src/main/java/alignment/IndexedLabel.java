package alignment;

/**
 * This class pairs an integer index with a string label, so that
 * a list of items can be sorted by label without regard for case.
 *
 */
final class IndexedLabel implements Comparable {
	private int index;
	private String label;

	IndexedLabel(SubsetSelectionPanel owner, int index, String label) {
		this.index = index;
		this.label = label;
	}

	final int getIndex() {
		return this.index;
	}

	public final String toString() {
		return this.label;
	}

	public final int compareTo(Object other) {
		if (other instanceof IndexedLabel) {
			int c = this.label.compareToIgnoreCase(((IndexedLabel) other).label);
			return c != 0 ? c : this.index - ((IndexedLabel) other).index;
		} else {
			throw new IllegalArgumentException();
		}
	}
}
