package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * This class writes the java code of a list class for the objects
 * of a model. The generated class extends
 * {@code jp.dravovio.jfc.app.RHibernateList}.
 */
public class HibernateListGenerator extends RelaxerWrapperBaseGenerator {

  /**
   * constructs a instance.
   * @param project is an object that is built based on the parsed application schema.
   * @param model is an object of Model that is contained in the models property.
   */
  public HibernateListGenerator(Project project, Model model) {
    super(project, model);
  }

  /**
   * @return a name of this class
   */
  public String getClassname() {
    return AppSchemaUtil.getHibernateListclassname(model, project);
  }

  /**
   * @return an extended class name
   */
  public String getClassDeclarationSuffix(){
    String classname = AppSchemaUtil.getClassname(model);
    StringBuilder sb = new StringBuilder();
    sb.append(" extends ");
    // The list type is parameterized with the model's class. For a model class Order this gives "
    // extends RHibernateList<Order>".
    sb.append("RHibernateList<").append(classname).append(">");
    return sb.toString();
  }

  /**
   * @return an array of default imported pakages/classes
   */
  public String[] getDefaultImport(){
    List<String> importList = new ArrayList<String>();
    importList.add("java.util.Set");
    importList.add("javax.xml.parsers.ParserConfigurationException");
    importList.add("org.w3c.dom.Document");    
    importList.add("org.hibernate.Session");
    importList.add("org.hibernate.Query");
    importList.add("org.hibernate.Transaction");
    importList.add("org.hibernate.ScrollableResults");
    importList.add("jp.dravovio.jfc.ActionParameter");
    importList.add("jp.dravovio.jfc.ProcessBean");        
    importList.add("jp.dravovio.jfc.app.RHibernateList");
    // "*" is appended directly, so a valid wildcard import requires the returned package name to
    // end with a dot.
    String s = AppSchemaUtil.getPackagename(model, project);
    s += "*";
    importList.add(s);
    return importList.toArray(new String[0]);
  }

  /**
   * no variable
   */
  protected String gVariableDefinition() {
    // The generated list class has no fields of its own.
    return "";
  }

  /**
   * creates the lines of java code for constructors and returns them.
   */
  protected String gConstructor() {
    StringBuilder sb = new StringBuilder();
    String[] param = {"result ScrollableResults",
                      "st Session"};
    sb.append(CommentGenerator.gComment(
      rman.getValue("java.comment.constructor"),
      param, null));
    sb.append(TAB4);
    sb.append("public ").append(getClassname()).append("(ScrollableResults result, Session st) {").append(CR);
    sb.append(TAB8);
    // This two-argument form passes null as the expression.
    sb.append("super(result, st, null);").append(CR);
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);

    param = new String[] {"result ScrollableResults",
                          "st Session",
                          "expression String"};
    sb.append(CommentGenerator.gComment(
      rman.getValue("java.comment.constructor"),
      param, null));
    sb.append(TAB4);
    sb.append("public ").append(getClassname()).append("(ScrollableResults result, Session st, String expression) {").append(CR);
    sb.append(TAB8);
    sb.append("super(result, st, expression);").append(CR);
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);

    param = new String[] {"result ScrollableResults",
                          "st Session",
                          "wrapobj return wrapped object for getObject method"};
    sb.append(CommentGenerator.gComment(
      rman.getValue("java.comment.constructor"),
      param, null));
    sb.append(TAB4);
    sb.append("public ").append(getClassname()).append("(ScrollableResults result, Session st, boolean wrapobj) {").append(CR);
    sb.append(TAB8);
    // The boolean overload calls the two-argument base constructor and then sets the wrapping flag
    // in a separate statement.
    sb.append("super(result, st);").append(CR);
    sb.append(TAB8);
    sb.append("setReturnWrappedObject(wrapobj);").append(CR);
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);
    
    return sb.toString();

  }

  /**
   * calls another various methods to gen. java code 
   */
  protected String gBody() {
    // The order of these calls is the order of the methods in the generated class. removeAttribute
    // may contribute nothing.
    StringBuilder sb = new StringBuilder();
    sb.append(gCreateMethod_getSourceObject());
    sb.append(gCreateMethod_removeAttribute());
    sb.append(gCreateMethod_createObject());
    sb.append(gCreateMethod_beforeShowProcess());
    sb.append(gCreateMethod_getCountProcessBeanName());
    return sb.toString();
  }
  
  /**
   * creates java code for the getter of an object in the list.
   * @return the string of created java code.
   */
  protected String gCreateMethod_getSourceObject() {
    String classname = AppSchemaUtil.getClassname(model);
    StringBuilder sb = new StringBuilder();
    String[] param = {"int index"};
    sb.append(CommentGenerator.gComment("gets a "+classname+".", param, null, null));  
    sb.append(TAB4);
    // The generated getter is named "get" plus the class name and casts the result of
    // getObject(index) to that class.
    sb.append("protected ").append(classname).append(" get").append(classname).append("(int index) {").append(CR);
    sb.append(TAB8);
    sb.append("return ((").append(classname).append(")getObject(index)");
    sb.append(");").append(CR);
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * creates java code of the method createObject for a list of object.
   * @return the string of created java code.
   */
  protected String gCreateMethod_createObject() {
    String classname = AppSchemaUtil.getClassname(model);
    StringBuilder sb = new StringBuilder();
    sb.append(TAB4);
    sb.append("protected ").append(classname).append(" createObject(").append(classname).append(" src) {").append(CR);
    sb.append(TAB8);
    // This relies on the model class having a constructor that takes an instance of itself.
    sb.append("return new ").append(classname).append("(src);").append(CR);
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * creates java code for the method removeAttribute.
   * It removes the request attributes named by the dataitems of the show action,
   * except the first one and those of type "reverse".
   * @return the string of java code, or an empty string if nothing is removed.
   */
  protected String gCreateMethod_removeAttribute(){
    StringBuilder sb = new StringBuilder();
    sb.append(TAB4);
    // The method header is written before any attribute is found, and is discarded below if none
    // is.
    sb.append("protected void removeAttribute() {").append(CR);

    int count = 0;
    Action showAction = AppSchemaUtil.getActionByModelIdAndType(project,
      model.getId(), IGeneratorFactory.SHOW);
    if(showAction !=null){
      Datalist datalist = AppSchemaUtil.getDatalist(showAction);
      // Assumes every show action has a datalist.
      Dataitem[] dataitems = datalist.getDataitem();
      if(dataitems !=null && dataitems.length > 1){
        // Starts at 1, so the first dataitem's attribute is always kept, as are all of type
        // "reverse".
        for(int i=1;i<dataitems.length;i++) {
          if("reverse".equals(dataitems[i].getType())) {
            continue;
          }
          sb.append(TAB8);
          sb.append("p.request.removeAttribute(\"");
          sb.append(dataitems[i].getIdref());
          sb.append("\");");
          sb.append(CR);
          sb.append(CR);
          count++;
        }
      }
    }
    if(count == 0){
      // Returning "" drops the header already written, so no empty removeAttribute method is
      // generated.
      return "";
    }
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);
    return sb.toString();
  }
    

  /**
   * creates java code for the method beforeShowProcess that
   * calls beforeShow of the helper class for the object.
   * @return the string of java code.
   */
  protected String gCreateMethod_beforeShowProcess() {
    String classname = AppSchemaUtil.getClassname(model);
    String hclassname = AppSchemaUtil.getHelperClassname4Dicon(model, project);
    StringBuilder sb = new StringBuilder();
    sb.append(TAB4);
    sb.append("protected void beforeShowProcess(").append(classname).append(" src) {").append(CR);
    sb.append(TAB8);
    sb.append(hclassname);
    sb.append(".beforeShow(src, p, _targetItemSet, true, true);").append(CR);

    // Only for models at risk of an infinite loop, the generated code removes the request
    // attribute keyed by model id and primary key after beforeShow. For model id "order" the key
    // is "__jfc_control.callBeforeShowCount_order_" followed by the object's key string.
    if(AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
      String id = model.getId();
      String helperClassName = AppSchemaUtil.getHelperClassname(model);
      sb.append(TAB8);
      sb.append("p.request.removeAttribute(\"__jfc_control.callBeforeShowCount");
      sb.append("_").append(id);
      sb.append("_\" + ").append(helperClassName).append(".getPrimaryKeyAsString(").append("src").append(", p)");
      sb.append(");").append(CR);
    }
    sb.append(TAB4);
    sb.append("}").append(CR);
    sb.append(CR);
    return sb.toString();
  }
  
  /**
   * creates the codes to make
   * return ProcessBean instsance that fetchs count of records.
   * @return the string of java code.
   */
  protected String gCreateMethod_getCountProcessBeanName() {
    String pbean_name = AppSchemaUtil.createProcessBeanName(
      model.getId(), IGeneratorFactory.GET_COUNT, null, null);
    // The process bean package is the project package, a dot, and the sub-package. For project
    // package p and sub-package s this gives "p.s".
    String pbean_default_packagename = 
        project.getPackage() + "."
        + getSubpackageNameAsJavaRule();
    StringBuilder sb = new StringBuilder();
    sb.append(TAB4);
    sb.append("protected ProcessBean getCountProcessBean() {").append(CR);
    sb.append(TAB8);
    sb.append("ProcessBean pbean = ");
    sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
    sb.append(";").append(CR);
    sb.append(TAB8);
    sb.append("return pbean;").append(CR);
    sb.append(TAB4);
    sb.append("}").append(CR);
    // No trailing blank line, since gBody emits this method last.
    return sb.toString();
  }

}
