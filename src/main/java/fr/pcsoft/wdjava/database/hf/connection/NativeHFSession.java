/*
 * Implements HfDatabaseAccess on top of a WDHF native wrapper: most methods pass the session's
 * context id from getLongX plus their own arguments to one native call, and turn an
 * UnsatisfiedLinkError into a WDJNIException whose message is taken from the static
 * ENCODED_STRINGS table. Record-level calls also depend on fieldsByHandle, which maps each access
 * key to its HfHandle array. openAccess(String, HfHandle[]) or getFieldHandles must register a key
 * before the read, browse, search, add, modify and reset methods use it. Field values flow out
 * through buildRecord and readFieldValue and back in through writeRecordFields. All three convert
 * by the handle's flag and refetch a handle when the native side rejects it with
 * IllegalArgumentException. The constructor acquires the HFContext; release frees every registered
 * handle and access, releases the wrapper, then detaches and releases the context and nulls both
 * fields, so nothing may be called afterwards.
 */
package fr.pcsoft.wdjava.database.hf.connection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class NativeHFSession implements Externalizable, HfDatabaseAccess {

   
    /**
     * Java serialization compares this value with the one recorded in a stream; changing it makes
     * streams written with the current value fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Maps an access key, boxed as Long, to the HfHandle array registered for it by
     * openAccess(String, HfHandle[]) or getFieldHandles. Record methods look arrays up here,
     * releaseAccess removes one key and release clears them all. The map is raw, so the casts to
     * HfHandle[] and Long at each use rely on only those put calls writing to it.
     */
    private transient HashMap fieldsByHandle; 
    /**
     * Native wrapper that every call goes through. duplicate replaces it in the copy with
     * hfDatabase.duplicate(b), and release sets it to null, after which getLongX and every
     * forwarding method throw NullPointerException.
     */
    private transient WDHF hfDatabase;
    /**
     * Acquired in the constructor, then detached and released in release. Object.clone copies this
     * reference as it is, so a session produced by duplicate points at the same HFContext without
     * calling acquire for it.
     */
    private HFContext context;

    /**
     * Passes the context id and i to jniHFichierExiste. Only UnsatisfiedLinkError is converted,
     * into a WDJNIException with entry 163, which the overload taking a string also uses.
     */
    @Override
    public boolean hFichierExiste(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFichierExiste(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[163], e);
        }
    }

    /**
     * Forwards l and then i after the context id to jniHDebloqueNumEnr, keeping the parameter
     * order, and returns its boolean unchanged.
     */
    @Override
    public boolean hDebloqueNumEnr(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDebloqueNumEnr(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[229], e);
        }
    }

    /**
     * Hands the context id, l and the string s to jniHSupprimeRepertoire; s is not checked on the
     * Java side, so a null reaches the native call as it is.
     */
    @Override
    public boolean hSupprimeRepertoire(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeRepertoire(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[213], e);
        }
    }
    /**
     * Takes no argument besides the session's context id; the answer comes straight from
     * jniHErreurBlocage.
     */
    @Override
    public boolean hErreurBlocage() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHErreurBlocage(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[172], e);
        }
    }
    /**
     * Two-argument form: the int i goes to jniHSimuleReseau after l. The single-argument overload
     * calls another native overload but shares message entry 55.
     */
    @Override
    public boolean hSimuleReseau(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSimuleReseau(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[55], e);
        }
    }
    /**
     * Forwards l and s to jniHInfoGroupe and returns the native boolean without further
     * processing.
     */
    @Override
    public boolean hInfoGroupe(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoGroupe(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[233], e);
        }
    }
    
    /**
     * The steps run in a fixed order: the map exists first, the context is acquired next, and the
     * WDHF wrapper is built last. If acquire throws, construction stops before any WDHF is created
     * and no session object is produced.
     */
    public NativeHFSession(HFContext context) throws HfException, WDJNIException {
        this.fieldsByHandle = new HashMap();
		this.context = context;

		this.context.acquire();

	    hfDatabase = new WDHF();
	}

    /**
     * Réalise l'initalisation d'un enregistrement
     */
	private HFRecordBlock buildRecord(long numeroAcces,HfHandle tblHandle[], boolean bConserveTouteRubrique, boolean result) throws HfException, WDJNIException 
	{
	    // Builds the record snapshot in three stages: position flags, optional field values, then
	    // the result passed in. Each caller evaluates its native move or read as the result
	    // argument before this method runs, so every flag and value read here reflects the
	    // position that call left behind.
	    HFRecordBlock rec = new HFRecordBlock();
		
		// Both flags are queried with the access key numeroAcces through the context id; no field
		// handle is needed for them.
		rec.setFound(hfDatabase.jniGetHTrouve(getLongX(), numeroAcces));
		rec.setOut(hfDatabase.jniGetHEnDehors(getLongX(), numeroAcces));

		if (bConserveTouteRubrique)
		{
			// Sized by handle count but filled at handle.getPosition(), so every position must lie
			// between 0 and length minus 1. A slot no handle points at, or one whose handle has
			// flag 99 or 100, stays null. Example: three handles at positions 2, 0 and 1 fill
			// slots 2, 0 and 1 in loop order.
			Object tblTmpValue[] = new Object[tblHandle.length];
			
			for (int i = 0; i < tblTmpValue.length; i++)
			{
			    HfHandle handle = tblHandle[i];
			    // Resolved before the try, so an IllegalArgumentException raised by resolveHandle
			    // itself is not retried. After a retry, the decrement below brings the loop back
			    // here, so the refreshed handle is resolved again.
			    long handleValue = handle.resolveHandle(hfDatabase, numeroAcces);

				try
				{
				    // The flag picks both the native getter and the boxed type. writeRecordFields
				    // and readFieldValue use the same flag groups, so a value read here can be
				    // written back unchanged. Example: a handle with flag 26 is read with
				    // getIntValue and stored as an Integer.
				    switch(handle.getFlags()) 
				    {
                        case 17:
                        case 41:
                            
                            // The native text is parsed by the BigDecimal constructor. Text that
                            // is not a decimal number throws NumberFormatException, which the
                            // catch below does not cover, so no record is returned.
                            tblTmpValue[handle.getPosition()] = new BigDecimal(hfDatabase.getStringValue(handleValue));
                            break;
                            
						case 3:
						case 9:
						    
				            tblTmpValue[handle.getPosition()] = new Short(hfDatabase.getShortValue(handleValue));
				            break;

                        case 4:
                        case 36:
                            
                            tblTmpValue[handle.getPosition()] = new Byte(hfDatabase.getByteValue(handleValue));
                            break;

                        case 5:
                        case 26:
                        case 38:
                            
                            tblTmpValue[handle.getPosition()] = new Integer(hfDatabase.getIntValue(handleValue));
                            break;

                        case 24:
                        case 25:
                        case 27:
                            
                            tblTmpValue[handle.getPosition()] = new Long(hfDatabase.getLongValue(handleValue));
                            break;
							
                        case 6:
                            
                            tblTmpValue[handle.getPosition()] = new Float(hfDatabase.getFloatValue(handleValue));
                            break;
 
                        case 7:
                            
                            tblTmpValue[handle.getPosition()] = new Double(hfDatabase.getDoubleValue(handleValue));
                            break;
                            
                        case 28:
                        case 29:
                        case 30:
                        case 40:
                            
                            // Raw bytes from getRawValue are wrapped in a WDChaine; on write, the
                            // same four flags call getDonneeBinaire on the slot's object.
                            tblTmpValue[handle.getPosition()] = new WDChaine(hfDatabase.getRawValue(handleValue));
                            break;

                        case 37:
				            tblTmpValue[handle.getPosition()] = new Boolean(hfDatabase.getBooleanValue(handleValue));
				            break;
		                    
                        case 99:
                        case 100:
				            // ignore ceux là
				            break;

                        default:
                            
                            // Every flag not listed above, including values this switch does not
                            // know, is read as a plain String.
                            tblTmpValue[handle.getPosition()] = hfDatabase.getStringValue(handleValue);
                            break;
				    }				    
				} 
				catch(java.lang.IllegalArgumentException excep)
                {
				    // Le handle a vraissemblablement été libéré.. le reconstruire
				    // puis recommencer l'opération
				    handle.fetchHandle(hfDatabase, numeroAcces);
				    // Cancels the coming increment so the same slot is retried with the refreshed
				    // handle: a failure at i = 3 sets i to 2, the loop adds one, and index 3 runs
				    // again. The retry repeats for as long as the exception recurs.
				    i--;
                }
			}
		    // The values are attached only after every slot is filled; an exception escaping the
		    // loop leaves the record unreturned.
		    rec.setValues(tblTmpValue);
		}
		else
		{
		    // hAjoute and hModifie test for a null value array before writing, so a record built
		    // here cannot be written back through them.
		    rec.setValues(null);
		}
        
	    // The result is stored last and is the caller's native outcome, independent of the flags
	    // read above.
	    rec.setResult(result);
	    return rec;
	}

    // Écrit les valeurs de l'enregistrement dans les rubriques natives
    private void writeRecordFields(long numeroAcces,
                                   HFRecordBlock rec,
                                   HfHandle tblHandle[])
            throws HfException,
                WDJNIException 
    {
        // A null record writes nothing and raises no error.
        if(rec!=null)
        {
            Object tblValue[];
            try
            {
                tblValue=rec.getValues();
            }
            catch(IllegalArgumentException excep)
            {
                throw excep;
            }

            // A null value array, as in records built with bConserveTouteRubrique false, also
            // writes nothing.
            if (tblValue!=null)
            {
                tblValue=rec.getValues();

                // The count comes from the values but the handles are indexed by i, so tblHandle
                // needs at least as many entries as tblValue, and a null tblHandle from an
                // unregistered key fails here with NullPointerException. Each value is picked by
                // handle.getPosition(), not by i.
                for (int i=0; i < tblValue.length; i++)
            	{
            	    HfHandle handle = tblHandle[i];                
            	    // Resolved outside the try, as in buildRecord, so the handle is refetched only
            	    // when a setter rejects it.
            	    long handleValue=handle.resolveHandle(hfDatabase, numeroAcces);
            	    
                    try
            		{
                        // Each slot must hold the boxed type its flag expects, which is the type
                        // buildRecord produces for that flag. A mismatch throws
                        // ClassCastException, which is not caught, stops the loop and leaves
                        // earlier fields already set natively. Example: flag 24 expects a Long, so
                        // an Integer in that slot fails.
                        switch(handle.getFlags()) 
            			{
            				case 3:
            				case 9:
                               
            				    hfDatabase.setShortValue(handleValue,((Short) tblValue[handle.getPosition()]).shortValue());
               					break;
            					
            				case 24:
            				case 25:
            				case 27:    
            				        
            				    hfDatabase.setLongValue(handleValue, ((Long) tblValue[handle.getPosition()]).longValue());
                  		 		break;
            					
     						case 5:
     						case 26:
     						case 38:
     						    
     						    hfDatabase.setIntValue(handleValue,((Integer) tblValue[handle.getPosition()]).intValue());
                    			break;

     						case 4:
     						case 36:
     						    
     						    hfDatabase.setByteValue(handleValue,((Byte) tblValue[handle.getPosition()]).byteValue());
      							break;
     						   
     						case 6:
     						    
     						    hfDatabase.setFloatValue(handleValue,((Float) tblValue[handle.getPosition()]).floatValue());
     						    break;
     						
     						case 7:
     						    
     						    hfDatabase.setDoubleValue(handleValue,((Double) tblValue[handle.getPosition()]).doubleValue());
     						    break;
     	   
     						case 28:
     						case 29:
     						case 30:
     						case 40:
     						    
     						    // Any WDObjet is accepted for the binary flags and its
     						    // getDonneeBinaire bytes are written, matching the WDChaine that
     						    // buildRecord puts in these slots.
     						    hfDatabase.setBinaryValue(handleValue,((WDObjet) tblValue[handle.getPosition()]).getDonneeBinaire());
     						    break;
     						    
     						case 37:
     						    hfDatabase.setBooleanValue(handleValue, ((Boolean) tblValue[handle.getPosition()]).booleanValue());
     						    break;
     						    
     						case 17:
     						case 41:
     						    
     						    // toString is used rather than a cast, so the BigDecimal read for
     						    // flags 17 and 41, or any other non-null object, is written as its
     						    // string form.
     						    hfDatabase.setStringValue(handleValue, tblValue[handle.getPosition()].toString());
     						    break;
     						    
     						case 99:
     						case 100:
     						    // ignore ceux là
     						    break;

     						default:
     						    
     						    // Unlisted flags cast the slot to String: a null slot passes null
     						    // to setStringValue, while a non-String object throws
     						    // ClassCastException.
     						    hfDatabase.setStringValue(handleValue, (String) tblValue[handle.getPosition()]);
     						    break;
            			}
            		}
            		catch(java.lang.IllegalArgumentException excep)
                    {
            		    // Refetch and retry as in buildRecord: the decrement makes the loop
            		    // revisit the same handle after fetchHandle.
            		    handle.fetchHandle(hfDatabase, numeroAcces);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Permet d'extraire la valeur d'une rubrique
     */
    public Object readFieldValue(long cleAcces,HfHandle handle) throws HfException,WDJNIException    	
    {
        // Reads one field with the handle's cached value from getHandle rather than resolveHandle,
        // using the same flag groups as buildRecord. hModifie, hAjoute and hRaz use it to return a
        // single field after their native call.
        try
    	{
            switch(handle.getFlags()) 
			{
            	case 17:
            	case 41:
            	    return new BigDecimal(hfDatabase.getStringValue(handle.getHandle()));
            		
				case 3:
				case 9:                    
                	return new Short(hfDatabase.getShortValue(handle.getHandle()));
                	
            	case 24:
            	case 25:
            	case 27:
	            	return new Long(hfDatabase.getLongValue(handle.getHandle()));
            		
            	case 5:
				case 26:
				case 38:  
			        return new Integer(hfDatabase.getIntValue(handle.getHandle()));
			        
 				case 4:
 				case 36:
 				    return new Byte(hfDatabase.getByteValue(handle.getHandle()));         
 				   
 				case 6:
 				    return new Float(hfDatabase.getFloatValue(handle.getHandle()));
						
 				case 7:
 				    return new Double(hfDatabase.getDoubleValue(handle.getHandle()));
	
 				case 28:
 				case 29:
 				case 30:
 				case 40:
 				    return new WDChaine(hfDatabase.getRawValue(handle.getHandle()));					
		
 				case 37:
 				    return new Boolean(hfDatabase.getBooleanValue(handle.getHandle()));
 						
 				case 99:
 				case 100:
 					// Flags 99 and 100 give null, the same as the slot buildRecord leaves empty
 					// for them.
 					return null;

 				default:
 				    // Any other flag is returned as a String.
 				    return hfDatabase.getStringValue(handle.getHandle());
            }
	    } 
    	catch (java.lang.IllegalArgumentException e) 
    	{
	        // On a rejected handle, the handle is refetched for cleAcces and the read restarts by
	        // calling itself, so each further rejection adds one stack frame until a read
	        // succeeds.
	        handle.fetchHandle(hfDatabase, cleAcces);
	        return readFieldValue(cleAcces,handle);
    	}
    }


    /**
     * Forwards i to jniHActiveFiltre after the context id and returns the boolean as it is.
     */
    @Override
    public boolean hActiveFiltre(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHActiveFiltre(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[176], e);
        }
    }

    /**
     * Returns the long from jniHNumEnr for the context id and i without conversion.
     */
    @Override
    public long hNumEnr(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHNumEnr(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[102], e);
        }
    }

    /**
     * Passes i to jniHSupprimeTout; any handles registered for that key in fieldsByHandle are left
     * untouched by this call.
     */
    @Override
    public boolean hSupprimeTout(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeTout(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[214], e);
        }
    }

    /**
     * Forwards i to jniHDebloqueFichier and returns the native answer.
     */
    @Override
    public boolean hDebloqueFichier(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDebloqueFichier(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[238], e);
        }
    }

    /**
     * Calls jniHAnnuleDeclaration with the context id and i; fieldsByHandle is not updated here,
     * even if the key was registered.
     */
    @Override
    public boolean hAnnuleDeclaration(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAnnuleDeclaration(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[83], e);
        }
    }

    /**
     * Obtains its string from jniHListeTache for l and returns it as it is, null included.
     */
    @Override
    public String getFieldNameF(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeTache(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[87], e);
        }
    }

    /**
     * Returns the string from jniHListeUtilisateur for l; unlike getNameB and getNameC, a null
     * result is not replaced.
     */
    @Override
    public String getFieldValueG(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeUtilisateur(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[65], e);
        }
    }

    /**
     * Resets through jniHRazTous, then reads every registered field into the returned record. The
     * key must already be registered by openAccess(String, HfHandle[]) or getFieldHandles;
     * otherwise handles is null and buildRecord throws NullPointerException on its length.
     */
    @Override
    public HFRecordBlock hRazTous(long numeroAcces) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(numeroAcces));
        boolean razed=hfDatabase.jniHRazTous(getLongX(),numeroAcces);
        return buildRecord(numeroAcces,handles,true,razed);            
    }

    /**
     * Forwards i to jniHAjouteUtilisateur; the answer is the native boolean.
     */
    @Override
    public boolean hAjouteUtilisateur(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAjouteUtilisateur(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[197], e);
        }
    }

    /**
     * The two ints go to jniHModeTous in the same order after the context id, and its int is
     * returned; getIntPairB calls jniHMode with an extra key.
     */
    @Override
    public int computeIntPair(int i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModeTous(getLongX(), i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[202], e);
        }
    }

    /**
     * Argument order is kept when calling jniHGereCache: an int, two longs, then an int.
     */
    @Override
    public int computeIntFromRange(int i, long i2, long i3, int i4) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereCache(getLongX(), i, i2, i3, i4);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[181], e);
        }
    }

    /**
     * Passes l and then i to jniHEtat and returns the int it gives.
     */
    @Override
    public int hEtat(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHEtat(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[127], e);
        }
    }

    /**
     * Delegates to jniHPositionCourante with l, i and i2 in that order.
     */
    @Override
    public int computeLongWithMode(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPositionCourante(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[107], e);
        }
    }

    /**
     * Both WDObjet arguments go to jniHCompareRubrique unchanged after l and i, and the int result
     * is returned directly.
     */
    @Override
    public int computeLongWithObjects(long l, long i, WDObjet wdObjet, WDObjet wdObjet2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHCompareRubrique(getLongX(), l, i, wdObjet, wdObjet2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[5], e);
        }
    }

    /**
     * The caller's WDJaugeJNI is handed through to jniHVerifieIndex as the last argument, after l
     * and i.
     */
    @Override
    public int computeLongWithGauge(long l, long i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVerifieIndex(getLongX(), l, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[3], e);
        }
    }

    /**
     * Forwards i and the gauge to jniHReindexationEnCours and returns the native int.
     */
    @Override
    public int computeWithGauge(long i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHReindexationEnCours(getLongX(), i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[175], e);
        }
    }

    /**
     * All six parameters reach jniHSauvegarde in declaration order after the context id, the gauge
     * last.
     */
    @Override
    public int computeQueryWithGauge(long l, String s, String s2, boolean b, String s3, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSauvegarde(getLongX(), l, s, s2, b, s3, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[98], e);
        }
    }

    /**
     * The seven strings are passed by position to jniSQLConnecte, so swapping two arguments at a
     * call site changes which native slot each one fills.
     */
    @Override
    public int computeStringsSeven(String s, String s2, String s3, String s4, String s5, String s6, String s7) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLConnecte(getLongX(), s, s2, s3, s4, s5, s6, s7);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[177], e);
        }
    }

    /**
     * Returns -1 when nothing is registered for l. With b true the handle is refetched before its
     * value is read; with b false the cached value is used. The index i must lie within the
     * registered array.
     */
    @Override
    public long getItemHandle(long l, int i, boolean b) throws HfException, WDJNIException {
        HfHandle handles[] = (HfHandle[]) fieldsByHandle.get(new Long(l));
        long result = -1;
        if(handles!=null){
            HfHandle handle = handles[i];
            if(b){
                handle.fetchHandle(hfDatabase, l);
                result = handle.getHandle();
            }
            else {
                result = handle.getHandle();            
            }
            // Reached from both branches: a value still equal to -1 triggers one more fetch (for b
            // true, a second one), and whatever that yields, -1 included, is returned. Example: b
            // false with a cached -1 leads to fetchHandle, and the fresh value is returned.
            if(result==-1){
                handle.fetchHandle(hfDatabase, l);
                result = handle.getHandle();
            }
        }
        return result;
    }

    /**
     * Delegates to tableVirtualMove with i, i2, i3 and i4 in order and returns its long; only a
     * link error is converted.
     */
    @Override
    public long computeLongFromRange(long i, long i2, long i3, int i4) throws HfException, WDJNIException {
        try{
            return hfDatabase.tableVirtualMove(getLongX(), i, i2, i3, i4);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[19], e);
        }
    }

    /**
     * The two WDObjet arrays go to jniHStatNbEnrIntervalle; getLongWithObjectsB reaches the same
     * native name with single objects and the same message entry 133.
     */
    @Override
    public long computeLongFromObjectArrays(long l, long i, WDObjet[] wdObjet, WDObjet[] wdObjet2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatNbEnrIntervalle(getLongX(), l, i, wdObjet, wdObjet2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[133], e);
        }
    }

    /**
     * Opens through hfDatabase.openAccess and registers the given handles under the returned key,
     * which the record methods later look up. Putting a key that is already present replaces its
     * previous array, whose native handles are then no longer reachable from releaseAccess or
     * release.
     */
    @Override
    public long openAccess(String s, HfHandle[] hfHandle) throws HfException, WDJNIException {
        long result = hfDatabase.openAccess(s);
        fieldsByHandle.put(new Long(result),hfHandle);
        return result;
    }

    /**
     * Passes i, i2 and i3 to jniHRecupereRubrique; getObjectIntStringC reaches the same native
     * name with a string and shares entry 66.
     */
    @Override
    public WDObjet getObjectAtIndex(long i, int i2, int i3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRecupereRubrique(getLongX(), i, i2, i3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[66], e);
        }
    }

    /**
     * tabValeur is forwarded with l and s to jniHExecuteProcedure, and its WDObjet result is
     * returned as it is.
     */
    @Override
    public WDObjet getObjectByName(long l, String s, WDObjet[] tabValeur) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHExecuteProcedure(getLongX(), l, s, tabValeur);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[201], e);
        }
    }

    /**
     * Writes the record's values, runs jniHModifie, then replaces the values of rec with a
     * one-element array holding the field at position, read back by readFieldValue. Null is
     * returned when rec is null, when its values are null, or when handles[position] is null;
     * otherwise the same rec object is changed and returned. Example: position 2 leaves values as
     * {value of field 2}.
     */
    @Override
    public HFRecordBlock hModifie(HFRecordBlock rec, int position, long range, int type) throws HfException, WDJNIException {
        if(rec!=null){
            Object values[];
            try{
                values = rec.getValues();
            }catch(java.lang.UnsatisfiedLinkError e){
                throw e;
            }
            if(values!=null){
                // range is also the access key here; it must be registered, or writeRecordFields
                // fails on the null array.
                HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(range));            
                writeRecordFields(range, rec, handles);
                
                try{
                    // The native outcome is kept in v2 and stored in rec only after the read-back,
                    // so the returned result is the one from jniHModifie.
                    boolean v2=hfDatabase.jniHModifie(getLongX(), range, type);
                    // handles[position] is read after the native call, so a position outside the
                    // array throws only after the modification has already been made natively.
                    HfHandle handle=handles[position];
                    if(handle!=null){
                        values=new Object[]{readFieldValue(range,handle)};
                        rec.setResult(v2);
                        rec.setValues(values);
                        return rec;
                    }
                }catch(java.lang.UnsatisfiedLinkError e){
                    throw new WDJNIException(ENCODED_STRINGS[1], e);
                }
            }
        }
        return null;
    }

    /**
     * Same steps as the four-argument hModifie, with range2 as an extra argument to jniHModifie;
     * range still selects both the registered handles and the field read back.
     */
    @Override
    public HFRecordBlock hModifie(HFRecordBlock rec, int position, long range, long range2, int type) throws HfException, WDJNIException {
        if(rec!=null){
            Object values[];
            try{
                values = rec.getValues();
            }catch(java.lang.UnsatisfiedLinkError e){
                throw e;
            }
            if(values!=null){
                HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(range));            
                writeRecordFields(range, rec, handles);
                
                try{
                    boolean v2=hfDatabase.jniHModifie(getLongX(), range, range2, type);
                    HfHandle handle=handles[position];
                    if(handle!=null){
                        values=new Object[]{readFieldValue(range,handle)};
                        rec.setResult(v2);
                        rec.setValues(values);
                        return rec;
                    }
                }catch(java.lang.UnsatisfiedLinkError e){
                    throw new WDJNIException(ENCODED_STRINGS[1], e);
                }
            }
        }
        return null;
    }

    /**
     * b true reads forward with jniHLitSuivant, false backward with jniHLitPrecedent. The handle
     * at index i of the registered key l is resolved first and its value is what the native call
     * receives as range; only the chosen branch of the conditional runs. Every registered field is
     * then copied into the returned record.
     */
    @Override
    public HFRecordBlock hLitSuivantOuPrecedent(boolean b, long l, int i, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,true,b?hfDatabase.jniHLitSuivant(getLongX(), l, range, i2):hfDatabase.jniHLitPrecedent(getLongX(), l, range, i2));
    }

    /**
     * Same pattern as hLitSuivantOuPrecedent, with the count l2 added: b true calls jniHAvance and
     * false jniHRecule, and the record carries every field value.
     */
    @Override
    public HFRecordBlock hAvanceOuRecule(boolean b, long l, int i, long l2, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,true,b?hfDatabase.jniHAvance(getLongX(), l, range, l2, i2):hfDatabase.jniHRecule(getLongX(), l, range, l2, i2));
    }

    /**
     * Search on a string value s: b picks jniHLitRecherchePremier over jniHLitRechercheDernier on
     * the key resolved from handle i, and the record includes every field.
     */
    @Override
    public HFRecordBlock hLitRecherchePremierOuDernier(boolean b, long l, int i, String s, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,true,b?hfDatabase.jniHLitRecherchePremier(getLongX(), l, range, s, i2):hfDatabase.jniHLitRechercheDernier(getLongX(), l, range, s, i2));
    }

    /**
     * Same as the string search, but the value is raw bytes sent to the Bin native variants.
     */
    @Override
    public HFRecordBlock hLitRecherchePremierOuDernierBin(boolean b, long l, int i, byte[] abyte, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,true,b?hfDatabase.jniHLitRecherchePremierBin(getLongX(), l, range, abyte, i2):hfDatabase.jniHLitRechercheDernierBin(getLongX(), l, range, abyte, i2));
    }

    /**
     * Forwards i, s and b to jniSQLColonneTable; no key lookup in fieldsByHandle is involved.
     */
    @Override
    public String getStringByIndex(int i, String s, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLColonneTable(getLongX(), i, s, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[236], e);
        }
    }

    /**
     * Calls the jniHListeFichier overload taking l and an int. getStringByPair and hListeFichier
     * use other overloads of the same name, and all three share message entry 47.
     */
    @Override
    public String getStringAtIndex(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeFichier(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[47], e);
        }
    }

    /**
     * Passes l, i and the object to jniHGereServeur; getStringLongIntP calls the overload without
     * an object and shares entry 157.
     */
    @Override
    public String getStringWithObject(long l, int i, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereServeur(getLongX(), l, i, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[157], e);
        }
    }

    /**
     * The three strings go to jniHFiltreStringString unchanged. The two-argument overload passes 0
     * for i, null for s and s2, and its own string in place of s3.
     */
    @Override
    public String hFiltreStringString(long l, long i, String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreStringString(getLongX(), l, i, s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[155], e);
        }
    }

    /**
     * Mixed form: a string s, then raw bytes, then s2, sent to jniHFiltreStringBin in that order.
     */
    @Override
    public String getStringFromMixed(long l, long i, String s, byte[] abyte, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreStringBin(getLongX(), l, i, s, abyte, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[248], e);
        }
    }

    /**
     * Forwards a byte value to jniHFiltreCommenceParBin; hFiltreCommencePar is the string-array
     * form.
     */
    @Override
    public String getStringFromBytes(long l, long i, byte[] abyte) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreCommenceParBin(getLongX(), l, i, abyte);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[199], e);
        }
    }

    /**
     * Bytes first, then the strings s and s2, forwarded in that order to jniHFiltreBinString.
     */
    @Override
    public String getStringFromBytesAndStrings(long l, long i, byte[] abyte, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreBinString(getLongX(), l, i, abyte, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[73], e);
        }
    }

    /**
     * Two byte arrays and the trailing string s are passed to jniHFiltreBinBin.
     */
    @Override
    public String getStringFromTwoBytes(long l, long i, byte[] abyte, byte[] abyte2, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreBinBin(getLongX(), l, i, abyte, abyte2, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[234], e);
        }
    }

    /**
     * The WDObjet array goes to jniHFiltreComprisEntre unchanged; its length is not checked on the
     * Java side.
     */
    @Override
    public String getStringFromObjects(long l, long i, WDObjet[] tabValeur) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreComprisEntre(getLongX(), l, i, tabValeur);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[82], e);
        }
    }

    /**
     * The string array goes to jniHFiltreIdentique; getStringBytesB is the byte-array counterpart.
     */
    @Override
    public String getStringFromArray(long l, long i, String[] tab) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreIdentique(getLongX(), l, i, tab);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[137], e);
        }
    }

    /**
     * Returns the string from jniHListeTriggerServeur for l and s.
     */
    @Override
    public String getStringByName(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeTriggerServeur(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[186], e);
        }
    }

    /**
     * Passes l, s and i to jniHInfoBlocageConnexion, the long i last, as in the parameter list.
     */
    @Override
    public String getStringByNameAndId(long l, String s, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoBlocageConnexion(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[146], e);
        }
    }

    /**
     * Calls the jniHListeLiaison overload taking two strings; getStringLongIntB uses the overload
     * with a long and an int, and both share entry 91.
     */
    @Override
    public String getStringByNameAndCount(long l, String s, String s2, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeLiaison(getLongX(), l, s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[91], e);
        }
    }

    /**
     * Forwards three strings and an int after l to jniHInfoDroitBaseDeDonnees.
     */
    @Override
    public String getStringByNameAndIndex(long l, String s, String s2, String s3, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoDroitBaseDeDonnees(getLongX(), l, s, s2, s3, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[80], e);
        }
    }

    /**
     * Four strings and an int after l go to jniHInfoDroitFichier in order.
     */
    @Override
    public String getStringByNameAndRange(long l, String s, String s2, String s3, String s4, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoDroitFichier(getLongX(), l, s, s2, s3, s4, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[143], e);
        }
    }

    /**
     * Uses the jniHListeFichier overload without a key, taking two strings and the int; it shares
     * entry 47.
     */
    @Override
    public String getStringByPair(String s, String s2, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeFichier(getLongX(), s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[47], e);
        }
    }

    /**
     * Forwards s and b to jniSQLColonne.
     */
    @Override
    public String getStringByFlag(String s, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLColonne(getLongX(), s, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[61], e);
        }
    }

    /**
     * Both booleans are passed to jniSQLListeTables in order.
     */
    @Override
    public String getStringByBooleans(boolean b, boolean b2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLListeTables(getLongX(), b, b2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[10], e);
        }
    }

    /**
     * Writes through jniSetVariableHF at index i; getObjectByIndexB reads through jniGetVariableHF
     * with an index of the same type.
     */
    @Override
    public void setVariableHF(int i, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSetVariableHF(getLongX(), i, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[54], e);
        }
    }

    /**
     * Forwards s and i to jniSQLPositionne; nothing is returned.
     */
    @Override
    public void sqlPositionne(String s, int i) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLPositionne(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[180], e);
        }
    }

    /**
     * Passes s, i and s2 to jniSQLModifie.
     */
    @Override
    public void sqlModifie(String s, int i, String s2) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLModifie(getLongX(), s, i, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[20], e);
        }
    }

    /**
     * Takes no argument besides the context id. Registered handles are not refetched here;
     * buildRecord, readFieldValue and writeRecordFields refetch a handle only when it is rejected
     * with IllegalArgumentException.
     */
    @Override
    public boolean hReconnecte() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHReconnecte(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[74], e);
        }
    }

    /**
     * Forwards the int i to jniHLiberePosition.
     */
    @Override
    public boolean hLiberePosition(int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHLiberePosition(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[203], e);
        }
    }

    /**
     * Passes i and s to jniSQLTransactionSurConnexion.
     */
    @Override
    public boolean sqlTransactionSurConnexion(int i, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLTransactionSurConnexion(getLongX(), i, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[39], e);
        }
    }

    /**
     * Forwards i, s and s2 to jniHModifieStructureTous; hModifieStructure is the form that takes a
     * key.
     */
    @Override
    public boolean hModifieStructureTous(int i, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieStructureTous(getLongX(), i, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[105], e);
        }
    }

    /**
     * Forwards l to jniHChangeConnexionTous; hChangeConnexion is the two-key form and shares entry
     * 63.
     */
    @Override
    public boolean hChangeConnexionTous(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeConnexionTous(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[63], e);
        }
    }

    /**
     * Two-int form of hVersRubrique: l, i, i2 and the object go to jniHVersRubrique, and the three
     * overloads share message entry 9.
     */
    @Override
    public boolean hVersRubrique(long l, int i, int i2, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVersRubrique(getLongX(), l, i, i2, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[9], e);
        }
    }

    /**
     * Form of hRestaureSauvegarde taking an int and the gauge; all five overloads share message
     * entry 0.
     */
    @Override
    public boolean hRestaureSauvegarde(long l, int i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRestaureSauvegarde(getLongX(), l, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[0], e);
        }
    }

    /**
     * Passes l, i, the gauge and i2 to jniHReindexe, the gauge before the trailing int.
     */
    @Override
    public boolean hReindexe(long l, int i, WDJaugeJNI wdJaugeJNI, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHReindexe(getLongX(), l, i, wdJaugeJNI, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[117], e);
        }
    }

    /**
     * Three-argument form: 0 is sent in place of the second long that the four-argument overload
     * takes from its caller.
     */
    @Override
    public boolean hExecuteRequeteSQL(long l, int i, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHExecuteRequeteSQL(getLongX(), l, 0, i, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[109], e);
        }
    }

    /**
     * String form of hVersRubrique, with the same native name and message entry as the int forms.
     */
    @Override
    public boolean hVersRubrique(long l, int i, String s, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVersRubrique(getLongX(), l, i, s, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[9], e);
        }
    }

    /**
     * Passes l, i, s and the gauge to jniHRecupereSauvegarde; the two-string overload shares entry
     * 90.
     */
    @Override
    public boolean hRecupereSauvegarde(long l, int i, String s, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRecupereSauvegarde(getLongX(), l, i, s, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[90], e);
        }
    }

    /**
     * Keyed form: l precedes i, s and s2 in the call to jniHModifieStructure.
     */
    @Override
    public boolean hModifieStructure(long l, int i, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieStructure(getLongX(), l, i, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[240], e);
        }
    }

    /**
     * Overload with an int and two strings, still reporting link errors with entry 0.
     */
    @Override
    public boolean hRestaureSauvegarde(long l, int i, String s, String s2, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRestaureSauvegarde(getLongX(), l, i, s, s2, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[0], e);
        }
    }

    /**
     * Sends 0 for the second long, as the short hExecuteRequeteSQL does, then i and the string
     * array.
     */
    @Override
    public boolean hExecuteRequete(long l, int i, String[] tab) throws HfException, WDJNIException {
        try{            
            return hfDatabase.jniHExecuteRequete(getLongX(),l, 0, i, tab);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[99], e);
        }
    }

    /**
     * Forwards l, i, i2 and i3 to jniHPositionne and returns its boolean.
     */
    @Override
    public boolean hPositionne(long l, long i, int i2, int i3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPositionne(getLongX(), l, i, i2, i3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[171], e);
        }
    }

    /**
     * Full form: the caller's i takes the place of the 0 used by the three-argument overload.
     */
    @Override
    public boolean hExecuteRequeteSQL(long l, long i, int i2, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHExecuteRequeteSQL(getLongX(), l, i, i2, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[109], e);
        }
    }

    /**
     * Full form of hExecuteRequete: i is passed where the shorter form passes 0.
     */
    @Override
    public boolean hExecuteRequete(long l, long i, int i2, String[] tab) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHExecuteRequete(getLongX(), l, i, i2, tab);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[99], e);
        }
    }

    /**
     * Forwards l, i, s, i2 and s2 to jniHAttacheMemo in declaration order.
     */
    @Override
    public boolean hAttacheMemo(long l, long i, String s, int i2, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAttacheMemo(getLongX(), l, i, s, i2, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[21], e);
        }
    }

    /**
     * Passes l, i and b to jniHGereDoublon.
     */
    @Override
    public boolean hGereDoublon(long l, long i, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereDoublon(getLongX(), l, i, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[71], e);
        }
    }

    /**
     * Forwards l, s and i to jniHOuvre; no handles are registered in fieldsByHandle by this call.
     */
    @Override
    public boolean hOuvre(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHOuvre(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[77], e);
        }
    }

    /**
     * Seven arguments reach jniHCopieFichier by position, the gauge between i2 and s3.
     */
    @Override
    public boolean hCopieFichier(long l, String s, long i, String s2, int i2, WDJaugeJNI wdJaugeJNI, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHCopieFichier(getLongX(), l, s, i, s2, i2, wdJaugeJNI, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[120], e);
        }
    }

    /**
     * Passes l, s and the WDObjet to jniHSauveParametre; getObjectByNameB reads through
     * jniHChargeParametre with the same layout.
     */
    @Override
    public boolean hSauveParametre(long l, String s, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSauveParametre(getLongX(), l, s, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[44], e);
        }
    }

    /**
     * Forwards l, s and the gauge to jniHDupliqueBaseDeDonnees.
     */
    @Override
    public boolean hDupliqueBaseDeDonnees(long l, String s, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDupliqueBaseDeDonnees(getLongX(), l, s, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[23], e);
        }
    }

    /**
     * Two strings after l go to jniHModifieProprieteServeur.
     */
    @Override
    public boolean hModifieProprieteServeur(long l, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieProprieteServeur(getLongX(), l, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[142], e);
        }
    }

    /**
     * Passes l, two strings, an int and the gauge to jniHExporteXML; hExporteJSON has the same
     * layout.
     */
    @Override
    public boolean hExporteXML(long l, String s, String s2, int i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHExporteXML(getLongX(), l, s, s2, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[51], e);
        }
    }

    /**
     * A non-negative l selects the native overload that takes l, and any negative l the one
     * without it, so l = -1 and l = -5 behave alike. Both branches report link errors with entry
     * 237.
     */
    @Override
    public boolean hDecritTriggerServeur(long l, String s, String s2, int i, String s3, String s4) throws HfException, WDJNIException {
        try{
            if(l>=0){
                return hfDatabase.jniHDecritTriggerServeur(getLongX(), l, s, s2, i, s3, s4);
            }
            else {
                return hfDatabase.jniHDecritTriggerServeur(getLongX(), s, s2, i, s3, s4);
            }
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[237], e);
        }
    }

    /**
     * Two-string form of hRecupereSauvegarde, with s and s2 in place of the int and string.
     */
    @Override
    public boolean hRecupereSauvegarde(long l, String s, String s2, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRecupereSauvegarde(getLongX(), l, s, s2, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[90], e);
        }
    }

    /**
     * Three strings after l are forwarded to jniHModifieDroitServeur.
     */
    @Override
    public boolean hModifieDroitServeur(long l, String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieDroitServeur(getLongX(), l, s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[247], e);
        }
    }

    /**
     * Passes l, three strings, an int and the gauge to jniHImporteJSON; hImporteTexte has the same
     * layout.
     */
    @Override
    public boolean hImporteJSON(long l, String s, String s2, String s3, int i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHImporteJSON(getLongX(), l, s, s2, s3, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[223], e);
        }
    }

    /**
     * Delegates to the three-string hRestaureSauvegarde, so it gets the same native call and the
     * same WDJNIException conversion.
     */
    @Override
    public boolean checkNameTripleGaugeB(long l, String s, String s2, String s3, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        return hRestaureSauvegarde(l, s, s2, s3, wdJaugeJNI);
    }

    /**
     * Overload with three strings; link errors use entry 0 like the other restore forms.
     */
    @Override
    public boolean hRestaureSauvegarde(long l, String s, String s2, String s3, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRestaureSauvegarde(getLongX(), l, s, s2, s3, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[0], e);
        }
    }

    /**
     * Four strings after l go to jniHModifieDroitBaseDeDonnees.
     */
    @Override
    public boolean hModifieDroitBaseDeDonnees(long l, String s, String s2, String s3, String s4) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieDroitBaseDeDonnees(getLongX(), l, s, s2, s3, s4);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[76], e);
        }
    }

    /**
     * Five strings after l go to jniHModifieDroitVue in order.
     */
    @Override
    public boolean hModifieDroitVue(long l, String s, String s2, String s3, String s4, String s5) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieDroitVue(getLongX(), l, s, s2, s3, s4, s5);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[93], e);
        }
    }

    /**
     * Nine arguments are passed by position to jniHOuvreNouvelleConnexion; hOuvreConnexion shares
     * message entry 8.
     */
    @Override
    public boolean hOuvreNouvelleConnexion(long l, String s, String s2, String s3, String s4, String s5, int i, String s6, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHOuvreNouvelleConnexion(getLongX(), l, s, s2, s3, s4, s5, i, s6, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[8], e);
        }
    }

    /**
     * Forwards l, s and b to jniHMiseAJourRequete; hMiseAJourCollection has the same signature.
     */
    @Override
    public boolean hMiseAJourRequete(long l, String s, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHMiseAJourRequete(getLongX(), l, s, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[53], e);
        }
    }

    /**
     * Passes l and b to jniHGereTransaction; hGereTransactionTous takes b alone.
     */
    @Override
    public boolean hGereTransaction(long l, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereTransaction(getLongX(), l, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[60], e);
        }
    }

    /**
     * Writes the record's fields, then calls jniHAjoute with l and i. False is returned without
     * any native call when rec or its values are null, so a false result does not show whether the
     * native add ran. l must be a registered key.
     */
    @Override
    public boolean hAjoute(HFRecordBlock rec, long l, int i) throws HfException, WDJNIException {
        boolean r=false;
        if(rec!=null){
            Object values[];
            try{
                values = rec.getValues();
            }catch(java.lang.UnsatisfiedLinkError e){
                throw e;
            }
            if(values!=null){
                HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
                writeRecordFields(l, rec, handles);
                try{
                    r=hfDatabase.jniHAjoute(getLongX(), l, i);
                }catch(java.lang.UnsatisfiedLinkError e){
                    throw new WDJNIException(ENCODED_STRINGS[135], e);
                }
            }
        }
        return r;
    }

    /**
     * Same as the three-argument boolean hModifie, with l2 added to the native call; false also
     * covers a null record or null values, where no call is made.
     */
    @Override
    public boolean hModifie(HFRecordBlock rec, long l, long l2, int i) throws HfException, WDJNIException {
        boolean r=false;
        if(rec!=null){
            Object values[];
            try{
                values = rec.getValues();
            }catch(java.lang.UnsatisfiedLinkError e){
                throw e;
            }
            if(values!=null){
                HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
                writeRecordFields(l, rec, handles);
                try{
                    r=hfDatabase.jniHModifie(getLongX(), l, l2, i);
                }catch(java.lang.UnsatisfiedLinkError e){
                    throw new WDJNIException(ENCODED_STRINGS[1], e);
                }
            }
        }
        return r;
    }

    /**
     * Forwards s to jniHTransactionInterrompue.
     */
    @Override
    public boolean hTransactionInterrompue(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionInterrompue(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[69], e);
        }
    }

    /**
     * Passes s, l, i and b to jniHGereIntegrite; here the string precedes the key.
     */
    @Override
    public boolean hGereIntegrite(String s, long l, int i, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereIntegrite(getLongX(), s, l, i, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[78], e);
        }
    }

    /**
     * Forwards s and s2 to jniHTransactionDebut; hTransactionDebutSurConnexion adds l and shares
     * entry 190.
     */
    @Override
    public boolean hTransactionDebut(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionDebut(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[190], e);
        }
    }

    /**
     * Five-string form; the two-string overload passes null for the last three.
     */
    @Override
    public boolean hOuvreAnalyse(String s, String s2, String s3, String s4, String s5) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHOuvreAnalyse(getLongX(), s, s2, s3, s4, s5);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[59], e);
        }
    }

    /**
     * Nine arguments are forwarded by position to jniHDecritConnexion, with ints in the seventh
     * and ninth places.
     */
    @Override
    public boolean hDecritConnexion(String s, String s2, String s3, String s4, String s5, String s6, int i, String s7, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDecritConnexion(getLongX(), s, s2, s3, s4, s5, s6, i, s7, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[242], e);
        }
    }

    /**
     * Passes b to jniHGereTransactionTous.
     */
    @Override
    public boolean hGereTransactionTous(boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereTransactionTous(getLongX(), b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[138], e);
        }
    }

    /**
     * Returns the byte array produced by jniHDeclareExterneCS from s, s2 and i.
     */
    @Override
    public byte[] getBytesByNameLong(String s, String s2, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDeclareExterneCS(getLongX(), s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[68], e);
        }
    }

    /**
     * Three strings go to jniHDeclareExterneClassic, and its byte array is returned.
     */
    @Override
    public byte[] getBytesByNames(String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDeclareExterneClassic(getLongX(), s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[241], e);
        }
    }

    /**
     * Passes the string array to jniSetHClient and returns the array that call produces.
     */
    @Override
    public String[] setHClient(String[] tab) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSetHClient(getLongX(), tab);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[158], e);
        }
    }

    /**
     * Two-argument form of jniHPriorite; getIntR calls the one-argument form and both use entry 4.
     */
    @Override
    public int getIntB(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPriorite(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[4], e);
        }
    }

    /**
     * Forwards l, i and i2 to jniHMode; computeIntPair calls jniHModeTous without l.
     */
    @Override
    public int getIntPairB(long l, int i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHMode(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[244], e);
        }
    }

    /**
     * Single-object form of the jniHStatNbEnrIntervalle call made by computeLongFromObjectArrays.
     */
    @Override
    public long getLongWithObjectsB(long l, long i, WDObjet wdObjet, WDObjet wdObjet2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatNbEnrIntervalle(getLongX(), l, i, wdObjet, wdObjet2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[133], e);
        }
    }

    /**
     * Reads jniGetVariableHF for index i.
     */
    @Override
    public WDObjet getObjectByIndexB(int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetVariableHF(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[139], e);
        }
    }

    /**
     * Passes l, s and the WDObjet to jniHChargeParametre and returns its WDObjet.
     */
    @Override
    public WDObjet getObjectByNameB(long l, String s, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChargeParametre(getLongX(), l, s, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[173], e);
        }
    }

    /**
     * Copies the session with Object.clone, gives the copy a new empty fieldsByHandle so no key
     * registered here is known to it, and a WDHF from hfDatabase.duplicate(b). If clone refuses,
     * the error is logged and this same instance is returned. An HfException goes to
     * WDErreurManager.handleError and a WDJNIException to WDHF_Manager.handleJNIException, and
     * both give null, so callers must handle three outcomes.
     */
    @Override
    public HfDatabaseAccess duplicate(boolean b) throws HfException, WDJNIException {
        NativeHFSession result = null;
        try {
            result = (NativeHFSession) super.clone();
            result.fieldsByHandle = new HashMap();
            // If hfDatabase is null, as after release, the copy's field stays null as well.
            if (hfDatabase!=null) {
                result.hfDatabase = hfDatabase.duplicate(b);
            }
        }
        catch (java.lang.CloneNotSupportedException excep) 
        {
            DebugLog.logError(ENCODED_STRINGS[141], excep);
            
            result = this;
        } catch (HfException e) {
            WDErreurManager.handleError(e);
            result = null;
        } catch (WDJNIException e) {
            WDHF_Manager.handleJNIException(e, this);
            result = null;
        }

        return result;
    }

    /**
     * Record-returning add: after the fields are written and jniHAjoute runs, the values of rec
     * become a one-element array with the field at position, read back by readFieldValue. Null is
     * returned when rec or its values are null or handles[position] is null.
     */
    @Override
    public HFRecordBlock hAjoute(HFRecordBlock rec, int position, long range, int type) throws HfException, WDJNIException {
        if(rec!=null){
            Object values[];
            try{
                values = rec.getValues();
            }catch(java.lang.UnsatisfiedLinkError e){
                throw e;
            }
            if(values!=null){
                HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(range));            
                writeRecordFields(range, rec, handles);
                try{
                    boolean v2=hfDatabase.jniHAjoute(getLongX(), range, type);
                    HfHandle handle=handles[position];
                    if(handle!=null){
                        values=new Object[]{readFieldValue(range,handle)};
                        rec.setResult(v2);
                        rec.setValues(values);
                        return rec;
                    }
                }catch(java.lang.UnsatisfiedLinkError e){
                    throw new WDJNIException(ENCODED_STRINGS[135], e);
                }
            }
        }
        return null;
    }

    /**
     * b true calls jniHLitPremier and false jniHLitDernier on the key resolved from handle i;
     * every registered field is read into the record.
     */
    @Override
    public HFRecordBlock hLitPremierOuDernier(boolean b, long l, int i, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);        
        return buildRecord(l,handles,true,b?hfDatabase.jniHLitPremier(getLongX(), l, range, i2):hfDatabase.jniHLitDernier(getLongX(), l, range, i2));
    }

    /**
     * Search that reads no fields: the record is built with bConserveTouteRubrique false, so it
     * carries found, out and result but null values.
     */
    @Override
    public HFRecordBlock hRecherchePremierOuDernier(boolean b, long l, int i, String s, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,false,b?hfDatabase.jniHRecherchePremier(getLongX(), l, range, s, i2):hfDatabase.jniHRechercheDernier(getLongX(), l,range, s, i2));
    }

    /**
     * Byte-valued counterpart of the search above; its values are likewise null.
     */
    @Override
    public HFRecordBlock hRecherchePremierOuDernierBin(boolean b, long l, int i, byte[] abyte, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,false,b?hfDatabase.jniHRecherchePremierBin(getLongX(), l, range, abyte, i2):hfDatabase.jniHRechercheDernierBin(getLongX(), l, range, abyte, i2));
    }

    /**
     * A null from jniSQLErreur is replaced by an empty string, so this method does not return
     * null.
     */
    @Override
    public String getNameB() throws HfException, WDJNIException {
        try{
            String v = hfDatabase.jniSQLErreur(getLongX());
            return v!=null?v:"";
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[144], e);
        }
    }

    /**
     * Forwards l, i and s to jniHDbg.
     */
    @Override
    public String getStringB(long l, int i, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDbg(getLongX(), l, i, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[56], e);
        }
    }

    /**
     * Passes l and i to jniHStatDate and returns its string.
     */
    @Override
    public String getStringLongB(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatDate(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[125], e);
        }
    }

    /**
     * Uses the jniHListeLiaison overload taking a long and an int; it shares entry 91 with
     * getStringByNameAndCount.
     */
    @Override
    public String getStringLongIntB(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeLiaison(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[91], e);
        }
    }

    /**
     * Forwards one byte array to jniHFiltreIdentiqueBin.
     */
    @Override
    public String getStringBytesB(long l, long i, byte[] abyte) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreIdentiqueBin(getLongX(), l, i, abyte);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[169], e);
        }
    }

    /**
     * Passes the string array to jniHFiltreCommencePar.
     */
    @Override
    public String hFiltreCommencePar(long l, long i, String[] tab) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreCommencePar(getLongX(), l, i, tab);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[185], e);
        }
    }

    /**
     * Two strings and an int after l go to jniHListeIndexFullText.
     */
    @Override
    public String getStringNameIntB(long l, String s, String s2, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeIndexFullText(getLongX(), l, s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[96], e);
        }
    }

    /**
     * Four strings and an int after l go to jniHInfoDroitVue.
     */
    @Override
    public String getStringNameFullB(long l, String s, String s2, String s3, String s4, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoDroitVue(getLongX(), l, s, s2, s3, s4, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[128], e);
        }
    }

    /**
     * Forwards s and i to jniSQLLitCol.
     */
    @Override
    public String getStringByIntB(String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLLitCol(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[112], e);
        }
    }

    /**
     * Passes s to jniSQLPrecedent; nothing is returned.
     */
    @Override
    public void sqlPrecedent(String s) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLPrecedent(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[189], e);
        }
    }

    /**
     * Forwards l to jniHLibere; fieldsByHandle keeps any entry it holds for that key.
     */
    @Override
    public boolean hLibere(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHLibere(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[34], e);
        }
    }

    /**
     * Form of hVersRubrique with a single int, sharing the native name and entry 9.
     */
    @Override
    public boolean hVersRubrique(long l, int i, WDObjet wdObjet) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVersRubrique(getLongX(), l, i, wdObjet);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[9], e);
        }
    }

    /**
     * Passes l, i and the gauge to jniHVerifieInaltere.
     */
    @Override
    public boolean hVerifieInaltere(long l, long i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVerifieInaltere(getLongX(), l, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[246], e);
        }
    }

    /**
     * Forwards l and s to jniHSupprimeGroupe.
     */
    @Override
    public boolean hSupprimeGroupe(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeGroupe(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[15], e);
        }
    }

    /**
     * Passes l, s and i to jniHSupprimeFichier; handles registered for l are not released here.
     */
    @Override
    public boolean hSupprimeFichier(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeFichier(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[168], e);
        }
    }

    /**
     * Single-string restore form, with entry 0 like the other overloads.
     */
    @Override
    public boolean hRestaureSauvegarde(long l, String s, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRestaureSauvegarde(getLongX(), l, s, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[0], e);
        }
    }

    /**
     * Keyed form; the two-string overload calls jniHDesactiveTriggerServeur without l and shares
     * entry 79.
     */
    @Override
    public boolean hDesactiveTriggerServeur(long l, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDesactiveTriggerServeur(getLongX(), l, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[79], e);
        }
    }

    /**
     * Same argument layout as hExporteXML, forwarded to jniHExporteJSON.
     */
    @Override
    public boolean hExporteJSON(long l, String s, String s2, int i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHExporteJSON(getLongX(), l, s, s2, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[86], e);
        }
    }

    /**
     * Two-string restore form.
     */
    @Override
    public boolean hRestaureSauvegarde(long l, String s, String s2, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRestaureSauvegarde(getLongX(), l, s, s2, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[0], e);
        }
    }

    /**
     * Three strings after l go to jniHModifieProprieteBaseDeDonnees.
     */
    @Override
    public boolean hModifieProprieteBaseDeDonnees(long l, String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieProprieteBaseDeDonnees(getLongX(), l, s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[216], e);
        }
    }

    /**
     * s2 and s3 equal to the empty string are turned into null before the call, while null stays
     * null and s is passed unchanged; hCreation applies the same rule.
     */
    @Override
    public boolean hCreationSiInexistant(long l, String s, String s2, String s3, int i) throws HfException, WDJNIException {
        try{
            String v2=(s2!=null&&s2.equals(""))?null:s2;
            String v3=(s3!=null&&s3.equals(""))?null:s3;
            return hfDatabase.jniHCreationSiInexistant(getLongX(), l, s, v2, v3, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[36], e);
        }
    }

    /**
     * Same layout as hImporteJSON, forwarded to jniHImporteTexte.
     */
    @Override
    public boolean hImporteTexte(long l, String s, String s2, String s3, int i, WDJaugeJNI wdJaugeJNI) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHImporteTexte(getLongX(), l, s, s2, s3, i, wdJaugeJNI);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[183], e);
        }
    }

    /**
     * Four strings after l go to jniHModifieProprieteFichier.
     */
    @Override
    public boolean hModifieProprieteFichier(long l, String s, String s2, String s3, String s4) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieProprieteFichier(getLongX(), l, s, s2, s3, s4);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[67], e);
        }
    }

    /**
     * Five strings after l go to jniHModifieDroitFichier.
     */
    @Override
    public boolean hModifieDroitFichier(long l, String s, String s2, String s3, String s4, String s5) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieDroitFichier(getLongX(), l, s, s2, s3, s4, s5);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[24], e);
        }
    }

    /**
     * Passes l, s and b to jniHMiseAJourCollection.
     */
    @Override
    public boolean hMiseAJourCollection(long l, String s, boolean b) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHMiseAJourCollection(getLongX(), l, s, b);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[145], e);
        }
    }

    /**
     * Boolean hModifie without a second key: the fields are written, then jniHModifie runs with l
     * and i. False is returned without a native call when rec or its values are null.
     */
    @Override
    public boolean hModifie(HFRecordBlock rec, long l, int i) throws HfException, WDJNIException {
        boolean r=false;
        if(rec!=null){
            Object values[];
            try{
                values = rec.getValues();
            }catch(java.lang.UnsatisfiedLinkError e){
                throw e;
            }
            if(values!=null){
                HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
                writeRecordFields(l, rec, handles);
                try{
                    r=hfDatabase.jniHModifie(getLongX(), l, i);
                }catch(java.lang.UnsatisfiedLinkError e){
                    throw new WDJNIException(ENCODED_STRINGS[1], e);
                }
            }
        }
        return r;
    }

    /**
     * Form of hDesactiveTriggerServeur that takes no key.
     */
    @Override
    public boolean hDesactiveTriggerServeur(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDesactiveTriggerServeur(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[79], e);
        }
    }

    /**
     * String form of the jniHRecupereRubrique call made by getObjectAtIndex.
     */
    @Override
    public WDObjet getObjectIntStringC(long l, int i, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRecupereRubrique(getLongX(), l, i, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[66], e);
        }
    }

    /**
     * Passes l, s and i to jniHInfoFichier; getObjectLongIntK calls the overload without a string
     * and shares entry 40.
     */
    @Override
    public WDObjet getObjectStringIntC(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoFichier(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[40], e);
        }
    }

    /**
     * Wraps the result of jniHConstruitValCle in a new WDChaine, so the caller receives a WDChaine
     * object whenever no exception is thrown.
     */
    @Override
    public WDChaine getChainFromArrayC(long l, long i, String[] tab) throws HfException, WDJNIException {
        try{
            return new WDChaine(hfDatabase.jniHConstruitValCle(getLongX(), l, i, tab));
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[121], e);
        }
    }

    /**
     * No handle is resolved here: i and i2 go straight to jniHRetourPosition, and every registered
     * field of l is read into the record.
     */
    @Override
    public HFRecordBlock hRetourPosition(long l, int i, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        return buildRecord(l,handles,true,hfDatabase.jniHRetourPosition(getLongX(), l, i, i2));
    }

    /**
     * b true calls jniHSuivant and false jniHPrecedent on the key resolved from handle i; as with
     * the other moves that pass false, the record has null values.
     */
    @Override
    public HFRecordBlock getHandleByFlagC(boolean b, long l, int i, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,false,b?hfDatabase.jniHSuivant(getLongX(), l, range, i2):hfDatabase.jniHPrecedent(getLongX(), l, range, i2));
    }

    /**
     * A null from jniSQLMesErreur is replaced by an empty string, as in getNameB.
     */
    @Override
    public String getNameC() throws HfException, WDJNIException {
        try{
            String v = hfDatabase.jniSQLMesErreur(getLongX());
            return v!=null?v:"";
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[232], e);
        }
    }

    /**
     * Forwards l to jniGetNomPhysique.
     */
    @Override
    public String getNomPhysique(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetNomPhysique(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[2], e);
        }
    }

    /**
     * Passes l, s and s2 to jniHInfoProprieteBaseDeDonnees.
     */
    @Override
    public String getStringNamePairC(long l, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoProprieteBaseDeDonnees(getLongX(), l, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[81], e);
        }
    }

    /**
     * Forwards l, two strings and i to jniHListeRubrique.
     */
    @Override
    public String hListeRubrique(long l, String s, String s2, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeRubrique(getLongX(), l, s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[7], e);
        }
    }

    /**
     * Three strings after l go to jniHInfoProprieteFichier.
     */
    @Override
    public String getStringNameTripleC(long l, String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoProprieteFichier(getLongX(), l, s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[182], e);
        }
    }

    /**
     * Passes s and i to jniSQLLitMemoTexte; getBytesByIntF reads through jniSQLLitMemo and returns
     * bytes.
     */
    @Override
    public String getStringIntC(String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLLitMemoTexte(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[195], e);
        }
    }

    /**
     * Forwards s to jniSQLFerme.
     */
    @Override
    public void sqlFerme(String s) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLFerme(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[126], e);
        }
    }

    /**
     * Passes i to jniSQLTransaction.
     */
    @Override
    public boolean sqlTransaction(int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLTransaction(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[187], e);
        }
    }

    /**
     * Returns the value of jniGetPropFichierBool for l and i.
     */
    @Override
    public boolean getPropFichierBool(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetPropFichierBool(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[147], e);
        }
    }

    
    /**
     * Forwards l and i to hfDatabase.isNbEnrNeedParse, one of the WDHF methods here without a jni
     * prefix, like those behind getLongV and isCanGiveNbEnrWhileFilling.
     */
    @Override
    public boolean isNbEnrNeedParse(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.isNbEnrNeedParse(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[154], e);
        }
    }

    /**
     * Passes l, i and i2 to jniHChangeCle.
     */
    @Override
    public boolean hChangeCle(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeCle(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[220], e);
        }
    }

    /**
     * Forwards l and s to jniHModifieUtilisateur.
     */
    @Override
    public boolean hModifieUtilisateur(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieUtilisateur(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[49], e);
        }
    }

    /**
     * Empty s2 or s3 become null before jniHCreation is called, while s is passed unchanged.
     */
    @Override
    public boolean hCreation(long l, String s, String s2, String s3, int i) throws HfException, WDJNIException {
        try{
            String v2=(s2!=null&&s2.equals(""))?null:s2;
            String v3=(s3!=null&&s3.equals(""))?null:s3;
            return hfDatabase.jniHCreation(getLongX(), l, s, v2, v3, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[111], e);
        }
    }

    /**
     * Forwards s and s2 to jniHChangeRepSQL.
     */
    @Override
    public boolean hChangeRepSQL(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeRepSQL(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[28], e);
        }
    }

    /**
     * Passes i to jniHErreur and returns its int.
     */
    @Override
    public int hErreur(int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHErreur(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[228], e);
        }
    }

    /**
     * Forwards l, i and i2 to jniHGereMemo.
     */
    @Override
    public int getIntLongLongD(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereMemo(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[122], e);
        }
    }

    /**
     * Opens without registering any handles, so the record methods that look the key up in
     * fieldsByHandle find nothing for it, and releaseAccess ignores it.
     */
    @Override
    public long openAccess(String s) throws HfException, WDJNIException {
        return hfDatabase.openAccess(s);
    }

    /**
     * b true calls jniHPremier and false jniHDernier; the record has null values, unlike
     * hLitPremierOuDernier, which reads every field.
     */
    @Override
    public HFRecordBlock hPremierOuDernier(boolean b, long l, int i, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        return buildRecord(l,handles,false,b?hfDatabase.jniHPremier(getLongX(), l, range, i2):hfDatabase.jniHDernier(getLongX(), l, range, i2));
    }

    /**
     * Passes l and i to jniHInfoMemo.
     */
    @Override
    public String getStringLongD(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoMemo(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[170], e);
        }
    }

    /**
     * Forwards l, s and i to jniHEnregistrementVersXML; getStringNameY calls
     * jniHEnregistrementVersJSON without the int.
     */
    @Override
    public String getStringNameIntD(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHEnregistrementVersXML(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[208], e);
        }
    }

    /**
     * Forwards l, two strings and i to jniHListeCle.
     */
    @Override
    public String hListeCle(long l, String s, String s2, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeCle(getLongX(), l, s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[95], e);
        }
    }

    /**
     * Three strings after l go to jniHListeSynonyme.
     */
    @Override
    public String getStringNameTripleD(long l, String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeSynonyme(getLongX(), l, s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[245], e);
        }
    }

    /**
     * Passes s and i to jniSQLCol.
     */
    @Override
    public String getStringIntD(String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLCol(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[116], e);
        }
    }

    /**
     * Takes no argument besides the context id and returns jniHErreurDoublon.
     */
    @Override
    public boolean hErreurDoublon() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHErreurDoublon(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[226], e);
        }
    }

    /**
     * Forwards l and i to jniHSupprimeTache.
     */
    @Override
    public boolean hSupprimeTache(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeTache(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[108], e);
        }
    }

    /**
     * Passes l and s to jniHChangeRep.
     */
    @Override
    public boolean hChangeRep(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeRep(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[165], e);
        }
    }

    /**
     * Keyed form of hDetruitTriggerServeur, sharing entry 18 with the two-string form.
     */
    @Override
    public boolean hDetruitTriggerServeur(long l, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDetruitTriggerServeur(getLongX(), l, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[18], e);
        }
    }

    /**
     * Forwards s and s2 to jniHPasse.
     */
    @Override
    public boolean hPasse(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPasse(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[33], e);
        }
    }

    /**
     * Fetches the handle array from hfDatabase and registers it under i before returning it,
     * replacing any array already held for that key. The caller receives the same array object the
     * map holds, so changes to its elements are seen by later record calls.
     */
    @Override
	public NamedHfHandle[] getFieldHandles(long i) throws WDJNIException,HfException
	{
	    NamedHfHandle handles[] = hfDatabase.getFieldHandles(i);
	    fieldsByHandle.put(new Long(i), handles);
	    return handles;
	}

    /**
     * Passes l and i to jniHSauvePosition; getIntXLong passes 0 instead of i.
     */
    @Override
    public int hSauvePosition(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSauvePosition(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[6], e);
        }
    }

    /**
     * Returns jniSQLBase for the context id.
     */
    @Override
    public String getStringE() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLBase(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[64], e);
        }
    }

    /**
     * Forwards i to jniHErreurInfo.
     */
    @Override
    public String hErreurInfo(int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHErreurInfo(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[140], e);
        }
    }

    /**
     * Passes l, s, s2 and i to jniHInfoDroitServeur.
     */
    @Override
    public String getStringNamePairIntE(long l, String s, String s2, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoDroitServeur(getLongX(), l, s, s2, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[227], e);
        }
    }

    /**
     * Three strings after l go to jniHListeMotVide.
     */
    @Override
    public String getStringNameTripleE(long l, String s, String s2, String s3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeMotVide(getLongX(), l, s, s2, s3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[84], e);
        }
    }

    /**
     * Forwards s and i to jniHListeServeur.
     */
    @Override
    public String getStringIntE(String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeServeur(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[184], e);
        }
    }

    /**
     * Calls jniHOuvreConnexion with l and shares message entry 8 with hOuvreNouvelleConnexion.
     */
    @Override
    public boolean hOuvreConnexion(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHOuvreConnexion(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[8], e);
        }
    }

    /**
     * Passes l and i to jniHBloqueFichier.
     */
    @Override
    public boolean hBloqueFichier(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHBloqueFichier(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[205], e);
        }
    }

    /**
     * Forwards l, i and i2 to jniGetPropRubriqueBoolean; getLongLongIntL and getStringLongIntPairF
     * use the same triple for the long and string forms.
     */
    @Override
    public boolean getPropRubriqueBoolean(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetPropRubriqueBoolean(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[103], e);
        }
    }

    /**
     * Passes l and s to jniHSupprimeParametre.
     */
    @Override
    public boolean hSupprimeParametre(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeParametre(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[94], e);
        }
    }

    /**
     * Forwards l, s and i to jniHSupprimeBaseDeDonnees.
     */
    @Override
    public boolean hSupprimeBaseDeDonnees(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeBaseDeDonnees(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[162], e);
        }
    }

    /**
     * As in hDecritTriggerServeur, l >= 0 selects the keyed native overload and any negative l the
     * one without a key; entry 166 serves both.
     */
    @Override
    public boolean hActiveTriggerServeur(long l, String s, String s2) throws HfException, WDJNIException {
        try{
            if(l>=0){
                return hfDatabase.jniHActiveTriggerServeur(getLongX(), l, s, s2);
            }
            else {
                return hfDatabase.jniHActiveTriggerServeur(getLongX(), s, s2);
            }
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[166], e);
        }
    }

    /**
     * Forwards s to jniHAnnuleAlias.
     */
    @Override
    public boolean hAnnuleAlias(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAnnuleAlias(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[225], e);
        }
    }

    /**
     * Two-string form; the one-string overload passes null as the second string.
     */
    @Override
    public boolean hPasseSQL(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPasseSQL(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[149], e);
        }
    }

    /**
     * Passes i to jniHVersion.
     */
    @Override
    public int getIntF(long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVersion(getLongX(), i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[25], e);
        }
    }

    /**
     * Forwards i and s to jniGetIdRubriqueHF and returns the long.
     */
    @Override
    public long getLongByNameF(long i, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetIdRubriqueHF(getLongX(), i, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[110], e);
        }
    }

    /**
     * Passes i and i2 to jniHInfoSauvegarde.
     */
    @Override
    public String getStringLongIntF(long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoSauvegarde(getLongX(), i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[70], e);
        }
    }

    /**
     * Forwards i and i2 to jniHInfoBlocage.
     */
    @Override
    public String getStringLongF(long i, long i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoBlocage(getLongX(), i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[222], e);
        }
    }

    /**
     * Passes i, i2 and i3 to jniGetPropRubriqueString.
     */
    @Override
    public String getStringLongIntPairF(long i, long i2, int i3) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetPropRubriqueString(getLongX(), i, i2, i3);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[50], e);
        }
    }

    /**
     * Two strings after i go to jniHListeUtilisateurConnecte.
     */
    @Override
    public String getStringNamePairF(long i, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeUtilisateurConnecte(getLongX(), i, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[212], e);
        }
    }

    /**
     * Returns jniHAliasTous for the context id.
     */
    @Override
    public boolean hAliasTous() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAliasTous(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[230], e);
        }
    }

    /**
     * Forwards l, s and i to jniHEnvoieMessageVersClient.
     */
    @Override
    public boolean hEnvoieMessageVersClient(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHEnvoieMessageVersClient(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[151], e);
        }
    }

    /**
     * Sends null as the second string to jniHPasseSQL; the two-string overload shares entry 149.
     */
    @Override
    public boolean hPasseSQL(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPasseSQL(getLongX(), s, null);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[149], e);
        }
    }

    /**
     * Passes s and s2 to jniHSubstRep.
     */
    @Override
    public boolean hSubstRep(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSubstRep(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[75], e);
        }
    }

    /**
     * Returns the byte array of jniSQLLitMemo for s and i.
     */
    @Override
    public byte[] getBytesByIntF(String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLLitMemo(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[209], e);
        }
    }

    /**
     * Forwards s and s2 to jniSQLExec and returns its int.
     */
    @Override
    public int getIntPairG(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLExec(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[42], e);
        }
    }

    /**
     * Passes l and i to jniHListeBaseDeDonnees.
     */
    @Override
    public String getStringLongIntG(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeBaseDeDonnees(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[156], e);
        }
    }

    /**
     * Uses the jniHListeFichier overload without a key, taking s and i; entry 47 again.
     */
    @Override
    public String hListeFichier(String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeFichier(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[47], e);
        }
    }

    /**
     * Returns jniHErreurIntegrite for the context id.
     */
    @Override
    public boolean hErreurIntegrite() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHErreurIntegrite(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[27], e);
        }
    }

    /**
     * Forwards l to jniHTransactionLibere; hTransactionLibereEnreg adds i and shares entry 62.
     */
    @Override
    public boolean hTransactionLibere(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionLibere(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[62], e);
        }
    }

    /**
     * Passes l and i to jniHChangeConnexion.
     */
    @Override
    public boolean hChangeConnexion(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeConnexion(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[63], e);
        }
    }

    /**
     * Forwards l, i and i2 to jniHStatCalcule.
     */
    @Override
    public boolean hStatCalcule(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatCalcule(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[12], e);
        }
    }

    /**
     * Passes l and s to jniHFinInterditAccesBaseDeDonnees; hInterditAccesBaseDeDonnees takes the
     * same arguments.
     */
    @Override
    public boolean hFinInterditAccesBaseDeDonnees(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFinInterditAccesBaseDeDonnees(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[235], e);
        }
    }

    /**
     * Forwards l, s and i to jniHDeconnecteClient.
     */
    @Override
    public boolean hDeconnecteClient(long l, String s, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDeconnecteClient(getLongX(), l, s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[164], e);
        }
    }

    /**
     * Keyed form of hTransactionDebut: l precedes s and s2.
     */
    @Override
    public boolean hTransactionDebutSurConnexion(long l, String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionDebutSurConnexion(getLongX(), l, s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[190], e);
        }
    }

    /**
     * Passes s to jniHPasseTous.
     */
    @Override
    public boolean hPasseTous(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPasseTous(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[192], e);
        }
    }

    /**
     * Returns hfDatabase.getValue(s, s2) directly; no UnsatisfiedLinkError conversion is applied
     * around this call.
     */
    @Override
    public Object getObjectPairH(String s, String s2) throws HfException, WDJNIException {
        return hfDatabase.getValue(s, s2);
    }

    /**
     * Forwards l and i to jniHInfoServeur.
     */
    @Override
    public String getStringLongIntH(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoServeur(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[150], e);
        }
    }

    /**
     * Passes s to jniSQLInfoGene.
     */
    @Override
    public void sqlInfoGene(String s) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLInfoGene(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[89], e);
        }
    }

    /**
     * Forwards s and i to jniSQLPremier; sqlDernier, sqlSuivant and sqlPrecedent take s alone.
     */
    @Override
    public void sqlPremier(String s, int i) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLPremier(getLongX(), s, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[41], e);
        }
    }

    /**
     * Returns jniHErreurMotDePasse for the context id.
     */
    @Override
    public boolean hErreurMotDePasse() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHErreurMotDePasse(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[178], e);
        }
    }

    /**
     * One-argument form of hSimuleReseau, calling the native overload without an int.
     */
    @Override
    public boolean hSimuleReseau(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSimuleReseau(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[55], e);
        }
    }

    /**
     * Passes l and i to jniHTransactionLibereEnreg.
     */
    @Override
    public boolean hTransactionLibereEnreg(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionLibereEnreg(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[62], e);
        }
    }

    /**
     * Forwards l, i and i2 to jniHBloqueNumEnr; hDebloqueNumEnr takes only l and i.
     */
    @Override
    public boolean hBloqueNumEnr(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHBloqueNumEnr(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[152], e);
        }
    }

    /**
     * Passes l and s to jniHMaintenanceServeur.
     */
    @Override
    public boolean hMaintenanceServeur(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHMaintenanceServeur(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[45], e);
        }
    }

    /**
     * Forwards s to jniSQLAvance and returns its int.
     */
    @Override
    public int getIntI(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLAvance(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[104], e);
        }
    }

    /**
     * Resets through jniHRaz on the key resolved from handle i, then returns only that field.
     * buildRecord gets an empty handle array, so it reads no field and sets an empty value array,
     * which is then replaced by a one-element array from readFieldValue. Example: i = 4 yields
     * values {value of the field behind handles[4]}.
     */
    @Override
    public HFRecordBlock hRaz(long l, int i) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        HfHandle thandle=handles[i];
        long range = thandle.resolveHandle(hfDatabase,l);
        boolean razed=hfDatabase.jniHRaz(getLongX(), l, range);
        HFRecordBlock rec=buildRecord(l,new HfHandle[0],true,razed);
        rec.setValues(new Object[]{readFieldValue(l,thandle)});
        return rec;
    }

    /**
     * Passes l and i to jniGetLangueDecrit; getStringLongK reads jniGetLangue with the same pair.
     */
    @Override
    public String getStringLongI(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetLangueDecrit(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[204], e);
        }
    }

    /**
     * Forwards s and s2 to jniHInfoAnalyse.
     */
    @Override
    public String hInfoAnalyse(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoAnalyse(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[200], e);
        }
    }

    /**
     * Only the value -1 selects jniHForceEcritureTous, which takes no key; any other value,
     * including other negatives such as -2, goes to jniHForceEcriture as a key. Both report link
     * errors with entry 26.
     */
    @Override
    public void hForceEcriture(long i) throws HfException, WDJNIException {
        try{
            if(i==-1){
                hfDatabase.jniHForceEcritureTous(getLongX());
            }
            else {
                hfDatabase.jniHForceEcriture(getLongX(), i);
            }
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[26], e);
        }
    }

    /**
     * Returns jniSQLEnDehors for the context id.
     */
    @Override
    public boolean sqlEnDehors() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLEnDehors(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[22], e);
        }
    }

    /**
     * Forwards l, i and i2 to jniHRaye.
     */
    @Override
    public boolean hRaye(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRaye(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[13], e);
        }
    }

    /**
     * String form of hFichierExiste, calling the overload with l and s and sharing entry 163.
     */
    @Override
    public boolean hFichierExiste(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFichierExiste(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[163], e);
        }
    }

    /**
     * Returns the int of jniSQLNbCol.
     */
    @Override
    public int getIntJ() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLNbCol(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[206], e);
        }
    }

    /**
     * Passes l and i to jniHNbEnr and returns its long.
     */
    @Override
    public long hNbEnr(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHNbEnr(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[48], e);
        }
    }

    /**
     * Forwards s to jniGetIdConnexionHF and returns the long it produces.
     */
    @Override
    public long getLongByNameJ(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetIdConnexionHF(getLongX(),s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[153], e);
        }
    }

    /**
     * Passes l and i to jniHDateEnreg.
     */
    @Override
    public String getStringLongJ(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDateEnreg(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[37], e);
        }
    }

    /**
     * Forwards l to hfDatabase.isCanGiveNbEnrWhileFilling.
     */
    @Override
    public boolean isCanGiveNbEnrWhileFilling(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.isCanGiveNbEnrWhileFilling(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[129], e);
        }
    }

    /**
     * Passes l, i and i2 to jniHEcrit; unlike hAjoute and hModifie, no record values are written
     * to the fields first.
     */
    @Override
    public boolean hEcrit(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHEcrit(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[30], e);
        }
    }

    /**
     * Forwards l and s to jniHModifieGroupe.
     */
    @Override
    public boolean hModifieGroupe(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHModifieGroupe(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[218], e);
        }
    }

    /**
     * Two-string form: null is passed for the remaining three strings of jniHOuvreAnalyse, and
     * entry 59 is shared with the five-string overload.
     */
    @Override
    public boolean hOuvreAnalyse(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHOuvreAnalyse(getLongX(), s, s2, null, null, null);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[59], e);
        }
    }

    /**
     * Forwards l and i to the jniHInfoFichier overload without a string.
     */
    @Override
    public WDObjet getObjectLongIntK(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoFichier(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[40], e);
        }
    }

    /**
     * Reads with jniHLit using l, i and i2, resolves no handle first, and copies every registered
     * field of l into the record.
     */
    @Override
    public HFRecordBlock hLit(long l, long i, int i2) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(l));
        return buildRecord(l,handles,true,hfDatabase.jniHLit(getLongX(), l, i, i2));
    }

    /**
     * Passes l and i to jniGetLangue.
     */
    @Override
    public String getStringLongK(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetLangue(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[46], e);
        }
    }

    /**
     * Returns true without consulting hfDatabase or context, so it still answers true after
     * release.
     */
    @Override
    public boolean isOpenK() throws HfException {
        return true;
    }

    /**
     * Forwards l to jniHDesactiveFiltre; hActiveFiltre is the matching call.
     */
    @Override
    public boolean hDesactiveFiltre(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDesactiveFiltre(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[179], e);
        }
    }

    /**
     * Passes l and s to jniHInterditAccesBaseDeDonnees.
     */
    @Override
    public boolean hInterditAccesBaseDeDonnees(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInterditAccesBaseDeDonnees(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[32], e);
        }
    }

    /**
     * Forwards s to jniHTransactionAnnule; hTransactionAnnuleSurConnexion shares entry 16.
     */
    @Override
    public boolean hTransactionAnnule(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionAnnule(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[16], e);
        }
    }

    /**
     * Form of hDetruitTriggerServeur that takes no key.
     */
    @Override
    public boolean hDetruitTriggerServeur(String s, String s2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHDetruitTriggerServeur(getLongX(), s, s2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[18], e);
        }
    }

    /**
     * Passes l, i and i2 to jniGetPropRubriqueLong.
     */
    @Override
    public long getLongLongIntL(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetPropRubriqueLong(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[114], e);
        }
    }

    /**
     * Forwards l and the long i to jniHInfoRubrique; getStringLongIntQ calls the overload taking
     * an int and shares entry 11.
     */
    @Override
    public String getStringLongL(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoRubrique(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[11], e);
        }
    }

    /**
     * Returns jniHRazClient for the context id.
     */
    @Override
    public boolean hRazClient() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRazClient(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[198], e);
        }
    }

    /**
     * Passes l to jniHAjouteGroupe.
     */
    @Override
    public boolean hAjouteGroupe(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAjouteGroupe(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[38], e);
        }
    }

    /**
     * Forwards l and i to jniHTransactionIsolation.
     */
    @Override
    public boolean hTransactionIsolation(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionIsolation(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[85], e);
        }
    }

    /**
     * Passes l and s to jniHSupprimeRequete.
     */
    @Override
    public boolean hSupprimeRequete(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeRequete(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[159], e);
        }
    }

    /**
     * Forwards s to jniHCreeTriggerServeur.
     */
    @Override
    public boolean hCreeTriggerServeur(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHCreeTriggerServeur(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[97], e);
        }
    }

    /**
     * Passes l and i to jniGetPropFichierString.
     */
    @Override
    public String getStringLongIntM(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetPropFichierString(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[221], e);
        }
    }

    /**
     * Forwards l and i to jniSetValeurNull; isNull reads through jniIsNull with the same pair.
     */
    @Override
    public void setValeurNull(long l, long i) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSetValeurNull(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[35], e);
        }
    }

    /**
     * Returns jniHTransactionFin for the context id.
     */
    @Override
    public boolean hTransactionFin() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionFin(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[101], e);
        }
    }

    /**
     * Forwards l to jniGetNouvelEnregistrement.
     */
    @Override
    public boolean getNouvelEnregistrement(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetNouvelEnregistrement(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[210], e);
        }
    }

    /**
     * Passes l, i and i2 to jniHSupprime.
     */
    @Override
    public boolean hSupprime(long l, long i, int i2) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprime(getLongX(), l, i, i2);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[58], e);
        }
    }

    /**
     * Forwards s to jniHChangeRepTous.
     */
    @Override
    public boolean hChangeRepTous(String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeRepTous(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[88], e);
        }
    }

    /**
     * Returns the string array of jniHFTListeMot for l and s.
     */
    @Override
    public String[] getStringArrayByNameM(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFTListeMot(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[136], e);
        }
    }

    /**
     * Passes l and i to jniHSecurite.
     */
    @Override
    public int getIntNumN(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSecurite(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[243], e);
        }
    }

    /**
     * Sends 0 for i, null for s and s2, and its own string in the last place of the long form, and
     * reports link errors with entry 193 instead of 155.
     */
    @Override
    public String hFiltreStringString(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFiltreStringString(getLongX(), l, 0,null,null,s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[193], e);
        }
    }

    /**
     * An unregistered key does nothing, not even a native release. For a registered key, cached
     * handle values other than -1 are collected, the key is removed from the map, then the handles
     * and finally the access are released natively; because the key goes first, it is gone even if
     * a native release throws. Example: handles caching 5, -1 and 9 give the array {5, 9}.
     */
    @Override
    public void releaseAccess(long cleAcces) throws HfException, WDJNIException {
        HfHandle handles[]=(HfHandle[])fieldsByHandle.get(new Long(cleAcces));
        if(handles!=null){
            ArrayList handleValues = new ArrayList(20);
            long valeurHandle;
            for(int i=0;i<handles.length;i++){
                valeurHandle = handles[i].getHandle();
                if(valeurHandle!=-1)
                    handleValues.add(new Long(valeurHandle));
            }
            handleValues.trimToSize();
            // The primitive array for releaseHandles is copied from the boxed list in the same
            // order, one slot per collected handle.
            long tHandlesLibererArray[] = new long[handleValues.size()];
            for(int i=0;i<tHandlesLibererArray.length;i++){
                tHandlesLibererArray[i] = ((Long)handleValues.get(i)).longValue();
            }
            // Supprime la clé des HF listés
            fieldsByHandle.remove(new Long(cleAcces));
            // Libère les Handles
            hfDatabase.releaseHandles(tHandlesLibererArray);
            // Libère l'accès à l'enregistrement
            hfDatabase.releaseAccess(cleAcces);
        }
    }

    /**
     * Forwards s to jniSQLDernier.
     */
    @Override
    public void sqlDernier(String s) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLDernier(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[31], e);
        }
    }

    /**
     * Returns jniSQLRecupEnCours for the context id.
     */
    @Override
    public boolean sqlRecupEnCours() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLRecupEnCours(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[29], e);
        }
    }

    /**
     * Passes l and i to jniHAnnuleRecherche.
     */
    @Override
    public boolean hAnnuleRecherche(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAnnuleRecherche(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[188], e);
        }
    }

    /**
     * Forwards l and i to jniHStatNbEnr; hStatNbDoublon takes the same pair.
     */
    @Override
    public long hStatNbEnr(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatNbEnr(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[196], e);
        }
    }

    /**
     * Calls jniSQLDeconnecte with the context id only.
     */
    @Override
    public void sqlDeconnecte() throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLDeconnecte(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[118], e);
        }
    }

    /**
     * Passes l to jniLibererIdConnexion.
     */
    @Override
    public void libererIdConnexion(long l) throws HfException, WDJNIException {
        try{
            hfDatabase.jniLibererIdConnexion(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[14], e);
        }
    }

    /**
     * Forwards s to jniSQLSuivant.
     */
    @Override
    public void sqlSuivant(String s) throws HfException, WDJNIException {
        try{
            hfDatabase.jniSQLSuivant(getLongX(), s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[57], e);
        }
    }

    /**
     * Passes l and i to jniHPrioriteClient.
     */
    @Override
    public boolean hPrioriteClient(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPrioriteClient(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[119], e);
        }
    }

    /**
     * Forwards l and s to jniHChangeMotDePasse.
     */
    @Override
    public boolean hChangeMotDePasse(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeMotDePasse(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[239], e);
        }
    }

    /**
     * Returns the int of jniSQLEnCours.
     */
    @Override
    public int getIntP() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLEnCours(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[161], e);
        }
    }

    /**
     * Form of the jniHGereServeur call without an object; shares entry 157.
     */
    @Override
    public String getStringLongIntP(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHGereServeur(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[157], e);
        }
    }

    /**
     * Passes l and i to jniHStatHeure; getStringLongB reads jniHStatDate with the same pair.
     */
    @Override
    public String getStringLongP(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatHeure(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[231], e);
        }
    }

    /**
     * Forwards l to jniHFerme; handles registered for l stay in fieldsByHandle until releaseAccess
     * or release.
     */
    @Override
    public boolean hFerme(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFerme(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[123], e);
        }
    }

    /**
     * Passes l and s to jniHInfoUtilisateur.
     */
    @Override
    public boolean hInfoUtilisateur(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoUtilisateur(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[115], e);
        }
    }

    /**
     * Forwards l and i to jniHStatNbDoublon.
     */
    @Override
    public long hStatNbDoublon(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHStatNbDoublon(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[132], e);
        }
    }

    /**
     * Int form of the jniHInfoRubrique call made by getStringLongL.
     */
    @Override
    public String getStringLongIntQ(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoRubrique(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[11], e);
        }
    }

    /**
     * Keyed form of hTransactionFin, sharing entry 101.
     */
    @Override
    public boolean hTransactionFinSurConnexion(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionFinSurConnexion(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[101], e);
        }
    }

    /**
     * Passes l and s to jniHChangeNom.
     */
    @Override
    public boolean hChangeNom(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHChangeNom(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[217], e);
        }
    }

    /**
     * Returns the string array of jniSQLTitreCol.
     */
    @Override
    public String[] getStringArrayQ() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLTitreCol(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[130], e);
        }
    }

    /**
     * One-argument form of jniHPriorite, sharing entry 4 with getIntB.
     */
    @Override
    public int getIntR(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHPriorite(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[4], e);
        }
    }

    /**
     * Passes l and i to jniGetPropFichierLong.
     */
    @Override
    public long getLongLongIntR(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniGetPropFichierLong(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[113], e);
        }
    }

    /**
     * Returns jniHRAZGroupe for the context id.
     */
    @Override
    public boolean hRAZGroupe() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRAZGroupe(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[160], e);
        }
    }

    /**
     * Forwards l and i to jniIsNull.
     */
    @Override
    public boolean isNull(long l, long i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniIsNull(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[43], e);
        }
    }

    /**
     * Passes l and s to jniHSupprimeUtilisateur.
     */
    @Override
    public boolean hSupprimeUtilisateur(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeUtilisateur(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[106], e);
        }
    }

    @Override
    public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
    }

    /**
     * Forwards l and i to jniHListeElementStocke.
     */
    @Override
    public String getStringLongIntS(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeElementStocke(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[148], e);
        }
    }

    /**
     * Frees everything this session registered, then ends it. Every key and every cached handle
     * other than -1 is gathered, the map is cleared, the handles are released before the accesses,
     * and then the WDHF itself. An IllegalArgumentException anywhere in that block is swallowed,
     * so the context is still detached and released; an HfException or WDJNIException leaving the
     * block skips those steps.
     */
    @Override
    public void release() throws HfException, WDJNIException {
        try{
            // An empty map skips collection and the native release of handles and accesses, but
            // hfDatabase.release still runs.
            if(fieldsByHandle.size()>0){
                java.util.ArrayList FICHIER_arrayHf=new java.util.ArrayList(30);
                java.util.ArrayList HANDLE_arrayHf=new java.util.ArrayList(200);
                // Every key is a Long, because each put in this class boxes its key with new Long,
                // and the Set<Long> cast relies on that.
                for(Long val : (Set<Long>) fieldsByHandle.keySet()){
                    FICHIER_arrayHf.add(val);
                    HfHandle handles[] = (HfHandle[])fieldsByHandle.get(val);
                    long valeurHandle;
                    for(int j=0;j<handles.length;j++){
                        valeurHandle = handles[j].getHandle();
                        if(valeurHandle!=-1){
                            try{
                                HANDLE_arrayHf.add(new Long(valeurHandle));
                            }
                            catch (java.lang.IllegalArgumentException excep) {
                               throw excep;
                            }
                        }
                    }
                }
                FICHIER_arrayHf.trimToSize();
                long fichiers[]=new long[FICHIER_arrayHf.size()];
                try{
                    for(int j=0;j<fichiers.length;j++){
                        fichiers[j]=((Long)FICHIER_arrayHf.get(j)).longValue();
                    }
                }
                catch(java.lang.IllegalArgumentException excep){
                    throw excep;
                }
                HANDLE_arrayHf.trimToSize();
                long handles[]=new long[HANDLE_arrayHf.size()];
                try{
                    for(int j=0;j<handles.length;j++){
                        handles[j]=((Long)HANDLE_arrayHf.get(j)).longValue();
                    }
                }
                catch(java.lang.IllegalArgumentException excep){
                    throw excep;
                }
                // Cleared before the native release calls, so the map is already empty even if one
                // of them throws.
                fieldsByHandle.clear();
                // Libère les handles
                hfDatabase.releaseHandles(handles);
                // Libère les accès en édition
                hfDatabase.releaseAccesses(fichiers);
            }
            // Runs whether or not any access was registered.
            hfDatabase.release();
        }
        catch(java.lang.IllegalArgumentException excep){}
        
        // The context is detached before it is released.
        context.detach();
        context.release();
        
        // After these assignments getLongX throws NullPointerException, so no forwarding method
        // can reach the native layer again through this instance.
        context = null;
        hfDatabase = null;
    }

    /**
     * Returns the int of jniSQLNbLig; getIntJ returns the one from jniSQLNbCol.
     */
    @Override
    public int getIntT() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLNbLig(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[215], e);
        }
    }

    /**
     * Keyed form of hTransactionAnnule, sharing entry 16.
     */
    @Override
    public boolean hTransactionAnnuleSurConnexion(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionAnnuleSurConnexion(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[16], e);
        }
    }

    /**
     * Passes l and i to jniHSupprimeSauvegarde.
     */
    @Override
    public boolean hSupprimeSauvegarde(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeSauvegarde(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[207], e);
        }
    }

    /**
     * Forwards l and s to jniHSupprimeCollection.
     */
    @Override
    public boolean hSupprimeCollection(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSupprimeCollection(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[72], e);
        }
    }

    
    /**
     * Returns the int of jniSQLRequete.
     */
    @Override
    public int getIntU() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLRequete(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[92], e);
        }
    }

    /**
     * Exactly -1 for l calls jniHVerifieStrutureTous with i alone; every other value, other
     * negatives included, is passed as a key to jniHVerifieStruture. Both branches report link
     * errors with entry 191.
     */
    @Override
    public int getIntLongU(long l, int i) throws HfException, WDJNIException {
        if(l==-1){
            try{
                return hfDatabase.jniHVerifieStrutureTous(getLongX(), i);
            }catch(java.lang.UnsatisfiedLinkError e){
                throw new WDJNIException(ENCODED_STRINGS[191], e);
            }
        }
        else {
            try{
                return hfDatabase.jniHVerifieStruture(getLongX(), l, i);
            }catch(java.lang.UnsatisfiedLinkError e){
                throw new WDJNIException(ENCODED_STRINGS[191], e);
            }
        }
    }

    /**
     * Forwards l to jniHListeParametre.
     */
    @Override
    public String getStringLongU(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeParametre(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[131], e);
        }
    }

    /**
     * Passes l and s to jniHVersFichier.
     */
    @Override
    public boolean hVersFichier(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHVersFichier(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[174], e);
        }
    }

    /**
     * Delegates to hfDatabase.getNbEnrWhileFilling with l and returns its long.
     */
    @Override
    public long getLongV(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.getNbEnrWhileFilling(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[124], e);
        }
    }

    /**
     * Returns the int of jniSQLConnexion.
     */
    @Override
    public int getIntW() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniSQLConnexion(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[249], e);
        }
    }

    /**
     * Forwards l to jniHTransactionListe.
     */
    @Override
    public String getStringLongW(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHTransactionListe(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[219], e);
        }
    }

    /**
     * Passes l and i to jniHAnnuleSauvegarde.
     */
    @Override
    public boolean hAnnuleSauvegarde(long l, int i) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAnnuleSauvegarde(getLongX(), l, i);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[211], e);
        }
    }

    /**
     * Forwards l and s to jniHAlias; hAnnuleAlias takes s alone.
     */
    @Override
    public boolean hAlias(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHAlias(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[134], e);
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectoutput) throws IOException {
    }

    /**
     * Calls jniHSauvePosition with 0 as the second argument and shares entry 6 with
     * hSauvePosition.
     */
    @Override
    public int getIntXLong(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHSauvePosition(getLongX(), l, 0);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[6], e);
        }
    }

    /**
     * Every native call is prefixed with this id, read from hfDatabase each time, so a copy made
     * by duplicate reports whatever its own duplicated WDHF returns. It dereferences hfDatabase,
     * so after release it throws NullPointerException, which the UnsatisfiedLinkError catches
     * around each call do not convert.
     */
    @Override
    public long getLongX() {
        return hfDatabase.getContextId();
    }

    /**
     * Passes l and s to jniHInfoProprieteServeur.
     */
    @Override
    public String getStringLongNameX(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHInfoProprieteServeur(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[224], e);
        }
    }

    /**
     * Forwards l to jniHListeGroupe.
     */
    @Override
    public String getStringY(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHListeGroupe(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[100], e);
        }
    }
    
    /**
     * Passes l and s to jniHEnregistrementVersJSON.
     */
    @Override
    public String getStringNameY(long l, String s) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHEnregistrementVersJSON(getLongX(), l, s);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[52], e);
        }
    }

    /**
     * Returns jniIsErreurFatale for the context id.
     */
    @Override
    public boolean isErreurFatale() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniIsErreurFatale(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[194], e);
        }
    }

    /**
     * Returns jniHRazUtilisateur for the context id.
     */
    @Override
    public boolean hRazUtilisateur() throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHRazUtilisateur(getLongX());
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[167], e);
        }
    }

    /**
     * Forwards l to jniHFermeConnexion.
     */
    @Override
    public boolean hFermeConnexion(long l) throws HfException, WDJNIException {
        try{
            return hfDatabase.jniHFermeConnexion(getLongX(), l);
        } catch(java.lang.UnsatisfiedLinkError e){
            throw new WDJNIException(ENCODED_STRINGS[17], e);
        }
    }
    

    /**
     * Rewrites chars in place, XOR-ing each one with one of five constant keys picked by its index
     * modulo 5, and returns the interned string. Indexes 0, 5 and 10 share the first key, while
     * index 7 uses the third, since 7 % 5 = 2. The array passed in is modified, so the caller's
     * copy no longer holds its input afterwards.
     */
    private static String decodeString(char chars[]) {
        char decoded;
        char key;
        int length = chars.length;
        int index;
        for(index = 0; length > index; ++index) {
            switch(index % 5) {
                case 0: {
                    key = '\u004A';
                    break;
                }
                case 1: {
                    key = '\u0024';
                    break;
                }
                case 2: {
                    key = '\u007C';
                    break;
                }
                case 3: {
                    key = '\u001E';
                    break;
                }
                default: {
                    key = '\u003F';
                }
            }

            decoded = (char)(chars[index] ^ key);
            chars[index] = decoded;
        }

        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Only a one-character input is altered: its single char is XOR-ed with 63 before decodeString
     * sees it. Longer inputs are returned as their plain char arrays.
     */
    private static char[] toCharArray(String value) {
        char first;
        char[] chars = value.toCharArray();
        if(chars.length == 1) {
            first = (char)(chars[0] ^ 63);
            chars[0] = first;
        }

        return chars;
    }

    /**
     * Built once, when the class is initialised, by running each entry through toCharArray and
     * then decodeString. The forwarding methods index this table to pick the message of each
     * WDJNIException, so an index past its last entry would throw ArrayIndexOutOfBoundsException
     * at that throw site instead.
     */
    private static final String[] ENCODED_STRINGS = new String[]{
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray(""))
    };
    
}
