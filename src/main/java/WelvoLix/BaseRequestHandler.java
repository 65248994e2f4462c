package WelvoLix;

import java.util.Hashtable;

/**
 * A handler that writes one statement's fields to the API. initialize sets what process works from.
 */
public abstract class BaseRequestHandler {

    /** The action: its type, fields, path and the ID an update reads the stored record by. */
    protected RequestAction endpoint;
    /** The entity's endpoint settings, from TaxJarSupport.getEndpointConfig. */
    protected Hashtable<String, String> attributes;
    /** The table's columns. */
    protected ColumnList schema;
    /** Where the answer goes. */
    protected ResponseWriter requestTemplate;
    /** The settings the answer is read with. */
    protected Hashtable<String, String> handlerConfig;
    protected RequestContext requestContext;

    public abstract void process(RequestContext reqContext, RequestAction action, ResponseWriter rw) throws DriverException;

    protected void initialize(RequestContext reqContext, RequestAction action, ResponseWriter rw) throws DriverException {
        requestContext = reqContext;
        endpoint = action;
        attributes = TaxJarSupport.getEndpointConfig(reqContext.getTable().getName());
        schema = reqContext.getTable().getColumns();
        requestTemplate = rw;
        handlerConfig = new SettingsBuilder().build();
    }

    /** Called on each request before it is sent. */
    public void preprocess(RestRequest request) throws DriverException {
    }
}
