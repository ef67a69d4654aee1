package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Emits JSP fragments (JSTL tags plus dojo widgets) for zipcode, combo and composite-key items.
 * Each generator either appends its fragment to the caller's buffer or, when tplman is set, stores
 * it in the template under "<matchTarget>.<item name>".
 */
public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

	/**
	 * Every generator below dereferences this field, so it must be set before any of them runs.
	 */
	JspBodyGeneratorDisplayitem_update	jspgen_ditem;

	/**
	 * Renders a zipcode item as read-only text or as an editable ZipCodeComboBox. pitem must be
	 * non-null because its name and content are read unconditionally; ditem and mitem may be null.
	 */
	protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {
		if (tplman == null) sb.append(comment("gValueOf_zipcode"));
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		boolean isCondition = false;
		IRNode _node = pmodel.getIdrefAsIRNode();
		// In a condition model the plain converted name is used even for child items, so no
		// per-row index is added.
		if (_node != null && _node instanceof Model && "condition".equals(((Model) _node).getType())) {
			isCondition = true;
		}
		String name = createSelectName(ditem, mitem);
		// For child items outside a condition model, "${__position.count}" is substituted into the
		// name so each repeated row gets a distinct name.
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = ditem != null ? ditem.getAction() : "";
		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		actionname += "_" + vname;
		if (id == null) id = this.getMatchTarget();
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, this.pmodel);
		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = null;
		// Only child items inherit a read-only control, taken from their parent container item;
		// otherwise control stays null.
		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}
		boolean isMultipleFlag = false;
		if (mitem != null) {
			// Multiple handling needs both the generator-wide flag and the item's own multiple
			// flag.
			isMultipleFlag = this.getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}
		boolean isReadOnlyFlag = false;
		if ((ditem != null) && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}
		if (isMultipleFlag) {
			// gMultipleBegin may replace labelid, so this must run before labelid is written into
			// markup or passed to jsman.
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}
		// Builds "<c:out value="${<parent part or model id>.<child property>.content}"/>". Its
		// output is later evaluated by the JSP, not by this generator.
		StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
		if (hasChild) {
			cout_stmt.append(pname);
		} else {
			cout_stmt.append(StringUtil.convertJavaVariableString(pmodel.getId()));
		}
		cout_stmt.append(".");
		cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
		cout_stmt.append(".content");
		cout_stmt.append("}\"/>");

		// The value is emitted twice: as visible text, and in a hidden input so it is still
		// submitted under labelid.
		if (isReadOnlyFlag) {
			sb0.append(cout_stmt);
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", labelid));
			sb0.append(" value='");
			sb0.append(cout_stmt);
			sb0.append("' >");
		} else {
			this.gValueOf_zipcode_editable(ditem, pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
		} //end if isReadOnlyFlag
		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}
		//message management.
		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			//findout own notnull
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull) {
						if (!((Notnull) imic[i]).getWarning()) {
							this.jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				} //end for
			}
			//findout Parent/Child notnull
			this.addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}
		// The inline path also gets the method-name comment added at the start. The template path
		// gets its comment inserted into the fragment instead.
		if (tplman == null) {
			this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			this.insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Order matters here. gAppendControl_before_half may open a <c:if> that is closed only at the
	 * end of this method, after the widget markup.
	 */
	private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name, String labelid, Control control, boolean isMultipleFlag, StringBuilder cout_stmt) {
		boolean isReadOnlyFlag = false;
		this.jspgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, false, cout_stmt.toString(), null, false, sb0);

		// zipcodeinfo must be non-null. The widget's target is the address field's name attribute,
		// which is where the looked-up address is written.
		String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);
		boolean isControlTypeReadOnly = this.jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

		sb0.append("<div");
		sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		StringBuilder props = new StringBuilder();
		props.append("target: '"+addressfieldlabelid+"'");
		// The value is the JSP c:out tag itself, placed inside single quotes in data-dojo-props.
		props.append(", value: '"+cout_stmt.toString());
		props.append("'");
		sb0.append(gAttrTag("data-dojo-props", props.toString()));
		String style = this.getStyle(pmodel, ditem, this.getActionType(), "input");
		if (StringUtils.isNotBlank(style)) {
			sb0.append(gAttrTag("style", style));
		}
		sb0.append("></div>");

		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}
	}

	/**
	 * Older zipcode form. A select is shown when "<name>_jshzipcode" holds candidates; otherwise a
	 * number input is shown. Both are followed by a submit button that triggers the zipcode
	 * action.
	 */
	protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) sb.append(comment("gValueOf_zipcode_classic"));
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		boolean isCondition = false;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model && "condition".equals(((Model) _node).getType())) {
			isCondition = true;
		}
		String name = createSelectName(ditem, mitem);
		// For example, name "zip" gives candidate list property "zip_jshzipcode".
		String name0 = name + "_jshzipcode";
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = ditem != null ? ditem.getAction() : "";
		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		// For example, with no ditem action and vname "zip", this gives "Zipcode_zip". The button
		// id is then "btnZipcode_zip" and the action sent is "action_Zipcode_zip".
		actionname += "_" + vname;
		if (id == null) id = this.getMatchTarget();
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, this.pmodel);
		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
		Control control = null;
		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}
		boolean isMultipleFlag = false;
		if (mitem != null) {
			isMultipleFlag = this.getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}
		boolean isReadOnlyFlag = false;
		if ((ditem != null) && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}
		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}
		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${fn:length(");
		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(name0));
		sb0.append(") > 0}\">");
		sb0.append("<select");
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
		String style = createStyle(pmodel, ditem, this.getActionType());
		if (StringUtils.isNotBlank(style)) {
			sb0.append(gAttrTag("style", style));
		}
		if (jspgen_ditem.isRequired(pitem)) {
			sb0.append(gAttrTag("required", "true"));
		}
		sb0.append(">");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(id + "." + convertELProperty(name0));
		sb0.append("}\">");
		sb0.append("<option ");
		sb0.append("value=\"");
		sb0.append("$");
		sb0.append("<c:out value=\"${c.id}\"/>\" ");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("selected=\"selected\"");
		sb0.append("</c:if>");
		sb0.append("><c:out value=\"${c.content}\"/>");
		sb0.append("</option>");
		sb0.append("</c:forEach>");
		sb0.append("</select>");
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0) {
			// サイズ指定がある場合は、幅指定しない（サイズコントロールを優先）
			isOutputFieldClass = false;
		}
		// cname is withheld for multiple items.
		jspgen_ditem.gOutputInputFieldClass(sb0, id, isMultipleFlag ? null : cname, isOutputFieldClass);
		sb0.append("<input");
		sb0.append(gAttrTag("type", "number"));
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("class", "${__class}"));
		if (_size > 0) {
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		}
		boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
		if (!isAutocompleteFlag) {
			sb0.append(gAttrTag("autocomplete", "off"));
		}
		if (ditem != null && ditem.getMaxlength() > 0) {
			sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
		}
		sb0.append(" value=\"");
		sb0.append("<c:out value=\"${");
		sb0.append(getProperValueOfSelect(id, name));
		sb0.append("}\"/>\"");
		this.jspgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, sb0);
		StringBuilder code = new StringBuilder();
		code.append(this.jspgen_ditem.gSetOnChangeEvent(ditem));
		if (code.length() > 0) {
			sb0.append(gAttrTag("onChange", code.toString()));
		}
		this.jspgen_ditem.gIMEStyle(ditem, sb0);
		sb0.append("/>");
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
		// Called after the choose block, so any <c:if> it opens wraps only the sync button and is
		// closed below.
		boolean isControlTypeReadOnly = this.jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

		StringBuilder elementId = new StringBuilder();
		elementId.append("btn");
		elementId.append(actionname);

		sb0.append("<input");
		sb0.append(gAttrTag("id", elementId.toString()));
		sb0.append(gAttrTag("type", "submit"));
		sb0.append(gAttrTag("name", elementId.toString()));
		sb0.append(gAttrTag("value", this.createRValueStatement("__jfc_common.link.button.zipsync")));
		// The one-argument gAttrTag leaves the attribute value open. The quote appended two lines
		// below closes it, so the two must stay paired.
		sb0.append(gAttrTag("onClick"));
		sb0.append("this.form.SENDACTION.name='"+"action_").append(actionname).append("';");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");
		sb0.append(">");
		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}
		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}
		//message management.
		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			//findout own notnull
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull) {
						if (!((Notnull) imic[i]).getWarning()) {
							this.jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				} //end for
			}
			//findout Parent/Child notnull
			this.addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}
		if (tplman == null) {
			this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			this.insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Editable combo rendered as a wagby/Select. Read-only items, whether by type "readonly" or by
	 * the readonly flag, are delegated. Nothing is emitted when pmodel is null.
	 */
	@Override
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if (this.pmodel == null) {
			return;
		}
		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		if (isReadOnlyFlag) {
			this.gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			return;
		}

		String sname = createSelectName(ditem, sitem);
		if (id == null) id = this.getMatchTarget();
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, this.pmodel);

		Model refmodel = null;
		IRNode _irNode = this.pmodel.getIdrefAsIRNode();
		if (_irNode != null && _irNode instanceof Model) {
			refmodel = (Model) _irNode;
		}

		if (tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
		StringBuilder sb0 = new StringBuilder();
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		// When this returns true it has opened a choose/when. The read-only fallback appended
		// after the select closes it.
		boolean isControlTypeReadOnly_choose = this.jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

		sb0.append("<select");
		sb0.append(" id=\"").append(labelid).append("\"");
		sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
		String style4size = null;
		if (ditem != null && ditem.getSize() > 0) {
			style4size = "width: "+ditem.getSize()+"em;";
		}
		String style = createStyle(pmodel, ditem, this.getActionType());
		// Size becomes a width only if the style has none. For example, size 10 with style
		// "color:red" gives "width: 10em;color:red". A blank style gives "width: 10em;", and a
		// style already containing "width" is left unchanged.
		if (StringUtils.isBlank(style) && StringUtils.isNotBlank(style4size)) {
			style = style4size;
		} else if (StringUtils.isNotBlank(style) && StringUtils.isNotBlank(style4size) && style.indexOf("width") < 0) {
			style = style4size + style;
		}
		String stylePlace = ditem != null ? ditem.getStylePlace() : null;
		// Style is applied only when stylePlace is empty, "centerfield" or "all".
		if (StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
			sb0.append(gAttrTag("style", style));
		}
		StringBuilder code = new StringBuilder();
		code.append(this.jspgen_ditem.gSetOnChangeEvent(ditem));
		// Items that need a reload submit the form on change. A condition model first sets the
		// action to action_Refresh.
		if (AppSchemaUtil.needsReload(this.project, refmodel, sitem)) {
			code.append("setScrollPosition(this.id);");
			if ("condition".equals(refmodel.getType())) {
				code.append("this.form.SENDACTION.name='"+"action_Refresh';");
			}
			code.append("buttonOff();this.valueNode.form.submit()");
		}
		if (code.length() > 0) {
			sb0.append(gAttrTag("onChange", code.toString()));
		}
		sb0.append(gAttrTag("name", labelid));
		if (this.jspgen_ditem.isRequired(pitem)) {
			sb0.append(gAttrTag("required", "true"));
		}
		sb0.append(">");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		sb0.append("<option ");
		// Options flagged noId get an empty value. Extra composite-key parts are appended inside
		// the same c:if, so they are dropped along with the id.
		sb0.append("value=\"<c:if test=\"${!c.noId}\">");
		sb0.append("<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, sb0);
		sb0.append("</c:if>\" ");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("selected=\"selected\"");
		sb0.append("</c:if>");
		sb0.append("><c:out value=\"${c.content}\"/>");
		sb0.append("</option>");
		sb0.append("</c:forEach>");
		sb0.append("</select>");

		if (isControlTypeReadOnly_choose) {
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");


			// Read-only fallback: a single candidate is shown directly; otherwise the content of
			// every chosen candidate is shown.
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${fn:length(");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append(") == 1}\">");

			sb0.append("<c:out value=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content");
			sb0.append("}\"/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append("}\">");

			sb0.append("<c:if test=\"${c.choose == 'true'}\">");
			sb0.append("<c:out value=\"${c.content}\"/>");
			sb0.append("</c:if>");

			sb0.append("</c:forEach>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");

			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}

		// Unlike the zipcode generators, this runs whether or not jsman is present.
		this.addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
		if (tplman == null) {
			this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			this.insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Appends, for each composite-key column after the first, a separator, a bracketed XML-escaped
	 * value and the property name.
	 */
	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb0) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				// Index 0 is skipped because the first key is already carried by c.id. A
				// single-column key appends nothing.
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						// For example, key "code" gives convertELProperty("code") + "Jshpkey".
						// With refname "r" it gives convertELProperty("r_code") + "Jshpkey".
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append(convertJavaVariableString("["));
					sb0.append("${fn:escapeXml(c.");
					sb0.append(name);
					sb0.append(")}");
					sb0.append(convertJavaVariableString("]/@"));
					sb0.append(convertELProperty(name));
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			// no key parameters when the role id and the role content are the same
			if (_relation.getRoleid() != null && _relation.getRolecontent() != null && _relation.getRoleid().equals(_relation.getRolecontent())) {
				return;
			}
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("<c:out value=\"${c.");
					sb0.append(name);
					sb0.append("}\"/>");
				}
			}
		}
	}

	/**
	 * Same key parts as above, but each separator is preceded by a backslash and the values are
	 * raw EL without c:out escaping.
	 */
	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append("\\");
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${c.");
					sb0.append(name);
					sb0.append("}");
				}
			}
		}
	}

}
