/*
 * Reports the driver version as 3.0 and declines JDBC compliance by overriding the parent driver
 * class. Each value is a fixed constant, traced only while Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;

public class LinterDriverImpl extends com.melnovan.jdbc.jdbc2.LinterDriverImpl
{
  @Override
  public int getMajorVersion()
  {
	  int val = 3;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Integer(val));
		}
    return val;
  }

  @Override
  public int getMinorVersion()
  {
	  int val = 0;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Integer(val));
		}
    return val;
  }

  @Override
  public boolean jdbcCompliant()
  {
	  boolean val = false;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
    return val;
  }
}
