package jp.dravovio.jfc.core.util;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.ReplaceMapHelperBase;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The replace map helper of a model is found under the bean name the generator gives it: the
 * model's class name plus "ReplaceMapHelper".
 */
class StoreModelUtilsReplaceMapHelperTest {

	@Test
	void theHelperOfAModelIdWithUnderscoresIsFoundUnderItsClassName() {
		ReplaceMapHelperBase<Object> helper = new ReplaceMapHelperBase<Object>() {
			public Map<String, String> get(Object presentation, ActionParameter p) {
				return null;
			}
		};
		StaticApplicationContext appctx = new StaticApplicationContext();
		appctx.getBeanFactory().registerSingleton("OrderItemReplaceMapHelper", helper);
		ActionParameter p = ActionParameter.createActionParameter(null, "test", appctx);

		assertSame(helper, StoreModelUtils.replaceMapHelper("order_item", p));
	}
}
