/*
 * Extracts text by handing the file to DMCnativeV4.getTextStreamV4, which writes into an in-memory
 * buffer. The buffer is decoded as Shift_JIS and passed through the CharCounter. Rejections and
 * failures give an empty string instead of an exception.
 */
package jp.dravovio.jfc.textsearch;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.co.antenna.dmc.v4.DMCTextInfoV4;
import jp.co.antenna.dmc.v4.DMCnativeV4;

import org.apache.log4j.Logger;

public class TextPorterTextExtractor extends TextExtractor{
	private static final Logger logger = Logger.getLogger(TextPorterTextExtractor.class.getName());

	public TextPorterTextExtractor() {
	}

	@Override
	public String extract(CharCounter cc,String filename, File f) throws Exception {
		// Skips all work once the shared counter is already over its limit.
		if(cc.isOverLimit()){
			return "";
		}
		logger.debug("extract");
        // check if we can extract text from the file.
        try {
        	// 最大ファイルサイズを超えるファイルをはじく
        	isExtractable(f);
		} catch (Exception e) {
			// Size or existence rejections are logged and become an empty result rather than being
			// thrown.
			logger.warn("filename:" + f.getAbsolutePath());
			return "";
		}

		try {
			DMCTextInfoV4 txtinfo = new DMCTextInfoV4();
			txtinfo.getbBigEndian(1);
			txtinfo.getDefLangName("Japanese");
			txtinfo.getGroupName("Shift_JIS");
			ByteArrayOutputStream index = new ByteArrayOutputStream();
			DMCnativeV4.getTextStreamV4(f, index, txtinfo);
			// Decodes with the same Shift_JIS group name set on txtinfo, and returns countChar's
			// result.
			return cc.countChar(new String(index.toByteArray(), "Shift_JIS"));
		} catch (LinkageError e) {
			logger.error("LinkageError " + e.getMessage()  + ". if NoClassDefFoundError occured, please check if dmcjava.jar is in $(APPNAME)/WEB-INF/lib ", e);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return "";
	}
}
