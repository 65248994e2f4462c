package CymeNia;

/**
 * Where a result came from: the table or procedure it was read from.
 */
public class ResultSource {

    private final String name;
    private final boolean procedure;

    public ResultSource(String name, boolean procedure) {
        this.name = name;
        this.procedure = procedure;
    }

    public String getName() {
        return name;
    }

    public boolean isProcedure() {
        return procedure;
    }
}
