package jp.dravovio.jfc.core.util;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.PresentationPHelper;

/**
 * Access to the presentation helpers of the application.
 */
public class PresentationModelUtils {

	protected PresentationModelUtils() {
	}

	/**
	 * The helper bean that converts the store model modelId to its presentation model
	 * (modelId + "_p"): the bean named after the helper class, such as "Item_pHelper".
	 */
	@SuppressWarnings("unchecked")
	public static <S, P> PresentationPHelper<S, P> presentationHelper(String modelId, ActionParameter p) {
		return (PresentationPHelper<S, P>) p.appctx.getBean(presentationHelperName(modelId));
	}

	/**
	 * The bean name of the presentation helper of the store model modelId.
	 */
	public static String presentationHelperName(String modelId) {
		return StringUtils.capitalize(modelId) + "_pHelper";
	}
}
