package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * JDBCVarBytes is a class for VAR BYTE type
 */
public class JDBCVarBytes extends JDBCBytesBase {

    private static final String typeName = "VAR BYTE";

    /**
     * This method read value of  VAR BYTE type from request stream
     * @param r is the request stream
     * @see JDBCObjectBase#read(LinterRequest)
     */
    public void read(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("r", r);
            Debug.trcEnter(m);
        }

        m_isNull = false;
        m_value = r.readBytes();

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method writes value of  VAR BYTE type for transformation to server
     * @param r is the request stream
     * @see JDBCObjectBase#write(LinterRequest)
     */
    public void write(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("r", r);
            Debug.trcEnter(m);
        }

        // Type tag 12 matches getLinterType. Null is sent as a -1 length with no bytes after it.
        r.out.writeByte(LinterConst.tVarByte);

        if (m_isNull) {
            r.out.writeShort(-1);
        }
        else {
            // The length goes as a two-byte short ahead of the raw bytes, so it has to fit the
            // short range.
            r.out.writeShort((short) m_value.length);
            r.out.write(m_value, 0, m_value.length);
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method calculates size of internal buffer
     * @see JDBCObjectBase#size()
     */
    public int size() {
        int size;
        if (m_isNull) {
            // The 3 bytes are the type tag plus the length short, so a 10-byte value takes 13.
            size = 3;
        }
        else {
            size = 3 + m_value.length;
        }
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(size));
        }
        return size;
    }

    /**
     * This method returns linter protocol type value
     * @return 12
     * @see JDBCObjectBase#getLinterType()
     */
    public int getLinterType() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(LinterConst.tVarByte));
        }
        return LinterConst.tVarByte;
    }

    /**
     * This method returns name of type "VAR BYTE"
     * @return "VAR BYTE";
     * @see JDBCObjectBase#getTypeName()
     */
    public final String getTypeName() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, typeName);
        }
        return typeName;
    }

    /**
     * This method returns value of JDBCVarBytes as array of bytes
     * @see JDBCObjectBase#getBytes()
     */
    public final byte[] getBytes() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        byte[] result = null;

        if (!m_isNull) {
            // This is a copy, so callers cannot change the stored bytes.
            result = m_value.clone();
        }

        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * This method sets value of JDBCVarBytes as array of bytes
     * @param v is the array of bytes
     * @see JDBCObjectBase#setBytes(byte[])
     */
    public final void setBytes(byte[] v) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("value", v);
            Debug.trcEnter(m);
        }

        if (v == null) {
            setNull();
        }
        else {
            // Input longer than m_precision is cut, not rejected: with precision 8, a 12-byte
            // array keeps its first 8 bytes. Copying also keeps later changes to v out of the
            // stored value.
            int len = Math.min(v.length, m_precision);
            m_value = new byte[len];
            System.arraycopy(v, 0, m_value, 0, len);
            m_isNull = false;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

}
