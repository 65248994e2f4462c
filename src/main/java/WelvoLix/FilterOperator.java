package WelvoLix;

/**
 * The comparisons a filter can push to the API, with their SQL symbols.
 */
public enum FilterOperator {
    EQUAL("="),
    BIGGER(">"),
    BIGGER_EQUAL(">="),
    SMALLER("<"),
    SMALLER_EQUAL("<=");

    private final String symbol;

    FilterOperator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The operator for a SQL comparison symbol, or null where none is. */
    public static FilterOperator fromSymbol(String symbol) {
        for (FilterOperator op : values()) {
            if (op.symbol.equals(symbol)) {
                return op;
            }
        }
        return null;
    }
}
