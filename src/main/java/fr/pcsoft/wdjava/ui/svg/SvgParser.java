/*
 * Builds an in-memory SVG document tree from an XML stream, acting as its own SAX handler. parse
 * configures a reader, then startElement, characters and endElement create element objects, attach
 * them under the current container and move a current-node pointer down and back up the tree. A
 * family of private parsers turns attribute and style text into typed values such as lengths,
 * colors, transforms, path data, points and font settings, and most of them borrow a reusable
 * ValueScanner through scannerFor. Path data is replayed onto an Android Path, with elliptical
 * arcs converted to cubic segments. startDocument requires the document field to be null, so reset
 * must run before an instance parses again.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.debug.Assertions;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.InputStream;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.dessin.paint.LineCap;
import fr.pcsoft.wdjava.ui.dessin.paint.LineJoin;
import fr.pcsoft.wdjava.ui.couleur.SystemColor;

/**
 * Extends DefaultHandler2, so the same object can be registered both as the content handler and as
 * a reader property value in parse. All parsing state lives in the instance fields below and is
 * shared by every callback and helper.
 */
public class SvgParser extends DefaultHandler2 {
    /**
     * Sentinel for an absent integer. parseColor compares nextInt's result against it, applyFont
     * uses it for a font style not yet seen, and setFont receives it as the weight argument.
     */
    private static final int NO_VALUE = Integer.MIN_VALUE;
    /**
     * Keyword checked by parseDashArray, parseDisplay and parseColor, which turn it into null,
     * false and null respectively.
     */
    private static final String DISABLED_VALUE;
    /**
     * Marks a paint reference in parseColor. The text between it and the first ')' becomes the
     * reference, and anything after that is parsed as a fallback.
     */
    private static final String REFERENCE_PREFIX;
    /**
     * The link-attribute case of parseAttributes stores an attribute only when the attribute's
     * namespace URI equals this value.
     */
    private static final String LINK_NAMESPACE;
    /**
     * Local names of the two elements whose character content is buffered instead of being turned
     * into nodes. endElement passes the text to setStyleClass or setElementId, chosen by which of
     * the two was open.
     */
    private static final String STYLE_CLASS_TAG;
    /**
     * Property value that applyStyleProperty ignores entirely, just as it ignores an empty value.
     */
    private static final String SKIPPED_VALUE;
    private static final String ELEMENT_ID_TAG;
    /**
     * Prefix of the functional color form in parseColor. It is compared against the lower-cased
     * value, and its length is cut off before the three components are scanned.
     */
    private static final String COLOR_FUNCTION_PREFIX;
    /**
     * An element is handled only when its namespace is empty or equals this URI. Elements in other
     * namespaces create nothing.
     */
    private static final String DOCUMENT_NAMESPACE;
    /**
     * Keyword that parseColor, and the fill and stroke cases of applyStyleProperty, map to
     * SvgColor.EMPTY.
     */
    private static final String EMPTY_COLOR_KEYWORD;
    /**
     * Messages, keywords and the reader property name used throughout the class, all referenced by
     * fixed index.
     */
    private static final String[] STRINGS;
    /**
     * Tree being built. startDocument creates it and parse returns it, including the partial tree
     * left when parsing stops early.
     */
    private SvgImage document = null;
    /**
     * Node that new elements are attached to. It moves down when a container starts and back to
     * its parent when that container ends.
     */
    private SvgNode currentNode = null;
    /**
     * Cached by scannerFor and reused across value parses as long as no caller further up the
     * stack is still using it.
     */
    private ValueScanner scanner = null;
    /**
     * True between the start and end of one of the two buffered-text elements. While it is true,
     * characters collects text into textBuffer instead of creating nodes.
     */
    private boolean inText = false;
    /**
     * Local name of the buffered-text element currently open. endElement uses it to pick which
     * document setter receives the text.
     */
    private String currentTag = null;
    /**
     * Created lazily on the first character chunk, so it stays null for an element with no text,
     * and endElement then stores nothing.
     */
    private StringBuilder textBuffer = null;
    /**
     * While true, each start and end is only counted in skipDepth and character data is dropped.
     */
    private boolean skipping = false;
    /**
     * Nesting count inside the skipped subtree; it starts at 1 for the skipped element itself.
     * With one nested child it goes 1, 2, 1, 0, and skipping ends at 0.
     */
    private int skipDepth = 0;
    /**
     * Taken from bit 0 of the parse options. Once a root element exists, the next element end
     * outside the buffered-text tags aborts the parse with SvgSaxException.
     */
    private boolean stopAfterFirstElement = false;

    static {
        DISABLED_VALUE = decodeChars(prepareKey(""));
        REFERENCE_PREFIX = decodeChars(prepareKey(""));
        LINK_NAMESPACE = decodeChars(prepareKey(""));
        STYLE_CLASS_TAG = decodeChars(prepareKey(""));
        SKIPPED_VALUE = decodeChars(prepareKey(""));
        ELEMENT_ID_TAG = decodeChars(prepareKey(""));
        COLOR_FUNCTION_PREFIX = decodeChars(prepareKey(""));
        DOCUMENT_NAMESPACE = decodeChars(prepareKey(""));
        EMPTY_COLOR_KEYWORD = decodeChars(prepareKey(""));
        STRINGS = new String[] {
                decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
                , decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))
        };
    }

    /**
     * Package-private. A new instance has a null document, so startDocument's assertion holds on
     * the first parse.
     */
    SvgParser() {}

    /**
     * Returns the finished tree, or the tree built so far when SvgSaxException signals an early
     * stop. Any other failure, including SvgParseException raised while reading attributes, is
     * rethrown as SvgParseException carrying only the message. The stream is closed on every path.
     */
    public final SvgImage parse(InputStream inputStream, int parseOptions) throws SvgParseException {
        SvgImage result;
        try {
            try {
                // Only bit 0 of parseOptions is read: options of 1 or 3 request stopping after the
                // first element, while 0 or 2 do not.
                this.stopAfterFirstElement = (parseOptions & 1) > 0;

                // A new SAX parser is created for each call, with this object as its content
                // handler.
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                reader.setContentHandler(this);
                // External entities are never fetched
                reader.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Returning an empty source instead of null stops the reader from opening
                        // the systemId itself.
                        return new InputSource(new StringReader(""));
                    }
                });
                // Registers this object a second time, as the value of a reader property, in
                // addition to the content handler.
                reader.setProperty(STRINGS[98], this);
                reader.parse(new InputSource(inputStream));
                // The result is held here and returned only after the finally block has closed the
                // stream.
                result = this.document;
            } catch (SvgSaxException e) {
                // A null document means nothing was built before the stop. That becomes an error
                // rather than a null result.
                if (this.document == null) {
                    throw new SvgParseException(STRINGS[97]);
                }
                return this.document;
            } catch (Exception e) {
                // Only the message is kept; the original exception is not attached as a cause.
                throw new SvgParseException(e.getMessage());
            }
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Required between parses on the same instance, because startDocument asserts that document is
     * null. inText, skipping and skipDepth are not touched here; startDocument resets them.
     */
    public void reset() {
        this.document = null;
        this.currentNode = null;
        this.scanner = null;
        this.currentTag = null;
        this.textBuffer = null;
    }

    @Override
    public void characters(char[] charArray, int start, int length) throws SAXException {
        if (!this.skipping) {
            if (this.inText) {
                if (this.textBuffer == null) {
                    this.textBuffer = new StringBuilder(length);
                }

                this.textBuffer.append(charArray, start, length);
            } else if (this.currentNode instanceof SvgTextContentElement) {
                SvgTextContentElement container = (SvgTextContentElement) this.currentNode;
                SvgItem lastChild = container.getLastChild();
                if (lastChild instanceof SvgText) {
                    ((SvgText) lastChild).appendText(new String(charArray, start, length));
                } else {
                    container.addChild(new SvgText(new String(charArray, start, length)));
                }
            }
        }

    }

    @Override
    public void endElement(String namespace, String localName, String qName) throws SAXException {
        super.endElement(namespace, localName, qName);
        if (!this.skipping) {
            // Same namespace filter as startElement, so each start and end is handled
            // consistently.
            if (StringUtils.isEmpty(namespace) || namespace.equals(DOCUMENT_NAMESPACE)) {
                // Ends the style-class element when text was buffered. The setter is chosen by
                // currentTag, the name recorded when the buffered element started.
                if (this.inText && this.textBuffer != null && localName.equals(STYLE_CLASS_TAG)) {
                    this.inText = false;
                    if (this.currentTag.equals(STYLE_CLASS_TAG)) {
                        this.document.setStyleClass(this.textBuffer.toString());
                    } else if (this.currentTag.equals(ELEMENT_ID_TAG)) {
                        this.document.setElementId(this.textBuffer.toString());
                    }

                    this.textBuffer = null;
                } else if (localName.equals(ELEMENT_ID_TAG) || localName.equals(STYLE_CLASS_TAG)) {
                    this.inText = false;
                    if (this.textBuffer != null) {
                        if (this.currentTag.equals(STYLE_CLASS_TAG)) {
                            this.document.setStyleClass(this.textBuffer.toString());
                        } else if (this.currentTag.equals(ELEMENT_ID_TAG)) {
                            this.document.setElementId(this.textBuffer.toString());
                        }
                    }

                    this.textBuffer = null;
                } else {
                    SvgElementType elementTag = SvgElementType.getElementByName(localName);
                    if (elementTag == SvgElementType.text) {
                        // Whitespace is normalised once the whole text element, with any nested
                        // spans, has been collected. currentNode still points at the text element
                        // here because the pop below has not yet run.
                        this.normalizeWhitespace(this.currentNode, false, false);
                    }

                    // Only container types moved currentNode down in startElement, so only they
                    // move it back up. Popping for a leaf would make later siblings attach to the
                    // wrong parent.
                    if (elementTag.isContainer()) {
                        this.currentNode = this.currentNode.getParent();
                    }

                    // The stop check runs after the pop, so the closing element is fully handled
                    // first. The exception unwinds out of the SAX reader to the catch in parse.
                    if (this.stopAfterFirstElement && this.document.getRootElement() != null) {
                        throw new SvgSaxException();
                    }
                }
            }
        } else if (--this.skipDepth <= 0) {
            this.skipping = false;
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        Assertions.check(this.document == null, STRINGS[83]);

        this.document = new SvgImage();
        this.currentNode = this.document;
        this.inText = false;
        this.currentTag = null;
        this.textBuffer = null;
        this.skipping = false;
        this.skipDepth = 0;
    }

    @Override
    public void startElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(namespace, localName, qName, attributes);
        if (this.skipping) {
            // Starts nested inside a skipped subtree only deepen the count.
            ++this.skipDepth;
        } else if (StringUtils.isEmpty(namespace) || namespace.equals(DOCUMENT_NAMESPACE)) {
            // The two buffered-text elements create no node. Their content is captured by
            // characters until endElement stores it.
            if (localName.equals(STYLE_CLASS_TAG) || localName.equals(ELEMENT_ID_TAG)) {
                this.inText = true;
                this.currentTag = localName;
                return;
            }

            SvgElement element = null;
            // SvgSwitchMap.elements translates the element type's ordinal into a case number. The
            // default case covers names that create no element; their end tag still reaches
            // endElement.
            switch (SvgSwitchMap.elements[SvgElementType.getElementByName(localName).ordinal()]) {
                case 1:
                    element = new SvgRootElement();
                    break;
                // Two element types share the group implementation.
                case 2:
                case 3:
                    element = new SvgGroupElement();
                    break;
                case 4:
                    element = new SvgPathElement();
                    break;
                case 5:
                    element = new SvgRectElement();
                    break;
                case 6:
                    element = new SvgCircleElement();
                    break;
                case 7:
                    element = new SvgEllipseElement();
                    break;
                case 8:
                    element = new SvgLineElement();
                    break;
                case 9:
                    element = new SvgPolylineElement();
                    break;
                case 10:
                    element = new SvgPolygonElement();
                    break;
                case 11:
                    element = new SvgTextElement();
                    break;
                case 12:
                    element = new SvgTspanElement();
                    break;
                case 13:
                    element = new SvgLinearGradientElement();
                    break;
                case 14:
                    element = new SvgRadialGradientElement();
                    break;
                case 15:
                    element = new SvgStopElement();
                    break;
                case 16:
                    element = new SvgUseElement();
                    break;
                case 17:
                    element = new SvgImageElement();
                    break;
                // This element type is logged and its whole subtree ignored. skipDepth starts at 1
                // to count this element, so its own end stops the skip.
                case 18:
                    DebugLog.log(STRINGS[2] + localName);
                    this.skipping = true;
                    this.skipDepth = 1;
                    break;
                case 19:
                    element = new SvgMatrixElement();
                    break;
                default:
                    break;
            }

            if (element != null) {
                // The element is attached under the current parent before its attributes are
                // parsed. An attribute error raises out of this callback, and parse turns it into
                // SvgParseException.
                this.document.attachChild(this.currentNode, element);
                this.parseAttributes(element, attributes);
                // Only containers become currentNode. Leaves stay attached without changing where
                // the next sibling goes.
                if (element instanceof SvgNodeContainer) {
                    this.currentNode = element;
                }
            }
        }

    }

    // Reuses the shared scanner unless it is still in use by an enclosing parse
    private final ValueScanner scannerFor(String string) {
        // A busy scanner belongs to a caller further up the stack, for example
        // parseStyleDeclarations while it calls parseColor for the functional color form. Creating
        // a new one then leaves that caller holding its own instance. Every caller closes the
        // returned scanner in a finally block.
        if (this.scanner == null || this.scanner.isBusy()) {
            this.scanner = new ValueScanner(string);
        } else {
            this.scanner.reset(string);
        }

        return this.scanner;
    }

    /**
     * Checked cast for attribute targets. An attribute that needs a particular node kind, such as
     * a transform on a node that is not Transformable, fails with a parse error naming the actual
     * class instead of a ClassCastException.
     */
    private static final <T extends SvgNode> T castNode(Class<T> resultClass, SvgNode node)
            throws SvgParseException {
        if (!resultClass.isInstance(node)) {
            throw new SvgParseException(StringUtils.format(STRINGS[84], new String[] { node.getClass().getName() }));
        } else {
            // This unchecked cast cannot fail, because isInstance was tested just above.
            return (T) node;
        }
    }

    /**
     * Empty and malformed input both end in the same error with the offending text appended.
     * Float.parseFloat itself accepts exponent forms such as 1e3 and surrounding whitespace.
     */
    private final float parseFloat(String string) throws SvgParseException {
        if (!StringUtils.isEmpty(string)) {
            try {
                return Float.parseFloat(string);
            } catch (NumberFormatException e) {
                // reported below
            }
        }

        throw new SvgParseException(STRINGS[42] + string);
    }

    /**
     * Same pattern as parseFloat, for whole numbers. Text such as 1.5, or an empty string, raises
     * the error.
     */
    private final int parseInteger(String string) throws SvgParseException {
        if (!StringUtils.isEmpty(string)) {
            try {
                return Integer.parseInt(string);
            } catch (NumberFormatException e) {
                // reported below
            }
        }

        throw new SvgParseException(STRINGS[73] + string);
    }

    /**
     * Nine fixed keywords map to preset sizes: seven point sizes rising from 0.694 to 20.7, and
     * two percentages, 83.33 and 120. Any other text must be a plain length, which parseLength
     * reads.
     */
    private final SvgLength parseSizeLength(String string) throws SvgParseException {
        if (string.equals(STRINGS[91])) {
            return new SvgLength(0.694F, SvgUnit.pt);
        } else {
            if (string.equals(STRINGS[88])) {
                return new SvgLength(0.833F, SvgUnit.pt);
            }

            if (string.equals(STRINGS[86])) {
                return new SvgLength(10.0F, SvgUnit.pt);
            }

            if (string.equals(STRINGS[89])) {
                return new SvgLength(12.0F, SvgUnit.pt);
            }

            if (string.equals(STRINGS[92])) {
                return new SvgLength(14.4F, SvgUnit.pt);
            }

            if (string.equals(STRINGS[90])) {
                return new SvgLength(17.3F, SvgUnit.pt);
            }

            if (string.equals(STRINGS[85])) {
                return new SvgLength(20.7F, SvgUnit.pt);
            }

            if (string.equals(STRINGS[94])) {
                return new SvgLength(83.33F, SvgUnit.percent);
            }

            if (string.equals(STRINGS[93])) {
                return new SvgLength(120.0F, SvgUnit.percent);
            }

            SvgLength length = this.parseLength(string);
            if (length == null) {
                throw new SvgParseException(STRINGS[87] + string);
            } else {
                return length;
            }
        }
    }

    /**
     * Reads one length from the start of the text and ignores anything after it, so a value of 5
     * followed by 7 yields only the 5. An empty string, or text with no leading length, raises an
     * error.
     */
    private final SvgLength parseLength(String string) throws SvgParseException {
        if (StringUtils.isEmpty(string)) {
            throw new SvgParseException(STRINGS[96]);
        } else {
            // The scanner may be shared, so it is closed in the finally block even when the read
            // fails.
            ValueScanner valueScanner = this.scannerFor(string);

            try {
                SvgLength length = valueScanner.nextLength();
                if (length == null) {
                    throw new SvgParseException(STRINGS[95] + string);
                } else {
                    return length;
                }
            } finally {
                valueScanner.close();
            }
        }
    }

    /**
     * Walks a separator-delimited list and makes one setAttributeLength call per value, in order.
     * A token that is not a length aborts with an error after the earlier values have already been
     * set on the element.
     */
    private final void applyLengthList(SvgAttribute attribute, SvgElement element, String string) throws SvgParseException {
        if (StringUtils.isEmpty(string)) {
            throw new SvgParseException(STRINGS[68]);
        } else {
            ValueScanner valueScanner = this.scannerFor(string);

            try {
                // skipSeparator runs after each value, so the loop ends once that skip reaches the
                // end of the text.
                for (valueScanner.skipWhitespace(); !valueScanner.atEnd(); valueScanner.skipSeparator()) {
                    SvgLength length = valueScanner.nextLength();
                    if (length == null) {
                        throw new SvgParseException(STRINGS[69]);
                    }

                    element.setAttributeLength(attribute, length);
                }
            } finally {
                valueScanner.close();
            }

        }
    }

    // Converts an endpoint arc into cubic segments around its computed center
    private static void arcTo(float x0, float y0, float rx, float ry, float angle, boolean largeArc, boolean sweep, float x1, float y1, Path path) {
        // Coincident endpoints draw nothing, and a zero radius degrades to a straight line.
        // Negative radii are made positive with abs.
        if (x0 != x1 || y0 != y1) {
            if (rx != 0.0F && ry != 0.0F) {
                float radiusX = Math.abs(rx);
                float radiusY = Math.abs(ry);
                // theta is the x-axis rotation. The matrix built later uses the unreduced angle,
                // which gives the same turn.
                float theta = (float) Math.toRadians(angle % 360.0);
                double cosTheta = Math.cos(theta);
                double sinTheta = Math.sin(theta);
                double halfDx = (x0 - x1) / 2.0;
                double halfDy = (y0 - y1) / 2.0;
                // (x0p, y0p) is the start point's offset from the chord midpoint, rotated into the
                // ellipse's own axes by -theta.
                double x0p = sinTheta * halfDy + cosTheta * halfDx;
                double y0p = halfDx * -sinTheta + halfDy * cosTheta;
                double rxSq = radiusX * radiusX;
                double rySq = radiusY * radiusY;
                double x0pSq = x0p * x0p;
                double y0pSq = y0p * y0p;
                // radiiCheck above 1 means the radii cannot span the chord, so both are scaled by
                // its square root until the ellipse just reaches. Example: from (0,0) to (10,0)
                // with rx = ry = 1, x0p = -5 and radiiCheck = 25, so both radii become 5.
                double radiiCheck = x0pSq / rxSq + y0pSq / rySq;
                if (radiiCheck > 1.0) {
                    radiusX *= (float) Math.sqrt(radiiCheck);
                    radiusY *= (float) Math.sqrt(radiiCheck);
                    rxSq = radiusX * radiusX;
                    rySq = radiusY * radiusY;
                }
                // sq is the squared scale of the center offset in the rotated frame. Rounding can
                // push it slightly below 0, so it is clamped. In the example above sq = (625 - 0 -
                // 625) / 625 = 0, which puts the center at the chord midpoint (5, 0).
                double sq = (rxSq * rySq - rxSq * y0pSq - rySq * x0pSq) / (rySq * x0pSq + rxSq * y0pSq);
                // When largeArc equals sweep, the center lies on the other side of the chord,
                // hence the negative sign.
                double coef = (largeArc == sweep ? -1.0 : 1.0) * Math.sqrt(sq < 0.0 ? 0.0 : sq);
                double cxp = radiusX * y0p / radiusY * coef;
                double cyp = coef * -(radiusY * x0p / radiusX);
                // The center is rotated back by theta and shifted to the chord midpoint to give
                // user coordinates.
                double cx = (x0 + x1) / 2.0 + (cosTheta * cxp - sinTheta * cyp);
                double cy = cosTheta * cyp + sinTheta * cxp + (y0 + y1) / 2.0;
                // u and v are the radius-normalised vectors from the center to the start and end
                // points. The start angle is u's angle from the x axis, and the sweep is the
                // signed angle from u to v.
                double ux = (x0p - cxp) / radiusX;
                double uy = (y0p - cyp) / radiusY;
                double vx = (-x0p - cxp) / radiusX;
                double vy = (-y0p - cyp) / radiusY;
                double startAngle = Math.toDegrees((uy < 0.0 ? -1.0 : 1.0)
                        * Math.acos(ux / Math.sqrt(ux * ux + uy * uy)));
                double arcAngle = Math.toDegrees((ux * vy - vx * uy < 0.0 ? -1.0 : 1.0) * Math.acos((uy * vy
                        + ux * vx) / Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy))));
                // The sweep's sign is forced to agree with the sweep flag by adding or removing
                // one full turn. A false flag needs a negative sweep, a true flag a positive one.
                if (!sweep && arcAngle > 0.0) {
                    arcAngle -= 360.0;
                } else if (sweep && arcAngle < 0.0) {
                    arcAngle += 360.0;
                }

                // Cubics are built on the unit circle and then moved by one matrix: scaled to the
                // radii, rotated by the axis angle and translated to the center.
                float[] cubicData = arcToCubics(startAngle % 360.0, arcAngle % 360.0);
                Matrix matrix = new Matrix();
                matrix.postScale(radiusX, radiusY);
                matrix.postRotate(angle);
                matrix.postTranslate((float) cx, (float) cy);
                matrix.mapPoints(cubicData);
                // The last end point is overwritten with the exact target, so float error in the
                // mapping cannot leave a gap before the next segment.
                cubicData[cubicData.length - 2] = x1;
                cubicData[cubicData.length - 1] = y1;

                // Each group of six values is one cubic: two control points and an end point. The
                // start is the path's current point.
                for (int i = 0; i < cubicData.length; i += 6) {
                    path.cubicTo(cubicData[i], cubicData[i + 1], cubicData[i + 2], cubicData[i + 3], cubicData[i + 4], cubicData[i + 5]);
                }

            } else {
                path.lineTo(x1, y1);
            }
        }
    }

    // Unit circle arc split into segments of at most 90 degrees, six values per cubic
    private static float[] arcToCubics(double startAngle, double sweepAngle) {
        // Each segment spans at most 90 degrees. A 180-degree sweep gives 2 segments of pi/2 each.
        int segments = (int) Math.ceil(Math.abs(sweepAngle) / 90.0);
        double start = Math.toRadians(startAngle);
        float segmentAngle = (float) (Math.toRadians(sweepAngle) / segments);
        // handle is the control-point distance along the tangent for one segment, 4/3 * sin(a/2) /
        // (1 + cos(a/2)). For a = pi/2 that is 4/3 * 0.7071 / 1.7071, about 0.5523.
        double handle = 1.3333333333333333 * Math.sin(segmentAngle / 2.0) / (1.0 + Math.cos(segmentAngle / 2.0));
        float[] points = new float[segments * 6];
        int index = 0;
        for (int i = 0; i < segments; i++) {
            double angle = i * segmentAngle + start;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            // First control point: the segment start moved forward along its tangent (-sin, cos)
            // by handle.
            points[index++] = (float) (cos - handle * sin);
            points[index++] = (float) (cos * handle + sin);
            double end = angle + segmentAngle;
            double cosEnd = Math.cos(end);
            double sinEnd = Math.sin(end);
            // Second control point: the segment end moved backwards along its tangent by the same
            // amount.
            points[index++] = (float) (handle * sinEnd + cosEnd);
            points[index++] = (float) (sinEnd - handle * cosEnd);
            points[index++] = (float) cosEnd;
            points[index++] = (float) sinEnd;
        }
        return points;
    }

    /**
     * Shared by presentation attributes and style declarations. The case number comes from
     * SvgSwitchMap.attributes, the table parseAttributes also uses, so cases 2 to 23 match that
     * method's style range. Empty values and the skipped keyword leave the property untouched.
     */
    private final void applyStyleProperty(SvgProperties style, SvgAttribute attribute, String propertyValue) throws SvgParseException {
        if (!StringUtils.isEmpty(propertyValue) && !propertyValue.equals(SKIPPED_VALUE)) {
            switch (SvgSwitchMap.attributes[attribute.ordinal()]) {
                case 2:
                    style.setColor(this.parseColor(propertyValue));
                    break;
                case 3:
                    style.setFillOpacity(this.parseFloat(propertyValue));
                    break;
                case 4:
                    style.setStopColor(this.parseColor(propertyValue));
                    break;
                case 5:
                    style.setStrokeOpacity(this.parseFloat(propertyValue));
                    break;
                case 6:
                    style.setDashOffset(this.parseLength(propertyValue));
                    break;
                case 7:
                    style.setLineCap(this.parseLineCap(propertyValue));
                    break;
                case 8:
                    style.setLineJoin(this.parseLineJoin(propertyValue));
                    break;
                case 9:
                    style.setOpacity(this.parseFloat(propertyValue));
                    break;
                case 10:
                    style.setDashArray(this.parseDashArray(propertyValue));
                    break;
                case 11:
                    style.setStrokeWidth(this.parseLength(propertyValue));
                    break;
                case 12:
                    style.setMiterLimit(this.parseFloat(propertyValue));
                    break;
                case 13:
                    // The empty keyword is mapped here before parseColor is reached; parseColor
                    // would also recognise it.
                    style.setStroke(propertyValue.equals(EMPTY_COLOR_KEYWORD) ? SvgColor.EMPTY : this.parseColor(propertyValue));
                    break;
                case 14:
                    this.applyFont(style, propertyValue);
                    break;
                case 15:
                    style.setFontFamily(this.parseNameList(propertyValue));
                    break;
                case 16:
                    style.setFontSize(this.parseSizeLength(propertyValue));
                    break;
                case 17:
                    style.setFontStyle(this.parseFontStyle(propertyValue));
                    break;
                case 18:
                    style.setFontWeight(this.parseFontWeight(propertyValue));
                    break;
                case 19:
                    style.setTextAnchor(this.parseTextAnchor(propertyValue));
                    break;
                case 20:
                    style.setDisplayed(this.parseDisplay(propertyValue));
                    break;
                case 21:
                    style.setVisible(this.parseVisibility(propertyValue));
                    break;
                case 22:
                    style.setFill(propertyValue.equals(EMPTY_COLOR_KEYWORD) ? SvgColor.EMPTY : this.parseColor(propertyValue));
                    break;
                case 23:
                    style.setStopOpacity(this.parseFloat(propertyValue));
                    break;
                default:
                    // Attributes outside the style range are logged and ignored rather than
                    // rejected.
                    DebugLog.log(STRINGS[82] + attribute.name() + STRINGS[81]);
                    break;
            }

        }
    }

    /**
     * Parses a shorthand font value. An optional style and one extra keyword may come in any
     * order, followed by a required size, an optional line height after '/', and the family list
     * taken from the rest of the text. A value found as a substring of the STRINGS[77] text is
     * ignored entirely.
     */
    private final void applyFont(SvgProperties style, String propertyValue) throws SvgParseException {
        String firstKeyword = null;
        if (STRINGS[77].indexOf("" + propertyValue + "") == -1) {
            ValueScanner scanner = this.scannerFor(propertyValue);

            try {
                int fontStyle = NO_VALUE;

                // Each turn of the loop consumes one token. Only reaching the size ends the loop,
                // through return, and a missing token raises an error.
                while (true) {
                    String token = scanner.nextUntil('/');
                    scanner.skipWhitespace();
                    if (token == null) {
                        throw new SvgParseException(STRINGS[74] + propertyValue);
                    }

                    // This keyword is skipped wherever it appears.
                    if (token.equals(STRINGS[10])) {
                        continue;
                    }

                    // A style is tried only until one has been found. parseFontStyle's exception
                    // just means the token is something else.
                    if (fontStyle == NO_VALUE) {
                        try {
                            fontStyle = this.parseFontStyle(token);
                        } catch (SvgParseException e) {
                            // not a font style token
                        }

                        if (fontStyle != NO_VALUE) {
                            continue;
                        }
                    }

                    // One further keyword is accepted once and otherwise discarded.
                    if (firstKeyword == null && token.equals(STRINGS[75])) {
                        firstKeyword = token;
                        continue;
                    }

                    // The first token that is none of the above must be the size; parseSizeLength
                    // throws if it is not.
                    SvgLength fontSize = this.parseSizeLength(token);
                    if (scanner.consume('/')) {
                        scanner.skipWhitespace();
                        String lineHeight = scanner.nextUntil(' ');
                        if (lineHeight == null) {
                            throw new SvgParseException(STRINGS[76]);
                        }

                        // The line height is parsed only so that a malformed one raises an error;
                        // its value is not stored.
                        this.parseLength(lineHeight);
                        scanner.skipWhitespace();
                    }

                    // Everything left after the size is the family list. The weight argument is
                    // passed as NO_VALUE.
                    style.setFont(this.parseNameList(scanner.rest()), fontStyle, fontSize, NO_VALUE);
                    return;
                }
            } finally {
                scanner.close();
            }

        }
    }

    /**
     * Dispatches each attribute by the case number SvgSwitchMap.attributes gives for its type,
     * after trimming the value. Most cases need an SvgElement and go through castNode, so an
     * attribute on the wrong kind of node fails with a parse error rather than a cast exception.
     */
    private final void parseAttributes(SvgItem item, Attributes attributes) throws SvgParseException {
        String styleValue = null;
        int count = attributes.getLength();

        for (int i = 0; i < count; ++i) {
            // Attributes are matched by local name only. The namespace is examined in one case
            // alone.
            String attributeName = attributes.getLocalName(i);
            SvgAttribute attribute = SvgAttribute.getAttributeByName(attributeName);
            String attributeValue = attributes.getValue(i).trim();
            switch (SvgSwitchMap.attributes[attribute.ordinal()]) {
                case 1:
                    castNode(SvgElement.class, item).setName(attributeValue);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    this.applyStyleProperty(castNode(SvgElement.class, item).getOrCreateStyle(), attribute, attributeValue);
                    break;
                case 24:
                    // applied last, after the plain attributes
                    styleValue = attributeValue;
                    break;
                case 25:
                    // Gradient transforms go to SvgGradientElement, so placing this attribute on a
                    // non-gradient fails the cast.
                    castNode(SvgGradientElement.class, item).setMatrix(this.parseTransform(attributeValue));
                    break;
                case 26:
                    // General transforms require a Transformable node.
                    castNode(Transformable.class, item).setMatrix(this.parseTransform(attributeValue));
                    break;
                case 27:
                    this.parsePoints(castNode(SvgElement.class, item), attributeValue);
                    break;
                case 28:
                    // The value is stored only when its namespace URI matches LINK_NAMESPACE. The
                    // same local name in any other namespace is silently ignored.
                    if (LINK_NAMESPACE.equals(attributes.getURI(i))) {
                        castNode(SvgElement.class, item).setAttributeValue(attribute, attributeValue);
                    }
                    break;
                case 29:
                    // A number or a percentage, clamped to 0..1 by parsePercent.
                    castNode(SvgElement.class, item).setAttributeNumber(attribute, this.parsePercent(attributeValue));
                    break;
                case 30:
                    castNode(SvgElement.class, item).setAttributeNumber(attribute, this.parseFloat(attributeValue));
                    break;
                case 31:
                case 32:
                    castNode(SvgElement.class, item).setAttributeValue(attribute, attributeValue);
                    break;
                case 33:
                case 34:
                case 35:
                case 36:
                    // On text content elements these four attributes may hold a list, one length
                    // per value. On other elements a single length is parsed.
                    if (item instanceof SvgTextContentElement) {
                        this.applyLengthList(attribute, castNode(SvgElement.class, item), attributeValue);
                        break;
                    }
                    castNode(SvgElement.class, item).setAttributeLength(attribute, this.parseLength(attributeValue));
                    break;
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                    castNode(SvgElement.class, item).setAttributeLength(attribute, this.parseLength(attributeValue));
                    break;
                case 50:
                    castNode(SvgElement.class, item).setAttributeRect(attribute, this.parseRect(attributeValue));
                    break;
                case 51:
                    castNode(SvgElement.class, item).setAttributePath(attribute, this.parsePathData(attributeValue));
                    break;
                case 52:
                    castNode(SvgElement.class, item).setAttributeValue(attribute, attributeValue);
                    break;
                case 53:
                case 54:
                    // Recognised but unsupported attributes are logged and skipped.
                    DebugLog.log(STRINGS[8] + attributeName + STRINGS[7]);
                    break;
                default:
                    break;
            }
        }

        // An empty style attribute still gives a non-null styleValue, so a style object is created
        // even when there are no declarations.
        if (styleValue != null) {
            this.parseStyleDeclarations(castNode(SvgElement.class, item).getOrCreateStyle(), styleValue);
        }

    }

    /**
     * Reads x,y pairs until the end of the text and stores each coordinate with its own
     * setAttributeNumber call, x before y, so n pairs make 2n calls. For example, "0,0 10,5" gives
     * calls with 0, 0, 10 and 5. An odd number of values fails on the missing y, after the earlier
     * pairs were stored.
     */
    private final void parsePoints(SvgElement element, String points) throws SvgParseException {
        ValueScanner valueScanner = this.scannerFor(points);

        try {
            valueScanner.skipWhitespace();
            while (!valueScanner.atEnd()) {
                float x = valueScanner.nextFloat();
                if (Float.isNaN(x)) {
                    throw new SvgParseException(STRINGS[1]);
                }

                valueScanner.skipSeparator();
                float y = valueScanner.nextFloat();
                if (Float.isNaN(y)) {
                    throw new SvgParseException(STRINGS[0]);
                }

                valueScanner.skipSeparator();
                element.setAttributeNumber(SvgAttribute.points, x);
                element.setAttributeNumber(SvgAttribute.points, y);
            }
        } finally {
            valueScanner.close();
        }
    }

    /**
     * Replays path data onto a new Android Path. Command codes come in pairs, and the second code
     * of each pair is the relative form, offset by the current point (currentX, currentY). A
     * missing final coordinate, negative arc radii or an unknown command make the method log and
     * return the path drawn so far; only a missing opening move raises an error. Empty input gives
     * an empty Path.
     */
    private final Path parsePathData(String pathData) throws SvgParseException {
        Path path = new Path();
        if (!StringUtils.isEmpty(pathData)) {
            // last control point, used to reflect smooth curves
            float controlX = 0.0F;
            float controlY = 0.0F;
            // controlX and controlY also hold the end point of arc, line, move and close segments.
            // After any of those, a smooth curve's reflected control point therefore equals the
            // current point.
            ValueScanner scanner = this.scannerFor(pathData);

            try {
                int command = scanner.nextCommand();
                // The data must open with a move command; anything else is an error.
                if (command != 77 && command != 109) {
                    throw new SvgParseException(STRINGS[78]);
                }

                // startX and startY remember the latest move target, so a close can return the
                // current point to the start of the subpath.
                float startY = 0.0F;
                float startX = 0.0F;
                float currentY = 0.0F;
                float currentX = 0.0F;

                while (true) {
                    scanner.skipWhitespace();
                    float nextY;
                    float nextX;
                    boolean isSmooth;
                    switch (command) {
                        // Arc: two radii, the axis rotation, two flags and the end point. arcTo
                        // appends the curve segments starting from the current point.
                        case 65:
                        case 97:
                            float rx = scanner.nextFloat();
                            scanner.skipSeparator();
                            float ry = scanner.nextFloat();
                            scanner.skipSeparator();
                            float rotation = scanner.nextFloat();
                            scanner.skipSeparator();
                            boolean largeArc = scanner.nextFlag();
                            scanner.skipSeparator();
                            boolean sweep = scanner.nextFlag();
                            scanner.skipSeparator();
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            // Negative radii or a missing end y end the path here.
                            if (!Float.isNaN(controlY) && !(rx < 0.0F) && !(ry < 0.0F)) {
                                if (command == 97) {
                                    controlX += currentX;
                                    controlY += currentY;
                                }

                                arcTo(currentX, currentY, rx, ry, rotation, largeArc, sweep, controlX, controlY, path);
                                nextY = controlY;
                                nextX = controlX;
                                break;
                            }

                            DebugLog.log(STRINGS[79]);
                            return path;
                        case 67:
                        case 83:
                        case 99:
                        case 115:
                            // Smooth cubics reflect the previous control point through the current
                            // point. For example, current (10,10) after a control at (8,6) gives
                            // (12,14).
                            isSmooth = command == 83 || command == 115;
                            float x1;
                            float y1;
                            if (isSmooth) {
                                x1 = 2.0F * currentX - controlX;
                                y1 = 2.0F * currentY - controlY;
                            } else {
                                x1 = scanner.nextFloat();
                                scanner.skipSeparator();
                                y1 = scanner.nextFloat();
                                scanner.skipSeparator();
                            }

                            // controlX and controlY now hold the second control point, which the
                            // next smooth curve reflects.
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            scanner.skipSeparator();
                            nextX = scanner.nextFloat();
                            scanner.skipSeparator();
                            nextY = scanner.nextFloat();
                            if (Float.isNaN(nextY)) {
                                DebugLog.log(STRINGS[79]);
                                return path;
                            }

                            // Relative cubic: every point read from the data is offset, but a
                            // reflected first control point is already absolute.
                            if (command == 99 || command == 115) {
                                nextX += currentX;
                                nextY += currentY;
                                if (!isSmooth) {
                                    y1 += currentY;
                                    x1 += currentX;
                                }

                                controlX += currentX;
                                controlY += currentY;
                            }

                            path.cubicTo(x1, y1, controlX, controlY, nextX, nextY);
                            break;
                        // Horizontal line: only x is read, and y stays at the current point.
                        case 72:
                        case 104:
                            controlX = scanner.nextFloat();
                            if (Float.isNaN(controlX)) {
                                DebugLog.log(STRINGS[79]);
                                return path;
                            }

                            if (command == 104) {
                                controlX += currentX;
                            }

                            path.lineTo(controlX, currentY);
                            nextY = currentY;
                            nextX = controlX;
                            break;
                        case 76:
                        case 108:
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            if (Float.isNaN(controlY)) {
                                DebugLog.log(STRINGS[79]);
                                return path;
                            }

                            if (command == 108) {
                                controlX += currentX;
                                controlY += currentY;
                            }

                            path.lineTo(controlX, controlY);
                            nextY = controlY;
                            nextX = controlX;
                            break;
                        case 77:
                        case 109:
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            if (Float.isNaN(controlY)) {
                                DebugLog.log(STRINGS[79]);
                                return path;
                            }

                            // A relative move is offset only when path.isEmpty() is false. At the
                            // very start the current point is still (0,0), so skipping the offset
                            // there changes nothing.
                            if (command == 109 && !path.isEmpty()) {
                                controlX += currentX;
                                controlY += currentY;
                            }

                            path.moveTo(controlX, controlY);
                            // further coordinate pairs after a move are line segments
                            command = command == 109 ? 108 : 76;
                            // The move target becomes the subpath start for a later close.
                            startY = controlY;
                            startX = controlX;
                            nextY = controlY;
                            nextX = controlX;
                            break;
                        case 81:
                        case 84:
                        case 113:
                        case 116:
                            // Smooth quadratics reflect the previous control point, which after a
                            // Q or T segment is the quadratic control point.
                            isSmooth = command == 84 || command == 116;
                            if (isSmooth) {
                                controlX = 2.0F * currentX - controlX;
                                controlY = 2.0F * currentY - controlY;
                            } else {
                                controlX = scanner.nextFloat();
                                scanner.skipSeparator();
                                controlY = scanner.nextFloat();
                                scanner.skipSeparator();
                            }

                            nextX = scanner.nextFloat();
                            scanner.skipSeparator();
                            nextY = scanner.nextFloat();
                            if (Float.isNaN(nextY)) {
                                DebugLog.log(STRINGS[79]);
                                return path;
                            }

                            if (command == 113 || command == 116) {
                                nextX += currentX;
                                nextY += currentY;
                                if (!isSmooth) {
                                    controlX += currentX;
                                    controlY += currentY;
                                }
                            }

                            // controlX and controlY keep the quadratic control point for a
                            // following smooth quadratic.
                            path.quadTo(controlX, controlY, nextX, nextY);
                            break;
                        // Vertical line: only y is read, and x stays at the current point.
                        case 86:
                        case 118:
                            controlY = scanner.nextFloat();
                            if (Float.isNaN(controlY)) {
                                DebugLog.log(STRINGS[79]);
                                return path;
                            }

                            if (command == 118) {
                                controlY += currentY;
                            }

                            path.lineTo(currentX, controlY);
                            nextY = controlY;
                            nextX = currentX;
                            break;
                        case 90:
                        case 122:
                            path.close();
                            // a close takes no coordinates: numbers after it end the path
                            command = -1;
                            // After a close, the current point and the remembered control point
                            // both return to the subpath start.
                            controlY = startY;
                            controlX = startX;
                            nextY = startY;
                            nextX = startX;
                            break;
                        // Unrecognised command codes log and return what has been drawn so far.
                        default:
                            DebugLog.log(STRINGS[80]);
                            return path;
                    }

                    // After a segment, the path is complete if the text is exhausted. Otherwise
                    // either a new command letter follows, or the same command repeats with the
                    // next coordinates. Either way the segment's end point becomes the current
                    // point.
                    scanner.skipSeparator();
                    if (scanner.atEnd()) {
                        return path;
                    }

                    if (scanner.hasMoreCommands()) {
                        command = scanner.nextCommand();
                        currentY = nextY;
                        currentX = nextX;
                    } else {
                        currentY = nextY;
                        currentX = nextX;
                    }
                }
            } finally {
                scanner.close();
            }
        } else {
            return path;
        }
    }

    // Collapses the whitespace around text fragments, keeping one space between neighbours
    private void normalizeWhitespace(SvgNode node, boolean isFirst, boolean isLast) {
        // count and offset default to a one-character window at index 0. That window is used when
        // a middle fragment is all whitespace and collapses to a single space.
        int count = 1;
        int offset = 0;
        // Containers recurse into each child, telling it whether it is first or last, so the
        // whitespace at those outer edges can be removed entirely.
        if (node instanceof SvgTextContentElement) {
            SvgTextContentElement container = (SvgTextContentElement) node;
            int childCount = container.getChildCount();
            int index = 0;
            for (SvgItem child : container.getChildren()) {
                this.normalizeWhitespace(child, index == 0, index >= childCount - 1);
                index++;
            }
        } else if (node instanceof SvgText) {
            SvgText textNode = (SvgText) node;
            String text = textNode.getText();
            if (!StringUtils.isEmpty(text)) {
                int length = text.length();
                char[] chars = text.toCharArray();
                int start;
                // start is the index of the first character above the space code, so control
                // characters also count as whitespace.
                for (start = 0; start < length; start++) {
                    if (chars[start] > ' ') {
                        break;
                    }
                }

                int trimmedLength;
                // trimmedLength counts from start to the last character above the space code.
                for (trimmedLength = length - start; trimmedLength > 0; trimmedLength--) {
                    if (chars[start + trimmedLength - 1] > ' ') {
                        break;
                    }
                }

                if (trimmedLength != 0) {
                    // Leading whitespace is replaced by one space, unless this is the first child,
                    // where it is dropped.
                    if (start > 0 && !isFirst) {
                        start--;
                        chars[start] = ' ';
                        trimmedLength++;
                    }

                    offset = start;
                    count = trimmedLength;
                    // Trailing whitespace likewise becomes one space unless this is the last
                    // child. For a middle child "  ab  ", start 2 and length 2 become offset 1 and
                    // count 4, giving " ab ".
                    if (offset + count < text.length() && !isLast) {
                        chars[offset + count] = ' ';
                        count++;
                    }
                } else if (!isFirst && !isLast) {
                    chars[0] = ' ';
                } else {
                    offset = start;
                    count = trimmedLength;
                }

                // The rebuilt text is written back. A fragment whose text was empty is left
                // untouched.
                textNode.setText(new String(chars, offset, count));
            }
        }
    }

    /**
     * Parses name:value pairs separated by ';' and applies each known property through
     * applyStyleProperty, skipping unknown names. Parsing stops quietly at the first name with no
     * ':' or no value, and properties already applied are kept.
     */
    private final void parseStyleDeclarations(SvgProperties style, String declarations) throws SvgParseException {
        // Text matching the STRINGS[49] regular expression is removed before scanning.
        declarations = declarations.replaceAll(STRINGS[49], "");
        ValueScanner valueScanner = this.scannerFor(declarations);

        try {
            while (true) {
                String propertyName = valueScanner.nextUntil(':');
                valueScanner.skipWhitespace();
                // A name with no following ':' ends the whole list quietly.
                if (!valueScanner.consume(':')) {
                    return;
                }

                valueScanner.skipWhitespace();
                String propertyValue = valueScanner.nextUntil(';');
                if (propertyValue == null) {
                    return;
                }

                valueScanner.skipWhitespace();
                if (valueScanner.atEnd() || valueScanner.consume(';')) {
                    // Property names are looked up in the same table as attribute names.
                    SvgAttribute attribute = SvgAttribute.getAttributeByName(propertyName);
                    if (attribute != null) {
                        this.applyStyleProperty(style, attribute, propertyValue);
                    }

                    valueScanner.skipWhitespace();
                }
            }
        } finally {
            valueScanner.close();
        }
    }

    /**
     * Folds a list of transform functions into one Matrix, starting from identity. Each function
     * is pre-concatenated, so the function listed last is applied to a point first. Every function
     * must end with ')', and an unknown name or a malformed argument list raises a parse error.
     */
    private Matrix parseTransform(String value) throws SvgParseException {
        Matrix result = new Matrix();
        ValueScanner valueScanner = this.scannerFor(value);

        try {
            for (valueScanner.skipWhitespace(); !valueScanner.atEnd(); valueScanner.skipWhitespace()) {
                String function = valueScanner.nextWord();
                if (function == null) {
                    throw new SvgParseException(STRINGS[65]);
                }

                float y;
                if (function.equals(STRINGS[58])) {
                    valueScanner.skipWhitespace();
                    float a = valueScanner.nextFloat();
                    valueScanner.skipSeparator();
                    float b = valueScanner.nextFloat();
                    valueScanner.skipSeparator();
                    float c = valueScanner.nextFloat();
                    valueScanner.skipSeparator();
                    float d = valueScanner.nextFloat();
                    valueScanner.skipSeparator();
                    float e = valueScanner.nextFloat();
                    valueScanner.skipSeparator();
                    y = valueScanner.nextFloat();
                    valueScanner.skipWhitespace();
                    if (Float.isNaN(y) || !valueScanner.consume(')')) {
                        throw new SvgParseException(STRINGS[64]);
                    }

                    Matrix matrix = new Matrix();
                    // setValues takes the matrix row by row, so the six arguments a to f are
                    // placed as x' = a*x + c*y + e and y' = b*x + d*y + f.
                    matrix.setValues(new float[]{a, c, e, b, d, y, 0.0F, 0.0F, 1.0F});
                    result.preConcat(matrix);
                }
                else if (function.equals(STRINGS[54])) {
                    valueScanner.skipWhitespace();
                    float x = valueScanner.nextFloat();
                    // A missing second value leaves y as NaN. translate then uses 0, while scale
                    // reuses x, so scale(2) scales both axes by 2.
                    y = valueScanner.nextOptionalFloat();
                    valueScanner.skipWhitespace();
                    if (!Float.isNaN(x) && valueScanner.consume(')')) {
                        if (Float.isNaN(y)) {
                            y = 0.0F;
                        }

                        result.preTranslate(x, y);
                    } else {
                        throw new SvgParseException(STRINGS[66]);
                    }
                }
                else if (function.equals(STRINGS[57])) {
                    valueScanner.skipWhitespace();
                    float x = valueScanner.nextFloat();
                    y = valueScanner.nextOptionalFloat();
                    valueScanner.skipWhitespace();
                    if (!Float.isNaN(x) && valueScanner.consume(')')) {
                        if (Float.isNaN(y)) {
                            y = x;
                        }

                        result.preScale(x, y);
                    } else {
                        throw new SvgParseException(STRINGS[61]);
                    }
                }
                else if (function.equals(STRINGS[59])) {
                    valueScanner.skipWhitespace();
                    float x = valueScanner.nextFloat();
                    float cx = valueScanner.nextOptionalFloat();
                    float cy = valueScanner.nextOptionalFloat();
                    valueScanner.skipWhitespace();
                    if (!Float.isNaN(x) && valueScanner.consume(')')) {
                        // Rotation takes either one value or three; exactly two is rejected. With
                        // a center, preRotate turns about (cx, cy) instead of the origin.
                        if (Float.isNaN(cx)) {
                            result.preRotate(x);
                        } else if (!Float.isNaN(cy)) {
                            result.preRotate(x, cx, cy);
                        } else {
                            throw new SvgParseException(STRINGS[67]);
                        }
                    } else {
                        throw new SvgParseException(STRINGS[67]);
                    }
                }
                else if (function.equals(STRINGS[63])) {
                    valueScanner.skipWhitespace();
                    float x = valueScanner.nextFloat();
                    valueScanner.skipWhitespace();
                    if (!Float.isNaN(x) && valueScanner.consume(')')) {
                        // Skew angles are in degrees and become a tangent factor, so an angle of
                        // 45 adds an x-shear of 1.0.
                        result.preSkew((float) Math.tan(Math.toRadians(x)), 0.0F);
                    } else {
                        throw new SvgParseException(STRINGS[60]);
                    }
                }
                else if (function.equals(STRINGS[62])) {
                    valueScanner.skipWhitespace();
                    y = valueScanner.nextFloat();
                    valueScanner.skipWhitespace();
                    if (!Float.isNaN(y) && valueScanner.consume(')')) {
                        result.preSkew(0.0F, (float) Math.tan(Math.toRadians(y)));
                    } else {
                        throw new SvgParseException(STRINGS[55]);
                    }
                }
                else if (function != null) {
                    throw new SvgParseException(STRINGS[56]);
                }
            }
        } finally {
            valueScanner.close();
        }

        return result;
    }

    /**
     * Returns 0 for one keyword and 2 for either of two others. Anything else throws, which
     * applyFont relies on to tell style tokens apart from other tokens.
     */
    private final int parseFontStyle(String fontStyle) throws SvgParseException {
        if (fontStyle.equals(STRINGS[10])) {
            return 0;
        } else if (!fontStyle.equals(STRINGS[12]) && !fontStyle.equals(STRINGS[11])) {
            throw new SvgParseException(STRINGS[9] + fontStyle);
        } else {
            return 2;
        }
    }

    /**
     * Four keywords map to the two SvgProperties constants and to 1 and -1. Otherwise the text
     * must be a number from 100 to 900 in steps of 100, so 400 passes while 450 or 1000 are
     * rejected.
     */
    private final int parseFontWeight(String fontWeight) throws SvgParseException {
        if (fontWeight.equals(STRINGS[10])) {
            return SvgProperties.WEIGHT_NORMAL;
        } else if (fontWeight.equals(STRINGS[40])) {
            return SvgProperties.WEIGHT_BOLD;
        } else if (fontWeight.equals(STRINGS[38])) {
            return 1;
        } else if (fontWeight.equals(STRINGS[41])) {
            return -1;
        } else {
            int weight = FileNameUtils.parseInt(fontWeight);
            if (weight >= 100 && weight <= 900 && weight % 100 == 0) {
                return weight;
            } else {
                throw new SvgParseException(STRINGS[39] + fontWeight);
            }
        }
    }

    /**
     * Three keywords map to 0, 1 and 2 in the order they are tested; any other value raises an
     * error.
     */
    private final int parseTextAnchor(String textAnchor) throws SvgParseException {
        int align;
        if (textAnchor.equals(STRINGS[33])) {
            align = 0;
        } else if (textAnchor.equals(STRINGS[31])) {
            align = 1;
        } else {
            if (!textAnchor.equals(STRINGS[30])) {
                throw new SvgParseException(STRINGS[32] + textAnchor);
            }

            align = 2;
        }

        return align;
    }

    /**
     * Accepts three keywords. Only the STRINGS[37] keyword gives true; the other two both give
     * false.
     */
    private final boolean parseVisibility(String visibility) throws SvgParseException {
        if (visibility.equals(STRINGS[37]) || visibility.equals(STRINGS[35]) || visibility.equals(STRINGS[36])) {
            return visibility.equals(STRINGS[37]);
        } else {
            throw new SvgParseException(STRINGS[34] + visibility);
        }
    }

    /**
     * The constant is the receiver of equals, so a null input falls through to the error instead
     * of throwing NullPointerException.
     */
    private final LineJoin parseLineJoin(String lineJoin) throws SvgParseException {
        if (STRINGS[71].equals(lineJoin)) {
            return LineJoin.MITER;
        } else if (STRINGS[3].equals(lineJoin)) {
            return LineJoin.ROUND;
        } else if (STRINGS[72].equals(lineJoin)) {
            return LineJoin.BEVEL;
        } else {
            throw new SvgParseException(STRINGS[70] + lineJoin);
        }
    }

    private final LineCap parseLineCap(String lineCap)
            throws SvgParseException
    {
        // Uses the same STRINGS[3] keyword for ROUND as parseLineJoin.
        if (STRINGS[5].equals(lineCap))
            return LineCap.BUTT;
        else if (STRINGS[3].equals(lineCap))
            return LineCap.ROUND;
        else if (STRINGS[6].equals(lineCap))
            return LineCap.SQUARE;
        else
            throw new SvgParseException(STRINGS[4] + lineCap);
    }

    /**
     * Accepts a plain number or one ending in '%'. The percent form is divided by 100, and either
     * result is clamped into 0..1: 50% gives 0.5, 1.5 gives 1.0 and -20% gives 0.
     */
    private final float parsePercent(String numeric) throws SvgParseException {
        if (StringUtils.isEmpty(numeric)) {
            throw new SvgParseException(STRINGS[53]);
        } else {
            int numericLength = numeric.length();
            // A lone '%' leaves an empty string, which Float.parseFloat rejects and which becomes
            // the error below.
            boolean hasPercent = numeric.charAt(numericLength - 1) == '%';
            String strippedNumeric = hasPercent ? numeric.substring(0, numericLength - 1) : numeric;

            try {
                float result = Float.parseFloat(strippedNumeric);
                return Math.max(Math.min(1.0F, hasPercent ? result / 100.0F : result), 0.0F);
            } catch (NumberFormatException e) {
                throw new SvgParseException(STRINGS[52]);
            }
        }
    }

    /**
     * Collects names in order, preferring an identifier and falling back to the raw text before
     * the next ','. Returns null, not an empty list, when no name is read.
     */
    private final List<String> parseNameList(String attrValue) throws SvgParseException
    {
        ValueScanner scanner = scannerFor(attrValue);
        List<String> names = null;
        try
        {
            do
            {
                if(scanner.atEnd())
                    break;
                String word = scanner.nextIdent();
                if(word == null)
                    word = scanner.nextUntil(',');
                if(word == null)
                    break;
                if(names == null)
                    names = new LinkedList<String>();
                names.add(word);
                scanner.skipSeparator();
            } while(true);
        }
        finally
        {
            scanner.close();
        }
        return names;
    }

    /**
     * Returns null for the disabled keyword, empty input, a first token that is not a length, or
     * lengths that sum to 0, such as 0 0. A negative length, or a later token that is not a
     * length, raises an error. Otherwise the lengths are returned in order.
     */
    private final SvgLength[] parseDashArray(String string) throws SvgParseException
    {
        if(string.equals(DISABLED_VALUE))
            return null;
        ValueScanner scanner = scannerFor(string);
        SvgLength returnValue[];
        try
        {
            scanner.skipWhitespace();
            if(scanner.atEnd())
                return null;
            SvgLength length = scanner.nextLength();
            if(length == null)
                return null;
            // totalLength accumulates every value so that an all-zero pattern can be detected
            // after the loop.
            float totalLength = length.getValue();
            if(totalLength < 0.0F)
                throw new SvgParseException(STRINGS[43]);
            List lengthList = new LinkedList();
            lengthList.add(length);
            do
            {
                if(scanner.atEnd())
                    break;
                scanner.skipSeparator();
                length = scanner.nextLength();
                if(length == null)
                    throw new SvgParseException(STRINGS[44] + string);
                float val = length.getValue();
                if(val < 0.0F)
                    throw new SvgParseException(STRINGS[43]);
                lengthList.add(length);
                totalLength += val;
            } while(true);
            // A zero total gives nothing to dash, so no array is produced.
            if(totalLength == 0.0F)
                return null;
            returnValue = (SvgLength[])lengthList.toArray(new SvgLength[lengthList.size()]);
        }
        finally
        {
            scanner.close();
        }
        return returnValue;
    }

    /**
     * Reads four numbers as min-x, min-y, width and height and converts them to edge coordinates:
     * 10 20 100 50 gives left 10, top 20, right 110 and bottom 70. Missing values and negative
     * sizes raise errors, while zero sizes are allowed.
     */
    private final RectF parseRect(String attrValue) throws SvgParseException
    {
        ValueScanner valueScanner = scannerFor(attrValue);
        try
        {
            valueScanner.skipWhitespace();
            float minX = valueScanner.nextFloat();
            valueScanner.skipSeparator();
            float minY = valueScanner.nextFloat();
            valueScanner.skipSeparator();
            float width = valueScanner.nextFloat();
            valueScanner.skipSeparator();
            float height = valueScanner.nextFloat();
            if(Float.isNaN(minX) || Float.isNaN(minY) || Float.isNaN(width) || Float.isNaN(height))
                throw new SvgParseException(STRINGS[51]);
            if(width < 0.0F || height < 0.0F)
                throw new SvgParseException(STRINGS[50]);
            else
                return new RectF(minX, minY, width + minX, height + minY);
        }
        finally
        {
            valueScanner.close();
        }
    }

    /**
     * Accepts seventeen keywords, the disabled one among them. Only the disabled keyword gives
     * false; every other accepted keyword gives true.
     */
    private final boolean parseDisplay(String value)
            throws SvgParseException
    {
        if(value.equals(STRINGS[29]) || value.equals(STRINGS[19]) || value.equals(STRINGS[17]) || value.equals(STRINGS[25]) || value.equals(STRINGS[18]) || value.equals(STRINGS[20]) || value.equals(STRINGS[15]) || value.equals(STRINGS[24]) || value.equals(STRINGS[13]) || value.equals(STRINGS[26]) || value.equals(STRINGS[28]) || value.equals(STRINGS[23]) || value.equals(STRINGS[16]) || value.equals(STRINGS[14]) || value.equals(STRINGS[22]) || value.equals(STRINGS[27]) || value.equals(DISABLED_VALUE))
            return !value.equals(DISABLED_VALUE);
        else
            throw new SvgParseException(STRINGS[21] + value);
    }

    /**
     * Tries the forms in a fixed order: paint reference, disabled keyword (null), empty keyword,
     * '#' hex, the functional form, and finally a named system color. An unmatched name raises an
     * error.
     */
    private final SvgColor parseColor(String value)
            throws SvgParseException
    {
        // The text between the prefix and the first ')' is trimmed into the reference. Any
        // remaining text is parsed recursively as the fallback color, which stays null when
        // nothing follows.
        if(value.startsWith(REFERENCE_PREFIX))
        {
            int i = value.indexOf(')');
            if(i == -1)
                throw new SvgParseException("");
            String colorString = value.substring(REFERENCE_PREFIX.length(), i).trim();
            value = value.substring(i + 1);
            SvgColor fallbackColor = null;
            if(value.length() > 0)
                fallbackColor = parseColor(value);
            return new SvgPaintReference(colorString, fallbackColor);
        }
        if(value.equals(DISABLED_VALUE))
            return null;
        if(value.equals(EMPTY_COLOR_KEYWORD))
            return SvgColor.EMPTY;
        // Only 6 or 3 hex digits are accepted; other lengths and non-hex digits fall through to
        // the error below.
        if(value.charAt(0) == '#')
        {
            String colorHex = value;
            try
            {
                colorHex = value.substring(1);
                int length = colorHex.length();
                if(length == 6)
                    return SvgRgbColor.fromRgb(Integer.parseInt(colorHex, 16));
                if(length == 3)
                {
                    // each digit is doubled: #abc -> #aabbcc
                    int rgb = Integer.parseInt(colorHex, 16);
                    // Worked through for #abc, the masks give 0xa00000, 0x0a0000, 0xb000, 0x0b00,
                    // 0xc0 and 0xc, which OR together to 0xaabbcc.
                    return SvgRgbColor.fromRgb(((rgb & 0xf00) << 12 | (rgb & 0xf00) << 8 | (rgb & 0xf0) << 8 | (rgb & 0xf0) << 4 | (rgb & 0xf) << 4 | rgb & 0xf));
                }
            }
            catch(NumberFormatException exception) { }
            throw new SvgParseException(STRINGS[46] + colorHex);
        }
        if(value.toLowerCase().startsWith(COLOR_FUNCTION_PREFIX))
        {
            ValueScanner scanner = scannerFor(value.substring(COLOR_FUNCTION_PREFIX.length()));
            try
            {
                scanner.skipWhitespace();
                int rgb = 0;
                // Components are read red first. i counts down from 2, so the values land at
                // shifts 16, 8 and 0.
                for(int i = 2; i >= 0; i--)
                {
                    // A separator is required between components but not before the first one.
                    if(i < 2 && !scanner.skipSeparator())
                        throw new SvgParseException(STRINGS[45]);
                    int colour = scanner.nextInt();
                    if(colour == NO_VALUE)
                        throw new SvgParseException(STRINGS[47]);
                    // A percent component is clamped to 0..100 and scaled with integer math, so
                    // 50% gives 50 * 255 / 100 = 127. A plain value is clamped to 0..255, so 300
                    // becomes 255.
                    if(scanner.consume('%'))
                        colour = Math.max(0, Math.min(100, colour)) * 255 / 100;
                    else
                        colour = Math.max(0, Math.min(255, colour));
                    rgb |= colour << i * 8;
                }

                scanner.skipWhitespace();
                if(!scanner.consume(')'))
                    throw new SvgParseException(STRINGS[47]);
                else
                    return SvgRgbColor.fromRgb(rgb);
            }
            finally
            {
                scanner.close();
            }
        }
        // Anything else must be the name of a SystemColor.
        SystemColor systemColor = SystemColor.getSystemColorByName(value);
        if(systemColor == null)
            throw new SvgParseException(STRINGS[48]);
        else
            return SvgRgbColor.fromRgb(systemColor.getColor());
    }

    // Strings are stored XOR-ed with a five-character key
    private static String decodeChars(char[] chars) {
        // The array is changed in place and then turned into an interned string, so equal
        // constants share one instance.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            // The key position restarts every five characters.
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    /**
     * Copies the literal into a fresh array that decodeChars may overwrite. A one-character
     * literal is first XOR-ed with 6, on top of the key that decodeChars applies.
     */
    private static char[] prepareKey(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 6;
        }
        return chars;
    }
}
