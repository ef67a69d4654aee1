/*
 * Generates Java source text for getStyle_ methods that turn style expressions defined on screen
 * items into String values for one model. process picks the identifiers for list or non-list
 * models and calls gProcessModelitemMethod_classname, which scans four sources in turn: the
 * model's own actions, edit screens of parent models reached through foreign keys, display texts
 * tied to model items, and heading display texts. Depending on the item, wrapper text goes into
 * the caller's buffer, and calc code produced through HelperGenerator_calc is stored in a
 * MethodDef4Calc. That MethodDef4Calc is shared through a static map by every generator built for
 * the same model id until reset is called. getMethodDeclaration returns that shared code, and
 * isValid reports whether any style was counted.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_style extends HelperGenerator_getControl_base {

    private static final Logger logger = LogManager.getLogger(HelperGenerator_style.class.getName());

    /**
     * Action types whose presentations are scanned for display texts in the item and heading
     * phases; the order decides where a display text id first lands in the LinkedHashMap, since a
     * later put with the same id replaces the value but keeps its position.
     */
    private static String[] patterns = new String[] {"show", "insert", "copy", "update" };

    /**
     * Shared with every other instance created for the same model id, so calc methods registered
     * by one generator are seen, and not added again, by the next.
     */
    private MethodDef4Calc methodDef; // 出力すべきメソッド関連情報（引数や戻り値のメソッドへの反映）

    /**
     * Keyed by model id in insertion order; it lives across instances for the life of the class,
     * and only reset replaces it with an empty map.
     */
    private static Map<String, MethodDef4Calc> _instanceMap = new LinkedHashMap<String, MethodDef4Calc>(); // 同じインスタンスは共有

    /**
     * Raised once for each style accepted in the action, parent-key, item-text and heading-text
     * phases; it starts at zero and is only raised inside process, so isValid means something only
     * after process has run.
     */
    private int countOfProcessedStyle = 0; // style が定義されている数のカウント

    public HelperGenerator_style(Project project, Model model) {
        super(project, model);

        String modelId = model.getId();
        // A second generator for the same model id picks up the existing MethodDef4Calc instead of
        // a fresh one, so duplicate method names are detected across generators.
        MethodDef4Calc methodDef = _instanceMap.get(modelId); // 戻り値保持用のインスタンスがある場合は、これを再利用する
        if (methodDef == null) {
            methodDef = new MethodDef4Calc(modelId);

            _instanceMap.put(modelId, methodDef);
        }
        this.methodDef = methodDef; // MethodDef4Calcインスタンスを保持（複数のstyleHelperジェネレータで共通で利用）
    }

    public boolean isValid() {
        // False until process has counted at least one style.
        return countOfProcessedStyle > 0; // style が定義されていれば有効
    }
    
    /**
     * Returns the code accumulated in the shared MethodDef4Calc, which includes calc methods added
     * by other generators of the same model id, not only by this instance.
     */
    protected String getMethodDeclaration() {
        return methodDef.getCode();
    }

    /**
     * Both the comment key and the variable name for the processed item are the fixed string
     * targetid.
     */
    public String getProcessModelitemMethodComment() {
        return "targetid";
    }

    public String getProcessModelitemMethodVarname() {
        return "targetid";
    }

    /**
     * Each map-variant hook returns an empty string, while the content-variant hooks below
     * describe a getStyle method returning String.
     */
    @Override
    public String getProcessAsMapMethodCommentKey() {
        return "";
    }

    @Override
    public String getProcessAsMapMethodReturnCommentKey() {
        return "";
    }

    @Override
    public String getProcessAsMapMethodReturnType() {
        return "";
    }

    @Override
    public String getProcessAsMapMethodReturnTypeDeclare() {
        return "";
    }

    @Override
    public String getProcessAsMapMethodName() {
        return "";
    }

    @Override
    public String getProcessAsContentMethodCommentKey() {
        return "helper.comment.getStyle";
    }

    @Override
    public String getProcessAsContentMethodReturnCommentKey() {
        return "helper.comment.getStyle.return";
    }

    @Override
    public String getProcessAsContentMethodReturnType() {
        return "String";
    }

    @Override
    public String getProcessAsContentMethodName() {
        return "getStyle";
    }

    /**
     * Returns the Java literal for an empty string, quotes included, because the value is pasted
     * into generated source text.
     */
    @Override
    public String getProcessAsContentDefaultReturnValue() {
        return "\"\"";
    }

    /**
     * Declares the same _style variable that getProcessAsContentReturnValueName names, so the two
     * strings must change together.
     */
    @Override
    public String getProcessAsContentDefineReturnVariable() {
        return "String _style = null;";
    }

    @Override
    public String getProcessAsContentReturnValueName() {
        return "_style";
    }

    /**
     * スタイル取得メソッドのコードを生成する
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // List models pass the _d_ id and class name, other models the plain _id and _classname.
        if (isListModel) {
            gProcessModelitemMethod_classname(sb, basetab, _d_id, _d_classname);
        } else {
            gProcessModelitemMethod_classname(sb, basetab, _id, _classname);
        }

        return sb.toString();
    }

    /**
     * このモデルに対するスタイルを取得する処理（パッケージ名付きクラス名内に入れる）
     */
    @Override
    protected void gProcessModelitemMethod_classname(StringBuilder sb, String basetab, String __id, String __classname) {
        // Collects the text from all four phases; it is copied into sb only at the end and only
        // when non-empty.
        StringBuilder sb0 = new StringBuilder();

        // Debug tracing is fixed to off; setting it to true prints progress to standard output.
        boolean debug = false;
        if (debug) {
            System.out.println("// model=" + model.getId() + CR);
        }

        IModelChoice[] imcs = model.getContent();
        // A model with no content yields no output at all, not even heading-text styles, because
        // this return comes before every phase.
        if (imcs == null || imcs.length == 0) {
            return;
        }
        // Holds method names made in the action and parent-key phases, so a name produced by a
        // second action or key is emitted once; the first one reached wins.
        Set<String> createdMethodNameSet = new HashSet<String>();

        // ------------------------------------------------------------------
        // ◆自分自身のモデルと関連が強いアクション
        // ------------------------------------------------------------------
        if (!"total".equals(_model.getType())) {
            // Reached for every model type except total; actions are looked up for the schema
            // model smodel, while the type checks below use _model.
            Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());
            for (Action action : actions) {
                String atype = action.getType();
                // list の場合は、 showlist action に対してのみstyle の出力をする
                if (isListModel) {
                    // In a list model, only showList actions with a blank view go on; every other
                    // action is skipped.
                    if ("showList".equals(atype) && StringUtils.isBlank(action.getView())) {
                    } else {
                        if (debug) {
                            System.out.println("-- skip (list), " + action.getId() + " " + atype);
                        }
                        continue;
                    }
                } else {
                    // list からクリックで始まるものは省く
                    if ("showList".equals(atype) && !"condition".equals(_model.getType())) {
                        if (debug) {
                            System.out.println("-- skip (not list), " + action.getId() + " " + atype);
                        }
                        // A non-list model that is not a condition model drops showList actions
                        // here; a condition model keeps them for the next check.
                        continue;
                    }
                }
                // 検索条件の画面の場合は、 検索結果 を表示させるための処理
                if ("condition".equals(_model.getType())) {
                    // For a condition model only showList and download actions survive, so such a
                    // model handles just those two types.
                    if ("showList".equals(atype) || "download".equals(atype)) {
                        ;
                    } else {
                        if (debug) {
                            System.out.println("-- skip (condition), " + action.getId() + " " + atype);
                        }
                        continue;
                    }
                }
                if (debug) {
                    System.out.println("model=" + model.getId() + ",_model=" + _model.getId() + ":" + _model.getType() + ",atype=" + atype);
                }
                // Of the actions that pass, only these six types produce methods; any other type
                // falls through with no output.
                if ("showList".equals(atype)
                        || "download".equals(atype)
                        || "show".equals(atype)
                        || "update".equals(atype)
                        || "insert".equals(atype)
                        || "copy".equals(atype)) {
                    for (IModelChoice imc : imcs) {
                        // modelitem の属性について１つずつ処理
                        if (imc instanceof Modelitem) {
                            Modelitem mitem = (Modelitem)imc;

                            String methodname = null;
                            // Condition models name the getter after the item only, for example
                            // item a/b gives getStyle_condition_a$b, so all actions of such a
                            // model map to one name; other models include the action type through
                            // createGetterMethodName.
                            if (!"condition".equals(_model.getType())) {
                                methodname = createGetterMethodName(mitem, action);
                            } else {
                                methodname = "getStyle_condition_" + mitem.getName().replace('/', '$');
                            }
                            // 重複チェック
                            if (createdMethodNameSet.contains(methodname)) {
                                if (debug) {
                                    System.out.println("Duplicate method " + methodname + " has detected, " + action.getId() + "," + atype);
                                }
                            } else {
                                // The name is recorded before generation, so even an item that
                                // produces no text blocks later actions from trying the same name.
                                createdMethodNameSet.add(methodname);

                                StringBuilder _sb = new StringBuilder();
                                // The callee writes into a private buffer so that only non-empty
                                // results reach sb0.
                                gProcessModelitemMethod4Action(mitem, _model, action, __id, methodname, basetab, _sb, debug);

                                // スタイルの出力があった
                                if (_sb.length() > 0) {
                                    sb0.append(_sb);
                                }
                            }
                        }
                    }
                }
            }
        }

        // ------------------------------------------------------------------
        // ◆親のモデルからのスタイル(一覧)
        // このモデルにリンクがある数分、親モデルで処理のループを起こす。
        // ------------------------------------------------------------------
        if (debug) {
            System.out.println("--- check oya ko model, smodel=" + smodel.getId());
        }

        // Parent-key phase: for each foreign key of smodel, styles set on this model's display
        // items inside the parent's edit screen become getStyle_updateList_<item>_in_<parent>
        // methods.
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
        if (fkeys != null) {
            for (ForeignKey fkey : fkeys) {

                // 親モデルのアクション
                AppSchemaUtil.getActionByModelId(project, fkey.getIdref());
                // 親モデルのアクションから編集画面を選ぶ。updateを優先する
                Action action = null;
                // The parent's update action is preferred and insert is the fallback; a key whose
                // parent has neither is skipped.
                action = AppSchemaUtil.getActionByModelIdAndType(project, fkey.getIdref(), "update");
                if (action == null) {
                    action = AppSchemaUtil.getActionByModelIdAndType(project, fkey.getIdref(), "insert");
                }

                if (action != null){
                    if (debug) {
                        System.out.println("find oya action, " + action.getId() + " " + action.getDescription());
                    }

                    Displayitem target_ditem = null;
                    Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                    if (presentations != null) {
                        for (Presentation presentation : presentations) {
                            // Only display models in the body panel of each presentation are
                            // searched, and only those whose idref equals this model's id are
                            // used.
                            Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
                            // 複数は無い前提
                            for (Displaymodel dmodel : dmodels) {
                                if (dmodel.getIdref() != null && dmodel.getIdref().equals(model.getId())) {
                                    if (debug) {
                                        System.out.println("BINGO displaymodel");
                                    }
    
                                    for (Displayitem displayitem : AppSchemaUtil.getDisplayitems(dmodel)) {
                                        // Blank styles and styles that isOnlyCssStatement accepts
                                        // are skipped; only the rest need a generated method.
                                        String style = displayitem.getStyle();
                                        if (!StringUtils.isBlank(style)) {
                                            if (JspBodyGenerator_show.isOnlyCssStatement(style)) {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                        if (debug) {
                                            System.out.println("!! " + displayitem);
                                        }
        
                                        // The display item is matched to a model item of smodel by
                                        // name, and that name fixes the method, e.g. item qty
                                        // under parent order gives
                                        // getStyle_updateList_qty_in_order.
                                        Modelitem mitem = AppSchemaUtil.getModelitem(displayitem.getName(), smodel);
                                        if (debug) {
                                            System.out.println("mitem=" + mitem.getName());
                                        }
    
                                        String methodname = createGetterMethodName(mitem, fkey);
                                        if (debug) {
                                            System.out.println(methodname);
                                        }
    
                                        // 重複チェック
                                        if (createdMethodNameSet.contains(methodname)) {
                                            if (debug) {
                                                System.out.println("Duplicate method " + methodname + " has detected.");
                                            }
                                        } else {
                                            createdMethodNameSet.add(methodname);
            
                                            StringBuilder _sb = new StringBuilder();
                                            // Both the calc-based method carrying the _in_ suffix
                                            // and the list entry point are written under the same
                                            // name, and together they count as one style.
                                            gGetStyleItemMethod_classname(_sb, basetab, mitem, style, methodname, fkey); // list用に子供から値取得
                                            gGetStyleItemMethod4List(_sb, basetab, mitem, style, methodname);       
                                            countOfProcessedStyle += 1;
    
                                            if (_sb.length() > 0) {
                                                sb0.append(_sb);
                                            }
    
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // ------------------------------------------------------------------
        // ◆modelitem のスタイル
        // ------------------------------------------------------------------
        Set<String> processedTextid = new HashSet<String>();
        // processedTextid is shared with the heading phase below, so a display text id handled
        // here is not emitted a second time there.
        if (imcs != null) {
            for (IModelChoice imc : imcs) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;

                    /*--- 取得時のメソッド出力 ---*/
                    // リストの場合は出力しない。
                    if (!isListModel) {
                        // Display texts are collected per item and keyed by id, so the same text
                        // reached through several actions is kept once.
                        Map<String, Displaytext> map = new LinkedHashMap<String, Displaytext>();

                        Presentation[] presentations = null;

                        // Condition models read the texts from their own showList action's
                        // presentations; other models read them from show, insert, copy and update
                        // in that order.
                        if ("condition".equals(_model.getType())) {
                            // 検索条件画面の場合：検索結果リストのスタイルを使う。 showlist でない場合は対象外。
                            Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
                            if (action != null){
                                presentations = AppSchemaUtil.getPresentation(project, action);
                            }
                            // map にDisplaytextを突っ込む
                            if (presentations != null) {
                                for (Presentation presentation : presentations) {
                                    Displaytext[] dtexts = AppSchemaUtil.findDisplaytext(presentation, mitem.getName());
                                    if (dtexts != null && dtexts.length > 0) {
                                        for (Displaytext dtext : dtexts) {
                                            map.put(dtext.getId(), dtext);
                                        }
                                    }
                                }
                            }
                        } else {
                            // 通常：アクションに表示される項目のスタイルを対象とする
                            for (String pattern : patterns) {
                                Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), pattern);
                                if (action != null){
                                    presentations = AppSchemaUtil.getPresentation(project, action);
                                }
                                // map にDisplaytextを突っ込む
                                if (presentations != null) {
                                    for (Presentation presentation : presentations) {
                                        Displaytext[] dtexts = AppSchemaUtil.findDisplaytext(presentation, mitem.getName());
                                        if (dtexts != null && dtexts.length > 0) {
                                            for (Displaytext dtext : dtexts) {
                                                map.put(dtext.getId(), dtext);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // 対象が０件は処理をしない。
                        if (map.size() == 0) {
                            // Items without any display text move on to the next item.
                            continue;
                        }

                        for (Displaytext dtext : map.values()) {
                            // The same filter as above: blank or CSS-only styles produce nothing.
                            String style = dtext.getStyle();
                            if (!StringUtils.isBlank(style)) {
                                if (JspBodyGenerator_show.isOnlyCssStatement(style)) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            String did = dtext.getId();
                            // Ids already turned into methods, possibly while handling an earlier
                            // item, are skipped.
                            if (processedTextid.contains(did)) {
                                continue;
                            }
                            // The method name is built from the display text id alone, e.g. id
                            // lbl1 gives getStyle_lbl1.
                            String methodname = createGetterMethodName(null, did);
    
                            // スタイルを取得する staticメソッドを作る。
                            // ★★ここはDBを見る必要は無く、定義からstyle を作るのみ！
                            gGetStyleItemMethod_classname4dtext(sb0, basetab, mitem, style, methodname);
    
                            // The display-text variant writes straight into sb0; the id is marked
                            // processed only afterwards, and each accepted text adds one to the
                            // count.
                            processedTextid.add(did);
                            countOfProcessedStyle += 1;
                        }
                    }
                }
            }
        }

        // ------------------------------------------------------------------
        // 画面の見出し情報に対するスタイル
        // ------------------------------------------------------------------
        if (!isListModel) {
            // Heading phase: the same collection as the item phase, but findDisplaytext is called
            // without an item name so all texts of each presentation are gathered; it also runs
            // only for non-list models.
            Map<String, Displaytext> map = new LinkedHashMap<String, Displaytext>();
            Presentation[] presentations = null;

            if ("condition".equals(_model.getType())) {
                // 検索条件画面の場合：検索結果リストの画面見出しを使う。 showlist でない場合は対象外。
                Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
                if (action != null){
                    presentations = AppSchemaUtil.getPresentation(project, action);
                }
                // map にDisplaytextを突っ込む
                if (presentations != null) {
                    for (Presentation presentation : presentations) {
                        Displaytext[] dtexts = AppSchemaUtil.findDisplaytext(presentation);
                        if (dtexts != null && dtexts.length > 0) {
                            for (Displaytext dtext : dtexts) {
                                map.put(dtext.getId(), dtext);
                            }
                        }
                    }
                }
            } else {
                // 通常：アクションに表示される項目のスタイルを対象とする
                for (String pattern : patterns) {
                    Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), pattern);
                    if (action != null){
                        presentations = AppSchemaUtil.getPresentation(project, action);
                    }
                    // map にDisplaytextを突っ込む
                    if (presentations != null) {
                        for (Presentation presentation : presentations) {
                            if (debug) {
                                System.out.println(presentation.getIdref() + "...");
                            }
                            Displaytext[] dtexts = AppSchemaUtil.findDisplaytext(presentation);
                            if (dtexts != null && dtexts.length > 0) {
                                for (Displaytext dtext : dtexts) {
                                    map.put(dtext.getId(), dtext);
                                }
                            }
                        }
                    }
                }
            }
            // An empty map simply skips the loop.
            if (map.size() > 0) {
                for (Displaytext dtext : map.values()) {
                    String style = dtext.getStyle();
                    if (!StringUtils.isBlank(style)) {
                        if (JspBodyGenerator_show.isOnlyCssStatement(style)) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    String did = dtext.getId();
                    if (processedTextid.contains(did)) {
                        continue;
                    }
                    // Same naming as the item phase, getStyle_ followed by the display text id.
                    String methodname = createGetterMethodName(null, did);
    
                    if (debug) {
                        System.out.println("did=" + did + ",methodname=" + methodname + ",style=" + style);
                    }
                    // スタイルを取得する staticメソッドを作る。
                    // ★★ここはDBを見る必要は無く、定義からstyle を作るのみ！
                    gGetStyleItemMethod_classname4dtext(sb0, basetab, null, style, methodname);
    
                    // The call above passes a null item, and gGetStyleItemMethod_classname returns
                    // at its null-item check, so in this phase only the id set and the count
                    // change.
                    processedTextid.add(did);
                    countOfProcessedStyle += 1;
                }
            }
        }


        // sb receives nothing unless some phase produced text.
        if (sb0.length() > 0) {
            sb.append(sb0.toString());
        }
    }

    /**
     * アクションの指定に応じて style の有無を評価するメソッドスキーマを出力、実データを取得し、これらの値をもとにスタイルを作成するメソッドスキーマを出力
     * @param mitem
     * @param targetmodel 対象モデル（保存先）
     * @param action ここで指定したアクションに応じて値の表示有無を判断する
     * @param __id
     * @param methodname
     * @param basetab
     * @param sb0
     * @param debug
     */
    private void gProcessModelitemMethod4Action(Modelitem mitem, Model targetmodel, Action action, String __id, String methodname, String basetab, StringBuilder sb0, boolean debug) {
        // Nothing is written when the action is null, when no presentation shows the item, or when
        // its style is blank or CSS-only.
        if (action == null) {
            return;
        }

        Displayitem target_ditem = null;
        // The search stops at the first presentation that shows the item; for models other than
        // condition models that is any presentation whose body lists it.
        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        if (presentations != null) {
            for (Presentation presentation : presentations) {
                
                // 検索条件画面（targetmodel）の場合は、検索結果画面用 presentation を使う
                if (!"condition".equals(targetmodel.getType())) {
                    // 通常：対象画面用 presentation（のbody）で表示されている項目か？
                    Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
                    if (ditem != null) {
                        target_ditem = ditem;
                        if (debug) {
                            System.out.println("case 1: " + targetmodel.getType() + " " + ditem);
                        }
                        break;
                    }
                } else {
                    // 条件画面用 presentation（of 検索結果画面）で表示されているか？
                    // 1) presentation のfilename が &condition のpart の場合
                    String filename = presentation.getFilename();
                    // For condition models, a presentation whose filename ends with $2 is checked
                    // first, then the presentation's display condition; the first hit ends the
                    // loop.
                    if (filename != null && filename.endsWith("$2")) {
                        Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
                        if (ditem != null) {
                            target_ditem = ditem;
                            if (debug) {
                                System.out.println("case 2: " + targetmodel.getType() + " " + ditem);
                            }
                            break;
                        }
                    }
                    // 2) presentation のcondition で表示されているか？
                    Displaycondition dcond = AppSchemaUtil.findDisplaycondition(presentation);
                    // This second check also runs for presentations whose filename lacks $2 or
                    // whose $2 check found nothing.
                    Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), dcond);
                    if (ditem != null) {
                        target_ditem = ditem;
                        if (debug) {
                            System.out.println("case 3: " + targetmodel.getType() + " " + ditem);
                        }
                        break;
                    }
                }
            }
        }
        // An item not shown on any presentation of the action gets no method.
        if (target_ditem == null) {
            if (debug) {
                System.out.println("?? target_ditem is null, mitem=" + mitem.getName());
            }
            return;
        }
        
        // ここまでに表示されている項目が取れている場合は、加工（auto-calc）用のメソッドを定義する
        // ⇒ auto-calc のメソッドを作る

        String style = target_ditem.getStyle();
        // Only a non-blank style that isOnlyCssStatement rejects needs a generated method.
        if (StringUtils.isNotBlank(style)) {
            if (JspBodyGenerator_show.isOnlyCssStatement(style)) {
                return;
            }
        } else {
            return;
        }

        // 対象の表示項目が見つかれば、そのstyle が使用可能
        if (debug) {
            System.out.println("-- target_ditem:" + target_ditem.getName() + " has style " + style + ",action=" + action.getId());
        }

        // Non-list models get only the calc-based method and count one style.
        if (!isListModel) {
            gGetStyleItemMethod_classname(sb0, basetab, mitem, style, methodname);
            countOfProcessedStyle += 1;
        } else {
            // list時の特別処理
            if (debug) {
                System.out.println("action.updatelist=" + action.getUpdatelist());
            }
            if (debug) {
                System.out.println("method=" + methodname);
            }
            if (debug) {
                System.out.println("model=" + model.getId() + "," + model.getUpdatelist());
            }
            // アクションとモデルの updatelist が一致する場合のみ出力する
            if ((!action.getUpdatelist() && !model.getUpdatelist()) || (action.getUpdatelist() && model.getUpdatelist())) { 
                // For list models both methods are written only when action and model agree on
                // updatelist, both true or both false; a mismatch writes nothing and adds nothing
                // to the count.
                gGetStyleItemMethod_classname(sb0, basetab, mitem, style, methodname);       
                gGetStyleItemMethod4List(sb0, basetab, mitem, style, methodname);
                countOfProcessedStyle += 1;
            }
        }
    }
    
    /**
     * Builds getStyle_updateList_<item>_in_<parent id> with slashes in the item name turned into
     * $, e.g. item a/b and parent order give getStyle_updateList_a$b_in_order; both arguments are
     * dereferenced, so neither may be null.
     */
    public String createGetterMethodName(Modelitem mitem, ForeignKey fkey) {
        StringBuilder sb = new StringBuilder("getStyle_updateList_");
        sb.append(mitem.getName().replace('/', '$'));
        sb.append("_in_" + fkey.getIdref());
        return sb.toString();
    }

    /**
     * Uses the action type as the middle part, except that a showList action with updatelist set
     * becomes updateList; e.g. show with item a/b gives getStyle_show_a$b, and such a showList
     * gives getStyle_updateList_a$b.
     */
    public String createGetterMethodName(Modelitem mitem, Action action) {
        String atype = action.getType();

        if ("showList".equals(atype)) {
            if (action.getUpdatelist()) {
                atype = "updateList";
            }
        }
        StringBuilder sb = new StringBuilder("getStyle_");
        sb.append(atype).append("_");
        sb.append(mitem.getName().replace('/', '$'));

        return sb.toString();
    }

    /**
     * Ignores mitem and appends the footer as given, so display text id lbl1 yields getStyle_lbl1.
     */
    @Override
    public String createGetterMethodName(Modelitem mitem, String footer) {
        StringBuilder sb = new StringBuilder("getStyle_");
        sb.append(footer);

        return sb.toString();
    }
    
    
    /**
     * スタイル定義の刻み込み（リスト用）
     * @param sb
     * @param basetab
     * @param mitem
     * @param style
     * @param methodname
     */
    private void gGetStyleItemMethod4List(StringBuilder sb, String basetab, Modelitem mitem, String style, String methodname) {
        // A blank style writes nothing.
        if (StringUtils.isBlank(style)) {
            return;
        }
        // The list entry point takes the _d_classname object plus ActionParameter and the flag,
        // and returns the String produced by the same-named non-list method.
        sb.append(basetab);
        sb.append("public String " + methodname).append("(");
        sb.append(_d_classname);
        sb.append(" ");
        sb.append(_d_id);
        sb.append(", ");
        sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
        sb.append(CR);

        // dsb holds statements that create a new _classname object into _ plus _id and run the
        // helper's initialize and beforeShow on it; it is handed to gProcessModelitem4ListMethod0
        // rather than appended here.
        StringBuilder dsb = new StringBuilder(); // dsb-styleAsList
        dsb.append(basetab + "            ");
        dsb.append("_"+_id).append(" = new ").append(_classname).append("();").append(CR);
        dsb.append(basetab + "            ");
        dsb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        dsb.append(".initialize(");
        dsb.append("_"+_id);
        dsb.append(", p);");
        dsb.append(CR);
        dsb.append(basetab + "            ");
        dsb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        dsb.append(".beforeShow(");
        dsb.append("_"+_id);
        dsb.append(", p);");
        dsb.append(CR);

        gProcessModelitem4ListMethod0(mitem, style, sb, basetab, dsb.toString());

        sb.append(basetab + "    ");
        // The generated return calls the same method name with the rebuilt object, so this entry
        // point depends on the non-list method of that name also being generated.
        sb.append("return ").append(methodname).append("(_" + _id); // 元
        // For child items whose container is found, a null argument cast to the container's class
        // is added before p, so the call has one more argument than for plain items.
        if (mitem != null && AppSchemaUtil.hasChildPart(mitem.getName())) { // 子供も
            Modelitem sitem_container = AppSchemaUtil.getContainerItem(mitem, smodel);
            if (sitem_container != null) {
                String _cont_packagename = AppSchemaUtil.getPackagename(smodel, project);
                String _cont_classname = AppSchemaUtil.getModelitemClassname(sitem_container);
                sb.append(", (");
                sb.append(_cont_packagename);
                sb.append(_cont_classname);
                sb.append(")null");
            }
        }
        sb.append(", p, ignoreIfSaveDBFlag);"); // 最後に、フラグを追加
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Display-text mode keeps the method name whole and never passes a parent key.
     */
    private void gGetStyleItemMethod_classname4dtext(StringBuilder sb, String basetab, Modelitem mitem, String style, String methodname) {
        gGetStyleItemMethod_classname(sb, basetab, mitem, style, methodname, true, null);
    }

    /**
     * Plain column style with no parent key.
     */
    private void gGetStyleItemMethod_classname(StringBuilder sb, String basetab, Modelitem mitem, String style, String methodname) {
        gGetStyleItemMethod_classname(sb, basetab, mitem, style, methodname, false, null);
    }

    /**
     * Column style taken from a parent model's screen; the key adds the _in_ suffix to the calc
     * method name.
     */
    private void gGetStyleItemMethod_classname(StringBuilder sb, String basetab, Modelitem mitem, String style, String methodname, ForeignKey fkey) {
        gGetStyleItemMethod_classname(sb, basetab, mitem, style, methodname, false, fkey);
    }

    /**
     * Length of the getStyle_ prefix, 9, used to locate the action part of a column method name.
     */
    private static final int PRE_METHOD_LENGTH = "getStyle_".length();

    /**
     * スタイル定義の刻み込み（条件用）
     * @param sb
     * @param basetab
     * @param mitem
     * @param style
     * @param methodname
     * @param isDisplayTextMode カラム（modelitem）以外の項目名称部分（値）に対するメソッド名か？
     * @param fkey
     */
    private void gGetStyleItemMethod_classname(StringBuilder sb, String basetab, Modelitem mitem, String style,
            String methodname, boolean isDisplayTextMode, ForeignKey fkey) {
        // A blank style is logged as an error and nothing is written.
        if (StringUtils.isBlank(style)) {
            logger.error("Error!, mitem=" + mitem.getName() + ",methodname=" + methodname + ",isDisplayTextMode=" + isDisplayTextMode);
            return;
        }

        // Returns before any output when there is no item, so such calls write nothing and
        // register no calc code.
        if (mitem == null) {
            return;
        }
        // Outer whitespace is trimmed; a style that isUseExpression rejects and that neither
        // starts nor ends with a quote is wrapped in quotes, so red becomes "red", while a value
        // quoted on one side only is left as it is.
        style = StringUtil.removePreAndPostWhitespaceWithoutInside(style);
        // 命令も "" もついていない場合、文字列を意味する "" をつける
        if (!JavaSourceGenerator.isUseExpression(style)) {
            if (!style.startsWith("\"") && !style.endsWith("\"")) {
                style = "\"" + style + "\"";
            }
        }

        String varname = "_style";

        // 子供のものには引き数をつける
        boolean outputWrapperMethod = false;
        String replace_str = null;
        Modelitem sitem_container = null;

        // condition 用のメソッド以外で、子の項目の場合はラッパーメソッドを出力する
        if (mitem != null && AppSchemaUtil.hasChildPart(mitem.getName()) && !methodname.startsWith("getStyle_condition_")) {
            // このメソッドで見つけた対象の項目と同じ階層のcontainer項目を探して自動補完
            sitem_container = AppSchemaUtil.getContainerItem(mitem, smodel);
            // When a container item is found, the opening half of a wrapper is written now:
            // signature, lookup of the row index saved in a request attribute, and selection of
            // that row from the container array; the closing half is written after the calc code
            // is registered.
            if (sitem_container != null) {
                String _cont_packagename = AppSchemaUtil.getPackagename(smodel, project);
                String _cont_classname = AppSchemaUtil.getModelitemClassname(sitem_container);
                String _cont_id = sitem_container.getName();
                
                Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
                // Falls back to the schema model id plus _p when no presentation model exists;
                // this name is part of the request attribute key.
                String pmodelname = (pmodel != null) ? pmodel.getId() : (smodel.getId() + "_p");

                sb.append(basetab);
                sb.append("public String " + methodname + "(");
                sb.append(_classname);
                sb.append(" ");
                sb.append(_id);
                sb.append(", ");
                sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
                sb.append(CR);
                // 子供の処理：request 属性に保存されている index を取得する
                
                sb.append(basetab + "    ");
                sb.append("Integer _index = ");
                sb.append("(Integer)p.request.getAttribute(\"");
                sb.append(JFCUtils.getAttributeKey4SaveIndex("__jfc_style_", pmodelname, mitem.getName()));
                sb.append("\");");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append(_cont_packagename).append(_cont_classname).append(" ").append(_cont_id).append(" = null;");
                sb.append(CR);

                sb.append(basetab + "    ");
                // The generated code leaves the container variable null unless the index is
                // non-negative and smaller than the array length, e.g. index 2 with a
                // three-element array selects the third element.
                sb.append("if (_index != null && _index.intValue() >= 0) {");
                sb.append(CR);

                sb.append(basetab + "        ");
                sb.append(_cont_packagename).append(_cont_classname).append("[] ").append(_cont_id).append("_ary = ");
                sb.append(smodel.getId());
                sb.append(JavaSourceGenerator.getterFullMethod(_cont_id)).append(";").append(CR);
                sb.append(basetab + "        ");
                sb.append("if (").append(_cont_id).append("_ary != null && ").append(_cont_id).append("_ary.length > _index) {").append(CR);
                sb.append(basetab + "            ");
                sb.append(_cont_id).append(" = ").append(_cont_id).append("_ary[_index];").append(CR);
                sb.append(basetab + "        ");
                sb.append("}").append(CR);

                
                sb.append(basetab + "    ");
                sb.append("}").append(CR);
                outputWrapperMethod = true;
            }

            // 明細の場合は計算引数でindexが渡される
            Modelitem cid_item = AppSchemaUtil.getContainerIdItem(mitem, smodel);
            // When a container id item exists, replace_str maps CID() to a variable named __ plus
            // the container name's parent part, typed with the container's package and class, and
            // it becomes the Autocalc's replace function.
            if (cid_item != null) {
                Modelitem container_item = AppSchemaUtil.getContainerItem(mitem, smodel);
                String objname = "__" + AppSchemaUtil.getParentPart(container_item.getName());

                String _contitem_packagename = AppSchemaUtil.getPackagename(smodel, project);
                String _contitem_classname = AppSchemaUtil.getModelitemClassname(container_item);

                replace_str = "CID()=" + _contitem_packagename + _contitem_classname + " " + objname;
            }
        }

        String methodname4calc = null;
        if (!isDisplayTextMode) { // カラムメソッド
            // Column methods use the name up to and including the underscore after the action
            // part: getStyle_show_name leaves show_name after the 9-character prefix, underscore
            // at 4, so the stem is the first 14 characters, getStyle_show_.
            int ptr = methodname.substring(PRE_METHOD_LENGTH).indexOf("_");
            methodname4calc = methodname.substring(0, PRE_METHOD_LENGTH+ptr+1); // 例：getStyle_show_
        } else { // 項目メソッド
            // Display-text methods keep the full name as the stem.
            methodname4calc = methodname;
        }
        // HelperGenerator_calc 内のメソッドを利用させてもらう
        Autocalc autocalc = new Autocalc();
        // The style text is passed as an operation-type Autocalc, so HelperGenerator_calc produces
        // the code that evaluates it.
        autocalc.setContent(style);
        autocalc.setType("operation");
        if (replace_str != null) {
            autocalc.setReplacefunction(replace_str);
        }
        Set<String> lpModelAttrNameSet = new HashSet<String>();

        // The calc generator works on smodel for list models and on _model otherwise, with the
        // stem computed above.
        HelperGenerator_calc hcalc = new HelperGenerator_calc(project, (isListModel ? smodel : _model), null, methodname4calc);

        Modelitem c_sitem = null;
        if (mitem != null) {
            try {
                // The item is copied through a rebuilt document or, failing that, by clone, so
                // setting type String and transient below leaves the schema's own item unchanged.
                c_sitem = new Modelitem(mitem.makeDocument());
            } catch (ParserConfigurationException e) {
                c_sitem = (Modelitem)mitem.clone();
            }
        }
        c_sitem.setType("String");
        c_sitem.setTransient(true);

        // calcメソッドを作成
        String code = hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet);
        // Calls to __calc_ methods in the generated code are turned into direct getter calls on
        // the model variable.
        code = this.replaceCalcMethod2ModelAccess(code);

        // 親モデルのスタイルの場合は、メソッド名の後ろに _in_ + 親モデルID を付ける
        if (fkey != null) {
            // The first getStyle_ and the first opening parenthesis in the code bound the name,
            // and _in_ plus the parent id is inserted just before that parenthesis.
            int ptr1 = code.indexOf("getStyle_");
            int ptr2 = code.indexOf("(");
            String beforePart = code.substring(0, ptr1);
            String afterPart = code.substring(ptr2, code.length());
            String methodPart = code.substring(ptr1, ptr2);
            code = beforePart + methodPart + "_in_" + fkey.getIdref() + afterPart;
        }

        // displaytext 時の特別処理（メソッド名から項目名部分を取り除く）
        if (isDisplayTextMode) {
            String method_declare_part = (mitem != null) ? StringUtil.replace(mitem.getName(), "/", "$") : "";
            // Keeps the code through the method name, then resumes at the first parenthesis found
            // after the name start plus the item-name length, dropping the text between; nothing
            // changes when the name is not found after position 0 or no parenthesis follows.
            int p1 = code.indexOf(methodname4calc);
            if (p1 > 0) {
                String s1 = code.substring(0, p1+methodname4calc.length());
                String s2 = code.substring(p1+method_declare_part.length());
                int p2 = s2.indexOf("(");
                if (p2 > 0) {
                    String s3 = s2.substring(p2);
                    code = s1 + s3;
                }
            }
        }

        // funcname is the call text the wrapper emits: method name, model variable, container
        // variable for child items, then p and the flag.
        StringBuilder funcname = new StringBuilder();
        funcname.append(methodname).append("(").append((isListModel ? smodel.getId() : _model.getId()));
        if (sitem_container != null) {
            funcname.append(", ").append(sitem_container.getName());
        }
        funcname.append(", p, ignoreIfSaveDBFlag)"); // 最後に、フラグを追加

        //  same name method が存在するか？
        String _funcname_str = funcname.toString();
        // Only the name before the parenthesis is checked, so the shared MethodDef4Calc records
        // each name once per model id across all generators.
        _funcname_str = _funcname_str.substring(0, _funcname_str.indexOf("("));

        if (!methodDef.isContainsMethodName(_funcname_str)) {
            methodDef.addMethodName(_funcname_str);
            methodDef.addMethodCode(code); // 自分自身
    
            // list画面の場合は list 用のメソッドを定義
            if (isListModel && sitem_container != null) {
                // List models with a container also register a second copy of the code in which
                // the container class's package is switched from smodel's to the list model's.
                Model lmodel = AppSchemaUtil.getModel(project, smodel.getId(), "list");
    
                String sitem_container_classname = AppSchemaUtil.getModelitemClassname(sitem_container);
                String _src = AppSchemaUtil.getPackagename(smodel, project) + sitem_container_classname + " ";
                String _dst = AppSchemaUtil.getPackagename(lmodel, project) + sitem_container_classname + " ";
                String code4list = StringUtil.replace(code, _src, _dst);
    
                methodDef.addMethodCode(code4list); // list用も自分自身
            }
        }

        // 子供の場合は、メソッド呼び出し
        if (outputWrapperMethod) {
            // Closes the wrapper opened earlier: the generated method calls funcname, returns an
            // empty string if that call throws, and otherwise returns its result.
            sb.append(basetab + "    ");
            sb.append("String ").append(varname).append(" = null;");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("try {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append(varname).append(" = ");
            sb.append(funcname.toString());
            sb.append(";");
            sb.append(CR);
            sb.append(basetab + "    ");

            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append(varname).append(" = ").append("\"\";");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("return ").append(varname).append(";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * calcメソッド呼び出し（__calc_xxx(...)）を、モデルの getter 呼び出しに置き換える
     * @param code
     * @return
     */
    protected String replaceCalcMethod2ModelAccess(String code) {
        // Each pass handles one __calc_ call: the text after __calc_ becomes the item, the text
        // between ( and the first comma becomes the model variable, and the call up to the first
        // closing parenthesis after that comma is replaced by the model plus
        // getterFullMethod(item).
        int ptr = code.indexOf("__calc_");
        StringBuilder sb = null;

        while (ptr >= 0) {
            if (sb == null) {
                sb = new StringBuilder();
            }

            String before = code.substring(0, ptr);
            String after = code.substring(ptr);
            int ptr2 = after.indexOf("(");
            String methodname = after.substring(0, ptr2);
            String modelitem = methodname.substring("__calc_".length());

            int ptr3 = after.substring(ptr2).indexOf(",");
            String modelId = after.substring(ptr2+1, ptr2+1+ptr3-1);
            
            // 複数カラムのケースである
            int ptr4 = modelitem.indexOf("$");
            // An item name with $ after its first character names a child column:
            // __calc_lines$amount(order, p) yields model __lines and item amount.
            if (ptr4 > 0) {
                modelId = "__" + modelitem.substring(0, ptr4);
                modelitem = modelitem.substring(ptr4+1);
            }

            int ptr5 = after.substring(ptr2+1+ptr3).indexOf(")");
            String rest = after.substring(ptr2+1+ptr3+ptr5+1);

            // 直前に getBean によるキャスト部分がある場合は、それを取り除く
            int ptr0 = before.lastIndexOf("((");
            // If the text before the call has (( after position 0 and p.appctx.getBean( follows
            // it, everything from that (( on is left out of the output.
            if (ptr0 > 0) {
                boolean removeGetBeanCode = false;
                String tmp = before.substring(ptr0);
                if (tmp.indexOf("p.appctx.getBean(") > 0) {
                    removeGetBeanCode = true;
                }
                if (removeGetBeanCode) {
                    String b_before = before.substring(0, ptr0);
                    sb.append(b_before);
                } else {
                    sb.append(before);
                }
            } else {
                sb.append(before);
            }
            sb.append(modelId).append(JavaSourceGenerator.getterFullMethod(modelitem));

            // The next search runs on the remainder, and code is replaced with it so the indices
            // in the next pass refer to that remainder.
            ptr = rest.indexOf("__calc");
            if (ptr < 0) {
                sb.append(rest);
                break;
            } else {
                code = rest;
            }
        }

        // Code without any __calc_ call is returned unchanged.
        return sb != null ? sb.toString() : code;
    }

    /**
     * Drops all shared MethodDef4Calc instances, so generators created afterwards start with no
     * registered method names.
     */
    public static void reset() {
        _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();
    }

}
