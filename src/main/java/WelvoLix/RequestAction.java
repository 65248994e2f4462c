package WelvoLix;

import java.util.Hashtable;

/**
 * One write: INSERT or UPDATE (Document), the fields by column name, the path it goes to, and for
 * an UPDATE the ID that the stored record is read by.
 */
public class RequestAction {

    private final int type;
    private final Hashtable<String, TemplateNode> fieldMap;
    private final String path;
    private final String updateOptions;

    public RequestAction(int type, Hashtable<String, TemplateNode> fieldMap, String path, String updateOptions) {
        this.type = type;
        this.fieldMap = fieldMap;
        this.path = path;
        this.updateOptions = updateOptions;
    }

    public int getType() {
        return type;
    }

    public Hashtable<String, TemplateNode> getFieldMap() {
        return fieldMap;
    }

    public String getPath() {
        return path;
    }

    public String getUpdateOptions() {
        return updateOptions;
    }
}
