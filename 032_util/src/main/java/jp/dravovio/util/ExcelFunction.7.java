package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.ArrayUtils;

public class ExcelFunction {

	/**
	 * A null or empty input returns the type's maximum value instead of failing.
	 */
	public static byte MIN(byte... args) {
		Byte ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Byte.MAX_VALUE;
	}

	public static short MIN(short... args) {
		Short ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Short.MAX_VALUE;
	}

	public static long MIN(long... args) {
		Long ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Long.MAX_VALUE;
	}

	public static float MIN(float... args) {
		Float ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Float.MAX_VALUE;
	}

	public static double MIN(double... args) {
		Double ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Double.MAX_VALUE;
	}

	/**
	 * Sorts the caller's array in place. Elements must be mutually Comparable.
	 */
	public static <T> T MIN(T... args) {
		if( args == null || args.length == 0 ) return null;
		Arrays.sort(args);
		return args[0];
	}

	public static int LARGE(int[] args, int rank) throws IllegalArgumentException {
		Integer ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static byte LARGE(byte[] args, int rank) throws IllegalArgumentException {
		Byte ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static short LARGE(short[] args, int rank) throws IllegalArgumentException {
		Short ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static long LARGE(long[] args, int rank) throws IllegalArgumentException {
		Long ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static float LARGE(float[] args, int rank) throws IllegalArgumentException {
		Float ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static double LARGE(double[] args, int rank) throws IllegalArgumentException {
		Double ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static <T> T LARGE(T[] args, int rank) throws IllegalArgumentException {
		if( args == null || args.length == 0 ) throw new IllegalArgumentException("parameter is null or zero.");
		// Rank is clamped to 1..length, so 0 acts as 1 and an oversize rank returns the smallest.
		// For {3,1,2} with rank 1, index 2 of the sorted {1,2,3} gives 3.
		if( rank <= 0 ) rank = 1;
		else if( rank > args.length ) rank = args.length;
		Arrays.sort(args);
		int index = args.length - rank;
		return args[index];
	}

	public static int SMALL(int[] args, int rank) throws IllegalArgumentException {
		Integer ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static byte SMALL(byte[] args, int rank) throws IllegalArgumentException {
		Byte ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static short SMALL(short[] args, int rank) throws IllegalArgumentException {
		Short ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static long SMALL(long[] args, int rank) throws IllegalArgumentException {
		Long ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static float SMALL(float[] args, int rank) throws IllegalArgumentException {
		Float ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static double SMALL(double[] args, int rank) throws IllegalArgumentException {
		Double ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static final <T> T SMALL(T[] args, int rank) throws IllegalArgumentException {
		if( args == null || args.length == 0 ) throw new IllegalArgumentException("parameter is null or zero.");
		// Converts the 1-based rank to an index clamped into the array. For {3,1,2} with rank 2,
		// the sorted {1,2,3} gives 2.
		if( --rank < 0 ) rank = 0;
		else if( rank >= args.length ) rank = args.length - 1;
		Arrays.sort(args);
		return args[rank];
	}

	public static int RANK(int value, int[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(int value, int[] args, int order) {
		Integer[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(byte value, byte[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(byte value, byte[] args, int order) {
		Byte[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(short value, short[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(short value, short[] args, int order) {
		Short[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(long value, long[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(long value, long[] args, int order) {
		Long[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(float value, float[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(float value, float[] args, int order) {
		Float[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(double value, double[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(double value, double[] args, int order) {
		Double[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static <T> int RANK(T value, T[] warray) {
		return RANK(value,warray,0);
	}

	/**
	 * Order 0 ranks descending, so rank 1 is the largest; any other order ranks ascending. Equal
	 * values share the first matching rank: for {5,3,5} with order 0, 5 ranks 1 and 3 ranks 3.
	 * Returns -1 when the value is absent. Sorts the passed array in place.
	 */
	public static <T> int RANK(T value, T[] warray, int order) {
		if( warray == null || warray.length == 0 ) throw new IllegalArgumentException("parameter is null or zero.");
		if( order == 0 ) {
			Arrays.sort(warray);
			ArrayUtils.reverse(warray);
		}
		else {
			Arrays.sort(warray);
		}

		int rank = -1;
		for(int i=0; i<warray.length; i++) {
			if( warray[i].equals(value) ) {
				rank = i;
				break;
			}
		}

		if( rank < 0 ) return rank;
		return ++rank;
	}

	public static BigDecimal BD(byte arg) {
		return new BigDecimal(Byte.toString(arg));
	}
	public static BigDecimal BD(short arg) {
		return new BigDecimal(Short.toString(arg));
	}
	public static BigDecimal BD(int arg) {
		return new BigDecimal(Integer.toString(arg));
	}
	public static BigDecimal BD(long arg) {
		return new BigDecimal(Long.toString(arg));
	}
	/**
	 * Going through Float.toString keeps the short decimal form, so 0.1f becomes 0.1 rather than
	 * its full binary expansion.
	 */
	public static BigDecimal BD(float arg) {
		return new BigDecimal(Float.toString(arg));
	}
	public static BigDecimal BD(double arg) {
		return new BigDecimal(Double.toString(arg));
	}
	public static BigDecimal BD(String arg) {
		return new BigDecimal(arg);
	}

	/**
	 * These conversions follow BigDecimal narrowing: the fraction is dropped and only the
	 * low-order bits are kept for integral types.
	 */
	public static byte BYTE(BigDecimal bd) { return bd.byteValue(); }
	public static short SHORT(BigDecimal bd) { return bd.shortValue(); }
	public static int INTEGER(BigDecimal bd) { return bd.intValue(); }
	public static long LONG(BigDecimal bd) { return bd.longValue(); }
	public static float FLOAT(BigDecimal bd) { return bd.floatValue(); }
	public static double DOUBLE(BigDecimal bd) { return bd.doubleValue(); }
	public static String TOSTR(BigDecimal bd) { return bd.toPlainString(); }


	// An object also counts as null when its getContent() returns null.
	public static boolean IsNull(Object value) {
		if( value == null ) return true;
		try {
			String methodName = "getContent";
			Method method = value.getClass().getMethod(methodName, (Class<?>[])null);
			if( method == null ) return false;
			Object ret = method.invoke(value, (Object[])null);
			if( ret != null ) return false;
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			return false;
		}
		return true;
	}

	/**
	 * All items must be selected, and the loop stops at the first one that is not. With no item
	 * names the result is true.
	 */
	public static boolean Selected(Object from, String ... itemnames) {
		boolean ret = true;
		for(String itemname : itemnames) {
			ret &= Selected0(from,itemname);
			if( ret == false ) break;
		}
		return ret;
	}
	// Prefers a boolean checkXxx() result, otherwise tests getXxx() for a non-null, non-empty value.
	private static boolean Selected0(Object from, String itemname) {
		try {
			String methodName = "check" + StringUtil.capFirst(itemname);
			Method method = from.getClass().getMethod(methodName, (Class<?>[])null);
			if( method != null ) {
				Object ret = method.invoke(from, (Object[])null);
				// A checkXxx result that is null or not a Boolean falls through to the getXxx
				// test.
				if( ret != null && ret instanceof Boolean ) {
					Boolean b = (Boolean)ret;
					return b;
				}
			}
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {}
		try {
			String methodName = "get" + StringUtil.capFirst(itemname);
			Method method = from.getClass().getMethod(methodName, (Class<?>[])null);
			if( method == null ) return false;
			Object ret = method.invoke(from, (Object[])null);
			if( ret == null ) return false;
			// Only arrays are tested for emptiness. Any other non-null value, an empty string
			// included, counts as selected.
			if( ! ret.getClass().isArray() ) return true;
			int length = Array.getLength(ret);
			if( length <= 0 ) return false;
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			return false;
		}
		return true;
	}

	/**
	 * Only strictly positive values count as selected.
	 */
	public static boolean SELECTED(byte value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(short value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(int value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(long value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(float value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(double value) { return (value > 0) ? true : false; }

	/**
	 * Any non-null object counts as selected.
	 */
	public static boolean SELECTED(Object value) { return (value != null) ? true : false; }

	/**
	 * Throws when getChoose is absent. A null or non-Boolean result counts as checked.
	 */
	public static boolean ISCHECKED(Object from) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Method method = from.getClass().getMethod("getChoose", (Class<?>[])null);
		if( method != null ) {
			Object ret = method.invoke(from, (Object[])null);
			if( ret != null && ret instanceof Boolean ) {
				Boolean b = (Boolean)ret;
				return b;
			}
		}
		return true;
	}

	/**
	 * If any element lacks getChoose, or calling it fails (a null element included), every element
	 * counts as checked.
	 */
	public static int CHECKED(Object[] args) {
		if( args == null || args.length == 0 ) return 0;
		int count = 0;
		for(Object obj : args) {
			try {
				if( ISCHECKED(obj) ) count++;
			} catch(Exception e) {
				return args.length;
			}
		}
		return count;
	}

	/**
	 * Every element is counted whatever its value; only the length matters.
	 */
	public static int CHECKED(int[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(byte[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(short[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(long[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(float[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(double[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	/**
	 * Runs params as the command line, with the program first, inside the working directory path.
	 * Returns the child's standard output decoded with the platform charset. Failures come back as
	 * text starting with "ERROR:" rather than as exceptions.
	 */
	public static String EXEC(String path, String ...params) {
		String ret = null;
		ProcessBuilder pb = null;
		Process process = null;
		try {
			File directory = new File(path);
			if( ! directory.exists() ) {
				ret = "ERROR:directory '"+directory.getAbsolutePath()+"' does not exist.";
				return ret;
			}
			if( ! directory.isDirectory() ) {
				ret = "ERROR:'"+directory.getAbsolutePath()+"' is not directory.";
				return ret;
			}
			pb = new ProcessBuilder();
			pb.command(params);
			pb.directory(directory);
			StringWriter out = new StringWriter();
			process = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				int c;
				// Standard output is drained to end of stream before waitFor, so a child that
				// fills the pipe buffer cannot block forever; a read error stops the draining and
				// whatever was read so far is returned.
				while( (c=br.read()) != -1 ) {
					out.write((char)c);
				}
			} catch(IOException e) {}
			process.waitFor();
			ret = out.toString();
		} catch (IOException e) {
			ret = "ERROR:IOException,"+e.getMessage();
			return ret;
		} catch (InterruptedException e) {
			ret = "ERROR:InterruptedException,"+e.getMessage();
			return ret;
		} finally {
			if( process != null ) {
				process.destroy();
			}
		}
		return ret;
	}

	public static double MEDIAN(byte[] array) {
		Arrays.sort(array);
		// Sorts the caller's array in place. An empty array throws ArrayIndexOutOfBoundsException.
		// For {4,1,3,2} the result is (2+3)/2 = 2.5.
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(short[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(int[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(long[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(float[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(double[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}

	public static byte MODE(byte[] array) {
		Byte[] warray = ArrayUtils.toObject(array);
		return MODE(warray).byteValue();
	}
	public static short MODE(short[] array) {
		Short[] warray = ArrayUtils.toObject(array);
		return MODE(warray).shortValue();
	}
	public static int MODE(int[] array) {
		Integer[] warray = ArrayUtils.toObject(array);
		return MODE(warray).intValue();
	}
	public static long MODE(long[] array) {
		Long[] warray = ArrayUtils.toObject(array);
		return MODE(warray).longValue();
	}
	public static float MODE(float[] array) {
		Float[] warray = ArrayUtils.toObject(array);
		return MODE(warray).floatValue();
	}
	public static double MODE(double[] array) {
		Double[] warray = ArrayUtils.toObject(array);
		return MODE(warray).doubleValue();
	}
	public static <T> T MODE(T[] array) {
		Map<T,Integer> map = new HashMap<T,Integer>();
		for(T o : array) {
			Integer count = map.get(o);
			if( count == null ) count = new Integer(1);
			else count++;
			map.put(o, count);
		}
		T saveData = null;
		int maxCount = 0;
		for(Map.Entry<T, Integer> e : map.entrySet()) {
			if( e.getValue() > maxCount ) {
				maxCount = e.getValue();
				saveData = e.getKey();
			}
		}
		// With no repeated value the result is null, and the primitive overloads then fail with
		// NullPointerException when unboxing. Among equally frequent values, HashMap iteration
		// order decides which one is returned.
		if( maxCount <= 1 ) return null;
		return saveData;
	}

	public static double STDEV(byte[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(short[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(int[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(long[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(float[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Sample deviation computed as sqrt((n*sum(x^2) - sum(x)^2) / (n*(n-1))). For
	 * {2,4,4,4,5,5,7,9}: (8*232 - 1600) / 56 = 4.571, giving about 2.138. Fewer than two values
	 * yield NaN.
	 */
	public static double STDEV(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i];
			pool  += n2[i];
		}
		double num2 = pool * pool;

		double ret = length * num1 - num2;
		ret /= length * (length-1);
		ret = Math.sqrt(ret);

		return ret;
	}

	public static double STDEVP(byte[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(short[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(int[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(long[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(float[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Population deviation computed as sqrt(mean(x^2) - mean(x)^2). For {2,4,4,4,5,5,7,9}: 29 - 25
	 * = 4, giving 2. Fewer than two values also yield NaN here.
	 */
	public static double STDEVP(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i] / length;
			pool  += n2[i] / length;
		}
		double num2 = pool * pool;

		double ret = num1 - num2;
		ret = Math.sqrt(ret);

		return ret;
	}

	public static double VAR(byte[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(short[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(int[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(long[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(float[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Same sums as STDEV without the square root. The example set gives 4.571.
	 */
	public static double VAR(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i];
			pool  += n2[i];
		}
		double num2 = pool * pool;

		double ret = length * num1 - num2;
		ret /= length * (length-1);

		return ret;
	}

	public static double VARP(byte[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(short[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(int[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(long[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(float[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Same sums as STDEVP without the square root. The example set gives 4.
	 */
	public static double VARP(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i] / length;
			pool  += n2[i] / length;
		}
		double num2 = pool * pool;

		double ret = num1 - num2;

		return ret;
	}

	// Counts non-overlapping occurrences of pattern in src.
	public static int PATTERN(String src, String pattern) {
		// An empty pattern must return early: indexOf would keep finding it at i and i would never
		// advance.
		if( src == null || pattern == null || pattern.isEmpty() ) return 0;
		int i = 0;
		int count = 0;
		while( true ) {
			i = src.indexOf(pattern, i);
			if( i == -1 ) break;
			count++;
			// Skipping the whole match gives "aaaa" with "aa" a count of 2, not 3.
			i += pattern.length();
		}
		return count;
	}

	public static String NUMTOJTEXT(int src, int sep, int type) {
		return new NumToJText().process(src,sep,type);
	}

	public static String NUMTOJTEXT(long src, int sep, int type) {
		return new NumToJText().process(src,sep,type);
	}

	public static String NUMTOJTEXT(String src, int sep, int type) {
		// A src that is not a decimal long throws NumberFormatException.
		return new NumToJText().process(Long.valueOf(src).longValue(),sep,type);
	}

}
