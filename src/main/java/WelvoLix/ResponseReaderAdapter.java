package WelvoLix;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads a response's text as the handler type says and hands the document to a ResponseReader.
 */
public class ResponseReaderAdapter {

    private final ResponseReader reader;

    public ResponseReaderAdapter(ResponseReader reader) {
        this.reader = reader;
    }

    public void read(String text, ResponseHandlerType type) throws DriverException {
        try {
            reader.setRecords(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new DriverException("The answer is not " + type + ": " + e.getMessage());
        }
    }
}
