/*
 * Wraps a single typed value for the JDBC 4 layer of the driver. The create method turns a numeric
 * type code into a JDBC4 value holder. Every JDBC 4 getter and setter here forwards to the holder
 * in the inherited object field, after getJDBC4Object checks that it implements JDBC4Object; if it
 * does not, each such call throws SQLException before doing anything else. Under Debug.debug each
 * method records entry with its arguments and records the return on normal exit, so a failing
 * delegate leaves no return trace. The class declares no state of its own.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCObjectBase;
import com.melnovan.jdbc.jdbc4.types.JDBC4Blob;
import com.melnovan.jdbc.jdbc4.types.JDBC4Boolean;
import com.melnovan.jdbc.jdbc4.types.JDBC4Bytes;
import com.melnovan.jdbc.jdbc4.types.JDBC4Char;
import com.melnovan.jdbc.jdbc4.types.JDBC4Decimal;
import com.melnovan.jdbc.jdbc4.types.JDBC4Double;
import com.melnovan.jdbc.jdbc4.types.JDBC4Extfile;
import com.melnovan.jdbc.jdbc4.types.JDBC4Float;
import com.melnovan.jdbc.jdbc4.types.JDBC4Int;
import com.melnovan.jdbc.jdbc4.types.JDBC4Long;
import com.melnovan.jdbc.jdbc4.types.JDBC4NChar;
import com.melnovan.jdbc.jdbc4.types.JDBC4NVarChar;
import com.melnovan.jdbc.jdbc4.types.JDBC4Object;
import com.melnovan.jdbc.jdbc4.types.JDBC4SmallInt;
import com.melnovan.jdbc.jdbc4.types.JDBC4Timestamp;
import com.melnovan.jdbc.jdbc4.types.JDBC4VarBytes;
import com.melnovan.jdbc.jdbc4.types.JDBC4VarChar;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Linter Object class
 */
public class LinterObjectImpl extends com.melnovan.jdbc.jdbc2.LinterObjectImpl 
				implements JDBC4Object {
	
	/**
	 * Constructor for LinterObjectImpl
	 */
	public LinterObjectImpl (int a_type) throws SQLException {
		// The type code goes unchanged to the superclass constructor before any tracing, so a
		// failure there throws before a trace is written, and the trace records the object only
		// once the superclass has finished building it.
		super(a_type);
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("type", a_type);
			Debug.trcConstructor(this, params);
		}
	}

	/**
	 * Creates value holders of a given SQL type
	 * @param a_type SQL type
	 * @return value holder
	 * @exception SQLException
	 */
	@Override
	public Object create(int a_type) throws SQLException {
		// The parameter map is built only when tracing is on, so ordinary calls pay nothing for
		// it; the same pattern repeats in every method below.
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("type", a_type);
			Debug.trcEnter(params);
		}

		JDBCObjectBase l_obj;

		// Each listed code yields a freshly constructed holder of one class; for example, code 5
		// gives JDBC4Decimal and code 17 gives JDBC4NVarChar. Sixteen codes are handled: 1 to 13
		// and 16 to 18. Every holder is typed as JDBCObjectBase, so a single return path serves
		// all cases.
		switch (a_type) {
		case 1:
			l_obj = new JDBC4Char();
			break;

		case 2:
			l_obj = new JDBC4Int();
			break;

		case 3:
			l_obj = new JDBC4Float();
			break;

		case 4:
			l_obj = new JDBC4Timestamp();
			break;

		case 5:
			l_obj = new JDBC4Decimal();
			break;

		case 6:
			l_obj = new JDBC4Bytes();
			break;

		case 7:
			l_obj = new JDBC4Blob();
			break;

		case 8:
			l_obj = new JDBC4SmallInt();
			break;

		case 9:
			l_obj = new JDBC4Double();
			break;

		case 10:
			l_obj = new JDBC4Long();
			break;
			
		case 11:
			l_obj = new JDBC4VarChar();
			break;
			
		case 12:
			l_obj = new JDBC4VarBytes();
			break;
			
		case 13:
			l_obj = new JDBC4Boolean();
			break;

		case 16:
			l_obj = new JDBC4NChar();
			break;
			
		case 17:
			l_obj = new JDBC4NVarChar();
			break;
			
		case 18:
			l_obj = new JDBC4Extfile();
			break;

		// Any other code, such as 0, 14, 15 or a negative number, reaches here and throws
		// LinterError with code 15004 and state HY004. The trace call runs first so the failure
		// shows in the log, and nothing is returned.
		default:
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(15004, "HY004");
			}
			throw new LinterError (15004, "HY004");
		}

		if (Debug.debug) {
			Debug.trcReturn(l_obj);
		}
		return l_obj;
	}
	
	/**
	 * Gives the other JDBC 4 methods access to the held value as a JDBC4Object. The value comes
	 * from the inherited field object. The instanceof test is false for null as well as for a
	 * value of another class, so both cases throw an SQLException with no message or state, rather
	 * than a ClassCastException or NullPointerException.
	 */
	JDBC4Object getJDBC4Object() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		JDBC4Object obj;
		if (object instanceof JDBC4Object) {
			obj = (JDBC4Object)object;
		} else {
			if (Debug.debug) {
				Debug.trcThrowException(SQLException.class);
			}
			throw new SQLException();
		}
		if (Debug.debug) {
			Debug.trcReturn(obj);
		}
		return obj;
	}

	/**
	 * Hands the caller's type map straight to the held value. This class neither reads nor checks
	 * the map, so the holder decides how mapping works, including what a null map does.
	 */
	@Override
	public Object getObject(Map<String, Class<?>> map) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("map", map);
			Debug.trcEnter(params);
		}
		
		Object rc = getJDBC4Object().getObject(map);
		if (Debug.debug) {
			Debug.trcReturn(rc);
		}
		return rc;
	}

	/**
	 * Like the other getters below, returns whatever the held value produces, with no conversion
	 * or caching here; calling it twice asks the holder twice.
	 */
	@Override
	public String getNString() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		String rc = getJDBC4Object().getNString();
		if (Debug.debug) {
			Debug.trcReturn(rc);
		}
		return rc;
	}

	@Override
	public Reader getNCharacterStream() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		Reader rc = getJDBC4Object().getNCharacterStream();
		if (Debug.debug) {
			Debug.trcReturn(rc);
		}
		return rc;
	}

	@Override
	public NClob getNClob() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		NClob rc = getJDBC4Object().getNClob();
		if (Debug.debug) {
			Debug.trcReturn(rc);
		}
		return rc;
	}

	@Override
	public RowId getRowId() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		RowId rc = getJDBC4Object().getRowId();
		if (Debug.debug) {
			Debug.trcReturn(rc);
		}
		return rc;
	}

	@Override
	public SQLXML getSQLXML() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		SQLXML rc = getJDBC4Object().getSQLXML();
		if (Debug.debug) {
			Debug.trcReturn(rc);
		}
		return rc;
	}

	/**
	 * Setters follow the same path as the getters: check the held value through getJDBC4Object,
	 * then pass the argument on as given. Any validation of the value is left to the holder.
	 */
	@Override
	public void setNString(String value) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("value", value);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setNString(value);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The long length is passed on without narrowing or range checks here. The prepared
	 * statement's ascii, binary and character stream setters, by contrast, reject lengths above
	 * Integer.MAX_VALUE before narrowing.
	 */
	@Override
	public void setNCharacterStream(Reader reader, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", reader);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setNCharacterStream(reader, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBlob(InputStream inputStream, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("inputStream", inputStream);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setBlob(inputStream, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The overload without a length forwards only the stream, so the holder decides how much to
	 * read.
	 */
	@Override
	public void setBlob(InputStream inputStream) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("inputStream", inputStream);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setBlob(inputStream);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setClob(Reader reader, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", reader);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setClob(reader, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setClob(Reader reader) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", reader);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setClob(reader);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(NClob nClob) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("nClob", nClob);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setNClob(nClob);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(Reader reader, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", reader);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setNClob(reader, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setRowId(RowId rowId) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("rowId", rowId);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setRowId(rowId);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setSQLXML(SQLXML value) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("value", value);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setSQLXML(value);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The trace key names for stream arguments differ between methods ("in", "reader", "x"). They
	 * only label the log entry and have no effect on the forwarded call.
	 */
	@Override
	public void setBinaryStream(InputStream in) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("in", in);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setBinaryStream(in);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setCharacterStream(Reader in) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", in);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setCharacterStream(in);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setAsciiStream(InputStream in) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("x", in);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setAsciiStream(in);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNCharacterStream(Reader in) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", in);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setNCharacterStream(in);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(Reader in) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("reader", in);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setNClob(in);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * As with the other length-taking setters in this class, the length reaches the holder as a
	 * long, so any limit on it is enforced there rather than here.
	 */
	@Override
	public void setAsciiStream(InputStream x, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("x", x);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setAsciiStream(x, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBinaryStream(InputStream x, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("x", x);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setBinaryStream(x, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setCharacterStream(Reader x, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("x", x);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		getJDBC4Object().setCharacterStream(x, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
	
}
