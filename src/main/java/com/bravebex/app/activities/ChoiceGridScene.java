/*
 * Shows PhotoTile entries in a four-column grid with a tips strip, a delete message and two help
 * panels. The constructor places everything and registers ScrollHandler, which consumes
 * scrollVelocity as set by setScrollVelocity. removeItem and addItem change the items list at once
 * but leave repositioning to layoutItems, run 1.4 s later, which gives moved tiles and the sprites
 * modifiers toward their new places.
 */
package com.bravebex.app.activities;

import java.util.ArrayList;

import org.anddev.andengine.entity.c_2;

import com.bravebex.boothcore.utils.SettingsManager;

class ChoiceGridScene extends org.anddev.andengine.entity.a_2 {
	final mInputChoiceActivity activity;
	ArrayList<PhotoTile> items;
	float scrollVelocity, contentHeight;
	org.anddev.andengine.entity.d.b tipsSprite, help1Sprite, help2Sprite;
	private org.anddev.andengine.entity.d.b deleteMessageSprite;
	private boolean singleSelect;
	
	public ChoiceGridScene(final mInputChoiceActivity activity,
			ArrayList<PhotoTile> items, org.anddev.andengine.entity.b.b scene) {
		super();
		
		this.activity = activity;
		
		this.items = items;
		
		this.singleSelect = SettingsManager.getInstance(activity.getApplicationContext()).getSelectMode() == 1;
		int photoThumbsCount = 0;
		for (PhotoTile tile : this.items) {
			scene.a((org.anddev.andengine.entity.b.e)tile);
			// photoThumbsCount counts only gallery tiles seen so far, so in single-select mode
			// asset tiles before the first named gallery tile get c(0F) and later ones fall
			// through to the firstSlot check.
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
    	tipsSprite = new org.anddev.andengine.entity.d.b(0, contentHeight - mInputChoiceActivity.cellWidth / 2f, activity.camera.e(), mInputChoiceActivity.cellWidth, activity.tipsTexture);
    	tipsSprite.b(!singleSelect);
    	tipsSprite.c(0F);
    	b(tipsSprite);

		// Because scaleWidth equals camera.e(), the first position argument works out to 0; the
		// height keeps the texture's c()/b() ratio.
		float aspectRatio = (float)activity.deleteMessageTexture.c()/activity.deleteMessageTexture.b();
		float scaleWidth = activity.camera.e();
		float scaledHeight = scaleWidth * aspectRatio;
    	deleteMessageSprite = new org.anddev.andengine.entity.d.b(activity.camera.e() / 2 - scaleWidth / 2,
    			contentHeight - mInputChoiceActivity.cellWidth / 4f,
    			scaleWidth,
    			scaledHeight,
    			activity.deleteMessageTexture);
    	deleteMessageSprite.b(!singleSelect);
    	b(deleteMessageSprite);
    	
    	// first help panel
		aspectRatio = (float)activity.help1Texture.c()/activity.help1Texture.b();
		scaleWidth = activity.camera.e() / 4;
		scaledHeight = scaleWidth * aspectRatio;
    	help1Sprite = new org.anddev.andengine.entity.d.b(mInputChoiceActivity.cellWidth,
    			0.7f * mInputChoiceActivity.cellWidth,
    			scaleWidth,
    			scaledHeight,
    			activity.help1Texture);
    	
    	// second help panel
		aspectRatio = (float)activity.help2Texture.c()/activity.help2Texture.b();
		scaleWidth = activity.camera.e() / 2;
		scaledHeight = scaleWidth * aspectRatio;
    	// Uses size - 2, so it is one row short of contentHeight when size - 1 is a multiple of
    	// four: 9 items give 2 rows here against 3.
    	help2Sprite = new org.anddev.andengine.entity.d.b(activity.camera.e() / 2 - scaleWidth / 2,
        		(((this.items.size() - 2) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4)),
    			scaleWidth,
    			scaledHeight,
    			activity.help2Texture);
    	
    	// help1 gets c(1F) and help2 c(0F) unless a gallery photo was counted, in which case the
    	// values swap.
    	if (photoThumbsCount != 0) {
	    	help1Sprite.c(0F);
	    	help2Sprite.c(1F);
	    	}
		else {
	    	help1Sprite.c(1F);
	    	help2Sprite.c(0F);			
		}
    	
    	if (singleSelect) {
    		b(help1Sprite);
    		b(help2Sprite);
    	}
    	
    	a(new ScrollHandler(this, activity));
	}
	
	/**
	 * Delays go 0.001, 0.161, 0.321 s and so on, one step per handled tile; the tips and help2
	 * callbacks take the delay after the last step, so they start after every tile's.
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
    	
		tipsSprite.a(new org.anddev.andengine.engine.handler.b.b(timerSeconds, new HeaderFadeInCallback(this)));
		help2Sprite.a(new org.anddev.andengine.engine.handler.b.b(timerSeconds, new FooterFadeInCallback(this)));
		
    	contentHeight = (((items.size() - 1) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4));
		deleteMessageSprite.a(
				new org.anddev.andengine.entity.modifier.h(0.8f,deleteMessageSprite.c(), contentHeight + mInputChoiceActivity.cellWidth / 2f,
		    			mInputChoiceActivity.easeFunctions[0]
		    	));			
	}
	
	public void removeItem(PhotoTile item) {
		items.remove(item);
		
		activity.scene.b((org.anddev.andengine.entity.b.e)item);
		
		c((c_2)item);
		
		a(new org.anddev.andengine.engine.handler.b.b(1.4f, new RemoveLayoutCallback(this)));

	}
	
	/**
	 * Inserts at index 1, so the first tile keeps its cell and the rest shift by one; an empty
	 * list makes ArrayList throw IndexOutOfBoundsException.
	 */
	public void addItem(PhotoTile item) {
		items.add(1, item);
		
		b((c_2)item);
		
		a(new org.anddev.andengine.engine.handler.b.b(1.4f, new AddLayoutCallback(this)));
		
 		// The ChoiceTapListener for the new tile comes 0.84 s after the relayout callback.
 		a(new org.anddev.andengine.engine.handler.b.b(2.24f, new ChoiceTapListener(this, item)));
	}

	/**
	 * Tile i targets column i % 4 and row i / 4, each plus unit; i = 6 gives (2 * cellWidth +
	 * unit, cellWidth + unit). Tiles already at their target get no new modifier.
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
    							mInputChoiceActivity.easeFunctions[0]));
			}
		}
		contentHeight = (((items.size() - 1) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4));
		
		tipsSprite.a(new org.anddev.andengine.entity.modifier.h(0.8f,tipsSprite.c(), contentHeight - mInputChoiceActivity.cellWidth / 2f,
    			mInputChoiceActivity.easeFunctions[0]
    	));
		deleteMessageSprite.a(new org.anddev.andengine.entity.modifier.h(0.8f,deleteMessageSprite.c(), contentHeight + mInputChoiceActivity.cellWidth / 2f,
    			mInputChoiceActivity.easeFunctions[0]
    	));	
		
        help2Sprite.a(new org.anddev.andengine.entity.modifier.h(0.8f,help2Sprite.c(),
        		(((items.size() - 2) / 4 + 1) * (mInputChoiceActivity.cellWidth + mInputChoiceActivity.unit * 4)),
    			mInputChoiceActivity.easeFunctions[0]
    	));
	}
	
	/**
	 * Stored negated and reduced, so 12 becomes -10; ScrollHandler subtracts it from n each step.
	 */
	public void setScrollVelocity(float currentVelocity) {
		scrollVelocity = -currentVelocity / 1.2f;
	}
	
}
