package WelvoLix;

import java.util.Hashtable;

/**
 * Sends a JSON body to a URL: POST on commitInsert, PUT on commitUpdate. The handler prepares the
 * request first; the records of the answer count as the rows written.
 */
public class ResultWriter {

    private final RequestContext context;
    private final String url;
    private final ResponseWriter template;
    private final Hashtable<String, String> config;
    private String body;

    public ResultWriter(RequestContext context, String url, ResponseWriter template, Hashtable<String, String> config) {
        this.context = context;
        this.url = url;
        this.template = template;
        this.config = config;
    }

    public void write(String body) {
        this.body = body;
    }

    public void commitInsert() throws DriverException {
        send("POST");
    }

    public void commitUpdate() throws DriverException {
        send("PUT");
    }

    private void send(String method) throws DriverException {
        RestRequest request = TaxJarSupport.newJsonRequest(context, url);
        template.getHandler().preprocess(request);
        String text = request.send(method, body.isEmpty() ? "{}" : body);
        ResponseReader reader = new ResponseReader();
        new ResponseReaderAdapter(reader).read(text, ResponseHandlerType.JSON);
        JobRunner runner = new JobRunner(config);
        runner.run(reader.getRecords(), template.getRepeatElement());
        template.setAffected(runner.getResults().size());
    }
}
