package WelvoLix;

/**
 * Collects the document that a request's answer holds.
 */
public class ResponseReader {

    private Object records;

    void setRecords(Object records) {
        this.records = records;
    }

    /** The answer's JSON: its root stands for /json in repeat paths. */
    public Object getRecords() {
        return records;
    }
}
