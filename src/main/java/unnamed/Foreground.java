/*
 * Draws a single overlay texture at depth 5, where the background uses 10, through the same
 * "background" shader program, but binds only the first sampler. Loading mirrors Background
 * without a second slot: a non-empty custom path wins, otherwise a 1-based PNG asset is loaded.
 * drawContent zeros the offset, alpha and together uniforms, so the overlay never animates the way
 * Background does. All state is static, and the constructor creates the texture, so an instance
 * must exist before loadForeground or releaseTexture.
 */
package unnamed;

public class Foreground extends ScreenQuad {
	
	public static boolean needToReload = false;

    private static String foregroundPathPrefix = "textures/foreground/";
    private static String[] foregroundFiles = null;
	private static int foregroundCount = 1;
	private static int currentIndex = 0;

    private static String customImagePath = "";
    /**
     * Only custom-image loads update it; drawContent uses it to scale the aspect uniform.
     */
    public static float aspectScale = 1.0f;

    public static float fadeDuration = 0.25f;

	public static MessageHelper logger = null;

	/**
	 * Created by the constructor, so static loads need an instance first.
	 */
	public static TextureManager texture = null;

    public static void setForegroundFiles(String[] backgroundFiles){
        Foreground.foregroundFiles = backgroundFiles;
        foregroundCount = Foreground.foregroundFiles.length;
    }

    public static void loadCustomImage(String path){
        texture.loadFromFile(path, fadeDuration, false);
        aspectScale = TextureManager.lastAspectRatio;
    }

	public static void loadForeground(){
        if (customImagePath.length() > 0){
            loadCustomImage(customImagePath);
        } else {
            // With index 0 this loads 1.png under foregroundPathPrefix.
            texture.loadFromAssets(BaseRenderer.context, foregroundPathPrefix + String.valueOf(currentIndex + 1) + ".png", fadeDuration, false);
        }
    }

	public static void releaseTexture(){
		// Only hands the texture to toVideoMemory; no image is loaded here.
		texture.toVideoMemory(false, false);
	}

	private ShaderProgram shader = null;
	int projectionViewLocation = -1;
	int texture1Location = -1;
	int aspectRatioLocation = -1;
	int textureOffsetXLocation = -1;
	int alphaTransitionLocation = -1;
	int togetherTransitionLocation = -1;

	public Foreground(){
		logger = new MessageHelper("Foreground");
		logger.toastIfVisible("Foreground()", false);
        setDepth(5f);
        texture = new TextureManager();
    }

	public void initShaderLocations(){
		// Shares the background program but registers no second sampler and no current-texture
		// uniform.
		shader = WallpaperRenderer.effects.getProgram("background");
		this.positionHandle = shader.addAttribute("vec3", "a_Position");
		this.texCoordHandle = shader.addAttribute("vec2", "a_Texture");
		this.projectionViewLocation = shader.addUniform("mat4", "u_ProjectionView");
		this.texture1Location = shader.addUniform("sampler2D", "u_Texture1");
		this.aspectRatioLocation = shader.addUniform("vec2", "u_AspectRatio");
		this.textureOffsetXLocation = shader.addUniform("float", "u_TextureOffsetX");
		this.alphaTransitionLocation = shader.addUniform("float", "u_AlphaTransition");
		this.togetherTransitionLocation = shader.addUniform("float", "u_TogetherTransition");
	}
	
	@Override
	public void drawContent(RenderFrame frame) {
		shader.use();
		shader.getUniform(texture1Location).set(ShaderProgram.MODE_DEFAULT);
		this.texture.bind(this.texture.getTexture(), ShaderProgram.MODE_DEFAULT);
		shader.getUniform(projectionViewLocation).set(frame.projectionView);
		float viewAspectRatio = (float)WallpaperRenderer.viewWidth / (float)WallpaperRenderer.viewHeight;
		// Same aspect math as Background: a 1920x1080 view with aspectScale 1 gives (1, 0.5625).
		if (viewAspectRatio > 1){
			shader.getUniform(aspectRatioLocation).set(1f, (1f / viewAspectRatio) * aspectScale);
		} else {
			shader.getUniform(aspectRatioLocation).set((viewAspectRatio * 1f) / aspectScale, 1f);
		}
		// Fixed zeros: no slide, no blend value and no together offset.
		shader.getUniform(textureOffsetXLocation).set(0f);
		shader.getUniform(alphaTransitionLocation).set(0f);
		shader.getUniform(togetherTransitionLocation).set(0f);
	}
	
}
