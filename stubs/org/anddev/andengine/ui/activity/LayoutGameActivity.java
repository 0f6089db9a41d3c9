// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Activity base: builds the engine, shows the layout e(), loads c(), d() and a() on the first
 * resume, updates the scene on a frame tick of the main looper while resumed, and hands touches
 * on the view f() to the scene in camera coordinates.
 */
public abstract class LayoutGameActivity extends Activity {
	protected org.anddev.andengine.engine.a_2 d_2;
	private org.anddev.andengine.entity.b.b scene;
	private long lastFrame;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Scene updates run here on the main thread, about every 16 ms while the activity is resumed,
	 * whereas AndEngine's engine updates the scene from its own update thread.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			scene.onUpdate((now - lastFrame) / 1000f);
			lastFrame = now;
			handler.postDelayed(this, 16);
		}
	};

	protected abstract int e();

	protected abstract int f();

	public abstract org.anddev.andengine.engine.a_2 b();

	public abstract void c();

	public abstract org.anddev.andengine.entity.b.b d();

	public abstract void a();

	public org.anddev.andengine.engine.a_2 i() {
		return d_2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d_2 = b();
		setContentView(e());
		findViewById(f()).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (scene == null)
					return false;
				org.anddev.andengine.engine.a.a_2 camera = d_2.getOptions().getCamera();
				float scaleX = view.getWidth() > 0 ? camera.e() / view.getWidth() : 1;
				float scaleY = view.getHeight() > 0 ? camera.f() / view.getHeight() : 1;
				scene.onSceneTouchEvent(new org.anddev.andengine.c.a.a_2(event.getActionMasked(), event.getX() * scaleX, event.getY() * scaleY));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scene == null) {
			c();
			scene = d();
			a();
		}
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
	}
}
