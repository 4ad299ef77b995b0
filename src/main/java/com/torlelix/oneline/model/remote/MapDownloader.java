/*
 * loadConfig and loadGameMap unwrap each ApiResponse into its data, while downloadZip returns the
 * raw streamed body without this check.
 */
package com.torlelix.oneline.model.remote;

import com.torlelix.oneline.model.bean.ConfigDataBean;
import com.torlelix.oneline.model.bean.ResposeServiceDataDecryptBean;
import com.torlelix.oneline.model.exception.ApiException;
import com.torlelix.oneline.model.remote.api.ApiService;
import com.torlelix.oneline.model.response.ApiResponse;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;

/**
 * Reaches the game server through ApiService. A response whose code is not 0 ends the stream with
 * an ApiException carrying the server's message.
 */
public class MapDownloader {

    private final ApiService apiService;

    public MapDownloader(ApiService apiService) {
        this.apiService = apiService;
    }

    public Flowable<ConfigDataBean> loadConfig(String appId, int type) {
        // flatMap replaces each response with a one-item stream of its data, or with an error
        // stream.
        return apiService.getConfig(appId, type).flatMap(MapDownloader::unwrap);
    }

    public Flowable<ResposeServiceDataDecryptBean> loadGameMap(String appId, int type) {
        return apiService.getMaps(appId, type).flatMap(MapDownloader::unwrap);
    }

    public Flowable<ResponseBody> downloadZip(String url) {
        return apiService.download(url);
    }

    private static <T> Flowable<T> unwrap(ApiResponse<T> response) {
        // Code 0 with null data also fails, because Flowable.just rejects null.
        if (response.getCode() != 0 || response.getData() == null) {
            return Flowable.error(new ApiException(response.getMessage()));
        }
        return Flowable.just(response.getData());
    }
}
