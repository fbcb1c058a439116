/*
 * Small helpers over the default Calendar and SimpleDateFormat: date parsing, a one-day span in
 * milliseconds, and the current weekday, hour and minute.
 */
package com.game.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * 86,400,000; the product fits in int before it is widened to long.
	 */
	public static final long ONE_DAY_MILLS = 24*60*60*1000;
	
	public static Date parse(String str,String format) throws ParseException{
		return new SimpleDateFormat(format).parse(str);
	}
	
	/**
	 * Returns a lowercase three-letter day name, such as "wed", for today in the default time
	 * zone.
	 */
	public static String getCurrentWeekStr(){
		int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String str = "";
		switch (week) {
		case Calendar.SUNDAY:
			str = "sun";
			break;
		case Calendar.MONDAY:
			str = "mon";
			break;
		case Calendar.TUESDAY:
			str = "tue";
			break;
		case Calendar.WEDNESDAY:
			str = "wed";
			break;
		case Calendar.THURSDAY:
			str = "thu";
			break;
		case Calendar.FRIDAY:
			str = "fri";
			break;
		case Calendar.SATURDAY:
			str = "sat";
			break;
		}
		return str;
	}
	
	public static int getCurrentHour(){
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if(hour ==  24)
			hour = 0;
		return hour;
	}
	
	public static int getCurrentMin(){
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
}
