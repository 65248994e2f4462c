package WelvoLix;

/**
 * The kinds of write a RequestAction is.
 */
public class Document {

    public static final int INSERT = 1;
    public static final int UPDATE = 2;
}
