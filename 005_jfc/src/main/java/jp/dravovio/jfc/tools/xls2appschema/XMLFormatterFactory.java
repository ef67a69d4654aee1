/*
 * Returns SimpleXMLFormatter only for exactly "simple"; any other format, null included, gets
 * NormalizeXMLFormatter.
 */
package jp.dravovio.jfc.tools.xls2appschema;

public class XMLFormatterFactory {

    public static XMLFormatter create(String format, String outputfilename,
        String encoding) {
        if ("simple".equals(format)) return new SimpleXMLFormatter(
            outputfilename, encoding);
        return new NormalizeXMLFormatter(outputfilename, encoding);
    }
}
