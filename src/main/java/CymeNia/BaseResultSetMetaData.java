/*
 * Answers JDBC column-metadata questions from the ResultColumn array and ResultSource a result
 * carries. Every per-column method first goes through the column helper, so an index outside
 * 1..count throws SQLException even where the answer does not depend on the column. Type-based
 * answers (class name, size, scale, sign, case sensitivity) branch on the column's java.sql.Types
 * code, and the table name comes from the source.
 */
package CymeNia;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The ResultSetMetaData over a result's columns and where it came from.
 */
public class BaseResultSetMetaData implements ResultSetMetaData {

    protected final BaseConnection connection;
    /**
     * Index i maps to columns[i - 1].
     */
    private final ResultColumn[] columns;
    /**
     * When null, getTableName gives an empty string instead of failing.
     */
    private final ResultSource source;

    public BaseResultSetMetaData(BaseConnection connection, ResultColumn[] columns, ResultSource source) throws SQLException {
        this.connection = connection;
        this.columns = columns;
        this.source = source;
    }

    /**
     * Converts the 1-based JDBC index to an array slot: with 3 columns, 0 and 4 throw, while 3
     * returns columns[2].
     */
    private ResultColumn column(int column) throws SQLException {
        if (column < 1 || column > columns.length) {
            throw new SQLException("Column index " + column + " is out of range.");
        }
        return columns[column - 1];
    }

    public int getColumnCount() throws SQLException { return columns.length; }
    public String getColumnLabel(int column) throws SQLException { return column(column).getName(); }
    public String getColumnName(int column) throws SQLException { return column(column).getName(); }
    public int getColumnType(int column) throws SQLException { return column(column).getType(); }
    /**
     * The code comes from ResultColumn.typeOf, so it is one JDBCType knows; VARCHAR, for example,
     * gives "VARCHAR".
     */
    public String getColumnTypeName(int column) throws SQLException { return JDBCType.valueOf(column(column).getType()).getName(); }
    public String getColumnClassName(int column) throws SQLException {
        // Mirrors the value classes ResultColumn.convert yields for text that parses; VARCHAR and
        // any other code fall to String.
        switch (column(column).getType()) {
            case Types.INTEGER: return Integer.class.getName();
            case Types.DOUBLE: return Double.class.getName();
            case Types.BOOLEAN: return Boolean.class.getName();
            case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
            default: return String.class.getName();
        }
    }
    /**
     * The bare column(column) call is only the range check; its result is discarded.
     */
    public String getTableName(int column) throws SQLException { column(column); return source == null ? "" : source.getName(); }
    /**
     * Schema and catalog are fixed strings, the same for every column.
     */
    public String getSchemaName(int column) throws SQLException { column(column); return "TaxJar"; }
    public String getCatalogName(int column) throws SQLException { column(column); return "CData"; }
    /**
     * VARCHAR reports 2000 characters and every other type 32.
     */
    public int getColumnDisplaySize(int column) throws SQLException { return column(column).getType() == Types.VARCHAR ? 2000 : 32; }
    /**
     * Precision equals display size, so a DOUBLE column reports precision 32 together with scale
     * 15 below.
     */
    public int getPrecision(int column) throws SQLException { return getColumnDisplaySize(column); }
    public int getScale(int column) throws SQLException { return column(column).getType() == Types.DOUBLE ? 15 : 0; }
    public boolean isAutoIncrement(int column) throws SQLException { column(column); return false; }
    public boolean isCaseSensitive(int column) throws SQLException { return column(column).getType() == Types.VARCHAR; }
    public boolean isSearchable(int column) throws SQLException { column(column); return true; }
    public boolean isCurrency(int column) throws SQLException { column(column); return false; }
    /**
     * columnNullable is the ResultSetMetaData constant; every column is reported as possibly null.
     */
    public int isNullable(int column) throws SQLException { column(column); return columnNullable; }
    /**
     * Only INTEGER and DOUBLE count as signed; BOOLEAN, TIMESTAMP and VARCHAR do not.
     */
    public boolean isSigned(int column) throws SQLException { int t = column(column).getType(); return t == Types.INTEGER || t == Types.DOUBLE; }
    /**
     * Every column is read-only and never writable.
     */
    public boolean isReadOnly(int column) throws SQLException { column(column); return true; }
    public boolean isWritable(int column) throws SQLException { column(column); return false; }
    public boolean isDefinitelyWritable(int column) throws SQLException { column(column); return false; }
    /**
     * Unwrapping goes through the same static helper on BaseConnection that BaseStatement uses.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return BaseConnection.unwrap(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
