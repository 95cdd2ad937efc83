/*
 * Keeps the wallpaper background as two texture slots and blends between them. All of its state is
 * static, and the constructor creates both TextureManager slots and the fade Timeline, so an
 * instance must exist before any static load or duration call. setCurrentIndex and
 * setCustomImagePath aim useAltTexture at the slot not on screen, and cycleBackground flips it.
 * loadBackground fills that slot and, during a swipe, starts the fade. drawContent blends the two
 * slots each frame until the fade ends, then commits currentTextureFlag to match useAltTexture.
 */
package unnamed;

public class Background extends ScreenQuad {
	
	/**
	 * Polled by the renderer's drawFrame, which reloads the background and then clears this flag.
	 */
	public static boolean needToReload = false;

	/*
		Internal background files, located in assets/textures/background/ folder
	 */
	private static String[] backgroundFiles = null;
	/**
	 * The default of 1 keeps cycling on index 0 until setBackgroundFiles supplies the real count.
	 */
	private static int backgroundCount = 1;
	private static int currentIndex = 0;
	/**
	 * Slot the next load writes to: false is primaryTexture, true is secondaryTexture.
	 */
	public static boolean useAltTexture = false;
	/**
	 * Slot currently on screen; only drawContent changes it, and only once no animated fade is
	 * running.
	 */
	public static boolean currentTextureFlag = false;
	private static int previousIndex = 0;

	/*
	    External background image path
	 */
	private static String customImagePath = "";
	/**
	 * Width factor for drawContent's aspect uniform; only custom-image loads update it, so asset
	 * loads keep the last value.
	 */
	public static float aspectScale = 1.0f;

	public static float fadeDuration = 0.25f;

	public static MessageHelper logger = null;
	public static TextureManager primaryTexture = null;
	public static TextureManager secondaryTexture = null;

	/**
	 * Only its sign is used, to pick the direction of the texture slide during a fade.
	 */
	public static float swipeOffset = 0.0f;

	/**
	 * Key 0 maps 0 ms to 0 and key 1 maps to 1; the time of key 1 is the transition length in
	 * milliseconds.
	 */
	static Timeline<Float> fadeTimeline = null;

	/*
        Set background files for internal background images
     */
	public static void setBackgroundFiles(String[] backgroundFiles){
		Background.backgroundFiles = backgroundFiles;
		backgroundCount = Background.backgroundFiles.length;
	}

    /*
        Get current index of background image
     */
	public static final int getCurrentIndex(){
		return currentIndex;
	}

	public static void cycleBackground(boolean next) {
		boolean previous = !next;
		if (next)
		{
			// Wraps forward: with 3 files, index 2 goes to 0.
			currentIndex++;
			if (currentIndex > backgroundCount - 1) currentIndex = 0;
		}
		else if (previous)
		{
			// Wraps backward: with 3 files, index 0 goes to 2.
			currentIndex--;
			if (currentIndex < 0) currentIndex = backgroundCount - 1;
		}
		// Each step targets the other slot, so consecutive changes alternate between the two
		// textures.
		useAltTexture = !useAltTexture;
	}

	public static void setCurrentIndex(int index){
		currentIndex = index;
		// Targets the slot not currently shown, so the next load doesn't overwrite the visible
		// image.
		useAltTexture = !currentTextureFlag;
	}

    /*
        Set external background image path
     */
	public static void setCustomImagePath(String path){
		customImagePath = path;
		useAltTexture = !currentTextureFlag;
	}

	public static final String getCustomImagePath(){
		return customImagePath;
	}

    /*
        Load external background image
    */
	public static void loadCustomImage(String path){
		// Like asset loads, the image goes into the slot that useAltTexture names.
		(useAltTexture ? secondaryTexture : primaryTexture).loadFromFile(path, fadeDuration, false);  // Load background image
		// Read from the TextureManager static after the load call.
		aspectScale = TextureManager.lastAspectRatio;  // Set aspect scale
	}

    /*
        Load background image
     */
	public static void loadBackground(){
		// A non-empty custom path takes priority over the bundled asset index.
		if (customImagePath.length() > 0){
			loadCustomImage(customImagePath);  // Load custom image
		} else {
			if (useAltTexture){  // Load image as secondary texture
				// Asset names are 1-based: index 0 loads 1.jpg.
				secondaryTexture.loadFromAssets(BaseRenderer.context, "textures/background/" + String.valueOf(currentIndex + 1) + ".jpg", fadeDuration, false);
			} else {  // Load image as primary texture
				primaryTexture.loadFromAssets(BaseRenderer.context, "textures/background/" + String.valueOf(currentIndex + 1) + ".jpg", fadeDuration, false);
			}
		}
		// Only a swipe starts the fade here; other loads become visible through drawContent's
		// commit without animation.
		if (WallpaperRenderer.swipeInProgress){
			fadeTimeline.start(WallpaperRenderer.lastDrawTime, false);
		}
	}

	public static void releaseTexture(){
		primaryTexture.toVideoMemory(false, false);
	}

    /*
        Set transition duration
     */
	public static void setTransitionDuration(float duration){
		// Converts seconds to milliseconds: 0.8 becomes 800 on key 1.
		fadeTimeline.setKeyTime(1, (long)(duration * 1000f));
	}

    /*
        Get transition duration
     */
	public static float getTransitionDuration(){
		// Returns seconds, the inverse of setTransitionDuration.
		return fadeTimeline.getKey(1).time / 1000f;
	}

    /*
        Shader locations
     */
	private ShaderProgram shader = null;
	int projectionViewLocation = -1;
	int texture1Location = -1;
	int texture2Location = -1;
	int aspectRatioLocation = -1;
	int textureOffsetXLocation = -1;
	int alphaTransitionLocation = -1;
	int currentTextureLocation = -1;
	int togetherTransitionLocation = -1;

	public Background(){
		logger = new MessageHelper("Background");
		logger.toastIfVisible("Background()", false);
		setDepth(10f);
		primaryTexture = new TextureManager();
		secondaryTexture = new TextureManager();
		fadeTimeline = new Timeline<>();
		// The default fade runs from 0 to 1 over 800 ms.
		fadeTimeline.addKey(0f, 0L).addKey(1f, 800L);
	}

	/**
	 * Uses the shared program from WallpaperRenderer.effects, which the renderer's initialize
	 * creates, so this must run after that.
	 */
	public void initShaderLocations(){
		shader = WallpaperRenderer.effects.getProgram("background");
		this.positionHandle = shader.addAttribute("vec3", "a_Position");
		this.texCoordHandle = shader.addAttribute("vec2", "a_Texture");
		this.projectionViewLocation = shader.addUniform("mat4", "u_ProjectionView");
		this.texture1Location = shader.addUniform("sampler2D", "u_Texture1");
		this.texture2Location = shader.addUniform("sampler2D", "u_Texture2");
		this.aspectRatioLocation = shader.addUniform("vec2", "u_AspectRatio");
		this.textureOffsetXLocation = shader.addUniform("float", "u_TextureOffsetX");
		this.alphaTransitionLocation = shader.addUniform("float", "u_AlphaTransition");
		this.currentTextureLocation = shader.addUniform("float", "u_CurrentTexture");
		this.togetherTransitionLocation = shader.addUniform("float", "u_TogetherTransition");
	}

	@Override
	public void drawContent(RenderFrame frame) {
		shader.use();
		// Texture unit MODE_DEFAULT carries the primary slot and MODE_ALT the secondary, matching
		// the two sampler uniforms.
		shader.getUniform(texture1Location).set(ShaderProgram.MODE_DEFAULT);
		this.primaryTexture.bind(this.primaryTexture.getTexture(), ShaderProgram.MODE_DEFAULT);
		shader.getUniform(texture2Location).set(ShaderProgram.MODE_ALT);
		this.secondaryTexture.bind(this.secondaryTexture.getTexture(), ShaderProgram.MODE_ALT);
		shader.getUniform(projectionViewLocation).set(frame.projectionView);
		// Worked: a 1080x1920 portrait view gives 0.5625, so with aspectScale 1 the uniform is
		// (0.5625, 1); a 1920x1080 view gives (1, 0.5625).
		float viewAspectRatio = (float)WallpaperRenderer.viewWidth / (float)WallpaperRenderer.viewHeight;
		if (viewAspectRatio > 1){
			shader.getUniform(aspectRatioLocation).set(1f, (1f / viewAspectRatio) * aspectScale);
		} else {
			shader.getUniform(aspectRatioLocation).set((viewAspectRatio * 1f) / aspectScale, 1f);
		}
		shader.getUniform(currentTextureLocation).set(currentTextureFlag ? 1f : 0f);
		// The animated path runs only while transitionMode is non-zero and the fade runs; the
		// timeline value t goes from 0 to 1.
		if (WallpaperRenderer.transitionMode != 0 && fadeTimeline.isRunning()){
			float transitionActionState = fadeTimeline.getValueAt(WallpaperRenderer.lastDrawTime);
			// The offset reaches 0.3 times the swipe sign at t = 1; for example, t = 0.5 with a
			// negative swipeOffset gives -0.15.
			shader.getUniform(textureOffsetXLocation).set(transitionActionState * 0.3f * Math.signum(swipeOffset));
			// Alpha moves away from the shown slot: from 0 toward 1 when primary is shown, from 1
			// toward 0 when secondary is shown, so its end value matches the commit below.
			if (!currentTextureFlag){
				shader.getUniform(alphaTransitionLocation).set(transitionActionState);
			} else {
				shader.getUniform(alphaTransitionLocation).set(1f - transitionActionState);
			}
			// Mode 2 also passes a fixed ±0.3 for the together effect; other non-zero modes pass
			// 0.
			if (WallpaperRenderer.transitionMode == 2){
				shader.getUniform(togetherTransitionLocation).set(Math.signum(swipeOffset) * 0.3f);
			} else {
				shader.getUniform(togetherTransitionLocation).set(0f);
			}
		} else {
			// This branch also covers transitionMode 0, where a running fade is cut off at once.
			if (fadeTimeline.isRunning()) fadeTimeline.stop();
			previousIndex = currentIndex;
			// Commit point: the loaded slot becomes the shown one, and alpha snaps to it (1 for
			// secondary, 0 for primary).
			currentTextureFlag = useAltTexture;
			shader.getUniform(alphaTransitionLocation).set(currentTextureFlag ? 1f : 0f);
			shader.getUniform(textureOffsetXLocation).set(0f);
			shader.getUniform(togetherTransitionLocation).set(0f);
		}
	}
	
}
