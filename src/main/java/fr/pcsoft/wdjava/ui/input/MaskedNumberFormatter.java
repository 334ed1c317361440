package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.Conversion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.StringCharacterIterator;
import java.util.Currency;
import java.util.Locale;

/**
 * Classe de formatage en saisie respectant un masque de saisie numérique.
 * <p>
 * Ce {@link TextEditor} va faire en sorte que la saisie au clavier respecte le masque associé au champ.
 * </p>
 */
public class MaskedNumberFormatter implements TextEditor {
	private TextChamp field;

	private int integerDigits = 0;
	private int fractionDigits = 0;
	private int requiredDigits = 0;
	private boolean plusSign = false;
	private boolean decimalPart = false;
	private String pattern = "";
	private boolean valid = true;
	private DecimalFormat decimalFormat;
	private String appliedPattern;
	private int firstDigitIndex = -1;
	private int zeroFractionDigits = 0;
	private char decimalSeparator = ',';
	/**
	 * Séparateur de millier (caractère spécial insécable)
	 */
	private static final char NON_BREAKING_SPACE = '\u00A0';
	private char thousandsSeparator = NON_BREAKING_SPACE;
	private String currencySymbol = "";
	private boolean monetary = false;
	private boolean keepSelection = false;
	private boolean percent = false;
	private boolean rawMode = false;

	/**
	 * Chaînes encodées utilisées par le formatage.
	 */
	private static final String[] MESSAGES;

	static
	{
		MESSAGES = new String[15]; // NOSONAR

		MESSAGES[0] = decode(prepare(""));
		MESSAGES[1] = decode(prepare(""));
		MESSAGES[2] = decode(prepare(""));
		MESSAGES[3] = decode(prepare(""));
		MESSAGES[4] = decode(prepare(""));
		MESSAGES[5] = decode(prepare(""));
		MESSAGES[6] = decode(prepare(""));
		MESSAGES[7] = decode(prepare(""));
		MESSAGES[8] = decode(prepare(""));
		MESSAGES[9] = decode(prepare(""));
		MESSAGES[10] = decode(prepare(""));
		MESSAGES[11] = decode(prepare(""));
		MESSAGES[12] = decode(prepare(""));
		MESSAGES[13] = decode(prepare(""));
		MESSAGES[14] = decode(prepare(""));
	}

	/**
	 * Motif utilisé, à la place du pattern usuel, pour préciser que le format utilisé doit être un nombre monétaire.
	 */
	private static final String MONETARY_MARKER_A = decode(prepare(""));
	private static final String MONETARY_MARKER_B = decode(prepare(""));
	/**
	 * Motif utilisé, à la place du pattern usuel, pour préciser que le format utilisé est celui en mode brut.
	 */
	private static final String RAW_MARKER = decode(prepare(""));

	private String mask = "";

	/**
	 * Construit un nouveau {@link TextEditor} lié au champ passé en paramètre.
	 *
	 * @param champ
	 *           le champ pour lequel le formatage doit s'exécuter.
	 * @param monetaire
	 *           <code>true</code> si le formatage doit être monétaire, sinon <code>false</code>
	 */
	public MaskedNumberFormatter( final TextChamp champ, final boolean monetaire ) {
		field = champ;
		monetary = monetaire;
		decimalFormat = new DecimalFormat();
		appliedPattern = "";
	}

	/**
	 * Returns the string as is. The second argument is ignored.
	 *
	 * @param s
	 *           the string
	 * @return the string
	 */
	private String passThrough( final String s, final boolean theLookForPureText ) {
		return s;
	}

	/**
	 * Does nothing.
	 */
	public static final void handleEvent( final int keyCode, final String message ) {
	}

	private void moveFocusIfFull( final String valeurFinale ) {
		if( field == null ) {
			DebugLog.logError( MESSAGES[10], null );
			return;
		}
		try {
			if( field.isFinSaisieAutomatique() ) {
				final int taille = valeurFinale.length();
				boolean isPasPartieEntiere = false;
				int tailleChiffresApresVirgule = 0;
				int tailleChiffresAvantVirgule = 0;
				for( int i = 0; i < taille; i++ ) {
					final char caractereCourant = valeurFinale.charAt( i );
					if( Character.isDigit( caractereCourant ) ) {
						if( isPasPartieEntiere ) {
							tailleChiffresApresVirgule++;
						} else {
							tailleChiffresAvantVirgule++;
						}
					} else if( caractereCourant == '.' || caractereCourant == decimalSeparator ) {
						isPasPartieEntiere = true;
					}
				}
				final int total = tailleChiffresAvantVirgule + tailleChiffresApresVirgule;
				if( total < requiredDigits && ( !decimalPart || tailleChiffresApresVirgule < fractionDigits ) ) {
					return;
				}
				field.transfererFocus();
			}
		} catch( RuntimeException e ){
			throw e; // NOSONAR
		}
	}

	/**
	 * Parses the picture clause specified by the argument value.
	 */
	private void parsePattern( final String thePattern ) {
		final StringCharacterIterator iter = new StringCharacterIterator( thePattern );
		for( char c = iter.first(); iter.getIndex() < iter.getEndIndex(); c = iter.next() ) {
			switch( c ) {
				case '0':
					if( firstDigitIndex == -1 ) {
						firstDigitIndex = iter.getIndex();
					}
					if( decimalPart ) {
						zeroFractionDigits++;
						fractionDigits++;
					} else {
						integerDigits++;
					}
					requiredDigits++;
					break;
				case '9':
					if( firstDigitIndex == -1 ) {
						firstDigitIndex = iter.getIndex();
					}
					if( decimalPart ) {
						fractionDigits++;
					} else {
						integerDigits++;
					}
					requiredDigits++;
					break;
				case ',':
					decimalPart = true;
					break;
				case '+':
					plusSign = true;
					break;
				case '%':
					// "%%" stands for a literal '%'
					if( iter.getIndex() >= thePattern.length() - 1 || thePattern.charAt( iter.getIndex() + 1 ) != '%' ) {
						percent = true;
						break;
					} else {
						mask = mask.substring( 0, iter.getIndex() ) + mask.substring( iter.getIndex() + 1, mask.length() );
						iter.next();
					}
					break;
			}
		}

		if( requiredDigits == 0 ) {
			pattern = MESSAGES[2];
		} else {
			if( plusSign ) {
				pattern = MESSAGES[9];
				pattern += MESSAGES[6] + integerDigits + "";
			} else {
				pattern = MESSAGES[6] + integerDigits + "";
			}


			final String dc = StringUtils.escapeRegex( String.valueOf( decimalSeparator ), false );

			if( decimalPart ) {
				pattern += MESSAGES[1] + dc + MESSAGES[8];
				pattern += MESSAGES[3] + dc + MESSAGES[0] + fractionDigits + MESSAGES[4];
			} else {
				pattern += MESSAGES[1] + dc + MESSAGES[5];
			}
		}

		appliedPattern = "";
		if( decimalPart ) {
			appliedPattern += MESSAGES[7];
		}
		decimalFormat.applyPattern( appliedPattern );
		decimalFormat.setGroupingSize( 0 );
		decimalFormat.setMaximumIntegerDigits( integerDigits );
		decimalFormat.setMinimumIntegerDigits( 1 );
		if( decimalPart ) {
			decimalFormat.setMinimumFractionDigits( fractionDigits - zeroFractionDigits );
			decimalFormat.setMaximumFractionDigits( fractionDigits );
		}
	}

	/**
	 * Décode une chaîne encodée par XOR.
	 *
	 * @param theData
	 * @return la chaîne décodée
	 */
	private static String decode( final char[] theData ) {
		final int dataCount = theData.length;
		for( int i = 0; dataCount > i; i++ ) {
			final int key;
			switch( i % 5 ) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 6;
					break;
			}
			theData[i] = (char)( key ^ theData[i] );
		}
		return new String( theData ).intern();
	}

	private static char[] prepare( final String theData ) {
		final char[] data = theData.toCharArray();
		final int dataCount = data.length;
		if( dataCount == 1 ) {
			data[0] = (char)( data[0] ^ '\u0006' );
		}
		return data;
	}

	/**
	 * Ne fait rien, retourne toujours 0.
	 */
	@Override
	public final int getSelectionStart() {
		return 0;
	}

	/**
	 * Ne fait rien, retourne toujours 0.
	 */
	@Override
	public final int getSelectionEnd() {
		return 0;
	}

	@Override
	public String formatTextWithFlags( final TextChamp champ, final String entree, final int debut, final int fin, final boolean textepur, final boolean conserverSelection, final TextEditor editor ) {
		if( field == null ) {
			DebugLog.logError( MESSAGES[10], null );
			return entree;
		}
		if( debut < 0 ) {
			return entree;
		}
		keepSelection = conserverSelection;
		String input = passThrough( entree, textepur );
		String tempVal;
		try {
			tempVal = champ.getTexteAffiche().substring( 0, debut ) + input + champ.getTexteAffiche().substring( debut + fin, champ.getTexteAffiche().length() );
		} catch( StringIndexOutOfBoundsException e ) {
			return input;
		}

		if( tempVal.matches( pattern ) ) {
			valid = true;
			tempVal = tempVal.replace( decimalSeparator, '.' );
			if( percent ) {
				final double val = Conversion.toDouble( tempVal );
				tempVal = String.valueOf( val / 100 );
			}
			if( monetary ) {
				field.modifValeurInterne( ( new WDMonetaire( tempVal ) ).getString() );
			} else {
				field.modifValeurInterne( tempVal );
			}
			moveFocusIfFull( tempVal );
			return input;
		}
		// Saisie incorrecte, l'entrée est ignorée.
		valid = false;
		if( rawMode ) {
			champ.selectionnerTout();
		}
		return "";
	}

	@Override
	public String formatText( final TextChamp champ, final String entree, final int debut, final int fin, final TextEditor editor ) {
		if( field == null ) {
			DebugLog.logError( MESSAGES[10], null );
			return entree;
		}
		keepSelection = false;
		String input = entree;
		String tempVal;
		try {
			tempVal = champ.getTexteAffiche().substring( 0, debut ) + input + champ.getTexteAffiche().substring( debut + fin, champ.getTexteAffiche().length() );
		} catch( StringIndexOutOfBoundsException e ) {
			return input;
		}

		if( tempVal.matches( pattern ) ) {
			valid = true;

			tempVal = tempVal.replace( decimalSeparator, '.' );

			if( percent ) {
				final double val = Conversion.toDouble( tempVal );
				tempVal = String.valueOf( val / 100 );
			}

			if( monetary ) {
				field.modifValeurInterne( ( new WDMonetaire( tempVal ) ).getString() );
			} else {
				field.modifValeurInterne( tempVal );
			}
			moveFocusIfFull( tempVal );
			return input;
		}
		// Saisie incorrecte, l'entrée est ignorée.
		valid = false;
		if( rawMode ) {
			champ.selectionnerTout();
		}
		return "";
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see fr.pcsoft.wdjava.ui.input.TextEditor#setText(java.lang.String)
	 */
	@Override
	public void setText( String theText ) {
		final WDProjet projet = WDProjet.getInstance();
		final boolean isMonetaireA = theText.equals( MONETARY_MARKER_A );
		final boolean isMonetaireB = !isMonetaireA && theText.equals( MONETARY_MARKER_B );
		if( isMonetaireA || isMonetaireB ) {
			final StringBuilder sb = new StringBuilder( MESSAGES[13] );
			final int nbDec = projet.getNombreDecimaleMonetaire();
			if( nbDec < 0 ) {
				sb.append( MESSAGES[14] );
			} else if( nbDec > 0 ) {
				sb.append( ',' );
				for( int i = 0; i < nbDec; i++ ) {
					sb.append( '9' );
				}
			} // Default: nbDec == 0: do nothing

			if( isMonetaireB ) {
				sb.append( MESSAGES[12] );
			}

			theText = sb.toString();
		} else if( theText.equals( RAW_MARKER ) ) {
			theText = MESSAGES[11];
			rawMode = true;
		}
		final boolean wasInitialized = !mask.equals( "" );
		integerDigits = 0;
		fractionDigits = 0;
		requiredDigits = 0;
		plusSign = false;
		decimalPart = false;
		pattern = "";
		valid = true;
		percent = false;

		decimalFormat = new DecimalFormat();
		final DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
		final String separateurDecimale = this.monetary ? projet.getSeparateurDecimaleMonetaire() : projet.getSeparateurDecimale();
		boolean mustSet = false;
		if( StringUtils.isEmpty( separateurDecimale ) ) {
			decimalSeparator = dfs.getDecimalSeparator();
		} else {
			decimalSeparator = separateurDecimale.charAt( 0 );
			dfs.setDecimalSeparator( decimalSeparator );
			mustSet = true;
		}
		final String separateurMillier = this.monetary ? projet.getSeparateurMillierMonetaire() : projet.getSeparateurMillier();
		if( StringUtils.isEmpty( separateurMillier ) ) {
			thousandsSeparator = NON_BREAKING_SPACE;
		} else {
			thousandsSeparator = separateurMillier.charAt( 0 );
		}
		if( mustSet ) {
			decimalFormat.setDecimalFormatSymbols( dfs );
		}
		try {
			if( monetary ) {
				currencySymbol = WDProjet.getInstance().getSymboleMonetaire();
				if( StringUtils.isEmpty( currencySymbol ) ) {
					try {
						currencySymbol = Currency.getInstance( Locale.getDefault() ).getSymbol();
					} catch( final IllegalArgumentException e ) {
						currencySymbol = "";
					}
				}
			}

			appliedPattern = "";
			firstDigitIndex = -1;
			zeroFractionDigits = 0;

			mask = theText;
			parsePattern( mask );

			if( wasInitialized && field != null ) {
				// Reinitialise le texte du champ pour mettre en forme ce qu'il affiche si on modifie le masque de saisie
				field.setValeur( field.getValeur().getString() );
			}
		} catch( RuntimeException e ) {
			throw e; // NOSONAR
		}
	}

	/**
	 * Méthode qui permet de formater une valeur pour l'afficher à l'écran.
	 *
	 * @param entree
	 *           L'entrée a formatter.
	 * @return L'entrée à afficher.
	 */
	public String formatValue( final String entree ) {
		if( rawMode ) {
			return entree;
		}
		if( entree.equals( "" ) ) {
			return decimalFormat.format( Double.valueOf( 0 ) );
		}
		final StringBuffer cleanString = new StringBuffer( "" );
		final StringCharacterIterator iter = new StringCharacterIterator( entree );
		char c = iter.first();
		boolean swDecimal = false;
		boolean swDecimalLu = false;
		boolean swMinus = false;
		while( iter.getIndex() < iter.getEndIndex() ) {
			if( Character.isDigit( c ) ) {
				cleanString.append( c );
			} else if( ( c == decimalSeparator || c == '.' ) && !swDecimalLu ) {
				cleanString.append( '.' );
				swDecimal = true;
				swDecimalLu = true;
			} else if( c == '-' && !swMinus ) {
				cleanString.append( '-' );
				swMinus = true;
			}
			c = iter.next();
		}

		String format = null;

		try {
			if( swDecimal ) {
				final Double val = Double.parseDouble( cleanString.toString() );
				format = decimalFormat.format( val );
			} else {
				final Long val = Long.parseLong( cleanString.toString() );
				format = decimalFormat.format( val );
			}
		} catch( Exception e ) {
			format = entree;
		}

		return format;
	}

	@Override
	public void clear() {
		mask = null;
		appliedPattern = null;
		pattern = null;
		decimalFormat = null;
		field = null;
	}

	@Override
	public boolean isReadOnly() {
		return valid;
	}

	/**
	 * Met à jour la valeur interne du champ et retourne le nombre formaté à partir d'une chaine de caractère.
	 *
	 * @param value
	 * @return la valeur à afficher
	 */
	public String updateValue( final String value ) {
		if( field == null ) {
			DebugLog.logError( MESSAGES[10], null );
			return value;
		}
		final double val = Conversion.toDouble( value );
		if( monetary ) {
			field.modifValeurInterne( ( new WDMonetaire( value ) ).getString() );
		} else {
			if( val - (int)val == 0 ) {
				field.modifValeurInterne( ( new WDEntier4( val ) ).getString() );
			} else {
				field.modifValeurInterne( ( new WDReel( val ) ).getString() );
			}
		}

		double val2;
		if( percent ) {
			val2 = val * 100;
		} else {
			val2 = val;
		}

		int length = integerDigits;

		if( plusSign && val2 < 0 ) {
			length++;
		}

		if( new Long( (long)val2 ).toString().length() > length ) {
			// Too many integer digits for the mask: display '+' characters.
			final StringBuffer sb = new StringBuffer( "" );
			for( int i = 0; i < integerDigits; i++ ) {
				sb.append( '+' );
			}
			return sb.toString();
		}

		return formatForDisplay( val2 + "" );
	}

	public boolean isDecimal() {
		return decimalPart || percent;
	}

	/**
	 * Formate une valeur numérique selon le masque pour l'affichage.
	 *
	 * @param pValueToFormat
	 * @return la valeur formatée
	 */
	public String formatForDisplay( String pValueToFormat ) {
		// Remplacer le séparateur décimal par un '.'
		pValueToFormat = pValueToFormat.replace( decimalSeparator, '.' );

		if( rawMode ) {
			if( field != null ) {
				pValueToFormat = field.getString();
			}
			return StringUtils.formatDouble( Conversion.toDouble( pValueToFormat ), 5182 );
		}

		double val = Conversion.toDouble( pValueToFormat );

		// Si c'est zéro et que le champ a la propriété mise à blanc si zero, on retourne une chaine vide
		if( val == 0 && field != null && field.isMiseABlancSiZero() ) {
			return "";
		}

		String format = decimalFormat.format( Double.valueOf( val ) );

		StringBuffer result = new StringBuffer( "" );

		String minus = "";

		if( val < 0 ) {
			minus = "";
			format = format.substring( 1, format.length() );
		}

		int indexEntree = 0;
		int indexFormat = 0;

		// Gestion de la décimale
		if( decimalPart ) {
			indexEntree = this.mask.indexOf( ',' );

			indexFormat = format.indexOf( decimalSeparator );
			if( indexFormat > -1 ) {
				indexFormat--;
			} else {
				indexFormat = format.length() - 1;
			}

			indexEntree--;
		} else {
			indexEntree = this.mask.length() - 1;
			indexFormat = format.length() - 1;
		}
		boolean ecrirePartieDecimale = false;

		char cFormat;

		if( indexFormat < 0 ) {
			ecrirePartieDecimale = true;
		}

		while( indexEntree >= 0 ) {
			char cEntree = this.mask.charAt( indexEntree );

			cFormat = '\u0000';

			if( !ecrirePartieDecimale ) {
				cFormat = format.charAt( indexFormat );
			}

			if( !ecrirePartieDecimale && cFormat == '-' ) {
				indexFormat--;
			}

			switch( cEntree ) {
				case '9':
					if( !ecrirePartieDecimale ) {
						result.insert( 0, cFormat );
						indexFormat--;
					}
					break;
				case '0':
					if( !ecrirePartieDecimale ) {
						result.insert( 0, cFormat );
						indexFormat--;
					} else {
						result.insert( 0, '0' );
					}
					break;
				case '.':
				case ' ':
					if( indexEntree < firstDigitIndex ) {
						result.insert( 0, cEntree );
					} else if( !ecrirePartieDecimale ) { // separateur des millier
						result.insert( 0, thousandsSeparator );
					}
					break;
				case '$':
					if( indexEntree > 0 && this.mask.charAt( indexEntree - 1 ) == '$' ) {
						result.insert( 0, '$' );
						indexEntree--;
					} else {
						result.insert( 0, currencySymbol );
					}
					break;
				case '+':
					result.insert( 0, minus );
					break;
				default:
					result.insert( 0, cEntree );
			}

			indexEntree--;

			if( !ecrirePartieDecimale && indexFormat < 0 ) {
				indexFormat = 0;
				ecrirePartieDecimale = true;
			}
		}

		if( decimalPart ) {
			indexEntree = this.mask.indexOf( ',' ) + 1;
			indexFormat = format.indexOf( decimalSeparator ) + 1;

			if( indexFormat == 0 ) {
				indexFormat = format.length();
			} else {
				result.append( decimalSeparator );
			}

			ecrirePartieDecimale = false;

			if( indexFormat >= format.length() ) {
				ecrirePartieDecimale = true;
			}

			while( indexEntree < this.mask.length() ) {
				char cEntree = this.mask.charAt( indexEntree );

				cFormat = '\u0000';

				if( !ecrirePartieDecimale ) {
					cFormat = format.charAt( indexFormat );
				}

				switch( cEntree ) {
					case '9':
					case '0':
						if( !ecrirePartieDecimale ) {
							result.append( cFormat );
							indexFormat++;
						}
						break;
					case '.':
					case ' ':
						if( !ecrirePartieDecimale ) {
							result.append( thousandsSeparator );
						} else {
							result.append( ' ' );
						}
						break;
					case '+':
						result.append( minus );
						break;
					case '$':
						if( indexEntree < this.mask.length() - 1 && this.mask.charAt( indexEntree + 1 ) == '$' ) {
							result.append( '$' );
							indexEntree++;
						} else {
							result.append( currencySymbol );
						}
						break;
					default:
						result.append( cEntree );
				}

				indexEntree++;

				if( !ecrirePartieDecimale ) {
					if( indexFormat >= format.length() ) {
						ecrirePartieDecimale = true;
						indexFormat = 0;
					}
				}
			}
		}

		return result.toString();
	}

	/**
	 * Détermine si le masque contient une partie décimale (virgule).
	 *
	 * @return vrai si le masque contient une virgule, par défaut c'est false.
	 */
	public final boolean hasDecimalPart() {
		return decimalPart;
	}

	/**
	 * Détermine si le signe plus est activé.
	 *
	 * @return vrai si l'utilisateur active le signe plus, par défaut c'est false.
	 */
	public final boolean isPlusSigned() {
		return plusSign;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return mask;
	}
}
