package CymeNia;

/**
 * One '?' parameter of a prepared statement: its 1-based index, value and java.sql.Types type.
 */
public class StatementParameter {

    private final int index;
    private final Object value;
    private final int sqlType;

    public StatementParameter(int index, Object value, int sqlType) {
        this.index = index;
        this.value = value;
        this.sqlType = sqlType;
    }

    public int getIndex() {
        return index;
    }

    public Object getValue() {
        return value;
    }

    public int getSqlType() {
        return sqlType;
    }
}
