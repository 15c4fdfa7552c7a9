/*
 * Bundles everything a race needs: player progress, race settings, an enabled flag and the
 * ConfigManager, packaged as a Parcelable so it can travel in an Android Parcel. create assembles
 * it from the GameDataManager singleton. writeToParcel and CREATOR must write and read the fields
 * in the same order: flag, progress, settings, config.
 */
package com.telmevex.car.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;

/**
* GameData
*
* 游戏所需的全部数据，包括游戏进度、用户设置、游戏中需要用到的配置数据。
 */
public class GameData implements Parcelable {
    PlayerProgress progress;

    RaceSettings raceSettings;

    boolean enabled = true;

    ConfigManager carConfig;

    GameData() {
    }

    /**
     * Only the first extra value is used; a null or empty varargs leaves raceSettings.extra at 0.
     */
    public static GameData create(RaceSettings.RaceMode raceMode, int... extra) {
        GameData gameData = new GameData();
        PlayerProgress progress = new PlayerProgress();
        // The car choice takes GameDataManager's mode as its car index and the item-availability
        // check for that mode as its active flag.
        progress.setCarChoice(new CarChoice(
                GameDataManager.getInstance().mode,
                GameHelper.isItemAvailable(GameDataManager.getInstance().mode)
        ));
        // The item bag and store objects are assigned by reference, not copied.
        progress.setItems(GameDataManager.getInstance().itemBag);
        progress.setRaceState(GameDataManager.getInstance().store);
        gameData.setProgress(progress);
        // The cup comes from currentCarId and the event from currentLap.
        int cup = GameDataManager.getInstance().currentCarId;
        int event = GameDataManager.getInstance().currentLap;
        RaceSettings raceSettings = new RaceSettings();
        raceSettings.cup = cup;
        raceSettings.event = event;
        raceSettings.mode = raceMode;
        if (extra != null && extra.length > 0) {
            raceSettings.extra = extra[0];
        }
        gameData.setRaceSettings(raceSettings);
        gameData.setEnabled(GameDataManager.getInstance().enabled);
        gameData.setCarConfig(ConfigManager.getInstance());
        return gameData;
    }
    public ConfigManager getCarConfig() {
        return carConfig;
    }

    public void setCarConfig(ConfigManager carConfig) {
        this.carConfig = carConfig;
    }

    public void setProgress(PlayerProgress progress) {
        this.progress = progress;
    }

    public void setRaceSettings(RaceSettings raceSettings) {
        this.raceSettings = raceSettings;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PlayerProgress getProgress() {
        return progress;
    }

    public RaceSettings getRaceSettings() {
        return raceSettings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag is wrapped in a one-element array, which createFromParcel reads back into an
        // array of the same length.
        parcel.writeBooleanArray(new boolean[]{
           enabled
        });
        // Each of these objects is written with Java serialization, so everything it holds must be
        // Serializable.
        parcel.writeSerializable(progress);
        parcel.writeSerializable(raceSettings);
        parcel.writeSerializable(carConfig);
    }

    public static final Creator CREATOR
            = new Creator() {
        // The reads follow the write order exactly; any reordering would cast the wrong object and
        // throw ClassCastException.
        public GameData createFromParcel(Parcel in) {
            GameData data = new GameData();
            boolean[] enableds = new boolean[1];
            in.readBooleanArray(enableds);
            data.enabled = enableds[0];
            data.progress = (PlayerProgress) in.readSerializable();
            data.raceSettings = (RaceSettings) in.readSerializable();
            data.carConfig = (ConfigManager) in.readSerializable();
            return data;
        }

        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };
}
