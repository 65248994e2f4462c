/*
 * Runs statements against the TaxJar API as the scripts direct. select picks a read by the GET
 * operationName, insertUpdate and delete write one record, and procedure calls an endpoint with
 * its inputs. Reads GET a JSON answer through ResponseReader and turn it into Records with a
 * JobRunner whose field map comes from the columns or parameters. Every method takes its endpoint
 * settings from TaxJarSupport.getEndpointConfig, keyed by the table or procedure name.
 */
package WelvoLix;

import CymeNia.QueryResult;
import CymeNia.ResultColumn;
import CymeNia.ResultSource;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The taxjaradoProviderOperationCaller op: runs a statement against the TaxJar API by the
 * operationName that the script sets (testconnection, SimpleSelect, Select, InsertUpdate, Delete,
 * SP).
 */
public class ProviderOperationCaller {

    /** The table's rows, all its columns, that meet the WHERE. */
    static List<Object[]> select(ConnectionContext session, TableConfig table, SqlSelect stmt) throws SQLException {
        // A missing operationName becomes the text null and ends in the unsupported-operation
        // error.
        String operation = String.valueOf(table.getSetting("GET", "operationName"));
        // Starts as every WHERE condition; selectRecords removes those the API applies, and the
        // rest are checked below on each row.
        List<Expression> unpushed = new ArrayList<>(stmt.getConditions());
        List<Record> records;
        // testconnection only checks that a GET of /categories succeeds, and returns no rows.
        if (operation.equalsIgnoreCase("testconnection")) {
            get(session, "/categories");
            records = Collections.emptyList();
        } else if (operation.equalsIgnoreCase("SimpleSelect")) {
            // SimpleSelect reads the whole endpoint with no filter in the URL, so every condition
            // is checked locally.
            records = fetch(session, table, TaxJarSupport.getEndpointConfig(table.getName()).get("endpoint"));
        } else if (operation.equalsIgnoreCase("Select")) {
            records = selectRecords(session, table, stmt, unpushed);
        } else {
            throw new DriverException("The operation " + operation + " of " + table.getName() + " is not supported.");
        }
        // Result types follow the script's columns in order, so row index i is always column i.
        List<ResultColumn> types = new ArrayList<>();
        for (Column column : table.getColumns()) {
            types.add(new ResultColumn(column.getName(), column.getDataType()));
        }
        List<Object[]> rows = new ArrayList<>();
        for (Record record : records) {
            Object[] row = new Object[types.size()];
            for (int i = 0; i < row.length; i++) {
                // A column without other:internalname takes nothing from the record and stays
                // null.
                String name = table.getColumns().get(i).getAttribute("other:internalname");
                row[i] = name == null ? null : types.get(i).convert(record.getValue(name));
            }
            boolean keep = true;
            // The conditions are ANDed; once one fails, the rest are not evaluated.
            for (Expression condition : unpushed) {
                keep = keep && stmt.matches(condition, table, row);
            }
            if (keep) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Offers each condition to a TransactionDateFilter; those it takes go to the API. Only the date
     * conditions leave unpushed: the URL carries other conditions only as = on the list request.
     * With the key given by = one record is fetched; else each ID, from a key IN (...) or from the
     * list endpoint, is a slice on the SliceColumn.
     */
    private static List<Record> selectRecords(ConnectionContext session, TableConfig table, SqlSelect stmt,
            List<Expression> unpushed) throws SQLException {
        String sliceColumn = TaxJarSupport.getEndpointConfig(table.getName()).get("SliceColumn");
        TransactionDateFilter filter = new TransactionDateFilter(stmt, table);
        filter.initFromContext(session);
        List<String> slices = null;
        for (Expression condition : stmt.getConditions()) {
            // Only a plain IN with a value list on the slice column gives slices; NOT IN or IN
            // (SELECT ...) does not, and with several such INs the last one wins.
            if (condition instanceof InExpression && !((InExpression) condition).isNot()
                    && isColumn(((InExpression) condition).getLeftExpression(), sliceColumn)
                    && ((InExpression) condition).getRightExpression() instanceof ExpressionList) {
                slices = new ArrayList<>();
                for (Expression value : (ExpressionList<?>) ((InExpression) condition).getRightExpression()) {
                    slices.add(stmt.textOf(value));
                }
            } else if (condition instanceof ComparisonOperator
                    && ((ComparisonOperator) condition).getLeftExpression() instanceof net.sf.jsqlparser.schema.Column) {
                ComparisonOperator c = (ComparisonOperator) condition;
                String name = SqlStatement.unquote(((net.sf.jsqlparser.schema.Column) c.getLeftExpression()).getColumnName());
                // Symbols such as <> give null here, so such a condition is not offered and stays
                // unpushed.
                FilterOperator op = FilterOperator.fromSymbol(c.getStringExpression());
                Column column = table.getColumns().find(name);
                // A condition is offered only with a known operator, a script column on the left
                // and no column on the right; even when the filter takes it, only a
                // TransactionDate condition leaves the local check, so a pushed condition on any
                // other column is still checked on each row.
                if (op != null && column != null && !(c.getRightExpression() instanceof net.sf.jsqlparser.schema.Column)
                        && filter.addFilter(op, new FilterOperand(column, name), new FilterOperand(null, stmt.textOf(c.getRightExpression())), false)
                        && isColumn(c.getLeftExpression(), "TransactionDate")) {
                    unpushed.remove(condition);
                }
            }
        }
        String url = filter.getUrl();
        // With no IN on the slice column and an = the filter took, one GET of the filtered URL
        // gives the records.
        if (slices == null && filter.hasEqualValue()) {
            return fetch(session, table, url);
        }
        // Otherwise the list request names the IDs: every array property of its answer adds its
        // elements, so {"a": [7, 9], "b": 3} gives the IDs 7 and 9.
        if (slices == null) {
            slices = new ArrayList<>();
            // The cast needs the list answer to be a JSON object.
            JSONObject list = (JSONObject) get(session, url);
            for (String key : list.keySet()) {
                if (list.get(key) instanceof JSONArray) {
                    for (Object id : list.getJSONArray(key)) {
                        slices.add(id.toString());
                    }
                }
            }
        }
        List<Record> records = new ArrayList<>();
        Column slice = table.getColumns().find(sliceColumn);
        // One GET per ID, in the order of the IDs, each with a fresh filter holding only the = on
        // the slice column; the records are appended in that order.
        for (String id : slices) {
            TransactionDateFilter sliceFilter = new TransactionDateFilter(stmt, table);
            // The ID goes URL-encoded into the filter, so a space in it becomes %20.
            sliceFilter.addFilter(FilterOperator.EQUAL, new FilterOperand(slice, sliceColumn), new FilterOperand(null, encode(id)), false);
            records.addAll(fetch(session, table, sliceFilter.getUrl()));
        }
        return records;
    }

    /**
     * Compares the unquoted column name without regard to case; any other kind of expression is
     * not a column.
     */
    private static boolean isColumn(Expression e, String name) {
        return e instanceof net.sf.jsqlparser.schema.Column
                && SqlStatement.unquote(((net.sf.jsqlparser.schema.Column) e).getColumnName()).equalsIgnoreCase(name);
    }

    /** The records of the table's repeat element (or sub-repeat element) in the answer to a GET. */
    private static List<Record> fetch(ConnectionContext session, TableConfig table, String url) throws DriverException {
        Hashtable<String, String> endpoint = TaxJarSupport.getEndpointConfig(table.getName());
        JobRunner runner = new JobRunner(new SettingsBuilder().build());
        // Field paths come from the columns, relative to the endpoint's repeatElement.
        runner.setFieldMap(TaxJarSupport.buildFieldMap(table.getColumns(), endpoint.get("repeatElement")));
        // With a subRepeatElement, each element below it makes a record and fields outside it are
        // read from the enclosing element; without one, repeatElement is the repeat path.
        runner.run(get(session, url), endpoint.getOrDefault("subRepeatElement", endpoint.get("repeatElement")));
        return runner.getResults();
    }

    private static Object get(ConnectionContext session, String url) throws DriverException {
        ResponseReader reader = new ResponseReader();
        TaxJarSupport.newJsonRequestWithHandler(session, url, ResponseHandlerType.JSON, reader).execute();
        return reader.getRecords();
    }

    private static String encode(String value) {
        // URLEncoder writes a space as +, which a URL path takes literally, so it becomes %20: a
        // b/c gives a%20b%2Fc.
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void checkOperation(TableConfig table, String method, String operation) throws DriverException {
        // The script's operationName for the method must match, ignoring case; a missing setting
        // never matches.
        if (!operation.equalsIgnoreCase(table.getSetting(method, "operationName"))) {
            throw new DriverException("The operation " + table.getSetting(method, "operationName") + " of "
                    + table.getName() + " is not supported.");
        }
    }

    /** InsertUpdate: the fields go through JsonResponseHandler; key is the record's ID for an UPDATE. */
    static int insertUpdate(ConnectionContext session, TableConfig table, int type,
            Hashtable<String, TemplateNode> fields, String key) throws SQLException {
        // An UPDATE is checked against the MERGE setting, an INSERT against POST.
        checkOperation(table, type == Document.UPDATE ? "MERGE" : "POST", "InsertUpdate");
        // An UPDATE targets endpoint/ID with the key URL-encoded; an INSERT, with key null,
        // targets the bare endpoint.
        String path = TaxJarSupport.getEndpointConfig(table.getName()).get("endpoint") + (key == null ? "" : "/" + encode(key));
        ResponseWriter writer = new ResponseWriter();
        new JsonResponseHandler().process(new RequestContext(session, table),
                new RequestAction(type, fields, path, key == null ? null : encode(key)), writer);
        return writer.getAffected();
    }

    /** Delete: DELETE endpoint/id. */
    static int delete(ConnectionContext session, TableConfig table, String key) throws SQLException {
        checkOperation(table, "DELETE", "Delete");
        String url = TaxJarSupport.getEndpointConfig(table.getName()).get("endpoint") + "/" + encode(key);
        // No body is sent, and the count is 1 whenever send returns.
        TaxJarSupport.newJsonRequest(session, url).send("DELETE", null);
        return 1;
    }

    /**
     * SP: each input goes by its other:internalname into the endpoint's {placeholder}, the query
     * string (GET) or the JSON body (POST); the answer gives one row of the outputs.
     */
    static QueryResult procedure(ConnectionContext session, TableConfig procedure, Map<String, String> inputs) throws SQLException {
        checkOperation(procedure, "", "SP");
        // The endpoint is looked up by the script's ProcedureName, not by its file name.
        Hashtable<String, String> endpoint = TaxJarSupport.getEndpointConfig(procedure.getSetting("", "ProcedureName"));
        // Any RequestType other than POST, including none, sends a GET.
        boolean post = "POST".equalsIgnoreCase(endpoint.get("RequestType"));
        String path = endpoint.get("endpoint");
        StringBuilder query = new StringBuilder();
        JsonBuilder body = new JsonBuilder();
        List<ResultColumn> columns = new ArrayList<>();
        List<Parameter> outputs = new ArrayList<>();
        // Outputs become result columns in parameter order; an input given with a non-null value
        // goes into a matching {placeholder} first, else into the POST body, else into the query
        // string.
        for (Parameter p : procedure.getParameters()) {
            String name = p.getAttribute("other:internalname");
            if (p.getKind() == Parameter.OUTPUT) {
                columns.add(new ResultColumn(p.getName(), p.getDataType()));
                outputs.add(p);
            } else if (inputs.containsKey(p.getName()) && inputs.get(p.getName()) != null) {
                String value = inputs.get(p.getName());
                // Each occurrence of the placeholder is replaced: with the endpoint x/{id} and id
                // = 'A 1' the path becomes x/A%201.
                if (path.contains("{" + name + "}")) {
                    path = path.replace("{" + name + "}", encode(value));
                } else if (post) {
                    // With other:aggregate true, the value's text must be a JSON array such as
                    // [1,2]; otherwise it is sent as a string.
                    body.add("/json/" + name, value, StringUtils.toBoolean(p.getAttribute("other:aggregate"), false) ? JsonValueType.ARRAY : JsonValueType.VALUE);
                } else {
                    // The first query pair opens with ? and later ones with &; only the value is
                    // encoded, the name goes as it stands.
                    query.append(query.length() == 0 ? '?' : '&').append(name).append('=').append(encode(value));
                }
            }
        }
        // Every given input must name an INPUT parameter, ignoring case; the check runs after the
        // loop but before any request, so an output name given as an input fails too.
        for (String input : inputs.keySet()) {
            if (procedure.getParameters().stream().noneMatch(p -> p.getKind() == Parameter.INPUT && p.getName().equalsIgnoreCase(input))) {
                throw new DriverException(input + " is not an input of " + procedure.getName() + ".");
            }
        }
        RestRequest request = TaxJarSupport.newJsonRequest(session, path + query);
        // A POST with no body values still sends {}; a GET sends no body.
        String text = request.send(post ? "POST" : "GET", post ? (body.toString().isEmpty() ? "{}" : body.toString()) : null);
        ResponseReader reader = new ResponseReader();
        new ResponseReaderAdapter(reader).read(text, ResponseHandlerType.JSON);
        JobRunner runner = new JobRunner(new SettingsBuilder().build());
        runner.setFieldMap(TaxJarSupport.buildTypedFieldMap(procedure.getParameters(), endpoint.get("repeatElement")));
        runner.run(reader.getRecords(), endpoint.get("repeatElement"));
        List<Object[]> rows = new ArrayList<>();
        for (Record record : runner.getResults()) {
            // columns and outputs were filled together, so index i of one matches index i of the
            // other.
            Object[] row = new Object[columns.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = columns.get(i).convert(record.getValue(outputs.get(i).getAttribute("other:internalname")));
            }
            rows.add(row);
        }
        return new QueryResult(columns.toArray(new ResultColumn[0]), rows, new ResultSource(procedure.getName(), true));
    }
}
