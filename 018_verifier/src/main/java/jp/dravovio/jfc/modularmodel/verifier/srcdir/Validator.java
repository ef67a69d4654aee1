/*
 * One check of a source directory and model ID, with an order value.
 */
package jp.dravovio.jfc.modularmodel.verifier.srcdir;

import java.nio.file.Path;

public interface Validator {

	public int getOrder();

	public boolean validate(Path srcDir, String modularModelId);
}
