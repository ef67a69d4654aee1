package jp.dravovio.jfc.gen;

/**
 * The cache kind of the generated application, from the environment's cacheinfo type
 * (AppSchemaUtil.getCacheType): "classic", "slim", or none.
 */
public enum CacheType {
    Classic, Slim, None
}
