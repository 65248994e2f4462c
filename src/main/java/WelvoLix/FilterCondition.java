package WelvoLix;

/**
 * A condition pushed to the API: a name, a value, the comparison and the column it is on (null for
 * a condition the filter made itself).
 */
public class FilterCondition {

    private final String name;
    private final String value;
    private final FilterOperator operator;
    private final Column column;

    public FilterCondition(String name, String value, FilterOperator operator, Column column) {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public Column getColumn() {
        return column;
    }
}
