/*
 * Implements JSON_EXTRACT: it wraps a JSON node, or parses a JSON string, from the first argument
 * and extracts the path given in the second. A null first argument returns null.
 */
package WelvoLix;

public class JsonExtractFunction extends BuiltinFunction {

  public JsonExtractFunction() {
    super("JSON_EXTRACT", 12, 2, 2);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);

    JsonDocument json;

    try {
      if (args[0] instanceof JsonNode)
        json = JsonDocument.from((JsonNode) args[0]);
      else 
        if (args[0] == null)
          return null;
        else
          json = JsonDocument.parse((String)args[0]);
      return json.extract((String)args[1]);
    } catch (Exception ex) {
        if (context.getSession() != null && context.getSession().getLogger() != null) 
            context.getSession().getLogger().log(3, LogCategory.FUNCTION, "{0}: {1}", "JSON_EXTRACT", ErrorMessages.describe(ex));
    }
    return null;
  }

}
