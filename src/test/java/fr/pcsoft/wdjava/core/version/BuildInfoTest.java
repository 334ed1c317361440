/*
 * Checks BuildInfo's version text and the core annotation types. Each AndroidVersion constant,
 * taken in declaration order, must carry the API level listed for it. The method and field
 * annotations must be readable by reflection at run time and return the kind they were given.
 */
package fr.pcsoft.wdjava.core.version;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.annotations.FieldAnnotation;
import fr.pcsoft.wdjava.core.annotations.MethodAnnotation;

import org.junit.Test;

public class BuildInfoTest {

	/**
	 * Read back by reflection in versionsAndAnnotations; nothing else uses the field.
	 */
	@FieldAnnotation
	int champ;

	@MethodAnnotation(kind = AndroidVersion.LOLLIPOP)
	void methode() {
	}

	@Test
	public void versionIsBuiltFromTheBuildSectionWhoseKeysAreBlank() {
		// No build section and blank keys: four empty numbers
		assertEquals("...", BuildInfo.getVersion());
	}

	@Test
	public void versionsAndAnnotations() throws Exception {
		// Expected API levels, listed in the order of AndroidVersion.values().
		int[] niveaux = {Build.VERSION_CODES.ECLAIR, Build.VERSION_CODES.FROYO, Build.VERSION_CODES.GINGERBREAD, Build.VERSION_CODES.HONEYCOMB,
				Build.VERSION_CODES.ICE_CREAM_SANDWICH, Build.VERSION_CODES.JELLY_BEAN, Build.VERSION_CODES.JELLY_BEAN_MR1, Build.VERSION_CODES.KITKAT,
				Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.N};
		// Assumes values() has at least as many constants as niveaux; each constant's name is the
		// failure message.
		for (int i = 0; i < niveaux.length; i++)
			assertEquals(AndroidVersion.values()[i].name(), niveaux[i], AndroidVersion.values()[i].getNumero());
		assertEquals(AndroidVersion.LOLLIPOP, getClass().getDeclaredMethod("methode").getAnnotation(MethodAnnotation.class).kind());
		assertEquals(true, getClass().getDeclaredField("champ").isAnnotationPresent(FieldAnnotation.class));
	}
}
