package stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;

import org.junit.Test;

public class StatsUtilTest {

	@Test
	public void fTailAndQuantileMatchTheClosedForm() {
		// with 2 numerator degrees of freedom, P(F > f) = (1 + 2f/df2)^(-df2/2)
		assertEquals(Math.pow(1.2, -5), StatsUtil.fUpperTail(1.0, 2, 10), 1e-9);
		// and the quantile is (df2/2)((1-p)^(-2/df2) - 1)
		assertEquals(5 * (Math.pow(0.05, -0.2) - 1), StatsUtil.fQuantile(0.95, 2, 10), 1e-6);
		assertEquals(0.0, StatsUtil.fQuantile(0.0, 2, 10), 0.0);
		}

	@Test
	public void variableIndicatorXmlRoundTrip() {
		Dataset ds = new Dataset("d", 2, new String[] { "a", "b" }, new double[][] { {0, 0, 1, 0}, {0, 1, 1, 1} });
		VariableIndicator vi = new VariableIndicator(ds, ds.getMatrix(0), -1);
		vi.setMean(new double[] { 0.5, -0.25, 1e-7, 3 });
		vi.setDimension(2);
		VariableIndicator back = VariableIndicator.fromElement(vi.toElement());
		assertEquals(vi, back);
		assertEquals(MatrixTypes.typeNames[0], back.getVariableName());
		assertEquals(2, back.getDimension());
		assertArrayEquals(vi.getMean(), back.getMean(), 0.0);
		}
	}
