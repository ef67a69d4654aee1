/*
 * Generates JSP fragments, a mix of JSTL tags and Java scriptlets, that copy uploaded-file
 * contents from a page's result beans into session attributes. Each stored file also gets three
 * companion session entries holding the store model id, the item name and the primary key.
 * gSetFilePathToSession picks a single-record path or a list path from actionType and the display
 * model type. Each path sorts the "file" display items into top-level single items, top-level
 * multiple items and children grouped by container. Generators append to a shared StringBuilder,
 * and list output is wrapped in one forEach with one scriptlet.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_setFilePathToSession implements ISourceVariable {

	/**
	 * Used only to report container child names whose child part cannot be resolved; those
	 * children are skipped rather than failing generation.
	 */
	protected Logger logger = LogManager.getLogger(JspPanelContent_setFilePathToSession.class.getName());
	
	/**
	 * Emitted verbatim into scriptlets to cast the pageContext "status" attribute, which the
	 * generated forEach tags publish through varStatus="status".
	 */
	private static final String LoopTagStatusClassname = "javax.servlet.jsp.jstl.core.LoopTagStatus";
	
	/**
	 * Source of model, package and store-model lookups for every generator method; set once in the
	 * constructor.
	 */
	private Project project;
	
	/**
	 * Only the values show, insert, copy and update select the single-record path; any other
	 * value, null included, always goes to the list path.
	 */
	private String actionType;
	
	public JspPanelContent_setFilePathToSession(Project project, String actionType) {
		this.project = project;
		this.actionType = actionType;
	}
	
	/**
	 * A non-null idref on the display model overrides the caller's idref before dispatch. Example:
	 * actionType "update" with type "showList" goes to the list path, with any other type to the
	 * single path; actionType "delete" always goes to the list path.
	 */
	public String gSetFilePathToSession(String idref, Displaymodel displaymodel) {
		if (displaymodel.getIdref() != null) {
			idref = displaymodel.getIdref();
		}
		
		/**
		 * <!-- ファイルPathを セッションに保持させる -->
		 */
		if ("show".equals(actionType) || "insert".equals(actionType) || "copy".equals(actionType) || "update".equals(actionType)) {
			if ("showList".equals(displaymodel.getType())) {
				return gSetFilePathToSession_showList(idref, displaymodel);
			} else {
				return gSetFilePathToSession_show(idref, displaymodel);
			}
		} else {
			return gSetFilePathToSession_showList(idref, displaymodel);
		}
	}

	/**
	 * Show項目のファイルアップロード。
	 * (Panelでのshowのとき用)
	 * 
	 * @param idref
	 * @param displaymodel
	 * @return
	 * <c:choose>
	 * 		<c:when test="${resultsession.search_cp_a_AItem1.content != null}">
	 * 			<c:set var="search_cp_a_AItem1" value="${resultsession.search_cp_a_AItem1.content}" scope="session"/>
	 *  	</c:when>
	 *  	<c:otherwise>
	 *  		<c:remove var="search_cp_a_AItem1" scope="session"/>
	 *  	</c:otherwise>
	 * </c:choose>
	 */
	public String gSetFilePathToSession_show(String idref, Displaymodel displaymodel) {
		
		// A null display item list means nothing to emit, so an empty string is returned and the
		// caller's JSP gets no fragment.
		List<Displayitem> dlist = AppSchemaUtil.getDisplayitems(displaymodel);
		if (dlist == null) {
			return "";
		}
		Displayitem[] displayitems = dlist.toArray(new Displayitem[0]);
		// The model is needed for store-model, package and primary-key lookups below; without it
		// nothing can be generated, so an empty string is returned.
		Model _model = AppSchemaUtil.getModel(project, idref);
		if (_model == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		
		// LinkedHashMap keeps containers in first-seen order, so the generated JSP lists
		// containers in display-item order.
		LinkedHashMap<String, List<String>> containerMap = new LinkedHashMap<String, List<String>>();
		
		for (int i=0 ; i < displayitems.length ; i++) {
			if ("file".equals(displayitems[i].getType())) {
				String name = displayitems[i].getName();
				String pname = null;
				// Only a slash after the first character marks a container child; a name starting
				// with "/" (index 0) is treated as a top-level item.
				if (name.indexOf("/") > 0) {
					pname = AppSchemaUtil.getParentPart(name);
				}
				if (pname != null) {
					// Children of the same container share one list, so each container gets a
					// single forEach later, however many file children it has.
					List<String> list = containerMap.get(pname);
					if (list == null) {
						list = new ArrayList<String>();
						containerMap.put(pname, list);
					}
					list.add(name);
				} else {
					/**
					 * 単一ファイルモデル項目
					 */
					
					Model _smodel = AppSchemaUtil.getStoreModel(_model);
					// The multiple flag is read from the store model's item, not from the display
					// model; a missing store item counts as single.
					Modelitem _smitem = AppSchemaUtil.getModelitem(name, _smodel);
					boolean isMultipleFlag = false;
					if (_smitem != null && _smitem.getMultiple()) {
						isMultipleFlag = true;
					}
					if (isMultipleFlag) {
						// The clear fragment comes first so that indexed entries left from an
						// earlier, longer list are removed before the new ones are stored; the
						// reverse order would delete what was just set.
						sb.append(gClearFilePathToSession_multiple(idref, name));
						gSetFilePathToSession_show_item_multiple_item(sb, idref, project, _model, name);
					} else {
						gSetFilePathToSession_show_item_single(sb, idref, project, _model, name);
					}
				}
			}
		}

		Iterator<Map.Entry<String, List<String>>> containerEntry_it = containerMap.entrySet().iterator();
		while (containerEntry_it.hasNext()) {
			Map.Entry<String, List<String>> containerEntry = containerEntry_it.next();
			String pname = containerEntry.getKey();
			List<String> nameList = containerEntry.getValue();
			
			// Containers are emitted after every top-level item, again clearing their indexed
			// prefix before the forEach that refills it.
			sb.append(gClearFilePathToSession_multiple(idref, pname));
			gSetFilePathToSession_show_item_multiple_container(sb, idref, project, _model, pname, nameList);
		}
		return sb.toString();
	}
	
	/**
	 * Emits a c:choose for one top-level file: when the bean's content is non-null it stores the
	 * content, an optional real-filename companion and the download parameters; otherwise it
	 * removes exactly those same session keys.
	 */
	protected void gSetFilePathToSession_show_item_single(StringBuilder sb, String idref, Project project, Model _model, String name) {
		Model _smodel = AppSchemaUtil.getStoreModel(_model);
		// The footer names a companion property (item name plus footer); an empty or null footer
		// skips every companion set and remove.
		String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();
	
		// EL path to the item on the page bean; the companion path differs only by the footer
		// appended to the property name.
		String _id = SourceGenerator.convertELId(idref) + "." + SourceGenerator.convertELProperty(name);
		String _id_mitemFooter = SourceGenerator.convertELId(idref) + "." + SourceGenerator.convertELProperty(name + mitemFooter);
		
		sb.append("  "); sb.append("<c:choose>"); sb.append(CR);
		sb.append("  "); sb.append("<c:when test=\"${" + _id + ".content != null}\">"); sb.append(CR);
		
		// The same key is used by c:set and c:remove, so the otherwise branch clears what the when
		// branch would have stored.
		String key = StringUtil.convertHtmlIdString(idref + "/" + name);
		
		sb.append("    "); sb.append("<c:set var=\""); sb.append(key); 
		sb.append("\" value=\""); sb.append("${" + _id + ".content}\"");
		sb.append(" scope=\"session\"/>"); sb.append(CR);
		
		String key2 = null;
		if (mitemFooter != null && mitemFooter.length() > 0) {
			key2 = StringUtil.convertHtmlIdString(idref + "/" + name + mitemFooter);
			
			sb.append("    "); sb.append("<c:set var=\""); sb.append(key2);
			sb.append("\" value=\""); sb.append("${" + _id_mitemFooter + ".content}\"");
			sb.append(" scope=\"session\"/>"); sb.append(CR);
		}
		
		// This JSTL variant is used here because the fragment sits inside c:when, not inside a
		// scriptlet, and the key has no runtime part.
		gSetDownloadFileControllerParam("    ", sb, key, _smodel, name, _model, project);
		
		sb.append("  "); sb.append("</c:when>"); sb.append(CR);
		sb.append("  "); sb.append("<c:otherwise>"); sb.append(CR);
		
		sb.append("    "); sb.append("<c:remove var=\""); sb.append(key); sb.append("\" scope=\"session\"/>");sb.append(CR);
		
		if (mitemFooter != null && mitemFooter.length() > 0) {
			sb.append("    "); sb.append("<c:remove var=\""); sb.append(key2); sb.append("\" scope=\"session\"/>");sb.append(CR);
		}
		
		gRemoveDownloadFileControllerParam("    ", sb, key);
		
		sb.append("  "); sb.append("</c:otherwise>"); sb.append(CR);
		sb.append("  "); sb.append("</c:choose>"); sb.append(CR);
	}
	
	/**
	 * 例：
	 * 	<% session.setAttribute("__jfc_DownloadFileController_modelId_" + key, modelref); %>
	 * 	<% session.setAttribute("__jfc_DownloadFileController_modelitemName_" + key, modelitemName); %>
	 * 	<% session.setAttribute("__jfc_DownloadFileController_pkey_" + key, pageContext.getAttribute("pkey")); %>
	 * 
	 * @param basetab
	 * @param sb
	 * @param key
	 * @param _smodel
	 * @param modelitemname
	 * @param _model
	 * @param project
	 */
	protected void gSetDownloadFileControllerParamSetAttributeForShow(String basetab, StringBuilder sb, String key, Model _smodel, String modelitemname, Model _model, Project project) {

		// The primary-key expression is rooted at the model id, which addresses the single record
		// on the page.
		String pkeycode = JspBodyGenerator_show.gValueOfMultiPrimaryKey0(_model.getId(), _smodel, _model, project);

		gSetDownloadFileControllerParamSetAttribute(basetab, sb, key, _smodel, modelitemname, pkeycode);
	}
	
	/**
	 * 例：
	 * 	<% session.setAttribute("__jfc_DownloadFileController_modelId_" + key, modelref); %>
	 * 	<% session.setAttribute("__jfc_DownloadFileController_modelitemName_" + key, modelitemName); %>
	 * 	<% session.setAttribute("__jfc_DownloadFileController_pkey_" + key, pageContext.getAttribute("pkey")); %>
	 * 
	 * @param basetab
	 * @param sb
	 * @param key
	 * @param _smodel
	 * @param modelitemname
	 * @param _model
	 * @param project
	 */
	protected void gSetDownloadFileControllerParamSetAttributeForShowList(String basetab, StringBuilder sb, String key, Model _smodel, String modelitemname, Model _model, Project project) {

		// The primary-key expression is rooted at "item", the variable of the forEach that
		// gSetFilePathToSession_showList wraps around list output.
		String pkeycode = JspBodyGenerator_show.gValueOfMultiPrimaryKey0("item", _smodel, _model, project);

		gSetDownloadFileControllerParamSetAttribute(basetab, sb, key, _smodel, modelitemname, pkeycode);
	}
	
	/**
	 * Must be called while a scriptlet is open: the first two lines are Java statements. The key
	 * is appended inside a Java string literal, so a key carrying a spliced counter becomes a
	 * runtime concatenation.
	 */
	protected void gSetDownloadFileControllerParamSetAttribute(String basetab, StringBuilder sb, String key, Model _smodel, String modelitemname, String pkeycode) {
		sb.append(basetab); sb.append("session.setAttribute(\""); sb.append("__jfc_DownloadFileController_modelId_"); sb.append(key); sb.append("\", \""); sb.append(_smodel.getId()); sb.append("\");"); sb.append(CR);
		sb.append(basetab); sb.append("session.setAttribute(\""); sb.append("__jfc_DownloadFileController_modelitemName_"); sb.append(key); sb.append("\", \""); sb.append(modelitemname); sb.append("\");"); sb.append(CR);
		
		// Closes the scriptlet, lets a JSTL c:set evaluate pkeycode into the page attribute pkey,
		// then reopens the scriptlet so the next statement can read it.
		sb.append("%>"); sb.append("<c:set var=\"pkey\">"); sb.append(pkeycode); sb.append("</c:set>");sb.append("<%"); sb.append(CR);
		sb.append(basetab); sb.append("session.setAttribute(\""); sb.append("__jfc_DownloadFileController_pkey_"); sb.append(key); sb.append("\", pageContext.getAttribute(\"pkey\"));"); sb.append(CR);
	}
	
	/**
	 * 例：
	 * 	<c:set var="__jfc_DownloadFileController_modelId_key" value="modelref" scope="session"/>
	 * 	<c:set var="__jfc_DownloadFileController_modelitemName_key" value="modelitemName" scope="session"/>
	 * 	<c:set var="__jfc_DownloadFileController_pkey_key" scope="session">pkeycode</c:set>
	 * 
	 * @param basetab
	 * @param sb
	 * @param key
	 * @param _smodel
	 * @param modelitemname
	 * @param _model
	 * @param project
	 */
	protected void gSetDownloadFileControllerParam(String basetab, StringBuilder sb, String key, Model _smodel, String modelitemname, Model _model, Project project) {

		String pkeycode = JspBodyGenerator_show.gValueOfMultiPrimaryKey0(_model.getId(), _smodel, _model, project);

		// All three entries share the same key suffix that the item's content was stored under,
		// which ties them to that file entry.
		sb.append(basetab); sb.append("<c:set var=\""); sb.append("__jfc_DownloadFileController_modelId_"); sb.append(key); sb.append("\" value=\""); sb.append(_smodel.getId()); sb.append("\" scope=\"session\"/>");sb.append(CR);
		sb.append(basetab); sb.append("<c:set var=\""); sb.append("__jfc_DownloadFileController_modelitemName_"); sb.append(key); sb.append("\" value=\""); sb.append(modelitemname); sb.append("\" scope=\"session\"/>");sb.append(CR);
		sb.append(basetab); sb.append("<c:set var=\""); sb.append("__jfc_DownloadFileController_pkey_"); sb.append(key); sb.append("\" scope=\"session\">"); sb.append(pkeycode); sb.append("</c:set>");sb.append(CR);
	}
	
	/**
	 * Removes the three entries written by gSetDownloadFileControllerParam for the same key; both
	 * basetab and key must match the set call's.
	 */
	protected void gRemoveDownloadFileControllerParam(String basetab, StringBuilder sb, String key) {
		sb.append(basetab); sb.append("<c:remove var=\""); sb.append("__jfc_DownloadFileController_modelId_"); sb.append(key); sb.append("\" scope=\"session\"/>");sb.append(CR);
		sb.append(basetab); sb.append("<c:remove var=\""); sb.append("__jfc_DownloadFileController_modelitemName_"); sb.append(key); sb.append("\" scope=\"session\"/>");sb.append(CR);
		sb.append(basetab); sb.append("<c:remove var=\""); sb.append("__jfc_DownloadFileController_pkey_"); sb.append(key); sb.append("\" scope=\"session\"/>");sb.append(CR);
	}
	
	/**
	 * 複数ファイル項目を forEach で回し、各ファイルの内容をセッションに保持させる。
	 * 
	 * @param sb
	 * @param idref
	 * @param project
	 * @param _model
	 * @param name
	 */
	protected void gSetFilePathToSession_show_item_multiple_item(StringBuilder sb, String idref, Project project, Model _model, String name) {
		
		// The forEach var is named after the property, so inside the loop ${property.content}
		// refers to the current element rather than the whole array.
		String pname = name;
		
			sb.append("  "); sb.append("<c:forEach items=\"${"); sb.append(SourceGenerator.convertELId(idref)); sb.append("."); sb.append(SourceGenerator.convertELProperty(pname)); sb.append("}\" var=\"" + SourceGenerator.convertELProperty(pname) + "\" varStatus=\"status\">"); sb.append(CR);
			
			String _id = SourceGenerator.convertELProperty(pname);
			// Item class name is the model's package plus the item's class name; it types the
			// scriptlet local that shadows the forEach var.
			String itemclassname = AppSchemaUtil.getPackagename(_model, project) + AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, _model));

			// Elements with null content are skipped, so their index leaves no entry in the
			// session.
			sb.append("    "); sb.append("<c:if test=\"${" + _id + ".content != null}\">");sb.append(CR);

			sb.append("<%"); sb.append(CR);
			sb.append(itemclassname); sb.append(" " + SourceGenerator.convertELProperty(pname) + " ="); sb.append(CR);
			sb.append("    "); sb.append("(" + itemclassname + ")pageContext.getAttribute(\"" + SourceGenerator.convertELProperty(pname) + "\");");sb.append(CR);
			sb.append(LoopTagStatusClassname); sb.append(" status ="); sb.append(CR);
			sb.append("    "); sb.append("(" + LoopTagStatusClassname + ")pageContext.getAttribute(\"status\");");sb.append(CR);

			StringBuilder keysb = new StringBuilder();
			// The middle fragment closes the emitted string literal, adds status.getCount() and
			// reopens it. For idref "a" and name "f" the output reads session.setAttribute("X" +
			// status.getCount() + "Y", f.getContent()), with X and Y the converted forms of "a/f["
			// and "]".
			keysb.append(StringUtil.convertHtmlIdString(idref + "/" + pname + "["));
			keysb.append("\" + status.getCount() + \"");
			keysb.append(StringUtil.convertHtmlIdString("]"));
			sb.append("session.setAttribute(\""); sb.append(keysb); sb.append("\", ");
			sb.append(SourceGenerator.convertELProperty(pname));
			sb.append(".getContent());"); sb.append(CR);

			Model _smodel = AppSchemaUtil.getStoreModel(_model);
			// Passes the key with its spliced counter, which only the scriptlet variant can carry,
			// since the key must land inside a Java string literal.
			gSetDownloadFileControllerParamSetAttributeForShow("", sb, keysb.toString(), _smodel, pname, _model, project);
			
			sb.append("%>"); sb.append(CR);
			sb.append("    "); sb.append("</c:if>");sb.append(CR);
			
			sb.append("  "); sb.append("</c:forEach>"); sb.append(CR); 
		
	}
	
	/**
	 * Show項目のファイルアップロード。
	 * (Panelでのshowのとき(入れ子)用)
	 * 
	 * コンテナ項目を forEach で回し、内容のある子ファイル項目をセッションに保持させる。
	 */
	protected void gSetFilePathToSession_show_item_multiple_container(StringBuilder sb, String idref, Project project, Model _model, String pname, List<String> nameList) {
		
		// Same footer rule as single items: a companion entry is written per child only when the
		// footer is non-empty.
		Model _smodel = AppSchemaUtil.getStoreModel(_model);
		String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

		sb.append("  "); sb.append("<c:forEach items=\"${"); sb.append(SourceGenerator.convertELId(idref)); sb.append("."); sb.append(SourceGenerator.convertELProperty(pname)); sb.append("}\" var=\"" + SourceGenerator.convertELProperty(pname) + "\" varStatus=\"status\">"); sb.append(CR);
		
		// The scriptlet declaring the container and status locals is closed before the children,
		// and each child reopens its own scriptlet inside a c:if.
		sb.append("<%"); sb.append(CR);
		String itemclassname = AppSchemaUtil.getPackagename(_model, project) + AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, _model));
		sb.append(itemclassname); sb.append(" " + SourceGenerator.convertELProperty(pname) + " ="); sb.append(CR);
		sb.append("    "); sb.append("(" + itemclassname + ")pageContext.getAttribute(\"" + SourceGenerator.convertELProperty(pname) + "\");");sb.append(CR);
		sb.append(LoopTagStatusClassname); sb.append(" status ="); sb.append(CR);
		sb.append("    "); sb.append("(" + LoopTagStatusClassname + ")pageContext.getAttribute(\"status\");");sb.append(CR);
		sb.append("%>"); sb.append(CR);

		Iterator<String> name_it = nameList.iterator();
		while (name_it.hasNext()) {
			String name = name_it.next();
			// A null child part is logged and skipped, so that child produces no JSP at all while
			// its siblings still do.
			String cname = AppSchemaUtil.getChildPart(name);
			if (cname == null) {
				logger.error("cname is null");
				continue;
			}
			
			// The EL test reaches the child through the container variable, so only children with
			// non-null content are stored.
			String _id = SourceGenerator.convertELProperty(pname) + "." + SourceGenerator.convertELProperty(cname);
			
			sb.append("    "); sb.append("<c:if test=\"${" + _id + ".content != null}\">");sb.append(CR);
			sb.append("<%"); sb.append(CR);
			StringBuilder keysb = new StringBuilder();
			// Key shape is idref/pname[count]/cname, the count coming from status at runtime; this
			// sits under the prefix cleared by gClearFilePathToSession_multiple.
			keysb.append(StringUtil.convertHtmlIdString(idref + "/" + pname + "["));
			keysb.append("\" + status.getCount() + \"");
			keysb.append(StringUtil.convertHtmlIdString("]/" + cname));
			sb.append("session.setAttribute(\""); sb.append(keysb); sb.append("\", ");
			sb.append(SourceGenerator.convertELProperty(pname));
			// The getter text for the child is appended to the container local to form the child
			// access expression in the emitted Java.
			sb.append(JavaSourceGenerator.getterFullMethod(cname));
			sb.append(".getContent());"); sb.append(CR);
			
			if (mitemFooter != null && mitemFooter.length() > 0) {
				// The companion key copies the finished child key and appends the converted
				// footer, so it shares the same runtime index.
				StringBuilder keysb2 = new StringBuilder(keysb);
				keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));
				sb.append("session.setAttribute(\""); sb.append(keysb2); sb.append("\", ");
				sb.append(SourceGenerator.convertELProperty(pname));
				sb.append(JavaSourceGenerator.getterFullMethod(cname + mitemFooter));
				sb.append(".getContent());"); sb.append(CR);
			}
			// Download parameters are keyed by the child's key and record the child part as the
			// item name.
			gSetDownloadFileControllerParamSetAttributeForShow("", sb, keysb.toString(), _smodel, cname, _model, project);

			sb.append("%>");sb.append(CR);
			sb.append("    "); sb.append("</c:if>");sb.append(CR);
		}
		
		sb.append("  "); sb.append("</c:forEach>"); sb.append(CR); 
	}
	
	/**
 * 	<c:forEach items="${sessionScope}" var="s" varStatus="status">
		<c:if test="${fn:startsWith(s.key, 'search01_a2/.items[')}">
	        <c:set var="key" value="${s.key}"/>
			<%      
		   String key = (String)pageContext.getAttribute("key");
		   session.removeAttribute(key);
			%>
		</c:if>
	  </c:forEach>

     * @param idref
	 * @param pname
	 */
	protected String gClearFilePathToSession_multiple(String idref, String pname) {
		// The prefix ends at "[", so every indexed entry for this item or container is matched,
		// whatever its index or child suffix.
		String key = StringUtil.convertHtmlIdString(idref + "/" + pname + "[");
		return gClearFilePathToSession(key);
	}
	
	
	/**
	 * 
<c:forEach items="${sessionScope}" var="s" varStatus="status">
 <c:if test="${fn:startsWith(s.key, 'search01_a2/titleHyphenContainer2/.items[')}">
       <c:set var="key" value="${s.key}"/>
		<%      
	   String key = (String)pageContext.getAttribute("key");
	   session.removeAttribute(key);
		%>
	</c:if>
  </c:forEach>
	 * @param key
	 */
	protected String gClearFilePathToSession(String key) {
		// Emits a loop over every session attribute that removes each one whose key starts with
		// the given prefix. The prefix is placed inside a single-quoted EL string, and the emitted
		// code uses the JSTL functions taglib prefix fn.
		StringBuilder sb = new StringBuilder();;
		sb.append("  "); sb.append("<c:forEach items=\"${sessionScope}\" var=\"s\" varStatus=\"status\">");sb.append(CR);
		sb.append("    "); sb.append("<c:if test=\"${fn:startsWith(s.key, '");sb.append(key);sb.append("')}\">"); sb.append(CR);
		sb.append("        "); sb.append("<c:set var=\"key\" value=\"${s.key}\"/>"); sb.append(CR);
		// Each matching key is moved to a page attribute by c:set and then removed in a scriptlet,
		// because the removal is done by a scriptlet call rather than by a JSTL tag.
		sb.append(""); sb.append("<%"); sb.append(CR);
		sb.append(""); sb.append("String key = (String)pageContext.getAttribute(\"key\");"); sb.append(CR);
		sb.append(""); sb.append("session.removeAttribute(key);"); sb.append(CR);
		sb.append(""); sb.append("%>"); sb.append(CR);
		sb.append("    "); sb.append("</c:if>");sb.append(CR);
		sb.append("  "); sb.append("</c:forEach>");sb.append(CR);sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * ShowListリストボックスの処理。
	 * (Panelでのshowのとき用)
	 * ＭＡＳＴＥＲ、ＤＥＴＡＩＬに関係なく
	 * @param idref
	 * @param displaymodel
	 */
	public String gSetFilePathToSession_showList(String idref, Displaymodel displaymodel) {
		// Final output; it stays empty unless at least one item generator writes to sb2.
		StringBuilder sb = new StringBuilder();
		
		List<Displayitem> dlist = AppSchemaUtil.getDisplayitems(displaymodel);
		if (dlist == null) {
			return "";
		}
		
		// Example: idref "order" with aliasid "order_rev" gives suffix "_rev"; aliasid "other_rev"
		// or a blank aliasid gives "". The suffix is appended unconverted after the converted
		// idref in every key and in the forEach items expression.
		String suffix4idref = "";
		String aliasid = displaymodel.getAliasid();
		if (StringUtils.isNotBlank(aliasid) 
					&& aliasid.endsWith("_rev") 
					&& aliasid.substring(0, aliasid.length() - "_rev".length()).equals(idref)) {
			suffix4idref = "_rev";
		}
		Displayitem[] displayitems = dlist.toArray(new Displayitem[0]);
		// No null check follows, unlike the single-record path; the item generators below read the
		// model directly.
		Model _model = AppSchemaUtil.getModel(project, idref);
		
		LinkedHashMap<String, List<String>> containerMap = new LinkedHashMap<String, List<String>>();

		// Item snippets are plain Java statements collected here so they can all share the single
		// scriptlet opened inside the wrapping forEach.
		StringBuilder sb2 = new StringBuilder();
		for (int i=0 ; i < displayitems.length ; i++) {
			if ("file".equals(displayitems[i].getType())) {
				String name = displayitems[i].getName();
				String pname = null;
				if (name.indexOf("/") > 0) {
					pname = AppSchemaUtil.getParentPart(name);
				}
				if (pname != null) {
					List<String> list = containerMap.get(pname);
					if (list == null) {
						list = new ArrayList<String>();
						containerMap.put(pname, list);
					}
					list.add(name);
				} else {
					/**
					 * 単一ファイルモデル項目
					 */
					
					Model _smodel = AppSchemaUtil.getStoreModel(_model);
					Modelitem _smitem = AppSchemaUtil.getModelitem(name, _smodel);
					boolean isMultipleFlag = false;
					if (_smitem != null && _smitem.getMultiple()) {
						isMultipleFlag = true;
					}

					if (isMultipleFlag) {
						gSetFilePathToSession_showList_item_multiple_item(sb2, idref, project, _model, name, suffix4idref);
					} else {
						gSetFilePathToSession_showList_item_single(sb2, idref, project, _model, name, suffix4idref);
					}
				}
			}
		}
		
		Iterator<Map.Entry<String, List<String>>> containerEntry_it = containerMap.entrySet().iterator();
		while (containerEntry_it.hasNext()) {
			Map.Entry<String, List<String>> containerEntry = containerEntry_it.next();
			String pname = containerEntry.getKey();
			List<String> nameList = containerEntry.getValue();

			// Containers are appended after all top-level items, in first-seen order, into the
			// same scriptlet body.
			gSetFilePathToSession_showList_item_multiple_container(sb2, idref, project, _model, pname, nameList, suffix4idref);
		}
		
		// The wrapper is emitted only when some file item produced code, so a model without file
		// items yields an empty string.
		if (sb2.length() > 0) {
			sb.append("<c:forEach items=\"${"); sb.append(idref).append(suffix4idref); sb.append(".item}\" var=\"item\" varStatus=\"status\">"); sb.append(CR);
			sb.append("<%"); sb.append(CR);
			// The element type is fixed as the model package plus "Item", matching the "item"
			// variable used by every snippet in sb2.
			String itemclassname = AppSchemaUtil.getPackagename(_model, project) + "Item";
			sb.append("  "); sb.append(itemclassname); sb.append(" item ="); sb.append(CR);
			sb.append("    "); sb.append("(" + itemclassname + ")pageContext.getAttribute(\"item\");");sb.append(CR);
			sb.append("  "); sb.append(LoopTagStatusClassname); sb.append(" status ="); sb.append(CR);
			sb.append("    "); sb.append("(" + LoopTagStatusClassname + ")pageContext.getAttribute(\"status\");");sb.append(CR);
			sb.append(CR);
			sb.append(sb2.toString());
			sb.append("%>"); sb.append(CR);
			sb.append("</c:forEach>"); sb.append(CR); 
		}
		
		return sb.toString();
	}

	/**
	 * Emits statements storing one top-level file of the current list row under
	 * idref+suffix/item[count]/name, plus an optional footer companion and the download
	 * parameters.
	 */
	protected void gSetFilePathToSession_showList_item_single(StringBuilder sb2, String idref, Project project, Model _model, String name, String suffix4idref) {
		Model _smodel = AppSchemaUtil.getStoreModel(_model);
		String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

		sb2.append("  ");
		
		// With updatelist the getter returns an object whose content is read via getContent(), so
		// a null guard wraps all statements; otherwise the getter value is stored as is and no
		// guard is emitted.
		if (_model.getUpdatelist()) {
			// updatelist="true" の場合

			sb2.append("if (");
			sb2.append("item");
			sb2.append(JavaSourceGenerator.getterFullMethod(name));
			sb2.append(" != null) {");
			sb2.append(CR);
			sb2.append("    ");
		}
		
		StringBuilder keysb = new StringBuilder();
		keysb.append(StringUtil.convertHtmlIdString(idref));keysb.append(suffix4idref);
		keysb.append(StringUtil.convertHtmlIdString("/item["));
		
		// Splices the runtime row counter into the emitted string literal; LoopTagStatus counts
		// from 1, so the first row yields item[1].
		keysb.append("\" + status.getCount() + \"");
		
		keysb.append(StringUtil.convertHtmlIdString("]/"));keysb.append(StringUtil.convertHtmlIdString(name));
		sb2.append("session.setAttribute(\""); sb2.append(keysb); sb2.append("\", ");
		sb2.append("item");
		sb2.append(JavaSourceGenerator.getterFullMethod(name));
		if (_model.getUpdatelist()) {
			// updatelist="true" の場合
			sb2.append(".getContent()");
		}
		sb2.append(");"); sb2.append(CR);
		
		if (mitemFooter != null && mitemFooter.length() > 0) {
			// Indentation only: statements are one level deeper when inside the updatelist null
			// guard.
			if (_model.getUpdatelist()) {
				// updatelist="true" の場合
				sb2.append("    ");
			} else {
				sb2.append("  ");
			}
			StringBuilder keysb2 = new StringBuilder(keysb);
			keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));
			sb2.append("session.setAttribute(\""); sb2.append(keysb2); sb2.append("\", ");
			sb2.append("item");
			sb2.append(JavaSourceGenerator.getterFullMethod(name + mitemFooter));
			if (_model.getUpdatelist()) {
				// updatelist="true" の場合
				sb2.append(".getContent()");
			}
			sb2.append(");"); sb2.append(CR);
		}

		// Indentation matches the nesting chosen above; the key passed carries the row counter
		// splice.
		gSetDownloadFileControllerParamSetAttributeForShowList(_model.getUpdatelist() ? "    " : "  ", sb2, keysb.toString(), _smodel, name, _model, project);
		
		// Closes the null guard opened when updatelist is true.
		if (_model.getUpdatelist()) {
			// updatelist="true" の場合
			sb2.append("  ");
			sb2.append("}"); sb2.append(CR);
		}
	}
	
	/**
	 * ShowList項目のファイルアップロード。
	 * 複数ファイル項目の配列を回し、各要素をセッションに保持させる。
	 * 
	 * @param sb2
	 * @param idref
	 * @param project
	 * @param _model
	 * @param name
	 * @param suffix4idref
	 */
	protected void gSetFilePathToSession_showList_item_multiple_item(StringBuilder sb2, String idref, Project project, Model _model, String name, String suffix4idref) {
		Model _smodel = AppSchemaUtil.getStoreModel(_model);
		String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();
		
		String citemsclassname = "String";
		// The local is named after the item, so item names must be distinct within one display
		// model, since every snippet shares one scriptlet scope.
		String citemsvariablename = "citems_" + name;
		sb2.append("  ");
		sb2.append(citemsclassname); sb2.append("[] "); sb2.append(citemsvariablename); sb2.append(" = ");
		sb2.append("item");
		sb2.append(JavaSourceGenerator.getterFullMethod(name));
		sb2.append(";");
		sb2.append(CR);
		
		// A null or empty array emits no entries for that row, not even download parameters.
		sb2.append("  "); sb2.append("if ("); sb2.append(citemsvariablename); sb2.append(" != null && "); sb2.append(citemsvariablename); sb2.append(".length > 0) {");sb2.append(CR);
		sb2.append("    "); sb2.append("for (int i=0 ; i < "); sb2.append(citemsvariablename); sb2.append(".length ; i++) {");sb2.append(CR);
		
		StringBuilder keysb = new StringBuilder();
		keysb.append(StringUtil.convertHtmlIdString(idref));keysb.append(suffix4idref);
		keysb.append(StringUtil.convertHtmlIdString("/item["));
		
		keysb.append("\" + status.getCount() + \"");
		keysb.append(StringUtil.convertHtmlIdString("]/"));keysb.append(StringUtil.convertHtmlIdString(name));

		// Copied before the element index is added, so the footer key becomes name+footer[i]
		// rather than name[i]+footer.
		StringBuilder keysb2 = new StringBuilder(keysb);
		
		keysb.append(StringUtil.convertHtmlIdString("["));
		// Example: row 2, element i=0 gives key parts idref/item[2]/name[0]; the element index is
		// the raw 0-based i.
		keysb.append("\" + i + \"");
		keysb.append(StringUtil.convertHtmlIdString("]"));
		sb2.append("      "); sb2.append("session.setAttribute(\"");sb2.append(keysb);sb2.append("\", ");
		sb2.append(citemsvariablename); sb2.append("[i]");
		sb2.append(");"); sb2.append(CR);
		
		if (mitemFooter != null && mitemFooter.length() > 0) {
			keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));
			keysb2.append(StringUtil.convertHtmlIdString("["));
			keysb2.append("\" + i + \"");
			keysb2.append(StringUtil.convertHtmlIdString("]"));
			sb2.append("      "); sb2.append("session.setAttribute(\"");sb2.append(keysb2);sb2.append("\", ");
			sb2.append(citemsvariablename); sb2.append("[i]");
			sb2.append(");"); sb2.append(CR);
		}

		// Download parameters are written per element, keyed with both the row counter and the
		// element index.
		gSetDownloadFileControllerParamSetAttributeForShowList("      ", sb2, keysb.toString(), _smodel, name, _model, project);

		sb2.append("    "); sb2.append("}"); sb2.append(CR); 
		sb2.append("  "); sb2.append("}"); sb2.append(CR); 
	}
	
	/**
	 * ShowList項目のファイルアップロード。
	 * (入れ子用)
	 * コンテナ項目の配列を回し、各要素の子ファイル項目をセッションに保持させる。
	 */
	protected void gSetFilePathToSession_showList_item_multiple_container(StringBuilder sb2, String idref, Project project, Model _model, String pname, List<String> nameList, String suffix4idref) {

		Model _smodel = AppSchemaUtil.getStoreModel(_model);
		String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

		// The array type is the container's class from the store model, prefixed with the model
		// package.
		String citemsclassname = AppSchemaUtil.getPackagename(_model, project) + AppSchemaUtil.getModelitemClassname(pname, _smodel);
		String citemsvariablename = "citems_" + pname;
		sb2.append("  ");
		sb2.append(citemsclassname); sb2.append("[] "); sb2.append(citemsvariablename); sb2.append(" = ");
		
		sb2.append("item");
		sb2.append(JavaSourceGenerator.getterFullMethod(pname));

		sb2.append(";");
		sb2.append(CR);

		sb2.append("  "); sb2.append("if ("); sb2.append(citemsvariablename); sb2.append(" != null && "); sb2.append(citemsvariablename); sb2.append(".length > 0) {");sb2.append(CR);
		// Each element of the container array is visited, and every listed child is written for
		// each element.
		sb2.append("    "); sb2.append("for (int i=0 ; i < "); sb2.append(citemsvariablename); sb2.append(".length ; i++) {");sb2.append(CR);
		
		Iterator<String> name_it = nameList.iterator();
		while (name_it.hasNext()) {
			String name = name_it.next();
			String cname = AppSchemaUtil.getChildPart(name);
			if (cname == null) {
				logger.error("[Internal Error] cname is null.");
				continue;
			}
			
			StringBuilder keysb = new StringBuilder();
			keysb.append(StringUtil.convertHtmlIdString(idref));keysb.append(suffix4idref);
			keysb.append(StringUtil.convertHtmlIdString("/item["));
			
			keysb.append("\" + status.getCount() + \"");
			keysb.append(StringUtil.convertHtmlIdString("]/"));
			
			keysb.append(StringUtil.convertHtmlIdString(pname));
			keysb.append(StringUtil.convertHtmlIdString("["));
			// The element index is emitted as i+1 so container positions count from 1, like
			// status.getCount(); element i=0 becomes [1].
			keysb.append("\" + (i+1) + \"");
			keysb.append(StringUtil.convertHtmlIdString("]/"));
			keysb.append(StringUtil.convertHtmlIdString(cname));
			sb2.append("      "); sb2.append("session.setAttribute(\"");sb2.append(keysb);sb2.append("\", ");
			sb2.append(citemsvariablename); sb2.append("[i]");
			sb2.append(JavaSourceGenerator.getterFullMethod(cname));
			sb2.append(");"); sb2.append(CR);

			if (mitemFooter != null && mitemFooter.length() > 0) {
				StringBuilder keysb2 = new StringBuilder(keysb);
				keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));
				sb2.append("      "); sb2.append("session.setAttribute(\"");sb2.append(keysb2);sb2.append("\", ");
				sb2.append(citemsvariablename); sb2.append("[i]");
				sb2.append(JavaSourceGenerator.getterFullMethod(cname + mitemFooter));
				sb2.append(");"); sb2.append(CR);
			}

			// The download parameters record the full slash-separated name from nameList as the
			// item name, while the stored value is read through the child part.
			gSetDownloadFileControllerParamSetAttributeForShowList("      ", sb2, keysb.toString(), _smodel, name, _model, project);
		}
		
		// Closes the for loop and the null-or-empty guard opened above.
		sb2.append("    "); sb2.append("}"); sb2.append(CR); 
		sb2.append("  "); sb2.append("}"); sb2.append(CR); 
	}
}
