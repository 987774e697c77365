package smadeira.ontologizer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import ontologizer.go.OBOParserException;
import ontologizer.go.TermID;

/**
 * The Gene Ontology terms read from an OBO file: id, name, namespace and the
 * <code>is_a</code> and <code>part_of</code> parents of every
 * <code>[Term]</code> stanza, and its <code>alt_id</code> secondary ids.
 * Obsolete terms, other stanzas and other tags are skipped.
 */
public class GOTermContainer {
	/** One term of the ontology. */
	static class Term {
		/** Numeric id. */
		int id = -1;

		/** Name. */
		String name;

		/** Namespace (biological_process, molecular_function, cellular_component). */
		String namespace;

		/** Numeric ids of the <code>is_a</code> parents. */
		ArrayList<Integer> isA = new ArrayList<Integer>();

		/** Numeric ids of the <code>part_of</code> parents. */
		ArrayList<Integer> partOf = new ArrayList<Integer>();

		/** Numeric ids of the <code>alt_id</code> tags (secondary ids). */
		ArrayList<Integer> altIDs = new ArrayList<Integer>();

		/** True for a term tagged <code>is_obsolete: true</code>. */
		boolean obsolete;
	}

	/** The terms by numeric id; a secondary (<code>alt_id</code>) id gives its term too. */
	private HashMap<Integer, Term> terms = new HashMap<Integer, Term>();

	/** Each term's ancestors (the term included), filled as they are asked for. */
	private HashMap<Integer, Set<Integer>> ancestors = new HashMap<Integer, Set<Integer>>();

	/**
	 * Reads the OBO file.
	 * 
	 * @throws OBOParserException
	 *             if a line is neither a stanza header, a comment nor a
	 *             <code>tag: value</code> pair, a term has no id, an id is not
	 *             <code>GO:</code> followed by digits, or the file holds no
	 *             term.
	 */
	GOTermContainer(String oboPath) throws IOException, OBOParserException {
		BufferedReader reader = new BufferedReader(new FileReader(oboPath, StandardCharsets.UTF_8));
		try {
			Term term = null;
			String line;
			int lineNumber = 0;

			while ((line = reader.readLine()) != null) {
				lineNumber++;
				line = line.trim();

				if (line.length() == 0 || line.startsWith("!")) {
					continue;
				}

				if (line.startsWith("[")) {
					if (!line.endsWith("]")) {
						throw new OBOParserException("Line " + lineNumber + ": unclosed stanza header: " + line);
					}
					add(term, lineNumber);
					// Only [Term] stanzas are kept; tags of the others are read and skipped.
					term = line.equals("[Term]") ? new Term() : null;
					continue;
				}

				int colon = line.indexOf(':');
				if (colon <= 0 || line.substring(0, colon).chars().anyMatch(Character::isWhitespace)) {
					throw new OBOParserException("Line " + lineNumber + ": not a tag-value pair: " + line);
				}

				String tag = line.substring(0, colon);
				String value = line.substring(colon + 1).trim();

				if (term == null) {
					continue;
				}

				// is_a and relationship values may carry a trailing "! name" or "{...}", so only
				// their leading tokens are read.
				String[] tokens = value.split("\\s+");

				if (tag.equals("id")) {
					term.id = parseID(tokens[0], lineNumber);
				} else if (tag.equals("name")) {
					term.name = value;
				} else if (tag.equals("namespace")) {
					term.namespace = value;
				} else if (tag.equals("alt_id")) {
					term.altIDs.add(parseID(tokens[0], lineNumber));
				} else if (tag.equals("is_obsolete")) {
					term.obsolete = tokens[0].equals("true");
				} else if (tag.equals("is_a")) {
					term.isA.add(parseID(tokens[0], lineNumber));
				} else if (tag.equals("relationship") && tokens[0].equals("part_of")) {
					if (tokens.length < 2) {
						throw new OBOParserException("Line " + lineNumber + ": part_of without a term: " + line);
					}
					term.partOf.add(parseID(tokens[1], lineNumber));
				}
			}

			add(term, lineNumber);
		} finally {
			reader.close();
		}

		if (terms.isEmpty()) {
			throw new OBOParserException("The file holds no [Term] stanza: " + oboPath);
		}
	}

	/*
	 * Keeps a finished term stanza (none when null), under its id and its secondary ids, unless
	 * it is obsolete.
	 */
	private void add(Term term, int lineNumber) throws OBOParserException {
		if (term == null) {
			return;
		}
		if (term.id < 0) {
			throw new OBOParserException("Line " + lineNumber + ": a [Term] stanza before this line has no id.");
		}
		if (term.obsolete) {
			return;
		}
		terms.put(term.id, term);
		for (int altID : term.altIDs) {
			terms.putIfAbsent(altID, term);
		}
	}

	/*
	 * Parses "GO:0008150" to 8150.
	 */
	private static int parseID(String id, int lineNumber) throws OBOParserException {
		try {
			if (id.startsWith("GO:")) {
				return Integer.parseInt(id.substring(3));
			}
		} catch (NumberFormatException e) {
			// Reported below.
		}
		throw new OBOParserException("Line " + lineNumber + ": not a GO term id: " + id);
	}

	/**
	 * Returns the name of the given term.
	 * 
	 * @param id
	 *            the term id.
	 * @return the name, or null if the ontology lacks the term.
	 */
	public String getGOName(TermID id) {
		Term term = terms.get(id.id);
		return (term == null) ? null : term.name;
	}

	/**
	 * @return the term with the given numeric id (its own or a secondary one),
	 *         null if the ontology lacks it or it is obsolete.
	 */
	Term get(int id) {
		return terms.get(id);
	}

	/**
	 * @return the given term and all its ancestors through <code>is_a</code>
	 *         and <code>part_of</code>.
	 */
	Set<Integer> getAncestors(int id) {
		Set<Integer> result = ancestors.get(id);

		if (result == null) {
			result = new LinkedHashSet<Integer>();
			// Stored before the parents are visited, so that a cycle in a faulty file ends.
			ancestors.put(id, result);
			result.add(id);

			Term term = terms.get(id);
			if (term != null) {
				for (int parent : term.isA) {
					result.addAll(getAncestors(parent));
				}
				for (int parent : term.partOf) {
					result.addAll(getAncestors(parent));
				}
			}
		}

		return result;
	}
}
