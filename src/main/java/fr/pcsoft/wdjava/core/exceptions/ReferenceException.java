/*
 * Defines a checked exception tagged with an AndroidVersion that getSource returns. When no detail
 * text is given, the message falls back to a default template formatted through MessageBundle.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class ReferenceException
	extends BaseException
{
	private static final String defaultMessage = decrypt( toChars( ""));
	/**
	 * XORs each char with a key cycling on index modulo 5; for example, index 4 uses key 38. The
	 * result is interned for the static default message.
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
					cle = 42;
					break;
				case 1:
					cle = 20;
					break;
				case 2:
					cle = 15;
					break;
				case 3:
					cle = 7;
					break;
				default:
					cle = 38;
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
			// A one-char literal is XORed with 38 before decrypt.
			ret[0] = (char)(ret[0]^38);
		}
		return ret;
	}
	
	private AndroidVersion source = null;
	
	public ReferenceException( final AndroidVersion shouldBe)
	{
		this( "", shouldBe);
	}

	public ReferenceException( final String detail, final AndroidVersion shouldBe)
	{
		// StringUtils.isEmpty decides the fallback. The one-argument constructor passes an empty
		// detail, so it always uses the default template.
		super( StringUtils.isEmpty( detail) ? MessageBundle.formatMessage( defaultMessage, new String[]{}) : detail);

		this.source = shouldBe;
	}
	
	final public AndroidVersion getSource()
	{
		return source;
	}
}
