/*
 * Produces the Java source text of one ReplaceMapHelper class and, while doing so, writes template
 * Excel report files for models whose actions carry print definitions. The constructor records the
 * first store model in the array, and the package name, the class declaration's generic argument
 * and the header all derive from it, so process0 expects such a model to exist. gGetMethod walks
 * every model. It appends the method text from a paired key generator and type generator, and
 * copies type names onto the collected label/placeholder pairs. It then hands each model's key
 * list to a template generator chosen by the print file names gathered for that model ID.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * ReplaceMapHelperクラスのソースコードを生成する。
 * あわせて、帳票定義を持つModelについてはテンプレートEXCELの出力を行う。
 */
public class ReplaceMapHelperGenerator_base extends JavaSourceGenerator{

    /** 補助パッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** 全Modelの配列 */
    private Model[] models = null;

    /** 処理対象のストアModel */
    private Model smodel = null;

    /**
     * プレースホルダのキーとラベルとを組にするためのクラス。
     */
    public static class LabelPlaceHolderPair {
        public String label = null;
        public String placeholder = null;
        /**
         * Left null by the constructor; setTypeInfo fills it in later, and only when the type map
         * holds a non-blank entry for this placeholder.
         */
        public String type = null;
        public LabelPlaceHolderPair(String l, String p) {
            this.label = l;
            this.placeholder = p;
        }

        /**
         * 内包するフィールドを文字列表現で出力する。
         * デバッグなどでフィールド毎の値に注目したい場合に用いる。
         *
         * @return "[ラベル=プレースホルダ (型) ]" 形式の文字列
         */
        public String toString() {
            // For label "name", placeholder "p.name" and no type yet, this yields "[name=p.name
            // (null) ]".
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(this.label).append("=").append(this.placeholder).append(" (").append(this.type).append(")");
            sb.append(" ");
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Written verbatim and in this order by gHeader, before the sorted per-model imports;
     * getDefaultImport returns this same array object, so changes to its elements show up in later
     * headers.
     */
    protected String defaultImportStatement[] =
        new String[]{
            "java.util.*",
            "java.text.SimpleDateFormat",
            "jp.dravovio.jfc.*",
            "jp.dravovio.jfc.app.ForeignKeyReplaceMapProxy",
            "jp.dravovio.jfc.app.RelationReplaceMapProxy",
            "jp.dravovio.jfc.app.ReplaceMap",
            "jp.dravovio.jfc.app.ReplaceMapHelperBase",
            "jp.dravovio.util.*",
            "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager",
    };

    /**
     * A null model array is allowed: smodel then stays null and gGetMethod produces nothing.
     * Otherwise only the first store model in array order becomes smodel, and later store models
     * do not affect class-level names.
     */
    public ReplaceMapHelperGenerator_base(Project project, Model[] models) {
        super(project);
        this.models = models;
        if (this.models == null) {
            return;
        }
        for(int i = 0; i < this.models.length; i++){
            if(AppSchemaUtil.isStoreModel(models[i])){
                this.smodel = models[i];
                break;
            }
        }
    }

    public String getClassname() {
        return "ReplaceMapHelper";
    }

    public String getClassExplanation() {
        return rman.getValue("replacemaphelper.comment.class");
    }

    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        // The presentation model sharing the store model's ID supplies the type argument, giving
        // "public class ReplaceMapHelper extends ReplaceMapHelperBase<X>" where X is that model's
        // class name.
        Model pmodel = AppSchemaUtil.getModel(this.project, this.smodel.getId(), "presentation");

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends ReplaceMapHelperBase");
        sb.append("<").append(AppSchemaUtil.getClassname(pmodel)).append(">");
        sb.append(CR);
        return sb.toString();
    }

    public String[] getDefaultImport(){
        return this.defaultImportStatement;
    }

    /**
     * 生成されるクラスのパッケージを取得する。
     * SUB_PACKAGE_NAME定数の内容をファイルシステム上の
     * ディレクトリセパレータ付きのパッケージ表記に変換した文字列を返す。
     *
     * eg) <code>"app/[package_string]"</code>
     *
     * @return ファイルシステム上のディレクトリ名として利用可能なパッケージ名
     */
    public String getSubpackageName(){
        return SubpackageUtil.createPackageNameDir(
                ReplaceMapHelperGenerator_base.SUB_PACKAGE_NAME,
                AppSchemaUtil.getStoreModel(this.smodel));
    }

    /**
     * 生成されるクラスのパッケージを取得する。
     * SUB_PACKAGE_NAME定数の内容をJavaの文法に従ったパッケージ表記に変換した文字列を返す。
     *
     * eg) <code>"app.[package_string]"</code>
     *
     * @return Javaの文法に従ったパッケージ宣言に利用可能なパッケージ名
     */
    public String getSubpackageNameAsJavaRule(){
        return SubpackageUtil.createPackageName(
                ReplaceMapHelperGenerator_base.SUB_PACKAGE_NAME,
                AppSchemaUtil.getStoreModel(this.smodel));
    }

    protected String gHeader(){
        StringBuilder sb = new StringBuilder();

        // The same flag later adds the @version keyword line, so both keyword blocks appear
        // together or not at all.
        boolean useCVSFlag = this.project.getUseCVS();
        if(useCVSFlag){
            sb.append("/*");sb.append(CR);
            sb.append(" * $Id:$");sb.append(CR);
            sb.append(" */");sb.append(CR);
            sb.append("");sb.append(CR);
        }

        if (project.getPackage() != null) {
            // Without a project package, no package statement is written and the per-store-model
            // imports below are skipped too.
            sb.append("package ");sb.append(project.getPackage());sb.append(".");sb.append(getSubpackageNameAsJavaRule());sb.append(";");sb.append(CR);
            sb.append("");sb.append(CR);
        }

        String ary[] = getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                sb.append("import ");sb.append(ary[i]);sb.append(";");sb.append(CR);
            }
        }

        Model model = null;
        Model pmodel = null;

        // The TreeSet sorts the imports and drops duplicates, so models sharing one package
        // produce a single wildcard import.
        Set<String> importSet = new TreeSet<String>();
        String s;
        if(this.models != null){
            for(int i = 0; i < this.models.length; i++){
                model = this.models[i];
                pmodel = AppSchemaUtil.getModel(this.project, model.getId(), "presentation");
                s = AppSchemaUtil.getPackagename(pmodel, this.project);
                if(s == null || s.length() <= 0){
                    // デフォルトパッケージのため、import宣言は行わない。
                }else{
                    // The wildcard is appended without inserting a dot, so the separator has to be
                    // part of the name returned by getPackagename.
                    s = s + "*";
                    importSet.add(s);
                }

                // This runs for every store model in the array, not just smodel, adding an import
                // of the form project package + ".app." + model ID + ".*".
                if(AppSchemaUtil.isStoreModel(model) && this.project.getPackage() != null){
                    // プロジェクトのsubpackageに存在するModel関連クラスもimport宣言する。
                    // ストアModelのIDにより決定する。
                    s = this.project.getPackage() + ".app." + model.getId() + ".*";
                    importSet.add(s);
                }
            }
        }
        Iterator<String> it = importSet.iterator();
        String stmt;
        while(it.hasNext()){
            stmt = it.next();
            sb.append("import ");sb.append(stmt);sb.append(";");sb.append(CR);
        }


        sb.append("");sb.append(CR);
        sb.append("/**");sb.append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(this.project));sb.append(CR);

        // The class explanation is wrapped to at most 72 characters per line so each line fits
        // after the " * " prefix.
        String comment_str[] = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
                sb.append(" * ");sb.append(comment_str[i]);sb.append(CR);
            }
        }

        sb.append(" *");sb.append(CR);

        if(useCVSFlag){
            sb.append(" * @version $Revision:$ ");sb.append("$Date:$");sb.append(CR);
        }
        sb.append(" * @author " + project.getAuthor());sb.append(CR);

        sb.append(" */");sb.append(CR);
        sb.append("");sb.append(CR);

        return sb.toString();
    }

    public String process0(){

        // Dicon設定ファイルに記述するためのクラス名を取得する。
        AppSchemaUtil.getReplaceMapHelperClassname4Dicon(smodel, project);

        // The parts are concatenated in the fixed order of a Java class: header, declaration,
        // opening brace, logger, fields, methods, closing footer.
        StringBuilder sb = new StringBuilder();

        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());

        sb.append(gLoggerReady(getClassname()));

        // 変数生成
        sb.append(gVariable());

        // 置換マップ関連メソッドの生成
        sb.append(gGetMethod());

        // フッタの生成
        sb.append(gEnd());

        return sb.toString();
    }

    /**
     * 変数宣言文の生成を行う。
     * @return 変数宣言文を生成したソースコード。
     */
    protected String gVariable(){
        // Produces no declarations here; because the method is protected, an override can insert
        // fields between the logger and the generated methods.
        StringBuilder sb = new StringBuilder();

        return sb.toString();
    }

    /**
     * Model毎の置換マップ関連メソッドの生成と、テンプレートEXCELの出力を行う。
     * @return 置換マップ関連メソッドを生成したソースコード。
     */
    protected String gGetMethod(){
        StringBuilder sb = new StringBuilder();

        if(this.models == null){
            return sb.toString();
        }

        // All four maps are keyed by model ID. The rmap maps hold each model's processed key list,
        // and the pname maps hold the set of template file names from its print layouts.
        Map<String, List> rmap4smodel = new HashMap<String, List>();    // ストアModelに対する処理結果
        Map<String, List> rmap4lmodel = new HashMap<String, List>();    // リストModelに対する処理結果
        Map<String, Set<String>> pname_map4smodel = new HashMap<String, Set<String>>();
        Map<String, Set<String>> pname_map4lmodel = new HashMap<String, Set<String>>();

        for(int i = 0; i < this.models.length; i++){
            Model model = this.models[i];
            String type = model.getType();
            // Store models gather prints from their show, insert, copy and update actions, and
            // list models from the showList action of the store model they reference. Any other
            // type, condition included, gets an empty list here.
            List<Action> actionList = new ArrayList<Action>();
            if("store".equals(type)){
                actionList.add(AppSchemaUtil.getActionByModelIdAndType(this.project, model.getId(), "show"));
                actionList.add(AppSchemaUtil.getActionByModelIdAndType(this.project, model.getId(), "insert"));
                actionList.add(AppSchemaUtil.getActionByModelIdAndType(this.project, model.getId(), "copy"));
                actionList.add(AppSchemaUtil.getActionByModelIdAndType(this.project, model.getId(), "update"));
            }else if("list".equals(type)){
                Model smodel = (Model)model.getIdrefAsIRNode();
                actionList.add(AppSchemaUtil.getActionByModelIdAndType(this.project, smodel.getId(), "showList"));
            }

            // テンプレートEXCELを出力するために、ファイル名をModelIDをキーにして保存する
            for(Action action : actionList){
                Print[] prints = AppSchemaUtil.getPrint(action);
                if(prints == null || prints.length <= 0){
                    continue;
                }

                // The set is fetched, extended and put back, so file names from all four actions
                // of one store model merge into one set, and a layout shared by several actions is
                // kept once.
                Set<String> filenames = null;
                if("store".equals(type)){
                    filenames = pname_map4smodel.get(model.getId());
                }else if("list".equals(type)){
                    filenames = pname_map4lmodel.get(model.getId());
                }
                if(filenames == null){
                    filenames = new HashSet<String>();
                }
                for(Print print : prints){
                    Printlayout printlayout = (Printlayout)print.getIdrefAsIRNode();
                    filenames.add(printlayout.getFilename());
                }
                if("store".equals(type)){
                    pname_map4smodel.put(model.getId(), filenames);
                }else if("list".equals(type)){
                    pname_map4lmodel.put(model.getId(), filenames);
                }
            }

            // ストアModelとコンディションModelに対する処理
            if("store".equals(type) || "condition".equals(type)){
                ReplaceMapHelperGenerator_Store rgen
                    = new ReplaceMapHelperGenerator_Store(this.project, model);
                sb.append(rgen.process());

                ReplaceTypeMapHelperGenerator_Store rtgen
                    = new ReplaceTypeMapHelperGenerator_Store(this.project, model);
                sb.append(rtgen.process());

                // キーワードに型の情報を設定する
                setTypeInfo(rgen.processedKeyList, rtgen.processedTypeMap);

                rmap4smodel.put(model.getId(), rgen.processedKeyList);
            }

            // リストModelに対する処理
            if("list".equals(type)){
                ReplaceMapHelperGenerator_List rgen
                    = new ReplaceMapHelperGenerator_List(this.project, model);
                sb.append(rgen.process());

                ReplaceTypeMapHelperGenerator_List rtgen
                    = new ReplaceTypeMapHelperGenerator_List(this.project, model);
                sb.append(rtgen.process());

                // キーワードに型の情報を設定する
                setTypeInfo(rgen.processedKeyList, rtgen.processedTypeMap);

                rmap4lmodel.put(model.getId(), rgen.processedKeyList);
            }
        }

        // ストアModelの処理結果からテンプレートEXCELを生成
        Iterator<String> it = rmap4smodel.keySet().iterator();
        String mid;
        List processedKeyList;
        Set<String> filenames;
        TemplateExcelReportFileGenerator gen;
        while(it.hasNext()){
            mid = it.next();
            processedKeyList = rmap4smodel.get(mid);
            filenames = pname_map4smodel.get(mid);
            if(filenames == null){
                continue;
            }
            for(String filename : filenames){
                if(StringUtils.isNotBlank(filename)){
                    gen = new TemplateExcelReportFileGenerator(filename);
                    gen.process(processedKeyList);
                }
            }
        }
        // リスト処理の結果からテンプレートEXCELを生成
        it = rmap4lmodel.keySet().iterator();
        TemplateExcelReportListFileGenerator lgen;
        while(it.hasNext()){
            mid = it.next();
            processedKeyList = rmap4lmodel.get(mid);
            filenames = pname_map4lmodel.get(mid);
            // A list model with no print layout of its own falls back to child-list templates, one
            // for each foreign key whose target model's show action defines prints.
            if(filenames == null){
                Model model = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(this.project, mid));
                ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
                if(fkeys == null || fkeys.length == 0){
                    continue;
                }

                // 重複を排除するためのフラグセット
                Set<String> processedFnameSet = new HashSet<String>();
                for(ForeignKey fkey : fkeys){
                    Model fmodel = (Model)fkey.getIdrefAsIRNode();
                    Action action = AppSchemaUtil.getActionByModelIdAndType(this.project, fmodel.getId(), "show");
                    if(action == null){
                        continue;
                    }
                    Print[] prints = AppSchemaUtil.getPrint(action);
                    if(prints == null || prints.length == 0){
                        continue;
                    }

                    // The template name is "showList" + capFirst(store model ID + "_lp") + "In" +
                    // capFirst(foreign model ID), so it depends only on the two model IDs.
                    StringBuilder fname = new StringBuilder();
                    fname.append("showList").append(SourceGenerator.capFirst(model.getId() + "_lp"));
                    fname.append("In").append(SourceGenerator.capFirst(fmodel.getId()));

                    // 同一のModelIDを複数のFKから取得した場合に重複する
                    if(processedFnameSet.contains(fname.toString())){
                        continue;
                    }

                    TemplateExcelReportChildListFileGenerator cgen
                        = new TemplateExcelReportChildListFileGenerator(fname.toString());
                    cgen.process(processedKeyList);

                    // フラグ登録
                    processedFnameSet.add(fname.toString());
                }

                // Leaving here keeps the null file name set away from the loop below.
                continue;
            }

            for(String filename : filenames){
                if(StringUtils.isNotBlank(filename)){
                    lgen = new TemplateExcelReportListFileGenerator(filename);
                    lgen.process(processedKeyList);
                }
            }
        }

        return sb.toString();
    }

    /**
     * キーワードリスト中のプレースホルダに型情報を設定する。
     * @param processedKeyList キーワードリスト
     * @param processedTypeMap 型情報のマップ
     */
    private void setTypeInfo(List processedKeyList, Map<String, String> processedTypeMap){
        // Elements are either single pairs or nested lists of pairs for repeated groups; elements
        // of any other class are ignored. A pair keeps its earlier type when the lookup gives a
        // blank or missing type.
        int size = processedKeyList.size();
        for(int i = 0; i < size; i++){
            Object o = processedKeyList.get(i);

            if(o instanceof LabelPlaceHolderPair){
                LabelPlaceHolderPair p = (LabelPlaceHolderPair)o;
                String key = changeProperKeyName(p.placeholder);
                if(key == null){
                    continue;
                }
                String type = processedTypeMap.get(key);
                if(StringUtils.isNotBlank(type)){
                    p.type = type;
                }
            }else if(o instanceof List){
                List<LabelPlaceHolderPair> ilist = (List)o;
                for(LabelPlaceHolderPair p : ilist){
                    String key = changeProperKeyName(p.placeholder);
                    if(key == null){
                        continue;
                    }
                    String type = processedTypeMap.get(key);
                    if(StringUtils.isNotBlank(type)){
                        p.type = type;
                    }
                }
            }
        }
    }

    /**
     * プレースホルダのままでは型取得に失敗するため、加工する。
     * @param s プレースホルダ
     * @return 型情報のマップを引くためのキー
     */
    private String changeProperKeyName(String s){
        // Trace: "a.3.b.#" loses its trailing ".#" to become "a.3.b", and the ".3." replacement
        // then turns it into a."+(_i)+".b, the loop-index form used by the type map keys.
        if(s.endsWith(".#")){
            s = s.substring(0, s.length() - ".#".length());
        }

        // Only single-digit segments between dots are rewritten; "a.12.b" stays unchanged. Every
        // replacement ends with a dot, so "x.0.1.y" still has both of its indices replaced across
        // the two passes.
        s = s.replace(".0.", ".\"+(_i)+\".");
        s = s.replace(".1.", ".\"+(_i)+\".");
        s = s.replace(".2.", ".\"+(_i)+\".");
        s = s.replace(".3.", ".\"+(_i)+\".");
        s = s.replace(".4.", ".\"+(_i)+\".");
        s = s.replace(".5.", ".\"+(_i)+\".");
        s = s.replace(".6.", ".\"+(_i)+\".");
        s = s.replace(".7.", ".\"+(_i)+\".");
        s = s.replace(".8.", ".\"+(_i)+\".");
        s = s.replace(".9.", ".\"+(_i)+\".");

        return s;
    }

}
