package jp.dravovio.jfc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.core.util.ModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.JFCGenericDao;
import jp.dravovio.jfc.dao.SortKey;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.initdb.XMLLoader;
import jp.dravovio.jfc.initdb.conf.Config;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;

/**
 * DB処理系のActionの基底クラス
 *
 */
public class DbProcessBean extends ProcessBean {
	static private final Logger logger=Logger.getLogger(DbProcessBean.class.getName());

	/**
	 * DbProcessBeanコンストラクタ。
	 */
	public DbProcessBean() {
		super();
	}

	/**
	 * DbProcessBeanコンストラクタ。
	 */
	public DbProcessBean(ActionParameter p) {
		super(p);
	}

	/**
	 * 処理実行。
	 * @return 処理結果
	 */
	public Object process() {
		return super.process();
	}

	/**
	 * 処理終了時に呼ばれる。
	 */
	public void release() {
		super.release();
	}

	/**
	 * Builds a parameter for running outside a request. Null arguments fall back to paths under
	 * the working directory. Log4j is configured before the config file is checked so that
	 * failures get logged. Returns null if the file is missing or fails to load. The loaded Config
	 * is only logged and is not put into the result.
	 */
	static public ActionParameter createActionParameter(String config_file,String log4j_propertyfile) {
		if(config_file==null) {
			config_file="."+File.separator+"conf"+File.separator+"initdb.xml";
		}
		if(log4j_propertyfile==null) {
			log4j_propertyfile="."+File.separator+"classes"+File.separator+"pbean.properties";
		}
		PropertyConfigurator.configure(log4j_propertyfile);
		File file=new File(config_file);
		if(file.exists()==false) {
			logger.error("File "+config_file+" does not exist.");
			return null;
		}
		Config config=null;
		try {
			config=XMLLoader.loadConfig(file);
		}catch(Exception e) {
			logger.error("Failed to create config object, ",e);
			return null;
		}finally {
			// Runs on failure as well, so it logs null when loading throws.
			logger.debug(config);
		}
		ActionParameter p=new ActionParameter(null,null,new HashMap(),new HashMap(),new HashMap(),
				new Jfcerrors(),null,"test","",null,"",logger,null,JFCUtils.getLocaleString(),null
		);
		return p;
	}

	public void prepare_test() {
	}

	/**
	 * 一覧画面・CSV出力で使用する
	 * 初期ソートキーを返す。
	 * 一番有力なソートキーは先頭・重要度の低いものは後ろと考える。
	 *
	 * 列名に:DESCを付けると降順となる
	 * （例）"名前:DESC"など
	 *
	 * @return 初期ソートキー。デフォルトはnullで、各個サブクラスで設定することもできる．
	 */
	public String[] getInitialSortKey() {
		return null;
	}

	/**
	 * ユーザ指定のソートキーを先頭に、ユーザ指定に含まれない初期ソートキーを後ろに付け足したソートキーを返す。
	 * ユーザ指定がなければ初期ソートキーをそのまま返す。
	 */
	public String[] createSortKey() {
		//上優先
		String[] initial_sort_key	=getInitialSortKey();
		// Throws ClassCastException if the "sort_key" parameter holds anything other than a
		// String[].
		String[] user_sort_key		=(String[])getParameter("sort_key");

		//ユーザによるソート指定がなければそのまま
		if(user_sort_key==null || user_sort_key.length==0) {
			// May be null when the subclass gives no initial sort key.
			return initial_sort_key;
		}

		//ソートキーにユーザ指定のものがなければ追加,イコールの判定は名前部分のみ
		List<String> ext_sort_key		=new ArrayList<String>();	//追加するためのリスト
		List<String> async_sort_key	=new ArrayList<String>();	//ユーザ指定ソートキー
		for(String usk: user_sort_key) async_sort_key.add(usk);

		if(initial_sort_key!=null) {
			// Initial keys whose name part already appears among the user keys are dropped
			// whatever their direction, so the user's direction wins. Example: user {"name:DESC"},
			// initial {"name","id"} gives {"name:DESC","id"}.
			for(String isk: initial_sort_key) {
				boolean matched=false;

				for(Iterator<String> it=async_sort_key.iterator(); it.hasNext();) {
					String usk=it.next();
					if(isMatchSortKey(isk,usk)) {
						matched=true;
						break;
					}
				}
				if(!matched) ext_sort_key.add(isk);
			}
		}

		//ユーザ指定ソートキーに該当なかった分を付け足す
		for(String s: ext_sort_key) async_sort_key.add(s);

		//リストからString[]へ
		return async_sort_key.toArray(new String[0]);
	}
	
	/**
	 * 2つのソートキーの名前部分(:DESCを除いたもの)が一致するか判定する
	 * @param ModelName
	 * @param UserSortKey
	 * @return 一致すればtrue
	 */
	protected boolean isMatchSortKey(String ModelName,
		String UserSortKey) {

		String _mn = getNamePartFromSortKey(ModelName);

		//:DESC削除
		String _usk = getNamePartFromSortKey(UserSortKey);

		if(_mn.equals(_usk)) return true;
		return false;
	}
	
	/**
	 * Only an exact, upper-case trailing ":DESC" is removed, so "name:desc" stays as is. A null
	 * key throws NullPointerException.
	 */
	protected String getNamePartFromSortKey(String ModelName) {

		String _mn = ModelName;

		if (_mn.endsWith(":DESC"))	{
			_mn = _mn.substring(0, _mn.length()-":DESC".length());
		}

		return _mn;
	}

	/**
	 * (該当モデルの)主キー判定
	 * @param usk ソートキー
	 * @return 名前部分が主キーならtrue
	 */
	public boolean isPrimaryKey(String usk) {
		// Primary key names are looked up again on every call, using the model id of the runtime
		// subclass.
		String[] pk=StoreModelUtils.primarykeyNames(ModelUtils.getModelId(this.getClass()),p);
		for(int i=0; i<pk.length; i++) {
			if(pk[i].equals(getNamePartFromSortKey(usk))) return true;
		}
		return false;
	}

	/**
	 * The search parameters of a list bean. A condition handed to the bean as a map of property
	 * names to values (parameter "condition") is returned as it is; otherwise null, and the
	 * generated bean builds the parameters of its HQL expression itself.
	 */
	protected Map prepareParamMap() {
		Object condition = getParameter(ConditionParamName);
		return (condition instanceof Map) ? (Map) condition : null;
	}

	/**
	 * Whether the parameter map is searched through the bean's DAO and criteria converter (the
	 * generated bean names both) rather than through its HQL expression: so it is for the map
	 * condition of prepareParamMap.
	 */
	protected boolean useCriteria(Map paramMap) {
		return paramMap != null && paramMap == getParameter(ConditionParamName)
				&& getCriteriaConverter(paramMap) != null && getJFCGenericDao() != null;
	}

	/** The criteria converter for the parameter map; none here, the generated bean names one. */
	protected <T> CriteriaConverter<T> getCriteriaConverter(Map paramMap) {
		return null;
	}

	/** The DAO of the bean's model; none here, the generated bean names one. */
	protected JFCGenericDao<?, ?> getJFCGenericDao() {
		return null;
	}

	/** The criteria of the parameter map, in the order of createSortKey. */
	private DetachedCriteria criteria(Map paramMap) {
		CriteriaConverter<Map> converter = getCriteriaConverter(paramMap);
		return converter.convert(paramMap, SortKey.valueOf(createSortKey()));
	}

	/** The records of the parameter map; -1 leaves the first result or the maximum open. */
	protected List<?> find(Map paramMap, int firstResult, int maxResults) {
		return getJFCGenericDao().findByCriteria(criteria(paramMap), firstResult, maxResults);
	}

	/** The number of records of the parameter map. */
	protected Integer count(Map paramMap) {
		return getJFCGenericDao().count(criteria(paramMap));
	}

	/** The records of the parameter map, read one by one in the DAO's current session. */
	protected ScrollableResults scroll(Map paramMap, int firstResult, int maxResults) {
		Criteria criteria = criteria(paramMap).getExecutableCriteria(getJFCGenericDao().getCurrentSession());
		if (firstResult >= 0) {
			criteria.setFirstResult(firstResult);
		}
		if (maxResults >= 0) {
			criteria.setMaxResults(maxResults);
		}
		return criteria.scroll(ScrollMode.FORWARD_ONLY);
	}

	/**
	 * Queryを生成する。
	 * @return Query
	 */
	protected Query createQuery(Session session,String expression) {
		// Passes null for the parameter map.
		return createQuery(session,expression,null);
	}

	/**
	 * Queryを生成する。
	 * @return Query
	 */

	protected Query createQuery(Session session,String expression,Map param) {
		return session.createQuery(expression);
	}
}
