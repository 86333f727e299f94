/*
 * Adds the JDBC 4.1 close-on-completion switch and a poolable field to the JDBC 4 statement.
 * closeOnCompletion only sets the inherited m_closeOnCompletion flag. The result set's close reads
 * the flag through isCloseOnCompletion and then closes the statement. The class stays abstract, so
 * a concrete subclass supplies the remaining statement behaviour.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public abstract class LinterStatementImpl extends com.melnovan.jdbc.jdbc4.LinterStatementImpl implements LinterStatementInterface {

	protected boolean m_poolable;
	
	public LinterStatementImpl(LinterConnectionInterface lci, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		super( lci, resultSetType, resultSetConcurrency, resultSetHoldability );
		m_poolable = false;
		
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "connection", lci );
			m.put( "resultSetType", new Integer( resultSetType ) );
			m.put( "resultSetConcurrency", new Integer( resultSetConcurrency ) );
			m.put( "resultSetHoldability", new Integer( resultSetHoldability ) );
			Debug.trcConstructor( this, m );
		}
	}

	public void closeOnCompletion() throws SQLException {
		if ( Debug.debug ) Debug.trcSimpleFunction( null );
		// Repeated calls leave the same state, and no method shown here clears the flag again.
		m_closeOnCompletion = true;
	}

	public boolean isCloseOnCompletion() throws SQLException {
		if ( Debug.debug ) Debug.trcSimpleFunction( null, Boolean.valueOf( m_closeOnCompletion ) );
		return m_closeOnCompletion;
	}

}
