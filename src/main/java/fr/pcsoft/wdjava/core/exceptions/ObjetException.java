/*
 * Defines a checked exception that wraps a WDObjet and turns a numeric code into localized text
 * through buildMessage. The message templates sit in a twenty-entry static table built at class
 * load. buildMessage picks entries by code and formats them through MessageBundle with the
 * object's name, type or string value. It returns the text without storing it, so the exception's
 * own message stays empty.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.Assertions;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.Composant;

public class ObjetException
	extends BaseException
{
	/**
	 * buildMessage refers to entries by index, as numbered in the trailing comments, so their
	 * order must not change.
	 */
	private static final String[] messages = {
         decrypt( toChars( "")),/*0*/
         decrypt( toChars( "" )),/*1*/
         decrypt( toChars( "" )),/*2*/
         decrypt( toChars( "" )),/*3*/
         decrypt( toChars( "" )),/*4*/
         decrypt( toChars( "" )),/*5*/
         decrypt( toChars( "" )),/*6*/
         decrypt( toChars( "" )),/*7*/
         decrypt( toChars( "" )),/*8*/
         decrypt( toChars( "" )),/*9*/
         decrypt( toChars( "" )),/*10*/
         decrypt( toChars( "" )),/*11*/
         decrypt( toChars( "" )),/*12*/
         decrypt( toChars( "" )),/*13*/
         decrypt( toChars( "" )),/*14*/
         decrypt( toChars( "" )),/*15*/
         decrypt( toChars( "" )),/*16*/
         decrypt( toChars( "" )),/*17*/
         decrypt( toChars( "" )),/*18*/
         decrypt( toChars( "" )) /*19*/};

	/**
	 * XORs each char in place with a key picked by its index modulo 5; for example, index 9 gives
	 * 9%5=4, so key 63. The result is interned.
	 */
	private static String decrypt( char[] texte)
	{
		int len;
		char c;
		int cle;
		len = texte.length;
		for( int i=0;len>i;i++ ) {
			c = texte[i];
			cle = 0;
			switch( i%5 ) {
				case 0:
					cle = 25;
					break;
				case 1:
					cle = 91;
					break;
				case 2:
					cle = 78;
					break;
				case 3:
					cle = 27;
					break;
				default:
					cle = 63;
					break;
			}
			texte[i] = (char)(cle^c);
		}
		return new String( texte).intern();
	}
	private static char[] toChars( String texte)
	{
		char[] ret = texte.toCharArray();
		if (ret.length==1) {
			// Only a one-char literal gets this extra XOR with 63 before decrypt.
			ret[0] ^= 63;
		}
		return ret;
	}
	
	private WDObjet objet = null;
	
	/**
	 * The superclass gets an empty message, and the wrapped object may be null; buildMessage
	 * handles that case.
	 */
	public ObjetException( WDObjet objetException)
	{
		super("");
		
		objet = objetException;
	}
	
	/**
	 * 
	 * @param codeException
	 */
	public String buildMessage( int codeException)
	{
		String message;

		// The assertion reports a missing object, and the following branch still returns an empty
		// string for it.
		Assertions.check( objet != null, messages[12]);
		if( objet == null ) {
			message = "";
		}
		else {
			// Codes from 1000 to 1999 reach the per-code switch only when isObjetAPCode is true.
			// Other objects get template 9 with their type name and message 3.
			if( (codeException>=1000) && (codeException<2000) ) {
				if( !objet.isObjetAPCode() ) {
					message = MessageBundle.formatMessage( messages[9], objet.getNomType(), MessageBundle.getMessage( messages[3], new String[]{}));
				}
				else {
					// Every case except 1000 casts the object to Composant to read its name, so a
					// non-Composant object would raise ClassCastException here.
					switch(codeException) {
						case 1000:
							// Code 1000 formats the object's string value rather than a control
							// name.
							message = MessageBundle.formatMessage( messages[17], objet.getString());
							break;
						case 1001:
							message = MessageBundle.formatMessage( messages[10], 
									((Composant)objet).getName(),  MessageBundle.getMessage( messages[15], new String[]{}));
							break;
						case 1004:
							// Code 1004 joins two formatted templates with a newline: the control
							// name line, then the type line.
							message = MessageBundle.formatMessage( messages[1], ((Composant)objet).getName())+"\n"
								 +MessageBundle.formatMessage( messages[11], objet.getNomType());
							break;
						case 1005:
							message = MessageBundle.formatMessage( messages[19], ((Composant)objet).getName());
							break;
						case 1007:
							message = MessageBundle.formatMessage( messages[10], 
									((Composant)objet).getName(), MessageBundle.getMessage( messages[18], new String[]{}));
							break;
						case 1008:
							message = MessageBundle.formatMessage( messages[5], ((Composant)objet).getName());
							break;
						case 1010:
							message = MessageBundle.formatMessage( messages[10], 
									((Composant)objet).getName(), MessageBundle.getMessage( messages[0], new String[]{}));
							break;
						case 1011:
						// Codes 1011, 1019 and 1020 share template 13 with the control name and
						// type.
						case 1019:
						case 1020:
							message = MessageBundle.formatMessage( messages[13], 
									((Composant)objet).getName(), objet.getNomType());
							break;
						case 1012:
							message = MessageBundle.formatMessage( messages[10], 
									((Composant)objet).getName(),  MessageBundle.getMessage( messages[8], new String[]{}));
							break;
						case 1014:
							message = MessageBundle.formatMessage( messages[16], 
									((Composant)objet).getName(), objet.getNomType());
							break;
						case 1015:
							message = MessageBundle.formatMessage( messages[4], 
									((Composant)objet).getName(), objet.getNomType());
							break;
						case 1016:
							message = MessageBundle.formatMessage( messages[6], 
									((Composant)objet).getName(), objet.getNomType());
							break;
						case 1017:
                     message = MessageBundle.formatMessage(messages[7],
                           ((Composant) objet).getName(),  MessageBundle.getMessage( messages[14], new String[]{}));
							break;
						case 1018:
							message = MessageBundle.formatMessage( messages[2], 
									((Composant)objet).getName(), objet.getNomType());
							break;
						default:
							// Any unlisted code in range, such as 1003, uses template 10 with the
							// control name and the text FileNameUtils.getName gives for the code.
							message = MessageBundle.formatMessage( messages[10], 
									((Composant)objet).getName(), FileNameUtils.getName( codeException));
					}
				}
			}
			else {
				// Codes hors de la plage 1000-1999
				message = MessageBundle.formatMessage( messages[9], objet.getNomType(), FileNameUtils.getName( codeException));
			}
		}
		// The message is only returned, never passed to the superclass, so getMessage stays empty.
		return message;
	}
}
