package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Updateモデル用のbodyファイル生成を行います。
 *
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

	/**
	 * ロガー
	 */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class.getName());

	/**
	 * 子モデル
	 */
	protected Model smodel;

	protected void gValueOf_combo_readonly(final StringBuilder sb, final Displayitem ditem, final Modelitem pitem) {
		this.gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
	}

	/**
	 * A read-only combo is written as the text of the chosen child entries. When the child list is
	 * empty, an empty div with the same id and name is still written.
	 */
	protected void gValueOf_combo_readonly(final StringBuilder sb, final Displayitem ditem, final Modelitem sitem,
			final Modelitem pitem, String id, final boolean isChildFlag) {
		if (this.tplman == null) sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo.readonly")));

		// 子パート名を取得しておく
		final String sname = convClassname4Relax(AppSchemaUtil.getChildPart(sitem.getName()));

		// th:object_idをセット
		if (id == null) id = getMatchTarget();

		// <field>
		final String _name  = ditem != null ? ditem.getName() : pitem.getName();
		final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		final String thId   = getThLiteralReplacement("content_" + labelid);
		final String thName = getThLiteralReplacement(labelid);
		final StringBuilder sb0 = new StringBuilder();
		// Loops over the child list under the object. Only entries whose choose is true produce
		// output.
		sb0.append("<th:block th:each=\"").append(sname).append(" : ${").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append("}\">");
		sb0.append("<th:block th:if=\"${").append(sname).append(".choose}\">");
		sb0.append("<div");
		// The id attribute, like the field wrapper below, is written only when sname has no child
		// part.
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("th:id", thId));
		sb0.append(gAttrTag("th:name", thName));
		sb0.append(gThTitle(id, ditem, getActionType()));
		sb0.append(">");

		// prestring
		final String prestring = ditem.getPrestring();
		if (StringUtils.isNotBlank(prestring)) {
			final String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
			JFCAppResourceGenerator.put(rkey, prestring);
			sb0.append("[[#{").append(rkey).append("}]]");
		}

		sb0.append("[[${").append(sname).append(".content}]]");

		// poststring
		final String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			final String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
			JFCAppResourceGenerator.put(rkey, poststring);
			sb0.append("[[#{").append(rkey).append("}]]");
		}

		sb0.append("</div>");
		// The hidden element sits inside the choose block, so hidden values are written only for
		// chosen entries.
		this.gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);
		sb0.append("</th:block>");
		sb0.append("</th:block>");

		sb0.append("<th:block th:if=\"${#arrays.length(").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append(") eq 0}\">");
		sb0.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("th:id", thId));
		sb0.append(gAttrTag("th:name", thName)).append("></div>");
		sb0.append("</th:block>");

		if (!AppSchemaUtil.hasChildPart(sname)) {
			final StringBuilder sb_1= new StringBuilder();
			sb_1.append("<div").append(gAttrTag("id", "field_" + labelid))
					.append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, this.pmodel)))
					.append(getFieldContainerStyle(this.pmodel, ditem, getActionType()))
					.append(">");
			// The wrapper is put in front of the finished body only after the body is built, and
			// only in the no-child-part case.
			sb0.insert(0, sb_1.toString()).append("</div>");
		}
		sb.append(sb0.toString());
	}

	/**
	 * dualinputの生成を行います。
	 *
	 * @param sb StringBuilder
	 * @param ditem Displayitem
	 * @param sitem Modelitem
	 * @param pitem Modelitem
	 * @param id オブジェクトID
	 * @param isChildFlag 子パート出力時にtrue
	 */
	@Override
	protected void gValueOf_dualinput(final StringBuilder sb, final Displayitem ditem,
			final Modelitem sitem, final Modelitem pitem, String id, final boolean isChildFlag) {
		// A readonly type or a readonly flag hands the whole output to the read-only variant.
		// Nothing of the editable form is written.
		String type = (ditem != null ? ditem.getType() : "");
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type)
				|| (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}
		if (isReadOnlyFlag) {
			gValueOf_dualinput_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			return;
		}
		if (this.tplman == null) sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.dualinput")));

		final StringBuilder sb0 = new StringBuilder();
		final String sname = createSelectName(ditem, sitem);
		if (id == null) id = getMatchTarget();

		// <field>
		final String _name  = ditem != null ? ditem.getName() : pitem.getName();
		final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		Control control = null;
		// The control is looked up only for child-part items, from the container item named by the
		// parent part. Otherwise it stays null.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			final String pname = AppSchemaUtil.getParentPart(pitem.getName());
			final Modelitem container = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		sb0.append("<div").append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, this.pmodel)))
				.append(getFieldContainerStyle(this.pmodel, ditem, getActionType()))
				.append(gThTitle(id, ditem, getActionType()))
				.append(">");

		// コントロール部
		boolean isControlTypeReadOnly = false;
		// When this returns true it has opened a th:block for the editable control. That block is
		// closed after the select, and the trailing read-only part is closed by its own closing
		// tag, so the three calls must stay paired.
		isControlTypeReadOnly = this.thgen_ditem.gAppendControl_before_half(
				isControlTypeReadOnly, id, sname, pitem, control, true, sb0);

		// dual
		sb0.append("<select data-dojo-type=\"dijit/form/ComboBox\" autoComplete=\"false\"");
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));

		final StringBuilder code = new StringBuilder();
		code.append(this.thgen_ditem.gSetOnChangeEvent(ditem));

		// `data-dojo-props`属性を生成
		final ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
		scriptPropertyCreator.setProperty("onChange", code.toString());
		scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
		// Tab order is written only for positive values or -1. Zero and other negative values
		// leave the widget default.
		if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) { // タブ順
			scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
		}
		sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

		// プレースホルダ
		final String placeholder = ditem.getPlaceholder();
		if (StringUtils.isNotBlank(placeholder)) {
			final String rkey = JFCAppResourceGenerator.createValueResourceKey(id
					, ditem.getName() + ".placeholder", placeholder);
			JFCAppResourceGenerator.put(rkey, placeholder);
			sb0.append(" th:placeholder=\"#{").append(rkey).append("}\"");
		}

		int _size = (ditem != null ? ditem.getSize() : 0);
		String style4size = null;
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}
		String style = createStyle(this.pmodel, ditem, getActionType());
		final String stylePlace = ditem.getStylePlace();
		// Example: size 10 gives "width: 10em;". It becomes the whole style when no style exists
		// and is put in front when the style has no "width". If the style already sets a width,
		// the size is ignored.
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null
				&& style.indexOf("width") < 0) {
			style = style4size + style;
		}
		// The style goes on the select only when stylePlace is blank, "centerfield" or "all". For
		// other places it is left out here.
		if (StringUtils.isNotBlank(style)
				&& (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) ) {
			sb0.append(gAttrTag("style", style));
		}
		sb0.append(">");
		sb0.append("<option th:each=\"c : ${").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append("}\"");
		sb0.append(" th:value=\"${c.id}\"");
		sb0.append(" th:selected=\"${c.choose}\"");
		sb0.append(" th:text=\"${c.content}\"></option>");
		sb0.append("</select>");

		// コントロール部(右半分)
		if (isControlTypeReadOnly) {
			sb0.append("</th:block>");
			this.thgen_ditem.gAppendControl_before_half(
					false, id, sname, pitem, control, true, sb0, false, true);
			sb0.append("<th:block th:each=\"c : ${").append(convertELId(id)).append(".")
					.append(convertELProperty(sname)).append("}\">");
			sb0.append("<th:block th:if=\"${c.choose}\">");
			sb0.append("[[${c.content}]]");
			sb0.append("</th:block>");
			sb0.append("</th:block>");

			// コントロール部(閉じタグ)
			sb0.append("</th:block>");
		}
		appendPreAndPostString(ditem, labelid, sb0);

		sb0.append("</div>");

		sb.append(sb0.toString());
	}

	protected void gValueOf_dualinput_readonly(final StringBuilder sb, final Displayitem ditem,
			final Modelitem sitem, final Modelitem pitem, final String id, final boolean isChildFlag) {
		if (this.tplman == null) sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));

		final StringBuilder sb0 = new StringBuilder();
		final String sname = createSelectName(ditem, sitem);
		String id0 = id;
		if (id0 == null) id0 = getMatchTarget();

		// <field>
		final String _name  = ditem != null ? ditem.getName() : pitem.getName();
		final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

		// Prints the content of each chosen entry. No input element is written in read-only mode.
		sb0.append("<th:block th:each=\"_d : ${").append(id0).append(".").append(convertELProperty(sname)).append("}\">");
		sb0.append("<th:block th:if=\"${_d.choose}\">");

		// 選択済みの値を出力
		sb0.append("[[${_d.content}]]");

		sb0.append("</th:block>");
		sb0.append("</th:block>");

		appendPreAndPostString(ditem, labelid, sb0);

		sb.append(sb0.toString());
	}

	/**
	 * The field div from gCheckFieldDiv is closed by the last append. The checkbox container and
	 * the search button area are nested inside it.
	 */
	@Override
	protected void gValueOf_check_search(final StringBuilder sb,
			final Displayitem ditem, final Modelitem sitem, final Modelitem pitem, final String id, final boolean isChildFlag) {
		sb.append(gCheckFieldDiv(ditem, sitem, pitem));
		sb.append("<div").append(gAttrTag("th:id", gCheckBoxLabelId(ditem, pitem)))
		.append(gAttrTag("class", "checkContainer")).append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">");

		gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
		sb.append("</div>");
		sb.append("<div style=\"width: 100%;\">");
		sb.append(createSearchButton(ditem, sitem, id, isChildFlag));
		sb.append("</div>");
		sb.append("</div>");
	}

	protected String gCheckBoxLabelId(final Displayitem ditem, final Modelitem pitem) {
		final String _name = (ditem != null ? ditem.getName() : pitem.getName());
		final String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
		return getThLiteralReplacement(addSpecialIdentifier(labelid_header));
	}

	/**
	 * 検索ボタン用の要素を作成して返します。<br>
	 * relationが取得できない場合や、type=refかつチェックボックス形式の場合は空文字を返します。
	 *
	 * @param ditem Displayitem
	 * @param sitem Modelitem
	 * @param id オブジェクトID
	 * @param isChildFlag 子パート出力時にtrue
	 * @return 検索ボタンを表す要素
	 */
	protected String createSearchButton(final Displayitem ditem, final Modelitem sitem, String id, final boolean isChildFlag) {
		if (ditem == null) return "";

		boolean isRef = false;
		// Lookup order is a non-ref relation first, then a ref relation. For ref, the related
		// relation is resolved through smodel. Only a missing ref relation is logged, and every
		// failed step returns an empty string with no button.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation == null) {
				Object[] errobj = {null, sitem.getName()};
				this.logger.error(this.rman.getValue("value.null.relation", errobj));
				return "";
			} else {
				if ("ref".equals(relation.getType())) {
					isRef = true;
				}
				relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(this.smodel, sitem);
				if (relation == null) return "";
			}
		}

		// 検索ダイアログからチェックボックス形式で値を受け取るかどうかをチェック
		boolean isCheckboxMode = false;
		if ("check".equals(relation.getType())) {
			if ("search".equals(relation.getUi())) {
				isCheckboxMode = true;
			}
		}
		// A ref item whose related relation is a check relation with search UI gets no button.
		if (isRef && isCheckboxMode) return "";

		// 条件モデルかどうかをチェック
		boolean isCondition = false;
		Model refmodel = null;
		IRNode _node = this.pmodel.getIdrefAsIRNode();
		if (_node != null && (_node instanceof Model)) {
			refmodel = (Model) _node;
			if ("condition".equals(refmodel.getType())) {
				isCondition = true;
			}
		}

		StringBuilder sb;

		String actionName = ditem.getAction();
		String functionName_actionParam = createJsFunctionName_actionParam(ditem);
		String label_id      = "";
		String label_content = "";
		String sname = createSelectName(ditem, sitem);
		// A child row outside a condition model uses the value-of name. Otherwise the Java
		// variable form of sname is used.
		String vname = ((isChildFlag && !isCondition) ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname));
		// With no id, label ids come from the match target. With an id, they are per row through
		// ${iterStat.count}, and the given id is still used for the window target name.
		if (id == null) {
			id = getMatchTarget();
			label_id      = createNameAttributeValue_id(id, vname);
			label_content = createNameAttributeValue_content(id, vname);
		} else {
			label_id      = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
			label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
		}

		// actionNameを生成
		StringBuilder code = new StringBuilder();
		code.append("var actionName = '");
		code.append(actionName).append(".do");

		// Example: action "foo" in checkbox mode gives 'foo.do?jfc_use_cb=true'. A hierarchical
		// search gives 'foo.do?jfcHierarchicalView=true&id=' followed by the label id.
		if (isCheckboxMode) {
			code.append("?").append("jfc_use_cb");
			code.append("=true");
		} else if ("search".equals(relation.getType()) && ditem.getSearchListHierarchicalView()) {
			// 階層構造をもつ検索画面の対応
			code.append("?jfcHierarchicalView=true");
			code.append("&id=").append(label_id);
		}

		code.append("'");

		String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
		if (!StringUtils.isEmpty(js_code)) {
			code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
			// The parameter function gets the row number for child items outside a condition
			// model, and 1 otherwise.
			if (!isCondition && AppSchemaUtil.hasChildPart(ditem.getName())) {
				code.append("${iterStat.count}");
			} else {
				code.append("1");
			}
			code.append(")");

			// Javaスクリプトが重複しないようにする
			if (!this.jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam)) {
				this.jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
			}
		}
		code.append("; ");

		// openSearchWindow
		code.append("openSearchWindow");
		code.append("(actionName, '").append(id).append("_").append(sname).append("', '");
		code.append(label_id).append("', '");
		code.append(label_content).append("', '");
		code.append(relation.getRolecontent()).append("', ");
		code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
		code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");

		// 検索ボタンを生成
		final String itemId = addSpecialIdentifier("btn_" + label_id);
		final WidgetProps<CommonProps> widgetProps
			= new CommonProps().setId(itemId).setFaIconClass("fas fa-search");
		String enterKeyAction =	(ditem != null ? ditem.getEnterKeyAction() : null);
		if (StringUtils.isNotBlank(enterKeyAction)) {
			widgetProps.setEnterKeyAction(enterKeyAction);
		}
		// A shared button tab index of -1 overrides the item's own tab index.
		if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1) {
			widgetProps.setTabIndex(-1); // タブ順
		} else {
			widgetProps.setTabIndex(ditem.getTabindex());
		}
		// In checkbox mode no click handler is set on the button.
		if (!isCheckboxMode) {
			widgetProps.setOnClick(code.toString());
		}

		sb = new StringBuilder();
		sb.append(new Button(widgetProps));

		// function openSearchWindow
		String functionName = "openSearchWindow";
		if (!this.jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			this.jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
		}
		// function getSearchListTarget
		functionName = "getSearchListTarget";
		if (!this.jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			this.jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
		}

		return sb.toString();
	}

	@Override
	protected void gValueOf_check(final StringBuilder sb, final Displayitem ditem,
			final Modelitem sitem, final Modelitem pitem, final String id, final boolean isChildFlag) {
		String mid = this.smodel.getMainmodelidref();
		if (StringUtils.isBlank(mid)) mid = this.smodel.getId();

		sb.append(gCheckFieldDiv(ditem, sitem, pitem));
		// The jprincipalId item of a juser model, or of a model whose main model is juser, uses
		// its own rendering.
		if ((this.smodel != null && "juser".equals(mid))
			&& (ditem != null && "jprincipalId".equals(ditem.getName()))) {
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
		} else {

			// <field>
			final String _name = (ditem != null ? ditem.getName() : pitem.getName());
			String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
			// ラベルIDから`${#strings.escapeXml(c.id)}`を取り除く
			labelid = StringUtils.replace(labelid, "${#strings.escapeXml(c.id)}", "");

			if (StringUtils.isNotBlank(ditem.getPrestring())) {
				sb.append(getPreString(ditem, labelid, this));
			}

			sb.append("<div");
			sb.append(gAttrTag("th:id", gCheckBoxLabelId(ditem, pitem)));
			sb.append(gAttrTag("class", "checkContainer")).append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem)));
			sb.append(">");

			gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
			sb.append("</div>");

			// check専用postString処理
			if (StringUtils.isNotBlank(ditem.getPoststring())) {
				sb.append(getPostString(ditem, labelid, this));
			}
		}
		// Closes the field div opened by gCheckFieldDiv.
		sb.append("</div>");
	}

	/**
	 * Returns only the opening field tag plus any rule-clear output. The caller must append the
	 * closing div.
	 */
	protected String gCheckFieldDiv(final Displayitem ditem, final Modelitem sitem, final Modelitem pitem) {
		final StringBuilder sb = new StringBuilder();

		// <field>
		final String _name = (ditem != null ? ditem.getName() : pitem.getName());
		String labelid        = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
		String fieldId        = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

		// 複合主キーの対応
		Relation rel = AppSchemaUtil.getRelation(sitem);
		// Label ids get composite key parameters only when the related model has more than one
		// primary key.
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			final PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				final StringBuilder sb_labelid = new StringBuilder(labelid);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
				labelid = sb_labelid.toString();

				final StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
				labelid_header = sb_labelid_header.toString();
			} // else 複合主キーではない
		}

		sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("field_" + addSpecialIdentifier(fieldId))))
				.append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, this.pmodel)))
				.append(getFieldContainerStyle(this.pmodel, ditem, getActionType()));

		// jprincipalIdの時にdstyleを挿入します。
		String dstyle = "";
		final String sname = createSelectName(ditem, sitem);
		// A jprincipalId field is forced to display as a block.
		if ("jprincipalId".equals(sname))
			dstyle = "display: block;";
		if (StringUtils.isNotBlank(dstyle))
			sb.append(" style=\"").append(dstyle).append("\"");
		sb.append(gThTitle(this.smodel.getId(), ditem, getActionType()));

		sb.append(">");

		// <field> children
		if (!isConditionModel() && AppSchemaUtil.hasChildPart(pitem.getName()))
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, pmodel.getIdref(), null);

		return sb.toString();
	}

	/**
	 * True only when the parent model refers to a model whose type is "condition". A missing or
	 * non-model reference gives false.
	 */
	protected boolean isConditionModel() {
		Model refmodel = null;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && (_node instanceof Model)) {
			refmodel = (Model) _node;
			if ("condition".equals(refmodel.getType())) {
				return true;
			}
		}
		return false;
	}
}
