/*
 * Initializing this class registers a new driver instance with DriverManager. A failed
 * registration is only printed, so class initialization still completes and trcReturn still runs.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.jdbc41.LinterDriverImpl;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

public class LinterDriver extends LinterDriverImpl implements Driver{

    static{
        try {
			if(Debug.debug) Debug.trcEnter();
            Driver driverInstance = new LinterDriver();
            DriverManager.registerDriver(driverInstance);
        } catch (SQLException e) {
			if(Debug.debug) Debug.trcCatchException(e);
            e.printStackTrace();
        }
		if(Debug.debug) Debug.trcReturn();
    }
}
