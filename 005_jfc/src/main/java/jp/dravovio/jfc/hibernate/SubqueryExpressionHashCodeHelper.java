/*
 * Reads the private criteriaImpl, quantifier and op fields of a SubqueryExpression by reflection,
 * so the expression can be hashed and compared through this wrapper.
 */
package jp.dravovio.jfc.hibernate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.hibernate.criterion.SubqueryExpression;
import org.hibernate.internal.CriteriaImpl;

/**
 * SubqueryExpressionのハッシュ値計算のためのヘルパークラス.
 *
 * SubqueryExpressionの持つ情報の一部（quantifierとop）からhash値を計算する.
 *
 */
public class SubqueryExpressionHashCodeHelper {

  private CriteriaImpl criteriaImpl;
  private String quantifier;
  private String op;

  public SubqueryExpressionHashCodeHelper(SubqueryExpression expression) {
    try {
      // The fields are read once here, so later changes to the expression are not seen.
      criteriaImpl = (CriteriaImpl) FieldUtils.readField(expression, "criteriaImpl", true);
      quantifier = (String) FieldUtils.readField(expression, "quantifier", true);
      op = (String) FieldUtils.readField(expression, "op", true);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int hashCode() {
    // The hash uses only quantifier and op, so helpers with different criteriaImpl values can
    // share a hash. This stays consistent with equals, because equal helpers always have equal
    // quantifier and op.
    return new HashCodeBuilder()
      .append(quantifier)
      .append(op)
      .toHashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    SubqueryExpressionHashCodeHelper other = (SubqueryExpressionHashCodeHelper) obj;
    // criteriaImpl is compared with its own equals method.
    return new EqualsBuilder()
      .append(criteriaImpl, other.criteriaImpl)
      .append(quantifier, other.quantifier)
      .append(op, other.op)
      .isEquals();
  }

}
