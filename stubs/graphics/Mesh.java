/*
 * Stand-in for the engine's Mesh: vertex attributes and a copy of the vertex data; render checks
 * the range against the data and draws nothing.
 */
package graphics;

import glutils.ShaderProgram;

public class Mesh {
    public enum VertexDataType {
        VertexArray, VertexBufferObject
    }

    private final BaseAudio[] attributes;
    private final int vertexSize;
    private final int maxVertices;
    private float[] vertices = new float[0];

    public Mesh(VertexDataType type, boolean isStatic, int maxVertices, int maxIndices, BaseAudio... attributes) {
        this.attributes = attributes;
        this.maxVertices = maxVertices;
        int size = 0;
        for (BaseAudio a : attributes) size += a.numComponents;
        this.vertexSize = size;
    }

    public void setVertices(float[] vertices) {
        if (vertices.length > maxVertices * vertexSize) {
            throw new IllegalArgumentException("Too many vertices: " + vertices.length);
        }
        this.vertices = vertices.clone();
    }

    public void render(ShaderProgram shader, int primitiveType, int offset, int count) {
        if (vertexSize > 0 && (offset + count) * vertexSize > vertices.length) {
            throw new IllegalArgumentException("Vertex range " + offset + "+" + count + " is beyond the data");
        }
    }
}
