package matrix;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.SingularValueDecomposition;

import pelnera.core.Dataset;
import pelnera.core.PelneRa;
import pelnera.core.Project;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Static matrix operations, and the import of data files.
 */
public final class MatrixOps {

	private MatrixOps() { }

	/**
	 * Returns the inverse of a square matrix; for a singular matrix, the
	 * Moore-Penrose pseudo-inverse.
	 * @param m  a square matrix
	 * @return the (pseudo-)inverse
	 */
	public static DoubleMatrix2D inverse(DoubleMatrix2D m) {
		SingularValueDecomposition svd = new SingularValueDecomposition(m);
		double[] s = svd.getSingularValues();
		double tol = s.length == 0 ? 0.0 : s[0] * Math.max(m.rows(), m.columns()) * 1e-12;
		DoubleMatrix2D v = svd.getV().copy();
		for (int j = 0; j < s.length; j++) {
			double f = s[j] > tol ? 1.0 / s[j] : 0.0;
			for (int i = 0; i < v.rows(); i++) v.set(i, j, v.get(i, j) * f);
			}
		return(v.zMult(svd.getU(), null, 1.0, 0.0, false, true));
		}

	/**
	 * Gram-Schmidt orthogonalisation of the columns of a matrix, starting
	 * with column k. A column that depends on the ones before it is replaced
	 * so that the result is a complete basis.
	 * @param m  the matrix
	 * @param k  the column that is kept in direction
	 * @param normalize  true to scale the columns to unit length
	 * @return the orthogonal columns: column k first, then the others in their order
	 */
	public static DoubleMatrix2D orthogonalize(DoubleMatrix2D m, int k, boolean normalize) {
		int rows = m.rows(), cols = m.columns();
		DoubleMatrix2D q = DoubleFactory2D.dense.make(rows, cols);
		DoubleMatrix2D u = DoubleFactory2D.dense.make(rows, cols);
		int unit = 0;
		for (int c = 0; c < cols; c++) {
			int from = c == 0 ? k : (c <= k ? c - 1 : c);
			DoubleMatrix1D v = m.viewColumn(from).copy();
			double norm = project(v, u, c);
			while (norm < 1e-10 * Math.max(1.0, Math.sqrt(m.viewColumn(from).zDotProduct(m.viewColumn(from))))
					&& unit < rows) {
				v.assign(0.0);
				v.set(unit++, 1.0);
				norm = project(v, u, c);
				}
			for (int i = 0; i < rows; i++) {
				u.set(i, c, v.get(i) / norm);
				q.set(i, c, normalize ? v.get(i) / norm : v.get(i));
				}
			}
		return(q);
		}

	/** Removes from v its projections on the first c columns of u; returns its length. */
	private static double project(DoubleMatrix1D v, DoubleMatrix2D u, int c) {
		for (int j = 0; j < c; j++) {
			double d = v.zDotProduct(u.viewColumn(j));
			for (int i = 0; i < v.size(); i++) v.set(i, v.get(i) - d * u.get(i, j));
			}
		return(Math.sqrt(v.zDotProduct(v)));
		}

	/**
	 * The same as {@link #orthogonalize(DoubleMatrix2D, int, boolean)}.
	 */
	public static DoubleMatrix2D orthonormalize(DoubleMatrix2D m, int k, boolean normalize) {
		return(orthogonalize(m, k, normalize));
		}

	/**
	 * Reads an array written by {@link util.ArrayXml#toElement}.
	 * @param e  the element
	 * @return the array
	 */
	public static double[] fromElement(Element e) {
		String text = e.getTextTrim();
		if (text.isEmpty()) return(new double[0]);
		String[] parts = text.split("\\s+");
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++) values[i] = Double.parseDouble(parts[i]);
		return(values);
		}

	/**
	 * Imports a tab-separated text file of landmark data into a new dataset
	 * under the project. The first line holds the column names, the first
	 * column the identifiers, the other columns the coordinates x1 y1 (z1)
	 * x2 ... of each observation. The data have three dimensions when a
	 * column name starts with z or Z.
	 * @param file  the data file
	 */
	public static void load(File file) {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line = in.readLine(); line != null; line = in.readLine())
				if (!line.trim().isEmpty()) rows.add(line.split("\t", -1));
			}
		catch (IOException ex) {
			PelneRa.printText("\n\nError: the file " + file.getName() + " cannot be read: " + ex.getMessage());
			return;
			}
		if (rows.size() < 2) {
			PelneRa.printText("\n\nError: the file " + file.getName() + " holds no observations.");
			return;
			}
		String[] header = rows.get(0);
		int dims = 2;
		for (int j = 1; j < header.length; j++)
			if (header[j].trim().toLowerCase().startsWith("z")) dims = 3;
		if (header.length < 2 || (header.length - 1) % dims != 0) {
			PelneRa.printText("\n\nError in " + file.getName() + ": " + (header.length - 1)
				+ " coordinate columns do not make landmarks of " + dims + " dimensions.");
			return;
			}
		String[] identifiers = new String[rows.size() - 1];
		double[][] data = new double[rows.size() - 1][header.length - 1];
		for (int i = 1; i < rows.size(); i++) {
			String[] row = rows.get(i);
			if (row.length != header.length) {
				PelneRa.printText("\n\nError in " + file.getName() + ", line " + (i + 1) + ": "
					+ row.length + " columns instead of " + header.length + ".");
				return;
				}
			identifiers[i - 1] = row[0].trim();
			for (int j = 1; j < row.length; j++) {
				try { data[i - 1][j - 1] = Double.parseDouble(row[j].trim()); }
				catch (NumberFormatException ex) {
					PelneRa.printText("\n\nError in " + file.getName() + ", line " + (i + 1)
						+ ": \"" + row[j] + "\" is not a number.");
					return;
					}
				}
			}
		Project project = PelneRa.getProject();
		project.setDataFile(file);
		if (file.getAbsoluteFile().getParentFile() != null)
			project.setInputDir(file.getAbsoluteFile().getParentFile());
		String name = file.getName().replaceFirst("\\.[^.]*$", "");
		Dataset dataset = new Dataset(name, dims, identifiers, data);
		project.add(dataset);
		PelneRa.getTreeModel().nodesWereInserted(project, new int[] { project.getIndex(dataset) });
		PelneRa.printText("\n\nNew dataset " + name + " from " + file.getName() + ": "
			+ identifiers.length + " observations, " + dataset.getLandmarkCount()
			+ " landmarks, " + dims + " dimensions.");
		}
	}
