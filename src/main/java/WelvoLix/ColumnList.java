package WelvoLix;

import java.util.ArrayList;

/**
 * The columns of a table script, in their order.
 */
public class ColumnList extends ArrayList<Column> {

    /** The column of that name, without regard to case, or null. */
    public Column find(String name) {
        for (Column column : this) {
            if (column.getName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }
}
