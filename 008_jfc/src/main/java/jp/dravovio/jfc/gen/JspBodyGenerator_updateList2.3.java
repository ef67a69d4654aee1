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

/**
 * Generates the JSP body of the update-list screen. smodel is the model checked for primary keys.
 * Primary-key columns of rows that already exist are shown as fixed values instead of editable
 * fields.
 */
public class JspBodyGenerator_updateList2
    extends JspBodyGenerator_showList2
  {
     protected jp.dravovio.jfc.gen.appschema.Model smodel;

     JspBodyGeneratorDisplayitem_update2 jspgen_ditem;
     JspBodyGenerator_update2 jspgen_update;

     // 郵便番号（クラシック）の入力欄と住所同期ボタンを出力
     private void gValueOf_zipcode_classic_editable(jp.dravovio.jfc.gen.appschema.Displayitem ditem,
                               jp.dravovio.jfc.gen.appschema.Modelitem mitem, jp.dravovio.jfc.gen.appschema.Modelitem pitem, String id,
                               StringBuilder sb0, boolean hasChild,String name, String name0, String actionname,
                               String labelid,String cname,Control control,boolean isMultipleFlag,boolean isReadOnlyFlag){
    // A primary-key column is locked only on rows that already exist. Rows being inserted or
    // copied, and the whole list in copy mode, fall through to the editable branches, so the key
    // can still be entered there.
    boolean isPrimaryKey = false;
    if(mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) isPrimaryKey = true;

    // The c:when order matters. The locked primary-key branch has to come first so it wins over
    // the candidate select, and the plain text box in otherwise is used only when there are no
    // candidates.
    sb0.append("<c:choose>");

    if(isPrimaryKey){
      sb0.append("<c:when ").append("test=").
          append("\"${item.jfcupdatetype != 'insert' " +
                           "&& item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\"").
          append(">");

      // 値と隠し要素を出力
      gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);

      // The hidden input posts the locked key value back, because the visible output from
      // gValueOf_normal_noblock is not a form field.
      String poststring = gValueOf_inputtext(sb0,
                   ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag,
                   isMultipleFlag, control, "hidden", false);

      sb0.append(poststring);
      sb0.append("</c:when>");
    }
      // 候補がある場合
      sb0.append("<c:when ").append("test=").
          append("\"${fn:length(").
          append(convertELId(id) + ".").
          append(convertELProperty(name0)).
          append(") > 0}\">");

      sb0.append("<select");
      sb0.append(gAttrTag("name",labelid));
      sb0.append(">");

        sb0.append("<c:forEach");
        sb0.append(" var=\"c\"");
        sb0.append(" varStatus=\"__pos\"");
        sb0.append(" items=\"${");
         // 変数値定義

          sb0.append(id + "." + convertELProperty(name0));
        sb0.append("}\"").append(">");
        sb0.append("<option ");

        sb0.append("value=\"");
        // The Java literal writes a backslash and a dollar sign into the option value, directly
        // ahead of the candidate id.
        sb0.append("\\$");
        sb0.append("<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
          sb0.append("selected=\"selected\"").append("</c:if>").append(">").
          append("<c:out value=\"${c.content}\"/>");

        sb0.append("</option>");
      sb0.append("</c:forEach>");

      sb0.append("</select>").append("</c:when>");


        sb0.append("<c:otherwise>");
      boolean isOutputFieldClass = true;
      // A positive display size is written as the size attribute and turns off the field class
      // output. A null ditem counts as size 0.
      int _size = ditem != null ? ditem.getSize() : 0;
      if(_size > 0) isOutputFieldClass = false;
      jspgen_ditem.gOutputInputFieldClass(sb0, id, isMultipleFlag ? null : cname, ditem, isOutputFieldClass);

      sb0.append("<input");
      sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
      sb0.append(gAttrTag("type", "text"));
      sb0.append(gAttrTag("id",labelid));
      sb0.append(gAttrTag("name",labelid));
      sb0.append(gAttrTag("class","${__class}"));
      if(_size > 0) sb0.append(gAttrTag("size",Integer.toString(_size)));

      // Browser autocomplete is switched off unless the display item asks for it. A null ditem
      // also gives autocomplete off.
      boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
      if(!isAutocompleteFlag) sb0.append(gAttrTag("autocomplete","off"));

      sb0.append(" value=\"");
      sb0.append("<c:out value=\"${");
      sb0.append(getProperValueOfSelect(id,name));
      sb0.append("}\"/>\"");

      jspgen_ditem.gAppendControl(isReadOnlyFlag,isMultipleFlag,id,name,pitem,control,sb0);

      StringBuilder code = new StringBuilder();
      code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

      if(needsReload(smodel, mitem)){
        gReloadJavaScriptCode(code, "this.textbox.form");
      }

      ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
      scriptPropertyCreator.setProperty("onChange", code.toString());
      // The IME mode is quoted so it becomes a string literal inside data-dojo-props. Blank and
      // "auto" add no property at all.
      if( StringUtils.isNotBlank( ditem.getIme() ) && ! "auto".equals( ditem.getIme() ) ) {
          StringBuilder imeMode = new StringBuilder();
          imeMode.append( "'" ).append( ditem.getIme() ).append( "'" );
          scriptPropertyCreator.setProperty( "imeMode", imeMode.toString() );
      }
      scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

      sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
      sb0.append("/>");
      sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");

      // When this returns true, a c:if has been opened around the button, and it is closed after
      // the button.
      boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name,pitem,control,sb0);

      StringBuilder elementId = new StringBuilder();
      // The id "btn" + actionname and the submitted 'action_' + actionname must stay paired. For
      // actionname "zip", the button is btnzip and it posts action_zip.
      elementId.append("btn");
      elementId.append(actionname);

      // 処理実行ボタン
      sb0.append("<button data-dojo-type=\"wagby/Button\"");
      sb0.append(gAttrTag("id", elementId.toString()));
      sb0.append(gAttrTag("type", "button"));
      sb0.append(gAttrTag("name", elementId.toString()));
      // The one-argument form leaves the onClick attribute open. The script follows, and the quote
      // appended below closes it.
      sb0.append(gAttrTag("onClick"));
      sb0.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
      sb0.append("setScrollPosition(this.id);");
      sb0.append( "\"" );
      sb0.append( ">" );
      sb0.append(createRValueStatement("__jfc_common.link.button.zipsync"));
      sb0.append("</button>");

      // 読込先フィールドリードオンリーの条件で囲む
      if(isControlTypeReadOnly) sb0.append("</c:if>");
    }
    /**
     * If tplman is null, the fragment is written inline into sb, after a description comment and a
     * block tag. Otherwise it is stored in the template manager under "matchTarget.name". A partly
     * editable read-only item chooses between read-only and editable at render time.
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb,
                                Displayitem ditem,
                                Modelitem sitem,
                                Modelitem pitem,
                                String id,
                                boolean isChildFlag) {

    // widgetの取得
    String type = ditem != null ? ditem.getType() : "";
    boolean isReadOnlyFlag = false;

    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      // 表示属性が「readonly」の場合
      isReadOnlyFlag = true;
    }

    StringBuilder sb0 = new StringBuilder();
    if (isReadOnlyFlag) {
      // 表示属性が「readonly」，readOnlyが「true」の場合
      if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
        if (tplman == null) {
          sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        }

        gValueOf_combo_readonly_insert_update(sb0, ditem, sitem, pitem, id, isChildFlag);
      } else {
        if (tplman == null) {
          sb.append(comment(
                  rman.getValue("xsl.comment.gValueOf.combo.readonly")));
        }

        gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
      }
    } else {
      // 表示属性が「readonly」でない場合
      if (tplman == null) {
        sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
      }

      gValueOf_combo_editable(sb0, ditem, sitem, pitem, id);
    }
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem),
                        sb0.toString());
    }
  }

  /**
   * コンボボックスの内容を出力 条件付きで読み取り属性を制御する.
   * @param sb0 StringBuilder
   * @param ditem Displayitem
   * @param sitem Modelitem
   * @param pitem Modelitem
   * @param id String
   * @param isChildFlag boolean
   */
  private void gValueOf_combo_readonly_insert_update(StringBuilder sb0,
      Displayitem ditem,
      Modelitem sitem,
      Modelitem pitem,
      String id,
      boolean isChildFlag) {

    // gOutputReadonlytypeCondition writes the EL test. When it is true at render time, the
    // read-only view is shown; otherwise the full editable combo is shown.
    sb0.append("<c:choose>");

    sb0.append("<c:when").append(" test=\"${");

    //　連動して変更された場合のみリードオンリーとする項目の場合
    gOutputReadonlytypeCondition(sb0, ditem);

    sb0.append("}").append("\"").append(">");
      gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

    sb0.append("</c:when>");
    sb0.append("<c:otherwise>");

      gValueOf_combo_editable(sb0, ditem, sitem, pitem, id);

    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");
  }

  private void gValueOf_combo_editable(StringBuilder sb0,
                                      Displayitem ditem,
                                      Modelitem sitem,
                                      Modelitem pitem,
                                      String id) {

    String sname = createSelectName(ditem, sitem);

    // A null id falls back to the match target as the EL root of the candidate list.
    if (id == null) {
      id = getMatchTarget();
    }

    // If ditem is null, pitem must be non-null, because it supplies the posted name.
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project,_name,pmodel);

    Model refmodel = getRefModel();

    boolean isPrimaryKey = false;
    // 主キーの時
    if(sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) isPrimaryKey = true;

    // Branch order: non-editable rows show only the chosen text. Then, for a primary key, existing
    // rows show a locked value. Everything else gets a select.
    sb0.append("<c:choose>");
      // 表示可能条件判別
      // コンボボックスが表示できない場合は選択内容だけを表示
      sb0.append("<c:when ").append("test=").
          append("\"${item.jfceditable == false}\"").append(">");
        // If walking the candidates throws, c:catch stores the exception, and the first
        // candidate's content is printed in its place.
        sb0.append("<c:catch var=\"exception\"").append(">");

            sb0.append("<c:forEach ");
            sb0.append("var=\"c\" varStatus=\"__pos\" ");
            // 変数値定義
            sb0.append("items=\"${");
              sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
            sb0.append("}\"").append(">");

              sb0.append("<c:if test=\"${c.choose == 'true'}\"").append(">");

                  sb0.append("<c:out ");
                    sb0.append("value=\"${c.content}\"");
                    sb0.append("/>");
                sb0.append("</c:if>");
            sb0.append("</c:forEach>");

        sb0.append("</c:catch>");

        // 例外が発生した場合は1つ目の値を出力
        sb0.append("<c:if ");
          sb0.append("test=\"${exception != null}\"");
        sb0.append(">");
            sb0.append("<c:out ");
              sb0.append("value=\"${");
                sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(sname));
              sb0.append("[0].content}\"/>");
        sb0.append("</c:if>");
      sb0.append("</c:when>");
    // 主キーの時
    if(isPrimaryKey){

      // For a related model with a composite key, every key after the first is collected with the
      // suffix "_jshpkey". The first key travels as the candidate id. Example: keys a, b, c give
      // b_jshpkey and c_jshpkey. A single key leaves complexKeyList null.
      List<String> complexKeyList = null;
      Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
      if(pkey_rel != null){
        PrimaryKey[] r_pkeys =
           AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
        if(r_pkeys != null && r_pkeys.length >1){
          complexKeyList = new ArrayList<String>();
          for(int k=1;k<r_pkeys.length;k++) complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
        }
      }

        sb0.append("<c:when ").append("test=").
            append("\"${item.jfcupdatetype != 'insert' " +
                      "&& item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\"").
            append(">");
        // With exactly one candidate, that candidate is shown and used even if it is not marked
        // chosen. With several, only the chosen one is shown and kept.
        sb0.append("<c:choose>");

          // optionの内容が1つかチェック
          sb0.append("<c:when ").append("test=").
              append("\"${fn:length(").
              append(convertELId(id) + ".").
              append(convertELProperty(sname)).
              append(") == 1}\"").
              append(">");
            sb0.append("<c:out ");
              sb0.append("value=\"${");
                sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(sname));
              sb0.append("[0].content");
              sb0.append("}\"");
            sb0.append("/>");

            // 選択内容があれば選択内容を隠し要素で出力する
            sb0.append("<c:set ");

              sb0.append("var=\"");
              // This variable name is built the same way here, in the several-candidate branch and
              // in the hidden input below, so the input reads whichever branch set it.
              sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
              sb0.append("\" ");

              sb0.append("value=\"${");
              sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(sname));
              sb0.append("[0].id");
              sb0.append("}");

              if(complexKeyList != null){
              for(String r_pkey : complexKeyList){
                // The value is the id followed by each remaining key, each one preceded by
                // PKEY_SEPARATOR. Example: id, separator, b value, separator, c value.
                sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                sb0.append("${");
                sb0.append(convertELId(id)).append(".").append(convertELProperty(sname)).append("[0].");
                sb0.append(convertELProperty(r_pkey));
                sb0.append("}");
              }
              }

              sb0.append("\"");

            sb0.append("/>");

          sb0.append("</c:when>");
          // 複数候補がある場合
          sb0.append("<c:otherwise>");
          sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            // 変数値定義
            sb0.append("items=\"${");
            sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
            sb0.append("}\"").append(">");

              sb0.append("<c:if test=\"${c.choose == 'true'}\"").append(">");
                // Option要素の選択された表示文字列の出力
                sb0.append("<c:out ");
                  sb0.append("value=\"${c.content}\"");
                  sb0.append("/>");

                // 選択内容があれば選択内容を隠し要素で出力する
                sb0.append("<c:set ");

                sb0.append("var=\"");
                sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
                sb0.append("\" ");

                sb0.append("value=\"${c.id}");

                if(complexKeyList != null){
                for(String r_pkey : complexKeyList){
                    sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sb0.append("${c.");
                    sb0.append(convertELProperty(r_pkey));
                    sb0.append("}");
                  }
                }

                sb0.append("\"");

                sb0.append("/>");

              sb0.append("</c:if>");
            sb0.append("</c:forEach>");
          sb0.append("</c:otherwise>");
          sb0.append("</c:choose>");

        // The locked key is posted through this hidden input under labelid, because no select is
        // rendered. If no candidate was chosen, the variable is unset and the value renders empty.
        sb0.append("<input type=\"hidden\" ");
        sb0.append("name=\"").append(labelid).append("\" ");
        sb0.append("value=\"${");
        sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
        sb0.append("}\"").append("/>");
      sb0.append("</c:when>");
    }

      // それ以外の場合は選択リストを出力
      sb0.append("<c:otherwise>");

      // ReadonlyType_chooseに対応
      Control control = null;
      // The read-only control is taken from the container item when pitem names a child part.
      if(AppSchemaUtil.hasChildPart(pitem.getName())){
        String pname = AppSchemaUtil.getParentPart(pitem.getName());
        Modelitem container = AppSchemaUtil.getModelitem(pname,pmodel);
        control = AppSchemaUtil.getControlTypeIsReadonly(container);
      }
      // When this returns true, a c:choose and c:when have been opened, and they are closed in the
      // read-only branch after the select.
      boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname,pitem,control,true,sb0);

      // isInputError is reset to false before the scan. Any candidate with a non-empty errorcode
      // turns it on, which appends inputError: true to the widget props.
      sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");

      // 候補でエラーがある場合
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        // 変数値定義
        sb0.append("items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\"");
      sb0.append(">");

      sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
      sb0.append("</c:if>");

      sb0.append("</c:forEach>");

      sb0.append("<select");
        // dijitのwidgetのスタイル指定
        sb0.append(gAttrTag("data-dojo-type","wagby/Select"));
        sb0.append(gAttrTag("id", labelid));

        String style = jspgen_update.getStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        // The style is applied only when the style place is empty, "centerfield" or "all".
        if (StringUtils.isNotBlank(style)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
          sb0.append(gAttrTag("style", style));
        }

      StringBuilder code = new StringBuilder();
      code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        // The reload code is added only when the change handler does not already contain "submit",
        // so the form is not submitted twice. Otherwise relation values may be fetched instead.
        if (needsReloadByRestrictparam(refmodel, sitem)
                && !StringUtils.contains(code.toString(), "submit")) {
          gReloadJavaScriptCode3(code, "this.valueNode.form");
        } else if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(
                project, refmodel, sitem)) {
          jsman.gGetRelationValuesCode(code);
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        if (jspgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        // The c:if is evaluated by the JSP, so the flag is added to data-dojo-props only for rows
        // that have errors.
        String errMsg = "<c:if test=\"${isInputError}\">, inputError: true</c:if>";
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() + errMsg));

        sb0.append(gAttrTag("name",labelid));
      sb0.append(">");

      // 変数値定義
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
          sb0.append("items=\"${");
          sb0.append(convertELId(id)).append(".");
          sb0.append(convertELProperty(sname));
          sb0.append("}\"").append(">");
          sb0.append("<option ");
          // Candidates flagged noId post an empty value. Composite-key parts are added only for
          // candidates that have an id.
          sb0.append("value=\"<c:if test=\"${!c.noId}\">");
            sb0.append("<c:out ");
            sb0.append("value=\"${c.id}\"/>");
            // 複合キーのパラメータを付加
            gAppendCompositeKeyParameter(sitem,sb0);
          sb0.append("</c:if>\" ");

          sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("selected=\"selected\"");
          sb0.append("</c:if>").append(">");

            // Option要素の表示文字列の出力

            sb0.append("<c:out ");
              sb0.append("value=\"${c.content}\"");
              sb0.append("/>");
          sb0.append("</option>");
        sb0.append("</c:forEach>");
      sb0.append("</select>");

        // The read-only alternative shows the text only: the single candidate, or otherwise the
        // chosen one. It then closes the choose that was opened before the select.
        if(isControlTypeReadOnly_choose){
          sb0.append("</c:when>").append("<c:otherwise>");
          // optionの内容が1つかチェック
          sb0.append("<c:choose>");

          sb0.append("<c:when ").append("test=").
              append("\"${fn:length(").
              append(convertELId(id) + ".").
              append(convertELProperty(sname)).
              append(") == 1}\"").
              append(">");
            sb0.append("<c:out ");
          sb0.append("value=\"${");
          sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
            sb0.append("[0].content");
            sb0.append("}\"");
          sb0.append("/>");
          sb0.append("</c:when>");
          sb0.append("<c:otherwise>");

          sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
          sb0.append("items=\"${");
          sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
          sb0.append("}\"").append(">");

          sb0.append("<c:if test=\"${c.choose == 'true'}\"").append(">");
            // Option要素の選択された表示文字列の出力
            sb0.append("<c:out ");
              sb0.append("value=\"${c.content}\"");
              sb0.append("/>");

            sb0.append("</c:if>");
          sb0.append("</c:forEach>");

          sb0.append("</c:otherwise>");
          sb0.append("</c:choose>");
          sb0.append("</c:otherwise>");
          sb0.append("</c:choose>");
        }
    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");

      // This is called once per combo, after the markup is complete, with the same labelid that
      // the select posts under.
      addCancelOfConstraintElement(sitem,labelid,pitem,ditem);

  }

  @Override
  protected void gAppendCompositeKeyParameter(Modelitem sitem,StringBuilder sb0){
    jp.dravovio.jfc.gen.JspBodyGenerator_show.gAppendCompositeKeyParameter(sitem, sb0, project);
  }
  @Override
  protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem,StringBuilder sb0){
    jp.dravovio.jfc.gen.JspBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
  }

  /**
   * 選択条件を出力.
   * @param sb StringBuilder
   * @param ditem Displayitem
   * @param sitem Modelitem
   * @param pitem Modelitem
   * @param id String
   * @param isChildFlag boolean
   */
  @Override
  protected void gValueOf_search(StringBuilder sb,
                         jp.dravovio.jfc.gen.appschema.Displayitem ditem,
                         jp.dravovio.jfc.gen.appschema.Modelitem sitem,
                         jp.dravovio.jfc.gen.appschema.Modelitem pitem,
                         String id,
                         boolean isChildFlag){
    // widgetの取得
    String type = ditem != null ? ditem.getType() : "";
    // 読み取り属性フラグ
    boolean isReadOnlyFlag = false;
    // Read-only applies when the widget type is "readonly" or the display item is flagged
    // read-only. Both cases are treated the same way.
    if("readonly".equals(type) || (ditem != null && ditem.getReadonly()) ){
      // 読み取り属性の場合
      isReadOnlyFlag = true;
    }

    StringBuilder sb0 = new StringBuilder();

    // An IllegalStateException from a builder cancels the whole item. The half-built sb0 is
    // dropped, but a description comment already appended to sb stays.
    try {
      if(isReadOnlyFlag){
        if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
          if(tplman == null)  sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

          gValueOf_search_readonly_insert_update(sb0, ditem, sitem, pitem, id,isChildFlag);
        } else {
          // Readonlyの場合
          if(tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));

          // 選択リストの内容表示
          gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
        }

      } else {
        if(tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

        gValueOf_search_editable(sb0, ditem, sitem, pitem, id, isChildFlag);
      }
    } catch (IllegalStateException e) {
      // 出力しない。
      return;
    }
    if(tplman == null)  {
      insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), sb0);
      sb.append(sb0.toString());
    } else        {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+getName(ditem, pitem), sb0.toString());
    }
  }

  /**
   * 選択条件を出力 条件付きで読み取り属性を制御する.
   * @param sb0 StringBuilder
   * @param ditem Displayitem
   * @param sitem Modelitem
   * @param pitem Modelitem
   * @param id String
   * @param isChildFlag boolean
   */
  private void gValueOf_search_readonly_insert_update(StringBuilder sb0,
          Displayitem ditem,
          Modelitem sitem,
          Modelitem pitem,
          String id,
          boolean isChildFlag) {

    // This has the same structure as the combo variant, but the editable side renders the search
    // widget instead of the combo.
    sb0.append("<c:choose>");

    sb0.append("<c:when").append(" test=\"${");

    //　連動して変更された場合のみリードオンリーとする項目の場合
    gOutputReadonlytypeCondition(sb0, ditem);

    sb0.append("}").append("\"").append(">");

      // コンボボックスの内容を出力
      gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

    sb0.append("</c:when>");
        sb0.append("<c:otherwise>");

      // 編集可能の場合
      gValueOf_search_editable(sb0, ditem, sitem, pitem, id, isChildFlag);

    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");
  }

}
