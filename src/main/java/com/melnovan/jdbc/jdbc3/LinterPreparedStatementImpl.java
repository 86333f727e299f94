/*
 * Adds JDBC 3 features to the JDBC 2 prepared statement: parameter metadata and URL parameters.
 * Parameter metadata is built lazily from the inherited m_parameterInfo and cached in m_pmd until
 * close() drops it. Each method logs entry and return when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterParameterMetaData;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.net.URL;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterPreparedStatementImpl extends com.melnovan.jdbc.jdbc2.LinterPreparedStatementImpl {

   /**
    * Cached metadata, null until first requested and again after close.
    */
   protected LinterParameterMetaData m_pmd = null;

   public LinterPreparedStatementImpl(LinterConnectionInterface connection,
                                         int resultSetType,
                                         int resultSetConcurrency,
                                         int resultSetHoldability,
                                         String query) throws
         SQLException {
      super(connection, resultSetType, resultSetConcurrency, resultSetHoldability, query);
      if (Debug.debug) {
         HashMap __pp = new HashMap();
         __pp.put("connection", connection);
         __pp.put("resultSetType", new Integer(resultSetType));
         __pp.put("resultSetConcurrency", new Integer(resultSetConcurrency));
         __pp.put("resultSetHoldability", new Integer(resultSetHoldability));
         __pp.put("query", query);
         Debug.trcConstructor(this, __pp);
      }
   }

   public void close() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
         Debug.trcTrace("stmt = " + m_stmtId);
      }
      super.close();
      // Cleared after the parent closes, so a later getParameterMetaData call builds a new object
      // from m_parameterInfo.
      m_pmd = null;
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public ParameterMetaData getParameterMetaData() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
      }
      // The object built on the first call is reused by later calls rather than rebuilt each time.
      if (m_pmd == null) {
         m_pmd = new LinterParameterMetaData(m_parameterInfo);
      }
      if (Debug.debug) {
         Debug.trcReturn(m_pmd);
      }
      return m_pmd;
   }

   public void setURL(int colNumber, URL val) throws SQLException {
      if (Debug.debug) {
         HashMap placeHolder = new HashMap();
         placeHolder.put("colNumber", new Integer(colNumber));
         placeHolder.put("val", val);
         Debug.trcEnter(placeHolder);
      }
      // colNumber picks the input parameter slot, and the URL is stored on that parameter object.
      getInputParameter(colNumber).setURL(val);
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }
}
