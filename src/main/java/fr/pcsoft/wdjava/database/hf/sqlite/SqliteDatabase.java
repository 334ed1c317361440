/*
 * Implements the database driver contract on top of an Android SQLite database. connect opens or
 * creates a database file. execute and executeStatement run SQL, and readRecords, readRecord and
 * readInteger pull rows from a result. All of them share two pieces of state: the open database
 * handle and a single pending cursor, which an update-capable execute call leaves behind for one
 * of the read methods. During queries and reads, a SQLiteException is turned into an error code
 * and message in the inherited fields rather than thrown. Messages and type names come from an
 * index-based table of constant strings built when the class loads.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringMetrics;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.RecordSink;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;
import java.util.Iterator;

public class SqliteDatabase extends DatabaseDriver
{
  /**
   * Open handle; null before connect and after disconnect, closeConnection or release, and isOpen
   * treats null as closed.
   */
  private SQLiteDatabase database = null;
  /**
   * Single pending result set. Only execute stores one, and readRecords and readRecord close and
   * clear it after one pass, so each read needs a fresh execute; readInteger keeps it unless asked
   * to auto-close.
   */
  private Cursor cursor = null;
  /**
   * Row id from the last executeInsert run through executeStatement; getGeneratedKey reports it,
   * and other statements leave it unchanged.
   */
  private long lastInsertId = 0l;

  /**
   * Constant strings built at class load by toCharArray then decodeString; methods refer to them
   * only by index.
   */
  private final static String errorMessages[] = {
      /* 0 */decodeString(toCharArray("")),
      /* 1 */decodeString(toCharArray("")),
      /* 2 */decodeString(toCharArray("")),
      /* 3 */decodeString(toCharArray("")),
      /* 4 */decodeString(toCharArray("")),
      /* 5 */decodeString(toCharArray("")),
      /* 6 */decodeString(toCharArray("")),
      /* 7 */decodeString(toCharArray("")),
      /* 8 */decodeString(toCharArray("")),
      /* 9 */decodeString(toCharArray("")),
      /* 10 */decodeString(toCharArray("")),
      /* 11 */decodeString(toCharArray("")),
      /* 12 */decodeString(toCharArray("")),
      /* 13 */decodeString(toCharArray("")),
      /* 14 */decodeString(toCharArray("")),
      /* 15 */decodeString(toCharArray("")),
      /* 16 */decodeString(toCharArray("")),
      /* 17 */decodeString(toCharArray("")),
      /* 18 */decodeString(toCharArray("")),
      /* 19 */decodeString(toCharArray("")),
      /* 20 */decodeString(toCharArray("")),
      /* 21 */decodeString(toCharArray("")),
      /* 22 */decodeString(toCharArray("")),
      /* 23 */decodeString(toCharArray("")),
      /* 24 */decodeString(toCharArray("")) };

  /**
   * Conversion du message d'erreur SQLite vers un code d'erreur
   */
  private final int mapErrorCode(SQLiteException p_erreur)
  {
    // 99 is the code for any SQLite failure, except a message whose lower-cased text begins with
    // constant 14, which maps to 70018.
    int erreur = 99;
    if (p_erreur.getMessage().toLowerCase().startsWith(errorMessages[14]))
    {
      erreur = 70018;
    }
    return erreur;
  }

  /**
   * Conversion d'une colonne "standard"
   */
  private final Object readColumn(int index, int type)
  {
    Object value = null;
    // SQL NULL yields null without reading, so typed getters never turn NULL into 0. Type codes
    // are grouped by the getter used: short, int, float, double or long; 28 and 30 wrap the blob
    // bytes in a WDChaine; 99 and 100 leave null; any other code reads text.
    if (!cursor.isNull(index))
    {
      switch (type)
      {
      case 3:
      case 4:
      case 9:
      case 36:
      case 37:
        value = cursor.getShort(index);
        break;
      case 5:
      case 26:
      case 38:
        value = cursor.getInt(index);
        break;
      case 6:
        value = cursor.getFloat(index);
        break;
      case 7:
      case 41:
        value = cursor.getDouble(index);
        break;
      case 24:
      case 25:
      case 27:
        value = cursor.getLong(index);
        break;
      case 28:
      case 30:
        byte[] bin = cursor.getBlob(index);
        value = new WDChaine(bin);
        break;
      case 99:
      case 100:
        break;
      default:
        value = cursor.getString(index);
      }
    }
    return value;
  }

  /**
   * Liaison des paramètres binaires de la requête
   */
  private void bindParams(SQLiteStatement statement, Object[] p_tabPar)
      throws SQLiteException
  {
    final int nbPar = p_tabPar.length;
    // SQLite bind positions start at 1, so position i takes array element i - 1; for example, the
    // third element binds to position 3.
    for (int i = 1; i <= nbPar; i++)
    {
      if (p_tabPar[i - 1] instanceof WDObjet)
      {
        boolean hasBlobContent = false;
        byte[] binary = null;
        // Memo binary values supply their bytes directly; other values are converted from their
        // string form by FileUtils.toBytes.
        if (((WDObjet) p_tabPar[i - 1]).isMemoBinaire())
        {
          binary = ((WDObjet) p_tabPar[i - 1]).getDonneeBinaire();
          hasBlobContent = true;
        }
        else
        {
          String blob = ((WDObjet) p_tabPar[i - 1]).getString();
          try
          {
            binary = FileUtils.toBytes(blob, null);
            hasBlobContent = true;
          }
          catch (WDFileException e)
          {
            // If conversion fails, the error is logged and hasBlobContent stays false, which sends
            // the value to the getDonneeBinaire branch below.
            DebugLog.logException(
                errorMessages[15], e);
            binary = null;
          }
        }

        if (!hasBlobContent)
        {
          statement.bindBlob(i, ((WDObjet) p_tabPar[i - 1]).getDonneeBinaire());
        }
        else
        {
          // A null or zero-length byte array binds SQL NULL rather than an empty blob.
          if (binary != null && binary.length > 0)
          {
            statement.bindBlob(i, binary);
          }
          else
          {
            statement.bindNull(i);
          }
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.database.hf.DatabaseDriver#connect(java.lang.String,
   * java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public boolean connect(String host, String user, String password, String base,
      String driver)
  {
    boolean result = true;

    try
    {
      // Connecting again first closes the current handle, so each driver keeps at most one
      // database open.
      if (database != null)
      {
        // on va réaliser une nouvelle connexion ...
        // on ferme la précédente
        DebugLog.log(errorMessages[5]);
        database.close();
        database = null;
      }

      // on détermine le nom de fichier de la BD
      if (base.equals(""))
      {
        // base par défaut
        String chrApk = WDProjet.getInstance().getNomAPK();
        // With no base name given, one is built from path part 4 of the APK name followed by
        // constant 2.
        base = FileUtils.getPathPart(chrApk, 4)
            + errorMessages[2];
      }
      File f = null;
      // Local case: the base equals the host, or no host was given. If a file named by the last
      // path part of base already exists in the application directory, only that last part is
      // passed to the context's openOrCreateDatabase.
      if (base.equalsIgnoreCase(host) || host.equals(""))
      {
        // - base locale
        String lastName = FileUtils.getPathPart(base, 12);
        File target = new File(WDAppManager.getAppDirectory(),
            lastName);
        if (target.exists())
        {
          base = lastName;
        }
        // création de la base
        database = WDAppManager.getContext().openOrCreateDatabase(base, 0, null);
      }
      else
      {
        // - base dans un répertoire
        String dir = StringUtils.replace(
            host,
            errorMessages[3],
            FileUtils.normalizePath(WDHF_Contexte
                .getInstance().getDirectory()));
        // dir is the host with constant 3 replaced by the normalized HF context directory.
        f = FileUtils.getFile(dir);

        // A path that does not exist and does not start with the separator is treated as relative
        // and resolved against the application directory; for example, host data/app.db becomes
        // the app directory plus data/app.db.
        if (!f.exists() && dir.length() > 0)
        {
          // chemin relatif
          if (dir.charAt(0) != File.separatorChar)
          {
            // on préfixe par le chemin de l'application
            f = new File(FileUtils.withTrailingSeparator(
                WDAppManager.getAppDirectory().getPath()) + dir);
          }
        }

        // création du fichier si inexistant
        boolean createDir = !f.exists();
        // A missing file is created empty, parent directories included, before opening; if
        // creation fails, an open error naming the path is raised through WDErreurManager.
        if (createDir)
        {
          boolean dirCreated = false;
          try
          {
            f.getParentFile().mkdirs();
            dirCreated = f.createNewFile();
          }
          catch (Exception e)
          {
            DebugLog.logException(errorMessages[4],
                e);
          }
          if (!dirCreated)
          {
            // on traite cela comme une erreur d'ouverture
            WDErreurManager.raiseError(MessageBundle.format(
                errorMessages[6],
                f.getPath()));
          }
        }
        // NO_LOCALIZED_COLLATORS makes Android skip its locale metadata setup; OPEN_READWRITE with
        // CREATE_IF_NECESSARY opens the file for writing and creates it if still absent.
        database = SQLiteDatabase.openDatabase(f.getPath(), null,
            SQLiteDatabase.CREATE_IF_NECESSARY
                | SQLiteDatabase.OPEN_READWRITE
                | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
      }
      // databaseName changes only when opening did not throw; after a SQLiteException it keeps its
      // earlier value.
      databaseName = base;
    }
    catch (SQLiteException e)
    {
      // Une erreur pendant l'ouverture
      WDErreurManager.raiseError(MessageBundle.format(errorMessages[1],
          "", base)
          + "\n"
          + MessageBundle.format(errorMessages[0], base, "",
              e.getMessage()));
    }

    // The result reflects only whether a handle was obtained, whether or not an error was raised
    // above.
    result = database != null;

    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#execute(java.lang.String,
   * boolean)
   */
  @Override
  public boolean execute(String p_szQuery, boolean p_bCanUpdate)
  {
    boolean result = false;
    if (isOpen())
    {
      Cursor cur = null;
      try
      {
        // Update-capable calls, and statements whose trimmed, upper-cased text starts with
        // constant 12, go through rawQuery so that a cursor is produced; everything else runs
        // through execSQL with no result.
        if (p_bCanUpdate || p_szQuery.trim().toUpperCase().startsWith(errorMessages[12]))
        {
          cur = database.rawQuery(p_szQuery, null);
          if (cursor != null)
            cursor.close();
          // The new cursor replaces the pending one, which is closed first.
          cursor = cur;
        }
        else
        {
          database.execSQL(p_szQuery);
        }

        result = true;
      }
      catch (SQLiteException e)
      {
        // Errors are stored, not thrown; callers read the code through getErrorCode.
        errorCode = mapErrorCode(e);
        errorMessage = e.getLocalizedMessage();
      }
      finally
      {
        // Without p_bCanUpdate, a cursor from the rawQuery branch is discarded at once, so only
        // update-capable calls leave a cursor for the read methods; a failure while closing turns
        // the call into a failure.
        if (!p_bCanUpdate && cur != null)
        {
          try
          {
            cursor = null;
            cur.close();
          }
          catch (SQLiteException e)
          {
            errorCode = mapErrorCode(e);
            errorMessage = e.getLocalizedMessage();
            result = false;
          }
        }
      }
      if (result)
      {
        onSuccess();
      }
    }
    else
    {
      DebugLog.log(errorMessages[13]);
    }
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#executePreparedUpdate(java.lang.String,
   * int, java.lang.Object[])
   */
  @Override
  public boolean executePreparedUpdate(String p_szRequete, int type,
      Object[] p_tabPar)
  {
    // Runs as a plain statement with p_isQuery true, so lastInsertId is not touched.
    return executeStatement(p_szRequete, p_tabPar, type, true);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#executeInsert(java.lang.String
   * , java.lang.Object[])
   */
  @Override
  public boolean executeInsert(String p_szRequete, Object[] p_tabPar)
  {
    // Runs with p_isQuery false, so the new row id is kept for getGeneratedKey.
    return executeStatement(p_szRequete, p_tabPar, 0, false);
  }

  /**
   * Exécution d'une requête compilée, avec ou sans récupération de
   * l'identifiant inséré
   */
  public boolean executeStatement(String p_szRequete, Object[] p_tabPar,
      int p_nTypeRequete, boolean p_isQuery)
  {
    boolean result = false;
    SQLiteStatement requete = null;
    if (isOpen())
    {
      try
      {
        // Compiling also checks the SQL; a syntax error throws SQLiteException and ends in the
        // catch below.
        requete = database.compileStatement(p_szRequete);
        if (p_tabPar != null && p_tabPar.length > 0)
        {
          bindParams(requete, p_tabPar);
        }

        if (p_isQuery)
        {
          requete.execute();
        }
        else
        {
          // executeInsert returns the inserted row id, or -1 if no row was inserted, and that
          // value overwrites lastInsertId.
          lastInsertId = requete.executeInsert();
        }
      }
      catch (SQLiteException e)
      {
        errorCode = mapErrorCode(e);
        errorMessage = e.getLocalizedMessage();
        // The finally block still closes the statement before this return, and onSuccess is not
        // reached.
        return result;
      }
      finally
      {
        // Closing in finally releases the compiled statement on success and failure alike.
        if (requete != null)
          requete.close();
      }
      // EXECUTION REUSSIE
      result = true;

      onSuccess();
    }
    else
    {
      DebugLog.log(errorMessages[13]);
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#executeBatch(java.lang.String[])
   */
  @Override
  public boolean executeBatch(String[] query)
  {
    boolean myresult;
    myresult = false;
    // Queries run in order through execute without keeping a cursor, and the first failure stops
    // the batch. Earlier statements stay applied unless an enclosing transaction is rolled back.
    // An empty array returns true.
    int j = query.length;
    for (int i = 0; i < j; i++)
    {
      if (!execute(query[i], false))
      {
        return false;
      }

    }
    myresult = true;
    return myresult;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.database.hf.DatabaseDriver#readRecords(fr.pcsoft.wdjava
   * .database.hf.TableDef, fr.pcsoft.wdjava.database.hf.RecordSink)
   */
  @Override
  public int readRecords(TableDef p_table, RecordSink p_sink)
  {
    int result = 0;
    if (isOpen())
    {
      // Needs the cursor left by an update-capable execute call; otherwise 0 is returned after
      // logging.
      if (cursor != null && !cursor.isClosed())
      {
        int rowNumber = 0;
        try
        {
          int totalSize = 0;
          while (cursor.moveToNext())
          {
            int rowSize = 0;
            // rowData is indexed by column index, so excluded columns stay null in it.
            Object rowData[] = new Object[p_table.getColumns().size()];
            Iterator<ColumnDef> colIt = p_table.getColumns().values()
                .iterator();
            // offset counts the excluded columns seen so far; the cursor holds no value for them,
            // so later cursor positions shift left. For example, with column 1 excluded, column 2
            // is read from cursor position 1. This relies on columns being iterated in ascending
            // index order.
            int offset = 0;
            while (colIt.hasNext())
            {
              ColumnDef column = colIt.next();
              if (!column.isExcluded())
              {
                int targetIndex = column.getIndex();
                int index = targetIndex - offset;
                int sizeBefore = rowSize;
                // Size estimate per value: 16 for numerics, the WDChaine length for blobs,
                // StringMetrics.sizeOf for text; type 99 adds nothing and reads nothing.
                switch (column.getType())
                {
                case 3:
                case 4:
                case 9:
                case 36:
                case 37:
                  rowData[targetIndex] = cursor.getShort(index);
                  rowSize += 16;
                  break;
                case 5:
                case 26:
                case 38:
                  rowData[targetIndex] = cursor.getInt(index);
                  rowSize += 16;
                  break;
                case 24:
                case 25:
                case 27:
                  rowData[targetIndex] = cursor.getLong(index);
                  rowSize += 16;
                  break;
                case 28:
                case 30:
                  byte[] bin = cursor.getBlob(index);
                  WDChaine wstr = new WDChaine(bin);
                  rowData[targetIndex] = wstr;
                  rowSize += wstr.getLength();
                  break;
                case 6:
                  rowData[targetIndex] = cursor.getFloat(index);
                  rowSize += 16;
                  break;
                case 7:
                case 41:
                  rowData[targetIndex] = cursor.getDouble(index);
                  rowSize += 16;
                  break;
                case 99:
                  break;
                case 100:
                  rowData[targetIndex] = cursor.getDouble(index);
                  rowSize += 16;
                  break;
                default:
                  String svalue = cursor.getString(index);
                  rowData[targetIndex] = svalue;
                  rowSize += StringMetrics.sizeOf(svalue);
                  break;
                }

                // The value is read before this check, so a SQL NULL that a typed getter returned
                // as 0 is replaced by null and its size estimate is undone.
                if (cursor.isNull(index))
                {
                  rowSize = sizeBefore;
                  rowData[targetIndex] = null;
                }
              }
              else
              {
                // colonne supprimée
                offset++;
              }
            }

            // envoi de la ligne vers le driver
            p_sink.addRecord(rowData, rowNumber);

            rowNumber++;

            totalSize += rowSize;
          }
          // The sink's block size is 0.9 MiB (943718.4 bytes) divided by the integer average row
          // size, clamped to 10..500. For example, an average of 2048 gives 460; an average of 100
          // gives 9437, clamped to 500; an average of 200000 gives 4.7, raised to 10.
          if (totalSize != 0 && rowNumber != 0)
          {
            int avg = totalSize / rowNumber;
            final float DEFAULT_BULKSIZE = 1024 * 1024 * 0.9f;
            final float MIN_BULKSIZE = 10f;
            final float MAX_BULKSIZE = 500f;
            int bulkSize = (int) Math.min(MAX_BULKSIZE,
                Math.max(MIN_BULKSIZE, DEFAULT_BULKSIZE / avg));
            p_sink.setBlockSize(bulkSize);
          }
          result = rowNumber;
        }
        catch (IllegalStateException e)
        {
          // A cursor in a bad state raises an error naming the table, but the rows delivered so
          // far are still counted in the result.
          WDErreurManager.raiseError(MessageBundle.format(errorMessages[20],
              p_table.getName()));
          result = rowNumber;
        }
        catch (SQLiteException e)
        {
          errorCode = mapErrorCode(e);
          errorMessage = e.getLocalizedMessage();
          // -1 separates a SQL failure from an empty result, which returns 0.
          result = -1;
        }
        finally
        {

          // The cursor is closed whatever happened, so records can be read only once per execute.
          if (cursor != null)
          {
            cursor.close();
            cursor = null;
          }
        }
      }
      else
      {
        DebugLog.log(errorMessages[18]);
      }
    }
    else
    {
      DebugLog.log(errorMessages[19]);
    }
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#buildColumnDefinition(fr.pcsoft
   * .wdjava.database.hf.TableDef, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public String buildColumnDefinition(TableDef table, ColumnDef colDef)
  {
    return SqlUtils.buildColumnDefinition(table, colDef);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#buildRangeQuery(java.lang
   * .String, java.lang.String, java.lang.String, java.lang.String, long, long,
   * java.lang.String, boolean)
   */
  @Override
  public String buildRangeQuery(String p_table, String p_whereClause,
      String p_orderBy, String p_groupBy, long p_firstIndex, long p_numrows,
      String p_columns, boolean distinct)
  {
    return SqlUtils.buildRangeQuery(p_table, p_whereClause, p_orderBy, p_groupBy,
        p_firstIndex, p_numrows, p_columns, distinct);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#buildTableRef(java.lang.String,
   * java.lang.String, java.lang.String, java.lang.String, int)
   */
  @Override
  public String buildTableRef(String p_table, String p_whereClause,
      String p_orderBy, String p_groupBy, int distinct)
  {
    return SqlUtils.buildTableRef(p_table, p_whereClause, p_orderBy, p_groupBy, distinct);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#convertValue(java.lang.Object,
   * int)
   */
  @Override
  public Object convertValue(Object value, int type)
  {
    return SqlUtils.convertValue(value, type);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#isSupported(fr.pcsoft.wdjava
   * .database.hf.TableDef, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public boolean isSupported(TableDef table, ColumnDef col)
  {
    // Every column definition is accepted.
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#quoteName(java.lang.String,
   * java.lang.String)
   */
  @Override
  public String quoteName(String aName, String p_szIndex)
  {
    // This overload returns the name unchanged; the one-argument quoteName goes through SqlUtils.
    return aName;
  }

  /**
   * Retourne le type d'une colonne
   */
  @Override
  public String getTypeName(int pTypeColonne)
  {
    String typeName;
    switch (pTypeColonne)
    {
    // Column types 42 and 44 share the name in constant 22, and 97 uses constant 21; every other
    // type keeps the parent's naming.
    case 42:
    case 44:
      typeName = errorMessages[22];
      break;
    case 97:
      typeName = errorMessages[21];
      break;
    default:
      typeName = super.getTypeName(pTypeColonne);
    }
    return typeName;
  }

  @Override
  public int getErrorCode()
  {
    return errorCode;
  }

  @Override
  public String getName()
  {
    return errorMessages[7];
  }

  @Override
  public boolean executeUpdate(String p_query, int limit)
  {
    // Runs without parameters as a plain statement; limit is passed on as the request type.
    return executeStatement(p_query, null, limit, true);
  }

  @Override
  public String quoteName(String aString)
  {
    return SqlUtils.quoteName(aString);
  }

  @Override
  public boolean commit()
  {
    boolean myresult;
    myresult = false;
    // Outside a transaction nothing is done and false is returned.
    if (!database.inTransaction())
    {
      return myresult;
    }
    try
    {
      // Marking the transaction successful before ending it is what makes Android commit it; with
      // nested transactions this ends only the innermost one.
      database.setTransactionSuccessful();
      database.endTransaction();
      myresult = true;
    }
    catch (IllegalStateException e)
    {
      DebugLog.logException(errorMessages[10], e);
    }
    return myresult;
  }

  @Override
  public boolean rollback()
  {
    boolean myresult;
    myresult = false;
    if (!database.inTransaction())
    {
      return myresult;
    }
    try
    {
      // Ending without setTransactionSuccessful makes Android roll back; inside nested
      // transactions, the outer transaction then rolls back as well.
      database.endTransaction();

      myresult = true;
    }
    catch (IllegalStateException e)
    {
      DebugLog.logException(errorMessages[10], e);
    }

    return myresult;
  }

  @Override
  public void closeConnection()
  {
    try
    {
      // The cursor is closed before the database so that no open cursor outlives its handle; both
      // references are cleared.
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
      if (database != null)
      {
        database.close();
        database = null;
      }
    }
    catch (SQLiteException e)
    {
      WDErreurManager.raiseError(MessageBundle.format(
          errorMessages[16], new String[0])
          + "\n"
          + MessageBundle.format(errorMessages[0], "", "" + 0,
              e.getMessage()));
    }
  }

  @Override
  public boolean beginTransaction()
  {
    boolean ok = true;
    try
    {
      // Android starts this transaction in exclusive mode, and calls may nest; each one needs a
      // matching commit or rollback.
      database.beginTransaction();
    }
    catch (IllegalStateException e)
    {
      DebugLog.logException(errorMessages[10], e);
      ok = false;
    }
    return ok;
  }

  @Override
  public String getDriverName()
  {
    return errorMessages[11];
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#readRecord(java.lang.Object[],
   * int, int)
   */
  @Override
  public Object[] readRecord(Object[] columns, int rowSize, int record)
  {
    if (isOpen())
    {
      Object[] result = null;
      if (cursor != null && !cursor.isClosed())
      {
        try
        {
          // Moves forward record rows from the cursor's current position. For example, record 3 on
          // a fresh cursor calls moveToNext three times and reads the third row. If rows run out
          // first, result stays null.
          boolean hasRows = true;
          int count = 0;
          while (hasRows && count < record)
          {
            hasRows = cursor.moveToNext();
            count++;
          }

          if (hasRows && count >= record)
          {
            final int len = columns.length;
            result = new Object[rowSize];

            // As in readRecords, each excluded column shifts later cursor positions left by one.
            // result is indexed by column index, so rowSize must exceed the largest index used.
            int offset = 0;
            for (int i = 0; i < len; ++i)
            {
              ColumnDef column = (ColumnDef) columns[i];
              if (column.isExcluded())
              {
                offset++;
              }
              else
              {
                int index = column.getIndex() - offset;
                result[column.getIndex()] = readColumn(index, column.getType());
              }
            }
          }
        }
        catch (SQLiteException e)
        {
          errorCode = mapErrorCode(e);
          errorMessage = e.getLocalizedMessage();
          return null;
        }
        finally
        {
          // The cursor is closed after one lookup, whether or not a row was found.
          if (cursor != null)
          {
            cursor.close();
            cursor = null;
          }
        }
      }
      else
      {
        DebugLog.log(errorMessages[8]);
        return null;
      }

      // onSuccess runs even when no row was found and null is returned.
      onSuccess();
      return result;
    }
    else
    {
      DebugLog.log(errorMessages[9]);
      return null;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * fr.pcsoft.wdjava.database.hf.DatabaseDriver#nextId(fr.pcsoft.wdjava.database
   * .hf.TableDef, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public long nextId(TableDef table, ColumnDef col)
  {
    long result = -1;
    if (isOpen())
    {
      SQLiteStatement requete = null;
      try
      {
        StringBuffer sb = new StringBuffer();
        // Builds a single-value query from constants 23 and 24 around the column's and table's SQL
        // names, each quoted through this driver.
        sb.append(errorMessages[23]).append(col.getSqlName(true, this))
            .append(errorMessages[24])
            .append(table.getSqlName(true, this));
        requete = database.compileStatement(sb.toString());
        // One is added to the returned value. A query that yields no row throws
        // SQLiteDoneException, a subclass of SQLiteException, so the call returns -1 with the
        // error stored.
        result = 1 + requete.simpleQueryForLong();
      }
      catch (SQLiteException e)
      {
        errorCode = mapErrorCode(e);
        errorMessage = e.getLocalizedMessage();
      }
      finally
      {
        if (requete != null)
          requete.close();
      }

      return result;
    }
    else
    {
      DebugLog.log(errorMessages[13]);
      return result;
    }
  }

  @Override
  public Object getGeneratedKey()
  {
    // Returns the id kept from the last insert, or 0 before any insert.
    return new Long(lastInsertId);
  }

  @Override
  public boolean isOpen()
  {
    try
    {
      // A null handle counts as closed.
      return database != null && database.isOpen();
    }
    catch (SQLiteException e)
    {
      throw e;
    }
  }

  @Override
  public boolean disconnect()
  {
    boolean result;
    // fermeture du curseur
    try
    {
      // The pending cursor is closed before the database.
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    catch (SQLiteException e)
    {
      throw e;
    }

    // fermeture de la bd
    try
    {
      if (isOpen())
      {
        database.close();
      }
      else
      {
        DebugLog.log(errorMessages[17]);
      }
    }
    catch (SQLiteException e)
    {
      throw e;
    }

    // si la base n'est plus ouverte on retourne vrai
    result = database == null || !database.isOpen();

    // The handle is dropped only when it reports closed; a database that stays open keeps its
    // reference, and false is returned.
    if (result)
    {
      try
      {
        database = null;
      }
      catch (SQLiteException e)
      {
        throw e;
      }
    }

    return result;
  }

  @Override
  public boolean supportsLimit()
  {
    return true;
  }

  @Override
  public boolean isConnected()
  {
    return isOpen();
  }

  @Override
  public boolean supportsBatch()
  {
    return true;
  }

  @Override
  public String[] buildCreateStatements(TableDef table)
  {
    return SqlUtils.buildCreateStatements(table);
  }

  @Override
  public String getIdentifierQuote()
  {
    return "";
  }

  @Override
  public void release()
  {
    super.release();
    // Disconnects only if still open; both references are cleared afterwards in every case.
    if (isConnected())
    {
      disconnect();
    }
    cursor = null;
    database = null;
  }

  @Override
  public Integer readInteger(int p_nColonne, boolean p_bAutoClose)
  {
    Integer myresult;
    myresult = null;
    // Callers number columns from 1, so p_nColonne 1 reads cursor column 0.
    int i = p_nColonne - 1;
    if (isOpen())
    {
      if (cursor != null && !cursor.isClosed())
      {
        try
        {
          // Each call advances one row, so with auto-close off, successive calls walk down the
          // result; past the last row the result is null.
          if (cursor.moveToNext())
          {
            myresult = new Integer(cursor.getInt(i));
          }
        }
        catch (SQLiteException e)
        {
          errorCode = mapErrorCode(e);
          errorMessage = e.getLocalizedMessage();
        }
        finally
        {
          if (p_bAutoClose && cursor != null)
          {
            cursor.close();
            cursor = null;
          }
        }
      }
      else
      {
        DebugLog.log(errorMessages[8]);
        // No cursor or no connection yields 0, unlike the null returned past the last row or on a
        // SQL error.
        myresult = 0;
      }
    }
    else
    {
      DebugLog.log(errorMessages[9]);
      myresult = 0;
    }
    return myresult;
  }

  // décodage des chaînes constantes
  private static String decodeString(char apkToParse[])
  {
    // Each char is XORed in place with a mask picked by its position modulo 5, cycling 95, 43, 91,
    // 97, 40; for example, position 7 gives 7 % 5 = 2 and mask 91. The result is interned, so
    // equal constants share one String instance.
    int nTmpLen = apkToParse.length;
    for (int i = 0; nTmpLen > i; i++)
    {
      char realSource = apkToParse[i];
      char mask;
      switch (i % 5)
      {
      case 0:
        mask = 95;
        break;
      case 1:
        mask = 43;
        break;
      case 2:
        mask = 91;
        break;
      case 3:
        mask = 97;
        break;
      default:
        mask = 40;
      }
      realSource ^= mask;
      apkToParse[i] = realSource;
    }
    return new String(apkToParse).intern();
  }
  

  private static char[] toCharArray(String s)
  {
    // Only a one-character string is XORed with 0x28 here; longer or empty strings pass through as
    // a fresh array, which decodeString then changes in place.
    char[] arr = s.toCharArray();
    if ( arr.length == 1 ){
      arr[0] ^= 0x28;
    }
    return arr;
 }
 
}
