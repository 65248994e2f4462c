package WelvoLix;

/**
 * Reads the connection's and the scripts' settings into requests and checks.
 */
public class ConfigParser {

    /** A request against the API's base URL for this connection. */
    public static RestRequest createRequest(ConnectionProperties connection) throws DriverException {
        return new RestRequest(TaxJarSupport.getBaseUrl(connection));
    }

    /**
     * Whether a column's other:supportedoperators (such as "=,IN") lists the operator; where the
     * column lists none, every operator passes.
     */
    public static boolean containsOperator(String supportedOperators, FilterOperator fop) {
        if (StringUtils.isEmpty(supportedOperators)) {
            return true;
        }
        for (String op : supportedOperators.split(",")) {
            if (op.trim().equalsIgnoreCase(fop.getSymbol())) {
                return true;
            }
        }
        return false;
    }
}
