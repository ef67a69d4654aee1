package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// ObjectList/一覧更新画面にデータを表示するJSPソースコードを生成する。
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList {
    protected Model smodel;
    /**
     * This must be set before dualinput output is generated, because it is used there without a
     * check.
     */
    JspBodyGeneratorDisplayitem_update jspgen_ditem;

    private static Logger sLogger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

    // サジェストの検索方法(前方一致/部分一致)を切り替えるラジオボタンを出力する。
    public static void gValue_search_SetSuggestRadioButtons(StringBuilder buf, String searchJsId, String searchUrl,
            String suggestMethod) {
        sLogger.debug("suggestMethod:" + suggestMethod);
        // [分岐] 「select」指定の場合のみ出力する
        if ("select".equals(suggestMethod)) {
            // prefix is emitted first and checked, which matches the fallback of
            // gValueOf_search_SetSuggestMethod.
            for (String method : new String[]{"prefix", "partial"}) {
                buf.append("<input type=\"radio\"");
                buf.append(" name=\"suggest_type_" + searchJsId + "\"");
                buf.append(" value=\"" + method + "\"");
                // The onClick rewrites the widget's url with the chosen method. Since '&' is
                // appended, searchUrl is expected to already carry a query string.
                buf.append(" onClick=\"" + searchJsId + ".url='" + searchUrl + "&TEXTSEARCH_SUGGEST_METHOD=" + method
                        + "'\"");
                // 初期状態では前方一致を選択済とする
                if ("prefix".equals(method)) {
                    buf.append(" checked ");
                }
                buf.append("/>");
                buf.append("<fmt:message");
                buf.append(" key=\"__jfc_common.textsearch.suggest.method." + method + "\"/>");
                buf.append(ISourceVariable.CR);
            }
            buf.append(ISourceVariable.CR);
        }
    }

    // サジェストの検索方法を表すURLパラメータを返す。(部分一致以外は前方一致)
    public static String gValueOf_search_SetSuggestMethod(String suggestMethod) {
        sLogger.debug("suggestMethod:" + suggestMethod);
        // Any value other than "partial", including null and "select", falls back to prefix.
        if ("partial".equals(suggestMethod)) {
            return "&TEXTSEARCH_SUGGEST_METHOD=partial";
        }
        return "&TEXTSEARCH_SUGGEST_METHOD=prefix";
    }

    protected void gValueOf_search_clear(StringBuilder buf, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, String label_name, String label_content) {
        Relation relation = AppSchemaUtil.getRelation(sitem);
        // このフィールドに該当するRelationが存在しない場合: 想定としてはid(pkey)など
        if (relation == null) return;

        String type = getRelationType(ditem, relation);
        // [分岐] 取得したRelationが「ref」の時
        if ("ref".equals(type)) {
            // For a "ref" relation, the control type is taken from the related relation, not from
            // this one.
            Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            // 「ref」参照関係の相手側のタイプを利用する
            type = rel.getType();
        }
        // この「onClick」イベントでは、「check」というチェックボックスを指すタイプはない。
        // [分岐] タイプは「check」チェックボックス
        if ("check".equals(type)) type = "checkbox";

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) {
            id = getMatchTarget();
        }
        // モデル項目を表現する「name」属性を作成
        String name = convertJavaVariableString(createSelectName(ditem, sitem));

        boolean readOnlyFlag = false;
        // [分岐] 親階層を考慮して利用可能な「readonly」なコントロールが定義されている
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        // [分岐] 論理項目を表現しているコントロールが「readonly」である
        if (control != null) {
            readOnlyFlag = true;
        }
        // [分岐] 該当する論理項目を表現しているコントロールが「readonly」である場合は、「readonly」以外の時のみ出力する。
        if (readOnlyFlag) {
            // This <c:if> is closed after the button only when readOnlyFlag is set. Both ends must
            // test the same flag or the JSP tags become unbalanced.
            buf.append("<c:if test=\"${");
            buf.append(convertELId(id) + ".");
            buf.append(convertELProperty(name));
            buf.append("[0].controlType != 'readonly'}\">");
        }

        String rkey = null;
        boolean useDefaultImage = false;

        String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
        // [分岐] 標準の指定があるか
        if ("__jfc_clearicon".equals(clearbuttonlabel)) {
            useDefaultImage = true;
        } else {
            // [分岐] 利用者が定義した定数値
            if (clearbuttonlabel != null && clearbuttonlabel.length() != 0) {
                rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
                JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
            } else {
                rkey = "__jfc_common.link.button.clear";
            }
        }

        // 「Clear」ボタンを押下したときに、表示(検索)される前に利用するTooltipsメッセージを出力する。
        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), buf);

        // 属性「id」「name」の指定値を作成
        final String _name;
        if (ditem != null) _name = ditem.getName();
        else _name = sitem.getName();

        // The same value is used for both id and name.
        String idValue = addSpecialIdentifier("btnClear_" + AppSchemaUtil.createNameAttribute(project, _name, pmodel, true));

        buf.append("<button");
        buf.append(gAttrTag("id", idValue));
        buf.append(gAttrTag("name", idValue));
        buf.append(gAttrTag("type", "button"));

        String thisForm = "this.valueNode.form";
        buf.append(gAttrTag("data-dojo-type", "wagby/Button"));

        // 一覧画面のFormにイベント処理関数を出力すると、一覧画面の数分のイベント処理関数が多重に出力されてしまう。
        // そのため、画面(同一Form)に1回のみ生成することを保証できる識別子(関数名)を利用しなければならない。
        StringBuilder functionName = new StringBuilder();
        // The function name is built only from the model id and the item name, so every row of the
        // list yields the same name. That lets the duplicate check further down register the clear
        // function once per form. For model "order" and item "customer" it is
        // doClearOrder_Customer.
        functionName.append("doClear").append(JavaSourceGenerator.capFirst(smodel.getId())).append("_").append(JavaSourceGenerator.capFirst(name));
        buf.append(gAttrTag("onClick"));
        // The label element is emptied inline before the shared function is called, so the visible
        // text clears even if that function returns early.
        buf.append("dojo.byId('").append(label_name).append("').value='';");
        // ${__position.count} is resolved per row when the JSP runs, so the one shared function
        // learns which row was clicked. Row 3 renders as
        // doClearOrder_Customer(this.valueNode.form, 3).
        buf.append(functionName.toString()).append("(").append(thisForm).append(", ${__position.count});");

        final Model refmodel = getRefModel();
        if (needsReload(refmodel, sitem)) {
            gReloadJavaScriptCode3(buf, thisForm);
        }
        // onChangeに「submit」の指定がある場合は、フォームを送信する。
        final String code = ditem != null ? ditem.getOnChange() : "";
        // This is a plain substring test, so any onChange code that mentions "submit" makes the
        // clear button submit the form. The submit runs after the clear and the reload code.
        if (StringUtils.isNotBlank(code)) {
            if (StringUtils.contains(code, "submit")) {
                buf.append(thisForm).append(".submit();");
            }
        }

        buf.append("\"");
        if (useDefaultImage) {
            buf.append(gAttrTag("class", "btnClear"));
            buf.append(gAttrTag("iconClass", "clearButtonIcon"));
            buf.append(gAttrTag("showLabel", "false"));
        }
        // tabIndex -1 keeps the clear button out of keyboard tab order.
        buf.append(" tabIndex=\"-1\"");
        buf.append(">");

        if (!useDefaultImage) {
            buf.append(createRValueStatement(rkey));
        }
        buf.append("</button>");
        buf.append("</span>");

        if (readOnlyFlag) {
            buf.append("</c:if>");
        }

        // もし、同じ関数名を持つイベント処理関数を重複定義しないようにする。
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName.toString())) {
            // 参照の関係
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
            List<String> refList = null;
            if (refitems != null) {
                refList = new ArrayList<String>();
                for (int k = 0; k < refitems.length; k++) {
                    final String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                    refList.add(_ref_labelid);
                }
            }
            // The function body is generated and registered only when the name is new. Rows after
            // the first reuse it, so refList only has to be computed once.
            String jsCode = gJavaScript_doClear(label_name, type, functionName.toString(), label_content, refList);
            jsman.addJavaScriptDoClearFunctionCode(label_name, functionName.toString(), jsCode);
        }
    }

    protected void gValueOf_combo_readonly(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        String sname = createSelectName(ditem, sitem);

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) {
            id = getMatchTarget();
        }
        String _name;
        if (ditem != null)
            _name = ditem.getName();
        else
            _name = pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // <div id="content_<labelid>" name="<labelid>">
        buf.append("<div");
        // [分岐] 項目変数名に子階層情報の指定がない場合のみ「id」属性を出力する
        if (!AppSchemaUtil.hasChildPart(sname))
            buf.append(gAttrTag("id", "content_" + labelid));
        buf.append(gAttrTag("name", labelid)).append(">");

        // The loop variable uses sname as its name, so inside the loop sname refers to the current
        // element, not the list.
        buf.append("<c:forEach var=\"").append(sname).append("\" items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");

        // Only chosen entries are written: the content is shown and the id is bound.
        buf.append("<c:if test=\"${").append(sname).append(".choose == true}\">");
        // 画面に値として表示するのはcontent。バインディングに使う値はid。
        buf.append("<c:out value=\"${").append(sname).append(".content}\"/>");
        buf.append("</div>");

        // バインディングするための独自の要素をすぐ後ろに出力する
        buf.append("<input").append(gAttrTag("type", "hidden")).append(gAttrTag("name", labelid)).append(gAttrTag("value"))
                .append("<c:out value=\"${").append(sname).append(".id").append("}");
        // 複合キーの追加をサーバプログラムに伝えるための情報を追加する。
        JspBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, buf, project, sname);
        buf.append("\"/>\"").append("/>");

        buf.append("</c:if>");

        buf.append("</c:forEach>");
    }

    @Override
    protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
    	// [分岐] ITEMタグに「type」属性の指定があるか(存在)
        String type = ditem != null ? ditem.getType() : "";
        // [分岐] 「readonly」属性の有無確認
        boolean isReadOnlyFlag = false;
        // A type of "readonly" forces read-only output whatever the readonly flag says. A null
        // ditem means editable.
        if ("readonly".equals(type)) {
            isReadOnlyFlag = true;
        } else if (ditem != null) {
        	isReadOnlyFlag = ditem.getReadonly();
        }

        StringBuilder buf = new StringBuilder();

        // [分岐] 「readonly」の有無確認
        if (isReadOnlyFlag) {
        	// [分岐] 「readonly属性」の確認
        	if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
        		// 「readonly属性」が全ての画面に対する指定でなければ、「readonly属性」の場合のタグと、「readonly属性」以外のタグとを出力して条件で切り替える。
        		if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
                }
        		// Readonly is not set for every screen, so both variants are emitted and
        		// <c:choose> picks one at request time.
        		gValueOf_dualinput_readonly_insert_update(buf, ditem, sitem, pitem, id, type, isChildFlag);
        	} else {
                // 「readonly」で指定された場合は、読み取り専用として表示する。
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
                }
                gValueOf_dualinput_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
            }
        } else {
            if (tplman == null) {
                sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
            }
            gValueOf_dualinput_editable(buf, ditem, sitem, pitem, id, type, isReadOnlyFlag);
        }

        // Without a template, the output goes inline inside a block tag. With one, it is
        // registered under "<matchTarget>.<name>" instead. That is why buf is built apart from sb.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }
    private void gValueOf_dualinput_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String type, boolean isChildFlag) {
    	buf.append("<c:choose>");

    	// 「readonly属性」の場合
    	buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");
    	gValueOf_dualinput_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
    	buf.append("</c:when>");

    	// 「readonly属性」でない場合
        buf.append("<c:otherwise>");
    	// The otherwise branch always renders fully editable, so false is passed.
    	gValueOf_dualinput_editable(buf, ditem, sitem, pitem, id, type, false);
        buf.append("</c:otherwise>");

        buf.append("</c:choose>");
    }
    private void gValueOf_dualinput_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String type, boolean isReadOnlyFlag) {
    	final String sname = createSelectName(ditem, sitem);

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) id = getMatchTarget();

        // 要素の「name」属性値を作成。
        final String _name;
        if (ditem != null) _name = ditem.getName();
        else _name = pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        /* DualInput 親階層 */
        // <select
        // name="<labelid>"
        // onChange="<<<<--onChangeの各指定値-->>>>">
        final boolean isControlTypeReadOnly;
        Control control = null;
        // For a child item, the readonly control is looked up on the parent item. For a top-level
        // item, control stays null.
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem item = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(item);
        }
        // The returned flag tells whether a <c:if> was opened ahead of the select. It must be
        // closed after </select>, and the two must stay paired.
        isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, buf);

        buf.append("<select");
        buf.append(gAttrTag("name", labelid));

        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // The reload code runs after any onChange code from the item. The attribute is written
        // only when the combined code is non-empty.
        if (needsReload(smodel, sitem)) gReloadJavaScriptCode(code, "this.valueNode.form");
        if (code.length() > 0) {
            buf.append(gAttrTag("onChange", code.toString()));
        }
        buf.append(">");
        buf.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        buf.append(convertELId(id) + ".");
        buf.append(convertELProperty(sname));
        buf.append("}\">");
        buf.append("<option ");

        // <c:out value="${c.id}"/>
        buf.append("value=\"<c:out value=\"${c.id}\"/>\" ");
        // <c:if test="${c.choose=='true'}">selected="selected"</c:if>
        buf.append("<c:if test=\"${c.choose == 'true'}\">");
        buf.append("selected=\"selected\"");
        buf.append("</c:if>");

        buf.append("><c:out value=\"${c.content}\"/>");
        buf.append("</option>");
        buf.append("</c:forEach>");
        buf.append("</select>");
        if (isControlTypeReadOnly) {
            buf.append("</c:if>");
        }

        boolean isOutputFieldClass = true;
        // A size greater than 0 drops the field class on the wrapper and adds a size attribute to
        // the input.
        int _size = ditem != null ? ditem.getSize() : 0;
        // [分岐] 表示項目での表示サイズの指定値の有無
        if (_size > 0) {
            // 「<div>」タグの「class」属性をセットしない。
            isOutputFieldClass = false;
        }
        // The text input binds to the first element of the list, hence "[0]".
        jspgen_ditem.gOutputInputFieldClass(buf, id, sname + "[0]", isOutputFieldClass);

        buf.append("<input");
        String _type;
        // These types render as HTML text and "password:hide" renders as password. Any other type
        // is written as it is.
        if ("pkey".equals(type)) {
        	_type = "text";
        } else if ("url".equals(type)) {
        	_type = "text";
        } else if ("email".equals(type)) {
            _type = "text";
        } else if ("zipcode".equals(type)) {
            _type = "text";
        } else if ("pkey".equals(type)) {
            _type = "text";
        } else if ("password:hide".equals(type)) {
            _type = "password";
        } else {
            _type = type;
        }
        buf.append(gAttrTag("type", _type));
        buf.append(gAttrTag("name", labelid));

        buf.append(gAttrTag("class", "${__class}"));
        if (_size > 0) {
            buf.append(gAttrTag("size", Integer.toString(_size)));
        }

        // [分岐] ITEMタグの「autocomplete」属性の指定有無確認
        final boolean isAutocompleteFlag;
        // Autocomplete is turned off unless the item explicitly enables it. A null ditem gives
        // off.
        isAutocompleteFlag = (ditem != null) ? ditem.getAutocomplete() : false;
        if (!isAutocompleteFlag) {
            buf.append(gAttrTag("autocomplete", "off"));
        }

        jspgen_ditem.gAppendControl(isReadOnlyFlag, false, id, sname, pitem, control, true, buf);

        // File inputs get no preset value. For them the superclass output is appended after the
        // input.
        if (!("file".equals(type))) {
            buf.append(" value=\"<c:out value=\"${");
            buf.append(convertELId(id) + ".");
            buf.append(convertELProperty(sname));
            buf.append("[0].content}\"/>\"");
        }

        // [分岐] onChangeイベントの指定有無を確認
        StringBuilder changeCode = new StringBuilder();
        changeCode.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        if (needsReload(smodel, sitem)) gReloadJavaScriptCode(changeCode, "this.valueNode.form");
        if (changeCode.length() > 0) {
            buf.append(gAttrTag("onChange", changeCode.toString()));
        }

        // IME style
        jspgen_ditem.gIMEStyle(ditem, buf);

        // Enterキー押下時の動作
        gEnterKeyAction(ditem, buf);
        buf.append("/>");

        if ("file".equals(type)) {
            super.gValueOf(buf, ditem, sitem, pitem, id);
        }
    }

    protected void gValueOf_dualinput_readonly(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
    	final String sname = createSelectName(ditem, sitem);

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) id = getMatchTarget();

        // 要素の「name」属性値を作成。
        final String _name;
        if (ditem != null) _name = ditem.getName();
        else _name = pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        boolean isOutputFieldClass = true;
        int _size = ditem != null ? ditem.getSize() : 0;
        // [分岐] 表示項目での表示サイズの指定値の有無
        if (_size > 0) {
            // 「<div>」タグの「class」属性をセットしない。
            isOutputFieldClass = false;
        }
        jspgen_ditem.gOutputInputFieldClass(buf, id, sname, isOutputFieldClass);
        // A disabled input is not submitted with the form. The hidden input below, with the same
        // name, carries the id to the server. Both read the first element's id, not its content.
        buf.append("<input")
           .append(gAttrTag("type", "text"))
           .append(gAttrTag("disabled", "true"))
           .append("name=\"").append(labelid).append("\"")
           .append(gAttrTag("class", "${__class}"));
        if (_size > 0) {
            buf.append(gAttrTag("size", Integer.toString(_size)));
        }
        buf.append(" value=\"<c:out value=\"${").append(convertELProperty(sname)).append("[0].id}\"/>\" ")
           .append("/>");
        buf.append("<input")
           .append(gAttrTag("type", "hidden"))
           .append("name=\"").append(labelid).append("\"")
             .append("value=\"<c:out value=\"${").append(convertELProperty(sname)).append("[0].id}\"/>\" ")
             .append("/>");
    }

    @Override
    protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer) {
    	// [分岐] ITEMタグに「type」属性の指定があるか(存在)
        final String type = ditem != null ? ditem.getType() : "";
        // [分岐] 「readonly」属性の有無確認
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type)) {
            isReadOnlyFlag = true;
        } else if (ditem != null) {
        	isReadOnlyFlag = ditem.getReadonly();
        }

        // The header comment is written once, before whichever variant is chosen, and only when
        // there is no template.
        if (tplman == null) {
            // 出力メッセージ:選択のヘッダコメント
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }

        StringBuilder buf = new StringBuilder();

    	// [分岐] 「readonly」の有無確認
    	if (isReadOnlyFlag) {
    		// Readonly is not set for every screen, so both variants are emitted and switched at
    		// request time.
    		if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
    			// 「readonly属性」が全ての画面に対する指定でなければ、「readonly属性」の場合のタグと、「readonly属性」以外のタグとを出力して条件で切り替える。
    		    gValueOf_check_readonly_insert_update(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
    	    } else {
    	        gValueOf_check_readonly(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
    	    }
    	} else {
    		gValueOf_check_editable(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
    	}

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }
    
    private void gValueOf_check_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer) {
    	buf.append("<c:choose>");

    	// 「readonly属性」の場合
    	buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");
        gValueOf_check_readonly(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
        buf.append("</c:when>");

    	// 「readonly属性」でない場合
        buf.append("<c:otherwise>");
        gValueOf_check_editable(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
        buf.append("</c:otherwise>");

        buf.append("</c:choose>");
    }
}
