package cdata.jdbc.taxjar;

import CymeNia.BaseConnection;
import CymeNia.BaseStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The TaxJar Statement implementation, built on BaseStatement.
 */
public class TaxJarStatement extends BaseStatement implements Statement {

    /**
     * Creates a TaxJarStatement with the provided parameters.
     * @param connection the driver Connection object generating this Statement
     */
    public TaxJarStatement(BaseConnection connection,
    int resultSetConcurrency, int resultSetHoldability, int fetchSize)
    throws SQLException {
        // The second argument to BaseStatement is always the fixed 2, since the constructor takes no
        // result set type. The other values pass through as given.
        super(connection, 2, resultSetConcurrency, resultSetHoldability, fetchSize);
    }

    @Override
    public int getResultSetType() throws SQLException {
        // Always forward-only; callers cannot choose another type.
        return ResultSet.TYPE_FORWARD_ONLY;
    }
}
