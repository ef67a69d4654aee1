/*
 * Builds a Tomcat environment script from a template for one of three targets chosen by type: a
 * Unix shell script, a Windows batch file, or the Windows service-executable option form. process0
 * loads the template and fills the memory placeholders through addContentMemorySetting and
 * MemorySetting. It then formats the Tomcat options string for the target and adds the web app
 * name. The type also decides the file suffix and the comment syntax of the optional
 * generator-name header.
 */
package jp.dravovio.jfc.gen;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang.StringUtils;

/**
 * tomcat環境設定のスクリプト作成。
 *
 */
public class SetClasspathGenerator extends ConfigGenerator {

    /**
     * These are the values accepted for type. Any other value still gets a .sh suffix and a #
     * header, and its options placeholder is filled only when the options are empty.
     */
    static final int UNIX_SH = 0;
    static final int WINDOWS_BATCH = 1;
    static final int WINDOWS_TOMCAT5EXE = 2;

    /**
     * 最終的にここにファイルを出力する。
     */
    private String outputfilename;
    
    private int type;
    
    /**
     * When this is false, the noverify options may be appended in process0; the four-argument
     * constructor sets it to true.
     */
    private boolean isFullBuild;


    /**
     * @param tmplatefilename
     * @param project
     * @param outputfilename
     * @param type 出力するスクリプトの種類
     */
    public SetClasspathGenerator(String tmplatefilename, Project project,
                                  String outputfilename, int type) {
        this(tmplatefilename, project, outputfilename, type, true);
    }
    
    /**
     * @param tmplatefilename
     * @param project
     * @param outputfilename
     * @param type 出力するスクリプトの種類
     * @param isFullBuild
     */
    public SetClasspathGenerator(String tmplatefilename, Project project,
                                  String outputfilename, int type, boolean isFullBuild) {
        super(tmplatefilename,project);
        this.outputfilename = outputfilename;
        this.type = type;
        this.isFullBuild = isFullBuild;
    }


    @Override
    public String getFileSuffix() {
    	if(type == WINDOWS_BATCH || type == WINDOWS_TOMCAT5EXE){
            return ".bat";
        }
        return ".sh";
    }

    @Override
    public String getFilename() {
        return outputfilename;
    }

    @Override
    public String getSubpackageName() {
    	return "bin";
    }


    @Override
    public String process0() {

        //テンプレート読み込み
        FileTemplateManager tplman = null;
        if(type == UNIX_SH){
        	//テンプレート読み込み時の変換指定あり。
            tplman = new FileTemplateManager(tmplatefilename, null , "\n"); //unixの場合は改行\nで統一
        } else {
        	//テンプレート読み込み時の変換指定なし。
        	tplman = new FileTemplateManager(tmplatefilename);
        }
        
        // An invalid template yields an empty string, and no placeholder is filled.
        if(!tplman.isValid()){
            return "";
        }

        //mxmem,msmem
        Environment env = project.getEnvironment();
        addContentMemorySetting(tplman, env);


        //tomcat options
        String options ="";
        // A missing environment or Tomcat option leaves options empty, so the noverify flags may
        // end up as the only content.
        if(env != null){
            options = env.getTomcatOption();
            if(options == null){
                options = "";
            }
        }

        boolean file_scan_noverify = CompatibilityManager.getInstance().getBooleanValue (
        				"jp.dravovio.jfc.gen.SetClasspathGenerator.noverify");
        //noverifyの設定がある場合、buildfullの時以外に限定して適用する
        if((file_scan_noverify) && (!(isFullBuild)) ){
            // Example: "-Dx=1" with the flag on and a non-full build becomes "-Dx=1 -noverify
            // -XX:TieredStopAtLevel=1". Empty options gain a leading space here, which the trim
            // and the tokenizers below discard.
            options = options + " -noverify -XX:TieredStopAtLevel=1";
        }

        if(options != null){
        	if(options.length() == 0){

        		tplman.addContent("options", options);

        	} else {
                //windowsバッチの場合は各オプションを""でくくる。
                if(type == WINDOWS_BATCH) {
                    // optionsは全角スペースが入っている可能性があるので、半角スペースのみを区切りとして考える。
                    // これを処理しないと、全角スペースが""くくられずバッチの構文エラーになる可能性がある。
                    StringBuilder sb = new StringBuilder();
                    // Only runs of half-width spaces split the string, so "-Da=1  -Db=2" becomes `
                    // "-Da=1" "-Db=2"`. A token made only of full-width spaces is blank and is
                    // skipped by the check below.
                    String[] ops = options.trim().split(" +");
                    for(String op:ops){
                        if(StringUtils.isBlank(op)){
                            continue;
                        }
                        sb.append(" ");
                        sb.append("\"");
                        sb.append(op);
                        sb.append("\"");
                    }
                    tplman.addContent("options", sb.toString());
                    
                } else if(type == WINDOWS_TOMCAT5EXE) {
                    StringBuilder sb = new StringBuilder();
                    // StringTokenizer splits on any whitespace, and each token gets a leading ';',
                    // so "-Da=1 -Db=2" becomes ";-Da=1;-Db=2".
                    StringTokenizer st = new StringTokenizer(options);
                    while(st.hasMoreTokens()){
                        sb.append(";");                   //windowsの場合
                        sb.append(st.nextToken());
                    }
                    String s = sb.toString();
                    tplman.addContent("options", s);
                } else if(type == UNIX_SH) {
                    StringBuilder sb = new StringBuilder();
                    // Each token is prefixed with a backslash-escaped space, so "-Da=1 -Db=2"
                    // becomes "\ -Da=1\ -Db=2".
                    StringTokenizer st = new StringTokenizer(options);
                    while(st.hasMoreTokens()){
                        sb.append("\\ "); //unixの場合
                        sb.append(st.nextToken());
                    }
                    String s = sb.toString();
                    tplman.addContent("options", s);
                }
        	}
        }


        String deployname = AppSchemaUtil.getWebappName(project);
        //APPNAME
        tplman.addContent("appname", deployname);

        return tplman.getResult();
    }

    /**
     * @param tplman
     * @param env
     */
    public static void addContentMemorySetting(FileTemplateManager tplman,
                                                Environment env) {
        // Because this method is static, it needs no generator instance. It fills six
        // placeholders, and a null env gives the default heap sizes.
        MemorySetting memsetting = new MemorySetting(env);

        tplman.addContent("mxmem", memsetting.getMxmem());
        tplman.addContent("msmem", memsetting.getMsmem());

        tplman.addContent("maxRAMPercentage", memsetting.getMaxRAMPercentage());
        tplman.addContent("initialRAMPercentage", memsetting.getInitialRAMPercentage());

        tplman.addContent("maxramoption", memsetting.getMaxramoption());
        tplman.addContent("initramoption", memsetting.getInitramoption());
	}

    /**
     * Derives heap sizes and RAM percentages from an Environment, falling back to fixed defaults,
     * and precomputes the JVM option strings that the template uses.
     */
    public static class MemorySetting {

        //最大ヒープサイズ
        private static final int DEFAULT_MXMEM = 512;

        //初期ヒープサイズ
        private static final int DEFAULT_MSMEM = 64;

        String mxmem;
        String msmem;
        
        String maxRAMPercentage;
        String initialRAMPercentage;

        String maxramoption;
        String initramoption;


        public MemorySetting(Environment env) {

            String mxmem1 = null, msmem1 = null;
            Number maxRAMPercentage1 = null, initialRAMPercentage1 = null;
            // With a null env the percentage strings stay null, but with an env that has no value
            // they become empty. In both cases the options fall back to -Xmx and -Xms below.
            if(env != null){
                mxmem1 = env.getMxmem();
                msmem1 = env.getMsmem();

                maxRAMPercentage1 = env.getMaxRAMPercentageAsDouble();
                if(maxRAMPercentage1 == null){
                    maxRAMPercentage = "";
                } else {
                    maxRAMPercentage = maxRAMPercentage1.toString();
                }
                initialRAMPercentage1 = env.getInitialRAMPercentageAsDouble();
                if(initialRAMPercentage1 == null){
                    initialRAMPercentage = "";
                } else {
                    initialRAMPercentage = initialRAMPercentage1.toString();
                }
            }

            int mxmem2 ;
            if(StringUtils.isNotBlank(mxmem1)){
                // A non-blank value that is not a plain integer, such as "512m", makes
                // Integer.parseInt throw NumberFormatException out of the constructor.
                mxmem2 = Integer.parseInt(mxmem1);
            } else {
                mxmem2 = DEFAULT_MXMEM;
            }
            mxmem = Integer.toString(mxmem2);
            
            int msmem2 ;
            if(StringUtils.isNotBlank(msmem1)){
                msmem2 = Integer.parseInt(msmem1);
            } else {
                msmem2 = DEFAULT_MSMEM;
            }
            msmem = Integer.toString(msmem2);

            // The maximum is raised when it is below the initial size, and msmem itself is never
            // lowered. Example: msmem "1024" with mxmem blank (default 512) gives mxmem "1024" and
            // -Xmx1024m.
            if(msmem2>mxmem2){
                mxmem = msmem;
            }

            // The pattern "#.0" prints one decimal and no forced integer digit, so 75 becomes
            // "75.0" and 0.5 becomes ".5".
            DecimalFormat format = new DecimalFormat("#.0");
            
            // A percentage, when present, replaces -Xmx entirely, but mxmem is still exposed
            // through getMxmem.
            if( StringUtils.isNotBlank(maxRAMPercentage) ){
                maxramoption = "-XX:MaxRAMPercentage=" + format.format(maxRAMPercentage1.doubleValue());
            }else{
                maxramoption = "-Xmx" + mxmem + "m";
            }

            if( StringUtils.isNotBlank(initialRAMPercentage) ){
                initramoption = "-XX:InitialRAMPercentage=" + format.format(initialRAMPercentage1.doubleValue());
            }else{
                initramoption = "-Xms" + msmem + "m";
            }
        }

        public String getMxmem() {
            return mxmem;
        }
        public String getMsmem() {
            return msmem;
        }

        public String getMaxRAMPercentage() {
            return maxRAMPercentage;
        }
        public String getInitialRAMPercentage() {
            return initialRAMPercentage;
        }


        public String getMaxramoption() {
            return maxramoption;
        }
        public String getInitramoption() {
        	return initramoption;
        }



    }

    @Override
    protected String getGeneratorClassName() {
        // Any value of this system property, even an empty one, turns on the header. The header
        // names this class in a comment line, using rem with CRLF for the Windows types and # with
        // LF otherwise.
        if(System.getProperty("jfc.output.genclassname") != null){
            StringBuilder sb;
            if(type == WINDOWS_BATCH || type == WINDOWS_TOMCAT5EXE){
                sb = new StringBuilder("rem genclassname:");
                sb.append(this.getClass().getName());
                sb.append("\r\n");
            } else {
                sb = new StringBuilder("# genclassname:");
                sb.append(this.getClass().getName());
                sb.append("\n");
            }
            return sb.toString();
        }
        return "";
    }
}
