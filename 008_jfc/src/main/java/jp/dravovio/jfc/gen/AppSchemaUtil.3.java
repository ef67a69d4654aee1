package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.GenerateProcessBean;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IConstraintChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import org.apache.commons.lang3.StringUtils;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	public static boolean useCacheProcess;
	private static Map<String, Action> _actionMap;
	private static Map<String, Action[]> _actionByModelIdMap;
	private static Map<String, Action[]> _actionByModelIdConsideringParentMap;
	private static Map<String, Action[]> _actionByModelIdAndTypeMap;
	

	/**
	 * 自動計算と依存関係があるモデル要素名を取得してtargetItemSetに追加する
	 * @param project プロジェクト
	 * @param model モデル
	 * @param autocalc 自動計算定義
	 * @param targetItemSet 依存関係があるモデル要素名の格納先
	 * @param historySet 処理中のモデルのアイテム名Set
	 */
	private static void setAutocalcReferenceModelitemName(
		Project project, Model model, Autocalc autocalc,
		Set<String> targetItemSet, Set<String> historySet) {

		// Items with an autocalc are expanded recursively, so targetItemSet receives both the
		// names referenced directly and the names their own autocalcs reference, transitively.
		HelperGenerator_calc hc = new HelperGenerator_calc(project, model);
		Set<String> set = new HashSet<String>();
		// 自動計算に関わるモデルをすべて取得
		hc.expandAutocalcContent(autocalc, set);
		// TODO 名前と接尾辞のマージ、これは名前（型）からObjectNameを取得するメソッドを作って、名前（型）で重複チェック
		//  するようにすればこんなことしなくて良い。
		Set<String> _set = new HashSet<String>();
		String[] tmps = set.toArray(new String[0]);
		// Expression entries are reduced to bare item names so that variants of one item collapse
		// into a single set entry. For example, "price#content" and "price#array" both become
		// "price", and "qty,2" becomes "qty".
		for(String tmp: tmps) {
			// 接尾辞と","以降を取り除いてアイテム名にする
			String idsuffix = getIdSuffixPartInExpr(tmp);
			if (idsuffix != null && tmp.endsWith(idsuffix)) {
				tmp = tmp.substring(0, tmp.length() - idsuffix.length());
			} else if(tmp.endsWith("#content")){
				tmp = tmp.substring(0, tmp.length() - "#content".length());
			} else if(tmp.endsWith("#array")) {
				tmp = tmp.substring(0, tmp.length() - "#array".length());
			}
			int ptr = tmp.indexOf(",");
			// ptr > 0 rather than >= 0, so an entry that starts with a comma is kept whole.
			if(ptr > 0) {
				tmp = tmp.substring(0, ptr);
			}
			_set.add(tmp);
		}
		set = _set;

		Iterator<String> it = set.iterator();
		while(it.hasNext()) {
			String name = it.next();
			Modelitem item = getModelitem(name, model);
			Autocalc autocalc0 = getAutocalc(item);
			if (null == autocalc0) continue;
			Set<String> set0 = new HashSet<String>();
			// TODO 次の3行は適切かどうかわからない。また目指すモデルの依存関係と違う可能性もある。
			if(historySet.contains(name)) continue; // 処理中のアイテムは再帰しない（循環参照対策）
			historySet.add(name);
			setAutocalcReferenceModelitemName(project, model, autocalc0, set0, historySet);
			historySet.remove(name);
			targetItemSet.addAll(set0);
		}
		targetItemSet.addAll(set);
	}
	
	/**
	 * 初期化初期値の設定があるかどうかチェックする
	 * @param model モデル
	 * @return 初期化で初期値を設定するならtrue、そうでないならfalse
	 */
	public static boolean hasDefaultValue4Init(Model model) {
		boolean ret = false;
		if(model == null) return ret;
		IModelChoice[] imc = model.getContent();
		if(imc == null || imc.length == 0) return ret;
		
		for(int i = 0; i < imc.length; i++) {
			// Only a DefaultValue whose action is "init" counts. Other DefaultValues are ignored.
			if(imc[i] instanceof DefaultValue) {
				DefaultValue defaultValue = (DefaultValue)imc[i];
				if("init".equals(defaultValue.getAction())) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 必須入力が設定されていることを検索する。
	 * @param pitem 評価対象モデルの品目定義
	 * @param sitem 評価対象モデルがアソシエーションの場合の参照先モデルの品目定義。該当しなければnull
	 * @return 必須入力が設定されていればtrue、そうでなければfalse
	 */
	public static boolean hasNotnull(Modelitem pitem, Modelitem sitem) {
		// A null pitem returns false even when sitem carries a Notnull constraint.
		if(pitem == null) return false;
		boolean ret = false;
		IModelitemChoice[] imic = pitem.getContent();
		if(imic != null && imic.length > 0) {
			for(int i = 0; i < imic.length; i++) {
				if(imic[i] instanceof Notnull) {
					ret = true;
					break;
				}
			}
		}
		
		if(ret) return ret;
		
		// The referenced model's constraints are checked only when pitem itself has no Notnull.
		Constraint[] constraints = AppSchemaUtil.getConstraint(sitem);
		if (constraints != null) {
				for(Constraint constraint: constraints) {
					for (IConstraintChoice icc: constraint.getContent()) {
						if(icc instanceof Notnull) {
							ret = true;
							// break leaves only the inner loop. ret stays true for the remaining
							// constraints.
							break;
						}
					}
				}
		}
		
		return ret;
	}



	/**
	 * プレゼンテーションからアクションを特定します。
	 *
	 * @param project アプリスキーマ・プロジェクト
	 * @param presentation {@link Presentation}
	 * @return 特定した {@link Action}、なければnull
	 */
	public static Action getAction(Project project, Presentation presentation) {
		// project is only null-checked. The action comes solely from the presentation's idref
		// reference.
		if (project == null || presentation == null) return null;
		// 参照先の解決
		IRNode node = presentation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Action)) return null;
		Action action = (Action)node;

		return action;
	}

	/**
	 * idからAction定義を取得する。
	 * @param project プロジェクト
	 * @param id アクションID
	 * @return 取得できたらAction定義そうでないならnull
	 */
	public static Action getAction(Project project, String id) {
		Action action = null;
		// キャッシュの利用
		if (useCacheProcess) {
			action = _actionMap.get(id);
			if (action != null) {
				return action;
			}
		}
		if (project != null && StringUtils.isNotBlank(id)) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				// A "Master" prefix is searched as "showList". For example, "MasterOrder" is
				// looked up as "showListOrder", and the result is cached under that rewritten id.
				if(id.startsWith("Master")) {
					// Master... -> showList...
					id = "show" + "List" + id.substring("Master".length());
				}
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action _action = (Action) ipc[i];
						String _actionid = _action.getId();
						if(_actionid.equals(id)) {
							action = _action;
							break;
						} else if (_actionid.startsWith(id)
								&& _action.getWizard()
								&& _actionid.equals(id + "P")) {
							// ウィザードの場合は<id>+"P"のアクションも対象とする
							action = _action;
							break;
						}
					}
				}
			}
		}
		// キャッシュの利用
		if (useCacheProcess) {
			_actionMap.put(id, action);
		}
		return action;
	}

	/**
	 * モデルIDからAction定義を取得する。（参照先のモデルのIDに対する検索）
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @return 取得できたらAction定義の配列、そうでないなら空の配列
	 */
	public static Action[] getActionByModelId(Project project, String idref) {
		return getActionByModelId(project, idref, true);
	}
	
	public static Action[] getActionByModelId(Project project, String idref, boolean useCacheFlag) {
		// キャッシュの利用
		if (useCacheProcess && useCacheFlag) {
			Action[] actions = _actionByModelIdMap.get(idref);
			if (actions != null) {
				return actions;
			}
		}
		List<Action> list = new ArrayList<Action>();
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action action = (Action) ipc[i];
						if(idref.equals(action.getIdref())) {
							list.add(action);
						}
					}
				}
			}
		}
		// Only non-empty results are cached. An empty result is a fresh array each time.
		if (list.size() > 0) {
			Action[] actions = list.toArray(new Action[0]);
			// キャッシュの利用
			if (useCacheProcess && useCacheFlag) {
				_actionByModelIdMap.put(idref, actions);
			}
			return actions;
		} else {
			return new Action[0];
		}
	}
	
	/**
	 * モデルIDからAction定義を親モデルまで考慮して取得する。<br/>
	 * （参照先のモデルのIDに対する検索）<br/>
	 * （データリストに"array2list"型で<モデルID>+"_lp"を持つアクションも含む)
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @return 取得できたらAction定義の配列、そうでないなら空の配列
	 */
	public static Action[] getActionByModelIdConsideringParent(
			Project project, String idref) {
		// キャッシュの利用
		if (useCacheProcess) {
			Action[] actions = _actionByModelIdConsideringParentMap.get(idref);
			if (actions != null) {
				return actions;
			}
		}
		List<Action> list = new ArrayList<Action>();
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action action = (Action) ipc[i];
						if(idref.equals(action.getIdref())) {
							list.add(action);
						}
						// 所属リストからのアクションはデータリストのアイテムから判断
						Datalist datalist = AppSchemaUtil.getDatalist(action);
						if (datalist != null) {
							Dataitem[] dataitems = datalist.getDataitem();
							// continue moves on to the next project item, not the next dataitem.
							if (dataitems == null) continue;
							for (Dataitem dataitem: dataitems) {
								if (!dataitem.getType().equals("array2list")) continue;
								String _idref = dataitem.getIdref();
								if (_idref.endsWith("_lp")) {
									if (_idref.substring(0, _idref.length() - "_lp".length()).equals(idref)) {
										list.add(action);
										// One matching dataitem is enough to add the action, so
										// the remaining dataitems are not checked.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		if (list.size() > 0) {
			Action[] actions = list.toArray(new Action[0]);
			// キャッシュの利用
			if (useCacheProcess) {
				_actionByModelIdConsideringParentMap.put(idref, actions);
			}
			return actions;
		} else {
			return new Action[0];
		}
	}
	
	/**
	 * modelidと型からAction定義を取得する。
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type アクション型
	 * @return 取得できたらAction定義そうでないならnull
	 */
	public static Action getActionByModelIdAndType(Project project,
			String idref, String type) {
		return getActionByModelIdAndTypeAndView(project, idref, type, null);
	}
	
	/**
	 * modelidと型からAction定義を取得する。
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type アクション型
	 * @param view ビュー名、nullの場合はnullか空白のビュー名の存在するアクションを取得する
	 * @return 取得できたらAction定義そうでないならnull
	 */
	public static Action getActionByModelIdAndTypeAndView(Project project,
			String idref, String type, String view) {
		Action action = null;
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc == null) return action;
			for(int i = 0; i < ipc.length; i++) {
				if (ipc[i] instanceof Action) {
					Action _action = (Action) ipc[i];
					if(idref.equals(_action.getIdref())
							&&(("updateList".equals(type)
									&& "showList".equals(_action.getType())
									// updateList検索の場合はupdatelist属性の指定があるものを取得
									&& _action.getUpdatelist())
									|| type.equals(_action.getType())
								)){
						String _view = _action.getView();
						// A null view matches only actions whose view is null or "". A non-null
						// view must match exactly. The first matching action in project order is
						// returned.
						if (view == null) {
							if (_view == null || _view.equals("")) {
								action = _action;
								break;
							}
						} else {
							if (view.equals(_view)) {
								action = _action;
								break;
							}
						}
					}
				}
			}
		}
		return action;
	}
	
	
	/**
	 * modelidと型からAction定義を取得する。（複数の可能性あり）
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type アクション型
	 * @return Action定義の配列（0個場合もあるので要注意）
	 */
	public static Action[] getActionsByModelIdAndType(Project project,
			String idref, String type) {
		String key = null;
		Action[] actions = null;
		if (useCacheProcess) {
			// The key joins idref and type, for example "order:update". Unlike the other caches,
			// empty results are cached here as well.
			key = idref + ":" + type;
			actions = _actionByModelIdAndTypeMap.get(key);
			if (actions != null) {
				return actions;
			}
		}
		List<Action> list = new ArrayList<Action>();
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action _action = (Action) ipc[i];
						if(idref.equals(_action.getIdref())
								&& type.equals(_action.getType())){
							list.add(_action);
						}
					}
				}
			}
		}
		// エラー処理はこの時点では考慮しない、呼び出しの段階で実施する
		actions = list.toArray(new Action[0]);
		if (useCacheProcess) {
			_actionByModelIdAndTypeMap.put(key, actions);
		}
		return actions;
	}

	/**
	 * ProcessBeanのFQCNを作成する
	 *
	 * @param action {@link Action}。nullの場合modelid,typeから取得
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @return 作成したFQCN
	 */
	public final static String createProcessBeanName(Action action, Project project) {
		return createProcessBeanName(null, null, action, project, false);
	}

	/**
	 * ProcessBeanのFQCNを作成する
	 *
	 * @param id Action idref値。
	 * @param type Action type値
	 * @param action {@link Action}。nullの場合modelid,typeから取得
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @return 作成したFQCN
	 */
	public final static String createProcessBeanName(String id, String type, Action action, Project project) {
		return createProcessBeanName(id, type, action, project, false);

	}
	
	/**
	 * ProcessBeanのFQCNを作成する
	 *
	 * @param id Action idref値。
	 * @param type Action type値
	 * @param action {@link Action}。nullの場合modelid,typeから取得
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @param useActionProcessBeanAttrFlag アクション定義のprocessBean属性の利用可否
	 * @return 作成したFQCN
	 */
	public final static String createProcessBeanName(String id, String type, Action action, Project project, boolean useActionProcessBeanAttrFlag) {
		// Package part is "<project package>.app.<model>." and is omitted entirely when project is
		// null.
		String packagename = (project != null ? project.getPackage() : "");
		StringBuilder sb = new StringBuilder();
		//packagename + app
		if(project != null) {
			sb.append(packagename);
			sb.append(".app.");
		}
		// With no action given, the action is looked up from id and type, which may still yield
		// null.
		if(action == null) {
			action = getActionByModelIdAndType(project, id, type);
		}
		
		// The processBean attribute, when enabled and non-empty, is used directly as the class
		// name. Only this branch strips a trailing "_ls" from the idref, so "order_ls" goes into
		// package "order".
		if (useActionProcessBeanAttrFlag && action != null) {
			String _s = action.getProcessBean();
			if (_s != null && _s.length() > 0) {
				if(project != null) {
					String idref = action.getIdref();
					if(idref != null && idref.length() > 0) {
						if(idref.endsWith("_ls")) {
							idref = idref.substring(0, idref.length() - "_ls".length());
						}
						sb.append(idref);
					} else {
						sb.append(id);
					}
					sb.append(".");
				}
				sb.append(_s);
				return sb.toString();
			}
		}
		
		// The id and type passed in take precedence. The action's idref and type only fill values
		// that are null or empty.
		if((id == null || id.length() == 0)
				&& action != null) {
			id = action.getIdref();
		}
		if((type == null || type.length() == 0)
				&& action != null) {
			type = action.getType();
		}

		//name
		String name = null;
		String psname = JavaSourceGenerator.capFirst(type)+JavaSourceGenerator.capFirst(id);
		String _id = action != null ? action.getId() : null;
		// The class name is capFirst(type)+capFirst(id), unless the action has an id that differs
		// from that. In that case capFirst(action id) is used instead.
		if(_id != null && !_id.equals(psname)) {
			name = JavaSourceGenerator.capFirst(_id);
		} else {
			name = psname;
		}

		boolean showListFlag = false;
		if(project != null) {
			String idref = action != null ? action.getIdref() : null;
			// The action's idref names the subpackage. Without it, the id is used, and an "_ls" id
			// or a "showList" type marks the bean as a list bean.
			if(idref != null && idref.length() > 0) {
				sb.append(idref);
				sb.append(".");
			} else {
				sb.append(id);
				sb.append(".");
				if (id != null && id.endsWith("_ls")
						|| "showList".equals(type)) {
					showListFlag = true;
				}
			}
		}
		sb.append(name);
		// "Ls" is appended only when the processBean attribute is enabled and the package came
		// from id rather than from the action's idref.
		if (useActionProcessBeanAttrFlag && showListFlag) {
			sb.append("Ls");
		}
		// "DbProcessBean" results only when no package and an empty name were appended.
		if(sb.length() > 0) {
			sb.append("ProcessBean");
		} else {
			sb.append("DbProcessBean");
		}

		return sb.toString();
	}

	/**
	 * アクションからProcessBeanのFQCNを作成する
	 * <ul>
	 * <li>パッケージはプロジェクトのパッケージ名+".app."+アクションの@idref（末尾の"_ls"は除く）、
	 *     @idrefがなければアクションの@idとなる。
	 * <li>アクションの@processBeanがあれば、それをクラス名とする。
	 * <li>なければ@type+@idrefでクラス名を作成する。
	 * </ul>
	 *
	 * @param action {@link Action}
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @return 作成したFQCN
	 */
	public final static String createStandardProcessBeanName(Action action, Project project) {
		if(action == null) return "";
		StringBuilder sb = new StringBuilder();
		// project must be non-null here. Only action is null-checked.
		String packagename = project.getPackage();
		//packagename + app
		sb.append(packagename);
		sb.append(".app.");
		String idref = action.getIdref();
		if(idref != null && idref.length() > 0) {
			if(idref != null && idref.length() > 0) {
				if(idref.endsWith("_ls")) {
					idref = idref.substring(0, idref.length() - "_ls".length());
				}
				sb.append(idref);
			}
		} else {
			String id = action.getId();
			sb.append(id);
		}
		sb.append(".");

		// actionの属性processBeanがあれば、直接返す
		String _s = action.getProcessBean();
		if (_s != null && _s.length() > 0) {
			sb.append(_s);
			return sb.toString();
		}

		//name
		String type = action.getType();
		// The name is the raw type plus capFirst of the idref after "_ls" stripping. For example,
		// type "showList" with idref "order_ls" gives "showList" + capFirst("order") in package
		// "<pkg>.app.order".
		String name = type + JavaSourceGenerator.capFirst(idref);
		sb.append(name);

		return sb.toString();
	}

	/**
	 * アクションからプレゼンテーションを特定します。
	 *
	 * @param project {@link Project}
	 * @param action {@link Action}
	 * @return 特定した {@link Presentation}。存在しないならnull
	 */
	public static Presentation[] getPresentation(Project project, Action action) {
		// Returns null, not an empty array, when nothing matches.
		Presentation[] ret = null;
		if(project == null || action == null) return ret;
		String id = action.getId();
		if(id == null) return ret;
		IProjectChoice[] ipc = project.getContent();
		if(ipc == null) return ret;
		List<Presentation> list = new ArrayList<Presentation>();

		Presentation presentation = null;
		for(int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				presentation = (Presentation)ipc[i];
				if(id.equals(presentation.getIdref())) {
					list.add(presentation);
				}
			}
		}
		if(list.size() > 0) {
			ret = list.toArray(new Presentation[0]);
		}
		return ret;
	}
	
	/**
	 * 遷移先文字列からプレゼンテーションを特定します。
	 *
	 * @param project {@link Project}
	 * @param forward 遷移先
	 * @return 特定した {@link Presentation}。存在しないならnull
	 */	
	public static Presentation getPresentationFromForward(Project project, String forward) {
		if(project == null || forward == null || forward.length() == 0) return null;
		IProjectChoice[] ipc = project.getContent();
		if(ipc == null) return null;

		Presentation presentation = null;
		for(int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				presentation = (Presentation)ipc[i];
				// A presentation's filename takes precedence over its idref as the forward key.
				String id = presentation.getFilename();
				if(id == null || id.length() == 0) {
					id = presentation.getIdref();
				}
				if(forward.equals(id)) return presentation;
			}
		}
		return null;
	}

	/**
	 * Action からPermissionを取得する
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getPermission(Action action) {
		Permission permission = null;
		if(action == null) return permission;
		IActionChoice[] iac = action.getContent();
		if(iac == null) return permission;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Permission) {
				permission = (Permission)iac[i];
				break;
			}
		}
		return permission;
	}

	/**
	 * Action からPermissionを取得する、接続先モデルは本来のアクションを使用する仕様
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getActionPermission(Action action) {
		// This is identical to getPermission.
		Permission permission = getPermission(action);
		return permission;
	}

	/**
	 * Permission をprocessBean用に変換して取得する。<br/>
	 * Actionがnullの場合はmodelId、typeからActionを検索し、見つからなければmodelId、typeからPermissionを作成する<br/>
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getProcessBeanPermission(
			Action action, 
			Project project, 
			String modelid,
			String actiontype) {
		if (action != null) {
			return getProcessBeanPermission(action);
		}
		// Actionが検索結果に見つからないケース
		action = getActionByModelIdAndType(project, modelid, actiontype);
		if (action != null) {
			return getProcessBeanPermission(action);
		}
		// いよいよこの時点でモデルIDとアクションタイプを利用する
		Permission permission = new Permission();
		permission.setName(modelid);
		permission.setAction("pbean_" + actiontype);
		return permission;
	}

	/**
	 * Action からPermissionをprocessBean用に変換して取得する。<br/>
	 * processBean定義にpermissionがあればそれを返す。<br/>
	 * そうでなければActionのpermissionでnameか@actionが指定されている場合、<br/>
	 * @idref、@typeがあれば
	 * <ul>
	 *    <li>name: @idref</li>
	 *    <li>action: pbean_@type</li>
	 * </ul>
	 * のPermissionに変換して返す。
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getProcessBeanPermission(Action action) {
		Permission permission = null;
		GenerateProcessBean pbean = getGenerateProcessBean(action);
		if (pbean != null) {
			permission = pbean.getPermission();
			if (permission != null) {
				// permissionが存在しても中身がnullのケースあり
				if (permission.getName() == null
						&& permission.getAction() == null) {
					return null;
				} else {
					return permission;
				}
			}
		}
		permission = getPermission(action);
		if (permission != null) {
			String name = permission.getName();
			String perm = permission.getAction();
			// "JFCJOKER" clears name and action, so that permission is treated as absent and null
			// is returned.
			if(perm != null && perm.equals("JFCJOKER")) {
				name = null;
				perm = null;
			}
			if((name == null || name.length() == 0)
					&& (perm == null || perm.length() == 0)) {
				permission = null;
			} else if (action.getIdref() != null
					&& action.getType() != null) {
				// name,@actionが指定してあって、@idref,@typeがあれば
				// processBean用に書き換える
				permission = new Permission();
				permission.setName(action.getIdref());
				permission.setAction("pbean_" + action.getType());
			}
		}
		return permission;
	}

	/**
	 * Action からDownloadを取得する
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Download getDownload(Action action) {
		Download download = null;
		if(action == null) return download;
		IActionChoice[] iac = action.getContent();
		if(iac == null) return download;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Download) {
				download = (Download)iac[i];
				break;
			}
		}
		return download;
	}

	/**
	 * Action からSubmenuを取得する
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Submenu getSubmenu(Action action) {
		Submenu submenu = null;
		if(action == null) return submenu;
		IActionChoice[] iac = action.getContent();
		if(iac == null) return submenu;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Submenu) {
				submenu = (Submenu)iac[i];
				break;
			}
		}
		return submenu;
	}

	/**
	 * Action からSendmailを取得する
	 * @param action
	 * @return 見つかればその定義の配列を返却、そうでないなら空の配列
	 */
	public static Sendmail[] getSendmail(Action action) {
		List<Sendmail> list = new ArrayList<Sendmail>();
		if (action != null) {
			IActionChoice[] iac = action.getContent();
			if (iac != null) {
				Sendmail sendmail = null;
				for (int i = 0; i < iac.length; i++) {
					if (iac[i] instanceof Sendmail) {
						sendmail = (Sendmail) iac[i];
						list.add(sendmail);
					}
				}
			}
		}
		return list.toArray(new Sendmail[0]);
	}
	
	/**
	 * 必要なすべてのメール送信拡張を取得する
	 * @param action
	 * @return 見つかればその定義の配列を返却、そうでないなら空の配列
	 */
	public static Sendmail[] getSendmailAll(Action action) {
		List<Sendmail> list = new ArrayList<Sendmail>();
		if (action != null) {
			IActionChoice[] iac = action.getContent();
			if (iac != null) {
				for (int i = 0; i < iac.length; i++) {
					if (iac[i] instanceof Sendmail) {
						Sendmail sendmail = (Sendmail) iac[i];
						list.add(sendmail);
					} else if (iac[i] instanceof Extension) {
						/* Extension */
						Extension extension = (Extension) iac[i];
						// Sendmail is collected from the action's direct content and from the
						// usermethods of its Extensions, one level deep, in document order.
						Usermethod[] usermethods = extension.getUsermethod();
						if (usermethods != null) {
							for (int j = 0; j < usermethods.length; j++) {
								Usermethod usermethod = usermethods[j];
								/* Usermethod */
								IUsermethodChoice[] iuc = usermethod.getContent();
								if (iuc != null) {
									for (int k = 0; k < iuc.length; k++) {
										if (iuc[k] instanceof Sendmail) {
											/* Sendmail */
											Sendmail sendmail = (Sendmail) iuc[k];
											list.add(sendmail);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return list.toArray(new Sendmail[0]);
	}
	
	/**
	 * Action からDataitemを取得し、さらにmodelを取得する。
	 * @param action  Action対象
	 * @return 関連Modelを略順に配列で返却する
	 */
	public static Model[] getDataitemAsModel(Action action) {
		return getDataitemAsModel(action, null);
	}
	
	/**
	 * Action からtype指定しDataitemを取得し、さらにmodelを取得する。
	 * @param action  Action対象
	 * @param type   <dataitem>の@typeの値
	 * @return 関連Modelを略順に配列で返却する
	 */
	public static Model[] getDataitemAsModel(Action action,String type) {
		// action must be non-null. Only the first Datalist is read. null is returned instead of an
		// empty array, both when there is no datalist and when no dataitem resolves to a Model.
		IActionChoice[] iac = action.getContent();
		if (iac == null) return null;
		Dataitem[] dataitems = null;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Datalist){
				Datalist datalist=(Datalist)iac[i];
				dataitems = datalist.getDataitem();
				break;
			}
		}
		if (dataitems == null) return null;
		List<Model> mlist = new ArrayList<Model>();
		for (int i=0; i<dataitems.length;i++) {
			// A null or empty type disables the type filter.
			if (type!=null && type.length()>0 && !type.equals(dataitems[i].getType())) continue;
			IRNode node = dataitems[i].getIdrefAsIRNode();
			if (node !=null && node instanceof Model) {
				mlist.add((Model)node);
			}
		}
		if (mlist.size() > 0) return mlist.toArray(new Model[0]);		
		return null;
		
	}
	
	
	/**
	 * Action からDataitemを取得し、さらにmodelを取得する。<br/>
	 * dataitemが存在しない場合は、Actionのidrefに対するmodelを返却する。
	 * @param action  Action対象
	 * @return 関連Modelを略順に配列で返却する
	 */
	public static Model[] getDataitemAsModel_NoEmpty(Action action) {
		Model[] models = getDataitemAsModel(action);
		if (models == null) {
			models = new Model[1];
			// The fallback requires the action's idref to resolve to a Model or null. Any other
			// node type makes the cast throw ClassCastException.
			models[0] = (Model)action.getIdrefAsIRNode();
		}
		return models;
	}
	
	/**
	 * Actionからデータリスト定義を取得する
	 * @param action  Action対象
	 * @return　能書き通りの戻り値
	 * 			見つからなかったらnullを返す
	 */
	public static Datalist getDatalist(Action action) {
		Datalist datalist = null;
		if(action != null) {
			IActionChoice[] iactions = action.getContent();
			if (iactions != null) {
				for (int i = 0; i < iactions.length; i++) {
					if (iactions[i] instanceof Datalist) {
						datalist = (Datalist) iactions[i];
						break;
					}
				}
			}
		}
		return datalist;
	}
	
	
	// Actionのデータリストのdataitem定義を取得する。データリストがなければnull
 	public static Dataitem[] getDataitems(Action action) {
		// null when the action has no datalist, and also whenever the datalist's own dataitem
		// array is null.
		Dataitem[] dataitems = null;
		Datalist datalist = getDatalist(action);
		if(datalist != null) {
			dataitems = datalist.getDataitem();
		}
		return dataitems;
	}
	
 	/**
 	 * Returns the first Conditionlist in the action's content, or null when there is none.
 	 */
 	public static Conditionlist getConditionlist(Action action) {
		if(action == null) {
			return null;
		}

		Conditionlist conditionlist = null;
		if(action != null) {
			IActionChoice[] iactions = action.getContent();
			if (iactions != null) {
				for (int i = 0; i < iactions.length; i++) {
					if (iactions[i] instanceof Conditionlist) {
						conditionlist = (Conditionlist) iactions[i];
						break;
					}
				}
			}
		}
		return conditionlist;
	}
	
}
