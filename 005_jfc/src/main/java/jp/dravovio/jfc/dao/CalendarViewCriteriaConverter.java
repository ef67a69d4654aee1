package jp.dravovio.jfc.dao;

import java.sql.Date;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.CalendarViewMeta;
import jp.dravovio.jfc.meta.EntityMeta;

/**
 * カレンダーを生成するDao用のCriteriaConverter
 *
 * @param <C> カレンダービューの条件引数
 */
public class CalendarViewCriteriaConverter<C> extends CriteriaConverter<C> {
    /**
     * カレンダービュー用のメタクラス
     */
    protected CalendarViewMeta calendarViewMeta;

    /**
     * <h4>コンストラクタ</h4>
     *
     * @param meta カレンダービュー用のメタクラス
     */
    public <M extends EntityMeta<?> & CalendarViewMeta> CalendarViewCriteriaConverter(M meta) {
	// The constructor bound makes the meta both an EntityMeta and a CalendarViewMeta, so one
	// object supplies the entity class and the calendar date property.
	super(meta.entityClass());
	calendarViewMeta = meta;
    }

    /**
     * 条件をDetachedCriteriaに変換する
     *
     * @param condition 検索条件
     * @param sortKey 並び順Key
     * @return 変換されたDetachedCriteria
     */
    @Override
    public DetachedCriteria convert(C condition, SortKey sortKey) {
	// The base convert returns null for a null condition, and that null result is returned as is.
	DetachedCriteria criteria = super.convert(condition, sortKey);
	if (criteria == null) {
	    return null;
	}
	// Both request attributes are cast to java.sql.Date, so any other type stored under those
	// names throws ClassCastException.
	ActionParameter actionParameter = getActionParameterContainer().get();
	// カレンダービューの該当期間を条件に加える
	criteria.between(calendarViewMeta.calendarViewDate() // 該当期間を条件に加える
		, (Date) actionParameter.request.getAttribute("date1jshparam") // 開始期間
		, (Date) actionParameter.request.getAttribute("date2jshparam"));// 終了期間
	return criteria;
    }
}
