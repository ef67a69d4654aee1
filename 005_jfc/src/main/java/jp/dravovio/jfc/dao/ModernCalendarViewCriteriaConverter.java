/*
 * Extends the search criteria from the parent converter with a filter for calendar views. It keeps
 * only rows whose date span overlaps the period shown, and it reads that period from the current
 * request.
 */
package jp.dravovio.jfc.dao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.hibernate.CriteriaUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.ModernCalendarViewMeta;
import jp.dravovio.util.DateTimeUtil;

import org.hibernate.criterion.Criterion;

public class ModernCalendarViewCriteriaConverter<C> extends CriteriaConverter<C> {

  /**
   * カレンダービューのメタ情報.
   */
  protected ModernCalendarViewMeta calendarViewMeta;

  /**
   * コンバータを作成する.
   * @param meta カレンダービューのメタ情報
   * @param <M> EntityMeta & ModernCalendarViewMeta
   */
  public <M extends EntityMeta<?> & ModernCalendarViewMeta> ModernCalendarViewCriteriaConverter(M meta) {
    super(meta.entityClass());
    calendarViewMeta = meta;
  }

  @Override
  public DetachedCriteria convert(C condition, SortKey sortKey) {
    DetachedCriteria criteria = super.convert(condition, sortKey);
    // A null result from the parent is passed on unchanged, without the period filter.
    if (criteria == null) {
      return null;
    }

    // The start bound is set to 00:00:00.000 and the end bound to 23:59:59.999, so the whole last
    // day counts.
    final ActionParameter p = getActionParameterContainer().get();

    // 表示期間開始日
    final Timestamp upperLeft = DateTimeUtil.getTimestamp(p.request.getAttribute("date1jshparam"), 0, 0, 0, 0);
    // 表示期間終了日
    final Timestamp lowerRight = DateTimeUtil.getTimestamp(p.request.getAttribute("date2jshparam"), 23, 59, 59, 999);

    // upperLeft <= calendarViewStartDate <= lowerRight ||
    // upperLeft <= calendarViewEndDate <= lowerRight ||
    // (calendarViewStartDate <= upperLeft && calendarViewEndDate >= lowerRight)

    List<Criterion> disjunction = new ArrayList<>();
    // The three alternatives cover every overlap for a row whose start is not after its end. For a
    // window from the 1st to the 31st, a span from the 25th to the 5th of next month matches the
    // first test. A span from the 20th of last month to the 10th of this month matches the second.
    // A span from the previous month to the next matches the third.
    disjunction.add(CriteriaUtils.between(calendarViewMeta.calendarViewStartDate(), upperLeft, lowerRight));
    disjunction.add(CriteriaUtils.between(calendarViewMeta.calendarViewEndDate(), upperLeft, lowerRight));
    disjunction.add(CriteriaUtils.and(CriteriaUtils.le(calendarViewMeta.calendarViewStartDate(), upperLeft), CriteriaUtils
        .ge(calendarViewMeta.calendarViewEndDate(), lowerRight)));

    criteria.add(CriteriaUtils.or(disjunction));
    return criteria;
  }

}
