/*
 * Generates Java source text for the total-view helper: each method appends statements that, when
 * the generated code runs, copy fields of result rows into display items and count or merge the
 * entries of the view's major items. preprocess must run first. It stores the showList actions
 * that have a total view in __actions, which getDisplayitem walks. It also fills
 * majorProcessWithoutBasicTypeSet, which gHelperMethod_setItem_withSize and setAllContent check to
 * switch to the label-map or counting code. View lookups all go through getProperView, and labels
 * come from display items found by getDisplayitem, falling back to the model item's label and then
 * its name.
 */
package jp.dravovio.jfc.gen;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Maxlength;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.TranslateJpEra;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ヘルパー処理の、トータル処理表示層_トータル表示モデルの処理結果をセットする処理クラス生成
 */
public class HelperTotalPGenerator_t2tp extends HelperListPGenerator_l2lp {

    protected Logger logger = LogManager.getLogger(HelperTotalPGenerator_t2tp.class.getName());

    //メジャー項目となるトータル処理対象外項目（数値以外の項目）
    private Set<Modelitem> majorProcessWithoutBasicTypeSet = null;

    /**
     * Resource bundle "x2aj" shared by all instances; gHelperMethod_setMasterrefItem reads the
     * no-selection label from it while generating and writes that text into the emitted code as a
     * string literal.
     */
    private static ResourceManager x2aj_rman = ResourceManager.getInstance("x2aj");

    //トータル一覧形式のアクション
    private Set<Action> __actions;

    /**
     * コンストラクタ
     *
     * @param project AppSchema風な入力情報の全体
     * @param model 対象のモデル
     */
    public HelperTotalPGenerator_t2tp(Project project, Model model) {
        super(project, model);

        // The set is created once here and preprocess only ever adds to it. A Modelitem's
        // membership later sends gHelperMethod_setItem_withSize to
        // gHelperMethod_setItem_MultiplePattern and makes setAllContent emit counting code instead
        // of a plain copy.
        majorProcessWithoutBasicTypeSet = new HashSet<>();
    }

    //========== 各種設定メソッド
    /**
     * 本クラスで制御対象となるヘルパーのタイプを返す.<BR>
     * 
     * @return タイプ名
     */
    @Override
    public String getType() {
        // Same literal that preprocess and isMajorItemCheck compare with an action's view
        // attribute when they look for total-view showList actions.
        return "total";
    }
    /**
     * ヘルパーのフレームとなるメソッド名を返す.<BR>
     * 
     * @return フレームのメソッド名
     */
    @Override
    public String getMethodname() {
        // t2tp is also the first argument of every helper resource key built by the date-time and
        // basic-type setters of this class.
        return "t2tp";
    }

    /**
     * 各集合モデルにおいて指定関連IDの関係を無視するか判定する.<BR>
     * 
     * @return 無視する場合には<CODE>true</CODE>
     */
    @Override
    protected boolean ignoreRefRelation() {
        // Returning true makes the inherited collective-model handling disregard the specified
        // relation ID for every model this generator processes.
        return true;
    }

    /**
     * 指定モデルアイテムに対する実タイプを取得する.<BR>
     * 単一モデルでdeclareRefの場合には子側の方を返す
     * 
     * @param smodel モデル
     * @param mitem アイテム
     * @return タイプ文字列
     */
    private String getModelitemType(Model smodel, Modelitem mitem) {
        // typeが参照系だった場合、関連先のモデルアイテムを取得する
        Modelitem mitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), AppSchemaUtil.getModelitem(mitem.getName(), smodel));
        // Only mitem's name is used: the item is looked up again inside smodel and that copy is
        // resolved, so a reference-type item reports the type handed back by
        // getRelatedModelitemInCaseofTypeRef instead of its own declared type.
        return mitem2.getType();
    }

    //ヘルパーメソッド：preprocess
    //対象項目に対する処理（前処理）
    /**
     * 対象項目に対する処理（前処理）
     * 
     * @param packagename パッケージ名
     * @param targetItem 対象項目リスト
     * @param basetab インデント文字列
     * @param sb ソースを蓄積するバッファ
     */
    @Override
    protected void preprocess(String packagename,
                            List<Modelitem> targetItem, String basetab, StringBuilder sb) {
        // Incremented once per matching major view item whose resolved type is storeref, per
        // action, so one model item can raise it more than once while the set holds that item only
        // once.
        int storerefCounter = 0;

        Model smodel = AppSchemaUtil.getStoreModel(model);
        // Actions are fetched once for the store model of the current model and the same array is
        // rescanned for every target item.
        Action[] _actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());

        //==================================================================================
        // トータル一覧画面に対応するメジャー項目を調査する
        __actions = new HashSet<>();

        //対象項目リストを巡回する
        for (Modelitem mitem : targetItem) {

            //step1: 対象項目のタイプを取得する
            String item_type = getModelitemType(smodel, mitem);

            // Every target item is tested against every action. Only showList actions whose view
            // attribute is total are kept, and each is added to __actions even when no view item
            // matches, so getDisplayitem sees all of them; an empty targetItem leaves __actions
            // empty.
            for (int j=0; j<_actions.length; j++) {
                //一覧形式のアクション
                if ("showList".equals(_actions[j].getType())) {

                    if (!("total".equals(_actions[j].getView()))) {
                        //指定アクションは「トータル」一覧ではない
                        continue;
                    }

                    __actions.add(_actions[j]);

                    // When getProperView finds no View for the model's list dataitem, the action
                    // is skipped for this item but stays in __actions.
                    View view = getProperView(model, _actions[j]);
                    if (view == null) {
                        continue;
                    }

                    Item[] items = view.getItem();

                    for (int i=0; i<items.length; i++) {
                        // A view item marks a major field by carrying the name major and the model
                        // item's name as its content; for example an Item named major whose
                        // content is region matches the model item named region.
                        if ("major".equals(items[i].getName()) &&
                            mitem.getName().equals(items[i].getContent())) {
                            //トータル表示すべき項目である
                            if ("masterref".equals(item_type)) {
                                //masterrefは対象外とする
                                continue;
                            }

                            // masterref items were skipped just above, so any type that
                            // isBasicType rejects enters the set here, while basic types are left
                            // to the ordinary per-type setters.
                            if (!JavaSourceGenerator.isBasicType(item_type)) {
                                //数値ではない項目
                                majorProcessWithoutBasicTypeSet.add(mitem);
                            }

                            // storerefの場合のみカウントする
                            if ("storeref".equals(item_type)) {
                                storerefCounter++;
                            }
                        }
                    }

                }//end of if ("showList".equals(_actions[j].getType()))...
            }//end of for (int j=0; j<_actions.length; j++)...

        }//end of for (Modelitem mitem : targetItem)...


        //==================================================================================
        //元項目リストに対して１つでもトータル処理対象外項目（数値以外の項目）があるか否か
        if (majorProcessWithoutBasicTypeSet.size() == 0) {
            //トータル処理対象外項目（数値以外の項目）なしなので何もせずに戻る
            return;
        }


        //storeref の項目数と比較し、不一致の場合に処理を行う
        if (majorProcessWithoutBasicTypeSet.size() != storerefCounter) {

            //==================================================================================
            //コーディング
            //順次走査の処理で各カテゴリをキーとしたSet生成処理の追加
            //メイン処理の頭に追加する

            sb.append(CR);

            // Code is emitted only when the set is non-empty and its size differs from
            // storerefCounter; e.g. two members with one storeref match emit code, while a single
            // member that matched once as storeref emits nothing. This first pass declares one
            // label set per member.
            for (Modelitem mitem : majorProcessWithoutBasicTypeSet) {
                // A member is skipped only when both its declared type and its resolved type are
                // storeref; a storeref item that resolves to another type still gets a set.
                if ("storeref".equals(mitem.getType())) {
                    //多対多項目はアサインされない
                    String item_type = getModelitemType(smodel, mitem);
                    if (item_type.equals("storeref")) { continue; }
                }

                //項目名（モデルによる接頭辞を除く）
                String varname = AppSchemaUtil.getChildPart(mitem.getName());

                //カテゴリをキーとした処理結果保持セット宣言
                sb.append(basetab);
                // A TreeSet keeps the collected labels unique and in string order. Its name is an
                // underscore, the item name without its model prefix, and LabelSet, which is the
                // name gHelperMethod_setItem_MultiplePattern's emitted code reads back.
                sb.append("Set<String> ");
                sb.append("_" + varname + "LabelSet");
                sb.append(" = ");
                sb.append("new TreeSet<String>();");
                sb.append(CR);
            }
            sb.append(CR);


            //==================================================================================
            //コーディング
            //処理結果のリストから順次項目ごとに取り出してカテゴリと項目の対応Mapを作成する
            //シーケンシャルアクセスの処理を追加
            //メイン処理の頭に追加する
            sb.append(basetab);
            // The emitted loop walks every row of litems with index a, the same index name that
            // setAllContent's non-array code uses in its litems[a] reads.
            sb.append("for (int a=0; a<");
            sb.append("litems");
            sb.append(".length; a++) {");
            sb.append(CR);
            sb.append(basetab + "    ");

            //一処理分の結果格納用
            sb.append(packagename);
            // A fresh item object is declared for each row; packagename is concatenated directly
            // in front of Item, so it must supply any separating dot itself.
            sb.append("Item");
            sb.append(" item = ");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("new ");
            sb.append(packagename);
            sb.append("Item();");
            sb.append(CR);


            //対象項目の一覧を順次巡回し該当処理を行う
            for (Modelitem mitem : majorProcessWithoutBasicTypeSet) {
                // Uses the same storeref skip as the declaration pass, so every emitted add
                // targets a set that was actually declared above.
                if ("storeref".equals(mitem.getType())) {
                    //多対多項目はアサインされない
                    String item_type = getModelitemType(smodel, mitem);
                    if (item_type.equals("storeref")) { continue; }
                }

                //項目名（モデルによる接頭辞を除く）
                String mname = AppSchemaUtil.getChildPart(mitem.getName());

                //多重項目で渡されるので、後のループ処理での取得準備を行う
                String varname = mname + "s_str";
                // Each row's value for a member is read as a String array into a variable ending
                // in s_str; the emitted null and length checks let rows without values pass
                // without touching the set.
                sb.append(basetab + "    ");
                sb.append("String[] ");
                sb.append(varname);
                sb.append(" = ");
                sb.append("litems[a]");
                sb.append(JavaSourceGenerator.getterFullMethod(mname));  //項目getter
                sb.append(";");
                sb.append(CR);

                // カテゴリ→項目対応Mapを作成する
                sb.append(basetab + "    ");
                sb.append("if (");
                sb.append(varname);
                sb.append(" != null && ");
                sb.append(varname);
                sb.append(".length > 0) {");
                sb.append(CR);


                sb.append(basetab + "        ");
                sb.append("for (int b=0; b<");
                sb.append(varname);
                sb.append(".length; b++) {");
                sb.append(CR);

                //ラベル取得（切り出し）
                sb.append(basetab + "            ");
                sb.append("String _label = ");
                // StringUtil.partString with index 1 and the ___SEP___ separator takes the label
                // part of each entry, while gHelperMethod_setItem_MultiplePattern reads index 0 of
                // the same entries as their content.
                sb.append("StringUtil.partString");
                sb.append("(");
                sb.append(varname);
                sb.append("[b]");
                sb.append(", 1, \"___SEP___\");");
                sb.append(CR);

                // カテゴリのSetに蓄積する
                sb.append(basetab + "            ");
                // Adding to the set drops duplicates across rows, so after the loop each set holds
                // the union of labels seen in all rows.
                sb.append("_" + mname + "LabelSet");  //１行目のSet生成宣言とセットとする
                sb.append(".add(_label);");
                sb.append(CR);

                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append("}");
                sb.append(CR);

            }//end of for (Modelitem mitem : majorProcessWithoutBasicTypeSet)...

            //ループ処理を閉じる
            sb.append(basetab);
            // Closes the single row loop after the blocks of all members, so every label set is
            // filled in one pass over litems before the code that follows runs.
            sb.append("}");
            sb.append(CR);

            sb.append(CR);

        }//end of if (majorProcessWithoutBasicTypeSet.size() != storerefCounter)...

    }

    //========== ヘルパーメソッド
    /**
     * ヘルパーのメソッドをカスタマイズ<BR>
     * 単一項目において日付時刻型のデータを変換する単ヒット処理（検索モデル向け）<BR>
     * ※所属モデルが親モデルであることとする
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param item これから対象とする項目
     * @param smodel 一覧検索結果モデル、ただし子モデルが含まれることもあるので注意
     * @param basetab インデント文字列
     * @param nestlevel モデルの階層レベル
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @return 生成されたソース
     */
    @Override
    protected String gHelperMethod_setItem_DateTime(String id, String rid, Modelitem item, Model smodel,
                                                      String basetab, int nestlevel, boolean isHiddenFlag) {

        //変数名取得
        //対象項目に「.」が含まれることから変数名を修正する
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

        //クラス名取得
        String classname = AppSchemaUtil.getModelitemClassname(item);

        //modelitemから取得しつつ、labelはdisplayitemよりオーバーライドする
        Modelitem titem = AppSchemaUtil.getModelitem(item.getName(), model);

        // getDisplayitem searches the total actions collected by preprocess for smodel. The label
        // is taken first from the display item's label name, then from the valid part of the model
        // item's label, and finally from the raw item name.
        Displayitem ditem = getDisplayitem(smodel.getId(), titem.getName());
        String label = (ditem != null) ? ditem.getLabelname() : null;

        // ラベル情報の取得
        if (StringUtils.isBlank(label)) {
            label = JavaSourceGenerator.getValidLabelPart(titem.getLabel());
        }
        // The item name is used only when both earlier sources give null or empty, e.g. there is
        // no display item and the model label yields no valid part.
        if (label == null || label.length() == 0) {
            // ラベルが未定義と判断できる場合には「項目ID」を割り当てる
            label = item.getName();
        }

        StringBuilder sb = new StringBuilder();

        // isMultiple matters only in the Japanese-era branch, where it appends [0] so the first
        // element of the getter's result is formatted.
        boolean isMultiple = item.getMultiple();

        //format要素を取得する
        IModelitemChoice[] imic = item.getContent();
        String formatstr = null;
        // Only the first Format element of the item's content is used; without one, formatstr
        // stays null and the SimpleDateFormat branch is taken because isWareki is checked only for
        // non-null patterns.
        if (imic != null) {
            for (int i=0; i<imic.length; i++) {
                if (imic[i] instanceof Format) {
                    Format format = (Format)imic[i];
                    formatstr = format.getContent();
                    break;
                }
            }
        }

        //結果セットから項目を取得
        //nullでなければ
        sb.append(basetab + "        ");
        // The whole emitted block sits behind a null check on the row's getter, so a null date
        // leaves the item's field untouched.
        sb.append("if (" + rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
        sb.append(" != null) {");
        sb.append(CR);

            sb.append(basetab + "            ");
            sb.append(classname);
            sb.append(" ");
            sb.append(varname);
            sb.append(" = new ");
            sb.append(classname);
            sb.append("();");
            sb.append(CR);

            //初期日付でない場合のみ内容をセットする
            sb.append(basetab + "            ");
            // When DateTimeUtil.isFirstDate is true for the value, the emitted object is still
            // created, labelled and set on item, but setContent is skipped.
            sb.append("if (!DateTimeUtil.isFirstDate(");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
            sb.append(")) {").append(CR);

                sb.append(basetab + "                ");
                sb.append(varname);
                sb.append(".setContent(");
                // Japanese-era formats are converted at runtime by TranslateJpEra. Other formats
                // use a SimpleDateFormat of the item's format in the user's locale.
                if (formatstr != null && AppSchemaUtil.isWareki(formatstr)) {
                    // Formatting the current date here only tries the pattern while generating; an
                    // exception is logged with the pattern and swallowed, and the era conversion
                    // code is emitted either way.
                    try {
                        TranslateJpEra.getInstance().g2j_format(new Date(), formatstr);
                    }
                    catch (Exception e) {
                        logger.error("Invalid format, " + formatstr);
                    }

                    sb.append("TranslateJpEra.getInstance().g2j_format(");
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter

                    if (isMultiple) {
                        sb.append("[0]");
                    }
                    sb.append(",");
                    sb.append(CR);
                    sb.append(basetab + "                    ");
                    sb.append("\"");
                    // The pattern goes through StringUtil.convertJavaString before it is written
                    // between the emitted quotes.
                    sb.append(StringUtil.convertJavaString(formatstr));
                    sb.append("\"));");
                    }
                else {
                    // Other patterns construct a new SimpleDateFormat for each value, with the
                    // locale from JFCUtils.createLocale applied to p.locale, so the emitted code
                    // refers to a variable p.
                    sb.append("new SimpleDateFormat(\"" + StringUtil.convertJavaString(formatstr) + "\", JFCUtils.createLocale(p.locale))");
                    sb.append(".format(");
                    sb.append(CR);
                    sb.append(basetab + "                    ");
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
                    sb.append("));");
                }
                sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}").append(CR);

            //リソースアクセス実装
            String rkey = JFCAppResourceGenerator.createHelperResourceKey("t2tp", AppSchemaUtil.getStoreModel(model).getId(), item.getName(), label);
            // The label is registered under a key made from t2tp, the store model id, the item
            // name and the label; the emitted setLabel looks the key up with JFCUtils.getRValue
            // for p.locale at runtime.
            JFCAppResourceGenerator.put(rkey, label);

            sb.append(basetab + "            ");
            sb.append(varname);
            sb.append(".setLabel(");
            sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
            sb.append(");");
            sb.append(CR);

            sb.append(basetab + "            ");
            // The finished object is stored on the per-row item through the setter derived from
            // varname, the same name that produced the getter.
            sb.append("item.");                         //モデルのアイテムにセットする
            sb.append(JavaSourceGenerator.setterMethod(varname));       //項目setter
            sb.append("(");
            sb.append(varname);
            sb.append(");");
            sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ヘルパーのメソッドをカスタマイズ<BR>
     * 基本型の単一項目のパターンを処理する.<BR>
     * ※子モデルの項目もここに来るので注意
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param item これから対象とする項目
     * @param smodel 一覧検索結果モデル、ただし子モデルが含まれることもあるので注意
     * @param basetab インデント文字列
     * @param nestlevel モデルの階層レベル
     * @param type 値型
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @return 生成されたソース
     */
    @Override
    protected String gHelperMethod_setItem_Basictype_single(String id, String rid,
                            Modelitem item, Model smodel, String basetab, int nestlevel, String type, boolean isHiddenFlag) {

        //変数名取得
        //対象項目に「.」が含まれることから変数名を修正する
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

        //クラス名取得
        String classname = AppSchemaUtil.getModelitemClassname(item);

        //modelitemから取得しつつ、labelはdisplayitemよりオーバーライドする
        Modelitem titem = AppSchemaUtil.getModelitem(item.getName(), model);

        // Same label chain as the date-time setter: display item label name, then the valid part
        // of the model label, then the item name.
        Displayitem ditem = getDisplayitem(smodel.getId(), titem.getName());
        String label = (ditem != null) ? ditem.getLabelname() : null;

        // ラベル情報の取得
        if (StringUtils.isBlank(label)) {
            label = JavaSourceGenerator.getValidLabelPart(titem.getLabel());
        }
        if (label == null || label.length() == 0) {
            // ラベルが未定義と判断できる場合には「項目ID」を割り当てる
            label = item.getName();
        }

        StringBuilder sb = new StringBuilder();

        // A primary key of smodel counts as required even when must is false. Required fields get
        // a bare block instead of the presence check, so their value is always copied.
        boolean isMust = item.getMust();
        // ただし主キーは必須扱いとする
        if (!isMust && AppSchemaUtil.isPrimaryKey(smodel, item.getName())) {
            isMust = true;
        }

        //必須「must」ではない、かつ主キーでない項目は、hasで値の有無をチェックする
        if (!isMust) {
            sb.append(basetab + "        ");
            sb.append("if (" + rid);
            // For optional fields the presence test from checkFullMethod follows rid, so the value
            // is copied only when the row reports one.
            sb.append(JavaSourceGenerator.checkFullMethod(varname));        //項目チェック
            sb.append(") {");
            sb.append(CR);
        }
        else {
            //必須項目の場合は、必ず実行されるようにする
            sb.append(basetab + "        ");
            sb.append("{");
            sb.append(CR);
        }

            sb.append(basetab + "            ");
                sb.append(classname);
                sb.append(" ");
                sb.append(varname);
                sb.append(" = new ");
                sb.append(classname);
                sb.append("();");
                sb.append(CR);
            sb.append(basetab + "            "); //追加項目
                sb.append(varname);
                sb.append(".setContent(");
                    //整数型はlongを引数に取るメソッドで変換する
                    //float、doubleはdoubleを引数に取るメソッドで変換する
                    String extype = type;
                    // One conversion method per family: byte, short, char, int and long all use
                    // the long variant, float and double the double variant, and any other type
                    // name passes through unchanged; e.g. short leads to getB2wc_method("long").
                    if ("byte".equals(type) || "short".equals(type) ||
                        "char".equals(type) || "int".equals(type) ||
                        "long".equals(type)) {
                        extype = "long";
                    }
                    else if ("float".equals(type) || "double".equals(type)) {
                        extype = "double";    //変換時はDoubleライクに
                    }
                    sb.append(JavaSourceGenerator.getB2wc_method(extype));
                    sb.append("(");
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
                    //基本型なのでnullチェックせずに直接代入する
                    sb.append("));");
                    sb.append(CR);

            //リソースアクセス実装
            String rkey = JFCAppResourceGenerator.createHelperResourceKey("t2tp", AppSchemaUtil.getStoreModel(model).getId(), item.getName(), label);
            // The label is stored with the resource generator while generating, and the emitted
            // setLabel reads it back through JFCUtils.getRValue with p.locale.
            JFCAppResourceGenerator.put(rkey, label);
                sb.append(basetab + "            ");
                sb.append(varname);
                sb.append(".setLabel(");
                sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
                sb.append(");");
                sb.append(CR);

            sb.append(basetab + "            ");
            sb.append("item.");                         //モデルのアイテムにセットする
            sb.append(JavaSourceGenerator.setterMethod(varname));       //項目setter
            sb.append("(");
            sb.append(varname);
            sb.append(");");
            sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ヘルパーのメソッドをカスタマイズ<BR>
     * 多重項目のパターンはトータル処理では扱えないため、エラーを出力する.<BR>
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param type 値型
     * @param item これから対象とする項目
     * @param smodel 一覧検索結果モデル、ただし子モデルが含まれることもあるので注意
     * @param basetab インデント文字列
     * @param nestlevel モデルの階層レベル
     * @param maxlength 付加的な情報を保持する「maxlength」要素
     * @return 生成されたソース（常に空文字列）
     */
    @Override
    protected String gHelperMethod_setItem_multi(String id, String rid, String type,
                                                 Modelitem item, Model smodel,
                                                 String basetab, int nestlevel, Maxlength maxlength) {

        // Multi-valued items cannot be shown in a total view: the model id and item name fill the
        // helper.illegal.t2tp.multi message, and the empty return means no statements are emitted
        // for the item while generation goes on.
        Object[] o = {id, item.getName()};
        logger.error(rman.getValue("helper.illegal.t2tp.multi", o));
        return "";
    }

    /**
     * ヘルパーのメソッドをカスタマイズ<BR>
     * 文字型の単一項目のパターンを処理する.<BR>
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param item これから対象とする項目
     * @param smodel 一覧検索結果モデル、ただし子モデルが含まれることもあるので注意
     * @param basetab インデント文字列
     * @param nestlevel モデルの階層レベル
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @return 生成されたソース
     */
    @Override
    protected String gHelperMethod_setItem_String_single(String id, String rid,
                                                      Modelitem item, Model smodel,
                                                      String basetab, int nestlevel, boolean isHiddenFlag) {

        // Single string items reuse the sized path with a null maxlength, so no truncation is
        // emitted; members of the major set still divert to the label-map pattern there.
        return gHelperMethod_setItem_withSize(id, rid, item, smodel, basetab, nestlevel, null, isHiddenFlag);
    }

    /**
     * ヘルパーのメソッドをカスタマイズ<BR>
     * 文字型項目が多重項目のパターンを処理する.<BR>
     * ※フォーマットの設定を見ることはないため、単一項目でもここにやってくる
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param item これから対象とする項目
     * @param smodel 一覧検索結果モデル、ただし子モデルが含まれることもあるので注意
     * @param basetab インデント文字列
     * @param nestlevel モデルの階層レベル
     * @param maxlength 付加的な情報を保持する「maxlength」要素
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @return 生成されたソース
     */
    @Override
    protected String gHelperMethod_setItem_withSize(String id, String rid,
                                                      Modelitem item, Model smodel,
                                                      String basetab, int nestlevel, Maxlength maxlength, boolean isHiddenFlag) {


        //メジャー項目のトータル処理対象は、別の処理で扱う
        if (majorProcessWithoutBasicTypeSet.contains(item)) {
            // Membership is decided by preprocess on this instance, so this check relies on
            // preprocess having run; members skip everything below, including the maxlength
            // handling.
            return gHelperMethod_setItem_MultiplePattern(id, rid, item, smodel,
                                  basetab, nestlevel, maxlength, isHiddenFlag);
        }

        //変数名取得
        //対象項目に「.」が含まれることから変数名を修正する
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

        //クラス名取得
        String classname = AppSchemaUtil.getModelitemClassname(item);

        //modelitemから取得しつつ、labelはdisplayitemよりオーバーライドする
        Modelitem titem = AppSchemaUtil.getModelitem(item.getName(), model);

        Displayitem ditem = getDisplayitem(smodel.getId(), titem.getName());
        String label = (ditem != null) ? ditem.getLabelname() : null;

        // ラベル情報の取得
        if (StringUtils.isBlank(label)) {
            label = JavaSourceGenerator.getValidLabelPart(titem.getLabel());
        }
        if (label == null || label.length() == 0) {
            // ラベルが未定義と判断できる場合には「項目ID」を割り当てる
            label = item.getName();
        }

        //リッチテキストエリアである場合は、HTMLのタグを除去する
        boolean isRichTextarea = AppSchemaUtil.detectRichTextArea(item, model, project);

        StringBuilder sb = new StringBuilder();

        //最大文字数を取得する
        int length = -1;

        // スキーマ側のmaxlength設定時のみ設定してあげる
        String mtab = "";
        if (maxlength != null) {

            // A maxlength whose content is not an integer leaves length at -1 and mtab empty, so
            // no null check or truncation is emitted; a parsed value of 0 or less also emits no
            // truncation.
            try {
                length = Integer.parseInt(maxlength.getContent());
                mtab = "    ";
            } catch (Exception e) {
                // 数値でない場合等
            }
        }
        // With a positive length the emitted code opens a null check and stores the string length
        // in _len; the following statements get four extra spaces through mtab, and the matching
        // closing brace is emitted at the end under the same length > 0 test.
        if (length > 0)  {
            //nullでなければ
            sb.append(basetab + "        ");
            sb.append("if (");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
            sb.append(" != null) {");
            sb.append(CR);

                sb.append(basetab + "            ");
                sb.append("int _len = ");
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
                sb.append(".length();");
                sb.append(CR);
        }

            sb.append(basetab + "        " + mtab);
            sb.append(classname);
            sb.append(" ");
            sb.append(varname);
            sb.append(" = new ");
            sb.append(classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + "        " + mtab); //追加項目
            sb.append(varname);
            sb.append(".setContent(");

            // 文字列型やDate型は返り値がStringなので、変換は不要
            if (isRichTextarea) {
                // REMOVEHTML wraps both the getter and the optional substring, so for a rich text
                // area the text is cut to length first and tags are stripped from the shortened
                // text.
                sb.append("REMOVEHTML(");
            }
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter

            if (length > 0) {
                sb.append(CR);
                sb.append(basetab + "            " + mtab);
                // For maxlength 20 the emitted call is substring(0, Math.min(20 ,_len)), which
                // keeps at most 20 characters and never reaches past the end of a shorter value.
                sb.append(".substring(0, Math.min(" + length + " ,");
                sb.append("_len");
                sb.append("))");
            }
            if (isRichTextarea) {
                sb.append(")");
            }
            sb.append(");");
            sb.append(CR);

            sb.append(basetab + "        " + mtab);
            sb.append(varname);
            // Unlike the date-time and basic-type setters, this path writes the label as a string
            // literal instead of going through a resource key.
            sb.append(".setLabel(\"");
            sb.append(label).append("\");");
            sb.append(CR);

            sb.append(basetab + "        " + mtab);
            sb.append("item.");                         //モデルのアイテムにセットする
            sb.append(JavaSourceGenerator.setterMethod(varname));       //項目setter
            sb.append("(");
            sb.append(varname);
            sb.append(");");
            sb.append(CR);

        if (length > 0) {
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }
        
        return sb.toString();
    }

    /**
     * 独自形式で処理結果を調整するパターンの処理メソッド
     * 固定の要素名解決式で対応する
     * ex.
     * Map<String, String> _objectMap =
     *         jp.dravovio.util.CollectionUtil.createInitializeMap(_nendoLabelSet, "0");
     * <BR>
     * for (int b=0; b<nendos_str.length; b++) {<BR>
     *     String _content = StringUtil.partString(nendos_str[b], 0, "___SEP___");<BR>
     *     String _label = StringUtil.partString(nendos_str[b], 1, "___SEP___");<BR>
     *     _objectMap.put(_label, _content);<BR>
     * }<BR>
     *<BR>
     * Period[] nendos = new Period[_objectMap.size()];<BR>
     *<BR>
     * int _count = 0;<BR>
     * for (Iterator<String> _it = _objectMap.keySet().iterator(); _it.hasNext();) {<BR>
     *     String _label = _it.next();<BR>
     *     String _content = _objectMap.get(_label);<BR>
     *<BR>
     *     nendos[_count] = new Period();<BR>
     *     nendos[_count].setContent(_content);<BR>
     *     nendos[_count].setLabel(_label);<BR>
     *<BR>
     *     _count++;<BR>
     * }<BR>
     * item.setNendo(nendos);<BR>
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param item 対象項目
     * @param smodel 一覧検索結果モデル、ただし子モデルが含まれることもあるので注意
     * @param basetab インデント文字列
     * @param nestlevel モデルの階層レベル
     * @param maxlength 付加的な情報を保持する「maxlength」要素
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @return ソースコード
     */
    private String gHelperMethod_setItem_MultiplePattern(String id, String rid,
                                                     Modelitem item,
                                                     Model smodel,
                                                     String basetab,
                                                     int nestlevel, Maxlength maxlength,
                                                     boolean isHiddenFlag) {
        // The emitted block reads the row's String array, builds a label-to-content map covering
        // the labels gathered by preprocess, and sets one object per map entry on item as an
        // array.
        StringBuilder sb = new StringBuilder();

        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

        //クラス名取得
        String classname = AppSchemaUtil.getModelitemClassname(item);

        //modelitemから取得しつつ、labelはdisplayitemよりオーバーライドする
        Modelitem titem = AppSchemaUtil.getModelitem(item.getName(), model);

        Displayitem ditem = getDisplayitem(smodel.getId(), titem.getName());
        String label = (ditem != null) ? ditem.getLabelname() : null;

        // ラベル情報の取得
        if (StringUtils.isBlank(label)) {
            label = JavaSourceGenerator.getValidLabelPart(titem.getLabel());
        }
        if (label == null || label.length() == 0) {
            // ラベルが未定義と判断できる場合には「項目ID」を割り当てる
            label = item.getName();
        }


        // A plain block scopes the local names _objectMap, _count, _content and _label, so several
        // major items can each emit this pattern into the same method without name clashes.
        sb.append(basetab + "        ");
        sb.append("{");
        sb.append(CR);


        //String[]形式で取得された値を処理する
        sb.append(basetab + "            ");
        // The getter result is declared as String[]; when it is null or empty the emitted code
        // never calls the item's setter for this field.
        sb.append("String[] ");
        sb.append(varname + "s_str");
        sb.append(" = ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));        //項目getter
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append(varname + "s_str");
        sb.append(" != null && ");
        sb.append(varname + "s_str");
        sb.append(".length > 0) {");
        sb.append(CR);

                sb.append(basetab + "                ");
                // The map comes from CollectionUtil.createInitializeMap given the LabelSet
                // declared by preprocess and the value "0"; the loop below then puts this row's
                // content under each parsed label.
                sb.append("Map<String, String> _objectMap =");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("jp.dravovio.util.CollectionUtil.createInitializeMap(");
                sb.append("_" + varname + "LabelSet");
                sb.append(", \"0\");");
                sb.append(CR);

                //オブジェクト取得（切り出し）
                sb.append(basetab + "                ");
                sb.append("for (int b=0; b<");
                sb.append(varname + "s_str");
                sb.append(".length; b++) {");
                sb.append(CR);

                //コンテンツ取得（切り出し）
                sb.append(basetab + "                    ");
                // Index 0 of each entry is taken as content and index 1 as label, both split on
                // ___SEP___; if a label appears twice in one row, the later put keeps the later
                // content.
                sb.append("String _content = ");
                sb.append("StringUtil.partString");
                sb.append("(");
                sb.append(varname + "s_str");
                sb.append("[b]");
                sb.append(", 0, \"___SEP___\");");
                sb.append(CR);

                //ラベル取得（切り出し）
                sb.append(basetab + "                    ");
                sb.append("String _label = ");
                sb.append("StringUtil.partString");
                sb.append("(");
                sb.append(varname + "s_str");
                sb.append("[b]");
                sb.append(", 1, \"___SEP___\");");
                sb.append(CR);

                //Mapに蓄積する
                sb.append(basetab + "                    ");
                sb.append("_objectMap.put(_label, _content);");
                sb.append(CR);

                sb.append(basetab + "                ");
                sb.append("}");
                sb.append(CR);

                // メジャー項目セット向け項目セット部分
                sb.append(basetab + "                ");
                sb.append(classname);
                sb.append("[] ");
                sb.append(varname + "s");
                sb.append(" = ");
                sb.append("new ");
                sb.append(classname);
                // The array is sized from the map after all puts, so each map entry gets exactly
                // one slot and _count stays within bounds.
                sb.append("[_objectMap.size()];");
                sb.append(CR);

                sb.append(basetab + "                ");
                sb.append("int _count = 0;");
                sb.append(CR);

                sb.append(basetab + "                ");
                // Entries are emitted in the map's key-set iteration order, each becoming a new
                // object whose content and label are taken from that entry.
                sb.append("for (Iterator<String> _it = ");
                sb.append("_objectMap.keySet().iterator()");
                sb.append(";_it.hasNext();");
                sb.append(") {");
                sb.append(CR);

                    sb.append(basetab + "                    ");
                    sb.append("String _label = ");
                    sb.append("_it.next();");
                    sb.append(CR);

                    sb.append(basetab + "                    ");
                    sb.append("String _content = ");
                    sb.append("_objectMap.get(_label);");
                    sb.append(CR);

                    sb.append(basetab + "                    ");
                    sb.append(varname + "s[_count]");
                    sb.append(" = ");
                    sb.append("new");
                    sb.append(" ");
                    sb.append(classname);
                    sb.append("();");
                    sb.append(CR);
                    sb.append(basetab + "                    ");
                    sb.append(varname + "s[_count].setContent(_content);");

                    sb.append(CR);
                    sb.append(basetab + "                    ");
                    sb.append(varname + "s[_count].setLabel(_label);");
                    sb.append(CR);

                    sb.append(basetab + "                    ");
                    sb.append("_count++;");
                    sb.append(CR);

                sb.append(basetab + "                ");
                sb.append("}");
                sb.append(CR);


                //最後にセット
                sb.append(basetab + "                ");
                // The array is handed to item through one setter call, only after every slot has
                // been filled.
                sb.append("item.");                         //モデルのアイテムにセットする
                sb.append(JavaSourceGenerator.setterMethod(varname));       //項目setter
                sb.append("(");
                sb.append(varname + "s");
                sb.append(");");
                sb.append(CR);


        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * マスタ参照アイテムに対するヘルパーメソッド<BR>
     * 
     * @param id ID
     * @param rid ヘルパー引数
     * @param item モデルアイテム
     * @param smodel モデル定義
     * @param basetab インデント文字列
     * @param nestlevel 深さ階層
     * @param relation 関連項目の定義
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @return 生成されたソース
     */
    @Override
    protected String gHelperMethod_setMasterrefItem(String id, String rid, Modelitem item,
                                                     Model smodel, String basetab, int nestlevel,
                                                     Relation relation, boolean isHiddenFlag) {

        //変数名取得
        //対象項目に「.」が含まれることから変数名を修正する
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

        //マスタ参照アイテムから存在チェックを踏まえてモデルを取得する
        IRNode node = relation.getIdrefAsIRNode();
        // The relation must point to a Model; otherwise no code is emitted for the item.
        if (node == null || !(node instanceof Model)) {
            return "";
        }
        Model mmodel = (Model)node;

        String roleid = null;
        String rolecontent = null;
        Model tmodel = null;    //参照元モデル
        // tmodel is the model that model references; it only supplies packagename_t, which
        // qualifies the type of code in the major case.
        node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            tmodel = (Model)node;
        }

        String packagename_t = AppSchemaUtil.getPackagename(tmodel, project);
        String packagename_tp = AppSchemaUtil.getPackagename(model, project);

        String classname_tp = AppSchemaUtil.getModelitemClassname(item);

        // id becomes the variable name that SourceGenerator.convMasterID derives from the master
        // model id; every emitted reference to the master entries uses it, starting with the null
        // guard below.
        id = SourceGenerator.convMasterID(mmodel.getId());

        //項目はメジャー項目か否か
        boolean isMajorItem = isMajorItemCheck(model, item);

        // roleid and rolecontent are still null at this point, so they always end up as id and
        // content.
        if (roleid == null || roleid.length() == 0) {
            roleid = "id";
        }
        if (rolecontent == null || rolecontent.length() == 0) {
            rolecontent = "content";
        }

        // 型はマスタモデルのroleid項目の定義より取得する
        String type = null;
        // The key type comes from the master model's item named roleid, defaults to int when none
        // exists, and a non-basic spelling of string in any letter case becomes String; e.g.
        // STRING gives String.
        IModelChoice[] relimc = mmodel.getContent();
        for (int j=0; relimc!=null&&j<relimc.length; j++) {
            if (relimc[j] instanceof Modelitem) {
                Modelitem relmitem = (Modelitem)relimc[j];
                if (roleid.equals(relmitem.getName())) {
                    type = relmitem.getType();
                    break;
                }
            }
        }
        type = (type == null) ? "int" : type;
        type = (!JavaSourceGenerator.isBasicType(type) &&   // 基本型以外である
                type.toLowerCase().equals("string"))  // 文字列型である
                ? "String" : type;

        StringBuilder sb = new StringBuilder();

        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(id);
        sb.append(" != null) {");
        sb.append(CR);


            // A major item gets an array with one slot per master entry; any other item gets a
            // single object that the lookup loop fills in.
            if (isMajorItem) {
                //定義：モデルクラスの項目型は多重項目となる
                sb.append(basetab + "            ");
                sb.append(packagename_tp);
                sb.append(classname_tp);
                sb.append("[]");
                sb.append(" _" + varname);
                sb.append(" =");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("new ");
                sb.append(packagename_tp);
                sb.append(classname_tp);
                sb.append("[");
                sb.append(id);
                sb.append(".length");
                sb.append("]");
                sb.append(";");
                sb.append(CR);
            }
            else {
                //定義：モデルクラスの項目型は単一項目となる
                sb.append(basetab + "            ");
                sb.append(packagename_tp);
                sb.append(classname_tp);
                sb.append(" _" + varname);
                sb.append(" = null");
                sb.append(";");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("_" + varname);
                sb.append(" =");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("new ");
                sb.append(packagename_tp);
                sb.append(classname_tp);
                sb.append("();");
                sb.append(CR);
            }

            //メジャー項目の場合、上記で宣言した配列のサイズ分繰り返しセットする
            String ntab = "";

            // For a non-major item the emitted code first checks whether the row has a value. With
            // none it sets the no-selection label, id Integer.MIN_VALUE and priority
            // Integer.MAX_VALUE-1; the lookup runs only in the else branch, which ntab indents.
            if (!(isMajorItem)) {
                //未選択時の値をセットする
                sb.append(basetab + "            ");
                sb.append("if (!");
                sb.append(rid);
                sb.append(JavaSourceGenerator.checkFullMethod(varname));
                sb.append(") {");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("_" + varname);
                sb.append(".setLabel(");
                sb.append("\"").append(x2aj_rman.getValue("r.model.modelitem.noselection")).append("\"");
                sb.append(");");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("_" + varname);
                sb.append(".setId(Integer.MIN_VALUE);");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("_" + varname);
                sb.append(".setPriority(Integer.MAX_VALUE-1);");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("} else {");
                sb.append(CR);

                ntab = "    ";
            }


                sb.append(basetab + "            " + ntab);
                // code is an int for single items, compared with each master entry's id, and for
                // major items an array of classname_tp qualified with tmodel's package, read
                // element by element alongside the master entries.
                sb.append((isMajorItem) ? packagename_t + classname_tp + "[]" : "int");
                sb.append(" code = ");
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(varname));     //項目getter
                sb.append(";");
                sb.append(CR);

                sb.append(basetab + "            " + ntab);
                // The loop runs over the master entries. In the major case its closing brace is
                // the one emitted after this if/else; the non-major branch closes its match block
                // and the loop itself, so that later brace closes the else instead.
                sb.append("for (int b=0; b<");
                sb.append(id);
                sb.append(".length");
                sb.append("; b++) {");
                sb.append(CR);

                String mtab = "";
                if (isMajorItem) {
                    sb.append(basetab + "                " + mtab + ntab);
                    sb.append("_" + varname + "[b]");
                    sb.append(" =");
                    sb.append(CR);
                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("new ");
                    sb.append(packagename_tp);
                    sb.append(classname_tp);
                    sb.append("()");
                    sb.append(";");
                    sb.append(CR);

                    sb.append(basetab + "                " + mtab + ntab);
                    sb.append("_" + varname + "[b]");
                    sb.append(".setLabel(");
                    // Each slot takes the master entry's content as its label and the matching
                    // code element's content, through Long.toString, as its content.
                    sb.append(id+"[b]");
                    sb.append(".getContent()");
                    sb.append(");");
                    sb.append(CR);

                    // 無効な値である場合
                    sb.append(basetab + "                " + mtab + ntab);
                    // Entries that JFCUtils.isValidValue rejects get invalidMark appended to their
                    // label and the invalid flag set; the non-major branch applies the same rule.
                    sb.append("if (!JFCUtils.isValidValue(");
                    sb.append(id+"[b]");
                    sb.append(".getValid()");
                    sb.append(")) {");
                    sb.append(CR);

                    //ラベルに印を付けて無効とする
                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("_" + varname + "[b]");
                    sb.append(".setLabel(");
                    sb.append("_" + varname + "[b]");
                    sb.append(".getLabel() + \"" + invalidMark + "\");");
                    sb.append(CR);

                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("_" + varname + "[b]");
                    sb.append(".setInvalid(true);");
                    sb.append(CR);

                    sb.append(basetab + "                " + mtab + ntab);
                    sb.append("}");
                    sb.append(CR);


                    sb.append(basetab + "                " + mtab + ntab);
                    sb.append("_" + varname + "[b]");
                    sb.append(".setContent(");
                    sb.append("Long.toString(code[b].getContent()));");
                    sb.append(CR);
                }
                else {
                    // メジャー項目でない場合
                    // 入力情報から対応するマスタ参照項目を取得して名称をセットする
                    sb.append(basetab + "                " + mtab + ntab);
                    // The first master entry whose id equals code supplies label, validity, id and
                    // priority, and break ends the search there; when none matches, the object
                    // keeps only what its constructor set.
                    sb.append("if (");
                    sb.append("code == ");
                    sb.append(id+"[b]");
                    sb.append(".getId()");
                    sb.append(")");
                    sb.append(" {");
                    sb.append(CR);

                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("_" + varname);
                    sb.append(".setLabel(");
                    sb.append(id+"[b]");
                    sb.append(".getContent()");
                    sb.append(");");
                    sb.append(CR);

                    // 無効な値である場合
                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("if (!JFCUtils.isValidValue(");
                    sb.append(id+"[b]");
                    sb.append(".getValid()");
                    sb.append(")) {");
                    sb.append(CR);

                    //ラベルに印を付けて無効とする
                    sb.append(basetab + "                        " + mtab + ntab);
                    sb.append("_" + varname);
                    sb.append(".setLabel(");
                    sb.append("_" + varname);
                    sb.append(".getLabel() + \"" + invalidMark + "\");");
                    sb.append(CR);

                    sb.append(basetab + "                        " + mtab + ntab);
                    sb.append("_" + varname);
                    sb.append(".setInvalid(true);");
                    sb.append(CR);

                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("}");
                    sb.append(CR);

                    // マスタ参照項目のキーをセットする
                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("_" + varname);
                    sb.append(".setId(code);");
                    sb.append(CR);


                    // マスタ参照項目の優先度をセットする
                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("_" + varname);
                    sb.append(".setPriority(");
                    sb.append(id+"[b]");
                    sb.append(".getPriority()");
                    sb.append(");");
                    sb.append(CR);

                    sb.append(basetab + "                    " + mtab + ntab);
                    sb.append("break");
                    sb.append(";");
                    sb.append(CR);

                    sb.append(basetab + "                " + mtab + ntab);
                    sb.append("}");
                    sb.append(CR);

                    // ループを閉じる
                    sb.append(basetab + "                " + mtab);
                    sb.append("}");
                    sb.append(CR);
                }

            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + "            ");
            // item receives the object whether it was filled, left on its no-selection values, or
            // unmatched.
            sb.append("item.");                         //モデルのアイテムにセットする
            sb.append(JavaSourceGenerator.setterMethod(varname));       //項目setter
            sb.append("(");
            sb.append("_" + varname);
            sb.append(");");
            sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * パッケージ名/処理クラス名を連結設定生成
     * 
     * @param id モデルID
     * @param rid ヘルパー引数
     * @param item 項目
     * @param varname 変数名
     * @param type 型
     * @param smodel ソースモデル
     * @param mmodel マスタモデル
     * @param packagename_tp モデルパッケージ名
     * @param packagename_t マスタモデルパッケージ名
     * @param container_classname コンテナ名
     * @param target_classname ターゲット名
     * @param _pMap 主キーに対応する情報
     * @param relation リレーション情報
     * @param roleid 制御対象項目ID
     * @param rolecontents ロールコンテンツ
     * @param rolevalid ロール用検証
     * @param isHiddenFlag 隠し項目であることを表すフラグ
     * @param basetab インデント文字列
     * @param sb 追加対象のバッファ
     * @return ソースコード
     */
    @Override
    @SuppressWarnings("rawtypes")
    protected String setAllContent(String id, String rid, Modelitem item, String varname, String type,
                                                     Model smodel, Model mmodel,
                                                     String packagename_tp, String packagename_t,
                                                     String container_classname, String target_classname, Map _pMap,
                                                     Relation relation, String roleid, String[] rolecontents, String rolevalid, boolean isHiddenFlag,
                                                     String basetab, StringBuilder sb) {



        //メジャー項目のトータル処理対象は、件数を集計する処理にする
        boolean isCountStoreref = false;

        // Set members switch the emitted code to counting mode: item keeps one entry per distinct
        // label, whose content is a running count or sum.
        if (majorProcessWithoutBasicTypeSet.contains(item)) {
            isCountStoreref = true;
        }


        //====================================================

        // 同一のIDの場合には１件目の処理結果を利用するキャッシュマップを用意するようにする

        //====================================================
        //処理コードの蓄積

        id = mmodel.getId();
        String itemtype = null;
        // The master class is qualified with its package only when the relation's idref equals the
        // item name; otherwise the bare name from AppSchemaUtil.getClassname is emitted.
        String classname = AppSchemaUtil.getClassname(mmodel);

        String packagename = "";
        if (relation != null && relation.getIdref().equals(item.getName())) {
            //対象の参照項目である場合のみマスタモデルのパッケージを設定する
            packagename = AppSchemaUtil.getPackagename(mmodel, project);
        }

        // 先頭のプロジェクトのベースパッケージを除去する
        String p_base = project.getPackage() + ".model.";
        String _target_actionId = null;

        // The action id is derived from packagename_tp; e.g. project package com.ex and
        // packagename_tp com.ex.model.sales_tp. lose the prefix com.ex.model. and then the
        // trailing _tp., leaving sales, and the id becomes showList + capFirst("sales") +
        // Totalview.
        if (packagename_tp.startsWith(p_base)) {
            // プロジェクトベースのパッケージを除去する
            _target_actionId = packagename_tp.substring(p_base.length());
        }
        else {
            // プロジェクトベースのパッケージがない場合
            int ptr = packagename_tp.indexOf(".model.");
            // The fallback accepts .model. only after the first character; a package without it,
            // or starting with it, counts as not found.
            if (ptr > 0) {
                _target_actionId = packagename_tp.substring(ptr + ".model.".length());
            }
        }

        // 見つからなかった場合（例外的に処理はスルーする）
        if (_target_actionId == null) {

            //ログを出す
            Object[] o = {smodel.getId(), null};
            // Without an action id nothing is appended to sb and an empty string is returned, with
            // the store model id in the logged message.
            logger.error(rman.getValue("helper.illegal.t2tp.actionid.notfound", o));

            return "";
        }

        // 取得されたパッケージ設定には最後に「_tp.」がついているので除去する
        if (_target_actionId.endsWith("_tp.")) {
            _target_actionId = _target_actionId.substring(0, _target_actionId.length() - "_tp.".length());
        }
        _target_actionId = "showList" + SourceGenerator.capFirst(_target_actionId) + "Totalview";

        Action _actions[] = AppSchemaUtil.getActionByModelId(project, smodel.getId());

        // itemtype becomes the name, e.g. major, of the first view item in the matching action's
        // view whose content is this item's name; the labelled break leaves both loops at that
        // first match.
        actionLoop:
        for (int kappa=0; kappa<_actions.length; kappa++) {
            //参照先項目の型定義を取得する
            if (_actions[kappa].getId().equals(_target_actionId)) {

                View _view = getProperView(model, _actions[kappa]);

                if (_view != null) {
                    Item[] _items = _view.getItem();

                    if (_items != null) {
                        for (int k=0; k<_items.length; k++) {
                            if (item.getName().equals(_items[k].getContent())) {
                                itemtype = _items[k].getName();
                                break actionLoop;
                            }
                        }
                    }
                }
            }
        }

        // No matching view item means no generated code, as with a missing action id.
        if (itemtype == null) {
            //ログを出す
            Object[] o = {smodel.getId(), _target_actionId, item.getName()};
            logger.error(rman.getValue("helper.illegal.t2tp.item.notfound", o));

            //元項目とマスタ項目の対応がなければ生成不能とする
            return "";
        }


        // キー情報が多重項目配列で渡されるパターン
        //  例）combo、radio、check、searchのいずれかのメジャー項目
        boolean isArrayFlag = false;    //配列の要素に対してループ処理を行う
        // Only combo, radio, check and search relations on a major item can loop over an array of
        // keys. The first role item whose type is basic but not long, or date or time, or string
        // sets isArrayFlag; long items are passed over, so a single long role item leaves the flag
        // false.
        if ("combo".equals(relation.getType()) ||
            "radio".equals(relation.getType()) ||
            "check".equals(relation.getType()) ||
            "search".equals(relation.getType())) {

            boolean isMajorItem = ("major".equals(itemtype));

            if (isMajorItem) {

                IRNode __node = relation.getIdrefAsIRNode();
                if (__node instanceof Model) {

                    Model __rmodel = (Model)__node;
                    String __roleid = AppSchemaUtil.getRoleid(relation, project);

                    Modelitem[] __rmitems = null;
                    // A roleid containing PrimaryKeyUtils.PKEY_SEPARATOR() names a composite key
                    // and is split with the matching regular expression into one model item per
                    // part.
                    if (__roleid.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
                        //単一項目
                        __rmitems = new Modelitem[1];
                        __rmitems[0] = AppSchemaUtil.getModelitem(__roleid, __rmodel);
                    }
                    else {
                        //複合項目
                        String[] tokens = __roleid.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
                        __rmitems = new Modelitem[tokens.length];
                        for (int i=0; i<tokens.length; i++) {
                            __rmitems[i] = AppSchemaUtil.getModelitem(tokens[i], __rmodel);
                        }
                    }

                    for (Modelitem __rmitem : __rmitems) {
                        if (JavaSourceGenerator.isBasicType(__rmitem.getType())) {
                            if ("long".equals(__rmitem.getType())) {
                                continue;
                            }
                            isArrayFlag = true;
                            break;
                        }

                        if (JavaSourceGenerator.isDateOrTimeType(__rmitem.getType())) {
                            isArrayFlag = true;
                            break;
                        }
                        if (JavaSourceGenerator.isStringType(__rmitem.getType())) {
                            isArrayFlag = true;
                            break;
                        }
                    }
                }
            }
        }


        if (isArrayFlag || isCountStoreref) {
            // Looping or counting code is guarded by a null check on the row's array getter; the
            // other case opens a plain block.
            sb.append(basetab);
            sb.append("if (");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null) {");
            sb.append(CR);
        }
        else {
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
        }

        // __cacheStorerefMap holds one map per master model id, created and registered on first
        // use, so rows referring to the same master key reuse the process bean's earlier result
        // instead of calling it again.
        sb.append(basetab + "    ");
        sb.append("Map<String, Object> ");
        sb.append("__" + id + "Map");
        sb.append(" = ");
        sb.append("__cacheStorerefMap.get(\"");
        sb.append(id);
        sb.append("\");");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("if (");
        sb.append("__" + id + "Map");
        sb.append(" == null) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("__" + id + "Map");
        sb.append(" = new HashMap<String, Object>();");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("__cacheStorerefMap.put(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append("__" + id + "Map");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        String mtab = "";
        if (isArrayFlag || isCountStoreref) {

            // 項目情報の配列の要素ループを追加する
            sb.append(basetab + mtab + "    ");
            // In array or counting mode the emitted code walks the row's container array with
            // index i, and mtab adds four spaces to every statement inside that loop.
            sb.append(packagename_t);
            sb.append(container_classname);
            sb.append("[]");
            sb.append(" ");
            sb.append("_" + varname + "_ary");
            sb.append(" =");
            sb.append(CR);
            sb.append(basetab + mtab + "        ");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname) + ";");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("for (int i=0; i<");
            sb.append("_" + varname + "_ary");
            sb.append(".length; i++) {");
            sb.append(CR);

            mtab = "    ";
        }

        // モデルの主キーが多重項目か複合項目であった場合に対応できるようにする
        // 主キーの順にコードを蓄積する
        String firstPkeyname = null;
        int step = 0;
        // _pMap is walked in key-set order, and step indexes the composite type tokens, so the two
        // orders have to agree for each key to get its own type.
        for (Iterator _it=_pMap.keySet().iterator(); _it.hasNext();) {

            String _pkeyname = (String)_it.next();
            if (firstPkeyname == null) {
                firstPkeyname = _pkeyname;
            }

            Parameter _p = (Parameter)_pMap.get(_pkeyname);

            boolean isCompositeKey = false;
            // _p.type is overwritten: int when it was null, otherwise this method's type argument.
            _p.type = (_p.type == null) ? "int" : type;

            String _type = type;
            // For a composite key type the token at position step gives this key's type and marks
            // the key as composite; at the second key, step 1 selects the second token.
            if (AppSchemaUtil.isCompositePrimaryKey(_p.type)) {
                String[] tokens = AppSchemaUtil.decompositePrimaryKey(_p.type);
                _type = tokens[step];
                isCompositeKey = true;
            }
            // Non-basic key types are mapped through JavaSourceGenerator.getProperType before the
            // code_ local is declared.
            if (!JavaSourceGenerator.isBasicType(_type)) {
                //非基本型の場合は適切な型に変換する
                _type = JavaSourceGenerator.getProperType(_type);
            }

            sb.append(basetab + "    " + mtab);
            sb.append(_type);
            sb.append(" code_" + _p.pkeyname);
            sb.append(" = ");

            // Outside array mode the key is read from litems[a] through the item's getter,
            // suffixed with the key name for composite keys, and a major item reads getId() of
            // element 0; in array mode it is read from element i with getId() or the composite
            // getter.
            if (!(isArrayFlag || isCountStoreref)) {
                sb.append("litems[a]");
                String _vname = varname;
                if (isCompositeKey) {
                    _vname = _vname + "_" + _p.pkeyname;
                }
                sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(_vname)));     //項目getter
                if ("major".equals(itemtype)) {
                    sb.append("[0].getId()");
                }
            }
            else {

                String getterm = null;
                if (!isCompositeKey) {
                    getterm = ".getId()";
                }
                else {
                    // 対象項目が複合項目である場合
                    String _vname = varname + "_" + _p.pkeyname;
                    getterm = JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(_vname));
                }

                sb.append("_" + varname + "_ary");
                sb.append("[i]");
                sb.append(getterm);

            }
            sb.append(";");
            sb.append(CR);

            step++;
        }

        sb.append(CR);

        // The process bean is the one for the master model's show action; its name is also
        // embedded in the emitted warning messages.
        String pbean = "";
        {
            //表示画面処理
            Action action = AppSchemaUtil.getActionByModelIdAndType(project, id, "show");
            pbean = AppSchemaUtil.createProcessBeanName(id, "show", action, project);
        }


        sb.append(basetab + "    " + mtab);
        sb.append("ProcessBean pbean");
        sb.append(" = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean, HelperGenerator.getPackageNameAsJavaRule(project, model)));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "    " + mtab);
        sb.append("pbean");
        // The bean gets the current action parameter p before any key parameter is set on it.
        sb.append(".setActionParameter(p);");
        sb.append(CR);

        StringBuilder pkeyinfo = new StringBuilder();

        step = 0;
        // __count_max is the key count minus one, so separators go only between keys: for basic
        // keys k1 and k2, pkeyinfo becomes the wrapped code_k1 + PrimaryKeyUtils.PKEY_SEPARATOR()
        // + the wrapped code_k2, while a single key gets no separator.
        int __count_max = _pMap.keySet().size() - 1;

        for (Iterator _it=_pMap.keySet().iterator(); _it.hasNext();) {

            String _pkeyname = (String)_it.next();
            Parameter _p = (Parameter)_pMap.get(_pkeyname);

            //表示項目処理のパラメータを設定する
            boolean isJavaBasicType = true;

            _p.type = (_p.type == null) ? "int" : type;

            String _type = type;
            if (AppSchemaUtil.isCompositePrimaryKey(_p.type)) {
                String[] tokens = AppSchemaUtil.decompositePrimaryKey(_p.type);
                _type = tokens[step];
            }

            if (!JavaSourceGenerator.isBasicType(_type)) {

                //非基本型の「String」型を取り扱う
                isJavaBasicType = false;
                // A string key switches this method's type to String, which the later keys of this
                // loop then start from; non-basic keys are passed to setParameter as the raw
                // local.
                if (_type.toLowerCase().equals("string")) {
                    type = "String";
                }
            }

            sb.append(basetab + "    " + mtab);
            sb.append("pbean");
            sb.append(".setParameter(\"");
            sb.append(_p.pkeyname);
            sb.append("\", ");
            if (isJavaBasicType) {
                //変数名
                StringBuilder _sb = new StringBuilder();
                _sb.append(JavaSourceGenerator.getB2wc_method(_type));
                _sb.append("(code_");
                _sb.append(_p.pkeyname);
                _sb.append(")");
                sb.append(_sb.toString());
                pkeyinfo.append(_sb.toString());
            }
            else {
                sb.append("code_");
                sb.append(_p.pkeyname);
                pkeyinfo.append("code_" + _p.pkeyname);
            }
            sb.append(");");
            sb.append(CR);

            if (__count_max>0 && step<__count_max) {
                pkeyinfo.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
            }

            step++;
        }

        sb.append(basetab + "    " + mtab);
        sb.append("try {");
        sb.append(CR);

        sb.append(basetab + "        " + mtab);
        sb.append(packagename).append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" = ");
        //キャスト処理
        sb.append("(");
        sb.append(packagename).append(classname);
        sb.append(")");
        // pkeyinfo also serves as the cache key: the same expression looks up the master object
        // here and stores it after a successful process().
        sb.append("__" + id + "Map.get(");
        sb.append(pkeyinfo);
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + "        " + mtab);
        sb.append("if (");
        sb.append(id);
        sb.append(" == null) {");
        sb.append(CR);

        sb.append(basetab + "            " + mtab);
        // process() runs only on a cache miss; a null result or one of the wrong class is logged,
        // leaves the master variable null and caches nothing, so the filling block below is
        // skipped.
        sb.append("Object o = pbean.process();");
        sb.append(CR);

        sb.append(basetab + "            " + mtab);
        sb.append("if (o == null) {");
        sb.append(CR);
        sb.append(basetab + "                " + mtab);
        sb.append("logger.warn(\"" + pbean + " failed.\");");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append("} else if (!(o instanceof ");
        sb.append(packagename).append(classname);
        sb.append(")) {");
        sb.append(CR);
        sb.append(basetab + "                " + mtab);
        sb.append("logger.warn(\"" + pbean + " failed.\" + o);");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "                " + mtab);
        sb.append(id);
        sb.append(" = ");
        sb.append("(").append(packagename).append(classname).append(")o;");
        sb.append(CR);
        sb.append(basetab + "                " + mtab);
        sb.append("__" + id + "Map.put(");
        sb.append(pkeyinfo);
        sb.append(", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        " + mtab);
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "        " + mtab);
        sb.append(packagename_tp);
        sb.append(container_classname);
        sb.append(" _" + varname);
        sb.append(" =");
        // In counting mode the entry starts as null and is assigned only for a new label, so an
        // existing entry is updated in place and never added a second time.
        if (isCountStoreref) {
            sb.append(" null;");
        }
        else {
            sb.append(CR);
            sb.append(basetab + "            " + mtab);
            sb.append("new ");
            sb.append(packagename_tp);
            sb.append(container_classname);
            sb.append("();");
        }
        sb.append(CR);

        sb.append(basetab + "        " + mtab);
        sb.append("if (");
        sb.append(id);
        sb.append(" != null) {");
        sb.append(CR);

        //トータル処理対象の項目の場合、Labelに拡張する
        if ("major".equals(itemtype)) {

            // Major items that are not counted take their content from the array element or from
            // the row getter, using element 0 for combo, through Long.toString, and their label
            // from the master's role content.
            if (!isCountStoreref) {

                sb.append(basetab + "            " + mtab);
                sb.append("_" + varname);
                sb.append(".setContent(");
                    sb.append("Long.toString(");

                    if (isArrayFlag) {
                        sb.append("_" + varname + "_ary");
                        sb.append("[i]");
                        sb.append(".getContent()");
                    }
                    else {
                        sb.append("litems[a]");
                        sb.append(JavaSourceGenerator.getterFullMethod(varname));
                        if ("combo".equals(relation.getType())) {
                            sb.append("[0].getContent()");
                        }
                    }

                    sb.append("));");
                sb.append(CR);

                createSetValueByRolecontent(sb, basetab + "            " + mtab, "_" + varname, id, rolecontents, mmodel, "label", false);
            }
            else {

                sb.append(basetab + "            " + mtab);
                sb.append("boolean isCount = false;");
                sb.append(CR);

                // Counting mode passes String _label as the target of the role-content helper, and
                // the emitted scan below compares each entry already on item with _label.
                createSetValueByRolecontent(sb, basetab + "            " + mtab, null, id, rolecontents, mmodel, null, false,
                                "String _label");

                sb.append(basetab + "            " + mtab);
                sb.append("for (");
                sb.append(packagename_tp);
                sb.append(target_classname);
                sb.append(" ");
                sb.append("_" + varname + "_tp");
                sb.append(" : ");
                sb.append("item");
                sb.append(JavaSourceGenerator.getterFullMethod(varname));
                sb.append(") {");
                sb.append(CR);

                sb.append(basetab + "                " + mtab);
                sb.append("if (");
                sb.append("_" + varname + "_tp");
                sb.append(".getLabel().equals(_label)) {");
                sb.append(CR);

                sb.append(basetab + "                    " + mtab);
                sb.append("long value = Long.parseLong(");
                sb.append("_" + varname + "_tp");
                sb.append(".getContent()");
                sb.append(");");
                sb.append(CR);

                // With an array the element's content is added to the stored value; otherwise each
                // occurrence adds one. E.g. elements labelled A, B, A without an array leave A at
                // 2 and B at 1.
                if (isArrayFlag) {
                    sb.append(basetab + "                    " + mtab);
                    sb.append("value += ");
                    sb.append("_" + varname + "_ary");
                    sb.append("[i]");
                    sb.append(".getContent();");
                    sb.append(CR);

                    sb.append(basetab + "                    " + mtab);
                    sb.append("_" + varname + "_tp");
                    sb.append(".setContent(Long.toString(value));");
                    sb.append(CR);
                }
                else {
                    sb.append(basetab + "                    " + mtab);
                    sb.append("_" + varname + "_tp");
                    sb.append(".setContent(Long.toString(value+1));");
                    sb.append(CR);

                }

                sb.append(basetab + "                    " + mtab);
                sb.append("isCount = true;");
                sb.append(CR);
                sb.append(basetab + "                    " + mtab);
                sb.append("break;");
                sb.append(CR);
                sb.append(basetab + "                " + mtab);
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "            " + mtab);
                sb.append("}");
                sb.append(CR);

                sb.append(basetab + "            " + mtab);
                // An unseen label creates a new target object starting at the element's content or
                // at 1, which the guarded add at the end appends to item.
                sb.append("if (!isCount) {");
                sb.append(CR);

                sb.append(basetab + "                " + mtab);
                sb.append("_" + varname);
                sb.append(" = new ");
                sb.append(packagename_tp);
                sb.append(target_classname);
                sb.append("()");
                sb.append(";");
                sb.append(CR);

                sb.append(basetab + "                " + mtab);
                sb.append("_" + varname);
                sb.append(".setContent(");

                if (isArrayFlag) {
                sb.append("Long.toString(");
                    sb.append("_" + varname + "_ary[i]");
                    sb.append(".getContent()));");
                }
                else {
                    sb.append("\"1\");");
                }
                sb.append(CR);

                sb.append(basetab + "                " + mtab);
                sb.append("_" + varname);
                sb.append(".setLabel(_label);");
                sb.append(CR);

                sb.append(basetab + "            " + mtab);
                sb.append("}");
                sb.append(CR);
            }
        }
        else {
            // トータル処理以外は名寄せせずそのまま格納する

            // idと名称項目をセットする
            createSetValueByRoleid(sb, basetab + "            " + mtab, "_" + varname, id, roleid, mmodel, "id");
            // Non-major items copy the master's role id and role content into the entry's id,
            // content and label through the inherited helpers, one entry per call.
            createSetValueByRolecontent(sb, basetab + "            " + mtab, "_" + varname, id, rolecontents, mmodel, "content");
            createSetValueByRolecontent(sb, basetab + "            " + mtab, "_" + varname, id, rolecontents, mmodel, "label", true);
        }

        //====================================================
        // 優先度がある場合
        String rolepriority = relation.getRolepriority();
        // With a role priority configured, the master's value from that getter is copied into the
        // entry's priority, guarded against a null entry.
        if (StringUtils.isNotBlank(rolepriority)) {
            sb.append(basetab + "            " + mtab);
            sb.append("if (_").append(varname).append(" != null) { ");
            sb.append("_" + varname);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod("priority"));
            sb.append("(");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
            sb.append(");");
            sb.append(" }");
            sb.append(CR);
        }

        //====================================================
        // 選択中である場合
        if (isArrayFlag) {
            // 選択項目の場合は項目分の抽出結果のまま
            sb.append(basetab + "            " + mtab);
            // Entries built from the key array are marked as chosen.
            sb.append("if (_").append(varname).append(" != null) { ");
            sb.append("_" + varname);
            sb.append(".setChoose(true);");
            sb.append(" }");
            sb.append(CR);
        }

        //====================================================
        if (rolevalid != null && rolevalid.length() > 0) {

            // The validity test depends on version: below 4 the emitted condition is a non-null,
            // non-empty role-valid value, from 4 on it is the negation of JFCUtils.isValidValue.
            // Either way, matching entries get invalidMark on the label and the invalid flag set.
            if (version < 4) {
                // バージョン4未満の場合は値の有無で判定する
                sb.append(basetab + "            " + mtab);
                sb.append("if (_").append(varname).append(" != null && ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(" != null &&");
                sb.append(CR);
                sb.append(basetab + "                " + mtab);
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(".length() > 0) {");
                sb.append(CR);
            } else {
                // バージョン4以上の場合は「JFCUtils.isValidValue」を活用する
                sb.append(basetab + "            " + mtab);
                sb.append("if (_").append(varname).append(" != null && !JFCUtils.isValidValue(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(")) {");
                sb.append(CR);
            }

            //ラベルに印を付けて無効とする
            sb.append(basetab + "                " + mtab);
            sb.append("_" + varname);
            sb.append(".setLabel(");
            sb.append("_" + varname);
            sb.append(".getLabel() + \"" + invalidMark + "\");");
            sb.append(CR);

            sb.append(basetab + "                " + mtab);
            sb.append("_" + varname);
            sb.append(".setInvalid(true);");
            sb.append(CR);

            sb.append(basetab + "            " + mtab);
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "        " + mtab);
        sb.append("}");
        sb.append(CR);

        // Only counting mode can leave the entry null, so only it needs the guard before item.add.
        if (isCountStoreref) {
            sb.append(basetab + "        " + mtab);
            sb.append("if (");
            sb.append("_" + varname);
            sb.append(" != null) {");
            sb.append(CR);

            sb.append(basetab + "            " + mtab);
            sb.append("item.add");
            sb.append(SourceGenerator.capFirst(varname));
            sb.append("(");
            sb.append("_" + varname);
            sb.append(");");
            sb.append(CR);

            sb.append(basetab + "        " + mtab);
            sb.append("}");
            sb.append(CR);
        }
        else {
            sb.append(basetab + "        " + mtab);
            sb.append("item.add");
            sb.append(SourceGenerator.capFirst(varname));
            sb.append("(");
            sb.append("_" + varname);
            sb.append(");");
            sb.append(CR);
        }

        sb.append(basetab + "    " + mtab);
        // Only SecurityException is caught and logged; the finally block releases the bean on
        // every path out of the try.
        sb.append("} catch (SecurityException e) {");
        sb.append(CR);
        sb.append(basetab + "        " + mtab);
        sb.append("logger.warn(\"" + pbean + " failed.\" + e.getMessage());");
        sb.append(CR);
        sb.append(basetab + "        " + mtab);
        sb.append("logger.debug(\"" + pbean + " failed.\", e);");
        sb.append(CR);
        sb.append(basetab + "    " + mtab);
        sb.append("} finally {");
        sb.append(CR);
        sb.append(basetab + "        " + mtab);
        sb.append("pbean");
        sb.append(".release();");
        sb.append(CR);
        sb.append(basetab + "    " + mtab);
        sb.append("}");
        sb.append(CR);


        // Closes the per-element loop opened in array or counting mode; mtab is still four spaces
        // here, which puts the brace at the loop's own indentation.
        if (isArrayFlag || isCountStoreref) {

            //ループ処理を閉じる
            sb.append(basetab + mtab);
            sb.append("}");
            sb.append(CR);
        }


        // The returned string is the whole content of the caller's buffer sb, not only the code
        // appended by this call.
        return sb.toString();
    }

    /**
     * 主キーに該当する値を取得する（別マスタ処理モデルに該当する主キー項目）
     * 初期設定は単一として処理する
     * List側で配列として取得されるのでループ用のフラグで制御する
     * 
     * @param rid 引数
     * @param varname 変数名
     * @param itemtype 項目タイプ
     * @param isArrayFlag 多重項目フラグ
     * @return ソースコード
     */
    @Override
    protected String getPrimaryKeyValue(String rid, String varname, String itemtype, boolean isArrayFlag) {

        StringBuilder sb = new StringBuilder();

        // Array mode reads element i of the _ary array, matching the loop index that setAllContent
        // emits; otherwise rid's getter for the name without model prefix is used, adding element
        // 0's id for major items. Both forms end with a semicolon.
        if (isArrayFlag) {

            sb.append("_" + varname + "_ary");
            sb.append("[i]");
            sb.append(".getId();");
        }
        else {
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(varname)));     //項目getter
            if ("major".equals(itemtype)) {
                sb.append("[0].getId()");
            }
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * 指定項目がトータル一覧のメジャー項目か否かを判定する
     * 
     * @param model 対象モデル
     * @param item 対象項目
     * @return メジャー項目の場合には<CODE>true</CODE>
     */
    private boolean isMajorItemCheck(Model model, Modelitem item) {

        boolean isMajorItem = false;

        //参照元モデルのさらに参照元となるモデルを取得する
        Model smodel = null;
        // The showList actions are looked up on the model two idref hops away; if either hop does
        // not lead to a Model, the result is false.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model _tmodel = (Model)node;
            node = _tmodel.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                smodel = (Model)node;
            }
        }

        if (smodel != null) {
            Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, smodel.getId(), "showList");
            if (actions != null) {
                for (int i=0; i<actions.length; i++) {
                    // Any total-view showList action whose view has an item named major with this
                    // item's name as content makes the result true; break leaves only the inner
                    // loop, and later actions cannot reset the flag.
                    if ("total".equals(actions[i].getView())) {
                        View view = getProperView(model, actions[i]);
                        if (view != null) {
                            Item[] _items = view.getItem();
                            if (_items != null) {
                                for (int j=0; j<_items.length; j++) {
                                    Item _item = _items[j];
                                    if (item.getName().equals(_item.getContent())
                                        && "major".equals(_item.getName())) {
                                        isMajorItem = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return isMajorItem;
    }

    /**
     * トータル一覧アクションの画面定義から表示項目を取得する
     * 
     * @param modelid モデルID
     * @param name 項目名
     * @return 表示項目、見つからない場合には<CODE>null</CODE>
     */
    private Displayitem getDisplayitem(String modelid, String name) {

        // __actions is assigned only in preprocess, so that must run first. The first display
        // model whose idref is modelid plus _tp decides the result, even when findDisplayitem
        // returns null for it.
        for (Action __action : __actions) {
            Presentation[] presentations = AppSchemaUtil.getPresentation(project, __action);
            if (presentations != null) {
                for (Presentation presentation : presentations) {
                    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
                    for (Displaymodel displaymodel : displaymodels) {
                        if (displaymodel.getIdref().equals(modelid + "_tp")) {
                            return AppSchemaUtil.findDisplayitem(displaymodel, name);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * ビューアクションから該当ビューを取得する
     * ＜主に総括ビュー処理向け＞
     * 
     * @param model 対象モデル
     * @param _action 対象アクション
     * @return ビュー
     */
    private View getProperView(Model model, Action _action) {
                                  
                                  View view = null; //まず戻り値を用意する
                                  
                                  // An action without dataitems yields no view.
                                  Dataitem[] _dataitems = AppSchemaUtil.getDataitems(_action);
                                  if (_dataitems == null || _dataitems.length <= 0) {
                                      return view;
                                  }
                                  
                                  //対象モデルの一覧データ項目の位置を求める
                                  int position = 0;
                                  // position is the index of the first dataitem that is a list of
                                  // the model, or the dataitem count when none is; e.g. dataitems
                                  // [form of M, list of M] give position 1, so the second View of
                                  // the action is returned.
                                  for (Dataitem _dataitem : _dataitems) {
                                      if (_dataitem.getIdref().equals(model.getId())
                                          && "list".equals(_dataitem.getType())) {
                                          break;
                                      }
                                      ++position;
                                  }
                                  
                                  int count = 0;
                                  // Only View children are counted, so other action content does
                                  // not shift the position; with too few views the method returns
                                  // null.
                                  for (IActionChoice iac : _action.getContent()) {
                                      if (iac instanceof View) {
                                          View _view = (View) iac;
                                          if (position == count) {
                                              view = _view;
                                              break;
                                          }
                                          ++count;
                                      }
                                  }
                                  return view;
                              }
}
