/*
 * Static lookups over an appschema Project that pull out models, items, keys, checks and screen
 * settings for the spec aggregators. Many methods forward to the same-named class in
 * jp.dravovio.jfc.gen, some under a different method name or argument order, while others walk
 * project content or layout panels themselves. Screen-level lookups share one route:
 * getPresentation finds the action by model id and action type, then the presentation forwarded
 * from it. getLink, getDisplaycondition, getDisplayitem and getPagetitle build on that route, and
 * getLinkMap and getPagetitleMap flatten their results into string maps. The class holds no state,
 * so calls need no order.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**  
 * APPスキーマのオブジェクトを取得するユーティリティ。  
 *   
 * 用語解説  
 * Presentation - 前処理や入力項目、テーブル項目などの情報  
 * Modelitem - 項目の情報  
 * Displayitem - テーブルやデータコンテナ、フォームの表示に関する情報（表示名や幅など）  
 */  
public class AppSchemaUtil {  
  
    /** 一覧表示画面アクションID */  
    public static final String ACTION_TYPE_SHOW_LIST = "showList";  
  
    /** 参照画面アクションID */  
    public static final String ACTION_TYPE_SHOW = "show";  
  
    /** 追加画面アクションID */  
    public static final String ACTION_TYPE_INSERT = "insert";  
  
    /** 更新画面アクションID */  
    public static final String ACTION_TYPE_UPDATE = "update";  
  
    //===============プロジェクト===============  
  
    /**  
     * プロジェクト内の全モデルを取得する
     */
    public static Model[] getAllModel(Project project) {
        // Keeps only Model entries, in project content order; a project with null content yields
        // an empty array, never null.
        List<Model> mlist = new ArrayList<Model>();
        IProjectChoice[] ipc = project.getContent();
        if ( ipc != null ) {
        	for ( int i = 0; i < ipc.length; i++ ) {
        		if ( ipc[i] instanceof Model ) {
	        		Model model = (Model) ipc[i];
	        		mlist.add(model);
        		}
        	}
        }
        return mlist.toArray( new Model[0] );
    }  
  
    /** 
     * 指定したIDのモデルを取得する
     * @return Model 
     */  
    public static Model getModel(String modelId, Project project) {
        // Thin wrapper over the class of the same simple name in jp.dravovio.jfc.gen, hence the
        // fully qualified calls. The delegate takes the project first.
        return jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId);
    }  
  
    /**  
     * プライマリーキーを取得する  
     * @return PrimaryKey[] 
     */  
    public static PrimaryKey[] getPrimaryKey(Model model) {
        return jp.dravovio.jfc.gen.AppSchemaUtil.getPrimaryKey(model);
    }  
  
    /**  
     * 外部キーを取得する
     * @return ForeignKey[] 
     */  
    public static ForeignKey[] getForeignKey(Model model) {
        return jp.dravovio.jfc.gen.AppSchemaUtil.getForeignKey(model);
    }  
  
    /**  
     * 指定したモデルの全アイテムを取得する  
     * @return Modelitem[] 
     */  
    public static Modelitem[] getModelitem(Model model) {
        return jp.dravovio.jfc.gen.AppSchemaUtil.getModelitem(model);
    }  
  
    /** 
     * 指定したモデルのデフォルト値のうち、指定したモデルアイテムのものを取得する
     * @return DefaultValue[] 
     */  
    public static DefaultValue[] getDefaultValue(Model model, Modelitem mitem) {
        // Collects every default value of the model whose name equals the item's name, so several
        // entries or none may come back; a null result from the delegate also yields an empty
        // array.
        List<DefaultValue> defvalList = new ArrayList<DefaultValue>();
        DefaultValue [] defvals = jp.dravovio.jfc.gen.AppSchemaUtil.getDefaultValue(model);
        if (defvals != null) {
	        for (DefaultValue defval : defvals) {
	        	// Matching is exact and case-sensitive; mitem must not be null, since its name is
	        	// read for each entry.
	        	if (defval.getName().equals(mitem.getName())) {
	        		defvalList.add(defval);
	        	}
	            
	        }
        }
        return defvalList.toArray(new DefaultValue[0]);
    }  
  
    /**  
     * 指定したモデルアイテムの自動計算設定を取得する  
     * @return Autocalc 
     */  
    public static Autocalc getAutocalc(Modelitem mitem) {
        return jp.dravovio.jfc.gen.AppSchemaUtil.getAutocalc(mitem);
    }  
  
    /**  
     * 指定したモデルアイテムの外部キー制約を取得する
     * @return Relation 
     */  
    public static Relation getRelation(Modelitem mitem) {
        return jp.dravovio.jfc.gen.AppSchemaUtil.getRelation(mitem);
    }  
  
    /**  
     * 指定したモデルアイテムの入力部品設定をすべて取得する
     * @return List&lt;Control&gt; 
     */  
    public static List<Control> getControl(Modelitem mitem) {
        // Delegates to getControlList, so unlike the neighbouring getters the result is a List
        // rather than an array.
        return jp.dravovio.jfc.gen.AppSchemaUtil.getControlList(mitem);
    }  
  
    /**  
     * 指定したモデルアイテムのhidden入力部品設定を取得する
     * @return Control 
     */  
    public static Control getControlHiddenOnly(Modelitem mitem) {
        // Forwards to the delegate's hidden-type control lookup and returns its single Control.
        return jp.dravovio.jfc.gen.AppSchemaUtil.getControlTypeIsHidden(mitem);
    }  
  
    /**  
     * 指定したモデルアイテムのreadonly入力部品設定を取得する  
     * このメソッドのhidden版は[@see AppSchemaUtil#getControlHiddenOnly(Modelitem)]  
     * @param mitem モデルアイテム  
     * @return Control 
     */  
    public static Control getControlReadonlyOnly(Modelitem mitem) {
        // Forwards to the delegate's readonly-type control lookup and returns its single Control.
        return jp.dravovio.jfc.gen.AppSchemaUtil.getControlTypeIsReadonly(mitem);
    }  
  
    /**  
     * 指定したモデルアイテムのチェック設定をすべて取得する
     * @return GenericCheck[] 
     */  
    public static GenericCheck[] getGenericCheck(Modelitem mitem) {
        return jp.dravovio.jfc.gen.AppSchemaUtil.getGenericCheck(mitem);
    }  
  
    /**  
     * 指定されたアクションタイプのアクション定義のモデルIDを表示するビューを取得し、ビュー内に指定された項目を取得する  
     * 項目の親は@paramで指定するのでタイプに応じて、PresentationのDisplayitemを取得できる。  
     * そのためtypeの他にdisplayitem名を設ける。  
     *   
     * @param modelId モデルID  
     * @param type アクションタイプ ( List, { Model, Insert, Update }, Show ...etc)  
     * @param itemName 項目名  
     * @return Displayitem 指定条件に一致する項目のないときはnull  
     */  
    public static Displayitem getDisplayitem(String modelId, String type, String itemName, Project project) {
        Displayitem ditem = null;
        // A null modelId or itemName returns null without any lookup; type is passed on unchecked.
        if (modelId != null && itemName != null) {
            Presentation presentation = getPresentation(modelId, type, project);
            if (presentation != null) {
                // Only the body panel is searched, so items placed in other panels of the layout
                // are not found here.
                Panel panel = jp.dravovio.jfc.gen.AppSchemaUtil.findBodyPanel(presentation);
                if (panel != null) {
                    ditem = jp.dravovio.jfc.gen.AppSchemaUtil.findDisplayitem0(panel, itemName);
                }
            }
        }
  
        return ditem;
    }  
  
    /**  
     * 印刷レイアウトをとってくる  
     * @param project プロジェクト  
     * @return Printlayoutのオブジェクト配列  
     */  
    public static Printlayout[] getPrintlayout(Project project) {
        List<Printlayout> printlist = new ArrayList<Printlayout>();
        IProjectChoice[] contents = project.getContent();
  
        // Keeps Printlayout entries in content order; null entries fail the instanceof test and
        // are skipped.
        for (IProjectChoice content : contents) {
            if (content != null && content instanceof Printlayout) {
                printlist.add((Printlayout) content);
            }
        }
  
        return printlist.toArray(new Printlayout[0]);
  
    }  
  
    /**  
     * 指定されたモデルIDの全アクション定義を取得する  
     * 複数形のAction対策として返り値を配列にした。  
     *   
     * @param modelId モデルID  
     * @param project プロジェクト  
     * @return Action[] 
     */  
    public static Action[] getAction(String modelId, Project project) {
  
        // The delegate takes the project first and the model id second, the reverse of this
        // method's parameter order.
        return jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelId(project, modelId);
  
    }  
  
    /**  
     * 指定されたタイプのアクション定義のモデルIDを表示するビューを返す。  
     *   
     * @param modelId モデルID  
     * @param type アクションタイプ( List , { Model, Insert, Update }, Show ...etc)  
     * @param project プロジェクト  
     * @return Presentation 見つからない場合はnull  
     */  
    public static Presentation getPresentation(String modelId, String type, Project project) {
        Presentation presentation = null;
        // Two steps: find the action matching both model id and type, then take the presentation
        // reached through that action's id; when no action matches, null is returned at once.
        Action action = jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelIdAndType(project, modelId, type);
        if (action != null) {
            presentation = jp.dravovio.jfc.gen.AppSchemaUtil.getPresentationFromForward(project, action.getId());
        }
        return presentation;
    }  
  
    /** 
     * 指定されたタイプのアクション内に定義されているlinkを取得する 
     *  
     * @param modelId モデルID 
     * @param type アクションタイプ( List , { Model, Insert, Update }, Show ...etc) 
     * @param project プロジェクト 
     * @return Link[] ビューが見つからない場合はnull 
     */ 
    public static Link[] getLink(String modelId, String type, Project project) {
        Link[] links = null;
        Presentation presentation = getPresentation(modelId, type, project);
  
        if (presentation != null) {
            // Null comes back when no presentation exists; otherwise the result is whatever
            // findLink returns for it.
            links = jp.dravovio.jfc.gen.AppSchemaUtil.findLink(presentation);
        }
  
        return links;
    }  
  
    /** 
     * 指定されたタイプのアクション内に定義されているdisplaycondition要素(帳票関連)を取得する 
     *  
     * @param modelId モデルID 
     * @param type アクションタイプ( List , { Model, Insert, Update }, Show ...etc) 
     * @param project プロジェクト 
     * @return Displaycondition 見つからない場合はnull 
     */  
    public static Displaycondition getDisplaycondition(
            String modelId, String type, Project project) {
        Displaycondition displaycondition = null;
        // Uses the same presentation lookup as getLink, giving null when no presentation exists.
        Presentation presentation = getPresentation(modelId, type, project);
        if (presentation != null) {
            displaycondition = jp.dravovio.jfc.gen.AppSchemaUtil.findDisplaycondition(presentation);
        }
  
        return displaycondition;
    }  
  
    /** 
     * 指定されたタイプのアクション内に定義されているlinkを取得する 
     *  
     * @param modelId モデルID 
     * @param type アクションタイプ( List , { Model, Insert, Update }, Show ...etc) 
     * @param project プロジェクト 
     * @return Map キーにはlinkのxpath、displaycondition要素(帳票関連)のxpathも含まれる。 
     *     link要素はaction属性やpermactions属性、name属性が設定されている場合も想定する。 
     *     値は、それぞれのlink要素のラベルと表示条件。 
     */  
    public static Map<String, String> getLinkMap(String modelId, String type, Project project) {
        // Builds XPath-like keys per link, each with a label entry and a show-condition entry. The
        // map is empty when neither links nor a displaycondition exist.
        Map<String, String> linkMap = new HashMap<String, String>();
        Link[] links = getLink(modelId, type, project);
  
        if (links != null) {
            for (int i = 0; i < links.length; i++) {
                Link link = links[i];
                // Only links of type button or action are recorded; any other type is skipped.
                if ("button".equals(link.getType())
                        || "action".equals(link.getType())) {
                    // Optional attributes are appended in the fixed order action, permactions,
                    // name; e.g. type show with action delete and name btn1 gives
                    // show/link[@action=delete][@name=btn1].
                    String key = type
                            + "/link"
                            + (link.getAction() == null ? ""
                                    : "[@action=" + link.getAction() + "]")
                            + (link.getPermactions() == null ? ""
                                    : "[@permactions="
                                            + link.getPermactions() + "]")
                            + (link.getName() == null ? ""
                                    : "[@name=" + link.getName() + "]");
                    // Two links with identical attributes build the same key, so the later one in
                    // array order overwrites the earlier.
                    linkMap.put(key + "/@label", link.getLabel());
                    linkMap.put(key + "/@showcondition",
                            link.getShowcondition());
                }
            }
        }
  
        Displaycondition displaycondition = getDisplaycondition(modelId, type,
                project);
        if (displaycondition != null) {
            // The download button gets a fixed key, e.g. show/link/downloadbutton, with its label
            // and show condition taken from the displaycondition.
            String key = type + "/link" + "/downloadbutton";
            linkMap.put(key + "/@label",
                    displaycondition
                            .getDownloadbuttonlabel());
            linkMap.put(key + "/@showcondition",
                    displaycondition
                            .getDownloadshowcondition());
        }
  
        return linkMap;
  
    }  
  
    /** 
     * 指定されたタイプのアクション内に定義されているpagetitleを取得する 
     *  
     * @param modelId  モデルID 
     * @param type アクションタイプ( List , { Model, Insert, Update }, Show ...etc) 
     * @param project プロジェクト 
     * @return Pagetitle 
     *     定義の階層が深い場合があるのでくわしくはAPPスキーマをみてほしい。 
     */  
    public static Pagetitle getPagetitle(String modelId, String type, Project project) {
        Pagetitle pagetitle = null;
  
        // Null is returned when the presentation, its layout, or any Pagetitle child is missing.
        Presentation presentation = getPresentation(modelId, type, project);
  
        if (presentation != null) {
            Layout layout = presentation.getLayout();
            if (layout != null) {
                Panel[] panels = layout.getPanel();
                for (Panel panel : panels) {
                    // Only layout panels named pagetitle are inspected, and within each the first
                    // Pagetitle child is taken.
                    if ("pagetitle".equals(panel.getName())) {
                        IRNode[] childs = panel.rGetRNodes();
                        if (childs != null) {
                            for (IRNode child : childs) {
                                if (child instanceof Pagetitle) {
                                    // The break leaves only the child loop, so when several
                                    // pagetitle panels hold a Pagetitle, the last one scanned
                                    // wins.
                                    pagetitle = (Pagetitle) child;
                                    break;
                                }
                            }
                        }
                    }
                }
  
            }
  
        }
  
        return pagetitle;
    }  
  
    /** 
     * 指定されたタイプのアクション内に定義されているpagetitleを取得する 
     *  
     * @param modelId モデルID 
     * @param types アクションタイプ( List , { Model, Insert, Update }, Show ...etc) 
     * @param project プロジェクト 
     * @return Map キーはアクション、値はそのアクションでのページタイトル 
     * @see #getPagetitle(String, String, Project) 
     */  
    public static Map<String, String> getPagetitleMap(String modelId, String[] types,
            Project project) {
        Map<String, String> titleMap = new HashMap<String, String>();
  
        // A null modelId or types gives an empty map; types without a page title get no entry, and
        // a repeated type just rewrites the same value.
        if (modelId != null && types != null) {
            for (String type : types) {
                Pagetitle pagetitle = getPagetitle(modelId, type,
                        project);
                if (pagetitle != null) {
                    // Stores the title's text content under the action type, e.g. show mapped to
                    // the show screen's heading.
                    titleMap.put(type, pagetitle.getContent());
                }
            }
        }
  
        return titleMap;
    }  
  
    /** 
     * プレゼンテーション画面の登録画面のモデルを指定してModelitem[]を取得 
     *  
     * @param modelId モデルID 
     * @param project プロジェクト 
     * @return Modelitem[] プレゼンテーションの登録画面のモデルの項目 
     */  
    public static Modelitem[] getPModelitem(String modelId, Project project) {
        Modelitem[] mitems = null;
        // Asks the delegate for this model id with presentation as the extra argument; returns
        // null, not an empty array, when no such model exists.
        Model pModel = jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId, "presentation");
  
        if (pModel != null) {
            mitems = getModelitem(pModel);
        }
  
        return mitems;
    }  
  
    /** 
     * 項目名、モデルアイテムのマップ 
     *  
     * @param model 対象モデル 
     * @return Map 
     */  
    public static Map<String, Modelitem> getModelitemMap(Model model) {
        // Items sharing a name collapse to one entry, with the later item in array order winning.
        Map<String, Modelitem> mitemMap = new HashMap<String, Modelitem>();
        Modelitem[] mitems = getModelitem(model);
  
        for (Modelitem mitem : mitems) {
            mitemMap.put(mitem.getName(), mitem);
        }
  
        return mitemMap;
    }  
  
    /** 
     * モデルIDを指定してマップを取得 
     *  
     * @param modelId モデルID 
     * @param project プロジェクト 
     * @return Map 項目名、モデルアイテムのマップ 
     */  
    public static Map<String, Modelitem> getModelitemMap(String modelId,
            Project project) {
        // Resolves the id with getModel, then builds the name map with the overload above.
        Model model = getModel(modelId, project);
        return getModelitemMap(model);
    }  
  
    /** 
     * 検索画面のModelitemを取得する 
     *  
     * @param modelId モデルID 
     * @param project プロジェクト 
     * @return Modelitem[] 
     */  
    public static Modelitem[] getCpModelitem(String modelId, Project project) {
        Modelitem[] mitems = null;
        // Same as getPModelitem but with condition as the extra argument, again returning null
        // when no model is found.
        Model cpModel = jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId, "condition");
  
        if (cpModel != null) {
            mitems = getModelitem(cpModel);
        }
  
        return mitems;
    }  
  
    /** 
     * 指定した動作モデルの一覧表示画面の動作設定にある初期検索条件を取得する 
     * @param modelId モデルID 
     * @param project プロジェクト 
     * @return Conditionのオブジェクト配列 
     */  
    public static Condition[] getCondition(String modelId, Project project) {
  
        List<Condition> conditions = new ArrayList<Condition>();
        // Only the single showList action returned by the delegate is consulted; non-Condition
        // choices in its condition list are dropped, and any miss yields an empty array.
        Action action = jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelIdAndType(project, modelId, ACTION_TYPE_SHOW_LIST);
  
        if (action != null) {
            Conditionlist conditionlist = jp.dravovio.jfc.gen.AppSchemaUtil.getConditionlist(action);
            if (conditionlist != null) {
                for (IConditionlistChoice choice : conditionlist.getContent()) {
                    if (choice instanceof Condition) {
                        conditions.add((Condition) choice);
                    }
                }
            }
        }
  
        return conditions.toArray(new Condition[0]);
    }  
  
    /** 
     * 指定したモデルIDから一覧表示画面のModelitem[]を取得する 
     *  
     * @param modelId モデルID 
     * @param project プロジェクト 
     * @return Modelitem[] 
     */  
    public static Modelitem[] getLpModelitem(String modelId, Project project) {
        Modelitem[] mitems = null;
  
        // With no showList action the result is an empty array. Otherwise the items of the list
        // model's presentation model are narrowed to names shown on a list screen. For example,
        // items a, b, c and displayed names b, c, x give a result of b and c; x is ignored.
        Action[] showListActions = jp.dravovio.jfc.gen.AppSchemaUtil.getActionsByModelIdAndType(
                project, modelId, ACTION_TYPE_SHOW_LIST);
  
        if (ArrayUtils.isNotEmpty(showListActions))
        {
            Set<String> nameSet = null;
  
            /*
             * 一覧表示のModelitemを取得 ここはとるだけなので、プレゼンテーションだけもっている部分はとりあえず考慮しない
             */
            Model lModel = jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId, "list");
  
            // Both the list model and its presentation model must exist, or mitems stays null and
            // the method returns an empty array.
            if (lModel != null) {
                Model lpModel = jp.dravovio.jfc.gen.AppSchemaUtil.getPresentationModel(project, lModel);
  
                if (lpModel != null) {
                    mitems = getModelitem(lpModel);
                }
            }
  
            if (mitems != null)
            {
                /*
                 * 一覧画面の表示項目一覧をとってくる う～ん、ここもプレゼンテーションだけもっている部分(ry 各一覧表示アクションで同一モデルが使用されているか、1つのアクションの表示項目しか取得しない。
                 * こっちのプレゼンテーションモデルの対応は一覧表示アクション内で表示項目がキャッチできない場合がある。
                 */
                actionLoop:
                for (Action showListAction : showListActions) {
                    // Only actions whose view is blank (null, empty or whitespace) are examined;
                    // the double negative reads as isBlank.
                    if (!StringUtils.isNotBlank(showListAction.getView())) {
                        Presentation[] presentations = jp.dravovio.jfc.gen.AppSchemaUtil.getPresentation(project,
                                showListAction);
                        if (presentations != null) {
                            for (Presentation presentation : presentations) {
                                // Each presentation's body panel is searched for display models; a
                                // presentation without any is passed over and the next one is
                                // tried.
                                Panel body = jp.dravovio.jfc.gen.AppSchemaUtil.findBodyPanel(presentation);
                                Displaymodel[] displaymodels = jp.dravovio.jfc.gen.AppSchemaUtil.findDisplaymodel(body);
                                if (ArrayUtils.isNotEmpty(displaymodels)) {
                                    for (Displaymodel displaymodel : displaymodels) {
                                        List<Displayitem> displayitemList = jp.dravovio.jfc.gen.AppSchemaUtil.getDisplayitems(displaymodel);
                                        // The set gathers the names of every display model of
                                        // this presentation for filtering.
                                        if (nameSet == null) {
                                            nameSet = new HashSet<String>();
                                        }
                                        // Names repeated across display models collapse to one
                                        // entry in the set.
                                        for (Displayitem displayitem : displayitemList) {
                                            nameSet.add(displayitem.getName());
                                        }
                                    }
  
                                    // 表示項目が見つかった時点で打ち切る
                                    break actionLoop;
                                }
  
                            }
                        }
                    }
                }
  
                /*
                 * 一覧表示で使われなかったModelitemを除外する
                 */
                List<Modelitem> result = new ArrayList<Modelitem>();
  
                // A null set or an empty one, e.g. display models found but holding no items,
                // leaves mitems unfiltered.
                if ((nameSet != null) && (nameSet.size() > 0)) {
                    // The result keeps the order of mitems, not the display order.
                    for (Modelitem mitem : mitems) {
                        if (nameSet.contains(mitem.getName())) {
                            result.add(mitem);
                        }
                    }
                    mitems = result
                            .toArray(new Modelitem[0]);
                }
            }
        }
  
        // Never returns null: a missing model or presentation model becomes an empty array.
        return (mitems != null) ? mitems : new Modelitem[0];
    }  
  
    /** 
     * 指定したモデルIDの一覧表示アクションに設定されているソートキーを取得する。存在しない場合はnull
     *  
     * @param modelId モデルID 
     * @param project プロジェクト 
     * @return Sortkey[] 
     */  
    public static Sortkey[] getSortkey(String modelId, Project project) {
        Sortkey[] sortkeys = null;
  
        // Null is returned both when there is no showList action and when that action has no sort.
        Action action = jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelIdAndType(project, modelId, ACTION_TYPE_SHOW_LIST);
  
        if (action != null) {
            Sort sort = jp.dravovio.jfc.gen.AppSchemaUtil.getSort(action);
  
            if (sort != null) {
                sortkeys = sort.getSortkey();
            }
        }
  
        return sortkeys;
    }  
  
    /** 
     * モデルアイテムに対して設定された必須制約を含め、モデルの制約に設定された必須制約を有するかを取得する. 
     * @param pitem モデルアイテム要素 presentationのModelitem
     *                              現状、カラムコメントはCondition, presentationに記述しないといけないのでCondition or Presentation
     * @param sitem モデルの設定を含んだモデルアイテム要素
     * @return boolean 
     */  
    public static boolean isNotnull(Modelitem pitem, Modelitem sitem) {
        boolean result = false;
  
        if (pitem != null) {
            // A null pitem gives false without calling the delegate; sitem is passed through as
            // given, possibly null.
            result = jp.dravovio.jfc.gen.AppSchemaUtil.hasNotnull(pitem, sitem);
        }
  
        return result;
    }  
  
    /** 
     * モデルアイテムがテーブル外項目かを判定する. 
     * @param mitem モデルアイテム要素 ここは単品で呼んでも大丈夫
     * @return boolean 
     */  
    public static boolean isTransient(Modelitem mitem) {
    	boolean result = false;
  
        if (mitem != null) {
        	// A null item counts as not transient.
        	result = mitem.getTransient();
        }
  
        return result;
    }  
  
}
