/*
 * Connects the level screen's view to the game data store, the ad manager and the app-wide event
 * bus. attachView must come first: it stores the view and subscribes to bus messages on the main
 * thread, and later calls reach the view through that stored reference. Level loads run on the io
 * scheduler and report back on the main thread. They sit with the bus subscription in one
 * CompositeDisposable, which detachView clears along with the view; the load callbacks and the bus
 * handler check for a null view before using it. The hint step count lives in the presenter
 * between buys, and only resetHintSteps sets it back to zero.
 */
package com.torlelix.oneline.presenter;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.model.bean.LineDirectionModelType;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.presenter.view.LevelContract;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;
import com.torlelix.oneline.util.PreferenceHelper;
import com.torlelix.oneline.util.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The level screen's presenter: it loads levels, passes the level result, coins and
 * rewarded-video readiness on to the view, explains new kinds of line once, and sells hints.
 */
public class LevelDataPresenter implements LevelContract.LevelPresenter {

    private final GameDataManager gameDataManager;
    private final SoundManager soundManager;
    private final AdManager adManager;
    /**
     * Holds the bus subscription and every level load started while attached; clear() disposes
     * them all but leaves the container usable, so a later attachView can add to it again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null before attachView and after detachView.
     */
    private LevelContract.LevelView view;
    /**
     * How many solution steps the bought hints show on this level.
     */
    private int hintSteps;

    public LevelDataPresenter(MapDownloader mapDownloader, GameDataManager gameDataManager,
                              SoundManager soundManager, AdManager adManager) {
        this.gameDataManager = gameDataManager;
        this.soundManager = soundManager;
        this.adManager = adManager;
    }

    @Override
    public void attachView(BaseMvpView view) {
        this.view = (LevelContract.LevelView) view;
        // Each attach adds a new bus subscription, delivered on the main thread so the handler can
        // touch the view; an error is only printed, and it ends that subscription.
        disposables.add(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace));
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    private void onEvent(EventMessage message) {
        if (view == null) {
            return;
        }
        switch (message.type) {
            case 1:
                // Type 1 carries the level name and number joined by a dash: "EASY-12" shows level
                // 12 of EASY as passed; only the first two pieces are read.
                String[] passed = ((String) message.data).split("-");
                view.showLevelPassed(passed[0], Integer.parseInt(passed[1]));
                break;
            case 3:
                // Type 3 carries the coin count as an Integer.
                view.showCoins((Integer) message.data);
                break;
            case 4:
            case 5:
                // Types 4 and 5 carry no state of their own; readiness is read fresh from the ad
                // manager.
                view.setRewardedReady(adManager.isRewardedReady());
                break;
            default:
                break;
        }
    }

    public void loadGameData(String levelName, int level) {
        // The stored coin count shows at once, before the level has loaded.
        view.showCoins(gameDataManager.getCoinNumber());
        // The disposable joins the others, so detachView cancels a load still in flight.
        disposables.add(gameDataManager.loadLevel(levelName, level)
                .compose(RxSchedulers.<GameDataModel>applySchedulers())
                .subscribe(data -> {
                    if (view != null) {
                        view.showLevelTitle(data);
                        view.showGameData(data);
                    }
                }, throwable -> {
                    // A failed load only tells the view; nothing retries it here.
                    if (view != null) {
                        view.onLoadFailed();
                    }
                }));
    }

    public void reloadGameData(String levelName, int level) {
        // Same as a first load: the coins refresh and a new subscription starts.
        loadGameData(levelName, level);
    }

    /**
     * Explains arrows (types 1 and -1) and lines drawn twice (types 2 and 3) the first time a
     * level has them, one kind at a time.
     */
    public void showTips(GameDataModel data) {
        // 0 stands for "none found yet", so only the first matching type of each kind is kept.
        int oneWay = 0;
        int twoWay = 0;
        for (GameLevelDataModel.LinesBean line : data.getGameLevelDataModel().getLines()) {
            if (oneWay == 0 && (line.getType() == LineDirectionModelType.STATE_ONE_WAY
                    || line.getType() == LineDirectionModelType.STATE_ONE2_WAY)) {
                oneWay = line.getType();
            } else if (twoWay == 0 && (line.getType() == LineDirectionModelType.STATE_TWO2_WAY
                    || line.getType() == LineDirectionModelType.STATE_TWO_WAY)) {
                twoWay = line.getType();
            }
        }
        // The flag is stored before the tip shows, so each tip appears once for as long as the
        // flag stays. On a level with both kinds, the arrow tip wins and the other waits for a
        // later level.
        if (oneWay != 0 && !PreferenceHelper.getBoolean("OneDirectionTipShown", false)) {
            PreferenceHelper.putBoolean("OneDirectionTipShown", true);
            view.showDirection(oneWay);
        } else if (twoWay != 0 && !PreferenceHelper.getBoolean("TwoDirectionTipShown", false)) {
            PreferenceHelper.putBoolean("TwoDirectionTipShown", true);
            view.showDirection(twoWay);
        }
    }

    /**
     * Buys one more hint step for 100 coins and returns the steps to show. Without the coins the
     * store opens and 0 comes back, so the board keeps the player's path.
     */
    public int buyHintStep() {
        // Each successful buy adds one step, so three buys on one level return 1, 2 and 3.
        if (gameDataManager.spendUnlockCost()) {
            return ++hintSteps;
        }
        view.onNotEnoughCoins();
        return 0;
    }

    public void resetHintSteps() {
        // After this the next successful buy returns 1.
        hintSteps = 0;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public GameDataManager getGameDataStore() {
        return gameDataManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
