package WelvoLix;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

/**
 * Takes the WHERE conditions that the API can filter on and builds the request URL from them.
 */
public abstract class UrlFilterBuilder {

    protected final SqlStatement statement;
    protected final TableConfig table;
    protected Hashtable<String, FilterCondition> filters = new Hashtable<>();
    protected Hashtable<String, String> queryParams = new Hashtable<>();
    protected String url = "";

    protected UrlFilterBuilder(SqlStatement statement, TableConfig table) {
        this.statement = statement;
        this.table = table;
    }

    /** Offers a condition; true where the filter takes it, so the rows need not be checked for it. */
    public abstract boolean addFilter(FilterOperator fop, FilterOperand column, FilterOperand value, boolean not) throws DriverException;

    protected abstract void buildUrl() throws DriverException;

    /** The URL, relative to the API's base, for the conditions taken so far. */
    public String getUrl() throws DriverException {
        url = "";
        buildUrl();
        return url;
    }

    /**
     * Joins the paths and adds the query parameters, then one parameter a filter, named by the
     * column's other:internalname or else by the condition's own name. Where equalsOnly, only
     * conditions with = become parameters.
     */
    protected String composeUrl(Hashtable<String, FilterCondition> conditions, String[] paths, boolean encodeValues,
            boolean equalsOnly, Hashtable<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            appendParam(query, param.getKey(), param.getValue(), encodeValues);
        }
        for (FilterCondition condition : conditions.values()) {
            if (equalsOnly && condition.getOperator() != FilterOperator.EQUAL) {
                continue;
            }
            String name = condition.getColumn() == null ? null : condition.getColumn().getAttribute("other:internalname");
            appendParam(query, StringUtils.isEmpty(name) ? condition.getName() : name, condition.getValue(), encodeValues);
        }
        return String.join("/", paths) + query;
    }

    private static void appendParam(StringBuilder query, String name, String value, boolean encode) {
        query.append(query.length() == 0 ? '?' : '&').append(name).append('=')
                .append(encode ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value);
    }
}
