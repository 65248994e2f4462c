/*
 * Implements the JDBC Connection interface as an abstract base that keeps the driver properties, a
 * session context built from them, and a closed flag. Subclasses supply six factory methods;
 * createStatement and prepareStatement reach theirs only after an open check, and result sets and
 * prepared statements call back into the connection for their metadata. The connection only
 * reports autocommit and TRANSACTION_NONE, so turning autocommit off, changing isolation, commit,
 * rollback and savepoints throw SQLFeatureNotSupportedException. Closing only sets the flag: later
 * create or prepare calls fail, while objects made earlier are left as they are.
 */
package CymeNia;

import WelvoLix.ConnectionContext;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The Connection base: holds the connection properties and the session, and builds statements,
 * result sets and their metadata through the factory methods that the driver's connection gives.
 * Autocommit only.
 */
public abstract class BaseConnection implements Connection {

    /**
     * Fixed for the connection's life and handed to the session context in the constructor;
     * subclasses read it through getProperties.
     */
    private final DriverProperties properties;
    /**
     * Built once, so every caller of getSession on this connection shares the same context object.
     */
    private final ConnectionContext session;
    /**
     * Set by close or abort and never cleared; checkOpen, isClosed and isValid read it.
     */
    private boolean closed;

    /**
     * The session is built from the same properties object, so both fields are set before any
     * subclass constructor body runs.
     */
    protected BaseConnection(DriverProperties properties) {
        this.properties = properties;
        this.session = new ConnectionContext(properties);
    }

    public DriverProperties getProperties() {
        return properties;
    }

    public ConnectionContext getSession() {
        return session;
    }

    /**
     * createStatement calls this with a fetch size of 0 after the open check; the result set type
     * is not passed on, so the statement's type is left to the subclass.
     */
    protected abstract BaseStatement newStatement(int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException;

    /**
     * Called after the open check with the SQL text unchanged, the caller's type, concurrency and
     * holdability, and a fetch size of 0.
     */
    protected abstract BasePreparedStatement newPreparedStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException;

    protected abstract BaseResultSet newResultSet(QueryResult data) throws SQLException;

    protected abstract BaseResultSet newSPResultSet(QueryResult data) throws SQLException;

    /**
     * BaseResultSet.getMetaData calls this on every request with its result's columns and source.
     */
    protected abstract BaseResultSetMetaData newResultSetMetaData(ResultColumn[] columns, ResultSource source) throws SQLException;

    /**
     * BasePreparedStatement.getParameterMetaData calls this with one entry per marker, unset
     * positions already filled.
     */
    protected abstract BaseParameterMetaData newParameterMetaData(List<StatementParameter> parameters) throws SQLException;

    /** What JDBC demands and this driver does not offer. */
    static SQLFeatureNotSupportedException unsupported() {
        return new SQLFeatureNotSupportedException("The TaxJar driver does not support this operation.");
    }

    /** The wrapper itself, where it is an iface. */
    static <T> T unwrap(Object wrapper, Class<T> iface) throws SQLException {
        // Used by every wrapper class here: it returns the same object cast to iface, not a
        // separate wrapped object, and otherwise throws SQLException naming the interface.
        if (iface.isInstance(wrapper)) {
            return iface.cast(wrapper);
        }
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

    /**
     * Only the create and prepare paths call this; most other Connection methods still answer
     * after close.
     */
    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("The connection is closed.");
        }
    }

    /**
     * The shorter overloads fill in forward-only, read-only and hold-over-commit defaults and end
     * in the three-argument form, so the open check sits in one place.
     */
    public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return createStatement(resultSetType, resultSetConcurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        checkOpen();
        return newStatement(resultSetConcurrency, resultSetHoldability, 0);
    }
    public PreparedStatement prepareStatement(String sql) throws SQLException { return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return prepareStatement(sql, resultSetType, resultSetConcurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
    /**
     * Unlike createStatement, the result set type reaches the factory here.
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        checkOpen();
        return newPreparedStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability, 0);
    }
    public String nativeSQL(String sql) throws SQLException { return sql; }
    /**
     * true is accepted with no effect because the connection is always in autocommit; false
     * throws.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException { if (!autoCommit) throw unsupported(); }
    public boolean getAutoCommit() throws SQLException { return true; }
    public void close() throws SQLException { closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    /**
     * The timeout is ignored and no request is made; the answer is only whether close or abort has
     * run.
     */
    public boolean isValid(int timeout) throws SQLException { return !closed; }
    /**
     * Same effect as close; the executor is not used.
     */
    public void abort(Executor executor) throws SQLException { closed = true; }
    public void setReadOnly(boolean readOnly) throws SQLException { }
    public boolean isReadOnly() throws SQLException { return false; }
    public void setCatalog(String catalog) throws SQLException { }
    public String getCatalog() throws SQLException { return null; }
    public void setSchema(String schema) throws SQLException { }
    public String getSchema() throws SQLException { return null; }
    /**
     * Only TRANSACTION_NONE passes, the value getTransactionIsolation reports, so restoring a
     * level read back from this connection does not fail.
     */
    public void setTransactionIsolation(int level) throws SQLException { if (level != TRANSACTION_NONE) throw unsupported(); }
    public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException { }
    public void setHoldability(int holdability) throws SQLException { }
    /**
     * Matches the holdability default the statement overloads pass in; setHoldability keeps
     * nothing.
     */
    public int getHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    public void setClientInfo(String name, String value) throws SQLClientInfoException { }
    public void setClientInfo(Properties properties) throws SQLClientInfoException { }
    public String getClientInfo(String name) throws SQLException { return null; }
    /**
     * A new empty Properties on each call, since setClientInfo stores nothing.
     */
    public Properties getClientInfo() throws SQLException { return new Properties(); }
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { }
    public int getNetworkTimeout() throws SQLException { return 0; }
    public <T> T unwrap(Class<T> iface) throws SQLException { return unwrap(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
    /**
     * commit throws rather than doing nothing, even though autocommit is on.
     */
    public void commit() throws SQLException { throw BaseConnection.unsupported(); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw BaseConnection.unsupported(); }
    public Blob createBlob() throws SQLException { throw BaseConnection.unsupported(); }
    public Clob createClob() throws SQLException { throw BaseConnection.unsupported(); }
    public NClob createNClob() throws SQLException { throw BaseConnection.unsupported(); }
    public SQLXML createSQLXML() throws SQLException { throw BaseConnection.unsupported(); }
    public Struct createStruct(String typeName, Object[] elements) throws SQLException { throw BaseConnection.unsupported(); }
    public DatabaseMetaData getMetaData() throws SQLException { throw BaseConnection.unsupported(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { throw BaseConnection.unsupported(); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw BaseConnection.unsupported(); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw BaseConnection.unsupported(); }
    public CallableStatement prepareCall(String sql) throws SQLException { throw BaseConnection.unsupported(); }
    /**
     * Only the overloads that ask for generated keys throw; the plain prepareStatement forms above
     * work.
     */
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw BaseConnection.unsupported(); }
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw BaseConnection.unsupported(); }
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw BaseConnection.unsupported(); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw BaseConnection.unsupported(); }
    public void rollback() throws SQLException { throw BaseConnection.unsupported(); }
    public void rollback(Savepoint savepoint) throws SQLException { throw BaseConnection.unsupported(); }
    public Savepoint setSavepoint() throws SQLException { throw BaseConnection.unsupported(); }
    public Savepoint setSavepoint(String name) throws SQLException { throw BaseConnection.unsupported(); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw BaseConnection.unsupported(); }
}
