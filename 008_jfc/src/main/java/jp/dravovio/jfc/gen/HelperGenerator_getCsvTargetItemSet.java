/*
 * Generates the Java source of a helper class that lists the CSV target item names for the model
 * that the file-output model refers to. The referenced model's items are split by
 * AppSchemaUtil.devideMapByContainerName. The generated source holds String[] arrays for primary
 * keys, standalone repeating items and each repeating container, then two static blocks that build
 * order maps, name lists and a repeating-item map, then contains and getter methods that read
 * them. Every array and map is built through getCsvTargetItemColumnOrder, which filters items by
 * the file-output model's CSV settings and sorts them by column order. Declarations are written
 * before the static blocks that read them, so the append order in process must be kept.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getCsvTargetItemSet
 *
 *
 */
public class HelperGenerator_getCsvTargetItemSet extends HelperGeneratorBaseTask {
  /** プライマリキー変数名(定数) */
  private static final String TARGETITEM_PKEY_VARNAME = "TARGETITEM_PKEY";

  /** 繰り返し項目（子要素のついていない）変数名(定数) */
  private static final String TARGETITEM_MULTIPLE_WO_CONT_VARNAME = "TARGETITEM_MULTIPLE_WO_CONT";

  /** 繰り返し項目（TARGETITEM_CONT_%sを含む）変数名(定数) */
  private static final String TARGETITEM_MULTIPLE_WITH_CONT_VARNAME = "TARGETITEM_MULTIPLE";

  /** メイン項目(一行にまとまるCSV項目)変数名(定数) */
  private static final String TARGETITEM_MAIN_VARNAME = "TARGETITEM_MAIN";

  /** 行に出る全項目変数名(定数) */
  private static final String TARGETITEM_ALL_VARNAME = "TARGETITEM_ALL";

  /** 繰り返し項目Container変数名ヘッダ(定数) */
  private static final String TARGETITEM_CONT_VARNAME_HEADER = "TARGETITEM_CONT_";

  /** 変数名--全項目順序マップ(定数) */
  private static final String TARGETITEM_ORDERMAP_VARNAME = "TARGETITEM_ORDERMAP";

  /** 変数名--メイン項目(一行にまとまるCSV項目)順序マップ(定数) */
  private static final String TARGETITEM_MAIN_ORDERMAP_VARNAME = "TARGETITEM_MAIN_ORDERMAP";

  /** 変数名--繰与し項目マップ(定数) */
  private static final String TARGETITEM_MULTIPLE_MAP_VARNAME = "TARGETITEM_MULTIPLE_MAP";

  /** 現在処理中のProjectインスタンス */
  protected Project project;

  /** ロガーインスタンス */
  protected Logger logger = LogManager.getLogger(HelperGenerator_getCsvTargetItemSet.class);


  /**
   * コンストラクタ
   * @param project　プロジェクトインスタンス
   * @param model　ファイル出力のモデルインスタンス
   */
  public HelperGenerator_getCsvTargetItemSet(Project project, Model model) {
    // model and rman come from the superclass; process reads both, so they must be set here before
    // it runs.
    this.project = project;
    this.model = model;
    this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * ジェネレーターのメイン処理
   * @return  生成後処理
   */
  @Override
  public String process() {
    // Delegates with an empty indent; process(String) does not use basetab and writes its own
    // fixed indentation.
    return process("");
  }

  /**
   * ジェネレーターのメイン処理
   * @return  生成後処理
   */
  @Override
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();

    IRNode node = model.getIdrefAsIRNode();
    // The file-output model only refers to the model that holds the items. If its idref does not
    // resolve to a Model, the error is logged with the model's id and idref, and an empty string
    // is returned, so nothing is generated.
    if (node == null || !(node instanceof Model)) {
      Object[] o = {model.getId(), model.getIdref()};
      logger.error(rman.getValue("value.null.rmodel", o));
      return sb.toString();
    }

    //モデルを取得する
    Model smodel = (Model)node;

    //子要素を取得する
    IModelChoice[] simc = smodel.getContent();

    //modelitemがないの場合は、返す
    if (simc == null || simc.length == 0) return sb.toString();

    // Each value is either a single Modelitem or a Set of Modelitems for a repeating container.
    // getMainModelitem, gCsvTargetItemContainer and getContainerModelitemNames tell the two apart
    // with instanceof, and all three walk this same map.
    Map<String, Object> itemMap = AppSchemaUtil.devideMapByContainerName(smodel);

    // プライマリキーの情報を取得する
    List<Modelitem> pkeyMitems = getPrimaryKeyModelitem(smodel);
    // Emitted as a String[] field; the generated getModelitemCsvTargetItemSet starts every result
    // from these names.
    gCsvTargetItem(sb, TARGETITEM_PKEY_VARNAME, smodel, model, pkeyMitems);

    // 繰り返し項目の情報を取得する
    List<Modelitem> mutipleMitems = getMultipleModelitem(smodel);
    // TARGETITEM_MULTIPLE_WO_CONT is declared here, ahead of the second static block that reads it
    // by simple name, because Java rejects such a read in a static initializer placed before the
    // field's declaration.
    gCsvTargetItem(sb, TARGETITEM_MULTIPLE_WO_CONT_VARNAME, smodel, model, mutipleMitems);

    //全項目順序マップのコードを生成する
    sb.append("    ");
    // These are blank finals with no initializer, so the static block emitted next must assign
    // each of the four exactly once.
    sb.append("private final static Map<String, Integer[]> " + TARGETITEM_ORDERMAP_VARNAME + ";").append(CR);
    sb.append("    ");
    sb.append("private final static Map<String, Integer[]> " + TARGETITEM_MAIN_ORDERMAP_VARNAME + ";").append(CR);
    sb.append("    ");
    sb.append("private final static List<String> " + TARGETITEM_ALL_VARNAME + ";").append(CR);
    sb.append("    ");
    sb.append("private final static List<String> " + TARGETITEM_MAIN_VARNAME + ";").append(CR);
    sb.append("    ");
    sb.append("static {").append(CR);
    ArrayList<String> code = new ArrayList<>();
    // 行に出る全項目のコードを生成する
    List<Modelitem> allMitems = getAllModelitem(smodel);
    // The generated LinkedHashMap keeps put order, so TARGETITEM_ALL, copied from its key set,
    // lists names in sorted column order. A repeated name keeps its first position and its last
    // Integer[] value.
    code.add("LinkedHashMap<String, Integer[]> map = new LinkedHashMap<>();");
    code.addAll(gCsvTargetItemMapCode("map", smodel, model, allMitems));
    code.add(TARGETITEM_ORDERMAP_VARNAME + " = Collections.unmodifiableMap(map);");
    code.add(TARGETITEM_ALL_VARNAME + " = Collections.unmodifiableList(new ArrayList<>(map.keySet()));");
    code.add("");
    // 繰り返し項目を省くMITEM名Setを生成する
    HashSet<String> mitemnameSet = new HashSet<>();
    // Names of standalone repeating items go into the ignore set, so the main map keeps only items
    // that fit on a single CSV line.
    addModelitemName(mitemnameSet, mutipleMitems);
    // メイン項目(一行にまとまるCSV項目)を取得する
    List<Modelitem> mainMitems = getMainModelitem(smodel, itemMap, mitemnameSet);
    // メイン項目(一行にまとまるCSV項目)のコードを生成する
    code.add("map = new LinkedHashMap<>();");
    // The generated local is reassigned to a fresh map. The previous map is already wrapped in
    // TARGETITEM_ORDERMAP, so the two order maps share no state.
    code.addAll(gCsvTargetItemMapCode("map", smodel, model, mainMitems));
    code.add(TARGETITEM_MAIN_ORDERMAP_VARNAME + " = Collections.unmodifiableMap(map);");
    code.add(TARGETITEM_MAIN_VARNAME + " = Collections.unmodifiableList(new ArrayList<>(map.keySet()));");
    // 変数ブロックstatic初期化コードを生成する
    for (String c : code) {
      // Empty entries, such as the separator after the first map's code, become bare line breaks
      // with no indentation.
      if (c.length() != 0) {
        sb.append("        ");
        sb.append(c);
      }
      sb.append(CR);
    }
    sb.append("    ");
    sb.append("}").append(CR).append(CR);

    //繰り返し項目のCSV項目配置情報のコードを生成する
    gCsvTargetItemContainer(sb, smodel, model, itemMap);

    // 繰り返し項目Containerを検索する
    List<String> contmitemnames = getContainerModelitemNames(itemMap);

    // 変数ブロックstatic初期化コードを生成する
    gVarInitStaticCode(sb, contmitemnames);
    // Containsメソッドを生成する
    gContainsMethod(sb);
    // getter系のメソッドを生成する
    gGetCsvTargetItemSetMethod(sb);

    return sb.toString();
  }

  /**
   * ModelitemSet名の追加
   * @param set Modelitem名のSet
   * @param mitems Modelitemのリスト
   */
  private void addModelitemName(Collection<String> set, List<Modelitem> mitems) {
    for (Modelitem mitem : mitems) {
      set.add(mitem.getName());
    }
  }

  /**
   * 繰り返し項目のContainer名を取得する
   * @param itemMap modelitem
   */
  private List<String> getContainerModelitemNames(Map<String, Object> itemMap) {
    // Collects, in the map's iteration order, the keys whose value is a Set. These names must
    // match the arrays emitted by gCsvTargetItemContainer, since the generated code refers to
    // TARGETITEM_CONT_<name>.
    List<String> list = new ArrayList<>();
    for (String name : itemMap.keySet()) {
      Object o = itemMap.get(name);

      // 繰り返し項目Container以外処理を行わない
      if (!(o instanceof Set<?>)) continue;
      list.add(name);
    }
    return list;
  }

  /**
   * コードを生成する
   *
   * @param sb StringBuilder
   * @param contmitemnames 繰り返し項目のMITEM名リスト
   */
  private void gVarInitStaticCode(StringBuilder sb, List<String> contmitemnames) {
    // Emits a second static block. It maps each repeating item to the CSV names it covers and
    // flattens all of those names into TARGETITEM_MULTIPLE.
    String[] code = {
      "private final static Map<String, String[]> " + TARGETITEM_MULTIPLE_MAP_VARNAME + ";",
      "private final static String[] " + TARGETITEM_MULTIPLE_WITH_CONT_VARNAME + ";",
      "static {",
    };
    append(sb, "    ", code);

    // Each standalone repeating item maps to a one-element array of its own name, e.g. "tel" ->
    // {"tel"}. In the generated list these names come first, followed by each container's names.
    ArrayList<String> codes = new ArrayList<>(Arrays.asList(new String[]{
      "HashMap<String, String[]> map = new HashMap<>();",
      "for (String itemname : " + TARGETITEM_MULTIPLE_WO_CONT_VARNAME + ") {",
      "    map.put(itemname, new String[] { itemname });",
      "}",
      "List<String> list = new ArrayList<String>(Arrays.asList(" + TARGETITEM_MULTIPLE_WO_CONT_VARNAME + "));",
    }));
    // Each container name maps to its whole TARGETITEM_CONT_ array, and that array's entries are
    // appended to the flat list. The generated map is a HashMap assigned without an unmodifiable
    // wrapper.
    for (String name : contmitemnames) {
      codes.addAll(Arrays.asList(new String[] {
        "map.put(\"" + name + "\", " + TARGETITEM_CONT_VARNAME_HEADER + name + ");",
        "list.addAll(Arrays.asList(" + TARGETITEM_CONT_VARNAME_HEADER + name + "));",
      }));
    }
    codes.addAll(Arrays.asList(new String[] {
      TARGETITEM_MULTIPLE_MAP_VARNAME + " = map;",
      TARGETITEM_MULTIPLE_WITH_CONT_VARNAME + " = list.toArray(new String[list.size()]);",
    }));
    append(sb, "        ", codes);
    code = new String[] {
      "}",
      "",
    };
    append(sb, "    ", code);
  }

  /**
   * Containsメソッドのコードを生成する
   * @param sb StringBuilder
   */
  private void gContainsMethod(StringBuilder sb) {
    // The one-argument form asks whether the set holds any repeating CSV name, delegating to
    // containsOne over the flat TARGETITEM_MULTIPLE array.
    String[] code = {
      "public static boolean containsMultipleItem(Set<String> itemSet) {",
      "    return containsOne(itemSet, " + TARGETITEM_MULTIPLE_WITH_CONT_VARNAME + ");",
      "}",
      "",
      "public static boolean containsMultipleItem(",
      "        Set<String> itemSet, String itemname) {",
    };
    append(sb, "    ", code);
    // In the generated two-argument form, a null item set returns true. A name that is not a key
    // of TARGETITEM_MULTIPLE_MAP returns false. Otherwise the result is containsOne over that
    // item's mapped CSV names.
    code = new String[] {
      "if (itemSet == null) {",
      "    return true;",
      "}",
      "if (" + TARGETITEM_MULTIPLE_MAP_VARNAME + ".containsKey(itemname)) {",
      "    return containsOne(itemSet, " + TARGETITEM_MULTIPLE_MAP_VARNAME + ".get(itemname));",
      "}",
      "return false;",
    };
    append(sb, "        ", code);
    code = new String[] { "}", };
    append(sb, "    ", code);
  }
  /**
   * getCsvTargetItemSetメソッドのコードを生成する
   * @param sb StringBuilder
   */
  private void gGetCsvTargetItemSetMethod(StringBuilder sb) {
    // The comment text comes from the resource key helper.comment.getCsvTargetItemSet, with no
    // parameters and no return text.
    sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getCsvTargetItemSet"), null, null));

    // The Set getters return key sets of the unmodifiable order maps, so callers cannot change
    // them. The List getters return the unmodifiable lists built in the first static block.
    String[] code = {
      "public static Map<String, Integer[]> getCsvTargetItemOrderMap() {",
      "    return " + TARGETITEM_ORDERMAP_VARNAME + ";",
      "}",
      "",
      "public static Map<String, Integer[]> getMainCsvTargetItemOrderMap() {",
      "    return " + TARGETITEM_MAIN_ORDERMAP_VARNAME + ";",
      "}",
      "",
      "public static List<String> getCsvTargetItem() {",
      "    return " + TARGETITEM_ALL_VARNAME + ";",
      "}",
      "",
      "public static List<String> getMainCsvTargetItem() {",
      "    return " + TARGETITEM_MAIN_VARNAME + ";",
      "}",
      "",
      "public static Set<String> getCsvTargetItemSet() {",
      "    return " + TARGETITEM_ORDERMAP_VARNAME + ".keySet();",
      "}",
      "",
      "public static Set<String> getMainCsvTargetItemSet() {",
      "    return " + TARGETITEM_MAIN_ORDERMAP_VARNAME + ".keySet();",
      "}",
      "",
      "public static Set<String> getModelitemCsvTargetItemSet(String itemname) {",
    };
    append(sb, "    ", code);
    // Each call builds a new set holding the primary key names. When the item is a key of
    // TARGETITEM_MULTIPLE_MAP, its CSV names are added too; any other name yields only the primary
    // keys.
    code = new String[] {
      "HashSet<String> set = new HashSet<String>(Arrays.asList(" + TARGETITEM_PKEY_VARNAME + "));",
      "if (" + TARGETITEM_MULTIPLE_MAP_VARNAME + ".containsKey(itemname)) {",
      "    set.addAll(Arrays.asList(" + TARGETITEM_MULTIPLE_MAP_VARNAME + ".get(itemname)));",
      "}",
      "return Collections.unmodifiableSet(set);",
    };
    append(sb, "        ", code);
    code = new String[] {
      "}",
      "",
    };
    append(sb, "    ", code);
  }

  /**
   * リストからコードに変換する
   *
   * @param sb StringBuilder
   * @param tab タブ
   * @param codes リスト
   */
  private void append(StringBuilder sb, String tab, List<String> codes) {
    for (String code : codes) {
      // Null entries produce no line, while blank or whitespace-only entries produce a bare line
      // break, so separators in the code arrays become empty lines.
      if (code == null) continue;
      if (StringUtils.isNotBlank(code)) {
        sb.append(tab);
        sb.append(code);
      }
      sb.append(CR);
    }
  }

  /**
   * 配列からコードに変換する
   *
   * @param sb StringBuilder
   * @param tab タブ
   * @param codes 配列
   */
  private void append(StringBuilder sb, String tab, String[] codes) {
    append(sb, tab, Arrays.asList(codes));
  }

  /**
   * Modelitemを取得する
   * @param smodel モデル
   * @return Modelitemの一覧
   */
  private static List<Modelitem> getAllModelitem(Model smodel) {
    // Keeps only items whose getHasChild is false. The result feeds both the full order map and
    // isHaveColumnOrder, so both work on the same item set.
    return Arrays.stream(AppSchemaUtil.getModelitem(smodel))
                 .filter(mitem -> ! mitem.getHasChild())
                 .collect(Collectors.toList());
  }

  /**
   * 繰り返し項目を省くMITEM名Setを作り、一回にまとまる項目Modelitemリストを取得する
   * @param itemMap modelitem
   */
  private List<Modelitem> getMainModelitem(Model smodel, Map<String, Object> itemMap, Set<String> ignoreMitemnameSet) {
    ArrayList<Modelitem> list = new ArrayList<>();
    // Example: with ignore set {"tel"} and entries name->Modelitem, tel->Modelitem, rows->Set,
    // only name is returned. Sets are skipped because containers are emitted separately.
    for (String name : itemMap.keySet()) {
      // スルーモデルitemを無視する
      if (ignoreMitemnameSet.contains(name)) continue;
      Object o = itemMap.get(name);

      // 一回にまとまる項目のみ処理を行う
      if (!(o instanceof Modelitem)) continue;
      list.add((Modelitem)o);
    }
    return list;
  }

  /**
   * 繰り返し項目のContainerのコードを生成する
   * @param sb StringBuilder
   * @param smodel モデル
   * @param pmodel モデル
   * @param itemMap modelitem
   */
  private void gCsvTargetItemContainer(StringBuilder sb, Model smodel, Model pmodel, Map<String, Object> itemMap) {
    ArrayList<String> list = new ArrayList<>();
    for (String name : itemMap.keySet()) {
      Object o = itemMap.get(name);

      // 繰り返し項目Container以外処理を行わない
      if (!(o instanceof Set<?>)) continue;
      list.clear();
      @SuppressWarnings("unchecked")
      Set<Modelitem> set = (Set<Modelitem>)o;
      // The container's members go through the same filtering and ordering as the other arrays, so
      // an item filtered out there is also absent from TARGETITEM_CONT_<name>.
      gCsvTargetItem(sb, TARGETITEM_CONT_VARNAME_HEADER + name, smodel, pmodel, set);
    }
  }

  /**
   * プライマリーキーのModelitemを取得する
   *
   * @param smodel モデル
   * @return プライマリーキーのModelitemのリスト
   */
  private List<Modelitem> getPrimaryKeyModelitem(Model smodel) {
    // Each primary key is resolved to the referenced model's modelitem of the same name, in key
    // order.
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
    List<Modelitem> list = new ArrayList<>();
    for (PrimaryKey pkey : pkeys) {
      Modelitem mitem = AppSchemaUtil.getModelitem(pkey.getName(), smodel);
      list.add(mitem);
    }
    return list;
  }

  /**
   * 繰り返し項目のModelitemを取得する
   *
   * @param smodel モデル
   * @return 繰り返し項目のModelitemのリスト
   */
  private List<Modelitem> getMultipleModelitem(Model smodel) {
    // リストを作成する
    ArrayList<Modelitem> list = new ArrayList<>();

    // 全子要素を取得する
    IModelChoice[] simc = smodel.getContent();

    //modelitemがないの場合は、返す
    if (simc == null || simc.length == 0) return list;

    //子要素を処理する
    for (int i = 0; i < simc.length; i++) {
      // Only direct Modelitem children are checked; other content kinds are skipped.
      if (!(simc[i] instanceof Modelitem)) continue;

      // Modelitemを取得する
      Modelitem mitem = (Modelitem)simc[i];

      // 繰り返し項目以外は、処理を行わない
      if (!mitem.getMultiple() || mitem.getHasChild() || AppSchemaUtil.hasChildPart(mitem.getName())) continue;

      // Reaching here means the item is repeating, has no children and has no child part in its
      // name, so neither containers nor child-part names are listed.
      list.add(mitem);
    }
    return list;
  }

  /**
   * モデルのModelitemのCSV項目配置情報buf値情報のコードに変換する
   * @param sb StringBuilder
   * @param smodel モデル
   * @param pmodel モデル
   * @param list Modelitem
   */
  private void gCsvTargetItem(StringBuilder sb, String varname, Model smodel, Model pmodel, Collection<Modelitem> list) {
    sb.append("    ");
    // Emits one String[] field of the ordered CSV names, comma-separated with no trailing comma;
    // an empty list gives an empty initializer.
    sb.append("private final static String[] " + varname + " = {").append(CR);
    List<CsvTargetItemColumnOrder> list2 = getCsvTargetItemColumnOrder(smodel, pmodel, list);
    for (Iterator<CsvTargetItemColumnOrder> it = list2.iterator(); it.hasNext(); ) {
      CsvTargetItemColumnOrder mitems = it.next();
      String itemname = mitems.itemname;
      sb.append("        ");
      sb.append("\"" + itemname + "\"");
      if (it.hasNext()) {
        sb.append(",");
      }
      sb.append(CR);
    }
    sb.append("    ");
    sb.append("};").append(CR);
    sb.append(CR);
  }

  /**
   * モデルのModelitemのCSV項目配置情報buf値マップ初期値情報のコードに変換する
   * @param varname 変数名
   * @param smodel モデル
   * @param pmodel モデル
   * @param list Modelitem
   */
  private List<String> gCsvTargetItemMapCode(String varname, Model smodel, Model pmodel, Collection<Modelitem> list) {
    ArrayList<String> code = new ArrayList<>();
    List<CsvTargetItemColumnOrder> list2 = getCsvTargetItemColumnOrder(smodel, pmodel, list);
    for (Iterator<CsvTargetItemColumnOrder> it = list2.iterator(); it.hasNext(); ) {
      CsvTargetItemColumnOrder mitems = it.next();
      String itemname = mitems.itemname;
      StringBuilder sb = new StringBuilder();
      sb.append(varname);
      sb.append(".put(\"" + itemname + "\", ");
      // Items without a column order get an empty Integer[]. Otherwise every configured value is
      // written, negatives included, e.g. map.put("code", new Integer[] { -1, 2 });
      if (mitems.columnOrder.length == 0) {
        sb.append("new Integer[0]);");
      } else {
        sb.append("new Integer[] { ");
        boolean isfirst = true;
        for (Integer i : mitems.columnOrder) {
          if (isfirst) {
            isfirst = false;
          } else {
            sb.append(", ");
          }
          sb.append(i);
        }
        sb.append(" });");
      }
      code.add(sb.toString());
    }
    return code;
  }

  /**
   * CSV項目配置情報bufに出力項目で、columnOrderの順番にソートされる
   *
   *
   */
  private static class CsvTargetItemColumnOrder {
    /** modelitem名 */
    private String itemname;
    /** column順位 */
    private Integer[] columnOrder;

    /**
     * コンストラクタ
     * @param mitem Modelitem
     * @param itemname modelitem名
     * @param columnOrder column順位
     */
    public CsvTargetItemColumnOrder(Modelitem mitem, String itemname, Integer[] columnOrder) {
      this.itemname = itemname;
      this.columnOrder = columnOrder;
    }
  }

  /**
   * CSV項目配置情報をCSVの順番が指定されるか
   * @param smodel モデル
   * @param pmodel モデル
   * @return CSV項目配置情報をCSVの順番が指定される場合、true、そう出なければfalse
   */
  public static boolean isHaveColumnOrder(Model smodel, Model pmodel) {

    // Applies the same filters as getCsvTargetItemColumnOrder to every leaf item and returns true
    // at the first one with a non-empty column order. Here an order list holding only negative
    // values still counts.
    List<Modelitem> list = getAllModelitem(smodel);
    for (Iterator<Modelitem> it1 = list.iterator(); it1.hasNext(); ) {
      Modelitem mitem = it1.next();
      String itemname = mitem.getName();

      // スキップ対象の項目の場合
      if (AppSchemaUtil.isGenerationModelitem(itemname, smodel)) continue;

      // 作業用項目の場合
      if (!AppSchemaUtil.getCsvOutputable(smodel, itemname)) continue;

      // CSV出力対象外の場合
      Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
      // The CSV output flag and the column order come from the file-output model's item of the
      // same name; a name missing there is skipped.
      if (pitem == null || !pitem.getCsvOutput()) continue;


      // CSVパラメーターモードItemを取得する
      CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
      if (cpm != null && cpm.sizeColumnOrder() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * CSV項目配置情報bufに出力項目で、columnOrderの順番にソートされる
   * @param smodel モデル
   * @param pmodel モデル
   * @param list modelitem
   * @return ソートされるCsvTargetItemColumnOrderリスト
   */
  private List<CsvTargetItemColumnOrder> getCsvTargetItemColumnOrder(Model smodel, Model pmodel, Collection<Modelitem> list) {
    // columnOrderのあるMITEM名リスト
    TreeMap<Integer, List<CsvTargetItemColumnOrder>> columnordermitem = new TreeMap<>();

    // columnOrderのないMITEM名リスト
    ArrayList<CsvTargetItemColumnOrder> othermitem = new ArrayList<>();

    // An item is skipped when isGenerationModelitem holds for it, when it is not CSV-outputable in
    // the referenced model, or when the file-output model lacks it or has CSV output off. Skipped
    // items appear in no generated array or map.
    for (Iterator<Modelitem> it1 = list.iterator(); it1.hasNext(); ) {
      Modelitem mitem = it1.next();
      String itemname = mitem.getName();

      // スキップ対象の項目の場合
      if (AppSchemaUtil.isGenerationModelitem(itemname, smodel)) continue;

      // 作業用項目の場合
      if (!AppSchemaUtil.getCsvOutputable(smodel, itemname)) continue;

      // CSV出力対象外の場合
      Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
      if (pitem == null || !pitem.getCsvOutput()) continue;

      // Container内のCSV項目は、Container名とする
      if (AppSchemaUtil.hasChildPart(itemname)) {
        // From here on, itemname is getChildPart's result, and that is the name written into every
        // generated array and map.
        itemname = AppSchemaUtil.getChildPart(itemname);
      }

      // CSVパラメーターモードItemを取得する
      CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
      // Items without a column order keep their input order and are placed after all ordered
      // items.
      if (cpm == null || cpm.sizeColumnOrder() == 0) {
        othermitem.add(new CsvTargetItemColumnOrder(mitem, itemname, new Integer[0]));
        continue;
      }

      // Only the first non-negative value picks the sort slot, e.g. [-1, 3, 1] sorts at 3, while
      // the full array is still stored. If every value is negative, the item is dropped from the
      // output.
      for (Integer columnOrder : cpm.getColumnOrderAsInteger()) {
        if (columnOrder < 0) continue;
        List<CsvTargetItemColumnOrder> mitemlist = columnordermitem.get(columnOrder);
        if (mitemlist == null) {
          mitemlist = new ArrayList<>();
          columnordermitem.put(columnOrder, mitemlist);
        }
        mitemlist.add(new CsvTargetItemColumnOrder(mitem, itemname, cpm.getColumnOrderAsInteger()));
        break;
      }
    }

    List<CsvTargetItemColumnOrder> mitemlist;
    // TreeMap keys ascend, and items that share a key keep input order. Example: A [3], B none, C
    // [1, 5] gives C, A, B.
    if (columnordermitem.size() == 0) {
      mitemlist = othermitem;
    } else {
      mitemlist = new ArrayList<>();
      for (List<CsvTargetItemColumnOrder> mitemlist1 : columnordermitem.values()) {
        mitemlist.addAll(mitemlist1);
      }
      mitemlist.addAll(othermitem);
    }
   return mitemlist;
  }

}
