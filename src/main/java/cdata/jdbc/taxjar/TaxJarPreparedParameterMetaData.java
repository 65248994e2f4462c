package cdata.jdbc.taxjar;

import CymeNia.gfd;
import CymeNia.phc;
import CymeNia.qpb;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * The TaxJar ParameterMetaData implementation, built on phc.
 */
public class TaxJarPreparedParameterMetaData extends phc implements ParameterMetaData {

    /**
     * Constructs a TaxJarPreparedParameterMetaData with the provided parameters.
     * @param parameters the parameter metadata
     * @param properties passed on to the base class
     */
    public TaxJarPreparedParameterMetaData(List<qpb> parameters, gfd properties) throws SQLException {
        // Nothing is checked or copied here. The list and properties go to phc as given, so any
        // SQLException comes from phc.
        super(parameters, properties);
    }
}
