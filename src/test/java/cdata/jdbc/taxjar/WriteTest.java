/*
 * Exercises inserts, updates and deletes on Customers, Orders and Refunds, and checks each write
 * by reading it back on the same connection. Child rows reach a parent insert through its
 * Aggregate column, either as JSON text or as the name of a #TEMP table filled earlier. Failures
 * surface as SQLException, whose error code carries the HTTP status. The tests expect records c1,
 * c2, o2, o3 and r1 to exist beforehand, and they compare every value read back as a string.
 */
package cdata.jdbc.taxjar;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class WriteTest extends StandInTest {

    @Test
    void insertCustomerWithItsExemptRegions() throws SQLException {
        try (Connection c = connect()) {
            // The exempt regions go in as a JSON array, yet the insert still counts as one row.
            assertEquals(1, update(c, "INSERT INTO Customers (CustomerID, ExemptionType, Name, State, ExemptRegionsAggregate) "
                    + "VALUES ('c9', 'wholesale', 'Acme', 'TX', '[{\"country\":\"US\",\"state\":\"TX\"}]')"));
            assertEquals(List.of(List.of("c9", "wholesale", "Acme", "TX")),
                    rows(c, "SELECT CustomerID, ExemptionType, Name, State FROM Customers WHERE CustomerID = 'c9'"));
            // Each JSON region becomes a CustomerExemptRegions row, and SELECT * lists it as
            // customer ID, state, country, so {"country":"US","state":"TX"} reads back as c9, TX,
            // US.
            assertEquals(List.of(List.of("c9", "TX", "US")), rows(c, "SELECT * FROM CustomerExemptRegions WHERE CustomerID = 'c9'"));
        }
    }

    @Test
    void insertOrderWithLineItemsFromATempTable() throws SQLException {
        try (Connection c = connect()) {
            assertEquals(1, update(c, "INSERT INTO OrderLineItems#TEMP (ID, Quantity, ProductIdentifier, UnitPrice, SalesTax) VALUES ('1', 2, 'P-1', 10.5, 1.0)"));
            // UnitPrice is written as the integer 4, which is why the read-back below expects
            // "4.0".
            update(c, "INSERT INTO OrderLineItems#TEMP (ID, Quantity, ProductIdentifier, UnitPrice, SalesTax) VALUES ('2', 1, 'P-2', 4, 0.5)");
            assertEquals(1, update(c, "INSERT INTO Orders (TransactionID, TransactionDate, ToCountry, ToZip, ToState, Amount, Shipping, SalesTax, LineItemsAggregate) "
                    + "VALUES ('o9', '2024-01-05', 'US', '90002', 'CA', 25, 0, 1.5, 'OrderLineItems#TEMP')"));
            // Both temp rows are attached to o9. Quantities read back as integers and prices as
            // decimals.
            assertEquals(List.of(List.of("o9", "1", "2", "P-1", "10.5"), List.of("o9", "2", "1", "P-2", "4.0")),
                    rows(c, "SELECT TransactionID, ID, Quantity, ProductIdentifier, UnitPrice FROM OrderLineItems WHERE TransactionID = 'o9'"));
            // o10 names no aggregate, so the query below must find no line items for it.
            update(c, "INSERT INTO Orders (TransactionID, TransactionDate, ToCountry, ToZip, ToState, Amount, Shipping, SalesTax) "
                    + "VALUES ('o10', '2024-01-06', 'US', '90002', 'CA', 5, 0, 0.5)");
            assertEquals(List.of(), rows(c, "SELECT ID FROM OrderLineItems WHERE TransactionID = 'o10'"), "a temp table is read once");
            // The o9 insert emptied the temp table, so naming it again fails before any order is
            // created, as the 404 below confirms.
            assertEquals("The temp table OrderLineItems#TEMP of OrderLineItems has no rows.", assertThrows(SQLException.class, () -> update(c,
                    "INSERT INTO Orders (TransactionID, TransactionDate, ToCountry, ToZip, ToState, Amount, Shipping, SalesTax, LineItemsAggregate) "
                    + "VALUES ('o11', '2024-01-07', 'US', '90002', 'CA', 5, 0, 0.5, 'OrderLineItems#TEMP')")).getMessage());
            assertEquals(404, assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Orders WHERE TransactionID = 'o11'")).getErrorCode());
        }
    }

    @Test
    void insertRefundWithLineItemsFromATempTable() throws SQLException {
        try (Connection c = connect()) {
            // A negative unit price is stored and read back as written.
            update(c, "INSERT INTO RefundLineItems#TEMP (ID, Quantity, UnitPrice) VALUES ('1', 1, -15.5)");
            assertEquals(1, update(c, "INSERT INTO Refunds (TransactionID, TransactionReferenceID, TransactionDate, ToCountry, ToZip, ToState, "
                    + "Amount, Shipping, SalesTax, LineItemsAggregate) VALUES ('r9', 'o1', '2024-01-25', 'US', '90002', 'CA', -15.5, 0, -1.59, 'RefundLineItems#TEMP')"));
            assertEquals(List.of(List.of("r9", "1", "1", "-15.5")),
                    rows(c, "SELECT TransactionID, ID, Quantity, UnitPrice FROM RefundLineItems WHERE TransactionID = 'r9'"));
        }
    }

    @Test
    void updateKeepsTheStoredFields() throws SQLException {
        try (Connection c = connect()) {
            // Only Name is set, yet c1's ExemptionType, ZIP and both exempt regions must survive,
            // so an update must not blank the fields it leaves out.
            assertEquals(1, update(c, "UPDATE Customers SET Name = 'Scranton Paper' WHERE CustomerID = 'c1'"));
            assertEquals(List.of(List.of("Scranton Paper", "wholesale", "18504", "[{\"country\":\"US\",\"state\":\"FL\"},{\"country\":\"US\",\"state\":\"PA\"}]")),
                    rows(c, "SELECT Name, ExemptionType, ZIP, ExemptRegionsAggregate FROM Customers WHERE CustomerID = 'c1'"));
        }
    }

    @Test
    void updateOrderKeepsItsLineItems() throws SQLException {
        try (Connection c = connect()) {
            assertEquals(1, update(c, "UPDATE Orders SET Amount = 30, ToCity = 'LA' WHERE TransactionID = 'o2'"));
            // ToZip, which the update does not touch, keeps its stored value.
            assertEquals(List.of(List.of("30.0", "LA", "10001")), rows(c, "SELECT Amount, ToCity, ToZip FROM Orders WHERE TransactionID = 'o2'"));
            // The order's two line items survive an update that names none of them.
            assertEquals(2, rows(c, "SELECT ID FROM OrderLineItems WHERE TransactionID = 'o2'").size());
            // An UPDATE must name the key with =, and a WHERE on any other column is refused with
            // this message.
            assertEquals("The WHERE clause must give the key of Orders with =.",
                    assertThrows(SQLException.class, () -> update(c, "UPDATE Orders SET Amount = 1 WHERE ToZip = '10001'")).getMessage());
        }
    }

    @Test
    void deleteRemovesTheRecord() throws SQLException {
        try (Connection c = connect()) {
            // Each triple is a table, its key column and the key of a record that exists
            // beforehand.
            for (String[] t : new String[][] {{"Orders", "TransactionID", "o3"}, {"Customers", "CustomerID", "c2"}, {"Refunds", "TransactionID", "r1"}}) {
                assertEquals(1, update(c, "DELETE FROM " + t[0] + " WHERE " + t[1] + " = '" + t[2] + "'"));
                // A keyed SELECT for a missing record throws with code 404, whereas a filtered
                // child query returns no rows.
                SQLException e = assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM " + t[0] + " WHERE " + t[1] + " = '" + t[2] + "'"));
                assertEquals(404, e.getErrorCode());
            }
            // Deleting the same order a second time also ends in 404.
            assertEquals(404, assertThrows(SQLException.class, () -> update(c, "DELETE FROM Orders WHERE TransactionID = 'o3'")).getErrorCode());
        }
    }

    @Test
    void insertingATakenIdEndsInTheApisError() throws SQLException {
        try (Connection c = connect()) {
            SQLException e = assertThrows(SQLException.class,
                    () -> update(c, "INSERT INTO Customers (CustomerID, ExemptionType, Name) VALUES ('c1', 'wholesale', 'Dup')"));
            // The message and the 422 code come through from the API's answer unchanged.
            assertEquals("customer with customer_id c1 already exists", e.getMessage());
            assertEquals(422, e.getErrorCode());
        }
    }
}
