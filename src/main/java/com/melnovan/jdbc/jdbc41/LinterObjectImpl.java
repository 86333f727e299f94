/*
 * Adds a typed getObject to the JDBC 4 column value holder by mapping the requested class onto the
 * inherited plain getters. The constructor only passes the column type up and traces it. getObject
 * tests the class against a fixed chain of branches and calls one getter; a primitive class and
 * its wrapper share a branch, and BigInteger is built from getLong.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.jdbc4.types.JDBC4Object;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class LinterObjectImpl extends com.melnovan.jdbc.jdbc4.LinterObjectImpl implements JDBC4Object {

	/**
	 * The column type goes to the parent unchanged; nothing else is stored here.
	 */
	public LinterObjectImpl(int colType) throws SQLException {
		super( colType );
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "type", colType );
			Debug.trcConstructor( this, m );
		}
	}

	/**
	 * Picks a getter by the first branch whose class could be assigned to the requested type, so
	 * the branch order matters. Object.class uses the column's default mapping. A type that
	 * matches no branch returns null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(Class<T> type) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "type", type );
			Debug.trcEnter( m );
		}

		// Each test below asks whether type is the named class or a supertype of it. For example,
		// Number.class already matches the BigDecimal branch, so it gets getBigDecimal even though
		// Integer and Long are Numbers too.
		Object x = null;

		// With no requested type, or Object, the column's default mapping applies.
		if ( type == null || type == Object.class ) {
			x = getObject();
		} else if ( type.isAssignableFrom( Array.class ) ) {
			x = getArray();
		} else if ( type.isAssignableFrom( BigDecimal.class ) ) {
			x = getBigDecimal();
		} else if ( type.isAssignableFrom( Blob.class ) ) {
			x = getBlob();
		} else if ( type.isAssignableFrom( InputStream.class ) ) {
			x = getBinaryStream();
		} else if ( type.isAssignableFrom( Boolean.class ) ||
					type.isAssignableFrom( Boolean.TYPE ) ) {
			// Both Boolean.class and boolean.class land here, and the primitive result is boxed
			// into x.
			x = getBoolean();
		} else if ( type.isAssignableFrom( Byte.class ) ||
				    type.isAssignableFrom( Byte.TYPE ) ) {
			x = getByte();
		} else if ( type.isAssignableFrom( byte[].class ) ) {
			x = getBytes();
		} else if ( type.isAssignableFrom( Reader.class ) ) {
			x = getCharacterStream();
		} else if ( type.isAssignableFrom( Clob.class ) ) {
			x = getClob();
		} else if ( type.isAssignableFrom( Date.class ) ||
					type.isAssignableFrom( java.util.Date.class ) ) {
			// A java.util.Date request also lands here and gets a java.sql.Date. Time and
			// Timestamp requests fail both tests and go on to their own branches further down.
			x = getDate();
		} else if ( type.isAssignableFrom( Double.class ) ||
				    type.isAssignableFrom( Double.TYPE ) ) {
			x = getDouble();
		} else if ( type.isAssignableFrom( Float.class ) ||
				    type.isAssignableFrom( Float.TYPE ) ) {
			x = getFloat();
		} else if ( type.isAssignableFrom( Integer.class ) ||
				    type.isAssignableFrom( Integer.TYPE ) ) {
			x = getInt();
		} else if ( type.isAssignableFrom( Long.class ) ||
				    type.isAssignableFrom( Long.TYPE ) ) {
			x = getLong();
		} else if ( type.isAssignableFrom( BigInteger.class ) ) {
			// The value is read through getLong, so the BigInteger never holds more than the long
			// range.
			x = BigInteger.valueOf( getLong() );
		} else if ( type.isAssignableFrom( Ref.class ) ) {
			x = getRef();
		} else if ( type.isAssignableFrom( Short.class ) ||
				    type.isAssignableFrom( Short.TYPE ) ) {
			x = getShort();
		} else if ( type.isAssignableFrom( String.class ) ) {
			// CharSequence.class matches no earlier branch, so it also ends up here with
			// getString.
			x = getString();
		} else if ( type.isAssignableFrom( Time.class ) ) {
			x = getTime();
		} else if ( type.isAssignableFrom( Timestamp.class ) ) {
			x = getTimestamp();
		} else if ( type.isAssignableFrom( URL.class ) ) {
			x = getURL();
		} else if ( type.isAssignableFrom( NClob.class ) ) {
			x = getNClob();
		} else if ( type.isAssignableFrom( RowId.class ) ) {
			x = getRowId();
		} else if ( type.isAssignableFrom( SQLXML.class ) ) {
			x = getSQLXML();
		}
		
		if ( Debug.debug )
			Debug.trcReturn( x );
		// Generics are erased, so this cast checks nothing here. A mismatch only shows up where
		// the caller uses the value.
		return (T) x;
	}
}
