/*
 * Registers a Spring component named after the class; its process method leaves the project
 * unchanged, so this builder adds no action entries for jfcpreferenceitem.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * このクラスの略称は原則としてB{モデル名}{dataType}とする
 *
 */
@Component("BJfcpreferenceitemAction")
public class BJfcpreferenceitemAction extends BActionBase {
	protected Log log = LogFactory.getLog(BJfcpreferenceitemAction.class);

	@Override
	protected Log getLog() {return log;}

	@Override
	public void process(Project project) {


	}
}
