/*
 * A Spring Condition that decides from the environment property alone and ignores the annotated
 * type's metadata.
 */
package jp.dravovio.jfc.autoconfiguration.session1;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * セッションを Redis に保存する設定 (spring.session.store-type=redis) のとき一致する。
 */
public class RedisSessionCondition implements Condition {

	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		// Calling equalsIgnoreCase on the literal means an unset property simply does not match,
		// while "REDIS" or "Redis" still match.
		return "redis".equalsIgnoreCase(context.getEnvironment().getProperty("spring.session.store-type"));
	}
}
