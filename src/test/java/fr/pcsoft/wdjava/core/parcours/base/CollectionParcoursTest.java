/*
 * Drives CollectionParcours over a minimal IndexedCollection of strings. Each testParcours call
 * either puts the next element into the loop variable and returns true, or returns false once the
 * walk is over. The fifth constructor argument picks the direction, true walking forward, and the
 * sixth makes the walk wrap around. reset restarts a finished walk from its start.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;

import org.junit.Test;

/**
 * The FOR EACH walk over a collection: the loop variable receives each element in turn.
 */
public class CollectionParcoursTest {

	/** A collection as compiled code hands one in (its array types are not part of this copy). */
	static class Liste extends WDObjet implements IndexedCollection {
		final String[] elements;

		Liste(String... elements) {
			this.elements = elements;
		}

		@Override
		public WDObjet getElement(int index) {
			// Each read wraps the stored string in a new WDChaine, whose text then shows in the
			// loop variable.
			return new WDChaine(elements[index]);
		}

		@Override
		public long getSize() {
			return elements.length;
		}
	}

	/**
	 * Runs at most fois steps, stops at the first false from testParcours, and appends the loop
	 * variable after each step; this bound is what stops the cyclic walks.
	 */
	static String parcourir(CollectionParcours parcours, WDChaine variable, int fois) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fois && parcours.testParcours(); i++)
			sb.append(variable.getString());
		return sb.toString();
	}

	@Test
	public void forEachWalksForwardThenStopsAndStartsOverOnReset() {
		WDChaine variable = new WDChaine("");
		// Forward (true), not wrapping (false): a, b, c, then false.
		CollectionParcours parcours = new CollectionParcours(new Liste("a", "b", "c"), null, variable, null, true, false);
		assertEquals("abc", parcourir(parcours, variable, 10));
		// A finished walk keeps returning false until reset.
		assertFalse(parcours.testParcours());
		parcours.reset();
		assertEquals("ab", parcourir(parcours, variable, 2));
	}

	@Test
	public void backwardCyclicAndEmptyWalks() {
		WDChaine variable = new WDChaine("");
		assertEquals("cba", parcourir(new CollectionParcours(new Liste("a", "b", "c"), null, variable, null, false, false), variable, 10));
		assertEquals("abcab", parcourir(new CollectionParcours(new Liste("a", "b", "c"), null, variable, null, true, true), variable, 5));
		// Backward and cyclic: c, b, a, then c again, four steps.
		assertEquals("cbac", parcourir(new CollectionParcours(new Liste("a", "b", "c"), null, variable, null, false, true), variable, 4));
		// An empty collection ends at once even when cyclic, so wrapping never loops over nothing.
		assertFalse(new CollectionParcours(new Liste(), null, variable, null, true, true).testParcours());
		assertFalse(new CollectionParcours(new Liste(), null, variable, null, false, true).testParcours());
	}
}
