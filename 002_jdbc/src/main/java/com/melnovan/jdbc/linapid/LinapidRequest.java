/*
 * Builds one request frame and receives its answer. The constructor takes a fresh ID and writes a
 * ten-byte header into the out stream, callers append the body, and process hands the request to
 * the client, which sends it and blocks in waitResponse. setResponse, called from the reader
 * thread, or cancel, which builds a synthetic error reply, ends that wait. The read methods then
 * decode the response in order from a big-endian stream, turning IO failures, including reading
 * past its end, into LinterError.
 */
package com.melnovan.jdbc.linapid;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterClient;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.core.RequestOutputStream;
import com.melnovan.jdbc.types.JDBCUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

public class LinapidRequest extends LinterRequest
{
    public static final boolean debug		    = false;
    /**
     * Shared counter for request IDs; being a short, it wraps from 32767 to -32768.
     */
    private static short        lastRequestId   = 1;


	//request
    private LinterClient  m_client       = null;
    private short         m_id           = 0;

	//responses
    private boolean                 m_haveResponse   = false;
    private ByteArrayInputStream    m_responseStream = null;
    private DataInputStream         dis              = null;
    /**
     * Wait limit in milliseconds for waitResponse; 0 waits without limit.
     */
    private int                     m_timeout        = 0;



    public LinapidRequest( LinapidClient client, short apiId, short handle, short execId, short stmtId ) throws SQLException
    {
		// Taken under the class lock so two constructors can't read the same counter value.
		synchronized ( LinapidRequest.class ) { m_id = lastRequestId++; }
        m_client = client;

		//request header: id, api id, handle, exec id, statement id (big-endian shorts)
		byte[] bytes =
		{
			/* 00 */ (byte)((m_id  & 0xFF00) >> 8)    , (byte)((m_id  & 0x00FF) >> 0),
			/* 02 */ (byte)((apiId & 0xFF00) >> 8)    , (byte)(apiId & 0x00FF),
			/* 04 */ (byte)((handle & 0xFF00) >> 8)   , (byte)(handle & 0x00FF),
			/* 06 */ (byte)((execId & 0xFF00) >> 8)   , (byte)(execId & 0x00FF),
			/* 08 */ (byte)((stmtId & 0xFF00) >> 8)   , (byte)(stmtId & 0x00FF)
		};

        // The header array becomes the buffer with all ten bytes counted as written, so body
        // writes append after it and writeTo later puts the total length in front.
        out = new RequestOutputStream( bytes );
	}

    public short getId()
    {
        return m_id;
    }

	public void setTimeout( int timeout )
	{
		m_timeout = timeout;
	}

	public int process() throws SQLException
    {
        // Cleared so a reused request waits for a fresh response instead of returning with the
        // previous one.
        m_haveResponse = false;
		return m_client.processRequest( this );
    }

    public synchronized void waitResponse() throws SQLException
    {
        // Deadline uses wall-clock time; e.g. a 500 ms timeout set at 1000 gives 1500, and once
        // left reaches 0 the request is cancelled, which sets the flag and ends the loop.
        long deadline = System.currentTimeMillis() + m_timeout;
        while (!m_haveResponse)
        {
            try
			{
				if ( m_timeout == 0 )
					wait();
				else
				{
					long left = deadline - System.currentTimeMillis();
					if ( left > 0 )
						wait( left );
					else
						cancel();
				}
            }
            catch (InterruptedException ilexc)
            {
                // An interrupt cancels the request, so the wait still ends with a response to
                // read.
                cancel();
            }
        }
    }

    public synchronized void setResponse(byte[] byteArray)
    {
		// Only the first response is kept; a real reply arriving after a cancellation is ignored,
		// though notify still runs.
		if ( m_haveResponse == false )
        {
			m_responseStream = new ByteArrayInputStream( byteArray );
            dis = new DataInputStream(m_responseStream);
			m_haveResponse = true;
		}
		// Wakes a thread waiting in waitResponse on this object's monitor.
		notify();
    }

	public void cancel() throws SQLException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream aDos = new DataOutputStream(out);

		try
		{
			// Mirrors the error layout processRequest reads: error code -1, three ints, then a
			// length-prefixed 16-byte message.
			aDos.writeShort( -1 );
			aDos.writeInt( 0 );
			aDos.writeInt( 0 );
			aDos.writeInt( 0 );
			String errorString = "Request canceled";
			aDos.writeShort( errorString.length() );
			aDos.writeBytes( errorString );
		}
		catch(java.io.IOException ioe)
		{
			throw new LinterError(ioe);
		}

		setResponse( out.toByteArray() );
	}

    /**
     * Fills len bytes from start; a len of 0 or less changes nothing.
     */
    public static final void memset( byte[] array, int start, int len, byte val)
    {
        if ( len <= 0 )
            return;

        int left = len + start;
        for (int i=start; i<left; i++)
        {
            array[i] = val;
        }
    }

    public static final void memset(byte[] array, byte value)
    {
        int i = 0;
        int len = array.length;

        for (; i < len; i++)
        {
            array[i] = value;
        }
    }

	/**
	 * Appends spaces up to len characters; e.g. "ab" with 4 gives "ab  ", and longer strings are
	 * returned unchanged.
	 */
	public static final String PadString( String str, int len )
	{
        StringBuffer sb = new StringBuffer(str);
        int cLen = str.length();

		for (; cLen < len ; cLen ++)
        {
            sb.append(" ");
        }

		return sb.toString();
	}


    public ColumnInfo[] readColumnInfo() throws SQLException
    {
        // Column count, then for each column three trimmed strings, type, precision, scale, two
        // flags and display size, in that order.
        int size = readShort();
        ColumnInfo info[] = new ColumnInfo[size];

        for (int colidx = 0; colidx < size; colidx++)
        {
            info[colidx] = new ColumnInfo();

            info[colidx].m_schemaName  = readString().trim();
            info[colidx].m_tableName   = readString().trim();
            info[colidx].m_columnName  = readString().trim();
            info[colidx].m_apiType     = readShort();                    //type
            info[colidx].m_precision   = readShort();                    //length

            if ( info[colidx].m_precision == -1 )
                info[colidx].m_precision = Integer.MAX_VALUE;

            info[colidx].m_scale       = readShort();                    //scale
            info[colidx].m_isNullable      = readBoolean();              //isNullable
            info[colidx].m_isAutoIncrement = readBoolean();              //isAutoincrement
            info[colidx].m_displaySize     = readShort();                //displaySize

            // The SQL type and Java class name are derived from the wire type rather than read.
            info[colidx].m_sqlType     = JDBCUtils.getSQLTypeByLinterType(info[colidx].m_apiType);
            info[colidx].m_className   = JDBCUtils.getClassNameByLinterType( info[colidx].m_apiType );

        }

        return info;
    }

    public ParameterInfo[] readParameterInfo() throws SQLException
    {
        int size = readShort();
        ParameterInfo info[] = new ParameterInfo[ size ];

        for (int colidx = 0; colidx < size; colidx++)
        {
            info[colidx] = new ParameterInfo();

            // The parameter type is a single byte here, while column types are read as shorts.
            info[colidx].m_type           = readByte();              // type
            info[colidx].m_typeName       = JDBCUtils.getTypeNameByLinterType( info[colidx].m_type );
            info[colidx].m_length         = readShort();             // length
            // Keeps only bits 8 and 9 of the mode; e.g. 0x0301 becomes 0x0300.
            info[colidx].m_mode           = readShort() & 0x300;     // mode
            info[colidx].m_precision      = readShort();             // precision
            info[colidx].m_scale          = readShort();             // scale
            info[colidx].m_nullable       = readByte();              // nullable
            info[colidx].m_className      = JDBCUtils.getClassNameByLinterType( info[colidx].m_type );
            info[colidx].m_sqlType        = JDBCUtils.getSQLTypeByLinterType( info[colidx].m_type );
        }

        return info;
    }

    public boolean readBoolean() throws SQLException
    {
        return readByte() != 0;
    }

    public byte readByte() throws SQLException
    {
        try
        {
			// Reads advance through the response from the current position, big-endian as
			// DataInputStream defines.
			return dis.readByte();
        }
        catch(java.io.IOException ioe)
        {
            throw new LinterError(ioe);
        }
    }

    public short readShort() throws SQLException
    {
        try
        {
			short result = dis.readShort();

            return result;
        }
        catch(java.io.IOException ioe)
        {
            throw new LinterError(ioe);
        }
    }

    public int readInt() throws SQLException
    {
        try
        {
            int result = dis.readInt();

			return result;
		}
        catch(java.io.IOException ioe)
        {
            throw new LinterError(ioe);
        }
    }

    public long readLong() throws SQLException
    {
        try
        {
			long result = dis.readLong();

            return result;
        }
        catch(java.io.IOException ioe)
        {
            throw new LinterError(ioe);
        }
    }

    public byte[] readBytes() throws SQLException
    {
        short lenBytes = readShort();

		return readBytes( lenBytes );
    }

    public byte[] readBytes(int len) throws SQLException
    {
        try
        {
            byte[] buf = new byte[len];
			// readFully throws an IOException if fewer than len bytes remain in the response.
			dis.readFully(buf);

            return buf;
        }
        catch(java.io.IOException ioe)
        {
            throw new LinterError(ioe);
        }
    }

    public String readString() throws SQLException
    {
        short lenBytes = readShort();

		// A length of 0 or less returns an empty string without reading further.
		return ( lenBytes > 0) ? readString(lenBytes) : "";
    }

    public String readString(int len) throws SQLException
    {
		byte[] ret = readBytes(len);

        // Decoded with the platform default charset.
        return new String(ret);
	}

    public char[] readChars(int len) throws SQLException
    {
        char[] buf = new char[len];

        try
        {
            for (int i =0 ; i < len; i++)
            {
                // Each char takes two bytes, high byte first.
                buf[i] = dis.readChar();
            }
            return buf;
        }
        catch( java.io.IOException ioe )
        {
            throw new LinterError(ioe);
        }

    }

    public int skipBytes( int n ) throws SQLException
    {
        // A count of 0 or less skips nothing; otherwise the result can be smaller than n near the
        // end of the response.
        if ( n <= 0 )
        {
            return 0;
        }

        try
        {
            return dis.skipBytes(n);
        }
        catch ( java.io.IOException ioe )
        {
            throw new LinterError(ioe);
        }
    }


}
