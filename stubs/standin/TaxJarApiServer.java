/*
 * Unlike the real TaxJar API, every record lives only in memory and is loaded from the bundled
 * taxjar-data.json at startup, so inserts, updates and deletes last only until the server stops,
 * and rates, nexus regions and categories come only from that file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TaxJar API v2, which can't be reached here: a small HTTP server on 127.0.0.1
 * that answers in the API's own response shapes from its data file (taxjar-data.json beside it).
 * Customers, orders and refunds are held in memory. Every request needs
 * "Authorization: Bearer <key>" with the key it was started with.
 *
 * Run: java -cp "target/classes:target/lib/*" standin.TaxJarApiServer PORT KEY (PORT 0 takes a free one).
 */
public class TaxJarApiServer {

    private final HttpServer server;
    private final String apiKey;
    private final JSONObject data;
    private final Map<String, Map<String, JSONObject>> stores = new HashMap<>();

    private TaxJarApiServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        try (InputStream in = TaxJarApiServer.class.getResourceAsStream("taxjar-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        store("customers", "customer_id");
        store("orders", "transaction_id");
        store("refunds", "transaction_id");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/", this::handle);
        server.start();
    }

    private void store(String kind, String idField) {
        Map<String, JSONObject> records = new LinkedHashMap<>();
        for (Object o : data.getJSONArray(kind)) {
            records.put(((JSONObject) o).getString(idField), (JSONObject) o);
        }
        stores.put(kind, records);
    }

    public static TaxJarApiServer start(int port, String apiKey) throws IOException {
        return new TaxJarApiServer(port, apiKey);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: TaxJarApiServer PORT API_KEY");
            System.exit(2);
        }
        TaxJarApiServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("TaxJar API stand-in listening on http://127.0.0.1:" + s.port() + "/v2");
    }

    /** An answer with a status other than 200. */
    private static class ApiError extends Exception {
        final int status;
        final String error;

        ApiError(int status, String error, String detail) {
            super(detail);
            this.status = status;
            this.error = error;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring("/v2/".length()).replaceAll("/$", "");
        int status = 200;
        JSONObject answer;
        try {
            if (!("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new ApiError(401, "Unauthorized", "Not authorized for route '" + method + " /v2/" + path + "'");
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JSONObject body = new JSONObject();
            if (method.equals("POST") || method.equals("PUT")) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                try {
                    body = new JSONObject(text.isEmpty() ? "{}" : text);
                } catch (JSONException e) {
                    throw new ApiError(400, "Bad Request", "The request body is not JSON: " + e.getMessage());
                }
            }
            answer = route(method, path.split("/"), query, body);
            status = method.equals("POST") && !path.equals("taxes") && !path.startsWith("addresses") ? 201 : 200;
        } catch (ApiError e) {
            status = e.status;
            answer = new JSONObject().put("error", e.error).put("detail", e.getMessage()).put("status", e.status);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private synchronized JSONObject route(String method, String[] p, Map<String, String> query, JSONObject body) throws ApiError {
        String route = method + " " + p[0];
        if (route.equals("GET categories") && p.length == 1) {
            return new JSONObject().put("categories", data.getJSONArray("categories"));
        } else if (route.equals("GET nexus") && p.length == 2 && p[1].equals("regions")) {
            return new JSONObject().put("regions", data.getJSONArray("nexus_regions"));
        } else if (route.equals("GET summary_rates") && p.length == 1) {
            return summaryRates();
        } else if (route.equals("GET rates") && p.length == 2) {
            return new JSONObject().put("rate", rate(p[1]));
        } else if (route.equals("POST taxes") && p.length == 1) {
            return new JSONObject().put("tax", taxes(body));
        } else if (route.equals("POST addresses") && p.length == 2 && p[1].equals("validate")) {
            return validateAddress(body);
        } else if (route.equals("GET validation") && p.length == 1) {
            return new JSONObject().put("validation", validateVat(query.getOrDefault("vat", "")));
        } else if (p[0].equals("customers")) {
            return records(method, "customers", "customer", "customer_id", p.length > 1 ? p[1] : null, query, body);
        } else if (p[0].equals("transactions") && p.length > 1 && (p[1].equals("orders") || p[1].equals("refunds"))) {
            return records(method, p[1], p[1].substring(0, p[1].length() - 1), "transaction_id", p.length > 2 ? p[2] : null, query, body);
        }
        throw new ApiError(404, "Not Found", "No such route '" + method + " /v2/" + String.join("/", p) + "'");
    }

    private JSONObject rate(String zip) throws ApiError {
        for (Object o : data.getJSONArray("rates")) {
            if (((JSONObject) o).getString("zip").equals(zip)) {
                return (JSONObject) o;
            }
        }
        throw new ApiError(404, "Not Found", "Resource can't be found: no rate for ZIP " + zip);
    }

    /** The minimum (state) and average (combined) rate of each state in the rate table. */
    private JSONObject summaryRates() {
        Map<String, double[]> byState = new LinkedHashMap<>();
        for (Object o : data.getJSONArray("rates")) {
            JSONObject r = (JSONObject) o;
            double[] s = byState.computeIfAbsent(r.getString("state"), k -> new double[] {Double.MAX_VALUE, 0, 0});
            s[0] = Math.min(s[0], r.getDouble("state_rate"));
            s[1] += r.getDouble("combined_rate");
            s[2]++;
        }
        JSONArray rates = new JSONArray();
        byState.forEach((state, s) -> rates.put(new JSONObject().put("country_code", "US").put("country", "US")
                .put("region_code", state).put("region", state)
                .put("minimum_rate", new JSONObject().put("label", "State Tax").put("rate", s[0]))
                .put("average_rate", new JSONObject().put("label", "Tax").put("rate", round(s[1] / s[2], 4)))));
        return new JSONObject().put("summary_rates", rates);
    }

    private static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The taxable amount (the line items', else amount) is taxed at the destination ZIP's combined
     * rate where the account has nexus in the destination state (by the body's nexus_addresses,
     * else the data's nexus regions) and the order is not exempt (by its exemption_type, or by a
     * stored customer exempt in that state); shipping is taxed where the rate says freight_taxable.
     */
    private JSONObject taxes(JSONObject body) throws ApiError {
        JSONObject rate = rate(body.optString("to_zip"));
        String state = body.optString("to_state", rate.getString("state"));
        JSONArray addresses = body.optJSONArray("nexus_addresses");
        boolean nexus = false;
        for (Object o : addresses != null ? addresses : data.getJSONArray("nexus_regions")) {
            nexus |= ((JSONObject) o).optString(addresses != null ? "state" : "region_code").equalsIgnoreCase(state);
        }
        String exemption = body.optString("exemption_type", "non_exempt");
        JSONObject customer = stores.get("customers").get(body.optString("customer_id"));
        if (exemption.equals("non_exempt") && customer != null && customer.has("exempt_regions")) {
            for (Object o : customer.getJSONArray("exempt_regions")) {
                if (((JSONObject) o).optString("state").equalsIgnoreCase(state)) {
                    exemption = customer.optString("exemption_type", "non_exempt");
                }
            }
        }
        boolean exempt = !exemption.equals("non_exempt");
        boolean taxed = nexus && !exempt;
        boolean freight = rate.getBoolean("freight_taxable");
        double shipping = body.optDouble("shipping", 0);
        double combined = rate.getDouble("combined_rate");
        JSONArray items = body.optJSONArray("line_items");
        JSONArray itemBreakdown = new JSONArray();
        double itemsTotal = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            double taxable = item.optDouble("quantity", 1) * item.optDouble("unit_price", 0) - item.optDouble("discount", 0);
            itemsTotal += taxable;
            itemBreakdown.put(new JSONObject().put("id", item.optString("id", String.valueOf(i + 1)))
                    .put("taxable_amount", round(taxable, 2)).put("combined_tax_rate", taxed ? combined : 0)
                    .put("tax_collectable", taxed ? round(taxable * combined, 2) : 0));
        }
        double amount = items != null && items.length() > 0 ? itemsTotal : body.optDouble("amount", 0);
        double taxable = taxed ? amount + (freight ? shipping : 0) : 0;
        double toCollect = round(taxable * combined, 2);
        JSONObject tax = new JSONObject()
                .put("order_total_amount", round(body.optDouble("amount", amount) + shipping, 2))
                .put("shipping", shipping).put("taxable_amount", round(taxable, 2))
                .put("amount_to_collect", toCollect).put("rate", taxed ? combined : 0)
                .put("has_nexus", nexus).put("freight_taxable", freight).put("tax_source", "destination")
                .put("jurisdictions", new JSONObject().put("country", rate.getString("country"))
                        .put("state", rate.getString("state")).put("county", rate.getString("county")).put("city", rate.getString("city")));
        if (body.has("exemption_type") || exempt) {
            tax.put("exemption_type", exemption);
        }
        if (taxed && items != null) {
            JSONObject breakdown = new JSONObject().put("taxable_amount", round(taxable, 2)).put("tax_collectable", toCollect)
                    .put("combined_tax_rate", combined).put("line_items", itemBreakdown);
            for (String level : new String[] {"state", "county", "city"}) {
                double r = rate.getDouble(level + "_rate");
                breakdown.put(level + "_taxable_amount", round(taxable, 2)).put(level + "_tax_rate", r)
                        .put(level + "_tax_collectable", round(taxable * r, 2));
            }
            double district = rate.getDouble("combined_district_rate");
            breakdown.put("special_district_taxable_amount", round(taxable, 2)).put("special_tax_rate", district)
                    .put("special_district_tax_collectable", round(taxable * district, 2));
            tax.put("breakdown", breakdown);
        }
        return tax;
    }

    /** The address with its city and state as the rate table has them for its ZIP. */
    private JSONObject validateAddress(JSONObject body) throws ApiError {
        JSONObject rate = rate(body.optString("zip"));
        JSONObject address = new JSONObject().put("zip", rate.getString("zip")).put("street", body.optString("street").toUpperCase())
                .put("state", rate.getString("state")).put("country", rate.getString("country")).put("city", rate.getString("city"));
        return new JSONObject().put("addresses", new JSONArray().put(address));
    }

    /** A format check: two letters of country code, then 8 to 12 letters or digits. */
    private static JSONObject validateVat(String vat) {
        String number = vat.replaceAll("\\s", "").toUpperCase();
        boolean valid = number.matches("[A-Z]{2}[0-9A-Z]{8,12}");
        JSONObject vies = new JSONObject().put("country_code", valid ? number.substring(0, 2) : JSONObject.NULL)
                .put("vat_number", valid ? number.substring(2) : JSONObject.NULL)
                .put("request_date", LocalDate.now().toString()).put("valid", valid)
                .put("name", JSONObject.NULL).put("address", JSONObject.NULL);
        return new JSONObject().put("valid", valid).put("exists", valid).put("vies_available", true).put("vies_response", vies);
    }

    /** List (IDs only), show, create, update and delete of customers, orders or refunds. */
    private JSONObject records(String method, String kind, String one, String idField, String id,
            Map<String, String> query, JSONObject body) throws ApiError {
        Map<String, JSONObject> store = stores.get(kind);
        if (id == null && method.equals("GET")) {
            JSONArray ids = new JSONArray();
            store.values().stream().filter(r -> listed(r, query)).forEach(r -> ids.put(r.getString(idField)));
            return new JSONObject().put(kind, ids);
        } else if (id == null && method.equals("POST")) {
            String newId = body.optString(idField, null);
            if (newId == null || newId.isEmpty()) {
                throw new ApiError(400, "Bad Request", idField + " is missing");
            }
            if (store.containsKey(newId)) {
                throw new ApiError(422, "Unprocessable Entity", one + " with " + idField + " " + newId + " already exists");
            }
            store.put(newId, body);
            return new JSONObject().put(one, body);
        } else if (id != null && store.containsKey(id)) {
            switch (method) {
                case "GET":
                    return new JSONObject().put(one, store.get(id));
                case "PUT":
                    store.put(id, body.put(idField, id));
                    return new JSONObject().put(one, body);
                case "DELETE":
                    return new JSONObject().put(one, store.remove(id));
                default:
                    break;
            }
        } else if (id != null) {
            throw new ApiError(404, "Not Found", "Resource can't be found: no " + one + " " + id);
        }
        throw new ApiError(405, "Method Not Allowed", method + " is not allowed here");
    }

    /** Whether a transaction meets the list filters (dates yyyy/MM/dd, both ends included). */
    private static boolean listed(JSONObject record, Map<String, String> query) {
        String date = record.optString("transaction_date", "");
        date = date.length() >= 10 ? date.substring(0, 10) : date;
        String on = query.getOrDefault("transaction_date", "").replace('/', '-');
        String from = query.getOrDefault("from_transaction_date", "").replace('/', '-');
        String to = query.getOrDefault("to_transaction_date", "").replace('/', '-');
        return (on.isEmpty() || date.equals(on)) && (from.isEmpty() || date.compareTo(from) >= 0)
                && (to.isEmpty() || date.compareTo(to) <= 0)
                && (!query.containsKey("provider") || query.get("provider").equals(record.optString("provider")));
    }
}
