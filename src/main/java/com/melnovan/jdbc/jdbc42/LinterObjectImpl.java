/*
 * Extends the JDBC 4.1 column value object with handling for the JDBC 4.2 type codes.
 * getObject(int) intercepts REF_CURSOR, which throws LinterSQLFeatureNotSupported. The two
 * time-zone codes are read through the plain getTime and getTimestamp accessors. Every other code
 * goes to the parent's getObject.
 */
package com.melnovan.jdbc.jdbc42;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.jdbc4.types.JDBC4Object;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class LinterObjectImpl extends com.melnovan.jdbc.jdbc41.LinterObjectImpl implements JDBC4Object {

	public LinterObjectImpl(int colType) throws SQLException {
		super( colType );
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "type", colType );
			Debug.trcConstructor( this, m );
		}
	}

	public Object getObject(int sqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "sqlType", sqlType );
			Debug.trcEnter( m );
		}

		Object x = null;

		switch(sqlType) {
		case Types.REF_CURSOR:
			// REF_CURSOR is not supported
			if ( Debug.debug )
				Debug.trcThrowLinterSQLFeatureNotSupported();
			throw new LinterSQLFeatureNotSupported();
		case Types.TIME_WITH_TIMEZONE:
			// No offset is applied here; the value is whatever getTime returns.
			x = getTime();
			break;
		case Types.TIMESTAMP_WITH_TIMEZONE:
			x = getTimestamp();
			break;
		default:
			// All codes not listed above, including older java.sql.Types codes, keep the parent's
			// conversion.
			x = super.getObject( sqlType );
		}

		if ( Debug.debug )
			Debug.trcReturn( x );
		return x;
	}

}
