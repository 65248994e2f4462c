package WelvoLix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One record read from a response, or one row of a temp table: field names and their text.
 */
public class Record {

    private final Map<String, String> values = new LinkedHashMap<>();

    public Set<String> getFieldNames() {
        return values.keySet();
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }
}
