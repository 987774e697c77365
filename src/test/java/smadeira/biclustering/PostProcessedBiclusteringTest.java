package smadeira.biclustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Filters and sorts on CCC groups (and an e-CCC group) whose statistics and pattern p-value are worked out by hand.
 * Matrices are discretized by variations (threshold 1), so a bicluster of k symbols spans k+1 time points.
 */
public class PostProcessedBiclusteringTest {

	private static final float M = -2.1474836E9f;

	/** Symbols: g0 UDUD, g1 UDUU, g2 UDDU, g3 DUDD, g4 DDUD, g5-g7 NNNN. */
	private static final float[][] VALUES = { { 0, 2, -1, 2, 0 }, { 1, 3, 1, 4, 6 }, { 0, 3, 1, -1, 2 },
			{ 2, 0, 3, 1, -2 }, { 3, 0, -2, 1, -1 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 } };

	private BiclusteringInDiscretizedMatrix all;
	private BiclusteringInDiscretizedMatrix group;
	private Bicluster a, b, c, fill;

	/** A CCC group holding every maximal bicluster, trivial ones included. */
	private static CCC_Biclustering ccc(float[][] values) throws Exception {
		String[] genes = new String[values.length];
		for (int g = 0; g < genes.length; g++)
			genes[g] = "g" + g;
		DiscretizedExpressionMatrix matrix = new DiscretizedExpressionMatrix(new ExpressionMatrix(genes,
				new String[] { "t0", "t1", "t2", "t3", "t4" }, values, M, "Saccharomyces cerevisiae", "Gene ID", "cDNA"));
		matrix.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'N', 'U');
		CCC_Biclustering ccc = new CCC_Biclustering(matrix, false, false, false);
		ccc.computeBiclusters(false);
		return ccc;
	}

	/** The bicluster with exactly these gene rows whose first time point is first. */
	private Bicluster find(int first, int... rows) {
		for (Bicluster bicluster : all.getSetOfBiclusters()) {
			int[] r = bicluster.getRowsIndexes().clone();
			Arrays.sort(r);
			if (bicluster.getColumnsIndexes()[0] == first && Arrays.equals(r, rows))
				return bicluster;
		}
		throw new AssertionError("no bicluster " + Arrays.toString(rows) + " at " + first);
	}

	private BiclusteringInDiscretizedMatrix group(Bicluster... biclusters) {
		return (BiclusteringInDiscretizedMatrix) all.newBiclustering(biclusters);
	}

	private static void assertGroup(Biclustering result, Bicluster... expected) {
		assertArrayEquals(expected, result.getSetOfBiclusters());
	}

	@Before
	public void setUp() throws Exception {
		all = ccc(VALUES);
		a = find(0, 0, 1); // UDU, time points 0-3: ACV 5/8, ARV 27/16, MSR 1/16
		b = find(0, 0, 1, 2); // UD, time points 0-2: ACV 4/9, ARV 4/3, MSR 10/81
		c = find(1, 0, 4); // DUD, time points 1-4: ACV 7/16, ARV 47/32, MSR 3/64
		fill = find(0, 5, 6, 7); // NNNN, all zero
		group = group(a, b, c, fill);
	}

	@Test
	public void statisticsFilterAndSortKeepTheBiclustersAndTheirIDs() throws Exception {
		// ARV first: B (ARV 4/3 < 1.4) and fill (0) go, A (ACV 5/8 > 0.44) goes, C stays
		assertGroup(PostProcessedBiclustering.new_filter_ARV_ACV(group, 1.4f, 0.44f), c);
		Biclustering sorted = PostProcessedBiclustering.new_sort_MSR_ASC(group);
		assertGroup(sorted, fill, c, a, b);
		assertEquals(CCC_Biclustering.class, sorted.getClass());
		assertArrayEquals(new int[] { fill.getID(), c.getID(), a.getID(), b.getID() },
				Arrays.stream(sorted.getSetOfBiclusters()).mapToInt(Bicluster::getID).toArray());
		assertGroup(group, a, b, c, fill);
	}

	@Test
	public void trivialMeansOneGeneOrOneSymbolAndSizeSortIsStable() throws Exception {
		// g3 alone; g1 and g2 on the single variation t3-t4 ("U")
		assertGroup(PostProcessedBiclustering.new_filter_TRIVIAL(group(find(0, 3), a, find(3, 1, 2))), a);
		// sizes 8, 9, 8, 15
		assertGroup(PostProcessedBiclustering.new_sort_SIZE_DESC(group), fill, b, a, c);
	}

	@Test
	public void overlapDropsBiclustersSharingMoreThanTheSimilarityWithAnEarlierKeptOne() throws Exception {
		// B shares 2/3 of its genes (and of its cells) with A; C shares 1/2 of its genes, 3/8 of its cells
		assertGroup(PostProcessedBiclustering.new_filter_OVERLAPPING_ROWS(group, 0.4f), a, fill);
		assertGroup(PostProcessedBiclustering.new_filter_OVERLAPPING_ROWS_COLUMNS(group, 0.4f), a, c, fill);
		assertGroup(PostProcessedBiclustering.new_filter_OVERLAPPING_ROWS(group, 0.5f), a, c, fill);
	}

	@Test
	public void patternFiltersAndSort() throws Exception {
		assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_filter_CONSTANT_EXPRESSION_PATTERN(
				group(a, fill, b, find(3, 1, 2), c)), a, b, c);

		// 12 genes UDUD, 7 genes NNNN, 1 gene NNN_ (missing last value)
		float[][] values = new float[20][];
		for (int g = 0; g < 20; g++)
			values[g] = g < 12 ? new float[] { 0, 2, 0, 2, 0 } : new float[] { 0, 0, 0, 0, g == 19 ? M : 0 };
		all = ccc(values);
		Bicluster udud = find(0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		Bicluster nnnn = find(0, 12, 13, 14, 15, 16, 17, 18);
		BiclusteringInDiscretizedMatrix patterns = group(nnnn, udud);
		// Order 1: 79 present symbols, 24 of them U; U is always followed by D and D by U, so
		// pi = 24/79; p = P(X >= 12), X ~ Bin(20, pi); Bonferroni: 3^4 patterns x 1 start column.
		double corrected = 81 * tail(20, 12, 24.0 / 79); // 0.466
		assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPattern_BonferroniCorrected_pValue(
				patterns, (float) (corrected * 1.001), 1), udud);
		assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPattern_BonferroniCorrected_pValue(
				patterns, (float) (corrected * 0.999), 1));
		// at its own columns 12 of the 20 genes start with U: pi = 0.6, corrected p = 1
		assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPatternWithColumns_BonferroniCorrected_pValue(
				patterns, 0.99f, 1));
		assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_sort_BiclusterPattern_pValue_ASC(patterns, 1), udud, nnnn);
	}

	@Test
	public void eCCCPatternPValueSumsTheWordsWithinItsErrors() throws Exception {
		// 8 genes one N away from UUUU (two at each position), 8 genes DDDD: none shows UUUU
		float[][] values = new float[16][];
		for (int g = 0; g < 16; g++) {
			values[g] = g < 8 ? new float[] { 0, 2, 4, 6, 8 } : new float[] { 8, 6, 4, 2, 0 };
			for (int t = g / 2 + 1; g < 8 && t < 5; t++)
				values[g][t] -= 2;
		}
		for (boolean restricted : new boolean[] { false, true }) {
			E_CCC_Biclustering eccc = new E_CCC_Biclustering(ccc(values).getMatrix(), 1, restricted, false, false, false, false);
			eccc.computeBiclusters(true);
			all = eccc;
			Bicluster uuuu = find(0, 0, 1, 2, 3, 4, 5, 6, 7);
			// order 0: U 24, N 8, D 32 of 64 symbols; UUUU or one symbol other than U (only N when restricted)
			double u = 24.0 / 64, pi = Math.pow(u, 4) + 4 * (restricted ? 8.0 / 64 : 1 - u) * Math.pow(u, 3);
			double corrected = 81 * tail(16, 8, pi); // 0.088, restricted 6.3e-5
			assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPattern_BonferroniCorrected_pValue(
					group(uuuu), (float) (corrected * 1.001), 0), uuuu);
			assertGroup(PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPattern_BonferroniCorrected_pValue(
					group(uuuu), (float) (corrected * 0.999), 0));
		}
	}

	/** P(X &gt;= k) for X ~ Bin(n, pi). */
	private static double tail(int n, int k, double pi) {
		double p = 0, binomial = 1;
		for (int x = 0; x <= n; x++) {
			if (x >= k)
				p += binomial * Math.pow(pi, x) * Math.pow(1 - pi, n - x);
			binomial = binomial * (n - x) / (x + 1);
		}
		return p;
	}

	@Test
	public void geneOntologySortWithoutFrontEndFailsWithAMessage() {
		try {
			PostProcessedBiclustering.new_sort_Best_GO_pValue_ASC(group, null);
			fail();
		} catch (Exception ex) {
			assertFalse(ex instanceof IOException);
			assertNotNull(ex.getMessage());
		}
	}
}
