package alignment;

import java.util.Comparator;

/**
 * This class compares strings without regard for case.
 *
 */
final class CaseInsensitiveComparator implements Comparator {
	CaseInsensitiveComparator(SubsetSelectionPanel owner) {
	}

	/**
	 * Both arguments must be Strings, or the casts throw ClassCastException.
	 */
	public final int compare(Object o1, Object o2) {
		String s1 = (String) o1;
		String s2 = (String) o2;
		return s1.compareToIgnoreCase(s2);
	}

}
