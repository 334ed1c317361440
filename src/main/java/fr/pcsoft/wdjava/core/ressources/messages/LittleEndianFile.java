package fr.pcsoft.wdjava.core.ressources.messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Classe gérant la lecture little endian des fichiers
 */
final class LittleEndianFile extends RandomAccessFile
{


  private byte[] buffer;

  /**
  * Constructeur 
  * @param file File
  * @param mode String
  * @throws FileNotFoundException
  */
  public LittleEndianFile(File file, String mode) throws FileNotFoundException
  {
    super(file, mode);
    buffer = new byte[8];
  }

  /**
  * Permet de lire un entier long little endian
  * @return long
  * @throws IOException
  */
  public final long readLongLE() throws IOException
  {
    readFully(buffer, 0, 8);
    return ((long)buffer[7] << 56) | ((long)(buffer[6] & 0xFF) << 48) | ((long)(buffer[5] & 0xFF) << 40) | ((long) (buffer[4] & 0xFF) << 32) |
    		((long)(buffer[3] & 0xFF) << 24) | ((long)(buffer[2] & 0xFF) << 16) | ((long)(buffer[1] & 0xFF) << 8) | ((long)buffer[0] & 0xFF);
  }

  /**
  * Permet de lire un entier little endian
  * @return int
  * @throws IOException
  */
  public final int readIntLE() throws IOException
  {
    super.readFully(buffer, 0, 4);
    return (buffer[3] << 24) | ((buffer[2] & 0xFF) << 16) |
        ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
  }
}
