/*
 * Tests the JSON writer and tree reader through a Person object that drives its own conversion.
 * Person's serialize casts the Serializer to JsonWriter and writes properties in a fixed order.
 * Its deserialize casts the Deserializer to JsonReader and reads properties by name into existing
 * WD values. Writing goes through JsonStringWriter, either into its own buffer shown by toString
 * or into a destination WDChaine. Reading goes through JsonTreeReader.deserialize from a text.
 * Malformed texts and shape mismatches are expected to surface as SerializationException.
 */
package fr.pcsoft.wdjava.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.Deserializer;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.SerializableObject;
import fr.pcsoft.wdjava.core.serialization.Serializer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

	/** An object of the program that writes and reads itself: a name, a list and a nested object. */
	static class Person extends WDObjet implements SerializableObject {
		WDChaine name = new WDChaine("");
		WDChaine nick = new WDChaine("");
		WDEntier4 age = new WDEntier4(0);
		List<WDChaine> tags = new ArrayList<>();
		Person pet;

		@Override
		public void serialize(Serializer s) throws SerializationException {
			// The cast ties Person to the JSON writer; any other Serializer would throw
			// ClassCastException.
			JsonWriter w = (JsonWriter) s;
			w.startObject();
			w.writeProperty("name", name);
			// nick is written as JSON null whatever the field holds.
			w.writeProperty("nick", WDNull.getInstance());
			// The tags list has no serializable type of its own. An anonymous WDObjet answers
			// checkType for SerializableObject with an adapter that writes the list as an array
			// through the outer writer, and returns null for any other type.
			w.writeProperty("tags", new WDObjet() {
				@Override
				public <T> T checkType(Class<T> type) {
					return type == SerializableObject.class ? type.cast(new SerializableObject() {
						public void serialize(Serializer s2) throws SerializationException {
							w.startArray();
							for (WDChaine t : tags)
								w.writeValue(t);
							w.endArray();
						}
						public void deserialize(Deserializer d) {
						}
					}) : null;
				}
			});
			// pet is written only when set, which ends the recursion; the nested pet has no pet of
			// its own, so its object has no pet key.
			if (pet != null)
				w.writeProperty("pet", pet);
			w.endObject();
		}

		@Override
		public void deserialize(Deserializer d) throws SerializationException {
			JsonReader r = (JsonReader) d;
			// Property names match regardless of case: NAME reads the Name key of the text.
			r.readProperty("NAME", name);
			r.readProperty("nick", nick);
			r.readProperty("age", age);
			r.readProperty("missing", nick);
			// A new Person is allocated for pet before each read, but its own deserialize runs
			// only when the key is present, so p.pet.pet exists while p.pet.pet.pet stays null.
			pet = new Person();
			r.readProperty("pet", pet);
		}
	}

	@Test
	public void writesValuesArraysAndObjects() throws Exception {
		JsonStringWriter w = new JsonStringWriter();
		w.startArray();
		w.writeValue(new WDEntier4(42));
		w.writeValue(new WDChaine("x"));
		// A Java null and WDNull are both written as null.
		w.writeValue(null);
		w.writeValue(WDNull.getInstance());
		w.endArray();
		assertEquals("[42,\"x\",null,null]", w.toString());

		Person p = new Person();
		p.name = new WDChaine("Bob");
		p.tags.add(new WDChaine("a"));
		p.pet = new Person();
		p.pet.name = new WDChaine("Rex");
		WDChaine dest = new WDChaine("");
		new JsonStringWriter().serialize(p, dest);
		// Keys appear in the order serialize writes them: nick is null, tags is an array, and the
		// nested pet has an empty tags array and no pet key.
		assertEquals("{\"name\":\"Bob\",\"nick\":null,\"tags\":[\"a\"],\"pet\":{\"name\":\"Rex\",\"nick\":null,\"tags\":[]}}", dest.getString());
	}

	@Test
	public void writeErrorsBecomeSerializationExceptions() {
		JsonStringWriter w = new JsonStringWriter();
		try {
			// Closing an object that was never opened is a writer error, reported as a
			// SerializationException with a non-empty detail.
			w.endObject();
			fail();
		} catch (SerializationException e) {
			assertNotEquals("", e.getDetail());
		}
	}

	@Test
	public void readsATextIntoTheObjectTree() throws Exception {
		Person p = new Person();
		p.nick = new WDChaine("old");
		// Traced: Name fills name through case-insensitive matching, age fills the integer, a null
		// nick empties the field that held old, and the number 7 read into the nested name becomes
		// the text 7.
		new JsonTreeReader().deserialize(new WDChaine("{\"Name\":\"Ann\",\"age\":42,\"nick\":null,\"pet\":{\"name\":7}}"), p);
		assertEquals("Ann", p.name.getString());
		assertEquals(42, p.age.getInt());
		assertEquals("", p.nick.getString());
		assertEquals("7", p.pet.name.getString());
		assertNull(p.pet.pet.pet);
	}

	@Test
	public void readsArrayItems() throws Exception {
		final List<String> lus = new ArrayList<>();
		class Liste extends WDObjet implements SerializableObject {
			public void serialize(Serializer s) {
			}
			public void deserialize(Deserializer d) throws SerializationException {
				JsonReader r = (JsonReader) d;
				// length gives the element count of the array being read, and readItem converts
				// each element into the target, so 10 and true come back as text.
				for (int i = 0; i < r.length(); i++) {
					WDChaine c = new WDChaine("");
					r.readItem(i, c);
					lus.add(c.getString());
				}
			}
		}
		new JsonTreeReader().deserialize(new WDChaine("[10,\"b\",true]"), new Liste());
		assertEquals("[10, b, true]", lus.toString());
	}

	@Test
	public void badTextsAndShapesBecomeSerializationExceptions() {
		for (String texte : new String[] { "[1,2", "[1]", "{\"pet\":3}" }) {
			try {
				new JsonTreeReader().deserialize(new WDChaine(texte), new Person());
				fail(texte);
			} catch (SerializationException e) {
				// "[1,2": unterminated; "[1]": an array where an object is read; "pet":3 a scalar into an object
			}
		}
	}
}
