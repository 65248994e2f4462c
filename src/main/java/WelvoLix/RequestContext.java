package WelvoLix;

/**
 * The session and the table a handler writes to; its properties are the session's.
 */
public class RequestContext implements ConnectionProperties {

    private final ConnectionContext session;
    private final TableConfig table;

    public RequestContext(ConnectionContext session, TableConfig table) {
        this.session = session;
        this.table = table;
    }

    public ConnectionContext getSession() {
        return session;
    }

    public TableConfig getTable() {
        return table;
    }

    @Override
    public String getProperty(String name) {
        return session.getProperty(name);
    }
}
