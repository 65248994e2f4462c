package CymeNia;

import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

/**
 * A result column: its name and the JDBC type that its xs:type gives.
 */
public class ResultColumn {

    private final String name;
    private final int type;

    public ResultColumn(String name, String xsType) {
        this.name = name;
        this.type = typeOf(xsType);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * string VARCHAR, int and integer INTEGER, double DOUBLE, bool BOOLEAN, date TIMESTAMP; a column
     * with no type is text.
     */
    static int typeOf(String xsType) {
        String t = xsType == null ? "string" : xsType.toLowerCase();
        switch (t) {
            case "int":
            case "integer":
                return Types.INTEGER;
            case "double":
                return Types.DOUBLE;
            case "bool":
                return Types.BOOLEAN;
            case "date":
                return Types.TIMESTAMP;
            default:
                return Types.VARCHAR;
        }
    }

    /**
     * Turns the text the API sent into a value of this column's type; text that does not read as
     * the type stays text.
     */
    public Object convert(String text) {
        if (text == null) {
            return null;
        }
        try {
            switch (type) {
                case Types.INTEGER:
                    return (int) Double.parseDouble(text);
                case Types.DOUBLE:
                    return Double.parseDouble(text);
                case Types.BOOLEAN:
                    return Boolean.parseBoolean(text);
                case Types.TIMESTAMP:
                    return text.length() <= 10 ? Timestamp.valueOf(LocalDate.parse(text).atStartOfDay())
                            : Timestamp.from(OffsetDateTime.parse(text).toInstant());
                default:
                    return text;
            }
        } catch (NumberFormatException | DateTimeParseException e) {
            return text;
        }
    }
}
