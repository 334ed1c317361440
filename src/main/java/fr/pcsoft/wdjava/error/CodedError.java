/*
 * Exception carrying an integer code, read through getIntValue; the constructors that take no
 * nCodeErreur leave the code at 0.
 */
package fr.pcsoft.wdjava.error;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

/**
 * Erreur portant un code numérique.
 */
public class CodedError extends BaseException {
	private int code = 0;
	
	public CodedError(String msgError){
		super(msgError);
	}

	public CodedError(int nCodeErreur,String msg) {
		super(msg);
		code = nCodeErreur;
	}

	public CodedError(String info,String detail) {
		super(info,detail);
		
	}

	@Override
	public final int getIntValue() {
		return code;
	}
}
