/*
 * Loads the application schema and its environment once, when the class is first initialized, and
 * then answers static lookups over them: models and their items, actions, presentations, links,
 * page titles, list conditions and sort keys. Most methods pass the shared project to the
 * same-named helper in jp.dravovio.jfc.gen.AppSchemaUtil. Screen lookups work in two steps:
 * getPresentation finds the action for a model ID and action type, then finds the presentation
 * through that action's ID, and getDisplayitem, getLink, getDisplaycondition, getLinkMap and
 * getPagetitle all start from it. The project, the environment and the cached model array are
 * static, so every caller shares them, and methods that read the project need the initializer to
 * have loaded it.
 */
package jp.dravovio.jfc.tools.spec.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Environment;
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
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

/**
 * アプリケーションスキーマの操作クラス
 */
public class AppSchemaUtil {

	/** ResourceManager */
	private static ResourceManager rman = ResourceManagerFactory.getInstance("spec");

	/** Project */
	private static Project project;

	/** Environment */
	private static Environment environment;

	/** Model群 */
	private static Model[] models;

	/* ToDo 動的に変更できるようにしたい。 */
	/** 「一覧画面」 */
	public static final String ACTION_TYPE_SHOW_LIST = "showList"; //$NON-NLS-1$
	/** 「参照画面」 */
	public static final String ACTION_TYPE_SHOW = "show"; //$NON-NLS-1$
	/** 「追加画面」 */
	public static final String ACTION_TYPE_INSERT = "insert"; //$NON-NLS-1$
	/** 「変更画面」 */
	public static final String ACTION_TYPE_UPDATE = "update"; //$NON-NLS-1$

	static {
		// Projectインスタンスを生成
		try {
			// Both files are read only once, during class initialization. If the first constructor
			// throws, the environment file is never read, and both fields stay null for the life
			// of the class.
			project = new Project("appschema.xml");
			environment = new Environment("appschema/environment.xml");
		} catch (IOException e) {
			// Only an IOException prints the "fail.nobuild" resource message before its details.
			// Stack traces appear only when CommonData holds Boolean true under "debug", and that
			// value must be set before this class is first touched.
			System.out.println(rman.getValue("fail.nobuild"));
			if (CommonData.onDebug()) {
				e.printStackTrace();
			} else {
				System.out.println(e.getMessage());
			}
		} catch (SAXException e) {
			if (CommonData.onDebug()) {
				e.printStackTrace();
			} else {
				System.out.println(e.getMessage());
			}
		} catch (ParserConfigurationException e) {
			if (CommonData.onDebug()) {
				e.printStackTrace();
			} else {
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * Projectインスタンスの取得
	 * @return Projectインスタンス
	 */
	public static Project getProject() {
		return project;
	}

	/**
	 * Environmentインスタンスの取得。
	 * @return Environmentインスタンス
	 */
	public static Environment getEnvironment() {
		return environment;
	}

	/**
	 * 全Modelの取得
	 * @return 全Model
	 */
	public static Model[] getAllModel() {
		// The first call fills the cache and every later call returns that same array. Callers
		// must not change its elements, and content added to the project afterwards is not picked
		// up.
		if (models == null) {
			List<Model> mlist = new ArrayList<Model>();
			Model _model;

			IProjectChoice[] ipc = project.getContent();
			// When the project has no content, an empty array is cached, so later calls do not
			// scan again.
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					// Entries that are not Model are skipped, and the models keep the order they
					// have in the project content.
					if (ipc[i] instanceof Model) {
						_model = (Model) ipc[i];
					} else {
						continue;
					}
					mlist.add(_model);
				}
			}
			models = mlist.toArray(new Model[]{});
		}
		return models;
	}

	/**
	 * ModelIdを条件にModelの取得
	 * @param modelId モデルID
	 * @return Modelインスタンス
	 */
	public static Model getModel(String modelId) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId);
	}

	/**
	 * Primarykeyの取得
	 * @param model Modelインスタンス
	 * @return Primarykeyインスタンス配列
	 */
	public static PrimaryKey[] getPrimaryKey(Model model) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getPrimaryKey(model);
	}

	/**
	 * Foreignkeyの取得
	 * @param model Modelインスタンス
	 * @return Foreignkeyインスタンス配列
	 */
	public static ForeignKey[] getForeignKey(Model model) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getForeignKey(model);
	}

	/**
	 * Modelitemの取得
	 * @param model Modelインスタンス
	 * @return Modelitemインスタンス配列
	 */
	public static Modelitem[] getModelitem(Model model) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getModelitem(model);
	}

	/**
	 * DefaultValueの取得
	 * @param model Modelインスタンス
	 * @param mitem Modelitemインスタンス
	 * @return DefaultValueインスタンス配列
	 */
	public static DefaultValue[] getDefaultValue(Model model, Modelitem mitem) {
		List<DefaultValue> defvalList = new ArrayList<DefaultValue>();
		// The default values of the whole model are fetched and then filtered by name. For
		// example, if the defaults are named "a", "b" and "a" and mitem is "a", the result holds
		// the two "a" entries in their original order. The result is empty, not null, when nothing
		// matches.
		DefaultValue[] defvals = jp.dravovio.jfc.gen.AppSchemaUtil.getDefaultValue(model);
		if (defvals != null) {
			for (DefaultValue defval : defvals) {
				if (defval.getName().equals(mitem.getName())) {
					defvalList.add(defval);
				}
			}
		}
		return defvalList.toArray(new DefaultValue[]{});
	}

	/**
	 * Autocalcの取得
	 * @param mitem Modelitemインスタンス
	 * @return Autocalcインスタンス
	 */
	public static Autocalc getAutocalc(Modelitem mitem) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getAutocalc(mitem);
	}

	/**
	 * Relationの取得
	 * @param mitem Modelitemインスタンス
	 * @return Relationインスタンス
	 */
	public static Relation getRelation(Modelitem mitem) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getRelation(mitem);
	}

	/**
	 * Controlの取得
	 * @param mitem Modelitemインスタンス
	 * @return Controlインスタンスのリスト
	 */
	public static List<Control> getControl(Modelitem mitem) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getControlList(mitem);
	}

	/**
	 * Controlの取得 (type == "hidden"のみ)
	 * @param mitem Modelitemインスタンス
	 * @return Controlインスタンス
	 */
	public static Control getControlHiddenOnly(Modelitem mitem) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getControlTypeIsHidden(mitem);
	}

	/**
	 * Controlの取得 (readonly="true"のみ)
	 * @param mitem Modelitemインスタンス
	 * @return Controlインスタンス
	 */
	public static Control getControlReadonlyOnly(Modelitem mitem) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getControlTypeIsReadonly(mitem);
	}

	/**
	 * Generic-checkの取得
	 * @param mitem Modelitemインスタンス
	 * @return 複数のGeneric-checkインスタンス
	 */
	public static GenericCheck[] getGenericCheck(Modelitem mitem) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getGenericCheck(mitem);
	}

	/**
	 * 項目の取得
	 * @param modelId モデルID
	 * @param type 一覧or追加or変更or参照
	 * @param itemName 項目名
	 * @return 項目情報
	 */
	public static Displayitem getDisplayitem(String modelId,
											 String type,
											 String itemName) {
		Displayitem ditem = null;
		// Returns null when modelId or itemName is null, when no presentation exists for the type,
		// or when it has no body panel. The item is looked up only in the body panel.
		if (modelId != null && itemName != null) {
			Presentation presentation = getPresentation(modelId, type);
			if (presentation != null) {
				Panel panel = jp.dravovio.jfc.gen.AppSchemaUtil.findBodyPanel(presentation);
				if (panel != null) {
					ditem = jp.dravovio.jfc.gen.AppSchemaUtil.findDisplayitem0(panel, itemName);
				}
			}
		}
		return ditem;
	}

	/**
	 * 印刷一覧設定の全取得。
	 *
	 * @return 複数の印刷一覧インスタンス
	 */
	public static Printlayout[] getPrintlayout() {
		List<Printlayout> printlist = new ArrayList<Printlayout>();
		// Nothing is cached here, so each call builds a new array. The content array is iterated
		// without a null check.
		IProjectChoice[] contents = project.getContent();
		for (IProjectChoice content : contents) {
			if (content != null && content instanceof Printlayout) {
				printlist.add((Printlayout)content);
			}
		}
		return printlist.toArray(new Printlayout[]{});
	}

	/**
	 * Actionの取得
	 * @param modelId モデルID
	 * @return 複数のActionインスタンス
	 */
	public static Action[] getAction(String modelId) {
		return jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelId(project, modelId);
	}

	/**
	 * Presentationの取得
	 * @param modelId モデルID
	 * @param type 一覧or追加or変更or参照
	 * @return プレゼンテーションインスタンス
	 */
	public static Presentation getPresentation(String modelId, String type) {
		Presentation presentation = null;

		// Returns null when no action matches the model and type. Otherwise the action ID is used
		// to find the presentation the action forwards to.
		Action action = jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelIdAndType(project, modelId, type);
		if (action != null) {
			presentation = jp.dravovio.jfc.gen.AppSchemaUtil.getPresentationFromForward(project, action.getId());
		}

		return presentation;
	}

	/**
	 * Linkの取得
	 * @param modelId モデルID
	 * @param type 一覧or追加or変更or参照
	 * @return 複数のLinkインスタンス
	 */
	public static Link[] getLink(String modelId, String type) {
		Link[] links = null;

		Presentation presentation = getPresentation(modelId, type);
		if (presentation != null) {
			links = jp.dravovio.jfc.gen.AppSchemaUtil.findLink(presentation);
		}

		return links;
	}

	/**
	 * Displayconditionの取得
	 * @param modelId モデルID
	 * @param type 一覧or追加or変更or参照
	 * @return Displayconditionインスタンス
	 */
	public static Displaycondition getDisplaycondition(String modelId, String type) {
		Displaycondition displaycondition = null;

		Presentation presentation = getPresentation(modelId, type);
		if (presentation != null) {
			displaycondition = jp.dravovio.jfc.gen.AppSchemaUtil.findDisplaycondition(presentation);
		}

		return displaycondition;
	}

	/**
	 * Linkの取得(key:Link要素から属性までのXPath、value:属性値)
	 * @param modelId モデルID
	 * @param type 一覧or追加or変更or参照
	 * @return ボタンのMap
	 */
	public static Map<String, String> getLinkMap(String modelId, String type) {
		// Keys read like XPath, and an attribute that is null is left out. For example, with type
		// "show", action "update", permactions null and name "edit", the keys are
		// "show/link[@action=update][@name=edit]/@label" and ".../@showcondition". When two links
		// build the same key, the later link overwrites the earlier one.
		Map<String, String> linkMap = new HashMap<String, String>();
		Link[] links = getLink(modelId, type);

		if (links != null) {
			for (int i = 0; i < links.length; i++) {
				Link link = links[i];
				// Only links of type "button" or "action" are mapped. Links of any other type
				// leave no entry.
				if ("button".equals(link.getType())
						|| "action".equals(link.getType())) {
					String key = type
							+ "/link"
							+ ((link.getAction() == null) ? "" : "[@action=" + link.getAction() + "]")
							+ ((link.getPermactions() == null) ? "" : "[@permactions=" + link.getPermactions() + "]")
							+ ((link.getName() == null) ? "" : "[@name=" + link.getName() + "]");
					linkMap.put(key + "/@label", link.getLabel());
					linkMap.put(key + "/@showcondition", link.getShowcondition());
				}
			}
		}

		Displaycondition displaycondition = getDisplaycondition(modelId, type);
		if (displaycondition != null) {
			// The download-button entries are added whenever a displaycondition exists, even if
			// its label or show condition is null.
			String key = type	+ "/link/downloadbutton";
			linkMap.put(key + "/@label", displaycondition.getDownloadbuttonlabel());
			linkMap.put(key + "/@showcondition", displaycondition.getDownloadshowcondition());
		}

		return linkMap;
	}

	/**
	 * Pagetitleの取得
	 * @param modelId Modelのid
	 * @param type テンプレート区分
	 * @return Pagetitle
	 */
	public static Pagetitle getPagetitle(String modelId, String type) {
		Pagetitle pagetitle = null;

		Presentation presentation = getPresentation(modelId, type);

		if (presentation != null) {
			Layout layout = presentation.getLayout();
			if (layout != null) {
				// Every panel named "pagetitle" is scanned. The break leaves only the inner loop,
				// so if several such panels hold a Pagetitle, the last one found is returned.
				for (Panel panel : layout.getPanel()) {
					if ("pagetitle".equals(panel.getName())) {
						IRNode[] childs = panel.rGetRNodes();
						if (childs != null) {
							for (IRNode child : childs) {
								if ((Object)child instanceof Pagetitle) {
									pagetitle = (Pagetitle)(Object)child;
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
	 * Pagetitle一括取得
	 * @param modelId Modelのid
	 * @param types テンプレート区分(array)
	 * @return Pagetitleのキー：type、値：content
	 */
	public static Map<String, String> getPagetitleMap(String modelId, String[] types) {
		Map<String, String> titleMap = new HashMap<String, String>();
		// A type with no page title gets no entry at all, rather than an entry mapped to null.
		// Duplicate types simply overwrite the same key.
		if (modelId != null && types != null) {
			for (String type : types) {
				Pagetitle pagetitle = getPagetitle(modelId, type);
				if (pagetitle != null) {
					titleMap.put(type, pagetitle.getContent());
				}
			}
		}
		return titleMap;
	}

	/**
	 * Presentation用のModelitem取得
	 * ・Modelがpresentation用のModelに変換してModelitemを取得
	 * @param modelId ModelのID
	 * @return Modelitem
	 */
	public static Modelitem[] getPModelitem(String modelId) {
		Modelitem[] mitems = null;

		// Looks up the "presentation" variant of the model. The method returns null, not an empty
		// array, when that variant is missing.
		Model pModel = jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId, "presentation");
		if (pModel != null) {

			mitems = getModelitem(pModel);
		}
		return mitems;
	}

	/**
	 * Model情報をMapで取得
	 * @param model Modelのインスタンス
	 * @return　Modelitemのキー：name、値：Modelitemインスタンス
	 */
	public static Map<String, Modelitem> getModelitemMap(Model model) {
		Map<String, Modelitem> mitemMap = new HashMap<String, Modelitem>();
		Modelitem[] mitems = getModelitem(model);
		// Items are keyed by name, so when two items share a name, the later one replaces the
		// earlier.
		for (Modelitem mitem : mitems) {
			mitemMap.put(mitem.getName(), mitem);
		}
		return mitemMap;
	}

	/**
	 * Model情報をMapで取得
	 * @param modelId ModelのID
	 * @return　Modelitemのキー：name、値：Modelitemインスタンス
	 */
	public static Map<String, Modelitem> getModelitemMap(String modelId) {
		// No null check here: whatever getModel returns is passed on unchanged.
		Model model = getModel(modelId);
		return getModelitemMap(model);
	}

	/**
	 * 全Modelitem取得
	 * ・Modelが条件用のModelに変換してModelitemを取得
	 * @param modelId ModelのID
	 * @return Modelitem
	 */
	public static Modelitem[] getCpModelitem(String modelId) {
		Modelitem[] mitems = null;

		// Same as getPModelitem, but for the "condition" variant of the model. It also returns
		// null when the variant is missing.
		Model cpModel = jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId, "condition");
		if (cpModel != null) {

			mitems = getModelitem(cpModel);
		}

		return mitems;
	}

	/**
	 * Actionインスタンスが持つConditionlistを取得
	 * @param modelId ModelのID
	 * @return Condition
	 */
	public static Condition[] getCondition(String modelId) {
		List<Condition> conditions = new ArrayList<Condition>();
		// Only the condition list of the showList action is read, and choices that are not
		// Condition are skipped. The result is an empty array when there is no action or no list.
		Action action = jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelIdAndType(project, modelId, ACTION_TYPE_SHOW_LIST);
		if (action != null) {
			Conditionlist conditionlist = jp.dravovio.jfc.gen.AppSchemaUtil.getConditionlist(action);
			if (conditionlist != null) {
				for (IConditionlistChoice choice : conditionlist.getContent()) {
					if (choice instanceof Condition) {
						conditions.add((Condition)choice);
					}
				}
			}
		}
		return conditions.toArray(new Condition[]{});
	}

	/**
	 * listで使用するModelitemのArrayを取得(summaryでないもの)
	 * @param modelId ModelのID
	 * @return Modelitem
	 */
	public static Modelitem[] getLpModelitem(String modelId) {
		Modelitem[] mitems = null;
		// The items are those of the presentation model derived from the model's "list" variant.
		// They are filtered only when at least one showList action exists and a name set can be
		// built. With no showList action, nothing is looked up and an empty array is returned.
		Action[] showListActions = jp.dravovio.jfc.gen.AppSchemaUtil.getActionsByModelIdAndType(project, modelId, AppSchemaUtil.ACTION_TYPE_SHOW_LIST);
		if(ArrayUtils.isNotEmpty(showListActions)){
			Set<String> nameSet = null;
			Model lModel = jp.dravovio.jfc.gen.AppSchemaUtil.getModel(project, modelId, "list");
			if (lModel != null) {
				Model lpModel = jp.dravovio.jfc.gen.AppSchemaUtil.getPresentationModel(project, lModel);
				if (lpModel != null) {
					mitems = getModelitem(lpModel);
				}
			}
			if(mitems != null) {

				// Viewが未指定のActionのうち、最初にDisplaymodelを持つPresentationを基準とする
				L1:
				for(Action showListAction : showListActions){
					// Only actions with a blank view attribute are used. The first presentation
					// whose body panel has at least one displaymodel sets the names, taken from
					// all of that presentation's displaymodels, and the labeled break then ends
					// the search over every remaining action.
					if(!StringUtils.isNotBlank(showListAction.getView())){
						Presentation[] presentations = jp.dravovio.jfc.gen.AppSchemaUtil.getPresentation(project, showListAction);
						for(Presentation presentation : presentations){
							Panel body = jp.dravovio.jfc.gen.AppSchemaUtil.findBodyPanel(presentation);
							Displaymodel[] displaymodels = jp.dravovio.jfc.gen.AppSchemaUtil.findDisplaymodel(body);
							if(ArrayUtils.isNotEmpty(displaymodels)){
								for(Displaymodel displaymodel : displaymodels){
									List<Displayitem> displayitemList = jp.dravovio.jfc.gen.AppSchemaUtil.getDisplayitems(displaymodel);
									if(nameSet == null) {
										nameSet = new HashSet<String>();
									}
									for(Displayitem displayitem : displayitemList){
										nameSet.add(displayitem.getName());
									}
								}
								break L1;
							}
						}
					}
				}

				// 基準となるユニークなもの以外を削除
				List<Modelitem> result = new ArrayList<Modelitem>();
				// If no name set was built, or it is empty, all items stay unfiltered. Otherwise
				// the item order is kept. For example, items a, b, c with the name set {c, a} give
				// [a, c].
				if(nameSet != null && nameSet.size() > 0){
					for(Modelitem mitem : mitems){
						if(nameSet.contains(mitem.getName())){
							result.add(mitem);
						}
					}
					mitems = result.toArray(new Modelitem[result.size()]);
				}
			}
		}
		// Never returns null, unlike getPModelitem and getCpModelitem.
		return mitems != null ? mitems : new Modelitem[0];
	}

	/**
	 * Sortkeyの取得。
	 *
	 * @param modelId モデルのId
	 * @return Sortkey[]配列
	 */
	public static Sortkey[] getSortkey(String modelId) {
		Sortkey[] sortkeys = null;

		// Uses the action that the helper returns for the showList type. The result is null, not
		// an empty array, when there is no action or no sort.
		Action action = jp.dravovio.jfc.gen.AppSchemaUtil.getActionByModelIdAndType(project, modelId, AppSchemaUtil.ACTION_TYPE_SHOW_LIST);
		if (action != null) {
			Sort sort = jp.dravovio.jfc.gen.AppSchemaUtil.getSort(action);
			if (sort != null) {
				sortkeys = sort.getSortkey();
			}
		}

		return sortkeys;
	}

	/**
	 * ModelitemのnotnullをControlを判断に入れて判断する
	 * @param pitem Controlありで判断するModelitem.nullのときはfalse。
	 * @param sitem Controlなしで判断するModelitem.null可。
	 * @return true:必須,false:必須でない
	 */
	public static boolean isNotnull(Modelitem pitem, Modelitem sitem) {
		boolean result = false;
		if(pitem != null){
			// A null pitem gives false without calling the helper. A null sitem is passed through
			// to the helper.
			result = jp.dravovio.jfc.gen.AppSchemaUtil.hasNotnull(pitem, sitem);
		}
		return result;
	}

	/**
	 * transient=trueであればそれを返す。デフォルトはfalse。
	 * @param mitem Modelitem
	 * @return trueのときtransientである
	 */
	public static boolean isTransient(Modelitem mitem){
		boolean result = false;
		if(mitem != null){
			// A null item counts as not transient.
			result = mitem.getTransient();
		}
		return result;
	}

}
