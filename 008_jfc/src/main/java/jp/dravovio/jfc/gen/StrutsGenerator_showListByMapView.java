/*
 * Generates the Java source text of a Struts action class that shows a paged list and plots each
 * listed record as a point on a map. It reads one action definition from the application schema:
 * the action's model, its optional condition list, and its print, sendmail, reference-item and
 * view settings. It then concatenates the source of every method that canOutputMethod allows. The
 * map part works in stages. gDrawItem builds a name-to-view-item map, drops entries whose content
 * matches no model item and checks that latitude, longitude and pointid resolve. It then emits a
 * drawItem loop whose label text comes from gItem and gItem0 and whose link and id text come from
 * gCreateAnchor. The pieces share generated local names such as items, i, enc, __sb, __anchor and
 * __idinfo, so they must be appended in the order gDrawItem uses.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.log4j.Logger;

/**
    マップによる一覧表示のView(ShowList型)を生成。
    <br>
    
    コンストラクタ StrutsGenerator_showListByMapView( Project, Action )
*/
public class StrutsGenerator_showListByMapView extends StrutsGenerator_showList
{
    // インスタンス変数
    protected Logger logger
        = Logger.getLogger( StrutsGenerator_showListByMapView.class.getName() );


    // コンストラクタ
    public StrutsGenerator_showListByMapView( final Project         p,
                                        final Action          action )
    {
        // The generator methods below read the project and action fields, which this class uses
        // but does not declare, so they come from the superclass.
        super( p, action );
    }

    /* クラス宣言の接尾部分を生成。
       extends 等を生成オプション値に従い出力する。
       @return 接尾 */
    @Override
    public String getClassDeclarationSuffix() {
        // The action's idref is cast straight to Model, and that model's class name becomes the
        // generic type argument of the base action.
        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname( model );

        // Example: for a model whose class name is Shop, the result is " extends
        // DbShowListByMapViewAction<Shop>". The leading space lets it follow the class name
        // directly.
        StringBuilder sb = new StringBuilder( " extends " );
        sb.append( "DbShowListByMapViewAction<" );
        sb.append( s_classname );
        sb.append( ">" );

        return sb.toString();
    }

    /**
        import を生成。
        <br>
        生成する import は
        <ul>
            <li>「<code>java.security.Permission</code>」
            <li>「<code>java.util.*</code>」
            <li>「<code>java.sql.*</code>」
            <li>「<code>javax.servlet.ServletException</code>」
            <li>「<code>org.apache.struts.action.ActionForward</code>」
            <li>「<code>org.apache.log4j.Logger</code>」
            <li>「<code>jp.dravovio.util.*</code>」
            <li>「<code>jp.dravovio.jfc.*</code>」
            <li>「<code>jp.dravovio.jfc.menu.*</code>」
            <li>「<code>jp.dravovio.jfc.repgen.*</code>」
            <li>「<code>java.io.*</code>」
            <li>「<code>java.awt.Color</code>」
            <li>「<code>java.awt.BasicStroke</code>」
            <li>「<code>プロジェクトのプロセスクラスのパッケージ.*</code>」
            <li><%= dataitem 同じ参照先指定の場合のインポート %>
            <li><%= 条件情報の masterref 指定を含むプロパティ指定のインポート %>
        </ul>
    */
    @Override
    public String[] getDefaultImport()
    {
        // Imports keep their insertion order: the fixed entries first, then the process-bean
        // package, then those added by the helpers. java.awt.Color and BasicStroke are listed
        // because the generated drawItem constructs both.
        List<String> importList = new ArrayList<String>();
        importList.add( "java.security.Permission" );
        importList.add( "java.util.*" );
        importList.add( "java.sql.*" );
        importList.add( "javax.servlet.ServletException" );
        importList.add( "org.apache.struts.action.ActionForward" );
        importList.add( "org.apache.log4j.Logger" );
        importList.add( "jp.dravovio.util.*" );
        importList.add( "jp.dravovio.jfc.*" );
        importList.add( "jp.dravovio.jfc.menu.*" );
        importList.add( "jp.dravovio.jfc.repgen.*" );
        importList.add( "java.io.*" );
        importList.add( "java.awt.Color" );
        importList.add( "java.awt.BasicStroke" );
        importList.add( getProcessBeanPackageName() + ".*" );

        // dataitem 同じ参照先指定の場合のインポート
        setImportStatement_dataitem_with_refmodel( action, importList );
        // 条件情報の masterref 指定を含むプロパティ指定のインポート
        setImportStatement_condition( action, importList );
        // Like the two helpers above, this inherited helper gets the same list and appends the
        // sendmail-related imports to it in place.
        setImportStatement_sendmail( action, importList );
        // マイエクセル関連static imports
        importList.add( AppSchemaUtil.getMyExcelFunctionStaticImport( project ) );

        // 戻り値
        return (String[])importList.toArray(new String[0]);
    }

    /**
        定義済みメソッドを生成。<br>
        生成するメソッドはデフォルトでは以下の通り。<br>
        <ul>
          <li>getErrorForward()<br>
            &nbsp;エラー用フォワード文字列取得
          <li>getCommand()<br>
            &nbsp;コマンド文字列（共有対象）を取得
          <li>retrieveData()<br>
            &nbsp;データ設定<br>
            &nbsp;[lモデルにプロセスがセットされている場合、そのプロセスのキーが<br>
            &nbsp;  リクエスト属性に存在しないときは]、<br>
            &nbsp;モデルのデータ取得用検索条件のパラメータでデータを取得し、<br>
            &nbsp;[notfound状態のときはdo_nodata、成功のときはdo_setData]を呼ぶ
          <li>do_nodata()<br>
            &nbsp;notfound状態のとき
          <li>do_preprocess()<br>
          <li>createProcessBean( ActionParameter )<br>
            &nbsp;プロセスBeanの生成
          <li>getDefaultSizePerPage()<br>
            &nbsp;一ページあたりの表示アイテム件数を取得
          <li>do_search()<br>
            &nbsp;検索<br>
            （モデルの全データ検索用のBeanを生成して実行）
          <li>do_setData0<br>
            &nbsp;データの設定（構造モデルを大区分とする件数、フィールド対応が適切<br>
                 &nbsp;なデータを設定） デフォルトのメッセージはない
          <li>do_common()<br>
          <li>do_recover()<br>
          <li>do_default()<br>
            &nbsp;初回画面処理<br>
            &nbsp;[条件情報がある場合は]、
            クッキーを利用して、条件情報項目の前回・今回のデータ取得<br>
            &nbsp;[条件情報のパラメータを使用している場合は、入力チェックを行う]<br>
            &nbsp;検索を行う<br>
            <br>
          <li>do_wizread()<br>
            &nbsp;他ウインドウからの呼び出し処理<br>
            &nbsp;クッキーを利用して、ウィザード情報を取得し、<br>
            &nbsp;条件情報項目のデータとして設定後、<br>
            &nbsp;入力チェック、検索を行う
          <li>do_wizmove( Object )<br>
            &nbsp;ウインドウ遷移<br>
            &nbsp;クッキーを利用して、ウィザード情報の設定<br>
            &nbsp;条件情報の移し替えを行う<br>
            &nbsp;[条件項目に遷移の連動指定のある場合はそのコントローラ経由で遷移]<br>
            &nbsp;あるいは、指定のView（form）へ遷移する
          <li>do_zipCode()<br>
            &nbsp;郵便番号入力支援<br>
            &nbsp;クッキーを利用して、前回条件を取得し、<br>
            &nbsp;項目のキー値からAnormの該当データを取得。
            それが取得できたとき、<br>
            &nbsp;ウインドウを開いて表示（存在しないときはエラー処理）<br>
                 &nbsp;ウィザード・masterref関係のオプション指定により分岐
          <li>do_masterref()<br>
            &nbsp;参照先テーブルのPickUpウインドウ＞<br>
            &nbsp;クッキーを利用して、前回条件を取得し、
            項目の外部参照キー値から<br>
            &nbsp;Anormの該当データを取得。<br>
            &nbsp;それが取得できたとき、<br>
            &nbsp;ウインドウを開いて表示（存在しないときはエラー処理）<br>
                 &nbsp;ウィザード・masterref関係のオプション指定により分岐
          <li>do_first()<br>
            &nbsp;一覧表示先頭ページのBeanを表示<br>
            （do_setDataに行わせる）<br>
            [新規呼び出しか否かを判定して、新規のときのみ明示的に更新処理]
          <li>do_last()<br>
            &nbsp;一覧表示最後ページのBeanを表示<br>
            （do_setDataに行わせる）<br>
            [新規呼び出しか否かを判定して、新規のときのみ明示的に更新処理]
          <li>do_next()<br>
            &nbsp;一覧表示次ページのBeanを表示<br>
            （do_setDataに行わせる）<br>
            [新規呼び出しか否かを判定して、新規のときのみ明示的に更新処理]
          <li>do_prev()<br>
            &nbsp;一覧表示前ページのBeanを表示<br>
            （do_setDataに行わせる）<br>
            [新規呼び出しか否かを判定して、新規のときのみ明示的に更新処理]
        </ul>
        <p>
          [ 出力方法（print）が指定されている場合、
          getLimitSize()、do_print() を生成。]

        <p>
        また、地図表示に関するメソッドを追加する（view 未指定の場合は生成しない）。<br>
        <ul>
          <li>drawItem()<br>
            &nbsp;地図表示メソッド<br>
            （地図バグの表示を行う。<br>
            &nbsp;一覧表示のmodelから緯度、経度、表示文字列の取得を行い、<br>
            &nbsp;緯度、経度、幅、色、枠色、枠、文字列の、表示位置、サイズなどの
            表示情報を地図表示メソッドに渡す。）
          <li>getLatLonFromAddress( String )
            &nbsp;指定の住所から緯度・経度を解析する。
        </ul>
    */
    @Override
    protected String gDefinedMethod()
    {
        // model stays null unless the action's idref resolves to a Model node. In that case one
        // error with the action id and idref is logged and no methods are generated at all.
        Model model = null;

        IRNode node = action.getIdrefAsIRNode();
        if ( node != null && node instanceof Model ) {
            model = (Model)node;
        }
        if ( model == null ) {
            Object[] o = { action.getId(), action.getIdref() };
            logger.error( rman.getValue( "value.null.model", o ) );
            return "";
        } 

        // cmodel is the condition list's idref model and cpmodel its parameter model. Each is
        // reset to null when its content is null or empty, so the condition-dependent methods
        // below are emitted only when the needed models actually carry items.
        Model cmodel = null;
        Model cpmodel = null;
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist( action );
        if ( conditionlist != null ) {
            node = conditionlist.getIdrefAsIRNode();
            if ( node != null && node instanceof Model ) {
                cmodel = (Model)node;
            }
            if ( cmodel != null ) {
                IModelChoice[] _imc = cmodel.getContent();
                if ( _imc == null || _imc.length == 0 ) {
                    cmodel = null;
                }
            }

            node = conditionlist.getParameterAsIRNode();
            if ( node != null && node instanceof Model ) {
                cpmodel = (Model)node;
            }
            if ( cpmodel != null ) {
                IModelChoice[] _imc = cpmodel.getContent();
                if ( _imc == null || _imc.length == 0 ) {
                    cpmodel = null;
                }
            }
        }

        // 条件モデルのアイテムの中に郵便番号項目が存在するか否か
        boolean isZipcodeFlag = false;
        // The flag is overwritten for each Modelitem, and the loop breaks on the first true. It
        // therefore ends true exactly when some Modelitem of the condition model is a zip code.
        // Choices that are not Modelitems are skipped.
        if ( cmodel != null ) {
            IModelChoice[] imc = cmodel.getContent();
            if ( imc != null ) {
                for ( int i = 0; i < imc.length; i++ ) {
                    if ( imc[i] instanceof Modelitem ) {
                        Modelitem mitem = (Modelitem)imc[i];
                        isZipcodeFlag
                            = AppSchemaUtil.isZipCode( project, mitem, cmodel );
                        if ( isZipcodeFlag ) {
                            break;
                        }
                    }
                }
            }
        }

        // ウィザード指定は定義記述
        boolean isWizardFlag = action.getWizard();

        // 出力方法が記述されているか否か
        // （否のとき、印刷方法関連のメソッドを出力しない）
        boolean usePrintMethod = false;
        // Print-related methods are generated only when the action declares at least one Print
        // element; an empty array counts as none.
        Print[] prints = AppSchemaUtil.getPrint( action );
        if ( prints != null && prints.length > 0 ) {
            usePrintMethod = true;
        }

        // sendmail を使っている場合、画面メッセージのリスナーを収集する
        boolean useSendmail = false;
        // The sendmail array is kept so that, after the methods are generated, the screen-message
        // listeners of its entries can be collected.
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll( action );
        if ( sendmails != null && sendmails.length > 0 ) {
            useSendmail = true;
        }

        // view が無い場合はエラーを出し、地図関連のメソッドを生成しない。
        boolean processFlag = true;
        // A missing view only suppresses drawItem and getLatLonFromAddress. Every other method is
        // still generated, so the result is not empty in this case.
        View view = AppSchemaUtil.getView( action );
        if ( view == null ) {
            logger.error(
                rman.getValue( "struts.map.null.view", action.getId() ));
            processFlag = false;
        }


        // それぞれの定義済みメソッドを呼び出す。
        StringBuilder sb = new StringBuilder();
       // Each method is emitted only when the inherited canOutputMethod allows its name. The order
       // of the appends fixes the order of the methods in the generated class.
       if( canOutputMethod( "getErrorForward" )) {
        sb.append( gErrorForward() );
       }
       if( canOutputMethod( "getCommand" )) {
        sb.append( gCommand() );
       }
       // retrieveData requires a non-null cmodel but is handed cpmodel, which can still be null
       // here when the parameter model is absent or empty.
       if( cmodel != null && canOutputMethod( "retrieveData" ))  {
        sb.append( gRetrieveData( cpmodel ) );
       }
       if( canOutputMethod( "do_nodata" )) {
        sb.append( gNoData( model ) );
       }
       if( canOutputMethod( "do_preprocess" )) {
        sb.append( gDoPreprocess( model ) );
       }
       if( canOutputMethod( "createProcessBean" )) {
        sb.append( gCreateProcessBean() );
       }
       if( canOutputMethod( "getDefaultSizePerPage" )) {
        sb.append( gGetDefaultSizePerPage() );
       }
       if( canOutputMethod( "do_search" )) {
        sb.append( gDoSearch( model ) );
       }
       // The name comes from getMethodName_do_setData, which is overridden below to return
       // "do_setData0". The output check therefore uses the suffixed name.
       if( canOutputMethod( getMethodName_do_setData() )) {
        sb.append( gDoSetData( model ) );
       }
       if ( processFlag && canOutputMethod( "drawItem" )) {
        sb.append( gDrawItem( model, view ) );
       }
       if ( processFlag && canOutputMethod( "getLatLonFromAddress" )) {
        sb.append( gGetLatLonFromAddress( model, view ) );
       }
       // A blank line is appended whenever print is declared, even if canOutputMethod rejects both
       // print methods.
       if ( usePrintMethod ) {
        sb.append(CR);
        // 印刷上限件数
        if ( canOutputMethod( "getLimitSize" )) {
         sb.append(gGetLimitSize());
        }
        if ( canOutputMethod( "do_print" )) {
         sb.append(gDoPrint( model ));
        }
       }
    
      if( canOutputMethod( "do_default" )) {

       sb.append( gDoDefault() );
      }
    
       // Wizard reading and moving need three things together: the wizard flag and both non-empty
       // condition models.
       if( isWizardFlag &&    cmodel != null && cpmodel != null ) {
            
        if( canOutputMethod( "do_wizread" ))  {
        sb.append( gDoWizRead( cmodel, cpmodel ) );
        }
        if( canOutputMethod( "do_wizmove" ))  {
        sb.append( gDoWizMove( cmodel, cpmodel ) );
        }
       }
       // The zip-code handler gets the wizard flag and a literal false. It is generated only when
       // some condition item is a zip code and both condition models are present.
       if( isZipcodeFlag &&      cmodel != null && cpmodel != null ) {
        
        if( canOutputMethod( "do_zipCode" ))  {
           sb.append( gDoZipcode( cmodel, cpmodel, isWizardFlag, false ) );
        }
       }
    

       // 参照先テーブルのPickUpウインドウ＞（maserref）
       
       Referenceitem[] ritems = AppSchemaUtil.getReferenceitem( action );
       // Only a null array blocks the masterref handler; an empty Referenceitem array still passes
       // this check.
       if( ritems != null &&           cmodel != null && cpmodel != null ) {
        if( canOutputMethod( "do_masterref" ))  {
           sb.append( gDoMasterref( cmodel, cpmodel, ritems, isWizardFlag, false ));
        }
       }
       // Each sendmail with its screenmessage flag set contributes its listener to
       // screenMessageListenerSet, a set held outside this method. Nothing is appended to the
       // generated text here, and duplicate listeners collapse if the set is a standard Set.
       if( useSendmail) {
        for( int i=0 ; i < sendmails.length ; i++ ) {
        boolean useScreenMessage = sendmails[i].getScreenmessage();
        if ( useScreenMessage ) {
           screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
        }
        }
       }
       // All four paging methods come from one template, gDoMovePage, selected by the direction
       // word, which also forms the method name, for example "next" for do_next.
       if( canOutputMethod( "do_next" )) {
        sb.append( gDoMovePage( "next" ));
       }
       if( canOutputMethod( "do_prev" )) {
        sb.append( gDoMovePage( "prev" ));
       }
       if( canOutputMethod( "do_first" )) {
        sb.append( gDoMovePage( "first" ));
       }
       if( canOutputMethod( "do_last" )) {
        sb.append( gDoMovePage( "last" ));
       }
       
       if( canOutputMethod( "do_common" )){
        sb.append( gDoCommon() );
       }
       if( canOutputMethod( "do_recover" )) {
        sb.append( gDoRecover() );
       }

       return sb.toString();
    }


    // drawItem メソッドの定義生成用 protected メソッド
    //    引数: モデル、ViewのNode
    /** 地図表示メソッド<br>
        （地図バグの表示を行う。<br>
        一覧表示のmodelから緯度、経度、表示文字列の取得を行い、<br>
        緯度、経度、幅、色、枠色、枠、文字列の、表示位置、サイズなどの
        表示情報を地図表示メソッドに渡す。） */
    protected
    String gDrawItem( Model model, View view )
    {
        // Finds the "list" model of the action's model and then the "presentation" model of that
        // list model. If either is missing, an error is logged and "" is returned, so drawItem is
        // not generated.
        Model lmodel
            = AppSchemaUtil.getModel( project, model.getId(), "list" );
        if ( lmodel == null ) {
            Object[] o = { action.getId(), model.getId() };
            logger.error( rman.getValue( "value.null.model.list", o ) );
            return "";
        }
        Model lpmodel
            = AppSchemaUtil.getModel( project, lmodel.getId(), "presentation" );
        if ( lpmodel == null ) {
            Object[] o = { action.getId(), model.getId(), lmodel.getId() };
            logger.error(
                rman.getValue( "value.null.model.list_presentation", o ));
            return "";
        }
        String lp_id = lpmodel.getId();
        // lp_packagename is concatenated directly before lp_classname here and before "Item"
        // below, with no separator added. The returned value must therefore carry its own trailing
        // separator, or be empty, for the generated type names to be valid.
        String lp_classname = AppSchemaUtil.getClassname( lpmodel );
        String lp_packagename
            = AppSchemaUtil.getPackagename( lpmodel, project );

        AppSchemaUtil.getClassname( model );

        // View
        Item[] items = view.getItem();
        // A view with no items logs an error and yields "", so no drawItem appears even though the
        // view exists.
        if ( items == null || items.length == 0 ) {
            logger.error( rman.getValue( "struts.map.null.viewitem", 
                                         action.getId() ));
            return "";
        }
        // 各アイテムの取得
        Item item = null;
        /////////////////////////////////////////
        // マップ作成
        Map map = new HashMap();
        // Builds a raw map from view item name to Item, except "title", which maps to a List of
        // Items. For any other name a later item replaces an earlier one: with two "latitude"
        // items only the second reaches the checks below.
        for ( int i=0; i<items.length; i++ ) {
            item = items[i];
            String name = item.getName();
            if ( "title".equals( name )) {
                // title は複数設定可
                List tlist = (List)map.get( name );
                if ( tlist == null ) {
                    tlist = new ArrayList();
                    map.put( name, tlist );
                }
                tlist.add( item );
            } else {
                map.put( name, item );
            }
        }

        /////////////////////////////////////////
        // チェック
        // 座標情報の取得 
        Modelitem _latitem = null;
        Modelitem _lonitem = null;
        Modelitem _pointiditem = null;

        // Keys that do not resolve are collected and removed after the loop. Removing them from
        // the HashMap while its keySet iterator is in use would make the fail-fast iterator throw
        // ConcurrentModificationException.
        List removeList = new ArrayList();
        Iterator it = map.keySet().iterator();
        while ( it.hasNext()) {
            String key = (String)it.next();

            // 緯度、経度の場合、最初のものを使う
            Object obj = (Object)map.get( key );
            // Single items are resolved against the action's own model, not the list model. Only
            // latitude, longitude and pointid are captured; other resolvable names simply stay in
            // the map.
            if ( obj instanceof Item ) {

                item = (Item)map.get( key );
                String elementname = item.getContent();
                Modelitem _mitem = AppSchemaUtil.getModelitem( elementname,
                                                               model );
                if ( _mitem == null ) {
                    Object[] o = { action.getId(), model.getId(),
                                   key, elementname };
                    logger.error( rman.getValue( "struts.map.null.modelitem", 
                                                 o ));
                    removeList.add( key );
                    continue;
                }

                // Each key occurs once in the map, so each of the three slots is filled at most
                // once during this loop.
                if ( "latitude".equals( key ) ) {
                    if ( _latitem == null ) {
                        _latitem = _mitem;
                    }
                } else if ( "longitude".equals( key )) {
                    if ( _lonitem == null ) {
                        _lonitem = _mitem;
                    }
                } else if ( "pointid".equals( key )) {
                    if ( _pointiditem == null ) {
                        _pointiditem = _mitem;
                    }
                } else {
                    // 緯度、経度、ID以外の指定はここでは吸収しない
                }
            } else if ( obj instanceof List ) {
                // Within the title list, items that do not resolve are gathered first and then
                // removed with List.remove(Object), which drops the first equal element. This
                // keeps the index loop over tlist unaffected by removals.
                List _removeList = new ArrayList();
                List tlist = (List)map.get( key );
                int size = tlist.size();
                for ( int i=0; i<size; i++ ) {
                    item = (Item)tlist.get( i );
                    String elementname = item.getContent();
                    Modelitem _mitem 
                        = AppSchemaUtil.getModelitem( elementname, model );
                    if ( _mitem == null ) {
                        Object[] o = { action.getId(), model.getId(),
                                       key, elementname };
                        logger.error( rman.getValue( 
                                          "struts.map.null.modelitem", o ));
                        _removeList.add( item );
                    }
                }
                // 存在しないものを除外
                size = _removeList.size();
                for ( int i=0; i<size; i++ ) {
                    tlist.remove( _removeList.get( i ) );
                }
            }
        }
        // 存在しない項目を除外
        if ( removeList.size() > 0 ) {
            int rsize = removeList.size();
            for ( int i=0; i<rsize; i++ ) {
                map.remove( (String)removeList.get( i ));
            }
        }

        // 座標情報の保持チェック
        if ( _latitem == null ) {
            Object[] o = { action.getId(), model.getId() };
            logger.error( rman.getValue( "struts.map.null.lat", o ));
            return "";
        }
        if ( _lonitem == null ) {
            Object[] o = { action.getId(), model.getId() };
            logger.error( rman.getValue( "struts.map.null.lon", o ));
            return "";
        }
        if ( _pointiditem == null ) {
            Object[] o = { action.getId(), model.getId() };
            logger.error( rman.getValue( "struts.map.null.pointid", o ));
            return "";
        }

        // タイプチェック
        String _lattype = _latitem.getType();
        if ( !"float".equals( _lattype ) && !"double".equals( _lattype )) {
            Object[] o = { action.getId(), model.getId(),
                           _latitem.getName(), _lattype };
            logger.error( rman.getValue( "struts.map.invalid.type.lat",
                                         o ));
        }
        String _lontype = _lonitem.getType();
        if ( !"float".equals( _lontype ) && !"double".equals( _lontype )) {
            Object[] o = { action.getId(), model.getId(),
                           _lonitem.getName(), _lontype };
            logger.error( rman.getValue( "struts.map.invalid.type.lon",
                                         o ));
        }
        // 単一性チェック
        if ( _latitem.getMultiple() || _latitem.getName().indexOf( "/" )>=0 ) {
            Object[] o = { action.getId(), model.getId(),
                           _latitem.getName() };
            logger.error( rman.getValue( "struts.map.invalid.multi.lat",
                                         o ));
        }
        if ( _lonitem.getMultiple() || _lonitem.getName().indexOf( "/" )>=0 ) {
            Object[] o = { action.getId(), model.getId(),
                           _lonitem.getName() };
            logger.error( rman.getValue( "struts.map.invalid.multi.lon",
                                         o ));
        }
        if ( _pointiditem.getMultiple() 
             || _pointiditem.getName().indexOf( "/" )>=0 ) {
            Object[] o = { action.getId(), model.getId(),
                           _pointiditem.getName() };
            logger.error( rman.getValue( "struts.map.invalid.multi.pointid",
                                         o ));
        }


        /////////////////////////////////////////////////////////
        // 出力

        StringBuilder sb = new StringBuilder();

        // The generated Javadoc documents one parameter, described as "p" followed by the action
        // parameter class name, and a void return.
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append( CommentGenerator
                   .gComment( rman.getValue( "struts.map.drawitem" ), 
                              msg_param, "void", null ));

        // @Override
        JavaSourceGenerator.putAnnotation(
            sb, "@Override", "    " );

        sb.append( "    " );
        sb.append( "public void drawItem(" );
        sb.append( getActionParameterClassname() + " p" );
        sb.append( ") {" );
        sb.append( CR );

        sb.append( "        " );
        // The generated code combines drawPoint results with the non-short-circuit &. drawPoint is
        // therefore called for every item, even after an earlier call returned false.
        sb.append( "boolean ret = true;" );
        sb.append( CR );
        
        sb.append( "        " );
        // enc must be declared before the loop because the encodeString calls emitted by
        // gCreateAnchor read it for every item.
        sb.append( "String enc = getJspEncoding();" );
        sb.append( CR );

        // The hook points before_output, after_output and finish let extra code be inserted at
        // fixed places in the generated drawItem through the inherited gHook and hsb.
        sb.append(gHook("drawItem", "before_output", "        ", hsb));

        sb.append( "        " );
        // The generated statement casts the request attribute named by the presentation model's id
        // to the presentation class. When that attribute is absent, the generated null check skips
        // the whole drawing loop.
        sb.append( lp_packagename );
        sb.append( lp_classname );
        sb.append( " _listp =" );
        sb.append( CR );
        sb.append( "            " );
        sb.append( "(" );
        sb.append( lp_packagename );
        sb.append( lp_classname );
        sb.append( ")" );
        sb.append( CR );
        sb.append( "                " );
        sb.append( "p.request.getAttribute(\"" );
        sb.append( lp_id );
        sb.append( "\");" );
        sb.append( CR );

        sb.append(gHook("drawItem", "after_output", "        ", hsb));

        sb.append( "        " );
        sb.append( "if (_listp != null) {" );
        sb.append(CR);
        sb.append( "            " );
        sb.append( lp_packagename );
        sb.append( "Item[] items =" );
        sb.append( CR );
        sb.append( "                " );
        sb.append( "_listp.getItem();" );
        sb.append( CR );
        sb.append( "            " );
        // Inside this generated loop the order is: lat and lon, then __sb from gItem, then
        // __anchor and __idinfo from gCreateAnchor, then the drawPoint call that reads all of
        // them. Each iteration declares fresh locals.
        sb.append( "for (int i=0; i<items.length; i++) {" );
        sb.append( CR );

        // 緯度・経度の取得
        String _latdecl  = _lattype;
        sb.append( "                " );
        sb.append( _latdecl );
        sb.append( " lat = StringUtil." );
        sb.append( _lattype );
        sb.append( "Value" );
        sb.append( "(items[i]" );
        sb.append( JavaSourceGenerator.getterFullMethod( _latitem.getName() ));
        sb.append( ");" );
        sb.append( CR );

        String _londecl = _lontype;
        sb.append( "                " );
        sb.append( _londecl );
        sb.append( " lon = StringUtil." );
        sb.append( _lontype );
        sb.append( "Value" );
        sb.append( "(items[i]" );
        sb.append( JavaSourceGenerator.getterFullMethod( _lonitem.getName() ));
        sb.append( ");" );
        sb.append( CR );

        // Title items become the label text. gItem passes the "title" list from the map, already
        // filtered, and __sb is declared by the first title emitted.
        sb.append( gItem( "title", "items[i]",
                              lmodel, lpmodel, map ) );
        
        // アンカー作成
        sb.append( gCreateAnchor( model, lpmodel ) );

        // The generated call passes, in this order: lat, lon, the literal 20, a green fill
        // Color(0, 153, 0) with alpha 90 out of 255, a BasicStroke of width 2.0, then the anchor,
        // label and id strings.
        sb.append( "                " );
        sb.append( "ret = drawPoint(p," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "lat," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "lon," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "20," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "new Color(0, 153, 0, 90)," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "new BasicStroke(2.0f)," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "__anchor.toString()," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "__sb.toString()," );
        sb.append( CR );
        sb.append( "                    " );
        sb.append( "__idinfo.toString()" );
        sb.append( CR );
        sb.append( "                " );
        sb.append( ") & ret;" );
        sb.append( CR );
        sb.append( "            " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( "        " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( gHook("drawItem", "finish", "        ", hsb));
        sb.append( "    " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( CR );


        return sb.toString();
    }

    /** 重複対応 */
    protected String gItem( String elementname,
                            String id,
                            Model lmodel, Model lpmodel,
                            Map map )
    {
        StringBuilder sb = new StringBuilder();

        // Only list-valued entries are handled, so this is meant for the "title" key. Example: two
        // titles produce gItem0 calls with counts 0 and 1, and only the first declares __sb.
        List _tlist = (List)map.get( elementname );
        if ( _tlist != null && _tlist.size() > 0 ) {
            // 指定件数分行う。
            int size = _tlist.size();
            for ( int i=0; i<size; i++ ) {
                Item item = (Item)_tlist.get( i );
                sb.append( gItem0( i, elementname, item, 
                                   lmodel, lpmodel, id ));
            }
        }
        return sb.toString();
    }

    /** 使用する項目ごとの生成 */
    protected String gItem0( int call_count, String elementname, Item item,
                             Model lmodel, Model lpmodel,
                             String id )
    {
        StringBuilder sb = new StringBuilder();
            
        // Item
        String name = item.getContent();

        // Here the item is resolved against the list model, while gDrawItem filtered against the
        // action model. A name found only in the latter is logged again and yields "" for that
        // item.
        Modelitem mitem = AppSchemaUtil.getModelitem( name, lmodel );

        // 除外は第一段階（マップ作成）で行う

        if ( mitem == null ) {
            Object[] o = { action.getId(), elementname, 
                           lmodel.getId(), name };
            logger.error( rman.getValue( "struts.map.null.modelitem", o ));
            return sb.toString();
        }
        // A name containing "/" is rejected with an error, and nothing is emitted for this item.
        if ( mitem.getName().indexOf( "/" ) >= 0 ) {
            Object[] o = { action.getId(), lmodel.getId(), mitem.getName() };
            logger.error( rman.getValue( "struts.map.unsupport.multi", o ));
            return sb.toString();
        }
        
        JavaSourceGenerator.setterMethod( elementname );
        JavaSourceGenerator.getterFullMethod( elementname );
          
        lpmodel.getId();
        AppSchemaUtil.getClassname( lpmodel );
        AppSchemaUtil.getPackagename( lpmodel, project );

        // 修飾
        // 前
        String _bc = item.getBeforecontent();
        // 後
        String _ac = item.getAftercontent();
        
        // 複数代入
        if ( call_count == 0 ) {
            sb.append( CR );
            sb.append( "                " );
            sb.append( "StringBuilder __sb = new StringBuilder();" );
            sb.append( CR );
        }
        // Before-content and after-content are copied verbatim between double quotes in the
        // generated source. They must not contain characters that need escaping in a Java string
        // literal.
        if ( _bc != null && _bc.length() > 0 ) {
            sb.append( "                " );
            sb.append( "__sb.append(\"" );
            sb.append( _bc );
            sb.append( "\");" );
            sb.append( CR );
        }
        
        sb.append( "                " );
        sb.append( "__sb.append(" );
        sb.append( id );
        sb.append( JavaSourceGenerator.getterFullMethod( name ) );
        sb.append( ");" );
        sb.append( CR );
        
        if ( _ac != null && _ac.length() > 0 ) {
            sb.append( "                " );
            sb.append( "__sb.append(\"" );
            sb.append( _ac );
            sb.append( "\");" );
            sb.append( CR );
        }

        return sb.toString();
    }

    /**
       遷移先と主キーからアンカーおよびID情報の生成コードを作成する。
    */
    protected
    String gCreateAnchor( Model model, Model lpmodel ) 
    {
        // __anchor is always declared, and __idinfo below as well, even when no forward or primary
        // key exists, because the generated drawPoint call reads both.
        StringBuilder sb = new StringBuilder();

        sb.append( CR );
        sb.append( "                " );
        sb.append( "StringBuilder __anchor = new StringBuilder();" );
        sb.append( CR );


 /// Forward チェック
        Forward forward = AppSchemaUtil.getForward( action );
        // The first mapping with type "cmd" and pattern "Show" names the target screen. Example:
        // content ShopShow gives "<webapp url>/ShopShow.do?action_Show". Without such a mapping
        // the anchor starts empty, and only key data is appended.
        if ( forward != null ) {
            String _name = null;
            if ( forward != null ) {
                Mapping[] mappings = forward.getMapping();
                for ( int i=0; i<mappings.length; i++ ) {
                    Mapping mapping = mappings[i];
                    String _type = mapping.getType();
                    String _pattern = mapping.getPattern();

                    if ( "cmd".equals( _type ) && "Show".equals( _pattern )) {
                        _name = mapping.getContent();
                        break;
                    }
                }
            }
         
            if ( _name != null ) {
                // 遷移先画面定義名の取得
                sb.append( "                " );
                sb.append( "__anchor.append(\"" );
                sb.append( AppSchemaUtil.getWebappUrl( project ) );
                sb.append( "/" );
                sb.append( _name );
                sb.append( ".do?action_Show\");" );
                sb.append( CR );
                sb.append( CR );
            }
        }

        sb.append( "                " );
        sb.append( "StringBuilder __idinfo = new StringBuilder();" );
        sb.append( CR );

        // 主キーの取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey( model, project );
        // For each primary key, with composite keys taken into account, the generated code appends
        // ":" plus the encoded key name and ":" plus the value to the anchor. It appends the
        // encoded name, "_" and the value to the id info. Example: keys a=1 and b=2, with names
        // unchanged by encoding, give "...:a:1:b:2" and "a_1b_2".
        if ( pkeys != null ) {
            for ( int i=0; i<pkeys.length; i++ ) {
                String pkey_name = pkeys[i].getName();
                Modelitem lpitem = AppSchemaUtil.getModelitem( pkey_name, lpmodel );

                // A key that the presentation model lacks is logged and skipped, so neither the
                // link nor the id info carries it.
                if ( lpitem == null ) {
                    Object[] o = { lpmodel.getId(), pkey_name };
                    logger.error( rman.getValue( 
                                      "struts.map.null.pkey", o ));
                    continue;
                } 

                // 属性取得用キー値
                sb.append( "                " );
                sb.append( "try {" );
                sb.append( CR );

                sb.append( "                    " );
                sb.append( "__anchor.append(" );
                sb.append( "\":\"+" );
                sb.append( "WebStringEncodeUtilities.encodeString(\"" );
                sb.append( pkey_name );
                sb.append( "\", enc));" );
                sb.append( CR );
                sb.append( "                    " );
                sb.append( "__anchor.append(\":\"+items[i]" );
                sb.append( JavaSourceGenerator.getterFullMethod( pkey_name ));
                sb.append( ");" );
                sb.append( CR );

                sb.append( "                    " );
                sb.append( "__idinfo.append(" );
                sb.append( "WebStringEncodeUtilities.encodeString(\"" );
                sb.append( pkey_name );
                sb.append( "\", enc));" );
                sb.append( CR );
                sb.append( "                    " );
                sb.append( "__idinfo.append(\"_\"+items[i]" );
                sb.append( JavaSourceGenerator.getterFullMethod( pkey_name ));
                sb.append( ");" );
                sb.append( CR );
                sb.append( "                " );
                // If encoding fails at run time, the remaining appends for that key are skipped
                // for that item, and the loop goes on with the next key.
                sb.append( "} catch (java.io.UnsupportedEncodingException e) {" );
                sb.append( CR );
                sb.append( "                " );
                sb.append( "}" );
                sb.append( CR );
            }
        }
        return sb.toString();
    }

    // getLatLonFromAddress メソッドの定義生成用 protected メソッド
    /** 指定の住所から緯度・経度を
       解析する。 */    
    protected
    String gGetLatLonFromAddress( Model model, View view ) 
    {
        StringBuilder sb = new StringBuilder();

        String[] msg_param = { "address String" };
        sb.append( CommentGenerator
                   .gComment( rman.getValue( "struts.comment.getlatlonfromaddress" ), 
                              msg_param, "double[]", null ));

        // @Override
        JavaSourceGenerator.putAnnotation(
            sb, "@Override", "    " );

        sb.append( "    " );
        // The generated method returns {latitude, longitude}. It keeps {0.0, 0.0} when the lookup
        // proxy is null or the address is null or empty, and replaces each coordinate only when
        // its result string is non-empty.
        sb.append( "public double[] getLatLonFromAddress(String address) {" );
        sb.append( CR );

        sb.append( "        " );
        sb.append( "jp.dravovio.anorm.horb.LLAnormServer_Proxy __jfc_proxy =" );
        sb.append( CR );
        sb.append( "            " );
        sb.append( "NormalizeServerManager.getInstance();" );
        sb.append( CR );

        sb.append( "        " );
        sb.append( "double[] ret = { 0.0, 0.0 };" );
        sb.append( CR );
        sb.append( CR );

        sb.append( "        " );
        sb.append( "if (__jfc_proxy == null || address == null || address.length() == 0) " );
        sb.append( CR );
        sb.append( "            " );
        sb.append( "return ret;" );
        sb.append( CR );
        sb.append( CR );

        sb.append( "        " );
        // The generated code reads the two coordinate strings from the lookup result array at the
        // LAT and LONG index constants of the lookup interface.
        sb.append( "String[] result = __jfc_proxy.getResultByString(address);" );
        sb.append( CR );
        sb.append( CR );

        sb.append( "        " );
        sb.append( "String _lat_str = result[jp.dravovio.anorm.horb.ILLAnorm.LAT];" );
        sb.append( CR );
        sb.append( "        " );
        sb.append( "if (_lat_str != null && _lat_str.length() > 0)" );
        sb.append( CR );
        sb.append( "            " );
        sb.append( "ret[0] = StringUtil.doubleValue(_lat_str);" );
        sb.append( CR );
        sb.append( CR );

        sb.append( "        " );
        sb.append( "String _lon_str = result[jp.dravovio.anorm.horb.ILLAnorm.LONG];" );
        sb.append( CR );
        sb.append( "        " );
        sb.append( "if (_lon_str != null && _lon_str.length() > 0)" );
        sb.append( CR );
        sb.append( "            " );
        sb.append( "ret[1] = StringUtil.doubleValue(_lon_str);" );
        sb.append( CR );
        sb.append( CR );

        sb.append( "        " );
        sb.append( "return ret;" );
        sb.append( CR );

        sb.append( "    " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( CR );

        return sb.toString();
    }

    /** setDataメソッド名の取得。0が付加される */
    @Override
    protected String getMethodName_do_setData()
    {
        // "do_setData" + 0 is string concatenation, giving "do_setData0". gDefinedMethod checks
        // canOutputMethod against this name before generating the set-data method.
        return  "do_setData" + 0;
    }
}
