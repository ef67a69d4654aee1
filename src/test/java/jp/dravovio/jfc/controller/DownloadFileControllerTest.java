/*
 * Marks result.csv as the upload's result file by calling DbUploadUpdateBaseController's private
 * static setFileAttributes through reflection. It also stores a record file path under the key
 * item/file_jshfilename. callCheckFileScript returns true for the result file. For the record
 * file, passed with the same name key and name, it returns false and redirects to
 * fileNotFound.jsp.
 */
package jp.dravovio.jfc.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * The download's check: the upload's result file, whose check the upload page turns off, is sent
 * as is; a record's file paired with that file's name key still needs its own check.
 */
class DownloadFileControllerTest {

	@Test
	void theCheckIsSkippedOnlyForTheFileWhoseCheckIsTurnedOff() throws Exception {
		MockHttpSession session = new MockHttpSession();
		File file = new File("result.csv");
		// Reflection is needed because the method is private. Because it is static, invoke gets
		// null as its target.
		Method setFileAttributes = DbUploadUpdateBaseController.class.getDeclaredMethod("setFileAttributes", HttpSession.class, String.class, File.class);
		setFileAttributes.setAccessible(true);
		// This stores the session attributes that mark the file under the processFile prefix, the
		// same state the upload page leaves behind.
		setFileAttributes.invoke(null, session, "processFile", file);
		session.setAttribute("item/file_jshfilename", "upload/a.txt");

		DownloadFileController controller = new DownloadFileController();
		MockHttpServletRequest request = new MockHttpServletRequest();
		// true means the download may go ahead without a check.
		assertTrue(controller.callCheckFileScript(request, new MockHttpServletResponse(), session, "processFilePath", null, file, "processFileName", "result.csv"));
		// A separate response is made so that the redirect of the refused call can be read.
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Pairing the record file with processFileName and result.csv still does not skip the
		// check for it.
		assertFalse(controller.callCheckFileScript(request, response, session, "item/file_jshfilename", null, new File("upload/a.txt"), "processFileName", "result.csv"));
		assertEquals("fileNotFound.jsp", response.getRedirectedUrl());
	}
}
