/*
 * Fills a text template with JVM memory, option, AWS region and application-name values to produce
 * a script under the bin subpackage. The int type code picks the flavour (shell, Windows batch, or
 * the Windows Tomcat 5 executable variant), and with it the file suffix, comment prefix and how
 * the option string is tokenized and joined. process0 fills the memory placeholders through
 * MemorySetting first. It then builds one option string from the environment, the fast-start
 * switch and AWS credentials, fills the region and app name, and returns the filled template.
 */
package jp.dravovio.jfc.gen;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.AwsConnectInfo;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

public class SetClasspathGenerator extends ConfigGenerator {

  private String outputfilename;
  /**
   * Expected to be one of the three constants below.
   */
  private int type;
  static final int UNIX_SH = 0;
  static final int WINDOWS_BATCH = 1;
  static final int WINDOWS_TOMCAT5EXE = 2;
  /**
   * When false and the compatibility switch is on, process0 appends the fast-start JVM flags.
   */
  private boolean isFullBuild;
  
  /**
   * Defaults isFullBuild to true, so generators made this way never get the fast-start flags.
   */
  public SetClasspathGenerator(String tmplatefilename, Project project, String outputfilename, int type) {
    this(tmplatefilename, project, outputfilename, type, true);
  }
  public SetClasspathGenerator(String tmplatefilename, Project project, String outputfilename, int type, boolean isFullBuild) {
    super(tmplatefilename, project);
    this.outputfilename = outputfilename;
    this.type = type;
    this.isFullBuild = isFullBuild;
  }

  /**
   * Both Windows variants share .bat, and any unrecognized code falls back to .sh.
   */
  public String getFileSuffix() {
    if (type == UNIX_SH) {
      return ".sh";
    }
    else if (type == WINDOWS_BATCH) {
      return ".bat";
    }
    else if (type == WINDOWS_TOMCAT5EXE) {
      return ".bat";
    }
    else {
      return ".sh";
    }
  }

  public String getFilename() {
    return outputfilename;
  }
  
  public String getSubpackageName() {
    return "bin";
  }
  
  public String process0() {
    FileTemplateManager tplman = null;
    // Only the shell template is opened with an explicit "\n" argument, matching the "\n" line
    // ending this class uses for shell output.
    if (type == UNIX_SH) {
      tplman = new FileTemplateManager(this.tmplatefilename, null, "\n");
    }
    else {
      tplman = new FileTemplateManager(this.tmplatefilename);
    }
    // An unreadable template yields an empty string, with no placeholders filled.
    if (!tplman.isValid()) {
      return "";
    }
    Environment env = project.getEnvironment();
    // mxmem
    // msmem
    addContentMemorySetting(tplman, env);
    // tomcatOption
    String options = "";
    if (env != null) {
      options = env.getTomcatOption();
      if (options == null) {
        options = "";
      }
    }
    // The leading space keeps the flags separated even when options was empty; the tokenizing
    // below drops it.
    if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.SetClasspathGenerator.noverify") && !isFullBuild) {
      options = options + " -noverify -XX:TieredStopAtLevel=1";
    }
    // AWSに接続するための資格情報の指定
    AwsConnectInfo aci = AppSchemaUtil.getAwsConnectInfo(env);
    String aws_region = null; 
    // Credentials become -D system properties only when non-blank. The region is kept apart
    // because it goes to its own placeholders.
    if (aci != null) {
      if (StringUtils.isNotBlank(aci.getAccessKey())) {
        options = options + " -Daws.accessKeyId=" + aci.getAccessKey();
      }
      if (StringUtils.isNotBlank(aci.getSecretKey())) {
        options = options + " -Daws.secretAccessKey=" + aci.getSecretKey();
      }
      aws_region = aci.getRegion();
    }
    // AWSリージョンの指定のテンプレートへの展開
    if (StringUtils.isNotBlank(aws_region)) {
      // With a region, the Tomcat 5 variant gets an --Environment argument. Batch and shell get
      // the value with an empty comment prefix, so their region line stays active.
      if (type == WINDOWS_TOMCAT5EXE) {
        tplman.addContent("AWS_REGION_ENV", " --Environment AWS_REGION=" + aws_region);
      }
      else if (type == WINDOWS_BATCH || type == UNIX_SH) {
        tplman.addContent("AWS_REGION", aws_region);
        tplman.addContent("AWS_REGION_COMMENT", "");
      }
    }
    else {
      // Without a region, batch and shell still receive a default value, but the rem or # prefix
      // leaves that line commented out.
      if (type == WINDOWS_TOMCAT5EXE) {
        tplman.addContent("AWS_REGION_ENV", "");
      }
      else if (type == WINDOWS_BATCH || type == UNIX_SH) {
        tplman.addContent("AWS_REGION", "ap-northeast-1");
        if (type == WINDOWS_BATCH) {
          tplman.addContent("AWS_REGION_COMMENT", "rem ");
        }
        // UNIX.shのコメント文字はShellスクリプトに合わせて#
        else if (type == UNIX_SH) {
          tplman.addContent("AWS_REGION_COMMENT", "# ");
        }
      }
    }
    if (options != null) {
      // An empty option string fills the placeholder with nothing for every type.
      if (options.length() == 0) {
        tplman.addContent("options", options);
      }
      else {
        if (type == WINDOWS_BATCH) {
          StringBuilder sb = new StringBuilder();
          // Each token is quoted separately after a space, e.g. " -noverify -Da=b" trims and
          // splits to ` "-noverify" "-Da=b"`.
          String[] ops = options.trim().split(" +");
          for(String op: ops) {
            if (StringUtils.isBlank(op)) { continue; }
            sb.append(" ");
            sb.append("\"");
            sb.append(op);
            sb.append("\"");
          }
          tplman.addContent("options", sb.toString());
        }
        else if (type == WINDOWS_TOMCAT5EXE) {
          StringBuilder sb = new StringBuilder();
          // Tokens are joined with a leading ";" each, e.g. "-Xa -Xb" becomes ";-Xa;-Xb".
          StringTokenizer st = new StringTokenizer(options);
          while(st.hasMoreTokens()) {
            sb.append(";");
            sb.append(st.nextToken());
          }
          String s = sb.toString();
          tplman.addContent("options", s);
        }
        else if (type == UNIX_SH) {
          StringBuilder sb = new StringBuilder();
          // Each token is prefixed with a backslash and a space, e.g. "-Xa -Xb" becomes "\ -Xa\
          // -Xb".
          StringTokenizer st = new StringTokenizer(options);
          while(st.hasMoreTokens()) {
            sb.append("\\ ");
            sb.append(st.nextToken());
          }
          String s = sb.toString();
          tplman.addContent("options", s);
        }
      }
    }
    // appname
    String deployname = AppSchemaUtil.getWebappName(project);
    tplman.addContent("appname", deployname);
    return tplman.getResult();
  }

  // env/memory
  public static void addContentMemorySetting(FileTemplateManager tplman, Environment env) {
    MemorySetting memsetting = new MemorySetting(env);
    tplman.addContent("mxmem", memsetting.getMxmem());
    tplman.addContent("msmem", memsetting.getMsmem());
    tplman.addContent("maxRAMPercentage", memsetting.getMaxRAMPercentage());
    tplman.addContent("initialRAMPercentage", memsetting.getInitialRAMPercentage());
    tplman.addContent("maxramoption", memsetting.getMaxramoption());
    tplman.addContent("initramoption", memsetting.getInitramoption());
  }
  /**
   * Derives heap sizes in megabytes and the matching JVM memory options from an environment.
   */
  public static class MemorySetting {
    private static final int DEFAULT_MXMEM = 512;
    private static final int DEFAULT_MSMEM = 64;
    String mxmem;
    String msmem;
    String maxRAMPercentage;
    String initialRAMPercentage;
    String maxramoption;
    String initramoption;
    /**
     * With a null env the percentages stay null and the defaults give "-Xmx512m" and "-Xms64m".
     */
    public MemorySetting(Environment env) {
      String mxmemValue = null;
      String msmemValue = null;
      Number maxRAMPercentageValue = null;
      Number initialRAMPercentageValue = null;
      if (env != null) {
        mxmemValue = env.getMxmem();
        msmemValue = env.getMsmem();
        maxRAMPercentageValue = env.getMaxRAMPercentageAsDouble();
        if (maxRAMPercentageValue == null) {
          this.maxRAMPercentage = "";
        }
        else {
          this.maxRAMPercentage = maxRAMPercentageValue.toString();
        }
        initialRAMPercentageValue = env.getInitialRAMPercentageAsDouble();
        if (initialRAMPercentageValue == null) {
          this.initialRAMPercentage = "";
        }
        else {
          this.initialRAMPercentage = initialRAMPercentageValue.toString();
        }
      }
      int mxmemNum;
      if (StringUtils.isNotBlank(mxmemValue)) {
        // Integer.parseInt throws NumberFormatException for a value such as "512m", so only plain
        // integers are accepted.
        mxmemNum = Integer.parseInt(mxmemValue);
      }
      else {
        mxmemNum = DEFAULT_MXMEM;
      }
      mxmem = Integer.toString(mxmemNum);
      int msmemNum;
      if (StringUtils.isNotBlank(msmemValue)) {
        msmemNum = Integer.parseInt(msmemValue);
      }
      else {
        msmemNum = DEFAULT_MSMEM;
      }
      msmem = Integer.toString(msmemNum);
      // The initial size wins when larger: msmem 1024 with mxmem 512 makes both "1024", giving
      // -Xmx1024m.
      if (msmemNum > mxmemNum) {
        mxmem = msmem;
      }
      // "#.0" always shows one decimal and drops a leading zero: 75 gives "75.0", 0.5 gives ".5".
      DecimalFormat format = new DecimalFormat("#.0");
      // A configured percentage replaces the -Xmx option; the check uses the string form filled
      // from the environment.
      if (StringUtils.isNotBlank(this.maxRAMPercentage)) {
        this.maxramoption = "-XX:MaxRAMPercentage=" + format.format(maxRAMPercentageValue.doubleValue());        
      }
      else {
        this.maxramoption = "-Xmx" + mxmem + "m";
      }
      // Likewise a configured initial percentage replaces -Xms.
      if (StringUtils.isNotBlank(this.initialRAMPercentage)) {
        this.initramoption = "-XX:InitialRAMPercentage=" + format.format(initialRAMPercentageValue.doubleValue());
      }
      else {
        this.initramoption = "-Xms" + msmem + "m";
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
  
  /**
   * When the jfc.output.genclassname system property is set to any value, this returns a comment
   * line naming the class. It uses "rem " with "\r\n" for the Windows types and "# " with "\n"
   * otherwise; without the property it returns an empty string.
   */
  @Override
  protected String getGeneratorClassName() {
    if (System.getProperty("jfc.output.genclassname") != null) {    
      if (this.type == WINDOWS_BATCH || this.type == WINDOWS_TOMCAT5EXE) {
        return "rem genclassname:" + this.getClass().getName() + "\r\n";
      }
      else {
        return "# genclassname:" + this.getClass().getName() + "\n";
      }  
    }
    else {
      return "";
    }
  }
}
