/*
 * Gives binary column types a shared base. getObject and getString both read the value through
 * getBytes: the first returns the raw array, and the second returns a hex dump of it, with a null
 * array giving null. Every boolean, numeric, BigDecimal, date, time and timestamp getter and
 * setter is final and always throws LinterError 15041 with state 07006, so no subclass can make a
 * binary value readable or writable as those types. When Debug.debug is on, each of these methods
 * traces its entry before tracing the throw, and the setters also put their argument into a map
 * for that trace.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterError;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public abstract class JDBCBinaryBase extends JDBCObjectBase 
{
	/**
	 * Returns the same byte array that getBytes produced, unconverted, so a null value comes back
	 * as null rather than as an empty array.
	 */
	public Object getObject() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		byte[] tmp = getBytes();
		Object o = tmp;
		if (Debug.debug) Debug.trcReturn(o);
		return o;
	}
	
	
	/**
	 * A null array from getBytes skips the dump and returns null. Any other array, including an
	 * empty one, goes through HexDumper.hexDump.
	 */
	public String getString() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();

		byte[] data = getBytes();

		String tmp = null;
		if (data != null) { tmp = HexDumper.hexDump(data); }

		if (Debug.debug) Debug.trcReturn(tmp);

		return tmp;
	}
	
	/**
	 * Every boolean, numeric and temporal accessor in this class has this same shape: the
	 * exception is thrown whether or not tracing is on, and the Debug block only records the call
	 * and the error code before it.
	 */
	public final boolean getBoolean() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	/**
	 * The boxed argument and the HashMap exist only for the trace. With Debug.debug off, nothing
	 * is built and the method goes straight to the throw.
	 */
	public final void setBoolean(boolean value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", new Boolean(value));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final byte getByte() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final short getShort() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final int getInt() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final long getLong() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final float getFloat() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final double getDouble() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	/**
	 * BigDecimal is refused like the primitive types, so a binary value has no numeric reading at
	 * all.
	 */
	public final BigDecimal getBigDecimal() throws SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final void setByte(byte value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", new Byte(value));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final void setShort(short value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", new Short(value));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	/**
	 * The trace key here is "val", not "value" as in the other setters, because it follows the
	 * parameter name.
	 */
	public final void setInt(int val) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("val", new Integer(val));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final void setLong(long value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", new Long(value));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final void setFloat(float value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", new Float(value));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final void setDouble(double value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", new Double(value));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final void setBigDecimal(BigDecimal value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", value);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	/**
	 * The date, time and timestamp accessors are final too, so a subclass cannot turn binary data
	 * into a temporal value through them.
	 */
	public final java.sql.Date getDate() throws java.sql.SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final void setDate(java.sql.Date value) throws java.sql.SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", value);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final java.sql.Time getTime() throws java.sql.SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	public final void setTime(java.sql.Time value) throws java.sql.SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", value);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}
	
	public final java.sql.Timestamp getTimestamp() throws java.sql.SQLException 
	{
		if (Debug.debug) { Debug.trcEnter(); Debug.trcThrowLinterErrorException(15041, "07006"); }
		throw new LinterError(15041, "07006");
	}
	
	/**
	 * The last refused setter. Like the others, it never touches the stored value before throwing.
	 */
	public final void setTimestamp(java.sql.Timestamp value) throws java.sql.SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", value);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(15041, "07006");
		}
		throw new LinterError(15041, "07006");
	}

}
