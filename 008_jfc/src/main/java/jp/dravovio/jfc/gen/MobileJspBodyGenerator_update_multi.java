/*
 * Generates the JSP body of a mobile update screen whose target is a repeating child list,
 * extending MobileJspBodyGenerator_update and overriding its hooks for start-element rules,
 * per-row buttons and closing tags. A JspBodyGenerator_update_multi built from the same
 * constructor arguments is kept as a delegate, and the template and header append button are
 * forwarded to it. For each row item it can emit an add button for auto-keyed children, a clear
 * button with a matching JavaScript clear function registered through jsman, and move, insert and
 * remove buttons. Each fragment is built in a local buffer and then either appended to the
 * caller's buffer wrapped by insertWagbyBlockTag, when tplman is null, or handed to
 * tplman.addContent under a key of the form matchTarget.name.suffix. Inherited state such as
 * smodel, pmodel, tplman, jsman and displaymodel is read throughout, so these methods rely on the
 * superclass having set it up.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 対象JSPがモバイル用JspGeneratorで使用されるJspBodyGenerator
 *　(update_multi)
 */
public class MobileJspBodyGenerator_update_multi extends MobileJspBodyGenerator_update {
	/**
	 * Logger bound to this class's name; in this class it is written only from gHiddenIfEnd, when
	 * the parent modelitem cannot be found.
	 */
	protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update_multi.class.getName());


	/**
	 * Delegate built in the constructor with exactly the same seven arguments as this generator.
	 * gTemplate and gHeaderAppendButton forward to it, so those two outputs come from the
	 * non-mobile multi generator rather than from this class.
	 */
	JspBodyGenerator_update_multi jspBodyGeneratorUpdateMulti;

	/**
	 * コンストラクタ
	 * @param project プロジェクト
	 * @param action アクション
	 * @param presentation プレゼンテーション
	 * @param pmodel モデル情報
	 * @param idref リファレンスID
	 * @param displaymodel 画面モデル定義
	 * @param isOutputJSTL JSTLタグを出力するかどうかのフラグ
	 */
	public MobileJspBodyGenerator_update_multi(
			Project project,
			Action action,
			Presentation presentation,
			Model pmodel,
			String idref,
			Displaymodel displaymodel,
			boolean isOutputJSTL) {
		// The superclass constructor runs first, so inherited state is initialised before the
		// delegate is created.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);

		// The delegate shares the same project, action, presentation, model, idref, displaymodel
		// and JSTL flag, which keeps its template and header output consistent with this
		// generator's body output.
		this.jspBodyGeneratorUpdateMulti = new JspBodyGenerator_update_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	}

	/*
	 * 対象JSPファイル名のプレフィクス。本メソッドはサブクラスでオーバーライドする必要がある。
	 * @return 対象JSPファイル名のプレフィクス
	 */
	@Override
	protected String getFilenamePrefix() {
		// Prefix used to build the target JSP file name for the multiple-row update screen.
		return "updateMulti";
	}

	/*
	 * 子ノード（ネストされたモデル）を対象にしている場合は<code>true</code>を返す。
	 * @return 子ノード（ネストされたモデル）を対象にしている場合は<code>true</code>
	 */
	@Override
	protected boolean isChildNode() {
		// Always true: this generator works on a nested child model rather than a root model.
		return true;
	}

	/*
	 * JSPテンプレートファイルの内容出力
	 * @param sb 出力先
	 */
	@Override
	protected void gTemplate(StringBuilder sb) {
		// Template content comes entirely from the delegate; nothing of this class's own is added.
		jspBodyGeneratorUpdateMulti.gTemplate(sb);
		return;
	}

	/*
	 * ヘッダ追加ボタン生成(クリア/追加ボタン)
	 * @param sb JSP出力先
	 * @param needsCheckAutokeyRule autokeyruleに関するチェックをスキップするかどうかの情報
	 */
	protected void gHeaderAppendButton(StringBuilder sb, boolean needsCheckAutokeyRule) {
		// The clear/add header buttons are produced by the delegate, and the needsCheckAutokeyRule
		// flag is passed through unchanged.
		jspBodyGeneratorUpdateMulti.gHeaderAppendButton(sb, needsCheckAutokeyRule);
		return;
	}

	/*
	 * ヘッダ追加ボタンを利用するかどうかをチェックする
	 * @return ヘッダ追加ボタンを利用する場合は<code>true</code>
	 */
	@Override
	protected boolean useHeaderAppendButton() {
		// Always true, so the header append button is enabled on this screen.
		return true;
	}

	/*
	 * 要素開始時に追加ノードルール処理が必要なケースに該当するかチェックする
	 * @param ditem 画面定義(displayitem)
	 * @param pitem ルート(ないしネスト)先 の modelitem
	 * @param sitem リーフノードまでの modelitem
	 * @return 該当する場合は<code>true</code>を返す
	 */
	@Override
	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {

		// Either rule is enough to report that extra start-element output is needed.
		// gStartElement_additional tests the same predicates to decide what to write, so the two
		// methods must be changed together.
		if (isRule_autokey(ditem, pitem, sitem)) {
			return true;
		}
		if (isRule_clear(ditem, pitem, sitem)) {
			return true;
		}

		return false;
	}

	/**
	 * 子キーの値自動設定のルール処理が適用される条件かどうかをチェックする。
	 * 親が複数ノードの場合のみ「追加」「削除」ボタンがあるので、
	 * multiple画面でこのメソッドを呼ぶ。
	 * @param ditem 画面定義(displayitem)
	 * @param pitem ルート(親周辺)のmodelitem
	 * @param sitem リーフノードまでのmodelitem
	 * @return 適用される条件の場合は<code>true</code>を返す。
	 */
	protected boolean isRule_autokey(Displayitem ditem, Modelitem pitem, Modelitem sitem) {

		// All three conditions must hold: sitem is non-null, the item is flagged autokey, and
		// getUseAutokeyitem accepts the displayitem. A null sitem yields false without further
		// checks.
		if (sitem != null) {
			if (sitem.getAutokey()) {
				if (this.getUseAutokeyitem(ditem)) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * 本ヘッダ追加ボタンを生成するJSPで使用するかどうか。
	 * @param ditem displayitem
	 * @return 本ヘッダ追加ボタンを生成するJSPで使用する場合はtrue。
	 */
	protected boolean getUseAutokeyitem(Displayitem ditem){
		// Returns true here, so every auto-keyed item qualifies. Because the method is protected
		// and not final, a subclass can override it to leave out the add button for particular
		// displayitems.
		return true;
	}


	/*
	 * 要素開始時の追加ノードルール処理を出力する
	 * @param sb JSP出力先
	 * @param ditem 画面定義(displayitem)
	 * @param pitem ルート(ないしネスト)先 の modelitem
	 * @param sitem リーフノードまでの modelitem
	 * @param id 処理対象 modelid
	 * @param attrMap 属性保有オブジェクト
	 */
	@Override
	protected void gStartElement_additional(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {

		// The rules are tested independently, so a single item can receive the autokey add button,
		// the clear button and the clear script, appended in that order.
		if (isRule_autokey(ditem, pitem, sitem)) {
			gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, id, attrMap);
		}
		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		}
		// This variant writes only the clear script, through
		// gStartElement_additional_script_clear, and no clear button.
		if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}

		return;
	}

	/**
	 * 子キーの値自動設定のルール処理を navtable (or navform)　に出力する。
	 * @param sb 出力先
	 * @param ditem 画面定義(displayitem)
	 * @param pitem ルート(親周辺)のmodelitem
	 * @param sitem リーフノードまでのmodelitem
	 * @param id 処理対象 modelid(フルパス相当)
	 * @param attrMap 属性マップ
	 */
	protected void gStartElement_additional_rule_autokey(StringBuilder sb,
			Displayitem ditem,
			Modelitem pitem,
			Modelitem sitem,
			String id,
			Map<String, Object> attrMap) {


		// A null resource key tells the overload to take the label from the displayitem's
		// addbuttonlabel, or to fall back to the common add key.
		String rkey = null;
		// Default row-index expression taken from the loop status count, which is 1-based in a
		// JSTL varStatus. It is inserted between brackets in the button's element name.
		String multiplemark_outer = "${__position.count}";

		// Forwards to the full overload with the default label and index.
		gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, id, attrMap, rkey, multiplemark_outer);

		return;
	}

	/**
	 * 子キーの値自動設定のルール処理を navtable (or navform)　に出力する。
	 * @param sb 出力先
	 * @param ditem 画面定義(displayitem)
	 * @param pitem ルート(親周辺)のmodelitem
	 * @param sitem リーフノードまでのmodelitem
	 * @param id 処理対象 modelid(フルパス相当)
	 * @param attrMap 属性マップ
	 * @param rkey リソースキー。指定無しの場合はnull指定。
	 * @param multiplemark_outer 配列要素インデクス(通常は${__position.count})
	 */
	protected void gStartElement_additional_rule_autokey(StringBuilder sb,
			Displayitem ditem,
			Modelitem pitem,
			Modelitem sitem,
			String id,
			Map<String, Object> attrMap,
			String rkey,
			String multiplemark_outer) {

		// The parent item is looked up in smodel so that its maxOccurs can limit the add button.
		// The readonly check further down uses pmodel instead.
		String parentname = getParentName();
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

		// Node name is the part of the item name before the first "/", for example "items" for
		// "items/code". The name must contain "/": when it does not, indexOf returns -1 and
		// substring throws.
		String nodename = sitem.getName().substring(0, sitem.getName().indexOf("/"));

		StringBuilder sb0 = new StringBuilder();

		// target
		id = this.getMatchTarget();

		// 読み取り専用の場合は出力しない
		Modelitem _pitem = AppSchemaUtil.getModelitem(nodename, pmodel);
		// A non-null result means the node has a readonly control type. The button is then wrapped
		// in a c:if, so at runtime it is shown only while the node's controlType is not
		// 'readonly'.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);

		// ラベル
		if(rkey == null) {
			// 値設定
			String addbuttonlabel = ditem.getAddbuttonlabel();
			// A non-empty addbuttonlabel is registered as an application resource under a key
			// derived from the child part of the item name, and that key becomes the button's
			// messageKey.
			if(addbuttonlabel != null && addbuttonlabel.length() != 0) {
				rkey = createResourceKey(AppSchemaUtil.getChildPart(sitem.getName()) + ".addbutton", addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			} else{
				// Common add-button resource key used when the displayitem gives no label.
				rkey = "__jfc_common.link.button.add";
			}
		}

		if(control != null) {
			// Opens the readonly guard, which is closed by the matching control != null test after
			// the button.
			sb0.append("<c:if test=\"${").append(convertELProperty(nodename)).append(".controlType != 'readonly'}\">");
		}

		// 最大数チェック
		if(parentsmitem != null && parentsmitem.getMaxOccurs() > 0){
			// 最大数チェック
			sb0.append("<c:set var=\"disabled\" value=\"false\"/>");
			// The page variable disabled is first reset to false, then set to true once the parent
			// list has reached maxOccurs. For example, with maxOccurs 5 and 5 rows, fn:length(...)
			// >= 5 holds and the button is disabled.
			sb0.append("<c:if test=\"${fn:length(").append(convertELId(getMatchTarget())).append(".").append(convertELProperty(parentname)).append(") >= " + parentsmitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"true\"/>");
			sb0.append("</c:if>");
		}

		StringBuilder elementId = new StringBuilder();
		// Element name is "btnAdd_" plus the converted "id/nodename", followed by a converted "[",
		// the row index and a converted "]". The onclick code below looks up this same value
		// through dojo.byId.
		elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		elementId.append(convertJavaVariableString("[")).append(multiplemark_outer).append(convertJavaVariableString("]"));

		String nextMultipleMark;
		// The scroll target is chosen by label key: addfirst points at row 1, addlast at the
		// current length plus 1, and anything else at the next row. The addfirst and addlast keys
		// can only arrive through a caller of the eight-argument overload, because the defaults
		// above produce neither.
		if("__jfc_common.link.button.addfirst".equals(rkey)){
			nextMultipleMark = "1";
		}else if("__jfc_common.link.button.addlast".equals(rkey)) {
			// Example: with 3 existing rows, addlast yields an expression that evaluates to 4, the
			// index of the row about to be appended.
			nextMultipleMark = "${fn:length(" + id + "." + convertELProperty(nodename) + ") + 1}";
		} else {
			nextMultipleMark = "${__position.count + 1}";
		}
		StringBuilder nextElementId = new StringBuilder();
		nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		nextElementId.append(convertJavaVariableString("[")).append(nextMultipleMark).append(convertJavaVariableString("]"));

		StringBuilder onclickCode = new StringBuilder();
		// The click finds its own button, sets its form's SENDACTION name to action_Add_ for the
		// child path with index "a:" plus the parent list length plus 1, and records the next
		// element as the scroll position.
		onclickCode.append("dojo.byId('").append(elementId.toString()).append("')");
		onclickCode.append(".form.SENDACTION.name='action_Add_");
		onclickCode.append(convertJavaVariableString(id + "/" + nodename + "["));
		onclickCode.append(convertJavaVariableString("a:"));
		onclickCode.append("${fn:length(").append(convertELId(getMatchTarget())).append(".").append(convertELProperty(getParentName())).append(")+1}").append(convertJavaVariableString("]")).append("';");
		onclickCode.append("setScrollPosition('" + nextElementId.toString() + "');");

		String enterKeyAction = (ditem!=null)?ditem.getEnterKeyAction():null;

		// The tag call is wrapped in a scriptlet try/catch, so an exception while rendering the
		// button is printed to standard error and the rest of the page still renders.
		sb0.append("<% try { %>");
		sb0.append("<tags:display_mobileButton");
		sb0.append(" name=\"").append(elementId.toString()).append("\"");
		sb0.append(" messageKey=\"").append(rkey).append("\"");
		sb0.append(" type=\"submit\"");
		sb0.append(" onClick=\"").append(onclickCode.toString()).append("\"");

		// The disabled attribute is written only when the maxOccurs check above was emitted,
		// because ${disabled} is set only in that case.
		if(parentsmitem != null && parentsmitem.getMaxOccurs() > 0){
			sb0.append(" disabled=\"${disabled}\"");
		}

		sb0.append("/>");
		sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

		if(control != null) {
			sb0.append("</c:if>");
		}

		// The fragment is built separately and appended in one step; this method does no template
		// routing.
		sb.append(sb0.toString());


		return;
	}

	/**
	 * クリアボタンイベント（アクション）処理をnavtable (or navform)　に出力する。
	 * @param sb 出力先
	 * @param ditem 画面定義(displayitem)
	 * @param pitem ルート(親周辺)のmodelitem
	 * @param sitem リーフノードまでのmodelitem
	 * @param id 処理対象 modelid(フルパス相当)
	 * @param attrMap 属性マップ
	 */
	@Override
	protected void gStartElement_additional_rule_clear(StringBuilder sb,
														Displayitem ditem,
														Modelitem pitem,
														Modelitem sitem,
														String id,
														Map<String, Object> attrMap) {

		StringBuilder sb0 = new StringBuilder();

		// When the item has no relation, the method returns and neither button nor script is
		// produced.
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if(relation == null) {
			return;
		}

		// "check" is renamed "checkbox" so that the type tests below only need one spelling.
		String type = getRelationType(ditem, relation);
		if("check".equals(type)) {
			type = "checkbox";
		}

		// label
		String labelid = "";
		// With no id, the match target becomes the id and labelid stays empty until the next step
		// prefixes "id/". With an id, labelid starts from "matchTarget/" and the id itself is left
		// out of it.
		if(id == null) {
			id = this.getMatchTarget();
		} else {
			// id が存在する場合はmultipleの[]付き処理として階層処理
			labelid = convertJavaVariableString(this.getMatchTarget() + "/");
		}

		// 配列インデクスを含むidをlabelidにセットする
		String name = sitem.getName().substring(0, sitem.getName().indexOf("/"));
		// Child name is everything after the first "/", for example "code" in "items/code".
		String childname = sitem.getName().substring(sitem.getName().indexOf("/") + 1);
		// The literal pieces are passed through convertJavaVariableString, while the
		// quote-plus-i-plus-quote text splices the JavaScript variable i into the generated
		// string. The resulting label id therefore names the row chosen at runtime, for example
		// items[ + i + ]/code.
		labelid +=  ("".equals(labelid) ? convertJavaVariableString(id + "/") : "")  + 
					name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + childname;


		// radio, search の場合は [1]/@id まで、checkbox の場合は [ まで含める
		String o_labelid = labelid;
		// Radio and search items are addressed through their "[1]/@id" element. For checkboxes,
		// "[" is appended so that the id can prefix every option.
		if("radio".equals(type) ||"search".equals(type)) {
			labelid += convertJavaVariableString("[1]/@id");
		}
		else if("checkbox".equals(type)) {
			labelid += convertJavaVariableString("[");
		}

		// 読み取り専用の場合は出力しない
		// 読み取り専用かどうかの判定の2パターンあり。
		// 判定1) 自身が controlType ありの場合は直接判定。
		// 判定2) 親要素(コンテナ) のcontrolTypeによる判定。
		Control control = null;
		boolean readOnlyFlag = false;
		boolean readOnlyInContainerFlag = false;
		// The readonly control type is checked on the item first; only when it has none is the
		// enclosing container item checked.
		control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if(control != null) {
			readOnlyFlag = true;
		} else {
			// Container lookup, used to detect a readonly container around this item.
			Modelitem _pitem = AppSchemaUtil.getContainerItem(pitem, pmodel);
			if(_pitem != null) {
				// 親(コンテナ)の取得
				control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
				if(control != null) {
					readOnlyInContainerFlag = true;
				}
			}
		}

		// クリアボタン JSTL処理開始
		if(readOnlyFlag || readOnlyInContainerFlag) {
			// The test reads id.childname[0].controlType when the item itself is readonly, and
			// id.controlType when only the container is, so the button disappears once the runtime
			// value is 'readonly'.
			sb0.append("<c:if test=\"${").append(convertELId(id));

			if(!readOnlyInContainerFlag) {
				sb0.append(".").append(convertELProperty(childname)).append("[0]");
			}
			sb0.append(".controlType != 'readonly'}\">");
		}

		// ===============================
		// クリアボタンイベント（Java Script側） 処理
		// ===============================
		String rkey = null;
		boolean useDefaultImage = false;
		// A null ditem gives "", which is neither the icon keyword nor a non-empty label, so the
		// common clear key is used.
		String clearbuttonlabel = (ditem != null)?ditem.getClearbuttonlabel():"";
		// The keyword selects an icon-only button. rkey stays null in this case and no label text
		// is written.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if(clearbuttonlabel != null && clearbuttonlabel.length() != 0) {
			// clearbuttonlabelはdisplayitem毎にも設定できる
			rkey = createResourceKey(AppSchemaUtil.getChildPart(sitem.getName()) + ".clearbutton", clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		} else {
			rkey = "__jfc_common.link.button.clear";
		}
		
		// clearId is "Clear" followed by capFirst of the node name and of the child name. Prefixed
		// with "do", it becomes the name of the JavaScript clear function that both the button and
		// jsman refer to.
		String clearId = "Clear" + JavaSourceGenerator.capFirst(name) + JavaSourceGenerator.capFirst(childname);
		String functionName = "do" + clearId;

		// 子要素の変化にともない自動サブミットする場合
		boolean needsReload = false;
		// Only search, radio and checkbox items are checked for an onchange handler containing
		// "submit". Such a handler forces the clear button to submit the form as well.
		if("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
			String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
			if(StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
				needsReload = true;
			}
		}

		StringBuilder onClickCode = new StringBuilder();
		// The generated handler calls the clear function with the form and the 1-based row count,
		// and keeps the returned element in changeelem.
		onClickCode.append("var form = e.target.form; var changeelem = ").append(functionName).append("(form, ").append("${__position.count}").append(");");

		boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel);

		// 再読み込みが必要な場合はサブミットし、それ以外はupdateContentで画面を更新する
		if(AppSchemaUtil.needsReload(project, smodel, sitem) || needsReload || useConditionControl) {
			onClickCode.append("form.SENDACTION.name='action_").append(clearId).append("';");
			// buttonOff runs before form.submit, with SENDACTION named action_ plus clearId so the
			// server can tell which clear was pressed.
			onClickCode.append("buttonOff();form.submit();");
		} else {
			onClickCode.append("if (changeelem != null) updateContent(null, changeelem);");
		}

		// クリアボタン　HTML側出力

		sb0.append("<button data-dojo-type=\"dijit/form/Button\"");

		// The button is type "button", so pressing it does not submit the form by itself; any
		// submission comes from the onClick code.
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("style", "float: left;"));

		// data-dojo-props is left open here so that the icon options can be added before the
		// closing quote.
		sb0.append(" data-dojo-props=\"onClick: function(e) {").append(onClickCode.toString()).append("}");

		// ボタンの中はデフォルトイメージ（iconClass）、もしくはラベル文字列.
		if(useDefaultImage) {
			sb0.append(", iconClass: 'clearButtonIcon'").append(", showLabel: false");
		}

		sb0.append("\">");

		// Label text is resolved from rkey only in label mode. In icon mode rkey is null and no
		// label text is written.
		if(!useDefaultImage) {
			sb0.append(createRValueStatement(rkey));
		}

		sb0.append("</button>");


		if(readOnlyFlag || readOnlyInContainerFlag) {
			sb0.append("</c:if>");
		}


		// JavaScript側のクリア処理を出力
		if(!jsman.checkForDuplicateJavaScriptFunction(functionName)){

			// Row-relative name of the field, without the target prefix, with the same runtime i
			// splice as labelid.
			String vname = name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + childname;
			// A copy-role content value is preferred when one exists; otherwise the content name
			// is built from the match target and the row-relative name.
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			String content = null;
			if(copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(this.getMatchTarget(), vname);
			}

			// 参照関係にある項目の処理
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
			// refList collects the label ids of items whose reference relation points at sitem, so
			// the clear function can clear them too. Both lists stay null when there are no such
			// items.
			List<String> refList = null;
			// 元項目と参照先がともに子要素の場合は、参照先のクリア関数を個別に呼び出す
			List<String> refClearList = null;
			if (refitems != null) {
				refList = new ArrayList<String>();
				refClearList = new ArrayList<String>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_name = refitems[k].getName().substring(0, refitems[k].getName().indexOf("/"));
					String _vname = null;

					// When both the source and the referencing item are child parts, _vname is
					// empty and the item is queued for its own clear function. Otherwise its name
					// attribute is built in the same row, using the source's child name.
					if(AppSchemaUtil.hasChildPart(sitem.getName()) && AppSchemaUtil.hasChildPart(refitems[k].getName())) {
						_vname = "";
						refClearList.add(refitems[k].getName());
					} else {
						_vname = createNameAttributeValue(id, _ref_name);
						_vname = _vname + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + childname;
					}

					// Each reference label id is built on the base id from before the type suffix
					// was added.
					String _ref_labelid = o_labelid + _vname;
					refList.add(_ref_labelid);
				}
			}

			// JavaScript生成
			String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);

			// 参照先クリア関数の呼び出しと定義を追加する
			if (refClearList != null && refClearList.size() > 0) {
				// Holds the definitions of the extra clear functions for referencing child items,
				// which are appended after the main function.
				StringBuilder addCodeBuf = new StringBuilder();
				// 最後の"}"の直前に呼び出しを挿入する。
				int ptr = -1;
				// Scans backwards for the last "}" that closes the generated function. Index 0 is
				// never examined, so ptr stays -1 when no brace is found, and the calls are then
				// not inserted.
				for (int k= jsCode.length() - 1; k > 0; k--) {
					if (jsCode.charAt(k) == '}') {
						ptr = k;
						break;
					}
				}
				if (ptr > 0) {
					// The function text is cut just before its closing brace so that calls can be
					// added inside its body, and the brace is written back after them.
					StringBuilder __sb = new StringBuilder(jsCode.substring(0, ptr));
					for (String refclearitemname : refClearList) {
						// The call passes f and i, so the generated function body must define
						// those names. The function name is "doClear" plus capFirst of the node
						// name and of the referencing item's child part.
						String a_functionName = "doClear" + JavaSourceGenerator.capFirst(name) + JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(refclearitemname));
						__sb.append("    ").append(a_functionName).append("(f,i);").append(CR);

						// When the referencing item has no reference relation, the whole method
						// returns at once, so neither the JavaScript registration nor the button
						// markup in sb0 is written.
						Modelitem a_item = AppSchemaUtil.getModelitem(refclearitemname, smodel);
						Relation a_relation = AppSchemaUtil.getRelationTypeIsRef(a_item);
						if(a_relation == null) {
							return;
						}

						String a_vname = name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + AppSchemaUtil.getChildPart(refclearitemname);
						// Each referencing child is cleared as a search item: its id ends in
						// "[1]/@id" and sits under the pmodel id rather than under the match
						// target.
						String a_type = "search";
						String a_labelid = convertJavaVariableString(pmodel.getId() + "/") + a_vname + convertJavaVariableString("[1]/@id");
						String a_content = createNameAttributeValue_content(pmodel.getId(), a_vname);

						List<String> a_refList = new ArrayList<String>();
						// The extra function's own reference list holds just the base name of that
						// item.
						a_refList.add(convertJavaVariableString(pmodel.getId() + "/") + a_vname);

						String addJsCode = gJavaScript_doClear(a_labelid, a_type, a_functionName, a_content, a_refList);
						addCodeBuf.append(addJsCode);
					}
					__sb.append("}").append(CR);
					jsCode = __sb.toString();
				}
				// The extra function definitions follow the main function, separated by CR.
				jsCode += CR + addCodeBuf.toString();
			}

			// The code is registered under both the label id and the function name. The duplicate
			// check around this block ensures each function name is emitted only once, even when
			// several rows or items share it.
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);

		}


		// Without a template manager the fragment is wrapped and appended directly. The block key
		// is matchTarget.ditemName.rkey, and in icon mode rkey is null, so Java concatenation
		// makes the key end in ".null".
		if(tplman == null) {
			insertWagbyBlockTag(this.getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			// With a template manager the fragment is commented and stored under the same key
			// instead of being appended to sb.
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
		}

		return;
	}


	/*
	* クリア処理 JavaScriptロジックで多重項目の要素単位でクリアを実装するかどうか。
	* サブクラスでオーバーライドする。
	* @return 常に true
	*/
	@Override
	protected boolean gJavaScript_doClear_inContainer() {
		// Always true, which makes the clear JavaScript work on one element of a repeated item at
		// a time rather than on the whole item.
		return true;
	}

	/**
	 * 自動キーのボタンを動作させる任意の親キーの配列要素数分のイベント設定する
	 * @param id 処理対象 modelid(フルパス相当)
	 * @param pname 親ノード名
	 * @param mitem 子ノードのmodelitem
	 * @param _pitem 親ノードのmodelitem(自動キーの判定用)
	 * @param ditem displayitem
	 * @param control controlType
	 * @param sb 出力先のStringBuilder
	 */
	@Override
	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem, Control control, StringBuilder sb) {

		// autokeyが有効かどうか判定
		if(!mitem.getAutokey()){
			// Items without autokey get no row buttons at all.
			return;
		}

		// displaymodelで追加・削除ボタンが共に無効の場合は何もしない
		if(!displaymodel.getMultipleAddButton() && !displaymodel.getMultipleRemoveButton()){
			// The method returns only when both displaymodel buttons are off. When either flag is
			// on, the insert and remove buttons below are governed by the displayitem show
			// conditions, not by these flags.
			return;
		}

		StringBuilder sb0 = new StringBuilder();
		// Becomes true when the parent item holds a Notnull constraint whose warning flag is
		// false; a warning-only Notnull does not count.
		boolean notNullFlag = false;

		if(_pitem != null){
			//1件目の場合ボタンを非表示にする条件の取得
			IModelitemChoice[] pimic = _pitem.getContent();
			if(pimic != null){
				for(int i = 0; i < pimic.length; i++){
					if(pimic[i] instanceof Notnull){
						if(!((Notnull)pimic[i]).getWarning()){
							notNullFlag = true;
							break;
						}
					}
				}
			}
		}

		// Wraps every row button so that none appear on the first row. The tag is closed by the
		// notNullFlag test near the end of the method.
		if(notNullFlag){
			// 必須の場合、最初の行にはボタンを出力しない
			sb0.append("<c:if test=\"${").append("__position.first != true").append("}\">");
		}

		// 読み取り専用の場合は処理しない
		if(control != null){
			// The guard is emitted only for the "readonly" type, and the closing tag at the end
			// uses the same test. Both closing tags are the same "</c:if>", so the nesting stays
			// balanced.
			if("readonly".equals(control.getType())){
				sb0.append("<c:if test=\"${").append(convertELProperty(pname)).append(".controlType != 'readonly'}\">");
			}
		}

		// コンテナ内の項目がすべてtransientの場合は移動ボタンを出力しない
		boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(mitem, smodel);

		// 移動ボタン
		StringBuilder mvUp = new StringBuilder();
		// Example: with id "order", pname "items" and row 2, the id is "btnMoveUp_" plus the
		// converted "order/items[", the count expression and the converted "]", which renders with
		// 2 as the index at runtime.
		StringBuilder moveUpElementId = new StringBuilder("btnMoveUp_");
		moveUpElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpElementId.append("${__position.count}");
		moveUpElementId.append(convertJavaVariableString("]"));

		StringBuilder moveUpScrollPosition = new StringBuilder();
		moveUpScrollPosition.append("btnMoveUp_");
		moveUpScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpScrollPosition.append("${__position.count}");
		moveUpScrollPosition.append(convertJavaVariableString("]"));


		// Move buttons are left out when the condition is "false" in any case, or when every item
		// in the container is transient. A null condition is not "false", so the buttons are
		// shown.
		String showcondition = ditem.getMovebuttonshowcondition();
		boolean outputIfClauseMove = false;
		if(!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
			// 移動ボタンの表示条件のチェック
			if(isValidShowcondition(showcondition)) {
				// The c:if wrapper is added only when a condition method name exists.
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, pmodel, this.presentation);
				// The c:if wrapper is added only when a condition method name exists. That method
				// receives the request, the smodel and pmodel ids, its own name and the 0-based
				// row index.
				if(StringUtils.isNotBlank(methodname)) {
					mvUp.append("<c:if test=\"");
					mvUp.append("${jfc:buttonControl_conditionMulti");
					mvUp.append("(pageContext.request,'").append(smodel.getId()).append("'");
					mvUp.append(",'").append(pmodel.getId()).append("'");
					mvUp.append(",'").append(methodname).append("'");
					mvUp.append(",__position.index");
					mvUp.append(")==true");
					mvUp.append("}");
					mvUp.append("\">");
					outputIfClauseMove = true;
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			// A click names the action action_MoveUp_ for the current row and keeps the scroll
			// position on the same button.
			onclickCode.append("SENDACTION.name='action_MoveUp_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('" + moveUpScrollPosition.toString() + "');");

			mvUp.append("<input type=\"image\"");
			mvUp.append(" id=\"").append(moveUpElementId.toString()).append("\"");
			mvUp.append(" name=\"").append(moveUpElementId.toString()).append("\"");
			// The up button is an image input using the normal sort mark. tabindex -1 keeps it out
			// of keyboard tab order.
			mvUp.append(" src=\"img/sortmarkNormal.png\"");
			mvUp.append(" tabindex=\"-1\"");
			mvUp.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			mvUp.append("/>");

			// 移動ボタンの表示条件のチェック・終端処理
			if(outputIfClauseMove) {
				mvUp.append("</c:if>");
			}
		}

		StringBuilder mvDown = new StringBuilder();
		StringBuilder moveDownElementId = new StringBuilder("btnMoveDown_");
		moveDownElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownElementId.append("${__position.count}");
		moveDownElementId.append(convertJavaVariableString("]"));

		StringBuilder moveDownScrollPosition = new StringBuilder();
		moveDownScrollPosition.append("btnMoveDown_");
		moveDownScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownScrollPosition.append("${__position.count}");
		moveDownScrollPosition.append(convertJavaVariableString("]"));


		// The same show condition is read again, so the down button follows the same rules as the
		// up button.
		showcondition = ditem.getMovebuttonshowcondition();
		if(!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
			// 移動ボタンの表示条件のチェック
			if(isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, pmodel, this.presentation);
				if(StringUtils.isNotBlank(methodname)) {
					mvDown.append("<c:if test=\"");
					mvDown.append("${jfc:buttonControl_conditionMulti");
					mvDown.append("(pageContext.request,'").append(smodel.getId()).append("'");
					mvDown.append(",'").append(pmodel.getId()).append("'");
					mvDown.append(",'").append(methodname).append("'");
					mvDown.append(",__position.index");
					mvDown.append(")==true");
					mvDown.append("}");
					mvDown.append("\">");
					outputIfClauseMove = true;
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			// Same action layout as the up button, with MoveDown in the action name.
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

			// 移動ボタンの表示条件のチェック・終端処理
			if(outputIfClauseMove) {
				mvDown.append("</c:if>");
			}
		}

		// The wrapping span is written only when at least one move button was produced.
		if(mvUp.length() > 0 || mvDown.length() > 0) {
			sb0.append("<span style=\"width:14px;margin-right:8px;\">");
			if(mvUp.length() > 0) {
				sb0.append(mvUp);
			}
			if(mvDown.length() > 0) {
				sb0.append(mvDown);
			}
			sb0.append("</span>");
		}

		//　　　　　　------　挿入削除処理 ---------------------------------------------

		String rkey = null;

		// 追加ボタン
		StringBuilder addBtn = new StringBuilder();

		// Insert button id for the current row, built the same way as the move button ids.
		StringBuilder addElementId = new StringBuilder("btnInsert_");
		addElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		addElementId.append("${__position.count}");
		addElementId.append(convertJavaVariableString("]"));

		StringBuilder addScrollPosition = new StringBuilder();
		addScrollPosition.append("btnInsert_");
		addScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		addScrollPosition.append("${__position.count}");
		addScrollPosition.append(convertJavaVariableString("]"));

		// 記述のない場合は表示する。option.
		boolean outoutIfClauseInsert = false;
		
		// Show condition for the insert button. Unlike the move buttons, it does not depend on the
		// transient check.
		showcondition = ditem.getInsertbuttonshowcondition();
		if(!"false".equalsIgnoreCase(showcondition)) {
			// 追加ボタンの表示条件のチェック開始
			if(isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlInsertCondition(ditem, pmodel, this.presentation);
				if(StringUtils.isNotBlank(methodname)) {
					addBtn.append("<c:if test=\"");
					addBtn.append("${jfc:buttonControl_conditionMulti");
					addBtn.append("(pageContext.request,'").append(smodel.getId()).append("'");
					addBtn.append(",'").append(pmodel.getId()).append("'");
					addBtn.append(",'").append(methodname).append("'");
					addBtn.append(",__position.index");
					addBtn.append(")==true");
					addBtn.append("}");
					addBtn.append("\">");
					
					outoutIfClauseInsert = true;
				}
			}

			//親に maxOccursがあれば「追加」ボタンに disabled を設定する。
			String parentname = getParentName();
			// Parent item from smodel, used only to decide whether the insert button gets the
			// disabled flag.
			Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

			String insertbuttonlabel = ditem.getInsertbuttonlabel();
			// A label containing an EL expression is not made into a resource, so rkey stays null.
			// rkey is reassigned by the remove block below, and the block key at the end uses
			// whichever value was set last.
			if(insertbuttonlabel != null && insertbuttonlabel.length() != 0) {
				// getInsertbuttonlabelにEL式が指定される可能性があるので、EL式部分はリソース化しない。
				if(!isIncludeELExpr(insertbuttonlabel)) {
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".insertbutton", insertbuttonlabel);
					JFCAppResourceGenerator.put(rkey, insertbuttonlabel);
				}
			} else{
				rkey = "__jfc_common.link.button.insert";
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("e.target.form.SENDACTION.name='action_Add_");
			// The index is "a:" plus the current row count, so on row 2 the action becomes
			// action_Add_... with index a:2. The header add button uses the list length plus 1
			// instead.
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "[a:"));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('" + addScrollPosition.toString() + "');");

			String enterKeyAction = (ditem!=null)?ditem.getEnterKeyAction():null;

			addBtn.append("<button data-dojo-type=\"dijit/form/Button\" type=\"submit\"");

			addBtn.append(" id=\"").append(addElementId.toString()).append("\"");
			addBtn.append(" name=\"").append(addElementId.toString()).append("\"");

			addBtn.append(" data-dojo-props=\"onClick: function(e) {").append(onclickCode.toString()).append("}");
			addBtn.append(",");
			// 最大数チェック
			if(parentsmitem != null && parentsmitem.getMaxOccurs() > 0){
				// Reads the page variable disabled, which is set by the max-count check in
				// gStartElement_additional_rule_autokey under the same parent maxOccurs condition.
				addBtn.append(" disabled: ${disabled}");
				addBtn.append(",");
			}
			// Icon-only plus button. The label resolved into rkey is not shown on the button.
			addBtn.append(" iconClass:'imagePlus', showLabel:false\">");

			addBtn.append("</button>");

			if(outoutIfClauseInsert) {
				addBtn.append("</c:if>");
			}

		}


		// 削除ボタン
		StringBuilder removeBtn = new StringBuilder();
		StringBuilder removeElementId = new StringBuilder("btnRemove_");
		removeElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		removeElementId.append("${__position.count}");
		removeElementId.append(convertJavaVariableString("]"));

		StringBuilder removeScrollPosition = new StringBuilder();
		removeScrollPosition.append("btnRemove_");
		removeScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		// The scroll target is the previous row, so after row 3 is removed the page scrolls to the
		// remove button of row 2.
		removeScrollPosition.append("${__position.count-1}");
		removeScrollPosition.append(convertJavaVariableString("]"));

		// 記述のない場合は表示する。option.
		showcondition = ditem.getRemovebuttonshowcondition();

		// 削除ボタンの表示条件のチェック開始
		boolean outoutIfClauseRemove = false;

		if(!"false".equalsIgnoreCase(showcondition)) {
			if(isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlRemoveCondition(ditem, pmodel, this.presentation);
				if(StringUtils.isNotBlank(methodname)) {
					removeBtn.append("<c:if test=\"");
					removeBtn.append("${jfc:buttonControl_conditionMulti");
					removeBtn.append("(pageContext.request,'").append(smodel.getId()).append("'");
					removeBtn.append(",'").append(pmodel.getId()).append("'");
					removeBtn.append(",'").append(methodname).append("'");
					removeBtn.append(",__position.index");
					removeBtn.append(")==true");
					removeBtn.append("}");
					removeBtn.append("\">");

					outoutIfClauseRemove = true;
				}
			}

			// Reset so that the insert button's key does not carry over when no remove label
			// resource is created.
			rkey = null;
			String removebuttonlabel = ditem.getRemovebuttonlabel();
			if(removebuttonlabel != null && removebuttonlabel.length() != 0) {
				// getRemovebuttonlabelにEL式が指定される可能性があるので、EL式部分はリソース化しない。
				if(!isIncludeELExpr(removebuttonlabel)) {
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".removebutton", removebuttonlabel);
					JFCAppResourceGenerator.put(rkey, removebuttonlabel);
				}
			} else{
				rkey = "__jfc_common.link.button.remove";
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("e.target.form.SENDACTION.name='action_Remove_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('" + removeScrollPosition.toString() + "');");

			String enterKeyAction = (ditem!=null)?ditem.getEnterKeyAction():null;

			removeBtn.append("<button data-dojo-type=\"dijit/form/Button\" type=\"submit\"");

			removeBtn.append(" id=\"").append(removeElementId.toString()).append("\"");
			removeBtn.append(" name=\"").append(removeElementId.toString()).append("\"");

			removeBtn.append(" data-dojo-props=\"onClick: function(e) {").append(onclickCode.toString()).append("}");
			removeBtn.append(",");
			// Icon-only minus button; as with insert, the label resource is not displayed.
			removeBtn.append(" iconClass:'imageMinus', showLabel:false\">");

			removeBtn.append("</button>");

			if(outoutIfClauseRemove) {
				removeBtn.append("</c:if>");
			}
		}

		// The span is written only when an insert or remove button exists.
		if(addBtn.length() > 0 || removeBtn.length() > 0) {
			sb0.append("<span style=\"margin-top:2px;\">");
			if(addBtn.length() > 0) {
				sb0.append(addBtn);
			}

			if(removeBtn.length() > 0) {
				sb0.append(removeBtn);
			}
			sb0.append("</span>");
		}

		if(notNullFlag){
			sb0.append("</c:if>");
		}

		if(control != null){
			if("readonly".equals(control.getType())){
				sb0.append("</c:if>");
			}
		}

		// Same routing as in the clear rule. The key ends with the last rkey assigned, which is
		// the remove button's key when that block ran.
		if(tplman == null) {
			insertWagbyBlockTag(this.getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
		}

		return;
	}


	/*
	 * ModelitemをJSTLタグに出力する
	 * @param sb JSP出力先
	 * @param ditem 画面定義(displayitem)
	 * @param ptarget ルート(ないしネスト)先 の modelitem
	 * @param pmodel 自分自身のModel
	 * @param attrMap 属性保有オブジェクト
	 * @param id IDを指定する場合。null なら ptarget (なければ ditem) の親部分を使う。
	 * @param isChildFlag 子要素かどうかのフラグ
	 */
	@Override
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Modelitem ptarget,
			Model pmodel,
			Map<String, Object> attrMap,
			String id,
			boolean isChildFlag) {

		// With no id given, the parent part of ptarget's name is used, or of ditem's name when
		// ptarget is null. If both are null the id stays null when handed to the superclass.
		if(id == null) {
			if(ptarget != null) {
				id = AppSchemaUtil.getParentPart(ptarget.getName());
			}else if (ditem != null) {
				id = AppSchemaUtil.getParentPart(ditem.getName());
			}
		}

		super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);

		return;
	}

	/*
	 * 要素終了後のJSTL生成処理。構造に沿って終了する。
	 * @param sb JSP出力先
	 */
	@Override
	protected void gAfterContent(StringBuilder sb) {

		// The closing forEach and, when fieldsets are used, the matching otherwise, choose and div
		// tags are written only without a template. The hidden and logon endings are handled by
		// gHiddenIfEnd in both cases.
		if(tplman == null) {
			sb.append(comment("gAfterContent"));

			// JSTLタグ終了部分
			sb.append("</c:forEach>");

			if(useFieldSetFlagInModel) {
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");

				sb.append("</div>");
			}
		}

		this.gHiddenIfEnd(sb);

		return;
	}

	/**
	 * 項目の <if>終了タグを出力する(multiple)
	 * @param sb 出力先の StringBuilder
	 */
	protected void gHiddenIfEnd(StringBuilder sb) {

		// The parent is looked up in pmodel here, whereas the button methods look it up in smodel.
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		if(pitem != null) {
			// Model上の親要素modelitemの処理
			Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
			// A hidden control on the parent means an earlier c:if was opened around the rows. Its
			// closing tag goes out under the ".post_control" key.
			if(control_hidden != null) {
				StringBuilder sb0 = new StringBuilder();
				sb0.append("</c:if>");

				if(tplman == null) {
					insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".post_control", sb0);
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(this.getMatchTarget() + "." + parentname + ".post_control", sb0.toString());
				}
			}

			// 最初のdisplayitemの処理
			Displayitem ditem = getFirstDisplayitem();
			if(ditem != null) {
				// 行コンテナの終了記述
				JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
				// When the logon component has no closing part, because getAfterPart returns null
				// or an empty string, nothing is written for ".post_iflogon".
				String jcl_src1 = jcl.getAfterPart("");
				if(jcl_src1 != null && jcl_src1.length() > 0) {

					StringBuilder _sb0 = new StringBuilder();
					_sb0.append(jcl_src1);

					if(tplman == null) {
						insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".post_iflogon", _sb0);
						sb.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(this.getMatchTarget() + "." + parentname + ".post_iflogon", _sb0.toString());
					}
				}
			}
		} else {
			// When the parent name is not found, only an error is logged and no closing tags are
			// produced.
			logger.error("[Internal Error] Illegal parentname, model " + pmodel.getId() + ", modelitem " + parentname
					+ " does not found.");
		}
		return;
	}

	/*
	 * 要素終了時の処理を行う
	 * @param sb JSP出力先
	 * @param attrMap 属性保有オブジェクト
	 * @param isForceOutputFlag テンプレート利用時でも出力する場合はtrue
	 */
	@Override
	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap, boolean isForceOutputFlag) {

		// With a template manager, the cell end is skipped unless the caller forces output.
		if(isForceOutputFlag == false && tplman != null) {
			return;
		}

		// A marker comment goes before the closing td of the item cell.
		sb.append(comment("gFinishElement"));

		// 処理内容に基づく項目出力部分開始
		sb.append("</td>");

		return;
	}

	/**
	 * 項目の値表示式を生成する
	 * @param ditem 画面定義(displayitem)
	 * @param mitem 末端まで含むmodelitem
	 * @return 項目の値表示式
	 */
	@Override
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		// The value expression for the row item comes from createValueOfName with no explicit
		// index.
		return createValueOfName(ditem, mitem);
	}




	/**
	 * 項目の値表示式を生成する
	 * @param ditem 画面定義(displayitem)
	 * @param mitem 末端まで含むmodelitem
	 * @param multiplemark 配列インデクス表記(${__position.count}など)
	 * @return 項目の値表示式
	 */
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem, String multiplemark) {
		// Same as above, but with the caller's index expression, such as ${__position.count}, used
		// inside the name.
		return createValueOfName(ditem, mitem, multiplemark);
	}



}
