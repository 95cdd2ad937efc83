/*
 * Draws the wallpaper scene with OpenGL ES 2.0: a background quad and, unless outOfTentMode is
 * set, a foreground quad, with the main model shifted horizontally by the last touch position.
 * Models, frames and quads live in static fields that each construction replaces. update advances
 * the main model, refreshes the overlay model and calls restoreState, which re-fetches shader
 * locations and re-enables attributes.
 */
package unnamed;

import android.opengl.GLES20;

public class SceneRenderer {
	
	public static RenderFrame mainScene;
	public static RenderFrame overlayScene;
	
    static Background background = null;
    static Foreground foreground = null;

    static ModelNode mainModel = null;
    static ModelNode overlayModel = null;

    float scrollOffset;

    /** Constructor to set up initial objects and references
     */
    public SceneRenderer() {
    	mainScene = new RenderFrame();
    	overlayScene = new RenderFrame();
    	
        mainModel = new ModelNode();
        mainModel.getMatrix().setElement(2, 2, -1.0f);
        mainModel.setTranslation(0, 2, 0);
        mainScene.setModel(mainModel);
        
        overlayModel = new ModelNode();
        overlayModel.getMatrix().setElement(2, 2, -1);
        overlayScene.setModel(overlayModel);
        
        background = new Background();
        foreground = new Foreground();
        
        // When textures are kept in memory, both are flagged for reloading.
        if (WallpaperRenderer.loadInMemory) {
        	Background.primaryTexture.needToReload = true;
        	Foreground.texture.needToReload = true;
        }
    }

	public void bindShaders(ShaderManager manager) {
		manager.refreshAll();
	}

	/** Draw a frame
     */
    public void draw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The horizontal offset comes from WallpaperRenderer.touchPrevX and is clamped to
        // -2.5..4.0, so 5.1 becomes 4.0, -3 becomes -2.5 and 1.2 is kept.
        scrollOffset = WallpaperRenderer.touchPrevX;

        // Clamp the offset
        if (scrollOffset < -2.5f) scrollOffset = -2.5f;
        else if (scrollOffset > 4.0f) scrollOffset = 4.0f;

        mainModel.getTranslation().setFirst(scrollOffset);

        background.setPointers();
        background.draw(overlayScene);

        if (!WallpaperRenderer.outOfTentMode) {
            foreground.setPointers();
            foreground.draw(overlayScene);
        }
    }

    public void update() {
        mainModel.step(0.5f);
        mainModel.apply();
        mainScene.setModel(mainModel);

        overlayModel.refresh();
        overlayScene.setModel(overlayModel);

        restoreState();
    }

    /** Restore basic configuration.
     */
    public void restoreState() {
        background.initShaderLocations();
        background.enableAttribs();
        
        foreground.initShaderLocations();
        foreground.enableAttribs();
        // Face culling and depth testing stay off, so both quads are drawn regardless of winding
        // or depth, in call order.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }
}
