package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Implementation of a JDBC 4 Statement
 */
public abstract class LinterStatementImpl extends com.melnovan.jdbc.jdbc3.LinterStatementImpl implements LinterStatementInterface {
	/**
	 * Defaults to false, so a statement reports non-poolable until setPoolable(true) is called.
	 */
	protected boolean m_poolable = false;
	
	/**
	 * Constructor - Create an JDBC 4 statement
	 * @param connection The connection object
	 * @param resultSetType The required result set type (forward-read only, scrollable sensitive, scrollable insensitive)
	 * @param resultSetConcurrency The required concurrency level
	 * @param resultSetHoldability The required result set holdability
	 * @throws SQLException thrown if any Statement related error was encountered
	 */	
	public LinterStatementImpl(LinterConnectionInterface connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// The jdbc3 parent does the real setup. Tracing runs only after it returns, so a failing
		// parent constructor is never traced as a constructed object.
		super(connection, resultSetType, resultSetConcurrency, resultSetHoldability);
		if(Debug.debug) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("connection", connection);
			parameters.put("resultSetType", new Integer(resultSetType));
			parameters.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			parameters.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcConstructor(this, parameters);
		}
	}
	
	/**
	 * Checks whether this statement has been closed
	 * 
	 * @return true if this statement has been closed
	 * @throws SQLException not used
	 */
	public boolean isClosed() throws SQLException {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, Boolean.valueOf(m_isClosed));
		}
		// This reads the flag inherited from the jdbc3 parent and does not throw on a closed
		// statement, so callers can test it at any time.
		return this.m_isClosed;
	}
	
	/**
	 * Returns an object that implements the given interface to allow access to
	 * non-standard methods, or standard methods not exposed by the proxy. The
	 * result may be either the object found to implement the interface or a proxy for that
	 * object. If the receiver implements the interface then that is the object. If the
	 * receiver is a wrapper and the wrapped object implements the interface then that is
	 * the object. Otherwise the object is the result of calling
	 * unwrap recursively on the wrapped object. If the receiver is not a
	 * wrapper and does not implement the interface, then an SQLException is thrown.
	 *
	 * @param iface A Class defining an interface that the result must implement
	 * @return an object that implements the interface. May be a proxy
	 * for the actual implementing object.
	 * @throws LinterSQLException If no object found that implements the interface
	 * @see LinterSQLException
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if(Debug.debug) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("iface", iface);
			Debug.trcEnter(parameters);
		}
		// Only this object's own class is tested, with no delegate to search further. Any
		// interface or class it implements, including the jdbc3 parent and
		// LinterStatementInterface, is returned as this same object. A null iface throws
		// NullPointerException rather than an SQLException.
		if(iface.isAssignableFrom(this.getClass())) {
			T returnValue = iface.cast(this);
			if(Debug.debug) {
				Debug.trcReturn(returnValue);
			}
			return returnValue;
		} else {
			if(Debug.debug) {
				// The trace records the same error code as the exception thrown next, so trace
				// output and the caller's error agree.
				Debug.trcThrowLinterErrorException(LinterError.E_CANNOT_UNWRAP);
			}
			throw new LinterSQLException(LinterError.E_CANNOT_UNWRAP);
		}
	}
	
	/**
	 * Returns true if this either implements the interface argument or is directly or
	 * indirectly a wrapper for an object that does.
	 *
	 * @param iface a Class defining an interface
	 * @return true if this implements the interface or directly or
	 * indirectly wraps an object that does
	 * @throws SQLException not used
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if(Debug.debug) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("iface", iface);
			Debug.trcEnter(parameters);
		}
		// This uses the same test as unwrap, so a true result here means unwrap(iface) returns
		// this object instead of throwing error 15050.
		boolean returnValue = iface.isAssignableFrom(this.getClass());
		if(Debug.debug) {
			Debug.trcReturn(Boolean.valueOf(returnValue));
		}
		return returnValue;
	}
	
	/**
	 * Returns whether this statement is poolable or not
	 * 
	 * @return true if this statement is poolable
	 */
	public boolean isPoolable() throws SQLException {
		if(Debug.debug) {
			Debug.trcEnter();
		}
		if(Debug.debug) {
			Debug.trcReturn(Boolean.valueOf(m_poolable));
		}
		return m_poolable;
	}
	
	/**
	 * Request that this statement be poolable or non-poolable
	 * 
	 * @param poolable true is this statement should be poolable
	 * @throws SQLException not used
	 */
	public void setPoolable(boolean poolable) throws SQLException {
		if(Debug.debug) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("poolable", poolable);
			Debug.trcEnter(parameters);
		}
		this.m_poolable = poolable;
		if(Debug.debug) {
			Debug.trcReturn();
		}
	}
}
