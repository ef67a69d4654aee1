/*
 * Base for generators that turn a Project model into source files. A subclass implements process()
 * to build file contents and calls createSource, which gets the package, file suffix and encoding
 * from overridable getters and hands everything to SourceWriter.write. The project given to the
 * constructor is the shared state read by isWagby, getPackageName and getEncoding. The static
 * helpers convert model names and derive page file names from Navigationbar, Displaycondition,
 * Displaymodel and Displaymenubar settings, choosing .jsp or .xsl according to isWagby(project).
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaymenubar;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ソース生成の基本クラス.
 */
public abstract class SourceGenerator implements ISourceVariable {

  /**
   * Supplies the base directory, package, version and encoding to the instance methods;
   * createSource and getPackageName read it without a null check, so they need a non-null project.
   */
  protected Project project;

  public SourceGenerator(Project project) {
    this.project = project;
    // Named after the runtime class, so log entries carry the concrete generator's name. The field
    // initializer below runs before this constructor body, so its null does not undo this
    // assignment.
    logger = LogManager.getLogger(getClass().getName());
  }

  protected Logger logger = null;
  
  /**
   * A subclass that returns true here makes createSource print every value it passes to
   * SourceWriter to standard output.
   */
  public boolean isDebug() {
    return false;
  }

  public boolean isWagby() {
    // True when the project's version, read through StringUtil.doubleValue, is 5 or higher; a null
    // project gives false. The output-filename helpers use this to pick .jsp over .xsl.
    if (project != null && StringUtil.doubleValue(project.getVersion()) >= 5) {
      return true;
    }
    return false;
  }

  /**
   * Static twin of isWagby() with the same test, for the static filename helpers that receive the
   * project as a parameter.
   */
  public static boolean isWagby(Project project) {
    if (project != null && StringUtil.doubleValue(project.getVersion()) >= 5) {
      return true;
    }
    return false;
  }
  
  public Project getProject() {
    return project;
  }
  
  /**
   * ファイルの拡張子を換えるなら各Generatorの拡張子メソッドをオーバーライドする
   */
  public abstract String getFileSuffix();

  /**
   * ｢ベースパッケージ/パッケージ名｣をベースディレクトリとして渡されたソースファイルを格納
   * @param content ソースファイルの内容
   * @param filename ソースファイルのファイル名（拡張子を除く）
   */
  protected void createSource(String content, String filename) {
    // Both shorter overloads pass isServiceLayer as true, so the project package always becomes
    // part of the path.
    createSource(content, filename, null, true);
  }

  /**
   * ｢ベースパッケージ/パッケージ名｣をベースパッケージとし、サブパッケージからディレクトリをつくり渡されたソースファイルを格納
   * @param content ソースファイルの内容
   * @param filename ソースファイルのファイル名（拡張子を除く）
   * @param subpackagename サブパッケージ名
   */
  protected void createSource(String content, String filename, String subpackagename) {
    createSource(content, filename, subpackagename, true);
  }
 
  /**
   * ｢ベースパッケージ/パッケージ名｣をベースパッケージとし、サブパッケージからディレクトリをつくり渡されたソースファイルを格納
   * @param content ソースファイルの内容
   * @param filename ソースファイルのファイル名（拡張子を除く）
   * @param subpackagename サブパッケージ名
   */
  protected void createSource(String content, String filename, String subpackagename, boolean isServiceLayer) {
    // A blank filename writes nothing and raises no error.
    if (StringUtils.isBlank(filename)){
      return;
    }

    try {
      if (isDebug()) { 
        System.out.println(project.getBasedir());
        System.out.println(isServiceLayer);
        System.out.println(getPackageName());
        System.out.println(subpackagename);
        System.out.println(filename);
        System.out.println(getFileSuffix());
        System.out.println(getEncoding());
        System.out.println(getModelPackageName());
      }
      
      // With isServiceLayer false the package is passed as an empty string, so SourceWriter adds
      // no package directory and only the subpackage shapes the path. Any exception, including an
      // IOException from the write, is logged and swallowed, so generation continues with the next
      // file.
      SourceWriter.write(project.getBasedir(), isServiceLayer ? getPackageName(): "",
                         subpackagename, filename, getFileSuffix(), content, getEncoding(),
                         getModelPackageName());
    }catch (Exception e) {
      logger.error(e);
    }
  }

  /**
   * Package that createSource uses when isServiceLayer is true; subclasses may override it.
   */
  public String getPackageName() {
    return project.getPackage();
  }

  /**
   * Null by default; a subclass that returns a non-empty package makes SourceWriter place the file
   * under that package alone, ignoring getPackageName and the subpackage.
   */
  public String getModelPackageName() {
    return null;
  } 

  public abstract void process();

  /**
   * Encoding chosen by JavaSourceGenerator for the project and passed on to SourceWriter.write.
   */
  public String getEncoding() {
    return JavaSourceGenerator.getEncoding(project);
  }
  
  /**
   * Opening and closing braces for generated code, each followed by CR from ISourceVariable.
   */
  public String gBegin() {
    return "{" + CR;
  }
  public String gEnd() {
    return "}" + CR;
  }

  public static String convClassname4Relax(String s) {
    return StringUtil.convClassname4Relax(s);
  }

  /**
   * Turns a camel-case name into lower snake case: the first character is lowered, and each later
   * upper-case character becomes an underscore plus its lower case. For example, "UserName" gives
   * "user_name" and "ABC" gives "a_b_c". Null gives an empty string.
   */
  public static String convRelaxnameToOriginal(String s) {
    StringBuilder sb = new StringBuilder();
    if(s == null) {
      return sb.toString();
    }
    for(int i = 0; i < s.length(); i++){
      char c = s.charAt(i);
      if(i == 0){
        sb.append(Character.toLowerCase(c));
      }
      else if(Character.isUpperCase(c)){
        sb.append("_");
        sb.append(Character.toLowerCase(c));
      }
      else{
        sb.append(c);
      }
    }
    return sb.toString();
  }

 public static String convertELId(String name){
   return name;
 }

  public static String convertELProperty(String name){
    return StringUtil.convertELProperty(name);
  }

  public static String convertRequestAttributeKey(String attrkey){
    return convClassname4Relax(attrkey);
  }

  public static String convertRdbColumnname(String name){
    return convClassname4Relax(name);
  }

  public static String convertInstanceNameInRelaxerObject(String name) {
    return StringUtil.convertInstanceNameInRelaxerObject(name);
  }

  public static String convertJspFilename(String filename){
    return convClassname4Relax(filename);
  }

  public static String convertPrintlayoutXslFilename(String filename){
    return convClassname4Relax(filename);
  }

  /**
   * Replaces a trailing "_m" with "M", so "user_m" becomes "userM"; any other id, and null, come
   * back as given.
   */
  public static String convMasterID(String id) {
    if(id != null && id.endsWith("_m")) {
      id = id.substring(0, id.length() - "_m".length()) + "M";
    }
    return id;
  }
    

  public static String capFirst(String name) {
    return StringUtil.capFirst(name);
  }

  public static String uncapFirst(String name) {
    return StringUtil.uncapFirst(name);
  }

  /**
   * Maps a condition keyword, matched case-insensitively, to an operator: GE gives >=, LE gives
   * <=, GT gives >, LT gives <, EQ gives ==, and NE or NEQ give !=. Null gives "=", and any other
   * value comes back upper-cased, so "like" gives "LIKE".
   */
  public static String gProperCondition(String src) {
    String ret = (src != null ? src.toUpperCase() : "=");
    if ("GE".equals(ret)) {
        ret = ">=";
    } else if ("LE".equals(ret)) {
        ret = "<=";
    } else if ("GT".equals(ret)) {
        ret = ">";
    } else if ("LT".equals(ret)) {
        ret = "<";
    } else if ("EQ".equals(ret)) {
        ret = "==";
    } else if ("NEQ".equals(ret) || "NE".equals(ret)) {
        ret = "!=";
    }
    return ret;
  }
  
  /**
   * ネストレベルに指定された階層の要素名を取り出す
   * @param s パス
   * @param i ネストレベル(0始まり)
   * @return 抽出された要素名
   */
  public static String getElementNameByNestLevel(String s, int i ) {
    // Negative levels give null. s must be non-empty, because its first character is read. One
    // leading '/' is dropped, then each loop pass skips one segment. For example, ("/a/b/c", 1)
    // skips "a/" and returns "b", while level 3 runs out of '/' and returns null.
    if (i<0) return null;
    if(s.charAt(0) == '/'){
      s = s.substring(1);
    }
    int nextp = 0;
    while(i-- > 0 ) {
      nextp = s.indexOf("/");
      if (nextp <0) return null;
      s = s.substring(nextp + 1);
    }
    // Only a '/' after position 0 ends the segment, so after a doubled slash, as in ("a//b", 1),
    // the remaining "/b" is returned whole.
    nextp = s.indexOf("/");
    if (nextp >0 ){
      s = s.substring(0, nextp); 
    }
    return s;
  }
  /**
   * Like getElementNameByNestLevel, but keeps every segment up to the requested level, including a
   * leading '/'. For example, ("/a/b/c", 1) collects "/", then "a/", then "b", giving "/a/b".
   */
  public static String getFullNameByNestLevel(String s, int i ) {
    if (i<0) return null;
    StringBuilder buf = new StringBuilder();
    if(s.charAt(0) == '/'){
      buf.append('/');
      s = s.substring(1);
    }
    int nextp = 0;
    while(i-- > 0 ) {
      nextp = s.indexOf("/");
      if (nextp <0) return null;
      buf.append(s.substring(0, nextp+1));
      s = s.substring(nextp + 1);
    }
    nextp = s.indexOf("/");
    if (nextp >0 ){
      s = s.substring(0, nextp); 
    }
    buf.append(s);
    return buf.toString();
  }

  /**
   * Default name builder: the prefix, then capFirst of the id, then the extension; getJspFilename
   * below differs only by using ".jsp".
   */
  private static String getXsltFilename(String prefix, String id) {
    return prefix+capFirst(id)+".xsl";
  }

  private static String getJspFilename(String prefix, String id) {
    return prefix+capFirst(id)+".jsp";
  }

  /**
   * An explicit xslt name goes through convClassname4Relax and gets .xsl added if it lacks it;
   * otherwise the name is built from "nav" and the idref.
   */
  public static String getXsltFilename(Navigationbar navigationbar) {
    String outputfilename = (navigationbar != null ? navigationbar.getXslt() : null);
    if (outputfilename == null 
        || outputfilename.length() == 0) {
      outputfilename = getXsltFilename("nav", navigationbar.getIdref());
    } 
    else {
      outputfilename = convClassname4Relax(outputfilename);
      if ( !outputfilename.endsWith(".xsl")) {
        outputfilename += ".xsl";
      }
    }
    return outputfilename;
  }

  

  /**
   * With isWagby(project) only outputfilename is read and the extension is .jsp; otherwise xslt is
   * tried first with outputfilename as the fallback, and the extension is .xsl. An empty result
   * falls back to "nav" plus capFirst(idref) with that extension.
   */
  public static String getOutputFilename(Navigationbar navigationbar, Project project) {
    String outputfilename = null;
    String suffix = null;
    if ( isWagby(project) ) {
      outputfilename = (navigationbar != null ? navigationbar.getOutputfilename() : null);
      suffix = ".jsp";
    } 
    else {
      outputfilename = navigationbar.getXslt();
      if ( outputfilename == null || outputfilename.length() == 0 ) {
        outputfilename = navigationbar.getOutputfilename();
      } 
      suffix = ".xsl";
    }
    if (outputfilename == null 
        || outputfilename.length() == 0) {
        if ( isWagby(project) ) {
          outputfilename = getJspFilename("nav", navigationbar.getIdref());
        } 
        else {
          outputfilename = getXsltFilename("nav", navigationbar.getIdref());
        }
    } 
    else {
      outputfilename = convClassname4Relax(outputfilename);
      if ( !outputfilename.endsWith(suffix)) {
        outputfilename += suffix;
      }
    }
    return outputfilename;
  }

  /**
   * Tries xslt, then outputfilename; when both are empty, the idref, if present, is used behind
   * the prefix "condition".
   */
  public static String getXsltFilename(Displaycondition displaycondition) {
    String outputfilename = (displaycondition != null ? displaycondition.getXslt() : null);
    // the page's relaxer:xslt names the output file where no xslt is given (getOutputFilename)
    if ((outputfilename == null || outputfilename.length() == 0) && displaycondition != null) {
      outputfilename = displaycondition.getOutputfilename();
    }
    if (outputfilename == null 
        || outputfilename.length() == 0) {
      if (displaycondition.getIdref() != null) {
        outputfilename = displaycondition.getIdref();
      }
      outputfilename = getXsltFilename("condition", outputfilename);
    } 
    else {
      outputfilename = convClassname4Relax(outputfilename);
      if ( !outputfilename.endsWith(".xsl")) {
        outputfilename += ".xsl";
      }
    }
    return outputfilename;
  }

  public static String getOutputFilename(Displaycondition displaycondition, Project project) {
    return getOutputFilename(displaycondition, "", project);
  }
  
  /**
   * The prefix is inserted after "condition" in the default name only, and explicit names ignore
   * it; a null prefix counts as empty.
   */
  public static String getOutputFilename(Displaycondition displaycondition, String prefix,
                                         Project project) {
    String outputfilename = null;
    String suffix = null;
    prefix = (prefix == null ? "" : prefix);
    if ( isWagby(project) ) {
      outputfilename = (displaycondition != null ? displaycondition.getOutputfilename() : null);
      suffix = ".jsp";
    } 
    else {
      outputfilename = (displaycondition != null ? displaycondition.getXslt() : null);
      if (outputfilename == null || outputfilename.length() == 0) {
        outputfilename = (displaycondition != null ? displaycondition.getOutputfilename() : null);
      }
      
      suffix = ".xsl";
    }
    
    if (outputfilename == null || outputfilename.length() == 0) {
      if (displaycondition != null && displaycondition.getIdref() != null) {
        outputfilename = displaycondition.getIdref();
      }
      if ( isWagby(project) ) {
        outputfilename = getJspFilename("condition"+prefix, outputfilename);
      } 
      else {
        outputfilename = getXsltFilename("condition"+prefix, outputfilename);
      }
    } 
    else {
      outputfilename = convClassname4Relax(outputfilename);
      if ( !outputfilename.endsWith(suffix)) {
        outputfilename += suffix;
      }
    }
    // テキストサーチ入力を使う場合は拡張子の手前に「Index」を付ける
    if(displaycondition != null && displaycondition.getTextsearch()) {
      if(outputfilename.endsWith(suffix)) {
        outputfilename = outputfilename.substring(0, outputfilename.length()-suffix.length());
      }
      outputfilename += "Index" + suffix;
    }
    return outputfilename;
  }

  /**
   * An explicit xslt, or failing that outputfilename, becomes the name, with .xsl ensured. Without
   * either, a non-empty type attribute replaces xslt_prefix as the prefix before capFirst(idref);
   * the idref comes from the caller, not from displaymodel.
   */
  public static String getXsltFilename(String xslt_prefix, String idref, Displaymodel displaymodel) {
    String outputfilename = (displaymodel != null ? displaymodel.getXslt() : null);
    // the page's relaxer:xslt names the output file where no xslt is given (getOutputFilename)
    if ((outputfilename == null || outputfilename.length() == 0) && displaymodel != null) {
      outputfilename = displaymodel.getOutputfilename();
    }
    if (outputfilename != null && outputfilename.length() != 0) {
        outputfilename = convClassname4Relax(outputfilename);
        if ( !outputfilename.endsWith(".xsl")) {
          outputfilename += ".xsl";
        }
    } 
    else {
      // @type属性が設定されている場合は、その文字列をファイル名のprefixにする
      String type = displaymodel.getType();
      if(type != null && type.length() > 0) {
        outputfilename = getXsltFilename(type, idref);
      }
      else {
        outputfilename = getXsltFilename(xslt_prefix, idref);
      }
    } 
    return outputfilename;
  }

  /**
   * Chooses the source attribute and extension by isWagby(project), as the other getOutputFilename
   * overloads do. For the default name, a non-empty type overrides prefix, and idref is taken from
   * the parameter.
   */
  public static String getOutputFilename(String prefix, String idref, Displaymodel displaymodel,
                                         Project project) {
    String outputfilename = null;
    String suffix = null;
    if ( isWagby(project) ) {
      outputfilename = (displaymodel != null ? displaymodel.getOutputfilename() : null);
      suffix = ".jsp";
    }
    else {
      outputfilename = (displaymodel != null ? displaymodel.getXslt() : null);
      if (outputfilename == null || outputfilename.length() == 0) {
        outputfilename = displaymodel.getOutputfilename();
      }
      suffix = ".xsl";
    }
    
    if (outputfilename == null || outputfilename.length() == 0) {
      // @type属性が設定されている場合は、その文字列をファイル名のprefixにする
      String type = displaymodel.getType();
      if(type != null && type.length() > 0) {
        if ( isWagby(project) ) {
          outputfilename = getJspFilename(type, idref);
        }
        else {
          outputfilename = getXsltFilename(type, idref);
        }
      }
      else {
        if ( isWagby(project) ) {
          outputfilename = getJspFilename(prefix, idref);
        }
        else {
          outputfilename = getXsltFilename(prefix, idref);
        }
      }
    } else {
      outputfilename = convClassname4Relax(outputfilename);
      if (!outputfilename.endsWith(suffix)) {
        outputfilename += suffix;
      }
    } 
    return outputfilename;
  }

  /**
   * Unlike the other helpers there is no default name: an absent or empty xslt gives null, which
   * callers must handle.
   */
  public static String getXsltFilename(Displaymenubar displaymenubar) {
    String xsltfilename = (displaymenubar != null ? displaymenubar.getXslt() : null);
    if (xsltfilename == null || xsltfilename.length() == 0) {
      return null;
    } else {
      xsltfilename = convClassname4Relax(xsltfilename);
        if (!xsltfilename.endsWith(".xsl")) {
          xsltfilename += ".xsl";
        }
      return xsltfilename;
    }
  }

  /**
   * Also returns null rather than a default when no name is set. isWagby(project) decides between
   * outputfilename with .jsp, and xslt-then-outputfilename with .xsl.
   */
  public static String getOutputFilename(Displaymenubar displaymenubar, Project project) {
    String outputfilename = null;
    String suffix = null;
    if ( isWagby(project) ) {
      outputfilename = (displaymenubar != null ? displaymenubar.getOutputfilename() : null);
      suffix = ".jsp";
    } else {
      outputfilename = (displaymenubar != null ? displaymenubar.getXslt() : null);
      if (outputfilename == null || outputfilename.length() == 0) {
        outputfilename = displaymenubar.getOutputfilename();
      }
      suffix = ".xsl";
    }
    if (outputfilename == null || outputfilename.length() == 0) {
      return null;
    } else {
      outputfilename = convClassname4Relax(outputfilename);
      if (!outputfilename.endsWith(suffix)) {
        outputfilename += suffix;
      }
      return outputfilename;
    }
  }
  
  /**
   * The action's idref serves as the model id; a null action falls through to the "system" default
   * below.
   */
  protected String addModelidToFilename(Action action, String filename) {
    String modelid = (action != null ? action.getIdref() : null);
    return addModelidToFilename(modelid, filename);
  }
  
  /**
   * Places the file under a directory named after the model id, using the platform separator, so
   * ("customer", "list.jsp") gives customer/list.jsp on Unix. A null or empty id uses "system".
   */
  protected String addModelidToFilename(String modelid, String filename) {
    if(modelid == null || modelid.length() == 0) {
      modelid = "system";
    }
    filename = modelid + File.separator + filename;
    return filename;
  }

  /**
   * Uses the runtime class, so a subclass reports its own name after the "genclassname:" prefix.
   */
  protected String getGeneratorClassName() {
    return "genclassname:"+getClass().getName();
  }
}
