/*
 * Generates Java source text for an entity's public clearNullContent method and any per-child
 * helper methods it calls. process resolves the screen model's referenced template model, matches
 * the screen items against the template's items, and emits one call per item through
 * gModelitemProcess. When an item has children (and the model is not an update list), gHasChild
 * emits a loop over the parent array, and gHasChild_container writes the matching
 * clearNullContent_<varname> method into a shared buffer, recursing into gModelitemProcess for
 * deeper items. That buffer is appended after the main method's closing brace, so helpers follow
 * the main method.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * APPSCHEMAの解析結果からエンティティ汎用ヘルパークラスのソースコードを自動生成するクラス
 * （引数:Modelの内容をチェックし、数値や日付等のNULLを削除する。汎用ヘルパークラス生成時の
 * エンティティクラス個別に生成される内容）
 * 
 */
public class HelperGenerator_clearNullContent extends HelperGeneratorBaseTask {

    /**
     * Used to resolve package names and, in isMultiple, type-referenced model items.
     */
    protected Project  project;
	
    protected Logger logger = LogManager.getLogger(HelperGenerator_clearNullContent.class.getName());

	/**
	 * 汎用ヘルパークラスを生成するクラスのコンストラクタ
	 * 
	 * @param project apstudio projectオブジェクト
	 * @param model テンプレートmodelオブジェクト
	 */
	public HelperGenerator_clearNullContent(Project project, Model model) {
        // model and rman are assigned here because both process overloads read them and do not set
        // them themselves.
        this.project = project;
		this.model  = model;
        // リソースの指定
        rman = ResourceManagerFactory.getInstance(
                "jp.dravovio.jfc.gen.appschema");
	}
	
	/**
	 * メイン処理
	 * 
	 * @return javaソースコード文字列
	 */
	@Override
	public String process() {
		// Delegates to the overload with an empty prefix.
		return process("");
	}
	
	/**
	 * メイン処理
	 * 
	 * @param basetab 前側に付与する要素
	 * @return javaソースコード文字列
	 */
	@Override
	public String process(String basetab) {
		StringBuilder	sb = new StringBuilder();

        // The screen model must point through its idref at another Model; otherwise an error
        // naming its id and idref is logged and an empty string is returned, so no method is
        // generated.
        IRNode irnode = model.getIdrefAsIRNode();
        if (irnode == null || !(irnode instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }

        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);
        String id = model.getId();

        Model rmodel = (Model) irnode;
        String rid = rmodel.getId();
        String fullclassname;
        // For a list template on an update-list screen, items are looked up in the model the list
        // references instead, and the parameter type becomes packagename + "Item"; in every other
        // case the bare class name is used.
        if (rmodel.getType().equals("list") && model.getUpdatelist()) {
            // 一覧更新の場合は、ListItemの情報でループを回すので、それに変更する
            rmodel = (Model) rmodel.getIdrefAsIRNode();
            classname = "Item";
            fullclassname = packagename + classname;
        } else {
            fullclassname = classname;
        }

		sb.append(CommentGenerator.gComment(
				rman.getValue("helper.comment.clearNullContent"),
				new String[]{id + " " + classname}, null));

		sb.append("    ");
		sb.append ("public " );
		sb.append ("void " );
		sb.append ("clearNullContent(");
        sb.append (fullclassname);
		sb.append (" ");
		// With id "order" and class "Order" this yields "    public void clearNullContent(Order
		// order) {", so id doubles as the parameter name used in every generated call.
		sb.append (id).append (") {");
        sb.append(CR);

        // 子要素用のメソッドは本体とは別に生成し、最後にまとめて出力する
        StringBuilder asb = new StringBuilder();

        // With null content the generated method has an empty body, and no helpers are produced.
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            // テンプレート側に存在するモデルアイテムを収集
            Set<Modelitem> mitemSet = new LinkedHashSet<Modelitem>();
            // This first pass completes the set before any code is generated, because
            // gModelitemProcess counts child items in it. The LinkedHashSet keeps content order
            // and drops a template item matched by two screen items; names with no template match
            // are skipped.
            for (int i = 0; i < imc.length; ++i) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem pitem = (Modelitem)imc[i];
                    Modelitem mitem = AppSchemaUtil.getModelitem(
                            pitem.getName(), rmodel);
                    if (mitem != null) {
                        mitemSet.add(mitem);
                    }
                }
            }

            // The second pass emits code at nest level 0 with eight-space indentation, in screen
            // content order.
            for (int i = 0; i < imc.length; ++i) {
                if (imc[i] instanceof Modelitem) {
                    // 画面中のモデルアイテム（templateのmodelitemを参照）
                    Modelitem pitem = (Modelitem)imc[i];
                    // テンプレートのモデルアイテム
                    Modelitem mitem = AppSchemaUtil.getModelitem(
                            pitem.getName(), rmodel);
                    if (mitem != null) {
                        sb.append(gModelitemProcess(mitem, model, rmodel,
                                "        ", 0, id, rid, mitemSet, asb));
                    }
                }
            }
        }

		sb.append("    ");
		sb.append("}");
        sb.append(CR).append(CR);

        // Helper methods gathered during the item loop are output only after the main method is
        // closed.
        sb.append(asb);

		return sb.toString();
	}

	/**
	 * @param  item
	 * @param  model
	 * @param  rmodel
	 * @param  basetab
	 * @param  nestlevel
     * @param  id
     * @param  rid
     * @param  mitemSet
	 * @param  asb
	 * @return Java Source Code
	 */
	protected String gModelitemProcess(
            Modelitem item, Model model, Model rmodel, String basetab,
            int nestlevel, String id, String rid, Set<Modelitem> mitemSet,
            StringBuilder asb) {

        // 生成判定
        if (item.getGeneration()) {
            // Items whose generation flag is true contribute nothing.
            return "";
        }

		StringBuilder	sb = new StringBuilder();

        // Counts template items whose names start with the parent part plus "/"; if any exist, the
        // item is handled as an array of children instead of a single call. Update-list models
        // never take this branch.
        if (item.getHasChild() && !model.getUpdatelist()) {
            String pname = AppSchemaUtil.getParentPart(item.getName()) + "/";
            // 子要素を持つテンプレート側のモデルアイテムを数える
            int count = 0;
            for (Modelitem mitem : mitemSet) {
                String name = mitem.getName();
                if (name.startsWith(pname)) {
                    ++count;
                }
            }
            // 子要素が存在する場合は、ネスト処理を実行する
            if (count > 0) {
                // 子メソッド情報を再帰して生成
                sb.append(gHasChild(item, model, rmodel, basetab, nestlevel,
                        id, rid, mitemSet, asb));
                return sb.toString();
            }
        }

        String item_name = item.getName();

        // 子要素は親要素から再帰して生成するため、トップレベルでは出力しない
        if (AppSchemaUtil.hasChildPart(item_name) && nestlevel == 0) {
            return "";
        }

        String cname = AppSchemaUtil.getChildPart(item_name);

        // Emits, for example, clearNullContentMulti(order, <package><ItemClass>.class, "zip"); the
        // quoted text is the child part of the item name, and only the method name differs between
        // the two branches.
        if (isMultiple(rid, item)) {
            sb.append("        ").append("clearNullContentMulti(")
                    .append(id).append(", ");
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(
                    ".class, ");
            sb.append("\"").append(cname).append("\");").append(CR);
        } else {
            sb.append("        ").append("clearNullContent(")
                    .append(id).append(", ");
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(
                    ".class, ");
            sb.append("\"").append(cname).append("\");").append(CR);
        }

		return sb.toString();
	}
	
    /**
     * <p>複数回の処理かどうかを判定
     * </p>
     * @param modelid
     * @param item
     * @return
     */
    private boolean isMultiple(String modelid, Modelitem item) {
        // 型参照先のmodelitemを取得
        Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                project, modelid, item);
        String type = refmitem.getType();
        // The type tested is that of the type-referenced item, while the multiple flag and dual
        // input method come from the item itself.
        if (item.getMultiple()
                || type.equals("storeref")
                || type.equals("masterref")
                || "combo".equals(item.getDualinputmethod())
                ) {
            return true;
        }
        return false;
    }

	/**
	 * @param  item
	 * @param  model
	 * @param  rmodel
	 * @param  basetab
	 * @param  nestlevel
     * @param  id
     * @param  rid
     * @param  mitemSet
	 * @param  asb
	 * @return
	 */
	protected String gHasChild(Modelitem item, Model model, Model rmodel,
            String basetab, int nestlevel, String id, String rid,
            Set<Modelitem> mitemSet, StringBuilder asb) {
		StringBuilder	sb = new StringBuilder();

        // ネストの深さが上限を超えた場合はエラー
        if (nestlevel > 16) {
            logger.error(rman.getValue("helper.comment.nestover",
                    model.getId()));
            return sb.toString();
        }

        // prename=ネストレベルに応じた要素名
        String prename = SourceGenerator.getElementNameByNestLevel(
                item.getName(), nestlevel);
        String varname = prename;

        // ネストレベルに応じた親要素のフルネーム
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel);

        // 親要素名から取得された親要素
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);

        // 親要素のクラス名
        String pre_mitem_classname =
            AppSchemaUtil.getModelitemClassname(pre_mitem);

        // 未指定の場合はモデルのIDを利用
        id
=          id == null? model.getId():id;
        // Null id or rid fall back to the model ids; calls from process pass the entity name, and
        // nested calls pass varname + "_p" and varname.
        rid
=          rid == null? rmodel.getId():rid;

        String packagename = AppSchemaUtil.getPackagename(model, project);

        // 配列の各要素ごとに子要素用メソッドを呼び出すコードを生成する
        String instancename = varname + "_p";
        // For varname "addr" and id "order" the block reads: declare addr_ary from order plus the
        // getter text built for "addr"; if it is not empty, loop "for (<package><Class> addr_p :
        // addr_ary)" calling clearNullContent_addr(order, addr_p).
        sb.append(basetab);
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append(packagename);
        sb.append(pre_mitem_classname + "[] ");
        sb.append(varname + "_ary = ");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("if (");
        sb.append("ArrayUtils.isNotEmpty(").append(varname).append(
                "_ary)) {").append(CR);
        sb.append(basetab + "        ");
        sb.append("for (").append(packagename).append(pre_mitem_classname);
        sb.append(" ").append(instancename).append(" : ").append(varname)
                .append("_ary) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("clearNullContent_" + varname + "(");
        sb.append(id).append(", ").append(varname + "_p);");
        sb.append(CR);

        // The helper method is written into asb rather than sb, so it lands after the main method
        // and not inside this loop.
        gHasChild_container(item, model, rmodel, asb, nestlevel, id, rid,
                varname, mitemSet);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

		return sb.toString();
	}

    /**
     * 子要素1件分を処理するメソッドを生成し、asbに追加する。
     */
    private void gHasChild_container(Modelitem item, Model model, Model rmodel,
            StringBuilder asb, int nestlevel, String id, String rid,
            String varname, Set<Modelitem> mitemSet) {

        String classname = AppSchemaUtil.getClassname(model);

        String packagename = AppSchemaUtil.getPackagename(model, project);

        // ネストレベルに応じた親要素のフルネーム
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel);

        // 親要素名から取得された親要素
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);

        // 親要素のクラス名
        String pre_mitem_classname =
            AppSchemaUtil.getModelitemClassname(pre_mitem);

        StringBuilder sb = new StringBuilder();

        //　ソースコード変換
        sb.append("    ");
        // The signature mirrors the call emitted in gHasChild: entity parameter first, then the
        // parent element named varname + "_p".
        sb.append("public void clearNullContent_" + varname + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(id + ",");
        sb.append(CR);
        sb.append("        ");
        sb.append(packagename);
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append(varname + "_p)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // Children are taken from the template model, so every template child under varname is
        // handled, not only those on the screen. With no content an empty method is still written,
        // keeping the emitted call compilable.
        IModelChoice[] imc = rmodel.getContent();
        if (imc == null) {
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            // 生成したメソッドを追加出力領域に格納
            asb.append(sb);
            return;
        }
        for (int i = 0; i < imc.length; ++i) {
            if (imc[i] instanceof Modelitem) {
                Modelitem _item = (Modelitem) imc[i];

                // 要素名から先頭の'/'を除去して、子要素かどうかを判定
                String _name = _item.getName();
                // Stripping one leading slash lets "/addr/zip" and "addr/zip" match the same way.
                if (_name.charAt(0) == '/') {
                    _name = _name.substring(1);
                }

                // With varname "addr", "addr/zip" matches by prefix and "home/addr/zip" by the
                // inner "/addr/" segment, while "address/zip" and "addr/" itself do not. The
                // recursion uses nestlevel + 1 and addr_p as id, so the generated calls work on
                // the current array element.
                if ((_name.startsWith(varname + "/") || _name
                        .indexOf("/" + varname + "/") > 0)
                        && !_name.equals(varname + "/")) {

                    // 子要素について通常の生成メソッドを実行
                    sb.append(gModelitemProcess(_item, model, rmodel,
                            "        ", nestlevel + 1, varname + "_p",
                            varname, mitemSet, asb));
                }
            }
        }
        // Deeper helpers are appended to asb during the loop above, before this method, so inner
        // helper methods appear ahead of outer ones in the output.
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // 生成したメソッドを追加出力領域に格納
        asb.append(sb);
    }
}
