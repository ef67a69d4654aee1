/*
 * Generates update-action mobile pages by wrapping each request form in a dojox/mobile View div
 * and a dijit Form. gRequestFormBegin sets formSkipped and viewId, and gRequestFormEnd reads them
 * to decide which closing tags and search-list overlays to emit, so begin must run before end for
 * the same form. Confirm screens get the view div but no form element. After a non-condition form
 * closes, one dojox/mobile Overlay is appended for each searchList reference.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MobileJspGenerator_update extends MobileJspGenerator {

	/**
	 * Set to the action type on each form begin, replaced with "condition" by gMobileView for
	 * condition forms, and checked in gRequestFormEnd to suppress overlays.
	 */
	protected String viewId;

	private boolean formSkipped;

	public MobileJspGenerator_update(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "update";
	}

	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {

		// On updatelist actions, a form whose name starts with "condition" is dropped entirely.
		// formSkipped makes gRequestFormEnd emit nothing for it as well.
		boolean isReadonlyCondition = action.getUpdatelist() && StringUtils.startsWith(name, "condition");
		formSkipped = isReadonlyCondition;
		if (isReadonlyCondition) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormBegin"));
		// A missing name is built from getActionType() followed by the capFirst form of the action
		// idref.
		if (name == null || name.length() == 0) {
			name = getActionType() + capFirst(getActionIdref());
		}
		actionref = calcFormActionName(actionref);

		this.actionref = actionref;
		boolean isMultiPartFlag = action.getMultipart();

		// Counts editable file items over every display model of the body panel. Multipart
		// encoding is kept only when at least one exists, so a multipart action whose file items
		// are all readonly gets a plain form.
		int target = 0;
		Panel body = AppSchemaUtil.findBodyPanel(presentation);
		Displaymodel displaymodels[] = AppSchemaUtil.findDisplaymodel(body);
		if (ArrayUtils.isNotEmpty(displaymodels)) {
			for (Displaymodel displaymodel : displaymodels) {
				List<Displayitem> displayitemList = AppSchemaUtil.getDisplayitems(displaymodel);
				for (Displayitem displayitem : displayitemList) {
					if ("file".equals(displayitem.getType()) && !displayitem.getReadonly()) {
						target++;
					}
				}
			}
		}

		if (isMultiPartFlag && target == 0) {
			isMultiPartFlag = false;
		}

		viewId = getActionType();

		sb.append(gMobileView(name));
		sb.append(createForm(name, actionref, code, style, isMultiPartFlag, basetab));

		return sb.toString();
	}

	protected String createForm(String name, String actionref, String code, String style, boolean isMultiPartFlag, String basetab) {
		// On confirm screens no form element is written, but the view div from gMobileView is
		// still open. gRequestFormEnd then returns only "</div>" to close it.
		if (isConfirmScreen()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<form ").append("id=\"").append(name).append("\"");
		sb.append(" data-dojo-type=\"dijit/form/Form\"");
		sb.append(" name=\"").append(name).append("\"");
		if (isMultiPartFlag) {
			sb.append(" enctype=\"multipart/form-data\"");
		}
		sb.append(CR);
		sb.append(basetab).append("  ").append(" action=\"").append(actionref).append(".do\"").append(" method=\"post\"");
		if (StringUtils.isNotBlank(code)) {
			sb.append(" onSubmit=\"").append(code).append("\"");
		}
		if (StringUtils.isNotBlank(style)) {
			sb.append(" style=\"").append(style).append("\"");
		}
		sb.append(" novalidate>").append(CR);
		sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
		sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR);
		if (action.getWizard()) {
			this.gWizardHiddenPageAttribute(basetab, sb);
		}

		// This hook for subclasses is empty here. It appends to the same builder after the hidden
		// fields.
		this.gRequestFormBegin_optional(name, actionref, code, style, basetab, sb);

		return sb.toString();
	}

	protected String gMobileView(String name) {
		// Calendar views get no View div, and gRequestFormEnd skips the matching closing div.
		if( "calendar".equals(action.getView()) ) {
			return "";
		}

		boolean selected = true;
		/* 検索条件画面の場合はselectedをtrueにしない */
		if( StringUtils.startsWith(name, "condition")) {
			viewId = "condition";
			selected = false;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<div id=\"").append(viewId).append("\" data-dojo-type=\"dojox/mobile/View\"");
		if( selected ) {
			sb.append(" data-dojo-props=\"selected: true\"");
		}
		sb.append(">").append(CR);

		return sb.toString();
	}

	protected void gRequestFormBegin_optional(String name, String actionref, String code, String style, String basetab, StringBuilder sb) {
	}

	@Override
	protected String gRequestFormEnd(String basetab) {
		if (formSkipped) {
			return "";
		}
		if (isConfirmScreen()) {
			return "</div>";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormEnd"));
		sb.append("</form>").append(JspGenerator.CR);
		if( !"calendar".equals(action.getView()) ) {
			sb.append("</div>").append(JspGenerator.CR);
		}
		// Condition forms get no overlays. All other forms append them after the view is closed.
		if( !"condition".equals(viewId) ) {
			sb.append(gSearchListOverlays());
		}
		return sb.toString();
	}

	protected String gSearchListOverlays() {
		// Each idref gets one overlay, in the sorted order of the TreeSet.
		final TreeSet<String> idrefs = AppSchemaUtil.getStorerefSearchIdrefs(project, action, presentation);
		if( idrefs == null || idrefs.isEmpty() ) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for( final String idref : idrefs ) {
			sb.append(gSearchListOverlay(idref));
		}
		return sb.toString();
	}

	protected String gSearchListOverlay(final String idref) {
		final String capFirstIdref = SourceGenerator.capFirst(idref);
		StringBuilder sb = new StringBuilder();
		// Each overlay holds a heading with the localized title, a close button that hides the
		// overlay by its registry id, and a scrollable view that imports
		// idref/searchList<Idref>Mobile.jsp.
		sb.append("<div id=\"searchList").append(capFirstIdref).append("Overlay\" data-dojo-type=\"dojox/mobile/Overlay\" style=\"padding-top:10px;\">").append(CR);
		sb.append("<h1 data-dojo-type=\"dojox/mobile/Heading\" data-dojo-props=\"label:'").append(getPagetitle(idref, capFirstIdref)).append("'\">").append(CR);
		sb.append("<div data-dojo-type=\"dojox/mobile/ToolBarButton\" label=\"<fmt:message key='__jfc_common.text.close'/>\" style=\"float:right;\" onClick=\"dijit.registry.byId('searchList").append(capFirstIdref).append("Overlay').hide()\"></div>").append(CR);
		sb.append("</h1>").append(CR);
		sb.append("<div data-dojo-type=\"dojox/mobile/ScrollableView\" data-dojo-props=\"scrollDir: 'v'\" style=\"margin:0 5px 20px; 5px;width:95%;\">").append(CR);
		sb.append("<c:import url=\"").append(idref).append("/searchList").append(capFirstIdref).append("Mobile.jsp\"/>").append(CR);
		sb.append("</div>").append(CR);
		sb.append("</div>").append(CR);
		return sb.toString();
	}

	protected String getPagetitle( String idref, String capFirstIdref ) {
		// The title is empty when no searchList action exists for the idref or its description is
		// blank.
		final Action action = AppSchemaUtil.getAction(project, "searchList" + capFirstIdref);
		if( action == null ) {
			return "";
		}
		final String pagetitle = action.getDescription();
		if( StringUtils.isBlank(pagetitle) ) {
			return "";
		}
		String rkey = JFCAppResourceGenerator.createTitleResourceKey("title", StringUtil.escapeStringForXML(pagetitle), this);
		StringBuilder sb = new StringBuilder();
		sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
		return sb.toString();
	}

	/**
	 * 確認画面出力すべきかどうかを返します。
	 * insert/updateでファイル名がconfirmで始まる場合にtrueとなります。
	 * @return boolean
	 */
	protected boolean isConfirmScreen() {
		// Because of the action-type test, MobileJspGenerator_showList, whose type is "showList",
		// never produces a confirm screen.
		if( !("insert".equals(getActionType()) || "update".equals(getActionType())) || !StringUtils.startsWith(presentation.getFilename(), "confirm") ) {
			return false;
		}
		return true;
	}
}
