/*
 * Holds one caller-supplied InputStream together with a tag saying whether its bytes are binary,
 * ASCII or Unicode, and hands it back in any of the three forms. The tag is set either by the
 * three-argument constructor or by one of the set*Stream methods, which replace the held stream.
 * Each get*Stream compares the tag with the requested form. When they match it returns the stream
 * itself, and otherwise it wraps the stream in the matching conversion filter. While the tag is
 * still STREAM_TYPE_NONE, each of the three getters returns null.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.streams.AsciiToBinaryFilter;
import com.melnovan.jdbc.streams.AsciiToUnicodeFilter;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.BinaryToUnicodeFilter;
import com.melnovan.jdbc.streams.UnicodeToAsciiFilter;
import com.melnovan.jdbc.streams.UnicodeToBinaryFilter;

import java.io.InputStream;

/*
 * JDBC input stream holder with conversion between stream types
 */
public class JDBCInputStream
{

	/*
	 * Stream types
	 */
	public static final int STREAM_TYPE_NONE		= 0;
	public static final int STREAM_TYPE_BINARY		= 1;
	public static final int STREAM_TYPE_ASCII		= 2;
	public static final int STREAM_TYPE_UNICODE		= 3;


	/*
	 * data members
	 */
	public int m_streamType = STREAM_TYPE_NONE;
	public InputStream m_in = null;
	/**
	 * Length passed to the three-argument constructor; the default constructor leaves it at 0.
	 */
	public int m_in_len;

	/**
	 * JDBCInputStream -- Default constructor
	 */
	public JDBCInputStream()
	{
		super();
		m_streamType = STREAM_TYPE_NONE;
		m_in = null;
	}


    /**
     * JDBCInputStream -- Constructor
     */
	public JDBCInputStream(InputStream in, int in_len, int streamType)
	{
		super();
		this.m_streamType = streamType;
		m_in_len = in_len;
		m_in = in;
	}


	/**
	 * getStreamType
	 */
	public final int getStreamType ()
	{
		return m_streamType;
	}

    /*
     * Stream API
     */
    public void setBinaryStream(java.io.InputStream x,int length)
    						throws java.sql.SQLException
    {
		m_streamType = STREAM_TYPE_BINARY;
		m_in = x;
    }

    public void setAsciiStream(java.io.InputStream x,int length)
    						throws java.sql.SQLException
    {
		m_streamType = STREAM_TYPE_ASCII;
		m_in = x;
    }

    public void setUnicodeStream(java.io.InputStream x,int length)
    						throws java.sql.SQLException
    {
		m_streamType = STREAM_TYPE_UNICODE;
		m_in = x;
    }

    public java.io.InputStream getBinaryStream()	throws java.sql.SQLException
    {
		// When the tag equals the requested form, m_in comes back untouched. Any other known tag
		// builds a new filter around m_in on each call, so two calls give two wrappers over the
		// same stream.
		switch (m_streamType)
		{
		case STREAM_TYPE_NONE:		return null;
		case STREAM_TYPE_BINARY:	return m_in; /* transparent */
		case STREAM_TYPE_ASCII:		return new AsciiToBinaryFilter(m_in);
		case STREAM_TYPE_UNICODE:	return new UnicodeToBinaryFilter(m_in);
		}
		// Reached only for a tag outside 0 to 3, for example a value passed straight to the
		// constructor.
		return null;
    }

    public java.io.InputStream getAsciiStream()		throws java.sql.SQLException
    {
		// STREAM_TYPE_NONE has no case here and falls through to the null below, the same result
		// getBinaryStream gives it explicitly.
		switch (m_streamType)
		{
		case STREAM_TYPE_BINARY:	return new BinaryToAsciiFilter(m_in);
		case STREAM_TYPE_ASCII:		return m_in; /* transparent */
		case STREAM_TYPE_UNICODE:	return new UnicodeToAsciiFilter(m_in);
		}
		return null;
    }

    public java.io.InputStream getUnicodeStream()	throws java.sql.SQLException
    {
		switch (m_streamType)
		{
		case STREAM_TYPE_BINARY:	return new BinaryToUnicodeFilter(m_in);
		case STREAM_TYPE_ASCII:		return new AsciiToUnicodeFilter(m_in);
		/* transparent */
		case STREAM_TYPE_UNICODE:	return m_in;
		}
		return null;
    }


    /*
     * String representation
     */
    public String getString(int base) throws java.sql.SQLException
    {
		// Both branches return null, so every tag, STREAM_TYPE_NONE included, yields null.
		switch (m_streamType)
		{
		case STREAM_TYPE_NONE:
			return null;
		default:
			return null;
		}
    }

	public byte[] getBytes(int base) throws java.sql.SQLException
	{
		switch (m_streamType)
		{
		case STREAM_TYPE_NONE:
			return null;
		default:
			return null;
		}
	}



} /* end of class JDBCInputStream */
