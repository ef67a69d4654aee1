/*
 * Produces the text of a JAR manifest with Main-Class and Class-Path lines for one Manifest node
 * and writes it under the manifest subdirectory. The constructor fixes the two settings that shape
 * every path. One is the Tomcat version string, "7" by default. The other is whether the project
 * version is 4.0 or higher, in which case webapp paths start with ../webapps/<webapp>/WEB-INF/.
 * process0 lists the base class directories, adds each jar whose mf attribute names this manifest
 * with a prefix from getPrefix, and then appends the manifest's own class path entries.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Jarfile;
import jp.dravovio.jfc.gen.appschema.Jarfilelist;
import jp.dravovio.jfc.gen.appschema.Manifest;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

/**
 * JAR マニュフェストファイルを出力するジェネレータ.
 * 
 */
public class ManifestGenerator extends SourceGenerator {

    protected Manifest manifest;

    protected ResourceManager rman;

    protected String packagedir;

    protected String packagename;

    protected String tomcat;
    
    /**
     * True when the project version is 4.0 or higher; webinfPrefix is set only in that case and
     * stays null otherwise.
     */
    boolean v4Flag = false;
    
    /**
     * Example: webapp name "myapp" gives "../webapps/myapp/WEB-INF/".
     */
    String webinfPrefix;
    

    /**
     * コンストラクタ.
     * @param project スキーマのProjectノード
     * @param manifest スキーマのManifestノード
     */
    public ManifestGenerator(Project project, Manifest manifest) {
        super(project);
        this.manifest = manifest;

        packagedir = JavaSourceGenerator.convPackage2FilePath(project.getPackage());
        packagename = project.getPackage();

        rman = ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
        Environment environment = project.getEnvironment();
        if (environment != null) {
            tomcat = environment.getTomcat();
        }
        if (tomcat == null) {
            // A missing environment and a missing Tomcat value both fall back to "7", which
            // getPrefix handles in its "6 and later" branch.
            tomcat = "7";
        }
        String version = project.getVersion();
        if (StringUtil.doubleValue(version) >= 4.0) {
            v4Flag = true;
        }
        if (v4Flag) {
            StringBuilder sb = new StringBuilder("../webapps/");
            sb.append(AppSchemaUtil.getWebappName(project));
            sb.append("/WEB-INF/");
            webinfPrefix = sb.toString();
        }
    }

    public void process() {
        String content = process0();
        String filename = getFilename();
        String subpackagename = getSubpackageName();
        if (content != null) {
            createSource(content, filename, subpackagename, false);
        }
    }

    public String getFileSuffix() {
        return ".manifest";
    }

    public String getFilename() {
        // Without a manifest node the file name is empty.
        return (manifest != null ? manifest.getName() : "");
    }

    public String getSubpackageName() {
        return "manifest" + File.separator;
    }

    /**
     * 実行.
     * @return String ソースコード
     */
    public String process0() {
        StringBuilder sb = new StringBuilder();

        // メインクラス名とマニフェスト名
        String classname = manifest.getMain();
        String filename = getFilename();
        
        // Main-Class
        sb.append("Main-Class: ");
        sb.append(classname);
        sb.append(CR);

        // Class-Path
        sb.append("Class-Path: ");
        // With v4Flag set, both branches emit the same entries. Example for "myapp": "../classes/
        // ../webapps/myapp/WEB-INF/lib/ ../webapps/myapp/WEB-INF/classes/". They differ only for
        // older projects, giving "./classes/ ./lib/" for Tomcat 3 and the shared directories for
        // any other version.
        if (tomcat.startsWith("3")) {
            if (v4Flag) {
                // バージョン4以降
                sb.append("../classes/ ");
                sb.append(webinfPrefix + "lib/ ");
                sb.append(webinfPrefix + "classes/");
            } else {
                // バージョン4未満
                sb.append("./classes/ ./lib/");
            }
        } else {
            if (v4Flag) {
                // バージョン4以降
                sb.append("../classes/ ");
                sb.append(webinfPrefix + "lib/ ");
                sb.append(webinfPrefix + "classes/");
            } else {
                // バージョン4未満
                sb.append("./shared/classes/ ./shared/lib/");
            }
        }

        Jarfilelist jarfilelist = project.getJarfilelist();
        if (jarfilelist != null) {
            // 該当するJarをClass-Pathに追加
            Jarfile[] jarfiles = jarfilelist.getJarfile();
            if (jarfiles != null && jarfiles.length > 0) {
                for (int i = 0; i < jarfiles.length; i++) {
                    // blankまたはコンマをセパレートIndicatorとする
                    String mf = jarfiles[i].getMf();
                    if (mf != null) {
                        // Commas and spaces both act as separators, so mf "batch1, batch2" yields
                        // the tokens "batch1" and "batch2". A jar is appended once for each token
                        // that matches, so a repeated name adds it twice.
                        StringTokenizer st = new StringTokenizer(mf, ", ");
                        while (st.hasMoreTokens()) {
                            String token = st.nextToken();
                            // The match is exact and case-sensitive against the manifest name.
                            if (filename.equals(token)) {
                                sb.append(" ");
                                // Each entry is the prefix plus the jar file name, preceded by a
                                // space because Class-Path entries are space-separated.
                                sb.append(getPrefix(jarfiles[i]));
                                sb.append(jarfiles[i].getContent());
                            }
                        }
                    }
                }
            }
        }

        // The manifest's own entries go in verbatim after the jars, on the same Class-Path line.
        String[] classpaths = manifest.getManifestClasspath();
        if (classpaths != null) {
            for (int i = 0; i < classpaths.length; i++) {
                String classpath = classpaths[i];
                sb.append(" ");
                sb.append(classpath);
            }
        }

        sb.append(CR);

        return sb.toString();
    }

    /**
     * Jarファイルのプレフィックスを取得
     */
    private String getPrefix(Jarfile jarfile) {
        // Example: Tomcat "7", version 4 or higher, and a jar marked common "x.jar" gives
        // "../lib/", so the entry is "../lib/x.jar". A jar marked neither common nor env would
        // instead get the webapp's WEB-INF/lib/.
        String prefix = null;
        if (tomcat.startsWith("3")) {
            if (v4Flag) {
                // "../webapps/jfcappname/WEB-INF/" を付ける
                prefix = webinfPrefix + "lib/";
            } else {
                prefix = "./lib/";
            }
        } else if (tomcat.startsWith("4") || tomcat.startsWith("5")) {
            // Only jars marked neither common nor env count as webapp-private. A jar with either
            // flag set goes to the shared common library directory.
            if ( !jarfile.getCommon() && !jarfile.getEnv() ) {
                if (v4Flag) {
                    prefix = webinfPrefix + "lib/";
                } else {
                    prefix = "./shared/lib/";
                }
            }else{
                if (v4Flag) {
                    prefix = "../common/lib/";
                } else {
                    prefix = "./common/lib/";
                }
            }
        } else {
            // Tomcat 6以降
            if (!jarfile.getCommon() && !jarfile.getEnv()) {
                prefix = v4Flag ? webinfPrefix + "lib/" : "./shared/lib/";
            } else {
                // For Tomcat 6 and later, common or env jars get "../lib/" whether or not the
                // project is version 4 or higher.
                prefix = "../lib/";
            }
        }
        return prefix;
    }
}
