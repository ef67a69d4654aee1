/*
 * Generates the Thymeleaf HTML for a workflow flow selector from a Displayflowselector. In
 * popup-search mode it also registers the supporting JavaScript with the JavaScriptManager for the
 * current project, presentation and action. process picks one of three forms: a hidden field, a
 * combo box, or a readonly text field with search and clear buttons. It passes the built fragments
 * to getFlowSelector, which lays them out as a labelled two-column row plus an optional
 * description row. Every form reads or submits participants_id and compares it with the
 * preserved_participants_id value and the jfcworkflowSettings session attribute, whose entries
 * expose participants[0].id and content.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.JavaScriptManagerFactory;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DisplayflowselectorからHTMLを生成する.
 *
 */
public class ThPanelContent_displayflowselector extends ThPanelContentBase {

    // ロガー
    protected Logger logger = LogManager.getLogger(ThPanelContent_displayflowselector.class.getName());

    /**
     * Displayflowselector
     */
    private Displayflowselector displayflowselector;

    /**
     * コンストラクタ.
     *
     * @param idc IDisplaymodelChoice
     * @param thgen ThGenerator
     * @param pcontent PanelContentのスクリプト格納用
     */
    public ThPanelContent_displayflowselector(
        IDisplaymodelChoice idc, ThGenerator thgen, StringBuilder pcontent) {

        super(thgen, pcontent);
        // The cast throws ClassCastException unless the choice object really is a
        // Displayflowselector, and the group-choice constructor below has the same precondition.
        this.displayflowselector = (Displayflowselector) idc;
    }

    /**
     * コンストラクタ.
     *
     * @param idgc IDisplaymodelgroupChoice
     * @param thgen ThGenerator
     * @param pcontent PanelContentのスクリプト格納用
     */
    public ThPanelContent_displayflowselector(
        IDisplaymodelgroupChoice idgc, ThGenerator thgen, StringBuilder pcontent) {

        super(thgen, pcontent);
        this.displayflowselector = (Displayflowselector) idgc;
    }

    /**
     * コンストラクタ.
     *
     * @param df Displayflowselector
     * @param thgen ThGenerator
     * @param pcontent PanelContentのスクリプト格納用
     */
    public ThPanelContent_displayflowselector(
        Displayflowselector df, ThGenerator thgen, StringBuilder pcontent) {

        super(thgen, pcontent);
        this.displayflowselector = df;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process(String basetab) {

        StringBuilder sb = new StringBuilder();

        // タイプチェック
        if ("hidden".equals(displayflowselector.getType())) {
            // type="hidden"
            sb.append("<input type=\"hidden\" name=\"participants_id\" th:value=\"${preserved_participants_id}\">").append(CR);

        } else {
            // Only combo and search produce markup here, so any other inputtype value, including
            // null, leaves sb empty and process returns an empty string.
            if ("combo".equals(displayflowselector.getInputtype())) {
                // コンボボックス

                // セレクタ部コード
                StringBuilder selector = new StringBuilder();
                // Changing the selection saves the scroll position, disables buttons and submits
                // the form at once, so each pick reloads the page carrying the new
                // preserved_participants_id. The onKeyDown handler cancels the default action of
                // one key code inside the select.
                selector.append("  <select data-dojo-type=\"wagby/Select\" name=\"participants_id\"")
                    .append(" id=\"jfcworkstate_p_002fparticipants_id_005b1_005d_002f_0040id\"")
                    .append(" data-dojo-props=\"maxHeight: -1, onChange: function(event) { setScrollPosition(this.id);")
                    .append("buttonOff();this.valueNode.form.submit(); }, onKeyDown: function(event) {")
                    .append("if (event.keyCode == 0x0d) event.preventDefault(); }\">").append(CR);
                // Each session workflow setting becomes one option, valued by its first
                // participant's id. The option whose id equals preserved_participants_id is marked
                // selected, so the choice survives the reload.
                selector.append("    <option th:each=\"jfcworkflowSetting, iterStat : ${#session.getAttribute('jfcworkflowSettings')}\" th:value=\"${jfcworkflowSetting.participants[0].id}\"")
                    .append(" th:selected=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id}\"")
                    .append(" th:text=\"${jfcworkflowSetting.participants[0].content}\"")
                    .append("></option>").append(CR);
                selector.append("  </select>");

                // フロー詳細表示先
                StringBuilder setdesc = new StringBuilder();
                // With nothing preserved yet, the description of the first session setting is
                // shown, and the isEmpty guard keeps an empty array from being indexed at [0].
                setdesc.append("  <div th:if=\"${preserved_participants_id eq null}\">").append(CR);
                setdesc.append("  <span th:if=\"${!#arrays.isEmpty(#session.getAttribute('jfcworkflowSettings'))}\" th:text=\"${#session.getAttribute('jfcworkflowSettings')[0].flowDescription.content}\"/>").append(CR);
                setdesc.append("  </div>").append(CR);
                // Once an id is preserved, every setting is iterated but only the matching one
                // prints its flow description; the others print empty spans.
                setdesc.append("  <div th:if=\"${preserved_participants_id ge 0}\">").append(CR);
                setdesc.append("  <th:block th:each=\"jfcworkflowSetting, iterStat : ${#session.getAttribute('jfcworkflowSettings')}\">").append(CR);
                setdesc.append("  <span th:text=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id ?jfcworkflowSetting.flowDescription.content : ''}\"/>").append(CR);
                setdesc.append("  </th:block>").append(CR);
                setdesc.append("  </div>");
                // The combo form has no label extras, so both label arguments are empty strings.
                sb.append(getFlowSelector("","",selector.toString(),setdesc.toString()));

            } else if ("search".equals(displayflowselector.getInputtype())) {
                // ポップアップ参照

                // セレクタ部コード
                StringBuilder selector = new StringBuilder();
                // Two alternative blocks follow. With no preserved id, the hidden and display
                // fields start empty; otherwise the second block fills them from the setting whose
                // first participant id matches.
                selector.append("  <div th:if=\"${preserved_participants_id == null}\">").append(CR);
                {
                    // hidden
                    selector.append("  <input type=\"hidden\" data-dojo-type=\"dijit/form/TextBox\" id=\"participants_id\" name=\"participants_id\" value=\"\"/>").append(CR);

                    // text
                    selector.append("  <input data-dojo-type=\"wagby/TextBox\" type=\"text\" readonly=\"readonly\"")
                        .append(" name=\"_participants_id_content\" value=\"\"")
                        .append(" data-dojo-props=\"cursorPosition: 'left', onKeyDown: function(event) { if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault(); }\"/>").append(CR);

                    // 参照button
                    selector.append("  ").append(getSearchButton()).append(CR);
                }
                selector.append(" </div>").append(CR);
                selector.append(" <div th:if=\"${preserved_participants_id gt 0}\">").append(CR);
                {
                    selector.append("  <th:block th:each=\"jfcworkflowSetting, iterStat : ${#session.getAttribute('jfcworkflowSettings')}\">").append(CR);
                    // A setting renders this field group only when its first participant id equals
                    // the preserved one, and the ternaries in th:value repeat that same test.
                    selector.append("  <div th:if=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id}\">").append(CR);
                    {
                        // hidden
                        selector.append("  <input type=\"hidden\" data-dojo-type=\"dijit/form/TextBox\" id=\"participants_id\"")
                            .append(" name=\"participants_id\"")
                            .append(" th:value=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id ? jfcworkflowSetting.participants[0].id : ''}\"/>").append(CR);

                        // text
                        selector.append("  <input data-dojo-type=\"wagby/TextBox\" type=\"text\" readonly=\"readonly\"")
                            .append(" name=\"_participants_id_content\"")
                            .append(" th:value=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id ? jfcworkflowSetting.participants[0].content : ''}\"")
                            .append(" data-dojo-props=\"cursorPosition: 'left', onKeyDown: function(event) { if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault(); }\"/>").append(CR);

                        // 参照button
                        selector.append("  ").append(getSearchButton()).append(CR);
                    }
                    selector.append("  </div>").append(CR);
                    selector.append("  </th:block>").append(CR);
                }
                selector.append("  </div>");

                // クリアボタン
                StringBuilder labelContent = new StringBuilder();
                // The tooltip text for the clear button comes from the workflow.input.clear
                // message key.
                labelContent.append("  <span id=\"btnClear_jfcworkflow_TooltipContainer\"")
                    .append(" data-dojo-type=\"dijit/Tooltip\" connectId=\"jfcworkflow_clear\"")
                    .append(" style=\"display: none;\">").append(CR);
                labelContent.append("    <span id=\"btnClear_jfcworkflow_Tooltip\"")
                    .append(this.gThText(wrapMessageEl("__jfc_common.workflow.input.clear")))
                    .append(">").append("</span>").append(CR);
                labelContent.append("  </span>").append(CR);
                labelContent.append("  <span id=\"jfcworkflow_clear\">").append(CR);
                // The button calls the doClear function registered below and passes the element it
                // returns to updateContent only when that element is not null.
                labelContent.append("    <button data-dojo-type=\"wagby/Button\" id=\"btnClear_jfcworkflow\" name=\"btnClear_jfcworkflow\"")
                    .append(" type=\"button\" class=\"btnClear\" iconClass=\"clearButtonIcon\" showLabel=\"false\"")
                    .append(" onClick=\"var changeelem = doClearJfcworkflowParticipantsId(this.valueNode.form);")
                    .append(" if (changeelem != null) updateContent(null, changeelem);\">").append(CR);
                labelContent.append("    </button>").append(CR);
                labelContent.append("  </span>").append(CR);

                // フロー詳細表示先
                StringBuilder setdesc = new StringBuilder();
                // Unlike the combo form, this block has no branch that shows the first setting's
                // description when no id is preserved.
                setdesc.append("  <div th:if=\"${preserved_participants_id ge 0}\">").append(CR);
                setdesc.append("  <th:block th:each=\"jfcworkflowSetting, iterStat : ${#session.getAttribute('jfcworkflowSettings')}\">").append(CR);
                setdesc.append("  <span th:text=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id ?jfcworkflowSetting.flowDescription.content : ''}\"/>").append(CR);
                setdesc.append("  </th:block>").append(CR);
                setdesc.append("  </div>");
                sb.append(getFlowSelector(labelContent.toString(),"",selector.toString(),setdesc.toString()));

                // 以下、javascriptの方処理
                JavaScriptManager jsman = JavaScriptManagerFactory.getInstance(thgen.getProject(),
                    thgen.getPresentation(), thgen.getAction());

                // clear js
                // doClear_(FUNCTION) の追加
                jsman.addJavaScriptDoClearFunctionCode("participants_id", "doClearJfcworkflowParticipantsId",
                    getDoClearJfcworkflowParticipantsIdCode());

                {
                    // openSearchWindow js

                    // 重複チェック
                    String functionName = "openSearchWindow";
                    // Each helper is added only when checkForDuplicateJavaScriptFunction reports
                    // false for its name, and the check is made per function name.
                    if (! jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                        jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
                    }
                }

                {
                    // getSearchListTarget js

                    // 重複チェック
                    String functionName = "getSearchListTarget";
                    if (! jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                        jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
                    }
                }

                {
                    // createActionParam_jfcworkflowなど各種js

                    // 重複チェック
                    String functionName = "createActionParam_jfcworkflow";
                    if (! jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                        // The generated code defines both createActionParam_jfcworkflow and
                        // setParticipantsValue, but it is registered under the first name only.
                        // The action's idref is passed in as the model id for the search
                        // condition.
                        jsman.addJavaScriptFunctionCode(functionName,
                            getClearActionParameterCode(thgen.getAction().getIdref()));
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * 参照ボタン出力(<code>onClick</code>属性としてjavascriptを追加)
     * @return コード
     */
    private String getSearchButton() {

        // 参照クリック時機能
        StringBuilder onClickCode = new StringBuilder();
        // The click handler appends the query string from createActionParam_jfcworkflow (index 1)
        // to the search list action. It then opens that URL in a window named search_jfcworkflow,
        // sized 600 by 500, naming participants_id and _participants_id_content as the fields that
        // receive the result. process registers both called functions in the search branch.
        onClickCode.append("var actionName = 'searchListJfcworkflowSetting.do' + ")
            .append(" createActionParam_jfcworkflow(this.valueNode.form, 1);").append(" openSearchWindow(actionName, 'search_jfcworkflow', 'participants_id',")
            .append(" '_participants_id_content',").append(" 'participants', {width: 600, height: 500});");

        // 参照ボタンUI（button）
        WidgetProps<CommonProps> widgetProps = new CommonProps()
            .setId("btn_participants_id")
            .setFaIconClass("fas fa-search")
            .setOnClick(onClickCode.toString());
        Button button = new Button(widgetProps);

        return button.toString();
    }

    /**
     * clear用javascriptコード
     * @return コード
     */
    private String getDoClearJfcworkflowParticipantsIdCode() {
        // The generated function blanks participants_id, _participants_id_content and any element
        // with id _participants_id_content_displayed. It returns the participants_id element, or
        // null when the form lacks it, so the clear button calls updateContent only when the id
        // field existed.
        StringBuilder code = new StringBuilder();
        code.append("function doClearJfcworkflowParticipantsId(f, clearRelatedItem) {").append(CR);
        code.append("    var elem, changeelem = null;").append(CR);
        code.append("    elem = f.elements[\"participants_id\"];").append(CR);
        code.append("    if (elem) { changeelem = elem; elem.value = \"\"; }").append(CR);
        code.append("    elem = f.elements[\"_participants_id_content\"];").append(CR);
        code.append("    if (elem) elem.value = \"\";").append(CR);
        code.append("    elem = document.getElementById(\"_participants_id_content_displayed\");").append(CR);
        code.append("    if (elem) elem.value = \"\";").append(CR);
        code.append("    if (clearRelatedItem == null) {").append(CR);
        // フロー選択クリアには対応する項目がない
        code.append("    }").append(CR);
        code.append("    return changeelem;").append(CR);
        code.append("}").append(CR);

        return code.toString();
    }

    /**
     * ActionParameter生成js(検索に利用)
     * @param modelId modelId
     * @return js
     */
    private String getClearActionParameterCode(String modelId) {

        // The form name is the createActionId result with _p appended. setParticipantsValue
        // addresses the form as document plus this name, so it must match the name of the
        // generated form.
        String actionid = JspPanelContentBase.createActionId(thgen.getAction(), thgen.getActionIdref()) + "_p";

        StringBuilder code = new StringBuilder();
        code.append("function createActionParam_jfcworkflow(f, i) {").append(CR);
        code.append("  var actionParam = '?action_Search_Condition=';").append(CR);
        code.append("  var value = null;").append(CR);
        code.append("  if (i == null) {").append(CR);
        code.append("      i = 1;").append(CR);
        code.append("  }").append(CR);
        // The page's createActionParam helper appends two conditions, each keyed by a converted id
        // string: the model name equal to modelId, and use_workflow equal to 1.
        code.append("  actionParam += createActionParam(").append(CR);
        code.append("      \"").append(convertHtmlIdString("jfcworkflow_setting_cp/modelname[1]/@id")).append("\",\"").append(modelId).append("\");").append(CR);
        code.append("  actionParam += createActionParam(").append(CR);
        code.append("      \"").append(convertHtmlIdString("jfcworkflow_setting_cp/use_workflow[1]/@id")).append("\",\"1\");").append(CR);
        // If neither call appended anything, only the prefix remains and the function returns an
        // empty string, so no bare parameter name is sent.
        code.append("  if (actionParam == '?action_Search_Condition=') {").append(CR);
        code.append("    return \"\";").append(CR);
        code.append("  }").append(CR);
        code.append("  return actionParam;").append(CR);
        code.append("}").append(CR);
        code.append(CR);
        // The function writes the chosen id and display text into the fields named by idElement
        // and contentElement, which it reads from the enclosing script scope rather than declaring
        // them.
        code.append("function setParticipantsValue(value, displaystring) {").append(CR);
        code.append("  document.").append(actionid).append(".elements[idElement].value = value;").append(CR);
        code.append("  if (document.").append(actionid).append(".elements[contentElement]) {").append(CR);
        code.append("    document.").append(actionid).append(".elements[contentElement].value = displaystring;").append(CR);
        code.append("  }").append(CR);
        code.append("  if (document.getElementById(contentElement+\"_displayed\")) {").append(CR);
        code.append("    document.getElementById(contentElement+\"_displayed\").value = displaystring;").append(CR);
        code.append("  }").append(CR);
        // When idElement is the action's own jfcworkflow id field, the value is set without saving
        // the scroll position or submitting.
        code.append("  if (idElement == '").append(thgen.getActionIdref()).append(convertHtmlIdString("_p/jfcworkflow[1]/@id")).append("') {").append(CR);
        code.append("    return;").append(CR);
        code.append("  }").append(CR);
        code.append("").append(CR);
        // In every other case it saves the scroll position, disables buttons and submits, which
        // mirrors the combo form's onChange.
        code.append("  setScrollPosition(contentElement);").append(CR);
        code.append("  buttonOff();").append(CR);
        code.append("  document.").append(actionid).append(".submit();").append(CR);
        code.append("}").append(CR);

        return code.toString();
    }

    /**
     * selectorレイアウトメソッド
     *
     * @param labelContent ラベル付随内容(TooltipContainerタグなど)
     * @param labelContent4desc ラベル付随内容(フロー詳細表示先ラベル用下に配置される内容)
     * @param selector 表示する内容
     * @param setdesc フロー詳細表示先
     * @return selectorブロック
     */
    protected String getFlowSelector(String labelContent, String labelContent4desc, String selector, String setdesc) {
        // The first row always appears: a 25% label cell holding the selectflow message followed
        // by labelContent, then a 75% cell holding the selector.
        StringBuilder sb = new StringBuilder();

        // フロー選択部
        sb.append("<div style=\"display: flex; margin-bottom: 1px;\">").append(CR);
        sb.append("<div class=\"clabel nowrap notnull\" style=\"width: 25%;\">").append(CR);
        sb.append("  <span").append(this.gThText("#{__jfc_common.workflow.selectflow}")).append("/>").append(CR);
        sb.append(labelContent);

        sb.append("</div>").append(CR);
        sb.append("<div class=\"cfield\" style=\"width: 75%;\">").append(CR);
        sb.append(selector).append(CR);
        sb.append("</div>").append(CR);
        sb.append("</div>").append(CR);

        // フロー詳細表示部
        if(StringUtils.isNotBlank(setdesc)) {
            // The description row is emitted only when setdesc is not null, empty or whitespace.
            // Both callers in process pass non-blank text, so the row appears in both forms.
            sb.append("<div style=\"display: flex; margin-bottom: 1px;\">").append(CR);
            sb.append("<div class=\"clabel nowrap readonly\" style=\"width: 25%;\"").append(this.gThText("#{__jfc_common.workflow.selectflow.desc}")).append(">").append(CR);
            // labelContent4desc sits under the description label, and both callers in process pass
            // an empty string for it.
            sb.append(labelContent4desc);
            sb.append("</div>").append(CR);
            sb.append("<div class=\"cfield\" style=\"width: 75%;\">").append(CR);
            sb.append(setdesc).append(CR);
            sb.append("</div>").append(CR);
            sb.append("</div>").append(CR);
        }

        return sb.toString();
    }
}
