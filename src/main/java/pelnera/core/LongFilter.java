package pelnera.core;

/**
 * A filter that returns true or false when presented with an long
 */
public interface LongFilter {
 public boolean accept(long x);
}
