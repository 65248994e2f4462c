/*
 * Exercises the driver's EXEC procedures, prepared-statement binding, the metadata-cache reset and
 * the licence procedures against the local TaxJarApiServer that StandInTest starts. Each test
 * opens its own connection and either reads rows as text through the shared rows helpers or checks
 * the exact SQLException message for bad input. The expected amounts follow from the rates this
 * server gives for the ZIPs used, and several assertions trace them arithmetically.
 */
package cdata.jdbc.taxjar;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcedureTest extends StandInTest {

    /**
     * This shared CalculateTaxes prefix ends in ", " so each test can append its remaining inputs.
     * String replaces on it move the destination to a New York ZIP.
     */
    private static final String CALCULATE = "EXEC CalculateTaxes FromCountry = 'US', FromZip = '92093', FromState = 'CA', "
            + "ToCountry = 'US', ToZip = '90002', ToState = 'CA', Amount = 15, Shipping = 1.5, ";

    @Test
    void getTaxRateGivesTheZipsRates() throws SQLException {
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("EXEC GetTaxRate ZIP = '90002'")) {
            assertInstanceOf(TaxJarSPResultSet.class, rs);
            assertTrue(rs.next());
            assertEquals(List.of("CA", "LOS ANGELES", "LOS ANGELES"), List.of(rs.getString("State"), rs.getString("County"), rs.getString("City")));
            assertEquals(0.1025, rs.getDouble("CombinedRate"));
            assertFalse(rs.getBoolean("FreightTaxable"));
            assertFalse(rs.next());
            // An unknown ZIP surfaces the API's not-found text unchanged as the message. A missing
            // required input is rejected with a message naming the input and the procedure.
            SQLException e = assertThrows(SQLException.class, () -> rows(c, "EXEC GetTaxRate ZIP = '00000'"));
            assertEquals("Resource can't be found: no rate for ZIP 00000", e.getMessage());
            assertEquals("The input ZIP of GetTaxRate is required.", assertThrows(SQLException.class, () -> rows(c, "EXEC GetTaxRate Country = 'US'")).getMessage());
        }
    }

    @Test
    void calculateTaxesWithTheLineItemInputs() throws SQLException {
        // The line item is given through separate LineItemQuantity and LineItemUnitPrice inputs.
        // 15 at the 0.1025 rate is 1.5375, which matches the expected 1.54. The aggregate columns
        // hold JSON text that the test parses.
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(CALCULATE + "LineItemQuantity = 1, LineItemUnitPrice = 15")) {
            assertTrue(rs.next());
            assertEquals(1.54, rs.getDouble("AmountToCollect"));
            assertEquals("LOS ANGELES", new JSONObject(rs.getString("JurisdictionAggregate")).getString("city"));
            assertEquals(15, new JSONObject(rs.getString("BreakdownAggregate")).getJSONArray("line_items").getJSONObject(0).getInt("taxable_amount"));
        }
    }

    @Test
    void calculateTaxesBodyPaths() throws SQLException {
        try (Connection c = connect()) {
            // LineItems takes a JSON array as a string. Item a is 2 x 5 = 10 and item b is 1 x 10
            // less a discount of 2 = 8, so the aggregate row's third column is 18.0.
            String items = "[{\"id\":\"a\",\"quantity\":2,\"unit_price\":5},{\"id\":\"b\",\"quantity\":1,\"unit_price\":10,\"discount\":2}]";
            List<String> aggregate = rows(c, CALCULATE + "LineItems = '" + items + "'").get(0);
            assertEquals("18.0", aggregate.get(2), "both line items of the array are taxed");
            // Replacing "'CA', Amount" changes only ToState, because it is the one state followed
            // by Amount. With no line items the taxable base is Amount 15 plus shipping 1.5 =
            // 16.5, and 16.5 x 0.08875 = 1.464, shown as 1.46.
            List<String> noItems = rows(c, CALCULATE.replace("90002", "10001").replace("'CA', Amount", "'NY', Amount") + "ExemptionType = 'non_exempt'").get(0);
            assertEquals(List.of("16.5", "1.5", "16.5", "1.46"), noItems.subList(0, 4), "amount and taxed shipping at 0.08875");
            // Column index 8 echoes the ExemptionType input back.
            assertEquals("non_exempt", noItems.get(8));
            // A LineItems value that is not a JSON array and an input name the procedure lacks
            // both fail with their own messages.
            assertTrue(assertThrows(SQLException.class, () -> rows(c, CALCULATE + "LineItems = 'not json'")).getMessage().contains("is not a JSON array"));
            assertEquals("Nope is not an input of CalculateTaxes.", assertThrows(SQLException.class, () -> rows(c, CALCULATE + "Nope = 1")).getMessage());
        }
    }

    @Test
    void validateAddressAndVat() throws SQLException {
        try (Connection c = connect()) {
            // ValidateAddress returns its matches as one JSON array string in the first column,
            // with the street upper-cased.
            String addresses = rows(c, "EXEC ValidateAddress Country = 'US', State = 'CA', ZIP = '90002', City = 'Los Angeles', Street = '1 Main St'").get(0).get(0);
            assertEquals("1 MAIN ST", new org.json.JSONArray(addresses).getJSONObject(0).getString("street"));
            // A valid VAT number gives three true flags followed by the country code and the
            // number split apart. A too-short one gives false in the first column.
            List<String> vat = rows(c, "EXEC ValidateVAT VAT = 'GB980780684'").get(0);
            assertEquals(List.of("true", "true", "true", "GB", "980780684"), vat.subList(0, 5));
            assertEquals("false", rows(c, "EXEC ValidateVAT VAT = '12'").get(0).get(0));
        }
    }

    @Test
    void preparedStatementsBindTheirParameters() throws SQLException {
        try (Connection c = connect()) {
            // The '?' is bound with setString, and the parameter metadata then reports VARCHAR for
            // it.
            try (PreparedStatement ps = c.prepareStatement("SELECT CustomerID, Name FROM Customers WHERE CustomerID = ?")) {
                ps.setString(1, "c1");
                assertEquals(List.of(List.of("c1", "Dunder Mifflin Paper Company")), rows(ps.executeQuery()));
                ParameterMetaData meta = ps.getParameterMetaData();
                assertEquals(1, meta.getParameterCount());
                assertEquals(Types.VARCHAR, meta.getParameterType(1));
            }
            try (PreparedStatement ps = c.prepareStatement("UPDATE Customers SET Name = ? WHERE CustomerID = ?")) {
                assertEquals(2, ps.getParameterMetaData().getParameterCount());
                ps.setString(1, "Austin City");
                // Running the update with parameter 2 unset fails with a message naming that
                // parameter. Once both are set it reports one row. Index 3 is out of range for
                // this two-parameter statement.
                assertEquals("No value is set for parameter 2.", assertThrows(SQLException.class, ps::executeUpdate).getMessage());
                ps.setString(2, "c2");
                assertEquals(1, ps.executeUpdate());
                assertThrows(SQLException.class, () -> ps.setString(3, "x"));
            }
            // The update is confirmed by reading the customer back through a plain statement.
            assertEquals(List.of(List.of("Austin City")), rows(c, "SELECT Name FROM Customers WHERE CustomerID = 'c2'"));
            // The '?' inside the quoted 'Why?' is literal text, so only one parameter is counted,
            // and setInt makes it report INTEGER.
            try (PreparedStatement ps = c.prepareStatement("SELECT * FROM Categories WHERE Name <> 'Why?' AND ProductTaxCode = ?")) {
                ps.setInt(1, 20010);
                assertEquals(1, ps.getParameterMetaData().getParameterCount());
                assertEquals(Types.INTEGER, ps.getParameterMetaData().getParameterType(1));
                assertEquals(1, rows(ps.executeQuery()).size());
            }
        }
    }

    @Test
    void clearMetadataCacheDropsTheParsedScripts() throws SQLException {
        try (Connection c = connect()) {
            // The test keeps the map returned by getScripts and sees it change afterwards, so the
            // entries come and go as queries and SYS_CLEARMETADATACACHE run.
            Map<String, ?> scripts = c.unwrap(TaxJarConnection.class).getSession().getScripts();
            rows(c, "SELECT * FROM Categories");
            rows(c, "SELECT * FROM NexusRegions");
            // With Name, the procedure drops only that table's entry, keyed by the upper-cased
            // script name. Without Name it empties the map and returns no rows.
            rows(c, "EXEC SYS_CLEARMETADATACACHE Name = 'Categories'");
            assertFalse(scripts.containsKey("CATEGORIES.RSD"));
            assertTrue(scripts.containsKey("NEXUSREGIONS.RSD"));
            assertTrue(rows(c, "EXEC SYS_CLEARMETADATACACHE").isEmpty());
            assertTrue(scripts.isEmpty());
            // Querying Categories again parses its script back into the map.
            assertEquals(3, rows(c, "SELECT * FROM Categories").size());
            assertTrue(scripts.containsKey("CATEGORIES.RSD"));
        }
    }

    @Test
    void theLicenceServerRefuses(@TempDir Path dir) throws SQLException {
        Path file = dir.resolve("licence.lic");
        try (Connection c = connect()) {
            for (String sql : new String[] {
                    "EXEC SYS_ACTIVATELICENSE ProductKey = 'x', FileLocation = '" + file + "'",
                    "EXEC SYS_INSTALLTRIALLICENSE Name = 'a', Email = 'a@b.c', FileLocation = '" + file + "'"}) {
                SQLException e = assertThrows(SQLException.class, () -> rows(c, sql));
                assertTrue(e.getMessage().startsWith("The licence server refused"), e.getMessage());
            }
        }
        assertFalse(Files.exists(file));
    }
}
