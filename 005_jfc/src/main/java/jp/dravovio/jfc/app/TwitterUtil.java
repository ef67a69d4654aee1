package jp.dravovio.jfc.app;

import java.sql.Timestamp;

import jp.dravovio.util.DateTimeUtil;

import twitter4j.GeoLocation;
import twitter4j.Tweet;

/**
 * The values of a microblog post that the rules of a microblog import give the items of its model
 * (TWITTER.CREATED_AT and TWITTER.GEO_LOCATION of the generated processor).
 */
public class TwitterUtil {

	/**
	 * When the post was written, or null.
	 */
	public static Timestamp getCreatedAt(Tweet tweet) {
		return DateTimeUtil.getSQLTimestamp(tweet.getCreatedAt());
	}

	/**
	 * "latitude,longitude" of the post, or null when it has no location.
	 */
	public static String getGeoLocationAsString(Tweet tweet) {
		GeoLocation location = tweet.getGeoLocation();
		return location == null ? null : location.getLatitude() + "," + location.getLongitude();
	}
}
