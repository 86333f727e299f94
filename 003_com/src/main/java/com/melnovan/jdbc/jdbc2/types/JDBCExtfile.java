package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

/** This class represents a EXTFILE Linter type */

public class JDBCExtfile extends JDBCVarChar {

	/* The field to the returned typename in the getTypeName */
	private static final String typeName = "EXTFILE";

	/** Read into a local Java rep... */

	public void read(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("r", r);
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;

		// The value is a fixed 513-byte field. It is decoded with the request encoding when one is
		// set, otherwise with the platform default.
		byte[] tmp = r.readBytes(513);
		String enc = r.getEncoding();

		if (enc != null) {
			try {
				m_value = new String(tmp, enc);
			} catch (UnsupportedEncodingException e1) {
				if (Debug.debug) {
					Debug.trcCatchException(e1);
					Debug.trcThrowLinterErrorException(15003);
				}

				// An encoding name that Java does not support is reported as LinterError 15003.
				throw new LinterError(15003);
			}
		} else
			m_value = new String(tmp);

		// a value made only of NUL characters is treated as empty.
		boolean blank = true;
		// The loop stops at the first character that is not NUL.
		for (int i = 0; i < 513 && blank; i++) {
			blank = m_value.charAt(i) == '\000';
		}
		if (blank)
			m_value = "";
		else
			m_value = m_value.trim();

		if (Debug.debug)
			Debug.trcReturn();

	}

	public int getLinterType() {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, (new Integer(18)));
		return 18;
	}

	public String getTypeName() {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, typeName);
		return typeName;
	}

} // End of JDBCExtfile class
