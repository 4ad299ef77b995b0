/*
 * Moves level data from a network response onto external storage and back into models. downloadZip
 * writes a response body to a fixed zip file and emits its path. unzip expands a zip into a target
 * folder and emits true. loadLevelData reads one file from the folder getLevelDir returns,
 * Base64-decodes and decrypts it with ByteCipher, and parses the JSON into a GameLevelDataModel.
 * Each method returns a Flowable that does no work until it is subscribed to, and loadLevelData
 * finds only files that were unzipped into getLevelDir.
 */
package com.torlelix.oneline.util;

import android.util.Base64;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Function;

import com.torlelix.oneline.App;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.google.gson.Gson;

import org.reactivestreams.Publisher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class LevelFileManager {
    /**
     * The path is built by string concatenation, and the folder is not created or checked here.
     */
    public static String getLevelDir() {
        return App.getInstance().getExternalFilesDir(null)
                + File.separator + "LevelDatas";
    }

    // 下载zip文件
    public static Flowable<String> downloadZip(ResponseBody body) {
        // The body is read on whichever thread subscribes; BUFFER holds the single path emission
        // until downstream requests it.
        return Flowable.create((FlowableEmitter<String> emitter) -> {
            InputStream is = null;
            // Copying in 4 KB chunks keeps memory use flat however large the download is.
            byte[] buf = new byte[4096];
            int len;
            FileOutputStream fos = null;
            // 输出文件完整路径
            File file = new File(App.getInstance().getExternalFilesDir(null)
                    + File.separator + "LevelData.zip");
            try {
                body.contentLength();
                is = body.byteStream();
                // FileOutputStream truncates an existing LevelData.zip, so each download replaces
                // the previous file.
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // The path is emitted only after the whole body has been written and flushed.
                fos.flush();
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
            } catch (IOException e) {
                // A read or write failure ends the stream with the IOException and no path.
                emitter.onError(e);
            } finally {
                // Closing runs on success and on failure alike, so neither the network stream nor
                // the file stays open.
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    // 解压zip文件
    public static Flowable<Boolean> unzip(String filePath, String targetFilePath) {
        return Flowable.create((FlowableEmitter<Boolean> emitter) -> {
            // try-with-resources closes the zip however the loop ends; an IOException thrown
            // inside leaves the lambda, and Flowable.create passes it to onError.
            try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(filePath))) {
            ZipEntry zipEntry;
            String szName = "";
            // Entries are handled in archive order, and a file can come before the entry for its
            // folder.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    // Directory names end in a slash, which is cut off before the path is built:
                    // "levels/" becomes "levels".
                    if (zipEntry.isDirectory()) {
                            //获取部件的文件夹名
                            szName = szName.substring(0, szName.length() - 1);
                            File folder = new File(targetFilePath + File.separator + szName);
                            folder.mkdirs();
                    } else {
                            // Canonical paths resolve ".." segments, so an entry "../x" falls
                            // outside targetFilePath and is skipped; the appended separator stops
                            // a sibling such as "LevelDatas2" from matching the prefix
                            // "LevelDatas".
                            File file = new File(targetFilePath + File.separator + szName);
                        // 跳过指向目标目录之外的条目
                        if (!file.getCanonicalPath().startsWith(
                                new File(targetFilePath).getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        // Parent folders are created here as well, for file entries whose folder
                        // entry comes later or does not exist.
                        if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                        }
                        // createNewFile does nothing if the file exists; the stream opened next
                        // overwrites it either way.
                        file.createNewFile();
                        // 获取文件的输出流
                            try (FileOutputStream out = new FileOutputStream(file)) {
                            int len;
                            // inZip.read returns -1 at the end of the current entry, not of the
                            // archive, so this loop copies exactly one entry.
                            byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                            while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                                out.write(buffer, 0, len);
                                out.flush();
                        }
                            }
                    }
            }
            }
            // true is emitted once, after every entry is written; an exception earlier ends the
            // stream before this line runs.
            emitter.onNext(true);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    public static Flowable<GameLevelDataModel> loadLevelData(final String fileName) {
        return Flowable.create((FlowableEmitter<String> emitter) -> {
            // readTextFile returns null when the path is not a regular file, and that null is
            // reported below as an error.
            StringBuilder json = readTextFile(getLevelDir() + File.separator + fileName, "utf8");
            if (json == null) {
                emitter.onError(new Throwable("文件不存在"));
            }else {
                emitter.onNext(json.toString());
            }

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
     * Reads the file line by line in the given charset and rejoins the lines with \r\n, so line
     * endings become \r\n and a trailing newline is dropped.
     */
    public static StringBuilder readTextFile(String filePath, String charset) {
        File file = new File(filePath);
        StringBuilder fileContent = new StringBuilder("");
        // A missing path or a directory gives null, which loadLevelData turns into an error.
        if (file == null || !file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(
                    file), charset);
            reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // The separator is added only once the builder has content, so leading empty lines
                // vanish: a file "\n\nabc" yields "abc".
                if (!fileContent.toString().equals("")) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
        } catch (IOException e) {
            // I/O errors are rethrown unchecked; inside loadLevelData, Flowable.create passes them
            // on to the subscriber.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // A failure while closing is only printed, so content that was already read is still
            // returned.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileContent;
    }
}
