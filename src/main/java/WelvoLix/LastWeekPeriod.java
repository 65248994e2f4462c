/*
 * Defines the LAST_WEEK period. The start is midnight of the day getDayOfWeek plus 7 days back,
 * and the end is midnight getDayOfWeek days back, so the span is seven days.
 */
package WelvoLix;

class LastWeekPeriod extends DatePeriod {

  public LastWeekPeriod(DriverContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "LAST_WEEK";
  }

  @Override
  public ResultValue getStartDate() {
    DateTime mday = new DateTime();
    // With a day-of-week value of 3 this goes back 10 days, while the end date goes back 3.
    mday.addDays(-1 * (mday.getDayOfWeek() + 7));
    // Rebuilding the date from year, month and day drops the time of day.
    mday = new DateTime(mday.getYear(), mday.getMonth(), mday.getDay(), 0, 0, 0);
    return new ResultValue(DataType.DATETIME, context.getDateConverter().toValue(mday));
  }

  @Override
  public ResultValue getEndDate() {
    DateTime cday = new DateTime();
    cday.addDays(-1 * cday.getDayOfWeek());
    cday = new DateTime(cday.getYear(), cday.getMonth(), cday.getDay(), 0, 0, 0);
    return new ResultValue(DataType.DATETIME, context.getDateConverter().toValue(cday));
  }

}
