/*
 * Before each test, writes a small OBO ontology and a tab-separated gene association file into a
 * temporary folder and builds a GOFrontEnd over a nine-gene population. The tests then check
 * lookups by name and synonym and ancestor-based gene queries. They also check hypergeometric
 * p-values with Bonferroni correction, the exception for malformed OBO text and the Graphviz file
 * written by writeSignificanceGraph. Lookups key the association map by ByteString, so tests wrap
 * names before calling get.
 */
package smadeira.ontologizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;

import ontologizer.ByteString;
import ontologizer.go.OBOParserException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests <code>GOFrontEnd</code> and <code>GeneSetResult</code> on a small
 * ontology: root 8150; 1 is_a root; 2 part_of 1; 3 is_a root, alt_id 7; 9
 * obsolete.
 */
public class GOFrontEndTest {
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so the files written in
	 * setUp never leak between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String obo;

	private GOFrontEnd go;

	/**
	 * The parents text is placed verbatim as the last line of the stanza, so it may hold any tag
	 * lines.
	 */
	private static String term(int id, String parents) {
		return String.format("[Term]\nid: GO:%07d\nname: t%d\nnamespace: biological_process\n%s\n", id, id, parents);
	}

	/**
	 * The term number is appended to "GO:000000", so only a single digit gives a seven-digit id,
	 * e.g. 7 gives GO:0000007.
	 */
	private static String gaf(String id, String symbol, String qualifier, int term, String synonyms) {
		return "SGD\t" + id + "\t" + symbol + "\t" + qualifier + "\tGO:000000" + term
				+ "\tref\tIDA\t\tP\tname\t" + synonyms + "\tgene\ttaxon:4932\t20200101\tSGD\n";
	}

	private String write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	/*
	 * Population Y1..G9: Y1 (synonym of G1) and G2 on term 2, G3 on 1, G4-G6 on 3 (G6 through
	 * alt_id 7), G7 unknown, G8 only NOT-qualified, G9 only on obsolete 9. N = 6; K: root 6,
	 * term 1 3, term 2 2, term 3 3.
	 */
	@Before
	public void setUp() throws Exception {
		obo = write("go.obo", "format-version: 1.2\n\n" + term(8150, "") + term(1, "is_a: GO:0008150 ! root")
				+ term(2, "relationship: part_of GO:0000001 ! t1") + term(3, "alt_id: GO:0000007\nis_a: GO:0008150")
				+ term(9, "is_obsolete: true") + "[Typedef]\nid: part_of\nname: part of\n");
		// The G1 line is written twice; the single GO:0000002 expected for A1 shows that
		// duplicates collapse.
		String gaf = write("gene_association.sgd", "!gaf-version: 1.0\n" + gaf("S1", "G1", "", 2, "Y1|A1")
				+ gaf("S1", "G1", "", 2, "Y1|A1") + gaf("S2", "G2", "", 2, "") + gaf("S3", "G3", "", 1, "")
				+ gaf("S4", "G4", "", 3, "") + gaf("S5", "G5", "", 3, "") + gaf("S6", "G6", "", 7, "")
				+ gaf("S8", "G8", "NOT", 1, "") + gaf("S9", "G9", "", 9, ""));
		// The population lists Y1, not G1, so G1 is reached only through its synonym.
		go = new GOFrontEnd(new String[] { "Y1", "G2", "G3", "G4", "G5", "G6", "G7", "G8", "G9" }, obo, gaf);
	}

	@Test
	public void annotationsFoundBySynonymAndPropagatedToAncestors() {
		assertEquals("[GO:0000002]", go.getGoAssociations().get(new ByteString("A1")).getAssociations().toString());
		assertNull(go.getGoAssociations().get(new ByteString("G7")));
		assertNull(go.getGoAssociations().get(new ByteString("G8")));
		assertNull(go.getGoAssociations().get(new ByteString("G9")));
		// G6 was annotated through alt_id 7 but is reported under the primary id 3.
		assertEquals("[GO:0000003]", go.getGoAssociations().get(new ByteString("G6")).getAssociations().toString());
		assertEquals("t2", go.getGoTerms().getGOName(go.getGoAssociations().get(new ByteString("Y1"))
				.getAssociations().get(0)));

		int[] count = { 0 };
		// Term 1 gathers Y1 and G2 through part_of from term 2, plus G3 directly. G4 sits under
		// term 3 and G8 only under NOT, so both are left out. The one-cell array receives the
		// count.
		assertEquals("Y1\nG2\nG3\n", go.queryGOTermIDForGenes(1, new String[] { "Y1", "G2", "G3", "G4", "G8" }, count));
		assertEquals(3, count[0]);
	}

	/*
	 * Study Y1, G2, G4, G7: n = 3 annotated of N = 6, C(6,3) = 20. Term 2: k = 2 of K = 2,
	 * p = C(4,1)/20 = 0.2. Term 1: k = 2 of K = 3, p = (C(3,2)C(3,1) + C(3,3))/20 = 0.5.
	 * Term 3: k = 1 of K = 3, p = 1 - 1/20 = 0.95. Root: 1. With the flag, term 3 (one
	 * gene) is dropped, so m goes from 4 to 3.
	 */
	@Test
	public void hypergeometricAndBonferroni() {
		String[] study = { "Y1", "G2", "G4", "G7" };
		GeneSetResult all = new GeneSetResult(go, study, false);
		assertEquals(6, all.getPopulationGeneCount());
		// Terms come in ascending p-value order: 0.2, 0.5, 0.95, 1.
		assertArrayEquals(new String[] { "GO:0000002", "GO:0000001", "GO:0000003", "GO:0008150" }, all.getTermID());
		assertArrayEquals(new int[] { 2, 3, 3, 6 }, all.getGenesInPopulationAnnotatedWithTerm());
		assertArrayEquals(new int[] { 2, 2, 1, 3 }, all.getGenesInBiclusterAnnotatedWithTerm());
		assertArrayEquals(new double[] { 0.2, 0.5, 0.95, 1 }, all.getPValue(), 1e-12);
		// Each p-value is multiplied by 4 and capped at 1: 0.2 × 4 = 0.8, while 0.5 × 4 = 2
		// becomes 1.
		assertArrayEquals(new double[] { 0.8, 1, 1, 1 }, all.getCorrectedPValue(), 1e-12);

		GeneSetResult several = new GeneSetResult(go, study, true);
		assertArrayEquals(new String[] { "GO:0000002", "GO:0000001", "GO:0008150" }, several.getTermID());
		// With three terms tested, 0.2 × 3 = 0.6.
		assertEquals(0.6, several.getCorrectedPValue()[0], 1e-12);
	}

	@Test(expected = OBOParserException.class)
	public void malformedOboThrows() throws Exception {
		// A line without a tag is enough to make the parser throw, even with an empty association
		// file.
		new GOFrontEnd(new String[0], write("bad.obo", "[Term]\nid: GO:0000001\nthis line has no tag\n"),
				write("empty.gaf", ""));
	}

	@Test
	public void significanceGraphRendersWithDot() throws Exception {
		// The test is skipped, not failed, where no dot executable is found at that path.
		assumeTrue(new File("/usr/bin/dot").canExecute());
		String dot = new File(folder.getRoot(), "graph-BICLUSTER_0.dot").getPath();
		go.writeSignificanceGraph(new GeneSetResult(go, new String[] { "Y1", "G2", "G4" }, false), 0.25f, dot);

		String text = Files.readString(new File(dot).toPath());
		// Splitting on "label=" yields one more piece than there are labels, so this counts
		// exactly three.
		assertEquals(3, text.split("label=").length - 1);
		Process process = new ProcessBuilder("/usr/bin/dot", "-Tsvg", dot, "-o" + dot + ".svg").redirectErrorStream(true)
				.start();
		String output = new String(process.getInputStream().readAllBytes());
		// Because stderr is merged into the captured output, a clean run must both exit with 0 and
		// print nothing.
		assertEquals(output, 0, process.waitFor());
		assertEquals("", output);
	}
}
