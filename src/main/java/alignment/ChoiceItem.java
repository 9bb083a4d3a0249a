/*
 * Pairs a numeric type id with its display label.
 */
package alignment;

final class ChoiceItem {
    int typeId;
    private String label;

    ChoiceItem(javax.swing.JPanel panel, int typeId, String label) {
        this.typeId = typeId;
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
