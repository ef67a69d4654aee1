/*
 * Computes a fiscal year by moving a date back by beginMonth months in the default Calendar and
 * taking the resulting calendar year. With the default of 3, dates from April onward keep their
 * year. A March date moves to December of the year before and returns that earlier year.
 */
package jp.dravovio.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 年からn月までの中で考えた年度判定を行います。
 */
public class TranslateFiscalYear {
	private static int DEFAULT_NENDO_BEGIN_MONTH = 3;

	public TranslateFiscalYear(){
	}

	public static int getFiscalYear(Date date){
		return getFiscalYear(date, DEFAULT_NENDO_BEGIN_MONTH);
	}

	public static int getFiscalYear(Date date, int beginMonth){
		// A null date gives -1 instead of a year.
		if(date == null) return -1;

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		int offset = beginMonth * -1;
		cal.add(Calendar.MONTH, offset);
		int year = cal.get(Calendar.YEAR);

		return year;
	}

	public static Date getBeginFiscalDate(int nendo){
		return null;
	}


	public static void main(String[] args){
		   SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		   // The ParsePosition form returns null rather than throwing on unparsable input, and
		   // getFiscalYear then reports -1.
		   Date d = fmt.parse(args[0], new ParsePosition(0));
		   System.out.println("Input:"+d);
		   System.out.println("Fiscal Year:"+getFiscalYear(d));
	}

}
