/*
 * Holds a CHAR column as a String with a null flag. read takes exactly m_precision bytes from the
 * request and decodes them with the request's encoding, or the platform default when it has none.
 * write sends type code 1 followed by -1 or the string through writeVARCHAR. setString truncates
 * to m_precision characters. size counts 3 plus the default-charset byte length.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Wrapper/accessor methods for Linter CHAR types.
 */
public class JDBCChar extends JDBCCharBase
{

    /**
     * Read the contents of a CHAR from a linter stream.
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
        // The column is fixed width, so exactly m_precision bytes are taken from the request
        // whatever the text length.
        byte[] b = r.readBytes(m_precision);
        String encoding;
        if ((encoding = r.getEncoding()) != null)
        {
            try
            {
                m_value = new String(b, encoding);
            }
            catch (UnsupportedEncodingException e)
            {
                if (Debug.debug)
                {
                    Debug.trcCatchException(e);
                    Debug.trcThrowLinterErrorException(15003);
                }
                // An encoding name the JVM does not support becomes LinterError(15003). m_isNull
                // has already been cleared by then, but m_value keeps its old content.
                throw new LinterError(15003);
            }
        }
        else
            m_value = new String(b);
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
        r.out.writeByte(1);
        if (m_isNull)
        {
            r.out.writeShort(-1);
        }
        else
        {
            // The text goes through getString rather than m_value directly.
            r.out.writeVARCHAR(getString());
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    /**
     * Return the size of this column in linter.
     *
     * @return int Linter size
     */
    public int size()
    {
        if (Debug.debug)
            Debug.trcEnter();
        if (m_isNull)
        {
            if (Debug.debug)
                Debug.trcReturn(new Integer(3));
            return 3;
        }
        String s1 = m_value;
        // Encodes with the platform default charset, not the request encoding. For "abc" under a
        // one-byte charset the result is 3 + 3 = 6.
        byte[] b = s1.getBytes();
        int i = 3 + b.length;
        if (Debug.debug)
            Debug.trcReturn(new Integer(i));
        return i;
    }


    public final int getLinterType()
    {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, new Integer(1));
        return 1;
    }


    public final String getTypeName()
    {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, typeName);
        return typeName;
    }


    public final void setString(String value) throws SQLException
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
            // The limit counts chars, not bytes: with precision 5, "abcdefg" is stored as "abcde".
            // A string at or under the limit is kept whole.
            if (value.length() > m_precision)
            {
                m_value = value.substring(0, m_precision);
            }
            else
            {
                m_value = new String(value);
            }
            m_isNull = false;
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    /**
     * Returned unchanged by getTypeName.
     */
    private static final String typeName = "CHAR";
}
