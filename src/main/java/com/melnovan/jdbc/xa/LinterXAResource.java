/*
 * Drives a distributed transaction on the one connection taken from its LinterXAConnection. start
 * saves the autocommit setting, turns autocommit off and raises the connection's in-transaction
 * flag, and end lowers the flag. prepare issues PREPARE TRANSACTION, and commit and rollback
 * either finish locally or issue the PREPARED form of the statement, then restore the saved
 * autocommit. m_status records the last step and steers rollback. Recovery, timeouts and
 * resource-manager comparison return fixed null, zero or false results.
 */
package com.melnovan.jdbc.xa;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.exception.xa.LinterError;
import com.melnovan.jdbc.exception.xa.LinterXAException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class LinterXAResource implements XAResource {
  private static final int STATUS_START = 0;

  private static final int STATUS_END = 1;

  private static final int STATUS_PREPARE = 2;

  private static final int STATUS_ROLLBACK = 3;

  private LinterXAConnection m_xacon;

  private Connection m_con;

  /**
   * Autocommit value seen at start, restored after commit or rollback.
   */
  private boolean tempAutoCommit;

  /**
   * Holds one of the STATUS_ constants, set by start, end, prepare and rollback; only rollback
   * reads it.
   */
  private int m_status;

  private Xid m_xid;

  public LinterXAResource(XAConnection con) throws SQLException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object c = con;
      t.put("con", c);
      Debug.trcConstructor(this, t);
    }

    m_xacon = (LinterXAConnection) con;
    // The connection is fetched once, here, and used for the life of the resource.
    m_con = con.getConnection();
  }

  public void start(Xid xid, int flags) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xid;
      t.put("xid", x);
      Object f = new Integer(flags);
      t.put("flags", f);
      Debug.trcEnter(t);
    }

    if (xid == null) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    // Flags outside these three are invalid input; of the three, only TMNOFLAGS gets past the next
    // check.
    if (flags != XAResource.TMNOFLAGS && flags != XAResource.TMRESUME
        && flags != XAResource.TMJOIN) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    // resuming or joining a transaction is not supported
    if ((flags == XAResource.TMRESUME) || (flags == XAResource.TMJOIN)) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_RMERR);
      throw new LinterXAException(XAException.XAER_RMERR);

    }

    try {
      // The autocommit value is saved before it is switched off so that commit and rollback can
      // restore it. If either call fails, the flag, m_xid and status are left unchanged and the
      // error is reported as XAER_RMERR.
      tempAutoCommit = m_con.getAutoCommit();
      m_con.setAutoCommit(false);

      m_xacon.setInTransaction(true);

      m_xid = xid;
      m_status = STATUS_START;
    } catch (SQLException sqle) {
      if (Debug.debug) {
        Debug.trcCatchException(sqle);
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_RMERR);
      }

      throw new LinterXAException(XAException.XAER_RMERR);

    }

    if (Debug.debug)
      Debug.trcReturn();

  }

  public void end(Xid xid, int flags) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xid;
      t.put("xid", x);
      Object f = new Integer(flags);
      t.put("flags", f);
      Debug.trcEnter(t);
    }

    if (xid == null) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    if (flags != XAResource.TMSUCCESS && flags != XAResource.TMFAIL
        && flags != XAResource.TMSUSPEND) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    // Suspending is refused, matching start's refusal of TMRESUME, while TMSUCCESS and TMFAIL are
    // handled the same way.
    if (flags == XAResource.TMSUSPEND) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_RMERR);
      throw new LinterXAException(XAException.XAER_RMERR);

    }

    // Lowering the flag must come before commit or rollback, because those go through the
    // connection proxy, which refuses them while the flag is set.
    m_xacon.setInTransaction(false);

    m_status = STATUS_END;

    if (Debug.debug)
      Debug.trcReturn();

  }

  public void commit(Xid xid, boolean onePhase) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xid;
      t.put("xid", x);
      Object fo = new Boolean(onePhase);
      t.put("onePhase", fo);
      Debug.trcEnter(t);
    }

    if (xid == null) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    try {
      // A one-phase commit skips prepare and commits directly. The two-phase path runs COMMIT
      // PREPARED and then a local commit on the same connection.
      if (onePhase) {

        m_con.commit();

      } else {
        Statement txnStmt = m_con.createStatement();
        try {
          txnStmt.execute("COMMIT PREPARED");
          m_con.commit();
        } finally {
          txnStmt.close();
        }
      }
      // Autocommit is restored on both paths. If this or any earlier step fails, the SQLException
      // becomes XAER_RMERR.
      m_con.setAutoCommit(tempAutoCommit);

    } catch (SQLException sqle) {
      if (Debug.debug) {
        Debug.trcCatchException(sqle);
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_RMERR);
      }
      throw new LinterXAException(XAException.XAER_RMERR);

    }

    if (Debug.debug)
      Debug.trcReturn();

  }

  public int prepare(Xid xid) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xid;
      t.put("xid", x);
      Debug.trcEnter(t);
    }

    if (xid == null) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    // The status is set before the statement runs, so it reads STATUS_PREPARE even when the
    // statement fails.
    m_status = STATUS_PREPARE;
    // The transaction name is the xid's toString text. Doubling its quotes keeps it a single
    // literal, so an id of a'b becomes 'a''b'.
    String tranId = xid.toString();

    try {

      Statement txnStmt = m_con.createStatement();
      try {
        // quotes in the transaction id are doubled for the SQL literal
        txnStmt.execute("PREPARE TRANSACTION '" + tranId.replace("'", "''") + "'");
      } finally {
        txnStmt.close();
      }

      if (Debug.debug)
        Debug.trcReturn(new Integer(XA_OK));

      // This method either returns XA_OK or throws; XA_RDONLY is never returned.
      return XA_OK;
    } catch (SQLException e) {
      if (Debug.debug) {
        Debug.trcCatchException(e);
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      }
      throw new LinterXAException(XAException.XAER_RMERR);

    }
  }

  public void rollback(Xid xid) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xid;
      t.put("xid", x);
      Debug.trcEnter(t);
    }

    if (xid == null) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      throw new LinterXAException(XAException.XAER_INVAL);

    }

    int prevStatus = m_status;
    m_status = STATUS_ROLLBACK;
    xid.toString();
    try {

      // Only a transaction that has just been ended rolls back locally. Any other previous status,
      // including STATUS_START and STATUS_PREPARE, runs ROLLBACK PREPARED.
      if (prevStatus == STATUS_END) {
        m_con.rollback();
      } else {
        Statement txnStmt = m_con.createStatement();
        try {
          txnStmt.execute("ROLLBACK PREPARED");
        } finally {
          txnStmt.close();
        }
      }
      // Autocommit is restored only if the rollback step succeeded.
      m_con.setAutoCommit(tempAutoCommit);

    } catch (SQLException sqle) {
      if (Debug.debug) {
        Debug.trcCatchException(sqle);
        Debug.trcThrowLinterErrorException(LinterError.E_XAER_INVAL);
      }
      throw new LinterXAException(XAException.XAER_RMERR);

    }

    if (Debug.debug)
      Debug.trcReturn();

  }

  public Xid[] recover(int flag) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object f = new Integer(flag);
      t.put("flag", f);
      Debug.trcEnter(t);
    }

    if (Debug.debug)
      Debug.trcReturn(null);

    // null is returned rather than an empty array, for every flag value.
    return null;
  }

  public int getTransactionTimeout() throws XAException {
    if (Debug.debug)
      Debug.trcEnter();

    if (Debug.debug)
      Debug.trcReturn();

    return 0;
  }

  public boolean setTransactionTimeout(int seconds) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object s = new Integer(seconds);
      t.put("seconds", s);
      Debug.trcEnter(t);
    }

    if (Debug.debug)
      Debug.trcReturn(new Boolean(false));

    // Returns false for every value, reporting that the timeout was not set, and
    // getTransactionTimeout reports 0.
    return false;
  }

  public boolean isSameRM(XAResource xares) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xares;
      t.put("xares", x);
      Debug.trcEnter(t);
    }

    if (Debug.debug)
      Debug.trcReturn(new Boolean(false));

    // Returning false for every argument makes a transaction manager treat each resource as a
    // separate resource manager.
    return false;

  }

  /**
   * Only traces the call; nothing is kept per transaction to discard.
   */
  public void forget(Xid xid) throws XAException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object x = xid;
      t.put("xid", x);
      Debug.trcEnter(t);
    }

    if (Debug.debug)
      Debug.trcReturn();

  }
}
