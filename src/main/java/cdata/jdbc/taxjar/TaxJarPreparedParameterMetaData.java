package cdata.jdbc.taxjar;

import CymeNia.BaseParameterMetaData;
import CymeNia.DriverProperties;
import CymeNia.StatementParameter;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * The TaxJar ParameterMetaData implementation, built on BaseParameterMetaData.
 */
public class TaxJarPreparedParameterMetaData extends BaseParameterMetaData implements ParameterMetaData {

    /**
     * Constructs a TaxJarPreparedParameterMetaData with the provided parameters.
     * @param parameters the parameter metadata
     * @param properties passed on to the base class
     */
    public TaxJarPreparedParameterMetaData(List<StatementParameter> parameters, DriverProperties properties) throws SQLException {
        // Nothing is checked or copied here. The list and properties go to BaseParameterMetaData as
        // given, so any SQLException comes from BaseParameterMetaData.
        super(parameters, properties);
    }
}
