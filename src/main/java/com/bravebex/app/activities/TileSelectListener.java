package com.bravebex.app.activities;

class TileSelectListener implements org.anddev.andengine.engine.handler.b.a_2 {

    final PhotoTile tile;

    TileSelectListener(PhotoTile tile) {
        this.tile = tile;
    }

    @Override
    public void a(org.anddev.andengine.engine.handler.b.b timerHandler) {
        // The first tray item is never offered for deletion.
        if (this.tile.activity.state == 0 && this.tile != this.tile.activity.photoTray.items.get(0)) {
            this.tile.activity.confirmDelete(this.tile);
            // the release that ends this hold is no tap: it must not also move the tile to a slot
            this.tile.activity.state = 2;
        }
    }

}
