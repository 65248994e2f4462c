package WelvoLix;

/**
 * How a response's text is read.
 */
public enum ResponseHandlerType {
    JSON
}
