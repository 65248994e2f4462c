package WelvoLix;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * A calendar date that the date filters move and format.
 */
public class DateTime {

    private LocalDate date;

    private DateTime(LocalDate date) {
        this.date = date;
    }

    public static DateTime now() {
        return new DateTime(LocalDate.now());
    }

    /**
     * Reads a date in the given pattern. When not strict, text past the pattern's length (a time of
     * day) is passed over.
     */
    public static DateTime parse(String text, String pattern, boolean strict) throws DriverException {
        String value = text == null ? "" : text.trim();
        if (!strict && value.length() > pattern.length()) {
            value = value.substring(0, pattern.length());
        }
        try {
            return new DateTime(LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern)));
        } catch (DateTimeParseException e) {
            throw new DriverException("The date '" + text + "' is not of the form " + pattern + ".");
        }
    }

    public void addDays(int days) {
        date = date.plusDays(days);
    }

    public void addMonths(int months) {
        date = date.plusMonths(months);
    }

    public String format(String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }
}
