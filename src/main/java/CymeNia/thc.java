package CymeNia;

import java.sql.SQLException;

/**
 * The ResultSet of a stored procedure: the one row of outputs that the procedure gives.
 */
public class thc extends rhc {

    public thc(kob data, khc connection) throws SQLException {
        super(data, connection);
    }
}
