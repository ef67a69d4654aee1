/*
 * Generates Java source text for a Dataitem of type array2list or reverse by following idref from
 * rmodel to rrmodel and from rrmodel to r3model. The generated code checks permission, runs the
 * ShowArray process bean of r3model with key parameters taken from the calling model, and
 * publishes the resulting array, and its list forms, to the request, pageMap and appMap. It then
 * releases the bean and undoes control attributes in a finally block. The deepest gOutputDataRead
 * overload recurses into array2list items of r3model's show action, and it shares
 * processedModelIdSet and depth across the recursion. gOutputDataDefinition emits the
 * createAggregateResultsMap_ methods, and the calls made by generateCalcAggregatelist rely on
 * those methods.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class StrutsGeneratorDataitem_array2list extends
		AbstractStrutsGeneratorDataitemNoUpdate {
	// <Dataitem type="array2list">用クラス

	private static Logger logger = Logger
			.getLogger(StrutsGeneratorDataitem_array2list.class);

	/**
	 * Expression text pasted into the generated catch block to reach the error manager. The
	 * constructor switches it to the batch variable name when no controller generator is given.
	 */
	private String codeGetJFCErrorManager = "getJFCErrorManager()";

	/**
	 * Controller generator for the code being built. When it is null, the output takes its batch
	 * form: checkLogon gets p.user, the process bean is made through AppSchemaUtil, the reverse
	 * isShow condition is left out, no aggregate code is emitted, and gOutputDataDefinition
	 * returns an empty string.
	 */
	private ControllerGenerator2 sgen;

	public StrutsGeneratorDataitem_array2list(Project project, Action action,
			ControllerGenerator2 sgen) {
		super(project);
		this.sgen = sgen;
		// The null check runs after the field is stored, so both the field and the error-manager
		// expression reflect the batch case consistently.
		if (sgen == null) {
			// バッチ処理など
			this.codeGetJFCErrorManager = "errorManager";
		}
	}// public StrutsGeneratorDataitem_array2list(Project project,

	/**
	 * Fills in the default flags: no id prefix and no foreign-key skip flag. It declares the
	 * rmodel instance and publishes it to the request and appMap. It also reports errors and
	 * builds the list models. It does no existence check and takes no after-process code, so the
	 * ResultBean reset at the end is emitted.
	 */
	@Override
	public String gOutputDataRead(Model model, // 呼び出す元(親)となるModel定
			Model rmodel, // 対象となるModel 定義
			Dataitem dataitem, // dataitem 定義
			Datalist datalist, // datalist 定義
			int cnt, // 現在のループ数
			String tab) {
		return gOutputDataRead(model, rmodel, dataitem, datalist, "", cnt, tab,
				false, true, true, true, true, true, false, false, null);
	}// public String gOutputDataRead(Model model, //呼び出す元(親)となるModel定

	/**
	 * Same defaults for id prefix, existence check and attribute removal as the overload above,
	 * but the caller picks every other flag and may pass after-process code.
	 */
	public String gOutputDataRead(Model model, // 呼び出す元(親)となるModel定
			Model rmodel, // 対象となるModel 定義
			Dataitem dataitem, // dataitem 定義
			Datalist datalist, // datalist 定義
			int cnt, // 現在のループ数
			String tab, //
			boolean needsJfcControlSkipForeignKeyFlag, //
			boolean needsDeclareInstanceInLpModel, //
			boolean needsDeclareSetInstanceToRequestAttribute, //
			boolean needsDeclareSetInstanceToAppMap, //
			boolean needsSetJfcerrors, //
			boolean needsSetLpModelToRequestAttribute, //
			String[] afterProcessCodes) {
		return gOutputDataRead(model, rmodel, dataitem, datalist, "", cnt, tab,
				needsJfcControlSkipForeignKeyFlag, needsDeclareInstanceInLpModel,
				needsDeclareSetInstanceToRequestAttribute,
				needsDeclareSetInstanceToAppMap, needsSetJfcerrors,
				needsSetLpModelToRequestAttribute, false, false, afterProcessCodes);
	}// public String gOutputDataRead(Model model, //呼び出す元(親)となるModel定

	/**
	 * 繰り返しのある Dataitem を処理する為のソースコード生成処理。
	 * 
	 * @param model
	 * @param rmodel
	 * @param dataitem
	 * @param datalist
	 * @param id_prefix
	 * @param cnt
	 * @param tab
	 * @param needsJfcControlSkipForeignKeyFlag
	 * @param needsDeclareInstanceInLpModel
	 * @param needsDeclareSetInstanceToRequestAttribute
	 * @param needsDeclareSetInstanceToAppMap
	 * @param needsSetJfcerrors
	 * @param needsSetLpModelToRequestAttribute
	 * @param needsCheckExistenceInRequest
	 * @param needsRemoveRequestAttribute
	 * @param afterProcessCodes
	 * @return 生成したソースコード
	 */
	public String gOutputDataRead(Model model, // 呼び出す元(親)となるModel定
			Model rmodel, // 対象となるModel 定義
			Dataitem dataitem, // dataitem 定義
			Datalist datalist, // datalist 定義
			String id_prefix, // ID用prefix
			int cnt, // 現在のループ数
			String tab, //
			boolean needsJfcControlSkipForeignKeyFlag, //
			boolean needsDeclareInstanceInLpModel, //
			boolean needsDeclareSetInstanceToRequestAttribute, //
			boolean needsDeclareSetInstanceToAppMap, //
			boolean needsSetJfcerrors, //
			boolean needsSetLpModelToRequestAttribute, //
			boolean needsCheckExistenceInRequest, //
			boolean needsRemoveRequestAttribute, //
			String[] afterProcessCodes) {
		// Each top-level call starts with a fresh empty set of processed model ids and depth 0.
		// Only the recursive path below passes a non-zero depth or a shared set.
		return gOutputDataRead(model, rmodel, dataitem, datalist, id_prefix,
				cnt, tab, needsJfcControlSkipForeignKeyFlag, needsDeclareInstanceInLpModel,
				needsDeclareSetInstanceToRequestAttribute,
				needsDeclareSetInstanceToAppMap, needsSetJfcerrors,
				needsSetLpModelToRequestAttribute, needsCheckExistenceInRequest,
				needsRemoveRequestAttribute, afterProcessCodes, new HashSet<String>(), 0);
	}

	/**
	 * 繰り返しのある Dataitem を処理する為のソースコード生成処理。
	 * 
	 * @param model
	 * @param rmodel
	 * @param dataitem
	 * @param datalist
	 * @param id_prefix
	 * @param cnt
	 * @param tab
	 * @param needsJfcControlSkipForeignKeyFlag
	 * @param needsDeclareInstanceInLpModel
	 * @param needsDeclareSetInstanceToRequestAttribute
	 * @param needsDeclareSetInstanceToAppMap
	 * @param needsSetJfcerrors
	 * @param needsSetLpModelToRequestAttribute
	 * @param needsCheckExistenceInRequest
	 * @param needsRemoveRequestAttribute
	 * @param afterProcessCodes
	 * @param processedModelIdSet
	 * @param depth
	 * @return 生成したソースコード
	 */
	public String gOutputDataRead(Model model, // 呼び出す元(親)となるModel定
			Model rmodel, // 対象となるModel 定義
			Dataitem dataitem, // dataitem 定義
			Datalist datalist, // datalist 定義
			String id_prefix, // ID用prefix
			int cnt, // 現在のループ数
			String tab, //
			boolean needsJfcControlSkipForeignKeyFlag, //
			boolean needsDeclareInstanceInLpModel, //
			boolean needsDeclareSetInstanceToRequestAttribute, //
			boolean needsDeclareSetInstanceToAppMap, //
			boolean needsSetJfcerrors, //
			boolean needsSetLpModelToRequestAttribute, //
			boolean needsCheckExistenceInRequest, //
			boolean needsRemoveRequestAttribute, //
			String[] afterProcessCodes, //
			Set<String> processedModelIdSet, //
			int depth //
			) {

		// All generated statements collect here. A placeholder for the key-check condition is
		// replaced only in the return statement.
		StringBuilder sb = new StringBuilder();

		// rmodel の idref の先の Model (rrmodel) の、さらに idref の先の Model を
		// r3model とする
		IRNode node = rmodel.getIdrefAsIRNode();
		// rmodel must name a Model through idref. Otherwise the error is logged and the caller
		// receives empty code for this dataitem.
		if (node == null || !(node instanceof Model)) {
			// error
			Object[] o = { rmodel.getId(), rmodel.getIdref(), };
			logger.error(rman.getValue("value.null.rmodel", o));
			return "";
		}

		Model rrmodel = (Model) node;
		Model r3model = null;
		IRNode _node = rrmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model) {
			r3model = (Model)_node;
		}
		// The chain must reach a third Model. r3model is the model whose array is actually loaded
		// by the generated code.
		if (r3model == null) {
			logger.error("illegal rrmodel, " + rrmodel.getId());
			return "";
		}

		// Reverse items publish under keys ending in _rev, for example "item_ary_rev" for r3id
		// item. This keeps them apart from a forward item on the same model.
		String suffix4id = "";
		if ("reverse".equals(dataitem.getType())) {
			suffix4id = "_rev";
		}

		final String rid = rmodel.getId();
		final String rclassname = AppSchemaUtil.getClassname(rmodel);
		final String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

		final String rrid = rrmodel.getId();
		final String rrclassname = AppSchemaUtil.getClassname(rrmodel);
		final String rrpackagename = AppSchemaUtil.getPackagename(rrmodel, project);

		final String r3id = r3model.getId();
		final String r3classname = AppSchemaUtil.getClassname(r3model);
		final String r3packagename = AppSchemaUtil.getPackagename(r3model, project);
		final String r3packagename_app = AppSchemaUtil.getPackagename_app(r3model, project);

		// 外部キーが無い場合、または reverse の場合は、
		// Relatedkey が指す Modelitem のリレーション定義を外部キー代わりとして使用
		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(r3model);
		// When r3model has no foreign keys, or the item is reverse, keys are taken from the first
		// Relatedkey whose named r3model item has a non-ref relation pointing at the calling
		// model. If no Relatedkey matches, fkeys stays as returned by getForeignKey and may remain
		// null.
		if (fkeys == null || "reverse".equals(dataitem.getType())) {
			// 処理中の Model を参照するリレーション定義を見つける
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
			String mitemname = null;
			IDataitemChoice[] idcs = dataitem.getContent();
			if (idcs != null && idcs.length > 0) {
				for (IDataitemChoice idc : idcs) {
					if (idc instanceof Relatedkey) {
						Relatedkey relatedkey = (Relatedkey) idc;
						mitemname = relatedkey.getContent();

						// model item を取得
						Modelitem _mitem = AppSchemaUtil.getModelitem(mitemname, r3model);
						Relation _relation = AppSchemaUtil
								.getRelationTypeExceptRef(_mitem);
						if (_relation != null // リレーション定義有り
								&& _relation.getIdref().equals(model.getId())
								// 取得したリレーション定義の idref が処理中の
								// Model と等しい
						) {
							// Leaving the loop here keeps mitemname set. Every other path through
							// a Relatedkey clears it on the next line, so only a matching relation
							// survives.
							break;
						}
						mitemname = null;
					}
				}
			}

			if (mitemname != null) {
				// 主キーと同じ構成の外部キーをリレーション定義から作成
				fkeys = new ForeignKey[pkeys.length];
				for (int i = 0; i < fkeys.length; i++) {
					fkeys[i] = new ForeignKey();
					fkeys[i].setIdref(model.getId());
					if (fkeys.length == 1) {
						fkeys[i].setName(mitemname);
						fkeys[i].setRefname(pkeys[i].getName());
					} else {
						fkeys[i].setName(mitemname + "_" + pkeys[i].getName());
						fkeys[i].setRefname(pkeys[i].getName());
					}
				}
			}
		}

		// A blank or null prefix becomes "" so that the variable names built below never contain
		// the text null.
		if (StringUtils.isBlank(id_prefix)) {
			id_prefix = "";
		}

		// 上位階層の id
		final String id_varname = id_prefix + model.getId();

		// 下位階層のカウンタ変数名
		final String r3id_varname_in_forloop = id_prefix + "_" + r3id;

		// 生成後に "$$$TMP_PKEY_CHECK_CODE$$$" をこの値で置換する
		String PKEY_CHECK_CODE = "";

		// The rmodel variable is declared null outside the guarded block so that the toggle
		// handling after the block can still test and publish it.
		if (needsDeclareInstanceInLpModel) {
			sb.append(tab);
			sb.append("// ");
			sb.append(rman.getValue("struts.comment.relateddata", rclassname));
			sb.append(CR);
			sb.append(tab);
			sb.append(rpackagename + rclassname);
			sb.append(" ");
			sb.append(rid);
			sb.append(" = null;");
			sb.append(CR);
		}

		String ltab = "";

		// Permission comes from r3model's showList action. The prefix includes id_prefix, so
		// nested levels declare distinct cl_ and ret_ variables in the same generated method.
		Action _action = AppSchemaUtil.getActionByModelIdAndType(project, r3model
				.getId(), "showList");
		Permission _perm = AppSchemaUtil.getActionPermission(_action);
		String prefix = null;
		if (_perm != null) {
			prefix = _perm.getName() + "_" + _perm.getAction() + id_prefix;
			sb.append(tab);
			sb.append("CheckLogonBase cl_" + prefix + " = new CheckLogonBase();");
			sb.append(CR);

			sb.append(tab);
			sb.append("cl_" + prefix + ".setPermclassname(\"jp.dravovio.jfc.JFCAppPermission\");");
			sb.append(CR);

			sb.append(tab);
			sb.append("cl_" + prefix + ".setPermname(\"");
			sb.append(StringUtil.convertJavaString(_perm.getName()));
			sb.append("\");");
			sb.append(CR);

			sb.append(tab);
			sb.append("cl_" + prefix + ".setPermactions(\"");
			sb.append(StringUtil.convertJavaString(_perm.getAction()));
			sb.append("\");");
			sb.append(CR);

			sb.append(tab);
			sb.append("boolean ret_" + prefix + " = cl_" + prefix + ".checkLogon(");
			// Controller code passes the action parameter itself, and batch code passes its user.
			if (sgen != null) {
				sb.append("p");
			} else {
				sb.append("p.user");
			}
			sb.append(");");
			sb.append(CR);
		}

		// The guard opens only when a permission or a reverse item needs a condition; otherwise
		// the code runs unconditionally. ltab indents everything inside it by four spaces. The
		// closing brace comes later under the same condition.
		if (_perm != null || "reverse".equals(dataitem.getType())) {
			sb.append(tab);
			sb.append("if (");
			if (_perm != null)
				sb.append("ret_" + prefix + "");
			else
				sb.append("true");
			// A reverse item in controller code is also gated on an isShow variable built from its
			// idref, with a trailing _lp removed. For example, detail_lp gives "isShow" +
			// capFirst("detail").
			if ("reverse".equals(dataitem.getType()) && sgen != null) {

				String tid = dataitem.getIdref(); // 参照先

				// lp の場合、_lp が末尾に入っているため取り除く
				if (tid.endsWith("_lp")) {
					tid = tid.substring(0, tid.length() - "_lp".length());
				}

				String b_varname = "isShow" + SourceGenerator.capFirst(tid);
				sb.append(" && ");
				sb.append(b_varname);

			}
			// Replaced at the end by " && ..." checks for each matching key, or by "" when no key
			// matched. The condition then reduces to ret_ or true, plus any isShow test.
			sb.append("$$$TMP_PKEY_CHECK_CODE$$$");
			sb.append(") {");
			sb.append(CR);
			ltab = "    ";

		}// if (_perm != null || "reverse".equals(dataitem.getType())) {

		// Paired with the _On_ call emitted after the blocks close, so both wrap the same
		// generated region for r3model.
		JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifAvailable(
				r3model, tab + ltab, sb);

		sb.append(tab + ltab);
		sb.append(r3packagename + r3classname);
		sb.append("[] ");
		sb.append(r3id);
		sb.append("_ary = null;");
		sb.append(CR);

		// The bean class name is the app package of r3model + "ShowArray" + capFirst(r3id) +
		// "ProcessBean". The array variable is declared before the try so that a failed process
		// leaves it null.
		sb.append(tab + ltab);
		sb.append("ProcessBean ");
		sb.append("pbean_" + r3id);
		sb.append(" = ");
		sb.append(CR);

		sb.append(tab + "    " + ltab);
		String showArrayProcessBeanName = r3packagename_app + "ShowArray"
				+ SourceGenerator.capFirst(r3id) + "ProcessBean";
		if (sgen != null) {
			sb
					.append(sgen
							.createNewProcessBeanInstanceCode(showArrayProcessBeanName));
		} else {
			// バッチ処理など
			sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(
					showArrayProcessBeanName, null));
		}
		sb.append(";");
		sb.append(CR);

		sb.append(tab + ltab);
		sb.append("pbean_" + r3id + ".setActionParameter(p);");
		sb.append(CR);

		// These two buffers collect the statements that reset the control attributes set below.
		// They are written into the generated finally block so that the attributes never outlive
		// this load.
		StringBuilder sb4skipResolvFkey = new StringBuilder();
		StringBuilder sb4skipBeforeShow = new StringBuilder();

		// The store model of the datalist's first dataitem has foreign-key resolution skipped
		// while the array loads. Without a datalist or a first dataitem, nothing is emitted.
		if (needsJfcControlSkipForeignKeyFlag) {
			Dataitem myself_p = datalist != null ? datalist.getDataitem(0) : null;
			if (myself_p != null) {
				Model myself = (Model) myself_p.getIdrefAsIRNode();
				myself = AppSchemaUtil.getStoreModel(myself);
				if (myself != null) {

					sb.append(tab + ltab);
					sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
					sb.append(myself.getId());
					sb.append("\", Boolean.TRUE);");
					sb.append(CR);
					sb4skipResolvFkey
							.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
					sb4skipResolvFkey.append(myself.getId());
					sb4skipResolvFkey.append("\", null);");

					// 対象主キーの文字列表現を加味した属性名にしておく

					String mypackagename_app = AppSchemaUtil.getPackagename_app(
							myself, project);
					String myhelperclassname = AppSchemaUtil.getClassname(myself)
							+ "Helper";

					// Without infinite-loop risk, a single skipBeforeShow flag is keyed by model
					// id and primary-key string. With risk, a per-key counter is used instead: the
					// first call stores 0, each later call stores one more, and the finally block
					// clears it. The generated code assumes a variable named "_" + the model id
					// already exists.
					if (!(AppSchemaUtil.hasRiskInfiniteLoop(model, project))) {

						sb.append(tab + ltab);
						sb
								.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
						sb.append("_").append(myself.getId());
						sb.append("_\" + ").append(mypackagename_app).append(
								myhelperclassname).append(".getPrimaryKeyAsString(")
								.append("_").append(myself.getId())
								.append(", p)");
						sb.append(", Boolean.TRUE);");
						sb.append(CR);
						// 開放時
						sb4skipBeforeShow
								.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
						sb4skipBeforeShow.append("_").append(myself.getId());
						sb4skipBeforeShow.append("_\" + ").append(mypackagename_app)
								.append(myhelperclassname).append(
										".getPrimaryKeyAsString(")
								.append("_").append(myself.getId()).append(
										", p)");
						sb4skipBeforeShow.append(", null);");

					} else {

						// カウンター付きのアトリビュートとし、
						// 開放時にそのアトリビュートを削除する

						sb.append(tab + ltab);
						sb
								.append("Integer _ccount = (Integer)p.request.getAttribute(\"__jfc_control.callBeforeShowCount");
						sb.append("_").append(myself.getId());
						sb.append("_\" + ").append(mypackagename_app).append(
								myhelperclassname).append(".getPrimaryKeyAsString(")
								.append("_").append(myself.getId())
								.append(", p)");
						sb.append(");").append(CR);

						sb.append(tab + ltab);
						sb.append("if (_ccount == null) {").append(CR);
						sb.append(tab + ltab + "    ");
						sb.append("_ccount = new Integer(0);").append(CR);
						sb.append(tab + ltab);
						sb.append("} else {").append(CR);
						sb.append(tab + ltab + "    ");
						sb
								.append("_ccount = new Integer(_ccount + 1);").append(
										CR);
						sb.append(tab + ltab);
						sb.append("}").append(CR);

						sb.append(tab + ltab);
						sb
								.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
						sb.append("_").append(myself.getId());
						sb.append("_\" + ").append(mypackagename_app).append(
								myhelperclassname).append(".getPrimaryKeyAsString(")
								.append("_").append(myself.getId())
								.append(", p)");
						sb.append(", _ccount);");
						sb.append(CR);

						// 開放時
						sb4skipBeforeShow
								.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
						sb4skipBeforeShow.append("_").append(myself.getId());
						sb4skipBeforeShow.append("_\" + ").append(mypackagename_app)
								.append(myhelperclassname).append(
										".getPrimaryKeyAsString(")
								.append("_").append(myself.getId()).append(
										", p)");
						sb4skipBeforeShow.append(", null);");

					}// if (!(AppSchemaUtil.hasRiskInfiniteLoop(model, project)))

				}// if (myself != null) {

			}// if (myself_p != null) {

			// Only the first item of r3model that has an auto-selected combo relation pointing
			// back at r3model is examined. The flag becomes true only if that relation has exactly
			// one restrictparam whose nullaction is nolist.
			boolean isSelfref_r3model = false;
			for (IModelChoice r3mc : r3model.getContent()) {
				if (r3mc instanceof Modelitem) {
					Modelitem r3mitem = (Modelitem) r3mc;
					Relation r_r3mitem = AppSchemaUtil
							.getRelationTypeExceptRef(r3mitem);
					if (r_r3mitem != null && r_r3mitem.getAutoSelectFirstData()
							&& "combo".equals(r_r3mitem.getType())
							&& r_r3mitem.getIdref().equals(r3id)) {
						Restrictparamlist restrictparamlist = AppSchemaUtil
								.getRestrictparamlist(r_r3mitem);
						Restrictparam[] restrictparams = AppSchemaUtil
								.getRestrictparam(restrictparamlist);
						if (restrictparams != null && restrictparams.length == 1
								&& restrictparams[0].getNullaction().equals("nolist")) {
							isSelfref_r3model = true;
						}
						break;
					} // if (r_r3mitem != null &&
						// r_r3mitem.getAutoSelectFirstData() &&
				} // if (r3mc instanceof Modelitem) {
			} // for (IModelChoice r3mc : r3model.getContent()) {

			if (isSelfref_r3model) {
				// 自己参照の combo で第1件目が自動選択される場合、
				// r3model 自身の外部キー解決もスキップする

				sb.append(tab + ltab);
				sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                sb.append(r3id);
				sb.append("\", Boolean.TRUE);");
				sb.append(CR);
				// 開放時
				sb4skipResolvFkey.append(CR);
				sb4skipResolvFkey.append(tab + "    " + ltab);
				sb4skipResolvFkey
						.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                sb4skipResolvFkey.append(r3id);
				sb4skipResolvFkey.append("\", null);");

			} // if (isSelfref_r3model) {

		} else {
		    // r3model ではなく model のほうを対象とする
		    boolean hasForeignKeyCalc = getHasForeignKeyCalc(model, rid, project);
		    if (hasForeignKeyCalc) {
    		    // 外部キー計算が含まれているとき、
    		    // 手動で skipResolvForeignKey を解除
		        sb.append(tab + ltab);
		        sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
	            sb.append(model.getId());
		        sb.append("\", null);");
		        sb.append(CR);
		    }
		}

		sb.append(tab + ltab);
		sb.append("try {");
		sb.append(CR);

		// The composite-aware primary keys are used here, unlike the plain primary keys used when
		// synthesizing fkeys above.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				model, project);

		List<String> pkeyNameList = new ArrayList<String>();
		// Only keys whose idref is the calling model become bean parameters. For non-reverse
		// items, the key's target name must also equal one of those primary key names, so keys to
		// other columns are skipped.
		if (fkeys != null) {
			for (int i = 0; i < fkeys.length; i++) {
				// 呼び出し元の Model を参照していない外部キーは対象外
				if (fkeys[i].getIdref().equals(model.getId())) {

					String fkey_name = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);

					// reverse 以外では、主キーと一致する外部キーのみ対象
					if (!("reverse".equals(dataitem.getType()))) {
						boolean bingo = false;
						for (int j = 0; j < pkeys.length; j++) {
							if (fkey_name.equals(pkeys[j].getName())) {
								bingo = true;
								break;
							}
						}
						if (!bingo) {
							continue;
						}
					}

					String fkey_type = AppSchemaUtil.getPkeyType(model,
							fkey_name, fkeys[i].getType(), project);

					boolean isCreateSimpleDateFormat = false;
					// Date and time keys get a formatter named fmt_<key>, and their value is
					// passed as formatted text.
					if (JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
						sb.append(tab + "    " + ltab);
						sb
								.append(JavaSourceGenerator.getSimpleDateFormatDefinition(
										project, "fmt_" + fkey_name, fkey_type));
						sb.append(CR);
						isCreateSimpleDateFormat = true;
					}// if

					String paramKeyName = StringUtil.convertJavaString(fkeys[i].getName());

					sb.append(tab + "    " + ltab);
					sb.append("pbean_" + r3id);
					sb.append(".setParameter(\"");
					sb.append(AppSchemaUtil.getChildPart(paramKeyName));
					sb.append("\", ");
					// The recorded names later form the request key used for the existence check,
					// in this same order.
					pkeyNameList.add(paramKeyName);

					// setParameter の値
					StringBuilder sb0 = new StringBuilder();

					// 主キーチェック用の条件式
					StringBuilder sb1 = new StringBuilder();
					// RefName が無い場合は Name を使う
					String targetitemname = fkeys[i].getRefname();
					if (StringUtils.isBlank(targetitemname)) {
						targetitemname = fkeys[i].getName();
					}

					boolean isWrapperClass = false;
					// Basic types are wrapped with the B2wc method in both the parameter value and
					// the check. Date values are formatted only in the parameter value; the check
					// tests the raw getter.
					if (JavaSourceGenerator.isBasicType(fkey_type)) {
						sb0
								.append(JavaSourceGenerator.getB2wc_method(fkey_type))
								.append("(");
						sb1
								.append(JavaSourceGenerator.getB2wc_method(fkey_type))
								.append("(");
						isWrapperClass = true;
					} else if (isCreateSimpleDateFormat
							&& JavaSourceGenerator.isDateOrTimeType(fkey_type)) {

						sb0.append("fmt_").append(fkey_name).append(".format(");
						isWrapperClass = true;
					}

					sb0.append(id_varname);
					sb0.append(JavaSourceGenerator.getterFullMethod(targetitemname));
					sb1.append(id_varname);
					sb1.append(JavaSourceGenerator.getterFullMethod(targetitemname));

					if (isWrapperClass)
						sb0.append(")");

					if (JavaSourceGenerator.isBasicType(fkey_type)) {
						sb1.append(")");
					}

					if (!isCreateSimpleDateFormat
							&& JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
						sb0.append(" != null");
					}

					if (JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
						sb1.append(" != null");
					}

					sb.append(sb0.toString());
					sb.append(");").append(CR); // setParameter

					// Date keys are checked with != null, and all other keys with
					// StringUtils.isNotBlank on the getter value in the generated code.
					if (JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
						sb1.insert(0, " && ");
					} else {
						sb1.insert(0, " && StringUtils.isNotBlank(");
						sb1.append(")");
					}
					// Each matching foreign key appends its check, so the guard carries the
					// conditions built for every matching key. The leading " && " lets it
					// follow "ret_" + prefix in the generated if.
					PKEY_CHECK_CODE += sb1.toString();

				}// if
			}// for
		}// if (fkeys != null) {

		String mtab = "";

		// The generated key joins r3id, each parameter value with PKEY_SEPARATOR between them, and
		// "_ary". For r3id item and one key 5, the key is item5_ary. The load is skipped when that
		// attribute already exists. Unless the compatibility flag for this r3id is set, a plain
		// "<r3id>_ary" attribute must also be absent.
		if (needsCheckExistenceInRequest) {
			// 既に存在する場合
			sb.append(tab + "    " + ltab);
			sb.append("StringBuilder _existKeyCheckNameBuf = new StringBuilder();");
			sb.append(CR);
			sb.append(tab + "    " + ltab);
			sb.append("_existKeyCheckNameBuf.append(\"").append(r3id).append("\");");
			sb.append(CR);

			for (int k = 0; k < pkeyNameList.size(); k++) {
				if (k > 0) {
					sb.append(tab + "    " + ltab);
					sb.append("_existKeyCheckNameBuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
					sb.append(CR);
				}
				final String _s = pkeyNameList.get(k);
				sb.append(tab + "    " + ltab);
				sb.append("_existKeyCheckNameBuf.append(");
				sb.append("pbean_" + r3id);
				sb.append(".getParameter(\"");
				sb.append(_s);
				sb.append("\"");
				sb.append("));");
				sb.append(CR);
			}
			sb.append(tab + "    " + ltab);
			sb.append("_existKeyCheckNameBuf.append(\"_ary\");");
			sb.append(CR);
			sb.append(tab + "    " + ltab);
			sb
					.append("String _existKeyCheckName = _existKeyCheckNameBuf.toString();");
			sb.append(CR);
			
			sb.append(tab + "    " + ltab);
			sb.append("if (p.request.getAttribute(_existKeyCheckName) == null");
			
			final CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
			String key = "jp.dravovio.jfc.gen.StrutsGeneratorDataitem_array2list.gOutputDataRead.existKeyCheckName";
			key = key + "." + r3id;
			if (!(compatibilityManager.getBooleanValue(key))) {
				sb.append(" && p.request.getAttribute(\"").append(r3id).append("_ary\") == null");
			}
			sb.append(") {");
			sb.append(CR);
			// mtab indents the body by one extra level only while the existence if is open.
			mtab = "    ";
		}

		sb.append(tab + "    " + ltab + mtab);
		sb.append("Object o_" + r3id + " = pbean_" + r3id);
		sb.append(".process();");
		sb.append(CR);

		// The array is assigned only when process returns an array of r3model's class. Otherwise
		// it stays null and the success branch is skipped.
		sb.append(tab + "    " + ltab + mtab);
		sb.append("if (o_" + r3id + " != null && o_" + r3id + " instanceof ");
		sb.append(r3packagename + r3classname + "[]");
		sb.append(") {");
		sb.append(CR);

		sb.append(tab + "        " + ltab + mtab);
		sb.append(r3id);
		sb.append("_ary");
		sb.append(" =");
		sb.append(CR);
		sb.append(tab + "            " + ltab + mtab);
		sb.append("(");
		sb.append(r3packagename + r3classname);
		sb.append("[]");
		sb.append(")o_" + r3id + ";");
		sb.append(CR);

		// The array, and maxresult when it is 0 or more, go to the s2l method of rrmodel's helper
		// to fill the rrid variable. That value then goes through the l2lp method of rmodel's
		// helper into the rid variable declared earlier.
		if (needsSetLpModelToRequestAttribute) {
			sb.append(tab + "        " + ltab + mtab);
			sb.append(rrpackagename + rrclassname);
			sb.append(CR);
			sb.append(tab + "            " + ltab + mtab);
			sb.append(rrid);
			sb.append(" = ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rrmodel, project));
			sb.append(".s2l(");
			sb.append(r3id);
			sb.append("_ary");

			int maxresult = dataitem != null ? dataitem.getMaxresult() : -1;
			if (maxresult >= 0) {
				sb.append(", ").append(maxresult);
			}

			sb.append(", p);");
			sb.append(CR);

			sb.append(tab + "        " + ltab + mtab);
			sb.append(rid);
			sb.append(" = ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".l2lp(");
			sb.append(rrid);
			sb.append(", p");
			sb.append(");");
			sb.append(CR);
		}// (needsSetLpModelToRequestAttribute) {

		// Storing the array under the computed key lets a later call with the same key values skip
		// loading it again.
		if (needsCheckExistenceInRequest) {
			// 既に存在する場合
			sb.append(tab + "        " + ltab + mtab);
			sb.append("p.request.setAttribute(");
			sb.append("_existKeyCheckName");
			sb.append(", ");
			sb.append(r3id);
			sb.append("_ary");
			sb.append("); // for checking existence object.");
			sb.append(CR);
		}

		sb.append(tab + "        " + ltab + mtab);
		sb.append("p.request.setAttribute(\"");
		sb.append(r3id);
		sb.append("_ary");
		sb.append(suffix4id);
		sb.append("\", ");
		sb.append(r3id);
		sb.append("_ary");
		sb.append(");");
		sb.append(CR);

		// The array goes into pageMap only when no action of r3model uses an update list; a single
		// such action is enough to leave it out.
		boolean useUpdatelist = false;
		Action[] __actions = AppSchemaUtil.getActionByModelId(project, r3model
				.getId());
		for (Action __action : __actions) {
			if (__action.getUpdatelist()) {
				// 一つ見つかれば良しとする
				useUpdatelist = true;
				break;
			}
		}
		if (!useUpdatelist) {
			sb.append(tab + "        " + ltab + mtab);
			sb.append("p.pageMap.put(\"");
			sb.append(r3id);
			sb.append("_ary");
			sb.append(suffix4id);
			sb.append("\", ");
			sb.append(r3id);
			sb.append("_ary");
			sb.append(");");
			sb.append(CR);
		}

		// The datas_ attribute is set only for non-reverse items, so a reverse item does not
		// overwrite the forward item's data for rid.
		if (!dataitem.getType().equals("reverse")) {

			sb.append(tab + "        " + ltab + mtab);
			sb.append("p.request.setAttribute(\"datas_");
			sb.append(StringUtil.convertJavaString(rid));
			sb.append("\", ");
			sb.append(r3id);
			sb.append("_ary");
			sb.append(");");
			sb.append(CR);

		}// if(!dataitem.getType().equals("reverse")) {

		if (needsDeclareSetInstanceToRequestAttribute) {

			sb.append(tab + "        " + ltab + mtab);
			sb.append("p.request.setAttribute(\"");
			sb.append(StringUtil.convertJavaString(rid));
			sb.append(suffix4id);
			sb.append("\", ");
			sb.append(rid);
			sb.append(");");
			sb.append(CR);
		} // if (needsDeclareSetInstanceToRequestAttribute) {

		if (needsDeclareSetInstanceToAppMap) {

			sb.append(tab + "        " + ltab + mtab);
			sb.append("p.appMap.put(");
			sb.append(ControllerGenerator2.getPreserveId(rid));
			sb.append(suffix4id);
			sb.append(", ");
			sb.append(rid);
			sb.append(");");
			sb.append(CR);

		} // if (needsDeclareSetInstanceToAppMap) {

		// Closes the existence if. It uses no mtab because the brace belongs to the outer level.
		if (needsCheckExistenceInRequest) {
			// 既に存在する場合
			sb.append(tab + "        " + ltab);
			sb.append("}");
			sb.append(CR);
		}

		// After-process code runs inside the success branch. In the recursive path, this is the
		// beforeShow call for the current loop element.
		if (afterProcessCodes != null) {
			for (String code : afterProcessCodes) {
				sb.append(tab + "        " + ltab);
				sb.append(code);
				sb.append(CR);
			}
		}// if (afterProcessCodes != null) {

		// Nested loads come from r3model's show action. Its first dataitem is skipped, and only
		// array2list items are expanded. Expansion happens only when an autocalc of model reads
		// items of rid.
		Action showAction_r3 = AppSchemaUtil.getActionByModelIdAndType(project, r3model
				.getId(), "show");
		Datalist datalist_r3 = AppSchemaUtil.getDatalist(showAction_r3);
		Dataitem[] dataitems_r3 = datalist_r3 != null ? datalist_r3.getDataitem()
				: null;

		if (dataitems_r3 != null) {
			// r3model の show アクションにある array2list の dataitem も再帰的に出力する

			final boolean isNotProcessed_r3model = !(processedModelIdSet.contains(r3model.getId()));
			for (int i = 0; i < dataitems_r3.length; i++) {
				// 最初の dataitem は対象外
				if(i > 0) {
				    if("array2list".equals(dataitems_r3[i].getType())) {
				        Model _rmodel = (Model)dataitems_r3[i].getIdrefAsIRNode();
				        boolean hasForeignKeyCalc = getHasForeignKeyCalc(model, rid, project);
				        if (hasForeignKeyCalc) {
				            StringBuilder sb0 = new StringBuilder();
				            sb0.append(tab + "        " + ltab);
				            sb0.append("for (");
				            sb0.append(r3packagename);
				            sb0.append(r3classname);
				            sb0.append(" ");
				            sb0.append(r3id_varname_in_forloop);
				            sb0.append(" : ");
				            sb0.append(r3id);
				            sb0.append("_ary");
				            sb0.append(") {");
				            sb0.append(CR);
				            
				            String hclassname = AppSchemaUtil.getHelperClassname4Dicon(r3model, project);
				            StringBuilder _sb = new StringBuilder();
				            _sb.append(hclassname);
				            _sb.append(".beforeShow(");
				            _sb.append(r3id_varname_in_forloop);
				            _sb.append(", p, null, true, true);");
				            String[] append_code = new String[1];
				            append_code[0] = _sb.toString();
				            // processedModelIdSet is shared across the whole recursion, so each
				            // r3model id is expanded at most once per top-level call, which ends
				            // self- or mutually-referring chains. When the id was seen before this loop,
				            // sb0, including its for header, is dropped.
				            if (isNotProcessed_r3model) {
				                processedModelIdSet.add(r3model.getId());
					            // The nested call treats the loop element as its calling model. It
					            // disables every publishing flag, adds one level to cnt and depth,
					            // and indents one level inside the for loop.
					            sb0.append(gOutputDataRead(r3model,
					                _rmodel, 
					                dataitems_r3[i], 
					                datalist, 
					                id_prefix + "_", 
					                cnt + 1, 
					                tab + "        " + ltab + "    ",
					                false, 
					                false, 
									false, 
									false, 
									false, 
									false, 
									false, 
									needsRemoveRequestAttribute, 
									append_code,
									processedModelIdSet,
									depth + 1
					            ));
					            sb0.append(tab + "        " + ltab);
					            sb0.append("}");
					            sb0.append(CR);
				                sb.append(sb0.toString());
				            }
				        }// hasForeignKeyCalc
				    }// array2list
				}// i > 0
			}// for (int i = 0; i < dataitems_r3.length; i++) {
		}// if (dataitems_r3 != null) {

		// Closes the instanceof branch. The catch that follows is at the try's indentation.
		sb.append(tab + "    " + ltab);
		sb.append("}");
		sb.append(CR);

		sb.append(tab + ltab);
		sb.append("} catch (Exception e) {");
		sb.append(CR);

		// Without this flag, the generated catch body is empty and a failed load leaves only the
		// null array.
		if (needsSetJfcerrors) {

			sb.append(tab + "    " + ltab);
			sb.append("Object[] ep = { e.getMessage() };");
			sb.append(CR);
			sb.append(tab + "    " + ltab);
			sb.append("p.errors.addJfcerror");
			sb.append(CR);
			sb.append(tab + "        " + ltab);
			sb.append("(");
			sb.append(codeGetJFCErrorManager);
			sb.append(".getJfcerror(\"error.dbaccess\", ep, p.locale));");
			sb.append(CR);

		}

		sb.append(tab + ltab);
		sb.append("} finally {");
		sb.append(CR);

		// The bean is released whether or not processing failed.
		sb.append(tab + "    " + ltab);
		sb.append("if (");
		sb.append("pbean_" + r3id);
		sb.append(" != null)");
		sb.append(CR);

		sb.append(tab + "        " + ltab);
		sb.append("pbean_" + r3id);
		sb.append(".release();");
		sb.append(CR);
		
		// Nested levels clear their "<r3id>_ary" entries after each run. The next loop element
		// then starts without the previous element's array.
		if (depth > 0) {
		    // 再帰の場合は、必ず属性データを remove
		    sb.append(tab + "    " + ltab);
		    sb.append("p.pageMap.put(\"");
		    sb.append(r3id).append("_ary");
		    sb.append("\", null); // clearing cache object. depth=").append(depth).append(CR);
		    sb.append(tab + "    " + ltab);
		    sb.append("p.request.removeAttribute(\"");
		    sb.append(r3id).append("_ary");
		    sb.append("\");").append(CR);		    
		}

		if (sb4skipResolvFkey.length() > 0) {
			sb.append(tab + "    " + ltab);
			sb.append(sb4skipResolvFkey);
			sb.append(CR);
		}// if(sb4skipResolvFkey.length() > 0) {
		if (sb4skipBeforeShow.length() > 0) {
			sb.append(tab + "    " + ltab);
			sb.append(sb4skipBeforeShow);
			sb.append(CR);
		}// if(sb4skipBeforeShow.length() > 0) {

		// Only calls without after-process code reset the showList ResultBean of r3model. That
		// ResultBean is held in appMap under "showList" + class name, and the reset sets its size
		// to -1.
		if (afterProcessCodes == null) {

			sb.append(tab + "    " + ltab);
			sb
					.append("ResultBean _rbean = (ResultBean)p.appMap.get(\"");
			sb.append("showList").append(r3classname);
			sb.append("\");");
			sb.append(CR);
			sb.append(tab + "    " + ltab);
			sb.append("if (_rbean != null && _rbean.isProcess()) {");
			sb.append(CR);
			sb.append(tab + "        " + ltab);
			sb.append("_rbean.reset();");
			sb.append(CR);
			sb.append(tab + "        " + ltab);
			sb.append("_rbean.setSize(-1);");
			sb.append(CR);
			sb.append(tab + "    " + ltab);
			sb.append("}");
			sb.append(CR);
		}// if (afterProcessCodes == null) {

		// In the guarded case, this brace closes the finally block and the one written after
		// update mode closes the guard. In the unguarded case, that later brace closes the finally
		// block itself, so the braces always balance.
		if (_perm != null || "reverse".equals(dataitem.getType())) {
			sb.append(tab + ltab);
			sb.append("}");
			sb.append(CR);
		}

		JFCControl_updateModeFlag.gOutputControl_updateMode_On_ifAvailable(r3model,
				tab + ltab, sb);

		sb.append(tab);
		sb.append("}");
		sb.append(CR);

		// toggle=false の場合は、データが無くても空のインスタンスを用意する
		if (needsDeclareInstanceInLpModel && !(dataitem.getToggle())) {
			sb.append(tab);
			sb.append("if (");
			sb.append(rid);
			sb.append(" == null) {");
			sb.append(CR);
			sb.append(tab + "    ");
			sb.append(rid);
			sb.append(" = new ");
			sb.append(rpackagename);
			sb.append(rclassname);
			sb.append("();");
			sb.append(CR);
			sb.append(tab);
			sb.append("}");
			sb.append(CR);

			if (needsDeclareSetInstanceToRequestAttribute) {

				sb.append(tab);
				sb.append("p.request.setAttribute(\"");
				sb.append(StringUtil.convertJavaString(rid));
				sb.append(suffix4id);
				sb.append("\", ");
				sb.append(rid);
				sb.append(");");
				sb.append(CR);
			} // if (needsDeclareSetInstanceToRequestAttribute) {

			if (needsDeclareSetInstanceToAppMap) {

				sb.append(tab);
				sb.append("p.appMap.put(");
				sb.append(ControllerGenerator2.getPreserveId(rid));
				sb.append(suffix4id);
				sb.append(", ");
				sb.append(rid);
				sb.append(");");
				sb.append(CR);

			} // if (needsDeclareSetInstanceToAppMap) {

			if (afterProcessCodes != null) {
				for (String code : afterProcessCodes) {
					sb.append(tab);
					sb.append(code);
					sb.append(CR);
				}
			}// if (afterProcessCodes != null) {

		} else if (needsDeclareInstanceInLpModel && dataitem.getToggle()) {
			// toggle=true の場合は、インスタンスがあるときのみ属性に設定する
			sb.append(tab);
			sb.append("if (");
			sb.append(rid);
			sb.append(" != null) {");
			sb.append(CR);

			sb.append(tab + "    ");
			sb.append("p.request.setAttribute(\"");
			sb.append(StringUtil.convertJavaString(rid));
			sb.append(suffix4id);
			sb.append("\", ");
			sb.append(rid);
			sb.append(");");
			sb.append(CR);

			sb.append(tab);
			sb.append("}");
			sb.append(CR);
		}// if (needsDeclareInstanceInLpModel && !(dataitem.getToggle())) {

		// Aggregate calls are emitted only for show controllers, matching the condition under
		// which gOutputDataDefinition emits their method definitions.
		if (sgen != null && sgen instanceof ControllerGenerator2_show) {
			generateCalcAggregatelist(model, tab, sb, r3model, fkeys, id_varname,
					_action, pkeys, cnt);
		}

		// Every occurrence of the placeholder gets the same accumulated checks. Recursive output
		// was already substituted inside its own call.
		return sb.toString().replace("$$$TMP_PKEY_CHECK_CODE$$$", PKEY_CHECK_CODE);
	}

	/**
	 * Returns true at the first autocalc reference whose text before the first dot equals rid, for
	 * example order.total with rid order. References with no dot, or one at index 0, never match.
	 * The result is false when no item of model has an autocalc.
	 */
	public static boolean getHasForeignKeyCalc(Model model, String rid, Project project) {
	    // model の自動計算が rid の Model の項目を参照しているかを判定する
	    boolean hasForeignKeyCalc = false;
	    for (final IModelChoice imc : model.getContent()) {
	        if (imc instanceof Modelitem) {
	            final Modelitem _mitem = (Modelitem) imc;
	            Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
	            if (autocalc != null) {
	                Set<String> set = new HashSet<String>();
	                AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, set);
	                if (set.size() > 0) {
	                    Iterator<String> _it = set.iterator();
	                    while (_it.hasNext()) {
	                        String name = _it.next();
	                        if (name.indexOf(".") > 0) {
	                            String pname = name.substring(0, name.indexOf("."));
	                            if (pname.equals(rid)) {
	                                hasForeignKeyCalc = true;
	                                return hasForeignKeyCalc;
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    }

	    return hasForeignKeyCalc;
	}// public static boolean getHasForeignKeyCalc(Model model, String rid, Project project) {

	/**
	 * Appends, after the main block, the computation of each aggregate of r3model's showList
	 * action. Types are visited in sorted order, and a duplicate type keeps the last list. Nothing
	 * is emitted when the action is null or has no aggregate lists.
	 */
	private void generateCalcAggregatelist(Model model, String tab,
			StringBuilder sb, //
			final Model r3model, //
			ForeignKey[] fkeys, //
			String id_varname, //
			Action _action, //
			PrimaryKey[] pkeys, //
			int cnt //
	) {
		final String r3id = r3model.getId();
		final String r3classname = AppSchemaUtil.getClassname(r3model);
		final String r3packagename = AppSchemaUtil.getPackagename(r3model, project);
		// <集約キー用の追加>

		TreeMap<String, Aggregatelist> aggregatelists = new TreeMap<String, Aggregatelist>();
		IActionChoice[] iactions = _action != null ? _action.getContent() : null;
		if (iactions != null) {
			for (int i = 0; i < iactions.length; i++) {
				if (iactions[i] instanceof Aggregatelist) {
					Aggregatelist alist = (Aggregatelist) iactions[i];
					aggregatelists.put(alist.getType(), alist);
				}
			}
		}

		if (aggregatelists.size() == 0) {
			return;
		}
		// The array is read back from the request because the variable declared earlier is scoped
		// inside the guarded block. The code runs only if the load stored an array.
		sb.append(tab);
		sb.append("if (p.request.getAttribute(\"");
		sb.append(r3id).append("_ary");
		sb.append("\") != null) {");
		sb.append(CR);

		sb.append(tab + "    ");
		sb.append(r3packagename + r3classname);
		sb.append("[] ");
		sb.append(r3id).append("_ary");
		sb.append(" = (");
		sb.append(r3packagename + r3classname);
		sb.append("[])p.request.getAttribute(\"").append(r3id).append("_ary");
		sb.append("\");");
		sb.append(CR);

		Iterator<String> ite = aggregatelists.keySet().iterator();
		String atype, pbean_name;
		while (ite.hasNext()) {

			atype = ite.next();
			pbean_name = ProcessBeanGenerator_aggregate
					.getClassname(_action, atype);
			// Types whose process bean class name cannot be determined are skipped without output.
			if (pbean_name == null) {
				continue;
			}
			sb.append(tab + "    ");
			sb.append("p.request.setAttribute(AggregateResultsName+\"");

			sb.append(pbean_name).append("\", ");

			// When cnt is greater than 1, the map method is called on a new
			// Show<Parent>Controller. Its package is the parent model's package with .model.
			// replaced by .controller. Otherwise the method is called directly in the current
			// controller.
			if (cnt > 1) {
				// 親の Controller のメソッドを呼び出す
				String parent_classname = AppSchemaUtil.getClassname(model);
				String parent_packagename = AppSchemaUtil.getPackagename(model,
						project);
				String parent_packagename4struts = parent_packagename
						.replace(".model.", ".controller.");
				sb.append("new ").append(parent_packagename4struts).append("");
				sb.append("Show").append(parent_classname).append("Controller().");
			}

			sb.append("createAggregateResultsMap_")
					.append(atype).append("(").append(r3id).append("_ary");
			sb.append(")");

			sb.append(");");
			sb.append(CR);

		}// while (ite.hasNext()) {

		// </集約キー用の追加>

		sb.append(tab);
		sb.append("}");
		sb.append(CR);

	}// private void generateCalcAggregatelist(Model model, //

	/**
	 * Resolves the same model chain as gOutputDataRead. It emits one createAggregateResultsMap_
	 * definition per aggregate type of r3model's showList action, in the same sorted order as the
	 * calls. It returns "" for non-show controllers, broken chains and actions without aggregates.
	 */
	@Override
	public String gOutputDataDefinition(Model model,
			Model rmodel, Dataitem dataitem,
			Datalist datalist, int cnt, String tab) {
		if (sgen == null || !(sgen instanceof ControllerGenerator2_show)) {
			return "";
		}
		// 集約型アクションごとに createAggregateResultsMap_ の定義を生成する

		IRNode node = rmodel.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			// error
			Object[] o = { rmodel.getId(), rmodel.getIdref(), };
			logger.error(rman.getValue("value.null.rmodel", o));
			return "";
		}

		Model rrmodel = (Model) node;
		Model r3model = null;
		IRNode _node = rrmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model) {
            r3model = (Model)_node;
        }
        if (r3model == null) {
            logger.error("illegal rrmodel, " + rrmodel.getId());
            return "";
        }

		final Action _action = AppSchemaUtil.getActionByModelIdAndType(project, r3model
				.getId(), "showList");
		TreeMap<String, Aggregatelist> aggregatelists = new TreeMap<String, Aggregatelist>();
		IActionChoice[] iactions = _action != null ? _action.getContent() : null;
		if (iactions != null) {
			for (int i = 0; i < iactions.length; i++) {
				if (iactions[i] instanceof Aggregatelist) {
					Aggregatelist alist = (Aggregatelist) iactions[i];
					aggregatelists.put(alist.getType(), alist);
				}
			}
		}

		if (aggregatelists.size() == 0) {
			return "";
		}

		ProcessBeanGenerator_aggregate_updateList pbgen;

		StringBuilder sb = new StringBuilder();
		final Iterator<Aggregatelist> ite = aggregatelists.values().iterator();
		while (ite.hasNext()) {
			Aggregatelist alist = ite.next();
			// A new generator is created for each aggregate list, so each definition is built only
			// from its own Aggregatelist.
			pbgen = ProcessBeanGeneratorFactory
					.createAggreagteUpdateListProcessBean(project, _action, r3model
							.getId(), alist);

			sb.append(pbgen.gCreateAggregateResultsMap(r3model));

		}// while (ite.hasNext()) {

		return sb.toString();
	}// public String gOutputDataDefinition(Model model,

}
