/*
 * Plants an additive block among random values and checks that CC-TSB finds it on contiguous time
 * points with a mean squared residue the test computes itself.
 */
package smadeira.biclustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * Tests CC-TSB-Biclustering on a noisy matrix with a planted additive block.
 */
public class CC_TSB_BiclusteringTest {

	/** Mean squared residue of a bicluster's values. */
	private static double residue(float[][] a) {
		// Row means, column means and the overall mean are summed cell by cell, each cell already
		// divided by its count, before the residues are squared and averaged.
		int n = a.length;
		int m = a[0].length;
		double[] rows = new double[n];
		double[] columns = new double[m];
		double all = 0;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < m; j++) {
				rows[i] += a[i][j] / m;
				columns[j] += a[i][j] / n;
				all += a[i][j] / (n * m);
			}
		double sum = 0;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < m; j++)
				sum += Math.pow(a[i][j] - rows[i] - columns[j] + all, 2) / (n * m);
		return sum;
	}

	@Test
	public void findsAPlantedLowResidueBlockOnContiguousTimePoints() throws Exception {
		// 30 noisy genes by 10 time points; genes 5-14 follow gene + 3 x time point on time points 2-6.
		Random random = new Random(7);
		float[][] values = new float[30][10];
		String[] genes = new String[30];
		String[] conditions = new String[10];
		for (int j = 0; j < 10; j++)
			conditions[j] = "t" + j;
		for (int i = 0; i < 30; i++) {
			genes[i] = "g" + i;
			for (int j = 0; j < 10; j++)
				values[i][j] = i >= 5 && i < 15 && j >= 2 && j < 7 ? i + 3 * j : random.nextFloat() * 20;
		}
		ExpressionMatrix matrix = new ExpressionMatrix(genes, conditions, values, -2.1474836E09F, "org", "Gene ID", "cDNA");
		CC_TSB_Biclustering tsb = new CC_TSB_Biclustering(matrix, 0.5f, 1.2f, 2);
		tsb.computeBiclusters();

		// Two biclusters are asserted, and the planted block is the first of them.
		assertEquals(2, tsb.getNumberOfBiclusters());
		Bicluster first = tsb.getSetOfBiclusters()[0];
		assertTrue(residue(first.getBiclusterExpressionMatrix()) <= 0.5);
		assertArrayEquals(new int[] {5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, first.getRowsIndexes());
		assertArrayEquals(new int[] {2, 3, 4, 5, 6}, first.getColumnsIndexes());
		assertArrayEquals(new String[] {"t2", "t3", "t4", "t5", "t6"}, first.getConditionsNames());
	}
}
