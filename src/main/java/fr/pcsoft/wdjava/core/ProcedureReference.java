package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDVoid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Référence à une procédure : la méthode publique de ce nom d'un objet (projet, fenêtre ...),
 * dont les paramètres sont des {@link WDObjet}.
 */
public class ProcedureReference {
	private final Object owner;
	private final String name;

	public ProcedureReference(Object owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	/**
	 * Exécute la procédure.
	 *
	 * @return Sa valeur de retour, ou un {@link WDVoid} si elle ne renvoie rien.
	 */
	public WDObjet execute(WDObjet... params) throws Exception {
		for (Method m : owner.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == params.length) {
				Object result;
				try {
					result = m.invoke(owner, (Object[]) params);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				}
				return result instanceof WDObjet ? (WDObjet) result : new WDVoid(name);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * @return Le nombre de paramètres de la procédure, 0 si l'objet n'a pas de procédure de ce nom.
	 */
	public int getParameterCount() {
		for (Method m : owner.getClass().getMethods()) {
			if (m.getName().equals(name))
				return m.getParameterTypes().length;
		}
		return 0;
	}
}
