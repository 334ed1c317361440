/*
 * Wraps an Android Bitmap as a Pixmap that can be decoded from a file or bytes, cropped, encoded
 * as JPEG or PNG into a file or a byte array, and drawn on. The output format is chosen by
 * comparing the extension with the second of the class's constant strings; any other extension
 * gives PNG. Drawing goes through createDrawContext, which points the field at the bitmap the new
 * canvas draws into and returns a Painter on it. Each stroke setter builds a fresh context this
 * way.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.couleur.ColorValue;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapPixmap implements Pixmap {

	/**
	 * Computed once when the class loads. Entries 0 and 2 are used as message keys on the error
	 * paths, and entry 1 is the extension that selects JPEG.
	 */
	private static final String[] encryptedStrings = new String[] {
			decrypt(toCharArray("")),
			decrypt(toCharArray("")),
			decrypt(toCharArray(""))
	};

	private Bitmap bitmap = null;

	/**
	 * Colour painted under a translucent bitmap when it is flattened for JPEG; null leaves the new
	 * bitmap's initial contents.
	 */
	private ColorValue background = null;

	public BitmapPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Converts a size given at the default density of 160 dpi into this bitmap's pixels,
	 * truncating the result. For a 320 dpi bitmap, 10 becomes 20.
	 */
	private int scaleToDensity(int size) {
		float rapport = ((float)bitmap.getDensity())/DisplayMetrics.DENSITY_DEFAULT;
		return (int)(size*rapport);
	}

	public static final BitmapPixmap fromFile(String path,int iWidth,int iHeight) {
		DecodeOptions options = new DecodeOptions();
		options.inScaled = true;
		// A target size is requested only when both width and height are positive; otherwise the
		// image keeps its decoded size.
		boolean bDim = iWidth>0 && iHeight>0;
		if(bDim) {
			options.setTargetSize(iWidth,iHeight,true);
		}
		Bitmap bitmap = BitmapLoader.decodeFile(path,options,WDAppManager.getContext().getResources());
		// Null is returned when decoding gives no bitmap.
		return bitmap!=null?new BitmapPixmap(bitmap):null;
	}
	public static final BitmapPixmap fromBytes(byte[] content,int iWidth,int iHeight) {
		DecodeOptions options = new DecodeOptions();
		options.inScaled = true;
		boolean bDim = iWidth>0 && iHeight>0;
		if(bDim) {
			options.setTargetSize(iWidth,iHeight,true);
		}
		Bitmap bitmap = BitmapLoader.decodeBytes(content,options);
		return bitmap!=null?new BitmapPixmap(bitmap):null;
	}

	@Override
	public Pixmap crop(int x,int y,int iWidth,int iHeight) {
		Pixmap pm = null;
		// The rectangle is given in default-density units, so it is scaled first and then clipped
		// to the right and bottom edges. An empty result, such as a crop starting past the edge,
		// gives null. Example: cropping a 100-pixel-wide 160 dpi bitmap at x=80 with width 50
		// gives dx=20.
		x = scaleToDensity(x);
		y = scaleToDensity(y);
		iWidth = scaleToDensity(iWidth);
		iHeight = scaleToDensity(iHeight);
		int dx = Math.min(iWidth,bitmap.getWidth()-x);
		int dy = Math.min(iHeight,bitmap.getHeight()-y);
		if(dx>0 && dy>0) {
			pm = new BitmapPixmap(Bitmap.createBitmap(bitmap,x,y,dx,dy));
		}
		return pm;
	}

	private boolean compressPng(OutputStream out,int compression) {
		return bitmap.compress(Bitmap.CompressFormat.PNG,0,out);
	}
	private boolean compressJpeg(OutputStream out,int compression,int iResolution) {
		Bitmap bm = bitmap;
		if(bm.hasAlpha()) {
			// Si le bitmap contient un canal alpha, on le convertit en bitmap sans alpha car JPEG ne le supporte pas
			bm = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.RGB_565);
			bm.setDensity(bitmap.getDensity());
			Canvas canvas = new Canvas(bm);
			// Without a background colour, the flattened image starts from the new bitmap's
			// initial contents.
			if(background!=null) {
				canvas.drawColor(background.getValue());
			}
			canvas.drawBitmap(bitmap,0,0,null);
		}
		// Quality is clamped to 0–100, the range Bitmap.compress accepts.
		return bm.compress(Bitmap.CompressFormat.JPEG,Math.min(100,Math.max(0,compression)),out);
	}

	@Override
	public boolean saveToFile(String filename,int imageCompression,int iPngCompression,String extension) throws UIException {
		boolean bResult = false;
		// A missing or released bitmap is reported as an error that names the target file.
		if(bitmap==null) {
			throw new UIException(MessageBundle.getMessage(encryptedStrings[0],filename));
		}
		OutputStream out = null;
		try
		{
			if(filename==null) {
				filename = "";
			}
			// A name with no dot gets the extension appended exactly as passed, with no separator
			// added.
			if(filename.indexOf('.')==-1) {
				filename += "" + extension;
			}
			File file = FileUtils.getFile(filename);
			out = new FileOutputStream(file);
			// extension is dereferenced here, so it must not be null.
			if(extension.equals(encryptedStrings[1])) {
				bResult = compressJpeg(out,imageCompression,iPngCompression);
			} else {
				bResult = compressPng(out,iPngCompression);
			}
			if(bResult) {
				// After a successful write, the file's path is removed from the loader's cache.
				BitmapLoader.getCache().remove(file.getPath(),1,0);
			}
		}
		catch(FileNotFoundException fe)
		{
			// Only a failure to open the file is turned into UIException here.
			throw new UIException(MessageBundle.getMessage(encryptedStrings[2],filename),fe.getMessage());
		}
		finally
		{
			try
			{
				if(out!=null) {
					out.close();
				}
			}
			catch(IOException e)
			{
				// rien à faire
			}
			// On failure, the file name is deleted, and any error from the delete is ignored.
			if(!bResult) {
				try
				{
					new File(filename).delete();
				}
				catch(Exception e)
				{
				}
			}
		}
		return bResult;
	}
	@Override
	public byte[] encode(int imageCompression,int iPngCompression,String extension) throws UIException {
		byte[] result = null;
		if(bitmap==null) {
			// Throws the same error as saveToFile, with an empty name.
			throw new UIException(MessageBundle.getMessage(encryptedStrings[0],""));
		}
		OutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			boolean res;
			if(extension.equals(encryptedStrings[1])) {
				res = compressJpeg(out,imageCompression,iPngCompression);
			} else {
				res = compressPng(out,iPngCompression);
			}
			// A failed compress returns null rather than throwing.
			if(res) {
				result = ((ByteArrayOutputStream)out).toByteArray();
			}
		}
		finally
		{
			try
			{
				if(out!=null) {
					out.close();
				}
			}
			catch(IOException e)
			{
				// rien à faire
			}
		}
		return result;
	}
	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public boolean hasAlpha() {
		return bitmap!=null?bitmap.hasAlpha():false;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public final Object getBitmap() {
		return bitmap;
	}

	public DrawContext createDrawContext() {
		// The field is updated to the canvas's bitmap so that this pixmap and the painter work on
		// the same pixels.
		BitmapCanvas canvas = BitmapCanvas.fromBitmap(bitmap);
		bitmap = canvas.getBitmap();
		return new Painter(canvas,true);
	}

	@Override
	public void setBackground(ColorValue color) {
		background = color;
	}

	@Override
	public boolean setStrokeSource(Pixmap pixmap,int iScaleMode) {
		// Each call draws through a new Painter over the same bitmap; this class does not keep the
		// context.
		return createDrawContext().setStrokeSource(pixmap,iScaleMode);
	}

	@Override
	public boolean setStrokeValue(int nProperty,double dValue) {
		return createDrawContext().setStrokeValue(nProperty,dValue);
	}

	@Override
	public boolean setStrokeParams(int iNbDotsX,int iNbDotsY,int iLineCap) {
		return createDrawContext().setStrokeParams(iNbDotsX,iNbDotsY,iLineCap);
	}

	@Override
	public void release() {
		if(bitmap!=null) {
			// Recycling frees the pixels for every holder of this bitmap, including a BitmapCanvas
			// that produced it without a copy.
			bitmap.recycle();
			bitmap = null;
		}
	}

	private static char[] toCharArray(String value) {
		char[] content = value.toCharArray();
		if(content.length==1) {
			// Chaîne courte : le premier caractère est masqué en plus
			content[0] = (char)(content[0] ^ 0x77);
		}
		return content;
	}

	// Décodage des chaînes de caractères chiffrées (XOR avec une clef de 5 caractères)
	private static String decrypt(char[] src) {
		int nbBytes = src.length;
		for(int i=0 ; nbBytes>i ; i++) {
			int j;
			switch(i%5)
			{
			case 0:
				j = 0x26;
				break;
			case 1:
				j = 0x26;
				break;
			case 2:
				j = 0x53;
				break;
			case 3:
				j = 0x6F;
				break;
			default:
				j = 0x77;
			}
			src[i] = (char)(j ^ src[i]);
		}
		return (new String(src)).intern();
	}
}
