/*
 * Builds one mesh per instance covering the square from -1 to 1 in x and y, giving each corner a
 * texture coordinate from 0 to 1 so the whole texture spans the whole area, and draws it with a
 * caller-supplied shader.
 */
package render;

import glutils.ShaderProgram;

import graphics.BaseAudio;
import graphics.Mesh;

/**
 * Full-screen quad with interleaved position and texture coordinates.
 */
public class ScreenQuad {

    /**
     * Static and shared by every instance; each construction rewrites the same sixteen values,
     * four floats per vertex: x, y, u, v.
     */
    private static float[] vertices = new float[(4 * (2 + 2))];

    private Mesh mesh;

    public ScreenQuad() {
        mesh = createMesh();
    }

    private Mesh createMesh() {
        // vertex indices
        // 4------3
        // |      |
        // |      |
        // 1------2

        //p  x    y       uv
        /*1*/
        vertices[0 + 0] = -1;
        vertices[0 + 1] = -1;
		/*2*/
        vertices[0 + 4] = 1;
        vertices[0 + 5] = -1;
		/*3*/
        vertices[0 + 8] = 1;
        vertices[0 + 9] = 1;
		/*4*/
        vertices[0 + 12] = -1;
        vertices[0 + 13] = 1;

		/*1*/
        vertices[0 + 2] = 0;
        vertices[0 + 3] = 0;
		/*2*/
        vertices[0 + 6] = 1;
        vertices[0 + 7] = 0;
		/*3*/
        vertices[0 + 10] = 1;
        vertices[0 + 11] = 1;
		/*4*/
        vertices[0 + 14] = 0;
        vertices[0 + 15] = 1;

        // Four vertices and no indices, with two-component attributes named a_position and
        // a_texCoord0.
        Mesh mMesh = new Mesh(Mesh.VertexDataType.VertexArray, true, 4, 0, new BaseAudio(1, 2, "a_position"), new BaseAudio(16, 2, "a_texCoord0"));

        mMesh.setVertices(vertices);
        return mMesh;
    }

    public void render(ShaderProgram shader) {
        // Draws all four vertices starting at vertex 0.
        mesh.render(shader, 6, 0, 4);
    }
}
