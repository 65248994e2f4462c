package standin;

import java.util.Map;

/**
 * Stand-in for the licence server, which can't be reached here. It always refuses: it makes,
 * stores and accepts no key, and writes no file.
 */
public class LicenseServer {

    /** The server's answer to a licence request (SYS_ACTIVATELICENSE, SYS_INSTALLTRIALLICENSE). */
    public static String request(String procedure, Map<String, String> inputs) {
        return "The licence server refused the " + procedure + " request: no licence can be issued.";
    }
}
