/*
 * Writes one .properties file from a Propertiesfile schema object, emitting its comments and
 * key=value entries in schema order. process0 builds the text, escaping colons in keys and turning
 * line breaks in values into the two characters backslash and r. process prefixes an optional line
 * naming the generator class and passes the result to createSource. getFileSuffix yields
 * ".properties.UTF8".
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.IPropertiesfileChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertiesfile;
import jp.dravovio.jfc.gen.appschema.PropertiesfileComment;
import jp.dravovio.jfc.gen.appschema.PropertiesfileItem;
import jp.dravovio.util.StringUtil;

/**
 * Propertiesファイルを生成します。
 * コメントと項目(キー=値)を出力します。
 */
public class PropertiesfileGenerator extends SourceGenerator{

    public static final String ENCODE = "UTF8";
    private Propertiesfile propertiesfile;
    
    public PropertiesfileGenerator(Project project, Propertiesfile propertiesfile) {
        super(project);
        this.propertiesfile = propertiesfile;
    }

    public String getEncoding() { return ENCODE; }
    
    public String getFileSuffix() {
        return ".properties." + getEncoding();
    }
    
    public String getFilename() {
        return propertiesfile.getFilename();
    }

    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }
    
    public void process() {
        
        String content = process0();
        String filename = getFilename();
        String subpackagename = getSubpackageName();
        
        if (content != null) {
            // The prefix is empty unless the system property is set.
            content = getGeneratorClassName() + content;
            
            createSource(content, filename, subpackagename, false);
        }
    }
    
    public String process0() {
        
        StringBuilder sb = new StringBuilder();

        IPropertiesfileChoice[] contents = propertiesfile.getContent();
        // Entries of any other type are ignored. Comments with null content, and items with a null
        // key or value, are skipped without notice.
        for (IPropertiesfileChoice content : contents) {
            if (content instanceof PropertiesfileComment) {
                PropertiesfileComment comment = (PropertiesfileComment)content;
                String value = comment.getContent();
                if (value == null)
                    continue;

                sb.append("# ");
                sb.append(encodeValue(value));
                sb.append(CR);
            } else if (content instanceof PropertiesfileItem) {
                PropertiesfileItem item = (PropertiesfileItem)content;
                String key = item.getName(); 
                String value = item.getContent();
                if (key == null || value == null)
                    continue;
                
                sb.append(encodeKey(key)); 
                sb.append("="); 
                sb.append(encodeValue(value)); 
                sb.append(CR);
            }
        }
        
        return sb.toString();
    }
    
    private String encodeKey(String key) {
        // Only colons are escaped: "a:b" becomes "a\:b", while "=" and spaces are left as they
        // are.
        return StringUtil.replaceAll(key, ":", "\\:");
    }

    private String encodeValue(String value) {
        // CRLF is replaced before LF so that a Windows line break becomes one escape, not two.
        // "x\r\ny\nz" becomes x\ry\rz with a literal backslash-r, and a lone CR is left unchanged.
        String result = StringUtil.replaceAll(value, "\r\n", "\\r");
        result = StringUtil.replaceAll(result, "\n", "\\r");
        return result;
    }
    
    /**
     * ジェネレータに使用したクラス名を返します。
     */
    protected String getGeneratorClassName() {
        // Any value of the property, even an empty one, turns the line on.
        if (System.getProperty("jfc.output.genclassname") != null)
            return "#"+" genclassname:" + getClass().getName() + CR;
        return "";
    }
}
