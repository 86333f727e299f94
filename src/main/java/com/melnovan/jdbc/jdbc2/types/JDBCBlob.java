/*
 * Holds one BLOB column value for the driver, with setters that accept byte arrays, strings,
 * streams, readers, Blob and Clob, and getters that return bytes, strings, streams or readers.
 * Every setter and getter passes its data to the LinterBlobInterface in m_blob, and character data
 * is stored as UTF-16LE bytes, two per character. Sending to a request has two steps that depend
 * on the connection's blob bind mode: write(LinterRequest) writes a type marker and either a null
 * marker or the data, and the no-argument write() later sends the blob or its remaining bind tail.
 * m_shouldWriteTail carries the result of the first step to the second, so in bind mode
 * write(LinterRequest) must come before write(). m_connection must be set, for example by open,
 * before the write methods, getBytes, getString or the typed setNull/setObject are called.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.CharNativeToBinaryFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCBlob extends JDBCBinaryBase{

    /**
     * Constant name that getTypeName reports for this column type.
     */
    private static final String m_typeName="BLOB";
    /**
     * Backing blob that all setters and getters delegate to; the constructor creates it empty.
     */
    protected LinterBlobInterface m_blob;
    /**
     * Set by write(LinterRequest) when the bind-mode write of unknown length reports that data is
     * still pending; write() reads it and clears it.
     */
    private boolean m_shouldWriteTail = false; 
    
    /**
     * Starts as a non-null value with an empty blob; no connection is attached until open is
     * called.
     */
    public JDBCBlob (){        
        if (Debug.debug) Debug.trcEnter();
        m_isNull = false;
        m_blob = new LinterBlob();
        if (Debug.debug) Debug.trcReturn();
    }
    
    /**
     * Only traces the call; the request is not read, because the content is reached through the
     * blob object instead.
     */
    public void read(LinterRequest r){
        if (Debug.debug){ 
            HashMap args = new HashMap();
            args.put("r",r);            
            Debug.trcSimpleFunction(args);
        }        
    }
    
    /**
     * In bind mode the real content goes into the request; otherwise the column is written as a
     * null placeholder and the content is sent later by write().
     */
    public void write(LinterRequest r) throws SQLException{
        if (Debug.debug){ 
            HashMap args = new HashMap();
            args.put("r",r);            
            Debug.trcEnter(args);
        }        
        if (m_connection.isBlobBind()){
            // write data in bind mode
            r.out.writeByte(6);
            if (m_isNull){
                r.out.writeShort(-1);
            }else{
                // The returned flag tells the later write() call whether a tail still has to be
                // sent.
                m_shouldWriteTail = m_blob.writeUnknownLength(r);
            }
        }else{
            // just writing null value 
            r.out.writeByte(LinterConst.tBlob);
            // A null placeholder is written even when the value is not null; m_blob.write() in
            // write() sends the actual data.
            r.out.writeShort(-1);            
        }
        if (Debug.debug) Debug.trcReturn();       
        return; 
    }
    
    /**
     * The value 3 equals one byte from writeByte plus two from writeShort, which is what the null
     * and non-bind paths of write(LinterRequest) emit.
     */
    public int size(){
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(3));
        return 3;
        
    }
    
    public int getLinterType(){
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tBlob));
        return LinterConst.tBlob;
    }
    
    public String getTypeName(){
        if (Debug.debug) Debug.trcSimpleFunction(null, m_typeName);
        return m_typeName;
    }   


    
    /**
     * Keeps the connection for later mode checks and binds the blob to the given cursor and
     * column.
     */
    public void open(LinterConnectionInterface conn, short cursor, short column) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("connection",conn);   
            args.put("cursor",new Short(cursor));
            args.put("column",new Short(column));
            Debug.trcEnter(args);               
        }
        m_connection = conn;
        m_blob.open( conn,  cursor,  column);
        if (Debug.debug) Debug.trcReturn();
    }
    
    /**
     * Second step of sending. Non-bind mode transfers the whole blob now; bind mode sends only the
     * tail flagged by the first step. Clearing the flag means a repeated call does not send the
     * tail twice.
     */
    public void write() throws SQLException{
        if (Debug.debug) Debug.trcEnter(); 
        if (!m_connection.isBlobBind()){
            m_blob.write();
        }else{
            if (m_shouldWriteTail) m_blob.writeBindTail();            
        }
        m_shouldWriteTail = false;
        if (Debug.debug) Debug.trcReturn();
    }
    
    public void close() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        m_blob.close();
        if (Debug.debug) Debug.trcReturn();
    }
    
    
    /**
     * Closes the blob before truncating it to zero length, so a later getBytes sees length 0 and
     * applies the empty-as-null rule.
     */
    public void setNull() throws SQLException{
        // close the blob if opened
        if (Debug.debug) Debug.trcEnter(); 
        m_blob.close(); 
        m_isNull = true;
        m_blob.truncate(0);
        if (Debug.debug) Debug.trcReturn(); 
    }   
    
    
    /**
     * Encodes the string as UTF-16LE, so "AB" becomes the four bytes 41 00 42 00, which getString
     * decodes back to "AB". A null string makes the value null.
     */
    public final  void setString(String value) throws SQLException {
        // collect the string as array of bytes
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("value",value);
            Debug.trcEnter(args);                          
        }
        m_blob.close();
        if (value == null){
            setNull();
        }else{         
            m_isNull = false;
            byte[] x = null;
            try {
                // The Java platform is required to support UTF-16LE, so the catch branch only maps
                // the checked exception to a driver error.
                x = value.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                if (Debug.debug) {
                    Debug.trcCatchException(e);
                    Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
                }
                throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
            } 
            setBytes(x);
        } 
        if (Debug.debug) Debug.trcReturn();
    }
    
	/**
	 * Stores the array from the first byte of the blob; a null array makes the value null.
	 */
	public final void setBytes(byte[] value)  throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("bytes",value);
            Debug.trcEnter(args);               
        }
        
        if (value == null){
             setNull();
        }else{
            m_isNull = false;
            // Blob positions are 1-based, as in JDBC, so position 1 is the first byte.
            m_blob.setBytes(1,value); 
        }
        if (Debug.debug) Debug.trcReturn();
	}

    /**
     * Copies a source Blob through its binary stream, with its length narrowed to int; a null Blob
     * makes the value null.
     */
    public void setBlob(Blob value) throws SQLException{
        if (Debug.debug) {
		    HashMap args = new HashMap();
		    args.put("blob",value);
            Debug.trcEnter(args); 
        }
        m_blob.close();
        if (value == null) {
            setNull();
        } else {
            m_isNull = false;
		    InputStream str = value.getBinaryStream();
		    int val =(int)value.length();
            m_blob.setBinaryStream(str, val);
        }
        if (Debug.debug) Debug.trcReturn();
    } 

    public final  void setBinaryStream(java.io.InputStream in, int length) throws java.sql.SQLException{
        // just hand the binary stream over to the blob
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("in",in);
            args.put("len",new Integer(length));
            Debug.trcEnter(args);
        }

         // Only a non-null stream clears the null flag; a null stream leaves m_isNull unchanged
         // and is still passed to the blob.
         if (in != null)m_isNull =false;
        m_blob.close();
        m_blob.setBinaryStream(in, length);
        if (Debug.debug)Debug.trcReturn();
    }

    public final  void setAsciiStream(java.io.InputStream in, int length) throws java.sql.SQLException{
        // ascii stream need the character conversion and should be done before
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("in",in);
            args.put("len",new Integer(length));
            Debug.trcEnter(args);
        }

        // The bytes are stored without conversion. The count comes from length.
        setBinaryStream(in, length);
        if (Debug.debug)Debug.trcReturn();
    }

    /**
     * Like the ASCII setter, stores the stream's bytes unchanged, and getUnicodeStream returns
     * them unchanged.
     */
    public final  void setUnicodeStream(java.io.InputStream in, int length) throws java.sql.SQLException{
        // unicode stream need the character conversion and should be done before
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("in",in);
            args.put("len",new Integer(length));
            Debug.trcEnter(args);
        }

        setBinaryStream(in, length);
        if (Debug.debug)Debug.trcReturn();
    }

    public void setCharacterStream(Reader reader, int length) throws java.sql.SQLException{
        // reader stream need the character conversion and should be done by inner decorator
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("reader",reader);
            args.put("len",new Integer(length));
            Debug.trcEnter(args);
        }
        // length counts characters and each one becomes two bytes, so a reader of length 10
        // produces a 20-byte stream.
        setBinaryStream(new CharNativeToBinaryFilter(reader, length),length*2);
        if (Debug.debug)Debug.trcReturn();
    }

	public final Object getObject() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        Blob res = getBlob();
        if (Debug.debug) Debug.trcReturn(res);
		return res;
	}

	/**
	 * The null flag ends up matching the result. With length 0 and empty-as-null enabled the
	 * result is null and m_isNull stays true. With length 0 otherwise the result is an empty
	 * array. With length 5 the result is bytes 1 through 5.
	 */
	public final byte[] getBytes() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        byte[] res = null;        
        int len = (int) m_blob.length();
        // Set to null first so that it stays true only when no array is produced.
        m_isNull = true;
        if ((len > 0) || (!m_connection.isEmptyBlobAsNull())){
            if (len>0)
                res = m_blob.getBytes(1, len);
            else
                res = new byte[0]; // not null - just empty
            
            m_isNull = false;
        } 
        if (Debug.debug)Debug.trcReturn(res);
        return res;
	}

    /**
     * Decodes the stored bytes as UTF-16LE, the reverse of setString. getBytes returns null only
     * under the empty-as-null setting, and in that case this method returns null instead of
     * decoding.
     */
    public final String getString()throws SQLException{
        if (Debug.debug)Debug.trcEnter();
        String s="";
        byte [] res = getBytes();
        if (res==null && m_connection.isEmptyBlobAsNull()){
            if (Debug.debug)Debug.trcReturn(null);
            return null;
        }
        try {
            s=new String(res, "UTF-16LE");
        } catch ( UnsupportedEncodingException e ) {
            if (Debug.debug) {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
            }
            throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
        }       
        if (Debug.debug)Debug.trcReturn(s);
        return s;                
    }


	/**
	 * Returns the Blob view supplied by the backing blob object.
	 */
	public final Blob getBlob() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        Blob res = m_blob.getBlob();
        if (Debug.debug) Debug.trcReturn(res);
		return res;
	}

    /**
     * Returns a Clob view of the same backing data.
     */
    public final Clob getClob() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        Clob res = m_blob.getClob();
        if (Debug.debug) Debug.trcReturn(res);
        return res;
    }

	public final InputStream getBinaryStream() throws java.sql.SQLException {
        if (Debug.debug) Debug.trcEnter();
        InputStream in = m_blob.getBinaryStream();
        if (Debug.debug) Debug.trcReturn(in);
		return in;
	}

    /**
     * Wraps the raw stream in BinaryToAsciiFilter; a null stream is returned as null.
     */
    public final java.io.InputStream getAsciiStream() throws java.sql.SQLException {
        if (Debug.debug) Debug.trcEnter();
        InputStream in = getBinaryStream();
        if (in != null) in = new BinaryToAsciiFilter(in);
        if (Debug.debug) Debug.trcReturn(in);
		return in;
    }

    /**
     * Returns the stored bytes unconverted, matching setUnicodeStream, which stores them
     * unconverted.
     */
    public final java.io.InputStream getUnicodeStream() throws java.sql.SQLException {
        if (Debug.debug) Debug.trcEnter();
        InputStream in = getBinaryStream();
        if (Debug.debug) Debug.trcReturn(in);
		return in;
    }

    /**
     * Decodes the stored bytes as UTF-16LE characters, which matches how setString and
     * setCharacterStream store text; a null stream gives a null reader.
     */
    public Reader getCharacterStream() throws java.sql.SQLException {
        if (Debug.debug) Debug.trcEnter();
        InputStream bin =getBinaryStream();
        Reader rin=null;
        try {
            if (bin != null) rin = new InputStreamReader(bin, "UTF-16LE");
        } catch ( UnsupportedEncodingException e ) {
            if (Debug.debug) {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
            }
            throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
        }       
        if (Debug.debug) Debug.trcReturn(rin);
		return rin;

    }

    /**
     * Stores the Clob's characters as two bytes each. A length of -1 is treated as 0, and a Clob
     * of length 3 produces a 6-byte stream.
     */
    public void setClob(Clob value) throws SQLException{
        // clob based implementation 
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("clob",value);
            Debug.trcEnter(args);               
        }
        m_blob.close();
        if (value == null) {
            setNull(); // null implementation
        } else {
            m_isNull = false;
            Reader in = value.getCharacterStream(); 
            int len = (int)value.length();
            if (len==-1) len=0;
            m_blob.setBinaryStream( new CharNativeToBinaryFilter(in, len) , len*2);    
        }
        if (Debug.debug) Debug.trcReturn();
    }

    /**
     * If the connection ignores target SQL types, any type is accepted. Otherwise only NULL, BLOB,
     * CLOB, LONGVARBINARY and LONGVARCHAR clear the value, and every other type raises
     * E_INVALID_DATA_CONVERSION.
     */
    public void setNull(int sqlType) throws java.sql.SQLException{
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("targetSqlType",new Integer(sqlType));
			Debug.trcEnter(args);		
		}

        if ( m_connection.isIgnoreTargetSqlType() ) {
            setNull();
        }
        else {
            switch( sqlType ) {
            case java.sql.Types.NULL:
            case java.sql.Types.BLOB:
            case java.sql.Types.CLOB:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.LONGVARCHAR:
                setNull();
                break;
            default:
                
				if (Debug.debug) {
					Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
				}
				throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
            }
        }

		if (Debug.debug) Debug.trcReturn();
    }

    /**
     * Follows the same acceptance rule as setNull(int), except that Types.NULL is not accepted
     * here. An accepted call delegates to setObject(Object).
     */
    public void setObject(Object x, int targetSqlType) throws java.sql.SQLException{
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("targetSqlType",new Integer(targetSqlType));
			Debug.trcEnter(args);		
		}
        if ( m_connection.isIgnoreTargetSqlType() ) {
            setObject(x);
        }
        else {
            switch( targetSqlType ) {
            case java.sql.Types.BLOB:
            case java.sql.Types.CLOB:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.LONGVARCHAR:
                setObject(x);
                break;
            default:
				if (Debug.debug) {
					Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
				}
				throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
            }
        }
        if (Debug.debug) Debug.trcReturn();
    }
    
}
