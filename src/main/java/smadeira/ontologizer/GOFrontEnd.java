package smadeira.ontologizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import ontologizer.ByteString;
import ontologizer.association.Gene2Associations;
import ontologizer.go.OBOParserException;
import ontologizer.go.TermID;

/**
 * The Gene Ontology data of one dataset: the ontology (OBO file), the gene
 * associations (GAF file) and the population, that is the given population
 * genes that have at least one annotation. Each population gene counts as
 * annotated to its directly annotated terms and to all their ancestors through
 * <code>is_a</code> and <code>part_of</code>.
 */
public class GOFrontEnd {
	/** The ontology. */
	private GOTermContainer goTerms;

	/** Direct annotations, keyed by gene symbol, DB object id and synonym. */
	private HashMap<ByteString, Gene2Associations> goAssociations;

	/** Annotated population genes, in the given order, with all their terms (ancestors included). */
	private LinkedHashMap<String, Set<Integer>> population = new LinkedHashMap<String, Set<Integer>>();

	/** Number of population genes annotated to each term. */
	private HashMap<Integer, Integer> populationCounts = new HashMap<Integer, Integer>();

	/**
	 * Reads the ontology and the gene associations and builds the population.
	 * 
	 * @param populationGenes
	 *            the population genes (all genes of the analysed matrix).
	 * @param oboPath
	 *            path to the OBO ontology file.
	 * @param associationPath
	 *            path to the gene association file (GAF: tab-separated,
	 *            <code>!</code> comments; column 2 DB object id, 3 symbol, 4
	 *            qualifier, 5 GO id, 11 synonyms separated by <code>|</code>).
	 *            Lines qualified <code>NOT</code> and lines whose term is not
	 *            in the ontology or is obsolete are skipped; a secondary
	 *            (<code>alt_id</code>) id stands for its term.
	 * @throws IOException
	 *             if a file cannot be read, or a line of the association file
	 *             has fewer than 5 columns or a bad GO id.
	 * @throws OBOParserException
	 *             if the ontology file is malformed.
	 */
	public GOFrontEnd(String[] populationGenes, String oboPath, String associationPath)
			throws IOException, OBOParserException {
		goTerms = new GOTermContainer(oboPath);
		goAssociations = readAssociations(associationPath);

		for (String gene : populationGenes) {
			Gene2Associations gene2Associations = goAssociations.get(new ByteString(gene));

			if (gene2Associations == null || population.containsKey(gene)) {
				continue;
			}

			Set<Integer> terms = new HashSet<Integer>();
			for (TermID term : gene2Associations.getAssociations()) {
				terms.addAll(goTerms.getAncestors(term.id));
			}

			population.put(gene, terms);
			for (int term : terms) {
				populationCounts.merge(term, 1, Integer::sum);
			}
		}
	}

	/*
	 * Reads the GAF file. A gene is one DB object id; its symbol and synonyms point to the same
	 * entry. A symbol wins over a DB object id, and an id over a synonym, when names clash.
	 */
	private HashMap<ByteString, Gene2Associations> readAssociations(String associationPath) throws IOException {
		HashMap<ByteString, Gene2Associations> byID = new HashMap<ByteString, Gene2Associations>();
		HashMap<ByteString, Gene2Associations> bySymbol = new HashMap<ByteString, Gene2Associations>();
		HashMap<ByteString, Gene2Associations> bySynonym = new HashMap<ByteString, Gene2Associations>();

		BufferedReader reader = new BufferedReader(new FileReader(associationPath, StandardCharsets.UTF_8));
		try {
			String line;
			int lineNumber = 0;

			while ((line = reader.readLine()) != null) {
				lineNumber++;

				if (line.trim().length() == 0 || line.startsWith("!")) {
					continue;
				}

				String[] columns = line.split("\t", -1);
				if (columns.length < 5) {
					throw new IOException("Line " + lineNumber + " of " + associationPath
							+ " is not a gene association line.");
				}

				if (Arrays.asList(columns[3].split("\\|")).contains("NOT")) {
					continue;
				}

				int termID;
				try {
					if (!columns[4].startsWith("GO:")) {
						throw new NumberFormatException();
					}
					termID = Integer.parseInt(columns[4].substring(3));
				} catch (NumberFormatException e) {
					throw new IOException("Line " + lineNumber + " of " + associationPath
							+ ": not a GO term id: " + columns[4]);
				}

				GOTermContainer.Term goTerm = goTerms.get(termID);
				if (goTerm == null) {
					continue;
				}
				// A secondary (alt_id) id counts as its term's own id.
				termID = goTerm.id;

				Gene2Associations gene2Associations = byID.get(new ByteString(columns[1]));
				if (gene2Associations == null) {
					gene2Associations = new Gene2Associations();
					byID.put(new ByteString(columns[1]), gene2Associations);
				}
				bySymbol.put(new ByteString(columns[2]), gene2Associations);
				if (columns.length > 10 && columns[10].length() > 0) {
					for (String synonym : columns[10].split("\\|")) {
						bySynonym.put(new ByteString(synonym), gene2Associations);
					}
				}

				// A gene-term pair is listed on one line per evidence; it is kept once.
				boolean known = false;
				for (TermID term : gene2Associations.getAssociations()) {
					known |= term.id == termID;
				}
				if (!known) {
					gene2Associations.getAssociations().add(new TermID(termID));
				}
			}
		} finally {
			reader.close();
		}

		bySynonym.putAll(byID);
		bySynonym.putAll(bySymbol);

		return bySynonym;
	}

	/**
	 * @return the direct annotations; <code>get(ByteString)</code> finds a gene
	 *         by symbol, DB object id or synonym and gives null for an unknown
	 *         gene.
	 */
	public HashMap<ByteString, Gene2Associations> getGoAssociations() {
		return goAssociations;
	}

	/**
	 * @return the ontology, which names the terms.
	 */
	public GOTermContainer getGoTerms() {
		return goTerms;
	}

	/**
	 * Finds the given genes annotated to a term (directly or through a
	 * descendant term), as the enrichment counts them.
	 * 
	 * @param goTermID
	 *            numeric part of the term id (8150 for GO:0008150).
	 * @param genes
	 *            the genes to look at.
	 * @param numberOfAnnotatedGenes
	 *            its element 0 receives the number of annotated genes.
	 * @return the annotated genes, one per line.
	 */
	public String queryGOTermIDForGenes(int goTermID, String[] genes, int[] numberOfAnnotatedGenes) {
		StringBuilder annotatedGenes = new StringBuilder();
		numberOfAnnotatedGenes[0] = 0;

		for (String gene : new LinkedHashSet<String>(Arrays.asList(genes))) {
			Set<Integer> terms = population.get(gene);

			if (terms != null && terms.contains(goTermID)) {
				numberOfAnnotatedGenes[0]++;
				annotatedGenes.append(gene).append('\n');
			}
		}

		return annotatedGenes.toString();
	}

	/**
	 * Writes the significance graph of a result as a Graphviz digraph: the
	 * terms with p-value at most the threshold and all their ancestors, an edge
	 * from each parent to its child (dashed for <code>part_of</code>), each node
	 * labelled with id, name, p-value and corrected p-value. Significant terms
	 * are filled green, darker the smaller their p-value; the others are white.
	 * 
	 * @param result
	 *            the enrichment result.
	 * @param pValueThreshold
	 *            the significance threshold on the p-value.
	 * @param dotFilePath
	 *            path of the <code>.dot</code> file to write.
	 * @throws IOException
	 *             if the file cannot be written.
	 */
	public void writeSignificanceGraph(GeneSetResult result, float pValueThreshold, String dotFilePath)
			throws IOException {
		HashMap<Integer, Integer> rowOfTerm = new HashMap<Integer, Integer>();
		Set<Integer> nodes = new LinkedHashSet<Integer>();

		for (int i = 0; i < result.getNumberOfTerms(); i++) {
			int id = Integer.parseInt(result.getTermID()[i].substring(3));
			rowOfTerm.put(id, i);

			if (result.getPValue()[i] <= pValueThreshold) {
				nodes.addAll(goTerms.getAncestors(id));
			}
		}

		Writer writer = new BufferedWriter(new FileWriter(dotFilePath, StandardCharsets.UTF_8));
		try {
			writer.write("digraph G {\n");
			writer.write("\tnode [shape=box, style=filled, fontname=\"Helvetica\", fontsize=10];\n");

			for (int id : nodes) {
				GOTermContainer.Term term = goTerms.get(id);
				String label = new TermID(id) + "\\n" + escape(term == null ? "" : term.name);
				String fill = "white";
				Integer row = rowOfTerm.get(id);

				if (row != null) {
					double pValue = result.getPValue()[row];
					label += String.format(Locale.US, "\\np-value = %.3g\\ncorrected p-value = %.3g", pValue,
							result.getCorrectedPValue()[row]);

					if (pValue <= pValueThreshold) {
						// Saturation from 0.2 at the threshold to 1 ten orders of magnitude below it.
						double saturation = 0.2 + 0.8 * Math.min(1, Math.log10(pValueThreshold / pValue) / 10);
						fill = String.format(Locale.US, "0.333 %.3f 1.000", saturation);
					}
				}

				writer.write("\t\"" + new TermID(id) + "\" [label=\"" + label + "\", fillcolor=\"" + fill
						+ "\", tooltip=\"" + escape(term == null || term.namespace == null ? "" : term.namespace)
						+ "\"];\n");
			}

			for (int id : nodes) {
				GOTermContainer.Term term = goTerms.get(id);

				if (term == null) {
					continue;
				}
				for (int parent : term.isA) {
					writer.write("\t\"" + new TermID(parent) + "\" -> \"" + new TermID(id) + "\";\n");
				}
				for (int parent : term.partOf) {
					writer.write("\t\"" + new TermID(parent) + "\" -> \"" + new TermID(id) + "\" [style=dashed];\n");
				}
			}

			writer.write("}\n");
		} finally {
			writer.close();
		}
	}

	/*
	 * Escapes a text for a quoted Graphviz string.
	 */
	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * @return the terms (ancestors included) of an annotated population gene,
	 *         null for a gene outside the annotated population.
	 */
	Set<Integer> getAnnotatedTerms(String gene) {
		return population.get(gene);
	}

	/**
	 * @return the number of population genes annotated to the term.
	 */
	int getPopulationCount(int termID) {
		return populationCounts.getOrDefault(termID, 0);
	}

	/**
	 * @return the annotated population genes.
	 */
	String[] getPopulationGenes() {
		return population.keySet().toArray(new String[0]);
	}
}
