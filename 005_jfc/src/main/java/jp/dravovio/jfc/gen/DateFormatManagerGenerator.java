/*
 * Builds the source of a DateFormatManager class by collecting the format patterns declared on
 * model items and merging them into a Velocity template. On construction, init walks every model
 * item of the project and gathers its patterns, following storeref relations and, for condition
 * models, the matching store item. It files each distinct ordered list under a generated name such
 * as "format1". formatPatternMap holds the name-to-list table that createVariableMap turns into
 * static arrays and a lookup map, while formatPatternNameMap records each item's name for
 * getKeyByModelIdAndModelitemName. One shared instance is managed by createNewInstance,
 * getInstance and reset.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.VelocityUtils;

public class DateFormatManagerGenerator extends JavaSourceGenerator implements IGeneratorFactory {

    public static final String SUB_PACKAGE_NAME = "app";
    private String templateDir = "template/javasrc/app/";
    private static DateFormatManagerGenerator _instance = null;

    /**
     * As a TreeMap, this iterates in String order, so "format10" precedes "format2" in the
     * generated code. Entries are never removed, which keeps createKey's size-based names unique.
     */
    private Map<String, List<String>> formatPatternMap = Collections
        .synchronizedMap(new TreeMap<String, List<String>>());

    /**
     * Maps "modelId:itemName" to a key of formatPatternMap. Items without formats get no entry, so
     * the getter returns null for them.
     */
    private Map<String, String> formatPatternNameMap = Collections
        .synchronizedMap(new HashMap<String, String>());

    private DateFormatManagerGenerator(Project project) {
        super(project);
        init();
    }

    @Override
    public String getClassname() {
        return "DateFormatManager";
    }

    @Override
    public String getSubpackageName() {
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, null);
    }

    @Override
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, null);
    }

    @Override
    public String getEncoding() {
        return "UTF-8";
    }

    protected String getTemplateFilePath() {
        return templateDir + getTemplateFile();
    }

    protected String getTemplateFile() {
        return "DateFormatManager.vm";
    }

    /**
     * The instance is created only once. Later calls are ignored, even with another project, until
     * reset clears it.
     */
    public static void createNewInstance(Project project) {
        if (_instance == null) {
            _instance = new DateFormatManagerGenerator(project);
        }
    }

    public static DateFormatManagerGenerator getInstance() {
        if (_instance == null) {
            throw new RuntimeException("DateFormatManager has not been initialized.");
        }
        return _instance;
    }

    private void init() {
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Model) {
                Model model = (Model)ipc;
                for (IModelChoice imc : model.getContent()) {
                    if (imc instanceof Modelitem) {
                        Modelitem item = (Modelitem)imc;
                        String patternName = setFormatPattern(project, model, item);
                        if (patternName != null) {
                            String key = createFormatPatternNameMapKey(model, item);
                            formatPatternNameMap.put(key, patternName);
                        }
                    }
                }
            }
        }
    }

    private String setFormatPattern(Project project, Model model, Modelitem item) {
        List<String> formatList = new ArrayList<String>();
        // A storeref item takes its formats from the last item reached through its reference
        // relation when both are found. The original item's own formats are then not read.
        if (item.getType().equals("storeref")) {
            Relation relation = AppSchemaUtil.getRelationTypeIsRef(item);
            if (relation != null) {
                Modelitem _item = AppSchemaUtil.getRelatedLastModelitem(relation);
                if (_item != null) {
                    item = _item;
                }
            }
        }
        IModelitemChoice[] imic = item.getContent();
        if (imic != null) {
            Format format = null;
            for (int i = 0; i < imic.length; i++) {
                if (imic[i] instanceof Format) {
                    format = (Format)imic[i];
                    if (format != null) {
                        String cnt = format.getContent();
                        // Only non-empty contents not starting with "wa" are kept, in declaration
                        // order. Order matters because lists are compared element by element.
                        if (cnt != null && cnt.length() > 0 && !cnt.startsWith("wa")) {
                            formatList.add(cnt);
                        }
                    }
                }
            }
        }

        // Format情報が見つからない場合は、対応するストアモデルに参照し、再度探す
        if (formatList.size() == 0 && model != null
            && "condition".equals(model.getType())) {
            String name = item.getName();

            // Both suffixes are nine characters long, so "birth1jshparam" becomes "birth" before
            // the store model is searched.
            if (name.endsWith("1jshparam") || name.endsWith("2jshparam")) {
                name = name.substring(0, name.length() - "1jshparam".length());
            }

            // The store item's key is returned directly, and init files it under the condition
            // item's own model and name. If no store model or item is found, the empty list gives
            // null.
            Model smodel = AppSchemaUtil.getStoreModel(model);
            if (smodel != null) {
                Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
                if (sitem != null) {
                    return setFormatPattern(project, smodel, sitem);
                }
            }
        }

        return getKeyByPatternList(formatList);
    }

    private String getKeyByPatternList(List<String> list) {
        if (list.size() == 0) {
            return null;
        }
        String ret = null;

        // A linear search with isEquals lets an identical ordered list reuse its name. Two items
        // declaring ["yyyy/MM/dd"] share "format1", while the same two patterns in opposite orders
        // get separate names.
        for (String key : formatPatternMap.keySet()) {
            List<String> pattern = formatPatternMap.get(key);

            if (isEquals(pattern, list)) {
                ret = key;
                break;
            }
        }

        if (ret == null) {
            // With n lists stored, the new name is "format" + (n + 1), so three stored lists
            // produce "format4".
            ret = this.createKey(formatPatternMap.size());
            formatPatternMap.put(ret, list);
        }

        return ret;
    }

    private String createKey(int count) {
        return "format" + (count + 1);
    }

    private String createFormatPatternNameMapKey(Model model, Modelitem mitem) {
        // A null model or item contributes an empty part, so a null item on model "user" gives the
        // key "user:".
        String mid = (model != null) ? model.getId() : "";
        String mname = (mitem != null) ? mitem.getName() : "";
        return mid + ":" + mname;
    }

    private boolean isEquals(List<String> src, List<String> dest) {
        String[] src_ary = src.toArray(new String[src.size()]);
        String[] dest_ary = dest.toArray(new String[dest.size()]);

        int src_length = src_ary.length;
        int dest_length = dest_ary.length;

        if (src_length != dest_length) {
            return false;
        }

        boolean ret = true;
        for (int i = 0; i < src_length; i++) {
            if (!src_ary[i].equals(dest_ary[i])) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    public String getKeyByModelIdAndModelitemName(Model model, Modelitem mitem) {
        return formatPatternNameMap.get(createFormatPatternNameMapKey(model, mitem));
    }

    protected void createVariableMap(Map<String, Object> map) {
        map.put("author", project.getAuthor());
        map
            .put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME);
        map.put("packageBaseName", project.getPackage());
        map.put("className", getClassname());

        StringBuilder sb = new StringBuilder();

        // Each entry becomes a static String array named after its key, and the loop below
        // registers every array in a static HashMap under the same name.
        for (Map.Entry<String, List<String>> entry : formatPatternMap.entrySet()) {
            String key = entry.getKey();
            String code = this.generateArrayDefinitionCode(key, entry.getValue());

            sb.append(code).append(CR).append(CR);
        }

        map.put("defarray", sb.toString());

        sb = new StringBuilder();

        sb.append("    ").append("private static Map<String, String[]> map = null;").append(CR);
        sb.append("    ").append("static {").append(CR);
        sb.append("        ").append("map = new HashMap<String, String[]>();").append(CR);

        for (String key : formatPatternMap.keySet()) {
            sb.append("        ").append("map.put(\"").append(key).append("\", ").append(key).append(
                ");").append(CR);
        }
        sb.append("    ").append("}").append(CR).append(CR);

        map.put("defmap", sb.toString());
    }

    /**
     * For key "format1" with ["yyyy/MM/dd", "yyyyMMdd"], the output puts one quoted pattern per
     * line, separated by commas, with the closing "};" back at four spaces. An empty list would
     * give "= {};".
     */
    private String generateArrayDefinitionCode(String key, List<String> patternList) {
        StringBuilder sb = new StringBuilder();

        String[] elements = patternList.toArray(new String[0]);

        int size = elements.length;

        sb.append("    ").append("private static String[] ").append(key).append(" = {");

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("\"" + elements[i] + "\"");
            if (i < size - 1) {
                sb.append(",");
                sb.append(CR);
            } else if (i == (size - 1)) {
                sb.append(CR);
                sb.append("    ");
            }
        }

        sb.append("};");

        return sb.toString();
    }

    @Override
    public String process0() {
        Map<String, Object> map = new HashMap<String, Object>();
        this.createVariableMap(map);
        return VelocityUtils.mergeContent(getTemplateFilePath(), map);
    }

    /**
     * Clearing the shared instance lets the next createNewInstance scan a project anew.
     */
    public static void reset() {
        _instance = null;
    }

}
