/*
 * Holds one typed SQL value for a column or parameter index, together with its null flag,
 * precision and scale. It defines the getter, setter and wire read/write contract that concrete
 * types implement. Generic entry points are written once here and funnel into the abstract
 * single-argument setters and getters: setObject, the setNull overloads, the Calendar setters and
 * the scale-taking BigDecimal methods. Clob, Ref, Array, URL and the Calendar getters are final
 * and always throw a not-implemented LinterError, so every subclass refuses them the same way.
 * toString reuses getString.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

abstract class JDBCObjectBase
implements JDBCObject
{
	/**
	 * A new holder starts as SQL NULL and stops being null only when read or a value setter clears
	 * the flag.
	 */
	protected boolean m_isNull		= true;
	/**
	 * Position passed to the constructor, reported in DataTruncation errors.
	 */
	protected int	  m_index		= -1;
	/**
	 * Precision and scale are only stored and returned here; the factory fills them from parameter
	 * or column info, and setObject with a scale overwrites m_scale.
	 */
	protected int	  m_precision	= 0;
	protected int	  m_scale		= 0;


	public JDBCObjectBase(int index)
	{
		m_index = index;
	}

	//
	// public methods from JDBCObject
	//

	public		  final void setPrecision(int precision){ m_precision = precision; }
	public final int  getPrecision(){ return m_precision; }
	public final void setScale(int scale) { m_scale = scale; }
	public final int  getScale() { return m_scale; }
	public final boolean isNull(){ return m_isNull; }

	/**
	 * Returns getString's text, or null when the value is null or getString throws anything, so
	 * printing a holder never raises.
	 */
	public final String toString()
	{
		String result = null;
		try
		{
			result = getString();
		}
		catch (Throwable t)
		{
		  // we are not suppose to throw here.
		  result = null;
		}
		return result;
	}

	/**
	 * Always throws. The DataTruncation records m_index, marks it as a read rather than a
	 * parameter truncation, and reports srcSize as the data size and destSize as the transferred
	 * size, e.g. (2,1) when a short does not fit in a byte.
	 */
	protected final void makeDataTruncation(int srcSize,int destSize) throws DataTruncation
	{
		throw new DataTruncation(m_index,false,true,srcSize,destSize);
	}

	//
	// Request interface
	//

	abstract public void   read(LinterRequest request) throws SQLException;
	abstract public void   write(LinterRequest request) throws SQLException;
	abstract public int    size();
	abstract public String getTypeName();
	abstract public int	   getLinterType();

	//
	// Getters
	//

	abstract public Object 		getObject()			throws SQLException;
	abstract public String 		getString()			throws SQLException;
	abstract public boolean		getBoolean()		throws SQLException;
	abstract public byte		getByte()			throws SQLException;
	abstract public short		getShort() 			throws SQLException;
	abstract public int 		getInt() 			throws SQLException;
	abstract public long		getLong()			throws SQLException;
	abstract public float		getFloat()			throws SQLException;
	abstract public double		getDouble()			throws SQLException;
	abstract public BigDecimal	getBigDecimal()		throws SQLException;
	/**
	 * Rounds the value from getBigDecimal to s decimal places with half-even rounding, e.g. 2.345
	 * at scale 2 gives 2.34 while 2.355 gives 2.36.
	 */
	public  	  BigDecimal	getBigDecimal(int s)throws SQLException{ return getBigDecimal().setScale(s,BigDecimal.ROUND_HALF_EVEN);}
	abstract public byte[]		getBytes()			throws SQLException;
	abstract public Date		getDate()			throws SQLException;
	abstract public Time		getTime()			throws SQLException;
	abstract public Timestamp 	getTimestamp() 		throws SQLException;


	abstract public InputStream	getAsciiStream() 	throws SQLException;
	abstract public InputStream	getUnicodeStream()	throws SQLException;
	abstract public InputStream	getBinaryStream()	throws SQLException;
	abstract public Reader		getCharacterStream()throws SQLException;
	abstract public Blob		getBlob()			throws SQLException;

	//
	// Unsupported getters
	//

	public final Clob   getClob() 			throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public final Ref 	getRef() 			throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public final Array 	getArray()  		throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public final URL	getURL()			throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public final Date		getDate(Calendar calendar)		throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public final Time		getTime(Calendar calendar)		throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public final Timestamp	getTimestamp(Calendar calendar)	throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }


	//
	// Setters
	//

	abstract public void setNull()														throws SQLException;
	/**
	 * Both overloads ignore the SQL type code and name and just clear the value through setNull().
	 */
	public   final void setNull(int p)													throws SQLException{ setNull(); }
	public   final void setNull(int p, String name)										throws SQLException{ setNull(); }
	/**
	 * A null value is cleared before the type code is looked at, so null is accepted with any
	 * code. For a non-null value the jdbcType only gates entry. Every listed type is handled by
	 * setObject(x), which picks the setter from the runtime class of x, so an Integer passed with
	 * Types.VARCHAR still goes to setInt. Any other code throws E_UNKNOWN_TYPE.
	 */
	public   final void setObject(Object x, int jdbcType)								throws SQLException
			{
				if ( x == null )
					setNull();
				else
					switch(jdbcType)
					{
						case Types.BIT:
						case Types.TINYINT:
						case Types.SMALLINT:
						case Types.INTEGER:
						case Types.BIGINT:
						case Types.FLOAT:
						case Types.REAL:
						case Types.DOUBLE:
						case Types.NUMERIC:
						case Types.DECIMAL:
						case Types.CHAR:
						case Types.VARCHAR:
						case Types.LONGVARCHAR:
						case Types.BINARY:
						case Types.VARBINARY:
						case Types.LONGVARBINARY:
						case Types.NULL:
						case Types.DATE:
						case Types.TIME:
						case Types.TIMESTAMP:
						case Types.OTHER:
						case Types.JAVA_OBJECT:
						case Types.CLOB:
						case Types.BLOB:
						case Types.ARRAY:
						case Types.DISTINCT:
						case Types.STRUCT:
						case Types.REF:
						   setObject(x);
						   break;
						default:
						   throw new LinterError(LinterError.E_UNKNOWN_TYPE,"HY004");
						}
            }
	/**
	 * Always throws not-implemented, but it is not final, so a subclass may replace it.
	 */
	public   		  void setObject(Object x, Map map) throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	/**
	 * The scale is stored before delegating, so it stays changed even if the conversion then
	 * throws.
	 */
	public   final void setObject(Object x, int jdbcType,int scale)throws SQLException{ m_scale = scale; setObject(x,jdbcType); }
	/**
	 * Dispatches on the runtime class of x to the matching typed setter, unboxing wrappers first.
	 * Clob and Ref reach setClob and setRef, which throw not-implemented; any other class, such as
	 * Character, throws E_UNKNOWN_TYPE.
	 */
	public   final void setObject(Object x) throws SQLException
	{
		if ( x == null )
			setNull();
		else if ( x instanceof Integer )
			setInt(((Integer)x).intValue());
		else if ( x instanceof String )
			setString((String)x);
		else if ( x instanceof Short )
			setShort(((Short)x).shortValue());
		else if ( x instanceof byte[] )
			setBytes((byte[])x);
		else if ( x instanceof Long )
			setLong(((Long)x).longValue());
		else if ( x instanceof Float )
			setFloat(((Float)x).floatValue());
		else if ( x instanceof Double )
			setDouble(((Double)x).doubleValue());
		else if ( x instanceof Byte )
			setByte(((Byte)x).byteValue());
		else if ( x instanceof Boolean )
			setBoolean(((Boolean)x).booleanValue());
		else if ( x instanceof java.math.BigDecimal )
			setBigDecimal((java.math.BigDecimal)x);
		else if ( x instanceof java.sql.Timestamp )
			setTimestamp((java.sql.Timestamp)x);
		else if ( x instanceof java.sql.Date )
			setDate((java.sql.Date)x);
		else if ( x instanceof java.sql.Time )
			setTime((java.sql.Time)x);
		else if ( x instanceof java.sql.Blob )
			setBlob((java.sql.Blob)x);
		else if ( x instanceof java.sql.Clob )
			setClob((java.sql.Clob)x);
		else if ( x instanceof java.sql.Ref )
			setRef((java.sql.Ref)x);
		else
			throw new LinterError(LinterError.E_UNKNOWN_TYPE,"HY004");
	}

	abstract public void setString(String arg) 									throws SQLException;
	abstract public void setBoolean(boolean arg) 								throws SQLException;
	abstract public void setByte(byte arg) 										throws SQLException;
	abstract public void setShort(short arg) 									throws SQLException;
	abstract public void setInt(int arg) 										throws SQLException;
	abstract public void setLong(long arg) 										throws SQLException;
	abstract public void setFloat(float arg) 									throws SQLException;
	abstract public void setDouble(double arg) 									throws SQLException;
	abstract public void setBigDecimal(BigDecimal value) 						throws SQLException;
			   /**
			    * Null is passed through unrounded so setBigDecimal(null) can mark the value null;
			    * otherwise the value is first rounded half-even to the scale, e.g. 1.005 at scale
			    * 2 becomes 1.00.
			    */
			   public void setBigDecimal(BigDecimal value,int scale) 			throws SQLException{ if ( value != null ) value = value.setScale(scale,BigDecimal.ROUND_HALF_EVEN); setBigDecimal(value); }
	abstract public void setBytes(byte[] arg) 									throws SQLException;
	abstract public void setDate(Date arg) 										throws SQLException;
	abstract public void setTime(Time arg) 										throws SQLException;
	/**
	 * The Calendar is ignored here and in the Timestamp variant below; the value is stored as
	 * given.
	 */
	public   final	 void setTime(Time arg,Calendar calendar) 					throws SQLException{ setTime(arg); }
	abstract public void setTimestamp(java.sql.Timestamp arg)						throws SQLException;
	public	 final	 void setTimestamp(java.sql.Timestamp arg,Calendar calendar)	throws SQLException{ setTimestamp(arg); }
	abstract public void setAsciiStream(InputStream x, int length) 				throws SQLException;
	abstract public void setUnicodeStream(InputStream x, int length) 			throws SQLException;
	abstract public void setBinaryStream(InputStream x, int length) 			throws SQLException;
	abstract public void setCharacterStream(Reader reader, int length) 			throws SQLException;
	abstract public void setBlob(Blob x)										throws SQLException;

	//
	// Unsupported setters
	//

	public		  void setDate(Date date,Calendar cal)	   throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public 		 final	 void setArray(Array x)					throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public 		 final	 void setClob(Clob x)					throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public 		 final   void setRef(Ref x)                      throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
	public 	     final   void setURL(java.net.URL x)             throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }
}
