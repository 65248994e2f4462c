package WelvoLix;

/**
 * What the provider code reads the connection's properties through.
 */
public interface ConnectionProperties {

    /** The property's value, looked up without regard to case; null where it is not set. */
    String getProperty(String name);
}
