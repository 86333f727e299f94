/*
 * Holds a fixed-length byte column whose length is m_precision. read takes exactly that many
 * bytes, and setBytes cuts or zero-pads input to that length.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

public final class JDBCBytes extends JDBCBytesBase {
    private static final String typeName = "BYTE";
    protected JDBCInputStream m_stream = null;

    public JDBCBytes(int length) {
        super(length);
    }

    public void read(LinterRequest req) throws SQLException { 
        m_isNull = false;
        m_value = req.readBytes(m_precision);
    }

    public void write(LinterRequest req) throws SQLException {
        req.out.writeByte(getLinterType());
        if (m_isNull) {
            req.out.writeShort(-1);
        } else {
            // The length goes out as a short, and size() counts the same three header bytes plus
            // the data.
            req.out.writeShort((short)m_value.length);
            req.out.write(m_value, 0, m_value.length);
        }
    }
    public int size() {
        return m_isNull ? 3 : 3 + m_value.length;
    }
    
    public final int getLinterType() {
        return 6;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final Object getObject() throws SQLException {
        return getBytes();
    }

    public final byte[] getBytes() throws SQLException {
        byte[] data = null;
        // A clone is returned so callers cannot change the stored bytes.
        if (!m_isNull) { data = m_value.clone(); }
        return data;
    }

    public final void setBytes(byte[] data) throws SQLException {
        if (data == null) {
            setNull();
        } else {
            // With m_precision 4, {1, 2} is stored as {1, 2, 0, 0}, and a six-byte array keeps
            // only its first four bytes.
            int length = Math.min(data.length, m_precision);
            m_value = new byte[m_precision];
            System.arraycopy(data, 0, m_value, 0, length);
            m_isNull = false;
        }
    }
    public final String getString() throws SQLException {
        return m_isNull ? null : HexDumper.hexDump(m_value);
    }
}
