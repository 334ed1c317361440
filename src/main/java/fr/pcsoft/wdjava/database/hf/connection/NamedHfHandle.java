/*
 * Adds a label and a value to HfHandle, both starting as empty strings, and appends them after the
 * parent's fields when externalized. getValue and setValue are final, while getLabel and setLabel
 * can be overridden.
 */
package fr.pcsoft.wdjava.database.hf.connection;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NamedHfHandle extends HfHandle {   
    
    private String value = "";
    private String label = "";

    public NamedHfHandle() {
    }

    public NamedHfHandle(long nativeHandle) {
        super(nativeHandle);
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The stream layout is HfHandle's four fields followed by label and then value, and
        // writeExternal must use the same order. Setting label or value to null makes writeUTF
        // fail when the object is written.
        super.readExternal( in );
        this.label = in.readUTF();
        this.value = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal( out );
        out.writeUTF( this.label );
        out.writeUTF( this.value );
    }

}
