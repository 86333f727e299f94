package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * EXTFILE value read as a fixed 513-byte field. It is decoded with the request's encoding, or the
 * platform default when none is set.
 */
public class JDBCExtfile extends JDBCVarChar
{
	static private final String typeName = "EXTFILE";

	public JDBCExtfile() { super(); }

	public void read(LinterRequest r) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("r", r);
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		byte l_buff[] = r.readBytes(513);
		String l_encoding = r.getEncoding();

		if (l_encoding != null)
		{
			try 	
			{
				m_value = new String(l_buff, l_encoding);
			}
			catch (UnsupportedEncodingException e)
			{
				if (Debug.debug) 
				{
					Debug.trcCatchException(e);
					Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
				}
				// An encoding name the runtime does not know is reported as error 15003.
				throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
			}
		}
		else
			m_value = new String(l_buff);

		// A buffer made only of '\0' characters is stored as an empty string
		boolean l_IsNULL = true;
		for(int i=0; i<513 && l_IsNULL; i++)
			if (m_value.charAt(i) != '\0')
				l_IsNULL = false;

		if (l_IsNULL)
			m_value = "";
		else
			m_value = m_value.trim();

		if (Debug.debug) Debug.trcReturn();
	}

	/**
 	 * This function returns the identifier that the linter kernel is using to track
 	 * this data type.
 	 *
	 * @returns The Linter type
	 **/
	public int getLinterType() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tExtFile));
		return LinterConst.tExtFile;
	}

	/**
 	 * This function returns the name of the data type representable by this wrapper.
	 **/
	public String getTypeName() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, typeName);
		return typeName;
	}
}
