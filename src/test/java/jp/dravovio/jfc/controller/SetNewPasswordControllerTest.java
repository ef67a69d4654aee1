/*
 * Puts an ordinary attribute theme into the servlet context and sets that context and an error
 * manager into the controller. It then requests /setNewPassword.do with id=theme. The controller
 * must return setNewPassword.back_to_logon, and theme must still hold blue.
 */
package jp.dravovio.jfc.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.core.util.ClassUtils;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The set-new-password link: an id that is no reminder key is refused and leaves the application's
 * attribute of that name as it is.
 */
class SetNewPasswordControllerTest {

	@Test
	void anIdThatIsNoReminderKeyLeavesTheAttributeOfThatName() throws Exception {
		MockServletContext context = new MockServletContext();
		context.setAttribute("theme", "blue");
		SetNewPasswordController controller = new SetNewPasswordController();
		// The field is set by reflection, since no container injects it in this test.
		ReflectionTestUtils.setField(controller, "servletContext", context);
		controller.setJFCErrorManager(ClassUtils.newInstance(JFCErrorManager.class));
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/setNewPassword.do");
		request.setParameter("id", "theme");
		// The refusal comes back as the view name that leads back to the logon page.
		assertEquals("setNewPassword.back_to_logon", controller.execute(request, new MockHttpServletResponse()));
		// The attribute whose name was given as the id is neither removed nor changed.
		assertEquals("blue", context.getAttribute("theme"));
	}
}
