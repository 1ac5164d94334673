package cn.com.mitano.art.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式转化技术
 */
public class DateUtil {

	/**
	 * A pattern shared by getTimeNow, giving hours and minutes in 24-hour time.
	 */
	private static String timePattern = "HH:mm";
	/**
	 * 字符转化date
	 * 
	 * @param aMask
	 * @param strDate
	 * @return
	 */
	public static final Date convertStringToDate(String aMask, String strDate) {
		Date date = null;
		// The pattern is lenient, so "2010-1-26" still parses. Any failure returns null, and a
		// null strDate throws.
		SimpleDateFormat df = new SimpleDateFormat(aMask);

		try {
			date = df.parse(strDate);

		} catch (ParseException pe) {

		}

		return date;
	}

	/**
	 * t:datetime
	 * return HH:mm format
	 * @param theTime
	 * @return a time String
	 */
	public static String getTimeNow(Date theTime) {
		return getDateTime(timePattern, theTime);
	}

	/**
	 * Format a date with the given mask
	 * 
	 * @return the formatted date, or an empty string if the date is null
	 */
	public static final String getDateTime(String aMask, Date aDate) {
		String returnValue = "";

		if (aDate != null) {
			SimpleDateFormat df = new SimpleDateFormat(aMask);

			returnValue = df.format(aDate);
		}

		return (returnValue);
	}

	/**
	 * 获得本周星期一的日期
	 * 
	 * @return
	 */
	public static String getDateFirstByWeek() {
		// 现在的时间
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// The week starts on Monday, so on a Sunday this still gives the Monday before it.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// 设第一天
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return DateUtil.getDateTime("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * 根据当前时间得到上个星期星期一的日期 Find the date of last week's Monday
	 */
	public static String getDateFirstByLastWeek() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// On Sunday two weeks are subtracted, so that setting the day to MONDAY, with a week that
		// starts on Sunday, still lands on the previous week's Monday.
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			calendar.add(Calendar.WEEK_OF_YEAR, -2);
		else
			calendar.add(Calendar.WEEK_OF_YEAR, -1);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return DateUtil.getDateTime("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * 获得当前月最后一个月的起始日期 Find the date of last month's first day
	 */
	public static String getDateFirstByLastMonth() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(System.currentTimeMillis()));
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return DateUtil.getDateTime("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * 获得当前年份的上一个年份的起始日期 Find the date of last year's first day
	 */
	public static String getDateFirstByLastYear() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(System.currentTimeMillis()));
		calendar.add(Calendar.YEAR, -1);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return DateUtil.getDateTime("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * 获得当前年份的1年内的每一周的起始和结束时间 Find the date of this year's each week
	 */
	public static List getWeeksInOneYear() {
		Calendar calendar = new GregorianCalendar(Locale.CHINA);
		List list = new ArrayList();
		// The loop walks back week by week from the current week. When the week count reaches 0 it
		// wraps to 52, and it yields at most 52 entries.
		int weeks = calendar.get(Calendar.WEEK_OF_YEAR);
		for (int i = 0; i < 52; i++) {
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			// The loop stops at a fixed cutoff instant, the same one as in getMonthsInOneYear.
			if (calendar.getTimeInMillis() < 1228060800453L)
				break;
			StringBuffer buff = new StringBuffer();
			buff.append(DateUtil.getDateTime("yyyy-MM-dd", calendar.getTime()));
			buff.append("!");
			buff.append(DateUtil.getDateTime("M\ufffd\ufffdd\ufffd\ufffd", calendar.getTime()));
			buff.append("-");
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			buff.append(DateUtil.getDateTime("M\ufffd\ufffdd\ufffd\ufffd", calendar.getTime()));
			// Only weeks that ended before now are listed, so the current week is left out.
			if (calendar.getTimeInMillis() < System.currentTimeMillis())
				list.add(buff.toString());
			weeks--;
			if (weeks == 0)
				weeks = 52;
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			calendar.set(Calendar.WEEK_OF_YEAR, weeks);
		}
		return list;
	}

	/**
	 * 获得当前年份的1年内的每一月的起始和结束时间 Find the date of this year's each month
	 */
	public static List getMonthsInOneYear() {
		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH);

		List list = new ArrayList();
		for (int i = 0; i < 12; i++) {
			// The first entry is the month before the current one. Setting DAY_OF_MONTH to 1 keeps
			// short months from rolling over.
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);

			if (calendar.getTimeInMillis() < 1228060800453L) // stop before December 2008
				break;
			list.add(DateUtil.getDateTime("yyyy-MM-dd", calendar.getTime())
					+ "!"
					+ DateUtil.getDateTime("yyyy\ufffd\ufffdM\ufffd\ufffd", calendar.getTime()));
			month--;
			// Setting MONTH to -1 has already rolled the calendar back to December of the year
			// before, so passing January only starts the count again at 11.
			if (month < 0) {
				month = 11;
			}
		}
		return list;
	}

	// get last week's range, last month and last year
	public static String[] getFirstDayOfAll() {
		String[] result = { "", "", "" };
		Date nowDate = new Date(System.currentTimeMillis());
		GregorianCalendar calendar = new GregorianCalendar();
		// get first and last day of last week
		calendar.setTime(nowDate);
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			calendar.add(Calendar.WEEK_OF_YEAR, -2);
		else
			calendar.add(Calendar.WEEK_OF_YEAR, -1);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		result[0] = DateUtil.getDateTime("M\ufffd\ufffdd\ufffd\ufffd", calendar.getTime()) + "-";
		// The range runs from Monday to Sunday inclusive: 6 days after Monday.
		calendar.add(Calendar.DATE, 6);
		result[0] += DateUtil.getDateTime("M\ufffd\ufffdd\ufffd\ufffd", calendar.getTime());
		// get first day of last month
		calendar.setTime(nowDate);
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DATE, 1);
		result[1] = DateUtil.getDateTime("yyyy\ufffd\ufffdM\ufffd\ufffd", calendar.getTime());
		// get first day of last year
		calendar.setTime(nowDate);
		calendar.add(Calendar.YEAR, -1);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		result[2] = DateUtil.getDateTime("yyyy\ufffd\ufffd", calendar.getTime());

		return result;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		DateUtil.convertStringToDate("yyyy-MM-dd", "2010-1-26");
	}
}
