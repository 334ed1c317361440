/*
 * Parses SVG documents from raw resources, files, streams or byte arrays into an SvgImage tree and
 * turns them into bitmaps or pictures through SvgBitmapFactory. Each load method parses, renders,
 * then releases the parsed image in a finally block, so only the rendered result outlives the
 * call. A missing resource or file, or a parse error, is logged and yields null rather than an
 * exception. The image is the top node of the tree: it has no parent, is its own root, and holds a
 * single SvgRootElement attached through attachChild during parsing.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.debug.Assertions;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SvgImage implements SvgNode {
	public final static int SVG_KIND = 1;

	/**
	 * Log and exception texts, indexed by the number beside each entry and built once at class
	 * load through toCharsForDecode and decodeChars.
	 */
	private static final String[] messages = {
		/*  0 */	decodeChars(toCharsForDecode("")),
		/*  1 */	decodeChars(toCharsForDecode("")),
		/*  2 */	decodeChars(toCharsForDecode("")),
		/*  3 */	decodeChars(toCharsForDecode("")),
		/*  4 */	decodeChars(toCharsForDecode("")),
		/*  5 */	decodeChars(toCharsForDecode("")),
		/*  6 */	decodeChars(toCharsForDecode("")),
	};

	/**
	 * Top element of the parsed tree. It is set once by attachChild and cleared by release, after
	 * which size queries see no root.
	 */
	private SvgRootElement root = null;
	private String elementId = null;
	private String styleClass = null;
	private String version = null;

	SvgImage() {
		super();
	}

	/**
	 * Parses the raw resource, renders it at the requested size, and releases the parse tree even
	 * if rendering throws. Returns null when the resource is missing or does not parse.
	 */
	public static final Bitmap loadBitmapFromResource(int resourceId,
			int width,
			int height) {
		SvgImage svgImage = parseResource(resourceId);
		Bitmap resultImage = null;
		if (svgImage != null) {
			try {
				resultImage = renderBitmap(svgImage, width, height);
			}
			finally {
				svgImage.release();
			}
		}
		return resultImage;
	}

	/**
	 * Same parse, render and release sequence as the resource variant, reading the caller's stream
	 * with no parse options.
	 */
	public static final Bitmap loadBitmapFromStream(InputStream stream,
			int width,
			int height) {
		SvgImage svgImage = parseStream(stream, 0);
		Bitmap resultImage = null;
		if (svgImage != null) {
			try {
				resultImage = renderBitmap(svgImage, width, height);
			}
			finally {
				svgImage.release();
			}
		}
		return resultImage;
	}

	/**
	 * The path is resolved by parseByName, so a name that matches a resource is loaded as that
	 * resource rather than as a file.
	 */
	public static final Bitmap loadBitmapFromPath(String path,
			int width,
			int height) {
		SvgImage svgImage = parseByName(path);
		Bitmap resultImage = null;
		if (svgImage != null) {
			try {
				resultImage = renderBitmap(svgImage, width, height);
			}
			finally {
				svgImage.release();
			}
		}
		return resultImage;
	}

	public static final Bitmap loadBitmapFromBytes(byte[] data,
			int width,
			int height) {
		SvgImage svgImage = parseStream(new ByteArrayInputStream(data), 0);
		Bitmap resultImage = null;
		if (svgImage != null) {
			try {
				resultImage = renderBitmap(svgImage, width, height);
			}
			finally {
				svgImage.release();
			}
		}
		return resultImage;
	}

	/**
	 * Picture counterpart of loadBitmapFromResource. The picture is built before the tree is
	 * released in finally.
	 */
	public static final SvgPicture loadPictureFromResource(int resourceId) {
		SvgImage svgImage = parseResource(resourceId);
		SvgPicture svgPicture = null;
		if (svgImage != null) {
			try {
				svgPicture = toPicture(svgImage);
			}
			finally {
				svgImage.release();
			}
		}
		return svgPicture;
	}

	public static final SvgPicture toPicture(SvgImage image) {
		return toPicture(image, 0, 0);
	}

	/**
	 * Returns null for a null image or when SvgBitmapFactory produces no picture, so a returned
	 * SvgPicture always wraps a non-null Picture.
	 */
	public static final SvgPicture toPicture(SvgImage image,
			int size,
			int kind) {
		if (image != null) {
			Picture picture = SvgBitmapFactory.createPicture(image, size, kind);
			if (picture != null) {
				return new SvgPicture(picture);
			}
		}
		return null;
	}

	public static final SvgPicture loadPictureFromStream(InputStream stream) {
		SvgImage svgImage = parseStream(stream, 0);
		SvgPicture svgPicture = null;
		if (svgImage != null) {
			try {
				svgPicture = toPicture(svgImage);
			}
			finally {
				svgImage.release();
			}
		}
		return svgPicture;
	}

	public static final SvgPicture loadPictureFromBytes(byte[] data) {
		SvgImage svgImage = parseStream(new ByteArrayInputStream(data), 0);
		SvgPicture svgPicture = null;
		if (svgImage != null) {
			try {
				svgPicture = toPicture(svgImage);
			}
			finally {
				svgImage.release();
			}
		}
		return svgPicture;
	}

	/**
	 * A missing file is logged and reported as null instead of thrown. The buffered stream is
	 * handed to parseStream.
	 */
	public static final SvgImage parseFile(File file)  {
		SvgImage svgImage = null;
		try {
			svgImage = parseStream(new BufferedInputStream(new FileInputStream(file)), 0);
		}
		catch(FileNotFoundException e) {
			DebugLog.logError(messages[2], e);
		}
		return svgImage;
	}

	/**
	 * Each call uses a fresh SvgParser and resets it in finally whether or not parsing succeeds. A
	 * parse error is logged and turned into null, while other runtime exceptions still propagate.
	 */
	public static final SvgImage parseStream(InputStream stream,
			int parseOptions)  {
		SvgParser parser = null;
		SvgImage image = null;
		try {
			parser = new SvgParser();
			image = parser.parse(stream, parseOptions);
		}
		catch(SvgParseException ex) {
			DebugLog.logError(messages[3], ex);
			image = null;
		}
		finally {
			if(parser != null) {
				parser.reset();
			}
		}
		return image;
	}

	/**
	 * Depth-first search starting from container, or from root when container is null, matching
	 * elementId against each element's getName. The container itself is checked first, then each
	 * child element, descending into any child that is itself a container before moving on to the
	 * next sibling, so the first match in document order wins. The cast requires every container
	 * passed here to be an SvgElement.
	 */
	private SvgElement findElementIn(SvgNodeContainer container, String elementId) {
		if(container == null) {
			container = root;
		}
		SvgElement result = (SvgElement) container;
		if(elementId.equals(result.getName())) {
			return result;
		}
		for(SvgItem item : container.getChildren()) {
			if(item instanceof SvgElement) {
				result = (SvgElement) item;
				if(elementId.equals(result.getName())) {
					return result;
				}
				if(result instanceof SvgNodeContainer) {
					if((result = findElementIn((SvgNodeContainer) result, elementId)) != null) {
						return result;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Null-tolerant wrapper. Width and height are passed unchanged to SvgBitmapFactory.
	 */
	public static final Bitmap renderBitmap(SvgImage svgImage,
			int width,
			int height) {
		return svgImage != null ? SvgBitmapFactory.createBitmap(svgImage, width, height) : null;
	}

	/**
	 * Only Resources.NotFoundException is caught here, because parse errors are already absorbed
	 * by parseStream.
	 */
	public static final SvgImage parseResource(int resourceId) {
		SvgImage image = null;
		try {
			image = parseStream(WDAppManager.getResources().openRawResource(resourceId), 0);
		}
		catch(Resources.NotFoundException ex) {
			DebugLog.logError(messages[0], ex);
			image = null;
		}
		return image;
	}

	/**
	 * Any id greater than zero from ResourceHelper counts as a resource. Otherwise the name is
	 * treated as a file path.
	 */
	public static final SvgImage parseByName(String resourceName) {
		SvgImage image = null;
		int resourceId = ResourceHelper.findResourceId(resourceName);
		if(resourceId > 0) {
			image = parseResource(resourceId);
		}
		else {
			image = parseFile(FileUtils.getFile(resourceName));
		}
		return image;
	}

	/**
	 * Mirrors parseByName but produces a picture, releasing the file-based image in finally.
	 */
	public static final SvgPicture loadPictureByName(String resourceName) {
		SvgPicture picture = null;
		int resourceId = ResourceHelper.findResourceId(resourceName);
		if(resourceId > 0) {
			picture = loadPictureFromResource(resourceId);
		}
		else {
			SvgImage image = parseFile(FileUtils.getFile(resourceName));
			if(image != null) {
				try {
					picture = toPicture(image);
				}
				finally {
					image.release();
				}
			}
		}
		return picture;
	}

	/**
	 * XORs each char with one of five fixed keys, chosen by the char's index modulo 5, and interns
	 * the result so that equal strings share one instance.
	 */
	private static String decodeChars(final char[] values) {
		char character = 0, key = 0;
		final int len = values.length;
		int i = 0;
		char[] decodedValues = new char[len];
		while (len > i) {
			character = values[i];
			switch (i % 5)
			{
			case 0:
				key = 58;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 120;
				break;
			}
			decodedValues[i] = (char)(character ^ key);
			i++;
		}
		return new String(decodedValues).intern();
	}

	/**
	 * A one-char input has its single char XORed with 120 before decodeChars runs. Longer inputs
	 * pass through unchanged.
	 */
	private static char[] toCharsForDecode(String value) {
		char[] encryptCodes = value.toCharArray();
		if (encryptCodes.length == 1)
		{
			encryptCodes[0] = (char)(encryptCodes[0] ^ 120);
		}
		return encryptCodes;
	}

	/**
	 * Width drives the result: without a width attribute the viewBox is returned as is, and with
	 * neither a root nor a viewBox the result is null. Percent lengths are taken against the
	 * viewBox when there is one; other cases go through toPixels with the given dpi. Example:
	 * width 50% with no height and a viewBox of 200 by 100 gives w = 50 * 200 / 100 = 100 and h =
	 * 100 * 100 / 200 = 50.
	 */
	public final RectF computeBounds(float dpi) {
		if(root != null) {
			SvgLength width = root.width,
					height = root.height;
			RectF viewBox = root.getViewBox();
			if(width != null) {
				float w, h;
				if(width.getUnit() == SvgUnit.percent && viewBox != null) {
					w = width.getValue() * viewBox.width() / 100.0F;
				}
				else {
					w = width.toPixels(dpi);
				}
				if(height != null) {
					if(height.getUnit() == SvgUnit.percent && viewBox != null) {
						h = viewBox.height() * height.getValue() / 100.0F;
					}
					else {
						h = height.toPixels(dpi);
					}
				}
				else {
					// Hauteur déduite des proportions de la viewBox
					h = viewBox != null ? viewBox.height() * w / viewBox.width() : w;
				}
				return new RectF(0, 0, w, h);
			}
			if(viewBox != null) {
				return viewBox;
			}
		}
		return null;
	}

	public final SvgBitmapDrawable createDrawable(int width, int height) {
		return new SvgBitmapDrawable(this, width, height);
	}

	/**
	 * A second call finds root null and only clears the attribute fields again.
	 */
	@Override
	public void release() {
		if(root != null) {
			root.release();
			root = null;
		}
		elementId = null;
		styleClass = null;
		version = null;
	}

	/**
	 * The image is always the top of the tree, so any attempt to give it a parent fails.
	 */
	@Override
	public void setParent(SvgNodeContainer parent)
			throws SvgParseException {
		throw new SvgParseException(messages[1]);
	}

	/**
	 * Called while the tree is being built. With this image as the parent, the item must be an
	 * SvgRootElement; it becomes root and gets a back-reference through setImage, and the
	 * assertion flags a second root. Any other parent must be a container: the item is first added
	 * to the container's children and then told its parent. Any other kind of parent is rejected
	 * with SvgParseException.
	 */
	final void attachChild(SvgNode parent,
			SvgElement item) throws SvgParseException {
		if(parent == this) {
			if(!(item instanceof SvgRootElement)) {
				throw new SvgParseException(messages[4]);
			}
			Assertions.check(root == null, messages[5]);
			root = (SvgRootElement)item;
			root.setImage(this);
		}
		else if(parent instanceof SvgNodeContainer) {
			((SvgNodeContainer)parent).addChild(item);
			item.setParent((SvgNodeContainer)parent);
		}
		else {
			throw new SvgParseException(messages[6]);
		}
	}

	public final void setStyleClass(String value) {
		this.styleClass = value;
	}

	/**
	 * Order of preference: the root's viewBox, then computeBounds, then a 512 by 512 default. An
	 * image without a root reports an empty rectangle at the origin.
	 */
	public final RectF getSizeOrDefault(float dpi) {
		RectF dimensions = null;
		if(root != null) {
			dimensions = root.getViewBox();
			if(dimensions == null) {
				dimensions = computeBounds(dpi);
				if(dimensions == null) {
					dimensions = new RectF(0, 0, 512, 512);
				}
			}
		}
		else {
			dimensions = new RectF(0, 0, 0, 0);
		}
		return dimensions;
	}

	@Override
	public SvgNode getParent() {
		return null;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	@Override
	public SvgImage getRoot() {
		return this;
	}

	/**
	 * A null id is reported as an empty string, unlike getVersion, which may return null.
	 */
	public final String getElementId() {
		return elementId != null ? elementId : "";
	}

	public final void setElementId(String value) {
		elementId = value;
	}

	public final SvgRootElement getRootElement() {
		return root;
	}

	/**
	 * A null id or one shorter than two chars gives null. Otherwise the first char is stripped and
	 * the rest is searched from root through findElementIn.
	 */
	final SvgItem findById(String elementId) {
		SvgItem result = null;
		if(elementId != null && elementId.length() > 1
				&& elementId.startsWith("")) {
			result = findElementIn(null, elementId.substring(1));
		}
		return result;
	}

	public final String getVersion() {
		return version;
	}

	public final String getStyleClass() {
		return styleClass != null ? styleClass : "";
	}
}
