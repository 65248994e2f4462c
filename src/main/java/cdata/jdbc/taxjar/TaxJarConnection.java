package cdata.jdbc.taxjar;

import CymeNia.gfd;
import CymeNia.jtb;
import CymeNia.khc;
import CymeNia.kob;
import CymeNia.phc;
import CymeNia.qhc;
import CymeNia.qpb;
import CymeNia.rhc;
import CymeNia.rmb;
import CymeNia.shc;
import CymeNia.uhc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * The TaxJar Connection implementation, built on khc. It is the one place that builds the driver's
 * statements, result sets and their metadata.
 */
public class TaxJarConnection extends khc implements Connection {

    /**
     * Creates a TaxJarConnection.
     * @param properties the connection properties from the URL and the given Properties
     */
    public TaxJarConnection(gfd properties) {
        super(properties);
    }

    @Override
    protected uhc newStatement(int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
        return new TaxJarStatement(this, resultSetConcurrency, resultSetHoldability, fetchSize);
    }

    @Override
    protected qhc newPreparedStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
        return new TaxJarPreparedStatement(sql, this, resultSetType, resultSetConcurrency, resultSetHoldability, fetchSize);
    }

    @Override
    protected rhc newResultSet(kob data) throws SQLException {
        return new TaxJarResultSet(data, this);
    }

    @Override
    protected rhc newSPResultSet(kob data) throws SQLException {
        return new TaxJarSPResultSet(data, this);
    }

    @Override
    protected shc newResultSetMetaData(rmb[] columns, jtb source) throws SQLException {
        return new TaxJarResultSetMetaData(this, columns, source);
    }

    @Override
    protected phc newParameterMetaData(List<qpb> parameters) throws SQLException {
        return new TaxJarPreparedParameterMetaData(parameters, getProperties());
    }
}
