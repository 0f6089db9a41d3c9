/*
 * build() lays out the undeformed grid once and copies it into mesh. From then on, grid holds the
 * rest positions and mesh.vertices holds the deformed ones. Each bulge setter rebuilds
 * mesh.vertices from grid, which wipes out any earlier displace. displace adds to the current
 * vertices, so repeated calls stack. setCellSize and build must come before any other call. Each
 * deformation converts a vertex to pixels, moves it there and converts it back to -1..1.
 */
package com.bravebex.boothcore.mesh;

import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vec2;

/**
 * A regular grid over a width x height image that can be deformed. The vertices are x then y,
 * row by row, normalized to -1..1, with row 0 at the bottom (y up). Points and radii are given in
 * pixels: x right, y up, origin at the bottom left of the image.
 */
public class GridMesh {

	/**
	 * Counts of cells, so each row has columns + 1 vertices and there are rows + 1 rows.
	 */
	public int columns, rows;
	public Mesh mesh;

	private final int width, height;
	private Size cellSize;
	private float[] grid;

	/**
	 * Null until setBulge. Until then, bulge() only copies grid.
	 */
	private Vec2 bulgeCenter;
	private float bulgeRadius;
	private float falloff = 0f;
	/**
	 * With strength 0 the factor is 1, so a bulge changes nothing until setStrength is called.
	 */
	private float strength = 0f;

	public GridMesh(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setCellSize(Size cellSize) {
		this.cellSize = cellSize;
	}

	public void build() {
		// Integer division drops any partial cell, and the remaining cells stretch to span -1..1.
		// Example: width 1000 and cell width 64 give 15 columns of about 66.7 pixels each.
		columns = width / cellSize.width;
		rows = height / cellSize.height;
		grid = new float[(columns + 1) * (rows + 1) * 2];
		for (int row = 0; row <= rows; row++) {
			for (int col = 0; col <= columns; col++) {
				// Example: 15 columns, row 2, col 3 gives (16 * 2 + 3) * 2 = 70.
				int index = ((columns + 1) * row + col) * 2;
				grid[index] = -1f + 2f * col / columns;
				grid[index + 1] = -1f + 2f * row / rows;
			}
		}
		// Cloned so that deforming mesh.vertices keeps grid as the rest positions.
		mesh = new Mesh(grid.clone());
	}

	/**
	 * Magnifies the image around center, most there and not at all from radius on. Setting the
	 * bulge, its falloff or its strength lays the grid out again, so it comes before displace.
	 */
	public void setBulge(Vec2 center, float radius) {
		this.bulgeCenter = center;
		this.bulgeRadius = radius;
		bulge();
	}

	/**
	 * The part of the radius, from the centre out, over which the bulge keeps its full strength
	 * before it fades.
	 */
	public void setFalloff(float falloff) {
		this.falloff = falloff;
		bulge();
	}

	/**
	 * At the centre the image is magnified 1 + strength times.
	 */
	public void setStrength(float strength) {
		this.strength = strength;
		bulge();
	}

	private void bulge() {
		float[] vertices = mesh.vertices;
		for (int i = 0; i < grid.length; i += 2) {
			vertices[i] = grid[i];
			vertices[i + 1] = grid[i + 1];
			if (bulgeCenter == null)
				continue;
			// Maps -1..1 to 0..width and 0..height, with y up, to match the pixel convention of
			// the centre.
			float dx = (grid[i] + 1f) / 2f * width - bulgeCenter.x;
			float dy = (grid[i + 1] + 1f) / 2f * height - bulgeCenter.y;
			float t = (float) Math.sqrt(dx * dx + dy * dy) / bulgeRadius;
			if (t >= 1f)
				continue;
			// fade stays 1 while t is at most falloff, then drops linearly to 0 at t = 1. Example:
			// falloff 0.5 and t 0.75 give 1 - 0.25 / 0.5 = 0.5, so factor = 1 + strength * 0.25.
			float fade = 1f - Math.max(0f, (t - falloff) / (1f - falloff));
			float factor = 1f + strength * fade * fade;
			// Pushes the vertex away from the centre along its offset. Because the image follows
			// the vertices, this magnifies it.
			vertices[i] = (bulgeCenter.x + dx * factor) / width * 2f - 1f;
			vertices[i + 1] = (bulgeCenter.y + dy * factor) / height * 2f - 1f;
		}
	}

	/**
	 * Moves what the grid shows at from to to; the move fades out smoothly to nothing at radius.
	 */
	public void displace(Vec2 from, Vec2 to, float radius) {
		float[] vertices = mesh.vertices;
		for (int i = 0; i < vertices.length; i += 2) {
			// Reads the current, possibly bulged, positions, so the distance is measured on the
			// deformed grid.
			float x = (vertices[i] + 1f) / 2f * width;
			float y = (vertices[i + 1] + 1f) / 2f * height;
			// A squared distance over a squared radius. Example: radius 100 and a vertex 50 pixels
			// from the from point give t = 0.25 and weight = 0.5625, so the vertex moves 56% of
			// the way from the from point towards the to point.
			float t = ((x - from.x) * (x - from.x) + (y - from.y) * (y - from.y)) / (radius * radius);
			if (t >= 1f)
				continue;
			float weight = (1f - t) * (1f - t);
			// Converts the pixel shift into -1..1 units by dividing by the size and multiplying by
			// 2.
			vertices[i] += (to.x - from.x) * weight / width * 2f;
			vertices[i + 1] += (to.y - from.y) * weight / height * 2f;
		}
	}
}
