package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_show extends JspBodyGenerator {

	protected TipsManager tipsman;

	protected void gRefLink(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
			String target) {
		// Items that hold multiple values get no reference link while multiple-item support is on;
		// subclasses can switch it off through getUseMultipleitem().
		if (sitem != null && sitem.getMultiple() && this.getUseMultipleitem())
			return;

		if (target == null || target.length() == 0) {
			return;
		}
		String target_id = target + ".id";
		String target_invalid = target + ".invalid";
		String target_choose = target + ".choose";

		Model rmodel = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return;
			}
			rmodel = (Model) node;
		} else if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return;
			}
			Model tmodel = (Model) node;
			Modelitem titem = AppSchemaUtil.getModelitem(relation.getName(), tmodel);
			Modelitem relatedTitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
					tmodel.getId(), titem);

			Relation relatedRelation = AppSchemaUtil.getRelationTypeExceptRef(relatedTitem);
			if (relatedRelation == null) {
				return;
			}
			node = relatedRelation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model))
				return;
			rmodel = (Model) node;
		}

		// Link generation stops here if the relation has navigation switched off.
		if (!relation.getNavigation()) {
			return;
		}

		Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
		if (raction == null) {
			return;
		}
		String actionname = raction.getId();
		if (actionname == null) {
			return;
		}
		// Rebuilds the action URL: strip ".do", add "1" for wizard actions, then add ".do" back,
		// so "showOrder.do" on a wizard becomes "showOrder1.do".
		if (actionname.endsWith(".do")) {
			actionname = actionname.replace(".do", "");
		}

		if (raction.getWizard()) {
			actionname = actionname + "1";
		}
		actionname = actionname + ".do";

		Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(
				project, rmodel);
		// A model without any key cannot be addressed, so no link is made.
		if (compositeKeyMap.size() == 0) {
			return;
		}

		// no link is generated for the user show action
		if ("showJuser.do".equals(actionname)) {
			return;
		}
		StringBuilder url = null;
		int i;

		String imagesrc = "img/icon_yajirushi.gif";

		// link URL with the primary key parameters
		url = new StringBuilder();
		url.append(actionname);
		// The URL goes into an href attribute, so parameters are joined with "&amp;" rather than a
		// bare "&".
		url.append("?action_Show=&amp;");
		i = 0;
		// Each entry maps a model id to its key names and types. The target model's first key
		// comes from target.id and its later keys from target.<name>_jshpkey. Keys of other models
		// come from target.<name>.
		for (String modelId : compositeKeyMap.keySet()) {
			if (i > 0) {
				url.append("&amp;");
			}

			Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);

			// Stays empty when the key belongs to the target model itself, or when no item of that
			// model relates to the key's model; the bare key name is then used.
			String basename = "";
			if (!modelId.equals(rmodel.getId())) {
				for (IModelChoice imc : rmodel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem mitem = (Modelitem) imc;
						Relation itemRelation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
						if (itemRelation == null) {
							continue;
						}
						if (itemRelation.getIdref().equals(modelId)) {
							basename = mitem.getName();
							break;
						}
					}
				}
			}

			int j = 0;
			for (String pkeyname : nameAndTypeMap.keySet()) {
				if (j > 0) {
					url.append("&amp;");
				}
				if (modelId.equals(rmodel.getId())) {
					url.append(pkeyname);
					url.append("=");
					url.append("<c:out value=\"${");
					if (j == 0) {
						url.append(target_id);
					} else {
						url.append(target);
						url.append(".");
						url.append(SourceGenerator.convertELProperty(pkeyname + "_jshpkey"));
					}
					url.append("}\"/>");

				} else {
					boolean isSinglePkey = false;
					// A single key of another model is named after the relating item alone;
					// several keys are named "<item>_<key>" to keep them apart.
					if (nameAndTypeMap.keySet().size() == 1) {
						isSinglePkey = true;
					}

					if (isSinglePkey) {
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
						}else {
							url.append(pkeyname);
						}
					} else {
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
							url.append("_");
							url.append(pkeyname);
						}else {
							url.append(pkeyname);
						}
					}

					url.append("=");
					url.append("<c:out value=\"${");
					url.append(target);
					url.append(".");
					url.append(SourceGenerator.convertELProperty(pkeyname));
					url.append("}\"/>");
				}
				j++;
			}
			i++;
		}

		// condition under which the link is shown
		sb.append("<c:if test=\"${");
		i = 0;
		// The link shows only with select permission on every key model and every key present:
		// basic types must be >= 0, others non-null, and strings non-empty.
		for (String modelId : compositeKeyMap.keySet()) {
			if (i > 0)
				sb.append(" and ");
			sb.append("jfc:HASMODELPERMISSION(__jfc_user,'select','");
			sb.append(modelId);
			sb.append("',null) == true and ");
			Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
			int j = 0;
			for (String pkeyname : nameAndTypeMap.keySet()) {
				String pkeytype = nameAndTypeMap.get(pkeyname);
				String pkeyname2 = null;
				// The "_jshpkey" suffix matches the property name used for the target model's
				// later keys in the URL above.
				if (modelId.equals(rmodel.getId())) {
					pkeyname2 = pkeyname;
					if (j > 0) {
						pkeyname2 += "_jshpkey";
					}
				} else {
					pkeyname2 = pkeyname;
				}

				if (j > 0)
					sb.append(" and ");
				if (j == 0) {
					sb.append(target_id);
				} else {
					sb.append(target);
					sb.append(".");
					sb.append(SourceGenerator.convertELProperty(pkeyname2));
				}

				if (JavaSourceGenerator.isBasicType(pkeytype)) {
					sb.append(" >= 0");
				} else {
					sb.append(" != null");

					if (JavaSourceGenerator.isStringType(pkeytype)) {
						sb.append(" and fn:length(");
						if (j == 0) {
							sb.append(target_id);
						} else {
							sb.append(target);
							sb.append(".");
							sb.append(SourceGenerator.convertELProperty(pkeyname2));
						}
						sb.append(") > 0");
					}
				}
				j++;
			}
			i++;
		}
		// The invalid flag is compared as the string 'false', not as a boolean.
		sb.append(" and " + target_invalid + " == 'false'");
		// For a combo with a "no selection" entry, the link also requires that a real choice was
		// made.
		if (relation != null && "combo".equals(relation.getType())
				&& relation.getNavigation() == true && StringUtils.isNotBlank(sitem.getNoselection())) {
			sb.append(" and " + target_choose + " == 'true'");
		}
		sb.append(" and jfc_srctrace != false");
		sb.append("}\">");

		sb.append("<a");
		sb.append(this.gAttrTag("href", url.toString()));
		sb.append(">");
		sb.append("<img");
		sb.append(this.gAttrTag("src", imagesrc));
		sb.append(this.gAttrTag("border", "0"));
		sb.append("/>");
		sb.append("</a>");
		sb.append("</c:if>");
		// Marks the end of a block the indent pass leaves untouched.
		sb.append("<!--END_IGNORE_INDENT-->");
	}

	protected void gTips(StringBuilder sb) {

		String target = this.getMatchTarget();
		String[] ids = tipsman.getTipsID(target);
		// List and download actions fall back to the tips of their condition model. Every other
		// action emits nothing when it has no tips of its own.
		if (ids == null || ids.length == 0) {
			// list and download actions fall back to the tips of their condition model
			String actiontype = this.action != null ? this.action.getType() : null;
			if (!"showList".equals(actiontype) && !"download".equals(actiontype)) {
				return;
			}
			Model cpmodel = AppSchemaUtil.getConditionPModel(this.project, this.action);
			if (cpmodel != null) {
				target = cpmodel.getId();
				ids = tipsman.getTipsID(target);
			}
			if (ids == null || ids.length == 0) {
				return;
			}
		}
		sb.append("<%-- HELP TIPS --%>");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];

			sb.append("<div");
			sb.append(gAttrTag("id", id));
			sb.append(gAttrTag("class", "wrd"));
			sb.append(gAttrTag("align", "left"));
			sb.append(">");
			sb.append("<font");
			sb.append(gAttrTag("color", "#FFFFFF"));
			sb.append(">");
			sb.append("<script");
			sb.append(gAttrTag("type", "text/javascript"));
			sb.append(">");
			sb.append("document.write(getTipsMessage('");
			sb.append(id);
			sb.append("'));");
			sb.append("</script>");
			sb.append("</font>");
			sb.append("</div>");

			// Marks each emitted id under the target it was looked up by, which may be the
			// condition model id.
			tipsman.mark(target, id);
		}
	}

	/**
	 * Appends the separator between multiple values.
	 *
	 * @param sb
	 * @param ditem
	 */
	protected void gOutputComma(StringBuilder sb, Displayitem ditem) {
		this.gOutputComma("__pos", null, sb, ditem);
	}

	protected void gOutputComma(String posname, StringBuilder sb, Displayitem ditem) {
		this.gOutputComma(posname, null, sb, ditem);
	}

	/**
	 * Appends the separator between multiple values, unless at the last position.
	 */
	protected void gOutputComma(String posname1, String posname2, StringBuilder sb, Displayitem ditem) {
		// the display item's separator, or a comma by default
		String sep = null;
		if (ditem != null && StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
			sep = ditem.getMultipleSeparator();
		}
		if (sep == null) {
			sep = ",";
		}

		// Break separators are written unconditionally. Other separators are wrapped so none
		// follows the last value.
		if (AppSchemaUtil.isBReakSeparator(sep)) {
			sb.append(sep);
		} else {
			sb.append("<c:if test=\"${");
			sb.append(posname1);
			sb.append(".last != true");
			// With two loop statuses the separator is skipped only when both are at their last
			// element.
			if (posname2 != null) {
				sb.append(" or ");
				sb.append(posname2);
				sb.append(".last != true");
			}
			sb.append("}\">");
			sb.append(sep);
			sb.append("</c:if>");
		}
	}

	/**
	 * Hook for subclasses; this generator always uses multiple items.
	 */
	protected boolean getUseMultipleitem() {
		return true;
	}

	protected boolean getUseClearitem() {
		return true;
	}

	protected boolean isListModelProcess() {
		return false;
	}

	protected boolean isUpdateList() {
		return false;
	}

	protected void gOnClick_setValueToOpener(StringBuilder sb, Model pmodel, Modelitem sitem,
			String relax_name) {
		this.gOnClick_setValueToOpener(sb, pmodel, sitem, relax_name, false, "item", "[0].id",
				"[0].content");
	}

	protected void gOnClick_setValueToOpener(StringBuilder sb, Model pmodel, Modelitem sitem,
			String relax_name, boolean isStoreref) {
		this.gOnClick_setValueToOpener(sb, pmodel, sitem, relax_name, isStoreref, "item", "[0].id",
				"[0].content");
	}

	/**
	 * Appends an onClick attribute that passes the selected key and content to the opener window.
	 *
	 * @param sb
	 * @param pmodel
	 * @param relax_name
	 * @param prefix
	 */
	protected void gOnClick_setValueToOpener(StringBuilder sb, Model pmodel, Modelitem sitem,
			String relax_name, boolean isStoreref, String prefix, String suffix_id,
			String suffix_content) {
		PrimaryKey[] pkeys = this.getPrimaryKeys(pmodel);
		// Without primary keys no onClick attribute is written.
		if (pkeys != null) {
			String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
			String relax_pkey_name = convertELProperty(pkey_name);
			StringBuilder valueOfPrimarykey = new StringBuilder();

			if (pkeys.length == 1) {

				boolean pkeyIsMasterref = false;
				boolean pkeyIsStoreref = false;
				List<Modelitem> pkey_mitems = this.getPrimaryKeyModelitem(pmodel, pkeys);
				if (pkey_mitems.size() == 1) {
					Modelitem pkey_mitem = pkey_mitems.get(0);
					String type = pkey_mitem.getType();
					if ("storeref".equals(type)) {
						pkeyIsStoreref = true;
					} else if ("masterref".equals(type)) {
						pkeyIsMasterref = true;
					}
				}

				// With prefix "item" and a plain key "code" this yields key='${item.code}'.
				// Storeref and masterref keys get suffix_id appended to reach the referenced id.
				valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".");
				if ("c".equals(prefix)) {
					if ((!pkeyIsStoreref) && (!pkeyIsMasterref)) {
						valueOfPrimarykey.append("id");
					}
				} else {
					valueOfPrimarykey.append(relax_pkey_name);
				}

				if (pkeyIsStoreref || pkeyIsMasterref) {
					valueOfPrimarykey.append(suffix_id);
				}
				valueOfPrimarykey.append("}'/>");
			} else {

				List<Modelitem> mitemList = this.getPrimaryKeyModelitem(pmodel, pkeys);

				valueOfPrimarykey.append(this.gValueOfMultiPrimaryKey(pkeys, mitemList, prefix,
						AppSchemaUtil.getStoreModel(pmodel)));
			}

			// these models pass a fixed property as their key
			if ("juser_lp".equals(pmodel.getId())) {
				valueOfPrimarykey = new StringBuilder();
				valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".userid}'/>");
			} else if ("jfcworkflow_setting_lp".equals(pmodel.getId())) {
				valueOfPrimarykey = new StringBuilder();
				valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".participants[0].id}'/>");
			}

			boolean isTextarea = false;

			// expression of the content passed to the opener
			String content_relax_name;
			// Prefix "c" reads the content through suffix_content. Storeref passes relax_name plus
			// suffix_content. Otherwise the property is read directly.
			if ("c".equals(prefix)) {
				content_relax_name = prefix + "." + suffix_content;
			}
			else if (isStoreref) {
				content_relax_name = relax_name + suffix_content;
			} else {
				// textarea content has its line breaks removed
				content_relax_name = prefix + "." + relax_name;
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Action storeAction = AppSchemaUtil.getActionByModelIdAndType(project,
						storeModel.getId(), "show");
				if (storeAction != null) {
					Presentation[] presentations = AppSchemaUtil.getPresentation(project,
							storeAction);
					if (presentations != null && presentations.length > 0) {
						Displayitem displayitem = AppSchemaUtil.getDisplayitem(relax_name,
								presentations[0]);
						if (displayitem != null && displayitem.getType().equals("textarea")) {
							isTextarea = true;
						}
					}
				}
			}

			String functionName = this.createJsFunctionName_search(sitem.getName());
			StringBuilder scriptBuilder = new StringBuilder();
			// If the opener window is gone, an alert is shown. Otherwise the opener's search
			// function receives key and content, this window closes, and return false cancels the
			// default action.
			scriptBuilder.append("if (win_closed(window.opener)){").append(
					"window.showAlertDialog('").append(
					this.createRValueStatement("__jfc_common.errormsg.setvaluetoopener")).append(
					"');").append("} else {").append("window.opener.").append(functionName).append(
					"(").append("'").append(valueOfPrimarykey.toString()).append("', '").append(
					"$").append("{fn:replace(jfc:escapeEcmaScript(");
			if (isTextarea) {
				scriptBuilder.append("jfc:REMOVECR(").append(content_relax_name).append(")");
			} else {
				scriptBuilder.append(content_relax_name);
			}
			// The content is escaped for a JavaScript string, then double quotes become &quot;
			// because the script sits inside a double-quoted onClick attribute.
			scriptBuilder.append("), '\"', '&quot;')}").append("');").append("self.close();")
					.append("};").append("return false;");

			String script = scriptBuilder.toString();
			sb.append(gAttrTag("onClick", script));
		}

	}

	protected boolean needsContentAccessor(String id, String name) {
		boolean ret = false;
		// showList actions never need a content accessor.
		if ("showList".equals(getActionType()))
			return ret;

		if (AppSchemaUtil.hasChildPart(id) && AppSchemaUtil.getChildPart(id).equals("content")) {
			ret = true;
		} else if ("content".equals(name)) {
			if ("content".equals(id)) {
				ret = true;
			} else {
				ret = false;
			}
		} else
			ret = true;
		return ret;
	}

	/**
	 * Returns the "no selection" checkbox for a condition item, or an empty string.
	 *
	 * @param ditem
	 * @param pmodel
	 */
	protected String gNoselectionCheckbox(Displayitem ditem, Model pmodel) {
		StringBuilder sb = new StringBuilder();
		// A checkbox is produced only when pmodel refers to a condition model; every other path
		// returns an empty string.
		Model cmodel = (Model) pmodel.getIdrefAsIRNode();
		if (cmodel != null && "condition".equals(cmodel.getType())) {
			String target_name = JavaSourceGenerator.normalizeModelitemName(ditem.getName());
			Modelitem cmitem = AppSchemaUtil.getModelitem(target_name, cmodel);
			// multiple items get no checkbox
			Model smodel = AppSchemaUtil.getStoreModel(cmodel);
			if (smodel != null) {
				Modelitem smitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
				if (smitem != null && smitem.getMultiple()) {
					return sb.toString();
				}
			}

			// Masterref items and items unknown to the condition model get no checkbox.
			if (cmitem == null || "masterref".equals(cmitem.getType())) {
				return sb.toString();
			}

			Model refmodel = null;

			if ("storeref".equals(cmitem.getType())) {
				// only storeref items with a search relation
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
				if (relation == null || !"search".equals(relation.getType())) {
					return sb.toString();
				}

				refmodel = (Model) relation.getIdrefAsIRNode();
			}

			if (cmitem != null
					&& !StringUtils.isEmpty(AppSchemaUtil.getNoselection(cmitem, cmodel, project))) {
				String noselection_label = AppSchemaUtil.getNoselection(cmitem, cmodel, project);
				String rkey = createResourceKey("check.noselection", noselection_label);
				// Registers the label under a generated resource key so the fmt:message below can
				// resolve it.
				JFCAppResourceGenerator.put(rkey, noselection_label);

				String child_name = AppSchemaUtil.getChildPart(ditem.getName());

				String labelid = AppSchemaUtil.createNameAttribute(project, "noselection_jshparam",
						pmodel);
				labelid += convertJavaVariableString("[") //$NON-NLS-1$
						+ child_name
						+ convertJavaVariableString("]"); //$NON-NLS-1$
				sb.append("<span>&nbsp;");
				sb.append("<label for=\"").append(labelid).append("\">");

				sb.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\"");
				sb.append(" name=\"").append(labelid).append("\"");
				sb.append(" id=\"").append(labelid).append("\"");
				sb.append(" value=\"").append(child_name).append("\"");

				// Emitted inside the input tag: adds checked="checked" when any submitted
				// noselection value equals this item's value.
				sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
				sb.append(convertELId(pmodel.getId())) //$NON-NLS-1$
						.append(".") //$NON-NLS-1$
						.append(convertELProperty("noselection_jshparam"));
				sb.append("}\">");

				sb.append("<c:if test=\"${c == '");
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
				// With a composite key on the referenced model, the submitted value is
				// "<child>_<first key name>".
				if (r_pkeys != null && r_pkeys.length > 1) {
					sb.append(child_name).append("_").append(r_pkeys[0].getName());
				} else {
					sb.append(child_name);
				}
				sb.append("'}\">");
				sb.append(" checked=\"checked\"");
				sb.append("</c:if>");
				sb.append("</c:forEach>");

				sb.append("/>");
				sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
				sb.append("</label>");
				sb.append("</span>");

				return sb.toString();
			} else
				return sb.toString();
		} else {
			return sb.toString();
		}
	}

	/**
	 * Null or empty values are left out, so the result may be an empty string.
	 */
	protected final String gThAlignProperty(String thalign, String thvalign) {
		StringBuilder alignProperty = new StringBuilder();
		if (thalign != null && thalign.length() > 0) {
			alignProperty.append(gAttrTag("align", thalign));
		}
		if (thvalign != null && thvalign.length() > 0) {
			alignProperty.append(gAttrTag("valign", thvalign));
		}
		return alignProperty.toString();
	}
}
