/*
 * Implements cursor movement, column reads and column updates of java.sql.ResultSet over four
 * abstract hooks that a subclass supplies. Cursor methods derive a target row id from the three
 * row-id fields and hand it to moveTo. Reads by column index fetch the column's LinterObject
 * through getJDBCObject and call its matching conversion. Updates get a holder from setJDBCObject
 * and pass the value in. Name-based overloads resolve the name with findColumn and then call the
 * index overload. Calendar reads shift the value into the calendar's time zone through
 * shiftToCalendar, and Debug traces wrap the public methods when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Declared abstract and left without findColumn, clearWarnings and the other ResultSet members it
 * does not define, so a concrete subclass provides them alongside the four hooks below; findColumn
 * in particular sits under every name-based method.
 */
public abstract class LinterResultSetBase implements ResultSet
{
	/**
	 * Row-id bounds and cursor position; with rows 1 to 5, m_minRowId is 1 and m_maxRowId is 5.
	 * This class only reads the three fields, so the subclass keeps them current. isBeforeFirst,
	 * isLast and isAfterLast read an m_maxRowId of 0 as an empty result.
	 */
	protected int m_minRowId, m_curRowId, m_maxRowId;
	
	/**
	 * Returns the holder for column colIndex of the current row. The getters call a conversion on
	 * the result right away, so it must not be null, and any SQLException it raises leaves the
	 * getter before the return trace is written.
	 */
	protected abstract LinterObject getJDBCObject( int colIndex ) throws SQLException;
	/**
	 * Returns the holder that the update methods write a new column value into; like
	 * getJDBCObject, its result is used at once. Only setters are called on it in this class.
	 */
	protected abstract LinterObject setJDBCObject( int colIndex ) throws SQLException;

	/**
	 * Moves the cursor to the given row.
	 */
	protected abstract boolean moveTo( int rowIndex ) throws SQLException;
	/**
	 * Receives the Blob or Clob just fetched by getBlob or getClob, its only callers here. It
	 * returns nothing; if it throws SQLException, the getter ends without returning the value.
	 */
	protected abstract void checkNull( Object wasNull  ) throws SQLException;
	
	//----------------------------------------------------------
	//Positioning functions
	//----------------------------------------------------------

    public void beforeFirst( ) throws SQLException {
    	// Tracing is guarded by the static Debug.debug flag at each call, so with it off no trace
    	// call runs. Most public methods bracket their work with trcEnter and trcReturn; getRow
    	// and the is-methods make a single trcSimpleFunction call instead.
    	if( Debug.debug ) Debug.trcEnter();
    	
    	// Among the cursor methods only beforeFirst clears warnings, and it does so before moving,
    	// so a warning raised by moveTo during this call is kept.
    	clearWarnings();
    	// Targets one below the first row id: with m_minRowId 1 this asks for row 0. The boolean
    	// from moveTo is dropped because beforeFirst returns nothing.
    	moveTo( m_minRowId -1 );
    	
    	if( Debug.debug ) Debug.trcReturn();
    }

    public boolean first( ) throws SQLException {
    	if( Debug.debug ) Debug.trcEnter();
    	
    	// Asks for the lowest row id and returns moveTo's answer unchanged; what happens on an
    	// empty result is up to moveTo.
    	boolean rc = moveTo( m_minRowId );
    	
    	if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
    	return rc;
    }

    public boolean previous( ) throws SQLException {
    	if( Debug.debug ) Debug.trcEnter();
    	
    	// Steps back from the stored id: from row 1 with m_minRowId 1 this asks for row 0, the
    	// same target beforeFirst uses.
    	boolean rc = moveTo( m_curRowId -1 );
    	
    	if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
    	return rc;
    	
    }

    public boolean next( ) throws SQLException {
    	if( Debug.debug ) Debug.trcEnter();
    	
    	// Steps forward from the stored id. With rows 1 to 5 and m_curRowId at 0, the first call
    	// asks for row 1; from row 5 it asks for 6, the same target afterLast uses.
    	boolean rc = moveTo( m_curRowId + 1  );

    	if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
    	return rc;
    }

    public boolean absolute( int pos ) throws SQLException {
    	if( Debug.debug ){
        	// The argument map is built only inside the debug branch, so its allocation and boxing
        	// cost nothing when tracing is off.
        	HashMap arg = new HashMap();
        	arg.put( "pos", new Integer( pos ));
        	Debug.trcEnter( arg );
    	}

        // Passes pos to moveTo unchanged, so row ids serve directly as JDBC row numbers; getRow
        // likewise returns m_curRowId itself.
        boolean rc = moveTo( pos );
        
        if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
        return rc;
    }

    public boolean relative( int delta ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "delta", new Integer( delta ));
        	Debug.trcEnter( arg );
    	}
        
        // Offsets the stored id: from row 3, a delta of -2 asks for row 1 and a delta of 0 asks
        // for row 3 again.
        boolean rc = moveTo( m_curRowId + delta  );

        if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
        return rc;
    }

    public boolean last( ) throws SQLException {
        if( Debug.debug ) Debug.trcEnter();
        
        // With rows 1 to 5 this asks for row 5; the answer from moveTo is returned as is.
        boolean rc = moveTo( m_maxRowId );
        
        if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
        return rc;
    }

    public void afterLast( ) throws SQLException {
        if( Debug.debug ) Debug.trcEnter();
        
        // Targets one past the last row id: with m_maxRowId 5 this asks for row 6. Unlike
        // beforeFirst it does not clear warnings, and the boolean from moveTo is dropped.
        moveTo( m_maxRowId +1 );

        if( Debug.debug ) Debug.trcReturn( );
    }
	
    /**
     * Example with rows 1 to 5: m_curRowId 3 gives 3, while 0 or 6 gives 0.
     */
    public int getRow( ) throws SQLException {
        // Returns the stored id as moveTo left it while the cursor is on a row. When the cursor
        // sits outside the row range there is no current row and 0 is returned.
        int rc = ( m_curRowId < m_minRowId || m_curRowId > m_maxRowId ) ? 0 : m_curRowId;
        if( Debug.debug ) Debug.trcSimpleFunction( null, new Integer( rc ));
        
        return rc;
    	
    }

    public boolean isBeforeFirst( ) throws SQLException {
        // With rows 1 to 5 and m_curRowId 0 this is true. With m_maxRowId 0 it is false whatever
        // m_curRowId holds, since that value marks an empty result.
        boolean rc = (  m_curRowId < m_minRowId  && m_maxRowId != 0 ); 

        if( Debug.debug ) Debug.trcSimpleFunction( null, new Boolean( rc ) );
        
        return rc;
    }

    public boolean isFirst( ) throws SQLException {
        // Unlike isBeforeFirst and isAfterLast, this has no empty-result check. It only compares
        // m_curRowId with the lower bound. isLast compares with the upper bound and treats an
        // m_maxRowId of 0 as an empty result.
        boolean rc = ( m_curRowId == m_minRowId );

        if( Debug.debug ) Debug.trcSimpleFunction( null, new Boolean( rc ));
        return ( rc );
    }

    public boolean isLast( ) throws SQLException {
        // With rows 1 to 5, m_curRowId 5 gives true; an empty result with m_maxRowId 0 gives false
        // even when m_curRowId is also 0.
        boolean rc= ( m_curRowId == m_maxRowId && m_maxRowId != 0 );

        if( Debug.debug ) Debug.trcSimpleFunction( null, new Boolean( rc ));
        return ( rc );
    }

    public boolean isAfterLast( ) throws SQLException {
        // With rows 1 to 5, m_curRowId 6 gives true and 5 gives false; with m_maxRowId 0 the
        // result is false.
        boolean rc= ( m_curRowId > m_maxRowId && m_maxRowId != 0  );

        if( Debug.debug ) Debug.trcSimpleFunction( null, new Boolean( rc ));
        return rc;
    }


    //=======================================================
    //getXXX methods
    //=======================================================
	
    public Object getObject( int colIndex ) throws SQLException {
		
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( colIndex ));
        	Debug.trcEnter( arg );
    	}

        // The Java type of the result is chosen by the column's LinterObject; this class adds no
        // conversion of its own.
        Object rc =  getJDBCObject( colIndex ).getObject();
        
        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Object getObject( int  colIndex, Map  map  ) throws SQLException {

        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( colIndex ));
        	arg.put( "map", map );
        	Debug.trcEnter( arg );
    	}

        // Delegates to the one-argument getObject, so the result is what getObject(int) gives for
        // the same column, and the trace shows two nested entries.
        Object rc = getObject( colIndex );
        
        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }
    
    public Object getObject( String  colName, Map  map  ) throws SQLException {
        
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	arg.put( "map", map );
        	Debug.trcEnter( arg );
    	}

        // Resolves the name first, so whatever findColumn raises propagates before any column is
        // read. The call then passes through the Map overload into getObject(int), three traced
        // levels deep.
        Object rc = getObject( findColumn( colName ), map );
        
        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;

    }


    public Object getObject( String colName ) throws SQLException {
        
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	Debug.trcEnter( arg );
    	}

        // Name lookup comes before any column access; the index overload then does the reading and
        // its own tracing.
        Object rc = getObject( findColumn( colName ));
        
        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public byte getByte( int  colIndex ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( colIndex ));
        	Debug.trcEnter( arg );
    	}
        
        // Narrowing to byte and any range handling happen inside LinterObject.getByte; this method
        // forwards the result and boxes it only for the trace.
        byte rc = getJDBCObject( colIndex ).getByte();
        
        if( Debug.debug ) Debug.trcReturn( new Byte( rc ));
        return rc;
    }


    public byte getByte( String  colName ) throws SQLException {

        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	Debug.trcEnter( arg );
    	}
        
        // Like every name-based getter, this maps the name to an index with findColumn and reuses
        // the index overload, so each conversion is defined in one place.
        byte rc = getByte( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( new Byte( rc ));
        return rc;
    }

    public short getShort( int  colIndex  ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( colIndex ));
        	Debug.trcEnter( arg );
    	}

        // The holder converts the column to short; the boxed Short exists only for the trace.
        short rc = getJDBCObject( colIndex ).getShort();
        
        if( Debug.debug ) Debug.trcReturn( new Short( rc ));
        return rc;
    }

    public short getShort( String  colName  ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	Debug.trcEnter( arg );
    	}

        short rc = getShort( findColumn( colName ));
        
        if( Debug.debug ) Debug.trcReturn( new Short( rc ));
        return rc;
    }

    public int getInt( int  colIndex ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( colIndex ));
        	Debug.trcEnter( arg );
    	}
        
        // The primitive getters share this shape: fetch the holder, convert, and box only for
        // tracing.
        int rc = getJDBCObject( colIndex ).getInt();
        
        if( Debug.debug ) Debug.trcReturn( new Integer( rc ));
        return rc;
    }
    
    public int getInt( String  colName ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	Debug.trcEnter( arg );
    	}
        
        int rc = getInt( findColumn( colName ));
        
        if( Debug.debug ) Debug.trcReturn( new Integer( rc ));
        return rc;
    }

    public long getLong( int  c   ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( c ));
        	Debug.trcEnter( arg );
    	}

        long rc = getJDBCObject( c ).getLong();
        
        if( Debug.debug ) Debug.trcReturn( new Long( rc ));
        return rc;

    }

    public long getLong( String  colName ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	Debug.trcEnter( arg );
    	}

        long rc = getLong( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( new Long( rc ));
        return rc;
    }
    
    public boolean getBoolean( int  colIndex ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colIndex", new Integer( colIndex ));
        	Debug.trcEnter( arg );
    	}

        // How a column that is not boolean maps to true or false is decided by the holder.
        boolean rc = getJDBCObject( colIndex ).getBoolean();
        
        if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
        return rc;
    }

    public boolean getBoolean( String  colName ) throws SQLException {
        if( Debug.debug ){
        	HashMap arg = new HashMap();
        	arg.put( "colName", colName );
        	Debug.trcEnter( arg );
    	}
        
        boolean rc = getBoolean( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( new Boolean( rc ));
        return rc;
    }
    
    public BigDecimal getBigDecimal( int  colIndex, int  scale ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			// The trace key here is Scale with a capital S, while updateObject traces scale, so
			// trace searches need both spellings.
			arg.put( "Scale", new Integer( scale ));
			Debug.trcEnter( arg );
		}

        // The requested scale goes to the holder, which applies it; this method neither checks nor
        // rounds.
        BigDecimal rc = getJDBCObject( colIndex ).getBigDecimal( scale );

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }
    
    public BigDecimal getBigDecimal( int  colIndex  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // Without a scale argument the holder decides the scale of the returned BigDecimal.
        BigDecimal rc = getJDBCObject( colIndex ).getBigDecimal();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public BigDecimal getBigDecimal( String  colName, int  scale  ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "Scale", new Integer( scale ));
			Debug.trcEnter( arg );
		}

        // Forwards scale unchanged after the name lookup, so both BigDecimal name overloads end in
        // the index versions.
        BigDecimal rc = getBigDecimal( findColumn( colName ), scale );

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public BigDecimal getBigDecimal( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        BigDecimal rc = getBigDecimal( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }



    public float getFloat( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // Conversion to float is left to the holder, as getDouble leaves the conversion to double.
        float rc = getJDBCObject( colIndex ).getFloat();

        if( Debug.debug ) Debug.trcReturn( new Float( rc ));
        return rc;
    }

    public float getFloat( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        float rc = getFloat( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( new Float( rc ));
        return rc;
    }


    public double getDouble( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        double rc = getJDBCObject( colIndex ).getDouble();

        if( Debug.debug ) Debug.trcReturn( new Double( rc ));
        return rc;
    }

    public double getDouble( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        double rc = getDouble( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( new Double( rc ));
        return rc;
    }

    public Date getDate( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // Returns the date exactly as the holder builds it, with no time-zone adjustment; the
        // Calendar overload reads the same value and then shifts it.
        Date rc = getJDBCObject( colIndex ).getDate();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Date getDate( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        Date rc = getDate( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Date getDate( int  colIndex, Calendar  cal ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "calendar", cal );
			Debug.trcEnter( arg );
		}

        // This reads the same value as getDate(int) and then rebuilds it in the time zone of cal.
        // The trace also records cal.
        Date rc = getJDBCObject( colIndex ).getDate();
        // A null value stays null, and a null cal leaves the value as read, so the result then
        // equals getDate(int). Example: with a default zone of UTC+2 and cal in UTC, a value
        // reading 00:00 locally becomes 00:00 UTC, two hours later as an instant.
        if( rc != null && cal != null ) rc = new Date( shiftToCalendar( rc, cal ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Date getDate( String  colName, Calendar  cal ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "calendar", cal );
			Debug.trcEnter( arg );
		}

        Date rc = getDate( findColumn( colName ), cal );

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Time getTime( int  colIndex ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // No zone adjustment happens here; only the Calendar overload shifts the value.
        Time rc = getJDBCObject( colIndex ).getTime();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Time getTime( String  colName ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        Time rc = getTime( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Time getTime( int  colIndex, Calendar  cal ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "calendar", cal );
			Debug.trcEnter( arg );
		}

        // This reads the same value as getTime(int) and then rebuilds it in the time zone of the
        // calendar.
        Time rc = getJDBCObject( colIndex ).getTime();
        // Same rule as getDate: a null value or a null cal returns the value as read. The shift
        // copies the date fields of the Time as well as its clock fields, so the date part the
        // holder's Time carries is kept.
        if( rc != null && cal != null ) rc = new Time( shiftToCalendar( rc, cal ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Time getTime( String  colName, Calendar  cal ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "calendar", cal );
			Debug.trcEnter( arg );
		}

        Time rc= getTime( findColumn( colName ), cal );

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Timestamp getTimestamp( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The holder's Timestamp, nanoseconds included, is returned unchanged.
        Timestamp rc = getJDBCObject( colIndex ).getTimestamp();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Timestamp getTimestamp( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        Timestamp rc= getTimestamp( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Timestamp getTimestamp( int  colIndex, Calendar  cal ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "calendar", cal );
			Debug.trcEnter( arg );
		}

        // This reads the same value as getTimestamp(int) and then rebuilds it in the time zone of
        // cal.
        Timestamp rc=  getJDBCObject( colIndex ).getTimestamp();
        if( rc != null && cal != null ){
            // Saved first because new Timestamp(long) keeps only milliseconds: nanos of 123456789
            // would come back as 123000000 without the setNanos call below.
            int nanos = rc.getNanos();
            // shiftToCalendar reads the value as a java.util.Date, whose time for a Timestamp
            // includes the whole milliseconds, so the shifted instant keeps millisecond precision
            // before the nanos are restored.
            rc = new Timestamp( shiftToCalendar( rc, cal ));
            // Restores the sub-millisecond digits. The millisecond digits already match what
            // shiftToCalendar carried over, so setting the full nanos back leaves the result
            // consistent.
            rc.setNanos( nanos );
        }

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    /**
     * Takes the date and time fields of value in the default time zone and returns the instant
     * with the same fields in the time zone of cal.
     */
    private static long shiftToCalendar( java.util.Date value, Calendar cal ) {
        // Calendar.getInstance uses the JVM default zone and locale, so the fields read below are
        // the value's wall-clock reading in the default zone.
        Calendar local = Calendar.getInstance();
        local.setTime( value );
        // Only cal's time zone is used; its current time and other settings play no part in the
        // result.
        Calendar target = Calendar.getInstance( cal.getTimeZone() );
        // getInstance starts at the current moment. Clearing wipes those fields, so the result
        // depends only on the fields copied below.
        target.clear();
        // YEAR counts within the era, so ERA is copied too; without it, a year before year 1 would
        // be read back in the wrong era.
        target.set( Calendar.ERA, local.get( Calendar.ERA ));
        // Copies year, month, day and clock time in one call; HOUR_OF_DAY holds the 24-hour
        // reading, so AM and PM need no separate handling.
        target.set( local.get( Calendar.YEAR ), local.get( Calendar.MONTH ), local.get( Calendar.DAY_OF_MONTH ),
                local.get( Calendar.HOUR_OF_DAY ), local.get( Calendar.MINUTE ), local.get( Calendar.SECOND ));
        // The six-argument set has no millisecond slot, and after clear the field would stay 0,
        // dropping for example 250 ms from the value.
        target.set( Calendar.MILLISECOND, local.get( Calendar.MILLISECOND ));
        // The instant is computed in cal's zone. With a default zone of UTC+2, a value of 12:00
        // local and cal in UTC, the result is 12:00 UTC, two hours after the input. A lenient
        // calendar, the default, moves a wall time that the target zone skips instead of failing.
        return target.getTimeInMillis();
    }

    public Timestamp getTimestamp( String  colName, Calendar  cal ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "calendar", cal );
			Debug.trcEnter( arg );
		}

        // Passes cal through unchanged, so the null rules of the index overload apply.
        Timestamp rc = getTimestamp( findColumn( colName ), cal );

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }


    public byte[] getBytes( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The array comes straight from the holder; this method adds no copy of its own.
        byte[] rc = getJDBCObject( colIndex ).getBytes();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public byte[] getBytes( String  colName  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        byte[ ] rc = getBytes( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public InputStream getAsciiStream( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}
        
        // The stream comes from the holder; this class neither reads nor wraps it, so its position
        // and lifetime are the holder's concern.
        InputStream rc = getJDBCObject( colIndex ).getAsciiStream(); 

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public InputStream getAsciiStream( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        InputStream rc = getAsciiStream( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public InputStream getUnicodeStream( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}
        // As with the ASCII and binary streams, the holder produces the stream and this method
        // only forwards it.
        InputStream rc = getJDBCObject( colIndex ).getUnicodeStream();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public InputStream getUnicodeStream( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        InputStream rc = getUnicodeStream( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public InputStream getBinaryStream( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The holder supplies the byte stream for the column; the caller reads it.
        InputStream rc = getJDBCObject( colIndex ).getBinaryStream();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public InputStream getBinaryStream( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        InputStream rc = getBinaryStream( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Blob getBlob( int  colIndex  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        Blob rc = getJDBCObject( colIndex ).getBlob();
        
		// Runs after the fetch, with the value itself; if it throws, no return trace is written
		// and the Blob is not handed back.
		checkNull( rc );
        
        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Blob getBlob( String  name ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", name );
			Debug.trcEnter( arg );
		}

        Blob rc = getBlob( findColumn( name ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Clob getClob( int  colIndex  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        Clob rc = getJDBCObject( colIndex ).getClob();
        
		// Same check as in getBlob; among the getters, only these two call checkNull.
		checkNull( rc );

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Clob getClob( String  name ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", name );
			Debug.trcEnter( arg );
		}

        Clob rc = getClob( findColumn( name ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Reader getCharacterStream( int  colIndex  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The Reader comes from the holder unchanged; character decoding is its concern.
        Reader rc = getJDBCObject( colIndex ).getCharacterStream();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Reader getCharacterStream( String  name ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", name );
			Debug.trcEnter( arg );
		}

        Reader rc= getCharacterStream( findColumn( name ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }


    public String getString( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap  arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The text form of any column type is produced by the holder.
        String rc = getJDBCObject( colIndex ).getString();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public String getString( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        String rc= getString( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }


    public Ref getRef( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The holder builds the Ref; the value is only forwarded and traced.
        Ref rc = getJDBCObject( colIndex ).getRef();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Ref getRef( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        Ref rc = getRef( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Array getArray( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}

        // The holder builds the Array; the value is only forwarded and traced.
        Array rc = getJDBCObject( colIndex ).getArray();

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    public Array getArray( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}

        Array rc= getArray( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }

    //=======================================================
    //updateXXX methods
    //=======================================================
	
    public void updateAsciiStream( int  colIndex, InputStream  value, int  length ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "col", new Integer( colIndex ));
			arg.put( "value", value );
            arg.put( "length", new Integer( length ));
			Debug.trcEnter( arg );
		}

        // Value and length go to the holder unchanged; this class does not read the stream. The
        // trace uses col as its key, unlike colIndex in most updaters.
        setJDBCObject( colIndex ).setAsciiStream( value, length );

        if( Debug.debug ) Debug.trcReturn();
    }

	public void updateAsciiStream( String colName, InputStream  value, int length ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "col", colName );
			arg.put( "value", value );
            arg.put( "length", new Integer( length ));
			Debug.trcEnter( arg );
		}

        // The name overload also traces under col, so in this pair the key alone does not tell an
        // index call from a name call.
        updateAsciiStream( findColumn( colName ), value, length );

        if( Debug.debug ) Debug.trcReturn();
    } 


    public void updateBigDecimal( int  c, BigDecimal  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "col", new Integer( c ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        // The holder from setJDBCObject receives the value; when it reaches the database is not
        // decided in this class.
        setJDBCObject( c ).setBigDecimal( value );

        if( Debug.debug ) Debug.trcReturn();
    }

	public void updateBigDecimal( String colName, BigDecimal  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}

        updateBigDecimal( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    } 

    public void updateNull( int  colIndex ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			Debug.trcEnter( arg );
		}
        
        // Marks the column null through the holder's setNull rather than passing a null value to a
        // typed setter.
        setJDBCObject( colIndex ).setNull();

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateNull( String  colName ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			Debug.trcEnter( arg );
		}
        
        updateNull( findColumn( colName ));

        if( Debug.debug ) Debug.trcReturn();
    } 


    public void updateObject( int  colIndex, Object  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        // The holder picks the conversion from the runtime type of value.
        setJDBCObject( colIndex ).setObject( value );

        if( Debug.debug ) Debug.trcReturn();
    } 


    public void updateObject( String  colName, Object  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        updateObject( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateObject( int  colIndex,  Object  value,  int  scale  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			arg.put( "scale", new Integer( scale ));
			Debug.trcEnter( arg );
		}
        
        // Scale travels with the value to setObjectScale; no rounding happens here.
        setJDBCObject( colIndex ).setObjectScale( value, scale );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateObject( String  colName, Object  value, int  scale ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			arg.put( "scale", new Integer( scale ));
			Debug.trcEnter( arg );
		}
        
        updateObject( findColumn( colName ), value, scale );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateString( int  colIndex, String  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}

        // A null string is forwarded as is; how the holder stores it is the holder's rule.
        setJDBCObject( colIndex ).setString( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateString( String  colName, String  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        // Name-based updates resolve with findColumn first, so if the lookup throws, no holder is
        // fetched and no column changes.
        updateString( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateBoolean( int  colIndex, boolean  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Boolean( value ));
			Debug.trcEnter( arg );
		}


        // The holder gets the primitive; boxing above serves only the trace.
        setJDBCObject( colIndex ).setBoolean( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateBoolean( String  colName, boolean  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Boolean( value ));
			Debug.trcEnter( arg );
		}

        updateBoolean( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateByte( int  colIndex, byte  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Byte( value ));
			Debug.trcEnter( arg );
		}

        // The byte goes to the holder's setByte; any widening for storage is the holder's concern.
        setJDBCObject( colIndex ).setByte( value );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateByte( String  colName, byte  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Byte( value ));
			Debug.trcEnter( arg );
		}
        
        updateByte( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateShort( int  colIndex, short  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Short( value ));
			Debug.trcEnter( arg );
		}
        
        // The short goes to the holder's setShort; any widening for storage is the holder's
        // concern.
        setJDBCObject( colIndex ).setShort( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateShort( String  colName, short  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Short( value ));
			Debug.trcEnter( arg );
		}

        updateShort( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateInt( int  colIndex, int  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Integer( value ));
			Debug.trcEnter( arg );
		}
        
        // Like the other primitive updaters, this writes through the holder that setJDBCObject
        // returns for colIndex.
        setJDBCObject( colIndex ).setInt( value );

        if( Debug.debug ) Debug.trcReturn();

    }


    public void updateInt( String  colName, int  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Integer( value ));
			Debug.trcEnter( arg );
		}
        
        updateInt( findColumn( colName ), value );
        
        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateLong( int  colIndex, long  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Long( value ));
			Debug.trcEnter( arg );
		}
        
        // The long goes to the holder unchanged; any range check for the column type is the
        // holder's concern.
        setJDBCObject( colIndex ).setLong( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateLong( String  colName, long  l ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Long( l ));
			Debug.trcEnter( arg );
		}

        updateLong( findColumn( colName ), l );

        if( Debug.debug ) Debug.trcReturn();

    }

    public void updateFloat( int  colIndex, float  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Float( value ));
			Debug.trcEnter( arg );
		}
        
        // Float and double have separate holder setters, so the conversion to the column type can
        // differ between the two overloads.
        setJDBCObject( colIndex ).setFloat( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateFloat( String  colName, float  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Float( value ));
			Debug.trcEnter( arg );
		}

        updateFloat( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateDouble( int  colIndex, double  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", new Double( value ));
			Debug.trcEnter( arg );
		}
        
        setJDBCObject( colIndex ).setDouble( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateDouble( String  colName, double  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", new Double( value ));
			Debug.trcEnter( arg );
		}

        updateDouble( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateBytes( int  colIndex, byte[ ]  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}

        // The array reference is handed to the holder; this method makes no copy.
        setJDBCObject( colIndex ).setBytes( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateBytes( String  colName, byte[ ]  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        updateBytes( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateDate( int  colIndex, Date  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        // No update method here takes a Calendar, so dates are stored as passed, without the zone
        // shift the Calendar getters apply.
        setJDBCObject( colIndex ).setDate( value );

        if( Debug.debug ) Debug.trcReturn();
    } 

    public void updateDate( String  colName, Date  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}

        updateDate( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateTime( int  colIndex, Time  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        // The Time is passed as given, with no zone adjustment.
        setJDBCObject( colIndex ).setTime( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateTime( String  colName, Time  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}

        updateTime( findColumn( colName ), value );
        
        if( Debug.debug ) Debug.trcReturn();
    } 


    public void updateTimestamp( int  colIndex, Timestamp  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}

        // The Timestamp, nanoseconds included, goes to the holder unchanged.
        setJDBCObject( colIndex ).setTimestamp( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateTimestamp( String  colName, Timestamp  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			Debug.trcEnter( arg );
		}
        
        updateTimestamp( findColumn( colName ), value );
        
        if( Debug.debug ) Debug.trcReturn();
    }
    
    public void updateBinaryStream( int  colIndex, InputStream  value, int  length ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			arg.put( "length", new Integer( length ));
			Debug.trcEnter( arg );
		}

        // Stream and length are forwarded; the binary stream is not read here.
        setJDBCObject( colIndex ).setBinaryStream( value, length );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateBinaryStream( String colName, InputStream  value , int length ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			arg.put( "length", new Integer( length ));
			Debug.trcEnter( arg );
		}

        updateBinaryStream( findColumn( colName ), value, length );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateCharacterStream( int  colIndex, Reader  value, int  length ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "value", value );
			arg.put( "length", new Integer( length ));
			Debug.trcEnter( arg );
		}

        // The Reader and its length go to the holder; this method does not consume the Reader.
        setJDBCObject( colIndex ).setCharacterStream( value, length );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateCharacterStream( String colName, Reader  value, int  length ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "value", value );
			arg.put( "length", new Integer( length ));
			Debug.trcEnter( arg );
		}
        
        updateCharacterStream( findColumn( colName ), value, length );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateArray ( int  colIndex, Array  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			// Trace keys follow the value kind in these updaters: array, blob, clob and ref rather
			// than value.
			arg.put( "array", value );
			Debug.trcEnter( arg );
		}

        setJDBCObject( colIndex ).setArray( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateArray( String  colName, Array  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "array", value );
			Debug.trcEnter( arg );
		}

        updateArray( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateBlob( int  colIndex, Blob  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "blob", value );
			Debug.trcEnter( arg );
		}

        // The Blob reference passes to the holder's setBlob unchanged.
        setJDBCObject( colIndex ).setBlob( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateBlob( String  colName, Blob  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "blob", value );
			Debug.trcEnter( arg );
		}

        updateBlob( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateClob( int  colIndex, Clob  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "clob", value );
			Debug.trcEnter( arg );
		}

        // The Clob reference passes to the holder's setClob unchanged.
        setJDBCObject( colIndex ).setClob( value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateClob( String  colName, Clob  value ) throws SQLException {

        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "clob", value );
			Debug.trcEnter( arg );
		}

        updateClob( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }

    public void updateRef( int  colIndex, Ref  value  ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colIndex", new Integer( colIndex ));
			arg.put( "ref", value );
			Debug.trcEnter( arg );
		}
        
        // The Ref is forwarded to the holder unchanged.
        setJDBCObject( colIndex ).setRef( value );

        if( Debug.debug ) Debug.trcReturn();
    }


    public void updateRef( String  colName, Ref  value ) throws SQLException {
        if( Debug.debug ){
			HashMap arg = new HashMap();
			arg.put( "colName", colName );
			arg.put( "ref", value );
			Debug.trcEnter( arg );
		}

        updateRef( findColumn( colName ), value );

        if( Debug.debug ) Debug.trcReturn();
    }



    public URL getURL( int columnIndex ) throws SQLException {
	if( Debug.debug ){
			HashMap arg = new HashMap();
            arg.put( "colIndex", new Integer( columnIndex ));
            Debug.trcEnter( arg );
        }
	
        // The holder turns the column into a URL; the value is forwarded and traced.
        URL rc = getJDBCObject( columnIndex ).getURL();
	
	if( Debug.debug ) Debug.trcReturn( rc );
	return rc;
    }


    public URL getURL( String columnName ) throws SQLException {
	if( Debug.debug ){
			HashMap arg = new HashMap();
            arg.put( "colName", columnName );
            Debug.trcEnter( arg );
        }
	
        // Resolves the name with findColumn, then reuses getURL(int), so the trace shows both
        // entries nested.
        URL rc= getURL( findColumn( columnName ));

        if( Debug.debug ) Debug.trcReturn( rc );
        return rc;
    }
}
