package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.io.InputStream;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * A ResultSet provides access to a table of data. A ResultSet is most often
 * the result of executing a query against a database.
 * <p>
 * A ResultSet maintains a cursor pointing to its current row of data. Initially
 * the cursor is positioned before the first row. The `next' method moves the
 * cursor to the next row, and because it returns false when there are no more
 * rows in the ResultSet, it can be used in a while loop to iterate through
 * the result set.
 *
 */
public abstract class LinterResultSetImpl
                                extends com.melnovan.jdbc.jdbc2.LinterResultSetImpl {

	/**
	 * Create a ResultSet object (use methods of the class not the class itself)
	 *
	 * @param stmt			The statement parent object.
	 * @param cursorId		The cursor id as received by the server.
	 * @param cursorName	The cursor name as received by the server.
	 * @param rowCount		The number of rows in the cursor.
	 * @param columnInfo	The specification of each column in the row.
	 * @throws SQLException on error
	 */
    public LinterResultSetImpl(LinterStatementInterface stmt, short cursorId, String
                    cursorName, int rowCount, ColumnInfo [] columnInfo)
                                                            throws SQLException {
        // The base class must be built first, as Java requires, so tracing starts only after it
        // succeeds; a failing super call leaves no entry record.
        super(stmt, cursorId, cursorName, rowCount, columnInfo);

        // The parameter map is built only when tracing is on, and primitives are boxed because the
        // map holds objects only.
        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("stmt", stmt);
            paramsHM.put("cursorId", new Short(cursorId));
            paramsHM.put("cursorName", cursorName);
            paramsHM.put("rowCount", new Integer(rowCount));
            paramsHM.put("columnInfo", columnInfo);
            Debug.trcEnter(paramsHM);
        }
    }
    /**
	 * Get the value of a column in the current row as a java.net.URL object.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the value returned
	 * is null
	 * @throws SQLException on error
	 */
    public URL getURL(int columnIndex) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colIndex", new Integer(columnIndex));
            Debug.trcEnter(paramsHM);
        }

        URL url;

        // Conversion to URL is left to the value object that getJDBCObject returns for this
        // column. This method adds no index check of its own, so an index outside 1..column count
        // fails there.
        url = getJDBCObject(columnIndex).getURL();

        if (Debug.debug) {
            // Reached only on success; an exception from the lookup skips the return trace and
            // leaves an unmatched entry record.
            Debug.trcReturn(url);
        }
        return url;
    }

    /**
	 * Get the value of a column in the current row as a java.net.URL object.
	 *
	 * @param columnName the SQL name of the column
	 * @throws SQLException on error
	 * @return the column value; if the value is SQL NULL, the value returned
	 * is null
	 */
    public URL getURL(String columnName) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colName", columnName);
            Debug.trcEnter(paramsHM);
        }

        URL url;

        // The name is resolved first and the index overload then does the work, so both overloads
        // share one conversion path. The trace therefore shows one entry nested inside another.
        url = getURL(findColumn(columnName));

        if (Debug.debug) {
            Debug.trcReturn(url);
        }
        return url;
    }

    /**
	 * Update a column with an Array value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods are
	 * called to update the database.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateArray(int columnIndex, Array x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colIndex", new Integer(columnIndex));
            paramsHM.put("array", x);
            Debug.trcEnter(paramsHM);
        }

        // The value goes only into the holder for this column of the current or insert row.
        // Nothing reaches the database until updateRow or insertRow.
        setJDBCObject(columnIndex).setArray(x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with an Array value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods
	 * are called to update the database.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateArray(String columnName, Array x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colName", columnName);
            paramsHM.put("array", x);
            Debug.trcEnter(paramsHM);
        }

        // Delegating to the index overload keeps the storing step in one place. An unknown name
        // fails in findColumn before anything is stored.
        updateArray(findColumn(columnName), x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with a Blob value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods
	 * are called to update the database.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateBlob(int columnIndex, Blob x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colIndex", new Integer(columnIndex));
            paramsHM.put("blob", x);
            Debug.trcEnter(paramsHM);
        }

        // Same holder path as updateArray; the Blob reference is handed over as given.
        setJDBCObject(columnIndex).setBlob(x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with a Blob value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods are
	 * called to update the database.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateBlob(String columnName, Blob x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colName", columnName);
            paramsHM.put("blob", x);
            Debug.trcEnter(paramsHM);
        }

        // The name is resolved to an index first, so the Blob is stored only when findColumn
        // succeeds.
        updateBlob(findColumn(columnName), x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with a Clob value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods are
	 * called to update the database.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateClob(int columnIndex, Clob x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colIndex", new Integer(columnIndex));
            paramsHM.put("clob", x);
            Debug.trcEnter(paramsHM);
        }

        // The Clob goes into the same per-row holder used by the other update methods.
        setJDBCObject(columnIndex).setClob(x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with a Clob value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods are
	 * called to update the database.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateClob(String columnName, Clob x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colName", columnName);
            paramsHM.put("clob", x);
            Debug.trcEnter(paramsHM);
        }

        // An unknown name fails in findColumn, so no Clob is stored in that case.
        updateClob(findColumn(columnName), x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with a Ref value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods are
	 * called to update the database.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateRef(int columnIndex, Ref x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colIndex", new Integer(columnIndex));
            paramsHM.put("ref", x);
            Debug.trcEnter(paramsHM);
        }

        // The Ref is stored in the holder; the database sees it only on updateRow or insertRow.
        setJDBCObject(columnIndex).setRef(x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
	 * Update a column with a Ref value.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods are
	 * called to update the database.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @throws SQLException on error
	 */
    public void updateRef(String columnName, Ref x) throws SQLException {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colName", columnName);
            paramsHM.put("ref", x);
            Debug.trcEnter(paramsHM);
        }

        updateRef(findColumn(columnName), x);

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
	/**
	 * Update a column value with a unicode stream.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods
	 * are called to update the database.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param stream the new column value
	 * @param len the length of the stream
	 * @throws SQLException on error
	 */
	public void updateUnicodeStream(int columnIndex, InputStream stream, int len) throws SQLException{
		if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colIndex", new Integer(columnIndex));
            paramsHM.put("value", stream);
            paramsHM.put("length", new Integer(len));
            Debug.trcEnter(paramsHM);
        }

        // The length is passed on unchanged. This method neither checks it against the stream nor
        // reads the stream itself.
        setJDBCObject(columnIndex).setUnicodeStream(stream, len);

        if (Debug.debug) {
            Debug.trcReturn();
        }
	}
	/**
	 * Update a column value with a unicode stream.
	 * The updateXXX() methods are used to update column values in the current
	 * row, or the insert row. The updateXXX() methods do not update the
	 * underlying database; instead the updateRow() or insertRow() methods
	 * are called to update the database.
	 *
	 * @param columnName the name of the column
	 * @param stream the new column value
	 * @param len the length of the stream
	 * @throws SQLException on error
	 */
	public void updateUnicodeStream(String columnName, InputStream stream, int len) throws SQLException{
		if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("colName", columnName);
            paramsHM.put("value", stream);
            paramsHM.put("length", new Integer(len));
            Debug.trcEnter(paramsHM);
        }

        // Resolving by name and delegating keeps the length handling in the index overload only.
        updateUnicodeStream(findColumn(columnName), stream, len);

        if (Debug.debug) {
            Debug.trcReturn();
        }
	}
}
