package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Activemq;
import jp.dravovio.jfc.gen.appschema.AwsConnectInfo;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Cacheinfo;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Domains;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filestore;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Replication;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Script;
import org.apache.commons.lang3.StringUtils;

/**
 * Static lookups over the app schema tree. The two static maps act as caches shared by every call
 * for as long as the class is loaded.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	/** 選択系制約のプロセスBeanの判定結果のキャッシュ */
	private static Map</* id_ref */String, Boolean> restrictedProcessBeanMap;

	/** LAYOUTIDのある項目マップ */
	private static Map<String /* presentation id_ref */, List<Displayitem>> layoutidMap;

	/**
	 * 表示項目の不正なオプションを無視するかどうかを判定する
	 * @param item 対象の項目
	 * @return true:無視する、false:無視しない
	 */
	public static boolean isIgnoreInvalidOptions(Modelitem item) {
		return isIgnoreInvalidOptions(getRestrictparamlist(item));
	}

	/**
	 * 表示項目の不正なオプションを無視するかどうかを判定する
	 * @param restrictparamlist 対象のrestrictparamlist
	 * @return true:無視する、false:無視しない
	 */
	private static boolean isIgnoreInvalidOptions(Restrictparamlist restrictparamlist) {
		if (restrictparamlist == null) {
			return false;
		}
		return restrictparamlist.getIgnoreInvalidOptions();
	}

	/**
	 * 個別電話番号項目を含む{@link IPanelChoice}のリストを返す<br>
	 * 一覧の場合のみ、個別電話番号項目を含むdisplaycondition
	 * @param presentation Presentation
	 * @return IPanelChoiceのリスト（IPanelChoiceはDisplaymodelかDisplayconditionのいずれか）
	 */
	public static List<IPanelChoice> getIpcsContainingSeparatePhonenumberItem(Presentation presentation){
		List<IPanelChoice> ipcs = new ArrayList<>();

		Panel panel = findBodyPanel(presentation);
		if(panel == null){
			return ipcs;
		}

		// List screens are recognised by the "showList" idref prefix. For them only the display
		// condition is checked, not the display models.
		if(StringUtils.startsWith(presentation.getIdref(), "showList")){
			Displaycondition displaycondition = findDisplaycondition(panel, false);
			if(displaycondition == null){
				return ipcs;
			}
			if(Stream.of(displaycondition.getContent())
					.filter(idc -> idc instanceof Displayitem)
					.anyMatch(idc -> ((Displayitem) idc).getSeparatePhonenumber())){
				ipcs.add(displaycondition);
			}
			return ipcs;
		}

		// For other screens, each display model holding at least one separate phone number item is
		// kept, in panel order.
		return Stream.of(findDisplaymodel(panel))
			.map(displaymodel -> {
				return Stream.of(displaymodel.getContent())
					.filter(idc -> idc instanceof Displayitem)
					.anyMatch(idc -> ((Displayitem) idc).getSeparatePhonenumber()) ? displaymodel : null;
			})
			.filter(Objects::nonNull)
			.collect(Collectors.toList());
	}

	private static Displayitem getShowDisplayitem(Project project, Action action, Displayitem ditem) {
		Action showAction = getActionByModelIdAndType(project, action.getIdref(), "show");
		Presentation[] presentations = getPresentation(project, showAction);
		if (presentations == null) {
			return null;
		}
		for (Presentation presentation : presentations) {
			// Only detail screens count: idref starts with "show" but not "showList".
			if (StringUtils.startsWith(presentation.getIdref(), "show") && !StringUtils.startsWith(presentation.getIdref(), "showList")) {
				Displayitem displayitem = getDisplayitem(ditem.getName(), presentation);
				// A missing or hidden item is skipped so that a later show presentation can still
				// supply it.
				if (displayitem == null || isHiddenDisplayitem(displayitem)) {
					continue;
				}
				return displayitem;
			}
		}
		return null;
	}

	/**
	 * 画像サイズ単位の取得
	 * <p>
	 * update/copy画面ではshow画面のdisplayitemの指定を優先し、未指定の場合は自身のdisplayitemを参照する
	 * </p>
	 * @param project Project
	 * @param action アクション
	 * @param ditem 項目
	 * @return 画像サイズ単位
	 */
	public static String getImagesizeunit(Project project, Action action, Displayitem ditem) {
		if (project == null || action == null || ditem == null) {
			return "px";
		}
		String unit = null;
		if ("update".equals(action.getType()) || "copy".equals(action.getType())) {
			Displayitem showDisplayitem = getShowDisplayitem(project, action, ditem);
			if (showDisplayitem != null) {
				unit = showDisplayitem.getImagesizeunit();
			}
		}

		// A blank unit from the show screen falls back to this item's own unit. Only a null own
		// unit becomes "px"; any other own value is returned as is.
		if (StringUtils.isNotBlank(unit)) {
			return unit;
		}
		return ditem.getImagesizeunit() != null ? ditem.getImagesizeunit() : "px";
	}
	/**
	 * URL画像の拡大表示指定の取得
	 * <p>
	 * update/copy画面のdisplayitemで未指定の場合は、show画面のdisplayitemを参照する
	 * </p>
	 * @param project Project
	 * @param action アクション
	 * @param ditem 項目
	 * @return URL画像の拡大表示の指定状態を返す
	 */
	public static boolean isUrlImageEnlarge(Project project, Action action, Displayitem ditem) {
		if (project == null || ditem == null || action == null) {
			return false;
		}

		// An own true flag always wins. For update and copy screens an unset own flag defers to
		// the show screen; other screens stay false.
		if (ditem.getUrlImageEnlarge()) {
			return true;
		} else if (!"update".equals(action.getType()) && !"copy".equals(action.getType())) {
			return false;
		}

		Displayitem showDisplayitem = getShowDisplayitem(project, action, ditem);
		if (showDisplayitem != null) {
			return showDisplayitem.getUrlImageEnlarge();
		}
		return false;
	}
	/**
	 * 読み取り専用指定が全画面（all、またはinsert/update/copyのすべて）かのチェック
	 * @param ditem 表示項目
	 * @return readonlytypeが未指定または全画面の場合はtrue
	 */
	public static boolean isAllReadonlytype(Displayitem ditem) {
		boolean isInsert = false;
		boolean isUpdate = false;
		boolean isCopy = false;
		String[] readonlytypes = ditem.getReadonlytype();
		// No readonlytype at all is treated as read-only on every screen.
		if (readonlytypes == null) {
			return true;
		}
		for (String type : readonlytypes) {
			if ("all".equals(type)) {
				return true;
			}
			if ("insert".equals(type)) {
				isInsert = true;
			} else if ("update".equals(type)) {
				isUpdate = true;
			} else if ("copy".equals(type)) {
				isCopy = true;
			}
		}
		// All three of insert, update and copy are required. For example {"insert", "update"}
		// gives false, while {"all"} gives true at once.
		if (isInsert && isUpdate && isCopy) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * readonlytypeの指定チェック
	 * @param ditem 表示項目
	 * @param readonlytype 確認するreadonlytype
	 * @return 指定されたreadonlytypeを含む場合はtrue
	 */
	public static boolean isIncludeReadonlytype(Displayitem ditem, String readonlytype) {
		String[] readonlytypes = ditem.getReadonlytype();
		if (readonlytypes == null) {
			return false;
		}
		for (String type : readonlytypes) {
			// readonlytype must be non-null. The match is exact and case-sensitive.
			if (readonlytype.equals(type)) {
				return true;
			}
		}

		return false;
	}
	/**
	 * バイトチェックのエンコーディング文字列を取得する
	 *
	 * @param project Project
	 * @param smodel  Model
	 * @param mitem   Modelitem
	 * @return エンコーディング文字列
	 */
	public static String getByteCheckEncoding(Project project, Model smodel, Modelitem mitem) {

		// 第一優先はproperties
		CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
		// Lookup key, for example model id "customer" gives
		// "jp.dravovio.jfc.gen.HelperGenerator_limit.unit.byte.customer", followed by "." and
		// the child part of the item name when an item is given. The item part is added only when
		// a model is given.
		String keybase = "jp.dravovio.jfc.gen.HelperGenerator_limit.unit.byte";
		StringBuilder key = new StringBuilder();
		key.append(keybase);
		if(smodel != null) {
			key.append(".").append(smodel.getId());
			if(mitem != null) {
				key.append(".").append(getChildPart(mitem.getName()));
			}
		}

		String encoding = compatibilityManager.getStringValue(key.toString());
		// A blank property counts as unset and falls through to the database setting.
		if(StringUtils.isNotBlank(encoding)) {
			return encoding;
		}

		// 未指定時はdatabase charencoding
		Database database = getDatabase(project.getEnvironment());
		// From here the project and its database entry must be present, because both are
		// dereferenced.
		encoding = database.getCharencoding();
		if (StringUtils.isBlank(encoding)) {
			// 標準はUTF-8
			encoding = "UTF-8";
		}

		return encoding;
	}

	/**
	 * Cacheinfoタグを取得する
	 *
	 * @param environment Environmentタグ
	 * @return Cacheinfoタグ
	 */
	public static Cacheinfo getCacheinfo(Environment environment) {

		if (environment == null) {
			return null;
		}

		// The first Cacheinfo in content order wins.
		for (IEnvironmentChoice iec : environment.getContent()) {
            if (iec instanceof Cacheinfo) {
            	return (Cacheinfo) iec;
            }
        }

		return null;
	}

	/**
	 * ActiveMQタグを取得する
	 *
	 * @param environment Environmentタグ
	 * @return ActiveMQタグ
	 */
	public static Activemq getActivemq(Environment environment) {

		if (environment == null) {
			return null;
		}

		// Walks environment, cacheinfo, replication, activemq. A missing level at any step gives
		// null.
		return getActivemq(getCacheinfo(environment));
	}

	/**
	 * ActiveMQタグを取得する
	 *
	 * @param cacheinfo Cacheinfoタグ
	 * @return ActiveMQタグ
	 */
	public static Activemq getActivemq(Cacheinfo cacheinfo) {

		if (cacheinfo == null) {
			return null;
		}

		return getActivemq(cacheinfo.getReplication());
	}

	/**
	 * ActiveMQタグを取得する
	 *
	 * @param replication Replicationタグ
	 * @return ActiveMQタグ
	 */
	public static Activemq getActivemq(Replication replication) {

		if (replication == null) {
			return null;
		}

		return replication.getActivemq();
	}

	/**
	 * スクリプトタグのリストを返す
	 * @param env Environmentタグ
	 * @return List<Script>
	 */
	public static List<Script> getEnvironmentScript(Environment env){
		if(env == null) {
			// For a null environment the returned list is immutable. Otherwise a new mutable list
			// is returned, so callers must not rely on being able to add to it.
			return Collections.emptyList();
		}

		ArrayList<Script> list = new ArrayList<>();
		for(IEnvironmentChoice iec : env.getContent()) {
			if(iec instanceof Script) {
				list.add((Script) iec);
			}
		}
		return list;
	}

	/**
	 * 指定PIDを制約のアクションIDとするストアリレーションで、autoSelectFirstDataが指定されているかを返す<br>
	 * 判定結果はPIDごとにキャッシュする。
	 * @param project プロジェクト
	 * @param pid 対象のPID
	 * @return true:最初に該当したリレーションでautoSelectFirstDataが指定されている、false:それ以外
	 */
	public static boolean hasRestrictedListProcessBean(Project project, String pid) {

		// The cache holds a result for every pid asked about, including a pid no relation refers
		// to, so later calls return without scanning the store models again.
		if (restrictedProcessBeanMap.containsKey(pid)) {
			return restrictedProcessBeanMap.get(pid);
		}
		Model[] models = getModelsByType(project, "store");
		for (Model model : models) {

			for (IModelChoice imc : model.getContent()) {
				if (imc instanceof Modelitem) {
					// ストア内のストアリレーションのチェック
					Relation rel = getRelationTypeExceptRef((Modelitem) imc);

					Restrictparamlist paramlist = getRestrictparamlist(rel);
					if (paramlist == null || !pid.equals(paramlist.getActionId())) {
						continue;
					}
					// 最初に該当したリレーションの指定で判定する
					if (rel.getAutoSelectFirstData()) {
						// Only the first store relation whose restrictparamlist action id equals
						// the pid decides the result. Later relations with the same action id are
						// never read.
						restrictedProcessBeanMap.put(pid, Boolean.TRUE);
						return true;
					} else {
						restrictedProcessBeanMap.put(pid, Boolean.FALSE);
						return false;
					}
				}
			}
		}
		// 定義に無かったらfalse
		restrictedProcessBeanMap.put(pid, Boolean.FALSE);
		return false;

	}

	/**
	 * BCryptのstrengthを取得する.<br>
	 * 値が設定されていない場合null
	 *
	 * @param env Environment
	 * @return BCryptのstrength
	 */
	public static Integer getBCryptStrength(Environment env) {

		Param param = getBCryptStrengthSecurityParam(env);
		if (param == null) {
			return null;
		}

		// The parameter value must be a decimal integer; a non-numeric or null value makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(param.getValue());
	}

	/**
	 * BCryptのstrengthを指定したセキュリティパラメータを取得する.<br>
	 * 値が設定されていない場合null
	 *
	 * @param env Environment
	 * @return BCryptのstrengthのパラメータ
	 */
	public static Param getBCryptStrengthSecurityParam(Environment env) {
		return getSecurityParam("wagby.security.bcrypt.strength", env);
	}

	/**
	 * Returns the first security param whose key equals findKey, or null. Later params with the
	 * same key are ignored.
	 */
	public static Param getSecurityParam(String findKey, Environment env) {

		// The search is only by key; the order of the security params decides which duplicate
		// wins.
		Optional<Param> target = Arrays.stream(getSecurityParams(env))
				.filter(param -> findKey.equals(param.getKey()))
				.findFirst();
		if (!target.isPresent()) {
			return null;
		}

		return target.get();
	}

	/**
	 * 項目のリレーションが検索リレーションかどうかを判定する
	 * @param smodel Model
	 * @param name 項目名
	 * @return 検索リレーションの場合はtrue
	 */
	public static boolean isRelationItemTypeSearch(Model smodel, String name) {
		Modelitem smitem = getModelitem(name, smodel);
		if (smitem == null) {
			return false;
		}
		// リレーションを取得
		Relation relation = getRelationTypeExceptRef(smitem);
		// 検索リレーションかどうか
		if (relation != null && "search".equals(relation.getType())) {
			return true;
		}
		return false;
	}
	/**
	 * ボタンフィールドを取得する
	 *
	 * @param lpmodel Model
	 * @return ボタンフィールドのリスト
	 */
	public static List<Buttonfield> getButtonfield(Model lpmodel) {
		IModelChoice[] imcs = lpmodel.getContent();

		List<Buttonfield> list = new ArrayList<>();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Buttonfield) {
				list.add((Buttonfield) imc);
			}
		}
		return list;
	}
	/**
	 * ボタンフィールドを取得する
	 *
	 * @param lpmodel Model
	 * @return ボタンフィールド
	 */
	public static Buttonfield getButtonField(Model lpmodel, String name) {
		IModelChoice[] imcs = lpmodel.getContent();

		for (IModelChoice imc : imcs) {
			if (imc instanceof Buttonfield) {
				Buttonfield bf = (Buttonfield) imc;
				// Exact, case-sensitive match on a non-null button name; the first match is
				// returned.
				if (bf.getName().equals(name)) {
					return bf;
				}
			}
		}
		return null;
	}
	/**
	 * ボタンフィールドを取得する
	 *
	 * @param lpmodel Model
	 * @return ボタンフィールドのリスト
	 */
	public static List<Buttonfield> getStartsWithButtonField(Model lpmodel, String name) {

		IModelChoice[] imcs = lpmodel.getContent();

		List<Buttonfield> list = new ArrayList<>();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Buttonfield) {
				Buttonfield bf = (Buttonfield) imc;

				// Prefix match that keeps content order. An empty name matches every button field.
				if (bf.getName().startsWith(name)) {
					list.add((Buttonfield)imc);
				}
			}
		}
		return list;
	}
	/**
	 * モデルに定義された{@link Domains}のドメインIDの配列を返す。
	 * <p>
	 * モデルが無い場合やプロジェクトにjfcdomainが定義されていない場合は空の配列を返す。
	 *
	 * @param model モデル
	 * @param project プロジェクト
	 * @return ドメインIDを表す配列
	 */
	public static int[] getDomains(Model model, Project project) {
		// The project must be non-null. A project without any jfcdomain gives an empty array even
		// when the model declares Domains.
		if(model == null || project.getJfcdomains() == null || project.getJfcdomains().sizeJfcdomain() == 0) {
			return new int[0];
		}

		// Only the first Domains element is used. A null domain array also becomes an empty array.
		return Arrays.stream(model.getContent())
			.filter(content -> content instanceof Domains)
			.map(content -> (Domains) content)
			.findFirst()
			.map(domains -> domains.getDomain())
			.orElse(new int[0]);
	}

	/**
	 * フリガナ項目を含むdisplaymodelのリストを返す
	 * @param presentation Presentation
	 * @return List<Displaymodel>
	 */
	public static List<Displaymodel> getDisplaymodelContainingFuriganaItem(Presentation presentation){
		List<Displaymodel> displaymodelContainingFuriganaItem = new ArrayList<>();

		Panel panel = findBodyPanel(presentation);
		if(panel == null){
			return displaymodelContainingFuriganaItem;
		}

		Displaymodel[] displaymodels = findDisplaymodel(panel);
		if(displaymodels == null || displaymodels.length==0){
			return displaymodelContainingFuriganaItem;
		}
		for(Displaymodel displaymodel : displaymodels){
			List<Displayitem> displayitems = getDisplayitems(displaymodel);
			if(displayitems == null){
				continue;
			}
			for(Displayitem displayitem : displayitems){
				String furiganaSrcItem = displayitem.getFuriganaSrcItem();
				if(StringUtils.isBlank(furiganaSrcItem)){
					continue;
				}
				displaymodelContainingFuriganaItem.add(displaymodel);
				// The break keeps each display model in the result at most once.
				break;
			}
		}
		return displaymodelContainingFuriganaItem;
	}

	/**
	 * フリガナ項目のリストを返す
	 * @param displaymodel Displaymodel
	 * @return List<Displayitem>
	 */
	public static List<Displayitem> getFuriganaItems(Displaymodel displaymodel){
		List<Displayitem> furiganaItems = new ArrayList<>();

		List<Displayitem> displayitems = getDisplayitems(displaymodel);
		if(displayitems == null){
			return furiganaItems;
		}

		for(Displayitem displayitem : displayitems){
			String furiganaSrcItem = displayitem.getFuriganaSrcItem();
			if(StringUtils.isBlank(furiganaSrcItem)){
				continue;
			}
			furiganaItems.add(displayitem);
		}
		return furiganaItems;
	}

	/**
	 * LAYOUTIDのあるアイテムリストを返す
	 * @param presentation Presentation
	 * @return List<Displayitem>
	 */
	public static List<Displayitem> getLayoutidItem(Presentation presentation){
		String pid = presentation.getIdref();
		// A blank idref is never cached; each such call gets a new empty list.
		if(StringUtils.isBlank(pid)){
			return new ArrayList<>();
		}

		List<Displayitem> list = layoutidMap.get(pid);
		if(list != null){
			return list;
		}

		// キャッシュが無ければ検索して返す
		list = new ArrayList<>();
		// The empty list is put in the cache before the search and then filled in place. Later
		// calls return this same mutable list. A presentation without a body panel stays cached as
		// empty, and presentations sharing an idref share one result.
		layoutidMap.put(pid, list);

		Panel panel = findBodyPanel(presentation);
		if(panel == null){
			return list;
		}

		Displaymodel[] displaymodels = findDisplaymodel(panel);
		if(displaymodels == null || displaymodels.length==0){
			return list;
		}
		for(Displaymodel displaymodel : displaymodels){
			List<Displayitem> displayitems = getDisplayitems(displaymodel);
			if(displayitems == null){
				continue;
			}
			for(Displayitem displayitem : displayitems){
				String layoutid = displayitem.getLayoutid();
				if(StringUtils.isBlank(layoutid)){
					continue;
				}
				list.add(displayitem);
			}
		}
		return list;
	}

	/**
	 * restrict属性またはrestrictparamlist要素を持つstorerefのModelitemを取得します。
	 *
	 * @param project プロジェクト
	 * @param smodel Model
	 * @return 取得した項目の配列を返します。
	 */
	public static Modelitem[] getModelitemOfRestrictparam(Project project, Model smodel) {

		ArrayList<Modelitem> included_mitem_list = new ArrayList<Modelitem>();

		if (smodel == null) {
			return included_mitem_list.toArray(new Modelitem[0]);
		}

		IModelChoice[] simc = smodel.getContent();

		if (simc == null || simc.length == 0) {
			return included_mitem_list.toArray(new Modelitem[0]);
		}

		for (int i = 0; i < simc.length; i++) {

			Modelitem mitem = null;

			if (simc[i] instanceof Modelitem) {
				mitem = (Modelitem) simc[i];
			} else {
				continue;
			}

			// Only storeref items qualify. Any non-null restrict attribute is enough, otherwise a
			// restrictparamlist is needed.
			if (!("storeref".equals(mitem.getType()))) {
				continue;
			}

			// リレーションを取得
			Relation rel = getRelationTypeExceptRef(mitem);

			if(rel == null) {
				continue;
			}

			String restrict = rel.getRestrict();
			if (restrict != null) {
				included_mitem_list.add(mitem);
				continue;
			}

			Restrictparamlist paramlist = rel.getRestrictparamlist();
			if(paramlist == null) {
				continue;
			}
			included_mitem_list.add(mitem);
		}

		return included_mitem_list.toArray(new Modelitem[0]);
	}

	/**
	 * Presentationでthymeleafの設定がされているか
	 *
	 * @param presentation Presentation
	 * @return thymeleafが使用されている場合はtrue,使用されていない場合はfalse
	 */
	public static boolean isUseThymeleaf(Presentation presentation) {

		Layout layout = presentation.getLayout();

		if (layout == null) {
			return false;
		}

		// The check is a prefix test, so any layout type starting with "thymeleaf" matches. A null
		// type gives false.
		return StringUtils.startsWith(layout.getType(), "thymeleaf");
	}

	/**
	 * 該当画面がthymeleafの設定がされているかを判定する。
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type insert/copyなど
	 * @return thymeleafが使用されている場合はtrue、使用されていないもしくは画面が無い場合はfalse
	 */
	public static boolean isUseThymeleaf(Project project, String idref, String type) {
		Action action = getActionByModelIdAndType(project, idref, type);
		Presentation[] presentations = getPresentation(project, action);

		if (presentations == null || presentations.length == 0) {
			return false;
		}

		for (Presentation presentation : presentations) {

			// Only the presentation whose idref equals the action id counts. Once presentations
			// are found, the action is dereferenced and must be non-null.
			if (!presentation.getIdref().equals(action.getId())) {
				continue;
			}

			if (AppSchemaUtil.isUseThymeleaf(presentation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 画面でthymeleafの設定がされているか
	 *
	 * @param project Project
	 * @param action Action
	 * @return thymeleafが使用されている場合はtrue,使用されていない場合はfalse
	 */
	public static boolean isUseThymeleaf(Project project, Action action) {

		Presentation[] presentations = getPresentation(project, action);

		if (presentations == null || presentations.length == 0) {
			return false;
		}

		for (Presentation presentation : presentations) {

			if (!presentation.getIdref().equals(action.getId())) {
				continue;
			}

			if (AppSchemaUtil.isUseThymeleaf(presentation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * modelitemにあるchartypeを返す
	 * @param pitem Modelitemタグ
	 * @return List<chartype> chartypeのリスト
	 */
	public static List<Chartype> getChartypes(Modelitem pitem){
		List<Chartype> chartypes = new ArrayList<>();
		IModelitemChoice[] imic = pitem.getContent();
		if(imic == null){
			return chartypes;
		}
		// Chartypes are returned in content order as a new list.
		chartypes = Arrays.asList(imic).stream()
				.filter(c -> c instanceof Chartype)
				.map(c -> (Chartype) c).collect(Collectors.toList());
		return chartypes;
	}

	/**
	 * AwsConnectInfoタグを取得する
	 *
	 * @param env スキーマ:Environmentタグ
	 * @return AwsConnectInfoタグ
	 */
	public static AwsConnectInfo getAwsConnectInfo(Environment env) {

		AwsConnectInfo content = null;

		if (env == null) {
			return content;
		}

		IEnvironmentChoice[] iec = env.getContent();
		if (iec != null) {
			for (int i = 0; i < iec.length; i++) {
				// The first AwsConnectInfo in content order wins. A null environment or content
				// gives null.
				if (iec[i] instanceof AwsConnectInfo) {
					content = (AwsConnectInfo) iec[i];
					return content;
				}
			}
		} else {
			return content;
		}
		return content;
	}
	/**
	 * Filestoreタグを取得する
	 *
	 * @param env スキーマ:Environmentタグ
	 * @return Filestoreタグ
	 */
	public static Filestore getFilestore(Environment env) {

		Filestore content = null;

		if (env == null) {
			return content;
		}

		IEnvironmentChoice[] iec = env.getContent();
		if (iec != null) {
			for (int i = 0; i < iec.length; i++) {
				// The first Filestore in content order wins. A null environment or content gives
				// null.
				if (iec[i] instanceof Filestore) {
					content = (Filestore) iec[i];
					return content;
				}
			}
		} else {
			return content;
		}
		return content;
	}

	/**
	 * 読み取り専用かのチェック。<br>
	 *
	 * @param project プロジェクト
	 * @param item 対象の項目
	 * @param model 対象のモデル
	 * @return readonlyの指定があればtrue
	 */
	public static boolean isReadOnly(Project project, Modelitem item, Model model) {

		// The item is looked up on screens of the store model, not of the given model.
		return isReadOnly(project, item.getName(), getStoreModel(model).getId());
	}

	/**
	 * 項目名/モデルIDから読取専用かどうか取得
	 *
	 * @param project プロジェクト
	 * @param mitemname 項目名
	 * @param mid モデルID
	 * @return trueならreadonly属性を出力する
	 */
	public static boolean isReadOnly(Project project, String mitemname, String mid) {

		// 登録・更新画面の表示項目を検索する
		Displayitem ditem = findDisplayitem(project, mid, mitemname, "insert", "update");
		if (ditem != null) {
			return ditem.getReadonly();
		} else {
			return false;
		}
	}
	/**
	 * Depth first: includes found in a nested panel appear at that panel's position in the result.
	 */
	public static Include[] getAllInclude(Panel panel) {

		List<Include> list = new ArrayList<>();
		for(IPanelChoice ipc : panel.getContent()) {
			if(ipc instanceof Include) {
				list.add((Include)ipc);
			}else {
				// 再帰的に検索する
				if(ipc instanceof Panel) {
					Panel _panel = (Panel)ipc;
					Include[] targets = getAllInclude(_panel);
					if(targets != null && targets.length > 0) {
						list.addAll(Arrays.asList(targets));
					}
				}
			}
		}
		return list.toArray(new Include[0]);
	}
	/**
	 * データクリアボタンがあるかどうかのチェックを行う
	 *
	 * @param project プロジェクト
	 * @param smodel Model
	 * @return データクリアボタンがあればtrue、なければfalse
	 */
	public static boolean hasClearButton(Project project, Model smodel) {

		String sid = smodel.getId();
		boolean isClearButton = false;

		Action actions[] = getActionByModelId(project, sid);
		if (actions != null) {
			for (Action action : actions) {
				// Only insert, update and copy screens can carry the clear button. Each action
				// type must be non-null.
				if (!action.getType().equals("insert") && !action.getType().equals("update") && !action.getType().equals("copy")) {
					continue;
				}

				Presentation[] presentations = getPresentation(project, action);

				if(presentations != null) {

					for (Presentation presentation : presentations) {

					Displaymodel[] dmodels = findDisplaymodel(findBodyPanel(presentation));

					for (Displaymodel dmodel : dmodels) {

						List<Displayitem> ditems = getDisplayitems(dmodel);

						for (Displayitem ditem : ditems) {

							// Returns on the first item with the clear flag set.
							if (ditem != null && ditem.getClear()) {
								isClearButton = true;
								return isClearButton;
							}
						}
					}
				}
			}
		}
	}
		return isClearButton;
	}
	/**
	 * リスト内の各アイテムのnameを収集し、リストの文字列表現（[a, b]の形式）として返します。
	 *
	 * @param mitemList Modelitemオブジェクトのリスト
	 * @return nameのリストの文字列表現
	 */
	public static String collectName(List<Modelitem> mitemList) {
	    // Output follows List.toString, for example names a and b give "[a, b]", and a null name
	    // shows as "null".
	    List<String> nlist = mitemList.stream()
	            .map(m -> m.getName())
	            .collect(Collectors.toList());
	    return nlist.toString();
	}

	/**
	 * 指定された種類の画面から項目名で表示項目を取得
	 * @param project プロジェクト
	 * @param modelId モデルID
	 * @param itemname 項目名
	 * @param screenType insert/update/copyの可変長
	 * @return Displayitem
	 */
	public static Displayitem findDisplayitem(
		Project project, String modelId, String itemname, String... screenType){

		Displayitem ditem = null;

		Action actions[] = getActionByModelId(project, modelId);
		if (actions != null) {
			for (Action action: actions) {
				boolean isMatch = false;
				// With no screen types given, no action matches and the result is null.
				for(String stype : screenType){
					if(action.getType().equals(stype)){
						isMatch = true;
						break;
					}
				}

				if(!isMatch){
					continue;
				}
				Presentation[] presentations = getPresentation(project, action);
				if(presentations != null){
					for(Presentation presentation : presentations){
						Panel panel = findBodyPanel(presentation);
						Displaymodel[] displaymodels = findDisplaymodel(panel);
						if(displaymodels == null || displaymodels.length == 0){
							continue;
						}
						for(Displaymodel displaymodel : displaymodels){
							// The first hit wins, in order of action, then presentation, then
							// display model.
							ditem = findDisplayitem(displaymodel, itemname);
							if(ditem != null){
								return ditem;
							}
						}
					}
				}
			}
		}
		return ditem;
	}
}
