/*
 * Reads the whole videoRatio.json asset, takes the object stored under the given model code and
 * copies its entries into a SerializableLinkMap. When that object yields no entries and the code
 * is not "06", the method calls itself with "00" and returns that result. Any read or parse
 * failure is printed and returns null.
 */
package com.ixretix.vallator.utils;

import android.content.Context;

import com.ixretix.vallator.bean.SerializableLinkMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoRatioLoader {

    /**
     * 从assets中的videoRatio.json读取指定代码对应的视频比例数据
     */
    public static SerializableLinkMap loadVideoRatios(Context context, String modelCode) {
        // LinkedHashMap keeps the order in which keys() returns the resolution keys.
        Map<String, String> ratioMap = new LinkedHashMap<String, String>();
        InputStream in = null;
        ByteArrayOutputStream outStream = null;
        try {
            in = context.getResources().getAssets().open("videoRatio.json");
            outStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count = -1;
            // Copies the asset in 1024-byte chunks until read returns -1; toString() then decodes
            // the bytes with the platform default charset.
            while ((count = in.read(data)) != -1)
                outStream.write(data, 0, count);
            String json = outStream.toString();
            JSONObject jsonobject = new JSONObject(json);
            // Throws when modelCode has no entry, which ends in the catch and a null return. An
            // empty object gives an empty map for "06" and the "00" table for any other code.
            JSONObject modelRatios = jsonobject.getJSONObject(modelCode);
            Iterator<String> resolutionKeys = modelRatios.keys();
            while (resolutionKeys.hasNext()) {
                String resolution = resolutionKeys.next();
                // The cast requires every value under the model code to be a JSON string; a number
                // there throws ClassCastException and the method returns null.
                String ratio = (String) modelRatios.get(resolution);
                ratioMap.put(resolution, ratio);
            }
            //配置为空且代码不为06时读取00的配置
            if (ratioMap.size() == 0 && !"06".equals(modelCode))
                return loadVideoRatios(context, "00");
            SerializableLinkMap ratios = new SerializableLinkMap();
            ratios.setMap(ratioMap);
            return ratios;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each stream is closed in its own try, so an IOException while closing one does not
            // stop the other from closing.
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
