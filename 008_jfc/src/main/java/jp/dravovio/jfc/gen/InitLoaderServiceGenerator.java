package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * The class behaves
 * to generates the source java file with the name "InitLoaderService.java".
 */
public class InitLoaderServiceGenerator 
                        extends JavaSourceGenerator
                        implements IGeneratorFactory{

  /** The name of the sub directory in which the source file is located. */
  public static final String SUB_PACKAGE_NAME = "app";

  /**
   * Template paths are this directory followed by the file name, here
   * "template/javasrc/app/InitLoaderService.vm".
   */
  protected String templateDir = "template/javasrc/app/";
  
  /**
   * constructs a instance.
   * @param project is an object that is built based on the parsed application schema.
   */
  public InitLoaderServiceGenerator(Project project){
    super(project);
  }
  
  /**
   * @return the name of InitLoaderService
   */
  public String getClassname(){
    return "InitLoaderService";
  }
  
  /**
   * @return the relative path of a sub package
   */
  public String getSubpackageName(){
    return SUB_PACKAGE_NAME;
  }
  
  /**
   * @return the Java rule relative sub package name
   */
  public String getSubpackageNameAsJavaRule(){
    // "app" is already a valid Java package segment, so it is returned unchanged.
    return getSubpackageName();
  }
  
  /**
   * @return the encoding of the source file. 
   */
  public String getEncoding(){
    return "UTF-8";
  }

  /**
   * @return the template file path for generating the source file
   */
  protected String getTemplateFilePath(){
    return templateDir + getTemplateFile();
  }

  /**
   * @return the template file name for generating the source file
   */
  protected String getTemplateFile(){
    return "InitLoaderService.vm";
  }

  /**
   * genarates the source file contents.
   * @return the generated source code
   */
  public String process0() {

    // The ".app" suffix must stay in step with SUB_PACKAGE_NAME. Otherwise the registered class
    // name will not match where the file is placed.
    String packageName = this.project.getPackage() + ".app";
    String className = this.getClassname();
    // Registers a Spring bean with id initLoaderService and the generated class's fully qualified
    // name. This happens every time process0 runs.
    ApplicationContextBean bean = new ApplicationContextBean("initLoaderService", packageName + "." + className, true);
    // The generated bean needs a bean with id errorManager in the same application context.
    bean.addProperty("errorManager",  new ApplicationContextBean.ReferenceElement("errorManager"));
    SpringApplicationContextContainer.addApplicationContextBean(bean);

    // The keys of this map are the names the Velocity template refers to. Renaming a key requires
    // changing the template.
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("project", project);
    map.put("author", project.getAuthor());
    map.put("packageName", packageName);
    map.put("packageBaseName", project.getPackage());
    map.put("className", className);

    // caching
    CacheType cacheType = AppSchemaUtil.getCacheType(project);
    map.put("cacheType", cacheType);


    return VelocityUtils.mergeContent(getTemplateFilePath(), map);
  }
}
