/*
 * Fills per-day arrays in its constructor and then serves them by day index. For each of count
 * consecutive days it stores a date and three scaled sine values. Callers read a value with get2,
 * passing cycle 1 to 3 and a day index, and read a weekday label with getDayName; formatDate needs
 * no table.
 */
import java.util.Calendar;
import java.util.Date;

/**
 * Holds, for a number of consecutive days, three sine cycle values with
 * periods of 23, 28 and 33 days, scaled to 100.
 */
public final class DayTable {

  /**
   * Shared by every instance; the constructor tests against this exact reference, not by value.
   */
  private static Decimal ZERO = new Decimal(0);

  private int count;
  /**
   * dates and the three tables are parallel arrays of length count, where index i is the i-th day.
   */
  private Date[] dates;
  private Decimal[] tableA;
  private Decimal[] tableB;
  private Decimal[] tableC;

  /**
   * Computes the values for count days, starting at the day number between
   * from and to, using y = 100*sin(2*pi*n/period) for periods 23, 28 and 33.
   *
   * @param from Start date.
   * @param to End date.
   */
  public DayTable(final String moonName, final Date from, final Date to, final int count) {
    long begin = from.getTime();
    long end = to.getTime();
    // Division truncates toward zero, so 3.5 days between from and to gives 3, and a to earlier
    // than from gives a negative start.
    long fraction = (end - begin) / (24 * 60 * 60 * 1000);

    this.count = count;
    // A negative count makes these allocations throw NegativeArraySizeException; zero leaves them
    // empty and the loop never runs.
    tableA = new Decimal[count];
    tableB = new Decimal[count];
    tableC = new Decimal[count];
    dates = new Date[count];

    Decimal MoonA = new Decimal(23);
    Decimal MoonA_Mod1 = new Decimal(2);
    Decimal MoonA_Mod2 = new Decimal(100);

    Decimal MoonB = new Decimal(28);
    Decimal MoonB_Mod1 = new Decimal(2);
    Decimal MoonB_Mod2 = new Decimal(100);

    Decimal MoonC = new Decimal(33);
    Decimal MoonC_Mod1 = new Decimal(2);
    Decimal MoonC_Mod2 = new Decimal(100);

    for (int i = 0; i < count; i++) {

      Decimal question = ZERO;
      Decimal answerA = null;
      Decimal answerB = null;
      Decimal answerC = null;
      // Each row's date is from plus fraction whole days, so it keeps from's time of day: with
      // from at 08:00 and fraction 3, row 0 gets 08:00 three days later. fraction is a long, so
      // the day-length product is computed in long.
      Date answerD = null;

      // get answers
      // A
      answerA =
          Decimal.sin(MoonA_Mod1.multiply(Decimal.PI).multiply(fraction).divide(MoonA)).multiply(
              MoonA_Mod2);

      // B
      answerB =
          Decimal.sin(MoonB_Mod1.multiply(Decimal.PI).multiply(fraction).divide(MoonB)).multiply(
              MoonB_Mod2);

      // C
      answerC =
          Decimal.sin(MoonC_Mod1.multiply(Decimal.PI).multiply(fraction).divide(MoonC)).multiply(
              MoonC_Mod2);

      // Date
      answerD = new Date(begin + fraction * (24 * 60 * 60 * 1000));
      Decimal action = question;

      // question is ZERO on every pass, so this reference test holds and each row is stored.
      if (action == ZERO) {
        dates[i] = answerD;
        set2(1, i, answerA);
        set2(2, i, answerB);
        set2(3, i, answerC);
      } else
        throw new IllegalArgumentException("Default set() action hit");

      fraction++;
    }
  }

  /**
   * Stores value in the table chosen by expression 1 to 3; here count is the day index and hides
   * the field.
   */
  private void set2(int expression, int count, Decimal value) {
    switch (expression) {
      case 1:
        tableA[count] = value;
        break;
      case 2:
        tableB[count] = value;
        break;
      case 3:
        tableC[count] = value;
        break;
      default:
        throw new IllegalArgumentException("Default set() action hit");
    }
  }

  /**
   * Returns the number of days in this table.
   */
  public final int getCount() {
    return this.count;
  }

  /**
   * Returns the value of the given cycle for the given day.
   *
   * @param expression The cycle, 1 to 3.
   * @param count The day index.
   */
  public final Decimal get2(int expression, int count) {
    // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
    switch (expression) {
      case 1:
        return tableA[count];
      case 2:
        return tableB[count];
      case 3:
        return tableC[count];
      default:
        throw new IllegalArgumentException("Default get() action hit");
    }
  }

  /**
   * Returns a formatted date string.
   *
   * @param date The date to be used.
   */
  public static String formatDate(final Date date) {
    // Uses the default time zone. Calendar.MONTH is zero-based, so index 2 gives "Tháng 3, " and
    // the text reads day, space, that label, then the year.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    String dateText = calendar.get(calendar.DATE) + " ";

    String monthText = "";
    switch (calendar.get(calendar.MONTH)) {
      case 0:
        monthText = "Tháng 1, ";
        break;
      case 1:
        monthText = "Tháng 2, ";
        break;
      case 2:
        monthText = "Tháng 3, ";
        break;
      case 3:
        monthText = "Tháng 4, ";
        break;
      case 4:
        monthText = "Tháng 5, ";
        break;
      case 5:
        monthText = "Tháng 6, ";
        break;
      case 6:
        monthText = "Tháng 7, ";
        break;
      case 7:
        monthText = "Tháng 8, ";
        break;
      case 8:
        monthText = "Tháng 9, ";
        break;
      case 9:
        monthText = "Tháng 10, ";
        break;
      case 10:
        monthText = "Tháng 11, ";
        break;
      case 11:
        monthText = "Tháng 12, ";
        break;
    }

    String yearText = calendar.get(calendar.YEAR) + "";

    String displayText = dateText + monthText + yearText;
    return displayText;
  }

  /**
   * Maps Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, to a label: Sunday gives CN and
   * Monday T2. count must be a valid day index, and the default time zone decides the weekday.
   */
  public final String getDayName(final int count) {
    String returnDate = null;

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(dates[count]);

    switch (calendar.get(calendar.DAY_OF_WEEK)) {
      case 1:
        returnDate = "CN";
        break;
      case 2:
        returnDate = "T2";
        break;
      case 3:
        returnDate = "T3";
        break;
      case 4:
        returnDate = "T4";
        break;
      case 5:
        returnDate = "T5";
        break;
      case 6:
        returnDate = "T6";
        break;
      case 7:
        returnDate = "T7";
        break;
      default:
        throw new IllegalArgumentException("Default getDayString() action hit");
    }

    return returnDate;
  }
}
