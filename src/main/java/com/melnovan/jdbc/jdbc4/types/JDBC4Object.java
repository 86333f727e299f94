/*
 * Declares the JDBC 4 accessors a column value object adds on top of JDBC2Object:
 * national-character getters and setters, NClob, RowId and SQLXML access, a type-map getObject,
 * and stream setters that take either a long length or no length. JDBC4NVarChar implements every
 * one of them. It narrows long lengths to int after a range check and handles most length-less
 * setters by buffering the stream or by using a default length.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.jdbc2.types.JDBC2Object;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.Map;

public interface JDBC4Object extends JDBC2Object {
    Object getObject(Map<String, Class<?>> map) throws SQLException;

    String getNString() throws SQLException;

    Reader getNCharacterStream() throws SQLException;

    NClob getNClob() throws SQLException;

    RowId getRowId() throws SQLException;

    SQLXML getSQLXML() throws SQLException;

    void setNString(String value) throws SQLException;

    /**
     * Lengths are long here, so an implementation with int-sized storage must bound them, as
     * JDBC4NVarChar does by rejecting values above Integer.MAX_VALUE.
     */
    void setNCharacterStream(Reader value, long length) throws SQLException;

    void setBlob(InputStream inputStream, long length) throws SQLException;

    void setBlob(InputStream inputStream) throws SQLException;

    void setClob(Reader reader, long length) throws SQLException;

    void setNClob(NClob value) throws SQLException;

    void setNClob(Reader reader, long length) throws SQLException;

    void setRowId(RowId value) throws SQLException;

    void setSQLXML(SQLXML xmlObject) throws SQLException;

    void setBinaryStream(InputStream value) throws SQLException;

    void setCharacterStream(Reader value) throws SQLException;

    void setAsciiStream(InputStream value) throws SQLException;

    void setNCharacterStream(Reader value) throws SQLException;

    void setClob(Reader reader) throws SQLException;

    void setAsciiStream(InputStream value, long length) throws SQLException;

    void setBinaryStream(InputStream value, long length) throws SQLException;

    void setCharacterStream(Reader reader, long length) throws SQLException;

    void setNClob(Reader reader) throws SQLException;
}
