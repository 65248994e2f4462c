/*
 * Plugs the TaxJar statement, result-set and metadata classes into BaseConnection by overriding
 * its factory methods for BaseConnection to call. Each override only constructs the matching
 * TaxJar class and passes this connection along so the new object can reach back to it. The
 * prepared-parameter metadata is the exception: it receives the connection properties from
 * getProperties() instead of the connection.
 */
package cdata.jdbc.taxjar;

import CymeNia.BaseConnection;
import CymeNia.BaseParameterMetaData;
import CymeNia.BasePreparedStatement;
import CymeNia.BaseResultSet;
import CymeNia.BaseResultSetMetaData;
import CymeNia.BaseStatement;
import CymeNia.DriverProperties;
import CymeNia.QueryResult;
import CymeNia.ResultColumn;
import CymeNia.ResultSource;
import CymeNia.StatementParameter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * The TaxJar Connection implementation, built on BaseConnection. It is the one place that builds the
 * driver's statements, result sets and their metadata.
 */
public class TaxJarConnection extends BaseConnection implements Connection {

    /**
     * Creates a TaxJarConnection.
     * @param properties the connection properties from the URL and the given Properties
     */
    public TaxJarConnection(DriverProperties properties) {
        // The properties go to BaseConnection as they are; TaxJarDriver.connect has already laid
        // the URL pairs over the caller's Properties.
        super(properties);
    }

    @Override
    protected BaseStatement newStatement(int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
        return new TaxJarStatement(this, resultSetConcurrency, resultSetHoldability, fetchSize);
    }

    @Override
    protected BasePreparedStatement newPreparedStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
        return new TaxJarPreparedStatement(sql, this, resultSetType, resultSetConcurrency, resultSetHoldability, fetchSize);
    }

    @Override
    protected BaseResultSet newResultSet(QueryResult data) throws SQLException {
        return new TaxJarResultSet(data, this);
    }

    /**
     * Stored-procedure (EXEC) results get TaxJarSPResultSet rather than TaxJarResultSet;
     * ProcedureTest checks that EXEC GetTaxRate returns this type.
     */
    @Override
    protected BaseResultSet newSPResultSet(QueryResult data) throws SQLException {
        return new TaxJarSPResultSet(data, this);
    }

    @Override
    protected BaseResultSetMetaData newResultSetMetaData(ResultColumn[] columns, ResultSource source) throws SQLException {
        return new TaxJarResultSetMetaData(this, columns, source);
    }

    /**
     * The returned metadata backs PreparedStatement.getParameterMetaData; the tests expect VARCHAR
     * for a parameter given setString and INTEGER for one given setInt.
     */
    @Override
    protected BaseParameterMetaData newParameterMetaData(List<StatementParameter> parameters) throws SQLException {
        return new TaxJarPreparedParameterMetaData(parameters, getProperties());
    }
}
