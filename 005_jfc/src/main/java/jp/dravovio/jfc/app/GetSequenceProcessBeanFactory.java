/*
 * Deprecated entry point that hands out GetSequenceProcessBean objects through the deprecated
 * constructor, printing a warning and a stack trace that shows the caller.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * <B>GetSequenceProcessBeanFactory.java</B>
 */
@Deprecated
public class GetSequenceProcessBeanFactory{

    private static GetSequenceProcessBeanFactory _instance = null;

    /**
     * Lazily creates the one shared factory; synchronized so that concurrent first calls get the
     * same instance.
     */
    public static synchronized GetSequenceProcessBeanFactory getInstance() {
        if( _instance == null) _instance = new GetSequenceProcessBeanFactory();
        return _instance;
    }

    /** インスタンスを生成し、返却します。
     *  互換性のため残しています。このメソッドが呼び出されると、例外をプリント後
     * {@code GetSequenceProcessBean(ActionParameter)}を返却します。
     * しかし、{@code GetSequenceProcessBean(ActionParameter)}の使用は非推奨です。
     *
     * @param p アプリケーションパラメータ
     * @return {@code GetSequenceProcessBean(ActionParameter)}
     * @deprecated
     */
    public static GetSequenceProcessBean newInstance(ActionParameter p){
        System.out.println("[WARN] this method has been deprecated. check the following stack trace.");
        // The exception is thrown only to capture the calling stack for the printed trace.
        try{
            throw new IllegalArgumentException();
        } catch (Exception e){
            e.printStackTrace();
            return new GetSequenceProcessBean(p);
        }
    }
}
