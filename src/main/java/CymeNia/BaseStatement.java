/*
 * Runs SQL through QueryRunner on the connection's session and holds at most one outcome at a
 * time: a result set or an update count. execute clears the previous outcome, closing any open
 * result set, before running. It then stores the update count when the result carries one of zero
 * or more. Otherwise it builds a result set through the connection, choosing the stored-procedure
 * kind when the result's source is a procedure. executeQuery and executeUpdate sit on execute and
 * reject the wrong kind of outcome after it has run, and subclasses supply bound parameters by
 * overriding getParameters.
 */
package CymeNia;

import WelvoLix.QueryRunner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

/**
 * The Statement base: hands the SQL to the engine and keeps the current result set or update count.
 */
public class BaseStatement implements Statement {

    /**
     * Supplies the session queries run on and the factories that build result sets.
     */
    protected final BaseConnection connection;
    /**
     * The three result-set settings are fixed at construction and only reported back.
     */
    private final int resultSetType;
    private final int resultSetConcurrency;
    private final int resultSetHoldability;
    /**
     * Fetch size, max rows and timeout are stored and returned by their getters, but execute does
     * not pass them on.
     */
    private int fetchSize;
    private int maxRows;
    private int queryTimeout;
    /**
     * Null when the last execution gave an update count, or after a clear or close.
     */
    private BaseResultSet resultSet;
    /**
     * -1 means no update count is current, the JDBC signal that there are no more results.
     */
    private int updateCount = -1;
    /**
     * Checked only by execute; executeQuery and executeUpdate reach it through execute, while the
     * getters still answer after close.
     */
    private boolean closed;

    public BaseStatement(BaseConnection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
        this.connection = connection;
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
        this.resultSetHoldability = resultSetHoldability;
        this.fetchSize = fetchSize;
    }

    /** The '?' parameters bound to this statement; a plain statement has none. */
    protected List<StatementParameter> getParameters() {
        // The shared empty list, so a plain statement sends QueryRunner no parameters.
        return Collections.emptyList();
    }

    public boolean execute(String sql) throws SQLException {
        if (closed) {
            throw new SQLException("The statement is closed.");
        }
        // Clearing before running means a query that throws leaves neither the old result set nor
        // the old count behind.
        clearResult();
        QueryResult result = QueryRunner.execute(connection.getSession(), sql, getParameters());
        // A row result carries -1, so any count of zero or more marks an update: a statement that
        // changes no rows stores 0 and returns false.
        if (result.getUpdateCount() >= 0) {
            updateCount = result.getUpdateCount();
            return false;
        }
        resultSet = result.getSource().isProcedure() ? connection.newSPResultSet(result) : connection.newResultSet(result);
        return true;
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        // The SQL has already run when this throws, so an update has already taken effect and its
        // count is held.
        if (!execute(sql)) {
            throw new SQLException("The statement did not return a result set.");
        }
        return resultSet;
    }

    public int executeUpdate(String sql) throws SQLException {
        // The result set is already built and held as current when this throws, so getResultSet
        // still returns it.
        if (execute(sql)) {
            throw new SQLException("The statement returned a result set.");
        }
        return updateCount;
    }

    /**
     * Closes the open result set before dropping it, so the result set is not left open.
     */
    private void clearResult() throws SQLException {
        if (resultSet != null) {
            resultSet.close();
        }
        resultSet = null;
        updateCount = -1;
    }

    public ResultSet getResultSet() throws SQLException { return resultSet; }
    public int getUpdateCount() throws SQLException { return updateCount; }
    /**
     * Each execution yields a single result, so moving on closes the current one and reports
     * false; getUpdateCount then returns -1.
     */
    public boolean getMoreResults() throws SQLException { clearResult(); return false; }
    /**
     * The current flag is ignored, and the result is always closed.
     */
    public boolean getMoreResults(int current) throws SQLException { return getMoreResults(); }
    /**
     * Clears before marking closed; a second close only repeats a clear with nothing to release.
     */
    public void close() throws SQLException { clearResult(); closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    public Connection getConnection() throws SQLException { return connection; }
    public int getResultSetType() throws SQLException { return resultSetType; }
    public int getResultSetConcurrency() throws SQLException { return resultSetConcurrency; }
    public int getResultSetHoldability() throws SQLException { return resultSetHoldability; }
    public void setFetchSize(int rows) throws SQLException { fetchSize = rows; }
    public int getFetchSize() throws SQLException { return fetchSize; }
    /**
     * Only forward fetching is accepted; BaseConnection.unsupported builds the exception, which is
     * thrown here.
     */
    public void setFetchDirection(int direction) throws SQLException { if (direction != ResultSet.FETCH_FORWARD) throw BaseConnection.unsupported(); }
    public int getFetchDirection() throws SQLException { return ResultSet.FETCH_FORWARD; }
    public void setMaxRows(int max) throws SQLException { maxRows = max; }
    public int getMaxRows() throws SQLException { return maxRows; }
    public void setQueryTimeout(int seconds) throws SQLException { queryTimeout = seconds; }
    public int getQueryTimeout() throws SQLException { return queryTimeout; }
    /**
     * The limit is ignored; 0 means no limit in JDBC.
     */
    public void setMaxFieldSize(int max) throws SQLException { }
    public int getMaxFieldSize() throws SQLException { return 0; }
    public void setEscapeProcessing(boolean enable) throws SQLException { }
    /**
     * No warnings are kept, so there is never a chain to return or clear.
     */
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException { }
    public void setPoolable(boolean poolable) throws SQLException { }
    public boolean isPoolable() throws SQLException { return false; }
    public void closeOnCompletion() throws SQLException { }
    public boolean isCloseOnCompletion() throws SQLException { return false; }
    public <T> T unwrap(Class<T> iface) throws SQLException { return BaseConnection.unwrap(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
    /**
     * Batches, cancel, generated keys, cursor names and column-selecting execute forms all throw
     * the exception from BaseConnection.unsupported.
     */
    public void addBatch(String sql) throws SQLException { throw BaseConnection.unsupported(); }
    public void cancel() throws SQLException { throw BaseConnection.unsupported(); }
    public void clearBatch() throws SQLException { throw BaseConnection.unsupported(); }
    public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw BaseConnection.unsupported(); }
    public boolean execute(String sql, String[] columnNames) throws SQLException { throw BaseConnection.unsupported(); }
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw BaseConnection.unsupported(); }
    public int[] executeBatch() throws SQLException { throw BaseConnection.unsupported(); }
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw BaseConnection.unsupported(); }
    public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw BaseConnection.unsupported(); }
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw BaseConnection.unsupported(); }
    public ResultSet getGeneratedKeys() throws SQLException { throw BaseConnection.unsupported(); }
    public void setCursorName(String name) throws SQLException { throw BaseConnection.unsupported(); }
}
