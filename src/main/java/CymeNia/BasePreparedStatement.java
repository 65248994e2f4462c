/*
 * Collects values for the '?' markers of one SQL text and runs that text through the inherited
 * statement methods. The constructor counts markers outside quotes once; every typed setter goes
 * through set, which checks the index against that count and stores a StatementParameter keyed by
 * index, replacing any earlier value. The overridden getParameters hook returns the stored values
 * in ascending index order, and getParameterMetaData pads unset positions with null VARCHAR
 * entries before asking the connection for metadata. Setters for streams, LOBs, arrays, bytes and
 * URLs, and batching, throw SQLFeatureNotSupportedException.
 */
package CymeNia;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The PreparedStatement base: each setXxx keeps a StatementParameter for its index, and execution
 * hands them to the engine, which binds them into the parsed statement's '?' parameters.
 */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {

    /**
     * Passed to the inherited execute, executeQuery and executeUpdate String forms on every run.
     */
    private final String sql;
    /**
     * Fixed at construction; the upper bound for setter indexes and the length of the metadata
     * list.
     */
    private final int markers;
    /**
     * A TreeMap keeps entries sorted by index, so copying its values yields parameter 1 before 2
     * whatever order the setters ran in; unset indexes are simply absent.
     */
    private final Map<Integer, StatementParameter> parameters = new TreeMap<>();

    public BasePreparedStatement(String sql, BaseConnection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
        super(connection, resultSetType, resultSetConcurrency, resultSetHoldability, fetchSize);
        this.sql = sql;
        this.markers = countMarkers(sql);
    }

    @Override
    protected List<StatementParameter> getParameters() {
        // A new list on each call, so changing it does not touch the map. Gaps are not filled:
        // with indexes 1 and 3 set and 2 unset, the list has two entries.
        return new ArrayList<>(parameters.values());
    }

    /**
     * A repeated call for one index replaces the earlier value; an index outside 1..markers
     * throws, so SQL with no markers accepts no parameters.
     */
    private void set(int parameterIndex, Object value, int sqlType) throws SQLException {
        if (parameterIndex < 1 || parameterIndex > markers) {
            throw new SQLException("Parameter index " + parameterIndex + " is out of range.");
        }
        parameters.put(parameterIndex, new StatementParameter(parameterIndex, value, sqlType));
    }

    /** The number of '?' markers outside quoted text. */
    private static int countMarkers(String sql) {
        int count = 0;
        char quote = 0;
        // quote holds the open quote character, or 0 outside quotes, and only the same character
        // closes it, so a double quote inside single quotes is plain text. For WHERE a = ? AND b =
        // 'x?' the count is 1.
        for (char c : sql.toCharArray()) {
            if (quote != 0) {
                // A doubled quote such as 'it''s' closes and at once reopens the quote, so a '?'
                // after it is still treated as quoted text.
                quote = c == quote ? 0 : quote;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '?') {
                count++;
            }
        }
        return count;
    }

    /**
     * One entry per marker, in order, so the metadata count matches the SQL even when some values
     * were never set.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        List<StatementParameter> all = new ArrayList<>();
        for (int i = 1; i <= markers; i++) {
            // An unset index is reported as a null VARCHAR parameter; it is not added to the
            // stored map, so execution still sees it as unset.
            all.add(parameters.getOrDefault(i, new StatementParameter(i, null, Types.VARCHAR)));
        }
        return connection.newParameterMetaData(all);
    }

    /**
     * The no-argument forms run the stored SQL through the inherited String forms.
     */
    public boolean execute() throws SQLException { return execute(sql); }
    public ResultSet executeQuery() throws SQLException { return executeQuery(sql); }
    public int executeUpdate() throws SQLException { return executeUpdate(sql); }
    /**
     * Drops every value but keeps the marker count, so the same indexes can be set again
     * afterwards.
     */
    public void clearParameters() throws SQLException { parameters.clear(); }
    /**
     * Result columns are not known before execution here, and JDBC lets this return null in that
     * case.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return null; }
    public void setNull(int parameterIndex, int sqlType) throws SQLException { set(parameterIndex, null, sqlType); }
    /**
     * typeName is ignored; only the SQL type code is kept with the null value.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { set(parameterIndex, null, sqlType); }
    public void setBoolean(int parameterIndex, boolean x) throws SQLException { set(parameterIndex, x, Types.BOOLEAN); }
    public void setByte(int parameterIndex, byte x) throws SQLException { set(parameterIndex, x, Types.TINYINT); }
    public void setShort(int parameterIndex, short x) throws SQLException { set(parameterIndex, x, Types.SMALLINT); }
    public void setInt(int parameterIndex, int x) throws SQLException { set(parameterIndex, x, Types.INTEGER); }
    public void setLong(int parameterIndex, long x) throws SQLException { set(parameterIndex, x, Types.BIGINT); }
    public void setFloat(int parameterIndex, float x) throws SQLException { set(parameterIndex, x, Types.REAL); }
    public void setDouble(int parameterIndex, double x) throws SQLException { set(parameterIndex, x, Types.DOUBLE); }
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { set(parameterIndex, x, Types.DECIMAL); }
    public void setString(int parameterIndex, String x) throws SQLException { set(parameterIndex, x, Types.VARCHAR); }
    public void setNString(int parameterIndex, String x) throws SQLException { set(parameterIndex, x, Types.NVARCHAR); }
    public void setDate(int parameterIndex, Date x) throws SQLException { set(parameterIndex, x, Types.DATE); }
    /**
     * The Calendar variants drop the calendar and store the value as the plain setter does.
     */
    public void setDate(int parameterIndex, Date x, Calendar calendar) throws SQLException { setDate(parameterIndex, x); }
    public void setTime(int parameterIndex, Time x) throws SQLException { set(parameterIndex, x, Types.TIME); }
    public void setTime(int parameterIndex, Time x, Calendar calendar) throws SQLException { setTime(parameterIndex, x); }
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { set(parameterIndex, x, Types.TIMESTAMP); }
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar calendar) throws SQLException { setTimestamp(parameterIndex, x); }
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { set(parameterIndex, x, targetSqlType); }
    /**
     * scaleOrLength is ignored; only the value and target type are kept.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { set(parameterIndex, x, targetSqlType); }
    /**
     * With no target type the code is inferred: any Number gives NUMERIC, Boolean gives BOOLEAN,
     * null gives NULL, and anything else, e.g. a Date, gives VARCHAR.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException { set(parameterIndex, x, x instanceof Number ? Types.NUMERIC : x instanceof Boolean ? Types.BOOLEAN : x == null ? Types.NULL : Types.VARCHAR); }
    /**
     * Batching throws, as do the setters below for streams, LOBs, arrays, bytes, refs, row ids,
     * XML and URLs.
     */
    public void addBatch() throws SQLException { throw BaseConnection.unsupported(); }
    public void setArray(int parameterIndex, Array array) throws SQLException { throw BaseConnection.unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBlob(int parameterIndex, Blob blob) throws SQLException { throw BaseConnection.unsupported(); }
    public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw BaseConnection.unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setClob(int parameterIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void setClob(int parameterIndex, Clob clob) throws SQLException { throw BaseConnection.unsupported(); }
    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw BaseConnection.unsupported(); }
    public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw BaseConnection.unsupported(); }
    public void setNClob(int parameterIndex, NClob nClob) throws SQLException { throw BaseConnection.unsupported(); }
    public void setRef(int parameterIndex, Ref ref) throws SQLException { throw BaseConnection.unsupported(); }
    public void setRowId(int parameterIndex, RowId rowId) throws SQLException { throw BaseConnection.unsupported(); }
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw BaseConnection.unsupported(); }
    public void setURL(int parameterIndex, URL x) throws SQLException { throw BaseConnection.unsupported(); }
    public void setUnicodeStream(int parameterIndex, InputStream inputStream, int length) throws SQLException { throw BaseConnection.unsupported(); }
}
