/*
 * Checks each pre-processing step of PreProcessedExpressionMatrix against results worked out by
 * hand on tiny matrices built by one helper. The steps covered are log transform, missing-value
 * filters, the fill methods, the three normalizations and smoothing. Steps change the matrix that
 * getGeneExpressionMatrix returns, so a test rebuilds the matrix from the same rows before each
 * step whose result it checks on its own.
 */
package smadeira.biclustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Tests the pre-processing steps on small matrices worked out by hand.
 */
public class PreProcessedExpressionMatrixTest {

	/** The marker of missing cells. */
	private static final float M = -2.1474836E09F;

	/**
	 * Genes are named g0, g1, … by row and conditions t0, t1, … by the length of the first row, so
	 * every row must be as long as rows[0].
	 */
	private static PreProcessedExpressionMatrix matrix(float[]... rows) {
		String[] genes = new String[rows.length];
		for (int g = 0; g < rows.length; g++)
			genes[g] = "g" + g;
		String[] conditions = new String[rows[0].length];
		for (int c = 0; c < conditions.length; c++)
			conditions[c] = "t" + c;
		return new PreProcessedExpressionMatrix(new ExpressionMatrix(genes, conditions, rows, M, "org", "Gene ID", "cDNA"));
	}

	@Test
	public void logTransformIsBase2AndRefusesNonPositiveValues() throws Exception {
		PreProcessedExpressionMatrix m = matrix(new float[] { 1, 8, M });
		m.logTransform();
		// 2^0 = 1 and 2^3 = 8; the missing marker passes through unchanged.
		assertArrayEquals(new float[] { 0, 3, M }, m.getGeneExpressionMatrix()[0], 1e-6f);
		PreProcessedExpressionMatrix bad = matrix(new float[] { 4, 0 });
		try {
			bad.logTransform();
			fail("0 accepted");
		} catch (Exception e) {
			// The refused transform must leave even the valid 4 untouched, so the whole row is
			// checked before any cell is changed.
			assertArrayEquals(new float[] { 4, 0 }, bad.getGeneExpressionMatrix()[0], 0);
		}
	}

	@Test
	public void filtersRemoveGenesAboveThePercentageThenAllWithMissings() {
		// Missing shares are g0 0/5, g1 1/5 = 20%, g2 2/5 = 40%.
		float[][] source = { { 1, 2, 3, 4, 5 }, { 1, M, 3, 4, 5 }, { M, M, 3, 4, 5 } };
		PreProcessedExpressionMatrix m = matrix(source);
		// At a limit of 20, g1 at exactly 20% stays and only g2 goes, so the limit is exclusive.
		m.removeGenesWithMoreThanAPercentageOfMissingValues(20);
		assertArrayEquals(new String[] { "g0", "g1" }, m.getGenesNames());
		m.removeGenesWithMissingValues();
		assertArrayEquals(new String[] { "g0" }, m.getGenesNames());
		assertEquals(1, m.getNumberOfGenes());
		assertFalse(m.hasMissingValues());
		// Removing genes must not write into the caller's array.
		assertEquals(M, source[2][0], 0);
	}

	@Test
	public void fillsByValueByNearestNeighboursAndByRowAverage() {
		// For the missing cell of row 0, row 1 matches its present cells exactly, row 2 differs by
		// 1 in one cell and row 3 differs most.
		float[][] rows = { { 1, 2, M }, { 1, 2, 10 }, { 1, 3, 20 }, { 5, 9, 40 } };
		PreProcessedExpressionMatrix m = matrix(rows);
		m.fillMissingValuesWithValue(-100);
		assertEquals(-100, m.getGeneExpressionMatrix()[0][2], 0);
		m = matrix(rows);
		m.fillMissingsNeighborsAverageGeneExpression(2);
		// The two nearest rows give (10 + 20) / 2 = 15.
		assertEquals(15, m.getGeneExpressionMatrix()[0][2], 1e-6);
		m = matrix(rows);
		m.fillMissingsNeighborsAverageGeneExpression(1);
		assertEquals(10, m.getGeneExpressionMatrix()[0][2], 1e-6);
		m = matrix(rows);
		m.fillMissingsAverageGeneExpression();
		// The mean of row 0's present values is (1 + 2) / 2 = 1.5.
		assertEquals(1.5, m.getGeneExpressionMatrix()[0][2], 1e-6);
		assertFalse(m.hasMissingValues());
	}

	@Test
	public void normalizationsSkipAndKeepMissings() {
		PreProcessedExpressionMatrix m = matrix(new float[] { 1, 3, M }, new float[] { 1, 3, M });
		m.normalizeGeneExpressionMatrix();
		// Present values 1, 3, 1, 3 have mean 2 and population deviation 1, giving -1 and 1.
		assertArrayEquals(new float[] { -1, 1, M }, m.getGeneExpressionMatrix()[1], 1e-6f);
		m = matrix(new float[] { 1, 3, M }, new float[] { 1, 3, M });
		m.normalizeGeneExpressionMatrix(10, 2);
		// The standard scores -1 and 1 map to 10 - 2 = 8 and 10 + 2 = 12.
		assertArrayEquals(new float[] { 8, 12, M }, m.getGeneExpressionMatrix()[0], 1e-5f);
		m = matrix(new float[] { 1, 3, M }, new float[] { 5, 5, 5 });
		m.normalizeGeneExpressionMatrixByGene();
		assertArrayEquals(new float[] { -1, 1, M }, m.getGeneExpressionMatrix()[0], 1e-6f);
		// A constant row has zero deviation, and the test expects zeros for it.
		assertArrayEquals(new float[] { 0, 0, 0 }, m.getGeneExpressionMatrix()[1], 0);
	}

	@Test
	public void smoothingAveragesPresentValuesInAWindowShorterAtTheEnds() {
		PreProcessedExpressionMatrix m = matrix(new float[] { 1, 4, M, 6, 9, 3 });
		m.computeSmoothedExpressionMatrix(3);
		// With a window of 3, the ends average two cells: (1 + 4) / 2 = 2.5 and (9 + 3) / 2 = 6.
		// The middle skips the missing cell: (6 + 9) / 2 = 7.5.
		assertArrayEquals(new float[] { 2.5f, 2.5f, M, 7.5f, 6, 6 }, m.getGeneExpressionMatrix()[0], 1e-6f);
	}
}
