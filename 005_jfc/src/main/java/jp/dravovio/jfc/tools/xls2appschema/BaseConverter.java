/*
 * Shared base that gives converters, builders and checkers the injected element container and
 * message listener, along with static message and options resources. sizeError reports how many
 * errors the listener currently holds.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import jp.dravovio.util.ResourceManager;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseConverter {

	@Autowired(required = true)
	protected ElementContainer con_;

	@Autowired(required = true)
	protected MessageListener listener_;

	/** リソース */
	protected static final MessageResourceManager rman = MessageResourceManager.getInstance();
	protected static final ResourceManager ropt = ResourceManager.getInstance("options");

	public ElementContainer getElementContainer() {
		return con_;
	}

	public MessageListener getMessageListener() {
		return listener_;
	}

	public int sizeError() {
		return listener_.sizeError();
	}
}
