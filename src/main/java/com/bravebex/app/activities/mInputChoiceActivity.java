/*
 * Screen where the user picks two faces to merge, drawn as an engine scene over a scrollable tray
 * of photo tiles. b() sizes the layout from the display width and builds the engine, c() loads the
 * textures and builds the tiles, and d() assembles the scene, so b() must set unit, cellWidth and
 * camera before the other two use them. Touches feed the tray's scrolling, and picking a tile
 * animates a copy into the left slot and then the right one. Once the right slot is filled, a
 * timer hands both names to StartComputeCallback. The add tile opens a camera-or-gallery dialog,
 * and returned photos become new tiles.
 */
package com.bravebex.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.boothcore.utils.InputSource;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.c_2;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;

public class mInputChoiceActivity extends LayoutGameActivity implements
		View.OnClickListener, org.anddev.andengine.c.a.b.c, org.anddev.andengine.entity.b.d {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the two sources apart.
	 */
	private static int GALLERY_ACTIVITY_REQUEST_CODE = 48956;
	private static int CAMERA_ACTIVITY_REQUEST_CODE = 68615;
	private ArrayList<PhotoTile> photoItems;
	ChoiceGridScene photoTray;
	private Button cameraButton;
	private Button chooseButton;
	// pixel -> ecran
	public static float unit = 4;
	/**
	 * Side of one tray cell in pixels, set in b(); it is static so tile layout code can read it
	 * through the class name.
	 */
	public static float cellWidth;

	/**
	 * Preference key holding the deleted example names as one space-separated string.
	 */
	String deletePreferenceKey = "del_exemple";
	/**
	 * moveToSlot ignores every pick while this is true.
	 */
	boolean busy = false;
	/**
	 * Left and right slot tiles, filled in that order by moveToSlot; StartComputeCallback reads
	 * both photo names.
	 */
	PhotoTile firstSlot;
	PhotoTile secondSlot;
	float leftSlotX;
	float rightSlotX;
	float slotY;
	org.anddev.andengine.entity.d.b pikeSprite;
	org.anddev.andengine.entity.d.b barSprite;
	org.anddev.andengine.engine.a.a_2 camera;
	org.anddev.andengine.entity.b.b scene;
	private org.anddev.andengine.c.a.b.d sceneTouchController;
	int trayTop;
	// PhotoTile's hit test subtracts photoTray.c() - containerYIncrement from the scene y; a tile is
	// tested in the tray's coordinates, so nothing is added back.
	float containerYIncrement = 0;
	String photoPath;
	/**
	 * Touch phase: 0 after a press, 2 once a drag moves vertically, 1 after release and at start.
	 */
	int state = 1;

	@Override
	protected int e() {
		return R.layout.input_choice_activity;
	}

	@Override
	protected int f() {
		return R.id.layout_rendersurfaceview;
	}

	@Override
	public org.anddev.andengine.entity.b.b d() {
		scene = new org.anddev.andengine.entity.b.b();
		
		org.anddev.andengine.entity.b.a.e bg = new org.anddev.andengine.entity.b.a.e(new FaceSprite(this, 0, 0, camera.e(), camera.f(), bottomBackgroundTexture));
		scene.a(bg);
		
		// The tray is built from photoItems, so c() must already have run buildPhotoItems.
		photoTray = new ChoiceGridScene(this, photoItems, scene);
		photoTray.b(unit, trayTop);
		scene.b(photoTray);

		// The top background covers the area above the tray and is added after it in the child
		// order.
		scene.b((c_2) new org.anddev.andengine.entity.d.b(0, 0, camera.e(), trayTop, topBackgroundTexture));
		// The plus sign is 8 units square, centred horizontally and vertically on the slots; with
		// a 720 pixel width, x is 360 - 28.8 = 331.2.
		scene.b((c_2) new org.anddev.andengine.entity.d.b(camera.e() / 2 - 4 * unit, slotY + (cellWidth - 4 * unit) / 2 - 4 * unit, 8 * unit, 8 * unit, plusTexture));
		// Both slot backgrounds are cellWidth - 4 units square, the same size the slot tiles are
		// laid over.
		scene.b((c_2) new org.anddev.andengine.entity.d.b(leftSlotX, slotY, cellWidth - 4 * unit, cellWidth - 4 * unit, background1Texture));
		scene.b((c_2) new org.anddev.andengine.entity.d.b(rightSlotX, slotY, cellWidth - 4 * unit, cellWidth - 4 * unit, background2Texture));

		pikeSprite = new org.anddev.andengine.entity.d.b(0, trayTop - 1.5f * (camera.e() / 14), 1.25f * (camera.e() / 14f), 0.6f * (camera.e() / 14f), pikeTexture);

		scene.b((c_2) pikeSprite);
		
		scene.b((c_2) new org.anddev.andengine.entity.d.b(0, trayTop - (camera.e() / 14f), camera.e(), camera.e() / 14f, barTexture));
		// barSprite is kept in a field, unlike the plain bar drawn under it at the same place.
		barSprite = (new org.anddev.andengine.entity.d.b(0, trayTop - (camera.e() / 14f), camera.e(), camera.e() / 14f, barStep1Texture));
		scene.b((c_2) barSprite);

		sceneTouchController = new org.anddev.andengine.c.a.b.d(this);

		scene.a(this); 

		scene.a(true);

		return scene;
	}

	org.anddev.andengine.engine.handler.b.b timerHandler;
	private org.anddev.andengine.opengl.texture.a.b bottomBackgroundTexture;
	private org.anddev.andengine.opengl.texture.a.b topBackgroundTexture;
	private org.anddev.andengine.opengl.texture.a.b plusTexture;
	private org.anddev.andengine.opengl.texture.a.b background1Texture;
	private org.anddev.andengine.opengl.texture.a.b background2Texture;
	private org.anddev.andengine.opengl.texture.a.b barTexture;
	private org.anddev.andengine.opengl.texture.a.b pikeTexture;
	org.anddev.andengine.opengl.texture.a.b barStep2Texture;
	private org.anddev.andengine.opengl.texture.a.b barStep1Texture;
	org.anddev.andengine.opengl.texture.a.b tipsTexture;
	org.anddev.andengine.opengl.texture.a.b help1Texture;
	org.anddev.andengine.opengl.texture.a.b help2Texture;
	org.anddev.andengine.opengl.texture.a.b deleteMessageTexture;
	
	@Override
	public void c() {
		
		// Tips get their own 512x128 atlas at a fixed origin, while the other regions share one
		// 1024x1024 atlas that is packed by the builder below.
		org.anddev.andengine.opengl.texture.atlas.a.a_2 tipsAtlas = new org.anddev.andengine.opengl.texture.atlas.a.a_2(512,128,org.anddev.andengine.opengl.texture.d.a);
		org.anddev.andengine.opengl.texture.atlas.a.c textureAtlas = new org.anddev.andengine.opengl.texture.atlas.a.c(1024,1024,org.anddev.andengine.opengl.texture.d.b);
		bottomBackgroundTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_background_bottom.png" );
		plusTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_plus.png" );
		barStep1Texture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_bar_step1.png" );
		barStep2Texture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_bar_step2.png" );
		deleteMessageTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_delete_message.png" );
		tipsTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(tipsAtlas, this, "images/faces_tips.png",0,0 );
		help1Texture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_help1.png" );
		help2Texture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_help2.png" );
		topBackgroundTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_background_top.png" );
		barTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_bar.png" );
		pikeTexture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_pike.png" );
		background1Texture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_image_background1.png" );
		background2Texture = org.anddev.andengine.opengl.texture.atlas.a.b.a(textureAtlas, this, "images/faces_image_background2.png" );

		try {
			// A packing failure is only logged, and loading carries on with the regions as they
			// stand.
			textureAtlas.a(new org.anddev.andengine.opengl.texture.atlas.buildable.builder.a_2(2));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.a(e);
		}
		d_2.h().a(new org.anddev.andengine.opengl.texture.a_2[]{tipsAtlas});
		d_2.h().a(new org.anddev.andengine.opengl.texture.a_2[]{textureAtlas});
		// The tiles are built last, and their layout needs the cellWidth and unit set in b().
		photoItems = buildPhotoItems();

	}

	@Override
	public org.anddev.andengine.engine.a_2 b() {

		Display display = getWindowManager().getDefaultDisplay();
		// Integer division in trayTop and the slot x values drops any odd pixel.
		unit = display.getWidth() / 100f;
		cellWidth = (display.getWidth() - (2 * unit)) / 4f;
		trayTop = display.getWidth() / 2;

		// The two slots mirror each other about the centre: for 720, the left slot starts at 360 -
		// 229.32 = 130.68, and the right slot starts at 441.72 and ends at 589.32 = 360 + 229.32.
		leftSlotX = display.getWidth() / 2 - cellWidth * 1.3f;
		rightSlotX = display.getWidth() / 2 + 1.3f * cellWidth - (cellWidth - 4 * unit);
		slotY = display.getWidth() / 5f;
		camera = new org.anddev.andengine.engine.a.a_2(0, 0, display.getWidth(), display.getHeight());
		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new org.anddev.andengine.engine.options.a.c(
				display.getWidth(), display.getHeight()), camera);
		return new org.anddev.andengine.engine.a_2(options);
	}

	@Override
	public void a(final org.anddev.andengine.c.a.b.b pScrollDetector, final org.anddev.andengine.c.a.a_2 pTouchEvent, final float pDistanceX,final float pDistanceY) {
		// Only the vertical distance reaches the tray; horizontal drags are ignored.
		photoTray.setScrollVelocity(pDistanceY);
		if ( 0 != pDistanceY){
			state = 2;
		}
	}

	@Override
	public boolean a(org.anddev.andengine.entity.b.b pScene, org.anddev.andengine.c.a.a_2 pSceneTouchEvent) {
		switch (pSceneTouchEvent.e()) {
		case MotionEvent.ACTION_DOWN:
			state = 0;
			break;
		case MotionEvent.ACTION_UP:
			state = 1;
			// The release hands timerHandler to the tray.
			photoTray.b(timerHandler);
			break;
		}
		// The release is not forwarded to the scroll detector, because the ACTION_UP case has
		// already handled it.
		if (MotionEvent.ACTION_UP != pSceneTouchEvent.e())
			sceneTouchController.b(pSceneTouchEvent);
		return true;
	}

	/**
	 * moveToSlot eases x with entry 2 and y with entry 1.
	 */
	public static final org.anddev.andengine.util.modifier.a.g[] easeFunctions = {
			org.anddev.andengine.util.modifier.a.e.a(),
			org.anddev.andengine.util.modifier.a.a_2.a(),
			org.anddev.andengine.util.modifier.a.c.a() };

	private org.anddev.andengine.opengl.texture.atlas.a.c thumbnailAtlas;

	/** ***************************************************************************************************** */
	/** ***************************************PHOTO TRAY****************************************************** */
	/** ***************************************************************************************************** */

	public ArrayList<PhotoTile> buildPhotoItems() {
		String[] list;
		File f = new File(AppConfig.FILES_INPUT_DIR);
		list = f.list();
		int photoCount = 0;
		
		// When the directory does not exist, list is null and only the add tile and the examples
		// are built.
		if (list != null) {
			// delete the files of every photo that does not have all three of its files
			Arrays.sort(list);
			int i = list.length - 1;
			for (; i >= 0; --i) {
				// The last 4 characters, the extension, are stripped.
				String name = list[i].substring(0, list[i].length() - 4);
				if (i - 2 >= 0) {
					// If the two entries before share the name, the full triplet is kept and the
					// walk skips past it. Otherwise only this one file is deleted, and the walk
					// tests the next entry down.
					if (list[i - 1].startsWith(name) && list[i - 2].startsWith(name)) {
						i-=2;
					} else {
						ImageLoader.delete(AppConfig.FILES_INPUT_DIR + list[i]);
					}
				} else {
					ImageLoader.delete(AppConfig.FILES_INPUT_DIR + list[i]);
				}
			}
			f = new File(AppConfig.FILES_INPUT_DIR);
			list = f.list();
			Arrays.sort(list);
			// After cleanup only whole triplets remain, so entry 3 * i is the .jpg thumbnail of
			// photo i.
			photoCount = list.length / 3;
		}
		ArrayList<PhotoTile> tiles = new ArrayList<PhotoTile>();
		// bundled example photos that the user has not deleted yet
		int exampleCount = 11 - (getSharedPreferences(AppConfig.getSettingsPreferenceName(), MODE_PRIVATE).getString(deletePreferenceKey, "").split(" ").length - 1);
		// One extra entry is kept for the add tile at index 0.
		org.anddev.andengine.opengl.texture.a.b[] textureRegions = new org.anddev.andengine.opengl.texture.a.b[photoCount + exampleCount + 1];
		String[] tileNames = new String[photoCount + exampleCount + 1];

		// Thirteen entries per 75 pixel row, then the next power of two above: 20 entries give 2
		// rows, 150 pixels, floor(log2 150) = 7, so the atlas is 2^8 = 256 high.
		int rowCount = textureRegions.length / 13 + 1;
		int textureSize = 75 * rowCount;
		int textureH = (int) Math.pow(2, (int) (Math.log(textureSize) / Math.log(2)) + 1);
		System.out.println("textureH:"+textureH+"   nbLigne:"+rowCount+"    TR.length"+textureRegions.length);
		thumbnailAtlas = new org.anddev.andengine.opengl.texture.atlas.a.c(1024, textureH, org.anddev.andengine.opengl.texture.d.b);
		// Index 0 is the add tile; its null name marks it as having no photo.
		textureRegions[0] = org.anddev.andengine.opengl.texture.atlas.a.b.a(thumbnailAtlas, this,"images/faces_bt_add.png");
		tileNames[0] = null;

		int j = 1;
		// Triplets are read from the highest sorted name down, so the most recent timestamp names
		// come first.
		for (int i = photoCount - 1; i >= 0; --i) {
			String path = AppConfig.FILES_INPUT_DIR + list[3 * i]; 
			// An empty thumbnail file is skipped, leaving its slot in the arrays unused until the
			// copy below trims them.
			if (new File(path).length() > 0){
				textureRegions[j] = org.anddev.andengine.opengl.texture.atlas.a.b.a(thumbnailAtlas,new org.anddev.andengine.opengl.texture.atlas.a.a.b(new File(AppConfig.FILES_INPUT_DIR + list[3 * i])));
				tileNames[j] = list[3*i].substring(0, list[3*i].length()-4);
				++j;
			}
		}
		SharedPreferences preferences = getSharedPreferences(AppConfig.getSettingsPreferenceName(), MODE_PRIVATE);
		String deletedExamples = preferences.getString(deletePreferenceKey, "");
		for (int i = 0; i < 11; ++i) {
			// Each example not named in the deleted list gets a tile, read from the bundled thumb-
			// asset.
			if (deletedExamples.indexOf("MBphoto" + (i + 1) + ".jpg") == -1) {
				textureRegions[j] = org.anddev.andengine.opengl.texture.atlas.a.b.a(thumbnailAtlas, this,"thumb-MBphoto" + (i + 1) + ".jpg");
				tileNames[j] = "MBphoto" + (i + 1) + ".jpg";
				++j;
			}
		}
		// Skipped photos leave no empty entries at the end, so the examples stay the last
		// exampleCount.
		textureRegions = Arrays.copyOf(textureRegions, j);
		tileNames = Arrays.copyOf(tileNames, j);
		
		try {
			// The thumbnail atlas is built only after every region has been added above.
			thumbnailAtlas.a(new org.anddev.andengine.opengl.texture.atlas.buildable.builder.a_2(2));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.a(e);
		}
		d_2.h().a(new org.anddev.andengine.opengl.texture.a_2[]{thumbnailAtlas});
		for (int photoIdx = 0; photoIdx < textureRegions.length; ++photoIdx) {
			// Tile n sits in column n % 4 and row n / 4. The last exampleCount tiles are flagged as
			// examples.
			tiles.add(new PhotoTile(this, (photoIdx % 4) * mInputChoiceActivity.cellWidth + unit, (photoIdx / 4) * mInputChoiceActivity.cellWidth + 2 * unit, mInputChoiceActivity.cellWidth, unit,textureRegions[photoIdx], tileNames[photoIdx], (photoIdx >= (textureRegions.length - exampleCount))));
		}
		return tiles;
	}

	/**
	 * Clic ( ou fin de mouvement de la souris sur un element du PhotoTray
	 * @param element
	 */
	void moveToSlot(PhotoTile element) {
		if (! busy){
			// buildPhotoItems puts the add tile at index 0 of the list it hands to the tray, and
			// picking it opens the source dialog instead of filling a slot.
			if (element == photoTray.items.get(0)) {
				chooseDialog = new Dialog(this, android.R.style.Theme_Dialog);
				chooseDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				chooseDialog.setContentView(R.layout.input_choice);		
				cameraButton = (Button) chooseDialog.findViewById(R.id.cameraButton);
			    cameraButton.setOnClickListener(this);
			    chooseButton = (Button) chooseDialog.findViewById(R.id.chooseButton);
			    chooseButton.setOnClickListener(this);
			    chooseDialog.show();
			} else if (element.fromAssets && firstSlot == null) {
				runOnUiThread(new ErrorDialogRunnable(this));
			} else {
				// The tray tile stays in place, and a new copy is made for the scene to animate
				// toward the slot.
				PhotoTile newTile = new PhotoTile(this, element.e()[0]- element.o() / 2,
						element.e()[1]- element.o()/2, element.o(), unit,
						element.r(), element.photoName, element.fromAssets);
				 
				// moveX runs the x coordinate from the tile to the free slot, and moveY runs y down
				// to slotY. Both moves take 0.8 seconds. Once both slots are taken, nothing happens.
				float[] moveX = { newTile.b(), 0 };
				float[] moveY = { newTile.c(), slotY };
				if (firstSlot == null) {
					firstSlot = newTile;
					moveX[1] = leftSlotX;
				} else if (secondSlot == null) {
					secondSlot = newTile;
					moveX[1] = rightSlotX;
				} else
					return;
				// ThumbnailLoader receives the original tile, the x path and the copy when the x
				// move is built.
				org.anddev.andengine.entity.modifier.g move = new org.anddev.andengine.entity.modifier.g(0.8f, moveX[0], moveX[1], new ThumbnailLoader(this, element, moveX, newTile), easeFunctions[2]);
				newTile.a(move);
				org.anddev.andengine.entity.modifier.h moveView = new org.anddev.andengine.entity.modifier.h(0.8f, moveY[0], moveY[1], easeFunctions[1]);
				newTile.a(moveView);
				scene.b((c_2) newTile);
			}
		}
	}

	void confirmDelete(PhotoTile element) {
		runOnUiThread(new DeleteConfirmRunnable(this, element));
	}

	// once both slots are filled, start the merge after the move animation
	final void checkSlotsFilled() {
		// While the right slot is still empty, the tray items are animated back. Otherwise a 0.8
		// second timer, the same length as the move, starts the compute screen.
		if (secondSlot == null) {
			photoTray.animateItems(false);
		} else {
			scene.a(new org.anddev.andengine.engine.handler.b.b(0.8f, new StartComputeCallback(this)));
		}
	}

	/**
	 * Cleared by StartComputeCallback just before finish, so that leaving for the compute screen
	 * skips the overlay in onPause.
	 */
	boolean isActive = true;
	Dialog progressDialog;
	
	String pendingPhotoName;
	
	
	@Override
    protected void onResume() {
            super.onResume();
            // The scene is null until d() has run, so an early resume posts nothing.
            if (scene!=null)
            	scene.a(new ProgressHideCallback(this));
            
    }
	@Override
	protected void onPause(){
		super.onPause();
		// When the screen is left for any reason other than the compute hand-off, the progress bar
		// and a plain background are shown over the render surface.
		if (isActive){
            View pb = findViewById(R.id.progressbar);
            pb.setVisibility(View.VISIBLE);
            View v = findViewById(R.id.layout_rendersurfaceview);
            v.setBackgroundResource(R.drawable.common_background);
		}
	}

	
	@Override
	public void a() {
		// The surface view is made visible again after the hide callback is posted.
		scene.a(new ProgressHideCallbackAlt(this));
		View v = findViewById(R.id.layout_rendersurfaceview);
        v.setVisibility(View.VISIBLE);
	}

	Uri photoUri;
	private Dialog chooseDialog;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Cancelled or failed results are ignored, leaving the tray as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == GALLERY_ACTIVITY_REQUEST_CODE) {
				// The gallery path keeps the picked URI and runs the face crop on the parallel
				// executor. The camera path clears photoUri, so it holds no URI from an earlier
				// gallery pick, and uses the default executor.
				photoUri = imageReturnedIntent.getData();
				progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
				progressDialog.setContentView(R.layout.face_detection_popup);
				progressDialog.show();
				FaceCropTask fct = new FaceCropTask(this);
				android.support.v4.os.AsyncTaskCompat.executeParallel(fct, new Void[0]);
			} else if (requestCode == CAMERA_ACTIVITY_REQUEST_CODE) {
				progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
				progressDialog.setContentView(R.layout.face_detection_popup);
				progressDialog.show();
				photoUri = null;
				FaceCropTask fct = new FaceCropTask(this);
				fct.execute(new Void[0]);
			} else if (requestCode == 22344) {
				if ( null != chooseDialog)
					chooseDialog.dismiss();
				// This is the same photoName extra that mPlaceMarkersActivity sets to the
				// timestamp of the files it saves.
				String photoName = (String)imageReturnedIntent.getExtras().get("photoName");
				// The new photo's .jpg thumbnail is loaded alone at the origin of its own 128x128
				// atlas, so the existing thumbnail atlas is not rebuilt.
				org.anddev.andengine.opengl.texture.atlas.a.a_2 thumbAtlas = new org.anddev.andengine.opengl.texture.atlas.a.a_2(128,128,org.anddev.andengine.opengl.texture.d.b);
				org.anddev.andengine.opengl.texture.a.b photoThumb = org.anddev.andengine.opengl.texture.atlas.a.b.a(thumbAtlas,new org.anddev.andengine.opengl.texture.atlas.a.a.b(new File(AppConfig.FILES_INPUT_DIR + photoName + ".jpg")), 0, 0);
				i().h().a(thumbAtlas);
				
				// The new tile starts in column 1, one cell above the tray top, and is then added
				// to the tray and registered with the scene.
				PhotoTile pt =  new PhotoTile(this, 1*mInputChoiceActivity.cellWidth + unit, -mInputChoiceActivity.cellWidth, mInputChoiceActivity.cellWidth, unit,photoThumb, photoName,false);
				photoTray.addItem(pt);
				scene.a((org.anddev.andengine.entity.b.e) pt);
			}
		}
	}

	public String getPathFromUri(Uri uri) {
		String [] filePathColumn = {MediaStore.Images.Media.DATA};
		// Looks up the file path in the MediaStore DATA column and returns the first row's value.
		Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
		int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		cursor.moveToFirst();
		return cursor.getString(columnIndex);
	}
	@Override
	public void onClick(View v) {
		// Both buttons hide the tray's first help sprite before leaving for the other activity.
		if (v.getId() == cameraButton.getId()) {
			photoTray.help1Sprite.b(false);
			startActivityForResult(new Intent(this, mCameraActivity.class), CAMERA_ACTIVITY_REQUEST_CODE);	
		} else if (v.getId() == chooseButton.getId()) {
			photoTray.help1Sprite.b(false);
	         // The input source is recorded as Gallery only on the gallery path.
	         InputSource.set("Gallery");
	         Intent intent = new Intent();
	         intent.setType("image/*");
	         intent.setAction(Intent.ACTION_GET_CONTENT);
	         startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTIVITY_REQUEST_CODE);
		}
		// The dialog is dismissed whichever view was clicked.
		chooseDialog.dismiss();
	}

	protected int times4(int value) {
		return value * 4;
	}

	protected int times8(int value) {
		return value * 8;
	}

	protected int offsetFromCenter(float center, int offset, int size) {
		// size / 2 is integer division, so an odd size rounds down. For example, 5 gives 2.
		return (int) (offset + center - size / 2);
	}

	/**
	 * The cast truncates: a centre of 100.7 and a size of 5 give 100.7 - 2 = 98.7, returned as 98.
	 */
	protected int halfOffset(float center, int size) {
		return (int) (center - size / 2);
	}
}
