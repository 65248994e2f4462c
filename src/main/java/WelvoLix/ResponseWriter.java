package WelvoLix;

/**
 * Where a write's answer goes: the repeat element its records are read at, the handler that
 * prepares its requests, and how many records the API wrote.
 */
public class ResponseWriter {

    private String repeatElement;
    private BaseRequestHandler handler;
    private int affected;

    public void setRepeatElement(String repeatElement) {
        this.repeatElement = repeatElement;
    }

    public String getRepeatElement() {
        return repeatElement;
    }

    public void setHandler(BaseRequestHandler handler) {
        this.handler = handler;
    }

    public BaseRequestHandler getHandler() {
        return handler;
    }

    public void setAffected(int affected) {
        this.affected = affected;
    }

    public int getAffected() {
        return affected;
    }
}
