package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

  private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());
  
  Modelitem sitem;
  StringBuilder formula;
  List<String> preformula;
  Map<String,VariableStatus> varMap;
  Set<String> declareVarSet;

  /**
   * Simple, Distinct and DoubleDistinct are chosen by function types 8, 9 and 10.
   */
  private enum JoinMode { Simple, Distinct, DoubleDistinct };

  /**
   * Per-variable state kept in varMap. toString omits type when it is null.
   */
  class VariableStatus {
    String type;
    boolean isMust;
    boolean isContainer;

    VariableStatus(String type,boolean isMust,boolean isContainer) {
      this.type = type;
      this.isMust = isMust;
      this.isContainer = isContainer;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("<VariableStatus>");
      if(type != null) {
        sb.append("<type>" + type + "</type>");
      }
      sb.append("<isMust>" + isMust + "</isMust>");
      sb.append("<isContainer>" + isContainer + "</isContainer>");
      sb.append("</VariableStatus>");
      return sb.toString();
    }
  }

  /**
   * Expands one variable reference into a CalcProcess. Every process gets the same formula,
   * preformula, declareVarSet and varMap objects.
   */
  protected int gVarExpand(String s) {
    CalcProcess _instance = null;
    String name = s;
    String __name = null;
    String condition = "";
    boolean conditionError = false;

    // Only a comma after the first character splits off a condition. The condition must be
    // enclosed in double quotes, which are stripped. A one-character or unquoted condition sets
    // conditionError.
    int ptr = s.indexOf(",");
    if(ptr > 0) {
      __name = StringUtil.removePreAndPostWhitespaceWithoutInside(s.substring(0,ptr));
      condition = StringUtil.removePreAndPostWhitespaceWithoutInside(s.substring(ptr + 1));
      if(condition.length() > 1 && condition.startsWith("\"") && condition.endsWith("\"")) {
        condition = condition.substring(1,condition.length() - 1);
      }
      else {
        // conditionError leads to return code 6 only for types 0-6 and 13. Slice, join and
        // isnoselection never check it.
        conditionError = true;
      }
    }
    else {
      __name = name;
    }

    Model targetmodel = this.model;
    int __ptr = __name.indexOf(".");
    if(__name != null && __ptr > 0) {
      String prefix = __name.substring(0,__ptr);
      // "cond." switches to the condition model of the first showList action of the store model
      // whose condition list resolves to a model. This also overwrites id and sets
      // useConditionModel. If none matches, the prefix stays in __name.
      if("cond".equals(prefix)) {
        Action[] actions = AppSchemaUtil.getActionByModelId(this.project, AppSchemaUtil.getStoreModel(this.model).getId());
        if(actions != null) {
          for(Action action : actions) {
            if("showList".equals(action.getType())) {
              Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
              if(conditionlist != null) {
                Model cond = (Model)conditionlist.getIdrefAsIRNode();
                if(cond != null) {
                  targetmodel = cond;
                  id = targetmodel.getId();
                  __name = __name.substring(__ptr + 1);
                  useConditionModel = true;
                  break;
                }
              }
            }
          }
        }
      }
      else if(!prefix.endsWith("_lp")) {
        Model __model = AppSchemaUtil.getModel(this.project, prefix);
        if(__model != null) {
          targetmodel = __model;
          __name = __name.substring(__ptr + 1);
        }
      }
    }

    // The function type is read from the full expression s, condition included. Types 0-6, 11 and
    // 13 then work on the name with its model prefix removed. Types 7-10 keep the full expression,
    // condition text and all.
    int func_type = HelperGenerator_calc_parser.getFunctionType(name);
    if(func_type > -1) {
      if(func_type == 0 || func_type == 1 ||
         func_type == 2 || func_type == 3 ||
         func_type == 4 || func_type == 5 ||
         func_type == 6 || func_type == 11 ||
         func_type == 13) {
        name = __name;
      }
      name = HelperGenerator_calc_parser.getModelitemNameIncludingFunction(name, func_type);
      name = consideringMethod(name, targetmodel);
      switch(func_type) {
        case 0:
          // Return code 6 reports a condition not wrapped in double quotes.
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Sum(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 1:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Count(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 2:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Avg(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 3:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Max(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 4:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Min(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 5:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_First(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 6:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Last(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 7:
          _instance = new CalcProcess_Slice(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 8:
          _instance = new CalcProcess_Join(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap,JoinMode.Simple);
          break;
        case 9:
          _instance = new CalcProcess_Join(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap,JoinMode.Distinct);
          break;
        case 10:
          _instance = new CalcProcess_Join(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap,JoinMode.DoubleDistinct);
          break;
        case 11:
          _instance = new CalcProcess_Isnoselection(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 13:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Collect(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        default:
          break;
      }
    }
    else {
      name = ((name != null) ? HelperGenerator_calc_parser.normalize(name) : "");
      name = consideringMethod(name, targetmodel);
      _instance = new CalcProcess_Normal(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
    }

    // Returns the process status: 1 on success, 2 when the target item cannot be found.
    return _instance.process();
  }

  private String consideringMethod(String name, Model model) {
    // Names with an id suffix, #content or #array stay plain names, as does the item being
    // computed itself. Only other autocalc items become calls to their generated method.
    if(!AppSchemaUtil.hasIdSuffixInExpr(name) && !name.endsWith("#content") && !name.endsWith("#array") && !name.equals(sitem.getName())) {
      Modelitem __mitem = AppSchemaUtil.getModelitem(name, model);
      if(AppSchemaUtil.hasAutocalc(__mitem)) {
        // "/" becomes "$" so the item path can form part of a method name. The CalcProcess
        // constructor turns it back.
        name = StringUtil.replaceAll(name,"/", "$");
        // Example: item "total" in model "m1" becomes "__calc_total(m1, p, ignoreIfSaveDBFlag)". A
        // child item also passes "__" plus its parent part as the second argument.
        name = "__calc_" + name + "(" + model.getId();
        if(AppSchemaUtil.hasChildPart(__mitem.getName())) {
          String _pname = AppSchemaUtil.getParentPart(__mitem.getName());
          name = name + ", __" + _pname;
        }
        name = name + ", p, ignoreIfSaveDBFlag)";
      }
    }
    return name;
  }

  class CalcProcess_Max extends CalcProcess_MaxMin {
    CalcProcess_Max(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "max";
    }
  }

  class CalcProcess_Min extends CalcProcess_MaxMin {
    CalcProcess_Min(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "min";
    }
  }

  class CalcProcess_First extends CalcProcess_FirstLast {
    CalcProcess_First(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "first";
    }

    @Override
    public String getIndexCode(String tname) {
      // With a condition, the index is the loop variable "_i". Otherwise first means index 0.
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : "0";
    }

    @Override
    public String getForeignModelIndexCode(String refmodel_id) {
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : "0";
    }
  }

  class CalcProcess_Last extends CalcProcess_FirstLast {
    CalcProcess_Last(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "last";
    }

    @Override
    public String getIndexCode(String tname) {
      // Without a condition, last means the final element, e.g. "rows.length-1" for tname "rows".
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : tname + ".length-1";
    }

    @Override
    public String getForeignModelIndexCode(String refmodel_id) {
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : refmodel_id + ".length-1";
    }
  }

  abstract class CalcProcess {
    String id;
    String s;
    String tname;
    String tpname;
    String tcname;
    StringBuilder formula;
    List<String> preformula;
    Modelitem sitem;
    Model model;
    Set<String> declareVarSet;
    Map<String,VariableStatus> varMap;

    Modelitem targetitem;
    String sitemtype;
    String targetitemtype;
    boolean mode_id;
    int mode_id_suffix_no;
    boolean mode_content;
    boolean mode_array;
    boolean mode_ref;
    String refitemtype;
    boolean mode_ref_multiple;
    String mode_id_targetname;
    String[] getter4presentationWithCompositeKey;

    // 1: OK, 2: target item not found
    int status = 1;

    boolean isMultiple;
    boolean isContainer;
    boolean isCheckbox;
    boolean isForeignModel;

    String condition;
    String org_tname;
    
    CalcProcess(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      this.id = id;
      this.s = s;
      this.tname = tname;
      this.condition = condition;
      this.formula = formula;
      this.preformula = preformula;
      this.sitem = sitem;
      this.model = model;
      this.declareVarSet = declareVarSet;
      this.varMap = varMap;
    
      // an autocalc method call: recover the original item name
      if(this.tname.startsWith("__calc_") && this.tname.endsWith(")")) {
        // Example: "__calc_order$amount(m1, p, ignoreIfSaveDBFlag)" yields "order/amount", undoing
        // consideringMethod. The check runs on the untrimmed name, so leading whitespace defeats
        // it.
        org_tname = this.tname.substring("__calc_".length());
        org_tname = org_tname.substring(0,org_tname.indexOf("("));
        org_tname = StringUtil.replaceAll(org_tname,"$", "/");
      }
      else {
        org_tname = this.tname;
      }

      this.tname = StringUtil.removePreAndPostWhitespaceWithoutInside(this.tname);
      org_tname = StringUtil.removePreAndPostWhitespaceWithoutInside(org_tname);
      this.condition = StringUtil.removePreAndPostWhitespaceWithoutInside(this.condition);
      // One pair of enclosing parentheses is removed after trimming, so "(a+b)" becomes "a+b".
      if(this.tname.startsWith("(") && this.tname.endsWith(")")) {
        this.tname = this.tname.substring(1);
        this.tname = this.tname.substring(0,this.tname.length() - 1);
      }
      init();
    }

    /**
     * This runs from the CalcProcess constructor, so a subclass override runs before that
     * subclass's own field initializers. It splits "parent/child" at the first slash, then drops a
     * leading "model." prefix unless the prefix ends in "_lp".
     */
    public void init() {
      tpname = "";
      tcname = org_tname;
      int idx = org_tname.indexOf("/");
      if(idx > 0) {
        tpname = org_tname.substring(0,idx);
        tcname = org_tname.substring(idx + 1);
        org_tname = tpname + "/" + tcname;
      }
      idx = org_tname.indexOf(".");
      if(idx > 0) {
        String prefix = org_tname.substring(0,idx);
        if(prefix != null && !prefix.endsWith("_lp")) {
          org_tname = org_tname.substring(idx + 1);
          tcname = org_tname;
        }
      }
    }

    public int process() {
      // ID SUFFIX-HANDLING
      String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(tcname);
      // Suffixes are stripped in a fixed order: id suffix, then #content, then #array. Each cut
      // assumes tname and org_tname end with the same suffix as tcname. For "amount#id2" the
      // suffix is "#id2" and mode_id_suffix_no becomes 2. A bare "#id" leaves it 0.
      if(idsuffix != null) {
        tcname = tcname.substring(0,tcname.length() - idsuffix.length());
        tname = tname.substring(0,tname.length() - idsuffix.length());
        org_tname = org_tname.substring(0,org_tname.length() - idsuffix.length());
        mode_id = true;
        if(idsuffix.length() > "#id".length()) {
          String mode_id_suffix_str = idsuffix.substring("#id".length());
          mode_id_suffix_no = StringUtil.intValue(mode_id_suffix_str);
        }
      }
  
      // CONTENT EXCEPTION-HANDLING
      if(tcname.endsWith("#content")) {
        tcname = tcname.substring(0,tcname.length() - "#content".length());
        tname = tname.substring(0,tname.length() - "#content".length());
        org_tname = org_tname.substring(0,org_tname.length() - "#content".length());
        mode_content = true;
      }

      // ARRAY EXCEPTION-HANDLING
      if(tcname.endsWith("#array")) {
        tcname = tcname.substring(0,tcname.length() - "#array".length());
        tname = tname.substring(0,tname.length() - "#array".length());
        org_tname = org_tname.substring(0,org_tname.length() - "#array".length());
        mode_array = true;
      }

      // TARGET ITEM IN THE MODEL
      targetitem = AppSchemaUtil.getModelitem(org_tname,model);

      // RELATION ITEM (except MASTERREF) -> CONTENT-HANDLING
      if(!mode_content && targetitem != null && !targetitem.getType().equals("masterref") && AppSchemaUtil.getRelation(targetitem) != null &&
         idsuffix == null && !tcname.endsWith("#content") && !tcname.endsWith("#array")) {
        // Relation items other than masterref default to their content when no suffix was given.
        mode_content = true;
      }

      // REFERENCED MODEL PRIMARY KEY HANDLING
      if(targetitem == null && !org_tname.endsWith("_lp")) {
        targetitem = AppSchemaUtil.withRefmodelPrimaryKeyName(org_tname, model, HelperGenerator_calc_operation.this.project);
      }

      Relation _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
      Model __target = this.model;

      // FOREIGN MODEL HANDLING
      if(targetitem == null) {
        // When the model has a show action, only that action's array2list data items are searched.
        // Without such an action, any model in the project may match.
        String _refmodel_id = HelperGenerator_calc_operation.getModelIdPart(org_tname);

        Action _action = AppSchemaUtil.getActionByModelIdAndType(HelperGenerator_calc_operation.this.project, model.getId(), "show");
        if(_action != null) {
          Model[] _refmodels = AppSchemaUtil.getDataitemAsModel(_action, "array2list");
          if(_refmodels != null) {
            for(Model _refmodel : _refmodels) {
              if(_refmodel.getId().equals(_refmodel_id)) {
                isForeignModel = true;
                __target = AppSchemaUtil.getStoreModel(_refmodel);
                targetitem = AppSchemaUtil.getModelitem(HelperGenerator_calc_operation.getModelItemNamePart(org_tname),__target);
                _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
                break;
              }
            }
          }
        }
        else {
          for(IProjectChoice ipc : HelperGenerator_calc_operation.this.project.getContent()) {
            if(ipc instanceof Model) {
              Model _refmodel = (Model)ipc;
              if(_refmodel.getId().equals(_refmodel_id)) {
                isForeignModel = true;
                __target = AppSchemaUtil.getStoreModel(_refmodel);
                targetitem = AppSchemaUtil.getModelitem(HelperGenerator_calc_operation.getModelItemNamePart(org_tname),__target);
                _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
                break;
              }
            }
          }
        }
        if(!isForeignModel) {
          // Neither lookup found a model with this id.
          status = 2;
          return status;
        }
      }

      sitemtype = sitem.getType();
      targetitemtype = (targetitem != null) ? targetitem.getType() : null;
      // Date and time types go through getProperType, and all string types become "String".
      if(JavaSourceGenerator.isDateOrTimeType(targetitemtype)) {
        targetitemtype = JavaSourceGenerator.getProperType(targetitemtype);
      }
      else if(JavaSourceGenerator.isStringType(targetitemtype)) {
        targetitemtype = "String";
      }

      if(_rel != null) {
        mode_ref = true;
        refitemtype = AppSchemaUtil.getRelationRefType(__target.getId(), targetitem.getName(), _rel, HelperGenerator_calc_operation.this.project);
        Model __refmodel = (Model)_rel.getIdrefAsIRNode();
        Modelitem __item_refmodel = AppSchemaUtil.getModelitem(_rel.getName(),__refmodel);
        // fall back to the item named by the matching foreign key's refname
        if(__item_refmodel == null) {
          Model __model = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project, __target.getId());
          if(__model != null) {
            ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(__model);
            if(fkeys != null) {
              for(ForeignKey fkey : fkeys) {
                if(fkey.getIdref().equals(_rel.getIdref()) && fkey.getName().equals(_rel.getName())) {
                  String refname = fkey.getRefname();
                  if(StringUtils.isNotBlank(refname)) {
                    __item_refmodel = AppSchemaUtil.getModelitem(refname, __refmodel);
                    break;
                  }
                }
              }
            }
          }
        }
        // A masterref, or a storeref with a related relation, makes the reference multiple. It
        // then defaults to id mode unless content was requested.
        if("masterref".equals(__item_refmodel.getType())) {
          mode_ref_multiple = true;
          if(!mode_content) mode_id = true;
        }
        else if("storeref".equals(__item_refmodel.getType())) {
          Relation __r = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(HelperGenerator_calc_operation.this.project,__target,targetitem);
          if(__r != null) {
            mode_ref_multiple = true;
            if(!mode_content) mode_id = true;
          }
        }
        else {
          // #id cannot be used on a single-valued reference. The mode falls back to content and an
          // error is logged, but processing continues.
          if(mode_id) {
            mode_id = false;
            mode_content = true;
            Object[] o = {__target.getId(),sitem.getName(),s};
            logger.error(HelperGenerator_calc_operation.this.rman.getValue("helper.invalid.autocalc.useid.refitem",o));
          }
        }
      }

      if(targetitem != null && ("storeref".equals(targetitem.getType()) || "masterref".equals(targetitem.getType()))) {
        Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
        if(_relation != null && "check".equals(_relation.getType())) isCheckbox = true;
      }

      isMultiple = (targetitem != null) ? targetitem.getMultiple() : false;
      isContainer = (targetitem != null) ? targetitem.getHasChild() : false;
      // A name containing a slash counts as a container even if the item has no child flag. A
      // container without a parent part uses its own name as tpname.
      if(!isContainer) isContainer = (org_tname.indexOf("/") > 0);
      if(isContainer && "".equals(tpname)) {
        tpname = tcname;
      }

      // A storeref with no id, content or ref mode is rendered as its content.
      if("storeref".equals(targetitemtype) && !mode_id && !mode_content && !mode_ref) {
        mode_content = true;
      }

      // Composite-key getters are built only for a suffix number above 1, such as "#id2", and a
      // referenced model with more than one primary key. Example: keys [code, branch] give
      // [".getId()", the getter of "branch_jshpkey"].
      if(mode_id_suffix_no > 1) {
        Relation _r = AppSchemaUtil.getRelation(targetitem);
        if(_r != null) {
          Model _m = (Model)_r.getIdrefAsIRNode();
          PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(_m);
          if(r_pkeys != null && r_pkeys.length > 1) {
            getter4presentationWithCompositeKey = new String[r_pkeys.length];
            for(int k = 0;k < r_pkeys.length;k ++) {
              if(k == 0) {
                getter4presentationWithCompositeKey[0] = ".getId()";
                continue;
              }
              String _name = r_pkeys[k].getName() + "_jshpkey";
              String _getter = JavaSourceGenerator.getterFullMethod(_name);
              getter4presentationWithCompositeKey[k] = _getter;
            }
          }
        }
      }

      // Runs only after all mode flags, types and targetitem above are settled.
      process0();
      return status;
    }

    public abstract void process0();
  }

}
