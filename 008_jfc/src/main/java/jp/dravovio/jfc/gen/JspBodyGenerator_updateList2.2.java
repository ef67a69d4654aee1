package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JSP fragments for textarea, zipcode and classic zipcode items on an update-list
 * screen. Each fragment is appended to the caller's buffer when no template manager is set;
 * otherwise it is registered with the template manager under "matchTarget.itemName".
 */
public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

	//ｳﾞｧﾘｴｰｼｮﾝ項目ｽｷｰﾏ
	protected Model smodel;
	//ｺﾝﾎﾟｰﾈﾝﾄ生成用
	JspBodyGeneratorDisplayitem_update2 jspgen_ditem;

	@Override
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) {
			sb.append(comment("gValueOf_textarea"));
		}

		StringBuilder sb0 = new StringBuilder();

		//親パートが子パートを持つかどうかを判定
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

		//select要素のnameの生成
		String name = createSelectName(ditem, mitem);

		//idが未指定の場合デフォルト値を指定
		if (id == null) {
			id = getMatchTarget();
		}

		//項目NodeのName属性が指定されている場合は、それをラベルとする
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		//HTMLの名前属性の生成
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;

		// For a child part, the control type comes from the parent part's model item. For other
		// items it comes from pitem here, while the zipcode generators leave it null.
		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		} else {
			control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		}

		// An item is treated as multiple only when the multiple-item setting is on and the model
		// item is itself marked multiple.
		boolean isMultipleFlag = false;

		if (mitem != null) {
			isMultipleFlag = getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;

		if (ditem != null) {
			if (ditem.getReadonly()) {
				isReadOnlyFlag = true;
			}
		}

		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}


		//pre
		String prestring = ditem.getPrestring();

		if (StringUtils.isNotBlank(prestring)) {
			StringBuilder  sb1 = new StringBuilder();
			sb1.append("<span");
			sb1.append(">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
			JFCAppResourceGenerator.put(rkey, prestring);
			sb1.append("<fmt:message key=\"" + rkey + "\"/>");
			sb1.append("</span>");
			// The prestring span is inserted at the front, ahead of markup that gMultipleBegin has
			// already written, so the label comes first in the output.
			sb0.insert(0, sb1);
		}

		// Read-only with a readonlytype other than "all" emits both variants behind a runtime
		// test. Read-only with "all" emits only the read-only variant. A non-read-only item emits
		// only the editable variant.
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_textarea_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
			} else {
				gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
			}
		} else {
			gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		//POST
		String poststring = ditem.getPoststring();

		if (StringUtils.isNotBlank(poststring)) {
			sb0.append("<span");
			sb0.append(">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
			JFCAppResourceGenerator.put(rkey, poststring);
			sb0.append("<fmt:message key=\"" + rkey + "\"/>");
			sb0.append("</span>");
		}

		// Only when a pre or post string exists, carriage returns are stripped and the empty-cell
		// &nbsp; is dropped. This keeps the spans and the control together as one run of text.
		if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
			String tmp = StringUtil.replaceAll(sb0.toString(), CR, "");
			tmp = StringUtil.replaceAll(tmp, "<c:otherwise>&nbsp;</c:otherwise>", "<c:otherwise></c:otherwise>");
			sb0 = new StringBuilder(tmp);
		}

		sb0.append("<!--END_IGNORE_INDENT-->");

		//JavaScriptの生成
		if (jsman != null) {
			//設定あり
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					// Only not-null constraints that are not warnings are registered as a submit
					// check. Warning-level constraints add nothing here.
					if (imic[i] instanceof Notnull
							&& ((Notnull)imic[i]).getWarning() == false) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			//Cansel用のConstraintを追加
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);

		}

		// Without a template manager the fragment is wrapped in a block tag and appended directly.
		// Otherwise it is stored under the key "matchTarget.itemName".
		if (tplman == null) {
			//wagbyブロックの挿入
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);

			//テンプレートへの追加
			tplman.addContent(getMatchTarget()
					+ "."
					+ getName(ditem, pitem),
					sb0.toString());
		}
	}
	private void gValueOf_textarea_readonly_insert_update(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag) {

		// When the readonlytype condition holds at request time, the read-only variant renders;
		// otherwise the editable one renders.
		sb0.append("<c:choose>");
		//readonlytype == "all"
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	private void gValueOf_textarea_editable(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag,
			boolean isReadOnlyFlag) {

		boolean isPrimaryKey = false;
		if (mitem != null) {
			if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
				isPrimaryKey = true;
			}
		}

		// This prepends to the whole buffer, so the marker comes before any prestring span and
		// multiple-item markup already in sb0. The matching end marker is appended near the end of
		// gValueOf_textarea. When the read-only/editable switch calls this method twice, the
		// marker is prepended twice.
		sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");


		sb0.append("<c:choose>");

		// Rows marked not editable always show the plain value, whatever the other conditions are.
		sb0.append("<c:when test=\"${item.jfceditable == false}\">");
		//editable==false
		//テンプレートではない場合は、値の出力
		boolean isPreFormat = (isReadOnlyFlag && ditem.getUsePreTag());
		gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name,
				false, false, isPreFormat);

		sb0.append("</c:when>");

		// A primary key on an existing row is shown as text instead of an input. This applies only
		// when the row is not an insert or copy and the list is not in copy mode. New and copied
		// rows fall through to the editable branch, so they can enter a key.
		if (isPrimaryKey) {
			sb0.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
			//更新時は、Hiddenフィールド
			//テンプレートではない場合は、値の出力
			gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name,
												false, false, isPreFormat);
			// The hidden input carries the key value with the form submission. It is only added
			// when the item is not read-only.
			if (!isReadOnlyFlag) {
				String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
				sb0.append(poststring);
			}
			sb0.append("</c:when>");
		}

		//editable==true
		sb0.append("<c:otherwise>");

		// For example, action type "update" with idref "emp" gives the form name "updateemp_ulp".
		String formname = action.getType() + action.getIdref() + "_ulp";

		jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);

		// An rtextarea gets an extra hidden input whose name and id are both labelid. This is only
		// added when the item is editable.
		if ("rtextarea".equals(ditem.getType())) {
			if (!isReadOnlyFlag) {
				sb0.append("<input");
				sb0.append(gAttrTag("type", "hidden"));
				sb0.append(gAttrTag("name", labelid));
				sb0.append(gAttrTag("id", labelid));
				sb0.append("/>");
			}
		}

		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	/**＜jfc:value-of select="zipcode"＞
	 * @param sb 出力先のStringBuilder
	 * @param ditem 生成元のdisplayitemノード
	 * @param mitem ひもづく元のmodelitemノード
	 * @param pitem ひもづく元のModelitemノードの親
	 * @param zipcodeinfo 郵便番号の設定
	 * @param id 親のform名(generateの引数)
	 */
	protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {

		if (tplman == null) {
			sb.append(comment("gValueOf_zipcode"));
		}

		StringBuilder sb0 = new StringBuilder();

		//親パートが子パートを持つかどうかを判定
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

		boolean isCondition = false;

		//検索フォームかどうかを判定
		IRNode _node = pmodel.getIdrefAsIRNode();

		if (_node != null) {
			// A model whose idref points to a "condition" model is a search form. In that case the
			// per-row name is not used.
			if (_node instanceof Model && "condition".equals(((Model)_node).getType())) {
				isCondition = true;
			}
		}

		//select要素のnameの生成
		String name = createSelectName(ditem, mitem);

		//ｱｸｼｮﾝ名の生成
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = (ditem != null) ? ditem.getAction() : "";

		// A null or empty action falls back to "Zipcode", so the result is, for example,
		// "Zipcode_" followed by vname.
		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		actionname = actionname + "_" + vname;
		//idが未指定の場合デフォルト値を指定
		if (id == null) {
			id = getMatchTarget();
		}

		//項目NodeのName属性が指定されている場合は、それをラベルとする
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		//HTMLの名前属性の生成
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;

		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isMultipleFlag = false;

		if (mitem != null) {
			isMultipleFlag = getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;

		if (ditem != null) {
			if (ditem.getReadonly()) {
				isReadOnlyFlag = true;
			}
		}

		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_zipcode_readonly_insert_update(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
			} else {
				gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
			}
		} else {
			gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		//JavaScriptの生成
		if (jsman != null) {
			//設定あり
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull
							&& ((Notnull)imic[i]).getWarning() == false) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			//Cansel用のConstraintを追加
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		if (tplman == null) {
			//wagbyブロックの挿入
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);

			//テンプレートへの追加
			tplman.addContent(getMatchTarget()
					+ "."
					+ getName(ditem, pitem),
					sb0.toString());
		}
	}
	private void gValueOf_zipcode_readonly_insert_update(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			Zipcodeinfo zipcodeinfo,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag) {

		sb0.append("<c:choose>");
		//readonlytype == "all"
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	private void gValueOf_zipcode_editable(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			Zipcodeinfo zipcodeinfo,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag,
			boolean isReadOnlyFlag) {

		boolean isPrimaryKey = false;
		if (mitem != null) {
			if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
				isPrimaryKey = true;
			}
		}

		// Unlike the textarea version, this is a c:if and not a c:choose. On update rows, the key
		// text and hidden input are followed by the regular output below.
		if (isPrimaryKey) {
			sb0.append("<c:if test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
			//更新時は、Hiddenフィールド
			//テンプレートではない場合は、値の出力
			gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name,
												false, false);
			String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
			sb0.append(poststring);
			sb0.append("</c:if>");
		}


		// This builds, for example, <c:out value="${item.zip.content}"/> from the child part of
		// pitem's name. It is used both as visible text and as an attribute value.
		StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
		cout_stmt.append("item");
		cout_stmt.append(".");
		cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
		cout_stmt.append(".content");
		cout_stmt.append("}\"/>");

		// A read-only zipcode shows the value and repeats it in a hidden input, so the value is
		// still submitted.
		if (isReadOnlyFlag) {
			sb0.append(cout_stmt);
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", labelid));
			sb0.append(" value='");
			sb0.append(cout_stmt);
			sb0.append("' >");
		} else {
			gValueOf_zipcode_editable(pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
		}

	}

	private void gValueOf_zipcode_editable(Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name, String labelid, Control control, boolean isMultipleFlag, StringBuilder cout_stmt) {
		boolean isReadOnlyFlag = false;
		jspgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, false, cout_stmt.toString(), null, false, sb0);

		//住所欄の名前属性
		String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);

		// A true result means this call opened a c:if, which must be closed after the widget.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

		sb0.append("<div");
		sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		StringBuilder props = new StringBuilder();
		// For example, this gives "target: 'addr', value: '<c:out .../>'". The c:out is evaluated
		// by JSP before the page reaches the browser, so the widget receives the current value.
		props.append("target: '").append(addressfieldlabelid).append("'");
		props.append(", value: '").append(cout_stmt.toString()).append("'");

		sb0.append(gAttrTag("data-dojo-props", props.toString()));
		sb0.append("></div>");
		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}
	}

	/**＜jfc:value-of select="zipcode_classic"＞
	 * @param sb 出力先のStringBuilder
	 * @param ditem 生成元のdisplayitemノード
	 * @param mitem ひもづく元のmodelitemノード
	 * @param pitem ひもづく元のModelitemノードの親
	 * @param id 親のform名(generateの引数)
	 */
	protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {

		if (tplman == null) {
			sb.append(comment("gValueOf_zipcode_classic"));
		}

		StringBuilder sb0 = new StringBuilder();

		//親パートが子パートを持つかどうかを判定
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

		boolean isCondition = false;

		//検索フォームかどうかを判定
		IRNode _node = pmodel.getIdrefAsIRNode();

		if (_node != null) {
			if (_node instanceof Model && "condition".equals(((Model)_node).getType())) {
				isCondition = true;
			}
		}

		//select要素のnameの生成
		String name = createSelectName(ditem, mitem);

		// The classic zipcode control uses a second name, formed by adding "_jshzipcode" to the
		// select name.
		String name0 = name + "_jshzipcode";

		//ｱｸｼｮﾝ名の生成
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = (ditem != null) ? ditem.getAction() : "";

		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		actionname = actionname + "_" + vname;
		//idが未指定の場合デフォルト値を指定
		if (id == null) {
			id = getMatchTarget();
		}

		//項目NodeのName属性が指定されている場合は、それをラベルとする
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		//HTMLの名前属性の生成
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

		Control control = null;

		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}


		boolean isMultipleFlag = false;

		if (mitem != null) {
			isMultipleFlag = getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;

		if (ditem != null) {
			if (ditem.getReadonly()) {
				isReadOnlyFlag = true;
			}
		}

		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_zipcode_classic_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag);
			} else {
				gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
			}
		} else {
			gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		//JavaScriptの生成
		if (jsman != null) {
			//設定あり
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull
							&& ((Notnull)imic[i]).getWarning() == false) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			//Cansel用のConstraintを追加
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);

		}


		if (tplman == null) {
			//wagbyブロックの挿入
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {

			insertWagbyCommentInTemplate(sb0);

			//テンプレートへの追加
			tplman.addContent(getMatchTarget()
					+ "."
					+ getName(ditem, pitem),
					sb0.toString());
		}
	}
	private void gValueOf_zipcode_classic_readonly_insert_update(
			Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String name0,
			String actionname,
			String labelid,
			String cname,
			Control control,
			boolean isMultipleFlag) {

		sb0.append("<c:choose>");
		//readonlytype == "all"
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, true);
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

}
