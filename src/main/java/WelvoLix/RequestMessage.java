/*
 * Sends a GET through the RestRequest and hands the answer's text to the reader, which parses it
 * as the handler type says.
 */
package WelvoLix;

/**
 * A GET request whose answer goes to a reader.
 */
public class RequestMessage {

    private final RestRequest request;
    private final ResponseHandlerType responseHandlerType;
    private ResponseReaderAdapter reader;

    public RequestMessage(RestRequest request, ResponseHandlerType responseHandlerType) {
        this.request = request;
        this.responseHandlerType = responseHandlerType;
    }

    public void setReader(ResponseReaderAdapter reader) {
        this.reader = reader;
    }

    /**
     * setReader must come first: with no reader, the request is still sent, and only then does the
     * call on the null reader fail.
     */
    public void execute() throws DriverException {
        reader.read(request.send("GET", null), responseHandlerType);
    }
}
