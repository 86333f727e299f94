package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;

/** JDBC4 Linter
 */
public abstract class LinterDriverImpl extends com.melnovan.jdbc.jdbc3.LinterDriverImpl
{
	/**
	 * Gets the major version.
	 *
	 * @return major version.
	 *
	 */
	@Override
	public int getMajorVersion()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction(null, new Integer(4));
		} /* if */

		// Driver version 4.0 is fixed here to match the JDBC4 layer; see getMinorVersion.
		return 4;
	} /* LinterDriverImpl.getMajorVersion() */

	/**
	 * Gets the minor version.
	 *
	 * @return minor version.
	 *
	 */
	@Override
	public int getMinorVersion()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction(null, new Integer(0));
		} /* if */

		return 0;
	} /* LinterDriverImpl.getMinorVersion() */

	/**
	 * Reports whether this driver is a jdbc compliant.
	 *
	 * @return true run-time tests were within acceptable limits;
	 *         false otherwise
	 */
	@Override
	public boolean jdbcCompliant()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction(null, new Boolean(false));
		} /* if */

		// The driver declares itself not JDBC-compliant regardless of which features the classes
		// implement.
		return false;
	} /* LinterDriverImpl.jdbcCompliant() */
} /* LinterDriverImpl */
