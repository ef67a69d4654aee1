/*
 * Turns a filter-definition sheet into Filterlist objects keyed by filter id and hands them to
 * CacheFileManager. Cells arrive through setElement into rowMap, a grid sorted by row and then
 * column that createRowMap rebuilds for each sheet. process reads the filter types from row 2 and,
 * from row 4 onward, one filter per row with an execution order for each type, giving each
 * Filterlist its Filteritems sorted by those orders. postProcess saves the collected map, and the
 * lookup methods read from it.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("projectFilterContainer")
public class WagbyR6ProjectFilterContainer implements ProjectFilterContainer {

	/**
	 * Log instance.
	 */
	protected Log log = LogFactory.getLog(WagbyR6ProjectFilterContainer.class);

	/** リソース管理 */
	private static ResourceManager rman = ResourceManager.getInstance( "x2aj" );

	private static boolean debug = false;

	// ----Private instance----
	private Map<Integer,Map<Integer,String>> rowMap;

    /**
     * CacheFileManager.
     */
    @Autowired(required = true)
    private CacheFileManager cacheFileManager_;

    private static boolean initProcessFlag = false;

    /**
     * Filled by the first sheet that yields definitions and never cleared, so process returns
     * early for every later sheet.
     */
    private Map<String,Filterlist> filterlistMap = null;

	/************************************************************************************************
	Constructor
	************************************************************************************************/
	public WagbyR6ProjectFilterContainer() {
		// TreeMaps keep rows and the columns within each row in ascending order as process walks
		// them.
		rowMap = new TreeMap<Integer,Map<Integer,String>>();
        filterlistMap = new HashMap<String,Filterlist>();
	}

    /************************************************************************************************
    InitializingBean Implementation
    ************************************************************************************************/
    /**
     * init
     */
    @Override
    public void init() {}

	/************************************************************************************************
	Implements of ProjectFilterContainer
	************************************************************************************************/
	/**
	 * rowMap(一時的保存領域)を作成する。
	 */
	@Override
	public void createRowMap() {
		rowMap.clear();
		rowMap = new TreeMap<Integer,Map<Integer,String>>();
	}

	/**
	 * 要素（値）を配置する。
	 * @param elem タグから抽出したコンテンツ文字列
	 * @param colcnt 要素の配置位置(列)
	 * @param rowcnt 要素の配置位置(行)
	 */
	@Override
	public void setElement(String elem, int colcnt, int rowcnt) {
		// Blank cells are never stored, so an all-blank row has no entry at all, which ends the
		// row loop in process.
		if( StringUtils.isBlank(elem) ) return;

		Map<Integer,String> colMap = rowMap.get( rowcnt );
		if( colMap==null ) {
			colMap = new TreeMap<Integer,String>();
			rowMap.put( rowcnt, colMap );
		}

		colMap.put( colcnt, elem );
	}

    /**
     * 解析終了後の後処理
     */
    @Override
    public void postProcess() {
        // Nothing is saved if no sheet produced definitions.
        if( filterlistMap == null || filterlistMap.size()==0 ) return;
        cacheFileManager_.saveProjectFilter( filterlistMap );
    }

	/**
	 * フィルター定義を表すインナークラスです。
	 *
	 */
	class FilterDefinition {
		String id;	// フィルターのID
		/**
		 * orders[i] is the execution order for the filter type in elementTypeArray[i], which comes
		 * from column i+2; the default 0 means the type is not used.
		 */
		int[] orders;	// 実行順序定義

		public FilterDefinition(int orderSize) {
			this.orders = new int[orderSize];
		}

		@Override
		public String toString() {
			// For example, id "commonfilter" with orders {2,0,1} gives
			// "commonfilter|1=2,2=0,3=1,".
			StringBuilder sb = new StringBuilder();
			sb.append( this.id ).append("|");
			for( int i=0; i<this.orders.length; i++ ) {
				sb.append(i+1).append("=").append( orders[i] ).append(",");
			}
			return sb.toString();
		}
	}

	/**
	 * Excelファイルの構造に依存しない方式で解析<br>
	 * セルの値は <br>
	 * 2行目の2列目以降 : フィルタ種別<br>
	 * 4行目以降 :  実行順序<br>
	 * 4行目以降の1列目  :  フィルタ種別に合わせたフィルタID<br>
	 */
	@Override
	public void process() {

		if( filterlistMap.size() > 0 ) return;

		// シート種別を確認する
		Map<Integer,String> colMap = rowMap.get( 1 );
		if( colMap==null ) return;
		String type = null;
		for( Map.Entry<Integer,String> entry : colMap.entrySet() ) {
			int col_num = entry.getKey();
			// The sheet is accepted only if row 1 has "filter" in column 6.
			if( col_num==6 ) type = entry.getValue();
		}
		if(!"filter".equals(type) ) return;


		// フィルタ種別を読み込む
		colMap = rowMap.get(2);
		if( colMap==null ) return;
		int size = colMap.size();
		// Row 2 needs a non-blank cell in column 1 and non-blank types in contiguous columns from
		// column 2. The array has one slot for every cell except column 1, and column k fills slot
		// k-2.
		String[] elementTypeArray = new String[ size-1 ];
		for( Map.Entry<Integer,String> entry : colMap.entrySet() ) {
			if( entry.getKey()==1 ) continue;
			elementTypeArray[ entry.getKey()-2 ] = entry.getValue();
		}

		// フィルタ定義を読み込む（itemendで終了）
		List<FilterDefinition> fdList = new ArrayList<FilterDefinition>();
		rowLoop:
		for( int i=4 ;; i++ ) {
			colMap = rowMap.get(i);
			if( colMap==null ) break;

			FilterDefinition fd = null;
			for( Map.Entry<Integer,String> entry : colMap.entrySet() ) {
				String tmp = entry.getValue();
				if( "itemend".equals(tmp) ) break rowLoop;
				if( fd==null ) {
					fd = new FilterDefinition(elementTypeArray.length);
				}
				if( entry.getKey()==1 ) {
					// Column 1 gives the filter id, translated from its display name; the other
					// columns are parsed as integer orders by StringUtil.intValue.
					fd.id = this.getIdByName(entry.getValue());
				}
				else {
					fd.orders[ entry.getKey()-2 ] = StringUtil.intValue(entry.getValue());
				}
			}
			fdList.add( fd );
		}	// End of for(;;)

		for( FilterDefinition _fd : fdList ) {
			// フィルタ定義インスタンスを生成
			Filterlist filterlist = this.createFilterlist( _fd.id );

			// フィルタ項目を生成
			Map<Integer,String> map = new TreeMap<Integer,String>();
			for( int i=0; i<_fd.orders.length; i++ ) {
				int value = _fd.orders[i];
				if( value>0 ) {
					// Types {A,B,C} with orders {2,0,1} give the map {1=C, 2=A}, so the items come
					// out as C and then A. If two types share the same order, only the later
					// column is kept.
					map.put( value, elementTypeArray[i] );	// 実行順序をキーにしてTreeMapの機構で実行順ソートを行う
				}
			}

			if( map.size() > 0 ) {
				for( Iterator<String> it=map.values().iterator(); it.hasNext(); ) {
					String elementType = it.next();
					filterlist.addFilteritem( this.createFilteritem( elementType ) );
				}
			}

			// マップに保存
			filterlistMap.put( filterlist.getId(), filterlist );
			if( debug ) System.out.println( ">>>> "+filterlist.getId()+", "+filterlist );

		}	// End of for()
	}

	/**
	 * Filterlistのインスタンスを生成します。
	 * @param id
	 * @return
	 */
	private Filterlist createFilterlist(String id) {
		Filterlist list = new Filterlist();
		list.setId( id );
		return list;
	}

	/**
	 * フィルターIDを取得します。
	 * @param s
	 * @return
	 */
	private String getIdByName(String s) {
		String ret = null;
		// Each display name comes from the x2aj resource bundle, so matching follows that bundle's
		// text; any other name is used unchanged as the id.
		if( rman.getValue("filter.type.commonfilter").equals(s) ) {
			ret = "commonfilter";
		}
		else if( rman.getValue("filter.type.minimalfilter.alt").equals(s) ) {
			ret = "minimalfilter";
		}
		else if( rman.getValue("filter.type.intfilter").equals(s) ) {
			ret = "intfilter";
		}
		else if( rman.getValue("filter.type.datefilter").equals(s) ) {
			ret = "datefilter";
		}
		else if( rman.getValue("filter.type.h2zfilter").equals(s) ) {
			ret = "h2zfilter";
		}
		else if( rman.getValue("filter.type.kanafilter").equals(s) ) {
			ret = "kanafilter";
		}
		else if( rman.getValue("filter.type.h2zspacefilter").equals(s) ) {
			ret = "h2zspacefilter";
		}
		else if( rman.getValue("filter.type.z2hfilter").equals(s) ) {
			ret = "z2hfilter";
		}
		else if( rman.getValue("filter.type.z2hspacefilter").equals(s) ) {
			ret = "z2hspacefilter";
		}
		else if( rman.getValue("filter.type.masterfilter").equals(s) ) {
			ret = "masterfilter";
		}
		else {
			// その他の場合は変換を行わない
			ret = s;
		}

		return ret;
	}

	/**
	 * 名称指定のフィルタ種別に従ってFilteritemのインスタンスを生成します。
	 * @param type
	 * @return
	 */
	private Filteritem createFilteritem(String type) {
		Filteritem item = new Filteritem();

		if( "decodeXmlChar".equals(type) ) {
			item.setType( type );
		}
		else if( "removeSpace".equals(type) ) {
			item.setType( type );
			item.setContent( "prepost" );
		}
		else if( "crlf".equals(type) ) {
			item.setType( type );
		}
		else if( type.startsWith("z2h-") || type.startsWith("h2z-") || type.startsWith("normalize-") ) {
			int ptr = type.indexOf("-");
			item.setType( type.substring(0,ptr) );
			item.setContent( type.substring(ptr+1) );
		}

		// Any other name returns an item with neither type nor content set.
		return item;
	}



	/**
	 * フィルタ定義情報を取得します。
	 * @param id フィルタ定義ID
	 * @return	フィルタ定義情報.<br>
	 * 			（マッチするデータがない場合はnull）
	 */
	@Override
	public Filterlist getFilterlistById(String id) {
		return filterlistMap.get( id );
	}

	/**
	 * 保持しているフィルタ定義IDを取得します。
	 * @return String[] フィルタ定義IDの配列
	 */
	@Override
	public String[] getAllFilterlistIds() {
		// The order follows HashMap iteration and is not defined.
		return this.filterlistMap.keySet().toArray(new String[0]);
	}


	/************************************************************************************************
	Object Method Group
	************************************************************************************************/
	@Override
	public String toString() {
		return filterlistMap.toString();
	}


	/************************************************************************************************
	Static Method Group
	************************************************************************************************/
    public static void reset() {
        initProcessFlag = false;
    }

}
