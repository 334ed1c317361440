package fr.pcsoft.wdjava.database.hf;

/**
 * Reçoit les enregistrements qu'un driver SQL lit dans un résultat.
 */
public interface RecordSink {

	/**
	 * @param record Les valeurs de l'enregistrement, rangées à l'indice de leur rubrique.
	 * @param line Le numéro de la ligne dans le résultat (à partir de 0).
	 */
	void addRecord(Object[] record, int line);

	/**
	 * @param size Le nombre d'enregistrements par bloc, estimé d'après leur taille moyenne.
	 */
	void setBlockSize(int size);
}
