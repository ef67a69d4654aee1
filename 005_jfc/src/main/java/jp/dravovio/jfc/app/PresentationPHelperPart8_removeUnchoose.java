/*
 * Removes rows from a list property of a presentation object. When itemSet selects the property,
 * each row whose choose flag is false or whose noId flag is true is passed to that property's
 * remove method, which is called by reflection. The rows come from the inherited getMethod, and
 * the remover's name comes from SourceGeneratorUtil.removeMethod applied to the property name.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PresentationPHelperPart8_removeUnchoose<S, P> extends
		PresentationPHelperPart7_p2p<S, P> {

	private static final Logger logger = LogManager.getLogger(PresentationPHelperPart8_removeUnchoose.class);

	/**
	 * itemSetをもとにpresentationModelから情報をゲットし、 choose=false、noIdをremove。
	 */
	protected <Presentation,
			PItem extends JFCPresentationModelitemStorerefBase> void removeUnchooseItem(
					Presentation pr,
					String itemname, Class<PItem> pItemClazz, Set<String> itemSet, ActionParameter p) {
		// A null itemSet means every property is processed; otherwise only the names it contains
		// are processed.
		if(itemSet == null || itemSet.contains(itemname)) {
			PItem[] _srcitems = (PItem[])
					(JFCPresentationModelitemStorerefBase[]) getMethod(pr, itemname);
			// A null or empty array leaves the object unchanged.
			if (ArrayUtils.isNotEmpty(_srcitems)) {
				for (PItem _srcitem : _srcitems) {
					// A row is kept only when it is chosen and has an id, so a row with
					// choose=true and noId=true is still removed.
					if (!_srcitem.getChoose() || _srcitem.getNoId()) {
						Object[] params;
						String remover;
						try {
							params = new Object[] { _srcitem };
							remover = SourceGeneratorUtil.removeMethod(itemname);
							MethodUtils.invokeMethod(pr, remover, params);
						} catch (NoSuchMethodException e) {
							// A failed reflective call is logged and stops the removal with an
							// unchecked exception.
							logger.warn("NoSuchMethodException: {}", e.getMessage());
							logger.debug("NoSuchMethodException", e);
							throw new IllegalStateException("Cannot remove row of " + itemname, e);
						} catch (IllegalAccessException e) {
							// The warning carries only the message, while the full stack trace
							// goes to debug level.
							logger.warn("IllegalAccessException: {}", e.getMessage());
							logger.debug("IllegalAccessException", e);
							throw new IllegalStateException("Cannot remove row of " + itemname, e);
						} catch (InvocationTargetException e) {
							logger.warn("InvocationTargetException: {}", e.getMessage());
							logger.debug("InvocationTargetException", e);
							throw new IllegalStateException("Cannot remove row of " + itemname, e);
						}

					}
				}
			}
		}

	}

}
