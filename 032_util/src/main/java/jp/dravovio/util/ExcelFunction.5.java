package jp.dravovio.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ExcelFunction {
	/*** LPAD ***/
	public static final String LPAD(String s, int n) {
		return LPAD(s, n, " ");
	}
	public static final String LPAD(long l, int n) {
		return LPAD(Long.toString(l), n, " ");
	}
	/**
	 * Double.toString always has a decimal point and may use exponent form, e.g. 5.0, or 1.0E10
	 * for 1e10.
	 */
	public static final String LPAD(double d, int n) {
		return LPAD(Double.toString(d), n, " ");
	}
	
	/**
	 * A negative n is clamped to 0. Only the first character of p is used, and a null or empty p
	 * falls back to a space.
	 */
	public static final String LPAD(String s, int n, String p) {
		if(n < 0)	n = 0;
		char pad;
		if(p != null && p.length() > 0) {
			pad = p.charAt(0);
		} else {
			pad = ' ';
		}
		return StringUtil.appendPrefix(s, pad, n);
	}
	
	public static final String LPAD(long l, int n, String p) {
		return LPAD(Long.toString(l), n, p);
	}
	
	public static final String LPAD(double d, int n, String p) {
		return LPAD(Double.toString(d), n, p);
	}
	
	/**
	 * CONCAT
	 */
	public static final String CONCAT(String...xs) {
		// Null elements are skipped, so all-null input gives "". A null array, which a lone null
		// literal argument becomes, throws NullPointerException.
		StringBuilder sb = new StringBuilder();
		for(String s:xs) {
			if(s != null)	sb.append(s);
		}
		return sb.toString();
	}
	
	/**
	 * CONCATENATE
	 */
	public static final String CONCATENATE(String...xs) {
		return CONCAT(xs);
	}
	
	/**
	 * True when any character of candidate occurs in src, e.g. ("abc", "xb") gives true. A blank
	 * src returns false before candidate is read. Otherwise a null candidate throws
	 * NullPointerException, and an empty one gives false.
	 */
	public static final boolean ISINCLUDE(String src, String candidate) {
		boolean ret = false;
		if(StringUtils.isBlank(src)) {
			return false;
		}
		int len = candidate.length();
		for(int i = 0; i < len; i++) {
			char c = candidate.charAt(i);
			if(src.indexOf(String.valueOf(c)) >= 0) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public static final boolean NOT(boolean b) {
		return !b;
	}

	public static final boolean TRUE() {
		return Boolean.TRUE;
	}
	
	public static final boolean FALSE() {
		return Boolean.FALSE;
	}
	
	/**
	 * Both values are evaluated before the call whatever b is.
	 */
	public static final int IF(boolean b, int value1, int value2) {
		return b ? value1 : value2;
	}
	public static final float IF(boolean b, float value1, float value2) {
		return b ? value1 : value2;
	}
	public static final double IF(boolean b, double value1, double value2) {
		return b ? value1 : value2;
	}
	public static final long IF(boolean b, long value1, long value2) {
		return b ? value1 : value2;
	}
	public static final String IF(boolean b, String value1, String value2) {
		return b ? value1 : value2;
	}
	public static final Timestamp IF(boolean b, Timestamp value1, Timestamp value2) {
		return b ? value1 : value2;
	}
	public static final java.sql.Date IF(boolean b, java.sql.Date value1, java.sql.Date value2) {
		return b ? value1 : value2;
	}
	public static final Date IF(boolean b, Date value1, Date value2) {
		return b ? value1 : value2;
	}
	public static final boolean IF(boolean b, boolean value1, boolean value2) {
		return b ? value1 : value2;
	}
	public static final boolean IF(boolean b) {
		return b ? true : false;
	}
	
	/**
	 * The caller evaluates every argument before the call, so nothing short-circuits. With no
	 * arguments the result is true.
	 */
	public static final boolean AND(boolean...args) {
		boolean ret = true;
		for(boolean b:args) {
			ret &= b;
		}
		return ret;
	}
	public static final boolean AND2(boolean b1, boolean b2) {
		return b1 & b2;
	}
	public static final boolean OR(boolean...args) {
		// With no arguments the result is false.
		boolean ret = false;
		for(boolean b:args) {
			ret |= b;
		}
		return ret;
	}
	public static final boolean OR2(boolean b1, boolean b2) {
		return b1 | b2;
	}
	
	public static final int N(Object o) {
		if(o == null)	return 0;
		return 0;
	}
	
	public static final int N(int n) {
		return n;
	}
	
	public static final long N(long n) {
		return n;
	}
	
	public static final float N(float n) {
		return n;
	}
	
	public static final double N(double n) {
		return n;
	}
	
	public static final int N(boolean b) {
		return b ? 1 : 0;
	}
	
	/**
	 * Excelと同じく、indexは1から。範囲外の場合はnull
	 */
	public static final String CHOOSE(int index, String... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	/**
	 * The cast keeps only the low 32 bits, e.g. 4294967297L becomes 1 and selects the first
	 * argument.
	 */
	public static final String CHOOSE(long index, String... args) {
		return CHOOSE((int)index, args);
	}
	
	/**
	 * The cast truncates toward zero. 2.9 selects the second argument, while 0.5 and NaN become 0
	 * and yield null.
	 */
	public static final String CHOOSE(float index, String... args) {
		return CHOOSE((int)index, args);
	}
	
	public static final String CHOOSE(double index, String... args) {
		return CHOOSE((int)index, args);
	}
	/*** Primitive ***/
	public static final Integer CHOOSE_INT(int index, int... args) {
		// The result is boxed so that an out-of-range index can return null.
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Integer CHOOSE_INT(long index, int... args) {
		return CHOOSE_INT((int)index, args);
	}
	
	public static final Integer CHOOSE_INT(float index, int... args) {
		return CHOOSE_INT((int)index, args);
	}
	
	public static final Integer CHOOSE_INT(double index, int... args) {
		return CHOOSE_INT((int)index, args);
	}
	
	public static final Byte CHOOSE_BYTE(int index, byte... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Byte CHOOSE_BYTE(long index, byte... args) {
		return CHOOSE_BYTE((int)index, args);
	}
	
	public static final Byte CHOOSE_BYTE(float index, byte... args) {
		return CHOOSE_BYTE((int)index, args);
	}
	
	public static final Byte CHOOSE_BYTE(double index, byte... args) {
		return CHOOSE_BYTE((int)index, args);
	}
	
	public static final Short CHOOSE_SHORT(int index, short... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Short CHOOSE_SHORT(long index, short... args) {
		return CHOOSE_SHORT((int)index, args);
	}
	
	public static final Short CHOOSE_SHORT(float index, short... args) {
		return CHOOSE_SHORT((int)index, args);
	}
	
	public static final Short CHOOSE_SHORT(double index, short... args) {
		return CHOOSE_SHORT((int)index, args);
	}
	
	public static final Long CHOOSE_LONG(int index, long... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Long CHOOSE_LONG(long index, long... args) {
		return CHOOSE_LONG((int)index, args);
	}
	
	public static final Long CHOOSE_LONG(float index, long... args) {
		return CHOOSE_LONG((int)index, args);
	}
	
	public static final Long CHOOSE_LONG(double index, long... args) {
		return CHOOSE_LONG((int)index, args);
	}
	
	public static final Float CHOOSE_FLOAT(int index, float... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Float CHOOSE_FLOAT(long index, float... args) {
		return CHOOSE_FLOAT((int)index, args);
	}
	
	public static final Float CHOOSE_FLOAT(float index, float... args) {
		return CHOOSE_FLOAT((int)index, args);
	}
	
	public static final Float CHOOSE_FLOAT(double index, float... args) {
		return CHOOSE_FLOAT((int)index, args);
	}
	
	public static final Double CHOOSE_DOUBLE(int index, double... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Double CHOOSE_DOUBLE(long index, double... args) {
		return CHOOSE_DOUBLE((int)index, args);
	}
	
	public static final Double CHOOSE_DOUBLE(float index, double... args) {
		return CHOOSE_DOUBLE((int)index, args);
	}
	
	public static final Double CHOOSE_DOUBLE(double index, double... args) {
		return CHOOSE_DOUBLE((int)index, args);
	}
	
	public static final int[] ARRAY_INT(int...args) {
		// The varargs array itself is returned. When the caller passes an array, that same
		// instance comes back, not a copy.
		return args;
	}
	public static final byte[] ARRAY_BYTE(byte...args) {
		return args;
	}
	public static final short[] ARRAY_SHORT(short...args) {
		return args;
	}
	public static final long[] ARRAY_LONG(long...args) {
		return args;
	}
	public static final float[] ARRAY_FLOAT(float...args) {
		return args;
	}
	public static final double[] ARRAY_DOUBLE(double...args) {
		return args;
	}
	public static final String[] ARRAY(String...args) {
		return args;
	}
	public static final Date[] ARRAY(Date...args) {
		return args;
	}
	public static final java.sql.Date[] ARRAY(java.sql.Date...args) {
		return args;
	}
	
	/**
	 * A call with no arguments resolves to this fixed-arity overload rather than the varargs one.
	 * Each call creates a new empty array.
	 */
	public static final int[] ARRAY_INT() {
		return new int[0];
	}
	public static final byte[] ARRAY_BYTE() {
		return new byte[0];
	}
	public static final short[] ARRAY_SHORT() {
		return new short[0];
	}
	public static final long[] ARRAY_LONG() {
		return new long[0];
	}
	public static final float[] ARRAY_FLOAT() {
		return new float[0];
	}
	public static final double[] ARRAY_DOUBLE() {
		return new double[0];
	}
	public static final String[] ARRAY() {
		return new String[0];
	}
	public static final Date[] ARRAY_DATE() {
		return new Date[0];
	}
	public static final java.sql.Date[] ARRAY_SQLDATE() {
		return new java.sql.Date[0];
	}
	public static final Time[] ARRAY_SQLTIME() {
		return new Time[0];
	}
	public static final Timestamp[] ARRAY_SQLTIMESTAMP() {
		return new Timestamp[0];
	}
	
	/**
	 * The elements are boxed into a new array, and a null input gives null.
	 */
	public static Byte[] ARRAY_OBJ(byte[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Integer[] ARRAY_OBJ(int[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Short[] ARRAY_OBJ(short[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Long[] ARRAY_OBJ(long[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Float[] ARRAY_OBJ(float[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Double[] ARRAY_OBJ(double[] array) {
		return ArrayUtils.toObject(array);
	}
	/**
	 * Reference arrays are returned as the same instance.
	 */
	public static String[] ARRAY_OBJ(String[] array) {
		return array;
	}
	public static Date[] ARRAY_OBJ(Date[] array) {
		return array;
	}
	public static java.sql.Date[] ARRAY_OBJ(java.sql.Date[] array) {
		return array;
	}
	public static Time[] ARRAY_OBJ(Time[] array) {
		return array;
	}
	public static Timestamp[] ARRAY_OBJ(Timestamp[] array) {
		return array;
	}
	
	/**
	 * Null and zero-length both count as empty.
	 */
	public static final boolean ISEMPTY(byte[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(int[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(short[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(long[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(float[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(double[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(Object o) {
		// Null, a zero-length array, a NaN Double or Float, or a sizeItem() result of Integer 0
		// counts as empty. Everything else counts as filled, including non-NaN numbers and objects
		// without sizeItem.
		if(o == null)	return true;
		if(o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		} else if(o instanceof Double) {
			Double d = (Double)o;
			if(d.isNaN()) {
				return true;
			}
		} else if(o instanceof Float) {
			Float f = (Float)o;
			if(f.isNaN()) {
				return true;
			}
		} else {
			try {
				// sizeItem is looked up reflectively. Any exception from the lookup or the call is
				// swallowed, and the object then counts as filled.
				Object n = MethodUtils.invokeMethod(o, "sizeItem", (Object[])null);
				if(n == null || !(n instanceof Integer))	return false;
				int v = (int)n;
				if(v != 0)	return false;
				return true;
			} catch (Exception e) {
				;
			}
		}
		return false;
	}
	// check<項目名>メソッド、または項目のフィールドとget<項目名>メソッドで空かどうかを調べる
	public static final boolean ISEMPTY(Object o, String itemname) {
		// Order of checks: check<Item>() first, then the declared field together with get<Item>().
		if(o == null)	return true;
		if(o.getClass().isArray()) {
			return ISEMPTY(o);
		}
		int ptr = itemname.indexOf("/");
		// Only a slash after the first character delegates, and always with container index 0. A
		// leading slash stays part of a plain item name.
		if(ptr > 0) {
			return ISEMPTY(o, itemname, 0);
		}
		try {
			// A check method returning true means the item is filled, hence the negation. A
			// non-Boolean result or any failure falls through to the field lookup.
			String checkMethod = "check" + StringUtil.capFirst(itemname);
			Object v = MethodUtils.invokeMethod(o, checkMethod, (Object[])null);
			if(v != null && v instanceof Boolean) {
				Boolean b = (Boolean)v;
				return !b;
			}
		} catch (Exception e) {
		}
		try {
			String vname = StringUtil.convClassname4Relax(itemname) + "_";
			// getDeclaredField sees only fields declared on the object's own class. An inherited
			// field is not found, which leads to the lowercase retry below.
			Field f = o.getClass().getDeclaredField(vname);
			f.setAccessible(true);
			Class<?> ftype = f.getType();
			// So a primitive field is never reported empty, and its getter is not called.
			if(ftype != null && ftype.isPrimitive()) {
				//その値には0があり得るはず
				return false;
			}
			String getMethod = "get" + StringUtil.capFirst(itemname);
			Object v = MethodUtils.invokeMethod(o, getMethod, (Object[])null);
			if(v != null)	return false;
			return true;
		} catch (NoSuchFieldException|NoSuchMethodException e) {
			try {
				String vname = StringUtil.convClassname4Relax(itemname) + "_";
				vname = vname.substring(0, 1).toLowerCase() + vname.substring(1);
				Field f = o.getClass().getDeclaredField(vname);
				f.setAccessible(true);
				Class<?> ftype = f.getType();
				if(ftype != null && ftype.isPrimitive()) {
					//その値には0があり得るはず
					return false;
				}
				String getMethod = "get" + StringUtil.capFirst(itemname);
				Object v = MethodUtils.invokeMethod(o, getMethod, (Object[])null);
				if(v != null)	return false;
				return true;
			} catch (Exception e2) {
				return false;
			}
		} catch (Exception e) {
			// Any other failure, including a getter that throws, reports the item as filled.
			return false;
		}
	}
	// 「コンテナ名/項目名」の形式で、コンテナのcid番目の要素の項目を調べる
	public static final boolean ISEMPTY(Object o, String itemname, int cid) {
		// For "rows/name" with cid 2, the item name of the third element of getRows() is checked.
		// Only the first slash splits. Any deeper "a/b" in the rest is resolved on that element
		// with container index 0.
		int ptr = itemname.indexOf("/");
		if(ptr < 0) {
			return ISEMPTY(o, itemname);
		}
		String contname = itemname.substring(0, ptr);
		itemname = itemname.substring(ptr+1);
		Object[] cont = null;
		try {
			String getContMethod = "get" + StringUtil.capFirst(contname);
			Object v = MethodUtils.invokeMethod(o, getContMethod, (Object[])null);
			// A getter that throws, returns null or returns a non-array leaves cont null. A
			// primitive array fails the cast and also leaves it null.
			if(v != null && v.getClass().isArray())	cont = (Object[])v;
		} catch (Exception e) {
		}
		try {
			// A null cont or a cid outside the container makes Array.get throw, which ends in
			// false. So a missing element counts as filled, and so does a null element at cid.
			Object v_array_on_cid = Array.get(cont, cid);
			if(v_array_on_cid == null)	return false;
			return ISEMPTY(v_array_on_cid, itemname);
		} catch(Exception e) {
		}
		return false;
	}
	/**
	 * Every name must be empty, and the loop stops at the first filled one. An empty name array
	 * gives true; a null one throws NullPointerException.
	 */
	public static final boolean ISEMPTY(Object o, String[] itemnames) {
		boolean ret = true;
		for(String itemname:itemnames) {
			ret &= ISEMPTY(o, itemname);
			if(!ret)	return false;
		}
		return ret;
	}
	public static final boolean ISEMPTY(Object o, String[] itemnames, int cid) {
		boolean ret = true;
		for(String itemname:itemnames) {
			ret &= ISEMPTY(o, itemname, cid);
			if(!ret)	return false;
		}
		return ret;
	}
	
	/**
	 * A new array one element longer is returned, and the argument array is left unchanged.
	 */
	public static final byte[] ADD(byte[] array, byte element) {
		return ArrayUtils.add(array, element);
	}
	public static final int[] ADD(int[] array, int element) {
		return ArrayUtils.add(array, element);
	}
	public static final short[] ADD(short[] array, short element) {
		return ArrayUtils.add(array, element);
	}
	public static final long[] ADD(long[] array, long element) {
		return ArrayUtils.add(array, element);
	}
	public static final float[] ADD(float[] array, float element) {
		return ArrayUtils.add(array, element);
	}
	public static final double[] ADD(double[] array, double element) {
		return ArrayUtils.add(array, element);
	}
	public static final Object[] ADD(Object[] array, Object element) {
		return ArrayUtils.add(array, element);
	}
	
	/**
	 * index must lie in 0..length, otherwise IndexOutOfBoundsException is thrown.
	 */
	public static final byte[] ADD(byte[] array, int index, byte element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final int[] ADD(int[] array, int index, int element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final short[] ADD(short[] array, int index, short element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final long[] ADD(long[] array, int index, long element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final float[] ADD(float[] array, int index, float element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final double[] ADD(double[] array, int index, double element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final Object[] ADD(Object[] array, int index, Object element) {
		return ArrayUtils.add(array, index, element);
	}
	  
	/**
	 * An out-of-range index returns the first element instead of throwing, e.g. GET({7,8}, 5)
	 * yields 7. An empty array throws ArrayIndexOutOfBoundsException, and a null array throws
	 * NullPointerException.
	 */
	public static int GET(int[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static byte GET(byte[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static short GET(short[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static long GET(long[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static float GET(float[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static double GET(double[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static Object GET(Object[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	  /**
	   * Returns -1 when the value is absent or the array is null.
	   */
	  public static int INDEXOF(int[] array, int valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(int[] array, int valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(byte[] array, byte valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(byte[] array, byte valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(short[] array, short valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(short[] array, short valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(long[] array, long valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(long[] array, long valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(float[] array, float valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(float[] array, float valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(double[] array, double valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(double[] array, double valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(Object[] array, Object valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(Object[] array, Object valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  /**
		   * With startIndex, the search runs backwards from that index.
		   */
		  public static int LASTINDEXOF(int[] array, int valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(int[] array, int valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

		  public static int LASTINDEXOF(byte[] array, byte valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(byte[] array, byte valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

		  public static int LASTINDEXOF(short[] array, short valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(short[] array, short valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

		  public static int LASTINDEXOF(long[] array, long valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(long[] array, long valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

}
