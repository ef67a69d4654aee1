/*
 * Builds the Java source of a generated isChanged method that compares a presentation-side model
 * object with the model its idref points to, and returns true at the first difference it finds.
 * process resolves the referenced model, and for a condition model also the model that one
 * references. It writes the signature and a null guard, then walks the referenced items that also
 * exist in the presentation model, passing each to gModelitemProcess. That method dispatches by
 * item type to a type-specific generator, or to gHasChild, which emits an array loop and recurses
 * one nest level deeper. processedItemNameSet is shared through the recursion, so an item already
 * emitted as a child is skipped at top level.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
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
 * pmodelと参照先モデルの間で値を比較し、変更の有無を判定する
 * isChangedメソッドを出力するクラス。
 */
public class HelperGenerator_isChanged extends HelperGeneratorBaseTask {

	protected Project project;
	protected Logger logger = LogManager.getLogger(HelperGenerator_isChanged.class.getName());

	public HelperGenerator_isChanged(Project project, Model model) {
		this.project = project;
		this.model = model;
		// Resource bundle used both for log messages and for the text of generated comments.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * isChangedメソッドのソースを生成する。
	 */
	@Override
	public String process() {
		// Top-level generation starts with no extra indentation.
		return process("");
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// 参照先のModelを取得
		IRNode node = model.getIdrefAsIRNode();
		// When the idref does not resolve to a Model, a warning is logged and an empty string is
		// returned, so no isChanged method is generated for this model.
		if (node == null || !(node instanceof Model)) {
			Object[] o = new Object[]{model.getId(), model.getIdref()};
			logger.warn(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}

		Model rmodel = (Model) node;
		String rclassname = AppSchemaUtil.getClassname(rmodel);
		String rid = rmodel.getId();

		// 入力条件モデルの場合
		Model rrmodel = null;
		// Second hop for condition models. rrmodel stays null for other types or when the
		// condition model's idref does not resolve, which leaves rrimc null and turns off the
		// same-name string lookup below.
		if ("condition".equals(rmodel.getType())) {
			node = rmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				rrmodel = (Model) node;
			}
		}

		// メソッド定義文を出力。
		String[] msg_param = new String[2];
		msg_param[0] = id + " " + classname;
		msg_param[1] = rid + " " + rclassname;
		// For id "a", class "A", rid "b" and class "B", the signature below reads "public boolean
		// isChanged(A a, B b) {".
		sb.append(CommentGenerator.gComment(
			rman.getValue("helper.comment.isChanged"), msg_param,
			"return <code>true</code> if pmodel has been changed."));
		sb.append("    ");
		sb.append("public boolean isChanged(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ");
		sb.append(rclassname + " " + rid);
		sb.append(") {");

		// rid, idがnullの場合はtrueを返す。
		sb.append(CR);
		// In the generated code, a null on either side counts as a change.
		sb.append("        ");
		sb.append("if (");
		sb.append(rid);
		sb.append(" == null || ");
		sb.append(id);
		sb.append(" == null)");
		sb.append(CR);
		sb.append("            ");
		sb.append("return true;");
		sb.append(CR);

		// Names of the presentation model's items. Referenced items whose names are not in this
		// set are filtered out below.
		Set mitemNameSet = new HashSet();
		// PresentationXMLスキーマ側のModelitem取得
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc[i];
					mitemNameSet.add(mitem.getName());
				}
			}
		}

        // 処理済みModelitemsの収容
        Set processedItemNameSet = new HashSet();

        // ApplicationXMLスキーマ定義側のModelitem取得
		IModelChoice[] rimc = rmodel.getContent();
		// Items of the condition model's own referenced model. This is null unless rrmodel was
		// found.
		IModelChoice[] rrimc = (rrmodel != null) ? rrmodel.getContent() : null;
		if (rimc != null) {
			for (int i=0; i<rimc.length; i++) {
				if (rimc[i] instanceof Modelitem) {
					Modelitem ritem = (Modelitem) rimc[i];
					// useRelaxが無効、または属性「generation=true」のModelitemはスキップ。
					if (!ritem.getUseRelax() || ritem.getGeneration()) continue;

					// このModelItemがPresentationXMLスキーマ側のModelitemになければスキップ。
					if (!mitemNameSet.contains(ritem.getName())) continue;

					// 処理済みModelitemはスキップ
					if (processedItemNameSet.contains(ritem.getName())) continue;

					// 入力条件モデルの場合、「multiple」指定を「false」(単一項目扱い)に
					// 読み替える。
					if ("condition".equals(rmodel.getType())) {
						// The item is cloned before multiple is cleared, so the shared schema
						// object keeps its setting and only this generation pass treats the item
						// as single.
						if (ritem.getMultiple()) {
							Modelitem __ritem = (Modelitem)ritem.clone();
							__ritem.setMultiple(false);

							ritem = __ritem;
						}
					}

					// For string items, a same-named item in the second-hop model takes precedence
					// over the condition model's item.
					if ("string".equals(ritem.getType()) && rrimc != null) {
						// k is declared outside the loop. After it ends, k equals rrimc.length
						// only if no name matched, because a match exits through break with a
						// smaller k.
						int k = 0;
						// string型の場合、条件モデルの参照先に同名のModelitemがあれば
						// そちらを元に処理する。
						for (k=0; k<rrimc.length; k++) {
							if (rrimc[k] instanceof Modelitem) {
								Modelitem rritem = (Modelitem) rrimc[k];
								if (ritem.getName().equals(rritem.getName())) {
									// 入力条件モデルの場合
									if ("condition".equals(rmodel.getType())) {
										// The clone also blanks dualinputmethod, so
										// gModelitemProcess will not choose the combo generator
										// for this item.
										Modelitem __rritem = (Modelitem)rritem.clone();
										if (rritem.getMultiple()) {
											__rritem.setMultiple(false);
										}
										__rritem.setDualinputmethod("");
										rritem = __rritem;
									}

									// Nest level is 1 when a "/" appears after the first
									// character. "a/b" gives indexOf 1, so 1; "/a" gives 0 and "a"
									// gives -1, so both give 0.
									int nestlevel = (ritem.getName().indexOf("/") > 0)? 1: 0;
									// The second-hop item is processed against rmodel, not
									// rrmodel. It shares ritem's name, so that name is what gets
									// recorded as processed.
									sb.append(gModelitemProcess(rritem, rmodel, "", nestlevel, null, null, processedItemNameSet));

									break;
								}
							}
						}
						// 同名のModelitemが見つからなかった場合
						if (k == rrimc.length) {
							int nestlevel = (ritem.getName().indexOf("/") > 0)? 1: 0;
							sb.append(gModelitemProcess(ritem, rmodel, "", nestlevel, null, null, processedItemNameSet));
						}
					} else {
						int nestlevel = (ritem.getName().indexOf("/") > 0)? 1: 0;
						sb.append(gModelitemProcess(ritem, rmodel, "", nestlevel, null, null, processedItemNameSet));
					}
				}
			}
		}

		// 処理結果を返す。
		sb.append(CR);
		sb.append("        ");
		sb.append("return ");
		// Appending the boolean writes "false". The generated method reaches this line only when
		// no generated check has returned true.
		sb.append(false);
		sb.append(";");

		// 閉じブレース。
		sb.append(CR);
		sb.append("    ");
		sb.append("}");

		// メソッド間の空行。
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Root-level overload. Passing null for id and rid lets the generators fall back to the two
	 * models' ids.
	 */
	protected String gModelitemProcess(Modelitem item, Model rmodel, Set processedItemNameSet) {
		return gModelitemProcess(item, rmodel, "", 0, null, null, processedItemNameSet);
	}

	protected String gModelitemProcess(Modelitem item, Model rmodel, String basetab,
		int nestlevel, String id, String rid, Set processedItemNameSet) {
		StringBuilder sb = new StringBuilder();

		// 子持ちの場合
		if (item.getHasChild()) {
			// Items with children are handled entirely by gHasChild and return early, so their own
			// name is not added to processedItemNameSet.
			sb.append(gHasChild(item, rmodel, basetab, nestlevel, id, rid, processedItemNameSet));
			return sb.toString();
		}

		// アイテムタイプ未指定時の補正。
		String type = item.getType();
		// An item with no type is handled as a string.
		type = (type == null)? "string": type;

		// コントロール系の判定。
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
		// The control flag comes from the presentation model's item of the same name and is passed
		// to every generator except storeref.
		boolean isControlFlag = AppSchemaUtil.isControl(pitem);

		// String, zipcode, masterref and storeref are matched without regard to case. isBasicType
		// and isDateOrTimeType receive the type exactly as written.
		if ("string".equals(type.toLowerCase()) ||
            "zipcode".equals(type.toLowerCase())) {

			// dualinputmethodにcomboが指定されている場合
			String dualim = item.getDualinputmethod();
			// A dual-input item set to combo gets its own generator. Any other string or zipcode
			// item goes to the plain string generator.
			if (dualim != null && "combo".equals(dualim)) {
				HelperGenerator_isChanged_dualitem hg =
					new HelperGenerator_isChanged_dualitem(project, model);
				hg.setControlFlag(isControlFlag);
				sb.append( hg.process(item, rmodel, basetab, nestlevel, id, rid) );
			} else {
				HelperGenerator_isChanged_string hg =
					new HelperGenerator_isChanged_string(project, model);
				hg.setControlFlag(isControlFlag);
				sb.append( hg.process(item, rmodel, basetab, nestlevel, id, rid) );
			}
		} else if (JavaSourceGenerator.isBasicType(type)) {
			// 基本型manipを行う。
			HelperGenerator_isChanged_basictype hg =
				new HelperGenerator_isChanged_basictype(type, project, model);
			hg.setControlFlag(isControlFlag);
			sb.append( hg.process(item, rmodel, basetab, nestlevel, id, rid) );
		} else if (JavaSourceGenerator.isDateOrTimeType(type)) {
			// 日時系ファミリのmanipを行う。
			HelperGenerator_isChanged_datetime hg =
				new HelperGenerator_isChanged_datetime(project, model);
			hg.setControlFlag(isControlFlag);
			sb.append( hg.process(item, rmodel, basetab, nestlevel, id, rid) );
		} else if ("masterref".equals(type.toLowerCase())) {
			// マスタ参照系manipを行う。
			HelperGenerator_isChanged_master hg =
				new HelperGenerator_isChanged_master(project, model);
			hg.setControlFlag(isControlFlag);
			sb.append( hg.process(item, rmodel, basetab, nestlevel, id, rid) );
		} else if ("storeref".equals(type.toLowerCase())) {
			// ストア参照系manipを行う。
			HelperGenerator_isChanged_storeref hg =
				new HelperGenerator_isChanged_storeref(project, model);
			// A type that matches none of these branches emits no code, but its name is still
			// recorded as processed below.
			sb.append( hg.process(item, rmodel, basetab, nestlevel, id, rid) );
		}

        // 処理済アイテムとして収容。
        processedItemNameSet.add(item.getName());

		return sb.toString();
	}

	protected String gHasChild(Modelitem item, Model rmodel, Set processedItemNameSet) {
		// Root-level overload for items with children.
		return gHasChild(item, rmodel, "", 0, null, null, processedItemNameSet);
	}

	protected String gHasChild(Modelitem item, Model rmodel, String basetab,
		int nestlevel, String id, String rid, Set processedItemNameSet) {
		StringBuilder sb = new StringBuilder();

		// ネストの上限(16)超え
		if (nestlevel > 16) {
			// Above nest level 16, an error is logged and nothing is emitted for this item or any
			// of its descendants.
			logger.error(rman.getValue("helper.comment.nestover", model.getId()));
			return sb.toString();
		}

		// ループ変数の生成。（intを足していくとcharのアルファベットになる仕様）
		char loopv = (char)((int)'i' + nestlevel);

		// 短縮名・完全名の取得。
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		// Short element name at this nest level. It names every variable in the generated block.
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);

		// model自身のModelitem情報・Classname情報取得。
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		// The class name of the presentation item at the full path is used for both sides. Only
		// the package prefix differs.
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // idがnullの場合はmodelのidを適用
        id = (id == null)? model.getId(): id;

        // ridがnullの場合はrmodelのidを適用
        rid = (rid == null)? rmodel.getId(): rid;

		// 使用パッケージ名取得。
		String packagename = AppSchemaUtil.getPackagename(model, project);
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// " + varname + " : Multiple");
		sb.append(CR);
		sb.append(basetab + "        ");
		// The generated code reads the presentation array into varname_p_ary and skips the whole
		// block when that array is null.
		sb.append(packagename);
		sb.append(pre_mitem_classname + "[]");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(varname + "_p_ary = ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(";");
		sb.append(CR);
		// nullチェック。
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(varname + "_p_ary");
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("int " + varname + "_size = ");
		sb.append(varname + "_p_ary");
		sb.append(".length;");
		sb.append(CR);
		sb.append(basetab + "            ");
		// In the generated code, a null reference array, or one shorter than the presentation
		// array, counts as a change. A longer reference array is not flagged by this check.
		sb.append("if (" + rid + ".get" + SourceGenerator.capFirst(varname) + "() == null || ");
		sb.append(rid + ".get" + SourceGenerator.capFirst(varname) + "().length < " + varname + "_size)");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("return true;");
		sb.append(CR);
		sb.append(basetab + "            ");
		// The loop variable is 'i' plus nestlevel, so level 0 uses i, 1 uses j and 2 uses k, and
		// nested generated loops never share a variable.
		sb.append("for (int " + loopv + "=0; ");
		sb.append(loopv + "<" + varname + "_size; " + loopv + "++) {");
		sb.append(CR);
		// For each index, varname holds the reference element and varname_p holds the presentation
		// element. These become rid and id for the child items.
		sb.append(basetab + "                ");
		sb.append(rpackagename);
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(varname);
		sb.append(" =");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(rid);
		sb.append(".get");
		sb.append(SourceGenerator.capFirst(varname));
		sb.append("()[" + loopv + "];");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(varname + "_p");
		sb.append(" =");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(varname + "_p_ary[" + loopv + "];");
		sb.append(CR);

		// 子供にgModelitemProcessを呼び出す。
		IModelChoice[] imc = rmodel.getContent();
		// Children are looked up in the referenced model's items, not in the presentation model's
		// items.
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem _item = (Modelitem) imc[i];
					String _name = _item.getName();

					if (_name.charAt(0) == '/') {
						_name = _name.substring(1);
					}

					// An item is a child if its name starts with "varname/" or contains
					// "/varname/" after the first character, but is not exactly "varname/". With
					// varname "a", both "a/b" and "x/a/b" match, and "a" does not.
					if ( (_name.startsWith(varname + "/") ||
						  _name.indexOf("/" + varname + "/") > 0) &&
						  !_name.equals(varname + "/") )
					{
						// Children are indented eight more spaces, one level deeper, and read
						// through the loop's varname_p and varname variables.
						sb.append(gModelitemProcess(_item, rmodel, basetab + "        ",
							nestlevel + 1, varname + "_p", varname, processedItemNameSet));
					}
				}
			}
		}

		sb.append(CR);
		sb.append(basetab + "            ");
		// Closes the generated for loop and then the null-check if.
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}
}
