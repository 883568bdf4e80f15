/*
 * Lays out a Monday-first month calendar of six rows by seven columns. refreshNow loads the
 * current date and time into the public fields, and setMonthYear picks another month. buildGrid
 * fills the grid with day numbers, using -1 for empty cells, and findCell looks a day up in that
 * grid. The column and row helpers use the same weekday formula, and daysInMonth is shared state
 * because buildGrid rewrites its February entry for the year it lays out.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CalendarModel {
   private Date now;
   private Calendar calendar;
   private int[][] grid;
   private int[][] blankGrid;
   /**
    * Indexed by month number 1 to 12, with slot 0 unused; the February entry holds 28 or 29
    * according to the last February laid out by buildGrid.
    */
   int[] daysInMonth = new int[]{
      0, 31, 28, 31, 30, 31, 30, 31, 31, 30,
      31, 30, 31
   };
   int day;
   int month;
   int year;
   int hour;
   int minute;
   private int firstWeekday;

   public CalendarModel() {
      this.refreshNow();
      // Every cell is -1, the same empty-cell marker that buildGrid uses.
      this.blankGrid = new int[6][7];

      for(int row = 0; row < 6; ++row) {
         for(int col = 0; col < 7; ++col) {
            this.blankGrid[row][col] = -1;
         }
      }

   }

   public final void refreshNow() {
      this.now = new Date();
      this.calendar = Calendar.getInstance();
      this.calendar.setTime(this.now);
      this.calendar.setTimeZone(TimeZone.getDefault());
      // MONTH is zero-based, hence the +1.
      this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
      this.month = this.calendar.get(Calendar.MONTH) + 1;
      this.year = this.calendar.get(Calendar.YEAR);
      this.hour = this.calendar.get(Calendar.HOUR_OF_DAY);
      this.minute = this.calendar.get(Calendar.MINUTE);
   }

   public final int getStartColumn(int month, int year) {
      this.firstWeekday = zellerWeekday(month, 1, year);
      // Maps the Sunday-based weekday to a Monday-first column: Monday 1 becomes column 0 and
      // Sunday 0 becomes column 6; the weekday is also kept in firstWeekday.
      return this.firstWeekday > 0?this.firstWeekday - 1:6;
   }

   public final int getLastColumn(int month, int year) {
      this.firstWeekday = zellerWeekday(month, this.daysInMonth[month], year);
      return this.firstWeekday > 0?this.firstWeekday - 1:6;
   }

   public final int getRowCount(int month, int year) {
      int rows;
      // Counts the rows after the first one: the first row holds 8 minus the weekday of day 1, and
      // the remaining days are split into weeks, rounded up. A 31-day month starting on Monday
      // leaves 31 - 7 = 24 days, so 4 more rows; for a Sunday start the next branch leaves 30
      // days, so 5 more rows.
      rows = this.daysInMonth[month] - (8 - zellerWeekday(month, 1, year));
      if(zellerWeekday(month, 1, year) == 0) {
         rows = this.daysInMonth[month] - 1;
      }

      if(rows % 7 != 0) {
         rows = (int)((double)rows / 7.0D) + 1;
      } else {
         rows = (int)((double)rows / 7.0D);
      }

      return rows;
   }

   // Day of the week for the given date, 0 = Sunday
   private static int zellerWeekday(int month, int day, int year) {
      int adjustedYear = year - (14 - month) / 12;
      return (day + adjustedYear + adjustedYear / 4 - adjustedYear / 100 + adjustedYear / 400 + (month + 12 * ((14 - month) / 12) - 2) * 31 / 12) % 7;
   }

   public final void setMonthYear(int month, int year) {
      this.month = month;
      this.year = year;
   }

   public final int[][] buildGrid() {
      this.grid = new int[6][7];

      int row;
      int col;
      for(row = 0; row < 6; ++row) {
         for(col = 0; col < 7; ++col) {
            this.grid[row][col] = -1;
         }
      }

      if(this.month == 2) {
         int year = this.year;
         boolean divisibleBy400 = false;
         // A year divisible by 4 but not by 100 is a leap year, and so is one divisible by 400.
         boolean leap = year % 4 == 0 && year % 100 != 0;
         if(year % 400 == 0) {
            divisibleBy400 = true;
         }

         int[] days = this.daysInMonth;
         int februaryDays;
         if(leap) {
            februaryDays = 29;
         } else if(divisibleBy400) {
            februaryDays = 29;
         } else {
            februaryDays = 28;
         }

         days[2] = februaryDays;
      }

      this.firstWeekday = zellerWeekday(this.month, 1, this.year);
      row = 0;
      if(this.firstWeekday > 0) {
         col = this.firstWeekday - 1;
      } else {
         col = 6;
      }

      // Columns run Monday to Sunday; a new row starts after each Sunday
      for(int day = 1; day <= this.daysInMonth[this.month]; ++day) {
         this.grid[row][col] = day;
         ++col;
         if(col == 7) {
            col = 0;
         }

         // This runs just after a wrap, so a month starting on Sunday puts day 1 at row 0, column
         // 6 and day 2 at row 1, column 0.
         if(col < 1) {
            ++row;
         }
      }

      return this.grid;
   }

   public final int[] findCell(int day) {
      // Keeps the last match of the scan; if the day is absent, the result stays at row 0, column
      // 0.
      int[] cell = new int[2];

      for(int row = 0; row < 6; ++row) {
         for(int col = 0; col < 7; ++col) {
            if(this.grid[row][col] == day) {
               cell[0] = row;
               cell[1] = col;
            }
         }
      }

      return cell;
   }
}
