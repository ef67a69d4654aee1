/*
 * Runs every .xsl stylesheet found under a source directory and its subdirectories against the
 * project's XML document, and writes each result as a generated file. process builds the DOM input
 * once and shares it with the recursive walk. The walk keeps each file's path relative to the
 * source directory and drops the .xsl extension to form the output name. Any exception is logged
 * once in process and ends the walk, so stylesheets not yet reached are not run.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * XSLファイルからソースを生成するロジッククラスです。
 */
public class BaseXslGenerator extends SourceGenerator {

    /** ロガー */
    private static final Logger logger = LogManager.getLogger(BaseXslGenerator.class);

    /** XSLファイルを格納したソースディレクトリ */
    private String Srcdir;

    /**
     * 基盤の設定をもとにコンストラクタを生成します。
     * 
     * @param project 基盤の設定
     * @param srcdir XSLファイルを格納したソースディレクトリ
     */
    public BaseXslGenerator(Project project, String srcdir) {
        super(project);
        this.Srcdir = srcdir;
    }

    @Override
    public String getFileSuffix() {
        return "";
    }

    @Override
    public void process() {
        try {
            DOMSource inputsrc = new DOMSource(project.makeDocument());
            TransformerFactory factory = TransformerFactory.newInstance();
            process(inputsrc, factory, null);
        } catch (Exception e) {
            logger.error("failed process", e);
        }
    }

    private void process(Source inputsrc, TransformerFactory factory, String srcfile)
            throws Exception {
        File parent;
        // A null srcfile means the top level; otherwise it is the path relative to Srcdir that is
        // being visited.
        if (srcfile == null) {
            parent = new File(Srcdir);
        } else {
            parent = new File(Srcdir, srcfile);
        }
        // A missing path or one that is not a directory only logs a warning, so that branch
        // produces no output.
        if (!parent.isDirectory()) {
            logger.warn("nothing directory " + parent);
            return;
        }
        File[] files = parent.listFiles();
        if (files == null) {
            logger.warn("failed list files " + parent);
            return;
        }
        int len = files.length;
        for (int i = 0; i < len; i++) {
            File file = files[i];
            String shortfilename = file.getName();
            String filename;
            if (srcfile == null) {
                filename = shortfilename;
            } else {
                filename = new File(srcfile, shortfilename).toString();
            }
            if (file.isDirectory()) {
                process(inputsrc, factory, filename);
            } else if (shortfilename.toLowerCase().endsWith(".xsl")) {
                Source xslsrc = new StreamSource(file);
                Transformer transformer = factory.newTransformer(xslsrc);
                // The transform output uses the same encoding that the generator reports for the
                // written file.
                transformer.setOutputProperty("encoding", getEncoding());
                StringWriter writer = new StringWriter();
                StreamResult destresult = new StreamResult(writer);
                transformer.transform(inputsrc, destresult);
                // Drops the four characters of the extension, so mail/notice.txt.xsl becomes
                // mail/notice.txt, written with an empty subpackage.
                String outputfilename = filename.substring(0, filename.length() - 4);
                createSource(writer.toString() + getGeneratorClassName(), outputfilename, "", false);
            }
        }
    }

    @Override
    protected String getGeneratorClassName() {
        if (System.getProperty("jfc.output.genclassname") != null) {
            // For XSL output the marker is an XML comment and is appended after the transform
            // result.
            return "<!-- " + "genclassname:" + this.getClass().getName() + " -->" + SourceGenerator.CR;
        }
        return "";

    }
}
