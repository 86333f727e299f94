/*
 * Caps a wrapped input stream at a given byte count. read forwards single bytes until the position
 * counter reaches the length given to the constructor, and from then on reports end of stream
 * without touching the wrapped stream.
 */
package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BinaryInputStream extends InputStream {
  InputStream m_binaryStream = null;
  long m_length = 0;
  long m_currentPos = 0;

  /**
   * Constructor de la clase
   * 
   * @param binaryStream
   *          InputStream
   * @param length
   *          long
   */
  public BinaryInputStream(InputStream binaryStream, long length) {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object s = binaryStream;
      t.put("binaryStream", s);
      Object l = new Long(length);
      t.put("length", l);
      Debug.trcConstructor(this, t);
    }

    m_currentPos = 0;

    m_binaryStream = binaryStream;
    m_length = length;

    if (Debug.debug)
      Debug.trcReturn();
  }

  public int read() throws IOException {
    if (Debug.debug)
      Debug.trcEnter();

    int ch = 0;

    // The counter advances on every call, including calls past the limit, so every read after
    // m_length returns -1. A length of 0 yields -1 at once.
    if (m_currentPos < m_length)
      ch = m_binaryStream.read();
    else
      ch = -1;

    m_currentPos++;

    if (Debug.debug)
      Debug.trcReturn(new Integer(ch));

    return ch;
  }
}
