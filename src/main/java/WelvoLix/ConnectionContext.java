package WelvoLix;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The session of one connection: its properties, the rows of its temp tables and the scripts it
 * has read.
 */
public class ConnectionContext implements ConnectionProperties {

    private final ConnectionProperties properties;
    private final Map<String, TableConfig> scripts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<Record>> tempTables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public ConnectionContext(ConnectionProperties properties) {
        this.properties = properties;
    }

    @Override
    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    /** The parsed scripts, by file name such as ORDERS.RSD. */
    public Map<String, TableConfig> getScripts() {
        return scripts;
    }

    /** The rows inserted into each temp table, by its name such as OrderLineItems#TEMP. */
    public Map<String, List<Record>> getTempTables() {
        return tempTables;
    }
}
