package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for numeric values. Every binary, date/time, stream and large-object accessor here is final
 * and always throws error 15041, so a numeric subclass cannot opt into those conversions. Only
 * setNull and setObject with a target type stay overridable.
 */
public abstract class JDBCNumber extends JDBCObjectBase
{
    /**
     * Both fields are filled once by loadSpecifycJDKTypes in the constructor. m_type_BOOLEAN is
     * compared only while m_is_1_4 is true, so its initial 0 is never used as the BOOLEAN code.
     */
    private boolean m_is_1_4   = false;
    private int m_type_BOOLEAN = 0;

    /**
     * Создаем числовой параметр <BR>
     * <BR>
     */
    public JDBCNumber()
    {
        if(Debug.debug) {
            Debug.trcConstructor(this, null);
        }

        // Must run here, before any setNull or setObject with a target type. Otherwise m_is_1_4
        // would still be false and BOOLEAN targets would be rejected.
        loadSpecifycJDKTypes();
    }

    // Получение данных пакета //
    /**
     * Данные пакета как массив byte[]... <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка 07006
     * ("Restricted Data Type")
     *
     * @return byte[] данные целиком
     */
    @Override
    public final byte[] getBytes() throws SQLException
    {
        // getBytes and setBytes report SQLSTATE 07006 explicitly, while the date, time, stream and
        // LOB methods below pass only code 15041. setObject with a byte[] value reaches setBytes
        // and so fails the same way.
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION, "07006");
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION, "07006");
    }

    /**
     * Данные пакета как массив byte[]... <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка 07006
     * ("Restricted Data Type")
     *
     * @param val массив byte[]
     */
    @Override
    public final void setBytes(byte[] val) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("val", val);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION, "07006");
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION, "07006");
    }

    // Получение данных пакета как даты/времени //
    /**
     * Данные пакета как java.sql.Date <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка 07006
     * ("Restricted Data Type")
     *
     * @return java.sql.Date дата records
     */
    @Override
    public final java.sql.Date getDate() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION, "07006");
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION, "07006");
    }

    /**
     * Данные пакета как java.sql.Date <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param val дата records
     */
    @Override
    public final void setDate(java.sql.Date val) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("val", val);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Данные пакета как java.sql.Time <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @return java.sql.Time время HH:MM:SS
     */
    @Override
    public final java.sql.Time getTime() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Данные пакета как java.sql.Time <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param val время HH:MM:SS
     */
    @Override
    public final void setTime(java.sql.Time val) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("val", val);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Данные пакета как java.sql.Timestamp <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @return java.sql.Timestamp Timestamp
     */
    @Override
    public final java.sql.Timestamp getTimestamp() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Данные пакета как java.sql.Timestamp <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param val Timestamp
     */
    @Override
    public final void setTimestamp(java.sql.Timestamp val) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("val", val);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    // Получение двоичных/символьных объектов из БД //
    /**
     * Создать InputStream для параметра данного пакета <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @return Дескриптор потока
     */
    @Override
    public final InputStream getBinaryStream() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Записать архив данных в колонку из InputStream <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param in     InputStream
     * @param length Длинна данных
     */
    @Override
    public final void setBinaryStream(InputStream in, int length) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("val", in);
            parameters.put("len", new Integer(length));

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Создать ASCII InputStream для параметра данного пакета <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @return Дескриптор потока
     */
    @Override
    public final InputStream getAsciiStream() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Записать архив ASCII данных в колонку из InputStream <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param in     InputStream
     * @param length Длинна данных
     */
    @Override
    public final void setAsciiStream(InputStream in, int length) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("in", in);
            parameters.put("len", new Integer(length));

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Создать Unicode InputStream для параметра данного пакета <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @return Дескриптор потока
     */
    @Override
    public final InputStream getUnicodeStream() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Записать архив Unicode данных в колонку из InputStream <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param in     InputStream
     * @param length Длинна данных
     */
    @Override
    public final void setUnicodeStream(InputStream in, int length) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("in", in);
            parameters.put("len", new Integer(length));

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Записать данные в поле из Reader <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @param fd     Reader
     * @param length Длинна данных
     */
    @Override
    public final void setCharacterStream(Reader fd, int length) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("reader", fd);
            parameters.put("length", new Integer(length));

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Получить данные записи как Reader <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     *
     * @return Reader
     */
    @Override
    public final java.io.Reader getCharacterStream() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    // Больших данных //
    /**
     * Считать данные записи Blob в колонку из Blob <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     * <BR>
     *
     * @param fd Blob большой бинарный поток
     */
    @Override
    public final void setBlob(java.sql.Blob fd) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("blob", fd);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Считать данные записи Clob в колонку из Clob <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     * <BR>
     *
     * @param fd Clob большой текстовый поток
     */
    @Override
    public final void setClob(java.sql.Clob fd) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("clob", fd);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Получить данные записи из Blob <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     * <BR>
     *
     * @return Blob большой бинарный поток
     */
    @Override
    public final java.sql.Blob getBlob() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Получить данные записи из Clob <BR>
     * <BR>
     * При текущей кодировке преобразовываемы показатель не работает! Всегда возвращается ошибка
     * <BR>
     *
     * @return Clob большой текстовый поток
     */
    @Override
    public final java.sql.Clob getClob() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setNull(int targetSqlType) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("targetSqlType", new Integer(targetSqlType));

            Debug.trcEnter(parameters);
        }

        // m_connection must have been set through setConnection first, because this line throws
        // NullPointerException while it is null. When the connection ignores target types, any
        // targetSqlType, even DATE, goes straight to setNull without a check.
        if(m_connection.isIgnoreTargetSqlType() == true) {
            setNull();
        }
        else {
            // проверяем тип на соответствие
            if(isMappingType(targetSqlType) == false) {
                if(Debug.debug) {
                    Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
                }

                throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
            }

            // Reached only for a type accepted by isMappingType.
            setNull();
        }

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }
    
    @Override
    public void setObject(Object value, int targetSqlType) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("targetSqlType", new Integer(targetSqlType));

            Debug.trcEnter(parameters);
        }

        if(m_connection.isIgnoreTargetSqlType() == true) {
            // The target type only gates the call, and the value is still dispatched by its
            // runtime class in setObject(Object). A String with Types.INTEGER goes to setString. A
            // Timestamp with Types.VARCHAR passes the check and then fails in setTimestamp with
            // 15041.
            setObject(value);
        }
        else {
            // проверяем тип на соответствие
            if(isMappingType(targetSqlType) == false) {
                if(Debug.debug) {
                    Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
                }

                throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
            }

            // Same dispatch as above. Nothing converts the value toward targetSqlType.
            setObject(value);
        }

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    // HELPER FUNCTIONS //
    private boolean isMappingType(int targetSqlType)
    {
        // Accepts the numeric JDBC types plus BIT, the character types and NULL, and also BOOLEAN
        // when the running JDK declares it. DATE, TIME, TIMESTAMP, BINARY and LOB types return
        // false, and the callers then throw 15041.
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("targetSqlType", new Integer(targetSqlType));

            Debug.trcEnter(parameters);
        }

        boolean isMapped = false;

        // Types.BOOLEAN есть только начиная с JDK 1.4
        if(m_is_1_4 == true) {
            // The BOOLEAN code is read at run time, so it cannot be a case label in the switch
            // below and is compared here first.
            isMapped = (targetSqlType == m_type_BOOLEAN);
        }

        // A match on BOOLEAN skips the switch; otherwise the switch alone decides.
        if(isMapped == false) {
            switch(targetSqlType)
            {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.BIT:
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.BIGINT:
            case Types.NULL:
                isMapped = true;
                break;

            default:
                isMapped = false;
                break;
            }
        }

        if(Debug.debug) {
            Debug.trcReturn(new Boolean(isMapped));
        }

        return isMapped;
    }

    /**
     * Looks up Types.BOOLEAN by reflection, so this class needs no compile-time reference to that
     * field. Every exception is swallowed, so construction never fails here. A missing field
     * leaves m_is_1_4 false, and BOOLEAN targets are then rejected by isMappingType.
     */
    private void loadSpecifycJDKTypes()
    {
        try {
            Class mCL = Class.forName("java.sql.Types");
            Field temp = null;

            try {
                temp = mCL.getDeclaredField("BOOLEAN");

                m_is_1_4 = true;
                // The field is static, so the instance argument is null.
                m_type_BOOLEAN = temp.getInt(null);
                temp = null;
            }
            catch(SecurityException ex) {

            }
            /* nicht vorhanden */
            catch(NoSuchFieldException ex) {
                m_is_1_4 = false;
            }
            /* kann gar nicht passieren */
            catch(IllegalArgumentException ex) {

            }
            /* kann gar nicht passieren */
            catch(IllegalAccessException ex) {
            }
        }
        /* kann gar nicht passieren */
        catch(ClassNotFoundException ex) {

        }
    }
}
