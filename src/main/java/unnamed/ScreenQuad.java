/*
 * Base for full-screen textured quads drawn with OpenGL ES 2.0. Instance setup packs four corner
 * positions and texture coordinates into direct native-order float buffers; subclasses fill the
 * attribute and uniform handles, setPointers binds the buffers to those handles, and draw lets
 * drawContent set per-quad state before issuing the four-vertex triangle fan.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class ScreenQuad {
	
	int stride = 0;
	int vertexCount = 4;

	public float opacity = 1.0f;

	private float depth = 10.0f;
	private float widthScale = 1.0f;
	private float heightScale = 1.0f;
	private float spinX = 1.0f;
	private float spinY = 1.0f;
	private float posX = 0.0f;
	private float posY = 0.0f;

	public float angle = 0.0f;
	protected float pivotX = 0.0f;
	protected float pivotY = 0.0f;
	protected float time = 0.0f;
	protected float offset = 0.0f;

	protected int positionHandle = -1;
	protected int texCoordHandle = -1;
	protected int colorHandle = -1;
	protected int matrixHandle = -1;
	protected int alphaHandle = -1;
	protected int samplerHandle = -1;
	
	/**
	 * Corners in fan order top-left, bottom-left, bottom-right, top-right, all at z = depth; this
	 * initialiser follows depth, so it reads the value 10.
	 */
	float vertices[] = new float[] {
			-1, 1, depth,
			-1, -1, depth,
				
			1, -1, depth,
			1, 1, depth
			};
	
	private short indices[] = new short[] { 0, 1, 2, 0, 2, 3 };

	/**
	 * Texture coordinates with t flipped against y, so the top edge samples t = 0.
	 */
	float texCoords[] = { 0, 0,
			0, 1,
			1, 1,
			1, 0
	};
	
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	
	{
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());

		this.vertexBuffer = byteBuffer.asFloatBuffer();
		this.vertexBuffer.put(this.vertices);
		((Buffer) this.vertexBuffer).position(0);
		// setDepth must come after vertexBuffer is assigned, since it writes into that buffer.
		setDepth(this.depth);

		byteBuffer = ByteBuffer.allocateDirect(this.texCoords.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());

		this.texCoordBuffer = byteBuffer.asFloatBuffer();
		this.texCoordBuffer.put(this.texCoords);
		((Buffer) this.texCoordBuffer).position(0);
	}
	
	public void setDepth(float value)
    {
		this.depth = value;
		
		// write the depth into the z component of each vertex
        for (int i = 2; i < 12; i += 3) {
        	// Indices 2, 5, 8 and 11 are the z components of the four three-float vertices.
        	this.vertexBuffer.put(i, this.depth);
        }
    }
	
	public void enableAttribs() {
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
	}
	
	public void setPointers() {
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, stride, vertexBuffer);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
	}
	
	public void draw(RenderFrame frame) {
		this.drawContent(frame);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, vertexCount);
	}
	
	public abstract void drawContent(RenderFrame frame);
}
