package CymeNia;

/**
 * Raised when a provider's catalog of scripts can't be given out.
 */
public class ProviderException extends Exception {

    public ProviderException(String message) {
        super(message);
    }
}
