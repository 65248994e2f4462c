package WelvoLix;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Turns a JSON document into Records. The repeat path names the elements that make records, such
 * as /json/categories (one record an element of the array) or /json/order/line_items (one record a
 * line item). Each field of the field map is named by its path below the top element
 * (/json/order): a field below the repeat path is read from the repeated element, any other from
 * the top element around it. JSON names are matched without regard to case.
 */
public class JobRunner {

    private Hashtable<String, String> fieldMap = new Hashtable<>();
    private boolean collectAll;
    private boolean ignoreErrors;
    private final List<Record> results = new ArrayList<>();

    public JobRunner(Hashtable<String, String> settings) {
        collectAll = StringUtils.toBoolean(settings.get("collectAll"), false);
        ignoreErrors = StringUtils.toBoolean(settings.get("ignoreErrors"), false);
    }

    public void setFieldMap(Hashtable<String, String> fieldMap) {
        this.fieldMap = fieldMap;
    }

    /** Whether each record also takes every field of its top element, under its JSON name. */
    public void setCollectAll(boolean collectAll) {
        this.collectAll = collectAll;
    }

    /** Whether a document without the repeat path gives no records rather than an error. */
    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public List<Record> getResults() {
        return results;
    }

    public void run(Object document, String repeatPath) throws DriverException {
        String[] segments = repeatPath.split("/");
        String top = segments.length > 2 ? "/json/" + segments[2] : "/json";
        Object topNode = segments.length > 2 ? find(document, segments[2]) : document;
        if (topNode == null || topNode == JSONObject.NULL) {
            if (ignoreErrors) {
                return;
            }
            throw new DriverException("The answer has no element at " + top + ".");
        }
        for (Object element : elements(topNode)) {
            if (repeatPath.equals(top)) {
                results.add(record(element, null, top, repeatPath));
            } else {
                for (Object sub : elements(find(element, repeatPath.substring(top.length() + 1)))) {
                    results.add(record(element, sub, top, repeatPath));
                }
            }
        }
    }

    private Record record(Object element, Object sub, String top, String repeatPath) {
        Record record = new Record();
        if (collectAll && element instanceof JSONObject) {
            for (String key : ((JSONObject) element).keySet()) {
                record.setValue(key, text(((JSONObject) element).opt(key)));
            }
        }
        for (String key : fieldMap.keySet()) {
            if (key.startsWith(top + "/")) {
                Object value = sub != null && key.startsWith(repeatPath + "/")
                        ? find(sub, key.substring(repeatPath.length() + 1))
                        : find(element, key.substring(top.length() + 1));
                record.setValue(key.substring(top.length() + 1), text(value));
            }
        }
        return record;
    }

    private static List<Object> elements(Object node) {
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                list.add(((JSONArray) node).get(i));
            }
            return list;
        }
        return node == null || node == JSONObject.NULL ? Collections.emptyList() : Collections.singletonList(node);
    }

    private static String text(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** The node at a path of names below the given node, each matched without regard to case. */
    static Object find(Object node, String path) {
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (!(node instanceof JSONObject)) {
                return null;
            }
            JSONObject object = (JSONObject) node;
            String key = name;
            for (String k : object.keySet()) {
                if (k.equalsIgnoreCase(name)) {
                    key = k;
                }
            }
            node = object.opt(key);
        }
        return node;
    }
}
