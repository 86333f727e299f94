/*
 * Reads a column value stored as a fixed 513-byte field from the request and decodes it with the
 * request's encoding. A field made up only of NUL characters becomes an empty string; any other
 * field is trimmed. Reports the Linter type code 18 and the type name EXTFILE, and inherits
 * everything else from JDBC4VarChar.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

/*********************************************
 *
 * This class reads in a string that
 * has a fixed length defined by our Linter Type:
 *
 *********************************************/

public class JDBC4Extfile extends JDBC4VarChar {

    /**
     * Shared by getTypeName() and its trace output.
     */
    private static final String typeName = "EXTFILE";

    @Override
    public void read(LinterRequest r) throws SQLException {
        if(Debug.debug) {
            HashMap<String,Object> tmp=new HashMap<String, Object>();
            tmp.put("r",r);
            Debug.trcEnter(tmp);
        }

        // Set ourselves as not null:
        m_isNull = false;

        // Read in our fixed length string:
        byte[] out = r.readBytes(513);

        // Convert to String:
        String encoding = r.getEncoding();
        // A null encoding falls back to new String(byte[]), which decodes with the platform
        // default charset.
        if (encoding != null) {
            try {
                m_value = new String(out, encoding);
            } catch (UnsupportedEncodingException e) {
                // The checked encoding exception becomes a LinterError, so callers see only
                // SQLException subtypes.
                if(Debug.debug) {
                    Debug.trcCatchException(e);
                    Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
                }
                throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING);
            }
        } else {
            m_value = new String(out);
        }

        // If it is all zeros just trim it out.
        boolean allZeros = true;

        // Stops at the first non-NUL character; for a field starting "\0\0a", the loop ends after
        // looking at index 2.
        for (int i = 0; i < 513 && allZeros; i++)
            allZeros = m_value.charAt(i) == '\0';

        // Padding counts as content only when other characters exist: 513 NULs give "", while
        // "abc" followed by 510 NULs trims to "abc", since trim removes characters at or below
        // space.
        if (allZeros)
            m_value = "";
        else
            m_value = m_value.trim();

        // Return
        if(Debug.debug) Debug.trcReturn();
    }

    @Override
    public int getLinterType() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(18));
        }

        // The same constant is traced and returned, so the log always matches the result.
        return (18);
    }

    @Override
    public String getTypeName() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, typeName);
        }

        return (typeName);
    }
}
