/*
 * Converts a value to the Java type that suits a java.sql.Types target, and is reached through
 * JDBCUtils.setToSQLType. The source's runtime class picks one branch and sqlType picks the case
 * inside it; any pair without a conversion, a Byte for any target, null, or an unlisted class
 * returns the input object itself. Numeric narrowing follows Java casts, so it truncates and wraps
 * silently, while string parsing and BigDecimal scaling can throw unchecked exceptions that reach
 * the caller.
 */
package com.melnovan.jdbc.types;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/*
 * There is a typing concept in SQL and another one in Java. We need to map them somehow between them.
 * This is a util for this mapping.
 */
class JDBCUtilsVar
{
	public static final boolean debug = false;
	/**
	 * scale is applied with setScale(int), which has no rounding mode: it pads zeros when widening
	 * but throws ArithmeticException when digits would be dropped. Example: 2.5 with scale 2 gives
	 * 2.50, while with scale 0 it throws.
	 */
	public static Object setToSQLType(Object obj, int sqlType, int scale)
	{
		Object retObj = obj;
		
		if (obj instanceof String)
		{
			// Unlisted targets, LONGVARCHAR included, keep the String as is.
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				// The text must be a valid decimal number, otherwise NumberFormatException; "1.5"
				// with scale 3 becomes 1.500.
				retObj = new BigDecimal((String)obj).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				// Integer.valueOf rejects text with a fraction such as "1.0" with
				// NumberFormatException; the SMALLINT range is not checked, so "70000" passes.
				retObj = Integer.valueOf((String)obj) ;
				break ;
			case java.sql.Types.REAL:
				retObj = Float.valueOf((String)obj) ;
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				retObj = Double.valueOf((String)obj) ;
				break ;
			case java.sql.Types.BIT:
				// Boolean.valueOf(String) gives true only for "true" in any letter case; "1" or
				// "yes" give false.
				retObj = Boolean.valueOf((String)obj) ;
				break ;		
			case java.sql.Types.TINYINT:
				retObj = Byte.valueOf((String)obj) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = Long.valueOf((String)obj) ;
				break ;
			case java.sql.Types.DATE:
				// Date.valueOf needs yyyy-[m]m-[d]d, Time.valueOf hh:mm:ss and Timestamp.valueOf
				// yyyy-mm-dd hh:mm:ss[.f...]; other text throws IllegalArgumentException.
				retObj = Date.valueOf((String)obj) ;
				break ;
			case java.sql.Types.TIME:
				retObj = Time.valueOf((String)obj) ;
				break ;
			case java.sql.Types.TIMESTAMP:
				retObj = Timestamp.valueOf((String)obj) ;
				break ;
			}
		}
		else if (obj instanceof Boolean)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Boolean)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				// In the numeric cases true becomes 1 and false 0; new BigDecimal(1.0) has scale
				// 0, so scale 2 yields 1.00.
				retObj = new BigDecimal((Boolean.valueOf(((Boolean)obj).booleanValue())).booleanValue() ? 1.0 : 0.0).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				retObj = new Integer((Boolean.valueOf(((Boolean)obj).booleanValue())).booleanValue() ? 1 : 0) ;
				break ;
			case java.sql.Types.REAL:
				retObj = new Float((Boolean.valueOf(((Boolean)obj).booleanValue())).booleanValue() ? 1.0f : 0.0f) ;
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				retObj = new Double((Boolean.valueOf(((Boolean)obj).booleanValue())).booleanValue() ? 1.0 : 0.0) ;
				break ;
			case java.sql.Types.BIT:
				break ;		
			case java.sql.Types.TINYINT:
				retObj = new Byte((byte)((Boolean.valueOf(((Boolean)obj).booleanValue())).booleanValue() ? 1 : 0)) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = new Long((Boolean.valueOf(((Boolean)obj).booleanValue())).booleanValue() ? 1L : 0L) ;
				break ;
			}
		}
		else if (obj instanceof Byte)
		{
			// Byte values are passed through unchanged.
		}
		else if (obj instanceof Integer)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Integer)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				// BigDecimal.valueOf(long) has scale 0, so a non-negative scale only appends
				// zeros: 42 with scale 2 gives 42.00.
				retObj = BigDecimal.valueOf(((Integer)obj).longValue()).setScale(scale) ;
				break ;
			// INTEGER and SMALLINT both leave the Integer as is.
			case java.sql.Types.INTEGER:
				break ;
			case java.sql.Types.SMALLINT:
				break ;
			case java.sql.Types.REAL:
				retObj = new Float(((Integer)obj).floatValue()) ;
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				retObj = new Double(((Integer)obj).doubleValue()) ;
				break ;
			case java.sql.Types.BIT:
				retObj = new Boolean(((Integer)obj).intValue() != 0) ;
				break ;		
			case java.sql.Types.TINYINT:
				// The cast keeps the low 8 bits: 300 becomes 44 and 200 becomes -56.
				retObj = new Byte((byte)(((Integer)obj).intValue())) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = new Long(((Integer)obj).longValue()) ;
				break ;
			// Temporal targets leave the number unchanged.
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof Long)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Long)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				retObj = BigDecimal.valueOf(((Long)obj).longValue()).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				// intValue keeps the low 32 bits: 4294967297L becomes 1.
				retObj = new Integer(((Long)obj).intValue()) ;
				break ;
			case java.sql.Types.REAL:
				retObj = new Float(((Long)obj).floatValue()) ;
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				retObj = new Double(((Long)obj).doubleValue()) ;
				break ;
			case java.sql.Types.BIT:
				// The zero test uses longValue(), so 4294967296L, whose low 32 bits are zero, gives
				// true.
				retObj = new Boolean(((Long)obj).longValue() != 0) ;
				break ;		
			case java.sql.Types.TINYINT:
				// Narrowed through int and then byte, so 1000L gives -24.
				retObj = new Byte((byte)(((Long)obj).intValue())) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = new Long(((Long)obj).longValue()) ;
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof Float)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Float)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				// new BigDecimal(double) keeps the exact binary value, so only fractions exact in
				// binary survive setScale: 0.5f with scale 1 gives 0.5, while 0.1f throws
				// ArithmeticException.
				retObj = new BigDecimal(((Float)obj).doubleValue()).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				// intValue truncates toward zero: 2.9f gives 2, -2.9f gives -2, and NaN gives 0.
				retObj = new Integer(((Float)obj).intValue()) ;
				break ;
			case java.sql.Types.REAL:
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				retObj = new Double(((Float)obj).doubleValue()) ;
				break ;
			case java.sql.Types.BIT:
				// BIT tests the truncated int, so 0.5f gives false and 1.5f gives true.
				retObj = new Boolean(((Float)obj).intValue() != 0) ;
				break ;		
			case java.sql.Types.TINYINT:
				retObj = new Byte((byte)(((Float)obj).intValue())) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = new Long(((Float)obj).longValue()) ;
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof Double)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Double)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				// The same exact-binary rule as for Float holds: 0.25 with scale 2 gives 0.25,
				// while 0.1 with scale 2 throws ArithmeticException.
				retObj = new BigDecimal(((Double)obj).doubleValue()).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				// Out-of-range doubles saturate: 1e10 gives 2147483647 here, and -1 for TINYINT
				// once that int is cast to byte.
				retObj = new Integer(((Double)obj).intValue()) ;
				break ;
			case java.sql.Types.REAL:
				retObj = new Float(((Double)obj).floatValue()) ;
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				break ;
			case java.sql.Types.BIT:
				retObj = new Boolean(((Double)obj).intValue() != 0) ;
				break ;		
			case java.sql.Types.TINYINT:
				retObj = new Byte((byte)(((Double)obj).intValue())) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = new Long(((Double)obj).longValue()) ;
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof BigDecimal)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((BigDecimal)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				// Rescales under the setScale rule above; 3.1 with scale 3 gives 3.100.
				retObj = ((BigDecimal)obj).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				retObj = new Integer(((BigDecimal)obj).intValue()) ;
				break ;
			case java.sql.Types.REAL:
				retObj = new Float(((BigDecimal)obj).floatValue()) ;
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				retObj = new Double(((BigDecimal)obj).doubleValue()) ;
				break ;
			case java.sql.Types.BIT:
				// compareTo ignores scale, so 0.00 counts as zero and gives false.
				retObj = new Boolean(((BigDecimal)obj).compareTo(new BigDecimal(0.0)) != 0) ;
				break ;		
			case java.sql.Types.TINYINT:
				retObj = new Byte((byte)(((BigDecimal)obj).intValue())) ;
				break ;
			case java.sql.Types.BIGINT:
				retObj = new Long(((BigDecimal)obj).longValue()) ;
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof Date)
		{
			// Date and Time only convert to text; every other listed target keeps the original
			// object.
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Date)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				break ;
			case java.sql.Types.INTEGER:
				break ;
			case java.sql.Types.SMALLINT:
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
				break ;
			case java.sql.Types.DOUBLE:
				break ;
			case java.sql.Types.BIT:
				break ;		
			case java.sql.Types.TINYINT:
				break ;
			case java.sql.Types.BIGINT:
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof Time)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Time)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				break ;
			case java.sql.Types.INTEGER:
				break ;
			case java.sql.Types.SMALLINT:
				break ;
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
				break ;
			case java.sql.Types.DOUBLE:
				break ;
			case java.sql.Types.BIT:
				break ;		
			case java.sql.Types.TINYINT:
				break ;
			case java.sql.Types.BIGINT:
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}
		else if (obj instanceof Timestamp)
		{
			switch (sqlType)
			{
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
				retObj = ((Timestamp)obj).toString() ;
				break ;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.DOUBLE:
				// Numeric targets use getTime(), milliseconds since the epoch, as a scale-0
				// BigDecimal that a non-negative scale pads with zeros, so REAL, FLOAT and DOUBLE
				// also yield a BigDecimal.
				retObj = BigDecimal.valueOf(((Timestamp)obj).getTime()).setScale(scale) ;
				break ;
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.BIT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.BIGINT:
				// Integer-like targets, BIT included, all yield a Long of getTime() milliseconds
				// with no narrowing.
				retObj = new Long(((Timestamp)obj).getTime()) ;
				break ;
			case java.sql.Types.DATE:
				break ;
			case java.sql.Types.TIME:
				break ;
			case java.sql.Types.TIMESTAMP:
				break ;
			}
		}

		return retObj ;
	}
}
