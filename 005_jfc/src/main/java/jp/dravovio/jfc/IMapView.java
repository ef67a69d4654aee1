/*
 * Declares the string keys and command values of a map view: attribute keys prefixed __jfc_, form
 * action names prefixed action_, and command words for modes, zooming and panning. The two
 * JavaScript values end in (', so they are only the start of a call; an argument and ') must be
 * appended to complete it.
 */
package jp.dravovio.jfc;

public interface IMapView {

	public static final String  MapServerAttrName = "__jfc_mapserver";
    public static final String  MapPlistAttrName   = "__jfc_plist";
    public static final String  MapPlistSizeAttrName = "__jfc_plistsize";
    public static final String  MapDistanceAttrName = "__jfc_distance";
    public static final String  MapModeAttrName = "__jfc_mode";
    public static final String  MapLatitudeAttrName = "__jfc_lat";
    public static final String  MapLongitudeAttrName = "__jfc_lon";
	public static final String  MapWidthAttrName = "__jfc_width";
	public static final String  MapClickableDataAttrName = "__jfc_cmap";
    public static final String  MapImageDataAttrName = "__jfc_image";
    public static final String  MapServletPathAttrName = "__jfc_path";

    /**
     * Each action name starts with action_, the value of IActionParameter.ActionHeaderParamName.
     * ACTION_MAP is exactly that prefix followed by the PREFIX_MAP text.
     */
    public static final String ACTION_MAP = "action_Map";
    /**
     * The .x and .y endings match the two coordinate fields that an HTML image input named
     * action_Search submits when clicked.
     */
    public static final String ACTION_SEARCH_X = "action_Search.x"; // 座標検索
    public static final String ACTION_SEARCH_Y = "action_Search.y"; // 座標検索
    public static final String ACTION_ADDRESS = "action_map_Adress"; // 住所検索
    public static final String ACTION_ADDRESS_VALUE = "action_map_Adress_value"; // 住所検索


    public static final String MAPCMD = "MapCmd";
    public static final String PREFIX_MAP = "Map";
    public static final String MODE_CLICK = "Mode_Click"; // 選択モード
    /**
     * MODE_NAVIGATION is a prefix of MODE_NAVIGATION_ZOOMIN, so only an exact comparison keeps
     * these two modes apart.
     */
    public static final String MODE_NAVIGATION = "Mode_Navigation"; // ナビゲーションモード
    public static final String MODE_NAVIGATION_ZOOMIN = "Mode_Navigation_zoomin"; // ナビゲーションモード
    public static final String MODE_FITTEST_RASTER = "Mode_FittestRaster"; // 最適描画モード
    public static final String MODE_DISTANCE = "Mode_Distance"; // 距離モード
    public static final String MODE_ADDRESS = "Mode_Adress"; // 住所モード
    public static final String DELETE_POINT = "DeleteLastPoint"; // 距離複数ポイント選択の際に、最後の一つを削除
    /**
     * Two zoom commands and eight pan directions, each beginning with Move_.
     */
    public static final String MOVE_ZOOM_IN = "Move_ZOOMIN";  // ズームイン
    public static final String MOVE_ZOOM_OUT = "Move_ZOOMOUT";  // ズームアウト
    public static final String MOVE_LEFT_UP = "Move_LEFT_UP";  // 上左
    public static final String MOVE_UP = "Move_UP";  // 上
    public static final String MOVE_RIGHT_UP = "Move_RIGHT_UP";  // 上右
    public static final String MOVE_LEFT = "Move_LEFT";  // 左
    public static final String MOVE_RIGHT = "Move_RIGHT";  // 右
    public static final String MOVE_LEFT_DOWN = "Move_LEFT_DOWN";  // 下左
    public static final String MOVE_DOWN = "Move_DOWN";  // 下
    public static final String MOVE_RIGHT_DOWN = "Move_RIGHT_DOWN";  // 下右

	public static final String PREFIX_PRIM = "_item_link_";

	/** MouseOverイベント発生を通知するJavaScriptコマンド */
	public static final String JAVASCRIPT_COMMAND_MOUSEOVER = "itemLightup('";
	/** MouseOutイベント発生を通知するJavaScriptコマンド */
	public static final String JAVASCRIPT_COMMAND_MOUSEOUT = "itemLightdown('";
}
