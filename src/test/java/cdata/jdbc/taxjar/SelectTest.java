/*
 * Checks SELECT on the API tables: full listings, lookups by ID and by IN lists, child tables that
 * repeat their parent's columns, and WHERE conditions on Orders. Date conditions on Orders are
 * expected to narrow the listing itself. Other conditions narrow the fetched rows, and the
 * expected rows show both kinds combine. Without a date condition, Orders is bounded by the
 * StartDate that StandInTest.connect sets.
 */
package cdata.jdbc.taxjar;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SelectTest extends StandInTest {

    @Test
    void customersListEveryCustomerFetchedByItsId() throws SQLException {
        try (Connection c = connect()) {
            List<List<String>> rows = rows(c, "SELECT CustomerID, Name, ExemptRegionsAggregate FROM Customers");
            assertEquals(List.of("c1", "c2"), List.of(rows.get(0).get(0), rows.get(1).get(0)));
            // ExemptRegionsAggregate comes back as JSON array text, one object for each region.
            assertEquals("[{\"country\":\"US\",\"state\":\"TX\"}]", rows.get(1).get(2));
        }
    }

    @Test
    void customerByIdAndByIn() throws SQLException {
        try (Connection c = connect()) {
            assertEquals(List.of(List.of("c2", "City of Austin")), rows(c, "SELECT CustomerID, Name FROM Customers WHERE CustomerID = 'c2'"));
            assertEquals(List.of(List.of("c2", "government", "City of Austin", "US", "TX", "78701", "Austin", "301 W 2nd St", "[{\"country\":\"US\",\"state\":\"TX\"}]")),
                    rows(c, "SELECT * FROM Customers WHERE CustomerID = 'c2'"));
            // IN returns rows in the list's order, c2 before c1, not in the listing order.
            assertEquals(List.of(List.of("c2"), List.of("c1")), rows(c, "SELECT CustomerID FROM Customers WHERE CustomerID IN ('c2', 'c1')"));
        }
    }

    @Test
    void unknownIdEndsInTheApisNotFound() throws SQLException {
        try (Connection c = connect()) {
            // One unknown ID in an IN list fails the whole query. The API's message becomes the
            // exception message, and its HTTP status 404 becomes the error code.
            SQLException e = assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Customers WHERE CustomerID IN ('c1', 'zz')"));
            assertEquals("Resource can't be found: no customer zz", e.getMessage());
            assertEquals(404, e.getErrorCode());
        }
    }

    @Test
    void exemptRegionsGiveARowARegionWithTheCustomer() throws SQLException {
        try (Connection c = connect()) {
            // Each exempt region becomes its own row carrying the customer's ID, so c1 with two
            // regions gives two rows.
            assertEquals(List.of(List.of("c1", "FL", "US"), List.of("c1", "PA", "US")),
                    rows(c, "SELECT * FROM CustomerExemptRegions WHERE CustomerID = 'c1'"));
        }
    }

    @Test
    void ordersInADateRange() throws SQLException {
        try (Connection c = connect()) {
            // Both bounds are inclusive; o1 and o2 fall inside the month and o3 does not.
            assertEquals(List.of(List.of("o1"), List.of("o2")),
                    rows(c, "SELECT TransactionID FROM Orders WHERE TransactionDate >= '2024-01-01' AND TransactionDate <= '2024-01-31'"));
        }
    }

    @Test
    void dateConditionsMapToTheApisDateFilters() throws SQLException {
        try (Connection c = connect()) {
            // These comparisons sit around o1's and o2's dates. > excludes o1, which is dated
            // exactly at the bound; < excludes o2 at its own date; <= keeps it.
            assertEquals(List.of(List.of("o2"), List.of("o3")), rows(c, "SELECT TransactionID FROM Orders WHERE TransactionDate > '2024-01-15'"));
            assertEquals(List.of(List.of("o1")), rows(c, "SELECT TransactionID FROM Orders WHERE TransactionDate < '2024-01-28'"));
            assertEquals(List.of(List.of("o2")), rows(c, "SELECT TransactionID FROM Orders WHERE TransactionDate = '2024-01-28'"));
            assertEquals(List.of(List.of("o1"), List.of("o2")), rows(c, "SELECT TransactionID FROM Orders WHERE TransactionDate <= '2024-01-28'"));
            // Without a date condition the listing runs from StartDate to today and returns all
            // three orders.
            assertEquals(3, rows(c, "SELECT * FROM Orders").size(), "from StartDate to today");
            // A date that cannot be parsed fails the query instead of matching nothing.
            assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Orders WHERE TransactionDate > 'soon'"));
        }
        // url("") leaves out StartDate, so the listing falls back to the window named in the
        // message, which holds none of these orders.
        try (Connection c = DriverManager.getConnection(url(""))) {
            assertTrue(rows(c, "SELECT * FROM Orders").isEmpty(), "three months back to today");
        }
    }

    @Test
    void orderLineItemsCarryTheirOrdersColumns() throws SQLException {
        try (Connection c = connect()) {
            // Every line item repeats its order's TransactionID and TransactionDate; o2 has two
            // items.
            assertEquals(List.of(List.of("o2", "2024-01-28 00:00:00.0", "1", "2", "10.0"), List.of("o2", "2024-01-28 00:00:00.0", "2", "1", "20.0")),
                    rows(c, "SELECT TransactionID, TransactionDate, ID, Quantity, UnitPrice FROM OrderLineItems WHERE TransactionID = 'o2'"));
        }
    }

    @Test
    void refundsAndTheirLineItems() throws SQLException {
        try (Connection c = connect()) {
            assertEquals(List.of(List.of("r1", "o1")), rows(c, "SELECT TransactionID, TransactionReferenceID FROM Refunds"));
            // The refund points back to order o1 through TransactionReferenceID, and its line item
            // carries a negative unit price.
            assertEquals(List.of(List.of("r1", "1", "-15.5")), rows(c, "SELECT TransactionID, ID, UnitPrice FROM RefundLineItems WHERE TransactionID = 'r1'"));
        }
    }

    @Test
    void conditionsTheApiCannotTakeNarrowTheRows() throws SQLException {
        try (Connection c = connect()) {
            // These conditions are applied to the fetched orders. The comparison > 'b' is on text,
            // so it keeps 'ebay'.
            assertEquals(List.of(List.of("o1", "CA")), rows(c, "SELECT TransactionID, ToState FROM Orders WHERE ToState = 'CA'"));
            assertEquals(List.of(List.of("o3")), rows(c, "SELECT TransactionID FROM Orders WHERE Provider = 'ebay'"));
            assertEquals(List.of(List.of("o3", "ebay")), rows(c, "SELECT TransactionID, Provider FROM Orders WHERE Provider > 'b'"));
            // An ID lookup combined with a condition the order fails yields no rows rather than an
            // error.
            assertTrue(rows(c, "SELECT TransactionID FROM Orders WHERE TransactionID = 'o3' AND Provider = 'api'").isEmpty());
        }
    }

    @Test
    void slicesOfAnInListFetchEachId() throws SQLException {
        try (Connection c = connect()) {
            // Rows follow the IN list's order, o3 then o1. In the second query o1's Amount of 17.0
            // fails > 20, so only o3 at 25.0 remains.
            assertEquals(List.of(List.of("o3", "1"), List.of("o1", "1")),
                    rows(c, "SELECT TransactionID, ID FROM OrderLineItems WHERE TransactionID IN ('o3', 'o1')"));
            assertEquals(List.of(List.of("o3", "25.0")), rows(c, "SELECT TransactionID, Amount FROM Orders WHERE TransactionID IN ('o1', 'o3') AND Amount > 20"));
        }
    }
}
