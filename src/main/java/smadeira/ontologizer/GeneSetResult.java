package smadeira.ontologizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import ontologizer.go.TermID;

/**
 * The Gene Ontology enrichment of a gene set against the population of a
 * <code>GOFrontEnd</code>: for every listed term its id, name, number of
 * annotated population genes (K) and set genes (k), the one-sided
 * hypergeometric p-value P(X &gt;= k) with X ~ Hypergeometric(N annotated
 * population genes, K, n annotated set genes), and the Bonferroni corrected
 * p-value min(1, p * m), m being the number of listed terms. Terms are ordered
 * by p-value, then by more set genes, then by id. Set genes without annotation
 * do not count in n.
 */
public class GeneSetResult implements Serializable {
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** Term ids, such as "GO:0008150". */
	private String[] termID;

	/** Term names. */
	private String[] termName;

	/** Number of population genes annotated with each term. */
	private int[] genesInPopulationAnnotatedWithTerm;

	/** Number of set genes annotated with each term. */
	private int[] genesInBiclusterAnnotatedWithTerm;

	/** Hypergeometric p-values. */
	private double[] pValue;

	/** Bonferroni corrected p-values. */
	private double[] correctedPValue;

	/** Number of annotated population genes (N). */
	private int populationGeneCount;

	/** Number of annotated set genes (n). */
	private int studyGeneCount;

	/**
	 * Computes the enrichment of a gene set.
	 * 
	 * @param go
	 *            the front end giving the population and annotations.
	 * @param studyGenes
	 *            the gene set (e.g. a bicluster's genes).
	 * @param onlyTermsWithSeveralGenes
	 *            false (as the function table and the GO sorts pass it): list
	 *            and test every term annotated to at least one set gene; true:
	 *            only the terms annotated to at least two set genes, so that
	 *            terms a single gene brings in are neither listed nor counted
	 *            in the Bonferroni factor.
	 */
	public GeneSetResult(GOFrontEnd go, String[] studyGenes, boolean onlyTermsWithSeveralGenes) {
		HashMap<Integer, Integer> studyCounts = new HashMap<Integer, Integer>();

		for (String gene : new LinkedHashSet<String>(Arrays.asList(studyGenes))) {
			Set<Integer> terms = go.getAnnotatedTerms(gene);

			if (terms != null) {
				studyGeneCount++;
				for (int term : terms) {
					studyCounts.merge(term, 1, Integer::sum);
				}
			}
		}

		populationGeneCount = go.getPopulationGenes().length;

		ArrayList<Integer> tested = new ArrayList<Integer>();
		for (int term : studyCounts.keySet()) {
			if (studyCounts.get(term) >= (onlyTermsWithSeveralGenes ? 2 : 1)) {
				tested.add(term);
			}
		}

		double[] logFactorial = new double[populationGeneCount + 1];
		for (int i = 2; i <= populationGeneCount; i++) {
			logFactorial[i] = logFactorial[i - 1] + Math.log(i);
		}

		HashMap<Integer, Double> p = new HashMap<Integer, Double>();
		for (int term : tested) {
			p.put(term, upperTail(populationGeneCount, go.getPopulationCount(term), studyGeneCount,
					studyCounts.get(term), logFactorial));
		}

		tested.sort((a, b) -> {
			int c = Double.compare(p.get(a), p.get(b));
			if (c == 0) {
				c = studyCounts.get(b) - studyCounts.get(a);
			}
			return (c == 0) ? a - b : c;
		});

		int m = tested.size();
		termID = new String[m];
		termName = new String[m];
		genesInPopulationAnnotatedWithTerm = new int[m];
		genesInBiclusterAnnotatedWithTerm = new int[m];
		pValue = new double[m];
		correctedPValue = new double[m];

		for (int i = 0; i < m; i++) {
			int term = tested.get(i);
			TermID id = new TermID(term);

			termID[i] = id.toString();
			termName[i] = go.getGoTerms().getGOName(id);
			genesInPopulationAnnotatedWithTerm[i] = go.getPopulationCount(term);
			genesInBiclusterAnnotatedWithTerm[i] = studyCounts.get(term);
			pValue[i] = p.get(term);
			correctedPValue[i] = Math.min(1, pValue[i] * m);
		}
	}

	/**
	 * The "terms only" result of a whole matrix: every term annotated in the
	 * population with its population count (the population tested against
	 * itself, so every p-value is 1), most annotated terms first.
	 * 
	 * @param go
	 *            the front end built on the matrix's genes.
	 */
	public GeneSetResult(GOFrontEnd go) {
		this(go, go.getPopulationGenes(), false);
	}

	/*
	 * P(X >= k) for X ~ Hypergeometric(population N, K annotated, n drawn), summed exactly over
	 * the tail with log-factorials.
	 */
	private static double upperTail(int N, int K, int n, int k, double[] logFactorial) {
		double logAll = logChoose(N, n, logFactorial);
		double sum = 0;

		for (int i = k; i <= Math.min(n, K); i++) {
			sum += Math.exp(logChoose(K, i, logFactorial) + logChoose(N - K, n - i, logFactorial) - logAll);
		}

		return Math.min(1, sum);
	}

	/*
	 * log of the binomial coefficient.
	 */
	private static double logChoose(int a, int b, double[] logFactorial) {
		return logFactorial[a] - logFactorial[b] - logFactorial[a - b];
	}

	/**
	 * @return the number of listed terms.
	 */
	public int getNumberOfTerms() {
		return termID.length;
	}

	/**
	 * @return the term ids, such as "GO:0008150".
	 */
	public String[] getTermID() {
		return termID;
	}

	/**
	 * @return the term names.
	 */
	public String[] getTermName() {
		return termName;
	}

	/**
	 * @return the number of population genes annotated with each term.
	 */
	public int[] getGenesInPopulationAnnotatedWithTerm() {
		return genesInPopulationAnnotatedWithTerm;
	}

	/**
	 * @return the number of set genes annotated with each term.
	 */
	public int[] getGenesInBiclusterAnnotatedWithTerm() {
		return genesInBiclusterAnnotatedWithTerm;
	}

	/**
	 * @return the hypergeometric p-values.
	 */
	public double[] getPValue() {
		return pValue;
	}

	/**
	 * @return the Bonferroni corrected p-values.
	 */
	public double[] getCorrectedPValue() {
		return correctedPValue;
	}

	/**
	 * @return the number of annotated population genes.
	 */
	public int getPopulationGeneCount() {
		return populationGeneCount;
	}

	/**
	 * @return the number of annotated set genes.
	 */
	public int getStudyGeneCount() {
		return studyGeneCount;
	}
}
