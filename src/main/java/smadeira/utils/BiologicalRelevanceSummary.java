package smadeira.utils;

import java.io.Serializable;

import smadeira.biclustering.Bicluster;
import smadeira.ontologizer.GeneSetResult;

/**
 * The Gene Ontology summary of one bicluster of a group, one row of the group's
 * function table: ID, numbers of genes and conditions, best p-value and best
 * corrected p-value, numbers of terms significant before and after
 * correction, and the share and number of annotated genes.
 */
public class BiologicalRelevanceSummary implements Serializable {
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** The bicluster ID. */
	private int biclusterID;

	/** Number of genes of the bicluster. */
	private int numberOfGenes;

	/** Number of conditions of the bicluster. */
	private int numberOfConditions;

	/** Smallest p-value, 1 when no term. */
	private float bestPValue = 1;

	/** Smallest corrected p-value, 1 when no term. */
	private float bestCorrectedPValue = 1;

	/** Number of terms with p-value at most the threshold. */
	private int numberOfSignificantTerms;

	/** Number of terms with corrected p-value at most the threshold. */
	private int numberOfCorrectedSignificantTerms;

	/** Number of bicluster genes with annotations. */
	private int numberOfAnnotatedGenes;

	/** The significance threshold. */
	private float significanceUserThreshold;

	/**
	 * Summarises the enrichment result of a bicluster.
	 * 
	 * @param bicluster
	 *            the bicluster.
	 * @param result
	 *            its enrichment result.
	 * @param significanceUserThreshold
	 *            the p-value significance threshold.
	 */
	public BiologicalRelevanceSummary(Bicluster bicluster, GeneSetResult result, float significanceUserThreshold) {
		this.biclusterID = bicluster.getID();
		this.numberOfGenes = bicluster.getNumberOfGenes();
		this.numberOfConditions = bicluster.getNumberOfConditions();
		this.significanceUserThreshold = significanceUserThreshold;
		this.numberOfAnnotatedGenes = result.getStudyGeneCount();

		for (int i = 0; i < result.getNumberOfTerms(); i++) {
			bestPValue = Math.min(bestPValue, (float) result.getPValue()[i]);
			bestCorrectedPValue = Math.min(bestCorrectedPValue, (float) result.getCorrectedPValue()[i]);

			if (result.getPValue()[i] <= significanceUserThreshold) {
				numberOfSignificantTerms++;
			}
			if (result.getCorrectedPValue()[i] <= significanceUserThreshold) {
				numberOfCorrectedSignificantTerms++;
			}
		}
	}

	/**
	 * @return the p-value significance threshold.
	 */
	public float getSignificanceUserThreshold() {
		return significanceUserThreshold;
	}

	/**
	 * @return the bicluster ID.
	 */
	public int getBiclusterID() {
		return biclusterID;
	}

	/**
	 * @return the number of genes of the bicluster.
	 */
	public int getNumberOfGenes() {
		return numberOfGenes;
	}

	/**
	 * @return the number of conditions of the bicluster.
	 */
	public int getNumberOfConditions() {
		return numberOfConditions;
	}

	/**
	 * @return the smallest p-value, 1 when no term.
	 */
	public float getBestPValue() {
		return bestPValue;
	}

	/**
	 * @return the smallest corrected p-value, 1 when no term.
	 */
	public float getBestCorrectedPValue() {
		return bestCorrectedPValue;
	}

	/**
	 * @return the number of terms with p-value at most the threshold.
	 */
	public int getNumberOfSignificantTerms() {
		return numberOfSignificantTerms;
	}

	/**
	 * @return the number of terms with corrected p-value at most the
	 *         threshold.
	 */
	public int getNumberOfCorrectedSignificantTerms() {
		return numberOfCorrectedSignificantTerms;
	}

	/**
	 * @return the percentage (0 to 100) of the bicluster's genes with
	 *         annotations.
	 */
	public float getPercentageOfAnnotatedGenes() {
		return 100f * numberOfAnnotatedGenes / numberOfGenes;
	}

	/**
	 * @return the number of the bicluster's genes with annotations.
	 */
	public int getNumberOfAnnotatedGenes() {
		return numberOfAnnotatedGenes;
	}
}
