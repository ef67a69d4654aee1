package jp.dravovio.jfc.gen;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * [JSP生成]updateListアクション本体のJSP生成を行う.
 */
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

	String dmg_idref = null;

	/**
	 * Returns {action name, target item name}. The target is the first storeref/masterref item
	 * whose relation restrict equals pitem's name. Either entry may be null.
	 */
	private String[] getRefbuttonName(Model refmodel, Modelitem pitem) {
		String[] ret = new String[2];
		String actionname = null;
		String targetname = null;
		String restrictname = null;
		String type = null;

		// Modelitemを取得
		IModelChoice[] imc = refmodel.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem sitem = (Modelitem)imc[i];
					type = sitem.getType();
					if ("storeref".equals(type) || "masterref".equals(type)) {
						// typeが"storeref"か"masterref"
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						if (relation == null) {
							continue;
						}

						// restrict
						restrictname = relation.getRestrict();
						if (restrictname != null && restrictname.equals(pitem.getName())) {
							targetname = sitem.getName();
							break;
						}
					}
				}
			}

			// actionの取得
			Action updateListAction = null;
			Action[] as = AppSchemaUtil.getActionsByModelIdAndType(project, refmodel.getId(), "showList");
			// Only the first showList action marked updatelist is used.
			for (Action candidate : as) {
				if (candidate.getUpdatelist()) {
					updateListAction = candidate;
					break;
				}
			}

			// Reaching here means the loop broke on a match, so targetname is set and the equals
			// call below cannot hit null.
			if (restrictname != null && restrictname.equals(pitem.getName()) && updateListAction != null) {
				// referenceitemの取得
				boolean isExistReferencelist = false;
				IActionChoice[] iac = updateListAction.getContent();
				if (iac != null) {
					referencelistLoop:
					for (int k = 0; k < iac.length; k++) {
						if (iac[k] instanceof Referencelist) {
							isExistReferencelist = true;
							Referencelist rlist = (Referencelist)iac[k];
							Referenceitem[] ritems = rlist.getReferenceitem();
							if (ritems != null) {
								for (int l = 0; l < ritems.length; l++) {
									if (targetname.equals(ritems[l].getName())) {
										actionname = ritems[l].getAction();
										break referencelistLoop;
									}
								}
							}
						}
					}
				}

				// The error is logged only when some Referencelist exists but none of its items
				// matches; with no Referencelist at all, nothing is logged and a null action name
				// is returned.
				if ((actionname == null || actionname.length() == 0) && isExistReferencelist) {
					Object[] args = { refmodel.getId(), pitem.getName(), action.getId(), targetname };
					logger.error(rman.getValue("xsl.refbutton.actionname.null", args));
				}
			}
		}
		ret[0] = actionname;
		ret[1] = targetname;
		return ret;
	}

	protected  String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		return createSelectName(ditem, mitem);
	}

	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem pitem, Displayitem ditem, Control control, StringBuilder sb) {
		// 自動キー採番の場合の処理 -- Not support
	}

	protected String gMultipleBegin(String id, String name, String labelid
			, StringBuilder sb) {
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${"+ convertELId(id) + ".");
		sb.append(convertELProperty(name));
		sb.append("}\">");
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(" name=\"");
		sb.append(labelid);
		sb.append(convertJavaVariableString("["));
		sb.append("${__pos.count}");
		sb.append(convertJavaVariableString("]/@id"));
		sb.append("\"");
		sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
		sb.append("/>");
		StringBuilder buf = new StringBuilder(labelid);
		buf.append(convertJavaVariableString("["));
		buf.append("${__pos.count}");
		buf.append(convertJavaVariableString("]/@content"));
		labelid = buf.toString();
		return labelid;
	}

	protected void gMultipleEnd(StringBuilder sb) {
		sb.append("<br/>");
		sb.append("</c:forEach>");
	}

	protected String getProperValueOfSelect(String id, String name) {
		return getProperValueOfSelect(id, name, false);
	}

	protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
		StringBuilder sb = new StringBuilder();
		// "c" must match the forEach var emitted in gMultipleBegin.
		if (isMultipleFlag) {
			sb.append("c");			
		} else {
			sb.append(convertELId(id));
			sb.append(".");
			sb.append(convertELProperty(name));
		}
		sb.append(".content");
		return sb.toString();
	}

	protected boolean isOutputNewidMessageInPrimaryKey() {
		return false;
	}

	/**
	 * クロージャーテーブルを使うようにする。
	 * 
	 */
	@Override
	protected boolean isClosureTable() {
		return true;
	}

	protected String getInputFieldClassSuffix() {
		return "";
	}

	/**
	 * update系ではカラムサイズのチェックを行う
	 */
	@Override
	protected boolean isAvailableColumnSizeCheck() {
		return true;
	}	

	protected String getSpanClassForCheckItem() {
		return null;
	}

	protected String getSpanClassForRadioItem() {
		return null;
	}

	public boolean needsReload(Model smodel, Modelitem mitem) {
		List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getIncludedModelitemInUpdateContent(project, smodel));
		// Models with no items in the update content never need a reload.
		if (sitem_list.size() == 0) {
			return false;
		}
		Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
		// A reload is needed only when this item is a call source for the model's scripts.
		return callsrc_sitem_set.contains(mitem.getName());
	}

	public boolean needsReloadByRestrictparam(Model smodel, Modelitem mitem) {
		List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getModelitemOfRestrictparam(project, smodel));
		if (sitem_list.size() == 0) {
			return false;
		}
		Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
		return callsrc_sitem_set.contains(mitem.getName());
	}

	protected void setDisplaymodelgroupIdref(String dmg_idref) {
		this.dmg_idref = dmg_idref;
	}

	/**
	 * displaymodelgroupのidrefが指定されていればそれを使ってActionIdを作成する。
	 * ストアモデルのIDがactionのidrefと異なる場合は、actionのidrefに対応する
	 * presentationモデルのIDを使ってActionIdを作成する。
	 * 
	 */
	@Override
	protected String createActionId() {
		// A displaymodelgroup idref takes precedence over both model-based ids below.
		if (StringUtils.isNotBlank(dmg_idref)) {
			return JspPanelContentBase.createActionId(action, dmg_idref);
		}

		Model child_smodel = AppSchemaUtil.getStoreModel(pmodel);
		String child_modelid = child_smodel.getId();
		String parent_modelid = action != null ? action.getIdref() : "";

		// When the store model differs from the action's idref, the id is built from the parent's
		// presentation model. A null action gives "", which always differs.
		if (!child_modelid.equals(parent_modelid)) {
			Model parent_pmodel = AppSchemaUtil.getModel(project, parent_modelid, "presentation");
			return JspPanelContentBase.createActionId(action, parent_pmodel.getId());
		}
		return JspPanelContentBase.createActionId(action, idref);
	}

	private void gReloadJavaScriptCode(StringBuilder code, String thisForm) {
		gReloadJavaScriptCode3(code, thisForm);
	}


	private void gReloadJavaScriptCode3(StringBuilder code, String thisForm) {
		code.append("buttonOff();doSubmitForm(").append(thisForm).append(", '', true);"); 
	}

	/**
	 * Follows pmodel's idref one step, and a second step when that model is of type list. Returns
	 * null if the first target is not a Model. Returns the list model itself if its idref is not a
	 * Model.
	 */
	protected Model getRefModel() {
		Model refmodel = null;
		IRNode irNode = pmodel.getIdrefAsIRNode();
		if (irNode != null && irNode instanceof Model) {
			refmodel = (Model)irNode;
		}

		if (refmodel == null) {
			return null;
		}
		if ("list".equals(refmodel.getType())) {
			irNode = refmodel.getIdrefAsIRNode();
			if (irNode != null && irNode instanceof Model) {
				refmodel = (Model)irNode;
			}
		}
		return refmodel;
	}
	
	/**
	 * readonlytypeに応じた条件式を出力する
	 * 
	 */
	private void gOutputReadonlytypeCondition(StringBuilder sb, Displayitem ditem) {
		String[][] readonlytypeCondList = {
				{"insert", "item.jfcupdatetype == 'insert'"},
				{"update", "item.jfcupdatetype == 'update'"},
				{"copy", "item.jfcupdatetype == 'copy'"},
		};

		// Matching conditions are joined with " || " in insert, update, copy order. Insert and
		// copy give "item.jfcupdatetype == 'insert' || item.jfcupdatetype == 'copy'". If nothing
		// matches, nothing is appended.
		boolean isOutputCond = false;
		for (String[] readonlytypeCond : readonlytypeCondList) {
			if (AppSchemaUtil.isIncludeReadonlytype(ditem, readonlytypeCond[0])) {
				if (isOutputCond) {
					sb.append(" || ");
				}
				sb.append(readonlytypeCond[1]);
				isOutputCond = true;
			}
		}
	}
}
