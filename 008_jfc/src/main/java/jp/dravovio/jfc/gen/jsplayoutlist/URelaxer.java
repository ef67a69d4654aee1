package jp.dravovio.jfc.gen.jsplayoutlist;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers of the layout list classes: reading and writing attributes and text on
 * org.w3c.dom elements, and escaping text for the XML they write.
 */
public final class URelaxer {

    private URelaxer() {
    }

    /** True when the element's name, without a namespace prefix, is the given one. */
    public static boolean isTargetElement(Element element, String name) {
        if (element == null) {
            return false;
        }
        String local = element.getLocalName();
        if (local == null) {
            local = element.getTagName();
            local = local.substring(local.indexOf(':') + 1);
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

    public static String getAttributePropertyAsString(Element element, String name) {
        if (!element.hasAttribute(name)) {
            return null;
        }
        return element.getAttribute(name);
    }

    public static void setAttributePropertyByString(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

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

    /** Sets the text of the element itself. */
    public static void setElementPropertyByString(Element element, String value) {
        element.appendChild(element.getOwnerDocument().createTextNode(value == null ? "" : value));
    }

    /** Escapes text for an attribute value written between double quotes. */
    public static String escapeAttrQuot(String value) {
        return escapeCharData(value).replace("\"", "&quot;");
    }

    /** Escapes text for character data between tags. */
    public static String escapeCharData(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
