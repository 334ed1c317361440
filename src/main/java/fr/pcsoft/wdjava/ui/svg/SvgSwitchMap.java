/*
 * Builds two lookup tables, filled once when the class loads, that turn an enum constant's ordinal
 * into a fixed case number, so code can switch on those numbers for element types and attributes.
 * A slot left at 0 means no number was assigned. Each assignment sits in its own try block, so a
 * constant missing from the enum seen at run time only leaves its own slot at 0 instead of
 * stopping the whole table.
 */
package fr.pcsoft.wdjava.ui.svg;

class SvgSwitchMap {
   /**
    * Indexed by SvgElementType ordinal; the 19 assignments below give its 19 constants the numbers
    * 1 to 19, each used once.
    */
   static final int[] elements;
   /**
    * Indexed by SvgAttribute ordinal; the assignments below use the numbers 1 to 54, each exactly
    * once.
    */
   static final int[] attributes;

   static {
      // Sized from values() so every ordinal has a slot, whatever the enum's length.
      elements = new int[SvgElementType.values().length];

      // NoSuchFieldError is thrown when the named constant is absent from the loaded enum;
      // catching it leaves that slot at 0 and moves on to the next one.
      try {
    	  elements[SvgElementType.svg.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.g.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.a.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // The numbers do not follow declaration order: defs is the fourth constant (ordinal 3)
    	  // yet gets 19, the highest element number.
    	  elements[SvgElementType.defs.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.path.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.rect.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.circle.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.ellipse.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.line.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.polyline.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.polygon.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.text.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.tspan.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.linearGradient.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.radialGradient.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.stop.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // use is declared last (ordinal 18), so elements[18] = 16, while image at ordinal 16
    	  // gets 17 and UNSUPPORTED at ordinal 17 gets 18.
    	  elements[SvgElementType.use.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elements[SvgElementType.image.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // UNSUPPORTED, the fallback returned by getElementByName, still gets a nonzero number,
    	  // so once these assignments succeed no element slot is 0.
    	  elements[SvgElementType.UNSUPPORTED.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
      }

      // Built after elements, from SvgAttribute.values(); its ordinals and numbers are independent
      // of the element table.
      attributes = new int[SvgAttribute.values().length];

      try {
    	  attributes[SvgAttribute.id.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // Case numbers here do not follow statement order either: fill gets 22 while
    	  // fill_opacity, set next, gets 3.
    	  attributes[SvgAttribute.fill.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.fill_opacity.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_opacity.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_width.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_linecap.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_linejoin.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_miterlimit.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_dasharray.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stroke_dashoffset.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.opacity.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // color takes 2, the number skipped between id and fill_opacity.
    	  attributes[SvgAttribute.color.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.font.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.font_family.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.font_size.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.font_style.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.font_weight.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.text_anchor.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.display.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.visibility.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // stop_color fills 4, so once style takes 24 every number from 1 to 24 is used exactly
    	  // once.
    	  attributes[SvgAttribute.stop_color.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.stop_opacity.ordinal()] = 23;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.style.ordinal()] = 24;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // transform gets 26 and gradientTransform, set next, gets 25; from points on the numbers
    	  // rise by one per statement up to 54.
    	  attributes[SvgAttribute.transform.ordinal()] = 26;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.gradientTransform.ordinal()] = 25;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // points, href, offset, pathLength, gradientUnits and spreadMethod take 27 to 32 in
    	  // statement order.
    	  attributes[SvgAttribute.points.ordinal()] = 27;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.href.ordinal()] = 28;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.offset.ordinal()] = 29;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.pathLength.ordinal()] = 30;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.gradientUnits.ordinal()] = 31;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.spreadMethod.ordinal()] = 32;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // The coordinate and geometry attributes x, y, dx, dy, x1 to y2, fx, fy, rx, ry, cx, cy,
    	  // r, width and height take the consecutive numbers 33 to 49.
    	  attributes[SvgAttribute.x.ordinal()] = 33;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.y.ordinal()] = 34;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.dx.ordinal()] = 35;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.dy.ordinal()] = 36;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.x1.ordinal()] = 37;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.y1.ordinal()] = 38;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.x2.ordinal()] = 39;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.y2.ordinal()] = 40;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.fx.ordinal()] = 41;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.fy.ordinal()] = 42;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // This is the same rx constant that the element classes match in their switches, so
    	  // attributes[SvgAttribute.rx.ordinal()] reads 43.
    	  attributes[SvgAttribute.rx.ordinal()] = 43;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.ry.ordinal()] = 44;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.cx.ordinal()] = 45;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.cy.ordinal()] = 46;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.r.ordinal()] = 47;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.width.ordinal()] = 48;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.height.ordinal()] = 49;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.viewBox.ordinal()] = 50;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.d.ordinal()] = 51;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.version.ordinal()] = 52;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributes[SvgAttribute.claxx.ordinal()] = 53;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  // UNSUPPORTED gets the last number, 54, so it is nonzero like every other attribute
    	  // assigned here.
    	  attributes[SvgAttribute.UNSUPPORTED.ordinal()] = 54;
      } catch (NoSuchFieldError e) {
      }

   }
}
