package WelvoLix;

import java.util.Map;

/**
 * An input (kind 1) or output (kind 3) of a procedure script.
 */
public class Parameter extends Column {

    public static final int INPUT = 1;
    public static final int OUTPUT = 3;

    private final int kind;

    public Parameter(Map<String, String> attributes, int kind) {
        super(attributes);
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
