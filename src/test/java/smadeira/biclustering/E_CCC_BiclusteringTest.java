/*
 * Runs e-CCC-Biclustering with one allowed error on symbolic matrices built by
 * CCC_BiclusteringTest.symbolic. genesOfPattern computes the biclusters and looks up the one with
 * a given pattern, so each call runs the whole algorithm on a new instance.
 */
package smadeira.biclustering;

import static org.junit.Assert.assertEquals;
import static smadeira.biclustering.CCC_BiclusteringTest.symbolic;

import org.junit.Test;

/**
 * Tests e-CCC-Biclustering and its error options on small matrices.
 */
public class E_CCC_BiclusteringTest {

	/** Returns the genes of the bicluster with the given pattern, or null if there is none. */
	private static String genesOfPattern(String pattern, E_CCC_Biclustering biclustering) throws Exception {
		biclustering.computeBiclusters(true);
		for (Bicluster b : biclustering.getSetOfBiclusters())
			if (new String(((CCC_Bicluster) b).getBiclusterExpressionPattern()).equals(pattern))
				return String.join(" ", b.getGenesNames());
		// Returns null when no bicluster has the pattern, which would make a string assertion
		// fail.
		return null;
	}

	@Test
	public void oneErrorTakesAGeneWithOneMismatchAndNotOneWithTwo() throws Exception {
		// g2 differs from UUDD only in its last symbol, while g3 (UNUD) differs in two positions
		// and must be left out.
		DiscretizedExpressionMatrix matrix = symbolic("UUDD", "UUDD", "UUDN", "UNUD");
		E_CCC_Biclustering eccc = new E_CCC_Biclustering(matrix, 1, false, false, false, false, false);
		assertEquals("g0 g1 g2", genesOfPattern("UUDD", eccc));
		// e-CCC biclusters are E_CCC_Bicluster instances.
		assertEquals(E_CCC_Bicluster.class, eccc.getSetOfBiclusters()[0].getClass());
	}

	@Test
	public void genesWithinOneErrorOfAnotherPatternOnALongerRangeMakeTheShorterNotMaximal() throws Exception {
		// On t0-t2 only g0 and g1 are within one error of "DN"; on t0-t4 only they are of "UNNN".
		E_CCC_Biclustering eccc = new E_CCC_Biclustering(symbolic("UNND", "UNDN", "NDNU", "UDDN"), 1, false, false,
				false, false, false);
		eccc.computeBiclusters(true);
		String lengths = "";
		for (Bicluster b : eccc.getSetOfBiclusters())
			if (String.join(" ", b.getGenesNames()).equals("g0 g1"))
				lengths += b.getNumberOfConditions();
		assertEquals("5", lengths);
	}

	@Test
	public void restrictedErrorsRefuseDForUAndAllowMissingsLetsAMissingSymbolIn() throws Exception {
		DiscretizedExpressionMatrix errors = symbolic("UUDD", "UUDD", "UUDU");
		// g2 puts U where UUDD has D; with the first boolean argument set it is left out.
		assertEquals("g0 g1 g2", genesOfPattern("UUDD", new E_CCC_Biclustering(errors, 1, false, false, false, false, false)));
		assertEquals("g0 g1", genesOfPattern("UUDD", new E_CCC_Biclustering(errors, 1, true, false, false, false, false)));

		// g2's last time point is missing, so its last symbol is '_'; the second boolean argument
		// decides whether that counts as an allowed error.
		DiscretizedExpressionMatrix missing = symbolic("UUDD", "UUDD", "UUD_");
		assertEquals("g0 g1 g2", genesOfPattern("UUDD", new E_CCC_Biclustering(missing, 1, false, true, false, false, false)));
		assertEquals("g0 g1", genesOfPattern("UUDD", new E_CCC_Biclustering(missing, 1, false, false, false, false, false)));
	}
}
