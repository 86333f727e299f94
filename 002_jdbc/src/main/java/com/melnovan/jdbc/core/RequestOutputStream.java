/*
 * Accumulates a request body in a growable byte array and writes multi-byte values high byte
 * first. Callers append values with the write methods, then writeTo sends the bytes to a stream
 * after a two-byte length prefix. Each mutating method locks the instance or delegates to one that
 * does, and incSize grows the array on demand.
 */
package com.melnovan.jdbc.core;

import java.io.IOException;
import java.io.OutputStream;

public class RequestOutputStream extends OutputStream
{
    protected byte[] m_buf;
    protected int    m_count;
 
    public RequestOutputStream()
    {
        this(32);
    }

    /**
     * Uses the given array itself as the buffer and counts all of it as already written, so later
     * writes append after its contents.
     */
    public RequestOutputStream(byte[] buf)
    {
        m_buf = buf;
        m_count = buf.length;
    }

    public RequestOutputStream( int size )
    {
        if ( size < 0 )
            throw new IllegalArgumentException( "Negative initial size: " + size );
        m_count = 0;
        m_buf = new byte[size];
    }

    /**
     * Makes room for added more bytes by growing to the larger of double the current length or
     * exactly what is needed; e.g. a full 10-byte buffer taking 4 more grows to 20. Only the first
     * m_count bytes are copied across.
     */
    private void incSize(int added)
    {
        int required = m_count + added;
        if ( required > m_buf.length )
        {
            byte[] tmp = new byte[Math.max(m_buf.length << 1, required)];
            System.arraycopy( m_buf, 0, tmp, 0, m_count );
            m_buf = tmp;
        }
    }

    public synchronized void write( int b )
    {
        incSize( 1 );
        m_buf[m_count++] = (byte)b;
    }

    public synchronized void write( byte[] b, int off, int len )
    {
        // Clamps len to the bytes available after off; e.g. a 5-byte array with off 3 and len 10
        // copies 2 bytes.
        len = Math.min( len, b.length - off );
        incSize( len );
        System.arraycopy( b, off, m_buf, m_count, len );
        m_count += len;
    }

    public synchronized void writeTo( OutputStream out ) throws IOException
    {
         // The prefix carries the low 16 bits of the count, high byte first; 300 bytes gives 0x01
         // then 0x2C before the data.
         out.write( (m_count >>> 8) & 0xFF );
         out.write( (m_count >>> 0) & 0xFF );
         out.write( m_buf, 0, m_count );
    }

    public synchronized void reset()
    {
        // Only the count is cleared; the array keeps its size and later writes overwrite the old
        // bytes.
        m_count = 0;
    }

    /**
     * Returns a new array holding just the written bytes, so later writes don't change it.
     */
    public synchronized byte toByteArray()[]
    {
        byte[] newbuf = new byte[m_count];
        System.arraycopy(m_buf, 0, newbuf, 0, m_count);
        return newbuf;
    }

    public int size()
    {
        return m_count;
    }

    @Override
	public void close()
    {
    }

    public final synchronized void writeBoolean (boolean v )
    {
        incSize(1);
        m_buf[m_count++] = (byte)(v?1:0);
    }

    public final synchronized void writeByte(int v)
    {
        incSize(1);
        m_buf[m_count++] = (byte)(v & 0xFF);
    }

    public final synchronized void writeShort(int v)
    {
        incSize(2);
        m_buf[m_count++] = (byte)((v >>> 8) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 0) & 0xFF);
    }

    public final synchronized void  writeChar(int v)
    {
        incSize(2);
        m_buf[m_count++] = (byte)((v >>> 8) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 0) & 0xFF);
    }

    public final synchronized void writeInt (int v)
    {
        incSize(4);
        m_buf[m_count++] = (byte)((v >>> 24) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 16) & 0xFF);
        m_buf[m_count++] = (byte)((v >>>  8) & 0xFF);
        m_buf[m_count++] = (byte)((v >>>  0) & 0xFF);
    }

    public final synchronized void writeLong (long v)
    {
        incSize(8);
        m_buf[m_count++] = (byte)((v >>> 56) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 48) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 40) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 32) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 24) & 0xFF);
        m_buf[m_count++] = (byte)((v >>> 16) & 0xFF);
        m_buf[m_count++] = (byte)((v >>>  8) & 0xFF);
        m_buf[m_count++] = (byte)((v >>>  0) & 0xFF);
    }

    /**
     * Writes the IEEE 754 bit pattern through writeInt, which does the locking.
     */
    public final void writeFloat (float v)
    {
        writeInt(Float.floatToIntBits(v));
    }

    public final void writeDouble (double v)
    {
        writeLong(Double.doubleToLongBits(v));
    }

    /**
     * Keeps only the low 8 bits of each char, one byte per char.
     */
    public final synchronized void writeBytes (String s)
    {
        int slen = s.length();
        incSize(slen);
        for (int i = 0 ; i < slen ; i++) {
            m_buf[m_count++] = (byte)(s.charAt(i) & 0xFF);
        }
    }

    public final synchronized void writeChars (String s)
    {
        int slen = s.length();
        incSize(2*slen);

        for (int i = 0 ; i < slen ; i++) {
            int v = s.charAt(i);
            m_buf[m_count++] = (byte)((v >>> 8) & 0xFF);
            m_buf[m_count++] = (byte)((v >>> 0) & 0xFF);
        }
    }

    /**
     * Encodes with the platform default charset, then writes the byte count as a two-byte prefix
     * before the bytes; in an ASCII-compatible charset "abc" becomes 00 03 61 62 63.
     */
    public final synchronized void writeVARCHAR (String s)
    {
        byte[] bytes = s.getBytes();
        int slen = bytes.length;
        incSize(slen+2);

        m_buf[m_count++] = (byte)((slen >>> 8) & 0xFF);
        m_buf[m_count++] = (byte)((slen >>> 0) & 0xFF);
        System.arraycopy(bytes, 0, m_buf, m_count, slen);
        m_count += slen;
    }

}
