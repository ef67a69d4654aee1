package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates Thymeleaf markup for editable search-type fields in an update list.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

	/**
	 * ロガー
	 */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_updateList.class.getName());

	/**
	 * SModel情報
	 */
	protected Model smodel;

	/**
	 * DisplayItemジェネレーター
	 */
	ThBodyGeneratorDisplayitem_update thgen_ditem;

	/**
	 * 編集可能な検索フィールドのソースジェネレーター
	 * @param sb0 画面用ソースのStringBuilder
	 * @param ditem 画面項目
	 * @param sitem SModelItem
	 * @param pitem ItemBase
	 * @param id 画面ID
	 * @param isChildFlag 子項目フラグ
	 */
	private void gValueOf_search_editable(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		// リレーションテーブルのmodel
		boolean isCondition = false;
		Model refmodel = getRefModel();
		if (refmodel != null && "condition".equals(refmodel.getType())) {
			isCondition = true;
		}

		// sitemがプライマリーキーの場合
		boolean isPrimaryKey = false;
		if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) == true) {
			isPrimaryKey = true;
		}

		// 関連名
		String sname = createSelectName(ditem, sitem);

		// 値
		String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String label_id = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		String label_content = "_" + label_id + "_content";
		String label_content_displayed = "_displayed";

		// 親item制御の場合
		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		if (label_copyRolecontent != null) {
			label_content = label_copyRolecontent;
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			// 最初の"/"より後ろの部分を取り出す
			int ptr = copyRolecontentName.indexOf("/");
			// Example: "a/b/c" gives "b/c". Without a "/", the whole name is kept.
			sname_copyRolecontent = ptr >= 0 ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
		}

		// finput用
		String variableNameId = "_" + sname + "Id";
		String variableNameContent = "_" + sname + "Content";

		// XSL Name記録
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		// リレーション情報作成
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		// For a ref-type relation, the result of getRelationTypeIsRef is only an existence check.
		// The relation actually used is the partner model's one from
		// getRelatedRelationInCaseofTypeRef. Both failures throw IllegalStateException, but only
		// the first is logged.
		if (relation == null) {
			// type=ref・jfc.valuesの場合、相手モデルの属性を見に行く
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);

			// リレーションが取得できない場合はエラー
			if (relation == null) {
				Object[] errobj = new Object[] { null, sitem.getName() };
				logger.error(rman.getValue("value.null.relation", errobj));
				throw new IllegalStateException();
			}

			// type=ref・jfc.valuesの場合、相手側のrole情報を取得
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			if (relation == null) {
				throw new IllegalStateException();
			}
		}
		// 検索かつチェックボックス型の場合、name属性に反復中の添字とidを用いる
		boolean isRelationTypeSearchAndCheck = ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType());
		String label_name;
		if (isRelationTypeSearchAndCheck) {
			label_name = convertJavaVariableString(this.getMatchTarget() + "/");
			label_name += createValueOfName(ditem, sitem, "${" + "iterStat.count}");
			label_name += convertJavaVariableString("[");
			label_name += "[[${";// ThymeleafのthLiteral
			label_name += StringUtil.convertXslVariableString(variableNameId);
			label_name += "}]]";// ThymeleafのthLiteral
			label_name += convertJavaVariableString("]/@id");
		} else {
			label_name = label_id;
		}

		// 値
		StringBuilder itemValueEl = new StringBuilder();
		itemValueEl.append(convertELId(id)).append(".").append(convertELProperty(sname));

		// identity
		sb0.append("<div style=\"white-space: nowrap; word-wrap: normal;\"").append(" th:with=\"idValue=${!(#arrays.isEmpty(").append(itemValueEl).append(") or ").append(itemValueEl)
				.append("[0].noId) ? #strings.escapeXml(").append(getIdItemNames(itemValueEl + "[0]", sitem)).append(") : ''}").append(", contentValue=${!(#arrays.isEmpty(").append(itemValueEl).append(") or ")
				.append(itemValueEl).append("[0].noId) ? #strings.escapeXml(").append(itemValueEl).append("[0].content) : ''}");

		// idValue, contentValue and originalValue evaluate to '' when the list is empty or its
		// first element has noId. Otherwise they read element [0], XML-escaped.
		if (smodel.getKeepOriginal()) {
			StringBuilder tmp = new StringBuilder();
			tmp.append(", originalValue=${!(#arrays.isEmpty(").append(itemValueEl).append(") or ").append(itemValueEl).append("[0].noId) ? #strings.escapeXml(").append(itemValueEl)
					.append("[0].content) : ''}");
			// originalValue reuses the contentValue expression. "[0].content)" occurs once in tmp,
			// so only that occurrence becomes "[0].original)".
			sb0.append(tmp.toString().replace("[0].content)", "[0].original)"));
		}

		// The th:with variables are scoped to this div, so every switch case below can read them.
		sb0.append("\">");

		if (isRule_clear(ditem, pitem, sitem)) {
			// start block : editable
			sb0.append("<th:block th:if=\"${item.jfceditable");
			// A primary key may be cleared only on new rows (insert or copy), because existing key
			// values are not editable.
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) == true) {
				sb0.append(" and (item.jfcupdatetype eq 'insert' or item.jfcupdatetype eq 'copy' or __jfc_updateList_mode eq 'copy')");
			}
			sb0.append("}\">");
			gValueOf_search_clear(sb0, ditem, pitem, sitem, id, label_name, label_content);
			// end block : editable
			sb0.append("</th:block>");
		}

		// switch
		sb0.append("<th:block th:switch=\"true\">");

		// case : readonly
		sb0.append("<th:block th:case=\"${!item.jfceditable}\">");
		// Inside th:switch="true" the first case whose expression is true is rendered. Readonly
		// rows win first, then existing primary-key rows, then the '*' case.
		sb0.append("[[${contentValue}]]");
		sb0.append("</th:block>");

		// case : CreatePrimaryList
		// プライマリーキーの場合
		if (isPrimaryKey) {
			// 文字列プライマリーキー用
			List<String> complexKeyList = null;

			// プライマリーキー単一の中に複合している場合
			Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
			if (pkey_rel != null) {
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model) pkey_rel.getIdrefAsIRNode());
				// For a composite key on the related model, key 0 is skipped and the rest get
				// "_jshpkey". Example: keys a, b, c give ["b_jshpkey", "c_jshpkey"].
				if (r_pkeys != null && r_pkeys.length > 1) {
					complexKeyList = new ArrayList<>();
					// 0番目のキーは除く
					for (int k = 1; k < r_pkeys.length; ++k) {
						complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					}
				}
			}

			/**
			 * createPrimaryList用の書き出し
			 */
			// start block : c
			sb0.append("<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">");

			// start block : 反復
			sb0.append("<th:block th:each=\"c, cIterStat : ${");
			sb0.append(convertELId(id)).append(".");
			sb0.append(convertELProperty(sname));
			// Existing rows with a primary key show only the chosen entries as text. A hidden
			// input carries idValue (the first element's id), so the key is still submitted.
			sb0.append("}\" th:if=\"${c.choose}\">");

			sb0.append("[[${c.content}]]");

			// idをhiddenで保持する
			sb0.append("<input");
			// type hidden
			sb0.append(gAttrTag("type", "hidden"));
			// name
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_name)));
			// id
			sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_id)));
			// value
			sb0.append(gAttrTag("th:value", "${idValue}"));
			sb0.append(">");

			// end block : 反復
			sb0.append("</th:block>");

			// end block : c
			sb0.append("</th:block>");
		}

		// case : 全て
		// start block : content
		sb0.append("<th:block th:case=\"*\">");

		Control control = null;
		// For a child item, the read-only control comes from its parent container item.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// ROLEIDを表示するかどうか
		boolean isDisplayRoleid = ditem != null && (!isRelationTypeSearchAndCheck && ditem.getDisplayRoleid());

		// ROLEIDとrolecontentが一致しない場合はエラーを記録する
		if (isDisplayRoleid && !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
			// A mismatch is only logged; generation continues.
			Object[] errobj = new Object[] { presentation.getIdref(), this.getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
			logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
		}

		// idの値
		sb0.append("<input");
		// A displayed roleid gets a visible text box for typing the id. Otherwise the id lives in
		// a hidden TextBox.
		if (isDisplayRoleid) {
			sb0.append(this.getDisplayRoleidDojoType(refmodel, sitem));
			sb0.append(gAttrTag("type", "text"));

			// 画面上に表示される値(コンテント)
			if (ditem != null) {
				if (ditem.getSize() > 0) {
					sb0.append(gAttrTag("size", ditem.getSize()));
				}
				if (ditem.getMaxlength() > 0) {
					sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
				}
				// The autocomplete attribute is emitted only when autocomplete is false.
				if (ditem.getAutocomplete() == false) {
					// autocomplete="off"
					sb0.append(gAttrTag("autocomplete", "off"));
				}
			}
		} else {
			sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
			sb0.append(gAttrTag("type", "hidden"));
		}
		// name
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_name)));
		// id
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_id)));
		// value
		sb0.append(gAttrTag("th:value", "${idValue}"));
		// event handler 値が変更された場合の処理

		StringBuilder _onChange = new StringBuilder();
		_onChange.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));

		// The globals idElement and contentElement tell the rolecontent search function where to
		// write. It is then called with the typed value.
		if (isDisplayRoleid) {
			_onChange.append("idElement = '").append(label_id).append("'; ");
			_onChange.append("contentElement = '").append(label_content).append("'; ");
			_onChange.append(createJsFunctionName_search(relation.getRolecontent()));
			_onChange.append("(this.get('value'), '');");

			// 読み取り専用制御
			final boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);
			if (isControlTypeReadOnly) {
				sb0.append(gAttrTag("readonly", "readonly"));
			}

			if (ditem != null) {
				ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
				scriptPropertyCreator.setProperty("onChange", _onChange.toString());

				// Only an explicit IME mode other than "auto" is emitted, quoted as a JS string.
				if (StringUtils.isNotBlank(ditem.getIme()) && ("auto".equals(ditem.getIme()) == false)) {
					StringBuilder imeMode = new StringBuilder();
					imeMode.append("'").append(ditem.getIme()).append("'");
					scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
				}
				scriptPropertyCreator.setProperty("onKeyDown", this.getEnterKeyAction(ditem));
				String cursorPosition = ditem.getCursorPosition();
				if (StringUtils.isNotBlank(cursorPosition)) {
					scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
				}

				if (isDisplayRoleidNumber(refmodel, sitem)) {
					// The '####' pattern formats a numeric roleid without grouping separators.
					scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
				}

				String attrStr = "th:attr=\"data-dojo-props=|\"" + scriptPropertyCreator.create() + "|";
				sb0.append(attrStr);
			}
		}
		sb0.append("/>");

		// dojo.dataのjsIdの名称
		String _search_jsId = null;
		// serverのurl文字列
		String _search_url = null;
		// サーバから取得したレコードを表す、識別に利用される項目名
		String _search_searchAttr = null;
		// 選択肢が選ばれた際の処理記述用
		String _search_onChange = null;
		// フォーカスが外れたときの処理記述用
		String _search_onBlur = null;
		// サジェストメソッド
		String _suggestMethod = null;
		// サジェストのリスト表示件数
		int _suggestPageSize = 20;

		/**
		 * 他モデルの情報取得側の処理
		 */
		// リレーション先の項目
		Modelitem _targetitem = null;
		// リレーション先モデル情報
		Model _rmodel = null;
		// This resolves the item the suggest reads from. A non-ref relation points straight at
		// rolecontent in the related model. A ref relation goes to the item in refmodel, and one
		// level further if that item has its own non-ref relation.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_sitem_rel != null) {
			_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
			_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
		} else {
			// type=ref・jfc.valuesの場合、相手モデルの属性を見に行く
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);

			if (_sitem_rel != null) {
				// ref情報からターゲットのモデル情報とmodelitem情報を取得
				_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
				// refmodel is dereferenced here, so this path requires a related model.
				_targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);


				Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
				if (_sitem_rel2 != null) {
					// もう一階層下がって取得してみる
					_sitem_rel = _sitem_rel2;
					_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
					_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
				}
			}
		}

		// サジェストの存在場合
		if (_targetitem != null && _targetitem.getTextsearch()) {
			Action _rmodel_showListAction = null;
			Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
			for (Action _action : _rmodel_showListActions) {
				// The first showList action that keeps the page map, has no pankuzu and has an id
				// starting with "searchList" serves the suggest.
				if (!_action.getIsClearPageMap() && !_action.getPankuzu() && _action.getId().startsWith("searchList")) {
					_rmodel_showListAction = _action;
					break;
				}
			}
			// A missing list action is logged with the related model id.
			if (_rmodel_showListAction == null) {
				// リストAction情報がnull
				Object[] o = { _rmodel.getId() };
				logger.error(rman.getValue("jsp.error.nosearchlist", o));
			}

			// Example: label_id "x" and model "m" give store id "x_m_list".
			_search_jsId = label_id + "_" + _rmodel.getId() + "_list";
			_search_searchAttr = _sitem_rel.getRolecontent();
			StringBuilder code = new StringBuilder();
			// The id comes from the selected item's roleid field. The hidden input and reload run
			// only when the id differs from the hidden input's current value. A restrictparam
			// reload takes precedence over fetching relation values.
			code.append("var id=(this.item) ? this.item.i.").append(AppSchemaUtil.getRoleid(_sitem_rel, project)).append(" : dojo.byId('").append(label_id).append("').value=id;");
			code.append(" if (id !== undefined && id !== dojo.byId('").append(label_id).append("').value) {");
			code.append(" dojo.byId('").append(label_id).append("').value=id;");
			if (needsReloadByRestrictparam(refmodel, sitem)) {
				gReloadJavaScriptCode3(code, "this.valueNode.form");
			} else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
				jsman.gGetRelationValuesCode(code);
			}
			code.append("}");

			_search_onChange = code.toString();
			// Emptying the textbox clears the row through doClear<Name>(form, row count).
			_search_onBlur = "if (this.textbox.value==='') {doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem))) + "(dojo.byId(this.id).form, ${iterStat.count});}";

			_suggestMethod = _targetitem.getTextsearchSuggestMethod();

			// The page size stays at 20 unless the target item sets a positive value.
			if (_targetitem.getTextsearchSuggestPageSize() > 0) {
				_suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
			}

			String suggestItemName = label_id;
			_search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME="
					+ suggestItemName + "&TEXTSEARCH_QMODE=index";
		}

		// サイズ
		int _size = ditem != null ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0) {
			// Example: size 10 gives "width: 10em;".
			style4size = "width: " + _size + "em;";
		}

		// スタイル
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = (ditem != null && ditem.getStylePlace() != null) ? ditem.getStylePlace() : "";
		// Example: size 10 with style "color:red;" gives "width: 10em;color:red;". A style that
		// already contains "width" is left unchanged.
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
			style = style4size + style;
		}

		// With a suggest, the field is a QueryReadStore plus a FilteringSelectEx. Otherwise it is
		// a readonly content box filled by the search window.
		if (_search_jsId != null) {
			// dojo.data
			sb0.append("<span");
			sb0.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));

			sb0.append(gAttrTag("th:jsId", getThLiteralReplacement(_search_jsId)));
			sb0.append(gAttrTag("th:data-dojo-props", "|url: '" + _search_url + this.gValueOf_search_SetSuggestMethod(_suggestMethod) + "'|"));
			sb0.append("></span>");

			// 画面上に表示される値(コンテント)
			sb0.append("<input");

			// dojoのFilteringSelect定義
			sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
			sb0.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));

			sb0.append(gAttrTag("required", "false"));
			// id
			sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_content + label_content_displayed)));
			// name
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_content)));

			// スタイル
			if (style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {

				// style
				sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}

			if (ditem.getMaxlength() > 0) {
				sb0.append(gAttrTag("maxLength", ditem.getMaxlength()));
			}

			// 自動補完なし
			sb0.append(gAttrTag("autoComplete", "false"));
			
			// enter key action
			String enterKeyAction = ditem.getEnterKeyAction();
			if (StringUtils.isNotBlank(enterKeyAction)) {
				sb0.append(gAttrTag("enterKeyAction", enterKeyAction));
			}

			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onBlur", _search_onBlur);
			scriptPropertyCreator.setProperty("onChange", _search_onChange);
			scriptPropertyCreator.setProperty("store", _search_jsId);
			scriptPropertyCreator.setProperty("searchAttr", "'" + _search_searchAttr + "'");

			// cursor position
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}

			// identity
			scriptPropertyCreator.setProperty("identity", "'${idValue}'");
			// content
			scriptPropertyCreator.setProperty("content", "'${contentValue}'");

			// Thymeleaf evaluates the ${idValue} and ${contentValue} props, so the widget starts
			// with the current row's values.
			sb0.append(gAttrTag("th:data-dojo-props", getThLiteralReplacement(scriptPropertyCreator.create())));
			// Tag end
			sb0.append("/>").append(CR);

			this.gValue_search_SetSuggestRadioButtons(sb0, _search_jsId, _search_url, _suggestMethod);
		} else {
			// 画面上に表示される値(コンテント)

			sb0.append("<input");
			// When the roleid box is shown, it is the visible input, so the content input is
			// hidden.
			if (isDisplayRoleid) {
				sb0.append(gAttrTag("type", "hidden"));
			} else {
				if ("number".equals(ditem.getType())) {
					sb0.append(gAttrTag("data-dojo-type", "wagby/NumberTextBox"));
					sb0.append(gAttrTag("type", "number"));
					String numberFormat = ditem.getNumberformat();
					if (StringUtils.isNotBlank(numberFormat)) {
						sb0.append(" constraints=\"{pattern: '" + numberFormat + "'}\"");
					}
				} else {
					sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
					sb0.append(gAttrTag("type", "text"));
				}
				// タブインデックス
				sb0.append(this._ButtonTabIndexPart);
			}
			// The content box is always readonly; only the search result sets its value.
			sb0.append(gAttrTag("readonly", "readonly"));
			// id
			sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_content)));
			// name
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_content)));
			// size
			if (_size > 0) {
				sb0.append(gAttrTag("size", Integer.toString(_size)));
			}
			// cursor position
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				sb0.append(gAttrTag("cursorPosition", cursorPosition));
			}
			// value
			sb0.append(gAttrTag("th:value", "${contentValue}"));
			// event handler form submit on Enter key
			this.gEnterKeyAction(ditem, sb0);
			// event handler invoke ajax when change value
			String submitOnChange = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
			if (StringUtils.isNotBlank(submitOnChange)) {
				sb0.append(gAttrTag("onChange", submitOnChange));
			}
			// スタイル
			if (style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {

				// style
				sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}
			// Keep original
			if (smodel.getKeepOriginal()) {
				// data-original keeps the pre-edit value taken from th:with.
				sb0.append(gAttrTag("th:attr", "data-original=|${originalValue}|"));
			}
			sb0.append("/>");
		}

		// ラベル
		String label = null;
		if (pitem != null) {
			label = pitem.getLabel();
			if (StringUtils.isBlank(label)) {
				label = pitem.getName();
			}
			if (StringUtils.isBlank(label)) {
				label = getName(ditem, pitem);
			}
		}
		String actionName = null;
		if (ditem != null) {
			actionName = ditem.getAction();
		}
		// Every search field needs an action name. Without one, generation stops with
		// IllegalStateException.
		if (StringUtils.isBlank(actionName)) {
			Object[] errobj = new Object[] { presentation.getIdref(), this.getName(ditem, pitem) };
			logger.error(rman.getValue("xsl.search.actionname.null", errobj));
			throw new IllegalStateException();
		}

		// 制御
		thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

		if (ditem.getActionbuttonvisible()) {
			sb0.append(getSearchButton(ditem, id, sname, label_id, label_content, relation, actionName));
		}

		String functionName = "openSearchWindow";
		// openSearchWindow and getSearchListTarget are registered once and shared by all search
		// fields.
		if (this.jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
			// 全サーチモジュールで１つ
			jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
		}

		functionName = "getSearchListTarget";
		if (this.jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
			// 全サーチモジュールで１つ
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_getSearchListTarget());
		}

		// One function is generated per rolecontent. Only the first field that produces this name
		// creates it, so that field's id and vname are built into the shared code.
		functionName = createJsFunctionName_search(relation.getRolecontent());
		if (this.jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_search(id, vname, functionName, sitem));
		}

		// These appends run on every call, even when an earlier field created the function. The
		// search-and-check part is added before the submit or skip-submit part.
		if (isRelationTypeSearchAndCheck) {
			String js = this.jsman.getJavaScriptFunctionCode(functionName);
			this.jsman.addJavaScriptFunctionCode(functionName, appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}

		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
			String js = this.jsman.getJavaScriptFunctionCode(functionName);
			this.jsman.addJavaScriptFunctionCode(functionName, appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		} else {
			if (this.needsReload(refmodel, sitem) == false) {
				String js = this.jsman.getJavaScriptFunctionCode(functionName);
				this.jsman.addJavaScriptFunctionCode(functionName, this.appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
			}
		}

		functionName = "updateContent_searchWindow";
		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
			// フラグを立てる=出力する判断をする
			this.jsman.setCreateRelationValuesFunc(true);
			this.jsman.addJavaScriptFunctionCode(functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
		}

		// end block : content
		sb0.append("</th:block>");

		// end block : switch
		sb0.append("</th:block>");

		// Closing the div ends the scope of idValue, contentValue and originalValue.
		sb0.append("</div>");

		// 制約をキャンセルする要素を追加する
		addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

	}

}
