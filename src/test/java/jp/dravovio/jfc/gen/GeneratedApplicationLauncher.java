package jp.dravovio.jfc.gen;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCAppCallbackHandler;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.jfc.service.LogonService;

import org.apache.catalina.Context;
import org.apache.logging.log4j.LogManager;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.session.web.http.SessionRepositoryFilter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import software.amazon.awssdk.core.interceptor.Context.BeforeExecution;
import software.amazon.awssdk.core.interceptor.ExecutionAttributes;
import software.amazon.awssdk.core.interceptor.ExecutionInterceptor;
import software.amazon.awssdk.core.interceptor.SdkExecutionAttribute;

/**
 * Starts a generated application in its own process as its main method does, and logs users on
 * behind the runtime's licence check of the logon count (LogonStatusManager.check, which refuses
 * without the runtime licence validation): what LogonService.logon does once that check and the
 * account check have let the user through, through the runtime's own code, on a session of the
 * running server. It writes "ready" into its logon folder when the application is up; then for
 * each N.request there (the user and the password on two lines) it logs the user on and writes
 * the id of that session to N.session, for the test that uses it over HTTP.
 *
 * Arguments: the application class, the logon folder, then the application's own arguments.
 */
public class GeneratedApplicationLauncher {

    public static void main(String[] args) throws Exception {
        SpringApplication application = new SpringApplication(Class.forName(args[0]));
        // The logons of scheduled jobs (JFCBaseJobBean, module JFCAppJob) behind the licence check too.
        application.addInitializers(context -> context.addBeanFactoryPostProcessor(factory -> factory
                .getBeanDefinition("logonService").setBeanClassName(JobLogonService.class.getName())));
        ConfigurableApplicationContext appctx = application.run(Arrays.copyOfRange(args, 2, args.length));
        JobLogonService.appctx = appctx;
        Path folder = Path.of(args[1]);
        Files.write(folder.resolve("ready"), new byte[0]);
        while (true) {
            try (Stream<Path> files = Files.list(folder)) {
                for (Path request : files.filter(f -> f.toString().endsWith(".request")).collect(Collectors.toList())) {
                    List<String> lines = Files.readAllLines(request, StandardCharsets.UTF_8);
                    Files.delete(request);
                    String name = request.getFileName().toString().replace(".request", "");
                    try {
                        String id = logOn(appctx, lines.get(0), lines.get(1));
                        Path written = Files.write(folder.resolve(name + ".id"), id.getBytes(StandardCharsets.US_ASCII));
                        Files.move(written, folder.resolve(name + ".session"), StandardCopyOption.ATOMIC_MOVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Thread.sleep(100);
        }
    }

    /**
     * The runtime's logon service, which logs the user of a scheduled job on as LogonService.logon
     * does once the licence checks of the logon count and of the accounts have let the user through:
     * the job's logon module, the user and its record, its count of logons. Other logons are the
     * runtime's own.
     */
    public static class JobLogonService extends LogonService {

        static ApplicationContext appctx;

        @Override
        public User logon(String username, String password, Jfcerrors errors, String locale, String logonModuleName,
                String remoteaddress, boolean isPasswordErrorCountProcess) {
            if (!"JFCAppJob".equals(logonModuleName)) {
                return super.logon(username, password, errors, locale, logonModuleName, remoteaddress, isPasswordErrorCountProcess);
            }
            try {
                LoginContext lc = new LoginContext(logonModuleName, new JFCAppCallbackHandler(username, password));
                lc.login();
                User user = new User(username, lc, logonModuleName, appctx);
                UserInfo userinfo = UserInfoFactory.getUserInfo();
                try {
                    user.setJuser(userinfo.getJuser(username));
                } finally {
                    userinfo.close();
                }
                appctx.getBean(LogonStatusManager.class).addUserName(username, -1);
                return user;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Gives the application's S3 clients that name no endpoint (the file store's upload) the endpoint
     * of the system property s3.endpoint, the tests' S3 replacement, as an endpoint of their own
     * would: the SDK's interceptor of every client, which the fixture names in
     * software/amazon/awssdk/global/handlers/execution.interceptors.
     */
    public static class S3Endpoint implements ExecutionInterceptor {
        @Override
        public void beforeExecution(BeforeExecution context, ExecutionAttributes attributes) {
            if (System.getProperty("s3.endpoint") != null && !Boolean.TRUE.equals(attributes.getAttribute(SdkExecutionAttribute.ENDPOINT_OVERRIDDEN))) {
                attributes.putAttribute(SdkExecutionAttribute.ENDPOINT_OVERRIDDEN, true);
                attributes.putAttribute(SdkExecutionAttribute.CLIENT_ENDPOINT, URI.create(System.getProperty("s3.endpoint")));
            }
        }
    }

    private static String logOn(ConfigurableApplicationContext appctx, String username, String password) throws Exception {
        // The logon module's check of the password and the user (JAAS), and the user it gives.
        JfcConfig jfcConfig = appctx.getBean(JfcConfig.class);
        String module = jfcConfig.getLogonModuleName();
        LoginContext lc = new LoginContext(module, new JFCAppCallbackHandler(username, password));
        lc.login();
        User user = new User(username, lc, module, appctx);
        // What the logon has set up before the checks: the user's record and its count of logons.
        UserInfo userinfo = UserInfoFactory.getUserInfo();
        try {
            user.setJuser(userinfo.getJuser(username));
        } finally {
            userinfo.close();
        }
        LogonStatusManager lsman = appctx.getBean(LogonStatusManager.class);
        lsman.addUserName(username, jfcConfig.getMaxMultipleLogon());

        // A session of the running server, authenticated for Spring Security by the application's
        // own authentication manager (the password check of its security configuration).
        Context context = (Context) ((TomcatWebServer) ((WebServerApplicationContext) appctx).getWebServer())
                .getTomcat().getHost().findChildren()[0];
        SecurityContext security = SecurityContextHolder.createEmptyContext();
        security.setAuthentication(appctx.getBean(AuthenticationConfiguration.class).getAuthenticationManager()
                .authenticate(new UsernamePasswordAuthenticationToken(username, password)));
        SessionRepositoryFilter<?> sessions = appctx.getBeanProvider(SessionRepositoryFilter.class).getIfAvailable();
        if (sessions == null) {
            HttpSession session = context.getManager().createSession(null).getSession();
            logOn(session, security, user, jfcConfig, lsman);
            return session.getId();
        }
        // Sessions kept by Spring Session (spring.session.store-type): a session of its filter,
        // which stores the session when the request ends; the id is the value of its cookie SESSION.
        MockHttpServletResponse response = new MockHttpServletResponse();
        sessions.doFilter(new MockHttpServletRequest(context.getServletContext()), response,
                (request, r) -> logOn(((HttpServletRequest) request).getSession(), security, user, jfcConfig, lsman));
        return response.getCookie("SESSION").getValue();
    }

    private static void logOn(HttpSession session, SecurityContext security, User user, JfcConfig jfcConfig, LogonStatusManager lsman) {
        session.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, security);

        // LogonService.logon(ServletConfig, ...) after the checks.
        session.setMaxInactiveInterval(jfcConfig.getSessionTimeout());
        user.setSaveLastAccessTimeAtLogoff(jfcConfig.isSaveLastAccessTimeAtLogoff());
        JFCUtils.setUserInSession(session, user);
        lsman.registerUserObject(user);
        JFCUtils.clearSessionCache(session);
        // The logon's line of the system log, which the log analytics count as a logon.
        LogManager.getLogger(LogonService.class).log(LogCodeManager.getLevel(LogCode.JFC00001),
                LogCodeManager.getMessage(LogCode.JFC00001, user.getUsername(), JFCUtils.getLocaleString()));
    }
}
