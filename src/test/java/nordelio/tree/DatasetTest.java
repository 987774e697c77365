/*
 * Checks how a Dataset hands out node ids per object type, and that peeking or an unknown type
 * consumes nothing.
 */
package nordelio.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import nordelio.utils.InvalidNodeObjectTypeException;

import org.junit.Test;

/**
 * Tests the id counters of a dataset.
 */
public class DatasetTest {

	@Test
	public void peekDoesNotConsumeAndTypesCountApart() throws Exception {
		Dataset dataset = new Dataset(0);
		// With false the call only peeks: it returns 0 twice before the first true call takes 0,
		// the next takes 1, and a later peek sees 2.
		assertEquals(0, dataset.generateNewNodeObjectTypeId(1, false));
		assertEquals(0, dataset.generateNewNodeObjectTypeId(1, true));
		assertEquals(1, dataset.generateNewNodeObjectTypeId(1, true));
		assertEquals(2, dataset.generateNewNodeObjectTypeId(1, false));
		// Types 2, 3 and 4 each start at 0, whatever type 1 has used.
		assertEquals(0, dataset.generateNewNodeObjectTypeId(2, true));
		assertEquals(0, dataset.generateNewNodeObjectTypeId(3, false));
		assertEquals(0, dataset.generateNewNodeObjectTypeId(4, true));
	}

	@Test
	public void unknownTypeThrowsAndChangesNothing() throws Exception {
		Dataset dataset = new Dataset(0);
		for (boolean update : new boolean[] { true, false }) {
			try {
				dataset.generateNewNodeObjectTypeId(5, update);
				fail("type 5 accepted");
			} catch (InvalidNodeObjectTypeException e) {
				// expected
			}
		}
		// After both rejected calls the preprocessed id is still -1, and type 1 still starts at 0.
		assertEquals(-1, dataset.getLastPreprocessedId());
		assertEquals(0, dataset.generateNewNodeObjectTypeId(1, true));
	}
}
