/*
 * Builds the ordered key-to-label tables that the settings choices are drawn from, with one static
 * method per setting. Each method fills a LinkedHashMap with fixed keys and with labels read from
 * the app's string resources, then wraps the map in a SerializableLinkMap. The keys are the stable
 * values and the labels are the text to show. Labels are looked up on every call, so they follow
 * the Context's current resources, and entries come back in the order they were put. Two of the
 * methods take an int mode that picks one of several fixed sets of entries.
 */
package com.ixretix.vallator.app;

import android.content.Context;

import com.ixretix.vallator.R;
import com.ixretix.vallator.bean.SerializableLinkMap;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SettingOptions {
    /**
     * Mode 0 gives 30SEC, 1MIN, 3MIN, and mode 2 gives 1MIN, 3MIN, 5MIN. Mode 1, any negative
     * value and any value above 3 all give 1MIN, 2MIN, 3MIN. Mode 3 returns an empty map, so
     * callers must handle having no choices at all.
     */
    public static SerializableLinkMap getRecordDurations(Context context, int mode) {
        // The variable is declared as HashMap but built as a LinkedHashMap, which keeps insertion
        // order. A plain HashMap here would scramble the order in which the choices are listed.
        HashMap<String, String> map = new LinkedHashMap<>();
        if (mode == 0) {
            map.put("30SEC", context.getResources().getString(R.string.xhf_30sec));
            map.put("1MIN", context.getResources().getString(R.string.xhf_1min));
            map.put("3MIN", context.getResources().getString(R.string.xhf_3min));
        } else if (mode == 1) {
            map.put("1MIN", context.getResources().getString(R.string.xhf_1min));
            map.put("2MIN", context.getResources().getString(R.string.xhf_2min));
            map.put("3MIN", context.getResources().getString(R.string.xhf_3min));
        } else if (mode == 2) {
            map.put("1MIN", context.getResources().getString(R.string.xhf_1min));
            map.put("3MIN", context.getResources().getString(R.string.xhf_3min));
            map.put("5MIN", context.getResources().getString(R.string.xhf_5min));
        } else if (mode == 3) {
            // mode 3 offers no durations
        } else {
            map.put("1MIN", context.getResources().getString(R.string.xhf_1min));
            map.put("2MIN", context.getResources().getString(R.string.xhf_2min));
            map.put("3MIN", context.getResources().getString(R.string.xhf_3min));
        }
        return new SerializableLinkMap().setMap(map);
    }

    /**
     * Mode 4, any negative value and any value above 5 fall through to the last branch, which
     * matches mode 1 (ON, OFF). Mode 3 is the only set without OFF. Mode 5 lists OFF last, so it
     * yields DATELOGO, DATE, LOGO, OFF in that order.
     */
    public static SerializableLinkMap getWatermarkModes(Context context, int mode) {
        HashMap<String, String> map = new LinkedHashMap<>();

        if (mode == 0){
            map.put("OFF", context.getResources().getString(R.string.xhf_off));
            map.put("DATE", context.getResources().getString(R.string.xhf_data));
            map.put("DATELOGO", context.getResources().getString(R.string.xhf_data_type));
        } else if(mode == 1){
            map.put("ON", context.getResources().getString(R.string.xhf_on));
            map.put("OFF", context.getResources().getString(R.string.xhf_off));
        } else if(mode == 2){
            map.put("OFF", context.getResources().getString(R.string.xhf_off));
            map.put("DATE", context.getResources().getString(R.string.xhf_data));
        } else if(mode == 3){
            map.put("DATELOGO", context.getResources().getString(R.string.xhf_data_type));
            map.put("DATELOGOSPEED", context.getResources().getString(R.string.xhf_data_type_speed));
        }else if(mode == 5){
            map.put("DATELOGO", context.getResources().getString(R.string.xhf_data_type));
            map.put("DATE", context.getResources().getString(R.string.xhf_data));
            map.put("LOGO", context.getResources().getString(R.string.xhf_type));
            map.put("OFF", context.getResources().getString(R.string.xhf_off));
        }else{
            map.put("ON", context.getResources().getString(R.string.xhf_on));
            map.put("OFF", context.getResources().getString(R.string.xhf_off));
        }

        return new SerializableLinkMap().setMap(map);
    }

    public static SerializableLinkMap getLanguages(Context context) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("zh-ch", context.getResources().getString(R.string.xhf_simplified));
        map.put("zh-tw", context.getResources().getString(R.string.xhf_traditional));
        map.put("en", context.getResources().getString(R.string.xhf_english));
        map.put("ja", context.getResources().getString(R.string.xhf_japanese));
        return new SerializableLinkMap().setMap(map);
    }

    public static SerializableLinkMap getTimelapseIntervals(Context context) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("OFF", context.getResources().getString(R.string.xhf_off));
        map.put("30SEC", context.getResources().getString(R.string.xhf_30sec));
        map.put("1MIN", context.getResources().getString(R.string.xhf_1min));
        map.put("2MIN", context.getResources().getString(R.string.xhf_2min));
        return new SerializableLinkMap().setMap(map);
    }


    public static SerializableLinkMap getPowerFrequencies(Context context) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("50HZ", context.getResources().getString(R.string.xhf_video_50hz));
        map.put("60HZ", context.getResources().getString(R.string.xhf_video_60hz));
        return new SerializableLinkMap().setMap(map);
    }


    /**
     * OFF is put last here, so it comes after 1h and 2h, unlike the other tables that start with
     * OFF.
     */
    public static SerializableLinkMap getParkingDurations(Context context) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("1h", context.getResources().getString(R.string.xhf_1hour));
        map.put("2h", context.getResources().getString(R.string.xhf_2hour));
        map.put("OFF", context.getResources().getString(R.string.xhf_off));
        return new SerializableLinkMap().setMap(map);
    }

    /**
     * The keys skip the odd levels. OFF comes first, then LEVEL4, LEVEL2 and LEVEL0, running from
     * the high label down to the low one.
     */
    public static SerializableLinkMap getSensitivityLevels(Context context) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("OFF", context.getResources().getString(R.string.xhf_off));
        map.put("LEVEL4", context.getResources().getString(R.string.dvr_set_high));
        map.put("LEVEL2", context.getResources().getString(R.string.dvr_set_middle));
        map.put("LEVEL0", context.getResources().getString(R.string.dvr_set_low));
        return new SerializableLinkMap().setMap(map);
    }

}
