/*
 * Generates the JSP body for a feature-phone list screen: each record of the list model becomes
 * one li inside a c:forEach over the match target's item collection, holding an optional selection
 * checkbox, the display items and item groups, and possibly wrapped in a forward link. Output
 * takes one of two routes throughout. When tplman is null, markup is appended straight to the
 * caller's StringBuilder. Otherwise fragments are registered with tplman under dotted block names,
 * and its combined result is appended at the end. gBody fixes the order gBeginTable, gTemplate,
 * row, gLastRow, gEndTable so every opened tag is closed after the row, while gDisplayRowName
 * builds header label nodes through a JspBodyGenerator_showList instance and renders them as th
 * cells.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

// 携帯向け一覧画面のBodyを生成します.
public class FeaturePhoneJspBodyGenerator_showList extends
		FeaturePhoneJspBodyGenerator_show {
	/**
	 * Schema inconsistencies such as a missing primary key or an unresolved model item are logged
	 * here rather than thrown, so generation of the rest of the page continues.
	 */
	protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_showList.class.getName());
	
	/**
	 * Null when built through the seven-argument constructor; when set, gBody_Displayitemgroup
	 * asks whether the panel is single-form to decide whether group links get their own form.
	 */
	protected Panel panel;
	//Footer部分の生成
	protected StringBuilder lastRow = new StringBuilder();
	
	/**
	 * Used in this class only as the enclosing instance for its inner node classes (LNode,
	 * HTMLElementNode) that describe header cells; it is built with JSTL output turned off.
	 */
	JspBodyGenerator_showList jspBodyGeneratorShowList;
	
	/**
	 * Delegates with a null panel, which makes every item group link get a separate form.
	 */
	public FeaturePhoneJspBodyGenerator_showList(Project project, Action action,
			Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
		this(project, action, presentation, pmodel, idref, displaymodel, null, isOutputJSTL);
	}
	public FeaturePhoneJspBodyGenerator_showList(Project project, Action action, Presentation presentation, Model pmodel, String idref, 
			Displaymodel displaymodel, Panel panel, boolean isOutputJSTL) {
		// The superclass stores the shared project, action, model and display model first; the
		// companion list generator is then built from the same arguments.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		this.panel = panel;
		jspBodyGeneratorShowList = new JspBodyGenerator_showList(project, action, presentation, pmodel, idref, displaymodel, false);
	}
	
	@Override
	protected String getActionType() {
		return "showList";
	}
	
	/**
	 * Hook: false makes checkbox cells use align="center" instead of class="display_field".
	 */
	protected boolean isSetClassOnTD(){
		return false;
	}	
	
	protected boolean isAddCheckboxElementInRow() {
		// Reads the presentation's idref, not the generator's idref field; any presentation idref
		// beginning with "searchList" suppresses the per-row selection checkbox.
		String idref = presentation.getIdref();
		if ( idref.startsWith("searchList") ){
			return false;
		}
		return true;
	}	
	
	@Override
	protected void gBody(StringBuilder sb) {
		// In direct mode a marker comment naming the method is emitted; template mode gets no
		// marker.
		if(tplman == null)
			sb.append(comment("gBody"));
		
		IModelChoice[] pimc = pmodel.getContent();
		// A list model with no content produces no output at all, not even the enclosing div.
		if (pimc == null) {return;}
		
		// The empty map is only the base passed to createAttrMap; the display model's map that
		// replaces it becomes the parent map for every child item below.
		Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
		//idrefと置き換える
		attrMap = createAttrMap(displaymodel, attrMap);
		
		gBeginTable(sb, attrMap);

		// gBeginTable opens div and ul and gTemplate opens the forEach; gEndTable closes all three
		// after the row, so this order must be kept.
		gTemplate(sb);

		// tb0 collects the markup of one list row; it is later put inside an li and, when a button
		// link exists, inside the forward link.
		StringBuilder tb0 = new StringBuilder();
		gBeforeItem(tb0);
		
		// The checkbox cell needs all three: a selectable model, this class allowing it, and the
		// generator idref equal to the action idref plus "_lp" (action idref "customer" needs
		// idref "customer_lp"). Its keys come from the store model.
		if ( pmodel.getSelectable() && isAddCheckboxElementInRow()) {
			if ( idref.equals(action.getIdref() + "_lp") ) {
				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				gAddCheckboxElementInRow(tb0, smodel);
			}
		}
		
		new HashSet<IDisplaymodelChoice>();
		
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// Ends up as the last non-ignored Link of type "button"; such a link is not rendered as an
		// item of its own but makes the whole row clickable.
		Link clickLink = null;
		
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];
				
				// PrintScreen links are dropped here, so they can never become the click link.
				if(isIgnoreItem(link))
					continue;
				
				String _type = link.getType();
				if("button".equals(_type)){
					clickLink = link;
				}
			}else if (idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
				// Groups are rendered inline into the row with an attribute map derived from the
				// display model's map.
				gBody_Displayitemgroup(ditemg, tb0, pmodel, createAttrMap(ditemg, attrMap));
			} else if (idmc[i] instanceof Displayitem) {
				// sb0 gathers one item's markup and is copied into the row only in direct mode; in
				// template mode everything goes to tplman and sb0 is discarded.
				StringBuilder sb0 = new StringBuilder();
				
				Displayitem ditem = (Displayitem) idmc[i];
				
				if(isIgnoreItem(ditem))
					continue;
				
				Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
				
				// Hidden display items are queued in the inherited hiddenlist and contribute
				// nothing visible to the row.
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					this.hiddenlist.add(ditem);
					continue;
				}
				
				String fname = ditem.getName();
				Modelitem pitem = AppSchemaUtil.getModelitem(fname, pmodel);
				// Block names use only the child part of a slash name: "order/price" gives cname
				// "price" and blocks such as "<target>.price.value.pre_control".
				String cname = fname;
				if (AppSchemaUtil.hasChildPart(fname)) {
					cname = AppSchemaUtil.getChildPart(fname);
				}
				
				// The permission guard's opening part is emitted before and its closing part after
				// everything else for this item, so the access check encloses the hidden-control
				// choose as well.
				JspComponent_ifLogon jcl = 
					new JspComponent_ifLogon(ditem.getPrincipals(),
							ditem.getPermname(), ditem.getPermclass(),
							ditem.getPermactions(), ditem.getLabel(), idref, this);
				
				String jcl_src0 = jcl.getBeforePart("");
				String jcl_src1 = jcl.getAfterPart("");
				
				// A null or empty opening part (an item without restrictions) adds no block at
				// all.
				if (jcl_src0 != null && jcl_src0.length() > 0) {
					StringBuilder _sb0 = new StringBuilder();
					_sb0.append(jcl_src0);
					if(tplman == null){
						insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.pre_iflogon", _sb0);
						sb0.append(_sb0.toString());
					}else{
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + cname + ".value.pre_iflogon", _sb0.toString());
					}
				}
				boolean isOutputControlHidden = false;
				if (pitem != null) {
					// When the model item has a hidden-type control, the value is wrapped in a
					// c:choose whose first branch tests the item's hidden JSP expression;
					// isOutputControlHidden remembers that the choose was opened so the matching
					// close follows gModelitem.
					Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
					if (control_hidden != null) {
						StringBuilder _sb0 = new StringBuilder();
						_sb0.append("<c:choose>");
						_sb0.append("<c:when test=\"${");
						_sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
						_sb0.append("}\">");
						if(tplman == null){
							insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.pre_control", _sb0);
							sb0.append(_sb0.toString());
						}else{
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + cname + ".value.pre_control", _sb0.toString());
						}
						isOutputControlHidden = true;
					}
				}
				
				gModelitem(sb0, ditem, pmodel, attrMap2);
				
				if (pitem != null) {
					if (isOutputControlHidden) {
						StringBuilder _sb0 = new StringBuilder();
						// Closes the first branch and adds a second: when the per-item display
						// variable is non-null, an empty div pair is output in place of the value;
						// if neither test holds nothing is output.
						_sb0.append("</c:when>");
						_sb0.append("<c:when test=\"${");
						_sb0.append(createDisplayVarname(ditem.getName()));
						_sb0.append(" != null");
						_sb0.append("}\">");
						// Passes true to force the div even in template mode, since this fragment
						// is handed to tplman as text.
						gStartElement(_sb0, ditem, null, attrMap2, true);
						gFinishElement(_sb0, attrMap2, true);
						_sb0.append("</c:when>");
						_sb0.append("</c:choose>");
						if(tplman == null){
							insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.post_control", _sb0);
							sb0.append(_sb0.toString());
						}else{
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + cname + ".value.post_control", _sb0.toString());
						}
					}
				}
				
				if (jcl_src1 != null && jcl_src1.length() > 0) {
					StringBuilder _sb0 = new StringBuilder();
					_sb0.append(jcl_src1);
					if(tplman == null){
						insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.post_iflogon", _sb0);
						sb0.append(_sb0.toString());
					}else{
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + cname + ".value.post_iflogon", _sb0.toString());
					}
				}
				
				// In template mode every fragment has already been registered with tplman, so
				// nothing is copied into the row.
				if(tplman == null){
					tb0.append(sb0.toString());
				}
			}
		}
		
		// gAfterItem, like gBeforeItem, is an empty hook here for markup around the items.
		gAfterItem(tb0);
		if(tplman == null){
			sb.append("<li>");
			// Exactly one li per record; the forward link, if any, sits inside it.
			sb.append(setForwardLink(tb0,clickLink, pmodel, "item"));
			sb.append("</li>");
		}
		// gLastRow runs while the forEach is still open, so its test on __position.last can see
		// the loop status.
		gLastRow(sb);
		
		if(tplman == null)
			gEndTable(sb);
		// In template mode the assembled template result is the whole contribution of this method.
		if(tplman != null)
			sb.append(tplman.getResult());
	}
	
	/**
	 * Returns the row made clickable toward the link's target. The row markup comes back unchanged
	 * when there is no link, no forward, or no primary key (the last also logged as an error).
	 * Past those checks in template mode nothing is appended, so an empty string is returned.
	 */
	protected String setForwardLink(StringBuilder tb0, Link link, Model pmodel, String id) {
		if(link == null || link.getForward() == null){
			return tb0.toString();
		}
		
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if(pkeys == null || pkeys.length == 0) {
			Object[] o = {action.getId(), link.getAction(), pmodel.getIdref()};
			logger.error(rman.getValue("value.null.link.pkey", o));
			return tb0.toString();
		}
			
		StringBuilder sb = new StringBuilder();
		
		if(tplman == null)
			sb.append(comment("setForwardLink"));
		
		// A null id falls back to the match target; gBody passes "item".
		if (id == null) {
			id = this.getMatchTarget();
		}
		
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
		
		String action_name = "action_" + link.getAction();
		// nsb serves both as the key into document.forms and as the new name of the SENDACTION
		// field; it is built from "action_" plus the link's action and the primary keys.
		StringBuilder nsb = getSendActionName(
				pmodel, action_name, pkeys, 
				pkey_name, mitemList, id);
		
		if(tplman == null){
			String jcl_src0;
			String jcl_src1;
			// For a workstate list model the link appears only when the record has a non-empty
			// showurl; otherwise the link's own permission guard decides.
			if(isWorkstateLpModel(pmodel)){
				jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
				jcl_src1 = "</c:if>";
			}else{
				JspComponent_ifLogon jcl = 
					new JspComponent_ifLogon(link.getPrincipals(),
							link.getPermname(), link.getPermclass(),
							link.getPermactions(), link.getLabel(), idref, this);

				jcl_src0 = jcl.getBeforePart("");
				jcl_src1 = jcl.getAfterPart("");
			}
			if (jcl_src0 != null && jcl_src0.length() > 0) {
				sb.append(jcl_src0);
			}
			
			// 詳細ページへの遷移処理をJavascriptで発行
			sb.append("<c:if test=\"${!isFeaturePhone}\">").append(CR);
			sb.append("<a href=\"javascript:void(0);\" onclick=\"var f=document.forms['")
					.append(nsb.toString()).append("'];f.SENDACTION.name='")
					.append(nsb.toString()).append("';f.submit();\">").append(CR);
			sb.append("</c:if>").append(CR);

			sb.append(gButtonFormBegin(link, nsb.toString(), true));
			
			// The form is closed right after its opening markup, so the row content that follows
			// is outside the form but inside the anchor.
			sb.append("</form>");
			
			sb.append(tb0.toString());
			
			sb.append("<c:if test=\"${!isFeaturePhone}\">").append(CR);
			sb.append("</a>").append(CR);
			sb.append("</c:if>").append(CR);
				
			// The closing part is appended only when both halves are non-empty, keeping the
			// guard's tags balanced.
			if (jcl_src0 != null && jcl_src0.length()>0 &&
					jcl_src1 != null && jcl_src1.length()>0) {
				sb.append(jcl_src1);
			}
		}
		
		return sb.toString();
	}

	/**
	 * Applies the same guard as setForwardLink but without anchor or form; template mode returns
	 * the row unchanged. A non-null link is required whenever the model is not a workstate list
	 * model.
	 */
	protected String setJcl(StringBuilder tb0, Link link, Model pmodel) {
		if(tplman != null)
			return tb0.toString();
		
		StringBuilder sb = new StringBuilder();
		String jcl_src0;
		String jcl_src1;
		if(isWorkstateLpModel(pmodel)){
			jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
			jcl_src1 = "</c:if>";
		}else{
			JspComponent_ifLogon jcl = 
				new JspComponent_ifLogon(link.getPrincipals(),
						link.getPermname(), link.getPermclass(),
						link.getPermactions(), link.getLabel(), idref, this);
			
			jcl_src0 = jcl.getBeforePart("");
			jcl_src1 = jcl.getAfterPart("");
		}
		if (jcl_src0 != null && jcl_src0.length() > 0) {
			sb.append(jcl_src0);
		}
		
		sb.append(tb0.toString());
		
		if (jcl_src0 != null && jcl_src0.length()>0 &&
				jcl_src1 != null && jcl_src1.length()>0) {
			sb.append(jcl_src1);
		}
		
		return sb.toString();
	}
	
	@Override
	protected void gTemplate(StringBuilder sb) {
		// Direct mode only; in template mode the template supplies its own loop.
		if(tplman == null){
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			String sid = smodel != null ? smodel.getId() : "";
			
			sb.append(comment("gTemplate"));
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			// The names "item" and "__position" are relied on elsewhere: item.check, item.showurl,
			// __position.index and __position.last.
			sb.append("<c:forEach var=\"item\" varStatus=\"__position\" items=\"${");
			sb.append(convertELId(getMatchTarget()) + ".item");
			sb.append("}\">");
			// Publishes the matching record of the datas_<listModelId> list in request scope under
			// the store model's id; with list model "customer_lp" and store model "customer" the
			// tag sets customer to datas_customer_lp[__position.index].
			sb.append("<c:set var=\"" + sid + "\" scope=\"request\" value=\"${datas_"+pmodel.getId()+"[__position.index]}\"/>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}	
	
	/**
	 * Builds the name of the per-item variable tested for null and used as header class:
	 * "order/price" gives "__display_order_price".
	 */
	private String createDisplayVarname(String name) {
		return "__display_" + StringUtil.replace(name, "/", "_");
	}
	
	protected void gBeforeItem(StringBuilder sb) {
	}
	
	protected void gAfterItem(StringBuilder sb) {
	}
	
	@Override
	protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
		// Template mode emits no wrapper at all.
		if(tplman != null)
			return;
		
		sb.append(comment("gBeginTable"));
		sb.append("<div class=\"panel\">").append(CR);
		sb.append("<ul>").append(CR);
	}
		
	@Override
	protected void gEndTable(StringBuilder sb) {
		// Closes in reverse of gBeginTable and gTemplate: forEach, then ul, then div.
		if(tplman == null){
			sb.append(comment("gEndTable"));
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("</c:forEach>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			sb.append("</ul>").append(CR);
			sb.append("</div>").append(CR);
		}
	}
	
	/**
	 * lastRowの内容を最終行にのみ出力
	 */
	protected void gLastRow(StringBuilder sb){
		// An empty lastRow emits nothing, not even the last-row condition.
		if(lastRow.length() == 0){
			return;
		}
		if(tplman == null){
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:if test=\"${__position.last}\">");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
		// In template mode the contents are appended without the last-row condition.
		sb.append(lastRow);
		if(tplman == null){
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("</c:if>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}
	
	protected void gAddCheckboxElementInRow(StringBuilder sb, Model model) {
		// Keys come from the given model with composite keys taken into account; with none the
		// cell is omitted. The model item types used for the key expressions come from pmodel.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				model, project);
		if (pkeys == null || pkeys.length == 0) {
			return;
		}

		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
		
		// Every row's checkbox shares this name, so the form posts one value per checked row.
		String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys) + "_jsh_cb";
		
		if(tplman == null){
			// The td wrapper exists only in direct mode; template mode gets the bare input.
			sb.append("<td");
			if(isSetClassOnTD()){
				sb.append(gAttrTag("class", "display_field"));
			}else{
				sb.append(gAttrTag("align", "center"));
			}
			sb.append(">");
		}
		
		String selecttype = action.getSelecttype();
		
		// With select type "all" each row gets a hidden companion named by index, such as
		// _SELECTLIST3, which the onClick script fills.
		if("all".equals(selecttype)){
			sb.append("<input");
			sb.append(gAttrTag("type", "hidden"));
			sb.append(gAttrTag("name", "_SELECTLIST${__position.index}"));
			sb.append("/>");
		}

		sb.append("<input");
		sb.append(gAttrTag("type", "checkbox"));
		sb.append(gAttrTag("name", cbid));
		// The value is the encoded primary key; the checked test and the script below are written
		// inside the still-open input tag, which is closed by the "/>" after them.
		sb.append(gAttrTag("value", createEncodePrimaryKeyExpression(pkeys, mitemList)));
		sb.append("<c:if test=\"${item.check == 'true'}\">");
			sb.append("checked=\"checked\"");
		sb.append("</c:if>");
		
		if("all".equals(selecttype)){
			//選択状態をリクエストスコープで渡し、onclickで条件分岐
			StringBuilder js = new StringBuilder();
			
			js.append("<c:choose>");
			// toggle_allcheckの状態により制御を変える。
			//解除型の場合(allcheckをクリックすると全てのチェックが外れる)
			js.append("<c:when test=\"${requestScope.__jfc_selectMode=='__UNSELECT'}\">");
			js.append("onClick=\"");
			js.append("if (!this.checked) { ");
			js.append("this.form._SELECTLIST${__position.index}.value='");
			js.append(createEncodePrimaryKeyExpression(pkeys, mitemList));
			js.append("'; } ");
			js.append("else { this.form._SELECTLIST${__position.index}.value='';} ");
			js.append("this.form._SELECTLIST${__position.index}.name =");
			js.append("'SELECTLIST_");
			js.append(createEncodePrimaryKeyExpression(pkeys, mitemList));
			js.append("';");
			js.append("\"");	
			js.append("</c:when>");
			
			//非解除型の場合(決定型)
			js.append("<c:otherwise>");
			// In the other mode the logic is inverted: checking writes the key, unchecking clears
			// it.
			js.append("onClick=\"");
			js.append("if (this.checked) { ");
			js.append("this.form._SELECTLIST${__position.index}.value='");
			js.append(createEncodePrimaryKeyExpression(pkeys, mitemList));
			js.append("'; } ");
			js.append("else { this.form._SELECTLIST${__position.index}.value='';} ");
			js.append("this.form._SELECTLIST${__position.index}.name =");
			js.append("'SELECTLIST_");
			js.append(createEncodePrimaryKeyExpression(pkeys, mitemList));
			js.append("';");
			js.append("\"");	
			js.append("</c:otherwise>");
			js.append("</c:choose>");
			
			 sb.append(js.toString());
		}
		
		sb.append("/>");
		
		if(tplman == null)
			sb.append("</td>");
	}	
	
	private String createEncodePrimaryKeyExpression(PrimaryKey[] pkeys, List<Modelitem> mitemList) {
		// One encodePrimaryKey tag per key, separated by the configured separator: keys a and b
		// give tag(${item.a}) SEP tag(${item.b}); a single key has no separator.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pkeys.length; i++) {
			PrimaryKey pkey = pkeys[i];
			if (i > 0) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
			sb.append("<jfc:encodePrimaryKey key='${item.");
			sb.append(convertELProperty(createProperPrimaryKeyName(pkey, mitemList)));
			sb.append("}'/>");
		}
		return sb.toString();
	}
	
	private String createProperPrimaryKeyName(PrimaryKey pkey, List<Modelitem> mitemList) {
		// Prefers a non-blank refname. The type comes from the first model item of the same name;
		// no match leaves the name unchanged, and masterref or storeref appends "[0].id", so
		// "customer" becomes "customer[0].id".
		String pkey_name = StringUtils.isNotBlank(pkey.getRefname()) ? pkey.getRefname() : pkey.getName();
		String type = null;
		
		// Modelitemから関連属性、関連型を取得
		int size = mitemList.size();
		Modelitem mitem = null;
		for (int i = 0; i < size; i++) {
			mitem = (Modelitem)mitemList.get(i);
			if (mitem.getName().equals(pkey_name)) {
				type = mitem.getType();
				break;
			}
		}
		
		if ("masterref".equals(type)) {
			pkey_name = pkey_name + "[0].id";
		} else if ("storeref".equals(type)) {
			Relation mitem_rel =
				AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if (mitem_rel != null) {
				pkey_name = pkey_name + "[0].id";
			} else {
				pkey_name = pkey_name + "[0].id";
			}
		}
		return pkey_name;
	}
	
	// 幅の合計
	protected int gDisplayRowName_addinfo(StringBuilder sb, IModelChoice[] imc) {
		// Total width in percent that gDisplayRowName0 divides among the counted header columns;
		// fixed at 100 here.
		return 100;
	}
	
	/**
	 * １行目のヘッダーを出力
	 */
	protected void gDisplayRowName(StringBuilder sb, IModelChoice[] imc) {
    	if(tplman == null)
    		sb.append(comment("gDisplayRowName"));
    	
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// No display content means no header row.
		if (idmc == null || idmc.length == 0) {return;}
		
		// カラムの数を数える
		List<JspBodyGenerator_showList.ElementNode> labelList = new ArrayList<JspBodyGenerator_showList.ElementNode>();
		int rownum = 0;
		String condition = null;
		
		// Same three conditions as gBody, so a header checkbox appears exactly when the rows have
		// checkboxes.
		if ( pmodel.getSelectable() && isAddCheckboxElementInRow()) {
			if ( idref.equals(action.getIdref() + "_lp") ) {
				for (IDisplaymodelChoice idm : idmc) {
					if ( idm instanceof Link ) {
						Link link = (Link)idm;
						//DeleteAll, SendMailAll, UpdateAllのshowflagを条件として取得
						String laction = link.getAction();
						
						// The header checkbox's show condition comes from the first DeleteAll,
						// SendMailAll or UpdateAll link having both a showcondition and a
						// showflag, as "<showflag>==true"; otherwise it stays null.
						if ( (laction.equals("DeleteAll") || laction.equals("SendMailAll") || laction.equals("UpdateAll"))
								&& StringUtils.isNotBlank(link.getShowcondition())) {
							
							//showflagを取得
							String showflag = link.getShowflag();
							if ( StringUtils.isNotBlank(showflag) ) {
								condition = showflag + "==true";
								break;
							}
						}
					}
				}
				
				// With select type "all" toggling submits action_CheckToggle and shows checked in
				// __UNSELECT mode; otherwise toggling is done client-side by toggleJshCheckBox.
				if ( "all".equals(action.getSelecttype()) ) {
					String cnt;
					cnt = "<input type=\"checkbox\" name=\"toggle_allcheck\" " +
							"onClick=\"this.form.SENDACTION.name='action_CheckToggle';this.form.submit();\"" +
							" <c:if test=\"${requestScope.__jfc_selectMode=='__UNSELECT'}\">" +
								"checked=\"checked\"" +
							"</c:if>" +
							" >";
					labelList.add(jspBodyGeneratorShowList.new HTMLElementNode(cnt, "width:10px;", condition));
				} else {
					String cnt = "<input type=\"checkbox\" name=\"toggle_allcheck\" " +
							"onClick=\"toggleJshCheckBox(this.form, this.checked);\">" +
							"</input>";
					labelList.add(jspBodyGeneratorShowList.new HTMLElementNode(cnt, "width:10px;", condition));
				}
				// The checkbox column counts toward rownum and so takes a share of the width.
				rownum++;
			}
		}
		
		// These locals keep their values across iterations, so a Link header reuses _width,
		// _isLabelNoWrap and _isNoWrap from the most recent Displayitem, or the initial values if
		// none came before.
		String _name = null;
		String _type = null;
		String _width = null;
		String _height = null;
		String _labelHeight = null;
		boolean _isLabelNoWrap = false;
		boolean _isNoWrap = false;
		String _thalign = null;
		String _thvalign = null;
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				Displayitem dmi = (Displayitem) idmc[i];
				_name = dmi.getName();
				_type = dmi.getType();
				_width = dmi.getWidth();
				// Width falls back to labelwidth; an empty result becomes null so no width
				// attribute is written.
				if(_width == null || _width.length() == 0){
					_width = dmi.getLabelwidth();
				}
				if(_width == null || _width.length() == 0){
					_width = null;
				}
				_height = dmi.getHeight();
				_labelHeight = dmi.getLabelheight();
				_isLabelNoWrap = dmi.getLabelnowrap();
				_isNoWrap = dmi.getNowrap();
				_thalign = dmi.getThalign();
				_thvalign = dmi.getThvalign();

				JspComponent_ifLogon jcl = 
					new JspComponent_ifLogon(dmi.getPrincipals(),
							dmi.getPermname(), dmi.getPermclass(),
							dmi.getPermactions(), dmi.getLabel(), idref, this);

				// Unnamed display items still get an empty-label node carrying their guard, but do
				// not add to rownum.
				if (_name == null || _name.length() == 0) {
					JspBodyGenerator_showList.LNode _lnode = jspBodyGeneratorShowList.new LNode(_name, "", _width, false, false);
					_lnode.setJspComponentIfLogon(jcl);
					labelList.add(_lnode);
				} else {
					// Only the first model item with the same name is used (break), and items of
					// type "hidden" or hidden display items get no header.
					for (int j = 0; j < imc.length; j++) {
						if (!(imc[j] instanceof Modelitem)) {continue;}
						
						Modelitem pitem = (Modelitem) imc[j];
						String name = pitem.getName();
						if (name == null) {continue;}
						
						String _label = pitem.getLabel();
						if (_label == null || _label.length() == 0) {
							_label = name;
						}
						
						if (!_name.equals("") 
								&& name.equals(_name) 
								&& !"hidden".equals(_type)
								&& !AppSchemaUtil.isHiddenDisplayitem(dmi)) {
							JspBodyGenerator_showList.LNode _lnode = null;
							boolean isZeroOrMore = false;
							Model smodel = AppSchemaUtil.getStoreModel(pmodel);
							Modelitem mitem 
								= AppSchemaUtil.getModelitem(pitem.getName(), smodel);
							// A model item absent from the store model is logged and skipped, so
							// that column has no header.
							if ( mitem == null ) {
								logger.error("[Internal Error] mitemname is null. smodelid:" + smodel.getId() +
											" mitemname:" + pitem.getName() );
								continue;
							}
							Modelitem sitem 
								= AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
									project, smodel.getId(), mitem);
							// A header needs the related item; isZeroOrMore is set when it is
							// multiple-valued or has a relation, and a missing related item is
							// only logged.
							if ( sitem != null ) {
								boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
								Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
								boolean isRelation = relation != null;
								if (isMultiple || isRelation) {
									isZeroOrMore = true;
								}
								// 必須チェック
								boolean isNotnull = AppSchemaUtil.hasNotnull(pitem, sitem);
								
								_lnode = jspBodyGeneratorShowList.new LNode(_name, _label, _width, _isLabelNoWrap, _isNoWrap, isZeroOrMore, isNotnull);
								_lnode.setThalign(_thalign);
								_lnode.setThvalign(_thvalign);
								_lnode.setLabelHeight(_labelHeight);
								_lnode.setHeight(_height);
								_lnode.setJspComponentIfLogon(jcl);

								labelList.add(_lnode);
								rownum ++;
								break;
							} else {
								logger.error("[Internal Error] sitem is null. smodelid:" + smodel.getId() + " mitem:" + mitem);
							}
						}
					}
				}

			} else if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];
				_type = link.getType();
				// Links of type click, onlyOne links and PrintScreen links get no header cell.
				if("click".equals(_type))
					continue;
				if (link.getOnlyOne()) {continue;}
				if("PrintScreen".equals(link.getAction())){continue;}
				_name = link.getName();
				String _label = link.getHeader();
				rownum += gHeaderLink(link, _label, _type, _name, _width, _isLabelNoWrap, _isNoWrap, labelList, pmodel);
			} else if(idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
				String _label = ditemg.getLabel();
				if (_label == null || _label.length() == 0) {
					_label = null;
				}
				
				IDisplayitemgroupChoice[] idgc = ditemg.getContent();
				if(idgc != null){
					boolean isProcessFlag = false;
					// Only the first Link in a group makes a header, taking the group's width and
					// preferring the group's label. rownum grows for each child from that Link
					// onward: children [Displayitem, Link, Displayitem] add 2. gHeaderLink's
					// return value is not used here.
					for(int j = 0; j < idgc.length; j++){
						if ( idgc[j] instanceof Link ) {
							if(!isProcessFlag){
								Link _link = (Link)idgc[j];
								_type = _link.getType();
								_name = _link.getName();
								_width = ditemg.getWidth();
								if(_label == null){
									_label = _link.getHeader();
								}
								gHeaderLink(_link, _label, _type, _name, _width, _isLabelNoWrap, _isNoWrap, labelList, pmodel);
								isProcessFlag = true;
							}
						}
						if(isProcessFlag)
							rownum ++;
					}
				}
			}
		}
		
		boolean isOutputLabelFlag = false;
		JspBodyGenerator_showList.LNode ln = null;
		// The header row is produced only if some LNode has a non-empty label; checkbox nodes
		// alone never trigger it.
		if (labelList.size() > 0) {
			for (int i = 0; i < labelList.size(); i++){
				Object o = labelList.get(i);
				if(o instanceof JspBodyGenerator_showList.LNode){
					ln = (JspBodyGenerator_showList.LNode)o;
					if(ln.label != null && ln.label.length() > 0){
						isOutputLabelFlag = true;
						break;
					}
				}
			}
		}else{
			return;
		}
		
		if(!isOutputLabelFlag)
			return;
		
		gDisplayRowName0(sb, imc, rownum, labelList, _width);
	}

	/**
	 * The _width parameter is overwritten for each cell below, so the passed value has no effect
	 * on output.
	 */
	protected void gDisplayRowName0(StringBuilder sb, IModelChoice[] imc, 
			int rownum, List<JspBodyGenerator_showList.ElementNode> labelList, String _width){
		if(tplman == null)
			sb.append("<tr>");
		
		int width_length = gDisplayRowName_addinfo(sb, imc);
		
		// rownumが0の場合は１にする（0除算を避けるため）
		if ( rownum == 0 )
			rownum = 1;
		// Integer division: three counted columns give 100 / 3 = 33, so each auto-aligned cell
		// gets width 33%.
		int width_value = width_length / rownum;

		boolean isAutoalignment = displaymodel.getAutoalignment();

		JspBodyGenerator_showList.LNode ln = null;
		for (int i = 0; i < labelList.size(); i++) {
			JspBodyGenerator_showList.ElementNode o = labelList.get(i);
			// Checkbox header nodes are written only in direct mode and skipped entirely in
			// template mode.
			if(o instanceof JspBodyGenerator_showList.HTMLElementNode){
				JspBodyGenerator_showList.HTMLElementNode element = (JspBodyGenerator_showList.HTMLElementNode)o;
				if(tplman == null){
					sb.append("<th");
					sb.append(gAttrTag("class", "display_label"));
					String style = element.getStyle();
					if(StringUtils.isNotBlank(style))
						sb.append(gAttrTag("style", style));
					sb.append(">");
					
					sb.append(element.getContent());
					sb.append("</th>");						
				}
				continue;
			}else{
				ln = (JspBodyGenerator_showList.LNode) o;
			}
			
			// The index makes block names unique when a name repeats, e.g.
			// "<target>.price_2.header".
			String block_name = getMatchTarget() + "." + ln.name + "_" + i + ".header";
			JspComponent_ifLogon jcl = ln.jcl;
			String jcl_src0 = null;
			String jcl_src1 = null;
			if (jcl != null) {
				jcl_src0 = jcl.getBeforePart("");
				jcl_src1 = jcl.getAfterPart("");
			}
			
			// Guards nest with permission outermost, then displaycheck, then the display variable
			// null test; they are closed in reverse order after the cell.
			if (jcl_src0 != null && jcl_src0.length() > 0) {
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src0);
				if(tplman == null){
					insertWagbyBlockTag(block_name + ".pre_iflogon", _sb0);
					sb.append(_sb0.toString());
				}else{
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(block_name + ".pre_iflogon", _sb0.toString());
				}
			}

			StringBuilder sb0 = new StringBuilder();
			
			if (ln.displaycheck != null) {
				sb0.append("<c:if test=\"");
				sb0.append(ln.displaycheck);
				sb0.append("\">");
			}
			
			Modelitem pitem = AppSchemaUtil.getModelitem(ln.name, pmodel);
			
			String displayVarnameAsLabelClass = createDisplayVarname(ln.name);
			
			if (pitem != null) {
				sb0.append("<c:if test=\"${");
				sb0.append(displayVarnameAsLabelClass);
				sb0.append(" != null");
				sb0.append("}\">");
			}
			
			if (ln.displaycheck != null || pitem != null) {
				if(tplman == null){
					insertWagbyBlockTag(block_name + ".pre_control", sb0);
					sb.append(sb0.toString());
				}else{
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(block_name + ".pre_control", sb0.toString());
				}
			}
			
			if(tplman == null){
				boolean needsNowrapAsStyle = false;
				sb.append("<th");
				// Unnamed cells get a fixed class; named cells take their class from the display
				// variable at runtime plus an inline nowrap style.
				if (StringUtils.isBlank(ln.name)) {
					if (ln.isLabelNoWrap){
						sb.append(gAttrTag("class", "display_label_nowrap"));
					}else{
						sb.append(gAttrTag("class", "display_label"));
					}
				}else{
					sb.append(gAttrTag("class", "<c:out value='${"+displayVarnameAsLabelClass+"}'/>"));
					needsNowrapAsStyle = true;
				}
				if (ln.labelHeight != null && ln.labelHeight.length() > 0 && tplman == null) {
					sb.append(gAttrTag("height", ln.labelHeight));
				}
				// With autoalignment every label cell gets the equal share; otherwise its own
				// width, omitted when null.
				if(isAutoalignment)
					_width = width_value + "%";
				else
					_width = ln.width;
				
				if (_width != null)
					sb.append(gAttrTag("width", _width));
				if (needsNowrapAsStyle)
					sb.append(gAttrTag("style", "white-space: nowrap; word-wrap: normal;"));
				sb.append(">");	
			}
			
			outputLabel(ln, sb);
			if(tplman == null)
				sb.append("</th>");

			sb0 = new StringBuilder();
			if (pitem != null) {
				sb0.append("</c:if>");
			}
			
			if (ln.displaycheck != null) {
				sb0.append("</c:if>");
			}
			
			if (ln.displaycheck != null || pitem != null) {
				if(tplman == null){
					insertWagbyBlockTag(block_name + ".post_control", sb0);
					sb.append(sb0.toString());
				}else{
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(block_name + ".post_control", sb0.toString());
				}
			}
			
			if (jcl_src1 != null && jcl_src1.length() > 0) {
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src1);
				if(tplman == null){
					insertWagbyBlockTag(block_name + ".post_iflogon", _sb0);
					sb.append(_sb0.toString());
				}else{
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(block_name + ".post_iflogon", _sb0.toString());
				}
			}
		}
		
		outputAdditionalLabel(sb);
		
		if(tplman == null)
			sb.append("</tr>");
	}
	
	protected void outputLabel(JspBodyGenerator_showList.LNode ln, StringBuilder sb){
		// Plain names (no slash child part) get a sortable anchor when the action has a condition
		// list, else a plain message; slash names and unnamed labelled nodes go to the second
		// branch, keyed by resource key.
		if (ln.name != null && ln.name.length() > 0 && !AppSchemaUtil.hasChildPart(ln.name)) {	
			Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
			
			StringBuilder sb0 = new StringBuilder();
			if(conditionlist != null){
				gOutputSortableAnchor(sb0, ln.name, ln.label, convertELId(getMatchTarget()));
			}else{
				String rkey = createResourceKey(ln.name, ln.label);
				// Registers the label under the key so the generated fmt:message can be resolved.
				JFCAppResourceGenerator.put(rkey, ln.label);
				sb0.append("<fmt:message key=\"");
				sb0.append(rkey);
				sb0.append("\"/>");
			}
			
			if(tplman == null){
				insertWagbyBlockTag(getMatchTarget() + "." + ln.name + ".label", sb0);
				sb.append(sb0.toString());
			}else{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + ln.name + ".label", sb0.toString());
			}
		} else if (ln.label != null && ln.label.length() > 0) {
			String key;
			if(ln.name != null && ln.name.length() > 0)
				key = ln.name;
			else
				key = "__dummy";
			String rkey = createResourceKey(key, ln.label);
			JFCAppResourceGenerator.put(rkey, ln.label);
			
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"");
			sb0.append(rkey);
			sb0.append("\"/>");
			if(tplman == null){
				insertWagbyBlockTag(rkey + ".label", sb0);
				sb.append(sb0.toString());
			}else{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(rkey + ".label", sb0.toString());
			}
		}
	}
	
	/**
	 * Empty hook for extra header cells after the label cells.
	 */
	protected void outputAdditionalLabel(StringBuilder sb){
	}
	
	/**
	 * ソート切替用のリンクを出力する
	 *
	 * @param sb
	 * @param name
	 * @param label
	 * @param id
	 */
	protected void gOutputSortableAnchor(StringBuilder sb, String name, String label, String id) {
		// With no filename the presentation idref is used: idref "customerList" and no action
		// header give links like "customerList.do?action_Sort=price".
		String url = presentation.getFilename();
		if (url == null || url.length() == 0) {
			url = presentation.getIdref();
		}
		url = url + ".do";
		String actionHeader = displaymodel.getActionheader();
		if (actionHeader == null) actionHeader = "";
		
		sb.append("<c:choose>");
		// A column counts as sortable only if the runtime sortable string contains its name
		// followed by a space.
		sb.append("<c:when test=\"${fn:contains(");
		sb.append(id);
		sb.append(".sortable, '");
		sb.append(name);
		sb.append(" ");		
		sb.append("')}\">");	
		// ソート可能な場合
		sb.append("<a href=\"");
		sb.append(url);
		sb.append("?action_" + actionHeader + "Sort=");
		sb.append(name);
		sb.append("\"");
		sb.append(">");	
	
		String rkey = createResourceKey(name, label);
		JFCAppResourceGenerator.put(rkey, label);
		
		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\"/>");
		
		// The arrow image appears only on the column currently sorted, normal or reverse according
		// to the order value.
		sb.append("<c:if test=\"${");
		sb.append(id);
		sb.append(".sort");
		sb.append(" == '");
		sb.append(name);
		sb.append("'}\">");					
			
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${");
		sb.append(id);
		sb.append(".order == 'normal'}\">");		
	
		sb.append("<img src=\"img/sortmarkNormal.png\" border=\"0\"/>");
		
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
	
		sb.append("<img src=\"img/sortmarkReverse.png\" border=\"0\"/>");
	
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");					
			
		sb.append("</c:if>");
		
		sb.append("</a>");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		
		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\"/>");
		
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}
	
	
	protected int gHeaderLink(Link link, String _label, String _type, String _name, String _width, 
			boolean _isLabelNoWrap, boolean _isNoWrap, List<JspBodyGenerator_showList.ElementNode> labelList, Model pmodel) {
		// Label falls back to the model item's label, then its name, then _name; the name falls
		// back to the model item's name. Named nodes return 1; unnamed ones return 0 and carry the
		// link's action.
		int ret = 0;
		Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);
		if ((_label == null || _label.length() == 0) && _pitem != null) {
			_label = _pitem.getLabel();
			if (_label == null || _label.length() == 0) {
				_label = _pitem.getName();							
			}
		}
		if (_label == null || _label.length() == 0) {
			_label = _name;
		}
		if ((_name == null || _name.length() == 0) && _pitem != null) {
			_name = _pitem.getName();						
		}
		if(_width == null || _width.length() == 0) {
			_width = null;
		}
		if (_name == null || _name.length() == 0) {
			JspBodyGenerator_showList.LNode lnode = jspBodyGeneratorShowList.new LNode("",_label,_width,false,false);
			lnode.setAction(link.getAction());
			labelList.add(lnode);
			ret = 0;
		} else {
			labelList.add(jspBodyGeneratorShowList.new LNode(_name,_label,_width,_isLabelNoWrap, _isNoWrap));
			ret = 1;
		}
		return ret;
	}
	
	@Override
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap) {
		if(tplman == null)
			sb.append(comment("gModelitem"));
		boolean isFinishElement = true;
		
		String name = ditem.getName();
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null;
		// ptarget is the first pmodel item with the display item's name; if none exists the error
		// is logged and nothing is emitted, not even the div.
		for (int i = 0; i < pimc.length; i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}
		if (ptarget == null) {
			Object[] o = {action.getId(), name, pmodel.getId()};
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}
		
		Modelitem starget = null;
		// The store model is reached through pmodel's idref; if that model is of type "list", one
		// more idref step is taken.
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model)node;
			if("list".equals(smodel.getType())){
				Model lmodel = (Model)smodel;
				node = lmodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model)node;
				}
			}
			IModelChoice[] simc = smodel.getContent();
			for (int i = 0; i < simc.length; i++) {
				if (simc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)simc[i];
					if (mitem.getName().equals(name)) {
						starget = mitem;
						break;
					}
				}
			}
		}
		
		// The element is opened before the starget check so every exit below can close it.
		isFinishElement = gStartElement(sb, ditem, starget, attrMap);
			
		if (starget == null) {
			Object[] o = {action.getId(), pmodel.getId(), pmodel.getIdref(), name};
			logger.error(rman.getValue("value.null.show.starget", o));
			if(tplman == null)
				sb.append("<%-- No proper element is found. --%>");
			if(isFinishElement)
				gFinishElement(sb, attrMap);
			return;
		}
				
		String type = starget.getType();
		
		Relation relation = null;
		// A storeref switches to the related item's type and relation; a related item that cannot
		// be found is logged and ends the method after closing the element.
		if ("storeref".equals(type)) {
			Modelitem _mitem =
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
						project, pmodel.getIdref(), starget);
			if (_mitem == null) {
				logger.error("[Internal Error] related modelitem is null. smodelid:" + pmodel.getIdref() + " mitem:" + starget.getName());
				if(isFinishElement)
					gFinishElement(sb, attrMap);
				return;
			}
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		}
		else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}
		
		// After the storeref switch, a storeref whose related item is a plain type falls through
		// to gValueOf.
		if ("masterref".equals(type) || "storeref".equals(type)) {
			type = getRelationType(ditem, relation);
			// The renderer is picked by the prefix of getRelationType; an unknown prefix is logged
			// and no value is written.
			if (type.startsWith("combo")) {
				gValueOf_combo(sb, ditem, starget, ptarget, "item", false);
			} else if (type.startsWith("search")) {
				gValueOf_search(sb, ditem, starget, ptarget, "item", false);
			} else if (type.startsWith("check")) {
				gValueOf_check(sb, ditem, starget, ptarget, "item", false);
			} else if (type.startsWith("radio")) {
				// 連想リストのcheckedなものは表示するように調整
				// (それ以外は、コントロール選択中のcheckedのみ）
				if(relation.getDisplaynotcheckeditem() && "showList".equals(this.getActionType())){
					gValueOf_check(sb, ditem, starget, ptarget, "item", false,
							new FeaturePhoneJspBodyGenerator_show.ImageContainer(){
								@Override
								String getYesImage(){
									return "img/radio_Y.gif";
								}
								@Override
								String getNoImage(){
									return "img/radio_N.gif";
								}
							});
				}else{
					gValueOf_radio(sb, ditem, starget, ptarget, "item", false);
				}
			} else {
				logger.error("Unknown type:" + type + "," + ditem);
			}
		} else {
			gValueOf(sb, ditem, starget, ptarget, "item");			
		}
		
		// Closes only if gStartElement reported opening a div.
		if(isFinishElement)
			gFinishElement(sb, attrMap);
	}

	@Override
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Map<String, Object> attrMap) {
		return gStartElement(sb, ditem, mitem, attrMap, false);
	}
	/**
	 * Returns whether a div was opened; in template mode nothing is opened unless forced.
	 */
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Map<String, Object> attrMap, boolean isForceOutputFlag) {
		if(!isForceOutputFlag && tplman != null)
			return false;
		
		sb.append(comment("gStartElement"));
		
		sb.append("<div");
		
		String style = getStyle(pmodel, ditem, getActionType(), "field");
		if(StringUtils.isNotBlank(style)){
			sb.append(gAttrTag("style", style));
		}
		sb.append(">");
		return true;
	}

	@Override
	protected void gValueOf_single(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, String name) {
		if (name == null) {
			name = (sitem == null)? ditem.getName() : sitem.getName();
		}
		
		// Keeps only the part after the first slash: "order/price" becomes "price"; a slash at
		// position 0 is kept since the index must be positive.
		if (name.indexOf("/") > 0) {
			name = name.substring(name.indexOf("/")+1);
		}
		
		gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}
	
	@Override
	protected void gValueOf_multi(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id) {
		String name = (sitem == null)? ditem.getName() : sitem.getName();
		
		if (name.indexOf("/") > 0) {
			name = name.substring(name.indexOf("/")+1);
		}
		
		// Here the name comes before id, with a null last argument.
		gValueOf_multi0(sb, ditem, sitem, pitem, name, id, null);
	}

	@Override
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id
			, boolean isChildFlag, FeaturePhoneJspBodyGenerator_show.ImageContainer imageContainer) {
		if(tplman == null)
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		
		StringBuilder sb0 = new StringBuilder();
		
		String fname = ditem.getName();
		String pname = null;
		String cname = null;
		boolean containerFlag = false;
		// isListModelProcess returns true in this class, so containerFlag follows whether the name
		// has a slash child part.
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
		}
		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
		}
		
		// relax_name is the EL path of the value list: fname "color" with id "item" gives "item."
		// plus the converted "color".
		String relax_name = null;
		if ( AppSchemaUtil.hasChildPart(fname) ) {
			if (containerFlag) {
				relax_name = id + "." + convertELProperty(pname) + "." + convertELProperty(cname);
				id = id + "." + AppSchemaUtil.getChildPart(fname);
			} else {
				relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
				id = id + "." + AppSchemaUtil.getChildPart(fname);
			}
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}

		boolean isMasterref = sitem != null && "masterref".equals(sitem.getType());
		
		// 16px of right padding is always prepended to any item style.
		String style = createStyle(pmodel, ditem, "c");
		if(style != null && style.length() >0){
			style = "padding-right:16px;" + style;
		}else{
			style = "padding-right:16px;";
		}

		// A single-entry list is rendered directly from element [0] without looping; longer lists
		// go through the forEach in the otherwise branch.
		if (!containerFlag) {
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${fn:length(");
			sb0.append(relax_name);
			sb0.append(") == 1}\">");

			sb0.append("<c:if test=\"${fn:length(").append(relax_name).append("[0].content) > 0}\">");
			sb0.append("<span class=\"plain\" style=\""+ style +"\">");
			
			if(ditem.getUseCheckYNimage()){
				sb0.append("<c:choose>");
				sb0.append("<c:when test=\"${" + relax_name + "[0].choose == 'true'}\">");

				sb0.append("<img");
				sb0.append(gAttrTag("src", imageContainer.getYesImage()));
				sb0.append(gAttrTag("style","vertical-align:middle;padding-right:2px;"));
				sb0.append("/>");

				sb0.append("</c:when>");
				sb0.append("<c:otherwise>");
				sb0.append("<img");
				sb0.append(gAttrTag("src", imageContainer.getNoImage()));
				sb0.append(gAttrTag("style","vertical-align:middle;padding-right:2px;"));
				sb0.append("/>");
				
				sb0.append("</c:otherwise>");
				sb0.append("</c:choose>");
			}
			sb0.append("<c:out value=\"${");
			sb0.append(relax_name);
			sb0.append("[0].content}\"/>");
			
			sb0.append("</span>");
			sb0.append("</c:if>");
			
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
		}
		
		
		if (containerFlag) {
			// Container items loop over the parent collection and then each entry's child list,
			// inside a c:catch.
			sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
			sb0.append("items=\"${item.");
			sb0.append(convertELProperty(pname));
			sb0.append("}\">");
			sb0.append("<c:catch var=\"exception\">");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${cc.");
			sb0.append(convertELProperty(cname));
			sb0.append("}\">");
		} else {
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
			sb0.append(relax_name);
			sb0.append("}\">");
		}

		// Masterref values without Y/N images show only chosen entries; with images every entry
		// shows with a yes or no image.
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("<c:if test=\"${c.choose == true}\">");
		}		

		sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");

		sb0.append("<span class=\"plain\" style=\""+ style +"\">");
		
		if(ditem.getUseCheckYNimage()){
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${c.choose == 'true'}\">");
			
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style","vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style","vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		
		sb0.append("<c:out value=\"${c.content}\"/>");
		
		// gRefLink applies only to storeref items under an action of type "show".
		if (action != null && "show".equals(action.getType()) && sitem != null && "storeref".equals(sitem.getType())) {
			gRefLink(sb0, ditem, sitem, pitem, "c");
		}
		
		sb0.append("</span>");
		// A column size of 0 defaults to 4; the count test then fires on every fourth entry.
		int size = ditem.getColumnsize();
		if(size == 0){
			size = 4;
		}
		sb0.append("<c:if test=\"${__pos.count % ");
		sb0.append(size);
		sb0.append(" == 0}\">");
		sb0.append("</c:if>");
		
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("</c:if>");
		}

		sb0.append("</c:if>");
		
		if (containerFlag) {
			sb0.append("</c:forEach>");
			sb0.append("</c:catch>");
		}
		sb0.append("</c:forEach>");
		
		if(!containerFlag){
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}

		// The fragment is keyed by the match target and the full item name.
		if(tplman == null){
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		}else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
		}
	}
	
	@Override
	protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, 
			StringBuilder sb, Model pmodel, Map<String,Object> attrMap) {
		
		// A null attribute map becomes an empty one so child maps can still be derived.
		if (attrMap == null){
			attrMap = new LinkedHashMap<String, Object>();
		}
		String label = ditemg.getLabel();
		if (label == null || label.length() == 0) {
			label = null;
		}
		
		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if ( idgc != null ) {
			for (int i = 0; i < idgc.length; i++) {
				if (idgc[i] instanceof Link) {
					Link _link = ((Link)idgc[i]);
					
					if(isIgnoreItem(_link))
						continue;
					
					Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
					
					StringBuilder _sb = new StringBuilder();
					// Each link gets its own form unless a panel is set and is single-form. Output
					// that is empty or whitespace is dropped; the block is named by the link's
					// name or, failing that, its forward.
					gForward(_sb, _link, pmodel, attrMap2, true, (panel != null ? !AppSchemaUtil.getSingleForm(panel) : true), "item");
					String _str = _sb.toString();
					if ( _str.length() > 0 && !StringUtil.isWhitespace(_str) ) {
						String _name = _link.getName();
						if ( _name == null || _name.length() == 0 )
							_name = _link.getForward();
						
						if(tplman == null){
							insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
							sb.append(_str);
						}else{
							insertWagbyCommentInTemplate(_sb);
							tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
						}
					}
				} else if(idgc[i] instanceof Displayitemgroup) {
					Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
					
					Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);
					// Nested groups recurse with a map derived from the enclosing group's map.
					gBody_Displayitemgroup(_ditemg, sb, pmodel, attrMap2);
				} else if (idgc[i] instanceof Displayitem) {
					Displayitem ditem = ((Displayitem)idgc[i]);
					
					if(isIgnoreItem(ditem))
						continue;
					
					Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
					
					gBody_Displayitem(ditem, sb, pmodel, attrMap2, true);
					
				}else if (idgc[i] instanceof Displaytext) {
					// Texts and images are written only in direct mode; texts placed beforeLink or
					// afterLink are skipped here.
					if(tplman == null){
						Displaytext dtext = (Displaytext)idgc[i];
						if("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
							continue;
						}
						Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
						gBody_Displaytext(dtext, sb, attrMap2);
					}
				} else if (idgc[i] instanceof Displayimage) {
					if(tplman == null){
						Displayimage dimage = (Displayimage) idgc[i];
						Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
						gBody_Displayimage(dimage, sb, attrMap2);
					}
				}
			}
		}
		
		// Always null; callers in this class ignore the return value.
		return null;
	}
	
	protected boolean isIgnoreItem(Link link) {
		// PrintScreen links never appear in rows or headers.
		if("PrintScreen".equals(link.getAction())){
			return true;
		}
		return false;
	}
	
	protected boolean isIgnoreItem(Displayitem ditem) {
		// Hook: no display item is ignored here.
		return false;
	}
	
	@Override
	protected boolean isListModelProcess(){
		return true;
	}
	
	protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode(){
		return JspGenerator.ParsePlaceHolderMode.ShowList;
	}
	
	@Override
	protected String gHiddenlistKey(String pname, String sname) {
		// Hidden-field keys are always relative to the loop variable: "item." plus the converted
		// name.
		return "item." + convertELProperty(sname);
	}
	
	@Override
	protected String gHiddenlistValue(String pname, String sname, Modelitem sitem) {
    	String value = gHiddenlistKey(pname, sname);
    	// getActionType returns "showList" here, so the ".content" suffix applies only where
    	// getActionType returns "updateList".
    	if("updateList".equals(getActionType()))
    		value = value + ".content";
    	
		return value;
	}
	
	@Override
	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap, boolean isForceOutputFlag) {
		// Counterpart of gStartElement: template mode writes no closing div unless forced.
		if(!isForceOutputFlag && tplman != null)
			return;

		sb.append(comment("gFinishElement"));
		sb.append("</div>");
	}
}
