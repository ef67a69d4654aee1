/*
 * Generates Java source text that copies the string content of model items into primitive-typed
 * fields of a record object. `process` picks the single-value or multi-value path from the item's
 * multiple flag. Each path emits a one-line `p2s_basictype` or `p2s_basictype_multi` call when the
 * compatibility flag for the model id is on and no extra control code is needed; otherwise it
 * writes the conversion inline. The inline code parses content with `NumberUtils.to<Type>`, fills
 * defaults for required, primary-key and version-lock items, and splices in clear-button and
 * read-only control code from `HelperGenerator_s2p_control`. `basetab` is the indentation prefix:
 * nested blocks add four spaces and remove them again before closing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * プリミティブ型のソースを作成する。
 */
public class HelperGenerator_p2s_basictype extends HelperGenerator_p2s_basecomponent {
    /**
     * Primitive type name given at construction. The single-value path uses it for the `.class`
     * literal, the `to<Type>` method name, casts and default literals. The multi-value path
     * ignores it and reads the item's own type.
     */
    protected String type = null;
    protected Logger logger = LogManager.getLogger(HelperGenerator_p2s_basictype.class.getName());

    public HelperGenerator_p2s_basictype(String type, Project project, Model model) {
        super(project, model);
        this.type = type;
    }

    /**
     * プリミティブ型のソースを作成する。
     * 
     * @return 作成したソース
     */
    @Override
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        // Dispatches on the item's multiple flag; both branches receive the same arguments
        // unchanged.
        if (!item.getMultiple()) {
            return gBasictype_single(item, rmodel, basetab, nestlevel, id, rid);
        } else {
            return gBasictype_multi(item, rmodel, basetab, nestlevel, id, rid);
        }
    }

    /**
     * プリミティブ型(単一)のソースを作成する。
     * 
     * @return プリミティブ型(単一)のソース
     */
    protected String gBasictype_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id,
            String rid) {
        StringBuilder sb = new StringBuilder();
        // The item's name at this nesting level. When it is null, the nest error is logged with
        // the model id and an empty string is returned, so nothing is generated for the item.
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }

        // model項目とrecord項目を取得
        id = (id == null) ? model.getId() : id;
        // A null id or rid falls back to the model or record model id, so the generated code
        // refers to variables named after those ids.
        rid = (rid == null) ? rmodel.getId() : rid;

        sb.append(CR);
        // Passes the inherited `isControlFlag` field, which decides whether the generated
        // assignment is wrapped in a `ret` guard.
        sb.append(gHelperContent_single_withControl(id, rid, basetab, nestlevel, item, rmodel, isControlFlag));
        return sb.toString();
    }
    
    /**
     * HelperContentソースを作成する。
     * 基本型単一向け。
     */
    protected String gHelperContent_single_withControl(String id, String rid, String basetab, int nestlevel, Modelitem item,
            Model rmodel, boolean isControlFlag) {
        StringBuilder sb = new StringBuilder();
        // rmodelから項目を取得。
        Modelitem rmodel_item = AppSchemaUtil.getModelitem(item.getName(), rmodel);
        // The keep flag comes from the record model's item, not from `item`. When it is false, an
        // else branch is generated that resets the field whenever the content is empty.
        boolean isKeep = rmodel_item.getKeep();
        // 今回の項目の項目名を取得。
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);// 発生する変数の名前に使う場合
        String varname = prename;// 発生する変数の名前に使う場合
        // 一つ前で呼ばれたときのp取得用
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);// get(set)getter文用
        // The model item for the full name at this nesting level. Its class name types the local
        // variable holding the model value, and the control lookups below use it.
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // 独自変数名
        String instancename = "_" + varname; // modelクラスインスタンスの

        // HelperGenerator_s2p_control
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        // -----------------------------------------------------------------------------------------------------------------
        // 判定
        // -----------------------------------------------------------------------------------------------------------------
        // クリアボタン・復元ボタンが定義されているか
        String _button = hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab);
        // "非活性"制御が定義されていて、それが"読取専用"と一致しているかどうか(一致している場合にtrue)
        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        // 必須制御が定義されているか
        boolean isMust = item.getMust();
        // An item counts as required when its must flag is set or when its name at this level
        // matches any primary key name of the record model. A key field therefore receives a
        // default value rather than null when its content is empty.
        if (!isMust) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
            if (pkeys != null) {
                for (int i = 0; i < pkeys.length; i++) {
                    if (varname.equals(pkeys[i].getName())) {
                        isMust = true;
                        break;
                    }
                }
            }
        }
        // 選択なし制御が定義されているか
        String _noselection = AppSchemaUtil.getNoselection(item, rmodel, project);
        // 版管理項目かどうかの判定
        boolean isVersionItem = false;
        // Compares the item's name with the record model's optimistic-lock item name. A match
        // selects the minimum-value defaults and the `needsVersionItem` wrapper below.
        if (item.getName().equals(rmodel.getOptimisticLock())) {
            isVersionItem = true;
        }

        // -----------------------------------------------------------------------------------------------------------------
        // ソース生成
        // -----------------------------------------------------------------------------------------------------------------
        if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework." + model.getId())
                && StringUtils.isBlank(_button) && !isHiddenReadonlyCoincide && !isControlFlag && !isVersionItem
                && _noselection == null) {
            // フレームワークでのメソッドを使用する場合
            sb.append(basetab + "        ");
            // The framework shortcut is taken only if the flag is on and there is no button code,
            // no hidden/read-only coincidence, no control flag, no version item and no
            // no-selection setting. For example, id `m`, rid `r`, varname `age` and type `int`
            // produce `p2s_basictype(m, r, "age", int.class, …, false, true, p);` when keep is
            // false and the item is required.
            sb.append("p2s_basictype(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(type).append(".class, ");
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append(isKeep).append(", ");
            sb.append(isMust).append(", ");
            sb.append("p);").append(CR);
            return sb.toString();
        }

        // XXX 版管理項目の場合 基本コード生成
        if (isVersionItem) {
            // Opens a block that is closed at the end of this method, so all code for a version
            // item runs only when `JFCUtils.needsVersionItem(p)` holds.
            sb.append(basetab + "    ").append("if (JFCUtils.needsVersionItem(p)) {").append(CR);
        }
        // Declares `_<varname>` holding the model's value, fetched through the generated getter on
        // `id`.
        sb.append(basetab + "        ");
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append(instancename);
        sb.append(" = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        if (StringUtils.isNotBlank(_button)) {
            sb.append(CR);
            sb.append(_button);
        }
        if (isHiddenReadonlyCoincide) {
            sb.append(CR);
            sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
        }
        // With control enabled, the assignment is wrapped in `if (ret …)`. When the hidden and
        // read-only controls coincide, the condition adds the control's ret variable (only if the
        // read-only control has a condition) and its updatable variable. `basetab` gains four
        // spaces here and loses them again before the brace is closed.
        if (isControlFlag) {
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
        // Emits a check that the model value, its content and the content's length are all
        // non-empty before parsing is attempted.
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(instancename);
        sb.append(" != null");
        sb.append(" && ");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(instancename);
        sb.append(".getContent() != null && ");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(instancename);
        sb.append(".getContent().length() > 0");
        sb.append(") {").append(CR);
        // Builds the parser name from the type; for example `int` gives
        // `NumberUtils.toInt(_age.getContent())`. For a version item the type's minimum value is
        // added as a second argument.
        String methodName = "to" + WordUtils.capitalize(type);
        sb.append(basetab + "            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        
        // XXX 版管理項目の場合 [0以外]
        sb.append("NumberUtils.").append(methodName).append("(").append(instancename).append(".getContent()");
        if (isVersionItem) {
            sb.append(", ");
            sb.append(JavaSourceGenerator.getMinimumValue(type));
        }
        sb.append("));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");

        // Without keep, an else branch assigns a fallback when the content is missing. Required
        // items get the valid value, or the minimum value for a version item, prefixed by a cast
        // for `byte` and `short`. Optional items get null.
        if (!isKeep) {
            sb.append(" else {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(rid);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(varname));
            if (isMust) {
                sb.append("(");
                if ("byte".equals(type) || "short".equals(type)) {
                    sb.append("(" + type + ")");
                }
                // XXX 版管理項目の場合 に[x]
                if (isVersionItem) {
                    sb.append(JavaSourceGenerator.getMinimumValue(type));
                } else {
                    sb.append(JavaSourceGenerator.getValidValue(type));
                }
                sb.append(");");
            } else {
                sb.append("(null);");
            }
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
        }
        sb.append(CR);

        // 選択なし制御生成
        if (_noselection != null) {
            // No-selection code is appended after the assignment block, indented by eight extra
            // spaces.
            sb.append(gNoselectionCode(rid, varname, item, basetab + "        "));
        }

        if (isControlFlag) {
            // Removes the four spaces added when the control guard opened, so the closing brace
            // lines up with its `if`.
            basetab = basetab.substring("    ".length());
            sb.append(basetab + "        ");
            sb.append("}");

            Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);

            // When the read-only control has clear enabled, an else branch on the control guard
            // resets the field named by the child part of the item's full name. It uses the same
            // required, optional and version defaults as above.
            if (controlReadonly != null && controlReadonly.getClear()) {
                sb.append(" else {").append(CR);
                sb.append(basetab + "            ");
                sb.append(rid);
                sb.append(".")
                        .append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(pre_mitem.getName())));
                if (isMust) {
                    sb.append("(");
                    if ("byte".equals(type) || "short".equals(type)) {
                        sb.append("(" + type + ")");
                    }
                    // XXX 版管理項目の場合 に[x]
                    if (isVersionItem) {
                        sb.append(JavaSourceGenerator.getMinimumValue(type));
                    } else {
                        sb.append(JavaSourceGenerator.getValidValue(type));
                    }
                    sb.append(");");
                } else {
                    sb.append("(null);");
                }
                sb.append(CR).append(basetab + "        ");
                sb.append("}");
            }
            sb.append(CR);
        }
        
        // XXX 版管理項目の場合
        if (isVersionItem) {
            // Closes the `needsVersionItem` block opened at the start.
            sb.append(basetab + "    ").append("}").append(CR);
        }

        return sb.toString();
    }

    /**
     * プリミティブ型(複数)のソースを作成する。
     * 
     * @return プリミティブ型(複数)のソース
     */
    protected String gBasictype_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id,
            String rid) {
        StringBuilder sb = new StringBuilder();
        // 今回の項目の項目名を取得。
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);// 発生する変数の名前に使う場合
        // In this path, the nesting-level name is computed and used for the model item lookups
        // before it is checked for null.
        String varname = prename;// 発生する変数の名前に使う場合
        // 一つ前で呼ばれたときのp取得用
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);// get(set)getter文用
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }

        id = (id == null) ? model.getId() : id;
        rid = (rid == null) ? rmodel.getId() : rid;
        // A double underscore is used because the generated loop variable is `_<varname>`; this
        // keeps the parsed primitive distinct from the array element.
        String instancename = "__" + varname;// modelクラスインスタンスの

        // HelperGenerator_s2p_control
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        // -----------------------------------------------------------------------------------------------------------------
        // 判定
        // -----------------------------------------------------------------------------------------------------------------
        boolean isHiddenReadCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        // The type is read from the item itself and hides the field of the same name for the rest
        // of the method.
        String type = item.getType();
        boolean isMust = item.getMust();
        if (!isMust) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
            if (pkeys != null) {
                for (int i = 0; i < pkeys.length; i++) {
                    if (varname.equals(pkeys[i].getName())) {
                        isMust = true;
                        break;
                    }
                }
            }
        }
        // `classType` types the generated list and, through `b2wc` again, the `new` wrapper and
        // the final array.
        String classType = JavaSourceGenerator.b2wc(type);

        // -----------------------------------------------------------------------------------------------------------------
        // ソース生成
        // -----------------------------------------------------------------------------------------------------------------
        if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework." + model.getId())
                && !isHiddenReadCoincide && !isControlFlag) {
            // フレームワークでのメソッドを使用する場合
            sb.append(basetab + "        ");
            // The framework shortcut is taken when the flag is on and there is neither a
            // hidden/read-only coincidence nor a control flag. The final boolean is the zero-clear
            // flag of the model item, or false when that item is null.
            sb.append("p2s_basictype_multi(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(type).append(".class, ");
            sb.append(classType).append(".class, ");
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append(isMust).append(", ");
            if (pre_mitem != null && pre_mitem.getZeroClear()) {
                sb.append("true, ");
            } else {
                sb.append("false, ");
            }
            sb.append("p);").append(CR);
            return sb.toString();
        }
        // それ以外の場合はソースを記述する
        sb.append(CR);
        // Declares `<varname>_p_ary`, for example `codes_p_ary`, holding the model's array value.
        sb.append(basetab + "        ");
        sb.append(pre_mitem_classname);
        sb.append("[] ");
        sb.append(varname + "_p_ary = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        // Clear-button and update-permission code is emitted only when control is enabled. The
        // single-value path emits button code whenever it exists.
        if (isControlFlag) {
            sb.append(CR);
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
            sb.append(CR);
            if (isHiddenReadCoincide) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }
        // ---- 配列の場合
        sb.append(basetab + "        ");
        sb.append("if (");
        // For an empty array, no list is built and the record's setter is never called, so the
        // record keeps its previous value.
        sb.append("ArrayUtils.isNotEmpty(").append(varname).append("_p_ary)");
        if (isControlFlag) {
            sb.append(" && ret");
            if (isHiddenReadCoincide) {
                sb.append(" && ");
                if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }
                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("List<").append(classType).append("> ");
        sb.append(varname + "_list");
        sb.append(" = new ArrayList<").append(classType).append(">();");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("for (").append(pre_mitem_classname).append(" _").append(varname).append(" : ").append(varname)
                .append("_p_ary) {");
        sb.append(CR);
        // Optional items skip elements whose content is empty. The extra indentation is removed
        // again after the inner brace closes.
        if (!isMust) {
            sb.append(basetab + "                ");
            sb.append("if (StringUtils.isNotEmpty(_").append(varname).append(".getContent())) {");
            sb.append(CR);
            basetab = basetab + "    ";
        }
        sb.append(basetab + "                ");
        sb.append(type);
        sb.append(" ");
        sb.append(instancename + " = ");
        sb.append(CR);
        sb.append(basetab + "                    ");
        // 数字文字列の場合
        String methodName = "to" + WordUtils.capitalize(type);
        // Parses each element's content with the same `to<Type>` naming rule as the single-value
        // path, but passes no default argument.
        sb.append("NumberUtils.").append(methodName).append("(").append("_").append(varname).append(".getContent())");
        sb.append(";");
        sb.append(CR);
        String mtab = "";
        // With zero-clear on, an unbraced `if` drops parsed values equal to the type's valid
        // value. `mtab` indents the `add` line under that `if`.
        if (pre_mitem != null && pre_mitem.getZeroClear()) {
            sb.append(basetab + "                ");
            sb.append("if (");
            sb.append(instancename);
            sb.append(" != ");
            sb.append(JavaSourceGenerator.getValidValue(type));
            sb.append(")");
            sb.append(CR);
            mtab = "    ";
        }
        sb.append(basetab + mtab + "                ");
        sb.append(varname + "_list");
        sb.append(".add(new ");
        sb.append(JavaSourceGenerator.b2wc(type));
        sb.append("(");
        sb.append(instancename);
        sb.append("));");
        sb.append(CR);

        if (!isMust) {
            basetab = basetab.substring("    ".length());
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        // Sets the record field to the collected values converted to a wrapper array of the item's
        // type.
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(varname + "_list");
        sb.append(".toArray(new ");
        sb.append(JavaSourceGenerator.b2wc(type));
        sb.append("[0]));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
}
