/*
 * Contract for ShaderCache entries: a lookup key compared by findCached, plus a release hook.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

public interface CachedShader {
	void release();
	long getKey();
}
