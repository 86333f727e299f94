/*
 * Fixed-width CHAR column value kept as a String. read takes exactly m_precision bytes from the
 * request and decodes them with the request's encoding, or with the platform default when there is
 * none. write sends the type byte and then either a length of -1 for NULL or the text through
 * writeVARCHAR. setString cuts input to m_precision characters.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCChar extends JDBCCharBase {

	private static final String typeName = "CHAR";

	@Override
	public void read(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("r", r);
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		byte[] b = r.readBytes(m_precision);
		String encoding = r.getEncoding();
		if (encoding != null) {
			try {
				m_value = new String(b, encoding);
			} catch (UnsupportedEncodingException e) {
				if (Debug.debug) {
					Debug.trcCatchException(e);
					Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
				}
				// An encoding name that Java does not recognise is reported as
				// E_UNSUPPORTED_ENCODING instead of the IO exception.
				throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
			}
		} else {
			m_value = new String(b);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void write(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("r", r);
			Debug.trcEnter(traceArgs);
		}
		if (m_isNull) {
			r.out.writeByte(LinterConst.tChar);
			r.out.writeShort(-1);
		} else {
			// write var char,
			r.out.writeByte(LinterConst.tChar);
			r.out.writeVARCHAR(getString());
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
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
		// varchar
		int size = 3;
		// Adds 3 for the type byte and the length to the default-charset byte count of m_value;
		// "abc" in a single-byte charset gives 6.
		size += m_value.getBytes().length;
		if (Debug.debug) {
			Debug.trcReturn(new Integer(size));
		}
		return size;
	}

	@Override
	public final int getLinterType() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(LinterConst.tChar));
		}
		return LinterConst.tChar;
	}

	@Override
	public final String getTypeName() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, typeName);
		}
		return typeName;
	}

	@Override
	public final void setString(String value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", value);
			Debug.trcEnter(traceArgs);
		}
		if (value == null) {
			setNull();
		} else {
			// Cuts by UTF-16 char count, not by bytes; with m_precision 5, "abcdefg" is stored as
			// "abcde".
			if (value.length() > m_precision) {
				m_value = value.substring(0, m_precision);
			} else {
				m_value = new String(value);
			}
			m_isNull = false;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

}
