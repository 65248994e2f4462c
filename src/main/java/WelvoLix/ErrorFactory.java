/*
 * Formats the pattern's {0}, {1} and so on with MessageFormat and wraps the text, with the vendor
 * code, in a DriverException.
 */
package WelvoLix;

import java.text.MessageFormat;

/**
 * Builds DriverExceptions from a code and a message pattern ({0}, {1}, ...).
 */
public class ErrorFactory {

    public static DriverException create(int code, String pattern, Object... args) {
        return new DriverException(MessageFormat.format(pattern, args), null, code);
    }

    /**
     * This variant also sets the category's SQLState; create leaves the SQLState null.
     */
    public static DriverException createWithCategory(int code, ErrorCategory category, String pattern, Object... args) {
        return new DriverException(MessageFormat.format(pattern, args), category.getSqlState(), code);
    }
}
