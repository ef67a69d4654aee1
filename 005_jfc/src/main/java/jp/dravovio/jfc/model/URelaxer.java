/*
 * Converts between Java values and their XML text, and reads and writes DOM attributes and element
 * text with those conversions. Every attribute getter starts from getAttributePropertyAsString,
 * which tells an absent attribute (null) from a present one, and then hands the text to the typed
 * converters. The attribute setters write String.valueOf text, or go through getString for the SQL
 * types so that a null value writes nothing. No state is kept, so the methods can be called in any
 * order.
 */
package jp.dravovio.jfc.model;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers of the model classes and of the generated application code: the conversions
 * between typed values and their text (SQL dates as yyyy-mm-dd, times as hh:mm:ss, timestamps as
 * yyyy-mm-dd hh:mm:ss[.f]), and the reading and writing of attributes on org.w3c.dom elements.
 * <p>
 * An absent attribute reads as null through the object forms, as -1 through the number forms and
 * as false through the boolean form.
 */
public final class URelaxer {

    private URelaxer() {
    }

    // ---- value to text

    /** Numbers, booleans and dates by their own text; null stays null. */
    public static String getString(Object value) {
        // Null is passed through so the SQL-type attribute setters can tell "no value" and skip
        // writing.
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    // ---- text or value to a typed value

    public static boolean getBooleanValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Null, which is what an absent attribute reads as, gives false.
        if (value == null) {
            return false;
        }
        // The test is exact and case-sensitive after trimming: " 1 " and "true" give true, while
        // "TRUE", "yes" or "0" give false.
        String s = value.toString().trim();
        return "true".equals(s) || "1".equals(s);
    }

    public static byte getByteValue(Object value) {
        // A Number is narrowed with no range check, so an Integer 300 gives the byte 44 (300 -
        // 256). Any other value is parsed from its trimmed text, where out-of-range text such as
        // "300" throws NumberFormatException.
        return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(text(value));
    }

    public static short getShortValue(Object value) {
        return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(text(value));
    }

    public static int getIntValue(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text(value));
    }

    public static long getLongValue(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text(value));
    }

    public static float getFloatValue(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text(value));
    }

    public static double getDoubleValue(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text(value));
    }

    /**
     * String.valueOf turns null into the text "null", so a null value reaching the number parsers
     * fails with NumberFormatException rather than NullPointerException.
     */
    private static String text(Object value) {
        return String.valueOf(value).trim();
    }

    public static Date getSQLDate(String value) {
        // Needs exact yyyy-mm-dd text after trimming. Other text throws IllegalArgumentException,
        // and null throws NullPointerException.
        return Date.valueOf(value.trim());
    }

    public static Time getSQLTime(String value) {
        return Time.valueOf(value.trim());
    }

    /** Takes yyyy-mm-dd hh:mm:ss[.f], with a T in place of the space, or a date alone. */
    public static Timestamp getSQLTimestamp(String value) {
        // Every T becomes a space, so yyyy-mm-ddThh:mm:ss reads as yyyy-mm-dd hh:mm:ss.
        String s = value.trim().replace('T', ' ');
        // Text with no space is taken as a date alone and gets midnight, so yyyy-mm-dd becomes
        // yyyy-mm-dd 00:00:00 before Timestamp.valueOf checks the format.
        if (s.indexOf(' ') < 0) {
            s = s + " 00:00:00";
        }
        return Timestamp.valueOf(s);
    }

    /** A date as it is, or the date its text gives; null or empty text gives null. */
    public static Date getSQLDateObject(Object value) {
        // Any java.util.Date, including the SQL subclasses, is rebuilt from its milliseconds, so
        // the result is a new object and not the one passed in.
        if (value instanceof java.util.Date) {
            return new Date(((java.util.Date) value).getTime());
        }
        // Blank text such as "  " counts as empty and gives null instead of a parse error. Other
        // text goes through getSQLDate and its format rule.
        return isEmpty(value) ? null : getSQLDate(value.toString());
    }

    public static Time getSQLTimeObject(Object value) {
        if (value instanceof java.util.Date) {
            return new Time(((java.util.Date) value).getTime());
        }
        return isEmpty(value) ? null : getSQLTime(value.toString());
    }

    public static Timestamp getSQLTimestampObject(Object value) {
        if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        return isEmpty(value) ? null : getSQLTimestamp(value.toString());
    }

    private static boolean isEmpty(Object value) {
        // The trim makes whitespace-only text count as empty.
        return value == null || value.toString().trim().length() == 0;
    }

    /** The current date, as a new value of an automatic date item. */
    public static Date makeAutoSQLDate() {
        // Formatting the current time as yyyy-mm-dd and parsing it back drops the time of day,
        // leaving midnight of today in the default time zone.
        return Date.valueOf(new Date(System.currentTimeMillis()).toString());
    }

    public static Time makeAutoSQLTime() {
        // The same round trip through hh:mm:ss drops the milliseconds, and Time.valueOf puts the
        // value on the epoch day.
        return Time.valueOf(new Time(System.currentTimeMillis()).toString());
    }

    public static Timestamp makeAutoSQLTimestamp() {
        // Unlike the two above, this keeps the full current instant down to the millisecond.
        return new Timestamp(System.currentTimeMillis());
    }

    // ---- text escaping

    /** Escapes text for an attribute value written between double quotes. */
    public static String escapeAttrQuot(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            // Tab, newline and carriage return become character references because an XML parser
            // turns them into spaces inside attribute values. The single quote is left as it is,
            // since the value is written between double quotes.
            case '\t': sb.append("&#9;"); break;
            case '\n': sb.append("&#10;"); break;
            case '\r': sb.append("&#13;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Escapes text for character data between tags. */
    public static String escapeCharData(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            // CR is written as a reference because parsers turn a raw CR, or CR LF, into LF in
            // character data. Quotes need no escape here.
            case '\r': sb.append("&#13;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- attributes

    public static String getAttributePropertyAsString(Element element, String name) {
        // DOM getAttribute returns empty text for an absent attribute, so hasAttribute is checked
        // first. Absent then gives null, and present but empty gives "".
        if (!element.hasAttribute(name)) {
            return null;
        }
        return element.getAttribute(name);
    }

    public static boolean getAttributePropertyAsBoolean(Element element, String name) {
        // An absent attribute gives false through getBooleanValue's null case.
        return getBooleanValue(getAttributePropertyAsString(element, name));
    }

    public static byte getAttributePropertyAsByte(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        // -1 stands for absent, so a stored -1 cannot be told from a missing attribute. A present
        // but empty attribute is parsed and throws NumberFormatException.
        return value == null ? -1 : getByteValue(value);
    }

    public static short getAttributePropertyAsShort(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? -1 : getShortValue(value);
    }

    public static int getAttributePropertyAsInt(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? -1 : getIntValue(value);
    }

    public static Integer getAttributePropertyAsIntObject(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        // Use this form where -1 is a real value: an absent attribute gives null.
        return value == null ? null : Integer.valueOf(getIntValue(value));
    }

    public static long getAttributePropertyAsLong(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? -1 : getLongValue(value);
    }

    public static float getAttributePropertyAsFloat(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? -1 : getFloatValue(value);
    }

    public static double getAttributePropertyAsDouble(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? -1 : getDoubleValue(value);
    }

    public static Date getAttributePropertyAsSQLDate(Element element, String name) {
        // Absent and blank attributes both give null.
        return getSQLDateObject(getAttributePropertyAsString(element, name));
    }

    public static Time getAttributePropertyAsSQLTime(Element element, String name) {
        return getSQLTimeObject(getAttributePropertyAsString(element, name));
    }

    public static Timestamp getAttributePropertyAsSQLTimestamp(Element element, String name) {
        return getSQLTimestampObject(getAttributePropertyAsString(element, name));
    }

    public static void setAttributePropertyByString(Element element, String name, String value) {
        // A null value leaves the element as it is, so an attribute set earlier stays and is not
        // removed.
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    public static void setAttributePropertyByBoolean(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByByte(Element element, String name, byte value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByShort(Element element, String name, short value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByInt(Element element, String name, int value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByLong(Element element, String name, long value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByFloat(Element element, String name, float value) {
        // String.valueOf writes 1.0f as "1.0" and NaN as "NaN", and getFloatValue parses both
        // back.
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByDouble(Element element, String name, double value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyBySQLDate(Element element, String name, Date value) {
        // getString gives the value's own text (yyyy-mm-dd for a date). Null writes nothing, by
        // the rule of setAttributePropertyByString.
        setAttributePropertyByString(element, name, getString(value));
    }

    public static void setAttributePropertyBySQLTime(Element element, String name, Time value) {
        setAttributePropertyByString(element, name, getString(value));
    }

    public static void setAttributePropertyBySQLTimestamp(Element element, String name, Timestamp value) {
        setAttributePropertyByString(element, name, getString(value));
    }

    // ---- the text of an element

    public static String getElementPropertyAsString(Element element) {
        StringBuilder sb = new StringBuilder();
        // Only direct text and CDATA children are joined, in order. Text inside child elements and
        // comments is skipped, so <a>x<b>y</b>z</a> gives "xz", and an element with no text gives
        // "".
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(node.getNodeValue());
            }
        }
        return sb.toString();
    }

    public static void setElementPropertyByString(Element element, String value) {
        // The text is appended after any existing children rather than replacing them, and null
        // writes an empty text node.
        element.appendChild(element.getOwnerDocument().createTextNode(value == null ? "" : value));
    }
}
