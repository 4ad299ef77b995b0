/*
 * Reads level data and maps from the app's bundled assets. loadLevelDataAsync reads an asset as
 * UTF-8 text, then Base64-decodes, decrypts and parses it into a GameLevelDataModel with the same
 * chain as LevelFileManager.loadLevelData. loadMapFromAssets reads a plain JSON asset on the
 * caller's thread into a GameMapModel. The singleton holds no other state, so the methods can be
 * called in any order.
 */
package com.torlelix.oneline.util;

import android.util.Base64;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Function;

import com.torlelix.oneline.App;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.google.gson.Gson;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.io.InputStream;

public class LevelLoader {
    private static LevelLoader instance;

    private LevelLoader() {

    }

    /**
     * The instance is created on the first call.
     */
    public static LevelLoader getInstance() {
        if (instance == null) {
            instance = new LevelLoader();
        }
        return instance;
    }

    public Flowable<GameLevelDataModel> loadLevelDataAsync(final String assetsFileName) {
        return Flowable.create((FlowableEmitter<String> emitter) -> {
            String text = "";
            InputStream inputStream = null;
            try {
                inputStream = App.getInstance().getAssets().open(assetsFileName);
                // available() is taken as the whole asset size and the bytes are read in one call;
                // an asset of size 0 is reported as an error.
                int size = inputStream.available();
                if (size == 0) {
                    emitter.onError(new Throwable("打开文件是失败"));
                    return;
                }
                byte[] data = new byte[size];
                inputStream.read(data);
                // Decoding as UTF-8 gives the Base64 text that the next step decodes.
                text = new String(data, "utf8");
                if (text == null || text.isEmpty()) {
                    emitter.onError(new Throwable("转String失败"));
                }
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            }
            emitter.onNext(text);
            // 注意： 注意不要丢了
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<String>>() {
            @Override
            public Publisher<String> apply(String s) throws Exception {
                //解密
                ByteCipher byteCipher = new ByteCipher("YOUR_16_BYTE_KEY".getBytes());
                // Base64 flag 0 is DEFAULT; ByteCipher decrypts with a key made from a literal
                // string's bytes, and new String uses the platform default charset.
                byte[] decryptosData = byteCipher.decrypt(Base64.decode(s, 0));
                return RxSchedulers.createFlowable(new String(decryptosData));
            }
        }).flatMap(new Function<String, Publisher<GameLevelDataModel>>() {
            @Override
            public Publisher<GameLevelDataModel> apply(String json) throws Exception {
                // Gson maps the decrypted JSON onto GameLevelDataModel, and a new Gson is built
                // for each call.
                return RxSchedulers.createFlowable(new Gson().fromJson(json, GameLevelDataModel.class));
            }
        });
    }

    /**
     * Returns null when the asset is empty or cannot be opened or read, so callers must check for
     * null; I/O errors are only printed, and no decryption is done.
     */
    public GameMapModel loadMapFromAssets(String assetsFileName) {
        InputStream inputStream = null;
        try {
            inputStream = App.getInstance().getAssets().open(assetsFileName);
            int size = inputStream.available();
            if (size == 0) {
                return null;
            }
            byte[] data = new byte[size];
            inputStream.read(data);
            String text = new String(data, "utf8");
            if (text == null || text.isEmpty()) {
                return null;
            }
            inputStream.close();
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not an IOException and
            // so is not caught below.
            return gson.fromJson(text, GameMapModel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
