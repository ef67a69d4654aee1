/*
 * Generates the Java source text for an insert controller from an application schema Action and
 * the Model its idref points to. gDefinedMethod resolves that model and the action's first
 * "presentation" model. It then appends, in a fixed order, each generated method that
 * canOutputMethod permits, using flags taken from the action and model. gDoRead builds the do_read
 * method as plain text: hook points, object creation and initialization, optional derive and
 * autocalc code, the s2p conversion, request and appMap storage, and finally the forward. The
 * generator relies on fields inherited from its superclass: action, project, rman, hsb and
 * screenMessageListenerSet.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Derive;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controllerの各メソッドを生成するクラス（struts・挿入処理に使用される）
 * <br>コードテンプレートは「InsertController2.vm」を使用。
 */
public class ControllerGenerator2_insert extends ControllerGenerator2_update_base{
	/**
	 * Per-instance logger named after this class; it records schema problems, including the ones
	 * that make gDefinedMethod return empty text.
	 */
	protected Logger logger = LogManager.getLogger(ControllerGenerator2_insert.class.getName());

	/**
	 * テンプレートファイルを取得する
	 * @return テンプレートファイル名
	 */
	@Override
	protected String getTemplateFile() {
		return "InsertController2.vm";
	}

	/**
	 * コンストラクタ
	 * @param project プロジェクト（{@link Project}）
	 * @param action Actionモデル
	 */
	public ControllerGenerator2_insert(Project project, Action action) {
		super(project,action);
	}

	/**
	 * ジェネレータタイプを取得する
	 * @return ジェネレータタイプ
	 */
	@Override
	public String getGenType() {
		// This value is also the method key that gDefinedMethod passes to canOutputMethod when it
		// decides whether to emit the gDoInsUp registration method.
		return "do_insert";
	}

	/**
	 * クラス説明（クラス先頭に出力される説明）を取得する
	 * @return クラス説明
	 */
	@Override
	public String getClassExplanation() {
		//リソースファイルから取得
		String classname = action.getIdref();
		// A missing idref becomes an empty string, so the resource message gets an empty argument
		// rather than null.
		if (classname == null) classname = "";
		return rman.getValue("struts.comment.insert", classname);
	}

	/**
	 * クラス宣言の接尾辞を取得する
	 * @return クラス宣言の接尾辞
	 */
	@Override
	public String getClassDeclarationSuffix() {
		//インタフェースのクラス名
		Model model = (Model)action.getIdrefAsIRNode();
		String s_classname = AppSchemaUtil.getClassname(model);		//変換元Model
		String p_classname = "";		//変換先Model型クラス
		Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action,"presentation");
		if (rmodels == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
		} else {
			// Only the first presentation model names the second type argument. If none is found,
			// the error is logged and p_classname stays empty, yet the suffix is still built. For
			// source "Order" and presentation "OrderP" the result is " extends
			// DbInsertController<Order, OrderP, Integer>".
			p_classname = AppSchemaUtil.getClassname(rmodels[0]);
		}
		StringBuilder sb = new StringBuilder(" extends DbInsertController<");
		sb.append(s_classname);
		sb.append(", ");
		sb.append(p_classname);
		sb.append(", Integer");
		sb.append(">");
		return sb.toString();
	}

	/**
	 * getDefinedMethod
	 * @return コントローラにつける追加メソッド
	 */
	@Override
	protected String gDefinedMethod() {
		Model model = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			model = (Model)node;
		}
		// The action's idref must resolve to a Model node. Otherwise the problem is logged and no
		// methods are generated at all.
		if (model == null) {
			Object o[] = {action.getId(), action.getIdref()};
			logger.error(rman.getValue("value.null.model", o));
			return "";
		}
		// A null presentation array also stops generation; every later generator receives
		// rmodels[0], the first presentation model.
		Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
		if (rmodels == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
			return "";
		}
		// The scan stops at the first Modelitem that AppSchemaUtil.isZipCode accepts, and the
		// resulting flag alone decides whether do_zipCode can be emitted.
		boolean isZipcodeFlag = false;		//zip2address属性のModelのフラグ
		IModelChoice imc[] = model.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					isZipcodeFlag = AppSchemaUtil.isZipCode(this.project, mitem, model);
					if (isZipcodeFlag == true) {
						break;
					}
				}
			}
		}
		// Both flags are forwarded to most method generators; the wizard flag additionally enables
		// do_wizread and do_wizmove.
		boolean isWizardFlag = action.getWizard();		//ウィザード用のフラグ
		boolean isOverrideFlag = action.getOverride();	//上書き用のフラグ
		//メール送信
		boolean useSendmail = false;
		// Sendmail definitions add no method text here; they only control the listener
		// registration further down.
		Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
		if (sendmails != null && sendmails.length > 0) {
			useSendmail = true;
		}
		// The order of the appends below is the order in which the methods appear in the generated
		// controller.
		StringBuilder sb = new StringBuilder();
		if (canOutputMethod("getErrorForward"))
			sb.append(gErrorForward());
		if (canOutputMethod("getCommand"))
			sb.append(gCommand());
		if (canOutputMethod("retrieveData"))
			sb.append(gRetrieveData(rmodels[0]));
		if (canOutputMethod("do_nodata"))
			sb.append(gNoData(model));
		if (canOutputMethod("do_preprocess"))
			sb.append(gDoPreprocess(model));
		if (canOutputMethod("do_read"))
			sb.append(gDoRead(model, rmodels[0], isWizardFlag, isOverrideFlag));
		if (isWizardFlag == true) {
			if (canOutputMethod("do_wizread"))
				sb.append(gDoWizRead(model, rmodels[0]));
			if (canOutputMethod("do_wizmove"))
				sb.append(gDoWizMove(model, rmodels[0]));
		}
		//登録
		if (canOutputMethod(getGenType()))
			sb.append(gDoInsUp(model, rmodels[0], isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_cancel"))
			sb.append(gDoCancel(model, rmodels[0], isWizardFlag, isOverrideFlag));
		// 明細行の操作
		if (canOutputMethod("do_addItem"))
			sb.append(gDoProcessItem(model, rmodels[0],
				CommandType.AddItem,  isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_removeItem"))
			sb.append(gDoProcessItem(model, rmodels[0],
				CommandType.RemoveItem, isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_moveUpItem"))
			sb.append(gDoProcessItem(model, rmodels[0],
				CommandType.MoveUpItem, isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_moveDownItem"))
			sb.append(gDoProcessItem(model, rmodels[0],
				CommandType.MoveDownItem, isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_setItem0"))
			sb.append(gDoSetItem0(model, rmodels[0], isWizardFlag, isOverrideFlag));
		if (isZipcodeFlag && canOutputMethod("do_zipCode"))
			sb.append(gDoZipcode(model, rmodels[0], isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_default"))
			sb.append(gDoDefault(model, rmodels[0], isWizardFlag, isOverrideFlag));
		if (canOutputMethod("do_getxml"))
			sb.append(gDoGetXml(model, rmodels[0], isWizardFlag, isOverrideFlag));
		// The master reference method is considered only when the action defines reference items.
		Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
		if (ritems != null) {
			if (canOutputMethod("do_masterref"))
				sb.append(gDoMasterref(model, rmodels[0], ritems,
					isWizardFlag, isOverrideFlag));
		}
		if (action.getMultipart() == true) {
			//createMultiPartFormメソッドロジック出力
			if (canOutputMethod("createMultiPartForm"))
				sb.append(gDoCreateMultiPartForm(action));
		}
		//メール送信
		if (useSendmail == true) {
			// Nothing is appended to sb in this loop. Each sendmail that has a screen message only
			// adds its listener to the inherited screenMessageListenerSet.
			for (int i = 0; i < sendmails.length; i++) {
				//screenmessageがあったらリスナーを登録
				boolean useScreenMessage = sendmails[i].getScreenmessage();
				if (useScreenMessage == true) {
					this.screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
				}
			}
		}
		//ワークフローモデルの場合、参加者IDを確保するコードを追加。
		if (model.getWorkflow() == true) {
			// For workflow models, the participant ID reservation code follows the methods
			// appended so far.
			sb.append(gReserveParticipantId());
		}
		//印刷機能
		boolean usePrintMethod = false;
		Print[] prints = AppSchemaUtil.getPrint(action);
		if (prints != null && prints.length > 0) {
			usePrintMethod = true;
		}
		// The print method is emitted only when the action defines at least one Print element, and
		// it is preceded by an extra line break.
		if (usePrintMethod == true) {
			if (canOutputMethod("do_print")) {
				sb.append(CR);
				sb.append(gDoPrint(model));
			}
		}
		return sb.toString();
	}

	/**
	 * 遷移メソッドdo_**のうち、do_readメソッドを生成する
	 * @param model 対象モデル
	 * @param rmodel Readモデル
	 * @param isWizardFlag　ウィザード画面かどうかのフラグ（画面）
	 * @param isOverrideFlag 上書き画面かどうかのフラグ（元の画面）
	 * @return do_readメソッドのコード
	 */
	protected String gDoRead(Model model, Model rmodel,
			boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();
		//Model
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		//ReadModel
		String rid = null;
		String rclassname = null;
		// If no read model is passed in, the presentation model is looked up by the target model's
		// id. If that also fails, names are derived by convention: id "order" with class "Order"
		// gives rid "order_p" and rclassname "OrderP".
		if (rmodel == null) {
			rmodel = AppSchemaUtil.getModel(this.project, id, "presentation");
		}
		if (rmodel == null) {
			//rmodelが取得できないときはmodel+"_p"を使用する。
			rid = id + "_p";
			rclassname = classname + "P";
		} else {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);		//変換先Model型クラス
		}
		//メソッドコメント
		String msg_param[] = {"p " + "ActionParameter"};
		String msg_exception[] = {"IOException", "ServletException"};
		String method_return = "String";
		sb.append(CommentGenerator.gComment(
			rman.getValue("struts.comment.read"), msg_param, method_return,
				msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		//method本体
		sb.append("    ");
		sb.append("public String do_read(ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Every exception except the last is followed by ", ", and the last is appended alone,
		// producing "throws IOException, ServletException"; this needs at least one entry in
		// msg_exception.
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		//ユーザ定義コード
		sb.append(gHook("do_read", "first", "        ", hsb));
		//preprocess
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_read", "after_preprocess", "        ", hsb));
		//ファイルアップロード関連のセッション変数をクリアするロジックを出力
		String realFilenameRefModelitemFooter =
			model.getRealFilenameRefModelitemFooter();
		// The clearing of upload-related session values is emitted only when the model defines a
		// non-blank real filename footer; it calls the read model's CreateObjectHelper.
		if (StringUtils.isNotBlank(realFilenameRefModelitemFooter)) {
			sb.append(CR);
			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project,
				"CreateObjectHelper"));
			sb.append(".clearJshfilenameSessionValue(p);");
			sb.append(CR);
		}
		sb.append(gHook("do_read", "before_gettargetobj", "        ", hsb));
		//EditModel
		sb.append("        ");
		// The generated local variable is named after the model id, for example "Order order = new
		// Order();", so every later line of generated code refers to the target object by that id.
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = new ");
		sb.append(classname);
		sb.append("();");
		sb.append(CR);
		sb.append(CR);
		//インスタンス取得後にユーザーカスタマイズ
		sb.append(gHook("do_read", "after_gettargetobj", "        ", hsb));
		//初期化メソッド
		sb.append(gHook("do_read", "before_initialize", "        ", hsb));
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.initdata"));
		sb.append(CR);
		//更新モード制御で初期化呼び出しを囲む
		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
		sb.append("        ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, this.project));
		sb.append(".initialize(");
		sb.append(id);
		sb.append(", p);");
		sb.append(CR);
		JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
		Derive derive = AppSchemaUtil.getDerive(this.action);
		// Derive support copies initial values from another model. If the referenced model id does
		// not exist, only an error is logged, and nothing is emitted when that model has no
		// primary keys.
		if (derive != null) {
			//derive元モデルから初期値を設定
			String dmodelId = derive.getContent();		//ID
			Model dmodel = AppSchemaUtil.getModel(this.project, dmodelId);
			if (dmodel == null) {
				//derive引用で指定されたモデルが存在しない
				Object o[] = {action.getIdref(), dmodelId};
				logger.error(rman.getValue("value.illegal.derive", o));
			} else {
				PrimaryKey[] d_pkeys = AppSchemaUtil.getPrimaryKey(dmodel);		//主キー
				if (d_pkeys != null && d_pkeys.length > 0) {
					sb.append(CR);
					sb.append("        ");
					sb.append("// ");
					sb.append(rman.getValue("struts.comment.derive",
						action.getIdref()));
					sb.append(CR);
					//deriveした初期データ
					for (PrimaryKey d_pkey : d_pkeys) {
						sb.append("        ");
						sb.append("String ");
						sb.append(d_pkey.getName() + "_str = ");
						sb.append("p.request.getParameter(\"");
						sb.append(d_pkey.getName());
						sb.append("\");");
						sb.append(CR);
					}
					sb.append("        ");
					sb.append("if (");
					for (int i = 0; i < d_pkeys.length; i++) {
						PrimaryKey d_pkey = d_pkeys[i];
						sb.append(d_pkey.getName() + "_str");
						sb.append(" != null");
						// " && " is placed only between conditions, so a single key yields "if
						// (cd_str != null) {".
						if (i < d_pkeys.length -1) {
							sb.append(" && ");
						}
					}
					sb.append(") {");
					sb.append(CR);
					sb.append("            ");
					sb.append(AppSchemaUtil.getHelperClassname4Dicon(model,
						this.project));
					sb.append(".deriveFrom");
					sb.append(JavaSourceGenerator.capFirst(dmodelId));
					sb.append("(");
					sb.append(id);
					sb.append(", ");
					// Each key string is followed by ", " because the request wrapper p always
					// closes the argument list.
					for (PrimaryKey d_pkey : d_pkeys) {
						sb.append(d_pkey.getName() + "_str");
						sb.append(", ");
					}
					sb.append("p);");
					sb.append(CR);
					sb.append("        ");
					sb.append("}");
					sb.append(CR);
				}
			}
		}
		//autocalc
		//do_readではモデルからmodel_pの中身を生成するために処理を行う
		if (AppSchemaUtil.hasAutocalc(model, this.project)) {
			sb.append(CR);
			//対象のModelのactionでType="show"のaction
			Action showAction = AppSchemaUtil.getActionByModelIdAndType(this.project,
				model.getId(), "show");
			//対象のActionのdatalist
			Datalist datalist = AppSchemaUtil.getDatalist(showAction);
			//対象のdatalistのdataitem
			Dataitem[] dataitems = (datalist != null ? datalist.getDataitem() : null);
			//summaryとして呼び出されるmodel_rの中で、type="array2list"となる最小の引数の要素
			Model _rmodel = null;
			if (dataitems != null) {
				for (int i = 0; i < dataitems.length; i++) {
					// Index 0 is skipped, so the chosen model is the first "array2list" dataitem
					// after the first entry of the show action's datalist; with no such entry, the
					// summary array code is omitted.
					if (i > 0 && "array2list".equals(dataitems[i].getType())) {
						//1つ目の要素以外の最小のarray2listの要素
						_rmodel = (Model)dataitems[i].getIdrefAsIRNode();
						break;
					}
				}
			}
			//対応していない場合、処理をしない
			if (_rmodel != null) {
				//summaryモデル
				Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
				// The generated code reads the "<sid>_ary" request attribute. When that attribute
				// is absent, it creates an empty array and stores it in both the request and
				// p.pageMap.
				String _sid = _smodel.getId();
				String _sclassname = AppSchemaUtil.getClassname(_smodel);
				String _spackagename = AppSchemaUtil.getPackagename(_smodel, project);
				//summaryモデルの配列として呼び出し
				sb.append("        ").append(_spackagename).append(_sclassname)
					.append("[] __").append(_sid).append("_ary =")
					.append(CR);
				sb.append("            ").append("(");
				sb.append(_spackagename).append(_sclassname).append("[])p.request.getAttribute(\"");
				sb.append(_sid).append("_ary\");").append(CR);
				//インスタンスが無い場合、空の配列を生成
				sb.append("        ").append("if (__").append(_sid)
					.append("_ary == null) {").append(CR);
				sb.append("            ").append("__").append(_sid)
					.append("_ary = new ").append(_spackagename)
					.append(_sclassname).append("[0];")
					.append(CR);
				//request属性とpageMapに登録
				sb.append("            ").append("p.request.setAttribute(\"").append(_sid)
					.append("_ary\", ").append("__").append(_sid).append("_ary);").append(CR);
				sb.append("            ").append("p.pageMap.put(\"").append(_sid)
					.append("_ary\", ").append("__").append(_sid).append("_ary);").append(CR);
				sb.append("        ").append("}").append(CR);
			}
			// This overload takes the id string instead of the Model, and the calc call that
			// follows is emitted right after it.
			JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, this.project));
			sb.append(".calc(");
			sb.append(id);
			sb.append(", p);");
			sb.append(CR);
		}
		sb.append(gHook("do_read", "after_initialize", "        ", hsb));
		sb.append(CR);
		//ファイルリスト保持用のコード
		sb.append(gStoreObjectFileList(model, this.project, id));
		//s2pを行う
		sb.append(gHook("do_read", "before_s2p_helper", "        ", hsb));
		//insert用にs2p
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.insert", rclassname));
		sb.append(CR);
		sb.append("        ");
		sb.append(rclassname + " ");
		sb.append(rid + " = ");
		sb.append(CR);
		sb.append("            ");
		// The generated code assigns to the rid variable the result of the read model helper's s2p
		// applied to the target object, passing that helper's UPDATE constant.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(");
		sb.append(id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE");
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
		//ユーザ定義ロジック
		sb.append(gHook("do_read", "after_s2p_helper", "        ", hsb));
		sb.append(gHook("do_read", "before_setattribute", "        ", hsb));
		//targetを変数に設定
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.settarget", rid));
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		// Attribute keys go through StringUtil.convertJavaString before being placed inside
		// quotes, while the variable names after the comma are written unchanged.
		sb.append(StringUtil.convertJavaString(id));
		sb.append("\", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		sb.append(StringUtil.convertJavaString(rid));
		sb.append("\", ");
		sb.append(rid);
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.appMap.put(");
		// The read model object is also stored in p.appMap under the key produced by
		// getPreserveId.
		sb.append(getPreserveId(rid));
		sb.append(", ");
		sb.append(rid);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
		//modelの保持：上書き画面 or ウィザードの場合、model_sも設定
		if (isWizardFlag | isOverrideFlag) {
			sb.append(CR);
			sb.append("        ");
			sb.append("// ");
			sb.append(rman.getValue("struts.comment.savestoremodel"));
			sb.append(CR);
			sb.append("        ");
			sb.append("p.appMap.put(");
			sb.append(getPreserveId(id));
			sb.append(", ");
			sb.append(id);
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}
		//genモデルの保持：useGenerationが指定されている場合のみ出力
		if (StringUtils.isNotBlank(model.getUseGeneration())) {
			sb.append("        ").append("// ")
				.append(rman.getValue("struts.comment.savegenmodel")).append(CR);
			sb.append("        ").append("p.appMap.put(")
				.append(getOriginalVersionId(id)).append(", ")
				.append(id).append(");").append(CR);
		}
		//出力データの処理
		gOutputDataWithPlace(sb, model, ControllerGenerator2.OutputDataPlace.Read, "        ");
		// ユーザ定義ロジック
		sb.append(gHook("do_read", "after_setattribute", "        ", hsb));
		// 戻り先URLの保存
		sb.append(gSaveReferrerPage("        "));
		//ワークフロー設定の取得
		sb.append(gGetFlowComboData(model));
		//モバイルの場合、検索条件保持用のフラグを出力
		sb.append(gSearchListConditionForMobile(model, "        "));
		sb.append(gHook("do_read", "finish", "        ", hsb));
		//forward
		if (isWizardFlag == true) {
			// Wizard screens forward to "wizardFirstpageInput"; otherwise null is passed so
			// gForward applies its default target.
			sb.append(gForward("wizardFirstpageInput", model, true, "        "));
		} else {
			sb.append(gForward(null, model, true, "        "));
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * getNormalTerminationMessage
	 * @return 正常終了した場合のメッセージ
	 */
	@Override
	protected String getNormalTerminationMessage() {
		return "success.normal.termination.insert";
	}

	/**
	 * do_defaultメソッドを生成する（ワークフロー設定の取得処理を追加）
	 * @param methodname メソッド名
	 * @param model 対象モデル
	 * @param rmodel Readモデル
	 * @param isWizardFlag ウィザード画面かどうかのフラグ
	 * @param isOverrideFlag 上書き画面かどうかのフラグ
	 * @return do_defaultメソッドのコード
	 */
	@Override
	protected String gDoDefault(String methodname, Model model, Model rmodel,
			boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();
		// Workflow setting code from gGetFlowComboData follows the superclass's text; for
		// non-workflow models it adds nothing.
		sb.append(super.gDoDefault(methodname, model, rmodel, isWizardFlag, isOverrideFlag));
		sb.append(gGetFlowComboData(model));
		return sb.toString();
	}

	/**
	 * ワークフロー設定をセッションに保存するコードを生成する
	 * @param model 対象モデル
	 * @return ワークフローモデルでない場合は空文字
	 */
	protected String gGetFlowComboData(Model model) {
		// Both gDoRead and gDoDefault call this unconditionally, so this check is what limits the
		// output to workflow models.
		if (!model.getWorkflow()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("// ").append(rman.getValue("controller.workflow.start")).append(CR);
		sb.append("        ");
		sb.append("// ").append(rman.getValue("controller.getworkflowpattern")).append(CR);
		sb.append("        ");
		sb.append("JfcworkflowSettingService jfcworkflowSettingService = ").append(CR);
		sb.append("            ");
		// The generated code looks up the "JfcworkflowSettingService" bean through p.appctx. It
		// then stores, in the session attribute "jfcworkflowSettings", the settings array that the
		// service returns for this model's id.
		sb.append("(JfcworkflowSettingService)p.appctx.getBean(\"JfcworkflowSettingService\");").append(CR);
		sb.append("        ");
		sb.append("p.request.getSession().setAttribute(\"jfcworkflowSettings\", ").append(CR);
		sb.append("            ");
		sb.append("jfcworkflowSettingService.getJfcworkflowSettingPArray(\"");
		sb.append(model.getId());
		sb.append("\", p));").append(CR);
		sb.append("        ");
		sb.append("// ").append(rman.getValue("controller.workflow.end")).append(CR).append(CR);
		return sb.toString();
	}

	/**
	 * Hookメソッド
	 * @return 生成コード
	 */
	@Override
	protected String gHookMethod() {
		// Returning empty text means insert controllers get no additional hook method from this
		// generator.
		return "";
	}
}
