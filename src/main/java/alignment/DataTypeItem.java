package alignment;

/** The elements in the dataTypeModel of VariablesPanel
*/

final class DataTypeItem {


    DataTypeItem(int index, String type) {
        typeIndex = index;
        typeName = type;
    }

    int typeIndex;

    private String typeName;


    @Override
    public final String toString() {
        return typeName;
    }

}
