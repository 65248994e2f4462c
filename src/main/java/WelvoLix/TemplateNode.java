package WelvoLix;

import CymeNia.StatementParameter;

import java.util.List;

/**
 * The value a statement gives one column, with the column's attributes and the statement's
 * parameters.
 */
public class TemplateNode {

    private String value;
    private final Column attributes;
    private final List<StatementParameter> params;

    public TemplateNode(String value, Column attributes, List<StatementParameter> params) {
        this.value = value;
        this.attributes = attributes;
        this.params = params;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Column getAttributes() {
        return attributes;
    }

    public List<StatementParameter> getParams() {
        return params;
    }
}
