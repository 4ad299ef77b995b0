package com.torlelix.oneline.service;

import android.content.Context;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.model.bean.LevelNameModelType;
import com.torlelix.oneline.util.DateUtil;
import com.torlelix.oneline.util.LevelFileManager;
import com.torlelix.oneline.util.LevelLoader;
import com.torlelix.oneline.util.PreferenceHelper;
import com.torlelix.oneline.util.RxSchedulers;

import java.util.Date;

/**
 * Holds the level map and the player's persisted progress. It loads map data from assets at
 * construction. Each level's data comes either from LevelFileManager or from bundled assets,
 * depending on whether a map entry covers that level. Coins, level progress, map ids and the daily
 * claim are read and written through PreferenceHelper. Coin changes post an EventMessage with code
 * 3 carrying the new total.
 */
public class GameDataManager {
    /**
     * Coins spent by spendUnlockCost.
     */
    private final int unlockCost = 100;
    private GameMapModel mapData;

    public GameDataManager(Context context) {
        // The context argument is not used; the map always comes from the bundled asset path in
        // loadMap.
        loadMap();
    }

    public void loadMap() {
        mapData = LevelLoader.getInstance().loadMapFromAssets("gameData/map/map_data.txt");
    }

    /**
     * Replaces the map used by isLevelInMap for later loadLevel calls, then posts an EventMessage
     * with code 6.
     */
    public void replaceMap(GameMapModel map) {
        mapData = map;
        Logger.d("服务器端的被替换为本地：：");
        EventBus.getInstance().post(new EventMessage(6));
    }

    public GameMapModel getMapData()
    {
        return mapData;
    }

    /**
     * Both branches wrap the loaded GameLevelDataModel into a GameDataModel carrying the same
     * level number and level name. Only the data source differs.
     */
    public Flowable<GameDataModel> loadLevel(@LevelNameModelType.LevelName String levelName, int level) {
        if (isLevelInMap(level)) {
            Logger.d("来自网络数据");

            return LevelFileManager.loadLevelData(String.format("line_%s.txt", level)).flatMap(new Function<GameLevelDataModel, org.reactivestreams.Publisher<GameDataModel>>() {
                @Override
                public org.reactivestreams.Publisher<GameDataModel> apply(GameLevelDataModel gameLevelDataModel) throws Exception {
                    GameDataModel model = new GameDataModel();
                    model.setGameLevelDataModel(gameLevelDataModel);
                    model.setLevel(level);
                    model.setLevelName(levelName);
                    return RxSchedulers.createFlowable(model);
                }
            });
        } else {
            Logger.d("来自本地数据");
            return LevelLoader.getInstance().loadLevelDataAsync(String.format("gameData/Level/line_%s.txt", level)).flatMap(new Function<GameLevelDataModel, org.reactivestreams.Publisher<GameDataModel>>() {
                @Override
                public org.reactivestreams.Publisher<GameDataModel> apply(GameLevelDataModel gameLevelDataModel) throws Exception {
                    GameDataModel model = new GameDataModel();
                    model.setGameLevelDataModel(gameLevelDataModel);
                    model.setLevel(level);
                    model.setLevelName(levelName);
                    return RxSchedulers.createFlowable(model);
                }
            });
        }
    }

    /**
     * Skips entries of type 0 and treats each other entry as covering its first through last
     * pathpoint levels, inclusive. Example: pathpoints from level 101 to 200 make level 150 true.
     * Each checked entry needs at least one pathpoint, or get(0) throws.
     */
    public Boolean isLevelInMap(int level) {

        for (int i = 0; i < mapData.getData().size(); i++) {
            if (mapData.getData().get(i).getType() == 0)
                continue;
            int n = mapData.getData().get(i).getPathpoints().size();

            if (level >= mapData.getData().get(i).getPathpoints().get(0).getLevel() &&
                    level <= mapData.getData().get(i).getPathpoints().get(n - 1).getLevel()) {
                return true;
            }
        }
        return false;
    }

    public int getLevelProgress(@LevelNameModelType.LevelName String type) {
        // Progress is stored per level name under "GameLevel" plus the name, defaulting to 0.
        return PreferenceHelper.getInt("GameLevel" + type, 0);
    }

    public void setLevelProgress(int progress, @LevelNameModelType.LevelName String type) {
        PreferenceHelper.putInt("GameLevel" + type, progress);
    }

    public int getCoinNumber() {
        return PreferenceHelper.getInt("CoinNumber", 0);
    }

    public void setMapId(int id, String levelId) {
        PreferenceHelper.putString("mapId_" + id, levelId);
    }

    public String getMapId(int id) {
        return PreferenceHelper.getString("mapId_" + id, "");
    }

    public boolean spendUnlockCost() {
        // Example: with 150 coins the balance becomes 50 and this returns true. With 80 coins
        // nothing changes and it returns false.
        if (getCoinNumber() - unlockCost >= 0) {
            deductCoins(unlockCost);
            return true;
        } else {
            return false;
        }
    }

    public void deductCoins(int amount) {
        // A zero amount returns early, so no event is posted.
        if (amount == 0)
            return;
        int number = getCoinNumber();
        number -= amount;
        // Clamps at 0, so deducting more than the balance leaves 0 and posts 0.
        if (number < 0) {
            number = 0;
        }
        PreferenceHelper.putInt("CoinNumber", number);
        EventBus.getInstance().post(new EventMessage(3, number));
    }

    public void addCoins(int amount) {
        if (amount == 0)
            return;
        int number = getCoinNumber();
        number += amount;
        PreferenceHelper.putInt("CoinNumber", number);
        EventBus.getInstance().post(new EventMessage(3, number));
    }

    /**
     * Returns the running claim count after a successful claim, or -1 when the claim is refused.
     * The very first call returns 1. Example: last claimed yesterday with a count of 3, this
     * returns 4. A second call on the same day returns -1.
     */
    public int claimDailyCoin() {
        long preGetCoinTime = PreferenceHelper.getLong("GetDayCoinTime", -1L);
        int claimCount = PreferenceHelper.getInt("GetDayCoinNumber", 0);
        if (preGetCoinTime == -1) {
            claimCount++;
            PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis());
            PreferenceHelper.putInt("GetDayCoinNumber", claimCount);
            return claimCount;
        }

        Date perGet = new Date(preGetCoinTime);
        Date now = new Date(System.currentTimeMillis());
        if (!DateUtil.isSameDay(perGet, now)) {
            // A stored time on a different day but later than now, such as after the clock moved
            // back, is refused with -1.
            if (now.getTime() > preGetCoinTime) {
                claimCount++;
                PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis());
                PreferenceHelper.putInt("GetDayCoinNumber", claimCount);
                return claimCount;
            }
        }
        return -1;
    }

    public boolean isSubscriptionShown() {
        return PreferenceHelper.getBoolean("HasShowSubscription", false);
    }

    public void markSubscriptionShown() {
        PreferenceHelper.putBoolean("HasShowSubscription", true);
    }
}
