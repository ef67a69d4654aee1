package jp.dravovio.jfc.gen;

/**
 * remote_user's name matches the literal that CASServerConfig4LDAPGenerator compares the
 * authentication type with; requestRemoteUser is the name the security parameter
 * authenticationType holds for it (AppSchemaUtil.getAuthenticationType).
 */
public enum AuthType {
    remote_user, requestRemoteUser
}
