/*
 * Holds a CHAR value of at most m_precision characters as a String. read decodes m_precision bytes
 * with the platform default charset, and write sends the value as a VARCHAR.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

public class JDBCChar extends JDBCCharBase {
    private static final String typeName = "CHAR";
    
    public JDBCChar(int precision) {
        super(precision);
    }
    
    public void read(LinterRequest req) throws SQLException { 
        m_isNull = false;
        byte[] bytes = req.readBytes(m_precision);
        m_value = new String(bytes);
    }
    
    public void write(LinterRequest req) throws SQLException {
        req.out.writeByte(getLinterType());
        if (m_isNull) {
            req.out.writeShort(-1);
        } else {
            req.out.writeVARCHAR(getString());
        }
    }
    public int size() {
        // size counts bytes in the default charset while setString limits characters, so with
        // multi-byte characters the two differ.
        return m_isNull ? 3 : 3 + m_value.getBytes().length;
    }
    
    public final int getLinterType() {
        return 1;
    }
    public final String getTypeName() {
        return typeName;
    }
    
    public final void setString(String src) throws SQLException {
        if (src == null) {
            setNull();
        } else {
            // With m_precision 3, "abcd" is stored as "abc".
            m_value = src.length() > m_precision ? src.substring(0,m_precision) : new String(src);
            m_isNull = false;
        }
    }
}
