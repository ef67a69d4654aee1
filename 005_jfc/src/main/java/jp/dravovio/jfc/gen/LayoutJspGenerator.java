/*
 * Generates one JSP layout page by picking a base template for a layout name, filling in the web
 * encoding, and writing the result under the webpage subdirectory. The constructor builds the
 * name-to-file table and records the file for the requested layout. It uses the layout list XML
 * when that file exists and yields items, and otherwise keeps the three built-in entries. process
 * then resolves the template path from the directory, prefix and chosen file, merges it, prepends
 * the optional generator marker, and passes the text to createSource. When no layout was matched,
 * the simple base file serves as both template and output name.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.jsplayoutlist.Jsplayoutitem;
import jp.dravovio.jfc.gen.jsplayoutlist.Jsplayoutlist;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

/**
 * jspページを出力するジェネレータ.
 * 
 */
public class LayoutJspGenerator extends SourceGenerator {

    private Logger logger = Logger.getLogger(LayoutJspGenerator.class.getName());

    private String dirname;

    private String filenameheader;

    /**
     * Base file of the selected layout. It stays null when the list file is absent, fails to load,
     * has no items, or has no entry named like the layout, and every reader then falls back to the
     * simple base file.
     */
    private String filename;

    protected ResourceManager rman;

    protected FileTemplateManager tplman;
    
    private static final String JFC_LAYOUT_SIMPLE = "base_simple.jsp";
    
    private static final String JFC_LAYOUT_CLASSIC = "base_classic.jsp";
    
    private static final String JFC_LAYOUT_PRINT = "base_printlayout.jsp";

    /**
     * Maps each layout name (column 0) to its base JSP file (column 1). The whole table is
     * replaced when the list file supplies at least one item.
     */
    public String[][] layouttable = { 
            {"simple", JFC_LAYOUT_SIMPLE},
            {"classic", JFC_LAYOUT_CLASSIC},
            {"print", JFC_LAYOUT_PRINT}
    };
    
    /**
     * レイアウトリストファイルを取得
     */
    public static final String LAYOUT_FILENAME = 
        "template" + File.separator + "jsplayoutlist.xml";

    /**
     * コンストラクタ.
     * @param layoutname レイアウト名
     * @param dirname ベースとなるファイルのあるディレクトリ
     * @param project スキーマ
     * @param filenameheader ファイル名に継ぎ足すプレフィックス
     */
    public LayoutJspGenerator(String layoutname, String dirname, Project project,
                              String filenameheader) {
        super(project);
        // A null directory becomes "", so getTmplatefilename can test the length without a null
        // check.
        this.dirname = dirname!= null && dirname.length() > 0 ? dirname : "";
        this.filenameheader = filenameheader!= null && filenameheader.length() > 0 ?
                              filenameheader : "";
        rman = ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
        
        // The relative path is resolved against the process working directory.
        File file = new File(LAYOUT_FILENAME);
        if(file.exists()){
            try {
                Jsplayoutlist jsplayoutlist = new Jsplayoutlist(file);
                Jsplayoutitem[] items = jsplayoutlist.getJsplayoutitem();
                if (items != null && items.length > 0) {
                    layouttable = new String[items.length][2];
                    for (int i = 0; i < items.length; i++) {
                        layouttable[i][0] = items[i].getName();
                        layouttable[i][1] = items[i].getContent();
                        // Only entries read from the list file can set filename; without the file,
                        // the built-in table is never searched. If several entries share the name,
                        // the last one wins.
                        if (layoutname.equals(layouttable[i][0])) {
                            filename = layouttable[i][1];
                        }
                    }
                }
            } catch (Exception e) {
                // A load failure is only logged, and construction finishes with whatever filename
                // was set before the exception.
                logger.warn(e.getMessage());
            }
        }
    }

    public String getFileSuffix() {
        return ".jsp";
    }

    public String getFilename() {
        // Example: prefix "admin_" with no matching layout gives "admin_base_simple.jsp".
        return filenameheader + (filename != null ? filename : JFC_LAYOUT_SIMPLE);
    }

    public String getSubpackageName() {
        return "webpage" + File.separator;
    }
    
    /** {@inheritDoc} */
    public String getEncoding() {
        return JavaSourceGenerator.getWebEncoding(project);
    }

    /**
     * テンプレートファイル名を取得.
     * @return String テンプレートファイル名
     */
    protected String getTmplatefilename() {
        String tmplatefilename = null;
        // Example: dirname "tpl", prefix "x_" and filename "base_classic.jsp" give "tpl" +
        // separator + "x_base_classic.jsp". With an empty dirname, no separator is added.
        String dirprefix = dirname.length() > 0 ? dirname + File.separator : "";
        if (filename != null) {
            tmplatefilename = dirprefix + filenameheader + filename;
        } else {
            tmplatefilename = dirprefix + filenameheader +
            		JFC_LAYOUT_SIMPLE;
        }
        return tmplatefilename;
    }

    public void process() {
        String tmplatefilename = getTmplatefilename();

        String enc = JavaSourceGenerator.getWebEncoding(project);
        // The template is read in the same encoding that the merged page declares.
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename, enc);
        // When the template manager reports itself invalid, nothing is written.
        if (!tplman.isValid())
            return;

        tplman.addContent("webencoding", enc);
        String content = tplman.getResult();
        content = getGeneratorClassName() + content;

        // The output name is built the same way as getFilename, so it carries the prefix but not
        // the directory.
        createSource(content, filenameheader + (filename != null ? filename : JFC_LAYOUT_SIMPLE),
                     getSubpackageName(), false);
    }
    
    @Override
    protected String getGeneratorClassName() {
        // The marker is added whenever the system property is set, whatever its value, and becomes
        // the first line of the JSP.
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "<%-- genclassname:" + getClass().getName() + " --%>" + CR;
        } else {
            return "";
        }    
    }

}
