/*
 * Builds one JSON text from path and value pairs. add turns a path into name and index steps,
 * makes the root an object or array from the first step, creates each missing container on the way
 * down and puts the value at the last step. Containers made by earlier calls are reused, so many
 * paths fill one tree that toString prints.
 */
package WelvoLix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a JSON body from paths such as /json/name, /json/a/b, /json/line_items[0]/quantity or
 * /json[1]/name (the root is then an array). A null value, or an empty array text, adds nothing.
 */
public class JsonBuilder {

    private Object root;

    public void add(String path, String value, JsonValueType type) throws DriverException {
        if (value == null || (type == JsonValueType.ARRAY && value.isEmpty())) {
            return;
        }
        Object v = value;
        if (type == JsonValueType.ARRAY) {
            try {
                v = new JSONArray(value);
            } catch (JSONException e) {
                throw new DriverException("The value for " + path + " is not a JSON array: " + value);
            }
        }
        List<Object> steps = steps(path);
        if (root == null) {
            // The first call fixes the root's kind: /json/name makes an object, /json[1]/name an
            // array.
            root = steps.get(0) instanceof Integer ? new JSONArray() : new JSONObject();
        }
        Object node = root;
        for (int i = 0; i < steps.size() - 1; i++) {
            Object child = get(node, steps.get(i));
            if (child == null) {
                // A missing container takes its kind from the next step, so for
                // line_items[0]/quantity line_items becomes an array and its element 0 an object.
                child = steps.get(i + 1) instanceof Integer ? new JSONArray() : new JSONObject();
                put(node, steps.get(i), child);
            }
            node = child;
        }
        put(node, steps.get(steps.size() - 1), v);
    }

    /** The names (String) and indexes (Integer) below the root "json". */
    private static List<Object> steps(String path) {
        List<Object> steps = new ArrayList<>();
        // /json/line_items[0]/quantity splits into json, line_items[0] and quantity and gives the
        // steps line_items, 0, quantity; the name json itself is never a step, so /json[1]/name
        // gives 1, name.
        String[] names = path.replaceFirst("^/", "").split("/");
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            int bracket = name.indexOf('[');
            if (i > 0) {
                steps.add(bracket < 0 ? name : name.substring(0, bracket));
            }
            if (bracket >= 0) {
                steps.add(Integer.parseInt(name.substring(bracket + 1, name.indexOf(']'))));
            }
        }
        return steps;
    }

    private static Object get(Object node, Object step) {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            // An index past the end, or one holding null, counts as missing, so the caller creates
            // a container there.
            return (Integer) step < array.length() && !array.isNull((Integer) step) ? array.get((Integer) step) : null;
        }
        return ((JSONObject) node).opt((String) step);
    }

    private static void put(Object node, Object step, Object value) {
        // org.json pads an array with nulls when the index is past its end, so index 2 of an empty
        // array leaves 0 and 1 null.
        if (node instanceof JSONArray) {
            ((JSONArray) node).put((Integer) step, value);
        } else {
            ((JSONObject) node).put((String) step, value);
        }
    }

    @Override
    public String toString() {
        return root == null ? "" : root.toString();
    }
}
