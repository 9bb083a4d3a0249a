package alignment;

final class LandmarkItem {
    int index;
    private String label;

    LandmarkItem(DatasetSubsetPanel paramDatasetSubsetPanel,
                 int paramInt) {
        index = paramInt;
        label = ("L" + Integer.toString(index + 1));
    }

    public final String toString() {
        return label;
    }

    public final boolean equals(Object paramObject) {
        LandmarkItem localLandmarkItem;
        if (((paramObject instanceof LandmarkItem))
                && ((localLandmarkItem = (LandmarkItem) paramObject).index == index))
            return true;
        return false;
    }
}
