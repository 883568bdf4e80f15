import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds a 6x7 month grid with Monday in column 0 and Sunday in column 6. Cells with no day hold
 * -1.
 */
public final class MonthGrid {
	//lưu trữ ngày hôm nay.
	public Date now;
	//lịch dương.
	public Calendar calendar;

	//số ngày
	public int day;
	//tháng trong năm.
	public int month;
	//năm dương lịch
	public int year;

	//lưu trữ tháng ngày.
	public int[][] grid;
	//lưu dòng trắng.
	public int[][] blankGrid;

	/**
	 * Index 0 is unused, so the index equals the month number 1..12. The February entry is
	 * rewritten by buildGrid.
	 */
	public int[] daysInMonth = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	public int startDay;

	//khởi tạo mọi giá trị ban đầu.
	public MonthGrid() {
		String[] en_months = { "", "jan", "feb", "mar", "apr", "may", "jun",
				"jul", "aug", "sep", "oct", "nov", "dec" };
		now = new Date();
		calendar = Calendar.getInstance();
		loadToday();

		blankGrid = new int[6][7];

		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 7; column++) {
				blankGrid[row][column] = -1;
			}
		}
	}

	//tải thời gian hiện tại.
	private void loadToday() {
		calendar.setTime(now);
		calendar.setTimeZone(TimeZone.getDefault());
		System.out.println(TimeZone.getDefault().getID());
		day = calendar.get(Calendar.DAY_OF_MONTH);//trả về ngày trong 1 tháng
		month = calendar.get(Calendar.MONTH) + 1;//trả ve tháng của năm.
		year = calendar.get(Calendar.YEAR);//trả về năm đương lịch
											// 24 giờ trong 1 ngày
											// 0 đến 23
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		//trả về phút trong 1 giờ.
		//từ 0 đến 59
		int minutes = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);//trả về giây trong 1 phút
													//từ 0 đến 59
	}

	/**
	 + tìm cột bắt đầu,
	 + là ngày bắt đầu.
	 */
	public final int startColumn(int month, int year) {
		// Converts the Sunday-is-0 weekday to a Monday-first column: Sunday goes to 6, Monday to
		// 0, Saturday to 5.
		startDay = dayOfWeek(month, 1, year);

		if (startDay > 0) {
			return startDay - 1;
		} else {
			return 6;
		}
	}

	/**
	 + cho một ngày, tháng và năm,
	 + trả về thứ trong tuần,
	 + 0 là chủ nhật.
	 */
	private static int dayOfWeek(int m, int d, int y) {
		// (14 - m) / 12 is 1 only for January and February, which count as months 13 and 14 of the
		// previous year. m0 then runs from March = 1 to February = 12.
		int y0 = y - (14 - m) / 12;
		int x = y0 + y0 / 4 - y0 / 100 + y0 / 400;
		int m0 = m + 12 * ((14 - m) / 12) - 2;
		int d0 = (d + x + 31 * m0 / 12) % 7;
		return d0;
	}

	/**
	 * A year is leap if it divides by 4 but not 100, or if it divides by 400. So century years are
	 * leap only when divisible by 400.
	 */
	private static boolean isLeapYear(int year) {
		if ((year % 4 == 0) && (year % 100 != 0)) {
			return true;
		}
		if (year % 400 == 0) {
			return true;
		} else {
			return false;
		}
	}

	//thiết lập tháng và năm  của lưới.
	public final void setYearMonth(int month, int year) {
		this.month = month;
		this.year = year;
	}

	//xây dựng lưới từ dòng đầu tiên
	//chọn giá trị -1.
	public final int[][] buildGrid() {
		grid = new int[6][7];

		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 7; column++) {
				grid[row][column] = -1;
			}
		}

		// daysInMonth is shared across builds, so February is reset on every build of that month.
		if (month == 2) {
			if (isLeapYear(year)) {
				daysInMonth[month] = 29;
			} else {
				daysInMonth[month] = 28;
			}
		}

		startDay = dayOfWeek(month, 1, year);

		int row = 0;
		int column;

		if (startDay > 0) {
			column = startDay - 1;
		} else {
			column = 6;
		}

		// The row advances whenever the column wraps to 0. A 31-day month starting in column 6
		// ends in row 5, which is why six rows are needed.
		for (int day = 1; day <= daysInMonth[month]; day++) {
			grid[row][column] = day;
			column++;
			if (column == 7) {
				column = 0;
			}
			if (column < 1) {
				row++;
			}
		}

		return grid;
	}
	
	/**
	 * Requires buildGrid to have run. It returns the last match, or {0, 0} when the value is
	 * absent, which cannot be told apart from a hit at row 0, column 0.
	 */
	public final int[] findCell(int value) {
		int[] positions = new int[2];
		for(int r = 0; r < 6; r++) {
			for(int c = 0; c < 7; c++) {
				if(grid[r][c] == value) {
					positions[0] = r;
					positions[1] = c;
				}
			}
		}
		return positions;
	}

}
