/*
 * Builds parts of the presentation schema for one model from the definition data in an
 * ElementContainer. It splits display items out by tab, creates copy and print buttons as Link
 * objects, inserts an HTML text block, and adds workflow state and flow-selector elements. Almost
 * every method reads model or item settings from the container by path key and option values from
 * the shared options resource. It then fills generated appschema objects and appends them to a
 * Displaymodel, Panel or Displaymodelgroup passed in by the caller, or returns them. The methods
 * keep no state besides the logger and the two resource managers, and the tab extraction is the
 * only one that removes content from its argument.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {
    
    /**
     * Used by getRelationDetailType to report an item whose relation chain refers back to itself.
     */
    private static final Logger log = LogManager.getLogger(PUtils.class);
    // アプリケーションリソース,ロケール依存のメッセージのリソース
    private static final MessageResourceManager rman = MessageResourceManager.getInstance();
    // オプションのリソース
    private static final ResourceManager ropt = ResourceManager.getInstance("options");

    /**
     * タブ名tabNameに一致するタブ部分のdisplaymodelの抽出/削除を行う。
     * 抽出したタブ部分は引数のdisplaymodelから削除され、抽出したタブ部分のdisplaymodelを返却する。
     * タブ名の条件に一致するタブ部分が見つからなかった場合、返却するdisplaymodelの内容は空になる。
     * @param modelId
     * @param displaymodel
     * @param tabName
     * @param con
     * @return
     */
    public static Displaymodel extractDisplaymodelByTabName(String modelId, Displaymodel displaymodel, String tabName, ElementContainer con) {
        // Collects the matching run of items and groups; it stays empty when nothing in the model
        // belongs to tabName.
        Displaymodel n_displaymodel = new Displaymodel();
        // Once a match has been seen, the first entry that does not match ends the scan, so only
        // the first contiguous run for the tab is taken; with tabs A, A, B, A and tabName A, just
        // the first two entries are extracted.
        boolean isMatchFirst = false;
        // Link and Linkgroup entries are neither copied nor removed, so they stay in the original
        // model.
        for(IDisplaymodelChoice idc:displaymodel.getContent()) {
            if(idc instanceof Link) {
                // Link取得
            } else if(idc instanceof Linkgroup) {
                // Linkgroup
            }
            if(idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idc;
                String name = ditem.getName();
                // The tab name is the part of the layout label before the first ">", so
                // "Basic>Name" yields "Basic"; a label without ">" is compared whole.
                String label = Utils.getModelitemLabelIncludingLayout(modelId,name,con);
                String n_tabName = StringUtils.substringBefore(label,">");
                // Calling equals on tabName means tabName must not be null, while a null label
                // simply fails to match.
                if(tabName.equals(n_tabName)) {
                    n_displaymodel.addContent(ditem);
                    isMatchFirst = true;
                }else if(isMatchFirst) {
                    // 条件に当てはまるタブの情報を全て抽出したら、他のタブの情報は不要なので処理を中止
                    break;
                }
            } else if(idc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idc;
                // A group is moved as a whole when any item at any depth inside it belongs to the
                // tab, even if its other items do not.
                if(extractDisplaymodelByTabName(modelId,ditemg,tabName,con)) {
                    n_displaymodel.addContent(ditemg);
                    isMatchFirst = true;
                }else if(isMatchFirst) {
                    // 条件に当てはまるタブの情報を全て抽出したら、他のタブの情報は不要なので処理を中止
                    break;
                }
            }
        }
        // Removal runs in a second pass over the new model, so the original model's content is not
        // changed while the first loop is still iterating it.
        for(IDisplaymodelChoice idc:n_displaymodel.getContent()) {
            if(idc instanceof Link) {
                // Link取得
            } else if(idc instanceof Linkgroup) {
                // Linkgroup
            }
            if(idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idc;
                displaymodel.removeContent(ditem);
            } else if(idc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idc;
                displaymodel.removeContent(ditemg);
            }
        }
        // The caller receives the extracted entries, and its own displaymodel now holds only what
        // was not taken.
        return n_displaymodel;
    }
    
    /**
     * ditemg（入れ子のグループを含む）にタブ名tabNameに一致する項目が含まれるかを判定する。
     * @param modelId
     * @param ditemg
     * @param tabName
     * @param con
     * @return
     */
    private static boolean extractDisplaymodelByTabName(String modelId, Displayitemgroup ditemg, String tabName, ElementContainer con) {
        // Depth-first search that returns true at the first matching item, so deeper groups are
        // searched only until a match is found.
        boolean ret = false;
        for(IDisplayitemgroupChoice ditemgc:ditemg.getContent()) {
            if(ditemgc instanceof Displayitem) {
                Displayitem ditem = (Displayitem)ditemgc;
                String name = ditem.getName();
                String label = Utils.getModelitemLabelIncludingLayout(modelId,name,con);
                String n_tabName = StringUtils.substringBefore(label,">");
                if(tabName.equals(n_tabName)) {
                    ret = true;
                    return ret;
                }
            } else if(ditemgc instanceof Displayitemgroup) {
                Displayitemgroup ditemgcc = (Displayitemgroup)ditemgc;
                // A nested group is searched before the remaining siblings; a false result lets
                // the loop go on to the next entry.
                ret = extractDisplaymodelByTabName(modelId,ditemgcc,tabName,con);
                if(ret) {
                    return ret;
                }
            }
        }
        return ret;
    }

    
    /**
     * 関係DDLのタイプ種別getRelationTypeを取得する。
     * special-storeref-refの判定処理も取り込んだgetRelationTypeを行う。
     * @param modelId
     * @param name
     * @param con
     * @return
     */
    private static final String getRelationDetailType(String modelId, String name, ElementContainer con) {
        // Starts the chain with an empty visited set so that every lookup tracks its own path.
        return getRelationDetailType(modelId, name, con, new HashSet<String>());
    }

    /**
     * Follows special-storeref-ref items from model to model until it reaches an item of another
     * detail type, and returns that item's relation type.
     */
    private static final String getRelationDetailType(String modelId, String name, ElementContainer con, Set<String> visited) {
        if(Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            // 関係先のテーブル名
            String refModelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
            String mitemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
            // An item that refers to itself, directly or through other items, is caught here. It is
            // logged and falls back to "string".
            if(!visited.add(modelId + "/" + name) || (modelId.equals(refModelId) && name.equals(mitemname))) {
                // 自分自身を参照している場合は再帰が終わらないので、循環参照のエラーを出力する。
                log.error(rman.getValue(PUtils.class.getName() + ".getRelationDetailType", new Object[] {modelId,name}));
                // Returning a fixed type ends the recursion instead of looping, so the caller
                // always gets a value.
                return "string";
            }
            // The same visited set is passed on, so a cycle such as A/x to B/y to A/x is caught
            // when A/x is added a second time.
            return getRelationDetailType(refModelId, mitemname, con, visited);
        } else {
            // Items that are not store references end the chain with their own relation type.
            return Utils.getRelationType(modelId, name, con);
        }
    }


    /**
     * onChangeオプションを設定した場合の文字列を取得する。
     * オプションを設定しない場合はnullが返る。
     * @param project
     * @param modelId
     * @param name
     * @param con
     * @return
     */
    private static final String getOnChangeString(Project project, String modelId, String name, ElementContainer con) {
        // Uses an empty action, so the list-box check depends only on the item's settings.
        return getOnChangeString(project, modelId, name, con, "");
    }

    /**
     * onChangeオプションを設定した場合の文字列を取得する。
     * オプションを設定しない場合はnullが返る。
     * @param project
     * @param modelId
     * @param name
     * @param con
     * @param action
     * @return
     */
    private static final String getOnChangeString(Project project, String modelId, String name, ElementContainer con, String action) {
        // Nothing is produced unless the item's submit-on-change option is selected, in which case
        // the script depends on the input widget.
        if(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@onChange=this.form.submit"))) {
            // A list box can arise from the detail type for this action, from a select-input
            // setting, or from a combo relation found in the project, and any one of them selects
            // the valueNode form of the script.
            if(Utils.isDetailTypeListBox(modelId, name, con, action) || Utils.isSelectInput(modelId, name, con) || isListBox(project, modelId, name)) {
                // リストボックス、選択指定がある場合、リストボックスが作成される場合
                return "setScrollPosition(this.id);buttonOff();this.valueNode.form.submit();";
            } else {
                // それ以外の場合
                return "this.focusNode.form.submit();";
            }
        } else {
            // Null tells the caller to set no onChange handler.
            return null;
        }
    }
    /**
     * 指定したmodelitem(name)がリストボックス("combo")指定かを判定する
     * リストボックスの場合はtrue。リストボックスではない場合はfalseを返却する。
     * @param project
     * @param modelId
     * @param name
     * @return
     */
    private static final boolean isListBox(Project project, String modelId, String name) {
        // Reads the parsed Project rather than the container, so the project model must already
        // hold this item.
        Model model = AppSchemaUtil.getModel(project, modelId);
        Modelitem mitem = AppSchemaUtil.getModelitem(name, model);

        String type = mitem.getType();
        Relation relation = null;
        // For storeref, the related item is resolved first and its relation is used; a missing
        // relation there means no list box.
        if("storeref".equals(type)) {
            Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, modelId, mitem);
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
            if(relation==null) return false;
        } else if("masterref".equals(type)) {
            // For masterref the item's own relation is used directly.
            relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        } else {
            // Any other item type can never be a list box.
            return false;
        }
        // Only the exact relation type "combo" counts as a list box.
        String rel_type = relation.getType();
        if(rel_type.equals("combo")) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * 「表示画面に複写ボタンを追加」を押下している場合に、複写ボタンのLinkをdisplaymodelに追加する。
     * @param modelId
     * @param con
     * @param displaymodel
     */
    public static void setLinkCopyShow(String modelId, ElementContainer con,Displaymodel displaymodel) {
        // Uses the show-screen copy labels and the copyForShow conditions.
        setLinkCopy(modelId, con, "show", displaymodel);
    }
    
    /**
     * 「一覧画面に複写ボタンを追加」を押下している場合に、複写ボタンのLinkをdisplaymodelに追加する。
     * @param modelId
     * @param con
     * @param displaymodel
     */
    public static void setLinkCopyShowList(String modelId, ElementContainer con,Displaymodel displaymodel) {
        // Uses the list-screen copy labels and the copyForShowlist conditions.
        setLinkCopy(modelId, con, "showlist", displaymodel);
    }
    /**
     * 「_copy」ボタンを追加したいdisplaymodelを渡して、ボタンを追加する。<br>
     * 表示画面に追加する場合はtype="show"、一覧画面に追加する場合はtype="showlist"を指定する。<br>
     * @param modelId
     * @param con
     * @param type
     * @param displaymodel
     */
    private static void setLinkCopy(String modelId, ElementContainer con, String type, Displaymodel displaymodel) {
        // The capid is placed in every forward name built below.
        String capid = Utils.getCapid(modelId);
        // A minimum wizard number above zero makes each forward start at that wizard page.
        int minwizard = Utils.getMinWizardNumber(modelId, con);
        // An empty default means no button is added if the type is not recognized.
        String[] labels = new String[0];
        String key4copy_condition = null;
        if("show".equals(type)) {
            labels = Utils.getCopyInsertShowLabels(modelId, con);
            key4copy_condition = "model/@copyForShow";
        } else if("showlist".equals(type)) {
            labels = Utils.getCopyInsertShowListLabels(modelId, con);
            key4copy_condition = "model/@copyForShowlist";
        } else {
            // ここに来た場合はbugだと思います。
            return;
        }
        // Display conditions are keyed by copy button number, starting at 1, to match the counter
        // below.
        Map<Integer,String> condmap = Utils.getCopyConditionMap(modelId, key4copy_condition, con);
        
        // One button is created per label, numbered from 1, and the number is used in the action,
        // the forward and the condition lookup.
        int i=1;
        for(String label:labels) {
            Link link = new Link();
            link.setType("button");
            link.setHeader("");
            // When Utils.isSelectedValue accepts the label value, the copy label from the message
            // resources is used; otherwise the given text is shown as is.
            if(Utils.isSelectedValue(label)) {
                // 複写ボタンのラベル未指定の場合はボタン名に「複写」を表示する。
                link.setLabel(getProperLabelResource("project/message/@button.copy","button.copy", con));
            }else {
                // 複写ボタンのラベル表示
                link.setLabel(label);
            }
            // 複写ボタンのアイコン
            setLinkIconClass(link,"project/message/@button.copy.iconClass",con);
            
            // アクション
            link.setAction("Copy"+i);
            // Forward example: capid "Item", button 2 and minimum wizard page 3 give
            // "copyItemC2P3"; with no wizard page it is "copyItemC2".
            StringBuilder forward = new StringBuilder();
            forward.append("copy");
            forward.append(capid);
            forward.append("C"+i);
            
            
            if(minwizard > 0) {
                forward.append("P");
                forward.append(minwizard);
            }
            link.setForward(forward.toString());
            // The button is tied to insert permission on this model, because copying creates a new
            // record.
            link.setPermname(modelId);
            link.setPermactions("insert");
            
            // A button with no condition for its number, or an empty one, is shown without a
            // showcondition.
            String condition = condmap.get(i);
            if(StringUtils.isNotEmpty(condition)) {
                link.setShowcondition(condition);
            }
            displaymodel.addContent(link);
            i++;
        }
    }
    

    
    /**
     * 指定したmodelitem(name)のtypeを取得する（<code>&lt;displayitem/@type></code>）。
     * type(<code>&lt;displayitem/@type></code>)属性のデフォルト値をセットしたい場合に利用する。
     * 
     * @param modelId
     * @param name
     * @param con
     * @return
     */
    public static final String getType(String modelId, String name, ElementContainer con) {
        // The checks run in a fixed order, and the first detail type that matches decides the
        // type; otherwise the configured displayitem type is mapped through IType.
        if(Utils.isDetailType(modelId, name, con, "special-filename")) {
            return "file";
        } else if(Utils.isDetailType(modelId, name, con, "special-url")) {
            return "url";
        } else if(Utils.isDetailType(modelId, name, con, "special-mailaddress")) {
            return "email";
        } else if(Utils.isDetailType(modelId, name, con, "zipcode")) {
            return "zipcode";
        }
        // typeの設定値
        return IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"));
    }
    
    /**
     * 表示画面、一覧画面上にInsert HTMLの文字列がある場合に、Displaytextをdisplaymodelに追加する。
     * @param modelId
     * @param con
     * @param displaymodel
     */
    public static void setInsertHTML(String modelId, ElementContainer con, Displaymodel displaymodel) {
        // A blank setting means no Displaytext is added at all.
        String displayText = con.getModelValue(modelId,"presentation/displaymodel/displaytext/@content");
        if(StringUtils.isBlank(displayText)) {
            return;
        }
        // A position equal to the first option value places the text before the links; any other
        // value, including none, places it after them.
        Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);

        // Position
        if(ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_1_value").
                equals(con.getModelValue(modelId,"presentation/displaymodel/displaytext/@position"))) {
            // 上へ
            displaytext.setPosition("beforeLink");
        }else {
            // 下へ
            displaytext.setPosition("afterLink");
        }
        
        // content
        if(displayText.startsWith("rawContent:")) {
            // 先頭に「rawContent:」があったら、rawContentとして扱い、接頭辞を除いた文字列をcontentにする
            displaytext.setRawContent(true);
            // Content "rawContent:<b>x</b>" is stored as "<b>x</b>" with the raw flag set, while
            // content without the prefix is kept unchanged.
            displaytext.setContent(StringUtils.substringAfter(displayText,"rawContent:"));
        }else {
            // デフォルト
            displaytext.setContent(displayText);
        }
        // The text is appended after whatever the display model already holds, and its position
        // attribute decides where it is shown.
        displaymodel.addContent(displaytext);
    }

    /**
     * Displaytextの位置がボタンの上か判定し、ボタンの上の場合はtrueを返却する。<br>
     * それ以外の場合はfalse
     * @param modelId
     * @param con
     * @return
     */
    public static boolean isInsertHTMLBeforeLink(String modelId, ElementContainer con) {
        // Compares against the first option value, as setInsertHTML does.
        if(ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_1_value").
                equals(con.getModelValue(modelId,"presentation/displaymodel/displaytext/@position"))) {
            return true;
        }else {
            return false;
        }
    }
    
    /**
     * Displaytextの位置がボタンの下か判定し、ボタンの下の場合はtrueを返却する。<br>
     * それ以外の場合はfalse
     * @param modelId
     * @param con
     * @return
     */
    public static boolean isInsertHTMLAfterLink(String modelId, ElementContainer con) {
        // Compares against the second option value, so an unset or unknown position makes both
        // checks false, even though setInsertHTML places such text after the links.
        if(ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_2_value").
                equals(con.getModelValue(modelId,"presentation/displaymodel/displaytext/@position"))) {
            return true;
        }else {
            return false;
        }
    }
    
    
    /**
     * modelIdに対するprintlayoutに対応するLinkオプション情報を取得します。<br>
     * <code>&lt;printlayout/filename[ 連番 ]></code>ごとにLinkを生成します。<br>
     * 
     * typeには"show"（表示画面）、"showlist"（一覧画面）、"insert"、"copy"、"update"などを指定する。
     * @param modelId
     * @param con
     * @param type
     * @return
     */
    public static Link[] getPrintLink(String modelId, ElementContainer con, String type) {
        // 返却用のデータ構造
        List<Link> links = new ArrayList<Link>();
        // The capid goes into each action and forward name.
        String capid = Utils.getCapid(modelId);
        // Report keys are this prefix followed by a number, such as printlayout/filename2.
        String REPKEY = "printlayout/filename";

        // 帳票定義の連番の最大値を求める
        int max_length = 1;
        // The highest number among the keys sets the loop bound, and the bound starts at 1, so
        // number 1 is always tried; keys 1 and 3 give a loop over 1 to 3.
        String[] keys = con.getKeysByModelAndKeyPrefix(modelId, REPKEY);
        for(String key:keys) {
            max_length  = Math.max(max_length, StringUtil.intValue(key.substring(REPKEY.length())));
        }
        
        // Counts the list-screen print-all links made so far, so that default labels get a number
        // only from the second link on.
        int printAllCount = 0;	// 複数帳票用の連番カウンタ
        for(int i=1;i<=max_length;i++) {
            String key = REPKEY + i;
            
            // 「_」を含むkeyは除外する。
            if(key.contains("_")) continue;

            // Skips report definitions that are not enabled for this screen type.
            if(!Utils.isPrintlayoutType(modelId, key, con, type)) continue;

            // ファイル名が空なら、Linkを追加しない。
            String templateFilename = Utils.getPrintlayoutFileName(modelId, key, con);
            // A number with no template filename, such as a gap in the numbering, produces no
            // link.
            if(StringUtils.isBlank(templateFilename)) continue;
            templateFilename = Utils.getPrintlayoutTemplateFileName(templateFilename);

            // printlayout属性から取得した値からLinkを生成する。
            Link link = new Link();
            link.setIdref(modelId);
            // Every type except showlist gets an action link; the list screen gets a button.
            if(!("showlist".equals(type))) {
                link.setType("action");
            } else {
                link.setType("button");
            }
            
            // アクションパスを作成する
            // Print<capid>_[<filetype>_]<templateFilename>
            StringBuilder action = new StringBuilder();
            // The action has the form Print<capid>_<filetype>_<template>, and the filetype part is
            // left out for Excel, giving Print<capid>_<template>.
            action.append("Print");
            action.append(capid);
            action.append("_");
            // 注意：Excelの時はfiletypeをつけない。
            if(!Utils.isPrintlayoutFileType(modelId, key, con, "excel")) {
                action.append(Utils.getPrintlayoutFileType(modelId, key, con));
                action.append("_");
            }
            action.append(templateFilename);
            link.setAction(action.toString());

            // 追加、複写、更新のprintボタン押下後に、ボタン制御を行わないようにする
            if( "insert".equals(type) || "copy".equals(type) || "update".equals(type) ) {
                // Insert, copy and update screens keep their buttons active after printing.
                link.setSkipButtonOff(true);
            }
            // label
            StringBuilder label = new StringBuilder();
            // The label, like the condition below, uses the same number suffix as the filename
            // key.
            String tmpLabel = Utils.getPrintlayoutLabel(modelId, key, con);
            // 非対応の場合は、nullではなく"false"が返却される。
            String showcondition = null;
            // 定義ファイルのバージョンにより取得方法を切り替える
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")) {
                // The condition key reuses the report number, so filename2 reads
                // printlayout/template2/link/@showcondition.
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId,
                		"printlayout/template" + key.substring(REPKEY.length()) + "/link/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId, con,
                		"printlayout/template" + key.substring(REPKEY.length()) + "/link/@showcondition");
            }
            
            // A "false" condition drops the report entirely, before any label or forward is set.
            if("false".equals(showcondition)) continue;
            
            if(StringUtils.isNotBlank(tmpLabel)) {
                label.append(tmpLabel);
            }else {
                // Without a configured label the default report label is followed by the report
                // number, as in "<report label>2".
                label.append(getProperLabelResource("project/message/@label.report","label.report", con));
                label.append(i);
            }
            link.setLabel(label.toString());
            
            // 表示画面、一覧画面の場合のみforwardを生成する
            if("show".equals(type) || "showlist".equals(type)) {
                // A show screen gives "show<capid>", with "P1" added for wizard models, and a list
                // screen gives "showList<capid>".
                StringBuilder forward = new StringBuilder();
                forward.append("show");
                if("showlist".equals(type)) {
                    forward.append("List");
                }
                forward.append(capid);
                if("show".equals(type) && Utils.isWizardModel(modelId, con)) {
                    forward.append("P1");
                }
                link.setForward(forward.toString());
            }
            
            // 一覧画面の場合はconfirmを設定する。
            if("showlist".equals(type)) {
                // Only the list screen asks for confirmation, using the print-all confirm message.
                link.setConfirm(getProperLabelResource("project/message/@message.printreportall.confirm","message.printreportall.confirm", con));
            }
            
            // モバイル、一覧画面の帳票一覧が有効な場合以外は、_blankを設定する。
          	boolean isTargetBlank = true;
            // Mobile and the list-screen report list both keep printing in the same window; all
            // other cases open a new one.
            if(Utils.isMobile(modelId, con)) {
                // モバイルの場合はtarget属性（_blank）をつけない.
                isTargetBlank = false;
            }else if (BActionElement_messagejob.isEnableReportListInShowList(con, modelId)) {
                // 一覧画面の帳票一覧が有効な場合は_blankをつけない。
                isTargetBlank = false;
            }
            if(isTargetBlank) {
            	link.setTarget("_blank");
            }
            
            // 非対応の場合は、nullになっているので、無視する。
            if(StringUtils.isNotBlank(showcondition)) {
                // The condition is rewritten by changeButtonControlExpression before it is set on
                // the link.
                link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
            }
            
            // 一覧画面のprintAllを使う場合
            if("showlist".equals(type)) {
                // This parameter makes the list-screen button print all pages.
                Linkparam linkparam = new Linkparam();
                linkparam.setValue("true");
                linkparam.setName("__jfc_printAllPage");
                link.addContent(linkparam);
                
                // The label set earlier is replaced here, and the default print-all label gets its
                // number appended only after the first such link, so unlabelled reports 1 and 3
                // give "<all>" and "<all>3".
                label = new StringBuilder();
                tmpLabel = Utils.getPrintlayoutLabel(modelId, key, con);
                if(StringUtils.isNotBlank(tmpLabel)) {
                    label.append(tmpLabel);
                }else {
                    label.append(getProperLabelResource("project/message/@label.print.all","label.print.all", con));
                    if(printAllCount > 0) {
                        label.append(i);
                    }
                }
                link.setLabel(label.toString());
                printAllCount++;
            }
            
            // 返却用のリストに追加する。
            links.add(link);
        }
        // Links come back in report-number order, and the array is empty when no report qualifies.
        return links.toArray(new Link[0]);
    }
    /**
     * Displayworkstateの設定を行う。<br>
     * <code>&lt;jfc:workflow="on">の場合のみ</code>のみ設定が行われる。<br>
     * <code>&lt;jfc:workflow="off">もしくは設定なし</code>場合はDisplayworkstateは設定しない。
     * @param modelId
     * @param con
     * @param panel
     */
    public static void setDisplayWorkstate(String modelId, ElementContainer con, Panel panel) {

        // ワークフローモデルでない場合は何もしない。
        if (!Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow"))) {
            // Non-workflow models get no Displayworkstate at all.
            return;
        }
        
        // Labels below go through getProperLabelResource with a default resource key, while icon
        // classes are copied straight from project values.
        Displayworkstate displayworkstate = new Displayworkstate();
        
        // 作業者の表示タイプ
        String workertype = con.getModelValue(modelId, "presentation/workflow/worker/displaytype");
        // The worker display type is trimmed and set only when not blank, leaving the default
        // otherwise.
        if(StringUtils.isNotBlank(workertype)) {
            displayworkstate.setWorkertype(workertype.trim());
        }

        // 差し戻しボタンの表示設定 hiddenが選択されている場合はtrueになる
        displayworkstate.setBtnRejectHidden(Utils.isSelectedValue(con.getModelValue(modelId,"presentation/workflow/button/reject/@hidden")));
        
        // 取り消しボタンの表示設定 hiddenが選択されている場合はtrueになる
        displayworkstate.setBtnCancelHidden(Utils.isSelectedValue(con.getModelValue(modelId,"presentation/workflow/button/cancel/@hidden")));

        // 承認ボタンのラベル
        displayworkstate.setBtnAdmitLabel(getProperLabelResource("project/message/@button.workflow.admit","button.workflow.admit", con));

        // 申請ボタンのラベル
        displayworkstate.setBtnApplicationLabel(getProperLabelResource("project/message/@button.workflow.application","button.workflow.application", con));

        // 戻るボタンのラベル
        displayworkstate.setBtnBackLabel(getProperLabelResource("project/message/@button.workflow.back","button.workflow.back", con));
        
        // 取り消しボタンのラベル
        displayworkstate.setBtnCancelLabel(getProperLabelResource("project/message/@button.workflow.cancel","button.workflow.cancel", con));

        // 差し戻しボタンのラベル
        displayworkstate.setBtnRejectLabel(getProperLabelResource("project/message/@button.workflow.reject","button.workflow.reject", con));

        // 終了ボタンのラベル
        displayworkstate.setBtnEndLabel(getProperLabelResource("project/message/@button.workflow.end","button.workflow.end", con));

        // 承認ボタンのアイコン
        displayworkstate.setBtnAdmitIconClass(con.getProjectValue("project/message/@button.workflow.admit.iconClass"));

        // 申請ボタンのアイコン
        displayworkstate.setBtnApplicationIconClass(con.getProjectValue("project/message/@button.workflow.application.iconClass"));

        // 戻るボタンのアイコン
        displayworkstate.setBtnBackIconClass(con.getProjectValue("project/message/@button.workflow.back.iconClass"));

        // 取り消しボタンのアイコン
        displayworkstate.setBtnCancelIconClass(con.getProjectValue("project/message/@button.workflow.cancel.iconClass"));

        // 差し戻しボタンのアイコン
        displayworkstate.setBtnRejectIconClass(con.getProjectValue("project/message/@button.workflow.reject.iconClass"));

        // 終了ボタンのアイコン
        displayworkstate.setBtnEndIconClass(con.getProjectValue("project/message/@button.workflow.end.iconClass"));

        // 「承認済み」のアイコン
        displayworkstate.setAdmitIconClass(con.getProjectValue("project/message/@workflow.admit.iconClass"));

        // 「申請中」のアイコン
        displayworkstate.setApplicationIconClass(con.getProjectValue("project/message/@workflow.application.iconClass"));

        // 「差戻し」のアイコン
        displayworkstate.setBackIconClass(con.getProjectValue("project/message/@workflow.back.iconClass"));

        // 「取消」のアイコン
        displayworkstate.setCancelIconClass(con.getProjectValue("project/message/@workflow.cancel.iconClass"));

        // 「終了」のアイコン
        displayworkstate.setEndIconClass(con.getProjectValue("project/message/@workflow.end.iconClass"));

        // 「却下」のアイコン
        displayworkstate.setRejectIconClass(con.getProjectValue("project/message/@workflow.reject.iconClass"));

        // 「開始」のアイコン
        displayworkstate.setStartIconClass(con.getProjectValue("project/message/@workflow.start.iconClass"));
        
        // 承認履歴の表示順序
        displayworkstate.setOrder(con.getModelValue(modelId,"presentation/workflow/workstate/@order"));
        
        
        // The fully filled workstate is appended at the end of the panel's content.
        panel.addContent(displayworkstate);
    }
    /**
     * Displayflowselectorの設定を行う。<br>
     * <ul>
     * <li><code>&lt;jfc:workflow="on"></code>の場合のみDisplayflowselectorを設定する。</li>
     * <li>「挿入」か「複写」の場合のみ、Displayflowselectorを設定する。</li>
     * </ul>
     * @param modelId
     * @param method 挿入か複写か
     * @param num
     * @param copyIndex
     * @param con
     * @param dmg
     */
    public static void setDisplayflowselector(String modelId, String method, int num, int copyIndex, ElementContainer con, Displaymodelgroup dmg) {
        // copyIndexが1以下の場合のみ処理する。
        if(copyIndex > 1) {
            // Only copy index 0 or 1 gets a flow selector, so repeated copy variants do not add
            // another.
            return;
        }
        
        // ワークフローモデルでない場合は何もしない。
        if(!Utils.isSelectedValue(con.getModelValue(modelId,"model/@workflow"))) {
            // Same workflow check as in setDisplayWorkstate.
            return;
        }
     
        // 挿入と複写以外はflowselector機能は使用しない。
        if(! ( "insert".equals(method) || "copy".equals(method) ) ) {
            // Other methods, such as update, get no flow selector.
            return;
        }
        Displayflowselector displayflowselector = new Displayflowselector();
        
        // In a wizard, pages after the first get a hidden selector, while page 1 keeps the default
        // type.
        if(Utils.isWizardModel(modelId, con) && num > 1) {
            // ウィザードの2画面目以降はhiddenにする。
            displayflowselector.setType("hidden");
        }
        String inputtype = con.getModelValue(modelId, "presentation/workflow/displayflowselector/@inputtype");
        // The null check guards startsWith; an input type starting with the given option value
        // switches the selector to search input.
        if(inputtype != null && inputtype.startsWith(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value"))) {
            displayflowselector.setInputtype("search");
        }
        // The selector is appended to the given display model group.
        dmg.addContent(displayflowselector);
    }
    
    /**
     * Displayflowselectorを設定する。<br>
     * <code>&lt;jfc:workflow="on"></code>指定の場合のみ、Displayflowselectorの設定を行う。<br>
     * <code>&lt;jfc:workflow="off">もしくは設定なし</code>場合はDisplayflowselectorは設定しない。<br>
     * 「挿入」か「複写」の場合のみ、Displayflowselectorを設定する。<br>
     * ワークフローモデルで検索形式の場合は、参加者用のhiddenのDisplayitemも追加する。
     * @param modelId
     * @param method 挿入か複写か
     * @param con
     * @param displaymodel
     */
    public static void setDisplayflowselector(String modelId, String method, ElementContainer con, Displaymodel displaymodel) {
        // 挿入と複写以外はflowselector機能は使用しない。
        if(Utils.isSelectedValue(con.getModelValue(modelId,"model/@workflow")) && ( "insert".equals(method) || "copy".equals(method) ) ) {
            // The selector needs both the workflow setting and an insert or copy method.
            Displayflowselector displayflowselector = new Displayflowselector();
            
            // Search input is chosen through Utils.isFlowselectorSearch here, not through the
            // option-prefix check of the other overload.
            if(Utils.isFlowselectorSearch(modelId, con)) {
                displayflowselector.setInputtype("search");
            }
            displaymodel.addContent(displayflowselector);
        } 
        
        // ワークフローモデルの場合
        if(Utils.isWorkflowModel(modelId, con)) {
            // This part does not check the method, so a workflow model using search input gets the
            // hidden participant item on any screen passed in.
            if(Utils.isFlowselectorSearch(modelId, con)) {
                // 検索形式の場合は、nameがjfcWorkflowParticipantのhiddenの項目を定義する。
                Displayitem displayitem = new Displayitem();
                // The action enables the search button that fills the participant, and the clear
                // settings add a clear icon with a tooltip.
                displayitem.setAction("searchListJfcworkflowSetting"); // 検索ボタンを有効にする。
                displayitem.setClear(Boolean.TRUE);
                displayitem.setClearbuttonlabel("__jfc_clearicon");
                displayitem.setCleartips(getProperLabelResource("project/message/@tips.clear","r.project.message.tips.clear.defaultValue", con));
                displayitem.setName("jfcWorkflowParticipant");
                // The search window size is taken from the settings for jfcworkflow_setting.
                setSearchListWindowSize("jfcworkflow_setting",displayitem, con);
                displayitem.setTipslabel("__jfc_helpicon");
                // The item is hidden, so the participant value is sent with the form without being
                // shown as an input.
                displayitem.setType("hidden");
                displaymodel.addContent(displayitem);
            } else {
                // プルダウン形式の場合、ここでは何もしない。
            }
        }
    }
    
    /**
     * 指定したmodelitemのラベルを非表示にするかを判定する。<br>
     * <code>displayitem/@displaylabel=false</code>が選択されている場合は「true」を返却する。<br>
     * @param modelId
     * @param name
     * @param con
     * @return
     */
    public static final boolean isDisplayLabelHidden(String modelId, String name, ElementContainer con) {
        // True only when the hide-label option is selected for this item.
        return Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displaylabel=false"));
    }
    
    /**
     * modelIdが<code>&lt;special:type="container">型</code>を持っているかを判定する。
     * @param modelId
     * @param con
     * @return
     */
    public static final boolean isContainerDefined(String modelId, ElementContainer con) {
        // Scans all item names of the model and stops at the first container item, so a model with
        // no items returns false.
        String[] names = con.getModelitemNames(modelId);
        for(String name:names) {
            if(Utils.isDetailType(modelId, name, con, "special-container")) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * ウィザード画面のページごとの指定情報からサーバ側のPDF,Excel,ScreenのOutputfile用のデータ構造を作成する
     * @param modelId
     * @param ptype
     * @param con
     * @return
     */
    public static List<String> getOutputfileNames(String modelId, PresentationType ptype, ElementContainer con) {
        // An empty list is the starting point; the non-wizard branch below replaces it with the
        // list returned for a single call.
        List<String> filenames = new ArrayList<String>();
        // Only a screen print of a wizard model is split by page, with each page's names added in
        // the order of getWizardNumbers.
        if(PresentationType.printScreen == ptype && Utils.isWizardModel(modelId, con)) {
            for(Integer wizardNumber:Utils.getWizardNumbers(modelId, con)) {
                filenames.addAll(getOutputfileNames(modelId, ptype, wizardNumber.intValue(), con));
            }
        }else {
            // Every other case makes a single call with -1 as the page number.
            filenames = getOutputfileNames(modelId, ptype, -1, con);
        }
        // The list holds names in page order for wizard screen prints, or the single call's names
        // otherwise.
        return filenames;
    }

}
