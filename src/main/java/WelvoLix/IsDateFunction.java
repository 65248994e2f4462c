/*
 * Returns 1 when the first argument parses as a date and 0 otherwise, never throwing on bad input.
 * An optional second argument gives the format.
 */
package WelvoLix;

/**
 * Test a string to see if it can be parsed into a date.
 * 
 * @exclude
 */

public class IsDateFunction extends BuiltinFunction
{
    public IsDateFunction()
    {
        super("ISDATE", 4, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception
    {

        validateArgs(args);

        // A null, non-text or empty first argument yields 0 before any parsing.
        if (isNull(args[0]))
            return 0;

        String sStr = ValueHelper.toText(args[0], (String)null);
        String sType = "";

        if (args.length > 1)
            sType = ValueHelper.toText(args[1], (String)null);

        if (sStr == null || sStr.length() <= 0)
            return 0;

        int nValid = 0;
        try 
        {
	        // A non-empty format selects the four-argument parse. Any parse exception becomes 0.
	        if (sType != null && sType.length() > 0)
	        	DateTime.parse(sStr, sType, false, true);
	        else
	        	DateTime.parse(sStr);
	        nValid = 1;
        }
        catch (Exception ex) 
        {
        	nValid = 0;
        }
            
        return nValid;
    }
}
