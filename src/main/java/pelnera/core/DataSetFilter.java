package pelnera.core;

/**
 * A filter that returns true or false when presented with a DataSet.
 */
public interface DataSetFilter {
 public boolean matches(Dataset dataSet);
}
