/*
 * Generates Thymeleaf HTML that shows a repeating container model as a table, with header rows
 * built from display items and one cell per visible item inside a th:each loop over the
 * container's elements. gBody drives the flow: it builds the before-template and action-link
 * fragments, splits the display items into column groups, writes headers and then row content,
 * closes the table through gEndTable, and finally wraps hidden items in a separate th:each div.
 * When a template manager (tplman) is present, most fragments are registered with it through
 * addContent instead of being appended, and its collected result is appended at the end. Bracketed
 * label names such as "[group/sub]" produce multi-level headers: gDisplayRowNameMain writes the
 * first level with colspan and rowspan, and gDisplayRowNameMain2nd writes each deeper level.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_show_multi_table extends ThBodyGenerator_show_multi {
  /**
   * Reports display items whose model item cannot be resolved in createContent0.
   */
  protected Logger logger = LogManager.getLogger(ThBodyGenerator_show_multi_table.class.getName());
  
  private boolean hasHiddenControlFlag;

  public ThBodyGenerator_show_multi_table(Project project, Action action,
      Presentation presentation, Model pmodel, String idref,
      Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
    super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
  }

  @Override
  protected void gBody(StringBuilder sb) {
    // The debug marker comment is written only in direct-output mode; with a template manager the
    // markup is assembled elsewhere.
    if(tplman == null){
      sb.append(comment("gBody"));
    }

    // A container model with no content yields nothing at all, not even the closing table tags.
    IModelChoice[] pimc = pmodel.getContent();
    if(pimc == null){
      return;
    }

    // The fragments built into fsb are not appended here; fsb and the current length of sb are
    // handed to createHeader together with the header data.
    int insertPoint = sb.length();
    StringBuilder fsb = new StringBuilder();
    gBeforeTemplate(fsb);
    gTemplate(fsb);
    gAfterTemplate(fsb);
    gBeforeActionLink(fsb);
    gActionLink(fsb, tplman);
    gAfterActionLink(fsb);
    
    // 項目詳細をグループごとに区切った2次配列を作る
    List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
    // createMultiColumnList fills multiColumnList with one list per column group and returns the
    // column count; a value above zero selects the grouped path below.
    int maxColumn = createMultiColumnList(displaymodel, multiColumnList);
    // The layout array is derived from the groups, the column count and the items already
    // collected in hiddenlist.
    String[] layoutArray = createLayoutArray(multiColumnList, maxColumn, hiddenlist);
  
    Map<String,Object> attrMap = createAttrMap(displaymodel);
    
    String parentname = null;
    if (maxColumn > 0) {
      // 列が指定されている場合だけグルーピングコードを生成する
      boolean isAllHiddenFlag = true;
      int loopCount = 0;
      int size = multiColumnList.size();
                
      // ヘディング作成 
      Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator();
      // The flag is OR-ed over all groups, so once any createHeader call reports true, gTemplate2
      // is never called later in this method.
      boolean isOutputBeginForEachElement = false; // wagby:beginForEachElementが挿入済みか判定するフラグ
      while (it.hasNext()) {
        List<IDisplaymodelChoice> _list = it.next();
        IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
        isOutputBeginForEachElement |= createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, layoutArray);
        loopCount++;

        /////////////////////////////////
        // 全てがHiddenか判定
        int numOfHiddenDisplayitem = 0;
        // A group counts as all hidden only when every entry is a hidden Displayitem; a Link or
        // any other choice keeps the count below the length, e.g. 2 hidden items in a group of 3
        // gives 2 != 3 and clears isAllHiddenFlag.
        for(int i = 0; i < idmc.length; i++){
          if(idmc[i] instanceof Displayitem){
            Displayitem ditem = (Displayitem)idmc[i];
            if(AppSchemaUtil.isHiddenDisplayitem(ditem)){
              // hiddenリストから削除できないので，DisplayItemが含まれる数から計算
              numOfHiddenDisplayitem++;
              continue;
            }
          }
        }
        if(idmc.length == numOfHiddenDisplayitem){
          // hidden以外のDisplayItemが含まれない
        }else{
          isAllHiddenFlag = false;
        }
      }

      // コンテント作成
      StringBuilder tsb = new StringBuilder();
      loopCount = 0;
      it = multiColumnList.iterator();
      while (it.hasNext()) {
        List<IDisplaymodelChoice> _list = it.next();
        IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
        String ret = createContent(idmc, tsb, pimc, attrMap, loopCount, size, layoutArray);
        // Only the first non-null parent name returned by any group is kept; it names the element
        // variable of the loop and decides whether gEndTable runs.
        if(ret != null && parentname == null){
          parentname = ret;
        }
        loopCount++;
      }
      // The loop opening must precede tsb, which is why it is written here, between the headers
      // and the appended row content.
      if(!isOutputBeginForEachElement){
        // wagby:beginForEachElementが未挿入の場合
        if(!isAllHiddenFlag){
          gTemplate2(sb, parentname);
        }else{
          // 全てhidden要素の場合，th:eachで囲むだけ
        }
      }
      sb.append(tsb);
      
      // hidden要素をhiddenlistに追加する
      for(IDisplaymodelChoice idmc : displaymodel.getContent()){
        if(idmc instanceof Displayitem){
          Displayitem _ditem = (Displayitem)idmc;
          if(AppSchemaUtil.isHiddenDisplayitem(_ditem)){
            hiddenlist.add(_ditem);
            continue;
          }
        }
      }
    } else {
      // 列指定がなれば全て縦方向のコードを生成する
      IDisplaymodelChoice[] idmc = displaymodel.getContent();
      // Without column groups the whole display model is treated as one vertical group, with loop
      // index 0 and group count 1 and no layout array.
      createHeader(idmc, sb, insertPoint, fsb, pimc, 0, 1);
      parentname = createContent(idmc, sb, pimc, attrMap, 0, 1);
    }
    
    // The closing tags are written only when content generation reported a parent name.
    if(parentname != null){
      gEndTable(sb);
    }
    
    // Hidden items are rendered into a separate builder first so that the wrapper div is emitted
    // only when there is hidden output.
    StringBuilder sb_hiddenlist = new StringBuilder();
    gHiddenlist(sb_hiddenlist);
    if (sb_hiddenlist.length() > 0) {
      if (tplman == null) {
        String elementname = getParentName();
        // The wrapper has the form <div th:each="NAME, iterStat : ${TARGET.PROPERTY}">, iterating
        // the same collection as the table body so that each hidden field is repeated per element.
        sb.append("<div th:each=\"")
          .append(elementname).append(", iterStat : ")
          .append("${").append(convertELId(getMatchTarget())).append(".")
          .append(convertELProperty(elementname)).append("}\">");
      }
  
      sb.append(sb_hiddenlist);
      if (tplman == null) {
        sb.append("</div>");
      }
    }
    
    // In template-manager mode all fragments registered during generation are appended last.
    if (tplman != null) {
      sb.append(tplman.getResult());
    }
  }

  /**
   * Renders the cells of one column group into tb0, consuming Links and Displayitems in order and
   * advancing the index past cells covered by a colspan.
   */
  @Override
  protected void createContent0(IDisplaymodelChoice[] idmc,
      StringBuilder sb, IModelChoice[] pimc,
      Map<String, Object> attrMap, List<Displayitem> processedDisplayitemList, StringBuilder tb0) {

    for(int i = 0; i < idmc.length; i++){
      if(idmc[i] instanceof Link){
        Link link = (Link)idmc[i];
        StringBuilder _sb = new StringBuilder();
        gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
        String _str = _sb.toString();
        // A Link whose forward output is empty or whitespace only produces no fragment at all.
        if(_str.length() <= 0 || StringUtil.isWhitespace(_str)){
          continue;
        }
        String _name = link.getName();
        // The link name forms the fragment key; when it is missing the forward value is used,
        // giving keys like TARGET.FORWARD.link.
        if(_name == null || _name.length() == 0){
          _name = link.getForward();
        }
        // In direct mode the fragment is wrapped in a named block tag and appended to the row;
        // otherwise it is registered with the template manager under the same key.
        if(tplman == null){
          insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
          tb0.append(_str);
        }else{
          insertWagbyCommentInTemplate(_sb);
          tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
        }  
      }else if(idmc[i] instanceof Displayitem){
        Displayitem ditem = (Displayitem)idmc[i];
        // Hidden items produce no cell; they are collected for rendering after the table.
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
          hiddenlist.add(ditem);
          continue;
        }
        String name = ditem.getName();
        // A display item with a blank name is a placeholder; in direct mode it becomes an empty
        // cell, and with a template manager nothing is written.
        if(StringUtils.isBlank(name)){
          // empty cell
          if(tplman == null){
            tb0.append("<td>&nbsp;</td>");
          }
          continue;
        }
        
        Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
        // An item that names no model item is logged and skipped, so the row ends up with one
        // fewer cell.
        if(pitem == null){
          logger.error("[Internal Error] Illegal displayitem, model " + pmodel.getId() + ", modelitem " + name + " does not found.");
          continue;
        }
        String _name = createSelectName(ditem, pitem);

        // The login-permission component yields markup placed before and after the cell; each part
        // is emitted only when non-blank, under keys ending in pre_iflogon1 and post_iflogon1.
        ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        if(StringUtils.isNotBlank(jcl_src0)){
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append(jcl_src0);
          if(tplman == null){
            insertWagbyBlockTag(getMatchTarget() + "." +  _name + ".pre_iflogon1", _sb0);
            tb0.append(_sb0.toString());
          }else{
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon1", _sb0.toString());
          }
        }

        // The parent part of the model item name is passed to gModelitem as the element id.
        String id = AppSchemaUtil.getParentPart(pitem.getName());
        // colspan
        processedDisplayitemList.add(ditem);
        // Following cells are consumed only when each one inside the span is a Displayitem with a
        // blank name; e.g. colspan 3 at i=2 with blank items at 3 and 4 moves i to 4, so the loop
        // continues at 5. A Link or a named item inside the span cancels skipping, while positions
        // past the array end do not.
        int colspan = ditem.getColspan();
        if(colspan > 0){
          boolean useSkip = true;
          int skip = colspan - 1;
          int limit = i + colspan;
          for(int k = i + 1; k < limit; k++){
            if(k < idmc.length){
              if(!(idmc[k] instanceof Displayitem)){
                useSkip = false;
                break;
              }
              Displayitem n_ditem = (Displayitem)idmc[k];
              if(StringUtils.isNotBlank(n_ditem.getName())){
                useSkip = false;
                break;
              }
            }else{
              // no more contents
              // on the right edge of the table
            }
          }
          if(useSkip){
            i += skip;
          }
        }
        // Body
        gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);

        if(StringUtils.isNotBlank(jcl_src1)){
          StringBuilder _sb0 = null;

          _sb0 = new StringBuilder();
          _sb0.append(jcl_src1);
          if(tplman == null){
            insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon1", _sb0);
            tb0.append(_sb0.toString());
          }else{
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon1", _sb0.toString());
          }
        }
      }      
    }
  }

  /**
   * Overridden to emit nothing for this table layout.
   */
  @Override
  protected void gAfterTemplate(StringBuilder sb) {
  }
  
  /**
   * Closes the thead opened by gDisplayRowNameContainer and opens the tbody and the th:block loop
   * over the container's elements; gEndTable closes them in reverse order.
   */
  @Override
  protected void gTemplate2(StringBuilder sb, String elementname){
    if(tplman == null){
      sb.append(comment("gTemplate2"));
    }
    
    if(tplman == null){
      sb.append("</thead>").append("<tbody>")
        .append("<th:block th:each=\"")
        .append(elementname)
        .append(", iterStat : ")
        .append("${")
        .append(convertELId(getMatchTarget()))
        .append(".")
        .append(convertELProperty(elementname))
        .append("}\">");

      // Set the container to the request for getControlType()
      setContainer2Request4getControlTypeMethod(elementname, sb);
    }
  }

  /**
   * Opens the surrounding structure: an anchor, then either a fieldset-style box or an outer label
   * table, then a scrolling div and the inner table with an open thead.
   */
  @Override
  protected void gDisplayRowNameContainer(StringBuilder sb,
        IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel,
        String elementname) {
      if(tplman == null){
        sb.append(comment("gDisplayRowName"));
      }

      Modelitem pitem = null;
      // The display model's own label wins; the matching model item's label is used only when that
      // is blank.
      String plabel = displaymodel.getLabel();
      if(elementname != null && imc != null){
          for(int i = 0; i < imc.length; i++){
              if(imc[i] instanceof Modelitem){
                  pitem = (Modelitem)imc[i];
                  if(elementname.equals(pitem.getName())){
                      if(plabel == null || plabel.length() == 0){
                          plabel = pitem.getLabel();
                      }
                      break;
                  }
              }
          }
      }

      Model smodel = AppSchemaUtil.getStoreModel(pmodel);
      String sid = smodel != null ? smodel.getId() : "";
      String labelclass = "display_label";

      Map<String,Object> attrMap = new LinkedHashMap<String, Object>();
      Displayitem ditem = getFirstDisplayitem();
      // The anchor name is the parent part of the first display item's name, so links can jump to
      // this table.
      if(tplman == null && ditem != null){
        sb.append("<a name=\"").append(AppSchemaUtil.getParentPart(ditem.getName())).append("\"></a>");
      }
      // In fieldset mode with tabs in use, no box or title is written here, and gEndTable likewise
      // writes no closing div for it.
      if(useFieldSetFlagInModel) {
          if(!displaymodel.getUseTab()) {
              // The label is registered as a message resource and referenced through a message
              // expression rather than written literally.
              String rkey = createResourceKey(plabel);
              JFCAppResourceGenerator.put(rkey, plabel);
              String rkeyEl = wrapMessageEl(rkey);
              if(tplman == null) {
                if("titlePane".equals(displaymodel.getGroupLayout()) ||
                   displaymodel.getFoldable()) {
                  // The title pane id concatenates "jfc", the capitalized action type, the idref
                  // passed through capFirst, the capitalized parent name and "TitlePane"; action
                  // type "show" contributes "Show".
                  StringBuilder id = new StringBuilder();
                  id.append("jfc")
                    .append(StringUtils.capitalize(action.getType()))
                    .append(SourceGenerator.capFirst(action.getIdref()))
                    .append(StringUtils.capitalize(getParentName()))
                    .append("TitlePane");
                  // This start tag and its data-dojo-props value are left open here and are
                  // completed by the next block with the open and persist settings and the closing
                  // ">", so the two blocks must stay together and in this order.
                  sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"")
                    .append(" th:data-dojo-props=\"|title: '").append(rkeyEl).append("'");
                } else {
                  sb.append("<div class=\"field_box\">").append
                    ("<h4 class=\"field_box_label\"")
                    .append(gThUText(rkeyEl)).append(">");
                }
              }
              
              if(tplman == null) {
                if("titlePane".equals(displaymodel.getGroupLayout()) ||
                  displaymodel.getFoldable()) {
                  // The pane starts open exactly when the display model is not folded, e.g.
                  // folded=false gives "open: true".
                  sb.append(", open: ")
                    .append(!displaymodel.getFolded()).append(", persist: true|\"").append(" style=\"margin-top: 3px;\">");
                } else {
                  sb.append("</h4>");
                }
              }
          }
      }else{
          // Without fieldset mode, the container is a full-width table whose single row holds a
          // label cell and a field cell that contains the scrolling div.
          attrMap.put("class", "display_table");
          attrMap.put("width", "100%");
          attrMap.put("cellspacing","1");
          gBeginTable(sb, createAttrMap(displaymodel, attrMap));
          String rkey = createResourceKey(elementname, plabel);
          JFCAppResourceGenerator.put(rkey, plabel);
          sb.append("<tr>")
            .append("<th").append(gAttrTag("th:class",getThReadonlyCSSClass(sid, pmodel.getId(), pitem.getName(), labelclass)))
            .append(gThUText(wrapMessageEl(rkey))).append(">")
            .append("</th>")
            .append("<td").append(gAttrTag("class","display_field_inner")).append(">");
      }
      
      // The overflow setting selects the CSS class, e.g. overflow "scroll" gives
      // "display_container_div_scroll".
      String display_container = "display_container_div_" + displaymodel.getOverflow();
      sb.append("<div class=\"").append(display_container).append("\"");
      // A size style is added only when the display model defines a non-blank size.
      String size = getDisplaymodelSize(displaymodel);
      if(StringUtils.isNotBlank(size)){
        sb.append(" style=\"").append(size).append("\"");
      }
      sb.append(">").append(CR);
      sb
        .append("<table")
        .append(gAttrTag("cellspacing","1"))
        .append(gAttrTag("width","100%"))
        .append(gAttrTag("class","display_container_table"))
        .append(">");
      
      // The thead stays open so that header rows can follow; gTemplate2 closes it.
      sb.append("<thead>");
  }
  
  /**
   * Builds "___display_" plus the item name with every "/" replaced by "$", e.g. "a/b" becomes
   * "___display_a$b".
   */
  private Object createDisplayControlVarName(Displayitem ditem){
    StringBuilder sb = new StringBuilder("___display_");
    sb.append(ditem.getName());
    return sb.toString().replace("/", "$");
  }

  /**
   * Writes the first header row; bracketed label names turn it into the top level of a multi-level
   * header, with deeper levels written afterwards.
   */
  @Override
  protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc,
      Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
      // pitem ends as the container model item whose name equals elementname, or as the last
      // Modelitem scanned when none matches.
      Modelitem pitem = null;
      if(elementname != null && imc != null){
          for(int i = 0; i < imc.length; i++){
              if(imc[i] instanceof Modelitem){
                  pitem = (Modelitem)imc[i];
                  if(elementname.equals(pitem.getName())){
                      break;
                  }
              }
          }
      }
      Model smodel = AppSchemaUtil.getStoreModel(pmodel);
      String sid = smodel != null ? smodel.getId() : "";

      // find [xxx]/aaa , [xxx]/bbb
      Map<String, Integer> headerMap = null;
      int depth = 0;
      {
        // headerMap maps each first label segment to the number of adjacent items sharing it; e.g.
        // "[Addr/Zip]", "[Addr/City]", "[Tel]" gives Addr=2 and Tel=1.
        for(int i = 0; i < ditems.length; i++){
          Displayitem ditem = ditems[i];
          String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
          // Labels not wrapped in square brackets play no part in the multi-level layout.
          if(labelname == null || labelname.charAt(0) != '[' || labelname.charAt(labelname.length() - 1) != ']'){
            continue;
          }
          String content = labelname.substring(1, labelname.length() - 1);
          if(headerMap == null){
            headerMap = new LinkedHashMap<String, Integer>();
          }
          String s = null;
          int ptr = content.indexOf("/");
          // A slash at position 0 does not split the content, so the whole content becomes the
          // key.
          if(ptr > 0){
            s = content.substring(0, ptr);
          }else{
            s = content;
          }
          // The count is taken only at the first occurrence and stops at the first non-bracketed
          // label or a different group, so a group repeated later keeps its first count.
          if(!headerMap.containsKey(s)){
            // count how many colspan
            int count = 1;
            for(int j = i + 1; j < ditems.length; j++){
              Displayitem n_ditem = ditems[j];
              String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
              if(n_labelname == null || n_labelname.charAt(0) != '[' || n_labelname.charAt(n_labelname.length() - 1) != ']'){
                break;
              }
              String n_content = n_labelname.substring(1, n_labelname.length() - 1);
              String n_s = null;
              int n_ptr = n_content.indexOf("/");
              if(n_ptr > 0){
                n_s = n_content.substring(0, n_ptr);
              }else{
                n_s = n_content;
              }
              if(s.equals(n_s)){
                count++;
              }else{
                break;
              }
            }
            headerMap.put(s, count);
          }
          // depth keeps the largest level count over all bracketed labels.
          depth = Math.max(depth, ptr > 0 ? 1 + ExcelFunction.PATTERN(content, "/") : 0);
        }
      }

      // The header row is rendered only when the container collection has at least one element.
      if(tplman == null){
        sb.append("<tr th:if=\"${#arrays.length(")
          .append(convertELId(getMatchTarget())).append(".").append(convertELProperty(getParentName()))
          .append(") gt 0}\">");
      }

      String th_label = null;
      String th_width = null;
      String th_class = null;

      for(int i = 0; i < ditems.length; i++){
        Displayitem ditem = ditems[i];
        // A blank-named item is a placeholder column and gets an empty label cell.
        if(StringUtils.isBlank(ditem.getName())){
          if(tplman == null){
            sb.append("<th").append(gAttrTag("class","display_label_nowrap")).append(">")
              .append("&nbsp;")
              .append("</th>");
          }
          continue;
        }

        // Each display item gets at most one header cell, from the first model item with the same
        // name; an item without a match gets none.
        for(int j = 0; j < imc.length; j++) {
          if(!(imc[j] instanceof Modelitem)) {
            continue;
          }
          Modelitem _pitem = (Modelitem)imc[j];
          if(!_pitem.getName().equals(ditem.getName())) {
            continue;
          }
        
          ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
          String jcl_src0 = jcl.getBeforePart("");
          String jcl_src1 = jcl.getAfterPart("");
          if (StringUtils.isNotBlank(jcl_src0)) {
              StringBuilder _sb0 = new StringBuilder();
              _sb0.append(jcl_src0);
              if(tplman == null){
                  insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon3", _sb0);
                  sb.append(_sb0.toString());
              }else{
                  insertWagbyCommentInTemplate(_sb0);
                  tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon3", _sb0.toString());
              }
          }

          // The label comes from the first value of the label name, then the model item's label,
          // then its name.
          th_label = ditem.getLabelname();
          if(th_label != null){
            // イレギュラーなど
            th_label = getNthValue(th_label, 0, headerMap == null);
          }
          if(StringUtils.isBlank(th_label)){
              th_label = _pitem.getLabel();
          }
          if (th_label == null || th_label.length() == 0) {
              th_label = _pitem.getName();
          }
        
          th_width = ditem.getLabelwidth();
          if(th_width == null || th_width.length() == 0){
              th_width = getNthValue(ditem.getWidth(), 0, headerMap == null);
          }
        
          // Class example: a model item with one Notnull child gives "display_label_notnull";
          // hasNotnull adds the suffix only when it is still missing.
          if (ditem.getLabelnowrap()) {
              th_class = "display_label_nowrap";
          }else {
              th_class = "display_label";
          }
  
          IModelitemChoice[] imic = _pitem.
                  getContent();
          if (imic != null) {
              for (int k = 0; k < imic.length; k++) {
                  if (imic[k] instanceof Notnull) {
                      th_class = th_class + "_notnull";
                  }
              }
          }
  
          Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel); 
          if (AppSchemaUtil.hasNotnull(_pitem, sitem)
                  && !th_class.endsWith("_notnull")) {
              th_class = th_class + "_notnull";
          }
        
          // getDisplayClase adds a th:if that hides the cell when the item's control type is
          // hidden.
          sb.append("<th").append(getDisplayClase(ditem));
          // A statically read-only item gets a fixed "_readonly" class; otherwise the class is
          // decided at render time and becomes "_readonly" when getControlType2 reports Readonly
          // for either the container item or this item.
          if(ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())){
            th_class = th_class + "_readonly";
            sb.append(gAttrTag("class", th_class));
          }else{
            
            StringBuilder thClass = new StringBuilder();
              thClass.append("${#jfc.getControlType2(#request, '").append(sid).append("'")
              .append(", '").append(pmodel.getId()).append("'")
              .append(", '").append(pitem.getName()).append("'")
              .append(") eq 'Readonly' or ")
              .append("#jfc.getControlType2(#request, '").append(sid).append("'")
              .append(", '").append(pmodel.getId()).append("'")
              .append(", '").append(_pitem.getName()).append("'")
              .append(") eq 'Readonly' ? '")
              .append(th_class).append("_readonly' : '").append(th_class).append("'}");
            sb.append(gAttrTag("th:class", thClass.toString()));
          }

          if(th_width != null && th_width.length() > 0){
            sb.append(gAttrTag("width", th_width));
          }
          
          // For a grouped label with a slash the colspan widens to the group size, so a header
          // "Addr" spans both its "Zip" and "City" columns.
          int colspan = ditem.getColspan();
          int headerMapColspan = -1;
          if(headerMap != null){
            String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
            if(StringUtils.startsWith(labelname, "[") && StringUtils.endsWith(labelname, "]")){
              String content = labelname.substring(1, labelname.length() - 1);
              int ptr = content.indexOf("/");
              if(ptr > 0){
                String s = content.substring(0, ptr);
                headerMapColspan = headerMap.get(s).intValue();
                if(headerMapColspan > colspan) {
                  colspan = headerMapColspan;
                }
              }
            }
          }
          
          // When the span comes from the group, the grouped items are always skipped because
          // deeper rows label them; otherwise they are skipped only if every covered item has a
          // blank name.
          if(colspan > 0){
            sb.append(gAttrTag("colspan", Integer.toString(colspan)));
            // default skip
            boolean useSkip = true;
            if(headerMapColspan == -1 || headerMapColspan < colspan) {
              int limit = i + colspan;
              for(int k = i + 1; k < limit; k++){
                if(k < ditems.length){
                  Displayitem n_ditem = ditems[k];
                  if(StringUtils.isNotBlank(n_ditem.getName())){
                    useSkip = false;
                  }
                }else{
                  // no more contents
                  // on the right edge of the table
                }
              }
            }
            if(useSkip){
              i += colspan - 1;
            }
          }
          
          // In a multi-level header, items not spanning a group take rowspan = depth so they cover
          // all header rows, e.g. "[Tel]" with depth 2 gets rowspan 2.
          int rowspan = ditem.getRowspan();
          if(headerMap != null && (headerMapColspan == -1 || headerMapColspan < colspan)){
            rowspan = depth;
          }
          if(rowspan > 1){
            sb.append(gAttrTag("rowspan", Integer.toString(rowspan)));
          }
          // A label height that parses as a negative number is dropped, so no height attribute is
          // written.
          String labelheight_ = getNthValue(ditem.getLabelheight(), 0, headerMap == null);
          if(StringUtils.isNotEmpty(labelheight_)){
            int n = NumberUtils.toInt(labelheight_);
            if(n < 0){
              labelheight_ = null;
            }
          }
          if(labelheight_ != null){
            sb.append(gAttrTag("height", labelheight_));
          }
          String labelAlign = getNthValue(ditem.getThalign(), 0, headerMap == null);
          if(StringUtils.isNotBlank(labelAlign)){
            sb.append(gAttrTag("align", labelAlign));
          }
          String labelVAlign = getNthValue(ditem.getThvalign(), 0, headerMap == null);
          if(StringUtils.isNotBlank(labelVAlign)){
            sb.append(gAttrTag("valign", labelVAlign));
          }
          String labelstyle = ditem.getLabelstyle();
          if(StringUtils.isNotBlank(labelstyle)){
            sb.append(gAttrTag("style", labelstyle));
          }

          // The label is registered as a message resource and rendered with th:utext, while the
          // literal label in the body serves as static content.
          String rkey = createResourceKey(_pitem.getName(), th_label);
          JFCAppResourceGenerator.put(rkey, th_label);
          sb.append(gThUText(wrapMessageEl(rkey)));
          sb.append(">");
          {
              // label name
              StringBuilder sb0 = new StringBuilder();
              sb0.append(th_label);
              // Extra text and tooltips belong on a single-level header here; in multi-level
              // headers they go on the deepest row instead.
              if(headerMap == null){
                gStartElement_addText(sb0, ditem,_pitem);
              }
              sb.append(sb0.toString());
          }

          // 2時元配列のheaderでない場合
          if(headerMap == null){
            gStartElement_addTips(sb, ditem,_pitem);
          }
          if(tplman == null){
              sb.append("</th>");
          }
                    
          if(StringUtils.isNotBlank(jcl_src1)){
              StringBuilder _sb0 = new StringBuilder();
              _sb0.append(jcl_src1);
              if(tplman == null){
                insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon3", _sb0);
                sb.append(_sb0.toString());
              }else{
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon3", _sb0.toString());
              }
          }
          
          break;
        }
      }
      sb.append("</tr>");
      
      // 2時元配列のヘッダをここで出力する
      if(headerMap != null){
        // Rows 1 to depth-1 follow, with the last one marked so it receives the extra text and
        // tooltips.
        for(int d = 1; d < depth; d++){
          gDisplayRowNameMain2nd(sb, imc, ditems, displaymodel, elementname, d, d == depth - 1);
        }
      }
      
      
    }
  
  /**
   * Returns a th:if attribute that hides a cell when the model item has a hidden control; hidden
   * display items, blank names, unresolved items and items without that control get an empty
   * string.
   */
  protected String getDisplayClase(Displayitem ditem) {
    
    if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
      return "";
    }
    String name = ditem.getName();
    if (StringUtils.isBlank(name)) {
      return "";
    }
    Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
    if (pitem == null) {
      return "";
    }
    Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
    if (control_hidden == null) {
      return "";
    }
    
  
    StringBuilder sb = new StringBuilder();
    sb.append(" th:if=\"${").append(AppSchemaUtil.getThHiddenJspExpression(pmodel, name)).append("}\"");
  
    return sb.toString();
  }

  
  /**
   * Writes the header row for one deeper level, using the label segment at that index; labels with
   * fewer segments are skipped since their first-row cell spans this row.
   */
  protected void gDisplayRowNameMain2nd(StringBuilder sb, IModelChoice[] imc,
      Displayitem[] ditems, Displaymodel displaymodel, String elementname, int depth, boolean isLast) {
    Modelitem pitem = null;
    if(elementname != null && imc != null){
      for(int i = 0; i < imc.length; i++){
        if(imc[i] instanceof Modelitem){
          pitem = (Modelitem)imc[i];
          if(elementname.equals(pitem.getName())){
            break;
          }
        }
      }
    }

    if(tplman == null){
      sb.append("<tr>");
    }

    // Unbracketed labels and labels without a slash get no cell on deeper levels.
    for(int i = 0; i < ditems.length; i++){
      Displayitem ditem = ditems[i];
      String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
      if(labelname == null || labelname.charAt(0) != '[' || labelname.charAt(labelname.length() - 1) != ']'){
        continue;
      }
      String content = labelname.substring(1, labelname.length() - 1);
      int ptr = content.indexOf("/");
      if(ptr <= 0){
        continue;
      }
      String[] tokens = content.split("/");
      if(tokens.length <= depth){
        continue;
      }
      labelname = tokens[depth];

      if(tplman == null){
        sb.append("<th");
      }
      for(int j = 0; j < imc.length; j++) {
        if(!(imc[j] instanceof Modelitem))continue;
        Modelitem _pitem = (Modelitem)imc[j];
        if(!_pitem.getName().equals(ditem.getName()))continue;
  
        // getNthValue picks the value for this level from the item's width settings, taking the
        // isLast flag into account.
        String th_width = getNthValue(ditem.getLabelwidth(), depth, isLast);
        if(th_width == null || th_width.length() == 0){
          th_width = getNthValue(ditem.getWidth(), depth, isLast);
        }
  
        // Folded header
        String th_class = null;
        if (ditem.getLabelnowrap()) {
         
          th_class = "display_label_nowrap";
        }else {
         
          th_class = "display_label";
        }
  
        IModelitemChoice[] imic = _pitem.getContent();
        if (imic != null) {
          for (int k = 0; k < imic.length; k++) {
            if (imic[k] instanceof Notnull) {
              th_class = th_class + "_notnull";
            }
          }
        }
  
        Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), 
            AppSchemaUtil.getStoreModel(pmodel)); 
        if (AppSchemaUtil.hasNotnull(_pitem, sitem)
            && !th_class.endsWith("_notnull")) {
          th_class = th_class + "_notnull";
        }
        sb.append(gAttrTag("class", th_class));
        if(th_width != null && th_width.length() > 0){
          sb.append(gAttrTag("width", th_width));
        }

        // colspan
        int colspan = 0;
        // The count starts at the current item and counts adjacent items with the same segment at
        // this level; unbracketed labels are passed over, while a label without a slash or with
        // too few levels ends the run. E.g. "[A/X/p]", "[A/X/q]", "[A/Y]" at depth 1 gives X
        // colspan 2.
        for(int k = i; k < ditems.length; k++){
          Displayitem n_ditem = ditems[k];
          String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
          if(n_labelname == null || n_labelname.charAt(0) != '[' || n_labelname.charAt(n_labelname.length() - 1) != ']'){
            continue;
          }
          String n_content = n_labelname.substring(1, n_labelname.length() - 1);
          int n_ptr = n_content.indexOf("/");
          if(n_ptr <= 0){
            break;
          }
          String[] n_tokens = n_content.split("/");
          if(n_tokens.length <= depth){
            break;
          }
          if(labelname.equals(n_tokens[depth])){
            colspan++;
          }else{
            break;
          }
        }
        if(colspan > 1){
          sb.append(gAttrTag("colspan", Integer.toString(colspan)));
          // The covered items are skipped so that each run of equal segments produces a single
          // cell.
          i += colspan - 1;
        }

        String labelheight_ = getNthValue(ditem.getLabelheight(), depth, isLast);
        if(StringUtils.isNotEmpty(labelheight_)){
          int n = NumberUtils.toInt(labelheight_);
          if(n < 0){
            labelheight_ = null;
          }
        }
        if(labelheight_ != null){
          sb.append(gAttrTag("height", labelheight_));
        }
        String labelAlign = getNthValue(ditem.getThalign(), depth, isLast);
        if(StringUtils.isNotBlank(labelAlign)){
          sb.append(gAttrTag("align", labelAlign));
        }
        String labelVAlign = getNthValue(ditem.getThvalign(), depth, isLast);
        if(StringUtils.isNotBlank(labelVAlign)){
          sb.append(gAttrTag("valign", labelVAlign));
        }
        String rkey = createResourceKey(_pitem.getName(), labelname);
        JFCAppResourceGenerator.put(rkey, labelname);
        sb.append(gThUText(wrapMessageEl(rkey)));
        sb.append(">");
        {
            // label name
            StringBuilder sb0 = new StringBuilder();
            sb0.append(labelname);

            // 1時配列のヘッダの場合
            if(isLast){
              // 一番下のdepth階層であればイレギュラーをつける
              gStartElement_addText(sb0, ditem,_pitem);
            }
            // The label text is registered under a key ending in ".label": wrapped in a block tag
            // in direct mode, or stored in the template manager.
            if (tplman == null) {
              insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
              sb.append(sb0.toString());
            } else {
              insertWagbyCommentInTemplate(sb0);
              tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label", sb0.toString());
            }
        }

        // 多段ヘッダで最下位階層であればtoolTipを設定する
        if(isLast){
          gStartElement_addTips(sb, ditem,_pitem);
        }
      }
  
      if(tplman == null){
        sb.append("</th>");
      }
    }

    if(tplman == null){
      sb.append("</tr>");
    }
  }

  /** End scroller div
      %param sb
  */
  @Override
  protected void gEndTable(StringBuilder sb){
    if(tplman == null){
      sb.append("</th:block>")
        .append("</tbody>")
        .append("</table>")
        .append("</div>")
        .append(comment("gEndTable"));
      if(useFieldSetFlagInModel){
          if(!displaymodel.getUseTab()) {
              sb.append("</div>");
          }
      }else{
        sb.append("</td>")
          .append("</tr>")
          .append("</table>");
      }
    }
    // gHiddenIfEnd runs in both modes.
    gHiddenIfEnd(sb);
  }

  /**
   * Opens a data cell in direct mode and returns true; with a template manager it writes nothing
   * and returns false.
   */
  @Override
protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
      Modelitem mitem, Modelitem sitem, String id,
      Map<String, Object> attrMap) {
      boolean ret = true;
      if(tplman != null){
          ret = false;
      }
      if(tplman == null){
          // The attributes are copied so that the defaults added here do not change the caller's
          // map.
          Map<String,Object> attrMap2 = new LinkedHashMap<String,Object>(attrMap);
          sb.append(comment("gStartElement"));
          sb.append("<td").append(getDisplayClase(ditem));
          if(!attrMap2.keySet().contains("align")){
              // Cells are centered unless an alignment was given, and the item's width always
              // overrides any width in the map.
              attrMap2.put("align", "center");
          }
          attrMap2.put("width", ditem.getWidth());
          // Only these attributes are written, in this order, from the copied map.
          String[] attrs = new String[]{"width","height","valign","align","nowrap","colspan","rowspan","th:style"};
          String style = createStyle(pmodel, ditem, getActionType());
          if(StringUtils.isNotBlank(style)){
              attrMap2.put("th:style", getThLiteralReplacement(style));
          }
          gExpandAttrMap(attrMap2, attrs, sb);
          
          Model smodel = AppSchemaUtil.getStoreModel(pmodel);
          sb.append(gThTitle(smodel.getId(),ditem, getActionType()));
          sb.append(">");
      }
      return ret;
  }

  @Override
protected void gFinishElement(StringBuilder sb, Displayitem ditem,
	      Map<String,Object> attrMap, boolean isForceOutputFlag){

    // The cell is closed in direct mode, or in template mode when the caller forces output.
    if(isForceOutputFlag || tplman == null){
          sb.append(comment("gFinishElement"))
            .append("</td>");
    }
  }
}
