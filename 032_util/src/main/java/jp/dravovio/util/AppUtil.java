/*
 * Computes an age in whole years from a birth date given as a Date, a Calendar, three strings or
 * three ints. Each form funnels into the int version, which compares against the current date from
 * Calendar.getInstance. Invalid or missing input yields -1 instead of an exception.
 */
package jp.dravovio.util;

import java.util.Calendar;
import java.util.Date;

/**
 * アプリケーションで使うユーティリティ
 */
@Deprecated
public class AppUtil {
    
    /** 年齢の計算(java.util.Date) */
    public static int getAge (Date date) {
        if (date == null) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return getAge(cal);
    }
    
    /** 
     * 年齢の計算(java.util.Calendar) 
     * java.util.Calendarを使って年齢算出
     */
    public static int getAge (Calendar cal) {
        if (cal == null) {
            return -1;
        }
        // Calendar.MONTH is zero-based, so 1 is added to match the 1–12 months the int version
        // expects.
        return getAge( cal.get( Calendar.YEAR ) , cal.get( Calendar.MONTH ) + 1 , cal.get( Calendar.DATE ));
    }
    
    /** 
     * 年齢の計算(String) 
     * getAge(int birth_year, int birth_month, int birth_day)を使う
     */
    public static int getAge (String birth_year_str, 
                                        String birth_month_str, 
                                        String birth_day_str) {
        int _birth_year = 0;
        int _birth_month = 0;
        int _birth_day = 0;
        try {
            _birth_year = Integer.parseInt(birth_year_str);
             _birth_month = Integer.parseInt(birth_month_str);
             _birth_day = Integer.parseInt(birth_day_str);
             
             // -1の場合もある
             return getAge(_birth_year,_birth_month,_birth_day);
        } catch (Exception e) {
            return -1;
        }
    }

    /** 年齢の計算 */
    public static int getAge (int birth_year, int birth_month, int birth_day) {
        // Only ranges are checked here, not whether the day exists in that month.
        if(birth_year <= 0 || birth_month <=0 || birth_day <= 0 || birth_month > 12 || birth_day > 31) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        int now_year = cal.get(Calendar.YEAR);
        int now_month = cal.get(Calendar.MONTH) + 1;
        int now_day = cal.get(Calendar.DATE);
        if(birth_year > now_year) {
            return -1;
        }
        else {
            int age = now_year - birth_year;
            // Age is the year difference, minus one while this year's birthday has not yet come.
            // For example, a difference of 30 with the birth month after the current month gives
            // 29. When the birth year is the current year, age is 0 and no adjustment runs.
            if(age > 0) {
                if(birth_month > now_month) {
                    age--;
                }
                else if(birth_month == now_month) {
                    if(birth_day > now_day) {
                        age--;
                    }
                }
            }
            return age;
        }
    }
    
    public static void main(String[] args) {
        // Expects year, month and day as the first three arguments.
        String birth_year  = args[0];
        String birth_month = args[1];
        String birth_day = args[2];
        System.out.println("Input:"+birth_year+"/"+birth_month+"/"+birth_day);
        System.out.println("Age  :"+getAge(birth_year,birth_month,birth_day));
    }
    
}
