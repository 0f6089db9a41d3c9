/*
 * A mutable vertex array that GridMesh rewrites in place.
 */
package com.bravebex.boothcore.mesh;

/**
 * Vertex coordinates, x then y for each vertex.
 */
public class Mesh {
	public float[] vertices;

	public Mesh(float[] vertices) {
		this.vertices = vertices;
	}
}
