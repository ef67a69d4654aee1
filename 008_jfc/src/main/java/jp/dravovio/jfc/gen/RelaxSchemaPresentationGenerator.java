/*
 * Generates RELAX schema text for a presentation model by reusing the store-model generator and
 * overriding how each schema item becomes schema text. gRelaxSchemaMethod writes the presentation
 * model's top-level element start. It then resolves the schema model from the presentation model's
 * idref, builds a name-keyed map of presentation items, and hands the schema model to the
 * inherited gRelaxSchemaMethod0. createSchema writes references either into its returned text or
 * into container builders shared through multiElementMap, and writes element definitions into sb0.
 * smodel and itemMap are instance state set by gRelaxSchemaMethod and read by createSchema, which
 * dereferences smodel for storeref items, so the schema method has to run first.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelaxSchemaPresentationGenerator extends RelaxSchemaStoreGenerator {

    /**
     * Used only to warn when an item's type is still an unresolved reference after type resolution
     * in createSchema.
     */
    protected Logger logger = LogManager.getLogger(RelaxSchemaPresentationGenerator.class.getName());

    /**
     * Schema model reached through the presentation model's idref; stays null when the idref is
     * not a Model, and then only the top-level element start is emitted.
     */
    protected Model smodel;
    /**
     * Keys are schema item names, values are presentation Modelitems; null until
     * gRelaxSchemaMethod finds a schema model, and createSchema then falls back to the schema item
     * itself.
     */
    protected Map itemMap;


    /**
     * コンストラクタ
     *
     * @param project
     * @param model
     */
    public RelaxSchemaPresentationGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * The instanceof test below already excludes null; the body after the top-level element comes
     * from the schema model, not from the presentation model.
     */
    @Override
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();
        sb.append(gStartTopLevelElement(model));

        IRNode node= model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model)node;
        }

        if (smodel != null) {
            // Built before delegating because createSchema looks up the presentation counterpart
            // of each schema item here.
            itemMap = AppSchemaUtil.createPresentationModelitemMap(project, model, smodel);
            sb.append(gRelaxSchemaMethod0(smodel));
        }

        return sb.toString();
    }

    /**
     * スキーマ言語を生成します。
     *
     * @param item モデルアイテム
     * @param sitem スキーマ構成のモデルアイテム
     * @param pkey 主キーの配列
     * @param checkitems チェックアイテムの配列
     * @param multiElementMap 子要素を含むRelaxElementのMap
     * @param sb0 参照用のRelaxElement
     * @return 生成したスキーマ情報
     */
    @Override
    protected String createSchema(Modelitem item, Modelitem sitem, PrimaryKey[] pkey, Checkitem[] checkitems, Map multiElementMap, StringBuilder sb0) {
        StringBuilder sb = new StringBuilder();
        StringBuilder backsb = null; // Set when sb was taken from multiElementMap (null otherwise).

        Modelitem pitem; // 該当するpresentation modelのmodelitem
        // The lookup is by the schema item's name and yields null when the presentation model has
        // no item of that name; the anorm option is read from this presentation item, while the
        // control flag is read from the passed item.
        if (itemMap != null) {
            pitem = (Modelitem)itemMap.get(sitem.getName());
        } else {
            pitem = item;
        }

        boolean isPrimarykeyFlag = false;
        boolean isMasterFlag = false;
        boolean isChildFlag = false;
        // Multiple only when the schema item is multiple and the generator uses multiple items;
        // with two booleans the non-short-circuit & gives the same result as &&.
        boolean isMultipleFlag = sitem.getMultiple() & getUseMultipleitem();
        boolean isHasChildFlag = sitem.getHasChild();
        boolean isAutodefaultFlag = sitem.getAutodefault();
        boolean isZipcode = false;
        boolean isAnormFlag = AppSchemaUtil.isAnormOption(pitem);
        boolean isControlFlag = AppSchemaUtil.isControl(item);
        String defaultValue = sitem.getDefaultValue();

        String[][] attropts = null;
        String _roleid = null;
        String __type = null;

        // Reference Search
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        // A non-ref relation is preferred; the ref relation is the fallback.
        if (rel == null)
            rel = AppSchemaUtil.getRelationTypeIsRef(sitem);

        if (rel != null) {
            // setup relaxer option if refrestrict option is specified.
            String restrict = rel.getRestrict();
            if (restrict != null && restrict.length() > 0) {
                String[] sa = HelperGenerator_s2p_refbase.getRestrictObjectNameAndType(restrict, smodel, project);
                _roleid = sa[0];
                __type  = sa[1];
            }
            // Attribute options are built only when the restrict option yields both a role id and
            // a type; otherwise attropts stays null and the master element gets no attribute
            // options.
            if (_roleid != null && __type != null) {
                attropts = new String[1][2];
                attropts[0][0] = _roleid;
                attropts[0][1] = __type;
            }
        }

        String modelitemname = sitem.getName();
        isChildFlag = isChildElementByModelitemName(modelitemname);

        String refname = getRefnameByModelitemName(modelitemname);
        String elemname = getElemnameByModelitemName(modelitemname);

        // 親ノードが定義される可能性のあるモデルアイテム名を作成する。
        String parentmodelitemname = getParentModelitemNameByModelitemName(modelitemname);
        String parentrefname = getParentRefnameByModelitemName(modelitemname);
        String parentelemname = getParentElemnameByModelitemName(modelitemname);

        String classname = AppSchemaUtil.getModelitemClassname(sitem);
        // An item without a type is treated as "string".
        String type = (sitem.getType() == null) ? "string" : sitem.getType();

        // store ref
        Relation relation = null;
        // A storeref takes the type and relation of the related item; if that item is not found,
        // nothing is written to sb0 or multiElementMap and empty text is returned.
        if ("storeref".equals(type)) {
            Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
            if (_mitem == null) {
                return sb.toString(); // should be error. no such modelitem...
            }
            type = _mitem.getType();
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
        } else if ("masterref".equals(type)) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        }

        boolean isDualinputFlag = false;
        // A combo dual-input item in a store model is forced to be multiple and master, so it is
        // emitted as a zero-or-more reference rather than a plain optional one.
        if (isValidDualinput()
                && "combo".equals(sitem.getDualinputmethod())
                && "store".equals(smodel.getType())) {
            isMultipleFlag = true;
            isMasterFlag = true;
            isDualinputFlag = true;
        }

        // 主キー?
        if (isPrimaryKeyByModelitemName(modelitemname, pkey)) {
            isPrimarykeyFlag = true;
        }

        // Checked after the dual-input step, so a primary key is never multiple, even for a
        // dual-input item; isMasterFlag is left as set.
        if (isPrimarykeyFlag) {
            isMultipleFlag = false;
        }

        boolean outputContainerDecFlag = false;
        // A single child item whose parent has no container yet is promoted to open one: it
        // becomes multiple and sets outputContainerDecFlag, so its later siblings find the parent
        // key and stay single.
        if (getUseChilditemContainer() && isChildFlag
                && (! isMultipleFlag)
                && (! isHasChildFlag)) {
            if (multiElementMap.containsKey(parentmodelitemname) == false) {
                isMultipleFlag = true;
                outputContainerDecFlag = true;
            }
        }

        // Type here is already the related item's type for storeref items, so this also catches a
        // storeref whose target is a masterref.
        if ("masterref".equals(type)) {
            isMasterFlag = true;
            type = "int";
        }
        // Reached only when the related item of a storeref is itself a storeref; the type then
        // comes from the relation found on this item.
        if ("storeref".equals(type)) {
            isMasterFlag = true;
            Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if (_relation == null) {
                _relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            }
            // _relation could be null here?? -> should be error.
            type = AppSchemaUtil.getRelationRefType(model.getId(), sitem.getName(), _relation, project);
        }
        // A zipcode is stored as a string plus a companion "_jshzipcode" reference and element
        // added further below.
        if ("zipcode".equals(type)) {
            type = "string";
            isZipcode = true;
        }
        if ("masterref".equals(type)) {
            // TODO まだ対応していません
            type = "int";
        }

        //「定数項目」のrefnameの設定の為に、multiElementMap.putの前にisMultipleFlagの判定をする。
        // elementを作る必要のあるテーブル項目-モデル項目か?
        StringBuilder sbm = null;

        // For a dual-input child whose parent container exists, sb is swapped for the container
        // builder, so the reference goes into the container; a non-child gets an unregistered
        // builder and its reference stays in sb.
        if (isDualinputFlag) {
            if (isChildFlag) {
                sbm = (StringBuilder)multiElementMap.get(parentmodelitemname);
                if (sbm != null) {
                    // ■■ caution ■■ 必要ないかも
                    // 既にmultiElementMapで親に登録されている場合、一旦取り出したものを戻すので、
                    // エントリへの追加はしない。
                    sb = sbm;
                    backsb = sb;
                }
            } else {
                sbm = new StringBuilder();
                // 直接multiElementMapに入れて、子項目初出時にrefの処理をしても良いが、
                // 対称性を高める為、ここではstringbuilderに詰めるに留める。
            }

            sb.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
        } else if (isMultipleFlag) {
            // A multiple child registers its container under the parent item name and references
            // the parent container; a multiple non-child registers under its own name.
            sbm = new StringBuilder();
            if (isHasChildFlag && isControlFlag) {
                sbm.append(rsman.gControlAttr());
            }

            if (isChildFlag) {
                multiElementMap.put(parentmodelitemname, sbm);
                sb.append(rsman.gZeroOrMoreReference(parentrefname, parentelemname, "child node"));

                // The item that opened the container places its own reference inside it, since the
                // single-item step below skips multiple items.
                if (outputContainerDecFlag) {
                    if (isMasterFlag) {
                        String reltype = null;
                        if (relation != null) {
                            reltype = relation.getType();
                        }
                        sbm.append(rsman.gZeroOrMoreReference(refname, elemname, reltype));
                    } else {
                        sbm.append(rsman.gOptionalReference(refname, elemname));
                    }
                }
            } else {
                multiElementMap.put(modelitemname, sbm);
                sb.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
            }
        } else if (isChildFlag) {
            // A single child of an existing container swaps sb for the container builder, so the
            // reference appended below lands in the container, and backsb records the swap.
            sbm = (StringBuilder)multiElementMap.get(parentmodelitemname);
            if (sbm != null) {
                // ■■ caution ■■ 必要ないかも
                // 既にmultiElementMapで親に登録されている場合、一旦取り出したものを戻すので、
                // エントリへの追加はしない。
                sb = sbm;
                backsb = sb;
            }
        }

        //モデルアイテムの要素かを先に調べる必要がある。
        if (isMultipleFlag == false && isHasChildFlag == false) {
            if (isMasterFlag) {
                String reltype = null;
                if (relation != null) {
                    reltype = relation.getType();
                }
                sb.append(rsman.gZeroOrMoreReference(refname, elemname, reltype)); // |
            } else
                sb.append(rsman.gOptionalReference(refname, elemname));
        }

        if (getUseChilditemContainer() && isMultipleFlag && outputContainerDecFlag) {
            // isMultipleFlagがtrueのものは、モデルアイテムでrefが出力されていない可能性がある為、
            // 該当のモデルアイテムがコンテナに入る第１要素だった場合のみ、rsman.gZeroOrMoreRefを出力する。
            if (backsb != null) {
                if (isMasterFlag) {
                    String reltype = null;
                    if (relation != null) {
                        reltype = relation.getType();
                    }
                    sb.append(rsman.gZeroOrMoreReference(refname, elemname, reltype)); // |
                } else {
                    sb.append(rsman.gOptionalReference(refname, elemname));
                }
            }
        }

        if (isZipcode) {
            sb.append(rsman.gZeroOrMoreReference(refname+"_jshzipcode", elemname+"_jshzipcode", "for selecting zipcode"));
        }

        // Type still holding a reference type at this point means resolution failed; a warning
        // with the model id and item name is logged and the element falls back to a string.
        if ("storeref".equals(type) || "masterref".equals(type)) {
            Object[] o = {model.getId(), modelitemname};
            logger.warn(rman.getValue("relax.comment.invalidtype", o));
            type = "string";
        }

        // Element definitions always go to sb0, wherever the reference went; items with children
        // get no element here.
        if (isHasChildFlag == false) {
            if (isMasterFlag) { // master reference が必要?
                // オートコンプリート項目
                sb0.append(createChildSchema_master(refname, elemname, classname, type, attropts, isPrimarykeyFlag, isAutodefaultFlag, isControlFlag));
            } else { // 不要
                // 通常項目
                Map paramMap = getParamMap(isPrimarykeyFlag, isMasterFlag, isAutodefaultFlag, isMultipleFlag, isAnormFlag, isControlFlag);
                sb0.append(createChildSchema(refname, elemname, classname, type, defaultValue, paramMap));
            }
        }
        if (isZipcode) {
            // The companion zipcode element is a master-style int that is never a primary key or
            // autodefault.
            sb0.append(createChildSchema_master(refname+"_jshzipcode", elemname+"_jshzipcode", classname+"_jshzipcode", "int", false, false, isControlFlag));
        }

        // This checking is needed for all Generator class.
        if (getUseChilditemContainer()) {
            // Because the container option is true in this class, every child item returns empty
            // text unless it opened the parent container at the promotion step.
            if (isChildFlag && outputContainerDecFlag == false) {
                return "";
            } else {
                return sb.toString();
            }
        } else {
            return sb.toString();
        }
   }


    /**
     * Boxes the flags under the keys passed to gPresentationElement; isUnique is fixed to false
     * and isErrorcode to true, and the only caller passes isMaster as false.
     */
    protected Map getParamMap(boolean isPrimarykeyFlag, boolean isMasterFlag, boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isAnormFlag, boolean isControlFlag) {
        Map paramMap = new HashMap();
        paramMap.put("isPrimaryKey", isPrimarykeyFlag);
        paramMap.put("isMaster", isMasterFlag);
        paramMap.put("isAutodefault", isAutodefaultFlag);
        paramMap.put("isMultiple", isMultipleFlag);
        paramMap.put("isUnique", Boolean.FALSE);
        paramMap.put("isAnorm", isAnormFlag);
        paramMap.put("isControl", isControlFlag);
        paramMap.put("isErrorcode", Boolean.TRUE);
        return paramMap;
    }

    /**
     * 子要素のある項目がスキーマモデルに存在する場合に、
     * 単一項目であっても m4jコンテナ データオブジェクトを出力します。
     *
     * @return boolean single 単一項目 のみ対象にするか(false)か、常に対象にするか(true)
     */
    @Override
    protected boolean getUseChilditemContainer() {
        // Always true, so the container promotion and the empty return for child items in
        // createSchema are always active.
        return true;
    }

    /**
     * Generate Relax element.
     *
     * @param refname
     * @param elemname
     * @param classname
     * @param type
     * @param defaultValue default value
     * @param paramMap parameter Map
     * @return
     */
    protected String createChildSchema(String refname, String elemname, String classname, String type, String defaultValue, Map paramMap) {
        StringBuilder sb = new StringBuilder();
        // When isUsedName reports the reference name, no element is emitted, so a repeated name
        // yields one element definition.
        if (isUsedName(refname)) {
            return sb.toString();
        }

        sb.append(rsman.gPresentationElement("  ", refname, elemname, classname, type, defaultValue, paramMap));
        return sb.toString();
    }

    /**
     * 属性オプションなしで外部参照のエレメントを作成します。
     */
    protected String createChildSchema_master(String refname, String elemname, String classname, String type, boolean isPrimarykeyFlag, boolean isAutodefaultFlag, boolean isControlFlag) {
        // Same as the full overload with attropts set to null.
        return createChildSchema_master(refname, elemname, classname, type, null, isPrimarykeyFlag, isAutodefaultFlag, isControlFlag);
    }

    /**
     * 外部参照のエレメントを作成します。
     *
     * @param refname
     * @param elemname
     * @param classname
     * @param type
     * @param attropts
     * @param isPrimarykeyFlag
     * @return
     */
    protected String createChildSchema_master(String refname, String elemname, String classname, String type, String[][] attropts, boolean isPrimarykeyFlag, boolean isAutodefaultFlag, boolean isControlFlag) {
        StringBuilder sb = new StringBuilder();
        // Same name guard as createChildSchema, applied to master-style elements.
        if (isUsedName(refname)) {
            return sb.toString();
        }

        sb.append(rsman.gPresentation_masterrefElement("  ", refname, elemname, classname, type, attropts, isPrimarykeyFlag, isAutodefaultFlag, isControlFlag));
        return sb.toString();
    }

    @Override
    protected boolean isOutputPrimaryKeyInContainer(Model smodel) {
        // The presentation schema does not output the primary key inside the container.
        return false;
    }

    @Override
    protected String getRelaxerObjectExtendClassname() {
        // No class name is given for the Relaxer object to extend.
        return null;
    }

    protected boolean isValidDualinput() {
        // Always true here, enabling the combo dual-input handling in createSchema.
        return true;
    }
}
