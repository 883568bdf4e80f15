import java.util.Calendar;
import java.util.Date;

/**
 * Each DateSeriesTable object contains three sine-based value series, one entry per day.
 */
public final class DateSeriesTable
{
    public static final Decimal zero = new Decimal(0);

    public int count;
    private Decimal[] seriesOne;
    private Decimal[] seriesTwo;
    private Decimal[] seriesThree;
    private Date[] dates;

    /**
     * Creates a new series table.
     * @param tickerSymbol unused
     * @param startDate The start date
     * @param endDate The end date
     * @param numberOfEntries The number of entries to generate (if this value is zero, initialize empty series)
     * @throws IllegalArgumentException
     */
    public DateSeriesTable(String tickerSymbol, Date startDate, Date endDate, int numberOfEntries) throws IllegalArgumentException
    {
      // Null dates throw NullPointerException. A negative numberOfEntries throws
      // NegativeArraySizeException when the arrays are created, and zero leaves every array empty.
      long start = startDate.getTime();
      long end = endDate.getTime();

      long spread = end - start;          // number of days
      // Gives whole days between the dates, truncated: 36 hours gives 1. Each entry's date and day
      // number is spread plus its index, so entry 0 falls that many days after startDate.
      spread /= 1000L * 60L * 60L * 24L;

      this.count = numberOfEntries;

      seriesOne = new Decimal[numberOfEntries];
      seriesTwo = new Decimal[numberOfEntries];
      seriesThree = new Decimal[numberOfEntries];
      dates = new Date[numberOfEntries];

      // parameters of the three series: sine(mult * PI * day / off) * scale
      Decimal s1off = new Decimal(23);
      Decimal s1mult = new Decimal(2);
      Decimal s1scale = new Decimal(100);

      Decimal s2mult = new Decimal(2);
      Decimal s2scale = new Decimal(100);
      Decimal s2off = new Decimal(28);

      Decimal s3mult = new Decimal(2);
      Decimal s3scale = new Decimal(100);
      Decimal s3off = new Decimal(33);

      for (int i = 0; i < numberOfEntries; i++)
      {
        // Only the shared zero instance passes the identity check in setDate.
        setDate(zero, i, new Date(start + spread * 24L * 60L * 60L * 1000L));

        // With mult 2, off is the period in days: series one repeats every 23 days, two every 28,
        // three every 33. Scale bounds values to -100..100. For example, day 6 in series one gives
        // about 1.64 radians, a value of about 99.8.
        setSeries(1, i, Decimal.sin(s1mult.multiply(Decimal.PI).multiply(spread).divide(s1off)).multiply(s1scale));
        setSeries(2, i, Decimal.sin(s2mult.multiply(Decimal.PI).multiply(spread).divide(s2off)).multiply(s2scale));
        setSeries(3, i, Decimal.sin(s3mult.multiply(Decimal.PI).multiply(spread).divide(s3off)).multiply(s3scale));
        spread++;
      }
    }

    /**
     * Inserts data into the series table.
     * @param seriesIndex The series to insert into
     * @param i The index to fill
     * @param value The value to insert
     * @throws IllegalArgumentException
     */
    private void setSeries(int seriesIndex, int i, Decimal value)
    {
      // Series are numbered 1 to 3; any other index throws.
      switch (seriesIndex)
      {
        case 1:
          this.seriesOne[i] = value;
          break;

        case 2:
          this.seriesTwo[i] = value;
          break;

        case 3:
          this.seriesThree[i] = value;
          break;

        default:
          throw new IllegalArgumentException("Default set() action hit");
      }
    }
    private void setDate(Decimal seriesIndex, int i, Date date)
    {
      // Compared by reference, not value, so a separately built Decimal(0) throws.
      if (seriesIndex == zero)
        this.dates[i] = date;
      else
        throw new IllegalArgumentException("Default set() action hit");
    }
    /**
     * Retrieves one series value.
     * @param seriesIndex The series to get from
     * @param i The index to get
     * @throws IllegalArgumentException
     */
    public Decimal getSeries(int seriesIndex, int i)
    {
      // Series are numbered 1 to 3. An i outside 0..count-1 throws ArrayIndexOutOfBoundsException.
      switch (seriesIndex)
      {
        case 1:
          return (this.seriesOne[i]);

        case 2:
          return (this.seriesTwo[i]);

        case 3:
          return (this.seriesThree[i]);

        default:
          throw new IllegalArgumentException("Default get() action hit");
      }
    }

    public String getDayString2(int index) {
    	Date date = dates[index];
    	Date curDate = date;
    	// Calendar.getInstance uses the default time zone, so the weekday follows the device
    	// setting. The labels match DayTable.getDayName.
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(curDate);
    	switch(calendar.get(Calendar.DAY_OF_WEEK))
    	{
    	case Calendar. FRIDAY:
    		return "T6";
    	case Calendar.MONDAY:
    		return "T2";
    	case Calendar.SATURDAY:
    		return "T7";
    	case Calendar.SUNDAY:
    		return "CN";
    	case Calendar.THURSDAY:
    		return "T5";
    	case Calendar.TUESDAY:
    		return "T3";
    	case Calendar.WEDNESDAY:
    		return "T4";
    	default:
    		throw new IllegalArgumentException("Default getDayString() action hit");
    	}
    }
    
    public static String formatDate(Date date) {
		Date curDate = date;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(curDate);
    	String str = "";
    	str += calendar.get(Calendar.DAY_OF_MONTH) + " ";
    	// Calendar.MONTH is zero-based, so case 0 prints "Thang 1". DAY_OF_MONTH 5 with MONTH 2
    	// gives "5 Thang 3, " followed by the year.
    	switch(calendar.get(Calendar.MONTH)) {
    	case 0:
    		str += "Thang 1, ";
    		break;
    	case 1:
    		str += "Thang 2, ";
    		break;
    	case 2:
    		str += "Thang 3, ";
    		break;
    	case 3:
    		str += "Thang 4, ";
    		break;
    	case 4:
    		str += "Thang 5, ";
    		break;
    	case 5:
    		str += "Thang 6, ";
    		break;
    	case 6:
    		str += "Thang 7, ";
    		break;
    	case 7:
    		str += "Thang 8, ";
    		break;
    	case 8:
    		str += "Thang 9, ";
    		break;
    	case 9:
    		str += "Thang 10, ";
    		break;
    	case 10:
    		str += "Thang 11, ";
    		break;
    	case 11:
    		str += "Thang 12, ";
    		break;
    	}
    	str += calendar.get(Calendar.YEAR);
    	return str;
    }
}
