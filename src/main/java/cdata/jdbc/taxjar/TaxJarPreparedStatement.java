package cdata.jdbc.taxjar;

import CymeNia.BaseConnection;
import CymeNia.BasePreparedStatement;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The TaxJar PreparedStatement implementation, built on BasePreparedStatement.
 */
public class TaxJarPreparedStatement extends BasePreparedStatement implements PreparedStatement {

    /**
     * Creates a TaxJarPreparedStatement.
     * @param sql the query to be executed
     * @param connection the driver Connection object creating this statement
     */
    public TaxJarPreparedStatement(String sql, BaseConnection connection,
    int resultSetType, int resultSetConcurrency, int resultSetHoldability, int fetchSize)
    throws SQLException {
        // No validation happens here. All six arguments reach BasePreparedStatement unchanged and in
        // the same order, including the result set type and fetch size.
        super(sql, connection, resultSetType, resultSetConcurrency, resultSetHoldability, fetchSize);
    }
}
