/*
 * Wraps one original landmark index for the lists and shows it one-based, so index 4 appears as
 * L5.
 */
package alignment;

final class LandmarkItem {
    int index;
    private String label;

    LandmarkItem(DatasetSubsetPanel panel,
                 int index) {
        this.index = index;
        label = ("L" + Integer.toString(index + 1));
    }

    public final String toString() {
        return label;
    }

    /**
     * Equality by index alone lets contains and removeElement find a listed item from a freshly
     * built one.
     */
    public final boolean equals(Object obj) {
        if (((obj instanceof LandmarkItem))
                && (((LandmarkItem) obj).index == index))
            return true;
        return false;
    }
}
