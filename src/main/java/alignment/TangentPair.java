/*
 * Turns one input vector into two by expressing it in coordinates over the columns of dataMatrix
 * (transpose times vector), altering those coordinates in one of four ways, and mapping both back
 * with dataMatrix times coordinates. The constructor does all the work; getFirst and getSecond
 * return the stored arrays themselves, so callers share them.
 */
package alignment;

import cern.colt.matrix.DoubleFactory1D;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

public final class TangentPair {
    double[] first;
    double[] second;

    public TangentPair(double[] vector, int refIndex, int size,
                        DoubleMatrix2D dataMatrix, boolean zeroCenter,
                        int[] refIndices ) {
    this.first = new double[size];
    this.second = new double[size];
    Algebra algebra = new Algebra(1.0E-12d);
    DoubleMatrix1D input = DoubleFactory1D.dense.make(vector);
    // coordinates of the vector in the basis given by the columns of dataMatrix
    DoubleMatrix1D projected = algebra.mult(algebra.transpose(dataMatrix.copy()), input);
    DoubleMatrix1D firstCoords = DoubleFactory1D.dense.make(size);
    DoubleMatrix1D secondCoords = DoubleFactory1D.dense.make(size);
    // Example with projected (2,3,4): with zeroCenter and refIndices[refIndex] != refIndex the
    // results use (2,3,4) and (-2,3,4); without zeroCenter they use (2,3,4) and (2,-3,-4); a
    // self-referencing index zeroes the first coordinate under zeroCenter, otherwise keeps only
    // it.
    if (zeroCenter) {
      if (refIndices[refIndex] == refIndex) {
        firstCoords.set(0, 0.0d);
        secondCoords.set(0, 0.0d);
        for (int i = 1; i < size; i++) {
          firstCoords.set(i, projected.get(i));
          secondCoords.set(i, projected.get(i));
        }
      } else {
        firstCoords.set(0, projected.get(0));
        secondCoords.set(0, -projected.get(0));
        for (int i = 1; i < size; i++) {
          firstCoords.set(i, projected.get(i));
          secondCoords.set(i, projected.get(i));
        }
      }
    } else if (refIndices[refIndex] == refIndex) {
      firstCoords.set(0, projected.get(0));
      secondCoords.set(0, projected.get(0));
      for (int i = 1; i < size; i++) {
        firstCoords.set(i, 0.0d);
        secondCoords.set(i, 0.0d);
      }
    } else {
      firstCoords.set(0, projected.get(0));
      secondCoords.set(0, projected.get(0));
      for (int i = 1; i < size; i++) {
        firstCoords.set(i, projected.get(i));
        secondCoords.set(i, -projected.get(i));
      }
    }
    // dataMatrix needs exactly size columns for these products, and at least size rows because the
    // first size entries are copied out.
    DoubleMatrix1D firstResult = algebra.mult(dataMatrix, firstCoords);
    DoubleMatrix1D secondResult = algebra.mult(dataMatrix, secondCoords);
    for (int i = 0; i < size; i++) {
      this.first[i] = firstResult.get(i);
      this.second[i] = secondResult.get(i);
    }
  }

    public final double[] getFirst() {
    return this.first;
  }

    public final double[] getSecond() {
    return this.second;
  }
}
