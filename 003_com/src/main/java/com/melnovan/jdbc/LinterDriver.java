/*
 * Loading this class registers one driver instance with DriverManager from the static initializer.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.jdbc4.LinterDriverImpl;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

public class LinterDriver extends LinterDriverImpl implements Driver  {
	static {
		try {
			if ( Debug.debug ) {
				Debug.trcEnter();
			}
			DriverManager.registerDriver(new LinterDriver());
		} catch (SQLException e) {
			if ( Debug.debug ) {
				Debug.trcCatchException(e);
			}
			// A failed registration is only printed, so class initialization still completes.
			e.printStackTrace();
		}
		if ( Debug.debug ) {
			Debug.trcReturn();
		}
	}
}
