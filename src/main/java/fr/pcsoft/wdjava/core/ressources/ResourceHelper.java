/*
 * Looks up the app's packaged resources and copies them out to files. registerResource and
 * addTypefaceSource fill two shared static registries: resource ids keyed by normalized name, and
 * font asset names. findResourceId resolves a name against the id registry, and copyResource,
 * copyResources, openResource and getUri build on that lookup. The getXxxId methods instead ask
 * the Android Resources table by type. getTypeface turns the stored asset names into Typeface
 * objects the first time a font is requested.
 */
package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.exceptions.ReferenceException;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.MultiValueMap;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.compat.CompatBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class ResourceHelper
{
	/**
	 * Each constant is computed once at class initialisation by passing its literal through
	 * prepareChars and then decodeChars, so its value is the interned result of that transform,
	 * not the literal shown.
	 */
	public final static String		resourceMarker			=	decodeChars(prepareChars(""));
	public final static String		resourceToken			=	decodeChars(prepareChars(""));
	public final static String		resourceTag				=	decodeChars(prepareChars(""));
	public final static String		resourceLabel			=	decodeChars(prepareChars(""));
	public final static String		resourcePrefix			=	decodeChars(prepareChars(""));
	private final static String		cacheDirPrefix			=	decodeChars(prepareChars(""));
	public final static String		resourceKeyword			=	decodeChars(prepareChars(""));
	private final static String		defaultDirPrefix		=	decodeChars(prepareChars(""));
	private final static String		appDirPrefix			=	decodeChars(prepareChars(""));
	public final static String		resourceSymbol			=	decodeChars(prepareChars(""));
	private final static String		deviceDirPrefix			=	decodeChars(prepareChars(""));
	public final static String		resourceQualifier		=	decodeChars(prepareChars(""));
	public final static String		resourceTerm			=	decodeChars(prepareChars(""));
	public final static String		resourceKey				=	decodeChars(prepareChars(""));
	public final static String		separator				=	decodeChars(prepareChars(""));
	public final static String		resourceCode			=	decodeChars(prepareChars(""));
	/**
	 * Messages, resource type names and separators used by the methods below, picked by index;
	 * they are built the same way as the constants above.
	 */
	private static final String[]	strings					=	new String[]{
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars("")),
																	decodeChars(prepareChars(""))
															};

	// HashMap contenant le nom et l'identifiant des ressource du projet
	private static final HashMap<String,Integer>	resourceIds				=	new HashMap<String,Integer>();

	// Cache de la liste des polices (Typeface) accessible via une liste
	// d'association
	private static MultiValueMap<String,Object>		typefaceCache			=	null;

	/**
	 * Streams the raw resource in 4096-byte chunks into a CRC32 and returns the checksum, or 0
	 * when the stream is null or reading throws an IOException; the stream is closed in every
	 * case.
	 */
	public static final long getResourceCrc(int id)
	{
		InputStream inputStream = null;
		try
		{
			inputStream = WDAppManager.getResources().openRawResource(id);
			if (inputStream != null)
			{
				CRC32 crc = new CRC32();
				byte[] b = new byte[4096];
				int nbRead = 0;
				while ((nbRead = inputStream.read(b)) >= 0)
					crc.update(b, 0, nbRead);
				return crc.getValue();
			}
		}
		catch (IOException e)
		{}
		finally
		{
			StreamUtils.closeQuietly(inputStream);
		}
		return 0;
	}

	/**
	 * Méthode permettant d'obtenir la police associée au nom de police spécifié
	 * ainsi qu'au style demandé.<br>
	 * <br>
	 * 
	 * @param nomPolice
	 *            Nom de la police à récupérer, déclarée dans le projet.
	 * @param style
	 *            Style de la police demandé. La valeur du style est un
	 *            {@link Typeface#getStyle()}.
	 * @return Typeface - L'objet police ayant le style demandé, à défaut la
	 *         dernière police de style normal ou la première police de la
	 *         liste, ou <code>null</code> si la police est inconnue.
	 */
	public static final Typeface getTypeface(String nomPolice,int style)
	{
		// Stays null when no font was ever registered, when the name is unknown, or when an
		// earlier conversion failed and removed the entry.
		Typeface typeface=null;
		if (typefaceCache!=null)
		{
			String	referenceName=StringUtils.normalize(nomPolice);
			List<Object> lste=typefaceCache.getValues(referenceName);
			if (lste!=null&&!lste.isEmpty())
			{
				List<Object> typefaces=new LinkedList<Object>();
				// Registered entries start as asset-name strings; the first lookup converts the
				// whole list to Typefaces and stores it back, so later calls take the else branch.
				// Only the first element is checked to tell the two states apart.
				if (!(lste.get(0) instanceof Typeface))
				{
					try
					{
						for (Object nomFichier:lste)
						{
							typefaces.add(Typeface.createFromAsset(WDAppManager.getAssets(),nomFichier.toString()));
						}
						typefaceCache.setValues(referenceName,typefaces);
					}
					catch(Exception e)
					{
						DebugLog.logException(strings[0],e);
						// The entry is dropped, so later calls for this name return null, but any
						// Typefaces built before the failure are still used for this call.
						typefaceCache.remove(referenceName);
					}
				}
				else
				{
					typefaces.addAll(lste);
				}
				// The first exact style match wins; otherwise the last NORMAL face seen; otherwise
				// the first face. With faces [BOLD, NORMAL, ITALIC], a request for ITALIC returns
				// ITALIC, and a request for BOLD_ITALIC returns the NORMAL face.
				if (!typefaces.isEmpty())
					typeface=(Typeface)typefaces.get(0);
				for (Object fontObject:typefaces)
				{
					Typeface fontTemp=(Typeface)fontObject;
					int	styleTmp=fontTemp.getStyle();
					if (	styleTmp==style)
					{
						typeface=fontTemp;
						break;
					}
					else if (styleTmp==Typeface.NORMAL)
						typeface=fontTemp;
				}
			}
		}
		return typeface;
	}

	public static final InputStream openStream(String nomStream,boolean isPlainName)
	{
		InputStream inputStream=null;
		if (!StringUtils.isNullOrEmpty(nomStream))
		{
			// The name is converted to resource form, and a suffix is appended unless isPlainName
			// is true, before asking Android for an identifier of the type held in strings[12].
			String streamName=FileNameUtils.toResourceName(nomStream);
			if (!isPlainName)
				streamName+=strings[11];
			Context context=WDAppManager.getContext();
			Resources ressources=context.getResources();
			int id=ressources.getIdentifier(streamName,strings[12],context.getPackageName());
			// getIdentifier returns 0 when nothing matches, so a null stream means the resource
			// was not found.
			if (id>0)
				inputStream=ressources.openRawResource(id);
		}
		return inputStream;
	}

	public static final String getResourceNames()
	{
		StringBuilder sb=new StringBuilder();
		// Only names without path separators are listed, joined by strings[16]. The order follows
		// the HashMap and is not specified.
		for (String name:resourceIds.keySet())
		{
			if (isPlainName(name))
			{
				if (sb.length()>0)
					sb.append(strings[16]);
				sb.append(name);
			}
		}
		return sb.toString();
	}

	public static final void registerResource(String stream,int id,String uriStream)
	{
		// A later registration under the same normalized name replaces the earlier id. Copy
		// failures are only logged, so registration itself never fails on them.
		resourceIds.put(StringUtils.normalize(stream),new Integer(id));
		if (!StringUtils.isNullOrEmpty(uriStream))
		{
			try
			{
				copyResource(stream,uriStream,StringUtils.isNullOrEmpty(uriStream));
			}
			catch(WDFileException e)
			{
				DebugLog.logException(strings[13]+stream,e);
			}
		}
	}

	public static final void addTypefaceSource(String name,String assetName)
	{
		if (typefaceCache==null)
			typefaceCache=new MultiValueMap<String,Object>();
		// Several assets can be stored under one font name, one per style. They stay plain strings
		// until getTypeface first asks for that name.
		typefaceCache.addValue(StringUtils.normalize(name),assetName);
	}

	public final static void copyResource(String resourceName,final String fichierDestination,boolean bResourceHasExtension)
			throws WDFileException
	{
		// An unknown name throws before any file is created or opened.
		int resourceId=findResourceId(resourceName);
		if (resourceId==-1)
			throw new WDFileException(MessageBundle.getMessage(strings[5],resourceName),MessageBundle.getMessage(strings[6],new String[0]));
		InputStream input=null;
		BufferedOutputStream output=null;
		try
		{
			String nomFichier=fichierDestination;
			// An empty destination means the resource name itself is used as the target path.
			if (nomFichier.equals(""))
				nomFichier=resourceName;
			else if (nomFichier.indexOf('#')>=0)
			{
				// Remplacement du préfixe de répertoire par le chemin correspondant
				for (int i=0;i<4;i++)
				{
					// Only paths containing '#' are checked. The four prefixes are tried in order
					// (default, application, device, cache) and the first one the path starts with
					// is replaced by its directory's normalized path, or by an empty string if
					// that directory is null.
					String prefixPath=defaultDirPrefix;
					switch(i)
					{
						case 1:
							prefixPath=appDirPrefix;
							break;
						case 2:
							prefixPath=deviceDirPrefix;
							break;
						case 3:
							prefixPath=cacheDirPrefix;
							break;
					}
					if (nomFichier.startsWith(prefixPath))
					{
						File dir=null;
						switch(i)
						{
							case 0:
								dir=WDAppManager.getDefaultDirectory();
								break;
							case 1:
								dir=WDAppManager.getAppDirectory();
								break;
							case 2:
								dir=DeviceInfo.getStorageDirectory();
								break;
							case 3:
								// The native library directory is used when the platform provides
								// one; otherwise a subfolder of the data directory named by
								// strings[4].
								String nativeDir=null;
								try
								{
									nativeDir=CompatBase.getInstance().getNativeLibraryDir();
								}
								catch(ReferenceException e)
								{
									// Nothing to do
								}
								if (StringUtils.isNullOrEmpty(nativeDir))
									dir=new File(WDAppManager.getDataDirectory(),strings[4]);
								else
									dir=new File(nativeDir);
								break;
						}
						nomFichier=StringUtils.replace(nomFichier,prefixPath,dir!=null?FileUtils.normalizePath(dir.getPath()):"");
						break;
					}
				}
			}
			File fileDestination=FileUtils.getFile(nomFichier);
			// An existing directory receives the resource under its file-name part. An existing
			// file is overwritten only when bResourceHasExtension is true; otherwise the method
			// returns without copying.
			if (fileDestination.exists())
			{
				if (fileDestination.isDirectory())
				{
					fileDestination=new File(fileDestination,FileUtils.getPathPart(resourceName,12));
				}
				else if (!bResourceHasExtension)
					return;
			}
			// Missing parent directories are created first, since createNewFile and
			// FileOutputStream fail when the parent does not exist.
			File	repParent=fileDestination.getParentFile();
			if (repParent!=null)
			{
				if (!repParent.exists())
					repParent.mkdirs();
			}
			fileDestination.createNewFile();
			input=WDAppManager.getResources().openRawResource(resourceId);
			input=new BufferedInputStream(input);
			output=new BufferedOutputStream(new FileOutputStream(fileDestination));
			byte[] buf=new byte[4096];
			int len;
			// read returns -1 at end of stream, which ends the loop. The output is flushed before
			// the finally block closes it.
			while ((len=input.read(buf))>0)
				output.write(buf,0,len);
			output.flush();
		}
		catch(IOException e)
		{
			// I/O errors keep their own message. A resource that is registered but missing from
			// the package reports the same not-found message as an unknown name.
			throw new WDFileException(MessageBundle.getMessage(strings[5],resourceName),e.getMessage());
		}
		catch(Resources.NotFoundException e)
		{
			throw new WDFileException(MessageBundle.getMessage(strings[5],resourceName),MessageBundle.getMessage(strings[6],new String[0]));
		}
		finally
		{
			// Close failures are ignored, so an exception from the copy itself is the one that
			// reaches the caller.
			if (output!=null)
			{
				try
				{
					output.close();
				}
				catch(IOException e)
				{
					// Rien
				}
			}
			if (null!=input)
			{
				try
				{
					input.close();
				}
				catch(IOException e)
				{
					// Rien
				}
			}
		}
	}

	private static final boolean isPlainName(String name)
	{
		// True when the name has neither '/' nor '\\', meaning it was registered without a folder
		// part.
		return (name.indexOf('/')<0&&name.indexOf('\\')<0);
	}

	private static int getResourceId(String resourceName,String resourceType)
	{
		Resources resources=WDAppManager.getResources();
		String	packageName=WDAppManager.getContext().getPackageName();
		// Looks up the resource by name and type in the app package. If that returns 0, it retries
		// with a full name built from strings[14], the package, the type and the name, passing
		// null for type and package; 0 means both lookups failed.
		int		resourceId=resources.getIdentifier(resourceName,resourceType,packageName);
		if (resourceId==0)
			resourceId=resources.getIdentifier(StringUtils.format(strings[14],new String[]{packageName,resourceType,resourceName}),null,null);
		return resourceId;
	}

	public static final InputStream openResource(final String source)
	{
		InputStream fichierRes=null;
		int id=findResourceId(source);
		// findResourceId returns -1 for unknown names, which gives null here. Errors while opening
		// are logged and also give null, so callers only need to check for null.
		if (id>=0)
		{
			try
			{
				fichierRes=WDAppManager.getResources().openRawResource(id);
			}
			catch(Exception e)
			{
				DebugLog.logException(strings[10]+source,e);
			}
		}
		return fichierRes;
	}

	public static final int getRawId(String resourceName)
	{
		return getResourceId(resourceName,strings[7]);
	}

	public final static int copyResources(String resourceNames,String destinationPath)
			throws WDFileException
	{
		// In single-name mode the count stays 1, because a failed copy throws instead of
		// returning. In wildcard mode it is reset to 0 and counts each file copied.
		int copyCount=1;
		Pattern pattern=null;
		boolean allResources=false;
		// Any '*' or '?' switches to pattern mode over every registered resource.
		boolean useWildcard=resourceNames.indexOf('*')>=0||resourceNames.indexOf('?')>=0;
		if (useWildcard)
		{
			// Est ce qu'il s'agit de toutes les ressources?
			allResources=resourceNames.equals("");
			if (!allResources)
				pattern=Pattern.compile(StringUtils.wildcardToRegex(resourceNames,true),Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
			copyCount=0;
		}

		if (useWildcard)
		{
			// In wildcard mode the destination must be a directory. It is created when missing,
			// and a WDFileException is thrown if it is a file or cannot be created.
			File repDestination=FileUtils.getFile(destinationPath);
			if (repDestination.exists())
			{
				if (!repDestination.isDirectory())
					throw new WDFileException(MessageBundle.getMessage(strings[15],destinationPath));
			}
			else if (!repDestination.mkdirs())
			{
				throw new WDFileException(MessageBundle.getMessage(strings[15],destinationPath));
			}
			// Only names without a folder part are considered. The first copy that throws stops
			// the loop, and files already copied stay in place.
			for (String name:resourceIds.keySet())
			{
				if (!isPlainName(name))
					continue;
				if (!allResources&&pattern!=null)
				{
					if (pattern.matcher(name).matches())
					{
						copyResource(name,destinationPath,true);
						copyCount++;
					}
				}
				else
				{
					copyResource(name,destinationPath,true);
					copyCount++;
				}
			}
		}
		else
			copyResource(resourceNames,destinationPath,true);

		return copyCount;
	}

	public static final int getStringId(String resourceName)
	{
		return getResourceId(resourceName,strings[3]);
	}

	public static final int getLayoutId(String resourceName)
	{
		return getResourceId(resourceName,strings[17]);
	}

	/**
	 * Permet d'obtenir le drawable associé à une ressource interne.<br>
	 * <br>
	 * 
	 * @param resourceName
	 *            Le nom de la ressource a récupérer.
	 * @return Drawable - Le drawable associé par son nom ou null si aucune
	 *         ressource trouvée.
	 */
	public static final Drawable getDrawable(String resourceName)
	{
		// Drawables come from the Android table by type, not from the registry; an id of 0 is
		// logged and yields null.
		Drawable drawable=null;
		int		ressourceId=getDrawableId(resourceName);
		if (ressourceId>0)
			drawable=WDAppManager.getResources().getDrawable(ressourceId);
		else
		{
			DebugLog.log(strings[1]+resourceName);
		}
		return drawable;
	}

	/**
	 * Permet d'obtenir l'identifiant du drawable associé à un nom de ressource
	 * drawable.
	 * 
	 * @param resourceName
	 *            Nom du drawable à récupérer.
	 * @return int - L'identifiant du drawable correspondant ou 0.
	 */
	public static final int getDrawableId(String resourceName)
	{
		return getResourceId(resourceName,strings[2]);
	}

	public static final Uri getUri(String source)
	{
		int id=findResourceId(source);
		if (id<=0)
		{
			// For an unregistered source, network URLs and strings containing strings[8] after the
			// first character are parsed as they are. Otherwise the source is treated as a local
			// path and yields a file Uri only if the file exists.
			if (URLUtil.isNetworkUrl(source)||source.indexOf(strings[8])>0)
				return Uri.parse(source);
			File fichier=FileUtils.getFile(source);
			return (fichier.exists()?Uri.fromFile(fichier):null);
		}
		// A registered resource gets a Uri made of strings[9], the project's root package and the
		// numeric id.
		return Uri.parse(strings[9]+WDProjet.getInstance().getPackageRacine()+""+id);
	}

	public static final int getMenuId(String resourceName)
	{
		return getResourceId(resourceName,strings[18]);
	}

	public static final int findResourceId(String resourceName)
	{
		if (resourceIds==null)
			return -1;
		// The optional resourcePrefix is stripped before normalization so that prefixed and bare
		// names find the same entry.
		if (resourceName.startsWith(resourcePrefix))
			resourceName=resourceName.substring(resourcePrefix.length());
		String referenceName=StringUtils.normalize(resourceName);
		// Supprime de la référence la partie comprise entre le séparateur
		// et le point qui le suit
		int startFile=referenceName.indexOf(separator);
		// The text from the separator up to the next dot is removed so that the extension stays.
		// For example, with the separator at index 4 and the next '.' at index 9, characters 4 to
		// 8 are deleted. Nothing is removed when the separator is at index 0 or there is no dot
		// after it.
		if (startFile>0)
		{
			int endFile=referenceName.indexOf('.',startFile);
			if (endFile>0)
			{
				StringBuilder sb=new StringBuilder(referenceName);
				sb.delete(startFile,endFile);
				referenceName=sb.toString();
			}
		}

		// An exact normalized match is tried first. A plain name then falls back to the file-name
		// part of each registered name.
		Integer resourceId=resourceIds.get(referenceName);
		if (resourceId!=null)
			return resourceId;
		if (referenceName.indexOf('/')==-1&&referenceName.indexOf('\\')==-1)
		{
			// The comparison ignores case. When two folders hold the same file name, the HashMap
			// order decides which id is returned; no match gives -1.
			for (String stName:resourceIds.keySet())
			{
				if (FileUtils.getPathPart(stName,12).equalsIgnoreCase(referenceName))
				{
					resourceId=resourceIds.get(stName);
					if (resourceId!=null)
						return resourceId;
				}
			}
		}
		return -1;
	}

	private static String decodeChars(char[] chars)
	{
		// Each char is XORed with a key picked by its position modulo 5 (index 7 gives 7%5=2, so
		// key 24). The array is changed in place and the resulting String is interned.
		for (int i=0,iMax=chars.length;iMax>i;i++)
		{
			int j;
			switch(i%5)
			{
				case 0:
					j=12;
					break;
				case 1:
					j=56;
					break;
				case 2:
					j=24;
					break;
				case 3:
					j=75;
					break;
				default:
					j=35;
					break;
			}
			chars[i]=(char)(chars[i]^j);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s)
	{
		char chars[]=s.toCharArray();
		// Only single-char input is first XORed with '#'; empty and longer arrays are returned
		// unchanged.
		if (chars.length==1)
		{
			chars[0]^='#';
		}
		return chars;
	}
}
