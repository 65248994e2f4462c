/*
 * Presents one QueryResult as a forward-only, read-only ResultSet over the row list taken from it
 * at construction. A single zero-based cursor starts at -1; next advances it and stops one past
 * the last row, and every getter reads the current row through value, which checks the cursor and
 * column index and records wasNull. Numeric getters convert through number, date and time getters
 * through getTimestamp, and the label forms turn a name into an index with findColumn before
 * calling the index form. Scrolling, updates and LOB or stream access throw
 * SQLFeatureNotSupportedException.
 */
package CymeNia;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The ResultSet base over one QueryResult: forward-only and read-only.
 */
public class BaseResultSet implements ResultSet {

    /**
     * Supplies the rows and the column list; value checks column indexes against data.getColumns,
     * not against a row's length.
     */
    protected final QueryResult data;
    /**
     * Used only by getMetaData, which asks it to build metadata from this result's columns and
     * source.
     */
    protected final BaseConnection connection;
    /**
     * Read once in the constructor; each element is one row, with column i at array position i-1.
     */
    private final List<Object[]> rows;
    /**
     * -1 is before the first row, rows.size() is after the last, and anything between is a row;
     * getRow adds 1 for JDBC numbering.
     */
    private int row = -1;
    /**
     * Updated by every read through value, so wasNull reports on the most recent getter, including
     * ones that convert null to 0 or false.
     */
    private boolean wasNull;
    /**
     * Set by close; next checks it, but value does not, so getters still read the current row
     * after close.
     */
    private boolean closed;

    /**
     * The row list is taken from data once, so the cursor indexes the same list reference for this
     * result set's life.
     */
    public BaseResultSet(QueryResult data, BaseConnection connection) throws SQLException {
        this.data = data;
        this.connection = connection;
        this.rows = data.getRows();
    }

    public boolean next() throws SQLException {
        if (closed) {
            throw new SQLException("The result set is closed.");
        }
        // The cursor stops at rows.size(), so calls after the end keep returning false. With two
        // rows: -1 to 0 true, 0 to 1 true, 1 to 2 false, then 2 stays and returns false. With no
        // rows the first call moves to 0 and returns false.
        if (row < rows.size()) {
            row++;
        }
        return row < rows.size();
    }

    private Object value(int columnIndex) throws SQLException {
        // Rejects reads before the first next and after the end, so reading from an empty result
        // always throws here.
        if (row < 0 || row >= rows.size()) {
            throw new SQLException("The cursor is not on a row.");
        }
        // Valid indexes are 1 to the declared column count; 0 and negatives throw.
        if (columnIndex < 1 || columnIndex > data.getColumns().length) {
            throw new SQLException("Column index " + columnIndex + " is out of range.");
        }
        // JDBC column 1 is array element 0.
        Object value = rows.get(row)[columnIndex - 1];
        // Recorded before any conversion, so a getter that turns null into 0 still lets wasNull
        // report true.
        wasNull = value == null;
        return value;
    }

    /**
     * Shared conversion for the numeric getters: null and Number values pass through, Boolean
     * becomes 1 or 0, and anything else is parsed as a BigDecimal after trimming, e.g. " 12.50 "
     * gives 12.50.
     */
    private Number number(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null || value instanceof Number) {
            return (Number) value;
        }
        try {
            // Text such as "abc" makes BigDecimal throw NumberFormatException, which is rethrown
            // as SQLException naming the value.
            return value instanceof Boolean ? (Boolean) value ? 1 : 0 : new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new SQLException("The value '" + value + "' is not a number.");
        }
    }

    /**
     * Compares names ignoring case and returns the first match as a 1-based index, so with
     * duplicate names the leftmost wins; a missing name throws.
     */
    public int findColumn(String columnLabel) throws SQLException {
        ResultColumn[] columns = data.getColumns();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equalsIgnoreCase(columnLabel)) {
                return i + 1;
            }
        }
        throw new SQLException("The column " + columnLabel + " is not in the result.");
    }

    /**
     * Returns the stored object itself with no conversion.
     */
    public Object getObject(int columnIndex) throws SQLException { return value(columnIndex); }
    /**
     * Any stored type is turned into text with toString, so numbers, booleans and dates are all
     * readable as strings.
     */
    public String getString(int columnIndex) throws SQLException { Object v = value(columnIndex); return v == null ? null : v.toString(); }
    /**
     * The N variants share the plain String and Reader paths, since values are held as Java
     * objects.
     */
    public String getNString(int columnIndex) throws SQLException { return getString(columnIndex); }
    public boolean getBoolean(int columnIndex) throws SQLException {
        Object v = value(columnIndex);
        if (v instanceof Boolean) return (Boolean) v;
        // Any non-zero number is true, e.g. 0.5 gives true and 0 gives false.
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        // Text is true only for "true" in any case or "1", both after trimming; other text and
        // null give false.
        return v != null && (Boolean.parseBoolean(v.toString().trim()) || "1".equals(v.toString().trim()));
    }
    /**
     * A null cell gives 0 and wasNull tells it apart from a real 0. Narrowing uses Number's own
     * conversion, so a stored 300 read as a byte gives 44.
     */
    public byte getByte(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? 0 : n.byteValue(); }
    public short getShort(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? 0 : n.shortValue(); }
    /**
     * Fractions are cut off by intValue, e.g. the text "7.9" gives 7.
     */
    public int getInt(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? 0 : n.intValue(); }
    public long getLong(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? 0 : n.longValue(); }
    public float getFloat(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? 0 : n.floatValue(); }
    public double getDouble(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? 0 : n.doubleValue(); }
    /**
     * Goes through the number's text, so a Double 0.1 becomes BigDecimal 0.1 rather than its exact
     * binary expansion.
     */
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { Number n = number(columnIndex); return n == null ? null : new BigDecimal(n.toString()); }
    /**
     * Rounds half up to the requested scale, e.g. 2.345 at scale 2 gives 2.35.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { BigDecimal d = getBigDecimal(columnIndex); return d == null ? null : d.setScale(scale, RoundingMode.HALF_UP); }
    /**
     * The bytes are the UTF-8 encoding of the string form, not raw binary content.
     */
    public byte[] getBytes(int columnIndex) throws SQLException { String s = getString(columnIndex); return s == null ? null : s.getBytes(StandardCharsets.UTF_8); }
    /**
     * A StringReader over the whole string form; nothing is read lazily.
     */
    public Reader getCharacterStream(int columnIndex) throws SQLException { String s = getString(columnIndex); return s == null ? null : new StringReader(s); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { return getCharacterStream(columnIndex); }
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Object v = value(columnIndex);
        // A stored Timestamp is returned as is; anything else must print in the yyyy-[m]m-[d]d
        // hh:mm:ss[.f...] form that Timestamp.valueOf parses, so text holding only a date fails
        // and is rethrown as SQLException.
        if (v == null || v instanceof Timestamp) return (Timestamp) v;
        try {
            return Timestamp.valueOf(v.toString());
        } catch (IllegalArgumentException e) {
            throw new SQLException("The value '" + v + "' is not a date.");
        }
    }
    /**
     * The Calendar is ignored; the value is read as in the plain form.
     */
    public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException { return getTimestamp(columnIndex); }
    /**
     * Built from the Timestamp's millisecond value, so the cell needs the full timestamp form and
     * the Date keeps the time of day in its millis.
     */
    public Date getDate(int columnIndex) throws SQLException { Timestamp t = getTimestamp(columnIndex); return t == null ? null : new Date(t.getTime()); }
    public Date getDate(int columnIndex, Calendar calendar) throws SQLException { return getDate(columnIndex); }
    /**
     * Also reads through getTimestamp, so a cell holding only a time of day fails the same way.
     */
    public Time getTime(int columnIndex) throws SQLException { Timestamp t = getTimestamp(columnIndex); return t == null ? null : new Time(t.getTime()); }
    public Time getTime(int columnIndex, Calendar calendar) throws SQLException { return getTime(columnIndex); }
    /**
     * Returns the value when it already has the requested type, converts through getString when
     * String is asked for, and throws otherwise; a null cell gives null for any type.
     */
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        Object v = value(columnIndex);
        if (v == null || type.isInstance(v)) return type.cast(v);
        if (type == String.class) return type.cast(getString(columnIndex));
        throw BaseConnection.unsupported();
    }
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return getObject(findColumn(columnLabel), type); }
    /**
     * Builds new metadata on each call through the connection's factory.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return connection.newResultSetMetaData(data.getColumns(), data.getSource()); }
    public boolean wasNull() throws SQLException { return wasNull; }
    /**
     * Only marks closed; the rows stay in memory.
     */
    public void close() throws SQLException { closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    /**
     * These four report false on an empty result; isAfterLast turns true once next has returned
     * false on a non-empty result.
     */
    public boolean isBeforeFirst() throws SQLException { return row < 0 && !rows.isEmpty(); }
    public boolean isAfterLast() throws SQLException { return row >= rows.size() && !rows.isEmpty(); }
    public boolean isFirst() throws SQLException { return row == 0 && !rows.isEmpty(); }
    public boolean isLast() throws SQLException { return !rows.isEmpty() && row == rows.size() - 1; }
    /**
     * 1-based while on a row, 0 before the first row and after the last.
     */
    public int getRow() throws SQLException { return row >= 0 && row < rows.size() ? row + 1 : 0; }
    /**
     * Fixed answers that match the single forward, read-only cursor.
     */
    public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
    public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
    public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }
    /**
     * Only forward fetching is accepted, the one direction next can move.
     */
    public void setFetchDirection(int direction) throws SQLException { if (direction != FETCH_FORWARD) throw BaseConnection.unsupported(); }
    public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
    /**
     * The hint is ignored, since every row is already in the list.
     */
    public void setFetchSize(int rows) throws SQLException { }
    public int getFetchSize() throws SQLException { return 0; }
    /**
     * No reference to a statement is kept, so this is always null.
     */
    public Statement getStatement() throws SQLException { return null; }
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException { }
    /**
     * No row can be changed here, so these are always false.
     */
    public boolean rowUpdated() throws SQLException { return false; }
    public boolean rowInserted() throws SQLException { return false; }
    public boolean rowDeleted() throws SQLException { return false; }
    public <T> T unwrap(Class<T> iface) throws SQLException { return BaseConnection.unwrap(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
    /**
     * Every cursor move other than next throws, since the cursor only goes forward.
     */
    public boolean absolute(int row) throws SQLException { throw BaseConnection.unsupported(); }
    public void afterLast() throws SQLException { throw BaseConnection.unsupported(); }
    public void beforeFirst() throws SQLException { throw BaseConnection.unsupported(); }
    public void cancelRowUpdates() throws SQLException { throw BaseConnection.unsupported(); }
    public void deleteRow() throws SQLException { throw BaseConnection.unsupported(); }
    public boolean first() throws SQLException { throw BaseConnection.unsupported(); }
    /**
     * Label overloads resolve the index first, so an unknown label throws the findColumn error
     * before any unsupported error.
     */
    public Array getArray(String columnLabel) throws SQLException { return getArray(findColumn(columnLabel)); }
    public Array getArray(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { return getAsciiStream(findColumn(columnLabel)); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return getBigDecimal(findColumn(columnLabel), scale); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public Blob getBlob(String columnLabel) throws SQLException { return getBlob(findColumn(columnLabel)); }
    public Blob getBlob(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
    public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
    public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
    public Clob getClob(String columnLabel) throws SQLException { return getClob(findColumn(columnLabel)); }
    public Clob getClob(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public String getCursorName() throws SQLException { throw BaseConnection.unsupported(); }
    public Date getDate(String columnLabel, Calendar calendar) throws SQLException { return getDate(findColumn(columnLabel), calendar); }
    public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
    public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
    public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
    public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
    public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { return getNCharacterStream(findColumn(columnLabel)); }
    public NClob getNClob(String columnLabel) throws SQLException { return getNClob(findColumn(columnLabel)); }
    public NClob getNClob(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public String getNString(String columnLabel) throws SQLException { return getNString(findColumn(columnLabel)); }
    /**
     * The type-map forms throw once the label is resolved; no custom type mapping is done.
     */
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(columnLabel), map); }
    public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw BaseConnection.unsupported(); }
    public Ref getRef(String columnLabel) throws SQLException { return getRef(findColumn(columnLabel)); }
    public Ref getRef(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public RowId getRowId(String columnLabel) throws SQLException { return getRowId(findColumn(columnLabel)); }
    public RowId getRowId(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { return getSQLXML(findColumn(columnLabel)); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
    public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
    public Time getTime(String columnLabel, Calendar calendar) throws SQLException { return getTime(findColumn(columnLabel), calendar); }
    public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
    public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException { return getTimestamp(findColumn(columnLabel), calendar); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
    public URL getURL(String columnLabel) throws SQLException { return getURL(findColumn(columnLabel)); }
    public URL getURL(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { return getUnicodeStream(findColumn(columnLabel)); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public void insertRow() throws SQLException { throw BaseConnection.unsupported(); }
    public boolean last() throws SQLException { throw BaseConnection.unsupported(); }
    public void moveToCurrentRow() throws SQLException { throw BaseConnection.unsupported(); }
    public void moveToInsertRow() throws SQLException { throw BaseConnection.unsupported(); }
    public boolean previous() throws SQLException { throw BaseConnection.unsupported(); }
    public void refreshRow() throws SQLException { throw BaseConnection.unsupported(); }
    public boolean relative(int rows) throws SQLException { throw BaseConnection.unsupported(); }
    /**
     * Every update method throws, for labels and indexes alike, since the result is read-only.
     */
    public void updateArray(String columnLabel, Array array) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateArray(int columnIndex, Array array) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBigDecimal(String columnLabel, BigDecimal bigDecimal) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBigDecimal(int columnIndex, BigDecimal bigDecimal) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBlob(String columnLabel, Blob blob) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBlob(int columnIndex, Blob blob) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateClob(String columnLabel, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateClob(String columnLabel, Clob clob) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateClob(int columnIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateClob(int columnIndex, Clob clob) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateDate(String columnLabel, Date date) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateDate(int columnIndex, Date date) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateInt(String columnLabel, int value) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateInt(int columnIndex, int value) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateLong(String columnLabel, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateLong(int columnIndex, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNString(String columnLabel, String string) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNString(int columnIndex, String string) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNull(String columnLabel) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateNull(int columnIndex) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateRef(String columnLabel, Ref ref) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateRef(int columnIndex, Ref ref) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateRow() throws SQLException { throw BaseConnection.unsupported(); }
    public void updateRowId(String columnLabel, RowId rowId) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateRowId(int columnIndex, RowId rowId) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateString(String columnLabel, String string) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateString(int columnIndex, String string) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateTime(String columnLabel, Time time) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateTime(int columnIndex, Time time) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateTimestamp(String columnLabel, Timestamp timestamp) throws SQLException { throw BaseConnection.unsupported(); }
    public void updateTimestamp(int columnIndex, Timestamp timestamp) throws SQLException { throw BaseConnection.unsupported(); }
}
