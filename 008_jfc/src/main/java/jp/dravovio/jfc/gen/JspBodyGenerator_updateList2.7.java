package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

	
	
	/**
	 * Emits a clear button for a radio or checkbox relation. It does nothing when the item has no
	 * relation or is shown as pseudo_checkbox.
	 */
	protected void gValueOf_radio_clear(StringBuilder sb, 
										Displayitem ditem,
										Modelitem pitem,
										Modelitem sitem, 
										String id) {
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null || "pseudo_checkbox".equals(ditem.getType())) {
			return;
		}
		
		String type = getRelationType(ditem, relation);
		// A ref relation takes the type of the relation it points to.
		if ("ref".equals(type)) {
			Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			type = rel.getType();
		}
		// The generated script compares this against the DOM input type, which is "checkbox", not
		// "check".
		if ("check".equals(type)) {
			type = "checkbox";
		}
		
		if (id == null) {
            id = getMatchTarget();
		}

        String name = convertJavaVariableString(createSelectName(ditem, sitem));
        String _name = ditem != null ?
        			   ditem.getName() : sitem.getName(); 
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true); 

		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}

	    // Readonly items get the button only when the first entry's controlType is not 'readonly'.
	    // The matching </c:if> is emitted at the end.
	    if (readOnlyFlag) {
	    	sb.append("<c:if test=\"${");
	    	sb.append(convertELId(id) + ".");
	    	sb.append(convertELProperty(name));
	    	sb.append("[0].controlType != 'readonly'}\">");
	    }
	    
		String rkey = null;
		boolean useDefaultImage = false;
	    String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";
	    // The label has three cases: the default icon with no text, an empty label using the
	    // common clear key, or a custom label registered as a new resource.
	    if ("__jfc_clearicon".equals(clearbuttonlabel)) {
	    	// デフォルトのイメージを利用
	    	useDefaultImage = true;
	    } else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
	    	rkey = "__jfc_common.link.button.clear";
	    } else {
	        rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
	    	JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
	    }
	    
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb);
		sb.append("<button");
		
		sb.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + labelid)));
		sb.append(gAttrTag("type", "button"));
		
		// Only radio buttons get a click handler. It unchecks every widget in the form whose name
		// equals labelid.
		if ("radio".equals(type)) {
			sb.append(gAttrTag("onClick"));

            String thisForm = "this.valueNode.form";
	        sb.append("var s = '").append(labelid).append("';");
			sb.append("for (var i=0; i<").append(thisForm).append(".length; i++) { var elem = " + thisForm + ".elements[i];");
			sb.append("if (elem.type == '").append(type).append("' && elem.name == s)");
			sb.append("{require(['dijit/registry'], function(registry){var widget=registry.byId(elem.id);widget.set('checked', false);");

			// このフィールドの onChange 属性値で submit が呼ばれているか判定
			String code = ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "";
			// Submits after clearing only when the field's own onChange contains "submit", so both
			// paths behave alike.
			if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) {
				sb.append("widget.focusNode.form.submit();");
			}

			sb.append("});").append("}}");
			
            Model refmodel = getRefModel();
            if (needsReload(refmodel, sitem)) {
                gReloadJavaScriptCode3(sb, thisForm);
            }
			// Closes the onClick attribute value opened above.
			sb.append("\"");
		}

		sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
		if (useDefaultImage) {
			sb.append(gAttrTag("class", "btnClear"));
			sb.append(gAttrTag("iconClass", "clearButtonIcon"));
			sb.append(gAttrTag("showLabel", "false"));
		}
		// Keeps the clear button out of keyboard tab order.
		sb.append(" tabIndex=\"-1\"");
		sb.append(">");
		// rkey is null only in the icon case, which has no text.
		if (!useDefaultImage) {
			sb.append(createRValueStatement(rkey));
		}
		sb.append("</button>");

	    
	    // Closes the span the caller opened before this button.
	    sb.append("</span>");

	    if (readOnlyFlag) {
			sb.append("</c:if>");
		}
		
	}
	
    private String getName(Displayitem ditem, Modelitem pitem) {
		if (ditem != null) {
			return ditem.getName();
		}
        if (pitem != null) {
			return pitem.getName();
		}
		return "";
	}
	
	protected void gLabel(StringBuilder sb, String labelid) {
	    gLabel(sb, labelid, null);
	}
    /**
     * With null content an empty label is emitted.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
        sb.append("<label");
        sb.append(gAttrTag("for", labelid));
        if (content != null) {
            sb.append(">");
            sb.append(content);
            sb.append("</label>");
        } else {
            sb.append("></label>");
        }
    }

    
    
    protected Model smodel;

	/**
	 * The generated function returns the page-level variable searchListTargetName.
	 */
	protected String gJavaScript_getSearchListTarget() {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
	    sb.append("function ");
	    sb.append("getSearchListTarget");
	    sb.append("() {");
	    sb.cr();
	    sb.forward();
	    sb.append("return searchListTargetName;");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    return sb.toString();
	}

	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem) {
		return gJavaScript_search(id, vname, functionName, sitem, null);
	}
    /**
     * The generated function uses the page-level variables idElement and contentElement, not
     * parameters. It writes the picked value and display string into both the widgets and the
     * plain form fields.
     */
    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem, String label_id) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
		String actionid = createActionId();
	    sb.append("function ");
	    sb.append(functionName);
	    sb.append("(value, displaystring) {");
	    sb.cr();
	    sb.forward();
		sb.append("var suggestInput = dijit.byId(\"_\" + idElement + \"_content_displayed\");");
		sb.cr();
		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		sb.append("suggestInput.set(\"value\", displaystring);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("suggestInput = dijit.byId(idElement);");
		sb.cr();	
		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		// Turning _onChangeActive off while setting the value keeps the dijit onChange handler
		// from firing for this programmatic change.
		sb.append("suggestInput.set(\"_onChangeActive\", false);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"value\", value);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"_onChangeActive\", true);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[idElement].value = value;");
	    sb.cr();
	    sb.indent();
	    sb.append("if (document.");
	    sb.append(actionid + ".");
	    sb.append("elements[contentElement]) {");
	    sb.cr();
	    sb.forward();
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[contentElement].value = displaystring;");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    sb.indent();
	    sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
	    sb.cr();
	    sb.forward();
	    sb.append("document.getElementById(contentElement+\"_displayed\")");
	    sb.append(".value = displaystring;");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    
	    sb.cr();
	    
	    // With no pmodel, the lookup below gets a null model.
	    Model _model = pmodel != null ? (Model)pmodel.getIdrefAsIRNode() : null;
	    // Fields tied to this item by a restricted ref relation are cleared when the selection
	    // changes, since their old values may no longer fit.
	    Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
	    List<String> refList = null;
	    if (refitems != null) {
	        refList = new ArrayList<String>();
	        for (int k = 0; k < refitems.length; k++) {
	            String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
	            refList.add(_ref_labelid);
	        }
	    }
	    if (refList != null && refList.size() > 0) {
		    sb.indent();
		    sb.append("if (idElement === \"");
		    sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel));
		    sb.append("\") {");
		    sb.cr();
		    sb.forward();
		    
		    // アクションIDでフォームを取得
		    sb.append("var f = document.forms['");
		    sb.append(actionid);
		    sb.append("'];");
		    sb.cr();
		    
		    Iterator<String> it = refList.iterator();
		    String functionName_clearHtmlValue = "clearHtmlValue";
		    while (it.hasNext()) {
		        String _id = it.next();
		        sb.indent();
			    sb.append(functionName_clearHtmlValue);
			    sb.append("(f,");
			    sb.cr();
			    sb.indent();
			    sb.append("    \"content_" + _id + "\",");
			    sb.cr();
			    sb.indent();
			    sb.append("    \"" + _id + "\");");
			    sb.cr();
		    }
		    // clearHtmlValue is registered only once, however many fields use it.
		    if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
		    	jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
		    }
		    sb.back();
		    sb.indent();
		    sb.append("}");
		    sb.cr();
		    sb.cr();
	    }
	    
	    sb.append(AppendCodeMark);
	    sb.cr();
	    sb.cr();
	    sb.append(SubmitCodeMark);
	    sb.cr();
	    
	    // When a relation-values function exists, it is called instead of submitting. Grid display
	    // does neither.
	    if (jsman.isCreateRelationValuesFunc) {
	    	sb.indent();
		    sb.append("getRelationValues();");
		    sb.cr();
	    }
	    else {
		    if (!"grid".equals(displaymodel.getShowListDisplayType())) {
			    sb.indent();
			    sb.append("setScrollPosition(idElement);");
			    sb.cr();
			    sb.indent();
			    sb.append("buttonOff();");
			    sb.cr();
			    sb.indent();
			    sb.append("doSubmitForm(document.");
			    sb.append(actionid);
			    sb.append(", '', true);");
			    sb.cr();
		    }
	    }
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    return sb.toString();
	}
	
    protected String appendSearchAndCheckProcess_in_gJavaScript_search(
            String js,
            String functionName, 
            String label_id,
            Displayitem ditem,
            Modelitem sitem) {
        
        // js must contain AppendCodeMark. The check for label_id is inserted right after it, ahead
        // of the default submit code.
        int cnt = js.indexOf(AppendCodeMark);
    	String actionid = createActionId();
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, (cnt + AppendCodeMark.length())));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ");
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[idElement].name = ");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("\"");
	    sb.append(convertJavaVariableString(getMatchTarget() + "/"));
	    // Renames the hidden field to a row-specific path with the chosen value as the index, so
	    // the submitted name points at the picked entry.
	    sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
	    sb.append(convertJavaVariableString("["));
	    sb.append("\"+value+\"");
	    sb.append(convertJavaVariableString("]/@id"));
	    sb.append("\";");
	    sb.append(CR);
        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append(js.substring((cnt + AppendCodeMark.length())));
        return sb.toString();
    }
	
	protected String appendSubmitCode_in_gJavaScript_search(
	        String js,
			String functionName, 
			String label_id,
			Displayitem ditem,
			Modelitem sitem) {

	    // Inserted after SubmitCodeMark, so for label_id the window content is refreshed and the
	    // default submit code below never runs.
	    int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, (cnt + SubmitCodeMark.length())));
        sb.append(CR);
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
	    sb.append("    ").append("updateContent_searchWindow();").append(CR);
	    sb.append("    ").append("return;").append(CR);
        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append(js.substring((cnt + SubmitCodeMark.length())));
        return sb.toString();
	}
	
    

    /**
     * Both marks are read once per instance. The append*_in_gJavaScript_search methods find them
     * in the output of gJavaScript_search and splice code right after their first occurrence, so a
     * mark must never be dropped from that output.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");
    
    protected String appendSkipSubmitCode_in_gJavaScript_search(
            String js,
			String label_id) {

		// For label_id, the inserted return skips the submit code that follows the mark.
		int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, (cnt + SubmitCodeMark.length())));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ").append("return;").append(CR);
        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append(js.substring((cnt + SubmitCodeMark.length())));
        return sb.toString();
	}
	
    
	protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
	    sb.append("var updateContent_searchWindow_timerId;");
	    sb.cr();
		
		sb.cr();
		
	    sb.append("function ");
	    sb.append(functionName);
	    sb.append("() {");
	    sb.cr();
	    sb.indent();

        sb.append("updateContent(null, ");
	    String actionid = createActionId();
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[idElement]);");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    return sb.toString();
	}
	
}
