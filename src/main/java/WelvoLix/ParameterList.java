package WelvoLix;

import java.util.ArrayList;

/**
 * The inputs and outputs of a procedure script, in their order.
 */
public class ParameterList extends ArrayList<Parameter> {
}
