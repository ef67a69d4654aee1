/*
 * Writes, as Java source text, the static fields and methods of a generated helper that report
 * which item names go into CSV output. process resolves the store model that the helper model
 * refers to and splits its items into primary keys, multiple-value items, other plain items and
 * containers. It emits one String[] constant per group, each filtered by gCsvTargetItem. It then
 * emits a static initializer that merges those constants into sets and a map, followed by lookup
 * methods that read them. The arrays must come before the static block, because the block reads
 * them by simple name.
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

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * モデル仕様書に応じた CSV出力対象項目名の配列を返す JFCAdminActionHelperのメソッドをJavaソースに出力する
 */
public class HelperGenerator_getCsvTargetItemSet extends HelperGeneratorBaseTask {

    /**
     * Names of the variables declared in the generated source. The generated static block and
     * methods refer to them by these same strings. TARGETITEM_MULTIPLE_WITH_CONT_VARNAME must stay
     * equal to the field name that gVarInitStaticCode writes literally.
     */
    private static final String TARGETITEM_PKEY_VARNAME = "TARGETITEM_PKEY";
    private static final String TARGETITEM_MULTIPLE_WO_CONT_VARNAME = "TARGETITEM_MULTIPLE_WO_CONT";
    private static final String TARGETITEM_MULTIPLE_WITH_CONT_VARNAME = "TARGETITEM_MULTIPLE";
    private static final String TARGETITEM_OTHER_VARNAME = "TARGETITEM_OTHER";
    /**
     * Prefix joined with a container name. For example, container addr gives the array
     * TARGETITEM_CONT_addr, and the static block rebuilds the same joined name to refer to it.
     */
    private static final String TARGETITEM_CONT_VARNAME_HEADER = "TARGETITEM_CONT_";
    private static final String TARGETITEM_SET_VARNAME = "TARGETITEM_SET";
    private static final String TARGETITEM_MAIN_SET_VARNAME = "TARGETITEM_MAIN_SET";
    private static final String TARGETITEM_MULTIPLE_MAP_VARNAME = "TARGETITEM_MULTIPLE_MAP";
    
	protected Project project;
	protected Logger logger = Logger.getLogger( HelperGenerator_getCsvTargetItemSet.class );

	public HelperGenerator_getCsvTargetItemSet(Project project, Model model) {
		this.project = project;
		this.model = model;
	    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process()
     */
    @Override
    public String process() {
        return process("");
    }
    
    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process(java.lang.String)
     */
    @Override
    public String process( String basetab ) {
	    // Returns an empty string, so nothing is generated, when the reference is missing or is
	    // not a Model, or when the store model has no content. Otherwise the sections below are
	    // appended in a fixed order.
	    StringBuilder sb = new StringBuilder();
        IRNode node = model.getIdrefAsIRNode();
        // 参照モデルチェック
        if( node == null || !(node instanceof Model) ){
            // モデル仕様書のエラーなのでログ出力だけする
            Object[] o = { model.getId(), model.getIdref() };
            logger.error( rman.getValue("value.null.rmodel", o) );
            return sb.toString();
        }
        // smodel supplies the items. model, the helper's own model, is passed on as the parent
        // model whose CSV output flags gCsvTargetItem also checks.
        Model smodel = (Model) node;
        IModelChoice[] simc;
        if( (simc = smodel.getContent()) == null || simc.length == 0 )
            return sb.toString();   // store model に item要素が無い仕様書から来た
        // Values that are a Modelitem are treated as plain items, and values that are a Set are
        // treated as containers. The helpers below tell them apart with instanceof.
        Map<String, Object> itemMap = AppSchemaUtil.devideMapByContainerName(smodel);   // コンテナアイテムを分解する

        List<Modelitem> pkeyMitems = getPrimaryKeyModelitem(smodel);
        gCsvTargetItem(sb, TARGETITEM_PKEY_VARNAME, smodel, model, pkeyMitems );
        
        List<Modelitem> mutipleMitems = getMultipleModelitem(smodel);
        gCsvTargetItem(sb, TARGETITEM_MULTIPLE_WO_CONT_VARNAME, smodel, model, mutipleMitems );
        
        // Names already placed in the primary key or multiple-value arrays. getMainModelitem uses
        // them to keep these items out of TARGETITEM_OTHER.
        HashSet<String> mitemnameSet = new HashSet<String>();
        addModelitemName(mitemnameSet, pkeyMitems);
        addModelitemName(mitemnameSet, mutipleMitems);
        
        List<Modelitem> otherMitems = getMainModelitem(smodel, itemMap, mitemnameSet);
        gCsvTargetItem(sb, TARGETITEM_OTHER_VARNAME, smodel, model, otherMitems );
        
        // Container arrays are emitted after the three plain arrays and before the static block
        // that reads every one of them.
        gCsvTargetItemContainer(sb, smodel, model, itemMap );
        
        List<String> contmitemnames = getContainerModelitemNames(itemMap);
        
        gVarInitStaticCode(sb, contmitemnames);
        
        gContainsMethod(sb);
        
        gGetCsvTargetItemSetMethod(sb);
		return sb.toString();
    }

    private void addModelitemName(Collection<String> set, List<Modelitem> mitems) {
        for( Modelitem mitem : mitems ){
            set.add(mitem.getName());
        }
    }

    /**
     * Uses the same Set test as gCsvTargetItemContainer, so every container name listed here has a
     * matching TARGETITEM_CONT_ array already emitted.
     */
    private List<String> getContainerModelitemNames(Map<String, Object> itemMap) {
        List<String> list = new ArrayList<String>();
        for( Iterator<String> it = itemMap.keySet().iterator();it.hasNext(); ){
            String name = it.next();
            Object o = itemMap.get(name);
            if( !(o instanceof Set) )
                continue;
            list.add(name);
        }
        return list;
    }

    /**
     * Take primary key {id}, other {title}, multiple {tags} and a container addr holding {zip,
     * city}. The generated block then gives TARGETITEM_MAIN_SET = {id, title},
     * TARGETITEM_MULTIPLE_MAP = {tags: [tags], addr: [zip, city]}, TARGETITEM_MULTIPLE = [tags,
     * zip, city], and a TARGETITEM_SET holding all five names.
     */
    private void gVarInitStaticCode(StringBuilder sb, List<String> contmitemnames) {
        String[] code;
        
        code = new String[]{
                "private final static Set<String> TARGETITEM_MAIN_SET;",
                "private final static Set<String> TARGETITEM_SET;",
                "private final static Map<String, String[]> TARGETITEM_MULTIPLE_MAP;",
                "private final static String[] TARGETITEM_MULTIPLE;"
        ,"static {" };
        append( sb, "    ", code );
        
        // MAIN_SET is a copy taken before set is extended further down, so the later addAll of the
        // multiple names leaves it unchanged. Each plain multiple item maps to a one-element array
        // of its own name.
        ArrayList<String> codes = new ArrayList<String>(Arrays.asList(new String[]{
                "HashSet<String> set = new HashSet<>(Arrays.asList(" + TARGETITEM_PKEY_VARNAME + "));",
                "set.addAll(Arrays.asList(" + TARGETITEM_OTHER_VARNAME + "));",
                "TARGETITEM_MAIN_SET = Collections.unmodifiableSet(new HashSet<String>(set));",
                "",
                "HashMap<String, String[]> map = new HashMap<>();",
                "for (String itemname : " + TARGETITEM_MULTIPLE_WO_CONT_VARNAME + ") {",
                "    map.put(itemname, new String[] { itemname });",
                "}",
                "List<String> list = new ArrayList<String>(Arrays.asList(" + TARGETITEM_MULTIPLE_WO_CONT_VARNAME + "));" }));

        for (String name : contmitemnames) {
            codes.addAll(Arrays.asList(new String[] {
                    "map.put(\"" + name + "\", " + TARGETITEM_CONT_VARNAME_HEADER + name + ");",
                    "list.addAll(Arrays.asList(" + TARGETITEM_CONT_VARNAME_HEADER + name + "));" }));
        }
        codes.addAll(Arrays.asList(new String[] {
                "TARGETITEM_MULTIPLE_MAP = map;",
                "TARGETITEM_MULTIPLE = list.toArray(new String[list.size()]);",
                "",
                "set.addAll(list);",
                "TARGETITEM_SET = Collections.unmodifiableSet(set);" }));
        append( sb, "        ", codes );
        
        code = new String[]{ "}", "" };
        append( sb, "    ", code );
        
    }

    /**
     * The one-argument form tests against the flat TARGETITEM_MULTIPLE list. The two-argument form
     * returns true for a null set, looks the name up in TARGETITEM_MULTIPLE_MAP, and returns false
     * for names absent from the map, such as a primary key.
     */
    private void gContainsMethod(StringBuilder sb) {
        String[] code = new String[]{
                "public static boolean containsMultipleItem(Set<String> itemSet) {",
                "    return containsOne(itemSet, " + TARGETITEM_MULTIPLE_WITH_CONT_VARNAME + ");",
                "}",
                "",
                "public static boolean containsMultipleItem(",
                "        Set<String> itemSet, String itemname) {" };
        append( sb, "    ", code);
        code = new String[]{
                "if (itemSet == null) {",
                "    return true;",
                "}",
                "if (" + TARGETITEM_MULTIPLE_MAP_VARNAME + ".containsKey(itemname)) {",
                "    return containsOne(itemSet, " + TARGETITEM_MULTIPLE_MAP_VARNAME + ".get(itemname));",
                "}",
                "return false;" };
        append( sb, "        ", code);
        code = new String[]{ "}" };
        append( sb, "    ", code);
    }

    /**
     * The first two generated getters return the shared unmodifiable sets built in the static
     * block. The third builds a new set on each call.
     */
    private void gGetCsvTargetItemSetMethod(StringBuilder sb) {
        
        sb.append(CommentGenerator.gComment(
                rman.getValue("helper.comment.getCsvTargetItemSet"), null, null));
        
        String[] code = new String[]{
                "public static Set<String> getCsvTargetItemSet() {",
                "    return " + TARGETITEM_SET_VARNAME + ";",
                "}",
                "",
                "public static Set<String> getMainCsvTargetItemSet() {",
                "    return " + TARGETITEM_MAIN_SET_VARNAME + ";",
                "}",
                "",
                "public static Set<String> getModelitemCsvTargetItemSet(String itemname) {" };
        append( sb, "    ", code);
        // Primary key names are always included, plus the mapped names when itemname is a multiple
        // item or a container. With the sample above, addr gives {id, zip, city}, and an unknown
        // name gives {id}.
        code = new String[]{
                "HashSet<String> set = new HashSet<String>(Arrays.asList(" + TARGETITEM_PKEY_VARNAME + "));",
                "if (" + TARGETITEM_MULTIPLE_MAP_VARNAME + ".containsKey(itemname)) {",
                "    set.addAll(Arrays.asList(" + TARGETITEM_MULTIPLE_MAP_VARNAME + ".get(itemname)));",
                "}",
                "return Collections.unmodifiableSet(set);" };
        append( sb, "        ", code);
        code = new String[]{ "}", "" };
        append( sb, "    ", code);
        
    }

    /**
     * Null entries produce no output at all. Blank entries produce a bare line break with no
     * indent, which is how the "" entries become empty lines in the generated source.
     */
    private void append(StringBuilder sb, String tab, List<String> codes) {
        for (String code : codes) {
            if (code == null)
                continue;
            if (StringUtils.isNotBlank(code)) {
                sb.append(tab);
                sb.append(code);
            }
            sb.append(CR);
        }
    }
    
    private void append(StringBuilder sb, String tab, String[] codes) {
        append(sb, tab, Arrays.asList(codes));
    }
    
    /**
     * Skips ignored names and any value that is not a Modelitem, such as container sets, and
     * follows the map's iteration order.
     */
    private List<Modelitem> getMainModelitem(Model smodel, Map<String, Object> itemMap,
            Set<String> ignoreMitemnameSet ) {
        ArrayList<Modelitem> list = new ArrayList<Modelitem>();
        for( Iterator<String> it = itemMap.keySet().iterator();it.hasNext(); ){
            String name = it.next();
            if( ignoreMitemnameSet.contains(name) )
                continue;
            Object o = itemMap.get(name);
            if( !(o instanceof Modelitem) )
                continue;
            list.add((Modelitem) o);
        }
        return list;
    }

    private void gCsvTargetItemContainer(StringBuilder sb, Model smodel,
            Model pmodel, Map<String, Object> itemMap ) {
        ArrayList<String> list = new ArrayList<String>();
        for( Iterator<String> it = itemMap.keySet().iterator();it.hasNext(); ){
            String name = it.next();
            Object o = itemMap.get(name);
            if( !(o instanceof Set<?>) )
                continue;
            list.clear();
            @SuppressWarnings("unchecked")
            Set<Modelitem> set = (Set<Modelitem>) o;
            gCsvTargetItem(sb, TARGETITEM_CONT_VARNAME_HEADER + name, smodel, pmodel, set);
        }
    }
    
    /**
     * store modelの仕様書からprimary key を取得する.
     * @param smodel
     * @return
     */
    private List<Modelitem> getPrimaryKeyModelitem(Model smodel) {
        // Each primary key is resolved by name to its Modelitem in the store model, and key order
        // is kept.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        List<Modelitem> list = new ArrayList<Modelitem>();
        for( PrimaryKey pkey : pkeys ){
            Modelitem mitem = AppSchemaUtil.getModelitem(pkey.getName(), smodel);
            list.add(mitem);
        }
        return list;
    }

    /**
     * store modelの仕様書から複数値をもつ項目リスト
     * @param smodel
     * @return
     */
    private List<Modelitem> getMultipleModelitem(Model smodel) {
        ArrayList<Modelitem> list = new ArrayList<Modelitem>();
        IModelChoice[] simc;
        if( (simc = smodel.getContent()) == null || simc.length == 0 )
            return list;
        for( int i = 0; i < simc.length; i++ ){
            if( !(simc[i] instanceof Modelitem) )
                continue;
            Modelitem mitem = (Modelitem) simc[i];
            // Keeps items flagged multiple that have no children and whose name has no child part.
            // It scans the raw content, not the container map.
            if( mitem.getMultiple() && !mitem.getHasChild() &&
                    !AppSchemaUtil.hasChildPart(mitem.getName()) ){
                list.add(mitem);
            }
        }
        return list;
    }

    /**
     * model モデルのCSV対象項目に応じた、CSV出力対象項目名を変数として出力する
     * @param sb
     * @param smodel
     * @param pmodel
     * @param list
     */
    private void gCsvTargetItem(StringBuilder sb, String varname, Model smodel,
            Model pmodel, Collection<Modelitem> list) {
        // An item is dropped if the store model marks it not CSV-outputable, or if the parent
        // model lacks that item or has CSV output off for it. An empty or fully filtered list
        // still yields a valid empty array.
        sb.append("    ");
        sb.append("private final static String[] " + varname + " = {");
        sb.append(CR);
        for( Iterator<Modelitem> it = list.iterator();it.hasNext(); ){
            Modelitem mitem = it.next();
            String itemname = mitem.getName();
            // Store model を調べてCSV出力可能でなければ除外
            if( !AppSchemaUtil.getCsvOutputable(smodel, itemname) )
                continue;
            // CSV出力可で、参照モデルのproperty を参照してCSV出力不可なら除外
            Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
            if( pitem == null || !pitem.getCsvOutput() )
                continue;
            // 子部品を持つ項目名ならば子部品名だけにする
            if( AppSchemaUtil.hasChildPart(itemname) )
                itemname = AppSchemaUtil.getChildPart(itemname);
            sb.append("        ");
            sb.append("\"" + itemname + "\"");
            // The comma depends on whether any item follows, not on whether that item is kept. A
            // skipped last item therefore leaves a trailing comma, which Java array initializers
            // accept.
            if( it.hasNext() )
                sb.append(",");
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);
    }

}
