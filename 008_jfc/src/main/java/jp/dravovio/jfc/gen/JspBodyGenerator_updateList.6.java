package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the JSP body for update lists. Check and radio items switch per row between editable and
 * read-only output on item.jfceditable.
 */
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList
{
	/**
	 * ロガー
	 */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

	/**
	 * 参照先のモデルを保持する。
	 */
	protected Model smodel;


	/**
	 * ディスプレイアイテム用の出力担当クラスのインスタンス。
	 */
	JspBodyGeneratorDisplayitem_update jspgen_ditem;

	/**
	 * 編集エリア用の出力担当クラスのインスタンス。
	 */
	JspBodyGenerator_update jspgen_update;

	/**
	 * ディスプレイアイテムに、ステータス：編集可かつtypeが'check'の値を表示する場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem ディスプレイアイテムアクセッサ
	 * @param sitem モデルの項目アクセッサ
	 * @param pitem ディスプレイを包含している部品の項目アクセッサ
	 * @param id HTMLフォームのID値
	 * @param isChildFlag 子部品の出力の真偽値
	 */
	private void gValueOf_check_editable(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer)
	{
		String sname = createSelectName(ditem, sitem);

		// A null id falls back to the match target.
		if(id == null)
			id = getMatchTarget();

		// Without a display item, the name comes from the containing part item.
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		/*
		 * 参照として、代理キーが自己を参照にしていないかのチェックのための情報
		 */
		Model refmodel = getRefModel();
		// A self-referencing target is only logged as an error; generation still continues.
		if(refmodel != null)
		{
			String[] ret = getRefbuttonName(refmodel, pitem);
			if(ret != null)
			{
				String targetname = ret[1];
				if(targetname != null)
				{
					Object[] o = { pmodel.getIdref(), targetname, pitem.getName() };
					logger.error(rman.getValue("jsp.notsupport.rendo.check", o));
				}
			}
		}

		/* 枠部分の出力 */
		//セレクト要素の周りにdivタグで囲う。
		String labelid_header = AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel);
		// Outer table div with two cells: the first holds the clear control, the second the
		// inputs.
		sb.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
		sb.append(" style=\"display: table;\">");
		sb.append("<div style=\"display: table-cell; vertical-align: middle;\">");

		// The clear control is rendered only for editable rows whose option list is not empty.
		if(isRule_clear(ditem, pitem, sitem))
		{
			sb.append("<c:if test=\"${item.jfceditable ").append("&& ").append("fn:length(")
			  .append(id).append(".").append(convertELProperty(sname)).append(") > 0").append("}\">");
			gValueOf_radio_clear(sb, ditem, pitem, sitem, id);
			sb.append("</c:if>");
		}
		sb.append("</div>");

		sb.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

		Control control = null;
		if(AppSchemaUtil.hasChildPart(pitem.getName()) == true)
		{
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly( container );
		}
		String style;
		String stylePlace;
		// May open a c:choose and c:when around the editable output and returns true when it did.
		// The block at 208 must then close them, with a read-only rendering as the otherwise
		// branch, or the JSP tags are left unbalanced.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb);

		sb.append("<c:choose>");
		// Non-editable rows reuse the read-only check output.
		sb.append("<c:when test=\"${").append("!item.jfceditable").append("}\">");
		gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		sb.append("</c:when>");

		sb.append("<c:otherwise>");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${").append(convertELId(id)).append(".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");
			
		sb.append("<label for=\"").append(labelid).append("\">");
		if(getSpanClassForCheckItem() != null)
		{
			sb.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
		}else{
			sb.append("<span class=\"plain\"");
		}

		// The style is applied only when stylePlace is empty, "centerfield" or "all". The same
		// style goes on both the span and the input.
		style = null;
		stylePlace = ditem.getStylePlace();
		if( StringUtils.isEmpty(stylePlace) ||
				"centerfield".equals(stylePlace) ||
				"all".equals(stylePlace) )
		{
			style = createStyle(pmodel, ditem, getActionType());
		}
		if(StringUtils.isNotBlank(style))
		{
			sb.append(" style=\"").append(style).append("\"");
		}

		sb.append(">");

		StringBuilder inputSb = new StringBuilder();

		inputSb.append("<input");
		inputSb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
		inputSb.append(gAttrTag("type", "checkbox"));
		inputSb.append(gAttrTag("name", labelid));
		inputSb.append(gAttrTag("id", labelid));

		if(StringUtils.isNotBlank(style))
		{
			inputSb.append(gAttrTag("style", style));
		}

		/*
		 * JavascriptプロパティをHTML要素に一括して作成する。(onChange)
		 */
		StringBuilder code = new StringBuilder();
		code.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));

		/* 「選択項目が変更された場合、処理を行う」を「する」の場合、JavaScriptのコードを設定する */
		if(needsReloadByRestrictparam(smodel, sitem) == true)
		{
			// In a Dojo widget, this.focusNode is the input element, so this.focusNode.form is the
			// surrounding form.
			gReloadJavaScriptCode(code, "this.focusNode.form");
		}else{
			if(AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, smodel, sitem) == true)
				jsman.gGetRelationValuesCode(code);
		}

		ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
		scriptPropertyCreator.setProperty("onChange", code.toString());
		scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
		scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
		
		inputSb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

		// The value attribute holds c.id followed by any composite-key parameters. The closing
		// quote must come after them.
		inputSb.append(" value=\"<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, inputSb);
		inputSb.append("\" ");

		inputSb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
		inputSb.append(gAttrTag("checked", "checked"));
		inputSb.append("</c:if>");
		inputSb.append("/>");
		inputSb.append("<c:out value=\"${c.content}\"/>");

		sb.append(inputSb);

		sb.append("</span>");
		sb.append("</label>");

		// Falls back to 4 per line when no column size is set. With 10 options, a <br/> follows
		// the 4th and the 8th.
		int size = ditem != null ? ditem.getColumnsize() : 0;
		if(size == 0)
			size = 4;//brタグを出力するためにデフォルトで4とする

		sb.append("<c:if test=\"${").append("__pos.count").append(" % ");
		sb.append(size);
		sb.append(" == 0}\">");
		sb.append("<br/>");
		sb.append("</c:if>");

		sb.append("</c:forEach>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		if(isControlTypeReadOnly == true){
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
		}
		sb.append("</div>");
		sb.append("</div>");

		//追加のタグの付与
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
	}

	/**
	 * ディスプレイアイテムに、ステータス：読み取りかつtypeが'check'または、'readonly'の値を表示する場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem ディスプレイアイテムアクセッサ
	 * @param sitem モデルの項目アクセッサ
	 * @param pitem ディスプレイを包含している部品の項目アクセッサ
	 * @param id HTMLフォームのID値
	 * @param isChildFlag 子部品呼び出しがしの真偽値
	 */
	private void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer)
	{
		String sname = createSelectName(ditem, sitem);
		if(id == null)
			id = getMatchTarget();

		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		/*
		 * 閉包表担当版
		 */
		boolean isClosureTable = isClosureTable();
		// Closure-table mode lays the options out as table cells, starting a new row every
		// columnsize entries.
		if(isClosureTable)
		{
			sb.append("<table style=\"border-spacing:0px\">");
			sb.append("<tr>");
		}

		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${").append(convertELId(id)).append(".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");

		// Entries with empty content are skipped. __pos.count still counts them, so the row breaks
		// include the skipped entries.
		sb.append("<c:if test=\"${").append("fn:length(c.content)").append(" > 0}\">");

		if(isClosureTable)
		{
			sb.append("<td style=\"");
			if(ditem.getNowrap())
			{
				sb.append("white-space: nowrap; word-wrap: normal;");
			}
			sb.append(" border: 0px;\">");
		}

		sb.append("<span class=\"plain\" style=\"padding-right:16px;\">");
		sb.append("<c:choose>");
		// Only chosen entries get a hidden input, so their ids are still posted although nothing
		// is editable.
		sb.append("<c:when test=\"${c.choose == 'true'}\">");

		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", labelid));
		sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
		sb.append("/>");

		sb.append("<img");
		sb.append(gAttrTag("src", imageContainer.getYesImage()));
		sb.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;"));
		sb.append("/>");

		sb.append("</c:when>");
		sb.append("<c:otherwise>");

		sb.append("<img");
		sb.append(gAttrTag("src", imageContainer.getNoImage()));
		sb.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;"));
		sb.append("/>");

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		sb.append("<c:out value=\"${c.content}\"/>");

		sb.append("</span>");

		if(isClosureTable)
		{
			sb.append("</td>");
		}

		int size = ditem != null ? ditem.getColumnsize() : 0;
		if(size == 0)
			size = 4;

		if(isClosureTable)
		{
			sb.append("<c:if test=\"${").append("__pos.count").append(" % ");
			sb.append(size);
			sb.append(" == 0}\">");
			// The row break is printed as escaped-off text, so the unbalanced </tr><tr> pair is
			// not markup of the template itself.
			sb.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
			sb.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
			sb.append("</c:if>");
		}

		sb.append("</c:if>");
		sb.append("</c:forEach>");

		if(isClosureTable)
		{
			sb.append("</tr>");
			sb.append("</table>");
		}

	}

	/**
	 * 更新一覧サポート <br/>
	 * ディスプレイアイテムに、ステータス：編集可または読み取りかつtypeが'radio'の値を表示する場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem [IN] ディスプレイアイテムアクセッサ
	 * @param sitem [IN] モデルの項目アクセッサ
	 * @param pitem [IN] ディスプレイを包含している部品の項目アクセッサ
	 * @param id [IN] HTMLフォームのID値
	 * @param isChildFlag [IN] 子部品呼び出し経由かどうかの真偽値
	 */
	@Override
	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag)
	{
		// With no display item, the type is empty, so only the readonly flag is left to decide.
		String type = ditem != null ? ditem.getType() : "";

		boolean isReadOnlyFlag = false;

		if("readonly".equals(type) == true || (ditem != null && ditem.getReadonly()))
			isReadOnlyFlag = true;

		//テンプレートで利用するまで文字列をためておく
		StringBuilder itemSb = new StringBuilder();

		// When every entry is of type readonly, the combo read-only output is used directly.
		// Otherwise the choice is made at run time per entry.
		if(isReadOnlyFlag)
		{
			if(AppSchemaUtil.isAllReadonlytype(ditem) == false)
			{
				// The explanatory comment is written only when no template manager is in use.
				if(tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));

				//すべて'readonly'でない場合、'readonly'でない要素を表示する。
				gValueOf_radio_readonly_insert_update(itemSb, ditem, sitem, pitem, id, isChildFlag);
			}
			else
			{
				if(tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));

				gValueOf_combo_readonly(itemSb, ditem, sitem, pitem, id, isChildFlag);
			}
		}else{
			if(tplman == null)
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));

			gValueOf_radio_editable(itemSb, ditem, sitem, pitem, id);
		}

		// Without a template manager, the output is wrapped in a block tag and written to sb. With
		// one, it is registered under matchTarget.name and nothing is appended to sb.
		if(tplman == null){
			insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem, pitem), itemSb);
			sb.append(itemSb.toString());
		}else{
			insertWagbyCommentInTemplate(itemSb);
			tplman.addContent(getMatchTarget()+"."+getName(ditem, pitem), itemSb.toString());
		}
	}

	/**
	 * ディスプレイアイテムに、種類：ラジオボタンで、ステータス：読み取り属性でありかつ、typeがreadonly以外のモノが含まれる場合に、出力担当クラスです。
	 *
	 * @param sb [IN/OUT] XSL を生成する StringBuilder オブジェクト
	 * @param ditem [IN]ディスプレイアイテムアクセッサ
	 * @param sitem [IN]モデルの項目アクセッサ
	 * @param pitem [IN]ディスプレイを包含している部品の項目アクセッサ
	 * @param id [IN]HTMLフォームのID値
	 * @param isChildFlag [IN] 子部品呼び出し経由かどうかの判定
	 */
	private void gValueOf_radio_readonly_insert_update(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag)
	{
		// Run-time choice: the read-only combo output when a readonly entry exists, else the
		// editable radio buttons.
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${");

		/* readonly要素が存在するかどうかを判断する条件を出力する。 */
		gOutputReadonlytypeCondition(sb, ditem);

		sb.append("}\">");
		gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		gValueOf_radio_editable(sb, ditem, sitem, pitem, id);
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		return;
	}

	/**
	 * ディスプレイアイテムに、種類：ラジオボタンで、ステータス：編集可でありかつ、typeがreadonly以外のモノが含まれる場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem ディスプレイアイテムアクセッサ
	 * @param sitem モデルの項目アクセッサ
	 * @param pitem ディスプレイを包含している部品の項目アクセッサ
	 * @param id HTMLフォームのID値
	 */
	private void gValueOf_radio_editable(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id)
	{
		String sname = createSelectName(ditem, sitem);
		String _name = ditem != null ? ditem.getName() : pitem.getName();

		/*
		 * name属性の値を決定するためのもの
		 */
		String labelid_use_index = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		// Builds a per-option name with the option id in brackets. The id is escaped with
		// fn:escapeXml because it lands inside an attribute.
		labelid_use_index += convertJavaVariableString("[");
		labelid_use_index += "${fn:escapeXml(c.id)}";
		labelid_use_index += convertJavaVariableString("]/@id");

		String targetname = null;
		Model refmodel = getRefModel();
		if(refmodel != null)
		{
			String[] ret = getRefbuttonName(refmodel, pitem);
			if(ret != null)
				targetname = ret[1];
		}

		/*
		 * 複合キーの場合を想定して隣の値も同時に取得する。
		 */
		boolean isPrimaryKey = false;

		if(sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()))
			isPrimaryKey = true;
		sb.append("<div id=\"" + addSpecialIdentifier(AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel)) + "\"");
		sb.append(" style=\"display: table;\">");
		sb.append("<div style=\"display: table-cell; vertical-align: middle;\">");

		if(isRule_clear(ditem, pitem, sitem)) {
			sb.append("<c:if test=\"${item.jfceditable ").append("&& ").append("fn:length(")
			  .append(id).append(".").append(convertELProperty(sname)).append(") > 0").append("}\">");
			gValueOf_radio_clear(sb, ditem, pitem, sitem, id);
			sb.append("</c:if>");
		}
		sb.append("</div>");

		sb.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

		sb.append("<c:choose>");//非編集可
		sb.append("<c:when test=\"${item.jfceditable == false}\">");

		// If walking the list throws, the exception is caught and the first entry's content is
		// shown instead.
		sb.append("<c:catch var=\"exception\">");

		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${");
		sb.append(id + ".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");

		sb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
		sb.append("<c:out value=\"${c.content}\"/>");
		sb.append("</c:if>");
		sb.append("</c:forEach>");
		sb.append("</c:catch>");

		sb.append("<c:if test=\"${exception != null").append("}\">");
		sb.append("<c:out value=\"${");
		sb.append(id + ".");
		sb.append(convertELProperty(sname));
		sb.append("[0].content}\"/>");
		sb.append("</c:if>");

		sb.append("</c:when>");

		if(isPrimaryKey == true)
		{
			List<String> complexKeyList = null;//複合キー用のリスト
			Relation pkey_rel;//関連アクセッサ
			PrimaryKey[] r_pkeys;//参照先代理キー配列
			pkey_rel = AppSchemaUtil.getRelation(sitem);
			if(pkey_rel != null)
			{
				 r_pkeys = AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
				 if(r_pkeys != null && r_pkeys.length > 1)
				 {
					 complexKeyList = new ArrayList<String>();
					 for(int k = 1; k < r_pkeys.length; k++)
					 {
						 complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					 }
				 }
			}

			// On primary-key items, rows that already exist keep their selection fixed. This
			// applies unless the row is an insert or copy, or the whole list is in copy mode.
			sb.append("<c:when test=\"${item.jfcupdatetype != 'insert'").append(" && ");
			sb.append("item.jfcupdatetype != 'copy'").append(" && ");
			sb.append("__jfc_updateList_mode != 'copy'}\">");

			sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");

			sb.append(convertELId(id) + ".");
			sb.append(convertELProperty(sname));
			sb.append("}\">");

			sb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
			sb.append("<c:out value=\"${c.content}\"/>");


			// Stores the chosen id in a page variable named "__" + id + "_" + sname. The hidden
			// input after the loop reads that variable, so when nothing is chosen it posts an
			// empty value.
			sb.append("<c:set");
			sb.append(" var=\"");
			sb.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
			sb.append("\" ");
			sb.append("value=\"${c.id}");

			// Adds the other key columns of the referenced model after c.id, each joined with
			// PKEY_SEPARATOR. With three primary keys, keys 2 and 3 give "${c.id}" + sep +
			// "${c.<key2>_jshpkey}" + sep + "${c.<key3>_jshpkey}". The first key is never added
			// here.
			if(complexKeyList != null)
			{
				for(String r_pkey : complexKeyList)
				{
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append("${c.");
					sb.append(convertELProperty(r_pkey));
					sb.append("}");
				}
			}
			sb.append("\"");
			sb.append("/>");
			sb.append("</c:if>");

			sb.append("</c:forEach>");

			sb.append("<input");
			sb.append(" type=\"hidden\" ");
			sb.append("name=\"").append(labelid).append("\" ");
			sb.append("value=\"${");
			sb.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
			sb.append("}\"/>");

			sb.append("</c:when>");
		}

		// Reached by editable rows that fall outside the branches above, including primary-key
		// items on insert and copy rows.
		sb.append("<c:otherwise>");

		Control control = null;
		if(AppSchemaUtil.hasChildPart(pitem.getName()) == true)
		{
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly( container );
		}
		boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb);

		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb.append(id + ".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");

		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();
		// A span is opened with the radio class when one is set, or otherwise only when a style
		// applies. The style attribute has the same condition, so it is never written without an
		// opened span.
		boolean isOutputSpan = false;
		if(getSpanClassForRadioItem() != null)
		{
			sb.append("<span class=\"" + getSpanClassForRadioItem() + "\"");
			isOutputSpan = true;
		}
		else if( style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) )
		{
			sb.append("<span");
			isOutputSpan = true;
		}
		if( style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) )
		{
			sb.append(" style=\"").append(style).append("\"");
		}
		if(isOutputSpan == true)
		{
			sb.append(">");
		}

		// The pseudo checkbox output is used only when an option value is also given; otherwise
		// radio buttons are written.
		if(	"pseudo_checkbox".equals(ditem.getType()) //チェックボックスのセレクト化
			&& StringUtils.isNotBlank(ditem.getPseudoCheckboxValue()) //チェックボックスのセレクト化(オプション属性が指定されている場合)
		)
		{
			sb.append(jspgen_update.getPseudoCheckBoxCode(
					ditem,
					sitem, pitem, //属性情報を識別するためのオブジェクト
					refmodel, labelid));

		} else {
			sb.append(jspgen_update.getRadioButtonCode(
					ditem,
					sitem, //属性情報を識別するためのオブジェクト
					refmodel, labelid, labelid_use_index));
		}
		if(isOutputSpan == true)
		{
			sb.append("</span>");
		}

		// Unlike the check output, there is no default here. Breaks are written only when the size
		// check is enabled and columnsize is positive.
		int size = ditem != null ? ditem.getColumnsize() : 0;
		if(isAvailableColumnSizeCheck() && size > 0)
		{
			sb.append("<c:if test=\"${").append("__pos.count").append(" % ");
			sb.append(size);
			sb.append(" == 0}\">");
			sb.append("<br/>");
			sb.append("</c:if>");
		}

		sb.append("</c:forEach>");

		/*
		 * 「選択する項目」の readonly のコントロールの条件部品が、選択モデルの「選択する項目」である場合
		 */
		if(isControlTypeReadOnly_choose == true)
		{
		    sb.append("</c:when>");// readonly を満たさない場合
		    sb.append("<c:otherwise>"); // readonly を満たす場合
		    sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		    sb.append(convertELId(id) + ".");
		    sb.append(convertELProperty(sname));
		    sb.append("}\">");

		    sb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
			sb.append("<c:out value=\"${c.content}\"/>");

		    sb.append("<input");
		    sb.append(gAttrTag("type", "hidden"));
		    sb.append(gAttrTag("name", labelid));
		    StringBuilder keySb = new StringBuilder();
		    gAppendCompositeKeyParameter(sitem, keySb);
		    sb.append(gAttrTag("value", "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>"
		    		+ keySb + "</c:if>"));
		    sb.append("/>");
		    sb.append("</c:if>");

		    sb.append("</c:forEach>");
		    sb.append("</c:otherwise>");
		    sb.append("</c:choose>");
		}

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		sb.append("</div>");
		sb.append("</div>");

		//追加のタグの付与
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

	}



}
