/*
 * Parses a statement with JSqlParser and sends it down one of five paths: a SELECT of one table,
 * an INSERT, an UPDATE, a DELETE or an EXEC. Each table path loads the table's .RSD script, checks
 * that the script routes that method to the provider op, turns the SQL into fields, a key or
 * conditions, and calls ProviderOperationCaller. Scripts are parsed once a session and cached in
 * the ConnectionContext until coreClearMetadataCache drops them; INSERTs into a name ending #TEMP
 * stay in the session for run to read back.
 */
package WelvoLix;

import CymeNia.QueryResult;
import CymeNia.ResultColumn;
import CymeNia.ResultSource;
import CymeNia.StatementParameter;
import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.execute.Execute;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;
import standin.LicenseServer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The engine's entry: parses the SQL with JSqlParser, reads the table (.RSD) or procedure (.RSB)
 * script from the schema catalog, and hands the statement to the op that the script pushes to.
 */
public class QueryRunner {

    /**
     * The op that scripts must name for the table statements and for provider procedures.
     */
    private static final String PROVIDER_OP = "taxjaradoProviderOperationCaller";

    public static QueryResult execute(ConnectionContext session, String sql, List<StatementParameter> params) throws SQLException {
        Statement statement;
        try {
            statement = CCJSqlParserUtil.parse(sql);
        } catch (JSQLParserException e) {
            // Reports only the first line of the cause's message, or of the parser's own where
            // there is no cause.
            throw new DriverException("The SQL could not be parsed: " + String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()).split("\n")[0]);
        }
        SqlStatement stmt = new SqlStatement(params);
        // Only a plain SELECT whose FROM is a table takes this path; a UNION or a subquery in FROM
        // falls through to the final error.
        if (statement instanceof PlainSelect && ((PlainSelect) statement).getFromItem() instanceof Table) {
            PlainSelect select = (PlainSelect) statement;
            // The first unsupported clause found, checked in the order JOIN, DISTINCT, TOP, LIMIT,
            // ORDER BY, GROUP BY, names the error.
            String clause = select.getJoins() != null ? "JOIN" : select.getDistinct() != null ? "DISTINCT"
                    : select.getTop() != null ? "TOP" : select.getLimit() != null ? "LIMIT"
                    : select.getOrderByElements() != null ? "ORDER BY" : select.getGroupBy() != null ? "GROUP BY" : null;
            if (clause != null) {
                throw new DriverException(clause + " is not supported: a SELECT reads one table, its columns and a WHERE.");
            }
            TableConfig table = loadSchema(session, SqlStatement.unquote(((Table) select.getFromItem()).getName()));
            // The script must route GET to the provider op before any request is made.
            checkOp(table, "GET", "SELECT");
            SqlSelect query = new SqlSelect(select, params);
            // select returns every column of each matching row; project then builds the result for
            // the SELECT list from them.
            return query.project(table, ProviderOperationCaller.select(session, table, query));
        } else if (statement instanceof Insert) {
            Insert insert = (Insert) statement;
            String name = SqlStatement.unquote(insert.getTable().getName());
            // INSERT ... SELECT, or an INSERT without a column list, stops here.
            if (insert.getColumns() == null || insert.getValues() == null) {
                throw new DriverException("INSERT takes a column list and one row of VALUES.");
            }
            List<String> columns = new ArrayList<>();
            insert.getColumns().forEach(c -> columns.add(SqlStatement.unquote(c.getColumnName())));
            ExpressionList<?> values = insert.getValues().getExpressions();
            // A multi-row VALUES shows as a list of row lists, so a nested list in the first place
            // rejects it.
            if (values.size() != columns.size() || values.get(0) instanceof ExpressionList) {
                throw new DriverException("INSERT takes one row of VALUES, a value for each column.");
            }
            // A name ending #TEMP, in any case, is kept in the session and not sent: each INSERT
            // appends one Record of the values' texts under that name, for run to read back.
            if (name.toUpperCase().endsWith("#TEMP")) {
                Record row = new Record();
                for (int i = 0; i < columns.size(); i++) {
                    row.setValue(columns.get(i), stmt.textOf(values.get(i)));
                }
                session.getTempTables().computeIfAbsent(name, k -> new ArrayList<>()).add(row);
                return new QueryResult(1);
            }
            TableConfig table = loadSchema(session, name);
            checkOp(table, "POST", "INSERT");
            // Fields are keyed by the script's column name, so the SQL's case for a column does
            // not matter.
            Hashtable<String, TemplateNode> fields = new Hashtable<>();
            for (int i = 0; i < columns.size(); i++) {
                addField(fields, table, columns.get(i), stmt.textOf(values.get(i)), params);
            }
            return new QueryResult(ProviderOperationCaller.insertUpdate(session, table, Document.INSERT, fields, null));
        } else if (statement instanceof Update) {
            Update update = (Update) statement;
            TableConfig table = loadSchema(session, SqlStatement.unquote(update.getTable().getName()));
            checkOp(table, "MERGE", "UPDATE");
            Hashtable<String, TemplateNode> fields = new Hashtable<>();
            // A set such as (a, b) = (1, 2) holds several columns, each paired with its value by
            // index.
            for (UpdateSet set : update.getUpdateSets()) {
                for (int i = 0; i < set.getColumns().size(); i++) {
                    addField(fields, table, SqlStatement.unquote(set.getColumn(i).getColumnName()), stmt.textOf(set.getValue(i)), params);
                }
            }
            // The record's key comes from the WHERE through keyValue.
            String key = stmt.keyValue(update.getWhere(), table);
            return new QueryResult(ProviderOperationCaller.insertUpdate(session, table, Document.UPDATE, fields, key));
        } else if (statement instanceof Delete) {
            Delete delete = (Delete) statement;
            TableConfig table = loadSchema(session, SqlStatement.unquote(delete.getTable().getName()));
            checkOp(table, "DELETE", "DELETE");
            return new QueryResult(ProviderOperationCaller.delete(session, table, stmt.keyValue(delete.getWhere(), table)));
        } else if (statement instanceof Execute) {
            return exec(session, (Execute) statement, stmt);
        }
        throw new DriverException("Only SELECT from one table, INSERT, UPDATE, DELETE and EXEC are supported.");
    }

    private static void addField(Hashtable<String, TemplateNode> fields, TableConfig table, String name, String value,
            List<StatementParameter> params) throws DriverException {
        // A column not in the script fails the whole statement before any request.
        Column column = table.getColumns().find(name);
        if (column == null) {
            throw new DriverException("The column " + name + " is not in " + table.getName() + ".");
        }
        // A value whose text is null sends no field for that column.
        if (value != null) {
            fields.put(column.getName(), new TemplateNode(value, column, params));
        }
    }

    private static void checkOp(TableConfig table, String method, String verb) throws DriverException {
        // The script's op for the method must equal the provider op exactly, case included; a
        // missing op fails.
        if (!PROVIDER_OP.equals(table.getSetting(method, "op"))) {
            throw new DriverException(table.getName() + " does not support " + verb + ".");
        }
    }

    private static QueryResult exec(ConnectionContext session, Execute execute, SqlStatement stmt) throws SQLException {
        // EXEC Name loads Name.RSB, cached like the table scripts.
        TableConfig procedure = load(session, SqlStatement.unquote(execute.getName()) + ".RSB");
        // Input names ignore case; a name given twice keeps its last value.
        Map<String, String> inputs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (execute.getExprList() != null) {
            for (Object item : execute.getExprList()) {
                Expression e = (Expression) item;
                if (!(e instanceof EqualsTo) || !(((EqualsTo) e).getLeftExpression() instanceof net.sf.jsqlparser.schema.Column)) {
                    throw new DriverException("EXEC takes its inputs as Name = value: " + e + ".");
                }
                String name = ((net.sf.jsqlparser.schema.Column) ((EqualsTo) e).getLeftExpression()).getColumnName();
                // A leading @ is dropped, so @Name = 'x' and Name = 'x' both set Name.
                inputs.put(SqlStatement.unquote(name).replaceFirst("^@", ""), stmt.textOf(((EqualsTo) e).getRightExpression()));
            }
        }
        for (Parameter p : procedure.getParameters()) {
            // A required input fails when it is missing or when its value's text is null.
            if (p.getKind() == Parameter.INPUT && StringUtils.toBoolean(p.getAttribute("required"), false) && inputs.get(p.getName()) == null) {
                throw new DriverException("The input " + p.getName() + " of " + procedure.getName() + " is required.");
            }
        }
        // A missing op becomes the text null and reaches the default error.
        String op = String.valueOf(procedure.getSetting("", "op"));
        switch (op) {
            case PROVIDER_OP:
                return ProviderOperationCaller.procedure(session, procedure, inputs);
            case "coreClearMetadataCache":
                // With no Name every cached script is dropped; with one, only that name's .RSD and
                // .RSB, so the next load reads them from the catalog again.
                String name = inputs.get("Name");
                if (name == null) {
                    session.getScripts().clear();
                } else {
                    session.getScripts().keySet().removeIf(k -> k.equalsIgnoreCase(name + ".RSD") || k.equalsIgnoreCase(name + ".RSB"));
                }
                return new QueryResult(new ResultColumn[0], Collections.emptyList(), new ResultSource(procedure.getName(), true));
            case "coreInstallLicense":
                // This op never returns a result: the text LicenseServer.request gives becomes the
                // message of the thrown error.
                throw new DriverException(LicenseServer.request(procedure.getName(), inputs));
            default:
                throw new DriverException("The op " + op + " of " + procedure.getName() + " is not supported.");
        }
    }

    /**
     * The rows of a temp table, such as OrderLineItems#TEMP, for the child table tableName; none
     * where schemaOnly. Where consumeTemp, the temp table is emptied once read.
     */
    public static Record[] run(ConnectionContext session, String query, List<StatementParameter> params, String tableName,
            boolean schemaOnly, boolean consumeTemp) throws DriverException {
        // The temp table's name is the query text trimmed; with consumeTemp the rows are removed,
        // so a second read of the same name fails.
        List<Record> rows = consumeTemp ? session.getTempTables().remove(query.trim()) : session.getTempTables().get(query.trim());
        if (rows == null) {
            throw new DriverException("The temp table " + query + " of " + tableName + " has no rows.");
        }
        // With schemaOnly no rows are returned, though the temp table must still exist and, with
        // consumeTemp, is still removed.
        return schemaOnly ? new Record[0] : rows.toArray(new Record[0]);
    }

    /** The script of a table or view. */
    public static TableConfig loadSchema(ConnectionContext session, String tableName) throws DriverException {
        return load(session, tableName + ".RSD");
    }

    private static TableConfig load(ConnectionContext session, String fileName) throws DriverException {
        // The cache key is the file name, matched without regard to case by the session's map.
        TableConfig config = session.getScripts().get(fileName);
        if (config == null) {
            String script = SchemaCatalog.getDefault().getDefinition(fileName);
            if (script == null) {
                // The message drops the .RSB or .RSD ending, so ORDERS.RSD reads as ORDERS.
                throw new SchemaException("There is no table or procedure " + fileName.replaceFirst("\\.RS[BD]$", "") + ".");
            }
            // Only a parse that returns is cached; one that throws leaves nothing behind, so the
            // next load parses again.
            config = TableConfig.parse(fileName, script);
            session.getScripts().put(fileName, config);
        }
        return config;
    }
}
