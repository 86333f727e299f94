/*
 * Registers a LinterDriver instance with DriverManager when the class loads; a registration
 * failure is printed, not thrown.
 */
package com.melnovan.jdbc;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

public class LinterDriver extends LinterDriverImpl implements Driver {

    static {
        try {
            DriverManager.registerDriver(new LinterDriver());
        } catch (SQLException x) {
            x.printStackTrace();
        }
    }

}
