/*
 * Generates Java source text that assigns a default value to one basic-typed model item, appending
 * the generated lines to the inherited builder sb. process0 first checks the item's type. It then
 * decides whether the item holds multiple values and reads the default content either as a
 * literal, possibly comma-separated, or as a command that fetches the value at run time from
 * request, attribute, session, pageMap or appMap. It emits setter or adder calls through output,
 * wrapped in the optional addNodeCondition block and, for checkbox references, an "all" branch
 * that adds every valid master or store entry. Indentation comes from basetab plus mtab, and the
 * braces opened along the way are closed at the end according to closePat and addNodeCondition.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.BasicTypeUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_basictype extends
    HelperGeneratorSubTask_defaultValue {
    /**
     * Maps a default-value name (dvname) to the name of a filter object; when an entry exists,
     * request parameters are passed through that object's filter method in the generated code.
     */
    Map filterMap;

    /**
     * Item given to the constructor; process0 works on a local item looked up by the default
     * value's name instead.
     */
    Modelitem mitem;

    protected Logger logger = LogManager
        .getLogger(HelperGeneratorSubTask_defaultValue_basictype.class
            .getName());

    /**
     * Passes the common generation settings to the superclass and keeps the item and filter map
     * for process0.
     */
    public HelperGeneratorSubTask_defaultValue_basictype(Project project,
        Model model, HelperGenerator hgen, DefaultValue dv, Modelitem mitem,
        String target, String pname, boolean isMultiple,
        String addNodeCondition, Map filterMap) {
        super(project, model, hgen, dv, target, pname, isMultiple,
            addNodeCondition);
        this.mitem = mitem;
        this.filterMap = filterMap;
    }

    @Override
    public void process0() {
        // The filter name is looked up before the command is parsed; non-request commands later
        // clear it, so only request parameters get filtered.
        String filtername = (String) filterMap.get(dvname);
        // The item is re-resolved from the default value's name in the current model, and this
        // local, not the field, is what the rest of process0 uses.
        Modelitem mitem = AppSchemaUtil.getModelitem(dv.getName(), model);
        String mitem_type = AppSchemaUtil.getModelitemType(project, model
            .getId(), mitem, "roleid");
        // Only basic types and store references are handled here; anything else is logged with
        // model id, item name, declared type and resolved type, and no code is emitted.
        if (!(JavaSourceGenerator.isBasicType(mitem_type) || "storeref"
            .equals(mitem.getType()))) {
            Object[] o = new Object[] { model.getId(), mitem.getName(), type,
                mitem_type };
            logger.warn(rman.getValue("value.mismatch.dv.type", o));
            return;
        }
        boolean isMultiple = false;
        boolean isCheckbox = false;
        // Reference items count as multiple only when their relation type is "check", which also
        // marks them as checkboxes for the "-1" (all) handling below; other items follow their own
        // multiple flag.
        if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
            Relation rel = AppSchemaUtil.getRelation(mitem);
            if ("check".equals(rel.getType())) {
                isMultiple = true;
                isCheckbox = true;
            }
        }
        else {
            if (mitem.getMultiple()) {
                isMultiple = true;
            }
        }

        String tname = dvname;
        // A command of the form "prefix:name" picks where the value comes from and under which
        // key, e.g. "session:userId" gives cmd "session" and tname "userId". Without a colon, cmd
        // keeps its text and tname stays dvname.
        String cmd = getCommand(dvcontent);
        if (cmd != null) {
            if (cmd.startsWith("session")) {
                if (cmd.indexOf(":") > 0) {
                    tname = cmd.substring("session:".length());
                    cmd = "session";
                }
            } else if (cmd.startsWith("request")) {
                if (cmd.indexOf(":") > 0) {
                    tname = cmd.substring("request:".length());
                    cmd = "request";
                }
            } else if (cmd.startsWith("attribute")) {
                if (cmd.indexOf(":") > 0) {
                    tname = cmd.substring("attribute:".length());
                    cmd = "attribute";
                }
            } else if (cmd.startsWith("pageMap")) {
                if (cmd.indexOf(":") > 0) {
                    tname = cmd.substring("pageMap:".length());
                    cmd = "pageMap";
                }
            } else if (cmd.startsWith("appMap")) {
                if (cmd.indexOf(":") > 0) {
                    tname = cmd.substring("appMap:".length());
                    cmd = "appMap";
                }
            }
        }
        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.dv.basictype", type));
        sb.append(CR);

        // addNodeConditionが設定されている場合
        boolean closePat = false; // 閉じかっこ、改行を行うか
        String mtab = ""; // ネストのため追加するタブ
        String[] tokens = null;
        // When a node condition is given, everything emitted below sits inside this generated if
        // block, so mtab adds one level of indentation.
        if (addNodeCondition != null) {
            sb.append(basetab + "        ");
            sb.append("if (").append(addNodeCondition).append(") {");
            sb.append(CR);
            mtab = "    ";
        }
        
        // The prefix keeps generated variable names apart per parent; with pname "order" and
        // dvname "qty" the names become "_order_qty" and "order_qty_v".
        String pname_var = (pname != null) ? pname + "_" : "";
        String s = null; // 指定がある場合、コンテンツをこのstringにセットする。
        String classname = null; // 基本型のラッパークラス名
        boolean isControlByVariable = false;
        if ("request".equals(cmd) || "attribute".equals(cmd)
            || "session".equals(cmd) || "pageMap".equals(cmd)
            || "appMap".equals(cmd)) {
            // 変数による制御の場合、値を取得するコードを生成し、
            // 取得した変数を後続処理で指定値と同じように扱う。
            isControlByVariable = true;
            closePat = true;
            // Without an enclosing if, a bare block is opened so the generated local variables
            // stay scoped; closePat makes the end of process0 close it.
            if (addNodeCondition == null) {
                sb.append(basetab + "        ");
                sb.append("{");
                sb.append(CR);
            }
            s = "_" + pname_var + dvname;
            classname = JavaSourceGenerator.b2wc(type);
            // Request parameters arrive as strings, so the generated line reads into "<name>_v"
            // and is converted afterwards; the statement is finished by the key and closing text
            // appended below.
            if ("request".equals(cmd)) {
                // リクエストパラメータは一旦Stringで取得する。
                sb.append(basetab + "            ");
                sb.append("String ");
                sb.append(pname_var + dvname + "_v");
                sb.append(" = ");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("(String)p.request.getParameter(\"");
                mtab = "        ";

            } else {
                // Other sources are read and cast straight to the wrapper class, e.g. "<Wrapper>
                // _order_qty = (<Wrapper>)p.appMap.get(\"qty\");". Filters apply only to request
                // strings, hence filtername is cleared.
                sb.append(basetab + "            ");
                sb.append(classname);
                sb.append(" ");
                sb.append(s);
                sb.append(" = ");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("(" + classname + ")p.");
                if ("attribute".equals(cmd)) {
                    sb.append("request.getAttribute(\"");
                } else if ("appMap".equals(cmd)
                    || "pageMap".equals(cmd)) {
                    sb.append(cmd + ".get(\"");
                } else if ("session".equals(cmd)) {
                    sb.append("request.getSession().getAttribute(\"");
                }
                filtername = null;
                mtab = "    ";
            }
            sb.append(tname);
            sb.append("\");");
            sb.append(CR);
            // Without a filter, the parameter string is converted into the wrapper variable s
            // through StringUtil's "<type>Value" method.
            if ("request".equals(cmd) && filtername == null) {
                sb.append(basetab + "            ");
                sb.append(classname + " " + s + " = StringUtil." + type
                    + "Value(" + pname_var + dvname + "_v);");
                sb.append(CR);
            }

            // With a filter, the conversion is guarded by a blank check and the value is filtered
            // first, and the declared variable uses the primitive type. This opens a generated if
            // block that the closing code at the end closes while filtername is still set.
            if (filtername != null) {
                // 変数だけ取り出した場合、フィルターをかける。
                sb.append(basetab + "            ");
                if ("request".equals(cmd)) {
                    sb.append("if (");
                    sb.append("StringUtils.isNotBlank(");
                    sb.append(pname_var + dvname + "_v");
                    sb.append(")) {");
                } else {
                    sb.append("if (");
                    sb.append(pname_var + dvname + "_v");
                    sb.append(" != null) {");
                }
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append(type);
                sb.append(" ");
                sb.append(s);
                sb.append(" = ");
                sb.append("StringUtil." + type + "Value(");
                sb.append(filtername);
                sb.append(".filter(");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append(pname_var + dvname + "_v");
                sb.append("));");
                sb.append(CR);
            }
        } else {
 
            // Content is split only when a comma appears after the first character; "1,2,3"
            // becomes three tokens, while ",1" stays a single value.
            if (dvcontent.indexOf(",") > 0) {
                tokens = dvcontent.split(",");
            }
            // A single-valued item, or content without tokens, uses only the first token or the
            // whole content, so "5,6" on a single item yields "5". Content with RAND() is passed
            // through unchanged; otherwise BasicTypeUtil.isValid checks it against type, and a
            // rejected value leaves s null so the warning below fires.
            if (!isMultiple || tokens == null) {
                if (hasReservedKeyword(tokens == null ? dvcontent
                    : tokens[0])) {
                    s = tokens == null ? dvcontent : tokens[0];
                } else {
                    try {
                        s = BasicTypeUtil.isValid((tokens == null) ? dvcontent
                            : tokens[0], type);
                    } catch (IllegalArgumentException e) {
                        // do nothing
                        // sが空のまま、logger.warnが出力される
                    }
                }
            } else {
                // Multiple items keep every token; rejected tokens stay as written rather than
                // being dropped, so the warning below is not reached once tokens exist.
                for (int i=0; i<tokens.length; i++) {
                    if (hasReservedKeyword(tokens[i])) {
                        // 特殊キーワードを含む場合、tokens[i]はそのまま出力する
                    } else {
                        try {
                            // 有効な値の場合tokens[i]に結果が入る
                            tokens[i] = BasicTypeUtil.isValid(tokens[i], type);
                        } catch (IllegalArgumentException e) {
                            // do nothing
                            // tokens[i]は元の値のまま
                        }
                    }
                }
            }
        }

        // Nothing usable was produced, so the content is logged and no setter is emitted.
        if (s == null && tokens == null) {
            Object[] o = new Object[] { model.getId(), mitem.getName(),
                dvcontent != null ? dvcontent : "null" };
            logger.warn(rman.getValue("value.mismatch.dv.content", o));
            return;
        }
        
        if (s != null) {
            // チェックボクスの場合、"-1"(すべて)に対する処理が必要。
            if (isCheckbox && ("-1".equals(s) || isControlByVariable)) {
                if (isControlByVariable) {
                    sb.append(basetab + "        " + mtab);
                    sb.append("if (");
                    if (filtername == null) {
                        sb.append(s).append(" != null && ");
                        sb.append(s).append(" == -1");
                    } else {
                        sb.append("\"ALL\".equals(").append(
                            pname_var + dvname + "_v");
                        sb.append(")");
                    }
                    sb.append(") {");
                    sb.append(CR);
                } else {
                    sb.append(basetab + "        " + mtab);
                    sb.append("{");
                    sb.append(CR);
                }

                Relation relation = AppSchemaUtil
                    .getRelationTypeExceptRef(mitem);
                Model rmodel = (Model) relation.getIdrefAsIRNode();
                // In the all-branch each entry is added with the adder for dvname rather than set.
                String method = JavaSourceGenerator.adderMethod(dvname);
                if ("masterref".equals(mitem.getType())) {
                     // The emitted getter statement is expected to declare the array code_m read
                     // by the loop; only entries whose valid flag passes JFCUtils.isValidValue
                     // have their id added.
                     sb.append(MasterBeanGenerator.getGetterStatement4Masters(rmodel, project, "p", basetab + "            " + mtab));
                     sb.append(basetab + "            " + mtab);
                     sb.append("if (code_m != null) {");
                     sb.append(CR);
                     sb.append(basetab + "                " + mtab);
                     sb.append("for (int i=0; i<code_m.length; i++) {");
                     sb.append(CR);
                     sb.append(basetab + "                    " + mtab);
                     sb.append("if (JFCUtils.isValidValue(code_m[i].getValid())) {");
                     sb.append(CR);
                     sb.append(basetab + "                        " + mtab);
                     sb.append(target);
                     sb.append(".");
                     sb.append(method);
                     sb.append("(code_m[i].getId());");
                     sb.append(CR);
                     sb.append(basetab + "                    " + mtab);
                     sb.append("}");
                     sb.append(CR);
                     sb.append(basetab + "                " + mtab);
                     sb.append("}");
                     sb.append(CR);
                     sb.append(basetab + "            " + mtab);
                     sb.append("}");
                     sb.append(CR);
                } else if ("storeref".equals(mitem.getType())) {
                    // Store references delegate the add-all code to the superclass helper at the
                    // same indentation.
                    selectAllStorerefItem(mitem, basetab + "            " + mtab, sb);
                }
                
                sb.append(basetab + "        " + mtab);
                sb.append("}");
                // Only runtime values need the else branch, since a literal "-1" never falls back
                // to a single setter.
                if (isControlByVariable) {
                    sb.append(" else {");
                    sb.append(CR);
                    method = JavaSourceGenerator.setterMethod(dvname);
                    output(target, method, type, s, basetab + "            " + mtab, sb);
                    sb.append(basetab + "        " + mtab);
                    sb.append("}");
                }
                sb.append(CR);
            } else {
                // Any other single value is applied with one setter call.
                String method = JavaSourceGenerator.setterMethod(dvname);
                output(target, method, type, s, basetab + "        " + mtab, sb);
            }
        } else if (tokens != null){
            // Each token becomes its own adder call, so "1,2,3" adds three values in order.
            for (String token : tokens) {
                String method = JavaSourceGenerator.adderMethod(dvname);
                output(target, method, type, token, basetab + "        " + mtab, sb);
            }
        }
        // The filter's if block is closed first, then either the bare block or the node
        // condition's if block, both at the base indentation.
        if (closePat) {
            if (filtername != null) {
                sb.append(basetab + "            ");
                sb.append("}");
                sb.append(CR);
            }
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        } else if (addNodeCondition != null) {
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }
    }

    // 指定されたコンテンツ文字列が特殊キーワードを含むかを判断。
    private boolean hasReservedKeyword(String s) {
        // Matches RAND() anywhere in the text; null counts as no keyword.
        if (s != null && s.indexOf("RAND()") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes one "target.method(value);" line. Casts and suffixes let narrow literal types
     * compile: short "5" becomes "(short)5", float "1.5" becomes "1.5F" and long "10" becomes
     * "10L". Values that don't parse, such as "RAND()", get no suffix.
     */
    private void output(String target, String methodexp, String type,
        String s, String tab, StringBuilder sb) {
        sb.append(tab);
        sb.append(target);
        sb.append(".");
        sb.append(methodexp);
        sb.append("(");
        if ("byte".equals(type) || "short".equals(type)) {
            // byte, short型の場合はキャスト入れる
            sb.append("(" + type + ")");
            sb.append(s);
        } else if ("float".equals(type)) {
            // float型の場合は数値であればFを付ける
            sb.append(s);
            try {
                Float.parseFloat(s); // 0. も float
                sb.append("F");
            }
            catch (NumberFormatException e) {}
        } else if ("long".equals(type)) {
            // long型の場合は数値であればLを付ける
            sb.append(s);
            try {
                Long.parseLong(s);
                sb.append("L");
            }
            catch (NumberFormatException e) {}
        } else {
            sb.append(s);
        }
        sb.append(");");
        sb.append(CR);
    }
}
