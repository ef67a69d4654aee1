/*
 * Generates the Thymeleaf markup for an update screen's repeating container, where each element of
 * the parent array becomes one row with its own buttons. gTemplate opens an optional
 * logon-permission prefix and a hidden-condition block. gAfterActionLink then writes the header
 * add button and opens the th:each row loop, inside a th:switch that shows an empty-list table
 * when the array has no rows. gAfterContent and gHiddenIfEnd close these blocks in reverse order.
 * Per-row code adds move, insert and remove buttons (gSetAutoKey) and clear buttons whose
 * JavaScript functions are registered once per name with jsman. When tplman is set, fragments are
 * stored under keys in the template manager and the loop and fieldset blocks are not written.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Specializes the update body generator for a multi-row container; the overrides below hook into
 * the parent's generation sequence, so tags opened in one method are closed in another and must
 * stay paired.
 */
public class ThBodyGenerator_update_multi extends ThBodyGenerator_update {

	protected Logger logger = LogManager.getLogger( ThBodyGenerator_update_multi.class.getName() );

	public ThBodyGenerator_update_multi(Project project, Action action, Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	/**
	 * Set when gHeaderAppendButton writes the field_box or TitlePane div, so gAfterContent knows
	 * to close it; nothing here resets it, so it stays true for later calls on the same instance.
	 */
	private boolean isOutputDivForFieldBox = false;

	protected String getFilenamePrefix() {
		return "updateMulti";
	}

	protected boolean isChildNode(){
		return true;
	}


	/**
	 * Writes the opening wrappers: the logon-permission prefix first, then the hidden-condition
	 * block, so gHiddenIfEnd can close them in the opposite order. If the parent name does not
	 * resolve to a model item it logs and writes nothing; gHiddenIfEnd makes the same check and
	 * then skips the closing tags too.
	 */
	@Override
	protected void gTemplate(StringBuilder sb){
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		if (pitem == null) {
			logger.error("Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
			return;
		}
		// ★iflogonタグ対応
		Displayitem ditem = getFirstDisplayitem();
		if (ditem != null){
			ThComponent_ifLogon jcl = new ThComponent_ifLogon(
					ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
					ditem.getLabel(), this.idref, this);
			// A blank before-part means nothing is emitted for the logon check.
			String jcl_src0 = jcl.getBeforePart("");
			if (StringUtils.isNotBlank(jcl_src0)){
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src0);
				// Without a template manager the fragment is tagged and appended inline; with one
				// it is stored under the key <matchTarget>.<parent>.pre_iflogon and not appended
				// to sb.
				if (tplman == null){
					insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0);
					sb.append(_sb0.toString());
				} else {
					// developonlyタグ対応
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0.toString());
				}
			}
		}
		// ★親コンテナのcontrolタグのtypeが"hidden"の場合は表示条件で囲む
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control_hidden != null) {
			// Opens a th:block th:if around the whole container; the matching </th:block> is
			// written by gHiddenIfEnd.
			sb.append("<th:block th:if=\"${");
			sb.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, parentname));
			sb.append("}\">");
		}
	}

	/**
	 * Writes the header add button, then (outside template mode) opens the row loop that
	 * gAfterContent closes; with fieldsets it first opens a switch whose empty case renders a
	 * stand-alone table.
	 */
	@Override
	protected void gAfterActionLink(StringBuilder sb) {
		String parentname = getParentName();
		Modelitem contitem = AppSchemaUtil.getModelitem(parentname, smodel);
		Modelitem contiditem = AppSchemaUtil.getContainerAutokeyModelitem(parentname, smodel);
		Displayitem d_contiditem = null;
		if (contiditem != null){
			d_contiditem = AppSchemaUtil.findDisplayitem(displaymodel, contiditem.getName());
		}
		// needsShow becomes false only when the container's autokey display item has type hidden
		// and the container's default size is below 1; for example a default size of 0 suppresses
		// both the header add button and the empty-list table.
		boolean needsShow = true ;
		if (contitem != null && d_contiditem != null){
			if (d_contiditem.getType().equals("hidden")){
				if (StringUtil.intValue(contitem.getDefaultSize()) < 1){
					needsShow = false ;
				}
			}
		}

		// "ボタン追加"ボタンを追記
		if (needsShow){
			// true: the header part is only written when the first display item is an autokey
			// item.
			gHeaderAppendButton(sb, true);
		}

		// フィールドセット
		// テンプレートのタグ埋め込み時はcsslayout指定させない
		if (tplman == null){

			// th:switch="true" with a case on the array length: the first case renders when the
			// container has 0 rows, and the th:case="*" fallback holds the row loop. gAfterContent
			// closes both blocks.
			if (useFieldSetFlagInModel){

				sb.append("<th:block th:switch=\"true\">");
				sb.append("<th:block th:case=\"${#arrays.length(");
				sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(parentname));
				sb.append(") eq 0}\">");

				Displayitemgroup ditemg = getFirstDisplayitemgroup();
				Displayitem ditem = getFirstDisplayitem(ditemg);
				// The empty-list table gives the label and the add button a place to appear even
				// though th:each would render nothing.
				if (needsShow){
					// テーブルを追記する
					String label = null;
					if (ditemg != null  ) {
						label = this.getContainerLabel(ditemg, this.pmodel);
					}
					Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
					attrMap.put("class", "display_table");
					attrMap.put("width", "100%");
					attrMap.put("cellspacing", "1");
					gBeginTable(sb, createAttrMap(displaymodel, attrMap));

					String labelwidth = null;
					sb.append("<tr>");
					{
						sb.append("<th");
						if (!attrMap.keySet().contains("labelClass")){
							attrMap.put("labelClass", "display_label" );
						}
						String[] attrs = new String[]{"labelClass", "nowrap"};
						gExpandAttrMap(attrMap, attrs, sb);
						if (ditemg != null) {
							labelwidth = ditemg.getLabelwidth();
						}
						// displayitemgroupにラベル幅がなければdisplayitemの値を使う
						if (StringUtils.isBlank(labelwidth)) {
							labelwidth = ditem != null ? ditem.getLabelwidth() : null;
						}
						if (labelwidth != null && labelwidth.length() > 0) {
							sb.append(gAttrTag("width", labelwidth));
						}
						sb.append(">");
						if (StringUtils.isNotBlank(label)) {
							String rkey = createResourceKey(label);
							JFCAppResourceGenerator.put(rkey, label);
							sb.append("[[#{").append(rkey).append("}]]");
						}
						// "ボタン"表示境界を挿入
						String ditemname = ditem != null ? ditem.getName() : null ;
						Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
						Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);
						// Passes "0" as the row mark because this header cell lies outside
						// th:each, where iterStat is not defined; the null rkey lets the callee
						// choose the label.
						if (sitem != null){
							gStartElement_additional_rule_autokey(
									sb, ditem, pitem, sitem, parentname, attrMap, null,"0");
						}
						sb.append("</th>");
					}
					sb.append("<td");
					{
						Map<String, Object> _attrMap = new LinkedHashMap<String, Object>();
						setProperWidth4AttrMap(ditem, labelwidth, _attrMap);
						_attrMap.put("valueClass", "display_field_noalign");
						String[] attrs = new String[]{"valueClass", "width"};
						gExpandAttrMap(_attrMap, attrs, sb);
						sb.append(">");
					}
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");

				}

				sb.append("</th:block>");
				sb.append("<th:block th:case=\"*\">");

			}

			// Opens the row loop: each element is bound to a variable named after the container,
			// and iterStat supplies the index and count used in row-specific ids. gAfterContent
			// writes its closing tag.
			sb.append("<th:block th:each=\"")
				.append(parentname)
				.append(", iterStat :")
				.append(" ${")
				.append(convertELId(getMatchTarget()))
				.append(".")
				.append(convertELProperty(parentname))
				.append("}\">");

			setContainer2Request4getControlTypeMethod(parentname, sb);

		}

	}

	/**
	 * Opens the field box wrapper and writes the container label. The wrapper is a plain field_box
	 * div, or a TitlePane div when the group layout is titlePane or the display is foldable. It
	 * returns early when there is no first display item or, with needsCheckAutokeyRule, when that
	 * item is not an autokey item.
	 */
	protected void gHeaderAppendButton(StringBuilder sb, boolean needsCheckAutokeyRule){
		Displayitem ditem = getFirstDisplayitem();
		if (ditem == null) return;

		String ditemname = ditem.getName() ;
		Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
		Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);
		if (needsCheckAutokeyRule && ! isRule_autokey(ditem, pitem, sitem)){
			return ;
		}

		Displayitemgroup ditemg = getFirstDisplayitemgroup();
		String label = null;
		if (ditemg != null  ) {
			label = this.getContainerLabel(ditemg, this.pmodel);
		}

		// The wrapper is written only when the model uses fieldsets and the display does not use
		// tabs; only the non-template branch sets isOutputDivForFieldBox, which gAfterContent uses
		// to close the div.
		if (useFieldSetFlagInModel && ! displaymodel.getUseTab()){
			if (tplman == null){
				if ("titlePane".equals(displaymodel.getGroupLayout()) == false && ! displaymodel.getFoldable()){
					sb.append("<div class=\"field_box\">");
				} else {
					StringBuilder id = new StringBuilder();
					// The TitlePane id joins "jfc", the action type, the action idref and the
					// parent name, each with its first letter capitalized, and ends in
					// "TitlePane".
					id.append("jfc").append(StringUtils.capitalize(action.getType()));
					id.append(SourceGenerator.capFirst(action.getIdref()));
					id.append(StringUtils.capitalize(getParentName())).append("TitlePane");
					// In the TitlePane branch with a label, the th:data-dojo-props attribute is left
					// open. It is closed by the title text written below. Without a label the tag is
					// closed here.
					sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"")
						.append(label != null ? " th:data-dojo-props=\"" : ">");
				}
				isOutputDivForFieldBox = true ;
			}
			if (label != null){
				// The label is registered as a resource under a generated key and referenced
				// through a message expression instead of literal text.
				String rkey = createResourceKey(label);
				JFCAppResourceGenerator.put(rkey, label);
				String rkeyEl = wrapMessageEl(rkey);
				if (tplman == null) {
					// htmlタグ組み込みの場合、h4やspanは組み込みさせない
					if (("titlePane".equals(displaymodel.getGroupLayout()) == false && ! displaymodel.getFoldable())){
						sb.append("<h4 class=\"field_box_label\" th:text=\"").append(rkeyEl).append("\">");
					}	
					if (("titlePane".equals(displaymodel.getGroupLayout()) == false && ! displaymodel.getFoldable())){
						sb.append("</h4>");
					} else {
						// For TitlePane this finishes the th:data-dojo-props value left open
						// above, as |title: '<message>', open: true, persist: true|; open is the
						// negation of the folded flag.
						sb.append("|title: '").append(rkeyEl).append("', open: ")
						.append(! displaymodel.getFolded())
						.append(", persist: true|\">");
					}
				}
			}

		}
		if (tplman == null){
		}

	}


	@Override
	protected boolean useHeaderAppendButton(){
		return true ;
	}


	/**
	 * Reports whether a field needs extra markup after its element: true for autokey items (the
	 * add button) or for items that match the clear rule.
	 */
	@Override
	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (isRule_autokey(ditem, pitem, sitem)){
			return true ;
		}

		if (isRule_clear(ditem, pitem, sitem)){
			return true ;
		}

		return false ;
	}

	/**
	 * True only when the schema model item is autokey and getUseAutokeyitem allows it; a null
	 * sitem gives false.
	 */
	protected boolean isRule_autokey(Displayitem ditem, Modelitem pitem, Modelitem sitem){
		if (sitem != null && sitem.getAutokey()){
			if ( ! getUseAutokeyitem(ditem)){
				return false ;
			}
			return true ;
		}

		return false ;
	}

	/**
	 * autokeyの場合に"ボタン追加"ボタンを独立の行に出力する場合はfalse
	 */
	protected boolean getUseAutokeyitem(Displayitem ditem){
		return true ;
	}

	/**
	 * Emits the per-field extras: the add button for autokey items and, independently, the clear
	 * script when isRule_clear_nobutton holds, so one field may get both.
	 */
	@Override
	protected void gStartElement_additional(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap){

		if (isRule_autokey(ditem, pitem, sitem)){
			gStartElement_additional_rule_autokey(
					sb, ditem, pitem, sitem, id, attrMap);
		}

		if (isRule_clear_nobutton(ditem, pitem, sitem)){
			gStartElement_additional_script_clear(
					sb, ditem, pitem, sitem, id, attrMap);
		}

	}

	/**
	 * Row-level form: passes ${iterStat.count} so the button id carries the current 1-based row
	 * number.
	 */
	protected void gStartElement_additional_rule_autokey(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap){
		String rkey = null ;
		String multiplemark_outer = "${iterStat.count}" ;
		gStartElement_additional_rule_autokey(
				sb, ditem, pitem, sitem, id, attrMap, rkey, multiplemark_outer);
	}

	/**
	 * Writes the add button, wrapped in an optional readonly th:if (outer) and an optional
	 * show-condition th:if (inner), which are closed in reverse order at the end. Nothing is
	 * written when the container id item's addbuttonshowcondition is "false". The name of sitem
	 * must contain "/", since the text before it is used as the container node name.
	 */
	protected void gStartElement_additional_rule_autokey(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap,
		String rkey, String multiplemark_outer){

		Modelitem container_id = AppSchemaUtil.getContainerIdItem(sitem, this.smodel);
		Displayitem container_ditem = AppSchemaUtil.getDisplayitem(container_id.getName(), presentation);

		String showcondition = container_ditem.getAddbuttonshowcondition();
		if ("false".equalsIgnoreCase(showcondition)) {
			return;
		}

		String parentname = getParentName();
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

		String nodename = sitem.getName().substring(0, sitem.getName().indexOf("/"));
		StringBuilder sb0 = new StringBuilder();

		// The passed id is replaced by the match target, so button ids and actions are rooted
		// there regardless of the caller's id.
		id = getMatchTarget();
		//★制御対応　追加ボタンを制御
		Modelitem _pitem = AppSchemaUtil.getModelitem(nodename, this.pmodel);
		Control control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);

		// rkeyのデフォルトメッセージをここで設定
		if (rkey == null) {
			String addbuttonlabel = ditem.getAddbuttonlabel();
			if (StringUtils.isBlank(addbuttonlabel)) {
				rkey = "__jfc_common.link.button.add";
			} else {
				rkey = createResourceKey(AppSchemaUtil.getChildPart(sitem.getName()) + ".addbutton", addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}


		//th:if beginタグ挿入
		if (control != null) {
			sb0.append("<th:block th:if=\"${");
			sb0.append(convertELId(nodename));
			sb0.append(".controlType ne 'readonly'}\">");
		}

		boolean outputIfClauseAdd = false;
		// When the show condition names a method, the button renders only if
		// #jfc.buttonControl_conditionMulti approves it for this row index.
		if (isValidShowcondition(showcondition)) {
			String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(container_ditem, this.pmodel,
					this.presentation);
			if (StringUtils.isNotBlank(methodname)) {
				sb0.append("<th:block th:if=\"${#jfc.buttonControl_conditionMulti");
				sb0.append("(#request,'").append(smodel.getId()).append("','").append(pmodel.getId()).append("','")
						.append(methodname).append("', iterStat.index");
				sb0.append(")}\">");
				outputIfClauseAdd = true;

			}
		}

		StringBuilder elementId = new StringBuilder();
		elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		elementId.append(convertJavaVariableString("[")).append(multiplemark_outer).append(convertJavaVariableString("]"));

		// The scroll target after adding depends on the label key. The default add key scrolls to
		// button 1, addlast to one past the current length (3 rows give 4), and any other key to
		// the next row (row 2 gives 3).
		String nextMultipleMark;
		if ("__jfc_common.link.button.add".equals(rkey)) {
			nextMultipleMark = "1";
		} else if ("__jfc_common.link.button.addlast".equals(rkey)) {
			nextMultipleMark = "${#arrays.length(" + id + "." + convertELProperty(nodename) + ") + 1}";
		} else {
			nextMultipleMark = "${iterStat.count + 1}";
		}
		StringBuilder nextElementId = new StringBuilder();
		nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		nextElementId.append(convertJavaVariableString("[")).append(nextMultipleMark).append(convertJavaVariableString("]"));

		// The submitted action carries the container path and a position of the current array
		// length + 1; with 2 rows the expression evaluates to 3.
		StringBuilder onclickCode = new StringBuilder();
		onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
		onclickCode.append(convertJavaVariableString(id + "/" + nodename + "[")).append(convertJavaVariableString("a:"))
				.append("${#arrays.length(")
				.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(getParentName()))
				.append(") + 1}").append(convertJavaVariableString("]")).append("', true);");
		onclickCode.append("setScrollPosition('").append(nextElementId.toString()).append("');");

		String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

		WidgetProps<CommonProps> widgetProps = new CommonProps().setId(elementId.toString()).setLabel(wrapMessageEl(rkey))
				.setOnClick(onclickCode.toString());

		// A global button tab index of -1 takes the button out of tab order; otherwise the display
		// item's tabindex is used.
		if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1){
			widgetProps.setTabIndex(-1);
		} else {
			widgetProps.setTabIndex(ditem.getTabindex());
		}

		if (StringUtils.isNotBlank(enterKeyAction)) {
			widgetProps.setEnterKeyAction(enterKeyAction);
		}

		// With maxOccurs 5 the disabled expression is ${#arrays.length(<target>.<parent>) ge 5},
		// so the button is disabled once five rows exist; a maxOccurs of 0 or less sets no limit.
		if (parentsmitem.getMaxOccurs() > 0) {
			StringBuilder disabled = new StringBuilder();
			disabled.append("${#arrays.length(").append(convertELId(getMatchTarget())).append(".")
					.append(convertELProperty(parentname)).append(") ge ").append(parentsmitem.getMaxOccurs()).append("}");
			widgetProps.setDisabled(disabled.toString());
		}

		Widget button = new Button(widgetProps);
		sb0.append(button);

		if (outputIfClauseAdd) {
			sb0.append("</th:block>");
		}

		if (control != null) {
			sb0.append("</th:block>");
		}

		sb.append(sb0.toString());
	}


	/**
	 * Writes a clear button for a child field and registers the matching doClear JavaScript
	 * function. Nothing is written when the name has no child part, when the clear rule fails, or
	 * when the item has no relation.
	 */
	@Override
	protected void gStartElement_additional_rule_clear(
			StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap){
		if ( ! AppSchemaUtil.hasChildPart(sitem.getName()) ){
			return ;
		}

		if (! isRule_clear(ditem, pitem, sitem)){
			return ;
		}

		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null){
			return ;
		}

		StringBuilder sb0 = new StringBuilder();

		String type = AppSchemaUtil.getRelationType(relation, this.project);
		// "check" relations are handled as "checkbox" from here on.
		if ("check".equals(type)){
			type = "checkbox" ;
		}

		// 多重選択対応
		String labelid = "";
		// labelid starts with the match target in both branches; id falls back to the match target
		// when null and is used later for the readonly test and for referenced item names.
		if (id == null){
			id = this.getMatchTarget();
		} else {
			labelid = convertJavaVariableString(this.getMatchTarget() + "/");
		}
		String name = sitem.getName().substring(0, sitem.getName().indexOf("/"));
		String childname = sitem.getName().substring(sitem.getName().indexOf("/")+1);
		// The fragment " + i + " closes and reopens a JavaScript string literal, so inside the
		// generated function the row comes from its parameter i rather than a fixed number.
		labelid = labelid +
			("".equals(labelid) ? convertJavaVariableString(id + "/") : "") +
			name  +
			convertJavaVariableString("[") + "\" + i + \"" +
			convertJavaVariableString("]/") +
			childname;

		// o_labelid keeps the id without the type-specific suffix, for building the ids of
		// referenced items.
		String o_labelid = labelid;

		// Radio and search fields point at the [1]/@id element; checkboxes only get an opening
		// bracket.
		if ("radio".equals(type) || "search".equals(type)){
			labelid += convertJavaVariableString("[1]/@id");
		} else if ("checkbox".equals(type)){
			labelid += convertJavaVariableString("[");
		}
		//★制御対応　クリアボタンを制御
		//containerタグのtypeが"readonly"の場合、pidなら自身、contidなら親のcontainerタグを見る
		boolean readOnlyFlag = false ;
		boolean readOnlyInContainerFlag = false ;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null){
			readOnlyFlag = true ;
		} else {
			Modelitem _pitem = AppSchemaUtil.getContainerItem(pitem, this.pmodel);
			if (_pitem != null){
				control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
				if (control != null){
					readOnlyInContainerFlag = true ;
				}
			}
		}
		// When the field itself is readonly, the test reads the first element's controlType and
		// first guards against an empty list. When the enclosing container is readonly, the test
		// reads the container object directly.
		if (readOnlyFlag || readOnlyInContainerFlag){
			sb0.append("<th:block th:if=\"${");
			// ● デフォルト設定サイズが0より大きい時に、リストが0個のときはコントロールタグが処理されないため対応
			if ( ! readOnlyInContainerFlag){
				sb0.append("!#arrays.isEmpty(").append(convertELId(id)).append(".").append(convertELProperty(childname)).append(") and ");
			}
			sb0.append(convertELId(id));
			if ( ! readOnlyInContainerFlag){
				sb0.append(".").append(convertELProperty(childname)).append("[0]");
			}
			sb0.append(".controlType ne 'readonly'}\">");
		}

		String rkey = null ;
		boolean useDefaultImage = false ;
		String clearbuttonlabel = (ditem != null ? ditem.getClearbuttonlabel() : "");
		// A label of __jfc_clearicon selects an icon button with no text resource, so rkey stays
		// null. An empty or null label, including a null ditem, uses the common clear key; any
		// other label gets a generated key.
		if ("__jfc_clearicon".equals(clearbuttonlabel)){
			useDefaultImage = true ;
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0){
			rkey = "__jfc_common.link.button.clear";
		} else {
			rkey = createResourceKey(AppSchemaUtil.getChildPart(sitem.getName()) + ".clearbutton", clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}

		// クリアボタンのJavaScriptクリア処理を全ページで共通化
		String clearId = "Clear" + JavaSourceGenerator.capFirst(name) + JavaSourceGenerator.capFirst(childname);
		String functionName = "do" + clearId ;

		// クリアボタンクリック時にContentを更新するかどうかの判定
		boolean needsReload = false;
		// Choice-like fields need a server round trip when their onchange handler submits or when
		// other items are restricted by this one.
		if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
			String _onchange = this.thgen_ditem.gSetOnChangeEvent(ditem);
			if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
				needsReload = true;
			}
			if (!needsReload) {
				Modelitem[] _targetitems = AppSchemaUtil.getModelitem_InRestrict(this.smodel, sitem);
				if (_targetitems != null && _targetitems.length > 0) {
					needsReload = true;
				}
			}
		}

		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(addSpecialIdentifier("btnClear_" + AppSchemaUtil.createNameAttribute_th_header(ditem.getName(), pmodel)))));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement("btnClear_" + AppSchemaUtil.createNameAttribute_th_header(ditem.getName(), pmodel))));
		sb0.append(gAttrTag("type", "button"));
		StringBuilder onClickCode = new StringBuilder();
		// チェックボタンの場合はクリアコード（doClearCheckXXX）を挿入しない
		if( ! AppSchemaUtil.isUseAllCheckButton(ditem, type)){
			// クリアボタンのクリックイベント
			onClickCode.append("var changeelem = ").append(functionName).append("(this.valueNode.form, ");
			// Passes the 1-based row number as the generated function's i.
			onClickCode.append("${iterStat.count}");
			onClickCode.append(");");
		}

		boolean useConditionControl = AppSchemaUtil.hasConditionControl(this.smodel, this.pmodel);
		// In the reload case the button sets SENDACTION to action_Clear<Name><Child> and submits
		// the form. Otherwise the content around changeelem is refreshed in place with a
		// btnClear=<Name>_<row> parameter.
		if ( (! AppSchemaUtil.isUseAllCheckButton(ditem, type))
				&& (AppSchemaUtil.needsReload(this.project, this.smodel, sitem) || needsReload || useConditionControl)) {
			onClickCode.append("setScrollPosition(this.id);").append("this.valueNode.form.SENDACTION.name='action_").append(clearId)
					.append("';").append("buttonOff();this.valueNode.form.submit();");
		} else if ( ! AppSchemaUtil.isUseAllCheckButton(ditem, type)){
			onClickCode.append("if (changeelem != null) updateContent(null, changeelem").append(", 'btnClear=")
					.append(JavaSourceGenerator.capFirst(name)).append("_").append("${iterStat.count}").append("'").append(");");
		}

		if (onClickCode.length() > 0){
			sb0.append(gAttrTag("th:attr", "onclick=" + getThLiteralReplacement(onClickCode.toString())));
		}

		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			if ( ! AppSchemaUtil.isUseAllCheckButton(ditem, type)){
				sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			} else {
				sb0.append(gAttrTag("iconClass",  "dijitCheckBoxIcon"));
			}
			sb0.append(gAttrTag("showLabel", "false"));
		}
		// Clear buttons are always kept out of tab order.
		sb0.append(" tabIndex=\"-1\"") ;
		if (!useDefaultImage) {
			sb0.append(" th:text=\"#{").append(rkey).append("}\"");
		}
		sb0.append(">");
		sb0.append("</button>");
		sb0.append("</span>");

		if (readOnlyFlag || readOnlyInContainerFlag) {
			sb0.append("</th:block>");
		}
		// generate doClearXXX function

		// 重複出力対象の振り分け
		if( ! jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			String vname = name + convertJavaVariableString("[") + "\" + i + \"" +
			convertJavaVariableString("]/") + childname;
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			String content = null ;
			if (copyRolecontent != null){
				content = copyRolecontent ;
			} else {
				content = createNameAttributeValue_content(this.getMatchTarget(), vname);
			}

			// 参照関係にある項目の変数を生成
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
			List<String> refList = null ;
			List<String> refClearList = null ;
			// Referenced items that are child items too are cleared by calling their own doClear
			// function (collected in refClearList); others are cleared through label ids built
			// from o_labelid.
			if (refitems != null){
				refList = new ArrayList<String>();
				refClearList = new ArrayList<String>();
				for (int k=0 ; k<refitems.length ; k++){
					String _ref_name = refitems[k].getName().substring(0, refitems[k].getName().indexOf("/"));
					String _vname = null ;
					if (AppSchemaUtil.hasChildPart(sitem.getName())
							&& AppSchemaUtil.hasChildPart(refitems[k].getName())) {
						_vname = "" ;
						refClearList.add(refitems[k].getName());
					} else {
						_vname = createNameAttributeValue(id, _ref_name);
						_vname = _vname + convertJavaVariableString("[") + "\" + i + \"" +
						convertJavaVariableString("]/") + childname;
					}
					String _ref_labelid = o_labelid + _vname ;
					refList.add(_ref_labelid);
				}
			}

			TabBuffer __sb = new TabBuffer();
			// Writes the function without its closing return, so calls for nested references can
			// be appended inside it first.
			gJavaScript_doClearWithoutReturn(__sb, labelid, type, functionName, content, refList);

			StringBuilder addCodeBuf = new StringBuilder();
			if (refClearList != null && refClearList.size() > 0){
				for(String refclearitemname : refClearList){
					String a_functionName = "doClear" +
					JavaSourceGenerator.capFirst(name) +
					JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(refclearitemname));
					// Each nested reference call passes the same form and row (f, i), and its own
					// doClear function is generated into addCodeBuf to follow the main one.
					__sb.indent();
					__sb.append(a_functionName + "(f,i);");
					__sb.cr();
					Modelitem a_item = AppSchemaUtil.getModelitem(refclearitemname, this.smodel);
					Relation a_relation = AppSchemaUtil.getRelationTypeIsRef(a_item);
					if (a_relation == null){
						return ;
					}
					String a_vname = name + convertJavaVariableString("[") + "\" + i + \"" +
					convertJavaVariableString("]/") + AppSchemaUtil.getChildPart(refclearitemname);
					String a_labelid = convertJavaVariableString(this.pmodel.getId() + "/") + a_vname +
					convertJavaVariableString("[1]/@id");
					String a_content = createNameAttributeValue_content(this.pmodel.getId(), a_vname);
					List<String> a_refList = new ArrayList<String>() ;
					a_refList.add(convertJavaVariableString(this.pmodel.getId() + "/") + a_vname);

					String addJsCode = gJavaScript_doClear(a_labelid, "search", a_functionName, a_content, a_refList);
					addCodeBuf.append(addJsCode);
				}
			}

			// Finishes the main function: it returns changeelem, which the button's onclick hands
			// to updateContent.
			__sb.indent();
			__sb.append("return changeelem;");
			__sb.cr();
			__sb.back();
			__sb.append("}");
			__sb.cr();

			// 内包しているテーブル構造時の処理を追記
			String jsCode = __sb.toString() + CR +	addCodeBuf.toString();
			// Registered under labelid and the function name; the nested functions follow in the
			// same code block.
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}

		// Inline output is tagged with <target>.<item>.<rkey>; in template mode the same key
		// stores the fragment in tplman.
		if (tplman== null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
		}
	}

	@Override
	protected boolean gJavaScript_doClear_inContainer(){
		return true;
	}

	/**
	 * ★"autokey"修飾詞の属性組み込み
	 * @param id
	 * @param mitem
	 * @param sb
	 */
	@Override
	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem, Control control, StringBuilder sb) {
		// Row buttons are written only for autokey items, and only when the display model enables
		// the multiple add or the multiple remove buttons.
		if (!mitem.getAutokey()){
			return;
		}

		//★追加・削除ボタン表示なしは何も出力させない
		if ( ! displaymodel.getMultipleAddButton() && ! displaymodel.getMultipleRemoveButton()){
			return ;
		}

		StringBuilder sb0 = new StringBuilder();

		// 必須チェックの有無確認（※簡単なチェックのみ）
		final boolean notNullFlag;
		{
			boolean _notNullFlag = false;
			if (_pitem != null) {
				IModelitemChoice[] pimic = _pitem.getContent();
				if (pimic != null) {
					for (int i = 0; i < pimic.length; i++) {
						if (pimic[i] instanceof Notnull) {
							if (!(((Notnull)pimic[i]).getWarning())) {
								_notNullFlag = true;
								break;
							}
						}
					}
				}
			}
			notNullFlag = _notNullFlag;
		}

		String showcondition = null;

		// ★制御対応　iconボタン追加・削除ボタンを制御
		//containerタグのtypeが"readonly"の場合
		if (control != null && "readonly".equals(control.getType())) {
			sb0.append("<th:block th:if=\"${");
			sb0.append(convertELId(pname));
			sb0.append(".controlType ne 'readonly'}\">");
		}

		// ★『一時項目』時コンテナの入れ替えボタン非表示
		boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(mitem, smodel);

		//移動ボタン
		StringBuilder mvUp = new StringBuilder();
		// Ids use the 1-based row number, so the third row gets btnMoveUp_ followed by the
		// converted <id>/<pname>[3]. The scroll target repeats this id so the page returns to the
		// clicked button.
		StringBuilder moveUpElementId = new StringBuilder("btnMoveUp_");
		moveUpElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpElementId.append("${iterStat.count}");
		moveUpElementId.append(convertJavaVariableString("]"));

		StringBuilder moveUpScrollPosition = new StringBuilder();
		moveUpScrollPosition.append("btnMoveUp_");
		moveUpScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpScrollPosition.append("${iterStat.count}");
		moveUpScrollPosition.append(convertJavaVariableString("]"));

		// 移動ボタン表示制御のメソッド対応
		showcondition = ditem.getMovebuttonshowcondition();
		boolean outputIfClauseMoveup = false;
		// Move up and move down share movebuttonshowcondition and the same condition method, so
		// both are shown or both are hidden.
		if (!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, this.pmodel,
						this.presentation);
				if (StringUtils.isNotBlank(methodname)) {
					mvUp.append("<th:block th:if=\"${#jfc.buttonControl_conditionMulti");
					mvUp.append("(#request,'").append(smodel.getId()).append("','").append(pmodel.getId()).append("','")
							.append(methodname).append("', iterStat.index");
					mvUp.append(")}\">");
					outputIfClauseMoveup = true;
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			// Move buttons are image inputs, which submit their form when clicked; the onclick
			// only sets SENDACTION to the move action with the row path and records the scroll
			// target.
			onclickCode.append("SENDACTION.name='action_MoveUp_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${iterStat.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('").append(moveUpScrollPosition.toString()).append("');");

			WidgetProps<CommonProps> widgetProps = new CommonProps().setId(moveUpElementId.toString()).setType("image")
					.setSrc("img/sortmarkNormal.png").setTabIndex(-1).setOnClick(onclickCode.toString());

			mvUp.append(new Input(widgetProps));

			if (outputIfClauseMoveup) {
				mvUp.append("</th:block>");
			}

		}

		StringBuilder mvDown = new StringBuilder();
		StringBuilder moveDownElementId = new StringBuilder("btnMoveDown_");
		moveDownElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownElementId.append("${iterStat.count}");
		moveDownElementId.append(convertJavaVariableString("]"));

		StringBuilder moveDownScrollPosition = new StringBuilder();
		moveDownScrollPosition.append("btnMoveDown_");
		moveDownScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownScrollPosition.append("${iterStat.count}");
		moveDownScrollPosition.append(convertJavaVariableString("]"));

		showcondition = ditem.getMovebuttonshowcondition();
		boolean outputIfClauseMoveDown = false;
		if (!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, this.pmodel,
						this.presentation);
				if (StringUtils.isNotBlank(methodname)) {
					mvDown.append("<th:block th:if=\"${#jfc.buttonControl_conditionMulti");
					mvDown.append("(#request,'").append(smodel.getId()).append("','").append(pmodel.getId()).append("','")
							.append(methodname).append("', iterStat.index");
					mvDown.append(")}\">");
					outputIfClauseMoveDown = true;
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("SENDACTION.name='action_MoveDown_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${iterStat.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");
			onclickCode.append("setScrollPosition('" + moveDownScrollPosition.toString() + "');");

			WidgetProps<CommonProps> widgetProps = new CommonProps().setId(moveDownElementId.toString()).setType("image")
					.setSrc("img/sortmarkReverse.png").setTabIndex(-1).setOnClick(onclickCode.toString());

			mvDown.append(new Input(widgetProps));
			if (outputIfClauseMoveDown) {
				mvDown.append("</th:block>");
			}

		}

		// The 16px column div is written only when at least one move button was produced.
		if (!(mvUp.length() > 0 || mvDown.length() > 0)) {
			// ボタンフレーム削除
		} else {
			sb0.append("<div style=\"margin-right: 4px; width: 16px;\">");
			if (mvUp.length() > 0) {
				sb0.append(mvUp);
			}
			if (mvDown.length() > 0) {
				sb0.append(mvDown);
			}
			sb0.append("</div>");
		}

		String rkey = null; // プロジェクト別ボタンラベル変更対応

		// 追加
		StringBuilder addBtn = new StringBuilder();
		StringBuilder addElementId = new StringBuilder("btnInsert_");
		addElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		addElementId.append("${iterStat.count}");
		addElementId.append(convertJavaVariableString("]"));

		StringBuilder addScrollPosition = new StringBuilder();
		addScrollPosition.append("btnInsert_");
		addScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		addScrollPosition.append("${iterStat.count}");
		addScrollPosition.append(convertJavaVariableString("]"));
	
		boolean outputIfClauseInsert = false;
		showcondition = ditem.getInsertbuttonshowcondition();
		if (!"false".equalsIgnoreCase(showcondition)) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlInsertCondition(ditem, this.pmodel,
						this.presentation);
				if (StringUtils.isNotBlank(methodname)) {
					addBtn.append("<th:block th:if=\"${#jfc.buttonControl_conditionMulti");
					addBtn.append("(#request,'").append(smodel.getId()).append("','").append(pmodel.getId()).append("','")
							.append(methodname).append("', iterStat.index");
					addBtn.append(")}\">");
					outputIfClauseInsert = true;
				}
			}

			String parentname = getParentName();
			Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
			String insertbuttonlabel = ditem.getInsertbuttonlabel();
			// An empty insert label uses the common insert key; a label holding an EL expression
			// gets no resource key, so rkey stays null.
			if (insertbuttonlabel == null || insertbuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.insert";
			} else {
				if (!isIncludeELExpr(insertbuttonlabel)) {
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".insertbutton",
							insertbuttonlabel);
					JFCAppResourceGenerator.put(rkey, insertbuttonlabel);
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
			// The insert action uses a:<row> with the clicked row number, where the header add
			// button uses the array length + 1.
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "[a:"))
					.append("${iterStat.count}");
			onclickCode.append(convertJavaVariableString("]")).append("', true);");
			onclickCode.append("setScrollPosition('").append(addScrollPosition.toString()).append("');");

			String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

			WidgetProps<CommonProps> widgetProps = new CommonProps().setId(addElementId.toString())
					.setLabel(wrapMessageEl(rkey)).setStyle("margin: 0;").setOnClick(onclickCode.toString());

			if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1){
				widgetProps.setTabIndex(-1);
			} else {
				widgetProps.setTabIndex(ditem.getTabindex());
			}

			if (StringUtils.isNotBlank(enterKeyAction)) {
				widgetProps.setEnterKeyAction(enterKeyAction);
			}

			if (parentsmitem.getMaxOccurs() > 0) {
				StringBuilder disabled = new StringBuilder();
				disabled.append("${#arrays.length(").append(convertELId(getMatchTarget())).append(".")
						.append(convertELProperty(parentname)).append(") ge ").append(parentsmitem.getMaxOccurs()).append("}");
				widgetProps.setDisabled(disabled.toString());
			}

			Widget button = new Button(widgetProps);
			addBtn.append(button);

			if (outputIfClauseInsert) {
				addBtn.append("</th:block>");
			}

		}

		// 削除
		StringBuilder removeBtn = new StringBuilder();
		StringBuilder removeElementId = new StringBuilder("btnRemove_");
		removeElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		removeElementId.append("${iterStat.count}");
		removeElementId.append(convertJavaVariableString("]"));

		StringBuilder removeScrollPosition = new StringBuilder();
		removeScrollPosition.append("btnRemove_");
		removeScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		// Scrolls to the previous row's remove button (row 3 gives btnRemove_…[2]), because the
		// clicked row is gone after removal.
		removeScrollPosition.append("${iterStat.count - 1}");
		removeScrollPosition.append(convertJavaVariableString("]"));

		boolean outputIfClauseRemove = false;
		showcondition = ditem.getRemovebuttonshowcondition();
		if (!"false".equalsIgnoreCase(showcondition)) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlRemoveCondition(ditem, this.pmodel,
						this.presentation);
				if (StringUtils.isNotBlank(methodname)) {
					removeBtn.append("<th:block th:if=\"${#jfc.buttonControl_conditionMulti");
					removeBtn.append("(#request,'").append(smodel.getId()).append("','").append(pmodel.getId()).append("','")
							.append(methodname).append("', iterStat.index");
					removeBtn.append(")}\">");
					outputIfClauseRemove = true;
				}
			}

			// rkeyのデフォルトメッセージをここで設定
			rkey = null;
			String removebuttonlabel = ditem.getRemovebuttonlabel();
			if (removebuttonlabel == null || removebuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.remove";
			} else {
				if (!isIncludeELExpr(removebuttonlabel)) {
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".removebutton",
							removebuttonlabel);
					JFCAppResourceGenerator.put(rkey, removebuttonlabel);
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Remove_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${iterStat.count}");
			onclickCode.append(convertJavaVariableString("]")).append("', true);");
			onclickCode.append("setScrollPosition('").append(removeScrollPosition.toString()).append("');");

			String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

			WidgetProps<CommonProps> widgetProps = new CommonProps().setId(removeElementId.toString())
					.setLabel(wrapMessageEl(rkey)).setStyle("margin: 0;").setOnClick(onclickCode.toString());

			if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1) {
				widgetProps.setTabIndex(-1);
			} else {
				widgetProps.setTabIndex(ditem.getTabindex());
			}

			if (StringUtils.isNotBlank(enterKeyAction)) {
				widgetProps.setEnterKeyAction(enterKeyAction);
			}

			Widget button = new Button(widgetProps);
			removeBtn.append(button);

			if (outputIfClauseRemove) {
				removeBtn.append("</th:block>");
			}

		}

		// Insert and remove share one nowrap div, written only when either button exists.
		if (!(addBtn.length() > 0 || removeBtn.length() > 0)) {
			// ボタンフレーム削除
		} else {
			//★制御対応
			sb0.append("<div style=\"white-space: nowrap;\">");
			if (addBtn.length() > 0) {
				sb0.append(addBtn);
			}
			if (removeBtn.length() > 0) {
				sb0.append(removeBtn);
			}
			sb0.append("</div>");
			sb0.append("<!--BEGIN_IGNORE_INDENT-->");

			sb0.append("<!--END_IGNORE_INDENT-->");
		}

		// Closes the readonly wrapper opened at the start of this method.
		if (control != null && "readonly".equals(control.getType())) {
			sb0.append("</th:block>");
		}
		sb.append(sb0.toString());

	}

	/**
	 * When no id is given, it is taken from the parent part of the target model item's name, or of
	 * the display item's name when there is no target, so child items resolve under their
	 * container.
	 */
	@Override
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Modelitem ptarget, Model pmodel, Map<String, Object> attrMap, String id, boolean isChildFlag){
		if (id == null){
			if (ptarget != null){
				//★子タグ分含有対応 データモデルは親名称までを取得
				id = AppSchemaUtil.getParentPart(ptarget.getName());
			} else if (ditem != null) {
				id = AppSchemaUtil.getParentPart(ditem.getName());
			}
		}

		super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
	}

	/**
	 * フィールドセットの処理
	 */
	@Override
	protected void gAfterContent(StringBuilder sb) {
		// テンプレートのタグ埋め込み時はcsslayout指定させない
		if (tplman == null){
			// Closes the th:each from gAfterActionLink, then with fieldsets the th:case="*" and
			// th:switch blocks, then the field box div if one was opened.
			sb.append(comment("gAfterContent"));
			sb.append("</th:block>");

			if ( useFieldSetFlagInModel ){
				sb.append("</th:block>");
				sb.append("</th:block>");

				if (isOutputDivForFieldBox){
					sb.append("</div>");
				}
			}
		}

		// Runs in template mode too, matching gTemplate, which opens the hidden and logon wrappers
		// in both modes.
		gHiddenIfEnd(sb);
	}

	/**
	 * Counterpart of gTemplate: closes the hidden block before writing the logon after-part, the
	 * reverse of their opening order; in template mode the after-part is stored under
	 * .post_iflogon.
	 */
	protected void gHiddenIfEnd(StringBuilder sb){
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		if (pitem == null) {
			logger.error("[Internal Error] Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname
					+ " is nothing");
			return;
		}
		// gTemplateで開いたhidden用のth:blockを閉じる
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control_hidden != null) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("</th:block>");
			sb.append(sb0.toString());
		}
		// ★iflogonタグ対応
		Displayitem ditem = getFirstDisplayitem();
		if (ditem != null){
			ThComponent_ifLogon jcl = new ThComponent_ifLogon(
					ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
					ditem.getLabel(), this.idref, this);
			String jcl_src1 = jcl.getAfterPart("");
			if (StringUtils.isNotBlank(jcl_src1)){
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src1);
				if (tplman == null){
					insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0);
					sb.append(_sb0.toString());
				} else {
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0.toString());
				}
			}
		}
	}

	/**
	 * Both overloads delegate to createValueOfName; the three-argument form passes an explicit row
	 * mark.
	 */
	@Override
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem){
		return createValueOfName(ditem, mitem);
	}

	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem, String multiplemark){
		return createValueOfName(ditem, mitem, multiplemark);
	}

	@Override
	protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap, boolean isForceOutputFlag) {
		// In template mode the cell end is skipped unless the caller forces it.
		if ( ! isForceOutputFlag && this.tplman != null){ // テンプレートであれば<td>の出力はさせない
			return ;
		}
		sb.append(comment("gFinishElement"));

		// A #needsColumnClose marker means a column div is still open. It is closed here and the
		// marker removed so a later cell does not close it again; csslayoutdebug adds a visible
		// marker inside the tag.
		if (attrMap.get("#needsColumnClose") != null){
			sb.append("<!-- BACK_INDENT -->");
			sb.append("</div");
			if (csslayoutdebug){
				sb.append(" needsColumnClose");
			}
			sb.append(">");
			attrMap.remove("#needsColumnClose");
		}
		sb.append("</td>");
	}

}
