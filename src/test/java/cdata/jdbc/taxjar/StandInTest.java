/*
 * Base for the driver tests. One TaxJarApiServer runs per test class on a port the system picks,
 * and helpers build jdbc:taxjar: URLs aimed at it, open connections and turn results into lists of
 * text rows. url() reads the server's port, so it works only after startServer has run.
 */
package cdata.jdbc.taxjar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import standin.TaxJarApiServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the TaxJar API stand-in for a test class and connects to it through DriverManager.
 */
abstract class StandInTest {

    static final String KEY = "test-key";
    static TaxJarApiServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system choose a free port. The server is started with KEY, and url()
        // sends the same key as APIKey.
        server = TaxJarApiServer.start(0, KEY);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    static String url(String extra) {
        // extra follows the trailing ';', so callers add further Name=Value; pairs. An empty extra
        // gives a connection without StartDate.
        return "jdbc:taxjar:APIKey=" + KEY + ";BaseURL=http://127.0.0.1:" + server.port() + "/v2;" + extra;
    }

    static Connection connect() throws SQLException {
        // Most tests connect this way, so Orders listings start from this StartDate.
        return DriverManager.getConnection(url("StartDate=2024-01-01;"));
    }

    /** The rows of a query, each column's value as text. */
    static List<List<String>> rows(Connection connection, String sql) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            return rows(rs);
        }
    }

    static List<List<String>> rows(ResultSet rs) throws SQLException {
        List<List<String>> rows = new ArrayList<>();
        while (rs.next()) {
            List<String> row = new ArrayList<>();
            // Columns are read 1-based through getString, so a SQL NULL becomes a null element
            // rather than text.
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                row.add(rs.getString(c));
            }
            rows.add(row);
        }
        return rows;
    }

    static int update(Connection connection, String sql) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // Returns executeUpdate's affected-row count and closes the statement before
            // returning.
            return statement.executeUpdate(sql);
        }
    }
}
