package jp.dravovio.jfc.app;

import java.util.Set;

import jp.dravovio.jfc.ActionParameter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply setValue, which receives a target and a source of the same type P, each with
 * its own index, plus the entity and an optional item filter.
 */
public abstract class PresentationUlpHelper<S, P> extends PresentationPHelper<S, P> {

	private static final Logger logger = LogManager.getLogger(PresentationUlpHelper.class);

//===================================================================================
//  PresentationUlpHelper
//-----------------------------------------------------------------------------------
	public abstract void setValue(
		P target,
		int targetIndex,
		P model,
		int sourceIndex,
		ActionParameter p,
		Set itemSet,
		S entity
	);
//-----------------------------------------------------------------------------------
}
