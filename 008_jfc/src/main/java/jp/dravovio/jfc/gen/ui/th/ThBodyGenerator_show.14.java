package jp.dravovio.jfc.gen.ui.th;
import java.util.Map;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_show extends ThBodyGenerator {

	protected CSSLayout cssLayout;

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		} //else don't output
		StringBuilder sb0 = new StringBuilder();
		String fname = ditem.getName();
		if (id == null) {
			id = getMatchTarget();
		}
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {
			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}
		int size = ditem.getColumnsize();
		if (size == 0) {
			size = 4;
		}
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
		sb0.append("<div").append(gAttrTag("th:id", getThLiteralReplacement(labelid_header)));
		StringBuilder fieldClass = new StringBuilder();
		fieldClass.append(getFieldClass(cssLayout, ditem, pmodel)).append(" checkContainer");
		sb0.append(gAttrTag("class", fieldClass.toString())).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		StringBuilder fieldStyle = new StringBuilder();
		fieldStyle.append(gCheckRadioGridColumns(ditem, sitem));
		String style = createStyle(pmodel, ditem, getActionType());
		// a leading "div{...}" block goes to the container, the rest to each checkbox label
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			// The container gets the text between "div{" and the first "}", and the trimmed
			// remainder styles each checkbox label. For "div{a:b}x", indexOf gives 7, so the
			// container gets "a:b" and the labels get "x". Because style starts with "div{", ptr
			// is positive exactly when a "}" exists. Without one, everything after "div{" goes to
			// the container and the labels get nothing.
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			fieldStyle.append(dstyle);
		}
		sb0.append(gStyleAttr(fieldStyle.toString()));
		sb0.append(">");

		// label
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, "${cIterStat.count}");
		gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);

		// prestring
		String prestringLabelid = StringUtils.replace(labelid, "${#strings.escapeXml(c.id)}", "");
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			sb0.append(getPreString(ditem, prestringLabelid, this));
		}

		StringBuilder checkboxContainerStyle = new StringBuilder();
		if (StringUtils.isNotBlank(style)) {
			checkboxContainerStyle.append(style);
		}
		if (ditem.getNowrap()) {
			checkboxContainerStyle.append("white-space: nowrap; word-wrap: normal;");
		}

		// このチェックボックスに対し、参照先のモデルの主キーが複合キーかどうか判断する
		Relation rel = AppSchemaUtil.getRelation(sitem);
		boolean hasComplexKey = false;
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				hasComplexKey = true;
			}
		}
		StringBuilder checkBoxCode = new StringBuilder();

		// Entries pass when the content is non-empty or the entry has an id. If the referenced
		// model has a composite key, "and c.id ne 0" is appended, and it binds only to the !c.noId
		// test.
		checkBoxCode.append("<th:block th:each=\"c, cIterStat : ${").append(relax_name).append("}\"").append(" th:if=\"${!#strings.isEmpty(c.content) or !c.noId")
				.append(hasComplexKey ? " and c.id ne 0" : "");

		checkBoxCode.append("}\">").append("<span class=\"plain checkboxLabelContainer\" style=\"").append(checkboxContainerStyle.toString())
				.append("\">");

		checkBoxCode.append(getCheckYNimage(ditem, sitem, "c"));
		checkBoxCode.append("<span th:text=\"${c.content}\"></span>");

		gIdValueForTabVisibilitySrcTypeCheck(ditem, labelid, "c", sb0);

		// Reference links are added only in the show action and only for storeref items.
		if ((getAction() != null) && ("show".equals(getAction().getType())) && (sitem != null) && "storeref".equals(sitem.getType())) {
			checkBoxCode.append(gRefLink(ditem, sitem, pitem, "c"));
		}
		checkBoxCode.append("</span></th:block>");

		// 差分表示
		if (isShowGenModifiedItem(ditem)) {
			StringBuilder genModifiedItemCode = new StringBuilder();
			genModifiedItemCode.append("<div th:with=\"errorcode=${!#arrays.isEmpty(").append(relax_name).append(")").append(" ? ").append(relax_name)
					.append("[0].errorcode : ''}\"").append(" th:class=\"${!#strings.isEmpty(errorcode) ? 'wbGenModifiedItem' : ''}\"")
					.append(" th:data-wb-gen-prev-val=\"${errorcode}\">");
			checkBoxCode.insert(0, genModifiedItemCode.toString()).append("</div>");
		}

		sb0.append(checkBoxCode.toString());
		if (StringUtils.isNotBlank(ditem.getPoststring())) {
			sb0.append(getPostString(ditem, prestringLabelid, this));
		}
		sb0.append("</div>");
		sb.append(sb0.toString());
	}

	protected void gValueOf_check_jprincipal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		if (id == null) {
			id = getMatchTarget();
		}

		boolean isUpdate = (this instanceof ThBodyGenerator_update);

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String _labelid = "content_" + AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		// The header id is everything in labelid before the first "_005b", or the whole id when
		// that text is absent.
		String labelid_header = StringUtils.substringBefore(labelid, "_005b");
		if (isUpdate) {
			// In update mode the outer div takes the header id, so the extra wrapper added below
			// for non-update must not be emitted, or the id would appear twice.
			_labelid = labelid_header;
		}
		String name = getThLiteralReplacement(labelid);

		// one tab per category, checkboxes wrapped into columns of four
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<div style=\"height: 150px; width: 900px;\">");
		sb0.append("<div data-dojo-type=\"dijit/layout/TabContainer\" data-dojo-props=\"persist: true\" style=\"height: 100%; width: 100%;\">");
		// Empty categories are skipped, which also guarantees category[0] exists for the tab
		// title.
		sb0.append("<th:block th:each=\"category, iterStat : ${").append(id).append(".jprincipalIdArray}\" th:if=\"${#arrays.length(category) gt 0}\">");
		sb0.append("<div data-dojo-type=\"dijit/layout/ContentPane\" th:attr=\"data-dojo-props=|title: '${category[0].categoryContent}'|\">");
		sb0.append("<div style=\"display: flex; overflow: auto;\">");
		sb0.append("<div style=\"display: flex;\">");
		sb0.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");

		sb0.append("<th:block th:each=\"c, cIterStat : ${category}\"");
		// Only entries that have a non-zero id become checkboxes.
		sb0.append(" th:if=\"${!c.noId and c.id ne 0}\">");
		sb0.append("<div class=\"plain\" style=\"margin-bottom: 2px;\">");
		sb0.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" th:name=\"").append(name).append("\"").append(" th:id=\"")
				.append(name).append("\" th:value=\"${c.id}\" th:checked=\"${c.choose}\"");

		// Outside update mode the checkboxes are rendered read-only.
		if (!isUpdate) {
			sb0.append(" th:readonly=\"true\"");
		}
		sb0.append(" data-dojo-props=\"onKeyDown: function(event) { if (event.keyCode == 0x0d) event.preventDefault(); }\"/>");

		sb0.append("<label th:for=\"").append(name).append("\" class=\"checkRadioLabel\" th:text=\"${c.content}\"></label>");
		sb0.append("</div>");
		// cIterStat.count starts at 1, so every fourth checkbox emits an escaped close-and-reopen
		// of the column div. Ten entries give columns of 4, 4 and 2.
		sb0.append("<th:block th:if=\"${cIterStat.count % 4 eq 0}\" th:utext=\"'&lt;/div&gt;&lt;div style=&quot;padding-right: 15px; white-space: nowrap;&quot;&gt;'\">");
		sb0.append("</th:block>");
		sb0.append("</th:block>");
		sb0.append("</div>");
		sb0.append("</div>");
		sb0.append("</div>");
		sb0.append("</div>");
		sb0.append("</th:block>");
		sb0.append("</div>");
		sb0.append("</div>");

		if (!isUpdate) {
			sb0.insert(0, "<div th:id=\"" + getThLiteralReplacement(labelid_header) + "\">");
			sb0.append("</div>");
		}

		sb.append("<div th:id=\"").append(getThLiteralReplacement(addSpecialIdentifier(_labelid))).append("\"");
		// The layout class is applied only outside update mode and only when there is neither a
		// pre string nor a post string. gValueOf_radio applies the same rule at its own class
		// line.
		if (!isUpdate && StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)));
		}
		sb.append(gAttrTag("style", "display: block;")).append(">").append(sb0.toString()).append("</div>");
	}

	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		gValueOf_radio(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_radio(sb, ditem, sitem, pitem, null, false);
	}

	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if(tplman==null){
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
		}//else don't output
		StringBuilder sb0 = new StringBuilder();
		boolean isCountType = "count".equals(ditem.getType());
		String fname = ditem.getName();
		String pname = null;
		String cname = fname;
		boolean hasChildPart = AppSchemaUtil.hasChildPart(ditem.getName());
		boolean containerFlag = false;
		// A child-part name inside a list model iterates item.<parent> and then cc.<child>
		// directly. A span is used, and entries are not filtered by c.choose.
		if (hasChildPart && isListModelProcess()) {
			containerFlag = true;
		}
		if(id==null){
			id = getMatchTarget();
		}
		String relax_name = null;
		if(AppSchemaUtil.hasChildPart(fname)){
			relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id+"."+AppSchemaUtil.getChildPart(fname);
		}else{
			relax_name = id+"."+convertELProperty(fname);
			id = id+"."+fname;
		}
		String _name = (ditem != null) ?  ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			sb0.append("<th:block th:each=\"cc, ccIterStat : ${item.");
			sb0.append(convertELProperty(pname)).append("}\">");
			sb0.append("<th:block th:each=\"c, cIterStat : ${cc.");
			sb0.append(convertELProperty(cname)).append("}\">");
		}
		boolean isSetValueToOpener = false;
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("<a");
			sb0.append(gAttrTag("th:id", getThLiteralReplacement("a_" + labelid)));
			sb0.append(gAttrTag("href", "#"));
			gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true, "c", "id", "content");
			sb0.append(">");
			isSetValueToOpener = true;
		}
		String tagName = "div";
		// A span is used when the content is nested or wrapped in an anchor.
		if (containerFlag || isSetValueToOpener) {
			tagName = "span";
		}
		sb0.append("<").append(tagName);
		sb0.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, hasChildPart, pmodel))).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		sb0.append(gThTitle(id, ditem, getActionType()));
		sb0.append(">");

		String thWith = getGenModifiedItemWithAttr(ditem, relax_name);
		if (!containerFlag) {
			// Outside the nested case only chosen entries are shown, and thWith may add the
			// diff-display errorcode.
			sb0.append("<th:block th:each=\"c, cIterStat : ${").append(relax_name).append("}\" th:if=\"${c.choose}\"").append(thWith).append(">");
		}
		// nested values are joined with the separator
		if (containerFlag && !isCountType) {
			// The separator follows each value unless the outer cc iteration is on its last entry.
			sb0.append("[[${!ccIterStat.last ? ")
					.append("#strings.append(c.content, ").append(getMultipleSeparator(ditem)).append(") : c.content}]]");
		}
		else if (StringUtils.isBlank(thWith)) {
			sb0.append("[[${c.content}]]");
		}
		// 差分表示
		else {
			sb0.append("<span").append(getGenModifiedItemAttr(ditem, "errorcode")).append(" th:text=\"${c.content}\"></span>");
		}
		
		if((getAction()!=null && "show".equals(getAction().getType()) && sitem!=null && "storeref".equals(sitem.getType()))){
			sb0.append(gRefLink(ditem, sitem, pitem, "c"));
		}
		if (!containerFlag) {
			gIdValueForTabVisibility(ditem, labelid, "c", sb0);
		}
		if (!containerFlag) {
			sb0.append("</th:block>");
		}
		sb0.append("</").append(tagName).append(">");
		if (isSetValueToOpener) {
			sb0.append("</a>");
		}
		if (containerFlag) {
			sb0.append("</th:block>");
			sb0.append("</th:block>");
		}
		appendPreAndPostString(ditem, labelid, sb0);
		sb.append(sb0.toString());
	}

	protected String getMultipleSeparator(Displayitem ditem) {
		String sep = ",";
		if (ditem != null && StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
			sep = ditem.getMultipleSeparator();
		}
		// The separator defaults to ","; it is quoted to form an expression literal, so "/"
		// becomes "'/'".
		return StringUtils.wrap(sep, "'");
	}

	protected String gRefLinkUrl(String actionname, Map<String,Map<String,String>> compositeKeyMap,	Model rmodel, String target) {
		StringBuilder url = new StringBuilder();
		url.append(actionname);
		url.append("?action_Show=&amp;");
		int i = 0;
		for(String modelId : compositeKeyMap.keySet()) {
			if (i > 0) {
				url.append("&amp;");
			}
			Map<String,String> nameAndTypeMap = compositeKeyMap.get(modelId);
			String basename = "";
			if (!modelId.equals(rmodel.getId())) {
				for (IModelChoice imc : rmodel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem __mitem = (Modelitem)imc;
						Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
						if (__relation != null && __relation.getIdref().equals(modelId)) {
							basename = __mitem.getName();
							break;
						}
					}
				}
			}
			int j = 0;
			for(String pkeyname : nameAndTypeMap.keySet()) {
				if (j > 0) {
					url.append("&amp;");
				}
				if (modelId.equals(rmodel.getId())) {
					url.append(pkeyname);
					url.append("=");
					url.append("${");
					// For the referenced model's own key, the first key name is read from
					// target.id and any later name from its "_jshpkey" property. This relies on
					// the map's key order and matches gRefLinkCondition. For keys {a, b} and
					// target c the query is "a=${c.id}&amp;b=${c.b_jshpkey}" (property names pass
					// through convertELProperty).
					if (j == 0) {
						url.append(target).append(".id");
					} else {
						url.append(target).append(".").append(SourceGenerator.convertELProperty(pkeyname + "_jshpkey"));
					}
					url.append("}");
				} else {
					// For another model's key, a single key is named after the relating item.
					// Several keys are prefixed with that item's name and "_". Without a relating
					// item, the bare key name is used.
					if(nameAndTypeMap.keySet().size()==1){
						// just one pk element
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
						} else {
							url.append(pkeyname);
						}
					} else{
						// multiple pk elements
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
							url.append("_");
							url.append(pkeyname);
						} else {
							url.append(pkeyname);
						}
					}
					url.append("=").append("${").append(target).append(".");
					url.append(SourceGenerator.convertELProperty(pkeyname));
					url.append("}");
				}
				j++;
			}
			i++;
		}
		// The surrounding pipes make the URL a Thymeleaf literal substitution, so the ${...} parts
		// are evaluated. The "&amp;" separators are needed because the URL sits in an HTML
		// attribute.
		url.insert(0, "|").append("|");
		return url.toString();
	}
		
	protected String gRefLinkCondition(Map<String,Map<String,String>> compositeKeyMap, Model rmodel, String target, Modelitem sitem) {
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (String modelId : compositeKeyMap.keySet()) {
			if (i > 0) {
				sb.append(" and ");
			}
			// modelごとにpermission check
			sb.append("#jfc.HASMODELPERMISSION(#session.getAttribute('__jfc_user'), 'select', '").append(modelId).append("', null) and ");
			// When target indexes "[0]", the array length is checked first so an empty array never
			// gets indexed.
			if(StringUtils.contains(target, "[0]")){
				sb.append("#arrays.length(").append(StringUtils.substringBefore(target,"[0]")).append(") gt 0 and ");
			}
			int j = 0;
			Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
			for(String pkeyname : nameAndTypeMap.keySet()) {
				String pkeytype = nameAndTypeMap.get(pkeyname);
				String pkeyname2 = null;
				if (modelId.equals(rmodel.getId())) {
					pkeyname2 = pkeyname;
					if (j > 0) {
						pkeyname2 += "_jshpkey";
					}
				} else {
					pkeyname2 = pkeyname;
				}
				if (j > 0) {
					sb.append(" and ");
				}
				if (j == 0) {
					sb.append(target).append(".id");
				} else {
					sb.append(target).append(".").append(SourceGenerator.convertELProperty(pkeyname2));
				}
				// Basic-typed keys count as present when >= 0. Other types must be non-null, and
				// strings must also be non-empty.
				if (JavaSourceGenerator.isBasicType(pkeytype)) {
					sb.append(" ge 0");
				} else {
					sb.append(" ne null");
					if (JavaSourceGenerator.isStringType(pkeytype)) {
						sb.append(" and !#strings.isEmpty(");
						if (j == 0) {
							sb.append(target).append(".id");
						} else {
							sb.append(target).append(".").append(SourceGenerator.convertELProperty(pkeyname2));
						}
						sb.append(")");
					}
				}
				j++;
			}
			i++;
		}
		sb.append(" and !").append(target).append(".invalid");
		// A navigable combo with a no-selection entry links only when the entry is chosen.
		if (relation != null && "combo".equals(relation.getType()) && relation.getNavigation()	&& StringUtils.isNotBlank(sitem.getNoselection())) {
			sb.append(" and ").append(target).append(".choose");
		}
		// The link is hidden only when jfc_srctrace is explicitly false. A missing attribute
		// passes.
		sb.append(" and ").append("#request.getAttribute('jfc_srctrace') ne false");

		sb.insert(0, "${").append("}");
		return sb.toString();
	}
	
	
	protected String gRefLink(Displayitem ditem, Modelitem sitem, Modelitem pitem, String target) {
		// A multiple item that is rendered via multipleitem gets no reference link.
		if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
			return "";
		}
		if (StringUtils.isBlank(target)) {
			return "";
		}

		Model rmodel = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return "";
			}
			rmodel = (Model) node;
		} else if (relation == null) { // typeRef
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return "";
			}
			Model tmodel = (Model) node;
			Modelitem m_titem = AppSchemaUtil.getModelitem(relation.getName(), tmodel);
			Modelitem n_titem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, tmodel.getId(), m_titem);
			Relation n_relation = AppSchemaUtil.getRelationTypeExceptRef(n_titem);
			if (n_relation == null) {
				return "";
			}
			node = n_relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return "";
			}
			rmodel = (Model) node;
		}
		if (!relation.getNavigation()) {
			return "";
		}
		Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
		if (raction == null) {
			return "";
		}
		String actionname = raction.getId();
		if (actionname == null) {
			return "";
		}
		// For example "showFoo.do" becomes "showFoo", then "showFoo1" for a wizard, then
		// "showFoo1.do".
		if (actionname.endsWith(".do")) {
			actionname = actionname.replace(".do", "");
		}
		if (raction.getWizard()) {
			actionname += "1";
		}
		actionname += ".do";
		if ("showJuser.do".equals(actionname)) { // Juserだけは参照リンクがいらない
			return "";
		}

		Map<String,Map<String,String>> compositeKeyMap
				= AppSchemaUtil.getAllCompositeKeyName(project, rmodel);
		// With no key columns a link URL cannot be built, so no link is emitted.
		if (compositeKeyMap.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<a")
			.append(gAttrTag("th:if", gRefLinkCondition(compositeKeyMap, rmodel, target, sitem)))
			.append(gAttrTag("th:href", gRefLinkUrl(actionname, compositeKeyMap, rmodel, target)))
			.append(">")
			.append("<i class=\"fas fa-caret-square-right fa-lg refLinkIcon\"></i>");
		sb.append("</a>");
		return sb.toString();
	}
}
