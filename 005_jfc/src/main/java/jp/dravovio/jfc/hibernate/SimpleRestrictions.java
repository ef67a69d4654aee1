package jp.dravovio.jfc.hibernate;

import java.io.Serializable;
import java.lang.reflect.Method;

import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.meta.ContainerMeta;
import jp.dravovio.jfc.meta.ContainerMultiPropertyMeta;
import jp.dravovio.jfc.meta.ContainerPropertyMeta;
import jp.dravovio.jfc.meta.IReferenceMeta;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.ReferenceMeta;
import jp.dravovio.jfc.meta.ReferenceMultiPropertyMeta;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.Type;
import org.springframework.cglib.proxy.Enhancer;
import org.springframework.cglib.proxy.MethodInterceptor;
import org.springframework.cglib.proxy.MethodProxy;

/**
 * MetaBeanのメタ情報を使って{@link Criterion}生成するヘルパークラスです。
 *
 */
public class SimpleRestrictions implements Serializable {

  /**
   * "Subquery"生成の際に必要なパラメータです。
   */
  protected DetachedCriteria criteria;

  /**
   * cglib needs a concrete class to subclass. This class supplies one; its one-argument
   * constructor takes the caller's alias and alias generator, so subqueries correlate with it.
   */
  public static class SimpleRestrictionsDetachedCriteria extends DetachedCriteria {

    public SimpleRestrictionsDetachedCriteria() {
      super(null);
    }

    public SimpleRestrictionsDetachedCriteria(DetachedCriteria parent) {
      super(null, parent.getAlias());
      setAliasGenerator(parent.aliasGenerator);
    }

  }

  /**
   * このクラスの初期化を行います。
   * <p>
   * createSubqueriesの呼び出しを横取りする{@link SimpleRestrictionsDetachedCriteria}のプロキシを生成します。
   * </p>
   *
   * @param criteria DetachedCriteria
   */
  public SimpleRestrictions(DetachedCriteria criteria) {

    // This builds a proxy of SimpleRestrictionsDetachedCriteria. On it, some createSubqueries
    // calls are sent to createUnSharedSubqueries, and every other method runs its normal
    // implementation.
    Enhancer enhancer = new Enhancer();
    enhancer.setSuperclass(SimpleRestrictionsDetachedCriteria.class);
    enhancer.setCallback(new MethodInterceptor() {

      @Override
      public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        // invokeSuper runs the superclass code on the proxy. Calling method.invoke on obj instead
        // would re-enter this interceptor.
        if (!method.getName().equals("createSubqueries")) {
          return proxy.invokeSuper(obj, args);
        }
        // Only one-argument overloads of createSubqueries are candidates for redirection.
        Class<?>[] parameterTypes = method.getParameterTypes();
        if (parameterTypes.length != 1) {
          return proxy.invokeSuper(obj, args);
        }
        Class<?> firstParameterType = parameterTypes[0];
        // The test compares the declared parameter type exactly, not by assignability. An overload
        // declared for a subtype of these three still takes the normal shared path, whatever the
        // runtime argument is. A matching call goes to the private createUnSharedSubqueries with
        // the same parameter types and arguments.
        if (!firstParameterType.equals(ContainerMeta.class)
            && !firstParameterType.equals(IReferenceMeta.class)
            && !firstParameterType.equals(MultiPropertyMeta.class)) {
          return proxy.invokeSuper(obj, args);
        }
        //Container、参照、複数プロパティメタの場合は共有しないSubqueriesを生成する。
        return ReflectionUtils.invokePrivateMethod(obj, "createUnSharedSubqueries", method.getParameterTypes(), args);
      }
    });

    // criteria holds the proxy. Every CriteriaUtils call below that receives criteria therefore
    // builds its subqueries through the interception above.
    this.criteria = (DetachedCriteria) enhancer.create(new Class<?>[] {DetachedCriteria.class}, new Object[] {criteria});

  }

  /**
   * =条件を生成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion eq(PropertyMeta<P> meta, P ... values) {
    // The PropertyMeta overloads here and in the other operators do not pass criteria, so they
    // never go through the proxy.
    return CriteriaUtils.eq(meta, values);
  }

  /**
   * =条件を生成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion eq(MultiPropertyMeta<P> meta, P ... values) {
    // The multi-property, Container and Reference overloads pass criteria, so the proxy controls
    // whether their subqueries are shared.
    return CriteriaUtils.eq(criteria, meta, values);
  }

  /**
   * =条件を生成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Containerのプロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion eq(ContainerPropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.eq(criteria, meta, values);
  }

  /**
   * =条件を生成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container内複数プロパティのメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion eq(ContainerMultiPropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.eq(criteria, meta, values);
  }

  /**
   * =条件を生成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion eq(ReferenceMeta<P> meta, P ... values) {
    return CriteriaUtils.eq(criteria, meta, values);
  }

  /**
   * =条件を生成します。
   *
   * @param meta Referenceのプロパティメタ情報(複数のキーのメタデータ)
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion eq(ReferenceMultiPropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.eq(criteria, meta, values);
  }

  /**
   * !=条件を生成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion ne(PropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.ne(meta, values);
  }

  /**
   * !=条件を生成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion ne(MultiPropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.ne(criteria, meta, values);
  }

  /**
   * !=条件を生成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion ne(ContainerPropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.ne(criteria, meta, values);
  }

  /**
   * !=条件を生成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion ne(ReferenceMeta<P> meta, P ... values) {
    return CriteriaUtils.ne(criteria, meta, values);
  }

  /**
   * Between条件を作成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param lowValue 開始値
   * @param highValue 終了値
   * @return Criterion
   */
  public <P> Criterion between(PropertyMeta<P> meta, P lowValue, P highValue) {
    return CriteriaUtils.between(meta, lowValue, highValue);
  }

  /**
   * Between条件を作成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param lowValue 開始値
   * @param highValue 終了値
   * @return Criterion
   */
  public <P> Criterion between(MultiPropertyMeta<P> meta, P lowValue, P highValue) {
    return CriteriaUtils.between(criteria, meta, lowValue, highValue);
  }

  /**
   * Between条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param lowValue 開始値
   * @param highValue 終了値
   * @return Criterion
   */
  public <P> Criterion between(ContainerPropertyMeta<P> meta, P lowValue, P highValue) {
    return CriteriaUtils.between(criteria, meta, lowValue, highValue);
  }

  /**
   * Between条件を作成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param lowValue 開始値
   * @param highValue 終了値
   * @return Criterion
   */
  public <P> Criterion between(ReferenceMeta<P> meta, P lowValue, P highValue) {
    return CriteriaUtils.between(criteria, meta, lowValue, highValue);
  }

  /**
   * 以上条件を作成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion ge(PropertyMeta<P> meta, P value) {
    return CriteriaUtils.ge(meta, value);
  }

  /**
   * 以上条件を作成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion ge(MultiPropertyMeta<P> meta, P value) {
    return CriteriaUtils.ge(criteria, meta, value);
  }

  /**
   * 以上条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion ge(ContainerPropertyMeta<P> meta, P value) {
    return CriteriaUtils.ge(criteria, meta, value);
  }

  /**
   * 以上条件を作成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion ge(ReferenceMeta<P> meta, P value) {
    return CriteriaUtils.ge(criteria, meta, value);
  }

  /**
   * 以下条件を作成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion le(PropertyMeta<P> meta, P value) {
    return CriteriaUtils.le(meta, value);
  }

  /**
   * 以下条件を作成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion le(MultiPropertyMeta<P> meta, P value) {
    return CriteriaUtils.le(criteria, meta, value);
  }

  /**
   * 以下条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion le(ContainerPropertyMeta<P> meta, P value) {
    return CriteriaUtils.le(criteria, meta, value);
  }

  /**
   * 以下条件を作成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion le(ReferenceMeta<P> meta, P value) {
    return CriteriaUtils.le(criteria, meta, value);
  }

  /**
   * より大きい条件を作成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion gt(PropertyMeta<P> meta, P value) {
    return CriteriaUtils.gt(meta, value);
  }

  /**
   * より大きい条件を作成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion gt(MultiPropertyMeta<P> meta, P value) {
    return CriteriaUtils.gt(criteria, meta, value);
  }

  /**
   * より大きい条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion gt(ContainerPropertyMeta<P> meta, P value) {
    return CriteriaUtils.gt(criteria, meta, value);
  }

  /**
   * より大きい条件を作成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param value 開始値
   * @return Criterion
   */
  public <P> Criterion gt(ReferenceMeta<P> meta, P value) {
    return CriteriaUtils.gt(criteria, meta, value);
  }

  /**
   * より小さい条件を作成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion lt(PropertyMeta<P> meta, P value) {
    return CriteriaUtils.lt(meta, value);
  }

  /**
   * より小さい条件を作成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion lt(MultiPropertyMeta<P> meta, P value) {
    return CriteriaUtils.lt(criteria, meta, value);
  }

  /**
   * より小さい条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion lt(ContainerPropertyMeta<P> meta, P value) {
    return CriteriaUtils.lt(criteria, meta, value);
  }

  /**
   * より小さい条件を作成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param value 終了値
   * @return Criterion
   */
  public <P> Criterion lt(ReferenceMeta<P> meta, P value) {
    return CriteriaUtils.lt(criteria, meta, value);
  }

  /**
   * Like条件を作成します。
   *
   * @param meta 単一プロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion like(PropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.like(meta, values);
  }

  /**
   * Like条件を作成します。
   *
   * @param meta 複数プロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion like(MultiPropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.like(criteria, meta, values);
  }

  /**
   * Like条件を作成します。
   *
   * @param meta Container要素のプロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion like(ContainerPropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.like(criteria, meta, values);
  }

  /**
   * Like条件を作成します。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion like(ReferenceMeta<String> meta, String ... values) {
    return CriteriaUtils.like(criteria, meta, values);
  }

  /**
   * Like条件を作成します（前方一致）。
   *
   * @param meta 単一プロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likePrefix(PropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.likePrefix(meta, values);
  }

  /**
   * Like条件を作成します（前方一致）。
   *
   * @param meta 複数プロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likePrefix(MultiPropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.likePrefix(criteria, meta, values);
  }

  /**
   * Like条件を作成します（前方一致）。
   *
   * @param meta Container要素のプロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likePrefix(ContainerPropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.likePrefix(criteria, meta, values);
  }

  /**
   * Like条件を作成します（前方一致）。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likePrefix(ReferenceMeta<String> meta, String ... values) {
    return CriteriaUtils.likePrefix(criteria, meta, values);
  }

  /**
   * Like条件を作成します（後方一致）。
   *
   * @param meta 単一プロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likeSuffix(PropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.likeSuffix(meta, values);
  }

  /**
   * Like条件を作成します（後方一致）。
   *
   * @param meta 複数プロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likeSuffix(MultiPropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.likeSuffix(criteria, meta, values);
  }

  /**
   * Like条件を作成します（後方一致）。
   *
   * @param meta Container要素のプロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likeSuffix(ContainerPropertyMeta<String> meta, String ... values) {
    return CriteriaUtils.likeSuffix(criteria, meta, values);
  }

  /**
   * Like条件を作成します（後方一致）。
   *
   * @param meta Referenceのプロパティメタ情報
   * @param values 検索値の配列
   * @return Criterion
   */
  public Criterion likeSuffix(ReferenceMeta<String> meta, String ... values) {
    return CriteriaUtils.likeSuffix(criteria, meta, values);
  }

  /**
   * フィールドの値がNULLです。
   *
   * @param meta 単一プロパティメタ情報
   * @return Criterion
   */
  public Criterion isNull(PropertyMeta<?> meta) {
    // isNull and isNotNull take single-property, Container and Reference metas only; there is no
    // multi-property overload.
    return CriteriaUtils.isNull(meta);
  }

  /**
   * フィールドの値がNULLです。
   *
   * @param meta Container要素のプロパティメタ情報
   * @return Criterion
   */
  public Criterion isNull(ContainerPropertyMeta<?> meta) {
    return CriteriaUtils.isNull(criteria, meta);
  }

  /**
   * フィールドの値がNULLです。
   *
   * @param meta Referenceのプロパティメタ情報
   * @return Criterion
   */
  public Criterion isNull(ReferenceMeta<?> meta) {
    return CriteriaUtils.isNull(criteria, meta);
  }

  /**
   * フィールドの値がNULLでありません。
   *
   * @param meta 単一プロパティメタ情報
   * @return Criterion
   */
  public Criterion isNotNull(PropertyMeta<?> meta) {
    return CriteriaUtils.isNotNull(meta);
  }

  /**
   * フィールドの値がNULLでありません。
   *
   * @param meta Container要素のプロパティメタ情報
   * @return Criterion
   */
  public Criterion isNotNull(ContainerPropertyMeta<?> meta) {
    return CriteriaUtils.isNotNull(criteria, meta);
  }

  /**
   * フィールドの値がNULLでありません。
   *
   * @param meta Referenceのプロパティメタ情報
   * @return Criterion
   */
  public Criterion isNotNull(ReferenceMeta<?> meta) {
    return CriteriaUtils.isNotNull(criteria, meta);
  }

  /**
   * 複数プロパティの「含まない」条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta 複数プロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion notContains(MultiPropertyMeta<P> meta, P ... values) {
    // notContains exists only for multi-property and Container-element metas.
    return CriteriaUtils.notContains(criteria, meta, values);
  }

  /**
   * Container要素のプロパティの「含まない」条件を作成します。
   *
   * @param <P> プロパティ要素の型
   * @param meta Container要素のプロパティメタ情報
   * @param values 検索値
   * @return Criterion
   */
  public <P> Criterion notContains(ContainerPropertyMeta<P> meta, P ... values) {
    return CriteriaUtils.notContains(criteria, meta, values);
  }

  /**
   * 渡されたCriterionのAND条件を作成します。
   *
   * @param values Criterion
   * @return 生成された AND Criterion
   */
  public Criterion and(Criterion ... values) {
    // and and or only combine the given Criterion objects and do not use criteria.
    return CriteriaUtils.and(values);
  }

  /**
   * 渡されたCriterionのOR条件を作成します。
   *
   * @param values Criterion
   * @return 生成された OR Criterion
   */
  public Criterion or(Criterion ... values) {
    return CriteriaUtils.or(values);
  }

  /**
   * {@link Restrictions#sqlRestriction(String)}のラッパーメソッド。
   *
   * @param sql SQL文
   * @return SQLRestriction
   */
  public Criterion sqlRestriction(String sql) {
    // The SQL text goes into the query as written, apart from Hibernate's {alias} placeholder.
    return Restrictions.sqlRestriction(sql);
  }

  /**
   * {@link Restrictions#sqlRestriction(String, Object, Type)}のラッパーメソッド。
   *
   * @param sql SQL文
   * @param value 値
   * @param type Hibernateでの型
   * @return SQLRestriction
   */
  public Criterion sqlRestriction(String sql, Object value, Type type) {
    return Restrictions.sqlRestriction(sql, value, type);
  }

  /**
   * {@link Restrictions#sqlRestriction(String, Object[], Type[])}のラッパーメソッド。
   *
   * @param sql SQL文
   * @param values 値の配列
   * @param types Hibernateでの型の配列
   * @return SQLRestriction
   */
  public Criterion sqlRestriction(String sql, Object[] values, Type[] types) {
    return Restrictions.sqlRestriction(sql, values, types);
  }

}
