package com.bravebex.facemerge;

import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vec2;

/**
 * Callers set eyeLeft, eyeRight, mouth, chin (pixels, y down) and screen before computeGeometry.
 * Every other field is derived from them.
 */
public class FaceGeometry {
	
	//Geometry data
	public Vec2 eyeLeft, eyeRight, mouth, chin;
	public Size screen;
	public Vec2 leftEyeAligned, rightEyeAligned,
			mouthAligned, chinAligned;
	public float eyeDistance;
	public Vec2 eyeVector, faceCenter;
	public float centerDistance;
	public Vec2 mouthVector, rightToLeftEye, chinVector;
	public float leftRatio,
			rightRatio, eyeAngle;
	
	public FaceGeometry() { }
	
	//algoritmo per calcolare il punto medio del viso
	public void computeGeometry() {

		//mirror y because the image coordinates have origin in top-left and y-down
		this.leftEyeAligned = Vec2.of(
			(this.eyeLeft.x), (this.screen.height - this.eyeLeft.y)
		);

		this.rightEyeAligned = Vec2.of(
			(this.eyeRight.x), (this.screen.height - this.eyeRight.y)
		);

		this.mouthAligned = Vec2.of(
			(this.mouth.x), (this.screen.height - this.mouth.y)
		);

		this.chinAligned = Vec2.of(
			(this.chin.x), (this.screen.height - this.chin.y)
		);

		this.eyeDistance = Vec2.distance(this.leftEyeAligned, this.rightEyeAligned);

		this.eyeVector = Vec2.subtract(this.rightEyeAligned, this.leftEyeAligned);
		
		//algoritmo per trovare il punto medio mettendo due occhi e una bocca
		//(intersection of the eye line with the line through the mouth perpendicular to it)
		{
			Vec2 eyeNormal = Vec2.perpendicular(this.eyeVector);
			Vec2 mouthNormalPoint = Vec2.add(this.mouthAligned, eyeNormal);
			Vec2 leftEye = this.leftEyeAligned;
			Vec2 rightEye = this.rightEyeAligned;
			Vec2 mouthPoint = this.mouthAligned;

			this.faceCenter = new Vec2();
			// Intersection of the eye line with the line through the mouth along the eye normal.
			// With exactly level eyes, the mouth line is vertical and meets the eye line at the
			// mouth's x.
			if (mouthPoint.x == mouthNormalPoint.x)
				this.faceCenter.x = mouthPoint.x;
			else
				this.faceCenter.x = (mouthNormalPoint.y - (mouthPoint.y - mouthNormalPoint.y) / (mouthPoint.x - mouthNormalPoint.x) * mouthNormalPoint.x
						- (leftEye.y - (rightEye.y - leftEye.y) / (rightEye.x - leftEye.x) * leftEye.x))
						/ ((rightEye.y - leftEye.y) / (rightEye.x - leftEye.x) - (mouthPoint.y - mouthNormalPoint.y) / (mouthPoint.x - mouthNormalPoint.x));

			float eyeSlope = (rightEye.y - leftEye.y) / (rightEye.x - leftEye.x);
			this.faceCenter.y = leftEye.y - leftEye.x * eyeSlope + this.faceCenter.x * eyeSlope;
		}
		//questo controlla se effettivamente faceCenter ha restituito qualcosa
		if (Float.isNaN(this.faceCenter.x) || Float.isNaN(this.faceCenter.y)) {
			this.faceCenter = Vec2.midpoint(this.leftEyeAligned, this.rightEyeAligned);
		}

		this.centerDistance = Vec2.distance(this.faceCenter, this.mouthAligned);
		this.mouthVector = Vec2.subtract(this.mouthAligned, this.faceCenter);
		this.rightToLeftEye = Vec2.subtract(this.leftEyeAligned, this.rightEyeAligned);
		this.chinVector = Vec2.subtract(this.chinAligned, this.mouthAligned);
		float halfEyeDistance = Vec2.length(this.eyeVector) / 2.0F;
		float rightDistance = Vec2.length(Vec2.subtract(this.rightEyeAligned, this.faceCenter));
		float leftDistance = Vec2.length(Vec2.subtract(this.leftEyeAligned, this.faceCenter));
		// leftRatio is taken from the distance to the right eye, and rightRatio from the left.
		// Both are capped at 1, so a center at the eye midpoint gives 1 and 1.
		this.leftRatio = rightDistance / halfEyeDistance;
		this.rightRatio = leftDistance / halfEyeDistance;
		if (this.leftRatio > 1.0F) {
			this.leftRatio = 1.0F;
		}

		if (this.rightRatio > 1.0F) {
			this.rightRatio = 1.0F;
		}

		this.eyeAngle = Vec2.angle(this.eyeVector);
	}
}
