/*
 * Tests the logon form through MockMvc with the Spring Security filter chain, in a web context
 * that registers the runtime's security classes, JfcConfig and test beans. An embedded H2 table
 * juser holds one user, whose password is encoded by the context's own passwordEncoder. A right
 * password must redirect to logon.do and leave an authenticated SecurityContext in the session. A
 * wrong password or an unknown user must redirect to logonPage.do?error, leave no security
 * context, and put an error list in the session. Each test builds and closes its own context.
 */
package jp.dravovio.jfc.autoconfiguration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import javax.servlet.Filter;
import javax.sql.DataSource;

import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.service.JfcConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.session.SessionProperties;
import org.springframework.boot.autoconfigure.session.StoreType;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * The logon form (parameters user and pass posted to /logon.do) against the JDBC user table
 * juser, with the security configuration the runtime registers.
 */
class JdbcLogonFormSecurityTest {

	/**
	 * These beans fill what the registered configuration classes require but no running server
	 * provides in this test.
	 */
	@Configuration
	@EnableWebSecurity
	static class TestBeans {
		@Bean
		public ServerProperties serverProperties() {
			return new ServerProperties();
		}

		@Bean
		public SessionProperties sessionProperties() {
			SessionProperties sessionProperties = new SessionProperties();
			// With store type NONE, the session needs no external store.
			sessionProperties.setStoreType(StoreType.NONE);
			return sessionProperties;
		}

		/** JfcConfig takes the map key as a named string bean. */
		@Bean
		public String googlemap_key() {
			// An empty string is enough, since nothing in this test uses the key.
			return "";
		}

		/** Replaces the JNDI data source of SecurityBeanConfiguration. */
		@Bean
		public DataSource dataSource() {
			// The name logonform makes every connection of this data source reach the same
			// in-memory database, so the table made in setUp is the one the logon reads.
			return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("logonform").build();
		}
	}

	/**
	 * A new context is built for each test and closed in tearDown.
	 */
	private AnnotationConfigWebApplicationContext context;

	/**
	 * The security filter is added to MockMvc by hand, because webAppContextSetup alone applies no
	 * servlet filters.
	 */
	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		context = new AnnotationConfigWebApplicationContext();
		context.setServletContext(new MockServletContext());
		context.register(SecurityProperties.class, SecurityBeanConfiguration.class, SecurityConfiguration.class,
				JfcConfig.class, TestBeans.class);
		context.refresh();
		// The password is encoded with the context's own encoder, so the stored hash is in
		// whatever form the logon check compares against.
		String encoded = context.getBean("passwordEncoder", PasswordEncoder.class).encode("s3cret");
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// The table has only the user id and the encoded password. The user row must exist before
		// the first request.
		jdbc.execute("CREATE TABLE juser (userid VARCHAR(64) PRIMARY KEY, passwd VARCHAR(256))");
		jdbc.update("INSERT INTO juser (userid, passwd) VALUES (?, ?)", "taro", encoded);
		// The filter is fetched under its bean name springSecurityFilterChain, the chain that
		// applies the registered security configuration.
		mvc = MockMvcBuilders.webAppContextSetup(context)
				.addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
	}

	@AfterEach
	void tearDown() {
		context.close();
	}

	@Test
	void rightPasswordLogsOnAndWrongPasswordReturnsToTheLogonPage() throws Exception {
		// A successful post redirects to logon.do.
		MvcResult right = mvc.perform(post("/logon.do").param("user", "taro").param("pass", "s3cret"))
				.andExpect(redirectedUrl("logon.do")).andReturn();
		// The security context is read straight from the session under the key of
		// HttpSessionSecurityContextRepository, which shows that the logon was stored for later
		// requests.
		SecurityContext security = (SecurityContext) right.getRequest().getSession()
				.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY);
		assertEquals("taro", security.getAuthentication().getName());
		// The logged-on session reaches the remote-user logoff page of SecurityBeanConfiguration.
		mvc.perform(get("/remoteUserLogoff").session((MockHttpSession) right.getRequest().getSession()))
				.andExpect(forwardedUrl("system/remoteUserLogoff"));

		// A known user with a wrong password is sent to the logon page with the error flag.
		MvcResult wrong = mvc.perform(post("/logon.do").param("user", "taro").param("pass", "wrong"))
				.andExpect(redirectedUrl("logonPage.do?error")).andReturn();
		// A failed logon stores no security context in the session.
		assertNull(wrong.getRequest().getSession()
				.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY));
		// The error list is kept in the session under __jfc_jfcerrors, and its first entry holds
		// the fixed message.
		Jfcerrors errors = (Jfcerrors) wrong.getRequest().getSession().getAttribute("__jfc_jfcerrors");
		assertEquals("The user name or the password is not correct.", errors.getJfcerror(0).getContent());

		// An unknown user gets the same redirect as a wrong password, so the response does not
		// tell the two cases apart.
		mvc.perform(post("/logon.do").param("user", "nobody").param("pass", "s3cret"))
				.andExpect(redirectedUrl("logonPage.do?error"));
	}
}
