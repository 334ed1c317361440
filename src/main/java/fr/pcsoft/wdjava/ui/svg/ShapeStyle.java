package fr.pcsoft.wdjava.ui.svg;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Iterator;

/**
 * Style pour une forme SVG.
 */
final class ShapeStyle implements Cloneable {
  /**
   * Chaines encodées.
   */
  private static final String[] encodedStrings = {
      decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
      decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray(""))
  };
  /**
   * Le {@link SvgProperties} de base.
   */
  public SvgProperties  properties;
  /**
   * Le {@link android.graphics.Paint} pour le remplissage de la forme. Si <code>hasFillPaint</code> vaut
   * <code>true</code>, sinon cela veut dire que la forme n'est pas à remplir (fill=none).
   */
  public Paint          fillPaint;
  /**
   * Indique si la forme doit être remplie ou pas.<br>
   */
  public boolean        hasFillPaint;
  /**
   * Le {@link android.graphics.Paint} pour dessiner le contour de la forme. Si <code>hasStrokePaint</code> vaut
   * <code>true</code>, sinon cela veut dire que la forme n'est pas à stroke (stroke=none).
   */
  public Paint          strokePaint;
  /**
   * Indique si la forme doit être stoke (dessiner son contour) ou pas.<br>
   */
  public boolean        hasStrokePaint;
  /**
   * La bounding box de la forme dessinée.<br>
   */
  public RectF          bounds;
  /**
   * La bounding box pour le clipping éventuellement défini.<br>
   */
  public RectF          clipRect;
  /**
   * Factory utilisée pour la transformation des unités CSS.
   */
  final SvgBitmapFactory factory;
  
  /**
   * Constructeur.
   * 
   * @param F_factory Factory
   */
  public ShapeStyle(SvgBitmapFactory F_factory) {
    factory = F_factory;
    fillPaint = null;
    hasFillPaint = false;
    strokePaint = null;
    hasStrokePaint = false;
    reset();
  }
  
  /**
   * Création d'une nouvelle {@link Typeface}.
   * 
   * @param F_name La famille de la police.
   * @param F_weight La {@link SvgProperties#fontWeight} de la police.
   * @param F_style Le {@link SvgProperties#fontStyle} de la police.
   * @return L'instance de {@link Typeface} créée, <code>null</code> sinon.
   */
  private Typeface createTypeface(String F_name, int F_weight, int F_style) {
    // Sélection du style
    boolean L_italic = (F_style & 2) > 0;
    boolean L_bold = F_weight > 500;
    
    int L_nAndroidStyle = Typeface.NORMAL;
    if (L_bold) {
      if (L_italic) {
        // gras et italique
        L_nAndroidStyle = Typeface.BOLD_ITALIC;
      } else {
        // gras
        L_nAndroidStyle = Typeface.BOLD;
      }
    } else {
      if (L_italic) {
        // italique
        L_nAndroidStyle = Typeface.ITALIC;
      }
    }
    Typeface L_return = null;
    if (F_name.equals(encodedStrings[0])) {
      L_return = Typeface.create(Typeface.SERIF, L_nAndroidStyle);
    } else {
      if (F_name.equals(encodedStrings[3])) {
        L_return = Typeface.create(Typeface.SANS_SERIF, L_nAndroidStyle);
      } else {
        if (F_name.equals(encodedStrings[2])) {
          L_return = Typeface.create(Typeface.MONOSPACE, L_nAndroidStyle);
        } else {
          if (F_name.equals(encodedStrings[1])) {
            L_return = Typeface.create(Typeface.SANS_SERIF, L_nAndroidStyle);
          } else {
            if (F_name.equals(encodedStrings[4])) {
              L_return = Typeface.create(Typeface.SANS_SERIF, L_nAndroidStyle);
            }
          }
        }
      }
    }
    return L_return;
  }
  
  /**
   * Application d'une couleur en fonction de la définition du paint.
   * 
   * @param F_bFill <code>true</code> si c'est pour le paint de remplissage (fill), <code>false</code> sinon.
   * @param F_color La {@link SvgPaint} indiquant la couleur à appliquer.
   */
  private void applyColor(boolean F_bFill, SvgPaint F_color) {
    if (F_color == SvgPaint.UNSET) {
      F_color = properties.color;
    }
    if (F_color instanceof SvgRgbColor) {
      int L_nColor = SvgBitmapFactory.applyOpacity(((SvgRgbColor) F_color).getColor(),
          F_bFill ? properties.fillOpacity : properties.strokeOpacity);
      if (F_bFill) {
        fillPaint.setColor(L_nColor);
      } else {
        strokePaint.setColor(L_nColor);
      }
    }
  }
  
  /**
   * Decryptage d'une chaine encryptée.
   * 
   * @param F_encrypted La chaine encryptée.
   * @return La chaine originale.
   */
  private static String decodeString(char[] F_encrypted) {
    int L_nLen = F_encrypted.length;
    
    for (int i = 0; i < L_nLen; ++i) {
      switch (i % 5) {
        case 0:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 57);
          break;
        case 1:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 51);
          break;
        case 2:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 58);
          break;
        case 3:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 46);
          break;
        default:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 5);
          break;
      } // fin du switch
    }
    return new String(F_encrypted).intern();
  }
  
  /**
   * Conversion d'une chaine encodée en tableau de caractères.
   * 
   * @param F_keyValue La chaine encodée.
   * @return Les caractères de la chaine.
   */
  private static char[] toCharArray(String F_keyValue) {
    char[] L_keyPass = F_keyValue.toCharArray();
    
    if (L_keyPass.length == 1) {
      L_keyPass[0] ^= '\u0005';
    }
    return L_keyPass;
  }
  
  /**
   * Répoinitialisation de la classe.<br>
   */
  final void reset() {
    hasFillPaint = false;
    if (fillPaint == null) {
      fillPaint = new Paint();
    } else {
      fillPaint.reset();
    }
    fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setTypeface(Typeface.DEFAULT);
    hasStrokePaint = false;
    if (strokePaint == null) {
      strokePaint = new Paint();
    } else {
      strokePaint.reset();
    }
    strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setTypeface(Typeface.DEFAULT);
    properties = SvgProperties.createDefault();
    clipRect = null;
    bounds = null;
  }
  
  /**
   * Application de propriétés sur le style.<br>
   * 
   * @param F_properties Les {@link SvgProperties} à appliquer sur le style.
   */
  final void applyProperties(SvgProperties F_properties) {
    if (F_properties.isSet(SvgProperties.FLAG_COLOR)) {
      properties.color = F_properties.color;
    }
    if (F_properties.isSet(SvgProperties.FLAG_OPACITY)) {
      properties.commonOpacity = F_properties.commonOpacity;
      properties.strokeOpacity = properties.fillOpacity = properties.commonOpacity;
    }
    if (F_properties.isSet(SvgProperties.FLAG_FILL)) {
      properties.fill = F_properties.fill;
      hasFillPaint = F_properties.fill != null;
    }
    if (F_properties.isSet(SvgProperties.FLAG_FILL_OPACITY)) {
      properties.fillOpacity = F_properties.fillOpacity;
    }
    if (F_properties.isSet(SvgProperties.FLAG_COLOR | SvgProperties.FLAG_OPACITY | SvgProperties.FLAG_FILL | SvgProperties.FLAG_FILL_OPACITY)) {
      applyColor(true, properties.fill);
    }
    if (F_properties.isSet(SvgProperties.FLAG_STROKE)) {
      properties.stroke = F_properties.stroke;
      hasStrokePaint = F_properties.stroke != null;
    }
    if (F_properties.isSet(SvgProperties.FLAG_STROKE_OPACITY)) {
      properties.strokeOpacity = F_properties.strokeOpacity;
    }
    if (F_properties.isSet(SvgProperties.FLAG_COLOR | SvgProperties.FLAG_OPACITY | SvgProperties.FLAG_STROKE | SvgProperties.FLAG_STROKE_OPACITY)) {
      applyColor(false, properties.stroke);
    }
    if (F_properties.isSet(SvgProperties.FLAG_STROKE_WIDTH)) {
      properties.strokeWidth = F_properties.strokeWidth;
      strokePaint.setStrokeWidth(factory.toPixels(F_properties.strokeWidth));
    }
    if (F_properties.isSet(SvgProperties.FLAG_CAP)) {
      properties.strokeLineCap = F_properties.strokeLineCap;
      switch (F_properties.strokeLineCap) {
        case BUTT:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case ROUND:
          strokePaint.setStrokeCap(Paint.Cap.ROUND);
          break;
        case SQUARE:
          strokePaint.setStrokeCap(Paint.Cap.SQUARE);
          break;
        default:
          break;
      } // fin du switch
    }
    if (F_properties.isSet(SvgProperties.FLAG_JOIN)) {
      properties.strokeLineJoin = F_properties.strokeLineJoin;
      switch (F_properties.strokeLineJoin) {
        case MITER:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case BEVEL:
          strokePaint.setStrokeJoin(Paint.Join.BEVEL);
          break;
        case ROUND:
          strokePaint.setStrokeJoin(Paint.Join.ROUND);
          break;
        default:
          break;
      }
    }
    if (F_properties.isSet(SvgProperties.FLAG_MITER_LIMIT)) {
      properties.strokeMiterLimit = F_properties.strokeMiterLimit;
      strokePaint.setStrokeMiter(F_properties.strokeMiterLimit);
    }
    if (F_properties.isSet(SvgProperties.FLAG_DASH_ARRAY)) {
      properties.strokeDashArray = F_properties.strokeDashArray;
    }
    if (F_properties.isSet(SvgProperties.FLAG_DASH_OFFSET)) {
      properties.strokeDashOffset = F_properties.strokeDashOffset;
    }
    if (F_properties.isSet(SvgProperties.FLAG_DASH_ARRAY | SvgProperties.FLAG_DASH_OFFSET)) {
      if (properties.strokeDashArray == null) {
        strokePaint.setPathEffect(null);
      } else {
        // S'il n'y a pas un nombre pair d'élement dans le tableau, alors il faut le doubler...
        int L_nSize = properties.strokeDashArray.length;
        if ((L_nSize % 2) != 0) {
          L_nSize *= 2;
        }
        float[] L_intervals = new float[L_nSize];
        float L_nTotalDashLength = 0;
        for (int i = 0; i < L_nSize; ++i) {
          L_intervals[i] = factory.toPixels(properties.strokeDashArray[i % properties.strokeDashArray.length]);
          L_nTotalDashLength += L_intervals[i];
        }
        if (L_nTotalDashLength == 0) {
          strokePaint.setPathEffect(null);
        } else {
          float L_nOffset = factory.toPixels(properties.strokeDashOffset);
          if (L_nOffset < 0) {
            L_nOffset = (L_nOffset % L_nTotalDashLength) + L_nTotalDashLength;
          }
          strokePaint.setPathEffect(new DashPathEffect(L_intervals, L_nOffset));
        }
      }
    }
    if (F_properties.isSet(SvgProperties.FLAG_FONT_SIZE)) {
      float L_nFontSize = fillPaint.getTextSize();
      properties.fontSize = F_properties.fontSize;
      fillPaint.setTextSize(factory.resolveFontSize(F_properties.fontSize, L_nFontSize));
      strokePaint.setTextSize(factory.resolveFontSize(F_properties.fontSize, L_nFontSize));
    }
    if (F_properties.isSet(SvgProperties.FLAG_FONT_FAMILY)) {
      properties.fontFamilies = F_properties.fontFamilies;
    }
    if (F_properties.isSet(SvgProperties.FLAG_FONT_WEIGHT)) {
      if (F_properties.fontWeight == -1) {
        properties.fontWeight = Math.max(100, properties.fontWeight - 100);
      } else if (F_properties.fontWeight == 1) {
        properties.fontWeight = Math.min(900, properties.fontWeight + 100);
      } else {
        properties.fontWeight = F_properties.fontWeight;
      }
    }
    if (F_properties.isSet(SvgProperties.FLAG_FONT_STYLE)) {
      properties.fontStyle = F_properties.fontStyle;
    }
    if (F_properties.isSet(SvgProperties.FLAG_FONT_FAMILY | SvgProperties.FLAG_FONT_WEIGHT | SvgProperties.FLAG_FONT_STYLE)) {
      Typeface L_typeface = null;
      if (properties.fontFamilies != null) {
        Iterator<String> L_it = properties.fontFamilies.iterator();
        String L_name;
        while (L_it.hasNext() && L_typeface == null) {
          L_name = L_it.next();
          L_typeface = createTypeface(L_name, properties.fontWeight, properties.fontStyle);
        }
      }
      if (L_typeface == null) {
        L_typeface = createTypeface(encodedStrings[3], properties.fontWeight, properties.fontStyle);
      }
      fillPaint.setTypeface(L_typeface);
      strokePaint.setTypeface(L_typeface);
    }
    if (F_properties.isSet(SvgProperties.FLAG_TEXT_ANCHOR)) {
      properties.textAnchor = F_properties.textAnchor;
    }
    if (F_properties.isSet(SvgProperties.FLAG_DISPLAYED)) {
      properties.displayed = F_properties.displayed;
    }
    if (F_properties.isSet(SvgProperties.FLAG_VISIBLE)) {
      properties.visible = F_properties.visible;
    }
    if (F_properties.isSet(SvgProperties.FLAG_STOP_COLOR)) {
      properties.stopColor = F_properties.stopColor;
    }
    if (F_properties.isSet(SvgProperties.FLAG_STOP_OPACITY)) {
      properties.stopOpacity = F_properties.stopOpacity;
    }
  }
  
  /**
   * Application d'un {@link SvgElement} pour le style.<br>
   * Applique le style du {@link SvgElement} sur lequel est faite la demande.<br>
   * 
   * @param F_node L'élement SVG dont il faut appliquer le style.
   */
  final void applyStyle(SvgElement F_node) {
    properties.reset();
    
    SvgProperties L_properties = F_node.getStyle();
    if (L_properties != null) {
      applyProperties(L_properties);
    }
  }
  
  public void release() {
    properties = null;
    fillPaint = null;
    strokePaint = null;
    bounds = null;
    clipRect = null;
  }
  
  @Override
  protected Object clone() {
    ShapeStyle L_copy = null;
    try {
      L_copy = (ShapeStyle) super.clone();
      L_copy.properties = (SvgProperties) properties.clone();
      L_copy.fillPaint = new Paint(fillPaint);
      L_copy.strokePaint = new Paint(strokePaint);
    } catch (CloneNotSupportedException e) {
      DebugLog.logException(encodedStrings[5], e);
      L_copy = new ShapeStyle(factory);
    } // fin du catch
    return L_copy;
  }
}
