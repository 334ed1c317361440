/*
 * Holds a native item handle with the name used to look it up, plus a position and flags, and
 * writes all four fields through Externalizable. The handle is -1 until it is set by the
 * constructor or fetched from WDHF by name.
 */
package fr.pcsoft.wdjava.database.hf.connection;

import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HfHandle implements Externalizable {
   
    private static final long serialVersionUID = 1L;
    
    private int position = 0;
    /**
     * -1 marks a handle not yet known, and resolveHandle tests for exactly this value.
     */
    private long handle = -1;
    private String name;
    private int flags = 0;

    public HfHandle() {
    }

    public HfHandle(long nativeHandle) {
        this.handle = nativeHandle;
    }

    public long fetchHandle(WDHF wdHf, long jChamp) throws HfException, WDJNIException {
        handle = wdHf.getItemHandle(jChamp, this.name);
        return handle;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int index) {
        this.position = index;
    }

    public long getHandle() {
        return this.handle;
    }

    public long resolveHandle(WDHF wdHf, long jChamp) throws HfException, WDJNIException {
        // Example: with a name set and the handle still -1, the first call asks WDHF and stores
        // the result, and later calls return that value with no lookup. If the lookup itself
        // returns -1, the next call looks it up again.
        return (handle != -1) ? handle : fetchHandle(wdHf, jChamp);
    }

    public String getName() {
        return this.name;
    }

    public void setFlags(int flags ) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The fields are read in the order writeExternal writes them: name, flags, position,
        // handle. Both methods must change together, and name must be non-null before writing,
        // because writeUTF rejects null.
        this.name = in.readUTF();
        this.flags = in.readInt();
        this.position = in.readInt();
        this.handle = in.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(this.name);
        out.writeInt(this.flags);
        out.writeInt(this.position);
        out.writeLong(this.handle);
    }
}
