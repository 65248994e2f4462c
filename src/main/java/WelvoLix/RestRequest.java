/*
 * Builds and sends one HTTP call with HttpURLConnection. The setters fill in the endpoint,
 * headers, error paths and timeout. send then resolves the URL, writes any body as UTF-8 and
 * returns the answer's text. A status of 400 or more goes through error, which parses the answer
 * as a JSON object and looks up a message and a code with valueAt. An I/O failure or a malformed
 * URL becomes a DriverException naming the URL.
 */
package WelvoLix;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * One HTTP request to the API. The endpoint is taken relative to the base URL unless it is a whole
 * URL. An HTTP error becomes a DriverException with the message and code that the error paths find
 * in the answer.
 */
public class RestRequest {

    private final String baseUrl;
    private String endpoint = "";
    private String contentType;
    private String authorization;
    /**
     * Keys are "errormessagepath" and "errorcodepath"; each maps to candidate paths that are tried
     * in order.
     */
    private Hashtable<String, String[]> errorPaths = new Hashtable<>();
    /**
     * One value serves as both the connect timeout and the read timeout.
     */
    private int timeoutMillis = 60000;

    public RestRequest(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setErrorPaths(Hashtable<String, String[]> errorPaths) {
        this.errorPaths = errorPaths;
    }

    public void setTimeout(int millis) {
        this.timeoutMillis = millis;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return endpoint.startsWith("http://") || endpoint.startsWith("https://") ? endpoint : baseUrl + endpoint;
    }

    /** Sends the request (GET, POST, PUT or DELETE) with the body, if any, and gives the answer's text. */
    public String send(String method, String body) throws DriverException {
        String url = getUrl();
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestProperty("Accept", "application/json");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // setDoOutput must be set before getOutputStream; with no body nothing is written, so
            // a GET sends no payload.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // For error statuses the body comes from the error stream, which can be null; that is
            // why the text falls back to "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw error(status, text);
            }
            return text;
        } catch (IOException | IllegalArgumentException e) {
            throw new DriverException("The request to " + url + " failed: " + e.getMessage());
        }
    }

    private DriverException error(int status, String text) {
        String message = null;
        String code = null;
        try {
            JSONObject answer = new JSONObject(text);
            message = valueAt(answer, "errormessagepath");
            code = valueAt(answer, "errorcodepath");
        } catch (JSONException e) {
            // not JSON: the status stands for the message
        }
        // A code made only of digits is parsed as the vendor code; any other code, or none, falls
        // back to the status, so code "E12" with status 422 gives 422.
        int vendorCode = code != null && code.matches("\\d+") ? Integer.parseInt(code) : status;
        // Without a message from the paths, the text reads "HTTP", the status, then the raw body.
        return new DriverException(message != null ? message : "HTTP " + status + " " + text, null, vendorCode);
    }

    private String valueAt(JSONObject answer, String pathName) {
        // A missing key yields no paths and so null. A leading "/json" or "/json/" is stripped
        // because the answer's root stands for /json, so "/json/error/message" reaches
        // JobRunner.find as "error/message". The first value that is neither null nor JSON null
        // wins, as text.
        for (String path : errorPaths.getOrDefault(pathName, new String[0])) {
            Object value = JobRunner.find(answer, path.replaceFirst("^/json/?", ""));
            if (value != null && value != JSONObject.NULL) {
                return value.toString();
            }
        }
        return null;
    }
}
