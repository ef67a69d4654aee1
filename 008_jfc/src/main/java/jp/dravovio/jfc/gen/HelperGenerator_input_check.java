/*
 * Generates the Java source of an input-check helper class for one model. The output is a class
 * header extending InputCheckHelper and a body whose input_check method calls one generated
 * input_check_<name> method for each model item that yields check code, then calls the model's
 * script. gHelperMethod0 drives the body. It loads inhibitlistMap, emits the inhibit pattern
 * arrays, and routes each model item to gHasChild for nested names, gMultiple for multiple or
 * combo items, or gCheckProcess otherwise. Each of these writes the variable setup and then the
 * code produced by the HelperGeneratorTask objects that getHelperGeneratorTask builds from the
 * item's check elements. gHelperCheckCodeModelitem then wraps that code in readonly or hidden
 * guards, and gCallModelitemCheckMethod turns it into a method. All output is appended to
 * StringBuilders, with indentation carried as basetab strings that grow per nesting level.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.Checkurl;
import jp.dravovio.jfc.gen.appschema.Consistency;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Embed;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.IConstraintChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Inhibit;
import jp.dravovio.jfc.gen.appschema.Inhibititem;
import jp.dravovio.jfc.gen.appschema.Inhibitlist;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notequal;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.gen.appschema.Regexp;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * model, project, rman and CR are not declared here and come through HelperPresentationGenerator.
 * Most of this class's methods append generated source to a StringBuilder passed in, and they
 * report success through a boolean instead of throwing.
 */
public class HelperGenerator_input_check extends HelperPresentationGenerator {

  // Inhibitlist id -> Inhibitlist
  private Map<String, Inhibitlist> inhibitlistMap;
  
  protected Logger logger = LogManager.getLogger(HelperGenerator_input_check.class
      .getName());
  protected boolean isWizardFlag;
    
  /**
   * The inhibit list map starts empty and is only filled by gHelperMethod0, so the inhibit arrays
   * exist only in output produced by that method.
   */
  public HelperGenerator_input_check(Project project, Model model) {
    super(project, model);
    
    inhibitlistMap = new LinkedHashMap<String, Inhibitlist>();
  }
    
  /**
   * Builds the header line, for example "public class XInputCheckHelper extends
   * InputCheckHelper<S, P> implements IPresentationHelper". S is the referenced model's class and
   * P is this model's class. model's idref must resolve to a Model, because the cast and getType
   * call below depend on it.
   */
  public String gClassDeclaration() {
    StringBuilder sb = new StringBuilder();
    sb.append("public class ");
    sb.append(getClassname());
    Model rmodel = (Model)model.getIdrefAsIRNode();
    sb.append(" extends InputCheckHelper<");
    // When the referenced model is a list, the type arguments become the store model's class and
    // the generated Item class in this model's package, which matches the parameter types
    // gHelperMethod0 uses for a list with updatelist.
    if (!rmodel.getType().equals("list")) {
      sb.append(AppSchemaUtil.getClassname(rmodel));
      sb.append(", ");
      sb.append(AppSchemaUtil.getClassname(model));
    } else {
      Model smodel = AppSchemaUtil.getStoreModel(model);
      sb.append(AppSchemaUtil.getClassname(smodel));
      sb.append(", ");
      sb.append(AppSchemaUtil.getPackagename(model, project)).append("Item");
    }
    sb.append(">");
    sb.append(" implements IPresentationHelper");
    sb.append(CR);
    return sb.toString();
  }

  public void setMulti(boolean b) {
  }
  
  /**
   * The returned name is what gClassDeclaration writes after "public class", so both must agree
   * with the file name the caller writes.
   */
  public String getClassname() {
    AppSchemaUtil.getHelperClassname4Dicon(model, project,
        "InputCheckHelper");
    return AppSchemaUtil.getHelperClassname(model, "InputCheckHelper");
  }
  
  protected boolean needsFilterObject() {
    return false;
  }
  
  /**
   * Adds the two runtime classes that the generated header and body refer to. ArrayUtils.add
   * returns a new array each time, so the superclass's array is extended and not changed in place.
   */
  public String[] getDefaultImport() {
    String[] contents = super.getDefaultImport();
    contents =
      ArrayUtils.add(contents,
          "jp.dravovio.jfc.app.InputCheckHelper");
    return ArrayUtils.add(contents,
        "jp.dravovio.jfc.app.PresentationPHelper");
  }

  /**
   * Writes the helper body in this order: the five-argument input_check, then the six-argument
   * input_check with the inhibit arrays, one call per checked item and the callScript call, and
   * finally the per-item methods collected in msb_base. sid and pid name the first two generated
   * parameters, so every generated fragment refers to the two model objects by those ids.
   */
  protected String gHelperMethod0() {
    StringBuilder sb = new StringBuilder();
    String basetab = "";
    //
    Model smodel = null;
    IRNode node = model.getIdrefAsIRNode();
    // If the idref does not resolve to a Model, smodel stays null. Everything below reads smodel
    // unconditionally, so this method requires a Model reference.
    if (node != null && node instanceof Model) {
      smodel = (Model)node;
    }
    {
      // <inhibit>
      Inhibitlist[] ihlist = AppSchemaUtil.getInhibitlist(project);
      // Lists are keyed by id. A later list with an id already present replaces the earlier one's
      // value but keeps the first one's position in the LinkedHashMap.
      if (ihlist != null) {
        for (int i=0; i<ihlist.length; i++) {
          inhibitlistMap.put(ihlist[i].getId(), ihlist[i]);
        }
      }
      // </inhibit>
    }  
    //
    String sid = smodel.getId();
    String sclassname = AppSchemaUtil.getClassname(smodel);
    String spackagename = AppSchemaUtil.getPackagename(smodel, project);
    String pid = model.getId();
    String pclassname = AppSchemaUtil.getClassname(model);
    String ppackagename = AppSchemaUtil.getPackagename(model, project);
    String sfullclassname = null;
    String pfullclassname = null;
    // For a list model edited through updatelist, the first parameter is typed by the list's store
    // model and the second by the generated Item class. Both are written as package plus class
    // name, for example spackagename + sclassname and ppackagename + "Item". Otherwise the plain
    // class names are used.
    if (smodel.getType().equals("list") && model.getUpdatelist()) {
      smodel = AppSchemaUtil.getStoreModel(smodel);
      sid = smodel.getId();
      sclassname = AppSchemaUtil.getClassname(smodel);
      spackagename = AppSchemaUtil.getPackagename(smodel, project);
      pclassname = "Item";
      sfullclassname = spackagename + sclassname;
      pfullclassname = ppackagename + pclassname;
    } else {
      sfullclassname = sclassname;
      pfullclassname = pclassname;
    }
    
    // These strings fill the placeholders of the resource text "helper.comment.inputcheck", giving
    // the Javadoc for the generated method. The second block below passes a sixth entry for the
    // status parameter.
    String[] msg_param = new String[5];
    msg_param[0] = sid + " " + sclassname;
    msg_param[1] = pid + " " + pclassname;
    msg_param[2] = "p ActionParameter";
    msg_param[3] = "errors Jfcerrors";
    msg_param[4] = "itemSet set of the target";

    sb.append(CommentGenerator.gComment(rman
        .getValue("helper.comment.inputcheck"), msg_param, null));
    // The five-argument form only forwards to the six-argument form with a null status, for
    // example "input_check(order, orderForm, p, manager, itemSet, null);".
    sb.append(basetab + "    ");
    sb.append("public void input_check(");
    sb.append(sfullclassname);
    sb.append(" ");
    sb.append(sid);
    sb.append(", ");
    sb.append(pfullclassname);
    sb.append(" ");
    sb.append(pid);
    sb.append(",");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("ActionParameter p, ");
    sb.append("JFCErrorManager manager, ");
    sb.append("Set itemSet");
    sb.append(")");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("{");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("input_check(" + sid + ", ");
    sb.append(pid);
    sb.append(", p, manager, itemSet, null);");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    // status に  _status とかを指定したとき
    String statusVarName = "status";
    // The first generated parameter is named after sid. If sid is "status", a status parameter
    // with the same name would clash, so it is renamed to "_status".
    if (sid.equals("status")) {
      statusVarName = "_status";
    }
 
    msg_param = new String[6];
    msg_param[0] = sid + " " + sclassname;
    msg_param[1] = pid + " " + pclassname;
    msg_param[2] = "p ActionParameter";
    msg_param[3] = "errors Jfcerrors";
    msg_param[4] = "itemSet set of the target";
    msg_param[5] = statusVarName;
    sb.append(CommentGenerator.gComment(rman
        .getValue("helper.comment.inputcheck"), msg_param, null));
    sb.append(basetab + "    ");
    sb.append("public void input_check(");
    // params_sb is kept apart from sb because gCallModelitemCheckMethod reuses it as the parameter
    // list of every per-item method. Each input_check_<name> therefore has exactly the
    // six-argument signature and can be called with the same argument names.
    StringBuilder params_sb = new StringBuilder();
    params_sb.append(sfullclassname);
    params_sb.append(" ");
    params_sb.append(sid);
    params_sb.append(", ");
    params_sb.append(pfullclassname);
    params_sb.append(" ");
    params_sb.append(pid);
    params_sb.append(",");
    params_sb.append(CR);
    params_sb.append(basetab + "        ");
    params_sb.append("ActionParameter p, ");
    params_sb.append("JFCErrorManager manager, ");
    params_sb.append("Set itemSet, String ").append(statusVarName);
    sb.append(params_sb);
    sb.append(")");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("{");
    sb.append(CR);
    
    // Per-item methods cannot be written inside the input_check body, so they collect here and are
    // appended after that body is closed.
    StringBuilder msb_base = new StringBuilder();
    
    // Output Javacode that define array of 'Inhibit Pattern'
    {
      // <inhibit>
      if (inhibitlistMap.size() > 0) {
        // Arrays are emitted as local variables at the top of the six-argument input_check, in map
        // order. A list with no items is skipped entirely, so no empty "inhibit_<id>" array is
        // declared.
        Iterator<String> it = inhibitlistMap.keySet().iterator();
        while (it.hasNext()) {
          String key = it.next();
          Inhibitlist inhibitlist = inhibitlistMap.get(key);
          if (inhibitlist == null) continue;
          Inhibititem[] pattern = inhibitlist.getInhibititem();
          if (pattern == null || pattern.length == 0) continue;
          // Inhibitlist --> Inhibititem[]
          sb.append(basetab + "        ");
          sb.append("// " + inhibitlist.getId() + " inhibit pattern.");
          sb.append(CR);
          sb.append(basetab + "        ");
          sb.append("String[] ");
          sb.append("inhibit_");
          sb.append(inhibitlist.getId() + " = {");
          sb.append(CR);
          // A comma follows every element but the last. For items a and b this gives "a", then "b"
          // on the next line, inside "String[] inhibit_<id> = {" and "};".
          for (int i=0; i<pattern.length; i++) {
            sb.append(basetab + "            ");
            sb.append("\"");
            String s = pattern[i].getContent();
            // Backslashes and double quotes are escaped so the content stays inside the string
            // literal as written.
            s = StringUtils.replace(StringUtils.replace(s, "\\", "\\\\"), "\"", "\\\"");
            sb.append(s);
            if (i < pattern.length - 1) sb.append("\",");
            else sb.append("\"");
            sb.append(CR);
          }
          sb.append(basetab + "        ");
          sb.append("};");
          sb.append(CR);
          sb.append(CR);
        }
      }
      // </inhibit> 
    }
    //
    
    IModelChoice[] imc = model.getContent();
    // When the model has no content, no per-item calls or methods are produced, but the callScript
    // call and closing braces are still written.
    if (imc != null) {
      
      // rimc is the content of the referenced (or store) model, where each item's multiple,
      // hasChild and dualinputmethod settings are read.
      IModelChoice[] rimc = smodel.getContent();
      boolean isMultipleFlag = false;
      boolean skipFlag = false;
      boolean isDualinputMethodFlag = false;
      // In a condition model, the multiple and hasChild settings of the referenced items are not
      // applied, and nested names are checked through gCheckProcess instead of gHasChild.
      boolean isConditionModelFlag = "condition".equals(smodel.getType());
      
      for (int i = 0; i < imc.length; i++) {
        
        // These two flags are cleared for every item so that one item's settings do not route the
        // next item down the wrong path.
        isMultipleFlag = false;
        skipFlag = false;
        
        if (imc[i] instanceof Modelitem) {
          
          Modelitem item = (Modelitem) imc[i];
          
          if (AppSchemaUtil.isGenerationModelitem(item.getName(), smodel)) {
            continue;
          }
          
          Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(item);
          Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(item);
          // モデルアイテムが readonly または hidden のときは4つのスペース分インデントを追加
          String mtab = (control_readonly == null && control_hidden == null) ? "" : "    ";
          
          Modelitem ritem = null;
          // Looks for the referenced item with the same name. The first match ends the loop, and
          // its settings decide which generation path is taken below.
          for (int j = 0; j < rimc.length; j++) {

            if (rimc[j] instanceof Modelitem) {
              
              ritem = (Modelitem) rimc[j];
              
              if (item.getName().equals(ritem.getName())) {

                // A combo item is treated as multiple whatever its own multiple setting is, and it
                // is checked on its id (the "Id" content name) instead of its content.
                if ("combo".equals(ritem.getDualinputmethod())) {
                  isMultipleFlag = true;
                  skipFlag = false;
                  isDualinputMethodFlag = true;
                } else {
                  isDualinputMethodFlag = false;
                  if (!isConditionModelFlag) {
                    // hasChild marks an item whose own value is not checked here. Only its
                    // maxOccurs check is emitted, in the skipFlag branch.
                    isMultipleFlag = ritem.getMultiple();
                    skipFlag = ritem.getHasChild();
                  }
                }

                break;                
              }
            }
          }

          if (skipFlag) {
            // Items with children only get the maxOccurs check here.
            if (ritem != null && ritem.getMultiple() && ritem.getMaxOccurs() > 0) {
              // The maxOccurs code goes straight into a per-item method without passing through
              // gHelperCheckCodeModelitem, so it is not wrapped in readonly or hidden guards.
              HelperGenerator_maxOccurs hgt = new HelperGenerator_maxOccurs(
                  project, model, item, ritem);
              String checkcode = hgt.process(basetab + "    ");
              if (checkcode != null) {
                String varname = item.getName();
                gCallModelitemCheckMethod(sb, sid, pid, statusVarName, params_sb, msb_base, varname, checkcode);
              }
            }
            continue;
          }
          
          String elementname = item.getName();
          // A leading slash is dropped before the nesting test, so "/a/b" is handled like "a/b",
          // while "/a" counts as an unnested name.
          if (elementname.charAt(0) == '/') {
            elementname = elementname.substring(1);
          }
          
          StringBuilder sb0 = new StringBuilder();
          boolean childFlag = false;
          boolean writeFlag = false;
          
          // The route is chosen in this order: nested names outside condition models go to
          // gHasChild, combo items to gMultiple reading getId, multiple items to gMultiple reading
          // getContent, and everything else to gCheckProcess.
          if (elementname.indexOf("/") > 0 && !isConditionModelFlag) {
            childFlag = gHasChild(item, model, -1, basetab, sb0);
          } else if (isDualinputMethodFlag) {
            writeFlag = gMultiple(item, model, -1, basetab + "    " + mtab, "Id", sb0);
          } else if (isMultipleFlag) {
            writeFlag = gMultiple(item, model, -1, basetab + "    " + mtab, "Content", sb0);
          } else {
            // A nested name reaches this branch only in a condition model. It then starts at nest
            // level 0 so that its parent part names the holder variable, while an unnested name
            // starts at -1.
            int nestlevel = (elementname.indexOf("/") > 0) ? 0 : -1;
            writeFlag = gCheckProcess(item, model, nestlevel, isConditionModelFlag, basetab + "    " + mtab, sb0);
          }
          
          // varname stays null when the chosen generator wrote no task code. In that case sb0 is
          // dropped, including any loop blocks gHasChild opened but never closed.
          String varname = null;
          if (childFlag) {
            if (elementname.indexOf("/") > 0) {
              varname = SourceGenerator.getElementNameByNestLevel(elementname, 1);
            } else {
              varname = elementname;
            }
          } else if (writeFlag) {
            if (elementname.indexOf("/") > 0) {
              varname = SourceGenerator.getElementNameByNestLevel(elementname, 1);
            } else {
              varname = elementname;
            }
          }
           
          if (varname != null) {
            // sb0 holds the variable setup and task code. Readonly and hidden guards are added
            // around it before it becomes the body of an input_check_<varname> method.
            String checkcode = gHelperCheckCodeModelitem(
              basetab,
              smodel,
              item,
              control_readonly,
              control_hidden,
              sb0.toString());
            gCallModelitemCheckMethod(sb, sid, pid, statusVarName, params_sb, msb_base, varname, checkcode);
          }
        }
      }
    }
    //
    // Generates Javacode to call the model's script.
    //
    sb.append(CR);
    // Written after every item call, so the model's script runs once per input_check call, after
    // all item checks. It is called with the two objects and their ids as strings, for example
    // callScript(order, orderForm, "order", "orderForm", p).
    sb.append(basetab + "        ");
    sb.append("callScript(");
    sb.append(smodel.getId());
    sb.append(", ");
    sb.append(model.getId());
    sb.append(", \"");
    sb.append(smodel.getId());
    sb.append("\", \"");
    sb.append(model.getId());
    sb.append("\", p);");
    //
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    // The per-item methods are appended after the six-argument method's closing brace, so they sit
    // at class level next to it.
    sb.append(msb_base);

    return sb.toString();
  }

  /**
   * Writes a call such as "input_check_name(order, orderForm, p, manager, itemSet, status);" into
   * the main body. It also appends to msb_base a method "public void input_check_name(...) { if
   * (itemSet == null || itemSet.contains("name")) { ... } }". Two items that reduce to the same
   * varname produce two methods with the same name.
   */
  protected void gCallModelitemCheckMethod(StringBuilder sb, String sid, String pid,
      String statusVarName, StringBuilder params_sb, StringBuilder msb_base, String varname,
      String checkcode) {
    StringBuilder msb = new StringBuilder();
    msb.append("        ");
    msb.append("if (");
    // A null itemSet means every item is checked. Otherwise only items whose name is in the set
    // are checked, so one input_check call can validate part of a form.
    msb.append("itemSet == null");
    msb.append(" || itemSet.contains(\"");
    msb.append(varname);
    msb.append("\")");
    msb.append(") {");
    // checkcode is placed as is, and its own line breaks and indentation decide the layout inside
    // the if block.
    msb.append(checkcode);
    msb.append("        ");
    msb.append("}");
    msb.append(CR).append("    ");
    msb.append("}");
    msb.append(CR).append(CR);
    
    String methodname = "input_check_" + varname;
    sb.append("        ").append(methodname).append("(").append(sid).append(", "); 
    sb.append(pid).append(", p, manager, itemSet, ").append(statusVarName).append(");").append(CR);
    
    // The header is added last, once the body is built. It reuses the exact parameter text of the
    // six-argument input_check so that the call written into sb matches.
    msb.insert(0, "    public void " + methodname + "(" + params_sb.toString() + ") {" + CR);
    msb_base.append(msb);
  }

  /**
   * Wraps an item's check code in guards that depend on its readonly and hidden controls. With no
   * control, the code is returned unchanged. With one control, it is placed inside "if (ret)
   * {...}" after the control's preparation code. With both, there is a hidden pass and then a
   * readonly pass. The generated code reads ret, so each preparation snippet from
   * gPrepareIgnoringContainer must declare it.
   */
  protected String gHelperCheckCodeModelitem(String basetab, Model smodel, Modelitem item,
      Control control_readonly, Control control_hidden, String content) {
    StringBuilder msb = new StringBuilder();
    
    // readonlyかつhiddenの場合にチェック処理を分け、hiddenの場合はhiddenと同じ条件分岐内で、
    // readonlyの場合はreadonlyと同じ条件分岐内でチェックを行う
    
    if ((control_readonly != null || control_hidden != null) && 
        AppSchemaUtil.hasChildPart(item.getName())) {
      // _idSet is declared only for guarded items with a child part. It is read by the
      // "_isContainsId" lines that gHasChild writes for items with a control.
      msb.append(CR);
      msb.append(basetab + "            ");
      msb.append("Set<Integer> _idSet = new HashSet<Integer>();");
    }
    
    // The hidden pass runs first, and its ret is saved in _controlReadOnlyFlag. The readonly pass
    // runs only when that flag is true and the hidden pass recorded no error, so an item gets at
    // most one round of error reports.
    if (control_readonly != null && control_hidden != null) {
      // チェック処理を hidden, readonlyで分けて出力する
      msb.append(CR);
      msb.append(basetab + "            ");
      msb.append("boolean _alreadyCheckInControllHiddenFlag = false;");
      msb.append(CR);
      msb.append(basetab + "            ");
      msb.append("boolean _controlReadOnlyFlag = false;");
      msb.append(CR);
      
      // "p.errors.addJfcerror(_error);" でコード自動生成を分割
      
      String content4hidden = content;
      {
        // Each "p.errors.addJfcerror(_error);" in the hidden copy gains a following
        // "_alreadyCheckInControllHiddenFlag = true;" line. For example, "A addJfcerror B
        // addJfcerror C" becomes A, addJfcerror, flag, B, addJfcerror, flag, C. The text after the
        // last match is appended unchanged when indexOf returns -1.
        String InsertLine = "p.errors.addJfcerror(_error);";
        StringBuilder sbb = new StringBuilder();
        do {
          int ptr =  content4hidden.indexOf(InsertLine);
          if (ptr < 0) {
            sbb.append(content4hidden);
            content4hidden = sbb.toString();
            break;
          } else {
            sbb.append(content4hidden.substring(0, ptr + InsertLine.length()));
            sbb.append(CR).append(basetab + "                        ");
            sbb.append("_alreadyCheckInControllHiddenFlag = true;");
            content4hidden = content4hidden.substring(ptr + InsertLine.length());
          }
        } while (true);
      }
      
      {
        // The hidden pass sits in its own brace block so that the ret declared by its preparation
        // code does not collide with the ret that the readonly pass declares afterwards.
        msb.append(basetab + "            ");
        msb.append("{");
        msb.append(CR);
        
        String s1 = HelperGenerator_s2p_control
          .getInstance(model.getId(), project, this)
            .gPrepareIgnoringContainer(smodel,
                          model,
                          item,
                          control_hidden,
                          basetab + "        ");    
        msb.append(s1);
        msb.append(basetab + "                ");
        msb.append("_controlReadOnlyFlag = ret;").append(CR);
        
        msb.append(basetab + "                ");
        msb.append("if (ret) {");
        // The content is written one block deeper than it was generated for, so four spaces are
        // added after every line break to keep the indentation consistent.
        msb.append(StringUtils.replace(
            content4hidden, CR, CR + "    "));
        msb.append(basetab + "            ");
        msb.append("}");
        msb.append(CR);
        
        msb.append(basetab + "            ");
        msb.append("}");
        msb.append(CR);
      }
      
      msb.append(basetab + "            ");
      msb.append("if (_controlReadOnlyFlag) {");
      msb.append(CR);
      
      String s2 = HelperGenerator_s2p_control
        .getInstance(model.getId(), project, this)
          .gPrepareIgnoringContainer(smodel,
                        model,
                        item,
                        control_readonly,
                        basetab + "        ");
      msb.append(s2);
      msb.append(basetab + "                ");
      // The original content, without the flag assignments, is used here, because nothing after
      // the readonly pass reads the hidden flag.
      msb.append("if (!_alreadyCheckInControllHiddenFlag && ret) {");
      msb.append(StringUtils.replace(
          content, CR, CR + "    "));
      msb.append(basetab + "            ");
      msb.append("}");
      msb.append(CR);
      msb.append(basetab + "            ");
      msb.append("}");
      msb.append(CR);
      
    } else {
      // Readonly takes precedence when exactly one control is set. With neither, target_control is
      // null and the content is returned unwrapped.
      Control target_control = null;
      
      if (control_readonly != null) {
        target_control = control_readonly;
      } else {
        target_control = control_hidden;
      }
      if (target_control != null) {
        msb.append(CR);
        msb.append(HelperGenerator_s2p_control
          .getInstance(model.getId(), project, this)
            .gPrepareIgnoringContainer(smodel,
                          model,
                          item,
                          target_control,
                          basetab + "    "));
        msb.append(basetab + "            ");
        msb.append("if (ret) {");
      }
      msb.append(content);
      if (target_control != null) {
        msb.append(basetab + "            ");
        msb.append("}");
        msb.append(CR);
      }
    }
    
    return msb.toString();
  }
  
  /**
   * Builds the check tasks for one item, in the order their code will appear. The maxOccurs check
   * comes first, then the item's check elements in schema order, then the grouped chartype checks
   * (warnings before errors), then the store item's constraints, and finally the validator when no
   * range check exists. Returns an empty array when there is nothing to check.
   */
  protected HelperGeneratorTask[] getHelperGeneratorTask(Modelitem item,
      Model model) {
    
    // Constraints and the multiple and maxOccurs settings come from the store model's item with
    // the same name, while the check elements come from this model's item.
    Model smodel = AppSchemaUtil.getStoreModel(model);
    Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
    
    Constraint[] constraints = AppSchemaUtil.getConstraint(smitem);
    IModelitemChoice[] imic = item.getContent();
    Control control = AppSchemaUtil.getControlTypeIsHidden(item);
    HelperGeneratorTask hgt = null;
    
    List<HelperGeneratorTask> list = new ArrayList<HelperGeneratorTask>();
    Map<String, Chartype> chartypesWarn = new LinkedHashMap<String, Chartype>();
    Map<String, Chartype> chartypesError = new LinkedHashMap<String, Chartype>();
    {
      IRNode node = model.getIdrefAsIRNode();
      
      if (node != null && node instanceof Model) {
        Model parentmodel = (Model)node;
        boolean isConditionModelFlag = "condition".equals(parentmodel.getType());
        
        // maxOccurs is only checked for a multiple store item with a positive limit, and never
        // when the referenced model is a condition model.
        if (!isConditionModelFlag && smitem != null && smitem.getMultiple()
            && smitem.getMaxOccurs() > 0) {
          hgt = new HelperGenerator_maxOccurs(project, model, item, smitem);
          list.add(hgt);
          hgt = null;
        }
      }
    }
    
    boolean isRangeCheck = false;
    
    if (imic != null) {
      for (int j = 0; j < imic.length; j++) {
        hgt = null;
        if (imic[j] instanceof Embed) {
          hgt = new HelperGenerator_embed(model, item, (Embed) imic[j]);
        } else if (imic[j] instanceof Notnull) {
          // A notnull check on a hidden item is rejected with a logged error when the control has
          // no condition, and no task is created for it. With a condition, it becomes an ordinary
          // notnull task.
          if (control != null && StringUtils.isBlank(
            control.getCondition())) {
            Object[] o = { model.getId(), item.getName() };
            String m = rman.getValue("helper.illegal.notnull.control", o);
            logger.error(m);
          } else {
            hgt = new HelperGenerator_notnull(project, model, item,
                (Notnull) imic[j]);
          }
        } else if (imic[j] instanceof Notequal) {
          hgt = new HelperGenerator_notequal(project, model, item,
              (Notequal) imic[j]);
        } else if (imic[j] instanceof Same) {
          hgt = new HelperGenerator_same(project, model, item, (Same) imic[j]);
        } else if (imic[j] instanceof Limit) {
          hgt = new HelperGenerator_limit(project, model, item, (Limit) imic[j]);
        } else if (imic[j] instanceof Inhibit) {
          hgt = new HelperGenerator_inhibit(project, model, item,
              (Inhibit) imic[j]);
        } else if (imic[j] instanceof Chartype) {
          // Chartype elements are not turned into tasks one by one. They are grouped by content
          // value, so a repeated content keeps its first position and the last element's settings.
          String content = ((Chartype) imic[j]).getContent();
        
          // condition モデルでは mailaddress をチェックしない
          Model _model = (Model) model.getIdrefAsIRNode(); 
          if ("mailaddress".equals(content) && "condition".equals(_model.getType())) {
              continue;          
          }
  
          if (((Chartype) imic[j]).getWarning()) {
            chartypesWarn.put(content, (Chartype) imic[j]);
          } else {
            chartypesError.put(content, (Chartype) imic[j]);
          }
        
        } else if (imic[j] instanceof Regexp) {
          hgt = new HelperGenerator_regexp(project, model, item,
              (Regexp) imic[j]);
        } else if (imic[j] instanceof Consistency) {
          hgt = new HelperGenerator_consistency(project, model, item,
              (Consistency) imic[j]);
        } else if (imic[j] instanceof Range) {
          hgt = new HelperGenerator_range(project, model, item, (Range) imic[j]);
          isRangeCheck = true;
        } else if (imic[j] instanceof Checkurl) {
          hgt = new HelperGenerator_checkurl(project, model, item,
              (Checkurl) imic[j]);
        } else if (imic[j] instanceof CheckReference) {
          hgt = new HelperGenerator_checkReference(project, model, item,
              (CheckReference) imic[j]);
        } else if (imic[j] instanceof Filesize) {
          hgt = new HelperGenerator_filesize(project, model, item,
              (Filesize) imic[j]);
        } else if (imic[j] instanceof GenericCheck) {
          hgt = new HelperGenerator_generic_check(project, model, item,
              (GenericCheck) imic[j]);
        }
        
        if (hgt != null) {
          list.add(hgt);
        }
      }
    }
    
    // Create HelperGenerator objects for 'Chartype'
    
    if (chartypesWarn.size() > 0) {
      // The warning group comes first, and the trailing true marks it as warnings. At most two
      // chartype tasks are produced per item.
      list.add(new HelperGenerator_chartype(project, model, item,
          chartypesWarn, true));
    }
    
    if (chartypesError.size() > 0) {
      list.add(new HelperGenerator_chartype(project, model, item,
          chartypesError));
    }
    
    // All of the store item's constraints go to one task, which is skipped for condition models,
    // just as maxOccurs is.
    if (constraints != null && constraints.length > 0) {
      
      Model cmodel = (Model) model.getIdrefAsIRNode();
      if (!"condition".equals(cmodel.getType())) {
        list.add(new HelperGenerator_constraint(project, model,
            item, constraints));
      }
    }
    
    // A range check suppresses the validator task. Otherwise the validator is added only when it
    // reports itself valid.
    if (!isRangeCheck) {
      // <validator>
      HelperGenerator_validator validator = new HelperGenerator_validator(project, model, item);
      if (validator != null && validator.isValid()) {
        list.add(validator);
      }
    }
    
    if (list.size() == 0) return new HelperGeneratorTask[0];
    
    return list.toArray(new HelperGeneratorTask[0]);
  }
  
  /**
   * gCheckProcess is the entry point for an item outside loops. Passing loopv 0 tells
   * gCheckProcess0 that no loop variable is in scope.
   */
  protected boolean gCheckProcess(Modelitem item, Model model, int nestlevel,
      String basetab, StringBuilder sb) {
    return gCheckProcess0(item, model, nestlevel, false, basetab, sb, (char)0);
  }
  
  protected boolean gCheckProcess(Modelitem item, Model model, int nestlevel,
      boolean isConditionModelFlag,
      String basetab, StringBuilder sb) {
    return gCheckProcess0(item, model, nestlevel, isConditionModelFlag, basetab, sb, (char)0);
  }
    
  /**
   * Called by gHasChild from inside the generated loops. loopv is the loop variable of the
   * innermost loop, and it marks the code as nested.
   */
  protected boolean gCheckProcess2(Modelitem item, Model model, int nestlevel,
      String basetab, StringBuilder sb, char loopv) {
    return gCheckProcess0(item, model, nestlevel, false, basetab, sb, loopv);
  }
  
  /**
   * Writes code that reads the item's value into a local s, then runs every task's code on it, and
   * returns true only if tasks exist. Nothing is written when the item's class cannot be resolved
   * or it has no tasks. Inside loops it also closes the if and for blocks opened by gHasChild.
   */
  protected boolean gCheckProcess0(Modelitem item, Model model, int nestlevel,
      boolean isConditionModelFlag,
      String basetab, StringBuilder sb, char loopv) {
    
    boolean writeFlag = false;
    
    String elementname = item.getName();
    // prename names the object holding the value and postname the property read from it. For "a/b"
    // at nest level 0 they are a and b, so the value is read through a's getter for b.
    String prename = SourceGenerator.getElementNameByNestLevel(elementname,
        nestlevel);
    String postname = SourceGenerator.getElementNameByNestLevel(elementname,
        nestlevel + 1);
    String varname = prename;
    String methodname = postname;
    
    // In a condition model, or at the outermost level, the value is read directly from the model
    // object named by its id.
    if (varname == null || isConditionModelFlag) {
      varname = model.getId();
    }
    
    String post_mitem_classname = null;
    String post_fullname = SourceGenerator.getFullNameByNestLevel(elementname,
        nestlevel + 1);
    
    if (post_fullname != null) {
      Modelitem post_mitem = AppSchemaUtil.getModelitem(post_fullname, model);
      if (post_mitem != null) {
        post_mitem_classname = AppSchemaUtil.getModelitemClassname(post_mitem);
      }
    }
    
    // Without a class for the value's type, no declaration can be written. The method returns
    // false, and the caller then drops whatever sb0 holds.
    if (post_mitem_classname == null) {
      logger.error("unknown modelitem classname. model.name:" + model.getId() + " " + "modelitem.name:" + elementname);
      return writeFlag;
    }
    
    // --------------------
    
    String packagename = AppSchemaUtil.getPackagename(model, project);
    Modelitem mitem = null;
    {
      // 参照先モデル(list の場合はその参照先)から同名のモデルアイテムを取得.
      IRNode node = model.getIdrefAsIRNode();
      // For a list model the lookup moves one reference further, to the model the list itself
      // references.
      if (node != null && node instanceof Model) {
        Model smodel = (Model)node;
        if (smodel != null) {
          if ("list".equals(smodel.getType())) {
            node = smodel.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
              smodel = (Model)node;
            }
          }
          IModelChoice[] imc = smodel.getContent();
          if (imc != null) {
            int i = 0;
            for (i=0; i<imc.length; i++) {
              if (imc[i] instanceof Modelitem) {
                mitem = (Modelitem)imc[i];
                if (mitem.getName().equals(elementname)) {
                  break;
                }
              }
            }
            // 見つからなかった場合は null
            if (i == imc.length) {
              // The loop leaves mitem at the last Modelitem it saw even when no name matched, so
              // the full-length index is what tells a miss from a match.
              mitem = null;
            }    
          }
        }
      }    
    }
    // --------------------
    
    boolean isChildFlag = false;
    String mtab = "";
    // A non-zero loop variable means this code sits inside gHasChild's loops. It then reads from
    // "<name>_ary[loopv]" and is indented one step further.
    if (loopv != 0) {
      isChildFlag = true;
      mtab = "    ";
    }

    // Modelitem のチェックタスクを取得.
    HelperGeneratorTask[] hgt = getHelperGeneratorTask(item, model);
    // Items without tasks produce nothing here, so writeFlag stays false.
    if (hgt.length > 0) {
      String mitemtype = null;
      if (mitem != null) {
        mitemtype = mitem.getType();
        // A storeref that only references another item takes that item's type. Whether it is
        // treated as a reference value below depends on the type at the end of the reference.
        if ("storeref".equals(mitemtype.toLowerCase())) {
          Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(mitem);
          if (_rrelation != null) {
            Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                project, model.getId(), mitem);
            mitemtype = refmitem.getType();
          }
        }
      }
        
      String var_value = "values";
      if (!isChildFlag) {
        sb.append(CR);
      }
      sb.append(basetab + mtab + "        ");
      
      // Reference-typed items hold an array of choices, not a single value object, so their value
      // comes from the chosen entries. For any other type, s is the content of a single values
      // object.
      if (mitem != null && ("masterref".equals(mitemtype) || "storeref".equals(mitemtype))) {
        String rtype = null;
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (rel != null) {
          rtype = rel.getType();
        }
          
        // check の場合と そうでない場合で処理が異なる
        {
          sb.append(packagename);
          sb.append(post_mitem_classname);
          sb.append("[] values =");
          sb.append(CR);
          sb.append(basetab + mtab + "            ");
          sb.append(varname);
          if (isChildFlag) {
            sb.append("_ary");
            sb.append("[" + loopv + "]");
          }
          sb.append(JavaSourceGenerator.getterFullMethod(methodname));
          sb.append(";");
          sb.append(CR);
        }           
        // For a check relation, s stays null and the chosen entries are collected into targetSet,
        // where the tasks can read the whole selection.
        if ("check".equals(rtype)) {
          sb.append(basetab + mtab + "        ");
          sb.append("").append(CR);
          sb.append(basetab + mtab + "        ");
          sb.append("Set<").append(packagename).append(post_mitem_classname).append("> targetSet = new HashSet<");
          sb.append(packagename).append(post_mitem_classname).append(">();").append(CR);
          sb.append(basetab + mtab + "        ");
          sb.append("if (ArrayUtils.isNotEmpty(values)) {").append(CR);
          sb.append(basetab + mtab + "            ");
          sb.append("for (").append(packagename).append(post_mitem_classname).append(" targetValue : values) {").append(CR);
          sb.append(basetab + mtab + "                ");
          sb.append("if (targetValue.getChoose()) {").append(CR);
          sb.append(basetab + mtab + "                    ");
          sb.append("targetSet.add(targetValue);").append(CR);
          sb.append(basetab + mtab + "                ");
          sb.append("}").append(CR);
          sb.append(basetab + mtab + "            ");
          sb.append("}").append(CR);
          sb.append(basetab + mtab + "        ");
          sb.append("}").append(CR);
          sb.append(basetab + mtab + "        ");
          sb.append("String s = null;").append(CR);
          
        } else {
          
          // Inside loops, the store-side element "__<name>" is taken from the array gHasChild
          // declared. This assumes the store model's arrays were declared, which gHasChild does
          // only for a store model.
          if (isChildFlag) {
            Model smodel = AppSchemaUtil.getStoreModel(model);
            String spackagename = AppSchemaUtil.getPackagename(smodel, project);
            String pre_mitem_classname = null;
            String pre_fullname = SourceGenerator.getFullNameByNestLevel(
                elementname, nestlevel);
            if (pre_fullname != null) {
              Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname,
                  smodel);
              if (pre_mitem != null) {
                pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
              }
            }
            sb.append(basetab + mtab + "        ");
            sb.append(spackagename).append(pre_mitem_classname).append(" ");
            sb.append("__").append(varname).append(" = ");
            sb.append("__").append(varname).append("_ary[").append(loopv).append("]");
            sb.append(";").append(CR);
          }
          
          sb.append(basetab + mtab + "        ");        
          sb.append(packagename);
          sb.append(post_mitem_classname);
          sb.append(" value = null;");
          sb.append(CR);
          {
            // A single entry is used directly. Among several, the first entry that is chosen and
            // not marked NoId wins. For example, with entries [unchosen, chosen], value becomes
            // the second, and s becomes its id as a string.
            sb.append(basetab + mtab + "        ");
            sb.append("if (values != null && values.length > 0) {");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("if (values.length == 1) {");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append("value = values[0];");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append("for (int k=0; k<values.length; k++) {");
            sb.append(CR);
            sb.append(basetab + mtab + "                    ");
            sb.append("if (values[k].getChoose() && (! values[k].getNoId())) {");
            sb.append(CR);
            sb.append(basetab + mtab + "                        ");
            sb.append("value = values[k];");
            sb.append(CR);
            sb.append(basetab + mtab + "                        ");
            sb.append("break;");
            sb.append(CR);
            sb.append(basetab + mtab + "                    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("}");
            sb.append(CR);
            // With no relation other than ref, the first entry is the fallback when none is
            // chosen. So s is null only when the array is empty or a relation exists and nothing
            // is chosen.
            if (rel == null) {
              sb.append(basetab + mtab + "            ");
              sb.append("if (value == null) {");
              sb.append(CR);
              sb.append(basetab + mtab + "                ");
              sb.append("value = values[0];// relation-ref");
              sb.append(CR);
              sb.append(basetab + mtab + "            ");
              sb.append("}");
              sb.append(CR);
            }
            sb.append(basetab + mtab + "        ");
            sb.append("}");
            sb.append(CR);
            
            sb.append(basetab + mtab + "        ");
            sb.append("String s = (value != null) ?");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("String.valueOf(value.getId()) : null;");
            sb.append(CR);
            var_value = "value";
          }
        }
      } else {
          // If the getter returns null, an empty value object is created and set back on the
          // holder, so the tasks always have an object to mark with an error code. s then holds
          // its content.
          sb.append(packagename);
          sb.append(post_mitem_classname);
          sb.append(" values = null;");
          sb.append(CR);
          sb.append(basetab + mtab + "        ");
          sb.append("if (" + varname);
          if (isChildFlag) {
            sb.append("_ary");
            sb.append("[" + loopv + "]");
          }
          sb.append(JavaSourceGenerator.getterFullMethod(methodname));
          sb.append(" == null) {");
          sb.append(CR);
          sb.append(basetab + mtab + "            ");
          sb.append("values = new ");
          sb.append(packagename);
          sb.append(post_mitem_classname);
          sb.append("();");
          sb.append(CR);
          
          sb.append(basetab + mtab + "            ");
          sb.append(varname);
          if (isChildFlag) {
            sb.append("_ary");
            sb.append("[" + loopv + "]");
          }
          sb.append(".");
          sb.append(JavaSourceGenerator.setterMethod(methodname));
          sb.append("(values);");
          sb.append(CR);
          
          sb.append(basetab + mtab + "        ");   
          sb.append("} else {");
          sb.append(CR);
          sb.append(basetab + mtab + "            ");
          sb.append("values = ");
          sb.append(varname);
          if (isChildFlag) {
            sb.append("_ary");
            sb.append("[" + loopv + "]");
          }
          sb.append(JavaSourceGenerator.getterFullMethod(methodname));
          sb.append(";");
          sb.append(CR);
          sb.append(basetab + mtab + "        ");
          sb.append("}");
          sb.append(CR);
          
          sb.append(basetab + mtab + "        ");
          sb.append("String s = (values != null) ?");
          sb.append(" values.getContent() : null;");
          sb.append(CR);
      }
      
      // Each task's code is indented with the same prefix as the setup above. The replacement lets
      // task code that sets an error code on values work when the target is the single chosen
      // value.
      for (int i = 0; i < hgt.length; i++) {
        String s = hgt[i].process(basetab + mtab);

        if ("value".equals(var_value)) {
          // values は配列
          s = StringUtil.replace(s, "values.setErrorcode",
              "if (value != null) value.setErrorcode");
        }
        sb.append(s);
      }
      
      // Inside loops, the if/for pair that gHasChild opened for each level up to nestlevel is
      // closed once the task code is written.
      if (isChildFlag) {
        String ctab = basetab;
        // Closes one if/for pair per level from nestlevel down to 0, removing eight spaces per
        // level. For "a/b", nestlevel is 0 and one pair closes the loop over a_ary.
        for (int n = nestlevel; n >= 0; n--) {
          sb.append(ctab + "        ");
          sb.append("}");
          sb.append(CR);
        
          sb.append(ctab + "    ");
          sb.append("}");
          sb.append(CR);
          ctab = StringUtils.removeEnd(ctab, "        ");
        }
      }
      writeFlag = true;
    }
    
    return writeFlag;
  }
  
  /**
   * Writes one loop level for each path segment of a nested name, recursing until the last segment
   * is reached. It then hands over to gCheckProcess2, which writes the checks and closes all the
   * loops. It returns false when nesting is too deep or a class is unknown, and leaves any loops
   * it opened unclosed; the caller then discards the output.
   */
  protected boolean gHasChild(Modelitem item, Model model, int nestlevel, String basetab,
      StringBuilder sb) {
    String elementname = item.getName();
    Model smodel = (Model)model.getIdrefAsIRNode(); 
    String id = model.getId();
    String packagename = AppSchemaUtil.getPackagename(model, project);
    String sid = smodel.getId();
    String spackagename = AppSchemaUtil.getPackagename(smodel, project);
    
    // Level 0 uses loop variable i, and each deeper level uses the next letter. Seventeen levels
    // (0 to 16) are allowed, which ends at y.
    if (++nestlevel > 16) {
      logger.error(rman.getValue("helper.comment.nestover", model.getId()));
      return false;
    }
    //
    char loopv = (char)(0x69 + nestlevel);
    String prename = SourceGenerator.getElementNameByNestLevel(elementname,
        nestlevel);
    String postname = SourceGenerator.getElementNameByNestLevel(elementname,
        nestlevel + 1);
    String varname = prename;
    String methodname = postname;

    // With no segment after this one, the item itself is reached. The level is stepped back so
    // that gCheckProcess2 works on the parent segment with the innermost loop's variable. For
    // "a/b" that is level 0 and i.
    if (methodname == null) {
      nestlevel--;
      return gCheckProcess2(item, model, nestlevel, basetab, sb, (char)(0x69 + nestlevel));
    }

    String pre_mitem_classname = null;
    String pre_fullname = SourceGenerator.getFullNameByNestLevel(elementname,
        nestlevel);
    if (pre_fullname != null) {
      Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
      if (pre_mitem != null) {
        pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
      }
    }

      if (pre_mitem_classname == null) {
        logger.error("unknown modelitem classname. model.name:" + model.getId() + " " + "modelitem.name:" + elementname);
        return false;
      }
    
    // The array is always read from the model object named by the model's id, for example "a_ary =
    // form.getA();".
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append(packagename);
    sb.append(pre_mitem_classname + "[]");
    sb.append(" ");
    sb.append(varname + "_ary");
    sb.append(" = ");
    sb.append(CR);
    sb.append(basetab + "                ");
    sb.append(id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(";");
    sb.append(CR);
    //
    if (smodel.getType().equals("store")) {
      sb.append(basetab + "            ");
      sb.append(spackagename);
      sb.append(pre_mitem_classname + "[]");
      sb.append(" ");
      sb.append("__" + varname + "_ary");
      sb.append(" = ");
      sb.append(CR);
      sb.append(basetab + "                ");
      sb.append("(" + sid + " != null) ? ");
      sb.append(sid);
      sb.append(JavaSourceGenerator.getterFullMethod(varname));
      sb.append(" : null");
      sb.append(";");
      sb.append(CR);
    }
    // The loop over this level's array, whose two blocks gCheckProcess2 closes.
    sb.append(basetab + "            ").append("if (ArrayUtils.isNotEmpty(").append(varname).append("_ary)) {").append(CR);
    sb.append(basetab + "                ").append("for (int ").append(loopv).append("=0; ").append(loopv).append("<")
        .append(varname).append("_ary.length; ").append(loopv).append("++) {").append(CR);

    // For an item with a control, this records whether the store element's container id is in
    // _idSet. That set is declared by gHelperCheckCodeModelitem.
    if (AppSchemaUtil.hasControl(item)) {
      Modelitem c_mitem_id = AppSchemaUtil.getContainerIdItem(elementname, smodel);
      sb.append(basetab + "                    ");
      sb.append("boolean _isContainsId = ");
      sb.append("(_idSet.size() > 0 && _idSet.contains(__");
      sb.append(varname).append("_ary[").append(loopv).append("]");
      sb.append(JavaSourceGenerator.getterFullMethod(
          AppSchemaUtil.getChildPart(c_mitem_id.getName())));
      sb.append(")) ? true : false;");
      sb.append(CR);
    }
    // Each level indents eight spaces deeper, four for the if and four for the for.
    return gHasChild(item, model, nestlevel, basetab + "        ", sb);
  }
  
  /**
   * Writes a loop over an array-valued item and runs its tasks on each element, reading each
   * element through the getter named by contentname (getContent or getId). A notnull task gets
   * special handling. It returns gCheckProcess3's result, or false when the nesting limit or class
   * lookup fails.
   */
  protected boolean gMultiple(Modelitem item, Model model, int nestlevel,
      String basetab, String contentname, StringBuilder sb) {
    
    String elementname = item.getName();
    Model smodel = (Model)model.getIdrefAsIRNode(); 
    String id = model.getId();
    String packagename = AppSchemaUtil.getPackagename(model, project);
    String sid = smodel.getId();
    // A name ending in "jshparam" is looked up in the store model without its last nine characters
    // (the length of "xjshparam"). For example, "abc_jshparam" (12 characters) becomes "abc".
    String sitemname = (elementname.endsWith("jshparam")) ? 
        elementname.substring(0, elementname.length() - "xjshparam".length()) : elementname;
    Modelitem sitem = AppSchemaUtil.getModelitem(sitemname,
        AppSchemaUtil.getStoreModel(model));
    
    if (++nestlevel > 16) {
      logger.error(rman.getValue("helper.comment.nestover", model.getId()));
      return false;
    }
    //
    char loopv = (char)(0x69 + nestlevel);
    String prename = SourceGenerator.getElementNameByNestLevel(elementname,
        nestlevel);
    String varname = prename;

    String pre_mitem_classname = null;
    String pre_fullname = SourceGenerator.getFullNameByNestLevel(elementname,
        nestlevel);
    
    if (pre_fullname != null) {
      Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
      if (pre_mitem != null) {
        pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
      }
    }
          
    if (pre_mitem_classname == null) {
      logger.error("unknown modelitem classname. model.name:" + model.getId() + " " + "modelitem.name:" + elementname);
      return false;
    }
    
    // 'notnull' の特殊処理が必要
    HelperGenerator_notnull hg_notnull = null;
    // The notnull task is not run only per element. Its closing code, written after the loop,
    // decides emptiness for the array as a whole.
    HelperGeneratorTask[] hgt = getHelperGeneratorTask(item, model);
    if (hgt.length > 0) {
      for (int i = 0; i < hgt.length; i++) {
        if (hgt[i] instanceof HelperGenerator_notnull) {
          hg_notnull = (HelperGenerator_notnull) hgt[i];
          break;
        }
      }
    }
    
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append(packagename);
    sb.append(pre_mitem_classname + "[]");
    sb.append(" ");
    sb.append(varname + "_ary");
    sb.append(" = ");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append(id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(";");
    sb.append(CR);
    
    // Only the first Notnull inside each constraint is needed. The flag stays true once any
    // constraint contains one.
    boolean hasNotNullInConstraint = false;
    Constraint[] constraints = null;
    constraints = AppSchemaUtil.getConstraint(sitem);
    if (constraints != null) {
      for (Constraint constraint : constraints) {
        IConstraintChoice[] icc = constraint.getContent();
        for (int j=0; j<icc.length; j++) {
          if (icc[j] instanceof Notnull) {
            hasNotNullInConstraint = true;
            break;
          }
        }
      }
    }
    
    // For a combo item that must not be empty, a missing or empty array is replaced by one new
    // blank element. The loop then runs once, so the required check reports the empty input
    // instead of being skipped.
    if ("combo".equals(sitem.getDualinputmethod()) &&
          (hg_notnull != null || hasNotNullInConstraint)) {
      sb.append(basetab + "        ");
      sb.append("if (");
      sb.append(varname + "_ary");
      sb.append(" == null || ");
      sb.append(varname + "_ary");
      sb.append(".length == 0) {");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append(varname + "_ary");
      sb.append(" = new ");
      sb.append(packagename);
      sb.append(pre_mitem_classname).append("[1];").append(CR);
      sb.append(basetab + "            ");
      sb.append(varname + "_ary").append("[0]").append(" = new ");
      sb.append(packagename);
      sb.append(pre_mitem_classname).append("();").append(CR);
      sb.append(basetab + "        ");
      sb.append("}");
      sb.append(CR);
    }
    //
    if (smodel.getType().equals("store") &&
        !"combo".equals(sitem.getDualinputmethod())) {
      sb.append(basetab + "        ");
      sb.append(JavaSourceGenerator.getProperType(sitem.getType()) + "[]");
      sb.append(" ");
      sb.append("__" + varname + "_ary");
      sb.append(" = ");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("(" + sid + " != null) ? ");
      sb.append(sid);
      sb.append(JavaSourceGenerator.getterFullMethod(varname));
      sb.append(" : null");
      sb.append(";");
      sb.append(CR);
    }
    //
    if (hg_notnull != null) {
      sb.append(basetab + "        ");
      sb.append("boolean isNullFlag = true;");
      sb.append(CR);
    }
    sb.append(basetab + "        ");
    sb.append("String s = null;");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("if (ArrayUtils.isNotEmpty(");
    sb.append(varname + "_ary");
    sb.append(")) {").append(CR);
    
    sb.append(basetab + "            ");
    sb.append("for (int " + loopv + "=0; ");
    sb.append(loopv + "<");
    sb.append(varname + "_ary");
    sb.append(".length; ");
    sb.append(loopv + "++) {");
    sb.append(CR);
    
    // The element code is written one level deeper than the for line. The loop variable matches
    // the one written above, i at level 0.
    boolean ret = gCheckProcess3(item, model, nestlevel, hgt, basetab + "        ",
        sb, contentname, (char)(0x69 + nestlevel));
    
    sb.append(basetab + "            ");
    sb.append("}");
    sb.append(CR);
    
    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);
    
    // The notnull task's closing code runs after the non-empty block, so it sees isNullFlag after
    // every element has been checked, and still set when the array is empty or null.
    if (hg_notnull != null) {
      sb.append(hg_notnull.process_finish());
    }
    
    return ret;
  }
  
  /**
   * Writes the body of one loop pass: the element is taken as values, s gets the chosen content,
   * and then every task's code follows. It writes nothing and returns false when there are no
   * tasks.
   */
  protected boolean gCheckProcess3(Modelitem item, Model model, int nestlevel,
      HelperGeneratorTask[] hgt, String basetab, StringBuilder sb,
      String contentname, char loopv) {
    boolean writeFlag = false; 
    String elementname = item.getName();
    String varname = SourceGenerator
        .getElementNameByNestLevel(elementname, nestlevel);
    
    if (varname == null) {
      varname = model.getId();
    }
    String post_mitem_classname = AppSchemaUtil
        .getModelitemClassname(item);
    String packagename = AppSchemaUtil
        .getPackagename(model, project);
    
    if (hgt.length > 0) {
      sb.append(basetab + "        ");
      sb.append(packagename);
      sb.append(post_mitem_classname);
      sb.append(" values");
      sb.append(" = ");
      sb.append(varname).append("_ary[").append(loopv).append("]");
      sb.append(";");
      sb.append(CR);
      
      sb.append(basetab + "        ");
      sb.append("s = values.get").append(contentname).append("();");
      sb.append(CR);
      
      for (int i = 0; i < hgt.length; i++) {
        // setMulti is called before process so that each task writes its code for an array
        // element, not for a single value.
        hgt[i].setMulti(true);
        sb.append(hgt[i].process(basetab));
      }
      writeFlag = true;
    }    
    return writeFlag;
  }
  
  /**
   * Gives the name under which an error is registered. Nested names outside condition models get
   * an index, built from the loop variable i, that is meant to sit inside a generated string
   * literal. For example, "a/b" becomes a/b[" + i + "], which in the generated code "a/b[" + i +
   * "]" yields "a/b[2]" when i is 2.
   */
  public static String getName4ErrorManager(String name, Model pmodel) {
    if (!AppSchemaUtil.hasChildPart(name)) return name;
    Model smodel = (Model) pmodel.getIdrefAsIRNode();
    if ("condition".equals(smodel.getType())) return name;
    return name + "[\" + i + \"]";
  }
  
  /**
   * Both wrappers differ only in the generated variable, _warn or _error, whose content becomes
   * the error code.
   */
  public static void generateWarnCode(boolean multiFlag, Model pmodel, Modelitem item,
      Relation relation, StringBuilder sb, String basetab) {
    generateErrorCode0(multiFlag, pmodel, item, relation, sb, basetab, "_warn");
  }
  
  public static void generateErrorCode(boolean multiFlag, Model pmodel, Modelitem item,
        Relation relation, StringBuilder sb, String basetab) {
    generateErrorCode0(multiFlag, pmodel, item, relation, sb, basetab, "_error");
  }
  
  /**
   * Writes the statement that marks the checked value with an error code. In multi mode it marks
   * the current array element, and otherwise the values object or its first entry. The relation
   * type passed in decides whether anything is written.
   */
  private static void generateErrorCode0(boolean multiFlag, Model pmodel, Modelitem item,
      Relation relation, StringBuilder sb, String basetab, String objname) {
    boolean isMultipleContent = false;
    
    Model smodel = (Model) pmodel.getIdrefAsIRNode();
    
    // Outside condition models, the item's relation data is read from the store model.
    if (! "condition".equals(smodel.getType())) {
      smodel = AppSchemaUtil.getStoreModel(pmodel);
    }
    
    Modelitem item_s = AppSchemaUtil.getModelitem(item.getName(), smodel);
    
    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item_s);
    Relation ref_rel = AppSchemaUtil.getRelationTypeIsRef(item_s);
    
    String ref_mitem_type = null;
    
    // A non-ref relation keeps the item's own type, and isMultipleContent stays false. Only a ref
    // chain ending at a masterref or storeref item makes values an array.
    if (rel != null) {
      ref_mitem_type = item_s.getType();
    } else if (ref_rel != null) {
      Model ref_model = (Model) ref_rel.getIdrefAsIRNode();
      Modelitem ref_mitem = AppSchemaUtil.getModelitem(ref_rel.getName(), ref_model);
      
      // Follows ref relations from item to item until one has no ref relation, and takes that last
      // item's type. A chain A to B to C ends at C.
      while (true) {
        Relation __ref = AppSchemaUtil.getRelationTypeIsRef(ref_mitem);
        if (__ref == null) {
          ref_mitem_type = (ref_mitem != null) ? ref_mitem.getType() : null;
          
          if ("masterref".equals(ref_mitem_type) ||
              "storeref".equals(ref_mitem_type)) {
            isMultipleContent = true;
          }
          break;
        } 
        ref_model = (Model) __ref.getIdrefAsIRNode();
        ref_mitem = AppSchemaUtil.getModelitem(__ref.getName(), ref_model);
      }
    }
    
    String rtype = (relation != null) ? relation.getType() : null;
    
    if (!multiFlag) {
      // Nothing is written for radio or check relations, or for a ref relation on a model whose id
      // ends with "_ulp". Other unlisted relation types also write nothing.
      if (rtype == null || 
          ("ref".equals(rtype) && !pmodel.getId().endsWith("_ulp")) ||
          "combo".equals(rtype)) {
        sb.append(basetab);
        // When values is an array, the code first checks that it is not empty and then marks only
        // its first entry.
        if (isMultipleContent) {
          // 配列が空でないことを確認
          sb.append("if (ArrayUtils.isNotEmpty(values)) {");
        } else {
          sb.append("if (values != null) {");
        }
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("values");
        if (isMultipleContent) {
          sb.append("[0]");
        }
        sb.append(".setErrorcode(").append(objname)
        .append(".getContent());");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
      } else if ("radio".equals(rtype)) {
      } else if ("check".equals(rtype)) {
      }              
    } else {
      // In multi mode the element is addressed as "<itemName>_ary[i]" with no null guard, which
      // relies on the enclosing generated loop using i as its variable.
      sb.append(basetab);
      sb.append(item.getName() + "_ary[i].setErrorcode(").append(objname)
        .append(".getContent());");
      sb.append(CR);
    }             
  }
}
