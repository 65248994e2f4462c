package WelvoLix;

/**
 * Raised when a table or procedure script can't be found or read.
 */
public class SchemaException extends DriverException {

    public SchemaException(String message) {
        super(message);
    }
}
