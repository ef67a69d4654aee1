/*
 * Loader listener that acts only when a run starts: init resets the HolidayManager singleton.
 * Every other callback does nothing.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;

import jp.dravovio.jfc.initdb.conf.Directory;
import jp.dravovio.util.HolidayManager;

public class InitJholidayActionListener implements XMLLoaderActionListener {

	@Override
	public void init(XMLLoader loader, String filename) throws IllegalStateException {
		HolidayManager.getInstance().reset();
	}

	@Override
	public void processEnd(XMLLoader loader, String filename) {
	}

	@Override
	public void successImport(XMLLoader loader, Directory dir, File f) {
	}

	@Override
	public void errorImport(XMLLoader loader, Directory dir, File f, Exception e) {
	}

	@Override
	public void successUpdate(XMLLoader loader, Directory dir, File f) {
	}

	@Override
	public void errorUpdate(XMLLoader loader, Directory dir, File f, Exception e) {
	}

	@Override
	public void successExport(XMLLoader loader, Directory dir, File f) {
	}

}
