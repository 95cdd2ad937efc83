/*
 * Owns one GL texture and the scaled bitmap it was made from. loadFromAssets and loadFromFile
 * decode an image, and keep scales it, records its aspect ratio and uploads it. toVideoMemory
 * reuses the texture id unless none exists yet or needToReload asks for a new one, then sets
 * filtering and wrapping and uploads level 0. Keeping the bitmap lets the same image be uploaded
 * again later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * One GL texture and the image it was made from. The image is kept, so toVideoMemory can upload
 * it again into a new GL context.
 */
public class TextureManager {

	private static Logger logger = new Logger("TextureManager");

	/**
	 * Width over height of the image loaded last.
	 */
	public static float lastAspectRatio = 1.0f;

	/**
	 * Makes the next upload take a new texture id.
	 */
	public boolean needToReload = false;

	/**
	 * 0 means no texture has been generated yet, because glGenTextures never hands out 0.
	 */
	private int texture = 0;
	private Bitmap image = null;

	public void loadFromAssets(Context context, String path, float scale, boolean nearestFilter) {
		// try-with-resources closes the stream; if opening fails, the previous image and texture
		// stay as they were.
		try (InputStream stream = context.getAssets().open(path)) {
			keep(BitmapFactory.decodeStream(stream), path, scale, nearestFilter);
		} catch (IOException e) {
			logger.log("Cannot open " + path + ": " + e.getMessage());
		}
	}

	public void loadFromFile(String path, float scale, boolean nearestFilter) {
		// decodeFile returns null for a missing or unreadable file, and keep then only logs the
		// failure.
		keep(BitmapFactory.decodeFile(path), path, scale, nearestFilter);
	}

	/**
	 * Scales the decoded image by scale (the textures quality), keeps it and uploads it.
	 */
	private void keep(Bitmap decoded, String path, float scale, boolean nearestFilter) {
		if (decoded == null) {
			logger.log("Cannot decode " + path);
			return;
		}
		// For example, a 1024x512 image at scale 0.5 becomes 512x256. The scale must leave both
		// sides at least 1 pixel, because createScaledBitmap rejects sizes of 0.
		image = Bitmap.createScaledBitmap(decoded, (int)(decoded.getWidth() * scale), (int)(decoded.getHeight() * scale), true);
		lastAspectRatio = (float)image.getWidth() / (float)image.getHeight();
		logger.log("Loaded " + path + " as " + image.getWidth() + "x" + image.getHeight());
		// Uploads made from keep always clamp to the edge rather than repeat.
		toVideoMemory(nearestFilter, false);
	}

	public void toVideoMemory(boolean nearestFilter, boolean repeat) {
		// A new id is taken on the first upload or when needToReload is set; otherwise the same id
		// is bound and refilled.
		if (texture == 0 || needToReload) {
			int[] ids = new int[1];
			GLES20.glGenTextures(1, ids, 0);
			texture = ids[0];
			needToReload = false;
		}
		int filter = nearestFilter ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
		int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
		// This uploads the kept bitmap as mip level 0 into the texture bound just above.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
	}

	public int getTexture() {
		return texture;
	}

	public void bind(int texture, int unit) {
		// This binds the id passed in, not the field, on texture unit `unit`; for example, unit 1
		// selects GL_TEXTURE1.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	}
}
