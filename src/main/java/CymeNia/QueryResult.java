package CymeNia;

import java.util.List;

/**
 * One result of a statement: its columns and rows, or the count of rows it changed.
 */
public class QueryResult {

    private final ResultColumn[] columns;
    private final List<Object[]> rows;
    private final ResultSource source;
    private final int updateCount;

    public QueryResult(ResultColumn[] columns, List<Object[]> rows, ResultSource source) {
        this.columns = columns;
        this.rows = rows;
        this.source = source;
        this.updateCount = -1;
    }

    public QueryResult(int updateCount) {
        this.columns = new ResultColumn[0];
        this.rows = null;
        this.source = null;
        this.updateCount = updateCount;
    }

    public ResultColumn[] getColumns() {
        return columns;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public ResultSource getSource() {
        return source;
    }

    /** -1 where this is a result with rows. */
    public int getUpdateCount() {
        return updateCount;
    }
}
