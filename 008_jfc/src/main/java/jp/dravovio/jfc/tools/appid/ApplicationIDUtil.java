package jp.dravovio.jfc.tools.appid;

/**
 * Formatting of machine ids: a network interface's hardware address written as hexadecimal digits.
 */
public class ApplicationIDUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ApplicationIDUtil() {
    }

    /**
     * Returns the bytes as upper-case hexadecimal digits, two per byte, or null for null (an
     * interface without a hardware address). With separate, the pairs are joined by '-'.
     */
    public static String Byte2HexStr(byte[] bytes, boolean separate) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (separate && i > 0) {
                sb.append('-');
            }
            sb.append(HEX[(bytes[i] >> 4) & 0x0f]);
            sb.append(HEX[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }
}
