/*
 * Combines one fixed projection with a model node's matrix into the projectionView matrix used for
 * drawing.
 */
package unnamed;

/**
 * What a scene is drawn through: a fixed projection, the box that holds both quads' depths mapped
 * onto clip space, times its model's matrix. The aspect ratio is left to the shader.
 */
public class RenderFrame {

	private Matrix4 projection = new Matrix4().setFrustum(-1.0f, 1.0f, -1.0f, 1.0f, -20.0f, 20.0f);

	/**
	 * Until setModel is called this is the projection object itself.
	 */
	public Matrix4 projectionView = projection;

	public void setModel(ModelNode model) {
		// Call this after the model's apply, because it reads modelMatrix as it stands at that
		// moment.
		this.projectionView = this.projection.multiply(model.modelMatrix);
	}
}
