/*
 * Adapts the driver's jdbc3 value wrapper to the JDBC 4 object interface. The constructor hands
 * the type to the jdbc3 constructor. create maps a driver type code to a new JDBC 4 holder and
 * throws on an unknown code. Every JDBC 4 getter and setter gets the inherited holder through
 * getJDBC4Object, so a call reaches the holder only when that field holds a JDBC4Object.
 * getObject(int) handles the national-character, NCLOB, ROWID and SQLXML types itself and leaves
 * the rest to the superclass, and every method traces its arguments and result only while
 * Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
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
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * JDBC 4 layer over the jdbc3 LinterObjectImpl. Apart from create and getObject(int), each method
 * here checks through getJDBC4Object that the wrapped value holder supports JDBC 4, then passes
 * the call to it unchanged.
 */
public class LinterObjectImpl extends com.melnovan.jdbc.jdbc3.LinterObjectImpl implements JDBC4Object {

	/**
	 * The type goes to the jdbc3 constructor first. Tracing runs only after that constructor
	 * returns, so a failure there leaves no constructor trace.
	 */
	public LinterObjectImpl(int type) throws SQLException {
		super(type);
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("type", type);
			Debug.trcConstructor(this, traceParams);
		}
	}

	/**
	 * Each call builds a new holder, so no state is shared between calls. The declared return type
	 * is Object, though every successful branch yields a JDBCObjectBase. Holder names do not
	 * always echo the code: tBigInt gives a JDBC4Long and tReal gives a JDBC4Float.
	 */
	@Override
	public Object create(int linterType) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("type", linterType);
			Debug.trcEnter(traceParams);
		}
		// linterType is the driver's internal type code, not a java.sql.Types value
		JDBCObjectBase ret;
		switch (linterType) {
		case LinterConst.tChar:
			ret = new JDBC4Char();
			break;
		case LinterConst.tInt:
			ret = new JDBC4Int();
			break;
		case LinterConst.tReal:
			ret = new JDBC4Float();
			break;
		case LinterConst.tTimeStamp:
			ret = new JDBC4Timestamp();
			break;
		case LinterConst.tDecimal:
			ret = new JDBC4Decimal();
			break;
		case LinterConst.tByte:
			ret = new JDBC4Bytes();
			break;
		case LinterConst.tBlob:
			ret = new JDBC4Blob();
			break;
		case LinterConst.tSmallInt:
			ret = new JDBC4SmallInt();
			break;
		case LinterConst.tDouble:
			ret = new JDBC4Double();
			break;
		case LinterConst.tBigInt:
			ret = new JDBC4Long();
			break;
		case LinterConst.tVarChar:
			ret = new JDBC4VarChar();
			break;
		case LinterConst.tVarByte:
			ret = new JDBC4VarBytes();
			break;
		case LinterConst.tBoolean:
			ret = new JDBC4Boolean();
			break;
		case LinterConst.tNChar:
			ret = new JDBC4NChar();
			break;
		case LinterConst.tNVarChar:
			ret = new JDBC4NVarChar();
			break;
		case LinterConst.tExtFile:
			ret = new JDBC4Extfile();
			break;
		// Codes 14 and 15 have no case, so they land here with every other unknown code and raise
		// error 15004 with SQLSTATE "HY004".
		default:
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_UNKNOWN_TYPE, "HY004");
			}
			throw new LinterSQLException(LinterError.E_UNKNOWN_TYPE, "HY004");
		}
		// Reached only for a known code, since the default branch throws first and leaves no
		// return trace.
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * The inherited holder field `object` must implement JDBC4Object. If it is null or an older
	 * holder type, instanceof is false, and every JDBC 4 getter and setter in this class fails
	 * with a plain LinterSQLException instead of reaching the holder.
	 */
	JDBC4Object getJDBC4Object() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		JDBC4Object ret = null;
		// Because the cast is guarded by instanceof, a wrong holder type can never cause a
		// ClassCastException; it becomes a LinterSQLException instead.
		if (object instanceof JDBC4Object) {
			ret = (JDBC4Object) object;
		} else {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException();
			}
			// This exception is built with no error code or SQLSTATE, unlike the one thrown by
			// create for an unknown type.
			throw new LinterSQLException();
		}
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	@Override
	public Object getObject(Map<String, Class<?>> map) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("map", map);
			Debug.trcEnter(traceParams);
		}
		// The type map goes to the holder as is; any custom mapping is done there, not here.
		Object ret = getJDBC4Object().getObject(map);
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * getObject(int) calls this for NCHAR, NVARCHAR and LONGNVARCHAR, so any change here changes
	 * those three conversions as well.
	 */
	@Override
	public String getNString() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// If getJDBC4Object or the holder throws, the exception passes straight out and the return
		// trace below is skipped.
		String ret = getJDBC4Object().getNString();
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	@Override
	public Reader getNCharacterStream() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		Reader ret = getJDBC4Object().getNCharacterStream();
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * Backs the NCLOB case of getObject(int).
	 */
	@Override
	public NClob getNClob() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		NClob ret = getJDBC4Object().getNClob();
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * getObject(int) never reaches this for Types.ROWID, because it throws before any holder call.
	 * Only a direct call gets the holder's getRowId.
	 */
	@Override
	public RowId getRowId() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		RowId ret = getJDBC4Object().getRowId();
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * Backs the SQLXML case of getObject(int), which returns the holder's SQLXML object as is.
	 */
	@Override
	public SQLXML getSQLXML() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		SQLXML ret = getJDBC4Object().getSQLXML();
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * No argument checks are made in this class. How a null value, a null stream or a negative
	 * length is handled is up to the holder, and so are any exceptions.
	 */
	@Override
	public void setNString(String value) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("value", value);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setNString(value);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The length stays a long, as JDBC 4 declares it, and is passed on without narrowing to int.
	 */
	@Override
	public void setNCharacterStream(Reader reader, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setNCharacterStream(reader, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The overloads with and without a length stay separate calls to the holder. The length-less
	 * form is not turned into a call with some default length.
	 */
	@Override
	public void setBlob(InputStream inputStream, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("inputStream", inputStream);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setBlob(inputStream, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBlob(InputStream inputStream) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("inputStream", inputStream);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setBlob(inputStream);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Follows the same split as setBlob. This class never reads from the reader; it hands the
	 * reader and length over in one holder call.
	 */
	@Override
	public void setClob(Reader reader, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setClob(reader, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * This length-less form reaches the holder's one-argument setClob, so any end-of-data handling
	 * happens there.
	 */
	@Override
	public void setClob(Reader reader) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setClob(reader);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Takes a ready NClob, while the two overloads below take a Reader. Each overload reaches a
	 * different holder method.
	 */
	@Override
	public void setNClob(NClob nClob) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("nClob", nClob);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setNClob(nClob);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(Reader reader, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setNClob(reader, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Writing a RowId still goes to the holder, even though getObject(int) refuses Types.ROWID
	 * when reading.
	 */
	@Override
	public void setRowId(RowId rowId) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("rowId", rowId);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setRowId(rowId);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The SQLXML object goes to the holder as is; nothing in this class reads its content.
	 */
	@Override
	public void setSQLXML(SQLXML value) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("value", value);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setSQLXML(value);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * This length-less stream setter and the three after it pass the stream reference on without
	 * reading from it in this class.
	 */
	@Override
	public void setBinaryStream(InputStream in) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("in", in);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setBinaryStream(in);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setCharacterStream(Reader reader) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setCharacterStream(reader);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * ASCII data comes in as a byte InputStream, not a Reader, matching the JDBC signature.
	 */
	@Override
	public void setAsciiStream(InputStream x) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("x", x);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setAsciiStream(x);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * This overload has no length and stays apart from setNCharacterStream(Reader, long) all the
	 * way to the holder.
	 */
	@Override
	public void setNCharacterStream(Reader reader) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setNCharacterStream(reader);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(Reader reader) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("reader", reader);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setNClob(reader);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * This length form and the two after it pair with the length-less setters above, and each form
	 * reaches its own holder overload.
	 */
	@Override
	public void setAsciiStream(InputStream x, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("x", x);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setAsciiStream(x, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBinaryStream(InputStream x, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("x", x);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setBinaryStream(x, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setCharacterStream(Reader x, long length) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("x", x);
			traceParams.put("length", length);
			Debug.trcEnter(traceParams);
		}
		getJDBC4Object().setCharacterStream(x, length);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * sqlType is a java.sql.Types value, unlike the driver code taken by create. For example,
	 * Types.NVARCHAR returns the String from getNString, while Types.VARCHAR goes to the jdbc3
	 * conversion.
	 */
	@Override
	public Object getObject(int sqlType) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("sqlType", sqlType);
			Debug.trcEnter(traceParams);
		}
		Object ret = null;
		switch (sqlType) {
		// The three national character types are all read the same way, as one String from
		// getNString.
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
			ret = getNString();
			break;
		case Types.NCLOB:
			ret = getNClob();
			break;
		// ROWID always raises feature-not-supported here, whatever getRowId on the holder would
		// return.
		case Types.ROWID:
			if (Debug.debug) {
				Debug.trcThrowLinterSQLFeatureNotSupported();
			}
			// Thrown without tracing a return, so trace logs for a ROWID read end at the
			// feature-not-supported record.
			throw new LinterSQLFeatureNotSupported();
		case Types.SQLXML:
			ret = getSQLXML();
			break;
		// Types not listed here, including all types older than JDBC 4, keep the jdbc3 conversion.
		default:
			ret = super.getObject(sqlType);
			break;
		}
		// Reached for every case except ROWID and any case whose getter throws.
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

}
