/*
 * Abstract base for action builders. create checks isValid, builds one Action with its id, idref,
 * schema type and REST flag, and fills attributes through an overridable hook. It then runs each
 * configured BActionElement that accepts the action, in list order, and finally appends the action
 * to the project. Subclasses supply getType and may override isValid, setActionAttribute,
 * setHooklist and getId. Shared helpers build hook items and hook params, map ActionType values to
 * schema type strings, convert <br/> tags to newlines and copy menu-related values from the
 * repository.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.List;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * action要素用の共通機能を持つ.
 * action要素とその配下の要素の登録を行う.<br>
 * 子要素の作成は設定されたBActionElementのリストに委ねる.<br>
 */
public abstract class BActionTemplate extends BaseConverter {

  /**
   * action要素の子要素を作成するBActionElementのリスト.
   */
  private List<BActionElement> bActionElementList_;

  /**
   * The list is stored as given, and while it is null setActionElement adds no children.
   */
  public void setBActionElement(List<BActionElement> list) {
    bActionElementList_ = list;
  }

  public List<BActionElement> getBActionElement() {
    return bActionElementList_;
  }

  /**
   * 対応アクションタイプ取得.
   * @return 対応アクションタイプ
   */
  abstract public ActionType getType();

  /**
   * このクラスの処理対象かどうかを判断.<br>
   * 制御したいことがある場合はclassの拡張で実装.
   * @param modelId  モデルID
   * @param project Model反映済みProject要素
   * @return 処理対象は true
   */
  public boolean isValid(String modelId, Project project) {
    // The default accepts every model; subclasses override it to suppress the whole action.
    return true;
  }

  /**
   * action要素の属性を作成.<br>
   * 必要に応じて実装クラスでoverrideする.
   * @param modelId modelId
   * @param action  action
   * @param project Model反映済みProject要素
   * @param param 番号(不要な場合は0以下)
   */
  public void setActionAttribute(String modelId, Action action,
          Project project, int param) {
  }

  /**
   * action要素の子要素を作成.<br>
   *
   * @param modelId modelId
   * @param modelId_ref action要素のidrefに設定するモデルID
   * @param action  action
   * @param project Model反映済みProject要素
   * @param param 番号(不要な場合は0以下)
   */
  public void setActionElement(String modelId, String modelId_ref,
          Action action, Project project, int param) {
    List<BActionElement> list = getBActionElement();
    if (list == null) {
      return;
    }

    // 順番に作成
    for (BActionElement element : list) {
      // 処理対象の場合のみ
      if (element.isValid(modelId, getType(), action, project)) {
        // Elements run in list order, which fixes the order of children in the action, and each
        // element's isValid sees the action with the children added so far.
        setActionElement0(element, modelId, modelId_ref, action, project, param);
      }
    }
  }

  /**
   * BActionElementのcreate()呼び出し.<br>
   * 番号が正の場合は番号付きのcreate()を呼び出す.<br>
   * @param element BActionElement
   * @param modelId  modelId
   * @param modelId_ref action要素のidrefに設定するモデルID
   * @param action  action
   * @param project Model反映済みProject要素
   * @param param 番号(不要な場合は0以下)
   */
  protected void setActionElement0(BActionElement element, String modelId,
          String modelId_ref,
          Action action, Project project, int param) {
    // Only a positive number selects the numbered create; 0 and the -1 passed by the unnumbered
    // create overloads use the plain form.
    if (param > 0) {
      element.create(modelId, getType(), action, project, param);
    } else {
      element.create(modelId, getType(), action, project);
    }
  }

  /**
   * action要素直下のhooklist要素の作成.<br>
   * 必要に応じて実装クラスでoverrideする.
   *
   * @param modelId  action要素を作成するベースとなるModelID
   * @param action  action要素
   * @param project Model反映済みProject要素
   */
  public void setHooklist(String modelId, Action action, Project project) {
  }

  /**
   * 指定したpositionでhookparamを持たないItem生成.
   */
  protected Hookitem createHookitem(String position) {
    return createHookitem(position, null);
  }

  /**
   * hookparamを指定したItem生成.
   */
  protected Hookitem createHookitem(String position, Hookparam hookparam) {
    // A blank position and a null hookparam each leave the matching part of the item unset.
    Hookitem hookitem = new Hookitem();
    if (StringUtils.isNotBlank(position)) {
      hookitem.setPosition(position);
    }
    // add
    if (hookparam != null) {
      hookitem.setContent(hookparam);
    }
    return hookitem;
  }

  /**
   * modelidを持たないHookparam生成.
   */
  protected Hookparam createHookparam(String type, String content) {
    return createHookparam(type, content, null);
  }

  /**
   * Hookparam生成.
   */
  protected Hookparam createHookparam(String type, String content, String modelId) {
    // Each of type, modelid and content is set only when non-blank, so a call with all blanks
    // yields an empty Hookparam.
    Hookparam hookparam = new Hookparam();
    if (StringUtils.isNotBlank(type)) {
      hookparam.setType(type);
    }
    // モデルIDが指定されていればmodelid属性を設定
    if (StringUtils.isNotBlank(modelId)) {
      hookparam.setModelid(modelId);
    }
    if (StringUtils.isNotBlank(content)) {
      hookparam.setContent(content);
    }
    return hookparam;
  }

  /**
   * action要素のidを生成.
   *
   * @param num パラメータ
   * @param modelId modelID
   * @return id
   */
  public String getId(String modelId, @SuppressWarnings("unused")
          int num) {
    // The id is the action type's string form followed by capFirst(modelId); num is ignored, so
    // numbered calls share one id unless a subclass overrides this.
    return getType() + SourceGenerator.capFirst(modelId);
  }

  /**
   * action要素の作成実行.<br>
   * @param modelId modelId
   * @param project Model反映済みProject要素
   */
  public void create(String modelId, Project project) {
    // -1 marks an unnumbered action, and modelId doubles as the idref.
    create(modelId, modelId, project, -1);
  }

  /**
   * action要素の作成実行.<br>
   * @param modelId modelId
   * @param modelId_ref action要素のidrefに設定するモデルID
   * @param project Model反映済みProject要素
   */
  public void create(String modelId, String modelId_ref, Project project) {
    create(modelId, modelId_ref, project, -1);
  }

  /**
   * 番号を指定してaction要素の作成実行.
   * @param modelId modelId
   * @param project Model反映済みProject要素
   * @param p 番号
   */
  public void create(String modelId, Project project, int p) {
    // modelId doubles as the idref, while p is passed on for numbered ids and elements.
    create(modelId, modelId, project, p);
  }

  /**
   * action要素の作成実行.<br>
   * @param modelId modelId
   * @param modelId_ref action要素のidrefに設定するモデルID
   * @param project Model反映済みProject要素
   * @param p 番号(不要な場合は0以下)
   */
  public void create(String modelId, String modelId_ref, Project project,
          int p) {
    // When isValid rejects the model, nothing is built and the project is left unchanged.
    if (isValid(modelId, project) == false) {
      return;
    }
    Action action = new Action();
    action.setId(getId(modelId, p));
    action.setIdref(modelId_ref);
    // An action type without a mapping, such as calendar or totalview, sets a null type here.
    action.setType(getProperAppSchemaActionType(getType()));
    boolean rest = isUseRest(modelId);
    // The rest flag is written only when it differs from the value a new Action reports.
    if (action.getRest() != rest) {
      action.setRest(rest);
    }

    // 属性値の設定
    setActionAttribute(modelId, action, project, p);
    // 子要素の設定
    setActionElement(modelId, modelId_ref, action, project, p);

    // The action joins the project only after its attributes and children are complete.
    project.addContent(action);
  }

  /**
   * REST を使用するかどうか.<br>
   *
   * @param modelId モデルID.
   * @return rest の true/false
   */
  public boolean isUseRest(String modelId) {
    return Utils.isUseRest(modelId, con_);
  }

  /**
   * ActionTypeに対応するアプリケーションスキーマのアクションタイプを取得.<br>
   * @param actionType アクションタイプ.
   * @return スキーマのタイプ. 対応しない場合はnull
   */
  public final static String getProperAppSchemaActionType(ActionType actionType) {
    // All list variants and showListGeneration map to "showList", the other listed types map to
    // their own names, and any other type returns null.
    String ret = null;
    if (actionType == ActionType.show) {
      ret = "show";
    } else if (actionType == ActionType.showList) {
      ret = "showList";
    } else if (actionType == ActionType.updateList) {
      ret = "showList";
    } else if (actionType == ActionType.reportList) {
      ret = "showList";
    } else if (actionType == ActionType.searchList) {
      ret = "showList";
    } else if (actionType == ActionType.searchListForRefgroup) {
      ret = "showList";
    } else if (actionType == ActionType.insert) {
      ret = "insert";
    } else if (actionType == ActionType.copy) {
      ret = "copy";
    } else if (actionType == ActionType.update) {
      ret = "update";
    } else if (actionType == ActionType.delete) {
      ret = "delete";
    } else if (actionType == ActionType.download) {
      ret = "download";
    } else if (actionType == ActionType.uploadUpdate) {
      ret = "uploadUpdate";
    } else if (actionType == ActionType.showListGeneration) {
      ret = "showList";
    }
    return ret;
  }

  /**
   * &lt;br/&gt; を改行文字に変換する.<br>
   * @param query 変換対象文字列
   * @return 変換後の文字列
   */
  public static String replaceBRTagToLF(String query) {
    // Null and blank input are returned unchanged, so null stays null.
    if (StringUtils.isBlank(query)) {
      return query;
    }
    // <br/>を'\n'に変換
    return query.replaceAll("<br/>", "\n");
  }

  /**
   * メニュー関連属性追加.<br>
   * モデルに保持された値をaction要素のメニュー関連属性にセットする.<br>
   * @param action action
   */
  protected void setMenuAttribute(Action action) {
    setMenuAttribute(action, null);
  }

  /**
   * メニュー関連属性追加.<br>
   * モデルに保持された値をaction要素のメニュー関連属性にセットする.<br>
   *
   * @param action action
   */
  protected void setMenuAttribute(Action action, String repositoryKeySuffix) {
    // menuTooltip属性
    if (action != null) {
      // リポジトリキー内で使用しているアクションタイプ文字列
      if (StringUtils.isBlank(repositoryKeySuffix)) {
        // Without a suffix, the capitalized action type is used; a type of "showList" reads keys
        // such as "action/@menuTooltipShowList".
        repositoryKeySuffix = StringUtils.capitalize(action.getType().toString());
      }

      StringBuilder tooltipRepositoryKey = new StringBuilder();
      tooltipRepositoryKey.append("action/@menuTooltip").append(repositoryKeySuffix);

      String menuTooltip = "";
      // Lookups use the action's idref model, not the builder's modelId, and each attribute is set
      // only when its key exists in that model.
      if (con_.existsKeyInModel(action.getIdref(), tooltipRepositoryKey.toString())) {
        menuTooltip = con_.getModelValue(action.getIdref(), tooltipRepositoryKey.toString());
        action.setMenuTooltip(menuTooltip);
      }

      // menuImgSrc属性
      StringBuilder imgSrcRepositoryKey = new StringBuilder();
      imgSrcRepositoryKey.append("action/@menuImgSrc").append(repositoryKeySuffix);
      if (con_.existsKeyInModel(action.getIdref(), imgSrcRepositoryKey.toString())) {
        String menuImgSrc = con_.getModelValue(action.getIdref(), imgSrcRepositoryKey.toString());
        action.setMenuImgSrc(menuImgSrc);
      }

      // menuImgStyle属性
      StringBuilder imgStyleRepositoryKey = new StringBuilder();
      imgStyleRepositoryKey.append("action/@menuImgStyle").append(repositoryKeySuffix);
      if (con_.existsKeyInModel(action.getIdref(), imgStyleRepositoryKey.toString())) {
        String menuImgStyle = con_.getModelValue(action.getIdref(), imgStyleRepositoryKey.toString());
        action.setMenuImgStyle(menuImgStyle);
      }

      // menuIconClass属性
      StringBuilder iconClassRepositoryKey = new StringBuilder();
      iconClassRepositoryKey.append("action/@menuIconClass").append(repositoryKeySuffix);
      if (con_.existsKeyInModel(action.getIdref(), iconClassRepositoryKey.toString())) {
        String menuIconClass = con_.getModelValue(action.getIdref(), iconClassRepositoryKey.toString());
        action.setMenuIconClass(menuIconClass);
      }
    }
  }

  /**
   * インデント用のスペースを取得.<br>
   * 実装クラスでoverrideして変更できる.<br>
   */
  protected String getProperSpace() {
    return Utils.getProperSpace();
  }
}
