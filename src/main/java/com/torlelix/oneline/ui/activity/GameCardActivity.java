/*
 * Runs the level-map screen. It asks the presenter for map data, shows the maps as rows of a
 * vertical RecyclerView and scrolls to the player's progress. A tapped level either opens in
 * GamePlayActivity or first shows a subscription menu when the ad manager marks it as locked.
 * Settings, store, watch-video, daily-reward and purchase overlays are each built on first use and
 * added over the content; all but the store menu are dropped when they report being hidden, so the
 * next show builds a fresh one. initData starts in-app billing on an io thread and builds the list
 * on the main thread afterwards, and a successful setup sets billingReady, registers a
 * purchase-update receiver and queries the inventory, whose listener fills store prices, consumes
 * owned coin packs and sets VIP state. onDestroy unregisters the receiver and disposes and nulls
 * billingHelper, and each billing listener returns early when it finds that field null.
 */
package com.torlelix.oneline.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.R;
import com.torlelix.oneline.base.BaseActivity;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.presenter.MapDownloadPresenter;
import com.torlelix.oneline.presenter.view.GameContract;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.PreferenceHelper;
import com.torlelix.oneline.util.RxSchedulers;
import com.torlelix.oneline.util.ScreenUtils;
import com.torlelix.oneline.google.util.IabBroadcastReceiver;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.google.util.IabHelper.IabAsyncInProgressException;
import com.torlelix.oneline.google.util.IabResult;
import com.torlelix.oneline.google.util.Inventory;
import com.torlelix.oneline.google.util.Purchase;
import com.torlelix.oneline.google.util.PurchaseInfo;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.ui.adapter.GameMapAdapter;
import com.torlelix.oneline.ui.dialog.LoadingDialog;
import com.torlelix.oneline.ui.dialog.MessageDialogFragment;
import com.torlelix.oneline.ui.view.BottomScrollView;
import com.torlelix.oneline.ui.view.GameDailyRewardView;
import com.torlelix.oneline.ui.view.GameDailyVipRewardView;
import com.torlelix.oneline.ui.view.GameFirstDailyRewardView;
import com.torlelix.oneline.ui.view.GamePurchaseMenu;
import com.torlelix.oneline.ui.view.GameSettingMenu;
import com.torlelix.oneline.ui.view.GameStoreMenu;
import com.torlelix.oneline.ui.view.GameWatchVideoView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's GameView, so the presenter drives it through the show and on-callback
 * methods below, and as the billing broadcast listener once setupBilling has registered the
 * receiver.
 */
public class GameCardActivity extends BaseActivity<MapDownloadPresenter> implements GameContract.GameView, IabBroadcastReceiver
        .IabBroadcastListener {

	  public final String TAG = GameCardActivity.class.getSimpleName();
	  @BindView(R.id.imgCloud)
	  ImageView imgCloud;
	  @BindView(R.id.contentScrollView)
	  BottomScrollView scrollView;
	  @BindView(R.id.loadingView)
	  ConstraintLayout loadingView;
	  @BindView(R.id.levelRecycleView)
	  RecyclerView levelRecyclerView;
	  /**
	   * Header container whose height adjustLayoutHeight sets to the status bar height plus 28dp.
	   */
	  @BindView(R.id.conetent_view)
	  ConstraintLayout constraintLayout;
	  @BindView(R.id.txt_coin)
	  TextView txtCoin;

	  /**
	   * Created and registered only after billing setup succeeds, so it stays null on failure;
	   * onDestroy unregisters it only when it was set.
	   */
	  IabBroadcastReceiver broadcastReceiver;

	  /**
	   * Created in setupBilling and set to null in onDestroy; the inventory, consume and purchase
	   * listeners treat null as a destroyed activity and return at once.
	   */
	  IabHelper billingHelper;

	  /**
	   * Level threshold read from the LockUpLevel preference in initData, 1000 when absent;
	   * showLevelWithName passes it to the ad manager and compares the tapped level against it.
	   */
	  private int lockLevel = 1000;

	  private LinearLayoutManager layoutManager;
    GameSettingMenu settingMenu;
    private GameStoreMenu storeMenu;
    private GameDailyRewardView dailyRewardView;
    private GameFirstDailyRewardView firstDailyRewardView;
    private GameDailyVipRewardView vipDailyRewardView;
    private GameWatchVideoView watchVideoView;
    private GamePurchaseMenu purchaseMenu;
    private GameMapAdapter levelAdapter;
    /**
     * A new animator is built on every onStart and is ended and cleared in onStop.
     */
    private ObjectAnimator cloudAnimator;
    /**
     * Holds the initData chain that starts billing and builds the list; disposing it in onDestroy
     * keeps setupLevelList from running after the activity is gone.
     */
    private Disposable disposable;
    /**
     * Blocking dialog shown while a restore query runs; inventoryListener dismisses and clears it
     * when any query finishes.
     */
    private Dialog loadingDialog;
    /**
     * Last successful inventory query, null until one succeeds, in which case updatePrices leaves
     * store prices as they are. Also passed to purchase analytics.
     */
    private Inventory inventory;
    /**
     * False until billing setup succeeds. While false, product clicks show a tip, restore and
     * subscribe clicks launch nothing, and the store menu is disabled.
     */
    private boolean billingReady;

    @Override
    protected int getLayout() {
        return R.layout.activity_game_card;
    }

    @Override
    protected void initViews() {
        getActivityComponent().inject(this);

    }

    @Override
    protected void initData() {

	  	// Re-read on each initData call; 1000 is used when nothing is stored.
	  	lockLevel = PreferenceHelper.getInt("LockUpLevel", 1000);
        // Results come back through the GameView methods below, such as showMap.
        presenter.loadGameMap("android:com.example.oneline", 1);

	  	// setupBilling runs on an io thread; after the 100 ms delay the chain switches to the main
	  	// thread to build the level list. The error consumer also builds the list, so an exception
	  	// thrown by billing setup still leaves a usable map screen.
	  	disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // Only starts setup; the setup listener runs later, so billingReady can still be
                // false when the list is built.
                setupBilling();

                // The emitted value is never read; it only tells the subscriber that setup has
                // been started.
                emitter.onNext("a");
                emitter.onComplete();
            }
        })
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        setupLevelList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setupLevelList();
                    }
                });
    }

    @Override
    public void showGameOver() {

    }

	  @Override
	  public void setRewardedReady(Boolean ready) {
		  // Only an existing daily reward view is updated; one created later reads the readiness
		  // itself in showDailyReward.
		  if (dailyRewardView != null) {
			  dailyRewardView.updateVideoButton(ready);
		  }
	  }

    @Override
    public void showMap(GameMapModel data) {
        // Progress is read for the EASY mode. levelAdapter must already exist, so this callback
        // depends on setupLevelList having run; the current level is set before the rows are
        // replaced.
        int gameLevel = presenter.getGameDataStore().getLevelProgress("EASY");
        levelAdapter.setCurrentPlayLevel(gameLevel);
        levelAdapter.updateData(data.getData());
    }

    @Override
    public void showMapPreview(GameMapModel data) {
        // The adapter is created only by setupLevelList, after the initData delay, so a preview
        // arriving earlier skips the row update.
        if (levelAdapter != null) {
		      levelAdapter.updateData(data.getData());
        }

        // A row height of 0 means no row has been laid out yet, so there is nothing to scroll to.
        if (presenter.getRowHeight() != 0) {
		      // Scrolls with the stored map data, not with the preview data passed in.
		      showMapAt(presenter.getGameDataStore().getMapData(), presenter.getGameDataStore().getLevelProgress("EASY"),
                    presenter.getRowHeight());
        }
    }

    /**
     * Scrolls the list so the player's next level is visible. It finds the map whose path points
     * span that level, jumps to that map's row, then scrolls by an offset derived from where the
     * level's point sits inside the map. Example: with 5 maps, progress 12 and map id 3 covering
     * levels 11 to 15, level becomes 13, mapId becomes index 2, the list jumps to position 3, and
     * the offset uses the y of level 13's point.
     */
    @Override
    public void showMapAt(GameMapModel data, int level, int rowHeight) {

        // level now names the next level to play (progress + 1); findLevelPoint is given level - 1
        // and adds 1 back, so it searches for this same number.
        level++;
        // Stays -1 when no map covers the level, for example when progress is past the last map,
        // and then nothing scrolls.
        int mapId = -1;

        for (int i = 0; i < data.getData().size(); i++) {
            // A map's range runs from its first path point's level to its last one's, so points
            // must be in level order and no map may have an empty point list.
            if (level >= data.getData().get(i).getPathpoints().get(0).getLevel()
                    && level <= data.getData().get(i).getPathpoints().get(data.getData().get(i).getPathpoints()
                    .size() - 1).getLevel()) {
                mapId = data.getData().get(i).getMapid();
                break;
            }
        }
        if (mapId == -1) {
            return;
        }

        // Map ids are 1-based and the map with id k is expected at index k - 1 of the list; the
        // row position is then counted from the end of the list.
        mapId--;
        levelRecyclerView.scrollToPosition(data.getData().size() - mapId);
        GameMapModel.DataBean.PathpointsBean pointsBean = findLevelPoint(data.getData().get(mapId), level - 1);
        int sY = 0;
        // If no point carries the level, sY stays 0 and the offset is computed from the first
        // point's y alone.
        if (pointsBean != null) {
            sY = pointsBean.getY();
        }
        // Inputs are the map's height, the laid-out row height and the vertical distance from the
        // map's first point to the level's point.
        double ll = ScreenUtils.getScrollOffset(data.getData().get(mapId).getHeight(), rowHeight, data.getData().get(mapId)
                .getPathpoints().get(0).getY() - sY);
        levelRecyclerView.scrollBy(0, (int)ll);
        // For levels 1 to 4 (progress 0 to 3) the outer scroll view is also pushed to its bottom.
        if (level <= 4) {
            scrollView.fullScroll(View.FOCUS_DOWN);
		    }
    }

    /**
     * Called by the purchase-update receiver, which is registered only after setup succeeded and
     * unregistered in onDestroy before the helper is nulled. The requery reports to
     * inventoryListener; if another async billing operation is running, the exception is printed
     * and no query is made.
     */
    @Override
    public void onBroadcastReceived() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLevelWithName(int levelNumber, String levelName) {

	    // The ad manager decides from the level number and lockLevel whether this level needs the
	    // subscription menu first.
	    boolean isLock = presenter.getAdManager().isAdLevel(levelNumber, lockLevel);

	    if (isLock) {
		    // The third argument is true below lockLevel, so the level still opens once the menu
		    // hides; at or above it the menu closes without opening anything. With lockLevel 1000,
		    // a locked level 20 opens after the menu, while a locked level 1000 would not.
		    showPurchaseMenu(levelNumber, levelName, levelNumber < lockLevel);
	    } else {
		    openLevel(levelNumber, levelName);
	    }
    }

    @Override
    public void showLevel(int dotNumber) {
        if (levelAdapter != null) {
            levelAdapter.setCurrentPlayLevel(dotNumber);
        }
    }

    @Override
    public void showCount(int count) {
        if (txtCoin != null) {
            // Appending an empty string turns the int into its decimal text, so 650 shows as 650.
            txtCoin.setText(count + "");
        }
    }

    @Override
    public void onFirstDailyClaim() {
        // The first claim ever shows the first daily reward.
        showFirstDailyReward();
    }

    @Override
    public void onDailyClaim() {
        // VIP players get the VIP view, which credits 100 coins; everyone else gets the regular
        // view with 50 coins or a rewarded video.
        if (presenter.getAdManager().isVip()) {
            showVipDailyReward();
        } else {
            showDailyReward();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The cloud animator is rebuilt each time the activity becomes visible and ended in
        // onStop.
        startCloudAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopCloudAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver goes first so no purchase broadcast can start a requery on a helper that is
        // being disposed.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        Log.d(TAG, "Destroying helper.");
        // The finally block nulls the helper even when dispose throws; the billing listeners rely
        // on that null to stop after destruction.
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            billingHelper = null;
        }

        // Disposing stops the initData chain, so setupLevelList is not called after destruction
        // when the delay has not yet elapsed.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Before setup or after onDestroy there is no helper, and the result is dropped without
        // reaching super.
        if (billingHelper == null) {
            return;
        }

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void showComplete() {
        // Fades the loading overlay to transparent over 900 ms, speeding up toward the end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 0f);
        objectAnimator.setDuration(900);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view reference can be gone by the time the fade ends; the handler then stops
                // without notifying the presenter.
                if (loadingView == null) {
                    return;
                }
                // GONE after the fade so the invisible overlay no longer takes touches or layout
                // space; only then is the presenter told.
                loadingView.setVisibility(View.GONE);

                presenter.onLoadingHidden();
            }
        });

        objectAnimator.start();
    }

    @OnClick({R.id.imgSetting, R.id.ImgAddCoin})
    public void onClick(View view) {
	    // The click sound plays for both buttons before the view id picks which menu to open.
	    presenter.getSoundManager().playClick();
        if (view.getId() == R.id.imgSetting) {
            showSettingMenu();
            AnalyticsEvents.trackSetupClicked();
        } else if (view.getId() == R.id.ImgAddCoin) {
            showStoreMenu();
            AnalyticsEvents.trackStoreListClicked();
        }
    }

    /**
     * Shared by direct taps and by the purchase menu's hide callback when that menu was opened for
     * a level below lockLevel; the tap is tracked after the game screen is started.
     */
    private void openLevel(int levelNumber, String levelName) {

        Intent intent = new Intent(this, GamePlayActivity.class);
        intent.putExtra("levelKey", levelNumber);
        intent.putExtra("levelNameKey", levelName);
        startActivity(intent);
        AnalyticsEvents.trackMapLevelClicked(levelNumber);
    }

    /**
     * Returns the first path point whose level equals level + 1, or null when none does; showMapAt
     * passes its incremented level minus one, so for progress 12 this looks for level 13.
     */
    private GameMapModel.DataBean.PathpointsBean findLevelPoint(GameMapModel.DataBean dataBean, int level) {

        for (int i = 0; i < dataBean.getPathpoints().size(); i++) {
            if (dataBean.getPathpoints().get(i).getLevel() == level + 1) {
                return dataBean.getPathpoints().get(i);
            }
        }
        return null;
    }

	  /**
	   * Shown by the store's product buttons when billingReady is false.
	   */
	  public void showPurchaseTip() {
		  MessageDialogFragment dialogFragment = new MessageDialogFragment();
		  dialogFragment.showDialog(getResources().getString(R.string.tip),
				  getResources().getString(R.string.purash_buy_content),
				  getResources().getString(R.string.ok),
				  null,
				  getSupportFragmentManager());
	  }

    /**
     * Runs in this order: header height, list setup, adapter, then restoreMapData last, so any map
     * callback it triggers finds levelAdapter in place.
     */
    private void setupLevelList() {

    	adjustLayoutHeight();
        // Turning overscroll off removes the edge glow at the outer scroll view's ends.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    layoutManager = new LinearLayoutManager(this);
    		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        levelRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data; rows arrive through showMap or showMapPreview. The VIP
        // flag is read once here, so later VIP changes made by the billing listeners are not
        // pushed to this adapter by this class.
        levelAdapter = new GameMapAdapter(this, null);
        levelAdapter.setVip(presenter.getAdManager().isVip());
        levelRecyclerView.setAdapter(levelAdapter);

        presenter.restoreMapData();
    }

    /**
     * Builds the settings overlay on first use, sized to fill the screen and added over the
     * content, then refreshes its icons and shows it. onHidden removes the view and clears the
     * field, so the next call builds a new one.
     */
    private void showSettingMenu() {

        if (settingMenu == null) {
            settingMenu = new GameSettingMenu(this);
            // Clickable and focusable so taps on the overlay are consumed by it instead of
            // reaching the map underneath.
            settingMenu.setClickable(true);
            settingMenu.setFocusable(true);
            settingMenu.setTag(GameSettingMenu.class.getSimpleName());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            // Pinned to all four parent edges with MATCH_PARENT size, so the overlay covers the
            // whole content area.
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            settingMenu.setLayoutParams(layoutParams);
            settingMenu.setSettingMenuListener(new GameSettingMenu.SettingMenuListener() {
			  @Override
			  public void onSoundClick() {
			    // The state is toggled first, then read back to pick the icon.
			    presenter.getSoundManager().toggleSound();
				  settingMenu.setSoundIcon(presenter.getSoundManager().isSoundOn());
				  presenter.getSoundManager().playClick();
			  }

			  @Override
			  public void onMusicClick() {
				  presenter.getSoundManager().toggleMusic();
				  presenter.getSoundManager().playClick();
				  settingMenu.setMusicIcon(presenter.getSoundManager().isMusicOn());
			  }

			  @Override
			  public void onTermsClick() {
				  presenter.getSoundManager().playClick();
				  Intent intent = new Intent(GameCardActivity.this, WebActivity.class);
				  intent.putExtra("titleName", "Terms of Service");
				  intent.putExtra("url", "https://terms.example/terms-of-use");
				  startActivity(intent);
			  }

			  @Override
			  public void onPolicyClick() {
				  presenter.getSoundManager().playClick();
				  Intent intent = new Intent(GameCardActivity.this, WebActivity.class);
				  intent.putExtra("titleName", "Privacy Policy");
				  intent.putExtra("url", "https://privacy.example/privacy-policy");
				  startActivity(intent);
			  }

			  @Override
			  public void onCloseClick() {
			    presenter.getSoundManager().playClick();
				  settingMenu.hide();
			  }

			  @Override
			  public void onSubInfoClick() {
				  presenter.getSoundManager().playClick();
				  Intent intent = new Intent(GameCardActivity.this, WebActivity.class);
				  intent.putExtra("titleName", "Suscription Info");
				  intent.putExtra("url", "https://subscription.example/info");
				  startActivity(intent);
			  }

                @Override
                public void onHidden() {
                    // Guards against a second hide callback after the field was already cleared.
                    if (settingMenu == null) {
                        return;
                    }
			    ViewParent parent = settingMenu.getParent();
			    if (parent instanceof ViewGroup) {
				    ((ViewGroup)parent).removeView(settingMenu);
			    }
		      settingMenu = null;
            }
            });
            addContentView(settingMenu, layoutParams);
        }
	    // Icons are set on every show from the sound manager's current state.
	    settingMenu.setSoundIcon(presenter.getSoundManager().isSoundOn());
	    settingMenu.setMusicIcon(presenter.getSoundManager().isMusicOn());
	    settingMenu.show();
    }

    /**
     * Builds the store overlay on first use. Unlike the other overlays its field is never cleared,
     * so the same view and listener are reused on later calls. Each show refreshes prices from the
     * last inventory and enables the buttons only when billing is ready.
     */
    private void showStoreMenu() {

        if (storeMenu == null) {
            storeMenu = new GameStoreMenu(this);
            storeMenu.setClickable(true);
            storeMenu.setFocusable(true);
            storeMenu.setTag(GameStoreMenu.class.getSimpleName());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            storeMenu.setLayoutParams(layoutParams);
            storeMenu.setMenuListener(new GameStoreMenu.MenuListener() {
                @Override
                public void onProduct1Clicked() {
                    presenter.getSoundManager().playClick();

                    // Without a finished setup no purchase flow is started, and the tip is shown
                    // instead.
                    if (!billingReady) {
		                    showPurchaseTip();
			                  return;
                    }

                    try {
                        // Crediting happens in consumeListener, which maps coins_1 to the same
                        // 300; the two places must stay in step if a pack size changes.
                        billingHelper.setPurchaseCoins(300);
                        // Every flow here uses request code 10001; the activity result reaches
                        // onActivityResult, which hands it to the helper, and the outcome arrives
                        // in purchaseListener.
                        billingHelper.launchPurchaseFlow(GameCardActivity.this, "coins_1", "inapp",
                                null, 10001, purchaseListener, "");
                    } catch (IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    // Tracked after the launch attempt, whether or not the launch threw.
                    AnalyticsEvents.trackPurchaseBuyClicked(300);
                }

                @Override
                public void onProduct2Clicked() {
                    presenter.getSoundManager().playClick();
			  if (!billingReady) {
				  showPurchaseTip();
				  return;
			  }
                    try {
                        // Pack sizes are coins_2 650, coins_3 1800, coins_4 4000 and coins_5
                        // 10000, each matched again in consumeListener.
                        billingHelper.setPurchaseCoins(650);

                        billingHelper.launchPurchaseFlow(GameCardActivity.this, "coins_2", "inapp",
                                null, 10001, purchaseListener, "");
                    } catch (IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(650);
                }

                @Override
                public void onProduct3Clicked() {
                    presenter.getSoundManager().playClick();
			  if (!billingReady) {
				  showPurchaseTip();
				  return;
			  }
                    try {
                        billingHelper.setPurchaseCoins(1800);
                        billingHelper.launchPurchaseFlow(GameCardActivity.this, "coins_3", "inapp",
                                null, 10001, purchaseListener, "");
                    } catch (IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(1800);
                }

                @Override
                public void onProduct4Clicked() {
                    presenter.getSoundManager().playClick();
			  if (!billingReady) {
				  showPurchaseTip();
				  return;
			  }
                    try {
                        billingHelper.setPurchaseCoins(4000);
                        billingHelper.launchPurchaseFlow(GameCardActivity.this, "coins_4", "inapp",
                                null, 10001, purchaseListener, "");
                    } catch (IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(4000);
                }

                @Override
                public void onProduct5Clicked() {
                    presenter.getSoundManager().playClick();
			  if (!billingReady) {
				  showPurchaseTip();
				  return;
			  }
                    try {
                        billingHelper.setPurchaseCoins(10000);
                        billingHelper.launchPurchaseFlow(GameCardActivity.this, "coins_5", "inapp",
                                null, 10001, purchaseListener, "");
                    } catch (IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(10000);
                }

		    @Override
			    public void onCloseClicked() {
			    presenter.getSoundManager().playClick();
			    // The menu field is kept after hiding, so the next showStoreMenu reuses this view.
			    storeMenu.hide();

			    // 600 ms later, on the main thread, a watch-video offer appears if a rewarded ad
			    // is ready; the presenter check covers the case where it is gone by then.
			    Flowable.timer(600, TimeUnit.MILLISECONDS)
					    .observeOn(RxSchedulers.mainThread())
					    .subscribe(new Consumer<Long>() {
					    @Override
					    public void accept(Long aLong) throws Exception {
						    if (presenter != null && presenter.getAdManager().isRewardedReady()) {
							    showWatchVideo();
						    }
					    }
				    });
		    }
            });
            addContentView(storeMenu, layoutParams);
        }
	    // Prices come from the last inventory and stay unchanged if no query has succeeded yet;
	    // the setup listener enables the menu later if billing finishes after this.
	    updatePrices(inventory);
	    storeMenu.setEnable(billingReady);
        storeMenu.show();
	    AnalyticsEvents.trackPurchaseDialogMapShown();
    }

    /**
     * Builds the watch-video overlay on first use and shows it; onHidden removes the view and
     * clears the field.
     */
    private void showWatchVideo() {

        if (watchVideoView == null) {
            watchVideoView = new GameWatchVideoView(this);
            watchVideoView.setClickable(true);
            watchVideoView.setFocusable(true);
            watchVideoView.setTag(GameWatchVideoView.class.getSimpleName());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            watchVideoView.setLayoutParams(layoutParams);
            watchVideoView.setWatchVideoListener(new GameWatchVideoView.WatchVideoListener() {
                @Override
                public void onWatchClicked() {
                    presenter.getSoundManager().playClick();

			  watchVideoView.hide();
                    // The reward listener is set before the ad is shown, so the 50-coin credit
                    // goes to this offer's handler when the ad reports a reward.
                    presenter.getAdManager().setRewardListener(new AdManager.AdRewardListener() {

                        @Override
                        public void onRewarded() {
                            presenter.getGameDataStore().addCoins(50);
                        }
                    });
                    presenter.getAdManager().showRewardedByOrder();
                }

                @Override
                public void onCloseClicked() {
                    presenter.getSoundManager().playClick();

                    watchVideoView.hide();
                }

                @Override
                public void onHidden() {
                    if (watchVideoView == null) {
                        return;
                    }
                    ViewParent parent = watchVideoView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(watchVideoView);
                    }
                    watchVideoView = null;
                }
            });
            addContentView(watchVideoView, layoutParams);
        }
	    watchVideoView.show();
    }

    /**
     * Builds the VIP daily reward overlay on first use; its button credits 100 coins directly and
     * shows no ad.
     */
    private void showVipDailyReward() {
        if (vipDailyRewardView == null) {
            vipDailyRewardView = new GameDailyVipRewardView(this);
            vipDailyRewardView.setClickable(true);
            vipDailyRewardView.setFocusable(true);
            vipDailyRewardView.setTag(GameDailyVipRewardView.class.getSimpleName());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            vipDailyRewardView.setLayoutParams(layoutParams);
            vipDailyRewardView.setWatchVideoListener(new GameDailyVipRewardView.VipRewardListener() {

                @Override
                public void onWatchVideo() {
                    presenter.getSoundManager().playClick();

                    // The view slides away and the coins are added at once; onDismissed removes
                    // the view and clears the field.
                    vipDailyRewardView.hideWithTranslation();
                    presenter.getGameDataStore().addCoins(100);
                }

                @Override
                public void onDismissed() {

                    if (vipDailyRewardView == null) {
                        return;
                    }
                    ViewParent parent = vipDailyRewardView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(vipDailyRewardView);
                    }
                    vipDailyRewardView = null;
                }
            });
            addContentView(vipDailyRewardView, layoutParams);
        }
        vipDailyRewardView.showWithSpring();
        AnalyticsEvents.trackDailyRewardDialogGet();
    }

    /**
     * Regular daily reward: onGetReward credits 50 coins at once, while onWatchVideo credits 50
     * only when the rewarded ad reports a reward.
     */
    private void showDailyReward() {
        if (dailyRewardView == null) {
            dailyRewardView = new GameDailyRewardView(this);
            dailyRewardView.setClickable(true);
            dailyRewardView.setFocusable(true);
            dailyRewardView.setTag(GameDailyRewardView.class.getSimpleName());
	        // The video button starts from the current readiness; setRewardedReady updates it later
	        // while the view exists.
	        dailyRewardView.updateVideoButton(presenter.getAdManager().isRewardedReady());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            dailyRewardView.setLayoutParams(layoutParams);
		    dailyRewardView.setWatchVideoListener(new GameDailyRewardView.DailyRewardListener() {

                @Override
                public void onGetReward() {
                    presenter.getSoundManager().playClick();

                    dailyRewardView.hideWithTranslation();
                    presenter.getGameDataStore().addCoins(50);
			  }

                @Override
                public void onWatchVideo() {
                    presenter.getSoundManager().playClick();

                    dailyRewardView.hideWithTranslation();
                    presenter.getAdManager().setRewardListener(new AdManager.AdRewardListener() {

                        @Override
                        public void onRewarded() {
                            presenter.getGameDataStore().addCoins(50);
                        }
                    });
                    presenter.getAdManager().showRewardedByOrder();

                    AnalyticsEvents.trackRewardVideoDailyReward();
                }

                @Override
                public void onDismissed() {

                    if (dailyRewardView == null) {
                        return;
                    }
                    ViewParent parent = dailyRewardView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(dailyRewardView);
                    }
                    dailyRewardView = null;
                }
            });
            addContentView(dailyRewardView, layoutParams);
        }
        dailyRewardView.showWithSpring();
        AnalyticsEvents.trackDailyRewardDialogGet();
    }

    /**
     * First daily reward: the button credits 200 coins directly, with no ad.
     */
    private void showFirstDailyReward() {

        if (firstDailyRewardView == null) {
            firstDailyRewardView = new GameFirstDailyRewardView(this);
            firstDailyRewardView.setClickable(true);
            firstDailyRewardView.setFocusable(true);
            firstDailyRewardView.setTag(GameFirstDailyRewardView.class.getSimpleName());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            firstDailyRewardView.setLayoutParams(layoutParams);
            firstDailyRewardView.setWatchVideoListener(new GameFirstDailyRewardView.FirstRewardListener() {

                @Override
                public void onWatchVideo() {
                    presenter.getSoundManager().playClick();

                    firstDailyRewardView.hideWithTranslation();
                    presenter.getGameDataStore().addCoins(200);
                }

                @Override
                public void onDismissed() {

                    if (firstDailyRewardView == null) {
                        return;
                    }
                    ViewParent parent = firstDailyRewardView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(firstDailyRewardView);
                    }
                    firstDailyRewardView = null;
                }
            });
            addContentView(firstDailyRewardView, layoutParams);
        }
        firstDailyRewardView.showWithSpring();
        AnalyticsEvents.trackFirstLoginDialogGet();
    }

    /**
     * Builds the subscription menu on first use. levelNum, levelName and showGame are captured by
     * the listener made at creation, so while the menu exists a repeated call keeps the first
     * call's values until onHidden clears the field.
     */
    private void showPurchaseMenu(int levelNum, String levelName, boolean showGame) {

        if (purchaseMenu == null) {
            purchaseMenu = new GamePurchaseMenu(this);
            purchaseMenu.setClickable(true);
            purchaseMenu.setFocusable(true);
            purchaseMenu.setTag(GameFirstDailyRewardView.class.getSimpleName());

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout
                    .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            purchaseMenu.setLayoutParams(layoutParams);
            purchaseMenu.setMenuListener(new GamePurchaseMenu.PurchaseMenuListener() {
			  @Override
			  public void onRestoreClick() {
				  presenter.getSoundManager().playClick();

				  if (!billingReady) {
				      return;
                  }

				  // Only one loading dialog exists at a time; inventoryListener dismisses and
				  // clears it when the query finishes.
				  if (loadingDialog == null) {
					  loadingDialog = new LoadingDialog(GameCardActivity.this, R.style
							  .loading_dialog);
					  loadingDialog.setCancelable(false);
					  loadingDialog.show();
				  }
				  try {
					  // Only the weekly subscription is added as an extra sku; passing true asks
					  // the helper for item details as well as owned purchases.
					  ArrayList<String> additionalSkuList = new ArrayList<>();
					  additionalSkuList.add("one_week");

					  billingHelper.queryInventoryAsync(true, additionalSkuList, null,
							  inventoryListener);
				  } catch (IabAsyncInProgressException e) {
					  e.printStackTrace();
					  Logger.d("Error querying inventory. Another async " +
						    "operation in progress.");
				    }
			   }

			  @Override
			  public void onCloseClick() {
				  presenter.getSoundManager().playClick();
				  purchaseMenu.hide();
			  }

			  @Override
			  public void onLinkClick(String title, String url) {
				  presenter.getSoundManager().playClick();

				  Intent intent = new Intent(GameCardActivity.this, WebActivity.class);
				  intent.putExtra("titleName", title);
				  intent.putExtra("url", url);
				  startActivity(intent);
			  }

                @Override
			  public void onHidden() {
                    if (purchaseMenu == null) {
                        return;
                    }
                    ViewParent parent = purchaseMenu.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(purchaseMenu);
                    }
				  purchaseMenu = null;

				  // True only when the tapped level is below lockLevel; the level opens after the
				  // menu has been removed.
				  if (showGame) {
					  openLevel(levelNum, levelName);
				    }
			   }

			  @Override
			  public void onSubscribeClick() {

				  try {
					  // Without a finished setup the click launches nothing and only the analytics
					  // event below is sent.
					  if (billingReady) {
						  billingHelper.launchPurchaseFlow(GameCardActivity.this, "one_week", "subs",
								  null, 10001, purchaseListener, "");
					  }
				  } catch (Throwable e) {
					  Logger.d("Error launching purchase flow. Another async " +
									  "operation in progress.");
					  e.printStackTrace();
				    }

				  // Logged on every click, whether or not a flow was launched.
				  AnalyticsEvents.trackSubscriptionDialogStatus("ClickBuy");
			   }
            });
            addContentView(purchaseMenu, layoutParams);
        }
	    // Shown and tracked on every call, including when the menu already existed.
	    purchaseMenu.show();
	    AnalyticsEvents.trackSubscriptionDialogStatus("Show");
    }

    /**
     * Sets the header height to the status bar height plus 28dp. Example: a 72 px status bar at
     * density 3 gives 72 + 84 = 156 px, if dpToPx multiplies by density.
     */
    private void adjustLayoutHeight() {

        int heightLocal = ScreenUtils.getStatusBarHeight(this);
        // A zero reading falls back to a second way of getting the status bar height.
        if (heightLocal == 0) {
            heightLocal = ScreenUtils.getFallbackStatusBarHeight(this);
        }
        heightLocal += ScreenUtils.dpToPx(this, 28f);

	    ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
	    // Without layout params the header keeps the height from its layout.
	    if (layoutParams != null) {
    		    layoutParams.height = heightLocal;
    		    constraintLayout.setLayoutParams(layoutParams);
        }
    }

	  /**
	   * Copies each coin pack's price into its store slot; a pack missing from the inventory
	   * leaves that slot unchanged. Nothing happens before the store menu exists or before any
	   * inventory has arrived.
	   */
	  private void updatePrices(Inventory inventoryLocal) {

		  if (storeMenu == null || inventoryLocal == null) {
			  return;
		    }

		  PurchaseInfo purchase = inventoryLocal.getPurchaseInfo("coins_1");
		  if (purchase != null) {
			  storeMenu.setPrice1(purchase.getPrice());
		    }
		  purchase = inventoryLocal.getPurchaseInfo("coins_2");
		  if (purchase != null) {
			  storeMenu.setPrice2(purchase.getPrice());
		    }
		  purchase = inventoryLocal.getPurchaseInfo("coins_3");
		  if (purchase != null) {
			  storeMenu.setPrice3(purchase.getPrice());
		    }
		  purchase = inventoryLocal.getPurchaseInfo("coins_4");
		  if (purchase != null) {
			  storeMenu.setPrice4(purchase.getPrice());
		    }
		  purchase = inventoryLocal.getPurchaseInfo("coins_5");
		  if (purchase != null) {
			  storeMenu.setPrice5(purchase.getPrice());
		    }
	   }

    /**
     * Moves the cloud from one screen width right of its place to one screen width left over 20 s,
     * restarting from the right endlessly, since a repeat count of -1 is ValueAnimator.INFINITE.
     */
    private void startCloudAnimation() {

        cloudAnimator = ObjectAnimator.ofFloat(imgCloud, "translationX", ScreenUtils.getScreenWidth
                (this), -ScreenUtils.getScreenWidth(this)).setDuration(20000);
        cloudAnimator.setRepeatMode(ValueAnimator.RESTART);
        cloudAnimator.setRepeatCount(-1);
        cloudAnimator.start();
    }

    private void stopCloudAnimation() {

        // end() jumps to the final value and stops the repeats; the field is cleared so onStart
        // builds a fresh animator.
        if (cloudAnimator != null && imgCloud != null) {
            cloudAnimator.end();
            cloudAnimator = null;
            imgCloud.clearAnimation();
        }
    }

    /**
     * Creates the billing helper with the key from resources and starts setup; everything else
     * happens in the setup listener, and only on success.
     */
    private void setupBilling() {

        billingHelper = new IabHelper(GameCardActivity.this, getResources()
                .getString(R.string.google_base64));

        // enable debug logging
        billingHelper.enableDebugLogging(true);

        // Start setup; the listener is called once setup completes.
        Log.d(TAG, "Starting setup.");
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure billingReady stays false, no receiver is registered and no inventory
                // is queried, so the store buttons keep showing the tip.
                if (!result.isSuccess()) {
                        Logger.d("Problem setting up in-app billing: " +
                                result);
                        billingReady = false;
                        return;
                }
			  billingReady = true;

                // update the store menu state
			  if (storeMenu != null) {
				  storeMenu.setEnable(billingReady);
			    }

                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) {
                    return;
                }

                // Listen for purchase updates; the receiver is unregistered before the helper is disposed.
                broadcastReceiver = new IabBroadcastReceiver(GameCardActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(broadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");

                try {
                    // Asks for all five coin packs and the weekly subscription, so
                    // inventoryListener gets store prices and can see owned packs and the
                    // subscription.
                    ArrayList<String> additionalSkuList = new ArrayList<>();
                    additionalSkuList.add("coins_1");
                    additionalSkuList.add("coins_2");
                    additionalSkuList.add("coins_3");
                    additionalSkuList.add("coins_4");
				    additionalSkuList.add("coins_5");
                    additionalSkuList.add("one_week");

                    billingHelper.queryInventoryAsync(true, additionalSkuList, null,
                            inventoryListener);
                } catch (IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Logger.d("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    // Listener that's called when we finish querying the items and subscriptions we own
 	IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
        // Runs after every inventory query: the one after setup, a restore, or a purchase
        // broadcast. It closes the loading dialog before any early return, so a failed query or a
        // destroyed activity still releases the screen. It then stores the inventory, refreshes
        // prices, consumes owned coin packs so consumeListener credits them, and sets VIP from the
        // weekly subscription.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventoryLocal) {
            Log.d(TAG, "Query inventory finished.");

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                Logger.d("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            inventory = inventoryLocal;
		  updatePrices(inventory);

            // Consume any coin packs still owned
            Purchase gasPurchase = inventoryLocal.getPurchase("coins_1");
            // Each pack is checked the same way below. If a consume cannot start because another
            // async operation is running, it is only logged and the pack stays owned until a later
            // query finds it.
            if (gasPurchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    billingHelper.consumeAsync(inventoryLocal.getPurchase("coins_1"),
                            consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            gasPurchase = inventoryLocal.getPurchase("coins_2");
            if (gasPurchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    billingHelper.consumeAsync(inventoryLocal.getPurchase("coins_2"),
                            consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            gasPurchase = inventoryLocal.getPurchase("coins_3");
            if (gasPurchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    billingHelper.consumeAsync(inventoryLocal.getPurchase("coins_3"),
                            consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            gasPurchase = inventoryLocal.getPurchase("coins_4");
            if (gasPurchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    billingHelper.consumeAsync(inventoryLocal.getPurchase("coins_4"),
                            consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

		  gasPurchase = inventoryLocal.getPurchase("coins_5");
		  if (gasPurchase != null) {
			  Log.d(TAG, "We have gas. Consuming it.");
			  try {
				  billingHelper.consumeAsync(inventoryLocal.getPurchase("coins_5"),
						  consumeListener);
			  } catch (IabAsyncInProgressException e) {
				  Logger.d("Error consuming gas. Another async operation in progress.");
			  }
		  }

		  // VIP is true only with an auto-renewing weekly purchase; otherwise it is set false, so
		  // a cancelled renewal clears VIP on the next successful query.
		  gasPurchase = inventoryLocal.getPurchase("one_week");
		  if (gasPurchase != null && gasPurchase.isAutoRenewing()) {
                Log.d(TAG, "We have gas. onWeekSub");
			  presenter.getAdManager().setVip(true);
            } else {
			  presenter.getAdManager().setVip(false);
		    }

        }
    };

    // Called when consumption is complete
 	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        // After a coin pack is consumed, credits its coins by sku (coins_1 300, coins_2 650,
        // coins_3 1800, coins_4 4000, coins_5 10000) and tracks it with the last inventory. A
        // failed consume credits nothing, and an unknown sku falls through with no credit.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            if (result.isSuccess()) {
                // successfully consumed, so credit the coins of the consumed pack
                Log.d(TAG, "Consumption successful. Provisioning.");

                if (purchase.getSku().equals("coins_1")) {
			      presenter.getGameDataStore().addCoins(300);
				  AnalyticsEvents.trackPurchase("coins_1", inventory);
	            } else if (purchase.getSku().equals("coins_2")) {
                    Log.d(TAG, "Purchase is gas. Starting gas consumption.");

			        presenter.getGameDataStore().addCoins(650);
				    AnalyticsEvents.trackPurchase("coins_2", inventory);
	            }
			    else if (purchase.getSku().equals("coins_3")) {

				    presenter.getGameDataStore().addCoins(1800);
					AnalyticsEvents.trackPurchase("coins_3", inventory);
			    }
			    else if (purchase.getSku().equals("coins_4")) {

				    presenter.getGameDataStore().addCoins(4000);
					AnalyticsEvents.trackPurchase("coins_4", inventory);
	            }
			  else if (purchase.getSku().equals("coins_5")) {

				  presenter.getGameDataStore().addCoins(10000);
				  AnalyticsEvents.trackPurchase("coins_5", inventory);
		      }
            } else {
                Logger.d("Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
		     }
	  };

 	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {

        // Handles the end of a purchase flow. Coin packs go to consumeAsync, so coins are credited
        // only after consumption succeeds, while the weekly subscription sets VIP at once.
        // Failures and a destroyed activity return before anything is posted.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            // The coin and VIP updates below go through the presenter, so nothing is done without
            // one.
            if (presenter == null) {
                return;
            }

            if (result.isFailure()) {
                Logger.d("Error purchasing: " + result);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals("coins_1")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    billingHelper.consumeAsync(purchase, consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (purchase.getSku().equals("coins_2")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    billingHelper.consumeAsync(purchase, consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (purchase.getSku().equals("coins_3")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    billingHelper.consumeAsync(purchase, consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }
		      else if (purchase.getSku().equals("coins_4")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    billingHelper.consumeAsync(purchase, consumeListener);
                } catch (IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }
			else if (purchase.getSku().equals("coins_5")) {
		    	Log.d(TAG, "Purchase is gas. Starting gas consumption.");
			    try {
		        billingHelper.consumeAsync(purchase, consumeListener);
			        } catch (IabAsyncInProgressException e) {
		        Logger.d("Error consuming gas. Another async operation in progress.");
			      }
			  }
            else if (purchase.getSku().equals("one_week")) {
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");

			  presenter.getAdManager().setVip(true);
			  AnalyticsEvents.trackPurchase("one_week", inventory);
			  AnalyticsEvents.trackSubscriptionDialogStatus("BuySuccess");
		    }

		     // Posted once for every successful purchase that reaches this point, whatever its
		     // sku.
		     EventBus.getInstance().post(3);
	     }
	     };
}
