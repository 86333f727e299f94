package com.melnovan.jdbc.interfaces;

import java.sql.Statement;

/**
 * The statement as the driver's result sets and connections see it.
 */
public interface LinterStatementInterface extends Statement {
}
