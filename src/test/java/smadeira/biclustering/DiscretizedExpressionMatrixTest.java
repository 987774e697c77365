/*
 * Discretizes small matrices in several ways and compares the symbols, joined row by row, with
 * values worked out by hand.
 */
package smadeira.biclustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Tests one discretization of each family on small matrices worked out by hand.
 */
public class DiscretizedExpressionMatrixTest {

	/** The marker of missing cells. */
	private static final float M = -2.1474836E09F;

	private static DiscretizedExpressionMatrix matrix(float[]... rows) {
		String[] genes = new String[rows.length];
		for (int g = 0; g < rows.length; g++)
			genes[g] = "g" + g;
		String[] conditions = new String[rows[0].length];
		for (int c = 0; c < conditions.length; c++)
			conditions[c] = "t" + c;
		return new DiscretizedExpressionMatrix(new ExpressionMatrix(genes, conditions, rows, M, "org", "Gene ID", "cDNA"));
	}

	/** The symbolic rows joined by commas. */
	private static String symbols(DiscretizedExpressionMatrix m) {
		// Rows are joined with commas, so the result reads like "DDD,U_U", with '_' marking a
		// missing cell.
		StringBuilder text = new StringBuilder();
		for (char[] row : m.getSymbolicExpressionMatrix())
			text.append(text.length() == 0 ? "" : ",").append(row);
		return text.toString();
	}

	@Test
	public void levelThresholdsOverallAndByGeneGiveMissingSymbolForMissings() {
		DiscretizedExpressionMatrix m = matrix(new float[] { 1, 2, 3 }, new float[] { 7, M, 9 });
		// The overall mean of the present values 1, 2, 3, 7 and 9 is 4.4, so row 0 is all D, row 1
		// is all U, and the missing cell gives '_'.
		m.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
		assertEquals("DDD,U_U", symbols(m));
		assertArrayEquals(new char[] { 'D', 'U' }, m.getAlphabet());
		// By gene, row 0's mean is 2, so 1 gets D and both 2 and 3 get U; row 1's mean is 8, so 7
		// gets D and 9 gets U.
		m.computeDiscretizedMatrix_Mean_ByGene('D', 'U');
		assertEquals("DUU,D_U", symbols(m));
		// With half a standard deviation around each gene's mean, row 0's 2 falls inside and
		// becomes N.
		m.computeDiscretizedMatrix_MeanAndStd_ByGene(0.5, 'D', 'N', 'U');
		assertEquals("DNU,D_U", symbols(m));
		assertArrayEquals(new String[] { "t0", "t1", "t2" }, m.getConditionsNames());
	}

	@Test
	public void equalFrequencyAndEqualWidthUseKAscendingLetters() {
		DiscretizedExpressionMatrix m = matrix(new float[] { 1, 2, 3 }, new float[] { 4, M, 10 });
		// With two equal-frequency symbols, the three lowest values (1, 2, 3) get A and 4 and 10
		// get B.
		m.computeDiscretizedMatrix_EqualFrequency_K_Symbols_OverallMatrix(2);
		assertEquals("AAA,B_B", symbols(m));
		assertArrayEquals(new char[] { 'A', 'B' }, m.getAlphabet());
		// Three equal widths over 1 to 10 are 3 each: 1 to 3 give A, 4 gives B and 10 gives C.
		m.computeDiscretizedMatrix_EqualWidth_K_Symbols_OverallMatrix(3);
		assertEquals("AAA,B_C", symbols(m));
		assertArrayEquals(new char[] { 'A', 'B', 'C' }, m.getAlphabet());
	}

	@Test
	public void variationsGiveOneColumnPerTransitionAndMissingIfEitherEndIs() {
		DiscretizedExpressionMatrix m = matrix(new float[] { 1, 3, 3, 0 }, new float[] { 1, M, 2, 5 },
				new float[] { 0, 4, 5, 6 });
		// Steps are 2, 0, -3 for row 0 (UND) and 4, 1, 1 for row 2 (UNN), so a step of exactly 1
		// stays N; both steps touching row 1's missing cell give '_'.
		m.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'N', 'U');
		assertEquals("UND,__U,UNN", symbols(m));
		assertEquals(3, m.getNumberOfConditions());
		assertEquals(m.getOriginalExpressionMatrix().getNumberOfConditions() - 1, m.getNumberOfConditions());
		// The TSD symbols for row 0's steps 2, 0, -3 are UUD.
		m.computeDiscretizedMatrix_VariationsBetweenTimePoints_TSD('D', 'U');
		assertEquals("UUD,__U,UUU", symbols(m));
		m.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'U');
		assertEquals("UUD,__U,UDD", symbols(m));
	}
}
