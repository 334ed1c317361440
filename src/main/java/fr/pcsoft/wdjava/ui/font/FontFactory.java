package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("boxing")
public class FontFactory {


	public final static HashMap<Integer, WeakReference<TypefaceFont>> FONT_CACHE = new HashMap<Integer, WeakReference<TypefaceFont>>(10);


	public static final float pointsToPixels(int pt, Champ champ) {
		// On convertit une taille en points en pixels.
		// On considère que : 72 pt = 1 pouce, et qu’un pouce représente 96 pixel
		// sous Windows
		// Ce qui nous donne : px = pt * 96 / 72 = pt * 1.3333334
		float px = Math.round(pt * 1.3333334f);
		if ((champ != null && champ.getDisplayUnitWL() == 1)
				|| (champ == null && !WDProjet.getInstance().isUniteAffichageLogique())) {
			px *= 2;
		}
		return px;
	}

	public static final int pixelsToPoints(float px, Champ champ) {
		// On convertit une taille en pixels en points. On considère que : 72 pt =
		// 1 pouce, et qu’un pouce représente 96 pixel sous Windows
		// Ce qui nous donne : pt = px * 72 / 96 = px * 0.75
		float pt = Math.round(px * 0.75f);
		if ((champ != null && champ.getDisplayUnitWL() == 1)
				|| (champ == null && !WDProjet.getInstance().isUniteAffichageLogique())) {
			pt /= 2;
		}
		return (int) pt;
	}

	public static final TypefaceFont getFont(String name, float fontSize, int style) {
		return getCachedFont(name,Math.round(fontSize), style);
	}

	
	private static final TypefaceFont getCachedFont(String name,  int size, int style) {
		// On recherche dans le cache si l'on a déjà généré une police similaire
		
		final int hash =name.hashCode() ^ (size << 8) ^ style;
		
		WeakReference<TypefaceFont> ref = FONT_CACHE.get(hash);
		TypefaceFont result = null;
		if (ref != null) {
			result = ref.get();
			if (result != null) {
				return result;
			}
		}

		result = new TypefaceFont(name, style, size);
		FONT_CACHE.put(hash, new WeakReference<TypefaceFont>(result));

		if (FONT_CACHE.size() % 5 == 0) {
			// On supprime les fontes du cache non utilisées (lorsque la taille du cache est un multiple de 5)
			Iterator<Integer> it = FONT_CACHE.keySet().iterator();
			while (it.hasNext()) {
				int key = it.next();
				if (FONT_CACHE.get(key).get() == null) {
					it.remove();
				}
			}
		}

		return result;
	}

	public static final FontInfo createFontInfo(String name, float fontSize, int style, int mask) {
		FontInfo result = null;
		if (mask != 0) {
			if (mask == 63) {
				result = getFont(name, fontSize, style);
			} else {
				result = new FontDescriptor(name, fontSize, (style & FontInfo.BOLD) > 0, (style & FontInfo.ITALIC) > 0,
						(style & FontInfo.UNDERLINE) > 0, (style & FontInfo.STRIKE_THROUGH) > 0, mask);
			}
		}
		return result;
	}
	
}
