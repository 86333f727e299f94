/*
 * Declares one LOB type that is at once a JDBC Blob and Clob, adding driver calls to open it on a
 * cursor column of a connection, fetch byte ranges, buffer bytes and write them out, including
 * values of unknown length.
 */
package com.melnovan.jdbc.interfaces;

import com.melnovan.jdbc.core.LinterRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

public interface LinterBlobInterface extends Blob, Clob {

  public void open(LinterConnectionInterface connection, short cursor, short column) throws SQLException; 
 
  public void write() throws SQLException; 

  public void close() throws SQLException; 

  public void setBinaryStream(InputStream in, int len) throws SQLException; 

  public byte[] fetch(int off, int len) throws SQLException; 
  
  public void clear() throws SQLException;  

  public void addBytes(byte[] buf, int buf_len) throws SQLException;
  
  public Blob getBlob() throws SQLException;
  
  public Clob getClob() throws SQLException;
  
  public void writeTail() throws SQLException;
  
  /**
   * length, truncate and free have the same signatures in Blob and Clob, so each single
   * declaration here satisfies both interfaces.
   */
  public long length() throws SQLException;

  /**
   * By the JDBC Blob contract, pos counts from 1.
   */
  public byte[] getBytes(long pos, int length) throws SQLException;

  public  InputStream getBinaryStream() throws SQLException;

  public long position(byte[] pattern, long start) throws SQLException;

  public long position(Blob pattern, long start) throws SQLException;

  public int setBytes(long pos, byte[] bytes) throws SQLException;

  public int setBytes(long pos, byte[] bytes, int offset, int len)
      throws SQLException;

  public OutputStream setBinaryStream(long pos) throws SQLException;

  public void truncate(long len) throws SQLException;
  
  public void free() throws SQLException;
  
  public void setBinaryStream(InputStream in) throws SQLException;
  
  /**
   * Returns int, unlike length, so it cannot report a size above Integer.MAX_VALUE.
   */
  public int lengthStream() throws SQLException;

  public void writeBindTail() throws SQLException;

  /*
   * Writes a LOB value of unknown length to its target location
   */
  public boolean writeUnknownLength(LinterRequest query) throws SQLException;

}
