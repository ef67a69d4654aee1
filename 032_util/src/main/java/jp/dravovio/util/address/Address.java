/*
 * Holds one address as separate string parts plus four yes/no flags, and hands each part out
 * through get by an integer key. toString joins every key's value in a fixed order.
 */
package jp.dravovio.util.address;

public class Address {
	public static final int PREF = 1;
	public static final int CTV = 2;
	public static final int CTV_CODE = 3;
	public static final int AREA = 4;
	public static final int AREA_CODE = 5;
	public static final int NUMBER = 6;
	public static final int CLASS = 7;
	public static final int NAME = 8;

	public static final int PREF_K = 11;
	public static final int CTV_K = 12;
	public static final int AREA_K = 13;

	/**
	 * Flag keys are private and numbered 910 to 913, apart from the public keys 1 to 13, so no two
	 * cases in get's switch share a value.
	 */
	private final int HAS_MORE_ZIPCODE_IN_ONEAREA = 910;
	private final int IS_KOAZA_EACH_ZIPCODE = 911;
	private final int HAS_CHOME = 912;
	private final int HAS_MORE_AREA_IN_ONEZIPCODE = 913;

	/**
	 * These fields are package-private and each starts as an empty string, so code in the same
	 * package fills them directly.
	 */
	String pref_name = "";
	String pref_kname = "";
	String ctv_name = "";
	String ctv_kname = "";
	String ctv_code = "";
	String area_name = "";
	String area_kname = "";

	String area_code = "";
	String numbers = "";
	String classes = "";
	String name = "";
	String organization_name = "";

	boolean hasMoreZipcodeInOneArea = false;
	boolean isKoazaEachZipcode = false;
	boolean hasChome = false;
	boolean hasMoreAreaInOneZipcode = false;

	/**
	 * An unknown key matches no case and leaves ret null. A field set to null does the same. Both
	 * come back as "", so callers never receive null.
	 */
	public final String get(int f) {
		String ret = null;
		switch (f) {
		case PREF:
			ret = pref_name;
			break;
		case CTV:
			ret = ctv_name;
			break;
		case CTV_CODE:
			// Keeps at most the first five characters, e.g. "0110001" becomes "01100". A null code
			// passes through and is returned as "".
			if (ctv_code != null && ctv_code.length() > 5) {
				ret = ctv_code.substring(0, 5);
			} else {
				ret = ctv_code;
			}
			break;
		case AREA:
			ret = area_name;
			break;
		case AREA_CODE:
			ret = area_code;
			break;
		case NUMBER:
			ret = numbers;
			break;
		case CLASS:
			ret = classes;
			break;
		case NAME:
			ret = name;
			break;
		case PREF_K:
			ret = pref_kname;
			break;
		case CTV_K:
			ret = ctv_kname;
			break;
		case AREA_K:
			ret = area_kname;
			break;
		case HAS_MORE_ZIPCODE_IN_ONEAREA:
			// Flags come back as "1" or "0" rather than as booleans, so one String-returning
			// accessor covers every key.
			ret = hasMoreZipcodeInOneArea ? "1" : "0";
			break;
		case IS_KOAZA_EACH_ZIPCODE:
			ret = isKoazaEachZipcode ? "1" : "0";
			break;
		case HAS_CHOME:
			ret = hasChome ? "1" : "0";
			break;
		case HAS_MORE_AREA_IN_ONEZIPCODE:
			ret = hasMoreAreaInOneZipcode ? "1" : "0";
			break;
		}
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Address [");
		sb.append(get(CTV_CODE));
		sb.append(",");
		sb.append(get(AREA_CODE));
		sb.append(",");
		sb.append(get(PREF));
		sb.append(",");
		sb.append(get(CTV));
		sb.append(",");
		sb.append(get(AREA));
		sb.append(",");
		sb.append(get(NUMBER));
		sb.append(",");
		sb.append(get(CLASS));
		sb.append(",");
		sb.append(get(NAME));
		sb.append(",");
		sb.append(get(PREF_K));
		sb.append(",");
		sb.append(get(CTV_K));
		sb.append(",");
		sb.append(get(AREA_K));
		sb.append(",");
		sb.append(get(HAS_MORE_ZIPCODE_IN_ONEAREA));
		sb.append(",");
		sb.append(get(IS_KOAZA_EACH_ZIPCODE));
		sb.append(",");
		sb.append(get(HAS_CHOME));
		sb.append(",");
		sb.append(get(HAS_MORE_AREA_IN_ONEZIPCODE));
		sb.append("]");
		return sb.toString();
	}
}
