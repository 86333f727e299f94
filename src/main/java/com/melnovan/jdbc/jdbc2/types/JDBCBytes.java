/*
 * Handles BYTE columns as fixed-width byte arrays. read takes exactly m_precision bytes, and
 * setBytes pads with zeros or truncates every input to m_precision. write sends type code
 * LinterConst.tByte, then -1 for NULL or a short length followed by the raw bytes, and size
 * reports the matching 3 or 3 plus length. getBytes and getObject hand out clones, so callers
 * cannot alter the stored array. getString renders it through HexDumper.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Wrapper/accessor methods for Linter BYTE types.
 */
public class JDBCBytes extends JDBCBytesBase
{

    /**
     * Read the contents of a BYTE from a linter stream.
     *
     * @param r LinterRequest object being read.
     * @exception SQLException
     */
    public void read(LinterRequest r) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("r", r);
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        // Always exactly m_precision bytes, matching the fixed width that setBytes enforces.
        m_value = r.readBytes(m_precision);
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public void write(LinterRequest r) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("r", r);
            Debug.trcEnter(hm);
        }
        r.out.writeByte(LinterConst.tByte);
        if (m_isNull)
        {
            r.out.writeShort(-1);
        }
        else
        {
            // Sends the array's own length, which for values set through setBytes or read from the
            // request equals m_precision.
            r.out.writeShort((short) m_value.length);
            r.out.write(m_value, 0, m_value.length);
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    /**
     * Return the size of this column in linter.
     *
     * @return int Linter size.
     */
    public int size()
    {
        int size = m_isNull ? 3 : 3 + m_value.length;
        if (Debug.debug)
            Debug.trcReturn(new Integer(size));
        return size;
    }


    public final int getLinterType()
    {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, new Integer(LinterConst.tByte));
        return LinterConst.tByte;
    }


    public final String getTypeName()
    {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, typeName);
        return typeName;
    }


    public final Object getObject() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        // Same clone as getBytes, so the Object view is a byte[] or null.
        byte rc[] = getBytes();
        if (Debug.debug)
            Debug.trcReturn(rc);
        return rc;
    }


    public final byte[] getBytes() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        // Cloning keeps a caller's edits out of the stored value. NULL gives null.
        byte rc[] = m_isNull ? null : m_value.clone();
        if (Debug.debug)
            Debug.trcReturn(rc);
        return rc;
    }


    public final void setBytes(byte[] value) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", value);
            Debug.trcEnter(hm);
        }
        if (value == null)
        {
            setNull();
        }
        else
        {
            // The stored array is always m_precision long. With precision 4, {1,2} becomes
            // {1,2,0,0}, and a 6-byte input keeps only its first 4 bytes.
            int len = Math.min(value.length, m_precision);
            m_value = new byte[m_precision];
            System.arraycopy(value, 0, m_value, 0, len);
            m_isNull = false;
        }
        if (Debug.debug)
            Debug.trcReturn();
    }


    public final String getString() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        // Produces a hex rendering through HexDumper rather than the bytes as text, or null for
        // NULL.
        String rc = m_isNull ? null : HexDumper.hexDump(m_value);
        if (Debug.debug)
            Debug.trcReturn(rc);
        return rc;
    }


    /**
     * Returned unchanged by getTypeName.
     */
    private static final String typeName = "BYTE";
}
