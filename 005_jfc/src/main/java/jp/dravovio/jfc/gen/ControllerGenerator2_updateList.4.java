/*
 * Generates the Java source text of a list-update controller's do_copy handler and its
 * isUpdatable, isDeletable, isInsertable and isCopyable permission methods. gDoCopy appends the
 * handler line by line into a StringBuilder, using the smodel schema for the row data class, the
 * rmodel schema for the list bean and its helper, and the inherited fields project, rman, hsb and
 * CR. The generated handler works on state held in p.pageMap under keys built from rmodel's id.
 * gIsXXXable collects its lines in a list, and append writes them out with indentation.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.commons.lang.StringUtils;

/**
 * Adds the copy and permission generators to the list-display generator it extends.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {
  
  /**
   * Returns the whole do_copy(ActionParameter) override as text. The action argument is not read
   * here. The generated method reads a row index from an action name such as "ULCopy_3", builds a
   * new item from that row, and files it, together with a copy of the source row, in per-key lists
   * held in page state.
   */
  protected String gDoCopy(Action action, Model smodel, Model rmodel) {
    StringBuilder sb = new StringBuilder();
    // rid is the suffix of every pageMap key the generated code uses. For example, rid "order"
    // gives the keys "insert_order", "insert_src_order" and "datas_order", and the list bean is
    // stored under "order" itself.
    String rid = rmodel.getId();
    String rclassname = AppSchemaUtil.getClassname(rmodel);
    // rpackagename is written directly in front of rclassname and "Item", with nothing between
    // them, to form the generated type names.
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    
    // do_copy(ActionParameter p)メソッドコメント
    String[] msg_param = {
      "p ActionParameter"
    };
    // The same array feeds both the doc comment and the throws clause, so the two always list the
    // same exceptions.
    String[] msg_exception = {
      "IOException", "ServletException"
    };
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.copy", classname),
        msg_param, null, msg_exception));
    
    // do_copyメソッド本体
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    "); // @Override付加
    sb.append("    "); sb.append("public void do_copy(ActionParameter p) "); sb.append(CR);
    sb.append("        "); sb.append("throws ");
    // All names but the last are written with a trailing ", ", and the last is written bare,
    // giving "throws IOException, ServletException". This relies on the array having at least one
    // entry.
    for(int i = 0; i < msg_exception.length - 1; i++) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
    sb.append("    "); sb.append("{"); sb.append(CR);
    // The "first" hook text comes before any generated logic, so user code runs before the update
    // objects are stored.
    sb.append(gHook("do_copy","first","        ", hsb));
    sb.append("        "); sb.append("// "); sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject")); sb.append(CR);
    // The method name is built from rid through capFirst, and the call is emitted ahead of every
    // pageMap read.
    sb.append("        "); sb.append("storeUpdate"+capFirst(rid)+"(p);"); sb.append(CR);
    sb.append(CR);
    // The generated code creates the map only when it is absent and puts it back into pageMap, so
    // repeated copies add to the same map instead of replacing earlier ones.
    sb.append("        "); sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_"+rid+"\");"); sb.append(CR);
    sb.append("        "); sb.append("if (insertMap == null) {"); sb.append(CR);
    sb.append("            "); sb.append("insertMap = new HashMap();"); sb.append(CR);
    sb.append("            "); sb.append("p.pageMap.put(\"insert_"+rid+"\", insertMap);"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append(CR);
    sb.append("        "); sb.append("Map<String, List<"+classname+">> insertSrcMap = " +
        "(Map<String, List<"+classname+">>) p.pageMap.get(\"insert_src_"+rid+"\");"); sb.append(CR);
    sb.append("        "); sb.append("if (insertSrcMap == null) {"); sb.append(CR);
    sb.append("            "); sb.append("insertSrcMap = new HashMap<String, List<"+classname+">>();"); sb.append(CR);
    sb.append("            "); sb.append("p.pageMap.put(\"insert_src_"+rid+"\", insertSrcMap);"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append(CR);
    // If the list bean is missing from pageMap, the generated method logs and returns before it
    // touches anything else.
    sb.append("        "); sb.append(rpackagename); sb.append(rclassname); sb.append(" _listp ="); sb.append(CR);
    sb.append("            "); sb.append("("); sb.append(rpackagename); sb.append(rclassname); sb.append(")"); sb.append(CR);
    sb.append("                "); sb.append("p.pageMap.get(\""+rid+"\");"); sb.append(CR);
    sb.append("        "); sb.append("if (_listp == null) {"); sb.append(CR);
    sb.append("            "); sb.append("logger.debug(\"_listp is null\");"); sb.append(CR);
    sb.append("            "); sb.append("return;"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append(CR);
    // The generated code reads datas.get(num) with the same index used for _listp.getItem(num), so
    // datas rows must line up with the bean's items.
    sb.append("        "); sb.append("List<"+classname+"> datas = (List<"+classname+">) p.pageMap.get(\"datas_"+rid+"\");"); sb.append(CR);
    sb.append("        "); sb.append("if (datas == null) {"); sb.append(CR);
    sb.append("            "); sb.append("logger.debug(\"datas is null\");"); sb.append(CR);
    sb.append("            "); sb.append("return;"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append(CR);
    sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname(rmodel, project)); sb.append(" ulphelper ="); sb.append(CR);
    sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)); sb.append(";"); sb.append(CR);
    sb.append(CR);
    // Only actions prefixed "ULCopy_" are accepted, and the rest of the name is the row index.
    // "ULCopy_2" gives num 2, "ULCopy_x" logs "illegal number" and returns, and "ULCopy_5" with
    // sizeItem 5 fails the range check.
    sb.append("        "); sb.append("if (!p.action.startsWith(\"ULCopy_\")) {"); sb.append(CR);
    sb.append("            "); sb.append("logger.error(\"illegal action \"+p.action);"); sb.append(CR);
    sb.append("            "); sb.append("return;"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append("        "); sb.append("String numstr = p.action.substring(\"ULCopy_\".length());"); sb.append(CR);
    sb.append("        "); sb.append("int num;"); sb.append(CR);
    sb.append("        "); sb.append("try {"); sb.append(CR);
    sb.append("            "); sb.append("num = Integer.parseInt(numstr);"); sb.append(CR);
    sb.append("        "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
    sb.append("            "); sb.append("logger.error(\"illegal number \"+numstr);"); sb.append(CR);
    sb.append("            "); sb.append("return;"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append("        "); sb.append("if (num < 0 || num >= _listp.sizeItem()) {"); sb.append(CR);
    sb.append("            "); sb.append("logger.error(\"illegal number range \"+num+\" size:\"+_listp.sizeItem());"); sb.append(CR);
    sb.append("            "); sb.append("return;"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append("        "); sb.append(rpackagename); sb.append("Item item ="); sb.append(CR);
    sb.append("            "); sb.append("_listp.getItem(num);"); sb.append(CR);
    sb.append(CR);
    // pkey selects which insert list the copy joins, and pkeygroupnum gives its position inside
    // that list.
    sb.append("        "); sb.append("String pkey = item.getJfcpkey();"); sb.append(CR);
    sb.append("        "); sb.append("int pkeygroupnum = item.getJfcpkeygroupnum();"); sb.append(CR);
    sb.append(CR);
    
    // The target items come from smodel's copy action. gCreateTargetItemSet emits the code that
    // declares _targetItemSet, which both branches below pass to the helper.
    Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "copy");
    Set<String> targetItemSet = ControllerGenerator2_copy.createTargetitemset(smodel, copy_action);
    gCreateTargetItemSet(targetItemSet, sb, "        ");
    sb.append(CR);
    
    Map<String, Modelitem> icopyActionMap = AppSchemaUtil.getIcopyActionMap(smodel);
    // With no icopy items, the new item is filled directly by ulphelper.setValue, from the row's
    // UPDATE view into the SHOW view. Otherwise the row is converted to the data class, copied,
    // and converted back. Both branches declare a variable named newitem, which the lines after
    // them rely on.
    if (icopyActionMap.size() == 0) {
      sb.append("        "); sb.append(rpackagename); sb.append("Item newitem ="); sb.append(CR);
      sb.append("            "); sb.append("new "); sb.append(rpackagename); sb.append("Item();"); sb.append(CR);
      sb.append("        "); sb.append("ulphelper.setValue(item, ulphelper.UPDATE, newitem, ulphelper.SHOW, p, _targetItemSet);"); sb.append(CR);
    } else {
      {
        // With id "item01" and classname X, this emits "X _item01 = ulphelper.p2s(item, p, new
        // X(), _targetItemSet);".
        sb.append("        "); sb.append(classname).append(" ").append("_").append(id).append(" = ");
        sb.append("ulphelper.p2s(item, p, new ").append(classname).append("(), _targetItemSet);").append(CR);
        
        sb.append("        ");
        sb.append(classname).append(" ").append("_new_").append(id).append(" = new ").append(classname).append("();").append(CR);
        
        // copy and then copyUsingFormula are called on the same source and target pair, in that
        // order, before the result is turned back into an item with s2p.
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(".copy(_").append(id).append(", _new_").append(id).append(", _targetItemSet, p);").append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(".copyUsingFormula(_").append(id).append(", _new_").append(id).append(", _targetItemSet, p);").append(CR);
        
        sb.append("        "); sb.append(rpackagename).append("Item newitem = ulphelper.s2p("
            +"_new_"+id+", p, ulphelper.SHOW);").append(CR);
      }
    }
    // The copy keeps the original's pkey. Its update type stays "insert" when the copied row was
    // itself a pending insert, and is "copy" otherwise.
    sb.append("        "); sb.append("newitem.setJfcpkey(pkey);"); sb.append(CR);
    sb.append("        "); sb.append("if (\"insert\".equals(item.getJfcupdatetype())) {"); sb.append(CR);
    sb.append("            "); sb.append("newitem.setJfcupdatetype(\"insert\");"); sb.append(CR);
    sb.append("        "); sb.append("} else {"); sb.append(CR);
    sb.append("            "); sb.append("newitem.setJfcupdatetype(\"copy\");"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append(CR);
    sb.append("        "); sb.append("List insertitemlist = (List)insertMap.get(pkey);"); sb.append(CR);
    sb.append("        "); sb.append("if (insertitemlist == null) {"); sb.append(CR);
    sb.append("            "); sb.append("insertitemlist = new ArrayList();"); sb.append(CR);
    sb.append("            "); sb.append("insertMap.put(pkey, insertitemlist);"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    // An out-of-range position becomes an append. With a list of size 2, pkeygroupnum 5 or -1
    // becomes 2, while pkeygroupnum 1 inserts at index 1 and shifts the later entries.
    sb.append("        "); sb.append("if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {"); sb.append(CR);
    sb.append("            "); sb.append("pkeygroupnum = insertitemlist.size();"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append("        "); sb.append("insertitemlist.add(pkeygroupnum, newitem);"); sb.append(CR);
    sb.append(CR);
    // The source row goes through classname's copy constructor and is added at the same pkey and
    // index as newitem, so each insertSrcMap list stays parallel to its insertMap list.
    sb.append("        "); sb.append(classname+" value = datas.get(num);"); sb.append(CR);
    sb.append("        "); sb.append("value = new "+classname+"(value);"); sb.append(CR);
    sb.append("        "); sb.append("List<"+classname+"> insertsrclist = " +
                            "(List<"+classname+">) insertSrcMap.get(pkey);"); sb.append(CR);
    sb.append("        "); sb.append("if (insertsrclist == null) {"); sb.append(CR);
    sb.append("            "); sb.append("insertsrclist = new ArrayList<"+classname+">();"); sb.append(CR);
    sb.append("            "); sb.append("insertSrcMap.put(pkey, insertsrclist);"); sb.append(CR);
    sb.append("        "); sb.append("}"); sb.append(CR);
    sb.append("        "); sb.append("insertsrclist.add(pkeygroupnum, value);"); sb.append(CR);
    sb.append(CR);
    // countCorrectdatanum runs after both lists have been updated, and the "finish" hook follows
    // it.
    sb.append("        "); sb.append("countCorrectdatanum(p);"); sb.append(CR);
    sb.append(gHook("do_copy","finish","        ", hsb));
    sb.append("    "); sb.append("}"); sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }
  
  
  /**
   * Generates the isUpdatable/isDeletable/isInsertable/isCopyable methods
   * for the actions that the model uses.
   */
  protected String gIsXXXable(Action action, Model smodel, Model rmodel) {
    // Each enabled check adds five lines and an empty string, and the empty string becomes a blank
    // line between methods. If no check is enabled, the result is an empty string.
    List<String> codes = new ArrayList<>();
    
    // isUpdatable()
    if (isUseUpdate(smodel)) {
      // The generated method creates the process bean named for the model and the "update" action,
      // hands it p, and returns its isValidPermission result. The three blocks below follow the
      // same pattern for delete, insert and copy.
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "update", action1, project);
      codes.addAll(Arrays.asList(new String[] {
          "public boolean isUpdatable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""}));
    }
    
    // isDeletable()
    if (isUseDelete(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "delete", action1, project);
      codes.addAll(Arrays.asList(new String[] {
          "public boolean isDeletable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();", "}",
          ""}));
    }
    
    // isInsertable()
    if (isUseInsert(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "insert", action1, project);
      codes.addAll(Arrays.asList(new String[] {
          "public boolean isInsertable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""}));
    }
    
    // isCopyable()
    if (isUseCopy(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "copy");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "copy", action1, project);
      codes.addAll(Arrays.asList(new String[] {
          "public boolean isCopyable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""}));
    }
    StringBuilder sb = new StringBuilder();
    // Each generated line is indented by four spaces, which places the methods at class-member
    // depth.
    append(sb, "    ", codes);
    return sb.toString();
  }
  
  
  /**
   * Null entries are skipped entirely and produce no line break. Blank entries produce a bare line
   * break with no indentation, so blank lines carry no trailing spaces. Every other entry is
   * written as tab, then the code, then CR.
   */
  protected void append(StringBuilder sb, String tab, List<String> codes) {
    for (String code: codes) {
      if (code == null) {
        continue;
      }
      if (StringUtils.isNotBlank(code)) {
        sb.append(tab);
        sb.append(code);
      }
      sb.append(CR);
    }
  }
}
