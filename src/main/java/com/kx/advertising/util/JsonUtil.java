/*
 * Loads three bundled JSON assets into static collections once, when the class is first
 * initialized, so MyApp.context must already be set before any field here is touched. Each asset
 * is read into one string and parsed with org.json. The results are a flat poster list, a sorted
 * list of background URLs, and a map of sorted icon URLs keyed by type. Every asset has its own
 * try block, so a failure in one still lets the other two collections fill.
 */
package com.kx.advertising.util;

import android.graphics.Color;

import com.kx.advertising.MyApp;
import com.kx.advertising.entity.PosterEntity;
import com.kx.advertising.entity.TxtEntity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Flat list for a grouped adapter: each group header (isGroup 1, name only) is followed by its
     * picture entries (isGroup 2), so two groups of 3 and 2 pictures give 7 entries.
     */
    public static List<PosterEntity> homeBg = new ArrayList<>();//首页背景
    public static List<String> editBg = new ArrayList<>();//编辑背景
    public static Map<String, ArrayList<String>> icons = new HashMap<>();//编辑icon

    static {
        homeBg.clear();
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                MyApp.context.getAssets().open("poster1.json")))) {
            String line;
            // readLine strips line breaks and the pieces are joined with nothing between them,
            // which JSON accepts because newlines between tokens are only whitespace.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONArray array = new JSONArray(stringBuilder.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                PosterEntity posterEntity = new PosterEntity();
                posterEntity.isGroup = 1;
                posterEntity.name = DataUtils.getString(jsonObject, "type");
                homeBg.add(posterEntity);
                JSONArray picBeanList = jsonObject.getJSONArray("picBeanList");
                for (int j = 0; j < picBeanList.length(); j++) {
                    JSONObject json = picBeanList.getJSONObject(j);
                    PosterEntity posterItem = new PosterEntity();
                    posterItem.isGroup = 2;
                    posterItem.photo = DataUtils.getString(json, "imgUrl");
                    posterItem.bg = DataUtils.getString(json, "bgUrl");
                    // getJSONArray throws when txtList is absent, so every picture entry needs the
                    // key, even as an empty array.
                    JSONArray txtList = json.getJSONArray("txtList");
                    for (int k = 0; k < txtList.length(); k++) {
                        JSONObject js = txtList.getJSONObject(k);
                        TxtEntity txtEntity = new TxtEntity();
                        txtEntity.text = DataUtils.getString(js, "text");
                        // Color.parseColor throws on an unrecognized string; that exception lands
                        // in the catch below and stops the rest of the poster parse, leaving only
                        // the entries added so far.
                        txtEntity.color = Color.parseColor(DataUtils.getString(js, "color"));
                        txtEntity.size = DataUtils.getInt(js, "size");
                        txtEntity.h = (float) DataUtils.getDouble(js, "h");
                        txtEntity.w = (float) DataUtils.getDouble(js, "w");
                        txtEntity.x = (float) DataUtils.getDouble(js, "x");
                        txtEntity.y = (float) DataUtils.getDouble(js, "y");
                        txtEntity.alignment = DataUtils.getInt(js, "alignment");
                        posterItem.txtList.add(txtEntity);
                    }
                    // The item is added only after its text list is filled, so an error partway
                    // through an item drops that item but keeps earlier ones.
                    homeBg.add(posterItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("获取首页背景数据错误");
        }


        /////////////////////////////////editBg
        editBg.clear();
        StringBuilder stringBuilder2 = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                MyApp.context.getAssets().open("bg.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder2.append(line);
            }
            JSONArray array = new JSONArray(stringBuilder2.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                JSONArray picBeanList = jsonObject.getJSONArray("urlList");
                for (int j = 0; j < picBeanList.length(); j++) {
                    JSONObject json = picBeanList.getJSONObject(j);
                    editBg.add(DataUtils.getString(json, "url"));
                }
            }
            // Sorting is by URL string over all groups together, so the group order of bg.json is
            // not kept in editBg.
            Collections.sort(editBg);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("获取首页背景数据错误");
        }


        /////////////////////////////////icon
        icons.clear();
        StringBuilder stringBuilder3 = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                MyApp.context.getAssets().open("icon.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder3.append(line);
            }
            JSONArray array = new JSONArray(stringBuilder3.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ArrayList<String> urls = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("imgBeanList");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject json = jsonArray.getJSONObject(j);
                    urls.add(DataUtils.getString(json, "url"));
                }
                Collections.sort(urls);
                // A later group with the same type replaces the earlier list, and HashMap keeps no
                // group order.
                icons.put(DataUtils.getString(jsonObject, "type"), urls);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("获取首页背景数据错误");
        }
    }
}
