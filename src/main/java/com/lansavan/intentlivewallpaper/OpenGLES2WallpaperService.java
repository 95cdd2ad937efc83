/*
 * Runs a live wallpaper whose engine draws an OpenGL ES 2 scene only on request, using a Handler
 * loop instead of continuous rendering. scheduleFrame requests one frame and, through
 * frameRunnable, reposts itself every WallpaperRenderer.frameIntervalMs (or every 5 ms when that
 * is zero) for as long as the static WallpaperRenderer.keepDrawing flag is true. Surface changes,
 * visibility, touches, launcher scroll offsets and accelerometer shakes write shared static fields
 * on WallpaperRenderer and turn the flag on or off. Visibility also registers or unregisters the
 * accelerometer listener, and hiding or destroying the surface cancels any pending frame.
 */
package com.lansavan.intentlivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import unnamed.WallpaperRenderer;
import unnamed.MessageHelper;

public class OpenGLES2WallpaperService extends GLWallpaperService {
	/**
	 * Static, so each constructor call replaces the logger shared by every instance.
	 */
	public static MessageHelper log = null;
	private final Handler handler = new Handler();
	/**
	 * Filled in onCreateEngine, so it stays null until the first engine has been requested.
	 */
	public static Context appContext;
	public OpenGLES2WallpaperService() {
		log = new MessageHelper("OpenGLES2WallpaperService");
		log.toastIfVisible("OpenGLES2WallpaperService()", false);
	}
	/**
	 * Set to true in onDestroy; nothing in this class resets it.
	 */
	public static boolean destroyed = false;
	@Override
	public void onCreate() {
		super.onCreate();
		log.toastIfVisible("OpenGLES2WallpaperService(): onCreate()", false);

	}
	@Override
	public void onDestroy() {
		log.toastIfVisible("OpenGLES2WallpaperService(): onDestroy()", false);
		destroyed = true;
		super.onDestroy();
	}
	@Override
	public WallpaperService.Engine onCreateEngine() {

		appContext = getApplicationContext();
		log.toastIfVisible("OpenGLES2WallpaperService(): onCreateEngine()", false);

		return new OpenGLES2Engine();
	}

	class OpenGLES2Engine  extends GLEngine {
		/**
		 * Posted by scheduleFrame and calling back into it, which forms the self-rescheduling
		 * frame loop.
		 */
		private final Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				scheduleFrame();
			}
		};

		public MessageHelper log = null;
		public WallpaperRenderer renderer;
		public OpenGLES2Engine() {
			super();
			log = new MessageHelper("LansaVanEngine");
			log.toastIfVisible("LansaVanEngine()", false);
			// The ES 2 client version is set before setRenderer, the order that
			// GLSurfaceView-style setup requires.
			setEGLContextClientVersion(2);
			renderer = new WallpaperRenderer(getApplicationContext());
			setRenderer(renderer);
			// Frames are drawn only when requestRender is called, so the pace of scheduleFrame
			// decides the frame rate.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// The tap tolerance is a tenth of the screen width read at construction time, for
			// example 108 px on a 1080 px wide screen.
			swipeThreshold = WallpaperRenderer.screenWidth / 10.0F;
			sensorManager = (SensorManager)WallpaperRenderer.context.getSystemService(Context.SENSOR_SERVICE);
		}
		public SensorManager sensorManager;

		// Requests a frame and keeps rescheduling itself while drawing is enabled
		public void scheduleFrame() {
			// Dropping any pending post first keeps at most one loop alive, even though touch,
			// offset and visibility events all call this method.
			handler.removeCallbacks(frameRunnable);
			if (WallpaperRenderer.keepDrawing) {
				requestRender();
				// With frameIntervalMs at 33, a frame is requested about every 33 ms, or about 30
				// per second.
				if (WallpaperRenderer.frameIntervalMs != 0) {
					handler.postDelayed(frameRunnable, WallpaperRenderer.frameIntervalMs);
				} else {
					handler.postDelayed(frameRunnable, 5);
				}
			}
		}

		@Override
		public void onDestroy() {
			log.toastIfVisible("onDestroy()", false);

			super.onDestroy();

			// Cancels the loop so no frame is requested after the engine is destroyed.
			handler.removeCallbacks(frameRunnable);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this call, onTouchEvent receives no events.
			setTouchEventsEnabled(true);

		}
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			log.toastIfVisible("onSurfaceCreated()", false);
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
									 int height) {

			super.onSurfaceChanged(holder, format, width, height);
			// Drawing starts once the surface has its size.
			WallpaperRenderer.keepDrawing = true;
			scheduleFrame();

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// The flag is cleared and the pending post removed, so nothing is requested against a
			// destroyed surface.
			WallpaperRenderer.keepDrawing = false;
			handler.removeCallbacks(frameRunnable);
		}

		private float swipeThreshold = 10;
		/**
		 * Becomes true once the launcher reports a real scroll offset, and is never cleared. From
		 * then on, touches no longer compute the offset themselves.
		 */
		private boolean offsetStarted = false;
		public long lastTouchTime = 0;
		/**
		 * -10000 is a sentinel for "no sample yet". It is restored when the wallpaper is hidden.
		 */
		float lastAccel = -10000;
		float prevAccel = 0;
		public boolean shaken = false;
		// Shake detection: a sudden rise of the acceleration magnitude triggers drawing
		private final SensorEventListener sensorListener = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
			@Override
			public void onSensorChanged(SensorEvent event) {
				if(event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
					return;

				float axisX = event.values[0];
				float axisY = event.values[1];
				float axisZ = event.values[2];
				// On the first sample after the sentinel, prevAccel becomes -10000, so the check
				// below skips the comparison.
				prevAccel = lastAccel;
				lastAccel =  (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
				// Triggers on a rise of more than 3 between consecutive samples. For example, 9.8
				// then 13.5 gives a difference of 3.7 and a shakeStrength of 0.0037.
				if (prevAccel != -10000 && lastAccel - prevAccel > 3) {
					// The rise is scaled down by 1000 for the renderer, and the drawing flag is
					// raised.
					renderer.shakeStrength = (lastAccel - prevAccel)/1000;
					shaken = true;
					WallpaperRenderer.keepDrawing = true;

				}
			}
		};

		@Override
		public void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					WallpaperRenderer.touchCurrentX = event.getX();
					// If the launcher reports no offsets, the drag sets one itself as the fraction
					// of the view width moved left. For example, a start of 800, a current
					// position of 500 and a width of 1000 give 0.3.
					if(!offsetStarted)
					offset = (WallpaperRenderer.touchStartX - WallpaperRenderer.touchCurrentX) / WallpaperRenderer.viewWidth;
					WallpaperRenderer.touchCurrentY = event.getY();
					WallpaperRenderer.touchPrevX = offset;

					float swipeDeltaNormalized = (WallpaperRenderer.touchCurrentX - WallpaperRenderer.touchStartX)/ WallpaperRenderer.viewWidth;
					// A swipe past 30% of the width either way restarts the loop, but only when
					// drawing had stopped.
					if ((swipeDeltaNormalized > 0.3f || swipeDeltaNormalized < -0.3f) && !WallpaperRenderer.keepDrawing)
					{
						WallpaperRenderer.swipeInProgress = true;
						WallpaperRenderer.keepDrawing = true;
						scheduleFrame();
					}
					break;
				case MotionEvent.ACTION_DOWN:
					WallpaperRenderer.dragged = true;
					// A quick second tap on the same spot opens the settings
					if (WallpaperRenderer.quickSettingsEnabled && (SystemClock.uptimeMillis() - lastTouchTime < 200&&Math.abs(event.getX() - WallpaperRenderer.touchStartX) < swipeThreshold && Math.abs(event.getY() - WallpaperRenderer.touchStartY) < swipeThreshold)) {
						Intent myIntent = new Intent(getApplicationContext(), LiveWallpaperSettings.class);
						// NEW_TASK is required to start an activity from the application context
						// rather than from an activity.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(myIntent);
					}
					WallpaperRenderer.touchPrevX = offset;
					WallpaperRenderer.touchCurrentX = event.getX();
					// The start point is reset here, so the next moves measure from this touch.
					WallpaperRenderer.touchStartX = event.getX();
					WallpaperRenderer.touchCurrentY = event.getY();
					WallpaperRenderer.touchStartY = event.getY();
					touchOffset = offset;
					scheduleFrame();
					break;
				case MotionEvent.ACTION_UP:
					WallpaperRenderer.touchCurrentX = event.getX();
					WallpaperRenderer.touchCurrentY = event.getY();
					WallpaperRenderer.dragged = false;
					WallpaperRenderer.touchStartX = WallpaperRenderer.touchCurrentX;
					WallpaperRenderer.touchStartY = WallpaperRenderer.touchCurrentY;
					if (!offsetStarted)
						offset = 0;
					touchOffset = offset;
					WallpaperRenderer.touchPrevX = offset;
					// The release time is stored for the double-tap check on the next ACTION_DOWN.
					lastTouchTime = SystemClock.uptimeMillis();
					break;
			}
			super.onTouchEvent(event);
		}
		public float offset = 0;
		public float touchOffset = 0;
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep,
									 float yStep, int xPixels, int yPixels) {

			// The values 0 and 0.5 alone do not switch to launcher-driven offsets; any other
			// xOffset does, permanently.
			if (!offsetStarted && xOffset != 0 && xOffset != 0.5) {
				offsetStarted = true;
			}
			if (offsetStarted) {
				offset = xOffset;
				WallpaperRenderer.touchPrevX = offset;
				WallpaperRenderer.keepDrawing = true;
				scheduleFrame();
			}
			super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}
		@Override
		public void onVisibilityChanged(boolean visible) {
			// The drawing flag follows visibility, so a hidden wallpaper stops the loop at the
			// next scheduleFrame.
			WallpaperRenderer.keepDrawing = visible;
			log.toastIfVisible("onVisibilityChanged()", false);
			if (visible) {
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
				scheduleFrame();
			} else {
				// The sentinel is reset so the first reading after the wallpaper is shown again is
				// not compared with a stale one.
				lastAccel = -10000;
				sensorManager.unregisterListener(sensorListener);
				handler.removeCallbacks(frameRunnable);
			}
			super.onVisibilityChanged(visible);
		}
	}

}
