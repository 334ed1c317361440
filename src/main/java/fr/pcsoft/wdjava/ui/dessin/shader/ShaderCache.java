package fr.pcsoft.wdjava.ui.dessin.shader;

import fr.pcsoft.wdjava.ui.dessin.paint.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.paint.DrawState;
import fr.pcsoft.wdjava.ui.dessin.paint.Painter;
import fr.pcsoft.wdjava.ui.couleur.ColorUtils;

import java.lang.ref.WeakReference;

/**
 * Objet utilitaire gérant les shaders (pinceaux complexes utilisés pour donner
 * des textures aux objets dessinés par Android).
 * <p>
 */
public class ShaderCache {
	/**
	 * Motif de remplissage : lignes horizontales
	 */
	public static final int	HORIZONTAL			= 0;

	/**
	 * Motif de remplissage : lignes verticales
	 */
	public static final int	VERTICAL			= 1;

	/**
	 * Motif de remplissage : lignes diagonales descendantes
	 */
	public static final int	DIAGONAL_DOWN		= 2;

	/**
	 * Motif de remplissage : lignes diagonales montantes
	 */
	public static final int	DIAGONAL_UP			= 3;

	/**
	 * Motif de remplissage : quadrilage
	 */
	public static final int	GRID				= 4;

	/**
	 * Motif de remplissage : lignes diagonales X
	 */
	public static final int	CROSS_DIAGONALS		= 5;

	/**
	 * Type de dégradé : linéaire vertical
	 */
	public static final int	GRADIENT			= 6;

	/**
	 * Taille des tuiles utilisées pour faire les motifs
	 */
	static final int	TILE_SIZE			= 8;

	/**
	 * Nombre maximum d'objets stockés dans le cache
	 */
	private static final int	CACHE_SIZE			= 5;

	/**
	 * Cache des shaders utilisés récemment. <br/>
	 * Ce cache est un buffer circulaire indexé par <code>_cacheIndex</code>.
	 */
	private static WeakReference<?>[]			_cache	= new WeakReference[CACHE_SIZE];

	/**
	 * Index dans le cache des shaders
	 */
	private static int						_cacheIndex		= 0;


	/**
	 * Calcule la valeur de hashage d'une quadruplette d'entiers.
	 */
	private static final long hash4(int _1, int _2, int _3, int _4) {
		long result = 1L * 31L + _1;
		result = result * 29L + _2;
		result = result * 17L + _3;
		result = result * 13L + _4;
		return result;
	}

	/**
	 * Calcule la valeur de hashage d'un couple d'entiers.
	 */
	private static final long hash2(int _1, int _2) {
		long result = 1L * 31L + _1;
		result = result * 29L + _2;
		return result;
	}


	/**
	 * Obtient un pinceau adapté au motif souhaité. Les pinceaux obtenus par
	 * cette méthode sont mis en cache pour pouvoir être réutilisés ne nescessitant
	 * la création d'un nouveau pinceau.<br/>
	 * <em>Attention :</em> cette méthode ne peut pas être utilisée pour la
	 * création de pinceaux complexes.
	 * 
	 * @param patternKind
	 *            Motif souhaité
	 * @param color
	 *            Couleur des lignes composant le motif souhaité
	 * 
	 * @return Pinceau prêt à être utilisé pour le dessin.
	 */
	public static final BitmapPatternShader getPattern(int patternKind, int color) {
		long hash = hash2(patternKind, color);

		CachedShader result = findCached(hash);
		if (result != null) {
			return (BitmapPatternShader) result;
		}

		switch (patternKind) {
			case HORIZONTAL:
			case VERTICAL:
			case DIAGONAL_DOWN:
			case DIAGONAL_UP:
			case CROSS_DIAGONALS:
			case GRID:
				result = new BitmapPatternShader(hash,patternKind, color);
				break;
		}

		if (result != null) {
			addToCache(result);
		}

		return (BitmapPatternShader) result;
	}

	/**
	 * tente de trouver un objet dans le cache à partir de son code et le
	 * retourne.
	 * 
	 * @param hash
	 *            Code de hashage du shader à trouver.
	 * @return Le shader associé si trouvé, null sinon.
	 */
	private static final CachedShader findCached(long hash) {
		for (int i = 0; i < CACHE_SIZE; i++) {
			int index = (_cacheIndex + i) % CACHE_SIZE;
			WeakReference<?> ref = _cache[index];
			if (ref != null) {
				CachedShader tmpResult =  (CachedShader) ref.get();
				if (tmpResult != null && tmpResult.getKey() == hash) {
					return tmpResult;
				}
			}
		}
		return null;
	}

	/**
	 * Trace le pattern choisi à l'aide des lignes du style choisi
	 * 
	 * @param canvas
	 *            Le canevas de dessin.
	 * @param pattern
	 *            Le pattern à dessiner
	 * @param color
	 *            Couleur des lignes à dessiner.
	 */
	public static final void drawPattern(BitmapCanvas canvas, int pattern, int color) {
		Painter p = new Painter(canvas, true);
		DrawState state = new DrawState();
		state.updateLayer(color, ColorUtils.getAlpha(color), p);
		state.setStroke(p.createStroke(1));
		switch (pattern) {
			case HORIZONTAL:
				p.drawLine(0, TILE_SIZE / 2.0d, TILE_SIZE, TILE_SIZE / 2.0d, state);
				break;
			case VERTICAL:
				p.drawLine(TILE_SIZE / 2.0d, 0, TILE_SIZE / 2.0d, TILE_SIZE, state);
				break;
			case DIAGONAL_DOWN:
				p.drawLine(0, 0, TILE_SIZE, TILE_SIZE, state);
				break;
			case DIAGONAL_UP:
				p.drawLine(0, TILE_SIZE - 1, TILE_SIZE - 1, 0, state);
				break;
			case GRID:
				p.drawLine(0, TILE_SIZE / 2.0d, TILE_SIZE, TILE_SIZE / 2.0d, state);
				p.drawLine(TILE_SIZE / 2.0d, 0, TILE_SIZE / 2.0d, TILE_SIZE, state);
				break;
			case CROSS_DIAGONALS:
				p.drawLine(0, 0, TILE_SIZE, TILE_SIZE, state);
				p.drawLine(0, TILE_SIZE - 1, TILE_SIZE - 1, 0, state);
				break;
		}
	}

	/**
	 * Ajoute un objet au cache
	 * 
	 * @param cached
	 *            Shader à ajouter.
	 */
	private static final void addToCache(CachedShader cached) {
		_cacheIndex++;
		if (_cacheIndex >= CACHE_SIZE) {
			_cacheIndex = 0;
		}
		_cache[_cacheIndex] = new WeakReference<CachedShader>(cached);
	}

	/**
	 * Obtient un shader adapté au gradient souhaité. Les shaders obtenus par
	 * cette méthode sont mis en cache pour pouvoir être réutilisés ne
	 * nescessitant la création d'un nouveau shader.<br/>
	 * <strong>Attention :</strong> cette méthode ne peut pas être utilisée pour
	 * la création de shader complexes.
	 * 
	 * @param gradientKind
	 *            Motif souhaité
	 * @param color1
	 *            Couleur de debut du gradient
	 * @param color2
	 *            Couleur de fin du gradient
	 * @param hauteur
	 *            Hauteur du gradient
	 * 
	 * @return Un shader adapté.
	 */
	public final static CachedShader getGradient(int gradientKind, int color1, int color2, int hauteur) {
		long hash = hash4(gradientKind, color1, color2, hauteur);

		CachedShader result = findCached(hash);
		if (result == null) {
			switch (gradientKind) {
				case GRADIENT:
					result = new GradientShader(hash, hauteur, color1, color2);
					break;
			}

			if (result != null) {
				addToCache(result);
			}
		}
		return result;
	}
}
