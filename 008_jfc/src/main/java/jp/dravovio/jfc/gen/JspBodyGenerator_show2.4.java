package jp.dravovio.jfc.gen;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_show2 extends JspBodyGenerator {

  /**
   * labelwidth の残りからコンテント部の幅を算出する
   */
  private String calcContentWidth(Displayitemgroup ditemg) {
    // Falls back to 75% when labelwidth is blank, is not a single percent value (a comma means
    // several widths), or leaves nothing over. A non-numeric prefix such as "x%" makes
    // Double.valueOf throw NumberFormatException.
    String n_width = "width:75%;";
    String labelwidth = ditemg.getLabelwidth();
    // displayitemgroup単位で指定された labelwidth から算出する
    if (StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%") && labelwidth.indexOf(",") < 0) {
      // For example, "30%" gives rest 70 and the result "width:70%;". "100%" or "120%" gives rest
      // <= 0 and keeps the default.
      double rest = 100d - Double.valueOf(labelwidth.substring(0, labelwidth.length() - 1));
      if (rest > 0) {
        n_width = nf.format(rest);
        // A trailing ".0" from the formatter is dropped, so 70.0 is written as 70.
        if (n_width.endsWith(".0")) {
          n_width = n_width.substring(0, n_width.length() - ".0".length());
        }
        n_width = "width:" + n_width + "%;";
      }
    }

    return n_width;
  }

  /**
   * 配下の displayitem 名の子部分を連結したIDを生成する
   */
  private String createContatinateId(Displayitemgroup ditemg) {
    StringBuilder nsb = new StringBuilder();
    for (IDisplayitemgroupChoice _idgc : ditemg.getContent()) {
      if (_idgc instanceof Displayitem) {
        Displayitem _ditem = (Displayitem) _idgc;
        nsb.append(AppSchemaUtil.getChildPart(_ditem.getName()));
      } else if (_idgc instanceof Displayitemgroup) {
        Displayitemgroup _ditemg = (Displayitemgroup) _idgc;
        nsb.append(createContatinateId(_ditemg));
      }
    }
    return nsb.toString();
  }

  /**
   * displayitemgroup 内に、子部分を持つ（縦並びの）項目が含まれるかどうかの確認
   */
  protected boolean isContainerTatenarabi(Displayitemgroup ditemg) {
    // Only the multi2 generators look for child parts. The check returns as soon as any item at
    // any nesting depth has a child part.
    if (this instanceof JspBodyGenerator_show_multi2
        || this instanceof JspBodyGenerator_copy_multi2
        || this instanceof JspBodyGenerator_insert_multi2
        || this instanceof JspBodyGenerator_update_multi2) {
      boolean ret = false;
      for (IDisplayitemgroupChoice item : ditemg.getContent()) {
        if (item instanceof Displayitemgroup) {
          Displayitemgroup c_ditemg = (Displayitemgroup) item;
          ret = isContainerTatenarabi(c_ditemg);
          if (ret) {
            return ret;
          }
        } else if (item instanceof Displayitem) {
          Displayitem c_ditem = (Displayitem) item;
          if (AppSchemaUtil.hasChildPart(c_ditem.getName())) {
            ret = true;
            return ret;
          }
        }
      }
      return ret;
    }
    // multi2 系以外の場合は、常に該当なし
    return false;
  }

  /**
   * Column layout needs both the numeric labelwidth and separate to be exactly "0", and no direct
   * child group. Groups nested deeper are not inspected.
   */
  private boolean isColumnLayout(Displayitemgroup ditemg) {
    boolean useColumnLayout = false;
    String c_labelwidth = extractNumber(ditemg.getLabelwidth());
    String separate = ditemg.getSeparate();

    if ("0".equals(c_labelwidth) && "0".equals(separate)) {
      // 入れ子の displayitemgroup を含むかどうかのチェック
      boolean isNestStructure = false;
      for (IDisplayitemgroupChoice __idmg : ditemg.getContent()) {
        if (__idmg instanceof Displayitemgroup) {
          isNestStructure = true;
          break;
        }
      }

      if (!isNestStructure) {
        // 入れ子がなければカラムレイアウトとする
        useColumnLayout = true;
      }
      return useColumnLayout;
    }

    return useColumnLayout;
  }

  /**
   * inner table の振る舞いを決める
   */
  private Boolean getUseCompositeInnerTable(Displayitemgroup ditemg) {
    Boolean ret = null;
    Set<String> labelWidthPatternSet4ditemg = null;
    Set<String> labelWidthPatternSet4ditem = null;
    int __count = 0;
    for (IDisplayitemgroupChoice _idmg : ditemg.getContent()) {
      if (_idmg instanceof Displayitemgroup) {
        Displayitemgroup c_ditemg = (Displayitemgroup) _idmg;
        __count++;
        if (!"0".equals(c_ditemg.getSeparate())) {
          // separate が 0 以外の子グループがあれば集計を打ち切る
          break;
        }
        String _c_labelwidth = c_ditemg.getLabelwidth();
        if (labelWidthPatternSet4ditemg == null) {
          labelWidthPatternSet4ditemg = new HashSet<String>();
        }
        labelWidthPatternSet4ditemg.add(_c_labelwidth);
      } else if (_idmg instanceof Displayitem) {
        Displayitem c_ditem = (Displayitem) _idmg;
        String _c_labelwidth = c_ditem.getLabelwidth();
        if (labelWidthPatternSet4ditem == null) {
          labelWidthPatternSet4ditem = new HashSet<String>();
        }
        labelWidthPatternSet4ditem.add(_c_labelwidth);
      }
    }
    if ((__count > 1 && labelWidthPatternSet4ditemg != null && labelWidthPatternSet4ditemg.size() == 1)
        || (__count == 0 && labelWidthPatternSet4ditem != null && labelWidthPatternSet4ditem.size() >= 1)) {
      ret = true;
    }
    return ret;
  }

  /**
   * show 系画面では何も追加しない
   */
  protected void addTableRowInTrFlag2(StringBuilder sb, Map<String, Object> attrMap) {
  }

  /**
   * displayitemgroup を指定せずにスペース用パターンの要否を判定する
   */
  protected boolean needsSpacePattern(int nestlevel) {
    return needsSpacePattern(nestlevel, null);
  }

  /**
   * ヘッダに追加ボタンを使う場合のみ、スペース用パターンを出力する
   */
  protected boolean needsSpacePattern(int nestlevel, Displayitemgroup ditemg) {
    if (useHeaderAppendButton()) {
      return true;
    } else {
      return false;
    }
  }

  private static DecimalFormat nf;
  private boolean debug = false;
  private boolean useNBSPFlag;

  /**
   * 検索条件画面を生成中かどうか
   */
  protected boolean isJspGenCondition = false;

  protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel,
      Map<String, Object> attrMap) {
    return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
  }

  /**
   * Wrappers are emitted in nesting order: pre_iflogon, pre_control, the item, post_control,
   * post_iflogon. The closing parts must stay in reverse order of the opening parts.
   */
  protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel,
      Map<String, Object> attrMap, boolean isChildFlag) {
    List<String> hiddenList = new ArrayList<String>();
    boolean TdFlag6 = false;
    boolean TrFlag6 = false;

    // Hidden items return before any markup is written, so no iflogon or control wrappers are
    // produced for them.
    if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
      // hidden項目の場合は hiddenlist に保持して終了する
      hiddenlist.add(ditem);
      return hiddenList;
    }
    if (debug) {
      sb.append("<!-- begin displayitem " + ditem.getName() + " " + attrMap + " -->");
    }

    String name = ditem.getName();
    IModelChoice[] pimc = pmodel.getContent();
    Modelitem ptarget = null;
    // Matches the model item by exact name. If none matches, ptarget stays null and the
    // hidden-control block is skipped.
    for (int i = 0; i < pimc.length; i++) {
      if (pimc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem) pimc[i];
        if (mitem.getName().equals(name)) {
          ptarget = mitem;
          break;
        }
      }
    }

    JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(),
        ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");
    if (jcl_src0 != null && jcl_src0.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src0);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_iflogon", _sb0);
        sb.append(_sb0.toString());
      } else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".pre_iflogon", _sb0.toString());
      }
    }
    boolean isControlHiddenFlag = false;
    if (ptarget != null) {
      Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);
      if (control != null) {
        Model smodel = (Model) pmodel.getIdrefAsIRNode();
        Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), AppSchemaUtil
            .getModelitem(name, smodel));
        boolean isMultiple = sitem.getMultiple();
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        boolean isRelation = relation != null;
        boolean isDualinput = false;
        if ("combo".equals(sitem.getDualinputmethod())) {
          isDualinput = true;
        }

        StringBuilder sb0 = new StringBuilder();
        if (AppSchemaUtil.hasChildPart(name)) {
          sb0.append(convertELId(getParentName(ditem))).append(".");
          sb0.append(convertELProperty(createSelectName(ditem, null)));
        } else {
          sb0.append(convertELId(getMatchTarget()) + ".");
          sb0.append(convertELProperty(name));
        }
        // A single plain value is tested with "!= null". Multiple values, relations and combo dual
        // input are collections, so they are tested by length instead. For example,
        // "fn:length(x.y) > 0".
        if (!isMultiple && !isRelation && !isDualinput) {
          sb0.append(" != null");
        } else {
          sb0.insert(0, "fn:length(");
          sb0.append(") > 0");
        }

        //Control Block Start
        if (sb0.length() > 0) {
          // The bare EL condition goes into the returned list before it is wrapped in the c:if
          // tag.
          hiddenList.add(sb0.toString());
          sb0.insert(0, "<c:if test=\"${");
          sb0.append("}\">");
        }

        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
        }

        isControlHiddenFlag = true;
      }
    }
    if (ditem.getHideIfReadonly()) {
      StringBuilder sb0 = new StringBuilder();
      //Control Block Start
      sb0.append("<c:if test=\"${");
      if (AppSchemaUtil.hasChildPart(name)) {
        sb0.append(convertELId(getParentName(ditem))).append(".");
        sb0.append(convertELProperty(createSelectName(ditem, null)));
      } else {
        sb0.append(convertELId(getMatchTarget()) + ".");
        sb0.append(convertELProperty(name));
      }
      // Only the first element's controlType decides whether the item is shown.
      sb0.append("[0].controlType != 'readonly'}\">");

      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
      }
    }
    // The attrMap flags default to innerTable true, outputTd false, useTable false and nestlevel 0
    // when absent. A value of another type throws ClassCastException.
    boolean hasInnerTableFlag = true;
    Boolean _b = (Boolean) attrMap.get("#innerTable");
    if (_b != null) {
      hasInnerTableFlag = _b.booleanValue();
    }
    boolean alreadyOutputTdFlag = false;
    Boolean _b1 = (Boolean) attrMap.get("#outputTd");
    if (_b1 != null) {
      alreadyOutputTdFlag = _b1.booleanValue();
    }
    boolean useTableFlag = false;
    Boolean _b2 = (Boolean) attrMap.get("#useTable");
    if (_b2 != null) {
      useTableFlag = _b2.booleanValue();
    }
    int nestlevel = 0;
    Integer _i = (Integer) attrMap.get("#nestlevel");
    if (_i != null) {
      nestlevel = _i.intValue();
    }

    boolean useCompositeInnerTable = false;
    Boolean _b3 = (Boolean) attrMap.get("#useCompositeInnerTable");
    if (_b3 != null) {
      useCompositeInnerTable = _b3.booleanValue();
    }

    if (hasInnerTableFlag && !alreadyOutputTdFlag && useTableFlag) {
      if (nestlevel == 0 || (useCompositeInnerTable || !alreadyOutputTdFlag)) {
        boolean isPrevCloseTd = false;
        if (!isPrevCloseTd) {
          if (tplman == null) {
            TdFlag6 = true;
          }
        }
      }
    }
    if (hasInnerTableFlag && useTableFlag) {
      if (tplman == null) {
      }
      TrFlag6 = true;
    }

    // The flag is true only while this one gModelitem call runs. If that call throws, it is not
    // reset.
    useNBSPFlag = true;
    gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
    useNBSPFlag = false;
    if (TrFlag6 && useTableFlag) {
      if (tplman == null) {
      }
    }

    if (TdFlag6 && useTableFlag) {
      if (tplman == null) {
      }
    }
    if (debug) {
      sb.append("<!-- end displayitem " + ditem.getName() + " -->");
    }

    // When "&TrFlag3plus" is absent, an empty ignore-indent marker pair is appended.
    if (attrMap.get("&TrFlag3plus") == null) {
      sb.append("<!--BEGIN_IGNORE_INDENT-->")
          .append("<!--END_IGNORE_INDENT-->");
    }

    //Control Block End
    if (isControlHiddenFlag || ditem.getHideIfReadonly()) {
      StringBuilder sb0 = new StringBuilder();
      sb0.append("</c:if>");
      //これはコンポーネントではないので,ここで処理
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_control", sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".post_control", sb0.toString());
      }
    }
    if (jcl_src1 != null && jcl_src1.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src1);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_iflogon", _sb0);
        sb.append(_sb0.toString());
      } else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".post_iflogon", _sb0.toString());
      }
    }
    return hiddenList;
  }

  protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, StringBuilder sb,
      Map<String, Object> attrMap) {
    gBody_Displaytext(dtext, ditem, sb, attrMap, false);
  }

  protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, StringBuilder osb,
      Map<String, Object> attrMap, boolean containerFlag) {
    String cnt = dtext.getContent();
    String rkey = createResourceKey(cnt);

    // Non-raw text is registered as a message resource under rkey and later rendered through
    // fmt:message. Raw text is written as it stands.
    if (!dtext.getRawContent()) {
      JFCAppResourceGenerator.put(rkey, cnt);
    }
    // Taken before anything is appended. Only a position above 0 counts as found, so a "</div>" at
    // position 0 is treated as absent.
    int offset = osb.lastIndexOf("</div>");

    if (isJspGenCondition && ditem == null) {
      Displaycondition dcond = AppSchemaUtil.findDisplaycondition(presentation);
      if (dcond != null) {
        IDisplayconditionChoice[] idcs = dcond.getContent();
        if (idcs != null) {
          l1: for (IDisplayconditionChoice idc : idcs) {
            if (idc instanceof Displayitemgroup) {
              Displayitemgroup digroup = (Displayitemgroup) idc;
              for (IDisplayitemgroupChoice idgc : digroup.getContent()) {
                if (idgc instanceof Displaytext) {
                  Displaytext o_dtext = (Displaytext) idgc;
                  if (dtext.equals(o_dtext)) {
                    // 一致したら探索を終える
                    break l1;
                  }
                }
              }
            }
          }
        }
      }
    }

    if (dtext.getRawContent()) {
      // With a template manager, raw text produces no output.
      if (tplman == null) {
        if (offset > 0) {
          // 最後の </div> の直前に挿入する
          osb.insert(offset, "<br/>" + cnt);
        } else {
          osb.append(cnt);
        }
      }
    } else {
      StringBuilder sb = new StringBuilder();
      boolean outputTd = false;
      boolean outputDiv = false;

      if (tplman == null) {
        String _width = null;
        if (attrMap != null) {
          _width = (String) attrMap.get("width");

          // A valueClass supplied by the caller is kept. Defaults are filled in only when it is
          // missing.
          if (!attrMap.keySet().contains("valueClass")) {
            if (displaymodel != null && displaymodel.getMultiple()) {
              // 繰り返しの場合、label には valueClass を付けない
              if ("label".equals(dtext.getPosition())) {
                attrMap.put("valueClass", "");
              } else {
                // それ以外は ${valueClass} を使う
                attrMap.put("valueClass", "${valueClass}");
              }
            } else if ("field".equals(dtext.getPosition()) && !containerFlag) {
              attrMap.put("valueClass", "cfield noalign");
            }
          }

          // align が未指定なら左寄せとする
          if (!attrMap.keySet().contains("align")) {
            attrMap.put("align", "left");
          }
        }

        // Field text outside a container becomes a div. Any other text outside the condition
        // screen becomes a span. On the condition screen no wrapping tag is opened.
        if ("field".equals(dtext.getPosition()) && !containerFlag && !isJspGenCondition) {
          sb.append("<div");
          if (csslayoutdebug) {
            sb.append(" displaytext");
          }
          outputTd = true;
        } else if (!isJspGenCondition) {
          sb.append("<span");
          outputDiv = true;
        }
        // helpMessage is added only when a span was opened, and it is appended to any existing
        // valueClass.
        if (("label".equals(dtext.getPosition()) || "field".equals(dtext.getPosition())) && outputDiv) {
          // helpMessage クラスを付与する
          String valueClass = (String) attrMap.get("valueClass");
          if (StringUtils.isBlank(valueClass)) {
            valueClass = "helpMessage";
          } else {
            valueClass = valueClass + " helpMessage";
          }
          attrMap.put("valueClass", valueClass);
        }
        String _style = createStyle(pmodel, dtext, ditem);
        if (_style != null && _style.length() > 0) {
          sb.append(gAttrTag("style", _style));
        }

        String[] attrs = {"valueClass", "nowrap", "align", "valign", "colspan",};

        if (isJspGenCondition && "field".equals(dtext.getPosition()) && ("\uff5e".equals(dtext.getContent()) || "..."
            .equals(dtext.getContent())) && outputDiv) {
          sb.append(" style=\"float:left;width:").append(attrMap.get("width")).append(";");
          String align = (String) attrMap.get("align");
          if (StringUtils.isNotBlank(align)) {
            sb.append(" text-align: ").append(align).append(";");
          }
          sb.append("\"");
        } else {
          if (outputTd || outputDiv) {
            if ((_width != null && _width.length() > 0) && !containerFlag) {
              sb.append(gAttrTag("width", _width));
            }
            gExpandAttrMap(attrMap, attrs, sb);
          }
        }

        if (outputTd || outputDiv) {
          sb.append(">");
        }
      }

      StringBuilder sb1 = new StringBuilder();
      sb1.append("<fmt:message key=\"").append(rkey).append("\"/>");

      if (tplman == null) {
        insertWagbyBlockTag(rkey + ".label", sb1, true);
        sb.append(sb1.toString());
      } else {
        insertWagbyCommentInTemplate(sb1);
        tplman.addContent(rkey + ".label", sb1.toString());
      }
      if (tplman == null) {
        if (outputTd || outputDiv) {
          if ("field".equals(dtext.getPosition()) && !containerFlag && !isJspGenCondition) {
            sb.append("</div>");
          } else {
            sb.append("</span>");
          }
        }
      }

      // Placement priority: a "<div>" after the start of the fragment appends it as it is.
      // Otherwise the fragment goes before the last "</div>" when one exists, then after a line
      // break for child-part items, and otherwise it is appended plainly.
      if (sb.indexOf("<div>") > 0) {
        osb.append("<!--BEGIN_IGNORE_INDENT-->" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      } else if (offset > 0) {
        // 最後の </div> の直前に挿入する
        osb.insert(offset, "<!--BEGIN_IGNORE_INDENT-->" + "<br/>" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      } else if (AppSchemaUtil.hasChildPart(ditem.getName())) {
        osb.append("<!--BEGIN_IGNORE_INDENT-->" + "<br/>" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      } else {
        osb.append("<!--BEGIN_IGNORE_INDENT-->" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      }
    }
  }

  protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb, Map<String, Object> attrMap) {
    gBody_Displayimage(dimage, sb, attrMap, false);
  }

  protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb, Map<String, Object> attrMap,
      boolean containerFlag) {
    // With a template manager, images produce no output.
    if (tplman != null) {
      return;
    }
    // field 位置でコンテナ内の場合は div で囲む
    if ("field".equals(dimage.getPosition()) && containerFlag) {
      sb.append("<div");
      if (csslayoutdebug) {
        sb.append(" displayimage");
      }
    }
    sb.append(">");

    sb.append("<img");
    String[] attrs = {"src", "alt", "width", "height", "vspace", "hspace"};
    gExpandAttrMap(attrMap, attrs, sb, false);
    sb.append("/>");
    if ("field".equals(dimage.getPosition()) && containerFlag) {
      sb.append("</div>");
    }
  }

  /**
   * The overloads default attrMap and id to null and isChildFlag to false.
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
    gModelitem(sb, ditem, pmodel, null, null, false);
  }

  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap) {
    gModelitem(sb, ditem, pmodel, attrMap, null, false);
  }

  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap, String id) {
    gModelitem(sb, ditem, pmodel, attrMap, id, false);
  }

  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap,
      boolean isChildFlag) {
    gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
  }
}
