package fr.pcsoft.wdjava.ui.input;

import java.util.Arrays;

/**
 * Formattage de champ texte par masque
 * ('#' : chiffre, 'U' : lettre mise en majuscule, '\'' : caractère échappé)
 */
public class MaskedInput
{
   /**
    * Espace réservé
    */
   private static final char RESERVED_SPACE	= '_';
   private final char[] maskCodes 		= new char[]{'#','U'};
   private final char escapeChar 				= '\'';
   private String mask									= "";
   private String text									= "";
   private int cursorPosition 					= 0;

   /**
    * Vérifie que la valeur peut correspondre à ce code masque
    *
    * @param aValue  valeur à remplir
    * @param maskCode code masque
    * @return caractère 0x04 (EOT) en cas d'erreur
    */
   private char applyMaskChar(char aValue, char maskCode)
   {
      switch (maskCode)
      {
         case '#':
            if( !Character.isDigit(aValue) )
            {
               aValue = 0x4;
            }
            break;
         case 'U':
            if( Character.isLetter(aValue) )
            {
               aValue = Character.toUpperCase(aValue);
            }
            else
            {
               aValue = 0x4;
            }
            break;
         default:
            aValue = 0x4;
            break;
      }
      return aValue;
   }

   /**
    * Retourne le texte exporté depuis la classe de saisie masqué
    *
    * @return texte résultat
    */
   public String getText()
   {
      return text;
   }

   /**
    * Remplis à partir d'un positionnement et d'une valeur le masque.
    *
    * @param aStartPos position du départ du positionnement
    * @param aEndPos   postion de la fin du positionnement
    * @param aValue    valeur
    */
   public void fillMask(int aStartPos, int aEndPos, String aValue)
   {
      int len = mask.length();
      StringBuffer sb = new StringBuffer(text);

      int strIndex = 0;
      int offset = 0;

      for (int i = 0; i < len; i++)
      {
         char maskCode = mask.charAt(i);
         if( Arrays.binarySearch(maskCodes, maskCode) > -1 )
         {
            if( i < aStartPos )
            {
               continue;
            }

            if( strIndex < aValue.length() )
            {
               maskCode = applyMaskChar(aValue.charAt(strIndex), maskCode);
               if( maskCode == 0x4 ) // EOT
               {
                  return;
               }
               sb.setCharAt(i - offset, maskCode);
               strIndex++;
            }
            else if( strIndex < aEndPos )
            {
               sb.setCharAt(i - offset, RESERVED_SPACE);
               strIndex++;
            }
            else
            {
               break;
            }
         }
         else if( maskCode == escapeChar )
         {
            offset++;
            i++;
         }
         else
         {
            if( i < aStartPos )
            {
               continue;
            }

            // Caractère littéral du masque
            if( strIndex < aValue.length() )
            {
               char c = aValue.charAt(strIndex);
               if( Character.isDigit(c) )
               {
                  continue;
               }
               else
               {
                  switch (c)
                  {
                     case 'M':
                     case 'A':
                     case 'P':
                        int uPos = mask.indexOf('U');
                        if( uPos >= i )
                        {
                           // A, M ou P suivi d'un code 'U' : le caractère n'est pas consommé ici
                           continue;
                        }
                  }
               }

               strIndex++;
            }

         }
      }
      cursorPosition = Math.min(len, aValue.length() + aStartPos);
      text = sb.toString();
   }

   /**
    * Remplis le masque
    *
    * @param aValue valeur de remplissage
    */
   public void fillMask(final String aValue)
   {
      fillMask(0, text.length(), aValue);
   }

   /**
    * Vidage du masque
    */
   public void clear()
   {
      mask = "";
      text = "";
   }

   /**
    * Positionne le masque
    *
    * @param aMask masque
    */
   public void setMask(String aMask)
   {
      this.mask = aMask;
      int len = mask.length();
      StringBuffer sb = new StringBuffer(mask.length());
      for (int i = 0; i < len; i++)
      {
         char c = mask.charAt(i);
         if( Arrays.binarySearch(maskCodes, c) > -1 )
         {
            sb.append(RESERVED_SPACE);
         }
         else if( c == escapeChar )
         {
            i++;
            if( i < len )
            {
               sb.append(mask.charAt(i));
            }
         }
         else
         {
            sb.append(c);
         }
      }
      text = sb.toString();
   }

   public int getCursorPosition()
   {
      return cursorPosition;
   }
}
