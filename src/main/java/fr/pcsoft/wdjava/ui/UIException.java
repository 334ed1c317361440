package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

/**
 * Erreur d'une opération d'interface (image, dessin ...) : son message et, s'il y en a un, son détail.
 */
public class UIException extends BaseException {

	public UIException(String info) {
		super(info);
	}

	public UIException(String info, String detail) {
		super(info, detail);
	}
}
