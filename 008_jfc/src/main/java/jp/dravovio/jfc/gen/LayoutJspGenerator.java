/*
 * Produces one screen layout JSP by filling a template with the project's web encoding and writing
 * it under webpage. The constructor looks up the layout name in template/jsplayoutlist.xml. When
 * that file exists and has items, they replace the built-in layouttable, and the matching entry's
 * content becomes filename. That file name selects the template and also names the output. When
 * nothing matches or the list cannot be read, base_simple.jsp is used instead. filenameheader is
 * prefixed in both places, while dirname only prefixes the template path.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.jsplayoutlist.Jsplayoutitem;
import jp.dravovio.jfc.gen.jsplayoutlist.Jsplayoutlist;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 画面のレイアウトJSPを生成する。
 * 
 */
public class LayoutJspGenerator extends SourceGenerator {

    /** ロガー */
    private Logger logger = LogManager.getLogger(LayoutJspGenerator.class.getName());

    /** テンプレートディレクトリ名 */
    private String dirname;

    /** ソースファイル名ヘッダ */
    private String filenameheader;

    /** ソースファイル名 */
    private String filename;

    /** リソースマネージャ */
    protected ResourceManager rman;

    /** テンプレートマネージャ */
    protected FileTemplateManager tplman;

    /** 標準のレイアウトファイル名 */
    private static final String JFC_LAYOUT_SIMPLE = "base_simple.jsp";
    private static final String JFC_LAYOUT_CLASSIC = "base_classic.jsp";
    private static final String JFC_LAYOUT_PRINT = "base_printlayout.jsp";
    /**
     * Built-in pairs. The constructor looks names up only among items read from jsplayoutlist.xml,
     * so when that file is absent, filename stays null regardless of layoutname.
     */
    public String[][] layouttable = {
            { "simple", JFC_LAYOUT_SIMPLE },
            { "classic", JFC_LAYOUT_CLASSIC },
            { "print", JFC_LAYOUT_PRINT },
    };

    /**
     * A relative path, so it is resolved against the working directory of the running process.
     */
    public static final String LAYOUT_FILENAME = "template" + File.separator + "jsplayoutlist.xml";

    /**
     * コンストラクタ
     * 
     * @param layoutname レイアウト名
     * @param dirname ディレクトリ名
     * @param project プロジェクト
     * @param filenameheader ファイル名ヘッダ
     */
    public LayoutJspGenerator(String layoutname, String dirname, Project project, String filenameheader) {
        super(project);
        // Null or empty arguments become "", so the later string concatenations never produce
        // "null".
        this.dirname = (dirname != null && dirname.length() > 0) ? dirname : "";
        this.filenameheader = (filenameheader != null && filenameheader.length() > 0) ? filenameheader : "";
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

        File file = new File(LAYOUT_FILENAME);
        if (file.exists()) {
            try {
                Jsplayoutlist jsplayoutlist = new Jsplayoutlist(file);
                Jsplayoutitem[] items = jsplayoutlist.getJsplayoutitem();
                if (items != null && items.length > 0) {
                    // The table is replaced as a whole, and the loop does not stop at a match, so
                    // if several items share the name, the last one wins.
                    layouttable = new String[items.length][2];
                    for (int i = 0; i < items.length; i++) {
                        layouttable[i][0] = items[i].getName();
                        layouttable[i][1] = items[i].getContent();
                        if (layoutname.equals(layouttable[i][0])) {
                            filename = layouttable[i][1];
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the list is only logged as a warning. filename then
                // keeps whatever value it had reached, or stays null and the simple layout is
                // used.
                logger.warn(e.getMessage());
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.SourceGenerator#getFileSuffix()
     */
    @Override
    public String getFileSuffix() {
        return ".jsp";
    }

    public String getFilename() {
        // Gives the same name that process() passes to createSource.
        return filenameheader + (filename != null ? filename : JFC_LAYOUT_SIMPLE);
    }

    public String getSubpackageName() {
        return ("webpage" + File.separator);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.SourceGenerator#getEncoding()
     */
    @Override
    public String getEncoding() {
        return JavaSourceGenerator.getWebEncoding(project);
    }

    /**
     * テンプレートファイル名を取得する。
     * @return テンプレートファイル名
     */
    protected String getTmplatefilename() {
        String tmplatefilename = null;
        // For example, dirname "layout", filenameheader "a_" and filename "base_classic.jsp" give
        // "layout/a_base_classic.jsp". With an empty dirname, no separator is added.
        String dirprefix = dirname.length() > 0 ? dirname + File.separator : "";
        if (filename != null) {
            tmplatefilename = dirprefix + filenameheader + filename;
        } else {
            tmplatefilename = dirprefix + filenameheader + JFC_LAYOUT_SIMPLE;
        }
        return tmplatefilename;
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.SourceGenerator#process()
     */
    @Override
    public void process() {
        String tmplatefilename = getTmplatefilename();
        String enc = JavaSourceGenerator.getWebEncoding(project);
        FileTemplateManager lplman = new FileTemplateManager(tmplatefilename, enc);
        // If FileTemplateManager reports the template as invalid, processing ends silently and no
        // file is written.
        if (!lplman.isValid()) {
            return;
        }
        lplman.addContent("webencoding", enc);

        String content = lplman.getResult();
        // The marker from getGeneratorClassName, or an empty string, goes before the template
        // output.
        content = getGeneratorClassName() + content;

        // (a layout that jsplayoutlist.xml does not list is written as the simple layout)
        createSource(content, filenameheader + (filename != null ? filename : JFC_LAYOUT_SIMPLE), getSubpackageName(), false);
    }

    /**
     * ジェネレータクラス名を取得する。
     * @return ジェネレータクラス名
     */
    @Override
    protected String getGeneratorClassName() {
        // Only the presence of the system property matters; any value, even an empty one, turns
        // the JSP comment marker on.
        String generateflag = System.getProperty("jfc.output.genclassname");
        String genclassname = "";
        if (generateflag != null) {
            genclassname = "<%-- genclassname:" + this.getClass().getName() + " --%>" + CR;
        }
        return genclassname;
    }
}
