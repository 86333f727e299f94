/*
 * Stand-in for the database server: column descriptions and values in the server's type
 * codes, encoded as the driver's type classes decode them (protocol.md §3).
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.util.Arrays;

/** One column (or parameter) with the server's type code, and how its values travel. */
final class Column {
    static final int CHAR = 1, INT = 2, REAL = 3, DATE = 4, DECIMAL = 5, BYTE = 6, BLOB = 7,
            SMALLINT = 8, DOUBLE = 9, BIGINT = 10, VARCHAR = 11, VARBYTE = 12, BOOLEAN = 13,
            NCHAR = 16, NVARCHAR = 17;

    String schema = "";
    String table = "";
    String name = "";
    int type;
    int precision;
    int scale;
    boolean nullable = true;
    boolean autoIncrement;
    int displaySize;

    /** The server type of an H2 column type. */
    static int typeOf(int sqlType, String typeName) {
        switch (sqlType) {
            case Types.BOOLEAN: case Types.BIT: return BOOLEAN;
            case Types.TINYINT: case Types.SMALLINT: return SMALLINT;
            case Types.INTEGER: return INT;
            case Types.BIGINT: return BIGINT;
            case Types.REAL: return REAL;
            case Types.FLOAT: case Types.DOUBLE: return DOUBLE;
            case Types.NUMERIC: case Types.DECIMAL: return "DECFLOAT".equals(typeName) ? DOUBLE : DECIMAL;
            case Types.CHAR: case Types.NCHAR: return NCHAR;
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
            case Types.TIME_WITH_TIMEZONE: case Types.TIMESTAMP_WITH_TIMEZONE: return DATE;
            case Types.BINARY: return BYTE;
            case Types.VARBINARY: case Types.LONGVARBINARY: return VARBYTE;
            case Types.BLOB: case Types.CLOB: case Types.NCLOB: return BLOB;
            default: return VARCHAR;
        }
    }

    static Column[] describe(ResultSetMetaData md) throws SQLException {
        Column[] cols = new Column[md.getColumnCount()];
        for (int i = 0; i < cols.length; i++) {
            Column c = new Column();
            c.schema = nz(md.getSchemaName(i + 1));
            c.table = nz(md.getTableName(i + 1));
            c.name = md.getColumnLabel(i + 1);
            c.type = typeOf(md.getColumnType(i + 1), md.getColumnTypeName(i + 1));
            c.precision = md.getPrecision(i + 1);
            c.scale = md.getScale(i + 1);
            c.nullable = md.isNullable(i + 1) != ResultSetMetaData.columnNoNulls;
            c.autoIncrement = md.isAutoIncrement(i + 1);
            c.displaySize = md.getColumnDisplaySize(i + 1);
            cols[i] = c;
        }
        return cols;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static void writeDescriptions(Wire.Reply r, Column[] cols) throws IOException {
        r.out.writeShort(cols.length);
        for (Column c : cols) {
            r.writeString(c.schema);
            r.writeString(c.table);
            r.writeString(c.name);
            r.out.writeShort(c.type);
            r.out.writeShort(c.precision > Short.MAX_VALUE || c.precision < 0 ? -1 : c.precision);
            r.out.writeShort(c.scale);
            r.out.writeBoolean(c.nullable);
            r.out.writeBoolean(c.autoIncrement);
            r.out.writeShort(Math.min(c.displaySize, Short.MAX_VALUE));
        }
    }

    /** Reads the value of this column from an H2 row, in the form that write() takes. */
    Object read(ResultSet rs, int i) throws SQLException {
        Object v;
        switch (type) {
            case DATE:
                v = rs.getObject(i);
                if (v instanceof java.sql.Date || v instanceof LocalDate) v = rs.getObject(i, LocalDate.class).atStartOfDay();
                else if (v instanceof java.sql.Time || v instanceof LocalTime) v = rs.getObject(i, LocalTime.class).atDate(LocalDate.of(1970, 1, 1));
                else if (v instanceof OffsetTime) v = ((OffsetTime) v).toLocalTime().atDate(LocalDate.of(1970, 1, 1));
                else if (v instanceof OffsetDateTime) v = ((OffsetDateTime) v).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                else if (v != null) v = rs.getObject(i, LocalDateTime.class);
                return v;
            case DECIMAL: return rs.getBigDecimal(i);
            case BYTE: case VARBYTE: return rs.getBytes(i);
            case BOOLEAN: return rs.getObject(i) == null ? null : rs.getBoolean(i);
            case SMALLINT: case INT: case BIGINT: case REAL: case DOUBLE:
                Object n = rs.getObject(i);
                return n == null ? null : n instanceof Boolean ? (Object) (((Boolean) n) ? 1 : 0) : n;
            case BLOB: return Lobs.content(rs, i);
            default: return rs.getString(i);
        }
    }

    /** Writes a row value: the status byte, then the value if it isn't NULL. */
    void writeValue(DataOutputStream out, Object v, Charset cs) throws IOException {
        if (v == null) {
            out.writeByte(0xF1);
            return;
        }
        out.writeByte(0xF0);
        switch (type) {
            case INT: out.writeInt(((Number) v).intValue()); break;
            case SMALLINT: out.writeShort(((Number) v).shortValue()); break;
            case BIGINT: out.writeLong(((Number) v).longValue()); break;
            case REAL: out.writeInt(Float.floatToIntBits(((Number) v).floatValue())); break;
            case DOUBLE: out.writeLong(Double.doubleToLongBits(((Number) v).doubleValue())); break;
            case BOOLEAN: out.writeByte((Boolean) v ? 1 : 0); break;
            case DECIMAL: out.write(decimalText((BigDecimal) v, cs)); break;
            case DATE:
                LocalDateTime t = (LocalDateTime) v;
                for (int f : new int[] {t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(),
                        t.getMinute(), t.getSecond(), t.getNano() / 10_000_000}) {
                    out.writeShort(f);
                }
                break;
            case BYTE: out.write(Arrays.copyOf((byte[]) v, precision)); break;
            case VARBYTE: {
                byte[] b = (byte[]) v;
                int len = Math.min(b.length, Short.MAX_VALUE);
                out.writeShort(len);
                out.write(b, 0, len);
                break;
            }
            case NCHAR: {
                StringBuilder s = new StringBuilder((String) v);
                while (s.length() < precision) s.append(' ');
                s.setLength(precision);
                out.write(s.toString().getBytes(StandardCharsets.UTF_16BE));
                break;
            }
            case BLOB: break;
            default: {
                byte[] b = v.toString().getBytes(cs);
                int len = Math.min(b.length, Short.MAX_VALUE);
                out.writeShort(len);
                out.write(b, 0, len);
            }
        }
    }

    /** A DECIMAL travels as exactly 32 bytes of text, padded with spaces. */
    private static byte[] decimalText(BigDecimal d, Charset cs) {
        String s = d.toPlainString();
        if (s.length() > 32) s = d.round(new MathContext(20)).toString();
        byte[] b = Arrays.copyOf(s.getBytes(cs), 32);
        for (int i = s.length(); i < 32; i++) b[i] = ' ';
        return b;
    }
}
