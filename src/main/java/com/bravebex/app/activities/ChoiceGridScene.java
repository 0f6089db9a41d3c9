package com.bravebex.app.activities;

import java.util.ArrayList;

import org.anddev.andengine.entity.c_2;

import com.bravebex.boothcore.utils.SettingsManager;

/**
 * A four-column grid of photo tiles, with tip, delete-message and help panels placed from
 * contentHeight.
 */
class ChoiceGridScene extends org.anddev.andengine.entity.a_2 {
	final mInputChoiceActivity activity;
	ArrayList<PhotoTile> items;
	float scrollVelocity, contentHeight;
	org.anddev.andengine.entity.d.b headerRect, sideRectLeft, sideRectRight;
	private org.anddev.andengine.entity.d.b footerRect;
	private boolean singleSelect;
	
	public ChoiceGridScene(final mInputChoiceActivity activity,
			ArrayList items, org.anddev.andengine.entity.b.b layer) {
		super();
		
		this.activity = activity;
		
		this.items = (ArrayList<PhotoTile>)items;
		
		// Single select is select mode 1. It decides several flags below and whether the help
		// panels are added.
		this.singleSelect = SettingsManager.getInstance(activity.getApplicationContext()).getSelectMode() == 1;
		int photoThumbsCount = 0;
		for (PhotoTile tile : this.items) {
			layer.a((org.anddev.andengine.entity.b.e)tile);
			// Depends on item order: a camera tile only matches here while no gallery thumbnail
			// has been counted.
			if (singleSelect && tile.fromAssets && photoThumbsCount == 0) {
				tile.c(0F);
			}
			else if (tile.fromAssets && activity.firstSlot == null) // Dim inaccessible photo
				tile.setDimmed(true);
			else if (!tile.fromAssets && tile.photoName != null && singleSelect)
				photoThumbsCount++; // count gallery photos in single select mode
			b((c_2)tile);
		}

		// put the bottom tip message
		contentHeight = (((this.items.size() - 1) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4));
    	headerRect = new org.anddev.andengine.entity.d.b(0, contentHeight - mInputChoiceActivity.cellWidth / 2f, (float)activity.camera.e(), mInputChoiceActivity.cellWidth, activity.tipsTexture);
    	headerRect.b(!singleSelect);
    	headerRect.c(0F);
    	b(headerRect);

		float aspectRatio = (float)activity.deleteMessageTexture.c()/activity.deleteMessageTexture.b();
		float scaleWidth = (float)activity.camera.e();
		float scaledHeight = scaleWidth * aspectRatio;
    	// The x works out to 0, since the footer is as wide as e().
    	footerRect = new org.anddev.andengine.entity.d.b((float)activity.camera.e() / 2 - scaleWidth / 2,
    			contentHeight - mInputChoiceActivity.cellWidth / 4f,
    			scaleWidth,
    			scaledHeight,
    			activity.deleteMessageTexture);
    	footerRect.b(!singleSelect);
    	b(footerRect);
    	
    	// first help panel
		aspectRatio = (float)activity.help1Texture.c()/activity.help1Texture.b();
		scaleWidth = (float)activity.camera.e() / 4;
		scaledHeight = scaleWidth * aspectRatio;
    	sideRectLeft = new org.anddev.andengine.entity.d.b(mInputChoiceActivity.cellWidth,
    			0.7f * mInputChoiceActivity.cellWidth,
    			scaleWidth,
    			scaledHeight,
    			activity.help1Texture);
    	
    	// second help panel
		aspectRatio = (float)activity.help2Texture.c()/activity.help2Texture.b();
		scaleWidth = (float)activity.camera.e() / 2;
		scaledHeight = scaleWidth * aspectRatio;
    	sideRectRight = new org.anddev.andengine.entity.d.b((float)activity.camera.e() / 2 - scaleWidth / 2,
        		(((this.items.size() - 2) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4)),
    			scaleWidth,
    			scaledHeight,
    			activity.help2Texture);
    	
    	// Exactly one help panel gets 1F, chosen by whether gallery thumbnails were counted.
    	if (photoThumbsCount != 0) {
	    	sideRectLeft.c(0F);
	    	sideRectRight.c(1F);
	    	}
		else {
	    	sideRectLeft.c(1F);
	    	sideRectRight.c(0F);			
		}
    	
    	if (singleSelect) {
    		b(sideRectLeft);
    		b(sideRectRight);
    	}
    	
    	a(new ScrollHandler(this, activity));
	}
	
	/**
	 * Tiles are scheduled 0.16 s apart from 0.001 s, and header and right panel follow the last
	 * one. For 3 tiles that is 0.001, 0.161 and 0.321, then 0.481.
	 */
	public void animateItems(boolean isCameraPhotoNeeded) {
		float timerSeconds = 0.001f;
		for (PhotoTile tile : items) {
			// Always need to get camera image and animate it
			if (tile.fromAssets || isCameraPhotoNeeded) {
				tile.a(new org.anddev.andengine.engine.handler.b.b(timerSeconds, new ItemFadeInCallback(this, tile)));
				timerSeconds += 0.08f * 2;
			}
		}
    	
		headerRect.a(new org.anddev.andengine.engine.handler.b.b(timerSeconds, new HeaderFadeInCallback(this)));
		sideRectRight.a(new org.anddev.andengine.engine.handler.b.b(timerSeconds, new FooterFadeInCallback(this)));
		
    	contentHeight = (((items.size() - 1) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4));
		footerRect.a(
				new org.anddev.andengine.entity.modifier.h(0.8f,footerRect.c(), contentHeight + mInputChoiceActivity.cellWidth / 2f,
		    			mInputChoiceActivity.modifiers[0]
		    	));			
	}
	
	/**
	 * Layout is redone 1.4 s after removal.
	 */
	public void removeItem(PhotoTile item) {
		items.remove(item);
		
		activity.scene.b((org.anddev.andengine.entity.b.e)item);
		
		c((c_2)item);
		
		a(new org.anddev.andengine.engine.handler.b.b(1.4f, new RemoveLayoutCallback(this)));

	}
	
	public void addItem(PhotoTile item) {
		// Inserting at index 1 keeps the first tile first. On an empty list this throws
		// IndexOutOfBoundsException.
		items.add(1, item);
		
		b((c_2)item);
		
		a(new org.anddev.andengine.engine.handler.b.b(1.4f, new AddLayoutCallback(this)));
		
 		// Scheduled 0.84 s after the relayout starts, once its 0.8 s move has finished.
 		a(new org.anddev.andengine.engine.handler.b.b(2.24f, new ChoiceTapListener(this, item)));
	}

	/**
	 * Slot i sits at column i % 4 and row i / 4, e.g. i 6 is column 2, row 1. Only tiles away from
	 * their slot get a 0.8 s move.
	 */
	final void layoutItems() {
		float[] newPosition;
		for (int i = 0; i < items.size(); i++) {
			newPosition = new float[] {i % 4 * mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit,
					i / 4 * mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit};
			if (items.get(i).b() != newPosition[0] || items.get(i).c() != newPosition[1]) {
				items.get(i).a(new org.anddev.andengine.entity.modifier.i(0.8f,
						new org.anddev.andengine.entity.modifier.m(new float[] {items.get(i).b(), i % 4 * mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit},
    							new float[] {items.get(i).c(), i / 4 * mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit}),
    							mInputChoiceActivity.modifiers[0]));
			}
		}
		contentHeight = (((items.size() - 1) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4));
		
		headerRect.a(new org.anddev.andengine.entity.modifier.h(0.8f,headerRect.c(), contentHeight - mInputChoiceActivity.cellWidth / 2f,
    			mInputChoiceActivity.modifiers[0]
    	));
		footerRect.a(new org.anddev.andengine.entity.modifier.h(0.8f,footerRect.c(), contentHeight + mInputChoiceActivity.cellWidth / 2f,
    			mInputChoiceActivity.modifiers[0]
    	));	
		
        sideRectRight.a(new org.anddev.andengine.entity.modifier.h(0.8f,sideRectRight.c(),
        		(((items.size() - 2) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4)),
    			mInputChoiceActivity.modifiers[0]
    	));
	}
	
	public void setScrollVelocity(float currentVelocity) {
		// The value is negated and divided by 1.2; ScrollHandler consumes it each frame.
		scrollVelocity = -currentVelocity / 1.2f;
	}
	
}
