/*
 * Serves avatar images as byte arrays for a Spring web application, with behaviour set by
 * wagby.AvatarImageManager.* properties. loadImage either returns a file's raw bytes or passes the
 * file to loadImageResize. loadImageResize scales the image to imageWidth by imageHeight, encodes
 * it as imageType and, unless noCache is set, keeps the result in a sibling cache file that later
 * calls return directly. Each cache write is followed by a sweep of the directory that deletes
 * orphaned cache files, or every cache file when removeAllCache is set. getDefaultAvatarImage
 * supplies a fallback image from the servlet context.
 */
package jp.dravovio.jfc.app;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.poi.util.IOUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AvatarImageManager {
	private static final Logger logger = Logger.getLogger(AvatarImageManager.class);

	/**
	 * Looked up through the servlet context, so the path is relative to the web application root
	 * rather than the filesystem.
	 */
	@Value("${wagby.AvatarImageManager.defaultFilename:/img/defaultAvatar.png}")
	private String defaultFilename="/img/defaultAvatar.png";
	
	/**
	 *  disable loadImage() resize.
	 */
	@Value("${wagby.AvatarImageManager.noResize:false}")
	private boolean noResize=false;
	
	/**
	 * disable cache file.
	 */
	@Value("${wagby.AvatarImageManager.noCache:false}")
	private boolean noCache=false;
	/**
	 * disable removing cache file.
	 */
	@Value("${wagby.AvatarImageManager.disableRemoveCache:false}")
	private boolean disableRemoveCache=false;
	/**
	 * noCache=falseのとき意味を持ち、すべてのキャッシュファイルを削除します。
	 * noCache=trueのときこの値は無視されます。
	 * 
	 */
	@Value("${wagby.AvatarImageManager.removeAllCache:false}")
	private boolean removeAllCache=false;
	/**
	 * noCache=falseのとき、キャッシュファイルをつくる際にこの文字列を拡張子としてつけます。
	 */
	@Value("${wagby.AvatarImageManager.cachefileExt:.AvatarImageCache.png}")
	private String cachefileExt=".AvatarImageCache.png";
	/**
	 * resize width (default 25)
	 * noResize=trueのときこの値は無視されます。
	 */
	@Value("${wagby.AvatarImageManager.imageWidth:25}")
	private int imageWidth=25;
	/**
	 * resize height (default 25)
	 * noResize=trueのときこの値は無視されます。
	 */
	@Value("${wagby.AvatarImageManager.imageHeight:25}")
	private int imageHeight=25;
	/**
	 * ImageIO.write()で指定する画像フォーマット（default:png）
	 * noResize=trueのときこの値は無視されます。
	 */
	@Value("${wagby.AvatarImageManager.imageType:png}")
	private String imageType="png";
	
	/**
	 * Reads the whole resource into memory and closes the stream even if reading fails.
	 */
	public byte[] getDefaultAvatarImage(HttpServletRequest request) throws IOException {	
		InputStream istream = request.getServletContext()
				.getResourceAsStream(defaultFilename);
		try {
			byte[] img = IOUtils.toByteArray(istream);
			return img;
		} finally {
			if (istream != null) {
				istream.close();
			}
		}
	}
	
	public byte[] loadImage(File file) throws IOException {
		byte[] result;
		if(noResize){
			result=loadImageNoResize(file);
		}else{
			result=loadImageResize(file);
		}
		return result;
	}
	
	public byte[] loadImageNoResize(File file) throws IOException {
		byte[] img = FileUtils.readFileToByteArray(file);
		return img;
	}

	/**
	 * Returns a cached or freshly scaled image, the original bytes when the source already has the
	 * target size, or null when ImageIO cannot decode the file. A readable cache file is returned
	 * as is, without being compared to the source.
	 */
	public byte[] loadImageResize(File file) throws IOException {
		File cacheFile = null;
		if(!noCache){
			// The cache name is the source name plus cachefileExt, so "a.jpg" becomes
			// "a.jpg.AvatarImageCache.png" in the same directory.
			String cachefilename=file.getName()+cachefileExt;
			cacheFile=new File(file.getParentFile(), cachefilename);
			if(cacheFile.canRead()) {
				byte[] img = FileUtils.readFileToByteArray(cacheFile);
				return img;
			}
		}
		byte[] img = FileUtils.readFileToByteArray(file);
		InputStream is = new ByteArrayInputStream(img);
		// ImageIO.read returns null for an unsupported format; null is then returned, and the caller
		// shows the default image.
		BufferedImage src = ImageIO.read(is);
		is = null;
		if (src == null) {
			logger.info("unsupported image format: " + file);
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		// Returning the original bytes skips re-encoding, so such images keep their own format and
		// no cache file is written for them.
		if ((width == imageWidth) && (height == imageHeight)) {
			return img;
		}
		img = null;
		int new_height = imageHeight;
		int new_width = imageWidth;
		// Each axis is scaled independently, so the aspect ratio is not kept: a 100x50 source with
		// the default 25x25 target uses factors 0.25 and 0.5.
		AffineTransformOp xform = new AffineTransformOp(AffineTransform
				.getScaleInstance((double) new_width / width,
						(double) new_height / height),
				AffineTransformOp.TYPE_BILINEAR);
		// Keeps the source's image type. TYPE_CUSTOM cannot be passed to this constructor, so it
		// is replaced with ARGB when the source has alpha and with RGB otherwise.
		BufferedImage dst = new BufferedImage(new_width, new_height,
				src.getType() != BufferedImage.TYPE_CUSTOM ? src.getType()
						: (src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB));
		xform.filter(src, dst);
		src = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(dst, imageType, baos);
		dst = null;
		img = baos.toByteArray();
		baos = null;
		if(!noCache){
			logger.debug("write cachefile "+cacheFile);
			FileUtils.writeByteArrayToFile(cacheFile, img);
			if(!disableRemoveCache){
				logger.debug("remove cachefile in "+file.getParentFile());
				// When removeAllCache is set, this sweep also deletes the cache file just written,
				// so the next call scales the image again.
				removeAvatarImageCache(file.getParentFile());
			}
		}
		return img;
	}
	
	private void removeAvatarImageCache(File cachedir){
		File[] removefiles = cachedir.listFiles(new FilenameFilter(){
			@Override
			public boolean accept(File parentfile, String name) {
				// Only names ending in cachefileExt are candidates; stripping the extension maps
				// "a.jpg.AvatarImageCache.png" back to "a.jpg".
				if(!name.endsWith(cachefileExt)) return false;
				if(removeAllCache) return true;
				// keep cache files whose source image still exists
				String filename = name.substring(0, name.length()-cachefileExt.length());
				if((new File(parentfile, filename)).exists()) return false;
				return true;
			}});
		for(File removefile : removefiles){
			logger.debug("remove cachefile "+removefile);
			removefile.delete();
		}
	}

}
