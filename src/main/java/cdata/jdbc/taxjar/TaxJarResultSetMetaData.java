package cdata.jdbc.taxjar;

import CymeNia.BaseConnection;
import CymeNia.BaseResultSetMetaData;
import CymeNia.ResultColumn;
import CymeNia.ResultSource;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The TaxJar ResultSetMetaData implementation, built on BaseResultSetMetaData.
 */
public class TaxJarResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData {

    /**
     * Creates a TaxJarResultSetMetaData with the provided parameters.
     * @param connection the driver Connection object
     * @param columns the columns of the result set
     * @param source passed on to the base class
     */
    TaxJarResultSetMetaData(BaseConnection connection, ResultColumn[] columns, ResultSource source) throws SQLException {
        // Package-private, so only this package builds it. This constructor neither copies the
        // columns array nor checks anything; everything goes to BaseResultSetMetaData as given.
        super(connection, columns, source);
    }
}
