package smadeira.biclustering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import smadeira.utils.TaskPercentages;

/**
 * A group of biclusters found in a discretized matrix. It holds the search shared by
 * CCC-Biclustering and e-CCC-Biclustering (CCC is the case of no errors).
 * <p>
 * The search visits every range of contiguous symbolic columns. On a range, every symbol string
 * within the maximum number of errors of some gene's string is a candidate pattern (with no errors,
 * the strings the genes show, as transformed by the options below); its genes are all the genes that match it, each with at most the
 * maximum number of errors (positions where the gene's symbol differs from the pattern's). A
 * bicluster is kept when it cannot be extended by one column on either side keeping the same genes,
 * whatever the pattern, transformation or range (time lags) by which they match the longer one;
 * candidates of another pattern with the same genes on the same columns are the same bicluster and
 * are kept once, with the pattern met first. A gene is matched at the fewest errors, then the
 * earliest column, then the first transformation that matches.
 * <p>
 * Options, all off by default: restricted errors (an error may only be a symbol next to the
 * pattern's symbol in the alphabet order), allow missings (a missing symbol may stand in a gene's
 * string as one of its errors; off, a missing symbol never matches), sign changes (a gene also
 * matches with its string mirrored in the alphabet order), gene shifts (a gene also matches with
 * its string shifted by a constant number of alphabet positions) and time lags (a gene also
 * matches with a range of the same length starting at another column; each gene then keeps its
 * own range, and a pattern is searched once over all ranges of its length).
 */
public abstract class BiclusteringInDiscretizedMatrix extends Biclustering {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -1853046201935724468L;

	/** Code of a missing symbol in the coded matrix. */
	private static final int MISSING = Integer.MIN_VALUE;

	/** Whether genes with the mirrored pattern join. */
	private boolean signChanges;
	/** Whether genes with the pattern at another range join. */
	private boolean timeLags;
	/** Whether genes with the shifted pattern join. */
	private boolean geneShifts;

	/**
	 * Creates an empty group for the given discretized matrix.
	 * @param matrix - the matrix the biclusters are searched in
	 * @param signChanges - genes with the mirrored pattern join
	 * @param timeLags - genes with the pattern at another range join
	 * @param geneShifts - genes with the shifted pattern join
	 */
	protected BiclusteringInDiscretizedMatrix(DiscretizedExpressionMatrix matrix, boolean signChanges,
			boolean timeLags, boolean geneShifts) {
		super(matrix);
		this.signChanges = signChanges;
		this.timeLags = timeLags;
		this.geneShifts = geneShifts;
	}

	/**
	 * Returns the discretized matrix the biclusters were found in.
	 * @return the matrix
	 */
	@Override
	public DiscretizedExpressionMatrix getMatrix() {
		return (DiscretizedExpressionMatrix) matrix;
	}

	/**
	 * Tells whether genes with the mirrored pattern join.
	 * @return the sign changes option
	 */
	public boolean isSignChanges() {
		return signChanges;
	}

	/**
	 * Tells whether genes with the pattern at another range join.
	 * @return the time lags option
	 */
	public boolean isTimeLags() {
		return timeLags;
	}

	/**
	 * Tells whether genes with the shifted pattern join.
	 * @return the gene shifts option
	 */
	public boolean isGeneShifts() {
		return geneShifts;
	}

	/**
	 * Creates a bicluster of this group's class.
	 * @param id - the identifier
	 * @param rowsIndexes - rows of its genes
	 * @param genesFirstColumns - first symbolic column of each gene
	 * @param firstColumn - first symbolic column of the bicluster
	 * @param pattern - the pattern
	 * @return the bicluster
	 */
	abstract CCC_Bicluster createBicluster(int id, int[] rowsIndexes, int[] genesFirstColumns, int firstColumn,
			char[] pattern);

	/**
	 * Finds the biclusters (see the class comment) and stores them, with IDs 1, 2, ... in the
	 * order found (by first column, then length; with time lags by length).
	 * @param maximumNumberOfErrors - errors allowed per gene (0 for CCC)
	 * @param restrictedErrors - an error must be a symbol next to the pattern's
	 * @param allowMissings - a missing symbol may be one of a gene's errors
	 * @param discardTrivialBiclusters - leave out biclusters of a single gene or a single column
	 * @throws Exception if the matrix has not been discretized
	 */
	void computeCoherentBiclusters(int maximumNumberOfErrors, boolean restrictedErrors, boolean allowMissings,
			boolean discardTrivialBiclusters) throws Exception {
		DiscretizedExpressionMatrix discretized = getMatrix();
		char[] alphabet = discretized.getAlphabet();
		if (alphabet == null || discretized.getSymbolicExpressionMatrix() == null)
			throw new Exception("The matrix has not been discretized");
		Search search = new Search(discretized, maximumNumberOfErrors, restrictedErrors, allowMissings, signChanges,
				geneShifts);
		int columns = discretized.getNumberOfConditions();

		setTaskPercentages(new TaskPercentages(TaskPercentages.CCC_BICLUSTERING));
		setSubtaskValues(timeLags ? columns : columns * (columns + 1) / 2);
		ArrayList<Candidate> kept = new ArrayList<Candidate>();
		if (timeLags) {
			LinkedHashMap<String, Candidate> longer = search.search(1, 0, columns - 1);
			for (int length = 1; length <= columns; length++) {
				LinkedHashMap<String, Candidate> current = longer;
				longer = search.search(length + 1, 0, columns - length - 1);
				search.keepMaximal(current, length, longer, null, discardTrivialBiclusters, kept);
				incrementPercentDone();
			}
		}
		else
			for (int first = 0; first < columns; first++) {
				LinkedHashMap<String, Candidate> longer = search.search(1, first, first);
				for (int length = 1; first + length <= columns; length++) {
					LinkedHashMap<String, Candidate> current = longer;
					longer = search.search(length + 1, first, first);
					search.keepMaximal(current, length, longer, search.search(length + 1, first - 1, first - 1),
							discardTrivialBiclusters, kept);
					incrementPercentDone();
				}
			}
		updatePercentDone();

		setSubtaskValues(kept.size());
		Bicluster[] biclusters = new Bicluster[kept.size()];
		for (int b = 0; b < biclusters.length; b++) {
			Candidate candidate = kept.get(b);
			int[] rows = new int[candidate.members.size()];
			int[] firstColumns = new int[rows.length];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = candidate.members.get(i)[0];
				firstColumns[i] = candidate.members.get(i)[1];
			}
			char[] pattern = new char[candidate.pattern.length];
			for (int j = 0; j < pattern.length; j++)
				pattern[j] = alphabet[candidate.pattern[j]];
			biclusters[b] = createBicluster(b + 1, rows, firstColumns, candidate.firstColumn, pattern);
			incrementPercentDone();
		}
		setOfBiclusters = biclusters;
		updatePercentDone();
	}

	/**
	 * A candidate bicluster: a pattern (alphabet positions), the first column where it was seen
	 * and its genes, each as {row, first column, mirrored (0/1), shift, errors}; members holds the
	 * first way each gene matches, placements every way.
	 */
	private static class Candidate {
		int[] pattern;
		int firstColumn;
		ArrayList<int[]> members = new ArrayList<int[]>();
		ArrayList<int[]> placements = new ArrayList<int[]>();

		Candidate(int[] pattern, int firstColumn) {
			this.pattern = pattern;
			this.firstColumn = firstColumn;
		}

		/** Returns the key of its genes and their first columns. */
		String genesKey() {
			StringBuilder key = new StringBuilder();
			for (int[] member : members)
				key.append(member[0]).append(':').append(member[1]).append(',');
			return key.toString();
		}

		/** Returns the key of its genes' rows. */
		String rowsKey() {
			StringBuilder key = new StringBuilder();
			for (int[] member : members)
				key.append(member[0]).append(',');
			return key.toString();
		}

		/**
		 * Tells whether the longer candidate, of the same genes, holds this one's cells: each gene
		 * matches it from one of its first columns here plus the offset (0 or -1).
		 */
		boolean isExtendedBy(Candidate longer, int offset) {
			HashSet<String> starts = new HashSet<String>();
			for (int[] placement : longer.placements)
				starts.add(placement[0] + ":" + placement[1]);
			HashSet<Integer> extended = new HashSet<Integer>();
			for (int[] placement : placements)
				if (starts.contains(placement[0] + ":" + (placement[1] + offset)))
					extended.add(placement[0]);
			return extended.size() == members.size();
		}
	}

	/**
	 * The state of one search: the coded matrix, the options, and the gene being matched.
	 */
	private static class Search {
		/** Alphabet positions [gene][column], MISSING for a missing symbol. */
		int[][] coded;
		int alphabetSize;
		int columns;
		int maximumNumberOfErrors;
		boolean restrictedErrors;
		boolean allowMissings;
		/** The transformations a gene may match with, each {mirrored (0/1), shift}; identity first. */
		ArrayList<int[]> transformations = new ArrayList<int[]>();

		/** Candidates of the range being searched, by pattern. */
		LinkedHashMap<String, Candidate> candidates;
		/** The gene's transformed symbols on the range being matched. */
		int[] window;
		/** The pattern being built from the window. */
		int[] buffer;
		/** The member being matched: {row, first column, mirrored, shift, errors}. */
		int[] member;

		Search(DiscretizedExpressionMatrix matrix, int maximumNumberOfErrors, boolean restrictedErrors,
				boolean allowMissings, boolean signChanges, boolean geneShifts) {
			char[] alphabet = matrix.getAlphabet();
			char[][] symbols = matrix.getSymbolicExpressionMatrix();
			alphabetSize = alphabet.length;
			columns = matrix.getNumberOfConditions();
			coded = new int[symbols.length][columns];
			for (int g = 0; g < symbols.length; g++)
				for (int j = 0; j < columns; j++) {
					coded[g][j] = MISSING;
					for (int a = 0; a < alphabetSize; a++)
						if (symbols[g][j] == alphabet[a])
							coded[g][j] = a;
				}
			this.maximumNumberOfErrors = maximumNumberOfErrors;
			this.restrictedErrors = restrictedErrors;
			this.allowMissings = allowMissings;
			for (int mirrored = 0; mirrored <= (signChanges ? 1 : 0); mirrored++)
				for (int shift = 0; shift <= (geneShifts ? 2 * (alphabetSize - 1) : 0); shift++)
					transformations.add(new int[] {mirrored, shift <= alphabetSize - 1 ? shift : alphabetSize - 1 - shift});
		}

		/** Applies a transformation to an alphabet position (a missing symbol stays missing). */
		int transform(int value, int[] transformation) {
			if (value == MISSING)
				return MISSING;
			return (transformation[0] == 1 ? alphabetSize - 1 - value : value) + transformation[1];
		}

		/**
		 * Returns the candidates, by pattern, of one length whose genes start at the given columns
		 * (none if those columns do not fit the matrix).
		 */
		LinkedHashMap<String, Candidate> search(int length, int fromColumn, int toColumn) {
			candidates = new LinkedHashMap<String, Candidate>();
			if (fromColumn < 0 || toColumn + length > columns)
				return candidates;
			window = new int[length];
			buffer = new int[length];
			for (int g = 0; g < coded.length; g++)
				for (int errors = 0; errors <= maximumNumberOfErrors; errors++)
					for (int first = fromColumn; first <= toColumn; first++)
						for (int[] transformation : transformations) {
							for (int j = 0; j < length; j++)
								window[j] = transform(coded[g][first + j], transformation);
							member = new int[] {g, first, transformation[0], transformation[1], errors};
							match(0, errors);
						}
			return candidates;
		}

		/**
		 * Adds to kept the maximal biclusters among the candidates of one length: those whose genes
		 * are no candidate's of the longer ones (right: one column more; left: one column more
		 * starting one column before, or null) on their cells extended by one column on a side.
		 */
		void keepMaximal(LinkedHashMap<String, Candidate> current, int length, LinkedHashMap<String, Candidate> right,
				LinkedHashMap<String, Candidate> left, boolean discardTrivialBiclusters, ArrayList<Candidate> kept) {
			HashMap<String, ArrayList<Candidate>> longer = new HashMap<String, ArrayList<Candidate>>();
			for (LinkedHashMap<String, Candidate> extensions : Arrays.asList(right, left))
				if (extensions != null)
					for (Candidate candidate : extensions.values()) {
						if (!longer.containsKey(candidate.rowsKey()))
							longer.put(candidate.rowsKey(), new ArrayList<Candidate>());
						longer.get(candidate.rowsKey()).add(candidate);
					}
			LinkedHashMap<String, Candidate> biclusters = new LinkedHashMap<String, Candidate>();
			HashSet<String> extendable = new HashSet<String>();
			for (Candidate candidate : current.values()) {
				if (discardTrivialBiclusters && (candidate.members.size() < 2 || length < 2))
					continue;
				String key = candidate.genesKey();
				if (!biclusters.containsKey(key))
					biclusters.put(key, candidate);
				if (longer.containsKey(candidate.rowsKey()))
					for (Candidate extension : longer.get(candidate.rowsKey()))
						if (candidate.isExtendedBy(extension, 0) || candidate.isExtendedBy(extension, -1))
							extendable.add(key);
			}
			for (String key : biclusters.keySet())
				if (!extendable.contains(key))
					kept.add(biclusters.get(key));
		}

		/**
		 * Builds from position on every pattern that differs from the window in exactly the given
		 * number of positions, and adds the member to the candidates of those patterns (creating
		 * the candidates not met yet).
		 */
		void match(int position, int changes) {
			if (changes > window.length - position)
				return;
			if (position == window.length) {
				String key = key(buffer);
				Candidate candidate = candidates.get(key);
				if (candidate == null) {
					candidate = new Candidate(buffer.clone(), member[1]);
					candidates.put(key, candidate);
				}
				if (candidate.members.isEmpty() || candidate.members.get(candidate.members.size() - 1)[0] != member[0])
					candidate.members.add(member);
				candidate.placements.add(member);
				return;
			}
			int value = window[position];
			if (value >= 0 && value < alphabetSize) {
				buffer[position] = value;
				match(position + 1, changes);
			}
			if (changes == 0 || (value == MISSING && !allowMissings))
				return;
			for (int symbol = 0; symbol < alphabetSize; symbol++)
				if (symbol != value && (value == MISSING || !restrictedErrors || Math.abs(symbol - value) == 1)) {
					buffer[position] = symbol;
					match(position + 1, changes - 1);
				}
		}

		/** Returns the key of a pattern. */
		static String key(int[] pattern) {
			char[] key = new char[pattern.length];
			for (int j = 0; j < pattern.length; j++)
				key[j] = (char) ('0' + pattern[j]);
			return new String(key);
		}
	}
}
