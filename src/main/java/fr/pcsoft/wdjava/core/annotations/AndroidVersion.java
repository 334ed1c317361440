package fr.pcsoft.wdjava.core.annotations;

/**
 * Versions d'Android connues du Runtime, avec leur niveau d'API.
 */
public enum AndroidVersion {
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	KIT_KAT(19),
	LOLLIPOP(21),
	NOUGAT(24);

	private final int numero;

	AndroidVersion(int numero) {
		this.numero = numero;
	}

	/**
	 * @return Le niveau d'API de la version.
	 */
	public int getNumero() {
		return numero;
	}
}
