package WelvoLix;

/**
 * The kind of an error, given as its SQLState.
 */
public enum ErrorCategory {
    SQL("42000");

    private final String sqlState;

    ErrorCategory(String sqlState) {
        this.sqlState = sqlState;
    }

    public String getSqlState() {
        return sqlState;
    }
}
