package fr.pcsoft.wdjava.database.hf.connection;

import java.io.IOException;

/**
 * As a subclass of IOException, it is also caught by any handler for IOException.
 */
public class HfException extends IOException {
    
    /**
     * Builds an exception with no message and no cause.
     */
    public HfException() {
        super();
    }

    // The message is not kept.
    public HfException(String message) {
    }

    // Neither the message nor the cause is kept.
    public HfException(String message, Throwable cause) {
    }
}
