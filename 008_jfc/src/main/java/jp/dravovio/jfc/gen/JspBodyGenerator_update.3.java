package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the JSP markup for update screens: buttons, copy and clear scripts,
 * and the value-of generators for autokey, textarea and zipcode fields.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base{

	protected Model smodel;

	protected String getFButton(Displayitem ditem, Modelitem pitem, Fbutton fbutton) {
		String uifunctionid = fbutton.getId();
		//一意となるようにする。
        String bid = fbutton.getId();
        if(AppSchemaUtil.hasChildPart(bid)){
        	bid = bid.replace("/", convertJavaVariableString("/"));
        	// Buttons inside repeated child rows get the loop position appended, so each row's
        	// button id and name stay unique.
        	bid = bid + "_${__position.count}";
        }
		String itemname = getItemnameFromFbutton(uifunctionid);
		// Keeps the item name, a dot, then whatever follows the item name and one more character
		// of the function id. The id must be longer than the item name, or substring throws.
		String rkey =JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), itemname + "." + uifunctionid.substring(itemname.length() + 1), ditem.getName());
		JFCAppResourceGenerator.put(rkey, fbutton.getName());

        //スクリプトの有無をチェックして、button実装をする。
		String script = createUifunctionScript(pitem, pmodel, AppSchemaUtil.getUifunction(action, fbutton.getId()));

        StringBuilder sb = new StringBuilder();
        sb.append("<button data-dojo-type=\"wagby/Button\"")
          .append(gAttrTag("id", bid))
          .append(gAttrTag("type", "button"))
          .append(gAttrTag("name", "btn_" + bid));
        // A null script leaves out onClick entirely. An empty targetitem returns "" rather than
        // null, so onClick is still written, with no statements.
        if(script != null){
        	sb.append(gAttrTag("onClick", script));
        }
        sb.append("><fmt:message key=\"" + rkey + "\"/></button>");
        return sb.toString();
	}

	//script作成
	private String createUifunctionScript(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		// A missing uifunction or any type other than copy or clear gives null, meaning no script.
		String type = uifunction != null ? uifunction.getType() : null;
		if("copy".equals(type)){
			return createUifunctionScriptCopy(pitem, pmodel, uifunction);
		}
		if("clear".equals(type)){
			return createUifunctionScriptClear(pitem, pmodel, uifunction);
		}
		return null;
	}

	//copyの生成
	private String createUifunctionScriptCopy(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		String targetstr = uifunction.getTargetitem();
		if(StringUtils.isEmpty(targetstr)) return "";
		StringBuilder sb = new StringBuilder();
		// Targets are comma-separated. "[a:b]" copies a into b, and a bare "c" copies this
		// button's own item into c. So "[a:b], c" yields two statements in one onClick.
		for (String target : targetstr.split(",")) {
			target = target.trim();
			String src = null;
			String dest = null;
			if(target.startsWith("[") && target.endsWith("]")){
				target = target.substring(1, target.length() - 1).trim();
				int ptr = target.indexOf(":");
				// The source part must be non-empty. "[:b]" or "[b]" falls back below, using the
				// whole bracket content as the destination and this item as the source.
				if(ptr > 0){
					src = target.substring(0, ptr);
					dest = target.substring(ptr +1);
				}
			}
			if(src == null){
				src = pitem.getName();
				dest = target;
			}

			// Each target becomes one set-from-get statement. The statements run in the order they
			// are listed, so a later target can read a value an earlier one just wrote.
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', ");
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, src, pmodel)).append("').get('value'));");
		}
		return sb.toString();
	}

	//clearの生成
	private String createUifunctionScriptClear(Modelitem pitem, Model pmodel,
			Uifunction uifunction) {
		String targetstr = uifunction.getTargetitem();
		if(StringUtils.isEmpty(targetstr)) return "";
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();
			String src = null;
			String dest = null;
			if(target.startsWith("[") && target.endsWith("]")){
				target = target.substring(1, target.length() - 1).trim();
				int ptr = target.indexOf(":");
				if(ptr > 0){
					src = target.substring(0, ptr);
					dest = target.substring(ptr +1);
				}
			}
			if(src == null){
				src = pitem.getName();
				dest = target;
			}

			// Only the destination is blanked. In the bracket form the part before the colon has
			// no effect.
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', '');");
		}
		return sb.toString();
	}

	@Override
	protected String gGroupFButtons(Displayitemgroup ditemg) {
		StringBuilder sb = new StringBuilder();
		for(IDisplayitemgroupChoice idgc : ditemg.getContent()){
			if(idgc instanceof Displayitemgroup){
				sb.append(gGroupFButtons((Displayitemgroup)idgc));
			}
			else if(idgc instanceof Displayitem){
				Displayitem ditem = (Displayitem)idgc;
				Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
				sb.append(gFbuttons(ditem, pitem, "group"));
			}
		}
		// The clearfix wrapper is added only when some button was emitted. An empty group yields
		// "".
		if(sb.length() != 0){
			sb.insert(0, "<div class=\"clearfix\">").append("</div>");
		}
		return sb.toString();
	}

	protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {

		if (id == null){
			id = getMatchTarget();
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
		Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		if(tplman == null){
			sb.append(comment("gValueOf (autokey)"));
		}
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(" value=\"<c:out value=\"${");
		// The hidden input carries the key for submission, and the div below only displays it.
		sb0.append(convertELId(pname)).append(".").append(convertELProperty(cname)).append(".content}\"/>\"");
		sb0.append("/>");

		sb0.append("<div style=\"display: flex; align-items: center; justify-content: center;\">");

		sb0.append("<div");

		// The fixed narrow width comes first, so declarations from createStyle that follow it win.
		String style = "margin-right:4px; text-align:left; width: 2.0em;";
		String style0 = createStyle(pmodel, ditem, getActionType());
		if(StringUtils.isNotBlank(style0)){
			style = style + style0;
		}
		sb0.append(gAttrTag("style", style));
		sb0.append(">");
		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(pname)).append(".").append(convertELProperty(cname)).append(".content}\"/>");
		sb0.append("</div>");

		// Without a template manager the markup is written inline. Otherwise it is stored in the
		// template under the target-dot-name key.
		if(tplman == null){
			insertWagbyBlockTag(
					getMatchTarget() + "." + getName(ditem, pitem),
					sb0
					);
			sb.append(sb0.toString());
		}
		else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
		// This output goes after the field markup and before the closing div of the flex
		// container.
		gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
		sb.append("</div>");
	}

	@Override
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if(tplman == null){
			sb.append(comment("gValueOf_textarea"));
		}
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		String name = createSelectName(ditem, mitem);
		if (id == null){
			id = getMatchTarget();
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		// An item with no read-only control of its own inherits its parent's when it is a child
		// part.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if(control == null && hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		// Multiple entry needs both the global setting and the item's own multiple flag.
		boolean isMultipleFlag = false;
		if(mitem != null){
			isMultipleFlag = getUseMultipleitem();
			if(isMultipleFlag){
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;
		if(ditem != null && ditem.getReadonly()){
			isReadOnlyFlag = true;
		}

		//<select> ~ </select>でくくる
		if(isMultipleFlag){
			// gMultipleBegin may replace labelid. Everything after this, including the
			// required-check registration, uses the new value.
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}
		//先頭文字列
		if(!"rtextarea".equals(ditem.getType())){
			String prestring = ditem.getPrestring();
			if(StringUtils.isNotBlank(prestring)){
				StringBuilder sb1 = new StringBuilder();
				sb1.append("<span");
				sb1.append(">");
				String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
				JFCAppResourceGenerator.put(rkey, prestring);
				sb1.append("<fmt:message key=\"" + rkey + "\"/>");
				sb1.append("</span>");
				// The prefix is inserted at position 0, ahead of any multiple-entry wrapper.
				sb0.insert(0, sb1);
			}
		}

		// For example, type "a" with idref "b" gives "ab_p".
		String formname = action.getType() + action.getIdref() + "_p";

		if("rtextarea".equals(ditem.getType()) && isReadOnlyFlag){
			super.gValueOf_rtextarea(sb0, ditem, mitem, pitem, id);
		}
		else{
			jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
		}

		//</select>
		if(isMultipleFlag){
			gMultipleEnd(sb0);
		}

		//後に付ける文字列
		if(!"rtextarea".equals(ditem.getType())){
			String poststring = ditem.getPoststring();
			if(StringUtils.isNotBlank(poststring)){
				sb0.append("<span");
				sb0.append(">");
				String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
				JFCAppResourceGenerator.put(rkey, poststring);
				sb0.append("<fmt:message key=\"" + rkey + "\"/>");
				sb0.append("</span>");
			}
		}

		//必須項目のチェックを追加
		if(jsman != null){
			// Only Notnull constraints without the warning flag add a submit-time required check.
			// Warning-only ones do not.
			IModelitemChoice[] imic = pitem.getContent();
			if(imic != null){
				for(int i = 0; i < imic.length; i++){
					if(imic[i] instanceof Notnull){
						if(((Notnull)imic[i]).getWarning() == false){
							jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				}
			}
			//registしない制約
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		// Read-only rich text items are collected in hiddenlist for later output.
		if("rtextarea".equals(ditem.getType())){
			hiddenlist.add(ditem);
		}

		//fbuttonの処理追加
		if("textarea".equals(ditem.getType())){
			sb0.append(gFbuttons(ditem, pitem, "field"));
		}

		if(tplman == null){
			insertWagbyBlockTag(
					getMatchTarget() + "." + getName(ditem, pitem),
					sb0
					);
			sb.append(sb0.toString());
		}
		else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	protected void gValueOf_zipcode(StringBuilder sb,
			Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {
		if(tplman == null){
			sb.append(comment("gValueOf_zipcode"));
		}
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = ((mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false);
		boolean isCondition = false;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if(_node != null && _node instanceof Model && "condition".equals(((Model)_node).getType())){
			isCondition = true;
		}
		String name = createSelectName(ditem, mitem);
		// Child items outside a condition model take a per-row name, so actions stay distinct
		// across repeated rows.
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = ditem != null ? ditem.getAction() : "";
		if(actionname == null || actionname.length() == 0){
			actionname = "Zipcode";
		}
		actionname += "_" + vname;

		if (id == null){
			id = getMatchTarget();
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = null;
		if(hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isMultipleFlag = false;
		if(mitem != null){
			isMultipleFlag = getUseMultipleitem();
			if(isMultipleFlag){
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;
		if(ditem != null && ditem.getReadonly()){
			isReadOnlyFlag = true;
		}

		//<select> ~ </select>でくくる
		if(isMultipleFlag){
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		//c:out文
		StringBuilder cout_stmt = new StringBuilder();
		cout_stmt.append("<c:out value=\"${");
		// Child items read from their parent part. Top-level items read from the model's converted
		// id.
		if(hasChild){
			cout_stmt.append(pname);
		}
		else{
			cout_stmt.append(convertJavaVariableString(pmodel.getId()));
		}
		cout_stmt.append(".").append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName()))).append(".content");
		cout_stmt.append("}\"/>");

		// When read-only, the value is shown as text and also repeated in a hidden input under
		// labelid, so it is still submitted.
		if(isReadOnlyFlag){
			sb0.append(cout_stmt);
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", labelid));
			sb0.append(" value='");
			sb0.append(cout_stmt); //値書き込み
			sb0.append("' >");
		}
		else{
			gValueOf_zipcode_editable(ditem, pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
		}

		//</select>
		if(isMultipleFlag){
			gMultipleEnd(sb0);
		}

		//必須項目のチェックを追加
		if(jsman != null){
			IModelitemChoice[] imic = pitem.getContent();
			if(imic != null){
				for(int i = 0; i < imic.length; i++){
					if(imic[i] instanceof Notnull){
						if(((Notnull)imic[i]).getWarning() == false){
							jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				}
			}
			//registしない制約
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		if(tplman == null){
			insertWagbyBlockTag(
					getMatchTarget() + "." + getName(ditem, pitem),
					sb0
					);
			sb.append(sb0.toString());
		}
		else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	//Zipcodeの編集可の場合の処理
	private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb,
			String name, String labelid, Control control, boolean isMultipleFlag, StringBuilder cout_stmt){
		boolean isReadOnlyFlag = false;
		jspgen_ditem.gAppendControl(
				false,
				isMultipleFlag,
				id, name, pitem, control,
				false, cout_stmt.toString(),
				null, false,
				sb);

		String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);
		// When this returns true, the markup was opened inside a c:if. The closing tag at the end
		// must stay paired with it.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb);
		sb.append("<div").append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"))
			.append(gAttrTag("id", labelid))
			.append(gAttrTag("name", labelid));
		//Zipcodeの属性項目
		ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
		// The combo box is pointed at the address field's name attribute, which it is meant to
		// fill.
		scriptPropertyCreator.setProperty("target", "'" + addressfieldlabelid + "'");
		scriptPropertyCreator.setProperty("value", "'" + cout_stmt.toString() + "'");
		scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
		// tabIndex is written only for positive values or -1. Zero and other negatives leave the
		// widget's default.
		if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
			scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
		}
		if(jspgen_ditem.isRequired(pitem)){
			scriptPropertyCreator.setProperty("required", "true");
		}
		sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
		//styleを付加
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();
		// Style is applied only when no placement is given, or when it is centerfield or all.
		if(style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))){
			sb.append(gAttrTag("style", style));
		}
		sb.append("></div>");
		if(isControlTypeReadOnly){
			sb.append("</c:if>");
		}
	}

}
