/*
 * Static helpers for primitive and Object arrays: linear search per element type, in-place
 * reversal, order-keeping union and difference of String arrays, and widening of numeric arrays to
 * double[]. Each hasValueInArray form reports whether the matching getPositionInArray returns a
 * non-negative index, and the two argument orders do the same thing. Searches return the first
 * matching index or -1, and treat a null or empty array as not found.
 */
package jp.dravovio.util;

import java.util.LinkedHashSet;
import java.util.Set;

/** 
 * 配列操作ユーティリティ
 */
public class ArrayUtil {

	/**
	 * Swaps ends toward the middle in place, so with an odd length the middle element stays. For
	 * example, length 5 gives mid 2 and swaps 0↔4 and 1↔3. An empty array passes the guards and
	 * loops zero times.
	 */
	public final static void reverseArray(final Object[] ary)
	{
		if(null == ary) return;
		if(1 == ary.length) return;

		final int size = ary.length;
		final int mid  = size/2;
		Object tmp = null;
		for(int i=0 ; i < mid; i++) {
			tmp = ary[i];
			ary[i] = ary[size-1-i];
			ary[size-1-i] = tmp;
		}
	}

    /**
     * Wraps the second value in a one-element array, so this reduces to value == array. The short,
     * int, long, float and double forms work the same way.
     */
    public final static boolean hasValueInArray(final byte value, byte array) {
        return hasValueInArray(value, new byte[] { array });
    }
	    
	public final static boolean hasValueInArray(final byte value, final byte[] array) {
		return getPositionInArray(array, value)>=0;
	}
	public final static boolean hasValueInArray(final byte[] array, final byte value) {
		return getPositionInArray(array, value)>=0;
	}

	public final static int getPositionInArray(final byte[] array, final byte value) {
		if(null == array || 0 == array.length) return -1;
		int ptr = 0;
		while(ptr < array.length) {
			if(array[ptr] == value) break;
			ptr++;
		}
		// The loop ends with ptr equal to the length only when no element matched, so that case
		// becomes -1.
		if(ptr==array.length) ptr=-1;
		return ptr;
	}

    public final static boolean hasValueInArray(final short value, short array) {
        return hasValueInArray(value, new short[] { array });
    }
        
    public final static boolean hasValueInArray(final short value, final short[] array) {
        return getPositionInArray(array, value)>=0;
    }
    public final static boolean hasValueInArray(final short[] array, final short value) {
        return getPositionInArray(array, value)>=0;
    }

    public final static int getPositionInArray(final short[] array, final short value) {
        if(null == array || 0 == array.length) return -1;
        int ptr = 0;
        while(ptr < array.length) {
            if(array[ptr] == value) break;
            ptr++;
        }
        if(ptr==array.length) ptr=-1;
        return ptr;
    }

    public final static boolean hasValueInArray(final int value, int array) {
        return hasValueInArray(value, new int[] { array });
    }
            
	public final static boolean hasValueInArray(final int value, final int[] array) {
		return getPositionInArray(array, value)>=0;
	}
	public final static boolean hasValueInArray(final int[] array, final int value) {
		return getPositionInArray(array, value)>=0;
	}

	public final static int getPositionInArray(final int[] array, final int value) {
		if(null == array || 0 == array.length) return -1;
		int ptr = 0;
		while(ptr < array.length) {
			if(array[ptr] == value) break;
			ptr++;
		}
		if(ptr==array.length) ptr=-1;
		return ptr;
	}

    public final static boolean hasValueInArray(final long value, long array) {
        return hasValueInArray(value, new long[] { array });
    }
        
    public final static boolean hasValueInArray(final long value, final long[] array) {
        return getPositionInArray(array, value)>=0;
    }
    public final static boolean hasValueInArray(final long[] array, final long value) {
        return getPositionInArray(array, value)>=0;
    }

    public final static int getPositionInArray(final long[] array, final long value) {
        if(null == array || 0 == array.length) return -1;
        int ptr = 0;
        while(ptr < array.length) {
            if(array[ptr] == value) break;
            ptr++;
        }
        if(ptr==array.length) ptr=-1;
        return ptr;
    }
        
    public final static boolean hasValueInArray(final float value, float array) {
        return hasValueInArray(value, new float[] { array });
    }

    public final static boolean hasValueInArray(final float value, final float[] array) {
        return getPositionInArray(array, value)>=0;
    }
    public final static boolean hasValueInArray(final float[] array, final float value) {
        return getPositionInArray(array, value)>=0;
    }

	/**
	 * Comparison uses ==, so NaN is never found and 0.0f matches -0.0f. The double version below
	 * behaves the same way.
	 */
	public final static int getPositionInArray(final float[] array, final float value) {
		if(null == array || 0 == array.length) return -1;
		int ptr = 0;
		while(ptr < array.length) {
			if(array[ptr] == value) break;
			ptr++;
		}
		if(ptr==array.length) ptr=-1;
		return ptr;
	}

    public final static boolean hasValueInArray(final double value, final double array) {
        return hasValueInArray(value, new double[] { array });
    }
        
    public final static boolean hasValueInArray(final double value, final double[] array) {
        return getPositionInArray(array, value)>=0;
    }
    public final static boolean hasValueInArray(final double[] array, final double value) {
        return getPositionInArray(array, value)>=0;
    }

	public final static int getPositionInArray(final double[] array, final double value) {
		if(null == array || 0 == array.length) return -1;
		int ptr = 0;
		while(ptr < array.length) {
			if(array[ptr] == value) break;
			ptr++;
		}
		if(ptr==array.length) ptr=-1;
		return ptr;
	}

	public final static boolean hasValueInArray(final Object value, final Object[] array) {
		return getPositionInArray(array, value)>=0;
	}
	public final static boolean hasValueInArray(final Object[] array, final Object value) {
		return getPositionInArray(array, value)>=0;
	}

	/**
	 * A null element matches only a null value. Otherwise equals is called on the array element,
	 * not on value, so value may be null.
	 */
	public final static int getPositionInArray(final Object[] array, final Object value) {
		if(null == array || 0 == array.length) return -1;
		int ptr = 0;
		while(ptr < array.length) {
			if(null == array[ptr] ? null == value : array[ptr].equals(value)) break;
			ptr++;
		}
		if(ptr==array.length) ptr=-1;
		return ptr;
	}
	
	// src1にsrc2を追加する
	public static String[] mergeArray(String[] src1,String[] src2) {
		final Set<String> tmpSet = new LinkedHashSet<>();
		for (final String src : src1) {
			tmpSet.add(src);
		}
		for (final String src : src2) {
			tmpSet.add(src);
		}
		return tmpSet.toArray(new String[0]);
	}

	// src1からsrc2を除去する
	public static String[] subArray(String[] src1,String[] src2) {
		final Set<String> tmpSet = new LinkedHashSet<>();
		for (final String src : src1) {
			tmpSet.add(src);
		}
		for (final String src : src2) {
			tmpSet.remove(src);
		}
		return tmpSet.toArray(new String[0]);
	}

    /**
     * Each element is widened to double. A null input gives null rather than an empty array.
     */
    public static double[] makeDoubleArray(byte[] array) {
        if(array == null) {
            return null;
        }
        int length = array.length;
        double[] darray = new double[length];
        for(int i = 0; i < length; i++) {
            darray[i] = array[i];
        }
        return darray;
    }

    public static double[] makeDoubleArray(short[] array) {
        if(array == null) {
            return null;
        }
        int length = array.length;
        double[] darray = new double[length];
        for(int i = 0; i < length; i++) {
            darray[i] = array[i];
        }
        return darray;
    }

    public static double[] makeDoubleArray(int[] array) {
        if(array == null) {
            return null;
        }
        int length = array.length;
        double[] darray = new double[length];
        for(int i = 0; i < length; i++) {
            darray[i] = array[i];
        }
        return darray;
    }
    
    /**
     * long values above 2^53 in magnitude may not be exact after widening to double.
     */
    public static double[] makeDoubleArray(long[] array) {
        if(array == null) {
            return null;
        }
        int length = array.length;
        double[] darray = new double[length];
        for(int i = 0; i < length; i++) {
            darray[i] = array[i];
        }
        return darray;
    }

    public static double[] makeDoubleArray(float[] array) {
        if(array == null) {
            return null;
        }
        int length = array.length;
        double[] darray = new double[length];
        for(int i = 0; i < length; i++) {
            darray[i] = array[i];
        }
        return darray;
    }
    
    public static void main(String[] args) {
        // Both arguments are int, so the int overload that wraps the second value is chosen, and
        // this prints true.
        System.out.println(ArrayUtil.hasValueInArray(1,1));
    }
}
