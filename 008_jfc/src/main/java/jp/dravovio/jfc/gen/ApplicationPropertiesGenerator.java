/*
 * Generates a properties file holding the initial loader paths and the project description, placed
 * under webpage/WEB-INF/classes joined with the platform separator. process builds the text with
 * process0, prefixes the optional generator header and passes the result to the inherited
 * createSource under the fixed file name. process0 takes the paths from the environment's
 * Initloader when one is defined, and otherwise falls back to fixed paths under ../command.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

public class ApplicationPropertiesGenerator extends SourceGenerator {

    /**
     * Charset name returned by getEncoding for the written file.
     */
    public static final String ENCODE = "UTF8";
    public static final String FILENAME = "wagbyapp.properties";

    /**
     * 初期化を行います。
     * 
     * @param project ドキュメント
     */
    public ApplicationPropertiesGenerator(Project project) {
        super(project);

    }

    @Override
    public String getEncoding() {
        return ENCODE;
    }

    @Override
    public String getFileSuffix() {
        return ".properties";
    }

    public String getFilename() {
        return FILENAME;
    }

    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    @Override
    public void process() {
        // 処理
        String content = process0();
        String filename = getFilename();
        String subpackagename = getSubpackageName();

        // ソースの作成
        if (content != null) {
            // The genclassname line, when enabled, goes before the header comments.
            content = getGeneratorClassName() + content;
            createSource(content, filename, subpackagename, false);
        }
    }

    /**
     * 文字列の作成処理です。
     * 
     * @return 文字列
     */
    public String process0() {
        // 初期化
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(CR);
        sb.append("# configuration for wagby application.").append(CR);
        sb.append("#").append(CR);
        sb.append(CR);
        sb.append("# InitLoader").append(CR);

        // 環境の取得
        Environment env = project.getEnvironment();
        Initloader initloader = AppSchemaUtil.getInitloader(env);
        // 値の取得。nullの可能性があるので、初期化しておく。
        String basePath = null;
        String configPath = null;
        String initdataPath = null;
        String importParentPath = null;
        String exportParentPath = null;
        String exportDirectoryPrefix = null;
        if (initloader != null) {
            // InitLoaderの定義がある場合。
            basePath = initloader.getBasePath();
            // A non-empty base path gets a trailing slash so other paths can be appended directly;
            // data becomes data/, and a config path conf/initdb.xml then gives
            // data/conf/initdb.xml.
            if (basePath.length() > 0 && !basePath.endsWith("/")) {
                basePath += "/";
            }
            configPath = basePath + initloader.getConfigPath();
            // Points into the web application's WEB-INF using the webapp name and the last name of
            // the loader base path, without using basePath.
            initdataPath = "../webapps/" + AppSchemaUtil.getWebappName(project) + "/WEB-INF/"
                    + AppSchemaUtil.getInitLoaderBasePathLastName(project.getEnvironment());
            importParentPath = initloader.getImportParentPath();
            // A missing or empty import parent, and below it a missing or empty export parent,
            // falls back to basePath.
            if (importParentPath == null || importParentPath.length() == 0) {
                importParentPath = basePath;
            }
            exportParentPath = initloader.getExportParentPath();
            if (exportParentPath == null || exportParentPath.length() == 0) {
                exportParentPath = basePath;
            }
            // Taken as returned, while the branch without an Initloader uses data_.
            exportDirectoryPrefix = initloader.getExportDirectoryPrefix();
        } else {
            // InitLoaderの定義がない場合。
            basePath = ".." + File.separator + "command" + File.separator;
            configPath = basePath + "conf" + File.separator + "initdb.xml";
            initdataPath = basePath;
            importParentPath = basePath;
            exportParentPath = basePath;
            exportDirectoryPrefix = "data_";
        }

        sb.append("basePath=").append(basePath).append(CR);
        sb.append("configPath=").append(configPath).append(CR);
        sb.append("initdataPath=").append(initdataPath).append(CR);
        sb.append("importParentPath=").append(importParentPath).append(CR);
        sb.append("exportParentPath=").append(exportParentPath).append(CR);
        sb.append("exportDirectoryPrefix=").append(exportDirectoryPrefix).append(CR);

        // The description is decoded from its XML form, and the Information section is written
        // only when a description exists.
        String desc = project.getDescription();
        if (desc != null) {
            desc = StringUtil.decodeStringFromXML(desc);
            sb.append(CR);
            sb.append("# Information").append(CR);
            sb.append("description=").append(desc).append(CR);
        }

        // 返却
        return sb.toString();
    }

    @Override
    protected String getGeneratorClassName() {
        // Setting the jfc.output.genclassname system property to any value adds a comment line
        // naming the concrete generator class.
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "# " + "genclassname:" + this.getClass().getName() + CR;
        }
        return "";
    }

}
