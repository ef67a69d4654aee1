/*
 * Turns one displaytext element of the application schema into a Thymeleaf HTML fragment. The
 * instance method process first tries to build a link to the displaytext's forward search action,
 * keyed by the primary keys of the model the current show action displays. When not generating for
 * mobile, it wraps the fragment from the static process0 in that link. It passes process0 a
 * permission taken from that forward action. process0 registers the text as a message resource and
 * emits a div that prints it by key, optionally inside a logon permission block and, in toggle
 * mode, with a preference-switching link. createForeignKeyForwardUrl maps each primary key to a
 * foreign key of the target model and builds one query parameter per key with createPkeyparam.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * displaytext要素をThymeleafテンプレートに変換する。
 */
public class ThPanelContent_displaytext extends ThPanelContentBase {
  /**
   * Taken from the constructor's IPanelChoice by an unchecked cast, so any other choice type
   * throws ClassCastException there.
   */
  private Displaytext displaytext;// 利用時に保持

  private Project project;

  /**
   * Model id used for styling; when null, process0 gets no model and the displaytext's own style
   * attribute is used instead.
   */
  private String idref;
  /**
   * @param ipc      処理対象のIPanelChoice項目のオプジェクト
   * @param idref    IDRef。スタイル決定に用いるモデルを取得するために利用
   * @param thgen    ThGeneratorオブジェクト。
   */
  public ThPanelContent_displaytext(final IPanelChoice ipc, final String idref, final ThGenerator thgen) {
    super(thgen);
    this.displaytext = (Displaytext) ipc;
    this.idref = idref;
    this.project = thgen.getProject();
  }

  /**
   * displaytextを処理し、HTMLソースを返す処理
   * @param basetab   ベースタブ文字列
   * @return      タグ化ソース情報
   */
  @Override
  public String process(final String basetab) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.thgen.gComment("ThPanelContent_displaytext::process"));
    // Computed once and tested before and after the content, so the opening div/a and closing
    // a/div are always emitted as a pair; null or blank means no link.
    final String foreignkey_forward_url = this.createForeignKeyForwardUrl();
    // Mobile output never gets the anchor, even when a URL could be built.
    if (StringUtils.isNotBlank(foreignkey_forward_url) && !this.thgen.isMobile()) {
      sb.append("<div>").append(CR);
      sb.append("<a th:href=\"|").append(foreignkey_forward_url).append("|\">");
    }
    // Looked up independently of the URL, so a permission block can appear even when no link was
    // built.
    final Permission permission = this.getProperPermissionByForeignKeyForwardUrl();
    if (this.idref != null) {
      final Model pmodel = AppSchemaUtil.getModel(project, this.idref);
      sb.append(process0(basetab, this.displaytext, pmodel, permission, this.thgen));
    } else {
      sb.append(process0(basetab, this.displaytext, null, permission, this.thgen));
    }
    if (StringUtils.isNotBlank(foreignkey_forward_url) && !this.thgen.isMobile()) {
      sb.append("</a>");
      sb.append(CR);
      sb.append("</div>");
      sb.append(CR);
    }
    return sb.toString();
  }

  /**
   * Same output as the full overload but with no permission block around the div.
   */
  public static String process0(final String basetab, final Displaytext displaytext, final Model pmodel, final ThGenerator thgen) {
    return process0(basetab, displaytext, pmodel, null, thgen);
  }

  /**
   * displaytextを処理し、HTMLソースを返す処理
   * @param basetab   ベースタブ文字列
   * @param displaytext   Displaytextオブジェクト
   * @param pmodel    スタイル決定に用いるモデル(null可)
   * @param permission    Permission
   * @param thgen     ThGenerator
   * @return      タグ化ソース情報
   */
  public static String process0(final String basetab, final Displaytext displaytext, final Model pmodel, final Permission permission, final ThGenerator thgen) {
    StringBuilder sb = new StringBuilder();
    final String content = displaytext.getContent();
    // Null or empty content yields an empty string: no div, no resource entry and no permission
    // block.
    if (content == null || content.length() == 0) {
      return sb.toString();
    }

    // Raw content is emitted verbatim, skipping attributes, style, resource registration and the
    // permission check.
    if (displaytext.getRawContent()) {
      sb.append(content);
      return sb.toString();
    }
    String align = displaytext.getAlign();
    String valign = displaytext.getValign();
    String width = displaytext.getWidth();
    String valueClass = displaytext.getValueClass();
    String style;
    // With a model, the style comes from ThBodyGenerator_show.createStyle; otherwise the element's
    // own style string is used.
    if (pmodel != null) {
      style = ThBodyGenerator_show.createStyle(pmodel, displaytext, null);
    } else {
      style = displaytext.getStyle();
    }
    String rkeybase = "__jfc_displaytext";
    final String fid = displaytext.getForeignKeyForwardActionid();
    if (StringUtils.isBlank(fid)) {
      // Without a forward action, the key is qualified by the presentation idref when one exists,
      // e.g. "__jfc_displaytext.orderPres".
      final String id = thgen != null && thgen.getPresentation() != null ? thgen.getPresentation().getIdref() : null;
      if (StringUtils.isNotBlank(id)) {
        rkeybase += ("." + id);
      }
    } else {
      // A trailing numeric part is dropped from the element id: "price_12" becomes "price", while
      // "price_x" and "_3" (underscore at index 0) are kept whole.
      String id = displaytext.getId();
      final int ptr = id.lastIndexOf("_");
      if (ptr > 0) {
        final String tmp = id.substring(ptr + 1);
        if (StringUtils.isNumeric(tmp)) {
          id = id.substring(0, ptr);
        }
      }
      rkeybase += ("." + id);
    }
    // The key passed in is base plus "._group.1", e.g. "__jfc_displaytext.price._group.1"; the
    // template refers to the returned key, not this base.
    final String rkey = JFCAppResourceGenerator.checkUniqueRKey(rkeybase + "._group.1", content);// 多言語化対応
    JFCAppResourceGenerator.put(rkey, content);// プロパティファイルに定義
    String mtab = "";
    if (permission != null) {
      // Wraps the div in a logon check naming the permission's name and action; mtab then indents
      // every inner line by two spaces.
      sb.append(basetab).append("<th:block th:if=\"${#jfc.ifLogon(#request, '").append("permclassname").append("=jp.dravovio.jfc.JFCAppPermission").append(", ").append("permname").append("=").append(permission.getName()).append(", ").append("permactions").append("=").append(permission.getAction()).append("')}\">").append(CR);// 権限中にあるかのチェック
      mtab = "  ";
    }
    sb.append(basetab).append(mtab);
    sb.append("<div");
    // The align and valign attributes are left out only for their defaults "left" and "top".
    if (!"left".equals(align)) {
      sb.append(" align=\"" + align + "\"");
    }
    if (!"top".equals(valign)) {
      sb.append(" valign=\"" + valign + "\"");
    }
    // Width and class are written only when non-empty; style only when not blank.
    if (width != null && width.length() > 0) {
      sb.append(" width=\"" + width + "\"");
    }
    if (valueClass != null && valueClass.length() > 0) {
      sb.append(" class=\"" + valueClass + "\"");
    }
    if (StringUtils.isNotBlank(style)) {
      sb.append(" style=\"" + style + "\"");
    }
    sb.append(">").append(CR);// div区間
    // In toggle mode the link appears only if the forward action and pmodel both exist; the
    // resource text is shown either way.
    if (displaytext.getToggle()) {// トグル表示
      final String offMark = "[-]";// 未選択
      final String onMark = "[+]";// 選択済み
      final Project project = thgen.getProject();
      final Action f_action = AppSchemaUtil.getAction(project, displaytext.getForeignKeyForwardActionid());
      // Needs both the forward action and a styling model; otherwise only the resource text is
      // printed.
      if (f_action != null && pmodel != null) {
        final Model target = (Model) f_action.getIdrefAsIRNode();
        // Follows the chain forward-action model, its "list" model, then that list's
        // "presentation" model, whose id becomes the expression tested below.
        final Model target_l = AppSchemaUtil.getModel(project, target.getId(), "list");
        final Model target_lp = AppSchemaUtil.getModel(project, target_l.getId(), "presentation");
        final Model me = (Model) pmodel.getIdrefAsIRNode();
        final Action me_show_action = AppSchemaUtil.getActionByModelIdAndType(project, me.getId(), "show");
        // The link goes to the show action of the styling model's referenced model, passing "_sm_"
        // plus the target model id as the preference to switch.
        final String link = me_show_action.getId() + ".do";// 対象動作先
        final String changePreferenceParameter = "_sm_" + target.getId();// 切り替え対象モデルのidを付与する
        final String target_lp_id = target_lp.getId();
        // At render time a non-empty value under the presentation model id shows "[-]", an empty
        // one "[+]"; this anchor line carries no basetab indent.
        sb.append("<a href=\"").append(link).append("?action_ChangePreference=").append(changePreferenceParameter).append("\"").append(" th:text=\"${!#strings.isEmpty(").append(target_lp_id).append(") ?").append(" '").append(offMark).append("' : '").append(onMark).append("'}\"></a>").append(CR).append("[[#{").append(rkey).append("}]]").append(CR);
      } else {
        sb.append(basetab).append(mtab).append("[[#{").append(rkey).append("}]]").append(CR);
      }
    } else {// displaytextはタグで文字列出力
      sb.append(basetab).append(mtab).append("[[#{").append(rkey).append("}]]").append(CR);
    }
    sb.append(basetab).append(mtab).append("</div>").append(CR);// div区間
    if (permission != null) {
      sb.append(basetab).append("</th:block>").append(CR);
    }
    return sb.toString();
  }

  /**
   * @return   権限に適切なPermissionオブジェクト
   */
  private Permission getProperPermissionByForeignKeyForwardUrl() {
    // Returns null when there is no forward action id or the action cannot be found.
    Permission permission = null;
    if (this.displaytext != null && !StringUtils.isBlank(this.displaytext.getForeignKeyForwardActionid())) {
      final Action f_action = AppSchemaUtil.getAction(project, this.displaytext.getForeignKeyForwardActionid());
      if (f_action == null) {
        return null;
      }
      permission = AppSchemaUtil.getPermission(f_action);
      return permission;
    }
    return null;
  }

  /**
   * 外部キー項目に対するフォアワード
   * @return   フォーワード先URL(actionId, encodedparam)
   */
  public String createForeignKeyForwardUrl() {
    // Every failing lookup below returns null, which tells process to emit no link.
    if (this.displaytext != null && !StringUtils.isBlank(this.displaytext.getForeignKeyForwardActionid())) {
      // 外部参照URL
      final Action f_action = AppSchemaUtil.getAction(project, this.displaytext.getForeignKeyForwardActionid());
      if (f_action == null) {
        return null;
      }
      final Conditionlist f_clist = AppSchemaUtil.getConditionlist(f_action);
      if (f_clist == null) {
        return null;
      }

      // The generator's current action supplies the model whose primary keys feed the forward
      // parameters.
      final Action showAction = thgen.getAction();
      if (showAction == null) {
        return null;
      }

      IRNode node = showAction.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return null;
      }
      Model smodel = (Model) node;
      // 対象項目のプライマリーキーリスト
      PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
      // 生成されたプライマリーキー分の内容配列
      List<String> pkeyparam_list = new ArrayList<String>();
      // コンポーネントのモデル
      final Model[] models = AppSchemaUtil.getDataitemAsModel(showAction);
      if (models == null || models.length == 0) {
        return null;
      }
      // Only the first data item model is used as the root of the generated EL expressions.
      final Model p_model = models[0];

      ForeignKey[] fkeys = null;
      node = f_action.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return null;
      }
      fkeys = AppSchemaUtil.getForeignKey((Model) node);
      // Notnull判定
      final Model f_cp_model = AppSchemaUtil.getConditionPModel(project, f_action);
      // Collects the names of condition items marked Notnull; each one filled by a key parameter
      // is removed below, and any left over blocks the link.
      List notnullList = new ArrayList();
      if (f_cp_model == null) {
        return null;
      }
      for (final IModelChoice imc : f_cp_model.getContent()) {
        if (imc instanceof Modelitem) {
          Modelitem cmitem = (Modelitem) imc;
          for (final IModelitemChoice imic : cmitem.getContent()) {
            if (imic instanceof Notnull) {
              notnullList.add(cmitem.getName());
            }
          }
        }
      }

      // For each primary key, the first foreign key of the target model whose referenced item name
      // equals the key name is used; no match means no link.
      for (int i = 0; i < pkeys.length; i++) {
        PrimaryKey pkey = pkeys[i];
        String fkey_name = null;
        if (fkeys != null && fkeys.length > 0) {
          for (int j = 0; j < fkeys.length; j++) {
            ForeignKey fkey = fkeys[j];
            if (fkey != null) {
              String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(null, fkey);
              if (pkey.getName().equals(ref_name)) {
                fkey_name = fkey.getName();
                break;
              }
            }
          }
        }
        if (StringUtils.isBlank(fkey_name)) {
          return null;
        }
        Condition condition = AppSchemaUtil.getCondition(f_clist, fkey_name);
        // Only EQ and BETWEEN conditions, compared case-insensitively, can carry a key value.
        if (condition == null || (!"EQ".equalsIgnoreCase(condition.getCond()) && !"BETWEEN".equalsIgnoreCase(condition.getCond()))) {
          return null;
        }
        Modelitem smitem = AppSchemaUtil.getModelitem(pkey.getName(), smodel);
        if (smitem == null) {
          return null;
        }
        // BETWEEN sends the same key value as both bounds, e.g. fkey "dept_id" with prefixes
        // "_from"/"_to" yields parameters for "dept_id_from" and "dept_id_to", which are both then
        // removed from notnullList.
        if ("BETWEEN".equalsIgnoreCase(condition.getCond())) {
          pkeyparam_list.add(createPkeyparam(smitem, fkey_name, condition.getStartPrefix(), f_cp_model, p_model));
          pkeyparam_list.add(createPkeyparam(smitem, fkey_name, condition.getEndPrefix(), f_cp_model, p_model));
          notnullList.remove(fkey_name + condition.getStartPrefix());
          notnullList.remove(fkey_name + condition.getEndPrefix());
        } else {
          pkeyparam_list.add(createPkeyparam(smitem, fkey_name, null, f_cp_model, p_model));
          notnullList.remove(fkey_name);
        }
      }

      if (notnullList.size() > 0) {// notnull必須項目が埋められていない場合は、外部キー連動表示は出来ない
        return null;
      }
      String forward_url = null;
      // A configured forward filename replaces the action id as the URL base.
      if (StringUtils.isNotBlank(this.displaytext.getForeignKeyForwardFilename())) {
        forward_url = this.displaytext.getForeignKeyForwardFilename();
      } else {
        forward_url = this.displaytext.getForeignKeyForwardActionid();
      }
      StringBuilder sb = new StringBuilder();
      sb.append(forward_url);
      sb.append(".do");
      sb.append("?");

      // Produces e.g. "deptSearch.do?action_Search_Condition=&<name>=${...}", each parameter
      // preceded by "&"; process embeds it in a Thymeleaf |...| literal so the ${} parts are
      // evaluated.
      sb.append("action_Search_Condition=");
      for (String pkeyparam : pkeyparam_list) {
        sb.append("&");
        sb.append(pkeyparam);
      }
      return sb.toString();
    }
    return null;
  }

  /**
   * Builds one "name=${#jfc.encodePrimaryKey(model.prop...)}" parameter; a blank suffix is treated
   * as empty so the name is just the foreign key name.
   */
  public String createPkeyparam(final Modelitem smitem, final String fkey_name, String suffix, final Model f_cp_model, final Model p_model) {
    if (StringUtils.isBlank(suffix)) {
      suffix = "";
    }
    StringBuilder pkeyparam = new StringBuilder();
    boolean isStorerefOrMasterref = false;
    boolean isDualinputmethod = false;
    // storeref and masterref items take precedence over dualinputmethod when choosing the property
    // path.
    if ("storeref".equals(smitem.getType()) || "masterref".equals(smitem.getType())) {
      isStorerefOrMasterref = true;
    } else if (StringUtils.isNotBlank(smitem.getDualinputmethod())) {
      isDualinputmethod = true;
    }

    // The parameter name comes from the condition model, so it matches the search form's field
    // name for that foreign key plus suffix.
    pkeyparam.append(AppSchemaUtil.createNameAttribute_th(project, fkey_name + suffix, f_cp_model));
    pkeyparam.append("=");
    pkeyparam.append("${#jfc.encodePrimaryKey(");
    pkeyparam.append(p_model.getId());
    pkeyparam.append(".");
    pkeyparam.append(SourceGenerator.convertELProperty(smitem.getName()));
    // Reference items read "[0].id", dual-input items "[0].content", and all others ".content" of
    // the shown model's property.
    if (isStorerefOrMasterref) {
      pkeyparam.append("[0].id");
    } else if (isDualinputmethod) {
      pkeyparam.append("[0].content");
    } else {
      pkeyparam.append(".content");
    }
    pkeyparam.append(")}");
    return pkeyparam.toString();
  }
}
