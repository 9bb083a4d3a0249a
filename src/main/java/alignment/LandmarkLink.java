package alignment;

/**
 *  A pair of linked landmarks, internally represented by their indices
 */
public final class LandmarkLink {
    
    /**
     * The linked landmarks: lower and higher index labels
     */
    int low, high;
    
    /**
     * The pair is stored sorted, so (5, 2) and (2, 5) both give low 2 and high 5.
     */
    public LandmarkLink(WireframeEditor editor, int a, int b) {
        if (a < b) {
           low = a;
           high = b;
        }
        else {
            low = b;
            high = a;
        }
    }
    
    /**
     *  For display (unlike getIndices() below, this is in terms of labels, not indices)
     *
     *  @return    the string description of the LandmarkLink
     */
    @Override
    public final String toString() {
        // Labels are one-based, so indices 0 and 3 display as "Lmk1 -- Lmk4".
        return "Lmk" + (low + 1) + " -- Lmk" + (high + 1);
    }
    
    /**
     *  Get the indices
     *
     *  @return    indices of the two linked landmarks as an array with two values
     */
    public final int[] getIndices() {
        int[] pair = {low, high};
        return pair;
    }
    
    /**
     *  Redefined so that list lookups find links with the same landmarks
     *
     *  @param  o    the other link
     *  @return      true if they refer to the same two landmark indices
     */
    @Override
    public final boolean equals(Object o) {
        int[] indices;
        // Comparing low to low and high to high works only because both links are stored sorted.
        if ((o instanceof LandmarkLink) && (indices = ((LandmarkLink)o).getIndices())[0] == low && indices[1] == high) {
            return true;
        }
        return false;
    }
}
