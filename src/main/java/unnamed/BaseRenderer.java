/*
 * Adapts the GLSurfaceView.Renderer callbacks to three abstract hooks. Surface creation sets the
 * clear color and then calls initialize. A size change sets the full viewport and tells ModelNode
 * the size before calling resize. Each frame calls drawFrame with pass 0.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseRenderer implements GLSurfaceView.Renderer {

    /**
     * Shared by all renderers; WallpaperRenderer's constructor sets it before init runs.
     */
    public static Context context;

    float clearColor[] = {0.2f, 0.2f, 0.2f, 1f};

    abstract void drawFrame(GL10 gl, int pass);

    abstract void resize(GL10 gl, int width, int height);

    abstract void initialize(GL10 gl);

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame(gl, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        GLES20.glViewport(0, 0, width, height);
        ModelNode.setScreenSize(width, height);
        resize(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        initialize(gl);
    }

}
