package CymeNia;

import WelvoLix.ConnectionProperties;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The connection properties (APIKey, UseSandbox, StartDate, BaseURL), looked up without regard to
 * case.
 */
public class DriverProperties implements ConnectionProperties {

    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DriverProperties(Properties properties) {
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
    }

    @Override
    public String getProperty(String name) {
        return values.get(name);
    }
}
