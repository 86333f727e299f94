/*
 * Maps a numeric type code to a new value holder bound to a given index, optionally copying
 * precision and scale from a parameter or column description. The int overload is the only place
 * that picks the holder class. The two descriptor overloads delegate to it and set precision and
 * scale afterwards.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.ParameterInfo;

import java.sql.SQLException;

public class JDBCObjectFactory
{
	static public JDBCObject create(int index,int type)throws SQLException
	{
		JDBCObjectBase object = null;
		switch(type)
		{
			case 1:
				object = new JDBCChar(index);
				break;

			case 2:
				object = new JDBCInt(index);
				break;

			case 3:
				object = new JDBCFloat(index);
				break;

			case 4:
				object = new JDBCTimestamp(index);
				break;

			case 5:
				object = new JDBCDecimal(index);
				break;

			case 6:
				object = new JDBCBytes(index);
				break;

			case 7:
				object = new JDBCBlob(index);
				break;

			case 8:
				object = new JDBCSmallInt(index);
				break;

			case 9:
				object = new JDBCDouble(index);
				break;

			case 10:
				object = new JDBCLong(index);
				break;

			// Codes 11 and 18 both produce a JDBCVarChar holder.
			case 11:
			case 18:
				object = new JDBCVarChar(index);
				break;

			case 12:
				object = new JDBCVarBytes(index);
				break;

			case 13:
				object = new JDBCBoolean(index);
				break;

			case 16:
				object = new JDBCNChar(index);
				break;

			case 17:
				object = new JDBCNVarChar(index);
				break;

			// Any code not listed, including 14 and 15, throws a LinterError, so callers never
			// receive null.
			default:
				throw new LinterError(15004,"HY004");
		}
		return object;
	}
	static public JDBCObject create(int index,ParameterInfo parameter)throws SQLException
	{
		JDBCObject object = JDBCObjectFactory.create(index,parameter.m_type);
		object.setPrecision(parameter.m_precision);
		object.setScale(parameter.m_scale);
		return object;
	}
	static public JDBCObject create(int index,ColumnInfo column)throws SQLException
	{
		// Column descriptors supply their code through m_apiType, whereas parameters use m_type.
		JDBCObject object = JDBCObjectFactory.create(index,column.m_apiType);
		object.setPrecision(column.m_precision);
		object.setScale(column.m_scale);
		return object;
	}
}
