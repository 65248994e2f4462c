package WelvoLix;

/**
 * One side of a filter condition: a table column, or a value with no column.
 */
public class FilterOperand {

    public final Column metadata;
    public final String text;

    public FilterOperand(Column metadata, String text) {
        this.metadata = metadata;
        this.text = text;
    }

    public Column getColumn() {
        return metadata;
    }
}
