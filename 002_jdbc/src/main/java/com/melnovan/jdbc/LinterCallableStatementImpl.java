/*
 * Gives stored-procedure parameters by position or by name on top of the prepared-statement code.
 * Named setters turn a name into a number through m_hash and hand the value to that parameter's
 * JDBCObject. Getters turn a 1-based position, or a name's stored number, into a slot of the
 * inherited m_params array, check that slot's mode in m_parameterInfo, record its null flag for
 * wasNull(), and read the value from the JDBCObject. registerOutParameter writes a SQL type and
 * scale into m_parameterInfo, and getObject(int) later reads them to convert its result.
 * BigDecimal, Ref and Array values are reached by a reflective method lookup, and any failure
 * there becomes error 15002.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.types.JDBCObject;
import com.melnovan.jdbc.types.JDBCUtils;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by all methods is m_hash, which maps parameter names to Integer numbers, m_wasNull,
 * and the inherited m_params and m_parameterInfo arrays, which must have matching slots.
 */
class LinterCallableStatementImpl extends LinterPreparedStatementImpl
    implements LinterCallableStatement
{
	private static final boolean debug = false;
    /**
     * Starts false and is overwritten only by a getOutputParameter(int) call that gets past its
     * checks, so it always describes the most recently fetched output parameter; setters and
     * failed lookups leave it unchanged.
     */
    protected boolean m_wasNull = false;
    
    // 建立一个用于存储输入输出参数名称的索引表
    protected HashMap m_hash = new HashMap();

    
    public LinterCallableStatementImpl(LinterConnectionImpl conn, int resultSetType,  
                                       int resultSetConcurrency, int resultSetHoldability, 
                                       String sql) throws SQLException 
    {
		// m_params and m_parameterInfo, read throughout this class, are inherited and not assigned
		// here; because field initializers run after the superclass constructor, m_hash is an
		// empty map when this constructor returns, so name lookups fail with 15011 until names are
		// added.
		super(conn, resultSetType, resultSetConcurrency, resultSetHoldability, sql);
    }

    
    
    // 根据输入参数的名称获取其对应的JDBCObject对象
    protected JDBCObject getInputParameter (String param_name) throws SQLException
    {
        // HashMap matches keys exactly, so a name that was never added, or differs in case or
        // spelling, yields null.
        Integer index = (Integer)m_hash.get(param_name);
        
        if( index == null )
            throw new LinterError (15011, "42S22");
        
        // The stored number goes unchanged to the inherited position-based lookup, so its
        // numbering rule decides what the map's values must mean for input parameters.
        return getInputParameter(index.intValue());
    }

    
    // 根据输出参数的名称获取其对应的JDBCObject对象
    protected JDBCObject getOutputParameter (String param_name) throws SQLException
    {
    	// The name's stored number is treated as a 1-based position by getOutputParameter(int);
    	// for example a map entry "p" -> 2 reads slot 1 of m_params.
    	return getOutputParameter( getOutputParameterIndex(param_name) );
    }
    /**
     * Returns the raw map value with no range or mode check; every caller here passes it on to the
     * int overload, which performs those checks.
     */
    private int getOutputParameterIndex(String paramName) throws SQLException
    {
        Integer index = (Integer)m_hash.get(paramName);
        
        if( index == null ){
			// Unknown names give the same error code and state as the input-side lookup, so
			// callers cannot tell from the exception whether a get or a set failed.
			throw new LinterError(15011, "42S22");
        }
        return index.intValue();//返回索引
    }
    /**
     * All typed getters funnel through here: the position is validated and converted, the slot
     * must hold a JDBCObject, and its null flag is copied into m_wasNull before the object is
     * returned for conversion.
     */
    protected JDBCObject getOutputParameter( int index ) throws SQLException{
    	int new_index = getOutputParameterIndex(index);
    	// An empty slot is logged through Debug.out and then reported as error 15018 rather than
    	// producing a NullPointerException.
    	if( m_params[new_index] == null )
        {
			Debug.out.println(this + "getOutputParameter(): parameter #" 
				+ new_index + " not found." );
			throw new LinterError (15018, "42S22");
        }
        
        // The flag is taken before the caller converts the value, so wasNull() reflects this
        // parameter even if the following getXxx conversion throws.
        m_wasNull = m_params[new_index].isNull();
        return m_params[new_index];
    }
    // 将从1开始的参数索引转换为从0开始的索引，并检查该参数是否为输出参数
    private int getOutputParameterIndex(int index) throws SQLException{
    	// The pre-decrement makes the index 0-based before both bounds checks: with three
    	// parameters, positions 1 to 3 become slots 0 to 2, while 0 becomes -1 and 4 becomes 3,
    	// both rejected with 15012. The bound comes from m_params but the next check reads
    	// m_parameterInfo, so that array must be at least as long.
    	if( --index < 0 || index >= m_params.length ){
            throw new LinterError (15012, "42S22");
        }
    	// Only modes 512 and 256 are accepted as output-capable; every other mode gives error
    	// 15013 with state HY097.
    	if(m_parameterInfo[index].m_mode != 512 && m_parameterInfo[index].m_mode != 256){
    		throw new LinterError(15013, "HY097");
            // No OUT or INOUT parameter #
    	}
    	return index;
    }

    // wasNull()应该在调用getXxx()方法之后方能被调用，因为其只有在执行过getXxx()方法之后
    // 才具有自己相应的作用。(除了第一次执行该语句时返回false)只要JDBCObject对象使用了相
    // 应的getXxx()方法。那么其相关的m_wasNull就会同步。
    public boolean wasNull() throws SQLException
    {
        // Returns false until the first output parameter has been fetched; afterwards it reports
        // the null flag of the last slot read by any getter, whether by position or by name.
        return m_wasNull;
    }
    
    
    
    //从参数的索引取得相应的值
    public Object getObject(int i) throws SQLException
    {
		//getObject方法调用 getOutputParameter 之前，应该进行OUT参数的索引
    	int index=getOutputParameterIndex(i);
    	// The slot index is computed first only to read the registered sqlType and scale;
    	// getOutputParameter(i) then repeats the same conversion and checks. For a mode-256 slot
    	// registerOutParameter stores nothing, so the conversion uses whatever m_sqlType and
    	// m_scale already held.
    	return JDBCUtils.setToSQLType(getOutputParameter(i).getObject(),
				m_parameterInfo[index].m_sqlType,m_parameterInfo[index].m_scale);
    }

    public Object getObject(int i, Map map) throws SQLException
    {
        // The map argument is not consulted and, unlike getObject(int), no conversion by
        // registered SQL type is applied; the JDBCObject's own getObject() result is returned.
        return getOutputParameter(i).getObject();
    }
    
    //取得指定名称参数的值
    public Object getObject(String parameterName) throws SQLException
    {
        // Name-based reads also skip the registered-type conversion done in getObject(int).
        return getOutputParameter(parameterName).getObject();
    }

    public Object getObject(String parameterName, Map map) throws SQLException
    {
        // As with the position overload, the type map is ignored.
        return getOutputParameter(parameterName).getObject();
    }
    
    //从参数的索引来取得相应的值  
    public byte getByte(int i) throws SQLException
    {
        // As in every typed getter here, conversion to the Java type is left to the slot's
        // JDBCObject; the lookup only validates the slot and updates m_wasNull.
        return getOutputParameter(i).getByte();
    }

    //从参数的名称来获得其相应的值
    public byte getByte(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getByte();
    }


    //从参数的索引来取得相应的值  
    public short getShort(int i) throws SQLException
    {
        return getOutputParameter(i).getShort();
    }
    
    //从参数的名称取得相应的值  
    public short getShort(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getShort();
    }

    
    //从参数的索引来取得相应的值
    public int getInt(int i) throws SQLException
    {
        return getOutputParameter(i).getInt();
    }
    
    //从参数的名称取得相应的值  
    public int getInt(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getInt();
    }
    
    //从参数的索引来获得相应的值  
    public long getLong(int i) throws SQLException
    {
        return getOutputParameter(i).getLong();
    }
    
    //从参数的名称来获得相应的值
    public long getLong(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getLong();
    }




    //从参数的索引来获得相应的值  
    public boolean getBoolean(int i) throws SQLException
    {
        return getOutputParameter(i).getBoolean();
    }

    //从参数的名称获取相应的值
    public boolean getBoolean(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getBoolean();
    }

    
    
    //从参数的索引来取得相应的高精度值  
    public BigDecimal getBigDecimal(int i, int scale) throws SQLException
    {
        // getMethod searches the public methods of the runtime class of the object in the slot, so
        // this works for any JDBCObject subclass that exposes a public getBigDecimal(int).
        BigDecimal bigdecimal_result = null;
        JDBCObject obj = getOutputParameter(i);
    
        try {
            Method method = obj.getClass().getMethod (
                "getBigDecimal",  new Class [] { int.class } );

            // The scale is boxed into an Integer because Method.invoke takes an Object array;
            // reflection unboxes it for the int parameter.
            bigdecimal_result = 
                (BigDecimal) method.invoke(obj, new Object [] {new Integer(scale)} );
        } catch (Exception e) {
            e.printStackTrace();            
            throw new LinterError(15002, "IM001");
        }
        
        // Null here means the invoked method itself returned null; every failure path throws
        // instead.
        return bigdecimal_result;
    }
    
    //从参数的索引来取得相应的高精度值  
    public BigDecimal getBigDecimal(int i) throws SQLException
    {
        BigDecimal bigdecimal_result = null;
        JDBCObject obj = getOutputParameter(i);

        try {
            // Looks up the no-argument overload on the runtime class, with the same failure
            // mapping to 15002 as the scale variant.
            Method method = obj.getClass().getMethod (
                "getBigDecimal",  new Class [] {} );

            bigdecimal_result = 
                (BigDecimal) method.invoke(obj, new Object [] {} );
        } catch (Exception e) {
            e.printStackTrace();            
            throw new LinterError(15002, "IM001");
        }

        return bigdecimal_result;
    }
    
    //从参数的名称来获得相应的高精度值  
    public BigDecimal getBigDecimal(String parameterName, int scale) throws SQLException
    {
        BigDecimal bigdecimal_result = null;
        JDBCObject obj = getOutputParameter(parameterName);
     
        try {
            // The name is resolved and checked exactly as in the position overloads before the
            // reflective call.
            Method method = obj.getClass().getMethod (
                "getBigDecimal",  new Class [] { int.class } );

            bigdecimal_result = 
                (BigDecimal) method.invoke(obj, new Object [] { new Integer(scale) } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
               
        return bigdecimal_result;
    }

    //从参数的名称来获得相应的高精度值  
    public BigDecimal getBigDecimal(String parameterName) throws SQLException
    {
        BigDecimal bigdecimal_result = null;
        JDBCObject obj = getOutputParameter(parameterName);

        try {
            // The same lookup on the no-argument getBigDecimal, reached through the name instead
            // of a position.
            Method method = obj.getClass().getMethod (
                "getBigDecimal",  new Class [] {} );

            bigdecimal_result = 
                (BigDecimal) method.invoke(obj, new Object [] { } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
               
        return bigdecimal_result;
    }
    
    //从参数的索引来获取相应的Float类型值
    public float getFloat(int i) throws SQLException
    {
        return getOutputParameter(i).getFloat();
    }

    //从参数的名称来获得相应的Float类型值
    public float getFloat(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getFloat();
    }


    //从参数的索引来获得Double类型的值
    public double getDouble(int i) throws SQLException
    {
        return getOutputParameter(i).getDouble();
    }
    
    //从参数的名称来获得Double类型的值
    public double getDouble(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getDouble();
    }
        
    //从参数的索引来获得相应的Date类型的值
    public Date getDate(int i) throws SQLException
    {
        return getOutputParameter(i).getDate();
    }


    //从参数的名称来获得相应的Date类型的值
    public Date getDate(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getDate();
    }
    
    //从参数的索引来获得相应的Date类型的值
    public Date getDate(int i, Calendar cal) throws SQLException
    {
        // The Calendar is handed to the JDBCObject as given; this class applies no time-zone logic
        // of its own.
        return getOutputParameter(i).getDate(cal);
    }

    //从参数的名称来获得相应的Date类型的值
    public Date getDate(String parameterName, Calendar cal) throws SQLException
    {
        return getOutputParameter(parameterName).getDate(cal);
    }

    
    //基于参数的索引来获得相应的Time类型的值
    public Time getTime(int i) throws SQLException
    {
        return getOutputParameter(i).getTime();
    }
    
    //从参数的名称来获得相应的Time类型的值
    public Time getTime(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getTime();
    }
    
    //从参数的索引来获得相应的Time类型的值
    public Time getTime(int i, Calendar cal) throws SQLException
    {
        // As with dates, any Calendar adjustment is left to the parameter object.
        return getOutputParameter(i).getTime(cal);
    }
    
    //从参数的名称来获得相应的Time类型的值
    public Time getTime(String parameterName, Calendar cal) throws SQLException
    {
        return getOutputParameter(parameterName).getTime(cal);
    }


    //从参数的索引来获得Timestamp类型的值
    public Timestamp getTimestamp(int i) throws SQLException
    {
        return getOutputParameter(i).getTimestamp();
    }
    
    //基于参数的名称来获得相应的Timestamp类型的值
    public Timestamp getTimestamp(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getTimestamp();
    }
    
    //基于参数的索引来获得Timestamp类型的值
    public Timestamp getTimestamp(int i, Calendar cal) throws SQLException
    {
        // As with dates and times, the Calendar is passed through to the JDBCObject without
        // change.
        return getOutputParameter(i).getTimestamp(cal);
    }
    
    //基于参数的名称来获得相应的Timestamp类型的值
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException
    {
        return getOutputParameter(parameterName).getTimestamp(cal);
    }



    //从参数的索引来取得二进制的流
    public byte[] getBytes(int i) throws SQLException
    {
        // The byte array is whatever the JDBCObject returns; this method adds nothing beyond the
        // slot checks.
        return getOutputParameter(i).getBytes();
    }

    //从参数的名称来获得二进制流
    public byte[] getBytes(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getBytes();
    }


    //基于参数的索引获取到ASCII流
    public InputStream getAsciiStream(int i) throws SQLException
    {
        // The stream comes from the JDBCObject; the slot lookup before it is the only work done
        // here.
        return getOutputParameter(i).getAsciiStream();
    }
    
    //基于参数的名称获取到ASCII流
    public InputStream getAsciiStream(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getAsciiStream();
    }
    

    //基于参数的索引获取到8位Unicode流
    public InputStream getUnicodeStream(int i) throws SQLException
    {
        return getOutputParameter(i).getUnicodeStream();
    }

    //基于参数的名称获取到8位Unicode流
    public InputStream getUnicodeStream(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getUnicodeStream();
    }

    

    //基于参数的索引获取到二进制流
    public InputStream getBinaryStream(int i) throws SQLException
    {
        // As with the other streams, the JDBCObject produces the stream after the slot checks.
        return getOutputParameter(i).getBinaryStream();
    }
    
    
    //基于参数的名称获取到Binary流
    public InputStream getBinaryStream(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getBinaryStream();
    }


    //基于参数的索引来获得相应的Blob象对象
    public Blob getBlob(int i) throws SQLException
    {
        return getOutputParameter(i).getBlob();
    }


    //基于参数的名称来获得相应的Blob象对象
    public Blob getBlob(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getBlob();
    }
    

    //基于参数的索引来获得CLOB对象
    public Clob getClob(int i) throws SQLException
    {
        return getOutputParameter(i).getClob();
    }
    
    //基于参数的名称来获得CLOB对象
    public Clob getClob(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getClob();
    }
    
    //Return 字符的Reader对象，该对象包含由索引所指定的参数的值
    public Reader getCharacterStream(int paramIndex) throws SQLException{
    	return getOutputParameter(paramIndex).getCharacterStream();
    }
	//Return 字符的Reader对象，该对象包含指定名称的参数的值
    public Reader getCharacterStream(String parameterName) throws SQLException{
    	return getOutputParameter(parameterName).getCharacterStream();
    }
    
    //基于参数的索引获取string类型的值
    public String getString(int i) throws SQLException
    {
        return getOutputParameter(i).getString();
    }



    //基于参数的名称获取string类型的值
    public String getString(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getString();
    }

    
    
    //基于参数的索引获取Ref对象
    public Ref getRef(int i) throws SQLException
    {
        Ref ref = null;
        JDBCObject obj = getOutputParameter( i );
        
        try {
            // Ref values go through the same reflective lookup as getBigDecimal, so a slot object
            // without a public no-argument getRef gives error 15002.
            Method method = obj.getClass().getMethod ("getRef",  new Class [] {} );

            ref = (Ref) method.invoke(obj, new Object [] { } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }        
        
        return ref;
    }

    //基于参数的名称获取Ref对象
    public Ref getRef(String parameterName) throws SQLException
    {
        Ref ref = null;
        JDBCObject obj = getOutputParameter( parameterName );
     
        try {
            // The name is resolved and checked before the same reflective getRef call as the
            // position variant.
            Method method = obj.getClass().getMethod ("getRef",  new Class [] {} );

            ref = (Ref) method.invoke(obj, new Object [] { } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }        
        
        return ref;
    }
    
    //基于参数的索引来获取Array对象
    public Array getArray(int i) throws SQLException
    {
        Array array = null;
        JDBCObject obj = getOutputParameter( i );
        
        try {
            // Array values use the same reflective path; a failed lookup, a thrown exception or a
            // result that is not an Array all become 15002.
            Method method = obj.getClass().getMethod ("getArray",  new Class [] {} );

            array = (Array) method.invoke(obj, new Object [] { } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }        
        return array;
    }

    //基于参数的名称来获取Array对象  
    public Array getArray(String parameterName) throws SQLException
    {
        Array array = null;
        JDBCObject obj = getOutputParameter( parameterName );
        
        try {
            // Same reflective getArray call as the position variant, reached through the name.
            Method method = obj.getClass().getMethod ("getArray",  new Class [] {} );

            array = (Array) method.invoke(obj, new Object [] { } );

        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
        
        return array;
    }


    

    //基于参数的索引获取URL对象
    public URL getURL(int i) throws SQLException
    {
        // Unlike Ref and Array, URL is read by a direct call on the JDBCObject.
        return getOutputParameter(i).getURL();
    }

    //基于参数的名称获取URL对象
    public URL getURL(String parameterName) throws SQLException
    {
        return getOutputParameter(parameterName).getURL();
    }
	
	    
    
    //将Java默认对象赋为空
    public void setNull(String paramName, int sqlType) throws SQLException
    {
        // Named setters run no mode check of their own; getInputParameter only requires the name
        // to be in m_hash before passing its number to the inherited lookup.
        getInputParameter(paramName).setNull(sqlType);
    }

    //将Java默认对象赋为空
    public void setNull(String parameterName, int i, String s) throws SQLException
    {
        // Both the int and the String argument are passed to the JDBCObject's two-argument setNull
        // in the same order.
        getInputParameter(parameterName).setNull(i,s);
    }
    
    //将指定参数名称参数的值重新设置为Java对象
    public void setObject(String parameterName, Object obj) throws SQLException
    {
        getInputParameter(parameterName).setObject(obj);
    }

    //将指定参数名称参数的值重新设置为Java对象
    public void setObject(String parameterName, Object obj, Map map) throws SQLException
    {
        // The type map goes to the JDBCObject along with the value.
        getInputParameter(parameterName).setObject(obj, map);
    }

    //为指定参数名称的值重新设置为Java对象
    public void setObject(String parameterName, Object value, int targetSqlType) throws SQLException
    {
        getInputParameter(parameterName).setObject(value, targetSqlType); 
    }

    //为指定参数名称的值重新设置为Java对象
    public void setObject(String parameterName, Object value,int targetSqlType, int scale) throws SQLException
    {
        // Target type and scale are passed through; any conversion they imply is done by the
        // JDBCObject.
        getInputParameter(parameterName).setObject(value, targetSqlType, scale); 
    }

    

    //为指定名称的参数设置一个byte类型的值
    public void setByte(String parameterName, byte value) throws SQLException
    {
        // Like the other typed setters, it only resolves the name and stores the value in that
        // parameter's JDBCObject.
        getInputParameter(parameterName).setByte(value);
    }
    
    
    //为指定名称的参数设置一个short类型的值
    public void setShort(String parameterName, short value) throws SQLException
    {
        getInputParameter(parameterName).setShort(value);
    }

    
    //为指定名称的参数设置一个整形值
    public void setInt(String parameterName, int i) throws SQLException
    {
        getInputParameter(parameterName).setInt(i);
    }


    //为指定名称的参数设置一个Long类型的值
    public void setLong(String parameterName, long l) throws SQLException
    {
        getInputParameter(parameterName).setLong(l);
    }
    
    //为指定名称的参数设置一个boolean类型的值
    public void setBoolean(String parameterName, boolean flag) throws SQLException
    {
        getInputParameter(parameterName).setBoolean(flag);
    }


    
    //为指定名称的参数设置一个带scale的BigDecimal值
    public void setBigDecimal(String paramName, BigDecimal value, int scale) throws SQLException
    {
        JDBCObject obj = getInputParameter (paramName);
        
        try {
            // The parameter types are given as BigDecimal and int, so only a public
            // setBigDecimal(BigDecimal, int) on the object's runtime class matches; any failure
            // becomes error 15002.
            Method method = obj.getClass().getMethod ("setBigDecimal",  
                                                      new Class [] { Class.forName("java.math.BigDecimal"), int.class }
                                                      );

            // The scale is boxed for Method.invoke, which unboxes it again for the int parameter.
            method.invoke(obj, new Object [] { value, new Integer(scale)} );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }
    
    //为指定参数的名称设置相应的值
    public void setBigDecimal(String paramName, BigDecimal value) throws SQLException
    {
        JDBCObject obj = getInputParameter (paramName);
                
        try {
            // The one-argument lookup matches only a public setBigDecimal(BigDecimal) on the
            // runtime class.
            Method method = obj.getClass().getMethod ("setBigDecimal",        
                    new Class [] { Class.forName("java.math.BigDecimal") } 
                    );

            method.invoke(obj, new Object [] { value } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }

    } 

    //为指定名称的参数设置相应的值
    public void setFloat(String parameterName, float f) throws SQLException
    {
        getInputParameter(parameterName).setFloat(f);
    }

    //为指定名称的参数设置相应的值
    public void setDouble(String parameterName, double d) throws SQLException
    {
        getInputParameter(parameterName).setDouble(d);
    }

    
    //为指定名称的参数设置相应的值
    public void setDate(String parameterName, Date date) throws SQLException
    {
        getInputParameter(parameterName).setDate(date);
    }

    
    //为指定名称的参数设置相应的值
    public void setDate(String parameterName, Date date, Calendar cal) throws SQLException
    {
        // The Calendar goes to the JDBCObject with the date; this class does not adjust it.
        getInputParameter(parameterName).setDate(date, cal);
    }

    
    //为指定名称的参数设置相应的值
    public void setTime(String parameterName, Time time) throws SQLException
    {
        getInputParameter(parameterName).setTime(time);
    }

    
    //为指定名称的参数设置相应的值
    public void setTime(String parameterName, Time time, Calendar cal) throws SQLException
    {
        getInputParameter(parameterName).setTime(time, cal);
    }

    
    //为指定名称的参数设置相应的值
    public void setTimestamp(String parameterName, Timestamp value) throws SQLException
    {
        getInputParameter(parameterName).setTimestamp(value);
    }
    
    
    //为指定名称的参数设置相应的值
    public void setTimestamp(String parameterName, Timestamp value, Calendar cal) throws SQLException
    {
        getInputParameter(parameterName).setTimestamp(value, cal);
    }

    
    //为指定名称的参数设置相应的值
    public void setBytes(String parameterName, byte value[]) throws SQLException
    {
        getInputParameter(parameterName).setBytes(value);
    }


    //为指定名称的参数设置ASCII流
    public void setAsciiStream (String parameterName, InputStream value, int length) throws SQLException
    {
        // The stream and its length are passed together to the JDBCObject, which decides how much
        // to read.
        getInputParameter(parameterName).setAsciiStream(value, length);
    }
    
    //为指定名称的参数设置8位Unicode流
    public void SetUnicodeStream(String parameterName, InputStream value, int length) throws SQLException
    {
        // The length is forwarded with the stream, as in setAsciiStream.
        getInputParameter(parameterName).setUnicodeStream(value, length);
    }


    //为指定名称的参数设置二进制流
    public void setBinaryStream (String parameterName, InputStream value, int length) throws SQLException
    {
        getInputParameter(parameterName).setBinaryStream(value, length);
    }

    public void setBlob(String parameterName, Blob value) throws SQLException
    {
        getInputParameter(parameterName).setBlob(value);
    }

    
    //为指定名称的参数设置CLOB
    public void setClob(String parameterName, Clob value) throws SQLException
    {
        getInputParameter(parameterName).setClob(value);
    }
	//Sets the designatd paramter with a Reader object 
	public void setCharacterStream(String parameterName, Reader value, int length) throws SQLException{
		// The Reader and length are forwarded, as for the byte streams.
		getInputParameter(parameterName).setCharacterStream(value,length);
	}
    
    //为字符串类型的参数设置相应的值
    public void setString(String parameterName, String value) throws SQLException
    {
        getInputParameter(parameterName).setString(value);
    }


    //将指定参数设置为一个Ref对象
    public void setRef(String parameterName, Ref value) throws SQLException
    {
        JDBCObject obj = getInputParameter(parameterName);
    
        try {
            // Ref values are written reflectively, so only a public setRef(Ref) on the runtime
            // class matches; otherwise error 15002 is thrown.
            Method method = obj.getClass().getMethod ("setRef",  
                                                     new Class [] { Class.forName("java.sql.Ref") }  
                                                     );

            method.invoke(obj, new Object [] { value } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }



    //将指定参数设置为Array对象  
    public void setArray(String parameterName, Array value) throws SQLException
    {
        JDBCObject obj = getInputParameter(parameterName);
     
        try {
            // Same reflective path as setRef, matching a public setArray(Array).
            Method method = obj.getClass().getMethod ("setArray",  
                                                      new Class [] { Class.forName("java.sql.Array") } );

            method.invoke(obj, new Object [] { value } );
        } catch (Exception e) {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }

    //将指定参数设置为URL对象
    public void setURL(String paramName, URL value) throws SQLException
    {
        // URL values, unlike Ref and Array, are set by a direct call.
        getInputParameter(paramName).setURL( value );
    }


    
    //使用JDBC中Type给定的SQLType注册OUT参数
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException{
    	// getOutputParameterIndex rejects positions out of range and slots whose mode is neither
    	// 512 nor 256. Of the accepted slots only mode 512 records the type, so a mode-256 slot
    	// passes without error and without any change.
    	int index = getOutputParameterIndex(parameterIndex);
    	if(m_parameterInfo[index].m_mode == 512){
    		m_parameterInfo[index].m_sqlType=sqlType;
    		// The stored scale, along with sqlType, is what getObject(int) later passes to
    		// JDBCUtils.setToSQLType, so registration has to happen before that read to affect it.
    		m_parameterInfo[index].m_scale=scale;
    	}
    }
    
    //使用JDBC中Type给定的SQLType注册OUT参数
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) 
    										throws SQLException{
    	// The typeName argument is not stored anywhere; only sqlType is written.
    	int index = getOutputParameterIndex(parameterIndex);
    	if(m_parameterInfo[index].m_mode == 512){
    		m_parameterInfo[index].m_sqlType=sqlType;
    	}
    }

    

    //使用JDBC中Type给定的SQLType注册OUT参数
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException{
    	// The stored scale is left as it was, so a scale set by an earlier registration still
    	// applies in getObject(int).
    	int index = getOutputParameterIndex(parameterIndex);
    	if(m_parameterInfo[index].m_mode == 512)
    		m_parameterInfo[index].m_sqlType=sqlType;
    }
    
    //使用JDBC中Type给定的SQLType注册OUT参数
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException{
    	// This index comes from m_hash and is converted to a position in m_parameterInfo
    	// the same way as in the int overloads, including the range and mode check.
    	int index = getOutputParameterIndex(getOutputParameterIndex(parameterName));
    	if(m_parameterInfo[index].m_mode == 512){
    		m_parameterInfo[index].m_sqlType=sqlType;
    		m_parameterInfo[index].m_scale=scale;
    	}
    }
    
    //使用JDBC中Type给定的SQLType注册OUT参数
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException{
    	// As in the position form, typeName is ignored and only sqlType is written.
    	int index = getOutputParameterIndex(getOutputParameterIndex(parameterName));
    	if(m_parameterInfo[index].m_mode == 512){
    		m_parameterInfo[index].m_sqlType=sqlType;
    	}
    }
    
    //使用JDBC中Type给定的SQLType注册OUT参数
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException{
    	// Resolves the name like the other named overloads and leaves the stored scale unchanged.
    	int index = getOutputParameterIndex(getOutputParameterIndex(parameterName));
    	if(m_parameterInfo[index].m_mode == 512)
    		m_parameterInfo[index].m_sqlType=sqlType;
    }
}
