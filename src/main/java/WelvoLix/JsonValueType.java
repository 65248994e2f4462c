package WelvoLix;

/**
 * How JsonBuilder takes a value: as it is, or as the JSON array its text holds.
 */
public enum JsonValueType {
    VALUE,
    ARRAY
}
