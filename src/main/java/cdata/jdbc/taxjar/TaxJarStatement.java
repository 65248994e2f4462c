package cdata.jdbc.taxjar;

import CymeNia.khc;
import CymeNia.uhc;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * The TaxJar Statement implementation, built on uhc.
 */
public class TaxJarStatement extends uhc implements Statement {

    /**
     * Creates a TaxJarStatement with the provided parameters.
     * @param connection the driver Connection object generating this Statement
     */
    public TaxJarStatement(khc connection,
    int resultSetConcurrency, int resultSetHoldability, int fetchSize)
    throws SQLException {
        // The second argument to uhc is always the fixed 2, since the constructor takes no result
        // set type. The other values pass through as given.
        super(connection, 2, resultSetConcurrency, resultSetHoldability, fetchSize);
    }

    // 1003 is ResultSet.TYPE_FORWARD_ONLY
    @Override
    public int getResultSetType() throws SQLException {
        // Always forward-only; callers cannot choose another type.
        return 1003;
    }
}
