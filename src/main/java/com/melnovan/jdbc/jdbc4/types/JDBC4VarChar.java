/*
 * Sits between JDBC callers and the inherited JDBCVarChar conversions. Long-length stream setters
 * reject lengths above Integer.MAX_VALUE and narrow to the inherited int-length calls.
 * One-argument stream setters supply m_precision as the length. When Debug.debug is set, each
 * method traces its entry, then its return or the exception it is about to throw.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.jdbc2.types.JDBCVarChar;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Character-typed value that adds the JDBC 4 accessors; the N-variants share the plain string
 * path, and the LOB, RowId and SQLXML forms are refused.
 */
public class JDBC4VarChar extends JDBCVarChar implements JDBC4Object
{
  /**
   * The type map is only traced; the value is the same as the map-less getObject().
   */
  public Object getObject( Map<String,Class<?>> map ) throws SQLException {
	    // Building the argument map and tracing happen only in debug mode, so in normal runs the
	    // map argument is never read at all.
	    if ( Debug.debug ) {
	      HashMap args = new HashMap();
	      args.put( "map", map );
	      Debug.trcEnter( args );
	    }

	    // Delegates to the inherited no-argument getObject(), so a caller's custom type mappings
	    // have no effect on the returned class.
	    Object obj = getObject();

	    if ( Debug.debug )
	      Debug.trcReturn( obj );
	    return obj;
	  }

  /**
   * Gives the same value as getString(); no separate national-character conversion is done here.
   */
  public String getNString() throws SQLException {
    if ( Debug.debug )
      Debug.trcEnter();
    String val = getString();
    if ( Debug.debug )
      Debug.trcReturn( val );
    return val;
  }

  /**
   * Returns whatever getCharacterStream() yields, so the national-character reader reads the same
   * characters as the plain reader.
   */
  public Reader getNCharacterStream() throws SQLException {
    if ( Debug.debug )
      Debug.trcEnter();
    Reader rdr = getCharacterStream();
    if (Debug.debug )
      Debug.trcReturn( rdr );
    return rdr;
  }

  /**
   * Always throws error 15041; in debug mode the throw is traced first.
   */
  public NClob getNClob() throws SQLException {
    if ( Debug.debug ) {
      Debug.trcEnter();
      // The trace is written before the throw on the next line; once the exception is thrown,
      // nothing else in this method runs.
      Debug.trcThrowLinterErrorException( LinterError.E_INVALID_DATA_CONVERSION );
    }
    throw new LinterSQLException( LinterError.E_INVALID_DATA_CONVERSION );
  }

  /**
   * RowId and SQLXML are always rejected as unsupported features.
   */
  public RowId getRowId() throws SQLException {
    if ( Debug.debug ) {
      Debug.trcEnter();
      Debug.trcThrowLinterSQLFeatureNotSupported();
    }
    throw new LinterSQLFeatureNotSupported( );
  }

  public SQLXML getSQLXML() throws SQLException {
    if (Debug.debug ) {
      Debug.trcEnter();
      Debug.trcThrowLinterSQLFeatureNotSupported();
    }
    throw new LinterSQLFeatureNotSupported( );
  }

  /**
   * Stored through setString, so it goes through the same path as an ordinary string.
   */
  public void setNString(String value) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "value", value );
      Debug.trcEnter( args );
    }
    // Any length or conversion checks applied to ordinary strings by setString apply to national
    // strings too, since no other handling happens here.
    setString( value );
    if ( Debug.debug )
	  Debug.trcReturn();
  }

  public void setNCharacterStream( Reader value, long length ) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", value );
      args.put( "length", length );
      Debug.trcEnter( args );
    }
    // The int overload can't carry more; without this check (int)3000000000L would pass on
    // -1294967296.
    if ( length > Integer.MAX_VALUE ) {
      if ( Debug.debug )
        Debug.trcThrowLinterErrorException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
      // The check runs before the cast, so an oversized length never reaches setCharacterStream in
      // truncated form.
      throw new LinterSQLException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
    }
      
    // The int cast makes Java pick the int-length overload rather than the long one in this class,
    // so the call does not loop back into setCharacterStream(Reader, long). Lengths at or below
    // Integer.MAX_VALUE, including negatives, pass through unchanged.
    setCharacterStream( value, (int)length );

    if ( Debug.debug )
      Debug.trcReturn();
  }

  /**
   * Blob and Clob input are always refused with error 15041, whatever the length.
   */
  public void setBlob(InputStream inputStream, long length) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "inputStream", inputStream );
      args.put( "length", length );
      Debug.trcEnter( args );
      // The length argument is traced but never checked, because the method throws regardless of
      // the stream or its size.
      Debug.trcThrowLinterErrorException( LinterError.E_INVALID_DATA_CONVERSION );
    }
    throw new LinterSQLException( LinterError.E_INVALID_DATA_CONVERSION );
  }

  public void setClob( Reader reader, long length) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", reader );
      args.put( "length", length );
      Debug.trcEnter( args );
      Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
    }
    throw new LinterSQLException( LinterError.E_INVALID_DATA_CONVERSION );
  }

  public void setNClob(NClob nClob) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "nClob", nClob );
      Debug.trcEnter( args );
      Debug.trcThrowLinterErrorException( LinterError.E_INVALID_DATA_CONVERSION );
    }
    throw new LinterSQLException( LinterError.E_INVALID_DATA_CONVERSION );
  }

  /**
   * Unlike setClob(Reader, long), only the reader is put into the trace map; the length is neither
   * traced nor used.
   */
  public void setNClob( Reader reader, long length) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", reader );
      Debug.trcEnter( args );
      Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
    }
    throw new LinterSQLException( LinterError.E_INVALID_DATA_CONVERSION );
  }

  public void setRowId(RowId value) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "rowId", value );
      Debug.trcEnter( args );
      Debug.trcThrowLinterSQLFeatureNotSupported();
    }
    throw new LinterSQLFeatureNotSupported( );
  }

  public void setSQLXML(SQLXML xmlObject) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "value", xmlObject );
      Debug.trcEnter( args );
      Debug.trcThrowLinterSQLFeatureNotSupported();
    }
    throw new LinterSQLFeatureNotSupported();
  }

  /**
   * This refuses directly, whereas setBlob(InputStream) reaches its refusal through the
   * two-argument overload.
   */
  public void setClob(Reader reader) throws SQLException{
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", reader );
      Debug.trcEnter( args );
      Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
    }
    throw new LinterSQLException( LinterError.E_INVALID_DATA_CONVERSION );
  }

  /**
   * The length is the column precision, as the other one-argument stream setters use.
   */
  public void setAsciiStream(InputStream x) throws SQLException {
	  
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "x", x );
      Debug.trcEnter( args );
    }
    // With m_precision of 100, for example, the stream is handed on as if the caller had passed a
    // length of 100.
    setAsciiStream( x, m_precision );
    
    if ( Debug.debug )
      Debug.trcReturn();
    
  }

  public void setBinaryStream(InputStream x) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "in", x );
      Debug.trcEnter( args );
    }
    // With no length given, m_precision is used as the length.
    setBinaryStream( x, m_precision );
    if ( Debug.debug )
      Debug.trcReturn();
  }

  /**
   * Sends m_precision as the length to the two-argument setBlob.
   */
  public void setBlob(InputStream inputStream) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "inputStream", inputStream );
      Debug.trcEnter( args );
    }
    // The two-argument setBlob always throws, so this call always ends in that exception, and the
    // trcReturn below is not reached.
    setBlob( inputStream, m_precision );
    if ( Debug.debug )
      Debug.trcReturn();
  }

  public void setCharacterStream(Reader reader) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", reader );
      Debug.trcEnter( args );
    }
    // A reader shorter or longer than m_precision is still handed on with m_precision as its
    // length, so how many characters are used is decided by the method called here.
    setCharacterStream( reader, m_precision );
    if ( Debug.debug )
      Debug.trcReturn();
  }
  
  public void setNCharacterStream(Reader value) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", value );
      Debug.trcEnter( args );
    }
    // This goes through the range check in setNCharacterStream(Reader, long) and then on to the
    // character-stream path.
    setNCharacterStream( value, m_precision );
    if ( Debug.debug )
      Debug.trcReturn();
  }

  public void setNClob(Reader reader) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "reader", reader );
      Debug.trcEnter( args );
    }
    // The two-argument setNClob always throws, so this method ends with that exception and its
    // trcReturn is not reached.
    setNClob( reader, m_precision );
    if ( Debug.debug )
      Debug.trcReturn();
  }

  /**
   * Lengths over Integer.MAX_VALUE fail with 15049 before the narrowing cast below.
   */
  public void setAsciiStream( InputStream x, long length ) throws SQLException {
    if (Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "x", x );
      args.put( "length", length );
      Debug.trcEnter( args );
    }
    // Integer.MAX_VALUE itself, 2147483647, is accepted; 2147483648 and above fail here with
    // E_INVALID_COMBINATION_OFFSET_LENGTH.
    if ( length > Integer.MAX_VALUE ) {
      if ( Debug.debug )
        Debug.trcThrowLinterErrorException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
      throw new LinterSQLException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
    }
      
    // With the int argument, the call resolves to the int-length setAsciiStream, not back to this
    // long variant.
    setAsciiStream( x, (int)length );

    if ( Debug.debug )
      Debug.trcReturn();
  }

  public void setBinaryStream( InputStream x, long length ) throws SQLException {
    if ( Debug.debug ) {
      HashMap args = new HashMap();
      args.put( "x", x );
      args.put( "length", length );
      Debug.trcEnter( args );
    }
    // This applies the same upper bound as the other long setters; it rejects only lengths too
    // large for an int and does not test the lower end.
    if ( length > Integer.MAX_VALUE ){
      if ( Debug.debug )
        Debug.trcThrowLinterErrorException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
      throw new LinterSQLException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
    }
    // Once the check above has passed, narrowing to int cannot change the value, so the inherited
    // int-length setter receives exactly the caller's length.
    setBinaryStream( x, (int)length );
    
    if (Debug.debug )
      Debug.trcReturn();
  }

  public void setCharacterStream( Reader x, long length ) throws SQLException {
    if ( Debug.debug ){
      HashMap args = new HashMap();
      args.put( "x", x );
      args.put( "length", length );
      Debug.trcEnter( args );
    }

    // The bound is checked before narrowing because a cast such as (int)2147483648L would give
    // -2147483648 and silently change the length.
    if (length > Integer.MAX_VALUE ) {
      if ( Debug.debug )
        Debug.trcThrowLinterErrorException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
      throw new LinterSQLException( LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH );
    }

    // The int argument selects the int-length overload, so this method does not call itself again.
    setCharacterStream( x, (int)length );	

    if ( Debug.debug )
      Debug.trcReturn();
  }
}
