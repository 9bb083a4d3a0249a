/*
 * Checks the F distribution tail and quantile against closed forms for two numerator degrees of
 * freedom, the XML round trip of a VariableIndicator, the formatting of P values at a given
 * resolution, and the report message when an indicator names a dataset that does not exist.
 */
package stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import pelnera.core.Dataset;
import pelnera.core.Gui;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import org.junit.Test;

public class StatsUtilTest {

	@Test
	public void fTailAndQuantileMatchTheClosedForm() {
		// with 2 numerator degrees of freedom, P(F > f) = (1 + 2f/df2)^(-df2/2)
		assertEquals(Math.pow(1.2, -5), StatsUtil.fUpperTail(1.0, 2, 10), 1e-9);
		// and the quantile is (df2/2)((1-p)^(-2/df2) - 1)
		assertEquals(5 * (Math.pow(0.05, -0.2) - 1), StatsUtil.fQuantile(0.95, 2, 10), 1e-6);
		// A probability of zero gives the quantile zero.
		assertEquals(0.0, StatsUtil.fQuantile(0.0, 2, 10), 0.0);
		}

	@Test
	public void variableIndicatorXmlRoundTrip() {
		Dataset ds = new Dataset("d", 2, new String[] { "a", "b" }, new double[][] { {0, 0, 1, 0}, {0, 1, 1, 1} });
		VariableIndicator vi = new VariableIndicator(ds, ds.getMatrix(0), -1);
		// A tiny value such as 1e-7 must survive the text form unchanged.
		vi.setMean(new double[] { 0.5, -0.25, 1e-7, 3 });
		vi.setDimension(2);
		VariableIndicator back = VariableIndicator.fromElement(vi.toElement());
		assertEquals(vi, back);
		assertEquals(MatrixTypes.typeNames[0], back.getVariableName());
		assertEquals(2, back.getDimension());
		assertArrayEquals(vi.getMean(), back.getMean(), 0.0);
		}
	
	@Test
	public void pValueOfOneTestIsNotShownBelowItsResolution() {
		assertEquals("0.5", StatsUtil.formatPValueDigits(0.5, 1).trim());
		assertEquals("1.0", StatsUtil.formatPValueDigits(1.0, 1).trim());
		// A resolution of 10000 shows four decimals; a zero P value prints as below that
		// resolution.
		assertEquals("0.0123", StatsUtil.formatPValueDigits(0.0123, 10000));
		assertEquals("<.0001", StatsUtil.formatPValueDigits(0.0, 10000));
		}

	@Test
	public void indicatorOfAMissingDatasetHasNoDimension() {
		Gui.start();
		Gui.open(Gui.data("square2d.txt"));
		Dataset ds = (Dataset)PelneRa.getProject().getChildAt(0);
		org.dom4j.Element e = new VariableIndicator(ds, ds.getMatrix(0), 0).toElement();
		// Raising the stored ID by one makes it name no dataset of the project.
		e.addAttribute("datasetid", Long.toString(ds.getId() + 1));
		VariableIndicator back = VariableIndicator.fromElement(e);
		assertEquals(0, back.getDimension());
		assertTrue(PelneRa.getReport().endsWith("No dataset with the ID number " + (ds.getId() + 1) + " was found."));
		}
	}
