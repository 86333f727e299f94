package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * JDBCVarChar is a class for representation as VARCHAR type in Java
 * @see com.melnovan.jdbc.jdbc2.types.JDBCCharBase
 */

public class JDBCVarChar extends JDBCCharBase {
    private static final String typeName = "VARCHAR";

    /**
     * This method read value of VARCHAR type from request stream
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

        // A length of zero or less reads as an empty string, not as null, and no bytes are read.
        short len = r.readShort();
        if (len > 0) {
            byte[] v = r.readBytes(len);
            // The bytes are decoded with the request's encoding, or the platform default when it
            // has none. An encoding Java does not support raises 15003.
            String encoding = r.getEncoding();
            if (encoding != null) {
                try {
                    m_value = new String(v, encoding);
                }
                catch (UnsupportedEncodingException e) {
                    if (Debug.debug) {
                        Debug.trcCatchException(e);
                        Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
                    }
                    throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING);
                }
            }
            else {
                m_value = new String(v);
            }

        }
        else {
            m_value = "";
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method writes value of VARCHAR type for transformation to server
     * @param r is the request stream
     * @see JDBCObjectBase#write(LinterRequest)
     */
    public void write(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("r", r);
            Debug.trcEnter(m);
        }

        // Type tag 11 matches getLinterType. Null is sent as a -1 length.
        r.out.writeByte(LinterConst.tVarChar);

        if (m_isNull) {
            r.out.writeShort(-1);
        }
        else {
            r.out.writeVARCHAR(this.getString());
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

        if (Debug.debug) {
            Debug.trcEnter();
        }

        if (m_isNull) {
            if (Debug.debug) {
                Debug.trcReturn(new Integer(3));
            }
            return 3;
        }

        // This counts default-charset bytes, not characters, so multibyte text takes more than its
        // length. Three characters of two bytes each give 3 + 6 = 9.
        byte[] v = m_value.getBytes();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(3 + v.length));
        }
        return 3 + v.length;
    }

    /**
     * This method returns linter protocol type value
     * @return 11
     * @see JDBCObjectBase#getLinterType()
     */
    public int getLinterType() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(LinterConst.tVarChar));
        }
        return LinterConst.tVarChar;
    }

    /**
     * This method returns name of type VARCHAR
     * @return "VARCHAR"
     * @see JDBCObjectBase#getTypeName()
     */
    public String getTypeName() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, typeName);
        }
        return typeName;
    }

    /**
     * This method sets value of JDBCVarChar as a Java String type
     * @param v is the value
     * @see JDBCObjectBase#setString(String)
     */
    public void setString(String v) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("value", v);
            Debug.trcEnter(m);
        }

        if (v == null) {
            setNull();
        }
        else {
            // The text is cut to m_precision characters (UTF-16 units, not bytes) without an
            // error. With precision 5, "abcdefg" becomes "abcde".
            if (v.length() > m_precision) {
                m_value = v.substring(0, m_precision);
            }
            else {
                m_value = new String(v);
            }

            m_isNull = false;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

}
