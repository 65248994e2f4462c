/*
 * Null-tolerant string tests, and a lenient parser that turns yes/no words into booleans.
 */
package WelvoLix;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; a null against any string is not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** "true", "yes", "on" or "1" are true, "false", "no", "off" or "0" false, else the default. */
    public static boolean toBoolean(String s, boolean defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        // Surrounding spaces and case are ignored, so " YES " is true; an empty or unknown word
        // gives the default.
        switch (s.trim().toLowerCase()) {
            case "true": case "yes": case "on": case "1":
                return true;
            case "false": case "no": case "off": case "0":
                return false;
            default:
                return defaultValue;
        }
    }
}
