/*
 * Registers itself with DriverManager when the class loads and turns a jdbc:taxjar: URL into a
 * TaxJarConnection. connect copies the caller's Properties first and then writes each Name=Value
 * pair from the URL over them, so a URL pair replaces the same key. The merged set is wrapped in
 * DriverProperties for the connection; getPropertyInfo only describes the four properties the
 * driver documents.
 */
package cdata.jdbc.taxjar;

import CymeNia.DriverProperties;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The TaxJar JDBC driver. It takes URLs of the form jdbc:taxjar:Name=Value;Name=Value; and merges
 * them with the given Properties; a value in the URL wins.
 */
public class TaxJarDriver implements Driver {

    private static final String PREFIX = "jdbc:taxjar:";

    static {
        try {
            DriverManager.registerDriver(new TaxJarDriver());
        } catch (SQLException e) {
            // A registration failure surfaces as ExceptionInInitializerError, so the class fails
            // to load instead of loading without being registered.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        // The prefix match ignores case, so JDBC:TAXJAR: is accepted too, and a null URL gives
        // false instead of throwing.
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            // Returning null instead of throwing follows the Driver contract and lets
            // DriverManager try its other drivers for a URL that is not ours.
            return null;
        }
        Properties merged = new Properties();
        if (info != null) {
            merged.putAll(info);
        }
        // Pairs are split on ';' only, so a value cannot contain a semicolon, and split drops the
        // empty piece after a trailing ';'. For example, APIKey=k;UseSandbox=true; gives APIKey=k
        // and UseSandbox=true.
        for (String pair : url.substring(PREFIX.length()).split(";")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pieces with no '=' and pieces that start with '=' and so have no name.
            // The value keeps any later '=' characters because only the first one splits.
            if (eq > 0) {
                merged.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return new TaxJarConnection(new DriverProperties(merged));
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        String[][] names = {
            {"APIKey", "The TaxJar API token."},
            {"UseSandbox", "Whether to use the TaxJar sandbox API."},
            {"StartDate", "The earliest transaction date (yyyy-MM-dd) that Orders and Refunds list."},
            {"BaseURL", "The API's base URL, in place of the TaxJar one."}
        };
        DriverPropertyInfo[] result = new DriverPropertyInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            // The current value of each entry comes from info when it is given and is null
            // otherwise; pairs in the URL itself are not read here.
            result[i] = new DriverPropertyInfo(names[i][0], info == null ? null : info.getProperty(names[i][0]));
            result[i].description = names[i][1];
        }
        return result;
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("The TaxJar driver does not log through java.util.logging.");
    }
}
