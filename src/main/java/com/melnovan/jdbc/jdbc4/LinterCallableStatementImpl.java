package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Types;
import java.util.HashMap;

/**
 * CallableStatement interface implementation.
 * Used to execute database stored procedures and functions.
 */
public abstract class LinterCallableStatementImpl
                               extends com.melnovan.jdbc.jdbc3.LinterCallableStatementImpl implements java.sql.CallableStatement {
    /**
     * Constructs a LinterCallableStatementImpl.
     *
     * @param connection
     *            LinterConnectionInterface Connection.
     * @param type
     *            int type of the result set.
     * @param concurrency
     *            int concurrency of the result set.
     * @param holdability
     *            int type of the result set holdability (JDBC 3)
     * @param query
     *            Stored procedure invocation statement
     */
    public LinterCallableStatementImpl(LinterConnectionInterface connection,
                                         int type, int concurrency,
                                         int holdability,
                                         String query) throws SQLException {
        // Base construction must come first, so tracing starts only after the base statement
        // exists; a failing super call is not traced here.
        super(connection, type, concurrency, holdability, query);

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("connection", connection);
            paramsHM.put("resultSetType", new Integer(type));
            paramsHM.put("resultSetConcurrency", new Integer(concurrency));
            paramsHM.put("resultSetHoldability", new Integer(holdability));
            paramsHM.put("query", query);
            Debug.trcConstructor(this, paramsHM);
        }

        // This is set after super so it overrides whatever value the base class left. JDBC expects
        // callable statements to be poolable when created.
        m_poolable = true;
    }

    /**
     * Gets the value of a parameter as a RowId object in the Java programming
     * language.
     * @return the parameter value as a RowId object. If returned null, SQL NULL
     * value is assumed.
     */
    @Override
    public RowId getRowId (int parameterIndex) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterIndex", parameterIndex);
            Debug.trcEnter(paramsHM);
        }
        RowId rowId = null;

        // The output-parameter lookup raises the range and registration errors. The RowId
        // conversion happens in the returned parameter object.
        rowId = getOutputParameter(parameterIndex).getRowId();

        if (Debug.debug) {
            Debug.trcReturn(rowId);
        }
        return rowId;
    }

    /**
     * Retrieves the value of a parameter as a RowId object in the Java
     * programming language.
     *
     * @return the parameter value. If returned null, SQL NULL value is assumed.
     */
    @Override
    public RowId getRowId (String parameterName) throws SQLException {

		if (Debug.debug) {
			HashMap paramsHM = new HashMap();
			paramsHM.put("parameterName", parameterName);
			Debug.trcEnter(paramsHM);
        }

        RowId rowId = null;

		// The name lookup uses the same output-parameter path as the index overload, so both
		// return the same kind of value.
		rowId = getOutputParameter(parameterName).getRowId();

		if (Debug.debug) {
			Debug.trcReturn(rowId);
        }

        return rowId;
    }

    /**
     * Retrieves the value of the designated JDBC NCLOB parameter as a
     * NClob object in the Java programming language.
     *
     * @param parameterIndex
     *            index of the first parameter is 1, the second is 2, ...
     * @return the parameter value. If returned null, SQL NULL value is assumed.
     * @throws SQLException
     *             If parametrIndex does not correspond to a parameter marker
     *             in the SQL statement; if the designated parameter does not
     *             contain an NCLOB value;
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public NClob getNClob(int parameterIndex) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterIndex", parameterIndex);
            Debug.trcEnter(paramsHM);
        }

        NClob nClob = null;

        // The NClob conversion is done by the output parameter object, and a null result stands
        // for SQL NULL.
        nClob = getOutputParameter(parameterIndex).getNClob();

        if (Debug.debug) {
            Debug.trcReturn(nClob);
        }
        return nClob;
    }

    /**
     * Retrieves the value of a JDBC NCLOB parameter as a Nclob object
     * in the Java programming language.
     *
     * @param parameterName
     *            name of the parameter
     * @return the parameter value. If returned null, SQL NULL value is assumed.
     * @throws SQLException
     *             if parametrName does not correspond to a named parameter; if
     *             the designated parameter does not contain an NClob value;
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public NClob getNClob(String parameterName) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterName", parameterName);
            Debug.trcEnter(paramsHM);
        }
        NClob nClob = null;

        // Same path as the index overload; only the lookup key differs.
        nClob = getOutputParameter(parameterName).getNClob();

        if (Debug.debug) {
            Debug.trcReturn(nClob);
        }
        return nClob;
    }

    /**
     * Retrieves the value of the designated JDBC SQLXML parameter as a SQLXML
     * object in the Java programming language.
     *
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @return a SQLXML object that maps an SQL XML value
     * @exception SQLException
     *                if a database access error occurs, this method is called
     *                on a closed result set, the parameter index is out of
     *                range (cannot find the parameter) or the type of the value
     *                is not compatible with the SQL type
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public SQLXML getSQLXML(int parameterIndex) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterIndex", parameterIndex);
            Debug.trcEnter(paramsHM);
        }

        SQLXML sqlXml = null;

        // Conversion and type-compatibility checks belong to the output parameter object, not to
        // this method.
        sqlXml = getOutputParameter(parameterIndex).getSQLXML();

        if (Debug.debug) {
            Debug.trcReturn(sqlXml);
        }
        return sqlXml;
    }

    /**
     * Retrieves the value of the designated JDBC SQLXML parameter as a SQLXML
     * object in the Java programming language.
     *
     * @param parameterName
     *            name of the parameter
     * @return a SQLXML object that maps an SQL XML value
     * @exception SQLException
     *                if a database access error occurs, this method is called
     *                on a closed result set, the parameter name does not
     *                correspond to a named parameter or if the type of the
     *                value is not compatible with the SQL type
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public SQLXML getSQLXML(String parameterName) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterName", parameterName);
            Debug.trcEnter(paramsHM);
        }

        SQLXML sqlXml = null;

        sqlXml = getOutputParameter(parameterName).getSQLXML();

        if (Debug.debug) {
            Debug.trcReturn(sqlXml);
        }
        return sqlXml;
    }

    /**
     * Retrieves the value of a JDBC NCHAR, NVARCHAR parameter as a String in the Java programming language
     *
     * @param parameterIndex
     *            index of the first parameter is 1, the second is 2, ...
     * @return the parameter value. If returned null, SQL NULL value is assumed.
     * @throws SQLException
     *             if a database access error occurs, this method is called
     *             on a closed result set, the parameter index is out of
     *             range (cannot find the parameter) or the type of the value
     *             is not compatible with the SQL type
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public String getNString(int parameterIndex) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterIndex", parameterIndex);
            Debug.trcEnter(paramsHM);
        }

        String nString = null;

        // NCHAR and NVARCHAR values come back as a plain String; the output parameter object
        // converts them.
        nString = getOutputParameter(parameterIndex).getNString();

        if (Debug.debug) {
            Debug.trcReturn(nString);
        }
        return nString;
    }

    /**
     * Retrieves the value of a JDBC NCHAR, NVARCHAR parameter as a String in the Java programming language
     *
     * @param parameterName
     *            name of the parameter
     * @return the parameter value. If returned null, SQL NULL value is assumed.
     * @throws SQLException
     *             if a database access error occurs, this method is called
     *             on a closed result set, the parameter name does not
     *             correspond to a named parameter or if the type of the
     *             value is not compatible with the SQL type
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public String getNString(String parameterName) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterName", parameterName);
            Debug.trcEnter(paramsHM);
        }

        String nString = null;

        nString = getOutputParameter(parameterName).getNString();

        if (Debug.debug) {
            Debug.trcReturn(nString);
        }
        return nString;
    }

    /**
     * Retrieves the value of the designated JDBC NCHAR, NVARCHAR
     * parameter as a Reader object in the Java programming language.
     *
     * @param parameterIndex
     *            index of the first parameter is 1, the second is 2, ...
     * @return the parameter value. If returned null, SQL NULL value is assumed.
     * @throws SQLException
     *             if a database access error occurs, this method is called
     *             on a closed result set, the parameter index is out of
     *             range (cannot find the parameter) or the type of the value
     *             is not compatible with the SQL type
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    @Override
    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterIndex", parameterIndex);
            Debug.trcEnter(paramsHM);
        }

        Reader nReader = null;

        // The Reader comes from the output parameter, and the caller is the one who reads it.
        nReader = getOutputParameter(parameterIndex).getNCharacterStream();

        if (Debug.debug) {
            Debug.trcReturn(nReader);
        }
        return nReader;
    }

    /**
     * Retrieves the value of the designated JDBC NCHAR, NVARCHAR
     * parameter as a Reader Java programming language.
     *
     * @param parameterName
     *            name of the parameter
     * @return a Reader object that contains the parameter value; if the value
     *         is SQL NULL, the value returned is null in the Java programming language.
     * @throws SQLException
     *             if a database access error occurs, this method is called
     *             on a closed result set, the parameter name does not
     *             correspond to a named parameter or if the type of the
     *             value is not compatible with the SQL type
     * or if a database access error occurs or this method is called on a closed CallableStatement
     */
    public Reader getNCharacterStream(String parameterName)
            throws SQLException {
        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterName", parameterName);
            Debug.trcEnter(paramsHM);
        }

        Reader nReader = null;

        // Same lookup as the index overload, keyed by name.
        nReader = getOutputParameter(parameterName).getNCharacterStream();

        if (Debug.debug) {
            Debug.trcReturn(nReader);
        }
        return nReader;
    }


 	/**
 	 * Set the value of a parameter using a RowId object
 	 *
 	 * @param parameterName
 	 *            the name of the parameter to be set
 	 * @param rowId
 	 *            the parameter value
 	 * @exception SQLException
 	 *                if a database-access error occurs.
 	 */
 	@Override
 	public void setRowId (String parameterName, RowId rowId) throws SQLException {
 	    if (Debug.debug) {
 		HashMap paramsHM = new HashMap();
 		paramsHM.put("parameterName", parameterName);
 		paramsHM.put("value", rowId);
 		Debug.trcEnter(paramsHM);
 	    }

 	    // Named setters go through getInputParameter, while the getters go through
 	    // getOutputParameter; the two lookups are separate.
 	    getInputParameter(parameterName).setRowId(rowId);

 	    if (Debug.debug) {
 		Debug.trcReturn();
 	    }
 	}

	@Override
	public void setNString(String parameterName, String nString)
			throws SQLException {
		if (Debug.debug) {
		    HashMap paramsHM = new HashMap();
		    paramsHM.put("parameterName", parameterName);
		    paramsHM.put("value", nString);
		    Debug.trcEnter(paramsHM);
		}

		// The String is stored on the input parameter as given; no length or character check is
		// made here.
		getInputParameter(parameterName).setNString(nString);

		if (Debug.debug) {
		    Debug.trcReturn();
		}
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader nCharacters,
			long length) throws SQLException {
		if (Debug.debug) {
	        HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("value", nCharacters);
	        // The long length is boxed only for the trace and is passed on unchanged.
	        paramsHM.put("length", new Long (length));
	        Debug.trcEnter(paramsHM);
	    }

		// There is no length check here; the input parameter receives the Reader and the length as
		// given.
		getInputParameter(parameterName).setNCharacterStream(nCharacters, length);

	    if (Debug.debug) {
	        Debug.trcReturn();
	    }

	}

	@Override
	public void setNClob(String parameterName, NClob value) throws SQLException {

		if (Debug.debug) {
			HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("value", value);
	        Debug.trcEnter(paramsHM);
	    }

		// The NClob reference is passed through; its content is not read in this method.
		getInputParameter(parameterName).setNClob(value);

	    if (Debug.debug) {
	        Debug.trcReturn();
	    }
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length)
			throws SQLException {

		if (Debug.debug) {
	        HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("value", reader);
	        paramsHM.put("length", new Long(length));
	        Debug.trcEnter(paramsHM);
	    }

		// The Reader and its length are handed over together, and the Clob content is not read in
		// this method.
		getInputParameter(parameterName).setClob(reader, length);

        if (Debug.debug) {
            Debug.trcReturn();
        }

	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream,
			long length) throws SQLException {

	    if (Debug.debug) {
			HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("inputStream", inputStream);
	        paramsHM.put("length", new Long(length));
	        Debug.trcEnter(paramsHM);
	    }

	    // As with setClob, the stream and length are passed through without being read here.
	    getInputParameter(parameterName).setBlob(inputStream, length);

	    if (Debug.debug) {
	        Debug.trcReturn();
	    }
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length)
			throws SQLException {

		if (Debug.debug) {
	        HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("reader", reader);
	        paramsHM.put("length", new Long(length));
	        Debug.trcEnter(paramsHM);
	    }

		// NClob from a Reader follows the same pass-through pattern as setClob, using the
		// national-character setter.
		getInputParameter(parameterName).setNClob(reader, length);

        if (Debug.debug) {
            Debug.trcReturn();
        }
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML value)
			throws SQLException {
	    if (Debug.debug) {
			HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("value", value);
	        Debug.trcEnter(paramsHM);
	    }

	    // SQLXML input is accepted by name here; only output registration of SQLXML is restricted
	    // in checkRegisterOutParameter.
	    getInputParameter(parameterName).setSQLXML(value);

	    if (Debug.debug) {
	        Debug.trcReturn();
	    }
	}

	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterIndex", parameterIndex);
            Debug.trcEnter(paramsHM);
        }

        Reader stream;

        // The character data is taken from the output parameter as a Reader; the caller reads it.
        stream = getOutputParameter(parameterIndex).getCharacterStream();

        if (Debug.debug) {
            Debug.trcReturn(stream);
        }
        return stream;
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterName", parameterName);
            Debug.trcEnter(paramsHM);
        }

        Reader stream;

        stream = getOutputParameter(parameterName).getCharacterStream();

        if (Debug.debug) {
            Debug.trcReturn(stream);
        }
        return stream;
	}

    /**
     * Checks a named output parameter before registering it. Throws an
     * SQLException if the parameter is invalid. (jdbc4)
     *
     * @param paramName
     *            name of the parameter
     * @param sqlType
     *            int
     * @exception SQLException
     *                If the statement has been closed, if no parameter has
     *                the given name, or if sqlType is not supported as an
     *                output parameter type.
     */
    protected void checkRegisterOutParameter(String paramName, int sqlType)
            throws SQLException {
        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("parameterName", paramName);
            paramsHM.put("sqlType", new Integer(sqlType));
            Debug.trcEnter(paramsHM);
        }

        // The closed check comes first, so a closed statement reports that error rather than an
        // unknown-name error.
        checkOpen();

        // m_hash is keyed by parameter name. A name not present gets error 15011 with SQLState
        // 42S22, and sqlType is not checked.
        if (m_hash.get(paramName) == null){
            if (Debug.debug) {
                // The trace records the error before the exception leaves the method.
                Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_NAME,"42S22");
            }
            throw new LinterError(LinterError.E_INVALID_PARAMETER_NAME,"42S22");
        }

        // These six types cannot be registered as output parameters and get error 15002 with
        // SQLState IM001. Every other type falls out of the switch and the check passes.
        switch (sqlType) {
            // The cases fall through so that all listed types share one throw.
            case Types.DATALINK: // DATALINK
            case Types.JAVA_OBJECT: // Java object
            case Types.STRUCT: // Struct
            case Types.ARRAY: // Array
            case Types.REF: // Ref
            case Types.SQLXML: // SQLXML
                if (Debug.debug) {
                    // Traced before throwing, as with the unknown-name case.
                    Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED, "IM001");
                }
                throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
        }
    }

    @Override
    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("x", x);
    		paramsHM.put("length", length);
    		Debug.trcEnter(paramsHM);
    	}
    	// The long length goes to the input parameter unchanged; nothing here narrows it to int.
    	getInputParameter(parameterName).setAsciiStream(x, length);

    	if (Debug.debug) {
    		Debug.trcReturn();
    	}
    }


    @Override
    public void setBinaryStream (String parameterName, InputStream x, long length) throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("x", x);
    		paramsHM.put("length", length);
    		Debug.trcEnter(paramsHM);
    	}
    	// Binary counterpart of setAsciiStream above; the stream and length are passed through as
    	// given.
    	getInputParameter(parameterName).setBinaryStream(x, length);

    	if (Debug.debug) {
    		Debug.trcReturn();
        }
    }



    @Override
    public void setCharacterStream (String parameterName, Reader reader, long length) throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("reader", reader);
    		paramsHM.put("length", length);
    		Debug.trcEnter(paramsHM);
    	}
    	// The Reader and its long length are passed on unchanged and are not read here.
    	getInputParameter(parameterName).setCharacterStream(reader, length);

    	if (Debug.debug) {
    		Debug.trcReturn();
        }
    }



    @Override
    public void setAsciiStream (String parameterName, InputStream x) throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("x", x);
    		Debug.trcEnter(paramsHM);
    	}
        // With no length, the input parameter object decides how far to read the stream.
        getInputParameter(parameterName).setAsciiStream(x);

   		if (Debug.debug) {
   			Debug.trcReturn();
        }
    }



    @Override
    public void setBinaryStream (String parameterName, InputStream x) throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("x", x);
    		Debug.trcEnter(paramsHM);
    	}

        // This is the same no-length path as setAsciiStream, for binary data.
        getInputParameter(parameterName).setBinaryStream(x);

        if (Debug.debug) {
    		Debug.trcReturn();
        }
    }



    @Override
    public void setCharacterStream (String parameterName, Reader reader) throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("reader", reader);
    		Debug.trcEnter(paramsHM);
    	}
        // With no length for the Reader, the amount read is left to the input parameter object.
        getInputParameter(parameterName).setCharacterStream(reader);
    	if (Debug.debug) {
    		Debug.trcReturn();
        }
    }

	@Override
	public void setNCharacterStream(String parameterName, Reader value)
			throws SQLException {
		if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("value", value);
    		Debug.trcEnter(paramsHM);
    	}
		// This is the no-length form of setNCharacterStream; the Reader goes through unread.
		getInputParameter(parameterName).setNCharacterStream(value);

		if (Debug.debug) {
    		Debug.trcReturn();
        }
	}

	@Override
	public void setClob(String parameterName, Reader reader)
			throws SQLException {
    	if (Debug.debug) {
    		HashMap<String, Object> paramsHM = new HashMap<String, Object>();
    		paramsHM.put("parameterName", parameterName);
    		paramsHM.put("reader", reader);
    		Debug.trcEnter(paramsHM);
    	}
		// This is the no-length Clob form; the Reader is handed over without being read here.
		getInputParameter(parameterName).setClob(reader);

        if (Debug.debug) {
            Debug.trcReturn();
        }
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream)
			throws SQLException {
        if (Debug.debug) {
			HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("inputStream", inputStream);
	        Debug.trcEnter(paramsHM);
	    }

        // This is the no-length Blob form; the stream is handed over without being read here.
        getInputParameter(parameterName).setBlob(inputStream);

        if (Debug.debug) {
            Debug.trcReturn();
        }
	}

	@Override
	public void setNClob(String parameterName, Reader reader)
			throws SQLException {

		if (Debug.debug) {
			HashMap paramsHM = new HashMap();
	        paramsHM.put("parameterName", parameterName);
	        paramsHM.put("reader", reader);
	        Debug.trcEnter(paramsHM);
	    }

		// This is the no-length NClob form, passing the Reader straight to the input parameter.
		getInputParameter(parameterName).setNClob(reader);

		if (Debug.debug) {
            Debug.trcReturn();
        }
	}
}
