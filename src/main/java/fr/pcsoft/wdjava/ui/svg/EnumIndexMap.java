package fr.pcsoft.wdjava.ui.svg;

class EnumIndexMap {
   static final int[] elementIndex;
   static final int[] attributeIndex;

   static {
      elementIndex = new int[SvgElementType.values().length];

      try {
    	  elementIndex[SvgElementType.svg.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.g.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.a.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.defs.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.path.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.rect.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.circle.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.ellipse.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.line.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.polyline.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.polygon.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.text.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.tspan.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.linearGradient.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.radialGradient.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.stop.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.image.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  elementIndex[SvgElementType.UNSUPPORTED.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
      }

      attributeIndex = new int[SvgAttribute.values().length];

      try {
    	  attributeIndex[SvgAttribute.id.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.fill.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.fill_opacity.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_opacity.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_width.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_linecap.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_linejoin.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_miterlimit.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_dasharray.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stroke_dashoffset.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.opacity.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.color.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.font.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.font_family.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.font_size.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.font_style.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.font_weight.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.text_anchor.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.display.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.visibility.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stop_color.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.stop_opacity.ordinal()] = 23;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.style.ordinal()] = 24;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.transform.ordinal()] = 25;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.gradientTransform.ordinal()] = 26;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.points.ordinal()] = 27;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.href.ordinal()] = 28;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.offset.ordinal()] = 29;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.pathLength.ordinal()] = 30;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.gradientUnits.ordinal()] = 31;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.spreadMethod.ordinal()] = 32;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.x.ordinal()] = 33;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.y.ordinal()] = 34;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.dx.ordinal()] = 35;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.dy.ordinal()] = 36;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.x1.ordinal()] = 37;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.y1.ordinal()] = 38;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.x2.ordinal()] = 39;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.y2.ordinal()] = 40;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.fx.ordinal()] = 41;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.fy.ordinal()] = 42;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.rx.ordinal()] = 43;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.ry.ordinal()] = 44;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.cx.ordinal()] = 45;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.cy.ordinal()] = 46;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.r.ordinal()] = 47;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.width.ordinal()] = 48;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.height.ordinal()] = 49;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.viewBox.ordinal()] = 50;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.d.ordinal()] = 51;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.version.ordinal()] = 52;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.claxx.ordinal()] = 53;
      } catch (NoSuchFieldError e) {
      }

      try {
    	  attributeIndex[SvgAttribute.UNSUPPORTED.ordinal()] = 54;
      } catch (NoSuchFieldError e) {
      }

   }
}
