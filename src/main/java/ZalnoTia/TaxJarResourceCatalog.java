/*
 * Holds, for each named data provider, a registry of XML script definitions keyed by upper-case
 * file names, plus a list of table descriptors, and hands out catalog objects that read one
 * provider's registry. The static initializer runs once when the class loads. It first fills the
 * descriptor list through initCatalog, then registers a script map under "TAXJAR" and fills it
 * with eighteen script strings. forProvider, or forTaxJar, which passes "TaxJar", upper-cases the
 * provider name and points a new catalog at the shared static map and list for that name. Lookups
 * then go through getScript, which upper-cases the requested name, so callers may use any case.
 */
package ZalnoTia;

import CymeNia.ProviderException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * An instance holds no state of its own beyond two references, one to a script map and one to a
 * descriptor list. For a registered provider both references point at shared static objects, so
 * all catalogs for that provider see the same data.
 */
public class TaxJarResourceCatalog {
  /**
   * Maps an upper-cased provider name to that provider's script map. Keys in the inner map are
   * upper-case file names ending in .RSD or .RSB, and values are full XML script text. Only the
   * static block writes here, and it adds only the key "TAXJAR", so hasProvider is true for any
   * casing of "TaxJar" and false for every other name.
   */
  private static Hashtable<String, Hashtable<String, String>> providerScripts = new Hashtable<>();
  
  /**
   * Maps the same upper-cased provider name to a list of table descriptors filled by initCatalog.
   * forProvider reads this map only when providerScripts already has the key, so the two maps need
   * matching keys. A provider registered in providerScripts alone would give a catalog whose
   * tableInfo is null, because Hashtable.get returns null on a miss.
   */
  private static Hashtable<String, List<String[]>> providerTables = new Hashtable<>();
  
  /**
   * Starts as an empty map, so a catalog for an unknown provider returns null from every lookup
   * and a zero-length array from getScriptNames. For a known provider, forProvider replaces this
   * with the shared static map itself rather than a copy, so every catalog for that provider sees
   * the same entries.
   */
  private Hashtable<String, String> scripts = new Hashtable<>();
  
  /**
   * Also starts empty, so an unknown provider yields an empty list rather than null. For a known
   * provider it is replaced by the shared static list that initCatalog filled.
   */
  private List<String[]> tableInfo = new ArrayList<>();
  
  /**
   * Returns the XML text stored under the given file name, or null when the name is null, empty or
   * not registered. The name is upper-cased with Locale.ROOT before lookup, so the result does not
   * depend on the JVM's default locale; "orders.rsd", "Orders.RSD" and "ORDERS.RSD" all find the
   * same entry. The extension is part of the key, so "Orders" alone finds nothing.
   */
  public String getScript(String name) {
    String str = null;
    // Returns before the upper-casing below, which would throw on a null name. An empty name also
    // returns null without touching the map.
    if (name == null || name.length() <= 0)
      return str; 
    name = name.toUpperCase(Locale.ROOT);
    // On a miss str stays at its initial null, and hasScript relies on that value to report
    // absence.
    if (this.scripts.containsKey(name))
      str = this.scripts.get(name); 
    return str;
  }
  
  /**
   * Returns the catalog's own list reference, not a copy. For a catalog built by forProvider with
   * a known provider, that is the static list shared by all such catalogs. Adding to or removing
   * from the returned list therefore changes what every later catalog for that provider reports.
   * Each element is a String array laid out as described at populateTableInfo.
   */
  public List<String[]> getTableInfo() {
    return this.tableInfo;
  }
  
  /**
   * True exactly when getScript finds text, so the same case-insensitive matching and the same
   * null and empty-name handling apply. hasScript(null) returns false rather than throwing.
   */
  public boolean hasScript(String name) {
    return (getScript(name) != null);
  }
  
  /**
   * Copies the registry's keys into a new array sized to the current entry count. Keys come back
   * in the upper-case form they were stored in, such as "ORDERS.RSD", and in the Hashtable's
   * enumeration order, which is not the order they were added. The TaxJar catalog gives eighteen
   * names; an unknown provider gives an empty array. The array is new on each call, so callers may
   * sort or change it without affecting the catalog.
   */
  public String[] getScriptNames() {
    Enumeration<String> enumeration = this.scripts.keys();
    String[] names = new String[this.scripts.size()];
    int index = 0;
    // index advances once per key, so it equals the array length when the enumeration runs out.
    while (enumeration.hasMoreElements())
      names[index++] = enumeration.nextElement(); 
    return names;
  }
  
  /**
   * Shortcut for forProvider with the name "TaxJar", which forProvider upper-cases to "TAXJAR",
   * the key the static block registers. The ProviderException comes from forProvider's declared
   * signature; no statement in either method throws it.
   */
  public static TaxJarResourceCatalog forTaxJar() throws ProviderException {
    return forProvider("TaxJar");
  }
  
  /**
   * Reports whether a script map is registered under the given name after upper-casing. Unlike
   * getScript, it uses the default-locale toUpperCase and does no null check, so a null provider
   * throws NullPointerException at the toUpperCase call. With the registrations shown, "taxjar",
   * "TaxJar" and "TAXJAR" all return true.
   */
  public static boolean hasProvider(String provider) {
    provider = provider.toUpperCase();
    return providerScripts.containsKey(provider);
  }
  
  /**
   * Builds a new catalog on every call; catalogs are not cached. For a registered name, the
   * catalog's scripts and tableInfo fields point at the static map and list for that name. Any
   * other name raises no exception: the catalog keeps the empty map and list from its field
   * initializers, so getScript returns null for every name and getTableInfo returns an empty list.
   * A null provider throws NullPointerException at toUpperCase.
   */
  public static TaxJarResourceCatalog forProvider(String provider) throws ProviderException {
    provider = provider.toUpperCase();
    TaxJarResourceCatalog catalog = new TaxJarResourceCatalog();
    // Both fields are assigned only inside this branch and from the same key, so a catalog never
    // pairs one provider's scripts with another provider's table list.
    if (providerScripts.containsKey(provider)) {
      catalog.scripts = providerScripts.get(provider);
      catalog.tableInfo = providerTables.get(provider);
    } 
    return catalog;
  }
  
  static {
    // initCatalog runs first and registers the descriptor list under "TAXJAR"; the script map is
    // registered after it. Class initialization finishes the whole block before any static method
    // such as forProvider can run, so callers never see the descriptor list filled and the script
    // map empty.
    initCatalog();
    // The map is put into providerScripts before any entry is added. The registry stores this same
    // reference, so every put that follows lands in the registered map.
    Hashtable<String, String> taxJarScripts = new Hashtable<>();
    // Upper-cases the key with the default locale, the same way forProvider and hasProvider
    // upper-case the name they are given, so the lookups match.
    providerScripts.put("TaxJar".toUpperCase(), taxJarScripts);
    // Each script is an XML document. Its rsb:info element names the resource in title, gives the
    // JSON path of the repeating row element in other:repeatElement, and lists columns as attr
    // elements, where other:internalname names the JSON field each column reads. The GET block
    // sets operationName to SimpleSelect and pushes to taxjaradoProviderOperationCaller.
    // Categories has three columns and no key column.
    String categoriesScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Categories\" other:repeatElement=\"/json/categories\" desc=\"Lists all tax categories.\"><attr name=\"ProductTaxCode\" xs:type=\"string\" other:internalname=\"product_tax_code\" description=\"Tax code of the given product category.\" /><attr name=\"Name\" xs:type=\"string\" other:internalname=\"Name\" description=\"Name of the given product category.\" /><attr name=\"Description\" xs:type=\"string\" other:internalname=\"Description\" description=\"Description of the given product category.\" /></rsb:info><rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"SimpleSelect\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script></rsb:script>";
    // Keys are stored in upper case with their extension because getScript upper-cases the
    // requested name. A key containing lower-case letters could never be found through getScript.
    taxJarScripts.put("CATEGORIES.RSD", categoriesScript);
    // A child view of Customers. CustomerID is the key and is filterable with the = and IN
    // operators. State and Country read nested fields under exempt_regions, and other:requestXPath
    // gives the same field name relative to one region element. The GET block uses Select rather
    // than the SimpleSelect used by Categories.
    String customerExemptRegionsScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CustomerExemptRegions\" other:repeatElement=\"/json/customer\" desc=\"Lists exempt regions of a customer.\"><attr name=\"CustomerID\" key=\"true\" xs:type=\"string\" other:internalname=\"customer_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" description=\"Unique identifier of the given customer.\" /><attr name=\"State\" xs:type=\"string\" other:internalname=\"exempt_regions/state\" other:requestXPath=\"state\" description=\"Two-letter ISO country code where the customer is exempt.\" /><attr name=\"Country\" xs:type=\"string\" other:internalname=\"exempt_regions/country\" other:requestXPath=\"country\" description=\"Two-letter ISO state code where the customer is exempt.\" /></rsb:info><rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"Select\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script></rsb:script>";
    taxJarScripts.put("CUSTOMEREXEMPTREGIONS.RSD", customerExemptRegionsScript);
    // The longer scripts are built piece by piece in a StringBuilder. The pieces are joined with
    // nothing between them, so the result is the same single string a literal would give.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    stringBuilder.append("<rsb:info title=\"Customers\" other:repeatElement=\"/json/customer\" desc=\"Lists existing customers.\">");
    // CustomerID, ExemptionType and Name are marked other:required; the address columns that
    // follow are optional.
    stringBuilder.append("<attr name=\"CustomerID\" key=\"true\" xs:type=\"string\" other:internalname=\"customer_id\" other:filterable=\"true\" other:required=\"true\" other:supportedoperators=\"=,IN\" description=\"Unique identifier of the given customer.\" />");
    stringBuilder.append("<attr name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" other:required=\"true\" description=\"Type of customer exemption: wholesale, government, other, or non_exempt.\" />");
    stringBuilder.append("<attr name=\"Name\" xs:type=\"string\" other:internalname=\"name\" other:required=\"true\" description=\"Name of the customer.\" />");
    stringBuilder.append("<attr name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Two-letter ISO country code of the customers primary address.\" />");
    stringBuilder.append("<attr name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Two-letter ISO state code of the customers primary address.\" />");
    stringBuilder.append("<attr name=\"ZIP\" xs:type=\"string\" other:internalname=\"zip\" description=\"Postal code of the customers primary address.\" />");
    stringBuilder.append("<attr name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"City of the customers primary address.\" />");
    stringBuilder.append("<attr name=\"Street\" xs:type=\"string\" other:internalname=\"street\" description=\"Street address of the customers primary address.\" />");
    // This aggregate column holds the whole exempt_regions array and names CustomerExemptRegions
    // as its child table, linking Customers to the view registered above.
    stringBuilder.append("<attr name=\"ExemptRegionsAggregate\" xs:type=\"string\" other:internalname=\"exempt_regions\" other:aggregate=\"true\" other:childtable=\"CustomerExemptRegions\" description=\"Places where the customer is exempt.\" />");
    stringBuilder.append("</rsb:info>");
    // Customers has four method blocks. GET maps to Select, POST and MERGE both map to
    // InsertUpdate, and DELETE maps to Delete. These write blocks set Customers apart from the
    // read-only views, and its descriptor in populateTableInfo is marked TABLE to match.
    stringBuilder.append("<rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"Select\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"POST\"><rsb:set attr=\"operationName\" value=\"InsertUpdate\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"MERGE\"><rsb:set attr=\"operationName\" value=\"InsertUpdate\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"DELETE\"><rsb:set attr=\"operationName\" value=\"Delete\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("</rsb:script>");
    String customersScript = stringBuilder.toString();
    taxJarScripts.put("CUSTOMERS.RSD", customersScript);
    // Clears the builder so the next assembled script does not begin with the Customers text.
    stringBuilder.setLength(0);
    // A read-only view with four columns and no key, read through SimpleSelect from the regions
    // array.
    String nexusRegionsScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"NexusRegions\" other:repeatElement=\"/json/regions\" desc=\"Lists existing nexus locations for a TaxJar account.\"><attr name=\"CountryCode\" xs:type=\"string\" other:internalname=\"country_code\" description=\"Two-letter ISO country code for nexus region.\" /><attr name=\"Country\" xs:type=\"string\" other:internalname=\"Country\" description=\"Country name for nexus region.\" /><attr name=\"RegionCode\" xs:type=\"string\" other:internalname=\"region_code\" description=\"Two-letter ISO region code for nexus region.\" /><attr name=\"Region\" xs:type=\"string\" other:internalname=\"Region\" description=\"Region name for nexus region.\" /></rsb:info><rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"SimpleSelect\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script></rsb:script>";
    taxJarScripts.put("NEXUSREGIONS.RSD", nexusRegionsScript);
    // Starts OrderLineItems from a new, empty builder.
    stringBuilder = new StringBuilder();
    stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // OrderLineItems uses /json/categories as its repeat element, the same path as Orders and
    // Categories. Its descriptor in populateTableInfo repeats that path, so the two must be
    // changed together.
    stringBuilder.append("<rsb:info title=\"OrderLineItems\" other:repeatElement=\"/json/categories\" desc=\"Lists existing order transactions.\">");
    // The view has two key columns, TransactionID from the parent order and ID from the line item,
    // so a row is identified by the pair. TransactionDate and Provider are filterable as on the
    // parent, and Provider accepts only the = operator.
    stringBuilder.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" other:internalname=\"transaction_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" description=\"Unique identifier of the given order transaction.\" />");
    stringBuilder.append("<attr name=\"TransactionDate\" xs:type=\"date\" other:internalname=\"transaction_date\" other:filterable=\"true\" description=\"The date/time the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:supportedoperators=\"=\" description=\"Source of where the transaction was originally recorded.\" />");
    // Line item columns read from paths under line_items, each with a requestXPath naming the
    // field inside one line item element.
    stringBuilder.append("<attr name=\"ID\" key=\"true\" xs:type=\"string\" other:internalname=\"line_items/id\" other:requestXPath=\"id\" description=\"Unique identifier of the given line item.\" />");
    stringBuilder.append("<attr name=\"Quantity\" xs:type=\"int\" other:internalname=\"line_items/quantity\" other:requestXPath=\"quantity\" description=\"Quantity for the item.\" />");
    stringBuilder.append("<attr name=\"ProductIdentifier\" xs:type=\"string\" other:internalname=\"line_items/product_identifier\" other:requestXPath=\"product_identifier\" description=\"Product identifier for the item.\" />");
    stringBuilder.append("<attr name=\"Description\" xs:type=\"string\" other:internalname=\"line_items/description\" other:requestXPath=\"description\" description=\"Description of the line item (up to 255 characters).\" />");
    stringBuilder.append("<attr name=\"ProductTaxCode\" xs:type=\"string\" other:internalname=\"line_items/product_tax_code\" other:requestXPath=\"product_tax_code\" description=\"Product tax code for the item.\" />");
    stringBuilder.append("<attr name=\"UnitPrice\" xs:type=\"double\" other:internalname=\"line_items/unit_price\" other:requestXPath=\"unit_price\" description=\"Unit price for the item in dollars.\" />");
    stringBuilder.append("<attr name=\"Discount\" xs:type=\"double\" other:internalname=\"line_items/discount\" other:requestXPath=\"discount\" description=\"Total discount (non-unit) for the item in dollars.\" />");
    stringBuilder.append("<attr name=\"SalesTax\" xs:type=\"double\" other:internalname=\"line_items/sales_tax\" other:requestXPath=\"sales_tax\" description=\"Total sales tax collected (non-unit) for the item in dollars.\" />");
    stringBuilder.append("</rsb:info>");
    stringBuilder.append("<rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"Select\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("</rsb:script>");
    String orderLineItemsScript = stringBuilder.toString();
    taxJarScripts.put("ORDERLINEITEMS.RSD", orderLineItemsScript);
    stringBuilder.setLength(0);
    // Starts Orders from a new builder after the old one is cleared.
    stringBuilder = new StringBuilder();
    stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    stringBuilder.append("<rsb:info title=\"Orders\" other:repeatElement=\"/json/categories\" desc=\"Lists existing order transactions.\">");
    // Orders marks required columns with a plain required attribute, not the other:required used
    // by Customers. Eight columns carry it: TransactionID, TransactionDate, ToCountry, ToZip,
    // ToState, Amount, Shipping and SalesTax.
    stringBuilder.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" required=\"true\" other:internalname=\"transaction_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" description=\"Unique identifier of the given order transaction.\" />");
    stringBuilder.append("<attr name=\"UserID\" xs:type=\"int\" other:internalname=\"user_id\" description=\"Unique identifier of the user who created the order transaction.\" />");
    stringBuilder.append("<attr name=\"TransactionDate\" xs:type=\"date\" required=\"true\" other:internalname=\"transaction_date\" other:filterable=\"true\" description=\"The date/time the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" description=\"Source of where the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, non_exempt, or null.\" />");
    stringBuilder.append("<attr name=\"FromCountry\" xs:type=\"string\" other:internalname=\"from_country\" description=\"Two-letter ISO country code of the country where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"FromZip\" xs:type=\"string\" other:internalname=\"from_zip\" description=\"Postal code where the order shipped from (5-Digit ZIP or ZIP+4).\" />");
    stringBuilder.append("<attr name=\"FromState\" xs:type=\"string\" other:internalname=\"from_state\" description=\"Two-letter ISO state code where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"FromCity\" xs:type=\"string\" other:internalname=\"from_city\" description=\"City where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"FromStreet\" xs:type=\"string\" other:internalname=\"from_street\" description=\"Street address where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"ToCountry\" xs:type=\"string\" required=\"true\" other:internalname=\"to_country\" description=\"Two-letter ISO country code of the country where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"ToZip\" xs:type=\"string\" required=\"true\" other:internalname=\"to_zip\" description=\"Postal code where the order shipped to (5-Digit ZIP or ZIP+4).\" />");
    stringBuilder.append("<attr name=\"ToState\" xs:type=\"string\" required=\"true\" other:internalname=\"to_state\" description=\"Two-letter ISO state code where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"ToCity\" xs:type=\"string\" other:internalname=\"to_city\" description=\"City where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"ToStreet\" xs:type=\"string\" other:internalname=\"to_street\" description=\"Street address where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"Amount\" xs:type=\"double\" required=\"true\" other:internalname=\"amount\" description=\"Total amount of the order with shipping, excluding sales tax.\" />");
    stringBuilder.append("<attr name=\"Shipping\" xs:type=\"double\" required=\"true\" other:internalname=\"shipping\" description=\"Total amount of shipping for the order.\" />");
    stringBuilder.append("<attr name=\"SalesTax\" xs:type=\"double\" required=\"true\" other:internalname=\"sales_tax\" description=\"Total amount of sales tax collected for the order.\" />");
    // Exposes the whole line_items array and links it to OrderLineItems as the child table.
    stringBuilder.append("<attr name=\"LineItemsAggregate\" xs:type=\"string\" other:internalname=\"line_items\" other:aggregate=\"true\" other:childtable=\"OrderLineItems\" description=\"Street address where the order shipped to.\" />");
    stringBuilder.append("</rsb:info>");
    // Same four method blocks and operation names as Customers, which is why Orders is also listed
    // as TABLE in populateTableInfo.
    stringBuilder.append("<rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"Select\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"POST\"><rsb:set attr=\"operationName\" value=\"InsertUpdate\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"MERGE\"><rsb:set attr=\"operationName\" value=\"InsertUpdate\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"DELETE\"><rsb:set attr=\"operationName\" value=\"Delete\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("</rsb:script>");
    String ordersScript = stringBuilder.toString();
    taxJarScripts.put("ORDERS.RSD", ordersScript);
    stringBuilder.setLength(0);
    stringBuilder = new StringBuilder();
    stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // RefundLineItems matches OrderLineItems column for column, with the same two-column key of
    // TransactionID and ID and the same line_items paths. Only the title and desc differ.
    stringBuilder.append("<rsb:info title=\"RefundLineItems\" other:repeatElement=\"/json/categories\" desc=\"Lists line items of an order transactions.\">");
    stringBuilder.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" other:internalname=\"transaction_id\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" description=\"Unique identifier of the given order transaction.\" />");
    stringBuilder.append("<attr name=\"TransactionDate\" xs:type=\"date\" other:internalname=\"transaction_date\" other:filterable=\"true\" description=\"The date/time the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:supportedoperators=\"=\" description=\"Source of where the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"ID\" key=\"true\" xs:type=\"string\" other:internalname=\"line_items/id\" other:requestXPath=\"id\" description=\"Unique identifier of the given line item.\" />");
    stringBuilder.append("<attr name=\"Quantity\" xs:type=\"int\" other:internalname=\"line_items/quantity\" other:requestXPath=\"quantity\" description=\"Quantity for the item.\" />");
    stringBuilder.append("<attr name=\"ProductIdentifier\" xs:type=\"string\" other:internalname=\"line_items/product_identifier\" other:requestXPath=\"product_identifier\" description=\"Product identifier for the item.\" />");
    stringBuilder.append("<attr name=\"Description\" xs:type=\"string\" other:internalname=\"line_items/description\" other:requestXPath=\"description\" description=\"Description of the line item (up to 255 characters).\" />");
    stringBuilder.append("<attr name=\"ProductTaxCode\" xs:type=\"string\" other:internalname=\"line_items/product_tax_code\" other:requestXPath=\"product_tax_code\" description=\"Product tax code for the item.\" />");
    stringBuilder.append("<attr name=\"UnitPrice\" xs:type=\"double\" other:internalname=\"line_items/unit_price\" other:requestXPath=\"unit_price\" description=\"Unit price for the item in dollars.\" />");
    stringBuilder.append("<attr name=\"Discount\" xs:type=\"double\" other:internalname=\"line_items/discount\" other:requestXPath=\"discount\" description=\"Total discount (non-unit) for the item in dollars.\" />");
    stringBuilder.append("<attr name=\"SalesTax\" xs:type=\"double\" other:internalname=\"line_items/sales_tax\" other:requestXPath=\"sales_tax\" description=\"Total sales tax collected (non-unit) for the item in dollars.\" />");
    stringBuilder.append("</rsb:info>");
    stringBuilder.append("<rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"Select\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("</rsb:script>");
    String refundLineItemsScript = stringBuilder.toString();
    taxJarScripts.put("REFUNDLINEITEMS.RSD", refundLineItemsScript);
    stringBuilder.setLength(0);
    stringBuilder = new StringBuilder();
    stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Refunds adds TransactionReferenceID, a required column for the order transaction the refund
    // corresponds to. The other columns follow Orders.
    stringBuilder.append("<rsb:info title=\"Refunds\" other:repeatElement=\"/json/categories\" desc=\"Lists existing refund transactions.\">");
    stringBuilder.append("<attr name=\"TransactionID\" key=\"true\" xs:type=\"string\" other:internalname=\"transaction_id\" other:filterable=\"true\" required=\"true\" other:supportedoperators=\"=,IN\" description=\"Unique identifier of the given refund transaction.\" />");
    stringBuilder.append("<attr name=\"TransactionReferenceID\" xs:type=\"string\" other:internalname=\"transaction_reference_id\" required=\"true\" description=\"Unique identifier of the corresponding order transaction for the refund.\" />");
    stringBuilder.append("<attr name=\"UserID\" xs:type=\"int\" other:internalname=\"user_id\" description=\"Unique identifier of the user who created the refund transaction.\" />");
    stringBuilder.append("<attr name=\"TransactionDate\" xs:type=\"date\" other:internalname=\"transaction_date\" other:filterable=\"true\" required=\"true\" description=\"The date/time the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"Provider\" xs:type=\"string\" other:internalname=\"provider\" other:filterable=\"true\" other:supportedoperators=\"=\" description=\"Source of where the transaction was originally recorded.\" />");
    stringBuilder.append("<attr name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, non_exempt, or null.\" />");
    stringBuilder.append("<attr name=\"FromCountry\" xs:type=\"string\" other:internalname=\"from_country\" description=\"Two-letter ISO country code of the country where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"FromZip\" xs:type=\"string\" other:internalname=\"from_zip\" description=\"Postal code where the order shipped from (5-Digit ZIP or ZIP+4).\" />");
    stringBuilder.append("<attr name=\"FromState\" xs:type=\"string\" other:internalname=\"from_state\" description=\"Two-letter ISO state code where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"FromCity\" xs:type=\"string\" other:internalname=\"from_city\" description=\"City where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"FromStreet\" xs:type=\"string\" other:internalname=\"from_street\" description=\"Street address where the order shipped from.\" />");
    stringBuilder.append("<attr name=\"ToCountry\" xs:type=\"string\" other:internalname=\"to_country\" required=\"true\" description=\"Two-letter ISO country code of the country where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"ToZip\" xs:type=\"string\" other:internalname=\"to_zip\" required=\"true\" description=\"Postal code where the order shipped to (5-Digit ZIP or ZIP+4).\" />");
    stringBuilder.append("<attr name=\"ToState\" xs:type=\"string\" other:internalname=\"to_state\" required=\"true\" description=\"Two-letter ISO state code where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"ToCity\" xs:type=\"string\" other:internalname=\"to_city\" description=\"City where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"ToStreet\" xs:type=\"string\" other:internalname=\"to_street\" description=\"Street address where the order shipped to.\" />");
    stringBuilder.append("<attr name=\"Amount\" xs:type=\"double\" other:internalname=\"amount\" required=\"true\" description=\"Total amount of the refunded order with shipping, excluding sales tax.\" />");
    stringBuilder.append("<attr name=\"Shipping\" xs:type=\"double\" other:internalname=\"shipping\" required=\"true\" description=\"Total amount of shipping for the refunded order.\" />");
    stringBuilder.append("<attr name=\"SalesTax\" xs:type=\"double\" other:internalname=\"sales_tax\" required=\"true\" description=\"Total amount of sales tax collected for the refunded order.\" />");
    // Links the refund's line_items array to RefundLineItems as the child table.
    stringBuilder.append("<attr name=\"LineItemsAggregate\" xs:type=\"string\" other:internalname=\"line_items\" other:aggregate=\"true\" other:childtable=\"RefundLineItems\" description=\"Street address where the order shipped to.\" />");
    stringBuilder.append("</rsb:info>");
    // The write methods here make Refunds the third TABLE entry in populateTableInfo.
    stringBuilder.append("<rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"Select\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"POST\"><rsb:set attr=\"operationName\" value=\"InsertUpdate\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"MERGE\"><rsb:set attr=\"operationName\" value=\"InsertUpdate\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("<rsb:script method=\"DELETE\"><rsb:set attr=\"operationName\" value=\"Delete\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>");
    stringBuilder.append("</rsb:script>");
    String refundsScript = stringBuilder.toString();
    taxJarScripts.put("REFUNDS.RSD", refundsScript);
    stringBuilder.setLength(0);
    // Country and Region carry no other:internalname. The other six columns read country_code,
    // region_code and the label and rate fields nested under minimum_rate and average_rate. Both
    // rate columns are typed string, not double.
    String summarizedRatesScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SummarizedRates\" other:repeatElement=\"/json/summary_rates\" desc=\"Retrieve minimum and average sales tax rates by region.\"><attr name=\"CountryCode\" xs:type=\"string\" other:internalname=\"country_code\" description=\"Two-letter ISO country code for summarized region.\" /><attr name=\"Country\" xs:type=\"string\" description=\"Country name for summarized region.\" /><attr name=\"RegionCode\" xs:type=\"string\" other:internalname=\"region_code\" description=\"Two-letter ISO region code for summarized region.\" /><attr name=\"Region\" xs:type=\"string\" description=\"Region name for summarized region.\" /><attr name=\"MinimumRateLabel\" xs:type=\"string\" other:internalname=\"minimum_rate/label\" description=\"Region/state-only sales tax label.\" /><attr name=\"MinimumRate\" xs:type=\"string\" other:internalname=\"minimum_rate/rate\" description=\"Region/state-only sales tax rate.\" /><attr name=\"AverageRateLabel\" xs:type=\"string\" other:internalname=\"average_rate/label\" description=\"Average rate for region/state label.\" /><attr name=\"AverageRate\" xs:type=\"string\" other:internalname=\"average_rate/rate\" description=\"Average rate for region/state and local sales tax across all postal codes in the summarized region.\" /></rsb:info><rsb:script method=\"GET\"><rsb:set attr=\"operationName\" value=\"SimpleSelect\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script></rsb:script>";
    taxJarScripts.put("SUMMARIZEDRATES.RSD", summarizedRatesScript);
    // The connection-test script has no columns and no method blocks. It sets operationName to
    // testconnection and pushes straight to the operation caller. It is stored as .RSD but has no
    // descriptor in populateTableInfo.
    String connectScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:set attr=\"operationName\" value=\"testconnection\" /><rsb:push op=\"taxjaradoProviderOperationCaller\" /></rsb:script>";
    taxJarScripts.put("SYS_CONNECT.RSD", connectScript);
    // .RSB scripts describe procedures. Their rsb:info lists input and output elements instead of
    // attr columns. The body sets OperationName to SP and ProcedureName to the procedure's title,
    // then calls the operation caller with out="toout" and pushes each result item. The flat
    // NexusAddress and LineItem inputs map to index 0 of the nexus_addresses and line_items
    // arrays, so each describes one entry, while the aggregate inputs carry whole arrays. Only
    // ToCountry and Shipping are required.
    String calculateTaxesScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CalculateTaxes\" desc=\"Shows the sales tax that should be collected for a given order.\"><input name=\"FromCountry\" xs:type=\"string\" other:internalname=\"from_country\" description=\"Two-letter ISO country code of the country where the order shipped from. View Note\" /><input name=\"FromZip\" xs:type=\"string\" other:internalname=\"from_zip\" description=\"Postal code where the order shipped from (5-Digit ZIP or ZIP+4).\" /><input name=\"FromState\" xs:type=\"string\" other:internalname=\"from_state\" description=\"Two-letter ISO state code where the order shipped from.\" /><input name=\"FromCity\" xs:type=\"string\" other:internalname=\"from_city\" description=\"City where the order shipped from.\" /><input name=\"FromStreet\" xs:type=\"string\" other:internalname=\"from_street\" description=\"Street address where the order shipped from.\" /><input name=\"ToCountry\" required=\"true\" xs:type=\"string\" other:internalname=\"to_country\" description=\"Two-letter ISO country code of the country where the order shipped to.\" /><input name=\"ToZip\" xs:type=\"string\" other:internalname=\"to_zip\" description=\"Postal code where the order shipped to (5-Digit ZIP or ZIP+4).\" /><input name=\"ToState\" xs:type=\"string\" other:internalname=\"to_state\" description=\"Two-letter ISO state code where the order shipped to.\" /><input name=\"ToCity\" xs:type=\"string\" other:internalname=\"to_city\" description=\"City where the order shipped to.\" /><input name=\"ToStreet\" xs:type=\"string\" other:internalname=\"to_street\" description=\"Street address where the order shipped to. View Note\" /><input name=\"Amount\" xs:type=\"double\" other:internalname=\"amount\" description=\"Total amount of the order, excluding shipping. View Note\" /><input name=\"Shipping\" required=\"true\" xs:type=\"double\" other:internalname=\"shipping\" description=\"Total amount of shipping for the order.\" /><input name=\"CustomerId\" xs:type=\"string\" other:internalname=\"customer_id\" description=\"Unique identifier of the given customer for exemptions.\" /><input name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, or non_exempt.\" /><input name=\"NexusAddressId\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/id\" description=\"Unique identifier of the given nexus address. This column input will not be accepted if NexusAddresses column is added.\" /><input name=\"NexusAddressCountry\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/country\" description=\"Two-letter ISO country code for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" /><input name=\"NexusAddressZip\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/zip\" description=\"Postal code for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" /><input name=\"NexusAddressState\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/state\" description=\"Two-letter ISO state code for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" /><input name=\"NexusAddressCity\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/city\" description=\"City for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" /><input name=\"NexusAddressStreet\" xs:type=\"string\" other:internalname=\"nexus_addresses[0]/street\" description=\"Street address for the nexus address. This column input will not be accepted if NexusAddresses column is added.\" /><input name=\"NexusAddresses\" xs:type=\"string\" other:internalname=\"nexus_addresses\" other:aggregate=\"true\" description=\"The aggregate for Nexus Addresses.\" /><input name=\"LineItemId\" xs:type=\"string\" other:internalname=\"line_items[0]/id\" description=\"Unique identifier of the given line item. This column input will not be accepted if LineItems column is added.\" /><input name=\"LineItemQuantity\" xs:type=\"integer\" other:internalname=\"line_items[0]/quantity\" description=\"Quantity for the item. This column input will not be accepted if LineItems column is added.\" /><input name=\"LineItemProductTaxCode\" xs:type=\"string\" other:internalname=\"line_items[0]/product_tax_code\" description=\"Product tax code for the item. This column input will not be accepted if LineItems column is added.\" /><input name=\"LineItemUnitPrice\" xs:type=\"double\" other:internalname=\"line_items[0]/unit_price\" description=\"Unit price for the item. This column input will not be accepted if LineItems column is added.\" /><input name=\"LineItemDiscount\" xs:type=\"double\" other:internalname=\"line_items[0]/discount\" description=\"Total discount (non-unit) for the item. This column input will not be accepted if LineItems column is added.\" /><input name=\"LineItems\" xs:type=\"string\" other:internalname=\"line_items\" other:aggregate=\"true\" description=\"The aggregate for Line Items.\" /><output name=\"OrderTotalAmount\" xs:type=\"double\" other:internalname=\"order_total_amount\" description=\"Total amount of the order.\" /><output name=\"Shipping\" xs:type=\"double\" other:internalname=\"shipping\" description=\"Total amount of shipping for the order.\" /><output name=\"TaxableAmount\" xs:type=\"double\" other:internalname=\"taxable_amount\" description=\"Amount of the order to be taxed.\" /><output name=\"AmountToCollect\" xs:type=\"double\" other:internalname=\"amount_to_collect\" description=\"Amount of sales tax to collect.\" /><output name=\"Rate\" xs:type=\"double\" other:internalname=\"rate\" description=\"Overall sales tax rate of the order (amount_to_collect \u00f7 taxable_amount).\" /><output name=\"HasNexus\" xs:type=\"bool\" other:internalname=\"has_nexus\" description=\"Whether or not you have nexus for the order based on an address on file, nexus_addresses parameter, or from_ parameters.\" /><output name=\"FreightTaxable\" xs:type=\"bool\" other:internalname=\"freight_taxable\" description=\"Freight taxability for the order.\" /><output name=\"TaxSource\" xs:type=\"string\" other:internalname=\"tax_source\" description=\"Origin-based or destination-based sales tax collection.\" /><output name=\"ExemptionType\" xs:type=\"string\" other:internalname=\"exemption_type\" description=\"Type of exemption for the order: wholesale, government, marketplace, other, or non_exempt. If no customer_id or exemption_type is provided, no exemption_type is returned in the response.\" /><output name=\"JurisdictionAggregate\" xs:type=\"string\" other:internalname=\"jurisdictions\" description=\"Jurisdiction names for the order.\" /><output name=\"BreakdownAggregate\" xs:type=\"string\" other:internalname=\"breakdown\" description=\"Breakdown of rates by jurisdiction for the order, shipping, and individual line items. If has_nexus is false or no line items are provided, no breakdown is returned in the response.\" /></rsb:info><rsb:set attr=\"OperationName\" value=\"SP\" /><rsb:set attr=\"ProcedureName\" value=\"CalculateTaxes\" /><rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
    taxJarScripts.put("CALCULATETAXES.RSB", calculateTaxesScript);
    // ZIP is the only required input. The outputs give the location fields plus separate country,
    // state, county, city, district and combined rates, along with further rate and threshold
    // columns typed double.
    String getTaxRateScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetTaxRate\" desc=\"Get tax rates for a location.\"><input name=\"ZIP\" required=\"true\" xs:type=\"string\" other:internalname=\"zip\" description=\"Postal code for given location (5-Digit ZIP or ZIP+4).\" /><input name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Two-letter ISO country code for given location.\" /><input name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Two-letter ISO state code for given location.\" /><input name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"City for given location.\" /><input name=\"Street\" xs:type=\"string\" other:internalname=\"street\" description=\"Street address for given location.\" /><output name=\"ZIP\" xs:type=\"string\" other:internalname=\"zip\" description=\"Whether or not the VAT number is valid via regex and VIES.\" /><output name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Country for given location if SST state. \" /><output name=\"CountryRate\" xs:type=\"double\" other:internalname=\"country_rate\" description=\"Country sales tax rate for given location if SST state.\" /><output name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Postal abbreviated state name for given location.\" /><output name=\"StateRate\" xs:type=\"double\" other:internalname=\"state_rate\" description=\"State sales tax rate for given location.\" /><output name=\"County\" xs:type=\"string\" other:internalname=\"county\" description=\"County name for given location.\" /><output name=\"CountyRate\" xs:type=\"double\" other:internalname=\"county_rate\" description=\"County sales tax rate for given location.\" /><output name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"City name for given location.\" /><output name=\"CityRate\" xs:type=\"double\" other:internalname=\"city_rate\" description=\"City sales tax rate for given location.\" /><output name=\"CombinedDistrictRate\" xs:type=\"double\" other:internalname=\"combined_district_rate\" description=\"Aggregate rate for all city and county sales tax districts effective at the location.\" /><output name=\"CombinedRate\" xs:type=\"double\" other:internalname=\"combined_rate\" description=\"Overall sales tax rate which includes state, county, city and district tax. This rate should be used to determine how much sales tax to collect for an order.\" /><output name=\"FreightTaxable\" xs:type=\"bool\" other:internalname=\"freight_taxable\" description=\"Freight taxability for given location.\" /><output name=\"Name\" xs:type=\"string\" other:internalname=\"name\" description=\"Country name for given location.\" /><output name=\"StandardRate\" xs:type=\"double\" other:internalname=\"standard_rate\" description=\"Standard rate for given location.\" /><output name=\"ReducedRate\" xs:type=\"double\" other:internalname=\"reduced_rate\" description=\"Reduced rate for given location.\" /><output name=\"SuperReducedRate\" xs:type=\"double\" other:internalname=\"super_reduced_rate\" description=\"Super reduced rate for given location.\" /><output name=\"ParkingRate\" xs:type=\"double\" other:internalname=\"parking_rate\" description=\"Parking reduced rate for given location.\" /><output name=\"DistanceSaleThreshold\" xs:type=\"double\" other:internalname=\"distance_sale_threshold\" description=\"Distance selling threshold for given location.\" /></rsb:info><rsb:set attr=\"OperationName\" value=\"SP\" /><rsb:set attr=\"ProcedureName\" value=\"GetTaxRate\" /><rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
    taxJarScripts.put("GETTAXRATE.RSB", getTaxRateScript);
    // All five inputs are optional. The single output holds the whole addresses array as one
    // value.
    String validateAddressScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"ValidateAddress\" desc=\"Validates a customer address and returns back a collection of address matches.\"><input name=\"Country\" xs:type=\"string\" other:internalname=\"country\" description=\"Two-letter ISO country code of the customers address.\" /><input name=\"State\" xs:type=\"string\" other:internalname=\"state\" description=\"Two-letter ISO state code of the customers address.\" /><input name=\"ZIP\" xs:type=\"string\" other:internalname=\"zip\" description=\"Postal code for given location (5-Digit ZIP or ZIP+4).\" /><input name=\"City\" xs:type=\"string\" other:internalname=\"city\" description=\"\tCity of the customers address.\" /><input name=\"Street\" xs:type=\"string\" other:internalname=\"street\" description=\"\tStreet address of the customers address or the entire address as freeform input.\" /><output name=\"AdressAggregates\" xs:type=\"string\" other:internalname=\"addresses\" description=\"Collection of address matches\" /></rsb:info><rsb:set attr=\"OperationName\" value=\"SP\" /><rsb:set attr=\"ProcedureName\" value=\"ValidateAddress\" /><rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
    taxJarScripts.put("VALIDATEADDRESS.RSB", validateAddressScript);
    // VAT is the only required input. The outputs read top-level flags and the fields nested under
    // vies_response.
    String validateVatScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"ValidateVAT\" desc=\"Validates an existing VAT identification number\"><input name=\"VAT\" required=\"true\" xs:type=\"string\" other:internalname=\"vat\" description=\"VAT identification number to validate. Country code should precede number, e.g. GB980780684.\" /><output name=\"Valid\" xs:type=\"bool\" other:internalname=\"valid\" description=\"Whether or not the VAT number is valid via regex and VIES.\" /><output name=\"Exists\" xs:type=\"bool\" other:internalname=\"exists\" description=\"Whether or not the VAT number exists in VIES.\" /><output name=\"ViesAvailable\" xs:type=\"bool\" other:internalname=\"vies_available\" description=\"Whether or not VIES is currently available.\" /><output name=\"ViesResponseCountryCode\" xs:type=\"string\" other:internalname=\"vies_response/country_code\" description=\"Country code returned by VIES based on the given VAT number.\" /><output name=\"ViesResponseVatNumber\" xs:type=\"string\" other:internalname=\"vies_response/vat_number\" description=\"VAT number returned by VIES based on the given VAT number.\" /><output name=\"ViesResponseRequestDate\" xs:type=\"date\" other:internalname=\"vies_response/request_date\" description=\"Request date returned by VIES based on the given VAT number.\" /><output name=\"ViesResponseValid\" xs:type=\"bool\" other:internalname=\"vies_response/valid\" description=\"Whether or not the VAT number is valid, returned by VIES based on the given VAT number.\" /><output name=\"ViesResponseName\" xs:type=\"string\" other:internalname=\"vies_response/name\" description=\"Name returned by VIES based on the given VAT number.\" /><output name=\"ViesResponseAddress\" xs:type=\"string\" other:internalname=\"vies_response/address\" description=\"Address returned by VIES based on the given VAT number.\" /></rsb:info><rsb:set attr=\"OperationName\" value=\"SP\" /><rsb:set attr=\"ProcedureName\" value=\"ValidateVAT\" /><rsb:call op=\"taxjaradoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
    taxJarScripts.put("VALIDATEVAT.RSB", validateVatScript);
    // The license and cache scripts are marked other:ishidden and push to coreInstallLicense or
    // coreClearMetadataCache instead of the TaxJar operation caller. Their inputs use desc rather
    // than description and carry no xs:type.
    String activateLicenseScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>";
    taxJarScripts.put("SYS_ACTIVATELICENSE.RSB", activateLicenseScript);
    // CacheType lists its accepted values in a values attribute: All, Tables, Views, TableColumns,
    // Procedures or ProcedureParameters. Name is the table or procedure whose cache entry is
    // cleared.
    String clearMetadataCacheScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>";
    taxJarScripts.put("SYS_CLEARMETADATACACHE.RSB", clearMetadataCacheScript);
    // Uses the same coreInstallLicense operation as the activation script; the two differ only in
    // their inputs.
    String installTrialLicenseScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>";
    taxJarScripts.put("SYS_INSTALLTRIALLICENSE.RSB", installTrialLicenseScript);
    // Marked other:isinternal and has no operation. It only declares the NextPageToken column,
    // with column size 255 and other:extension set to api_call.
    String extensionColumnsScript = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>";
    // Registered last, which brings the TaxJar map to eighteen entries: eleven .RSD and seven
    // .RSB.
    taxJarScripts.put("SYS_EXTENSIONCOLUMNS.RSD", extensionColumnsScript);
  }
  
  /**
   * Private, so catalogs come only from forProvider or forTaxJar. The field initializers still
   * give each new instance an empty map and list until forProvider replaces them.
   */
  private TaxJarResourceCatalog() {}
  
  /**
   * Creates the descriptor list, registers it under the upper-cased provider name, then fills it.
   * Registering before filling works because the map holds the list reference, so entries added by
   * populateTableInfo are visible through providerTables.
   */
  private static void initCatalog() {
    ArrayList<String[]> tables = new ArrayList<>();
    providerTables.put("TaxJar".toUpperCase(), tables);
    populateTableInfo(tables);
  }
  
  // Each entry: kind (VIEW/TABLE) followed by attribute name/value pairs.
  private static void populateTableInfo(List<String[]> tables) {
    // Example: for Categories, indexes 1 and 2 hold the title pair, 3 and 4 hold the repeat path
    // "/json/categories", and 5 and 6 hold the description.
    tables.add(new String[] { "VIEW", "title", "Categories", "other:repeatElement", "/json/categories", "desc", "Lists all tax categories." });
    tables.add(new String[] { "VIEW", "title", "CustomerExemptRegions", "other:repeatElement", "/json/customer", "desc", "Lists exempt regions of a customer." });
    // Customers, Orders and Refunds are the only TABLE entries; every other descriptor is a VIEW.
    tables.add(new String[] { "TABLE", "title", "Customers", "other:repeatElement", "/json/customer", "desc", "Lists existing customers." });
    tables.add(new String[] { "VIEW", "title", "NexusRegions", "other:repeatElement", "/json/regions", "desc", "Lists existing nexus locations for a TaxJar account." });
    tables.add(new String[] { "VIEW", "title", "OrderLineItems", "other:repeatElement", "/json/categories", "desc", "Lists existing order transactions." });
    tables.add(new String[] { "TABLE", "title", "Orders", "other:repeatElement", "/json/categories", "desc", "Lists existing order transactions." });
    tables.add(new String[] { "VIEW", "title", "RefundLineItems", "other:repeatElement", "/json/categories", "desc", "Lists line items of an order transactions." });
    tables.add(new String[] { "TABLE", "title", "Refunds", "other:repeatElement", "/json/categories", "desc", "Lists existing refund transactions." });
    tables.add(new String[] { "VIEW", "title", "SummarizedRates", "other:repeatElement", "/json/summary_rates", "desc", "Retrieve minimum and average sales tax rates by region." });
  }
}
