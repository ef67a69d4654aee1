/*
 * Generates the mobile (Dojo Mobile) JSP markup for a table-style multiplicity "show" screen by
 * overriding the parent generator's label header, table closing and per-row button output.
 * gDisplayRowNameContainer writes a category heading, computes a runtime scroll-view height from
 * the row count, and opens RoundRect, ScrollableView, container div and table elements. gEndTable
 * later closes these in reverse order, using the same first-displayitem test that decided whether
 * the two Dojo divs were opened. gSetAutoKey emits move up/down images and add/remove buttons for
 * each row. When a template manager (tplman) is present, fragments are registered with it under
 * match-target keys instead of being appended to the builder.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * モバイル版のshowテーブル型多重度画面のJSPを生成するクラスです。
 *
 */
public class MobileJspBodyGenerator_show_multi_table extends JspBodyGenerator_show_multi_table {

	/**
	 * ログ。
	 */
	protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_show_multi_table.class.getName());

	/** 隠し項目制御を行っているかどうか */
	private boolean hasHiddenControlFlag;

	/**
	 * Store model resolved from pmodel in the constructor; gSetAutoKey passes its id to the
	 * runtime button-condition function and uses it to check whether the container's items are all
	 * transient.
	 */
	protected Model smodel;

	/**
	 * モバイル版show画面の生成を担当するJspBodyGeneratorです。スクロールビューの高さの算出に使います。
	 */
	MobileJspBodyGenerator_show mobileJspBodyGeneratorShow;

	/**
	 * コンストラクタ。　（モバイル版showテーブル型多重度の生成を担当します）
	 * @param project プロジェクト
	 * @param action アクション
	 * @param presentation プレゼンテーション
	 * @param pmodel 表示モデルが対応する親画面モデル
	 * @param idref 親画面のモデル構造の配下にあるこの表示モデルのベースとなるモデル要素のIDREF
	 * @param displaymodel 表示モデル
	 * @param isOutputJSTL <c:forEach>要素を出力するかどうか
	 */
	public MobileJspBodyGenerator_show_multi_table(
			Project project, Action action, Presentation presentation,
			Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL) {

		// The parent constructor must run first because AppSchemaUtil.getStoreModel reads pmodel,
		// which the parent stores.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		smodel = AppSchemaUtil.getStoreModel(pmodel);

		// The helper is built with isOutputJSTL false, and this class reads only its
		// mobileScrollViewRowHeight and mobileScrollViewHeaderHeight when computing the
		// scroll-view height.
		mobileJspBodyGeneratorShow =
			new MobileJspBodyGenerator_show(project, action, presentation, pmodel, idref, displaymodel, false);
	}

	/**
	 * モバイル版では何も出力しません。
	 * @param sb StringBuilder
	 */
	@Override
	protected void gAfterTemplate(StringBuilder sb) {
	}

	/**
	 * ”ヘッダの項目名を出力する”のサブプロセスです。一つの項目名を出力します。
	 * @param sb StringBuilder
	 * @param imc IModelChoice配列
	 * @param ditems Displayitem配列
	 * @param displaymodel 表示モデル
	 * @param elementname 表示要素の名前
	 */
	@Override
	protected void gDisplayRowNameContainer(
			StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems,
			Displaymodel displaymodel, String elementname) {

		// With no template manager, everything goes straight into sb; with one, most markup is
		// skipped and only labelled fragments are registered via tplman.addContent.
		if (tplman == null) {
			sb.append(comment("gDisplayRowName"));
		}

		Modelitem pitem = null;
		// A non-empty display-model label wins. Otherwise the label of the first Modelitem in imc
		// whose name equals elementname is used. If nothing matches, plabel keeps the display
		// model's null or empty label.
		String plabel = displaymodel.getLabel();
		if ((plabel != null && plabel.length() != 0)
				|| elementname == null
				|| imc == null) {
			//受け取ったものを使う
		} else {
			//指定のelementnameの項目名を引いて来る
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if (elementname.equals(pitem.getName())) {
						plabel = pitem.getLabel();
						break;
					}
				}
			}
		}

		// This local shadows the field of the same name. sid falls back to an empty string when
		// the parent has no store model, and that value is what getControlType2 receives.
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel != null ? smodel.getId() : "";
		String labelclass = "display_label";

		Map<String, Object> attrMap = new LinkedHashMap<String, Object>(); // table の属性

		gJudgeOutputHeader(sb);

		// The heading and scroll view are emitted only when a first displayitem exists, and
		// gEndTable checks the same condition before closing the two extra divs, so the open and
		// close tags stay paired.
		Displayitem ditem = getFirstDisplayitem();
		if(tplman == null && ditem != null ){
			sb.append("<h2 data-dojo-type=\"dojox/mobile/RoundRectCategory\">");
			// The heading's resource key is derived from the label alone, unlike the th label key
			// below, which also includes elementname.
			String rkey = createResourceKey(plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
				sb.append(sb0.toString());
			} else{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
			}
			if (tplman == null) {
				sb.append("</h2>");
			}


			//スクロールビューの高さ設定
			sb.append("<c:choose>");
			// An empty collection gets an automatic height. Otherwise the height is rows times row
			// height plus header height. For example, with 3 rows, a row height of 40 and a header
			// height of 30, the result is 3*40+30 = 150.
			sb.append("<c:when test=\"${fn:length(")
				.append(convertELId(getMatchTarget()))
				.append(".")
				.append(convertELProperty(elementname))
				.append(") == 0}\">");

			sb.append("<c:set var=\"scrollViewHeight\" value=\"auto\"/>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			//全行表示
			sb.append("<c:set var=\"scrollViewHeight\" value=\"${fn:length(")
				.append(convertELId(getMatchTarget()))
				.append(".")
				.append(convertELProperty(elementname))
				.append(") * ")
				.append(mobileJspBodyGeneratorShow.mobileScrollViewRowHeight)
				.append(" + ")
				.append(mobileJspBodyGeneratorShow.mobileScrollViewHeaderHeight)
				.append("}\"/>");

			// The EL arithmetic yields a bare number, so the variable is reassigned with a "px"
			// suffix (for example 150px) before the ScrollableView height property reads it.
			sb.append("<c:set var=\"scrollViewHeight\" value=\"${scrollViewHeight}px\"/>");
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");

			//スクロールビューライン
			sb.append("<div data-dojo-type=\"dojox/mobile/RoundRect\">");
			// scrollDir 'vh' lets the view scroll both vertically and horizontally inside the
			// computed height.
			sb.append("<div data-dojo-type=\"dojox/mobile/ScrollableView\"")
				.append(" data-dojo-props=\"scrollDir: 'vh', height: '${scrollViewHeight}'\" style=\"padding-bottom: 20px;\">");


		}

		// Without the fieldset flag, the label is placed in a th cell of an enclosing table. With
		// the flag, only the container div and table below are produced.
		if ( !useFieldSetFlagInModel){
			if (tplman == null) {
				attrMap.put("class", "display_table");
				attrMap.put("width", "100%");
				attrMap.put("cellspacing", "1");
				gBeginTable(sb, createAttrMap(displaymodel, attrMap));
				sb.append("<tr>");

				//項目名のclass属性
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(elementname);
				sb.append("'");
				sb.append(") == 'Readonly'}\">");
				sb.append("<c:set var=\"thclass\" value=\"" + labelclass + "_readonly\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"thclass\" value=\"" + labelclass + "\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");

				sb.append("<th");
				sb.append(gAttrTag("class", "${thclass}"));
				sb.append(">");
			}
			// The th label is registered under a key built from both elementname and plabel, so it
			// is separate from the heading key.
			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"");
			sb0.append(rkey);
			sb0.append("\"/>");
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
				sb.append(sb0.toString());
			} else{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
			}
			if (tplman == null) {
				sb.append("</th>");
				// The td opened here holds the container div and inner table that follow.
				sb.append("<td");
				sb.append(gAttrTag("class", "display_field_inner"));
				sb.append(">");
			}
		}

		if (tplman == null) {
			// The container div's class name ends with the display model's overflow value, and a
			// size style is added only when getDisplaymodelSize returns non-blank text.
			String display_container = "display_container_div_"+displaymodel.getOverflow();
			sb.append(
					"<div class=\"" + display_container + "\"");

			String size = getDisplaymodelSize(displaymodel);
			if (StringUtils.isNotBlank(size)) {
				sb.append(" style=\"").append(size).append("\"");
			}
			sb.append(">").append(CR);
			sb.append("<table");
			sb.append(gAttrTag("cellspacing", "1"));
			sb.append(gAttrTag("width", "100%"));
			sb.append(gAttrTag("class", "display_container_table"));
			sb.append(">");
		}
	}

	/**
	 * 終了HTMLの出力
	 * @param sb StringBuilder
	 */
	@Override
	protected void gEndTable(StringBuilder sb) {
		// Closes in reverse order of opening: the container table, the container div, then the
		// ScrollableView and RoundRect divs when a first displayitem exists.
		if (tplman == null) {
			sb.append("</table>");
			sb.append("</div>");//class="display_container_div_..." を閉じるため
			if (getFirstDisplayitem() != null) {
				sb.append("</div>");
				sb.append("</div>");
			}
		}
		// gHiddenIfEnd is called whether or not a template manager is active.
		gHiddenIfEnd(sb);
	}

	 // ----------------------------------------------------------------------------------
	 // protected

	/**
	 * ソートボタン、追加ボタン、削除ボタン部分の HTML を出力します。
	 * @param id モデル要素の parent id 属性情報
	 * @param pname modelitem の name 属性情報
	 * @param mitem modelitem　要素の情報
	 * @param _pitem modelitem　要素の情報 - テーブル用
	 * @param ditem displayitem 要素の情報
	 * @param control control 要素の情報
	 * @param sb StringBuilder
	 */
	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem, Control control, StringBuilder sb) {

		// Buttons are produced only for autokey items, and only when the display model enables at
		// least one of the add and remove buttons.
		if (!mitem.getAutokey()) return;
		if (!displaymodel.getMultipleAddButton() && !displaymodel.getMultipleRemoveButton()) return;

		StringBuilder sb0 = new StringBuilder();
		boolean notNullFlag = false;

		//notnull の込み入った判断
		if (_pitem != null) {
			// A Notnull entry that is not a warning marks the parent item as required. In that
			// case the whole button block is wrapped so it is not emitted for the first row
			// (__position.first).
			IModelitemChoice[] pimic = _pitem.getContent();
			if (pimic != null) {
				for (int i=0; i<pimic.length; i++) {
					if (pimic[i] instanceof Notnull) {
						if (!((Notnull)pimic[i]).getWarning()) {
							notNullFlag = true;
							break;
						}
					}
				}
			}
		}

		if (notNullFlag) {
			sb0.append("<c:if test=\"${__position.first != true}\">");
		}

		if (control != null) {
			// For a readonly control, the block is also wrapped in a runtime test that drops the
			// buttons when the row's controlType is 'readonly'.
			if ("readonly".equals(control.getType())) {
				sb0.append("<c:if test=\"${");
				sb0.append(convertELId(pname));
				sb0.append(".controlType != 'readonly'}\">");
			}
		}

		// An all-transient container suppresses only the move buttons; the add and remove buttons
		// do not check this flag.
		boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(mitem, smodel);

		//up imageボタン -----------------------------------------------------------------
		StringBuilder mvUp = new StringBuilder();
		// The element id and the scroll-position target are built from the same parts: a prefix,
		// the converted "id/pname[", the runtime row count and the converted "]". The move-up
		// button therefore scrolls back to itself.
		StringBuilder moveUpElementId = new StringBuilder("btnMoveUp_");
		moveUpElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpElementId.append("${__position.count}");
		moveUpElementId.append(convertJavaVariableString("]"));
		StringBuilder moveUpScrollPosition = new StringBuilder();
		moveUpScrollPosition.append("btnMoveUp_");
		moveUpScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpScrollPosition.append("${__position.count}");
		moveUpScrollPosition.append(convertJavaVariableString("]"));

		String showcondition = ditem.getMovebuttonshowcondition();
		// A showcondition of "false", in any case, hides the button. A valid condition adds an
		// opening c:if around it only when a method name is resolved.
		if ( ! "false".equalsIgnoreCase(showcondition) && ! isAllTransient) {

			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					mvUp.append("<c:if test=\"");
					// The runtime test calls buttonControl_conditionMulti with the store model id,
					// the parent model id, the method name and the zero-based row index.
					mvUp.append("${jfc:buttonControl_conditionMulti");
					mvUp.append("(pageContext.request,'");
					mvUp.append(smodel.getId());
					mvUp.append("','");
					mvUp.append(pmodel.getId());
					mvUp.append("','");
					mvUp.append(methodname);
					mvUp.append("',__position.index");

					mvUp.append(")==true");
					mvUp.append("}");
					mvUp.append("\">");
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			// The click stores an action name such as action_MoveUp_ plus the row path in
			// SENDACTION and records the scroll position. An image input submits its form by
			// default in HTML.
			onclickCode.append("SENDACTION.name='action_MoveUp_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('" + moveUpScrollPosition.toString() + "');");

			mvUp.append("<input type=\"image\"");
			mvUp.append(" id=\"").append(moveUpElementId.toString()).append("\"");
			mvUp.append(" name=\"").append(moveUpElementId.toString()).append("\"");
			mvUp.append(" src=\"img/sortmarkNormal.png\"");
			mvUp.append(" tabindex=\"-1\"");
			mvUp.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			mvUp.append("/>");

			if (isValidShowcondition(showcondition)) {
				mvUp.append("</c:if>");
			}
		}

		//down imageボタン -----------------------------------------------------------------
		StringBuilder mvDown = new StringBuilder();
		// Same construction as the move-up button, with a MoveDown action and the reverse sort
		// image.
		StringBuilder moveDownElementId = new StringBuilder("btnMoveDown_");
		moveDownElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownElementId.append("${__position.count}");
		moveDownElementId.append(convertJavaVariableString("]"));
		StringBuilder moveDownScrollPosition = new StringBuilder();
		moveDownScrollPosition.append("btnMoveDown_");
		moveDownScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownScrollPosition.append("${__position.count}");
		moveDownScrollPosition.append(convertJavaVariableString("]"));

		showcondition = ditem.getMovebuttonshowcondition();
		if ( ! "false".equalsIgnoreCase(showcondition) && ! isAllTransient) {

			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					mvDown.append("<c:if test=\"");
					mvDown.append("${jfc:buttonControl_conditionMulti");
					mvDown.append("(pageContext.request,'");
					mvDown.append(smodel.getId());
					mvDown.append("','");
					mvDown.append(pmodel.getId());
					mvDown.append("','");
					mvDown.append(methodname);
					mvDown.append("',__position.index");

					mvDown.append(")==true");
					mvDown.append("}");
					mvDown.append("\">");
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("SENDACTION.name='action_MoveDown_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('" + moveDownScrollPosition.toString() + "');");

			mvDown.append("<input type=\"image\"");
			mvDown.append(" id=\"").append(moveDownElementId.toString()).append("\"");
			mvDown.append(" name=\"").append(moveDownElementId.toString()).append("\"");
			mvDown.append(" src=\"img/sortmarkReverse.png\"");
			mvDown.append(" tabindex=\"-1\"");
			mvDown.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			mvDown.append("/>");

			if (isValidShowcondition(showcondition)) {
				mvDown.append("</c:if>");
			}
		}


		// Both move images share one 16px-wide floated div, which is written only when at least
		// one of them was produced.
		if (mvUp.length() > 0 || mvDown.length() > 0) {
			sb0.append("<div style=\"width:16px;float:left;margin-right:8px;\">");
			if (mvUp.length() > 0)   {
				sb0.append(mvUp);
			}
			if (mvDown.length() > 0) {
				sb0.append(mvDown);
			}
			sb0.append("</div>");
		}


		//追加ボタン -----------------------------------------------------------------
		String rkey = null;
		// The add button follows the same showcondition rules as the move buttons, but is not
		// suppressed for transient containers.
		StringBuilder addBtn = new StringBuilder();
		StringBuilder addElementId = new StringBuilder("btnInsert_");
		addElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		addElementId.append("${__position.count}");
		addElementId.append(convertJavaVariableString("]"));
		StringBuilder addScrollPosition = new StringBuilder();
		addScrollPosition.append("btnInsert_");
		addScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		addScrollPosition.append("${__position.count}");
		addScrollPosition.append(convertJavaVariableString("]"));

		boolean outoutIfClauseInsert = false;
		showcondition = ditem.getInsertbuttonshowcondition();
		if ( ! "false".equalsIgnoreCase(showcondition)) {

			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlInsertCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					addBtn.append("<c:if test=\"");
					addBtn.append("${jfc:buttonControl_conditionMulti");
					addBtn.append("(pageContext.request,'");
					addBtn.append(smodel.getId());
					addBtn.append("','");
					addBtn.append(pmodel.getId());
					addBtn.append("','");
					addBtn.append(methodname);
					addBtn.append("',__position.index");

					addBtn.append(")==true");
					addBtn.append("}");
					addBtn.append("\">");
					outoutIfClauseInsert = true;
				}
			}

			String parentname = getParentName();
			Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

			String insertbuttonlabel = ditem.getInsertbuttonlabel();
			// An empty label uses the common insert key. A label containing EL is not written to
			// resources and is used as rkey as it is.
			if (insertbuttonlabel == null || insertbuttonlabel.length() == 0) {
				// An empty label uses the common insert key. A label containing EL is not written
				// to resources and is used as rkey as it is.
				rkey = "__jfc_common.link.button.insert";
			} else {
				if (isIncludeELExpr(insertbuttonlabel)) {
					//ELを含む場合は、リソースに出力しない
					rkey = insertbuttonlabel;
				} else {
					// Other labels are stored under a key made from the child part of the item
					// name plus ".insertbutton".
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".insertbutton", insertbuttonlabel);
					JFCAppResourceGenerator.put(rkey, insertbuttonlabel);
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
			// Unlike the other actions, the add action's row segment starts with "a:" before the
			// row count.
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "[a:"));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("', true);");
			onclickCode.append("setScrollPosition('").append(addScrollPosition.toString()).append("');");

			String enterKeyAction = null;
			if (ditem != null) {
				enterKeyAction = ditem.getEnterKeyAction();
			}

			// The tag is wrapped in a scriptlet try/catch, so an exception while rendering it
			// prints a stack trace instead of aborting the page.
			addBtn.append("<% try { %>");
			addBtn.append("<tags:display_mobileButton");
			addBtn.append(" name=\"").append(addElementId.toString()).append("\"");
			addBtn.append(" messageKey=\"").append(rkey).append("\"");
			addBtn.append(" type=\"button\"");
			addBtn.append(" onClick=\"").append(onclickCode.toString()).append("\"");
			// The disabled attribute, bound to the page variable ${disabled}, is added only when
			// the parent store item has a positive maxOccurs.
			if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
				addBtn.append(" disabled=\"${disabled}\"");
			}
			addBtn.append("/>");
			addBtn.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			if (outoutIfClauseInsert) {
				addBtn.append("</c:if>");
			}
		}

		//削除ボタン -----------------------------------------------------------------
		StringBuilder removeBtn = new StringBuilder();
		// The remove button's own id uses the current row count, but its scroll target uses
		// count-1. For example, removing row 3 scrolls to the remove button of row 2.
		StringBuilder removeElementId = new StringBuilder("btnRemove_");
		removeElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		removeElementId.append("${__position.count}");
		removeElementId.append(convertJavaVariableString("]"));
		StringBuilder removeScrollPosition = new StringBuilder();
		removeScrollPosition.append("btnRemove_");
		removeScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		removeScrollPosition.append("${__position.count-1}");
		removeScrollPosition.append(convertJavaVariableString("]"));

		boolean outoutIfClauseRemove = false;
		showcondition = ditem.getRemovebuttonshowcondition();
		if ( ! "false".equalsIgnoreCase(showcondition)) {

			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlRemoveCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					removeBtn.append("<c:if test=\"");
					removeBtn.append("${jfc:buttonControl_conditionMulti");
					removeBtn.append("(pageContext.request,'");
					removeBtn.append(smodel.getId());
					removeBtn.append("','");
					removeBtn.append(pmodel.getId());
					removeBtn.append("','");
					removeBtn.append(methodname);
					removeBtn.append("',__position.index");

					removeBtn.append(")==true");
					removeBtn.append("}");
					removeBtn.append("\">");
					outoutIfClauseRemove = true;
				}
			}

			// rkey is reset here, so after this block it holds the remove key whenever the remove
			// button is shown.
			rkey = null;
			String removebuttonlabel = ditem.getRemovebuttonlabel();
			if (removebuttonlabel == null || removebuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.remove";
			} else {
				if (isIncludeELExpr(removebuttonlabel)) {
					//ELを含む場合は、リソースに出力しない
					rkey = removebuttonlabel;
				} else {
					// A non-EL remove label is stored under the child part of the item name plus
					// ".removebutton".
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".removebutton", removebuttonlabel);
					JFCAppResourceGenerator.put(rkey, removebuttonlabel);
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Remove_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("', true);");
			onclickCode.append("setScrollPosition('").append(removeScrollPosition.toString()).append("');");

			String enterKeyAction = null;
			if (ditem != null) {
				enterKeyAction = ditem.getEnterKeyAction();
			}

			removeBtn.append("<% try { %>");
			removeBtn.append("<tags:display_mobileButton");
			removeBtn.append(" name=\"").append(removeElementId.toString()).append("\"");
			removeBtn.append(" messageKey=\"").append(rkey).append("\"");
			removeBtn.append(" type=\"button\"");
			removeBtn.append(" onClick=\"").append(onclickCode.toString()).append("\"");
			removeBtn.append("/>");
			removeBtn.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			if (outoutIfClauseRemove) {
				removeBtn.append("</c:if>");
			}

		}


		// The add and remove buttons share one floated div, written only when either of them was
		// produced.
		if (addBtn.length() > 0 || removeBtn.length() > 0) {

			sb0.append("<div style=\"float:left;margin-top:2px;\">");

			if (addBtn.length() > 0) {
				sb0.append(addBtn);
			}

			if (removeBtn.length() > 0) {
				sb0.append(removeBtn);
			}
			sb0.append("</div>");

		}

		//その他----------------------------------------------------------------
		if (notNullFlag) {
			// Each closing c:if here matches one opened at the start for the required-item and
			// readonly-control cases.
			sb0.append("</c:if>");
		}
		//readonly
		if (control != null) {
			if ("readonly".equals(control.getType())) {
				// This closes the readonly-control wrapper when the control type is "readonly".
				sb0.append("</c:if>");
			}
		}

		// The block key ends with the last rkey assigned. It is the remove key if the remove
		// button was built, otherwise the insert key, and "null" when neither button was built.
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
		}
	}

}
