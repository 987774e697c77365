package smadeira.biclustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JProgressBar;

import org.junit.Test;

import smadeira.utils.TaskPercentages;

/**
 * Tests CCC-Biclustering on small matrices whose maximal biclusters are worked out by hand.
 */
public class CCC_BiclusteringTest {

	/** The marker of missing cells. */
	private static final float M = -2.1474836E09F;

	/**
	 * Builds a matrix discretized by variation (threshold 1, alphabet D, N, U) whose symbolic rows
	 * are the given strings; a '_' may only end a string (last time point missing).
	 */
	static DiscretizedExpressionMatrix symbolic(String... rows) {
		int k = rows[0].length();
		float[][] values = new float[rows.length][k + 1];
		String[] genes = new String[rows.length];
		String[] conditions = new String[k + 1];
		for (int t = 0; t <= k; t++)
			conditions[t] = "t" + t;
		for (int g = 0; g < rows.length; g++) {
			genes[g] = "g" + g;
			for (int t = 0; t < k; t++) {
				char c = rows[g].charAt(t);
				values[g][t + 1] = c == '_' ? M : values[g][t] + (c == 'U' ? 2 : c == 'D' ? -2 : 0);
			}
		}
		DiscretizedExpressionMatrix matrix = new DiscretizedExpressionMatrix(
				new ExpressionMatrix(genes, conditions, values, M, "org", "Gene ID", "cDNA"));
		matrix.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'N', 'U');
		return matrix;
	}

	/** Describes each bicluster as "ID:genes:pattern:time points". */
	static List<String> describe(Biclustering biclustering) {
		List<String> result = new ArrayList<String>();
		for (Bicluster b : biclustering.getSetOfBiclusters())
			result.add(b.getID() + ":" + String.join(" ", b.getGenesNames()) + ":"
					+ new String(((CCC_Bicluster) b).getBiclusterExpressionPattern()) + ":"
					+ String.join(" ", b.getConditionsNames()));
		return result;
	}

	/** Returns the gene lists of the biclusters. */
	static List<String> genes(Biclustering biclustering) {
		List<String> result = new ArrayList<String>();
		for (Bicluster b : biclustering.getSetOfBiclusters())
			result.add(String.join(" ", b.getGenesNames()));
		return result;
	}

	@Test
	public void findsExactlyTheMaximalNonTrivialBiclustersOverTheirTimePoints() throws Exception {
		DiscretizedExpressionMatrix matrix = symbolic("UUDN", "UUDD", "NUDN", "DDUU");
		CCC_Biclustering ccc = new CCC_Biclustering(matrix, false, false, false);
		JProgressBar bar = new JProgressBar();
		ccc.setProgressBar(bar);
		ccc.computeBiclusters(true);

		// "UU" on columns 0-1 and "DN" on 2-3 extend to a neighbouring column, so they are left out.
		assertEquals(Arrays.asList("1:g0 g1:UUD:t0 t1 t2 t3", "2:g0 g1 g2:UD:t1 t2 t3", "3:g0 g2:UDN:t1 t2 t3 t4"),
				describe(ccc));
		CCC_Bicluster third = (CCC_Bicluster) ccc.getSetOfBiclusters()[2];
		assertArrayEquals(new int[] {1, 2, 3, 4}, third.getColumnsIndexes());
		assertArrayEquals(new int[] {0, 2}, third.getRowsIndexes());
		assertArrayEquals(new char[] {'U', 'D', 'N'}, third.getBiclusterSymbolicMatrix()[1]);
		assertArrayEquals(new float[] {0, 2, 0, 0}, third.getBiclusterExpressionMatrix()[1], 0f);
		assertSame(ccc, third.getBiclusterSource());
		assertEquals(100, bar.getValue());

		Bicluster[] chosen = {ccc.getSetOfBiclusters()[2], ccc.getSetOfBiclusters()[0]};
		Biclustering copy = ccc.newBiclustering(chosen);
		assertEquals(CCC_Biclustering.class, copy.getClass());
		assertSame(matrix, copy.getMatrix());
		assertSame(chosen, copy.getSetOfBiclusters());
		assertEquals(3, ccc.getNumberOfBiclusters());
	}

	@Test
	public void signChangesGeneShiftsAndTimeLagsEachAddTheirGene() throws Exception {
		// g2 is g0's "UD" mirrored, "ND" shifted up by one, and "UD" one column later.
		String[][] matrices = {{"UDN", "UDU", "DUU"}, {"NDD", "NDU", "UNU"}, {"UDN", "UDU", "NUD"}};
		for (int option = 0; option < 3; option++) {
			DiscretizedExpressionMatrix matrix = symbolic(matrices[option]);
			CCC_Biclustering without = new CCC_Biclustering(matrix, false, false, false);
			without.computeBiclusters(true);
			assertEquals(Arrays.asList("g0 g1"), genes(without));
			CCC_Biclustering with = new CCC_Biclustering(matrix, option == 0, option == 2, option == 1);
			with.computeBiclusters(true);
			assertEquals(Arrays.asList("g0 g1 g2"), genes(with));
		}
		CCC_Biclustering lagged = new CCC_Biclustering(symbolic(matrices[2]), false, true, false);
		lagged.computeBiclusters(true);
		// Each gene keeps its own columns: g2 shows "UD" from its second column.
		assertArrayEquals(new char[] {'U', 'D'}, ((CCC_Bicluster) lagged.getSetOfBiclusters()[0]).getBiclusterSymbolicMatrix()[2]);
		assertArrayEquals(new float[] {0, 2, 0}, lagged.getSetOfBiclusters()[0].getBiclusterExpressionMatrix()[2], 0f);
	}

	@Test
	public void aBiclusterExtendedThroughAnotherMatchOfItsGenesIsNotMaximal() throws Exception {
		// g1 matches "NN" as is and mirrored; mirrored it follows g0 to "NNU".
		CCC_Biclustering signs = new CCC_Biclustering(symbolic("NNU", "NND"), true, false, false);
		signs.computeBiclusters(true);
		assertEquals(Arrays.asList("1:g0 g1:NNU:t0 t1 t2 t3"), describe(signs));
		// g0 shows "UD" from columns 0 and 2; from column 2 it follows g1 to "UDN".
		CCC_Biclustering lags = new CCC_Biclustering(symbolic("UDUDN", "NNUDN"), false, true, false);
		lags.computeBiclusters(true);
		assertEquals(Arrays.asList("1:g0 g1:UDN:t2 t3 t4 t5"), describe(lags));
	}

	@Test
	public void progressSplitsTheBarAmongSubtasksAndToleratesNoBar() throws Exception {
		CCC_Biclustering ccc = new CCC_Biclustering(symbolic("UU", "UU"), false, false, false);
		JProgressBar bar = new JProgressBar();
		ccc.setProgressBar(bar);
		ccc.setTaskPercentages(new TaskPercentages(TaskPercentages.CCC_BICLUSTERING));
		ccc.setSubtaskValues(5);
		ccc.incrementPercentDone();
		assertEquals(19, bar.getValue());
		ccc.updatePercentDone();
		assertEquals(95, bar.getValue());
		ccc.setProgressBar(null);
		ccc.setTaskPercentages(null);
		ccc.incrementPercentDone();
		ccc.updatePercentDone();
	}
}
