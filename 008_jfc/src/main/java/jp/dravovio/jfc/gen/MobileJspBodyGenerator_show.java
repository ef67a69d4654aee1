/*
 * Renders the JSP body of a mobile record-detail screen from the application schema. It walks the
 * display model's links, item groups, items, texts and images in order and emits dojox/mobile
 * markup mixed with JSTL c:, fn: and fmt: tags. Each fragment either gets a block tag and goes
 * straight into the caller's StringBuilder (tplman null), or is registered with tplman under a
 * dotted key such as target.item.pre_control, with the template result appended at the end of
 * gBody. Items flow through gModelitem, gStartElement, a gValueOf variant chosen by type and
 * relation, then gFinishElement. Link and value helpers lean on a JspBodyGenerator_show delegate.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JSP Body Generator for JFC Mobile
 */
public class MobileJspBodyGenerator_show extends MobileJspBodyGenerator {
  /** for debug */
  private boolean debug = false;

  /**
   * Errors are logged here instead of thrown when the schema lacks something this generator needs:
   * null model content, a missing presentation item, missing primary keys or a missing store item.
   * The message text comes from rman by key, with the action and model ids as arguments.
   */
  protected Logger logger =
    LogManager.getLogger(MobileJspBodyGenerator_show.class.getName());

  /**
   * fieldset要素をappschemaのモデルから参照する場合はtrue
   */
  protected boolean useFieldSetFlagInModel = false;

  /**
   * コンストラクタ。
   * @param   project   プロジェクト
   * @param   action    アクション
   * @param   pmodel    プレゼンテーションモデル
   * @param   idref     モデルのID参照
   * @param   displaymodel    ディスプレイモデル
   * @param   isOutputJSTL  JSTLタグを生成する場合はtrue
   */
  public MobileJspBodyGenerator_show(Project project, Action action,
                               Presentation presentation, Model pmodel,
                               String idref, Displaymodel displaymodel,
                               boolean isOutputJSTL) {
    // Every argument goes to the parent unchanged. The JSTL flag reaches only the parent, because
    // the delegate built on the next line always receives false.
    super(project, action, presentation, pmodel, idref, displaymodel,
          isOutputJSTL);
    // The delegate must exist before any link, primary-key, barcode, style or value-output helper
    // runs, because those methods forward to it without a null check. setTemplateManager is called
    // only after the delegate is assigned.
    jspBodyGeneratorShow = new JspBodyGenerator_show(project, action, presentation, pmodel, idref, displaymodel, false);
    setTemplateManager();
  }

  /** @return  アクションの種別 */
  protected String getActionType() {
    // gModelitem compares this value with "show". It decides whether a radio relation with
    // displaynotcheckeditem is drawn by the check renderer with radio images.
    return "show";
  }

  /**
   * 子要素かどうかを返す。
   * @return true Modelitemが子要素の場合
   */
  protected boolean isChildNode() {
    // gBody passes this as isChildFlag to gModelitem for top-level items. Items inside groups get
    // true from gBody_Displayitemgroup instead.
    return false;
  }

  private boolean useNBSPFlag;

  /**
   * ボディのコンテントを生成する。
   * @param   sb  ボディのコンテントを追加するStringBuilder
   */
  protected void gBody(StringBuilder sb) {
    // Both content arrays are required. When either the presentation model or the display model
    // has none, an error naming the action and model is logged and nothing at all is written, not
    // even the gBody marker.
    IModelChoice[] pimc = pmodel.getContent();

    if (pimc == null) {
      Object[] o = {action.getId(), pmodel.getId()};
      logger.error(rman.getValue("value.null.model.content", o));
      return;
    }
    IDisplaymodelChoice[] idmc = displaymodel.getContent();
    if (idmc == null) {
      Object[] o = {action.getId(), displaymodel.getIdref()};
      logger.error(rman.getValue("value.null.displaymodel.content", o));
      return;

    }

    // The marker comment is written only when no template manager is set.
    if (tplman == null) {
      sb.append(comment("gBody"));
    }

    // The order is fixed: pre-template hook, predefined template, post-template hook, the action
    // links between their before and after hooks, and only then the display model's own entries.
    gBeforeTemplate(sb);
    // 事前に定義されたテンプレート部分を出力する
    gTemplate(sb);
    gAfterTemplate(sb);

    // Linkの前の出力
    gBeforeActionLink(sb);
    // Linkを出力する
    gActionLink(sb, tplman);
    // Linkの後の出力
    gAfterActionLink(sb);


    // The same map instance is handed to createAttrMap together with the display model for every
    // table started in this loop.
    Map<String, Object> attrMap = new LinkedHashMap<>();

    // True while a FormLayout div opened by gBeginTable is still open. Items, texts and images
    // open one lazily, the group branch may close one, and whatever is still open after the loop
    // is closed once at the end.
    boolean outputTableFlag = false;

    for (int i = 0; i < idmc.length; i++) {
      if (idmc[i] instanceof Link) {
        Link link = (Link)idmc[i];
        StringBuilder _sb = new StringBuilder();

        // The link is rendered into a scratch buffer first, so a link whose output is empty or
        // whitespace adds nothing, not even the begin and end link comments.
        gForward(_sb, link, pmodel, createAttrMap(link));


        String _str = _sb.toString();
        if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {

          // Without a name the link is keyed by its forward. For example, forward "showCustomer"
          // with no name gives the key getMatchTarget() + ".showCustomer.link".
          String _name = link.getName();
          if (_name == null || _name.length() == 0) {
            _name = link.getForward();
          }

          if (tplman == null) {
            // ブロックタグを挿入する
            insertWagbyBlockTag(getMatchTarget()+"."+_name+".link", _sb);
            sb.append(comment("begin link", false));
            sb.append(_sb.toString());
            sb.append(comment("end link", false));

          } else {
            // In template mode the link fragment goes only to tplman, under the same key the block
            // tag would use, so a template can place it by name.
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget()+"."+_name+".link", _sb.toString());
          }
        }

      } else if (idmc[i] instanceof Displayitemgroup) {
        Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
        StringBuilder sb0 = new StringBuilder();
        boolean needsHiddenCheck = false;

        boolean outputDitemgFlag = false;

        // The group label is registered as a resource even when no category header is printed for
        // it, so its key exists for every fmt:message that may refer to it.
        String label = ditemg.getLabel();
        String rkey = this.createResourceKey(label);
        JFCAppResourceGenerator.put(rkey, label);

        // When fieldsets come from the model, any open table is closed before the group. The
        // group's field_box div, opened in gBody_Displayitemgroup, therefore does not sit inside
        // the previous table.
        if (this.useFieldSetFlagInModel) {
          if (outputTableFlag && tplman == null) {
            gEndTable(sb);
            outputDitemgFlag = false;
            outputTableFlag = false;
          }
        } else if (!this.useFieldSetFlagInModel) {
          // If a table is already open and the previous entry was not a group, this group prints
          // its category header (only for a non-blank label) and starts its own table, which is
          // closed right after the group. The earlier table stays open.
          if (outputTableFlag && i > 0 &&
              !(idmc[i-1] instanceof Displayitemgroup)) {
            if (tplman == null) {
              // 直前がDisplayitemの場合は新たにテーブルを開始する
              if (StringUtils.isNotBlank(label)) {
                // ラベルがある場合はタイトル出力
                sb.append("<h2 data-dojo-type=\"dojox/mobile/RoundRectCategory\"><fmt:message key=\"");
                sb.append(rkey);
                sb.append("\"/>");
                sb.append("</h2>");
              }
              gBeginTable(sb, this.createAttrMap(this.displaymodel, attrMap));
              outputDitemgFlag = true;
            }
          } else if (!outputTableFlag) {
            // With no table open, the header is printed even for a blank label and a table is
            // started for this group alone. outputTableFlag stays false, so the sequence group,
            // group, item gives two group tables and then a third one opened by the item.
            if (tplman == null) {
              sb.append("<h2 data-dojo-type=\"dojox/mobile/RoundRectCategory\"><fmt:message key=\"");
              sb.append(rkey);
              sb.append("\"/>");
              sb.append("</h2>");
              gBeginTable(sb, this.createAttrMap(this.displaymodel, attrMap));
              outputDitemgFlag = true;
            }
          }
        }

        // The group is rendered into sb0 first. That way a JSTL guard built from the hidden-item
        // conditions it returns can be placed in front of it.
        List<String> hiddenList = gBody_Displayitemgroup(ditemg, sb0, pmodel,
                                                         createAttrMap(ditemg));
        // Direct mode only. In template mode the group's pieces were already registered with
        // tplman, and sb0 is dropped.
        if (tplman == null) {
          if (hiddenList.size() > 0 &&
              AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
            // グループ内のすべてが非表示の場合のみ
            // 出力時の判定を行う
            sb.append("<c:if test=\"${");
            // The returned conditions are joined with " || " so the group shows when any hidden
            // item has a value. For example, ["c.a != null", "fn:length(c.b) > 0"] gives <c:if
            // test="${c.a != null || fn:length(c.b) > 0}">. The guard is added only when
            // isAllHiddenType holds.
            for (int v = 0; v < hiddenList.size(); v++) {
              sb.append(hiddenList.get(v));
              if (v < hiddenList.size() - 1) {
                sb.append(" || ");
              }
            }
            sb.append("}\">");

            needsHiddenCheck = true;
          }

          sb.append(sb0.toString());
          if (needsHiddenCheck) {
            // グループ内のすべてが非表示の場合のみ
            // 出力時の判定で囲む
            sb.append("</c:if>");
          }

          // Closes only a table that was started for this group in the branches above. A table
          // opened earlier by items is left for later entries or for the final close.
          if (outputDitemgFlag) {
            // このグループのために開始したテーブルを閉じる
            gEndTable(sb);
            outputDitemgFlag = false;
          }

        }

      } else if (idmc[i] instanceof Displayitem) {
        Displayitem ditem = (Displayitem)idmc[i];

        // Hidden items are not rendered here. They go to the inherited hiddenlist collection,
        // which is separate from the local hiddenList of EL conditions, and gHiddenlist runs after
        // the loop.
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
          hiddenlist.add(ditem);
          continue;
        }

        // In template mode gBeginTable writes nothing, but the flag is still set so that later
        // entries do not try to open a table again.
        if (!outputTableFlag) {
          if (tplman == null) {
            gBeginTable(sb, this.createAttrMap(this.displaymodel, attrMap));
          }
          outputTableFlag = true;
        }

        StringBuilder sb0 = new StringBuilder();

        // pitem is null when the presentation model has no item of that name. gModelitem then logs
        // an error and writes no fieldset, which is why the closing </fieldset> below depends on
        // pitem.
        Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);

        // Builds the permission guard from the item's principals and permission attributes. An
        // empty before or after part means no guard on that side.
        JspComponent_ifLogon jcl =
          new JspComponent_ifLogon(ditem.getPrincipals(),
                                   ditem.getPermname(),
                                   ditem.getPermclass(),
                                   ditem.getPermactions(), ditem.getLabel(),
                                   this.idref, this);
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");

        // The permission guard is the outermost wrapper. Its opening part comes first, and its
        // closing part is appended last, after the control guard and the item body.
        if (jcl_src0 != null && jcl_src0.length() > 0) {
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append(jcl_src0);
          if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget()+"."+
                                ditem.getName()+".pre_iflogon", _sb0);
            sb0.append(_sb0.toString());
          } else {
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget()+"." +
                              ditem.getName()+".pre_iflogon", _sb0.toString());
          }
        }



        // Set when the control-based guard below opens a <c:if>, so that a closing </c:if> is
        // emitted after the item.
        boolean isHiddenFlag = false;

        if (pitem != null) {
          Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
          if (control != null) {
            // The presentation model's idref must resolve to a Model, and the related store item
            // is dereferenced without a null check, so a display item with no store counterpart
            // fails here.
            Model smodel = (Model)pmodel.getIdrefAsIRNode();
            Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), AppSchemaUtil.getModelitem(ditem.getName(), smodel));
            boolean isMultiple = sitem.getMultiple();
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            boolean isRelation = (relation != null);
            boolean isDualinput = false;
            if ("combo".equals(sitem.getDualinputmethod())) {
              isDualinput = true;
            }

            StringBuilder _sb0 = new StringBuilder();

            String expr = null;
            // Collection-like values (multiple items, relation items and combo dual input) are
            // tested with fn:length > 0, scalar values with != null. A name with a child part is
            // addressed from its parent part's EL id instead of the match target.
            if (isMultiple || isRelation || isDualinput) {
              expr = "fn:length("+convertELId(getMatchTarget())+"."+convertELProperty(ditem.getName())+") > 0";
            } else {
              if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
                expr = convertELId(getMatchTarget())+"."+convertELProperty(ditem.getName())+" != null";
              } else {
                expr =  convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "." + convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())) + " != null";
              }
            }
            _sb0.append("<c:if test=\"${");
            _sb0.append(expr);
            _sb0.append("}\">");

            if (tplman == null) {
              insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".pre_control", _sb0);
              sb0.append(_sb0.toString());
            } else {
              insertWagbyCommentInTemplate(_sb0);
              tplman.addContent(getMatchTarget()+"."+ditem.getName()+".pre_control", _sb0.toString());
            }

            isHiddenFlag = true;
          }
        }

        // This guard hides the item at runtime when the first value reports controlType
        // 'readonly'. The test reads index [0] on the item's EL path.
        if (ditem.getHideIfReadonly()) {
          StringBuilder _sb0 = new StringBuilder();

          _sb0.append("<c:if test=\"${");
          if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
            _sb0.append(convertELId(getMatchTarget())+".");
            _sb0.append(convertELProperty(ditem.getName()));
          } else {
            _sb0.append(convertELId(AppSchemaUtil.getParentPart(ditem.getName()))+".");
            _sb0.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
          }
          // The index [0] assumes the property is a list whose first element carries controlType.
          _sb0.append("[0].controlType != 'readonly'}\">");

          if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".pre_control", _sb0);
            sb0.append(_sb0.toString());
          } else {
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget()+"." +
                              ditem.getName()+".pre_control", _sb0.toString());
          }
        }

        if (tplman == null) {
          sb0.append(comment("begin ditem", false));
          // This div, and the fieldset that gStartElement opens for a presentation item, are
          // closed just below after gModelitem.
          sb0.append("<div>");
        }

        // Writes the label, opens a <fieldset> through gStartElement and renders the value.
        // Nothing is written when pitem is null.
        gModelitem(sb0, ditem, pmodel, createAttrMap(ditem), isChildNode());


        // Closing follows the reverse of the opening order: the fieldset (only when pitem was
        // found, matching gStartElement), then the div, then the guards.
        if (tplman == null) {
          if (pitem != null) {
            sb0.append("</fieldset>");
          }
          sb0.append("</div>");
          sb0.append(comment("end ditem", false));
        }

        // The post_control key mirrors pre_control, so a template can pair the opening and closing
        // pieces.
        if (isHiddenFlag || ditem.getHideIfReadonly()) {
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append("</c:if>");
          if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".post_control", _sb0);
            sb0.append(_sb0.toString());
          } else {
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget()+"." +
                              ditem.getName()+".post_control", _sb0.toString());
          }
        }

        // The permission guard's closing part comes after the control guard has closed, which
        // keeps the nesting order: permission guard, control guard, item body.
        if (jcl_src1 != null && jcl_src1.length() > 0) {
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append(jcl_src1);
          if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget()+"."+
                                ditem.getName()+".post_iflogon", _sb0);
            sb0.append(_sb0.toString());
          } else {
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget()+"." +
                              ditem.getName()+".post_iflogon", _sb0.toString());
          }
        }


        // sb0 is appended only in direct mode. In template mode every needed piece has already
        // been handed to tplman.
        if (tplman == null) {
          sb.append(sb0.toString());
        }
      } else if (idmc[i] instanceof Displaytext) {
        // Texts placed before or after the link area are not rendered by this loop.
        Displaytext dtext = (Displaytext)idmc[i];
        if ("beforeLink".equals(dtext.getPosition()) ||
            "afterLink".equals(dtext.getPosition())) {
          /* スキップする */
          continue;
        }

        // Texts set the table flag in both modes. gBeginTable itself writes nothing in template
        // mode.
        if (!outputTableFlag) {
          gBeginTable(sb, this.createAttrMap(this.displaymodel, attrMap));
          outputTableFlag = true;

        }
        if (tplman == null) {
          sb.append(comment("begin dtext", false));
        }
        gBody_Displaytext(dtext, sb, createAttrMap(dtext));
        if (tplman == null) {
          sb.append(comment("end dtext", false));
        }
      } else if (idmc[i] instanceof Displayimage) {

        // Images open a table only in direct mode. In template mode gBody_Displayimage writes
        // nothing either.
        Displayimage dimage = (Displayimage)idmc[i];
        if (tplman == null) {
          if (!outputTableFlag) {
            gBeginTable(sb, this.createAttrMap(this.displaymodel, attrMap));
            outputTableFlag = true;

          }
          sb.append(comment("begin dimage", false));
        }
        gBody_Displayimage(dimage, sb, createAttrMap(dimage));
        if (tplman == null) {
          sb.append(comment("end dimage", false));
        }

      } else if (idmc[i] instanceof Block) {
      }
    }

    // Closes the table left open by items, texts or images, so the FormLayout div is balanced
    // before the hidden list and the trailing content.
    if (outputTableFlag && tplman == null) {
      gEndTable(sb);
      outputTableFlag = false;
    }

    // Hidden items and trailing content come after all visible entries, whether the body was
    // written directly or through the template.
    gHiddenlist(sb);

    gAfterContent(sb);

    // The template result goes in last, after the hidden list and after-content output.
    if (tplman != null) {
      sb.append(tplman.getResult());
    }
  }

  /** テーブル開始タグを生成する */
  protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {

    // Template mode writes no table markup. The caller still tracks its own open-table flag.
    if (tplman != null) {
      return;
    }

    super.gBeginTable(sb, attrMap);
    sb.append(comment("MobileJspBodyGenerator_show.gBeginTable"));

    // One-column dojox/mobile FormLayout. Each call must be matched by gEndTable, which writes the
    // closing </div>.
    sb.append("<div data-dojo-type=\"dojox/mobile/FormLayout\" data-dojo-props=\"columns:'one'\">");
  }

  /** テーブル終了タグを生成する */
  protected void gEndTable(StringBuilder sb) {
    // Mirrors gBeginTable: nothing in template mode, otherwise the parent's end output, a marker
    // comment and the closing div.
    if (tplman != null) {
      return;
    }

    super.gEndTable(sb);
    sb.append(comment("gEndTable"));

    sb.append("</div>");
  }

  /**
   * Displayitemgroupを出力する
   * @param   ditemg    Displayitemgroup
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @return  非表示要素のリスト
   */
  protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,
                                                StringBuilder sb,
                                                Model pmodel,
                                                Map<String, Object> attrMap) {
    // Top-level entry. Nesting level 0 turns on the model fieldset box and the other top-level
    // rules in the overload below.
    return gBody_Displayitemgroup(ditemg, sb, pmodel, attrMap, 0);
  }

  /**
   * Displayitemgroupを出力する
   * @param   ditemg    Displayitemgroup
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @param   nestlevel   ネストレベル（0：トップ、それ以降：ネストの深さ）
   * @return  非表示要素のリスト
   */
  protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,
                                                StringBuilder sb,
                                                Model pmodel,
                                                Map<String, Object> attrMap,
                                                int nestlevel) {
    // Collects the EL conditions of items in this group and its subgroups whose control is hidden.
    // gBody and the enclosing group join them with || into a c:if guard.
    List<String> hiddenList = new ArrayList<>();

    if (debug) {
      sb.append("<!-- ditemg (nestlevel:"+nestlevel+") -->");
    }
    // A null map is replaced so that createAttrMap and the later copies always have a base map.
    if (attrMap == null) {
      attrMap = new LinkedHashMap<String, Object>();
    }

    // An empty label is treated as null, so later checks only need to test for null or whitespace.
    String label = ditemg.getLabel();
    if (label == null || label.length() == 0) {
      label = null;
    }

    // innerTable and useTable are not applied here. They are forwarded to child items as the
    // #innerTable and #useTable attributes.
    boolean hasInnerTableFlag = ditemg.getInnerTable();
    boolean useTableFlag = ditemg.getUseTable();
    boolean isLineFeedFlag = false;

    // A separate value of "0" switches to line-feed mode. Any other non-empty value is a width
    // list split on commas and spaces, so "30%, 70%" gives ["30%", "70%"] and entry i becomes
    // child i's width. Null or empty sets neither.
    String separate = ditemg.getSeparate();

    // 単一表示の場合の分割幅（非自動割り当て）
    List<String> sepWidthList = null;

    if (separate != null && "0".equals(separate)) {
      isLineFeedFlag = true;  // 改行モード
    } else if (separate != null && separate.length() > 0) {
      sepWidthList = new ArrayList<String>();
      StringTokenizer st = new StringTokenizer(separate, ", ");
      while (st.hasMoreTokens()) {
        sepWidthList.add(st.nextToken());
      }
    }

    // A group without content yields an empty condition list and writes nothing.
    IDisplayitemgroupChoice[] idgc = ditemg.getContent();

    if (idgc == null) {
      return hiddenList;
    }

    // When every item below is hidden, the group writes no markup. Its children are rendered into
    // throwaway buffers only to gather their hidden conditions, and subgroups recurse one level
    // deeper.
    boolean isAllHiddenItemFlag = AppSchemaUtil.isAllHiddenItem(ditemg);

    // 現在のノードまでの子孫ノードのDisplayitem要素がすべて非表示であるかどうかを確認する
    if (isAllHiddenItemFlag) {
      // すべて非表示の場合は、出力せずに隠れ項目のリストだけ取得する
      for (int i = 0; i < idgc.length; i++) {
        if (idgc[i] instanceof Displayitemgroup) {
          Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
          StringBuilder dummy_sb0 = new StringBuilder();
          Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
          List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, dummy_sb0, pmodel, dummy_attrMap2, nestlevel+1);

          if (hiddenList0.size() > 0) {
            hiddenList.addAll(hiddenList0);
          }
        } else if (idgc[i] instanceof Displayitem) {
          Displayitem ditem = (Displayitem)idgc[i];
          Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
          StringBuilder dummy_sb0 = new StringBuilder();
          hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel,
                                              dummy_attrMap2, true));
        }
      }
      // Returns before any caption, fieldset box or layout decision is made for an all-hidden
      // group.
      return hiddenList;
    }

    // In a multi-row display model, a top-level mix of items and groups forces line-feed mode for
    // every group with more than one child. The scan covers the display model's own content, not
    // this group's.
    if (!isLineFeedFlag && idgc.length > 1 &&
        displaymodel != null && displaymodel.getMultiple()) {
      // 複数表示の場合で、DisplayitemとDisplayitemgroupが混在する場合は、
      // すべて自動改行
      boolean hasDisplayitemFlag = false;
      boolean hasDisplayitemgroupFlag = false;
      IDisplaymodelChoice[] _idmc = displaymodel.getContent();
      for (int k = 0; k < _idmc.length; k++) {
        if (_idmc[k] instanceof Displayitem) {
          hasDisplayitemFlag = true;
        } else if (_idmc[k] instanceof Displayitemgroup) {
          hasDisplayitemgroupFlag = true;
        }
      }
      if (hasDisplayitemFlag && hasDisplayitemgroupFlag) {
        isLineFeedFlag = true;
      }
    }
    // The condition-screen subclass never uses line-feed mode, whatever the separate attribute or
    // model mix says.
    if (this instanceof MobileJspBodyGenerator_condition) {
      isLineFeedFlag = false;
    }
    // maxSepWidth is the largest count of comma-separated widths among direct child groups,
    // ignoring "0". Children with "20%,30%,50%" and "0" give 3. The value is passed to child items
    // as #sepWidth, or null when it is 0.
    int maxSepWidth = 0;
    for (int i = 0; i < idgc.length; i++) {
      if (idgc[i] instanceof Displayitemgroup) {
        Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
        String _sep = _ditemg.getSeparate();
        int count = 0;
        if (_sep != null && !"0".equals(_sep)) {
          StringTokenizer st = new StringTokenizer(_sep, ",");
          while (st.hasMoreTokens()) {
            st.nextToken();
            count++;
          }
        }
        maxSepWidth = Math.max(maxSepWidth, count);
      }
    }

    // In this class these flags only decide the layout attributes handed to child items and
    // whether td_cnt1 is written.
    boolean ThFlag1 = false;
    boolean TdFlag1 = false;
    boolean TrFlag2 = false;
    boolean TdFlag3 = false;
    boolean TrFlag3 = false;
    boolean TdFlag4 = false;
    boolean TrFlag4 = false;

    String td_cnt1 = null;
    boolean conditionFieldsetFlag = false;

    // A top-level group with model fieldsets is drawn as a field_box div with an h4 caption,
    // unless useHeaderAppendButton() is true. The closing </div> near the end tests the same three
    // conditions.
    if (this.useFieldSetFlagInModel && nestlevel == 0) {
      //fieldset境界線を出力する
      if (!useHeaderAppendButton()) {
        if (tplman == null) {
          sb.append("<div class=\"field_box\">");
        }


        // The caption is an fmt:message on the label's resource key. In template mode it is
        // registered under rkey.label instead of being written.
        if (label != null && !StringUtil.isWhitespace(label)) {
          String rkey = this.createResourceKey(label);
          JFCAppResourceGenerator.put(rkey, label);
          if (tplman == null) {
            sb.append("<h4 class=\"field_box_label\">");
          }
          StringBuilder sb0 = new StringBuilder();
          sb0.append("<fmt:message key=\"");
          sb0.append(rkey);
          sb0.append("\"/>");
          if (tplman == null) {
            insertWagbyBlockTag(rkey+".label", sb0);
            sb.append(sb0.toString());
          } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(rkey+".label", sb0.toString());
          }
          if (tplman == null) {
            sb.append("</h4>");
          }
        }
      }
    } else {

      // ThFlag1 records that the group has a visible label, which makes the td_cnt1 branch below
      // apply.
      if (!(label == null || StringUtil.isWhitespace(label))) {
        if (tplman == null) {
        }
        ThFlag1 = true;
      }

      if (label != null && !StringUtil.isWhitespace(label)) {
        String rkey = this.createResourceKey(label);
        JFCAppResourceGenerator.put(rkey, label);

        StringBuilder sb0 = new StringBuilder();

        // On the condition screen the label sits in a <label>, followed by an opening <fieldset>
        // that the end of this method closes when conditionFieldsetFlag is set.
        if (this instanceof MobileJspBodyGenerator_condition) {
          sb0.append("<label><fmt:message key=\"").append(rkey).append("\"/>").append("</label>");
          sb0.append("<fieldset>");
          conditionFieldsetFlag = true;
        }

        // Adds the label-position texts of the group's first direct Displayitem child, if there is
        // one.
        gStartElement_addText(sb0, ditemg, null);

        if (tplman == null) {
          insertWagbyBlockTag(rkey+".label", sb0, true);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(rkey+".label", sb0.toString());
        }
      }

      Map<String, Object> _attrMap = new LinkedHashMap<String, Object>(attrMap);
      if (tplman == null) {
        // For a multi-row display, emits a c:choose that sets fvalueClass to display_field_inner
        // on even rows (__position.index % 2 == 0) and to display_field2_inner on odd rows.
        if (displaymodel != null && displaymodel.getMultiple()) {
          sb.append("<c:choose>");
          sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
          sb.append("<c:set var=\"fvalueClass\" value=\"display_field_inner\"/>");
          sb.append("</c:when>");
          sb.append("<c:otherwise>");
          sb.append("<c:set var=\"fvalueClass\" value=\"display_field2_inner\"/>");
          sb.append("</c:otherwise>");
          sb.append("</c:choose>");
          _attrMap.put("valueClass", "${fvalueClass}");
        } else {
          _attrMap.put("valueClass", "display_field_inner");
        }
      }

      // && binds tighter than ||, so this reads (nestlevel == 0 && sepWidthList == null) ||
      // !useTableFlag || nestlevel > 0 || ThFlag1. It is false only for a top-level group with
      // explicit widths, useTable set and no visible label.
      if (nestlevel == 0 && sepWidthList == null || !useTableFlag || nestlevel > 0 || ThFlag1) {
        StringBuilder sb0 = new StringBuilder();
        // td_cnt1 is an empty string here, so appending it, now and between children below, adds
        // no characters.
        td_cnt1 = sb0.toString();

        if (tplman == null) {
          sb.append(td_cnt1);
        }
        TdFlag1 = true;
      } else {
        if (debug) {
          sb.append("<!-- nestlevel:"+nestlevel+", sepWidthList:"+sepWidthList+" -->");
        }
      }
    }


    boolean isOutputTablePattern2 = false;

    if (ditemg.getContent() != null) {
      if (ditemg.getContent().length <= 1) {
        isOutputTablePattern2 = false;
      } else {
        IDisplayitemgroupChoice[] content = ditemg.getContent();
        for (IDisplayitemgroupChoice _ditemgc : content) {
          if (_ditemgc instanceof Displayitemgroup) {
            Displayitemgroup __ditemg = (Displayitemgroup)_ditemgc;
            String _sep = __ditemg.getSeparate();
            if ("0".equals(_sep)) {
              isOutputTablePattern2 = false;
              break;
            }
          } else {
            isOutputTablePattern2 = false;
            break;
          }
        }
      }
    }
    if (!isOutputTablePattern2) {
      if (tplman == null) {
      }
      TrFlag2 = true;
    }


    // 均一割り当て時の幅（%）
    int width = (100/(idgc.length > 0 ? idgc.length : 1));


    // IDgroup属性での横並び出力のためにTR・TD補足判定を変更する
    if (isLineFeedFlag) {
      // In line-feed mode, a group with more than one child sets TrFlag3. Child groups then
      // receive #outputTable true, and #outputTd for child items changes.
      if (TrFlag2) {
        TdFlag3 = true;
      }
      if (idgc.length > 1) {
        TrFlag3 = true;
      }
    } else {
      // Outside line-feed mode, TdFlag3 is set only for a nested group whose single child is an
      // item and which has no explicit widths or does not use tables.
      if (idgc.length == 1) {
        if (sepWidthList == null || !useTableFlag) {
          if (TrFlag2) {
            if (idgc.length > 0) {
              if (nestlevel > 0) {
                if (!(idgc[0] instanceof Displayitemgroup)) {
                  TdFlag3 = true;
                }
              }
            }
          }
        }
      }
    }

    // True when explicit widths apply in table mode. From the first visible child on, TrFlag4 is
    // set, and every later child item receives #outputTd false.
    boolean yokonarabi = (sepWidthList != null && useTableFlag);

    boolean firstTable4 = false;
    for (int i = 0; i < idgc.length; i++) {
      boolean skipTrFlag = false;
      if (idgc[i] instanceof Displayitem) {
        Displayitem _ditem = (Displayitem)idgc[i];

        // Hidden items do not start the width-list layout, so TrFlag4 waits for the first visible
        // child.
        if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
          skipTrFlag = true;
        }
      }

      if (!skipTrFlag) {
        if (yokonarabi) {
          if (firstTable4 ||
              (TrFlag2 && !TdFlag3) ||
              TrFlag3 ||
              (nestlevel > 0 && !TdFlag3)) {
            TdFlag4 = true;
          }
          TrFlag4 = true;
          firstTable4 = true;
        }
      }

      // Links inside a group get the group's attributes merged by createAttrMap. Like top-level
      // links, they are dropped when their output is blank.
      if (idgc[i] instanceof Link) {
        Link _link = (Link)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
        StringBuilder _sb = new StringBuilder();
        gForward(_sb, _link, pmodel, attrMap2);
        String _str = _sb.toString();
        if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
          String _name = _link.getName();
          if (_name == null || _name.length() == 0) {
            _name = _link.getForward();
          }
          if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget()+"."+_name+".link", _sb);
            sb.append(_sb.toString());
          } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget()+"."+_name+".link", _sb.toString());
          }
        }

      } else if (idgc[i] instanceof Displayitemgroup) {
        Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
        // The group's attribute map is the base of the child group's map, which then also carries
        // #outputTable.
        Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);

        // 再帰呼び出し時にtable出力の要否を設定する
        if (TrFlag3) {
          boolean isAllDisplayitemElement = false;
          if (_ditemg.getContent() != null) {
            if (_ditemg.getContent().length <= 1) {
              isAllDisplayitemElement = false;
            } else if ("0".equals(_ditemg.getSeparate())) {
              isAllDisplayitemElement = false;
            } else {
              IDisplayitemgroupChoice[] content = _ditemg.getContent();
              for (IDisplayitemgroupChoice _ditemgc : content) {
                if (_ditemgc instanceof Displayitem) {
                } else {
                  isAllDisplayitemElement = false;
                  break;
                }
              }
            }
          }
          if (isAllDisplayitemElement) {
            attrMap2.put("#outputTable", Boolean.FALSE);
          } else {
            attrMap2.put("#outputTable", Boolean.TRUE);
          }
        } else {
          // Without TrFlag3, child groups are always told not to output a table.
          attrMap2.put("#outputTable", Boolean.FALSE);
        }

        if (debug) {
          sb.append("<!-- begin recursive call -->");
        }
        StringBuilder sb0 = new StringBuilder();
        boolean needsHiddenCheck = false;
        // Recurses one level deeper. The child's conditions are added to this group's list even
        // when no guard is written here, so they also reach the guard in gBody.
        List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, sb0,
                                                             pmodel, attrMap2,
                                                             nestlevel+1);
        if (hiddenList0.size() > 0) {
          hiddenList.addAll(hiddenList0);
          // Same guard pattern as in gBody: only a child group for which isAllHiddenType holds is
          // wrapped, with its conditions joined by " || ".
          if (AppSchemaUtil.isAllHiddenType(_ditemg, pmodel)) {
            // グループ内のすべてが非表示の場合のみ
            // 出力時の判定を行う
            sb.append("<c:if test=\"${");
            for (int v = 0; v < hiddenList0.size(); v++) {
              sb.append(hiddenList0.get(v));
              if (v < hiddenList0.size() - 1) {
                sb.append(" || ");
              }
            }
            sb.append("}\">");

            needsHiddenCheck = true;
          }

        }
        // Nested output is appended in both modes here, whereas gBody drops its buffer in template
        // mode.
        sb.append(sb0.toString());
        if (needsHiddenCheck) {
          // グループ内のすべてが非表示の場合のみ
          // 出力時の判定で囲む
          sb.append("</c:if>");
        }

        if (debug) {
          sb.append("<!-- end recursive call -->");
        }
      } else if (idgc[i] instanceof Displayitem) {
        Displayitem ditem = (Displayitem)idgc[i];

        // Each child item's map starts from the group's attributes, and the #-prefixed layout keys
        // are then added for gBody_Displayitem to read.
        Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
        // 指定幅セット
        Boolean b = (Boolean)attrMap2.get("autoalignment");
        // Width precedence: autoalignment gives every item the share 100 / child count by integer
        // division, so 3 children give 33%; otherwise entry i of the explicit list; otherwise any
        // inherited width is removed. i counts all children, so "40%,60%" gives index 1 60% and
        // index 2 none.
        if (b != null && b) {
          // 均一割り当て指定の場合
          attrMap2.put("width", (width)+"%");
        } else if (sepWidthList != null && i < sepWidthList.size()) {
          // 個別指定値
          attrMap2.put("width", sepWidthList.get(i));
        } else {
          attrMap2.remove("width");
        }

        // A null separate also counts as non-empty, because only the exact empty string turns
        // #innerTable off.
        if (hasInnerTableFlag && !"".equals(separate)) {
          attrMap2.put("#innerTable", Boolean.TRUE);
        } else {
          attrMap2.put("#innerTable", Boolean.FALSE);
        }
        if (useTableFlag) {
          attrMap2.put("#useTable", Boolean.TRUE);
        } else {
          attrMap2.put("#useTable", Boolean.FALSE);
        }

        // IDgroup属性での横並び出力のためにtd属性を変更する
        if (TrFlag3 && !TdFlag4 || TrFlag4) {
          // Reads as (TrFlag3 && !TdFlag4) || TrFlag4. Items get #outputTd false in line-feed mode
          // while no width-list flag is set, and always once width-list layout has started.
          attrMap2.put("#outputTd", Boolean.FALSE);
        } else {
          attrMap2.put("#outputTd", Boolean.TRUE);
        }
        // Passes the largest child-group width count down, or null when no child group declared
        // widths.
        if (maxSepWidth > 0) {
          attrMap2.put("#sepWidth", maxSepWidth);
        } else {
          attrMap2.put("#sepWidth", null);
        }

        StringBuilder sb0 = new StringBuilder();
        // isChildFlag true marks the item as part of a group. Its hidden condition joins this
        // group's list.
        hiddenList.addAll(gBody_Displayitem(ditem, sb0, pmodel, attrMap2,
                                            true));

        sb.append(sb0.toString());
      } else if (idgc[i] instanceof Displaytext) {
        Displaytext dtext = (Displaytext)idgc[i];
        // Texts placed before or after the links are skipped inside groups too.
        if (!"beforeLink".equals(dtext.getPosition()) &&
            !"afterLink".equals(dtext.getPosition())) {
          // Texts get the same width precedence as items. Images below receive only the merged
          // attributes.
          Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
          // 指定幅セット
          Boolean b = (Boolean)attrMap2.get("autoalignment");
          if (b != null && b) {
            // 均一割り当て指定の場合
            attrMap2.put("width", (width)+"%");
          } else if (sepWidthList != null && i < sepWidthList.size()) {
            // 個別指定値
            attrMap2.put("width", sepWidthList.get(i));
          } else {
            attrMap2.remove("width");
          }
          gBody_Displaytext(dtext, sb, attrMap2);
        }
      } else if (idgc[i] instanceof Displayimage) {
        Displayimage dimage = (Displayimage)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
        gBody_Displayimage(dimage, sb, attrMap2);
      }

      // 行属性が非指定の場合はtd要素を追加する
      if (i < idgc.length - 1) {
        // IDgroup定義が文字列並びの場合のみ、ContinueのTable要素を生成する
        if (!TrFlag4) {
          // Applies only with explicit widths in table mode and before width-list layout begins.
          // td_cnt1 is empty, so nothing visible is added.
          if (sepWidthList != null && useTableFlag) {
            if (tplman == null) {
              if (TdFlag1) {
                sb.append(td_cnt1);
              }
            }
          }
        }
      }
    }



    // addTableRowInTrFlag2 is an overridable hook called with the group's attributes. It writes
    // nothing in this class.
    if (TrFlag2) {
      // TrFlag2によるtr閉じ指定
      addTableRowInTrFlag2(sb, attrMap);
    }

    // The closing tags mirror the openings: field_box for a top-level model-fieldset group without
    // the header append button, or the condition screen's fieldset when its label was printed.
    if (tplman == null) {
      if (this.useFieldSetFlagInModel && !useHeaderAppendButton() && nestlevel == 0) {

        // field_box を閉じる
        sb.append("</div>");
      } else if (this instanceof MobileJspBodyGenerator_condition && conditionFieldsetFlag) {
        // fieldset を閉じる
        sb.append("</fieldset>");
      }
    }

    if (debug) {
      sb.append("<!-- ditemg -->");
    }

    return hiddenList;
  }

  /**
   * Hook called once per group after its children. It is empty here.
   */
  protected void addTableRowInTrFlag2(StringBuilder sb, Map<String, Object> attrMap) {
  }

  /**
   * ModelitemについてHTMLの生成を行う。Displayitemが表す表示情報について処理を行う。
   * @param   ditem     Diplayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @return  非表示要素のリスト
   */
  protected List<String> gBody_Displayitem(Displayitem ditem,
                                           StringBuilder sb, Model pmodel,
                                           Map<String, Object> attrMap) {

    // isChildFlag defaults to false, which means an item outside any group.
    return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
  }


  /**
   * ModelitemについてHTMLの生成を行う。Displayitemが表す表示情報について処理を行う。
   * @param   ditem     Diplayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @return  非表示要素のリスト
   */
  protected List<String> gBody_Displayitem(Displayitem ditem,
                                           StringBuilder sb, Model pmodel,
                                           Map<String, Object> attrMap,
                                           boolean isChildFlag) {

    // Holds at most one condition, this item's own, added only when its presentation item has a
    // hidden control.
    List<String> hiddenList = new ArrayList<String>();
    boolean TdFlag6 = false;
    boolean TrFlag6 = false;

    // 非表示項目のリストを返すのみで終了する
    if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
      // A hidden display item goes to the inherited hiddenlist and gets an empty list back, so it
      // adds no condition to any guard.
      hiddenlist.add(ditem);
      return hiddenList;
    }

    if (debug) {
      sb.append("<!-- begin displayitem "+ditem.getName()+" -->");
    }

    String name = ditem.getName();

    IModelChoice[] pimc = pmodel.getContent();

    Modelitem ptarget = null;
    // Takes the first presentation item whose name equals the display item's. It stays null when
    // none matches; gModelitem then logs an error and writes no label or fieldset.
    for (int i = 0; i < pimc.length; i++) {
      if (pimc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem)pimc[i];
        if (mitem.getName().equals(name)) {
          ptarget = mitem;
          break;
        }
      }
    }

    // Same permission wrapper as in gBody: the before part opens the item's output and the after
    // part closes it last.
    JspComponent_ifLogon jcl =
      new JspComponent_ifLogon(ditem.getPrincipals(),
                               ditem.getPermname(),
                               ditem.getPermclass(),
                               ditem.getPermactions(), ditem.getLabel(),
                               this.idref, this);
    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");

    if (jcl_src0 != null && jcl_src0.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src0);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget()+"."+
                            name+".pre_iflogon", _sb0);
        sb.append(_sb0.toString());
      } else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget()+"." +
                          name+".pre_iflogon", _sb0.toString());
      }
    }

    boolean isHiddenFlag = false;


    if (ptarget != null) {
      Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);
      if (control != null) {
        // Same preconditions as in gBody: the presentation model's idref must resolve to a Model,
        // and the related store item is dereferenced without a null check.
        Model smodel = (Model)pmodel.getIdrefAsIRNode();
        Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), AppSchemaUtil.getModelitem(name, smodel));
        boolean isMultiple = sitem.getMultiple();
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        boolean isRelation = (relation != null);
        boolean isDualinput = false;
        if ("combo".equals(sitem.getDualinputmethod())) {
          isDualinput = true;
        }

        // Unlike gBody, a name with a child part is addressed through getParentName and
        // createSelectName rather than the parent and child parts of the name string.
        StringBuilder sb0 = new StringBuilder();

        if (!AppSchemaUtil.hasChildPart(name)) {
          sb0.append(convertELId(getMatchTarget())+".");
          sb0.append(convertELProperty(name));
        } else {
          sb0.append(convertELId(getParentName(ditem))).append(".");
          sb0.append(convertELProperty(createSelectName(ditem, null)));
        }
        // Collection-like values get fn:length( inserted at position 0 and ") > 0" appended.
        // Scalar values get " != null".
        if (isMultiple || isRelation || isDualinput) {
          sb0.insert(0, "fn:length(");
          sb0.append(") > 0");
        } else {
          sb0.append(" != null");
        }

        // The bare expression goes into the returned list before the c:if wrapping is added, so
        // callers receive it without ${ } and can join several with ||.
        if (sb0.length() > 0) {
          hiddenList.add(sb0.toString());
          sb0.insert(0, "<c:if test=\"${");
          sb0.append("}\">");
        }

        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget()+"."+name+".pre_control", sb0);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget()+"."+name+".pre_control", sb0.toString());
        }

        isHiddenFlag = true;
      }
    }

    if (ditem.getHideIfReadonly()) {
      StringBuilder sb0 = new StringBuilder();

      sb0.append("<c:if test=\"${");
      if (!AppSchemaUtil.hasChildPart(name)) {
        sb0.append(convertELId(getMatchTarget())+".");
        sb0.append(convertELProperty(name));
      } else {
        sb0.append(convertELId(getParentName(ditem))).append(".");
        sb0.append(convertELProperty(createSelectName(ditem, null)));
      }
      sb0.append("[0].controlType != 'readonly'}\">");

      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget()+"."+name+".pre_control", sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget()+"." +
                          name+".pre_control", sb0.toString());
      }
    }

    // These layout attributes come from gBody_Displayitemgroup. The extra div appears only when
    // #innerTable (default true) and #useTable (default false) are both true.
    boolean hasInnerTableFlag = true;
    Boolean _b = (Boolean)attrMap.get("#innerTable");
    if (_b != null) {
      hasInnerTableFlag = _b;
    }
    int sepWidthSize = 0;
    Integer _i = (Integer)attrMap.get("#sepWidth");
    if (_i != null) {
      sepWidthSize = _i;
    }
    boolean alreadyOutputTdFlag = false;
    Boolean _b1 = (Boolean)attrMap.get("#outputTd");
    if (_b1 != null) {
      alreadyOutputTdFlag = _b1;
    }
    boolean useTableFlag = false;
    Boolean _b2 = (Boolean)attrMap.get("#useTable");
    if (_b2 != null) {
      useTableFlag = _b2;
    }

    if (hasInnerTableFlag && useTableFlag) {

      sb.append("<div>");
      TrFlag6 = true;
    }


    // The flag is true only for the duration of this gModelitem call.
    useNBSPFlag = true;
    gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
    useNBSPFlag = false;

    // TrFlag6によるテーブル閉じる
    if (tplman == null) {
      // Closes the fieldset that gStartElement opens, which happens only when ptarget was found,
      // then the div opened above.
      if (ptarget != null) {
        sb.append("</fieldset>");
      }
      if (TrFlag6 && useTableFlag) {
        sb.append("</div>");
      }
    }

    if (debug) {
      sb.append("<!-- end displayitem "+ditem.getName()+" -->");
    }

    // The closing part of the guards comes after the item body and before the permission guard's
    // closing part.
    if (isHiddenFlag || ditem.getHideIfReadonly()) {
      StringBuilder sb0 = new StringBuilder();
      sb0.append("</c:if>");

      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget()+"."+name+".post_control", sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget()+"." +
                          name+".post_control", sb0.toString());
      }

    }

    if (jcl_src1 != null && jcl_src1.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src1);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget()+"."+
                            name+".post_iflogon", _sb0);
        sb.append(_sb0.toString());
      } else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget()+"." +
                          name+".post_iflogon", _sb0.toString());
      }
    }


    return hiddenList;
  }


  /**
   * Displaytextを出力する
   * @param   dtext     Displaytext
   * @param   sb        StringBuilder
   * @param   attrMap   属性マップ
   */
  protected void gBody_Displaytext(Displaytext dtext,
                                   StringBuilder sb,
                                   Map<String, Object> attrMap) {
    gBody_Displaytext(dtext, sb, attrMap, false);
  }

  /**
   * Displaytextを出力する
   * @param   dtext     Displaytext
   * @param   sb        StringBuilder
   * @param   attrMap   属性マップ
   * @param   containerFlag  項目内に出力する場合はtrue
   */
  protected void gBody_Displaytext(Displaytext dtext,
                                   StringBuilder sb,
                                   Map<String, Object> attrMap,
                                   boolean containerFlag) {

    // The resource key is derived from the text content. Raw content is neither registered nor
    // wrapped; it is written verbatim, and only in direct mode.
    String cnt = dtext.getContent();
    String rkey = this.createResourceKey(cnt);
    if (!dtext.getRawContent()) {
      JFCAppResourceGenerator.put(rkey, cnt);
    }

    if (dtext.getRawContent()) {
      if (tplman == null) {
        sb.append(cnt);
      }
      return;
    }

    if (tplman == null) {
      String _width = null;

      // The caller's map is modified: valueClass and align=left are added when absent, so a map
      // reused after this call keeps them.
      if (attrMap != null) {
        _width = (String)attrMap.get("width");

        // For a multi-row display, a c:choose sets valueClass to display_field_noalign on even
        // rows and display_field2_noalign on odd rows, and the map points at ${valueClass}.
        if (!attrMap.keySet().contains("valueClass")) {
          if (displaymodel != null && displaymodel.getMultiple()) {
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
            sb.append("<c:set var=\"valueClass\" value=\"display_field_noalign\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"valueClass\" value=\"display_field2_noalign\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
            attrMap.put("valueClass", "${valueClass}");
          } else {
            attrMap.put("valueClass", "display_field_noalign");
          }
        }
        if (!attrMap.keySet().contains("align")) {
          attrMap.put("align", "left");
        }
      }

      sb.append("<span");
      // Width is dropped for texts written inside an item (containerFlag true), such as the
      // field-position texts from gModelitem.
      if (_width != null && _width.length() > 0) {
        if (!containerFlag) {
          sb.append(this.gAttrTag("width", _width));
        }
      }

      String _style = dtext.getStyle();
      if (StringUtils.isNotBlank(_style)) {
        // A style wrapped in double quotes is unwrapped, so "\"color:red\"" becomes color:red.
        // Anything after the second quote is dropped.
        if (StringUtils.startsWith(_style, "\"")) {
          _style = StringUtils.substringAfter(_style, "\"");
          _style = StringUtils.substringBefore(_style, "\"");
        }
        sb.append(this.gAttrTag("style", _style));
      }

      // Only these four keys are copied from the map onto the span.
      String[] attrs = {"valueClass", "align", "valign", "colspan"};
      gExpandAttrMap(attrMap, attrs, sb);
      sb.append(">");
    }
    // The message element is the template piece, keyed rkey.label in both modes.
    StringBuilder sb1 = new StringBuilder();
    sb1.append("<fmt:message key=\"");
    sb1.append(rkey);
    sb1.append("\"/>");
    if (tplman == null) {
      insertWagbyBlockTag(rkey+".label", sb1, true);
      sb.append(sb1.toString());
    } else {
      insertWagbyCommentInTemplate(sb1);
      tplman.addContent(rkey+".label", sb1.toString());
    }
    if (tplman == null) {
      sb.append("</span>");
    }
  }

  protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
                                    Map<String, Object> attrMap) {
    // containerFlag defaults to false for images outside an item.
    gBody_Displayimage(dimage, sb, attrMap, false);
  }

  /**
   * 画像要素をHTMLに出力する。
   */
  protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
                                    Map<String, Object> attrMap,
                                    boolean containerFlag) {
    // Template mode writes no image. containerFlag does not change the output.
    if (tplman != null) {
      return;
    }

    sb.append("<img");
    String[] attrs = {"src", "alt", "width", "height", "vspace",
                     "hspace"};
    // Only these six attributes are copied from the map onto the img tag.
    gExpandAttrMap(attrMap, attrs, sb, false);
    sb.append("/>");
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
    // Every shorter gModelitem form fills in null for attrMap and id and false for isChildFlag,
    // and ends in the eight-argument version. A null attrMap fails there if the item has a percent
    // labelwidth but no width.
    gModelitem(sb, ditem, pmodel, null, null, false);
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
                            Map<String, Object> attrMap) {
    gModelitem(sb, ditem, pmodel, attrMap, null, false);
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @param   id        this.matchTarget
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
                            Map<String, Object> attrMap, String id) {
    gModelitem(sb, ditem, pmodel, attrMap, id, false);
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
                            Map<String, Object> attrMap,
                            boolean isChildFlag) {
    gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @param   id        this.matchTarget
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
                            Map<String, Object> attrMap, String id,
                            boolean isChildFlag) {
    String name = ditem.getName();

    IModelChoice[] pimc = pmodel.getContent();

    // The same first-match lookup by name as in gBody_Displayitem. A miss leaves ptarget null, and
    // the next overload logs an error.
    Modelitem ptarget = null;
    for (int i = 0; i < pimc.length; i++) {
      if (pimc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem)pimc[i];
        if (mitem.getName().equals(name)) {
          ptarget = mitem;
          break;
        }
      }
    }
    gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   ptarget   プレゼンテーションモデル要素。
   * ただし、フィールド不定のストア要素参照の場合は、それが参照するストア要素
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem,
                            Modelitem ptarget, Model pmodel,
                            Map<String, Object> attrMap, String id,
                            boolean isChildFlag) {
    // starget is passed as null, so the final version looks the store item up itself.
    gModelitem(sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
  }

  /**
   * モデル要素をHTMLに出力する。
   * @param   ditem     Displayitem
   * @param   ptarget   プレゼンテーションモデル要素。
   * ただし、フィールド不定のストア要素参照の場合は、それが参照するストア要素
   * @param   starget   ストア要素
   * @param   sb        StringBuilder
   * @param   pmodel    プレゼンテーションモデル
   * @param   attrMap   属性マップ
   * @param   id        this.matchTarget
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem,
                            Modelitem ptarget, Modelitem starget,
                            Model pmodel, Map<String, Object> attrMap,
                            String id, boolean isChildFlag) {

    boolean isFinishElement = false;

    String name = ditem.getName();

    // Without a presentation item nothing is written, not even the label or fieldset, after an
    // error naming the action, item and model.
    if (ptarget == null) {
      Object[] o = {action.getId(), name, pmodel.getId()};
      logger.error(rman.getValue("value.null.displayitem.pmodel", o));
      return;
    }

    // Texts with position field or multifield, and images with position field, are collected now
    // and written after the value.
    Displaytext[] dtexts = null;

    List<Displaytext> _l = new ArrayList<Displaytext>();

    IDisplayitemChoice[] idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displaytext) {
          Displaytext dtext = (Displaytext)idic[i];
          if ("field".equals(dtext.getPosition()) ||
              "multifield".equals(dtext.getPosition())) {
            _l.add(dtext);
          }
        }
      }
    }

    dtexts = _l.toArray(new Displaytext[0]);

    Displayimage[] dimages = null;
    List<Displayimage> _l2 = new ArrayList<Displayimage>();
    idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displayimage) {
          Displayimage dimage = (Displayimage)idic[i];
          if ("field".equals(dimage.getPosition())) {
            _l2.add(dimage);
          }
        }
      }
    }
    dimages = _l2.toArray(new Displayimage[0]);

    // ラベル幅と項目幅（%指定）
    int _labelwidth = 0;
    // Only percent values count: "30%" parses to 30, while values without % leave 0.
    int _width = 0;
    String __labelwidth = ditem.getLabelwidth();
    if (__labelwidth != null && __labelwidth.length() > 0 && __labelwidth.endsWith("%")) {
      __labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
      _labelwidth = StringUtil.intValue(__labelwidth);
    }
    String __width = ditem.getWidth();
    if (__width != null && __width.length() > 0 && __width.endsWith("%")) {
      __width = __width.substring(0, __width.length() - 1);
      _width = StringUtil.intValue(__width);
    }
    // With a label width but no item width, the rest is split among the field texts: labelwidth
    // 30% with 2 texts gives (100-30)/2 = 35%, with none 70%. The result is written into attrMap,
    // so the caller's map must be non-null here.
    if (_labelwidth > 0 && _width == 0) {
      // 項目幅未指定の場合はラベル幅の残りを割り当てる
      if (dtexts != null && dtexts.length > 0) {
        _width = (100 - _labelwidth) / dtexts.length;
      } else {
        _width = 100 - _labelwidth;
      }
      attrMap.put("width", Integer.toString(_width) + "%");
    }

    // The store item is looked up by the display item's name in the model that the presentation
    // model's idref points to. smodel is set only when starget was not passed in.
    Model smodel = null;
    if (starget == null) {
      IRNode node = pmodel.getIdrefAsIRNode();
      if (node != null && node instanceof Model) {
        smodel = (Model)node;
        starget = AppSchemaUtil.getModelitem(name, smodel);
      }
    }

    // Writes the label and the opening <fieldset>. The return value says whether gFinishElement
    // should run, which is false for range-begin items.
    isFinishElement =
    this.gStartElement(sb, ditem, ptarget, starget, id, attrMap);

    // 出力不可（自動出力）のチェック
    boolean warningFlag = false;

    // Without a store item, an error is logged and a placeholder comment written, unless the
    // presentation item is standalone or some presentation item's Same child names it. The inner
    // break leaves only the Same loop, but a cleared flag stays cleared.
    if (starget == null) {
      warningFlag = true;
      // 自動出力を行うかを確認する
      IModelChoice[] _imc = pmodel.getContent();
      if (_imc != null) {
        for (int j = 0; j < _imc.length; j++) {
          if (_imc[j] instanceof Modelitem) {
            Modelitem __mitem = (Modelitem)_imc[j];
            if (ptarget.getName().equals(__mitem.getName())) {
              if (__mitem.getStandalone()) {
                warningFlag = false;
                break;
              }
            }
            IModelitemChoice[] _imic = __mitem.getContent();
            if (_imic != null) {
              for (int k = 0; k < _imic.length; k++) {
                if (_imic[k] instanceof Same) {
                  Same _same = (Same)_imic[k];
                  if (_same.getContent().equals(ptarget.getName())) {
                    warningFlag = false;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }

    // type is null when there is no store item. No ref type then matches, and the plain gValueOf
    // path runs.
    String type = null;
    if (starget != null) {
      type = starget.getType();
    }

    // storeref要素またはmasterref要素の場合は、そのリレーションを処理する
    Relation relation = null;

    // For storeref, the referenced item's type replaces the own type and its relation is used. For
    // masterref, the own type is kept and the own relation is read.
    if ("storeref".equals(type)) {


      Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), starget);
      type = _mitem.getType();
      relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
    } else if ("masterref".equals(type)) {
      // The relation decides the rendering through getRelationType below.
      relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
    }

    // 要素の値を出力する
    if (warningFlag) {
      // 自動出力対象外の場合
      Object[] o = {action.getId(), pmodel.getId(),
        pmodel.getIdref(),
        name};
      // The placeholder comment is written only in direct mode. The error is logged in both modes.
      logger.error(rman.getValue("value.null.show.starget", o));
      if (tplman == null) {
        sb.append("<%-- No proper element is found. --%>");
      }
    } else if (starget != null && "combo".equals(starget.getDualinputmethod())) {
      // Combo dual-input items get the dual-input display only when the store model's type is
      // "store". Otherwise they take the plain value path.
      if ("store".equals(smodel.getType())) {
        gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
      } else {
        gValueOf(sb, ditem, starget, ptarget, id);
      }
    } else if (starget != null && ("masterref".equals(type) || "storeref".equals(type))) {
      // リレーション指定がある場合
      String rel_type = getRelationType(ditem, relation);
      // リレーションの種別毎に処理する
      if ("combo".equals(rel_type)) {
        // Relation types: combo → combo text; check or checkbox → check list; radio → radio list
        // or, with displaynotcheckeditem on this show type, a check list with radio images; search
        // → combo on show actions, search otherwise; anything else → plain value.
        gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
      } else if ("check".equals(rel_type) || "checkbox".equals(rel_type)) {
        gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
      } else if ("radio".equals(rel_type)) {
        if (relation.getDisplaynotcheckeditem() &&
            "show".equals(getActionType())) {
          gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag, new ImageContainer() {
            String getYesImage() {
              return "img/radio_Y.gif";
            }
            String getNoImage() {
              return "img/radio_N.gif";
            }
          });
        } else {
          gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
        }
      } else if ("search".equals(rel_type)) {
        if (action != null && "show".equals(action.getType())) {
          // show画面では、文字列表示とリンクを出力するgValueOf_comboを呼び出す
          gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
        } else {
          gValueOf_search(sb, ditem, starget, ptarget, id, isChildFlag);
        }
      } else {
        gValueOf(sb, ditem, starget, ptarget, id);
      }
    } else {
      gValueOf(sb, ditem, starget, ptarget, id);
    }


    // The no-selection markup from the delegate is appended in every branch, including the warning
    // branch.
    sb.append(gNoselectionCheckbox(ditem,pmodel));

    // Field texts are written with containerFlag true, so their own width attribute is dropped.
    if (dtexts != null && dtexts.length > 0) {
      for (int i = 0; i < dtexts.length; i++) {
        gBody_Displaytext(dtexts[i], sb, createAttrMap(dtexts[i]), true);
      }
    }

    if (dimages != null && dimages.length > 0) {
      for (int i = 0; i < dimages.length; i++) {
        gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]), true);
      }
    }

    // 終了タグの出力
    if (isFinishElement) {
      // Skipped when gStartElement returned false, that is, for a range-begin item.
      gFinishElement(sb, attrMap);
    }
  }

  /**
   * リンクを生成する
   * @param   link      Link
   * @param   sb      StringBuilder
   */
  protected void gForward(StringBuilder sb, Link link) {
    // The short link overloads default to a table cell and a form tag, with no presentation model
    // and no id.
    gForward(sb, link, null, null, true, true, null);
  }

  /**
   * リンクを生成する
   * @param   link      Link
   * @param   attrMap   属性マップ
   * @param   sb      StringBuilder
   */
  protected void gForward(StringBuilder sb, Link link, Map<String, Object> attrMap) {
    gForward(sb, link, null, attrMap, true, true, null);
  }

  /**
   * リンクを生成する
   * @param   link      Link
   * @param   pmodel      プレゼンテーションモデル
   * @param   sb      StringBuilder
   */
  protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap) {
    gForward(sb, link, pmodel, attrMap, true, true, null);
  }

  /**
   * リンクを生成する
   * @param   link      Link
   * @param   pmodel      プレゼンテーションモデル
   * @param   sb      StringBuilder
   */
  protected void gForward(StringBuilder sb, Link link, Model pmodel,
                          Map<String, Object> attrMap,
                          boolean isContainTdFlag) {
    gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
  }

  /**
   * リンクを生成する
   * @param   link      Link
   * @param   pmodel      プレゼンテーションモデル
   * @param   sb      StringBuilder
   */
  protected void gForward(StringBuilder sb, Link link, Model pmodel,
                          Map<String, Object> attrMap,
                          boolean isContainTdFlag,
                          boolean useFormTag) {
    gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
  }

  /**
   * リンクを生成する
   * @param   link      Link
   * @param   pmodel      プレゼンテーションモデル
   * @param   sb      StringBuilder
   * @param   attrMap   属性マップ
   * @param   id        this.matchTarget
   */
  protected void gForward(StringBuilder sb, Link link, Model pmodel,
                          Map<String, Object> attrMap,
                          boolean isContainTdFlag,
                          boolean useFormTag,
                          String id) {

    // The marker is written before any check, so in direct mode even a null link leaves it.
    if (tplman == null) {
      sb.append(this.comment("gForward"));
    }

    if (link == null) {
      return;
    }

    // アクション名
    String _action = link.getAction();
    // A link without an action writes nothing beyond the marker.
    if (_action == null || _action.length() == 0) {
      return;
    }

    // Primary Keyを取得する
    PrimaryKey[] pkeys = getPrimaryKeys(pmodel);

    // Links need the presentation model's primary keys. Without them an error is logged and
    // nothing more is written.
    if (pkeys == null || pkeys.length == 0) {
      Object[] o = {action.getId(), link.getAction(), pmodel.getIdref()};
      logger.error(rman.getValue("value.null.link.pkey", o));
      return;
    }

    // メソッド名を生成する
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

    // PrimaryKey対応Modelitemを保持するリスト
    List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

    // Dispatch by link type. Button links are built in this class; anchor and click links are
    // built by the delegate. onlyOne links and other types produce no link markup.
    if ("button".equals(link.getType()) && !link.getOnlyOne()) {
      gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList,
                      pmodel, isContainTdFlag, useFormTag, id);
    } else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {
      jspBodyGeneratorShow.gForward_anchor(sb, link, attrMap, pkeys, pkey_name,
                           mitemList, pmodel, isContainTdFlag, id);
    } else if ("click".equals(link.getType()) && !link.getOnlyOne()) {
      jspBodyGeneratorShow.gForward_click(sb, link, attrMap, pkeys, pkey_name,
                          mitemList, pmodel, useFormTag, id);
    }
  }

  /**
   * Primary key要素を返す
   * @param pmodel  プレゼンテーションモデル
   */
  protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
    // Primary-key lookup, the matching model items, the form tag, the send-action name and the key
    // expressions all come from the delegate.
    return jspBodyGeneratorShow.getPrimaryKeys(pmodel);
  }

  /**
   * Primary key対応Modelitemを返す
   * @param pmodel  プレゼンテーションモデル
   * @param pkeys   primary key
   */
  protected List<Modelitem> getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
    return jspBodyGeneratorShow.getPrimaryKeyModelitem(pmodel, pkeys);
  }

  /**
   * リンクボタン用form開始タグを生成する
   * @param link      Link
   * @param formName  form属性値
   * @param useFormTag  Form要素を使用する場合はtrue
   * @return form開始タグ
   */
  protected String gButtonFormBegin(Link link, String formName, boolean useFormTag) {
    return jspBodyGeneratorShow.gButtonFormBegin(link, formName, useFormTag);
  }


  /**
   * リンクを生成する（button）
   * @param   sb      StringBuilder
   * @param   link      Link要素
   * @param   pmodel      プレゼンテーションモデル
   */
  protected void gForward_button(StringBuilder sb, Link link,
                                 Map<String, Object> attrMap,
                                 PrimaryKey[] pkeys,
                                 String pkey_name,
                                 List<Modelitem> mitemList,
                                 Model pmodel,
                                 boolean isContainTdFlag,
                                 boolean useFormTag,
                                 String id) {

    if (tplman == null) {
      sb.append(this.comment("gForward_button"));
    }
    if (id == null) {
      id = getMatchTarget();
    }

    String jcl_src0 = null;
    String jcl_src1 = null;

    // Work-state list models show the button only when item.showurl is non-empty. Other models use
    // the permission guard built from the link's principals.
    if (isWorkstateLpModel(pmodel)) {
      jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
      jcl_src1 = "</c:if>";
    } else {
      JspComponent_ifLogon jcl =
        new JspComponent_ifLogon(link.getPrincipals(),
                                 link.getPermname(),
                                 link.getPermclass(),
                                 link.getPermactions(), link.getLabel(),
                                 this.idref, this);
      jcl_src0 = jcl.getBeforePart("");
      jcl_src1 = jcl.getAfterPart("");
    }

    // forward属性を使う
    String forward = link.getForward();

    // Action "delete" becomes action_delete. getSendActionName then builds the full send-action
    // name from it and the primary keys.
    String action_name = "action_"+link.getAction();

    String label = link.getLabel();

    // delete系で確認メッセージ未指定の場合は共通のメッセージキーを使う
    String confirm = link.getConfirm();
    String rkey_confirm = null;
    // Delete-type forwards without a confirm message use the shared key __jfc_common.confirm.
    // Otherwise a key derived from the action and confirm text is registered, even when the
    // confirm text is empty.
    if (forward != null && forward.startsWith("delete") &&
        (confirm == null || confirm.length() == 0)) {
      rkey_confirm = "__jfc_common.confirm";
    }
    if (rkey_confirm == null) {
      rkey_confirm = this.createResourceKey(link.getAction(), confirm);
      JFCAppResourceGenerator.put(rkey_confirm, confirm);
    }

    if (tplman == null) {
      if (isContainTdFlag) {
        sb.append("<td ");
      }
      // Hidden links get display:none. Visible ones are centred with a width of 1%.
      if (!link.getVisible()) {
        sb.append("style=\"display:none\"");
      } else {
        sb.append("style=\"text-align:center;vertical-align:middle;width:1%;\"");
      }

      // #multiColumnList holds the rows one record spans. More than one row becomes a rowspan, so
      // 3 rows give rowspan="3". attrMap must be non-null here.
      List<List<IDisplaymodelChoice>> multiColumnList_ =
        (List<List<IDisplaymodelChoice>>)attrMap.get("#multiColumnList");

      if (multiColumnList_ != null) {
        int rowspan_ = multiColumnList_.size();
        if (rowspan_ > 1) {
          sb.append(" rowspan=\""+rowspan_+"\"");
        }
      }
      sb.append(">");

    }

    if (StringUtils.isNotBlank(jcl_src0)) {
      sb.append(jcl_src0);
    }

    // The send-action name is reused as the form name, as the button name after "btn_", and as the
    // SENDACTION field name set by the click handler.
    StringBuilder nsb = getSendActionName(pmodel,
                                          action_name,
                                          pkeys,
                                          pkey_name, mitemList, id);

    String _forward = forward;

    sb.append(this.gButtonFormBegin(link, nsb.toString(), useFormTag));

    // showcondition, enableconditionのチェック
    String enablecondition = link.getEnablecondition();
    // With a show condition, everything from here to its closing </c:if> is emitted only when the
    // placeholder expression from JspGenerator holds.
    String showcondition = link.getShowcondition();

    // 表示制御
    if (JspGenerator.needsCheckCondiiton(showcondition)) {
      String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, presentation);
      sb.append("<c:if test=\"").append(expr).append("\">").append(CR);
    }

    if (JspGenerator.needsCheckCondiiton(enablecondition)) {
      String expr = JspGenerator.parsePlaceHolder4EnableButtonControl(link, pmodel, presentation);
      sb.append("<c:choose>").append(CR);
      sb.append("<c:when test=\"").append(expr).append("\">").append(CR);

    }
    // Clicking sets the form's SENDACTION field name to the encoded send-action name, then submits
    // the form.
    sb.append("<button").append(this.gAttrTag("data-dojo-type", "dojox/mobile/Button"))
      .append(this.gAttrTag("type", "button"))
      .append(this.gAttrTag("name", "btn_"+nsb.toString()))
      .append(this.gAttrTag("data-dojo-props", "onClick: function(e) { var form=e.target.form;form.SENDACTION.name='" + this.addAttributeToEncodePrimaryKeyTag(nsb.toString()) +"';form.submit(); }"))
      .append(" style=\"white-space: nowrap;\">");
    sb.append(JspComponent_link.gCreateLinkButtonLabel(link, _forward, link.getAction(), label, pmodel, this, null));
    sb.append("</button>");

    // With an enable condition, the otherwise branch writes a second, submit-type button. The link
    // is flagged disabled before that label is built, and the flag stays set on the Link
    // afterwards.
    if (JspGenerator.needsCheckCondiiton(enablecondition)) {
      sb.append("</c:when>");
      sb.append("<c:otherwise>");

      link.setDisabled(true);
      sb.append("<button")
      .append(this.gAttrTag("data-dojo-type", "dojox/mobile/Button"))
      .append(this.gAttrTag("type", "submit"))
      .append(this.gAttrTag("name", "btn_"+nsb.toString()))
      .append(this.gAttrTag("data-dojo-props", "onClick: function(e) { var form=e.target.form;form.SENDACTION.name='" + this.addAttributeToEncodePrimaryKeyTag(nsb.toString()) +"';form.submit(); }"))
      .append(" style=\"white-space: nowrap;\">")
      .append(JspComponent_link.gCreateLinkButtonLabel(link, _forward, link.getAction(), label, pmodel,
                                this, null))
      .append("</button>");

      sb.append("</c:otherwise>");
      sb.append("</c:choose>");
    }

    // The show-condition guard closes after the enable c:choose, so it wraps both buttons.
    if (JspGenerator.needsCheckCondiiton(showcondition)) {
      sb.append("</c:if>");
    }


    // Closes the form only when a forward is set and form tags are in use.
    if (forward != null && useFormTag) {
      sb.append("</form>");
    }

    // The permission guard is closed only when both of its parts are non-blank.
    if (StringUtils.isNotBlank(jcl_src0) && StringUtils.isNotBlank(jcl_src1)) {
      sb.append(jcl_src1);
    }

    if (isContainTdFlag && tplman == null) {
      sb.append("</td>");
    }
  }

  protected boolean isWorkstateLpModel(Model pmodel) {
    return jspBodyGeneratorShow.isWorkstateLpModel(pmodel);
  }

  /**
   * リンク先アクションを表すテキストを生成する（リンクボタン・リンクアンカー用）
   * @param pmodel    プレゼンテーションモデル
   * @param action_name   送信アクション名
   * @param pkeys     Primary key要素
   * @param pkey_name   Primary keyの名前
   * @param mitemList   Primary key要素が参照するModelitem要素のリスト
   */
  protected StringBuilder getSendActionName(Model pmodel, String action_name,
                                          PrimaryKey[] pkeys,
                                          String pkey_name,
                                          List<Modelitem> mitemList, String id) {
    return jspBodyGeneratorShow.getSendActionName(pmodel, action_name, pkeys,
                                                   pkey_name, mitemList, id);
  }

  /**
   * Primary key属性値生成
   * @param pkeys   Primary key要素
   * @param pkey_name Primary keyの名前
   * @param mitemList Primary key要素が参照するModelitem要素のリスト
   * @return  複数のprimary keyの属性指定部分
   */
  protected String createPrimaryKeyExpr(PrimaryKey[] pkeys, String pkey_name,
                                      List<Modelitem> mitemList, String id,
                                      Model smodel) {
    return jspBodyGeneratorShow.createPrimaryKeyExpr(pkeys, pkey_name, mitemList,
                                                      id, smodel);
  }

  /**
   * 属性値を逆変換する場合に呼び出す（リンクボタン・リンクアンカー用）
   * @param pkeys   primary key
   * @param mitemList primary key要素が参照するModelitem要素のリスト
   * @return 逆変換処理
   */
  protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkeys,
                                           List<Modelitem> mitemList,
                                           String id,
                                           Model smodel) {
    return jspBodyGeneratorShow.gValueOfMultiPrimaryKey(
      pkeys, mitemList, id, smodel);
  }

  /**
   * Mode passed to createPkeyInfo to build the query-string part that follows action=.
   */
  private static int HREF_MODE = 1;
  /**
   * Mode passed to createPkeyInfo to build the suffix of the anchor's id.
   */
  private static int ID_MODE = 0;

  /**
   * リンクを生成する（anchor）
   * @param   sb      StringBuilder
   * @param   link      Link
   * @param   pkeys   Primary key
   */
  protected void gForward_anchor(StringBuilder sb, Link link,
                                 Map<String, Object> attrMap,
                                 PrimaryKey[] pkeys,
                                 String pkey_name,
                                 List<Modelitem> mitemList,
                                 Model pmodel,
                                 boolean isContainTdFlag, String id) {
    if (tplman == null) {
      sb.append(this.comment("gForward_anchor"));
    }
    if (id == null) {
      id = getMatchTarget();
    }

    JspComponent_ifLogon jcl =
      new JspComponent_ifLogon(link.getPrincipals(),
                               link.getPermname(),
                               link.getPermclass(), link.getPermactions(),
                               link.getLabel(),
                               this.idref, this);
    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");
    String forward = link.getForward();
    String action_name = "action_"+link.getAction();

    String label = null;

    String name = link.getName();

    // A fallback label is computed only for unnamed links, defaulting to "Button". Named links
    // show the named item's value instead.
    if (name == null || name.length() == 0) {
      label = link.getLabel();
      if (label == null) {
        label = "Button";
      }
    }

    if (jcl_src0 != null && jcl_src0.length() > 0) {
      sb.append(jcl_src0);
    }

    // アンカー
    if (forward != null) {

      String _forward = forward;
      // Forwards not ending in .html, .htm or .jsp get ".do", so "customerShow" becomes
      // customerShow.do?action=action_X, followed by the primary key info.
      if (!forward.endsWith(".html") &&
          !forward.endsWith(".htm") &&
          !forward.endsWith(".jsp")) {
        _forward = forward + ".do";
      }

      sb.append("<a");

      String idinfo = "_item_link_" + createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, ID_MODE, id);
        sb.append(this.gAttrTag("id", idinfo));

      String linkClass = link.getLinkClass();
      if (linkClass != null && linkClass.length() > 0) {
        sb.append(this.gAttrTag("class", linkClass));
      }

      sb.append(this.gAttrTag("href"));

      // アクション本体
      sb.append(_forward+"?action=");
      sb.append(action_name);

      String pkeyinfo = createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, HREF_MODE, id);

      sb.append(pkeyinfo);

      sb.append("\"");

      // 以下、要素の値を表示する

      boolean isListModel = false;


      // For a named link, the store item of that name is found, going through the list model's own
      // idref when the presentation model points to a list. Ref-typed values need .content for
      // list models and [0].content otherwise.
      if (name != null) {
        Model smodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
          Model _model = (Model)_node;
          if ("list".equals(_model.getType())) {
            isListModel = true;
            _node = _model.getIdrefAsIRNode();
            if (_node != null && _node instanceof Model) {
              smodel = (Model)_node;
            }
          } else {
            smodel = (Model)_node;
          }
        }

        if (smodel != null) {
          IModelChoice[] simc = smodel.getContent();
          if (simc != null) {
            for (int i = 0; i < simc.length; i++) {
              if (simc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)simc[i];

                // ストア要素から指定項目のModelitemを参照取得する
                if (name.equals(mitem.getName())) {
                  if ("masterref".equals(mitem.getType()) ||"storeref".equals(mitem.getType())) {
                    if (isListModel) {
                      name = name + ".content";
                    } else {
                      name = name + "[0].content";
                    }
                  }
                  break;
                }
              }
            }
          }
        }
      }

      if (name != null) {
        // The named value, passed through the encodePrimaryKey tag, becomes the anchor text.
        sb.append("<jfc:encodePrimaryKey key='${");
        sb.append(convertELId(id) + ".");
        // For list models, a name containing "/" after its first character that is not a content
        // path keeps only the part after the first "/", so "order/no" becomes "no".
        if (isListModel && name.indexOf("/") > 0 && !name.endsWith(".content")) {
          name = name.substring(name.indexOf("/") + 1);
        }
        sb.append(convertELProperty(name));
        sb.append("}");

        sb.append("'/>");
      } else {
        if (label != null) {
          sb.append(label);
        }
      }
      sb.append("</a>");
    }

    // The permission guard is closed only when both of its parts were produced.
    if (jcl_src0 != null && jcl_src0.length() > 0 && jcl_src1 != null && jcl_src1.length() > 0) {
      sb.append(jcl_src1);
    }
  }

  /**
   * click動作で、フォーム送信する場合のリンクを生成する（anchor）
   * @param   sb      StringBuilder
   * @param   link      Link
   * @param   pkeys   Primary key
   * @param   pkey_name   生成するメソッドの基本名称
   * @param   mitemList Primary keyに関連するModelitem要素の
   * ストア要素内でのXPath
   * @param   pmodel    プレゼンテーションモデル
   */
  protected void gForward_click(StringBuilder sb, Link link,
                                Map<String, Object> attrMap,
                                PrimaryKey[] pkeys,
                                String pkey_name,
                                List<Modelitem> mitemList,
                                boolean useFormTag,
                                Model pmodel) {
    // This form takes useFormTag before pmodel and forwards with a null id to the other overload,
    // which hands everything to the delegate.
    gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,
                   useFormTag, null);

  }

  /**
   * click動作で、フォーム送信する場合のリンクを生成する（anchor）
   * @param   sb      StringBuilder
   * @param   link      Link
   * @param   pkeys   Primary key
   * @param   pkey_name   生成するメソッドの基本名称
   * @param   mitemList Primary keyに関連するModelitem要素の
   * ストア要素内でのXPath
   * @param   pmodel    プレゼンテーションモデル
   */
  protected void gForward_click(StringBuilder sb, Link link,
                                Map<String, Object> attrMap,
                                PrimaryKey[] pkeys,
                                String pkey_name,
                                List<Modelitem> mitemList,
                                Model pmodel,
                                boolean useFormTag, String id) {

    jspBodyGeneratorShow.gForward_click(sb, link, attrMap, pkeys, pkey_name,
                                        mitemList, pmodel, useFormTag, id);
  }

  protected String createPkeyInfo(PrimaryKey[] pkeys,
                                  String pkey_name,
                                  Model pmodel,
                                  List<Modelitem> mitemList,
                                  int mode,
                                  String id) {
    return jspBodyGeneratorShow.createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, mode, id);
  }


  /**
   * Modelitem要素に関する開始タグを生成する
   * @param   ditem     Displayitem
   * @param   pitem     Modelitem
   * @param   sb      文字列を格納するバッファ
   * @return  終了タグが必要な場合はtrue
   */
  protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
                                  Modelitem pitem) {
    // The shorter forms pass null for the store item, id and attrMap.
    return gStartElement(sb, ditem, pitem, null, null, null);
  }

  /**
   * Modelitem要素に関する開始タグを生成する
   * @param   ditem     Displayitem
   * @param   pitem     Modelitem
   * @param   sb      文字列を格納するバッファ
   * @param   attrMap   属性マップ
   * @return  終了タグが必要な場合はtrue
   */
  protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
                                  Modelitem pitem,
                                  Map<String, Object> attrMap) {
    return gStartElement(sb, ditem, pitem, null, null, attrMap);
  }

  /**
   * Modelitem要素に関する開始タグを生成する
   * @param   ditem     Displayitem
   * @param   pitem     Modelitem
   * @param   sitem     ストアのModelitem
   * @param   sb      文字列を格納するバッファ
   * @return  終了タグが必要な場合はtrue
   */
  protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
                                  Modelitem pitem,
                                  Modelitem sitem,
                                  String id,
                                  Map<String, Object> attrMap) {
    if (tplman == null) {
      sb.append(this.comment("gStartElement"));
    }

    // The EL property used in the readonly test below.
    String name = createSelectName(ditem, sitem);

    if (id == null) {
      id = this.getMatchTarget();
    }

    // Label class precedence: display item, then the attrMap "labelclass", then "display_label".
    // labelnowrap then replaces whatever was chosen with display_label_nowrap.
    String labelclass = ditem.getLabelClass();
    if (labelclass == null || labelclass.length() == 0) {
      if (attrMap != null) {
        labelclass = (String)attrMap.get("labelclass");
      }
    }
    if (labelclass == null || labelclass.length() == 0) {
      labelclass = "display_label";
    }

    String labelwidth = ditem.getLabelwidth();
    if (labelwidth == null || labelwidth.length() == 0) {
      if (attrMap != null) {
        labelwidth = (String)attrMap.get("labelwidth");
      }
    }

    String labelheight = ditem.getLabelheight();
    if (labelheight == null || labelheight.length() == 0) {
      if (attrMap != null) {
        labelheight = (String)attrMap.get("labelheight");
      }
    }



    if (ditem.getLabelnowrap()) {
      labelclass = "display_label_nowrap";
    }

    // Labelタグの出力制御を行う
    boolean isDisplayLabel = ditem.getDisplaylabel();

    // The label is shown when displaylabel is set, when gStartElement_has_additional reports extra
    // output, or when the item has tips.
    if (!isDisplayLabel) {
      // 追加出力がある場合はラベルを表示する
      boolean b = gStartElement_has_additional(ditem, pitem, sitem);
      if (b) {
        isDisplayLabel = true;
      }
    }

    if (!isDisplayLabel) {
      // Tips要素のチェックを行う
      String tips = ditem.getTips();
      if (tips != null && tips.length() > 0) {
        isDisplayLabel = true;
      }
    }

    String label = null;

    // Label text precedence: the display item's labelname, then its label. Only if both are blank:
    // the presentation item's label, its name, then the display item's name.
    if (ditem != null) {
      if (StringUtils.isNotBlank(ditem.getLabelname())) {
        label = ditem.getLabelname();
      } else if (StringUtils.isNotBlank(ditem.getLabel())) {
        label = ditem.getLabel();
      }
    }

    if (label == null && pitem != null) {
      label = pitem.getLabel();
      if (label == null || label.length() == 0) {
        label = pitem.getName();
      }
      if (label == null || label.length() == 0) {
        label = ditem.getName();
      }

      // The not-null suffix is added only in that fallback path: "display_label" becomes
      // "display_label_notnull", and it is never added twice.
      if (AppSchemaUtil.hasNotnull(pitem, sitem) && !labelclass.endsWith("_notnull")) {
        labelclass += "_notnull";
      }
    }
    // The key is derived from the item name and the label, and registered for the fmt:message
    // output.
    String rkey = null;
    if (label != null && label.length() > 0) {
      rkey = this.createResourceKey(ditem.getName(), label);
      JFCAppResourceGenerator.put(rkey, label);
    }

    if (isDisplayLabel) {
      // Items that may be readonly get a c:choose. When the record's controlType is 'readonly',
      // only the label is shown. Otherwise the label is followed by the additional output, label
      // images and label texts.
      Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
      if (control != null) {

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${");
        sb0.append(convertELId(id)+".");
        sb0.append(convertELProperty(name));

        Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, pmodel.getIdref(), sitem);
        // [0] is added for storeref, masterref, combo dual-input or multiple items, whose value is
        // a list.
        if ((_sitem != null &&
             ("storeref".equals(_sitem.getType()) ||
              "masterref".equals(_sitem.getType()) ||
              "combo".equals(_sitem.getDualinputmethod())))
            || (_sitem != null && _sitem.getMultiple())) {
          sb0.append("[0]");
        }
        sb0.append(".controlType == 'readonly'}\">");

        // The three pieces of the c:choose are keyed control_when, control_otherwise and
        // control_finish, so a template can place each one.
        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".control_when", sb0);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget()+"."+ditem.getName()+".control_when", sb0.toString());
        }

        if (label != null && label.length() > 0) {
          StringBuilder sb1 = new StringBuilder();
          sb1.append("<label");
          if (StringUtils.isNotBlank(labelclass)) {
            sb1.append(this.gAttrTag("class", labelclass));
          }
          sb1.append("><fmt:message key=\"")
             .append(rkey)
             .append("\"/>")
             .append("</label>");

          if (tplman == null) {
            insertWagbyBlockTag(rkey+".label", sb1);
            sb.append(sb1.toString());
          } else {
            insertWagbyCommentInTemplate(sb1);
            tplman.addContent(rkey+".label", sb1.toString());
          }
        }

        StringBuilder sb2 = new StringBuilder();
        sb2.append("</c:when>");
        sb2.append("<c:otherwise>");

        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".control_otherwise", sb2);
          sb.append(sb2.toString());
        } else {
          insertWagbyCommentInTemplate(sb2);
          tplman.addContent(getMatchTarget()+"."+ditem.getName()+".control_otherwise", sb2.toString());
        }
      }

      // This is the label printed in the otherwise branch, or the only label when the item has no
      // readonly control.
      if (label != null && label.length() > 0) {
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<label");

        if (StringUtils.isNotBlank(labelclass)) {
          sb0.append(this.gAttrTag("class", labelclass));
        }

        sb0.append("><fmt:message key=\"")
           .append(rkey)
           .append("\"/>")
           .append("</label>");

        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".label", sb0);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget()+"."+ditem.getName()+".label", sb0.toString());
        }
      }

      gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap);

      // lineにImage要素が含まれている場合は出力する
      gStartElement_addImage(sb, ditem, pitem);

      // lineにText要素が含まれている場合は出力する
      gStartElement_addText(sb, ditem, pitem);

      if (control != null) {
        StringBuilder sb0 = new StringBuilder();
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".control_finish", sb0);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget()+"."+ditem.getName()+".control_finish", sb0.toString());
        }
      }
    } else {
      // A hidden label still leaves an empty label element in front of the fieldset.
      sb.append("<label></label>");
    }


    // Always opened, in both modes. gBody and gBody_Displayitem close it when they found the
    // presentation item.
    sb.append("<fieldset>");

    if (tplman == null) {

      // Adds a default valueClass to the caller's map, alternating by row parity for a multi-row
      // display.
      if (attrMap != null && !attrMap.containsKey("valueClass")) {

        if (displaymodel != null && displaymodel.getMultiple()) {
          sb.append("<c:choose>");
          sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
          sb.append("<c:set var=\"valueClass\" value=\"display_field_noalign\"/>");
          sb.append("</c:when>");
          sb.append("<c:otherwise>");
          sb.append("<c:set var=\"valueClass\" value=\"display_field2_noalign\"/>");
          sb.append("</c:otherwise>");
          sb.append("</c:choose>");
          attrMap.put("valueClass", "${valueClass}");
        } else {
          attrMap.put("valueClass", "display_field_noalign");
        }
      }
    }

    if ("begin".equals(ditem.getSelectinputRangetype())) {
      // 範囲指定の開始要素では終了タグを出力しない
      return false;
    }

    return true;
  }

  /**
   * gStartElementでHTMLを追加で出力する必要があるかどうかを
   * 判定する。デフォルトでは常に省略する。
   */
  protected boolean gStartElement_has_additional(Displayitem ditem,
                                                 Modelitem pitem,
                                                 Modelitem sitem) {
    // Returning true forces the label even when displaylabel is off.
    return false;
  }

  /**
   * gStartElementでHTMLを追加で出力する
   */
  protected void gStartElement_additional(StringBuilder sb,
                                          Displayitem ditem,
                                          Modelitem pitem,
                                          Modelitem sitem,
                                          String id,
                                          Map<String, Object> attrMap)
  {

  }

  /**
   * gStartElementでTEXT要素を出力する
   * @param   sb        StringBuilder
   * @param   ditem     Displayitem
   * @param   pitem     Modelitem
   */
  protected void gStartElement_addText(StringBuilder sb, Displayitem ditem,
                                       Modelitem pitem) {
    // 表示用のText要素を出力する

    List<Displaytext> _l = new ArrayList<Displaytext>();

    // Only label-position texts are handled here. Field and multifield texts are written by
    // gModelitem after the value.
    IDisplayitemChoice[] idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displaytext) {
          Displaytext dtext = (Displaytext)idic[i];
          if ("label".equals(dtext.getPosition())) {
            _l.add(dtext);
          }
        }
      }
    }

    int size = _l.size();

    if (size == 0) {
      return;
    }

    for (int i = 0; i < size; i++) {
      Displaytext dtext = _l.get(i);

      gBody_Displaytext(dtext, sb, createAttrMap(dtext));
    }
  }

  /**
   * gStartElementでTEXT要素を出力する
   * @param   sb        StringBuilder
   * @param   ditemg    Displayitemgroup
   * @param   pitem     Modelitem
   */
  protected void gStartElement_addText(StringBuilder sb, Displayitemgroup ditemg,
                                       Modelitem pitem) {
    // 最初のDisplayitemのText要素を出力する
    IDisplayitemgroupChoice[] idigc = ditemg.getContent();

    // Only the first Displayitem child's texts are used. Null content and groups without item
    // children write nothing.
    if (idigc != null) {
      for (int i = 0; i < idigc.length; i++) {
        if (idigc[i] instanceof Displayitem) {
          Displayitem ditem = (Displayitem)idigc[i];
          gStartElement_addText(sb, ditem, pitem);
          return;
        }
      }
    } else {
      return;
    }
  }

  /**
   * gStartElementでImage要素を出力する
   * @param   sb        StringBuilder
   * @param   ditem     Displayitem
   * @param   pitem     Modelitem
   */
  protected void gStartElement_addImage(StringBuilder sb, Displayitem ditem,
                                       Modelitem pitem) {
    // 表示用のImage要素を出力する

    List<Displayimage> _l = new ArrayList<Displayimage>();

    // Only label-position images are handled here. Field images are written by gModelitem after
    // the value.
    IDisplayitemChoice[] idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displayimage) {
          Displayimage dimage = (Displayimage)idic[i];
          if ("label".equals(dimage.getPosition())) {
            _l.add(dimage);
          }
        }
      }
    }

    int size = _l.size();

    if (size == 0) {
      return;
    }

    for (int i = 0; i < size; i++) {
      Displayimage dimage = _l.get(i);

      gBody_Displayimage(dimage, sb, createAttrMap(dimage));
    }
  }

  /**
   * Modelitem要素に関する終了タグを生成する
   * @param   sb      文字列を格納するバッファ
   */
  protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap) {
    // Not forced, so in template mode nothing is written.
    gFinishElement(sb, attrMap, false);
  }

  /**
   * Template mode writes nothing unless forced, and #conditionTable true writes nothing. Otherwise
   * only a marker comment is written, no closing tag. attrMap must be non-null once the template
   * check passes.
   */
  protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap, boolean isForceOutputFlag) {

    if (!isForceOutputFlag) {
      if (tplman != null) {
        return;
      }
    }
    boolean conditionTable = false;
    Boolean _b = (Boolean)attrMap.get("#conditionTable");
    if (_b != null) {
      conditionTable = _b;
    }
    if (conditionTable) {
      return;
    }

    sb.append(this.comment("gFinishElement"));
  }


  /**
   * Modelitem要素の値をHTMLに出力する。
   * 対応するストア要素が存在し多重度が有効の場合は、この振り分けを行う。
   * @param   ditem   Displayitem
   * @param   sitem   Modelitem
   * @param   pitem   Modelitem
   * @param   sb      StringBuilder
   */
  protected void gValueOf(StringBuilder sb, Displayitem ditem,
                          Modelitem sitem, Modelitem pitem, String id) {
    // Multiple values, as AppSchemaUtil.isMultiple judges with the project, are listed one by one,
    // or counted for type "count". getUseMultipleitem can turn this off. Without a store item the
    // single path runs.
    boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
    if (sitem != null && isMultiple && getUseMultipleitem()) {
      // 多重度が存在する場合
      if ("count".equals(ditem.getType())) {
        gValueOf_multi_count(sb, ditem, sitem, pitem, id);
      } else {
        gValueOf_multi(sb, ditem, sitem, pitem, id);
      }
    } else {
      gValueOf_single(sb, ditem, sitem, pitem, id, null);
    }
  }

  /**
   * 単一の値を出力する。
   * @param ditem   Displayitem
   * @param pitem   Modelitem
   * @param sitem   Modelitem
   * @param sb      StringBuilder
   * @param id      this.matchTarget
   * @param name    Diplayitemの名前
   */
  protected void gValueOf_single(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem, String id,
                                 String name) {
    // A null name falls back to createSelectName.
    if (name == null) {
      name = createSelectName(ditem, sitem);
    }
    gValueOf_single0(sb, ditem, sitem, pitem, id, name);
  }

  protected void gValueOf_single0(StringBuilder sb, Displayitem ditem,
                                  Modelitem sitem, Modelitem pitem, String id,
                                  String name) {

    String type = (ditem != null ? ditem.getType() : "");

    // textarea and rtextarea get their own renderers except on showList actions, where they fall
    // through to plain text.
    if (!"showList".equals(action.getType())) {
      if ("textarea".equals(type)) {
        gValueOf_textarea(sb, ditem, sitem, pitem, id);
        return;
      } else if ("rtextarea".equals(type)) {
        if (action != null && "showList".equals(action.getType())) {
          gValueOf_textarea(sb, ditem, sitem, pitem, id);
        } else {
          gValueOf_rtextarea(sb, ditem, sitem, pitem, id);
        }
        return;
      }
    }

    if (tplman == null) {
      sb.append(this.comment("gValueOf"));
    }

    gValueOf_normal(sb, ditem, sitem, pitem, id, name);
  }

  /**
   * 文字列の表示を行う。
   * @param sb    StringBuilder
   * @param ditem   Displayitem
   * @param sitem   Modelitem
   * @param pitem   Modelitem
   * @param id      this.matchTarget
   * @param name    Diplayitemの参照するModelitemの名前
   */
  protected void gValueOf_normal(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem, String id,
                                 String name) {
    gValueOf_normal(sb, ditem, sitem, pitem, id, name, true);
  }

  /**
   * 文字列の表示を行う。
   * @param sb    StringBuilder
   * @param ditem   Displayitem
   * @param sitem   Modelitem
   * @param pitem   Modelitem
   * @param id      this.matchTarget
   * @param name    Diplayitemの参照するModelitemの名前
   */
  protected void gValueOf_normal(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem, String id,
                                 String name, boolean isOutputValueOfSelectClause) {

    // Barcode reader and barcode items are rendered entirely by the delegate, with no block tag
    // here.
    if (jspBodyGeneratorShow.isBarcodeReader(ditem)) {
      jspBodyGeneratorShow.gValueOf_barcodeReader(sb, ditem, sitem, pitem, id,
                                                   name);
      return;
    } else if (jspBodyGeneratorShow.isBarcode(ditem)) {
      jspBodyGeneratorShow.gValueOf_barcode(sb, ditem, sitem, pitem, id, name);
      return;
    }
    StringBuilder sb0 = new StringBuilder();

    gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name,
                            isOutputValueOfSelectClause);

    if (id == null) {
      id = this.getMatchTarget();
    }

    // An id of "c" means the call comes from inside a c:forEach, whose enclosing fragment is
    // already block-wrapped or registered. So no block tag is added, and in template mode the
    // piece is appended inline instead of registered.
    if (tplman == null) {
      if (!"c".equals(id)) {
        insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      }
      sb.append(sb0.toString());
    } else if ("c".equals(id)) {
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_normal_noblock(StringBuilder sb0,
                                         Displayitem ditem,
                                         Modelitem sitem, Modelitem pitem,
                                         String id,
                                         String name,
                                         boolean isOutputValueOfSelectClause) {
    String type = (ditem != null ? ditem.getType() : "");

    // Password values are never displayed.
    if ("password".equals(type)) {
      return;
    }

      Model smodel = null;

      if (smodel == null) {
        // The store model is resolved from the presentation model's idref. Its real-filename
        // footer later decides how file names are shown.
        smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());
      }

      String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

      String _name = (ditem != null ? ditem.getName() : pitem.getName());

      String labelid = null;

      // labelid feeds the content_ id and name attributes of the generated elements.
      labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);


      String numberformat = ditem.getNumberformat();

      boolean isPreFormat = false;

      // With pre formatting, the value is wrapped in <pre>, numberformat is dropped, and links
      // with their null guards are suppressed.
      if (ditem.getPreformat()) { // pre指定の場合は数値書式を使わない
        isPreFormat = true;
        numberformat = null;
        sb0.append("<pre>");
      }


      if (id == null) {
        id = this.getMatchTarget();
      }

      boolean containerFlag = false;
      // In list-model processing, a name with a child part iterates over the parent collection
      // with var c, except for the count type, which counts instead.
      if (AppSchemaUtil.hasChildPart(ditem.getName())) {
        if (isListModelProcess()) {
          containerFlag = true;
        }
      }

      boolean isCountType = "count".equals(ditem.getType());

      if (containerFlag && !isCountType) {
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${item.");
        sb0.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
        sb0.append("}\">");
      }


      // 参照先Modelitem名を取得しELを作成する
      String key = null;

      // Key examples: id "c" in a list gives "c"; a container gives "c." plus the property;
      // otherwise id.property. Update lists add ".content". Outside lists, ".content" is added
      // when needsContentAccessor says so.
      if (isListModelProcess()) {
        if ("c".equals(id) && isListModelProcess()) {
          // listloopの子要素を対象とする場合
          key = "c";
        } else {
          if (containerFlag && !isCountType) {
            key = "c."+convertELProperty(name);
          } else {
            key = convertELId(id)+"."+convertELProperty(name);
          }
        }
        if (isUpdateList()) {
          // 更新一覧の場合は content を参照する
          key += ".content";
        }
      } else {
        key = convertELId(id)+"."+convertELProperty(name);
        if (sitem != null && needsContentAccessor(sitem.getName(), name)) {
          key += ".content";
        }
      }

      boolean isImage = false;

      // alttypeの取得
      String alttype = ditem.getAlttype();

      if ("image".equals(alttype)) {
        // type="image"の場合はtrue
        isImage = true;
      }

      // altcontentの取得
      String altcontent = ditem.getAltcontent();
      if (altcontent == null || altcontent.length() == 0) {
        altcontent = null;
      }

      boolean isLinkFile = false;
      boolean isLinkUrl = false;
      boolean isLinkEmail = false;
      boolean isSetValueToOpener = false;
      boolean isLinkTel = false;

      String prefix = null;
      String winPrefix = null;

      // url and email become links only outside showList. url also shows an image when
      // urlImageActive is set.
      if ("file".equals(type)) {
        isLinkFile = true;

      } else if ("url".equals(type) && !"showList".equals(action.getType())) {
        isLinkUrl = true;

        if (ditem.getUrlImageActive()) {
          isImage = true;
        }

      } else if ("email".equals(type) && !"showList".equals(action.getType())) {
        isLinkEmail = true;

      } else if ("setValueToOpener".equals(type)) {
        isSetValueToOpener = true;

      } else if ("tel".equals(type)) {
        isLinkTel = true;
      }

      StringBuilder href = new StringBuilder();

      if (!isPreFormat) { // pre指定の場合はリンクはつけない

        if (isLinkFile) {
          // file指定のUNIX用プレフィックス
          prefix = ditem.getPrefixdir();
          // File prefix "docs" becomes "docs/", and its Windows form becomes "docs\", because
          // "\\\\" is a regex replacement that yields one backslash. An empty prefix stays "".
          if (prefix == null || prefix.length() == 0) {
            prefix = "";
          } else {
            prefix += "/";
          }

          // file指定のWindows用プレフィックス
          winPrefix = prefix.replaceAll("/", "\\\\");
          if (winPrefix == null || winPrefix.length() == 0) {
            winPrefix = "";
          }
          href.append(getWagbyDownloadUrl(sitem, id, name, mitemFooter));
        } else if (isLinkUrl || isLinkEmail || isLinkTel) {
          if (isLinkEmail) {
            href.append("mailto:");
          } else if (isLinkTel) {
            href.append("tel:");
          }
          href.append("${jfc:encodeURL(");
          href.append(key);
          href.append(")}");
        }

        // Link-type values are wrapped in a null guard unless pre formatting is on.
        if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener || isLinkTel) {
          sb0.append("<c:if test=\"${");
          sb0.append(key);
          sb0.append(" != null}\">");
        }
      }
      // Multiplicity includes that of the item a ref relation points to. Multiple values skip the
      // div wrapper below.
      boolean isMultiple = (sitem != null && sitem.getMultiple());

      Relation _ref_relation = (sitem != null ? AppSchemaUtil.getRelationTypeIsRef(sitem) : null);

      if (_ref_relation != null) {

        Model _ref_model = (Model)_ref_relation.getIdrefAsIRNode();
        Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);

        if (_ref_modelitem != null) {
          isMultiple |= _ref_modelitem.getMultiple();
        }
      }

      // An image is shown only when the value has a non-zero length.
      if (isImage) {
        // 画像処理の時は以下となる

        sb0.append("<c:if test=\"${fn:length("+key+") > 0}\">");

        if (isLinkUrl) {
          gValueOf_normal_isImage(sb0, key, "${"+key+"}", ditem, false);

        } else {
          // ファイル判定の場合のみ

          String url = getWagbyDownloadUrl(sitem, id, name, mitemFooter);

          // File images link to the download URL in a new window, except in list-model processing.
          if (!isListModelProcess()) {
            sb0.append("<a");
            sb0.append(this.gAttrTag("href", url));
            sb0.append(" target=\"_blank\"");
            sb0.append(">");
          }
          gValueOf_normal_isImage(sb0, key, url, ditem, true);
        }

        if (ditem.getOutputfilename()) {
          sb0.append("<span");
          sb0.append(this.gAttrTag("id", "content_" + labelid));
          sb0.append(this.gAttrTag("name", labelid));
          sb0.append(">");
          // With a real-filename footer, or for URLs, the value is shown as is. Otherwise the
          // prefix is stripped, so "docs/a.png" gives a.png. The Windows-prefix form is also
          // written when it differs; fn:substringAfter yields "" for the form that does not match.
          if ((mitemFooter != null && mitemFooter.length() > 0) || isLinkUrl) {
            gValueOf_cout_tag(sb0, ditem, id, labelid, "${"+key+"}");
          } else {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("${fn:substringAfter("+key+", '"+prefix+"')}");
            if (!StringUtils.equals(prefix, winPrefix)) {
              sb1.append("${fn:substringAfter("+key+", '"+winPrefix+"')}");
            }
            gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
          }
          sb0.append("</span>");
        }

        if (containerFlag && !isCountType) {
          // listloopの子要素マッチングの場合
          gOutputComma("__pos", sb0, ditem);
        }

        if (!isLinkUrl && !isListModelProcess()) {
          sb0.append("</a>");
        }
        sb0.append("</c:if>");

      } else {
        // 画像処理以外の基本処理

        if (numberformat != null && numberformat.length() > 0) {
          // null の場合は出力しない
          sb0.append("<c:if test=\"${");
          sb0.append(key);
          sb0.append(" != null}\">");
        }

        // The div is written only for single values outside showList.
        if (!isMultiple && !"showList".equals(action.getType())) {
          // リスト出力時はdivを出力しない
          sb0.append("<div");
          sb0.append(this.gAttrTag("id", "content_" + labelid));
          sb0.append(this.gAttrTag("name", labelid));
          sb0.append(this.gAttrTag("class", "field"));
          sb0.append(">");
        }

        if (!isPreFormat && (isLinkUrl || isLinkEmail || isLinkTel)) {
          sb0.append("<a");
          sb0.append(this.gAttrTag("href", href.toString()));
          if (isLinkUrl) {
            sb0.append(" target=\"_blank\"");
          }
          sb0.append(">");
        }

        // altcontentの有無で処理を分ける
        if (altcontent != null) {
          // altcontent is set literally as the displayed value, replacing the item's value.
          sb0.append("<c:set var=\"__value\" value=\"").append(altcontent).append("\"/>");
        } else if (numberformat != null && numberformat.length() > 0) {
          // The number is formatted inside c:catch, and on failure the raw value is used. With
          // pattern "#,###", 1234567 gives 1,234,567 and "abc" stays abc.
          sb0.append("<c:catch var=\"exception\">"); // 数値変換できない場合は元の値を使う
          sb0.append("<fmt:formatNumber value=\"${");
          sb0.append(key);
          sb0.append("}\" pattern=\"");
          sb0.append(numberformat);
          sb0.append("\" var=\"__value\"/>");
          sb0.append("</c:catch>");
          sb0.append("<c:if test=\"${exception != null}\">");
          sb0.append("<c:set var=\"__value\" value=\"${");
          sb0.append(key);
          sb0.append("}\"/>");
          sb0.append("</c:if>");
        } else if (containerFlag && isCountType) {
          // The count type inside a container counts the parent collection, item.<parent>, with
          // .content added for update lists.
          if (isListModelProcess()) {
            String _pname = AppSchemaUtil.getParentPart(sitem.getName());
            key = "item."+convertELProperty(_pname);
            if (isUpdateList()) {
              key += ".content";
            }
          }

          gCountObject(key, "__value", sb0);
        } else {
          // 最大文字数を超える場合は切り詰めて出力する
          int maxlength = ditem.getMaxlength();
          // Truncation: maxlength 10 and a 15-character value give the first 10 characters
          // followed by "...". Shorter values are shown whole.
          if (maxlength > 0) {
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${fn:length(");
            sb0.append(key);
            sb0.append(") > ");
            sb0.append(maxlength);
            sb0.append("}\">");

            sb0.append("<c:set var=\"__value\" value=\"${");
            sb0.append("fn:substring(");
            sb0.append(key);
            sb0.append(", 0, ");
            sb0.append(Math.max(0, maxlength));
            sb0.append(")");
            sb0.append("}...\"/>");

            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");

            sb0.append("<c:set var=\"__value\" value=\"${");
            sb0.append(key);
            sb0.append("}\"/>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
          } else {
            sb0.append("<c:set var=\"__value\" value=\"${");
            sb0.append(key);
            sb0.append("}\"/>");
          }
        }

        // showList screens write a plain c:out. Others use the delegate's output tag.
        if ("showList".equals(action.getType())) {
          // showList画面ではc:outで出力する
          sb0.append("<c:out value=\"${__value}\"/>");
        } else {
          this.gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
        }


        if (containerFlag && !isCountType) {
          // listloopの子要素マッチングの場合
          gOutputComma("__pos", sb0, ditem);
        }

        if (!isPreFormat && (isLinkUrl || isLinkEmail || isLinkTel)) {
          sb0.append("</a>");
        }
        if (!isMultiple && !"showList".equals(action.getType())) {
          sb0.append("</div>");
        }

        if (numberformat != null && numberformat.length() > 0) {
          sb0.append("</c:if>");
        }
      }

      // Closes the null guard opened for link types, in reverse order after the div and number
      // guard.
      if (!isPreFormat && (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener || isLinkTel)) {
        sb0.append("</c:if>");
      }

      if (containerFlag && !isCountType) {
        // listloopの子要素マッチングの場合
        sb0.append("</c:forEach>");
      }

      if (isPreFormat) {
        sb0.append("</pre>");
      }
  }

  protected String createStyle(Model pmodel, Displayitem ditem) {
    return createStyle(pmodel, ditem, null);
  }

  protected String createStyle(Model pmodel, Displayitem ditem, String varname) {
    // Style computation is a static helper of JspBodyGenerator_show. varname names the loop
    // variable the style refers to, or null for the record itself.
    return JspBodyGenerator_show.createStyle(pmodel, ditem, varname);
  }

  /**
   * 値の出力タグを生成する
   */
  protected void gValueOf_cout_tag(StringBuilder sb0, Displayitem ditem, String id, String labelid, String content) {
    gValueOf_cout_tag(sb0, ditem, id, labelid, content, null);
  }
  protected void gValueOf_cout_tag(StringBuilder sb0, Displayitem ditem, String id, String labelid, String content, Modelitem sitem) {

    // Every value output tag in this class is produced by the delegate.
    jspBodyGeneratorShow.gValueOf_cout_tag(sb0, ditem, id, labelid, content, sitem);
  }

  /**
   * 画像
   */
  protected void gValueOf_normal_isImage(StringBuilder sb0, String key, String href, Displayitem ditem, boolean isAllFileType) {

    sb0.append(jspBodyGeneratorShow.gValueOf_normal_isImage(key, href, ditem, isAllFileType));
  }

  /**
   * 件数を数えて変数に設定する
   */
  protected void gCountObject(String item, String varname, StringBuilder sb) {

    jspBodyGeneratorShow.gCountObject(item, varname, sb);
  }

  protected String createJsFunctionName_search(String name) {
    // name属性から値設定関数名称を作成する
    return "set"+capFirst(name)+"Value";
  }

  /**
   * Renders a readonly textarea. Its key and id depend on list processing and on whether the store
   * item is multiple.
   */
  protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem,
                                   Modelitem mitem, Modelitem pitem,
                                   String id) {

    if (tplman == null) {
      sb.append(this.comment("gValueOf_textarea"));
    }
    StringBuilder sb0 = new StringBuilder();

    // モデル要素名称の変形処理を行う（選択アクセサ用の表示名称の部分のみ）
    String name = createSelectName(ditem, mitem);
    String relax_name = convertELProperty(name);

    if (id == null) {
      id = this.getMatchTarget();
    }

    String __name = (ditem != null ? ditem.getName() : pitem.getName());

    String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);

    // 多重度があるかが判断項目の1つとなる
    boolean isMultipleFlag = mitem.getMultiple();

    // For multiple items, labelid gets [${__pos.count}]/@content, with the brackets passed through
    // convertJavaVariableString. Each value in the gValueOf_multi0 loop therefore gets its own id.
    if (isMultipleFlag) {
      // 特例
      StringBuilder buf = new StringBuilder(labelid);
      buf.append(
        this.convertJavaVariableString("["));
      buf.append("${__pos.count}");
      buf.append(this.convertJavaVariableString("]/@content"));

      labelid = buf.toString();
    }

    sb0.append("<div");
    sb0.append(this.gAttrTag("id", "content_" + labelid));
    sb0.append(this.gAttrTag("name", labelid));
    sb0.append(">");

    // Key: in list processing, id plus the property, with .content for update lists; otherwise
    // id.content for multiple items (id is then the loop variable) or id plus the property plus
    // .content.
    StringBuilder sb1 = new StringBuilder();
    sb1.append(convertELId(id));
    if (this.isListModelProcess()) {
      sb1.append("."+relax_name);
      if (this.isUpdateList()) {
        sb1.append(".content");
      }
    } else {
      if (isMultipleFlag) {
        sb1.append(".content");
      } else {
        sb1.append("."+relax_name+".content");
      }
    }
    String key = sb1.toString();

    int maxlength = ditem.getMaxlength();
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");

      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");

      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");

      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    } else {
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }

    sb0.append("<textarea");
    sb0.append(this.gAttrTag("name", labelid));
    sb0.append(this.gAttrTag("rows", ditem.getRows()));
    sb0.append(this.gAttrTag("cols", ditem.getCols()));
    sb0.append(this.gAttrTag("wrap", ditem.getWrap()));
    // The textarea is always readonly on this screen.
    sb0.append(this.gAttrTag("readonly", "readonly"));

    String style = createStyle(pmodel, ditem);

    // On mobile, items without a child part get width:100% unless the computed style already
    // mentions a width.
    if (!AppSchemaUtil.hasChildPart(ditem.getName()) && AppSchemaUtil.isMobile(action, project)) {

      // 幅指定がない場合は全幅にする
      if (!StringUtils.contains(style, "width")) {
        style += "width: 100%;";
      }
    }
    if (StringUtils.isNotBlank(style)) {
      sb0.append(this.gAttrTag("style", style));
    }
    sb0.append(">");

    gValueOf_cout_tag(sb0, ditem, null, labelid, "${__value}");

    sb0.append("</textarea>");

    sb0.append("</div>");

    // Multiple items are appended without a block tag because the enclosing loop fragment is
    // already wrapped or registered.
    if (isMultipleFlag) {
      sb.append(sb0.toString());
    } else {
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
      }
    }
  }

  /**
   * Same key and id rules as the textarea version, but the value is written straight into the div
   * through the delegate's output tag, together with the store item.
   */
  protected void gValueOf_rtextarea(StringBuilder sb, Displayitem ditem,
                                    Modelitem mitem, Modelitem pitem,
                                    String id) {
    if (tplman == null) {
      sb.append(this.comment("gValueOf_rtextarea"));
    }

    StringBuilder sb0 = new StringBuilder();

    // モデル要素名称の変形処理を行う（選択アクセサ用の表示名称の部分のみ）
    String name = createSelectName(ditem, mitem);
    String relax_name = convertELProperty(name);

    if (id == null) {
      id = this.getMatchTarget();
    }

    String __name = (ditem != null ? ditem.getName() : pitem.getName());

    String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);

    // 多重度があるかが判断項目の1つとなる
    boolean isMultipleFlag = mitem.getMultiple();

    if (isMultipleFlag) {
      // 特例
      StringBuilder buf = new StringBuilder(labelid);
      buf.append(
        this.convertJavaVariableString("["));
      buf.append("${__pos.count}");
      buf.append(this.convertJavaVariableString("]/@content"));

      labelid = buf.toString();
    }

    sb0.append("<div");
    sb0.append(this.gAttrTag("id", "content_" + labelid));
    sb0.append(this.gAttrTag("name", labelid));
    sb0.append(">");

    StringBuilder sb1 = new StringBuilder();
    sb1.append(convertELId(id));
    if (this.isListModelProcess()) {
      sb1.append("."+relax_name);
      if (this.isUpdateList()) {
        sb1.append(".content");
      }
    } else {
      if (isMultipleFlag) {
        sb1.append(".content");
      } else {
        sb1.append("."+relax_name+".content");
      }
    }
    String key = sb1.toString();

    int maxlength = ditem.getMaxlength();
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");

      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");

      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");

      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    } else {
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }

    this.gValueOf_cout_tag(sb0, ditem, null, labelid, "${__value}", mitem);

    sb0.append("</div>");

    if (isMultipleFlag) {
      sb.append(sb0.toString());
    } else {
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
      }
    }
  }

  /**
   * 多重度のある項目の値を出力する。
   * @param   sb      StringBuilder
   * @param   ditem   Displayitem
   * @param   sitem   Modelitem
   * @param   pitem   Modelitem
   */
  protected void gValueOf_multi(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem,
                                Modelitem pitem, String id) {

    // The loop iterates over the store item's name when there is one, otherwise over the display
    // item's name.
    String name = (sitem == null) ? ditem.getName() : sitem.getName();

    gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
  }

  /**
   * 多重度のある項目の値を出力する。
   * @param   sb      StringBuilder
   * @param   ditem   Displayitem
   * @param   sitem   Modelitem
   * @param   pitem   Modelitem
   */
  protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem,
                                 Modelitem pitem, String name,
                                 String id) {
    gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
  }

  /**
   * 多重度のある項目の値を出力する。
   * @param   sb      StringBuilder
   * @param   ditem   Displayitem
   * @param   sitem   Modelitem
   * @param   pitem   Modelitem
   */
  protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem,
                                 String name, String id, String content) {

    if (tplman == null) {
      sb.append(this.comment("gValueOf_multi0"));
    }

    StringBuilder sb0 = new StringBuilder();

    if (id == null) {
      id = this.getMatchTarget();
    }

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    String relax_name = convertELProperty(name);

    sb0.append("<div");
    sb0.append(this.gAttrTag("id", "content_" + labelid));
    sb0.append(this.gAttrTag("name", labelid));
    sb0.append(">");
    // Each element is bound to var c with status __pos. gValueOf_single gets id "c" and name
    // "content", so each value's key is built from c and content.
    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${"+convertELId(id)+"."+relax_name+"}\">");

    gValueOf_single(sb0, ditem, sitem, pitem, "c", content);
    // 複数の場合は要素の間に区切り記号を挿入する
    gOutputComma(sb0, ditem);
    // A separator is written between elements but not after the last one.
    sb0.append("</c:forEach>");

    sb0.append("</div>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  /**
   * count指定の多重度項目の件数を出力する。
   */
  protected void gValueOf_multi_count(StringBuilder sb, Displayitem ditem,
                                      Modelitem sitem,
                                      Modelitem pitem, String id) {

    if (tplman == null) {
      sb.append(this.comment("gValueOf_multi_count"));
    }

    String name = (sitem == null) ? ditem.getName() : sitem.getName();

    StringBuilder sb0 = new StringBuilder();

    if (id == null) {
      id = this.getMatchTarget();
    }

    String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

    sb0.append("<div");
    sb0.append(this.gAttrTag("id", "content_" + labelid));
    sb0.append(this.gAttrTag("name", labelid));
    sb0.append(">");

    // List processing counts item.<name>, with .content for update lists. Otherwise the converted
    // property name alone is counted.
    if (isListModelProcess()) {
      name = "item."+convertELProperty(name);
      if (isUpdateList()) {
        name += ".content";
      }

      gCountObject(name, "__value", sb0);
    } else {
      name = convertELProperty(name);

      gCountObject(name, "__value", sb0);
    }

    // The count in __value is written through the delegate's output tag.
    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");

    sb0.append("</div>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }


  /**
   * dualinput項目の表示を行う。
   */
  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
                                    Modelitem sitem, Modelitem pitem) {
    gValueOf_dualinput(sb, ditem, sitem, pitem, null, false);
  }

  /**
   * dualinput項目の表示を行う。
   */
  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
                                    Modelitem sitem, Modelitem pitem,
                                    boolean isChildFlag) {
    gValueOf_dualinput(sb, ditem, sitem, pitem, null, isChildFlag);
  }

  /**
   * dualinput項目の表示を行う。
   */
  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
                                    Modelitem sitem, Modelitem pitem,
                                    String id,
                                    boolean isChildFlag) {

    if (tplman == null) {
      sb.append(this.comment(this.rman.getValue("xsl.comment.gValueOf.dualinput")));
    }

    // モデル要素に対応したtype属性を取得する
    String type = (ditem != null ? ditem.getType() : "");

    StringBuilder sb0 = new StringBuilder();

    if (id == null) {
      id = this.getMatchTarget();
    }

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    sb0.append("<div");
    sb0.append(this.gAttrTag("id", "content_" + labelid));
    sb0.append(this.gAttrTag("name", labelid));
    sb0.append(">");

    String fname = ditem.getName();

    boolean containerFlag = false;

    // Container mode applies only in list-model processing and only for names with a child part.
    if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
      containerFlag = true;
    }

    String relax_name = null;

    // id is extended with the item path and passed on to the output tag.
    if (AppSchemaUtil.hasChildPart(fname)) {
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+AppSchemaUtil.getChildPart(fname);
    } else {
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+fname;
    }

    if (containerFlag) {
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(AppSchemaUtil.getParentPart(fname)));
      sb0.append("}\">");
    }

    StringBuilder sb1 = new StringBuilder();

    // Key: <path>[0].content for a single record, c.<child>.content inside the parent collection
    // loop.
    if (!containerFlag) {
      sb1.append(relax_name);
      sb1.append("[0].content");
    } else {
      sb1.append("c.");
      sb1.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
      sb1.append(".content");
    }


    String key = sb1.toString();

    boolean isLinkUrl = false;
    boolean isLinkEmail = false;

    if ("url".equals(type)) {
      isLinkUrl = true;

    } else if ("email".equals(type)) {
      isLinkEmail = true;

    }

    StringBuilder href = new StringBuilder();

    // url and email values are wrapped in a null guard and a link. url links get the item's target
    // attribute when one is set.
    if (isLinkUrl || isLinkEmail) {

      if (isLinkEmail) {
        href.append("mailto:");
      }
      href.append("${jfc:encodeURL(");
      href.append(key);
      href.append(")}");

      sb0.append("<c:if test=\"${");
      sb0.append(key);
      sb0.append(" != null}\">");

      sb0.append("<a");
      if (isLinkUrl || isLinkEmail) {
        sb0.append(this.gAttrTag("href", href.toString()));
      }
      if (isLinkUrl) {
        String _target = ditem.getUrlTarget();
        if (StringUtils.isNotBlank(_target)) {
          sb0.append(this.gAttrTag("target", _target));
        }
      }
      sb0.append(">");
    }

    // 最大文字数を超える場合は切り詰めて出力する
    int maxlength = ditem.getMaxlength();
    // Same truncation rule as the plain value: longer values are cut to maxlength characters
    // followed by "...".
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");

      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");

      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");

      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    } else {
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }

    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");

    if (containerFlag) {
      // listloopの子要素マッチングの場合
      gOutputComma("__pos", sb0, ditem);
    }

    if (isLinkUrl || isLinkEmail) {

      sb0.append("</a>");
      sb0.append("</c:if>");
    }

    if (containerFlag) {
      // listloopの子要素マッチングの場合
      sb0.append("</c:forEach>");
    }

    sb0.append("</div>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  /**
   * リレーション対応項目の表示を行う。
   */
  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem pitem) {

    gValueOf_combo(sb, ditem, null, pitem, null, false);
  }

  /**
   * リレーション対応項目の表示を行う。
   */
  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem,
                                boolean isChildFlag) {
    gValueOf_combo(sb, ditem, sitem, pitem, null, false);
  }

  /**
   * リレーション対応項目の表示を行う。
   */
  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id,
                                boolean isChildFlag) {

    if (tplman == null) {
      sb.append(this.comment(this.rman.getValue("xsl.comment.gValueOf.combo")));
    }

    StringBuilder sb0 = new StringBuilder();


    // モデル要素名称の変形処理を行う（選択アクセサ用の表示名称の部分のみ）
    String name = createSelectName(ditem, sitem);

    boolean isCountType = "count".equals(ditem.getType());

    // fname : シンプル名称
    String fname = ditem.getName();

    String pname = null;
    String cname = fname;
    boolean containerFlag = false;
    if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
      containerFlag = true;
    }


    if (id == null) {
      id = this.getMatchTarget();
    }

    // A copy-role content item, when present, replaces the display item's name for all paths
    // below.
    String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
    if (fname_copyRolecontent != null) {
      fname = fname_copyRolecontent;
    }

    String relax_name = null;

    if (AppSchemaUtil.hasChildPart(fname)) {
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
    } else {
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+convertELProperty(fname);
    }


    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("<c:if test='${");
      sb0.append(relax_name);
      sb0.append( "[0].content" );
      sb0.append(" != null}'>");

      sb0.append("<a");
      sb0.append(this.gAttrTag("id", "a_" + labelid));
      sb0.append(this.gAttrTag("href", "#"));

      gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);

      sb0.append(">");
    }

    // Container mode loops over the parent collection as cc. Without a copy-role item, an inner
    // loop over cc's child runs as c inside c:catch, with a fallback after the loop.
    if (containerFlag) {

      pname = AppSchemaUtil.getParentPart(fname);
      cname = AppSchemaUtil.getChildPart(fname);

      if (isCountType) {
        sb0.append("<c:set var=\"__count\" value=\"0\"/>");
      }
      sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");


      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(pname));
      sb0.append("}\">");

      if (fname_copyRolecontent == null) {
        sb0.append("<c:catch var=\"exception\">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${cc.");
        sb0.append(convertELProperty(cname));
        sb0.append("}\">");
      }
    }

    // The count type only increments __count per parent entry. The formatted total is written
    // after the loops.
    if (containerFlag && isCountType) {
      sb0.append("<c:set var=\"__count\" value=\"${__count + 1}\"/>");
    } else if (!containerFlag) {

      // Single record: ${path[0].content}, or with a copy-role item ${path} plus .content when
      // needsContentAccessor requires it.
      StringBuilder sb1 = new StringBuilder("${");
      sb1.append(relax_name);
      if (fname_copyRolecontent != null) {

        if (this.needsContentAccessor(fname_copyRolecontent, relax_name)) {
          sb1.append(".content");
        }
        sb1.append("}");
      } else {

        sb1.append("[0].content}");
      }

      sb0.append("<span");
      sb0.append(this.gAttrTag("id", "content_" + labelid));
      sb0.append(this.gAttrTag("name", labelid));
      sb0.append(">");


      gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());

      sb0.append("</span>");
    } else {

      StringBuilder sb1 = new StringBuilder("${");
      if (fname_copyRolecontent != null) {
        sb1.append("cc.");
        sb1.append(convertELProperty(AppSchemaUtil.getChildPart(fname_copyRolecontent)));
      } else {
        sb1.append("c");
        sb1.append(".content");
      }
      sb1.append("}");

      sb0.append("<span");
      sb0.append(this.gAttrTag("id", "content_" + labelid));
      sb0.append(this.gAttrTag("name", labelid));
      sb0.append(">");

      gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());

      sb0.append("</span>");

      // The separator is written unless both the outer and the inner loop are at their last
      // element.
      gOutputComma("__poscc", "__pos", sb0, ditem);
    }

    if (containerFlag) {
      if (fname_copyRolecontent == null) {

        sb0.append("</c:forEach>");

        sb0.append("</c:catch>");
        // When the inner loop throws, exception is set and the single value cc.<child>.content is
        // written instead, followed by a separator over the outer loop.
        sb0.append("<c:if test=\"${exception != null}\">");

        StringBuilder sb1 =
          new StringBuilder("${"+"cc");
        sb1.append("."+convertELProperty(cname) + ".content}");

        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
        gOutputComma("__poscc", sb0, ditem);

        sb0.append("</c:if>");
      }
      sb0.append("</c:forEach>");
    }

    // The total is formatted with "#,###", so 1234 shows as 1,234.
    if (containerFlag && isCountType) {
      sb0.append("<fmt:formatNumber value=\"${__count}\" ");
      sb0.append("pattern=\"#,###\" ");
      sb0.append("var=\"__value\"/>");
      gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
    }

    if ("setValueToOpener".equals(ditem.getType())) {

      sb0.append("</a>");
      sb0.append("</c:if>");
    }

    // show画面でストア参照項目の場合
    if (action != null && "show".equals(action.getType())) {
      // storeref items on show screens call gRefLink with the path of their current value, which
      // is [0] on the record path outside containers.
      if (sitem != null && "storeref".equals(sitem.getType())) {

        String target = null;
        if (containerFlag) {
          target = "cc."+convertELProperty(name);
        } else {
          if (fname_copyRolecontent != null) {
            // コピー担当項目を参照する場合
            target = relax_name+"[0]";
          } else {
            target = relax_name+"[0]";
          }
        }
        gRefLink(sb0, ditem, sitem, pitem, target);
      }
    }

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem, String id,
                                 boolean isChildFlag) {
    // Search relations are displayed exactly like combo relations.
    gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
  }

  /**
   * チェックボックス項目の表示を行う。
   */
  protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
                                Modelitem pitem) {
    gValueOf_check(sb, ditem, null, pitem, null, false);
  }

  /**
   * チェックボックス項目の表示を行う。
   */
  protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem,
                                boolean isChildFlag) {
    gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
  }

  /**
   * チェックボックス項目の表示を行う。
   */
  protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id,
                                boolean isChildFlag) {
    // The default images for checked and unchecked entries. gModelitem passes radio images instead
    // for radios shown as check lists.
    gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, new ImageContainer() {
      String getNoImage() {
        return "img/check_N.gif";
      }
      String getYesImage() {
        return "img/check_Y.gif";
      }
    });
  }

  /**
   * チェックボックス項目の表示を行う。
   * @param   imageContainer  選択・非選択を表す画像
   */
  protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id,
                                boolean isChildFlag,
                                ImageContainer imageContainer) {

    if (tplman == null) {
      sb.append(this.comment(this.rman.getValue("xsl.comment.gValueOf.check")));
    }

    StringBuilder sb0 = new StringBuilder();

    String fname = ditem.getName();

    if (id == null) {
      id = this.getMatchTarget();
    }

    String relax_name = null;

    if (AppSchemaUtil.hasChildPart(fname)) {
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+AppSchemaUtil.getChildPart(fname);
    } else {
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+fname;
    }

    boolean isMasterref = (sitem != null && "masterref".equals(sitem.getType()));

    // A single-element value shows its first entry directly, with an optional Y/N image. Multiple
    // elements are looped over as c in the otherwise branch.
    sb0.append("<c:choose>");
    sb0.append("<c:when test=\"${fn:length(");
    sb0.append(relax_name);
    sb0.append(") == 1}\">");
    sb0.append("<c:if test=\"${fn:length(").append(relax_name).append("[0].content) > 0}\">");

    if (ditem.getUseCheckYNimage()) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${"+relax_name+"[0].choose == 'true'}\">");
      sb0.append("<img");
      sb0.append(this.gAttrTag("src", imageContainer.getYesImage()));
      sb0.append(this.gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
      sb0.append("/>");
      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");
      sb0.append("<img");
      sb0.append(this.gAttrTag("src", imageContainer.getNoImage()));
      sb0.append(this.gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
      sb0.append("/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }

    sb0.append("<c:out value=\"${");
    sb0.append(relax_name);
    sb0.append("[0].content}\"/>");

    if (action != null && "show".equals(action.getType()) &&
        sitem != null && "storeref".equals(sitem.getType())) {
      gRefLink(sb0, ditem, sitem, pitem, relax_name+"[0]");
    }

    sb0.append("</c:if>");
    sb0.append("</c:when>");
    sb0.append("<c:otherwise>");

    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
    sb0.append(relax_name);
    sb0.append("}\">");

    // masterref lists without Y/N images show only the chosen entries. With images, every entry is
    // shown with its state.
    if (isMasterref && !ditem.getUseCheckYNimage()) {
      // 選択された項目のみ出力する
      sb0.append("<c:if test=\"${c.choose == true}\">");
    }

    sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");

    // padding-right:16px is put in front of any computed style to space the entries.
    String style = createStyle(pmodel, ditem, "c");
    if (style != null && style.length() > 0) {
      style = "padding-right:16px;" + style;
    } else {
      style = "padding-right:16px;";
    }
    sb0.append("<span class=\"plain\" style=\"" + style + "\"");
    sb0.append(">");

    if (ditem.getUseCheckYNimage()) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${c.choose == 'true'}\">");
      sb0.append("<img");
      sb0.append(this.gAttrTag("src", imageContainer.getYesImage()));
      sb0.append(this.gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
      sb0.append("/>");
      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");
      sb0.append("<img");
      sb0.append(this.gAttrTag("src", imageContainer.getNoImage()));
      sb0.append(this.gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
      sb0.append("/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }

    sb0.append("<c:out value=\"${c.content}\"/>");

    if (action != null && "show".equals(action.getType()) &&
        sitem != null && "storeref".equals(sitem.getType())) {
      gRefLink(sb0, ditem, sitem, pitem, "c");
    }

    sb0.append("</span>");

    // A column size of 0 falls back to 4 entries per row for the modulo test.
    int size = ditem.getColumnsize();
    if (size == 0) {
      size = 4;
    }
    sb0.append("<c:if test=\"${__pos.count % ");
    sb0.append(size);
    sb0.append(" == 0}\">");
    sb0.append("</c:if>");

    if (isMasterref && !ditem.getUseCheckYNimage()) {
      sb0.append("</c:if>");
    }

    sb0.append("</c:if>");
    sb0.append("</c:forEach>");
    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  /**
   * ラジオボタン項目の表示を行う。
   */
  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
                                Modelitem pitem) {
    gValueOf_radio(sb, ditem, null, pitem, null, false);
  }

  /**
   * ラジオボタン項目の表示を行う。
   */
  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem,
                                boolean isChildFlag) {
    gValueOf_radio(sb, ditem, sitem, pitem, null, false);
  }

  /**
   * ラジオボタン項目の表示を行う。
   */
  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id,
                                boolean isChildFlag) {

    if (tplman == null) {
      sb.append(this.comment(this.rman.getValue("xsl.comment.gValueOf.radio")));
    }

    StringBuilder sb0 = new StringBuilder();

    boolean isCountType = "count".equals(ditem.getType());

    String fname = ditem.getName();

    String pname = null;
    String cname = fname;
    boolean containerFlag = false;
    // Container mode applies only for names with a child part in list-model processing. It loops
    // the parent collection as cc, with an inner loop inside c:catch.
    if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
      containerFlag = true;
    }

    if (id == null) {
      id = this.getMatchTarget();
    }

    String relax_name = null;

    if (AppSchemaUtil.hasChildPart(fname)) {
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+AppSchemaUtil.getChildPart(fname);
    } else {
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+fname;
    }

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    if (containerFlag) {
      pname = AppSchemaUtil.getParentPart(fname);
      cname = AppSchemaUtil.getChildPart(fname);

      sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(pname));
      sb0.append("}\">");

      sb0.append("<c:catch var=\"exception\">");
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${cc.");
      sb0.append(convertELProperty(cname));
      sb0.append("}\">");
    } else {
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
      sb0.append(relax_name);
      sb0.append("}\">");
    }

    // Only the chosen option is printed. Unchosen options produce no output.
    sb0.append("<c:choose>");
    sb0.append("<c:when test=\"${c.");
    sb0.append("choose == 'true'}\">");

    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("<a");
      sb0.append(this.gAttrTag("id", "a_" + labelid));
      sb0.append(this.gAttrTag("href", "#"));
      gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true, "c", "id", "content");
      sb0.append(">");
    }

    sb0.append("<span");
    sb0.append(this.gAttrTag("id", "content_" + labelid));
    String style = createStyle(pmodel, ditem, "c");
    if (style != null && style.length() > 0) {
      sb0.append(" style=\"");
      sb0.append(style);
      sb0.append("\"");
    }
    sb0.append(">");
    sb0.append("<c:out value=\"${c.");
    sb0.append("content}\"/>");
    sb0.append("</span>");

    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("</a>");
    }

    if (action != null && "show".equals(action.getType()) &&
        sitem != null && "storeref".equals(sitem.getType())) {
      gRefLink(sb0, ditem, sitem, pitem, "c");
    }

    sb0.append("</c:when>");
    sb0.append("</c:choose>");

    if (containerFlag && !isCountType) {
      gOutputComma("__poscc", "__pos", sb0, ditem);
    }

    // When the inner loop fails, the chosen state and content are read directly from cc.<child>
    // instead.
    if (containerFlag) {
      sb0.append("</c:forEach>");
      sb0.append("</c:catch>");
      sb0.append("<c:if test=\"${exception != null}\">");
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${cc.");
      sb0.append(convertELProperty(cname) + ".");
      sb0.append("choose == 'true'}\">");
      sb0.append("<c:out value=\"${cc.");
      sb0.append(convertELProperty(cname) + ".");
      sb0.append("content}\"/>");
      if (action != null && "show".equals(action.getType()) &&
          sitem != null && "storeref".equals(sitem.getType())) {
        gRefLink(sb0, ditem, sitem, pitem, "cc." + convertELProperty(cname));
      }
      sb0.append("</c:when>");
      sb0.append("</c:choose>");
      gOutputComma("__poscc", sb0, ditem);
      sb0.append("</c:if>");
    }

    sb0.append("</c:forEach>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  /**
   * Overridable hook called for storeref values on show screens with the EL path of the value. It
   * writes nothing here.
   */
  protected void gRefLink(StringBuilder sb, Displayitem ditem,
                          Modelitem sitem, Modelitem pitem,
                          String target) {


  }

  protected void gTips(StringBuilder sb) {
  }


  protected void gOutputComma(StringBuilder sb, Displayitem ditem) {
    gOutputComma("__pos", null, sb, ditem);
  }

  protected void gOutputComma(String posname, StringBuilder sb, Displayitem ditem) {
    gOutputComma(posname, null, sb, ditem);
  }

  /**
   * The separator is written while position one is not last, or, with two positions, while either
   * is not last. With the inner loop at its last element and the outer not, it is still written.
   * It defaults to "," unless the item defines multipleSeparator.
   */
  protected void gOutputComma(String posname1, String posname2, StringBuilder sb, Displayitem ditem) {
    // 要素間の区切りを出力
    sb.append("<c:if test=\"${");

    sb.append(posname1);
    sb.append(".last != true");
    if (posname2 != null) {
      sb.append(" or ");
      sb.append(posname2);
      sb.append(".last != true");
    }
    sb.append("}\">");

    if (ditem != null && ditem.getMultipleSeparator() != null) {
      sb.append(ditem.getMultipleSeparator());
    } else {
      sb.append(",");
    }

    sb.append("</c:if>");
  }

  /**
   * Enables the multiple-value branch in gValueOf. It can be overridden to render multiple values
   * as a single value.
   */
  protected boolean getUseMultipleitem() {
    return true;
  }

  protected boolean getUseClearitem() {
    return true;
  }

  /**
   * false here, which makes gValueOf_normal_noblock, the textarea renderers and the relation
   * renderers use record paths instead of item. list paths.
   */
  protected boolean isListModelProcess() {
    return false;
  }

  protected boolean isUpdateList() {
    return false;
  }

  /**
   * The defaults address the record as item, with [0].id and [0].content as the suffixes of the
   * value paths.
   */
  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name) {
    gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, false,
                              "item", "[0].id", "[0].content");
  }

  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref) {
    gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, isStoreref,
                              "item", "[0].id", "[0].content");
  }

  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref,
      String prefix, String suffix_id, String suffix_content) {

    jspBodyGeneratorShow.gOnClick_setValueToOpener(sb0, pmodel, sitem,
                                                    relax_name, isStoreref,
                                                    prefix, suffix_id,
                                                    suffix_content);
  }

  /**
   * Decides whether a value path needs .content appended. The decision is made by the delegate.
   */
  protected boolean needsContentAccessor(String id, String name) {

    return jspBodyGeneratorShow.needsContentAccessor(id, name);
  }



  /**
   *
   * @param        ditem                             DisPlayItem要素
   * @param        pmodel                         プレゼンテーションモデル要素
   * @return         String                              選択肢なしを表すHTMLタグ
   */
  protected String gNoselectionCheckbox(Displayitem ditem, Model pmodel) {

    return jspBodyGeneratorShow.gNoselectionCheckbox(ditem, pmodel);
  }

  /**
   * Created in the constructor. Link, key, barcode and output-tag work is forwarded to it.
   */
  JspBodyGenerator_show jspBodyGeneratorShow;
  
  /**
   * Supplies the image paths for chosen and unchosen entries to gValueOf_check, so the same
   * renderer can draw check-box or radio images.
   */
  abstract class ImageContainer {
      abstract String getYesImage();
      abstract String getNoImage();
  }
  
  /**
   * 画面によるHeaderHeightの調整値
   */
  protected String mobileScrollViewHeaderHeight = "60";

  /**
   * 画面によるRowHeightの調整値
   */
  protected String mobileScrollViewRowHeight = "50";
}
