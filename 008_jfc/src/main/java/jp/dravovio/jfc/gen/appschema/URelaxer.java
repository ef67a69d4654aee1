package jp.dravovio.jfc.gen.appschema;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers of the appschema binding classes: the conversions between the typed values of
 * the classes and the text of the XML, and the reading and writing of attributes and child
 * elements on org.w3c.dom nodes.
 * <p>
 * An absent attribute reads as null through the object forms, as -1 through the int form and as
 * false through the boolean form. A list travels in one attribute as its items separated by white
 * space, or as one child element per item.
 */
public final class URelaxer {

    private URelaxer() {
    }

    // ---- value to text

    public static String getString(String value) {
        return value;
    }

    /** Numbers, booleans and dates by their own text; null stays null. */
    public static String getString(Object value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    /** The items separated by one space. */
    public static String getString(String[] values) {
        if (values == null) {
            return null;
        }
        return String.join(" ", values);
    }

    /** The white-space separated items of a text. */
    public static String[] getStringList(String value) {
        if (value == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(value);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    // ---- text to value

    public static boolean getBooleanValue(String value) {
        if (value == null) {
            return false;
        }
        String s = value.trim();
        return "true".equals(s) || "1".equals(s);
    }

    public static int getIntValue(String value) {
        return Integer.parseInt(value.trim());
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
            case '\r': sb.append("&#13;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- elements

    /** True when the element's name, without a namespace prefix, is the given one. */
    public static boolean isTargetElement(Element element, String name) {
        if (element == null) {
            return false;
        }
        String local = element.getLocalName();
        if (local == null) {
            local = element.getTagName();
            int colon = local.indexOf(':');
            if (colon >= 0) {
                local = local.substring(colon + 1);
            }
        }
        return name.equals(local);
    }

    /** A URL as given, or else a file path made into a URL. */
    public static URL makeURL(String uri) throws MalformedURLException {
        try {
            return new URL(uri);
        } catch (MalformedURLException e) {
            return new java.io.File(uri).getAbsoluteFile().toURI().toURL();
        }
    }

    // ---- attributes

    public static String getAttributePropertyAsString(Element element, String name) {
        if (!element.hasAttribute(name)) {
            return null;
        }
        return element.getAttribute(name);
    }

    public static Boolean getAttributePropertyAsBooleanObject(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? null : Boolean.valueOf(getBooleanValue(value));
    }

    public static boolean getAttributePropertyAsBoolean(Element element, String name) {
        return getBooleanValue(getAttributePropertyAsString(element, name));
    }

    public static Integer getAttributePropertyAsIntObject(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? null : Integer.valueOf(getIntValue(value));
    }

    public static int getAttributePropertyAsInt(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? -1 : getIntValue(value);
    }

    public static Double getAttributePropertyAsDoubleObject(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? null : Double.valueOf(value.trim());
    }

    public static BigInteger getAttributePropertyAsBigInteger(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        return value == null ? null : new BigInteger(value.trim());
    }

    public static List getAttributePropertyAsStringList(Element element, String name) {
        String[] values = getStringList(getAttributePropertyAsString(element, name));
        if (values == null) {
            return null;
        }
        List list = new ArrayList();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    public static void setAttributePropertyByString(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    public static void setAttributePropertyByBoolean(Element element, String name, boolean value) {
        element.setAttribute(name, getString(value));
    }

    public static void setAttributePropertyByInt(Element element, String name, int value) {
        element.setAttribute(name, getString(value));
    }

    public static void setAttributePropertyByDouble(Element element, String name, Double value) {
        setAttributePropertyByString(element, name, getString(value));
    }

    public static void setAttributePropertyByBigInteger(Element element, String name, BigInteger value) {
        setAttributePropertyByString(element, name, getString(value));
    }

    public static void setAttributePropertyByStringList(Element element, String name, List values) {
        setAttributePropertyByString(element, name, getString((String[]) values.toArray(new String[0])));
    }

    // ---- child elements holding a value

    /** The text of the element itself. */
    public static String getElementPropertyAsString(Element element) {
        StringBuilder sb = new StringBuilder();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(node.getNodeValue());
            }
        }
        return sb.toString();
    }

    public static int getElementPropertyAsInt(Element element) {
        return getIntValue(getElementPropertyAsString(element));
    }

    /** Sets the text of the element itself. */
    public static void setElementPropertyByString(Element element, String value) {
        element.appendChild(element.getOwnerDocument().createTextNode(value == null ? "" : value));
    }

    /** Appends a child element of the given name holding the value. */
    public static void setElementPropertyByString(Element element, String name, String value) {
        if (value == null) {
            return;
        }
        Element child = element.getOwnerDocument().createElement(name);
        setElementPropertyByString(child, value);
        element.appendChild(child);
    }

    /** Sets the number as the text of the element itself. */
    public static void setElementPropertyByInt(Element element, int value) {
        setElementPropertyByString(element, getString(value));
    }

    public static void setElementPropertyByInt(Element element, String name, Integer value) {
        setElementPropertyByString(element, name, getString(value));
    }

    public static void setElementPropertyByBoolean(Element element, String name, Boolean value) {
        setElementPropertyByString(element, name, getString(value));
    }

    public static void setElementPropertyByStringList(Element element, String name, List values) {
        for (Object value : values) {
            setElementPropertyByString(element, name, (String) value);
        }
    }

    public static void setElementPropertyByIntList(Element element, String name, List values) {
        for (Object value : values) {
            setElementPropertyByString(element, name, getString(value));
        }
    }

    /** Takes the next child of the stack when it has the given name, and returns its text; else null. */
    public static String getElementPropertyAsStringByStack(RStack stack, String name) {
        if (!isTargetElement(stack.peekElement(), name)) {
            return null;
        }
        return getElementPropertyAsString(stack.popElement());
    }

    public static Integer getElementPropertyAsIntByStack(RStack stack, String name) {
        String value = getElementPropertyAsStringByStack(stack, name);
        return value == null ? null : Integer.valueOf(getIntValue(value));
    }

    public static Boolean getElementPropertyAsBooleanByStack(RStack stack, String name) {
        String value = getElementPropertyAsStringByStack(stack, name);
        return value == null ? null : Boolean.valueOf(getBooleanValue(value));
    }

    /** Takes every next child of the given name, one list item each. */
    public static List getElementPropertyAsStringListByStack(RStack stack, String name) {
        List list = new ArrayList();
        while (isTargetElement(stack.peekElement(), name)) {
            list.add(getElementPropertyAsString(stack.popElement()));
        }
        return list;
    }

    public static List getElementPropertyAsIntListByStack(RStack stack, String name) {
        List list = new ArrayList();
        while (isTargetElement(stack.peekElement(), name)) {
            list.add(Integer.valueOf(getElementPropertyAsInt(stack.popElement())));
        }
        return list;
    }
}
