/*
 * Generates the helper method saveAsGeneration, which copies a model object into a new object of
 * its generation model and inserts that object through the generation model's entity service.
 * process_declare writes the doc comment and the signature, and process_generation writes the body
 * statements. The generated body first checks a request attribute, so the same object and
 * operation type is saved only once per request. It then creates and initializes the generation
 * object and copies the items one field at a time. After that it stamps the operation data, runs
 * the generation helper's beforeInsert and inserts the object. Each repeating child group becomes
 * a generated for loop that fills a matching child object and adds it to the generation object.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the class generates method 'saveAsGeneration'  
 * in the Helper class.
 * <p>
 */
public 
class HelperGenerator_saveAsGeneration extends HelperGenerator_beforeBase
{

  protected Logger logger = LogManager.getLogger(HelperGenerator_saveAsGeneration.class.getName());

  public HelperGenerator_saveAsGeneration(Project project, Model model,
                                          HelperGenerator hgen)
  {
    super(project, model, hgen);
  }

  @Override
  public String getType()
  {
    return "";
  }

  @Override
  public String getMethodName()
  {
    return "saveAsGeneration";
  }

  /**
   * Writes a doc comment taken from the helper.comment.saveasgeneration resource, then a public
   * void signature taking the model object, an int operation type and the ActionParameter.
   */
  @Override 
  protected void process_declare(String id, String classname) {
    String[] msg_param = new String[3];
    msg_param[0] = id + " " + classname;
    msg_param[2] = "type GenerationType";
    msg_param[1] = "p ActionParameter";
    sb.append(CommentGenerator.gComment(rman.getValue("helper.comment." +
                                                      getMethodName().toLowerCase()),
                                        msg_param, null) );
    sb.append("    ");
    sb.append("public void ")
      .append(getMethodName());
    sb.append("(");
    sb.append(classname);
    sb.append(" ");
    sb.append(id);
    sb.append(", int type, ActionParameter p");
    sb.append(") {");
    sb.append(CR);
  }
  
  @Override
  public void process_generation()
  {
    // If the model has no generation model, process_generation writes no body statements.
    Model gmodel = AppSchemaUtil.getGenerationModel(model, project);
    if (gmodel == null) {
      return;
    }
    String packagename         = AppSchemaUtil.getPackagename(model, project);
    String packagename_app     = AppSchemaUtil.getPackagename_app(model, project);
    String id                  = model.getId();
    String g_packagename       = AppSchemaUtil.getPackagename(gmodel, project);
    String g_classname         = AppSchemaUtil.getClassname(gmodel);
    String g_packagename_app   = AppSchemaUtil.getPackagename_app(gmodel, project);
    String gid                 = gmodel.getId();
    StoreModel storeModel = new StoreModel(gmodel);
    // The primary key class name becomes the second type argument of the generated
    // JFCEntityService declaration and cast.
    String primarykey = storeModel.getPrimarykey().getClassName();

    String idkey = "";

    String helperclassname = AppSchemaUtil.getClassname(model) + "Helper";
    
    // The generated _idkey joins the model id, the type and this model's primary key string. For
    // example, id order with type 2 gives order_2_ followed by the key string.
    sb.append("        ")
      .append("String _idkey = \"").append(id).append("_\" + type + \"_\" + ")
      .append(packagename_app).append(helperclassname).append(".getPrimaryKeyAsString(")
      .append(id).append(", p);")
      .append(CR);
    // Because the attribute is set only after this check, the first call proceeds. Any later call
    // in the same request with the same key returns before inserting again.
    sb.append("        ")
      .append("if (p.request.getAttribute(\"__jfc_control.saveAsGeneration_\" + _idkey) != null) {")
      .append(CR);
    sb.append("            ")
      .append("return;")
      .append(CR);
    sb.append("        ")
      .append("}")
      .append(CR);
    sb.append("        ")
      .append("p.request.setAttribute(\"__jfc_control.saveAsGeneration_\" + _idkey, _idkey);")
      .append(CR);
    sb.append(CR);    
    
    // The entity service is fetched from p.appctx by the store model's entity service bean name
    // and cast to the generation store model and key classes.
    sb.append("        ")
      .append("JFCEntityService<" + g_packagename + storeModel.getClassName() + ", " + g_packagename + primarykey + "> entityService =")
      .append(CR);
    sb.append("            ")
      .append("(JFCEntityService<" + g_packagename + storeModel.getClassName() + ", " + g_packagename + primarykey + ">)" + "p.appctx.getBean(\""  + storeModel.getEntityServiceClassName() + "\");")
      .append(CR);
    sb.append("        ");
    sb.append(g_packagename);
    sb.append(g_classname);
    sb.append(" ")
      .append(gid)
      .append(" =")
      .append(CR);
    sb.append("            ");
    sb.append("new ");
    sb.append(g_packagename);
    sb.append(g_classname);
    sb.append("();")
      .append(CR);
    // The generation helper bean's initialize runs on the new object before any item is copied
    // into it.
    sb.append("        ");
    sb.append("((");
    sb.append(g_packagename_app);
    sb.append(g_classname);
    sb.append("Helper");
    sb.append(")p.appctx.getBean(\"");
    sb.append(g_classname)
      .append("Helper\"")
      .append("))")
      .append(".initialize")
      .append("(").append(gid).append(", p);")
      .append(CR);

    // pname holds the parent part of the repeating group whose generated for loop is still open,
    // or null when no loop is open. A group is closed by adding pname_g to the generation object
    // and writing a closing brace.
    String pname = null;
    // copy each non-generation, non-transient item to the generation object
    sb.append("        ").append("// copy as generated object.").append(CR);
    for (IModelChoice imc : model.getContent()) {
      if (imc instanceof Modelitem) {
        Modelitem mitem = (Modelitem)imc;
        // Items flagged as generation items are not copied, and neither are transient items; only
        // Modelitem entries of the model content are considered.
        if (!mitem.getGeneration()) {
          if (mitem.getTransient()) {
            continue;
          }
          String name = mitem.getName();
          boolean useCheckMethod = false;
          String  type = AppSchemaUtil.getModelitemType(model.getId(), mitem, "roleid", false);
          boolean isMust = mitem.getMust();
          PrimaryKey[] r_pkeys = null;
          boolean isComplexKey = false;
          Relation relation = null;
          // For a storeref item, a non-ref relation whose target model has more than one primary
          // key is copied one key column at a time. When there is no such relation, the ref
          // relation is looked up instead.
          if ("storeref".equals(mitem.getType())) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (relation != null) {
              r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey((Model)relation.getIdrefAsIRNode(), project);
              if (r_pkeys != null && r_pkeys.length > 1) {
                isComplexKey = true;
              }
            }
            else {
              relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
            }
          }
          // useCheckMethod wraps the copy in the item's check call, so the setter runs only when
          // that call is true. This applies only to optional basic-type items that are not
          // multiple and whose relation type is not check.
          if (JavaSourceGenerator.isBasicType(type) && !isMust) {
            useCheckMethod = true;
            if (mitem.getMultiple()) {
              useCheckMethod = false;
            }
            else if ("storeref".equals(mitem.getType())) {
              String rtype = AppSchemaUtil.getRelationType(relation, project);
              if (relation != null 
                  && ("check".equals(rtype))) {
                useCheckMethod = false;
              }
            }
          }
          // A multiple item with children starts a new group. Any open group is closed first; then
          // the generated code reads the parent array from the source object and loops over it,
          // creating pname_g from the generation package's class of the same name.
          if (mitem.getHasChild() && mitem.getMultiple()) {
            if (pname != null) {
              String adderMethod = JavaSourceGenerator.adderMethod(pname);
              sb.append("            ")
                .append(gid)
                .append(".")
                .append(adderMethod)
                .append("(")
                .append(pname).append("_g);")
                .append(CR);
              sb.append("        ").append("}").append(CR);
            }
            pname = AppSchemaUtil.getParentPart(name);
            String contclassname = AppSchemaUtil.getModelitemClassname(mitem);
            String getterFullMethod = JavaSourceGenerator.getterFullMethod(name);
            sb.append("        ");
            sb.append(packagename);
            sb.append(contclassname);
            sb.append("[] ")
              .append(pname).append("_ary = ")
              .append(id)
              .append(getterFullMethod)
              .append(";")
              .append(CR);
            sb.append("        ");
            sb.append("for (")
              .append(packagename)
              .append(contclassname);
            sb.append(" ")
              .append(pname)
              .append(" : ")
              .append(pname)
              .append("_ary) {")
              .append(CR);
            sb.append("            ");
            sb.append(g_packagename);
            sb.append(contclassname);
            sb.append(" ")
              .append(pname)
              .append("_g = ")
              .append("new ");
            sb.append(g_packagename);
            sb.append(contclassname);
            sb.append("();")
              .append(CR);
          }
          else if (AppSchemaUtil.hasChildPart(name)) {
            String cname = AppSchemaUtil.getChildPart(name);
            if (isComplexKey) {
              // With a composite key, each key column is copied under the name child_key. For
              // example, child part cust with keys a and b copies cust_a and then cust_b.
              for (PrimaryKey r_pkey : r_pkeys) {
                String name_ = cname + "_" + r_pkey.getName();
                String setterMethod    = JavaSourceGenerator.setterMethod(name_);
                String getterFullMethod = JavaSourceGenerator.getterFullMethod(name_);
                String checkFullMethod  = JavaSourceGenerator.checkFullMethod(name_);
                sb.append("            ");
                if (useCheckMethod) {
                  sb.append("if (")
                    .append(pname).append(checkFullMethod)
                    .append(") { ");
                }
                sb.append(pname).append("_g")
                  .append(".")
                  .append(setterMethod).append("(");
                sb.append(pname).append(getterFullMethod)
                  .append(");");
                if (useCheckMethod) {
                  sb.append(" }");
                }
                sb.append(CR);
              }
            }
            else {
              String setterMethod    = JavaSourceGenerator.setterMethod(cname);
              String getterFullMethod = JavaSourceGenerator.getterFullMethod(cname);
              String checkFullMethod  = JavaSourceGenerator.checkFullMethod(cname);
              sb.append("            ");
              if (useCheckMethod) {
                sb.append("if (")
                  .append(pname).append(checkFullMethod)
                  .append(") { ");
              }
              sb.append(pname).append("_g")
                .append(".")
                .append(setterMethod).append("(");
              sb.append(pname).append(getterFullMethod)
                .append(");");
              if (useCheckMethod) {
                sb.append(" }");
              }
              sb.append(CR);
            }
          }
          else {
            // A top-level item closes any open group before it is copied from the source object
            // into the generation object, at method-body indentation.
            if (pname != null) {
              String adderMethod = JavaSourceGenerator.adderMethod(pname);
              sb.append("            ");
              sb.append(gid)
                .append(".")
                .append(adderMethod)
                .append("(")
                .append(pname)
                .append("_g);")
                .append(CR);
              sb.append("        ").append("}");
              sb.append(CR);
              pname = null;
            }
            // With a composite key, the setter, getter and check call are built from the item name
            // joined to each key name, and one copy statement is emitted per key.
            if (isComplexKey) {
              for (PrimaryKey r_pkey : r_pkeys) {
                String name_ = name + "_" + r_pkey.getName();
                String setterMethod    = JavaSourceGenerator.setterMethod(name_);
                String getterFullMethod = JavaSourceGenerator.getterFullMethod(name_);
                String checkFullMethod  = JavaSourceGenerator.checkFullMethod(name_);
                sb.append("        ");
                if (useCheckMethod) {
                  sb.append("if (")
                    .append(id).append(checkFullMethod)
                    .append(") { ");
                }
                sb.append(gid)
                  .append(".")
                  .append(setterMethod).append("(");
                sb.append(id).append(getterFullMethod)
                  .append(");");
                if (useCheckMethod) {
                  sb.append(" }");
                }
                sb.append(CR);
              }
            }
            else {
              String setterMethod     = JavaSourceGenerator.setterMethod(name);
              String getterFullMethod = JavaSourceGenerator.getterFullMethod(name);
              String checkFullMethod  = JavaSourceGenerator.checkFullMethod(name);
              sb.append("        ");
              if (useCheckMethod) {
                sb.append("if (")
                  .append(id).append(checkFullMethod)
                  .append(") { ");
              }
              sb.append(gid)
                .append(".")
                .append(setterMethod).append("(");
              sb.append(id).append(getterFullMethod)
                .append(");");
              if (useCheckMethod) {
                sb.append(" }");
              }
              sb.append(CR);
            }
          }
        }
      }
    }
    // Closes a group that is still open after the last item, so the generated loop and its add
    // call are never left unfinished.
    if (pname != null) {
      String adderMethod = JavaSourceGenerator.adderMethod(pname);
      sb.append("            ")
        .append(gid)
        .append(".")
        .append(adderMethod)
        .append("(")
        .append(pname).append("_g);")
        .append(CR);
      sb.append("        ").append("}").append(CR);
    }
    
    // set the operation type
    sb.append("        ")
      .append(gid)
      .append(".setJSHGOPERATIONTYPE").append("(type)")
      .append(";")
      .append(CR);
    // and when, by whom and on which model it was done, where the generation model holds those items
    String[][] operation = { { "JSHGOPERATIONDATE", "new java.sql.Timestamp(System.currentTimeMillis())" },
        { "JSHGOPERATIONUSERID", "(p.user != null) ? p.user.getUsername() : null" }, { "JSHGOPERATIONMODELID", "\"" + id + "\"" } };
    for (String[] item : operation) {
      if (AppSchemaUtil.getModelitem(item[0], gmodel) != null) {
        sb.append("        ").append(gid).append(".set").append(item[0]).append("(").append(item[1]).append(");").append(CR);
      }
    }
    
    // The generation number (the generation model's branch key) is given by its helper's
    // beforeInsert, as for any insert.
    sb.append("        ").append("((").append(g_packagename_app).append(g_classname).append("Helper)p.appctx.getBean(\"")
      .append(g_classname).append("Helper\")).beforeInsert(").append(gid).append(", p);").append(CR);
    // The insert is generated after the stamps and the beforeInsert call, so the stored object
    // carries the copied items, the operation data and its generation number.
    sb.append("        ")
      .append("entityService.insert(")
      .append(gid)
      .append(");")
      .append(CR);
  }
  
}
