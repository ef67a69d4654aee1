package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates show-screen JSP fragments for checkbox and radio items.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {

	/**
	 * Supplies the image paths used for chosen and unchosen marks when Y/N images are enabled.
	 */
	abstract class ImageContainer {
		abstract String getYesImage();
		abstract String getNoImage();
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(StringBuilder sb,Displayitem ditem, Modelitem pitem) {
		gValueOf_check(sb,ditem, null, pitem, null, false);
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		boolean isChildFlag)
	{
		gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag)
	{
		// A null id defaults to the current match target.
		if (id == null) {
			id = getMatchTarget();
		}

		ImageContainer imageContainer = new ImageContainer() {

			@Override
			String getNoImage() {
				return "img/check_N.gif";
			}

			@Override
			String getYesImage() {
				return "img/check_Y.gif";
			}
		};

		// jprincilalIdの場合のみ特殊処理を行う
		if (pmodel != null && "juser".equals(pmodel.getIdref()) &&
				ditem != null && "jprincipalId".equals(ditem.getName())) {

			// Only the jprincipalId item of a model whose idref is "juser" takes the tab layout
			// path.
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		} else {
			gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		}
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag,
		ImageContainer imageContainer)
	{
		if (tplman == null) {
			sb.append(
				comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder sb0 = new StringBuilder();

		// ditem is dereferenced here, so callers must pass a non-null ditem.
		String fname = ditem.getName();
		
		if (id == null) {
			id = getMatchTarget();
		}

		// relax_name holds the EL-converted property for use in expressions. id keeps the raw
		// name. For a child-part name, only the child part is appended.
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {

			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);

		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}

		boolean isMasterref = (sitem != null && "masterref".equals(sitem.getType()));
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
		
		// 複合キーの場合のid変更処理
		Relation rel = AppSchemaUtil.getRelation(sitem);
		// When the related model has more than one primary key, the composite key parameters are
		// appended to the label id header.
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
				labelid_header = sb_labelid_header.toString();
			}
		}
		
		sb0.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\"");
		String style = createStyle(pmodel, ditem, getActionType());
		// A style of the form "div{...}rest" is split in two. The braced part goes on the wrapping
		// div and the rest stays for the span. For example, "div{color:red}font-weight:bold" gives
		// the div "color:red" and leaves "font-weight:bold". With no closing brace, everything
		// after "div{" goes to the div.
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;  // {}の中の部分
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}

			sb0.append(" style=\"").append(dstyle).append("\"");
		}
		sb0.append(">");
		// A list with exactly one element is rendered inline. Any other size, including empty,
		// goes through the table loop.
		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${fn:length(");
		sb0.append(relax_name);
		sb0.append(") == 1}\">");
		// An element is shown if it has content, or if noId is 'false'. This keeps a choice whose
		// id is 0 visible.
		sb0.append("<c:if test=\"${fn:length(").append(relax_name).append("[0].content) > 0 or ")
		.append(relax_name).append("[0].noId == 'false'}\">");

		// The Y/N images mark every element as chosen or not, so chosen-only filtering is skipped
		// in this mode.
		if (ditem.getUseCheckYNimage()) {
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${" + relax_name + "[0].choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		} 
		sb0.append("<c:out value=\"${");
		sb0.append(relax_name);
		sb0.append("[0].content}\"/>");

		String labelid = 
			AppSchemaUtil.createNameAttribute(project, _name, pmodel,
						false, "${__pos.count}");

		gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);
		
		// Reference links are added only on a show action for storeref items.
		if (action != null && "show".equals(action.getType()) &&
		    sitem != null && "storeref".equals(sitem.getType()))
		{
			gRefLink(sb0,ditem, sitem, pitem, relax_name + "[0]");
		}

		sb0.append("</c:if>");
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");

		sb0.append("<table>");
		sb0.append("<tr>");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb0.append("items=\"${");
		sb0.append(relax_name);
		sb0.append("}\">");
		// For masterref without Y/N images, only chosen elements are listed. The matching close is
		// emitted further down under the same condition and must stay in step with this one.
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("<c:if test=\"${c.choose == true}\">");
		}

		// idが0の選択肢も一応表示する
		sb0.append("<c:if test=\"${fn:length(c.content) > 0 or c.noId == 'false'}\">");

		sb0.append("<td ");
		sb0.append("style=\"border:0px;\">");
		// Right padding is always prepended. When nowrap is set, the nowrap rules are placed ahead
		// of it.
		if (style != null && style.length() > 0) {
			style = "padding-right:16px;" + style;
		} else {
			style = "padding-right:16px;";
		}
		if (ditem.getNowrap()) {
			if (style != null && style.length() > 0) {
				style = "white-space: nowrap; word-wrap: normal;" + style;
			} else {
				style = "white-space: nowrap; word-wrap: normal;";
			}
		}

		sb0.append("<span class=\"plain\" style=\"")
		   .append(style)
		   .append("\">");

		if (ditem.getUseCheckYNimage()) {
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${c.choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		sb0.append("<c:out value=\"${c.content}\"/>");

		gIdValueForTabVisibilitySrcTypeCheck(ditem, labelid, "c", sb0);
		
		if (action != null && "show".equals(action.getType()) &&
		    sitem != null && "storeref".equals(sitem.getType()))
		{
			gRefLink(sb0,ditem, sitem, pitem, "c");
		}

		sb0.append("</span>");
		sb0.append("</td>");

		// A column size of 0 falls back to 4 cells per row.
		int size = ditem.getColumnsize();
		if (size == 0) {
			size = 4;
		}

		// This closes and reopens the table row after every size-th cell. With size 4, a new row
		// starts after cells 4, 8, 12 and so on. The row tags are emitted through c:out with
		// escapeXml false, so no unbalanced tags sit inside the forEach body.
		sb0.append("<c:if test=\"${__pos.count % ");
		sb0.append(size);
		sb0.append(" == 0}\">");
		sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
		sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
		sb0.append("</c:if>");

		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("</c:if>");
		}

		sb0.append("</c:if>");

		sb0.append("</c:forEach>");
		sb0.append("</tr>");
		sb0.append("</table>");

		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
		sb0.append("</div>");
		
		appendPreAndPostString(ditem, labelid, sb0);

		// Without a template manager, the block is wrapped and appended to sb. Otherwise it is
		// registered under "<match target>.<item name>" and sb receives nothing.
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	/**
	 * jprincipalId用のチェックボックスデータの表示 <br>
	 * プリンシパル系/表示モード系のカテゴリ別タブ表示を行う。
	 */
	private void gValueOf_check_jprincipal(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag,
		ImageContainer imageContainer)
	{

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);

		StringBuilder itemName = new StringBuilder();
		itemName.append(convertELId(id)).append(".")
				.append(convertELProperty(createSelectName(ditem, sitem)));

		// タブ表示を行うかどうかの判定
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
		sb.append("<c:if test=\"${").append(itemName.toString())
		  .append(" != null && fn:length(").append(itemName.toString()).append(") > 0}\">");
		sb.append("<c:if test=\"${").append(itemName.toString())
		  .append("[0].id == 0}\">");
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
		sb.append("</c:if>");
		sb.append("</c:if>");
		sb.append("<c:choose>")
		  .append("<c:when test=\"${isPrincipalTabLayout}\">");

		// タブ表示の場合はカテゴリ情報に応じて繰り返し処理
		sb.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\">");
		sb.append("<div style=\"padding-bottom: 3px; height: 150px; width: 900px;\">");
		sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" ")
		  .append("style=\"height: 100%; width: 100%;\">");
		// 以前のカテゴリIDを保持する変数の初期化
		sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
		// カテゴリ情報に応じて繰り返し処理
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ")
		  .append("items=\"${").append(itemName.toString()).append("}\">");
		// カテゴリのタブが切り替わる場合はdiv等を閉じて新たなタブとする
		// カテゴリのタブの切り替わりのcマーク以外なら通常のdiv等へとする
		sb.append("<c:choose>");
		// A header element opens a new ContentPane tab. It also resets the per-category counter,
		// so columns restart for each tab.
		sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
		// カテゴリ用タブが切り替わるかを検出
		sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");  // カテゴリ毎のカウント初期化
		// Four divs are closed only when a category was already opened. prevCategoryId starts at
		// -1 before the first header.
		sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
		// div等の終了タグ出力
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</c:if>");
		// 制限カテゴリ対応のdiv等の出力
		sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ")
		  .append("data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
		sb.append("<div style=\"display: flex; overflow: auto;\">");
		sb.append("<div style=\"display: flex;\">");
		sb.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		// タブ内繰り返しの制限ごとのdivの切り替わりを検出
		sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
		sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
		// Within one category, every fourth following item closes the current column div and opens
		// a new one.
		sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
		// 新たなdivの開始
		sb.append	("</div>");
		sb.append	("<div style=\"padding-right: 15px; white-space: nowrap;\">");
		sb.append("</c:if>");
		sb.append("</c:if>");
		// 通常の項目表示の処理
		sb.append("<span class=\"plain\" style=\"display: block;\">");
		// pmodel must be non-null here. The caller only routes here when pmodel's idref is
		// "juser".
		sb.append(getCheckBoxCode(ditem, sitem, pitem, (Model) pmodel.getIdrefAsIRNode(), labelid));
		sb.append("</span>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
		// 繰り返し項目の終わり
		sb.append("</c:forEach>");
		// タブ内divの終了タグ出力
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		// タブ終了のdivタグ出力
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		// タブ表示処理終了
		sb.append("</c:when>"); // 表示切替終了
		sb.append("<c:otherwise>");

		// タブ非表示の場合は通常の処理
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}

	/**
	 * チェックボックスコードを返す
	 */
	protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem,
			Modelitem pitem, Model refmodel, String labelid) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("<input");
		sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
		sb.append(gAttrTag("type", "checkbox"));
		sb.append(gAttrTag("name", labelid));
		sb.append(gAttrTag("id", addSpecialIdentifier(labelid)));
		// The value attribute holds c.id followed by any composite key parameters, inside the same
		// quotes.
		sb.append(" value=\"<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, sb);
		sb.append("\" ");
		sb.append("<c:if test=\"${c.choose == 'true'}\">");
		sb.append(gAttrTag("checked", "checked"));
		sb.append("</c:if>");
		// The checkbox is display-only on this screen and reflects c.choose.
		sb.append(" readonly");
		sb.append("/>");

		sb.append("<c:out value=\"${c.content}\"/>");

		return sb.toString();
	}
	
	/**
	 * ラジオデータの表示
	 */
	protected void gValueOf_radio(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem pitem)
	{
		gValueOf_radio(sb,ditem, null, pitem, null, false);
	}

	/**
	 *  ラジオデータの表示
	 */
	protected void gValueOf_radio(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		boolean isChildFlag)
	{
		gValueOf_radio(sb, ditem, sitem, pitem, null, false);
	}

	/**
	 * ラジオデータの表示
	 */
	protected void gValueOf_radio(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag)
	{
		if (tplman == null) {
			sb.append(
				comment(rman.getValue("xsl.comment.gValueOf.radio")));
		}

		StringBuilder sb0 = new StringBuilder();

		boolean isCountType = "count".equals(ditem.getType());

		String fname = ditem.getName();
		String pname = null;
		String cname = fname;
		boolean containerFlag = false;

		// The nested loop is used only for a child-part name while a list model is being
		// processed. It iterates the parent rows of item, then each child list.
		if (AppSchemaUtil
				.hasChildPart(ditem.getName()) && isListModelProcess())
		{
			containerFlag = true;
		}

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

		String _name = (ditem != null ? ditem.getName() : pitem.getName());
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		// __output records whether any chosen value was written. When none was, a non-breaking
		// space is emitted at the end so the cell is not empty.
		sb0.append("<c:set var=\"__output\" value=\"false\"/>");

		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
			sb0.append("items=\"${item.");
			sb0.append(		convertELProperty(pname));
			sb0.append("}\">");
			// The catch lets a container row whose child value cannot be iterated fall through to
			// the exception branch below. That branch renders cc's child as a single choice
			// instead of a list.
			sb0.append("<c:catch var=\"exception\">");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${cc.");
			sb0.append(		convertELProperty(cname));
			sb0.append("}\">");

		} else {
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${");
			sb0.append(relax_name);
			sb0.append("}\">");
		}

		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${c.");
		sb0.append("choose == 'true'}\">");

		// setValueToOpener items wrap the value in an anchor that passes id and content to the
		// opener.
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("<a");
			sb0.append(gAttrTag("id","a_" + labelid));
			sb0.append(gAttrTag("href","#"));
			gOnClick_setValueToOpener(sb0,pmodel, sitem, relax_name, true, "c", "id", "content");
			sb0.append(">");
		}

		sb0.append("<span");
		sb0.append(gAttrTag("id","content_" + labelid));
		String style = createStyle(pmodel, ditem, getActionType());
		if (style != null && style.length() > 0) {
			sb0.append(" style=\"");
			sb0.append(style);
			sb0.append("\"");
		}
		sb0.append(">");
		sb0.append("<c:out value=\"${c.");
		sb0.append("content}\"/>");
		sb0.append("<c:set var=\"__output\" value=\"true\"/>");
		sb0.append("</span>");

		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("</a>");
		}

		if (action != null && "show".equals(action.getType()) &&
		    sitem != null && "storeref".equals(sitem.getType()))
		{
			gRefLink(sb0, ditem, sitem, pitem, "c");
		}

		gIdValueForTabVisibility(ditem, labelid, "c", sb0);
		
		sb0.append("</c:when>");
		sb0.append("</c:choose>");

		// Commas between container rows are left out for count-type items.
		if (containerFlag && !isCountType) {
			gOutputComma("__poscc", "__pos", sb0, ditem);
		}

		if (containerFlag) {
			sb0.append("</c:forEach>");
			sb0.append("</c:catch>");

			sb0.append("<c:if test=\"${exception != null}\">");
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${cc.");
			sb0.append(		convertELProperty(cname) + ".");
			sb0.append("choose == 'true'}\">");

			sb0.append("<c:out value=\"${cc.");
			sb0.append(		convertELProperty(cname) + ".");
			sb0.append("content}\"/>");
			
			if (action != null && "show".equals(action.getType()) &&
			    sitem != null && "storeref".equals(sitem.getType()))
			{
				gRefLink(sb0,ditem, sitem, pitem, "cc." + convertELProperty(cname));
			}
			
			sb0.append("</c:when>");
			sb0.append("</c:choose>");

			gOutputComma("__poscc", sb0, ditem);
			sb0.append("</c:if>");
		}

		sb0.append("</c:forEach>");


		// Pre and post strings are added before the empty fallback, so the fallback space sits
		// outside them.
		appendPreAndPostString(ditem, labelid, sb0);

		sb0.append("<c:if test=\"${__output == false}\">");
		sb0.append("&nbsp;");
		sb0.append("</c:if>");

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());

		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

}
