package jp.dravovio.jfc.gen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_show extends JspBodyGenerator {
	private static int HREF_MODE;
	private static int ID_MODE;

	/**
	 * Builds the encoded key value for a single key, or delegates to the multi-key form. A
	 * masterref key always reads [0].id; a storeref key reads [0].id only when it has no ref
	 * relation.
	 */
	protected static String createPrimaryKeyExpr0(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id, Model smodel, Project project) {
		StringBuilder nsb = new StringBuilder();
		if (pkeys != null && pkeys.length == 1) {
			String name = pkeys[0].getName();
			// A name that differs from pkey_name is rejected unless id is "item", where the caller
			// passes an item whose key name can differ.
			if (!name.equals(pkey_name) && "item".equals(id) == false) {
				throw new IllegalArgumentException("name="+name+",pkey_name="+pkey_name);
			}
			String type = null;
			// 主キーに相当するModelitemのtypeを取得
			int size = mitemList.size();
			Modelitem mitem = null;
			boolean hasRefRelation = false;
			Relation mitem_rel = null;
			for (int i=0; i<size; i++) {
				mitem = mitemList.get(i);
				if (mitem.getName().equals(name)) {
					type = mitem.getType();
					mitem_rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (mitem_rel != null) {
						hasRefRelation = true;
					}
					break;
				}
			}
			if (mitem == null) {
				System.out.println("[ERROR] No primary key item is found, "+pkey_name+" in "+smodel.getId());
				return "";
			}
			nsb.append("<jfc:encodePrimaryKey ");
			if (smodel != null
				&&
				JavaSourceGenerator.isStringType(mitem.getType())
				&& AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
				nsb.append("textarea=\"true\" ");
			}
			nsb.append("key='${");
			nsb.append(convertELId(id)+".");
			nsb.append(convertELProperty(name));
			if ("masterref".equals(type)) {
				nsb.append("[0].id");
			}
			else if ("storeref".equals(type) && !hasRefRelation) {
				nsb.append("[0].id");
			}
			nsb.append("}");
			nsb.append("'/>");
		}
		else {
			nsb.append(gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project));
		}
		return nsb.toString();
	}
	/**
	 * A null id falls back to the current match target.
	 */
	protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id, Model smodel) {
		if (id == null) {
			id = getMatchTarget();
		}
		return gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project);
	}
	protected static String gValueOfMultiPrimaryKey0(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id, Model smodel, Project project) {
		List<String[]> list = gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
		return convertPkeyListToJSPCode(list);
	}
	/**
	 * Emits one encodePrimaryKey tag per entry, with the separator only between tags. An empty
	 * list yields "". A third element is optional and, when present, enables the textarea
	 * attribute.
	 */
	protected static String convertPkeyListToJSPCode(List<String[]> list) {
		StringBuilder sb = new StringBuilder();
		String[] sa;
		String pkeycode;
		Iterator<String[]> it = list.iterator();
		while (it.hasNext()) {
			sa = it.next();
			pkeycode = sa[1];
			sb.append("<jfc:encodePrimaryKey ");
			if (sa.length >= 3 && Boolean.valueOf(sa[2])) {
				sb.append("textarea=\"true\" ");
			}
			sb.append("key='${");
			sb.append(pkeycode);
			sb.append("}");
			sb.append("'/>");

			if (it.hasNext()) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		return sb.toString();
	}
	/**
	 * Keys come from smodel, taking composite keys into account, while their Modelitems are looked
	 * up in pmodel.
	 */
	protected static String gValueOfMultiPrimaryKey0(String id, Model smodel, Model pmodel, Project project) {
		List<String[]> list = gValueOfMultiPrimaryKeyList(id, smodel, pmodel, project);
		return convertPkeyListToJSPCode(list);
	}
	protected static List<String[]> gValueOfMultiPrimaryKeyList(String id, Model smodel, Model pmodel, Project project) {
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		List<Modelitem> mitemList = _getPrimaryKeyModelitem(pmodel, pkeys);

		return gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
	}
	/**
	 * 複合キーの場合、キーの属性名、属性値（文字列）、属性が複数行テキストを持つならtrue
	 * という情報のList
	 */
	protected static List<String[]> gValueOfMultiPrimaryKeyList0(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id, Model smodel, Project project) {
		List<String[]> list = new ArrayList<String[]>();
		StringBuilder nsb = new StringBuilder();

		// For the "c" variable the reference property is used without an index; every other id
		// reads the first element with "[0]".
		String arrayIndexPart = "c".equals(id) ? "" : "[0]";

		// 「参照キー名-処理済みフラグ」というMap。bがnullでないなら、処理済みということ
		Map<String,Boolean> bmap = new HashMap<String,Boolean>();

		int size = pkeys.length;
		for (int i=0; i<size; i++) {
			PrimaryKey pkey = pkeys[i];
			String _name = pkey.getName();
			String _refname = pkey.getRefname(); // 外部キー経由の場合の、親モデルにおける属性名
			String name = StringUtils.isNotBlank(_refname) ? _refname : _name;
			Modelitem mitem = null;
			for (Modelitem _mitem : mitemList) {
				if (name.equals(_mitem.getName())) {
					mitem = _mitem;
					break;
				}
			}
			if (mitem == null) {
				System.out.println("[JspBodyGenerator_show] illegal primary key, name="+name+",model="+(smodel!=null ? smodel.getId() : id)+",pkey="+pkey+","+AppSchemaUtil.collectName(mitemList));
			}
			else {
				// TEXTAREA属性か
				boolean isTextarea = false;
				if (smodel != null
					&&
					JavaSourceGenerator.isStringType(mitem.getType())
					&& AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
					isTextarea = true;
				}

				nsb.append(convertELId(id)+".");
				String type = mitem.getType();
				nsb.append(convertELProperty(name));
				if ("masterref".equals(type)) {
					nsb.append(arrayIndexPart+".id");
				}
				else if ("storeref".equals(type)) {
					Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (mitem_rel != null) { // RELATION PART
						if (StringUtils.isNotBlank(_refname)) {
							Boolean b = bmap.get(_refname);
							if (b == null) {
								bmap.put(_refname, Boolean.TRUE);
								nsb.append(arrayIndexPart+".id");
							}
							else {
								nsb.append(arrayIndexPart+"."+convertELProperty(_name)+"Jshpkey");
							}
						}
						else {
							nsb.append("[0].id");
						}
					}
					else { // REF PART
						if (StringUtils.isNotBlank(_refname)) {
							Boolean b = bmap.get(_refname);
							if (b == null) {
								bmap.put(_refname, Boolean.TRUE);
								nsb.append(arrayIndexPart+".id");
							}
							else {
								nsb.append(arrayIndexPart+"."+convertELProperty(_name)+"Jshpkey");
							}
						}
						else {
							// For "item" with a ref relation nothing is appended, so the bare
							// property is the key value.
							if ("item".equals(id) && AppSchemaUtil.getRelationTypeIsRef(mitem) != null) {
								;
							}
							else {
								// Unlike the refname branches, this index is fixed at "[0]" even
								// when id is "c".
								nsb.append("[0].id");
							}
						}
					}
				}
				// Each entry is {attribute name, EL expression, textarea flag}. Keys with no
				// matching Modelitem add no entry, so the list can be shorter than pkeys.
				list.add(new String[] {name, nsb.toString(), Boolean.toString(isTextarea)});
				// Starts a fresh buffer so each key's expression stands alone.
				nsb = new StringBuilder();
			}
		}
		return list;
	}

	/**
	 * ANCHOR Component
	 */
	protected void gForward_anchor(StringBuilder sb, Link link, Map<String,Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag, String id) {
		if (tplman == null) {
			sb.append(comment("gForward_anchor"));
		}
		
		if (id == null) {
			id = getMatchTarget();
		}
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(), link.getPermactions(), link.getLabel(), idref, this);
		String jcl_src0 = jcl.getBeforePart("");
		String jcl_src1 = jcl.getAfterPart("");		

		String forward = link.getForward();
		String action_name = "action_"+link.getAction();
		String label = null;

		String name = link.getName();
		// The label, defaulting to "Button", is used only when the link has no name to display.
		if (name == null || name.length()==0) {
			label = link.getLabel();
			if (label == null) {
				label = "Button";
			}
		}
		if (tplman == null) {
			if (isContainTdFlag) {
				sb.append("<td");
			}
			String[] attrs = new String[] {"align", "nowrap"};
			gExpandAttrMap(attrMap, attrs, sb);
			sb.append(">");
		}

		// <if:iflogon usageを出力
		if (jcl_src0 != null && jcl_src0.length() > 0) {
			sb.append(jcl_src0);
		}
		
		if (forward != null) {
			String _forward = forward;
			// Static pages keep their path, and any other forward is turned into a ".do" action.
			if (forward.endsWith(".html") | forward.endsWith(".htm") | forward.endsWith(".jsp")) {

			}
			else {
				_forward = forward + ".do";
			}
			sb.append("<a");
			String idinfo = "_item_link_"+createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, ID_MODE, id);
			sb.append(gAttrTag("id", idinfo));
			String linkClass = link.getLinkClass();
			if (linkClass != null && linkClass.length() > 0) {
				sb.append(gAttrTag("class", linkClass));
			}
			sb.append(gAttrTag("href"));
			sb.append(_forward+"?action=");
			sb.append(action_name);
			String pkeyinfo = createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, HREF_MODE, id);
			sb.append(pkeyinfo);
			sb.append("\"");

			// A named ref item shows its "content" property. Through a list model this is
			// "name.content"; otherwise it is "name[0].content".
			boolean isListModel = false;
			if (name != null) {
				Model smodel = null;
				IRNode _node = pmodel.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _model = (Model)_node;
					if ("list".equals(_model.getType())) {
						isListModel = true;
						_node = _model.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							smodel = (Model)_node;
						}
					}
					else {
						smodel = (Model)_node;
					}
				}
				if (smodel != null) {
					IModelChoice[] simc = smodel.getContent();
					if (simc != null) {
						for (int i=0; i<simc.length; i++) {
							if (simc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)simc[i];
								if (name.equals(mitem.getName())) {
									if (!"masterref".equals(mitem.getType()) && !"storeref".equals(mitem.getType())) {
										break;
									}
									if (isListModel) {
										name = name + ".content";
										break;
									}
									name = name + "[0].content";
									break;
								}
							}
						}
					}
				}
			}
			if (name != null) {
				sb.append("<jfc:encodePrimaryKey key='${");
				sb.append(convertELId(id)+".");
				// In a list model a name like "x/y" keeps only the part after the first slash,
				// unless it was already resolved to ".content". A leading slash is left as is.
				if (isListModel && name.indexOf("/") > 0 && !name.endsWith(".content")) {
					name = name.substring(name.indexOf("/")+1);
				}
				sb.append(convertELProperty(name));
				sb.append("}");
				sb.append("'/>");
			}
			else if (label != null) {
				sb.append(label);
			}
			sb.append("</a>");
		}
		// The closing part is written only when the opening part was, so the logon condition stays
		// balanced.
		if (jcl_src0 != null && jcl_src0.length() > 0 && jcl_src1 != null && jcl_src1.length() > 0) {
			sb.append(jcl_src1);
		}
		if (isContainTdFlag && tplman == null) {
			sb.append("</td>");
		}
	}

	protected void gForward_click(StringBuilder sb, Link link, Map<String,Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, boolean useFormTag, Model pmodel) {
		gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, useFormTag, null);
	}

	protected void gForward_click(StringBuilder sb, Link link, Map<String,Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean useFormTag, String id) {
		if (tplman == null) {
			sb.append(comment("gForward_click"));
		}
		if (id == null) {
			id = getMatchTarget();
		}
		String action_name = "action_"+link.getAction();
		StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name, mitemList, id);
		String formname = JspPanelContentBase.createActionId(action, idref);
		if (tplman == null) {
			String jcl_src0;
			String jcl_src1;
			// For a workstate LP model, the click handler exists only when the item has a showurl,
			// in place of the logon check.
			if (isWorkstateLpModel(pmodel)) {
				jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
				jcl_src1 = "</c:if>";
			}
			else {
				JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(), link.getPermactions(), link.getLabel(), idref, this);
				jcl_src0 = jcl.getBeforePart("");
				jcl_src1 = jcl.getAfterPart("");
			}
			if (jcl_src0 != null && jcl_src0.length() > 0) {
				sb.append(jcl_src0);
			}
			sb.append("onClick=\"");
			sb.append("if (includeClickTag(getEventSrc(event), this)) {return true;};");
			sb.append("var f=document.forms['");
			// With a form tag, the form is addressed by the encoded action name, which is the same
			// string used for SENDACTION.
			if (useFormTag && !isWorkstateLpModel(pmodel)) {
				sb.append(addAttributeToEncodePrimaryKeyTag(nsb.toString()));
			}
			else {
				sb.append(formname);
			}
			sb.append("']; f.SENDACTION.name='");
			sb.append(addAttributeToEncodePrimaryKeyTag(nsb.toString()));
			sb.append("';");
			// A Show action whose action name does not embed a key expression is posted to the
			// link's forward, with ".do" added when missing.
			if ("Show".equals(link.getAction()) && nsb.toString().indexOf("'/${") < 0) {
				String forward = link.getForward();
				if (StringUtils.isNotBlank(forward)) {
					if (!forward.endsWith(".do")) {
						forward = forward + ".do";
					}
					sb.append("f.action='").append(forward).append("';");
				}
			}
			sb.append("f.submit();");
			sb.append("\"");
			if (jcl_src0 != null && jcl_src0.length() > 0 && jcl_src1 != null && jcl_src1.length() > 0) {
				sb.append(jcl_src1);
			}
		}
	}

	/**
	 * Builds the query part, prefixed with " and ", or the id suffix joined by "_" for one or more
	 * keys. Names are URL-encoded in the project's web encoding, and the raw name is used if that
	 * encoding is unsupported.
	 */
	protected String createPkeyInfo(PrimaryKey[] pkeys, String pkey_name, Model pmodel, List<Modelitem> mitemList, int mode, String id) {
		if (id == null) {
			id = getMatchTarget();
		}
		String enc = project.getWebencoding();
		StringBuilder sb = new StringBuilder();
		if (pkeys != null && pkeys.length == 1) {
			if (mode == HREF_MODE) {
				sb.append(" and ");
			}
			try {
				sb.append(WebStringEncodeUtilities.encodeString(pkey_name, enc));
			}
			catch (UnsupportedEncodingException e) {
				sb.append(pkey_name);
			}
			if (mode == HREF_MODE) {
				sb.append("=");
			}
			else if (mode == ID_MODE) {
				sb.append("_");
			}
			if (pkey_name != null) {
				Model smodel = null;
				IRNode _node = pmodel.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _model = (Model)_node;
					if ("list".equals(_model.getType())) {
						_node = _model.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							smodel = (Model)_node;
						}
					}
					else {
						smodel = (Model)_node;
					}
				}
				if (smodel != null) {
					IModelChoice[] simc = smodel.getContent();
					if (simc != null) {
						for (int i=0; i<simc.length; i++) {
							if (simc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)simc[i];
								if (pkey_name.equals(mitem.getName())) {
									if (!"masterref".equals(mitem.getType()) && !"storeref".equals(mitem.getType())) {
										break;
									}
									// A single ref key shows the referenced content rather than
									// the id.
									pkey_name = pkey_name + "[0].content";
									break;
								}
							}
						}
					}
				}
			}
			sb.append("<jfc:encodePrimaryKey key='${");
			sb.append(convertELId(id)+".");
			sb.append(convertELProperty(pkey_name));
			sb.append("}");
			sb.append("'/>");
		}
		else {
			// With several keys, names come from mitemList, not pkeys, and ref items use their
			// first element's id.
			int size = mitemList.size();
			for (int i=0; i<size; i++) {
				Modelitem mitem = mitemList.get(i);
				String name = mitem.getName();
				if (mode == HREF_MODE) {
					sb.append(" and ");
				}
				try {
					sb.append(WebStringEncodeUtilities.encodeString(mitem.getName(), enc));
				}
				catch (UnsupportedEncodingException e) {
					sb.append(mitem.getName());
				}
				if (mode == HREF_MODE) {
					sb.append("=");
				}
				else if (mode == ID_MODE) {
					sb.append("_");
				}
				sb.append("<jfc:encodePrimaryKey key='${");
				sb.append(convertELId(id)+".");
				sb.append(convertELProperty(name));
				if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
					sb.append("[0].id");
				}
				sb.append("}");
				sb.append("'/>");
			}
		}
		return sb.toString();
	}

	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		return gStartElement(sb, ditem, pitem, null, null, null);
	}

	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem, Map<String,Object> attrMap) {
		return gStartElement(sb, ditem, pitem, null, null, attrMap);
	}
}
