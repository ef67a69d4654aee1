/*
 * Generates the Java snippet that checks an input item against another element named by the Same
 * content, and reports an input error or warning when the two values differ. process(String) uses
 * the variable s, which the surrounding generated code already holds as this item's value, and
 * emits code that reads the other value into s1 before comparing them. Two null values count as
 * the same. The keys for both labels are registered with JFCAppResourceGenerator, so the generated
 * message can show both labels. For a checkbox relation, only a comment and a logged warning are
 * produced.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The HelperGenerator_same is generator to create java source.
 * It is for comparing values of same or not. 
 * <p>
 */
public 
class HelperGenerator_same extends HelperGeneratorBaseTask
{
  protected Project project;
  
  /**
   * Same definition: its content names the element to compare with, and its warning flag chooses
   * whether warning or error code is generated.
   */
  protected Same content;

  protected Logger logger = LogManager.getLogger(HelperGenerator_same.class.getName());

  /**
   * model, item and rman are inherited fields, and rman reads the messages used in generated
   * comments and log output from the jp.dravovio.jfc.gen.appschema resources.
   */
  public HelperGenerator_same(Project project, Model model, Modelitem item,
                              Same content)
  {
    this.project = project;
    this.model   = model;
    this.item    = item;
    this.content = content;
    rman         = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  @Override
  public String process()
  {
    return process("");
  }

  @Override
  public String process(String basetab)
  {
    StringBuilder sb = new StringBuilder();
    String id   = model.getId();
    // name identifies this item to the error manager in the generated getJfcerror or getJfcwarn
    // calls.
    String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
    // for label
    String label = item.getLabel();
    // A null or empty label falls back to the item name, and that is only used when the compared
    // element has no label of its own.
    if (label == null || label.length() == 0) {
      label = item.getName();
    }
    // related store model
    Model  smodel = AppSchemaUtil.getStoreModel(model);
    sb.append(basetab + "        ");
    sb.append("// " + rman.getValue("helper.comment.same"));
    String compelementid = content.getContent();
    // With no element to compare with, the output is only the comment line, with no trailing line
    // break.
    if (compelementid == null || compelementid.length() == 0) {
      return sb.toString();
    }
    else {
      // For a controlled item with a child part, the whole check runs only while _isContainsId is
      // true in the generated code; the matching brace is closed at the end.
      if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (_isContainsId) {").append(CR);
      }
      String parent_part = null;
      String child_part = null;
      // When the compared id has a child part, the generated code reads it from the parent part's
      // array element at index i, so it must sit inside a loop over that array; otherwise it reads
      // from the object named by the model id.
      if (AppSchemaUtil.hasChildPart(compelementid)) {
        parent_part = AppSchemaUtil.getParentPart(compelementid) + "_ary[i]";
        child_part = AppSchemaUtil.getChildPart(compelementid);
      }
      else {
        parent_part = id;
        child_part = compelementid;
      }
      String rkey1 = null;
      String rkey2 = null;
      // Registers a label resource key for both items under the store model id; the generated
      // message later resolves them through getRValue.
      if (smodel != null) {
        // for label
        String label1_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
        rkey1 = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label1_i18n);
        JFCAppResourceGenerator.put(rkey1, label1_i18n);
        // for label
        String label2 = null;
        Modelitem item2 = AppSchemaUtil.getModelitem(compelementid, model);
        if (item2 != null) {
          label2 = item2.getLabel();
          if (StringUtils.isBlank(label2)) {
            label2 = item2.getName();
          }
        }
        if (label2 == null) {
          label2 = label;
        }
        String label2_i18n = AppSchemaUtil.getLabeli18n(item2, smodel.getId(), model, project);
        rkey2 = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), child_part, label2_i18n);
        JFCAppResourceGenerator.put(rkey2, label2_i18n);
      }

      Relation relation = null;
      boolean isDualinputmethod = false;
      // Looks up this item in the store model to learn its relation and whether it uses the combo
      // dual input method.
      Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
      if (sitem != null) {
        relation = AppSchemaUtil.getRelation(sitem);
        // checkbox relations are not supported
        if (relation != null && "check".equals(relation.getType())) {
          Object[] o = { smodel.getId(), sitem.getName() };
          logger.warn(rman.getValue("helper.same.notsupport.checkbox", o));
          // Everything built so far is discarded, so the output is only the notice comment, which
          // ends with a line break.
          sb = new StringBuilder();
          sb.append(basetab + "        ");
          sb.append("// " + rman.getValue("helper.same.notsupport.checkbox", o));
          sb.append(CR);
          return sb.toString();
        }
        // With the combo dual input method, the value is an array and only its first element is
        // compared.
        if ("combo".equals(sitem.getDualinputmethod())) {
          isDualinputmethod = true;
        }
      }

      sb.append(CR);
      sb.append(basetab + "        ");
      sb.append("String s1 = ");
      sb.append("(");
      sb.append(parent_part);
      sb.append(JavaSourceGenerator.getterFullMethod(child_part));
      sb.append(" != null");
      // For combo input or a relation other than ref, the getter returns an array; the generated
      // code requires it to be non-empty and takes element 0, otherwise s1 is null.
      if (isDualinputmethod 
          || (relation != null && !"ref".equals(relation.getType()))) {
        sb.append(" && ");
        sb.append(parent_part);
        sb.append(JavaSourceGenerator.getterFullMethod(child_part));
        sb.append(".length > 0");
      }
      sb.append(") ? ");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append(parent_part);
      sb.append(JavaSourceGenerator.getterFullMethod(child_part));

      if (isDualinputmethod 
          || (relation != null && !"ref".equals(relation.getType()))) {
        sb.append("[0]");
      }
      
      // the value accessor depends on the type of the store model item
      if (sitem != null && sitem.getType().equals("masterref")) {
        sb.append(".getIdAsInteger()");
      }
      else if (sitem != null && sitem.getType().equals("storeref")) {  
        // A storeref item under a ref relation compares content; under any other relation it
        // compares the integer id.
        if (!"ref".equals(relation.getType())) { 
          sb.append(".getIdAsInteger()");
        }
        else {
          sb.append(".getContent()");
        }
      }
      else {
        sb.append(".getContent()");
      }

      sb.append(" : null;");
      sb.append(CR);
      sb.append(basetab + "        ");
      // Generated rule: if s is null, the check fails only when s1 is not null; if s is set, it
      // fails when s1 is null or not equal by equals.
      sb.append("if (s == null) {");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("if (s1 != null) {");
      sb.append(CR);
      sb.append(basetab + "                ");
      sb.append("Object[] o = { ");
      // The message parameters are the localized labels of this item and of the compared element,
      // in that order.
      sb.append("getRValue(\"" + rkey1 + "\", p), ");
      sb.append("getRValue(\"" + rkey2 + "\", p)");
      sb.append(" };");
      sb.append(CR);
      sb.append(basetab + "                ");
      // In warning mode, the warning goes to JFCHelperUtils.checkWarnedError together with s as
      // text and rkey1, instead of being added to p.errors.
      if (content.getWarning()) {
        sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("manager.getJfcwarn(\"");
        sb.append(name).append("\", \"");
        sb.append(createErrorCode("error.input.notsame"));
        sb.append("\", o, p.locale);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
        sb.append(rkey1);
        sb.append("\", \"" + createErrorCode("error.input.notsame") +"\");");
        sb.append(CR);
      }
      else {
        sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("manager.getJfcerror(\"");
        sb.append(name).append("\", \"");
        sb.append(createErrorCode("error.input.notsame"));
        sb.append("\", o, p.locale);");
        sb.append(CR);
        // search relations bind the error to the item name
        if (relation != null) {
          String rtype = relation.getType();
          if ("search".equals(rtype)) {
            sb.append(basetab + "                ");
            sb.append("_error.setName(\"").append(name).append("\");").append(CR);
          }
        }
        sb.append(basetab + "                ");
        sb.append("p.errors.addJfcerror(_error);");
        sb.append(CR);
        sb.append(basetab + "                ");
        // The holder that gets the error code is chosen as follows. If multiFlag is off and there
        // is either no relation or a ref relation on a model whose id does not end in _ulp, it is
        // values. Otherwise it is the array element for combo input, value for other relations,
        // and parent_part in the remaining case.
        if (!multiFlag 
         && (relation == null 
             || (relation != null && relation.getType().equals("ref") && !model.getId().endsWith("_ulp")))) {
          sb.append("values.setErrorcode(_error.getContent());");
        }
        else if (isDualinputmethod) {
          sb.append(AppSchemaUtil.getParentPart(item.getName()) + "_ary[i].setErrorcode(_error.getContent());");
        }
        else if (relation != null) {
          sb.append("value.setErrorcode(_error.getContent());");
        }
        else {
          sb.append(parent_part + ".setErrorcode(_error.getContent());");
        }
        sb.append(CR);
      }
      sb.append(basetab + "            ");
      sb.append("}");
      sb.append(CR);
      sb.append(basetab + "        ");
      sb.append("} else {");
      sb.append(CR);
      sb.append(basetab + "            ");
      // This branch differs from the null branch above. The error is never renamed for search
      // relations, and the holder is chosen without multiFlag: the array element for combo input,
      // value when there is a relation, and values otherwise.
      sb.append("if (s1 == null || !s.equals(s1)) {");
      sb.append(CR);
      sb.append(basetab + "                ");
      sb.append("Object[] o = { ");
      sb.append("getRValue(\"" + rkey1 + "\", p), ");
      sb.append("getRValue(\"" + rkey2 + "\", p)");
      sb.append(" };");
      sb.append(CR);
      sb.append(basetab + "                ");
      if (content.getWarning()) {
        sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("manager.getJfcwarn(\"");
        sb.append(name).append("\", \"");
        sb.append(createErrorCode("error.input.notsame"));
        sb.append("\", o, p.locale);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
        sb.append(rkey1);
        sb.append("\", \"" + createErrorCode("error.input.notsame") +"\");");
        sb.append(CR);
      }
      else {
        sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("manager.getJfcerror(\"");
        sb.append(name).append("\", \"");
        sb.append(createErrorCode("error.input.notsame"));
        sb.append("\", o, p.locale);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("p.errors.addJfcerror(_error);");
        sb.append(CR);
        sb.append(basetab + "                ");
        if (isDualinputmethod) {
          sb.append(AppSchemaUtil.getParentPart(item.getName()) + "_ary[i].setErrorcode(_error.getContent());");
        }
        else if (relation != null) {
          sb.append("value.setErrorcode(_error.getContent());");
        }
        else {
          sb.append("values.setErrorcode(_error.getContent());");
        }
      }
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("}");
      sb.append(CR);
      sb.append(basetab + "        ");
      sb.append("}");
      sb.append(CR);

      // Closes the _isContainsId block that was opened under the same condition.
      if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
        sb.append(basetab + "        ").append("}").append(CR);
      }
    
      return sb.toString();
    }
  }

}
