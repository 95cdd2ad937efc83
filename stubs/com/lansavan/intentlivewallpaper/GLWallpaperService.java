// Stand-in for the GL wallpaper engine host, which no registry here serves. There is no EGL: the
// engine calls its renderer from its own surface callbacks, and the renderer's GL calls go to
// Android's GLES20 as they are.
package com.lansavan.intentlivewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends WallpaperService.Engine {

		private GLSurfaceView.Renderer renderer = null;
		/** True from the first onSurfaceChanged until onSurfaceDestroyed: frames are drawn only then. */
		private boolean hasSurface = false;

		/** No EGL context is made here, so the version is not needed. */
		public void setEGLContextClientVersion(int version) {}

		public void setRenderer(GLSurfaceView.Renderer renderer) {
			this.renderer = renderer;
		}

		/** Frames are drawn on requestRender only, the one mode the engine sets. */
		public void setRenderMode(int renderMode) {}

		/**
		 * Draws at once on the caller's thread, where the real engine only asks its GL thread for
		 * a frame.
		 */
		public void requestRender() {
			if (hasSurface) {
				renderer.onDrawFrame(null);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			hasSurface = true;
			renderer.onSurfaceChanged(null, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
			super.onSurfaceDestroyed(holder);
		}
	}
}
