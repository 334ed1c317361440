/*
 * A BufferedInputStream whose mark() never keeps less than 128 KiB, so loadFromUrl can reset after
 * its bounds-only pass.
 */
package fr.pcsoft.wdjava.ui.image;

import java.io.BufferedInputStream;
import java.io.InputStream;

final class MarkableBufferedInputStream extends BufferedInputStream
{
    @Override
    public synchronized void mark(int readlimit)
    {
        super.mark(Math.max(readlimit, 128*1024));
    }

    MarkableBufferedInputStream(InputStream in)
    {
        super(in);
    }
}
