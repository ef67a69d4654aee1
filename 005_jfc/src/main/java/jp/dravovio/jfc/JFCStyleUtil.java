package jp.dravovio.jfc;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * プレゼンテーションモデルのスタイルリソースを取得するユーティリティです。<br>
 * ヘルパークラス(StyleHelper)の「getStyle_」で始まるメソッドを呼び出し、
 * その戻り値の文字列を取得します。<br>
 */
public class JFCStyleUtil extends JFCReflactionBasedControlUtilBase {

    private static final Logger logger = Logger.getLogger(
        JFCStyleUtil.class );;

    /**
     * スクリーン・プレゼンテーションモデル、プレゼンテーション・モデルによる表示アイテムの
     * スタイル文字列を取得します。
     * @param request  Servletリクエスト
     * @param smodelname  スクリーン・プレゼンテーションモデル名
     * @param pmodelname  プレゼンテーションモデル名
     * @param modelitemname  プレゼンテーション・モデルのアイテム名
     * @param screenType スクリーンタイプ
     * @return スタイルリソース文字列、取得できなかった場合は空文字列
     */
    public static String getStyle( HttpServletRequest request,
                                   String smodelname,
                                   String pmodelname,
                                   String modelitemname, String screenType) {
        // An index of -1 means no index is saved. methodType is null because createMethodName does
        // not use it.
        return convert( new JFCStyleUtil().invoke( request, smodelname,
                                                  pmodelname, -1, modelitemname,
                                                  null, -1, screenType ) );
    }

    /**
     * スクリーン・プレゼンテーションモデル、プレゼンテーション・モデルによる表示アイテムの
     * スタイル文字列を取得します。
     * @param request  Servletリクエスト
     * @param smodelname  スクリーン・プレゼンテーションモデル名
     * @param pmodelname  プレゼンテーションモデル名
     * @param modelitemname  プレゼンテーション・モデルのアイテム名
     * @param index  敢えて重複時の評価インデックスを指定する場合、
     *               0から始まるインデックスを指定します。
     * @param screenType スクリーンタイプ
     * @return スタイルリソース文字列、取得できなかった場合は空文字列
     */
    public static String getStyle( HttpServletRequest request,
                                   String smodelname,
                                   String pmodelname,
                                   String modelitemname, int index, 
                                   String screenType) {
        // When index is 0 or more, it is stored in the request under a key built from the
        // "__jfc_style_" prefix.
        return convert( new JFCStyleUtil().invoke( request, smodelname,
                                                  pmodelname, -1, modelitemname,
                                                  null, index, screenType ) );
    }

    /**
     * 処理結果を安全に文字列に変換します。<br>
     * @param o 処理結果
     * @return 変換された文字列
     */
    private static String convert( Object o ) {
        // null and any non-String result become the empty string, so callers never receive null.
        if( o != null && o instanceof String ) {
            return (String)o;
        }
        return "";
    }

    /**
     * インデックス(index)を保存するためのリクエスト属性キーを返します。<br>
     * @param pmodelname プレゼンテーションモデル名
     * @param modelitemname モデルアイテム名
     * @return インデックスを保存する属性キー
     */
    @Override
    protected String getAttributeKey4SaveIndex( String pmodelname,
                                                String modelitemname ) {
        return JFCUtils.getAttributeKey4SaveIndex( "__jfc_style_",
                                                   pmodelname, modelitemname );
    }

    /**
     * 動的スタイル・リソースを算出するヘルパークラスの名称を返します。
     * @return ヘルパークラス
     */
    @Override
    protected String getHelperClassname() {
        return "StyleHelper";
    }

    /**
     * プレゼンテーションモデルが定義しているスタイル・リソースメソッドの名称を生成します。<br>
     * @param id アイテムID
     * @param methodType アイテムメソッドタイプ
     * @param screenType スクリーンタイプ
     * @return メソッド名
     */
    @Override
    protected String createMethodName( String id,
                                       String methodType,
                                       String screenType ) {
        StringBuilder mname = new StringBuilder();
        mname.append( "getStyle_" );
        // For example, screenType "pc" and id "a/b" give "getStyle_pc_a$b"; a blank screen type
        // gives "getStyle_a$b".
        if( StringUtils.isNotBlank( screenType ) ) {
            mname.append( screenType ).append( "_" );
        }
        // '/' cannot appear in a Java method name, while '$' can.
        mname.append( StringUtil.replace( id, "/", "$" ) );

        return mname.toString();
    }

    /**
     * 動的スタイルに於いては、引数の数が3個以下の場合は対象とするため、
     * 4つ以上の引数を持つ場合はスキップします。<br>
     * @param clazz 動的スタイル生成メソッドのパラメータ配列
     * @return 引数が3個以下ならfalse、それ以外はtrue
     */
    @Override
    protected boolean isSkipClass( Class[] clazz ) {

        // A null array or more than three parameters excludes the method; the base class always
        // invokes with exactly three arguments.
        if( clazz != null && clazz.length <= 3 ) {
            return false;
        }
        return true;
    }

    /**
     * 命名規則を満足しないメソッド名の場合、便宜的に設定している呼び出し先のクラスメソッドの末尾に
     * 加える呼び出しメソッドの接尾辞です。<br>
     * @return 接尾辞文字列
     */
    @Override
    protected String getAnotherTargetMethodNameSuffix() {
        // Appended after a failed first search, e.g. "getStyle_x_direct".
        return "_direct";
    }

}
