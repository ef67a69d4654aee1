/*
 * Builds a helper class name from the screen model name, the presentation model name and the item
 * id, then fetches a Spring bean for that class and calls one of its methods by reflection,
 * returning the result or null. invoke chooses between two lookups. When the request holds no
 * screen model, it first tries a method taking (String, ActionParameter). Otherwise it scans the
 * public methods for one with a parameter of the screen model's exact class. Subclasses supply the
 * helper suffix and the method name, and may override the index key, the parameter filter and a
 * fallback name suffix. Found methods go into a static map shared by every subclass and thread.
 */
package jp.dravovio.jfc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * リフレクションによりヘルパークラスのメソッドを呼び出すユーティリティの基底クラスです。<br>
 * 呼び出すヘルパークラス名とメソッド名はサブクラスで決定します。<br>
 */
public abstract class JFCReflactionBasedControlUtilBase {

    /**
     * When true, invoke and searchTargetMethod also print trace lines to standard output; it
     * starts false and nothing shown here changes it.
     */
    private boolean debug = false;
    
    private static final Logger logger = Logger.getLogger(
        JFCReflactionBasedControlUtilBase.class );;
    
    /**
     * リフレクションで取得したメソッドインスタンスのキャッシュマップです。<br>
     * <br>
     */
    private static Map<String, Method> methodCacheMap =
        Collections.synchronizedMap(new HashMap<String, Method>());

    /**
     * スクリーン・プレゼンテーションモデル、プレゼンテーション・モデルによる表示アイテムに
     * 対応するヘルパーメソッドを呼び出し、その結果を取得します。
     * @param request  Servletリクエスト
     * @param smodelname  スクリーン・プレゼンテーションモデル名
     * @param pmodelname  プレゼンテーションモデル名
     * @param id  プレゼンテーション・モデルのアイテム名
     * @param methodType  取得したい値の種類文字列
     * @param index 敢えてどの段での算出を指示したい場合の値、0からの値を指定します。
     * @return 呼び出したメソッドの戻り値、呼び出せなかった場合はnull
     */
    protected Object invoke( HttpServletRequest request ,
                             String smodelname,
                             String pmodelname, String id, 
                             String methodType, int index ) {
        // Delegates with a null screenType, so createMethodName receives null for that argument.
        return invoke( request, smodelname, pmodelname, id, methodType, index, null );
    }

    /**
     * スクリーン・プレゼンテーションモデル、プレゼンテーション・モデルによる表示アイテムに
     * 対応するヘルパーメソッドを呼び出し、その結果を取得します。
     * @param request  Servletリクエスト
     * @param smodelname  スクリーン・プレゼンテーションモデル名
     * @param pmodelname  プレゼンテーションモデル名
     * @param id  プレゼンテーション・モデルのアイテム名
     * @param methodType  取得したい値の種類文字列
     * @param index 敢えてどの段での算出を指示したい場合の値、0からの値を指定します。
     * @param screenType スクリーンタイプ
     * @return 呼び出したメソッドの戻り値、呼び出せなかった場合はnull
     */
    protected Object invoke( HttpServletRequest request ,
                             String smodelname,
                             String pmodelname, String id, 
                             String methodType, int index, String screenType ) {

        if( debug ) {
            System.out.println( "-- smodelname=" + smodelname +
                                ",pmodelname=" + pmodelname +
                                ",id=" + id + 
                                ",methodType=" + methodType +
                                ",screenType=" + screenType );
        }

        // getSession() creates a session when none exists, so the user lookup and the servlet
        // context read below always have a session.
        HttpSession session = request.getSession();
        WebApplicationContext appctx =
            RequestContextUtils.findWebApplicationContext( request );

        // A missing user is only logged; the call goes on and the ActionParameter later gets an
        // empty user name and a null user.
        User user = JFCUtils.getUserInSession( session, appctx );
        if( user == null ) {
            logger.debug( "No user is found in the session." );
        }

        // The screen model is the request attribute named smodelname. If the name is null or the
        // attribute is absent it stays null, and that selects the (String, ActionParameter) lookup
        // further down.
        Object smodel = null;
        if( smodelname != null ) {
            Object o = request.getAttribute( smodelname );
            if( o != null ) {
                smodel = o;
                if( debug ) {
                    System.out.println( "-- smodel=" + smodel.getClass().toString() );
                }
            }
        }

        ServletContext sc = session.getServletContext();

        // A subclass may return a key, and then a non-negative index is stored in the request
        // under it. The base returns null, and an index of -1 also skips storing.
        String _saveIndexKey = getAttributeKey4SaveIndex( pmodelname, id );
        if( index >= 0 && _saveIndexKey != null ) {
            request.setAttribute( _saveIndexKey, index );
            logger.debug( "save " + _saveIndexKey + "=" + index );
        }
        
        // If the init parameter is absent, StringBuilder appends the text "null", so Class.forName
        // fails and invoke returns null.
        String packagename = sc.getInitParameter( "packagename" );
        // toString() yields "class " plus the full name, which is why the "_lp.Item" test below
        // uses endsWith on it.
        String smodelclassname = smodel!=null?smodel.getClass().toString():null;

        // new String(pmodelname) throws NullPointerException before any try block when pmodelname
        // is null, so a presentation model name is required.
        String pmodelname0 = new String(pmodelname);
        
        // The class name is packagename + ".app." + smodelname + "." + the converted, capitalised
        // model name + the subclass suffix; with packagename "com.ex" and smodelname "order" it
        // starts "com.ex.app.order.".
        StringBuilder cname = new StringBuilder();
        cname.append( packagename ).append( ".app." );
        cname.append( smodelname ).append( "." );
        // 一覧のアイテムの場合は一覧用(_lp)のヘルパークラスを使用する
        if( smodelclassname != null && smodelclassname.endsWith( "_lp.Item" ) ) {
            // Drops the last two characters and appends "_lp", e.g. "item_p" becomes "item_lp"; a
            // name shorter than two characters makes substring throw.
            pmodelname0 = pmodelname.substring(0, pmodelname.length() - "_p".length() ) + "_lp";
        }
        else if( id.startsWith( "showList" ) ) {
            // For ids starting with "showList", the list helper is used unless the id contains
            // "InShow" plus the capitalised, converted screen model name. id must be non-null when
            // this branch is reached.
            String isInShowStr = "InShow" + StringUtil.toUpperCaseFirst( StringUtil.convClassname4Relax( smodelname ) );
            if( id.indexOf( isInShowStr ) < 0 ) {
                pmodelname0 = pmodelname.substring(0, pmodelname.length() - "_p".length() ) + "_lp";
            }
        }
        cname.append( StringUtil.toUpperCaseFirst( StringUtil.convClassname4Relax( pmodelname0 ) ) );
        cname.append( getHelperClassname() );

        if( debug ) {
            System.out.println( "className=" + cname );
        }

        Class _class = null;
        try {
            _class = Class.forName( cname.toString() );
            if( _class == null  ) {
                return null;
            }
        }
        catch( ClassNotFoundException e ) {
            // A missing helper class is an expected outcome here: it is logged as a warning and
            // the caller gets null.
            logger.warn( "ClassNotFoundException has detected, " + 
                         cname );
            logger.debug( e );
            if( debug ) {
                System.out.println( e );
            }
            return null;
        }
        catch( Exception e ) {
            logger.warn( "Exception has detected, " + 
                         cname + "," +
                         e.getMessage() );
            logger.debug( e );
            if( debug ) {
                System.out.println( e );
            }
            return null;
        }

        Object _result = null;
        Method _target_method = null;

        // The same ActionParameter, holding the request, the user and the application context, is
        // the second argument in both call patterns.
        ActionParameter p = ActionParameter.createActionParameter(
            logger, user!=null?user.getUsername():"", appctx );
        p.request = request;
        p.user = user;

        // createMethodName is the subclass hook; the name may later get
        // getAnotherTargetMethodNameSuffix appended.
        String mname = createMethodName( id, methodType, screenType );
        String _target_method_name = mname;
        if( debug ) {
            System.out.println( "methodName=" + _target_method_name );
        }
        // Keys combine the full helper class name and the method name, so entries from different
        // helpers in the shared static map do not collide.
        String _cachekey = cname + "." + _target_method_name;

        logger.debug( "checking cache method," + _cachekey );

        // スクリーンモデルが無い場合は(String, ActionParameter)を引数とするメソッドを呼び出す
        if( smodel == null ) {
                    if( debug ) {
                        System.out.println( "pattern [1], _cachekey=" + _cachekey + ",_target_method_name=" + _target_method_name );
                    }
                // Pattern 1 reuses a cached Method or asks getMethod for an exact (String,
                // ActionParameter) signature. getMethod throws NoSuchMethodException rather than
                // returning null, so a missing method ends in the catch below and falls through to
                // pattern 2.
                _target_method = methodCacheMap.get( _cachekey );
                try {
                    if( _target_method == null ) {
                            _target_method =
                                _class.getMethod( _target_method_name,
                                                  new Class[]{ String.class, ActionParameter.class } );
                        if( _target_method != null ) {
                            methodCacheMap.put( _cachekey, _target_method );
                        }
                    }
                    if( _target_method != null ) {
                        logger.debug( "[1] invoke " + _target_method.toString() + " ..." );
                        if( debug ) {
                            System.out.println( "[1] invoke " + _target_method.toString() + " ..." );
                        }

                        String sclsname = _class.getSimpleName();
                        // The bean is looked up by the helper's simple class name, so the Spring
                        // context must define a bean with exactly that name.
                        Object _target_obj = appctx.getBean( sclsname );
                        if( _target_obj == null ) {
                                logger.error( "miss, target object " + sclsname + " is not found." );
                        }
                        else {
                            // The helper receives the item id itself as its String argument.
                            _result =
                                _target_method.invoke( _target_obj,
                                                       new Object[]
                                                       { id,
                                                         p } );
                            logger.debug( "[1] ret=" + _result );
                            if( debug ) {
                                System.out.println( "[1] ret=" + _result );
                            }
                        }
                        // Returns here even when the bean is missing, giving null without trying
                        // pattern 2.
                        return _result;
                    }

                    logger.debug( "[1] miss, target method is not found." );
                    if( debug ) {
                        System.out.println( "[1] miss, target method is not found." );
                    }
                }
                catch( IllegalAccessException e ) {
                    // Failures in pattern 1 are logged only at debug level, and control falls
                    // through to the pattern-2 search below instead of returning.
                    logger.debug( "IllegalAccessException has detected, " + pmodelname, e );
                }
                catch( IllegalArgumentException e ) {
                    logger.debug( "IllegalArgumentException has detected, " + pmodelname, e );
                }
                catch( InvocationTargetException e ) {
                    logger.debug( "InvocationTargetException has detected, " + pmodelname, e );
                }
                catch( Exception e ) {
                    logger.debug( "Exception has detected, " + pmodelname, e );
                }
        }

                    if( debug ) {
                        System.out.println( "pattern [2], _cachekey=" + _cachekey + ",_target_method_name=" + _target_method_name );
                    }

            // Pattern 2 runs when a screen model exists or when pattern 1 did not return. With no
            // screen model, searchTargetMethod takes the first method with a matching name.
            try {
                if( _target_method == null ) {

                    if( debug ) {
                        System.out.println( ".. No cache, searching " + _class.getName() + " ..." );
                    }

                    Method[] _methods = _class.getMethods();
                    if( _methods == null || _methods.length == 0 ) {
                        if( debug ) {
                            System.out.println( "?? No methods is found." );
                        }
                    }
                    else {
                        if( debug ) {
                            System.out.println( _methods.length + " methods is found." );
                        }
                    }

                    // Uses getName(), e.g. "a.b.C", unlike the "class a.b.C" form used for the
                    // "_lp.Item" test above.
                    _target_method = searchTargetMethod(
                        _target_method_name, _methods, 
                        smodel!=null?smodel.getClass().getName():null,
                        _cachekey );
                    if( _target_method != null ) {
                        if( debug ) {
                            System.out.println( "1st bingo," + _cachekey );
                        }
                    }

                    // Second try with the suffix appended, e.g. "getStyle_x" plus "_direct" gives
                    // "getStyle_x_direct". The cache key gets the same suffix only when this
                    // search succeeds.
                    if( _target_method == null &&
                        getAnotherTargetMethodNameSuffix() != null ) {
                        _target_method_name = _target_method_name + getAnotherTargetMethodNameSuffix();
                        if( _target_method_name != null ) {
                            _target_method =
                                searchTargetMethod(
                                    _target_method_name, _methods , 
                            smodel!=null?smodel.getClass().getName():null,
                                    _cachekey );
                            if( _target_method != null ) {
                                _cachekey = _cachekey + getAnotherTargetMethodNameSuffix();
                                if( debug ) {
                                    System.out.println( "2nd bingo," + _cachekey );
                                }
                            }
                        }
                    }

                    if( _target_method != null ) {
                            // Only the pattern-1 path above reads this map back.
                            methodCacheMap.put( _cachekey, _target_method );
                    }
                }

                if( _target_method == null ) {
                    logger.debug( "[2] miss, target method is not found." );
                    if( debug ) {
                        System.out.println( "[2] miss, target method is not found." );
                    }
                    return null;
                }
                
                logger.debug( "[2] invoke " + _target_method.toString() + " ..." );
                if( debug ) {
                        System.out.println( "[2] invoke " + _target_method.toString() + " ..." );
                }
                
                String sclsname = _class.getSimpleName();
                Object _target_obj = appctx.getBean( sclsname );
                if( _target_obj == null ) {
                    logger.error( "miss, target object "  + sclsname + " is not found." );
                }
                else {
                                // The method is called with exactly (smodel, p, false), so its
                                // parameters must accept these three values in this order.
                                // Otherwise IllegalArgumentException is caught below and null is
                                // returned.
                                _result = _target_method.invoke
                                    ( _target_obj,
                                      new Object[]
                                      { smodel,
                                        p,
                                        false } );
                                logger.debug( "[2] ret=" + _result );
                }

                if( debug ) {
                            System.out.println( "[2] ret=" + _result );
                }
                        
                // Is null when the bean was not found, because _result is never assigned in that
                // case.
                return _result;
            }
            catch( IllegalAccessException e ) {
                // Every failure in pattern 2 is logged as a warning and ends in the null return
                // after the catch blocks.
                logger.warn( "IllegalAccessException has detected, " + pmodelname, e );
            }
            catch( IllegalArgumentException e ) {
                logger.warn( "IllegalArgumentException has detected, " + pmodelname, e );
            }
            catch( InvocationTargetException e ) {
                logger.warn( "InvocationTargetException has detected, " + pmodelname, e );
            }
            catch( ClassCastException e ) {
                logger.warn( "ClassCastException has detected, " + pmodelname, e );
            }
            catch( Exception e ) {
                logger.warn( "Exception has detected in invoking method, " + pmodelname + "," +
                             e.getMessage(), e );
            }
            

        return null;
    }
    /**
     * インデックス(index)を保存するためのリクエスト属性キーを返します。<br>
     * @param pmodelname プレゼンテーションモデル名
     * @param modelitemname モデルアイテム名
     * @return インデックスを保存する属性キー、保存しない場合はnull
     */
    protected String getAttributeKey4SaveIndex( String pmodelname,
                                                String modelitemname ) {
        // Default null means invoke never stores the index.
        return null;
    }

    /**
     * 呼び出し先のヘルパークラスの名称(接尾辞)を返します。
     * @return ヘルパークラス
     */
    protected abstract String getHelperClassname();
    /**
     * ヘルパークラスで呼び出すメソッドの名称を生成します。<br>
     * @param id アイテムID
     * @param methodType アイテムメソッドタイプ
     * @param screenType スクリーンタイプ
     * @return メソッド名
     */
    protected abstract String createMethodName( String id,
                                                String methodType,
                                                String screenType );

    /**
     * 呼び出し対象のメソッドを手動でロケーティングします。<br>
     * @param _target_method_name メソッド名
     * @param _methods メソッドリスト
     * @param smodelid クラス名
     * @param cachekey キャッシュへ登録するためのキー
     * @return 発見したメソッド
     */
    private Method searchTargetMethod( String _target_method_name,
                                       Method[] _methods , 
                                       String smodelid,
                                       String cachekey ) {
        // Scans in getMethods order, which Java does not specify, so among overloads the first
        // match found wins. Without a screen model the name alone decides. Otherwise a method
        // needs a parameter whose class name equals smodelid exactly, so a parameter declared as a
        // supertype or interface does not match.
        Method  _target_method = null;
        if( debug ) {
            System.out.println( "--- searchTargetMethod(" + _target_method_name + "), smodelid=" + smodelid );
        }
        for( Method __m : _methods ) {
            logger.debug( "* canditdate: " + __m.getName() );
            if( debug ) {
                System.out.println( "* canditdate: " + __m.getName() + " : "  +  _target_method_name );
            }
            if( __m.getName().equals( _target_method_name ) == false ) {
                continue;
            }
            if( smodelid == null ) {
                            logger.debug( "bingo (may be)" );
                            if( debug ) {
                                System.out.println( "bingo (may be)" );
                            }
                            _target_method = __m;
                return _target_method;
            }
                    
            Class[] _p_clazz = __m.getParameterTypes();
            if( debug ) {
                System.out.println( "* next, _p_clazz=" + Arrays.asList( _p_clazz ) );
            }

            // Subclass filter by parameter list; a skipped method is never considered even when
            // its name matches.
            if( isSkipClass( _p_clazz ) ) {
                if( debug ) {
                    System.out.println( "skip..." );
                }
                        continue;
            }
                    
            // スクリーンモデルのクラスを引数に持つメソッドを対象とする
            for( Class _p_class : _p_clazz ) {
                logger.debug( "smodel:" + smodelid + ",param:" + _p_class.getName() );
                if( debug ) {
                    System.out.println( "smodel:" + smodelid + ",param:" + _p_class.getName() );
                }
                if( _p_class.getName().equals( smodelid) ) {
                    _target_method = __m;
                    logger.debug( "!bingo" );
                    if( debug ) {
                        System.out.println( "!bingo" );
                    }
                    return _target_method;
                }
            }
        }
        // Null when no method passed the name and parameter checks.
        return _target_method;

    }

    /**
     * 指定されたパラメータ配列を持つメソッドを探索対象から除外するかどうかを返します。<br>
     * @param clazz メソッドのパラメータ配列
     * @return 常にfalseになります。
     */
    protected boolean isSkipClass( Class[] clazz ) {
        // Default keeps every candidate.
        return false;
    }

    /**
     * 命名規則を満足しないメソッド名の場合、メソッド名の末尾に加える文字列を返します。<br>
     * @return メソッド名の末尾に加える文字列を返します。
     */
    protected String getAnotherTargetMethodNameSuffix() {
        // Null disables the second, suffixed search in invoke.
        return null;
    }

}
