package jp.dravovio.jfc.gen;

import java.util.Arrays;
import java.util.HashSet;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import org.apache.log4j.Logger;

public abstract class StrutsGenerator extends ControllerGenerator2
implements IGeneratorFactory, IActionParameter
{
	/** ロガー */
	protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());
	
	/** アクション */
	protected Action action;
	
	/** プロセスBean生成器 */
	protected ProcessBeanGenerator pgen;
	/** 画面（ウィザードページ）数 */
	protected int numOfPresentation;
	
	/** フック用文字列バッファ */
	protected StringBuilder hsb;

	/**
	 * テキストサーチ（サジェスト）対象項目について、
	 * 対象項目名に応じて条件へサジェストキーをセットするコードを生成します
	 * 
	 * @param sb 文字列ビルダ
	 * @param cmodel テキストサーチ条件モデル
	 */
	@Override
	protected void gDoGetJsonSetCondition(StringBuilder sb, Model cmodel) {
		// Emits one if branch per suggest item, comparing targetname and setting the suggest key
		// through that item's setter on cond.
		IModelChoice[] imcs = cmodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem c_mitem = (Modelitem) imc;
				if (!TextSearchUtil.isModelitemForSuggest(c_mitem)) continue; // 以下対象項目のみ処理
				
				String name = c_mitem.getName();
				// Non-string types are logged and skipped, since the emitted setter passes the key
				// as is.
				String type = AppSchemaUtil.getModelitemType(project, cmodel.getId(), c_mitem, "roleid");
				logger.debug("name:" + name + " type:" + type);
				// 文字列型の項目のみ処理
				if (!JavaSourceGenerator.isStringType(type)) {
					logger.debug(name + " does not support for suggest. type:" + type +
							" in " + cmodel.getId());
					continue;
				}
	
				sb.append("        ");
				sb.append("if (\"");
				sb.append(name);
				sb.append("\".equals(targetname)) {"); // 希望モデル項目名で項目分岐
				sb.append(CR);
				sb.append("            ");
				sb.append("cond.");
				sb.append(JavaSourceGenerator.setterMethod(name));
				sb.append("(key);"); // サジェストキー値で条件セット
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
			}
		}
	}
	
	/**
	 * リフレッシュ用
	 * @see #gDoGetXml_Refresh(String, Model, Model, boolean, boolean, boolean)
	 */
	@Override
	protected String gDoRefresh(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag , boolean isWrappedObj) {
		return gDoGetXml_Refresh("refresh", model, rmodel, isWizardFlag, isOverrideFlag, isWrappedObj);
	}

	/**
	 * XML生成・リフレッシュ(ヘルパー方式)
	 * @param methodname メソッド名（getxml または refresh）
	 * @param model 自分自身のIR情報モデル
	 * @param rmodel 表示用のIR情報モデル（nullの場合はIDに_pを付けたもの）
	 * @param isWizardFlag WIZARDフラグ
	 * @param isOverrideFlag オーバーライドフラグ
	 * @param isWrappedObj ラップ用オブジェクトフラグ
	 */
	@Override
	protected String gDoGetXml_Refresh(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag , boolean isWrappedObj) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String pbean = action.getProcessBean();
		// A null process bean falls back to the generator's class name, while an empty string
		// means no process bean at all.
		if (pbean == null) {
			pbean = pgen.getClassname();
		} else if (pbean.equals("")) {
			pbean = null;
		}

		// Without a display model, the names are derived from the own model: id "order" with class
		// "Order" gives variable "order_p" of class "OrderP".
		String rid = id + "_p";
		String rclassname = classname + "P";
		if (rmodel != null) {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		String[] msg_param = new String[] {
				"p " + getActionParameterClassname(),
				"o target"
		};
		String[] msg_exception = new String[] {
				"IOException",
				"ServletException"
		};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment." + methodname, id),
						msg_param, "ActionForward", msg_exception));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_" + methodname + "(");
		sb.append(getActionParameterClassname() + " p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		int i = 0;
		// The loop stops before the last element so no trailing comma is emitted, giving "throws
		// IOException, ServletException"; the array must hold at least one entry.
		for (; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[i]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "first", "        ", hsb));
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_" + methodname, "after_preprocess", "        ", hsb));

		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = ");
		// Only "getxml" and "refresh" produce a right-hand side here: getxml builds a JS-escaped
		// object through the CreateObjectHelper, refresh casts the result of retrieveData.
		if ("getxml".equals(methodname)) {
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
			sb.append(".createObject_JSEscaped(p);");

		} else if ("refresh".equals(methodname)) {
			sb.append("(");
			sb.append(rclassname);
			sb.append(")retrieveData(p);");
		}
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("if (");
		sb.append(rid);
		sb.append(" == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(rid);
		sb.append(" = new ");
		sb.append(rclassname);
		sb.append("();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// In wizard or override mode the own object is taken from appMap into a new local named by
		// id, so the p2s call below can merge into it.
		if (isWizardFlag || isOverrideFlag) {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
			// A wrapped object is copied into a fresh instance through the copy constructor; when
			// nothing was preserved, a new instance is created and initialized by the helper.
			if (isWrappedObj) {
				sb.append("        ");
				sb.append("if (" + id + " != null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append(id);
				sb.append(" = new ");
				sb.append(classname);
				sb.append("(");
				sb.append(id);
				sb.append(");");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
				sb.append("        ");
				sb.append("if (" + id + " == null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append(id);
				sb.append(" = new ");
				sb.append(classname);
				sb.append("();");
				sb.append(CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
				sb.append(".initialize(" + id + ", p);");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
			}
			sb.append(CR);
		}
		// wpage is declared only in wizard mode, where the page switch below reads it.
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("int wpage = getWizardStatus(p);");
			sb.append(CR);
		}

		sb.append(gHook("do_" + methodname, "before_gettargetobj", "        ", hsb));

		String s2p_mode;
		if ("getxml".equals(methodname)) {
			s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
		} else {
			s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
		}

		// Outside wizard and override mode, a null display object ends the request early: the own
		// object is converted, stored in the request and appMap, and for getxml written out.
		if (!isWizardFlag && !isOverrideFlag) {
			sb.append("        ");
			sb.append("if (");
			sb.append(rid);
			sb.append(" == null) {");
			sb.append(CR);
			sb.append("            ");
			sb.append(rclassname);
			sb.append(" n_");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append("                ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(s2p_mode);
			sb.append(");");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.request.setAttribute(\"" + rid + "\", n_" + rid + ");");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
			sb.append(CR);

			if ("getxml".equals(methodname)) {
				sb.append("            ");
					sb.append("outputXml(p, n_" + rid + ");");
					sb.append(CR);
			}
			sb.append("            ");
			sb.append("return null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append(gHook("do_" + methodname, "after_gettargetobj", "        ", hsb));

		// Each page N maps to the field targetitemsN of the generated class, so numOfPresentation
		// 3 emits cases 1 to 3; any other page falls back to page 1.
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("String[] targetitems = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("switch (wpage) {");
			sb.append(CR);
			for (i = 1; i <= numOfPresentation; i++) {
				sb.append("        ");
				sb.append("case ");
				sb.append(i);
				sb.append(": targetitems = targetitems");
				sb.append(i);
				sb.append("; break;");
				sb.append(CR);
			}
			sb.append("        ");
			sb.append("default: wpage = 1; targetitems = targetitems1;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		// Outside wizard mode targetitems must resolve to a member of the generated class; a null
		// list gives an empty target set.
		sb.append("        ");
		sb.append("Set targetSet = "
			+ "(targetitems != null) ? new HashSet(Arrays.asList(targetitems)) "
			+ ": new HashSet();");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "before_filtering", "        ", hsb));

		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.filtering", id));
		sb.append(CR);
		sb.append("        ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
		sb.append(".filter(");
		sb.append(rid);
		sb.append(", targetSet, p);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "after_filtering", "        ", hsb));

		sb.append(gHook("do_" + methodname, "before_p2s_helper", "        ", hsb));

		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.helper", id));
		sb.append(CR);
		sb.append("        ");
		// The type is prefixed only when no local of this name was declared earlier in wizard or
		// override mode.
		if (!isWizardFlag && !isOverrideFlag) {
			sb.append(classname + " ");
		}
		sb.append(id + " = ");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2s(");
		sb.append(rid);
		sb.append(", p, ");
		// The preserved object is passed as the base only in wizard or override mode, where that
		// local exists.
		if (isWizardFlag | isOverrideFlag) {
			sb.append(id);
		} else {
			sb.append("null");
		}
		sb.append(", targetSet);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "after_p2s_helper", "        ", hsb));

		// The update-mode control and autocalc run after p2s and before s2p, so computed values
		// reach the display object.
		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

		gCallAutocalcMethod(model, id, "do_" + methodname, sb, "        ");

		if ("getxml".equals(methodname)) {
			sb.append(gHook("do_" + methodname, "before_s2p_helper", "        ", hsb));

			sb.append("        ");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p, ");
			sb.append(s2p_mode);
			sb.append(");");
			sb.append(CR);

			sb.append(gHook("do_" + methodname, "after_s2p_helper", "        ", hsb));
			
		} else {
			sb.append(gHook("do_" + methodname, "before_s2p_helper", "        ", hsb));

			sb.append("        ");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(s2p_mode);
			sb.append(");");
			sb.append(CR);

			sb.append(gHook("do_" + methodname, "after_s2p_helper", "        ", hsb));

			sb.append("        ");
			sb.append("p.request.setAttribute(\"" + rid + "\", " + rid + ");");
			sb.append(CR);
			// Condition models also keep their own object in appMap, in addition to the display
			// object.
			if ("condition".equals(model.getType())) {
				sb.append("        ");
				sb.append("p.appMap.put(" + getPreserveId(id) + ", " + id + ");");
				sb.append(CR);
			}
			sb.append("        ");
			sb.append("p.appMap.put(" + getPreserveId(rid) + ", " + rid + ");");
			sb.append(CR);
		}

		sb.append(gHook("do_" + methodname, "finish", "        ", hsb));

		// The XML is written after the finish hook, so the hook can still change the display
		// object.
		if ("getxml".equals(methodname)) {
				sb.append("        ");
				sb.append("outputXml(p, " + rid + ");");
				sb.append(CR);
		}
		sb.append("        ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 親モデルの項目リストをスキャンして、制限あり項目が存在するかどうかを調べます
	 * @param model モデル
	 * @return 制限あり項目が存在する場合はtrue
	 */
	private boolean hasRestrictedModelitem(Model model) {
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				IModelitemChoice[] imitemcs = mitem.getContent();
				for (IModelitemChoice imitemc : imitemcs) {
					if (imitemc instanceof Relation) {
						Relation rel = (Relation) imitemc;
						// Returns on the first relation that has either a restrict or a restrict
						// parameter list; a model with no items gives false.
						if (rel.getRestrict() != null) {
							return true;
						}
						if (rel.getRestrictparamlist() != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/** 親モデルの項目リストをスキャンして、リレーション・自動計算が存在するかを調べます */
	private boolean hasRelationOrAutocalc(Model model) {
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				// The flags are reset for each item, and the scan returns as soon as any relation
				// or autocalc is found.
				boolean hasRelation = false;
				boolean hasAutocalc = false;
				Modelitem mitem = (Modelitem) imc;

				IModelitemChoice[] imitemcs = mitem.getContent();
				for (IModelitemChoice imitemc : imitemcs) {
					if (imitemc instanceof Relation) {
						hasRelation = true;
					} else
						if (imitemc instanceof Autocalc) {
							hasAutocalc = true;
						}
					if (hasRelation || hasAutocalc) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/** 親モデルの項目リストをスキャンして、サジェスト関係があるかを調べます */
	private boolean hasSuggest(Model model) {
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem sitem = (Modelitem) imc;

				// Reference-type relations are excluded; the check is whether the role item in the
				// related model has text search enabled.
				Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				if (_sitem_rel != null) {
					IRNode node = _sitem_rel.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						Model _rmodel = (Model) node;
						Modelitem _targetitem = 
									AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
						if (_targetitem != null && _targetitem.getTextsearch()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 保存オブジェクト取得コードを生成します
	 * @param sb 文字列
	 * @param tab 基準のタブ文字列
	 * @param classname 取得するクラス名
	 * @param varname 変数名
	 * @param id モデルID（保存キー変換用）
	 * @param is_define_localvar 新規の変数として宣言するか
	 */
	@Override
	protected void gGetPreserveObjectCode(StringBuilder sb, String tab,
			String classname, String varname, String id,
			boolean is_define_localvar) {
		// Emits for example "Foo foo = (Foo)p.appMap.get(key);", with the key derived from id by
		// getPreserveId.
		sb.append(tab);
		if (is_define_localvar) {
			sb.append(classname);
			sb.append(" ");
		}
		sb.append(varname);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")p.appMap.get(");
		sb.append(getPreserveId(id));
		sb.append(");");
		sb.append(CR);
	}
	
	/**
	 * ジョブスケジュールの指定がある場合、ジョブ再スタート処理を
	 * 呼び出すコードを挿入します
	 * @param action アクション
	 * @param sb 文字列
	 */
	@Override
	protected void gCallJobRestartCode(Action action, StringBuilder sb) {
		gCallJobRestartCode(action, sb, rman, "p", "        ");
	}
	
	/**
	 * ジョブスケジュールの指定がある場合、ジョブ再スタート処理を
	 * 呼び出すコードを挿入します
	 * @param action アクション
	 * @param sb 文字列
	 * @param rman リソースマネージャ
	 * @param dbActionParameterName アクションパラメータの変数名
	 * @param basetab 基準タブ
	 */
	protected static void gCallJobRestartCode(Action action, StringBuilder sb,
			ResourceManager rman, String dbActionParameterName, String basetab) {
		// A null action still emits the restart call; only a non-null action without a job
		// schedule emits nothing.
		if (action != null) {
			if (AppSchemaUtil.getJobschedule(action) == null) return;
		}

		sb.append(basetab);
		sb.append("// " + rman.getValue("struts.comment.job.restart"));
		sb.append(CR);

		sb.append(basetab);
		sb.append("new jp.dravovio.jfc.job.JobRestart().process("); // ジョブ再スタート準備実施 
		sb.append(dbActionParameterName);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
	}

	/** 生成対象のファイル名 */
	private static final String[] GENERATE_FILENAMES = new String[] {
	};
	
	/** 生成対象のファイル名 */
	private static final HashSet<String> GENERATE_FILENAME_SET = new HashSet<String>(
			Arrays.asList(GENERATE_FILENAMES));
	
	/**
	 * 指定されたファイル名が生成対象かどうかを調べます
	 * @param filename ファイル名
	 * @return 対象の場合はtrue
	 */
	private static final boolean isGenerate(String filename) {
		// With the filename list empty, this is always false, so only the system property enables
		// output.
		return GENERATE_FILENAME_SET.contains(filename);
	}

	/** システムプロパティ GENERATE_STRUTS_ACTION_CLASS の指定があるか、生成対象のファイルの場合のみ出力します */
	@Override
	protected void createSource(String content, String filename,
			String subpackagename, boolean flag) {
		// Any value of the property, even an empty one, enables writing the source.
		if (System.getProperty("GENERATE_STRUTS_ACTION_CLASS") != null
				|| isGenerate(filename)) {
			super.createSource(content, filename, subpackagename, flag);
		}
	}

	@Override
	public String getTemplateFile() {
		return "";
	}
}
