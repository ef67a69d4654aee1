/*
 * Generates Java source text into a StringBuilder for the "copy" sub task. In this task, items of
 * a model reference another model (rmodel), and the emitted code fetches that referenced object
 * through a ProcessBean and copies its values into the current object. process0_body drives the
 * output: a guard, the bean creation, the parameter code from gSetParameter, and then one of two
 * copy forms. The first rebuilds a container array row by row from an array of the referenced
 * object. The second fills every row of an existing container array with one referenced value.
 * getDefineKeyNameList reports the names that the copy writes.
 */
package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.AppSchemaUtil.createNewProcessBeanInstanceCode;
import static jp.dravovio.jfc.gen.AppSchemaUtil.decompositePrimaryKey;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getChildPart;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getContainerIdItem;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getForeignKey;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getModelitem;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getModelitemClassname;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getModelitemCompleteMatch;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getModelitemType;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getPackagename;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getParentPart;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getPrimaryKey;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getRelatedLastRelation;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getRelation;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getRelationTypeExceptRef;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getRelationTypeIsRef;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getRoleid;
import static jp.dravovio.jfc.gen.AppSchemaUtil.getStoreModel;
import static jp.dravovio.jfc.gen.AppSchemaUtil.hasChildPart;
import static jp.dravovio.jfc.gen.AppSchemaUtil.isCompositePrimaryKey;
import static jp.dravovio.jfc.gen.AppSchemaUtil.setAutocalcReferenceModelitemName;
import static jp.dravovio.jfc.gen.HelperGenerator.getPackageNameAsJavaRule;
import static jp.dravovio.jfc.gen.JavaSourceGenerator.checkFullMethod;
import static jp.dravovio.jfc.gen.JavaSourceGenerator.clearMethod;
import static jp.dravovio.jfc.gen.JavaSourceGenerator.getterFullMethod;
import static jp.dravovio.jfc.gen.JavaSourceGenerator.getterFullMethodAsObject;
import static jp.dravovio.jfc.gen.JavaSourceGenerator.isBasicType;
import static jp.dravovio.jfc.gen.JavaSourceGenerator.setterMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * copy
 * 
 */
public class HelperGeneratorSubTask_copy extends HelperGeneratorSubTask_copy_resolv_base {

  /**
   * Instance logger; it records a missing container in getDefineKeyNameList and composite key
   * mismatches in process0_body.
   */
  protected Logger logger =
      LogManager.getLogger(HelperGeneratorSubTask_copy.class.getName());

  /**
   * Task type name returned by getType.
   */
  public static final String Type = "copy";

//------------------------------------------------------------------------------
//メソッド定義
//------------------------------------------------------------------------------
  /**
   * copyメソッドを取得する
   */
  public static String[] getCopyMethods(String resolv_modelid, String target_modelid) {
    // Copy methods are the same as resolve methods; both arguments are passed through unchanged.
    return getResolvMethods(resolv_modelid, target_modelid);
  }

//------------------------------------------------------------------------------
//    生成
//------------------------------------------------------------------------------
  public HelperGeneratorSubTask_copy(Project project, Model model,
      Set<Modelitem> itemSet, String targetclass, StringBuilder sb) {
    // The short form never asks for resolve methods, because it passes false for
    // isCreateResolvMethod.
    this(project, model, itemSet, targetclass, sb, false);
  }

  /**
   * コンストラクタ
   */
  public HelperGeneratorSubTask_copy(Project project, Model model,
      Set<Modelitem> itemSet, String targetclass, StringBuilder sb, boolean isCreateResolvMethod) {
    // All state (project, model, item set, target class, output buffer) is handed to the base
    // class, which the generation methods below read through fields such as model and project.
    super(project, model, itemSet, targetclass, sb, isCreateResolvMethod);
  }

  @Override
  public String getType() {
    return Type;
  }

  @Override
  public List<String> getDefineKeyNameList(String id, String classname, Model rmodel, Modelitem item,
      String rmodel_id, String pbean, String rmodel_classname, String pname,
      String cname, boolean isChildFlag, String p_classname, String c_classname) {

    // Order is fixed: first the container name, then the auto-key child name, then each copied
    // child name, so callers can rely on the first two positions.
    List<String> list = new ArrayList<String>();
    list.add(pname);
    // The relateditem of item's reference relation decides which container items count as copies
    // from rmodel.
    Relation rel = getRelationTypeIsRef(item);
    String relateditem = rel.getRelateditem();
    Modelitem mitem_ct = getModelitem(pname, model);
    // When pname names no item of model, an error is logged and an empty list is returned rather
    // than a partial one.
    if (mitem_ct == null) {
      Object[] o = { model.getId(), pname };
      logger.error(rman.getValue("helper.comment.copy.container.notfound", o));
      return new ArrayList<String>();
    }
    String containername = mitem_ct.getName();
    String autoid_name = null;
    IModelChoice[] mic = model.getContent();
    // Takes the first item directly under the container whose autokey is set; its child part is
    // the row-number item. When there is none, autoid_name stays null and null is still added as
    // the second entry.
    for (int i = 0; i < mic.length; i++) {
      if (mic[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem) mic[i];
        if (getParentPart(mitem.getName()).equals(containername)
           && mitem.getAutokey()) {
          String _s = mitem.getName();
          autoid_name = getChildPart(_s);
          break;
        }
      }
    }
    list.add(autoid_name);

    // Second pass: a container item is listed only if its reference relation targets rmodel_id
    // through the same relateditem as item. Items without a reference relation are skipped.
    for (int i = 0; i < mic.length; i++) {
      if (mic[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem) mic[i];
        if (getParentPart(mitem.getName()).equals(containername)) {
          Relation _rel = getRelationTypeIsRef(mitem);
          if (_rel == null) {
            continue;
          }
          if (rmodel_id.equals(_rel.getIdref())
              && relateditem.equals(_rel.getRelateditem())) {
            list.add(getChildPart(mitem.getName()));
          }
        }
      }
    }
    return list;
  }

  @Override
  public void process0_body(String id, String classname, Model rmodel, Modelitem item,
      String rmodel_id, String pbean, String rmodel_classname, String pname,
      String cname, boolean isChildFlag, String p_classname, String c_classname,
      List<String> list, StringBuilder sb) {
    // basetab stays empty, so every emitted line uses only the fixed indentation written before
    // it.
    String basetab = "";
    Relation rel = getRelationTypeIsRef(item);
    String _name = rel.getName();
    String pname0 = null;
    String cname0 = null;
    // A relation name with a child part means the source is child cname0 of array item pname0 in
    // rmodel. Otherwise the whole name is a plain rmodel item, pname0 stays null, and the
    // generated code takes the fill branch instead of the rebuild branch.
    if (hasChildPart(_name)) {
      pname0 = getParentPart(_name);
      cname0 = getChildPart(_name);
    } else {
      pname0 = null;
      cname0 = _name;
    }
    Modelitem item_pname = (pname0 != null ? getModelitem(pname0, rmodel) : null);
    String p_classname0 = (item_pname != null ? getModelitemClassname(item_pname) : null);
    // rmodel's package prefix is only needed when the rmodel array type is emitted, which happens
    // only when pname0 is set.
    String p_packagename0 = (item_pname != null ? getPackagename(rmodel, project) : null);
    String p_packagename = getPackagename(model, project);
    String relateditem = rel.getRelateditem();
    Modelitem mitem_ct = (pname != null ? getModelitem(pname, model) : null);
    String containername = (mitem_ct != null ? mitem_ct.getName() : null);
    String autoid_name = null;
    IModelChoice[] mic = null;
    // Same auto-key search as in getDefineKeyNameList. It is skipped when the container is
    // missing, leaving both mic and autoid_name null.
    if (containername != null) {
      mic = model.getContent();
      for (int i = 0; i < mic.length; i++) {
        if (mic[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem) mic[i];
          if (getParentPart(mitem.getName()).equals(containername)) {
            if (mitem.getAutokey()) {
              String _s = mitem.getName();
              autoid_name = getChildPart(_s);
              break;
            }
          }
        }
      }
    }
    // Emitted guard: when the caller limited the run to targetItemSet but supplied no reference
    // items, the generated method returns before any bean is created.
    sb.append("        " + basetab); sb.append("if (targetItemSet != null");
     sb.append(" && (refTargetItemSet == null || refTargetItemSet.size() == 0)");
     sb.append(")"); sb.append(CR);
    sb.append("            " + basetab); sb.append("return;"); sb.append(CR);
    // The emitted bean is built for pbean in the package of model and receives the action
    // parameter p. The parameter code from gSetParameter follows before process is called.
    sb.append("        " + basetab); sb.append("ProcessBean pbean = ");
    sb.append(createNewProcessBeanInstanceCode(pbean, getPackageNameAsJavaRule(project, model)));
    sb.append(";"); sb.append(CR);
    sb.append("        " + basetab); sb.append("pbean.setActionParameter(p);"); sb.append(CR);
    gSetParameter(id, rmodel.getId(), classname, pname, cname, rmodel, sb, basetab);
    sb.append("        " + basetab); sb.append("try {"); sb.append(CR);

    // When item's foreign key is the primary key, the generated code reuses the request attribute
    // __jfc_fkeyparent if it is already an instance of rmodel's class. Only otherwise does it run
    // the bean, so the parent is not fetched a second time.
    if (isForeignKeyPrimaryKey(item, rmodel)) {
      sb.append("            " + basetab); sb.append("Object __jfc_fkeyparent = p.request.getAttribute(\"__jfc_fkeyparent\");"); sb.append(CR);
      sb.append("            " + basetab); sb.append("Object op;"); sb.append(CR);
      sb.append("            " + basetab); sb.append("if (__jfc_fkeyparent == null");
      sb.append(" || !(__jfc_fkeyparent instanceof "); sb.append(rmodel_classname); sb.append(")");
      sb.append(") {"); sb.append(CR);
      sb.append("                " + basetab); sb.append("op = pbean.process();"); sb.append(CR);
      sb.append("            " + basetab); sb.append("} else {"); sb.append(CR);
      sb.append("                " + basetab); sb.append("op = __jfc_fkeyparent;"); sb.append(CR);
      sb.append("            " + basetab); sb.append("}"); sb.append(CR);
    } else {
      sb.append("            " + basetab); sb.append("Object op = pbean.process();"); sb.append(CR);
    }
    // All copying is emitted inside this instanceof check, so a null or differently typed bean
    // result leaves the target object unchanged.
    sb.append("            " + basetab); sb.append("if (op != null && op instanceof "); sb.append(rmodel_classname); sb.append(") {"); sb.append(CR);
    sb.append("                " + basetab); sb.append(rmodel_classname); sb.append(" "); sb.append(rmodel_id); sb.append(" = ("); sb.append(rmodel_classname); sb.append(")op;"); sb.append(CR);
    // Rebuild branch: the generated code builds a fresh list of pname rows from rmodel's pname0
    // array. It keeps the current rows in org_<pname>_ary so that their stored values can be
    // carried over afterwards.
    if (pname0 != null) {
      sb.append("                " + basetab); sb.append(p_packagename0); sb.append(p_classname0);sb.append("[]"); sb.append(" "); sb.append(pname0+"_ary"); sb.append(" = "); sb.append(rmodel_id); sb.append(getterFullMethod(pname0)); sb.append(";"); sb.append(CR);
      sb.append("                " + basetab); sb.append(p_packagename); sb.append(p_classname);sb.append("[]"); sb.append(" "); sb.append("org_"+pname+"_ary"); sb.append(" = "); sb.append(id); sb.append(getterFullMethod(pname)); sb.append(";"); sb.append(CR);
      sb.append("                " + basetab); sb.append("List<"); sb.append(p_packagename); sb.append(p_classname); sb.append(">"); sb.append(" "); sb.append("_"+pname+"_list"); sb.append(" ="); sb.append(CR);
      sb.append("                    " + basetab); sb.append("new "); sb.append("ArrayList<"); sb.append(p_packagename); sb.append(p_classname);sb.append(">();"); sb.append(CR);
      sb.append("                " + basetab); sb.append(p_packagename); sb.append(p_classname); sb.append(" "); sb.append("_"+pname); sb.append(" = null;"); sb.append(CR);
      // An empty or null source array makes the generated code clear the target container and
      // return without building rows.
      sb.append("                " + basetab); sb.append("if ("); sb.append("ArrayUtils.isEmpty("); sb.append(pname0+"_ary"); sb.append(")) {"); sb.append(CR);
      sb.append("                    " + basetab); sb.append(id); sb.append("."); sb.append(clearMethod(pname)); sb.append("();"); sb.append(CR);
      sb.append("                    " + basetab); sb.append("return;"); sb.append(CR);
      sb.append("                " + basetab); sb.append("}"); sb.append(CR);
      sb.append("                " + basetab); sb.append("int _size = "); sb.append(pname0+"_ary"); sb.append(".length;"); sb.append(CR);
      sb.append("                " + basetab); sb.append("for (int i=0; i<_size; i++) {"); sb.append(CR);
      sb.append("                    " + basetab); sb.append("_"+pname); sb.append(" = new "); sb.append(p_packagename); sb.append(p_classname); sb.append("();"); sb.append(CR);
      // [Javascript Javaスクリプト]デフォルト値の設定(autocalc:主に配列内)
      Map filterMap = new HashMap();
      // For each new row, "init" default values defined on children of pname are emitted first.
      // Each one is renamed to its child part and targeted at the local _<pname> row, and
      // filterMap is shared by all of these factory calls.
      for (IModelChoice imc : model.getContent()) {
        if (imc instanceof DefaultValue) {
          DefaultValue dv = (DefaultValue) imc;
          if ("init".equals(dv.getAction())) {
            String dvname = dv.getName();
            if (hasChildPart(dvname)) {
              String dvname_parent = getParentPart(dvname);
              String dvname_child = getChildPart(dvname);
              if (dvname_parent.equals(pname)) {
                String cnt = dv.getContent();
                // Latitude and longitude defaults are left out of this per-row initialisation, as
                // the existing comment notes.
                if ("lat".equals(cnt)) {
                  // 緯度経度はここでは設定しない
                } else if ("lon".equals(cnt)) {
                  // 緯度経度はここでは設定しない
                } else {
                  DefaultValue _dv = null;
                  // Works on a DefaultValue rebuilt from dv's document before renaming it. If
                  // rebuilding fails with ParserConfigurationException, that default value is
                  // skipped.
                  try {
                    _dv = new DefaultValue(dv.makeDocument());
                  } catch (ParserConfigurationException e) {
                    continue;
                  }
                  _dv.setName(dvname_child);
                  HelperGeneratorSubTask stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model, hgen, _dv,  "_"+dvname_parent, dvname_child, filterMap, null);
                  // Subtasks of the operation kind are not emitted here; only the others
                  // contribute row initialisation code.
                  if (!(stask instanceof HelperGeneratorSubTask_defaultValue_operation)) {
                    sb.append(stask.process("            " + basetab));
                  }
                }
              }
            }
          }
        }
      }

      // Row numbers are 1-based: the generated code sets the auto-key item to i+1, so source rows
      // 0, 1 and 2 become rows 1, 2 and 3.
      sb.append("                    " + basetab); sb.append("_"+pname); sb.append("."); sb.append(setterMethod(autoid_name)); sb.append("(i+1);"); sb.append(CR);
      List<String> exprList = new ArrayList<String>();
      // Collects the non-blank restrictcontainer expression of every reference item in the
      // container. These expressions decide which source rows are kept.
      for (int i = 0; i < mic.length; i++) {
        if (mic[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem) mic[i];
          if (getParentPart(mitem.getName()).equals(containername)) {
            Relation _rel = getRelationTypeIsRef(mitem);
            if (_rel == null) {
              continue;
            }
            String restrict = _rel.getRestrictcontainer();
            if (StringUtils.isNotBlank(restrict)) {
              exprList.add(restrict);
            }
          }
        }
      }
      String restrict_expr = null;
      // Joins the expressions. One expression e gives "(e)"; two expressions e1 and e2 give
      // "AND((e1),(e2))". With none, restrict_expr stays null and every row is added.
      if (exprList.size() > 0) {
        StringBuilder expr_buf = new StringBuilder();
        if (exprList.size() > 1) {
          expr_buf.append("AND(");
        }
        for (int i = 0; i < exprList.size(); i++) {
          expr_buf.append("(").append(exprList.get(i)).append(")");
          if (i < exprList.size()-1) {
            expr_buf.append(",");
          }
        }
        if (exprList.size() > 1) {
          expr_buf.append(")");
        }
        restrict_expr = expr_buf.toString();
      }

      // restrict_プロパティ(復)
      // ・ターゲットのテーブル:CID()=i(iは行番。配列のインデックス)
      // ・解析するテーブル:自身(containername)のCID()
      Autocalc autocalc = new Autocalc();
      // The joined expression becomes an operation autocalc whose CID() is replaced by i, so it is
      // evaluated against the current row index. This setup runs even when restrict_expr is null.
      autocalc.setContent(restrict_expr);
      autocalc.setType("operation");
      autocalc.setReplacefunction("CID()=i");
      Set<String> restrictItemSet = new HashSet<String>();
      setAutocalcReferenceModelitemName(project, model, autocalc, restrictItemSet);
      
      // For each container item that references rmodel_id through the same relateditem, emits a
      // setter. The setter copies the child named by that item's relation from source row
      // <pname0>_ary[i] into the matching child of the new row.
      for (int i = 0; i < mic.length; i++) {
        if (mic[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem) mic[i];
          if (getParentPart(mitem.getName()).equals(containername)) {
            Relation _rel = getRelationTypeIsRef(mitem);
            if (_rel == null) {
              continue;
            }
            Model _r_model = (Model) _rel.getIdrefAsIRNode();
            String _relname = _rel.getName();
            if (rmodel_id.equals(_rel.getIdref())
                  && relateditem.equals(_rel.getRelateditem())) {
              String _cname = getChildPart(_relname);
              String _p_cname = getChildPart(mitem.getName());
              Modelitem r_mitem = getModelitem(_rel.getName(), _r_model);
              // The copied value's type comes from the referenced model's item, resolved by
              // "roleid" within rmodel_id.
              String r_type = getModelitemType(project, rmodel_id, r_mitem, "roleid");
              Relation _rel_r_mitem = getRelationTypeExceptRef(r_mitem);
              if (_rel_r_mitem == null) {
                _rel_r_mitem = getRelationTypeIsRef(r_mitem);
                _rel_r_mitem = getRelatedLastRelation(_rel_r_mitem);
              }
              sb.append("                    " + basetab); sb.append("_"+pname); sb.append("."); sb.append(setterMethod(_p_cname)); sb.append("(");
              // Optional items of a basic type are read through the object-form getter and all
              // others through the plain getter. addCodeGetterSetter and the fill branch apply the
              // same rule.
              if (!r_mitem.getMust() && isBasicType(r_type)) {
                sb.append(getterFullMethodAsObject(pname0+"_ary[i]", _cname, r_type));
              } else {
                sb.append(pname0+"_ary[i]"); sb.append(getterFullMethod(_cname));
              }
              sb.append(");"); sb.append(CR);
            }
          }
        }
      }
      // addするかしないかは、restrict_プロパティ(復)メソッドで判断する。
      String mtab = "";
      // With a restrict expression, a transient boolean item named after the container id item is
      // compiled by HelperGenerator_calc into a restrict_ method. That method is added to
      // methodDef, which is created for model on first use. The generated code then adds a row
      // only when the method returns true.
      if (restrict_expr != null) {
        if (methodDef == null) {
          methodDef = new MethodDef4Calc(model.getId());
        }
        Modelitem cid_item = getContainerIdItem(item, model);
        Set<String> lpModelAttrNameSet = new HashSet<String>();
        HelperGenerator_calc hcalc = new HelperGenerator_calc(project, model, null, "restrict_");
        Modelitem c_sitem = new Modelitem();
        c_sitem.setName(cid_item.getName());
        c_sitem.setType("boolean");
        c_sitem.setTransient(true); // 計算値項目にする
        methodDef.addMethodCode(hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet));
        String methodname = "restrict_"+cid_item.getName();
        // The item name can contain "/", which is not allowed in a Java method name, so it becomes
        // "$". For example, a name a/b yields restrict_a$b.
        methodname = StringUtil.replaceAll(methodname, "/", "$"); // KeyDefined/Compositeで定義した項目
        sb.append("                    " + basetab);
        // The emitted call passes the model id variable, the new row, p and false, in that order.
        sb.append("if (").append(methodname).append("(");
         sb.append(model.getId()).append(", ");
         sb.append("_").append(pname).append(", ");
         sb.append("p ,false");
         sb.append(")) {"); sb.append(CR);
        mtab = "    ";
      }

      // mtab adds one indent level only when the add is wrapped in the restrict if.
      sb.append("                    " + basetab+mtab); sb.append("_"+pname+"_list.add(_"+pname+");"); sb.append(CR);
      if (restrict_expr != null) {
        sb.append("                    " + basetab); sb.append("}"); sb.append(CR);
      }
      sb.append("                " + basetab); sb.append("}"); sb.append(CR);
      // Old values are carried over only when the object already had rows and isForceUpdate is
      // false. Rows are paired by index up to the shorter length: 5 new rows and 3 old rows
      // restore values into new rows 0 to 2 only.
      sb.append("                " + basetab); sb.append("if ("); sb.append("ArrayUtils.isNotEmpty(org_"); sb.append(pname+"_ary)"); sb.append("  && !isForceUpdate"); sb.append(") {"); sb.append(CR);
      sb.append("                    " + basetab); sb.append("_size = _"+pname+"_list.size();"); sb.append(CR);
      sb.append("                    " + basetab); sb.append("for (int i=0; i<_size; i++) {"); sb.append(CR);
      sb.append("                        " + basetab); sb.append("_"+pname); sb.append(" = _"); sb.append(pname+"_list.get(i);"); sb.append(CR);
      sb.append("                        " + basetab); sb.append("if (i < org_"); sb.append(pname+"_ary.length) {"); sb.append(CR);
      sb.append("                            " + basetab); sb.append(p_packagename); sb.append(p_classname); sb.append(" "); sb.append("org_"+pname); sb.append(" ="); sb.append(CR);
      sb.append("                                " + basetab); sb.append("org_"+pname); sb.append("_ary[i];"); sb.append(CR);
      // 旧データを反映するデータの抽出
      for (int i = 0; i < mic.length; i++) {
        // Items with children, the auto key and transient items are not restored, so only stored
        // leaf values come from the old row. Their setters are emitted after the reference copy,
        // so the old values replace the copied ones for those rows.
        if (mic[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem) mic[i];
          if (getParentPart(mitem.getName()).equals(containername)) {
            if (mitem.getHasChild()) {
              continue;
            }
            if (mitem.getAutokey()) {
              continue;
            }
            if (mitem.getTransient()) {
              continue;
            }
            String _p_cname = getChildPart(mitem.getName());
            String type = getModelitemType(model.getId(), mitem, "roleid", true);
            Relation _rel = getRelation(mitem);
            String _reltype = (_rel != null ? _rel.getType() : null);
            // A composite key type is split on the key separator and copied part by part. Each
            // part uses the child name suffixed with _ and the referenced model's key name, so
            // child k with keys a and b is copied as k_a and k_b.
            if (isCompositePrimaryKey(type)) {
              String[] types = type.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
              Model _rmodel = (Model) _rel.getIdrefAsIRNode();
              PrimaryKey[] _r_pkeys = getPrimaryKey(_rmodel);
              // A missing key list, a single key, or a count that differs from the number of type
              // parts is logged as an internal error, and nothing is emitted for that item.
              if (_r_pkeys == null
                  || (_r_pkeys.length == 1 || _r_pkeys.length != types.length)) {
                 logger.error("[Internal Error] " + types.length + " " + Arrays.asList(types) + " " + (_r_pkeys != null ? _r_pkeys.length + " " + Arrays.asList(_r_pkeys) : "null") + " in " + mitem);
              } else {
                for (int k = 0; k < _r_pkeys.length; k++) {
                  PrimaryKey _r_pkey = _r_pkeys[k];
                  String _type = types[k];
                  addCodeGetterSetter(mitem, _type, _reltype, pname, _p_cname+"_"+_r_pkey.getName(), basetab, sb);
                }
              }
            } else {
              addCodeGetterSetter(mitem, type, _reltype, pname, _p_cname, basetab, sb);
            }
          }
        }
      }
      sb.append("                        " + basetab); sb.append("}"); sb.append(CR);
      sb.append("                    " + basetab); sb.append("}"); sb.append(CR);
      sb.append("                " + basetab); sb.append("}"); sb.append(CR);
      // The filtered list replaces the target container through its setter, converted with a
      // zero-length typed array.
      sb.append("                " + basetab); sb.append(id); sb.append("."); sb.append(setterMethod(pname)); sb.append("("); sb.append("_"+pname+"_list.toArray(new "); sb.append(p_packagename); sb.append(p_classname); sb.append("[0])"); sb.append(");"); sb.append(CR);
    } else {
      // Fill branch: the existing rows of the target container keep their count. Each row is
      // renumbered from 1, and its cname child receives the same value, cname0, read from the
      // referenced object.
      sb.append("                " + basetab); sb.append(p_packagename); sb.append(p_classname);sb.append("[]"); sb.append(" "); sb.append(pname+"_ary"); sb.append(" = "); sb.append(id); sb.append(getterFullMethod(pname)); sb.append(";"); sb.append(CR);
      sb.append("                " + basetab); sb.append("for (int i=0; i<"); sb.append(pname+"_ary"); sb.append(".length; i++) {"); sb.append(CR);
      sb.append("                    " + basetab); sb.append(pname+"_ary[i]"); sb.append("."); sb.append(setterMethod(autoid_name)); sb.append("(i+1);"); sb.append(CR);
      sb.append("                    " + basetab); sb.append(pname+"_ary[i]"); sb.append("."); sb.append(setterMethod(cname)); sb.append("(");

      Modelitem r_mitem = getModelitem(rel.getName(), rmodel);
      String r_type = getModelitemType(project, rmodel_id, r_mitem, "roleid");
      if (!r_mitem.getMust() && isBasicType(r_type)) {
        sb.append(getterFullMethodAsObject(rmodel_id, cname0, r_type));
      } else {
        sb.append(rmodel_id); sb.append(getterFullMethod(cname0));
      }

      sb.append(");"); sb.append(CR);
      sb.append("                " + basetab); sb.append("}"); sb.append(CR);
      sb.append("                " + basetab); sb.append(id); sb.append("."); sb.append(setterMethod(pname)); sb.append("("); sb.append(pname+"_ary"); sb.append(");"); sb.append(CR);
    }
    sb.append("            " + basetab); sb.append("}"); sb.append(CR);
    // The emitted code catches only SecurityException and logs it twice: the message at warn
    // level, then the full exception at debug level.
    sb.append("        " + basetab); sb.append("} catch (SecurityException e) {"); sb.append(CR);
    sb.append(basetab+"            "); sb.append("logger.warn(\""+pbean+" failed.\" + e.getMessage());");sb.append(CR);
    sb.append(basetab+"            "); sb.append("logger.debug(\""+pbean+" failed.\", e);");sb.append(CR);
    sb.append("        " + basetab); sb.append("} finally {"); sb.append(CR);
    // The bean is released in the emitted finally block whether the copy finished, returned early
    // or threw.
    sb.append("            " + basetab); sb.append("pbean.release();"); sb.append(CR);
    sb.append("        " + basetab); sb.append("}"); sb.append(CR);
  }

  /**
   * Emits one setter that copies child _p_cname from old row org_<pname>_ary[i] into the new row
   * _<pname>, indented to sit inside the carry-over loop. The setter is wrapped in the child's
   * check method when the item is optional, of a basic type and has no relation, or when it is of
   * a basic type with a combo or radio relation. beginP records that an opening if was written, so
   * the closing brace is emitted only then.
   */
  private void addCodeGetterSetter(Modelitem mitem, String type, String _reltype, String pname, String _p_cname, String basetab, StringBuilder sb) {
    sb.append("                            " + basetab);
    boolean beginP = false;
    if ((!mitem.getMust() && isBasicType(type) && _reltype == null)
        || (isBasicType(type) && ("combo".equals(_reltype) || "radio".equals(_reltype)))
        ) {
      sb.append("if (");
      sb.append("org_"+pname+"_ary[i]");
      sb.append(checkFullMethod(_p_cname));
      sb.append(") {"); sb.append(CR);
      sb.append("                                " + basetab);
      beginP = true;
    }
    sb.append("_"+pname); sb.append("."); sb.append(setterMethod(_p_cname)); sb.append("(");
    // Value read follows the same optional and basic type rule as the reference copy, using the
    // object-form getter in that case.
    if (!mitem.getMust() && isBasicType(type)) {
      sb.append(getterFullMethodAsObject("org_"+pname+"_ary[i]", _p_cname, type));
    } else {
      sb.append("org_"+pname+"_ary[i]"); sb.append(getterFullMethod(_p_cname));
    }
    sb.append(");"); sb.append(CR);
    if (beginP) {
      sb.append("                            " + basetab); sb.append("}"); sb.append(CR);
    }
  }

  /**
   * パラメータ設定コードを生成する
   */
  @Override
  public void gSetParameter(String id, String rmodel_id, String classname, String pname, String cname, Model rmodel, StringBuilder sb, String basetab) {
    // Emits the parameter setup for the bean. Each qualifying reference item of model produces at
    // most one gOutputParameter call, and model content that is null or empty emits nothing.
    IModelChoice[] imc = model.getContent();
    if (imc == null || imc.length == 0) {
      return;
    }
    // processedItemSet stops a second parameter from being emitted when several items resolve to
    // the same name.
    Set<String> processedItemSet = new HashSet<String>();
    for (int i = 0; i < imc.length; i++) {
      if (imc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem) imc[i];
        // With a container pname, only that container's child items are considered; without one,
        // only top-level items are.
        if (pname != null) {
          if (!hasChildPart(mitem.getName())) {
            continue;
          }
        } else {
          if (hasChildPart(mitem.getName())) {
            continue;
          }
        }
        if (pname != null) {
          if (!pname.equals(getParentPart(mitem.getName()))) {
            continue;
          }
        }
        Relation rel = getRelationTypeIsRef(mitem);
        if (rel == null) {
          continue;
        }
        String rel_idref = rel.getIdref();
        String relateditem = rel.getRelateditem();
        // Without relateditem there is no way to pair the two models, as the existing comment
        // notes, so the item is skipped.
        if (relateditem == null || relateditem.length() == 0) {
          continue; // 定義が無いので組み合わせが分からない
        }
        // Both ends must exist: the relation's item in rmodel and relateditem in model; otherwise
        // the item is skipped.
        Modelitem c_relitem = getModelitem(rel.getName(), rmodel);
        if (c_relitem == null) {
          continue;
        }
        Modelitem relitem = getModelitem(relateditem, model);
        if (relitem == null) {
          continue;
        }
        Relation relitem_rel = getRelationTypeExceptRef(relitem);
        String _type = null;
        String _name = null;
        String processed_itemname = null;
        // If relateditem has its own non-reference relation, that relation must target the same
        // model as rel. The parameter name is then its roleid, looked up in rmodel. A composite
        // name continues even when the lookup or type is null, because its type is rebuilt part by
        // part later.
        if (relitem_rel != null) {
          String relitem_rel_idref = relitem_rel.getIdref();
          if (!rel_idref.equals(relitem_rel_idref)) {
            continue;
          }
          _name = getRoleid(relitem_rel, project);
          processed_itemname = _name;
          Modelitem _ritem = getModelitem(_name, rmodel);
          if (_ritem == null) {
            if (!isCompositePrimaryKey(_name)) { // 複合キーの場合はnullなので処理を続ける
              continue;
            }
          }
          _type = getModelitemType(project, rmodel.getId(), _ritem, "roleid");
          if (_type == null) {
            if (!isCompositePrimaryKey(_name)) { // 複合キーの場合nullなので処理を続ける
              continue;
            }
          }
        } else {
          // Otherwise relateditem supplies both the parameter type and the name directly.
          _type = relitem.getType();
          _name = relitem.getName();
          processed_itemname = _name;
        }
        if (processedItemSet.contains(processed_itemname)) {
          continue;
        }
        // Maps the parameter name to foreign key names of the store model, using a key's refname
        // when it is not blank and its name otherwise. When there are no foreign keys,
        // fkey_refname_sb stays null and _name is used as is.
        ForeignKey[] fkeys = getForeignKey(getStoreModel(model));
        StringBuilder fkey_refname_sb = null;
        if (_name != null && fkeys != null) {
          fkey_refname_sb = new StringBuilder();
          if (!isCompositePrimaryKey(_name)) { // 複合キーではない
            for (ForeignKey fkey : fkeys) {
              if (_name.equals(fkey.getName())) {
                if (StringUtils.isNotBlank(fkey.getRefname())) {
                  fkey_refname_sb.append(fkey.getRefname());
                } else {
                  fkey_refname_sb.append(fkey.getName());
                }
                break;
              }
            }
          } else { // 複合キーの場合
            // Each part of a composite name is mapped on its own and the results are joined with
            // the key separator. Parts without a matching key keep their own name: parts a and b,
            // where only a has refname x, give x, separator, b.
            String[] ss = decompositePrimaryKey(_name);
            for (int k = 0; k < ss.length; k++) {
              boolean isMatchFkey = false;
              for (ForeignKey fkey : fkeys) {
                if (ss[k].equals(fkey.getName())) {
                  if (fkey_refname_sb.length() > 0) {
                    fkey_refname_sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                  }
                  if (StringUtils.isNotBlank(fkey.getRefname())) {
                    fkey_refname_sb.append(fkey.getRefname());
                  } else {
                    fkey_refname_sb.append(fkey.getName());
                  }
                  isMatchFkey = true;
                  break;
                }
              }
              if (!isMatchFkey) {
                if (fkey_refname_sb.length() > 0) {
                  fkey_refname_sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                }
                fkey_refname_sb.append(ss[k]);
              }
            }
          }
        }
        if (pname == null) {
          // A composite name gets a composite type built from each part's type in rmodel, joined
          // by the same separator and in the same order as the name parts.
          if (isCompositePrimaryKey(_name)) {
            String[] ss = decompositePrimaryKey(_name);
            StringBuilder _type_sb = new StringBuilder();
            for (int k = 0; k < ss.length; k++) {
              Modelitem _ritem = getModelitem(ss[k], rmodel);
              String __type = getModelitemType(project, rmodel.getId(), _ritem, "roleid");
              _type_sb.append(__type);
              if (k < ss.length -1) {
                _type_sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
              }
            }
            _type = _type_sb.toString();
          }
          // Top-level parameter: the mapped foreign key name is used when one was built and
          // non-empty, otherwise _name; the item name is relitem's full name.
          gOutputParameter(id, rmodel_id, _type, null
            , (fkey_refname_sb != null && fkey_refname_sb.length() > 0 ? fkey_refname_sb.toString() : _name), relitem.getName(), sb, basetab);
        } else if (pname != null) {
          // Container parameter: only the child part of relitem's name is used, and it must match
          // an item of model exactly, or the item is skipped without being marked as processed.
          String itemname = relitem.getName();
          if (hasChildPart(relitem.getName())) {
            itemname = getChildPart(itemname);
          }
          Modelitem _exist_item = getModelitemCompleteMatch(itemname, model);
          if (_exist_item == null) {
            continue;
          }
          if (isCompositePrimaryKey(_name)) {
            String[] ss = decompositePrimaryKey(_name);
            StringBuilder _type_sb = new StringBuilder();
            for (int k = 0; k < ss.length; k++) {
              Modelitem _ritem = getModelitem(ss[k], rmodel);
              String __type = getModelitemType(project, rmodel.getId(), _ritem, "roleid");
              _type_sb.append(__type);
              if (k < ss.length -1) {
                _type_sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
              }
            }
            _type = _type_sb.toString();
          }
          gOutputParameter(id, rmodel_id, _type, null
              , (fkey_refname_sb != null && fkey_refname_sb.length() > 0 ? fkey_refname_sb.toString() : _name), itemname, sb, basetab);
        }
        // The name is marked as processed only after a parameter was emitted, so a skipped item
        // does not block a later one with the same name.
        processedItemSet.add(processed_itemname);
      }
    }
  }
}
