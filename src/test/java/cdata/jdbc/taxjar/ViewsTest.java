/*
 * Covers the views Categories, NexusRegions, SummarizedRates and Sys_Connect, along with column
 * projection and metadata and WHERE filtering on view rows. It also covers API-key errors, how the
 * URL and Properties merge, type conversion in the result set, and the messages for statements the
 * driver rejects. Every connection goes through DriverManager to the local TaxJarApiServer, mostly
 * through StandInTest.connect.
 */
package cdata.jdbc.taxjar;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ViewsTest extends StandInTest {

    @Test
    void categoriesGiveEveryCategoryWithItsFields() throws SQLException {
        try (Connection c = connect()) {
            List<List<String>> rows = rows(c, "SELECT * FROM Categories");
            assertEquals(3, rows.size());
            // Each Categories row holds ProductTaxCode, Name and Description in that order.
            assertEquals(List.of("20010", "Clothing", "All human wearing apparel suitable for general use"), rows.get(0));
        }
    }

    @Test
    void nexusRegionsProjectTheSelectedColumns() throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT CountryCode, RegionCode AS Code, Region FROM NexusRegions")) {
            ResultSetMetaData meta = rs.getMetaData();
            assertEquals(3, meta.getColumnCount());
            // The AS alias becomes the column label, while getTableName still gives the source
            // table.
            assertEquals("Code", meta.getColumnLabel(2));
            assertEquals("NexusRegions", meta.getTableName(1));
            assertEquals(List.of(List.of("US", "CA", "California"), List.of("US", "NY", "New York")), rows(rs));
        }
    }

    @Test
    void summarizedRatesReadNestedFieldsAndLeaveColumnsWithoutInternalNameEmpty() throws SQLException {
        try (Connection c = connect()) {
            // Columns at indexes 1 and 3 are expected to be null. The others carry the country,
            // the region and, from index 4 on, two label-and-rate pairs.
            List<String> ca = rows(c, "SELECT * FROM SummarizedRates WHERE RegionCode = 'CA'").get(0);
            assertEquals("US", ca.get(0));
            assertNull(ca.get(1));
            assertEquals("CA", ca.get(2));
            assertNull(ca.get(3));
            assertEquals(List.of("State Tax", "0.0625", "Tax", "0.09"), ca.subList(4, 8));
        }
    }

    @Test
    void whereOnAViewNarrowsTheRows() throws SQLException {
        try (Connection c = connect()) {
            assertEquals(List.of(List.of("30070", "Software as a Service")),
                    rows(c, "SELECT ProductTaxCode, Name FROM Categories WHERE ProductTaxCode = '30070'"));
            // <>, IN, text > and IS NULL all narrow the view's three rows. Every category has a
            // description, so IS NULL keeps none.
            assertEquals(2, rows(c, "SELECT * FROM Categories WHERE ProductTaxCode <> '30070'").size());
            assertEquals(2, rows(c, "SELECT * FROM Categories WHERE Name IN ('Clothing', 'Digital Goods')").size());
            assertEquals(1, rows(c, "SELECT * FROM Categories WHERE ProductTaxCode > '30000' AND Name <> 'Digital Goods'").size());
            assertEquals(0, rows(c, "SELECT * FROM Categories WHERE Description IS NULL").size());
        }
    }

    @Test
    void sysConnectSucceedsWithNoRows() throws SQLException {
        try (Connection c = connect()) {
            // Sys_Connect succeeds and returns no rows.
            assertTrue(rows(c, "SELECT * FROM Sys_Connect").isEmpty());
        }
    }

    @Test
    void keyErrorsReachTheCaller() throws SQLException {
        // With APIKey removed from the URL, the query fails with a message naming the required
        // property. A wrong key comes back as the API's 401 error, with the route in the message.
        try (Connection c = DriverManager.getConnection(url("").replace("APIKey=" + KEY + ";", ""))) {
            SQLException e = assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Sys_Connect"));
            assertEquals("The APIKey connection property is required.", e.getMessage());
        }
        try (Connection c = DriverManager.getConnection(url("").replace(KEY, "wrong"))) {
            SQLException e = assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Categories"));
            assertEquals("Not authorized for route 'GET /v2/categories'", e.getMessage());
            assertEquals(401, e.getErrorCode());
        }
    }

    @Test
    void propertiesMergeWithTheUrlWithoutRegardToCase() throws SQLException {
        // Lower-case apikey and baseurl still connect, so names match without regard to case.
        Properties info = new Properties();
        info.setProperty("apikey", KEY);
        String url = "jdbc:taxjar:baseurl=http://127.0.0.1:" + server.port() + "/v2;";
        try (Connection c = DriverManager.getConnection(url, info)) {
            assertEquals(3, rows(c, "SELECT * FROM Categories").size());
        }
        // The URL's APIKEY overrides the Properties' wrong APIKey even though the two spellings
        // differ.
        info.setProperty("APIKey", "wrong");
        try (Connection c = DriverManager.getConnection(url + "APIKEY=" + KEY + ";", info)) {
            assertEquals(3, rows(c, "SELECT * FROM Categories").size());
        }
    }

    @Test
    void resultSetConvertsByColumnType() throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT UserID, TransactionDate, Amount, ToZip, TransactionReferenceID FROM Orders WHERE TransactionID = 'o1'")) {
            ResultSetMetaData meta = rs.getMetaData();
            // The column types reported are INTEGER, TIMESTAMP, DOUBLE and VARCHAR. The getters
            // then convert: labels match ignoring case, getObject on the INTEGER column equals the
            // Integer 10649, and a VARCHAR ZIP still reads as an int.
            assertEquals(List.of(Types.INTEGER, Types.TIMESTAMP, Types.DOUBLE, Types.VARCHAR),
                    List.of(meta.getColumnType(1), meta.getColumnType(2), meta.getColumnType(3), meta.getColumnType(4)));
            assertTrue(rs.next());
            assertEquals(10649, rs.getInt("userid"));
            assertEquals(10649, rs.getObject(1));
            assertEquals("2024-01-15", rs.getDate(2).toString());
            assertEquals(17.0, rs.getDouble("Amount"));
            assertEquals(90002, rs.getInt("ToZip"));
            // A missing TransactionReferenceID reads as null and sets wasNull, while an unknown
            // label throws.
            assertNull(rs.getString(5));
            assertTrue(rs.wasNull());
            assertThrows(SQLException.class, () -> rs.getString("NoSuchColumn"));
            assertFalse(rs.next());
        }
    }

    @Test
    void badStatementsEndInAClearError() throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // Each of these fails with its own message: an unknown table, an unknown column,
            // INSERT on a view, SQL that does not parse and ORDER BY.
            assertEquals("There is no table or procedure NoSuchTable.",
                    assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM NoSuchTable")).getMessage());
            assertEquals("The column Nope is not in Categories.",
                    assertThrows(SQLException.class, () -> s.executeQuery("SELECT Nope FROM Categories")).getMessage());
            assertEquals("Categories does not support INSERT.",
                    assertThrows(SQLException.class, () -> s.executeUpdate("INSERT INTO Categories (Name) VALUES ('x')")).getMessage());
            assertTrue(assertThrows(SQLException.class, () -> s.executeQuery("SELEC nothing")).getMessage().startsWith("The SQL could not be parsed"));
            assertEquals("ORDER BY is not supported: a SELECT reads one table, its columns and a WHERE.",
                    assertThrows(SQLException.class, () -> s.executeQuery("SELECT Name FROM Customers ORDER BY Name")).getMessage());
            // Transactions are not supported, so setAutoCommit(false) and commit throw
            // SQLFeatureNotSupportedException.
            assertThrows(SQLFeatureNotSupportedException.class, () -> c.setAutoCommit(false));
            assertThrows(SQLFeatureNotSupportedException.class, c::commit);
        }
    }
}
