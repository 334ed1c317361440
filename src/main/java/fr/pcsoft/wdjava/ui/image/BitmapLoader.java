/*
 * Turns image paths, resource ids, URLs and byte arrays into Bitmaps and Drawables, driven by a
 * DecodeOptions object that the loaders also write into. loadDrawable checks the shared bitmap
 * cache, then tries SVG, app resources and finally decodeFile, which handles URLs through
 * loadFromUrl, SVG files, density-tagged variants found by findDensityFile, and plain files. Most
 * raster paths decode twice: a bounds-only pass feeds computeSampleSize, then the real decode runs
 * and pOptions.transform finishes the bitmap. Decoded bitmaps are shared through one lazily built
 * ImageCache keyed by path or by a CRC32 of the bytes.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.animation.BitmapFrameDrawable;
import fr.pcsoft.wdjava.ui.animation.ReversibleAnimation;
import fr.pcsoft.wdjava.ui.svg.SvgImage;
import fr.pcsoft.wdjava.ui.utils.UnitUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class BitmapLoader
{
    /**
     * Each entry is looked up by fixed index elsewhere in the class, for example [13] as the
     * permission checked by loadFromUrl and [15] as the path part that selects SVG loading; all
     * are built once at class load through toCharArray and decryptString.
     */
    private static final String[]	stringTable	= new String[]{
        decryptString(toCharArray("")),
        decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray("")),
            decryptString(toCharArray(""))};
    /**
     * Created on the first getCache call and reused afterwards; null until then.
     */
    private static ImageCache<Bitmap> sharedCache = null;
    /**
     * Template for getDefaultOptions, which hands out copy() of it rather than this instance,
     * because the loaders write fields such as inDensity, inPurgeable, inJustDecodeBounds and
     * orientation into the options they receive.
     */
    private final static DecodeOptions defaultOptions = new DecodeOptions();

    /**
     * XORs each character in place with a key that cycles every five positions (24, 43, 30, 54,
     * 58), then interns the result; the character at index 7 uses key 30 because 7 % 5 = 2. The
     * passed array is overwritten.
     */
    private static String decryptString(char[] cDataArray)
      {
      int nLength   = cDataArray.length;
      int nCrypt;


      for (int nSrcPos=0; nLength > nSrcPos; nSrcPos++)
      {
      switch (nSrcPos % 5)
      {
        case 0 :
          { nCrypt = 24; break; }
        case 1 :
          { nCrypt = 43; break; }
        case 2 :
          { nCrypt = 30; break; }
        case 3 :
          { nCrypt = 54; break; }
        default :
          { nCrypt = 58; break; }
       }
        cDataArray[nSrcPos] = (char) (cDataArray[nSrcPos] ^ nCrypt);
       }

      return (new String(cDataArray).intern());
      }

    /**
     * Applies an extra XOR with 58 only to one-character strings; arrays of any other length are
     * returned as they are. Combined with decryptString, a lone character is XORed with 58 and
     * then 24, which is 34 overall.
     */
    private static char[] toCharArray(String sData)
      {
      char[] cDataArray = sData.toCharArray();
      int nLength   = cDataArray.length;

      if (1 == nLength)
        { cDataArray[0] = (char) (cDataArray[0] ^ 58); }

      return (cDataArray);
      }

    public BitmapLoader()
    {
    }

    /**
     * Décode une image codée en dur dans les ressources de l'application.
     */
    public final static Bitmap decodeResource(Resources pRes,
            int nId,
            DecodeOptions pOptions)
    {
        Bitmap pBm;
        // These flags are written into the caller's options object, so they stay set for any later
        // use of the same instance.
        pOptions.inInputShareable = true;
        pOptions.inPurgeable = true;

        // With sampling, the first call only fills outWidth and outHeight because
        // inJustDecodeBounds is true; computeSampleSize derives inSampleSize from them, and the
        // flag must be cleared again or the second call would also return no pixels.
        if (DecodeOptions.needsSampling(pOptions))
        {
            pOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(pRes,
                    nId,
                    pOptions);

            pOptions.computeSampleSize();

            pOptions.inJustDecodeBounds = false;
            pBm = BitmapFactory.decodeResource(pRes,
                    nId,
                    pOptions);
        }
        else
        {
            pBm = BitmapFactory.decodeResource(pRes,
                    nId,
                    pOptions);
        }

        // The transform is applied here, so decodeFile and loadDrawable receive an already
        // transformed bitmap from this method.
        return (pOptions.transform(pBm));
    }

    /**
     * Decodes a path into a Bitmap, trying in order an app resource (only when stResources is
     * given), a network URL, an SVG rendering, a density-tagged variant of the file, then the file
     * itself. An empty path returns null without touching pOptions and a missing file returns
     * null; exceptions, including IOException from loadFromUrl, are logged and leave the result
     * null. Resource, URL and plain-file results are transformed once; SVG bitmaps are returned
     * untransformed.
     */
    public final static Bitmap decodeFile(String sPath,
            DecodeOptions pOptions,
            Resources stResources)
    {
        Bitmap pBm = null;
        if (!StringUtils.isEmpty(sPath))
        {
            try
            {
                // A null pOptions is replaced by a new instance so the decode steps below can
                // write into it.
                if (null == pOptions)
                {
                    pOptions = new DecodeOptions();
                }

                // The path part selected by 8 is compared with stringTable[15]; a match makes SVG
                // rendering at the requested width and height be tried first, both for resources
                // and for files.
                boolean bSvgFormat = (FileUtils.getPathPart(sPath,8).
                        equalsIgnoreCase(stringTable[15]));

                if (null != stResources)
                {
                    int nId = ResourceHelper.findResourceId(sPath);
                    // A non-positive id means the path names no resource, so the URL and file
                    // branches are tried instead.
                    if (0 < nId)
                    {
                        if (bSvgFormat)
                        {
                            pBm = SvgImage.loadBitmapFromResource(nId,
                                    DecodeOptions.requestedWidth(pOptions),
                                    DecodeOptions.requestedHeight(pOptions));
                            if (null != pBm)
                            {
                                // A rendered SVG is returned as is; when rendering yields null,
                                // the same id is decoded as a raster resource.
                                return (pBm);
                            }
                        }
                        return (decodeResource(stResources,
                                nId,
                                pOptions));
                    }
                }

                // Checked before any file lookup, so a URL never reaches findDensityFile.
                if (URLUtil.isNetworkUrl(sPath))
                {
                    // On est dans le cas ou le chemin se trouve sur le réseau
                    return (loadFromUrl(sPath,
                            pOptions));
                }

                if (bSvgFormat)
                {
                    pBm = SvgImage.loadBitmapFromPath(sPath,
                            DecodeOptions.requestedWidth(pOptions),
                            DecodeOptions.requestedHeight(pOptions));
                    if (null != pBm)
                    {
                        return (pBm);
                    }
                }

                // Screen density decides which tagged variant findDensityFile picks.
                int nCurDens = UnitUtils.getScreenDensity();

                File pFile = findDensityFile(sPath,
                        nCurDens);

                // Null means the path has no recognised density tag or no variant exists at or
                // below the screen density; the untagged path is then used.
                if (null == pFile)
                {
                    pFile = FileUtils.getFile(sPath);

                    if (false == pFile.exists())
                    {
                        // Le fichier n'existe pas
                        return (null);
                    }

                    // Only the untagged file gets inDensity defaulted to DENSITY_DEFAULT (160)
                    // when the caller left it at 0; a variant found by findDensityFile keeps the
                    // caller's value.
                    if (0 == pOptions.inDensity)
                    {
                        pOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                    }
                }
                // From here sPath is the resolved file, so the decode calls and the log in the
                // catch block use it.
                sPath = pFile.getPath();
                if (DecodeOptions.needsSampling(pOptions))
                {
                    // Same two-pass decode as decodeResource: bounds only, computeSampleSize, then
                    // pixels.
                    pOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(sPath,
                            pOptions);

                    pOptions.computeSampleSize();

                    pOptions.inJustDecodeBounds = false;
                    pBm = BitmapFactory.decodeFile(sPath,
                            pOptions);
                }
                else
                {
                    pBm = BitmapFactory.decodeFile(sPath,
                            pOptions);
                }
            }
            catch (final Exception e)
            {
                fr.pcsoft.wdjava.core.debug.DebugLog.log(stringTable[14] + sPath,
                        e);
            }

            // Reached after a successful decode, a failed decode or a caught exception, so
            // transform may receive null here.
            pBm = pOptions.transform(pBm);
        }

        return (pBm);
    }

    /**
     * Chooses the Drawable wrapper: a grid of frames when either scale exceeds 1 (verticalScale 2
     * and horizontalScale 3 give six frames), otherwise a BitmapFrameDrawable when applyDither is
     * set, or a plain BitmapDrawable bound to the application resources.
     */
    private final static Drawable toDrawable(Bitmap pBm,DecodeOptions pOptions)
    {
        Drawable pResult;
        
        if ((1 < pOptions.verticalScale) || (1 < pOptions.horizontalScale))
        {
            pResult = splitSpriteSheet(pBm,pOptions);
        } 
        else
        {
            if (pOptions.applyDither)
            {
                pResult = new BitmapFrameDrawable(pBm);
            }
            else
            {
                pResult = new BitmapDrawable(WDAppManager.getResources(),pBm);
            }
        }
        return (pResult);
    }
    
    /**
     * Loads with getDefaultOptions() rather than the shared defaultOptions instance.
     */
    public static Drawable loadDrawable(String sPath)
    {
        return (loadDrawable(sPath,getDefaultOptions()));
    }

    /**
     * Returns an existing density variant of sPath, or null. The marker stringTable[7] must occur
     * after index 0 and be followed later by a dot; the text from the marker up to that dot,
     * lowercased, must equal one of two families of five tags. That tag is replaced by the same
     * family's tag for nCurDens, stepping down one level while no such file exists; at
     * DENSITY_XXHIGH the sTag480, sTag320, sTag240 and sTag160 variants are tried in that order.
     */
    private final static File findDensityFile(String sPath,
            int nCurDens)
    {
        File pRetour = null;
        String sTag160 = stringTable[1];
        String sTag240 = stringTable[2];
        String sTag320 = stringTable[3];
        String sTag480 = stringTable[10];
        String sTag640 = stringTable[8];

        String sAltTag160 = stringTable[9];
        String sAltTag240 = stringTable[11];
        String sAltTag320 = stringTable[6];
        String sAltTag480 = stringTable[4];
        String sAltTag640 = stringTable[5];

        // indexOf returns the first occurrence, so a marker earlier in the path, such as in a
        // folder name, is the one used.
        int nTagPos = sPath.indexOf(stringTable[7]);

        if (0 < nTagPos)
        {
            // The search starts at the marker, so the suffix ends at the first dot after it; -1,
            // meaning no dot, skips the lookup.
            int nEndTag = sPath.indexOf('.',
                    nTagPos);
            if (0 < nEndTag)
            {
                String sSuffix = sPath.substring(nTagPos,
                        nEndTag)
                        .toLowerCase();
                // The family of the tag found is kept for every candidate, so a path tagged from
                // the alternate set only ever tries alternate tags.
                boolean bPrimaryTag = (sSuffix.equals(sTag160)) || (sSuffix.equals(sTag240))
                        || 		(sSuffix.equals(sTag320)) || (sSuffix.equals(sTag480))
                        || (sSuffix.equals(sTag640));
                boolean bSecondaryTag = (sSuffix.equals(sAltTag160)) || (sSuffix.equals(sAltTag240))
                        || 		(sSuffix.equals(sAltTag320)) || (sSuffix.equals(sAltTag480))
                        || (sSuffix.equals(sAltTag640));

                if (bPrimaryTag || bSecondaryTag)
                {
                    // Removing the suffix leaves the insertion point at nTagPos; each candidate
                    // tag is inserted there and removed again by its own length on a miss, so the
                    // buffer is back to the untagged path before the next try.
                    StringBuilder pBuf = new StringBuilder(sPath);
                    // On retire le suffixe trouvé
                    pBuf.delete(nTagPos,
                            nEndTag);

                    // Ends because every miss moves to a strictly lower density and DENSITY_MEDIUM
                    // always returns.
                    while (true)
                    {
                        switch (nCurDens)
                        {
                            // Lowest level handled: there is no further fallback, so a missing
                            // file yields null.
                            case DisplayMetrics.DENSITY_MEDIUM :
                            {
                                pBuf.insert(nTagPos,
                                        bPrimaryTag ? sTag160 : sAltTag160);
                                pRetour = FileUtils.getFile(pBuf.toString());

                                if (!pRetour.exists())
                                {
                                    pRetour = null;
                                }
                                return (pRetour);
                            }

                            // TV density shares the HIGH tag and falls back to MEDIUM.
                            case DisplayMetrics.DENSITY_TV :
                            case DisplayMetrics.DENSITY_HIGH :
                            {
                                String sCurTag = bPrimaryTag ? sTag240 : sAltTag240;
                                pBuf.insert(nTagPos,
                                        sCurTag);
                                pRetour = FileUtils.getFile(pBuf.toString());

                                if (pRetour.exists())
                                {
                                    return (pRetour);
                                }
                                // Si le suffixe n'est pas présent on
                                // retombe sur la densité inférieure...
                                pBuf.delete(nTagPos,
                                        nTagPos
                                                + sCurTag.length());
                                nCurDens = DisplayMetrics.DENSITY_MEDIUM;
                                continue;
                            }

                            // DENSITY_280 is grouped with XHIGH, as 400 and 420 are with XXHIGH
                            // and 560 with XXXHIGH, so in-between densities try the next tag up
                            // before falling back.
                            case DisplayMetrics.DENSITY_280 :
                            case DisplayMetrics.DENSITY_XHIGH :
                            {
                                String sCurTag = bPrimaryTag ? sTag320 : sAltTag320;
                                pBuf.insert(nTagPos,
                                        sCurTag);
                                pRetour = FileUtils.getFile(pBuf.toString());

                                if (pRetour.exists())
                                {
                                    return (pRetour);
                                }
                                // Si le suffixe n'est pas présent on
                                // retombe sur la densité inférieure...
                                pBuf.delete(nTagPos,
                                        nTagPos
                                                + sCurTag.length());
                                nCurDens = DisplayMetrics.DENSITY_HIGH;
                                continue;
                            }

                            case DisplayMetrics.DENSITY_400 :
                            case DisplayMetrics.DENSITY_420 :
                            case DisplayMetrics.DENSITY_XXHIGH :
                            {
                                String sCurTag = bPrimaryTag ? sTag480 : sAltTag480;
                                pBuf.insert(nTagPos,
                                        sCurTag);
                                pRetour = FileUtils.getFile(pBuf.toString());

                                if (pRetour.exists())
                                {
                                    return (pRetour);
                                }
                                // Si le suffixe n'est pas présent on
                                // retombe sur la densité inférieure...
                                pBuf.delete(nTagPos,
                                        nTagPos
                                                + sCurTag.length());
                                nCurDens = DisplayMetrics.DENSITY_XHIGH;
                                continue;
                            }

                            case DisplayMetrics.DENSITY_560 :
                            case DisplayMetrics.DENSITY_XXXHIGH :
                            {
                                String sCurTag = bPrimaryTag ? sTag640 : sAltTag640;
                                pBuf.insert(nTagPos,
                                        sCurTag);
                                pRetour = FileUtils.getFile(pBuf.toString());

                                if (pRetour.exists())
                                {
                                    return (pRetour);
                                }
                                // Si le suffixe n'est pas présent on
                                // retombe sur la densité inférieure...
                                pBuf.delete(nTagPos,
                                        nTagPos
                                                + sCurTag.length());
                                nCurDens = DisplayMetrics.DENSITY_XXHIGH;
                                continue;
                            }

                            // Densities outside the listed cases, such as DENSITY_LOW, are logged
                            // and get no variant.
                            default :
                            {
                                fr.pcsoft.wdjava.core.debug.DebugLog.log(stringTable[0]);
                                return (null);
                            }
                        }
                    }
                }

            }

        }
        // Reached when no marker, dot or known tag was found.
        return (pRetour);
    }

    /**
     * Decodes a byte array; pBytes must not be null since its length is read. A null pOptions is
     * replaced by getDefaultOptions(), and inDensity 0 becomes DENSITY_DEFAULT (160).
     */
    public final static Bitmap decodeBytes(final byte[] pBytes,DecodeOptions pOptions)
    {
        Bitmap pBm;
        if (null == pOptions)
        {
            pOptions = getDefaultOptions();
        }
        pOptions.inInputShareable = true;
        pOptions.inPurgeable = true;

        if (0 == pOptions.inDensity)
        {
            pOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        }

        // Both passes read the same array, so no rewinding is needed, unlike the stream case in
        // loadFromUrl.
        if (DecodeOptions.needsSampling(pOptions))
        {
            pOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(pBytes,
                    0,
                    pBytes.length,
                    pOptions);

            pOptions.computeSampleSize();

            pOptions.inJustDecodeBounds = false;
            pBm = BitmapFactory.decodeByteArray(pBytes,
                    0,
                    pBytes.length,
                    pOptions);
        }
        else
        {
            pBm = BitmapFactory.decodeByteArray(pBytes,
                    0,
                    pBytes.length,
                    pOptions);

        }

        return (pOptions.transform(pBm));
    }

    /**
     * Loads bytes as a Drawable, reusing a cached bitmap when allowSample is set; pOptions must
     * not be null since applyExif is read first. When no raster bitmap results, the bytes are
     * tried as an SVG picture and that result, possibly null, is returned.
     */
    public final static Drawable loadDrawable(byte[] pBytes,DecodeOptions pOptions)
    {
		if (pOptions.applyExif)
		{
			// Orientation is read from the bytes and stored in pOptions before decodeBytes runs.
			pOptions.orientation = ExifOrientation.readOrientationFromBytes(pBytes);
		}
		
		String sKey = null;
		Bitmap pBm = null;
		
        if (pOptions.allowSample)
        {
            CRC32 pCRC = new CRC32();
            pCRC.update(pBytes);
            long pCRCValue = pCRC.getValue();

            // The key is a pipe plus the CRC32, then a pipe plus inSampleSize when a size is
            // requested; CRC 305419896 with inSampleSize 2 gives |305419896|2. It uses
            // inSampleSize as passed in, before decodeBytes runs computeSampleSize, and the same
            // key is used for the put below.
            StringBuilder pBuffer = new StringBuilder(pBytes.length);
            pBuffer.append('|');
            pBuffer.append(pCRCValue);
            if (DecodeOptions.isSizeRequested(pOptions))
            {
                pBuffer.append('|');
                pBuffer.append(pOptions.inSampleSize);
            }
            sKey = pBuffer.toString();
            
            ImageCache<Bitmap> pCache = getCache();
            pBm = pCache.get(sKey,pOptions.scale,pOptions.rotation);
            if (null != pBm)
            {
                // A recycled bitmap has no usable pixels, so its entry is dropped and the bytes
                // are decoded again.
                if (pBm.isRecycled())
                {
                    pCache.remove(sKey,
                            pOptions.scale,pOptions.rotation);
                    pBm = null;
                }
            }
        }

        if (null == pBm)
        {
            pBm = decodeBytes(pBytes,pOptions);
    
            // Only freshly decoded bitmaps are stored; sKey is null whenever allowSample is false.
            if ((null != pBm) && 
                    (pOptions.allowSample) && 
                    (null != sKey))
            {
                getCache().put(sKey,
                        pBm,
                        pOptions.scale,pOptions.rotation);
            }
        }

        Drawable pResult;
        if (null != pBm)
        {
            pResult = toDrawable(pBm,pOptions);
        }
        else
        {
            pResult = SvgImage.loadPictureFromBytes(pBytes);
            if (null == pResult)
            {
                pResult = null;
            }
        }
        
        return (pResult);
    }
    
    /**
     * Cuts the bitmap into a horizontalScale by verticalScale grid, stored row by row at index nY
     * * horizontalScale + nX. Integer division drops leftover pixels: a 100x50 bitmap with 3
     * columns and 2 rows gives 33x25 frames, the cell at row 1, column 2 lands at index 5, and the
     * rightmost pixel column is unused. The frames go to a ReversibleAnimation with densityScale
     * and the REVERSIBLE, REVERSED and REPEAT flags.
     */
    private static final AnimationDrawable splitSpriteSheet(Bitmap pBm,DecodeOptions pOptions)
    {
        Drawable[] pFb = new Drawable[pOptions.verticalScale * pOptions.horizontalScale];
        int nWPrt = pBm.getWidth() / pOptions.horizontalScale;
        int nHPrt = pBm.getHeight() / pOptions.verticalScale;
        for (int nY=0;nY < pOptions.verticalScale;nY++)
        {
            for (int nX=0;nX < pOptions.horizontalScale;nX++)
            {
                Bitmap bmp = Bitmap.createBitmap(pBm,nX * nWPrt,
                        nY*nHPrt,nWPrt,nHPrt);
                pFb[(nY * pOptions.horizontalScale) + nX] = new BitmapDrawable(WDAppManager.getResources(),bmp);
            }
        }
        return (new ReversibleAnimation(pFb,
                pOptions.densityScale,pOptions.hasFlag(DecodeOptions.FLAG_REVERSIBLE),pOptions.hasFlag(DecodeOptions.FLAG_REVERSED),pOptions.hasFlag(DecodeOptions.FLAG_REPEAT)));
    }
    
    /**
     * Parses sUrl as an SVG and returns null if that fails.
     */
    private static Drawable loadVectorDrawable(String sUrl,final DecodeOptions pOptions)
    {
        Drawable pRetour = null;
        SvgImage pSvg = SvgImage.parseByName(sUrl);
        if (null != pSvg)
        {
            // For a sprite sheet the whole SVG is rendered once and then split. With a requested
            // width and height, each cell is fitted into them keeping its aspect ratio: a 300x100
            // sheet with 3 columns and 1 row has 100x100 cells; requesting 50x80 gives ratios 0.5
            // and 0.8, the smaller 0.5 wins, and the sheet renders at 150x50, so 50x50 cells.
            // Otherwise the size from getSizeOrDefault at screen density is used.
            if ((1 < pOptions.verticalScale) || (1 < pOptions.horizontalScale))
            {
                int nWidth;
                int nHeight;
                RectF rcSize = pSvg.getSizeOrDefault(UnitUtils.getScreenDensity());
                if ((DecodeOptions.requestedWidth(pOptions) > 0) && 
                        (DecodeOptions.requestedHeight(pOptions) > 0))
                {
                    double dRatioW = (double) DecodeOptions.requestedWidth(pOptions) / (rcSize.width() / pOptions.horizontalScale);
                    double dRatioH = (double) DecodeOptions.requestedHeight(pOptions) / (rcSize.height() / pOptions.verticalScale);
                    double dRatio = Math.min(dRatioW,dRatioH);
                    dRatioW = (rcSize.width() * dRatio);
                    dRatioH = (rcSize.height() * dRatio);

                    nWidth=(int) Math.round(dRatioW);
                    nHeight=(int) Math.round(dRatioH);
                }
                else
                {
                    nWidth=(int) rcSize.width();
                    nHeight=(int) rcSize.height();
                }

                Bitmap pBm = SvgImage.renderBitmap(pSvg,nWidth,nHeight);
                pRetour = splitSpriteSheet(pBm,pOptions);
            } 
            else 
            {
                // FLAG_FIXED_SIZE builds a drawable at the requested size; otherwise toPicture
                // converts the whole SVG.
                if (pOptions.hasFlag(DecodeOptions.FLAG_FIXED_SIZE))
                {
                    pRetour = pSvg.createDrawable(DecodeOptions.requestedWidth(pOptions),
                            DecodeOptions.requestedHeight(pOptions));
                }
                else
                {
                    pRetour = SvgImage.toPicture(pSvg);
                }
            }
        }
        
        return (pRetour);
    }

    /**
     * Main entry point. Order: cache lookup, SVG by file type, app resource (as a Drawable when
     * the path contains '?', otherwise decoded as a bitmap, then as an SVG picture), decodeFile,
     * and finally a vector drawable. Only bitmaps decoded by decodeResource or decodeFile are put
     * in the cache. Empty paths return null, and any exception is logged and also yields null.
     */
    public static Drawable loadDrawable(String sPath,
            DecodeOptions pOptions)
    {
        Drawable pResult = null;
        if (!StringUtils.isEmpty(sPath))
        {
            if (null == pOptions)
            {
                pOptions = getDefaultOptions();
            }

            String sKey = null;
            if (pOptions.allowSample)
            {
                // Si la taille du résultat a été imposée, il faut
                // adapter la clé en
                // fonction pour pouvoir retrouver le bitmap si besoin
                sKey = sPath;
                if (DecodeOptions.isSizeRequested(pOptions))
                {
                    // For example img.png with inSampleSize 4 gives the key img.png4; the value is
                    // read before any computeSampleSize call in this load.
                    sKey = sPath + pOptions.inSampleSize;
                }

                ImageCache<Bitmap> pCache = getCache();
                Bitmap pBm = pCache.get(sKey,pOptions.scale,pOptions.rotation);
                if (null != pBm)
                {
                    // A cache hit is wrapped afresh by toDrawable, skipping EXIF, SVG and resource
                    // handling.
                    if (!pBm.isRecycled())
                    {
                        // L'image est deja chargee
                        return (toDrawable(pBm,pOptions));
                    }
                    else
                    {
                        pCache.remove(sKey,
                                pOptions.scale,pOptions.rotation);
                    }
                }
            }

            if (pOptions.applyExif)
            {
                // Read only on a cache miss, before decoding, and stored in the options.
                pOptions.orientation = ExifOrientation.readOrientation(sPath);
            }

            try
            {
                Bitmap pBm = null;
                Resources stResources = null;

                /// SVG ///
                if (FileUtils.getPathPart(sPath,8).equalsIgnoreCase(stringTable[15]))
                {
                    // SVG files are tried before any resource lookup; a null result falls through
                    // to the raster branches.
                    pResult = loadVectorDrawable(sPath,pOptions);
                    if (null != pResult)
                    {
                        return (pResult);
                    }
                }
                
                int nId = ResourceHelper.findResourceId(sPath);

                if (0 < nId)
                {
                    stResources = WDAppManager.getResources();

                    // Ressource chargée directement comme Drawable
                    if (sPath.indexOf('?') >= 0)
                    {
                        // A '?' in the path asks for the resource as a Drawable; it is returned
                        // uncached, and with FLAG_ANIMATION an AnimationDrawable is rewrapped as a
                        // ReversibleAnimation. If getDrawable returns null, pBm stays null and the
                        // SVG resource and file steps below run.
                        pResult = stResources.getDrawable(nId);
                        if (null != pResult)
                        {
                            if (pOptions.hasFlag(DecodeOptions.FLAG_ANIMATION))
                            {
                                if (pResult instanceof AnimationDrawable)
                                {
                                    pResult = ReversibleAnimation.fromDrawable((AnimationDrawable) pResult,
                                            pOptions.densityScale,
                                            pOptions.hasFlag(DecodeOptions.FLAG_REVERSIBLE),
                                            pOptions.hasFlag(DecodeOptions.FLAG_REVERSED),
                                            pOptions.hasFlag(DecodeOptions.FLAG_REPEAT));
                                }
                            }
                            return (pResult);
                        }
                    }
                    else
                    {
                        pBm = decodeResource(stResources,
                                nId,
                                pOptions);
                    }

                    // Covers both a failed raster decode and a null getDrawable result.
                    if (null == pBm)
                    {
                        /// SVG ///
                        pResult = SvgImage.loadPictureFromResource(nId);
                        if (null != pResult)
                        {
                            return (pResult);
                        }
                        ///FIN SVG ///
                    }
                }

                if (null == pBm)
                {
                    // Also reached when no resource id matched. Null resources make decodeFile
                    // skip its own resource branch, already tried above, and go to its URL, SVG,
                    // density-variant and file steps.
                    pBm = decodeFile(sPath,
                            pOptions,
                            null);
                }

                if (null != pBm)
                {
                    pResult = toDrawable(pBm,pOptions);

                    // sKey is non-null here because it was built under the same allowSample check.
                    if (pOptions.allowSample)
                    {
                        ImageCache<Bitmap> pCache = getCache();
                        pCache.put(sKey,
                                pBm,
                                pOptions.scale,pOptions.rotation);
                    }
                }
                else
                {
                    /// SVG ///
                    pResult = loadVectorDrawable(sPath,pOptions);
                    // Last resort when no bitmap was decoded; pResult stays null if this fails
                    // too.
                    if (null != pResult)
                    {
                        return (pResult);
                    }
                }
            }
            catch (final Exception e)
            {
                fr.pcsoft.wdjava.core.debug.DebugLog.log(stringTable[14] + sPath,
                        e);
                pResult = null;
            }
        }

        return (pResult);
    }

    /**
     * Returns defaultOptions.copy(), never the template itself.
     */
    public final static DecodeOptions getDefaultOptions()
    {
        return (defaultOptions.copy());
    }

    /**
     * Downloads and decodes an image over HTTP. Throws IOException when the permission
     * stringTable[13] is not granted, with a message built from stringTable[12] and that
     * permission; pOptions must not be null. Only inPurgeable is set here, and inDensity 0 becomes
     * DENSITY_DEFAULT. The connection is disconnected in the finally block whether decoding
     * succeeds or throws.
     */
    public static final Bitmap loadFromUrl(String sPath,DecodeOptions pOptions) throws IOException
    {
        Bitmap pBm = null;
        HttpURLConnection pUrlConnection = null;

        final Context pContext = WDAppManager.getContext();

        if (PackageManager.PERMISSION_GRANTED != 
                pContext.checkCallingOrSelfPermission(stringTable[13]))
        {
            throw (new IOException(MessageBundle.getAltFormattedMessage(
                            stringTable[12],
                            stringTable[13])));
        }

        pOptions.inPurgeable = true;
        if (0 == pOptions.inDensity)
        {
            pOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        }

        try
        {
            URL pURL = new URL(sPath);
            pUrlConnection = (HttpURLConnection) pURL.openConnection();
            pUrlConnection.setDoInput(true);
            pUrlConnection.connect();

            // A stream can be read only once, so for the two-pass decode it is marked before the
            // bounds pass and reset before the pixel pass. The bounds pass must stay within the
            // 128 KiB mark limit, or BufferedInputStream.reset throws and the IOException leaves
            // this method.
            if (DecodeOptions.needsSampling(pOptions))
            {
                BufferedInputStream pBins = null;
                // When the project is not compatible with KIT_KAT, the subclass raises any mark()
                // on the stream, whoever calls it, to at least 128 KiB, so a smaller mark cannot
                // shrink the window the reset needs.
                if (!WDProjet.getInstance().isVersionCompatible(
                        AndroidVersion.KIT_KAT.getNumero()))
                {
                    pBins = new MarkableBufferedInputStream(pUrlConnection.
                            getInputStream());
                }
                else
                {
                    pBins = new BufferedInputStream(pUrlConnection.
                            getInputStream());
                }
                if (pBins.markSupported())
                {
                   pBins.mark(128*1024);
                }

                // Deux passes de décodage
                pOptions.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(pBins,
                        null,
                        pOptions);


                pOptions.computeSampleSize();

                pOptions.inJustDecodeBounds = false;
                if (pBins.markSupported())
                {
                    pBins.reset();
                }
                pBm = BitmapFactory.decodeStream(pBins,
                        null,
                        pOptions);

            }
            else
            {
                BufferedInputStream pBins = new BufferedInputStream(pUrlConnection.
                        getInputStream());
                pBm = BitmapFactory.decodeStream(pBins,
                        null,
                        pOptions);
            }
        }
        finally
        {
            if ((null != pUrlConnection))
            {
                pUrlConnection.disconnect();
            }
        }

        // The transform runs after the connection is closed; a failed decode passes null to it.
        return (pOptions.transform(pBm));
    }

    /**
     * Builds the BitmapCache on first use; every later call returns the same instance.
     */
    public final static ImageCache<Bitmap> getCache()
    {
        if (null == sharedCache)
        {
            sharedCache = new BitmapCache();
        }
        return (sharedCache);
    }

}
