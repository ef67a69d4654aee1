package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 編集画面のソースを生成するクラス。
 *
 */
public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {
  
  /** アプリケーションスキーマ：モデル（モデルリポジトリ上のモデル）**/
  protected Model smodel;
  
  // JspBodyGeneratorDisplayitem_xx
  JspBodyGeneratorDisplayitem_update jspgen_ditem;
  
  /**
   * (標準)入力(部分)項目要素部分の値を出力するメソッド。
   * 
   * @param sb 生成結果格納対象のStringBuilderオブジェクト
   * @param ditem この項目要素に対する項目出力情報（IDREF によって指定した項目出力情報）
   * @param mitem 本要素に対する、スキーマによって実装されている項目情報
   * @param pitem このデータ型に対する、アプリケーションスキーマによって定義されている項目情報 <br>
   *    	        ※ mitem が null の場合、この引数は null ではない。（ロジック要素用） 
   * @param id 対象ページのID(xxx.xxx.xxx)形式。プリフィックスは省略。
   */
  @Override
  protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
    // With no display item, type is "" and none of the type-specific branches below match.
    String type = ditem != null ? ditem.getType() : "";
    
    // 入力要素の場合  ---------------------------------------------------
    if ("textarea".equals(type) || "rtextarea".equals(type)) {
      gValueOf_textarea(sb, ditem, mitem, pitem, id);
      return;
    }

    // "zipcode" の場合
    if ("zipcode".equals(type)) {
      Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
      Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
      // Because && binds tighter than ||, the classic form is chosen when the item's zipcode info
      // says "classic", or when an anorm library is configured with a type other than "jar";
      // otherwise the follow form is used.
      if (zipcodeinfo != null && "classic".equals(zipcodeinfo.getType())
          || anormlib != null && !"jar".equals(anormlib.getType())) {
        // classic
        gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
        return;
      }
      // follow
      gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
      return;
    }

    // 子要素を持った要素かどうか（過去のデータ形式 （独自形式）かどうか） ----------
    boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

    // 自動キー要素の場合
    if (hasChild && mitem.getAutokey()) {
      gValueOf_autokey(sb, ditem, mitem, pitem, id);
      return;
    }

    // 編集用対象要素名（要素名セレクト用を生成）　ex: c1a000 -----------------------
    String name = createSelectName(ditem, mitem);

    if (id == null) {
      id = getMatchTarget();
    }

    // When ditem is null, the label comes from pitem, so pitem must not be null in that case.
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

    // 子項目すべてを読み取り専用とするか (子要素を持った要素の場合にしか指定し得ない) --------
    Control control = null;
    Modelitem parent_pitem = null;
    if (hasChild) {
      parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
    }

    // type の値にかかわらず読み取り専用のフラグか ---------------------------------
    boolean isReadOnlyFlag = false;
    // Read-only comes either from the "readonly" type or from the display item's own flag.
    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      //      控えておく
      isReadOnlyFlag = true;
    }

    // リレーションがhas-manyか否か。処理順番の関係上、先に実行->変数保持、後に利用
    Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);

    // 「multiple指定」＋「リレーションに関して特殊ケース」の場合の込み入った制御 ------------
    // リレーション指定された多重項目の場合、編集を許可しない。
    // 通常、リレーション指定された多重項目の場合、自動ラジオ等が作成されるために一意の選択しか出来ないが、
    // 以下の２つの条件を持つ場合には、自動ラジオを作成しないような処理としなければ自由に選択出来てしまうので、その処理。
    // （１）refstoretype属性が何も設定されていない場合
    // （２）IDREFで指定したprocess内でfindのみしか行っていない場合
    boolean isNeedsLabel = true;
    // An item that is not multiple itself still becomes multiple when the modelitem its ref
    // relation points to is multiple. If that relation also has a blank refstoretype, the label is
    // dropped and the item is forced read-only, so values cannot be picked freely without an
    // automatic radio.
    boolean isMultipleFlag = false;
    if (mitem != null && getUseMultipleitem()) {
      isMultipleFlag = mitem.getMultiple();
      if (!isMultipleFlag) {
        if (_ref_relation != null) {
          Model _ref_model = (Model) _ref_relation.getIdrefAsIRNode(); // アプリケーションスキーマ上のモデル
          Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
          if (_ref_modelitem != null) {
            isMultipleFlag = _ref_modelitem.getMultiple();
            if (StringUtils.isBlank(_ref_relation.getRefstoretype())) {
              isNeedsLabel = false;
              isReadOnlyFlag = true;
            }
          }
        }
      }
    }

    // autocalcを設定していた場合 -------
    boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);

    // The trace comment is written only when output goes straight to sb, never into a template.
    if (tplman == null) {
      sb.append(comment("gValueOf"));
    }
    StringBuilder sb0 = new StringBuilder();

    boolean isPrimaryKey = false;
    if (mitem != null) {
      if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
        // プライマリーキー要素の場合
        isPrimaryKey = true;
      }
    }

    // アプリケーションスキーマ上で要素出力が完了しているかの判定用変数。
    // プライマリーキー要素の場合、処理によっては出力完遂する可能性があるので、
    // その場合、以降、多くの処理はパスすることになる。（すべての場合分け処理をこの後に記述すると冗長になってしまうため）
    boolean isOutputDoneFlag = false;

    // プライマリーキー要素の場合とその他要素の場合とで、処理を変える ---------------------
    if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
      // プライマリーキー要素の場合
      PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
      // プライマリーキー要素が複合キーを構成しているかどうか。
      // 複合キーを構成している場合には、autoid 属性は指定出来ない（true になる事は無い）ようにしてある。 
      boolean isAutoid = false;
      // Autoid counts only if it is set on the key entry with the same name as this item; for a
      // composite key it is never true.
      for (int k = 0; k < pkeys.length; k++) {
        if (pkeys[k].getName().equals(mitem.getName())) {
          if (pkeys[k].getAutoid()) {
            isAutoid = true;
            break;
          }
        }
      }
      // 基本要素の場合と基本要素以外の場合とで処理を変える ---
      if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {// 基本要素の場合
        // For an autoid key of a basic type, the stored value is shown once it is above 0;
        // otherwise the newid message is shown. Setting type to "hidden" and marking output as
        // done keeps the input branches below from writing the field a second time.
        sb0.append("<c:choose>");
        // プライマリーキーの値が０より大きい場合は、プライマリーキーの値を出力、
        // プライマリーキーの値が０である場合は、newid文字列を出力。
        sb0.append("<c:when test=\"${");
        sb0.append(convertELId(id) + "."); 
        sb0.append(convertELProperty(name));
        sb0.append(".content");
        sb0.append(" > 0}\">"); 
        sb0.append("<c:out value=\"${");
        sb0.append(getProperValueOfSelect(id, name));
        sb0.append("}\"/>");
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");
        sb0.append("<fmt:message key=\"");
        sb0.append("__jfc_common.newid");
        sb0.append("\"/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        type = "hidden";
        isOutputDoneFlag = true;
      } else {// 基本要素以外の場合 ---------
        // 何もしない。
      }
    }

    // Read-only non-multiple file items without autocalc are written straight into sb by
    // gValueOf_normal, not into sb0. Every read-only item then becomes "hidden", so the later
    // "file" branches no longer apply to it.
    if (isReadOnlyFlag) {
      if (!isMultipleFlag && !isAutocalcFlag && "file".equals(ditem.getType())) {
        // mitem == null の場合、通常 isAutocalcFlag == false。
        // mitem == null の場合、ditem のみを用いて処理する分岐が含まれている。
        gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
        isOutputDoneFlag = true;
      }
      type = "hidden";
    }
    
    if ("file".equals(type)) {
      super.gValueOf(sb0, ditem, mitem, pitem, id);
    }
    
    // From here on labelid is whatever gMultipleBegin returns, so the notnull and constraint
    // registrations below use the multiple-item label, not the one built from the item name.
    if (isMultipleFlag) {
      labelid = gMultipleBegin(isNeedsLabel, id, name, labelid, sb0);
      if (isReadOnlyFlag) {
        // readonly 扱いの場合
        String _dtype = (ditem != null) ? ditem.getType() : "";
        boolean isLinkEmail = "email".equals(_dtype);
        boolean isLinkUrl = "url".equals(_dtype);
        if (isLinkEmail || isLinkUrl) {
          // In a read-only multiple item, an email or url value is wrapped in a link only when
          // ${c.content} is not null; other types get plain text.
          sb0.append("<c:if test=\"${c.content");
          sb0.append(" != null}\">");
          sb0.append("<a");
          if (isLinkEmail) {
            sb0.append(gAttrTag("href", "mailto:${jfc:encodeURL(c.content)}"));
          } else if (isLinkUrl) {
            sb0.append(gAttrTag("href", "${jfc:encodeURL(c.content)}"));
            String _target = ditem.getUrlTarget();
            if (StringUtils.isNotBlank(_target)) {
              sb0.append(gAttrTag("target", _target));
            }
          }
          sb0.append(">");
        }
        sb0.append("<c:out value=\"${c.content}\"/>");
        if (isLinkEmail || isLinkUrl) {
          sb0.append("</a>");
          sb0.append("</c:if>");
        }
        isOutputDoneFlag = true;
      }
    }

    // The date select box is used only for date or dateTime items whose selectinput is non-empty,
    // and only when nothing has been written yet.
    if (mitem != null && ("date".equals(mitem.getType()) || "dateTime".equals(mitem.getType()))
        && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
        && !isOutputDoneFlag) {
      // 日時選択用セレクトボックスを作成するフラグが true の場合（基本型以外が参照するdate,dateTimeの場合を含む）
      gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
      // Records the item so that an onChange can rewrite the value of the item to its right. The
      // time branch below does the same.
      jsman.addNotsameInputValueModelitem(mitem.getName()); // onChange 時に右側項目の値を書き換えるための記録

    // 時間選択用セレクトボックスを作成するフラグが true の場合（基本型である time）
    } else if (mitem != null && "time".equals(mitem.getType())
        && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
        && !isOutputDoneFlag) {
      gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
      jsman.addNotsameInputValueModelitem(mitem.getName()); // onChange 時に右側項目の値を書き換えるための記録
    
    // autocalc を持つ場合(通常項目)、または読み取り専用でない barcodeReader の場合
    } else if ((isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag)
        || ("barcodeReader".equals(ditem.getType()) && !isReadOnlyFlag)) {
      // 本来は下の「通常の入力項目の場合」に含まれるので、ここで分岐する必要が無い
      // （処理によって「$$」が付加されるようになっているなど）が、
      // 以降の分岐に余計な分岐条件が含まれなくて済むので、あえて切り分けしておく。  ----
      gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
    } else if (!isOutputDoneFlag) {
      // 通常の入力項目の場合 -----------------------------------------
      gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
    }

    // Closes the block opened by gMultipleBegin; both calls must use the same isNeedsLabel so the
    // markup stays balanced.
    if (isMultipleFlag) {
      gMultipleEnd(isNeedsLabel, sb0);
    }

    //=------------------------------------------
    if (jsman != null) {
        // Reaching this point with jsman set requires a non-null pitem.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
          for (int i = 0; i < imic.length; i++) {
              // Only a notnull constraint with warning=false adds a submit-time check; a warning
              // notnull adds nothing.
              if (imic[i] instanceof Notnull && ! ((Notnull) imic[i]).getWarning()) {
                  // notnull かつ、warning=false の場合
                  jsman.addDoSubmitParameter("notnull", labelid, pitem);
              }
          }
        }
        //=------------------------------------------
        addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
    }
    //=------------------------------------------
    // anorm=trueの場合チェックボックスを追加
    //=------------------------------------------
    if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project) != null) {
      boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);
      String name_attribute = createNameAttributeValue_anorm(labelid);
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append("<span class=\"anorm_checkbox\">");
      _sb0.append(createRValueStatement("__jfc_common.check.anorm"));
      _sb0.append("<input");
      _sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
      _sb0.append(gAttrTag("type", "checkbox"));
      _sb0.append(gAttrTag("name", name_attribute));
      _sb0.append(gAttrTag("id", name_attribute));
      _sb0.append(gAttrTag("value", "true"));
      // checked 判定
      _sb0.append("<c:if test=\"${");
      _sb0.append(convertELId(id) + "."); 
      _sb0.append(convertELProperty(name));
      _sb0.append(".anorm}\">");
      _sb0.append(gAttrTag("checked", "checked"));
      _sb0.append("</c:if>");
      _sb0.append(">");
      _sb0.append("</input>");
      _sb0.append("</span>");
      // anorm が追加される項目の場合、条件を抜ける
      if (isControlTypeReadOnly) {
        // Closes the c:if opened by gAppendControl_before_half when it reports a read-only
        // control.
        sb0.append("</c:if>");
      }
    }
    
    //=------------------------------------------
    if (tplman == null) {
      // File fields pass the extra true flag to insertWagbyBlockTag. Read-only files reach the
      // other call, because their type was already changed to "hidden".
      if ("file".equals(type)) {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);
      } else {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      }
      sb.append(sb0.toString());
    } else {
      // With a template manager, the markup is registered under "<matchTarget>.<item name>" and is
      // not appended to sb.
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }

  /**
   * 入力項目を日付用セレクトボックスにした場合の記述を取得する。
   */
  private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
    jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
  }
  
  /**
   * 入力項目を時間用セレクトボックスにした場合の記述を取得する。
   */
  private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
    jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
  }
  
  /**
   * 入力項目の場合の記述を取得する。
   * 通常の入力項目、多重項目に共通な内容。
   */
  private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag,
      Control control, String type) {
    if ("file".equals(type)) {
      sb0.append(gValueOf_uploader(ditem, mitem, labelid, isReadOnlyFlag));
    } else {
      jspgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem,
          id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag,
          control, type,
          hiddenlist);
    }
    
    // ジオコーディングメソッドflag
    // ここ以外のジオコーディングの可能性があるものは、遷移先のメソッドが存在しないので、一切、ボタンを置かない。
    if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
      boolean isDisplayGetLatLonButton = false;
      Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
      // The lat/lon button is added only when the display map type is "google".
      if ("google".equals(displaymap.getType())) {
        isDisplayGetLatLonButton = true;
      }

      if (isDisplayGetLatLonButton) {
        sb0.append("<button data-dojo-type=\"dijit/form/Button\" type=\"button\" id=\"fire_geocoding\" name=\"fire_geocoding\" onClick=\"getLonLat\">");
        sb0.append("<fmt:message key=\"__jfc_common.text.getlatlon\"/>");
        sb0.append("</button>");
      }
    }
  }
  
  /**
   * 入力項目をfile項目用にした場合の記述を取得する。
   * 通常の入力項目、多重項目に共通な内容。
   */
  private String gValueOf_uploader(Displayitem ditem, Modelitem mitem, String labelid, boolean isReadOnlyFlag) {
    StringBuilder sb = new StringBuilder();
    // With no display item nothing is generated and an empty string is returned.
    if (ditem == null) {
      return sb.toString();
    }
    
    Long minSize = null;
    Long maxSize = null;
    if (mitem != null) {
      // modelitemから取得する
      Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName() + smodel.getRealFilenameRefModelitemFooter(), pmodel);
      List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
      boolean isOutputMin = false;
      boolean isOutputMax = false;
      // Warning-only filesize rules are skipped. min and max are each taken from the first
      // remaining rule where they parse to a positive number; a missing or unparsable value
      // becomes 0 and is ignored. Example: rules (min "abc", max "100") then (min "10", max "200")
      // give min 10 and max 100.
      for (Filesize filesize : filesizes) {
        if (filesize.getWarning()) continue;
        long min = NumberUtils.toLong(filesize.getMin(), 0);
        if (min > 0 && !isOutputMin) {
          minSize = Long.valueOf(min);
          isOutputMin = true;
        }
        long max = NumberUtils.toLong(filesize.getMax(), 0);
        if (max > 0 && !isOutputMax) {
          maxSize = Long.valueOf(max);
          isOutputMax = true;
        }
      }
    }
    
    sb.append("<div").append(gAttrTag("data-dojo-type", "wagby/FileUploader")).append(gAttrTag("id", labelid)).append(gAttrTag("name", labelid));
    if (StringUtils.isNotBlank(ditem.getEnterKeyAction())) {
      sb.append(gAttrTag("data-dojo-props", "enterKeyAction: '" + ditem.getEnterKeyAction() + "'"));
    }
    sb.append(gAttrTag("fileuploadurl", getFileUploadUrl(getActionType())));
    if (StringUtils.isNotBlank(ditem.getCheckAcceptFileExt())) {
      sb.append(gAttrTag("acceptfileext", ditem.getCheckAcceptFileExt()));
    }
    if (minSize != null) {
      sb.append(gAttrTag("acceptfileminsize", minSize.toString()));
    }
    if (maxSize != null) {
      sb.append(gAttrTag("acceptfilemaxsize", maxSize.toString()));
    }
    if (isReadOnlyFlag) {
      sb.append(gAttrTag("isReadonly", "true"));
    }
    // An item name with a child part produces an uploader that accepts several files.
    if (AppSchemaUtil.hasChildPart(mitem.getName())) {
      sb.append(gAttrTag("multiple", "true"));
    }
    sb.append("></div>");
    return sb.toString();
  }

  private String getFileUploadUrl(String actionType) {
    String fileuploturltype = null;
    // update maps to edit, insert and copy map to new, and updateList maps to updatelist, giving
    // for example "rest/<model id>/new/file" for copy. Any other action type yields an empty URL.
    if ("update".equals(actionType)) {
      fileuploturltype = "edit";
    } else if ("insert".equals(actionType) || "copy".equals(actionType)) {
      fileuploturltype = "new";
    } else if ("updateList".equals(actionType)) {
      fileuploturltype = "updatelist";
    }

    if (fileuploturltype == null) return "";
    StringBuilder sb = new StringBuilder();
    sb.append("rest/").append(smodel.getId()).append("/").append(fileuploturltype).append("/file");
    return sb.toString();
  }
  
  /**
   * 自動キー項目要素部分の値を出力するメソッド。
   * 
   * @param sb 生成結果格納対象のStringBuilderオブジェクト
   * @param ditem この項目要素に対する項目出力情報（IDREF によって指定した項目出力情報）
   * @param mitem この項目要素に対する、スキーマによって実装されている項目情報
   * @param pitem このデータ型に対する、アプリケーションスキーマによって定義されている項目情報
   * @param id 対象ページのID(xxx.xxx.xxx)形式。プリフィックスは省略。
   */
  protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null; // 親要素名
    String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;  // 子要素名
    // The read-only control is looked up on the parent item, whose name is the parent part of
    // mitem's name.
    Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
    Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

    if (tplman == null) {
      sb.append(comment("gValueOf (autokey)"));
    }
    StringBuilder sb0 = new StringBuilder();
    
    sb0.append("<input");
    sb0.append(gAttrTag("type",  "hidden"));
    sb0.append(gAttrTag("name",  labelid));
    // The c:out inside the attribute is evaluated by the JSP engine, so the hidden field carries
    // the same value as the visible text written just after it.
    sb0.append(" value=\"<c:out value=\"${");
    sb0.append(convertELId(pname));
    sb0.append(".");
    sb0.append(convertELProperty(cname));
    sb0.append(".content}\"/>\"");
    sb0.append("/>");
    
    sb0.append("<c:out value=\"${");
    sb0.append(convertELId(pname));
    sb0.append(".");
    sb0.append(convertELProperty(cname));
    sb0.append(".content}\"/>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
    // The auto-key setup runs after the field markup in both modes, and it always writes into sb.
    gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
  }
  
  /**
   * テキストエリア項目要素部分の値を出力するメソッド。
   * 
   * @param sb 生成結果格納対象のStringBuilderオブジェクト
   * @param ditem この項目要素に対する項目出力情報（IDREF によって指定した項目出力情報）
   * @param mitem この項目要素に対する、スキーマによって実装されている項目情報
   * @param pitem このデータ型に対する、アプリケーションスキーマによって定義されている項目情報
   * @param id 対象ページのID(xxx.xxx.xxx)形式。プリフィックスは省略。
   */
  @Override
  protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
    if (tplman == null) {
      sb.append(comment("gValueOf_textarea"));
    }
    StringBuilder sb0 = new StringBuilder();
    
    boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

    // 編集用対象要素名（要素名セレクト用を生成）　ex: c1a000 -----------------------
    String name = createSelectName(ditem, mitem);

    if (id == null) {
      id = getMatchTarget();
    }

    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null; // 親要素名
    Control control = null;
    if (hasChild) {
      Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
    }

    boolean isMultipleFlag = false;
    if (mitem != null) {
      // A textarea is treated as multiple only when multiple items are in use and the item itself
      // is multiple.
      isMultipleFlag = getUseMultipleitem();
      if (isMultipleFlag) {
        isMultipleFlag = mitem.getMultiple();
      }
    }

    // type の値にかかわらず読み取り専用のフラグか ---------------------------------
    boolean isReadOnlyFlag = false;
    // Unlike gValueOf, a textarea becomes read-only only through the display item's flag, not
    // through its type.
    if (ditem != null && ditem.getReadonly()) {
      //      控えておく
      isReadOnlyFlag = true;
    }

    if (isMultipleFlag) {
      labelid = gMultipleBegin(id, name, labelid, sb0);
    }
    
    // 遷移先アクション名取得 -------------------------
    String formname = action.getType() + action.getIdref() + "_p";
    
    // htmlテキストエリアの記述を追加する
    jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
    
    if (isMultipleFlag) {
      gMultipleEnd(sb0);
    }

    //=------------------------------------------
    if (jsman != null) {
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
          for (int i = 0; i < imic.length; i++) {
              if (imic[i] instanceof Notnull && ! ((Notnull) imic[i]).getWarning()) {
                  // notnull かつ、warning=false の場合
                  jsman.addDoSubmitParameter("notnull", labelid, pitem);
              }
          }
        }
        //=------------------------------------------
        addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
    }
    //=------------------------------------------
    if ("rtextarea".equals(ditem.getType())) {
      hiddenlist.add(ditem);
    }
    //=------------------------------------------
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }
  
}
