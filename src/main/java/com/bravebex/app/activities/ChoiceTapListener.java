package com.bravebex.app.activities;

/**
 * Timer callback that moves its tile to a slot through the host's activity.
 */
class ChoiceTapListener implements org.anddev.andengine.engine.handler.b.a_2 {

    final ChoiceGridScene host;
    final PhotoTile tile;

    ChoiceTapListener(ChoiceGridScene host, PhotoTile tile) {
        this.host = host;
        this.tile = tile;
    }

    @Override
    public void a(org.anddev.andengine.engine.handler.b.b timerHandler) {
        this.host.activity.moveToSlot(this.tile);
    }

}
