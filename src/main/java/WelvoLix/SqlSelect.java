/*
 * Evaluates a parsed SELECT against rows already held in memory. getConditions splits the WHERE
 * into its AND-ed parts, matches tests one part against one row, and project maps the select list
 * to result columns and copies the chosen cells. Column references are resolved to positions in
 * the table's column list by indexOf. Literals and '?' parameters come from SqlStatement.valueOf.
 * Only comparisons, IN with a value list and IS NULL are evaluated; any other condition is an
 * error.
 */
package WelvoLix;

import CymeNia.QueryResult;
import CymeNia.ResultColumn;
import CymeNia.ResultSource;
import CymeNia.StatementParameter;
import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT: its AND-ed conditions, checked against the rows, and its select list, projected.
 */
public class SqlSelect extends SqlStatement {

    private final PlainSelect select;

    public SqlSelect(PlainSelect select, List<StatementParameter> params) {
        super(params);
        this.select = select;
    }

    public List<Expression> getConditions() {
        return conditions(select.getWhere());
    }

    /**
     * The expression is cast without a check, so callers pass only column references; the name is
     * unquoted before lookup, and a negative position is reported as an error naming the column
     * and the table.
     */
    private static int indexOf(TableConfig table, Expression e) throws DriverException {
        String name = unquote(((net.sf.jsqlparser.schema.Column) e).getColumnName());
        int i = table.getColumns().indexOf(table.getColumns().find(name));
        if (i < 0) {
            throw new DriverException("The column " + name + " is not in " + table.getName() + ".");
        }
        return i;
    }

    /**
     * A column reference reads the row's cell at that column's position; anything else is read as
     * a literal or a bound parameter.
     */
    private Object operand(Expression e, TableConfig table, Object[] row) throws DriverException {
        return e instanceof net.sf.jsqlparser.schema.Column ? row[indexOf(table, e)] : valueOf(e);
    }

    /** Whether the row meets the condition; a comparison with null is never met. */
    public boolean matches(Expression condition, TableConfig table, Object[] row) throws DriverException {
        if (condition instanceof ComparisonOperator) {
            ComparisonOperator c = (ComparisonOperator) condition;
            Object left = operand(c.getLeftExpression(), table, row);
            Object right = operand(c.getRightExpression(), table, row);
            // Null on either side fails every operator, <> included, so "x <> 5" is false for a
            // null x.
            if (left == null || right == null) {
                return false;
            }
            // The comparison runs once, and each operator only reads the sign of the result.
            int cmp = compare(left, right);
            switch (c.getStringExpression()) {
                case "=": return cmp == 0;
                case "<>": case "!=": return cmp != 0;
                case ">": return cmp > 0;
                case ">=": return cmp >= 0;
                case "<": return cmp < 0;
                case "<=": return cmp <= 0;
                // Any other comparison operator drops out of the switch and reaches the
                // unsupported error below.
                default: break;
            }
        } else if (condition instanceof InExpression && ((InExpression) condition).getRightExpression() instanceof ExpressionList) {
            InExpression in = (InExpression) condition;
            Object left = operand(in.getLeftExpression(), table, row);
            boolean found = false;
            for (Expression item : (ExpressionList<?>) in.getRightExpression()) {
                Object value = valueOf(item);
                // Every item is evaluated even after a match, so an unbound parameter later in the
                // list still raises an error; null items never match.
                found |= left != null && value != null && compare(left, value) == 0;
            }
            // A null left side is false for both IN and NOT IN; otherwise isNot flips the result,
            // so 3 NOT IN (1, 2) gives found false, and false != true is true.
            return left != null && found != in.isNot();
        } else if (condition instanceof IsNullExpression) {
            IsNullExpression isNull = (IsNullExpression) condition;
            // IS NULL is true for a null operand; IS NOT NULL flips it through isNot.
            return (operand(isNull.getLeftExpression(), table, row) == null) != isNull.isNot();
        }
        throw new DriverException("The condition " + condition + " is not supported.");
    }

    /** Numbers by value, anything else by its text. */
    private static int compare(Object a, Object b) {
        try {
            // Both sides are compared as BigDecimal when both parse, so "10" and 10L are equal,
            // 1.0 equals 1 and 9 sorts before 10. If either side fails to parse, plain string
            // order applies, where "10" sorts before "9".
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }

    /** The selected columns of the rows, under their aliases. */
    public QueryResult project(TableConfig table, List<Object[]> rows) throws DriverException {
        // columns and indexes grow in step: result column i is named by columns[i] and reads
        // source cell indexes[i].
        List<ResultColumn> columns = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        for (SelectItem<?> item : select.getSelectItems()) {
            // * expands to every table column in table order, each under its configured name.
            if (item.getExpression() instanceof AllColumns) {
                for (int i = 0; i < table.getColumns().size(); i++) {
                    columns.add(new ResultColumn(table.getColumns().get(i).getName(), table.getColumns().get(i).getDataType()));
                    indexes.add(i);
                }
            } else if (item.getExpression() instanceof net.sf.jsqlparser.schema.Column) {
                int i = indexOf(table, item.getExpression());
                Alias alias = item.getAlias();
                Column c = table.getColumns().get(i);
                // An alias is unquoted; without one, the configured column name is used, not the
                // name as written in the query.
                columns.add(new ResultColumn(alias == null ? c.getName() : unquote(alias.getName()), c.getDataType()));
                indexes.add(i);
            } else {
                throw new DriverException("Only columns and * may be selected: " + item + ".");
            }
        }
        List<Object[]> result = new ArrayList<>();
        // Rows keep their order and count; project neither filters nor sorts.
        for (Object[] row : rows) {
            Object[] projected = new Object[indexes.size()];
            for (int i = 0; i < projected.length; i++) {
                projected[i] = row[indexes.get(i)];
            }
            result.add(projected);
        }
        return new QueryResult(columns.toArray(new ResultColumn[0]), result, new ResultSource(table.getName(), false));
    }
}
