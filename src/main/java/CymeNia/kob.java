package CymeNia;

import java.util.List;

/**
 * One result of a statement: its columns and rows, or the count of rows it changed.
 */
public class kob {

    private final rmb[] columns;
    private final List<Object[]> rows;
    private final jtb source;
    private final int updateCount;

    public kob(rmb[] columns, List<Object[]> rows, jtb source) {
        this.columns = columns;
        this.rows = rows;
        this.source = source;
        this.updateCount = -1;
    }

    public kob(int updateCount) {
        this.columns = new rmb[0];
        this.rows = null;
        this.source = null;
        this.updateCount = updateCount;
    }

    public rmb[] getColumns() {
        return columns;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public jtb getSource() {
        return source;
    }

    /** -1 where this is a result with rows. */
    public int getUpdateCount() {
        return updateCount;
    }
}
