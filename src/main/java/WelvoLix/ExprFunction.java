/*
 * Implements EXPR in one of three ways: apply one arithmetic, concatenation or bitwise-AND
 * operator to two operands; parse and evaluate an expression string; or pass the argument through
 * unchanged. The result is then converted to the context's target type when one is set. Volatile
 * instances report that they are not deterministic.
 */
package WelvoLix;

public class ExprFunction extends BuiltinFunction {

  private boolean volatileFlag;

  public ExprFunction() {
    this(false);
  }

  public ExprFunction(boolean volatileFlag) {
    super("EXPR", -99, 1, 3);
    this.volatileFlag = volatileFlag;
  }

  @Override
  public boolean isDeterministic() {
    return !volatileFlag;
  }

  /**
   * Only an exact operator token matches. Any other string, including the empty string used for a
   * null operator, raises an invalid-syntax error.
   */
  public static Operator parseOperator(String op) throws Exception {
    if (op.equals("||")) return Operator.CONCAT;
    if (op.equals("+")) return Operator.PLUS;
    if (op.equals("-")) return Operator.MINUS;
    if (op.equals("*")) return Operator.MULTIPLY;
    if (op.equals("/")) return Operator.DIVIDE;
    if (op.equals("%")) return Operator.MODULUS;
    if (op.equals("&")) return Operator.BitwiseAND;
    throw ErrorFactory.error("Function", ErrorFactory.format("Invalid expression syntax {0}.", new Object[] { op }), new Object[0]);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    TypedValue result;
    Object res = null;
    // Three arguments mean operator, left operand and right operand, and null operands become
    // NULL-typed values before evaluation.
    if (args.length == 3) {
      Operator op = parseOperator(args[0] != null ? args[0] + "" : "");
      TypedValue tv1 = isNull(args[1]) ? new TypedValue(DataType.NULL, null) : ValueFactory.fromObject(args[1]);
      TypedValue tv2 = isNull(args[2]) ? new TypedValue(DataType.NULL, null) : ValueFactory.fromObject(args[2]);
      result = ExpressionEvaluator.evaluate(op, tv1, tv2);
      // A NULL-typed result is returned as Java null.
      if (result.getType() == DataType.NULL)
        res = null;
      else res = result.getValue();
    } else if (args[0] instanceof String) {
      String expr = (String)args[0];
      // An empty expression string is returned as it is, without being parsed.
      if (StringUtils.isEmpty(expr))
        res = expr;
      else {
        try {
          res = ExpressionParser.parse(expr).evaluate(null);
        } catch (ExpressionSyntaxException ex) {
          String message = "";
          if (ex.getPosition() > 0)
          {
            // repeat the expression and mark the failing position with a caret
            message += StringUtils.LINE_SEPARATOR + expr + StringUtils.LINE_SEPARATOR;
            // The caret lands under the failing character: position 5 writes 4 spaces and then
            // "^".
            for (int k = 0; k < ex.getPosition() - 1; k++)
              message += " ";
            message += "^";
          }
          throw ErrorFactory.error("Function", ErrorFactory.format("Invalid expression syntax {0}.", new Object[] { message }), new Object[0]);
        }
      }
    } else
      res = args[0];
    // convert to the expected result type, if any
    TargetType targetType = context.getTargetType();
    if (targetType != null)
      return ValueConverter.convert(res, targetType.dataType, targetType.format, null);
    else
      return res;
  }

}
