package jp.dravovio.jfc.appgen.component;

/**
 * アクション設定を提供する.
 */
public interface IActionAdapter {

    /**
     * findやfindbyFormなどの呼び出し前に暗黙の条件を与える.
     * 
     * @return 暗黙の条件
     */
    public ConditionAdapterInterface[] getImplicitConditions();

}
