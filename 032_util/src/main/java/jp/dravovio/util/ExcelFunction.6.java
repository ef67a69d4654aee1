package jp.dravovio.util;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ExcelFunction {

	/** 配列to_be_seeked_array内で値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @return
	 */
	public static int LASTINDEXOF(final float[] to_be_seeked_array,final float valueToFind) {
		// -1 means not found, and is also returned for a null array.
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind);
	}
	/** 配列to_be_seeked_array内で、インデックスidxから後方へ検索し値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @param idx
	 * @return
	 */
	public static int LASTINDEXOF(final float[] to_be_seeked_array,final float valueToFind,int idx) {
		// The search runs backward from idx. A negative idx returns -1, and an idx past the end
		// starts from the last element.
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind,idx);
	}

	/** 配列to_be_seeked_array内で値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @return
	 */
	public static int LASTINDEXOF(final double[] to_be_seeked_array,final double valueToFind) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind);
	}

	/** 配列to_be_seeked_array内で、インデックスidxから後方へ検索し値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @param idx
	 * @return
	 */
	public static int LASTINDEXOF(final double[] to_be_seeked_array,final double valueToFind,int idx) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind,idx);
	}
	/** 配列to_be_seeked_array内で値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @return
	 */
	public static int LASTINDEXOF(final Object[] to_be_seeked_array,final Object valueToFind) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind);
	}

	/** 配列to_be_seeked_array内で、インデックスidxから後方へ検索し値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @param idx
	 * @return
	 */
	public static int LASTINDEXOF(final Object[] to_be_seeked_array,final Object valueToFind,int idx) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind,idx);
	}

	/*
	 * 配列比較系関数int
	 */

	/** 2つの配列が同一かどうか
	 * @param ary1
	 * @param ary2
	 * @return
	 */
	public static final boolean ISEQUALS(final int[] ary1 ,final int[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final byte[] ary1 ,final byte[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final short[] ary1 ,final short[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final long[] ary1 ,final long[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final float[] ary1 ,final float[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final double[] ary1 ,final double[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}

	/**
	 * Nested arrays inside the elements are compared by content as well, not by reference.
	 */
	public static final boolean ISEQUALS(final Object[] ary1 ,final Object[] ary2) {boolean b = ArrayUtils.isEquals(ary1,ary2);return b;}
	

	/** 指定した2配列が共に長さが同一か比較する
	 * @param ary1
	 * @param ary2
	 * @return
	 */
	public static final boolean ISSAMELENGTH(final int[] ary1, final int[] ary2) {
		// A null array counts as length 0, so null and an empty array have the same length.
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final byte[] ary1, final byte[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final short[] ary1, final short[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final long[] ary1, final long[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final float[] ary1, final float[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final double[] ary1, final double[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final Object[] ary1, final Object[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}

	/** 指定の要素を削除した配列を返す
	 * @param array
	 * @param index
	 * @return
	 */
	public static final int[] REMOVE(final int[] array,final int index) {
		// Returns a new, shorter array. An index outside 0..length-1 throws
		// IndexOutOfBoundsException.
		int[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final byte[] REMOVE(final byte[] array,final int index) {
		byte[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final short[] REMOVE(final short[] array,final int index) {
		short[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final long[] REMOVE(final long[] array,final int index) {
		long[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final float[] REMOVE(final float[] array,final int index) {
		float[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final double[] REMOVE(final double[] array,final int index) {
		double[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final Object[] REMOVE(final Object[] array,final int index) {
		Object[] ary = ArrayUtils.remove(array,index);
		return ary;
	}

	/** 配列内に存在する指定の要素を削除した配列を戻す.何個あっても1つだけ削除する
	 * @param original_array
	 * @param element
	 * @return
	 */
	public static final int[] REMOVEELEMENT(final int[] original_array,final int element) {
		// Only the first occurrence is removed. If element is absent, a copy of the array comes
		// back.
		int[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final byte[] REMOVEELEMENT(final byte[] original_array,final byte element) {
		byte[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final short[] REMOVEELEMENT(final short[] original_array,final short element) {
		short[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final long[] REMOVEELEMENT(final long[] original_array,final long element) {
		long[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final float[] REMOVEELEMENT(final float[] original_array,final float element) {
		float[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final double[] REMOVEELEMENT(final double[]  original_array,final double element) {
		double[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final Object[] REMOVEELEMENT(final Object[]  original_array,final Object element) {
		Object[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}

	/** 配列内に存在する指定の要素をすべて削除した配列を戻す
	 * @param array
	 * @param element
	 * @return
	 */
	public static final int[]    REMOVEELEMENTALL(int[] array,int element){
		int ptr = -1;
		// Each pass rescans from the start and takes a fresh array, so the argument array is never
		// modified. With no match the same reference is returned, and a null array comes back as
		// null.
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final byte[]    REMOVEELEMENTALL(byte[] array,byte element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final short[]    REMOVEELEMENTALL(short[] array,short element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final long[]    REMOVEELEMENTALL(long[] array,long element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final float[]    REMOVEELEMENTALL(float[] array,float element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final double[]    REMOVEELEMENTALL(double[] array,double element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final Object[]    REMOVEELEMENTALL(Object[] array,Object element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}

	/** 文字列を空白で分割する。デフォルト設定. 配列の要素に空文字が存在する場合は、その要素を削除する.
	 * @param x
	 * @return
	 */
	public static final String[] SPLIT(String x) {
		String[] result = SPLIT(x," ",true);
		return result;
	}

	/**
	 * x の文字列を separator 指定した文字で分割してString[]配列を返す。
	 * @param x
	 * @param separator
	 * @return
	 */
	public static final String[]  SPLIT(String x,String separator) {
		String[] result = SPLIT(x,separator,true);
		return result;
	}

	/**
	 * x は分割する文字列. 空白で分割する.
	 * isEraseEmpty は配列の要素に空文字が存在する場合、それを削除するか指定する.
	 * @param x
	 * @param isEraseEmpty
	 * @return
	 */
	public static final String[]  SPLIT(String x,boolean isEraseEmpty) {
		String[] result = SPLIT(x," ",isEraseEmpty);
		return result;
	}

	/** x の文字列を separator 指定した文字で分割してString[]配列を返す。
	 *  配列の内容は必ずトリムされる
	 * @param x
	 * @param separator
	 * @param isEraseEmpty
	 * @return
	 */
	public static final String[] SPLIT(String x,String separator,boolean isEraseEmpty) {
		String[] array = StringUtil.split(x,separator,isEraseEmpty);
		//配列データをループして全要素のトリムを行う
		for(int i=0;i<array.length;i++){
			// Every element is trimmed after splitting, whatever isEraseEmpty says.
			array[i] = RTRIM(LTRIM( array[i] ) );
		}
		return array;
	}

	/*  配列サイズ */

	/** 配列のサイズ. nullの場合は0
	 *
	 */
	public static final int UBOUND(int[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(long[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(float[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(double[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(Object[] array) {return (array != null)? array.length : 0;}


	/** メソッドに渡されたint型数値に対して最小値を返す。負の値は０として扱う
	 * @param nums
	 * @return
	 */
	public static final int MININDEX(int... nums) {
		int ret = Integer.MAX_VALUE;
		for(int num: nums) {
			// Negatives are clamped first, so {-3, 4} gives 0.
			if(num < 0) {
				num = 0;
			}
			if(num < ret) {
				ret = num;
			}
		}
		return (ret > 0)? ret : 0;
	}
	/** メソッドに渡されたint型数値に対して最大値を返す。負の値は０として扱い、データが無い場合は、０を返す
	 * @param nums
	 * @return
	 */
	public static final int MAXINDEX(int... nums) {
		int ret = Integer.MIN_VALUE;
		for(int num: nums) {
			// Negatives are clamped to 0, so any non-empty input yields at least 0. For example,
			// {-5, 3} gives 3.
			if(num < 0) {
				num = 0;
			}
			if(num > ret) {
				ret = num;
			}
		}
		return (ret > 0)? ret : 0;
	}



	/** 数値の符号を返す
	 * @param x
	 * @return
	 */
	public static final double SIGNUM(double x){return Math.signum(x);}
	public static final float SIGNUM(float x){return Math.signum(x);}

	/** 正規表現を用いて一致した文字列を配列で取得
	 * @param regex
	 * @param target
	 * @return
	 */
	public static final String[] MATCHRE(String regex,String target){
		if(regex == null || target == null){
			return new String[0];
		}

		//マルチラインモードで検索する
		Pattern p = Pattern.compile( regex,Pattern.MULTILINE );
		Matcher m = p.matcher(target);
		//一致した文字列を順にListへ格納する

		List<String> result = new ArrayList<String>();
		// Zero-length matches are kept too, so a pattern like "a*" can add "" entries.
		while(m.find()){
			result.add(m.group());
		}

		String[] dstArray = result.toArray(new String[ result.size() ]);

		return dstArray;
	}

	/** 正規表現を用いてindex番目に一致した文字列のgindex番目のグループを取得. 取得できない場合は空を返す
	 * @param regex
	 * @param target
	 * @return
	 */
	public static final String MATCHRE1(String regex,String target) {
		String result = MATCHRE1(regex,target,0,0);
		return result;
	}

	public static final String MATCHRE1(String regex,String target,int index) {
		String result = MATCHRE1(regex,target,index,0);
		return result;
	}

	public static final String MATCHRE1(String regex,String target,int index,int gindex){
		String result = "";
		if(regex == null || target == null || index < 0 || gindex < 0){
			return result;
		}

		//マルチラインモードで検索する
		Pattern p = Pattern.compile( regex,Pattern.MULTILINE );
		Matcher m = p.matcher(target);

		// groupCount comes from the pattern, so an out-of-range group is rejected before any
		// search. Group 0 is the whole match.
		if(gindex > m.groupCount()){
			return result;
		}

		int count = 0;
		// index counts matches from 0, so index 1 takes its group from the second match.
		while(m.find()){
			if(count == index){
				result = m.group(gindex);
				return result;
			}
			count++;//カウントを加算する
		}
		return result;
	}

	/** 配列文字indexで指定されたインデックスの文字を取得する. 文字取得に失敗した場合は空を返す。
	 * @param array
	 * @param index
	 * @return
	 */
	public static final String SLICE(String[] array,int index) {
		if(array == null) {return "";}

		if(index < 0 || index >= array.length) {
			return "";
		}else {
			return array[index];
		}
	}

	/** 文字配列arrayを文字delimitaで連結する
	 * @param array
	 * @param delimita
	 * @return
	 */
	public static final String JOIN(String[] array,String delimita) {
		//引数チェック
		if(array == null){
			return "";
		}
		// A null delimiter joins the elements with nothing between them.
		if(delimita == null){
			delimita = "";
		}

		StringBuilder sb = new StringBuilder();
		for(int i=0;i<array.length;i++){
			//要素が存在して、長さが1文字以上
			if(array[i] != null && array[i].length() > 0){
				//最初の要素以外ではデリミタを付加する
				if(i > 0){
					sb.append(delimita);
				}
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}
	public static final String JOIN(byte[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(short[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(int[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(long[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(float[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(double[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}

	public static final String JOIN(String[] array) {return JOIN(array,",");}
	public static final String JOIN(byte[] array) {return JOIN(array,",");}
	public static final String JOIN(short[] array) {return JOIN(array,",");}
	public static final String JOIN(int[] array) {return JOIN(array,",");}
	public static final String JOIN(long[] array) {return JOIN(array,",");}
	public static final String JOIN(float[] array) {return JOIN(array,",");}
	public static final String JOIN(double[] array) {return JOIN(array,",");}

	public static final String JOIN(String array) {
		if(array == null) {return "";}else {return array;}
	}
	public static final String JOIN(String array,String delimita) {
		// The delimiter is ignored: the string is returned as is, and null becomes "".
		if(array == null) {return "";}else {return array;}
	}


	public static final String JOIN(List<?> list,String delimita){
		if(list == null || list.size() == 0){return "";}
		String[] ary = new String[list.size()];
		for(int i=0; i< list.size();i++){
			// A null element in the list throws NullPointerException at toString.
			ary[i] = list.get(i).toString();
		}
		return JOIN(ary,delimita);
	}

	/** 配列の昇順ソート
	 * @param x
	 * @return
	 */
	public static final byte[] SORT(byte[] x){Arrays.sort(x);return x;}
	public static final short[] SORT(short[] x){Arrays.sort(x);return x;}
	public static final int[] SORT(int[] x){Arrays.sort(x);return x;}
	public static final long[] SORT(long[] x){Arrays.sort(x);return x;}
	public static final float[] SORT(float[] x){Arrays.sort(x);return x;}
	public static final double[] SORT(double[] x){Arrays.sort(x);return x;}
	public static final String[] SORT(String[] x){Arrays.sort(x);return x;}
	public static final <T extends Object> T[] SORT(T[] x){Arrays.sort(x);return x;}

	/** 配列を逆順にする
	 * @param array
	 * @return
	 */
	public static final byte[] REVERSE(byte[] array) {ArrayUtils.reverse(array);return array;}
	public static final short[] REVERSE(short[] array) {ArrayUtils.reverse(array);return array;}
	public static final int[] REVERSE(int[] array) {ArrayUtils.reverse(array);return array;}
	public static final long[] REVERSE(long[] array) {ArrayUtils.reverse(array);return array;}
	public static final float[] REVERSE(float[] array) {ArrayUtils.reverse(array);return array;}
	public static final double[] REVERSE(double[] array) {ArrayUtils.reverse(array);return array;}
	public static final String[] REVERSE(String[] array) {ArrayUtils.reverse(array);return array;}
	public static final <T extends Object> T[] REVERSE(T[] array) {ArrayUtils.reverse(array);return array;}


	/** 指定配列中に値valueが含まれるか調べる
	 * @param array
	 * @param value
	 * @return
	 */
	public static final boolean CONTAINS(byte[] array,byte value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(byte[] array,String itemname,byte value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(short[] array,short value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(short[] array,String itemname,short value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(int[] array,int value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(int[] array,String itemname,int value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(long[] array,long value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(long[] array,String itemname,long value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(float[] array,float value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(float[] array,String itemname,float value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(double[] array,double value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(double[] array,String itemname,double value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(String[] array,String value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(String[] array,String itemname,String value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final <T extends Object> boolean CONTAINS(T[] array,T value) {boolean b = ArrayUtils.contains(array,value);return b;}
	/**
	 * 配列の各要素のプロパティitemnameの値がvalueと一致する要素が含まれるか調べる
	 */
	public static final <T extends Object> boolean CONTAINS(T[] array,String itemname,Object value) {
		// A null or empty array, or a null value, returns false before any reflection is done.
		if(ArrayUtils.isEmpty(array) || value == null){
			return false;
		}
		// The getter is looked up by name on each item's runtime class, using "get" plus capFirst
		// of itemname. Items whose class lacks that getter are passed over.
		final String methodName = "get" + StringUtil.capFirst( itemname );
		for(T item : array ){
			try {
				// getChoose is called on every item before its property is read, and only a
				// Boolean false from it skips the item. An item with no getChoose method throws
				// here, so its property is never read and it can never match.
				Object _choose = MethodUtils.invokeMethod(item, "getChoose",null);
				//Chooseがnull あるいはtrueである場合のみ実行する
				if (_choose != null && _choose instanceof  Boolean) {
					Boolean _b = (Boolean) _choose;
					if(!_b) {
						continue;
					}
				}
				Object o =  MethodUtils.invokeMethod(item,methodName,null);
				// Values are compared by their toString text, so an Integer 1 and the String "1"
				// count as equal.
				if(o != null && o.toString().equals(value.toString())) {
					return true;
				}
			} catch (NoSuchMethodException ne) {
				//継続処理
			} catch (IllegalAccessException ie) {
				//継続処理
			} catch( InvocationTargetException ite) {
				//継続処理
			}
		}
		return false;
	}

	/** 配列仕様のデータ件数を取得する
	 * @param arrays
	 * @return
	 */
	public static final int COUNT(Object[] arrays) {
		// A null array counts as 0.
		return ArrayUtils.getLength(arrays);
	}



	/** 最大公約数を求める 2つの整数の最大公約数をbig.gcd(little)で求め、最小公倍数を求めるときに利用する
	 * @param l
	 * @param r
	 * @return
	 */
	public static BigInteger gcd(BigInteger l, BigInteger r) {
		return l.gcd(r);
	}


	/** 整数l,rの最小公倍数を求める. 少数は扱わない
	 * @param l
	 * @param r
	 * @return
	 */
	public static BigInteger lcm(BigInteger l,BigInteger r) {
		// BigInteger keeps the product from overflowing. gcd(0, 0) is 0, so two zero arguments
		// throw ArithmeticException. A negative argument can give a negative result, because gcd
		// is never negative but the product may be.
		return (l.multiply(r)).divide( gcd(l,r));
	}



	/** 整数値配列の最大公約数を求める
	 * @param array
	 * @return
	 */
	public static final int GCD(Integer[] array) {
		return GCD(ArrayUtils.toPrimitive(array));
	}

	/** 整数値配列の最大公約数を求める
	 * @param array
	 * @return
	 */
	public static final int GCD(int[] array) {

		int ret = 1;
		if(array != null && array.length > 1) {
			// Worked example: {12, 18, 30} gives gcd(12, 18) = 6, then gcd(6, 30) = 6.
			BigInteger b = new BigInteger(Integer.toString(array[0]));
			for(int i=1;i<array.length;i++) {
				BigInteger r = new BigInteger(Integer.toString(array[i]));
				b = gcd(b,r);
			}
			ret = b.intValue();
		}
		return ret;
	}

	/** 整数値配列の最小公倍数を求める.
	 * @param array
	 * @return
	 */
	public static final int LCM(Integer[] array) {
		return LCM(ArrayUtils.toPrimitive(array));
	}
	/** 整数値配列の最小公倍数を求める.
	 * @param array
	 * @return
	 */
	public static final int LCM(int[] array) {

		int ret = 1;
		if(array != null && array.length > 1) {
			BigInteger b = new BigInteger(Integer.toString(array[0]));
			// The loop starts at index 0, so the first pass is lcm(a0, a0) = a0. For example, {4,
			// 6} gives 4, then 12. A 0 in the first slot makes that first pass divide by gcd 0 and
			// throw ArithmeticException.
			for(int i=0;i<array.length;i++) {
				BigInteger r = new BigInteger(Integer.toString(array[i]));
				b = lcm(b,r);
			}
			// intValue keeps only the low 32 bits, so a result beyond int range comes back
			// wrapped.
			ret = b.intValue();
		}
		return ret;
	}

	public static final double FV(double interestRate,int periods,int payment){
		double fv;
		// An exact zero rate is handled separately because the general formula would divide by
		// zero. periods * payment is int arithmetic and can overflow before it becomes a double.
		if(interestRate == 0){
			fv = (periods * payment);
		}else{
			// Annuity future value. Rate 0.1, 2 periods and payment 100 give ((1.21 - 1) / 0.1) *
			// 100 = 210.
			fv = ((Math.pow((1+interestRate),periods)-1) / interestRate) * payment;
		}
		return fv;
	}

	public static final double PV(double interestRate,int periods,int payment){
		double pv;
		if(interestRate == 0){
			pv = (periods * payment);
		}else{
			// Rate 0.1, 2 periods and payment 100 give ((1 - 1 / 1.21) / 0.1) * 100, about 173.55.
			pv = ((1 - Math.pow( (1+ interestRate ),-1 * periods) ) / interestRate) * payment;
		}
		return pv;
	}
	/**
	 * 支払額の場合はマイナスの値を含めるようにする。
	 * 現在の支払い金額における純現在価値を返す。純現在価値とは、一連の将来の支払額と収入額の割引された正味となる現在価値のことです。
	 * 要素が2つ未満の場合は0を返す。
	 * @param interestRate [必須] 期間に対する利率。[例] 割引率、投資の収益率、およびインフレ率。
	 * @param loan_amount 借入金額。1期目の値として割り引かれる。
	 * @param values [必須] 2期目以降の支払額と収益額。各期間の終わりに発生し、時間的に等間隔である必要があります。
	 * @return
	 */
	public static final double NPV(double interestRate,int loan_amount,int[] values){
		double result = 0;
		// With fewer than two values the loan amount is ignored too, and 0 is returned.
		if(values == null || values.length < 2){
			return result;
		}
		//借入金額
		result = (loan_amount / (1 + interestRate));
		//各期の値を割り引いて加算する
		for(int i=0;i<values.length;i++){
			double payment = values[i];
			double v = payment / Math.pow( 1 + interestRate, i + 2 );
			result += v;
		}
		return result;
	}
	/**
	 * ローンの定期支払額を返す。
	 * @param interestRate [必須] ローンの利率。
	 * @param periods [必須] ローンの支払い回数の合計
	 * @param payment [必須] ローンの現在価値。（借入額）
	 * @return
	 */
	public static final double PMT(double interestRate,int periods,int payment){
		double pmt;
		// Zero periods returns 0 instead of dividing by zero in either branch below.
		if(periods == 0) {
			return 0.000d;
		}
		//利率0の場合は借入額を支払い回数で均等に割る
		if(interestRate == 0) {
			return (double) payment / periods;
		}
		// Rate 0.1, 2 periods and loan 1000 give an annuity factor of 1.7355, so each payment is
		// about 576.19.
		pmt = payment / ( (1 - Math.pow( (1+ interestRate ),-1 * periods) ) / interestRate);
		return pmt;
	}

	/** 2つの値のうち最大値を取得
	 * @param first
	 * @param second
	 * @return
	 */
	public static final int MAX(int first, int second) {return Math.max(first, second);}
	public static final long MAX(long first, long second) {return Math.max(first, second);}
	public static final float MAX(float first, float second) {return Math.max(first, second);}
	public static final double MAX(double first, double second) {return Math.max(first, second);}

	public static int MAX(int... values) {
		final Integer ret = MAX(ArrayUtils.toObject(values));
		// An empty or null argument list falls back to Integer.MIN_VALUE.
		return (ret != null)? ret : Integer.MIN_VALUE;
	}
	public static byte MAX(byte... values) {
		final Byte ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Byte.MIN_VALUE;
	}
	public static short MAX(short... values) {
		final Short ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Short.MIN_VALUE;
	}
	public static long MAX(long... values) {
		final Long ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Long.MIN_VALUE;
	}
	public static float MAX(float... values) {
		final Float ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Float.MIN_VALUE;
	}
	public static double MAX(double... values) {
		final Double ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Double.MIN_VALUE;
	}

	/** 配列をソートして最大値を取得する. 配列が空の場合はnull
	 * @param values
	 * @return
	 */
	public static <T> T MAX(T... values) {
		if(values == null || values.length == 0) {
			return null;
		}
		// The sort happens in place, so the caller's array is reordered. Elements must be non-null
		// and mutually Comparable, or the sort throws. The primitive varargs overloads pass a
		// boxed copy, so their arguments are left unchanged.
		Arrays.sort(values);
		return values[values.length - 1];
	}
	/** 2つの値のうち最小値を取得
	 * @param first
	 * @param second
	 * @return
	 */
	public static final int MIN(int first, int second) {return Math.min(first, second);}
	public static final long MIN(long first, long second) {return Math.min(first, second);}
	public static final float MIN(float first, float second) {return Math.min(first, second);}
	public static final double MIN(double first, double second) {return Math.min(first, second);}

	public static int MIN(int... values) {
		final Integer ret = MIN(ArrayUtils.toObject(values));
		// An empty or null argument list falls back to Integer.MAX_VALUE.
		return (ret != null)? ret : Integer.MAX_VALUE;
	}

}
