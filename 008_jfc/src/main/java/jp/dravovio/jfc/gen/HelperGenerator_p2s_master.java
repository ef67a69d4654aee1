/*
 * Emits Java source text, built piece by piece in StringBuilders, that resolves the value a user
 * picked for a combo, search, radio or checkbox item into fields of a target object. process finds
 * the item's relation and dispatches on its type: combo and search go to gMasterCombo, check to
 * gMasterCheck, radio to gMasterRadio. Combo and radio hand the selected code to
 * gHelperComboRadioContent, which emits either the single-key or the composite-key assign and
 * reset branches; checkboxes go through gHelperCheckContent or its composite-key variant. The
 * fields are shared between calls: isConditionFlag is set by the combo and radio entry points and
 * read by the content builders, and sb4CheckPkeyWhenResolv is refilled by every content build. The
 * emitted text uses names such as p, ret, itemSet, isNoselection's callers and is_change_ flags
 * without declaring them all itself.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * マスター用のヘルパを生成するクラスです。
 */
public class HelperGenerator_p2s_master extends HelperGenerator_p2s_basecomponent {
    
    /**
     * Tells gHelperComboRadioContent and its helpers which entry point produced the code.
     * gHelperComboRadioContent_step1 emits the "rid field not yet set" test only for Combo and
     * Radio, and the single-key builder adds that test only for Combo.
     */
    private enum MasterType {
        Combo,
        Radio,
        Check
    }
    
    /** ロガー　*/
    protected Logger logger = LogManager.getLogger(HelperGenerator_p2s_master.class.getName());

    /**
     * When true, the assign and reset branches also emit is_change_<name> = true, where <name> is
     * the item name after its first slash. It is read while fragments are built, so it has to be
     * set before generation starts.
     */
    protected boolean outputIsChangedVariable = false;
    
    /** 複合主キーの場合とそうでない場合で更新もれのチェックコードが異なるため、それを保持するバッファ */
    private StringBuilder sb4CheckPkeyWhenResolv;
    
    /**
     * Set by gMasterCombo and gMasterRadio when the target model's type is "condition". The
     * content builders read it later to choose where is_change_ lines go, and the entry points use
     * it to append noselection and refcopy code. gMasterCheck neither resets nor reads it.
     */
    boolean isConditionFlag = false;
    
    /**
     * コンストラクタです。
     * 
     * @param project プロジェクト
     * @param model 対象モデル
     */
    public HelperGenerator_p2s_master(Project project, Model model) {
        super(project, model);
        // Allocated once per generator. Every combo or radio content build empties it with
        // setLength(0) and then refills it, so it only ever holds the reset condition of the
        // latest build.
        sb4CheckPkeyWhenResolv = new StringBuilder();
    }
    
    /**
     * Must be set before gMasterCombo or gMasterRadio runs, because the value is consulted while
     * the text is appended, not afterwards.
     */
    public void setOutputIsChangedVariable(boolean b) {
        this.outputIsChangedVariable = b;
    }
    
    public boolean getOutputIsChangedVariable() {
        return this.outputIsChangedVariable;
    }
    
    /**
     * Returns the check code of the last content generation, which clears the buffer first.
     */
    public String getCheckPkeyWhenResolvCode() {
        // Returns the buffer's text unchanged. The buffer is emptied and refilled inside the combo
        // and radio content builders, so after a call that reached one of them this is the
        // condition of that call's reset branch. For example it is "false" for a must single key.
        // After a check-only call, or an early return, it still holds the earlier value.
        return this.sb4CheckPkeyWhenResolv.toString();
    }
    
    @Override
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        
        // A relation other than a ref one decides the UI kind directly. Only when the item has
        // none is its ref relation followed to the relation of the item it refers to.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (relation == null) {
            Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(item);
            if (_rrelation == null) {
                // storerefと結びつくstoreがそもそも存在していない。
                Object[] o = {rmodel.getId(), item.getName()};
                // Neither kind of relation exists, so nothing can be resolved. The error is logged
                // with rmodel's id and the item name, and the fragment consists of a single line
                // break.
                logger.error(rman.getValue("value.null.relation", o));
                sb.append(CR);
                return sb.toString();
            } else {
                // Transient items are not followed. For them relation stays null and the next test
                // returns an empty fragment.
                if (!item.getTransient()) {
                    relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
                }
                if (relation == null) {
                    return sb.toString();
                }
            }
        }
        
        // "search" is generated exactly like "combo". Any type other than combo, search, check or
        // radio appends nothing, so the result is an empty string.
        if ("combo".equals(relation.getType()) ||
                "search".equals(relation.getType())) {
            sb.append(gMasterCombo(item, rmodel, basetab, nestlevel, id, rid));
        } else if ("check".equals(relation.getType())) {
            sb.append(gMasterCheck(item, rmodel, basetab, nestlevel, id, rid));
        } else if ("radio".equals(relation.getType())) {
            sb.append(gMasterRadio(item, rmodel, basetab, nestlevel, id, rid));
        }
        
        return sb.toString();
    }
    
    /**
     * Top-level form: no indentation and nest level 0. Null id and rid fall back to this
     * generator's model id and rmodel's id.
     */
    protected String gMasterCombo(Modelitem item, Model rmodel) {
        return gMasterCombo(item, rmodel, "", 0, null, null);
    }

    /**
     * Emits the code that resolves element 0 of the screen's code array into rid. In order it
     * writes optional control preparation, the <var>_codes declaration read from id, an optional
     * if (ret ...) wrapper, and an if that needs a non-empty array. Then come the content from
     * gHelperComboRadioContent, optional noselection and refcopy code for condition models, and
     * the closing braces with an optional clearing else.
     */
    protected String gMasterCombo(Modelitem item, Model rmodel, String basetab,
            int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        String _name = item.getName();
        if (_name == null || _name.length() == 0) {
            return "";
        }
        // Only a slash after the first character strips the prefix. "order/customer" becomes
        // "customer", while "/customer" is kept whole because indexOf returns 0. The result names
        // the is_change_ variable.
        if (_name.indexOf("/") > 0) {
            _name = _name.substring(_name.indexOf("/") + 1);
        }
        
        //-----------------------------------------------------------------------
        
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;
        
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // A null element name for the nest level is treated as a nesting error. Nothing has been
        // appended yet, so the method returns an empty string.
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        // id becomes the object whose getter supplies the codes and rid the object whose fields
        // are set. With both null they are this model's id and rmodel's id.
        id = (id == null ? model.getId() : id);
        rid = (rid == null ? rmodel.getId() : rid);
        
        // Reset on every call because the field is shared. A previous condition-model call must
        // not carry its value into this one.
        isConditionFlag = false;
        if (rmodel != null &&
                rmodel.getType() != null &&
                rmodel.getType().equals("condition")) {
            isConditionFlag = true;
        }

        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        // The type is looked up by role id in rmodel. A basic type selects the identity (!=)
        // comparison in the content builders, and other types use equals.
        String mitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
        boolean isBasicType = JavaSourceGenerator.isBasicType(mitemtype);
        
        //-----------------------------------------------------------------------
        
        sb.append(CR);
        
        boolean isHiddenReadonlyCoincide;
        String _noselection = null;

        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        
        isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        _noselection = AppSchemaUtil.getNoselection(item, rmodel, project);
        
        // realfieldsを調べて、主キーを構成している場合、DB取得値としてループ中に設定しているのでそこで対応
        String[] _realfields = null;
        // The realfield setting is a comma-separated list. For example "a,b" gives two names,
        // which are looked up in rmodel below.
        if (item != null && StringUtils.isNotEmpty(item.getRealfield())) {
            _realfields = item.getRealfield().split(",");
        }
        String ignoreItemName = null; // realfieldsが主キー構成要素の場合は無視する
        if (_realfields != null) {
            PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey((Model)relation.getIdrefAsIRNode());
            System.out.println("参照先の主キーは" + Arrays.asList(_r_pkeys));
            // Finds the first realfield whose ref relation name equals a primary key name of the
            // relation's target model. The labelled break leaves both loops on that first match,
            // so at most one key is ignored. With realfields "x,y" where only y's relation is
            // named "code" and "code" is a key, ignoreItemName becomes "code".
            l1: for (String _realfield : _realfields) {
                Modelitem __item = AppSchemaUtil.getModelitem(_realfield, rmodel);
                System.out.println(__item);
                Relation _r__item = AppSchemaUtil.getRelationTypeIsRef(__item);
                if (_r__item != null) {
                    for (PrimaryKey _r_pkey : _r_pkeys) {
                        if (_r__item.getName().equals(_r_pkey.getName())) {
                            System.out.println("MATCH " + _r_pkey);
                            ignoreItemName = _r_pkey.getName();
                            break l1;
                        }
                    }
                }
            }
        }
        
        // With control handling on, preparation text is emitted before the array is read. When
        // hidden and readonly settings coincide, the update-permission text is emitted as well.
        if (this.isControlFlag) {
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
            sb.append(CR);
            
            if (isHiddenReadonlyCoincide) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }

        // Emits "<package><Class>[] <var>_codes = <id>.<getter>();". Every later generated test
        // refers to this array.
        sb.append(basetab + "        ");
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(pre_mitem_classname);
        sb.append("[] " + varname + "_codes = ");
        sb.append(CR + basetab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("();");
        sb.append(CR);

        // Opens if (ret ...) around the rest. When hidden and readonly settings coincide, it also
        // requires the updatable variable, and the item's ret variable when the readonly control
        // has a condition. basetab grows by four spaces here and is cut back by exactly four at
        // the closing brace, so the two steps must stay paired.
        if (this.isControlFlag) {
            sb.append(basetab + "        ");
            sb.append("if (ret");
            if (isHiddenReadonlyCoincide) {
                sb.append(" && ");
                if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }
                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
            sb.append(") {");
            sb.append(CR);
            basetab = basetab + "    ";
        }

        sb.append(basetab + "        ");
        sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)");
        // For condition models with a noselection setting, the first element must not be the
        // noselection value. Passing '0' makes the test index <var>_codes[0] rather than a loop
        // variable.
        if (_noselection != null && isConditionFlag) {
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("&& ");
            gSet_Not_NoselectionCode(mitemtype, varname, '0', sb);
        }
        // When a realfield maps onto a referenced primary key, resolution also requires that key's
        // value in rid to pass the check method for <var>_<key>.
        if (ignoreItemName != null) {
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("&& ");
            sb.append(rid);
            sb.append(JavaSourceGenerator.checkFullMethod(varname + "_" + ignoreItemName));
        }
        // Inside the block <var>_code is always element 0, so a combo resolves only the first
        // element of the array.
        sb.append(") {");
        sb.append(CR + basetab + "            ");
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(pre_mitem_classname);
        sb.append(" " + varname + "_code = " + varname + "_codes[0];");
        sb.append(CR);

        sb.append(gHelperComboRadioContent(rmodel, id, rid, item,
                                    varname, pre_mitem,
                                    basetab, _name, isBasicType, MasterType.Combo, ignoreItemName));
        
        // Condition models with a combo relation get both the noselection reset and the refcopy
        // code. Other relations, such as search, get only gNoselectionCode, and only when a
        // noselection value is configured.
        if (isConditionFlag) {
            if (relation != null &&
                "combo".equals(relation.getType())) {
                sb.append(gResetNoselectionCode(rid, varname, mitemtype, item, basetab + "        "));
                sb.append(gRefcopyCode(rid, varname, mitemtype, item, basetab + "        "));
            } else {
                if (AppSchemaUtil.getNoselection(item, rmodel, project) != null) {
                    sb.append(gNoselectionCode(rid, varname, item, basetab + "        "));
                }
            }
        }
        
        // Removes the four spaces added with the ret wrapper, then closes it. A readonly control
        // with clear set adds an else that sets the child part of the item name in rid to null
        // when the wrapper condition fails.
        if (this.isControlFlag) {
            basetab = basetab.substring("    ".length());
            sb.append(basetab + "        ");
            sb.append("}");
            
            Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
            if (controlReadonly != null && controlReadonly.getClear()) {
                sb.append(" else {").append(CR);
                sb.append(basetab + "            ");
                sb.append(rid);
                sb.append(".").append(JavaSourceGenerator.setterMethod(
                        AppSchemaUtil.getChildPart(pre_mitem.getName())));
                sb.append("(null);").append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
            }

            sb.append(CR);
        }
        
        return sb.toString();
    }
    
    /**
     * Negated form: the emitted test is true when the code is not the noselection value, using !=
     * or a prefixed ! before equals.
     */
    private void gSet_Not_NoselectionCode(String mitemtype, String varname, char loopv,
            StringBuilder sb) {
        gSetNoselectionCode0(mitemtype, varname, loopv, sb, "!=", "!");
    }
    
    /**
     * Positive form: the emitted test is true when the code is the noselection value.
     */
    private void gSet_NoselectionCode(String mitemtype, String varname, char loopv,
            StringBuilder sb) {
        gSetNoselectionCode0(mitemtype, varname, loopv, sb, "==", "");
    }
    
    /**
     * Appends, without enclosing parentheses, a boolean expression comparing a code's id with the
     * noselection value for its type. loopv '\0' (numeric 0) tests the loop variable <var>_code.
     * The only other value passed here is '0', which is printed as the index, so the test reads
     * <var>_codes[0] behind a null guard. Example: varname "shop", a basic type, '0' and "==" give
     * shop_codes[0] != null && shop_codes[0].getId() == followed by getMinimumValue's text for
     * that type.
     */
    private void gSetNoselectionCode0(String mitemtype, String varname, char loopv,
            StringBuilder sb, String equalExpr, String notExpr) {
        String _mitemtype = null;
        // For composite key types only the first component's type decides the comparison form,
        // since the first component is the one read through getId().
        if (AppSchemaUtil.isCompositePrimaryKey(mitemtype)) {
            _mitemtype = AppSchemaUtil.decompositePrimaryKey(mitemtype)[0];
        } else {
            _mitemtype = mitemtype;
        }
        if (JavaSourceGenerator.isBasicType(_mitemtype)) {
            if (loopv != 0) {
                sb.append(varname + "_codes[" + loopv + "] != null && ");
                sb.append(varname + "_codes[" + loopv + "].getId() " + equalExpr + " ");
            } else {
                sb.append(varname + "_code.getId() " + equalExpr + " ");
            }
            sb.append(JavaSourceGenerator.getMinimumValue(_mitemtype));
        } else if (JavaSourceGenerator.isDateOrTimeType(_mitemtype)) {
            if (StringUtils.isBlank(notExpr)) {
                if (loopv != 0) {
                    sb.append(varname + "_codes[" + loopv + "] != null && ");
                    sb.append(varname + "_codes[" + loopv + "].getId().getTime() == DateTimeUtil.AD_BEGIN_CODE");
                } else {
                    sb.append(varname + "_code.getId().getTime() == DateTimeUtil.AD_BEGIN_CODE");
                }
            } else {
                if (loopv != 0) {
                    sb.append(varname + "_codes[" + loopv + "] != null && ");
                    sb.append(varname + "_codes[" + loopv + "].getId().getTime() != DateTimeUtil.AD_BEGIN_CODE");
                } else {
                    sb.append(varname + "_code.getId().getTime() != DateTimeUtil.AD_BEGIN_CODE");
                }
            }
        } else {
            if (loopv != 0) {
                sb.append(varname + "_codes[" + loopv + "] != null && ");
                sb.append(notExpr + varname + "_codes[" + loopv + "].getId().equals(");
            } else {
                sb.append(notExpr + varname + "_code.getId().equals(");
            }
            sb.append("\"" + "__w:noselection" + "\"");
            sb.append(")");
        }
    }
    
    /**
     * Emits the assign branch and the following else branch that resolve <var>_code into rid. The
     * item of smodel with the pre_mitem name decides between the single-key builder and the
     * composite-key code below. The composite form copies every key component of the code into
     * rid's <var>_<key> fields when any differs, and in the else nulls every key whose realfield
     * is not must.
     */
    private String gHelperComboRadioContent(Model smodel,
                String id, String rid,
                Modelitem item, String varname,
                Modelitem pre_mitem,
                String basetab, String _name,
                boolean isBasicType, MasterType mtype,
                String ignoreItemName) {
        String itemname = pre_mitem.getName();
        Modelitem target = AppSchemaUtil.getModelitem(itemname, smodel);
        
        // Without a direct relation, a ref relation only counts when it leads to a model of type
        // "store". In every other case the single-key builder is used.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(target);
        if (relation == null) {
            // Target と同じname のmodelitemが実データを持っていない場合。
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, target);
            if (relation != null) {
                Model _rmodel = (Model)relation.getIdrefAsIRNode();
                if (!_rmodel.getType().equals("store")) {
                    relation = null;
                }
            }
            if (relation == null) {
                return gHelperComboRadioContentSinglePrimaryKey(
                    id, rid, varname, basetab, _name,
                    isBasicType, mtype,
                    item, pre_mitem, target);
            }
        } 
        
        // 参照先モデル（つまりストア）の構造
        Model rmodel = (Model)relation.getIdrefAsIRNode();
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
        
        // The single-key form is used for at most one key, or when roleid equals rolecontent. For
        // example, a store with keys (shop, branch) and roleid "id", rolecontent "name" goes on to
        // the composite code.
        if (pkeys == null || pkeys.length <= 1 ||
                (relation.getRoleid() != null && relation.getRolecontent() != null &&
                        relation.getRoleid().equals(relation.getRolecontent()))) {
            return gHelperComboRadioContentSinglePrimaryKey(
                id, rid, varname, basetab, _name,
                isBasicType, mtype,
                item, pre_mitem, target);
        }
        // --------------------------------------------------------
        // 複合主キーの対応
        // relation.getRoleidとrelation.getRolecontentが同じ場合は、単純な複合主キーではないので、
        // 上の処理にまわす
        String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "            ");
        sb.append("if (");
        // The emitted if requires a selected code that has an id, then ORs one difference test per
        // key component. A change in any single component therefore triggers the copy of all of
        // them.
        sb.append(varname + "_code != null &&").append(CR + basetab + "                ");
        sb.append("!" + varname + "_code.getNoId() && (");
        
        String[] realfields = null;
        if (StringUtils.isNotEmpty(target.getRealfield())) {
            realfields = target.getRealfield().split(",");
        }
        
        for (int i = 0; i < _params.length; i ++) {
            String mitem_name = _params[i][0];
            String mitem_type = _params[i][1];
            String _varname = varname;
            String _varname2;
            String _varname4check;  // @must、依存性、コントロールがついている場合、代入してよい主キーはnullの場合のみ
            
            // _varname2 is rid's field for this key, e.g. "shop_branch" for varname "shop" and key
            // "branch". _varname4check starts as the same name and is set to null when the
            // matching realfield is must, which drops the not-set test.
            _varname2 = varname + "_" + pkeys[i].getName();
            _varname4check = varname + "_" + pkeys[i].getName();
            String getterFullMethod = null;
            boolean isEqualCheck = false;
            
            // Only basic types get the != identity test. For other types step1 relies on equals
            // alone, since isEqualCheck stays false.
            if (JavaSourceGenerator.isBasicType(mitem_type)) {
                isEqualCheck = true;
            }
            
            // The first key component is read from the code with the getter for "id", the others
            // with the getter for <name>_jshpkey.
            if (i == 0) {
                getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
            } else {
                getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
            }
            
            if (realfields != null) {
                Modelitem rfield = AppSchemaUtil.getModelitem(realfields[i], smodel);
                if (rfield != null && rfield.getMust()) {
                    _varname4check = null;   // チェック不要
                }
            }
            
            // The key named by ignoreItemName gets no equality test. gMasterCombo's outer if
            // already requires that key to be set in rid.
            gHelperComboRadioContent_step1(
                    rid, _varname, _varname2, _varname4check,
                    mitem_type, (i == 0), mtype,
                    (ignoreItemName != null && ignoreItemName.equals(pkeys[i].getName()) ? false : isEqualCheck),
                    getterFullMethod, basetab, sb);
        }
        // The first parenthesis closes the OR group opened after getNoId(), and the second closes
        // the if condition.
        sb.append(")");
        sb.append(")");
        sb.append(" {");
        sb.append(CR);
        
        // Copies every component. A one-entry _params writes directly to <var> rather than
        // <var>_<key>.
        for (int i = 0; i < _params.length; i ++) {
            String mitem_name = _params[i][0];
            
            String getterFullMethod = null;
            
            if (i == 0) {
                getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
            } else {
                getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
            }
            
            String _varname = (_params.length == 1 && i == 0) ? varname : varname + "_" + pkeys[i].getName();
            
            sb.append(basetab + "                ");
            sb.append(rid);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(_varname));
            sb.append("(" + varname + "_code" + getterFullMethod);
            sb.append(");");
            sb.append(CR);
        }
        
        if (getOutputIsChangedVariable()) {
            sb.append(basetab + "                ");
            sb.append("is_change_" + _name + " = true;");
            sb.append(CR);
        }
        // The first brace closes the assign if and the second the caller's isNotEmpty block. The
        // else that follows therefore belongs to that outer test and runs when the array is empty
        // or the caller's extra noselection or key conditions fail.
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        
        // For a nested name such as "orders/item", the parent item's hidden and readonly controls
        // replace the item's own.
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        String addIfClause = null;
        // コントロール属性の親階層の設定以外でelse ifした場合コントロールが考慮されないため、
        // その設定を単純に入れている。
        if (AppSchemaUtil.hasChildPart(pre_mitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pre_mitem.getName());
            Modelitem p_pitem = AppSchemaUtil.getModelitem(pname, model);
            controlHidden = AppSchemaUtil.getControlTypeIsHidden(p_pitem);
            controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(p_pitem);
        }
        // A condition on either control narrows the else. With a clear button it runs for the
        // item's Clear action, AllClear, or (without a search parameter) an update command.
        // Without a clear button it runs only on update commands. A relation with restrict, or no
        // relation, keeps the plain else.
        if ((controlHidden != null && StringUtils.isNotBlank(controlHidden.getCondition())) ||
            (controlReadonly != null && StringUtils.isNotBlank(controlReadonly.getCondition()))) {
            if (relation != null &&
                   StringUtils.isEmpty(relation.getRestrict())) {
                // restrictがあれば処理しない
                boolean isClearButton = false;
                boolean isSearchparam = false;
                // Only insert, update and copy actions of smodel are searched. The first display
                // item found for this name in their presentations decides both flags, and break l1
                // ends the search there.
                Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());
                if (actions != null) {
                    l1: for (Action action: actions) {
                        if (action.getType().equals("insert") ||
                                action.getType().equals("update") ||
                                action.getType().equals("copy")) {
                            Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                            if (presentations != null) {
                                for (Presentation presentation: presentations) {
                                    Displayitem ditem = AppSchemaUtil.getDisplayitem(pre_mitem.getName(), presentation);
                                    if (ditem != null) {
                                        if (ArrayUtils.isNotEmpty(AppSchemaUtil.getSearchparams(ditem))) {
                                            isSearchparam = true;
                                        }
                                        if (ditem.getClear()) {
                                            isClearButton = true;
                                        }
                                        break l1;
                                    }
                                }
                            }
                        }
                    }
                }
                if (isClearButton) {
                    // Built as "Clear" plus the capFirst form of the full item name, compared with
                    // p.action. The update-command alternative is appended only when no search
                    // parameter was found.
                    addIfClause = "if (\"Clear" +
                            SourceGenerator.capFirst(pre_mitem.getName()) + "\".equals(p.action)" +
                        " || \"AllClear\".equals(p.action)";
                    if (!isSearchparam) {
                        addIfClause += " || JFCUtils.isUpdateCommand(p)";
                    }
                    addIfClause += ") ";
                } else {
                    addIfClause = "if (JFCUtils.isUpdateCommand(p)) ";
                }
            }
        }
        sb.append(" else ");
        if (addIfClause != null) {
            sb.append(addIfClause);
        }
        sb.append("{");
        sb.append(CR);
        
        // @must対策ここから
        sb.append(basetab + "            ");
        sb.append("if (");
        // The reset condition is rebuilt and kept in the field for getCheckPkeyWhenResolvCode. It
        // has one test per key whose realfield is not must, joined by &&. Basic types use the
        // check method and others a != null test. If every key is must the buffer stays empty and
        // the literal true is emitted.
        sb4CheckPkeyWhenResolv.setLength(0);
        int _count = 0;
        for (int i = 0; i < _params.length; i ++) {
            String mitem_type = _params[i][1];
            String _varname = (_params.length == 1 && i == 0) ? varname : varname + "_" + pkeys[i].getName();
            
            Modelitem rfield;
            // rfield is only assigned when realfields is present. A realfield name with no
            // matching item counts as not must, so its key is still tested and nulled.
            if (realfields == null ||
                    (rfield = AppSchemaUtil.getModelitem(realfields[i], smodel)) == null ||
                        !rfield.getMust()) {
                if (_count > 0) {
                    sb4CheckPkeyWhenResolv.append(" && ");
                    sb4CheckPkeyWhenResolv.append(CR + basetab + "                ");
                }
                
                if (JavaSourceGenerator.isBasicType(mitem_type)) {
                    sb4CheckPkeyWhenResolv.append(rid);
                    sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.checkFullMethod(_varname));
                } else {
                    sb4CheckPkeyWhenResolv.append(rid);
                    sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.getterFullMethod(_varname));
                    sb4CheckPkeyWhenResolv.append(" != null");
                }
                _count ++;
            }
        }
        if (sb4CheckPkeyWhenResolv.length() > 0) {
            sb.append(sb4CheckPkeyWhenResolv);
        } else {
            sb.append("true");
        }
        // With realfields the nulling also needs a non-empty array. It then applies only when the
        // outer test failed for a noselection or ignored-key reason, not when the array is empty.
        if (realfields != null) {
            sb.append(" && ").append(CR + basetab + "                ");
            sb.append(varname + "_codes.length > 0");
        }
        sb.append(") {");
        sb.append(CR);
        // @must対策ここまで
        
        for (int i = 0; i < _params.length; i ++) {
            String _varname = (_params.length == 1 && i == 0) ? varname : varname + "_" + pkeys[i].getName();
            
            Modelitem rfield;
            if (realfields == null ||
                    (rfield = AppSchemaUtil.getModelitem(realfields[i], smodel)) == null ||
                        !rfield.getMust()) {
                sb.append(basetab + "                ");
                sb.append(rid);
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(_varname));
                sb.append("(null);");
                sb.append(CR);
            }
        }
        
        // Outside condition models, and with no ignored key, the flag is set only when keys were
        // actually nulled. For condition models, or when a key is ignored, it is set after the
        // inner if, whenever the else runs. With ignoreItemName set this happens even when
        // outputIsChangedVariable is false.
        if (!isConditionFlag && getOutputIsChangedVariable() && 
                ignoreItemName == null) {
            sb.append(basetab + "                ");
            sb.append("is_change_" + _name + " = true;");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        if ((isConditionFlag && getOutputIsChangedVariable()) || ignoreItemName != null) {
            sb.append(basetab + "            ");
            sb.append("is_change_" + _name + " = true;");
            sb.append(CR);
        }
        
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * Appends one OR term for a key component; the first term gets no leading ||. For basic types
     * it emits (!<check of varname4check> || <rid getter of varname2> != <var>_code<getter>), or
     * either part alone when the other is off. The ! check appears only for Combo and Radio and
     * only with a non-null varname4check. Non-basic types emit !(<var>_code<getter>.equals(<rid
     * getter>)), preceded by a != test when isEqualCheck is set.
     */
    private void gHelperComboRadioContent_step1(String rid,
            String varname, String varname2, String varname4check,
            String mitem_type, boolean isFirstFlag,
            MasterType mtype,
            boolean isEqualCheck, String getterFullMethod,
            String basetab, StringBuilder sb) {
        if (!isFirstFlag) {
            sb.append(" || ");
            sb.append(CR + basetab + "                ");
        }
        
        if (JavaSourceGenerator.isBasicType(mitem_type)) {
            if (varname4check != null && (mtype == MasterType.Combo || mtype == MasterType.Radio)) {
                sb.append("(!");
                sb.append(rid);
                sb.append(JavaSourceGenerator.checkFullMethod(varname4check));
                if (isEqualCheck) {
                    sb.append(CR + basetab + "                    ");
                    sb.append("|| ");
                }
            }
            if (isEqualCheck) {
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(varname2));
                sb.append(" != " + varname + "_code" + getterFullMethod);
            }
            if (varname4check != null && (mtype == MasterType.Combo || mtype == MasterType.Radio)) {
                sb.append(")");
            }
        } else {
            if (isEqualCheck) {
                sb.append("(");
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(varname2));
                sb.append(" != " + varname + "_code" + getterFullMethod + ") &&");
                sb.append(CR + basetab + "                ");
            }
            sb.append("!(" + varname + "_code" + getterFullMethod + ".equals(");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname2));
            sb.append("))");
        }
    }
    
    /**
     * Emits the single-key form. When the code differs from rid's <var>, the code's id is set and
     * dependent containers are cleared. Otherwise the else resets rid's <var> to null unless the
     * first realfield is must. sto_item is the target item whose relation and search-page settings
     * shape that else clause.
     */
    private String gHelperComboRadioContentSinglePrimaryKey(
                           String id, String rid, String varname,
                           String basetab, String _name,
                           boolean isBasicType,
                           MasterType mtype,
                           Modelitem item, Modelitem pre_mitem, Modelitem sto_item) {
        StringBuilder csb = new StringBuilder();
        
        // Collects, in order and without duplicates, the parent part of every nested item in the
        // referred store whose ref relation names varname as its related item. For example,
        // "lines/a" and "lines/b" both related to "shop" give one entry, "lines", which is then
        // cleared once.
        Set<String> containerNameSet = new LinkedHashSet<String>();
        // Here smodel is the model this generator's own model refers to, not the smodel parameter
        // of gHelperComboRadioContent. Container clearing is emitted only when it is a store.
        Model smodel = (Model)model.getIdrefAsIRNode();
        if ("store".equals(smodel.getType())) {
            for (IModelChoice imc : smodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem sitem = (Modelitem)imc;
                    if (AppSchemaUtil.hasChildPart(sitem.getName())) {
                        Relation rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
                        
                        if (rel != null &&
                                varname.equals(rel.getRelateditem())) {
                            String container_name = AppSchemaUtil.getParentPart(sitem.getName());
                            containerNameSet.add(container_name);
                        }
                    }
                }
            }
            if (containerNameSet.size() > 0) {
                for (String containerName : containerNameSet) {
                    csb.append(basetab + "                ");
                    csb.append(rid);
                    csb.append(".");
                    csb.append(JavaSourceGenerator.clearMethod(containerName));
                    csb.append("();");
                    csb.append(CR);
                }
            }
        }
        // Only the first realfield decides whether the single key counts as must.
        boolean isMust = false;
        String[] realfields = null;
        if (StringUtils.isNotEmpty(item.getRealfield())) {
            realfields = item.getRealfield().split(",");
            if (realfields != null) {
                Modelitem rfield = AppSchemaUtil.getModelitem(realfields[0], smodel);
                if (rfield != null && rfield.getMust()) {
                    isMust = true;
                }
            }
        }
        
        StringBuilder sb = new StringBuilder();
        
        if (isBasicType) {
            sb.append(basetab + "            ");
            sb.append("if (");
            sb.append(varname + "_code != null &&").append(CR + basetab + "                ");
            sb.append("!" + varname + "_code.getNoId() && (");
            // For a combo on a non-must key, the check-method test on rid's field is ORed in.
            // Assignment then also happens when that test fails even though the ids compare equal.
            if (mtype == MasterType.Combo && !isMust) {
                sb.append("!");
                sb.append(rid);
                sb.append(JavaSourceGenerator.checkFullMethod(varname));
                sb.append(CR + basetab + "                    ");
                sb.append("|| ");
            }
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != " + varname + "_code.getId())) {");
            sb.append(CR);
        } else {
            sb.append(basetab + "            ");
            sb.append("if (");
            sb.append(varname + "_code != null &&").append(CR + basetab + "                ");
            sb.append("!" + varname + "_code.getNoId() && (");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != " + varname + "_code.getId()) &&");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("!(" + varname + "_code.getId().equals(");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(")))");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("{");
            sb.append(CR);
        }
        
        sb.append(basetab + "                ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(" + varname + "_code.getId()");
        sb.append(");");
        sb.append(CR);
        // Dependent containers are cleared after the new id has been set, in the same block.
        if (csb.length() > 0) {
            sb.append(csb.toString());
        }
        if (getOutputIsChangedVariable()) {
            sb.append(basetab + "                ");
            sb.append("is_change_" + _name + " = true;");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        
        boolean outputElseClause = false; // 本来のelse句をカスタマイズする場合に使うフラグ
        String clearId = null;
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        if (AppSchemaUtil.hasChildPart(pre_mitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pre_mitem.getName());
            String cname = AppSchemaUtil.getChildPart(pre_mitem.getName());
            Modelitem p_pitem = AppSchemaUtil.getModelitem(pname, model);
            controlHidden = AppSchemaUtil.getControlTypeIsHidden(p_pitem);
            controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(p_pitem);
            // For "orders/item" the action name is "Clear" followed by the capFirst forms of
            // "orders" and "item". For a top-level item it is built from varname alone.
            clearId = "Clear" +
                    JavaSourceGenerator.capFirst(pname) +
                    JavaSourceGenerator.capFirst(cname);
        } else {
            clearId = "Clear" + JavaSourceGenerator.capFirst(varname);
        }
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sto_item);
        // The conditional else needs a hidden or readonly control condition, a relation without
        // restrict, and no search page that displays the referenced roleid for this item. An
        // update command joins the condition unless a search page sets search parameters for it.
        if ((controlHidden != null && StringUtils.isNotBlank(controlHidden.getCondition())) ||
            (controlReadonly != null && StringUtils.isNotBlank(controlReadonly.getCondition()))) {
            // restrictがある場合、および検索側で参照先項目を表示している場合は処理しない
            if (relation != null &&
                   StringUtils.isEmpty(relation.getRestrict()) &&
                   !isSrefsearchDisplayroleid(id, sto_item)
                   ) {
                sb.append(" else if (\"" + clearId + "\".equals(p.action) || \"AllClear\".equals(p.action)");
                // 検索パラメータが設定されている場合は更新コマンドを条件に含めない
                if (!isSrefsearchSearchparam(id, sto_item)) {
                    sb.append(" || JFCUtils.isUpdateCommand(p)");
                }
                sb.append(") {");
                outputElseClause = true;
            }
        }
        if (!outputElseClause) {
            sb.append(" else {");
        }
        
        sb.append(CR);
        
        sb.append(basetab + "            ");
        sb.append("if (");
        sb4CheckPkeyWhenResolv.setLength(0);
        // A must key is never nulled: the reset test becomes the literal false and the setter line
        // below is skipped. Container clearing and is_change lines are still written into that
        // block.
        if (isMust) {
            sb4CheckPkeyWhenResolv.append("false");
        } else if (isBasicType) {
            sb4CheckPkeyWhenResolv.append(rid);
            sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.checkFullMethod(varname));
        } else {
            sb4CheckPkeyWhenResolv.append(rid);
            sb4CheckPkeyWhenResolv.append(".");
            sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.getterMethod(varname));
            sb4CheckPkeyWhenResolv.append("() != null");
        }
        if (sb4CheckPkeyWhenResolv.length() > 0) {
            sb.append(sb4CheckPkeyWhenResolv);
        } else {
            sb.append("true");
        }
        
        sb.append(") {");
        sb.append(CR);
        if (!isMust) {
            sb.append(basetab + "                ");
            sb.append(rid);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(varname));
            sb.append("(null);");
            sb.append(CR);
        }
        
        if (csb.length() > 0) {
            sb.append(csb.toString());
        }
        // Outside condition models the flag is set only inside the reset block. For condition
        // models it is set after that block, whenever the else runs.
        if (!isConditionFlag && getOutputIsChangedVariable()) {
            sb.append(basetab + "                ");
            sb.append("is_change_" + _name + " = true;");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        if (isConditionFlag && getOutputIsChangedVariable()) {
            sb.append(basetab + "            ");
            sb.append("is_change_" + _name + " = true;");
            sb.append(CR);
        }
        sb.append(basetab + "        ");
        sb.append("}");
        
        // With the conditional else, an empty array would otherwise leave the value untouched
        // outside clear or update actions. A noselection setting therefore adds else if
        // (ArrayUtils.isEmpty(<var>_codes)), which nulls the value unless it is must and marks the
        // change.
        if (outputElseClause) {
            if (AppSchemaUtil.getNoselection(item, smodel, project) != null) {
                sb.append(" else if (ArrayUtils.isEmpty(");
                sb.append(varname).append("_codes");
                sb.append(")) {");
                sb.append(CR);
                if (!isMust) {
                    sb.append(basetab + "            ");
                    sb.append(rid);
                    sb.append(".");
                    sb.append(JavaSourceGenerator.setterMethod(varname));
                    sb.append("(null);");
                    sb.append(CR);
                }
                if (getOutputIsChangedVariable()) {
                    sb.append(basetab + "            ");
                    sb.append("is_change_" + _name + " = true;");
                    sb.append(CR);
                }
                sb.append(basetab + "        ");
                sb.append("}").append(CR);
            }
        }
        
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * True only for a storeref item with a search relation that appears as a display item with
     * displayRoleid set, in a display model for id within some presentation panel. The first such
     * item returns true, and every other case returns false.
     */
    private boolean isSrefsearchDisplayroleid(String id, Modelitem sto_item) {
        String mitemname = sto_item.getName();
        
        if (!sto_item.getType().equals("storeref")) {
            return false;
        }
        
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sto_item);
        if (rel != null && rel.getType().equals("search")) {
            // ページを探索
            for (IProjectChoice ipc : project.getContent()) {
                if (ipc instanceof Presentation) {
                    Presentation presentation = (Presentation)ipc;
                    Layout layout = presentation.getLayout();
                    if (layout != null) {
                        Panel[] panels = layout.getPanel();
                        if (panels != null) {
                            // Panel内を探索
                            for (Panel panel : panels) {
                                Set<Displaymodel> dset = AppSchemaUtil.findDisplaymodel(panel, id);
                                
                                for (Displaymodel dmodel : dset) {
                                    Displayitem ditem = AppSchemaUtil.findDisplayitem(dmodel, mitemname);
                                    if (ditem != null) {
                                        // 参照先の項目を表示する場合
                                        if (ditem.getDisplayRoleid()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    /**
     * Same search as isSrefsearchDisplayroleid, but true when a matching display item has
     * non-empty search parameters.
     */
    private boolean isSrefsearchSearchparam(String id, Modelitem sto_item) {
        String mitemname = sto_item.getName();
        
        if (!sto_item.getType().equals("storeref")) {
            return false;
        }
        
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sto_item);
        if (rel != null && rel.getType().equals("search")) {
            // ページを探索
            for (IProjectChoice ipc : project.getContent()) {
                if (ipc instanceof Presentation) {
                    Presentation presentation = (Presentation)ipc;
                    Layout layout = presentation.getLayout();
                    if (layout != null) {
                        Panel[] panels = layout.getPanel();
                        if (panels != null) {
                            // Panel内を探索
                            for (Panel panel : panels) {
                                Set<Displaymodel> dset = AppSchemaUtil.findDisplaymodel(panel, id);
                                
                                for (Displaymodel dmodel : dset) {
                                    Displayitem ditem = AppSchemaUtil.findDisplayitem(dmodel, mitemname);
                                    if (ditem != null) {
                                        // searchparamを設定する場合
                                        if (ArrayUtils.isNotEmpty(AppSchemaUtil.getSearchparams(ditem))) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    /**
     * Top-level checkbox form: no indentation and nest level 0, with id and rid defaulting to the
     * model ids.
     */
    protected String gMasterCheck(Modelitem item, Model rmodel) {
        return gMasterCheck(item, rmodel, "", 0, null, null);
    }

    /**
     * Emits code that rebuilds rid's list for a checkbox item. It reads <var>_codes, and when the
     * array is not null it clears rid's list or lists and re-adds every chosen code, then
     * optionally records the noselection state. Indentation for the ret wrapper goes through mtab,
     * so basetab itself is never changed here.
     */
    protected String gMasterCheck(Modelitem item, Model rmodel,
            String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;
        
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        id = (id == null ? model.getId() : id);
        rid = (rid == null ? rmodel.getId() : rid);

        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String mitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");

        boolean isHiddenReadonlyCoincide;
        
        sb.append(CR);
        isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        if (this.isControlFlag) {
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
            sb.append(CR);

            if (isHiddenReadonlyCoincide) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }

        String mtab = "";
        if (this.isControlFlag) {
            sb.append(basetab + "        ");
            sb.append("if (ret");
            if (isHiddenReadonlyCoincide) {
                sb.append(" && ");
                if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }
                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
            sb.append(") {");
            sb.append(CR);
            mtab = "    ";
        }

        // 参照先が複合主キーのチェックボックスかどうかを判定する
        boolean useCompositeKeyInCheckbox = false;
        PrimaryKey[] r_pkeys = null;
        {
            Modelitem _target = AppSchemaUtil.getModelitem(item.getName(), rmodel);
            Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_target);
            if (_relation != null) {
                Model _rmodel = (Model)_relation.getIdrefAsIRNode();
                r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
                if ("check".equals(_relation.getType())) {
                    if (r_pkeys != null && r_pkeys.length > 1) {
                        useCompositeKeyInCheckbox = true;
                    }
                }
            }
        }
        
        sb.append(basetab + mtab + "        ");
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(pre_mitem_classname);
        sb.append("[] " + varname + "_codes = ");
        sb.append(CR + basetab + mtab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("();");
        sb.append(CR);
        
        // Only a null array skips processing. An empty array still clears rid's lists, so
        // unchecking everything leaves them empty.
        sb.append(basetab + mtab + "        ");
        sb.append("if (");
        sb.append(varname + "_codes != null");
        sb.append(") {");
        sb.append(CR);

        // isNoselection is declared inside the null-check block and set by the content loop;
        // gResetNoselectionCode_check reads it after the loop.
        boolean useNoselection = AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel);
        if (useNoselection) {
            sb.append(basetab + "            ");
            sb.append("boolean isNoselection = false;");
            sb.append(CR);
        }
        
        // One list is cleared for single-key or composite-object storage. A plain multi-key
        // reference keeps parallel lists <var>_<key>, each of which is cleared. Clearing has to
        // precede the content because the content only appends.
        if (r_pkeys == null || r_pkeys.length == 1 ||
                useCompositeKeyInCheckbox) {
            sb.append(basetab + mtab + "            ");
            sb.append(rid);
            sb.append(JavaSourceGenerator.createFullMethod(varname, "clear", null));
            sb.append(";");
            sb.append(CR);
        } else {
            for (PrimaryKey r_pkey : r_pkeys) {
                sb.append(basetab + mtab + "            ");
                sb.append(rid);
                sb.append(JavaSourceGenerator.createFullMethod(varname + "_" + r_pkey.getName(), "clear", null));
                sb.append(";");
                sb.append(CR);
            }
        }
        
        if (!useCompositeKeyInCheckbox) {
            sb.append(gHelperCheckContent(id, rid, varname,
                        mitemtype,
                        useNoselection,
                        basetab + mtab + "            ",
                        nestlevel, r_pkeys,
                        pre_mitem_classname));
        } else {
            sb.append(gHelperCheckContentCompositeKey(id, rid, varname,
                    mitemtype,
                    useNoselection,
                    basetab + mtab + "            ",
                    nestlevel, r_pkeys,
                    rmodel, item,
                    pre_mitem_classname));
        }
        if (useNoselection) {
            sb.append(gResetNoselectionCode_check(rid, varname, item, basetab + mtab + "            "));
        }
        
        sb.append(basetab + mtab + "        ");
        sb.append("}");
        sb.append(CR);

        if (this.isControlFlag) {
            sb.append(basetab + "        ");
            sb.append("}");

            // A readonly control with clear set empties rid's list when the ret wrapper condition
            // fails.
            Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
            if (controlReadonly != null && controlReadonly.getClear()) {
                sb.append(" else {").append(CR);
                sb.append(basetab + "            ");
                sb.append(rid);
                sb.append(JavaSourceGenerator.createFullMethod(varname, "clear", null));
                sb.append(";").append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
            }
            sb.append(CR);
        }

        return sb.toString();
    } 

    /**
     * Emits a for loop that adds each chosen code to rid. With a single or unknown key the code's
     * id is added to <var>. With several keys each component goes to its own list <var>_<key>, the
     * first from the id getter and the rest from <key>_jshpkey getters. With noselection in use, a
     * code equal to the noselection value only sets isNoselection and is not added.
     */
    protected String gHelperCheckContent(String id, String rid,
                        String varname,
                        String mitemtype,
                        boolean useNoselection,
                        String basetab, int nestlevel, PrimaryKey[] r_pkeys, String pre_mitem_classname) {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        sb.append("for (");
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(pre_mitem_classname).append(" ");
        sb.append(varname).append("_code : ").append(varname).append("_codes) {");
        sb.append(CR);
        String mtab = "";
        sb.append(basetab + "    ");
        if (useNoselection) {
            sb.append("if (");
            // '\0' makes the test read the loop variable <var>_code instead of an array element.
            gSet_NoselectionCode(mitemtype, varname, '\0', sb);
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("isNoselection = true;");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(basetab + "        ");
            mtab = "    ";
        }
        sb.append("if (").append(varname).append("_code.getChoose()) {").append(CR);

        sb.append(basetab + "        " + mtab);
        if (r_pkeys == null || r_pkeys.length == 1) {
            String adder = JavaSourceGenerator.adderMethod(varname);
            sb.append(rid);
            sb.append("." + adder);
            sb.append("(");
            sb.append(varname + "_code.getId()");
            sb.append(");");
            sb.append(CR);
            
        } else {
            // All component adds sit in the same choose block, so the parallel lists stay the same
            // length, one entry per chosen code.
            for (int i = 0; i < r_pkeys.length; i ++) {
                if (i > 0) {
                    if (useNoselection) {
                        sb.append(basetab + "        ");
                    } else {
                        sb.append(basetab + "    ");
                    }
                }
                String adder = JavaSourceGenerator.adderMethod(varname + "_" + r_pkeys[i].getName());
                String getter = null;
                if (i == 0) {
                    getter = JavaSourceGenerator.getterFullMethod("id");
                } else {
                    getter = JavaSourceGenerator.getterFullMethod(r_pkeys[i].getName() + "_jshpkey");
                }
                sb.append(rid);
                sb.append(".");
                sb.append(adder);
                sb.append("(");
                sb.append(varname + "_code" + getter);
                sb.append(");");
                sb.append(CR);
            }
        }
        
        sb.append(basetab + mtab + "    ");
        sb.append("}").append(CR);
        if (useNoselection) {
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * For each code, a new instance of the referenced item class named _<child>_code is created
     * before the choose test. It is filled with each key component through that key's setter and
     * then added whole to rid through the adder for <var>. For ritem "orders/shop" the variable is
     * _shop_code.
     */
    private String gHelperCheckContentCompositeKey(String id, String rid,
                    String varname,
                    String mitemtype,
                    boolean useNoselection,
                    String basetab, int nestlevel,
                    PrimaryKey[] r_pkeys, Model rmodel, Modelitem ritem, String pre_mitem_classname) {
        StringBuilder sb = new StringBuilder();
        
        String r_packagename = AppSchemaUtil.getPackagename(rmodel, project);
        String r_classname = AppSchemaUtil.getModelitemClassname(ritem);
        String targetname = "_" + AppSchemaUtil.getChildPart(ritem.getName()) + "_code";
        
        sb.append(basetab);
        sb.append("for (");
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(pre_mitem_classname).append(" ");
        sb.append(varname).append("_code : ").append(varname).append("_codes) {");
        sb.append(CR);
        
        sb.append(basetab + "    ");
        sb.append(r_packagename + r_classname);
        sb.append(" ");
        sb.append(targetname);
        sb.append(" =");
        sb.append(CR + basetab + "        ");
        sb.append("new ");
        sb.append(r_packagename + r_classname);
        sb.append("();");
        sb.append(CR);
        
        String mtab = "";
        sb.append(basetab + "    ");
        if (useNoselection) {
            sb.append("if (");
            gSet_NoselectionCode(mitemtype, varname, '\0', sb);
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("isNoselection = true;");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(basetab + "        ");
            mtab = "    ";
        }
        sb.append("if (").append(varname).append("_code.getChoose()) {").append(CR);

        sb.append(basetab + "        " + mtab);
        // The first component comes from the code's id getter, the others from <key>_jshpkey
        // getters, in the order of r_pkeys.
        for (int i = 0; i < r_pkeys.length; i ++) {
            if (i > 0) {
                if (useNoselection) {
                    sb.append(basetab + "        ");
                } else {
                    sb.append(basetab + "    ");
                }
            }
            String setter = JavaSourceGenerator.setterMethod(r_pkeys[i].getName());
            String getter = null;
            if (i == 0) {
                getter = JavaSourceGenerator.getterFullMethod("id");
            } else {
                getter = JavaSourceGenerator.getterFullMethod(r_pkeys[i].getName() + "_jshpkey");
            }
            sb.append(targetname);
            sb.append(".");
            sb.append(setter);
            sb.append("(");
            sb.append(varname + "_code" + getter);
            sb.append(");");
            sb.append(CR);
        }
        sb.append(basetab + "        " + mtab);
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.adderMethod(varname));
        sb.append("(");
        sb.append(targetname);
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + mtab + "    ");
        sb.append("}").append(CR);
        if (useNoselection) {
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }

    
    /**
     * Top-level radio form: no indentation and nest level 0, with id and rid defaulting to the
     * model ids.
     */
    protected String gMasterRadio(Modelitem item, Model rmodel) {
        return gMasterRadio(item, rmodel, "", 0, null, null);
    }

    /**
     * Emits the radio form. It uses the same control wrapper and noselection guard as the combo,
     * but the selected code is the first element whose getChoose() is true rather than element 0.
     * It passes no ignored key to the content builder.
     */
    protected String gMasterRadio(Modelitem item, Model rmodel, String basetab,
            int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        
        String _name = item.getName();
        if (_name == null || _name.length() == 0) {
            return "";
        }
        if (_name.indexOf("/") > 0) {
            _name = _name.substring(_name.indexOf("/") + 1);
        }
        
        //-----------------------------------------------------------------------
        
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;
        
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        id = (id == null ? model.getId() : id);
        rid = (rid == null ? rmodel.getId() : rid);
        
        // Reset on every call for the same reason as in gMasterCombo, since the content builder
        // and the code below read it.
        isConditionFlag = false;
        if (rmodel != null &&
                rmodel.getType() != null &&
                rmodel.getType().equals("condition")) {
            isConditionFlag = true;
        }

        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String mitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
        boolean isBasicType = JavaSourceGenerator.isBasicType(mitemtype);
        
        //-----------------------------------------------------------------------
        
        sb.append(CR);

        boolean isHiddenReadonlyCoincide;

        isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        if (this.isControlFlag) {
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
            sb.append(CR);

            if (isHiddenReadonlyCoincide) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }

        sb.append(basetab + "        ");
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(pre_mitem_classname);
        sb.append("[] " + varname + "_codes = ");
        sb.append(CR + basetab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("();");
        sb.append(CR);

        if (this.isControlFlag) {
            sb.append(basetab + "        ");
            sb.append("if (ret");
            if (isHiddenReadonlyCoincide) {
                sb.append(" && ");
                if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }
                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
            sb.append(") {");
            sb.append(CR);
            basetab = basetab + "    ";
        }

        sb.append(basetab + "        ");
        sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)");
        if (AppSchemaUtil.getNoselection(item, rmodel, project) != null &&
                isConditionFlag) {
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("&& ");
            gSet_Not_NoselectionCode(mitemtype, varname, '0', sb);
        }
        sb.append(") {");

        sb.append(CR);
        
        AppSchemaUtil.hasClearButton(project,  rmodel);
        
        String pre_mitem_packagename = AppSchemaUtil.getPackagename(model, project);
        sb.append(basetab + "            ");
        sb.append(pre_mitem_packagename);
        sb.append(pre_mitem_classname).append(" ").append(varname).append("_code = null;").append(CR);

        
        sb.append(basetab + "            ");
        sb.append("for (");
        // The loop variable's type gets the package prefix only when a model exists for the item's
        // full name.
        if (AppSchemaUtil.existModel(pre_fullname, project)) {
            sb.append(pre_mitem_packagename);
        }
        sb.append(pre_mitem_classname).append(" ");
        sb.append("_").append(varname).append("_code : ").append(varname).append("_codes) {").append(CR);

        sb.append(basetab + "                ");
        // The loop stops at the first chosen element, so with several chosen only the first is
        // resolved.
        sb.append("if (").append("_").append(varname).append("_code.getChoose()) {").append(CR);

        sb.append(basetab + "                    ");
        sb.append(varname).append("_code = ").append("_").append(varname).append("_code;").append(CR);

        sb.append(basetab + "                    ");
        sb.append("break;").append(CR);
        sb.append(basetab + "                ");
        sb.append("}").append(CR);

        sb.append(basetab + "            ");
        sb.append("}").append(CR);

        // Fallback when nothing is chosen. With control handling only a one-element array uses its
        // single element: three unchosen options leave <var>_code null, and the content's null
        // guard then skips assignment. Without control handling element 0 is used whatever the
        // length.
        sb.append(basetab + "            ");
        sb.append("if (").append(varname).append("_code == null");
        if (isControlFlag) {
            sb.append(" && ").append(varname).append("_codes.length == 1");
        }
        sb.append(") {").append(CR);

        sb.append(basetab + "                ");
        sb.append(" " + varname + "_code = " + varname + "_codes[0];");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("}").append(CR);
        
        sb.append(gHelperComboRadioContent(rmodel, id, rid, item,
                varname, pre_mitem,
                basetab, _name, isBasicType, MasterType.Radio, null));

        // Radios in condition models always get both the noselection reset and the refcopy code,
        // without the relation-type test the combo applies.
        if (isConditionFlag) {
            sb.append(gResetNoselectionCode(rid, varname, mitemtype, item, basetab + "        "));
            sb.append(gRefcopyCode(rid, varname, mitemtype, item, basetab + "        "));
        }
        
        // Removes the four spaces added with the ret wrapper, then closes it, with the same
        // optional clearing else as the combo.
        if (this.isControlFlag) {
            basetab = basetab.substring("    ".length());
            sb.append(basetab + "        ");
            sb.append("}");
            
            Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
            if (controlReadonly != null && controlReadonly.getClear()) {
                sb.append(" else {").append(CR);
                sb.append(basetab + "            ");
                sb.append(rid);
                sb.append(".").append(JavaSourceGenerator.setterMethod(
                        AppSchemaUtil.getChildPart(pre_mitem.getName())));
                sb.append("(null);").append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
            }

            sb.append(CR);
        }
        
        return sb.toString();
    }
    
    /**
     * Emits if (ArrayUtils.isNotEmpty(<var>_codes) && <element 0 is the noselection value>) { and
     * leaves the branch bodies and closing brace to gResetNoselectionCode0. The statement is
     * complete when this returns, so callers append it after the main block.
     */
    protected String gResetNoselectionCode(String rid, String varname, String mitemtype, Modelitem item, String basetab) {
        StringBuilder sb = new StringBuilder();
        
        sb.append(basetab);
        sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("&& ");
        gSet_NoselectionCode(mitemtype, varname, '0', sb);
        sb.append(") {");
        sb.append(CR);
        gResetNoselectionCode0(rid, varname, item, basetab, sb);
        
        return sb.toString();
    }
    
    /**
     * Checkbox variant driven by the isNoselection flag set in the loop. item is passed as null,
     * so no key list is looked up.
     */
    protected String gResetNoselectionCode_check(String rid, String varname, Modelitem item, String basetab) {
        StringBuilder sb = new StringBuilder();
        
        sb.append(basetab);
        sb.append("if (isNoselection) {");
        sb.append(CR);
        gResetNoselectionCode0(rid, varname, null, basetab, sb);
        
        return sb.toString();
    }
    
    /**
     * For storeref items the referenced model's primary keys are passed on. The true branch is
     * built with the adder for noselection_jshparam and the else branch with its remove method,
     * both one indentation level deeper through gResetNoselectionCode1.
     */
    private void gResetNoselectionCode0(String rid, String varname, Modelitem item, String basetab, StringBuilder sb) {
        PrimaryKey[] r_pkeys = null;
        if (item != null &&
                "storeref".equals(item.getType())) {
            Relation relation = AppSchemaUtil.getRelation(item);
            
            if (relation != null) {
                Model refmodel = (Model)relation.getIdrefAsIRNode();
                r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
            }
        }
        gResetNoselectionCode1(rid, varname, JavaSourceGenerator.adderMethod("noselection_jshparam"),
                r_pkeys, basetab + "    ", sb);
        sb.append(basetab);
        sb.append("} else {");
        sb.append(CR);
        gResetNoselectionCode1(rid, varname, JavaSourceGenerator.removeMethod("noselection_jshparam"),
                r_pkeys, basetab + "    ", sb);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }
    
    /**
     * Emits code that, after a selection, removes refcopy target items from itemSet and resets
     * this item when the noselection value was picked. Refresh actions with a suffix and GetXml
     * requests are excluded.
     */
    protected String gRefcopyCode(String rid, String varname, String mitemtype, Modelitem item, String basetab) {
        StringBuilder sb = new StringBuilder();
        
        List<String> list = new ArrayList<String>();
        boolean isOutputRefcopyCode = false;
        
        Model smodel = (Model)model.getIdrefAsIRNode();
        // Collects, in content order, every item of the referred model whose refcopy has a
        // non-empty target. The header comment is added once on the first hit. With no hits the
        // method returns an empty string.
        for (IModelChoice imc : smodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem_ = (Modelitem)imc;
                Refcopy refcopy = AppSchemaUtil.getRefcopy(mitem_);
                if (refcopy != null) {
                    if (!StringUtils.isEmpty(refcopy.getTarget())) {
                        if (!isOutputRefcopyCode) {
                            sb.append(CR);
                            sb.append(basetab);
                            sb.append("// ").append(rman.getValue("helper.comment.resolv.refcopy"));
                            sb.append(CR);
                            isOutputRefcopyCode = true;
                        }
                        list.add(mitem_.getName());
                    }
                }
            }
        }
        if (list.size() == 0) {
            return "";
        }
        sb.append(basetab);
        sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        // A Refresh whose action name is longer than "action_Refresh_" (15 characters), or a
        // GetXml request, emits only an empty statement. "action_Refresh_x" skips the block, while
        // the bare "action_Refresh_" does not.
        sb.append("if ((p.cmd == CommandType.Refresh && p.action.length() > \"action_Refresh_\".length()) ||")
            .append(CR);
        sb.append(basetab + "    ");
        sb.append("     p.cmd == CommandType.GetXml) {").append(CR);
        
        // 再表示・XML取得時は何もしない
        sb.append(basetab + "        ");
        sb.append(";").append(CR);
        
        sb.append(basetab + "    ");
        sb.append("} else {").append(CR);
        sb.append(basetab + "        ");
        // Every collected name is removed from itemSet, guarded against itemSet being null.
        sb.append("if (itemSet != null) {").append(CR);
        for (String name_ : list) {
            sb.append(basetab + "            ");
            sb.append("itemSet.remove(\"");
            sb.append(name_);
            sb.append("\");").append(CR);
        }
        sb.append(basetab + "        ");
        sb.append("}").append(CR);
        
        sb.append(basetab + "        ");
        sb.append("if (");
        gSet_NoselectionCode(mitemtype, varname, '0', sb);
        sb.append(") {").append(CR);
        // Only the collected name equal to item's own name is reset; the others were only removed
        // from itemSet. A storeref with a check relation is cleared, a basic-type must item gets
        // getValidValue's text for its type, and anything else is set to null.
        for (String name_ : list) {
            if (!name_.equals(item.getName())) {
                continue;   // 対象項目のみ処理する
            }
            Modelitem mitem_ = AppSchemaUtil.getModelitem(name_, smodel);
            String mitem_type = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem_, "roleid");
            boolean isCheckbox = false;
            if ("storeref".equals(mitem_.getType())) {
                Relation relation_ = AppSchemaUtil.getRelationTypeExceptRef(mitem_);
                if (relation_ != null) {
                    if ("check".equals(relation_.getType())) {
                        isCheckbox = true;
                    }
                }
            }
            sb.append(basetab + "            ");
            // The reset targets smodel's id, the referred model's object, not rid.
            sb.append(smodel.getId());
            sb.append(".");
            if (isCheckbox) {
                sb.append(JavaSourceGenerator.clearMethod(name_)).append("(");
            } else {
                sb.append(JavaSourceGenerator.setterMethod(name_));
                sb.append("(");
                if (JavaSourceGenerator.isBasicType(mitem_type) && mitem_.getMust()) {
                    sb.append(JavaSourceGenerator.getValidValue(mitem_type));
                } else {
                    sb.append("null");
                }
            }
            sb.append(");");
            sb.append(CR);
        }
        sb.append(basetab + "        ");
        sb.append("}").append(CR);
        
        sb.append(basetab + "    ");
        sb.append("}").append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    
}
