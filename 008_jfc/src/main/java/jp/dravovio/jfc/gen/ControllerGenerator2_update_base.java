/*
 * Generates the Java source text of a controller that inserts, updates, cancels and prints
 * records. It also emits the controller's import list, its createProcessBean method, its
 * multipart-form factory and its workflow helper methods. Each g* method appends indented lines
 * ending in CR to a StringBuilder and places gHook(…, hsb) calls so that custom code can be
 * spliced in at named points. The inherited fields action, project, rman, hsb and
 * numOfPresentation drive every choice. getGenType() decides which branches run and what the
 * insert/update method is named, and gDoInsUp always finishes by appending the matching
 * updateInTransaction method.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ControllerGenerator クラス
 * struts 用の Action クラスを生成します。
 */
public abstract class ControllerGenerator2_update_base extends ControllerGenerator2_recalc_base {

	/**
	 * コンストラクタ
	 * @param project プロジェクトスキーマのプロジェクト要素
	 * @param action Action スキーマの Action 要素
	 */
	public ControllerGenerator2_update_base(Project project, Action action) {
		super(project, action);
	}

	/**
	 * Returns null here. Every "do_update".equals(getGenType()) and
	 * "do_insert".equals(getGenType()) test in this class is therefore false, and the insert-only
	 * and update-only branches stay off unless a subclass returns one of those strings.
	 */
	public String getGenType() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String[] getDefaultImport() {
		// Builds the generated file's imports in insertion order. The list is copied to an array
		// at the end, and the dataitem, sendmail, JasperReports and workflow helpers append to the
		// same list before that happens.
		List<String> importList = new ArrayList<String>();
		importList.add("java.security.Permission");
		// java.io.File is needed only by multipart code, because the generated createMultiPartForm
		// builds File objects for the save and current directories.
		if (action.getMultipart()) {
			importList.add("java.io.File");
		}
		importList.add("java.io.IOException");
		importList.add("java.util.*");
		importList.add("java.sql.SQLException");
		importList.add("java.text.SimpleDateFormat");
		importList.add("java.text.ParsePosition");
		importList.add("javax.servlet.ServletException");
		if (action.getMultipart()) {
			importList.add("javax.servlet.http.HttpServletRequest");
		}
		importList.add("org.apache.logging.log4j.Logger");
		importList.add("org.apache.logging.log4j.LogManager");
		importList.add("jp.dravovio.util.*");
		importList.add("jp.dravovio.jfc.*");
		importList.add("jp.dravovio.jfc.controller.*");
		importList.add("jp.dravovio.jfc.menu.*");
		importList.add("jp.dravovio.jfc.app.CommonService");
		importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
		// Wildcard import of the package that holds the process beans, so the generated
		// createProcessBean can name bean classes without qualifying them.
		importList.add(getProcessBeanPackageName() + ".*");
		setImportStatement_dataitem(action, importList);
		setImportStatement_sendmail(action, importList);
		setImportStatement_jasperreports(action, importList);
		// The workflow imports are added for every action, not only for workflow models, because
		// addImportStatementForWorkflow has no condition.
		addImportStatementForWorkflow(importList);

		// The Hibernate types are imported only when some updateList dataitem of this action does
		// not ignore error save, as decided by isUseHibernateSession.
		if (isUseHibernateSession()) {
			importList.add("org.hibernate.Session");
			importList.add("org.hibernate.Query");
			importList.add("org.hibernate.Transaction");
			importList.add("jp.dravovio.jfc.app.HibernateUtil");
		}

		// This matches the catch (ObjectOptimisticLockingFailureException e) clause that gDoInsUp
		// emits only for do_update, so insert controllers do not import an unused Spring class.
		if ("do_update".equals(getGenType())) {
			importList.add("org.springframework.orm.ObjectOptimisticLockingFailureException");
		}

		return importList.toArray(new String[0]);
	}

	@Override
	protected String gVariable(Action action) {
		// For every action except changeJuserPassword this defers to the inherited field
		// generator. For that one action it emits a fixed field listing the three password request
		// items, so the generated filter and input check cover only passwd, passwd2 and passwdNow.
		if (! "changeJuserPassword".equals(action.getId())) {
			return super.gVariable(action);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("/** ");
		sb.append(CR);
		sb.append("    ");
		sb.append(" * " + rman.getValue("struts.comment.targetitems"));
		sb.append(CR);
		sb.append("    ");
		sb.append(" */");
		sb.append(CR);
		sb.append("    ");
		sb.append("protected String[] targetitems = {" + CR);
		sb.append("        \"passwd\"," + CR);
		sb.append("        \"passwd2\"," + CR);
		sb.append("        \"passwdNow\"" + CR);
		sb.append("    };");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * pankuzuノード取得メソッドは出力しないため、空文字列を返します
	 * @param action Action スキーマの Action 要素
	 * @return 空文字列
	 */
	@Override
	protected String gGetPankuzuNodeMethod(Action action) {
		return "";
	}

	/**
	 * 再計算用 ProcessBean をインスタンス化する (createProcessBean(mode))メソッドを書き出します
	 * @return 再計算用 ProcessBean をインスタンス化するメソッド文字列
	 */
	@Override
	protected String gCreateProcessBean() {
		// Chooses the bean class for non-show modes. If processBean is absent, the class name from
		// pgen is used. If processBean is an empty string, the bean becomes null and no method is
		// generated at all, so the whole createProcessBean method is omitted.
		String pbean = action.getProcessBean();
		if (pbean == null) {
			pbean = pgen.getClassname();
		} else if (pbean.equals("")) {
			pbean = null;
		}
		if (pbean == null || pbean.length() == 0)
			return "";

		// The "show" mode uses the process bean of the show action of the same model (looked up by
		// idref). This action's own bean covers every other mode, so one controller can read and
		// write with different beans.
		Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), "show");
		String showpbean = AppSchemaUtil.createProcessBeanName(action.getIdref(), "show", show_action, project);

		StringBuilder sb = new StringBuilder();

		String msg_param[] = new String[] {
				"mode Mode",
				"p ActionParameter"
		};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createpbean"),
				msg_param, "ProcessBean", null));
		sb.append("    ");
		sb.append("public ProcessBean createProcessBean(String mode, ");
		sb.append("ActionParameter p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append("        ");
		// In the generated method, only mode "show" selects the show bean. Any other mode, null
		// included because "show".equals(mode) is then false, selects the update bean. Both paths
		// attach the ActionParameter before returning.
		sb.append("if (\"show\".equals(mode)) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("ProcessBean _pbean = ");
		sb.append(createNewProcessBeanInstanceCode(showpbean));
		sb.append(";");
		sb.append(CR);
		sb.append("            ");
		sb.append("_pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append("            ");
		sb.append("return _pbean;");
		sb.append(CR);

		sb.append("        ");
		sb.append("} else {");
		sb.append(CR);

		sb.append("            ");
		sb.append("ProcessBean _pbean = ");
		sb.append(createNewProcessBeanInstanceCode(pbean));
		sb.append(";");
		sb.append(CR);
		sb.append("            ");
		sb.append("_pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append("            ");
		sb.append("return _pbean;");
		sb.append(CR);

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/** 
	 * キャンセルアクション用のメソッドを生成します。
	 * wizard または override フラグが立っている場合は、preserveObject から取得します。
	 * @param model モデルスキーマのモデル要素
	 * @param rmodel リクエストモデルのモデル要素
	 * @param isWizardFlag ウィザードフラグ
	 * @param isOverrideFlag オーバーライドフラグ
	 * @return キャンセルアクション用のメソッド文字列
	 */
	protected String gDoCancel(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();

		// The storage model (id, classname) and the request model (rid, rclassname) are distinct.
		// Both ids are written into the generated method as Java local variable names and as
		// request attribute keys.
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = rmodel.getId();
		String rclassname = AppSchemaUtil.getClassname(rmodel);

		String msg_param[] = new String[] {
				"p ActionParameter",
				"o target"
		};
		String msg_exception[] = new String[] {
				"IOException",
				"ServletException"
		};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.cancel"),
				msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String do_cancel");
		sb.append("(ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Joins the throws clause by writing every exception except the last with a trailing ", ",
		// then the last one. With the two entries here the output is "throws IOException,
		// ServletException".
		for (int i = 0; i < (msg_exception.length - 1); i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_cancel", "first", "        ", hsb));

		// The preprocess call comes after the "first" hook and before any model access, so hook
		// code at "first" sees the request before preprocessing.
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_cancel", "after_preprocess", "        ", hsb));

		// In wizard or override mode the preserved storage object is first loaded into a variable
		// named id. The later p2s call merges the request into that object instead of creating a
		// new one.
		if (isWizardFlag | isOverrideFlag) {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		String basetab = "";

		// A wizard reads the current page number. Every other cancel wraps the request-to-storage
		// conversion in if (id == null) and sets basetab to one extra indent. The matching closing
		// brace is emitted only when the action is not a wizard.
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("int wpage = getWizardStatus(p);");
			sb.append(CR);
		} else {
			sb.append("        ");
			sb.append("if (");
			sb.append(id);
			sb.append(" == null) {");
			sb.append(CR);
			basetab = "    ";
		}
		sb.append(basetab + "        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = (");
		sb.append(rclassname);
		// The request model object comes from p.o. When it is null, the generated method returns
		// do_nodata(p) before any filtering or conversion.
		sb.append(")(p.o);");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(rid);
		sb.append(" == null)");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return do_nodata(p);");
		sb.append(CR);
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.helper", id));
		sb.append(CR);
		if (isWizardFlag) {
			sb.append(basetab + "        ");
			sb.append("String[] targetitems = null;");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("switch (wpage) {");
			sb.append(CR);
			// Emits one case per wizard page, from 1 to numOfPresentation, each selecting the
			// field targetitemsN. With numOfPresentation = 3 the cases are 1, 2 and 3, and any
			// other page falls to default, which resets wpage to 1 and uses targetitems1.
			for (int i = 1; i <= numOfPresentation; i++) {
				sb.append(basetab + "        ");
				sb.append("case ");
				sb.append(i);
				sb.append(": targetitems = targetitems");
				sb.append(i);
				sb.append("; break;");
				sb.append(CR);
			}
			sb.append(basetab + "        ");
			sb.append("default: wpage = 1; targetitems = targetitems1;");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(basetab + "        ");
		// targetSet limits filtering and p2s conversion to the listed items. When targetitems is
		// null, an empty set is passed rather than null.
		sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_cancel", "before_filtering", basetab + "        ", hsb));
		sb.append(basetab + "        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.filtering", id));
		sb.append(CR);
		sb.append(basetab + "        ");
		// The filter helper class name is derived from the request model with the FilterHelper
		// suffix. The generated call filters the request object in place before it is converted.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
		sb.append(".filter(");
		sb.append(rid);
		sb.append(", targetSet, p);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_cancel", "after_filtering", basetab + "        ", hsb));

		sb.append(gHook("do_cancel", "before_p2s_helper", basetab + "        ", hsb));
		sb.append(basetab + "        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.helper", id));
		sb.append(CR);
		sb.append(basetab + "        ");
		// The type is declared only on the plain path. In wizard or override mode the variable
		// already exists from the preserve code, and p2s then receives it as its third argument,
		// where the plain path passes null.
		if (!(isWizardFlag | isOverrideFlag)) {
			sb.append(classname + " ");
		}
		sb.append(id + " = ");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2s(");
		sb.append(rid);
		sb.append(", p, ");
		if (isWizardFlag | isOverrideFlag) {
			sb.append(id);
		} else {
			sb.append("null");
		}
		sb.append(",");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("targetSet");
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("p.request.setAttribute(\"");
		sb.append(id);
		sb.append("\", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append(gHook("do_cancel", "after_p2s_helper", basetab + "        ", hsb));

		// Closes the if (id == null) block opened for non-wizard cancels. Wizard cancels never
		// opened one, so adding a brace there would break the generated source.
		if (!isWizardFlag) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(CR);

		// If the model has a calendar showList view, the generated code returns the saved back
		// action here, before any data output or forward statements run.
		sb.append(gRestoreAndUseReferrerPage("        "));

		gOutputDataWithPlace(sb, model, OutputDataPlace.Cancel, "        ");

		// The stored initial condition for this model is removed from appMap on cancel, so the
		// next entry starts from fresh conditions.
		if (AppSchemaUtil.hasConditionControl(model, rmodel)) {
			sb.append("        ");
			sb.append("p.appMap.remove(");
			sb.append(getPreserveInitId(id));
			sb.append(");");
			sb.append(CR);
		}

		sb.append(gHook("do_cancel", "finish", "        ", hsb));

		// Workflow models discard accumulated errors before forwarding, so a cancel never lands on
		// an error display.
		if (model.getWorkflow()) {
			sb.append("        ").append("p.errors.clearJfcerror();").append(CR);
		}

		// Appends the attribute statements and the return or forward code; this call supplies the
		// method's final statement before the closing brace.
		gSetTargetModelAttribute_all(id, model, rid, rmodel, "cancel", isWizardFlag, sb);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 指定されたアクションの result で使用されるすべてのモデルに対して gSetTargetModelAttribute を呼び出すコード文字列を生成します。
	 * @param id Controller 上のモデルの ID
	 * @param model モデルスキーマのモデル要素
	 * @param rid リクエストモデルの ID
	 * @param rmodel リクエストモデルのモデル要素
	 * @param mode アクションの type
	 * @param isWizardFlag ウィザードフラグ
	 * @param sb コード文字列を書き込む StringBuilder
	 */
	protected void gSetTargetModelAttribute_all(String id, Model model,
			String rid, Model rmodel, String mode, boolean isWizardFlag, StringBuilder sb) {
		// refid is the id of the action that the forward mapping for this mode points to. It
		// decides whether the attributes come from that action's data list or from this action's
		// request model.
		String refid = getForwardRefId(action, mode);
		Set<String> requestAttributeStatementSet = new HashSet<String>();

		// Cancelling an insert or copy sets no request attributes, because no stored record exists
		// to show.
		if ("cancel".equals(mode) && ("insert".equals(action.getType()) || "copy".equals(action.getType()))) {
			// 新規登録の中止の場合、attribute はセットしない。
		} else {
			// When the forward goes to another action, the project is scanned for that action. Its
			// data items are collected after skipping array2list, updateList and reverse types,
			// and only those whose idref resolves to a Model are kept. The scan stops at the first
			// matching action that has data items. If that action has none, targetmodels stays
			// null and the "norule" comment is written instead.
			if (! action.getId().equals(refid)) {
				Model[] targetmodels = null;

				IProjectChoice[] choices = project.getContent();
				for (int i = 0; i < choices.length; i++) {
					if (choices[i] instanceof Action) {
						Action _action = (Action)choices[i];
						if (_action.getId().equals(refid)) {
							Datalist datalist = AppSchemaUtil.getDatalist(_action);
							if (datalist != null) {
								Dataitem[] dataitems = datalist.getDataitem();
								if (dataitems == null || dataitems.length == 0) {
								} else {
									List<Model> mlist = new ArrayList<Model>();
									for (Dataitem dataitem: dataitems) {
										String dtype = dataitem.getType();
										if ("array2list".equals(dtype) || "updateList".equals(dtype) || "reverse".equals(dtype)) {
											continue;
										}
										IRNode node = dataitem.getIdrefAsIRNode();
										if (node != null && node instanceof Model) {
											mlist.add((Model)node);
										}
									}
									targetmodels = mlist.toArray(new Model[]{});
									break;
								}
							}
						}
					}
				}

				// Each target is resolved through its idref once, and a second time if it is a
				// list model. If data item model A points to list model L, and L points to M, the
				// statement is generated for M.
				if (targetmodels != null) {
					for (int i = 0; i < targetmodels.length; i++) {
						Model target = null;
						IRNode node = targetmodels[i].getIdrefAsIRNode();
						if (node != null && node instanceof Model) {
							target = (Model)node;
						} else {
							target = targetmodels[i];
						}

						if ("list".equals(target.getType())) {
							node = target.getIdrefAsIRNode();
							if (node != null && node instanceof Model) {
								target = (Model)node;
							}
						}

						// Collecting into a set drops identical statements produced by different
						// data items. Because it is a HashSet, the emitted order does not follow
						// the data item order.
						requestAttributeStatementSet.add(gSetTargetModelAttribute(id, target));
					}
				} else {
					sb.append("        ");
					sb.append("// ");
					sb.append(rman.getValue("struts.comment.norule"));
					sb.append(CR);
					sb.append(CR);
				}
			} else {
				// When the forward returns to this same action, the only attribute set is for the
				// request model.
				requestAttributeStatementSet.add(gSetTargetModelAttribute(rid, rmodel));
			}
		}

		// The forward code is generated first so that attribute statements it already contains are
		// not written twice; a statement is skipped when it appears as a substring of forward_str.
		String forward_str = gForward(mode, rmodel, true, "        ", false);
		Iterator<String> it = requestAttributeStatementSet.iterator();
		while (it.hasNext()) {
			String target_str = it.next();
			if (forward_str.indexOf(target_str) < 0) {
				sb.append(target_str);
			}
		}

		// Every cancel except a do_update wizard tries to return to the previous show action
		// before the regular forward. The trailing comma is removed after the key list. For keys
		// id and code this yields getPreviousShowActionForwardWithPkey(p,"id","code"). With an
		// empty key array, the comma after p is removed instead, giving (p).
		if ("cancel".equals(mode) && !("do_update".equals(getGenType()) && isWizardFlag)) {

			// 直前の表示アクションのフォワードがあればそちらへ戻る
			sb.append("        ");
			if ("do_update".equals(getGenType())) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
				if (pkeys != null) {
					sb.append("String _forward = getPreviousShowActionForwardWithPkey(p,");
					for (PrimaryKey pkey: pkeys) {
						sb.append("\"").append(pkey.getName()).append("\",");
					}
					sb.deleteCharAt(sb.length() - 1);
				} else {
					sb.append("String _forward = getPreviousShowActionForward(p");
				}
			} else if ("do_insert".equals(getGenType())) {
				sb.append("String _forward = getPreviousShowActionForward(");
				sb.append("\"").append(model.getId()).append("\"").append(", p");
			}
			sb.append(");").append(CR);

			sb.append("        ").append("if (_forward != null) {").append(CR);
			sb.append("            ").append("return _forward;").append(CR);
			sb.append("        ").append("}").append(CR);
		}

		// The regular forward is appended last, so it runs only when _forward was null or no
		// previous-show block was written.
		sb.append(forward_str);
	}

	/**
	 * マルチパートフォームを作成するメソッドを書き出します。
	 * @param action Action スキーマの Action 要素
	 * @return マルチパートフォームを作成するメソッド文字列
	 */
	protected String gDoCreateMultiPartForm(Action action) {
		// Convenience overload that writes @Override and returns the MultiPartForm interface type.
		return gDoCreateMultiPartForm(action, true);
	}

	/**
	 * マルチパートフォームを作成するメソッドを書き出します。
	 * @param action Action スキーマの Action 要素
	 * @param isOverride オーバーライドかどうか
	 * @return マルチパートフォームを作成するメソッド文字列
	 */
	protected String gDoCreateMultiPartForm(Action action, boolean isOverride) {
		// Keeps the @Override choice of the caller and returns the MultiPartForm type created
		// through MultiPartFormBase.create().
		return gDoCreateMultiPartForm(action, isOverride, false);
	}

	/**
	 * マルチパートフォームを作成するメソッドを書き出します。
	 * @param action Action スキーマの Action 要素
	 * @param isOverride オーバーライドかどうか
	 * @param useMultiPartFormImpl MultiPartFormImplを使用するかどうか
	 * @return マルチパートフォームを作成するメソッド文字列
	 */
	protected String gDoCreateMultiPartForm(Action action, boolean isOverride, boolean useMultiPartFormImpl) {
		StringBuilder sb = new StringBuilder();

		Multipart mp = AppSchemaUtil.getMultipart(action);
		String msg_param[] = {"p ActionParameter"};
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.createmultipart"),
				msg_param,
				rman.getValue("struts.comment.createmultipart.retvalue")));
		// @Override is added only when the base controller declares createMultiPartForm; a caller
		// that passes false gets a plain method.
		if (isOverride) {
			JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		}


		sb.append("    ");
		sb.append("public ");
		if (useMultiPartFormImpl) {
			sb.append("MultiPartFormImpl");
		} else {
			sb.append("MultiPartForm");
		}
		sb.append(" createMultiPartForm(ActionParameter p) {");
		sb.append(CR);

		sb.append(gHook("createMultiPartForm", "first", "        ", hsb));

		// The save-directory code must come first because it declares the local dir that
		// setSaveDirectory(dir) uses below.
		gDoCreateMultiPartFormCreateSavedirCode(sb, "        ", mp);

		sb.append("        ");
		// The form's current directory is the bin folder under the catalina.home system property,
		// used as the base for relative paths inside the form.
		sb.append("File catalinahome_bin_dir = new File(System.getProperty(\"catalina.home\"), \"bin\");");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		if (useMultiPartFormImpl) {
			sb.append("MultiPartFormImpl multi = new MultiPartFormImpl();");
		} else {
			sb.append("MultiPartForm multi = MultiPartFormBase.create();");
		}
		sb.append(CR);
		sb.append("        ");
		sb.append("multi.setCurrentDirectory(catalinahome_bin_dir);");
		sb.append(CR);
		sb.append("        ");
		sb.append("multi.setSaveDirectory(dir);");
		sb.append(CR);
		sb.append("        ");
		sb.append("multi.setFilenameIgnoreCase(true);");
		sb.append(CR);
		sb.append("        ");
		sb.append("multi.setMaxFileNum(-1);");
		sb.append(CR);
		sb.append("        ");
		sb.append("multi.setMaxTextNum(-1);");
		sb.append(CR);
		sb.append("        ");
		sb.append("multi.setMaxFileSize(-1);");
		sb.append(CR);
		// Temporary files are used when the action has no multipart element or when it asks for
		// temporary file names. Keep-suffix and non-ASCII file name conversion are set only when a
		// multipart element is present.
		if (mp == null || mp.getUsetempfilename()) {
			sb.append("        ");
			sb.append("multi.setUseTempFile(true);");
			sb.append(CR);
		}
		if (mp != null && mp.getKeepsuffix()) {
			sb.append("        ");
			sb.append("multi.setKeepSuffix(true);");
			sb.append(CR);
		}
		if (mp != null && ! mp.getConvertasciifilename()) {
			sb.append("        ");
			sb.append("multi.setConvertAsciiFilename(false);");
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("multi.setDefaultCharEncoding(getJfcConfig().getJspEncoding());");
		sb.append(CR);

		// Upload fields are found through model items whose names end in "_jshfilename". Example:
		// "photo_jshfilename" yields "photo". lastIndexOf strips only the final suffix.
		Model model = (Model)action.getIdrefAsIRNode();
		Set<String> targetItemSet = new HashSet<String>();
		for (IModelChoice imc: model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				String itemname = mitem.getName();
				if (itemname.endsWith("_jshfilename")) {
					itemname = itemname.substring(0, itemname.lastIndexOf("_jshfilename"));
					targetItemSet.add(itemname);
				}
			}
		}
		// Accepted extensions are gathered across all presentations for those upload fields. Each
		// comma-separated token is trimmed and lowercased into a sorted set, so " JPG,png ,jpg"
		// becomes {"jpg", "png"}. The set stays null when nothing is configured, and then no
		// setAcceptFileExtensionList call is written.
		Set<String> extSet = null;
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if (presentations != null) {
			for (Presentation presentation: presentations) {
				for (String itemname: targetItemSet) {
					Displayitem displayitem = AppSchemaUtil.getDisplayitem(itemname, presentation);
					if (displayitem == null)
						continue;
					String ext = displayitem.getCheckAcceptFileExt();

					if (StringUtils.isNotBlank(ext)) {
						String[] tokens = ext.split(",");
						for (String token: tokens) {
							if (extSet == null)
								extSet = new TreeSet<String>();
							extSet.add(token.trim().toLowerCase());
						}
					}
				}
			}
		}
		if (extSet != null) {
			sb.append("        ");
			sb.append("multi.setAcceptFileExtensionList(new String[] { ");
			int cnt = 0;
			for (String s: extSet) {
				sb.append("\"").append(s).append("\"");
				// cnt is compared before it is incremented, so a comma follows every entry but the
				// last. {"jpg", "png"} is written as new String[] { "jpg", "png" }.
				if (cnt++ < extSet.size() - 1) {
					sb.append(", ");
				}
			}
			sb.append(" });").append(CR);
		}

		sb.append(CR);

		sb.append(gHook("createMultiPartForm", "finish", "        ", hsb));

		sb.append("        ");
		sb.append("return multi;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * マルチパートフォーム用セーブディレクトリを作成するコードを書き出します。
	 * createMultiPartForm() 用の実装で、サブクラスでオーバーライドできます。
	 * @param sb コード文字列を書き込む StringBuilder
	 * @param tab タブ文字列
	 * @param mp マルチパートエレメント
	 */
	public void gDoCreateMultiPartFormCreateSavedirCode(StringBuilder sb, String tab, Multipart mp) {
		// Overridable hook point. By default it writes the same directory code as the static
		// helper, which declares the File variable dir.
		gCreateSavedirCode(sb, tab, mp);
	}

	/**
	 * マルチパートフォーム用セーブディレクトリを作成するコードを書き出します。
	 * @param sb コード文字列を書き込む StringBuilder
	 * @param tab タブ文字列
	 * @param mp マルチパートエレメント
	 */
	public static void gCreateSavedirCode(StringBuilder sb, String tab, Multipart mp) {
		// An empty savedirpropertyname is treated like a missing one, so both fall to the
		// user-name based directory.
		String savedirpropertyname = null;
		if (mp != null) {
			savedirpropertyname = mp.getSavedirpropertyname();
			if (savedirpropertyname == null || savedirpropertyname.length() == 0) {
				savedirpropertyname = null;
			}
		}

		// With a property name, the generated code reads the directory from the "savedir" resource
		// under that key and replaces ${catalina.home} in it. If the key has no value, it uses
		// catalina.home/../upload_dir/<modelId> and logs an error. When catalina.home itself is
		// unset, the base path becomes "..".
		if (savedirpropertyname != null) {
			 String codes[] = new String[] {
					 "final String scatalinahome = System.getProperty(\"catalina.home\");",
					 "java.nio.file.Path catalinahome;",
					 "if (scatalinahome != null) {",
					 "    catalinahome = java.nio.file.Paths.get(scatalinahome);",
					 "} else {",
					 "    catalinahome = java.nio.file.Paths.get(\"..\");",
					 "    logger.error(\"catalina.home system property is not found. use \" + catalinahome);",
					 "}",
					 "File dir;",
					 "ResourceManager savedirresman = new ResourceManager(\"savedir\");",
					 "final String savedirkey = \"" + savedirpropertyname + "\";",
					 "String savedir = (savedirresman != null) ? savedirresman.getValue(savedirkey) : null;",
					 "if (savedir != null) {",
					 "    savedir = StringUtil.replace(savedir, \"${catalina.home}\", catalinahome.toString());",
					 "    dir = new File(savedir);",
					 "} else {",
					 "    dir = catalinahome.resolve(\"..\").resolve(\"upload_dir\").resolve(getModelId()).toFile();",
					 "    logger.error(\"savedir.properties is not found. key \" + savedirkey + \". use \" + dir);",
					 "}"
			 };

			 for (String code: codes) {
				 sb.append(tab);
				 sb.append(code);
				 sb.append(CR);
			 }

		} else {
			// Without a property name, the generated path is ../upload_dir/<username>. As a
			// relative java.io.File path it resolves against the JVM working directory, which
			// gives each logged-on user a separate folder.
			sb.append(tab);
			sb.append("StringBuilder sb = new StringBuilder();");
			sb.append(CR);
			sb.append(tab);
			sb.append("sb.append(\"..\");");
			sb.append(CR);
			sb.append(tab);
			sb.append("sb.append(File.separator);");
			sb.append(CR);
			sb.append(tab);
			sb.append("sb.append(\"upload_dir\");");
			sb.append(CR);
			sb.append(tab);
			sb.append("sb.append(File.separator);");
			sb.append(CR);
			sb.append(tab);
			sb.append("sb.append(p.user.getUsername());");
			sb.append(CR);
			sb.append(tab);
			sb.append("File dir = new File(sb.toString());");
			sb.append(CR);
		}

	}

	/** 
	 * 挿入・更新アクション用のメソッドを生成します。
	 * メソッド名には getGenType() の値が使用されます。
	 * @param model モデルスキーマのモデル要素
	 * @param rmodel リクエストモデルのモデル要素
	 * @param isWizardFlag ウィザードフラグ
	 * @param isOverrideFlag オーバーライドフラグ
	 * @return 挿入・更新アクション用のメソッド文字列
	 */
	protected String gDoInsUp(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();

		// Without a request model, the request side defaults to id + "_p" and classname + "P".
		// Model "order" would use order_p of type OrderP if getClassname returns Order.
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = id + "_p";
		String rclassname = classname + "P";
		if (rmodel != null) {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		// Records whether any data item is an array2list. A copy action with one outputs
		// Read-place data, instead of the usual output, when input errors occur.
		boolean hasArray2list = false;
		Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
		if (ArrayUtils.isNotEmpty(dataitems)) {
			for (Dataitem dataitem: dataitems) {
				if(dataitem.getType().equals("array2list")) {
					hasArray2list = true;
					break;
				}
			}
		}

		// 最小のページ番号を求めるため、初期値を Integer の最大値にする。
		int anotherStatusPattern = Integer.MAX_VALUE;
		// Only for do_insert: keeps the smallest page number among wizard mappings that point to
		// another action. Mappings for pages 3 (other), 1 (self) and 2 (other) give 2, and the
		// value stays Integer.MAX_VALUE when there is none.
		if ("do_insert".equals(getGenType())) {
			Forward forward = AppSchemaUtil.getForward(action);
			Mapping[] mappings = forward.getMapping();
			for (int i = 0; i < mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				if ("wizard".equals(_type)) {
					String _name = mapping.getContent();
					if (! _name.equals(action.getId()) && anotherStatusPattern > mapping.getPagenum()) { // 自分自身以外を検出
						anotherStatusPattern = mapping.getPagenum();
					}
				}
			}
		}

		String msg_param[] = new String[] {
				"p ActionParameter",
				"o target"
		};
		String msg_exception[] = new String[] {
				"IOException",
				"ServletException"
		};
		// commenttype is only "insert" or "update". It picks the comment resource key, the confirm
		// command names (DoInsert/BackInsert or DoUpdate/BackUpdate) and insert versus update in
		// updateInTransaction.
		String commenttype = "do_insert".equals(getGenType()) ? "insert" : "update";
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment." + commenttype, id),
				msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		// The generated method's name is the gen type itself, so it overrides do_insert or
		// do_update in the base controller.
		sb.append("public String " + getGenType() + "(");
		sb.append("ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook(getGenType(), "first", "        ", hsb));
		sb.append(CR);


		if (isWizardFlag | isOverrideFlag) {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		// The when-inputcheck hook is rendered now at a deeper indent and inserted later inside
		// the input-error block, so its code runs only when errors exist.
		String whenInputCheckCode = gHook(getGenType(), "when-inputcheck", "            ", hsb);

		// Fixed to true, so the before-update data block and both error-return blocks further down
		// are always generated.
		boolean requireBeforeInputCheck = true;
		if (requireBeforeInputCheck) {
			sb.append("        ");
			sb.append("{");
			sb.append(CR);
			gOutputDataWithPlace(sb, model, OutputDataPlace.BeforeUpdateTransaction, "            ");
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook(getGenType(), "after_preprocess", "        ", hsb));

		if (action.getConfirm() && "do_update".equals(getGenType())) {
			boolean isConfirm = AppSchemaUtil.isConfirm(model, project);
			if (isConfirm) {
				sb.append(CR);
				sb.append("        ");
				sb.append("// ").append(rman.getValue("struts.comment.show.displayprimarykey"));
				sb.append(CR);
				sb.append("        ");
				sb.append("p.request.setAttribute(\"");
				sb.append("__jfc_display_primary_key");
				sb.append("\", Boolean.TRUE);");
				sb.append(CR);
				sb.append(CR);
			}

		} else if (action.getConfirm() && "do_insert".equals(getGenType())) {
			boolean isConfirm = AppSchemaUtil.isConfirm(model, project);
			if (isConfirm) {
				boolean isAutoid = false;
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
				for (PrimaryKey pkey: pkeys) {
					if (pkey.getAutoid()) {
						isAutoid = true;
						break;
					}
				}
				if (isAutoid == false) {
					sb.append(CR);
					sb.append("        ");
					sb.append("// ").append(rman.getValue("struts.comment.show.displayprimarykey"));
					sb.append(CR);
					sb.append("        ");
					sb.append("p.request.setAttribute(\"");
					sb.append("__jfc_display_primary_key");
					sb.append("\", Boolean.TRUE);");
					sb.append(CR);
					sb.append(CR);
				}
			}
		}

		// Without confirm the request object is simply p.o. With confirm the generated code
		// branches on the command. For commenttype "update", DoUpdate and BackUpdate take the
		// object from the appMap copy or send the user back. Every other command still uses p.o.
		if (action.getConfirm() == false) {
			sb.append("        ");
			sb.append(rclassname);
			sb.append(" ");
			sb.append(rid);
			sb.append(" = (");
			sb.append(rclassname);
			sb.append(")(p.o);");
			sb.append(CR);
		} else {
			String updateCommand = "Do" + SourceGenerator.capFirst(commenttype);
			String backCommand = "Back" + SourceGenerator.capFirst(commenttype);
			sb.append("        ");
			sb.append(rclassname);
			sb.append(" ");
			sb.append(rid);
			sb.append(" = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("if (p.cmd == CommandType.").append(updateCommand).append(" || ");
			sb.append("p.cmd == CommandType.").append(backCommand).append(") {");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (p.cmd == CommandType.").append(backCommand).append(") {");
			sb.append(CR);
			// Back in a wizard restores the preserved request object, jumps to the last page
			// (numOfPresentation) and re-enters the wizard input through do_wizmove. It returns
			// before any saving, and workflow inserts reserve the participant id first.
			if (isWizardFlag) {
				sb.append("                ");
				sb.append("if (").append(rid).append(" == null) {");
				sb.append(CR);
				sb.append("                    ");
				sb.append(rid);
				sb.append(" = (");
				sb.append(rclassname);
				sb.append(")p.appMap.get(\"");
				sb.append(rid);
				sb.append("_preserve\");");
				sb.append(CR);
				sb.append("                ");
				sb.append("}");
				sb.append(CR);
				sb.append("                ");
				sb.append("p.o = ").append(rid).append(";").append(CR);
				sb.append("                ");
				sb.append("setWizardStatus(p, ").append(numOfPresentation).append(");").append(CR);
				sb.append("                ");
				sb.append("p.request.setAttribute(ActionRequestName, \"WizInput\");");
				sb.append(CR);

				if (model.getWorkflow() && "do_insert".equals(getGenType())) {
					sb.append("                ").append("reserveParticipantId(p);").append(CR);
				}

				sb.append("                ");
				sb.append("p.cmd = CommandType.Wizard_Change;");
				sb.append(CR);
				sb.append("                ");
				sb.append("return do_wizmove(p);");
				sb.append(CR);
			} else {
				// Back outside a wizard rebuilds the request object from the storage object in
				// UPDATE mode, sets both as attributes and returns to the input page.
				sb.append("                ");
				sb.append(rid);
				sb.append(" =");
				sb.append(CR);
				sb.append("                    ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
				sb.append(".s2p(" + id + ", p");
				sb.append(", ");
				sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
				sb.append(".UPDATE);");
				sb.append(CR);
				sb.append("                ");
				sb.append("p.request.setAttribute(\"").append(rid).append("\", ").append(rid).append(");");
				sb.append(CR);
				sb.append("                ");
				sb.append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");");
				sb.append(CR);
				sb.append("                ");
				sb.append("return getInputForward(p);");
				sb.append(CR);
			}
			sb.append("            ");
			sb.append("} else {");
			sb.append(CR);
			String mtab = "";
			// For move-result actions, the SUpdateNext and SUpdatePrev actions take the request
			// object from p.o, and every other DoX command reads the preserved copy. mtab indents
			// the preserved read inside the else branch.
			if (action.getIsMoveResult()) {
				sb.append("                ");
				sb.append("if (\"SUpdateNext\".equals(p.action) || \"SUpdatePrev\".equals(p.action)) {").append(CR);
				sb.append("                    ");
				sb.append(rid);
				sb.append(" = (");
				sb.append(rclassname);
				sb.append(")(p.o);");
				sb.append(CR);
				sb.append("                ");
				sb.append("} else {").append(CR);
				mtab = "    ";
			}
			sb.append("                ").append(mtab);
			sb.append(rid);
			sb.append(" = (");
			sb.append(rclassname);
			sb.append(")p.appMap.get(\"");
			sb.append(rid);
			sb.append("_preserve\");");
			sb.append(CR);
			if (action.getIsMoveResult()) {
				sb.append("                ").append("}").append(CR);
			}
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append("        ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("            ");
			sb.append(rid);
			sb.append(" = (");
			sb.append(rclassname);
			sb.append(")(p.o);");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(CR);

		String basetab = "";
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("int wpage = getWizardStatus(p);");
			sb.append(CR);
		}

		sb.append(gHook(getGenType(), "before_gettargetobj", "        ", hsb));

		// The null check on the request object is written only on the plain path. Wizard and
		// override methods rely on the preserved object and never return do_nodata here.
		if (isWizardFlag | isOverrideFlag) {
		} else {
			sb.append("        ");
			sb.append("if (");
			sb.append(rid);
			sb.append(" == null)");
			sb.append(CR);
			sb.append("            ");
			sb.append("return do_nodata(p);");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append(gHook(getGenType(), "after_gettargetobj", "        ", hsb));

		// Only do_update checks whether the store model has a calendar showList whose display type
		// is "modern". This adds a separate target item list for requests coming from the iCal
		// REST update.
		boolean isModernCalendar = false;
		if ("do_update".equals(getGenType())) {
			Model smodel = getStoreModel();
			Action calaction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, smodel.getId(), "showList", "calendar");
			if (calaction != null) {
				String caltype = AppSchemaUtil.getDisplaycalendarType(project, calaction);
				if (caltype != null && caltype.equals("modern")) {
					isModernCalendar = true;
				}
			}
		}

		// The local targetitems is declared only for wizards or modern calendars. Otherwise the
		// targetSet line below refers to the controller's targetitems field.
		if (isWizardFlag || isModernCalendar) {
			sb.append(basetab + "        ");
			sb.append("String[] targetitems = null;");
			sb.append(CR);
		}

		// A request flagged callUpdateIcalJsonRest uses TARGETITEMS_ICAL. Without a wizard, the
		// else branch assigns the field and closes at once. With a wizard, the else stays open
		// with one more indent so the page switch lands inside it, and it is closed after the
		// switch.
		if (isModernCalendar) {
			sb.append(basetab + "        ");
			sb.append("Boolean isIcalRest = (Boolean) p.request.getAttribute(\"callUpdateIcalJsonRest\");");
			sb.append(CR);

			sb.append(basetab + "        ");
			sb.append("if (isIcalRest != null && isIcalRest.booleanValue()) {");
			sb.append(CR);

			sb.append(basetab + "            ");
			sb.append("targetitems = TARGETITEMS_ICAL;");
			sb.append(CR);

			sb.append(basetab + "        ");
			sb.append("} else {");
			sb.append(CR);

			if (isWizardFlag) {
				basetab = basetab + "    ";
			} else {
				sb.append(basetab + "            ");
				sb.append("targetitems = this.targetitems;");
				sb.append(CR);

				sb.append(basetab + "        ");
				sb.append("}");
				sb.append(CR);
			}
		}

		if (isWizardFlag) {
			sb.append(basetab + "        ");
			sb.append("switch (wpage) {");
			sb.append(CR);
			for (int i = 1; i <= numOfPresentation; i++) {
				sb.append(basetab + "        ");
				sb.append("case ");
				sb.append(i);
				sb.append(": targetitems = targetitems");
				sb.append(i);
				sb.append("; break;");
				sb.append(CR);
			}
			sb.append(basetab + "        ");
			sb.append("default: wpage = 1; targetitems = targetitems1;");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);

			if (isModernCalendar) {
				sb.append(basetab + "        ");
				sb.append("}");
				sb.append(CR);

				// Removes the four spaces added for the open calendar else, so the if (targetitems
				// != null) line below starts at the same depth as the calendar block.
				basetab = basetab.substring(0, basetab.length() - 4);
			}

			// In a wizard, filtering, conversion, autocalc and the page input check run only when
			// the current page has target items. This block is closed after the after_inputcheck
			// hook.
			sb.append(basetab + "        ");
			sb.append("if (targetitems != null) {");
			sb.append(CR);
			basetab = basetab + "    ";
		}

		sb.append(basetab + "        ");
		sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
		sb.append(CR);
		sb.append(CR);

		String ntab = "";
		// For do_update, filtering and p2s are skipped when a recalc mode attribute is set for
		// this model. ntab indents the skipped part, and the brace closes right after the p2s
		// call, so the setAttribute below always runs.
		if ("do_update".equals(getGenType())) {
			sb.append(basetab + "        ");
			sb.append("if (p.request.getAttribute(\"__jfc_control.recalc_mode.").append(id).append("\") == null) {");
			sb.append(CR);

			ntab = "    ";
		}

		sb.append(gHook(getGenType(), "before_filtering", basetab + "        " + ntab, hsb));
		sb.append(basetab + "        " + ntab);
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.filtering", id));
		sb.append(CR);
		sb.append(basetab + "        " + ntab);
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
		sb.append(".filter(");
		sb.append(rid);
		sb.append(", targetSet, p);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook(getGenType(), "after_filtering", basetab + "        " + ntab, hsb));

		sb.append(gHook(getGenType(), "before_p2s_helper", basetab + "        " + ntab, hsb));
		sb.append(basetab + "        " + ntab);
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.helper", id));
		sb.append(CR);
		sb.append(basetab + "        " + ntab);
		if (!(isWizardFlag | isOverrideFlag)) {
			sb.append(classname + " ");
		}
		sb.append(id + " = ");
		sb.append(CR);
		sb.append(basetab + "            " + ntab);
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2s(");
		sb.append(rid);
		sb.append(", p, ");
		if (isWizardFlag | isOverrideFlag) {
			sb.append(id);
		} else {
			sb.append("null");
		}
		sb.append(", targetSet");
		sb.append(");");
		sb.append(CR);

		if ("do_update".equals(getGenType())) {
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(basetab + "        ");
		sb.append("p.request.setAttribute(\"");
		sb.append(id);
		sb.append("\", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook(getGenType(), "after_p2s_helper", basetab + "        ", hsb));

		// Workflow updates check whether the user may act on the current node. The check uses the
		// main model id when the main model is a workflow model, else this model's id. A refused
		// user gets "securityerror" before autocalc or saving.
		if (model.getWorkflow() && "do_update".equals(getGenType())) {
			Model mainModel = AppSchemaUtil.getMainModel(model);
			String modelname;
			if (mainModel != null && mainModel.getWorkflow()) {
				modelname = mainModel.getId();
			} else {
				modelname = model.getId();
			}
			sb.append("        ").append("// ").append(rman.getValue("struts.comment.workflow.isAdmitUser")).append(CR);
			sb.append("        ").append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
			sb.append("        ").append("boolean isAdmitUser = wman.isAdmitUser(\"");
			sb.append(modelname);
			sb.append("\", JFCUtils.decodePrimaryKey(getPrimaryKeyAsString(");
			sb.append(model.getId());
			sb.append(", p)), ");
			sb.append(model.getId());
			sb.append(".getJfcWorkflowAdmitUser(), ");
			sb.append(model.getId());
			sb.append(".getJfcWorkflowCurrentNode(), p);").append(CR);
			sb.append("        ");
			sb.append("if (!isAdmitUser) {").append(CR);
			sb.append("            ");
			sb.append("return \"securityerror\";").append(CR);
			sb.append("        ");
			sb.append("}").append(CR).append(CR);
		}

		// Increment and decrement code for do_update is placed on both sides of the autocalc call,
		// with the "beforeAutocalc" and "afterAutocalc" phases.
		HelperGenerator_incdecNode incdecProcessor = new HelperGenerator_incdecNode(model, project);
		if ("do_update".equals(getGenType())) {
			sb.append(incdecProcessor.process("beforeAutocalc"));
		}

		// The update-mode flag is switched on around autocalc for every action except
		// changeJuserPassword. The Off statement is emitted in all cases.
		if (!action.getId().equals("changeJuserPassword")) {
			// パスワード変更の場合は updateMode を ON にしない
			JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, basetab + "        ", sb);
			sb.append(CR);
		}
		gCallAutocalcMethod(model, id, getGenType(), sb, basetab + "        ");
		JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, basetab + "        ", sb);

		if ("do_update".equals(getGenType())) {
			sb.append(incdecProcessor.process("afterAutocalc"));
		}

		sb.append(gHook(getGenType(), "before_inputcheck", basetab + "        ", hsb));
		sb.append(basetab + "        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.inputcheck"));
		sb.append(CR);
		// The input check works on _rid, a p2p copy of the request object, and is skipped when
		// skip_input_check is set. Since commenttype is insert or update here, getStatus() is
		// passed for every request model except juser_p.
		sb.append(basetab + "        ");
		sb.append(rclassname).append(" ");
		sb.append("_").append(rid).append(" = null;").append(CR);
		sb.append(basetab + "        ");
		sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("_").append(rid).append(" = ").append(CR);
		sb.append(basetab + "                ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2p(");
		sb.append(rid);
		sb.append(", p);").append(CR);
		sb.append(basetab + "            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
		sb.append(".input_check(");
		sb.append(id + ", ");
		sb.append("_").append(rid);
		sb.append(", p, getJFCErrorManager(), ");
		sb.append("targetSet");
		if ((commenttype.equals("insert") ||
				commenttype.equals("copy")   ||
				commenttype.equals("update")) && !"juser_p".equals(rmodel.getId())) {
			sb.append(", getStatus()");
		}
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		sb.append(gHook(getGenType(), "before_inputerrorcheck", basetab + "        ", hsb));

		// On input errors the request object is rebuilt from the storage object in UPDATE mode,
		// with the checked copy _rid passed in. It is stored under the preserve id and the user is
		// sent back to the input page before any save.
		if (requireBeforeInputCheck) {
			sb.append(basetab + "        ");
			sb.append("if (p.errors.sizeJfcerror() > 0) {");
			sb.append(CR);

			sb.append(whenInputCheckCode);

			sb.append(basetab + "            ");
			sb.append(rclassname).append(" ");
			sb.append("n_");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
			sb.append(".UPDATE, _" + rid + ");");
			sb.append(CR);
			if (hasArray2list && "copy".equals(action.getType())) {
				gOutputDataWithPlace(sb, model, OutputDataPlace.Read, "            ");
			}
			sb.append(basetab + "            ");
			sb.append("p.request.setAttribute(\"" + rid + "\", n_" + rid + ");");
			sb.append(CR);

			sb.append(basetab + "            ");
			sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
			sb.append(CR);

			sb.append(basetab + "            ");
			sb.append("return getInputForward(p);");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(gHook(getGenType(), "after_inputcheck", basetab + "        ", hsb));

		if (isWizardFlag) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(CR);

		// After the per-page check, a wizard validates all pages at once. The target set is the
		// union of every targetitemsN, and n_rid is built in SHOW mode. Errors rebuild it in
		// UPDATE mode, preserve it and return to input. The braces scope n_rid, so the confirm
		// code below is placed inside this block.
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("{");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("Set targetSet = new HashSet();");
			sb.append(CR);
			for (int i = 1; i <= numOfPresentation; i++) {
				sb.append(basetab + "        ");
				sb.append("targetSet.addAll(Arrays.asList(targetitems");
				sb.append(i);
				sb.append("));");
				sb.append(CR);
			}
			sb.append(CR);

			sb.append(basetab + "        ");
			sb.append(rclassname);
			sb.append(" n_");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
			sb.append(".SHOW);");

			sb.append(CR);
			sb.append(CR);

			sb.append(gHook(getGenType(), "before_inputcheck_all4wizard", basetab + "        ", hsb));
			sb.append(basetab + "        ");
			sb.append("// ");
			sb.append(rman.getValue("struts.comment.inputcheck"));
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
			sb.append(".input_check(");
			sb.append(id + ", ");
			sb.append("n_" + rid);
			sb.append(", p, getJFCErrorManager(), ");
			sb.append("targetSet");
			if ((commenttype.equals("insert") ||
					commenttype.equals("copy")   ||
					commenttype.equals("update")) && !"juser_p".equals(rmodel.getId())) {
				sb.append(", getStatus()");
			}
			sb.append(");");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);

			if (requireBeforeInputCheck) {
				sb.append(basetab + "        ");
				sb.append("if (p.errors.sizeJfcerror() > 0) {");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("n_");
				sb.append(rid);
				sb.append(" = ");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
				sb.append(".s2p(" + id + ", p");
				sb.append(", ");
				sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
				sb.append(".UPDATE);");

				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("p.request.setAttribute(\"" + rid + "\", n_" + rid + ");");
				sb.append(CR);

				sb.append(basetab + "            ");
				sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");

				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("return getInputForward(p);");

				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("}");
				sb.append(CR);
			}

			sb.append(gHook(getGenType(), "after_inputcheck_all4wizard", basetab + "        ", hsb));
		}

		// The Confirm command stops before saving. A SHOW-mode copy is displayed, the request
		// object is preserved for the later DoX command, the model is exposed under the script
		// prefix and the breadcrumb is extended. The method then forwards to "confirm". In a
		// wizard, rid first takes the validated n_rid.
		if (action.getConfirm()) {
			sb.append(basetab + "        ");
			sb.append("if (p.cmd == CommandType.Confirm) {");
			sb.append(CR);
			if (isWizardFlag) {
				sb.append(basetab + "            ");
				sb.append(rid + " = n_" + rid + ";");
				sb.append(CR);
			}
			sb.append(basetab + "            ");
			sb.append(rclassname);
			sb.append(" ");
			sb.append(rid + "4show");
			sb.append(" = ");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
			sb.append(".SHOW);");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("p.request.setAttribute(\"" + rid + "\", " + rid + "4show);");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("p.appMap.put(" + getPreserveId(rid) + ", " + rid + ");");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("p.request.setAttribute(jp.dravovio.jfc.ScriptCodeRunner.JSOBJECTPREFIX+\"").append(id).append("\"");
			sb.append(", ").append(id).append(");");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("PankuzuManager pkman = p.appctx.getBean(PankuzuManager.class);");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("pkman.addPankuzuNode(getPankuzuNode(p));");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("p.request.setAttribute(PankuzuAttrName, pkman.getPankuzu());");
			sb.append(CR);
			if (isWizardFlag) {
				sb.append(basetab + "            ");
				sb.append("setWizardStatus(p, wpage);");
				sb.append(CR);
			}
			sb.append(basetab + "            ").
			append("p.request.setAttribute(\"jfc_srctrace\", Boolean.FALSE);").append(CR);
			sb.append(basetab + "            ");
			sb.append("return getForwardName(\"confirm\");");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}

		if (isWizardFlag) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// Workflow inserts record the main model id as a request attribute before the transaction;
		// all other cases add nothing.
		sb.append(gPreserveWorkflowMainModelId(model));

		sb.append("        ");
		sb.append("String errmsg = null;");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("try {");
		sb.append(CR);

		// For update actions of models with a generation setting, the original version kept in
		// appMap is saved as a BEFOREUPDATE generation inside the same try, before
		// updateTransaction.
		if (StringUtils.isNotBlank(model.getUseGeneration()) && "update".equals(action.getType())) {
			sb.append("            ");
			sb.append("// ").append(rman.getValue("struts.comment.saveAsGeneration")).append(CR);
			sb.append("            ");
			sb.append(classname).append(" ").append(id).append("_orig =").
			append(" (").append(classname).append(")").append("p.appMap.get(");
			sb.append(getOriginalVersionId(id)).append(");").append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".saveAsGeneration(");
			sb.append(id).append("_orig, GenerationType.BEFOREUPDATE, p);").append(CR);
		}

		// The try around updateTransaction rethrows IOException and ServletException unchanged.
		// SecurityException restores the request object and rethrows. The optimistic-lock catch
		// exists only for do_update: it adds the lock error, restores the request object and sets
		// HTTP 409 without rethrowing.
		sb.append("            ");
		sb.append("updateTransaction(p, " + model.getId() + ");");
		sb.append(CR);
		sb.append("        ");
		sb.append("} catch (IOException e) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("throw e;");
		sb.append(CR);
		sb.append("        ");
		sb.append("} catch (ServletException e) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("throw e;");
		sb.append(CR);
		sb.append("        ");
		sb.append("} catch (SecurityException e) {");
		sb.append(CR);
		sb.append(gHook(getGenType(), "when-securityexception", "            ", hsb));
		gDoInsUp_error(sb, "            ", rmodel, id, rid);
		sb.append("            ");
		sb.append("throw e;");
		sb.append(CR);

		if ("do_update".equals(getGenType())) {
			sb.append("        ");
			sb.append("} catch (ObjectOptimisticLockingFailureException e) {");
			sb.append(CR);
			sb.append(gHook(getGenType(), "when-ObjectOptimisticLockingFailureException", "            ", hsb));
			sb.append("            ");
			sb.append("p.errors.addJfcerror");
			sb.append(CR);
			sb.append("                ");
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.update.OptimisticLockingFailure\", p.locale));");
			sb.append(CR);
			gDoInsUp_error(sb, "            ", rmodel, id, rid);
			sb.append("            ").append("p.request.setAttribute(\"jfcErrorHttpStatus\", HttpStatus.CONFLICT);").append(CR);
		}

		sb.append("        ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);

		// Any other exception becomes errmsg and is logged. A BusinessLogicException that
		// suppresses the default message clears errmsg and adds a generic input error carrying its
		// own message, so the database-access error below is not added.
		sb.append("            ");
		sb.append("errmsg = convertErrorMessage(e");
		sb.append(ProcessBeanGenerator_update_base.
				gConvertErrorMessageModelitemName(model, project));
		sb.append(");");
		sb.append(CR);

		sb.append("            ");
		sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);");
		sb.append(CR);

		sb.append("            ").append("if (e instanceof BusinessLogicException").append(CR);
		sb.append("                    ").append("&& ((BusinessLogicException)e).suppressDefaultErrorMessage()) {").append(CR);
		sb.append("                ").append("errmsg = null;").append(CR);
		sb.append("                ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(").append(CR);
		sb.append("                        ").append("\"jgroup.error.input.generic\",").append(CR);
		sb.append("                        ").append("new Object[] {e.getMessage()}, p.locale));").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// Whatever the outcome of the transaction, the stored initial condition for this model is
		// dropped from appMap.
		if (AppSchemaUtil.hasConditionControl(model, rmodel)) {
			sb.append("        ");
			sb.append("p.appMap.remove(");
			sb.append(getPreserveInitId(id));
			sb.append(");");
			sb.append(CR);
		}

		sb.append(CR);

		String _cs = gCacheOperation();
		if (_cs != null && _cs.length() > 0) {
			sb.append(_cs);
		}

		sb.append(gHook(getGenType(), "before_pbean_error", "        ", hsb));
		sb.append("        ");
		sb.append("if (errmsg != null && errmsg.length() > 0) {");
		sb.append(CR);

		sb.append(gHook(getGenType(), "when-pbean-error", "            ", hsb));

		String bias_tab = "";
		// Single-model and wait-model actions map the error text "Running" to their own "running"
		// error. Any other text goes into the regular insert or update database-access error, and
		// bias_tab indents that part inside the else.
		if (action.getSingleModel() || action.getWaitModel()) {
			sb.append("            ");
			sb.append("if (\"Running\".equals(errmsg)) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("p.errors.addJfcerror");
			sb.append(CR);
			sb.append("                    ");
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.running\", p.locale));");
			sb.append(CR);
			sb.append("            ");
			sb.append("} else {");
			sb.append(CR);

			bias_tab = "    ";
		}

		sb.append(bias_tab + "            ");
		sb.append("Object[] ep = { errmsg };");
		sb.append(CR);
		sb.append(bias_tab + "            ");
		sb.append("p.errors.addJfcerror");
		sb.append(CR);
		sb.append(bias_tab + "                ");
		if ("do_insert".equals(getGenType())) {
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.insert\", ep, p.locale));");
		} else {
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.update\", ep, p.locale));");
		}
		sb.append(CR);

		if (action.getSingleModel() || action.getWaitModel()) {
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		// Errors from the catch blocks, the error message branch or earlier steps all end here.
		// The request object is restored and the place-specific data is written before the error
		// forward. Copy actions with array2list output Read data instead of ContinueInputCheck
		// data.
		sb.append("if (p.errors.sizeJfcerror() > 0) {");
		sb.append(CR);
		gDoInsUp_error(sb, "            ", rmodel, id, rid);
		sb.append("            ");
		sb.append("{");
		sb.append(CR);

		if (hasArray2list && "copy".equals(action.getType())) {
			gOutputDataWithPlace(sb, model, OutputDataPlace.Read, "                ");
		} else {
			gOutputDataWithPlace(sb, model, OutputDataPlace.ContinueInputCheck, "                ");
		}

		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append(gForward("error", model, true, "            ", true, null, 0));

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook(getGenType(), "after_pbean_error", "        ", hsb));

		gOutputDataWithPlace(sb, model, OutputDataPlace.SuccessTransaction, "        ");

		// For non-system models, any autocalc reference to a "_lp" item clears the matching "_ary"
		// entry in pageMap before the child calculation. "order_lp.amount" has ptr = 5,
		// substring(0, 8) gives "order_lp", and it becomes "order_ary". A token that begins with
		// "_lp." has ptr 0 and is not cut.
		if (!JFCUtils.isSystemModel(model.getId())) {
			Set<String> removeLpModelList = null;
			for (IModelChoice imc : model.getContent()) { // _lp に対応する _ary を事前にクリアする
				if (imc instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc;
					Autocalc autocalc = AppSchemaUtil.getAutocalc(mitem);
					if (autocalc != null) {
						Set<String> targetItemSet = new HashSet<String>();
						AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, targetItemSet);
						for (String token: targetItemSet) {
							int ptr = token.indexOf("_lp.");
							if (ptr > 0) {
								token = token.substring(0, ptr + 3);
							}
							if (token.endsWith("_lp")) {
								if (removeLpModelList == null) {
									removeLpModelList = new LinkedHashSet<String>();
								}
								removeLpModelList.add(token.replace("_lp", "_ary"));
							}
						}
					}
				}
			}
			if (removeLpModelList != null) {
				for (String lpm: removeLpModelList) {
					sb.append("        ").append("p.pageMap.put(\"").append(lpm).append("\", null);").append(CR);
				}
				sb.append(CR);
			}

			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".calcChild(");
			sb.append(model.getId());
			sb.append(" ,p);");
			sb.append(CR);
			// calcChild always runs for non-system models; calcAncestor is added only when the
			// root node has at least one parent node.
			if (rootNode.getParentNode().length > 0) {
				sb.append("        ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
				sb.append(".calcAncestor(");
				sb.append(model.getId());
				sb.append(" ,p);");
				sb.append(CR);
			}
			sb.append(CR);
		}

		// After a successful confirmed save, the preserved request object is removed so a later
		// DoX cannot reuse it.
		if (action.getConfirm()) {
			sb.append("        ");
			sb.append("p.appMap.remove(\"").append(rid).append("_preserve\");");
			sb.append(CR);
			sb.append(CR);
		}

		gCallJobRestartCode(action, sb);

		sb.append("        ");
		sb.append("// " + rman.getValue("struts.comment.deleteUnsavedFilenameList"));
		sb.append(CR);
		// After the save, files listed in the page's FilenameList that the saved object no longer
		// references are deleted. The kept list is the helper's getFileList plus any files added
		// by AddFilelist data output.
		sb.append("        ");
		sb.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (filenamelist != null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("List<String> filelist = new ArrayList<>();");
		sb.append(CR);
		sb.append("            ");
		sb.append("filelist.addAll(");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".getFileList(");
		sb.append(id);
		sb.append(", p));");
		sb.append(CR);
		gOutputDataWithPlace(sb, model, OutputDataPlace.AddFilelist, "            ");
		sb.append("            ");
		sb.append("filenamelist.deleteUnsavedFilenameList(filelist);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// Mail code is generated only when the action defines sendmail elements, each wrapped by a
		// single pair of before and after hooks.
		Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
		if (sendmails != null && sendmails.length > 0) {
			sb.append(gHook(getGenType(), "before_sendmail", "        ", hsb));
			for (int i = 0; i < sendmails.length; i++) {
				sb.append(gSendMail(sendmails[i], false, ""));
			}
			sb.append(gHook(getGenType(), "after_sendmail", "        ", hsb));
		}

		sb.append(gHook(getGenType(), "finish", "        ", hsb));

		// Success path order: the completion message, then the calendar back action (which may
		// return early), then the wizard page status, then the redirect that ends the method.
		sb.append(gSetNormalTerminationMessage());

		sb.append(gRestoreAndUseReferrerPage("        "));

		if (isWizardFlag) {
			sb.append("        ");
			sb.append("setWizardStatus(p, wpage);");
			sb.append(CR);
		}

		gRedirect(id, model, "        ", sb);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// The transaction body is appended right after the generated method, so the base
		// controller's updateTransaction can call it.
		gUpdateInTransaction(model, rmodel, sb, commenttype);

		return sb.toString();
	}

	/**
	 * Generates updateInTransaction. It validates, inserts or updates through the entity service,
	 * preserves the stored object, clears its cached calculation model and then runs the extra
	 * process beans in action order.
	 */
	private void gUpdateInTransaction(Model model, Model rmodel, StringBuilder sb, String commenttype) {

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = id + "_p";

		if (rmodel != null) {
			rid = rmodel.getId();
		}

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("protected void updateInTransaction(ActionParameter p, ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(")");
		sb.append(CR);
		sb.append("                ");
		sb.append("throws IOException, ServletException {");
		sb.append(CR);

		sb.append(gHook(getGenType(), "before_validation", "        ", hsb));
		sb.append(gValidation(model));
		sb.append(gHook(getGenType(), "after_validation", "        ", hsb));

		sb.append("        ");
		sb.append("{");
		sb.append(CR);
		sb.append(gHook(getGenType(), "ready_pbean", "            ", hsb));

		// Updates call getEntityService().update(id, false) and every other commenttype calls
		// insert. The stored object is then put into appMap under its preserve id.
		if (commenttype.equals("update")) {
			sb.append("            ");
			sb.append("getEntityService().update(" + id + ", false);");
			sb.append(CR);
		} else {
			sb.append("            ").
			append("getEntityService().insert(").append(id).append(");").append(CR);
		}

		sb.append(gHook(getGenType(), "finish_pbean", "            ", hsb));
		sb.append("            ");
		sb.append("p.appMap.put(");
		sb.append(getPreserveId(id));
		sb.append(", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		// Clears the cached calculation copy keyed by the model id and by the request class name.
		// That name is the request model's package name concatenated with rid capitalized, with no
		// separator added here.
		String ppackagename = AppSchemaUtil.getPackagename(rmodel, project);
		sb.append("        ").append("JFCUtils.removeCachedModel4Calc(p, ");
		sb.append("\"").append(id).append("\"");
		sb.append(", ");
		sb.append("\"").append(ppackagename).append(JavaSourceGenerator.capFirst(rid)).append("\"");
		sb.append(");").append(CR);

		// Each additional process bean is called in array order, between hooks named after its
		// class, so custom code can target one bean.
		ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
		if (pbeans != null) {
			for (int i = 0; i < pbeans.length; i++) {
				sb.append(gHook(getGenType(), "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
				sb.append(callAnotherProcessBean(pbeans[i], "        "));
				sb.append(gHook(getGenType(), "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
			}
		}

		gOutputDataWithPlace(sb, model, OutputDataPlace.Execute, "        ");

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * 更新の後の redirect 処理です。
	 * @param id id
	 * @param model model
	 * @param tab tab
	 * @param sb StringBuilder
	 */
	private void gRedirect(String id, Model model, String tab, StringBuilder sb) {

		// The primary-key query code is built into its own buffer first. It is then inserted
		// inside the if (_forward != null) block, so keys are added only when a forward exists.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		StringBuilder ctx = new StringBuilder();
		gRedirectPkeyParameter(id, model, tab, pkeys, ctx);

		// _forward comes from the overridable gRedirectVarForward. The generated method returns
		// _redirect, which stays null when no forward name is found.
		gRedirectVarForward(tab, sb);
		sb.append(gSetTargetModelAttribute(model.getId(), model, tab, "redirectmap"));

		sb.append(tab).append("String _redirect = null;").append(CR);
		sb.append(tab).append("if (_forward != null) {").append(CR);
		sb.append(tab).append("    ").append("_redirect = _forward;").append(CR);
		sb.append(ctx.toString());
		sb.append(tab).append("}").append(CR);
		sb.append(tab).append("return _redirect;").append(CR);
	}

	/**
	 * 更新処理の前に_forward を設定するためのメソッドです。
	 * オーバーライド可能です。
	 * @param tab tab
	 * @param sb StringBuilder
	 */
	protected void gRedirectVarForward(String tab, StringBuilder sb) {
		// Default forward is the "normal" mapping; subclasses can emit a different assignment, but
		// must still declare _forward for gRedirect.
		sb.append(tab);
		sb.append("String _forward = getForwardName(\"normal\");");
		sb.append(CR);
	}


	/**
	 * Shared error restore: the request object is rebuilt from the storage object in UPDATE mode,
	 * set as a request attribute and stored under its preserve id, so the input page shows what
	 * was about to be saved.
	 */
	private void gDoInsUp_error(StringBuilder sb, String tab, Model rmodel, String id, String rid) {

		sb.append(tab);
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append(tab + "    ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(");
		sb.append(id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE");
		sb.append(");");
		sb.append(CR);

		sb.append(tab);
		sb.append("p.request.setAttribute(\"");
		sb.append(rid);
		sb.append("\", ");
		sb.append(rid);
		sb.append(");");
		sb.append(CR);

		sb.append(tab);
		sb.append("p.appMap.put(");
		sb.append(getPreserveId(rid));
		sb.append(", ");
		sb.append(rid);
		sb.append(");");
		sb.append(CR);
	}

	/**
	 * Generates code that records the object's current files as the source list of a FilenameList.
	 * The list is created on first use, named after the store model id and kept in pageMap.
	 * gDoInsUp later uses it to delete files that were uploaded but not saved.
	 */
	public String gStoreObjectFileList(Model model, Project project, String id) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("// " + rman.getValue("struts.comment.addSrcFilenameList"));
		sb.append(CR);
		sb.append("        ");
		sb.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (filenamelist == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("filenamelist = FilenameList.create(\"");
		// The store model id is escaped as Java string content because it is written between
		// quotes in the generated source.
		sb.append(StringUtil.convertJavaString(smodel.getId()));
		sb.append("\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("List<String> filelist = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".getFileList(");
		sb.append(id);
		sb.append(", p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("filenamelist.addSrcFilenameList(filelist);");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Workflow models return no code here. Otherwise the first calendar showList action of the
	 * model sets the back action. A strutsclasstype of "CalendarViewAction" becomes
	 * "calendarView", and the generated code stores "forward:<actionId>.do" only when the previous
	 * show forward starts with "redirect:calendarView.do".
	 */
	protected String gSaveReferrerPage(String basetab) {
		Model model = (Model)action.getIdrefAsIRNode();
		if (model.getWorkflow()) {
			// ワークフローはバックアクションを保持しない
			return "";
		}

		StringBuilder sb = new StringBuilder();

		String actionName = null;
		String backActionName = null;
		Action actions[] = AppSchemaUtil.getActionByModelId(project, action.getIdref());
		for (Action _action: actions) {
			if ("showList".equals(_action.getType()) && "calendar".equals(_action.getView())) {
				String _strutsclasstype = _action.getStrutsclasstype();
				if (_strutsclasstype != null && _strutsclasstype.length() > 0) {
					backActionName = _strutsclasstype.substring(0, 1).toLowerCase() + _strutsclasstype.substring(1);
					if (backActionName.endsWith("Action")) {
						backActionName = backActionName.substring(0, backActionName.length() - "Action".length());
					}
					actionName = "\"forward:" + _action.getId() + ".do\"";
				} else {
					backActionName = _action.getId();
					actionName = "\"forward:" + backActionName + ".do\"";
				}
				break;
			}
		}

		if (actionName == null) {
			return "";
		}

		sb.append(basetab);
		sb.append("// " + rman.getValue("struts.calendar.save.backaction"));
		sb.append(CR);
		sb.append(basetab);
		sb.append("String _forward = getPreviousShowActionForward(getModelId(), p);");
		sb.append(CR);
		sb.append(basetab);
		sb.append("if (_forward != null && _forward.startsWith(\"redirect:");
		sb.append(backActionName);
		sb.append(".do\")) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("p.pageMap.put(IActionParameter.BackActionPagemapName, ");
		sb.append(actionName + ");");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Emits the counterpart of gSaveReferrerPage: when the model has a calendar showList, a
	 * non-empty back action stored in pageMap is returned at once.
	 */
	protected String gRestoreAndUseReferrerPage(String basetab) {
		StringBuilder sb = new StringBuilder();

		boolean hasCalendarView = false;
		Action actions[] = AppSchemaUtil.getActionByModelId(project, action.getIdref());

		for (Action _action: actions) {
			if ("showList".equals(_action.getType()) && "calendar".equals(_action.getView())) {
				hasCalendarView = true;
				break;
			}
		}

		if (! hasCalendarView) {
			return "";
		}

		sb.append(CR);
		sb.append(basetab);
		sb.append("String backAction = (String)p.pageMap.get(IActionParameter.BackActionPagemapName);");
		sb.append(CR);
		sb.append(basetab);
		sb.append("if (backAction != null && backAction.length() > 0) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("// " + rman.getValue("struts.calendar.restore.backaction"));
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("return (backAction);");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	private void addImportStatementForWorkflow(List<String> importList) {
		importList.add("jp.dravovio.workflow.*");
		importList.add(project.getPackage() + ".app.WorkFlowManager");
		importList.add(project.getPackage() + ".app.jfcworkflow_setting.*");
		importList.add(project.getPackage() + ".model.jfcworkflow_setting_p.*");
		importList.add(project.getPackage() + ".app.jfcworkstate.*");
		importList.add(project.getPackage() + ".model.jfcworkstate.*");
	}

	/**
	 * Action の Datalist に、エラー時保存を無視しない updateList の着地点が
	 * 一つでも存在するかどうかを判定します。
	 * @return 存在する場合は true、存在しなければ false
	 */
	private boolean isUseHibernateSession() {

		// Returns true at the first updateList data item whose update-list action does not ignore
		// error save. A missing data list, a null item array or no such item gives false.
		Datalist datalist = AppSchemaUtil.getDatalist(action);
		if (datalist == null) {
			return false;
		}

		Dataitem[] dataitems = datalist.getDataitem();
		if (dataitems == null) {
			return false;
		}

		for (int i = 0; i < dataitems.length; i++) {
			if ("updateList".equals(dataitems[i].getType())) {
				Action updatelistaction = (Action)dataitems[i].getActionidAsIRNode();
				Updatelist ul = AppSchemaUtil.getUpdatelist(updatelistaction);
				if (ul != null && ! ul.getIgnoredErrorSave()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 選択されたワークフロー ID を保持するメソッドを生成します。
	 * ワークフローが選択されていない場合はエラーを追加します。
	 * @return 選択されたワークフロー ID を保持しておくためのメソッド
	 */
	protected String gReserveParticipantId() {
		// Generates reserveParticipantId. participants_id is read from the multipart text field or
		// the request parameter. A missing or non-numeric value makes Integer.valueOf throw
		// NumberFormatException, which is ignored, and the id then falls back to the value kept in
		// pageMap. A found id is stored in the request and pageMap, and no id adds a no_input
		// error naming the flow selection.
		StringBuilder sb = new StringBuilder();

		sb.append("    ").append("protected void reserveParticipantId(ActionParameter p) {").append(CR);
		sb.append("        ").append("Integer participantsId = null;").append(CR);

		if (action.getMultipart()) {
			sb.append("        ");
			sb.append("MultiPartForm multi = (MultiPartForm)p.pageMap");
			sb.append(".get(BaseController.MultiPagemapName);").append(CR);
			sb.append("        ");
			sb.append("if (multi != null && multi.isMultipartContent(p.request)) {").append(CR);
			sb.append("            ").append("try {").append(CR);
			sb.append("                ");
			sb.append("participantsId = Integer.valueOf(multi.getTextContents(\"participants_id\"));").append(CR);
			sb.append("            ");
			sb.append("} catch(NumberFormatException nfe) {").append(CR);
			sb.append("            ").append("}").append(CR);
			sb.append("        ");
			sb.append("} else {").append(CR);
			sb.append("            ").append("try {").append(CR);
			sb.append("                ");
			sb.append("participantsId = Integer.valueOf(p.request.getParameter(\"participants_id\"));").append(CR);
			sb.append("            ");
			sb.append("} catch(NumberFormatException nfe) {").append(CR);
			sb.append("            ").append("}").append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
		} else {
			sb.append("        ");
			sb.append("try {").append(CR);
			sb.append("            ");
			sb.append("participantsId = Integer.valueOf(p.request.getParameter(\"participants_id\"));").append(CR);
			sb.append("        ");
			sb.append("} catch(NumberFormatException nfe) {").append(CR);
			sb.append("        ").append("}").append(CR);
		}
		sb.append("        ").append("if (participantsId == null) {").append(CR);
		sb.append("            ").append("participantsId = (Integer)p.pageMap.get(\"preserved_participants_id\");").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("        ").append("if (participantsId != null) {").append(CR);
		sb.append("            ").append("p.request.setAttribute(\"preserved_participants_id\", participantsId);").append(CR);
		sb.append("            ").append("p.pageMap.put(\"preserved_participants_id\", participantsId);").append(CR);
		sb.append("        ").append("} else {").append(CR);

		sb.append("            ").append("Object[] o = { JFCUtils.getRValue(\"__jfc_common.workflow.selectflow\", p.locale) };").append(CR);

		sb.append("            ").append("jp.dravovio.jfc.error.Jfcerror _error = ").append(CR);
		sb.append("            ").append("getJFCErrorManager().getJfcerror(\"" + modelId + ".error.input.no_input\", o, p.locale);").append(CR);

		sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("        ").append("}").append(CR);

		sb.append("    ").append("}").append(CR).append(CR);

		return sb.toString();
	}

	/** {@inheritDoc} */
	@Override
	protected String gRetrieveData(Model rmodel) {
		// For workflow inserts, the inherited retrieval code gets a reserveParticipantId(p) call
		// inserted before every whitespace-prefixed return statement. The regex captures the
		// return line, and "$1" puts it back after the inserted lines.
		String gRetrieveData = super.gRetrieveData(rmodel);
		Model smodel = AppSchemaUtil.getStoreModel(rmodel);
		if (smodel.getWorkflow() && "do_insert".equals(getGenType())) {
			StringBuilder sb = new StringBuilder();
			sb.append(CR).append(CR);
			sb.append("        ").append("// workflow customize").append(CR);
			sb.append("        ").append("reserveParticipantId(p);").append(CR);
			sb.append("        ").append("// workflow customize").append(CR);
			sb.append("$1");
			return gRetrieveData.replaceAll("([\\s\\t]+return .*;)", sb.toString());
		}
		return gRetrieveData;
	}

	/**
	 * ワークフローのメインモデル名を保持しておきます。
	 * @param smodel モデルスキーマのモデル要素
	 * @return ワークフローのメインモデル名を保持しておくコード
	 */
	protected String gPreserveWorkflowMainModelId(Model smodel) {
		// For workflow inserts whose main model is also a workflow model, its id is stored in the
		// jfc_workflow_mainModelId request attribute. Every other case returns an empty string.
		if (smodel.getWorkflow() && "do_insert".equals(getGenType())) {
			Model mainModel = AppSchemaUtil.getMainModel(smodel);
			if (mainModel != null && mainModel.getWorkflow()) {
				StringBuilder sb = new StringBuilder();
				sb.append("        ").append("// workflow customize").append(CR);
				sb.append("        ").append("p.request.setAttribute(\"jfc_workflow_mainModelId\",");
				sb.append(" \"").append(mainModel.getId()).append("\");").append(CR);
				sb.append("        ").append("// workflow customize").append(CR).append(CR);
				return sb.toString();
			} else {
				return "";
			}
		}
		return "";
	}

	/**
	 * 帳票出力アクションメソッドを生成します
	 * @param model model
	 * @return code
	 */
	protected String gDoPrint(Model model) {
		String mode = "print";
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String pid = "";
		String pclassname = "";
		Model rmodel = null;

		// The request model is the first presentation data item. Without one, pid and pclassname
		// stay empty and rmodel stays null for gDoDefault.
		Model rmodels[] = AppSchemaUtil.getDataitemAsModel(action, "presentation");
		if (rmodels != null) {
			rmodel = rmodels[0];
			pid = rmodel.getId();
			pclassname = AppSchemaUtil.getClassname(rmodel);
		}

		String msg_param[] = new String[] {
				"p ActionParameter",
				"o " + rman.getValue("struts.comment.retrievedata.retvalue")
		};
		String msg_exception[] = new String[] {
				"IOException",
				"ServletException"
		};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.print", id),
				msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public String do_print(");
		sb.append("ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append(gHook("do_print", "first", "        ", hsb));
		sb.append(gCallDoPreprocessMethod("        "));

		boolean isWizardFlag = action.getWizard();
		boolean isOverrideFlag = action.getOverride();

		if (isWizardFlag | isOverrideFlag) {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		// updateデータの準備
		gOutputDataWithPlace(sb, model, OutputDataPlace.UpdatePrint, "        ");

		// modeが "default" の時の処理
		sb.append(gDoDefault("do_default", model, rmodel, isWizardFlag, isOverrideFlag));

		// 親を持つ場合
		gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

		// _forward is declared before the print code so that the code appended by gDoPrintBase can
		// assign it; do_print returns its value. sb2 collects the extra methods that follow
		// do_print.
		sb.append("        ").append("String _forward = null;").append(CR);
		gDoPrintBase(mode, model, sb, sb2, id, classname, pid, pclassname);

		sb.append(gHook("do_print", "finish", "        ", hsb));

		sb.append("        ");
		sb.append("return _forward;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append(sb2);

		return sb.toString();
	}
}
