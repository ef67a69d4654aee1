package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;

/************************************************
 * アクション(list)を扱う
 */
public class ListAction {

    /**
     * 各アクションエレメント
     */
    protected Action action;

    /**
     * Storeモデル
     */
    protected StoreModel storeModel;

    /**
     * Constructor.
     * 
     * @param action 操作対象モデルへの参照関連を含んだactionの要素
     */
    public ListAction(Action action) {
        this.action = action;
        // The action's idref must resolve to a Model, or the cast fails.
        this.storeModel = new StoreModel((Model) action.getIdrefAsIRNode());
    }

    /**
     * Actionへの参照を返す
     */
    public Action getAction() {
        return this.action;
    }

    /**
     * Action ID を返します
     */
    public String getId() {
        return this.action.getId();
    }

    /**
     * action id をBean, Class形式で返します
     */
    public String getBeanId() {
        // The bean id is derived from the action id.
        return StoreModelUtils.normalizeClassName(getId());
    }

    /**
     * Returns whether calendar view is used; always false here.
     */
    public boolean isCalendarView() {

        return false;
    }

    /**
     * 条件設定クラスの名前を取得
     */
    public String getCriteriaConverterName() {
        // The name is the bean id followed by "CriteriaConverter".
        return getBeanId() + "CriteriaConverter";
    }

}
