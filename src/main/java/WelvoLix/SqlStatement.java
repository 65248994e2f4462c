/*
 * Holds the bound parameters of a parsed statement and turns JSqlParser expressions into values.
 * valueOf reads literals, negated numbers and '?' parameters, and textOf gives the same value as a
 * string. conditions flattens a WHERE into its AND-ed parts, and keyValue picks the key column's
 * value from those parts. SqlSelect evaluates its conditions with these helpers.
 */
package WelvoLix;

import CymeNia.StatementParameter;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed statement with the '?' parameters bound to it.
 */
public class SqlStatement {

    private final List<StatementParameter> params;

    public SqlStatement(List<StatementParameter> params) {
        this.params = params;
    }

    /** The value of a literal or of a bound '?' parameter. */
    public Object valueOf(Expression e) throws DriverException {
        if (e instanceof StringValue) {
            return ((StringValue) e).getValue();
        } else if (e instanceof LongValue) {
            return ((LongValue) e).getValue();
        } else if (e instanceof DoubleValue) {
            return ((DoubleValue) e).getValue();
        } else if (e instanceof NullValue) {
            return null;
        } else if (e instanceof SignedExpression && ((SignedExpression) e).getSign() == '-') {
            Object v = valueOf(((SignedExpression) e).getExpression());
            return v instanceof Long ? (Object) (-(Long) v) : (Object) (-((Number) v).doubleValue());
        } else if (e instanceof JdbcParameter) {
            // Parameters are matched by the index the parser gave the '?', not by their place in
            // the list; the first match wins.
            int index = ((JdbcParameter) e).getIndex();
            for (StatementParameter p : params) {
                if (p.getIndex() == index) {
                    return p.getValue();
                }
            }
            throw new DriverException("No value is set for parameter " + index + ".");
        }
        throw new DriverException("The value " + e + " is not supported; give a literal or a parameter.");
    }

    /** The value as text, as the API takes it; null stays null. */
    public String textOf(Expression e) throws DriverException {
        Object v = valueOf(e);
        return v == null ? null : v.toString();
    }

    /** The AND-ed conditions of a WHERE clause. */
    public static List<Expression> conditions(Expression where) {
        List<Expression> result = new ArrayList<>();
        // Nested ANDs are split left to right, and single-element parentheses are unwrapped, so
        // "a=1 AND (b=2 AND c=3)" gives three conditions. An OR stays one condition, and a null
        // WHERE gives an empty list.
        if (where instanceof AndExpression) {
            result.addAll(conditions(((AndExpression) where).getLeftExpression()));
            result.addAll(conditions(((AndExpression) where).getRightExpression()));
        } else if (where instanceof ParenthesedExpressionList && ((ParenthesedExpressionList<?>) where).size() == 1) {
            result.addAll(conditions(((ParenthesedExpressionList<?>) where).get(0)));
        } else if (where != null) {
            result.add(where);
        }
        return result;
    }

    /** A table or column name without its [] or "" quotes. */
    public static String unquote(String name) {
        // Only one pair of outer [], "" or `` quote characters is stripped, so [name] and "name"
        // both give name, while an unquoted name passes unchanged.
        return name.replaceAll("^[\\[\"`](.*)[\\]\"`]$", "$1");
    }

    /** The value that the WHERE gives the table's key column with =, for UPDATE and DELETE. */
    public String keyValue(Expression where, TableConfig table) throws DriverException {
        // The first = condition whose left side is a key column wins. The value must be on the
        // right, so "5 = id" is not recognized; a NULL value yields null text.
        for (Expression c : conditions(where)) {
            if (c instanceof EqualsTo && ((EqualsTo) c).getLeftExpression() instanceof net.sf.jsqlparser.schema.Column) {
                Column column = table.getColumns().find(unquote(((net.sf.jsqlparser.schema.Column) ((EqualsTo) c).getLeftExpression()).getColumnName()));
                if (column != null && column.isKey()) {
                    return textOf(((EqualsTo) c).getRightExpression());
                }
            }
        }
        throw new DriverException("The WHERE clause must give the key of " + table.getName() + " with =.");
    }
}
