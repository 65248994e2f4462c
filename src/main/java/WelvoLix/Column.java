package WelvoLix;

import java.util.Map;
import java.util.TreeMap;

/**
 * A column of a table script (an attr of its rsb:info), with its attributes looked up without
 * regard to case.
 */
public class Column {

    private final Map<String, String> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Column(Map<String, String> attributes) {
        this.attributes.putAll(attributes);
    }

    public String getName() {
        return attributes.get("name");
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /** The xs:type. */
    public String getDataType() {
        return attributes.get("xs:type");
    }

    public boolean isKey() {
        return StringUtils.toBoolean(attributes.get("key"), false);
    }
}
