/*
 * Turns SQL filters into an endpoint URL for transaction tables. addFilter sorts accepted
 * conditions into two tables: conditions on the transactiondate column go to dateFilters, and the
 * rest go to filters. buildUrl then builds one of three forms: the endpoint followed by a key
 * value, the endpoint with query parameters that include translated date bounds, or the bare
 * endpoint. Date bounds are read as yyyy-MM-dd and sent as yyyy/MM/dd.
 */
package WelvoLix;

import java.util.Enumeration;
import java.util.Hashtable;

public class TransactionDateFilter extends UrlFilterBuilder {

    /**
     * Keyed by the lowercased column name, an underscore and the operator, so there is one entry
     * per operator, and a later filter with the same operator replaces the earlier one.
     */
    protected Hashtable<String, FilterCondition> dateFilters;
    private String startDate;
    private String equalValue;
    /**
     * Set once an equality filter on a key column is seen, and buildUrl never resets it.
     */
    private boolean hasEqualValue;

    public TransactionDateFilter(SqlStatement statement, TableConfig config) {
        super(statement, config);
        dateFilters = new Hashtable<>();
        hasEqualValue = false;
    }

    @Override
    protected void buildUrl() throws DriverException {

        Hashtable<String, String> endpoint = TaxJarSupport.getEndpointConfig(table.getName());
        FilterCondition cf;
        String key;
        // When there are several key equality filters, the value kept is the last one in Hashtable
        // enumeration order, which is unspecified.
        Enumeration<String> k = filters.keys();
        while (k.hasMoreElements()) {
            key = k.nextElement();
            cf = filters.get(key);
            if (cf.getColumn().isKey() && cf.getOperator() == FilterOperator.EQUAL) {
                hasEqualValue = true;
                equalValue = cf.getValue();
            }
        }
        // A key lookup goes straight to endpoint/value and is appended to the existing url instead
        // of replacing it.
        if (hasEqualValue) {
            url += endpoint.get("endpoint") + "/" + equalValue;
        } else if (statement instanceof SqlSelect && endpoint.containsKey("HasDateFilters")) {
            addDateFilters();

            url = composeUrl(filters, new String[]{endpoint.get("endpoint")}, true, true, queryParams);
        } else
            url = endpoint.get("endpoint");
    }

    private void addDateFilters() throws DriverException {
        String key;
        DateTime dt;

        // An exact date produces only transaction_date and no range parameters.
        key = "transactiondate_" + FilterOperator.EQUAL;
        if (dateFilters.containsKey(key)) {
            dt = DateTime.parse(dateFilters.get(key).getValue(), "yyyy-MM-dd", false);
            filters.put("transaction_date", new FilterCondition("transaction_date", dt.format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
        } else {
            key = "transactiondate_" + FilterOperator.BIGGER;

            if (dateFilters.containsKey(key)) {
                dt = DateTime.parse(dateFilters.get(key).getValue(), "yyyy-MM-dd", false);
                // The parameter bound is inclusive, so a strict greater-than moves one day
                // forward: a filter after day D sends D + 1.
                dt.addDays(1);
                filters.put("from_transaction_date", new FilterCondition("from_transaction_date", dt.format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
            } else {
                key = "transactiondate_" + FilterOperator.BIGGER_EQUAL;
                if (dateFilters.containsKey(key)) {
                    FilterCondition cf = dateFilters.get(key);
                    filters.put("from_transaction_date", new FilterCondition("from_transaction_date", DateTime.parse(cf.getValue(), "yyyy-MM-dd", false).format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
                } else {
                    // When only an upper bound is given, the lower bound falls back to the fixed
                    // earliest date in the code.
                    key = "transactiondate_" + FilterOperator.SMALLER;
                    if (dateFilters.containsKey(key)) {
                        filters.put("from_transaction_date", new FilterCondition("from_transaction_date", "1970/01/01", FilterOperator.EQUAL, null));
                    } else {
                        key = "transactiondate_" + FilterOperator.SMALLER_EQUAL;
                        if (dateFilters.containsKey(key)) {
                            filters.put("from_transaction_date", new FilterCondition("from_transaction_date", "1970/01/01", FilterOperator.EQUAL, null));
                        } else if (!StringUtils.isEmpty(startDate)) {
                            dt = DateTime.parse(startDate, "yyyy-MM-dd", false);
                            filters.put("from_transaction_date", new FilterCondition("from_transaction_date", dt.format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
                        } else {
                            dt = DateTime.now();
                            dt.addMonths(-3);
                            filters.put("from_transaction_date", new FilterCondition("from_transaction_date", dt.format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
                        }
                    }
                }
            }
            key = "transactiondate_" + FilterOperator.SMALLER;
            if (dateFilters.containsKey(key)) {
                dt = DateTime.parse(dateFilters.get(key).getValue(), "yyyy-MM-dd", false);
                // A strict less-than moves one day back for the same reason, so a filter before
                // day D sends D - 1. With no upper bound at all, the end is today.
                dt.addDays(-1);
                filters.put("to_transaction_date", new FilterCondition("to_transaction_date", dt.format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
            } else {
                key = "transactiondate_" + FilterOperator.SMALLER_EQUAL;
                if (dateFilters.containsKey(key)) {
                    FilterCondition cf = dateFilters.get(key);
                    filters.put("to_transaction_date", new FilterCondition("to_transaction_date", DateTime.parse(cf.getValue(), "yyyy-MM-dd", false).format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
                } else {
                    filters.put("to_transaction_date", new FilterCondition("to_transaction_date", DateTime.now().format("yyyy/MM/dd"), FilterOperator.EQUAL, null));
                }
            }
        }
    }

    @Override
    public boolean addFilter(FilterOperator fop, FilterOperand column, FilterOperand value, boolean not) throws DriverException {

        boolean process = false;
        boolean isDate = StringUtils.equalsIgnoreCase(column.getColumn().getName(), "transactiondate");
        // A filter is accepted only when the column's metadata marks it filterable and lists the
        // operator as supported. The return value tells the caller whether the filter was
        // accepted.
        if (StringUtils.toBoolean(column.metadata.getAttribute("other:filterable"), false) && ConfigParser.containsOperator(column.metadata.getAttribute("other:supportedoperators"), fop)) {

            if (isDate) {
                process = true;
                String key = column.metadata.getName().toLowerCase() + "_" + fop;
                dateFilters.put(key, new FilterCondition(column.text, value.text, fop, column.metadata));
            } else {
                process = true;
                // Other filters are keyed by column name alone, so a second condition on the same
                // column replaces the first.
                filters.put(column.metadata.getName().toLowerCase(), new FilterCondition(column.text, value.text, fop, column.metadata));
            }
        }

        return process;
    }

    public void setStartDate(String sdate) {
        startDate = sdate;
    }

    public boolean hasEqualValue() {
        return hasEqualValue;
    }

    public String getEqualValue() {
        return equalValue;
    }

    public void initFromContext(ConnectionContext ctx) {
        setStartDate(ctx.getProperty("StartDate"));
    }
}
