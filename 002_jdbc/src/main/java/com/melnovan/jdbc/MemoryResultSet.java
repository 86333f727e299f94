package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.types.JDBCObject;
import com.melnovan.jdbc.types.JDBCObjectFactory;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

//tracks the position in a result set and provides access to the
//columns
public class MemoryResultSet extends LinterResultSetBase {

  //cached variables
  protected LinterResultSetMetaData m_rsmd = null;
  protected boolean m_wasNullFlag = false;

  protected SQLWarning m_warnings = null;
  protected boolean m_isClosed = false;

  //the preloaded rows
  protected Vector m_array = null;
  public ColumnInfo[] m_columnInfo = null;


  /**************************************************************************/
  /*Constructor */
  public MemoryResultSet( LinterConnection conn,
                          short hCursor, int nRows, ColumnInfo[] columnInfo )
                      throws SQLException {

    //store the column info
    m_columnInfo = columnInfo;

    //preload the whole result set
    m_array = new Vector();
    // Min 1 with max 0 means an empty set has no valid row, so every position is rejected until
    // rows are loaded.
    m_minRowId = 1;
    m_maxRowId = 0;
    m_curRowId = 0;

    //fetch blocks of rows until all are read
    while( nRows > 0 ) {

      // Each request asks for the rows still missing, starting just after the last row read; after
      // a first block of 10 rows the next request starts at row 11.
      LinterRequest fetchRequest =
            conn.getRequest( (short) 2001, hCursor, (short)0 );

      //get a set of n rows
      fetchRequest.out.writeInt( m_maxRowId + 1 );
      fetchRequest.out.writeInt( nRows );
      fetchRequest.process();

      //find out how many rows were read
      short rowsRead = fetchRequest.readShort();
      // The server may return fewer rows than asked; zero or a negative count ends loading early,
      // leaving fewer rows than nRows.
      if( rowsRead <= 0 ) {
        break;
      }

      //read the columns
       JDBCObject[] row = null;
       for( int i = 0; i < rowsRead; i++ ) {
         //Create all the row objects and read the values in
         row = new JDBCObject[ m_columnInfo.length ];
         for ( int j = 0; j < m_columnInfo.length; j++ ) {
           // Columns are created with 1-based indexes to match JDBC numbering.
           row[ j ] = JDBCObjectFactory.create( j + 1, m_columnInfo[ j ] );

           //read the header byte first and the data
           byte d = fetchRequest.readByte();

           //header byte is always 1111 xxxx
           if( ( d & 0xF0 ) != 0xF0 ) {
             // The high nibble must be all ones; anything else means the reply stream is out of
             // step.
             throw new LinterError( 15032, "08S01" );
           }

           //if the value is null then don't read anything in
           if( ( d & 0x01 ) != 0 ) {
             row[ j ].setNull();
          }
          //otherwise read the value
          else {
                     row[ j ].read( fetchRequest );
          }
        }

        //insert the row
        m_array.insertElementAt( row, m_maxRowId + i );
      }

      //advance to the next block of rows
      m_maxRowId += rowsRead;
      nRows -= rowsRead;
    }
  }

  //move to an absolute row
  @Override
  public boolean moveTo(int rowId)
      throws SQLException {
    checkOpen();
  //move off the current position
    m_curRowId = rowId;
    if( isValidRow( m_curRowId ) ) {
      return true;
    }
    return false;
  }

  //move to an insert row
  public void moveToInsertRow()
    throws SQLException {
    checkOpen();
    throw new LinterError( 15042, "24000" );
  }

  //insert the row
  public void insertRow()
      throws SQLException {
     checkOpen();
     throw new LinterError( 15042, "24000" );
  }

  //update the current row
  public void updateRow()
      throws SQLException {
    checkOpen();
    throw new LinterError( 15042, "24000" );
   }

   //delete the current row
   public void deleteRow()
       throws SQLException {
     checkOpen();
     throw new LinterError( 15042, "24000" );
  }

    //check if a column is valid in the cursor
    public boolean isValidCol( int iColumn ) {
      if( ( iColumn <= 0 ) || ( iColumn > m_columnInfo.length ) ) {
        return false;
      }
      return true;
    }

    //check if a row is valid in the cursor
    public boolean isValidRow( int iRow ) {
      if( ( iRow < m_minRowId ) || ( iRow > m_maxRowId ) ) {
        return false;
      }
      return true;
    }

    //Close the current request, don't keep it around
    public void close() throws SQLException {
      // Closing twice is a no-op; afterwards the rows are gone and checkOpen rejects most calls.
      if( m_isClosed ) {
        return;
      }

      m_rsmd = null;

      //cache variables(invalidate the cache)
      m_isClosed = true;

      //free the array
      m_array.removeAllElements();

      m_array = null;
    }

    //find the column name
    public int findColumn( String columnName ) throws SQLException {
      //linear search
      int m = m_columnInfo.length;
      for( int i = 0; i < m; i++ ) {
        // Exact, case-sensitive match; the first of duplicate names wins, returned as a 1-based
        // index.
        if( m_columnInfo[ i ].m_columnName.equals( columnName ) ) {
          return ( i + 1 );
        }
      }

      throw new LinterError( 15022, "42S22" );
    }

    // Retrieve the cursor name
    public String getCursorName() throws SQLException {
      checkOpen();
      return new String();
    }

    // Get the related statement
    public Statement getStatement() throws SQLException {
      return null;
    }

    public int getType()
        throws SQLException {
      checkOpen();
      // Scrolling needs no server trip because every row was loaded in the constructor.
      return ResultSet.TYPE_SCROLL_INSENSITIVE; //there is an assumption that the array will contain all the data
    }

    public int getConcurrency()
        throws SQLException {
      checkOpen();
      return ResultSet.CONCUR_READ_ONLY;
    }

    //retrieve the result set metadata
    public ResultSetMetaData getMetaData() throws SQLException {

      checkOpen();

      if( m_rsmd == null ) {
        m_rsmd = new LinterResultSetMetaData( m_columnInfo );
      }

      return m_rsmd;
    }

    //get the fetch direction
    public int getFetchDirection() throws SQLException {
      checkOpen();

      return ResultSet.FETCH_UNKNOWN; //irrelevant
    }

    //validate the fetch direction, nothing else to do
    public void setFetchDirection( int direction ) throws SQLException {
      checkOpen();

      //make sure there is no exception on a valid direction
      if( ( direction == ResultSet.FETCH_FORWARD )
         || ( direction == ResultSet.FETCH_REVERSE )
         || ( direction == ResultSet.FETCH_UNKNOWN ) ) {
        return;
      }

      //invalid parameter
      throw new LinterError( 15023, "HY024" );
    }

    //get the size of a fetch (multiple rows)
    public int getFetchSize() throws SQLException {
      checkOpen();
      // Reports the number of loaded rows, e.g. 0 for an empty set.
      return m_maxRowId - m_minRowId + 1;
    }

    //set the size of the fetch
    public void setFetchSize( int rows ) throws SQLException {
      checkOpen();
      //nothing to do here
    }

    //internal method that checks if the last attempt to read
    //a column returned a null value
    public boolean wasNull() throws SQLException {
      checkOpen();
      return m_wasNullFlag;
    }

    //get the jdbc object which is then used to return
    //a value from the result set
    @Override
    public JDBCObject getJDBCObject( int iColumn )
      throws SQLException {

      checkOpen();

      //clear previous warnings
      clearWarnings();

      if( !isValidCol( iColumn ) ) {
        throw new  LinterError( 15024, "07009" );
      }
      if( !isValidRow( m_curRowId ) ) {
        throw new  LinterError( 15028, "HY107" );
      }

      //get the corresponding rownumber in the array (get the row)
      int nRow = m_curRowId - 1;
      // Guards against the array holding fewer rows than the id range claims.
      if( ( nRow < 0 ) || ( nRow >= m_array.size() ) ) {
        throw new LinterError( 15025, "HY000" );
      }

      //get the corresponding object in the array
      JDBCObject[] row = (JDBCObject[]) m_array.get( nRow );
      if( row == null ) {
        throw new LinterError( 15025, "HY000" );
      }

      //this is always treated as a readonly resultset
      JDBCObject obj = row[ iColumn - 1 ];

      //check if the object is nill
      m_wasNullFlag = obj.isNull();
      return obj;
    }

    //updating values is not supported on this result set
    @Override
    public JDBCObject setJDBCObject( int iColumn )
      throws SQLException {

      checkOpen();
      throw new LinterError( 15042, "24000" );
    }

    //does the current row have a row that has been deleted?
    public boolean rowDeleted() throws SQLException {
      checkOpen();
      return false;
    }

    //does the current row indicate an inserted row?
    public boolean rowInserted() throws SQLException {
      checkOpen();
      return false;
    }

    //does the current row indicate a updated row?
    public boolean rowUpdated() throws SQLException {
      checkOpen();
      return false;
    }

    //just a no-op
    public void refreshRow() throws SQLException {
      checkOpen();
    }
    public void cancelRowUpdates() throws SQLException {
      checkOpen();
    }

    //go to the current row
    public void moveToCurrentRow() throws SQLException {
      checkOpen();
      if( !isValidRow( m_curRowId ) ) {
        throw new  LinterError( 15028, "HY107" );
      }
    }

    //retrive the warnings
    public SQLWarning getWarnings() throws SQLException {
      // No open check, so warnings remain readable after close.
      return m_warnings;
    }

    public void clearWarnings() throws SQLException {
      checkOpen();
      m_warnings = null;
    }

    //handle close errors
    final protected void checkOpen() throws SQLException {
      if( m_isClosed ) {
        throw new LinterError( 15026, "24000" );
      }
    }


}
