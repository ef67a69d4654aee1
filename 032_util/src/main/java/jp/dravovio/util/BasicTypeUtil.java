/*
 * Validates and normalises strings against primitive type names, and converts floats and doubles
 * to text without exponent notation inside a set magnitude range. It also truncates decimals as
 * text and checks numeric strings against the bounds of byte, short, int and long. isValid
 * dispatches on the type name to one isValid_ method, which parses with the wrapper class and
 * returns the value re-printed in canonical form. The range checks parse with BigDecimal and
 * compare against the getUpper/getLower bounds, so they cannot overflow.
 */
package jp.dravovio.util;

import java.math.BigDecimal;

/**
 * Java標準クラス以外の基本型のユーティリティクラス
 */
public class BasicTypeUtil {

	/** 
	 * この引数につけたものがValidateの対象になる
	 * @param str チェックの対象となる文字列
	 * @param type String,int,byte,short(他の基本型も)
	 * @return null..チェック対象なし、それ以外は型に合わせて変換した文字列
	 */
	public final static String isValid(final String str, final String type) throws IllegalArgumentException{
		// type is checked before str, so a null type throws even when str is null. An unknown type
		// name throws only for a non-null str.
		if(type == null) throw new IllegalArgumentException("type is null.");
		if(str == null) return null;

		if("int".equals(type)) return isValid_int(str);
		if("byte".equals(type)) return isValid_byte(str);
		if("short".equals(type)) return isValid_short(str);
		if("boolean".equals(type)) return isValid_boolean(str);
		if("float".equals(type)) return isValid_float(str);
		if("double".equals(type)) return isValid_double(str);
		if("long".equals(type)) return isValid_long(str);
		if("char".equals(type)) return isValid_char(str);
		throw new IllegalArgumentException("unknown type, "+type);
	}

	/** int型チェック */
	public final static String isValid_int(final String str) throws IllegalArgumentException{
		// A NumberFormatException becomes an IllegalArgumentException. On success the parsed value
		// is re-printed, e.g. "007" and "+7" both give "7". The byte, short, float, double and
		// long versions follow the same pattern, and a value outside the type's range, such as
		// "200" for byte, fails to parse.
		String ret = null;
		int _tmp = 0;
		try{
			_tmp = Integer.parseInt(str);
		}
		catch(NumberFormatException e){
			throw new IllegalArgumentException("invalid int value, "+str);
		}
		finally{
			ret = Integer.toString(_tmp);
		}
		return ret;
	}

	/** byte型チェック */
	public final static String isValid_byte(final String str) throws IllegalArgumentException{
		String ret = null;
		byte _tmp = 0;
		try{
			_tmp = Byte.parseByte(str);
		}
		catch(NumberFormatException e){
			throw new IllegalArgumentException("invalid byte value, "+str);
		}
		finally{
			ret = Byte.toString(_tmp);
		}
		return ret;
	}

	/** short型チェック */
	public final static String isValid_short(final String str) throws IllegalArgumentException{
		String ret = null;
		short _tmp = 0;
		try{
			_tmp = Short.parseShort(str);
		}
		catch(NumberFormatException e){
			throw new IllegalArgumentException("invalid short value, "+str);
		}
		finally{
			ret = Short.toString(_tmp);
		}
		return ret;
	}

	/** boolean型チェック */
	public final static String isValid_boolean(final String str){
		String ret = null;
		// Never fails: a case-insensitive true gives "true" and anything else gives "false".
		// Trimming lets " TRUE " count as true.
		Boolean _tmp = Boolean.valueOf(str.trim()); // Booleanはチェック無しでtrue or falseを返す
		return _tmp.toString();
	}

	/** float型チェック */
	public final static String isValid_float(final String str) throws IllegalArgumentException{
		String ret = null;
		float _tmp = 0;
		try{
			_tmp = Float.parseFloat(str);
		}
		catch(NumberFormatException e){
			throw new IllegalArgumentException("invalid float value, "+str);
		}
		finally{
			ret = Float.toString(_tmp);
		}
		return ret;
	}
	
	/** double型チェック */
	public final static String isValid_double(final String str) throws IllegalArgumentException{
		String ret = null;
		double _tmp = 0;
		try{
			_tmp = Double.parseDouble(str);
		}
		catch(NumberFormatException e){
			throw new IllegalArgumentException("invalid double value, "+str);
		}
		finally{
			ret = Double.toString(_tmp);
		}
		return ret;
	}
	
	/** long型チェック */
	public final static String isValid_long(final String str) throws IllegalArgumentException{
		String ret = null;
		long _tmp = 0;
		try{
			_tmp = Long.parseLong(str);
		}
		catch(NumberFormatException e){
			throw new IllegalArgumentException("invalid long value, "+str);
		}
		finally{
			ret = Long.toString(_tmp);
		}
		return ret;
	}
	
	/** char型チェック */
	public final static String isValid_char(final String str){
		// Returned unchanged, with no length check, so a string of any length passes.
		return str;
	}
	
	/** booleanの文字列化 */
	public final static String b2String(final boolean b){
		return Boolean.valueOf(b).toString();
	}	

	// 指数表記を取り除く絶対値の範囲
	private final static double BigDecimalMin = Math.pow(10.0 , -20.0);
	private final static double BigDecimalMax = Math.pow(10.0 , 20.0);
	/** 
	 * float型を文字列化
	 * 指数表記を回避する
	 * -20<x<20の設定 
	 */
	public final static String float2str(final float d) {
		// Float.toString writes an exponent only for magnitudes below 1e-3 or at least 1e7, so
		// other values return as they are. Inside the window BigDecimal expands the exponent, e.g.
		// 1.0E8 becomes 100000000 and then gets .0 appended, while 1.0E-5 becomes 0.000010.
		String s = Float.toString(d);
		if(s.indexOf('E') < 0) {
			return s;
		}
		final double absd = Math.abs((double) d);
		if(absd < BigDecimalMin || absd >= BigDecimalMax) {
			return s;
		}
		//指数表記を取り除く
		s = new BigDecimal(s).toPlainString();
		if(s.indexOf('.') < 0) {
			s = s + ".0";
		}
		return s;
	}	
	/** 
	 * double型を文字列化
	 * 指数表記を回避する
	 * -20<x<20の設定 
	 */
	public final static String double2str(final double d) {
		// Same steps as float2str but with Double.toString. For example, 1.0E19 becomes
		// 10000000000000000000.0, while 1.0E-21 lies below the window and stays 1.0E-21.
		String s = Double.toString(d);
		if(s.indexOf('E') < 0) {
			return s;
		}
		final double absd = Math.abs(d);
		if(absd < BigDecimalMin || absd >= BigDecimalMax) {
			return s;
		}
		//指数表記を取り除く
		s = new BigDecimal(s).toPlainString();
		if(s.indexOf('.') < 0) {
			s = s + ".0";
		}
		return s;
	}
	/** 
	 * double型からBigDecimaltoPlainStringを通したのち指数表記を除去
	 * 指数表記を回避する
	 */
	private final static String double2strNotIndexNumber(final double d) {
		// Unlike double2str there is no magnitude window, so even 1e-300 is expanded into a long
		// plain string.
		String s = Double.toString(d);
		if(s.indexOf('E') < 0) {
			return s;
		}
		//指数表記を取り除く
		s = new BigDecimal(s).toPlainString();
		return s;
	}	
	/** 
	 * double型を文字列かし小数点第Ｘ位で切り捨て
	 */	
	public final static String double2str(final double d,final int keta) {
		// Truncates by cutting the text, never by rounding. For example, 0.123456789 with keta 5
		// gives cnt 1, pnt 7 and 0.12345. A keta of 0 or less keeps only the integer part, so 0.9
		// gives 0.
		String s = double2strNotIndexNumber(d);
		// 小数点以下の桁のカウント
		int cnt = s.indexOf('.');
		if(cnt < 0) {
			if(keta <= 0) {
				return s;// 最小値での切り捨てはおこなわない
			}
			// Text without a point comes only from a large expanded value, and .0 is added
			// whatever keta is.
			return s + ".0";
		}
		// 小数点以下の桁数が対応しているのか検査 
		if(keta <= 0) return s.substring(0,cnt);
		int pnt = cnt + 1 + keta;// 小数点文字をカウントするため1加算
		// あらかじめ検査しておく
		if(s.length() <= pnt) {
			return s;
		}
		return s.substring(0,pnt);
	}
	/**
	 * Each call builds a BigDecimal from the wrapper constant, and the range checks below compare
	 * against these.
	 */
	public final static BigDecimal getUpperByteAsBigDecimal() {
		return BigDecimal.valueOf(Byte.MAX_VALUE);
	}
	public final static BigDecimal getLowerByteAsBigDecimal() {
		return BigDecimal.valueOf(Byte.MIN_VALUE);
	}
	public final static BigDecimal getUpperShortAsBigDecimal() {
		return BigDecimal.valueOf(Short.MAX_VALUE);
	}
	public final static BigDecimal getLowerShortAsBigDecimal() {
		return BigDecimal.valueOf(Short.MIN_VALUE);
	}
	public final static BigDecimal getUpperIntAsBigDecimal() {
		return BigDecimal.valueOf(Integer.MAX_VALUE);
	}
	public final static BigDecimal getLowerIntAsBigDecimal() {
		return BigDecimal.valueOf(Integer.MIN_VALUE);
	}
	public final static BigDecimal getUpperLongAsBigDecimal() {
		return BigDecimal.valueOf(Long.MAX_VALUE);
	}
	public final static BigDecimal getLowerLongAsBigDecimal() {
		return BigDecimal.valueOf(Long.MIN_VALUE);
	}
	/** Byte範囲内の数字チェック */
	public final static boolean isValidByteRange(final String s)
	{
		BigDecimal _targetNum = null;
		try {
			//入力された値をBigDecimal型に変換
			_targetNum = new BigDecimal(s);
			if(
				(_targetNum.compareTo(getUpperByteAsBigDecimal()) > 0) || 
				(_targetNum.compareTo(getLowerByteAsBigDecimal()) < 0)) {
				return false;
			}
			else {
				return true;
			}
		}catch(NumberFormatException e) {
			//String型からBigDecimal型への変換時にBigDecimalとして不適切ならエラーがおきる
			//入力された値が数字ではない場合
			return false;
		}
	}

	/** Short範囲内の数字チェック */
	public final static boolean isValidShortRange(final String s) {
		BigDecimal _targetNum = null;
		try {
			//入力された値をBigDecimal型に変換
			_targetNum = new BigDecimal(s);
			if (
				(_targetNum.compareTo(getUpperShortAsBigDecimal()) > 0) ||
				(_targetNum.compareTo(getLowerShortAsBigDecimal()) < 0)) {
				return false;
			}
			else {
				return true;
			}
		}catch(NumberFormatException e) {
			//String型からBigDecimal型への変換時にBigDecimalとして不適切ならエラーがおきる
			//入力された値が数字ではない場合
			return false;
		}
	}

	/** Int範囲内の数字チェック */
	public final static boolean isValidIntRange(final String s) {
		BigDecimal _targetNum = null;
		try {
			//入力された値をBigDecimal型に変換
			_targetNum = new BigDecimal(s);
			if (
				(_targetNum.compareTo(getUpperIntAsBigDecimal()) > 0) ||
				(_targetNum.compareTo(getLowerIntAsBigDecimal()) < 0)) {
				return false;
			}
			else {
				return true;
			}
		}catch(NumberFormatException e) {
			//String型からBigDecimal型への変換時にBigDecimalとして不適切ならエラーがおきる
			//入力された値が数字ではない場合
			return false;
		}
	}

	/** long範囲内の数字チェック */
	public final static boolean isValidLongRange(final String s)
	{
		BigDecimal _targetNum = null;
		try {
			//入力された値をBigDecimal型に変換
			_targetNum = new BigDecimal(s);
			if (
				(_targetNum.compareTo(getUpperLongAsBigDecimal()) > 0)||
				(_targetNum.compareTo(getLowerLongAsBigDecimal()) < 0)) {
				return false;
			}
			else {
				return true;
			}
		}catch(NumberFormatException e) {
			//String型からBigDecimal型への変換時にBigDecimalとして不適切ならエラーがおきる
			//入力された値が数字ではない場合
			return false;
		}
	}

	/**
	 * Demonstration that prints a range check and sample conversions, compares them with the
	 * standard formatters, then times a million double2str calls.
	 */
	public static void main(String[] args) {
		System.out.println(isValidIntRange("www"));
		
		double d = Math.pow(10.0,19.000000);
		d *= 9.9999999990000;
		System.out.println(BasicTypeUtil.double2str(d));
		
		d = Math.pow(10.0,19.000000);
		System.out.println(BasicTypeUtil.double2str(d));

		d = Math.pow(10.0, -20.000000);
		System.out.println(BasicTypeUtil.double2str(d));
		
		d = Math.pow(10.0, -21.000000);
		System.out.println(BasicTypeUtil.double2str(d));

		System.out.println(BasicTypeUtil.double2str(1.000000000000001));
		System.out.println(BasicTypeUtil.double2str(1.));
		System.out.println(BasicTypeUtil.double2str(1.0000));
		System.out.println(BasicTypeUtil.double2str(1e-300));
		System.out.println(BasicTypeUtil.double2str(0.123456789,5));
		System.out.println(BasicTypeUtil.double2str(0.123456789));
		System.out.println(BasicTypeUtil.double2str(370.20000000000005));
		
		System.out.println(BasicTypeUtil.double2str(0.00001));
		System.out.println(BasicTypeUtil.double2str(100000000.0));
		
		System.out.println( Double.toString(0.00001));
		System.out.println( Double.toString(100000000.0));
		System.out.format("%e\n",0.00001);
		System.out.format("%g\n",0.00001);
		System.out.format("%f\n",0.00001);
		System.out.format("%a\n",0.00001);
		System.out.format("%e\n",100000000.0);
		System.out.format("%g\n",100000000.0);
		System.out.format("%f\n",100000000.0);
		System.out.format("%a\n",100000000.0);
		
		 //速度チェック
	     long starttime  = System.currentTimeMillis();
	     for(int i=0;i<1000000;i++) {
	    	 BasicTypeUtil.double2str(26.2049833333333);
	     }
	     System.out.println((System.currentTimeMillis() - starttime) + " ms");
		
	}
   
}
