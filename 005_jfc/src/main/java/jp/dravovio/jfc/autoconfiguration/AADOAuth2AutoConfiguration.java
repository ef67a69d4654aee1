/*
 * Replaces the Azure AD OAuth2 auto-configuration with a subclass that is active only in servlet
 * web applications where azure.activedirectory.tenant-id is set, and it registers the AAD and
 * service-endpoint properties. Its oidcUserService builds an inner service that lets the library
 * load the OIDC user and then wraps the result in a DefaultOidcUserDetails, together with an
 * optional OidcUsernameResolver. The properties that service needs sit in private superclass
 * fields, so they are read back by reflection rather than stored by this class.
 */
package jp.dravovio.jfc.autoconfiguration;

import com.microsoft.azure.spring.autoconfigure.aad.AADAuthenticationProperties;
import com.microsoft.azure.spring.autoconfigure.aad.AADOAuth2UserService;
import com.microsoft.azure.spring.autoconfigure.aad.ServiceEndpointsProperties;

import jp.dravovio.jfc.core.support.spring.security.oidc.DefaultOidcUserDetails;
import jp.dravovio.jfc.core.support.spring.security.oidc.OidcUsernameResolver;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserRequest;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.oidc.user.DefaultOidcUser;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;

@Configuration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ConditionalOnProperty(
	prefix = "azure.activedirectory",
	value = "tenant-id"
)
@EnableConfigurationProperties({
	AADAuthenticationProperties.class,
	ServiceEndpointsProperties.class
})
public class AADOAuth2AutoConfiguration
		extends com.microsoft.azure.spring.autoconfigure.aad.AADOAuth2AutoConfiguration {

	// Non-static inner class, so each instance belongs to the enclosing configuration object that
	// created it.
	public class AADOAuth2UserDetailsService extends AADOAuth2UserService {

		/**
		 * Optional dependency: it stays null when no OidcUsernameResolver is injected, and that
		 * null is passed to DefaultOidcUserDetails unchanged.
		 */
		@Autowired(required = false)
		private OidcUsernameResolver resolver;
		
		public AADOAuth2UserDetailsService(AADAuthenticationProperties aadAuthProps,
				ServiceEndpointsProperties serviceEndpointsProps) {
			super(aadAuthProps, serviceEndpointsProps);
		}

		@Override
		public OidcUser loadUser(OidcUserRequest userRequest) throws OAuth2AuthenticationException {
			OidcUser oidcUser = super.loadUser(userRequest);
			// The cast requires the superclass to return a DefaultOidcUser; any other OidcUser
			// implementation fails here with a ClassCastException.
			return new DefaultOidcUserDetails((DefaultOidcUser) oidcUser, resolver);
		}
	}

	public AADOAuth2AutoConfiguration(AADAuthenticationProperties aadAuthProps,
			ServiceEndpointsProperties serviceEndpointsProps) {
		super(aadAuthProps, serviceEndpointsProps);
	}

	// The field names must match the superclass's private fields exactly. readField with
	// forceAccess true gets past their private access, and an IllegalAccessException is rethrown
	// as an unchecked exception.
	public OAuth2UserService<OidcUserRequest, OidcUser> oidcUserService() {
		try {
			return new AADOAuth2UserDetailsService(
					(AADAuthenticationProperties) FieldUtils.readField(this, "aadAuthProps", true),
					(ServiceEndpointsProperties) FieldUtils.readField(this, "serviceEndpointsProps", true));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
