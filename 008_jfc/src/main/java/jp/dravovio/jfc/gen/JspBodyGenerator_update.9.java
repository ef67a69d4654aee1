package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_update extends JspBodyGenerator_multi_base
{
        protected Model smodel;

        /** ラジオボタン表示 */
        protected void gValueOf_radio_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag)
        {
                // コメントを挿入
                if(tplman==null)
                {
                        sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio.readonly")));
                }

                // name属性値をdisplayitemに合わせて補正
                String sname = createSelectName(ditem, sitem);

                // id属性値を補正
                if(id==null)
                {
                        id = getMatchTarget();
                }

                // label要素のname属性用にdisplayitem又は、modelitemから名称を取得
                String _name = ditem!=null? ditem.getName() : pitem.getName();

                // label要素のname属性値作成
                String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

                // 列幅を取得
                int size = ditem!=null? ditem.getColumnsize() : 0; // displayitemがない場合は0を設定
                // The size is the modulus in the generated "__pos.count % size" row break, so it
                // must not be zero. Example: with size 4 and 10 choices, rows hold 4, 4 and 2.
                // When the count is an exact multiple of size, an empty <tr></tr> is left at the
                // end.
                if(size==0)
                {
                        size = 4; // 無指定の場合は4とする
                }

                // 表示用の領域を取得
                StringBuilder block = new StringBuilder();

                // 変数初期化
                block.append("<c:set var=\"isChoose\" value=\"${false}\"/>");

                // div要素開始
                String style = createStyle(pmodel, ditem, getActionType());
                block.append("<div");
                // The id attribute is written only when sname has no child part; the name
                // attribute is always written.
                if(!AppSchemaUtil.hasChildPart(sname))
                {
                        block.append(gAttrTag("id", "content_"+labelid));
                }
                block.append(gAttrTag("name", labelid));

                if(StringUtils.isNotEmpty(style))
                {
                        // A leading "div{...}" block goes to the div's own style attribute, and
                        // the rest stays in style. Example: "div{width:100px} color:red" gives
                        // dstyle "width:100px" and style "color:red". Without a closing brace,
                        // everything after "div{" goes to the div. After the "div{" prefix, a '}'
                        // can only be found at index 4 or later, so ptr>0 means it was found.
                        if(style.startsWith("div{"))
                        {
                                String dstyle = null;
                                int ptr = style.indexOf("}");
                                if(ptr>0)
                                {
                                        dstyle = style.substring("div{".length(), ptr);
                                        style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr+1));
                                }
                                else
                                {
                                        dstyle = style.substring("div{".length());
                                        style = "";
                                }
                                block.append(" style=\"").append(dstyle).append("\"");
                        }
                }
                block.append(">");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("<table>");
                        block.append("<tr>");
                }

                // ループ作成
                block.append("<c:forEach var=\""+sname+"\" varStatus=\"__pos\" items=\"${");
                block.append(convertELId(id)+"."+convertELProperty(sname));
                block.append("}\">");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("<td>");
                }

                // choose 開始
                block.append("<c:choose>");

                // 値がtrue の場合
                block.append("<c:when test=\"${");
                block.append(sname);
                block.append(".choose == true}\">");

                // 選択されたか否かのフラグ
                block.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
                // 複合キーを考慮したhidden要素を挿入
                gHiddenElementConsideringCompositeKey(labelid, sitem, block);

                // 選択されたか否かの画像を表示
                block.append("<img src=\"img/radio_Y.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");

                block.append("</c:when>");

                // 値がfalse の場合は未選択の画像を表示
                block.append("<c:otherwise>");
                block.append("<img src=\"img/radio_N.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");
                block.append("</c:otherwise>");

                // choose 終了
                block.append("</c:choose>");

                // ラジオボタン内容を表示
                block.append("<c:out value=\"${");
                block.append(sname+".content}\"/>");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("</td>");

                        // 改行
                        // 列幅で改行挿入
                        block.append("<c:if test=\"${__pos.count % ");
                        block.append(size);
                        block.append(" == 0}\">");

                        // 改行処理
                        block.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
                        block.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");

                        block.append("</c:if>");
                }

                // ループ終了
                block.append("</c:forEach>");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("</tr>");
                        block.append("</table>");
                }

                // div要素終了
                block.append("</div>");

                // pre とpost要素文字列を設定
                appendPreAndPostString(ditem, labelid, block);

                // uiタグフレームと置き換え
                if(tplman==null)
                {
                        insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), block);
                        sb.append(block.toString());
                }
                else
                {
                        insertWagbyCommentInTemplate(block);
                        tplman.addContent(getMatchTarget()+"."+getName(ditem,pitem), block.toString());
                }
        }

        /**
         * The displayitem name comes first, then the modelitem name; it is empty when both are
         * null.
         */
        private String getName(Displayitem ditem, Modelitem pitem)
        {
                if(ditem!=null)
                {
                        return ditem.getName();
                }
                else if(pitem!=null)
                {
                        return pitem.getName();
                }
                return "";
        }

        protected void gLabel(StringBuilder sb, String labelid)
        {
                gLabel(sb, labelid, null);
        }

        /**
         * When content is null, an empty label is written: <label for="..."></label>.
         */
        protected void gLabel(StringBuilder sb, String labelid, String content)
        {
                sb.append("<label");
                sb.append(gAttrTag("for", labelid));
                if(content!=null)
                {
                        sb.append(">");
                        sb.append(content);
                        sb.append("</label>");
                }
                else
                {
                        sb.append("></label>");
                }
        }
        
        protected String gJavaScript_search(String id, String vname, String functionName, 
        	Modelitem sitem)
        {
        	return gJavaScript_search(id, vname, functionName, sitem, null);
        }

        /**
         * Instance initializers run after the superclass constructor, so rman must already be set
         * by then. Both marks are written into the generated script so the append methods below
         * can splice code in right after them.
         */
        final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");

        final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

        protected String gJavaScript_search(String id, String vname, String functionName, 
        	Modelitem sitem, String label_id)
        {
            TabBuffer sb = new TabBuffer();
            sb.setIndentSize(2);

            String actionid = createActionId();

            // 参照モデルから文字列の参照を越えて一番後の主キーを取得する。
            Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if(_sitem_rel!=null)
            {
            	_sitem_rel = AppSchemaUtil.getRelatedLastRelation(_sitem_rel);
            }
            else
            {
            	_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            	if(_sitem_rel!=null)
                {
                	_sitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                }
            }
            String roleId = AppSchemaUtil.getRoleid(_sitem_rel, project);
            // With no role id, the generated object literal gets the key '' ("'': value,") rather
            // than the text null.
            if(roleId==null)
            {
            	roleId = "''";
            }
            // マスタのrolecontentを出力
            String roleContent = _sitem_rel.getRolecontent();

            // 入力補助にてカーソルを合わせた時
            sb.append("function ");
        	sb.append(functionName);

            sb.append("(value, displaystring) {");
            sb.cr();
            sb.forward();
            // elements[xxxx].value にvalueの値を設定
            sb.append("document.");
            sb.append(actionid+".");
            sb.append("elements[idElement].value = value;");
            sb.cr();
            
            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr();
            sb.forward();
            sb.forward();
            sb.forward();
            sb.append("var suggestInput = registry.byId(\"_\" + idElement + \"_content_displayed\");");
            sb.cr();
            sb.indent();
            sb.append("if (suggestInput) {");
            sb.cr();
            sb.forward();
            sb.append("suggestInput.value = value;");
            sb.cr();
            sb.indent();
            sb.append("suggestInput.textbox.value = displaystring;");
            sb.cr();
            sb.indent();
            sb.append("suggestInput.item = {");
            sb.cr();
            sb.forward();
            sb.append("i: {");
            sb.cr();
            sb.forward();
            sb.append(roleId + ": value,");
            sb.cr();
            // The display string is added only under a different key. When roleContent equals
            // roleId, a second entry would repeat the same key in the object literal.
            if(roleId!=null && roleContent!=null && !roleId.equals(roleContent))
            {
            	sb.indent();
            	sb.append(roleContent + ": displaystring,");
            	sb.cr();
            }
            sb.back();
            sb.append("}");
            sb.cr();
            sb.back();
            sb.append("};");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();
            
            sb.indent();
            sb.append("suggestInput = registry.byId(\"_\" + idElement + \"_content\");");
            sb.cr();
            sb.indent();
            sb.append("if (suggestInput) {");
            sb.cr();
            sb.forward();
            sb.append("suggestInput.set(\"value\", displaystring);");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();
            
            // suggest text box
            IRNode _irNode = pmodel.getIdrefAsIRNode();
            Model _smodel = null;
            // pmodel's idref must be a Model, because _smodel's type is read below without a
            // check.
            if(_irNode!=null && _irNode instanceof Model)
            {
            	_smodel = (Model)_irNode;
            }
            sb.indent();
            sb.append("suggestInput = registry.byId(idElement);");
            sb.cr();
            sb.indent();
            sb.append("if (suggestInput) {");
            sb.cr();
            sb.forward();
            // Except on condition screens, _onChangeActive is switched off around the set so the
            // widget's onChange does not fire for this programmatic value. It is then switched
            // back on.
            if(!"condition".equals(_smodel.getType()))
            {
	            sb.append("suggestInput.set(\"_onChangeActive\", false);");
	            sb.cr();
            }
            sb.indent();
            sb.append("suggestInput.set(\"value\", value);");
            sb.cr();
            if(!"condition".equals(_smodel.getType()))
            {
	            sb.indent();
	            sb.append("suggestInput.set(\"_onChangeActive\", true);");
	            sb.cr();
            }
            sb.back();
            sb.append("}");
            sb.cr();
            
            sb.back();
            sb.append("});");
            sb.cr();

            // elements[contentElement].value に表示文字列を設定
            sb.indent();
            sb.append("if (document.");
            sb.append(actionid+".");
            sb.append("elements[contentElement]) {");
            sb.cr();
            sb.forward();
            sb.append("document.");
            sb.append(actionid+".");
            sb.append("elements[contentElement].value = displaystring;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();
            
            sb.indent();
            sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
            sb.cr();
            sb.forward();
            sb.append("document.getElementById(contentElement+\"_displayed\")");
            sb.append(".value = displaystring;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.cr();

            // ここに内容をクリアする必要がある項目について記述。
            Model _model = (pmodel!=null?(Model)pmodel.getIdrefAsIRNode():null);
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
            List<String> refList = null;
            if(refitems!=null)
            {
                    refList = new ArrayList<String>();
                    for(int k=0; k<refitems.length; k++)
                    {
                            String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                            refList.add(_ref_labelid);
                    }
            }
            if(refList!=null && refList.size()>0)
            {
        	sb.indent();
                sb.append("if (idElement === \"");
                sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel));
                sb.append("\") {");
                sb.cr();
                sb.forward();
                sb.append("var f = document.forms[");
                sb.append("'" + actionid + "'];");
                sb.cr();

                Iterator<String> it = refList.iterator();
                String functionName_clearHtmlValue = "clearHtmlValue"; 
                while(it.hasNext())
                {
                    String _id = it.next();
                    sb.indent();
                    sb.append(functionName_clearHtmlValue);
                    sb.append("(f,");
                    sb.cr();
                    sb.indent();
                    sb.append("    \"content_"+_id+"\",");
                    sb.cr();
                    sb.indent();
                    sb.append("    \""+_id+"\");");
                    sb.cr();
                }

                // The clearHtmlValue helper is registered once per script manager, however many
                // items use it.
                if(!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue))
                {
                    jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
                }

                sb.back();

                sb.indent();
                sb.append("}");
                sb.cr();
	            sb.cr();
            }

            sb.indent();
            sb.append(AppendCodeMark);
            sb.cr();
            sb.cr();
            sb.indent();
            sb.append(SubmitCodeMark);

            // submitする
            sb.cr();
            sb.indent();
            sb.append("setScrollPosition(idElement);");
            sb.cr();
            // 検索条件画面の場合は画面更新を行う
            if("condition".equals(_smodel.getType()))
            {
	            sb.indent();
	            sb.append("document.");
	            sb.append(actionid+".");
	            sb.append("SENDACTION.name='action_Refresh';");

	            sb.cr();
            }

            sb.indent();                                    
            sb.append("buttonOff();");

            sb.cr();
            sb.indent();
            sb.append("document.");
            sb.append(actionid+".");
            sb.append("submit();");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            return sb.toString();
        }
        
        /**
         * Rows repeated in a loop carry ${__position.count} in their id, so the id is turned into
         * a pattern. The placeholder is replaced before the remaining $ are escaped; the other
         * order would escape its $ and the placeholder would no longer be found. Example:
         * "a_${__position.count}_b" gives "if (idElement.match(/a_[0-9]*_b/)) {". The pattern is
         * not anchored, so it matches anywhere in idElement.
         */
        protected String gLabelIdIf(String label_id)
        {
    		String regex = null;
    		if(label_id.indexOf("${__position.count}")>=0)
            {
            	regex = label_id.replace("${__position.count}", "[0-9]*").replace("$", "\\$");
    		    return "if (idElement.match(/" + regex + "/)) {";
            }
    		else
    		{
        		return "if (idElement == '" + label_id + "') {";
    		}
        }
        
        protected String appendSearchAndCheckProcess_in_gJavaScript_search(
        	String js, String functionName, String label_id, 
        	Displayitem ditem, Modelitem sitem)
        {
                int cnt = js.indexOf(AppendCodeMark);
                String actionid = createActionId();

                StringBuilder sb = new StringBuilder();
                sb.append(js.substring(0,cnt+AppendCodeMark.length()));
                sb.append(CR);

                sb.append("  ");
                sb.append(gLabelIdIf(label_id));
                sb.append(CR);

                sb.append("    ");
                sb.append("document.");
                sb.append(actionid+".");
                sb.append("elements[idElement].name = ");
                sb.append(CR);
                sb.append("        ");
                sb.append("\"");
                sb.append(convertJavaVariableString(getMatchTarget()+"/"));
                sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
                sb.append(convertJavaVariableString("["));
                sb.append("\"+value+\"");
                sb.append(convertJavaVariableString("]/@id"));
                sb.append("\";");
                sb.append(CR);
                
                sb.append("  ");
                sb.append("}");
                sb.append(CR);

                // 残りの文字列を追加
                sb.append(js.substring(cnt+AppendCodeMark.length()));
                return sb.toString();
        }

        /**
         * js must contain SubmitCodeMark. For a matching id, the inserted branch calls
         * updateContent_searchWindow and returns, so the setScrollPosition, buttonOff and submit
         * code after the mark never runs for that id.
         */
        protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName, String label_id, 
        		Displayitem ditem, Modelitem sitem)
        {
                int cnt = js.indexOf(SubmitCodeMark);

                StringBuilder sb = new StringBuilder();
                sb.append(js.substring(0,cnt+SubmitCodeMark.length()));
                sb.append(CR);

                sb.append(CR);
                sb.append("  ");
                sb.append(gLabelIdIf(label_id));
                sb.append(CR);

                sb.append("    ").append("updateContent_searchWindow();").append(CR);
                sb.append("    ").append("return;").append(CR);
                
                sb.append("  ");
                sb.append("}");
                sb.append(CR);

                sb.append(js.substring(cnt+SubmitCodeMark.length()));
                return sb.toString();
        }

        /**
         * Same splice as above, but matching ids just return, so the form is not submitted for
         * them.
         */
        protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id)
        {
                int cnt = js.indexOf(SubmitCodeMark);

                StringBuilder sb = new StringBuilder();
                sb.append(js.substring(0,cnt+SubmitCodeMark.length()));
                sb.append(CR);

                sb.append("  ");
                sb.append(gLabelIdIf(label_id));
                sb.append(CR);

                sb.append("    ");
                sb.append("return;");
                sb.append(CR);
                
                sb.append("  ");
                sb.append("}");
                sb.append(CR);

                sb.append(js.substring(cnt+SubmitCodeMark.length()));
                return sb.toString();
        }

        protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName)
        {
            TabBuffer sb = new TabBuffer();
            sb.setIndentSize(2);

            createActionId();

            // 関数外で使う変数
            sb.append("var updateContent_searchWindow_timerId;");
            sb.cr();

            sb.cr();
            sb.append("function ");
            sb.append(functionName);
            sb.append("() {");
            sb.cr();
            sb.forward();

            sb.indent();
            sb.append("updateContent(null, dijit.byId(idElement));");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            return sb.toString();
        }

        
}
