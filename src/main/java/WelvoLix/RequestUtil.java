package WelvoLix;

/**
 * Defaults for requests that write.
 */
public class RequestUtil {

    /** A JSON content type where none is set, and a timeout of the given minutes. */
    public static void applyDefaults(RestRequest request, int timeoutMinutes) {
        if (request.getContentType() == null) {
            request.setContentType("application/json");
        }
        request.setTimeout(timeoutMinutes * 60000);
    }
}
