/*
 * Wraps one column value in a delegate object chosen by a switch on a Linter type code, and
 * forwards the JDBC-style getters, setters and request read and write calls to that delegate. The
 * constructor calls create() once to fix the delegate. Each forwarding method then reaches it
 * through getJDBCObject(), which checks its type again on every call. Static helpers translate a
 * Linter type code into a type name, a java.sql.Types code, a delegate class name or a loaded
 * class, and translate a java.sql.Types code into a Java class name. getObject(int) is the only
 * instance method with logic of its own: it checks isNull() and then dispatches to one of the
 * typed getters. When the debug flag is set, Debug tracing brackets each method.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc2.types.JDBC2Object;
import com.melnovan.jdbc.jdbc2.types.JDBCBlob;
import com.melnovan.jdbc.jdbc2.types.JDBCBoolean;
import com.melnovan.jdbc.jdbc2.types.JDBCBytes;
import com.melnovan.jdbc.jdbc2.types.JDBCChar;
import com.melnovan.jdbc.jdbc2.types.JDBCDecimal;
import com.melnovan.jdbc.jdbc2.types.JDBCDouble;
import com.melnovan.jdbc.jdbc2.types.JDBCExtfile;
import com.melnovan.jdbc.jdbc2.types.JDBCFloat;
import com.melnovan.jdbc.jdbc2.types.JDBCInt;
import com.melnovan.jdbc.jdbc2.types.JDBCLong;
import com.melnovan.jdbc.jdbc2.types.JDBCNChar;
import com.melnovan.jdbc.jdbc2.types.JDBCNVarChar;
import com.melnovan.jdbc.jdbc2.types.JDBCObjectBase;
import com.melnovan.jdbc.jdbc2.types.JDBCSmallInt;
import com.melnovan.jdbc.jdbc2.types.JDBCTimestamp;
import com.melnovan.jdbc.jdbc2.types.JDBCVarBytes;
import com.melnovan.jdbc.jdbc2.types.JDBCVarChar;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds one column value as a type-specific object picked by a Linter type code and forwards every
 * JDBC getter and setter to it. The wrapper does no conversion itself; range, null and conversion
 * rules all belong to the delegate that create() chose.
 */
public class LinterObjectImpl
  implements JDBC2Object
{
    /**
     * This is the only instance state. Within this class it is assigned only in the constructor,
     * from create(). Because it is protected, a subclass may replace it, which is why
     * getJDBCObject() tests its type on every access instead of trusting it.
     */
    protected Object object;
    /**
     * Holds the JVM name of byte[], which is "[B". getClassNameBySqlType returns it for the binary
     * SQL types, and Class.forName accepts it.
     */
    public static final String byteArrayClassName;
    
    static {
        // Runs once, when the class is initialized, before any constructor or static helper of
        // this class can run. Only an entry is traced here.
        if (Debug.debug) {
            Debug.trcEnter();
        }
        // Taking the name from a real array instance keeps it equal to what getClass().getName()
        // reports for any byte[] value.
        byteArrayClassName = new byte[] {0}.getClass().getName();
    }
    
    /**
     * The type code is fixed at construction. An unsupported code throws from create(), so no
     * instance exists without a delegate built by create().
     */
    public LinterObjectImpl(final int type) throws SQLException {
        if (Debug.debug) {
            // The argument map is built, and primitives are boxed, only when tracing is on. Every
            // method repeats this, so the disabled path costs a single flag test.
            final HashMap hashMap = new HashMap();
            hashMap.put("type", new Integer(type));
            Debug.trcEnter(hashMap);
        }
        // create() is public and not final, so an override in a subclass runs here before that
        // subclass's own field initializers and constructor body. An override must not rely on
        // them. If create() throws, construction fails and no wrapper object exists.
        this.object = this.create(type);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Builds the delegate for one Linter type code. Valid codes are 1 to 13 and 16 to 18. The same
     * set must stay in step with getTypeNameByLinterType, getSQLTypeByLinterType and
     * getClassNameByLinterType.
     */
    public Object create(final int linterType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("type", new Integer(linterType));
            Debug.trcEnter(hashMap);
        }
        // Declared without an initializer. Every case assigns it and the default throws, so the
        // compiler can prove it is set before the trace and the return below.
        JDBCObjectBase o;
        switch (linterType) {
            case LinterConst.tChar: {
                o = new JDBCChar();
                break;
            }
            // This switch uses tInt and tTimeStamp, while getTypeNameByLinterType and
            // getSQLTypeByLinterType use tInteger and tDate in the matching positions. When a type
            // is edited, check which constant each switch actually names.
            case LinterConst.tInt: {
                o = new JDBCInt();
                break;
            }
            case LinterConst.tReal: {
                o = new JDBCFloat();
                break;
            }
            case LinterConst.tTimeStamp: {
                o = new JDBCTimestamp();
                break;
            }
            case LinterConst.tDecimal: {
                o = new JDBCDecimal();
                break;
            }
            case LinterConst.tByte: {
                o = new JDBCBytes();
                break;
            }
            case LinterConst.tBlob: {
                o = new JDBCBlob();
                break;
            }
            case LinterConst.tSmallInt: {
                o = new JDBCSmallInt();
                break;
            }
            case LinterConst.tDouble: {
                o = new JDBCDouble();
                break;
            }
            case LinterConst.tBigInt: {
                o = new JDBCLong();
                break;
            }
            case LinterConst.tVarChar: {
                o = new JDBCVarChar();
                break;
            }
            case LinterConst.tVarByte: {
                o = new JDBCVarBytes();
                break;
            }
            case LinterConst.tBoolean: {
                o = new JDBCBoolean();
                break;
            }
            // The national types get delegates of their own here, although getSQLTypeByLinterType
            // folds them into plain VARCHAR and CHAR. The delegate therefore keeps a distinction
            // that the java.sql.Types code loses.
            case LinterConst.tNVarChar: {
                o = new JDBCNVarChar();
                break;
            }
            case LinterConst.tNChar: {
                o = new JDBCNChar();
                break;
            }
            case LinterConst.tExtFile: {
                o = new JDBCExtfile();
                break;
            }
            // Codes 14, 15, zero, negatives and anything above 18 are rejected with vendor error
            // 15004 and SQLSTATE HY004. The trace return below is skipped on this path.
            default: {
                throw new LinterError(LinterError.E_UNKNOWN_TYPE, "HY004");
            }
        }
        if (Debug.debug) {
            Debug.trcReturn(o);
        }
        // The declared return type is Object, so the constructor stores the delegate untyped.
        // Whether it can be used as a JDBC2Object is tested later, by getJDBCObject().
        return o;
    }
    
    /**
     * The connection is passed straight to the delegate. Whether it is needed before read or write
     * depends on the delegate type.
     */
    public void setConnection(final LinterConnectionInterface connection) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("connection", connection);
            Debug.trcEnter(hashMap);
        }
        // Goes through getJDBCObject(), so an unusable held value makes this throw before the
        // connection reaches anything.
        this.getJDBCObject().setConnection(connection);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Returns the Linter type name for DDL or metadata. Its set of accepted codes matches
     * create(), and unknown codes throw rather than return null.
     */
    public static String getTypeNameByLinterType(final int linterType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("linType", new Integer(linterType));
            Debug.trcEnter(hashMap);
        }
        // The null start value is never returned. Each listed code assigns a name, and every other
        // code throws in the default branch.
        String s = null;
        switch (linterType) {
            case LinterConst.tChar: {
                s = "CHAR";
                break;
            }
            // Example: a code equal to LinterConst.tInteger returns "INTEGER". The switch compares
            // only the int value, so two constants with the same value cannot both appear as
            // cases; Java rejects duplicate case labels at compile time.
            case LinterConst.tInteger: {
                s = "INTEGER";
                break;
            }
            case LinterConst.tReal: {
                s = "REAL";
                break;
            }
            case LinterConst.tDate: {
                s = "DATE";
                break;
            }
            case LinterConst.tDecimal: {
                s = "DECIMAL";
                break;
            }
            case LinterConst.tByte: {
                s = "BYTE";
                break;
            }
            case LinterConst.tBlob: {
                s = "BLOB";
                break;
            }
            case LinterConst.tSmallInt: {
                s = "SMALLINT";
                break;
            }
            case LinterConst.tDouble: {
                s = "DOUBLE";
                break;
            }
            case LinterConst.tBigInt: {
                s = "BIGINT";
                break;
            }
            case LinterConst.tVarChar: {
                s = "VARCHAR";
                break;
            }
            case LinterConst.tVarByte: {
                s = "VARBYTE";
                break;
            }
            case LinterConst.tBoolean: {
                s = "BOOLEAN";
                break;
            }
            case LinterConst.tNVarChar: {
                // This is the only name here that contains a space, so callers that build DDL text
                // receive the two-word form as it stands.
                s = "NCHAR VARYING";
                break;
            }
            case LinterConst.tNChar: {
                s = "NCHAR";
                break;
            }
            case LinterConst.tExtFile: {
                s = "EXTFILE";
                break;
            }
            default: {
                // Uses the same error code and SQLSTATE as create(), so an unknown code fails the
                // same way from either method.
                throw new LinterError(LinterError.E_UNKNOWN_TYPE, "HY004");
            }
        }
        if (Debug.debug) {
            Debug.trcReturn(s);
        }
        return s;
    }
    
    /**
     * Maps a Linter type code to a java.sql.Types code for metadata. Unlike create() and
     * getTypeNameByLinterType, it declares no checked exception. Example: the tBigInt code returns
     * Types.BIGINT, which is -5.
     */
    public static int getSQLTypeByLinterType(final int linterType) {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("linType", new Integer(linterType));
            Debug.trcEnter(hashMap);
        }
        // Starts as 1111 (java.sql.Types.OTHER), so an unknown Linter code gives OTHER here.
        // create and getTypeNameByLinterType throw on the same code instead.
        int sqlType = Types.OTHER;
        switch (linterType) {
            // NCHAR (16) reports as plain CHAR (1); callers using the SQL type alone cannot tell
            // the two apart.
            case LinterConst.tChar:
            case LinterConst.tNChar: {
                sqlType = Types.CHAR;
                break;
            }
            // In java.sql.Types, INTEGER is 4, REAL is 7, DECIMAL is 3, SMALLINT is 5 and DOUBLE
            // is 8. Each of these Linter numeric codes maps to exactly one of them.
            case LinterConst.tInteger: {
                sqlType = Types.INTEGER;
                break;
            }
            case LinterConst.tReal: {
                sqlType = Types.REAL;
                break;
            }
            // Linter type 4 is named "DATE" but maps to java.sql.Types.TIMESTAMP (93). It also
            // builds a JDBCTimestamp in create and getClassNameByLinterType, so all three switches
            // agree on timestamp semantics.
            case LinterConst.tDate: {
                sqlType = Types.TIMESTAMP;
                break;
            }
            case LinterConst.tDecimal: {
                sqlType = Types.DECIMAL;
                break;
            }
            // Fixed BYTE (6) is BINARY (-2), BLOB (7) is LONGVARBINARY (-4), VARBYTE (12) is
            // VARBINARY (-3) and BOOLEAN (13) is BIT (-7).
            case LinterConst.tByte: {
                sqlType = Types.BINARY;
                break;
            }
            case LinterConst.tBlob: {
                sqlType = Types.LONGVARBINARY;
                break;
            }
            case LinterConst.tSmallInt: {
                sqlType = Types.SMALLINT;
                break;
            }
            case LinterConst.tDouble: {
                sqlType = Types.DOUBLE;
                break;
            }
            case LinterConst.tBigInt: {
                sqlType = Types.BIGINT;
                break;
            }
            // VARCHAR (11), EXTFILE (18) and NCHAR VARYING (17) all report as VARCHAR (12), so
            // EXTFILE columns look like strings to metadata users.
            case LinterConst.tVarChar:
            case LinterConst.tExtFile:
            case LinterConst.tNVarChar: {
                sqlType = Types.VARCHAR;
                break;
            }
            case LinterConst.tVarByte: {
                sqlType = Types.VARBINARY;
                break;
            }
            case LinterConst.tBoolean: {
                sqlType = Types.BIT;
                break;
            }
        }
        if (Debug.debug) {
            // The value is boxed only for the trace; the caller receives the primitive int.
            Debug.trcReturn(new Integer(sqlType));
        }
        return sqlType;
    }
    
    /**
     * Loads the delegate class for a Linter code by name. Example: the tVarChar code gives the
     * fully qualified name of JDBCVarChar, which Class.forName turns into JDBCVarChar.class.
     */
    public static Class getClassByLinterType(final int linterType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("linType", new Integer(linterType));
            Debug.trcEnter(hashMap);
        }
        // The code set and the class names come from getClassNameByLinterType. A case added there
        // must name a class on the classpath, or this method fails at run time.
        final String classNameByLinterType = getClassNameByLinterType(linterType);
        try {
            // The one-argument Class.forName uses the class loader that defined this class, and it
            // initializes the loaded class. The delegate's static initializers may therefore run
            // on the first call. When loading fails, the trace return is skipped because the catch
            // block throws.
            final Class forName = Class.forName(classNameByLinterType);
            if (Debug.debug) {
                Debug.trcReturn(forName);
            }
            return forName;
        }
        catch (ClassNotFoundException ex) {
            // Loading failures surface as a plain SQLException with the class name, not as a
            // LinterError with a vendor code.
            throw new SQLException("Class \"" + classNameByLinterType + "\" not found");
        }
    }
    
    /**
     * Class names come from class literals rather than string constants, so a renamed or moved
     * delegate class keeps this mapping correct at compile time. This method declares no checked
     * exception, so getClassByLinterType has only Class.forName left as a source of failure.
     */
    public static String getClassNameByLinterType(final int linterType) {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("linType", new Integer(linterType));
            Debug.trcEnter(hashMap);
        }
        String s = null;
        switch (linterType) {
            case LinterConst.tChar: {
                s = JDBCChar.class.getName();
                break;
            }
            case LinterConst.tInt: {
                s = JDBCInt.class.getName();
                break;
            }
            case LinterConst.tReal: {
                s = JDBCFloat.class.getName();
                break;
            }
            case LinterConst.tTimeStamp: {
                s = JDBCTimestamp.class.getName();
                break;
            }
            case LinterConst.tDecimal: {
                s = JDBCDecimal.class.getName();
                break;
            }
            case LinterConst.tByte: {
                s = JDBCBytes.class.getName();
                break;
            }
            case LinterConst.tBlob: {
                s = JDBCBlob.class.getName();
                break;
            }
            case LinterConst.tSmallInt: {
                s = JDBCSmallInt.class.getName();
                break;
            }
            case LinterConst.tDouble: {
                s = JDBCDouble.class.getName();
                break;
            }
            case LinterConst.tBigInt: {
                s = JDBCLong.class.getName();
                break;
            }
            case LinterConst.tVarChar: {
                s = JDBCVarChar.class.getName();
                break;
            }
            case LinterConst.tVarByte: {
                s = JDBCVarBytes.class.getName();
                break;
            }
            case LinterConst.tBoolean: {
                s = JDBCBoolean.class.getName();
                break;
            }
            case LinterConst.tNVarChar: {
                s = JDBCNVarChar.class.getName();
                break;
            }
            case LinterConst.tNChar: {
                s = JDBCNChar.class.getName();
                break;
            }
            case LinterConst.tExtFile: {
                s = JDBCExtfile.class.getName();
                break;
            }
            // Any unknown Linter code falls back to the JDBC2Object interface name rather than
            // throwing. getClassByLinterType then loads the interface, so unknown codes never
            // reach its ClassNotFoundException path.
            default: {
                s = JDBC2Object.class.getName();
                break;
            }
        }
        if (Debug.debug) {
            Debug.trcReturn(s);
        }
        return s;
    }
    
    /**
     * Maps a java.sql.Types code to the name of a Java value class. Example: NUMERIC (2) and
     * DECIMAL (3) both give "java.math.BigDecimal", and VARBINARY (-3) gives byteArrayClassName.
     */
    public static String getClassNameBySqlType(final int sqlType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("sqlType", new Integer(sqlType));
            Debug.trcEnter(hashMap);
        }
        String s = null;
        // The cases are java.sql.Types codes, not Linter codes. Any code not listed leaves s null,
        // and null is returned without an exception, so callers must handle a null class name.
        switch (sqlType) {
            // CHAR, VARCHAR, LONGVARCHAR (-1) and CLOB (2005) all map to String.
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.CLOB: {
                s = String.class.getName();
                break;
            }
            // SMALLINT (5) maps to Integer, not Short, matching the usual JDBC getObject mapping.
            case Types.SMALLINT:
            case Types.INTEGER: {
                s = Integer.class.getName();
                break;
            }
            // FLOAT (6) maps to Double, and only REAL (7) maps to Float.
            case Types.DOUBLE:
            case Types.FLOAT: {
                s = Double.class.getName();
                break;
            }
            case Types.DECIMAL:
            case Types.NUMERIC: {
                s = BigDecimal.class.getName();
                break;
            }
            case Types.REAL: {
                s = Float.class.getName();
                break;
            }
            // These are the java.sql Date, Time and Timestamp classes from this file's imports,
            // not java.util.Date.
            case Types.DATE: {
                s = Date.class.getName();
                break;
            }
            case Types.TIME: {
                s = Time.class.getName();
                break;
            }
            case Types.TIMESTAMP: {
                s = Timestamp.class.getName();
                break;
            }
            case Types.BIGINT: {
                s = Long.class.getName();
                break;
            }
            case Types.BIT: {
                s = Boolean.class.getName();
                break;
            }
            // TINYINT (-6) maps to Byte, even though no Linter type in getSQLTypeByLinterType
            // produces it.
            case Types.TINYINT: {
                s = Byte.class.getName();
                break;
            }
            // BLOB (2004), BINARY, LONGVARBINARY and VARBINARY all map to byte[] rather than to
            // java.sql.Blob.
            case Types.BLOB:
            case Types.BINARY:
            case Types.LONGVARBINARY:
            case Types.VARBINARY: {
                s = LinterObjectImpl.byteArrayClassName;
                break;
            }
        }
        if (Debug.debug) {
            Debug.trcReturn(s);
        }
        return s;
    }
    
    /**
     * Every forwarding method goes through this check, so each call fails the same way if the held
     * value is unusable. It is package-private, so only this package sees the raw delegate.
     */
    JDBC2Object getJDBCObject() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        // A null value fails instanceof as well, so a null object gives the error below instead of
        // a NullPointerException.
        if (this.object instanceof JDBC2Object) {
            if (Debug.debug) {
                Debug.trcReturn(this.object);
            }
            // The cast cannot fail, because the instanceof test just above has passed.
            return (JDBC2Object)this.object;
        }
        // Vendor error 15041 with SQLSTATE 07006 is thrown when the held value cannot act as a
        // JDBC2Object.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION, "07006");
    }
    
    /**
     * The two shorts are traced as cursor and column. They go unchanged to the delegate together
     * with the connection.
     */
    public void open(final LinterConnectionInterface connection, final short cursor, final short column) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("connection", connection);
            hashMap.put("cursor", new Short(cursor));
            hashMap.put("column", new Short(column));
            Debug.trcEnter(hashMap);
        }
        // The shorts are neither widened nor checked here; any limit on the cursor or column
        // values belongs to the delegate.
        this.getJDBCObject().open(connection, cursor, column);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The no-argument write and close forward with no state kept here. Any ordering rule against
     * open() lives in the delegate.
     */
    public void write() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        // Unlike write(LinterRequest), this passes no request, so whatever the delegate writes to
        // comes from the delegate's own state.
        this.getJDBCObject().write();
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * As in every forwarder, the trace return runs only when the delegate call completes normally.
     * An exception from the delegate skips it.
     */
    public void close() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        this.getJDBCObject().close();
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Nothing is stored in this wrapper. getColumnIndex() reads the value back from the delegate,
     * so the two agree only through the delegate.
     */
    public void setColumnIndex(final int columnIndex) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("index", new Integer(columnIndex));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setColumnIndex(columnIndex);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    public int getColumnIndex() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        // Read from the delegate on each call rather than cached here.
        final int columnIndex = this.getJDBCObject().getColumnIndex();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(columnIndex));
        }
        return columnIndex;
    }
    
    /**
     * Fills the delegate from the given request. Nothing is cached in this wrapper, so later
     * getters read whatever the delegate now holds.
     */
    public void read(final LinterRequest linterRequest) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("r", linterRequest);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().read(linterRequest);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Copies the delegate's current value into the request. The value must already be set through
     * one of the setters or setNull.
     */
    public void write(final LinterRequest linterRequest) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("r", linterRequest);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().write(linterRequest);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The size is whatever the delegate reports for its type. This wrapper adds no header or
     * padding.
     */
    public int size() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final int size = this.getJDBCObject().size();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(size));
        }
        return size;
    }
    
    /**
     * Asks the delegate for its type name. This is computed apart from getTypeNameByLinterType, so
     * nothing in this class forces the two strings to be equal for the same code.
     */
    public String getTypeName() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final String typeName = this.getJDBCObject().getTypeName();
        if (Debug.debug) {
            Debug.trcReturn(typeName);
        }
        return typeName;
    }
    
    /**
     * Reports the delegate's own type code, which is expected to be the code given to the
     * constructor.
     */
    public int getLinterType() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final int linterType = this.getJDBCObject().getLinterType();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(linterType));
        }
        return linterType;
    }
    
    /**
     * Precision and scale are passed straight through to the delegate, and no copy is kept here.
     * getPrecision() and getScale() therefore show whatever the delegate accepted.
     */
    public void setPrecision(final int precision) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("precision", new Integer(precision));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setPrecision(precision);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    public int getPrecision() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final int precision = this.getJDBCObject().getPrecision();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(precision));
        }
        return precision;
    }
    
    /**
     * A negative or oversized scale is not rejected here; any such check belongs to the delegate.
     */
    public void setScale(final int scale) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("scale", new Integer(scale));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setScale(scale);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    public int getScale() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final int scale = this.getJDBCObject().getScale();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(scale));
        }
        return scale;
    }
    
    /**
     * getObject(int) calls this before any typed getter, so on that path a SQL NULL never reaches
     * a getter that returns a primitive.
     */
    public boolean isNull() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final boolean nullValue = this.getJDBCObject().isNull();
        if (Debug.debug) {
            Debug.trcReturn(new Boolean(nullValue));
        }
        return nullValue;
    }
    
    /**
     * Used as the fallback in getObject(int) for any java.sql.Types code without a case of its
     * own. The delegate alone chooses the class of the returned value.
     */
    public Object getObject() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Object object = this.getJDBCObject().getObject();
        if (Debug.debug) {
            Debug.trcReturn(object);
        }
        return object;
    }
    
    /**
     * The value as the Java object of the given java.sql.Types code; a code without a getter of
     * its own gives the column's default mapping. SQL NULL gives null.
     */
    public Object getObject(final int sqlType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("sqlType", new Integer(sqlType));
            Debug.trcEnter(hashMap);
        }
        // Stays null when isNull() reports SQL NULL, because the whole switch is skipped in that
        // case.
        Object object = null;
        // Each branch calls this wrapper's own getters rather than the delegate directly. Every
        // step therefore passes through getJDBCObject() again and, when tracing is on, adds its
        // own enter and return records inside this method's.
        if (!this.isNull()) switch (sqlType) {
            case Types.BIT: object = Boolean.valueOf(this.getBoolean()); break;
            case Types.TINYINT: object = Byte.valueOf(this.getByte()); break;
            // Example: a SMALLINT column holding 42 gives getShort() = 42, which is widened and
            // boxed as Integer 42. This matches getClassNameBySqlType, which maps SMALLINT to
            // Integer rather than Short.
            case Types.SMALLINT: object = Integer.valueOf(this.getShort()); break;
            case Types.INTEGER: object = Integer.valueOf(this.getInt()); break;
            case Types.BIGINT: object = Long.valueOf(this.getLong()); break;
            // Only REAL produces a Float. FLOAT and DOUBLE both produce a Double, again in line
            // with getClassNameBySqlType.
            case Types.REAL: object = Float.valueOf(this.getFloat()); break;
            case Types.FLOAT:
            case Types.DOUBLE: object = Double.valueOf(this.getDouble()); break;
            case Types.NUMERIC:
            case Types.DECIMAL: object = this.getBigDecimal(); break;
            // CHAR, VARCHAR and LONGVARCHAR read through getString(). CLOB has its own case
            // further down, which returns a java.sql.Clob from getClob().
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR: object = this.getString(); break;
            // The three binary codes read through getBytes(). BLOB has its own case further down,
            // which returns a java.sql.Blob from getBlob().
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY: object = this.getBytes(); break;
            // Date, time and timestamp codes use the getters that take no Calendar, so the
            // delegate's default time zone handling applies to them.
            case Types.DATE: object = this.getDate(); break;
            case Types.TIME: object = this.getTime(); break;
            case Types.TIMESTAMP: object = this.getTimestamp(); break;
            case Types.BLOB: object = this.getBlob(); break;
            case Types.CLOB: object = this.getClob(); break;
            // ARRAY and REF forward to getArray() and getRef(). getURL() has no case in this
            // switch, so a DATALINK code falls to the default branch.
            case Types.ARRAY: object = this.getArray(); break;
            case Types.REF: object = this.getRef(); break;
            // Example: Types.OTHER (1111), which getSQLTypeByLinterType returns for an unknown
            // Linter code, arrives here and yields the delegate's default getObject() value.
            default: object = this.getObject(); break;
        }
        if (Debug.debug) {
            Debug.trcReturn(object);
        }
        return object;
    }
    
    /**
     * Reached from getObject(int) for CHAR, VARCHAR and LONGVARCHAR. Any text conversion from a
     * non-string delegate happens inside that delegate.
     */
    public String getString() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final String string = this.getJDBCObject().getString();
        if (Debug.debug) {
            Debug.trcReturn(string);
        }
        return string;
    }
    
    /**
     * Reached from getObject(int) for Types.BIT (-7), which getSQLTypeByLinterType assigns to the
     * BOOLEAN code.
     */
    public boolean getBoolean() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final boolean aBoolean = this.getJDBCObject().getBoolean();
        if (Debug.debug) {
            Debug.trcReturn(new Boolean(aBoolean));
        }
        return aBoolean;
    }
    
    /**
     * Reached from getObject(int) only for Types.TINYINT (-6), where the byte is boxed with
     * Byte.valueOf.
     */
    public byte getByte() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final byte aByte = this.getJDBCObject().getByte();
        if (Debug.debug) {
            Debug.trcReturn(new Byte(aByte));
        }
        return aByte;
    }
    
    /**
     * Reached from getObject(int) for Types.BLOB (2004). Whether a delegate can supply a Blob is
     * decided by the delegate's own getBlob().
     */
    public Blob getBlob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Blob blob = this.getJDBCObject().getBlob();
        if (Debug.debug) {
            Debug.trcReturn(blob);
        }
        return blob;
    }
    
    /**
     * Reached from getObject(int) for Types.CLOB (2005), even though getClassNameBySqlType reports
     * String for that code.
     */
    public Clob getClob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Clob clob = this.getJDBCObject().getClob();
        if (Debug.debug) {
            Debug.trcReturn(clob);
        }
        return clob;
    }
    
    /**
     * Reached from getObject(int) for Types.REF (2006).
     */
    public Ref getRef() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Ref ref = this.getJDBCObject().getRef();
        if (Debug.debug) {
            Debug.trcReturn(ref);
        }
        return ref;
    }
    
    /**
     * Reached from getObject(int) for Types.ARRAY (2003). setArray() further down is its
     * counterpart on the write side.
     */
    public Array getArray() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Array array = this.getJDBCObject().getArray();
        if (Debug.debug) {
            Debug.trcReturn(array);
        }
        return array;
    }
    
    /**
     * No case in getObject(int) calls this, so a URL is obtained only by calling this method
     * directly.
     */
    public URL getURL() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final URL url = this.getJDBCObject().getURL();
        if (Debug.debug) {
            Debug.trcReturn(url);
        }
        return url;
    }
    
    /**
     * Reached from getObject(int) for SMALLINT, where the short is widened to an Integer before it
     * is returned.
     */
    public short getShort() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final short shortValue = this.getJDBCObject().getShort();
        if (Debug.debug) {
            Debug.trcReturn(new Short(shortValue));
        }
        return shortValue;
    }
    
    /**
     * Reached from getObject(int) for Types.INTEGER (4).
     */
    public int getInt() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final int intValue = this.getJDBCObject().getInt();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(intValue));
        }
        return intValue;
    }
    
    /**
     * Reached from getObject(int) for Types.BIGINT (-5), the code that getSQLTypeByLinterType
     * gives for tBigInt.
     */
    public long getLong() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final long longValue = this.getJDBCObject().getLong();
        if (Debug.debug) {
            Debug.trcReturn(new Long(longValue));
        }
        return longValue;
    }
    
    /**
     * Reached from getObject(int) only for Types.REAL (7).
     */
    public float getFloat() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final float floatValue = this.getJDBCObject().getFloat();
        if (Debug.debug) {
            Debug.trcReturn(new Float(floatValue));
        }
        return floatValue;
    }
    
    /**
     * Reached from getObject(int) for both Types.FLOAT (6) and Types.DOUBLE (8).
     */
    public double getDouble() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final double doubleValue = this.getJDBCObject().getDouble();
        if (Debug.debug) {
            Debug.trcReturn(new Double(doubleValue));
        }
        return doubleValue;
    }
    
    /**
     * Reached from getObject(int) for NUMERIC and DECIMAL. This form passes no scale, so the value
     * comes back at whatever scale the delegate holds.
     */
    public BigDecimal getBigDecimal() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final BigDecimal bigDecimal = this.getJDBCObject().getBigDecimal();
        if (Debug.debug) {
            Debug.trcReturn(bigDecimal);
        }
        return bigDecimal;
    }
    
    /**
     * The int is traced as a scale and passed on, so any rounding applied to the returned value is
     * up to the delegate.
     */
    public BigDecimal getBigDecimal(final int scale) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("scale", new Integer(scale));
            Debug.trcEnter(hashMap);
        }
        final BigDecimal bigDecimal = this.getJDBCObject().getBigDecimal(scale);
        if (Debug.debug) {
            Debug.trcReturn(bigDecimal);
        }
        return bigDecimal;
    }
    
    /**
     * Reached from getObject(int) for BINARY (-2), VARBINARY (-3) and LONGVARBINARY (-4). The
     * delegate's array is returned as it is, and this method makes no copy.
     */
    public byte[] getBytes() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final byte[] bytes = this.getJDBCObject().getBytes();
        if (Debug.debug) {
            Debug.trcReturn(bytes);
        }
        return bytes;
    }
    
    /**
     * Reached from getObject(int) for Types.DATE (91), using the form without a Calendar.
     */
    public Date getDate() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Date date = this.getJDBCObject().getDate();
        if (Debug.debug) {
            Debug.trcReturn(date);
        }
        return date;
    }
    
    /**
     * getObject(int) never calls this form. The calendar goes to the delegate unchanged, including
     * when it is null.
     */
    public Date getDate(final Calendar calendar) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("calendar", calendar);
            Debug.trcEnter(hashMap);
        }
        final Date date = this.getJDBCObject().getDate(calendar);
        if (Debug.debug) {
            Debug.trcReturn(date);
        }
        return date;
    }
    
    /**
     * Reached from getObject(int) for Types.TIME (92).
     */
    public Time getTime() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Time time = this.getJDBCObject().getTime();
        if (Debug.debug) {
            Debug.trcReturn(time);
        }
        return time;
    }
    
    /**
     * getObject(int) never calls this form. The caller's Calendar is passed on as it is.
     */
    public Time getTime(final Calendar calendar) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("calendar", calendar);
            Debug.trcEnter(hashMap);
        }
        final Time time = this.getJDBCObject().getTime(calendar);
        if (Debug.debug) {
            Debug.trcReturn(time);
        }
        return time;
    }
    
    /**
     * Reached from getObject(int) for Types.TIMESTAMP (93), the code getSQLTypeByLinterType
     * reports for tDate.
     */
    public Timestamp getTimestamp() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Timestamp timestamp = this.getJDBCObject().getTimestamp();
        if (Debug.debug) {
            Debug.trcReturn(timestamp);
        }
        return timestamp;
    }
    
    /**
     * getObject(int) never calls this form. The calendar passes through unchanged.
     */
    public Timestamp getTimestamp(final Calendar calendar) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("calendar", calendar);
            Debug.trcEnter(hashMap);
        }
        final Timestamp timestamp = this.getJDBCObject().getTimestamp(calendar);
        if (Debug.debug) {
            Debug.trcReturn(timestamp);
        }
        return timestamp;
    }
    
    /**
     * The stream comes from the delegate, and this wrapper neither buffers nor closes it. The
     * caller owns it from here on.
     */
    public InputStream getAsciiStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final InputStream asciiStream = this.getJDBCObject().getAsciiStream();
        if (Debug.debug) {
            Debug.trcReturn(asciiStream);
        }
        return asciiStream;
    }
    
    /**
     * Passes the delegate's stream through unchanged. The encoding of its bytes is set by the
     * delegate, not here.
     */
    public InputStream getUnicodeStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final InputStream unicodeStream = this.getJDBCObject().getUnicodeStream();
        if (Debug.debug) {
            Debug.trcReturn(unicodeStream);
        }
        return unicodeStream;
    }
    
    /**
     * Returns the delegate's binary stream unread, so reading or closing it is left to the caller.
     */
    public InputStream getBinaryStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final InputStream binaryStream = this.getJDBCObject().getBinaryStream();
        if (Debug.debug) {
            Debug.trcReturn(binaryStream);
        }
        return binaryStream;
    }
    
    /**
     * The Reader is the delegate's and is returned without wrapping, so closing it is the caller's
     * task.
     */
    public Reader getCharacterStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        final Reader characterStream = this.getJDBCObject().getCharacterStream();
        if (Debug.debug) {
            Debug.trcReturn(characterStream);
        }
        return characterStream;
    }
    
    /**
     * The Array reference is forwarded as given, including null. Only the reference is traced, not
     * the array's elements.
     */
    public void setArray(final Array array) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("array", array);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setArray(array);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * This form carries no type argument, so the delegate marks itself null under its own type.
     * setNull(int) below passes an explicit java.sql.Types code instead.
     */
    public void setNull() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        this.getJDBCObject().setNull();
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The int is traced as a target SQL type, so it is a java.sql.Types code, not a Linter code.
     */
    public void setNull(final int sqlType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("targetsqlType", new Integer(sqlType));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setNull(sqlType);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The int is a java.sql.Types code naming the target type. Whether the delegate can convert to
     * it is checked there, not here.
     */
    public void setObject(final Object value, final int targetSqlType) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", value);
            hashMap.put("sqlType", new Integer(targetSqlType));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setObject(value, targetSqlType);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The third argument is traced as a scale and only matters to delegates that keep a scale.
     */
    public void setObject(final Object value, final int targetSqlType, final int scale) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", value);
            hashMap.put("sqlType", new Integer(targetSqlType));
            hashMap.put("scale", new Integer(scale));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setObject(value, targetSqlType, scale);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Unlike setObject, this takes only a scale and no SQL type, so the delegate's own type
     * decides the conversion.
     */
    public void setObjectScale(final Object value, final int scale) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", value);
            hashMap.put("scale", new Integer(scale));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setObjectScale(value, scale);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * With no target type, the delegate picks the conversion from the value's runtime class and
     * its own type. A null value is forwarded as it is rather than turned into setNull() here.
     */
    public void setObject(final Object value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", value);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setObject(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * A null string is forwarded unchanged; this wrapper does not turn it into a setNull() call.
     */
    public void setString(final String string) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", string);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setString(string);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The boolean is boxed with new Boolean only for the trace map. The delegate receives the
     * primitive.
     */
    public void setBoolean(final boolean value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Boolean(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setBoolean(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Forwarded without widening. A delegate of a wider type receives the byte as given and
     * applies its own conversion.
     */
    public void setByte(final byte value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Byte(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setByte(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The short is passed as is. Any mapping onto the delegate's column type happens there.
     */
    public void setShort(final short value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Short(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setShort(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The int is forwarded unchanged. Any range check against a narrower column such as SMALLINT
     * belongs to the delegate.
     */
    public void setInt(final int value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Integer(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setInt(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * A long beyond the range of an int column is not rejected here; any such check belongs to the
     * delegate.
     */
    public void setLong(final long value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Long(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setLong(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Passed as a float; this method does no widening to double.
     */
    public void setFloat(final float value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Float(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setFloat(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * NaN and the infinities are not filtered here. The delegate receives the double exactly as
     * given.
     */
    public void setDouble(final double value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", new Double(value));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setDouble(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The two-argument form below also passes a scale. This one leaves the scale to the delegate.
     */
    public void setBigDecimal(final BigDecimal bigDecimal) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", bigDecimal);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setBigDecimal(bigDecimal);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The scale travels with the value to the delegate, which decides any rounding. The
     * one-argument form above leaves the scale to the delegate.
     */
    public void setBigDecimal(final BigDecimal bigDecimal, final int scale) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", bigDecimal);
            hashMap.put("scale", new Integer(scale));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setBigDecimal(bigDecimal, scale);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The caller's array reference is passed as it is, and this method makes no copy of it.
     */
    public void setBytes(final byte[] value) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", value);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setBytes(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The forms without a Calendar leave the time zone choice to the delegate. The Calendar forms
     * pass the caller's calendar unchanged.
     */
    public void setDate(final Date date) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", date);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setDate(date);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The calendar goes to the delegate unchanged alongside the date; this wrapper does no time
     * zone shift.
     */
    public void setDate(final Date date, final Calendar calendar) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", date);
            hashMap.put("calendar", calendar);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setDate(date, calendar);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The form without a Calendar leaves zone handling to the delegate's default.
     */
    public void setTime(final Time time) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", time);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setTime(time);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The Time and Calendar are forwarded together without adjustment.
     */
    public void setTime(final Time time, final Calendar calendar) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", time);
            hashMap.put("calendar", calendar);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setTime(time, calendar);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The Timestamp, including its nanoseconds field, reaches the delegate as a single object,
     * untouched here.
     */
    public void setTimestamp(final Timestamp timestamp) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", timestamp);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setTimestamp(timestamp);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The calendar is passed through unchanged, and the delegate alone decides how it shifts the
     * stored value.
     */
    public void setTimestamp(final Timestamp timestamp, final Calendar calendar) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("value", timestamp);
            hashMap.put("calendar", calendar);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setTimestamp(timestamp, calendar);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The int is traced as a length. The stream is passed on unread, and how much of it is
     * consumed is up to the delegate.
     */
    public void setAsciiStream(final InputStream inputStream, final int length) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("in", inputStream);
            hashMap.put("len", new Integer(length));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setAsciiStream(inputStream, length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Like setAsciiStream, the stream is handed over unread, with the length traced under "len".
     */
    public void setUnicodeStream(final InputStream inputStream, final int length) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("in", inputStream);
            hashMap.put("len", new Integer(length));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setUnicodeStream(inputStream, length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The binary stream and its length go to the delegate, which decides how many bytes to read
     * and when.
     */
    public void setBinaryStream(final InputStream inputStream, final int length) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("in", inputStream);
            hashMap.put("len", new Integer(length));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setBinaryStream(inputStream, length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The int is traced as a length in the reader's units. The reader itself is handed on without
     * being read here.
     */
    public void setCharacterStream(final Reader reader, final int length) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("reader", reader);
            hashMap.put("length", new Integer(length));
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setCharacterStream(reader, length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * Only the Blob reference is traced and forwarded; its content is not read here.
     */
    public void setBlob(final Blob blob) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("blob", blob);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setBlob(blob);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The Clob reference is forwarded as given. Reading its characters, if it is read at all,
     * happens in the delegate.
     */
    public void setClob(final Clob clob) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("clob", clob);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setClob(clob);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The Ref is passed on unchanged. getRef() further up is the matching read path.
     */
    public void setRef(final Ref ref) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("ref", ref);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setRef(ref);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    /**
     * The URL object is forwarded as it is, with no parsing or checking here. getURL() further up
     * is the matching read path.
     */
    public void setURL(final URL url) throws SQLException {
        if (Debug.debug) {
            final HashMap hashMap = new HashMap();
            hashMap.put("url", url);
            Debug.trcEnter(hashMap);
        }
        this.getJDBCObject().setURL(url);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
}
