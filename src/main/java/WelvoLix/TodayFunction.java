/*
 * The TODAY date function. It returns the current date or the next day, each set to midnight and
 * converted by the date service's handler into a DATETIME result.
 */
package WelvoLix;

/**
 *	This class marks today's date
 *	@exclude
 */
class TodayFunction extends DateFunction
{
	public TodayFunction(FunctionFactory factory)
	{
		super(factory);
	}
	
	@Override
	public String getName()
	{
		return "TODAY";
	}

	@Override
	public ResultValue getCurrentDate()
	{
		DateTime today = new DateTime();
		// Only the year, month and day of now are kept, so the time is 00:00:00.
		today = new DateTime(today.getYear(), today.getMonth(), today.getDay(), 0, 0, 0);
		return new ResultValue( SchemaElement.DATETIME, dateService.getDateHandler().convert( today ));
	}
	
	@Override
	public ResultValue getTomorrow()
	{
		DateTime tomorrow = new DateTime();
		// The day is added before the time is cut off, giving midnight at the start of the next
		// day.
		tomorrow.addDays(1);
		tomorrow = new DateTime(tomorrow.getYear(), tomorrow.getMonth(), tomorrow.getDay(), 0, 0, 0);
		return new ResultValue( SchemaElement.DATETIME, dateService.getDateHandler().convert( tomorrow ));
	}
}
