/*
 * Implements a database driver over plain JDBC: connect opens a Connection through DriverManager,
 * the execute methods run SQL through a Statement or PreparedStatement, and the read methods pull
 * rows from the ResultSet of the one kept statement. The statement field carries a result from one
 * call to the next: execute with keep-alive or a successful executeInsert stores it, and
 * readRecords, readRecord and getGeneratedKey read it and then close it, so a read must come right
 * after the call that kept it. SQL failures are stored in errorCode and errorMessage and reported
 * by a false, null or -1 return, while connection failures are raised through WDErreurManager.
 * Subclasses adjust behaviour by overriding supportsBinaryStreams, supportsGeneratedKeys,
 * extractErrorCode and readTemporal.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringMetrics;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.RecordSink;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;

public abstract class AbstractJdbcAccess  extends DatabaseDriver
{
	/**
	 * Null until connect obtains a connection; while it is null, every execute method does nothing
	 * and returns false. closeConnection and release set it back to null.
	 */
	protected Connection connection = null;
	
	/**
	 * Statement whose result waits to be read. It is set by execute with keep-alive and by a
	 * successful executeInsert, and is cleared by the read methods, executeBatch, closeConnection
	 * and release.
	 */
	private Statement statement = null;
	
	/**
	 * Binds a byte array as the 1-based parameter iParam. With stream support the bytes go through
	 * a ByteArrayInputStream stored at streams[iParam-1], so the caller can close it after
	 * execution. Otherwise setBytes is used and the array is cut to 4096 bytes: a 10000-byte array
	 * is bound as its bytes 0 to 4095.
	 */
	private final void setBinaryParameter(PreparedStatement ps, int iParam, byte[] donnees, InputStream[] streams) throws SQLException {
		// On insere les donnees "binaires"
		if (supportsBinaryStreams())
		{
			// On utilise un stream d'entree pour recuperer les donnees binaires
			final ByteArrayInputStream bi = new ByteArrayInputStream(donnees);
			streams[iParam-1] = bi;
			ps.setBinaryStream(iParam, bi,donnees.length);
		}
		else
		{
			// Sinon il faut faire comme on peut
			// Les donnees sont tronquees a 4096 octets
			if (donnees.length>4096)
			{
				final byte[] temp = new byte[4096];
				System.arraycopy(donnees, 0, temp, 0, 4096);
				donnees = temp;
			}
			ps.setBytes(iParam,donnees);
		}// FIN du else non support des binary streams
	}
	
	/**
	 * Binds each WDObjet in params to its 1-based position and returns one stream slot per
	 * parameter, filled only where a stream was opened, for the caller to close after executing. A
	 * binary memo is bound from its bytes. Otherwise the object's string is tried as a file path,
	 * and an existing file has its content bound. When neither of these binds anything, the
	 * object's binary data is bound as a fallback.
	 */
	private InputStream[] bindParameters(PreparedStatement ps, Object[] params) throws SQLException
	{
		// On prepare notre table de parametres
		final InputStream[] streams=new InputStream[params.length];
		boolean insertion;
		// On cherche parmi nos parametres ceux dont les donnees sont binaires
		// ou proviennent d'un fichier
		for (int i=1;i<=params.length;i++)
		{
			if (params[i-1] instanceof WDObjet)
			{
				insertion=false;
				if (((WDObjet)params[i-1]).isMemoBinaire())
				{
					// Alors c'est un binaire direct
					setBinaryParameter(ps, i, ((WDObjet)params[i-1]).getDonneeBinaire(), streams);
					insertion=true;
				}
				else
				{
					// Un fichier ?
					File fileSrc = FileUtils.getFile(((WDObjet)params[i-1]).getString());
					// An existing file is streamed from disk when streams are supported and read
					// whole into memory otherwise; the FileInputStream is stored in streams in
					// both cases so it gets closed.
					if (fileSrc.exists())
					{
						// Un fichier
						try
						{
							streams[i-1]=new FileInputStream(fileSrc);
							if (supportsBinaryStreams())
							{
								// on utilise un stream d'entree pour recuperer les donnees binaires
								ps.setBinaryStream(i, streams[i-1],(int)fileSrc.length());
								insertion=true;
							}
							else
							{
								try
								{
									// A read failure leaves insertion false, so the fallback below
									// binds the object's own binary data instead.
									ps.setBytes(i, FileUtils.toBytes(fileSrc.getPath(),null));
									insertion=true;
								}
								catch(WDFileException e)
								{
								}
							}
						}
						catch(FileNotFoundException e)
						{
						}
					}
				}
				// Si pas de donnees recuperees
				if (insertion==false)
				{
					// Reached when the value is neither a binary memo nor an existing file, or
					// when the file could not be opened or read.
					setBinaryParameter(ps, i, ((WDObjet)params[i-1]).getDonneeBinaire(), streams);
				}
			}
		}
		return streams;
	}
	
	/**
	 * Walks the kept statement's ResultSet and builds one Object array per row, indexed by each
	 * column's getIndex, passing it to sink with its 0-based row number. Returns the row count, 0
	 * when no statement is kept, or -1 on a SQL error. A per-row size estimate sets the sink's
	 * block size, and the kept statement is closed and cleared in every case.
	 */
	@Override
	public int readRecords(TableDef tableDef, RecordSink sink) 
	{
		int iNbLine=0;
		if (statement == null)
			return iNbLine;
		try
		{
			ResultSet rs=null;
			rs=statement.getResultSet();
			Object[] retour;
			int iPos;
			int iTailleData;
			int iTailleTotale=0;
			ColumnDef zc;
			while (rs.next())
			{
				retour=new Object[tableDef.getColumns().size()];
				iPos=0;
				iTailleData=0;
				Iterator<ColumnDef> it = tableDef.getColumns().values().iterator();
				while(it.hasNext())
				{
					zc=it.next();
					// Les colonnes exclues decalent l'index dans le resultset
					if (zc.isExcluded())
					{
						iPos++;
						continue;
					}
					int zcPos = zc.getIndex(); 
					// Excluded definitions have no result set column, so later columns shift left.
					// With definitions 0, 1 and 2 and definition 1 excluded, definition 0 reads
					// column 1 and definition 2 reads column 2-1+1 = 2.
					int iColumn=zcPos-iPos+1; 
					// Saved so that a SQL NULL can undo this column's size contribution below.
					int iTailleAvant=iTailleData;
					switch(rs.getMetaData().getColumnType(iColumn)) 
					{ 
						case java.sql.Types.JAVA_OBJECT :
						{
							retour[zcPos]=rs.getObject(iColumn);
							// Size estimates use fixed amounts per type: 8 for objects, 12 for
							// BIT, 16 for other numbers and booleans, and 24 for time values. Text
							// and binary columns count their actual length.
							iTailleData=iTailleData+8;
							break;
						}
						case java.sql.Types.DOUBLE : 
						case java.sql.Types.DECIMAL : 
						{
							retour[zcPos]=Double.valueOf(rs.getDouble(iColumn)); 
							iTailleData=iTailleData+16;
							break;
						}
						case java.sql.Types.BOOLEAN :
						{
							retour[zcPos]=Boolean.valueOf(rs.getBoolean(iColumn)); 
							iTailleData=iTailleData+16;
							break;
						}
						case java.sql.Types.BIT : 
						{
							retour[zcPos]=Byte.valueOf(rs.getByte(iColumn)); 
							iTailleData=iTailleData+12;
							break;
						}
						case java.sql.Types.SMALLINT : 
						{
							retour[zcPos]=Short.valueOf(rs.getShort(iColumn)); 
							iTailleData=iTailleData+16;
							break;
						}
						case java.sql.Types.INTEGER : 
						{
							retour[zcPos]=Integer.valueOf(rs.getInt(iColumn)); 
							iTailleData=iTailleData+16;
							break;
						}
						case java.sql.Types.FLOAT : 
						{
							retour[zcPos]=Float.valueOf(rs.getFloat(iColumn)); 
							iTailleData=iTailleData+16;
							break;
						}
						case java.sql.Types.BIGINT : 
						case java.sql.Types.NUMERIC : 
						{
							retour[zcPos]=Long.valueOf(rs.getLong(iColumn)); 
							iTailleData=iTailleData+16;
							break;
						}
						case java.sql.Types.LONGVARBINARY :
						case java.sql.Types.VARBINARY : 
						case java.sql.Types.BINARY : 
						case java.sql.Types.BLOB : 
						{
							// Binary columns come back as a WDChaine read through readString,
							// counted by its length.
							final WDChaine chaine=readString(rs, iColumn);
							retour[zcPos]=chaine;
							iTailleData+=chaine.getLength();
							break;
						}
						case java.sql.Types.CLOB : 
						{
							String val="";
							final Clob zaMemo=rs.getClob(iColumn);
							if (zaMemo!=null)
							{
								// The whole CLOB is copied into a String. For a SQL NULL the empty
								// string set above is replaced by null through the wasNull check
								// below.
								val=zaMemo.getSubString(1,(int)zaMemo.length());
							}
							retour[zcPos]=val;
							iTailleData+=StringMetrics.sizeOf(val);
							break;
						}
						case java.sql.Types.NULL: 
						{
							retour[zcPos]=null;
							break;
						}
						case java.sql.Types.TIME: 
						{
							retour[zcPos]=rs.getTime(iColumn);
							iTailleData=iTailleData+24;
							break; 
						}
						case java.sql.Types.TIMESTAMP: 
						{
							// Timestamp columns defer to readTemporal, so the column definition's
							// own type decides between time, date and timestamp.
							retour[zcPos]=readTemporal(zc, rs, iColumn);
							iTailleData=iTailleData+24;
							break; 
						}
						case java.sql.Types.DATE:
						{
							retour[zcPos]=rs.getDate(iColumn);
							iTailleData=iTailleData+24;
							break; 
						}
						default :
						{
							String val= rs.getString(iColumn);
							retour[zcPos]=val;
							iTailleData+=StringMetrics.sizeOf(val);
						}
					} // fin du switch 
					// wasNull reports on the last getter call, so primitive getters that returned
					// 0 or false for a SQL NULL are turned back into null here, and their size is
					// not counted.
					if (rs.wasNull())
					{
						retour[zcPos]=null;
						iTailleData=iTailleAvant;
					}
				} // fin du while
				sink.addRecord(retour, iNbLine); 
				iNbLine++; 
				iTailleTotale+=iTailleData;
			}
			// Il faut maintenant calculer la taille a allouer par defaut
			// pour se rapprocher des 0,9 Mo/piece
			if (iTailleTotale!=0 && iNbLine!=0)
			{
				// 0.9 MB in bytes: 0.9 × 1048576.
				final float fTotalSize = 943718.4f;
				// On recupere la taille moyenne
				final int iTailleMoyenne=iTailleTotale/iNbLine;
				// Rows per block aim at 0.9 MB and are clamped to 10..500. An average row of 2000
				// bytes gives 943718.4/2000 ≈ 471, while a 100-byte row gives 9437 and is capped
				// at 500.
				sink.setBlockSize((int)Math.min(500.f, Math.max(10.f, fTotalSize/iTailleMoyenne)));
			}
			rs.close();
		}
		catch (SQLException e) 
		{
			iNbLine=-1;
			errorCode=extractErrorCode(e);
			errorMessage=e.getLocalizedMessage(); 
		}
		finally
		{
			if (statement!=null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{
				}
				statement=null;
			}
		}
		return iNbLine;
	}
		
	/**
	 * Turns a SQLException into the value stored in errorCode; this base version returns the
	 * vendor code. Every error path in the class goes through it, so one override changes them
	 * all.
	 */
	protected int  extractErrorCode(SQLException e)
	{
		return e.getErrorCode();
	}
	
	/**
	 * Reads a column as a WDChaine, through the column's binary stream when supportsBinaryStreams
	 * allows and through getBytes otherwise.
	 */
	public WDChaine readString(ResultSet rs, int iNumColumn) throws SQLException
	{
		WDChaine chaine=null;
		// Comment traiter les donnees chaines de "facon raisonnable"
		// il faut utiliser les streams d'entree qui ne sont pas
		// disponibles partout !
		if (supportsBinaryStreams())
		{
			// Alors on peut
			chaine= new WDChaine(rs.getBinaryStream(iNumColumn));
		}
		if (chaine==null)
		{
			// On y va avec la methode archaique
			chaine= new WDChaine(rs.getBytes(iNumColumn));
		}
		return chaine;
	}

	/**
	 * Reads the given column of the first row of the kept result as an Integer. Returns null when
	 * no statement is kept or on a SQL error. The result set and statement are closed and cleared
	 * only when close is true; false leaves them for another read.
	 */
	@Override
	public Integer readInteger(int column, boolean close) 
	{
		Integer result=null;
		if (statement==null)
			return result;
		ResultSet rs=null;
		try
		{
			rs=statement.getResultSet();
			rs.next();
			result=Integer.valueOf(rs.getInt(column));
		}
		catch(SQLException e)
		{
			errorCode=extractErrorCode(e);
			errorMessage=e.getLocalizedMessage();
		}
		finally
		{
			if (close)
			{
				if (statement!=null)
				{
					try
					{
						if ( rs!=null )
						{
							rs.close();
						}
						statement.close();
						statement=null;
					}
					catch(SQLException e)
					{
					}
				} // fin du if
			}
		}
		return result;
	}

	/**
	 * Chooses the getter from the column definition's type: 11 reads a time, 14 a date, and 34 or
	 * any other type a full timestamp. The method is protected and can be overridden.
	 */
	protected Object readTemporal(ColumnDef zc, ResultSet rs, int iCol) throws SQLException
	{
		switch(zc.getType())
		{
			case 11:
			{
				//HH:mm heure seule
				return rs.getTime(iCol);
			}
			case 14 : // date seule
			{
				return rs.getDate(iCol);
			}
			default:
			case 34 :
			{
				// Date + heure
				return rs.getTimestamp(iCol);
			}
		}
	}
	
	/**
	 * Turns a JDBC time value into the form FileNameUtils gives for type codes 11 (time), 14
	 * (date) and 34 (date and time). Other values given for those codes become their toString, and
	 * values for any other code are returned unchanged.
	 */
	@Override
	public Object convertValue(Object val, int iType)
	{
		// Gere ici les conversions data => bases
		switch(iType)
		{
			case 11: // heure
			{
				// HH:mm 
				if (val instanceof Time)
				{
					val=FileNameUtils.toTimeValue((Time)val);
				}
				else
				{
					if (val instanceof Timestamp)
					{
						val=FileNameUtils.toTimeValue((Timestamp)val);
					}
					else
					{
						val=val.toString();
					}
				}
				break;
			}
			case 14: // date
			{
				if (val instanceof Date)
				{
					val=FileNameUtils.toDateValue((Date)val);
				}
				else
				{
					if (val instanceof Timestamp)
					{
						val=FileNameUtils.toDateValue((Timestamp)val);
					}
					else
					{
						val=val.toString();
					}
				}
				break;
			}
			case 34: // date + heure
			{
				if (val instanceof Timestamp)
				{
					val=FileNameUtils.formatDate((Timestamp)val);
				}
				else
				{
					if (val instanceof Date)
					{
						val=FileNameUtils.formatDate((Date)val);
					}
					else
					{
						if (val instanceof Time)
						{
							val=FileNameUtils.formatDate((Time)val);
						}
						else
						{
							val=val.toString();
						}
					}
				}
				break;
			}
			default :
			{
				break;
			}
		} // fin du switch
		
		return val;
	}

	/**
	 * The base driver returns the connect string unchanged, whatever dbMode is.
	 */
	@Override
	public String adaptConnectString(String cStrConnect, String dbMode)
	{
		return cStrConnect;
	}

	/**
	 * Concatenates strings[7], the address, strings[6], the login, the password and the driver
	 * name in that order, with nothing between the last three.
	 */
	@Override
	public String buildConnectString(String addr, String dbLogin, String dbPass, String drivName, int iType)
	{
		final StringBuffer sb=new StringBuffer("");
		sb.append(strings[7]).append(addr).append(strings[6]).append(dbLogin).append(dbPass).append(drivName);
		return sb.toString();
	}

	/**
	 * Methode permettant de verifier que le driver est disponible
	 * 
	 * @param className
	 *          le nom  de classe a tester
	 * @param DrivName
	 *          le nom du driver
	 * @param cStrConnect
	 *          la chaine de connexion
	 */
	public void checkDriverAvailable(final String className, final String DrivName,final String cStrConnect)
	{
		// Class.forName both loads and initialises the class. A missing class and a class that
		// cannot be defined raise the same error, which names the driver, the connect string and
		// the class.
		try
		{
			java.lang.Class.forName(className);
		}
		catch (java.lang.NoClassDefFoundError e) 
		{
			final StringBuffer sb=new StringBuffer();
			sb.append(MessageBundle.getMessage(strings[2],DrivName,cStrConnect)).append('\n').append(MessageBundle.getMessage(strings[1],className));
			WDErreurManager.raiseError(sb.toString());
		}
		catch (java.lang.ClassNotFoundException c) 
		{
			final StringBuffer sb=new StringBuffer();
			sb.append(MessageBundle.getMessage(strings[2],DrivName,cStrConnect)).append('\n').append(MessageBundle.getMessage(strings[1],className));
			WDErreurManager.raiseError(sb.toString());
		}
	}
	
	/**
	 * XORs each character in place with one of five keys chosen by its position modulo 5 and
	 * returns the interned result; the array passed in is overwritten.
	 */
	static private final String decode(char[] cTab)
	{
		int iMax=cTab.length;
		int i;
		char c;
		for (i=0;iMax>i;i++)
		{
			c=cTab[i];
			switch(i%5)
			{
			case 0:
				c=(char)((int)c^0x6D);
				break;
			case 1:
				c=(char)((int)c^0x78);
				break;
			case 2:
				c=(char)((int)c^0x02);
				break;
			case 3:
				c=(char)((int)c^0x61);
				break;
			default:
				c=(char)((int)c^0x17);
			}
			cTab[i]=c;
		}
		return (new String(cTab)).intern();
	}
			
	/**
	 * A one-character string has its character XORed with 0x17 before decode applies its own
	 * position key.
	 */
	private static char[] toChars(String s)
	{
		char[] tab=s.toCharArray();
		if( tab.length == 1 )
			tab[0] ^= 0x17;
		return tab;
	}

	
	/**
	 * Built once when the class loads. Entries are used by index: as the first argument to
	 * MessageBundle.getMessage, as getName's result, inside buildConnectString and in the debug
	 * log call.
	 */
	private static final String[] strings = new String[] {
		decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		,decode(toChars("")),decode(toChars("")),decode(toChars("")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	};
	
	@Override
	public String getName()
	{
		return strings[5];
	}
	
	/**
	 * Prepares queryString, binds params and runs it as an update. The streams opened for binding
	 * are closed in finally, whether or not the update succeeded. onSuccess runs only after a
	 * successful update and a clean close of the statement.
	 */
	@Override
	public boolean executePreparedUpdate(String queryString, int iScroll, Object[] params) 
	{
		boolean bReponse=false;
		if (connection!=null)
		{
			PreparedStatement ps=null;
			InputStream[] streams=null;
			try
			{
				ps=connection.prepareStatement(queryString);
				// streams is assigned before executeUpdate, so the finally block can close the
				// file streams even when the update itself fails.
				streams = bindParameters(ps, params);
				ps.executeUpdate();
				bReponse=true;
			}
			catch (SQLException e)
			{
				errorCode = extractErrorCode(e);
				errorMessage = e.getLocalizedMessage();
			}
			finally
			{
				if (streams != null)
				{
					for (int i = 0; i < streams.length; i++)
					{
						if (streams[i] != null)
						{
							try
							{
								streams[i].close();
							}
							catch (IOException ignored)
							{
							}
						}
					}
				}
				if (ps!=null)
				{
					try
					{
						ps.close();
					}
					catch (SQLException e)
					{
						errorCode=extractErrorCode(e);
						errorMessage=e.getLocalizedMessage(); 
						// Returning from finally discards bReponse, so a failed close reports
						// false and skips onSuccess.
						return false;
					}
				}
			}
			if (bReponse)
			{
				onSuccess();
			}
		}
		return bReponse;
	}
	

	/**
	 * Connexion a la base via le DriverManager
	 * 
	 * @return false si la connexion n'a pas pu etre etablie
	 */
	@Override
	public boolean connect(String cStrConnect_, String user, final String pass, final String identifiant, final String drivName) 
	{
		// The driver class is checked first, so a missing driver raises its own error before any
		// connection attempt; connection failures are then raised through WDErreurManager.
		boolean bReponse=true;
		//On verifie que l'on a bien le driver 
		checkDriverAvailable(drivName,identifiant,cStrConnect_);
		
		try
		{
			connection=DriverManager.getConnection(cStrConnect_,user,pass); 
		}
		catch (SQLException e)
		{
			final StringBuffer sb=new StringBuffer();
			sb.append(MessageBundle.getMessage(strings[2],cStrConnect_,identifiant)).append('\n').append(MessageBundle.getMessage(strings[3],identifiant,String.valueOf(e.getErrorCode()),e.getMessage())); 
			WDErreurManager.raiseError(sb.toString());
		}
		catch (Exception e)
		{
			WDErreurManager.raiseError(MessageBundle.getMessage(strings[2],cStrConnect_,identifiant));
		}
		// false when no connection object is held after the attempt.
		if( connection == null )
		{
			bReponse = false;
		}
		// driverName is recorded even when the connection failed.
		driverName = identifiant;
		return bReponse;
	}

	/**
	 * Runs each SQL text in order on one Statement. The first failure stops the rest, records the
	 * error and returns false; this method does not roll back the texts that already ran. Nothing
	 * is kept for reading: the shared statement field is cleared and the local statement closed.
	 */
	@Override
	public boolean executeBatch(String[] statements) 
	{
		boolean bReponse=false;
		if (connection!=null)
		{
			Statement st=null;
			try
			{
				st=connection.createStatement();
				for (int i=0;i<statements.length;i++)
				{
					st.execute(statements[i]);
				}
				bReponse=true;
			}
			catch (SQLException e) 
			{
				bReponse=false;
				errorCode=extractErrorCode(e);
				errorMessage=e.getLocalizedMessage(); 
			}
			finally
			{
				if (st!=null)
				{
					// On ferme toujours tout
					statement=null;
					try
					{
						st.close();
					}
					catch (SQLException e) 
					{
						errorCode=extractErrorCode(e);
						errorMessage=e.getLocalizedMessage();
						return false;
					}
				}
			}
			if (bReponse)
			{
				onSuccess();
			}
		}
		return bReponse;
	}

	/**
	 * Runs sql. When bkeepAlive is true and execution succeeds, the statement is kept in the
	 * shared field so its result can be read by readRecords, readRecord or readInteger. Otherwise,
	 * or on a SQL error, the statement is closed and the field cleared.
	 */
	@Override
	public boolean execute(String sql, boolean bkeepAlive) 
	{
		boolean bReponse=false;
		if (connection!=null)
		{
			Statement st=null;
			boolean bEchec=false;
			try
			{
				st=connection.createStatement();
				st.execute(sql);
				// On le garde...
				statement=st;
				bReponse=true;
			}
			catch (SQLException e) 
			{
				bEchec=true;
				errorCode=extractErrorCode(e);
				errorMessage=e.getLocalizedMessage(); 
			}
			finally
			{
				// En cas d'erreur SQL le statement est toujours ferme
				if (!bkeepAlive || bEchec)
				{
					if (st!=null)
					{
						// On ferme toujours tout
						statement=null;
						try
						{
							st.close();
						}
						catch (SQLException e) 
						{
							errorCode=extractErrorCode(e);
							errorMessage=e.getLocalizedMessage();
							return false;
						}
					}
				}
			}
			if (bReponse)
			{
				onSuccess();
			}
		}
		return bReponse;
	}

	/**
	 * Runs a one-off update on a fresh Statement that is always closed. Unlike execute, it leaves
	 * the shared statement field as it was.
	 */
	@Override
	public boolean executeUpdate(String sql, int maxRows) 
	{
		boolean bReponse=false;
		if (connection!=null)
		{
			Statement st=null;
			try
			{
				st=connection.createStatement();
				st.executeUpdate(sql);
				bReponse=true;
			}
			catch (SQLException e) 
			{
				errorCode=extractErrorCode(e);
				errorMessage=e.getLocalizedMessage(); 
			}
			finally
			{
				if (st!=null)
				{
					// On ferme toujours tout
					try
					{
						st.close();
					}
					catch (SQLException e) 
					{
						errorCode=extractErrorCode(e);
						errorMessage=e.getLocalizedMessage();
						return false;
					}
				}
			}
			if (bReponse)
			{
				onSuccess();
			}
		}
		return bReponse;
	}

	/**
	 * Prepares sql, requesting generated keys when supportsGeneratedKeys allows, then binds params
	 * and runs it. On success the statement is kept so that getGeneratedKey can read the new key
	 * and then close it; on failure it is closed here. The binding streams are closed in finally
	 * in both cases, after executeUpdate has read them.
	 */
	@Override
	public boolean executeInsert(String sql, Object[] params) 
	{
		boolean bReponse=false;
		if (connection!=null)
		{
			PreparedStatement st=null;
			InputStream[] lesFlux=null; // Sert a garder les acces bloquant  et donc autant de streams que de parametres
			try
			{
				if (supportsGeneratedKeys())
				{
					st=connection.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS);
				}
				else
				{
					st=connection.prepareStatement(sql);
				}
				lesFlux = bindParameters(st, params);
				st.executeUpdate();
				statement=st; // On doit pouvoir joindre les IDS et donc les garde sous le coude
				bReponse=true;
				onSuccess();
			}
			catch (SQLException e) 
			{
				errorCode=extractErrorCode(e);
				errorMessage=e.getLocalizedMessage(); 
				if (st!=null)
				{
					try
					{
						st.close();
					}
					catch (SQLException e2) 
					{
						errorCode=extractErrorCode(e);
						errorMessage=e.getLocalizedMessage(); 
					}
				}
			}
			finally
			{
				if (lesFlux!=null)
				{
					for (int i=0;i<lesFlux.length;i++)
					{
						if (lesFlux[i]!=null)
						{
							try
							{
								lesFlux[i].close();
							}
							catch(IOException e)
							{
							}
						}
					}
				}
			}
		}
		return bReponse;
	}

	/**
	 * Returns column 1 of the first generated-key row of the kept statement. Returns null when no
	 * statement is kept, when no key row exists or on a SQL error. The statement is closed and
	 * cleared afterwards, so each insert answers this only once.
	 */
	@Override
	public Object getGeneratedKey() 
	{
		// Recuperation du dernier ID de la derniere requete
		Object result=null;
		ResultSet rs=null;
		if (statement!=null)
		{
			try
			{
				rs=statement.getGeneratedKeys();
				if (rs.next())
				{
					result=rs.getObject(1);
				}
			}
			catch (SQLException e) 
			{
				errorCode=extractErrorCode(e);
				errorMessage=e.getLocalizedMessage(); 
				result=null;
			}
			finally
			{
				// On referme tout s'il le faut 
				if (rs!=null)
				{
					// On ferme toujours tout
					try
					{
						rs.close();
					}
					catch (SQLException e) 
					{
					}
				}
				// De toute facon on ferme meme en cas d'echec
				try
				{
					statement.close();
					statement=null;
				}
				catch (SQLException e) 
				{
					errorCode=extractErrorCode(e);
					errorMessage=e.getLocalizedMessage(); 
					return null;
				}
			}
		}
		return result;
	}

	/**
	 * Decides in executeInsert whether the statement is prepared with RETURN_GENERATED_KEYS.
	 */
	public boolean supportsGeneratedKeys()
	{
		// Doit etre surcharge pour changer
		return true;
	}

	/**
	 * Closes any kept statement, ignoring failures, and then the connection. A failure while
	 * closing the connection is raised through WDErreurManager, but the method still returns true.
	 * Neither field is reset here; release does that.
	 */
	@Override
	public boolean disconnect() 
	{
		if( statement!= null )
		{
			try
			{
				statement.close();
			}
			catch(SQLException e)
			{
			}
		}
		try
		{
			if (connection!=null)
			{
				connection.close();
			}
		}
		catch(SQLException e)
		{
			WDErreurManager.raiseError(
					MessageBundle.getMessage(strings[4], new String[0]) + "\n"
					+ MessageBundle.getMessage(strings[3],"",String.valueOf(e.getErrorCode()),e.getMessage())); 
		}
		return true;
	}

	/**
	 * Reads one row, the record-th counting from 1, from the kept result set. columns holds
	 * ColumnDef objects, and the returned array has rowSize slots indexed by each definition's
	 * getIndex. Returns null when no statement is kept, when the row does not exist or on an
	 * error. The kept statement is always closed, so one call uses up the whole result.
	 */
	@Override
	public Object[] readRecord(Object[] columns, int rowSize, int record)
	{
		// Nous utilisons ici le resultset pour parcourir tous les resultat
		// et on ne renvoie que les enregistrements correspondant
		Object[] retour=null;
		if (statement==null)
			return retour;
		ResultSet rs=null;
		boolean bResult=true;
		boolean bSucces=false;
		int iRecord=0;
		
		try
		{
			rs=statement.getResultSet();
			// On se deplace vers l'enregistrement necessaire
			while (bResult && iRecord<record ) 
			{
				// For record 3, next is called three times and the cursor lands on the third row.
				// If rows run out, bResult turns false and retour stays null.
				bResult=rs.next();
				iRecord++;
			}
			if (bResult && iRecord>=record)
			{
				retour=new Object[rowSize]; 
				int iPos=0;
				ColumnDef zc;
				for (int i=0;i<columns.length;i++)
				{
					zc=(ColumnDef)columns[i];
					// Les colonnes exclues decalent l'index dans le resultset
					if (zc.isExcluded())
					{
						iPos++;
						continue;
					}
					int rsPos = zc.getIndex();
					// Same shift as in readRecords: each excluded definition seen so far moves the
					// result set column one place left.
					int iColumn=rsPos-iPos+1; 
					switch(rs.getMetaData().getColumnType(iColumn)) 
					{ 
						case java.sql.Types.DOUBLE : 
						case java.sql.Types.DECIMAL : 
						{
							retour[rsPos]=Double.valueOf(rs.getDouble(iColumn)); 
							break;
						} 
						case java.sql.Types.BOOLEAN :
						{
							retour[rsPos]=Boolean.valueOf(rs.getBoolean(iColumn)); 
							break;
						}
						case java.sql.Types.BIT : 
						{
							retour[rsPos]=Byte.valueOf(rs.getByte(iColumn)); 
							break;
						} 
						case java.sql.Types.SMALLINT : 
						{
							retour[rsPos]=Short.valueOf(rs.getShort(iColumn)); 
							break;
						}  
						case java.sql.Types.INTEGER : 
						{
							retour[rsPos]=Integer.valueOf(rs.getInt(iColumn)); 
							break;
						}  
						case java.sql.Types.FLOAT : 
						{
							retour[rsPos]=Float.valueOf(rs.getFloat(iColumn)); 
							break;
						}  
						case java.sql.Types.BIGINT : 
						case java.sql.Types.NUMERIC : 
						{
							retour[rsPos]=Long.valueOf(rs.getLong(iColumn)); 
							break;
						}  
						case java.sql.Types.LONGVARBINARY :
						case java.sql.Types.VARBINARY : 
						case java.sql.Types.BINARY : 
						case java.sql.Types.BLOB : 
						{
							// Cas du champ MEMO Binaire: a voir ici
							retour[rsPos]=null;
							break;
						}
						case java.sql.Types.CLOB : 
						{
							String val="";
							final Clob zaMemo=rs.getClob(iColumn);
							if (zaMemo!=null)
							{
								// A optimiser un max voir tableau
								val=zaMemo.getSubString(1,(int)zaMemo.length());
							}
							retour[rsPos]=val;
							break;
						}
						case java.sql.Types.VARCHAR :
						case java.sql.Types.CHAR :
						case java.sql.Types.LONGVARCHAR:
						{
							retour[rsPos]= rs.getString(iColumn);
							break;
						}
						case java.sql.Types.NULL: 
						{
							retour[rsPos]=null;
							break;
						}
						case java.sql.Types.JAVA_OBJECT :
						{
							retour[rsPos]=rs.getObject(iColumn);
							break;
						}
						case java.sql.Types.TIME: 
						{
							retour[rsPos]=rs.getTime( iColumn );
							break;
						}
						case java.sql.Types.TIMESTAMP: 
						{
							retour[rsPos]=rs.getTimestamp( iColumn );
							break; 
						}
						case java.sql.Types.DATE:
						{
							retour[rsPos]=rs.getDate( iColumn );
							break; 
						}
						default :
						{
							retour[rsPos]=rs.getString(iColumn);
						}
					} // fin du switch 
					if (rs.wasNull())
					{
						retour[rsPos]=null;
					}
				} // fin du for
			} // fin du if iRecord>=record
			// Set even when the row was missing, so onSuccess also runs for a null result.
			bSucces=true;
		}
		catch (SQLException e) 
		{
			errorCode=extractErrorCode(e);
			errorMessage=e.getLocalizedMessage(); 
			retour=null;
		}
		finally
		{
			if (statement!=null)
			{
				// On ferme toujours tout
				try
				{
					if (rs!=null)
					{
						rs.close();
					}
					statement.close();
					statement=null;
				}
				catch (SQLException e) 
				{
					errorCode=extractErrorCode(e);
					errorMessage=e.getLocalizedMessage();
					return null;
				}
			}
		}
		if (bSucces)
		{
			onSuccess();
		}
		return retour;
	}

	/**
	 * Asks the connection's metadata once and caches the quote string in identifierQuote. On an
	 * error an empty quote is cached, so the lookup is not tried again. With no connection, an
	 * empty string is returned and nothing is cached.
	 */
	@Override
	public String getIdentifierQuote() 
	{
		if (identifierQuote==null)
		{
			try
			{
				if (connection!=null)
				{
					identifierQuote=connection.getMetaData().getIdentifierQuoteString();
				}
			}
			catch (SQLException e)
			{
				identifierQuote="";
				fr.pcsoft.wdjava.core.debug.DebugLog.log(strings[0],e);
			}
		}
		return (identifierQuote==null)?"":identifierQuote;
	}

	@Override
	public boolean isConnected() 
	{
		// Methode qui precise si la connexion est active ou pas
		try
		{
			// A SQLException from isClosed counts as not connected.
			return ( (connection!=null) && !connection.isClosed() )?true:false;
		}
		catch (SQLException e) 
		{
			return false;
		}
	}

	/**
	 * Chooses between streams and plain byte arrays in setBinaryParameter, bindParameters and
	 * readString. Returning false also cuts bound byte arrays to 4096 bytes.
	 */
	public boolean supportsBinaryStreams()
	{
		// Doit etre redefini si besoin
		return true;
	}

	/**
	 * Releases the base driver first, disconnects if still connected, and then drops both
	 * references whatever the outcome.
	 */
	@Override
	public void release() 
	{
		super.release();
		if (isConnected())
		{
			// Fermeture si besoin
			disconnect();
		}
		connection=null;
		statement=null;
	}

	@Override
	public int getOptions() 
	{
		return 0;
	}

	/**
	 * Unlike disconnect, nulls each field once it is closed. A failed statement close skips
	 * closing the connection and raises the error instead.
	 */
	@Override
	public void closeConnection() 
	{
		try
		{
			// On doit fermer le statement au cas ou s'il est encore actif
			if( statement!= null )
			{
				statement.close();
				statement = null;
			}
			if ((connection!=null) && !connection.isClosed())
			{
				connection.close();
				connection=null;
			}
		}
		catch(SQLException e)
		{
			WDErreurManager.raiseError(
					MessageBundle.getMessage(strings[4], new String[0]) + "\n"
					+ MessageBundle.getMessage(strings[3],"",String.valueOf(e.getErrorCode()),e.getMessage())); 
		}
		
	}

	@Override
	public boolean supportsSql() 
	{
		return true;
	}

	@Override
	public boolean isOpen() 
	{
		// Methode qui precise si la connexion est active ou pas
		try
		{
			return ( (connection!=null) && !connection.isClosed() )?true:false;
		}
		catch (SQLException e) 
		{
			return false;
		}
	}
	
	/**
	 * Commits only while a transaction is open, meaning auto-commit is off, and then switches
	 * auto-commit back on, which ends what beginTransaction started. With auto-commit on or no
	 * connection, it returns true without doing anything.
	 */
	@Override
	public boolean commit() 
	{
		boolean bReponse=true;
		try
		{
			if (connection!=null)
			{
				if (!connection.getAutoCommit())
				{
					connection.commit();
					connection.setAutoCommit(true);
				}
			}
		}
		catch (SQLException e)
		{
			bReponse=false;
			errorCode = extractErrorCode(e);
			errorMessage = e.getLocalizedMessage();
		}
		return bReponse;
	}
	
	/**
	 * Mirrors commit: rolls back only when auto-commit is off and then restores auto-commit,
	 * ending the transaction.
	 */
	@Override
	public boolean rollback() 
	{
		boolean bReponse=true;
		try
		{
			if (connection!=null)
			{
				if (!connection.getAutoCommit())
				{
					connection.rollback();
					connection.setAutoCommit(true);
				}
			}
		}
		catch (SQLException e)
		{
			bReponse=false;
			errorCode = extractErrorCode(e);
			errorMessage = e.getLocalizedMessage();
		}
		return bReponse;
	}
	
	/**
	 * A transaction here is simply auto-commit turned off. Calling this twice does no harm,
	 * because the flag is switched only while it is still on.
	 */
	@Override
	public boolean beginTransaction() 
	{
		boolean bReponse=true;
		try
		{
			if (connection!=null)
			{
				if (connection.getAutoCommit())
				{
					connection.setAutoCommit(false);
				}
			}
		}
		catch (SQLException e)
		{
			bReponse=false;
			errorCode = extractErrorCode(e);
			errorMessage = e.getLocalizedMessage();
		}
		return bReponse;
	}
	
}
