package jp.dravovio.jfc.tools.repositorymigration;

import java.io.IOException;
import java.io.Writer;

import jp.dravovio.util.StringUtil;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringEscapeUtils;

public class UnescapeJavaPropertiesWriter extends PropertiesConfiguration.PropertiesWriter {
    public UnescapeJavaPropertiesWriter(Writer writer, char delimiter) {
	super(writer, delimiter);
    }

    @Override
    public void write(String s) throws IOException {
	if (s.equals(getLineSeparator())) {
	    super.write(s);
	} else {
	    // unescapeJava also turns \n escapes into real newlines, which the replacement below turns
	    // back into the two-character text.
	    if (s.indexOf("\\u") >= 0) {
		s = StringEscapeUtils.unescapeJava(s);
	    }
	    s = StringUtil.replaceAll(s, "\\\"", "\""); // \"を"に
	    s = StringUtil.replaceAll(s, "\n", "\\n");
	    super.write(s);
	}
    }

    /**
     * 左右のスペースがtrimされるようにする
     */
    @Override
    protected String fetchSeparator(String key, Object value) {
	return super.fetchSeparator(key, value).trim();
    }
}
