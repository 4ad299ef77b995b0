package com.torlelix.oneline.presenter;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.presenter.view.GameContract;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;
import com.torlelix.oneline.util.LevelFileManager;
import com.torlelix.oneline.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The level map's presenter. It updates the map from the server, passes level taps, coins and
 * rewarded-video readiness on to the view, and claims the daily coins once the map shows.
 */
public class MapDownloadPresenter implements GameContract.GamePresenter {

    private final MapDownloader mapDownloader;
    private final GameDataManager gameDataManager;
    private final SoundManager soundManager;
    private final AdManager adManager;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GameContract.GameView view;
    /**
     * The height in pixels of a map row, once one has been laid out (EventMessage 7); 0 before.
     */
    private int rowHeight;

    public MapDownloadPresenter(MapDownloader mapDownloader, GameDataManager gameDataManager,
                                SoundManager soundManager, AdManager adManager) {
        this.mapDownloader = mapDownloader;
        this.gameDataManager = gameDataManager;
        this.soundManager = soundManager;
        this.adManager = adManager;
    }

    @Override
    public void attachView(BaseMvpView view) {
        this.view = (GameContract.GameView) view;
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
                view.showLevel(gameDataManager.getLevelProgress(((String) message.data).split("-")[0]));
                break;
            case 2:
                view.showLevelWithName((Integer) message.data, message.levelName);
                break;
            case 3:
                view.showCount((Integer) message.data);
                break;
            case 4:
            case 5:
                view.setRewardedReady(adManager.isRewardedReady());
                break;
            case 6:
                view.showMapPreview(gameDataManager.getMapData());
                break;
            case 7:
                // The first laid-out row makes the map ready: scroll to the current level, then
                // fade the loading overlay out.
                if (rowHeight == 0) {
                    rowHeight = (Integer) message.data;
                    view.showMapAt(gameDataManager.getMapData(), gameDataManager.getLevelProgress("EASY"), rowHeight);
                    view.showComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the server's map entries. An entry that is not bundled (type not 0) and whose level
     * pack id differs from the stored one gets its pack downloaded and unzipped into the level
     * folder first. The entries then replace or join the map's entries by mapid. On any failure
     * the map stays as it is.
     */
    public void loadGameMap(String appId, int type) {
        disposables.add(mapDownloader.loadGameMap(appId, type)
                .flatMap(bean -> Flowable.fromIterable(bean.getExt())
                        .concatMap(this::downloadLevels)
                        .toList()
                        .toFlowable())
                .compose(RxSchedulers.<List<GameMapModel.DataBean>>applySchedulers())
                .subscribe(this::mergeMap, throwable -> Logger.d("map update failed: " + throwable)));
    }

    private Flowable<GameMapModel.DataBean> downloadLevels(GameMapModel.DataBean entry) {
        if (entry.getType() == 0 || gameDataManager.getMapId(entry.getMapid()).equals(entry.getLevelid())) {
            return Flowable.just(entry);
        }
        return mapDownloader.downloadZip(entry.getLevelurl())
                .flatMap(LevelFileManager::downloadZip)
                .flatMap(path -> LevelFileManager.unzip(path, LevelFileManager.getLevelDir()))
                .map(done -> {
                    gameDataManager.setMapId(entry.getMapid(), entry.getLevelid());
                    return entry;
                });
    }

    private void mergeMap(List<GameMapModel.DataBean> entries) {
        List<GameMapModel.DataBean> merged = new ArrayList<>(gameDataManager.getMapData().getData());
        for (GameMapModel.DataBean entry : entries) {
            for (int i = merged.size() - 1; i >= 0; i--) {
                if (merged.get(i).getMapid() == entry.getMapid()) {
                    merged.remove(i);
                }
            }
            merged.add(entry);
        }
        Collections.sort(merged, (a, b) -> a.getMapid() - b.getMapid());
        GameMapModel map = new GameMapModel();
        map.setData(merged);
        gameDataManager.replaceMap(map);
    }

    public void restoreMapData() {
        view.showMap(gameDataManager.getMapData());
        view.showCount(gameDataManager.getCoinNumber());
    }

    /**
     * The first claim ever shows the first daily reward, a claim on a later day the daily reward,
     * and a second claim on the same day nothing.
     */
    public void onLoadingHidden() {
        int claims = gameDataManager.claimDailyCoin();
        if (claims == 1) {
            view.onFirstDailyClaim();
        } else if (claims > 1) {
            view.onDailyClaim();
        }
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public GameDataManager getGameDataStore() {
        return gameDataManager;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
