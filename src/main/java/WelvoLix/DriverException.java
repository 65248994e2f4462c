package WelvoLix;

import java.sql.SQLException;

/**
 * An error of the driver or of the API, handed to the JDBC caller with its message and code.
 */
public class DriverException extends SQLException {

    public DriverException(String message) {
        super(message);
    }

    public DriverException(String message, String sqlState, int code) {
        super(message, sqlState, code);
    }
}
