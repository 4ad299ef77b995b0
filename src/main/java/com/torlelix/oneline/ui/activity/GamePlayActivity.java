/*
 * Runs one level of the game: it reads the level name and index from the launching intent, has the
 * LevelDataPresenter load that level, and draws what the presenter returns through the
 * LevelContract.LevelView callbacks into a GameView scaled to the screen width. Overlays for
 * pause, win, store, tips, reward video and subscription are built on first use and laid full
 * screen over the content with addContentView; most of them detach and clear their field when
 * hidden, so the next call builds them again. In-app billing starts from initViews, and its setup,
 * inventory, purchase and consume callbacks share the iabHelper, billingReady and inventory
 * fields. Coin packs add coins only after a successful consume, and all coin and ad work goes
 * through the presenter's game data store and AdManager.
 */
package com.torlelix.oneline.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.R;
import com.torlelix.oneline.base.BaseActivity;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.google.util.IabBroadcastReceiver;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.google.util.IabResult;
import com.torlelix.oneline.google.util.Inventory;
import com.torlelix.oneline.google.util.Purchase;
import com.torlelix.oneline.google.util.PurchaseInfo;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.model.bean.LevelNameModelType;
import com.torlelix.oneline.model.bean.LineDirectionModelType;
import com.torlelix.oneline.model.bean.VideoFromType;
import com.torlelix.oneline.presenter.LevelDataPresenter;
import com.torlelix.oneline.presenter.view.LevelContract;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.ui.dialog.LoadingDialog;
import com.torlelix.oneline.ui.dialog.MessageDialogFragment;
import com.torlelix.oneline.ui.view.GamePauseMenu;
import com.torlelix.oneline.ui.view.GamePurchaseMenu;
import com.torlelix.oneline.ui.view.GameStoreMenu;
import com.torlelix.oneline.ui.view.GameTipForOneDirctionView;
import com.torlelix.oneline.ui.view.GameTipUseCoinsView;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.GameWatchVideoView;
import com.torlelix.oneline.ui.view.GameWinMenu;
import com.torlelix.oneline.ui.view.ScaleButtonView;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.PreferenceHelper;
import com.torlelix.oneline.util.RxSchedulers;
import com.torlelix.oneline.util.ScreenUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements the level view contract so the presenter can push level data, coins and ad readiness
 * back into the screen, and the billing broadcast listener so a purchases-updated broadcast
 * triggers a new inventory query.
 */
public class GamePlayActivity extends BaseActivity<LevelDataPresenter> implements LevelContract.LevelView, IabBroadcastReceiver.IabBroadcastListener {


    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.levelTxt)
    TextView levelTxt;
    @BindView(R.id.videoBtn)
    ScaleButtonView videoBtn;
    @BindView(R.id.txt_coin)
    TextView txtCoin;

    /**
     * Created in setupBilling and set back to null in onDestroy; the purchase, inventory and
     * consume callbacks and the setup callback check it for null before using it, so a result that
     * arrives after destruction is ignored.
     */
    IabHelper iabHelper;

    /**
     * Each overlay field stays null until its show method first builds it. Pause, win,
     * watch-video, one-direction and purchase overlays remove themselves and null the field in
     * onHidden, so they are rebuilt on the next call; the store and coin-tip overlays are never
     * cleared and are reused for the life of the activity.
     */
    private GamePauseMenu pauseMenu;
    private GameWinMenu winMenu;
    private GameWatchVideoView watchVideoView;
    private GameTipForOneDirctionView oneDirectionTip;
    private GameTipUseCoinsView tipCoinsView;
    private GameStoreMenu storeMenu;
    private GamePurchaseMenu purchaseMenu;
    /**
     * Exists only while a restore query from the purchase menu runs; the inventory listener
     * dismisses and clears it before it looks at the result, so failure also closes it.
     */
    private Dialog loadingDialog;
    /**
     * Registered only after billing setup succeeds, which is why onDestroy checks it for null
     * before unregistering.
     */
    IabBroadcastReceiver broadcastReceiver;

    /**
     * Set from the intent in onCreate and kept for the whole activity; moving to the next level
     * reuses the same name.
     */
    @LevelNameModelType.LevelName
    private String levelName;
    /**
     * Starts from the intent and is incremented in place by the win menu's next-level handler, so
     * it always holds the level currently loaded.
     */
    private int levelIndex;

    /**
     * False until the setup callback reports success; the five store product handlers, the restore
     * handler and the subscribe handler all test it before calling iabHelper.
     */
    private boolean billingReady;

    /**
     * Last successful inventory result, used to fill store prices and passed to purchase
     * analytics; null until the first successful query.
     */
    private Inventory inventory;

    public final String TAG = GamePlayActivity.class.getSimpleName();
    /**
     * Default used only until onCreate reads the stored LockUpLevel value; it is handed to the ad
     * manager when deciding whether the purchase menu follows a win.
     */
    private int lockLevel = 1000;

    @Override
    protected int getLayout() {
        return R.layout.activity_game_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is used right after this call, so it must already be set once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        lockLevel = PreferenceHelper.getInt("LockUpLevel", 1000);
        Intent intent = getIntent();
        // The level index defaults to 1 when the intent has no levelKey extra; the level name has
        // no default and is passed on as is, null included.
        levelIndex = intent.getIntExtra("levelKey", 1);
        levelName = intent.getStringExtra("levelNameKey");
        presenter.loadGameData(levelName, levelIndex);
        // Sets the video button's first look from the current ad state; later changes arrive
        // through setRewardedReady.
        setVideoButton(presenter.getAdManager().isRewardedReady());
    }

    /**
     * Opens the store with isGameDialog false, so showStoreMenu records the hint-dialog analytics
     * event instead of the game one.
     */
    @Override
    public void onNotEnoughCoins() {
        showStoreMenu(false);
    }

    @Override
    protected void createComponent() {
        getActivityComponent().inject(this);
    }

    /**
     * Billing setup runs asynchronously from here; until its callback succeeds, store purchases
     * show the purchase hint instead of starting a flow.
     */
    @Override
    protected void initViews() {
        setupBilling();
    }

    /**
     * Only writes a log line; the screen is left unchanged and nothing retries the load.
     */
    @Override
    public void onLoadFailed() {
        Logger.d("\u52a0\u8f7d\u6570\u636e\u8d44\u6e90\u51fa\u9519");
    }

    /**
     * Tips are decided from the data first, then the view is resized to the level's proportions,
     * and only then does GameView receive the model.
     */
    @Override
    public void showGameData(GameDataModel data) {
        presenter.showTips(data);
        scaleGameView(data.getGameLevelDataModel());
        gameView.setGameDataModel(data);
    }

    @Override
    public void showLevelTitle(GameDataModel data) {
        // Builds the title from the model's level number, so level 12 shows as Level 12.
        levelTxt.setText("Level " + data.getLevel());
    }

    @Override
    public void showCoins(int coins) {
        // The null check makes a coin update harmless when the coin text view is not bound.
        if (txtCoin != null) {
            txtCoin.setText(coins + "");
        }
    }

    @Override
    public void showDirection(int direction) {
        // Both one-way states show the tip with twoDirection false and both two-way states with
        // true; any other direction value shows no tip.
        switch (direction) {
            case LineDirectionModelType.STATE_ONE2_WAY:
                showOneDirectionTip(false);
                break;
            case LineDirectionModelType.STATE_ONE_WAY:
                showOneDirectionTip(false);
                break;
            case LineDirectionModelType.STATE_TWO2_WAY:
                showOneDirectionTip(true);
                break;
            case LineDirectionModelType.STATE_TWO_WAY:
                showOneDirectionTip(true);
                break;
        }
    }

    /**
     * Keeps the video button and, while the win menu exists, its watch-video button in step with
     * the current ad readiness.
     */
    @Override
    public void setRewardedReady(Boolean ready) {
        setVideoButton(ready);
        if (winMenu != null) {
            winMenu.setWatchVideoEnabled(ready);
        }
    }

    @Override
    public void showLevelPassed(String levelName, int levelIndex) {
        // Reveals all animals at once, then a 300 ms timer delivered on the main thread calls
        // onLevelPassed, so the win menu follows the reveal. The parameters shadow the fields of
        // the same name, and the callbacks use the passed values.
        gameView.showAllAnimals();
        Flowable.timer(300L, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                onLevelPassed(levelName, levelIndex);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A timer error is printed and the win flow still runs, so a passed level reaches
                // onLevelPassed on both paths.
                throwable.printStackTrace();
                onLevelPassed(levelName, levelIndex);
            }
        });
    }

    /**
     * Uses the same inventory listener as setup, so prices, owned coin packs and VIP state are all
     * re-evaluated after an outside purchase change.
     */
    @Override
    public void onBroadcastReceived() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // When another billing operation is running the query is skipped; the exception is
            // only printed and nothing retries it.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase flows come back here. IabHelper gets the result first and only results it does
        // not handle go to super; once the helper is gone the method returns early.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper == null) return;
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Unregisters the purchases-updated receiver if setup registered it, then disposes the helper.
     * iabHelper is nulled in finally, so even if dispose throws, every billing callback that
     * arrives later sees null and stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        try {
            Log.d(TAG, "Destroying helper.");
            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            iabHelper = null;
        }
    }

    @OnClick({R.id.tipButton, R.id.pauseBtn, R.id.refreshBtn, R.id.backBtn, R.id.videoBtn, R.id.ImgAddCoin})
    public void onClick(View view) {
        // Every button plays the click sound before its own action.
        presenter.getSoundManager().playClick();
        if (view.getId() == R.id.tipButton) {
            showTip();
            // The hint click is tracked with the coin balance at the time of the click, which may
            // be before any coins are spent on the hint.
            AnalyticsEvents.trackHintClicked(presenter.getGameDataStore().getCoinNumber());
        } else if (view.getId() == R.id.pauseBtn) {
            showPauseMenu();
        } else if (view.getId() == R.id.refreshBtn) {
            // Refresh restarts the current level in place without reloading data from the
            // presenter.
            gameView.reset();
            AnalyticsEvents.trackGameResetClicked();
        } else if (view.getId() == R.id.backBtn) {
            // Back undoes only the last move in the game view rather than leaving the screen.
            gameView.undoLastMove();
            AnalyticsEvents.trackGameRebackClicked();
        } else if (view.getId() == R.id.videoBtn) {
            // With an ad ready, the first tap shows the watch-video overlay; once
            // HasShowRewardVideoForCoin is stored (set after a video started from that overlay),
            // taps play the ad directly. With no ad ready nothing is shown, but the click is still
            // tracked with ready false.
            Boolean ready = presenter.getAdManager().isRewardedReady();
            if (ready) {
                if (!PreferenceHelper.getBoolean("HasShowRewardVideoForCoin", false)) {
                    showWatchVideo("VideoClick");
                } else {
                    // The reward listener is set just before showing the ad so this path's reward
                    // adds 50 coins; the other video paths replace it with their own listener each
                    // time.
                    presenter.getAdManager().setRewardListener(new AdManager.AdRewardListener() {
                        @Override
                        public void onRewarded() {
                            presenter.getGameDataStore().addCoins(50);
                        }
                    });
                    presenter.getAdManager().showRewardedByOrder();
                }

            }
            // Tracked on every tap, whether or not an ad was ready.
            AnalyticsEvents.trackRewardVideoClicked(ready);
        } else if (view.getId() == R.id.ImgAddCoin) {
            // Passing true makes showStoreMenu send the game-store analytics event.
            showStoreMenu(true);
            AnalyticsEvents.trackCoinListClicked(presenter.getGameDataStore().getCoinNumber());
        }
    }

    private void onLevelPassed(String levelName, int levelIndex) {
        // Shows the win overlay and plays the game-over sound, logs the level index, then lets the
        // ad manager decide whether an interstitial is due; the shown event is tracked only when
        // it reports one was displayed.
        showWinMenu();
        presenter.getSoundManager().playGameOver();
        AnalyticsEvents.trackGameSuccessLevel(levelIndex);
        boolean shown = presenter.getAdManager().showInterstitialIfDue();
        if (shown) {
            AnalyticsEvents.trackInterstitialShown();
        }
    }

    /**
     * Only swaps the background between enabled and disabled art; the button stays clickable,
     * which is why onClick checks ad readiness again. enable must not be null, since it is unboxed
     * in the if.
     */
    private void setVideoButton(Boolean enable) {
        if (videoBtn == null) {
            return;
        }
        if (enable) {
            videoBtn.setBackground(getResources().getDrawable(R.mipmap.btn_ad_video));
        } else {
            videoBtn.setBackground(getResources().getDrawable(R.mipmap.btn_ad_video_disable));
        }
    }

    /**
     * Builds the store once and reuses it afterwards. Each call shows it again, sets its enabled
     * state from billingReady and fills prices from the cached inventory, so a store opened before
     * setup finished reflects the state of the moment; isGameDialog only selects the analytics
     * event.
     */
    private void showStoreMenu(final boolean isGameDialog) {
        if (storeMenu == null) {
            storeMenu = new GameStoreMenu(this);
            storeMenu.setClickable(true);
            storeMenu.setFocusable(true);
            storeMenu.setTag("GameStoreMenu");

            // Full-screen params pinned to all four parent edges; the same object is set on the
            // view and passed to addContentView.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            storeMenu.setLayoutParams(params);

            // Each product handler follows the same steps: show the purchase hint and stop if
            // billing is not ready, give the helper the coin amount, then launch the in-app flow
            // for its SKU with request code 10002 and purchaseListener. No coins are added here;
            // consumeListener credits them after the purchase is consumed.
            storeMenu.setMenuListener(new GameStoreMenu.MenuListener() {
                @Override
                public void onProduct1Clicked() {
                    presenter.getSoundManager().playClick();
                    if (!billingReady) {
                        showPurchaseHint();
                        return;
                    }
                    try {
                        iabHelper.setPurchaseCoins(300);
                        iabHelper.launchPurchaseFlow(GamePlayActivity.this, "coins_1",
                                "inapp", null, 10002, purchaseListener, "");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    // Tracked only after billing was ready, but also when the launch threw because
                    // another async operation was in progress.
                    AnalyticsEvents.trackPurchaseBuyClicked(300);
                }

                @Override
                public void onProduct2Clicked() {
                    presenter.getSoundManager().playClick();
                    if (!billingReady) {
                        showPurchaseHint();
                        return;
                    }
                    try {
                        iabHelper.setPurchaseCoins(650);
                        iabHelper.launchPurchaseFlow(GamePlayActivity.this, "coins_2",
                                "inapp", null, 10002, purchaseListener, "");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(650);
                }

                @Override
                public void onProduct3Clicked() {
                    presenter.getSoundManager().playClick();
                    if (!billingReady) {
                        showPurchaseHint();
                        return;
                    }
                    try {
                        iabHelper.setPurchaseCoins(1800);
                        iabHelper.launchPurchaseFlow(GamePlayActivity.this, "coins_3",
                                "inapp", null, 10002, purchaseListener, "");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(1800);
                }

                @Override
                public void onProduct4Clicked() {
                    presenter.getSoundManager().playClick();
                    if (!billingReady) {
                        showPurchaseHint();
                        return;
                    }
                    try {
                        iabHelper.setPurchaseCoins(4000);
                        iabHelper.launchPurchaseFlow(GamePlayActivity.this, "coins_4",
                                "inapp", null, 10002, purchaseListener, "");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(4000);
                }

                @Override
                public void onProduct5Clicked() {
                    presenter.getSoundManager().playClick();
                    if (!billingReady) {
                        showPurchaseHint();
                        return;
                    }
                    try {
                        iabHelper.setPurchaseCoins(10000);
                        iabHelper.launchPurchaseFlow(GamePlayActivity.this, "coins_5",
                                "inapp", null, 10002, purchaseListener, "");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackPurchaseBuyClicked(10000);
                }

                @Override
                public void onCloseClicked() {
                    presenter.getSoundManager().playClick();
                    storeMenu.hide();

                    Flowable.timer(600L, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (presenter == null) {
                                        return;
                                    }
                                    Boolean ready = presenter.getAdManager().isRewardedReady();
                                    if (ready) {
                                        showWatchVideo("GamePlayStore");
                                    }
                                }
                            });
                }
            });

            // Because the store is never removed, it is added to the content only on the first
            // call.
            addContentView(storeMenu, params);
        }

        storeMenu.show();
        // Enabling is repeated here because billing setup may finish after the store was built;
        // the setup callback also enables a store that already exists.
        storeMenu.setEnable(billingReady);
        // Prices are filled from whatever inventory is cached; the inventory listener calls the
        // same method, so prices show up whichever of the two happens first.
        updatePrices(inventory);
        if (isGameDialog) {
            AnalyticsEvents.trackPurchaseDialogGameShown();
        } else {
            AnalyticsEvents.trackPurchaseDialogHintShown();
        }
    }

    /**
     * Dialog with a title, message and only an OK button; it is shown whenever a purchase is
     * attempted before billing is ready.
     */
    public void showPurchaseHint() {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.showDialog(getResources().getString(R.string.tip),
                getResources().getString(R.string.purash_buy_content),
                getResources().getString(R.string.ok), null,
                getSupportFragmentManager());
    }

    private void updatePrices(Inventory inv) {
        // Nothing happens until both the store exists and an inventory is known; a product missing
        // from the inventory keeps whatever price the store already shows.
        if (storeMenu == null || inv == null) {
            return;
        }
        PurchaseInfo info = inv.getPurchaseInfo("coins_1");
        if (info != null) {
            storeMenu.setPrice1(info.getPrice());
        }
        info = inv.getPurchaseInfo("coins_2");
        if (info != null) {
            storeMenu.setPrice2(info.getPrice());
        }
        info = inv.getPurchaseInfo("coins_3");
        if (info != null) {
            storeMenu.setPrice3(info.getPrice());
        }
        info = inv.getPurchaseInfo("coins_4");
        if (info != null) {
            storeMenu.setPrice4(info.getPrice());
        }
        info = inv.getPurchaseInfo("coins_5");
        if (info != null) {
            storeMenu.setPrice5(info.getPrice());
        }
    }

    /**
     * The first tap stores the UseCoinTip flag and shows the coin-tip overlay without giving a
     * hint; every later tap asks the presenter for a purchased hint step and shows it directly.
     */
    private void showTip() {
        if (PreferenceHelper.getBoolean("UseCoinTip", false)) {
            gameView.showHint(presenter.buyHintStep());
            return;
        }

        // The flag is written before the overlay is built, so the overlay appears only while the
        // flag is unset, however the first one is closed.
        PreferenceHelper.putBoolean("UseCoinTip", true);
        if (tipCoinsView == null) {
            tipCoinsView = new GameTipUseCoinsView(this);
            tipCoinsView.setClickable(true);
            tipCoinsView.setFocusable(true);
            tipCoinsView.setTag("GameTipUseCoinsView");

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            tipCoinsView.setLayoutParams(params);

            // Confirming the overlay hides it and shows a purchased hint step, the same as the
            // direct path taken on later taps.
            tipCoinsView.setWatchVideoListener(new GameTipUseCoinsView.WatchVideoListener() {
                @Override
                public void onWatchVideoClicked() {
                    presenter.getSoundManager().playClick();
                    tipCoinsView.hide();
                    gameView.showHint(presenter.buyHintStep());
                }
            });

            addContentView(tipCoinsView, params);
        }
        tipCoinsView.show();
    }

    /**
     * Fits the level to the screen width minus 30 dp, keeping its aspect ratio. For example, if
     * the usable width works out to 990 px, a level 330 wide and 400 high gives scale 3.0 and a
     * size of 990 by 1200. The new size is written into the view's existing LayoutParams object,
     * and setScale passes the same factor to GameView.
     */
    private void scaleGameView(GameLevelDataModel gameLevelDataModel) {
        float width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 30.0F);
        float scale = width / gameLevelDataModel.getWidth();
        ViewGroup.LayoutParams params = gameView.getLayoutParams();
        params.width = (int) (gameLevelDataModel.getWidth() * scale);
        params.height = (int) (gameLevelDataModel.getHeight() * scale);
        gameView.setScale(scale);
    }

    /**
     * from records where the overlay was opened: VideoClick from the video button or GamePlayStore
     * after the store closes. The listener keeps the from of the call that built the overlay;
     * because onHidden clears the field, a later call builds a new overlay with its own from.
     */
    private void showWatchVideo(final @VideoFromType.videoFrom String from) {
        if (watchVideoView == null) {
            watchVideoView = new GameWatchVideoView(this);
            watchVideoView.setClickable(true);
            watchVideoView.setFocusable(true);
            watchVideoView.setTag("GameWatchVideoView");

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            watchVideoView.setLayoutParams(params);

            watchVideoView.setWatchVideoListener(new GameWatchVideoView.WatchVideoListener() {
                @Override
                public void onWatchClicked() {
                    presenter.getSoundManager().playClick();
                    watchVideoView.hide();
                    presenter.getAdManager().setRewardListener(new AdManager.AdRewardListener() {
                        @Override
                        public void onRewarded() {
                            presenter.getGameDataStore().addCoins(50);
                        }
                    });
                    boolean result = presenter.getAdManager().showRewardedByOrder();
                    // The flag that lets the video button skip this overlay is stored only when it
                    // was opened from the video button and the ad call reported success; the store
                    // path just tracks the close-to-video event.
                    if (from == "VideoClick" && result) {
                        AnalyticsEvents.trackRewardVideoGamePageClicked();
                        PreferenceHelper.putBoolean("HasShowRewardVideoForCoin", true);
                    } else if (from == "GamePlayStore") {
                        AnalyticsEvents.trackRewardVideoCoinListClosed();
                    }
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

            addContentView(watchVideoView, params);
        }

        watchVideoView.show();
        // Only the store path records a shown event here; the video button's tap is tracked in
        // onClick.
        if (from == "GamePlayStore") {
            AnalyticsEvents.trackRewardVideoCoinListShown();
        }

    }

    /**
     * twoDirection is applied on every call, so an overlay that is still attached switches its tip
     * type instead of being rebuilt.
     */
    private void showOneDirectionTip(Boolean twoDirection) {
        if (oneDirectionTip == null) {
            oneDirectionTip = new GameTipForOneDirctionView(this);
            oneDirectionTip.setClickable(true);
            oneDirectionTip.setFocusable(true);
            oneDirectionTip.setTag("GameTipForOneDirctionView");

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            oneDirectionTip.setLayoutParams(params);

            oneDirectionTip.setiGameTipListener(new GameTipForOneDirctionView.TipListener() {
                                                    @Override
                                                    public void onOkClicked() {
                                                        presenter.getSoundManager().playClick();
                                                        oneDirectionTip.hide();
                                                    }

                                                    @Override
                                                    public void onHidden() {
                                                        if (oneDirectionTip == null) {
                                                            return;
                                                        }
                                                        ViewParent parent = oneDirectionTip.getParent();
                                                        if (parent instanceof ViewGroup) {
                                                            ((ViewGroup) parent).removeView(oneDirectionTip);
                                                        }
                                                        oneDirectionTip = null;
                                                    }
                                                }
            );
            addContentView(oneDirectionTip, params);
        }
        oneDirectionTip.setTipType(twoDirection);
        oneDirectionTip.show();
    }

    /**
     * Built on demand and torn down in onHidden, so each pause opens a new menu.
     */
    private void showPauseMenu() {
        if (pauseMenu == null) {
            pauseMenu = new GamePauseMenu(this);
            pauseMenu.setClickable(true);
            pauseMenu.setFocusable(true);
            pauseMenu.setTag("GamePauseMenu");

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            pauseMenu.setLayoutParams(params);

            pauseMenu.setMenuListener(new GamePauseMenu.PauseMenuListener() {
                @Override
                public void onNextClick() {
                    presenter.getSoundManager().playClick();
                    pauseMenu.hide();
                }

                @Override
                public void onWatchVideoClick() {
                    presenter.getSoundManager().playClick();
                    GamePlayActivity.this.finish();
                    pauseMenu.hide();
                }

                @Override
                public void onHidden() {
                    if (pauseMenu == null) {
                        return;
                    }
                    ViewParent parent = pauseMenu.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(pauseMenu);
                    }
                    pauseMenu = null;
                }
            });

            addContentView(pauseMenu, params);
        }
        pauseMenu.show();
    }

    /**
     * The watch-video button starts from the current ad state and then follows setRewardedReady
     * for as long as this menu exists.
     */
    private void showWinMenu() {
        if (winMenu == null) {
            winMenu = new GameWinMenu(this);
            winMenu.setClickable(true);
            winMenu.setFocusable(true);
            winMenu.setTag("GameWinMenu");
            winMenu.setWatchVideoEnabled(presenter.getAdManager().isRewardedReady());

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            winMenu.setLayoutParams(params);

            winMenu.setMenuListener(new GameWinMenu.MenuListener() {
                @Override
                public void onNextLevel() {
                    presenter.getSoundManager().playClick();
                    winMenu.hide();
                    presenter.resetHintSteps();
                    levelIndex++;
                    presenter.reloadGameData(levelName, levelIndex);
                    AnalyticsEvents.trackLevelSuccessNextClicked();
                    AnalyticsEvents.trackRewardVideoStatusGameSuccess(presenter.getAdManager().isRewardedReady());
                }

                @Override
                public void onWatchVideo() {
                    presenter.getSoundManager().playClick();
                    presenter.getAdManager().setRewardListener(new AdManager.AdRewardListener() {
                        @Override
                        public void onRewarded() {
                            presenter.getGameDataStore().addCoins(50);
                        }
                    });
                    presenter.getAdManager().showRewardedByOrder();
                    AnalyticsEvents.trackRewardVideoGameSuccessClicked();
                }

                @Override
                public void onHidden() {
                    if (winMenu == null) {
                        return;
                    }
                    ViewParent parent = winMenu.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(winMenu);
                    }
                    winMenu = null;
                    showPurchaseMenu(levelIndex, levelName);
                }
            });

            addContentView(winMenu, params);
        }
        winMenu.show();
        AnalyticsEvents.trackLevelSuccessDialogShown(presenter.getAdManager().isRewardedReady());
    }

    /**
     * Returns without showing anything unless the ad manager reports index as an ad level for
     * lockLevel. The menu is built on first use and cleared in onHidden.
     */
    private void showPurchaseMenu(final int index, String name) {
        if (!presenter.getAdManager().isAdLevel(index, lockLevel)) {
            return;
        }

        if (purchaseMenu == null) {
            purchaseMenu = new GamePurchaseMenu(this);
            purchaseMenu.setClickable(true);
            purchaseMenu.setFocusable(true);
            purchaseMenu.setTag("GameFirstDailyRewardView");

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            purchaseMenu.setLayoutParams(params);

            purchaseMenu.setMenuListener(new GamePurchaseMenu.PurchaseMenuListener() {
                @Override
                public void onRestoreClick() {
                    presenter.getSoundManager().playClick();
                    if (!billingReady) {
                        return;
                    }
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(GamePlayActivity.this, R.style.loading_dialog);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                    try {
                        ArrayList<String> skuList = new ArrayList<>();
                        skuList.add("one_week");
                        iabHelper.queryInventoryAsync(true, skuList, null, inventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        Logger.d("Error querying inventory. Another async operation in progress.");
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
                    Intent intent = new Intent(GamePlayActivity.this, WebActivity.class);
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
                    if (presenter.getAdManager().isAdLevel(index, lockLevel)) {
                        onBackPressed();
                    }
                }

                @Override
                public void onSubscribeClick() {
                    try {
                        if (billingReady) {
                            iabHelper.launchPurchaseFlow(GamePlayActivity.this, "one_week",
                                    "subs", null, 10002, purchaseListener, "");
                        }
                    } catch (Throwable e) {
                        Logger.d("Error launching purchase flow. Another async operation in progress.");
                        e.printStackTrace();
                    }
                    AnalyticsEvents.trackSubscriptionDialogStatus("ClickBuy");
                }
            });

            addContentView(purchaseMenu, params);
        }
        purchaseMenu.show();
        // Tracked on every show, including when the menu was already built.
        AnalyticsEvents.trackSubscriptionDialogStatus("Show");
    }

    //region google billing
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Runs when a purchase flow ends. Failures are only logged. Coin packs are consumed so
        // coins get credited in consumeListener and the pack can be bought again; the one_week
        // subscription sets VIP at once. An event with value 3 is posted on the EventBus after
        // every successful purchase, whatever the SKU.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + info);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            // Stops before touching the presenter if it has been cleared.
            if (presenter == null) return;

            if (result.isFailure()) {
                Logger.d("Error purchasing: " + result);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // The five coin-pack branches are identical; which pack it was matters only when
            // consumeListener credits the coins.
            if (info.getSku().equals("coins_1")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    iabHelper.consumeAsync(info, consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (info.getSku().equals("coins_2")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    iabHelper.consumeAsync(info, consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (info.getSku().equals("coins_3")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    iabHelper.consumeAsync(info, consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (info.getSku().equals("coins_4")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    iabHelper.consumeAsync(info, consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (info.getSku().equals("coins_5")) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    iabHelper.consumeAsync(info, consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            } else if (info.getSku().equals("one_week")) {
                // VIP is set straight from the purchase result; the next inventory query sets it
                // again from the auto-renewing flag.
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                presenter.getAdManager().setVip(true);
                AnalyticsEvents.trackPurchase("one_week", inventory);
                AnalyticsEvents.trackSubscriptionDialogStatus("BuySuccess");
            }
            // Reached for any successful purchase, including SKUs not matched by the branches
            // above.
            EventBus.getInstance().post(3);
        }
    };

    /**
     * Shared by the setup query, the purchases-updated broadcast and the restore button.
     */
    IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Log.d(TAG, "Query inventory finished.");

            // The loading dialog is dismissed first, so it closes even when the query failed or
            // the helper was disposed.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Logger.d("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            // Caches the inventory for analytics and the store, and fills prices at once in case
            // the store is already open.
            inventory = inv;
            updatePrices(inv);

            // Consume any coin packs that are still owned
            Purchase coins1Purchase = inv.getPurchase("coins_1");
            if (coins1Purchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    iabHelper.consumeAsync(inv.getPurchase("coins_1"), consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            Purchase coins2Purchase = inv.getPurchase("coins_2");
            if (coins2Purchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    iabHelper.consumeAsync(inv.getPurchase("coins_2"), consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            Purchase coins3Purchase = inv.getPurchase("coins_3");
            if (coins3Purchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    iabHelper.consumeAsync(inv.getPurchase("coins_3"), consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            Purchase coins4Purchase = inv.getPurchase("coins_4");
            if (coins4Purchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    iabHelper.consumeAsync(inv.getPurchase("coins_4"), consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            Purchase coins5Purchase = inv.getPurchase("coins_5");
            if (coins5Purchase != null) {
                Log.d(TAG, "We have gas. Consuming it.");
                try {
                    iabHelper.consumeAsync(inv.getPurchase("coins_5"), consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Logger.d("Error consuming gas. Another async operation in progress.");
                }
            }

            // VIP is on only while one_week is owned and auto-renewing; a missing or cancelled
            // subscription turns it off on every successful query.
            Purchase weekPurchase = inv.getPurchase("one_week");
            presenter.getAdManager().setVip(weekPurchase != null && weekPurchase.isAutoRenewing());
        }
    };

    /**
     * Credits coins only after a successful consume, with amounts that match the store handlers:
     * coins_1 300, coins_2 650, coins_3 1800, coins_4 4000 and coins_5 10000. Failed consumes and
     * other SKUs add nothing, and each credit is tracked with the cached inventory.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                if (purchase.getSku().equals("coins_1")) {
                    presenter.getGameDataStore().addCoins(300);
                    AnalyticsEvents.trackPurchase("coins_1", inventory);
                } else if (purchase.getSku().equals("coins_2")) {
                    presenter.getGameDataStore().addCoins(650);
                    AnalyticsEvents.trackPurchase("coins_2", inventory);
                } else if (purchase.getSku().equals("coins_3")) {
                    presenter.getGameDataStore().addCoins(1800);
                    AnalyticsEvents.trackPurchase("coins_3", inventory);
                } else if (purchase.getSku().equals("coins_4")) {
                    presenter.getGameDataStore().addCoins(4000);
                    AnalyticsEvents.trackPurchase("coins_4", inventory);
                } else if (purchase.getSku().equals("coins_5")) {
                    presenter.getGameDataStore().addCoins(10000);
                    AnalyticsEvents.trackPurchase("coins_5", inventory);
                }
            } else {
                Logger.d("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Creates the helper with the key string from resources and debug logging on, then starts
     * setup asynchronously. On failure billingReady stays false, no receiver is registered and no
     * inventory is queried.
     */
    private void setupBilling() {
        iabHelper = new IabHelper(this, getResources().getString(R.string.google_base64));
        iabHelper.enableDebugLogging(true);
        Log.d(TAG, "Starting setup.");
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Logger.d("Problem setting up in-app billing: " + result);
                    billingReady = false;
                    return;
                }

                // billingReady is set and an already-built store enabled before the disposal
                // check, so the flag reflects setup even if the activity is going away.
                billingReady = true;
                if (storeMenu != null) {
                    storeMenu.setEnable(billingReady);
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;
                // Register for broadcast messages about updated purchases.
                broadcastReceiver = new IabBroadcastReceiver(GamePlayActivity.this);
                // Listens for the platform's purchases-updated broadcast so outside purchase
                // changes reach onBroadcastReceived.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(broadcastReceiver, broadcastFilter);

                Log.d(TAG, "Setup successful. Querying inventory.");
                // Queries with all five coin SKUs so their prices can be shown in the store;
                // inventoryListener stores the result and consumes any packs still owned.
                try {
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add("coins_1");
                    skuList.add("coins_2");
                    skuList.add("coins_3");
                    skuList.add("coins_4");
                    skuList.add("coins_5");
                    iabHelper.queryInventoryAsync(true, skuList, null, inventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Logger.d("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    //endregion
}
