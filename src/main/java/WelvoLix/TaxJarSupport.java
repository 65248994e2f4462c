/*
 * Static helpers for calling a tax service's v2 REST API. newJsonRequest builds a request from
 * connection properties: it attaches error-message paths, bearer authorization from APIKey, the
 * endpoint and a JSON content type. The handler variant wraps that request with a response reader.
 * The field-map builders turn column or parameter metadata into maps keyed by path plus internal
 * name. getEndpointConfig sends a table name through parseEntity and returns its endpoint,
 * repeat-element paths, date-filter flag, slice column and request type.
 */
package WelvoLix;

import java.util.Hashtable;
import java.util.Locale;

public class TaxJarSupport {
	/**
	 * The default API roots; getBaseUrl uses one of these only when no BaseURL property is set.
	 */
	private static final String BASE_URL_v2 = "https://api.taxjar.com/v2";
	private static final String BASE_SANDBOX_URL_v2 = "https://api.sandbox.taxjar.com/v2"; 

	/**
	 * Each constant matches, in parseEntity, its own name with the underscores removed.
	 */
	public enum Entity {
		ORDERS, REFUNDS, CUSTOMERS, CATEGORIES, ORDER_LINE_ITEMS, REFUND_LINE_ITEMS, CUSTOMER_EXEMPT_REGIONS,
		NEXUS_REGIONS, SUMMARIZED_RATES, GET_TAX_RATE, CALCULATE_TAXES, VALIDATE_ADDRESS, VALIDATE_VAT
	};

	// Every request carries the bearer token and a JSON content type.
	public static RestRequest newJsonRequest(ConnectionProperties connection, String relativeEndpoint)
			throws DriverException {
		RestRequest request = ConfigParser.createRequest(connection);
		// Attach the error paths before anything else, so that failed responses are read from the
		// JSON paths getErrorPaths names.
		request.setErrorPaths(getErrorPaths());
		// Throws when APIKey is empty, so no request without authorization is returned.
		applyAuthHeader(connection, request);
		request.setEndpoint(relativeEndpoint);
		request.setContentType("application/json");
		return request;
	}

	public static RequestMessage newJsonRequestWithHandler(ConnectionProperties connection, String relativeEndpoint,
			ResponseHandlerType responseHandlerType, ResponseReader inputStream) throws DriverException {
		RestRequest request = newJsonRequest(connection, relativeEndpoint);
		RequestMessage requestMessage = new RequestMessage(request, responseHandlerType);
		// The caller's reader is wrapped in an adapter before the request message uses it.
		requestMessage.setReader(new ResponseReaderAdapter(inputStream));
		return requestMessage;
	}

	/**
	 * Maps path + "/" + internal name to the column's data type; for example, path "/json/order"
	 * and internal name "amount" give the key "/json/order/amount". Columns without an internal
	 * name are skipped, and a repeated name keeps the later column's type.
	 */
	public static Hashtable buildFieldMap(ColumnList fields, String path)
			throws DriverException {
		Hashtable fieldMap = new Hashtable();
		for (int i = 0; i < fields.size(); i++) {
			Column field = fields.get(i);
			String name = field
					.getAttribute("other:internalname");
			if (!StringUtils.isNullOrEmpty(name)) {
				fieldMap.put(path + "/" + name, field.getDataType());
			}
		}
		return fieldMap;
	}

	/**
	 * Same key scheme as buildFieldMap, but only OUTPUT parameters are included.
	 */
	public static Hashtable buildTypedFieldMap(ParameterList fields, String path)
			throws DriverException {
		Hashtable fieldMap = new Hashtable();
		for (int i = 0; i < fields.size(); i++) {
			Parameter field = fields.get(i);
			if (field.getKind() != Parameter.OUTPUT)
				continue;
			String name = field
					.getAttribute("other:internalname");
			fieldMap.put(path + "/" + name, field.getDataType());
		}
		return fieldMap;
	}

	/**
	 * Includes only columns whose other:aggregate attribute reads true (a missing value counts as
	 * false). Each key maps to the internal name itself rather than to a type.
	 */
	public static Hashtable buildAggregateFieldMap(ColumnList fields, String path)
			throws DriverException {
		Hashtable fieldMap = new Hashtable();
		for (int i = 0; i < fields.size(); i++) {
			Column field = fields.get(i);
			String aggregate = field
					.getAttribute("other:aggregate");
			if (!StringUtils.toBoolean(aggregate, false)) {
				continue;
			}
			String name = field
					.getAttribute("other:internalname");
			if (!StringUtils.isNullOrEmpty(name)) {
				fieldMap.put(path + "/" + name, name);
			}
		}
		return fieldMap;
	}

	/**
	 * Precedence: a non-empty BaseURL wins outright; otherwise UseSandbox=true selects the sandbox
	 * root; otherwise the production root is used.
	 */
	public static String getBaseUrl(ConnectionProperties connection) throws DriverException {
		if (!StringUtils.isNullOrEmpty(connection.getProperty("BaseURL"))) {
			return connection.getProperty("BaseURL");
		} else if (StringUtils.toBoolean(
				connection.getProperty("UseSandbox"), false)) {
			return BASE_SANDBOX_URL_v2;
		} else {
			return BASE_URL_v2;
		}
	}

	public static void applyAuthHeader(ConnectionProperties connection, RestRequest request)
			throws DriverException {
		String APIKey = connection.getProperty("APIKey");
		if (StringUtils.isNullOrEmpty(APIKey)) {
			throw ErrorFactory.create(327683,
					"The {0} connection property is required.", "APIKey");
		}
		request.setAuthorization("Bearer " + APIKey);
	}

	// error path section
	public static Hashtable<String, String[]> getErrorPaths() {
		// A new table is built on each call, so each request gets its own copy. Messages are read
		// from /json/detail and codes from /json/status.
		Hashtable<String, String[]> sourcePaths = new Hashtable<String, String[]>();
		sourcePaths.put("errormessagepath", new String[] { "/json/detail" });
		sourcePaths.put("errorcodepath", new String[] { "/json/status" });
		return sourcePaths;
	}

	// Helper function to convert String input to an Enum value and return it.
	// Will return a null Entity object if nothing could be found
	public static Entity parseEntity(String objectName) {
		Entity e = null;
		String entity = objectName.toUpperCase(Locale.ROOT);
		if (entity.equals("ORDERS")) {
			e = Entity.ORDERS;

		} else if (entity.equals("REFUNDS")) {
			e = Entity.REFUNDS;

		} else if (entity.equals("CUSTOMERS")) {
			e = Entity.CUSTOMERS;

		} else if (entity.equals("CATEGORIES")) {
			e = Entity.CATEGORIES;

		} else if (entity.equals("ORDERLINEITEMS")) {
			e = Entity.ORDER_LINE_ITEMS;

		} else if (entity.equals("REFUNDLINEITEMS")) {
			e = Entity.REFUND_LINE_ITEMS;

		} else if (entity.equals("CUSTOMEREXEMPTREGIONS")) {
			e = Entity.CUSTOMER_EXEMPT_REGIONS;

		} else if (entity.equals("NEXUSREGIONS")) {
			e = Entity.NEXUS_REGIONS;

		} else if (entity.equals("SUMMARIZEDRATES")) {
			e = Entity.SUMMARIZED_RATES;

		} else if (entity.equals("GETTAXRATE")) {
			e = Entity.GET_TAX_RATE;

		} else if (entity.equals("CALCULATETAXES")) {
			e = Entity.CALCULATE_TAXES;

		} else if (entity.equals("VALIDATEADDRESS")) {
			e = Entity.VALIDATE_ADDRESS;

		} else if (entity.equals("VALIDATEVAT")) {
			e = Entity.VALIDATE_VAT;
		} 
		
		return e;
	}

	public static Hashtable<String, String> getEndpointConfig(
			String objectName) throws DriverException {
		Hashtable<String, String> config = new Hashtable<String, String>();
		Entity entity = parseEntity(objectName);
		// Unknown names become a driver error here, rather than a null reaching the switch.
		if (entity == null) {
			throw ErrorFactory.createWithCategory(
					393220,
					ErrorCategory.SQL,
					"Entity {0} could not be found.", objectName);
		}
		// Each line-item entity reuses its parent's endpoint and repeat element, and adds a
		// subRepeatElement that points at the nested array.
		switch (entity) {
		case ORDERS: {
			config.put("endpoint", "/transactions/orders");
			config.put("repeatElement", "/json/order");
			// HasDateFilters is set only for orders, refunds and their line items.
			config.put("HasDateFilters", "true");
			config.put("SliceColumn", "TransactionID");
			break;
		}
		case ORDER_LINE_ITEMS: {
			config.put("endpoint", "/transactions/orders");
			config.put("repeatElement", "/json/order");
			config.put("subRepeatElement", "/json/order/line_items");
			config.put("HasDateFilters", "true");
			config.put("SliceColumn", "TransactionID");
			break;
		}
		case REFUNDS: {
			config.put("endpoint", "/transactions/refunds");
			config.put("repeatElement", "/json/refund");
			config.put("HasDateFilters", "true");
			config.put("SliceColumn", "TransactionID");
			break;
		}
		case REFUND_LINE_ITEMS: {
			config.put("endpoint", "/transactions/refunds");
			config.put("repeatElement", "/json/refund");
			config.put("subRepeatElement", "/json/refund/line_items");
			config.put("HasDateFilters", "true");
			config.put("SliceColumn", "TransactionID");
			break;
		}
		case CUSTOMERS: {
			config.put("endpoint", "/customers");
			config.put("repeatElement", "/json/customer");
			// Customer tables slice on CustomerID, while transaction tables slice on
			// TransactionID.
			config.put("SliceColumn", "CustomerID");
			break;
		}
		case CUSTOMER_EXEMPT_REGIONS: {
			config.put("endpoint", "/customers");
			config.put("repeatElement", "/json/customer");
			config.put("subRepeatElement", "/json/customer/exempt_regions");
			config.put("SliceColumn", "CustomerID");
			break;
		}
		case CATEGORIES: {
			config.put("endpoint", "/categories");
			config.put("repeatElement", "/json/categories");
			break;
		}
		case NEXUS_REGIONS: {
			config.put("endpoint", "/nexus/regions");
			config.put("repeatElement", "/json/regions");
			break;
		}
		case SUMMARIZED_RATES: {
			config.put("endpoint", "/summary_rates");
			config.put("repeatElement", "/json/summary_rates");
			break;
		}
		case GET_TAX_RATE: {
			// The endpoint keeps a literal {zip} placeholder, which this method does not fill in.
			config.put("endpoint", "/rates/{zip}");
			config.put("repeatElement", "/json/rate");
			// RequestType is set only for the four action entities; the listing entities have no
			// RequestType key.
			config.put("RequestType", "GET");
			break;
		}
		case CALCULATE_TAXES: {
			config.put("endpoint", "/taxes");
			config.put("repeatElement", "/json/tax");
			config.put("RequestType", "POST");
			break;
		}
		case VALIDATE_ADDRESS: {
			config.put("endpoint", "/addresses/validate");
			// The repeat element here is the whole /json root rather than a child element.
			config.put("repeatElement", "/json");
			config.put("RequestType", "POST");
			break;
		}
		case VALIDATE_VAT: {
			config.put("endpoint", "/validation");
			config.put("repeatElement", "/json/validation");
			config.put("RequestType", "GET");
			break;
		}
		// Reached only by an Entity constant that has no case above.
		default: {
			throw ErrorFactory.createWithCategory(
					393220,
					ErrorCategory.SQL,
					"Entity {0} could not be found.", objectName);
		}
		}
		return config;
	}

}
