/*
 * Answers JDBC parameter metadata from a list of StatementParameter objects, where list position
 * i-1 holds parameter i. Each per-parameter method first goes through the shared index check, then
 * reports the stored SQL type, a guess from the bound value, or a fixed answer.
 */
package CymeNia;

import java.sql.JDBCType;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * The ParameterMetaData over a prepared statement's '?' parameters.
 */
public class BaseParameterMetaData implements ParameterMetaData {

    /**
     * Used as given, so its size is the parameter count; position 0 is parameter 1.
     */
    private final List<StatementParameter> parameters;
    protected final DriverProperties properties;

    public BaseParameterMetaData(List<StatementParameter> parameters, DriverProperties properties) throws SQLException {
        this.parameters = parameters;
        this.properties = properties;
    }

    /**
     * Indexes run from 1 to the list size; anything else throws before a value is read.
     */
    private StatementParameter parameter(int param) throws SQLException {
        if (param < 1 || param > parameters.size()) {
            throw new SQLException("Parameter index " + param + " is out of range.");
        }
        return parameters.get(param - 1);
    }

    public int getParameterCount() throws SQLException { return parameters.size(); }
    public int getParameterType(int param) throws SQLException { return parameter(param).getSqlType(); }
    /**
     * Maps the stored java.sql.Types code to its JDBCType name, e.g. Types.VARCHAR gives
     * "VARCHAR"; an unknown code makes JDBCType.valueOf throw IllegalArgumentException.
     */
    public String getParameterTypeName(int param) throws SQLException { return JDBCType.valueOf(getParameterType(param)).getName(); }
    /**
     * Taken from the bound value's runtime class, e.g. an Integer gives java.lang.Integer; with no
     * value it reports String.
     */
    public String getParameterClassName(int param) throws SQLException { Object v = parameter(param).getValue(); return (v == null ? String.class : v.getClass()).getName(); }
    /**
     * The index check runs even where the answer is fixed, so a bad index fails the same way in
     * every method.
     */
    public int isNullable(int param) throws SQLException { parameter(param); return parameterNullable; }
    public boolean isSigned(int param) throws SQLException { return parameter(param).getValue() instanceof Number; }
    public int getPrecision(int param) throws SQLException { parameter(param); return 0; }
    public int getScale(int param) throws SQLException { parameter(param); return 0; }
    public int getParameterMode(int param) throws SQLException { parameter(param); return parameterModeIn; }
    public <T> T unwrap(Class<T> iface) throws SQLException { return BaseConnection.unwrap(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
