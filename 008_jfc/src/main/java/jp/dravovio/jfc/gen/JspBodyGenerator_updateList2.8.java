package jp.dravovio.jfc.gen;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Searchparam;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

  protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList2.class.getName());

  /**
   * 対応するモデル。
   */
  protected Model smodel;

  /**
   * リスト表示ページ他で共通に使用するアクション用JavaScriptを生成する
   *
   * @param functionName ファンクション名
   * @param ditem パラメータの基となる表示項目
   * @param actionName アクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_actionParam(String functionName,
                                           Displayitem ditem,
                                           String actionName) {
    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);

    // Each guard below returns an empty string, so no function is generated.
    if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) {
      return  sb.toString();
    }

    if (ditem == null) {
      return  sb.toString();
    }

    Model cp_model = AppSchemaUtil.getConditionlistParameterModel(
            AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName)));
    if (cp_model == null) {
      return  sb.toString();
    }

    // Parameter code is collected apart from the function header so the header is written only
    // when at least one parameter yields code.
    TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);

    Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
    if (sparams == null || sparams.length == 0) {
      return  sb.toString();
    }
    for (int i = 0; i < sparams.length; i++) {
      if (sparams[i] == null) {
        continue;
      }
      String cp_mitem_name = sparams[i].getTarget();
      String p_mitem_name = sparams[i].getSource();
      String fixvalue  = sparams[i].getValue();
      // A search parameter needs a target and either a source or a fixed value; otherwise it is
      // skipped without logging.
      if (!StringUtils.isEmpty(cp_mitem_name) &&
              (!StringUtils.isEmpty(p_mitem_name) || !StringUtils.isEmpty(fixvalue))) {
        Modelitem p_mitem = (p_mitem_name != null) ?
                            AppSchemaUtil.getModelitem(p_mitem_name, pmodel) :
                            null;
        Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);
        if (cp_mitem == null) {
          Object[] o = new Object[] {
                  AppSchemaUtil.getStoreModel(pmodel).getId(),
                  ditem.getName(),
                  cp_mitem_name,
                  cp_model.getId(),
          };
          logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
          continue;
        }
        // A source name that is not found is an error only when there is no fixed value to fall
        // back on.
        if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
          Object[] o = new Object[] {
                  AppSchemaUtil.getStoreModel(pmodel).getId(),
                  ditem.getName(),
                  p_mitem_name,
                  pmodel.getId(),
          };
          logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
          continue;
        }
        boolean isMultiple_p_mitem = false;
        // Multiplicity is read from the model that pmodel refers to, not from pmodel itself.
        if (pmodel != null && p_mitem != null) {
          IRNode _node = pmodel.getIdrefAsIRNode();
          if (_node != null && _node instanceof Model) {
            Model _smodel = (Model)_node;
            Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
            if (s_mitem != null) {
              isMultiple_p_mitem = s_mitem.getMultiple();
            }
          }
        }

        boolean isCheckbox_cp_mitem = false;
        if (cp_model != null) {
          IRNode _node = cp_model.getIdrefAsIRNode();
          if (_node != null && _node instanceof Model) {
            Model _cmodel = (Model)_node;
            Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
            isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
          }
        }

        String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
                                                        cp_mitem.getName(),
                                                        cp_model,
                                                        true);

        String p_item_name_attribute = null;
        if (p_mitem != null) {
          p_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
                                                          p_mitem.getName(),
                                                          pmodel,
                                                          true);
        }
        int compositeKeyIndex = -1;
        // The relation is looked up through the item of the same name in smodel.
        Modelitem s_mitem = (p_mitem != null) ?
                            AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) :
                            null;
        Relation rel = (s_mitem != null) ?
                       AppSchemaUtil.getRelationTypeExceptRef(s_mitem) :
                       null;
        if (rel != null) {
          Model rmodel = (Model)rel.getIdrefAsIRNode();
          PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
          // Tokens are used only when the related model has a composite key. compositeKeyIndex is
          // the position of the key named like the target; for keys [a, b] and target b it is 1.
          if (r_pkeys != null && r_pkeys.length > 1) {
            for (int k = 0; k < r_pkeys.length; k++) {
              PrimaryKey r_pkey = r_pkeys[k];
              if (r_pkey.getName().equals(cp_mitem_name)) {
                compositeKeyIndex = k;
                break;
              }
            }
          }
        }
        // For a multiple source item, only the first value's content attribute is read.
        if (isMultiple_p_mitem && p_item_name_attribute != null) {
          p_item_name_attribute += convertJavaVariableString("[1]/@content");
        }
        if (p_mitem != null) {
          _sb.indent();
          _sb.append("var _param = getElementValueByName");
          _sb.append("(f, \"");
          // The row placeholder is spliced out of the string literal, so the element name is built
          // at run time from the row index i.
          _sb.append(p_item_name_attribute.replace("${__position.count}", "\"+i+\""));
          _sb.append("\");");
          _sb.cr();
          if (isCheckbox_cp_mitem) {
            _sb.indent();
            // For a checkbox target, a missing source value makes the whole generated function
            // return "", not just skip this parameter.
            _sb.append("if (_param == null) { return \"\"; }");
            _sb.cr();
          }
        }
        if (compositeKeyIndex >= 0) {
          _sb.indent();
          // The source value holds every key joined by the separator; _tokens[compositeKeyIndex]
          // picks the one for this target. _param is always declared here, because a composite
          // index needs a source item.
          _sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
          _sb.cr();
        }
        _sb.indent();
        _sb.append("tmp_actionParam += createActionParam");
        if (isCheckbox_cp_mitem) {
          _sb.append("_checkbox");
        }
        _sb.append("(");
        _sb.cr();
        _sb.indent();
        _sb.append("    \"");
        _sb.append(cp_item_name_attribute);
        _sb.append("\",");
        if (p_mitem != null) {
          if (compositeKeyIndex >= 0) {
            _sb.append("_tokens[");
            _sb.append(compositeKeyIndex);
            _sb.append("]");
          }
          else {
            _sb.append("_param");
          }
        }
        else {
          // The fixed value is written verbatim inside a double-quoted JavaScript string.
          _sb.append("\"");
          _sb.append(fixvalue);
          _sb.append("\"");
        }
        _sb.append(");");
        _sb.cr();

        _sb.indent();
        // A parameter is kept only if the accumulated query still fits parameter_limit_size.
        // Otherwise tmp_actionParam rolls back to the last accepted value, so that parameter is
        // dropped and later ones are still tried.
        _sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
        _sb.cr();
        _sb.forward();
        _sb.append("actionParam = tmp_actionParam;");
        _sb.cr();
        _sb.back();
        _sb.append("} else {");
        _sb.cr();
        _sb.forward();
        _sb.append("tmp_actionParam = actionParam;");
        _sb.cr();
        _sb.back();
        _sb.append("}");
        _sb.cr();
        _sb.cr();
      }
    }

    // No search parameter produced code, so no function is emitted and callers get an empty
    // string.
    if (_sb.toString().length() == 0) {
      return  sb.toString();
    }

    sb.append("function ");
    sb.append(functionName);
    sb.append("(f, i) {");
    sb.cr();
    sb.forward();

    sb.append("var actionParam = '?action_Search_Condition=';");
    sb.cr();

    sb.indent();
    sb.append("var tmp_actionParam = actionParam;");
    sb.cr();

    sb.indent();
    sb.append("var value = null;");
    sb.cr();

    sb.indent();
    // Callers may omit the row index; it then defaults to 1.
    sb.append("if (i == null) {");
    sb.cr();
    sb.forward();
    sb.append("i = 1;");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.append(_sb.toString());

    sb.indent();
    sb.append("tmp_actionParam += '&firstresultjshparam=0';");
    sb.cr();

    sb.indent();
    sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
    sb.cr();
    sb.forward();
    sb.append("actionParam = tmp_actionParam;");
    sb.cr();
    sb.back();
    sb.append("} else {");
    sb.cr();
    sb.forward();
    sb.append("tmp_actionParam = actionParam;");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.indent();
    // The query still equals the bare prefix only if even the paging suffix did not fit; then the
    // plain paging query is returned.
    sb.append("if (actionParam == '?action_Search_Condition=') {");
    sb.cr();
    sb.forward();
    sb.append("return \"?firstresultjshparam=0\";");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    sb.indent();
    sb.append("return actionParam;");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    return  sb.toString();
  }


  /**
   * クライアントサイドJavaScriptの「アクションパラメーター」関数名を生成する。
   *
   * @param ditem 表示項目
   * @return 作成するJavaScript関数名
   */
  protected String createJsFunctionName_actionParam(Displayitem ditem) {
    return JavaScriptManager.createJsFunctionName_actionParam(ditem);
  }


  /**
   * 「リセット」関数を生成する。
   *
   * @param functionName ファンクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_doClear(String id,
                                       String type,
                                       String functionName) {
    // Without content or references, only the field itself is cleared.
    return  gJavaScript_doClear(id, type, functionName, null, null);
  }
  /**
   * クリアを行うJavaScriptのfunctionを取得する
   * （表示用htmlのクリアを行う）
   *
   * @param functionName ファンクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_doClear(String id,
                                       String type,
                                       String functionName,
                                       String content,
                                       List<String> refList) {

    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(4);

    sb.append("function ");
    sb.append(functionName);
    sb.append("(f");
    sb.append(", index");
    sb.append(") {");
    sb.cr();
    sb.forward();

    sb.append("var elem;");
    sb.cr();

    if ("radio".equals(type) || "checkbox".equals(type)) {
      sb.indent();
      sb.append("var s = \"");
      sb.append(id);
      sb.append("\";");
			sb.cr();
      sb.indent();
      sb.append("for (var i=0; i<f.length; i++) {");
			sb.cr();
			sb.forward();
			sb.append("elem = f.elements[i];");
			sb.cr();
      sb.indent();
      sb.append("if (");
      sb.append("elem.type == \"");
      sb.append(type);
      sb.append("\" && ");
      sb.append("elem.name");
      // A radio group is matched by exact name; checkboxes by name prefix, so every checkbox whose
      // name starts with id is cleared.
      if ("radio".equals(type)) {
        sb.append(" == s");
      }
      else if ("checkbox".equals(type)) {
        sb.append(".indexOf(s) == 0");
      }
      sb.append(") {");
			sb.cr();
			sb.forward();
			sb.append("elem.checked = false;");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
    }

    else if ("search".equals(type)) {
      sb.indent();
      sb.append("elem = f.elements[\"");
      sb.append(id);
      sb.append("\"];");
      sb.cr();

      sb.indent();
      sb.append("if (elem) elem.value = \"\";");
      sb.cr();

      sb.indent();
      sb.append("elem = f.elements[\"");
      sb.append(content);
      sb.append("\"];");
      sb.cr();

      sb.indent();
      sb.append("if (elem) elem.value = \"\";");
      sb.cr();

      sb.indent();
      sb.append("elem = document.getElementById(\"");
      sb.append(content);
      sb.append("_displayed\");");
      sb.cr();

      sb.indent();
      sb.append("if (elem) elem.value = \"\";");
      sb.cr();
    }

    else {

      sb.indent();
      // Any other type is treated as a dijit widget and cleared through the registry by id.
      sb.append("require([\"dijit/registry\"], function(registry) {");
      sb.cr();
      sb.indent();
      sb.append("  widget = registry.byId(\"");
      sb.append(id);
      sb.append("\");");
      sb.cr();
      sb.indent();
      sb.append("  if (widget) {");
      sb.cr();
      sb.indent();
      sb.append("    widget.set(\"value\", \"\");");
      sb.cr();
      sb.indent();
      sb.append("  }");
      sb.cr();
      sb.indent();
      sb.append("});");
      sb.cr();
    }

    sb.cr();

    if (refList != null) {
      Iterator<String> it = refList.iterator();
      String functionName_clearHtmlValue = "clearHtmlValue";
      while (it.hasNext()) {
        String _id = it.next();
        sb.indent();
        sb.append(functionName_clearHtmlValue);
        sb.append("(f,");
        sb.cr();
        sb.indent();
        // Each reference clears the element "content_" + id and the form input named id.
        sb.append("    \"content_" + _id + "\",");
        sb.cr();
        sb.indent();
        sb.append("    \"" + _id + "\");");
        sb.cr();
      }

      // clearHtmlValue is shared by every clear function, so it is registered with jsman only
      // once.
      if (! jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
        jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
      }
    }

    sb.back();
    sb.append("}");
    sb.cr();

    // The row placeholder becomes the runtime index argument of the generated function.
    return sb.toString().replaceAll("\\$\\{__position.count\\}", "\" + index + \"");
	}
  
	protected boolean gJavaScript_doClear_inContainer() {
		return false;
	}

  /**
   * クライアントサイドJavaScriptの「HTMLの値をクリアする」関数を生成する。
   *
   * @param functionName ファンクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_clearHtmlValue(String functionName) {
    // The generated function ignores a falsy key, so either key may be left out.
    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(4);

    sb.append("function ");
    sb.append(functionName);
    sb.append("(f, htmlkey, htmlinputkey) {");
    sb.cr();
    sb.forward();

    sb.append("var htmlnode;");
    sb.cr();
    sb.indent();
    sb.append("if (htmlkey) {");
    sb.cr();
    sb.forward();
    sb.append("htmlnode = document.getElementById(htmlkey);");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.indent();
    sb.append("if (htmlnode) {");
    sb.cr();
    sb.forward();
    sb.append("// ");
    sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
    sb.cr();

    sb.indent();
    // If the node has a first child, its text is blanked; otherwise an empty text node is added.
    sb.append("if (htmlnode.firstChild) {");
    sb.cr();
    sb.forward();
    sb.append("htmlnode.firstChild.nodeValue = '';");
    sb.cr();
    sb.back();
    sb.append("} else {");
    sb.cr();
    sb.forward();
    sb.append("htmlnode.appendChild(document.createTextNode(''));");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    sb.cr();

    sb.indent();
    sb.append("var htmlinputnode;");
    sb.cr();
    sb.indent();
    sb.append("if (htmlinputkey) {");
    sb.cr();
    sb.forward();
    sb.append("htmlinputnode = f.elements[htmlinputkey];");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.indent();
    sb.append("if (htmlinputnode) {");
    sb.cr();
    sb.forward();
    sb.append("// ");
    sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
    sb.cr();

    sb.indent();
    sb.append("htmlinputnode.value = '';");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.back();
    sb.append("}");
    sb.cr();
    sb.cr();

    return  sb.toString();
  }

}
