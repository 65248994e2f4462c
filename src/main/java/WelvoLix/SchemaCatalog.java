/*
 * Builds, once, when the class is first loaded, a fixed set of XML script definitions for data
 * tables, views and stored procedures, plus a matching list of per-table metadata arrays. Both are
 * held in static maps keyed by an uppercased schema name, and exactly one schema is registered.
 * Callers get an instance from forName or getDefault, which point the instance's fields at the
 * shared static objects. Scripts are then looked up by uppercased file-style names ending in .RSD
 * or .RSB. An unknown schema name yields an instance whose definitions and metadata stay empty.
 */
package WelvoLix;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * The definition and metadata of the database schema.
 */
public class SchemaCatalog {

  /**
   * Maps an uppercased schema name to that schema's definitions, and each inner map takes an
   * uppercased file-style key such as CUSTOMERS.RSD to the full XML script text. Only the static
   * initializer fills it, and forName hands the inner map itself to each instance, so every
   * catalog for a schema reads the same object.
   */
  private static Hashtable<String, Hashtable<String, String>> tables = 
    new Hashtable<String, Hashtable<String, String>>();

  /**
   * Maps an uppercased schema name to a list of metadata arrays, one per data table or view. Each
   * array holds a kind word, VIEW or TABLE, in slot 0, followed by six attribute name/value pairs,
   * so it has 13 elements: names sit at odd indexes and each value at the index after its name.
   */
  private static Hashtable<String, List<String[]>> tableMetadata =
    new Hashtable<String, List<String[]>>();

  /**
   * Per-instance handle on one schema's definitions. It starts as an empty map, so an instance
   * built for an unregistered name answers every lookup with null instead of failing. For a
   * registered schema, forName replaces it with the shared inner map from tables.
   */
  private Hashtable<String, String> definitions =
    new Hashtable<String, String>();

  /**
   * Per-instance metadata list, also empty by default for the same reason. For a registered
   * schema, forName swaps in the shared list from tableMetadata, and that list is what getTables
   * returns.
   */
  private List<String[]> catalogs =
    new ArrayList<String[]>();


  /**
   * Initialize tables for schemas.
   */
  static {
    // Runs before any definition is added and relies on tables and tableMetadata already being
    // non-null. Java runs static field initializers and static blocks in textual order, so those
    // two declarations have to stay above this block; otherwise the puts here would throw a
    // NullPointerException while the class initializes.
    initTables();

    // The definitions of the TaxJar schema.
    Hashtable<String, String> taxJarDefinitions = new Hashtable<String, String>();
    // The inner map is registered under the uppercased schema key before it is filled. The outer
    // map holds the same reference, so every put below is visible through tables without a second
    // registration. The first two puts after this, Categories and CustomerExemptRegions, are
    // read-only definitions with a GET block only.
    tables.put("TaxJar".toUpperCase(), taxJarDefinitions);

    // The definition of Categories.
    taxJarDefinitions.put(
    "CATEGORIES.RSD",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"Categories\" other:repeatElement=\"/json/categories\" desc=\"Lists all tax categories.\">"+
    "<attr name=\"ProductTaxCode\" xs:type=\"string\" other:internalname=\"product_tax_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Tax code of the given product category.\" />"+
    "<attr name=\"Name\" xs:type=\"string\" other:internalname=\"Name\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Name of the given product category.\" />"+
    "<attr name=\"Description\" xs:type=\"string\" other:internalname=\"Description\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Description of the given product category.\" />"+
    "</rsb:info>"+
    "<rsb:script method=\"GET\">"+
    "<rsb:set attr=\"operationName\" value=\"SimpleSelect\" />"+
    "<rsb:push op=\"taxjaradoProviderOperationCaller\" />"+
    "</rsb:script>"+

    "</rsb:script>"
    );

    // The definition of Customer Exempt Regions.
    taxJarDefinitions.put(
    "CUSTOMEREXEMPTREGIONS.RSD",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"CustomerExemptRegions\" other:repeatElement=\"/json/customer\" desc=\"Lists exempt regions of a customer.\">"+
    "<attr name=\"CustomerID\" key=\"true\" xs:type=\"string\" other:internalname=\"customer_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unique identifier of the given customer.\" />"+
    "<attr name=\"State\" xs:type=\"string\" other:internalname=\"exempt_regions/state\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Two-letter ISO country code where the customer is exempt.\" other:requestXPath=\"state\" />"+
    "<attr name=\"Country\" xs:type=\"string\" other:internalname=\"exempt_regions/country\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Two-letter ISO state code where the customer is exempt.\" other:requestXPath=\"country\" />"+
    "</rsb:info>"+
    "<rsb:script method=\"GET\">"+
    "<rsb:set attr=\"operationName\" value=\"Select\" />"+
    "<rsb:push op=\"taxjaradoProviderOperationCaller\" />"+
    "</rsb:script>"+

    "</rsb:script>"
    );

    // The definition of Customers.
    StringBuilder customersSB = new StringBuilder();
    // Customers is assembled piece by piece. Its rsb:info header lists the columns as attr
    // elements, and the nested rsb:script blocks after it bind each request method to an operation
    // name that is pushed to the same provider operation caller used by every data definition
    // here.
    customersSB.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The title, repeatElement and desc values here are the same ones addTableEntries stores for
    // Customers. Keeping the two equal is what lets getTables and this script describe the same
    // table.
    customersSB.append("<rsb:info title=\"Customers\" other:repeatElement=\"/json/customer\" desc=\"Lists existing customers.\">");
    // CustomerID is the only column flagged key and filterable, with = and IN listed as supported
    // operators. In every column, other:internalname gives the source field name the column is
    // read from and written to.
    customersSB.append("<attr name=\"CustomerID\" key=\"true\" xs:type=\"string\" other:internalname=\"customer_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" other:required=\"true\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Unique identifier of the given customer.\" />");
    customersSB.append("<attr name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" other:required=\"true\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Type of customer exemption: wholesale, government, other, or non_exempt.\" />");
    customersSB.append("<attr name=\"Name\" xs:type=\"string\" other:internalname=\"name\" other:required=\"true\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Name of the customer.\" />");
    customersSB.append("<attr name=\"Country\" xs:type=\"string\" other:internalname=\"country\" other:required=\"false\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Two-letter ISO country code of the customers primary address.\" />");
    customersSB.append("<attr name=\"State\" xs:type=\"string\" other:internalname=\"state\" other:required=\"false\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Two-letter ISO state code of the customers primary address.\" />");
    customersSB.append("<attr name=\"ZIP\" xs:type=\"string\" other:internalname=\"zip\" other:required=\"false\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Postal code of the customers primary address.\" />");
    customersSB.append("<attr name=\"City\" xs:type=\"string\" other:internalname=\"city\" other:required=\"false\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"City of the customers primary address.\" />");
    customersSB.append("<attr name=\"Street\" xs:type=\"string\" other:internalname=\"street\" other:required=\"false\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Street address of the customers primary address.\" />");
    // Links each customer row to the CustomerExemptRegions definition through other:childtable and
    // is flagged as an aggregate. Its internal name exempt_regions is the prefix the child uses in
    // its exempt_regions/state and exempt_regions/country paths, while the child's
    // other:requestXPath keeps only the last part.
    customersSB.append("<attr name=\"ExemptRegionsAggregate\" xs:type=\"string\" other:internalname=\"exempt_regions\" other:required=\"false\" other:isInsertable=\"true\" other:isUpdatable=\"true\" description=\"Places where the customer is exempt.\" other:childtable=\"CustomerExemptRegions\" other:aggregate=\"true\" />");
    customersSB.append("</rsb:info>");
    // GET maps to Select rather than SimpleSelect. Across this file, Select is used by every
    // definition that declares a filterable key column, and SimpleSelect by Categories,
    // NexusRegions and SummarizedRates, which declare none.
    customersSB.append("<rsb:script method=\"GET\">");
	customersSB.append("<rsb:set attr=\"operationName\" value=\"Select\" />");
	customersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
	customersSB.append("</rsb:script>");
    // POST and the MERGE block below both set InsertUpdate, so an insert and a merge reach the
    // operation caller under the same operation name. The operation name alone does not tell the
    // two methods apart.
    customersSB.append("<rsb:script method=\"POST\">");
	customersSB.append("<rsb:set attr=\"operationName\" value=\"InsertUpdate\" />");
	customersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
	customersSB.append("</rsb:script>");
    customersSB.append("<rsb:script method=\"MERGE\">");
	customersSB.append("<rsb:set attr=\"operationName\" value=\"InsertUpdate\" />");
	customersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
	customersSB.append("</rsb:script>");
    // DELETE is the third writable method. Only Customers, Orders and Refunds define POST, MERGE
    // and DELETE blocks, and these are exactly the three TABLE entries that have true insert,
    // update and delete flags in addTableEntries.
    customersSB.append("<rsb:script method=\"DELETE\">");
	customersSB.append("<rsb:set attr=\"operationName\" value=\"Delete\" />");
	customersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
	customersSB.append("</rsb:script>");
    // Closes the outer rsb:script opened by the first append. Every nested block is closed before
    // this point, which keeps the assembled text well-formed XML.
    customersSB.append("</rsb:script>");
	// toString produces a String that does not depend on the builder, so clearing the builder on
	// the next line leaves the value stored under CUSTOMERS.RSD unchanged.
	taxJarDefinitions.put("CUSTOMERS.RSD", customersSB.toString());
    customersSB.setLength(0);

    // The definition of Nexus Regions.
    taxJarDefinitions.put(
    "NEXUSREGIONS.RSD",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"NexusRegions\" other:repeatElement=\"/json/regions\" desc=\"Lists existing nexus locations for a TaxJar account.\">"+
    "<attr name=\"CountryCode\" xs:type=\"string\" other:internalname=\"country_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Two-letter ISO country code for nexus region.\" />"+
    "<attr name=\"Country\" xs:type=\"string\" other:internalname=\"Country\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Country name for nexus region.\" />"+
    "<attr name=\"RegionCode\" xs:type=\"string\" other:internalname=\"region_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Two-letter ISO region code for nexus region.\" />"+
    "<attr name=\"Region\" xs:type=\"string\" other:internalname=\"Region\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Region name for nexus region.\" />"+
    "</rsb:info>"+
    "<rsb:script method=\"GET\">"+
    "<rsb:set attr=\"operationName\" value=\"SimpleSelect\" />"+
    "<rsb:push op=\"taxjaradoProviderOperationCaller\" />"+
    "</rsb:script>"+

    "</rsb:script>"
    );

    // The definition of Order Line Items.
    StringBuilder orderLineItemsSB = new StringBuilder();
    // OrderLineItems is a read-only child of Orders. Next to the line item columns it repeats the
    // parent's TransactionID, TransactionDate and Provider columns, so each row carries the
    // identifiers of the order it belongs to.
    orderLineItemsSB.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    orderLineItemsSB.append("<rsb:info title=\"OrderLineItems\" other:repeatElement=\"/json/categories\" desc=\"Lists existing order transactions.\">");
    // TransactionID and ID are both flagged key, so a row is identified by the order identifier
    // plus the line item identifier. Of the two, only TransactionID is filterable, and it lists =
    // and IN as its operators.
    orderLineItemsSB.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" other:internalname=\"transaction_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unique identifier of the given order transaction.\" />");
    // TransactionDate is filterable but declares no supportedoperators attribute, unlike
    // TransactionID, which allows = and IN, and Provider, which allows only =.
    orderLineItemsSB.append("<attr name=\"TransactionDate\" xs:type=\"date\" other:internalname=\"transaction_date\" other:filterable=\"true\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"The date/time the transaction was originally recorded.\" />");
    orderLineItemsSB.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:supportedoperators=\"=\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Source of where the transaction was originally recorded.\" />");
    // Columns read from the nested array pair an other:internalname of the form line_items/field
    // with an other:requestXPath holding just the field. For example, Quantity uses
    // line_items/quantity and quantity. The line_items prefix matches the internal name of the
    // LineItemsAggregate column in Orders.
    orderLineItemsSB.append("<attr name=\"ID\" key=\"true\" xs:type=\"string\" other:internalname=\"line_items/id\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unique identifier of the given line item.\" other:requestXPath=\"id\" />");
    orderLineItemsSB.append("<attr name=\"Quantity\" xs:type=\"int\" other:internalname=\"line_items/quantity\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Quantity for the item.\" other:requestXPath=\"quantity\" />");
    orderLineItemsSB.append("<attr name=\"ProductIdentifier\" xs:type=\"string\" other:internalname=\"line_items/product_identifier\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Product identifier for the item.\" other:requestXPath=\"product_identifier\" />");
    orderLineItemsSB.append("<attr name=\"Description\" xs:type=\"string\" other:internalname=\"line_items/description\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Description of the line item (up to 255 characters).\" other:requestXPath=\"description\" />");
    orderLineItemsSB.append("<attr name=\"ProductTaxCode\" xs:type=\"string\" other:internalname=\"line_items/product_tax_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Product tax code for the item.\" other:requestXPath=\"product_tax_code\" />");
    orderLineItemsSB.append("<attr name=\"UnitPrice\" xs:type=\"double\" other:internalname=\"line_items/unit_price\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unit price for the item in dollars.\" other:requestXPath=\"unit_price\" />");
    orderLineItemsSB.append("<attr name=\"Discount\" xs:type=\"double\" other:internalname=\"line_items/discount\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Total discount (non-unit) for the item in dollars.\" other:requestXPath=\"discount\" />");
    orderLineItemsSB.append("<attr name=\"SalesTax\" xs:type=\"double\" other:internalname=\"line_items/sales_tax\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Total sales tax collected (non-unit) for the item in dollars.\" other:requestXPath=\"sales_tax\" />");
    orderLineItemsSB.append("</rsb:info>");
    orderLineItemsSB.append("<rsb:script method=\"GET\">");
    // This is the only method block, so the definition has no insert, update or delete script.
    // This matches its VIEW entry with all three flags false.
    orderLineItemsSB.append("<rsb:set attr=\"operationName\" value=\"Select\" />");
    orderLineItemsSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    orderLineItemsSB.append("</rsb:script>");
    orderLineItemsSB.append("</rsb:script>");
	// The stored value is a separate String, so resetting the builder next does not change the
	// ORDERLINEITEMS.RSD entry.
	taxJarDefinitions.put("ORDERLINEITEMS.RSD", orderLineItemsSB.toString());
    orderLineItemsSB.setLength(0);

    // The definition of Orders.
    StringBuilder ordersSB = new StringBuilder();
    // Orders is one of the three writable definitions. Its columns cover the order header, the
    // ship-from and ship-to addresses and the money totals, and the nested line items come through
    // the LineItemsAggregate column.
    ordersSB.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    ordersSB.append("<rsb:info title=\"Orders\" other:repeatElement=\"/json/categories\" desc=\"Lists existing order transactions.\">");
    // Columns here can carry both a plain required attribute and other:isRequired. Eight columns
    // set both to true: TransactionID, TransactionDate, ToCountry, ToZip, ToState, Amount,
    // Shipping and SalesTax. Every other column sets only other:isRequired, to false.
    ordersSB.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" required=\"true\" other:internalname=\"transaction_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the given order transaction.\" />");
    ordersSB.append("<attr name=\"UserID\" xs:type=\"int\" other:internalname=\"user_id\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the user who created the order transaction.\" />");
    ordersSB.append("<attr name=\"TransactionDate\" xs:type=\"date\" required=\"true\" other:internalname=\"transaction_date\" other:filterable=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"The date/time the transaction was originally recorded.\" />");
    ordersSB.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Source of where the transaction was originally recorded.\" />");
    ordersSB.append("<attr name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, non_exempt, or null.\" />");
    ordersSB.append("<attr name=\"FromCountry\" xs:type=\"string\" other:internalname=\"from_country\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO country code of the country where the order shipped from.\" />");
    ordersSB.append("<attr name=\"FromZip\" xs:type=\"string\" other:internalname=\"from_zip\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Postal code where the order shipped from (5-Digit ZIP or ZIP+4).\" />");
    ordersSB.append("<attr name=\"FromState\" xs:type=\"string\" other:internalname=\"from_state\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO state code where the order shipped from.\" />");
    ordersSB.append("<attr name=\"FromCity\" xs:type=\"string\" other:internalname=\"from_city\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"City where the order shipped from.\" />");
    ordersSB.append("<attr name=\"FromStreet\" xs:type=\"string\" other:internalname=\"from_street\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Street address where the order shipped from.\" />");
    // Of the destination fields, ToCountry, ToZip and ToState are required, but ToCity and
    // ToStreet are not. On the origin side, none of the From columns is required.
    ordersSB.append("<attr name=\"ToCountry\" xs:type=\"string\" required=\"true\" other:internalname=\"to_country\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO country code of the country where the order shipped to.\" />");
    ordersSB.append("<attr name=\"ToZip\" xs:type=\"string\" required=\"true\" other:internalname=\"to_zip\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Postal code where the order shipped to (5-Digit ZIP or ZIP+4).\" />");
    ordersSB.append("<attr name=\"ToState\" xs:type=\"string\" required=\"true\" other:internalname=\"to_state\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO state code where the order shipped to.\" />");
    ordersSB.append("<attr name=\"ToCity\" xs:type=\"string\" other:internalname=\"to_city\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"City where the order shipped to.\" />");
    ordersSB.append("<attr name=\"ToStreet\" xs:type=\"string\" other:internalname=\"to_street\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Street address where the order shipped to.\" />");
    // Amount, Shipping and SalesTax are doubles. Going by the descriptions, Amount includes
    // shipping but excludes sales tax: goods of 100 plus shipping of 10 give Amount 110 and
    // Shipping 10, with SalesTax recorded separately.
    ordersSB.append("<attr name=\"Amount\" xs:type=\"double\" required=\"true\" other:internalname=\"amount\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Total amount of the order with shipping, excluding sales tax.\" />");
    ordersSB.append("<attr name=\"Shipping\" xs:type=\"double\" required=\"true\" other:internalname=\"shipping\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Total amount of shipping for the order.\" />");
    ordersSB.append("<attr name=\"SalesTax\" xs:type=\"double\" required=\"true\" other:internalname=\"sales_tax\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Total amount of sales tax collected for the order.\" />");
    ordersSB.append("<attr name=\"CustomerID\" xs:type=\"string\" other:internalname=\"customer_id\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the customer for the order.\" />");
    ordersSB.append("<attr name=\"TransactionReferenceID\" xs:type=\"string\" other:internalname=\"transaction_reference_id\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the corresponding transaction for the order.\" />");
    // Links each order to the OrderLineItems definition through other:childtable, flagged as an
    // aggregate. Its internal name line_items is the prefix every line item column in that child
    // definition uses.
    ordersSB.append("<attr name=\"LineItemsAggregate\" xs:type=\"string\" other:internalname=\"line_items\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Child table containing line items for the order.\" other:childtable=\"OrderLineItems\" other:aggregate=\"true\" />");
    ordersSB.append("</rsb:info>");
    // Select is used here because TransactionID is declared filterable with = and IN, the same
    // pattern as the other keyed definitions.
    ordersSB.append("<rsb:script method=\"GET\">");
    ordersSB.append("<rsb:set attr=\"operationName\" value=\"Select\" />");
    ordersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    ordersSB.append("</rsb:script>");
    // As in Customers, POST and MERGE both map to InsertUpdate, and DELETE maps to Delete.
    ordersSB.append("<rsb:script method=\"POST\">");
    ordersSB.append("<rsb:set attr=\"operationName\" value=\"InsertUpdate\" />");
    ordersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    ordersSB.append("</rsb:script>");
    ordersSB.append("<rsb:script method=\"MERGE\">");
    ordersSB.append("<rsb:set attr=\"operationName\" value=\"InsertUpdate\" />");
    ordersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    ordersSB.append("</rsb:script>");
    ordersSB.append("<rsb:script method=\"DELETE\">");
    ordersSB.append("<rsb:set attr=\"operationName\" value=\"Delete\" />");
    ordersSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    ordersSB.append("</rsb:script>");
    ordersSB.append("</rsb:script>");
	// The Orders script is stored under ORDERS.RSD, and its builder is then cleared without
	// affecting the stored text.
	taxJarDefinitions.put("ORDERS.RSD", ordersSB.toString());
    ordersSB.setLength(0);

    // The definition of Refund Line Items.
    StringBuilder refundLineItemsSB = new StringBuilder();
    // RefundLineItems repeats OrderLineItems column for column, with the same keys, types,
    // line_items paths and request paths. Only the title and description differ, so the two child
    // definitions are kept identical in shape.
    refundLineItemsSB.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    refundLineItemsSB.append("<rsb:info title=\"RefundLineItems\" other:repeatElement=\"/json/categories\" desc=\"Lists line items of an order transactions.\">");
    // The composite key of TransactionID plus ID is the same as in OrderLineItems, so a line item
    // is identified within its refund transaction.
    refundLineItemsSB.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" other:internalname=\"transaction_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unique identifier of the given order transaction.\" />");
    refundLineItemsSB.append("<attr name=\"TransactionDate\" xs:type=\"date\" other:internalname=\"transaction_date\" other:filterable=\"true\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"The date/time the transaction was originally recorded.\" />");
    refundLineItemsSB.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:supportedoperators=\"=\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Source of where the transaction was originally recorded.\" />");
    refundLineItemsSB.append("<attr name=\"ID\" key=\"true\" xs:type=\"string\" other:internalname=\"line_items/id\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unique identifier of the given line item.\" other:requestXPath=\"id\" />");
    refundLineItemsSB.append("<attr name=\"Quantity\" xs:type=\"int\" other:internalname=\"line_items/quantity\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Quantity for the item.\" other:requestXPath=\"quantity\" />");
    refundLineItemsSB.append("<attr name=\"ProductIdentifier\" xs:type=\"string\" other:internalname=\"line_items/product_identifier\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Product identifier for the item.\" other:requestXPath=\"product_identifier\" />");
    refundLineItemsSB.append("<attr name=\"Description\" xs:type=\"string\" other:internalname=\"line_items/description\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Description of the line item (up to 255 characters).\" other:requestXPath=\"description\" />");
    refundLineItemsSB.append("<attr name=\"ProductTaxCode\" xs:type=\"string\" other:internalname=\"line_items/product_tax_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Product tax code for the item.\" other:requestXPath=\"product_tax_code\" />");
    refundLineItemsSB.append("<attr name=\"UnitPrice\" xs:type=\"double\" other:internalname=\"line_items/unit_price\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Unit price for the item in dollars.\" other:requestXPath=\"unit_price\" />");
    refundLineItemsSB.append("<attr name=\"Discount\" xs:type=\"double\" other:internalname=\"line_items/discount\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Total discount (non-unit) for the item in dollars.\" other:requestXPath=\"discount\" />");
    refundLineItemsSB.append("<attr name=\"SalesTax\" xs:type=\"double\" other:internalname=\"line_items/sales_tax\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Total sales tax collected (non-unit) for the item in dollars.\" other:requestXPath=\"sales_tax\" />");
    refundLineItemsSB.append("</rsb:info>");
    refundLineItemsSB.append("<rsb:script method=\"GET\">");
    refundLineItemsSB.append("<rsb:set attr=\"operationName\" value=\"Select\" />");
    refundLineItemsSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    refundLineItemsSB.append("</rsb:script>");
    refundLineItemsSB.append("</rsb:script>");
	taxJarDefinitions.put("REFUNDLINEITEMS.RSD", refundLineItemsSB.toString());
    refundLineItemsSB.setLength(0);

    // The definition of Refunds.
    StringBuilder refundsSB = new StringBuilder();
    // Refunds follows the Orders layout and adds a required link back to the order being refunded.
    // It defines the same GET, POST, MERGE and DELETE blocks.
    refundsSB.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    refundsSB.append("<rsb:info title=\"Refunds\" other:repeatElement=\"/json/categories\" desc=\"Lists existing refund transactions.\">");
    // TransactionID is key, required and filterable with = and IN. Unlike in Orders,
    // TransactionReferenceID on the next column is required here, so each refund must name the
    // order transaction it belongs to.
    refundsSB.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" other:internalname=\"transaction_id\" other:filterable=\"true\" required=\"true\" other:supportedoperators=\"=,IN\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the given refund transaction.\" />");
    refundsSB.append("<attr name=\"TransactionReferenceID\" xs:type=\"string\" other:internalname=\"transaction_reference_id\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the corresponding order transaction for the refund.\" />");
    refundsSB.append("<attr name=\"UserID\" xs:type=\"int\" other:internalname=\"user_id\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the user who created the refund transaction.\" />");
    refundsSB.append("<attr name=\"TransactionDate\" xs:type=\"date\" other:internalname=\"transaction_date\" other:filterable=\"true\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"The date/time the transaction was originally recorded.\" />");
    // Provider here lists = as its only supported operator.
    refundsSB.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:supportedoperators=\"=\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Source of where the transaction was originally recorded.\" />");
    refundsSB.append("<attr name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, non_exempt, or null.\" />");
    refundsSB.append("<attr name=\"FromCountry\" xs:type=\"string\" other:internalname=\"from_country\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO country code of the country where the order shipped from.\" />");
    refundsSB.append("<attr name=\"FromZip\" xs:type=\"string\" other:internalname=\"from_zip\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Postal code where the order shipped from (5-Digit ZIP or ZIP+4).\" />");
    refundsSB.append("<attr name=\"FromState\" xs:type=\"string\" other:internalname=\"from_state\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO state code where the order shipped from.\" />");
    refundsSB.append("<attr name=\"FromCity\" xs:type=\"string\" other:internalname=\"from_city\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"City where the order shipped from.\" />");
    refundsSB.append("<attr name=\"FromStreet\" xs:type=\"string\" other:internalname=\"from_street\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Street address where the order shipped from.\" />");
    refundsSB.append("<attr name=\"ToCountry\" xs:type=\"string\" other:internalname=\"to_country\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO country code of the country where the order shipped to.\" />");
    refundsSB.append("<attr name=\"ToZip\" xs:type=\"string\" other:internalname=\"to_zip\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Postal code where the order shipped to (5-Digit ZIP or ZIP+4).\" />");
    refundsSB.append("<attr name=\"ToState\" xs:type=\"string\" other:internalname=\"to_state\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Two-letter ISO state code where the order shipped to.\" />");
    refundsSB.append("<attr name=\"ToCity\" xs:type=\"string\" other:internalname=\"to_city\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"City where the order shipped to.\" />");
    refundsSB.append("<attr name=\"ToStreet\" xs:type=\"string\" other:internalname=\"to_street\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Street address where the order shipped to.\" />");
    // Amount, Shipping and SalesTax are required doubles, as in Orders. The descriptions apply
    // them to the refunded order.
    refundsSB.append("<attr name=\"Amount\" xs:type=\"double\" other:internalname=\"amount\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Total amount of the refunded order with shipping, excluding sales tax.\" />");
    refundsSB.append("<attr name=\"Shipping\" xs:type=\"double\" other:internalname=\"shipping\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Total amount of shipping for the refunded order.\" />");
    refundsSB.append("<attr name=\"SalesTax\" xs:type=\"double\" other:internalname=\"sales_tax\" required=\"true\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Total amount of sales tax collected for the refunded order.\" />");
    refundsSB.append("<attr name=\"CustomerID\" xs:type=\"string\" other:internalname=\"customer_id\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Unique identifier of the customer for the refund transaction.\" />");
    // Links each refund to the RefundLineItems definition through other:childtable, using the same
    // line_items internal name as the child's column paths.
    refundsSB.append("<attr name=\"LineItemsAggregate\" xs:type=\"string\" other:internalname=\"line_items\" other:isRequired=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" description=\"Child table containing line items for the refund.\" other:childtable=\"RefundLineItems\" other:aggregate=\"true\" />");
    refundsSB.append("</rsb:info>");
    // GET uses Select because TransactionID is filterable. The write methods below map to
    // InsertUpdate and Delete exactly as in Orders.
    refundsSB.append("<rsb:script method=\"GET\">");
    refundsSB.append("<rsb:set attr=\"operationName\" value=\"Select\" />");
    refundsSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    refundsSB.append("</rsb:script>");
    refundsSB.append("<rsb:script method=\"POST\">");
    refundsSB.append("<rsb:set attr=\"operationName\" value=\"InsertUpdate\" />");
    refundsSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    refundsSB.append("</rsb:script>");
    refundsSB.append("<rsb:script method=\"MERGE\">");
    refundsSB.append("<rsb:set attr=\"operationName\" value=\"InsertUpdate\" />");
    refundsSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    refundsSB.append("</rsb:script>");
    refundsSB.append("<rsb:script method=\"DELETE\">");
    refundsSB.append("<rsb:set attr=\"operationName\" value=\"Delete\" />");
    refundsSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
    refundsSB.append("</rsb:script>");
    refundsSB.append("</rsb:script>");
	taxJarDefinitions.put("REFUNDS.RSD", refundsSB.toString());
    refundsSB.setLength(0);

    // The definition of Summarized Rates.
    StringBuilder summaryRatesSB = new StringBuilder();
	// SummarizedRates is a read-only list of per-region rate summaries. Each repeated element
	// becomes one row.
	summaryRatesSB.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
	summaryRatesSB.append("<rsb:info title=\"SummarizedRates\" other:repeatElement=\"/json/summary_rates\" desc=\"Retrieve minimum and average sales tax rates by region.\">");
    summaryRatesSB.append("<attr name=\"CountryCode\" xs:type=\"string\" other:internalname=\"country_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Two-letter ISO country code for summarized region.\" />");
    summaryRatesSB.append("<attr name=\"Country\" xs:type=\"string\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Country name for summarized region.\" />");
    summaryRatesSB.append("<attr name=\"RegionCode\" xs:type=\"string\" other:internalname=\"region_code\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Two-letter ISO region code for summarized region.\" />");
    summaryRatesSB.append("<attr name=\"Region\" xs:type=\"string\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Region name for summarized region.\" />");
    // The rate columns flatten two nested objects. MinimumRateLabel and MinimumRate read label and
    // rate under minimum_rate, and the Average pair reads the same two fields under average_rate,
    // so one row carries both summaries for a region.
    summaryRatesSB.append("<attr name=\"MinimumRateLabel\" xs:type=\"string\" other:internalname=\"minimum_rate/label\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Region/state-only sales tax label.\" />");
    summaryRatesSB.append("<attr name=\"MinimumRate\" xs:type=\"string\" other:internalname=\"minimum_rate/rate\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Region/state-only sales tax rate.\" />");
    summaryRatesSB.append("<attr name=\"AverageRateLabel\" xs:type=\"string\" other:internalname=\"average_rate/label\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Average rate for region/state label.\" />");
    summaryRatesSB.append("<attr name=\"AverageRate\" xs:type=\"string\" other:internalname=\"average_rate/rate\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" description=\"Average rate for region/state and local sales tax across all postal codes in the summarized region.\" />");
	summaryRatesSB.append("</rsb:info>");
	summaryRatesSB.append("<rsb:script method=\"GET\">");
	// SimpleSelect is used because no column here is declared filterable or key.
	summaryRatesSB.append("<rsb:set attr=\"operationName\" value=\"SimpleSelect\" />");
	summaryRatesSB.append("<rsb:push op=\"taxjaradoProviderOperationCaller\" />");
	summaryRatesSB.append("</rsb:script>");
	summaryRatesSB.append("</rsb:script>");
	// The summary script is stored under SUMMARIZEDRATES.RSD, and the builder is cleared
	// afterwards without changing that entry.
	taxJarDefinitions.put("SUMMARIZEDRATES.RSD", summaryRatesSB.toString());
	summaryRatesSB.setLength(0);
  
    // This definition declares no columns and no per-method blocks. It sets operationName to
    // testconnection and pushes straight to the operation caller. It has no entry in
    // tableMetadata, so getTables does not report it even though getDefinitionNames does.
    taxJarDefinitions.put("SYS_CONNECT.RSD",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
      "<rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">" +
      "</rsb:info>" +
      "<rsb:set attr=\"operationName\" value=\"testconnection\" />" +
      "<rsb:push op=\"taxjaradoProviderOperationCaller\" />" +
    "</rsb:script>");

    // Procedures use the .RSB suffix and declare input and output elements instead of attr
    // columns. This script sets OperationName to SP and ProcedureName to CalculateTaxes, then
    // calls the operation caller with its result bound to toout and pushes toout from inside the
    // call. The single-value NexusAddress and LineItem inputs map to index 0 of the
    // nexus_addresses and line_items arrays. NexusAddresses and LineItems are aggregate inputs for
    // whole arrays, and the descriptions say the indexed inputs are not accepted once the matching
    // aggregate is given.
    taxJarDefinitions.put("CALCULATETAXES.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"CalculateTaxes\" desc=\"Shows the sales tax that should be collected for a given order.\">"+
    "<input name=\"FromCountry\" xs:type=\"string\" other:internalname=\"from_country\" description=\"Two-letter ISO country code of the country where the order shipped from. View Note\" />"+
    "<input name=\"FromZip\" xs:type=\"string\" other:internalname=\"from_zip\" description=\"Postal code where the order shipped from (5-Digit ZIP or ZIP+4).\" />"+
    "<input name=\"FromState\" xs:type=\"string\" other:internalname=\"from_state\" description=\"Two-letter ISO state code where the order shipped from.\" />"+
    "<input name=\"FromCity\" xs:type=\"string\" other:internalname=\"from_city\" description=\"City where the order shipped from.\" />"+
    "<input name=\"FromStreet\" xs:type=\"string\" other:internalname=\"from_street\" description=\"Street address where the order shipped from.\" />"+
    "<input name=\"ToCountry\" required=\"true\" xs:type=\"string\" other:internalname=\"to_country\" description=\"Two-letter ISO country code of the country where the order shipped to.\" />"+
    "<input name=\"ToZip\" xs:type=\"string\" other:internalname=\"to_zip\" description=\"Postal code where the order shipped to (5-Digit ZIP or ZIP+4).\" />"+
    "<input name=\"ToState\" xs:type=\"string\" other:internalname=\"to_state\" description=\"Two-letter ISO state code where the order shipped to.\" />"+
    "<input name=\"ToCity\" xs:type=\"string\" other:internalname=\"to_city\" description=\"City where the order shipped to.\" />"+
    "<input name=\"ToStreet\" xs:type=\"string\" other:internalname=\"to_street\" description=\"Street address where the order shipped to. View Note\" />"+
    "<input name=\"Amount\" xs:type=\"double\" other:internalname=\"amount\" description=\"Total amount of the order, excluding shipping. View Note\" />"+
    "<input name=\"Shipping\" required=\"true\" xs:type=\"double\" other:internalname=\"shipping\" description=\"Total amount of shipping for the order.\" />"+
    "<input name=\"CustomerId\" xs:type=\"string\" other:internalname=\"customer_id\" description=\"Unique identifier of the given customer for exemptions.\" />"+
    "<input name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, or non_exempt.\" />"+
    "<input name=\"NexusAddressId\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/id\" description=\"Unique identifier of the given nexus address. This column input will not be accepted if NexusAddresses column is added.\" />"+
    "<input name=\"NexusAddressCountry\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/country\" description=\"Two-letter ISO country code for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" />"+
    "<input name=\"NexusAddressZip\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/zip\" description=\"Postal code for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" />"+
    "<input name=\"NexusAddressState\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/state\" description=\"Two-letter ISO state code for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" />"+
    "<input name=\"NexusAddressCity\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/city\" description=\"City for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" />"+
    "<input name=\"NexusAddressStreet\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/street\" description=\"Street address for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" />"+
    "<input name=\"NexusAddresses\" xs:type=\"string\" other:internalname=\"nexus_addresses\" other:aggregate=\"true\" description=\"The aggregate for Nexus Addresses.\" />"+
    "<input name=\"LineItemId\" xs:type=\"string\" other:internalname=\"line_items[0]/id\" description=\"Unique identifier of the given line item. This column input will not be accepted if LineItems column is added.\" />"+
    "<input name=\"LineItemQuantity\" xs:type=\"integer\" other:internalname=\"line_items[0]/quantity\" description=\"Quantity for the item. This column input will not be accepted if LineItems column is added.\" />"+
    "<input name=\"LineItemProductTaxCode\" xs:type=\"string\" other:internalname=\"line_items[0]/product_tax_code\" description=\"Product tax code for the item. This column input will not be accepted if LineItems column is added.\" />"+
    "<input name=\"LineItemUnitPrice\" xs:type=\"double\" other:internalname=\"line_items[0]/unit_price\" description=\"Unit price for the item. This column input will not be accepted if LineItems column is added.\" />"+
    "<input name=\"LineItemDiscount\" xs:type=\"double\" other:internalname=\"line_items[0]/discount\" description=\"Total discount (non-unit) for the item. This column input will not be accepted if LineItems column is added.\" />"+
    "<input name=\"LineItems\" xs:type=\"string\" other:internalname=\"line_items\" other:aggregate=\"true\" description=\"The aggregate for Line Items.\" />"+
    "<output name=\"OrderTotalAmount\" xs:type=\"double\" other:internalname=\"order_total_amount\" description=\"Total amount of the order.\" />"+
    "<output name=\"Shipping\" xs:type=\"double\" other:internalname=\"shipping\" description=\"Total amount of shipping for the order.\" />"+
    "<output name=\"TaxableAmount\" xs:type=\"double\" other:internalname=\"taxable_amount\" description=\"Amount of the order to be taxed.\" />"+
    "<output name=\"AmountToCollect\" xs:type=\"double\" other:internalname=\"amount_to_collect\" description=\"Amount of sales tax to collect.\" />"+
    "<output name=\"Rate\" xs:type=\"double\" other:internalname=\"rate\" description=\"Overall sales tax rate of the order (amount_to_collect \u00f7 taxable_amount).\" />"+
    "<output name=\"HasNexus\" xs:type=\"bool\" other:internalname=\"has_nexus\" description=\"Whether or not you have nexus for the order based on an address on file, nexus_addresses parameter, or from_ parameters.\" />"+
    "<output name=\"FreightTaxable\" xs:type=\"bool\" other:internalname=\"freight_taxable\" description=\"Freight taxability for the order.\" />"+
    "<output name=\"TaxSource\" xs:type=\"string\" other:internalname=\"tax_source\" description=\"Origin-based or destination-based sales tax collection.\" />"+
    "<output name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, or non_exempt. If no customer_id or exemption_type is provided, no exemption_type is returned in the response.\" />"+
    "<output name=\"JurisdictionAggregate\" xs:type=\"string\" other:internalname=\"jurisdictions\" description=\"Jurisdiction names for the order.\" />"+
    "<output name=\"BreakdownAggregate\" xs:type=\"string\" other:internalname=\"breakdown\" description=\"Breakdown of rates by jurisdiction for the order, shipping, and individual line items. If has_nexus is false or no line items are provided, no breakdown is returned in the response.\" />"+
    "</rsb:info>"+
    "<rsb:set attr=\"OperationName\" value=\"SP\" />"+
    "<rsb:set attr=\"ProcedureName\" value=\"CalculateTaxes\" />"+
    "<rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\">"+
    "<rsb:push item=\"toout\" />"+
    "</rsb:call>"+

    "</rsb:script>"
    );

    // GetTaxRate requires only ZIP, and Country, State, City and Street are optional. Its outputs
    // are flat rate fields such as StateRate, CountyRate, CityRate and CombinedRate. It reaches
    // the operation caller through the same SP and ProcedureName pattern as CalculateTaxes.
    taxJarDefinitions.put("GETTAXRATE.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"GetTaxRate\" desc=\"Get tax rates for a location.\">"+
    "<input name=\"ZIP\" required=\"true\" xs:type=\"string\" other:internalname=\"zip\" description=\"Postal code for given location (5-Digit ZIP or ZIP+4).\" />"+
    "<input name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Two-letter ISO country code for given location.\" />"+
    "<input name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Two-letter ISO state code for given location.\" />"+
    "<input name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"City for given location.\" />"+
    "<input name=\"Street\" xs:type=\"string\" other:internalname=\"street\" description=\"Street address for given location.\" />"+
    "<output name=\"ZIP\" xs:type=\"string\" other:internalname=\"zip\" description=\"Whether or not the VAT number is valid via regex and VIES.\" />"+
    "<output name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Country for given location if SST state. \" />"+
    "<output name=\"CountryRate\" xs:type=\"double\" other:internalname=\"country_rate\" description=\"Country sales tax rate for given location if SST state.\" />"+
    "<output name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Postal abbreviated state name for given location.\" />"+
    "<output name=\"StateRate\" xs:type=\"double\" other:internalname=\"state_rate\" description=\"State sales tax rate for given location.\" />"+
    "<output name=\"County\" xs:type=\"string\" other:internalname=\"county\" description=\"County name for given location.\" />"+
    "<output name=\"CountyRate\" xs:type=\"double\" other:internalname=\"county_rate\" description=\"County sales tax rate for given location.\" />"+
    "<output name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"City name for given location.\" />"+
    "<output name=\"CityRate\" xs:type=\"double\" other:internalname=\"city_rate\" description=\"City sales tax rate for given location.\" />"+
    "<output name=\"CombinedDistrictRate\" xs:type=\"double\" other:internalname=\"combined_district_rate\" description=\"Aggregate rate for all city and county sales tax districts effective at the location.\" />"+
    "<output name=\"CombinedRate\" xs:type=\"double\" other:internalname=\"combined_rate\" description=\"Overall sales tax rate which includes state, county, city and district tax. This rate should be used to determine how much sales tax to collect for an order.\" />"+
    "<output name=\"FreightTaxable\" xs:type=\"bool\" other:internalname=\"freight_taxable\" description=\"Freight taxability for given location.\" />"+
    "<output name=\"Name\" xs:type=\"string\" other:internalname=\"name\" description=\"Country name for given location.\" />"+
    "<output name=\"StandardRate\" xs:type=\"double\" other:internalname=\"standard_rate\" description=\"Standard rate for given location.\" />"+
    "<output name=\"ReducedRate\" xs:type=\"double\" other:internalname=\"reduced_rate\" description=\"Reduced rate for given location.\" />"+
    "<output name=\"SuperReducedRate\" xs:type=\"double\" other:internalname=\"super_reduced_rate\" description=\"Super reduced rate for given location.\" />"+
    "<output name=\"ParkingRate\" xs:type=\"double\" other:internalname=\"parking_rate\" description=\"Parking reduced rate for given location.\" />"+
    "<output name=\"DistanceSaleThreshold\" xs:type=\"double\" other:internalname=\"distance_sale_threshold\" description=\"Distance selling threshold for given location.\" />"+
    "</rsb:info>"+
    "<rsb:set attr=\"OperationName\" value=\"SP\" />"+
    "<rsb:set attr=\"ProcedureName\" value=\"GetTaxRate\" />"+
    "<rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\">"+
    "<rsb:push item=\"toout\" />"+
    "</rsb:call>"+

    "</rsb:script>"
    );

    // ValidateAddress marks no input as required. Its one output, AdressAggregates, maps the whole
    // addresses collection into a single string column, and the call pattern matches the other
    // procedures.
    taxJarDefinitions.put("VALIDATEADDRESS.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"ValidateAddress\" desc=\"Validates a customer address and returns back a collection of address matches.\">"+
    "<input name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Two-letter ISO country code of the customers address.\" />"+
    "<input name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Two-letter ISO state code of the customers address.\" />"+
    "<input name=\"ZIP\" xs:type=\"string\" other:internalname=\"zip\" description=\"Postal code for given location (5-Digit ZIP or ZIP+4).\" />"+
    "<input name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"\tCity of the customers address.\" />"+
    "<input name=\"Street\" xs:type=\"string\" other:internalname=\"street\" description=\"\tStreet address of the customers address or the entire address as freeform input.\" />"+
    "<output name=\"AdressAggregates\" xs:type=\"string\" other:internalname=\"addresses\" description=\"Collection of address matches\" />"+
    "</rsb:info>"+
    "<rsb:set attr=\"OperationName\" value=\"SP\" />"+
    "<rsb:set attr=\"ProcedureName\" value=\"ValidateAddress\" />"+
    "<rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\">"+
    "<rsb:push item=\"toout\" />"+
    "</rsb:call>"+

    "</rsb:script>"
    );

    // ValidateVAT requires the VAT input. Its vies_response outputs flatten one nested response
    // object into separate columns by path, for example vies_response/name into ViesResponseName.
    taxJarDefinitions.put("VALIDATEVAT.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
    "<rsb:info title=\"ValidateVAT\" desc=\"Validates an existing VAT identification number\">"+
    "<input name=\"VAT\" required=\"true\" xs:type=\"string\" other:internalname=\"vat\" description=\"VAT identification number to validate. Country code should precede number, e.g. GB980780684.\" />"+
    "<output name=\"Valid\" xs:type=\"bool\" other:internalname=\"valid\" description=\"Whether or not the VAT number is valid via regex and VIES.\" />"+
    "<output name=\"Exists\" xs:type=\"bool\" other:internalname=\"exists\" description=\"Whether or not the VAT number exists in VIES.\" />"+
    "<output name=\"ViesAvailable\" xs:type=\"bool\" other:internalname=\"vies_available\" description=\"Whether or not VIES is currently available.\" />"+
    "<output name=\"ViesResponseCountryCode\" xs:type=\"string\" other:internalname=\"vies_response/country_code\" description=\"Country code returned by VIES based on the given VAT number.\" />"+
    "<output name=\"ViesResponseVatNumber\" xs:type=\"string\" other:internalname=\"vies_response/vat_number\" description=\"VAT number returned by VIES based on the given VAT number.\" />"+
    "<output name=\"ViesResponseRequestDate\" xs:type=\"date\" other:internalname=\"vies_response/request_date\" description=\"Request date returned by VIES based on the given VAT number.\" />"+
    "<output name=\"ViesResponseValid\" xs:type=\"bool\" other:internalname=\"vies_response/valid\" description=\"Whether or not the VAT number is valid, returned by VIES based on the given VAT number.\" />"+
    "<output name=\"ViesResponseName\" xs:type=\"string\" other:internalname=\"vies_response/name\" description=\"Name returned by VIES based on the given VAT number.\" />"+
    "<output name=\"ViesResponseAddress\" xs:type=\"string\" other:internalname=\"vies_response/address\" description=\"Address returned by VIES based on the given VAT number.\" />"+
    "</rsb:info>"+
    "<rsb:set attr=\"OperationName\" value=\"SP\" />"+
    "<rsb:set attr=\"ProcedureName\" value=\"ValidateVAT\" />"+
    "<rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\">"+
    "<rsb:push item=\"toout\" />"+
    "</rsb:call>"+

    "</rsb:script>"
    );

    // This system procedure is flagged hidden and pushes to coreInstallLicense instead of the
    // provider operation caller, so it never sets OperationName or ProcedureName. Its inputs use
    // desc where the other procedures use description.
    taxJarDefinitions.put("SYS_ACTIVATELICENSE.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "<rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
    "<input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" />" +
    "<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />" +
    "</rsb:info>" +
    "<rsb:push op=\"coreInstallLicense\" />" +
    "</rsb:script>" 
    );

    // Pushes to coreClearMetadataCache. CacheType is restricted by a values list, and neither
    // input is marked required.
    taxJarDefinitions.put("SYS_CLEARMETADATACACHE.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "<rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
    "<input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
    "<input name=\"Name\" desc=\"The table or procedure name.\" />" +
    "</rsb:info>" +
    "<rsb:push op=\"coreClearMetadataCache\" />" +
    "</rsb:script>" 
    );

    // Shares the coreInstallLicense operation with SYS_ACTIVATELICENSE. The two differ only in
    // their inputs: Name, Email and FileLocation here, against ProductKey and FileLocation there.
    taxJarDefinitions.put("SYS_INSTALLTRIALLICENSE.RSB",
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "<rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
    "<input name=\"Name\" required=\"true\" desc=\"The user name.\" />" +
    "<input name=\"Email\" required=\"true\" desc=\"The user email address.\" />" +
    "<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />" +
    "</rsb:info>" +
    "<rsb:push op=\"coreInstallLicense\" />" +
    "</rsb:script>" 
    );    

	// An internal definition with one NextPageToken column, sized 255 and tagged as an api_call
	// extension. It has no script blocks and no tableMetadata entry. It is the last put, leaving
	// 18 keys in the map: eleven ending in .RSD and seven in .RSB.
	taxJarDefinitions.put("SYS_EXTENSIONCOLUMNS.RSD",
	"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
		"<rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
			"<attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
		"</rsb:info>" +
	"</rsb:script>"
	);
  }

  
  /**
   * Private, so instances come only from forName or getDefault. An instance built any other way
   * would keep the empty default fields.
   */
  private SchemaCatalog(){};


  /**
   * Gets the definition segment of the script by the table name.
   *
   * @param name the table name.
   * @return the definition segment of the table.
   */  
  public String getDefinition(String name) {
    // A null or empty name returns null at once, so hasDefinition answers false for it and the
    // uppercasing below never sees a null.
    if (name == null || name.length() <= 0) {
      return null;
    }
   
    String definition = null;
    // Keys were stored uppercase, so the name is uppercased with Locale.ROOT, which keeps the
    // result independent of the default locale. For example, customers.rsd becomes CUSTOMERS.RSD
    // and matches. Customers without its suffix matches no key, and the method returns null.
    name = name.toUpperCase(Locale.ROOT);
    // A miss leaves definition as null, which is the only signal a caller gets; no exception is
    // raised for unknown names.
    if (definitions.containsKey(name)) {
      definition = definitions.get(name);
    }
    
    return definition;
  }
  
  
  /**
   * Returns the metadata list itself, not a copy. For a registered schema it is the list shared by
   * every catalog of that schema, so a change made through one caller is seen by all. For an
   * unknown schema it is this instance's own empty list.
   */
  public List<String[]> getTables() {
    return catalogs;
  }

  
  /**
   * Determines the table definition exists or not.
   *
   * @param name the table name.
   * @return the table definition exists or not.
   */  
  public boolean hasDefinition(String name) {
    // Built on getDefinition, so it shares that method's uppercasing and answers false for null,
    // empty or unsuffixed names.
    return getDefinition(name) != null;
  }
  
  
  public String[] getDefinitionNames() {
  	// Copies every key of this instance's definitions into a new array. The order follows
  	// Hashtable enumeration, not the order the static initializer inserted the keys.
  	Enumeration<String> e = definitions.keys();
	// The array is sized from the current entry count. For the registered schema it holds 18
	// names, and for an unknown schema it is empty.
	String[] sa = new String[definitions.size()];
	int i = 0;
	while (e.hasMoreElements()) {
		// Keys come back uppercased with their suffix, the same form getDefinition looks up.
		sa[i++] = e.nextElement();
	}
	return sa;
  }
  
  
  /**
   * Gets a new schema catalog for the TaxJar schema.
   *
   * @return the schema catalog for TaxJar.
   */  
  public static SchemaCatalog getDefault() throws SchemaException {
    // Each call builds a new instance, but for this registered name its fields point at the shared
    // static objects, so repeated calls see identical definitions.
    return forName("TaxJar");
  }


  public static boolean isRegistered(String name) {
    // Uppercases with the default locale, unlike getDefinition, which uses Locale.ROOT. A null
    // name throws NullPointerException here.
    name = name.toUpperCase();
    // tables holds a single key, so this is true only for names that uppercase to the built-in
    // schema key, whatever their letter case.
    return tables.containsKey(name);
  }


  public static SchemaCatalog forName(String name) throws SchemaException {
    // Matching ignores case through uppercasing in the default locale. A null name throws
    // NullPointerException before any lookup.
    name = name.toUpperCase();

    // A new instance is made even for unknown names. With no match, its fields keep their empty
    // defaults, and this body never raises the declared SchemaException.
    SchemaCatalog catalog = new SchemaCatalog();
    if (tables.containsKey(name)) {
      // Assigns the shared static objects rather than copies, so every catalog for the schema
      // works on the same definitions map and the same list that getTables returns.
      catalog.definitions = tables.get(name);
      // tables and tableMetadata are filled under the same uppercased key, so a name found in
      // tables also has a list here and catalogs does not become null.
      catalog.catalogs = tableMetadata.get(name);
    }    

    return catalog;
  }


  private static void initTables() {
    // Creates the metadata list and registers it before filling it, as the static block does with
    // the definitions map. Because the stored reference is the same list, the entries added by
    // addTableEntries appear under the schema key.
    List<String[]> metas = new ArrayList<String[]>();
    tableMetadata.put("TaxJar".toUpperCase(), metas);

    // This runs at the start of the static block, so tableMetadata is complete before any
    // definition script is stored.
    addTableEntries(metas);
  }


  /**
   * Adds one 13-element array per data table or view, in the same order as their scripts are put
   * into the definitions map. Each array repeats the title, repeatElement and desc values from its
   * script's rsb:info element, so a change to one should be mirrored in the other.
   */
  private static void addTableEntries(List<String[]> metas) {    
    // Slot 0 holds the kind. For this VIEW, index 1 holds title and index 2 holds Categories, and
    // all three capability flags are false, matching its GET-only script.
    String[] tableEntry = new String[] {
    "VIEW",
    "title", "Categories",
    "other:repeatElement", "/json/categories",
    "desc", "Lists all tax categories.",
    "other:isInsertable", "false",
    "other:isUpdateable", "false",
    "other:isDeletable", "false"
    };
    // A new array is created for each entry before the variable is reassigned, so each list
    // element keeps its own array.
    metas.add(tableEntry);    	
    // The read-only child of Customers, with all three flags false.
    tableEntry = new String[] {
    "VIEW",
    "title", "CustomerExemptRegions",
    "other:repeatElement", "/json/customer",
    "desc", "Lists exempt regions of a customer.",
    "other:isInsertable", "false",
    "other:isUpdateable", "false",
    "other:isDeletable", "false"
    };
    metas.add(tableEntry);    	  
	// Customers is the first TABLE. Its three true flags match the POST, MERGE and DELETE blocks
	// in its script.
	tableEntry = new String[] {
	"TABLE",
	"title", "Customers",
	"other:repeatElement", "/json/customer",
	"desc", "Lists existing customers.",
	"other:isInsertable", "true",
	"other:isUpdateable", "true",
	"other:isDeletable", "true"
    };
    metas.add(tableEntry);    	
    // NexusRegions is a read-only VIEW. Its script uses SimpleSelect because it declares no
    // filterable column.
    tableEntry = new String[] {
    "VIEW",
    "title", "NexusRegions",
    "other:repeatElement", "/json/regions",
    "desc", "Lists existing nexus locations for a TaxJar account.",
    "other:isInsertable", "false",
    "other:isUpdateable", "false",
    "other:isDeletable", "false"
    };
    metas.add(tableEntry);    		
    // The OrderLineItems child stays a VIEW with false flags, even though its parent Orders is
    // writable.
    tableEntry = new String[] {
    "VIEW",
    "title", "OrderLineItems",
    "other:repeatElement", "/json/categories",
    "desc", "Lists existing order transactions.",
    "other:isInsertable", "false",
    "other:isUpdateable", "false",
    "other:isDeletable", "false"
    };
    metas.add(tableEntry);
	// Orders is the second TABLE, with all three flags true to match its write scripts.
	tableEntry = new String[] {
	"TABLE",
	"title", "Orders",
	"other:repeatElement", "/json/categories",
	"desc", "Lists existing order transactions.",
	"other:isInsertable", "true",
	"other:isUpdateable", "true",
	"other:isDeletable", "true"
	};
    metas.add(tableEntry);    	
    // The RefundLineItems child mirrors the OrderLineItems entry except for its title and
    // description.
    tableEntry = new String[] {
    "VIEW",
    "title", "RefundLineItems",
    "other:repeatElement", "/json/categories",
    "desc", "Lists line items of an order transactions.",
    "other:isInsertable", "false",
    "other:isUpdateable", "false",
    "other:isDeletable", "false"
    };
    metas.add(tableEntry);    	
	// Refunds is the third and last TABLE, flagged insertable, updateable and deletable.
	tableEntry = new String[] {
	"TABLE",
	"title", "Refunds",
	"other:repeatElement", "/json/categories",
	"desc", "Lists existing refund transactions.",
    "other:isInsertable", "true",
    "other:isUpdateable", "true",
    "other:isDeletable", "true"
    };
    metas.add(tableEntry);   	
    // SummarizedRates is the last of nine entries: three TABLE and six VIEW. SYS_CONNECT,
    // SYS_EXTENSIONCOLUMNS and all seven procedures have no metadata entry.
    tableEntry = new String[] {
    "VIEW",
    "title", "SummarizedRates",
    "other:repeatElement", "/json/summary_rates",
    "desc", "Retrieve minimum and average sales tax rates by region.",
    "other:isInsertable", "false",
    "other:isUpdateable", "false",
    "other:isDeletable", "false"
    };
    // After this add the list is complete, and it is never changed again anywhere in this class.
    metas.add(tableEntry);		
  }
}
