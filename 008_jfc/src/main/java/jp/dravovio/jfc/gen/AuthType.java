package jp.dravovio.jfc.gen;

/**
 * Its only constant's name matches the literal that CASServerConfig4LDAPGenerator compares the
 * authentication type with.
 */
public enum AuthType {
    remote_user
}
