/*
 * Reads one response frame from the socket stream: a two-byte length, a two-byte request ID, then
 * that many payload bytes for the reader thread to match to a pending request.
 */
package com.melnovan.jdbc.linapid;

import com.melnovan.jdbc.core.LinterResponse;

import java.io.DataInputStream;
import java.io.IOException;

class LinapidResponse implements LinterResponse
{
	//response
    private byte[] m_buffer    = null;

	//data
    private int    m_len       = 0;           //length of server answer
    private int    m_requestId = 0;           //request Id


    public LinapidResponse( DataInputStream in) throws IOException
    {
		m_len       = in.readShort();
        m_requestId = in.readShort();

        // With a length of 0 or less no payload is read and getBytes returns null.
        if( m_len > 0 )
        {
            m_buffer = new byte[ m_len ];
            in.readFully( m_buffer, 0, m_len );
        }
	}

    public byte[] getBytes()
    {
		return m_buffer;
	}

    public int getRequestId()
    {
		return m_requestId;
	}
}
