package fr.pcsoft.wdjava.database.hf.connection;

/**
 * Résultat d'une opération sur un enregistrement : le résultat de la fonction native, l'état
 * trouvé (HTrouve) et en dehors (HEnDehors), et les valeurs des rubriques rangées à la position
 * de leur handle (null quand les valeurs ne sont pas conservées).
 */
public class HFRecordBlock {
	private boolean result = false;
	private boolean found = false;
	private boolean out = false;
	private Object[] values = null;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean isFound() {
		return found;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	public boolean isOut() {
		return out;
	}

	public void setOut(boolean out) {
		this.out = out;
	}

	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}
}
